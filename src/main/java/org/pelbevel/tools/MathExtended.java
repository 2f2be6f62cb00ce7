package org.pelbevel.tools;

import edu.kit.tools.Misc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class MathExtended {

  // PRIVATE

  private static final transient Logger LOG = LogManager.getLogger(MathExtended.class);

  // CONSTRUCTORS

  private MathExtended() {
    /* do nothing */
  }

  // OPERATIONS

  /**
   * Returns <code>true</code> if the number is 'odd'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'odd'
   */
  public static boolean odd(byte _value) {
    // For negative odd numbers the remainder is -1, so the test is against 0 rather than == 1.
    return _value % 2 != 0;
  }

  /**
   * Returns <code>true</code> if the number is 'odd'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'odd'
   */
  public static boolean odd(short _value) {
    return _value % 2 != 0;
  }

  /**
   * Returns <code>true</code> if the number is 'odd'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'odd'
   */
  public static boolean odd(int _value) {
    return _value % 2 != 0;
  }

  /**
   * Returns <code>true</code> if the number is 'odd'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'odd'
   */
  public static boolean odd(long _value) {
    return _value % 2 != 0;
  }

  /**
   * Returns <code>true</code> if the number is 'even'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'even'
   */
  public static boolean even(byte _value) {
    return !odd(_value);
  }

  /**
   * Returns <code>true</code> if the number is 'even'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'even'
   */
  public static boolean even(short _value) {
    return !odd(_value);
  }

  /**
   * Returns <code>true</code> if the number is 'even'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'even'
   */
  public static boolean even(int _value) {
    return !odd(_value);
  }

  /**
   * Returns <code>true</code> if the number is 'even'.
   * 
   * @param _value the number
   * 
   * @return <code>true</code> if the number is 'even'
   */
  public static boolean even(long _value) {
    return !odd(_value);
  }

  /**
   * Returns the signum function of the specified <code>byte</code> value. The return value is
   * <code>-1</code> if the specified value is negative; <code>0</code> if the specified value is
   * zero; and <code>1</code> if the specified value is positive.
   * 
   * @param _value the value to return the signum function of
   * @return the signum function of the specified <code>byte</code> value
   */
  public static byte signum(byte _value) {
    // Widening to long keeps the sign, and the result is always -1, 0 or 1, so narrowing it back
    // cannot overflow.
    return (byte) signum((long) _value);
  }

  /**
   * Returns the signum function of the specified <code>short</code> value. The return value is
   * <code>-1</code> if the specified value is negative; <code>0</code> if the specified value is
   * zero; and <code>1</code> if the specified value is positive.
   * 
   * @param _value the value to return the signum function of
   * @return the signum function of the specified <code>short</code> value
   */
  public static short signum(short _value) {
    return (short) signum((long) _value);
  }

  /**
   * Returns the signum function of the specified <code>int</code> value. The return value is
   * <code>-1</code> if the specified value is negative; <code>0</code> if the specified value is
   * zero; and <code>1</code> if the specified value is positive.
   * 
   * @param _value the value to return the signum function of
   * @return the signum function of the specified <code>int</code> value
   */
  public static int signum(int _value) {
    return (int) signum((long) _value);
  }

  /**
   * Returns the signum function of the specified <code>long</code> value. The return value is
   * <code>-1</code> if the specified value is negative; <code>0</code> if the specified value is
   * zero; and <code>1</code> if the specified value is positive.
   * 
   * @param _value the value to return the signum function of
   * @return the signum function of the specified <code>long</code> value
   */
  public static long signum(long _value) {
    if (_value > 0) {
      return 1;
    } else if (_value < 0) {
      return -1;
    } else {
      return 0;
    }
  }

  /**
   * Returns the largest (closest to positive infinity) <code>long</code> value that is less than or
   * equal to the argument and is equal to a mathematical integer.
   * 
   * @param _value a <code>double</code> value
   * @return the largest (closest to positive infinity) <code>long</code> value that is less than or
   *         equal to the argument and is equal to a mathematical integer.
   */
  public static long floor(double _value) {
    // The cast saturates, so values beyond the long range clamp to Long.MIN_VALUE or
    // Long.MAX_VALUE, and NaN becomes 0.
    return (long) Math.floor(_value);
  }

  /**
   * Returns the smallest (closest to negative infinity) <code>long</code> value that is greater
   * than or equal to the argument and is equal to a mathematical integer.
   * 
   * @param _value a <code>double</code> value
   * @return the smallest (closest to negative infinity) <code>long</code> value that is greater
   *         than or equal to the argument and is equal to a mathematical integer.
   */
  public static long ceil(double _value) {
    return (long) Math.ceil(_value);
  }

  /**
   * Returns the smallest (closest to negative infinity) <code>int</code> value that is greater
   * than or equal to the quotient of dividend and divisor.
   * 
   * @param _dividend the dividend
   * @param _divisor the divisor
   * @return the smallest (closest to negative infinity) <code>int</code> value that is greater
   *         than or equal to the quotient of dividend and divisor.
   */
  public static int ceil(int _dividend, int _divisor) {
    // Computed in double, so for example ceil(7, 2) = ceil(3.5) = 4 and ceil(-7, 2) = -3. A zero
    // divisor produces infinity or NaN, which the int cast turns into Integer.MAX_VALUE,
    // Integer.MIN_VALUE or 0.
    return (int) Math.ceil((double) _dividend / _divisor);
  }

  /**
   * Rounds a floating point number to a specified count of digits.
   * 
   * @param _value the number to round
   * @param _digits the count of digits
   * @return the rounded value
   */
  public static double round(double _value, int _digits) {
    boolean __negative;

    // Rounding is done on the magnitude and the sign is put back afterwards, so halves round away
    // from zero on both sides; Math.round alone would turn -2.5 into -2 instead of -3.
    if (_value < 0) {
      _value = Math.abs(_value);
      __negative = true;
    } else {
      __negative = false;
    }
    final double __mask = Math.pow(10, _digits);

    // With 2 digits the mask is 100: 3.14159 becomes round(314.159) / 100 = 3.14. A negative digit
    // count rounds to tens, hundreds and so on.
    _value = Math.round(_value * __mask) / __mask;

    if (__negative) {
      _value *= -1;
    }
    return _value;
  }

  public static float round(float _value, int _digits) {
    return (float) round((double) _value, _digits);
  }

  /**
   * Rounds a floating point number to a specified count of significant digits.
   * 
   * @param _value the number to round
   * @param _digits the count of digits
   * @return the rounded value
   */
  public static double precision(double _value, int _digits) {
    boolean __negative;

    if (_value < 0) {
      _value = Math.abs(_value);
      __negative = true;
    } else {
      __negative = false;
    }
    // Shifts so that _digits significant digits stay left of the decimal point: for 1234.5 and 2
    // digits, ceil(log10) is 4, the shift is -2 and the result is 1200.0. A value of zero gives
    // log10 = -infinity, and the result is NaN.
    final double __shift = _digits - Math.ceil(Math.log10(_value));
    final double __mask = Math.pow(10, __shift);

    _value = Math.round(_value * __mask) / __mask;

    if (__negative) {
      _value *= -1;
    }
    return _value;
  }

  /**
   * Evaluates a polynom with the specified coefficients.
   * 
   * @param _coefficients the coefficients (with increasing x<sup>n</sup>)
   * @param _x the value for x
   * @return the result of the polynom
   */
  public static double polynom(double[] _coefficients, double _x) {
    double rResult = _coefficients[_coefficients.length - 1];

    // Horner's scheme: for coefficients {1, 2, 3} and x = 2 it computes (3 * 2 + 2) * 2 + 1 = 17,
    // which equals 1 + 2x + 3x^2. An empty array throws ArrayIndexOutOfBoundsException on the
    // first read.
    for (int i = _coefficients.length - 2; i >= 0; i--) {
      rResult *= _x;
      rResult += _coefficients[i];
    }
    return rResult;
  }

  /**
   * Whether the value lies in the interval [center - epsilon, center + epsilon].
   * 
   * @param _center the center of the interval
   * @param _epsilon the size of the interval (left and right from the center)
   * @param _value the value to proof
   * @return <code>true</code> if the value lies in the interval
   */
  public static boolean about(int _center, int _epsilon, int _value) {
    // _center +/- _epsilon can overflow for int and long values near the limits, which would make
    // the interval wrap around.
    return isConstrained(_center - _epsilon, _center + _epsilon, _value);
  }

  public static boolean about(long _center, long _epsilon, long _value) {
    return isConstrained(_center - _epsilon, _center + _epsilon, _value);
  }

  public static boolean about(float _center, float _epsilon, float _value) {
    return isConstrained(_center - _epsilon, _center + _epsilon, _value);
  }

  public static boolean about(double _center, double _epsilon, double _value) {
    return isConstrained(_center - _epsilon, _center + _epsilon, _value);
  }

  /**
   * Returns a random number between 0 (inclusive) and items (exclusive).
   * 
   * @param _items the maximal count of items to count
   * @return a random number between 0 (inclusive) and items (exclusive)
   */
  public static long random(long _items) {
    // Math.random() is in [0, 1), so the result lies in [0, _items) for a positive _items.
    return floor(Math.random() * _items);
  }

  /**
   * Returns a random number between 0 (inclusive) and items (exclusive).
   * 
   * @param _items the maximal count of items to count
   * @return a random number between 0 (inclusive) and items (exclusive)
   */
  public static int random(int _items) {
    return (int) random((long) _items);
  }

  /**
   * Returns a random number out of a collection of items, reflecting their probability.
   * 
   * @param _weights the weights
   * 
   * @return a random integer between 0 (inclusive) and _weights.size() (exclusive)
   */
  public static int random(ArrayList<Double> _weights) {
    int __index;
    double __slidingWeight;
    double __rand, __sum;

    __sum = sumDouble(_weights);
    // Weights that do not sum to 1.0 are normalized in place, so the caller's list is changed;
    // {2.0, 2.0} becomes {0.5, 0.5}. A list summing to zero yields NaN weights.
    if (__sum != 1.0) {
      for (__index = 0; __index < _weights.size(); __index++) {
        _weights.set(__index, _weights.get(__index).doubleValue() / __sum);
      }
    }
    __rand = Math.random();
    __slidingWeight = 0;
    // Walks the cumulative weights until the random draw falls below them. For {0.25, 0.75} a draw
    // of 0.3 stops at index 1. If rounding leaves the total just below the draw, the loop finishes
    // and returns _weights.size().
    for (__index = 0; __index < _weights.size(); __index++) {
      __slidingWeight += _weights.get(__index);
      if (__rand < __slidingWeight) {
        break;
      }
    }
    return __index;
  }

  /**
   * Returns the minimal value of the supplied values.
   * 
   * @param _values the values
   * @return the minimum
   */
  public static int minInteger(Collection<Integer> _values) {
    // An empty collection returns the initial sentinel Integer.MAX_VALUE; the other typed min and
    // max methods likewise return their starting extreme.
    int __min = Integer.MAX_VALUE;

    for (int value : _values) {
      if (value < __min) {
        __min = value;
      }
    }
    return __min;
  }

  public static long minLong(Collection<Long> _values) {
    long __min = Long.MAX_VALUE;

    for (long value : _values) {
      if (value < __min) {
        __min = value;
      }
    }
    return __min;
  }

  public static float minFloat(Collection<Float> _values) {
    float __min = Float.POSITIVE_INFINITY;

    for (float value : _values) {
      if (value < __min) {
        __min = value;
      }
    }
    return __min;
  }

  public static double minDouble(Collection<Double> _values) {
    double __min = Double.POSITIVE_INFINITY;

    for (double value : _values) {
      if (value < __min) {
        __min = value;
      }
    }
    return __min;
  }

  public static <T extends Comparable<T>> T min(Collection<T> _values) {
    T __min;

    // An empty collection yields null. A null element would throw on compareTo.
    if (_values.isEmpty()) {
      __min = null;
    } else {
      Iterator<T> __iterator = _values.iterator();
      __min = __iterator.next();
      while (__iterator.hasNext()) {
        T value = __iterator.next();
        if (value.compareTo(__min) < 0) {
          __min = value;
        }
      }
    }
    return __min;
  }

  public static <T extends Comparable<T>> T min(T... _values) {
    return min(Arrays.asList(_values));
  }

  /**
   * Returns the maximal value of the supplied values.
   * 
   * @param _values the values
   * @return the maximum
   */
  public static int maxInteger(Collection<Integer> _values) {
    int __max = Integer.MIN_VALUE;

    for (int value : _values) {
      if (value > __max) {
        __max = value;
      }
    }
    return __max;
  }

  public static long maxLong(Collection<Long> _values) {
    long __max = Long.MIN_VALUE;

    for (long value : _values) {
      if (value > __max) {
        __max = value;
      }
    }
    return __max;
  }

  public static float maxFloat(Collection<Float> _values) {
    float __max = Float.NEGATIVE_INFINITY;

    for (float value : _values) {
      if (value > __max) {
        __max = value;
      }
    }
    return __max;
  }

  public static double maxDouble(Collection<Double> _values) {
    double __max = Double.NEGATIVE_INFINITY;

    for (double value : _values) {
      if (value > __max) {
        __max = value;
      }
    }
    return __max;
  }

  public static <T extends Comparable<T>> T max(Collection<T> _values) {
    T __max;

    if (_values.isEmpty()) {
      __max = null;
    } else {
      Iterator<T> __iterator = _values.iterator();
      __max = __iterator.next();
      while (__iterator.hasNext()) {
        T value = __iterator.next();
        if (value.compareTo(__max) > 0) {
          __max = value;
        }
      }
    }
    return __max;
  }

  public static <T extends Comparable<T>> T max(T... _values) {
    return max(Arrays.asList(_values));
  }

  /**
   * Constrains a value between two limits.
   * 
   * @param _min the minimum
   * @param _max the maximum
   * @param _value the value
   * @return the value
   */
  public static int constrain(int _min, int _max, int _value) {
    // When _min > _max the result is always _min, because the max is applied last.
    return Math.max(Math.min(_value, _max), _min);
  }

  public static long constrain(long _min, long _max, long _value) {
    return Math.max(Math.min(_value, _max), _min);
  }

  public static float constrain(float _min, float _max, float _value) {
    return Math.max(Math.min(_value, _max), _min);
  }

  public static double constrain(double _min, double _max, double _value) {
    return Math.max(Math.min(_value, _max), _min);
  }

  /**
   * Whether a value is between two limits.
   * 
   * @param _min the minimum
   * @param _max the maximum
   * @param _value the value
   * @return <code>true</code>, if the value is between the limits
   */
  public static boolean isConstrained(int _min, int _max, int _value) {
    return _value >= _min && _value <= _max;
  }

  public static boolean isConstrained(long _min, long _max, long _value) {
    return _value >= _min && _value <= _max;
  }

  public static boolean isConstrained(float _min, float _max, float _value) {
    return _value >= _min && _value <= _max;
  }

  public static boolean isConstrained(double _min, double _max, double _value) {
    return _value >= _min && _value <= _max;
  }

  /**
   * Returns the sum of the values in the collection.
   * 
   * @param _values the values
   * @return the sum
   */
  public static double sum(Collection<Integer> _values) {
    double __sum = 0;

    for (int value : _values) {
      __sum += value;
    }
    return __sum;
  }

  public static double sum(Integer... _values) {
    return sum(Arrays.asList(_values));
  }

  public static double sum(int... _values) {
    double __sum = 0;

    for (double value : _values) {
      __sum += value;
    }
    return __sum;
  }

  public static double sumFloat(Collection<Float> _values) {
    // The sum accumulates in float precision and is widened to double only on return.
    float __sum = 0;

    for (float value : _values) {
      __sum += value;
    }
    return __sum;
  }

  public static double sum(Float... _values) {
    return sumFloat(Arrays.asList(_values));
  }

  public static double sum(float... _values) {
    double __sum = 0;

    for (double value : _values) {
      __sum += value;
    }
    return __sum;
  }

  public static double sumDouble(Collection<Double> _values) {
    double __sum = 0;

    for (double value : _values) {
      __sum += value;
    }
    return __sum;
  }

  public static double sum(Double... _values) {
    return sumDouble(Arrays.asList(_values));
  }

  public static double sum(double... _values) {
    double __sum = 0;

    for (double value : _values) {
      __sum += value;
    }
    return __sum;
  }

  /**
   * Returns the average of the values in the collection.
   * 
   * @param _values the values
   * @return the average
   */
  public static float averageFloat(Collection<Float> _values) {
    // An empty collection gives 0 / 0 = NaN.
    return (float) sumFloat(_values) / _values.size();
  }

  public static float average(Float... _values) {
    return averageFloat(Arrays.asList(_values));
  }

  public static float average(float... _values) {
    return (float) sum(_values) / _values.length;
  }

  public static double averageDouble(Collection<Double> _values) {
    return sumDouble(_values) / _values.size();
  }

  public static double average(double... _values) {
    return sum(_values) / _values.length;
  }

  /**
   * Converts a decimal degree angle to an arc degree angle format (seconds not rounded).
   * 
   * @param _decimal the decimal degree
   * 
   * @return the values (grad, minutes, seconds)
   */
  public static double[] toArc(double _decimal) {
    return toArc(_decimal, false);
  }

  /**
   * Converts a decimal degree angle to an arc degree angle format (seconds rounded, if desired).
   * 
   * @param _decimal the decimal degree
   * @param _round round (<code>true</code>) or keep unrounded (<code>false</code>) the seconds
   * 
   * @return the values (grad, minutes, seconds)
   */
  public static double[] toArc(double _decimal, boolean _round) {
    double[] values = new double[3];
    double buffer;

    // Zero and negative values take the second branch. The split is done on the magnitude and the
    // sign goes only onto the degrees, so -1.5 becomes {-1, 30, 0}. When the degree part is zero,
    // as in -0.5, the sign is lost and the result is {-0, 30, 0}.
    if (_decimal > 0.0) {
      values[0] = Math.floor(_decimal);
      buffer = _decimal - values[0];
      // The fractional degree times 60 gives minutes, and the remaining fraction times 60 gives
      // seconds: 61.233 yields 61 degrees, 13.98 minutes, so 13 minutes and about 58.8 seconds.
      buffer *= 60.0;
      values[1] = Math.floor(buffer);
      buffer -= values[1];
      buffer *= 60.0;
    } else {
      _decimal = -_decimal;
      values[0] = Math.floor(_decimal);
      buffer = _decimal - values[0];
      buffer *= 60.0;
      values[1] = Math.floor(buffer);
      buffer -= values[1];
      buffer *= 60.0;
      values[0] = -values[0];
    }
    if (_round) {
      values[2] = Math.rint(buffer);
    } else {
      values[2] = buffer;
    }
    return values;
  }

  /**
   * Converts an arc degree angle format to a decimal degree angle.
   * 
   * @param _arc the arc degree (grad, minutes, seconds)
   * 
   * @return the values (decimal)
   */
  public static double toDec(double[] _arc) {
    return toDec(_arc[0], _arc[1], _arc[2]);
  }

  public static double toDec(double _grad, double _arcMinutes, double _arcSeconds) {
    double value;

    // Mirrors toArc: minutes and seconds are added to the magnitude of the degrees, and the sign
    // of the degrees applies to the whole value. {-1, 30, 0} therefore gives -1.5.
    if (Double.compare(_grad, 0.0) >= 0) {
      value = _grad + _arcMinutes / 60.0 + _arcSeconds / 3600.0;
    } else {
      value = -(-_grad + _arcMinutes / 60.0 + _arcSeconds / 3600.0);
    }
    return value;
  }

  /**
   * Returns the (absolute) distance between two values.
   * 
   * @param _valueA the first value
   * @param _valueB the second value
   * 
   * @return the distance
   */
  public static double distance(double _valueA, double _valueB) {
    return Math.abs(_valueA - _valueB);
  }

  /**
   * Returns the overlap between two intervals.
   * 
   * @param _minA the minimum of the first value
   * @param _maxA the maximum of the first value
   * @param _minB the minimum of the second value
   * @param _maxB the maximum of the second value
   * @param _normalize [0-1]
   * 
   * @return the overlap between two intervals
   */
  public static double overlap(double _minA, double _maxA, double _minB, double _maxB,
      boolean _normalize) {
    double __overlap;
    double buffer;

    // Swaps the intervals so that A is the one with the larger maximum; the cases below rely on
    // _maxA >= _maxB.
    if (_maxA < _maxB) {
      buffer = _maxA;
      _maxA = _maxB;
      _maxB = buffer;
      buffer = _minA;
      _minA = _minB;
      _minB = buffer;
    }
    // A starts at or after the end of B, so they do not overlap. Touching intervals such as [0,1]
    // and [1,2] count as an overlap of 0.
    if (_minA >= _maxB) { // no overlap
      __overlap = 0;
    } else if (_minA >= _minB) { // intervals overlap
      __overlap = _maxB - _minA;
    } else { // B completely embedded
      __overlap = _maxB - _minB;
    }
    if (_normalize) {
      // Normalizes by the length of the union, which gives an intersection-over-union in [0, 1]:
      // [0,10] and [5,15] give 5 / (10 + 10 - 5) = 1/3. Two empty intervals give 0 / 0 = NaN.
      __overlap /= (_maxA - _minA) + (_maxB - _minB) - __overlap;
    }
    return __overlap;
  }

  /**
   * Returns a representation of the matrix to the console.
   * 
   * @param _matrix the matrix
   * 
   * @return the string
   */
  public static String printMatrix(ArrayList<ArrayList<Double>> _matrix) {
    return printMatrix(_matrix, 5);
  }

  public static String printMatrix(ArrayList<ArrayList<Double>> _matrix, int _precision) {
    StringBuilder builder = new StringBuilder();

    for (ArrayList<Double> row : _matrix) {
      for (Double entry : row) {
        // Each entry is written in scientific notation with _precision fractional digits and a
        // field width of 8 + _precision, so that columns line up.
        builder.append(String.format("%" + (8 + _precision) + "." + _precision + "e", entry));
      }
      builder.append("\n");
    }
    builder.append("\n");
    return builder.toString();
  }

  public static String printMatrix(Double[][] _matrix) {
    return printMatrix(_matrix, 5);
  }

  public static String printMatrix(Double[][] _matrix, int _precision) {
    ArrayList<ArrayList<Double>> __matrixList;

    __matrixList = new ArrayList<ArrayList<Double>>();
    for (Double[] row : _matrix) {
      __matrixList.add(new ArrayList<Double>(Arrays.asList(row)));
    }
    return printMatrix(__matrixList, _precision);
  }

  public static <T> String printMatrix(LinkedHashMap<T, LinkedHashMap<T, Double>> _matrix,
      int _precision) {
    ArrayList<ArrayList<Double>> __matrixList;

    __matrixList = new ArrayList<ArrayList<Double>>();
    // The row order, and the column order within each row, follow the insertion order of the maps;
    // the keys are not printed.
    for (LinkedHashMap<T, Double> row : _matrix.values()) {
      ArrayList<Double> rowList = new ArrayList<Double>();
      for (Double entry : row.values()) {
        rowList.add(entry);
      }
      __matrixList.add(rowList);
    }
    return printMatrix(__matrixList, _precision);
  }

  /**
   * Computes a correlation coefficient for map1 and map2. map1.key == map2.key
   * 
   * @param _map1 the first map
   * @param _map2 the second map
   * @return the correlation coefficient, or NaN if a map has no variance
   */
  public static <T> double correlation(LinkedHashMap<T, Double> _map1,
      LinkedHashMap<T, Double> _map2) {
    double __correlation;
    double average1, average2;
    double numerator, denominator1, denominator2;

    average1 = averageDouble(_map1.values());
    average2 = averageDouble(_map2.values());
    numerator = 0;
    denominator1 = 0;
    denominator2 = 0;

    // Iterates the keys of the first map only. Every key must also exist in the second map,
    // otherwise the unboxing of a missing value throws. The averages, however, use all values of
    // each map.
    for (T tmpIdentifier : _map1.keySet()) {
      double delta1, delta2;

      delta1 = _map1.get(tmpIdentifier) - average1;
      delta2 = _map2.get(tmpIdentifier) - average2;

      numerator += delta1 * delta2;
      denominator1 += delta1 * delta1;
      denominator2 += delta2 * delta2;
    }
    // When either map has zero variance the denominator is zero, and NaN is returned instead of
    // dividing by zero.
    if (denominator1 * denominator2 == 0) {
      __correlation = Double.NaN;
    } else {
      __correlation = numerator / Math.sqrt(denominator1 * denominator2);
    }
    return __correlation;
  }

  /**
   * Computes Spearman's rank correlation coefficient for two rank maps (see getRankMap), as the
   * correlation coefficient of the ranks, which stays exact when tied values share a rank.
   * rankMap1.key == rankMap2.key
   * 
   * @param _rankMap1 the ranks of the first map
   * @param _rankMap2 the ranks of the second map
   * @return the rank correlation coefficient, or NaN if all ranks of a map are equal
   */
  public static <T> double rankCorrelation(LinkedHashMap<T, Double> _rankMap1,
      LinkedHashMap<T, Double> _rankMap2) {
    return correlation(_rankMap1, _rankMap2);
  }

  /**
   * Ranks the values of the map (starting with 1); equal values share the average of their ranks.
   */
  public static <T1, T2 extends Comparable<T2>> LinkedHashMap<T1, Double> getRankMap(
      LinkedHashMap<T1, T2> _unrankedMap) {
    LinkedHashMap<T1, Double> __rankedMap;
    LinkedHashMap<T1, T2> sortedMap;
    ArrayList<T1> sortedKeys;
    int index, tmpIndex;
    double rank;

    __rankedMap = new LinkedHashMap<T1, Double>();
    sortedMap = Misc.sortByComparator(_unrankedMap, true);
    sortedKeys = new ArrayList<T1>(sortedMap.keySet());
    index = 0;
    while (index < sortedKeys.size()) {
      T2 value = sortedMap.get(sortedKeys.get(index));
      tmpIndex = index + 1;
      // Groups consecutive equal values. This relies on sortByComparator placing equal values next
      // to each other.
      while ((tmpIndex < sortedMap.size()) && sortedMap.get(sortedKeys.get(tmpIndex)).equals(value)) {
        tmpIndex++;
      }
      // The tied entries occupy sorted positions index..tmpIndex-1 and share the average of their
      // 1-based ranks. Ties at positions 2 and 3 (0-based) both get 1 + 2 + 1/2 = 3.5.
      rank = 1.0 + index + (double) (tmpIndex - 1 - index) / 2.0;
      for (; index < tmpIndex; index++) {
        __rankedMap.put(sortedKeys.get(index), rank);
      }
    }
    return __rankedMap;
  }

  // MAIN

  public static void main(String[] args) {
    System.out.println(StringTools.toString(toArc(61.233)));

    Double[][] matrix = new Double[2][2];
    matrix[0][0] = 1.23456;
    matrix[0][1] = 12.34567;
    matrix[1][0] = 123.45678;
    matrix[1][1] = 7823468234890312000000.0;

    System.out.println(printMatrix(matrix));

    System.out.println(overlap(40, 50, 60, 70, true));
  }

}
