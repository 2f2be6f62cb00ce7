/*
 * Declares an abstract Computable over itself that carries a string-keyed map of doubles.
 * Construction runs preInit, init and postInit in that order, and init delegates to initDefaults;
 * every hook has an empty body.
 */
package edu.kit.mcda.core.math;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class Map implements Computable<Map> {

    // ========================================================================
    // [Class variables]

    private static final Logger LOG = LogManager.getLogger();

    // ========================================================================
    // [Instance variables]

    private LinkedHashMap<String, Double> map;

    // ========================================================================

    public Map() {

        // These hooks are private, so subclasses cannot override them, and a subclass constructor
        // runs this sequence first through the implicit super() call.
        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {

        initDefaults();
    }

    private void postInit() {}

    // ========================================================================
    // [Init methods]

    private void initDefaults() {}

    // ========================================================================
    // [Other methods]

    public static void main(String[] _args) {}

    // ========================================================================

}
