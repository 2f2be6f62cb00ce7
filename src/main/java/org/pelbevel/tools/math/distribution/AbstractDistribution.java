package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.AbstractRealDistribution;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Abstract distribution.
 * 
 */
public abstract class AbstractDistribution {

	/* ********************************************************************** */
	/* Constants */

	/**
	 * Logger.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/** Default sample area. */
	private static final double SAMPLE_AREA = 0.98;
	
	/** Default sample domain outside border factor. */
	private static final double SAMPLE_BORDER_FACTOR = 0.10;

	/** XML tag within the document root indicating that this is a {@link AbstractDistribution}. */
	public static final String TAG_ROOT = "distribution";

	/** XML tag for the class définition. */
	public static final String TAG_CLASS = "class";

	/* ********************************************************************** */
	/* Members */

	/** Apache (user required) distribution. */
	protected AbstractRealDistribution distribution;

	/** Area under curve used to retrieve minimum and maximum values. Default 0.98 (98%). */
	private double sampleArea = SAMPLE_AREA;

	/* ********************************************************************** */
	/* Methods */

	/**
	 * Create a new {@link AbstractDistribution} object and initialises it with given XML data.
	 * 
	 * @param _root
	 *            XML data
	 * @return new instance (null if failure)
	 */
	public static final AbstractDistribution factory(Element _root) {
		// Any failure while building the instance, including a class that is not an
		// AbstractDistribution, is logged and turned into a null return rather than thrown.
		AbstractDistribution __instance = null;
		try {
			__instance = (AbstractDistribution) JaxenUtil.factory(_root, TAG_CLASS);
			// The sample area is reset to the default 0.98 on every instance the factory creates.
			__instance.sampleArea = SAMPLE_AREA;
			
		} catch (Exception e) {
			LOG.error("Failed to create", e);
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
		// Subclasses call this first and append their parameters to the returned element, so the
		// class attribute is always present for the factory to read back.
		Element __root = JaxenUtil.createNode(TAG_ROOT);
		JaxenUtil.addAttribute(__root, TAG_CLASS, getClass().getName());
		return __root;
	}

	/**
	 * Make a deep copy of this {@link AbstractDistribution} object.
	 * 
	 * @return deep cloned {@link AbstractDistribution}
	 */
	@Override
	abstract public AbstractDistribution clone();
	
	/**
	 * Get name of this {@link AbstractDistribution object}.
	 * 
	 * @return name
	 */
	public abstract String getName();

	/**
	 * Get area under curve used to retrieve minimum and maximum values.
	 * @return area
	 */
	public double getSampleArea() {
		return sampleArea;
	}

	/**
	 * Set area under curve used to retrieve minimum and maximum values.
	 * @param _sampleArea area
	 */
	public void setSampleArea(double _sampleArea) {
		sampleArea = _sampleArea;
	}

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
	public double[] random(int _count) {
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
		// A finite support bound is used as it is; only an unbounded lower end is cut at a
		// quantile.
		double __min = distribution.getSupportLowerBound();
		if (__min == Double.NEGATIVE_INFINITY) {
			// With the default area 0.98 this is the 0.01 quantile, leaving 1% of the mass below.
			__min = distribution.inverseCumulativeProbability((1.0 - sampleArea) / 2.0);
		}
		return __min;
	}

	/**
	 * Get maximum sample value.
	 * 
	 * @return maximum sample value
	 */
	public double getSampleMax() {
		// Same rule as the minimum: only an unbounded upper end is replaced by a quantile.
		double __max = distribution.getSupportUpperBound();
		if (__max == Double.POSITIVE_INFINITY) {
			// With the default area 0.98 this is the 0.99 quantile, so the cut is symmetric around
			// the median.
			__max = distribution.inverseCumulativeProbability((1.0 + sampleArea) / 2.0);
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
		
		// The range is widened by 10% in total, half on each side; for min 0 and max 10 the domain
		// becomes -0.5 to 10.5.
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
		// Points are evenly spaced and include both ends. A count of 0 gives an empty array, a
		// negative count throws, and a count of 1 divides by zero but still stores only _min.
		double[] __sampleDomain = new double[_sampleCount];
		// With 5 samples from 0 to 1 the step is 0.25, giving 0, 0.25, 0.5, 0.75 and 1.
		double delta = (_max - _min) / (_sampleCount - 1);
		double location = _min;
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			__sampleDomain[counter] = location;
		}
		return __sampleDomain;
	}

	/**
	 * Get sample density for given location.
	 * 
	 * @param _sampleLocation
	 *            x value
	 * @return y value
	 */
	public double sampleDensity(double _sampleLocation) {
		return distribution.density(_sampleLocation);
	}

	/**
	 * Get sample densities over the slightly extended sample domain.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @return y values
	 */
	public double[] sampleDensity(int _sampleCount) {
		double min = getSampleMin();
		double max = getSampleMax();
		// The same 10% widening as getSampleDomain(int), so the densities line up with that domain
		// point for point.
		double range = max - min;
		min -= range * SAMPLE_BORDER_FACTOR / 2.0;
		max += range * SAMPLE_BORDER_FACTOR / 2.0;
		return sampleDensity(_sampleCount, min, max);
	}

	/**
	 * Get sample densities between minimum and maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _min
	 *            minimum of 1st sample
	 * @param _max
	 *            maximum of last sample
	 * @return y values
	 */
	public double[] sampleDensity(int _sampleCount, double _min, double _max) {
		double[] __samples = new double[_sampleCount];
		// The spacing matches getSampleDomain(int, double, double), so both arrays can be paired
		// index by index.
		double delta = (_max - _min) / (_sampleCount - 1);
		double location = _min;
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			__samples[counter] = distribution.density(location);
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
		return distribution.cumulativeProbability(_sampleLocation);
	}

	/**
	 * Get sample probabilities over the slightly extended sample domain.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @return y values
	 */
	public double[] sampleProbability(int _sampleCount) {
		double min = getSampleMin();
		double max = getSampleMax();
		// The same widening as the density and domain variants, so all three arrays share one x
		// axis.
		double range = max - min;
		min -= range * SAMPLE_BORDER_FACTOR / 2.0;
		max += range * SAMPLE_BORDER_FACTOR / 2.0;
		return sampleProbability(_sampleCount, min, max);
	}

	/**
	 * Get sample probabilities between minimum and maximum.
	 * 
	 * @param _sampleCount
	 *            sample count
	 * @param _min
	 *            minimum of 1st sample
	 * @param _max
	 *            maximum of last sample
	 * @return y values
	 */
	public double[] sampleProbability(int _sampleCount, double _min, double _max) {
		double[] __samples = new double[_sampleCount];
		// A step of (max - min) / (count - 1) makes the last location land on _max.
		double delta = (_max - _min) / (_sampleCount - 1);
		double location = _min;
		for (int counter = 0; counter < _sampleCount; counter++, location += delta) {
			__samples[counter] = distribution.cumulativeProbability(location);
		}
		return __samples;
	}

}
