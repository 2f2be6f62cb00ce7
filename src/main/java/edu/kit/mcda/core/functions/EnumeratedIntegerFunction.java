/*
 * Wraps an enumerated integer distribution kept in the inherited distribution field, so the
 * function is defined by a list of integer supports and their counts. The createDistribution
 * overloads replace that field with a new distribution object instead of changing the current one.
 * The accessors cast the field back to the enumerated type, so it must hold that type whenever
 * they run. clone builds its copy from the current supports and counts and carries over the
 * provide-default flag.
 */
package edu.kit.mcda.core.functions;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution;

/**
 * Discrete function backed by an enumerated integer distribution.
 */
public class EnumeratedIntegerFunction extends DiscreteFunction
{
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Create an enumerated-integer distribution function with no supports.
     */
    public EnumeratedIntegerFunction()
    {
        super();

        // Assigned after super() returns, so the casts in the accessors below find an enumerated
        // integer distribution from the start.
        distribution = new EnumeratedIntegerDistribution();
    }

    public EnumeratedIntegerDistribution getDistribution()
    {
        return (EnumeratedIntegerDistribution) this.distribution;
    }

    public void createDistribution()
    {
        this.distribution = new EnumeratedIntegerDistribution();
    }

    public void createDistribution(int[] _samples)
    {
        this.distribution = new EnumeratedIntegerDistribution(_samples);
    }

    public void createDistribution(ArrayList<Integer> _supportlist, ArrayList<Integer> _countlist)
    {
        this.distribution = new EnumeratedIntegerDistribution(_supportlist, _countlist);
    }


    public boolean hasSupports()
    {
        return ((EnumeratedIntegerDistribution)distribution).hasSupports();
    }

    public ArrayList<Integer> getSupports()
    {
        return ((EnumeratedIntegerDistribution)distribution).getSupports();
    }

    public ArrayList<Integer> getCounts()
    {
        return ((EnumeratedIntegerDistribution)distribution).getCounts();
    }

    @Override
    public String toString()
    {
        return toStringBuilder("Enumerated integer distribution", "supports");
    }

    private String toStringBuilder(String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
                      builder.append(" [");
                      builder.append(_labels[1]);
                      builder.append(":");
                      // Only the number of supports is printed; for example, three supports give
                      // "Enumerated integer distribution [supports:3]".
                      builder.append(getSupports().size());
                      builder.append("]");

        return builder.toString();
    }

    @Override
    public EnumeratedIntegerFunction clone()
    {
        EnumeratedIntegerFunction __clone = new EnumeratedIntegerFunction();
                          // The clone gets a new distribution object built from this one's
                          // supports and counts instead of sharing this distribution.
                          __clone.createDistribution(getSupports(), getCounts());

        // Of the inherited state, only the provide-default flag is copied here.
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }
}
