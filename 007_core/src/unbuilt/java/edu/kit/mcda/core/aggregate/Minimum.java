/*
 * Aggregates the weighted, normalized criterion values of one alternative by taking a minimum.
 * aggregateAll finds the smallest value over the whole criteria list. aggregateGroup and
 * aggregateSingle then compare that overall minimum with the minimum of one group subtree or of
 * one criterion. A group or criterion keeps the overall minimum only when it reaches that minimum
 * itself; otherwise it yields zero. recursiveAggregate walks nested groups depth first, taking
 * subgroups before direct child criteria.
 */
package edu.kit.mcda.core.aggregate;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Weighting;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * In addition to Averaging aggregation, minimum chooses the minimum value of
 * all values in a node.
 */
public class Minimum extends AbstractAggregation {

    private static final Logger LOG = LogManager.getLogger();


    /**
     * Initializes a new Minimum aggregation without any attributes.
     */
    public Minimum() {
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
        // Starting at positive infinity lets any first value replace it. With an empty criteria
        // list the method returns positive infinity.
        double __result = Double.POSITIVE_INFINITY;

        for( Criterion tmpCriterion : _criteria ) {
            double value = getWeightedNormalized( _alternative, tmpCriterion, _weighting );
            if( value < __result ) {
                __result = value;
            }
        }

        return __result;
    }


    @Override

    protected double aggregateGroup( Alternative _alternative, CriterionGroup _group, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        double __result = aggregateAll( _alternative, _criteria, _weighting );

        // An overall minimum below the group's minimum means the smallest value lies outside this
        // group, so the group yields zero. Example: 0.2 overall and 0.5 in the group give 0. If
        // the group holds the 0.2 itself, the comparison is false and 0.2 is returned.
        if( __result < recursiveAggregate( _alternative, _group, _criteria, _weighting ) ) {
            __result = 0D;
        }

        return __result;
    }


    private double recursiveAggregate( Alternative _alternative, CriterionGroup _group, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        // A group with no subgroups and no children returns positive infinity. In aggregateGroup
        // any finite overall minimum is below that, so such a group yields zero.
        double __result = Double.POSITIVE_INFINITY;

        for( CriterionGroup tmpGroup : _group.getGroups().values() ) {
            double value = recursiveAggregate( _alternative, tmpGroup, _criteria, _weighting );
            if( value < __result ) {
                __result = value;
            }
        }
        for( Criterion tmpCriterion : _group.getChildren().values() ) {
            double value = getWeightedNormalized( _alternative, tmpCriterion, _weighting );
            if( value < __result ) {
                __result = value;
            }
        }

        return __result;
    }


    @Override

    protected double aggregateSingle( Alternative _alternative, Criterion _criterion, ArrayList<Criterion> _criteria, Weighting _weighting ) {
        double __result = aggregateAll( _alternative, _criteria, _weighting );

        // The same rule applies to a single criterion. With an overall minimum of 0.3, a criterion
        // at 0.3 keeps 0.3 and a criterion at 0.4 gives 0.
        if( __result < getWeightedNormalized( _alternative, _criterion, _weighting ) ) {
            __result = 0D;
        }

        return __result;
    }

}
