/*
 * Runs a sampling ensemble over a goal and keeps per-alternative ranking results. In each of
 * ensembleSize iterations, every value and weight held by a DistributionFunction or
 * DiscreteFunction is evaluated once. The result is written as a ConstantFunction into a second
 * goal copy, which is then resolved. Each resolve adds to rank counters, a score indicator, an
 * outranking matrix and online statistics. The constructor and setGoal run preInit, init and
 * postInit in that order; init registers this object as a changed listener on the goal, and
 * postInit marks it changed so the first evaluate computes. The result getters read fields that
 * evaluate fills, so they need a completed evaluation first.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.DiscreteFunction;
import edu.kit.mcda.core.functions.DistributionFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.OnlineStatistics;
import org.pelbevel.tools.math.distribution.NormalDistribution;
import org.pelbevel.tools.math.distribution.TriangularDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class EnsembleManager implements Changed {

	private final static Logger LOG = LogManager.getLogger();	

	private final static boolean DEFAULT_ENABLED = true;
	
	/**
	 * Guards the whole of evaluate and the update of changed, so a change flag set during a
	 * running evaluation waits for it to finish.
	 */
	private final Object evaluationLock = new Object();
	
	private boolean enabled;
	
	private boolean changed;
	
	/**
	 * Set while an enabled evaluate is inside its body and reset at its end; a disabled evaluate
	 * leaves it untouched.
	 */
	private boolean pending;

	private Goal goal;

	/**
	 * <criterion identifier, <alternative identifier, is randomized>>
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Boolean>> randomizeMap;

	/**
	 * Number of samples per evaluation; preInit sets 1000, so setGoal also resets any size set
	 * earlier.
	 */
	private int ensembleSize;

	/**
	 * Harmonic rank weights 1/(rank+1), divided by their sum so they add up to 1; for three
	 * alternatives 1, 1/2 and 1/3 sum to 11/6, giving 6/11, 3/11 and 2/11.
	 */
	private double[] rankingWeights;

	/**
	 * For each alternative identifier, an array indexed by rank position that counts how many
	 * samples placed the alternative at that position.
	 */
	private LinkedHashMap<String, double[]> rankingCounters;

	/**
	 * Maps each alternative identifier to its fixed column in the onlineStatistics input, taken
	 * from the alternative order of the static goal.
	 */
	private LinkedHashMap<String, Integer> rankingOrder;
	
	private LinkedHashMap<String, Double> indicators;

	/**
	 * Row identifier to column identifier to the number of samples in which the row alternative
	 * resolved strictly higher than the column one.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> outrankMatrix;

	private ArrayList<EvaluationProgressListener> ensembleProgressListeners;
	
	private OnlineStatistics onlineStatistics;

	public EnsembleManager(Goal _goal) {
		goal = _goal;
		preInit();
		init();
		postInit();
	}

	private void preInit() {

		ensembleSize = 1000;

	}

	private void init() {

		// Filled with false for every criterion and alternative known at this moment;
		// setRandomized looks criteria up here, so a criterion added to the goal later has no
		// entry.
		randomizeMap = new LinkedHashMap<String, LinkedHashMap<String, Boolean>>();
		for (Criterion tmpCriterion : goal.getCriteria()) {
			LinkedHashMap<String, Boolean> subMap = new LinkedHashMap<String, Boolean>();
			for (Alternative tmpAlternative : goal.getAlternatives()) {
				subMap.put(tmpAlternative.getIdentifier(), false);
			}
			randomizeMap.put(tmpCriterion.getIdentifier(), subMap);
		}

		rankingCounters = new LinkedHashMap<String, double[]>();

		outrankMatrix = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();

		if (ensembleProgressListeners == null)
			ensembleProgressListeners = new ArrayList<EvaluationProgressListener>();

		goal.addChangedListener(this);

		pending = false;

	}

	private void postInit() {

		setChanged(true);
		
		setEnabled(DEFAULT_ENABLED);
	}

	/**
	 * Demo entry point: it loads a goal from XML, puts a triangular and a normal distribution on
	 * the first two alternatives of the first criterion, exports the goal and runs a ten-sample
	 * ensemble.
	 */
	public final static void main(String[] _args) {
		Goal goal = new Goal();
		goal.importFromXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples/PowerOutageProbability.xml"));
		Criterion criterion = goal.getCriteria().get(0);
		DistributionFunction pf = new DistributionFunction(new TriangularDistribution(1 , 4, 3));
		Alternative alternative = goal.getAlternatives().get(0);
		criterion.setValueFunction(alternative.getIdentifier(), pf);
		pf = new DistributionFunction(new NormalDistribution(3, 1));
		alternative = goal.getAlternatives().get(1);
		criterion.setValueFunction(alternative.getIdentifier(), pf);	
		goal.upgradeToConstantFunctions();
		goal.exportToXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples/PowerOutageProbability2.xml"));
		EnsembleManager manager = new EnsembleManager(goal);
		manager.setRandomized(criterion.getIdentifier(), true);
		manager.setEnsembleSize(10);
		manager.evaluate();		
	}

	private EnsembleManager getThis() {
		return this;
	}

	public void setGoal(Goal _goal) {

		// The listener is removed from the old goal before init registers it on the new one, so
		// the old goal stops marking this manager changed.
		if (goal != null)
			goal.removeChangedListener(getThis());

		goal = _goal;

		preInit();
		init();
		postInit();
	}

	public void setRandomized(String _criterionIdentifier, String _alternativeIdentifier, boolean _randomized) {
		
		LinkedHashMap<String, Boolean> subMap = randomizeMap.get(_criterionIdentifier);
		// Throws a NullPointerException for a criterion identifier that has no entry from init; an
		// unknown alternative identifier simply adds a new key.
		subMap.put(_alternativeIdentifier, _randomized);

	}

	public void setRandomized(String _criterionIdentifier, boolean _randomized) {
		
		LinkedHashMap<String, Boolean> subMap = randomizeMap.get(_criterionIdentifier);
		
		for (String tmpAlternativeIdentifier : subMap.keySet())
			subMap.put(tmpAlternativeIdentifier, _randomized);
		
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean _enabled) {
		enabled = _enabled;
	}

	@Override
	public boolean hasChanged() {
		return changed;
	}

	@Override
	public void setChanged(boolean _changed) {
		synchronized (evaluationLock) {
			// Combined with OR, so setChanged(false) never clears a pending change; only a
			// finished evaluate resets the flag.
			changed |= _changed;
		}
	}

	public boolean isPending() {
		return pending;
	}

	/**
	 * Counts, over every group, the weights of its child groups and child criteria that are a
	 * DistributionFunction or DiscreteFunction, which are the weights evaluate samples.
	 */
	public int getFunctionalWeightsCount() {

		int __weightsCounter = 0;

		for (CriterionGroup tmpParent : goal.groupsGetGroups()) {

			for (CriterionGroup tmpGroup : tmpParent.getGroups().values())
				if (tmpParent.hasWeightFunction(tmpGroup.getIdentifier()) && (tmpParent
						.getWeightFunction(tmpGroup.getIdentifier()) instanceof DistributionFunction || tmpParent.getWeightFunction(tmpGroup.getIdentifier()) instanceof DiscreteFunction))
					__weightsCounter++;
			for (Criterion tmpCriterion : tmpParent.getChildren().values())
				if (tmpParent.hasWeightFunction(tmpCriterion.getIdentifier()) && (tmpParent
						.getWeightFunction(tmpCriterion.getIdentifier()) instanceof DistributionFunction || tmpParent.getWeightFunction(tmpCriterion.getIdentifier()) instanceof DiscreteFunction))
					__weightsCounter++;

		}

		return __weightsCounter;

	}

	public int getWeightsCount() {

		return goal.getCriteria().size();

	}

	/**
	 * Counts criterion–alternative pairs whose value function is a DistributionFunction or
	 * DiscreteFunction; getValuesCount gives the total number of pairs for comparison.
	 */
	public int getFunctionalValuesCount() {

		int __valuesCounter = 0;

		for (Alternative tmpAlternative : goal.getAlternatives())
			for (Criterion tmpCriterion : goal.getCriteria())
				if (tmpCriterion.hasValueFunction(tmpAlternative.getIdentifier()) && (tmpCriterion
						.getValueFunction(tmpAlternative.getIdentifier()) instanceof DistributionFunction || tmpCriterion
								.getValueFunction(tmpAlternative.getIdentifier()) instanceof DiscreteFunction))
					__valuesCounter++;

		return __valuesCounter;

	}

	public int getValuesCount() {

		return goal.getCriteria().size() * goal.getAlternatives().size();

	}

	public void doEvaluate() {
		doEvaluate(false);
	}

	public void doEvaluate(boolean _force) {
		// Forcing marks the manager changed so evaluate recomputes instead of keeping cached
		// results.
		if (_force)
			setChanged(true);
		evaluate();
	}

	public void evaluate() {

		synchronized (evaluationLock) {

			if (enabled) {

				pending = true;

				// When nothing changed since the last run, the previous results stay and listeners
				// are not notified.
				if (changed) {

					LOG.info("Evaluating ensemble with " + ensembleSize + " samples");
					for (EvaluationProgressListener epl : ensembleProgressListeners)
						epl.setEvaluationProgress(0);

					// Sampled values are read from dynamicGoal and written as constants into
					// staticGoal, which is the goal that gets resolved.
					Goal dynamicGoal = goal.clone();
					Goal staticGoal = dynamicGoal.clone();

					rankingOrder = new LinkedHashMap<String, Integer>();
					indicators = new LinkedHashMap<String, Double>();
					// One slot per alternative, reused for each sample and indexed through
					// rankingOrder.
					double[] onlineStatisticsInput = new double[staticGoal.getAlternatives().size()];

					rankingCounters.clear();
					int index = 0;
					for (Alternative tmpAlternative : staticGoal.getAlternatives()) {
						String alternativeIdentifier = tmpAlternative.getIdentifier();
						rankingCounters.put(alternativeIdentifier, new double[staticGoal.getAlternatives().size()]);
						rankingOrder.put(alternativeIdentifier, index);
						indicators.put(alternativeIdentifier, 0d);
						index++;
					}
					
					rankingWeights = new double[staticGoal.getAlternatives().size()];
					double divisor = 0;
					// Builds the unnormalized weights and their sum, then divides each weight by
					// the sum in the next loop.
					for (int ranking = 0; ranking < staticGoal.getAlternatives().size(); ranking++) {
						rankingWeights[ranking] = 1 / (double) (ranking + 1);
						divisor += rankingWeights[ranking];
					}
					for (int ranking = 0; ranking < staticGoal.getAlternatives().size(); ranking++) {
						rankingWeights[ranking] /= divisor;
					}

					outrankMatrix.clear();
					for (Alternative tmpAlternativeRow : staticGoal.getAlternatives()) {
						LinkedHashMap<String, Integer> outrankRow = new LinkedHashMap<String, Integer>();
						outrankMatrix.put(tmpAlternativeRow.getIdentifier(), outrankRow);
						for (Alternative tmpAlternativeColumn : staticGoal.getAlternatives())
							outrankRow.put(tmpAlternativeColumn.getIdentifier(), 0);
					}
					
					// The three quantiles are registered here so getQuantile1, getMedian and
					// getQuantile3 can read them after the run.
					onlineStatistics = new OnlineStatistics(staticGoal.getAlternatives().size());
					onlineStatistics.addQuantile(.25);
					onlineStatistics.addQuantile(.5);
					onlineStatistics.addQuantile(.75);

					for (int counter = 0; counter < ensembleSize; counter++) {

						for (Criterion tmpCriterion : dynamicGoal.getCriteria()) {

							String criterionIdentifier = tmpCriterion.getIdentifier();

							for (Alternative tmpAlternative : dynamicGoal.getAlternatives()) {

								String alternativeIdentifier = tmpAlternative.getIdentifier();

								// Only value functions that are a DistributionFunction or
								// DiscreteFunction are replaced; all other values in staticGoal
								// stay as cloned.
								if (tmpCriterion.hasValueFunction(alternativeIdentifier)
										&& (tmpCriterion
												.getValueFunction(alternativeIdentifier) instanceof DistributionFunction || tmpCriterion
														.getValueFunction(alternativeIdentifier) instanceof DiscreteFunction)) {
									double value = dynamicGoal.getCriterion(criterionIdentifier)
											.getValueFunction(alternativeIdentifier).getFunctionValue();
									staticGoal.getCriterion(criterionIdentifier)
											.setValueFunction(alternativeIdentifier, new ConstantFunction(value));
								}

							}

						}

						for (Criterion tmpCriterion : dynamicGoal.getCriteria()) {

							String criterionIdentifier = tmpCriterion.getIdentifier();

							if (tmpCriterion.hasWeightFunction()
									&& (tmpCriterion.getWeightFunction() instanceof DistributionFunction || tmpCriterion
											.getWeightFunction() instanceof DiscreteFunction)) {
								double weight = tmpCriterion.getWeightFunction().getFunctionValue();
								staticGoal.setRelativeWeight(staticGoal.getCriterion(criterionIdentifier),
										new ConstantFunction(weight));
							}

						}

						// Group weights are held by each group's parent, so the sampled weight is
						// read from the parent and written to the matching group in staticGoal.
						for (CriterionGroup tmpGroup : dynamicGoal.groupsGetGroups(true)) {

							String groupIdentifier = tmpGroup.getIdentifier();

							CriterionGroup parent = tmpGroup.getGroup();

							if (parent.hasWeightFunction(groupIdentifier) && (parent
									.getWeightFunction(groupIdentifier) instanceof DistributionFunction || parent.getWeightFunction(groupIdentifier) instanceof DiscreteFunction)) {
								double weight = parent.getWeightFunction(groupIdentifier).getFunctionValue();
								staticGoal.setRelativeWeight(staticGoal.groupsGetGroup(groupIdentifier),
										new ConstantFunction(weight));
							}
							

						}

						// resolve
						LinkedHashMap<Alternative, Double> resolved = staticGoal.resolve(true, false);
						
						// The loop below treats the map's iteration order as rank order, with
						// position 0 first.
						ArrayList<Double> resolvedValues = new ArrayList<Double>(resolved.values());
						index = 0;
						// Every resolved value is divided by the first one, so the first
						// alternative adds exactly 1 to its indicator; a first value of 0 makes
						// these quotients infinite or NaN.
						double resolveFactor = new ArrayList<Double>(resolved.values()).get(0);
						for (Alternative tmpAlternative : resolved.keySet()) {

							String alternativeIdentifier = tmpAlternative.getIdentifier();
							
							// Walks back while the previous value is equal, so tied alternatives
							// share the earliest position; values 0.5, 0.3, 0.3, 0.1 get positions
							// 0, 1, 1 and 3.
							int searchIndexIndex = index;
							boolean keepSearching = true;
							while (searchIndexIndex > 0 && keepSearching) {
								if (resolvedValues.get(index).equals(resolvedValues.get(searchIndexIndex - 1)))
									searchIndexIndex--;
								else
									keepSearching = false;
							}

							rankingCounters.get(alternativeIdentifier)[searchIndexIndex] += 1;
							onlineStatisticsInput[rankingOrder.get(alternativeIdentifier)] = resolvedValues.get(searchIndexIndex);
							index++;
							
							indicators.put(alternativeIdentifier, indicators.get(alternativeIdentifier) + resolved.get(tmpAlternative) / resolveFactor);

							for (Alternative tmpAlternative2 : resolved.keySet()) {

								String alternativeIdentifier2 = tmpAlternative2.getIdentifier();

								// The comparison is strict, so ties and the diagonal add nothing
								// to the matrix.
								if (resolved.get(tmpAlternative) > resolved.get(tmpAlternative2))
									outrankMatrix.get(alternativeIdentifier).put(alternativeIdentifier2,
											outrankMatrix.get(alternativeIdentifier).get(alternativeIdentifier2) + 1);
									
							}

						}
						
						onlineStatistics.put(onlineStatisticsInput);

						for (EvaluationProgressListener epl : ensembleProgressListeners)
							epl.setEvaluationProgress(counter);

					}

					// Turns the sums into averages per sample and per alternative: with 2
					// alternatives, 10 samples and a sum of 15, the indicator is 15/10/2 = 0.75.
					for (String tmpIdentifier : indicators.keySet())
						indicators.put(tmpIdentifier, indicators.get(tmpIdentifier) / (double) ensembleSize / (double) indicators.size());
					
					for (EvaluationProgressListener epl : ensembleProgressListeners)
						epl.evaluationComplete();
					
					// Cleared only after a full run, so an exception part way leaves the manager
					// marked changed.
					changed = false;

				} else {
					
					LOG.info("Not evaluating ensemble keeping cached results");

				}

				pending = false;

			} else {
				
				LOG.info("Not evaluating ensemble as evaluation is disabled");
				
			}
			
		}

	}
	
	public double getMinimum(String _identifier) {
		// rankingOrder is null before the first evaluation, and an identifier missing from it
		// yields null, which fails when unboxed to the index.
		return onlineStatistics.getMin(rankingOrder.get(_identifier));
	}
	
	public double getMaximum(String _identifier) {
		return onlineStatistics.getMax(rankingOrder.get(_identifier));
	}
	
	public double getMean(String _identifier) {
		return onlineStatistics.getMean(rankingOrder.get(_identifier));
	}
	
	public double getQuantile1(String _identifier) {
		return onlineStatistics.getQuantile(.25, rankingOrder.get(_identifier));
	}
	
	public double getQuantile3(String _identifier) {
		return onlineStatistics.getQuantile(.75, rankingOrder.get(_identifier));
	}
	
	public double getMedian(String _identifier) {
		return onlineStatistics.getQuantile(.5, rankingOrder.get(_identifier));
	}
	
	public double getVariance(String _identifier) {
		return onlineStatistics.getVariance(rankingOrder.get(_identifier));
	}

	public double getMinimum(Alternative _alternative) {
		return getMinimum(_alternative.getIdentifier());
	}
	
	public double getMaximum(Alternative _alternative) {
		return getMaximum(_alternative.getIdentifier());
	}
	
	public double getMean(Alternative _alternative) {
		return getMean(_alternative.getIdentifier());
	}
	
	public double getQuantile1(Alternative _alternative) {
		return getQuantile1(_alternative.getIdentifier());
	}
	
	public double getQuantile3(Alternative _alternative) {
		return getQuantile3(_alternative.getIdentifier());
	}
	
	public double getMedian(Alternative _alternative) {
		return getMedian(_alternative.getIdentifier());
	}
	
	public double getVariance(Alternative _alternative) {
		return getVariance(_alternative.getIdentifier());
	}

	public int getEnsembleSize() {
		return ensembleSize;
	}

	/**
	 * The sample count is the ensemble size (stored as "sampleCounts").
	 */
	public int getSampleCount() {
		return getEnsembleSize();
	}

	public void setSampleCount(int _sampleCount) {
		setEnsembleSize(_sampleCount);
	}

	/**
	 * Marks the manager changed so the next evaluate recomputes with the new size.
	 */
	public void setEnsembleSize(int _ensembleSize) {
		ensembleSize = _ensembleSize;
		setChanged(true);
	}

	public double[] getRankingCounters(String _identifier) {
		// Returns the stored array itself, so changes made by a caller alter the results; the
		// result is null for an identifier that was not evaluated.
		return rankingCounters.get(_identifier);
	}

	public double[] getRankingCounters(Alternative _alternative) {
		return getRankingCounters(_alternative.getIdentifier());
	}

	public double[] getRankingWeights() {
		return rankingWeights;
	}

	/**
	 * The alternatives of the goal in the fixed order of the statistics.
	 */
	public ArrayList<Alternative> getRankingOrder() {
		return rankingOrder.keySet().stream().map(goal :: getAlternative).collect(Collectors.toCollection(ArrayList :: new));
	}

	/**
	 * The rank weights are 1/(rank+1), so sorting by weighted score descending puts the best alternative first.
	 */
	public ArrayList<String> getRanking() {

		LinkedHashMap<String, Double> rankMap = new LinkedHashMap<String, Double>();
		
		for (String tmpIdentifier : rankingOrder.keySet()) {
			double rankValue = 0;
			// The score is the rank counts weighted by rankingWeights; with weights 6/11, 3/11 and
			// 2/11, counts 6,4,0 score 48/11 and counts 4,6,0 score 42/11. The stream sort is
			// stable, so equal scores keep the rankingOrder order.
			for (int index = 0; index < getRankingCounters(tmpIdentifier).length; index++)
				rankValue += getRankingCounters(tmpIdentifier)[index] * getRankingWeights()[index];
			rankMap.put(tmpIdentifier, rankValue);
		}
		
		ArrayList<String> __ranking = rankMap.entrySet().stream().sorted(Map.Entry.<String, Double>comparingByValue().reversed()).map(Map.Entry :: getKey).collect(Collectors.toCollection(ArrayList :: new));
		return __ranking;

	}

	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getOutrankMatrix() {
		// Returns the live matrix, which the next evaluation clears and refills.
		return outrankMatrix;
	}

	public void importFromXML(Element _masterNode) {

		try {

			// Only a present sampleCounts node changes the size; parse errors are logged and not
			// passed on.
			if (JaxenUtil.isExisting(_masterNode, "sampleCounts"))
				setEnsembleSize(JaxenUtil.getNodeValueInteger(_masterNode, "sampleCounts"));

		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
		}

	}

	public void exportToXML(Element _masterNode) {

		JaxenUtil.addNode(_masterNode, "sampleCounts", getEnsembleSize());

	}
	
	public void addEnsembleProgressListener(EvaluationProgressListener _epl) {
		ensembleProgressListeners.add(_epl);
	}
	
	public void removeEnsembleProgressListener(EvaluationProgressListener _epl) {
		ensembleProgressListeners.remove(_epl);
	}

	/**
	 * evaluate calls setEvaluationProgress with 0 before the first sample and then with each
	 * sample index, and calls evaluationComplete after the indicators are averaged; neither is
	 * called when cached results are kept.
	 */
	public interface EvaluationProgressListener {

		public void setEvaluationProgress(int _progress);

		public void evaluationComplete();

	}

}
