/*
 * Step function that returns the y belonging to the interval containing x; the interval starts
 * must be ascending for the binary search to work.
 */
package edu.kit.mcda.core.functions;

import java.util.Arrays;

import org.apache.commons.math3.analysis.UnivariateFunction;

public class NearestNeighbourFunction implements UnivariateFunction
{
    
    private double[] xIntervallStart;

    private double[] y;
    
    public NearestNeighbourFunction(double[] _xIntervallStart, double[] _y)
    {
        xIntervallStart = Arrays.copyOf(_xIntervallStart, _xIntervallStart.length);
        y = Arrays.copyOf(_y, _y.length);

   }
    
    @Override
    public double value(double x)
    {
        int index = Arrays.binarySearch(xIntervallStart, x);
        // Example: with starts {0, 0.5, 2} and x = 1.9, the search returns -3, so index becomes 3
        // - 2 = 1 and y[1] is returned; any x below 0 clamps to index 0.
        if (index < 0)
        {
            // not found: use the interval starting before the insertion point
            index = Math.max(0, -index-2);
        }
        if (index >= y.length) index = y.length-1;
        double __value = y[index];
        return __value;
    }

}
