/*
 * Scores each alternative by counting, per criterion, how many other alternatives it strictly
 * beats on the normalized value. That count is scaled by the criterion's normalised weight over
 * the number of other alternatives, and the results are summed. Alongside the returned map,
 * doAggregateAll rebuilds the per-tier breakdown that getAggregations exposes. Group totals are
 * computed deepest tier first, so each group finds its children's values on the level just below
 * it.
 */
package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeightedRanked extends AbstractAggregation {
	// #region // <editor-fold defaultstate="collapsed" desc=" fields "
	// >
	private final static Logger LOG = LogManager.getLogger();

	/**
	 * Index is the tier; each level maps an alternative identifier to element identifier and
	 * partial score, and is rebuilt on every doAggregateAll call.
	 */
	private ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> aggregations;
	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" constructors, init helpers
	// >
	public WeightedRanked() {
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
		this.aggregations = new ArrayList<>();
	}

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" protected acces "
	// >
	@Override
	public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
		// Reset aggregation temp saves
		this.aggregations.clear();

		// Create new temp saves
		for (int tier = 0; tier <= _goal.groupsGetMaxTier() + 1; tier++) {
			// Levels run from 0 to groupsGetMaxTier() + 1, so groups on the deepest tier still
			// have a level below to read from; every alternative gets an empty inner map up front
			// so later lookups find one.
			LinkedHashMap<String, LinkedHashMap<String, Double>> alternativesMap = new LinkedHashMap<>();
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				alternativesMap.put(tmpAlternative.getIdentifier(), new LinkedHashMap<>());
			}
			this.aggregations.add(alternativesMap);
		}

		LinkedHashMap<Alternative, Double> aggregation = new LinkedHashMap<>();

		for (Alternative tmpAlternative : _goal.getAlternatives()) {
			double sum = 0.0;

			for (Criterion tmpCriterion : _goal.getCriteria()) {
				int counter = 0;

				// counter = number of alternatives which are worse
				// later weight by performance
				for (Alternative otherAlternative : _goal.getAlternatives()) {
					// The comparison is strict, so ties count for neither side and an alternative
					// never counts itself. Example: values 0.2, 0.5 and 0.5 give counts 0, 1 and
					// 1.
					if (tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()) > tmpCriterion.getNormalizedValue(otherAlternative.getIdentifier()))
						counter++;
				}

				// Dividing by the number of other alternatives means beating all of them earns the
				// full weight. Example: weight 0.4 with 3 alternatives and a count of 2 gives 0.4
				// * 2 / 2 = 0.4.
				double value = _goal.getNormalisedWeight(tmpCriterion) * counter / (_goal.getAlternatives().size() - 1);

				sum += value;

				// Save the single criterion values
				for (int tierIndex = _goal.groupsGetTier(tmpCriterion.getIdentifier()); tierIndex < this.aggregations.size(); tierIndex++) {
					// The value is copied into the criterion's own tier and every deeper level, so
					// any group reading a level at or below that tier finds it.
					LinkedHashMap<String, Double> map = this.aggregations.get(tierIndex).get(tmpAlternative.getIdentifier());
					map.put(tmpCriterion.getIdentifier(), value);
				}
			}

			aggregation.put(tmpAlternative, sum);

			// Level 0 also holds the overall score under the goal's identifier.
			LinkedHashMap<String, Double> map = this.aggregations.get(0).get(tmpAlternative.getIdentifier());
			map.put(_goal.getIdentifier(), sum);
		}

		// Aggregate subgroup values
		ArrayList<CriterionGroup> groups = _goal.groupsGetGroups(true);
		// Sorting by tier and then reversing puts the deepest groups first, so a subgroup's total
		// is written before its parent reads it.
		groups.sort((g1, g2) -> Integer.compare(g1.getTier(), g2.getTier()));
		Collections.reverse(groups);
		for (Alternative tmpAlternative : _goal.getAlternatives()) {
			for (CriterionGroup group : groups) {
				double sum = 0.0;

				// Criteria
				for (String criterionIdentifier : group.getChildren().keySet()) {
					// Children are read from the level one below the group's own tier.
					sum += this.aggregations.get(group.getTier() + 1).get(tmpAlternative.getIdentifier()).get(criterionIdentifier);
				}

				// Subgroups
				for (String groupIdentifier : group.getGroups().keySet()) {
					sum += this.aggregations.get(group.getTier() + 1).get(tmpAlternative.getIdentifier()).get(groupIdentifier);
				}

				// The total goes on the group's own tier, which is the level its parent group
				// reads.
				this.aggregations.get(group.getTier()).get(tmpAlternative.getIdentifier()).put(group.getIdentifier(), sum);
			}
		}

		return aggregation;
	}

	@Override
	public ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> getAggregations() {
		// The field itself is returned, so its contents change on the next doAggregateAll call.
		return this.aggregations;
	}

	// </editor-fold>

	// #endregion // </editor-fold>
}
