package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.TriangularDistribution;

/**
 * Probability function using {@link TriangularDistribution}.
 * 
 */
public class TriangularFunction extends DistributionFunction {

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Flag if mode is to be used as default value.
   */
  private boolean modeAsDefault;

  
  /**
   * Constructor.
   */
  public TriangularFunction() {
    distribution = new TriangularDistribution();
    // Every create method calls init, so modeAsDefault is reset to true whenever the distribution
    // is replaced.
    init();
  }


  @Override
  public TriangularDistribution getDistribution() {
    return (TriangularDistribution)distribution;
  }


  /**
   * Creates a default distribution.
   */
  public void createDistribution() {
    distribution = new TriangularDistribution();
    init();
  }


  /**
   * Creates a distribution using the given parameters.
   * 
   * @param _min minimum bound
   * @param _max maximum bound
   * @param _mode mode
   */
  public void createDistribution(double _min, double _max, double _mode) {
    distribution = new TriangularDistribution(_min, _max, _mode);
    init();
  }


  /**
   * Initializes internal fields.
   */
  private void init() {
    modeAsDefault = true;
  }

  
  @Override
  public double getDefaultValue() {
    double __default;
    if (modeAsDefault) {
    // The mode serves as the default while modeAsDefault is set, which it is after every
    // construction and create call.
    __default = getMode();
    }
    else {
      __default = super.getDefaultValue();
    }
    return __default;
  }


  /***
   * The minimum value of this distribution.
   * 
   * @return double minimum
   */
  public double getMin() {
    return ((TriangularDistribution)distribution).getMin();
  }


  /**
   * Set a new minimum for the distribution.
   * 
   * @param _min new minimum
   */
  public void setMin(double _min) {
    ((TriangularDistribution)distribution).setMin(_min);
  }


  /**
   * Gets the maximum.
   * 
   * @return double maximum
   */
  public double getMax() {
    return ((TriangularDistribution)distribution).getMax();
  }

  
  /**
   * Set the maximum for the distribution.
   * 
   * @param _max maximum
   */
  public void setMax(double _max) {
    ((TriangularDistribution)distribution).setMax(_max);
  }


  /**
   * Gets the mode.
   * 
   * @return double mode
   */
  public double getMode() {
    return ((TriangularDistribution)distribution).getMode();
  }

  
  /**
   * Set the mode for the distribution.
   * 
   * @param _mode mode
   */
  public void setMode(double _mode) {
    ((TriangularDistribution)distribution).setMode(_mode);
  }


  /**
   * Checks if the modal value is used by default.
   * 
   * @return if the mode is the default value
   */
  public boolean isModalAsDefault() {
    return modeAsDefault;
  }


  /**
   * Sets a flag if mode is the default value.
   * 
   * @param _modalAsDefault flag if mode has to be the default value
   */
  public void setModalAsDefault(boolean _modalAsDefault) {
    modeAsDefault = _modalAsDefault;
  }


  @Override
  public String toString() {
    return toStringBuilder("Triangle distribution", "min", "mode", "max");
  }


  /**
   * Generates the content string of this instance by order of appearance.
   * 
   * @param _labels list of labels (name, label for parameter 1, label for
   *          parameter 2, ...)
   * @return content string
   */
  private String toStringBuilder(String... _labels) {

    // Expects four labels, in the order name, min label, mode label, max label. The output order
    // is min, mode, max.
    final StringBuilder builder = new StringBuilder(_labels[0]);

    builder.append(" [");

    builder.append(_labels[1]);
    builder.append(":");
    builder.append(getMin());

    builder.append(",");
    builder.append(_labels[2]);
    builder.append(":");
    builder.append(getMode());

    builder.append(",");
    builder.append(_labels[3]);
    builder.append(":");
    builder.append(getMax());

    builder.append("]");

    return builder.toString();
  }

  
  @Override
  public TriangularFunction clone() {
    TriangularFunction __clone = new TriangularFunction();
    // The arguments are passed in the order min, max, mode, which is the createDistribution
    // signature. The flags are copied after it, because init resets modeAsDefault to true.
    __clone.createDistribution(getMin(), getMax(), getMode());
    __clone.setModalAsDefault(isModalAsDefault());
    __clone.setProvideDefault(isProvideDefault());
    return __clone;
  }


 }
