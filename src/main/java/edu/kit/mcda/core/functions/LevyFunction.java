/*
 * Wraps a Levy distribution, set by mu and scale, in the inherited distribution field. The
 * createDistribution overloads replace the distribution object, while the setters change the
 * current one in place. The default value is taken from the distribution's 0.5 quantile. clone
 * rebuilds the distribution from mu and scale and copies the provide-default flag.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LevyDistribution;

/**
 * Distribution function backed by a Levy distribution.
 */
public class LevyFunction extends DistributionFunction
{
    private static final Logger LOG = LogManager.getLogger();

    public LevyFunction()
    {
        super();

        // Assigned after super(), so the casts to the Levy type in the accessors hold from
        // construction onward.
        distribution = new LevyDistribution();
    }

    @Override
    public LevyDistribution getDistribution()
    {
        return (LevyDistribution) this.distribution;
    }

    public void createDistribution()
    {
        distribution = new LevyDistribution();
    }

    public void createDistribution(double _mu, double _scale)
    {
        this.distribution = new LevyDistribution(_mu, _scale);
    }


    public double getMu()
    {
        return ((LevyDistribution)distribution).getMu();
    }
    public void setMu(double _mu)
    {
        ((LevyDistribution)distribution).setMu(_mu);
    }


    public double getScale()
    {
        return ((LevyDistribution)distribution).getScale();
    }
    /**
     * Changes the existing distribution in place; this alters the quantile that getDefaultValue
     * returns.
     */
    public void setScale(double _scale)
    {
        ((LevyDistribution)distribution).setScale(_scale);
    }

    /**
     * Returns the median of the distribution.
     */
    @Override
    public double getDefaultValue()
    {
        // Asks the current distribution for its 0.5 quantile on each call, so the result follows
        // any change made through setMu or setScale.
        return distribution.getQuantile(0.5);
    }

    @Override
    public String toString()
    {
        return toStringBuilder("Levy distribution", "mu", "scale");
    }

    private String toStringBuilder(String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
                      builder.append(" [");
                      builder.append(_labels[1]);
                      builder.append(":");
                      // For mu 0.0 and scale 1.0 the result is "Levy distribution
                      // [mu:0.0,scale:1.0]".
                      builder.append(getMu());
                      builder.append(",");
                      builder.append(_labels[2]);
                      builder.append(":");
                      builder.append(getScale());
                      builder.append("]");

        return builder.toString();
    }

    @Override
    public LevyFunction clone()
    {
        LevyFunction  __clone = new LevyFunction();
                            // The clone gets its own distribution built from mu and scale, not
                            // this one's distribution object.
                            __clone.createDistribution(getMu(), getScale());

        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }
}
