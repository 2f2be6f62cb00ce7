/*
 * Holds the fallback help message for languages that have no help text.
 */
package edu.kit.ites.uuif.constants;

public abstract class Defaults {

	public static final String HELP_TEXT = "No help available in this language.";
}
