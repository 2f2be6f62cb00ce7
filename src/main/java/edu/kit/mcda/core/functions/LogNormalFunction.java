/*
 * Wraps a log-normal distribution in the inherited distribution field, set by two parameters that
 * the code names mean and standard deviation. The createDistribution overloads replace the
 * distribution object, while setMean and setStandardDeviation change the current one in place. The
 * getters read the parameters back through casts, toString reports both, and clone rebuilds the
 * distribution from them.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LogNormalDistribution;

/**
 * Distribution function backed by a log-normal distribution.
 */
public class LogNormalFunction extends DistributionFunction
{
    private static final Logger LOG = LogManager.getLogger();

    public LogNormalFunction()
    {
        super();

        // Assigned after super(), so the casts to the log-normal type in the accessors hold from
        // construction onward.
        distribution = new LogNormalDistribution();
    }

    @Override
    public LogNormalDistribution getDistribution()
    {
        return (LogNormalDistribution) this.distribution;
    }

    public void createDistribution()
    {
        distribution = new LogNormalDistribution();
    }

    public void createDistribution(double _mean, double _standardDeviation)
    {
        // Replaces the distribution object, so any reference obtained earlier from getDistribution
        // keeps the old parameters.
        this.distribution = new LogNormalDistribution(_mean, _standardDeviation);
    }


    public double getMean()
    {
        return ((LogNormalDistribution)distribution).getMean();
    }
    public void setMean(double _mean)
    {
        ((LogNormalDistribution)distribution).setMean(_mean);
    }


    public double getStandardDeviation()
    {
        return ((LogNormalDistribution)distribution).getStandardDeviation();
    }
    /**
     * Changes the existing distribution in place, unlike createDistribution, which swaps in a new
     * object.
     */
    public void setStandardDeviation(double _standardDeviation)
    {
        ((LogNormalDistribution)distribution).setStandardDeviation(_standardDeviation);
    }


    @Override
    public String toString()
    {
        return toStringBuilder("Log-normal distribution", "mean", "standard deviation");
    }

    private String toStringBuilder(String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
                      builder.append(" [");
                      builder.append(_labels[1]);
                      builder.append(":");
                      // For mean 1.0 and standard deviation 0.5 the result is "Log-normal
                      // distribution [mean:1.0,standard deviation:0.5]".
                      builder.append(getMean());
                      builder.append(",");
                      builder.append(_labels[2]);
                      builder.append(":");
                      builder.append(getStandardDeviation());
                      builder.append("]");

        return builder.toString();
    }

    @Override
    public LogNormalFunction clone()
    {
        LogNormalFunction  __clone = new LogNormalFunction();
                            // The clone gets its own distribution built from the two current
                            // parameters.
                            __clone.createDistribution(getMean(), getStandardDeviation());

        // Of the inherited state, only the provide-default flag is copied here.
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }
}
