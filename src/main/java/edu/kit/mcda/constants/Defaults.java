package edu.kit.mcda.constants;

import edu.kit.mcda.core.normalization.Proportional;

import java.awt.Dimension;

/**
 * Class holding default values by model, functionality, etc.
 *
 */
public abstract class Defaults {

    /**
     * Number of sampling (data) points.
     */
    public static final int NUMBER_SAMPLE_POINTS = 501;

    /**
     * Label for undefined.
     */
    public static final String UNDEFINED = "undefined";

    /**
     * Initial tier amount.
     */
    public static final int TIER = 1;

    /**
     * Min amount of alternatives.
     */
    public static final int ALTERNATIVES_MINIMUM_COUNT = 2;

    /**
     * Min amount of criteria.
     */
    public static final int CRITERIA_MINIMUM_COUNT = 2;

    /**
     * Preferred dimension of each windows.
     */
    public static final Dimension PREFERRED_SIZE = new Dimension(600, 400);

    /**
     * Delay to disable tool tip.
     */
    public static final int TOOL_TIP_DISMIS_DELAY = 10000;

    /**
     * Standard normalization method (UUIF).
     * <p>
     * When adding custom methods please update the class path.
     */
    public static final Proportional NORMALIZATION_METHOD = new Proportional();

    /**
     * Standard normalization class (UUIF).
     */
    public static final Class NORMALIZATION_CLASS = Proportional.class;



}
