package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Description: Default implementation of a boolean parameter
 */
public class BooleanParameter extends Parameter<Boolean> {

    // base log
    private static final transient Logger log = LogManager.getLogger();

	/**
	 * Default constructor
	 */
	public BooleanParameter() {
	}

	/**
	 * Creates a parameter with the given identifier and value.
	 * 
	 * @param _identifier the parameter's name
	 * @param _value the parameter's value
	 */
	public BooleanParameter(final String _identifier, final boolean _value) {
		// The OutOfBoundsException is printed rather than propagated, so a rejected value leaves
		// the parameter without that value.
		super(_identifier);
		try {
			this.setValue(_value);
		} catch (OutOfBoundsException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public boolean isValid(Boolean _value) {
		// Every Boolean value is accepted, because a boolean has no range to check.
		boolean valid = true;
		
		
		return valid;
	}

	@Override
	public boolean isValid(Boolean _lowerBound, Boolean _upperBound, Boolean _value) {
		boolean valid = true;
		// TODO implement method
		return valid;
	}
	
	/**
     * Refer to superclass for additional information
     */
    @Override
    public void importTypedFromXML(final Element _masterNode) {
        try {
          // A missing or unreadable "value" node is only logged, and the previous value stays in
          // place.
          boolean value = JaxenUtil.getNodeValueBoolean(_masterNode, "value");
          this.setValue(value);
        } catch (Exception e) {
          log.error("Failed to import value", e);
        }
    }

    /**
     * Refer to superclass for additional information
     */
    @Override
    public void exportTypedToXML(final Element _masterNode) {
      JaxenUtil.addNode(_masterNode, "value", this.getValue());
    }
}
