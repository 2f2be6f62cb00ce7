package org.pelbevel.tools.math;

import java.util.Arrays;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

/**
 * A cubic spline through points in the plane, taken in the given order. Both coordinates are
 * splines over the parameter t, the chord length travelled so far divided by the total chord
 * length, so the first point is at t = 0 and the last at t = 1.
 */
public class Spline2D {

    private PolynomialSplineFunction splineX;
    private PolynomialSplineFunction splineY;

    public Spline2D(double[] _x, double[] _y) {
        // t[0] stays 0.0, the start of the path.
        double[] t = new double[_x.length];
        for (int i = 1; i < _x.length; i++) {
            t[i] = t[i - 1] + Math.hypot(_x[i] - _x[i - 1], _y[i] - _y[i - 1]);
        }
        for (int i = 1; i < t.length; i++) {
            // Repeated consecutive points give equal t values, which SplineInterpolator rejects as
            // not increasing. It also needs at least three points.
            t[i] /= t[t.length - 1];
        }
        SplineInterpolator interpolator = new SplineInterpolator();
        splineX = interpolator.interpolate(t, _x);
        splineY = interpolator.interpolate(t, _y);
    }

    /**
     * @return dx/dt at _t
     */
    public double getDx(double _t) {
        return derivative(splineX, _t);
    }

    /**
     * @return dy/dt at _t
     */
    public double getDy(double _t) {
        return derivative(splineY, _t);
    }

    /**
     * Outside [0, 1] the first or last polynomial piece is continued.
     */
    private static double derivative(PolynomialSplineFunction _spline, double _t) {
        double[] knots = _spline.getKnots();
        // A miss returns -(insertion point) - 1, and index becomes the piece whose start lies left
        // of _t. For example, knots 0, 0.4, 1 and t 0.5 give -3 and then piece 1.
        int index = Arrays.binarySearch(knots, _t);
        if (index < 0) {
            index = -index - 2;
        }
        // t = 1 hits the last knot exactly and is clamped back to the last piece; negative t gives
        // -1 and is clamped to 0.
        index = Math.max(0, Math.min(index, _spline.getN() - 1));
        // Each piece's polynomial is expressed in t minus its start knot, hence the shift.
        return _spline.getPolynomials()[index].derivative().value(_t - knots[index]);
    }

}
