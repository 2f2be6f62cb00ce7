/*
 * Value function whose result is a single stored double, which getValue returns unchanged whatever
 * global parameters are passed and which getRawValue returns boxed.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import org.apache.log4j.Logger;

public class Constant extends AbstractValueFunction<Double> {	
	private static final Logger log = Logger.getLogger(Constant.class);
	private double value;
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################
	
	public Constant() {
		// super() first sets up the local ParameterSet, and then this class's private init chain
		// sets value to 0.
		super();
		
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
		this.value = 0 ;
	}
	
	
	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################
	
	@Override
	public double getValue(ParameterSet _globalParameterSet) {
		return this.value;
	}

	@Override
	public Double getRawValue() {
		return this.value;
	}

}
