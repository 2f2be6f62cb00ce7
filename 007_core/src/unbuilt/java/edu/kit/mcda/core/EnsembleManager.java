package edu.kit.mcda.core;

import edu.kit.mcda.core.functions.DistributionFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.OnlineStatistics;
import org.pelbevel.tools.math.distribution.NormalDistribution;
import org.pelbevel.tools.math.distribution.TriangularDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Manager class for statistical ensemble simulations of MCDA and its results. This class is
 * responsible for evaluating statistical uncertainties of MCDA.
 *
 */
public class EnsembleManager implements Changed {

  /**
   * One logger for the whole class; all evaluation status messages go through it at info level.
   */
  private static final Logger LOG = LogManager.getLogger();

  /**
   * Guards both the changed flag and a whole evaluation run, so a change reported during a run is
   * not lost halfway through it.
   */
  private final Object evaluatuionLock = new Object();

  // configuration
  private static final boolean DEFAULT_ENABLED = true;
  /**
   * When false, evaluate() only logs and leaves all cached results untouched.
   */
  private boolean enabled;
  /**
   * Set by any change and cleared only at the end of a completed evaluation; setChanged(false) can
   * never clear it.
   */
  private boolean changed;
  /**
   * True only while an evaluation holds the lock; it is read without the lock, so it only gives a
   * hint of progress.
   */
  private boolean pending;

  // data
  /** the MCDA goal for this evaluation */
  private Goal goal;
  /** map of randomisers */
  private LinkedHashMap<String, LinkedHashMap<String, Boolean>> randomizeMap;
  /** the size of the statistical ensamble */
  private int ensembleSize;

  // outputs
  private double[] rankingWeights;
  /** number of times each alternative had a rank */
  private LinkedHashMap<String, double[]> rankingCounters;
  /** order of the alternatives in stats */
  private LinkedHashMap<String, Integer> rankingOrder;
  /** the importance indicator per alternative */
  private LinkedHashMap<String, Double> indicators;

  // matrix row index is alternative = higher ranking in outrank
  // matrix column index is alternative = higher ranking is less good
  private LinkedHashMap<String, LinkedHashMap<String, Integer>> outrankMatrix;

  /**
   * Notified in registration order from whichever thread runs the evaluation.
   */
  private ArrayList<EvaluationProgressListener> ensembleProgressListeners;

  /**
   * Created fresh in each evaluation and null until the first one, so the statistics getters throw
   * before that.
   */
  private OnlineStatistics onlineStatistics;

  /**
   * Constructor of class <code>EnsembleManager</code>.
   *
   * @param _goal A goal this ensemble manager is to be bound to.
   */
  public EnsembleManager(Goal _goal) {
    // The goal must be assigned before init(), which reads its criteria and alternatives and
    // registers this manager as a listener.
    goal = _goal;

    preInit();
    init();
    postInit();
  }

  /**
   * Executed before constructor method init().
   */
  private void preInit() {
    // Each construction or setGoal call resets the size to 1000, so a size set earlier is lost
    // when the goal is replaced.
    ensembleSize = 1000;
  }

  /**
   * Executed by the constructor after preInit().
   */
  private void init() {
    // Every criterion and alternative pair starts as not randomized; calling setGoal drops any
    // settings made before.
    randomizeMap = new LinkedHashMap<>();

    for (Criterion tmpCriterion : goal.getCriteria()) {
      LinkedHashMap<String, Boolean> subMap = new LinkedHashMap<>();
      for (Alternative tmpAlternative : goal.getAlternatives()) {
        subMap.put(tmpAlternative.getIdentifier(), false);
      }
      randomizeMap.put(tmpCriterion.getIdentifier(), subMap);
    }

    rankingCounters = new LinkedHashMap<String, double[]>();

    outrankMatrix = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();

    ensembleProgressListeners = new ArrayList<EvaluationProgressListener>();

    // register for changes in the MCDA goal
    goal.addChangedListener(this);

    // pending starts false; postInit then marks the state as changed so that the first evaluate()
    // really computes.
    pending = false;
  }

  /**
   * Executed after initialization is complete
   */
  private void postInit() {
    // Forces a full computation on the first evaluate(), because no cached results exist yet.
    setChanged(true);
    setEnabled(DEFAULT_ENABLED);
  }

  /**
   * Self test for class <code>EnsembleManager</code>.
   *
   * @param _args
   *          Input arguments.
   */
  public static final void main(String[] _args) {
    // load a master goal
    Goal goal = new Goal();
    // Demonstration only: this reads from and writes to fixed example files.
    goal.importFromXML(new File(
        "/home/user/projects/MCDA/MCDA-GUI/examples/PowerOutageProbability.xml"));

    // set two probability functions
    Criterion criterion = goal.getCriteria().get(0);
    DistributionFunction pf = new DistributionFunction(new TriangularDistribution(1, 4, 3));
    Alternative alternative = goal.getAlternatives().get(0);
    criterion.setValueFunction(alternative.getIdentifier(), pf);

    pf = new DistributionFunction(new NormalDistribution(3, 1));
    alternative = goal.getAlternatives().get(1);
    criterion.setValueFunction(alternative.getIdentifier(), pf);

    // and exchange any probability functions with constant functions
    goal.upgradeToConstantFunctions();

    // and persist the goal
    goal.exportToXML(
        new File("/home/user/projects/MCDA/MCDA-GUI/examples/PowerOutageProbability2.xml"));

    // then generate the statistical ensemble
    EnsembleManager manager = new EnsembleManager(goal);
    // Uses the criterion whose value functions were just replaced, so its samples actually vary.
    manager.setRandomized(criterion.getIdentifier(), true);
    manager.setEnsembleSize(10);
    manager.evaluate();
  }

  /**
   * Helper method returning <code>this</code>.
   *
   * @return Returns <code>this</code>.
   */
  private EnsembleManager getThis() {
    return this;
  }

  /**
   * Sets the goal.
   *
   * @param _goal
   *          A goal a new ensemble manager is to be bound to.
   */
  public void setGoal(Goal _goal) {
    // Detach from the previous goal first, otherwise its change events would keep marking this
    // manager as changed.
    if (goal != null) {
      goal.removeChangedListener(getThis());
    }

    goal = _goal;

    preInit();
    init();
    postInit();
  }

  /**
   * Sets whether the value of the specified alternative for the specified criterion is randomized.
   *
   * @param _criterionIdentifier
   *          Identifier of the parent criterion whose value function is to randomize.
   * @param _alternativeIdentifier
   *          Identifier of the alternative to randomize a value function value for.
   * @param _randomized
   *          A boolean parameter, if <code>true</code> then the entity is set to randomize, sets to
   *          no randomize otherwise.
   */
  public void setRandomized(String _criterionIdentifier, String _alternativeIdentifier,
      boolean _randomized) {
    // An identifier not present in the current goal gives a null subMap and a NullPointerException
    // on the next line.
    LinkedHashMap<String, Boolean> subMap = randomizeMap.get(_criterionIdentifier);
    subMap.put(_alternativeIdentifier, _randomized);
  }

  /**
   * Sets whether the values of all alternatives for the specified criterion are randomized.
   *
   * @param _criterionIdentifier
   *          Identifier of the criterion to randomize.
   * @param _randomized
   *          A boolean parameter, if <code>true</code> then the entity is set to randomize, sets to
   *          no randomize otherwise.
   */
  public void setRandomized(String _criterionIdentifier, boolean _randomized) {
    // Only alternatives known when the goal was bound are covered; alternatives added later are
    // not in subMap.
    LinkedHashMap<String, Boolean> subMap = randomizeMap.get(_criterionIdentifier);
    for (String tmpAlternativeIdentifier : subMap.keySet()) {
      subMap.put(tmpAlternativeIdentifier, _randomized);
    }
  }

  /**
   * Returns the state of enablement of this <code>EnsembleManager</code>.
   * 
   * @return Returns state of enablement of this <code>EnsembleManager</code>.
   */
  public boolean isEnabled() {
    return enabled;
  }

  /**
   * Sets the state of enablement of this <code>EnsembleManager</code>.
   * 
   * @param _enabled The state of enablement of this <code>EnsembleManager</code>.
   */
  public void setEnabled(boolean _enabled) {
    enabled = _enabled;
  }

  @Override
  public boolean hasChanged() {
    return changed;
  }

  @Override
  public void setChanged(boolean _changed) {
    synchronized (evaluatuionLock) {
      // OR-ing means a pending change is never cancelled here; only a completed evaluation resets
      // the flag.
      changed |= _changed;
    }
  }

  public boolean isPending() {
    return pending;
  }

  /**
   * Counts the direct children of every group, both groups and criteria, that carry a weight
   * function rather than a fixed weight.
   */
  public int getFunctionalWeightsCount() {
    int __weightsCounter = 0;

    // Each group's own children are checked against that group, so every weight is counted once,
    // under its parent.
    for (CriterionGroup tmpParent : goal.groupsGetGroups()) {
      for (CriterionGroup tmpGroup : tmpParent.getGroups().values()) {
        if (tmpParent.hasWeightFunction(tmpGroup.getIdentifier())) {
          __weightsCounter++;
        }
      }

      for (Criterion tmpCriterion : tmpParent.getChildren().values()) {
        if (tmpParent.hasWeightFunction(tmpCriterion.getIdentifier())) {
          __weightsCounter++;
        }
      }
    }

    return __weightsCounter;
  }

  public int getWeightsCount() {
    return goal.getCriteria().size();
  }

  /**
   * Counts the alternative and criterion cells that have a value function; the most it can be is
   * getValuesCount().
   */
  public int getFunctionalValuesCount() {
    int __valuesCounter = 0;

    for (Alternative tmpAlternative : goal.getAlternatives()) {
      for (Criterion tmpCriterion : goal.getCriteria()) {
        if (tmpCriterion.hasValueFunction(tmpAlternative.getIdentifier())) {
          __valuesCounter++;
        }
      }
    }

    return __valuesCounter;
  }

  public int getValuesCount() {
    return goal.getCriteria().size() * goal.getAlternatives().size();
  }

  public void doEvaluate() {
    doEvaluate(false);
  }

  /**
   * With _force the cached results are thrown away even if nothing changed; without it an
   * unchanged goal is not evaluated again.
   */
  public void doEvaluate(boolean _force) {
    if (_force) {
      setChanged(true);
    }

    evaluate();
  }

  /**
   * Runs every sample on the caller's thread while holding the lock, so concurrent setChanged
   * calls wait until the run ends.
   */
  private void evaluate() {
    synchronized (evaluatuionLock) {
      if (enabled) {
        pending = true;

        if (changed) {
          LOG.info("Evaluating ensemble with " + ensembleSize + " samples");

          for (EvaluationProgressListener epl : ensembleProgressListeners) {
            epl.setEvaluationProgress(0);
          }

          // Sampling writes into a clone, so the user's goal keeps its values while the ensemble
          // is drawn.
          Goal bufferedGoal = goal.clone();

          String identifier;
          // A fresh map rather than clear(), so references returned by earlier getters keep the
          // previous result.
          rankingOrder = new LinkedHashMap<String, Integer>();
          indicators = new LinkedHashMap<String, Double>();

          // for onlineStatistics
          double[] onlineStatisticsInput = new double[bufferedGoal.getAlternatives().size()];
          // for each alternative we have
          // [ranks]
          rankingCounters.clear();
          // counter to assign a position in array onlineStatisticsInput
          int index = 0;
          // rankingOrder fixes the slot of each alternative in the statistics arrays, following
          // the goal's alternative order.
          for (Alternative tmpAlternative : bufferedGoal.getAlternatives()) {
            identifier = tmpAlternative.getIdentifier();
            rankingCounters.put(identifier,
                new double[bufferedGoal.getAlternatives().size()]);
            rankingOrder.put(identifier, index);
            indicators.put(identifier, 0.0);

            index++;
          }

          // normalize ranking weights
          rankingWeights = new double[bufferedGoal.getAlternatives().size()];
          double divisor = 0;
          for (int ranking = 0; ranking < bufferedGoal.getAlternatives().size(); ranking++) {
            // Weights fall off as 1/(rank+1). For 3 alternatives this gives 1, 1/2 and 1/3, with a
            // sum of 11/6, which normalises to 6/11, 3/11 and 2/11.
            rankingWeights[ranking] = (double) 1 / (ranking + 1);
            divisor += rankingWeights[ranking];
          }
          for (int ranking = 0; ranking < bufferedGoal.getAlternatives()
              .size(); ranking++) {
            rankingWeights[ranking] = rankingWeights[ranking] / divisor;
          }

          // Cleared in place, so a map obtained earlier from getOutrankMatrix() is overwritten as
          // well.
          outrankMatrix.clear();
          for (Alternative tmpAlternativeRow : bufferedGoal.getAlternatives()) {
            LinkedHashMap<String, Integer> outrankRow = new LinkedHashMap<String, Integer>();
            outrankMatrix.put(tmpAlternativeRow.getIdentifier(), outrankRow);

            for (Alternative tmpAlternativeColumn : bufferedGoal.getAlternatives()) {
              outrankRow.put(tmpAlternativeColumn.getIdentifier(), 0);
            }
          }

          // main loop
          onlineStatistics = new OnlineStatistics(bufferedGoal.getAlternatives().size());
          // The three quartiles must be registered before the first put; getQuantile1, getMedian
          // and getQuantile3 read exactly these.
          onlineStatistics.addQuantile(0.25);
          onlineStatistics.addQuantile(0.50);
          onlineStatistics.addQuantile(0.75);
          for (int counter = 0; counter < ensembleSize; counter++) {
            // draw new values from all value functions
            for (Criterion tmpCriterion : bufferedGoal.getCriteria()) {
              LinkedHashMap<String, Boolean> subMap = randomizeMap.get(tmpCriterion.getIdentifier());

              for (Alternative tmpAlternative : bufferedGoal.getAlternatives()) {
                identifier = tmpAlternative.getIdentifier();
                // Cells not randomized or without a value function keep their fixed value across
                // all samples.
                if (subMap != null && Boolean.TRUE.equals(subMap.get(identifier))
                    && tmpCriterion.hasValueFunction(identifier)) {
                  tmpCriterion.setValue(identifier, tmpCriterion.getValueFunction(identifier)
                      .getFunctionValue());
                }

              }
            }

            // The order in which resolved is iterated is taken as the rank order of this sample;
            // position 0 counts as rank 1.
            LinkedHashMap<Alternative, Double> resolved = bufferedGoal.resolve(true, false);
            index = 0;

            // the first resolved value is the reference for relative results
            double resolveFactor = new ArrayList<Double>(resolved.values()).get(0);

            for (Alternative tmpAlternative : resolved.keySet()) {
              identifier = tmpAlternative.getIdentifier();

              // count the rank of this alternative in the current sample
              rankingCounters.get(identifier)[index] += 1;

              // build the input for statistics analysis
              onlineStatisticsInput[rankingOrder.get(identifier)] =
                  resolved.get(tmpAlternative);

              index++;

              indicators.put(identifier, indicators.get(identifier)
                  + resolved.get(tmpAlternative) / resolveFactor);

              // build the pairwise comparison based outranking information
              boolean outranked = false;
              // Walks the same order again; only the columns after the row's own entry are
              // counted.
              for (Alternative tmpAlternativeColumns : resolved.keySet()) {
                String columnIdentifier = tmpAlternativeColumns.getIdentifier();

                // build the outranking matrix by counting every alternative
                // that follows this one in the current result
                // row=this alternative
                if (outranked) {
                  // Row gets +1 for every alternative that comes after it in this sample. With
                  // order A,B,C, A→B, A→C and B→C each grow by one.
                  outrankMatrix.get(identifier).put(columnIdentifier,
                      outrankMatrix.get(identifier).get(columnIdentifier) + 1);
                }

                // Set after the increment, so the diagonal is never counted.
                if (identifier.equals(columnIdentifier)) {
                  outranked = true;
                }
              } // end all alternatives pairwise comparison

            } // end all alternatives

            // feed input for online statistics
            onlineStatistics.put(onlineStatisticsInput);

            for (EvaluationProgressListener epl : ensembleProgressListeners) {
              // Reports the index of the current sample, so the last value sent is ensembleSize-1,
              // not ensembleSize.
              epl.setEvaluationProgress(counter);
              Thread.currentThread();
              Thread.yield();
            }
          }

          // build indicator values
          for (String tmpIdentifier : indicators.keySet()) {
            // Average of the relative values over samples and alternatives. For example, a sum of
            // 2000 with 1000 samples and 4 alternatives gives 0.5.
            indicators.put(tmpIdentifier,
                indicators.get(tmpIdentifier) / ensembleSize / indicators.size());
          }

          for (EvaluationProgressListener epl : ensembleProgressListeners) {
            epl.evaluationComplete();
          }

          // Cleared only on success; if an exception is thrown in the loop, changed stays true and
          // pending stays true.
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
    // An identifier missing from rankingOrder gives null and fails when it is unboxed to an int.
    return onlineStatistics.getMin(rankingOrder.get(_identifier));
  }

  public double getMaximum(String _identifier) {
    return onlineStatistics.getMax(rankingOrder.get(_identifier));
  }

  public double getMean(String _identifier) {
    return onlineStatistics.getMean(rankingOrder.get(_identifier));
  }

  public double getQuantile1(String _identifier) {
    return onlineStatistics.getQuantile(0.25, rankingOrder.get(_identifier));
  }

  public double getQuantile3(String _identifier) {
    return onlineStatistics.getQuantile(0.75, rankingOrder.get(_identifier));
  }

  public double getMedian(String _identifier) {
    return onlineStatistics.getQuantile(0.50, rankingOrder.get(_identifier));
  }

  public double getVariance(String _identifier) {
    return onlineStatistics.getVariance(rankingOrder.get(_identifier));
  }

  public int getEnsembleSize() {
    return ensembleSize;
  }

  public void setEnsembleSize(int _ensembleSize) {
    // Any new size, even an unchanged one, makes the next evaluation run again.
    ensembleSize = _ensembleSize;
    setChanged(true);
  }

  /**
   * Returns an array containing the ranks and its counts.
   *
   * @return an array containing the ranks and its counts
   */
  public double[] getRankingCounters(String _identifier) {
    // Returns the live array; changes made by the caller change the stored counts.
    return rankingCounters.get(_identifier);
  }

  public double[] getRankingWeights() {
    return rankingWeights;
  }

  public ArrayList<String> getRankingOrder() {
    return new ArrayList<String>(rankingOrder.keySet());
  }

  /**
   * Score = the sum of counts times rank weights, so a first place weighs the most. Higher scores
   * are listed first.
   */
  public ArrayList<String> getRanking() {
    LinkedHashMap<String, Double> rankMap = new LinkedHashMap<String, Double>();

    // compute ranking values from counters and weights
    double rankValue;
    for (String tmpIdentifier : getRankingOrder()) {
      rankValue = 0;

      for (int index = 0; index < getRankingCounters(tmpIdentifier).length; index++) {
        rankValue += getRankingCounters(tmpIdentifier)[index] * getRankingWeights()[index];
      }

      rankMap.put(tmpIdentifier, rankValue);
    }

    ArrayList<String> __ranking = new ArrayList<String>();
    String identifier;
    // The loop length comes from the bound goal; if alternatives changed since the last
    // evaluation, null entries can be added once rankMap is empty.
    for (int index = 0; index < goal.getAlternatives().size(); index++) {
      rankValue = Double.NEGATIVE_INFINITY;
      identifier = null;

      // search for highest ranking value
      for (String tmpIdentifier : rankMap.keySet()) {
        // The strict > keeps the earlier alternative in rankingOrder when scores are equal.
        if (rankMap.get(tmpIdentifier) > rankValue) {
          rankValue = rankMap.get(tmpIdentifier);
          identifier = tmpIdentifier;
        }
      }

      // set alternative with that ranking number
      __ranking.add(identifier);

      // remove it from list of rankable alternatives
      rankMap.remove(identifier);
    }

    return __ranking;
  }

  public LinkedHashMap<String, LinkedHashMap<String, Integer>> getOutrankMatrix() {
    // Returns the live map, which the next evaluation clears and fills again.
    return outrankMatrix;
  }

  /**
   * Imports the content of this object from the xml document which is stored inside the specified
   * <code>_masterNode</code>.
   *
   * @param _masterNode
   *          An jdom2 element("ensemble simulation"), this object is to read itself from.
   */
  public void importFromXML(Element _masterNode) {
    try {
      // A missing sampleCounts node keeps the current size; a read failure is only logged.
      if (JaxenUtil.isExisting(_masterNode, "sampleCounts")) {
        // This marks the manager as changed, which forces a new evaluation after loading.
        setEnsembleSize(JaxenUtil.getNodeValueInteger(_masterNode, "sampleCounts"));
      }
    } catch (Exception e) {
      LOG.error("Could not load xml!", e);
    }
  }

  /**
   * Export this object to xml by storing its content to the <code>_masterNode</code>.
   *
   * @param _masterNode
   *          The jdom2 element("ensemble simulation"), this object is to be stored in.
   */
  public void exportToXML(Element _masterNode) {
    JaxenUtil.addNode(_masterNode, "sampleCounts", getEnsembleSize());
  }

  /**
   * Adds a new evaluation progress listener <code>_epl</code> to this <code>EnsembleManager</code>.
   *
   * @param _epl
   *          An evaluation progress listener to add.
   */
  public void addEnsembleProgressListener(EvaluationProgressListener _epl) {
    ensembleProgressListeners.add(_epl);
  }

  /**
   * Removes an evaluation progress listener <code>_epl</code> from this
   * <code>EnsembleManager</code>.
   *
   * @param _epl
   *          An evaluation progress listener to remove.
   */
  public void removeEnsembleProgressListener(EvaluationProgressListener _epl) {
    ensembleProgressListeners.remove(_epl);
  }

  /**
   * Interface specification for evaluation progress listeners.
   *
   */
  public static interface EvaluationProgressListener {

    /**
     * Called when evaluation progress is to be displayed.
     *
     * @param _progress
     *          Progress of evaluation as progress steps.
     */
    void setEvaluationProgress(int _progress);

    /**
     * Called when evaluation was completed.
     */
    void evaluationComplete();
  }
}
