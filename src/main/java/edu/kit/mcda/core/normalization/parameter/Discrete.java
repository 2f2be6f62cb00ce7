package edu.kit.mcda.core.normalization.parameter;

/**
 * This interface defines the discrete property for normalisation classes.
 */
public interface Discrete {

    /**
     * Whether the normalisation works on discrete values.
     */
    boolean isDiscrete();
    void setDiscrete(boolean _discrete);

} // interface Discrete
