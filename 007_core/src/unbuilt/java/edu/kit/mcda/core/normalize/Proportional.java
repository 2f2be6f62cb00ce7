/*
 * Maps each criterion value to its share of the sum of all values, shifting by the smallest value
 * first when that value is negative. getDomainRange must run before normalize. It stores the shift
 * as the domain minimum and the shifted sum as the domain maximum, and normalize only divides by
 * what is stored, using 0 and 1 until then. Only the inverse flag is written to and read from XML,
 * so a clone keeps inverse but starts with the default bounds.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class Proportional
    extends AbstractNormalize
    implements DomainBounds,
               Invertible {

    private static final Logger LOG = LogManager.getLogger();

    private double domainMinimum;
    private double domainMaximum;
    private boolean inverse;


    public Proportional() {
        this.preInit();
        this.init();
        this.postInit();
    }


    private void preInit() {
        // Default bounds 0 and 1 make normalize return the value itself until getDomainRange
        // stores real bounds.
        this.domainMinimum = 0.0;
        this.domainMaximum = 1.0;
        this.inverse = false;
    }


    private void init() {
    }


    private void postInit() {
    }


    @Override
    public AbstractNormalize clone() {
        final Proportional copy = new Proportional();
        copy.importFromXML(this.exportToXML());
        return copy;
    }


    @Override
    public void importFromXML(org.jdom2.Element _masterNode) {
        try {
            final org.jdom2.Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            if (JaxenUtil.isExisting(parametersNode, "inverse")) {
                this.setInverse(JaxenUtil.getNodeValueBoolean(parametersNode, "inverse"));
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

        JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
        LOG.debug("inverse with value " + this.isInverse() + " added");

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
        double normalized;
        // A negative minimum is the shift chosen in getDomainRange; with a minimum of 0 the shift
        // changes nothing, so both branches agree. Example: values -1, 1, 3 give bounds -1 and 6,
        // so 3 maps to (3 + 1) / 6 ≈ 0.667 and -1 maps to 0.
        if (this.getDomainMinimum() < 0) {
            normalized = (_value - this.getDomainMinimum()) / this.getDomainMaximum();
        } else {
            normalized = _value / this.getDomainMaximum();
        }
        if (this.inverse) {
            // Dividing the complement by n - 1 keeps the inverted shares summing to 1: shares 0.2,
            // 0.3, 0.5 become 0.4, 0.35, 0.25. With a single value the divisor is zero and the
            // double division yields infinity or NaN.
            normalized = (1 - normalized) / (_criterion.getValues().size() - 1);
        }
        return normalized;
    }


    @Override
    public double[] getDomainRange(Criterion _criterion) {
        // The shift is the criterion minimum when it is negative and 0 otherwise, so values at or
        // above that minimum stay non-negative after shifting. Example: values 2, 3, 5 need no
        // shift and give bounds 0 and 10, so normalize maps 5 to 0.5.
        final double rMin = Math.min(0, _criterion.getMinimum());
        double rMax = 0;
        double tmpValue;
        for (Double d : _criterion.getValues().values()) {
            tmpValue = d;
            rMax += (tmpValue - rMin);
        }
        this.setDomainBounds(rMin, rMax);
        return new double[]{this.getDomainMinimum(), this.getDomainMaximum()};
    }


    @Override
    public String toString() {
        return super.toString() + ": (Inverse:" + this.isInverse() + ")";
    }

}
