package org.pelbevel.tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * A tools class to deal with Strings and String operations.
 * 
 */
public class StringTools
{
  /** Instances of this are not permitted here */
  private StringTools()
  {
    // nothing to do
  }
  
  /** Checks if _expression is contained in _value.
   * @param _value the string to check for containment
   * @param _expression the expression to check for
   * @return true if _expression is contained in _value
   */
  public static boolean contains(String _value, String _expression)
  {
    return contains(_value, _expression, false);
  }

  /** Checks if _expression is contained in _value.
   * @param _value the string to check for containment
   * @param _expression the expression to check for
   * @param _ignoreCase if true, the check is case insensitive
   * @return true if _expression is contained in _value
   */
  public static boolean contains(String _value, String _expression, boolean _ignoreCase)
  {
    String s;
    String ex;
    if (_ignoreCase)
    {
      // Lowercasing uses the default locale, so case-insensitive results can vary with the
      // platform locale.
      s = _value.toLowerCase();
      ex = _expression.toLowerCase();
    }
    else
    {
      s = _value;
      ex = _expression;
    }
    boolean __found;
    if (s.indexOf(ex) != -1)
      __found = true;
    else
      __found = false;
    
    return __found;
  }
  
  /** Checks if any of the values in _value contain _expression.
   * @param _values a list of strings to check for _expression
   * @param _expression a string to check for
   * @return true if any of _values contains _expression
   */
  public static boolean contains(String[] _values, String _expression)
  {
    return contains(_values, _expression, false);
  }

  /** Checks if any of the values in _value contain _expression.
   * @param _values a list of strings to check for _expression
   * @param _expression a string to check for
   * @param _ignoreCase if true, the check is case insensitive
   * @return true if any of _values contains _expression
   */
  public static boolean contains(String[] _values, String _expression, boolean _ignoreCase)
  {
    boolean __found = false;
    for (String tmpValue:_values)
    {
      // A match in any element ends the search; an empty array yields false.
      if (StringTools.contains(tmpValue, _expression, _ignoreCase))
      {
        __found = true;
        break;
      }
    }
    return __found;
  }

  /** Checks if _testMember is a member of _members.
   * @param _members an array of members to search for _testMember in
   * @param _testMember the member to search for
   * @return true if _testMember is a member of _members.
   */
  public static boolean isMember(String[] _members, String _testMember)
  {
    return isMember(_members, _testMember, false);
  }
  
  /** Checks if _testMember is a member of _members.
   * @param _members an array of members to search for _testMember in
   * @param _testMember the member to search for
   * @param _ignoreCase if true, a below case is ignored for the test
   * @return true if _testMember is a member of _members.
   */
  public static boolean isMember(String[] _members, String _testMember, boolean _ignoreCase)
  {
    return find(_members, _testMember, _ignoreCase) != -1;
  }
  
  /** Searches _members for _testMember and returns the first index, or _-1_ if it was not found.
   * @param _members an array of members to search for _testMember in
   * @param _testMember the member to search for
   * @return the first index of _testMember in _members, if found, else -1.
   */
  public static int find(String[] _members, String _testMember)
  {
    return find(_members, _testMember, false);
  }
  
  /** Searches _members for _testMember and returns the first index, or _-1_ if it was not found.
   * @param _members an array of members to search for _testMember in
   * @param _testMember the member to search for
   * @param _ignoreCase if true, a below case is ignored for the test
   * @return the first index of _testMember in _members, if found, else -1.
   */
  public static int find(String[] _members, String _testMember, boolean _ignoreCase)
  {
    int __index;
    if (_ignoreCase)
      for (__index = 0; __index < _members.length && !_members[__index].toLowerCase().equals(_testMember.toLowerCase()); __index++);
    else
      for (__index = 0; __index < _members.length && !_members[__index].equals(_testMember); __index++);
    // Running off the end means no match, reported as -1 as isMember expects.
    if (__index == _members.length)
      __index = -1;
    
    return __index;
  }
  
  /** Returns the index of the longest element in _values.
   * 
   * @param _values the values to search
   * @return the index of the longest element, or -1 if _values is empty
   */
  public static int longest(String[] _values)
  {
    int __longestIndex = -1;
    int length = -1;
    for(int index = 0; index < _values.length; index++)
    {
      // Strict greater-than keeps the first of several equally long elements; starting length at
      // -1 lets an empty string at index 0 still be chosen.
      if (_values[index].length() > length)
      {
        __longestIndex = index;
        length = _values[index].length();
      }
    }
    return __longestIndex;
  }
  
  /** Truncates _value to _length.
   * If _value is shorter than _length, no truncation will be done. 
   * @param _value the value to truncate
   * @param _length the maximum length of the result
   * @return _value truncated to _length chars
   */
  public static String truncate(String _value, int _length)
  {
    return truncate(_value, _length, null);
  }
  
  /** Truncates _value to _length and appends _suffix if truncation has been done.
   * If _value is shorter than _length, no truncation will be done, and _suffix will not be appended. 
   * @param _value the value to truncate
   * @param _length the maximum length of the result before _suffix is appended
   * @return _value truncated to _length chars (+ _suffix)
   */
  public static String truncate(String _value, int _length, String _suffix)
  {
    // The suffix is only appended when characters were actually cut off; a negative _length makes
    // substring throw StringIndexOutOfBoundsException.
    return _value.substring(0, Math.min(_value.length(), _length)) +
           (_suffix != null && _value.length() > _length ? _suffix : "");
  }
  
  /** Truncates _values to _length.
   * @param _values the values to truncate
   * @param _length the maximum length of the result
   * @return _values truncated to _length chars
   */
  public static String[] truncate(String[] _values, int _length)
  {
    return Arrays.stream(_values).map(s -> truncate(s, _length, null)).toArray(String[]::new);
  }
  
  /** Appends _memberToAppend to _members.
   * There is no uniqueness guarantee, so you can append the same type more than once.
   * @param _members an array of members to append _memberToAppend to
   * @param _memberToAppend the member to append
   * @return the new _members array, containing _memberToAppend
   */
  public static String[] append(final String[] _members, final String _memberToAppend)
  {
    return append(_members, new String[]{_memberToAppend});
  }

  /** Appends _membersToAppend to _members.
   * There is no uniqueness guarantee, so you can append the same type more than once.
   * @param _members an array of members to append _membersToAppend to
   * @param _membersToAppend an array of members to append to _members
   * @return the new _members array, containing _membersToAppend
   */
  public static String[] append(final String[] _members, final String[] _membersToAppend)
  {
    // Arrays.asList is a fixed-size view, so it is copied into an ArrayList before adding; the
    // input arrays stay unchanged.
    final ArrayList<String> list = new ArrayList<String>(Arrays.asList(_members));
    list.addAll(Arrays.asList(_membersToAppend));
    final String[] __array = new String[list.size()];
    list.toArray(__array);
    return __array;
  }
    
  /** Appends _memberToAppend to _members only if it is not already a member of the set.
   * The set is guaranteed to be unique.
   * @param _members an array of members to append _memberToAppend to
   * @param _memberToAppend the member to append
   * @return the new _members array, containing _memberToAppend (once)
   */
  public static String[] appendToSet(final String[] _members, final String _memberToAppend)
  {
    return appendToSet(_members, new String[]{_memberToAppend});
  }
  
  /** Appends _membersToAppend to _members only if it is not already a member of the set.
   * The set is guaranteed to be unique.
   * @param _members an array of members to append _memberToAppend to
   * @param _membersToAppend an array of members to append to _members
   * @return the new _members array, containing _membersToAppend (once)
   */
  public static String[] appendToSet(final String[] _members, final String[] _membersToAppend)
  {
    final ArrayList<String> list = new ArrayList<String>(Arrays.asList(_members));
    for (String memberToAppend:_membersToAppend)
    {
      // Only new values are checked against the list, so duplicates already present in _members
      // stay; duplicates within _membersToAppend are added once, because each accepted value is
      // checked by later ones.
      if (!list.contains(memberToAppend))
        list.add(memberToAppend);
    }
    final String[] __array = new String[list.size()];
    list.toArray(__array);
    return __array;
  }

  /** Deletes the first _memberToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] remove(final String[] _members, final String _memberToRemove)
  {
    return remove(_members, new String[]{_memberToRemove});
  }

  /** Deletes the first occurrence of each of _membersToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] remove(final String[] _members, final String[] _membersToRemove)
  {
    final ArrayList<String> list = new ArrayList<String>(Arrays.asList(_members));
    for (String memberToRemove:_membersToRemove)
      list.remove(memberToRemove);
    final String[] __array = new String[list.size()];
    list.toArray(__array);
    return __array;
  }

  /** Deletes all occurrences of _memberToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] removeAll(final String[] _members, final String _memberToRemove)
  {
    return removeFromSet(_members, new String[]{_memberToRemove});
  }

  /** Deletes all occurrences of _membersToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] removeAll(final String[] _members, final String[] _membersToRemove)
  {
    return removeFromSet(_members, _membersToRemove);
  }

  /** Deletes all occurrences of _memberToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] removeFromSet(final String[] _members, final String _memberToRemove)
  {
    return removeFromSet(_members, new String[]{_memberToRemove});
  }

  /** Deletes all occurrences of _membersToRemove from _members.
   * Returns a new array; _members itself is left unchanged.
   *  */
  public static String[] removeFromSet(final String[] _members, final String[] _membersToRemove)
  {
    final ArrayList<String> list = new ArrayList<String>(Arrays.asList(_members));
    // removeAll drops every element equal to any entry, unlike remove above.
    list.removeAll(Arrays.asList(_membersToRemove));
    final String[] __array = new String[list.size()];
    list.toArray(__array);
    return __array;
  }

  ////// toString variants
  
  public static String toString(final int[] _members)
  {
    // The one-argument toString variants default to a line feed after each separator, while the
    // separator-only variants default to none.
    return toString(_members, true);
  }
  
  public static String toString(final int[] _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static String toString(final int[] _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static String toString(final int[] _members, String _separator, boolean _linefeed)
  {
    String[] convertedMembers = new String[_members.length];
    for (int index = 0; index < _members.length; index++)
      convertedMembers[index] = Integer.toString(_members[index]);
    return toString(convertedMembers, _separator, _linefeed);
  }

  public static String toString(final double[] _members)
  {
    return toString(_members, true);
  }
  
  public static String toString(final double[] _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static String toString(final double[] _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static String toString(final double[] _members, String _separator, boolean _linefeed)
  {
    String[] convertedMembers = new String[_members.length];
    for (int index = 0; index < _members.length; index++)
      convertedMembers[index] = Double.toString(_members[index]);
    return toString(convertedMembers, _separator, _linefeed);
  }
  
  public static String toString(final String[] _members)
  {
    return toString(_members, true);
  }
  
  public static String toString(final String[] _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static String toString(final String[] _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static String toString(final String[] _members, String _separator, boolean _linefeed)
  {
    StringBuilder builder = new StringBuilder();
    for (String member:_members)
    {
      // A separator is only written before the second and later members, so no separator leads or
      // trails. Because the test is on builder length, a leading empty member produces no
      // separator before the next one: {"", "a"} gives "a".
      if (builder.length() > 0)
      {
        builder.append(_separator);
        if (_linefeed)
          builder.append("\n");
      }
      builder.append(member);
    }
    return builder.toString();
  }

  public static <T> String toString(final T[] _members)
  {
    return toString(_members, true);
  }
  
  public static <T> String toString(final T[] _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static <T> String toString(final T[] _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static <T> String toString(final T[] _members, String _separator, boolean _linefeed)
  {
    final String[] convertedMembers = new String[_members.length];
    for (int index = 0; index < convertedMembers.length; index++)
      convertedMembers[index] = _members[index].toString();
    return toString(convertedMembers, _separator, _linefeed);
  }
  
  public static <T> String toString(final ArrayList<T> _members)
  {
    return toString((ArrayList<T>)_members, true);
  }
  
  public static <T> String toString(final ArrayList<T> _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static <T> String toString(final ArrayList<T> _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static <T> String toString(final ArrayList<T> _members, String _separator, boolean _linefeed)
  {
    final String[] convertedMembers = new String[_members.size()];
    for (int index = 0; index < convertedMembers.length; index++)
      convertedMembers[index] = _members.get(index).toString();
    return toString(convertedMembers, _separator, _linefeed);
  }
  
  public static <K,V> String toString(final Map<K,V> _members)
  {
    return toString(_members, true);
  }
  
  public static <K,V> String toString(final Map<K,V> _members, boolean _linefeed)
  {
    return toString(_members, ";", _linefeed);
  }
  
  public static <K,V> String toString(final Map<K,V> _members, String _separator)
  {
    // Unlike the other separator-only variants, the map variant defaults to a line feed.
    return toString(_members, _separator, true);
  }
  
  public static <K,V> String toString(final Map<K,V> _members, String _separator, boolean _linefeed)
  {
    final String[] convertedMembers = new String[_members.size()];
    int index = 0;
    for (Map.Entry<K, V> entry:_members.entrySet())
      convertedMembers[index++] = "(" + entry.getKey().toString() + "," + entry.getValue().toString() + ")";
    return toString(convertedMembers, _separator, _linefeed);
  }
  
  public static <T> String toString(final Set<T> _members)
  {
    return toString(_members, true);
  }
  
  public static <T> String toString(final Set<T> _members, boolean _linefeed)
  {
    return toString(_members, ",", _linefeed);
  }
  
  public static <T> String toString(final Set<T> _members, String _separator)
  {
    return toString(_members, _separator, false);
  }
  
  public static <T> String toString(final Set<T> _members, String _separator, boolean _linefeed)
  {
    // Copying into a list reuses the list formatter; element order is the set's iteration order.
    return toString(new ArrayList<T>(_members), _separator, _linefeed);
  }
  
  /////// String to 
  
  public static double[] toDoubles(String _aggregation)
  {
    return toDoubles(_aggregation, ",");
  }
  
  public static double[] toDoubles(String _aggregation, String _separator)
  {
    // The separator is used as a regular expression, so separators like "." or "|" must be
    // escaped, for example via toRegex. String.split drops trailing empty fields, while an empty
    // field inside the text reaches Double.parseDouble and throws NumberFormatException.
    String[] splitAggregation = _aggregation.split(_separator);
    double[] __doubles = new double[splitAggregation.length];
    IntStream.range(0, splitAggregation.length)
             .forEach(i -> __doubles[i] = Double.parseDouble(splitAggregation[i]));
    return __doubles;
  }

  public static ArrayList<Double> toDoubleList(String _aggregation)
  {
    return toDoubleList(_aggregation, ",");
  }

  public static ArrayList<Double> toDoubleList(String _aggregation, String _separator)
  {
    return Arrays.stream(toDoubles(_aggregation, _separator))
          .boxed()
          .collect(Collectors.toCollection(ArrayList<Double>::new));
  }

  public static String[] toStrings(String _aggregation)
  {
    return toStrings(_aggregation, ",");
  }
  
  public static String[] toStrings(String _aggregation, String _separator)
  {
    // The separator is a regular expression and trailing empty fields are dropped: "a,b,," yields
    // {"a","b"}. An empty _aggregation yields one empty string, not an empty array.
    String[] __splitAggregation = _aggregation.split(_separator);
    return __splitAggregation;
  }

  public static ArrayList<String> toStringList(String _aggregation)
  {
    return toStringList(_aggregation, ",");
  }

  public static ArrayList<String> toStringList(String _aggregation, String _separator)
  {
    return Arrays.stream(toStrings(_aggregation, _separator))
          .collect(Collectors.toCollection(ArrayList<String>::new));
  }

  public static HashSet<String> toStringSet(String _aggregation)
  {
    return toStringSet(_aggregation, ",");
  }

  public static HashSet<String> toStringSet(String _aggregation, String _separator)
  {
    return Arrays.stream(toStrings(_aggregation, _separator))
          .collect(Collectors.toCollection(HashSet<String>::new));
  }

  public static String toString(List<String> _members, String _separator, boolean _linefeed)
  {
    return toString(_members.toArray(new String[0]), _separator, _linefeed);
  }

  public static String[] toStringArray(final int[] _members)
  {
    return Arrays.stream(_members).mapToObj(a -> Integer.toString(a)).toArray(String[]::new);
  }

  public static String[] toStringArray(final double[] _members)
  {
    return Arrays.stream(_members).mapToObj(a -> Double.toString(a)).toArray(String[]::new);
  }
  
  public static String[] toStringArray(final double[] _members, Locale _locale)
  {
    NumberFormat formatter;
    // A null locale falls back to the default locale's number format. The formatter may group
    // digits and round fractional digits, unlike Double.toString.
    if (_locale == null)
      formatter = DecimalFormat.getInstance();
    else
      formatter = DecimalFormat.getInstance(_locale);
    
    return Arrays.stream(_members).mapToObj(a -> formatter.format(a)).toArray(String[]::new);
  }
  
  
  public static String[] toStringArray(final Object[] _members)
  {
    return Arrays.stream(_members).map(a -> a.toString()).toArray(String[]::new);
  }

  
  public static String pad(int _padLength)
  {
    return pad("", _padLength, " ");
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
    // An empty pSequence never lengthens the builder, so this loop never ends when pInput is
    // shorter than pPadLength.
    while (builder.length() < pPadLength)
      builder.append(pSequence);
    // setLength cuts off any surplus of the last appended sequence, so pad("ab", 5, "xyz") gives
    // "abxyz". If pInput is already longer than pPadLength it is truncated to pPadLength; a
    // negative pPadLength makes setLength throw.
    builder.setLength(pPadLength);
    return builder.toString();
  }
  
  
  public static String toUpperCapital(String _input)
  {
    // Only the first char changes case; the rest is left as is. An empty input is returned as the
    // case-converted empty string.
    if (_input.length() > 0)
      return _input.substring(0, 1).toUpperCase() + _input.substring(1);
    else
    {
      String buffer = _input.toUpperCase(); 
      return buffer;
    }
  }

  public static String toLowerCapital(String _input)
  {
    if (_input.length() > 0)
      return _input.substring(0, 1).toLowerCase() + _input.substring(1);
    else
    {
      String buffer = _input.toLowerCase(); 
      return buffer;
    }
  }
  
  /** Concatenates a number of Strings with a blank interjacent.
   * <p>
   * <code>{Hallo,Lustiges,Rabenaas}</code> would result in <code>Hallo Lustiges Rabenaas</code>
   * @param _values the values to combine
   * @return the combined String
   */
  public static String concat(String... _values)
  {
    return concat(0,_values.length," ",_values);
  }

  /** Concatenates a number of Strings with a specific interjacent.
   * @param _startIndex the first index to start at
   * @param _endIndex the last index, excluding exactly this, so exclusive
   * @param _interjacent a String to separate each value element with
   * @param _values the values to combine
   * @return a combined String out of given _values, separated by _interjacent
   */
  public static String concat(int _startIndex, int _endIndex, String _interjacent, String... _values)
  {
    StringBuilder builder = new StringBuilder();
    // A negative start index is clamped to 0 and the end is clamped to the array length, so
    // out-of-range bounds give a shorter result instead of throwing. As in toString, an empty
    // first value suppresses the following interjacent.
    for (int index = Math.max(0, _startIndex); index < _endIndex && index < _values.length; index++)
    {
      if (builder.length() > 0)
        builder.append(_interjacent);
      builder.append(_values[index]);
    }
    return builder.toString();
  }
  
  /** Concatenates two strings without doubling the overlapping part.
   * "c:\orga\" + "\CloudStation" will be "c:\orga\CloudStation".
   * @param _prefix the first part of the string
   * @param _suffix the second part of the string
   * @return the concatenated string
   */
  public static String concatWithoutOverlap(String _prefix, String _suffix)
  {
    int prefixSize = _prefix.length();
    int suffixSize = _suffix.length();
    // The overlap cannot be longer than the shorter of the two strings; an empty string on either
    // side skips the loop.
    int overlapSize = prefixSize > suffixSize ? suffixSize : prefixSize;
    String __result = _prefix + _suffix;
    
    for (int size = overlapSize; size > 0; size--)
    {
      // Sizes are tried from the largest possible overlap down, so the longest matching tail of
      // _prefix wins: "abcab" + "abx" gives "abcabx", not "abcababx". With no match at any size
      // the plain concatenation from above is kept.
      if (_prefix.regionMatches(prefixSize-size, _suffix, 0, size))
      {
        __result = _prefix + _suffix.substring(size, suffixSize);
        break;
      }
    }
    
    return __result;
  }
  
  /** Escapes all characters in _input that have a Java regex meaning.
   * 
   * @param _input the string to escape
   * @return the escaped string
   */
  public static String toRegex(String _input)
  {
    // Every character in the class is prefixed with a backslash; "$0" in the replacement is the
    // whole match, so "a.b" becomes "a\.b" and "(x)" becomes "\(x\)". The slash is escaped too,
    // which Java regex accepts as a literal slash.
    return _input.replaceAll("[-\\/\\\\^$*+?.()|\\[\\]{}]", "\\\\$0");    
  }

  /** This main is for testing only. */
  public static void main(String[] args)
  {
    System.out.println(isMember(new String[] {"admin"}, "admin"));
  }
  
  /** Test method. */
  private static void test_1()
  {
    System.out.println(pad("COUNTRY", 11));
  }
  
  /** Test method. */
  private static void test_2()
  {
    String s1 = "noble gases";
    String s2 = "Noble gases";
    String s3 = "Noble_gases";
    String s4 = "Edelgase";
        
    boolean is = StringTools.contains(s1, "noble");
    is = StringTools.contains(s2, "noble", true);
    is = StringTools.contains(s3, "noble", true);

    is = StringTools.contains(s1, "Noble", true);
    is = StringTools.contains(s2, "Noble", true);
    is = StringTools.contains(s3, "Noble", true);
    
    is = StringTools.contains(s1, "gase", true);
    is = StringTools.contains(s2, "gase", true);
    is = StringTools.contains(s3, "gase", true);
    is = StringTools.contains(s4, "gase", true);
  }
  
  /** Test method. */
  private static void test_3()
  {
    // The lazy quantifier stops at the first closing parenthesis, so each constraint(...) group is
    // captured separately.
    Pattern pattern = Pattern.compile("constraint\\((.+?)\\)");
    Matcher matcher = pattern.matcher("cost(10000,20000,0); constraint(Verkehrsunfall; Flashmob; Staatsbesuch; Veranstaltung Sankt Augustin; Demonstrationen)");
    
    while (matcher.find())
    {
      String match = matcher.group(1);
      System.out.println(match);
    }
  }
}
