package org.pelbevel.tools.math.distribution;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Abstract distribution.
 * 
 */
public abstract class AbstractIntegerDistribution {

	/* ********************************************************************** */
	/* Constants */

	/** Logger. */
	private static final Logger LOG = LogManager.getLogger();

	/** Quantile used to cut unbounded supports. */
	private static final double SAMPLE_CUT_QUANTILE = 0.999;

	/** Default sample domain outside border factor. */
	private static final double SAMPLE_BORDER_FACTOR = 0.10;

	/** XML tag within the document root indicating that this is a {@link AbstractIntegerDistribution}. */
	public static final String TAG_ROOT = "distribution";

	/** XML tag for the class définition. */
	public static final String TAG_CLASS = "class";

	/* ********************************************************************** */
	/* Members */

	/** Apache (user required) distribution. */
	protected org.apache.commons.math3.distribution.AbstractIntegerDistribution distribution;

	/* ********************************************************************** */
	/* Methods */

	/**
	 * Create a new {@link AbstractIntegerDistribution} object and initialises it with given XML data.
	 * 
	 * @param _root
	 *            XML data
	 * @return new instance (null if failure)
	 */
	public static final AbstractIntegerDistribution factory(Element _root) {
		// Any failure, including a class of the wrong type, is logged and returned as null.
		AbstractIntegerDistribution __instance = null;
		try {
			__instance = (AbstractIntegerDistribution) JaxenUtil.factory(_root, TAG_CLASS);
			
		} catch (Exception e) {
			LOG.error("Failed to import", e);
			__instance = null;
		}
		return __instance;
	}

	/**
	 * Initialise internal data with XML data.
	 * 
	 * @param _root
	 *            XML data
	 */
	public void importFromXML(Element _root) {
		
	}

	/**
	 * Create XML data from internal data.
	 * 
	 * @return XML data
	 */
	public Element exportToXML() {
		Element __root = JaxenUtil.createNode(TAG_ROOT);
		JaxenUtil.addAttribute(__root, TAG_CLASS, getClass().getName());
		return __root;
	}
	
	public abstract String getName();

	/**
	 * Generate one random sample.
	 * 
	 * @return sample
	 */
	public double random() {
		return distribution.sample();
	}

	/**
	 * Generate random samples.
	 * 
	 * @param _count
	 *            sample count
	 * @return samples
	 */
	public int[] random(int _count) {
		return distribution.sample(_count);
	}

	/**
	 * Get numeric mean (math) distribution has.
	 * 
	 * @return mean
	 */
	public double getNumericalMean() {
		return distribution.getNumericalMean();
	}

	/**
	 * Get numeric variance (math) distribution has.
	 * 
	 * @return variance
	 */
	public double getNumericalVariance() {
		return distribution.getNumericalVariance();
	}

	/**
	 * Get standard deviation (math) distribution has.
	 * 
	 * @return deviation
	 */
	public double getNumericalDeviation() {
		return Math.sqrt(distribution.getNumericalVariance());
	}

	/**
	 * Get quantile value for given probability.
	 * 
	 * @param _threshold
	 *            probability (0...1)
	 * @return quantile value x so that the cumulative distribution probability = _threshold
	 */
	public double getQuantile(double _threshold) {
		return distribution.inverseCumulativeProbability(_threshold);
	}

	/**
	 * Get minimum sample value.
	 * 
	 * @return minimum sample value
	 */
	public double getSampleMin() {
		// Integer.MIN_VALUE is treated as the marker for an unbounded lower support.
		int __min = distribution.getSupportLowerBound();
		if (__min == Integer.MIN_VALUE) {
			// With the cut quantile 0.999 this is the 0.001 quantile.
			__min = distribution.inverseCumulativeProbability(1.0 - SAMPLE_CUT_QUANTILE);
		}
		return __min;
	}

	/**
	 * Get maximum sample value.
	 * 
	 * @return maximum sample value
	 */
	public double getSampleMax() {
		// Integer.MAX_VALUE is treated as the marker for an unbounded upper support.
		int __max = distribution.getSupportUpperBound();
		if (__max == Integer.MAX_VALUE) {
			// Only the top 0.1% of mass is cut off here, compared with 1% on each side in the
			// real-valued class.
			__max = distribution.inverseCumulativeProbability(SAMPLE_CUT_QUANTILE);
		}
		return __max;
	}

	/**
	 * Get a slightly extended sample domain.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @return values (domain)
	 */
	public double[] getSampleDomain(int _sampleCount) {
		double min = getSampleMin();
		double max = getSampleMax();

		// The range is widened by 10% in total, split evenly between both ends.
		double range = max - min;
		min -= range * SAMPLE_BORDER_FACTOR / 2.0;
		max += range * SAMPLE_BORDER_FACTOR / 2.0;

		return getSampleDomain(_sampleCount, min, max);
	}

	/**
	 * Get a sample domain starting at given minimum ending at given maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _min
	 *            minimum of 1st sample
	 * @param _max
	 *            maximum of last sample
	 * @return domain
	 */
	public double[] getSampleDomain(int _sampleCount, double _min, double _max) {
		double[] __sampleDomain = new double[_sampleCount];
		// The last point lands exactly on _max; a count of 1 divides by zero but still stores only
		// _min.
		double fraction = (_max - _min) / (_sampleCount - 1);
		double x = _min;
		for (int counter = 0; counter < _sampleCount; counter++, x += fraction) {
			__sampleDomain[counter] = x;
		}
		return __sampleDomain;
	}

	/**
	 * Get sample density for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @return y value (density)
	 */
	public double sampleDensity(double _sampleLocation) {
		return sampleDensity(_sampleLocation, false);
	}

	/**
	 * Get sample density for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @param _interpolated
	 *            get interpolated density
	 * @return y value (density)
	 */
	public double sampleDensity(double _sampleLocation, boolean _interpolated) {
		double __density;
		// Math.floor rounds negative locations down, so -0.5 maps to -1 and not 0.
		int location = (int) Math.floor(_sampleLocation);
		if (_interpolated) {
			// Linear blend between the two neighbouring integers; at 2.25 this gives 0.75 * p(2) +
			// 0.25 * p(3).
			double fraction = _sampleLocation - (double) location;
			__density = (1.0 - fraction) * sampleDensity(location) + fraction * sampleDensity(location + 1);
		} else {
			// Without interpolation the density is a step function that holds p(floor(x)) until
			// the next integer.
			__density = sampleDensity(location);
		}
		return __density;
	}

	/**
	 * Get sample density for given integer location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @return y value (density)
	 */
	public double sampleDensity(int _sampleLocation) {
		return distribution.probability(_sampleLocation);
	}

	/**
	 * Get sample densities from one below the sample minimum to one above the sample maximum.
	 * 
	 * @return y values
	 */
	public double[] sampleDensity() {
		// One extra integer is added on each side so the plot shows the zero density just outside
		// the support.
		double min = getSampleMin() - 1.0;
		double max = getSampleMax() + 1.0;
		return sampleDensity(min, max);
	}

	/**
	 * Get sample densities between minimum and maximum, one sample per unit step.
	 * 
	 * @param _min
	 *            x value of 1st sample
	 * @param _max
	 *            x value of last sample
	 * @return y values
	 */
	public double[] sampleDensity(double _min, double _max) {
		// The count is max - min + 1 and the step in the four-argument method is (max - min) /
		// (count - 1). For -1 to 11 that gives 13 points 1 apart ending at _max; interpolation is
		// enabled for bounds that are not integers.
		return sampleDensity((int) (_max - _min + 1.0), _min, _max, true);
	}

	/**
	 * Get sample densities from one below the sample minimum to one above the sample maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _interpolate
	 *            interpolate (only do so if step size is smaller than 1)
	 * @return y values
	 */
	public double[] sampleDensity(int _sampleCount, boolean _interpolate) {
		double min = getSampleMin() - 1.0;
		double max = getSampleMax() + 1.0;
		return sampleDensity(_sampleCount, min, max, _interpolate);
	}

	/**
	 * Get sample densities between minimum and maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _min
	 *            x value of 1st sample
	 * @param _max
	 *            x value of last sample
	 * @param _interpolate
	 *            interpolate (only do so if step size is smaller than 1)
	 * @return y values
	 */
	public double[] sampleDensity(int _sampleCount, double _min, double _max, boolean _interpolate) {
		double location = _min;
		// The step divides by count - 1, so the last location is _max.
		double delta = (_max - _min) / (_sampleCount - 1);
		double[] __samples = new double[_sampleCount];
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			__samples[counter] = sampleDensity(location, _interpolate);
		}
		return __samples;
	}

	/**
	 * Get cumulated probability for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @return y value
	 */
	public double sampleProbability(double _sampleLocation) {
		return sampleProbability(_sampleLocation, false);
	}

	/**
	 * Get cumulated probability for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @param _interpolated
	 *            interpolated probability
	 * @return y value
	 */
	public double sampleProbability(double _sampleLocation, boolean _interpolated) {
		double __probability;
		// Same flooring rule as sampleDensity: the value between integers comes from the lower
		// neighbour, or from a blend when interpolated.
		int location = (int) Math.floor(_sampleLocation);
		if (_interpolated) {
			double fraction = _sampleLocation - (double) location;
			// Blending two CDF steps gives a piecewise linear curve; at 3.5 the result is halfway
			// between F(3) and F(4).
			__probability = (1.0 - fraction) * sampleProbability(location) + fraction * sampleProbability(location + 1);
		} else {
			__probability = sampleProbability(location);
		}
		return __probability;
	}

	/**
	 * Get cumulated probability for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @return y value
	 */
	public double sampleProbability(int _sampleLocation) {
		return distribution.cumulativeProbability(_sampleLocation);
	}

	/**
	 * Get sample probabilities from one below the sample minimum to one above the sample maximum.
	 * 
	 * @return y values
	 */
	public double[] sampleProbability() {
		// The support is widened by one integer on each side, so the CDF shows its 0 and 1
		// plateaus.
		double min = getSampleMin() - 1.0;
		double max = getSampleMax() + 1.0;
		return sampleProbability(min, max);
	}

	/**
	 * Get sample probabilities between minimum and maximum, one sample per unit step.
	 * 
	 * @param _min
	 *            x value of 1st sample
	 * @param _max
	 *            x value of last sample
	 * @return y values
	 */
	public double[] sampleProbability(double _min, double _max) {
		// Unit-like steps over the inclusive range, with the same count and step rule as
		// sampleDensity(double, double).
		return sampleProbability((int) (_max - _min + 1.0), _min, _max, true);
	}

	/**
	 * Get sample probabilities from one below the sample minimum to one above the sample maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _interpolate
	 *            interpolate (only do so if step size is smaller than 1)
	 * @return y values
	 */
	public double[] sampleProbability(int _sampleCount, boolean _interpolate) {
		double min = getSampleMin() - 1.0;
		double max = getSampleMax() + 1.0;
		return sampleProbability(_sampleCount, min, max, _interpolate);
	}

	/**
	 * Get sample probabilities between minimum and maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _min
	 *            x value of 1st sample
	 * @param _max
	 *            x value of last sample
	 * @param _interpolate
	 *            interpolate (only do so if step size is smaller than 1)
	 * @return y values
	 */
	public double[] sampleProbability(int _sampleCount, double _min, double _max, boolean _interpolate) {
		double location = _min;
		// As in the density variant, dividing by count - 1 makes the last location _max.
		double delta = (_max - _min) / (_sampleCount - 1);
		double[] __samples = new double[_sampleCount];
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			__samples[counter] = sampleProbability(location, _interpolate);
		}
		return __samples;
	}

	/**
	 * @return apache distribution
	 */
	public org.apache.commons.math3.distribution.AbstractIntegerDistribution getD() {
		return distribution;
	}

	/**
	 * Make a deep copy of this {@link AbstractIntegerDistribution} object.
	 * 
	 * @return deep cloned {@link AbstractIntegerDistribution}
	 */
	@Override
	abstract public AbstractIntegerDistribution clone();

}
