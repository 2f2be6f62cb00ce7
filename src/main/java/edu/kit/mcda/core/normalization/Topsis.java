/*
 * Scales a value by the Euclidean length of the criterion's value vector, as used by TOPSIS:
 * normalize divides it by the square root of the sum of the squares of every alternative's value.
 * The domain bounds start at 0 and 1 and are reset to the criterion's minimum and maximum by
 * getDomainRange, but normalize does not read them. The XML form holds only an empty param node,
 * so no parameter is carried through a save and load.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * <i>Topsis</i> normalizes a criterion's alternative's value as described in
 * <a href="http://en.wikipedia.org/wiki/TOPSIS">Z74</a>, intended for use with the Topsis MCDA method.<br>
 * The value is divided by the square root of the sum of the squares of all of the criterion's alternatives' values.
 *
 */
public class Topsis extends AbstractNormalization implements DomainBounds {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Every auto-bound query returns this constant, and the auto setters do nothing.
     */
    private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

    private double domainMinimum;
    private double domainMaximum;

    public Topsis() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {

        this.domainMinimum = 0.0;
        this.domainMaximum = 1.0;
    }

    private void init() {

    }

    private void postInit() {

    }

    @Override
    public AbstractNormalization clone(){
        // Copies only the two bound fields onto a fresh instance.
        Topsis __clone = new Topsis();
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        return __clone;
    }

    @Override
    public void importFromXML(Element _masterNode) {

        try {
            // The param node is fetched but nothing is read from it, and a failed lookup is only
            // logged.
            JaxenUtil.getNode(_masterNode, "param");

        } catch (Exception e) {
            LOG.error("Could not load xml!", e);
        }
    }

    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(getNodeTag());
        LOG.debug(getNodeTag() + " created");

        Element parametersNode = JaxenUtil.createNode("param");
        JaxenUtil.addNode(__masterNode, parametersNode);

        return __masterNode;

    }

    @Override
    public boolean hasAutoBounds(){
        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public boolean isAutoMinimum(){
        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public void setAutoMinimum(boolean autoMinimum){

    }

    @Override
    public boolean isAutoMaximum(){
        return DEFAULT_HAS_AUTO_BOUNDS;
    }

    @Override
    public void setAutoMaximum(boolean autoMaximum){

    }

    @Override
    public double getDomainMinimum() {
        return domainMinimum;
    }

    @Override
    public double getDomainMaximum() {
        return domainMaximum;
    }

    @Override
    public boolean setDomainBounds(double _minimum, double _maximum) {
        boolean __success;
        // Equal bounds are accepted, so a criterion with a single distinct value still sets them.
        if (_minimum <= _maximum) {
            domainMinimum = _minimum;
            domainMaximum = _maximum;
            setChanged();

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

        // calculate the denominator of the pre-normalization:
        double preNormValue = 0.0;
        // The squares come from getValue for each alternative ID, so _value need not be one of
        // them. For example, values 3 and 4 give a sum of 25 and a divisor of 5, so 3 maps to 0.6
        // and 4 to 0.8.
        for (String tmpAlternativeID : _criterion.getAlternatives()) {
            preNormValue += _criterion.getValue(tmpAlternativeID) * _criterion.getValue(tmpAlternativeID);
        }

        // If every value is 0 the result is 0. Inverse criteria are not
        // mirrored here.
        __normalized = preNormValue == 0.0 ? 0.0 : _value / Math.sqrt(preNormValue);

        // Negative inputs keep their sign, so the result lies in [-1, 1] whenever _value is one of
        // the criterion's own values.
        return __normalized;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
        return new double[] {getDomainMinimum(), getDomainMaximum()};
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
