/*
 * Adapts the Apache Commons Math log-normal distribution for sampling and XML storage through
 * AbstractDistribution, presenting it through the mean and standard deviation of the underlying
 * normal. The library calls those two values scale and shape, so getMean reads getScale and
 * getStandardDeviation reads getShape. The library object in the inherited distribution field is
 * the only store of both values. Each setter and importFromXML replace that object with a new one,
 * built in library order with scale first and shape second.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Log-Normal Distribution
 * 
 * 
 */
public class LogNormalDistribution extends AbstractDistribution
{
    /**
     * Mean of underlying normal distribution
     */
    public static final String TAG_MEAN = "mean";
    /**
     * Standard deviation of underlying normal distribution
     */
    public static final String TAG_STANDARD_DEVIATION = "standardDeviation";
    private static final transient String NAME = "Log-normal distribution";

    /**
     * Constructor
     */
    public LogNormalDistribution()
    {
        // Defaults to a log-mean of 0 and a log-standard deviation of 0.5, which gives a median of
        // exp(0) = 1 for the distribution itself.
        this(0d, 0.5);
    }

    /**
     * Constructor
     */
    public LogNormalDistribution(double _mean, double _standardDeviation)
    {
        // The argument order matches the library's (scale, shape), so the first value is the
        // log-mean and the second is the log-standard deviation. The library throws when the shape
        // is not strictly positive.
        distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(_mean, _standardDeviation);
        setSampleArea(0.98);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Standard deviation
     */
    public double getStandardDeviation()
    {
        // This is not the spread of the distribution itself: with the defaults it returns 0.5,
        // while the distribution's own standard deviation is about 0.60.
        return ((org.apache.commons.math3.distribution.LogNormalDistribution)distribution).getShape();
    }

    /**
     * @param _standardDeviation
     *            Standard deviation
     */
    public void setStandardDeviation(double _standardDeviation)
    {
        // getMean() is read first, so the log-mean survives the rebuild.
        distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(getMean(), _standardDeviation);
    }

    /**
     * @return Mean
     */
    public double getMean()
    {
        // Likewise this is the log-mean: with the defaults it returns 0, while the distribution's
        // own mean, exp(0 + 0.5²/2), is about 1.13.
        return ((org.apache.commons.math3.distribution.LogNormalDistribution)distribution).getScale();
    }

    /**
     * @param _mean
     *            Mean
     */
    public void setMean(double _mean)
    {
        // getStandardDeviation() runs before the assignment, so the existing shape is kept.
        distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(_mean, getStandardDeviation());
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
        // mean
        double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);
        // standardDeviation
        double standardDeviation = JaxenUtil.getNodeValueDouble(_root, TAG_STANDARD_DEVIATION);

        distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(mean, standardDeviation);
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
        JaxenUtil.addNode(__root, TAG_MEAN, getMean());
        JaxenUtil.addNode(__root, TAG_STANDARD_DEVIATION, getStandardDeviation());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            LogNormalDistribution lnd = new LogNormalDistribution(1, 2);
            JaxenUtil.write(lnd.exportToXML(), System.out, Format.TextMode.TRIM);
            System.out.println();
            for (double tmpSample : lnd.sampleDensity(100))
                System.out.print(tmpSample + ",");
            System.out.println();
            for (double tmpSample : lnd.sampleProbability(100))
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
    public LogNormalDistribution clone()
    {
        LogNormalDistribution __clone;
        __clone = new LogNormalDistribution(getMean(), getStandardDeviation());
        return __clone;
    }
}
