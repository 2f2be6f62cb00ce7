/*
 * Value function over an insertion-ordered map from string keys to doubles, which starts empty.
 * getValue reads a clone of the inherited local parameter set and returns a double. getRawValue
 * hands out the map.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Map extends AbstractValueFunction<LinkedHashMap<String, Double>> {
    private static final Logger log = LogManager.getLogger();

    private LinkedHashMap<String, Double> valueMap;

    public Map() {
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
	valueMap = new LinkedHashMap<String, Double>();
    }

    @Override
    public double getValue(final ParameterSet _globalParameterSet) {
	// Works on the clone returned by the superclass, so nothing done here can alter the stored
	// local set.
	final ParameterSet parameterSet = getLocalParameterSet();
	if (!parameterSet.isEmpty()) {
	}
	final double __value = 0;
	return __value;
    }

    @Override
    public LinkedHashMap<String, Double> getRawValue() {
	// Copies the map so that a caller who adds or removes entries leaves the stored map unchanged.
	// The Double values are shared, which costs nothing because Double is immutable.
	return new LinkedHashMap<String, Double>(valueMap);
    }
}
