package edu.kit.mcda.core.constants;

/**
 * Provides keys shared by several classes.
 */
public abstract class Keys {

    /** The default key. */
    public static final transient String DEFAULT = "default";

}
