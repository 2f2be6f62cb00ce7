package org.pelbevel.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides some static methods for convenient string handling.
 */
public class StringTools {
    //======================================================================
    // Constructors
    //----------------------------------------------------------------------

    private StringTools() {
    }

    //======================================================================
    // Static methods
    //----------------------------------------------------------------------

    public static boolean contains(String _value, String _expression) {
        return contains(_value, _expression, false);
    }

    /**
     * With ignoreCase set, both strings are lowercased in the default locale. An empty expression
     * is always found, and a null argument throws a NullPointerException.
     */
    public static boolean contains(String _value, String _expression, boolean _ignoreCase) {
        String s, ex;
        if (_ignoreCase) {
            s = _value.toLowerCase();
            ex = _expression.toLowerCase();
        } else {
            s = _value;
            ex = _expression;
        }

        boolean __found;
        if (s.indexOf(ex) != -1) {
            __found = true;
        } else {
            __found = false;
        }
        return __found;
    }

    public static boolean contains(String[] _values, String _expression) {
        return contains(_values, _expression, false);
    }

    /**
     * True as soon as any element contains the expression as a substring, which is not the same as
     * equality. An empty array gives false.
     */
    public static boolean contains(String[] _values, String _expression, boolean _ignoreCase) {
        boolean __found = false;
        for (String tmpValue : _values) {
            if (contains(tmpValue, _expression, _ignoreCase)) {
                __found = true;
                break;
            }
        }
        return __found;
    }

    public static boolean isMember(String[] _members, String _testMember) {
        return isMember(_members, _testMember, false);
    }

    /**
     * Unlike contains, this needs an element to equal the test member as a whole.
     */
    public static boolean isMember(String[] _members, String _testMember, boolean _ignoreCase) {
        return (find(_members, _testMember, _ignoreCase) != -1);
    }

    public static int find(String[] _members, String _testMember) {
        return find(_members, _testMember, false);
    }

    /**
     * Linear search for the first match. The loops have empty bodies because the condition does
     * all the work. When nothing matches, the index stops at the array length and is mapped to -1.
     * A null element throws a NullPointerException.
     */
    public static int find(String[] _members, String _testMember, boolean _ignoreCase) {
        int __index = -1;
        if (_ignoreCase) {
            for (__index = 0;
                 __index < _members.length && !_members[__index].toLowerCase().equals(_testMember.toLowerCase());
                 __index++);
        } else {
            for (__index = 0;
                 __index < _members.length && !_members[__index].equals(_testMember);
                 __index++);
        }
        if (__index == _members.length) {
            __index = -1;
        }
        return __index;
    }

    /**
     * Returns the (first) index of the longest string within an array.
     * If there is no element within the array, -1 is returned.
     *
     * @param _values
     * @return index of longest string
     */
    public static int longest(String[] _values) {
        int __longestIndex = -1;
        // Starting at -1 lets even an empty string at index 0 count. The strict comparison keeps
        // the first of equal lengths, so {"ab","cd"} gives 0.
        int length = -1;
        for (int index = 0; index < _values.length; index++) {
            if (_values[index].length() > length) {
                __longestIndex = index;
                length = _values[index].length();
            }
        }
        return __longestIndex;
    }

    public static String[] append(String[] _members, String _memberToAppend) {
        return append(_members, new String[]{_memberToAppend});
    }

    /**
     * Builds a new array and leaves both inputs unchanged. Duplicates are kept.
     */
    public static String[] append(String[] _members, String[] _membersToAppend) {
        ArrayList<String> list = new ArrayList(Arrays.asList(_members));
        list.addAll(Arrays.asList(_membersToAppend));
        String[] __array = new String[list.size()];
        list.toArray(__array);
        return __array;
    }

    public static String[] appendToSet(String[] _members, String _memberToAppend) {
        return appendToSet(_members, new String[]{_memberToAppend});
    }

    /**
     * Each candidate is checked against the growing list, so duplicates within the appended values
     * are dropped too. Duplicates already in the members stay. For example, {"a","a"} plus
     * {"b","b"} gives {"a","a","b"}.
     */
    public static String[] appendToSet(String[] _members, String[] _membersToAppend) {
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

    public static String[] remove(String[] _members, String _memberToRemove) {
        return remove(_members, new String[]{_memberToRemove});
    }

    /**
     * Each entry removes only its first occurrence. For example, {"a","b","a"} minus "a" gives
     * {"b","a"}.
     */
    public static String[] remove(String[] _members, String[] _membersToRemove) {
        ArrayList<String> list = new ArrayList(Arrays.asList(_members));
        for (String memberToRemove : _membersToRemove) {
            list.remove(memberToRemove);
        }
        String[] __array = new String[list.size()];
        list.toArray(__array);
        return __array;
    }

    /**
     * Unlike remove, this removes every occurrence.
     */
    public static String[] removeAll(String[] _members, String _memberToRemove) {
        return removeFromSet(_members, new String[]{_memberToRemove});
    }

    public static String[] removeAll(String[] _members, String[] _membersToRemove) {
        return removeFromSet(_members, _membersToRemove);
    }

    public static String[] removeFromSet(String[] _members, String _memberToRemove) {
        return removeFromSet(_members, new String[]{_memberToRemove});
    }

    /**
     * Removes every occurrence of each entry. For example, {"a","b","a"} minus "a" gives {"b"}.
     */
    public static String[] removeFromSet(String[] _members, String[] _membersToRemove) {
        ArrayList<String> list = new ArrayList(Arrays.asList(_members));
        list.removeAll(Arrays.asList(_membersToRemove));
        String[] __array = new String[list.size()];
        list.toArray(__array);
        return __array;
    }

    //======================================================================
    // String conversion
    //----------------------------------------------------------------------

    public static <T> String toString(T[] _members) {
        // The one-argument overloads use "," with linefeeds, and the separator-only overloads add
        // no linefeed. Maps differ and are handled below.
        return toString(_members, true);
    }

    public static <T> String toString(T[] _members, boolean _linefeed) {
        return toString(_members, ",", _linefeed);
    }

    public static <T> String toString(T[] _members, String _separator) {
        return toString(_members, _separator, false);
    }

    /**
     * Each element is converted with toString, so a null element throws a NullPointerException.
     */
    public static <T> String toString(T[] _members, String _separator, boolean _linefeed) {
        String[] convertedMembers = new String[_members.length];
        for (int index = 0; index < convertedMembers.length; index++) {
            convertedMembers[index] = _members[index].toString();
        }
        return toString(convertedMembers, _separator, _linefeed);
    }

    /**
     * This takes an array of lists, so it resolves to the T[] overload and prints each list
     * through its own toString.
     */
    public static <T> String toString(ArrayList<T>[] _members) {
        return toString(_members, true);
    }

    public static <T> String toString(ArrayList<T> _members, boolean _linefeed) {
        return toString(_members, ",", _linefeed);
    }

    public static <T> String toString(ArrayList<T> _members, String _separator) {
        return toString(_members, _separator, false);
    }

    public static <T> String toString(ArrayList<T> _members, String _separator, boolean _linefeed) {
        String[] convertedMembers = new String[_members.size()];
        for (int index = 0; index < convertedMembers.length; index++) {
            convertedMembers[index] = _members.get(index).toString();
        }
        return toString(convertedMembers, _separator, _linefeed);
    }

    public static String toString(int[] _members) {
        return toString(_members, true);
    }

    public static String toString(int[] _members, boolean _linefeed) {
        return toString(_members, ",", _linefeed);
    }

    public static String toString(int[] _members, String _separator) {
        return toString(_members, _separator, false);
    }

    public static String toString(int[] _members, String _separator, boolean _linefeed) {
        String[] convertedMembers = new String[_members.length];
        for (int index = 0; index < _members.length; index++) {
            convertedMembers[index] = Integer.toString(_members[index]);
        }
        return toString(convertedMembers, _separator, _linefeed);
    }

    public static String toString(double[] _members) {
        return toString(_members, true);
    }

    public static String toString(double[] _members, boolean _linefeed) {
        return toString(_members, ",", _linefeed);
    }

    public static String toString(double[] _members, String _separator) {
        return toString(_members, _separator, false);
    }

    public static String toString(double[] _members, String _separator, boolean _linefeed) {
        String[] convertedMembers = new String[_members.length];
        for (int index = 0; index < _members.length; index++) {
            convertedMembers[index] = Double.toString(_members[index]);
        }
        return toString(convertedMembers, _separator, _linefeed);
    }

    public static String toString(String[] _members) {
        return toString(_members, true);
    }

    public static String toString(String[] _members, boolean _linefeed) {
        return toString(_members, ",", _linefeed);
    }

    public static String toString(String[] _members, String _separator) {
        return toString(_members, _separator, false);
    }

    /**
     * The separator is added only once the builder holds text, so leading empty strings add none.
     * For example, {"","a"} gives "a", but {"a","","b"} gives "a,,b". A linefeed follows the
     * separator, as in "a,\nb".
     */
    public static String toString(String[] _members, String _separator, boolean _linefeed) {
        StringBuilder builder = new StringBuilder();
        for (String member : _members) {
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

    public static String toString(List<String> _members, String _separator, boolean _linefeed) {
        return toString((String[]) _members.toArray(new String[0]), _separator, _linefeed);
    }

    public static <K, V> String toString(Map<K, V> _members) {
        return toString(_members, true);
    }

    public static <K, V> String toString(Map<K, V> _members, boolean _linefeed) {
        // Maps default to ";" as the separator. Unlike the other types, the separator-only
        // overload keeps linefeeds on.
        return toString(_members, ";", _linefeed);
    }

    public static <K, V> String toString(Map<K, V> _members, String _separator) {
        return toString(_members, _separator, true);
    }

    /**
     * Each entry becomes "(key,value)", in the map's iteration order. A null key or value throws a
     * NullPointerException.
     */
    public static <K, V> String toString(Map<K, V> _members, String _separator, boolean _linefeed) {
        String[] convertedMembers = new String[_members.size()];
        int index = 0;
        for (Map.Entry<K, V> entry : _members.entrySet()) {
            convertedMembers[index++] = "(" + entry.getKey().toString() + "," + entry.getValue().toString() + ")";
        }
        return toString(convertedMembers, _separator, _linefeed);
    }

    //======================================================================
    // Pad methods
    //----------------------------------------------------------------------

    /**
     * Pads an empty string with spaces to reach a certain length.
     *
     * @param _padLength length to pad to
     * @return padded string (that has no content)
     */
    public static String pad(int _padLength) {
        return pad("", _padLength, " ");
    }

    /**
     * Pads a string with spaces to reach a certain length.
     *
     * @param pInput     string to be padded
     * @param pPadLength length to pad to
     * @return padded string
     */
    public static String pad(String pInput, int pPadLength) {
        return pad(pInput, pPadLength, " ");
    }

    /**
     * Pads an empty string with a character to reach a certain length.
     *
     * @param pPadLength length to pad to
     * @return padded string (that has no content)
     */
    public static String pad(int pPadLength, char pChar) {
        return pad("", pPadLength, pChar);
    }

    /**
     * Pads a string with a character to reach a certain length.
     *
     * @param pInput     string to be padded
     * @param pPadLength length to pad to
     * @param pChar      character to pad with
     * @return padded string
     */
    public static String pad(String pInput, int pPadLength, char pChar) {
        return pad(pInput, pPadLength, String.valueOf(pChar));
    }

    /**
     * Pads an empty string with a sequence to reach a certain length.
     *
     * @param pPadLength length to pad to
     * @return padded string (that has no content)
     */
    public static String pad(int pPadLength, String pSequence) {
        return pad("", pPadLength, pSequence);
    }

    /**
     * Pads a string with a sequence to reach a certain length.
     *
     * @param pInput     string to be padded
     * @param pPadLength length to pad to
     * @param pSequence  sequence to pad with
     * @return padded string
     */
    public static String pad(String pInput, int pPadLength, String pSequence) {
        // Whole sequences are appended and the result is then cut to the exact length, which also
        // shortens longer input. For example, pad("ab",5,"xy") gives "abxyx" and pad("COUNTRY",5)
        // gives "COUNT". A negative length throws from setLength.
        StringBuilder builder = new StringBuilder(pInput);
        while (builder.length() < pPadLength) {
            builder.append(pSequence);
        }
        builder.setLength(pPadLength);
        return builder.toString();
    }

    /**
     * Returns the string with its first character in upper case.
     *
     * @param _input string to be converted
     * @return converted string
     */
    public static String toUpperCapital(String _input) {
        String __output;
        // Empty input comes back unchanged.
        if (_input.length() > 0) {
            __output =
                _input.substring(0, 1).toUpperCase()
                    + _input.substring(1);
        } else {
            __output = _input.toUpperCase();
        }
        return __output;
    }

    /**
     * Returns the string with its first character in lower case.
     *
     * @param _input string to be converted
     * @return converted string
     */
    public static String toLowerCapital(String _input) {
        String __output;
        // Empty input comes back unchanged.
        if (_input.length() > 0) {
            __output =
                _input.substring(0, 1).toLowerCase()
                    + _input.substring(1);
        } else {
            __output = _input.toLowerCase();
        }
        return __output;
    }

    /**
     * Returns a string concatenating the arguments separated by space.
     *
     * @param _values array of string to concatenate
     * @return concatenated string
     */
    public static String concat(String... _values) {
        return concat(0, _values.length, " ", _values);
    }

    /**
     * Returns a string concatenating the arguments separated by the given
     * delimiter.
     *
     * @param _values     string to concatenate
     * @param _startIndex index in _values to start from
     * @param _endIndex   index in _values to stop
     * @return concatenated string
     */
    public static String concat(
        int _startIndex, int _endIndex, String _interjacent, String... _values) {
        StringBuilder builder = new StringBuilder();
        // The start is clamped to 0 and the end to the array length, so indexes out of range never
        // throw. For example, concat(1,3,"-","a","b","c","d") gives "b-c". Leading empty values
        // add no separator.
        for (int index = Math.max(0, _startIndex);
             index < _endIndex && index < _values.length;
             index++) {
            if (builder.length() > 0) {
                builder.append(_interjacent);
            }
            builder.append(_values[index]);
        }
        return builder.toString();
    }

    /**
     * Concatenates a prefix and a suffix, cutting off the beginning of the
     * suffix that matches the ending of the prefix.
     *
     * Example:
     *
     * The method converts the two strings "This sentence is very" and "very
     * well indeed" to "This sentence is very well indeed".
     *
     * Note: The longest match found will be cut out, there is no guarantee for
     * the shortest possible.
     *
     * @param _prefix  the previous context
     * @param _suffix the appendix to cut with
     * @return the prefix followed by the non-overlapping rest of the suffix
     */
    public static String concatWithoutOverlap(String _prefix, String _suffix) {
        int prefixSize = _prefix.length();
        int suffixSize = _suffix.length();
        int overlapSize = (prefixSize > suffixSize) ? suffixSize : prefixSize;

        String __result = _prefix + _suffix;
        // The longest overlap is tried first. For example, "abab" and "abx" fail at size 3 and
        // match at size 2, giving "ababx". With no overlap, the two strings are simply joined.
        for (int size = overlapSize; size > 0; size--) {
            if (_prefix.regionMatches(
                prefixSize - size, _suffix, 0, size)) {
                __result = _prefix + _suffix.substring(size, suffixSize);
                break;
            }
        }
        return __result;
    }

    /**
     * Escapes a string to be used as a direct regular expression. It escapes
     * the characters [\^$.|?*+-()[]{}/].
     *
     * @param _input string containing illegal regex characters
     * @return string with escaped characters
     */
    public static String toRegex(String _input) {
        // $0 stands for the whole match, so each listed character gets a backslash in front of it.
        // For example, "a.b" becomes a\.b.
        return _input.replaceAll("[-\\/\\\\^$*+?.()|\\[\\]{}]", "\\\\$0");
    }

    //======================================================================
    // Test methods
    //----------------------------------------------------------------------

    public static void main(String[] args) {
        System.out.println(isMember(new String[]{"admin"}, "admin"));
    }

    private static void test_1() {
        System.out.println(pad("COUNTRY", 11));
    }

    private static void test_2() {
        String s1 = "noble gases";
        String s2 = "Noble gases";
        String s3 = "Noble_gases";
        String s4 = "Edelgase";
        boolean is;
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

    private static void test_3() {
        // The reluctant .+? stops at the first closing parenthesis after "constraint(".
        final Pattern pattern = Pattern.compile("constraint\\((.+?)\\)");
        final Matcher matcher = pattern.matcher("cost(10000,20000,0); constraint(Verkehrsunfall; Flashmob; Staatsbesuch; Veranstaltung Sankt Augustin; Demonstrationen)");
        while (matcher.find()) {
            String match = matcher.group(1);
            System.out.println(match);
        }
    }
}
