/*
 * Generic base for a parameter's domain: it holds an identifier and a label and leaves the current
 * value, bounds, enumeration and two-argument compare to subclasses. The bound and relation
 * helpers are built on those abstract methods, and isBefore, isAfter, isEqual and compare(T) each
 * compare the argument against getValue().
 */
package edu.kit.mcda.core.values.parameter;

import java.util.ArrayList;

public abstract class ParameterDomain<T> {
	
	/**
	 * ParameterSet uses this identifier as the key to store and remove the domain.
	 */
	private String identifier;
	private String label;
	
	
	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	public String getIdentifier() {
		return this.identifier;
	}
	
	public void setIdentifier(String _identifier) {
		this.identifier = _identifier;
	}
	
	public String getLabel() {
		return this.label;
	}
	
	public void setLabel(String _label) {
		this.label = _label;
	}
	
	public abstract T getValue();
	public abstract void setValue(T _value) throws ParameterDomainException;
	
	public boolean hasLowerBound() {
		// True when getLowerBound returns non-null; IntegerDomain and RealDomain box primitive
		// fields, so they always report a bound.
		return (this.getLowerBound() != null);
	}
	public abstract T getLowerBound();
	
	public boolean hasUpperBound() {
		return (this.getUpperBound() != null);
	}
	public abstract T getUpperBound();
	
	public abstract void setBounds(T _lowerBound, T _upperBound) throws ParameterDomainException;
	
	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	public abstract ArrayList<T> getEnumeration() throws ParameterDomainException;
	
	public boolean isBefore(T _t) throws ParameterDomainException {
		// The argument comes first, so true means _t lies before the current value; for an
		// IntegerDomain holding 5, isBefore(3) is true.
		return (this.compare(_t, this.getValue()) < 0);
	}
	
	public boolean isAfter(T _t) throws ParameterDomainException {
		return (this.compare(_t, this.getValue()) > 0);
	}
	
	
	public boolean isEqual(T _t) throws ParameterDomainException {
		return (this.compare(_t, this.getValue()) == 0);
	}
	
	public int compare(T _t) throws ParameterDomainException {
		return this.compare(_t, this.getValue());
	}
	
	/**
	 * @param _t1
	 * @param _t2
	 * @return negative if _t1 < _t2, 0 if _t1 == _t2, positive if _t1 > _t2
	 * @throws ParameterDomainException 
	 */
	public abstract int compare(T _t1, T _t2) throws ParameterDomainException;
}
