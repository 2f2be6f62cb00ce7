/*
 * Fits a natural cubic spline through (-1, 0.5), (0, 0) and (3, 3) with Commons Math and prints
 * its values at six points. It then passes the same points to Spline2D and prints the getDx and
 * getDy results.
 */
package org.pelbevel.tools.math;

import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

public class SplineInterpolation {

    //<editor-fold defaultstate="collapsed" desc="main">
    public static void main(String[] _args) {
        double[] srcX;
        double[] srcY;

        // test Commons Math' SplineInterpolator
        srcX = new double[]{-1.D, 0.D, 3.D};
        srcY = new double[]{0.5D, 0.D, 3.D};

        SplineInterpolator si = new SplineInterpolator();
        PolynomialSplineFunction psf = si.interpolate(srcX, srcY);

        // All evaluation points lie inside [-1, 3]; the spline function throws an out-of-range
        // exception outside its knots.
        System.out.println(psf.value(-0.5D));
        System.out.println(psf.value(0.5D));
        System.out.println(psf.value(1.D));
        System.out.println(psf.value(1.5D));
        System.out.println(psf.value(2.D));
        System.out.println(psf.value(2.5D));

        // test Spline2D
        srcX = new double[]{-1.D, 0.D, 3.D};
        srcY = new double[]{0.5D, 0.D, 3.D};

        Spline2D s2d = new Spline2D(srcX, srcY);

        System.out.println(s2d.getDx(-1.D) + ";" + s2d.getDy(0.D));
        System.out.println(s2d.getDx(0.D) + ";" + s2d.getDy(0.5D));
        System.out.println(s2d.getDx(3.D) + ";" + s2d.getDy(1.D));
    }
    //</editor-fold>

}
