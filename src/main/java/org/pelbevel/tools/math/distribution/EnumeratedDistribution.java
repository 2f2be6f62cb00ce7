/*
 * Wraps an Apache Commons Math enumerated real distribution built from parallel arrays of values
 * and their probabilities. Both arrays are kept so that exportToXML can write them back as
 * comma-separated lists under a supports node, and importFromXML parses those lists and rebuilds
 * the Apache object. The other statistics come from AbstractDistribution. The density grid is
 * replaced by a nearest-value lookup because this distribution has point masses rather than a
 * density.
 */
package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.EnumeratedRealDistribution;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class EnumeratedDistribution extends AbstractDistribution {

	public static final String TAG_SUPPORTS = "supports";
	
	public static final String TAG_SINGLETONS = "singletons";
	
	public static final String TAG_PROBABILITIES = "probabilities";
	
	private static final transient String NAME = "Enumerated distribution";
	
	/**
	 * Held as given rather than copied, and indexed in step with probabilities.
	 */
	private double[] singletons;
	
	private double[] probabilities;
	
	public EnumeratedDistribution() {
		this(new double[]{1.0, 1.5, 2.9}, new double[]{0.1, 0.5, 0.4});
	}

	public EnumeratedDistribution(final double[] _singletons, final double[] _probabilities) {
		singletons = _singletons;
		probabilities = _probabilities;
		distribution = new EnumeratedRealDistribution(singletons, probabilities);
	}

	@Override
	public String getName() {
		return NAME;
	}

	public boolean hasSupports() {
		return singletons != null;
	}
	
	public double[] getSingletons() {
		return singletons;
	}

	public double[] getProbabilities() {
		return probabilities;
	}

	@Override
	public void importFromXML(Element _root) {
		super.importFromXML(_root);
		Element node = JaxenUtil.getNode(_root, TAG_SUPPORTS);
		String[] rawSingletons = JaxenUtil.getNodeValue(node, TAG_SINGLETONS).split(",");
		String[] rawProbabilities = JaxenUtil.getNodeValue(node, TAG_PROBABILITIES).split(",");
		singletons = new double[rawSingletons.length];
		probabilities = new double[rawProbabilities.length];
		// The loop runs over the singleton count, so the probabilities list needs at least that
		// many entries.
		for (int index = 0; index < rawSingletons.length; index++) {
			singletons[index] = Double.parseDouble(rawSingletons[index]);
			probabilities[index] = Double.parseDouble(rawProbabilities[index]);
		}
		distribution = new EnumeratedRealDistribution(singletons, probabilities);
	}

	@Override
	public Element exportToXML() {
		Element __root = super.exportToXML();
		Element node = JaxenUtil.addNode(__root, TAG_SUPPORTS);
		JaxenUtil.addNode(node, TAG_SINGLETONS, StringTools.toString(singletons, ",", false));
		JaxenUtil.addNode(node, TAG_PROBABILITIES, StringTools.toString(probabilities, ",", false));
		return __root;
	}
	
	@Override
	public double[] sampleDensity(int _sampleCount, double _min, double _max) {
		double[] __samples = new double[_sampleCount];
		double delta = (_max - _min) / (_sampleCount - 1);
		double location = _min;
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			double distance = Double.POSITIVE_INFINITY;
			double probability = 0.0;
			// Picks the probability of the nearest value; because the comparison is strict, the
			// first of two equally near values wins.
			for (int index = 0; index < singletons.length; index++) {
				if (Math.abs(singletons[index] - location) < distance) {
					distance = Math.abs(singletons[index] - location);
					probability = probabilities[index];
				}
			}
			// A location nearer to either grid end than to any value scores 0. For a grid starting
			// at 0.905 with the values 1.0, 1.5 and 2.9, the first point lies 0.095 from 1.0 but 0
			// from _min, so it gets 0, while a point near 1.0 keeps 0.1.
			if ((Math.abs(_min - location) < distance) || (Math.abs(_max - location) < distance)) {
				probability = 0.0;
			}
			__samples[counter] = probability;
		}
		return __samples;
	}
	
	public static void main(String[] _args) {
		try {
			EnumeratedDistribution nd = new EnumeratedDistribution();
			System.out.println(StringTools.toString(nd.sampleDensity(100)));
			System.out.println();
			System.out.println(StringTools.toString(nd.sampleProbability(100)));
			System.out.println();
			nd.importFromXML(nd.exportToXML());
			JaxenUtil.write(nd.exportToXML(), System.out, Format.TextMode.NORMALIZE);
			System.out.println();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public EnumeratedDistribution clone() {
		// The clone receives the same array references this object holds.
		EnumeratedDistribution __clone = new EnumeratedDistribution(singletons, probabilities);
		return __clone;
	}

}
