package edu.kit.mcda.core.constants;

import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.normalize.Sum;

/*
 * Defaults (class)
 * 
 * defines defaults for mcda-core module
 * 
 */

public abstract class Defaults
{
    
    /**
     * general purpose undefined string
     */
    public static final transient String UNDEFINED = "undefined";

    /**
     * general purpose undefined numeric value
     */
    public static final transient double UNDEFINED_VALUE = Double.NaN;
    
    /**
     * default weight
     */
    public static final transient double WEIGHT = 5;
    
    public static final transient double CRITERION_VALUE = 1;
    
    public static final transient int TIER = 1;
    
    public static final transient Sum NORMALIZATION_METHOD = new Sum();
    
    /**
     * Null means a criterion belongs to no group until one is assigned.
     */
    public static final transient CriterionGroup GROUP = null;
    
}
