/*
 * Normalizes a value as its share of a softmax taken over every value of the criterion, after
 * setting the domain to the criterion's own minimum and maximum. The domain span is scaled to an
 * exponent span of 10. The gain decides whether larger or smaller raw values receive the larger
 * share, and an inverse criterion turns the share into one minus the share. Bounds, gain and
 * harmonise round-trip through a param XML element, and the automatic-bounds flags are fixed at
 * true.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;
import edu.kit.mcda.core.normalization.parameter.Gain;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * AutoSoftmaxNormalization
 * <p>
 * Let x_1, .. , x_n be all values of criterion C. Compute min=min(x_1, .. , x_n) and max=max(x_1, .. , x_n). Then
 * use a softmax normalization with domain minimum/maximum set to min/max.
 */
public class AutoSoftmax extends AbstractNormalization implements DomainBounds, Gain {

    /*
    |--------------------------------------------------------------------------
    | Class Variables
    |--------------------------------------------------------------------------
    */

    private static final Logger LOG = LogManager.getLogger();

    /**
     * has auto-bounds.
     */
    private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

    /*
    |--------------------------------------------------------------------------
    | Instance Variables
    |--------------------------------------------------------------------------
    */

    /** The instance variable minimum is the lower end of the partial domain. */
    private double domainMinimum;

    /** The instance variable maximum is the upper end of the partial domain. */
    private double domainMaximum;

    /** The instance variable valueGain is the gain of the function. */
    private Gain.Type gain;

    /*
    |--------------------------------------------------------------------------
    | Constructors
    |--------------------------------------------------------------------------
    */

    /**
     * Default Constructor. The domain goes from 0.0 to 10.0.
     */
    public AutoSoftmax() {

        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {

        // Defaults of 0 to 10 with increasing gain last only until the first normalize or
        // getDomainRange call copies the criterion's extent in.
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.gain = Gain.Type.INCREASING;
    }

    private void postInit() {}

    /*
    |--------------------------------------------------------------------------
    | Override Methods
    |--------------------------------------------------------------------------
    */

    @Override
    public AbstractNormalization clone() {

        AutoSoftmax __clone = new AutoSoftmax();

        // The fields are copied directly instead of through setDomainBounds, so the clone's
        // changed flag stays clear from construction.
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        __clone.gain = this.gain;

        __clone.setHarmonise(this.isHarmonise());

        return __clone;
    }

    /* XML parameters */

    @Override
    public void importFromXML(Element _masterNode) {

        try {

            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            // A missing minimum or maximum keeps the current value, so a partial param changes one
            // bound only; the pair then passes through setDomainBounds, which rejects minimum
            // greater than maximum with a warning.
            double minimum = JaxenUtil.isExistingNode(parametersNode, "minimum")
                ? JaxenUtil.getNodeValueDouble(parametersNode, "minimum")
                :
                getDomainMinimum();

            double maximum = JaxenUtil.isExistingNode(parametersNode, "maximum")
                ? JaxenUtil.getNodeValueDouble(parametersNode, "maximum")
                :
                getDomainMaximum();

            setDomainBounds(minimum, maximum);

            if (JaxenUtil.isExistingNode(parametersNode, "valueGain")) {
                // Gain.Type.valueOf throws on an unknown name; the catch below then keeps the
                // bounds already applied, but harmonise is not read.
                setGain(Gain.Type.valueOf(JaxenUtil.getNodeValue(parametersNode, "valueGain")));
            }

            if (JaxenUtil.isExisting(parametersNode, "harmonise")) {
                setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise"));
            }

        } catch (Exception e) {
            // Failures are logged rather than rethrown, so a broken import leaves whatever
            // settings were applied before the failure.
            LOG.error("Could not load xml!", e);
        }
    }

    @Override
    public Element exportToXML() {

        Element __masterNode = JaxenUtil.createNode(getNodeTag());

        LOG.debug(getNodeTag() + " created");

        Element parametersNode = JaxenUtil.createNode("param");

        JaxenUtil.addNode(parametersNode, "maximum", getDomainMaximum());
        LOG.debug("maximum with value " + getDomainMaximum() + " added");

        JaxenUtil.addNode(parametersNode, "minimum", getDomainMinimum());
        LOG.debug("minimum with value " + getDomainMinimum() + " added");

        // Writing the enum constant's name is what lets importFromXML restore it with
        // Gain.Type.valueOf.
        JaxenUtil.addNode(parametersNode, "valueGain", getGain().name());
        LOG.debug("valueGain with value " + getGain().name() + " added");

        JaxenUtil.addNode(parametersNode, "harmonise", isHarmonise());
        LOG.debug("harmonise with value " + isHarmonise() + " added");

        JaxenUtil.addNode(__masterNode, parametersNode);

        return __masterNode;
    }

    @Override
    public boolean hasAutoBounds() {

        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public boolean isAutoMinimum() {

        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    /**
     * The argument is ignored, so the automatic flags always read true.
     */
    @Override
    public void setAutoMinimum(boolean _autoMinimum) {}

    @Override
    public boolean isAutoMaximum() {

        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public void setAutoMaximum(boolean _autoMaximum) {}

    /* Gain */

    @Override
    public Gain.Type getGain() {

        return this.gain;
    }

    @Override
    public void setGain(Gain.Type _gain) {

        this.gain = _gain;
    }

    /* DomainBounds */

    @Override
    public double getDomainMinimum() {

        return this.domainMinimum;
    }

    @Override
    public double getDomainMaximum() {

        return this.domainMaximum;
    }

    @Override
    public boolean setDomainBounds(double _minimum, double _maximum) {

        boolean __success;

        // Equal bounds are accepted; a zero range then gives a speed of zero in normalize.
        if (_minimum <= _maximum) {

            this.domainMinimum = _minimum;
            this.domainMaximum = _maximum;

            // Every accepted call marks the function changed, even with identical bounds, and
            // normalize calls this each time through updateDomainRange.
            this.setChanged();

            __success = true;
        }

        else {

            LOG.warn("Skipped setDomainBounds: minimum " + _minimum + " greater than maximum " + _maximum);

            __success = false;
        }

        return __success;
    }

    @Override
    public double normalize(Criterion _criterion, double _value) {

        // Takes the bounds from the criterion before computing, so the configured bounds are
        // overwritten on every call.
        updateDomainRange(_criterion);

        double sum = 0.0d;

        // scale the domain range to an exponent range of 10
        double range = getDomainMaximum() - getDomainMinimum();
        // Bounds 0 to 10 give speed 1, and bounds 0 to 20 give 0.5; either way the exponent runs
        // from 0 to 10. A zero range gives speed 0, so every term is exp(0) = 1 and each of n
        // values receives 1/n.
        double speed = range > 0d ? 10d / range : 0d;

        // softmax denominator over all values of the criterion
        for (Double tmpValue : _criterion.getValues().values()) {

            // With no values the sum stays 0 and the division below yields Infinity under IEEE
            // rules; over the criterion's own values, the shares add up to 1.
            sum += this.gain == Gain.Type.DECREASING
                ? Math.exp(speed * (getDomainMaximum() - tmpValue))
                : Math.exp(speed * (tmpValue - getDomainMinimum()));
        }

        double __normalized;

        // Values 0, 5, 10 with increasing gain give the terms 1, e^5 ≈ 148.41 and e^10 ≈ 22026.47,
        // whose sum is about 22175.88, so 10 normalizes to about 0.9933 and 0 to about 0.00005.
        // Decreasing gain swaps these two results.
        switch (this.gain) {
            case DECREASING:
                __normalized = Math.exp(speed * (getDomainMaximum() - _value)) / sum;
                break;

            default:
                __normalized = Math.exp(speed * (_value - getDomainMinimum())) / sum;
                break;
        }

        // For an inverse criterion the top share 0.9933 becomes 0.0067.
        return _criterion.isInverse() ? 1d - __normalized : __normalized;
    }

    public void updateDomainRange(Criterion _criterion) {

        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {

        // AbstractNormalization.doNormalize returns 0 when these bounds are equal, so the 1/n
        // result of normalize appears only when normalize is called directly.
        updateDomainRange(_criterion);

        return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
    }
}
