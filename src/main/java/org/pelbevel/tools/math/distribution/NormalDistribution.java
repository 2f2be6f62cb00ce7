/*
 * Adapts the Apache Commons Math normal distribution, given by mean and standard deviation, for
 * sampling and XML storage through AbstractDistribution. The library object in the inherited
 * distribution field is the only store of both values, and the getters read them back from it. The
 * setters and importFromXML replace that object with a new one that combines the new value with
 * the one kept from the old object. exportToXML appends the mean and standardDeviation tags after
 * the base-class content, and importFromXML reads the same tags back after super.importFromXML.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Normal Distribution
 * 
 * 
 */
public class NormalDistribution extends AbstractDistribution
{
    public static final String TAG_MEAN = "mean";
    public static final String TAG_STANDARD_DEVIATION = "standardDeviation";
    private static final transient String NAME = "Normal distribution";

    /**
     * Constructor
     */
    public NormalDistribution()
    {
        // Defaults to the standard normal, with mean 0 and standard deviation 1.
        this(0d, 1d);
    }

    /**
     * Constructor
     */
    public NormalDistribution(double _mean, double _standardDeviation)
    {
        // The library throws when the standard deviation is not strictly positive, so a zero or
        // negative spread fails here.
        distribution = new org.apache.commons.math3.distribution.NormalDistribution(_mean, _standardDeviation);
        setSampleArea(0.98);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Mu value
     */
    public double getMean()
    {
        return ((org.apache.commons.math3.distribution.NormalDistribution)distribution).getMean();
    }

    /**
     * Set mu value
     * 
     * @param _value
     *            Mu value
     */
    public void setMean(double _value)
    {
        // getStandardDeviation() runs before the assignment: mean 0 and sd 1, then setMean(5),
        // yields mean 5 and sd 1.
        distribution = new org.apache.commons.math3.distribution.NormalDistribution(_value, getStandardDeviation());
    }

    /**
     * @return Sigma value
     */
    public double getStandardDeviation()
    {
        return ((org.apache.commons.math3.distribution.NormalDistribution)distribution).getStandardDeviation();
    }

    /**
     * @param _value
     *            Sigma value
     */
    public void setStandardDeviation(double _value)
    {
        // getMean() is read from the old object first, so the mean carries over.
        distribution = new org.apache.commons.math3.distribution.NormalDistribution(getMean(), _value);
    }

    /**
     * Restore instance from XML data.
     * 
     * @see org.pelbevel.tools.xml.IXmlRepresentation#importFromXML(org.jdom2.Element)
     */
    @Override
    public void importFromXML(Element _root)
    {
        super.importFromXML(_root);
        // mu
        double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);
        // sigma
        double standardDeviation = JaxenUtil.getNodeValueDouble(_root, TAG_STANDARD_DEVIATION);

        distribution = new org.apache.commons.math3.distribution.NormalDistribution(mean, standardDeviation);
    }

    /**
     * Export instance in XML format.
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
            NormalDistribution nd = new NormalDistribution(0, 1);
            System.out.println(StringTools.toString(nd.sampleDensity(100)));
            System.out.println();
            System.out.println(StringTools.toString(nd.sampleProbability(100)));
            System.out.println();
            // Feeds the exported element back into importFromXML before printing it again, which
            // exercises both directions of the XML mapping.
            nd.importFromXML(nd.exportToXML());
            JaxenUtil.write(nd.exportToXML(), System.out, Format.TextMode.NORMALIZE);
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
    public NormalDistribution clone()
    {
        NormalDistribution __clone;
        // Builds a new instance from the current values. The constructor resets the sample area to
        // 0.98, and the copy gets its own library object.
        __clone = new NormalDistribution(getMean(), getStandardDeviation());
        return __clone;
    }
}
