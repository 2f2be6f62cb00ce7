package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the V-shape PROMETHEE preference function. An
 * instance of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class VshapePreferenceFunction extends AbstractPreferenceFunction {

    public VshapePreferenceFunction() {
        // Default p = 1, so preference equals d up to d = 1.
        this(1.0);
    }

    /**
     * Creates a new v-shape preference function instance. This function type
     * is like a step function where <code>Pi(a, b) = 1</code> if
     * <code>d > p</code> else <code>0 < Pi(a, b) < 1</code>
     *
     * @param _p     minimum deviation level
     */
    public VshapePreferenceFunction(double _p) {

        this.setQ(Double.NaN);
        this.setP(_p);
        this.setS(Double.NaN);

    }

    /**
     * Pi(a, b) = d / p in range from 0 to p.
     */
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

        if (d <= 0.0) return 0.0;
        // For 0 < d <= p the result is d / p, e.g. p = 2, d = 1 gives 0.5. With p <= 0 every
        // positive d exceeds p and gives 1, so the division by zero is never reached.
        if (d > this.getP()) return 1.0;
        // Value between minimum and maximum preference
        return (d / this.getP());
    }

}
