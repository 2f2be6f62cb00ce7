/*
 * Base for value functions that turn a global ParameterSet into a double through getValue and also
 * expose a typed raw value through getRawValue. Each instance owns a local ParameterSet, created
 * during construction and only ever handed out as a copy.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import org.apache.log4j.Logger;

public abstract class AbstractValueFunction<T> {
	private static final Logger log = Logger
			.getLogger(AbstractValueFunction.class);
	private ParameterSet localParameterSet;

	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	public AbstractValueFunction() {
		// These three steps are private, so a subclass's own preInit, init and postInit never run
		// from here; subclasses call theirs after super().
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
		this.localParameterSet = new ParameterSet();
	}

	// #########################################################################
	// ### GETTERS & SETTERS ###################################################

	public ParameterSet getLocalParameterSet() {
		return this.localParameterSet.clone();
	}

	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	public abstract double getValue(ParameterSet _globalParameterSet);

	public abstract T getRawValue();
}
