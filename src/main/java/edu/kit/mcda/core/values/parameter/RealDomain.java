/*
 * Double parameter domain that holds a current value with inclusive bounds and keeps lowerBound <=
 * value <= upperBound. Constructors store the value before calling setBounds, which checks the
 * bounds against it, while setValue checks a new value against the stored bounds. Order is
 * Double.compareTo, and getEnumeration always throws.
 */
package edu.kit.mcda.core.values.parameter;

import java.util.ArrayList;

public class RealDomain extends ParameterDomain<Double> {
	
	private double value;
	private double lowerBound;
	private double upperBound;
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	/**
	 *  Constructor with default bounds
	 */
	public RealDomain(Double _value) throws ParameterDomainException {
		super();
		
		// This must come before setBounds, which checks against this.value; a value of 2.5 yields
		// bounds 1.5..3.5.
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
	public RealDomain(Double _value, Double _lowerBound, Double _upperBound) throws ParameterDomainException {
		super();
		
		// Verify parameter
		if(_lowerBound > _value)
			throw new ParameterDomainException("Value specified before lower bound");
		// A value equal to a bound passes, so value 1.0 with bounds 1.0..2.0 is accepted.
		if(_upperBound < _value)
			throw new ParameterDomainException("Value specified after upper bound");
		this.value = _value;
		
		// Specify bounds
		setBounds(_lowerBound, _upperBound);
	}
	
	
	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	@Override
	public Double getValue() {
		return this.value;
	}
	
	@Override
	public void setValue(Double _value) throws ParameterDomainException {
		// Verify parameter
		if(this.lowerBound > _value)
			throw new ParameterDomainException("Value specified before lower bound");
		// With bounds 1.5..3.5, setValue(4.0) throws and the old value remains.
		if(this.upperBound < _value)
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set value
		this.value = _value;
	}

	@Override
	public Double getLowerBound() {
		return this.lowerBound;
	}
	
	@Override
	public Double getUpperBound() {
		return this.upperBound;
	}
	
	@Override
	public void setBounds(Double _lowerBound, Double _upperBound) throws ParameterDomainException {
		// Verify parameter
		if(_lowerBound > this.value)
			throw new ParameterDomainException("Value specified before lower bound");
		// The fields are assigned only after both checks pass, so a rejected call keeps the old
		// bounds.
		if(_upperBound < this.value)
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set bounds
		this.lowerBound = _lowerBound;
		this.upperBound = _upperBound;
	}

	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	@Override
	public ArrayList<Double> getEnumeration() throws ParameterDomainException {
		throw new ParameterDomainException("Domain enumeration not possible");
	}

	@Override
	public int compare(Double _t1, Double _t2) throws ParameterDomainException {
		// Double.compareTo ranks -0.0 below 0.0 and NaN above every other value, unlike the < and
		// > tests used for the bounds.
		return _t1.compareTo(_t2);
	}
}
