/*
 * Value function whose raw value is an ordered map from String to Double; getRawValue hands back a
 * copy, so callers cannot change the stored entries, and getValue starts from a copy of the local
 * parameters.
 */
package edu.kit.mcda.core.values;

import edu.kit.mcda.core.values.parameter.ParameterSet;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class Map extends AbstractValueFunction<LinkedHashMap<String, Double>> {
	private static final Logger log = Logger.getLogger(Map.class);
	/**
	 * A LinkedHashMap keeps insertion order, and the copy made in getRawValue keeps that order
	 * too.
	 */
	private LinkedHashMap<String, Double> valueMap;

	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################
	
	public Map() {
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
		this.valueMap = new LinkedHashMap<String, Double>() ;
	}

	// #########################################################################
	// ### INTERFACE IMPLEMENTATION ############################################

	@Override
	public double getValue(ParameterSet _globalParameterSet) {
		// getLocalParameterSet returns a new set, so changes made to it here do not reach the
		// function's own parameters.
		ParameterSet parameterSet = getLocalParameterSet();
		
		if(!parameterSet.isEmpty())
		{
		}
		
		double __value = 0.0;		

		return __value;
	}

	@Override
	public LinkedHashMap<String, Double> getRawValue() {
		return new LinkedHashMap<>(this.valueMap);
	}

}
