/*
 * Maps a value onto an exponential curve over a configured domain, shaped by the curvature, and
 * falls back to a straight line when the curvature is infinite. Unlike the Adjusted and auto
 * variants, the bounds come only from setDomainBounds or importFromXML, and getDomainRange returns
 * them unchanged. An inverse criterion measures the distance from the maximum instead of from the
 * minimum. Bounds, curvature and harmonise are written to and read from a param XML element.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.Curvature;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * ExponentialNormalization
 * <p>
 * Exponential normalization over the domain, shaped by the curvature.
 */
public class Exponential extends AbstractNormalization implements DomainBounds, Curvature {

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

    /** the instance variable curvature flattens (or deepens) the function. */
    private double curvature;

    /*
    |--------------------------------------------------------------------------
    | Constructors
    |--------------------------------------------------------------------------
    */

    /**
     * Default Constructor. The domain goes from 0.0 to 10.0.
     */
    public Exponential() {

        preInit();
        init();
        postInit();
    }

    private void preInit() {

        // Defaults: domain 0 to 10 and curvature 1, set before the other hooks run.
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.curvature = 1.0;
    }

    private void init() {}

    private void postInit() {}

    /*
    |--------------------------------------------------------------------------
    | Override Methods
    |--------------------------------------------------------------------------
    */

    @Override
    public AbstractNormalization clone() {

        Exponential __clone = new Exponential();

        // The clone takes the fields directly, bypassing the setters, so its changed flag remains
        // clear.
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        __clone.curvature = this.curvature;

        __clone.setHarmonise(this.isHarmonise());

        return __clone;
    }

    /* XML parameters */

    @Override
    public void importFromXML(Element _masterNode) {

        try {

            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            // A missing bound keeps its current value; setDomainBounds then rejects a minimum
            // above the maximum and logs a warning instead of applying it.
            double minimum = JaxenUtil.isExistingNode(parametersNode, "minimum")
                ? JaxenUtil.getNodeValueDouble(parametersNode, "minimum")
                :
                getDomainMinimum();

            double maximum = JaxenUtil.isExistingNode(parametersNode, "maximum")
                ? JaxenUtil.getNodeValueDouble(parametersNode, "maximum")
                :
                getDomainMaximum();

            setDomainBounds(minimum, maximum);

            // Any double is accepted here, including infinities, which select the linear shape in
            // normalize.
            if (JaxenUtil.isExisting(parametersNode, "curvature")) {
                setCurvature(JaxenUtil.getNodeValueDouble(parametersNode, "curvature"));
            }

            if (JaxenUtil.isExisting(parametersNode, "harmonise")) {
                setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise"));
            }

        } catch (Exception e) {
            // Errors are logged, not rethrown, so settings applied before the failing step remain
            // in effect.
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

        JaxenUtil.addNode(parametersNode, "curvature", getCurvature());
        LOG.debug("curvature with value " + getCurvature() + " added");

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
     * The argument is ignored; isAutoMinimum and isAutoMaximum stay true.
     */
    @Override
    public void setAutoMinimum(boolean _autoMinimum) {}

    @Override
    public boolean isAutoMaximum() {

        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public void setAutoMaximum(boolean _autoMaximum) {}

    /* Curvature */

    @Override
    public double getCurvature() {

        return this.curvature;
    }

    @Override
    public boolean setCurvature(double _curvature) {

        // Only a real change marks the function changed, and the method reports success for every
        // value.
        if (this.curvature != _curvature) {

            this.curvature = _curvature;

            this.setChanged();
        }

        return true;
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

        // Equal bounds are accepted; a NaN bound fails this comparison and is rejected.
        if (_minimum <= _maximum) {

            this.domainMinimum = _minimum;
            this.domainMaximum = _maximum;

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

        double __normalized;
        double range = getDomainMaximum() - getDomainMinimum();

        // AbstractNormalization.doNormalize already returns 0 when the bounds are equal, so this
        // branch is reached only by calling normalize directly.
        if (range <= 0.0d) { // Special case for range(max - min) = 0

            // Note, value == max == min!
            __normalized = _criterion.isInverse() ? 1.0d : 0.0d;

        }

        else {

            // invert given value if intended by the criterion
            double deltaX = _criterion.isInverse()
                ? getDomainMaximum() - _value
                :
                _value - getDomainMinimum();

            // treat special cases for curvature
            if (this.curvature == Double.NEGATIVE_INFINITY || this.curvature == Double.POSITIVE_INFINITY) {

                // simple linear shape
                __normalized = deltaX / range;

            }

            else { // all other curvatures

                // linear scaling for curvature factor
                double kk = range * this.curvature;

                // developed shape
                double ex = Math.exp(-deltaX / kk);
                // ey is the curve's raw value at the full range; dividing by 1 - ey pins the
                // result to 1 when deltaX equals the range, and deltaX 0 gives 0.
                double ey = Math.exp(-range / kk);

                // On 0 to 10 with value 5, curvature 1 gives kk = 10 and (1 - e^-0.5) / (1 - e^-1)
                // ≈ 0.3935 / 0.6321 ≈ 0.6225, while curvature -1 bends the other way: (1 - e^0.5)
                // / (1 - e) ≈ 0.3775.
                __normalized = (1.0d - ex) / (1.0d - ey);
            }
        }

        // Values are not clamped: on 0 to 10 with an infinite curvature, value 15 returns 1.5.
        return __normalized;
    }

    /**
     * {@inheritDoc}
     *
     * @see edu.kit.mcda.core.normalization.AbstractNormalization#getDomainRange(Criterion)
     */
    @Override
    public double[] getDomainRange(Criterion _criterion) {

        // The stored bounds are returned as they are; nothing is read from the criterion.
        return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
    }
}
