package edu.kit.mcda.core.normalization.parameter;

/**
 * This interface defines the speed property for normalisation classes.
 */
public interface Speed {

    /**
     * Speed value used by the normalisation function.
     */
    double getSpeed();
    boolean setSpeed(double _speed);

} // interface Speed
