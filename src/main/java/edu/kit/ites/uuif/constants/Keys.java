/*
 * Holds the shared "default" key, the same text View uses as its fallback label language.
 */
package edu.kit.ites.uuif.constants;

public abstract class Keys {

	///////////////////////////////////////////////////////////////////////////
	// CONSTANTS
	///////////////////////////////////////////////////////////////////////////
	
	public static final transient String DEFAULT = "default";
}
