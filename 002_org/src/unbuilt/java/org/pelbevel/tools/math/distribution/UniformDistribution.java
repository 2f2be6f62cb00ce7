package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Implements an adapter for instances of {@code org.apache.commons.math3.distribution.UniformRealDistribution}. Can be imported from and exported to XML.
 * 
 * 
 */
public class UniformDistribution extends AbstractDistribution {

	/**
	 * tag for minimum value
	 */
	public static final String TAG_MIN = "minimum"; //$NON-NLS-1$

	/**
	 * tag for maximum value
	 */
	public static final String TAG_MAX = "maximum"; //$NON-NLS-1$

	/**
	 * name of this distribution
	 */
	private static final transient String NAME = "Uniform distribution"; //$NON-NLS-1$

	/**
	 * constructor
	 */
	public UniformDistribution() {
		// The commons no-argument constructor gives the support [0, 1].
		distribution = new UniformRealDistribution();
	}

	/**
	 * constructor with parameters
	 * 
	 * @param _min
	 *            minimum value of the uniform distribution
	 * @param _max
	 *            maximum value of the uniform distribution
	 */
	public UniformDistribution(double _min, double _max) {
		// Commons math throws when _min is not strictly less than _max.
		distribution = new UniformRealDistribution(_min, _max);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.pelbevel.tools.math.distribution.AbstractDistribution#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * returns the minimum value
	 * 
	 * @return the minimum value
	 */
	public double getMin() {
		return ((UniformRealDistribution) distribution).getSupportLowerBound();
	}

	/**
	 * sets the minimum value
	 * 
	 * @param _min
	 *            the minimum value to set
	 */
	public void setMin(final double _min) {
		// Rebuilds with the current maximum, so the new minimum must stay below it. Moving [0, 1]
		// to [2, 3] needs setMax(3) before setMin(2).
		distribution = new UniformRealDistribution(_min, getMax());
	}

	/**
	 * returns the maximum value
	 * 
	 * @return the maximum value
	 */
	public double getMax() {
		return ((UniformRealDistribution) distribution).getSupportUpperBound();
	}

	/**
	 * sets the maximum value
	 * 
	 * @param _max
	 *            the maximum value to set
	 */
	public void setMax(final double _max) {
		distribution = new UniformRealDistribution(getMin(), _max);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.pelbevel.tools.math.distribution.AbstractDistribution#importFromXML(org.jdom2.Element)
	 */
	@Override
	public void importFromXML(final Element _root) {

		// call super method
		super.importFromXML(_root);

		// read own parameters
		double min = JaxenUtil.getNodeValueDouble(_root, TAG_MIN);
		// The bounds are checked only by the commons constructor below, so an element whose
		// minimum is not below its maximum makes the import throw.
		double max = JaxenUtil.getNodeValueDouble(_root, TAG_MAX);

		// create distribution
		distribution = new UniformRealDistribution(min, max);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.pelbevel.tools.math.distribution.AbstractDistribution#exportToXML()
	 */
	@Override
	public Element exportToXML() {
		// call super method
		Element __root = super.exportToXML();

		// add own parameters
		JaxenUtil.addNode(__root, TAG_MIN, getMin());
		// Same tags as importFromXML reads, so an exported element can be imported again.
		JaxenUtil.addNode(__root, TAG_MAX, getMax());

		return __root;
	}

	/**
	 * main method, performs simple tests
	 * 
	 * @param _args
	 *            no arguments
	 */
	public static void main(String[] _args) {

		try {
			// Support [-1, 1].
			UniformDistribution ud = new UniformDistribution(-1, 1);

			ud.sampleDensity(100);

			ud.sampleProbability(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
