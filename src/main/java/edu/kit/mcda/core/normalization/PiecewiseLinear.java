/*
 * Maps a value through a polyline of base points (x, y), interpolating linearly between the two
 * adjacent bases that bracket it and returning an end base's y outside them. The first and last
 * bases serve as the domain minimum and maximum; setBases and importFromXML reset minimumBase and
 * maximumBase to the list's first and last entries. setDomainBounds moves those two points along x
 * and then drops inner bases that fall outside. Bounds count as automatic, so both auto setters do
 * nothing. In XML each point is a "base" child holding x, y and an index attribute.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This normalization function normalizes with respect to a piecewise linear function.
 * 
 */
public class PiecewiseLinear extends AbstractNormalization implements DomainBounds {
	private static final Logger LOG = LogManager.getLogger();

	// features
	private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

	// properties
	private Point2D minimumBase;
	/**
	 * Together with minimumBase, this is the same object as the last (or first) entry of bases, so
	 * setLocation on either also moves that list point.
	 */
	private Point2D maximumBase;
	/**
	 * normalize scans adjacent pairs in list order and uses the first whose x-interval contains
	 * the value, so only ascending x gives matching pairs.
	 */
	private ArrayList<Point2D> bases;

	/**
	 * Class constructor.
	 */
	public PiecewiseLinear() {
		super();

		preInit();
		init();
		postInit();
	}

	/**
	 * Early Initialization.<br>
	 * Keep initialization independent from other objects.
	 */
	private void preInit() {
		// The default is the identity line from (0, 0) to (1, 1), so 0.3 maps to 0.3.
		this.minimumBase = new Point2D.Double(0d, 0d);
		this.maximumBase = new Point2D.Double(1d, 1d);

		this.bases = new ArrayList<Point2D>();
		this.bases.add(this.minimumBase);
		this.bases.add(this.maximumBase);
	}

	/**
	 * Regular Initialization.<br>
	 * This is the place to listen to other objects or other general initialization.
	 */
	private void init() {
	}

	/**
	 * Late Initialization.<br>
	 * This is the place to add listeners on this object.
	 */
	private void postInit() {
	}

	@Override
	public AbstractNormalization clone() {
		PiecewiseLinear clone = new PiecewiseLinear();
		// Each point is copied into a new Point2D.Double, so moving bounds on the clone leaves
		// this instance's points where they are.
		clone.setBases(this.bases.stream().map((Point2D b) -> new Point2D.Double(b.getX(), b.getY()))
				.collect(Collectors.toCollection(ArrayList::new)));

		return clone;
	}

	@Override
	public void importFromXML(Element masterNode) {
		try {
			Element parametersNode = JaxenUtil.getNode(masterNode, "param");

			List<Element> baseNodes = JaxenUtil.getNodes(parametersNode, "base");
			// Existing bases are replaced, not merged; the index attribute written by exportToXML
			// is not read, so points keep the order getNodes returns.
			this.bases.clear();
			for (Element baseNode : baseNodes) {
				double x = JaxenUtil.getNodeValueDouble(baseNode, "x");
				double y = JaxenUtil.getNodeValueDouble(baseNode, "y");
				this.bases.add(new Point2D.Double(x, y));
			}

			this.minimumBase = this.bases.get(0);
			this.maximumBase = this.bases.get(this.bases.size() - 1);
		} catch (Exception ex) {
			LOG.error("Could not load xml!", ex);
		}
	}

	@Override
	public Element exportToXML() {
		Element masterNode = JaxenUtil.createNode(this.getNodeTag());
		LOG.debug(this.getNodeTag() + " created");

		Element parametersNode = JaxenUtil.createNode("param");

		// add bases
		for (int i = 0; i < this.bases.size(); i++) {
			Point2D value = this.bases.get(i);

			Element baseNode = JaxenUtil.addNode(parametersNode, "base");
			JaxenUtil.addAttribute(baseNode, "index", i);
			JaxenUtil.addNode(baseNode, "x", value.getX());
			JaxenUtil.addNode(baseNode, "y", value.getY());

			LOG.debug("base with value " + i + ": " + value.getX() + "," + value.getY() + " added");
		}

		// add parameter node
		JaxenUtil.addNode(masterNode, parametersNode);

		return masterNode;
	}

	@Override
	public boolean hasAutoBounds() {
		return PiecewiseLinear.DEFAULT_HAS_AUTO_BOUNDS;
	}

	@Override
	public boolean isAutoMinimum() {
		// Always true whatever setAutoMinimum receives, in line with hasAutoBounds.
		return true;
	}

	@Override
	public void setAutoMinimum(boolean autoMinimum) {
		// do nothing
	}

	@Override
	public boolean isAutoMaximum() {
		return true;
	}

	@Override
	public void setAutoMaximum(boolean autoMaximum) {
		// do nothing
	}

	@Override
	public double getDomainMinimum() {
		return this.minimumBase.getX();
	}

	@Override
	public double getDomainMaximum() {
		return this.maximumBase.getX();
	}

	@Override
	public boolean setDomainBounds(double minimum, double maximum) {
		if (minimum <= maximum) {
			// Only x moves and each end keeps its y; since these objects are also list entries,
			// the polyline ends move with them.
			this.minimumBase.setLocation(minimum, this.minimumBase.getY());
			this.maximumBase.setLocation(maximum, this.maximumBase.getY());

			this.cleanBases();

			return true;
		} else {
			LOG.warn("Skipped setDomainBounds: minimum " + minimum + " greater than maximum " + maximum);
			return false;
		}
	}

	public ArrayList<Point2D> getBases() {
		// A new list holding the same Point2D objects, so callers can reorder it, but changing a
		// point changes this instance.
		return new ArrayList<Point2D>(this.bases);
	}

	public void setBases(ArrayList<Point2D> bases) {
		// The list is copied and its first and last points become the bounds; an empty list makes
		// get(0) throw IndexOutOfBoundsException after the field has been replaced.
		this.bases = new ArrayList<Point2D>(bases);

		this.minimumBase = this.bases.get(0);
		this.maximumBase = this.bases.get(this.bases.size() - 1);

		this.setChanged();
	}

	@Override
	public double doNormalize(Criterion criterion, double value) {
		return this.normalize(criterion, value);
	}

	@Override
	public double normalize(Criterion criterion, double value) {
		// Stays 0 when no adjacent pair brackets the value.
		double value1 = 0d;

		// At or beyond an end base the end's y is returned, so the curve is flat outside the
		// domain.
		if (value <= this.minimumBase.getX()) {
			value1 = this.minimumBase.getY();
		} else if (value >= this.maximumBase.getX()) {
			value1 = this.maximumBase.getY();
		} else {
			for (int i = 0; i < this.bases.size() - 1; i++) {
				Point2D base1 = this.bases.get(i);
				Point2D base2 = this.bases.get(i + 1);

				// Half-open test: a value equal to an inner base's x is taken from the pair
				// starting there. Example: bases (0,0), (5,1), (10,0) give 7.5 the score 1 + (2.5
				// * -1) / 5 = 0.5.
				if ((base1.getX() <= value) && (value < base2.getX())) {
					double m = ((value - base1.getX()) * (base2.getY() - base1.getY()))
							/ (base2.getX() - base1.getX());
					value1 = base1.getY() + m;

					break;
				}
			}
		}

		return value1;
	}

	@Override
	public double[] getDomainRange(Criterion criterion) {
		// The criterion is ignored; the range is the x of the first and last bases.
		return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
	}

	/**
	 * Cleans bases to be always within current domain.
	 */
	private void cleanBases() {
		// A snapshot is walked so removals cannot shift the indexes; remove drops the first entry
		// equal to the point by its coordinates.
		ArrayList<Point2D> oldBases = new ArrayList<Point2D>(this.bases);
		for (int i = 0; i < oldBases.size(); i++) {
			Point2D base = oldBases.get(i);
			if (base.getX() < this.getDomainMinimum() || base.getX() > this.getDomainMaximum()) {
				this.bases.remove(base);
			}
		}

		this.setChanged();
	}
}
