/*
 * Reuses Quadratic's normalization but overwrites the stored domain bounds with the criterion's
 * minimum and maximum each time getDomainRange is called. AbstractNormalization.doNormalize calls
 * getDomainRange before normalizing, so bounds set by the caller or by import are replaced by the
 * criterion's extent on that path.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AdjustedQuadraticNormalization
 * <p>
 * Quadratic normalization with the domain bounds taken from the criterion.
 */
public class AdjustedSimpleQuadratic extends Quadratic {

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
    public AdjustedSimpleQuadratic() {

        // Quadratic's constructor runs first; these private hooks are empty and do not override
        // the parent's.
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

        AdjustedSimpleQuadratic __clone = new AdjustedSimpleQuadratic();

        // The clone also copies discrete and gain, but its bounds are replaced as soon as
        // getDomainRange sees a criterion.
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setDiscrete(this.isDiscrete());
        __clone.setHarmonise(this.isHarmonise());
        __clone.setGain(this.getGain());

        return __clone;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {

        // Storing the criterion's extent here makes the returned array agree with the bounds the
        // parent uses afterwards.
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());

        return new double[] { getDomainMinimum(), getDomainMaximum() };
    }
}
