package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This class is used for parameters of a {@link ValueFunction}. It provides a
 * generic value object that contain a value itself but also the valid bounds.
 * The type of the value has to be defined.
 * 
 *
 * @param <T> type of the value and its bounds
 */
public abstract class Parameter<T> {

  /**
   * Logger.
   */
  private static final Logger log = LogManager.getLogger();
  /**
   * Identifier for this specific parameter.
   */
  private String identifier;
  /**
   * Unit of the specific parameter.
   */
  private String unit;
  /**
   * Value of the parameter.
   */
  private T value;
  /**
   * Valid lower bound for the value.
   */
  private T lowerBound;
  /**
   * Valid upper bound for the value.
   */
  private T upperBound;
  
  
  /**
   * Flag to enforce calculation. This will be set if the global structure has
   * changed and a function has to be recalculated after this parameter has been
   * applied.
   */
  private transient boolean changed;

  
  /**
   * Constructor. 
   */
  public Parameter() {
    // Defaults to the literal identifier "undefined". Value and bounds stay null until setBounds
    // succeeds.
    this("undefined");
  }


  /**
   * Constructor.
   * 
   * @param _identifier identifier of the parameter
   */
  public Parameter(String _identifier) {
    identifier = _identifier;
    unit = "";
    // New instances start as changed so that the first calculation always runs.
    changed = true;
  }

 
  /**
   * This flag is used to get informed about a parameter change. It is therefore
   * not to be intended to query the content to be valid but for optimizing
   * recalculation. It can be changed using {@link #setChanged(boolean)}.
   * 
   * @return boolean if something has changed
   */
  public boolean hasChanged() {
    return changed;
  }


  /**
   * Sets the information about a valid content of this instance.
   * 
   * @param _changed flag if something is different
   */
  public void setChanged(boolean _changed) {
    changed = _changed;
  }

  
  /**
   * Creates a parameter from a {@link Element}.
   * 
   * @param _masterNode master node
   * @return parameter instance
   */
  @SuppressWarnings("unchecked")
  public static final Parameter factory(Element _masterNode) {
    Parameter __parameter;
    try {
      log.debug("Building parameter class");
      // The concrete subclass is taken from the node's "class" attribute, which exportToXML
      // writes. Any failure is logged and null is returned, so callers must check for null.
      __parameter =
          (Parameter)(JaxenUtil.factory(_masterNode, "class"));
    }
    catch (Exception e) {
      log.error("Failed building parameter class", e);
      __parameter = null;
    }
    
    return __parameter;
  }
  
  
  /**
   * Gets the identifier for the parameter which is e.g. the name. This
   * value helps to associate a parameter to a function.
   * 
   * @return String
   */
  public String getIdentifier() {
    return identifier;
  }

  
  /**
   * Gets the unit which the value is associated with.
   * 
   * @return String
   */
  public String getUnit() {
    return unit;
  }


  /**
   * Sets the unit which the value is associated with.
   * 
   * @param _unit the unit for this parameter
   */
  public void setUnit(String _unit) {
    unit = _unit;
  }

  
  /**
   * Gets the lower bound.
   * 
   * @return minimum allowed value
   */
  public T getLowerBound() {
    return lowerBound;
  }

 
  /**
   * Gets the upper bound.
   * 
   * @return maximum allowed value
   */
  public T getUpperBound() {
    return upperBound;
  }


  /**
   * Sets the bounds to given values. Requires the current {@link #getValue()}
   * result to be valid within the given bounds.
   * 
   * @param _lowerBound new lower bound
   * @param _upperBound new upper bound
   * @throws InvalidBoundsException bounds are invalid
   */
  public void setBounds(T _lowerBound, T _upperBound)
      throws InvalidBoundsException {
    // Reuses the current value, which must lie within the new bounds. Before any value has been
    // set it is null, so whether this succeeds depends on the subclass's isValid.
    setBounds(_lowerBound, _upperBound, getValue());
  }

  /**
   * Sets the bounds to given values and allows to define valid value at the
   * same time. The order of setting the given values supports to declare the
   * value out of the currently valid bounds if the desired bounds have been
   * set.
   * 
   * @param _lowerBound new lower bound
   * @param _upperBound new upper bound
   * @param _value new value
   * @throws InvalidBoundsException bounds are invalid
   */
  public void setBounds(T _lowerBound, T _upperBound, T _value)
      throws InvalidBoundsException {
    // Nothing is assigned unless all three values pass together, so a failed call leaves bounds
    // and value unchanged.
    if (isValid(_lowerBound, _upperBound, _value)) {
      lowerBound = _lowerBound;
      upperBound = _upperBound;
      value = _value;
      setChanged(true);
    }
    else {
      throw new InvalidBoundsException();
    }
  }


  /**
   * Checks if the given bounds are valid for the given value.
   * 
   * @param _lowerBound new lower bound
   * @param _upperBound new upper bound
   * @param _value value to be validated
   * @return boolean
   */
  public abstract boolean isValid(T _lowerBound, T _upperBound, T _value);

  
  /**
   * Checks if the given value is valid within the defined bounds.
   * 
   * @param _value value to be validated
   * @return boolean
   */
  public abstract boolean isValid(T _value);


  /**
   * Gets the content of this parameter.
   * 
   * @return value of the parameter that has to be within defined bounds.
   */
  public T getValue() {
    return value;
  }


  /**
   * Sets a new value for the parameter checking for validity. Bounds have not
   * been changed.
   * 
   * @param _value the new value of the parameter
   * @throws OutOfBoundsException new value is out of valid bounds
   */
  public void setValue(T _value) throws OutOfBoundsException {
    // The value is checked against the current bounds only and is not assigned when it is out of
    // range.
    if (isValid(_value)) {
      value = _value;
      setChanged(true);
    }
    else {
      throw new OutOfBoundsException();
    }

  }

  
  /**
   * Fills the instance with the content stored in the given node. The
   * class-value is not handled because this has to be available by the called
   * instance; otherwise the call is wrong. 
   * 
   * @param _masterNode master node containing the definition for a parameter
   */
  public void importFromXML(Element _masterNode) {
    identifier =
        JaxenUtil.getNodeValue(_masterNode, "identifier");
    unit =
        JaxenUtil.getNodeValue(_masterNode, "unit");
        
    // The typed import runs after identifier and unit are read. A failure inside it does not stop
    // the changed flag from being set below.
    importTypedFromXML(_masterNode);
    
    setChanged(true);
  }
  
  
  /**
   * Gets the node data for the specific parameter instance. Attributes of the
   * general parameter like identifier or unit are <b>not</b> handled.
   * 
   * @param _masterNode master node for this parameter
   */
  public abstract void importTypedFromXML(Element _masterNode);

  
  /**
   * Generates the node data of the general parameter and therefore uses
   * {@link #exportTypedToXML(Element)}.
   * 
   * @return master node
   */
  public Element exportToXML() {
    Element __masterNode = JaxenUtil.createNode("parameter");
  
    // The class attribute is what factory uses to rebuild the matching subclass on import.
    JaxenUtil.addAttribute(__masterNode, "class", getClass().getName());
  
    JaxenUtil.addNode(__masterNode, "identifier", getIdentifier());
    JaxenUtil.addNode(__masterNode, "unit", getUnit());

   
   exportTypedToXML(__masterNode);
    
    return __masterNode; 
  }

  
  /**
   * Generates a node set for the specific parameter type.
   * 
   * @param _masterNode master node
   */
  public abstract void exportTypedToXML(Element _masterNode);

 }
