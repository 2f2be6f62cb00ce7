package edu.kit.mcda.core.normalization.parameter;

/**
 * This interface defines the turn property for normalisation classes.
 */
public interface Turn {

    /**
     * Turn value used by the normalisation function.
     */
    double getTurn();
    boolean setTurn(double _turn);

} // interface Turn
