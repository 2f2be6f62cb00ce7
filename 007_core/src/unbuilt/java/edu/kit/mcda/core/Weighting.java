package edu.kit.mcda.core;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Class holding weights per identifier and their normalised values.
 * 
 */
public class Weighting {
	private static final transient Logger log = Logger.getLogger(Weighting.class);
	private static final transient double DEFAULT_WEIGHT = 1d;

	private boolean changed;
	private LinkedHashMap<String, Double> weights;
	private LinkedHashMap<String, Double> normalisedWeights;

	/**
	 * Calls preInit(), init() and postInit().
	 */
	public Weighting() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}

	private void initDefaults() {
		changed = false;
		weights = new LinkedHashMap<String, Double>();
		normalisedWeights = new LinkedHashMap<String, Double>();
	}

	@SuppressWarnings("unused")
	private Weighting getInstance() {
		return this;
	}

	public boolean existsWeight(String _identifier) {
		return weights.containsKey(_identifier);
	}
	
	/**
	 * Returns contained weight if it exists. Otherwise it is returned DEFAULT_WEIGHT, after issue a log error.
	 * 
	 * @param _identifier
	 * @return weight
	 */

	public double getWeight(String _identifier) {
		double __weight;

		// A missing identifier is logged and answered with 1 rather than failing.
		if (!weights.containsKey(_identifier)) {
			log.error(Helpers.getLogLocation() + ": no weight set for " + _identifier);
			__weight = DEFAULT_WEIGHT;
		} else
			__weight = weights.get(_identifier);

		return __weight;
	}

	/**
	 * Set referred _weight for _identifier.
	 * 
	 * @param _identifier
	 * @param _weight
	 */
	public synchronized void setWeight(String _identifier, double _weight) {
		changed = true;
		weights.put(_identifier, _weight);
	}

	/**
	 * Set the given _weights.
	 * 
	 * @param _weights
	 */
	public synchronized void setWeights(LinkedHashMap<String, Double> _weights) {
		changed = true;
		for (String tmpIdentifier : _weights.keySet())
			weights.put(tmpIdentifier, _weights.get(tmpIdentifier));
	}

	/**
	 * Remove referred _weight from _identifier.
	 * 
	 * @param _identifier
	 */
	public synchronized void removeWeight(String _identifier) {
		changed = true;
		weights.remove(_identifier);
	}

	/**
	 * Remove all weights.
	 */
	public synchronized void clearWeights() {
		changed = true;
		weights.clear();
	}

	/**
	 * Returns the calculated normalised weight, i.e., as fraction of the sum of all weights. If _identifier does not exist, log error and return DEFAULT_WEIGHT. If weights changed since the last normalisation, normaliseWeights() is called before.
	 * 
	 * @param _identifier
	 * @return normalised weight
	 */
	public double getNormalisedWeight(String _identifier) {
		double __normalisedWeight;

		// For an unknown identifier 1 is returned, which reads as the whole weight, not a share.
		if (!weights.containsKey(_identifier)) {
			log.error(Helpers.getLogLocation() + ": no weight set for " + _identifier);
			__normalisedWeight = DEFAULT_WEIGHT;
		} else {
			// Normalisation is lazy: it runs only when a mutator has set changed since the last
			// run.
			if (changed)
				normaliseWeights();

			__normalisedWeight = normalisedWeights.get(_identifier);
		}

		return __normalisedWeight;
	}

	/**
	 * Returns a copy of normalisedWeights. If weights changed since the last normalisation, normaliseWeights() is called before.
	 * 
	 * @return normalised weights
	 */
	public LinkedHashMap<String, Double> getNormalisedWeights() {
		if (changed)
			normaliseWeights();

		LinkedHashMap<String, Double> __normalisedWeights = new LinkedHashMap<String, Double>(normalisedWeights);
		return __normalisedWeights;
	}

	/**
	 * Calculates normalised weights of weights.
	 */
	private synchronized void normaliseWeights() {
		double sum = 0;
		// If all weights sum to 0, every normalised value becomes NaN or infinite.
		for (double value : weights.values())
			sum += value;

		normalisedWeights.clear();
		// Each weight becomes a share of the total, e.g. weights 5 and 15 give 0.25 and 0.75.
		for (String key : weights.keySet())
			normalisedWeights.put(key, weights.get(key) / sum);

		changed = false;
	}

	@Override
	public Weighting clone() {
		Weighting __clone = new Weighting();
		__clone.changed = changed;
		__clone.weights = new LinkedHashMap<String, Double>(weights);
		__clone.normalisedWeights = new LinkedHashMap<String, Double>(normalisedWeights);

		return __clone;
	}
}
