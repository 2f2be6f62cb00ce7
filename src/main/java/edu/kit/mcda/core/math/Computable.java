package edu.kit.mcda.core.math;

import java.util.LinkedHashMap;

/**
 * Interface for all objects that can be calculated with other instances of
 * the same type
 *
 * @param <T> the type the computations are performed with
 */

public interface Computable<T> extends Computation<T>, Domain {
	/**
	 * Returns a readable form of the value; Constant gives Double.toString of its number, for
	 * example "0.5".
	 */
	public String verbose();
	/**
	 * The parameter map is keyed by name; Constant ignores it and always returns its own value.
	 */
	public double evaluate(LinkedHashMap<String, String> _parameters);
}
