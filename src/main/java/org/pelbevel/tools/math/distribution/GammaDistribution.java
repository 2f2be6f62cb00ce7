/*
 * Adapts the Apache Commons Math gamma distribution for sampling and XML storage through
 * AbstractDistribution. The library object held in the inherited distribution field is the only
 * store of shape and scale, and the getters read both back from it by casting. The library object
 * has no setters, so each setter, importFromXML and the constructors replace it with a new one.
 * exportToXML writes the shape and scale tags after the base-class content, and importFromXML
 * reads the same tags back, so the two must keep the same names.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Gamma Distribution
 * 
 * 
 */
public class GammaDistribution extends AbstractDistribution
{
    public static final String TAG_SHAPE = "shape";
    public static final String TAG_SCALE = "scale";
    private static final transient String NAME = "Gamma distribution";

    /**
     * Constructor
     */
    public GammaDistribution()
    {
        // Defaults to shape 1 and scale 1, which is the exponential distribution with mean 1 (mean
        // = shape × scale).
        this(1d, 1d);
    }

    /**
     * Constructor
     */
    public GammaDistribution(double _shape, double _scale)
    {
        // The library throws when shape or scale is not strictly positive, so a bad pair fails
        // here and the field is never assigned.
        distribution = new org.apache.commons.math3.distribution.GammaDistribution(_shape, _scale);
        setSampleArea(0.98);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Shape
     */
    public double getShape()
    {
        // The cast holds only while every assignment to distribution in this class uses the gamma
        // type.
        return ((org.apache.commons.math3.distribution.GammaDistribution)distribution).getShape();
    }

    /**
     * @param _shape
     *            Shape
     */
    public void setShape(double _shape)
    {
        // getScale() is evaluated before the assignment, so the current scale carries over: shape
        // 2, scale 3, then setShape(4), gives shape 4, scale 3.
        distribution = new org.apache.commons.math3.distribution.GammaDistribution(_shape, getScale());
    }

    /**
     * @return Scale
     */
    public double getScale()
    {
        return ((org.apache.commons.math3.distribution.GammaDistribution)distribution).getScale();
    }

    /**
     * @param _scale
     *            Scale
     */
    public void setScale(double _scale)
    {
        distribution = new org.apache.commons.math3.distribution.GammaDistribution(getShape(), _scale);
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
        // shape
        double shape = JaxenUtil.getNodeValueDouble(_root, TAG_SHAPE);
        // scale
        double scale = JaxenUtil.getNodeValueDouble(_root, TAG_SCALE);

        distribution = new org.apache.commons.math3.distribution.GammaDistribution(shape, scale);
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
        JaxenUtil.addNode(__root, TAG_SHAPE, getShape());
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
            GammaDistribution nd = new GammaDistribution(2, 2);
            JaxenUtil.write(nd.exportToXML(), System.out, Format.TextMode.TRIM);
            nd.sampleDensity(100);
            nd.sampleProbability(100);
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
    public GammaDistribution clone()
    {
        GammaDistribution __clone;
        __clone = new GammaDistribution(getShape(), getScale());
        return __clone;
    }
}
