/*
 * Abstract base for value functions that evaluate to a double. The constructor runs preInit, init
 * and postInit in that order, and init creates the empty local parameter set. Subclasses supply
 * getValue, which receives a global parameter set, and getRawValue, which returns their stored
 * value of type T.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractValueFunction<T> {
    private static final Logger log = LogManager.getLogger();

    private ParameterSet localParameterSet;

    public AbstractValueFunction() {
	preInit();
	init();
	postInit();
    }

    private void preInit() {
    }

    private void init() {
	initDefaults();
    }

    private void postInit() {
    }

    private void initDefaults() {
	localParameterSet = new ParameterSet();
    }

    /**
     * Hands out a clone so callers cannot alter the stored set, which starts empty.
     */
    public ParameterSet getLocalParameterSet() {
	return localParameterSet.clone();
    }

    public abstract double getValue(ParameterSet _globalParameterSet);

    public abstract T getRawValue();
}
