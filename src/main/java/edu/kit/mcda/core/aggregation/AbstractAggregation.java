package edu.kit.mcda.core.aggregation;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * The Class AbstractAggregation.
 */
public abstract class AbstractAggregation
{

  private static final Logger LOG = LogManager.getLogger();
  private ArrayList<Alternative>   suggestions;

  /**
   * Instantiates a new aggregation.
   */
  public AbstractAggregation() {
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
    suggestions = new ArrayList<Alternative>();
  }

  /**
   * Gets the node tag.
   *
   * @return the node tag
   */
  static public String getNodeTag() {
    return "aggregator";
  }

  /**
   * Import from XML.
   *
   * @param _element
   *          the element
   */
  public void importFromXML(Element _element) {

  }

  /**
   * Export to XML.
   *
   * @return created element
   */
  public Element exportToXML() {
    Element __masterNode;

    // The node tag is static, so subclasses all export under the same tag; only the class
    // attribute tells them apart.
    __masterNode = JaxenUtil.createNode(getNodeTag());

    LOG.debug(getNodeTag() + " created");
    // The fully qualified class name is written so the concrete aggregation type can be identified
    // when the XML is read back.
    JaxenUtil.addAttribute(__masterNode, "class", getClass().getName());
    LOG.debug("class with value " + getClass().getName() + " added");

    return __masterNode;
  }

  /**
   * Returns all suggestions for the {@link Alternative} that is picked by the aggregator.
   *
   * @return a copy of the suggestion list
   */

  public ArrayList<Alternative> getSuggestions() {
    // Returns a copy; subclasses change the list only through the protected add, remove and clear
    // methods.
    return new ArrayList<Alternative>(suggestions);
  }

  /**
   * Adds a suggestion.
   *
   * @param _alternative
   *          is added to the suggestion list
   */
  protected void addSuggestion(Alternative _alternative) {
    suggestions.add(_alternative);
  }

  /**
   * Removes a suggestion.
   *
   * @param _alternative
   *          is removed from the suggestion list
   */
  protected void removeSuggestion(Alternative _alternative) {
    suggestions.remove(_alternative);
  }

  /**
   * Clears the suggestion list.
   */
  protected void clearSuggestions() {
    suggestions.clear();
  }

  /**
   * Do aggregate all.
   *
   * @param _goal
   *          the goal
   * @return the linked hash map
   */
  public abstract LinkedHashMap<Alternative, Double> doAggregateAll(Goal _goal);

  /**
   * Checks if is type.
   *
   * @param _aggregatorClass
   *          the aggregator class
   * @return true, if is type
   */
  public boolean isType(Class<? extends AbstractAggregation> _aggregatorClass) {
    return this.getClass().equals(_aggregatorClass);
  }

  /**
   * Gets the max tier.
   *
   * @return the max tier
   */
  public int getMaxTier() {
    // Never negative: with no aggregations, which is the default here, the maximum tier is 0.
    return Math.max(0, this.getAggregations().size() - 1);
  }

  /**
   * Gets the aggregations.
   *
   * @return the aggregations
   */
  public ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>> getAggregations() {
    // Returns a fresh empty list by default; subclasses that keep tiered results override this.
    return new ArrayList<LinkedHashMap<String, LinkedHashMap<String, Double>>>();
  }

}
