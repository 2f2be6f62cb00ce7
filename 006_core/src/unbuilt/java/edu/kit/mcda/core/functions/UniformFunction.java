package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.UniformDistribution;

/**
 * Probability function using {@link UniformDistribution}.
 * 
 */
public class UniformFunction extends DistributionFunction {

  private static final Logger LOG = LogManager.getLogger();

  
  /**
   * Constructor.
   */
  public UniformFunction() {
    distribution = new UniformDistribution();
  }


  @Override
  public UniformDistribution getDistribution() {
    return (UniformDistribution)distribution;
  }


  /**
   * Creates a uniform distribution with default boundaries.
   */
  public void createDistribution() {
    distribution = new UniformDistribution();
  }


  /**
   * Creates a Uniform distribution of with the given boundaries.
   * 
   * @param _min minimum bound
   * @param _max maximum bound
   */
  public void createDistribution(double _min, double _max) {
    // The new distribution replaces the old one, so bounds set earlier through setMin or setMax
    // are discarded.
    distribution = new UniformDistribution(_min, _max);
  }


  /***
   * The minimum value of this distribution.
   * 
   * @return double minimum
   */
  public double getMin() {
    return ((UniformDistribution)distribution).getMin();
  }


  /**
   * Set a new minimum for the distribution.
   * 
   * @param _min new minimum
   */
  public void setMin(double _min) {
    ((UniformDistribution)distribution).setMin(_min);
  }


  /**
   * Gets the maximum.
   * 
   * @return double maximum
   */
  public double getMax() {
    return ((UniformDistribution)distribution).getMax();
  }

  
  /**
   * Set the maximum for the distribution.
   * 
   * @param _max maximum
   */
  public void setMax(double _max) {
    ((UniformDistribution)distribution).setMax(_max);
  }


  @Override
  public String toString() {
    return toStringBuilder("Uniform distribution", "min", "max");
  }


  /**
   * Generates the content string of this instance by order of first appearance.
   * 
   * @param _labels list of labels (name, label for parameter 1, label for
   *          parameter 2, ...)
   * @return content string
   */
  private String toStringBuilder(String... _labels) {

    // Expects at least three labels: name, min label, max label.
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

    return builder.toString();
  }

  
  @Override
  public UniformFunction clone() {
    UniformFunction __clone = new UniformFunction();
    // Only min and max are carried over to the clone.
    __clone.createDistribution(getMin(),getMax());
    return __clone;
  }


 }
