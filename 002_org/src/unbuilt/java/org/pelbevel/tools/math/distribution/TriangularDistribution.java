package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Implements an adapter for instances of {@code org.apache.commons.math3.distribution.TriangularDistribution}. Can be imported from and exported to XML.
 * 
 */
public class TriangularDistribution extends AbstractDistribution {

	/**
	 * tag for minimum value
	 */
	public static final String TAG_MIN = "minimum"; //$NON-NLS-1$

	/**
	 * tag for maximum value
	 */
	public static final String TAG_MAX = "maximum"; //$NON-NLS-1$

	/**
	 * tag for mode value of the distribution
	 */
	public static final String TAG_MODE = "mode"; //$NON-NLS-1$

	/**
	 * name of this distribution
	 */
	private static final transient String NAME = "Triangular distribution"; //$NON-NLS-1$

	/**
	 * Default constructor
	 */
	public TriangularDistribution() {
		// Commons math takes (lower, mode, upper), so this default is min 0, mode 1, max 2.
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(0, 1, 2);
	}

	/**
	 * constructor with parameters
	 * 
	 * @param _min
	 *            the minimum value of the distribution
	 * @param _max
	 *            the maximum value of the distribution
	 * @param _mode
	 *            the mode value of the distribution
	 */
	public TriangularDistribution(final double _min, final double _max, final double _mode) {
		// The commons constructor expects the mode in the middle, so the last two arguments are
		// swapped here. It throws when min is not below max or the mode lies outside [min, max].
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(_min, _mode, _max);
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
		return ((org.apache.commons.math3.distribution.TriangularDistribution) distribution).getSupportLowerBound();
	}

	/**
	 * sets the minimum value
	 * 
	 * @param _min
	 *            the minimum value
	 */
	public void setMin(double _min) {
		// Each setter rebuilds from the other two current values, so every intermediate triple
		// must be valid. Moving (0, 1, 2) to (5, 6, 7) works as setMax(7), setMode(6), setMin(5).
		// Calling setMin(5) first fails because 5 lies above the mode 1.
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(_min, getMode(), getMax());
	}

	/**
	 * returns the maximum value
	 * 
	 * @return the maximum value
	 */
	public double getMax() {
		return ((org.apache.commons.math3.distribution.TriangularDistribution) distribution).getSupportUpperBound();
	}

	/**
	 * sets the maximum value
	 * 
	 * @param _max
	 *            the maximum value
	 */
	public void setMax(double _max) {
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(getMin(), getMode(), _max);
	}

	/**
	 * returns the mode
	 * 
	 * @return the mode
	 */
	public double getMode() {
		return ((org.apache.commons.math3.distribution.TriangularDistribution) distribution).getMode();
	}

	/**
	 * sets the mode
	 * 
	 * @param _mode
	 *            the mode
	 */
	public void setMode(final double _mode) {
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(getMin(), _mode, getMax());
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
		double max = JaxenUtil.getNodeValueDouble(_root, TAG_MAX);
		// All three values are read before the distribution is built, so tag order in the element
		// does not matter. The constructor call below takes the mode before max, unlike the public
		// constructor.
		double mode = JaxenUtil.getNodeValueDouble(_root, TAG_MODE);

		// create distribution
		distribution = new org.apache.commons.math3.distribution.TriangularDistribution(min, mode, max);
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
		// Tag names match those read by importFromXML, so export and import round-trip.
		JaxenUtil.addNode(__root, TAG_MAX, getMax());
		JaxenUtil.addNode(__root, TAG_MODE, getMode());

		return __root;
	}

	/**
	 * main method, performs simple tests.
	 * 
	 * @param _args
	 *            no arguments
	 */
	public static void main(String[] _args) {

		try {
			// Arguments are (min, max, mode): support [1, 4] with the peak at 3.
			TriangularDistribution td = new TriangularDistribution(1, 4, 3);

			td.importFromXML(td.exportToXML());

			JaxenUtil.write(td.exportToXML(), System.out, Format.TextMode.NORMALIZE);
			System.out.println();

			// The element is turned back into an object through the factory and cast, so it must
			// describe an AbstractDistribution subclass.
			AbstractDistribution ad = (AbstractDistribution) JaxenUtil.factory(td.exportToXML(), "class"); //$NON-NLS-1$

			ad.sampleDensity(100);

			ad.sampleProbability(100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
