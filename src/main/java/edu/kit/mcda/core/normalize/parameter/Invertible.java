/*
 * Parameter contract for the inverse flag; Unlimited uses it to mirror results around 0.5.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Invertible {
	
	boolean isInverse();

	void setInverse(boolean _inverse);
	
}
