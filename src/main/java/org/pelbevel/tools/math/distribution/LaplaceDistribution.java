/*
 * Adapts the Apache Commons Math Laplace distribution for sampling and XML storage through
 * AbstractDistribution, presenting the library's location as mu and its scale as beta. The library
 * object in the inherited distribution field is the only store of both parameters. Each setter
 * builds a replacement from the new value and the other parameter, which it reads back from the
 * current object. exportToXML appends the mu and beta tags to the base-class element, and
 * importFromXML reads those same tags after the base class has restored its own part.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Laplacian Distribution
 * 
 * 
 */
public class LaplaceDistribution extends AbstractDistribution
{
    public static final String TAG_MU = "mu";
    public static final String TAG_BETA = "beta";
    private static final transient String NAME = "Laplace distribution";

    /**
     * Constructor
     */
    public LaplaceDistribution()
    {
        // Defaults to location 0 and scale 1, the standard Laplace distribution centred on zero.
        this(0d, 1d);
    }

    /**
     * Constructor
     */
    public LaplaceDistribution(double _mu, double _beta)
    {
        // The library throws for a beta that is not strictly positive, so the field is never
        // assigned in that case.
        distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(_mu, _beta);
        setSampleArea(0.98);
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
        // mu is what the library calls location, and beta is what it calls scale.
        return ((org.apache.commons.math3.distribution.LaplaceDistribution)distribution).getLocation();
    }

    /**
     * @param _mu
     *            Mu
     */
    public void setMu(double _mu)
    {
        distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(_mu, getBeta());
    }

    /**
     * @return Beta
     */
    public double getBeta()
    {
        return ((org.apache.commons.math3.distribution.LaplaceDistribution)distribution).getScale();
    }

    /**
     * @param _beta
     *            Beta
     */
    public void setBeta(double _beta)
    {
        // getMu() runs before the assignment, so the existing location survives the rebuild.
        distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(getMu(), _beta);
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
        // beta
        double beta = JaxenUtil.getNodeValueDouble(_root, TAG_BETA);

        // Both tags are read before this assignment, so a failing library constructor leaves the
        // previous distribution in place, although the base-class part has already been imported.
        this.distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(mu, beta);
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
        JaxenUtil.addNode(__root, TAG_BETA, getBeta());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            LaplaceDistribution ld = new LaplaceDistribution(2, 1);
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
    public LaplaceDistribution clone()
    {
        LaplaceDistribution __clone;
        __clone = new LaplaceDistribution(getMu(), getBeta());
        return __clone;
    }
}
