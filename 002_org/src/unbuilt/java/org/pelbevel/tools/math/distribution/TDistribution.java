package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Implements an adapter for instances of {@code org.apache.commons.math3.distribution.TDistribution}. Can be imported from and exported to XML.
 * 
 */
public class TDistribution extends AbstractDistribution {

	/**
	 * tag for degrees of freedom
	 */
	public static final String TAG_FREEDOM = "degreesOfFreedom"; //$NON-NLS-1$

	/**
	 * name of this distribution
	 */
	private static final transient String NAME = "Student-T distribution"; //$NON-NLS-1$

	/**
	 * default constructor
	 */
	public TDistribution() {
		// Ten degrees of freedom by default. Commons math rejects a value that is not strictly
		// positive, here and in every other constructor call of this class.
		distribution = new org.apache.commons.math3.distribution.TDistribution(10);
	}

	/**
	 * constructor with degrees of freedom
	 * 
	 * @param _degreesOfFreedom
	 *            the degrees of freedom (i.e. one less than the total number of samples)
	 */
	public TDistribution(final double _degreesOfFreedom) {
		distribution = new org.apache.commons.math3.distribution.TDistribution(_degreesOfFreedom);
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
	 * returns the degrees of freedom
	 * 
	 * @return the degrees of freedom
	 */
	public double getDegreesOfFreedom() {
		// The cast holds because every assignment in this class stores a commons TDistribution.
		return ((org.apache.commons.math3.distribution.TDistribution) distribution).getDegreesOfFreedom();
	}

	/**
	 * sets the degrees of freedom
	 * 
	 * @param _degreesOfFreedom
	 *            the degrees of freedom
	 */
	public void setDegreesOfFreedom(final double _degreesOfFreedom) {
		// A new wrapped instance replaces the old one, so references to the previous instance keep
		// the old degrees of freedom.
		distribution = new org.apache.commons.math3.distribution.TDistribution(_degreesOfFreedom);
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
		double degreesOfFreedom = JaxenUtil.getNodeValueDouble(_root, TAG_FREEDOM);

		// create distribution
		distribution = new org.apache.commons.math3.distribution.TDistribution(degreesOfFreedom);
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
		JaxenUtil.addNode(__root, TAG_FREEDOM, getDegreesOfFreedom());

		// Uses the same tag that importFromXML reads, so an exported element can be imported
		// again.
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
			// Five degrees of freedom, i.e. six samples by the meaning given in the constructor.
			TDistribution td = new TDistribution(5);

			JaxenUtil.write(td.exportToXML(), System.out, Format.TextMode.TRIM);
			System.out.println();

			// Values are printed with a comma after each one, including the last.
			for (double tmpSample : td.sampleDensity(100)) {
				System.out.print(tmpSample + ","); //$NON-NLS-1$
			}
			System.out.println();

			for (double tmpSample : td.sampleProbability(100)) {
				System.out.print(tmpSample + ","); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
