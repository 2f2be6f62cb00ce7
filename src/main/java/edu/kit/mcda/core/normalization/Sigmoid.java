/*
 * Maps a criterion value to a number in (0, 1) with a curve centred on turn and scaled by speed.
 * For a positive speed, normalize gives 0.5 at turn, lets values above turn fall toward 0 and lets
 * values below rise toward 1, and it mirrors inverse criteria as 1 minus that. Turn, speed and
 * harmonise are saved under a param node by exportToXML and read back by importFromXML.
 * getDomainRange recomputes the domain bounds from the criterion's values around turn. The turn
 * and speed setters call setChanged only when the stored value actually differs, while
 * setDomainBounds calls it for every pair it accepts.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;
import edu.kit.mcda.core.normalization.parameter.Speed;
import edu.kit.mcda.core.normalization.parameter.Turn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * <i>Sigmoid</i> allows to normalize a criterion's values by using the popular
 * <a href="http://en.wikipedia.org/wiki/Sigmoid_function">Sigmoid function</a>.<br>
 * <b>It seems that this method is commonly not usable for MCDA and performs rather bad in different scenarios.</b>
 *
 * 
 * <br>
 * <br>
 * The instance's parameters:
 * <ul>
 * <li>{@link #getTurn()} and {@link #setTurn(double)} get or set the the X offset of the sigmoid function.</li>
 * <li>{@link #getSpeed()} and {@link #setSpeed(double)} get or set the sigmoid's "speed" factor.</li>
 * </ul>
 * The internal parameters:
 * <ul>
 * <li>{@code domainMinimum} and {@code domainMaximum} stores the domain's lower and upper bounds.</li>
 * </ul>
 *
 */
public class Sigmoid extends AbstractNormalization implements DomainBounds, Speed, Turn {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * Widens the largest distance from turn in getDomainRange by 5 percent on each side.
     */
    private static final double MARGIN_FACTOR = 1.05;
    /**
     * Every auto-bound query returns this constant, and the matching setters ignore their
     * argument, so the bounds are always reported as automatic.
     */
    private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

    /**
     * The domain bounds are written only by setDomainBounds and clone and are recomputed by
     * getDomainRange; normalize does not read them.
     */
    private double domainMinimum;
    private double domainMaximum;
    private double turn;
    private double speed;

    public Sigmoid() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.turn = 5.0;
        this.speed = 1.0;
    }

    private void init() {

    }

    private void postInit() {

    }

    @Override
    public AbstractNormalization clone(){
        // Fields are copied directly rather than through the setters, so the clone skips
        // setChanged and the speed check.
        Sigmoid __clone = new Sigmoid();
        __clone.domainMinimum = this.domainMinimum;
        __clone.domainMaximum = this.domainMaximum;
        __clone.turn = this.turn;
        __clone.speed = this.speed;
        __clone.setHarmonise(this.isHarmonise());
        return __clone;
    }

    @Override
    public void importFromXML(Element _masterNode) {

        try {
            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");

            // Each parameter is optional and a missing tag keeps the current value; a speed of 0
            // read here is refused by setSpeed with a warning.
            if (JaxenUtil.isExisting(parametersNode, "harmonise")) {
                // Read from the tag "harmonise", the same tag that exportToXML writes.
                setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise"));
            }
            if (JaxenUtil.isExisting(parametersNode, "turn")) {
                setTurn(JaxenUtil.getNodeValueDouble(parametersNode, "turn"));
            }
            if (JaxenUtil.isExisting(parametersNode, "speed")) {
                setSpeed(JaxenUtil.getNodeValueDouble(parametersNode, "speed"));
            }

        } catch (Exception e) {
            // Any exception while reading is only logged, and parameters applied before it stay in
            // place.
            LOG.error("Could not load xml!", e);
        }
    }

    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(getNodeTag());
        LOG.debug(getNodeTag() + " created");

        Element parametersNode = JaxenUtil.createNode("param");

        // Only turn, speed and harmonise are written; the domain bounds are not stored and are
        // rebuilt by getDomainRange instead.
        JaxenUtil.addNode(parametersNode, "turn", getTurn());
        LOG.debug("turn with value " + getTurn() + " added");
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
    public double getTurn() {
        return turn;
    }

    @Override
    public boolean setTurn(double _turn) {
        // Returns true for any turn, and setChanged fires only when the value differs.
        if (this.turn != _turn) {
            this.turn = _turn;
            setChanged();
        }
        return true;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public boolean setSpeed(double _speed) {
        boolean __success;
        // Zero is refused because normalize divides both value and turn by speed. A negative speed
        // is accepted and mirrors the curve, so values above turn then map above 0.5.
        if (_speed != 0.0) {
            if (this.speed != _speed) {
                this.speed = _speed;
                setChanged();
            }
            __success = true;
        }
        else {
            LOG.warn("Skipped setSpeed: speed is not allowed to be equal to 0");
            __success = false;
        }
        return __success;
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

        // Equal bounds are accepted, and getDomainRange produces them when every value equals turn
        // or the criterion has no values.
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
        // Dividing by speed stretches the distance from turn: with speed 2, a value 4 units above
        // turn acts like one 2 units above.
        double localValue = _value / speed;
        double localTurn = turn / speed;

        if (localValue == localTurn) {
            // exactly at the turning point
            __normalized = 0.5;
        }
        else if (localValue > localTurn) {
            // Above turn the result is 0.5 / (distance + 1) and lies in (0, 0.5); with turn 5,
            // speed 1 and value 7 this gives 0.5 / 3 ≈ 0.167.
            __normalized = 0.5 / (localValue - localTurn + 1);
        }
        else {
            // Below turn the curve is mirrored, so value 3 gives 1 - 0.5 / 3 ≈ 0.833 and the
            // result lies in (0.5, 1).
            __normalized = ((-0.5) / (localTurn + 1 - localValue)) + 1;
        }
        
        // Mirroring about 0.5 turns the 0.167 from the example above into 0.833.
        if (_criterion.isInverse()) {
            __normalized = __normalized * (-1.0) + 1.0;
        }
        return __normalized;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {

        double maximum = 0;
        // Finds the largest distance of any value from turn, starting at 0, so an empty value map
        // yields both bounds equal to turn; values 2 and 9 around turn 5 give distance 4 and
        // bounds 0.8 and 9.2.
        for (double tmpValue : _criterion.getValues().values()) {
            if (Math.abs(tmpValue - getTurn()) > maximum) {
                maximum = Math.abs(tmpValue - getTurn());
            }
        }

        // The margin factor multiplies the distance from turn, so the domain stays centred on
        // turn.
        setDomainBounds(getTurn() - maximum * MARGIN_FACTOR, getTurn() + maximum * MARGIN_FACTOR);
        return new double[]{getDomainMinimum(), getDomainMaximum()};
    }
}
