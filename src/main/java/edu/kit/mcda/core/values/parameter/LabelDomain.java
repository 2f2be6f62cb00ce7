/*
 * Enumerated domain over a fixed, ordered list of string labels, where list position sets the
 * order used by compare and the first and last labels act as bounds. The list is copied at
 * construction and must not be empty. The current value starts at the first label and can be moved
 * only to a listed label or to null. Bounds cannot be changed, and getEnumeration returns a copy
 * of the list.
 */
package edu.kit.mcda.core.values.parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * LabelDomain represents a non-numeric enumeration of labels. not arbitrary values!
 */
public class LabelDomain extends ParameterDomain<String> {
	
	private String value;
	/**
	 * Final and copied in the constructor, so later changes to the caller's list do not affect the
	 * domain.
	 */
	private final ArrayList<String> labels;
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	/**
	 * External constructor
	 * @param _labels
	 * @throws ParameterDomainException 
	 */
	public LabelDomain(String... _labels) throws ParameterDomainException {
		// The varargs are wrapped into a list and checked by the list constructor, so a call with
		// no labels throws.
		this(new ArrayList<String>(Arrays.asList(_labels)));
	}

	/**
	 * Default constructor
	 * @param _labels
	 * @throws ParameterDomainException 
	 */
	public LabelDomain(ArrayList<String> _labels) throws ParameterDomainException {
		super();

		// Verify input
		if(_labels == null)
			throw new ParameterDomainException("Parameter domain is null");
		if(_labels.size() < 1)
			throw new ParameterDomainException("Parameter domain requires at least one member");
		
		// Set labels
		this.labels = new ArrayList<>(_labels);
		
		// Set initial value
		this.value = this.labels.get(0);
	}

	
	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	@Override
	public String getValue() {
		return this.value;
	}
	
	@Override
	public void setValue(String _value) throws ParameterDomainException {
		// null is stored without a lookup; any other string must equal one of the listed labels.
		if(_value == null || this.labels.contains(_value))
			this.value = _value;
		else
			throw new ParameterDomainException("Value not in parameter domain");
	}

	@Override
	public String getLowerBound() {
		return this.labels.get(0);
	}
	
	@Override
	public String getUpperBound() {
		// With a single label, the lower and upper bound are the same label.
		return this.labels.get(this.labels.size() - 1);
	}
	
	@Override
	public void setBounds(String _lowerBound, String _upperBound) throws ParameterDomainException {
		throw new ParameterDomainException("Cannot set bounds on LabelDomain.");
	}

	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	@Override
	public ArrayList<String> getEnumeration() throws ParameterDomainException {		
		return new ArrayList<>(this.labels);
	}
	
	@Override
	public int compare(String _t1, String _t2) throws ParameterDomainException {
		// Both _t1 and _t2 must exist in the enumeration set...
		if(!this.labels.contains(_t1))
			throw new ParameterDomainException("Label " + _t1 + " not in domain");
		if(!this.labels.contains(_t2))
			throw new ParameterDomainException("Label " + _t2 + " not in domain");
		
		// Compare labels
		int __result;
		if(_t1.equals(_t2)) {
			__result = 0;
		} else {
			// The list is walked from its start, and whichever label is met first decides: -1 if
			// it is _t1, 1 if it is _t2. With Worst, Average, Best, compare("Worst","Best") meets
			// Worst first and gives -1, and compare("Best","Average") meets Average first and
			// gives 1. A label listed twice counts at its first position.
			__result = 0;
			String tmpLabel;
			for(Iterator<String> iter = this.labels.iterator(); iter.hasNext(); ) {
				tmpLabel = iter.next();
				if(tmpLabel.equals(_t1)) {
					__result = -1;
					break;
				}
				else if(tmpLabel.equals(_t2)) {
					__result = 1;
					break;
				}
			}
		}
		return __result;
	}
}
