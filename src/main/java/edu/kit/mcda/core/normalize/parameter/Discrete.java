/*
 * Parameter contract for a boolean discrete flag with getter and setter.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Discrete {
	
	boolean isDiscrete();

	void setDiscrete(boolean _discrete);

}
