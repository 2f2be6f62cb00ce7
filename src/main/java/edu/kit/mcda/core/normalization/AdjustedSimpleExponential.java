/*
 * Reuses SimpleExponential's normalization but overwrites the stored domain bounds with the
 * criterion's minimum and maximum whenever getDomainRange is called. The range therefore follows
 * the data rather than the configured values; AbstractNormalization.doNormalize makes that call
 * before it normalizes anything.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AdjustedExponentialNormalization
 * <p>
 * Simple exponential normalization with the domain bounds taken from the criterion.
 */
public class AdjustedSimpleExponential extends SimpleExponential {

    /*
    |--------------------------------------------------------------------------
    | Class Variables
    |--------------------------------------------------------------------------
    */

    private static final Logger LOG = LogManager.getLogger();

    /*
    |--------------------------------------------------------------------------
    | Constructors
    |--------------------------------------------------------------------------
    */

    /**
     * Default constructor.
     */
    public AdjustedSimpleExponential() {

        // SimpleExponential's constructor runs first; these private hooks belong to this class, do
        // not replace the parent's hooks of the same names, and are empty.
        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {}

    private void postInit() {}

    /*
    |--------------------------------------------------------------------------
    | Override Methods
    |--------------------------------------------------------------------------
    */

    @Override
    public AbstractNormalization clone() {

        AdjustedSimpleExponential __clone = new AdjustedSimpleExponential();

        // The clone receives the bounds last taken from a criterion, and its next getDomainRange
        // call overwrites them again.
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setHarmonise(this.isHarmonise());
        __clone.setCurvature(this.getCurvature());

        return __clone;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {

        // Stores the criterion's extent in the instance, so the returned array and later normalize
        // calls use the same bounds.
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());

        return new double[] { getDomainMinimum(), getDomainMaximum() };
    }
}
