package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Poisson Distribution
 * 
 * 
 */
public class PoissonDistribution extends AbstractIntegerDistribution
{
    /**
     * Name of the TAG mean.
     */
    public static final String TAG_MEAN = "mean";
    private static final transient String NAME = "Poisson distribution";

    /**
     * Constructor
     */
    public PoissonDistribution()
    {
        // The default mean is 5. Neither constructor sets a sample area, so the base class setting
        // applies.
        distribution = new org.apache.commons.math3.distribution.PoissonDistribution(5D);
    }

    /**
     * Constructor
     */
    public PoissonDistribution(double _mean)
    {
        // The mean must be greater than zero, or the library throws. The library's default
        // accuracy and iteration limits apply.
        distribution = new org.apache.commons.math3.distribution.PoissonDistribution(_mean);
    }

    public String getName()
    {
        return NAME;
    }

    /**
     * Returns the mean.
     * 
     * @return the mean.
     */
    public double getMean()
    {
        return ((org.apache.commons.math3.distribution.PoissonDistribution)distribution).getMean();
    }

    /**
     * Sets the mean.
     * 
     * @param _mean
     *            the mean to set.
     */
    public void setMean(double _mean)
    {
        // The mean is the only parameter, so nothing is carried over from the old distribution.
        distribution = new org.apache.commons.math3.distribution.PoissonDistribution(_mean);
    }

    /**
     * Restore the content from the given xml.
     * 
     * @param _root
     *            the XML to read the data from.
     * @see org.pelbevel.tools.xml.IXmlRepresentation#importFromXML(org.jdom2.Element)
     */
    @Override
    public void importFromXML(Element _root)
    {
        super.importFromXML(_root);
        // mean
        double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);
        // The field is replaced only after the library accepts the mean; a rejected value leaves
        // the previous distribution in place.
        distribution = new org.apache.commons.math3.distribution.PoissonDistribution(mean);
    }

    /**
     * Get the content as XML.
     * 
     * @return the content as XML.
     * @see org.pelbevel.tools.xml.IXmlRepresentation#exportToXML()
     */
    @Override
    public Element exportToXML()
    {
        Element __root = super.exportToXML();
        // This tag name must stay in step with importFromXML, which reads the mean back by the
        // same name.
        JaxenUtil.addNode(__root, TAG_MEAN, getMean());
        return __root;
    }

    /**
     * @param _args
     */
    public static void main(String[] _args)
    {
        try
        {
            PoissonDistribution pd = new PoissonDistribution(1d);
            JaxenUtil.write(pd.exportToXML(), System.out, Format.TextMode.TRIM);
            System.out.println();
            System.out.println(pd.getSampleMin());
            System.out.println(pd.getSampleMax());
            System.out.println();
            for (double tmpSample : pd.sampleDensity())
                System.out.print(tmpSample + ",");
            System.out.println();
            for (double tmpSample : pd.sampleProbability())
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
    public PoissonDistribution clone()
    {
        PoissonDistribution __clone;
        // The copy is built from the current mean and shares no distribution object with this
        // instance.
        __clone = new PoissonDistribution(getMean());
        return __clone;
    }

}
