/*
 * Wraps a uniform distribution, bounded by a minimum and a maximum, in the distribution-function
 * type. The constructor and both createDistribution overloads place a UniformDistribution in the
 * inherited distribution field. The bound getters and setters cast that field back and delegate to
 * it. toString shows both bounds, and clone copies via an XML round trip.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.UniformDistribution;

public class UniformFunction extends DistributionFunction
{

    // ///////////////////////////////////////////////////////////////
    // definitions

    private static final Logger LOG = LogManager.getLogger();

    // ///////////////////////////////////////////////////////////////
    // constructors

    /**
     * default constructor creating a default uniform distribution
     */
    public UniformFunction()
    {
        distribution = new UniformDistribution();
    }

    @Override
    public UniformDistribution getDistribution()
    {
        return ((UniformDistribution) (distribution));
    }

    // ///////////////////////////////////////////////////////////////
    // class specific methods

    public void createDistribution()
    {
        distribution = new UniformDistribution();
    }

    /**
     * @param _min
     * @param _max
     */
    public void createDistribution(final double _min, final double _max)
    {
        // Builds a fresh object, so a reference obtained earlier from getDistribution keeps the
        // old bounds.
        distribution = new UniformDistribution(_min, _max);
    }

    /**
     * @return distribution's min
     */
    public double getMin()
    {
        // The cast relies on every assignment in this class storing a UniformDistribution.
        return ((UniformDistribution) (distribution)).getMin();
    }

    /**
     * @param _min
     */
    public void setMin(final double _min)
    {
        ((UniformDistribution) (distribution)).setMin(_min);
    }

    /**
     * @return distribution's max
     */
    public double getMax()
    {
        return ((UniformDistribution) (distribution)).getMax();
    }

    /**
     * @param _max
     */
    public void setMax(final double _max)
    {
        ((UniformDistribution) (distribution)).setMax(_max);
    }

    @Override
    public String toString()
    {
        return (toStringBuilder("Uniform distribution", "min", "max"));
    }

    /**
     * Needs three labels: the name, min and max. Bounds of 0.0 and 1.0 print Uniform distribution
     * [min:0.0,max:1.0].
     */
    private String toStringBuilder(final String... _labels)
    {
        final StringBuilder builder = new StringBuilder(_labels[0]);
        builder.append(" [");
        builder.append(_labels[1]);
        builder.append(":");
        builder.append(getMin());
        builder.append(",");
        builder.append(_labels[2]);
        builder.append(":");
        builder.append(getMax());
        builder.append("]");
        return (builder.toString());
    }

    // ///////////////////////////////////////////////////////////////
    // overridden Object's methods

    @Override
    public UniformFunction clone()
    {
        final UniformFunction __clone = new UniformFunction();
        // The bounds reach the copy only through the exported XML.
        __clone.importFromXML(exportToXML());
        return (__clone);
    }

}
