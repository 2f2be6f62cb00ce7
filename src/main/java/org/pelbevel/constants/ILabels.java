package org.pelbevel.constants;

/**
 * Provides frequently used label constants.
 */
public interface ILabels {
	/** Frequently used labels. */
	public static final String ZERO = "0";
	/**
	 * Labels are Strings, so compare them with equals(), not with the numeric zeros in IValues.
	 */
	public static final String ONE = "1";
}
