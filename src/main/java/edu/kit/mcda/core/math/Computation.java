/*
 * Declares add, subtract, multiply and divide, each in four overloads: one operand against the
 * receiver, two operands, and varargs with or without a separate first operand. Calls with one or
 * two arguments resolve to the fixed-arity forms, since Java prefers them over varargs.
 */
package edu.kit.mcda.core.math;

public interface Computation<T> {
	public T add(T _c);
	public T add(T _c1, T _c2);
	public T add(T... _cs);
	public T add(T _c1, T... _cs); 

	public T subtract(T _c);
	public T subtract(T _c1, T _c2);
	public T subtract(T... _cs);
	public T subtract(T _c1, T... _cs);
	
	public T multiply(T _c);
	public T multiply(T _c1, T _c2);
	public T multiply(T... _cs);
	public T multiply(T _c1, T... _cs);
	
	public T divide(T _c);
	public T divide(T _c1, T _c2);
	public T divide(T... _cs);
	public T divide(T _c1, T... _cs);
}
