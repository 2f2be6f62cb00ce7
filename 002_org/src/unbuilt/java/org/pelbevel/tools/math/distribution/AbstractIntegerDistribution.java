/*
 * Integer-valued counterpart that wraps a Commons Math integer distribution in the protected
 * distribution field, which subclasses must set. Moments, quantiles and random draws are forwarded
 * to it. The sample range is the support, with a bound of Integer.MIN_VALUE or Integer.MAX_VALUE
 * cut at the 0.001 or 0.999 quantile. Mass and cumulative probability can be read at real
 * positions either as a step function, using the value at the floor, or blended linearly between
 * neighbouring integers. The array helpers walk a range in equal steps that leave out the upper
 * end.
 */
package org.pelbevel.tools.math.distribution;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public abstract class AbstractIntegerDistribution {

    //<editor-fold defaultstate="collapsed" desc="variables">
    private static final Logger LOG = LogManager.getLogger();
    /**
     * Quantile at which unbounded supports are cut for sampling
     */
    private static final double SAMPLE_CUT_QUANTILE = 0.999;
    /**
     * Factor for how much to append to sample domain for sample plots
     */
    private static final double SAMPLE_BORDER_FACTOR = 0.1;
    public static final String TAG_ROOT = "distribution";
    public static final String TAG_CLASS = "class";
    protected org.apache.commons.math3.distribution.AbstractIntegerDistribution distribution;
    //</editor-fold>

    public static final AbstractIntegerDistribution factory(Element _root) {
        AbstractIntegerDistribution __instance;

        try {
            __instance = (AbstractIntegerDistribution) JaxenUtil.factory(_root, TAG_CLASS);
        } catch (Exception e) {
            LOG.error("Failed to import", e);
            __instance = null;
        }

        return __instance;
    }

    //<editor-fold defaultstate="collapsed" desc="xml functions">
    public void importFromXML(Element _root) {
    }

    public Element exportToXML() {
        Element __root = JaxenUtil.createNode(TAG_ROOT);
        JaxenUtil.addAttribute(__root, TAG_CLASS, this.getClass().getName());
        return __root;
    }
    //</editor-fold>

    public abstract String getName();

    //<editor-fold defaultstate="collapsed" desc="public function: distributions">
    //<editor-fold defaultstate="collapsed" desc="samples">
    public double random() {
        return this.distribution.sample();
    }

    public int[] random(int _count) {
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
        return Math.sqrt(this.distribution.getNumericalVariance());
    }

    public double getQuantile(double _threshold) {
        return this.distribution.inverseCumulativeProbability(_threshold);
    }

    public double getSampleMin() {
        int __min = this.distribution.getSupportLowerBound();
        // Commons Math integer distributions report Integer.MIN_VALUE for a support that is
        // unbounded below; in that case the 0.001 quantile is used instead.
        if (__min == Integer.MIN_VALUE) {
            __min = this.distribution.inverseCumulativeProbability(1.0 - SAMPLE_CUT_QUANTILE);
        }

        return __min;
    }

    public double getSampleMax() {
        int __max = this.distribution.getSupportUpperBound();
        // An upper support of Integer.MAX_VALUE, as for a Poisson distribution, is replaced by the
        // 0.999 quantile.
        if (__max == Integer.MAX_VALUE) {
            __max = this.distribution.inverseCumulativeProbability(SAMPLE_CUT_QUANTILE);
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

        // The range is widened by 5% on each side, as in the continuous class.
        min -= (range * SAMPLE_BORDER_FACTOR) / 2.F;
        max += (range * SAMPLE_BORDER_FACTOR) / 2.F;

        return this.getSampleDomain(_sampleCount, min, max);
    }

    public double[] getSampleDomain(int _sampleCount, double _min, double _max) {
        double[] __sampleDomain = new double[_sampleCount];
        // Dividing by the count minus one includes both _min and _max.
        double fraction = (_max - _min) / (_sampleCount - 1);
        double x = _min;
        for (int counter = 0; counter < _sampleCount; counter++, x += fraction) {
            __sampleDomain[counter] = x;
        }

        return __sampleDomain;
    }

    //<editor-fold defaultstate="collapsed" desc="pdf">
    public double sampleDensity(double _sampleLocation) {
        return this.sampleDensity(_sampleLocation, false);
    }

    public double sampleDensity(double _sampleLocation, boolean _interpolated) {
        // Math.floor is used rather than a cast so that negatives round down: -0.5 maps to -1, not
        // 0.
        int location = (int) Math.floor(_sampleLocation);
        double __density;
        if (_interpolated) {
            double fraction = _sampleLocation - location;
            // This is a linear blend of neighbouring masses: at 2.25 it gives 0.75 * P(2) + 0.25 *
            // P(3). Because location is an int, these calls resolve to the int overload, not back
            // to this method.
            __density = (1.F - fraction) * this.sampleDensity(location) + fraction * this.sampleDensity(location + 1);
        } else {
            __density = this.sampleDensity(location);
        }

        return __density;
    }

    public double sampleDensity(int _sampleLocation) {
        // Returns the probability mass at an integer; the method is named density to match the
        // continuous class.
        return this.distribution.probability(_sampleLocation);
    }

    public double[] sampleDensity() {
        double min;

        // One extra integer is added on each side, so that plots of a bounded support start and
        // end outside it.
        min = this.getSampleMin() - 1.F;
        double max = this.getSampleMax() + 1.F;

        return this.sampleDensity(min, max);
    }

    public double[] sampleDensity(double _min, double _max) {
        // The count is the number of integers from _min to _max, and the upper limit is pushed up
        // by one, so the step is 1. For example, _min -1 and _max 11 give 13 points at -1, 0, ...,
        // 11. Interpolation is on, but at integer positions it reduces to the exact mass.
        return this.sampleDensity((int) (_max - _min + 1.F), _min, _max + 1.F, true);
    }

    public double[] sampleDensity(int _sampleCount, boolean _interpolate) {
        double min;

        min = this.getSampleMin() - 1.F;
        double max = this.getSampleMax() + 1.F;

        return this.sampleDensity(_sampleCount, min, max, _interpolate);
    }

    public double[] sampleDensity(int _sampleCount, double _min, double _max, boolean _interpolate) {
        double location = _min;
        // Dividing by the count, not the count minus one, leaves _max itself out, so the last
        // point is _max minus one step.
        double delta = (_max - _min) / _sampleCount;
        double[] __samples = new double[_sampleCount];
        for (int counter = 0; (int) counter < _sampleCount; counter++, location += delta) {
            __samples[counter] = this.sampleDensity(location, _interpolate);
        }

        return __samples;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="cdf">
    public double sampleProbability(double _sampleLocation) {
        return this.sampleProbability(_sampleLocation, false);
    }

    public double sampleProbability(double _sampleLocation, boolean _interpolated) {
        int location = (int) Math.floor(_sampleLocation);
        double __probability;
        if (_interpolated) {
            double fraction = _sampleLocation - location;
            // This applies the same blend to the cumulative probability: at 2.25 it gives 0.75 *
            // F(2) + 0.25 * F(3), which smooths the step function.
            __probability = (1.F - fraction) * this.sampleProbability(location) + fraction * this.sampleProbability(location + 1);
        } else {
            __probability = this.sampleProbability(location);
        }

        return __probability;
    }

    public double sampleProbability(int _sampleLocation) {
        return this.distribution.cumulativeProbability(_sampleLocation);
    }

    public double[] sampleProbability() {
        double min;

        min = this.getSampleMin() - 1.F;
        double max = this.getSampleMax() + 1.F;

        return this.sampleProbability(min, max);
    }

    public double[] sampleProbability(double _min, double _max) {
        // This uses the same unit-step construction as sampleDensity(double,double), giving F at
        // each integer from _min to _max.
        return this.sampleProbability((int) (_max - _min + 1.F), _min, _max + 1.F, true);
    }

    public double[] sampleProbability(int _sampleCount, boolean _interpolate) {
        double min;

        min = this.getSampleMin() - 1.F;
        double max = this.getSampleMax() + 1.F;

        return this.sampleProbability(_sampleCount, min, max, _interpolate);
    }

    public double[] sampleProbability(int _sampleCount, double _min, double _max, boolean _interpolate) {
        double location = _min;
        // As in sampleDensity, the step is the range over the count, so _max is excluded.
        double delta = (_max - _min) / _sampleCount;
        double[] __samples = new double[_sampleCount];
        for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
            __samples[counter] = this.sampleProbability(location, _interpolate);
        }

        return __samples;
    }
    //</editor-fold>
    //</editor-fold>
    //</editor-fold>

    public org.apache.commons.math3.distribution.AbstractIntegerDistribution getD() {
        // Returns the wrapped instance itself rather than a copy.
        return this.distribution;
    }
}
