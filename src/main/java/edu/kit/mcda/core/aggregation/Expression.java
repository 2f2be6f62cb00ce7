/*
 * Scores each alternative of a goal by evaluating a configurable formula string with Evaluator.
 * For each alternative it binds four variables per criterion: the raw value, the normalized value,
 * the normalised weight and their product. Each variable's name is the criterion label cleaned by
 * fixVariableName, with or without one of the three prefixes. The formula is stored in a
 * param/expression child of the aggregator node, so exportToXML and importFromXML round-trip it.
 */
package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.Evaluator;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * The Class Expression.
 */
public class Expression extends AbstractAggregation
{

  private static final Logger LOG                  = LogManager.getLogger();

  /** The Constant NORMALIZED_PREFIX. */
  static public final String  NORMALIZED_PREFIX   = "normalized_";

  /** The Constant WEIGHTED_PREFIX. */
  static public final String  WEIGHTED_PREFIX     = "weighted_";

  /** The Constant WEIGHT_OF_PREFIX. */
  static public final String  WEIGHT_OF_PREFIX    = "weightOf_";

  /**
   * Formula handed to Evaluator. It starts as "1", which refers to no criterion variable.
   */
  private String              expression;

  /**
   * Instantiates a new expression.
   */
  public Expression() {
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

    expression = "1";
  }

  /**
   * Import from XML.
   *
   * @param _masterNode
   *          the master node
   */
  @SuppressWarnings("hiding")
  @Override
  public void importFromXML(Element _masterNode) {
    Element             parametersNode;

    super.importFromXML(_masterNode);

    parametersNode = JaxenUtil.getNode(_masterNode, "param");
    // When the param node has no expression child, the current formula (the default or an earlier
    // one) is kept.
    if (JaxenUtil.isExistingNode(parametersNode, "expression"))
      setExpression(JaxenUtil.getNodeValue(parametersNode, "expression"));
  }

  /**
   * Export to XML.
   *
   * @return created element
   */
  @Override
  public Element exportToXML() {
    Element __masterNode;
    Element parametersNode;

    __masterNode = super.exportToXML();

    // The formula goes into its own param child under the node built by the superclass, which
    // already carries the class attribute; importFromXML reads this same path back.
    parametersNode = JaxenUtil.createNode("param");
    JaxenUtil.addNode(parametersNode, "expression", getExpression());
    LOG.debug("expression with value " + getExpression() + " added");
    JaxenUtil.addNode(__masterNode, parametersNode);

    return __masterNode;
  }

  /**
   * Returns the expression.
   *
   * @return the expression
   */
  public String getExpression() {
    return expression;
  }

  /**
   * Sets the expression.
   *
   * @param _expression
   *          the new expression
   */
  public void setExpression(String _expression) {
    this.expression = _expression;
  }

  /**
   * Fix variable name.
   *
   * @param _variableName
   *          the variable name
   * @return the string
   */
  static public String fixVariableName(String _variableName) {
    // Turns a label into a variable name by replacing space, minus, plus, star, backslash and
    // slash with an underscore and dropping dots, commas and semicolons. For example "Cost per
    // m.2" becomes "Cost_per_m.2" and then "Cost_per_m2". Labels that differ only in these
    // characters map to the same name.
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

  /**
   * Do aggregate all.
   *
   * @param _goal
   *          the goal
   * @return the linked hash map
   */
  @Override
  public LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal) {
    LinkedHashMap<Alternative, Double> __aggregation;

    __aggregation = new LinkedHashMap<Alternative, Double>();

    // for all alternatives
    for (Alternative tmpAlternative : _goal.getAlternatives()) {

      // A new map is built for each alternative, so no values carry over from the previous one. If
      // two criteria share a cleaned name, the one later in getCriteria order supplies the values.
      HashMap<String, Double> parameters = new HashMap<String, Double>();

      for (Criterion tmpCriterion : _goal.getCriteria()) {
        String fixedVariableName = fixVariableName(tmpCriterion.getLabel());
        parameters.put(fixedVariableName, tmpCriterion.getValue(tmpAlternative.getIdentifier()));
        parameters.put(NORMALIZED_PREFIX + fixedVariableName, tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()));
        // The weight depends only on the criterion, so it is the same for every alternative.
        parameters.put(WEIGHT_OF_PREFIX + fixedVariableName, _goal.getNormalisedWeight(tmpCriterion));
        // Holds the weight times the normalized value; for example, weight 0.25 and normalized
        // value 0.8 give 0.2.
        parameters.put(WEIGHTED_PREFIX + fixedVariableName,
            _goal.getNormalisedWeight(tmpCriterion) * tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()));
      }
      double value;
      value = Evaluator.evaluate(expression, parameters);

      // set value
      __aggregation.put(tmpAlternative, value);
    }

    return __aggregation;
  }
}
