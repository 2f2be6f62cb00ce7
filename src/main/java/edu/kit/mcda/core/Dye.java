package edu.kit.mcda.core;

import java.awt.Color;

/**
 * Interface intended to colour features.
 */
public interface Dye {

	/**
	 * @return assigned colour
	 */
	public Color getDye();

	/**
	 * Set _colour to object.
	 * 
	 * @param _colour
	 */
	public void setDye(Color _colour);

}
