/*
 * Integer parameter domain that holds a current value with inclusive bounds and keeps lowerBound
 * <= value <= upperBound. Constructors store the value first and then call setBounds, which checks
 * the bounds against it, while setValue checks a new value against the stored bounds. Order is
 * Integer.compareTo, and getEnumeration always throws.
 */
package edu.kit.mcda.core.values.parameter;

import java.util.ArrayList;

public class IntegerDomain extends ParameterDomain<Integer> {
	
	private int value;
	private int lowerBound;
	private int upperBound;
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	/**
	 *  Constructor with default bounds
	 */
	public IntegerDomain(Integer _value) throws ParameterDomainException {
		super();
		
		// The value must be stored before setBounds runs, because setBounds tests the bounds
		// against this.value; a value of 5 gives bounds 4..6.
		this.value = _value;
		
		// Arbitrary bounds between value - 1 and value + 1
		setBounds(_value-1, _value+1);
	}
	
	/**
	 * Explicit constructor
	 * @param _value
	 * @param _lowerBound
	 * @param _upperBound
	 * @throws ParameterDomainException 
	 */
	public IntegerDomain(Integer _value, Integer _lowerBound, Integer _upperBound) throws ParameterDomainException {
		super();
		
		// Verify parameter
		if(_lowerBound > _value)
			throw new ParameterDomainException("Value specified before lower bound");
		// Both tests are strict, so a value equal to a bound passes: value 3 with bounds 3..7 is
		// accepted, and value 8 with the same bounds is rejected here.
		if(_upperBound < _value)
			throw new ParameterDomainException("Value specified after upper bound");
		this.value = _value;
		
		// Specify bounds
		setBounds(_lowerBound, _upperBound);
	}
	
	
	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	@Override
	public Integer getValue() {
		return this.value;
	}
	
	@Override
	public void setValue(Integer _value) throws ParameterDomainException {
		// Verify parameter
		if(this.lowerBound > _value)
			throw new ParameterDomainException("Value specified before lower bound");
		// Only the new value is checked and the bounds stay as they are, so with bounds 4..6
		// setValue(7) throws and value keeps its old content.
		if(this.upperBound < _value)
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set value
		this.value = _value;
	}

	@Override
	public Integer getLowerBound() {
		return this.lowerBound;
	}
	
	@Override
	public Integer getUpperBound() {
		return this.upperBound;
	}
	
	@Override
	public void setBounds(Integer _lowerBound, Integer _upperBound) throws ParameterDomainException {
		// Verify parameter
		if(_lowerBound > this.value)
			throw new ParameterDomainException("Value specified before lower bound");
		// Both fields are assigned only after both checks pass, so a rejected call leaves the old
		// bounds in place.
		if(_upperBound < this.value)
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set bounds
		this.lowerBound = _lowerBound;
		this.upperBound = _upperBound;
	}

	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	@Override
	public ArrayList<Integer> getEnumeration() throws ParameterDomainException {
		throw new ParameterDomainException("Domain enumeration not possible");
	}

	@Override
	public int compare(Integer _t1, Integer _t2) throws ParameterDomainException {
		// Natural integer order, independent of the bounds and the current value; the result is
		// -1, 0 or 1.
		return _t1.compareTo(_t2);
	}
}
