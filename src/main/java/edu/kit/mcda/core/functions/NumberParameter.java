package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * {@link Parameter} specialization for a number parameter.
 */
public class NumberParameter extends Parameter<Double> {

  /**
   * Logger.
   */
  private static final transient Logger log = LogManager.getLogger();
  
  
  /**
   * Constructor.
   */
  public NumberParameter() {
    // new instance
  }

  
  /**
   * Constructor. Parameter will be valid within given bounds.
   * 
   * @param _identifier descripitve identifier
   * @param _lowerDomainBound lower domain bound
   * @param _upperDomainBound upper domain bound
   * @param _value  value to be set
   * @throws InvalidBoundsException bounds are invalid
   */
  public NumberParameter(String _identifier,
      double _lowerDomainBound,
      double _upperDomainBound, double _value)
          throws InvalidBoundsException {
    super(_identifier);
    // Bounds and value are checked together, so a value outside the bounds makes construction
    // throw InvalidBoundsException.
    setBounds(_lowerDomainBound, _upperDomainBound, _value);
  }


  @Override
  public boolean isValid(Double _value) {
    return isValid(getLowerBound(), getUpperBound(), _value);
  }

  
  @Override
  public boolean isValid(Double _lowerBound, Double _upperBound, Double _value) {
    // Both bounds are inclusive. A null argument throws NullPointerException on unboxing, and a
    // NaN value is always invalid.
    return (_lowerBound <= _value && _value <= _upperBound);
  }

  
  @Override
  public void importTypedFromXML(Element _masterNode) {
    try {
      double tmpLowerBound =
          JaxenUtil.getNodeValueDouble(_masterNode, "lowerBound");
      double tmpUpperBound =
          JaxenUtil.getNodeValueDouble(_masterNode, "upperBound");
      double tmpValue =
          JaxenUtil.getNodeValueDouble(_masterNode, "value");
      // Partly read XML never changes the instance, because bounds and value are set together only
      // after all three nodes have been read.
      setBounds(tmpLowerBound,tmpUpperBound,tmpValue);
    }
    catch (Exception e) {
      // Any failure, including invalid bounds, is only logged and the previous bounds and value
      // are kept.
      log.error("Failed to import value", e);
    }
  }

  
  @Override
  public void exportTypedToXML(Element _masterNode) {
    JaxenUtil.addNode(_masterNode, "lowerBound", getLowerBound());
    JaxenUtil.addNode(_masterNode, "upperBound", getUpperBound());
    JaxenUtil.addNode(_masterNode, "value", getValue());
  }

}
