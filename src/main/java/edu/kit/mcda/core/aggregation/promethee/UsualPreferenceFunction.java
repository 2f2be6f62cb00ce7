package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the Usual PROMETHEE preference function. An instance
 * of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class UsualPreferenceFunction extends AbstractPreferenceFunction {

    /**
     * This function type is defined as a standard step function where
     * <code>Pi(a, b) = 1</code> if <code>d > 0</code> else
     * <code>Pi(a, b) = 0</code>
     */
    public UsualPreferenceFunction() {
        // Uses no parameters; all three stay NaN, so none is exported. AbstractPromethee stores
        // this function for criteria that have none set.
        this.setP(Double.NaN);
        this.setQ(Double.NaN);
        this.setS(Double.NaN);
    }

    @Override
    public double calculatePreference(double value1, double value2, boolean _maximise) {
        double d = 0.0;
        /*
         *  if _maximise is true, then the formula is d = value1 - value2
         *  if _maximise is false (i.e. we want to minimise), then we have to
         *  multiply -1 to d to negate it: d = -1 * (value1 - value2)
         */
        if (_maximise) {
            d = value1 - value2;
        } else {
            d = -1.0 * (value1 - value2);
        }
        // Only strictly positive d counts: equal values give 0, and any advantage, however small,
        // gives 1.
        if (d <= 0.0) return 0.0;
        return 1.0;

    }

}
