package edu.kit.mcda.core.functions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * General function to rate a value.
 */
public abstract class ValueFunction {

  /**
   * Logger.
   */
  private static final Logger LOG = LogManager.getLogger();
  /**
   * Set of parameters contained in this instance. The map is stored using an
   * {@link LinkedHashMap} to exactly remember the order of creation.
   */
  private LinkedHashMap<String, Parameter> localParameters;
  /**
   * Flag to optimize update process. Considers only internals. Parameters have
   * to be tested separately as well.
   */
  private transient boolean changed;

  /**
   * Flag if {@link #getValue()} has to return {@link #getDefaultValue()}.
   */
  private boolean provideDefault;

  
  /**
   * Constructor.
   */
  public ValueFunction() {
    localParameters = new LinkedHashMap<String, Parameter>();
    changed = true;
    // A new function returns getDefaultValue from getValue until provideDefault is cleared.
    provideDefault = true;
  }

  
  /**
   * Fills the instance with the content stored in the given node. The
   * instance class is not handled because this has to be available in the
   * instance; otherwise parameters and the content can not be handles
   * correctly.
   * 
   * @param _masterNode XML master node with relevant information
   */
  public void importFromXML(Element _masterNode) {
    setProvideDefault(
      JaxenUtil.getNodeValueBoolean(_masterNode, "provideDefault")
    );
    
    ArrayList<Element> tmpNodes = 
        JaxenUtil.getNodes(_masterNode, "parameters/*");
    
    for (Element tmpNode : tmpNodes) {
      try {
        // Each parameter instance is built here and added to localParameters.
        Parameter tmpParameter = (Parameter) JaxenUtil.factory(tmpNode, "class");
        addParameter(tmpParameter);
      } catch (Exception e) {
        LOG.error("Failed parameter import",e);
      }
    }
  }

  
  public Element exportToXML() {
    Element __masterNode = JaxenUtil.createNode("function");
  
    JaxenUtil.addAttribute(__masterNode, "class", getClass().getName());
    
    JaxenUtil.addNode(__masterNode,"provideDefault",isProvideDefault());
    
    Element tmpParametersNode = 
        JaxenUtil.addNode(__masterNode,"parameters");
    
  
    for (Parameter tmpParameter :localParameters.values()) {
      JaxenUtil.addNode(tmpParametersNode, tmpParameter.exportToXML());
    }
    
    return __masterNode;
  }

  
  
  /**
   * This flag is used to get informed about a certain result. It is therefore
   * not to be intended to query the content to be valid but for optimizing
   * recalculation. It can be changed using {@link #setChanged(boolean)}.
   * 
   * @return boolean if something has changed compared to last calculation
   */
  public boolean hasChanged() {
    boolean __changed = changed;

    for (Parameter tmpParameter : getParameters().values()) {
      // The function counts as changed if its own flag or any parameter's flag is set. This method
      // never resets any flag.
      __changed = (__changed || tmpParameter.hasChanged());
    }

    return __changed;
  }


  /**
   * Sets the information about a valid content of this instance.
   * 
   * @param _changed flag if something is different compared to last calculation
   */
  public void setChanged(boolean _changed) {
    changed = _changed;
  }


  /**
   * Gets if the function provides the default value even if {@link #getValue()}
   * will be called.
   * 
   * @return if this function should provide its default
   */
  public boolean isProvideDefault() {
    return provideDefault;
  }


  /**
   * Sets the flag if default value should be provided even if
   * {@link #getValue()} will be called.
   * 
   * @param _provideDefault flag
   */
  public void setProvideDefault(boolean _provideDefault) {
    provideDefault = _provideDefault;
  }


  /**
   * Gets the value of this function. Returns {@link #getDefaultValue()} if
   * {@link #isProvideDefault()} is set, otherwise {@link #getFunctionValue()}.
   * 
   * @return value of this function
   */
  public double getValue() {
    double __value;
    if (isProvideDefault()) {
      __value = getDefaultValue();
    }
    else {
      __value = getFunctionValue();
    }
    return __value;
  }

  
  /**
   * Calculates the value using related parameters.
   * 
   * @return value of defined function
   */
  public abstract double getFunctionValue();

  
  /**
   * Gets the default value of this function.
   * 
   * @return double default
   */
  public abstract double getDefaultValue();

  
  /**
   * Gets the internal minimum value represented by value of the function.
   * 
   * @return minimum internal value
   */
  public abstract double getSampleMin();

  
  /**
   * Gets the internal maximum value represented by value of the function.
   * 
   * @return maximum initerla value
   */
  public abstract double getSampleMax();

  
  /**
   * Gets a value of the function using the given sample location and without 
   * modifying internal parameter.
   *  
   * @param _sampleLocation location for the sample
   * @return value for given location on the function
   */
  public abstract double getSampleValue(double _sampleLocation);

  
  /**
   * Gets all parameters this function contains. The order of all elements
   * is as defined when creating the parameters.
   * 
   * @return Map of all parameters
   */
  public LinkedHashMap<String, Parameter> getParameters() {
    // A shallow copy is returned: adding or removing entries does not affect this function, but
    // the Parameter objects are shared.
    return new LinkedHashMap<String, Parameter>(localParameters);
  }

  
  /**
   * Gets a reference to a function parameter using the identifier.
   * 
   * @param _identifier unique identifier within this function
   * @return parameter
   */
  public Parameter getParameter(String _identifier) {
    return localParameters.get(_identifier);
  }
  
  
  /**
   * Adds a parameter to this function using the identifier.
   * 
   * @param _parameter parameter to be added
   */
  public void addParameter(Parameter _parameter) {
    // Parameters are keyed by identifier, so a parameter with the same identifier replaces the
    // earlier one while keeping its original position.
    localParameters.put(_parameter.getIdentifier(), _parameter);
  }

  
  /**
   * Removes a parameter from this function.
   * 
   * @param _identifier unique identifier within this function
   */
  public void removeParameter(String _identifier) {
    // remove parameter
    localParameters.remove(_identifier);
  }


  /**
   * Removes all parameter from this function.
   */
  public void clearParameter() {
    localParameters.clear();
  }

  
  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();

    builder.append(getClass().getSimpleName());

    if (!localParameters.isEmpty()) {
      builder.append(" [");

      boolean firstEntry = true;
      for (Parameter tmpParameter : localParameters.values()) {
        if (!firstEntry) {
          builder.append(",");
        }
        else {
          firstEntry = false;
        }
        builder.append(tmpParameter.getIdentifier());
        builder.append(":");
        builder.append(tmpParameter.getValue());
      }

      builder.append("]");
    }

    return builder.toString();
  }


  /**
   * Constructs a clone of this instance.
   * 
   * @return ValueFunction clone
   */
  @Override
  public abstract ValueFunction clone();


  
  /**
   * Compares two value function using their XML representation.
   * 
   * @param _other to be compared
   * @return true if the XML strings of both are equal
   */
  public <T extends ValueFunction> boolean equals(T _other) {
    // Equality depends on the exact XML text, so the order of parameters matters. This overload
    // does not override Object.equals.
    return JaxenUtil.toString(exportToXML()).equals(
        JaxenUtil.toString(_other.exportToXML()));
  }
  
}
