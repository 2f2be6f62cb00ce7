/*
 * Scores each alternative as the sum of its normalized criterion values, each multiplied by the
 * goal's normalised weight for that criterion. Alongside the returned map, doAggregateAll rebuilds
 * a per-tier breakdown that getAggregations exposes. Levels are indexed from 0 to
 * groupsGetMaxTier() + 1, and each maps an alternative identifier to element identifier and
 * weighted value. Group totals are filled deepest tier first, so each group sums its children's
 * values from the level just below.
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

public class WeightedSum extends AbstractAggregation {
	// #region // <editor-fold defaultstate="collapsed" desc=" fields "
	// >
	private final static Logger LOG = LogManager.getLogger();

	private ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> aggregations;
	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" constructors, init helpers
	// >
	public WeightedSum() {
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
		// Holds the per-tier breakdown of the last doAggregateAll call, cleared and refilled on
		// each call.
		aggregations = new ArrayList<>();
	}

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" protected acces "
	// >
	@Override
	public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
		// Reset aggregation temp saves
		aggregations.clear();

		// Create new temp saves
		for (int tier = 0; tier <= _goal.groupsGetMaxTier() + 1; tier++) {
			// Each alternative gets an empty inner map on every level before any value is stored,
			// so the later lookups always find one.
			LinkedHashMap<String, LinkedHashMap<String, Double>> alternativesMap = new LinkedHashMap<>();
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				alternativesMap.put(tmpAlternative.getIdentifier(), new LinkedHashMap<>());
			}
			aggregations.add(alternativesMap);
		}

		LinkedHashMap<Alternative, Double> aggregation = new LinkedHashMap<>();

		// Aggregate single criterion values
		for (Alternative tmpAlternative : _goal.getAlternatives()) {
			double sum = 0.0;

			for (Criterion tmpCriterion : _goal.getCriteria()) {
				// Example: weight 0.3 and normalized value 0.6 add 0.18 to the alternative's sum.
				double value = _goal.getNormalisedWeight(tmpCriterion) * tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier());

				sum += value;

				// Save the single criterion values
				for (int tierIndex = _goal.groupsGetTier(tmpCriterion.getIdentifier()); tierIndex < aggregations.size(); tierIndex++) {
					// The weighted value is copied into the criterion's tier and each deeper
					// level, so a group one tier up finds it.
					LinkedHashMap<String, Double> map = aggregations.get(tierIndex).get(tmpAlternative.getIdentifier());
					map.put(tmpCriterion.getIdentifier(), value);
				}
			}

			aggregation.put(tmpAlternative, sum);

			// Level 0 also records the overall sum under the goal's identifier.
			LinkedHashMap<String, Double> map = aggregations.get(0).get(tmpAlternative.getIdentifier());
			map.put(_goal.getIdentifier(), sum);
		}

		// Aggregate subgroup values
		ArrayList<CriterionGroup> groups = _goal.groupsGetGroups(true);
		// Ascending tier order followed by the reverse handles the deepest groups first, so nested
		// totals exist before parents add them.
		groups.sort((g1, g2) -> Integer.compare(g1.getTier(), g2.getTier()));
		Collections.reverse(groups);
		for (Alternative tmpAlternative : _goal.getAlternatives()) {
			for (CriterionGroup group : groups) {
				double sum = 0.0;

				// Criteria
				for (String criterionIdentifier : group.getChildren().keySet()) {
					// Criterion values are read from the level below the group's tier.
					sum += aggregations.get(group.getTier() + 1).get(tmpAlternative.getIdentifier()).get(criterionIdentifier);
				}

				// Subgroups
				for (String groupIdentifier : group.getGroups().keySet()) {
					sum += aggregations.get(group.getTier() + 1).get(tmpAlternative.getIdentifier()).get(groupIdentifier);
				}

				// Storing on the group's own tier makes the total visible to a parent group one
				// tier up.
				aggregations.get(group.getTier()).get(tmpAlternative.getIdentifier()).put(group.getIdentifier(), sum);
			}
		}

		return aggregation;
	}

	@Override
	public ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> getAggregations() {
		// Returns the field itself rather than a copy.
		return aggregations;
	}

	// </editor-fold>

	// #endregion // </editor-fold>
}
