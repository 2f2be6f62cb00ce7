/*
 * Collects string constants for building HTML text: element names, attribute names and a few
 * attribute values. Element names are upper case except style, which holds the same lower-case
 * text as the style attribute constant.
 */
package org.pelbevel.constants;

/**
 * Provides HTML constants.
 */
public interface IHTML {
	/** HTML element nodes. */
	public static final String HTML_HTML = "HTML";
	public static final String HTML_HEAD = "HEAD";
	public static final String HTML_TITLE = "TITLE";
	public static final String HTML_BODY = "BODY";
	/**
	 * Lower case unlike the other element names; HTML tag names are case-insensitive, so either
	 * form is valid markup.
	 */
	public static final String HTML_STYLE = "style";
	public static final String HTML_BREAK = "BR";
	public static final String HTML_BOLD = "B";
	public static final String HTML_EMPHASIZE = "EM";
	public static final String HTML_FONT = "FONT";
	public static final String HTML_HEADING1 = "H1";
	public static final String HTML_HEADING2 = "H2";
	public static final String HTML_HEADING3 = "H3";
	public static final String HTML_HEADING4 = "H4";
	public static final String HTML_HEADING5 = "H5";
	public static final String HTML_PARAGRAPH = "P";
	public static final String HTML_DIV = "DIV";
	/**
	 * LI names a list item element, used inside OL or UL.
	 */
	public static final String HTML_LIST = "LI";
	public static final String HTML_OLIST = "OL";
	public static final String HTML_ULIST = "UL";
	public static final String HTML_TABLE = "TABLE";
	public static final String HTML_TABLE_ROW = "TR";
	public static final String HTML_TABLE_CELL = "TD";
	public static final String HTML_TABLE_HEAD_CELL = "TH";
	/** HTML element attributes. */
	public static final String HTML_ATTRIBUTE_BORDER = "border";
	public static final String HTML_ATTRIBUTE_COLOR = "color";
	public static final String HTML_ATTRIBUTE_CLEAR = "clear";
	public static final String HTML_ATTRIBUTE_TYPE = "type";
	public static final String HTML_ATTRIBUTE_ALIGN = "align";
	public static final String HTML_ATTRIBUTE_VALIGN = "valign";
	public static final String HTML_ATTRIBUTE_CELLPADDING = "cellpadding";
	public static final String HTML_ATTRIBUTE_CELLSPACING = "cellspacing";
	public static final String HTML_ATTRIBUTE_STYLE = "style";
	/** HTML element attribute values. */
	public static final String VALUE_COLOR_RED = "#ff0000";
	public static final String VALUE_COLOR_GREEN = "#00ff00";
	public static final String VALUE_COLOR_BLUE = "#0000ff";
	
	/**
	 * An entity reference, not a character, so it only becomes a non-breaking space when the text
	 * is parsed as HTML.
	 */
	public static final String VALUE_NBSP = "&nbsp;";
}
