/*
 * Normalises a value to between 0 and 1 on a curve centred on a turn point that maps to 0.5,
 * stretched by speed and optionally mirrored by the inverse flag. The constructor fills the
 * defaults, and domain bounds are stored, exported and returned by getDomainRange but take no part
 * in the mapping. importFromXML and exportToXML exchange all five parameters through a param child
 * element. The per-criterion overload applies the single-value formula to each alternative in the
 * order getAlternatives returns.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;
import edu.kit.mcda.core.normalize.parameter.Speed;
import edu.kit.mcda.core.normalize.parameter.Turn;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class Unlimited extends AbstractNormalize implements DomainBounds, Invertible, Speed, Turn {

	private static final transient Logger log = Logger.getLogger(Unlimited.class);

	/**
	 * Bounds only describe the domain for getDomainRange and XML; doNormalize never reads them, so
	 * values outside them still normalise.
	 */
	private double domainMinimum;
	private double domainMaximum;
	private boolean inverse;
	private double turn;
	/**
	 * Divisor for both value and turn in doNormalize, which is why setSpeed refuses zero.
	 */
	private double speed;

	/**
	 * Only preInit assigns state (domain 0 to 10, turn 5, speed 1, not inverted); init and
	 * postInit are empty.
	 */
	public Unlimited() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
		// initialize member variables
		this.domainMinimum = 0.0;
		this.domainMaximum = 10.0;
		this.inverse = false;
		this.turn = 5.0;
		this.speed = 1.0;
	}

	private void init() { }

	private void postInit() { }

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.AbstractNormalize#importFromXML(org.jdom2.Element)
	 */
	@Override
	public void importFromXML(Element _masterNode) {
		// Any exception is logged and swallowed, so parameters applied before the failing step
		// keep their new values while later ones keep their old values.
		try {
			Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
			// A missing bound falls back to the current one so setDomainBounds always gets a pair;
			// e.g. only maximum 20 with current bounds 0 to 10 yields 0 to 20, while a pair whose
			// minimum is not below its maximum is refused and the old bounds stay.
			double minimum, maximum;
			if (JaxenUtil.isExistingNode(parametersNode, "minimum"))
				minimum = JaxenUtil.getNodeValueDouble(parametersNode, "minimum");
			else
				minimum = getDomainMinimum();
			if (JaxenUtil.isExistingNode(parametersNode, "maximum"))
				maximum = JaxenUtil.getNodeValueDouble(parametersNode, "maximum");
			else
				maximum = getDomainMaximum();
			this.setDomainBounds(minimum, maximum);
			// Absent inverse, turn or speed tags leave those fields as they are.
			if (JaxenUtil.isExisting(parametersNode, "inverse"))
				this.setInverse(JaxenUtil.getNodeValueBoolean(parametersNode, "inverse"));
			if (JaxenUtil.isExistingNode(parametersNode, "turn"))
				this.setTurn(JaxenUtil.getNodeValueDouble(parametersNode, "turn"));
			// A speed of 0 read from XML is refused by setSpeed with a warning, and the previous
			// speed is kept.
			if (JaxenUtil.isExistingNode(parametersNode, "speed"))
				this.setSpeed(JaxenUtil.getNodeValueDouble(parametersNode, "speed"));
		}
		catch (Exception e) {
			log.error("Could not load xml!", e);
		}
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.AbstractNormalize#exportToXML()
	 */
	@Override
	public Element exportToXML() {
		// Produces the master node with a single param child, the same shape importFromXML looks
		// up.
		Element __masterNode = JaxenUtil.createNode(getNodeTag());
		log.debug(getNodeTag() + " created");
		Element parametersNode = JaxenUtil.createNode("param");
		// Bounds, inverse, turn and speed are written, and importFromXML reads all of them back.
		JaxenUtil.addNode(parametersNode, "minimum", this.getDomainMinimum());
		JaxenUtil.addNode(parametersNode, "maximum", this.getDomainMaximum());
		JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
		log.debug("inverse with value " + this.isInverse() + " added");
		JaxenUtil.addNode(parametersNode, "turn", this.getTurn());
		log.debug("turn with value " + this.getTurn() + " added");
		JaxenUtil.addNode(parametersNode, "speed", this.getSpeed());
		JaxenUtil.addNode(__masterNode, parametersNode);
		return __masterNode;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Invertible#isInverse()
	 */
	@Override
	public boolean isInverse() {
		return inverse;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Invertible#setInverse(boolean)
	 */
	@Override
	public void setInverse(boolean _inverse) {
		// setChanged fires only on an actual change, so repeating the same flag is silent.
		if (this.inverse != _inverse) {
			this.inverse = _inverse;
			setChanged();
		}
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Turn#getTurn()
	 */
	@Override
	public double getTurn() {
		return turn;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Turn#setTurn(double)
	 */
	@Override
	public boolean setTurn(double _value) {
		// Every value is accepted, so the result is always true.
		if (this.turn != _value) {
			turn = _value;
			setChanged();
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Speed#getSpeed()
	 */
	@Override
	public double getSpeed() {
		return speed;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.Speed#setSpeed(double)
	 */
	@Override
	public boolean setSpeed(double _speed) {
		boolean __success;
		// Zero is refused because doNormalize divides by speed; negative speeds pass.
		if (_speed != 0.0) {
			if (this.speed != _speed) {
				this.speed = _speed;
				setChanged();
			}
			__success = true;
		}
		else {
			log.warn("Skipped setSpeed: speed is not allowed to be equal to 0");
			__success = false;
		}
		return __success;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.DomainBounds#getDomainMinimum()
	 */
	@Override
	public double getDomainMinimum() {
		return domainMinimum;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.DomainBounds#getDomainMaximum()
	 */
	@Override
	public double getDomainMaximum() {
		return domainMaximum;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.parameter.DomainBounds#setDomainBounds(double, double)
	 */
	@Override
	public boolean setDomainBounds(double _minimum, double _maximum) {
		boolean __success;
		// Bounds must be strictly increasing, so equal values are refused; an accepted pair always
		// calls setChanged, even if it matches the stored bounds.
		if (_minimum < _maximum) {
			this.domainMinimum = _minimum;
			this.domainMaximum = _maximum;
			setChanged();
			__success = true;
		}
		else {
			log.warn("Skipped setDomainBounds: minimum " + _minimum + " greater than maximum " + _maximum);
			__success = false;
		}
		return __success;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.AbstractNormalize#doNormalize(edu.kit.mcda.core.Criterion, double)
	 */
	@Override
	public double doNormalize(Criterion _criterion, double _value) {
		// Dividing both value and turn by speed widens the curve: with turn 5 and speed 2, value 9
		// gives 4.5 and 2.5, so 0.5/(4.5-2.5+1) = 0.1667, while speed 1 gives 0.5/(9-5+1) = 0.1.
		double localValue = _value / speed;
		double localTurn = turn / speed;
		double __normalized;

		// the turn point maps to 0.5, values above it approach 0, values below it approach 1
		if (localValue == localTurn) {
			__normalized = 0.5;
		}
		else if (localValue > localTurn) {
			__normalized = 0.5 / (localValue - localTurn + 1);
		}
		else {
			// Mirror of the upper branch: with turn 5 and speed 1, value 2 gives -0.5/(6-2)+1 =
			// 0.875, and the further below the turn, the closer to 1.
			__normalized = -0.5 / ((localTurn + 1) - localValue) + 1;
		}
		// Inversion reflects the result around 0.5, e.g. 0.875 becomes 0.125.
		if (this.inverse)
			__normalized = __normalized * -1.0 + 1.0;
		return __normalized;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.AbstractNormalize#doNormalize(edu.kit.mcda.core.Criterion)
	 */
	@Override
	public LinkedHashMap<String, Double> doNormalize(Criterion _criterion) {
		// Keys keep the order of getAlternatives; the single-value overload called here ignores
		// its criterion argument.
		LinkedHashMap<String, Double> __normalized = new LinkedHashMap<String, Double>();
		for (String tmpAlternative : _criterion.getAlternatives()) {
			__normalized.put(tmpAlternative,
					doNormalize(_criterion, _criterion.getValue(tmpAlternative)));
		}
		return __normalized;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.normalize.AbstractNormalize#getDomainRange(edu.kit.mcda.core.Criterion)
	 */
	@Override
	public double[] getDomainRange(Criterion _criterion) {
		// Returns a new two-element array of the stored bounds, independent of the criterion's
		// actual values.
		return new double[] { getDomainMinimum(), getDomainMaximum() };
	}

}
