package edu.kit.mcda.core.aggregate;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Weighting;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * In addition to Minimum, the maximum aggregation considers maximum values in a
 * set of elements. A group or single criterion keeps the overall maximum only
 * if it reaches that maximum itself, otherwise it yields zero.
 */
public class Maximum extends AbstractAggregation {

    private static final Logger LOG = LogManager.getLogger();


    /**
     * Initializes a new Maximum aggregation without any attributes.
     */
    public Maximum() {
        preInit();
        init();
        postInit();
    }


    // some methods to ease constructor-call...

    private void preInit() {
    }


    private void init() {
        initDefaults();
    }


    private void postInit() {
    }


    /**
     * Initializes not already initialized objects with default instances.
     */
    private void initDefaults() {
    }


    @Override

    protected double aggregateAll( Alternative _alternative, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        // Starts at zero, so an empty criteria list yields 0 and negative weighted values never
        // replace it; the result is never below 0.
        double __result = 0D;

        for( Criterion tmpCriterion : _criteria ) {
            double value = getWeightedNormalized( _alternative, tmpCriterion, _weighting );
            // Strict comparison keeps the first of equal maxima; only values above the running
            // result replace it.
            if( value > __result ) {
                __result = value;
            }
        }

        return __result;
    }


    @Override

    protected double aggregateGroup( Alternative _alternative, CriterionGroup _group, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        // The overall maximum across all criteria is compared with the maximum inside this group's
        // subtree.
        double __result = aggregateAll( _alternative, _criteria, _weighting );

        // The group keeps the overall maximum only when its own subtree reaches it. Example:
        // overall 0.8, subtree 0.8 gives 0.8; subtree 0.5 gives 0.
        if( __result > recursiveAggregate( _alternative, _group, _criteria, _weighting ) ) {
            __result = 0D;
        }

        return __result;
    }


    /**
     * Walks nested groups first, then direct children; the floor of 0 makes an empty group report
     * 0.
     */
    private double recursiveAggregate( Alternative _alternative, CriterionGroup _group, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        double __result = 0D;

        for( CriterionGroup tmpGroup : _group.getGroups().values() ) {
            double value = recursiveAggregate( _alternative, tmpGroup, _criteria, _weighting );
            if( value > __result ) {
                __result = value;
            }
        }
        for( Criterion tmpCriterion : _group.getChildren().values() ) {
            double value = getWeightedNormalized( _alternative, tmpCriterion, _weighting );
            if( value > __result ) {
                __result = value;
            }
        }

        return __result;
    }


    @Override

    protected double aggregateSingle( Alternative _alternative, Criterion _criterion, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        // A single criterion keeps the overall maximum only when its own weighted value equals or
        // exceeds it, else 0.
        double __result = aggregateAll( _alternative, _criteria, _weighting );

        if( __result > getWeightedNormalized( _alternative, _criterion, _weighting ) ) {
            __result = 0D;
        }

        return __result;
    }

}
