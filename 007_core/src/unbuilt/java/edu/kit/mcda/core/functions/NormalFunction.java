/*
 * Wraps a normal distribution, described by a mean and a standard deviation, in the
 * distribution-function type. The constructor and both createDistribution overloads put a
 * NormalDistribution in the inherited distribution field, and the typed accessors cast it back. A
 * createDistribution call replaces the object, so a reference taken earlier from getDistribution
 * keeps the old one. toString prints the two parameters with fixed or translated labels, and clone
 * copies through an XML round trip.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.math.distribution.NormalDistribution;

public class NormalFunction extends DistributionFunction
{

    // ///////////////////////////////////////////////////////////////
    // definitions

    private static final Logger LOG = LogManager.getLogger();

    // ///////////////////////////////////////////////////////////////
    // constructors

    /**
     * default constructor creating a default normal distribution
     */
    public NormalFunction()
    {
        distribution = new NormalDistribution();
    }

    @Override
    public NormalDistribution getDistribution()
    {
        // The cast holds because every assignment shown here stores a NormalDistribution.
        return ((NormalDistribution) distribution);
    }

    // ///////////////////////////////////////////////////////////////
    // class specific methods

    public void createDistribution()
    {
        this.distribution = new NormalDistribution();
    }

    /**
     * @param _mean
     * @param _standardDeviation
     */
    public void createDistribution(final double _mean, final double _standardDeviation)
    {
        this.distribution = new NormalDistribution(_mean, _standardDeviation);
    }

    /**
     * @return distribution's mean
     */
    public double getMean()
    {
        return ((NormalDistribution) distribution).getMean();
    }

    /**
     * @param _mean
     */
    public void setMean(final double _mean)
    {
        ((NormalDistribution) distribution).setMean(_mean);
    }

    /**
     * @return distribution's standardDeviation
     */
    public double getStandardDeviation()
    {
        return ((NormalDistribution) distribution).getStandardDeviation();
    }

    /**
     * @param _standardDeviation
     */
    public void setStandardDeviation(final double _standardDeviation)
    {
        ((NormalDistribution) distribution).setStandardDeviation(_standardDeviation);
    }

    @Override
    public String toString()
    {
        return (toStringBuilder("Normal Distribution", "mean", "sd"));
    }

    public String toString(final Translator _translator)
    {
        // Same layout as toString, but the three labels are looked up by key in the translator
        // instead of being fixed English.
        return (toStringBuilder(
            _translator.getTranslation("probability_normalDistribution"),
            _translator.getTranslation("probability_mean"),
            _translator.getTranslation("probability_standardDeviation")));
    }

    /**
     * Expects at least three labels: the name, the mean label and the sd label. For mean 0.0 and
     * sd 1.0, the fixed labels yield Normal Distribution [mean:0.0,sd:1.0].
     */
    private String toStringBuilder(final String... _labels)
    {
        final StringBuilder builder = new StringBuilder(_labels[0]);
        builder.append(" [");
        builder.append(_labels[1]);
        builder.append(":");
        builder.append(getMean());
        builder.append(",");
        builder.append(_labels[2]);
        builder.append(":");
        builder.append(getStandardDeviation());
        builder.append("]");
        return (builder.toString());
    }

    // ///////////////////////////////////////////////////////////////
    // overridden Object's methods

    @Override
    public NormalFunction clone()
    {
        final NormalFunction __clone = new NormalFunction();
        // The copy gets its parameters through exportToXML and importFromXML, so it holds only
        // what that XML form carries.
        __clone.importFromXML(exportToXML());
        return (__clone);
    }

}
