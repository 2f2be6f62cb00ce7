/*
 * Date-time parameter domain that holds a current LocalDateTime with inclusive bounds and keeps
 * lowerBound <= value <= upperBound through isAfter and isBefore checks. Constructors store the
 * value and then call setBounds, which checks the bounds against it, while setValue checks a new
 * value against the current bounds. Order is LocalDateTime.compareTo, and getEnumeration always
 * throws.
 */
package edu.kit.mcda.core.values.parameter;

import java.time.LocalDateTime;
import java.time.Month;
import java.util.ArrayList;

public class TimeDomain extends ParameterDomain<LocalDateTime> {
	
	private LocalDateTime value;
	private LocalDateTime lowerBound;
	private LocalDateTime upperBound;
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	/**
	 *  Constructor with default bounds
	 */
	public TimeDomain(LocalDateTime _value) throws ParameterDomainException {
		super();
		
		// The value is set before setBounds runs, because setBounds checks the bounds against
		// this.value. The upper bound is the clock time at construction, so a value later than
		// that makes this constructor throw.
		this.value = _value;
		
		// Arbitrary bounds between the start of year 0 and now
		setBounds(LocalDateTime.of(0, Month.JANUARY, 1, 0, 0), LocalDateTime.now());
	}
	
	/**
	 * Explicit constructor
	 * @param _value
	 * @param _lowerBound
	 * @param _upperBound
	 * @throws ParameterDomainException 
	 */
	public TimeDomain(LocalDateTime _value, LocalDateTime _lowerBound, LocalDateTime _upperBound) throws ParameterDomainException {
		super();
		
		// Verify parameter
		if(_lowerBound.isAfter(_value))
			throw new ParameterDomainException("Value specified before lower bound");
		// isAfter and isBefore are strict, so a value equal to either bound is accepted.
		if(_upperBound.isBefore(_value))
			throw new ParameterDomainException("Value specified after upper bound");
		this.value = _value;
		
		// Specify bounds
		setBounds(_lowerBound, _upperBound);
	}
	
	
	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	@Override
	public LocalDateTime getValue() {
		return this.value;
	}
	
	@Override
	public void setValue(LocalDateTime _value) throws ParameterDomainException {
		// Verify parameter
		if(this.getLowerBound().isAfter(_value))
			throw new ParameterDomainException("Value specified before lower bound");
		// The bounds are read through the getters; a value past the upper bound is rejected and
		// the old value is kept.
		if(this.getUpperBound().isBefore(_value))
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set value
		this.value = _value;
	}

	@Override
	public LocalDateTime getLowerBound() {
		return this.lowerBound;
	}
	
	@Override
	public LocalDateTime getUpperBound() {
		return this.upperBound;
	}
	
	@Override
	public void setBounds(LocalDateTime _lowerBound, LocalDateTime _upperBound) throws ParameterDomainException {
		// Verify parameter
		if(_lowerBound.isAfter(this.value))
			throw new ParameterDomainException("Value specified before lower bound");
		// Both bounds are assigned only after both checks pass.
		if(_upperBound.isBefore(this.value))
			throw new ParameterDomainException("Value specified after upper bound");
		
		// Set bounds
		this.lowerBound = _lowerBound;
		this.upperBound = _upperBound;
	}

	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	@Override
	public ArrayList<LocalDateTime> getEnumeration() throws ParameterDomainException {
		throw new ParameterDomainException("Domain enumeration not possible");
	}

	@Override
	public int compare(LocalDateTime _t1, LocalDateTime _t2) throws ParameterDomainException {
		// Chronological order, independent of the bounds.
		return _t1.compareTo(_t2);
	}
}
