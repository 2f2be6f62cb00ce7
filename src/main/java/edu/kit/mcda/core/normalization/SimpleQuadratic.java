package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <i>SimpleQuadratic</i> extends the normalization method {@link Quadratic} with a simplified domain definition. For a simplified
 * variant just the lower bound is relevant, however the domain's finite range is computed on the fly based on absolute criterion values
 * and obviously the lower bound. If <i>inverse</i> is true every criterion value below the lower bound will be interpreted as 1. This
 * variant is useful if the domain's lower bound determines an optimal value.<br>
 * In fact it simply computes the domain's range to allow a valid common/default {@link Quadratic} normalization. But other than that it
 * behaves exactly as {@link Quadratic}.<br>
 * <b>It is possible to normalize quadratic - automatically.</b>
 *
 * @see Quadratic
 *
 */
public class SimpleQuadratic extends Quadratic {

    private static final Logger LOG = LogManager.getLogger();
    private static final double DEFAULT_MINIMUM = 0.0;

    public SimpleQuadratic() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {

    }

    private void init() {

    }

    private void postInit() {

    }

    @Override
    public AbstractNormalization clone(){
        SimpleQuadratic __clone = new SimpleQuadratic();
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setDiscrete(this.isDiscrete());
        __clone.setHarmonise(this.isHarmonise());
        __clone.setGain(this.getGain());
        return __clone;
    }

    /**
     * The domain is refreshed on every normalization so the lower bound tracks the criterion's
     * current minimum.
     */
    @Override
    public double doNormalize(Criterion _criterion, double _value) {
        initDomainRange(_criterion);
        return super.doNormalize(_criterion, _value);
    }

    private void initDomainRange(Criterion _criterion) {
        // compute domain's range (while adjusting lower bound, if necessary)
        getDomainRange(_criterion);
    }

    /**
     * Keeps the configured upper bound; if it lies below the criterion minimum, setDomainBounds
     * rejects the pair.
     */
    @Override
    public double[] getDomainRange(Criterion _criterion) {
        // adjust lower bound of domain, keep the upper bound
        setDomainBounds(_criterion.getMinimum(), getDomainMaximum());
        return new double[] {getDomainMinimum(), getDomainMaximum()};
    }
}
