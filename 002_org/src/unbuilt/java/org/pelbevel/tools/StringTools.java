/*
 * Static helpers for String arrays and strings: membership tests, array editing, joining to text,
 * and padding or splicing. The shorter overloads fill in defaults (case-sensitive, comma separator
 * and so on) and forward to the fullest overload, so each group's behaviour sits in one method.
 * Array editors copy the members into an ArrayList, change it and return a fresh array, leaving
 * the argument array unchanged. Every toString variant converts its members to strings and ends in
 * the String[] joiner. The class holds no state; main prints one membership check and runs a regex
 * demo.
 */
package org.pelbevel.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTools
{
	/**
	 * Private constructor: every member is static, so the class is not instantiated.
	 */
	private StringTools()
	{
	}



	//<editor-fold defaultstate="collapsed" desc="membership">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// membership
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Checks in case-sensitive mode.
	 *
	 *
	 * @param _value
	 * @param _expression
	 */
	public static boolean contains(String _value, String _expression)
	{
		return contains(_value, _expression, false);
	}

	/**
	 *
	 * @param _value
	 * @param _expression
	 * @param _ignoreCase
	 */
	public static boolean contains(String _value, String _expression, boolean _ignoreCase)
	{
		String __value = null;
		String __expression = null;

		// With ignoreCase both sides are lowered with the default locale before the substring
		// test, so "Noble gases" contains "NOBLE".
		if (_ignoreCase) {
			__value = _value.toLowerCase();
			__expression = _expression.toLowerCase();
		}
		else {
			__value = _value;
			__expression = _expression;
		}

		boolean __found = false;
		// indexOf finds an occurrence anywhere; an empty expression is found at index 0, so it
		// matches every value.
		if (__value.indexOf(__expression) != -1) {
			__found = true;
		}

		return __found;
	}

	/**
	 * Checks in case-sensitive mode.
	 *
	 * @param _values
	 * @param _expression
	 */
	public static boolean contains(String[] _values, String _expression)
	{
		return contains(_values, _expression, false);
	}

	/**
	 *
	 * @param _values
	 * @param _expression
	 * @param _ignoreCase
	 */
	public static boolean contains(String[] _values, String _expression, boolean _ignoreCase)
	{
		boolean __found = false;
		// Stops at the first member that contains the expression; an empty array gives false.
		for (String tmpValue : _values) {
			if (contains(tmpValue, _expression, _ignoreCase)) {
				__found = true;
				break;
			}

		}

		return __found;
	}





	/**
	 * Checks in case-sensitive mode.
	 *
	 * @param _members
	 * @param _testMember
	 * @return true iff string is exact member in array
	 */
	public static boolean isMember(String[] _members, String _testMember)
	{
		return isMember(_members, _testMember, false);
	}

	/**
	 *
	 * @param _members
	 * @param _testMember
	 * @param _ignoreCase
	 * @return true iff string is exact member in array modulo upper/lowercase settings
	 */
	public static boolean isMember(String[] _members, String _testMember, boolean _ignoreCase)
	{
		return (find(_members, _testMember, _ignoreCase) != -1);
	}

	/**
	 * Checks in case-sensitive mode.
	 *
	 * @param _members
	 * @param _testMember
	 */
	public static int find(String[] _members, String _testMember)
	{
		return find(_members, _testMember, false);
	}

	/**
	 *
	 * @param _members
	 * @param _testMember
	 * @param _ignoreCase
	 */
	public static int find(String[] _members, String _testMember, boolean _ignoreCase)
	{
		int __index = 0;

		if (_ignoreCase) {
			// Linear scan for an exact whole-string match, with the test member lowered again on
			// each step; both loops stop at the first hit, so with duplicates the lowest index is
			// returned.
			while (__index < _members.length && !_members[__index].toLowerCase().equals(_testMember.toLowerCase()))
				__index++;
		}
		else {
			while (__index < _members.length && !_members[__index].equals(_testMember))
				__index++;
		}

		// Running off the end means no match; -1 is the not-found marker that isMember tests for.
		if (__index == _members.length) {
			__index = -1;
		}

		return __index;
	}





	/**
	 * Returns the index of the longest member, or -1 for an empty array; the strict comparison
	 * keeps the earliest on ties, so {"ab","cd","e"} gives 0.
	 */
	public static int longest(String[] _values)
	{
		int __longestIndex = -1;
		int length = -1;

		for (int index = 0; index < _values.length; index++) {
			if (_values[index].length() > length) {
				__longestIndex = index;
				length = _values[index].length();
			}
		}

		return __longestIndex;
	}





	/**
	 * Append.
	 *
	 * @param _members
	 * @param _memberToAppend
	 * @return array
	 */
	public static String[] append(String[] _members, String _memberToAppend)
	{
		return append(_members, new String[] { _memberToAppend });
	}

	/**
	 * Append.
	 *
	 * @param _members
	 * @param _membersToAppend
	 * @return array
	 */
	public static String[] append(String[] _members, String[] _membersToAppend)
	{
		// Order is members first, then the appended ones, with duplicates kept.
		ArrayList<String> list = new ArrayList(Arrays.asList(_members));
		list.addAll(Arrays.asList(_membersToAppend));

		String[] __array = new String[list.size()];
		list.toArray(__array);

		return __array;
	}





	/**
	 * Append and form as set.
	 *
	 * @param _members
	 * @param _memberToAppend
	 * @return array
	 */
	public static String[] appendToSet(String[] _members, String _memberToAppend)
	{
		return appendToSet(_members, new String[] { _memberToAppend });
	}

	/**
	 * Append and form as set.
	 *
	 * @param _members
	 * @param _membersToAppend
	 * @return array
	 */
	public static String[] appendToSet(String[] _members, String[] _membersToAppend)
	{
		// Only incoming members are checked against the list, including ones added earlier in this
		// call, while duplicates already in _members stay: {"a","a"} plus {"a","b","b"} gives
		// {"a","a","b"}.
		ArrayList<String> list = new ArrayList(Arrays.asList(_members));

		for (String memberToAppend : _membersToAppend) {
			if (!list.contains(memberToAppend)) {
				list.add(memberToAppend);
			}
		}

		String[] __array = new String[list.size()];
		list.toArray(__array);

		return __array;
	}





	/**
	 * Removes one occurrence per listed value, see the array overload.
	 */
	public static String[] remove(String[] _members, String _memberToRemove)
	{
		return remove(_members, new String[]{_memberToRemove});
	}

	public static String[] remove(String[] _members, String[] _membersToRemove)
	{
		ArrayList<String> list = new ArrayList(Arrays.asList(_members));

		for (String memberToRemove : _membersToRemove) {
			// ArrayList.remove drops only the first equal element, so {"a","b","a"} minus "a"
			// gives {"b","a"}; a value not present is ignored.
			list.remove(memberToRemove);
		}

		String[] __array = new String[list.size()];
		list.toArray(__array);

		return __array;
	}





	/**
	 * Unlike remove, these drop every occurrence by delegating to removeFromSet.
	 */
	public static String[] removeAll(String[] _members, String _memberToRemove)
	{
		return removeFromSet(_members, new String[]{_memberToRemove});
	}

	public static String[] removeAll(String[] _members, String[] _membersToRemove)
	{
		return removeFromSet(_members, _membersToRemove);
	}




	/**
	 *
	 * @param _members
	 * @param _memberToRemove
	 * @return array
	 */
	public static String[] removeFromSet(String[] _members, String _memberToRemove)
	{
		return removeFromSet(_members, new String[] { _memberToRemove });
	}

	/**
	 *
	 * @param _members
	 * @param _membersToRemove
	 * @return array
	 */
	public static String[] removeFromSet(String[] _members, String[] _membersToRemove)
	{
		ArrayList<String> list = new ArrayList(Arrays.asList(_members));
		// removeAll drops every element equal to any listed value: {"a","b","a"} minus {"a"} gives
		// {"b"}.
		list.removeAll(Arrays.asList(_membersToRemove));

		String[] __array = new String[list.size()];
		list.toArray(__array);

		return __array;
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="string output">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// string output
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static <T> String toString(T[] _members)
	{
		// Array joiners default to a comma followed by a line break; passing only a separator
		// turns the line breaks off.
		return toString(_members, true);
	}

	public static <T> String toString(T[] _members, boolean _linefeed)
	{
		return toString(_members, ",", _linefeed);
	}

	public static <T> String toString(T[] _members, String _separator)
	{
		return toString(_members, _separator, false);
	}

	public static <T> String toString(T[] _members, String _separator, boolean _linefeed)
	{
		String[] convertedMembers = new String[_members.length];
		for (int index = 0; index < _members.length; index++) {
			// Each member's own toString is used, so the text depends on the element type.
			convertedMembers[index] = _members[index].toString();
		}

		// The converted array is a String[], so this call resolves to the String[] joiner rather
		// than back to this generic method.
		return toString(convertedMembers, _separator, _linefeed);
	}





	public static String toString(int[] _members)
	{
		return toString(_members, true);
	}

	public static String toString(int[] _members, boolean _linefeed)
	{
		return toString(_members, ",", _linefeed);
	}

	public static String toString(int[] _members, String _separator)
	{
		return toString(_members, _separator, false);
	}

	public static String toString(int[] _members, String _separator, boolean _linefeed)
	{
		String[] convertedMembers = new String[_members.length];
		for (int index = 0; index < _members.length; index++) {
			convertedMembers[index] = Integer.toString(_members[index]);
		}

		return toString(convertedMembers, _separator, _linefeed);
	}





	public static String toString(double[] _members)
	{
		return toString(_members, true);
	}

	public static String toString(double[] _members, boolean _linefeed)
	{
		return toString(_members, ",", _linefeed);
	}

	public static String toString(double[] _members, String _separator)
	{
		return toString(_members, _separator, false);
	}

	public static String toString(double[] _members, String _separator, boolean _linefeed)
	{
		String[] convertedMembers = new String[_members.length];
		for (int index = 0; index < _members.length; index++) {
			// Double.toString gives forms such as "1.0", and switches to "1.0E10" style for large
			// values.
			convertedMembers[index] = Double.toString(_members[index]);
		}

		return toString(convertedMembers, _separator, _linefeed);
	}





	public static String toString(String[] _members)
	{
		return toString(_members, true);
	}

	public static String toString(String[] _members, boolean _linefeed)
	{
		return toString(_members, ",", _linefeed);
	}

	public static String toString(String[] _members, String _separator)
	{
		return toString(_members, _separator, false);
	}

	public static String toString(String[] _members, String _separator, boolean _linefeed)
	{
		StringBuilder builder = new StringBuilder();
		for (String member : _members) {
			// A separator is written only once the builder holds text, so leading empty members
			// add nothing: {"", "b"} joins to "b". With linefeed the break follows the separator,
			// so {"a","b"} gives "a,\nb".
			if (builder.length() > 0) {
				builder.append(_separator);
				if (_linefeed) {
					builder.append("\n");
				}
			}
			builder.append(member);
		}

		return builder.toString();
	}





	public static <K, V> String toString(Map<K, V> _members)
	{
		return toString(_members, true);
	}

	public static <K, V> String toString(Map<K, V> _members, boolean _linefeed)
	{
		// Map joiners default to a semicolon; unlike the array joiners, the separator-only
		// overload keeps line breaks on.
		return toString(_members, ";", _linefeed);
	}

	public static <K, V> String toString(Map<K, V> _members, String _separator)
	{
		return toString(_members, _separator, true);
	}

	public static <K, V> String toString(Map<K, V> _members, String _separator, boolean _linefeed)
	{
		String[] convertedMembers = new String[_members.size()];
		int index = 0;
		for (Map.Entry<K, V> entry : _members.entrySet()) {
			// Each entry becomes "(key,value)" in the map's iteration order, using the key's and
			// value's own toString.
			convertedMembers[index] = "(" + entry.getKey().toString() + "," + entry.getValue().toString() + ")";
			index++;
		}

		return toString(convertedMembers, _separator, _linefeed);
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="manipulation">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// manipulation
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static String pad(int pPadLength)
	{
		return pad("", pPadLength, " ");
	}

	public static String pad(String pInput, int pPadLength)
	{
		return pad(pInput, pPadLength, " ");
	}





	public static String pad(int pPadLength, char pChar)
	{
		return pad("", pPadLength, pChar);
	}

	public static String pad(String pInput, int pPadLength, char pChar)
	{
		return pad(pInput, pPadLength, String.valueOf(pChar));
	}





	public static String pad(int pPadLength, String pSequence)
	{
		return pad("", pPadLength, pSequence);
	}

	public static String pad(String pInput, int pPadLength, String pSequence)
	{
		StringBuilder builder = new StringBuilder(pInput);

		// Appends whole copies of the sequence until the target is reached, then cuts to exactly
		// pPadLength, which also shortens longer input: pad("x", 4, "ab") builds "xabab" and
		// returns "xaba", and pad("abcdef", 3) returns "abc".
		while (builder.length() < pPadLength) {
			builder.append(pSequence);
		}
		// A negative pPadLength makes setLength throw.
		builder.setLength(pPadLength);

		return builder.toString();
	}





	/**
	 *
	 * @param _input
	 * @return _input with first char in upper case
	 */
	public static String toUpperCapital(String _input)
	{
		String buffer;

		// Empty input is returned as is; otherwise only the first char is upper-cased and the rest
		// kept, so "hello World" becomes "Hello World".
		if (_input.length() > 0) {
			buffer = _input.substring(0, 1).toUpperCase() + _input.substring(1);
		}
		else {
			buffer = _input.toUpperCase();
		}

		return buffer;
	}

	/**
	 *
	 * @param _input
	 * @return _input with first char in lower case
	 */
	public static String toLowerCapital(String _input)
	{
		String buffer;

		// Mirror of toUpperCapital: "Hello" becomes "hello".
		if (_input.length() > 0) {
			buffer = _input.substring(0, 1).toLowerCase() + _input.substring(1);
		}
		else {
			buffer = _input.toLowerCase();
		}

		return buffer;
	}





	public static String concat(String... _values)
	{
		// Joins all values with single spaces.
		return concat(0, _values.length, " ", _values);
	}

	public static String concat(int _startIndex, int _endIndex, String _interjacent, String... _values)
	{
		StringBuilder builder = new StringBuilder();

		// The start is clamped to 0 and the exclusive end is capped at the array length, so
		// out-of-range bounds never throw: concat(1, 3, "-", "a", "b", "c", "d") gives "b-c".
		for (int index = Math.max(0, _startIndex); index < _endIndex && index < _values.length; index++) {
			// As in the joiners, a separator is written only after text, so leading empty values
			// add none.
			if (builder.length() > 0) {
				builder.append(_interjacent);
			}
			builder.append(_values[index]);
		}

		return builder.toString();
	}





	public static String concatWithoutOverlap(String _prefix, String _suffix)
	{
		String  __result   = null;
		int     prefixSize = _prefix.length();
		int     suffixSize = _suffix.length();
		int     size       = 0;
		
		// The overlap cannot be longer than the shorter string.
		if (prefixSize > suffixSize) {
			size = suffixSize;
		}
		else {
			size = prefixSize;
		}
		__result = _prefix + _suffix;
		// Tries the longest overlap first and drops the largest tail of the prefix that equals the
		// head of the suffix: for "abcde" and "cdefg", sizes 5 and 4 fail, size 3 matches "cde"
		// and the result is "abcdefg". With no overlap the plain concatenation set above stays.
		for (; size > 0; size--) {
			if (_prefix.regionMatches(prefixSize - size, _suffix, 0, size)) {
				__result = _prefix + _suffix.substring(size, suffixSize);
				break;
			}
		}

		return __result;
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="tester">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// tester
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
		System.out.println(isMember(new String[] {"admin"}, "admin"));
		
		test_3();
	}



	private static void test_1()
	{
		// Prints "COUNTRY" followed by four spaces, 11 chars in all.
		System.out.println(pad("COUNTRY", 11));
	}



	private static void test_2()
	{
		String  s1 = "noble gases";
		String  s2 = "Noble gases";
		String  s3 = "Noble_gases";
		String  s4 = "Edelgase";
		boolean is = false;

		is = contains(s1, "noble");
		is = contains(s2, "noble", true);
		is = contains(s3, "noble", true);
		is = contains(s1, "Noble", true);
		is = contains(s2, "Noble", true);
		is = contains(s3, "Noble", true);
		is = contains(s1, "gase", true);
		is = contains(s2, "gase", true);
		is = contains(s3, "gase", true);
		is = contains(s4, "gase", true);
	}



	private static void test_3()
	{
		// The reluctant .+? ends each capture at the first closing parenthesis, so group 1 holds
		// the text inside constraint(...), and the cost(...) part is not matched.
		Pattern pattern = Pattern.compile("constraint\\((.+?)\\)");
		Matcher matcher = pattern.matcher("cost(10000,20000,0); constraint(Verkehrsunfall; Flashmob; Staatsbesuch; Veranstaltung Sankt Augustin; Demonstrationen)");
		while (matcher.find()) {
			String match = matcher.group(1);
			System.out.println(match);
		}
	}
	//</editor-fold>
}
