/*
 * Scores each alternative of a goal as the product, over every criterion, of that criterion's
 * normalized value for the alternative raised to the goal's normalised weight for the criterion.
 * The scores come back in a map whose order follows the goal's alternatives, and no state is kept
 * between calls.
 */
package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeightedProduct extends AbstractAggregation {
	// #region // <editor-fold defaultstate="collapsed" desc=" fields "
	// >
	private final static Logger LOG = LogManager.getLogger();
	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" constructors, init helpers
	// >
	public WeightedProduct() {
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

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" protected acces "
	// >
	@Override
	public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
		LinkedHashMap<Alternative, Double> aggregation = new LinkedHashMap<>();

		for (Alternative tmpAlternative : _goal.getAlternatives()) {
			// Starting from 1.0 leaves a score of 1.0 when the goal has no criteria, while one
			// normalized value of 0 under a positive weight forces the whole product to 0.
			double value = 1.0;

			// Example: values 0.5 and 0.8 with weights 0.5 each give sqrt(0.5) * sqrt(0.8) =
			// sqrt(0.4), about 0.632.
			for (Criterion tmpCriterion : _goal.getCriteria())
				value *= Math.pow(tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()), _goal.getNormalisedWeight(tmpCriterion));

			aggregation.put(tmpAlternative, value);
		}

		return aggregation;
	}

	// </editor-fold>

	// #endregion // </editor-fold>
}
