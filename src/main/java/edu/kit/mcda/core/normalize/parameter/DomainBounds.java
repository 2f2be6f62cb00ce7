/*
 * Parameter contract for a lower and upper domain bound, set together.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface DomainBounds {

	double getDomainMinimum();
	
	double getDomainMaximum();

	boolean setDomainBounds(double _minimum, double _maximum);

}
