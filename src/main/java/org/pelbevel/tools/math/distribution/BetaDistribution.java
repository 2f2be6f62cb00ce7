/*
 * Wraps an Apache Commons Math beta distribution so the sampling, quantile and grid methods of
 * AbstractDistribution work on it, and stores alpha and beta as two child nodes in XML. Every
 * parameter change builds a new Apache object from the current alpha and beta, because the wrapper
 * keeps no copies of its own and reads both values back from that object.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class BetaDistribution extends AbstractDistribution {

	public static final String TAG_ALPHA = "alpha";
	
	public static final String TAG_BETA = "beta";
	
	private static final transient String NAME = "Beta distribution";
	
	public BetaDistribution() {
		distribution = new org.apache.commons.math3.distribution.BetaDistribution(2.0, 2.0);
	}
	
	public BetaDistribution(double _alpha, double _beta) {
		distribution = new org.apache.commons.math3.distribution.BetaDistribution(_alpha, _beta);
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	public double getAlpha() {
		return ((org.apache.commons.math3.distribution.BetaDistribution) distribution).getAlpha();
	}
	
	/**
	 * A new Apache instance takes the new alpha and the beta read from the current instance;
	 * setBeta does the same with the roles swapped.
	 */
	public void setAlpha(double _alpha) {
		distribution = new org.apache.commons.math3.distribution.BetaDistribution(_alpha, getBeta());
	}
	
	public double getBeta() {
		return ((org.apache.commons.math3.distribution.BetaDistribution) distribution).getBeta();
	}

	public void setBeta(double _beta) {
		distribution = new org.apache.commons.math3.distribution.BetaDistribution(getAlpha(), _beta);
	}

	@Override
	public void importFromXML(Element _root) {
		super.importFromXML(_root);
		double alpha = JaxenUtil.getNodeValueDouble(_root, TAG_ALPHA);
		double beta = JaxenUtil.getNodeValueDouble(_root, TAG_BETA);
		distribution = new org.apache.commons.math3.distribution.BetaDistribution(alpha, beta);
	}

	@Override
	public Element exportToXML() {
		Element __root = super.exportToXML();
		JaxenUtil.addNode(__root, TAG_ALPHA, getAlpha());
		JaxenUtil.addNode(__root, TAG_BETA, getBeta());
		return __root;
	}
	
	/**
	 * The support of a beta distribution is 0 to 1, so each 100-point grid runs from -0.05 to 1.05
	 * with a step of 1.1 / 99.
	 */
	public static void main(String[] _args) {
		try {
			BetaDistribution bd = new BetaDistribution(2.0, 2.0);
			JaxenUtil.write(bd.exportToXML(), System.out, Format.TextMode.TRIM);
			System.out.println();
			for (double tmpSample : bd.sampleDensity(100)) {
				System.out.print(tmpSample + ",");
			}
			System.out.println();
			for (double tmpSample : bd.sampleProbability(100)) {
				System.out.print(tmpSample + ",");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public BetaDistribution clone() {
		BetaDistribution __clone = new BetaDistribution(getAlpha(), getBeta());
		return __clone;
	}

}
