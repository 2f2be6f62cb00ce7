/*
 * Builds a NearestNeighbourFunction by placing each interval start halfway between neighbouring
 * sample x values, so any x maps to the closest sample. Example: x = {0, 1, 3} gives starts {0,
 * 0.5, 2}, and 1.9 falls in the second interval and returns y[1].
 */
package edu.kit.mcda.core.functions;

import org.apache.commons.math3.analysis.interpolation.UnivariateInterpolator;
import org.apache.commons.math3.exception.DimensionMismatchException;
import org.apache.commons.math3.exception.MathIllegalArgumentException;

public class NearestNeighbourInterpolator implements UnivariateInterpolator
{
    
    @Override
    public NearestNeighbourFunction interpolate(double[] x, double[] y)
            throws MathIllegalArgumentException, DimensionMismatchException
    {
        double[] xIntervalStart = new double[x.length];
        // An empty x array throws ArrayIndexOutOfBoundsException here.
        xIntervalStart[0] = x[0];
        // each interval starts halfway between two neighbouring samples
        for (int index = 1;index<x.length;index++)
        {
            xIntervalStart[index] = (x[index-1] + x[index]) / 2;
        }
        NearestNeighbourFunction __function = new NearestNeighbourFunction(xIntervalStart, y);
        return __function;
    }   

}
