/*
 * Parameter contract for a speed value; Unlimited's setter refuses zero and returns false.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Speed {
	
	double getSpeed();

	boolean setSpeed(double _speed);

}
