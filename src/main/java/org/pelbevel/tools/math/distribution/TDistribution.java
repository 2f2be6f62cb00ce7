/*
 * Adapts the Apache Commons Math Student t distribution, defined by a single degrees-of-freedom
 * value, for sampling and XML storage through AbstractDistribution. With only one parameter, the
 * setter and importFromXML simply replace the library object held in the inherited distribution
 * field, with nothing to carry over from the old one. exportToXML stores the value under the
 * degreesOfFreedom tag after the base-class content, and importFromXML reads that tag back.
 * Neither constructor calls setSampleArea.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Student T Distribution
 * 
 * 
 */
public class TDistribution extends AbstractDistribution
{
    /**
     * The constant's name differs from the XML tag it holds: files use degreesOfFreedom.
     */
    public static final String TAG_FREEDOM = "degreesOfFreedom";
    private static final transient String NAME = "Student-T distribution";

    /**
     * Constructor
     */
    public TDistribution()
    {
        // Defaults to 10 degrees of freedom. Fractional values are accepted because the parameter
        // is a double.
        distribution = new org.apache.commons.math3.distribution.TDistribution(10D);
    }

    /**
     * Constructor
     */
    public TDistribution(double _degreesOfFreedom)
    {
        // The library throws when the degrees of freedom are not strictly positive.
        distribution = new org.apache.commons.math3.distribution.TDistribution(_degreesOfFreedom);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * @return Degrees of freedom
     */
    public double getDegreesOfFreedom()
    {
        // The cast is valid only while every assignment to distribution in this class uses the t
        // type.
        return ((org.apache.commons.math3.distribution.TDistribution)distribution).getDegreesOfFreedom();
    }

    /**
     * @param _degreesOfFreedom
     *            Degrees of freedom
     */
    public void setDegreesOfFreedom(double _degreesOfFreedom)
    {
        distribution = new org.apache.commons.math3.distribution.TDistribution(_degreesOfFreedom);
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
        // degrees of freedom
        double degreesOfFreedom = JaxenUtil.getNodeValueDouble(_root, TAG_FREEDOM);

        distribution = new org.apache.commons.math3.distribution.TDistribution(degreesOfFreedom);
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
        JaxenUtil.addNode(__root, TAG_FREEDOM, getDegreesOfFreedom());
        return __root;
    }

    /**
     * 
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            // Five degrees of freedom gives heavier tails than the default of 10.
            TDistribution td = new TDistribution(5);
            JaxenUtil.write(td.exportToXML(), System.out, Format.TextMode.TRIM);
            System.out.println();
            for (double tmpSample : td.sampleDensity(100))
                System.out.print(tmpSample + ",");
            System.out.println();
            for (double tmpSample : td.sampleProbability(100))
                System.out.print(tmpSample + ",");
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
    public TDistribution clone()
    {
        TDistribution __clone;
        __clone = new TDistribution(getDegreesOfFreedom());
        return __clone;
    }
}
