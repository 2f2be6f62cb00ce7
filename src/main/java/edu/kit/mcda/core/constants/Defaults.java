package edu.kit.mcda.core.constants;

import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.normalization.Proportional;

import java.util.UUID;

/**
 * Provides defaults for several classes.
 */
public abstract class Defaults {


    /** Default String replacement for undefined entities */
    public static final String UNDEFINED = "undefined";

    /** 
     * The default undefined value.
     * It is NaN, so:
     * - Unavoidably, Double.NaN != Defaults.UNDEFINED_VALUE
     * - UNDEFINED_VALUE can only be checked using Double.isNaN(..)
     */
    public static final double UNDEFINED_VALUE = Double.NaN;
    
    /** The default weight for a criterion. */
    public static final double WEIGHT = 5.0;
    
    /** The minimum importance for a criterion. */
    public static final double IMPORTANCE_MINIMUM = 0.0;
    
    /** The maximum importance for a criterion. */
    public static final double IMPORTANCE_MAXIMUM = 10.0;
    
    /** The default no description String representation. */
    public static final String NO_DESCRIPTION = "No description";
    
    /** The default language. */
    public static final String LANGUAGE_KEY = "default";
    
    /** The default value for a criterion. */
    public static final double CRITERION_VALUE = 1.0;
    
    /** The default qualitative value's tier. */
    public static final int TIER = 1;
    
    /** The default normalization method for the evaluation. */
    public static final Proportional NORMALIZATION_METHOD = new Proportional();
    
    /** The default criterion group. */
    public static final CriterionGroup GROUP = null;
        
    /** The default ensemble set size. */
    public static final int ENSEMBLE_SET_SIZE = 1000;
    
    /** The default weight set's id */
    public static final transient String WEIGHTING_SET_ID = UUID.randomUUID().toString();
    
    /** The default weight set's label */
    public static final transient String WEIGHTING_SET_LABEL = "Default";

}
