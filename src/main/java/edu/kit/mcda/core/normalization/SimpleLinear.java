package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <i>SimpleLinear</i> extends the normalization method {@link Linear} with a simplified domain definition. For a simplified variant
 * just the lower bound is relevant, however the domain's finite range is computed on the fly based on absolute criterion values and
 * obviously the lower bound. If <i>inverse</i> is true every criterion value below the lower bound will be interpreted as 1. This
 * variant is useful if the domain's lower bound determines an optimal value.<br>
 * In fact it simply computes the domain's range to allow a valid common/default {@link Linear} normalization. But other than that it
 * behaves exactly as {@link Linear}.<br>
 * <b>It is possible to normalize linear - automatically.</b>
 *
 * @see Linear
 *
 */
public class SimpleLinear extends Linear {

    private static final Logger LOG = LogManager.getLogger();
    private static final double DEFAULT_MINIMUM = 0.0;

    public SimpleLinear() {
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
        SimpleLinear __clone = new SimpleLinear();
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setDiscrete(this.isDiscrete());
        __clone.setHarmonise(this.isHarmonise());
        return __clone;
    }

    /**
     * The lower bound is refreshed from the criterion on each call, so results follow the
     * criterion's current minimum.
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
     * Only the lower bound is replaced; the upper bound is kept as configured and the bounds only
     * change if setDomainBounds accepts them.
     */
    @Override
    public double[] getDomainRange(Criterion _criterion) {
        // adjust lower bound of domain, keep the upper bound
        setDomainBounds(_criterion.getMinimum(), getDomainMaximum());
        return new double[] {getDomainMinimum(), getDomainMaximum()};
    }
}
