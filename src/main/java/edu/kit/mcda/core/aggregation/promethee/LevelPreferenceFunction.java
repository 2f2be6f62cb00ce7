package edu.kit.mcda.core.aggregation.promethee;

/**
 * This class represents the Level PROMETHEE preference function. An instance
 * of this class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public class LevelPreferenceFunction extends AbstractPreferenceFunction {

    public LevelPreferenceFunction() {
        // Default gives q = 0 and p = 1.
        this(1.0);
    }

    /**
     * Creates a new level preference function instance. This function type is
     * like a line function with two discontinuous points and
     * <code>Pi(a, b) = 0.5</code> in range from q to p.
     *
     * @param _p     minimum deviation level
     */
    public LevelPreferenceFunction(double _p) {

        // This constructs a Level Preference Function with Q = 0 and P = _p
        this(0.0, _p);

    }

    /**
     * Creates a new user defined level preference function instance. This
     * function type is like a line function with two discontinuous points
     * and <code>Pi(a, b) = 0.5</code> in range from q to p.
     *
     * @param _q     indifference level
     * @param _p     minimum deviation level
     */
    public LevelPreferenceFunction(double _q, double _p) {

        this.setQ(_q);
        this.setP(_p);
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

        // There are three steps: d <= q gives 0, q < d <= p gives 0.5, and larger d gives 1. With
        // q = 0 and p = 1, d = 0.5 gives 0.5 and d = 2 gives 1. A NaN q or p fails its comparison,
        // so that step is skipped.
        if (d <= this.getQ()) {
            return 0.0;
        } else if (d <= this.getP()) {
            return 1.0 / 2.0;
        } else {
            return 1.0;
        }

    }

}
