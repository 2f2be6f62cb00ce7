package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the Gaussian PROMETHEE preference function. An instance
 * of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class GaussianPreferenceFunction extends AbstractPreferenceFunction {

    public GaussianPreferenceFunction() {
        // Default s = 0.5; s sets how fast preference rises, e.g. d = 0.5 gives 1 - e^-0.5 ≈ 0.39.
        this(0.5);
    }

    /**
     * This function type is defined as a Gauß's normal distribution curve with
     * a given parameter _s.
     *
     * @param _s
     */
    public GaussianPreferenceFunction(double _s) {
        this.setQ(Double.NaN);
        this.setP(Double.NaN);
        this.setS(_s);
    }

    @Override
    public double calculatePreference(double value1, double value2, boolean _maximise) {

        // Result is 0 for d <= 0 and tends to 1 as d grows. With s = 0 the exponent is -Infinity
        // for any positive d, so the result is 1.
        double d = 0.0;
        // if _maximise is true, then the formula is d = value1 - value2
        // if _maximise is false (i.e. we want to minimise), then we have to
        // multiply -1 to d to negate it: d = -1 * (value1 - value2) 
        if (_maximise) {
            d = value1 - value2;
        } else {
            d = -1.0 * (value1 - value2);
        }

        // Preference is 0 for non-positive d
        if (d <= 0.0) return 0.0;

        // Calculate the value of a normal distribution function
        return 1.0 - Math.exp(-(Math.pow(d, 2.0) / (2.0 * Math.pow(this.getS(), 2.0))));
    }

}
