package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class Topsis.
 */
public class Topsis extends AbstractAggregation
{

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Instantiates a new topsis.
   */
  public Topsis() {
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

  }

  /**
   * Gets the norm best.
   *
   * @param _criterion
   *          the criterion
   * @param _goal
   *          the goal
   * @return the norm best
   */
  // get the component of the best alternative for this criterion
  protected double getNormBest(Criterion _criterion, Goal _goal) {

    // The criterion's best raw value is normalised with its own method and then weighted, which
    // gives the ideal point's coordinate for that criterion.
    return _criterion.getNormalizationMethod().doNormalize(_criterion, _criterion.getBest()) * _goal.getNormalisedWeight(_criterion);
  }

  /**
   * Gets the norm worst.
   *
   * @param _criterion
   *          the criterion
   * @param _goal
   *          the goal
   * @return the norm worst
   */
  // get the component of the worst alternative for this criterion
  protected double getNormWorst(Criterion _criterion, Goal _goal) {
    return _criterion.getNormalizationMethod().doNormalize(_criterion, _criterion.getWorst()) * _goal.getNormalisedWeight(_criterion);
  }

  // determine distance between any alternative and the worst alternative (for
  // Euclidean distance)
  /**
   * Gets the norm dist to worst.
   *
   * @param _alternativeID
   *          the alternative ID
   * @param _criterion
   *          the criterion
   * @param _goal
   *          the goal
   * @param _worstAlternative
   *          the worst alternative
   * @return the norm dist to worst
   */
  private double getNormDistToWorst(String _alternativeID, Criterion _criterion, Goal _goal, Map<String, Double> _worstAlternative) {
    // The signed difference is returned; the caller squares it, so the sign does not matter.
    return (_criterion.getNormalizedValue(_alternativeID) * _goal.getNormalisedWeight(_criterion)) - _worstAlternative.get(_criterion.getIdentifier());
  }

  // determine distance between any alternative and the best alternative
  /**
   * Gets the norm dist to best.
   *
   * @param _alternativeID
   *          the alternative ID
   * @param _criterion
   *          the criterion
   * @param _goal
   *          the goal
   * @param _bestAlternative
   *          the best alternative
   * @return the norm dist to best
   */
  private double getNormDistToBest(String _alternativeID, Criterion _criterion, Goal _goal, Map<String, Double> _bestAlternative) {
    return (_criterion.getNormalizedValue(_alternativeID) * _goal.getNormalisedWeight(_criterion)) - _bestAlternative.get(_criterion.getIdentifier());
  }

  /**
   * Do aggregate all.
   *
   * @param _goal
   *          the goal
   * @return the linked hash map
   */
  @Override
  public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
    LinkedHashMap<Alternative, Double> __aggregation;

    __aggregation = new LinkedHashMap<Alternative, Double>();

    // for all alternatives
    for (Alternative tmpAlternative : _goal.getAlternatives()) {

      // determine the worst and the best alternative
      Map<String, Double> worstAlternative = _goal.getCriteria().stream().collect(Collectors.toMap(c -> c.getIdentifier(), c -> getNormWorst(c, _goal)));

      Map<String, Double> bestAlternative = _goal.getCriteria().stream().collect(Collectors.toMap(c -> c.getIdentifier(), c -> getNormBest(c, _goal)));

      // sum up squared distances
      double disToWorst = 0;
      double disToBest = 0;

      for (Criterion  tmpCriterion : _goal.getCriteria()) {

        double tmpValue;

        // The squares are summed across criteria, giving Euclidean distances; e.g. differences 0.3
        // and 0.4 give a distance of 0.5.
        tmpValue = getNormDistToWorst(tmpAlternative.getIdentifier(), tmpCriterion, _goal, worstAlternative);
        disToWorst += tmpValue * tmpValue;

        tmpValue = getNormDistToBest(tmpAlternative.getIdentifier(), tmpCriterion, _goal, bestAlternative);
        disToBest += tmpValue * tmpValue;
      }

      // The score is the closeness to the anti-ideal point, d_worst / (d_best + d_worst): 1 at the
      // ideal point, 0 at the anti-ideal point. It is NaN when both distances are zero.
      disToWorst = Math.sqrt(disToWorst);
      disToBest = Math.sqrt(disToBest);

      // set value
      __aggregation.put(tmpAlternative, disToWorst / (disToBest + disToWorst));
    }

    return __aggregation;
  }
}
