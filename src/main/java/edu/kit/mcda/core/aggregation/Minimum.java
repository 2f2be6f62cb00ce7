/*
 * Scores each alternative of a goal by the smallest weighted normalized value over all of the
 * goal's criteria. Results are keyed by alternative in getAlternatives order.
 */
package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class Minimum.
 */
public class Minimum extends AbstractAggregation
{

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Instantiates a new minimum.
   */
  public Minimum() {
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

      // Starting at positive infinity lets the first criterion's value always replace it. A goal
      // with no criteria leaves the score at positive infinity.
      double minimumAnalysisValue = java.lang.Double.POSITIVE_INFINITY;

      // find minimum
      for (Criterion  tmpCriterion : _goal.getCriteria()) {

        double value;

        // With weights 0.6 and 0.4 and normalized values 0.5 and 1.0, the products are 0.3 and
        // 0.4, so the score is 0.3.
        value = _goal.getNormalisedWeight(tmpCriterion) * tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier());

        if (value < minimumAnalysisValue)
          minimumAnalysisValue = value;
      }

      // set value
      __aggregation.put(tmpAlternative, minimumAnalysisValue);
    }

    return __aggregation;
  }
}
