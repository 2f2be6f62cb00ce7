/*
 * Scores a value on a falling curve centred on the turn point. The turn scores 0.5, values above
 * it approach 0 and values below it approach 1, and speed stretches the distance from the turn.
 * The curve uses 1 / (1 + d) instead of an exponential, and normalize never reads the criterion.
 * getDomainRange is the only method that does; it sets bounds around the turn wide enough to cover
 * each value. XML carries inverse, harmonise, turn and speed but not the bounds, so a clone gets
 * the default bounds 0 to 10.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;
import edu.kit.mcda.core.normalize.parameter.Speed;
import edu.kit.mcda.core.normalize.parameter.Turn;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

public class Sigmoid
    extends AbstractNormalize
    implements DomainBounds,
               Invertible,
               Speed,
               Turn {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Multiplies each computed bound rather than the width, so each bound moves 5% further from
     * zero.
     */
    private static final double MARGIN_FACTOR = 1.05;

    private double domainMinimum;
    private double domainMaximum;
    private boolean inverse;
    /**
     * Value that scores exactly 0.5; setTurn accepts any number.
     */
    private double turn;
    /**
     * Divisor on the distance from the turn: a larger speed flattens the curve, and setSpeed
     * refuses zero because normalize divides by it.
     */
    private double speed;


    public Sigmoid() {
        this.preInit();
        this.init();
        this.postInit();
    }


    private void preInit() {
        this.domainMinimum = 0.0;
        this.domainMaximum = 10.0;
        this.inverse = false;
        this.turn = 5.0;
        this.speed = 1.0;
    }


    private void init() {
    }


    private void postInit() {
    }


    @Override
    public AbstractNormalize clone() {
        final Sigmoid copy = new Sigmoid();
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
            if (JaxenUtil.isExisting(parametersNode, "equalise")) {
                this.setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "equalise"));
            }
            if (JaxenUtil.isExisting(parametersNode, "turn")) {
                // setTurn accepts any value, while setSpeed refuses 0 and keeps the previous
                // speed. A parse failure stops reading at that point, and the catch logs it.
                this.setTurn(JaxenUtil.getNodeValueDouble(parametersNode, "turn"));
            }
            if (JaxenUtil.isExisting(parametersNode, "speed")) {
                this.setSpeed(JaxenUtil.getNodeValueDouble(parametersNode, "speed"));
            }

        } catch (Exception e) {
            // <editor-fold defaultstate="collapsed" desc="Catch exception">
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
        JaxenUtil.addNode(parametersNode, "equalise", this.isHarmonise());
        LOG.debug("equalise with value " + this.isHarmonise() + " added");
        JaxenUtil.addNode(parametersNode, "turn", this.getTurn());
        LOG.debug("turn with value " + this.getTurn() + " added");
        JaxenUtil.addNode(parametersNode, "speed", this.getSpeed());
        LOG.debug("speed with value " + this.getSpeed() + " added");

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
    public double getTurn() {
        return this.turn;
    }


    @Override
    public boolean setTurn(double _turn) {
        // Returns true on every call; only a different value marks the object as changed.
        if (this.turn != _turn) {
            this.turn = _turn;
            this.setChanged();
        }
        return true;
    }


    @Override
    public double getSpeed() {
        return this.speed;
    }


    @Override
    public boolean setSpeed(double _speed) {
        boolean success;
        // Zero is refused because normalize divides by speed. A negative speed mirrors the curve:
        // with speed -1 and turn 5, value 7 scores about 0.833 instead of 0.167.
        if (_speed != 0) {
            if (this.speed != _speed) {
                this.speed = _speed;
                this.setChanged();
            }
            success = true;
        } else {
            // <editor-fold defaultstate="collapsed" desc="Log warning">
            LOG.warn("Skipped setSpeed: speed is not allowed to be equal to 0");
            // </editor-fold>
            success = false;
        }
        return success;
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
        // Dividing both by speed makes the distance (value - turn) / speed. The added 1 in the
        // denominators gives 0.5 at the turn and keeps the curve continuous on both sides.
        final double localValue = _value / this.speed;
        final double localTurn = this.turn / this.speed;
        double normalized;
        if (localValue == localTurn) {
            normalized = 0.5;
        } else if (localValue > localTurn) {
            // Above the turn: turn 5, speed 1 and value 7 give a distance of 2, so 0.5 / 3 ≈
            // 0.167.
            normalized = 0.5 / (1.0 + localValue - localTurn);
        } else {
            // Below the turn is the mirror image: value 3 gives 1 - 0.5 / 3 ≈ 0.833, so scores at
            // equal distances on either side sum to 1.
            normalized = -0.5 / (1.0 + localTurn - localValue) + 1.0;
        }
        if (this.inverse) {
            // Same as 1 - normalized, which turns the falling curve into a rising one.
            normalized = -1.0 * normalized + 1.0;
        }
        return normalized;
    }


    @Override
    public double[] getDomainRange(Criterion _criterion) {
        double valueRange = 0.0;
        double tmpValue;
        for (Double value : _criterion.getValues().values()) {
            tmpValue = value;
            // valueRange ends as the largest distance of any value from the turn, and stays 0 for
            // a criterion without values.
            if (Math.abs(tmpValue - this.getTurn()) > valueRange) {
                valueRange = Math.abs(tmpValue - this.getTurn());
            }
        }
        // Example: turn 5 with values 2 and 9 gives a distance of 4, so the bounds are (1 × 1.05,
        // 9 × 1.05) = (1.05, 9.45). The distance is never negative, so for finite values the lower
        // bound never exceeds the upper and setDomainBounds accepts the pair.
        this.setDomainBounds(((this.getTurn() - valueRange) * Sigmoid.MARGIN_FACTOR),
                             ((this.getTurn() + valueRange) * Sigmoid.MARGIN_FACTOR));
        return new double[]{this.getDomainMinimum(),
                            this.getDomainMaximum()};
    }

}
