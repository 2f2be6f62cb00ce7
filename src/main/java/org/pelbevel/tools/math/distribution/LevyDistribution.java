/*
 * Adapts the Apache Commons Math Lévy distribution, with location mu and a scale, for sampling and
 * XML storage through AbstractDistribution. The support of this distribution has no upper end, so
 * getSampleMax substitutes the value at the 0.7 quantile, giving the base class a finite maximum.
 * The library object in the inherited distribution field is the only store of both parameters.
 * Setters and importFromXML replace it with a new object built from the new value and the retained
 * one. Neither constructor calls setSampleArea.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Levy Distribution
 * 
 * Distribution with unbounded support, so for SampleDensity the data distribution is cut at 70% quantile
 * 
 * 
 */
public class LevyDistribution extends AbstractDistribution
{
    /**
     * The probability at which the unbounded upper tail is cut. With mu 0 and scale 1, the
     * library's inverse CDF puts this point at about 6.7, and the cut grows linearly with scale
     * and shifts by mu.
     */
    private static final double SAMPLE_CUT_QUANTILE = 0.7;
    public static final String TAG_MU = "mu";
    public static final String TAG_SCALE = "scale";
    private static final transient String NAME = "Levy distribution";

    /**
     * Constructor
     */
    public LevyDistribution()
    {
        // Builds the library object directly with mu 0 and scale 1 rather than chaining to the
        // two-argument constructor.
        this.distribution = new org.apache.commons.math3.distribution.LevyDistribution(0, 1);
    }

    /**
     * Constructor
     */
    public LevyDistribution(double _mu, double _scale)
    {
        this.distribution = new org.apache.commons.math3.distribution.LevyDistribution(_mu, _scale);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Mu
     */
    public double getMu()
    {
        return ((org.apache.commons.math3.distribution.LevyDistribution)distribution).getLocation();
    }

    /**
     * @param _mu
     *            Mu
     */
    public void setMu(double _mu)
    {
        // getScale() runs before the assignment, so the existing scale is kept.
        distribution = new org.apache.commons.math3.distribution.LevyDistribution(_mu, getScale());
    }

    /**
     * @return Scale
     */
    public double getScale()
    {
        return ((org.apache.commons.math3.distribution.LevyDistribution)distribution).getScale();
    }

    /**
     * @param _scale
     *            Scale
     */
    public void setScale(double _scale)
    {
        // getMu() is read from the old object first, so the location carries into the replacement.
        distribution = new org.apache.commons.math3.distribution.LevyDistribution(getMu(), _scale);
    }

    /**
     * @see org.pelbevel.tools.math.distribution.AbstractDistribution#getSampleMax()
     */
    @Override
    public double getSampleMax()
    {
        // The library reports an infinite upper bound for this distribution, so the cut quantile
        // below always supplies the maximum.
        double __max = distribution.getSupportUpperBound();
        // Only an infinite bound is replaced, and a finite one would pass through unchanged. For
        // main's mu 2 and scale 1, the quantile gives about 8.7.
        if (__max == Double.POSITIVE_INFINITY)
            __max = distribution.inverseCumulativeProbability(SAMPLE_CUT_QUANTILE);
        return __max;
    }

    /**
     * Restore instance from XML data
     * 
     * @see org.pelbevel.tools.xml.IXmlRepresentation#importFromXML(org.jdom2.Element)
     */
    @Override
    public void importFromXML(Element _root)
    {
        super.importFromXML(_root);
        // mu
        double mu = JaxenUtil.getNodeValueDouble(_root, TAG_MU);
        // scale
        double scale = JaxenUtil.getNodeValueDouble(_root, TAG_SCALE);

        // Both values are read before the replacement, and the base-class part is restored first
        // by super.importFromXML.
        distribution = new org.apache.commons.math3.distribution.LevyDistribution(mu, scale);
    }

    /**
     * Export instance in XML format
     * 
     * @see org.pelbevel.tools.xml.IXmlRepresentation#exportToXML()
     */
    @Override
    public Element exportToXML()
    {
        Element __root = super.exportToXML();
        JaxenUtil.addNode(__root, TAG_MU, getMu());
        JaxenUtil.addNode(__root, TAG_SCALE, getScale());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            // Prints the XML form, then the density and cumulative samples as comma-separated
            // rows, passing 100 to each sampler.
            LevyDistribution ld = new LevyDistribution(2, 1);
            JaxenUtil.write(ld.exportToXML(), System.out, Format.TextMode.TRIM);
            System.out.println();
            for (double tmpSample : ld.sampleDensity(100))
                System.out.print(tmpSample + ",");
            System.out.println();
            for (double tmpSample : ld.sampleProbability(100))
                System.out.print(tmpSample + ",");
            System.out.println();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * (non-Javadoc)
     * 
     * @see org.pelbevel.tools.math.distribution.AbstractDistribution#clone()
     */
    @Override
    public LevyDistribution clone()
    {
        LevyDistribution __clone;
        __clone = new LevyDistribution(getMu(), getScale());
        return __clone;
    }
}
