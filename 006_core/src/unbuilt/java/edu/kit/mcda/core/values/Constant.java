/*
 * Value function that holds one double, set to 0 by initDefaults. Both getValue and getRawValue
 * return that double, and getValue ignores the global parameter set.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Constant extends AbstractValueFunction<Double> {
    private static final Logger log = LogManager.getLogger();

    private double value;

    /**
     * By the time this runs, the superclass constructor has already run its own private init
     * chain, so both chains have completed once the object is built.
     */
    public Constant() {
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
	value = 0;
    }

    @Override
    public double getValue(final ParameterSet _globalParameterSet) {
	return value;
    }

    @Override
    public Double getRawValue() {
	return value;
    }
}
