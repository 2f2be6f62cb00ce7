package edu.kit.mcda.core;

/**
 * Interface intended to denote identifier field.
 * 
 */
public interface Identifier {

	/**
	 * Return assigned identifier.
	 * 
	 * @return identifier string
	 */
	public String getIdentifier();

	/**
	 * Set _identifier.
	 * 
	 * @param _identifier
	 */
	public void setIdentifier(String _identifier);
}
