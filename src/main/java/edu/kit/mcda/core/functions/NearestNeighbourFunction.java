package edu.kit.mcda.core.functions;

import java.util.Arrays;

import org.apache.commons.math3.analysis.UnivariateFunction;

/**
 * Univariate function that provides a nearest neighbour interpolation. This
 * implementation is necessary to enforce a function which behaviour is between
 * -infinity and +infinity and will return only y values of the given sample.
 */
public class NearestNeighbourFunction implements UnivariateFunction {

  /**
   * lower interval bounds as x values.
   */
  private double[] xIntervallStart;
  /**
   * constant y values for each interval defined by
   * {@link NearestNeighbourFunction#xIntervallStart}.
   */
  private double[] y;

  /**
   * Constructor.
   * 
   * @param _xIntervallStart array of lower interval bounds as x values
   * @param _y array of constant y values
   */
  public NearestNeighbourFunction(double[] _xIntervallStart, double[] _y) {
    // Both arrays are copied, so later changes to the caller's arrays do not alter this function.
    // xIntervallStart must be sorted ascending, as required by the binary search in value.
    xIntervallStart = Arrays.copyOf(_xIntervallStart, _xIntervallStart.length);
    y = Arrays.copyOf(_y, _y.length);
  }

  @Override
  public double value(double x) {
    double __value;

    // find index of interval. notice that all x are just allowed to equal
    // the left side
    int index = Arrays.binarySearch(xIntervallStart, x);
    if (index < 0) {
      // A missing x gives -(insertionPoint) - 1, so this yields the start of the interval to the
      // left. Example: starts {0,1,2} and x = 1.5 give -3, then index 1. An x below the first
      // start gives -1, which is mapped to the first interval.
      index = Math.max(-index - 2, 0);
    }
    // since last y value corresponds to the infinity interval, get the
    // index right to enforce the constant y[index] value for all interval
    // given by xIntervallStart.
    if (index >= y.length) {
      // If there are more starts than y values, every x at or beyond the last y's interval keeps
      // that last constant value.
      index = y.length - 1;
    }

    // pick value according to found index
    __value = y[index];
    return __value;
  }

  @Override
  public NearestNeighbourFunction clone() {
    // The constructor copies the arrays again, so the clone shares no state with this instance.
    NearestNeighbourFunction __clone =
        new NearestNeighbourFunction(xIntervallStart, y);

    return __clone;
  }

 }
