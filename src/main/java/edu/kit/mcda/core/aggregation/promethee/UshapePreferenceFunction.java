package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the U-shape PROMETHEE preference function. An
 * instance of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class UshapePreferenceFunction extends AbstractPreferenceFunction {

    public UshapePreferenceFunction() {
        // Default q = 1.
        this(1.0);
    }

    /**
     * Creates a new u-shape preference function instance. This function type
     * is like a step function where <code>Pi(a, b) = 1</code> if
     * <code>d > q</code> else <code>Pi(a, b) = 0</code>
     *
     * @param _q     indifference level
     */
    public UshapePreferenceFunction(double _q) {

        this.setQ(_q);
        this.setP(Double.NaN);
        this.setS(Double.NaN);

    }

    @Override
    public double calculatePreference(double value1, double value2, boolean _maximise) {

        /* 
         * if _maximise is true, then the formula is d = value1 - value2
         * if _maximise is false (i.e. we want to minimise), then we have to
         * multiply -1 to d to negate it: d = -1 * (value1 - value2) 
         */
        double d = 0.0;

        if (_maximise) {
            d = value1 - value2;
        } else {
            d = -1.0 * (value1 - value2);
        }

        // Step at q: d = q still gives 0, and only d > q gives 1, so with q = 1, d = 1 gives 0 and
        // d = 1.5 gives 1. A NaN q fails the comparison, so every d, even a negative one, gives 1.
        if (d <= this.getQ()) return 0.0;
        return 1.0;

    }
}
