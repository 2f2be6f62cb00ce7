/*
 * Wraps an Apache Commons Math enumerated integer distribution and, when they are known, keeps the
 * list of values and how often each was seen, so the data can be written out as value,count pairs.
 * Raw observations are first tallied into those lists and then turned into probabilities by
 * dividing each count by the total. When the object comes from the no-argument constructor or from
 * an XML min plus probabilities list, the lists stay null, and exportToXML instead writes every
 * probability from the lowest to the highest value; clone makes the same choice.
 */
package org.pelbevel.tools.math.distribution;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class EnumeratedIntegerDistribution extends AbstractIntegerDistribution {

	/* ********************************************************************** */
	/* Constants */

	/** Logger. */
	private static final Logger LOG = LogManager.getLogger();
	
	public static final String TAG_MIN = "min";
	
	public static final String TAG_PROBABILITIES = "probabilities";
	
	public static final String TAG_SAMPLES = "samples";

	/* ********************************************************************** */
	/* Members */
	
	private static final transient String NAME = "Enumerated integer distribution";
	
	/**
	 * Parallel to counts: the value at index i was seen counts.get(i) times. Null whenever only
	 * probabilities are known.
	 */
	private ArrayList<Integer> supports = null;

	private ArrayList<Integer> counts = null;

	public EnumeratedIntegerDistribution() {
		// The array goes straight to the Apache constructor, so supports and counts stay null and
		// export writes the min/probabilities form: probabilities for 2 to 7, with 0 for 4.
		int collection[] = { 2, 2, 2, 3, 3, 5, 5, 5, 5, 5, 5, 6, 6, 7 };
		distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(collection);
	}

	public EnumeratedIntegerDistribution(final int[] _collection) {
		distribution = getDistribution(_collection);
	}

	public EnumeratedIntegerDistribution(final ArrayList<Integer> _supports, final ArrayList<Integer> _counts) {
		distribution = getDistribution(_supports, _counts);
	}

	public boolean hasSupports() {
		return supports != null;
	}

	public ArrayList<Integer> getSupports() {
		return supports;
	}

	public ArrayList<Integer> getCounts() {
		return counts;
	}

	/**
	 * Create a {@link org.apache.commons.math3.distribution.EnumeratedIntegerDistribution} with given _collection.
	 * 
	 * @param _collection
	 *            collection
	 * @return new instance
	 */
	private org.apache.commons.math3.distribution.EnumeratedIntegerDistribution getDistribution(final int[] _collection) {
		supports = new ArrayList<>();
		counts = new ArrayList<>();
		// Values are listed in first-seen order, so {5, 2, 5} gives supports [5, 2] and counts [2,
		// 1]. contains and indexOf each scan the list, so the tally is quadratic in the number of
		// distinct values.
		for (int value : _collection) {
			if (!supports.contains(value)) {
				supports.add(Integer.valueOf(value));
				counts.add(Integer.valueOf(0));
			}
			int index = supports.indexOf(value);
			counts.set(index, Integer.valueOf(counts.get(index).intValue() + 1));
		}
		return getDistribution(supports, counts);
	}

	/**
	 * Create a {@link org.apache.commons.math3.distribution.EnumeratedIntegerDistribution} with given supports and counts.
	 * 
	 * @param _supports
	 *            supports
	 * @param _counts
	 *            counts for _supports elements
	 * @return new instance
	 */
	private org.apache.commons.math3.distribution.EnumeratedIntegerDistribution getDistribution(final ArrayList<Integer> _supports, final ArrayList<Integer> _counts) {
		double[] densities;
		int[] tmpSamples;
		// The fields take copies, so later changes to the caller's lists do not reach this object.
		supports = new ArrayList<>(_supports);
		counts = new ArrayList<>(_counts);
		tmpSamples = new int[supports.size()];
		densities = new double[supports.size()];
		double sampleCount = MathExtended.sum(counts);
		for (int index = 0; index < supports.size(); index++) {
			tmpSamples[index] = supports.get(index).intValue();
			// With counts 10, 20, 10 and a sampleCount of 40, the densities are 0.25, 0.5 and
			// 0.25; a sampleCount of zero gives each value 1 / size instead.
			if (sampleCount != 0.0) {
				densities[index] = (double) counts.get(index).intValue() / sampleCount;
			} else {
				densities[index] = 1.0 / (double) supports.size();
				LOG.warn("Sample count 0, forcing densities");
			}
		}
		return new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(tmpSamples, densities);
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	public void importFromXML(final Element _root) {
		super.importFromXML(_root);
		if (JaxenUtil.isExisting(_root, TAG_SAMPLES)) {
			supports = new ArrayList<Integer>();
			counts = new ArrayList<Integer>();
			// values alternate: support, count, support, count, ...
			String[] buffer = JaxenUtil.getNodeValue(_root, TAG_SAMPLES).split(",");
			for (int index = 0; index < buffer.length; index++) {
				// The index moves twice per pass, so "1,10,3,5" gives supports [1, 3] and counts
				// [10, 5]; the list needs an even number of entries.
				supports.add(Integer.parseInt(buffer[index]));
				index++;
				counts.add(Integer.parseInt(buffer[index]));
			}
			distribution = getDistribution(supports, counts);
		} else {
			// Supports and counts are both cleared, and exportToXML chooses its format by
			// checking supports.
			supports = null;
			counts = null;
			int min = JaxenUtil.getNodeValueInteger(_root, TAG_MIN);
			String[] buffer = JaxenUtil.getNodeValue(_root, TAG_PROBABILITIES).split(",");
			int[] tmpSupports = new int[buffer.length]; 
			double[] probabilities = new double[buffer.length];
			for (int index = 0; index < buffer.length; index++) {
				// Supports are consecutive from min: min 2 with "0.2,0,0.8" gives the values 2, 3
				// and 4.
				tmpSupports[index] = min + index;
				probabilities[index] = Double.parseDouble(buffer[index]);
			}
			distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(tmpSupports, probabilities);
		}
	}

	@Override
	public Element exportToXML() {
		Element __root = super.exportToXML();
		StringBuilder buffer = new StringBuilder();
		if (supports == null) {
			// Every integer between the bounds is written, zeros included, so a later import can
			// rebuild the supports from min alone.
			for (int index = distribution.getSupportLowerBound(); index <= distribution.getSupportUpperBound(); index++) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(Double.toString(distribution.probability(index)));
			}
			JaxenUtil.addNode(__root, TAG_MIN, distribution.getSupportLowerBound());
			JaxenUtil.addNode(__root, TAG_PROBABILITIES, buffer.toString());
		} else {
			for (int index = 0; index < supports.size(); index++) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(Integer.toString(supports.get(index).intValue()));
				buffer.append(",");
				buffer.append(Integer.toString(counts.get(index).intValue()));
			}
			JaxenUtil.addNode(__root, TAG_SAMPLES, buffer.toString());
		}
		return __root;
	}
	
	public static void main(String[] _args) {
		try {
			ArrayList<Integer> s = new ArrayList<>();
			s.add(1);
			s.add(2);
			s.add(3);
			ArrayList<Integer> c = new ArrayList<>();
			c.add(10);
			c.add(20);
			c.add(10);
			EnumeratedIntegerDistribution eid = new EnumeratedIntegerDistribution(s, c);
			JaxenUtil.write(eid.exportToXML(), System.out, Format.TextMode.TRIM);
			eid.importFromXML(eid.exportToXML());
			System.out.println();
			for (double tmpSample : eid.sampleDensity(100, false)) {
				System.out.print(tmpSample + ",");
			}
			System.out.println();
			for (double tmpSample : eid.sampleProbability(100, true)) {
				System.out.print(tmpSample + ",");
			}
			System.out.println();
			int[] count = new int[3];
			for (int tmpSample : eid.random(100)) {
				System.out.print(tmpSample + ",");
				// The index assumes every sample falls in 1 to 3, the supports built above.
				count[tmpSample - 1]++;
			}
			System.out.println();
			System.out.println(StringTools.toString(count));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public EnumeratedIntegerDistribution clone() {
		// When supports is null, the counts list is null too, and the clone is built from the
		// min/probabilities form instead.
		if (supports == null) {
			EnumeratedIntegerDistribution __copy = new EnumeratedIntegerDistribution();
			// The default instance only carries the result: importFromXML replaces its
			// distribution with the one read from this export.
			__copy.importFromXML(exportToXML());
			return __copy;
		}
		// The constructor passes through getDistribution, which copies both lists.
		EnumeratedIntegerDistribution __clone = new EnumeratedIntegerDistribution(supports, counts);
		return __clone;
	}

}
