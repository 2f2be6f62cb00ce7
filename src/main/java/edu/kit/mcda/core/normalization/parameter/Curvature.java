package edu.kit.mcda.core.normalization.parameter;

/**
 * This interface defines the curvature property for normalisation classes.
 */
public interface Curvature {

    /**
     * Curvature value used by the normalisation function.
     */
    double getCurvature();
    /**
     * Returns whether the curvature value was accepted.
     */
    boolean setCurvature(double _curvature);

} // interface Curvature
