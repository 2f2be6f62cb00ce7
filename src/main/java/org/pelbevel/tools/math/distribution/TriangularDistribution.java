/*
 * Adapts the Apache Commons Math triangular distribution, defined by minimum, maximum and mode,
 * for sampling and XML storage through AbstractDistribution. The public constructor and clone take
 * the values as (min, max, mode), while the library constructor takes (lower, mode, upper), so
 * each construction in this class reorders them. The three values live only in the library object
 * in the inherited distribution field. getMin and getMax read its support bounds, and each setter
 * builds a replacement from the new value and the two retained ones.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Triangular Distribution
 * 
 * 
 */
public class TriangularDistribution extends AbstractDistribution
{
    /**
     * TAG is used to serialize the minimum.
     */
    public static final String TAG_MIN = "minimum";
    /**
     * TAG is used to serialize the maximum.
     */
    public static final String TAG_MAX = "maximum";
    public static final String TAG_MODE = "mode";

    private static final transient String NAME = "Triangular distribution";

    /**
     * Constructor
     */
    public TriangularDistribution()
    {
        // This call goes straight to the library, so the values are in library order: minimum 0,
        // mode 1, maximum 2.
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(0D, 1D, 2D);
    }

    /**
     * Constructor
     */
    public TriangularDistribution(double _min, double _max, double _mode)
    {
        // Reorders the values to library order, so main's (1, 4, 3) becomes lower 1, mode 3, upper
        // 4. The library throws unless the minimum is below the maximum and the mode lies between
        // them.
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(_min, _mode, _max);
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
        return ((org.apache.commons.math3.distribution.TriangularDistribution)distribution).getSupportLowerBound();
    }

    /**
     * @param _min
     *            Minimum value
     */
    public void setMin(double _min)
    {
        // Setting a minimum above the current mode makes the library throw. To move the whole
        // triangle right, call setMax, then setMode, then setMin.
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(_min, getMode(), getMax());
    }

    /**
     * @return Maximum value
     */
    public double getMax()
    {
        return ((org.apache.commons.math3.distribution.TriangularDistribution)distribution).getSupportUpperBound();
    }

    /**
     * @param _max
     *            Maximum value
     */
    public void setMax(double _max)
    {
        // Likewise, a maximum below the current mode fails, so shrinking from the right needs
        // setMode first.
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(getMin(), getMode(), _max);
    }

    /**
     * @return Mode value
     */
    public double getMode()
    {
        return ((org.apache.commons.math3.distribution.TriangularDistribution)distribution).getMode();
    }

    /**
     * @param _mode
     *            Mode value
     */
    public void setMode(double _mode)
    {
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(getMin(), _mode, getMax());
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
        double mode = JaxenUtil.getNodeValueDouble(_root, TAG_MODE);

        // The values read under their tags are passed here in library order: minimum, mode,
        // maximum.
        distribution = new org.apache.commons.math3.distribution.TriangularDistribution(min, mode, max);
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
        JaxenUtil.addNode(__root, TAG_MODE, getMode());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            TriangularDistribution td = new TriangularDistribution(1, 4, 3);
            td.importFromXML(td.exportToXML());

            JaxenUtil.write(td.exportToXML(), System.out, Format.TextMode.NORMALIZE);
            System.out.println();
            // Rebuilds a distribution from the exported XML by passing it and the name "class" to
            // JaxenUtil.factory. It then samples the result through the base type.
            AbstractDistribution ad = (AbstractDistribution)JaxenUtil.factory(td.exportToXML(), "class");
            ad.sampleDensity(100);
            ad.sampleProbability(100);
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
    public TriangularDistribution clone()
    {
        TriangularDistribution __clone;
        // The arguments are in this class's (min, max, mode) order, which matches the public
        // constructor rather than the library.
        __clone = new TriangularDistribution(getMin(), getMax(), getMode());
        return __clone;
    }
}
