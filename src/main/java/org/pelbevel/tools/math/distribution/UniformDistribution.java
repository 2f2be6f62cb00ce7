/*
 * Adapts the Apache Commons Math uniform real distribution on an interval for sampling and XML
 * storage through AbstractDistribution. The interval bounds exist only in the library object in
 * the inherited distribution field, and they are read back as its support bounds. Each setter
 * builds a replacement from the new bound and the retained other one. exportToXML appends the
 * minimum and maximum tags after the base-class content, and importFromXML reads them back.
 */
package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Uniform Distribution
 * 
 * 
 */
public class UniformDistribution extends AbstractDistribution
{
    public static final String TAG_MIN = "minimum";
    public static final String TAG_MAX = "maximum";

    private static final transient String NAME = "Uniform distribution";

    /**
     * Constructor
     */
    public UniformDistribution()
    {
        // The library's no-argument constructor gives the interval from 0 to 1.
        distribution = new UniformRealDistribution();
    }

    /**
     * Constructor
     */
    public UniformDistribution(double _min, double _max)
    {
        // The library throws unless the minimum is strictly below the maximum, so equal bounds are
        // rejected.
        distribution = new UniformRealDistribution(_min, _max);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Minimum value
     */
    public double getMin()
    {
        return ((UniformRealDistribution)distribution).getSupportLowerBound();
    }

    /**
     * @param _min
     *            Minimum value
     */
    public void setMin(double _min)
    {
        // A new minimum at or above the current maximum throws, so to move the interval right,
        // call setMax first.
        distribution = new UniformRealDistribution(_min, getMax());
    }

    /**
     * @return Maximum value
     */
    public double getMax()
    {
        return ((UniformRealDistribution)distribution).getSupportUpperBound();
    }

    /**
     * @param _max
     *            Maximum value
     */
    public void setMax(double _max)
    {
        // In the same way, call setMin before setMax when the new maximum would fall at or below
        // the current minimum.
        distribution = new UniformRealDistribution(getMin(), _max);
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
        double min = JaxenUtil.getNodeValueDouble(_root, TAG_MIN);
        double max = JaxenUtil.getNodeValueDouble(_root, TAG_MAX);

        // Both bounds are read before the replacement, and the base-class part is already restored
        // by super.importFromXML.
        distribution = new UniformRealDistribution(min, max);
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
        JaxenUtil.addNode(__root, TAG_MIN, getMin());
        JaxenUtil.addNode(__root, TAG_MAX, getMax());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            UniformDistribution ud = new UniformDistribution(-1, 1);
            ud.sampleDensity(100);
            ud.sampleProbability(100);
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
    public UniformDistribution clone()
    {
        UniformDistribution __clone;
        // The constructor reruns, so the copy gets a new library object with the same bounds.
        __clone = new UniformDistribution(getMin(), getMax());
        return __clone;
    }
}
