/*
 * Wraps a Commons Math continuous distribution held in the protected distribution field, which
 * subclasses must assign before any other method is called, and forwards sampling, moments,
 * quantiles, density and cumulative probability to it. The plot helpers first find a finite range
 * from the support bounds, replacing an infinite bound by a quantile chosen from sampleArea. They
 * widen that range by a border and evaluate at evenly spaced points. XML export writes the runtime
 * class name, which the static factory reads to rebuild an instance, and subclasses append their
 * own parameters.
 */
package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public abstract class AbstractDistribution {
    //<editor-fold defaultstate="collapsed" desc="variables">

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Default probability mass covered by the sample range when the support
     * of the distribution is unbounded.
     */
    private static final double SAMPLE_AREA = 0.98;
    /**
     * Factor for how much to append to sample domain for sample plots
     */
    private static final double SAMPLE_BORDER_FACTOR = 0.1;
    public static final String TAG_ROOT = "distribution";
    public static final String TAG_CLASS = "class";
    protected AbstractRealDistribution distribution;
    private double sampleArea = SAMPLE_AREA;
    //</editor-fold>

    public static final AbstractDistribution factory(Element _root) {
        AbstractDistribution __instance;

        try {
            __instance = (AbstractDistribution) JaxenUtil.factory(_root, TAG_CLASS);
            __instance.sampleArea = SAMPLE_AREA;
        } catch (Exception e) {
            LOG.error("Failed to create", e);
            __instance = null;
        }

        return __instance;
    }

    public void importFromXML(Element _root) {
    }

    public Element exportToXML() {
        // The root element is named "distribution" and carries the concrete class name as an
        // attribute; subclasses call this and append their parameter children.
        Element __root = JaxenUtil.createNode(TAG_ROOT);
        JaxenUtil.addAttribute(__root, TAG_CLASS, this.getClass().getName());
        return __root;
    }

    public abstract String getName();

    //<editor-fold defaultstate="collapsed" desc="getter / setter">
    public double getSampleArea() {
        return this.sampleArea;
    }

    public void setSampleArea(double _sampleArea) {
        this.sampleArea = _sampleArea;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public function: distributions">
    //<editor-fold defaultstate="collapsed" desc="samples">
    public double random() {
        return this.distribution.sample();
    }

    public double[] random(int _count) {
        return this.distribution.sample(_count);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="characteristic values">
    public double getNumericalMean() {
        return this.distribution.getNumericalMean();
    }

    public double getNumericalVariance() {
        return this.distribution.getNumericalVariance();
    }

    public double getNumericalDeviation() {
        // The standard deviation is the square root of the variance that the wrapped distribution
        // reports.
        return Math.sqrt(this.distribution.getNumericalVariance());
    }

    public double getQuantile(double _threshold) {
        return this.distribution.inverseCumulativeProbability(_threshold);
    }

    public double getSampleMin() {
        double __min = this.distribution.getSupportLowerBound();
        // An unbounded lower support is cut at the quantile that leaves half the excluded mass
        // below it: with sampleArea 0.98 that is the 0.01 quantile. A finite bound is returned
        // unchanged.
        if (__min == Double.NEGATIVE_INFINITY) {
            __min = this.distribution.inverseCumulativeProbability((1 - this.sampleArea) / 2);
        }
        return __min;
    }

    public double getSampleMax() {
        double __max = this.distribution.getSupportUpperBound();
        if (__max == Double.POSITIVE_INFINITY) {
            // This mirrors getSampleMin: with sampleArea 0.98 it uses the 0.99 quantile, so the
            // range between the two covers the central 98%.
            __max = this.distribution.inverseCumulativeProbability(((1 + this.sampleArea) / 2));
        }
        return __max;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="samples">
    public double[] getSampleDomain(int _sampleCount) {
        double min;

        min = this.getSampleMin();
        double max = this.getSampleMax();
        double range = max - min;

        // Each side grows by half the border factor times the range, 5% per side, so a support of
        // [0,1] becomes [-0.05, 1.05].
        min -= (range * SAMPLE_BORDER_FACTOR) / 2.F;
        max += (range * SAMPLE_BORDER_FACTOR) / 2.F;

        return this.getSampleDomain(_sampleCount, min, max);
    }

    public double[] getSampleDomain(int _sampleCount, double _min, double _max) {
        double[] __sampleDomain = new double[_sampleCount];
        // Dividing by the count minus one puts the last point on _max, so 11 points over [0,1]
        // have a step of 0.1. A count of 1 gives an infinite step, but only _min is stored.
        double delta = (_max - _min) / (_sampleCount - 1);
        double location = _min;
        for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
            __sampleDomain[counter] = location;
        }

        return __sampleDomain;
    }

    //<editor-fold defaultstate="collapsed" desc="pdf">
    public double sampleDensity(double _sampleLocation) {
        return this.distribution.density(_sampleLocation);
    }

    public double[] sampleDensity(int _sampleCount) {
        double min;

        min = this.getSampleMin();
        double max = this.getSampleMax();
        double range = max - min;

        // This uses the same widened range as getSampleDomain, so density and domain arrays of
        // equal count line up index by index.
        min -= (range * SAMPLE_BORDER_FACTOR) / 2.F;
        max += (range * SAMPLE_BORDER_FACTOR) / 2.F;

        return this.sampleDensity(_sampleCount, min, max);
    }

    public double[] sampleDensity(int _sampleCount, double _min, double _max) {
        double[] __samples = new double[_sampleCount];
        // The spacing matches getSampleDomain(int,double,double), so element i is the density at
        // the i-th domain point.
        double delta = (_max - _min) / (_sampleCount - 1);
        double location = _min;
        for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
            __samples[counter] = this.distribution.density(location);
        }

        return __samples;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="cdf">
    public double sampleProbability(double _sampleLocation) {
        return this.distribution.cumulativeProbability(_sampleLocation);
    }

    public double[] sampleProbability(int _sampleCount) {
        double min;

        min = this.getSampleMin();
        double max = this.getSampleMax();
        double range = max - min;

        // The range matches the density and domain helpers, so the cumulative values align with
        // them.
        min -= (range * SAMPLE_BORDER_FACTOR) / 2.F;
        max += (range * SAMPLE_BORDER_FACTOR) / 2.F;

        return this.sampleProbability(_sampleCount, min, max);
    }

    public double[] sampleProbability(int _sampleCount, double _min, double _max) {
        double[] __samples = new double[_sampleCount];
        double delta = (_max - _min) / (_sampleCount - 1);
        double location = _min;
        for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
            __samples[counter] = this.distribution.cumulativeProbability(location);
        }

        return __samples;
    }
    //</editor-fold>
    //</editor-fold>
    //</editor-fold>
}
