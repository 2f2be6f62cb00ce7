package edu.kit.mcda.core;

import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class Weighting.
 */
public class Weighting
{

  private static final Logger LOG = LogManager.getLogger();
  private boolean             changed;

  private LinkedHashMap<String, ValueFunction> weightFunctions;

  private LinkedHashMap<String, Double> normalisedWeights;

  /**
   * Instantiates a new weighting.
   */
  public Weighting() {
    super();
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
    weightFunctions = new LinkedHashMap<String, ValueFunction>();
    normalisedWeights = new LinkedHashMap<String, Double>();
  }

  @SuppressWarnings("unused")
  private Weighting getInstance() {

    return this;
  }

  /**
   * Checks for changed.
   *
   * @return true, if successful
   */
  public boolean hasChanged() {
    return changed;
  }

  /**
   * Gets the default weight function value.
   *
   * @param _identifier
   *          the identifier
   * @return the default weight function value
   */
  public double getWeightFunctionDefaultValue(String _identifier) {
    // Throws a NullPointerException when no function is registered for the identifier.
    return weightFunctions.get(_identifier).getDefaultValue();
  }

  /**
   * Gets the weight function value.
   *
   * @param _identifier
   *          the identifier
   * @return the weight function value
   */
  public double getWeightFunctionValue(String _identifier) {
    return weightFunctions.get(_identifier).getFunctionValue();
  }

  /**
   * Gets the weight function.
   *
   * @param _identifier
   *          the identifier
   * @return the weight function
   */
  public ValueFunction getWeightFunction(String _identifier) {
    return weightFunctions.get(_identifier);
  }

  /**
   * Gets the weight functions.
   *
   * @return the weight functions
   */
  public LinkedHashMap<String, ValueFunction> getWeightFunctions() {
    return weightFunctions;
  }

  /**
   * Checks for weight function.
   *
   * @param _identifier
   *          the identifier
   * @return true, if successful
   */
  public boolean hasWeightFunction(String _identifier) {

    return weightFunctions.get(_identifier) != null;
  }

  /**
   * Sets the weight.
   *
   * @param _identifier
   *          the identifier
   * @param _weight
   *          the weight
   */
  public synchronized void setWeight(String _identifier, double _weight) {
    setWeightFunction(_identifier, new ConstantFunction(_weight));
  }

  /**
   * Sets the weights.
   *
   * @param _weights
   *          the weights
   */
  public synchronized void setWeights(LinkedHashMap<String, Double> _weights) {

    for (String tmpIdentifier : _weights.keySet()) {
      setWeightFunction(tmpIdentifier, new ConstantFunction(_weights.get(tmpIdentifier)));
    }
  }

  /**
   * Sets the weight function.
   *
   * @param _identifier
   *          the identifier
   * @param _weightFunction
   *          the weight function
   */
  public synchronized void setWeightFunction(String _identifier, ValueFunction _weightFunction) {

    // Replacing an existing identifier keeps its original position in the linked map, so
    // normalised weights keep their order.
    weightFunctions.put(_identifier, _weightFunction);
    // The function's own change flag is reset on adoption, while this weighting is marked changed
    // so the next normalised read recomputes.
    _weightFunction.setChanged(false);
    changed = true;
  }

  /**
   * Removes the weight function.
   *
   * @param _identifier
   *          the identifier
   */
  public synchronized void removeWeightFunction(String _identifier) {

    weightFunctions.remove(_identifier);
    changed = true;
  }

  /**
   * Clear weights.
   */
  public synchronized void clearWeights() {

    weightFunctions.clear();
    changed = true;
  }

  /**
   * Gets the normalised weight.
   *
   * @param _identifier
   *          the identifier
   * @return the normalised weight
   */
  public double getNormalisedWeight(String _identifier) {
    // Normalisation is lazy: it runs only on the first read after a modification.
    if (changed)
      normaliseWeights();

    // Unboxing throws a NullPointerException for an identifier that has no weight.
    double __normalisedWeight = normalisedWeights.get(_identifier);

    return __normalisedWeight;
  }

  /**
   * Gets the normalised weights.
   *
   * @return the normalised weights
   */
  public LinkedHashMap<String, Double> getNormalisedWeights() {
    if (changed)
      normaliseWeights();

    // Returns a copy, so callers cannot corrupt the cached normalised values.
    LinkedHashMap<String, Double> __normalisedWeights = new LinkedHashMap<String, Double>(normalisedWeights);

    return __normalisedWeights;
  }

  /**
   * Each weight is divided by the sum of all default values, e.g. defaults 2 and 6 give 0.25 and
   * 0.75. A sum of zero yields NaN or infinite entries; no weights at all yield an empty map.
   */
  private synchronized void normaliseWeights() {

    double sum = 0.0;
    for (String tmpIdentifier : weightFunctions.keySet())
      sum += weightFunctions.get(tmpIdentifier).getDefaultValue();

    normalisedWeights.clear();
    for (String tmpIdentifier : weightFunctions.keySet())
      normalisedWeights.put(tmpIdentifier, weightFunctions.get(tmpIdentifier).getDefaultValue() / sum);

    // Cleared only after the cache is rebuilt, so a read that fails midway leaves the flag set and
    // retries on the next read.
    changed = false;
  }

  /**
   * Clone.
   *
   * @return the weighting
   */
  @Override
  public Weighting clone() {

    // The new instance is built with defaults first; its maps are then replaced so that they share
    // nothing with this weighting.
    Weighting __clone = new Weighting();
    __clone.changed = changed;

    __clone.weightFunctions = new LinkedHashMap<String, ValueFunction>();
    // Functions are cloned one by one so that editing the clone's functions leaves this weighting
    // untouched.
    for (String tmpIdentifier : weightFunctions.keySet())
      __clone.weightFunctions.put(tmpIdentifier, weightFunctions.get(tmpIdentifier).clone());

    __clone.normalisedWeights = new LinkedHashMap<String, Double>(normalisedWeights);

    return __clone;
  }
}
