/*
 * Wraps Student's t-distribution, whose single parameter is exposed as a degree and passed to the
 * distribution as its degrees of freedom. The constructor and both createDistribution overloads
 * place a TDistribution in the inherited distribution field, and the accessors cast it back.
 * toString prints the degree, and clone copies via an XML round trip.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.TDistribution;

public class TFunction extends DistributionFunction
{

    // ///////////////////////////////////////////////////////////////
    // definitions

    private static final Logger LOG = LogManager.getLogger();

    // ///////////////////////////////////////////////////////////////
    // constructors

    /**
     * default constructor creating a default t-distribution
     */
    public TFunction()
    {
        distribution = new TDistribution();
    }

    @Override
    public TDistribution getDistribution()
    {
        return (TDistribution) (distribution);
    }

    // ///////////////////////////////////////////////////////////////
    // class specific methods

    public void createDistribution()
    {
        distribution = new TDistribution();
    }

    /**
     * @param _degree
     */
    public void createDistribution(final double _degree)
    {
        // The degree is taken as a double, not an int, and handed to TDistribution as is.
        distribution = new TDistribution(_degree);
    }

    /**
     * @return distribution's degree
     */
    public double getDegree()
    {
        return (((TDistribution) (distribution)).getDegreesOfFreedom());
    }

    /**
     * @param _degree
     */
    public void setDegree(final double _degree)
    {
        ((TDistribution) (distribution)).setDegreesOfFreedom(_degree);
    }

    @Override
    public String toString()
    {
        return (toStringBuilder("Student's t-distribution", "degree"));
    }

    /**
     * Needs two labels, the name then the degree; a degree of 5.0 prints Student's t-distribution
     * [degree:5.0].
     */
    private String toStringBuilder(final String... _labels)
    {
        final StringBuilder builder = new StringBuilder(_labels[0]);
        builder.append(" [");
        builder.append(_labels[1]);
        builder.append(":");
        builder.append(getDegree());
        builder.append("]");
        return (builder.toString());
    }

    // ///////////////////////////////////////////////////////////////
    // overridden Object's methods

    @Override
    public TFunction clone()
    {
        // The copy starts from a default TDistribution and takes its state from the exported XML.
        final TFunction __clone = new TFunction();
        __clone.importFromXML(exportToXML());
        return (__clone);
    }

}
