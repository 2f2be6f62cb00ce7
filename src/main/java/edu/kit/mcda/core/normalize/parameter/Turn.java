/*
 * Parameter contract for a turn point, which Unlimited maps to 0.5.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Turn {
	
	double getTurn();

	boolean setTurn(double _value);
	
}
