/*
 * Ordered collection of parameter domains keyed by each domain's identifier, kept in a
 * LinkedHashMap so iteration follows insertion order. clone copies the map but not the domains, so
 * a clone and its source share the same domain objects.
 */
package edu.kit.mcda.core.values.parameter;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

public class ParameterSet {
	private static final Logger log = Logger.getLogger(ParameterSet.class);
	private LinkedHashMap<String,ParameterDomain> parameterMap;
	
	public ParameterSet() {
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
		this.parameterMap = new LinkedHashMap<>();
	}

	public void add(ParameterDomain _parameter) {
		// A domain whose identifier is already present replaces the earlier entry but keeps that
		// entry's original position.
		this.parameterMap.put(_parameter.getIdentifier(), _parameter);
	}
	
	public void remove(ParameterDomain _parameter) {
		this.remove(_parameter.getIdentifier());
	}
	
	public void remove(String _identifier) {
		this.parameterMap.remove(_identifier);
	}
	
	public void clear() {
		this.parameterMap.clear();
	}
	
	public ParameterDomain get() {
		// Returns the domain added first; on an empty set the iterator throws
		// NoSuchElementException.
		return this.parameterMap.values().iterator().next();
	}
	
	public ParameterDomain get(String _identifier) {
		return this.parameterMap.get(_identifier);
	}
	
	public boolean contains(String _identifier) {
		return this.parameterMap.containsKey(_identifier);
	}
	
	
	public boolean isEmpty() {
		return this.parameterMap.isEmpty();
	}
	
	@Override
	public ParameterSet clone() {
		ParameterSet __clone = new ParameterSet();
		__clone.parameterMap = new LinkedHashMap<>(this.parameterMap);
		return __clone;
	}
}
