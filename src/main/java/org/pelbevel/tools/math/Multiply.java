/*
 * Singleton "*" operator reached through getOperator; the two-argument form multiplies, and the
 * array form multiplies every element starting from 1.0, so an empty array gives 1.0.
 */
package org.pelbevel.tools.math;

public class Multiply extends Operator {

	private static Multiply	singleton = new Multiply();
	
	private Multiply() {
		
		super();
	}
	
	@Override
	public String getSymbol() {
		
		return "*";
	}
	
	@Override
	public double evaluate(double[] _parameters) {
		
		double __value = 1.0;
		
		for(double parameter: _parameters) {
			
			__value *= parameter;
		}
		
		return __value;
	}
	
	@Override
	public double evaluate(double _parameter1, double _parameter2) {
		
		double __value = _parameter1 * _parameter2;
		
		return __value;
	}
	
	public static Multiply getOperator() {
		
		return singleton;
	}
}
