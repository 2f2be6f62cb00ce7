/*
 * Scores an alternative multiplicatively. Each criterion contributes its normalized value raised
 * to its normalized weight, and the contributions of a flat list or of a whole group tree are
 * multiplied together. The group overload walks nested groups depth-first before the group's own
 * criteria. Import does nothing, and export writes only the class name plus a param element with
 * no children.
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
 * Aggregates all elements in the hierarchical structure using multiplication.
 */
public class WeightedProduct extends AbstractAggregation {
    private static final Logger log = Logger.getLogger(WeightedProduct.class);

    /**
     * empty Constructor
     */
    public WeightedProduct() {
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
        org.apache.log4j.Logger.getLogger(WeightedProduct.class).debug(AbstractAggregation.getNodeTag() + " created");

        JaxenUtil.addNode(__masterNode, "class", this.getClass().getName());
        org.apache.log4j.Logger.getLogger(WeightedProduct.class).debug("class" + " with value " + this.getClass().getName() + " added");

        Element parametersNode = JaxenUtil.createNode("param");
        JaxenUtil.addNode(__masterNode, parametersNode);

        return __masterNode;
    }

    @Override
    protected double aggregate(final Alternative _alternative, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // Starts at the multiplicative identity, so an empty list yields 1.
        double __result = 1;
        for (Criterion tmpCriterion : _criteria) {
            __result *= this.aggregate(_alternative, tmpCriterion, _weighting);
        }
        return (__result);
    }

    @Override
    protected double aggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        return recursiveAggregate(_alternative, _group, _criteria, _weighting);
    }

    private double recursiveAggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // Multiplies the subgroup results, recursively, then the direct criteria; an empty group
        // yields 1. A single zero-valued criterion with positive weight makes the whole group 0.
        double __result = 1;
        for (CriterionGroup tmpGroup : _group.getGroups().values()) {
            __result *= recursiveAggregate(_alternative, tmpGroup, _criteria, _weighting);
        }
        for (Criterion tmpCriterion : _group.getChildren().values()) {
            __result *= this.aggregate(_alternative, tmpCriterion, _weighting);
        }
        return (__result);
    }

    @Override
    protected double aggregate(final Alternative _alternative, final Criterion _criterion, final Weighting _weighting) {
        // Example: values 0.5 and 0.8, each with weight 0.5, give about 0.707 and 0.894, whose
        // product is about 0.632. Math.pow returns 1 for a zero weight, so such a criterion leaves
        // the product unchanged.
        return Math.pow(_criterion.getNormalizedValue(_alternative.getIdentifier()), _weighting.getNormalisedWeight(_criterion.getIdentifier()));
    }
}
