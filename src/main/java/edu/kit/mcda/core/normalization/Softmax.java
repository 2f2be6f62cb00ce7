/*
 * Turns a value into its softmax share among all values of a criterion: normalize divides e^(speed
 * * value) by the sum of e^(speed * v) over every value the criterion holds, and for inverse
 * criteria it returns 1 minus that share. Each normalize call first refreshes the domain bounds
 * from the criterion's minimum and maximum and then recomputes the whole sum, so results follow
 * the criterion's current values. Speed, the bounds and harmonise are saved under a param node by
 * exportToXML and read back by importFromXML, and clone copies the same state.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;
import edu.kit.mcda.core.normalization.parameter.Speed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * <i>Softmax</i> allows to normalize according to the so called
 * <a href="http://en.wikipedia.org/wiki/Softmax_activation_function">softmax function</a>. Finally the method normalizes a criterion's
 * alternative's value by e^(speed * value) divided by the sum of e^(speed * value) over all of the criterion's values<br>
 * <b>It seems that this method is commonly not usable for MCDA and performs rather bad in different scenarios.</b>
 *
 * 
 * <br>
 * <br>
 * The instance's parameters:
 * <ul>
 * <li>{@link #getSpeed()} and {@link #setSpeed(double)} get or set the "speed" factor of the softmax function.</li>
 * </ul>
 * The internal parameters:
 * <ul>
 * <li>{@code domainMinimum} and {@code domainMaximum} stores the domain's lower and upper bounds.</li>
 * </ul>
 *
 */
public class Softmax extends AbstractNormalization implements DomainBounds, Speed {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Every auto-bound query returns this constant, and the auto setters ignore their argument.
     */
    private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

    /**
     * The defaults 0 and 10 are set in init; normalize and getDomainRange overwrite them with the
     * criterion's minimum and maximum.
     */
    private double domainMinimum;
    private double domainMaximum;
    /**
     * Defaults to 1, and setSpeed only lets a positive value replace it.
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
        this.speed = 1.0;
    }

    private void postInit() {
    }

    @Override
    public AbstractNormalization clone(){
        // Fields are copied directly, so creating the clone does not go through setChanged.
        Softmax __clone = new Softmax();
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        __clone.speed = this.speed;
        // The harmonise flag is copied to the clone as well.
        __clone.setHarmonise(this.isHarmonise());
        return __clone;
    }

    @Override
    public void importFromXML(Element _masterNode) {

        try {
            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            // A missing minimum or maximum falls back to the current bound, so a file holding only
            // one of them moves just that side, provided the resulting pair still passes
            // setDomainBounds.
            double minimum;
            if (JaxenUtil.isExistingNode(parametersNode, "minimum")) {
                minimum = JaxenUtil.getNodeValueDouble(parametersNode, "minimum");
            }
            else {
                minimum = getDomainMinimum();
            }

            double maximum;
            if (JaxenUtil.isExistingNode(parametersNode, "maximum")) {
                maximum = JaxenUtil.getNodeValueDouble(parametersNode, "maximum");
            }
            else {
                maximum = getDomainMaximum();
            }

            // If the pair read is not strictly increasing, setDomainBounds refuses it with a
            // warning and the old bounds stay, while speed and harmonise are still read.
            setDomainBounds(minimum, maximum);
            if (JaxenUtil.isExistingNode(parametersNode, "speed")) {
                speed = JaxenUtil.getNodeValueDouble(parametersNode, "speed");
            }
            if (JaxenUtil.isExisting(parametersNode, "harmonise")) {
                setHarmonise((JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise")));
            }

        } catch (Exception e) {
            // Any exception while reading is logged and ends the import, leaving values read
            // before it in place.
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
        JaxenUtil.addNode(parametersNode, "speed", getSpeed());
        LOG.debug("speed with value " + getSpeed() + " added");
        JaxenUtil.addNode(parametersNode, "harmonise", isHarmonise());
        LOG.debug("harmonise with value " + isHarmonise() + " added");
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
    public double getSpeed() {
        return speed;
    }

    @Override
    public boolean setSpeed(double _speed) {
        boolean __valid;

        // Zero and negative speeds are refused and leave speed unchanged, and an accepted value
        // does not call setChanged.
        if (_speed > 0) {
            this.speed = _speed;
            __valid = true;
        }
        else {
            __valid = false;
        }

        return __valid;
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

        // The comparison is strict, so equal bounds, such as those of a criterion whose values are
        // all the same, are refused and the previous bounds remain.
        if (_minimum < _maximum) {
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
        double sum = 0.0;
        double tmpValue;
        double __normalized;

        // Refreshing the bounds has no effect on the result, which depends only on speed and the
        // values.
        updateDomainRange(_criterion);

        // The sum is rebuilt on each call, and with no values it is 0, so the division yields
        // infinity. If speed times any value exceeds about 709, Math.exp overflows to infinity and
        // the result becomes 0 or NaN.
        for (Double dValue : _criterion.getValues().values()) {
            tmpValue = dValue;
            sum += Math.exp(this.speed * tmpValue);
        }

        // Finally normalize
        __normalized = Math.exp(this.speed * _value) / sum;

        // With values 0 and 1 and speed 1 the sum is 1 + e ≈ 3.718, so 1 maps to 0.731 and 0 to
        // 0.269; for an inverse criterion these become 0.269 and 0.731.
        if (_criterion.isInverse()) {
            __normalized = 1.0 - __normalized;
        }

        return __normalized;
    }

    /**
     * Also used by getDomainRange, and setDomainBounds refuses the update when the criterion's
     * minimum equals its maximum.
     */
    public void updateDomainRange(Criterion _criterion) {
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {
        updateDomainRange(_criterion);
        return new double[] {getDomainMinimum(), getDomainMaximum()};
    }

}
