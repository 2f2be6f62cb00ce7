package edu.kit.mcda.frames.graph;

import edu.kit.mcda.core.AdditionalInformation;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A {@link GraphNode} represents the vertex of the graph structure. It holds
 * also a link to its referencing model object.
 */
public class GraphNode {
  
  /** This objects logger */
  private static final Logger log = LogManager.getLogger();
  

  /**
   * The additional information about this node.
   * It contains auxiliary meta information.
   */
  private AdditionalInformation information;

  private Graph graph;
  
  
  //display parameters idx view
  private double y;       //coordinate (center)
  private double x;
  private Shape shape;    //shape for vertex
  
  /**
   * Constructor for a {@link GraphNode} with an associated
   * {@link AdditionalInformation}.
   * @param _graph the graphical representation of the goal structure to get
   *               data and metadata like language and a view object
   * @param _information the identifier for this node and also a link
   *                     for alternatives to the specific object
   */
  public GraphNode(Graph _graph,
                   AdditionalInformation _information) {
    // Every label and description call goes through graph's translator, so graph must not be null.
    graph = _graph;
    information = _information;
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
    // An empty Rectangle is the default shape until a renderer sets a real one.
    shape = new Rectangle();
  }
  
  /*
   * node data concerning the goal structure
   */
  //===========================================================================

  /**
   * Gets the additional information for the contained model node.
   */
  public AdditionalInformation getAdditionalInformation() {
    return information;
  }
  
  /**
   * Sets the additional information for the contained node.
   */
  public void setAdditionalInformation(AdditionalInformation _information) {
    information = _information;
  }
  
  /**
   * Gets the unique identifier for this node (a group, a criterion or an
   * alternative).
   */
  public String getIdentifier() {
    // Throws a NullPointerException if the additional information was never set.
    return information.getIdentifier();
  }
  
  /**
   * Convenient method to get the label in current language for this node.
   * This could be a group, a criterion or an alternative.
   */
  public String getLabel() {
    // Uses the translator's current language at the time of the call, so the result follows
    // language switches.
    return getLabel(graph.getTranslator().getLanguage());
  }
  
  
  /**
   * Gets the label of the groups/criteria/alternative in the give language.
   * @param _language the designated language for label
   */
  public String getLabel(String _language) {
    return information.getLabel(_language);
  }
  
  
  /**
   * Convenient method to set the label of current language for this group,
   * criterion or alternative.
   */
  public void setLabel(String _label) {
    // Writes only the label for the current language; other languages stay unchanged.
    setLabel(graph.getTranslator().getLanguage(), _label);
  }
  
  
  /**
   * Sets the label in the designated language.
   * @param _label the label for groups/criteria/alternatives
   */
  public void setLabel(String _language,
                       String _label) {
    information.setLabel(_language, _label);
  }

  /**
   * Convenient method to get the description of current language for this node.
   * This could be a group, a criterion or an alternative.
   */
  public String getDescription() {
    return getDescription(graph.getTranslator().getLanguage());
  }
  
  
  /**
   * Gets the description of the groups/criteria/alternative in the give language.
   * @param _language the designated language for description
   */
  public String getDescription(String _language) {
    return information.getDescription(_language);
  }
  
  
  /**
   * Convenient method to set the description of current language for this group,
   * criterion or alternative.
   */
  public void setDescription(String _description) {
    setDescription(graph.getTranslator().getLanguage(), _description);
  }
  
  
  /**
   * Sets the description in the designated language.
   * @param _description the description for groups/criteria/alternatives
   */
  public void setDescription(String _language,
                             String _description) {
    information.setDescription(_language, _description);
  }

  /*
   * Elements from Additional Information
   */
  //==========================================================================================
  
  /**
   * Gets the dye color. If this color was set, this element is used.
   * @return the dye color
   */
  public Color getDye() {
    return information.getDye();
  }

  /**
   * Sets the dye color of this node.
   * @param _dye the color
   */
  public void setDye(Color _dye) {
    information.setDye(_dye);
  }
  
  
  /*
   * implementation of criteria classification
   */
  //=======================================================================

  /**
   * Check whether this node is a root group.
   */
  public boolean isRoot() {
    boolean root;
    // Only groups are looked up in the goal; criteria and alternatives are never root.
    if (isGroup())
      root = graph.getGoal().groupsGetGroup(getIdentifier()).isRoot();
    else
      root = false;
    return root;
  }
  
  /**
   * Checks if this node is a group
   * @return true, if this node is group
   */
  public boolean isGroup() {
    return graph.getGoal().groupsIsGroup(information.getIdentifier());
  }

  /**
   * Checks if this node is a criterion
   * @return true, if this node is criterion
   */
  public boolean isCriterion() {
    return graph.getGoal().groupsIsCriterion(information.getIdentifier());
  }
  
  /**
   * Checks if this node is an alternative (neither group nor criterion)
   * @return true, if this node is an alternative
   */
  public boolean isAlternative() {
    // Anything the goal does not know as a group or criterion counts as an alternative, including
    // unknown identifiers.
    return !isGroup() && !isCriterion();
  }
  
  
  /*
   * Vertex draw parameters
   */
  //==========================================================================================
  
  /**
   * Gets the y-coordinate for this node.
   * @return the y-coordinate
   */
  public double getY() {
    // The y coordinate is the centre of the vertex, not its top edge.
    return y;
  }

  /**
   * Sets the y-coordinate for this node.
   * @param _y the y-coordinate
   */
  public void setY(double _y) {
    y = _y;
  }

  /**
   * Gets the x-coordinate for this node.
   * @return the x-coordinate
   */
  public double getX() {
    return x;
  }

  /**
   * Sets the x-coordinate for this node.
   * @param _x the x coordinate
   */
  public void setX(double _x) {
    x = _x;
  }
  
  /**
   * Gets the shape (for x and y coordinate counting).
   * @return the shape of the node
   */
  public Shape getShape() {
    return shape;
  }

  /**
   * Sets the shape (for x and y coordinate counting).
   * @param _shape the shape of the node
   */
  public void setShape(Shape _shape) {
    shape = _shape;
  }


}
