/*
 * Holds parameter domains keyed by each domain's identifier, in insertion order. Adding a domain
 * whose identifier is already present replaces the stored entry but keeps its original position,
 * and removal works either by domain or by identifier.
 */
package edu.kit.mcda.core.values.parameter;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ParameterSet {

	private static final Logger log = LogManager.getLogger();
	
	private LinkedHashMap<String, ParameterDomain> parameterMap;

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
		parameterMap = new LinkedHashMap<>();
	}
	
	public void add(ParameterDomain _parameter) {
		parameterMap.put(_parameter.getIdentifier(), _parameter);
	}
	
	public void remove (ParameterDomain _parameter) {
		remove(_parameter.getIdentifier());
	}
	
	public void remove (String _identifier) {
		parameterMap.remove(_identifier);
	}
	
	public void clear() {
		parameterMap.clear();
	}
	
	/**
	 * Returns the earliest inserted domain still present; on an empty set the iterator throws
	 * NoSuchElementException.
	 */
	public ParameterDomain get() {
		return parameterMap.values().iterator().next();
	}
	
	public ParameterDomain get(String _identifier) {
		return parameterMap.get(_identifier);
	}
	
	public boolean contains(String _identifier) {
		return parameterMap.containsKey(_identifier);
	}
	
	public boolean isEmpty() {
		return parameterMap.isEmpty();
	}
	
	@Override
	public ParameterSet clone() {
		ParameterSet clone = new ParameterSet();
		// The copy has its own map, so adding or removing in one set does not affect the other,
		// but both maps refer to the same domain objects.
		clone.parameterMap = new LinkedHashMap<>(parameterMap);
		
		return clone;
	}
	
	
	
}
