/*
 * Gives each value its softmax share among all values of the criterion, with speed as a factor on
 * each value before exponentiation. normalize recomputes the domain bounds from the criterion on
 * every call, but the bounds only feed XML export and getDomainRange. Settings travel through a
 * "param" XML element; clone copies through that element and then sets speed separately.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;
import edu.kit.mcda.core.normalize.parameter.Speed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class Softmax
    extends AbstractNormalize
    implements DomainBounds,
               Invertible,
               Speed {

    private static final Logger LOG = LogManager.getLogger();

    private double domainMinimum;
    private double domainMaximum;
    private boolean inverse;
    /**
     * Multiplier on each value in the exponent. setSpeed keeps it strictly positive, so a larger
     * value always gets a larger share; the default is 1.
     */
    private double speed;


    public Softmax() {
        preInit();
        init();
        postInit();
    }


    private void preInit() {
    }


    private void init() {
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.inverse = false;
        this.speed = 1.0;
    }


    private void postInit() {

    }


    @Override
    public AbstractNormalize clone() {
        final Softmax copy = new Softmax();
        copy.importFromXML(this.exportToXML());
        // Without this line the copy would keep the default speed of 1.0.
        copy.setSpeed(this.speed);
        return copy;
    }


    @Override
    public void importFromXML(org.jdom2.Element _masterNode) {
        try {
            final org.jdom2.Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
            double minimum;
            double maximum;
            // An absent bound keeps the current one. setDomainBounds here needs minimum strictly
            // below maximum, so equal bounds in the XML are refused and the previous pair stays.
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
        JaxenUtil.addNode(parametersNode, "maximum", this.getDomainMaximum());
        LOG.debug("maximum with value " + this.getDomainMaximum() + " added");
        JaxenUtil.addNode(parametersNode, "minimum", this.getDomainMinimum());
        LOG.debug("minimum with value " + this.getDomainMinimum() + " added");

        JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
        LOG.debug("inverse with value " + this.isInverse() + " added");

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
        if (this.inverse != _inverse) {
            this.inverse = _inverse;
            this.setChanged();
        }
    }


    @Override
    public double getSpeed() {
        return this.speed;
    }


    /**
     * Speed is not written by exportToXML, so clone copies it directly.
     */
    @Override
    public boolean setSpeed(double _speed) {
        final boolean valid;
        // Zero and negative speeds are refused and leave the speed unchanged; the return value
        // reports which case happened.
        if (_speed > 0) {
            this.speed = _speed;
            valid = true;
        } else {
            valid = false;
        }
        return valid;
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
        // The comparison is strict, so equal bounds are refused: a criterion whose values are all
        // the same leaves the previous bounds in place and logs a warning.
        if (_minimum < _maximum) {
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
        this.updateDomainRange(_criterion);

        double k = 0;
        double tmpValue;
        // Starting the maximum search from _value covers the queried value even when it is not
        // among the criterion's values, so its exponent is at most 0 as well.
        double shift = _value;
        for (Double value : _criterion.getValues().values()) {
            shift = Math.max(shift, value);
        }
        for (Double value : _criterion.getValues().values()) {
            tmpValue = value;
            // The sum uses the values shifted by the largest one, times speed, so e^x stays
            // bounded. The domain bounds play no part in this computation.
            k += Math.exp(this.speed * (tmpValue - shift));
        }
        // Example with speed 1 and values 1, 2, 3: the shift is 3 and k = e^-2 + e^-1 + 1 ≈ 1.503,
        // so value 3 gets 1 / 1.503 ≈ 0.665 and value 1 about 0.090. The shift cancels between
        // numerator and k, so the shares equal the unshifted softmax. With no values k is 0 and
        // the division gives infinity.
        double normalized = Math.exp(this.speed
                * (_value - shift))
                / k;

        // Complement of the share; the complements of n values sum to n - 1.
        if (this.inverse) {
            normalized = 1 - normalized;
        }
        return normalized;
    }


    /**
     * Public helper called by normalize and getDomainRange. It replaces bounds set by hand or read
     * from XML whenever the criterion's minimum is strictly below its maximum.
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
