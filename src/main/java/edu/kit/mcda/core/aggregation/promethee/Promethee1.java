package edu.kit.mcda.core.aggregation.promethee;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * This class represents the PROMETHEE I method.
 *
 */
public class Promethee1
        extends AbstractPromethee {


    /**
     * Creates a new Instance.
     */
    public Promethee1() {

        preInit();
        init();
        postInit();

    }

    /**
     * Executed <b>before</b> {@link #init()}. Use for initial Promethee 1
     * preparations.
     */
    private void preInit() {
    }

    /**
     * Initialises all fields by calling {@link #initDefaults()}.
     *
     */
    private void init() {
        initDefaults();
    }

    /**
     * Executed <b>after</b> {@link #init()}. Use for final Promethee 1
     * preparations.
     */
    private void postInit() {
    }

    /**
     * Initialises all global variables with default values.
     *
     */
    private void initDefaults() {
    }

    /**
     * Compares two alternatives by their positive and negative flows.
     *
     * @return 1 if a is preferred to b, 0 if both are indifferent, -2 if they
     *         are incomparable, -1 otherwise
     */
    public int getP1Preference(Alternative a, Alternative b) {
        // Checks run in order: a outranks b (1), equal flows (0), conflicting flows (-2,
        // incomparable), else -1, meaning b outranks a. Doubles are compared exactly. E.g. a (0.6,
        // 0.2) against b (0.4, 0.3) gives 1; a (0.6, 0.4) against the same b gives -2.
        if ((getPositiveFlow(a) > getPositiveFlow(b)) && (getNegativeFlow(a) <= getNegativeFlow(b))) {
            return 1;
        }
        if ((getPositiveFlow(a) == getPositiveFlow(b)) && (getNegativeFlow(a) < getNegativeFlow(b))) {
            return 1;
        }
        if ((getPositiveFlow(a) == getPositiveFlow(b)) && (getNegativeFlow(a) == getNegativeFlow(b))) {
            return 0;
        }
        if ((getPositiveFlow(a) > getPositiveFlow(b)) && (getNegativeFlow(a) > getNegativeFlow(b))) {
            return -2;
        }

        if ((getPositiveFlow(a) < getPositiveFlow(b)) && (getNegativeFlow(a) < getNegativeFlow(b))) {
            return -2;
        }
        return -1;
    }

    /**
     * Perform aggregation for entire Goal and *all* its Alternatives. Calls
     * {@link #calculate(Goal)}.
     *
     * @param _goal     goal which's alternatives to aggregate
     * @return net flow values after aggregation for all Alternatives
     */
    @Override
    public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {

        LinkedHashMap<Alternative, Double> __aggregation = new LinkedHashMap<>();
        this.calculate(_goal);

        // Determine the preferable alternatives
        LinkedHashMap<Alternative, Integer> preferableCounters = new LinkedHashMap<>();

        // Runs from 1 to size because getAlternativeByRank is 1-based. Each alternative is entered
        // with 0 before its inner loop, so the increment below always finds an entry.
        for (int i = 1; i < this.getRanking().size() + 1; i++) {
            preferableCounters.put(this.getAlternativeByRank(i), 0);

            for (int j = 1; j < this.getRanking().size() + 1; j++) {
                if (i == j) continue;

                switch (this.getP1Preference(this.getAlternativeByRank(i), this.getAlternativeByRank(j))) {
                    case 1: {
                        // Alternative i is better than Alternative j, increment for first one
                        preferableCounters.put(this.getAlternativeByRank(i), preferableCounters.get(this.getAlternativeByRank(i)) + 1);
                        break;
                    }

                    default: {
                        // no preference, indifference or incomparability

                    }
                }
            }
        }

        // sort descending
        ArrayList<Alternative> preferable = preferableCounters.entrySet().stream()
                .sorted(Map.Entry.comparingByValue(Comparator.reverseOrder()))
                .map(Map.Entry::getKey)
                .collect(Collectors.toCollection(ArrayList::new));

        // Suggestions are taken down the descending count list until the count drops, so every
        // alternative tied for the top count is suggested; counts 3, 3, 1 suggest the first two.
        // The stable sort keeps net-flow rank order among ties.
        this.clearSuggestions();
        for (int index = 0; index < preferable.size(); index++) {

            this.addSuggestion(preferable.get(index));

            if (index + 1 < preferable.size()
                    && preferableCounters.get(preferable.get(index)) > preferableCounters.get(preferable.get(index + 1))) {
                break;
            }
        }


        // Returned values are net flows in goal order, not the outranking counts.
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            __aggregation.put(tmpAlternative, this.getNetFlow(tmpAlternative));
        }


        return __aggregation;
    }
}
