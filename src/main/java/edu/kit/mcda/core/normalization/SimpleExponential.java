package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <i>SimpleExponential</i> extends the normalization method {@link Exponential} with a simplified domain definition. For a simplified
 * variant just the lower bound is relevant, however the domain's finite range is computed on the fly based on absolute criterion values
 * and obviously the lower bound. If <i>inverse</i> is true every criterion value below the lower bound will be interpreted as 1. This
 * variant is useful if the domain's lower bound determines an optimal value.<br>
 * In fact it simply computes the domain's range to allow a valid common/default {@link Exponential} normalization. But other than that
 * it behaves exactly as {@link Exponential}.<br>
 * <b>It is possible to normalize according to the exponential function - automatically.</b>
 *
 * @see Exponential
 *
 */
public class SimpleExponential extends Exponential {

    private static final Logger LOG = LogManager.getLogger();
    private static final double DEFAULT_MINIMUM = 0.0;

    public SimpleExponential() {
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
        SimpleExponential __clone = new SimpleExponential();
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setHarmonise(this.isHarmonise());
        __clone.setCurvature(this.getCurvature());
        return __clone;
    }

    /**
     * The lower bound is reset from the criterion on every call before the exponential
     * normalization runs.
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
     * Only the lower bound follows the criterion minimum; the upper bound is kept. If the minimum
     * exceeds the current maximum, setDomainBounds rejects the pair and both bounds stay
     * unchanged.
     */
    @Override
    public double[] getDomainRange(Criterion _criterion) {
        // adjust lower bound of domain, keep the upper bound
        setDomainBounds(_criterion.getMinimum(), getDomainMaximum());
        return new double[] {getDomainMinimum(), getDomainMaximum()};
    }

}
