/*
 * Parameter contract for a curvature value whose setter reports success.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Curvature {
	
	double getCurvature();
	
	boolean setCurvature(double _curvature);
	
}
