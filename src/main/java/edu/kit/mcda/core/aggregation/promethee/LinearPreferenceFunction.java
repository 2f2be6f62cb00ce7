package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the Linear PROMETHEE preference function. An instance
 * of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class LinearPreferenceFunction extends AbstractPreferenceFunction {

    public LinearPreferenceFunction() {
        // Default q = 0, p = 1, so preference equals d for d in (0, 1].
        this(1.0);
    }

    /**
     * Creates a new linear preference function instance. This function type is
     * a simple line function increasing from q to p.
     *
     * @param _p     minimum deviation level
     */
    public LinearPreferenceFunction(double _p) {
        this(0.0, _p);
    }

    /**
     * Creates a new user defined linear preference function instance. This
     * function type is a simple line function increasing from q to p.
     *
     * @param _q     indifference level
     * @param _p     minimum deviation level
     */
    public LinearPreferenceFunction(double _q, double _p) {
        this.setQ(_q);
        this.setP(_p);
        this.setS(Double.NaN);
    }

    // Pi(a, b) = (d - q) / (p - q) in range from q to p.
    @Override
    public double calculatePreference(double value1, double value2, boolean _maximise) {

        /*
         *  if _maximise is true, then the formula is d = value1 - value2
         *  if _maximise is false (i.e. we want to minimise), then we have to
         *  multiply -1 to d to negate it: d = -1 * (value1 - value2)
         */
        double d;

        // With q = 1, p = 3 and d = 2 the result below is (2 - 1) / (3 - 1) = 0.5. The division is
        // only reached when q < d <= p, so p equal to q never divides by zero.
        if (_maximise) {
            d = value1 - value2;
        } else {
            d = -1.0 * (value1 - value2);
        }

        // No preference up to the indifference level
        if (d <= this.getQ())
            return 0.0;

        // Linear increase between q and p
        if (d <= this.getP())
            return (d - this.getQ()) / (this.getP() - this.getQ());

        // Maximum preference value
        return 1.0;
    }

}
