/*
 * Bounds contract: a minimum, a maximum, and a setter returning a boolean.
 */
package edu.kit.mcda.core.math;

public interface Domain {
	public double getMinimum();
	public double getMaximum();
	public boolean setBounds(double _minimum, double _maximum);
}
