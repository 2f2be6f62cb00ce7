/*
 * Wraps a Laplace distribution, set by mu and beta, in the inherited distribution field. The
 * createDistribution overloads replace the distribution object, while setMu and setBeta change the
 * current one in place. toString reports both parameters, and clone copies them along with the
 * provide-default flag.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LaplaceDistribution;

/**
 * Distribution function backed by a Laplace distribution.
 */
public class LaplaceFunction extends DistributionFunction
{
    private static final Logger LOG = LogManager.getLogger();

    public LaplaceFunction()
    {
        super();

        // Assigned after super(), so the casts to the Laplace type in the getters and setters hold
        // from construction onward.
        distribution = new LaplaceDistribution();
    }


    @Override
    public LaplaceDistribution getDistribution()
    {
        return (LaplaceDistribution) this.distribution;
    }

    public void createDistribution()
    {
        distribution = new LaplaceDistribution();
    }

    public void createDistribution(double _mu, double _beta)
    {
        this.distribution = new LaplaceDistribution(_mu, _beta);
    }


    public double getMu()
    {
        return ((LaplaceDistribution)distribution).getMu();
    }
    /**
     * Works through a cast on the current object, so the field must still hold a Laplace
     * distribution when this runs.
     */
    public void setMu(double _mu)
    {
        ((LaplaceDistribution)distribution).setMu(_mu);
    }


    public double getBeta()
    {
        return ((LaplaceDistribution)distribution).getBeta();
    }
    /**
     * Changes the existing distribution in place; the distribution from getDistribution reflects
     * the new beta.
     */
    public void setBeta(double _beta)
    {
        ((LaplaceDistribution)distribution).setBeta(_beta);
    }


    @Override
    public String toString()
    {
        return toStringBuilder("Laplace distribution", "mu", "beta");
    }

    private String toStringBuilder(String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
                      builder.append(" [");
                      builder.append(_labels[1]);
                      builder.append(":");
                      // For mu 0.0 and beta 2.0 the result is "Laplace distribution
                      // [mu:0.0,beta:2.0]".
                      builder.append(getMu());
                      builder.append(",");
                      builder.append(_labels[2]);
                      builder.append(":");
                      builder.append(getBeta());
                      builder.append("]");

        return builder.toString();
    }

    @Override
    public LaplaceFunction clone()
    {
        LaplaceFunction  __clone = new LaplaceFunction();
                         // The distribution is rebuilt from mu and beta, so the distribution
                         // object itself is not shared.
                         __clone.createDistribution(getMu(), getBeta());

        // Of the inherited state, only the provide-default flag is copied here.
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }
}
