/*
 * Wraps Linear so that the domain bounds are reset to the criterion's minimum and maximum at each
 * of its entry points: single-value doNormalize, whole-criterion normalize and getDomainRange.
 * Each override writes the bounds first and then delegates to Linear, so the parent computes with
 * the criterion's current extent instead of bounds that were configured or imported earlier.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * AdjustedLinearNormalization
 * <p>
 * Linear normalization with the domain bounds taken from the criterion.
 */
public class AdjustedSimpleLinear extends Linear {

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
    public AdjustedSimpleLinear() {

        // Linear's constructor runs first; these private, empty hooks do not override the parent's
        // hooks of the same names.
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

        AdjustedSimpleLinear __clone = new AdjustedSimpleLinear();

        // The copied bounds are only a starting point, because any of the overriding entry points
        // replaces them from the next criterion.
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setDiscrete(this.isDiscrete());
        __clone.setHarmonise(this.isHarmonise());

        return __clone;
    }

    @Override
    public double doNormalize(Criterion _criterion, double _value) {

        // This refresh is needed because doNormalize can be reached per value without passing
        // through normalize(Criterion), for example from AbstractNormalization.getPlot through
        // normalize(Criterion, Collection).
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());

        return super.doNormalize(_criterion, _value);
    }

    @Override
    public LinkedHashMap<String, Double> normalize(Criterion _criterion) {

        // Setting the bounds once before delegating means the bounds are already in place before
        // the first alternative is normalized.
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());

        return super.normalize(_criterion);
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {

        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());

        return new double[] { getDomainMinimum(), getDomainMaximum() };
    }
}
