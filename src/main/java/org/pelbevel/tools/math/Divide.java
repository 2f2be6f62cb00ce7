/*
 * Singleton "/" operator reached through getOperator; both forms use plain double division, so
 * dividing by zero gives infinity or NaN, and the array form reads only its first two elements and
 * throws with fewer.
 */
package org.pelbevel.tools.math;

public class Divide extends Operator {

	private static Divide	singleton = new Divide();
	
	private Divide() {
		
		super();
	}
	
	@Override
	public String getSymbol() {
		
		return "/";
	}
	
	@Override
	public double evaluate(double[] _parameters) {
		
		double 	__value = _parameters[0] / _parameters[1];
		
		return __value;
	}
	
	@Override
	public double evaluate(double _parameter1, double _parameter2) {
		
		double __value = _parameter1 / _parameter2;
		
		return __value;
	}
	
	public static Divide getOperator() {
		
		return singleton;
	}
}
