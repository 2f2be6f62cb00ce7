package edu.kit.mcda.core.normalization.parameter;

/**
 * This interface defines the gain property for utility-function classes.
 */
public interface Gain {

    /**
     * Whether utility grows or falls with the input value.
     */
    enum Type {
        INCREASING,
        DECREASING
    }

    Type getGain();
    void setGain(Type _gain);

} // interface Gain
