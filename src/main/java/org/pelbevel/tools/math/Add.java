/*
 * Stateless singleton "+" operator reached through getOperator; the two-argument form adds, and
 * the array form sums every element, giving 0.0 for an empty array.
 */
package org.pelbevel.tools.math;

public class Add extends Operator {

	private static Add	singleton = new Add();
	
	private Add() {
		
		super();
	}
	
	@Override
	public String getSymbol() {
		
		return "+";
	}
	
	@Override
	public double evaluate(double[] _parameters) {
		
		double __value = 0.0;
		
		for(double parameter: _parameters) {
			
			__value += parameter;
		}
		
		return __value;
	}
	
	@Override
	public double evaluate(double _parameter1, double _parameter2) {
		
		double __value = _parameter1 + _parameter2;
		
		return __value;
	}
	
	public static Add getOperator() {
		
		return singleton;
	}
}
