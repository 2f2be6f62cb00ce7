package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * VIKOR aggregation. Group utility Sj and individual regret Rj are normalised to [0,1] and blended
 * by the trade-off v into Qj, where smaller is better. The result is then flipped so that larger
 * is better, as in the other aggregations.
 */
public class Vikor extends AbstractAggregation {
	// #region // <editor-fold defaultstate="collapsed" desc=" fields "
	// >
	private final static Logger LOG = LogManager.getLogger();

	/**
	 * Trade-off v between group utility and individual regret. It is clamped to [0,1] by the
	 * setter, and the default is 0.5.
	 */
	private double ratioUtilityToRegret;
	/**
	 * Sj per alternative, rebuilt on every aggregate() call. doAggregateAll ranks these values
	 * after aggregate() has filled them.
	 */
	private HashMap<Alternative, Double> groupUtilityValues;
	/**
	 * Rj per alternative, the largest single weighted criterion regret. It is rebuilt on every
	 * aggregate() call.
	 */
	private HashMap<Alternative, Double> individualRegretValues;
	/**
	 * Share of the group utility term in Qj per alternative. It is 0.5 when both terms are zero or
	 * when the spread is degenerate.
	 */
	private HashMap<Alternative, Double> utilityToRegretRatios;

	/**
	 * Index 0 holds the final flipped score and index 1 holds that score split into utility and
	 * regret parts. Both are keyed by alternative identifier.
	 */
	private ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> aggregations;
	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" constructors, init helpers
	// >
	public Vikor() {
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
		this.ratioUtilityToRegret = 0.5;
		this.groupUtilityValues = new HashMap<>();
		this.individualRegretValues = new HashMap<>();
		this.utilityToRegretRatios = new HashMap<>();
		this.aggregations = new ArrayList<>();
	}

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" IImportExport
	// implementation "
	// >
	@Override
	public void importFromXML(Element _masterNode) {
		super.importFromXML(_masterNode);

		// The trade-off is optional, so a missing node keeps the current value.
		Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
		if (JaxenUtil.isExistingNode(parametersNode, "tradeOff")) {
			// Passing through the setter clamps imported values to [0,1].
			setRatioUtilityToRegret(JaxenUtil.getNodeValueDouble(parametersNode, "tradeOff"));
		}
	}

	@Override
	public Element exportToXML() {
		Element masterNode = super.exportToXML();

		Element parametersNode = JaxenUtil.createNode("param");
		JaxenUtil.addNode(parametersNode, "tradeOff", getRatioUtilityToRegret());
		LOG.debug("tradeOff with value " + getRatioUtilityToRegret() + " added");

		JaxenUtil.addNode(masterNode, parametersNode);
		return masterNode;
	}

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" getter / setter "
	// >
	/**
	 * Gives the ratio between aggregation of group utility (Sj) and individual regret (Rj).
	 *
	 * @return a ratio between <tt>Sj</tt> and <tt>Rj</tt> [0,1].
	 */
	public double getRatioUtilityToRegret() {
		return this.ratioUtilityToRegret;
	}

	/**
	 * Sets the ratio between aggregation of group utility (Sj) and individual regret (Rj).
	 *
	 * @param  _ratioUtilityToRegret a ratio between <tt>Sj</tt> and <tt>Rj</tt> [0,1].
	 */
	public void setRatioUtilityToRegret(double _ratioUtilityToRegret) {
		// Out-of-range input is clamped rather than rejected, so for example 1.7 becomes 1.0.
		this.ratioUtilityToRegret = MathExtended.constrain(0.0, 1.0, _ratioUtilityToRegret);
	}

	// </editor-fold>

	// #endregion // </editor-fold>
	// #region // <editor-fold defaultstate="collapsed" desc=" protected acces "
	// >
	@Override
	public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
		// Start with normal aggregation
		LinkedHashMap<Alternative, Double> aggregation = aggregate(_goal);

		// All three rankings are ascending, so index 0 is the best alternative because smaller is
		// better before the flip.
		ArrayList<Alternative> sortedRanking = aggregation.entrySet().stream()
																		   .sorted(Map.Entry.comparingByValue())
																		   .map(Map.Entry::getKey)
																		   .collect(Collectors.toCollection(ArrayList::new));
		ArrayList<Alternative> sortedGroupUtility = groupUtilityValues.entrySet().stream()
				.sorted(Map.Entry.comparingByValue())
				.map(Map.Entry::getKey)
				.collect(Collectors.toCollection(ArrayList::new));
		ArrayList<Alternative> sortedIndividualRegret = individualRegretValues.entrySet()
																				   .stream()
																				   .sorted(Map.Entry.comparingByValue())
																				   .map(Map.Entry::getKey)
																				   .collect(Collectors.toCollection(ArrayList::new));

		// Acceptable advantage
		double distance = 1.0 / (_goal.getAlternatives().size() - 1);

		// Condition 1
		boolean condition1 = sortedRanking.size() > 1 && aggregation.get(sortedRanking.get(1)) - aggregation.get(sortedRanking.get(0)) >= distance;
		// Condition 2
		boolean condition2 = sortedRanking.get(0).equals(sortedGroupUtility.get(0)) || sortedRanking.get(0).equals(sortedIndividualRegret.get(0));

		// Suggestions from any earlier run are discarded before the new ones are added.
		clearSuggestions();
		if (condition1) { // values of alternatives should differ by at least 'distance'
			if (condition2) { // if the best alternative from aggregate is also the best alternative by S or R, this alternative is stable.
				addSuggestion(sortedRanking.get(0));
			} else { // in case the above alternative is not the best by S or R, two best alternatives are stable.
				addSuggestion(sortedRanking.get(0));
				addSuggestion(sortedRanking.get(1));
			}
		} else {
			// One alternative is stable
			addSuggestion(sortedRanking.get(0));
			// Possible stable alternatives
			int index = 1;
			// This adds every further alternative whose Q is within the acceptable advantage of
			// the best one. The list is ascending, so the loop stops at the first one outside that
			// range.
			while (index < sortedRanking.size() && aggregation.get(sortedRanking.get(index)) - aggregation.get(sortedRanking.get(0)) < distance) {
				addSuggestion(sortedRanking.get(index));
				index++;
			}
		}

		// All aggregations should be interpreted as smaller the better, meaning they need to be translated to and interpreted as
		// > let F* be max(fij) for each criterion and F- be min(fij) for each criterion
		// > let S* be min(Sj) and S_ be max(Sj) and R* be min(Rj) and R_ be max(Rj)
		// > Qj = v * (S* - Sj) / (S* - S-) + (1 - v) * (R* - Rj) / (R* - R-)
		// Interpretation:
		// > let worst = max(Sj) and worst = max(Rj) for each j
		// > let best = min(Sj) and best = min(Rj) for each j
		// > this leads (again) to S* and R* as best S and R (discussed above) and S- and R- as worsts
		// > from that follows (substitute minima with maxima and rearrange)
		// > Qj = [ v * (max(Sj) - Sj) / (max(Sj) - min(Sj)) + (1 - v) * (max(Rj) - Rj) / (max(Rj) - min(Rj)) ]
		// > ...
		// > AGG = (max(All Qs) + min(All Qs) - Qj) for all Qj
		double offset = aggregation.get(sortedRanking.get(sortedRanking.size() - 1)) + aggregation.get(sortedRanking.get(0));
		// Both tiers are rebuilt from scratch so that identifiers from an earlier goal do not
		// linger.
		this.aggregations.clear();
		for (int tier = 0; tier <= 1; tier++) {
			LinkedHashMap<String, LinkedHashMap<String, Double>> alternativesMap = new LinkedHashMap<>();
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				alternativesMap.put(tmpAlternative.getIdentifier(), new LinkedHashMap<>());
			}
			this.aggregations.add(alternativesMap);
		}
		for (Map.Entry<Alternative, Double> e : aggregation.entrySet()) {
			// The flip writes into the returned map itself, so callers receive larger-is-better
			// values.
			e.setValue(offset - e.getValue());

			LinkedHashMap<String, Double> map = this.aggregations.get(0).get(e.getKey().getIdentifier());
			map.put(e.getKey().getIdentifier(), e.getValue());

			map = this.aggregations.get(1).get(e.getKey().getIdentifier());
			// The flipped score is split by the utility share. The two entries always add up to
			// the score.
			map.put("aggregation_groupUtility", e.getValue() * this.utilityToRegretRatios.get(e.getKey()));
			map.put("aggregation_individualRegret", e.getValue() * (1 - this.utilityToRegretRatios.get(e.getKey())));
		}

		return aggregation;
	}

	/**
	 * Computes Qj in [0,1] for each alternative, where smaller is better. It also refills the Sj,
	 * Rj and ratio maps that doAggregateAll relies on.
	 */
	private LinkedHashMap<Alternative, Double> aggregate(Goal _goal) {
		LinkedHashMap<Alternative, Double> aggregation = new LinkedHashMap<>();

		// Get best and worst utility and single regret value
		double minGroupUtility = Double.POSITIVE_INFINITY;
		double maxGroupUtility = Double.NEGATIVE_INFINITY;

		double minIndividualRegret = Double.POSITIVE_INFINITY;
		double maxIndividualRegret = Double.NEGATIVE_INFINITY;

		HashMap<Criterion, Double> bestValues = new HashMap<>();
		HashMap<Criterion, Double> worstValues = new HashMap<>();

		// Start calculating Qj
		// >> For every alternative, traverse every criterion to get max and min
		// for each Qj values
		this.groupUtilityValues.clear();
		this.individualRegretValues.clear();
		this.utilityToRegretRatios.clear();

		// For each criterion, the best value is the highest normalised value and the worst is the
		// lowest. Higher is treated as better here.
		for (Criterion tmpCriterion : _goal.getCriteria()) {
			double bestValue = Double.NEGATIVE_INFINITY;
			double worstValue = Double.POSITIVE_INFINITY;
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				double value = tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier());
				if (value > bestValue) {
					bestValue = value;
				}
				if (value < worstValue) {
					worstValue = value;
				}
			}

			bestValues.put(tmpCriterion, bestValue);
			worstValues.put(tmpCriterion, worstValue);
		}

		// get Sj and Rj values
		for (Alternative tmpAlternative : _goal.getAlternatives()) {

			double groupUtility = 0;
			double individualRegret = Double.NEGATIVE_INFINITY;

			for (Criterion tmpCriterion : _goal.getCriteria()) {
				// This gives the weighted distance from the best value, between 0 and that
				// criterion's weight. If all alternatives share one value, the divisor is 0 and
				// the value is taken as 0.
				double value = bestValues.get(tmpCriterion).equals(worstValues.get(tmpCriterion)) ? 0.0 :
							   _goal.getNormalisedWeight(tmpCriterion) *
							   (bestValues.get(tmpCriterion) - tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()))
							   / (bestValues.get(tmpCriterion) - worstValues.get(tmpCriterion));
				// utility
				groupUtility += value;
				// individual regret
				if (value > individualRegret) {
					individualRegret = value;
				}
			}

			// final values for group utility and individual regret
			this.groupUtilityValues.put(tmpAlternative, groupUtility);
			this.individualRegretValues.put(tmpAlternative, individualRegret);

			// Find min and max for group utility and single individual regret values
			if (minGroupUtility > groupUtility) {
				minGroupUtility = groupUtility;
			}
			if (maxGroupUtility < groupUtility) {
				maxGroupUtility = groupUtility;
			}

			if (minIndividualRegret > individualRegret) {
				minIndividualRegret = individualRegret;
			}
			if (maxIndividualRegret < individualRegret) {
				maxIndividualRegret = individualRegret;
			}
		}

		// get Qj;
		// A term without spread adds 0 for every alternative, so the other term alone ranks them.
		if (maxGroupUtility != minGroupUtility || maxIndividualRegret != minIndividualRegret) {
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				double groupUtilityContribution = maxGroupUtility == minGroupUtility ? 0.0 : this.ratioUtilityToRegret *
												  ((this.groupUtilityValues.get(tmpAlternative) - minGroupUtility) /
												   (maxGroupUtility - minGroupUtility));

				double individualRegretContribution = maxIndividualRegret == minIndividualRegret ? 0.0 : (1 - this.ratioUtilityToRegret) *
													  ((this.individualRegretValues.get(tmpAlternative) - minIndividualRegret) /
													   (maxIndividualRegret - minIndividualRegret));

				// Both terms are zero only for an alternative that is best on both Sj and Rj. This
				// guard avoids computing the ratio as 0/0.
				if (groupUtilityContribution == 0 && individualRegretContribution == 0) {
					this.utilityToRegretRatios.put(tmpAlternative, 0.5);
				} else {
					this.utilityToRegretRatios.put(tmpAlternative,
												   groupUtilityContribution /
												   (groupUtilityContribution + individualRegretContribution));
				}

				aggregation.put(tmpAlternative, groupUtilityContribution + individualRegretContribution);
			}

		} else {
			LOG.info("Invalid minGroupUtility, maxGroupUtility, minIndividualRegret, " +
					 "maxIndividualRegret, probably by all criteria values being equal");
			// Without spread every alternative scores 0. After the flip in doAggregateAll they all
			// still score 0.
			for (Alternative tmpAlternative : _goal.getAlternatives()) {
				this.utilityToRegretRatios.put(tmpAlternative, 0.5);
				aggregation.put(tmpAlternative, 0.0);
			}
		}

		return aggregation;
	}

	@Override
	public ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> getAggregations() {
		return this.aggregations;
	}

	// </editor-fold>

	// #endregion // </editor-fold>
}
