package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.TDistribution;

/**
 * Probability function using {@link TDistribution}.
 * 
 */
public class TFunction extends DistributionFunction {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Constructor.
   */
  public TFunction() {
    distribution = new TDistribution();
  }

  
  @Override
  public TDistribution getDistribution() {
    return (TDistribution)distribution;
  }
  
  
  /**
   * Creates a t distribution with the default degree of freedom.
   */
  public void createDistribution() {
    distribution = new TDistribution();
  }


  /**
   * Creates a t distribution of a certain degree.
   * 
   * @param _degree degree of freedom
   */
  public void createDistribution(double _degree) {
    // The new distribution replaces the old one, so settings made earlier through setDegree are
    // lost.
    distribution = new TDistribution(_degree);
  }

  
  /**
   * The degree of this distribution.
   * 
   * @return double degree
   */
  public double getDegree() {
    return ((TDistribution)distribution).getDegreesOfFreedom();
  }


  /**
   * Sets the degree of freedom of the distribution.
   * 
   * @param _degree new degree
   */
  public void setDegree(double _degree) {
    ((TDistribution)distribution).setDegreesOfFreedom(_degree);
  }


  @Override
  public String toString() {
    return toStringBuilder("Student's t-distribution", "degree");
  }

  
  /**
   * Generates the content string of this instance by order of first appearance.
   * 
   * @param _labels list of labels (name, label for parameter 1, label for
   *          parameter 2, ...)
   * @return content string
   */
  private String toStringBuilder(String... _labels) {

    // Expects at least two labels: the name, then the degree label.
    final StringBuilder builder = new StringBuilder(_labels[0]);
  
    builder.append(" [");
  
    builder.append(_labels[1]);
    builder.append(":");
    builder.append(getDegree());
  
    builder.append("]");
  
    return builder.toString();
  }

  
  @Override
  public TFunction clone() {
    TFunction __clone = new TFunction();
    // Only the degrees of freedom are carried over to the clone.
    __clone.createDistribution(getDegree());
    return __clone;
  }


 }
