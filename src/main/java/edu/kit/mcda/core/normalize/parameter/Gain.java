/*
 * Parameter contract selecting an increasing or decreasing gain via the nested enum.
 */
package edu.kit.mcda.core.normalize.parameter;

public interface Gain {
	
	public static enum Type {
		INCREASING,
		DECREASING
	}

	public Type getGain();
	
	void setGain(Type gain);

}
