/*
 * Turns one value of a criterion into its softmax share among all of that criterion's values.
 * Before it exponentiates, it rescales the values so the exponents run from 0 to 10 across the
 * criterion's current range. normalize first resets the domain bounds from the criterion's minimum
 * and maximum, so the stored bounds follow the last criterion normalized and replace any bounds
 * set earlier. Bounds, inverse, gain direction and the harmonise flag round-trip through a "param"
 * XML element, and clone relies on that round trip to copy an instance.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Gain;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class AutoSoftmax
    extends AbstractNormalize
    implements DomainBounds,
               Gain,
               Invertible {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Lower and upper bound of the value domain. setDomainBounds keeps minimum <= maximum, and
     * both are replaced from the criterion on every normalize or getDomainRange call.
     */
    private double domainMinimum;
    private double domainMaximum;
    /**
     * Direction of preference: DECREASING gives the smallest value the largest share, and
     * normalize treats any other type as increasing.
     */
    private Gain.Type gain;
    private boolean inverse;


    public AutoSoftmax() {
        preInit();
        init();
        postInit();
    }


    private void preInit() {
    }


    private void init() {
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.gain = Gain.Type.INCREASING;
        this.inverse = false;
    }


    private void postInit() {
    }


    @Override
    public AbstractNormalize clone() {
        // The copy starts from the defaults set in init and then takes each persisted setting from
        // this instance's XML; exportToXML writes all of them, so the copy matches this instance.
        final AutoSoftmax copy = new AutoSoftmax();
        copy.importFromXML(this.exportToXML());
        return copy;
    }


    @Override
    public void importFromXML(org.jdom2.Element _masterNode) {
        try {
            final org.jdom2.Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
            double minimum;
            double maximum;
            // An absent bound falls back to the current one, so a node giving only one bound
            // changes just that bound. Both are read before setDomainBounds so the pair is checked
            // together, and a pair with minimum above maximum is refused and leaves both
            // unchanged.
            if (JaxenUtil.isExistingNode(parametersNode, "minimum")) {
                minimum = JaxenUtil.getNodeValueDouble(parametersNode, "minimum");
            } else {
                minimum = this.getDomainMinimum();
            }
            if (JaxenUtil.isExistingNode(parametersNode, "maximum")) {
                maximum = JaxenUtil.getNodeValueDouble(parametersNode, "maximum");
            } else {
                maximum = this.getDomainMaximum();
            }
            this.setDomainBounds(minimum, maximum);
            if (JaxenUtil.isExisting(parametersNode, "inverse")) {
                this.setInverse(JaxenUtil.getNodeValueBoolean(parametersNode, "inverse"));
            }
            if (JaxenUtil.isExistingNode(parametersNode, "valueGain")) {
                // valueOf throws on a name that is not a Gain.Type constant; the catch below logs
                // it, the equalise setting after this line is then not applied, and the bounds and
                // inverse set above stay.
                this.setGain(Gain.Type.valueOf(JaxenUtil.getNodeValue(parametersNode, "valueGain")));
            }
            if (JaxenUtil.isExisting(parametersNode, "equalise")) {
                this.setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "equalise"));
            }
        } catch (Exception e) {
            // <editor-fold defaultstate="collapsed" desc="Log execption">
            LOG.error("Could not load xml!", e);
            // </editor-fold> 
        }

    }


    @Override
    public org.jdom2.Element exportToXML() {
        final org.jdom2.Element masterNode = JaxenUtil.createNode(this.getNodeTag());
        LOG.debug(this.getNodeTag() + " created");
        final org.jdom2.Element parametersNode = JaxenUtil.createNode("param");
        // Maximum is written before minimum; importFromXML reads both before applying them, so the
        // order makes no difference.
        JaxenUtil.addNode(parametersNode, "maximum", this.getDomainMaximum());
        LOG.debug("maximum with value " + this.getDomainMaximum() + " added");
        JaxenUtil.addNode(parametersNode, "minimum", this.getDomainMinimum());
        LOG.debug("minimum with value " + this.getDomainMinimum() + " added");

        JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
        LOG.debug("inverse with value " + this.isInverse() + " added");
        
        JaxenUtil.addNode(parametersNode, "valueGain", this.getGain().name());
        LOG.debug("valueGain with value " + this.getGain().name() + " added");
        
        JaxenUtil.addNode(parametersNode, "equalise", this.isHarmonise());
        LOG.debug("equalise with value " + this.isHarmonise() + " added");

        JaxenUtil.addNode(masterNode, parametersNode);
        return masterNode;
    }


    @Override
    public boolean isInverse() {
        return this.inverse;
    }


    @Override
    public void setInverse(boolean _inverse) {
        // setChanged runs only on a real change, so setting the same value again does not mark the
        // object as changed.
        if (this.inverse != _inverse) {
            this.inverse = _inverse;
            this.setChanged();
        }
    }


    @Override
    public Gain.Type getGain() {
        return this.gain;
    }


    @Override
    public void setGain(Gain.Type _gain) {
        this.gain = _gain;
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
        boolean success;
        // Equal bounds are accepted here; normalize gives every value an equal share then.
        if (_minimum <= _maximum) {
            this.domainMinimum = _minimum;
            this.domainMaximum = _maximum;
            this.setChanged();
            success = true;
        } else {
            // <editor-fold defaultstate="collapsed" desc="Log warning">
            LOG.warn("Skipped setDomainBounds: minimum " + _minimum + " greater than maximum " + _maximum);
            // </editor-fold> 
            success = false;
        }
        return success;
    }


    @Override
    public double normalize(Criterion _criterion,
                            double _value) {
        // Bounds come from the criterion itself; if its minimum exceeds its maximum,
        // setDomainBounds logs a warning and the previous bounds are used for scale.
        this.updateDomainRange(_criterion);

        double k = 0;
        double tmpValue;
        final double range = this.getDomainMaximum() - this.getDomainMinimum();
        final double scale = range == 0 ? 0 : 10 / range;
        for (Double value : _criterion.getValues().values()) {
            tmpValue = value;
            // The scale factor 10 / (max - min) maps the domain onto exponents 0..10, so the
            // minimum contributes e^0 = 1 and the maximum e^10 (mirrored for DECREASING). If every
            // value is equal, min == max, the scale is 0 and each value gets an equal share.
            k += Math.exp(scale * (this.gain == Gain.Type.DECREASING
                    ? this.getDomainMaximum() - tmpValue
                    : tmpValue - this.getDomainMinimum()));
        }
        double normalized;

        // Uses the same exponent as the sum above, so the shares of all criterion values add up to
        // 1. Example: values 2, 4, 6 give scale 2.5 and exponents 0, 5, 10; k = 1 + e^5 + e^10 ≈
        // 22175.9, so value 6 gets e^10 / k ≈ 0.993, value 4 about 0.0067 and value 2 about
        // 0.00005.
        switch (this.gain) {
            case DECREASING -> {
                normalized = Math.exp(scale
                        * (this.getDomainMaximum() - _value))
                        / k;
            }
            // default covers INCREASING and any other type that is not DECREASING, matching the
            // ternary in the loop above.
            default ->
                normalized = Math.exp(scale
                        * (_value - this.getDomainMinimum()))
                        / k;
        }

        // Inverse takes the complement of the share, so in the example value 6 becomes about
        // 0.007; the complements of n values sum to n - 1, not 1.
        if (this.inverse) {
            normalized = 1 - normalized;
        }
        return normalized;
    }


    /**
     * Public helper also used by getDomainRange; it overwrites any bounds set by hand or read from
     * XML whenever the criterion's minimum does not exceed its maximum.
     */
    public void updateDomainRange(Criterion _criterion) {
        this.setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
    }


    @Override
    public double[] getDomainRange(Criterion _criterion) {
        this.updateDomainRange(_criterion);
        return new double[]{this.getDomainMinimum(), this.getDomainMaximum()};
    }

}
