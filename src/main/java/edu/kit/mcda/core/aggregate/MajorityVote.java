/*
 * Scores an alternative by how many other alternatives it beats on each criterion. Each
 * criterion's share of wins is weighted, and the shares are summed. The flat list and group
 * overloads both funnel into the single-criterion overload. The group overload walks nested groups
 * depth-first before the group's own criteria. Import does nothing, and export writes only the
 * class name plus a param element with no children.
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
 * Majority vote.
 */
public class MajorityVote extends AbstractAggregation {
    private static final Logger log = Logger.getLogger(MajorityVote.class);

    /**
     * empty Constructor
     */
    public MajorityVote() {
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
        org.apache.log4j.Logger.getLogger(MajorityVote.class).debug(AbstractAggregation.getNodeTag() + " created");

        JaxenUtil.addNode(__masterNode, "class", this.getClass().getName());
        org.apache.log4j.Logger.getLogger(MajorityVote.class).debug("class" + " with value " + this.getClass().getName() + " added");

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

    /**
     * Adds the scores of all subgroups, recursively, then those of the group's direct criteria. A
     * group with neither yields 0.
     */
    private double recursiveAggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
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
        // Counts alternatives whose normalized value is strictly lower, so ties add nothing,
        // including the alternative's own entry if it is listed. Example: with four alternatives
        // valued 0.9, 0.5, 0.5 and 0.1, the one at 0.5 beats only 0.1, giving 1/3 times a weight
        // of 0.6, which is 0.2. With a single alternative the divisor is zero, and the
        // floating-point result is NaN.
        double counter = 0.0;

        for (String tmpAlternativeIdentifier : _criterion.getAlternatives()) {
            if (_criterion.getNormalizedValue(_alternative.getIdentifier()) > _criterion.getNormalizedValue(tmpAlternativeIdentifier)) {
                counter++;
            }
        }
        return (counter / (_criterion.getAlternatives().size() - 1)) * _weighting.getNormalisedWeight(_criterion.getIdentifier());
    }

}
