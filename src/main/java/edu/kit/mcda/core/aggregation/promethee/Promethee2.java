package edu.kit.mcda.core.aggregation.promethee;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;

import java.util.LinkedHashMap;

/**
 * This class represents the PROMETHEE II method.
 *
 */
public class Promethee2
        extends AbstractPromethee {


    /**
     * Creates a new instance.
     */
    public Promethee2() {

        preInit();
        init();
        postInit();

    }

    /**
     * Executed <b>before</b> {@link #init()}. Use for initial Promethee 2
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
     * Executed <b>after</b> {@link #init()}. Use for final Promethee 2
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
     * Perform aggregation for entire Goal and *all* its Alternatives. Calls
     * {@link #calculate(Goal)}.
     *
     * @param _goal     goal which's alternatives to aggregate
     * @return net flow values after aggregation for all Alternatives
     */
    @Override
    public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
        // LinkedHashMap keeps the goal's alternative order in the result.
        LinkedHashMap<Alternative, Double> __aggregation = new LinkedHashMap<>();

        // The full ranking by net flow stays available through getRanking(); this method only
        // returns the flows.
        this.calculate(_goal);

        for (Alternative tmpAlternative : _goal.getAlternatives())
            __aggregation.put(tmpAlternative, this.getNetFlow(tmpAlternative));

        return __aggregation;
    }

}
