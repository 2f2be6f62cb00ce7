/*
 * Scores an alternative as a weighted sum. Each criterion contributes its normalized value times
 * its normalized weight, and the contributions of a flat list or of a whole group tree are added.
 * The group overload walks nested groups depth-first before the group's own criteria, with no
 * extra factor per group. Import does nothing, and export writes only the class name plus a param
 * element with no children.
 */
package edu.kit.mcda.core.aggregate;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Weighting;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Aggregates all elements in the hierarchical structure using a weighted
 * sum.
 */
public class WeightedSum extends AbstractAggregation {
    private static final Logger log = Logger.getLogger(WeightedSum.class);

    /**
     * empty Constructor
     */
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
        // --- dummy ---
    }

    @Override
    public void importFromXML(final Element _element) {
        // --- dummy ---
    }

    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(AbstractAggregation.getNodeTag());
        org.apache.log4j.Logger.getLogger(WeightedSum.class).debug(AbstractAggregation.getNodeTag() + " created");

        JaxenUtil.addNode(__masterNode, "class", this.getClass().getName());
        org.apache.log4j.Logger.getLogger(WeightedSum.class).debug("class" + " with value " + this.getClass().getName() + " added");

        Element parametersNode = JaxenUtil.createNode("param");
        JaxenUtil.addNode(__masterNode, parametersNode);

        return __masterNode;
    }

    @Override
    protected double aggregate(final Alternative _alternative, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // Starts at 0, so an empty list scores 0.
        double __result = 0;
        for (Criterion tmpCriterion : _criteria) {
            __result += this.aggregate(_alternative, tmpCriterion, _weighting);
        }
        return (__result);
    }

    @Override
    protected double aggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        return recursiveAggregate(_alternative, _group, _criteria, _weighting);
    }

    private double recursiveAggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // Adds the subgroup results, recursively, then the direct criteria. Each nested criterion
        // counts once at its own weight and is not scaled by anything at group level; an empty
        // group yields 0.
        double __result = 0;
        for (CriterionGroup tmpGroup : _group.getGroups().values()) {
            __result += recursiveAggregate(_alternative, tmpGroup, _criteria, _weighting);
        }
        for (Criterion tmpCriterion : _group.getChildren().values()) {
            __result += this.aggregate(_alternative, tmpCriterion, _weighting);
        }
        return (__result);
    }

    @Override
    protected double aggregate(final Alternative _alternative, final Criterion _criterion, final Weighting _weighting) {
        // Example: value 0.5 with weight 0.4 gives 0.2. Adding value 0.8 with weight 0.6, which
        // gives 0.48, makes the list overload return 0.68.
        return _criterion.getNormalizedValue(_alternative.getIdentifier()) * _weighting.getNormalisedWeight(_criterion.getIdentifier());
    }
}
