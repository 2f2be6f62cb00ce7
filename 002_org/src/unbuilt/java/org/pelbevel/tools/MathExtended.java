package org.pelbevel.tools;

import edu.kit.tools.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class encapsulates a number of generally useful overall functionalities, like number transformations, array
 * operations and overlap constraints.<br>
 */
public abstract class MathExtended {

    /**
     * Class logger.
     */
    @SuppressWarnings("unused")
    private static final transient Logger LOG = LogManager.getLogger(MathExtended.class);

    /**
     * Protect class constructor.
     */
    private MathExtended() {
    }

    /**
     * Is the value given odd?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is odd.
     * @see #even(long)
     */
    public static boolean odd(final long _value) {
        // Java's remainder keeps the sign of the dividend, so -3 % 2 is -1; comparing with 0
        // rather than 1 makes negative odd values count.
        return (_value % 2) != 0;
    }

    /**
     * Is the value given odd?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is odd.
     * @see #even(int)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean odd(final int _value) {
        return odd((long) _value);
    }

    /**
     * Is the value given odd?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is odd.
     * @see #even(short)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean odd(final short _value) {
        return odd((long) _value);
    }

    /**
     * Is the value given odd?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is odd.
     * @see #even(byte)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean odd(final byte _value) {
        return odd((long) _value);
    }
    
    /**
     * Is the value given even?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is even.
     * @see #odd(long)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean even(final long _value) {
        return !odd(_value);
    }

    /**
     * Is the value given even?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is even.
     * @see #odd(int)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean even(final int _value) {
        return !odd(_value);
    }

    /**
     * Is the value given even?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is even.
     * @see #odd(short)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean even(final short _value) {
        return !odd(_value);
    }

    /**
     * Is the value given even?.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>true</code>, if the value is even.
     * @see #odd(byte)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static boolean even(final byte _value) {
        return !odd(_value);
    }

    /**
     * Determines the signum of the given value.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>0</code>, <code>+1</code> or <code>-1</code> depending on the sign of the given value.
     * @see #signum(int)
     */
    public static long signum(final long _value) {
        final long rResult;
        if (_value > 0) {
            rResult = 1;
        }
        else {
            if (_value < 0) {
                rResult = -1;
            }
            else {
                rResult = 0;
            }
        }

        return rResult;
    }

    /**
     * Determines the signum of the given value.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>0</code>, <code>+1</code> or <code>-1</code> depending on the sign of the given value.
     * @see #signum(long)
     */
    @SuppressWarnings("javadoc")
    public static int signum(final int _value) {
        // The cast is exact because signum only returns -1, 0 or 1.
        return (int) signum((long) _value);
    }

    /**
     * Determines the signum of the given value.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>0</code>, <code>+1</code> or <code>-1</code> depending on the sign of the given value.
     * @see #signum(long)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static short signum(final short _value) {
        return (short) signum((int) _value);
    }

    /**
     * Determines the signum of the given value.
     * 
     * @param _value
     *            the value to test.
     * 
     * @return <code>0</code>, <code>+1</code> or <code>-1</code> depending on the sign of the given value.
     * @see #signum(long)
     */
    @SuppressWarnings({"boxing", "javadoc" })
    public static byte signum(final byte _value) {
        return (byte) signum((int) _value);
    }

    /**
     * Takes a {@code double} and returns it as {@code long} using the floor method.
     *
     * @param _value the value to be floored.
     * 
     * @return a {@code long} representation of this {@code double} using floor.
     * @see Math#floor(double)
     */
    public static long floor(final double _value) {
        // Values beyond the long range and infinities saturate to Long.MIN_VALUE or
        // Long.MAX_VALUE; NaN becomes 0.
        return (long) Math.floor(_value);
    }

    /**
     * Takes a {@code double} and returns it as {@code long} using the ceil method.
     *
     * @param _value the value to be ceiled.
     * 
     * @return a {@code long} representation of this {@code double} using ceil.
     * @see Math#ceil(double)
     */
    public static long ceil(final double _value) {
        return (long) Math.ceil(_value);
    }

    /**
     * Returns the smallest (closest to negative infinity) {@code int} value that is greater than or equal to tha value
     * of the division of the two inputs.
     * 
     * @param numerator
     *            the numerator of the fraction to be evaluated.
     * @param _denominator
     *            the denominator of the fraction to be evaluated.
     * @return the smallest (closest to negative infinity) int value that is greater than or equal to tha value of the
     *         division of the two inputs.
     * @see Math#ceil(double)
     */
    public static int ceil(final int numerator, final int _denominator) {
        // Computed in double, so a zero denominator gives infinity and casts to Integer.MAX_VALUE
        // or MIN_VALUE instead of throwing; 7/2 gives 4 and -7/2 gives -3.
        return (int) Math.ceil((double) numerator / (double) _denominator);
    }

    /**
     * Returns the value given, rounded to a given number of digits.
     * 
     * @param _value
     *            the value to round.
     * @param _digits
     *            the number of digits the number should be rounded to.
     * 
     * @return the rounded value.
     * @see #round(float,int)
     */
    public static double round(double _value, final int _digits) {
        final boolean negative;
        if (_value < 0) {
            // Rounding the magnitude makes halves round away from zero on both sides: -2.5 with 0
            // digits gives -3 rather than -2.
            _value = Math.abs(_value);
            negative = true;
        }
        else {
            negative = false;
        }

        // For example 3.14159 with 2 digits: mask 100, round(314.159) = 314, result 3.14. Negative
        // digits round to tens, hundreds and so on.
        final double mask = Math.pow(10, _digits);
        // Math.round returns a long, so value * mask above about 9.2e18 is capped and the result
        // is wrong.
        _value = Math.round(_value * mask) / mask;

        if (negative) {
            _value *= -1;
        }
        return _value;
    }

    /**
     * Returns the value given, rounded to a given number of digits.
     * 
     * @param _value
     *            the value to round.
     * @param _digits
     *            the number of digits the number should be rounded to.
     * 
     * @return the rounded value.
     * @see #round(double,int)
     */
    @SuppressWarnings("javadoc")
    public static float round(final float _value, final int _digits) {
        return (float) round((double) _value, _digits);
    }

    /**
     * Returns the value given, rounded to the precision given. This method uses a logarithmic approach based on base
     * 10.
     * 
     * @param _value
     *            the value to round.
     * @param _digits
     *            the number of significant digits to keep.
     * 
     * @return the rounded value.
     */
    public static double precision(double _value, final int _digits) {
        final boolean negative;
        if (_value < 0) {
            _value = Math.abs(_value);
            negative = true;
        }
        else {
            negative = false;
        }

        // do the rounding and cutting of uncovered digits in one step
        final double shift = _digits - Math.ceil(Math.log10(_value));
        final double mask = Math.pow(10, shift);
        _value = Math.round(_value * mask) / mask;

        // restore sign and go home
        if (negative) {
            _value *= -1;
        }
        return _value;
    }

    /**
     * Compute a polynom with given coefficients and arguments value.
     * </p>
     * 
     * @param _coefficients
     *            coefficients of the polynom.
     * @param _x
     *            the value given as argument.
     * 
     * @return the value of the polynom at given argument.
     */
    public static double polynom(final double[] _coefficients, final double _x) {
        // Horner's scheme with coefficients in ascending order: {1, 2, 3} at x = 2 gives 3*2+2 =
        // 8, then 8*2+1 = 17. An empty array throws.
        double rResult = _coefficients[_coefficients.length - 1];

        for (int _selector = _coefficients.length - 2; _selector >= 0; _selector--) {
            rResult *= _x;
            rResult += _coefficients[_selector];
        }

        return rResult;
    }

    /**
     * Gets a random value, covering the range given.
     * 
     * @param _items
     *            the range to cover (0...n-1).
     * 
     * @return a random value.
     * @see Math#random()
     */
    public static long random(final long _items) {

        // Math.random() is below 1, so the result stays within 0 to items-1; zero items always
        // gives 0.
        return floor(Math.random() * _items);
    }

    /**
     * Gets a random value, covering the range given.
     * 
     * @param _items
     *            the range to cover (0...n-1).
     * 
     * @return a random value.
     * @see Math#random()
     * @see #random(long)
     */
    @SuppressWarnings("javadoc")
    public static int random(final int _items) {
        return (int) random((long) _items);
    }

    /**
     * Gets a random index, chosen according to the weights given.
     * 
     * @param _weights
     *            the weight of each index; normalised in place if they do not sum up to 1.
     * 
     * @return a random index.
     * @see Math#random()
     */
    public static int random(final ArrayList<Double> _weights) {
        // accumulated value
        double sum = sumDouble(_weights);
        // If the weights have not been normalised yet.
        if (sum != 1.0) {
             // Normalising writes back into the caller's list; the values are changed for the
             // caller too.
             for (int __index = 0; __index < _weights.size(); __index++) {
                // normalise
                _weights.set(__index, (_weights.get(__index)) / (sum));
            }
        }
        // random value
        double tmpRand = Math.random();
        double sumAccu = 0;
        int __index;
        // For each element in the array
        for (__index = 0; __index < _weights.size(); __index++) {
            sumAccu += (_weights.get(__index));
            // Strict comparison gives an index with zero weight no chance. If rounding leaves the
            // total just below 1, the loop may end with weights.size(), an index outside the list.
            if (tmpRand < sumAccu) {
                break;
            }
        }

        return __index;
    }

    /**
     * Get the smallest value.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@link Integer#MAX_VALUE} if no values have been given.
     * @see #maxInteger(Collection)
     * @see #minLong(Collection)
     * @see #minFloat(Collection)
     * @see #minDouble(Collection)
     * @see #min(Collection)
     */
    public static int minInteger(final Collection<Integer> _values) {
        // Empty input returns the start value, which a caller cannot tell from a real element
        // equal to it.
        int __min = Integer.MAX_VALUE;

        for (final int value : _values) {
            if (value < __min) {
                __min = value;
            }
        }

        return __min;
    }

    /**
     * Get the smallest value.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@link Long#MAX_VALUE} if no values have been given.
     * @see #minInteger(Collection)
     * @see #maxLong(Collection)
     * @see #minFloat(Collection)
     * @see #minDouble(Collection)
     * @see #min(Collection)
     */
    public static long minLong(final Collection<Long> _values) {
        long __min = Long.MAX_VALUE;

        for (final long value : _values) {
            if (value < __min) {
                __min = value;
            }
        }

        return __min;
    }

    /**
     * Get the smallest value.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@link Float#POSITIVE_INFINITY} if no values have been given.
     * @see #maxFloat(Collection)
     * @see #minInteger(Collection)
     * @see #minLong(Collection)
     * @see #minDouble(Collection)
     * @see #min(Collection)
     */
    public static float minFloat(final Collection<Float> _values) {
        float __min = Float.POSITIVE_INFINITY;

        for (final float value : _values) {
            // NaN never compares as smaller, so NaN elements are skipped.
            if (value < __min) {
                __min = value;
            }
        }

        return __min;
    }

    /**
     * Get the smallest value.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@link Double#POSITIVE_INFINITY} if no values have been given.
     * @see #maxDouble(Collection)
     * @see #minInteger(Collection)
     * @see #minLong(Collection)
     * @see #minFloat(Collection)
     * @see #min(Collection)
     */
    public static double minDouble(final Collection<Double> _values) {
        double __min = Double.POSITIVE_INFINITY;

        for (final double value : _values) {
            if (value < __min) {
                __min = value;
            }
        }

        return __min;
    }

    /**
     * Get the smallest value. This method returns {@code null} if the collection given is empty.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@code null} if no values have been given.
     * @see #minInteger(Collection)
     * @see #minLong(Collection)
     * @see #minFloat(Collection)
     * @see #minDouble(Collection)
     * @see #max(Collection)
     */
    public static <T extends Comparable<T>> T min(final Collection<T> _values) {
        T __min;

        if (_values.isEmpty()) {
            __min = null;
        }
        else {
            final Iterator<T> iterator = _values.iterator();
            // The first element is the starting point, so with NaN or inconsistent compareTo the
            // result depends on the iteration order; ties keep the earliest element.
            __min = iterator.next();
            while (iterator.hasNext()) {
                final T value = iterator.next();
                if (value.compareTo(__min) < 0) {
                    __min = value;
                }

            }
        }

        return __min;
    }

    /**
     * Get the smallest value. This method returns {@code null} if the array given is empty.
     * 
     * @param _values
     *            the values to choose the smallest of.
     * @return the smallest value or {@code null} if no values have been given.
     * @see #min(Collection)
     */
    @SuppressWarnings({ "javadoc" })
    public static <T extends Comparable<T>> T min(final T... _values) {
        // Passing no arguments gives an empty list and thus null.
        return min(Arrays.asList(_values));
    }

    /**
     * Get the largest value.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@link Integer#MIN_VALUE} if no values have been given.
     * @see #minInteger(Collection)
     * @see #maxLong(Collection)
     * @see #maxFloat(Collection)
     * @see #maxDouble(Collection)
     * @see #max(Collection)
     */
    public static int maxInteger(final Collection<Integer> _values) {
        int __max = Integer.MIN_VALUE;

        for (final int value : _values) {
            if (value > __max) {
                __max = value;
            }
        }

        return __max;
    }

    /**
     * Get the largest value.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@link Long#MIN_VALUE} if no values have been given.
     * @see #minLong(Collection)
     * @see #maxInteger(Collection)
     * @see #maxFloat(Collection)
     * @see #maxDouble(Collection)
     * @see #max(Collection)
     */
    public static long maxLong(final Collection<Long> _values) {
        long __max = Long.MIN_VALUE;

        for (final long value : _values) {
            if (value > __max) {
                __max = value;
            }
        }

        return __max;
    }

    /**
     * Get the largest value.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@link Float#NEGATIVE_INFINITY} if no values have been given.
     * @see #minFloat(Collection)
     * @see #maxInteger(Collection)
     * @see #maxLong(Collection)
     * @see #maxDouble(Collection)
     * @see #max(Collection)
     */
    public static float maxFloat(final Collection<Float> _values) {
        float __max = Float.NEGATIVE_INFINITY;

        for (final float value : _values) {
            if (value > __max) {
                __max = value;
            }
        }

        return __max;
    }

    /**
     * Get the largest value.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@link Double#NEGATIVE_INFINITY} if no values have been given.
     * @see #minDouble(Collection)
     * @see #maxInteger(Collection)
     * @see #maxLong(Collection)
     * @see #maxFloat(Collection)
     * @see #max(Collection)
     */
    public static double maxDouble(final Collection<Double> _values) {
        double __max = Double.NEGATIVE_INFINITY;

        for (final double value : _values) {
            if (value > __max) {
                __max = value;
            }
        }

        return __max;
    }

    /**
     * Get the largest value. This method returns {@code null} if the collection given is empty.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@code null} if no values have been given.
     * @see #maxInteger(Collection)
     * @see #maxLong(Collection)
     * @see #maxFloat(Collection)
     * @see #maxDouble(Collection)
     * @see #min(Collection)
     */
    public static <T extends Comparable<T>> T max(final Collection<T> _values) {
        T __max;

        if (_values.isEmpty()) {
            __max = null;
        }
        else {
            final Iterator<T> iterator = _values.iterator();
            __max = iterator.next();
            while (iterator.hasNext()) {
                final T value = iterator.next();
                if (value.compareTo(__max) > 0) {
                    __max = value;
                }

            }
        }

        return __max;
    }

    /**
     * Get the largest value. This method returns {@code null} if the array given is empty.
     * 
     * @param _values
     *            the values to choose the largest of.
     * @return the largest value or {@code null} if no values have been given.
     * @see #max(Collection)
     */
    @SuppressWarnings({ "javadoc" })
    public static <T extends Comparable<T>> T max(final T... _values) {
        return max(Arrays.asList(_values));
    }

    /**
     * Constrains a number between two values (including the min/max values).
     * 
     * @param _min
     *            minimum limit
     * @param _max
     *            maximum limit
     * @param _value
     *            the number to constrain, all data types
     * @return makes sure integer value given is between two given values (boundaries inclusive).
     * @see #constrain(long, long, long)
     * @see #constrain(float, float, float)
     * @see #constrain(double, double, double)
     */
    public static int constrain(final int _min, final int _max, final int _value) {
        // When min exceeds max the result is always min, since max is applied last.
        return Math.max(Math.min(_value, _max), _min);
    }

    /**
     * Constrains a number between two values (including the min/max values).
     * 
     * @param _min
     *            minimum limit
     * @param _max
     *            maximum limit
     * @param _value
     *            the number to constrain, all data types
     * @return makes sure long value given is between two given values (boundaries inclusive).
     * @see #constrain(int, int, int)
     * @see #constrain(float, float, float)
     * @see #constrain(double, double, double)
     */
    public static long constrain(final long _min, final long _max, final long _value) {
        return Math.max(Math.min(_value, _max), _min);
    }

    /**
     * Constrains a number between two values (including the min/max values).
     * 
     * @param _min
     *            minimum limit
     * @param _max
     *            maximum limit
     * @param _value
     *            the number to constrain, all data types
     * @return makes sure float value given is between two given values (boundaries inclusive).
     * @see #constrain(int, int, int)
     * @see #constrain(long, long, long)
     * @see #constrain(double, double, double)
     */
    public static float constrain(final float _min, final float _max, final float _value) {
        return Math.max(Math.min(_value, _max), _min);
    }

    /**
     * Constrains a number between two values (including the min/max values).
     * 
     * @param _min
     *            minimum limit
     * @param _max
     *            maximum limit
     * @param _value
     *            the number to constrain, all data types
     * @return makes sure double value given is between two given values (boundaries inclusive).
     * @see #constrain(int, int, int)
     * @see #constrain(long, long, long)
     * @see #constrain(float, float, float)
     */
    public static double constrain(final double _min, final double _max, final double _value) {
        return Math.max(Math.min(_value, _max), _min);
    }

    /**
     * Determines the sum of all integer values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     */
    public static double sum(final Collection<Integer> _values) {
        double __sum = 0;

        for (final int value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the sum of all integer values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     */
    public static double sum(final Integer... _values) {
        return sum(Arrays.asList(_values));
    }
    
    /**
     * Determines the sum of all integer values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     */
    public static double sum(final int... _values) {
        double __sum = 0;

        for (final double value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the sum of all float values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sumFloat(final Collection<Float> _values) {
        // Accumulated in float although a double is returned, so large collections lose precision
        // compared with sum(float...).
        float __sum = 0;

        for (final float value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the sum of all float values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sum(final Float... _values) {
        return sumFloat(Arrays.asList(_values));
    }

    /**
     * Determines the sum of all float values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sumDouble(Collection)
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sum(final float... _values) {
        double __sum = 0;

        for (final double value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the sum of all double values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sum(Double...)
     * @see #sum(double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sumDouble(final Collection<Double> _values) {
        double __sum = 0;

        for (final double value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the sum of all double values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sum(double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sum(final Double... _values) {
        return sumDouble(Arrays.asList(_values));
    }

    /**
     * Determines the sum of all double values given.
     * 
     * @param _values
     *            the array to calculate the sum of.
     * 
     * @return the sum of all values given.
     * @see #sum(Double...)
     * @see #sumFloat(Collection)
     * @see #sum(Float...)
     * @see #sum(float...)
     * @see #sum(Integer...)
     * @see #sum(int...)
     */
    public static double sum(final double... _values) {
        double __sum = 0;

        for (final double value : _values) {
            __sum += value;
        }

        return __sum;
    }

    /**
     * Determines the average of all elements of the array given.
     * 
     * @param _values
     *            the array to calculate the average of.
     * 
     * @return the average of all values given.
     * @see #averageDouble(Collection)
     * @see #average(double...)
     * @see #average(Float...)
     * @see #average(float...)
     */
    public static float averageFloat(final Collection<Float> _values) {
        // An empty collection divides zero by zero and returns NaN.
        return (float) sumFloat(_values) / _values.size();
    }

    /**
     * Determines the average of all elements of the array given.
     * 
     * @param _values
     *            the array to calculate the average of.
     * 
     * @return the average of all values given.
     * @see #averageFloat(Collection)
     * @see #average(float...)
     * @see #average(double...)
     */
    public static float average(final Float... _values) {
        return averageFloat(Arrays.asList(_values));
    }

    /**
     * Determines the average of all elements of the array given.
     * 
     * @param _values
     *            the array to calculate the average of.
     * 
     * @return the average of all values given.
     * @see #averageFloat(Collection)
     * @see #average(Float...)
     * @see #average(double...)
     */
    public static float average(final float... _values) {
        return (float) sum(_values) / _values.length;
    }

    /**
     * Determines the average of all elements of the array given.
     * 
     * @param _values
     *            the array to calculate the average of.
     * 
     * @return the average of all values given.
     * @see #averageFloat(Collection)
     * @see #average(Float...)
     * @see #average(float...)
     * @see #average(double...)
     */
    public static double averageDouble(final Collection<Double> _values) {
        return sumDouble(_values) / _values.size();
    }

    /**
     * Determines the average of all elements of the array given.
     * 
     * @param _values
     *            the array to calculate the average of.
     * 
     * @return the average of all values given.
     * @see #averageDouble(Collection)
     * @see #average(float...)
     */
    public static double average(final double... _values) {
        return sum(_values) / _values.length;
    }

    /**
     * Gets a decimal value and converts it into a set of its corresponding arc degree values.
     * 
     * @param _decimal
     *            a {@code double} to convert into arc degrees, minutes and seconds.
     * @return a {@code double[]} containing arc degrees, -minutes, and -seconds.
     * @see #toDec(double[])
     * @see #toDec(double, double, double)
     */
    public static double[] toArc(final double _decimal) {
        return toArc(_decimal, false);
    }

    /**
     * Gets a decimal value and converts it into a set of its corresponding arc degree values.
     * 
     * @param _decimal
     *            a {@code double} to convert into arc degrees, minutes and seconds.
     * 
     * @param _round
     *            if the seconds value has to be rounded or if it may hold decimal places.
     * @return a {@code double[]} containing arc degrees, -minutes, and -seconds.
     * @see #toDec(double[])
     * @see #toDec(double, double, double)
     */
    public static double[] toArc(final double _decimal, final boolean _round) {
        final double[] values = new double[3];
        double buffer;

        // Zero falls into the negative branch, which gives the same all-zero result.
        if (_decimal > 0) {
            values[0] = Math.floor(_decimal);
            double reminder = _decimal - values[0];

            buffer = reminder * 60;
            values[1] = Math.floor(buffer);
            reminder = buffer - values[1];

            // Seconds keep the fraction; for 61.233: 61 degrees, 0.233*60 = 13.98 gives 13
            // minutes, 0.98*60 gives about 58.8 seconds.
            buffer = reminder * 60;
        }
        else {
            double _dec = -_decimal;

            values[0] = Math.floor(_dec);
            double reminder = _dec - values[0];

            buffer = reminder * 60;
            values[1] = Math.floor(buffer);
            reminder = buffer - values[1];

            buffer = reminder * 60;
            // Only the degrees carry the sign; for -61.233 minutes and seconds stay positive, so
            // toDec alone cannot restore the sign.
            values[0] = -values[0];
        }

        if (_round) {
            values[2] = Math.rint(buffer);
        }
        else {
            values[2] = buffer;
        }

        return values;
    }

    /**
     * Gets a double[3] containing arc degrees seconds and transforms this value to decimal degrees.
     * 
     * @param _arc
     *            the value to transform.
     * @return a {@code double} value representing the arc as decimal.
     * @see #toDec(double, double, double)
     * @see #toArc(double)
     * @see #toArc(double, boolean)
     */
    public static double toDec(final double[] _arc) {
        return toDec(_arc[0], _arc[1], _arc[2]);
    }

    /**
     * Gets arc degrees, seconds and transforms this value to decimal degrees.
     * 
     * @param _grad
     *            the grad value to transform.
     * 
     * @param _arcMinutes
     *            the arc minutes value to transform.
     * 
     * @param _arcSeconds
     *            the arc seconds value to transform.
     * 
     * @return a {@code double} value representing the arc as decimal.
     * @see #toDec(double[])
     * @see #toArc(double)
     * @see #toArc(double, boolean)
     */
    public static double toDec(final double _grad, final double _arcMinutes, final double _arcSeconds) {
        final double value;
        if (_grad > 0) {
            value = _grad + _arcMinutes / 60.0 + _arcSeconds / 3600.0;
        }
        else {
            // The sign of the degrees, including a negative zero, is applied to the whole value, so
            // toDec(toArc(-61.233)) gives -61.233.
            value = Math.copySign(-_grad + _arcMinutes / 60.0 + _arcSeconds / 3600.0, _grad);
        }

        return value;
    }

    /**
     * Gets a single value for its distance from the valuespace.
     * 
     * @param _valueA
     *            the base value.
     * @param _valueB
     *            the value the distance should be calculated to.
     * 
     * @return absolute deviation between the values.
     */
    public static double distance(final double _valueA, final double _valueB) {
        return Math.abs(_valueA - _valueB);
    }

    /**
     * The Method compares values of two covering ranges (minA,maxA) (minB, maxB) normalized.
     * <p>
     * Only the amount of covering rang is normalized to maxA-minA+maxB-minB. The values of min and max are not subject
     * to normalization.
     * </p>
     * 
     * @param _minA
     *            the minimun value of first covering range.
     * @param _maxA
     *            the maximum value of first covering range.
     * @param _minB
     *            the minimun value of second covering range.
     * @param _maxB
     *            the maximum value of second covering range.
     * @param _normalize
     *            the flag to turn on the normalisation.
     * @return the covering of the two ranges (minA,maxA) (minB, maxB).
     */
    public static double overlap(double _minA, double _maxA, double _minB, double _maxB, final boolean _normalize) {
        double buffer;
        // swap values to have maxA as highest value
        if (_maxA < _maxB) {
            buffer = _maxA;
            _maxA = _maxB;
            _maxB = buffer;

            buffer = _minA;
            _minA = _minB;
            _minB = buffer;
        }

        final double __overlap;
        // Ranges that only touch, like (40,50) and (50,60), give 0.
        if (_minA >= _maxB) {
            __overlap = 0;
        }
        else {
            if (_minA >= _minB) {
                // Overlap is the intersection length; when B contains A only partly it is maxB -
                // minA. A range lying within the other is fully counted by the else branch.
                __overlap = _maxB - _minA;
            }
            else {
                __overlap = _maxB - _minB;
            }
        }

        if (_normalize) {
            // Divides by the union length: (0,10) and (5,15) give 5 / (10 + 10 - 5) = 1/3.
            // Disjoint ranges give 0; two identical empty ranges give NaN.
            return __overlap / (_maxA - _minA + _maxB - _minB - __overlap);
        }
        return __overlap;
    }

    /**
     * Prints an ArrayList of ArrayList of Double matrix.
     * 
     * @param _matrix
     *            the matrix to be printed.
     * @return a string to print in a file the matrix.
     * @see #printMatrix(ArrayList,int)
     */
    public static String printMatrix(final ArrayList<ArrayList<Double>> _matrix) {
        return printMatrix(_matrix, 5);
    }

    /**
     * Prints an ArrayList of ArrayList of Double matrix.
     * 
     * @param _matrix
     *            the matrix to be printed.
     * @param _precision
     *            The number of decimals displayed.
     * @return a string to print in a file the matrix.
     * @see #printMatrix(ArrayList)
     */
    public static String printMatrix(final ArrayList<ArrayList<Double>> _matrix, final int _precision) {
        final StringBuilder builder = new StringBuilder();
        for (final ArrayList<Double> row : _matrix) {
            for (final Double entry : row) {
                // Width is 8 + precision in scientific notation, so with precision 5 each entry
                // takes 13 characters; a null entry prints as "null".
                builder.append(String.format("%" + (8 + _precision) + "." + _precision + "e", entry));
            }
            builder.append("\n");
        }
        builder.append("\n");
        return builder.toString();
    }

    /**
     * Prints an array of Double matrix.
     * 
     * @param _matrix
     *            the matrix to be printed.
     * @return a string to print in a file the matrix.
     * @see #printMatrix(Double[][],int)
     */
    public static String printMatrix(final Double[][] _matrix) {
        return printMatrix(_matrix, 5);
    }

    /**
     * Prints an array of Double matrix.
     * 
     * @param _matrix
     *            the matrix to be printed.
     * @param _precision
     *            The number of decimals displayed.
     * @return a string to print in a file the matrix.
     * @see #printMatrix(Double[][])
     */
    public static String printMatrix(final Double[][] _matrix, final int _precision) {
        final ArrayList<ArrayList<Double>> __matrixList = new ArrayList<ArrayList<Double>>();
        for (final Double[] row : _matrix) {
            __matrixList.add(new ArrayList<Double>(Arrays.asList(row)));
        }
        return printMatrix(__matrixList, _precision);

    }

    /**
     * Prints a map of maps of Double matrix.
     * 
     * @param <T> The type of the identifiers of the elements to compare.
     * 
     * @param _matrix
     *            the matrix to be printed.
     * @param _precision
     *            The number of decimals displayed.
     * @return a string to print in a file the matrix.
     */
    public static <T> String printMatrix(final LinkedHashMap<T, LinkedHashMap<T, Double>> _matrix, final int _precision) {
        final ArrayList<ArrayList<Double>> __matrixList = new ArrayList<ArrayList<Double>>();
        for (final LinkedHashMap<T, Double> row : _matrix.values()) {
            final ArrayList<Double> rowList = new ArrayList<Double>();
            // Only values are kept, in insertion order; the keys of rows are ignored, so rows need
            // to have their entries in the same order.
            for (final Double entry : row.values()) {
                rowList.add(entry);
            }
            __matrixList.add(rowList);
        }
        return printMatrix(__matrixList, _precision);

    }

    /**
     * Computes the correlation between two sets.
     * 
     * @param <T> The type of the identifiers of the elements to compare.
     * 
     * @param _map1
     *            The elemnts of the first map.
     * @param _map2
     *            The elemnts of the second map.
     * @return the correlation coefficient between -1 and 1, or NaN if one of the sets is exclusively filled with the
     *         same number.
     */
    public static <T> double correlation(final LinkedHashMap<T, Double> _map1, final LinkedHashMap<T, Double> _map2) {
        final double average1 = averageDouble(_map1.values());
        final double average2 = averageDouble(_map2.values());
        double numerator = 0;
        double denominator1 = 0;
        double denominator2 = 0;

        for (final T tmpIdentifier : _map1.keySet()) {
            final double delta1 = _map1.get(tmpIdentifier) - average1;
            // Pairs entries by the first map's keys; a key missing from the second map unboxes
            // null and throws.
            final double delta2 = _map2.get(tmpIdentifier) - average2;
            numerator += delta1 * delta2;
            denominator1 += delta1 * delta1;
            denominator2 += delta2 * delta2;
        }
        final double __correlation;
        // Zero variance in either set means correlation is undefined, so NaN is returned instead
        // of dividing by zero.
        if (denominator1 * denominator2 == 0) {
            __correlation = Double.NaN;
        }
        else {
            __correlation = numerator / Math.sqrt(denominator1 * denominator2);
        }
        return __correlation;
    }

    /**
     * Create a map of ranks values.
     * 
     * @param <T1> The type of the identifiers of the elements to rank.
     * @param <T2> The type of the Comparable values of the elements to rank.
     * 
     * @param _unrankedMap
     *            the unranked values stored in a map.
     * @return a map with the unranked values replaced by their ranks.
     */
    public static <T1, T2 extends Comparable<T2>> LinkedHashMap<T1, Double> getRankMap(
        final LinkedHashMap<T1, T2> _unrankedMap) {
        final LinkedHashMap<T1, Double> __rankedMap = new LinkedHashMap<>();
        // sorts the map according to values
        int tmpIndex;
        // Sorted ascending, so the smallest value gets rank 1.
        final LinkedHashMap<T1, T2> sortedMap = Misc.sortByComparator(_unrankedMap, true);
        final ArrayList<T1> sortedKeys = new ArrayList<T1>(sortedMap.keySet());
        for (int index = 0; index < sortedKeys.size();) {
            T2 value = sortedMap.get(sortedKeys.get(index));
            // Go through the list until the next value that is higher.
            // tmpIndex increments as long as there are equal values.
            for (tmpIndex = index + 1; (tmpIndex < sortedMap.size()
                && sortedMap.get(sortedKeys.get(tmpIndex)).equals(value)); tmpIndex++) {
                // does nothing here.
            }
            // number of relations having the same rank
            int nbEqualRanks = tmpIndex - 1 - index;
            // in case of multiple ranking positions, attribute the middle
            final double rank = (1 + index + (nbEqualRanks / 2.0));
            for (; index < tmpIndex; index++) {
                __rankedMap.put(sortedKeys.get(index), rank);
            }
        }
        return __rankedMap;
    }

    /**
     * The main method.
     * 
     * @param _args
     *            Command line arguments.
     */
    public static void main(final String[] _args) {
        System.out.println(StringTools.toString(toArc(61.233)));
        final Double[][] matrix = new Double[2][2];
        matrix[0][0] = 1.23456;
        matrix[0][1] = 12.34567;
        matrix[1][0] = 123.45678;
        matrix[1][1] = 7.823468234890312E21;
        System.out.println(printMatrix(matrix));
        System.out.println(overlap(40, 50, 60, 70, true));
    }

}
