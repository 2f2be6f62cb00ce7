/*
 * Shared constants: zeros of each numeric type, time and length conversion factors, null and empty
 * values, one-character strings for punctuation, marker names, and SPACES, whose entry at index n
 * is a string of n spaces for n from 0 to 28. Several constants are aliases that hold the same
 * value under another name.
 */
package org.pelbevel.constants;

public interface IValues {
	/** Frequently used values. */
	public static final long ZERO_LONG = 0L;
	public static final int ZERO_INT = 0;
	public static final short ZERO_SHORT = (short)0;
	public static final byte ZERO_BYTE = (byte)0;
	public static final float ZERO_FLOAT = 0.0f;
	public static final double ZERO_DOUBLE = 0.0;
	/** Frequently used time values. */
	public static final long MILLISECONDS_PER_SECOND = 1000;	// 1000 ms / sec
	/**
	 * The MILLISECS names are short aliases holding the same values as the MILLISECONDS ones.
	 */
	public static final long MILLISECS_PER_SECOND = MILLISECONDS_PER_SECOND;
	public static final long SECONDS_PER_MINUTE = 60;			//   60 s / min
	public static final long MINUTES_PER_HOUR = 60;				//   60 min / h
	public static final long HOURS_PER_DAY = 24;				//   24 h / d
	/**
	 * Factors are long and built from smaller ones, e.g. 60 * 1000 = 60,000 ms per minute; being
	 * long, products with them are computed in long arithmetic.
	 */
	public static final long MILLISECONDS_PER_MINUTE = SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND;
	public static final long MILLISECS_PER_MINUTE = MILLISECONDS_PER_MINUTE;
	public static final long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * MINUTES_PER_HOUR;
	public static final long MILLISECONDS_PER_HOUR = SECONDS_PER_HOUR * MILLISECONDS_PER_SECOND;
	public static final long MILLISECS_PER_HOUR = MILLISECONDS_PER_HOUR;
	/**
	 * 24 * 3,600 = 86,400 seconds per day, times 1000 gives 86,400,000 ms on the next line.
	 */
	public static final long SECONDS_PER_DAY = HOURS_PER_DAY * SECONDS_PER_HOUR;
	public static final long MILLISECONDS_PER_DAY = SECONDS_PER_DAY * MILLISECONDS_PER_SECOND;
	public static final long MILLISECS_PER_DAY = MILLISECONDS_PER_DAY;

	public static final long METER_PER_KILOMETER = 1000;		// 1000 m / Km
	/** Frequently used null values. */
	public static final String NULL_STRING = null;
	/** Frequently used empty values. */
	public static final String EMPTY_STRING = "";
	/**
	 * A zero-length array has no elements to change, so one instance can serve every caller
	 * needing an empty array.
	 */
	public static final String[] EMPTY_STRING_ARRAY = {};
	/** Values like Strings defining characters. */
	public static final String SPACE = " ";
	public static final String LINEFEED = "\n";
	public static final String TAB = "\t";
	public static final String EQUAL = "=";
	public static final String COMMA = ",";
	public static final String DOT = ".";
	public static final String COLON = ":";
	public static final String SEMICOLON = ";";
	/**
	 * QUOTE and DOUBLE_QUOTE hold the same double-quote character; the backslash escapes it inside
	 * the literal.
	 */
	public static final String QUOTE = "\"";
	public static final String SINGLE_QUOTE = "'";
	public static final String DOUBLE_QUOTE = "\"";
	public static final String HASH = "#";
	public static final String AT = "@";
	public static final String DOLLAR = "$";
	public static final String CIRCUMFLEX = "^";
	public static final String SLASH = "/";
	/**
	 * Two characters in source, one in the value: the string is a single backslash.
	 */
	public static final String BACKSLASH = "\\";
	public static final String UNDERSCORE = "_";
	public static final String PLUS = "+";
	public static final String MINUS = "-";
	public static final String HYPHEN = "-";			// = MINUS
	public static final String STAR = "*";
	public static final String AMPERSAND = "&";
	public static final String QUESTION_MARK = "?";
	public static final String PIPE = "|";
	public static final String PERCENT = "%";
	public static final String BRACE_LEFT = "{";
	public static final String BRACE_RIGHT = "}";
	/**
	 * BRACKET_LEFT and BRACKET_RIGHT are round parentheses, the same as the BRACKET_ROUND pair;
	 * the curly pair repeats BRACE_LEFT and BRACE_RIGHT.
	 */
	public static final String BRACKET_LEFT = "(";
	public static final String BRACKET_RIGHT = ")";
	public static final String BRACKET_ROUND_LEFT = "(";
	public static final String BRACKET_ROUND_RIGHT = ")";
	public static final String BRACKET_SQUARE_LEFT = "[";
	public static final String BRACKET_SQUARE_RIGHT = "]";
	public static final String BRACKET_CURLY_LEFT = "{";
	public static final String BRACKET_CURLY_RIGHT = "}";
	public static final String BRACKET_ANGLE_LEFT = "<";
	public static final String BRACKET_ANGLE_RIGHT = ">";
	public static final String LESS_THAN = "<";
	public static final String GREATER_THAN = ">";
	/** Values for not known or not named. */
	public static final String NOT_NAMED = "NotNamed";
	public static final String UNKNOWN = "Unknown";
	/** Strings of spaces, the index being the number of spaces. */
	public static final String[] SPACES = {
			"",
			" ",
			"  ",
			"   ",
			"    ",
			"     ",
			"      ",
			"       ",
			"        ",
			"         ",
			"          ",
			"           ",
			"            ",
			"             ",
			"              ",
			"               ",
			"                ",
			"                 ",
			"                  ",
			"                   ",
			"                    ",
			"                     ",
			"                      ",
			"                       ",
			"                        ",
			"                         ",
			"                          ",
			"                           ",
			"                            "
	};
}
