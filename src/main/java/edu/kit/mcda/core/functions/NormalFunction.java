package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.math.distribution.NormalDistribution;

/**
 * Probability function using {@link NormalDistribution}.
 */
public class NormalFunction extends DistributionFunction {

  private static final Logger LOG = LogManager.getLogger();

  
  /**
   * Constructor.
   */
  public NormalFunction() {
    distribution = new NormalDistribution();
  }


  @Override
  public NormalDistribution getDistribution() {
    // The cast holds only while distribution is set by this class; every create method here
    // assigns a NormalDistribution.
    return (NormalDistribution)distribution;
  }


  /**
   * Creates a Gaussian distribution with default parameters.
   */
  public void createDistribution() {
    distribution = new NormalDistribution();
  }


  /**
   * Creates a Gaussian distribution of with the given parmaters.
   * 
   * @param _mean mean of distribution
   * @param _standardDeviation standard deviation
   */
  public void createDistribution(double _mean, double _standardDeviation) {
    // The new distribution replaces the old one, so values set earlier through setMean or
    // setStandardDeviation are discarded.
    distribution = new NormalDistribution(_mean, _standardDeviation);
  }


  /***
   * The mean value of this distribution.
   * 
   * @return double mean
   */
  public double getMean() {
    return ((NormalDistribution)distribution).getMean();
  }


  /**
   * Set a new mean for the distribution.
   * 
   * @param _mean new mean
   */
  public void setMean(double _mean) {
    ((NormalDistribution)distribution).setMean(_mean);
  }


  /**
   * Gets the standard deviation of the distribution.
   * 
   * @return double standard deviation
   */
  public double getStandardDeviation() {
    return ((NormalDistribution)distribution).getStandardDeviation();
  }


  /**
   * Set the standard deviation of the distribution.
   * 
   * @param _standardDeviation standard deviation
   */
  public void setStandardDeviation(double _standardDeviation) {
    ((NormalDistribution)distribution).setStandardDeviation(_standardDeviation);
  }


  @Override
  public String toString() {
    return toStringBuilder("Normal Distribution", "mean", "sd");
  }


  /**
   * Returns the content string of this instance using the given translations.
   * Following keys have to be translated:
   * <ul>
   * <li>probability_normalDistribution</li>
   * <li>probability_mean</li>
   * <li>probability_standardDeviation</li>
   * </ul>
   * 
   * 
   * @param _translator translator to be used
   * @return string with translated content
   */
  public String toString(Translator _translator) {
    // The labels are passed in the order name, mean label, standard deviation label, which is the
    // positional order toStringBuilder reads.
    return toStringBuilder(
        _translator.getTranslation("probability_normalDistribution"),
        _translator.getTranslation("probability_mean"),
        _translator.getTranslation("probability_standardDeviation"));
  }


  /**
   * Generates the content string of this instance by order of appearance.
   * 
   * @param _labels list of labels (name, label for parameter 1, label for
   *          parameter 2, ...)
   * @return content string
   */
  private String toStringBuilder(String... _labels) {

    // Exactly three labels are expected: name, then the mean label, then the standard deviation
    // label. Fewer labels throw ArrayIndexOutOfBoundsException.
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
  
    return builder.toString();
  }

  @Override
  public NormalFunction clone() {
    NormalFunction __clone = new NormalFunction();
    // Only mean and standard deviation are carried over; any other state of the distribution is
    // rebuilt from defaults.
    __clone.createDistribution(this.getMean(), getStandardDeviation());
    __clone.setProvideDefault(isProvideDefault());
    return __clone;
  }


 }
