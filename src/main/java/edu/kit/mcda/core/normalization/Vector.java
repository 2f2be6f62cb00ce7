/*
 * Scales a criterion value by the Euclidean length of all that criterion's values, and flips the
 * result for inverse criteria. It also holds domain bounds that can be read from and written to an
 * XML param element. Both importFromXML and getDomainRange pass new bounds through
 * setDomainBounds, so a reversed pair leaves the earlier bounds in place.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Lp-Metric
 */
public class Vector extends AbstractNormalization implements DomainBounds  {

    /** Default logger */
    private static final Logger LOG = LogManager.getLogger();

    private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

    private double domainMinimum;
    private double domainMaximum;
    private boolean autoMinimum;
    private boolean autoMaximum;

    /**
     * Runs the three setup stages in order; only preInit assigns anything, setting bounds of 0 to
     * 1 and turning both auto flags on.
     */
    public Vector() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
        this.domainMinimum = 0d;
        this.domainMaximum = 1d;
        this.autoMinimum = DEFAULT_HAS_AUTO_BOUNDS;
        this.autoMaximum = DEFAULT_HAS_AUTO_BOUNDS;
    }

    private void init() {
        // noting to do here
    }

    private void postInit() {
        // noting to do here
    }

    @Override
    public AbstractNormalization clone() {
        // Copies the stored bounds and auto flags onto a newly built instance, replacing the
        // constructor defaults.
        Vector __clone = new Vector();
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        __clone.autoMinimum = this.autoMinimum;
        __clone.autoMaximum = this.autoMaximum;
        return __clone;
    }

    @Override
    public void importFromXML(Element _masterNode) {
        try {
            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            // A missing minimum or maximum child keeps the current bound, so a partial param
            // element changes only what it names.
            double minimum = JaxenUtil.isExistingNode(parametersNode, "minimum") ? JaxenUtil.getNodeValueDouble(parametersNode, "minimum") : getDomainMinimum();
            double maximum = JaxenUtil.isExistingNode(parametersNode, "maximum") ? JaxenUtil.getNodeValueDouble(parametersNode, "maximum") : getDomainMaximum();

            // A reversed pair such as minimum 3 and maximum 1 is logged and leaves both bounds
            // unchanged.
            this.setDomainBounds(minimum, maximum);

            if (JaxenUtil.isExisting(parametersNode, "equalise")) {
                this.setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "equalise"));
            }
        } catch (Exception e) {
            // Failures are only logged, so bounds already applied before a later failing step stay
            // applied.
            LOG.error("Could not load xml!", e);
        }
    }

    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(getNodeTag());
        LOG.debug(getNodeTag() + " created");

        Element parametersNode = JaxenUtil.createNode("param");

        // These are the same child names that importFromXML looks up by name, so their order here
        // does not matter.
        JaxenUtil.addNode(parametersNode, "maximum", getDomainMaximum());
        LOG.debug("maximum with value " + getDomainMaximum() + " added");

        JaxenUtil.addNode(parametersNode, "minimum", getDomainMinimum());
        LOG.debug("minimum with value " + getDomainMinimum() + " added");

        JaxenUtil.addNode(parametersNode, "equalise", isHarmonise());
        LOG.debug("equalise with value " + isHarmonise() + " added");

        JaxenUtil.addNode(__masterNode, parametersNode);
        return __masterNode;
    }

    @Override
    public boolean hasAutoBounds() {
        return true;
    }

    @Override
    public boolean isAutoMinimum() {
        return true;
    }

    @Override
    public void setAutoMinimum(boolean _autoMinimum) {
    }

    @Override
    public boolean isAutoMaximum() {
        return true;
    }

    @Override
    public void setAutoMaximum(boolean _autoMaximum) {
    }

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

        // Equal bounds are accepted and only a strictly larger minimum is refused; setChanged runs
        // only when the bounds are accepted.
        if (_minimum <= _maximum) {
            this.domainMinimum = _minimum;
            this.domainMaximum = _maximum;
            setChanged();
            __success = true;
        } else {
            LOG.warn("Skipped setDomainBounds: minimum " + _minimum + " greater than maximum " + _maximum);
            __success = false;
        }

        return __success;
    }

    @Override
    public double normalize(Criterion _criterion, double _value) {
        // Euclidean length of every value of the criterion: for values 3 and 4 it is 5, so
        // normalizing 3 gives 0.6, or 0.4 if the criterion is inverse.
        double range = Math.sqrt(_criterion.getValues().values().stream().mapToDouble(f -> f * f).sum());

        // normalisation
        double __normalized;

        // A square root of a sum of squares is not negative, so this branch catches an all-zero or
        // empty value set and avoids dividing by zero.
        if (range <= 0d) {
            __normalized = 0d;
        } else {
            __normalized = Math.abs(_value) / range;
        }

        // maximisation?
        if (_criterion.isInverse()) {
            __normalized = (1d - __normalized);
        } // else nothing

        return __normalized;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {
        double minimum;
        double maximum;

        // isAutoMinimum and isAutoMaximum always return true here, so both bounds come from the
        // criterion.
        if (this.isAutoMinimum()) {
            minimum = _criterion.getMinimum();
        } else {
            minimum = this.getDomainMinimum();
        }

        if (this.isAutoMaximum()) {
            maximum = _criterion.getMaximum();
        } else {
            maximum = this.getDomainMaximum();
        }

        // correct if necessary
        this.setDomainBounds(minimum, maximum);

        // Returns the stored bounds rather than the local ones, so a criterion whose minimum
        // exceeds its maximum yields the earlier bounds.
        return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
    }

    @Override
    public String toString() {
        return super.toString()
                + ": (Minimum:" + this.getDomainMinimum() + ")"
                + " (Maximum:" + this.getDomainMaximum() + ")";
    } // toString

} // class Vector
