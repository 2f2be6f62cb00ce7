/*
 * Abstract Computable over its own type, holding a name-to-double map; the constructor runs
 * preInit, init and postInit in order, and init delegates to initDefaults.
 */
package edu.kit.mcda.core.math;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public abstract class Map implements Computable<Map>{
	private static final Logger log = Logger.getLogger(Map.class);
	private LinkedHashMap<String, Double> map;
	
	public Map() {
		super();
		this.preInit();
		this.init();
		this.postInit();
	}
	
	private void preInit() {
		
	}
	
	private void init() {
		this.initDefaults();
	}
	
	private void postInit() {
		
	}
	
	private void initDefaults() {
		
	}
	
	public static void main(String[] _args) {
		
	}
}
