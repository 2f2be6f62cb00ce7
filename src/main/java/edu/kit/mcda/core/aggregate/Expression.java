/*
 * Scores an alternative by evaluating a configurable formula string. For each criterion it binds
 * three variables derived from the criterion's label, then passes the formula and the variable map
 * to Evaluator. The formula defaults to "1" at construction and can be replaced through
 * setExpression or read from XML. On export it is written back under the same param/expression
 * path that importFromXML reads. Only the flat list overload evaluates the formula; the group and
 * single-criterion overloads log a warning and return fixed values.
 */
package edu.kit.mcda.core.aggregate;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Weighting;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.math.Evaluator;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Uses an expression to calculate a result.
 */
public class Expression extends AbstractAggregation {
    private static final Logger log = Logger.getLogger(Expression.class);

    public static final String WEIGHTED_PREFIX = "weighted_";
    public static final String WEIGHT_OF_PREFIX = "weightOf_";

    /**
     * The formula evaluated by aggregate. Variable names in it must match the names
     * fixVariableName produces, used bare or prefixed with WEIGHTED_PREFIX or WEIGHT_OF_PREFIX.
     */
    private String expression;

    /**
     * empty Constructor
     */
    public Expression() {
        // super() runs the base hooks first; Expression's own initDefaults then sets the default
        // formula.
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
        this.expression = "1";
    }

    @Override
    public void importFromXML(final Element _masterNode) {
        // Any failure is logged and swallowed, leaving the current formula unchanged. Without an
        // expression child the formula also stays as it was.
        try {
            Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
            if (JaxenUtil.isExistingNode(parametersNode, "expression")) {
                setExpression(JaxenUtil.getNodeValue(parametersNode, "expression"));
            }
        } catch (Exception e) {
            log.error("Could not load xml!", e);
        }
    }
    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(AbstractAggregation.getNodeTag());
        org.apache.log4j.Logger.getLogger(Expression.class).debug(AbstractAggregation.getNodeTag() + " created");

        JaxenUtil.addNode(__masterNode, "class", this.getClass().getName());
        org.apache.log4j.Logger.getLogger(Expression.class).debug("class" + " with value " + this.getClass().getName() + " added");

        Element parametersNode = JaxenUtil.createNode("param");

        JaxenUtil.addNode(parametersNode, "expression", getExpression());
        org.apache.log4j.Logger.getLogger(Expression.class).debug("expression" + " with value " + getExpression() + " added");

        JaxenUtil.addNode(__masterNode, parametersNode);

        return __masterNode;
    }

    @Override
    protected double aggregate(final Alternative _alternative, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // For a label "Unit Cost" with value 0.5 and weight 0.4, this binds Unit_Cost=0.5,
        // weightOf_Unit_Cost=0.4 and weighted_Unit_Cost=0.2. If two labels fix to the same name,
        // they overwrite each other and the later criterion in the list wins.
        HashMap<String, Double> parameters = new HashMap<String, Double>();

        for (Criterion tmpCriterion : _criteria) {
            String fixedVariableName = fixVariableName(tmpCriterion.getLabel());
            parameters.put(fixedVariableName, tmpCriterion.getNormalizedValue(_alternative.getIdentifier()));
            parameters.put(WEIGHT_OF_PREFIX + fixedVariableName, _weighting.getNormalisedWeight(tmpCriterion.getIdentifier()));
            parameters.put(WEIGHTED_PREFIX + fixedVariableName, _weighting.getNormalisedWeight(tmpCriterion.getIdentifier()) * tmpCriterion.getNormalizedValue(_alternative.getIdentifier()));
        }

        double __result = Evaluator.evaluate(this.expression, parameters);

        return (__result);
    }

    @Override
    protected double aggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        // The formula is not consulted for groups; callers always get the constant 1.0.
        log.warn("Aggregation by expression does not work for groups in general.");
        return 1.0;
    }

    @Override
    protected double aggregate(final Alternative _alternative, final Criterion _criterion, final Weighting _weighting) {
        // The single-criterion case likewise ignores the formula and yields 0.0.
        log.warn("Aggregation by expression does not work for single criteria in general.");
        return 0.0;
    }

    /**
     * Turns a label into a variable name: space, minus, plus, asterisk, backslash and slash become
     * underscores, and period, comma and semicolon are dropped. All other characters pass through.
     * For example, "net-cost / unit" becomes "net_cost___unit". No replacement introduces a
     * character that a later step handles, so the order of the steps does not change the result.
     */
    public static String fixVariableName(final String _variableName) {
        String __fixedVariableName = _variableName;
        __fixedVariableName = __fixedVariableName.replace(" ", "_");
        __fixedVariableName = __fixedVariableName.replace(".", "");
        __fixedVariableName = __fixedVariableName.replace("-", "_");
        __fixedVariableName = __fixedVariableName.replace("+", "_");
        __fixedVariableName = __fixedVariableName.replace("*", "_");
        __fixedVariableName = __fixedVariableName.replace("\\", "_");
        __fixedVariableName = __fixedVariableName.replace("/", "_");
        __fixedVariableName = __fixedVariableName.replace(",", "");
        __fixedVariableName = __fixedVariableName.replace(";", "");
        return __fixedVariableName;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(final String _expression) {
        this.expression = _expression;
    }
}
