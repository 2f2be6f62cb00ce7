/*
 * Lays out and draws a criteria hierarchy as a tree for a JUNG viewer: alternatives sit in a top
 * stripe, the goal in the next stripe and criteria tiers below it. createGraph builds the vertex
 * and edge set from the goal's alternatives and groups, then updateNodeLocations gives each node
 * grid coordinates, with columns in leaf units and one row per stripe. transform turns those
 * coordinates into layout pixels using label widths from initialiseRenderParameters, which runs
 * lazily and runs again after a language change. paintBackground draws stripes 100 layout units
 * tall, getLevel maps a screen y back to a stripe, and paintVertex draws each node as a rounded,
 * label-sized box.
 */
package edu.kit.mcda.frames.graph;

import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.transform.shape.GraphicsDecorator;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;

public class TreeViewHandler extends AbstractViewHandler {
  
  private static final Logger log = LogManager.getLogger();
  
  /**
   * Cleared at construction and by updateLanguage; transform and paintBackground redo the
   * measurements below whenever it is false, so widths follow the current language's labels.
   */
  private boolean renderParametersInitialised;
  /**
   * Padding added to every measured label width; paintVertex subtracts it again when centring
   * text, so a box is text width + extraWidth - 10 wide.
   */
  private int extraWidth;
  private int extraHeight;
  /**
   * Widest padded node label, capped at getVertexWidthLimit(); transform uses it as the width of
   * one grid column.
   */
  private int maxNodeWidth;
  private int maxNodeHeight;
  /**
   * Widest padded label per slot: 0 for tier 0, 1 for nodes outside the group tiers, tier + 1 for
   * other tiers. Each entry is capped like maxNodeWidth.
   */
  private int[] maxNodeWidthTier;
  /**
   * Running sum of maxNodeWidthTier: entry i is the total of entries 0..i-1, e.g. widths 60, 80,
   * 50 give offsets 0, 60, 140.
   */
  private int[] nodeOffsetTier;
  
  /**
   * Measurements are not taken here; they are taken on the first transform or paintBackground
   * call.
   */
  public TreeViewHandler(Graph _graph) {
    super(_graph);
    
    /*
     *  Phase I
     * 
     */
    preInit();
    
    /*
     *  Phase II
     * 
     */
    init();
    
    /*
     *  Phase III
     * 
     */
    postInit();
  }
  
  /*
   * 
   * PHASE I INIT
   * 
   */
  
  private void preInit() {
    // Pixels added to each label's text width and font height.
    extraWidth = 20;
    extraHeight = 20;
  }
  
  /*
   * 
   * PHASE II INIT
   * 
   */
  
  private void init() {
    initDefaults();
  }
  
  /*
   * 
   * PHASE III INIT
   * 
   */
  
  private void postInit() {
    
  }
  
  /*
   * Helper Methods for Phase I-III
   * 
   */
  
  private void initDefaults() {
    // Forces the first transform or paintBackground to measure labels.
    renderParametersInitialised = false;
  }
  
  private void initialiseRenderParameters() {
    Graphics2D g2 = (Graphics2D) getGraph().getGraphics();
    maxNodeWidth = 0;
    // One line of the current font plus the vertical padding.
    maxNodeHeight = g2.getFontMetrics().getHeight() + extraHeight;
    // Three extra slots leave room for slot 0, slot 1 and every tier shifted up by one below.
    maxNodeWidthTier = new int[getMaxTier() + 3];
    
    for (GraphNode tmpNode: getGraph().getNodeMap().values()) {
      int tmpNodeWidth = g2.getFontMetrics().stringWidth(tmpNode.getLabel(getGraph().getTranslator().getLanguage())) + extraWidth;
      if (tmpNodeWidth > maxNodeWidth) {
        if (tmpNodeWidth < getVertexWidthLimit())
          maxNodeWidth = tmpNodeWidth;
        else
          maxNodeWidth = getVertexWidthLimit();
      }
      
      // Identifiers outside the group tree give -1 and are sent to slot 1, as is tier getMaxTier()
      // + 1; tier 0 stays at 0 and other tiers shift up one, e.g. with getMaxTier() 3, tiers 1..3
      // land in slots 2..4.
      int tier = getGraph().getGoal().groupsGetTier(tmpNode.getIdentifier());
      if (tier == -1)
        tier = getMaxTier() + 1;
      
      if (tier == 0)
        tier = 0;
      else if (tier == getMaxTier() + 1)
        tier = 1;
      else
        tier++;
      
      // A width at or above the limit stores the limit itself.
      if (tmpNodeWidth > maxNodeWidthTier[tier]) {
        if (tmpNodeWidth < getVertexWidthLimit())
          maxNodeWidthTier[tier] = tmpNodeWidth;
        else
          maxNodeWidthTier[tier] = getVertexWidthLimit();
      }
    }
    
    // Stripe captions also widen the slots they are measured into, so a slot is at least as wide
    // as its caption, up to the cap.
    int tmpNodeWidth = g2.getFontMetrics().stringWidth(getGraph().getTranslator().getTranslation("goal")) + extraWidth;
    if (tmpNodeWidth > maxNodeWidthTier[0]) {
      if (tmpNodeWidth < getVertexWidthLimit())
        maxNodeWidthTier[0] = tmpNodeWidth;
      else
        maxNodeWidthTier[0] = getVertexWidthLimit();
    }
    
    tmpNodeWidth = g2.getFontMetrics().stringWidth(getGraph().getTranslator().getTranslation("alternatives")) + extraWidth;
    if (tmpNodeWidth > maxNodeWidthTier[getMaxTier() + 1]) {
      if (tmpNodeWidth < getVertexWidthLimit())
        maxNodeWidthTier[getMaxTier() + 1] = tmpNodeWidth;
      else
        maxNodeWidthTier[getMaxTier() + 1] = getVertexWidthLimit();
    }
    
    tmpNodeWidth = g2.getFontMetrics().stringWidth(getGraph().getTranslator().getTranslation("general_criteria_tier")) + extraWidth;
    if (tmpNodeWidth > maxNodeWidthTier[getMaxTier()]) {
      if (tmpNodeWidth < getVertexWidthLimit())
        maxNodeWidthTier[getMaxTier()] = tmpNodeWidth;
      else
        maxNodeWidthTier[getMaxTier()] = getVertexWidthLimit();
    }
    
    // The group-tier caption widens every slot from 1 to getMaxTier() - 1.
    tmpNodeWidth = g2.getFontMetrics().stringWidth(getGraph().getTranslator().getTranslation("general_criteria_groups_tier")) + extraWidth;
    for (int tmpTier = 1; tmpTier < getMaxTier(); tmpTier++) {
      if (tmpNodeWidth > maxNodeWidthTier[tmpTier]) {
        if (tmpNodeWidth < getVertexWidthLimit())
          maxNodeWidthTier[tmpTier] = tmpNodeWidth;
        else
          maxNodeWidthTier[tmpTier] = getVertexWidthLimit();
      }
    }
    
    nodeOffsetTier = new int[maxNodeWidthTier.length];
    nodeOffsetTier[0] = 0;
    
    for (int tier = 1; tier < maxNodeWidthTier.length; tier++)
      nodeOffsetTier[tier] = nodeOffsetTier[tier - 1] + maxNodeWidthTier[tier - 1];
    
    renderParametersInitialised = true;
  }
  
  @Override
  public void updateLanguage() {
    super.updateLanguage();
    // Label text changes with the language, so widths are measured again on next use.
    renderParametersInitialised = false;
  }
  
  @Override
  public SparseGraph<GraphNode, GraphEdge> createGraph() {
    // Every node becomes a vertex, even one no edge reaches.
    SparseGraph<GraphNode, GraphEdge> __graph = new SparseGraph<GraphNode, GraphEdge>();
    
    for (GraphNode tmpNode: getNodeMap().values())
      __graph.addVertex(tmpNode);
    
    // Each alternative hangs off the group root, weighted by the goal's resolved value for it.
    for (Alternative tmpAlternative: getGraph().getGoal().getAlternatives()) {
      GraphEdge edge = new GraphEdge(getGoal().resolve(tmpAlternative));
      __graph.addEdge(edge, getNodeMap().get(getGoal().getGroupsRoot().getIdentifier()), getNodeMap().get(tmpAlternative.getIdentifier()));
    }
    
    // Child groups and criteria hang off their parent, weighted by the parent's normalised weight
    // for that child.
    for (CriterionGroup tmpParent: getGoal().groupsGetGroups()) {
      for (CriterionGroup tmpGroup: tmpParent.getGroups().values()) {
        GraphEdge edge = new GraphEdge(tmpParent.getNormalisedWeight(tmpGroup.getIdentifier()));
        __graph.addEdge(edge, getNodeMap().get(tmpParent.getIdentifier()), getNodeMap().get(tmpGroup.getIdentifier()));
      }
      
      for (Criterion tmpCriterion: tmpParent.getChildren().values()) {
        GraphEdge edge = new GraphEdge(tmpParent.getNormalisedWeight(tmpCriterion.getIdentifier()));
        __graph.addEdge(edge, getNodeMap().get(tmpParent.getIdentifier()), getNodeMap().get(tmpCriterion.getIdentifier()));
      }
    }
    
    // Positions are stored on the GraphNode objects, where transform reads them.
    updateNodeLocations();
    
    return __graph;
  }
  
  private void updateNodeLocations() {
    // Calculate the width of the entire tree
    double treeWidth = getGoal().getCriteria().size();
    // A group with no subgroups and no criteria still takes a column of its own.
    for (CriterionGroup tmpGroup: getGoal().groupsGetGroups()) {
      if (!tmpGroup.hasChildren() && !tmpGroup.hasGroups())
        treeWidth++;
    }
    
    // The wider of the two rows starts at x 0 and the narrower is centred over it, e.g. 6
    // alternatives against a tree width of 4 shift the tree right by 1.
    if (getGoal().getAlternatives().size() > treeWidth) {
      // Place alternatives starting at the left edge
      double globalOffsetX = 0.0;
      double localOffsetX = 0.0;
      for (Alternative tmpAlternative: getGoal().getAlternatives()) {
        double tmpWidth = 1.0;
        
        GraphNode node = getNodeMap().get(tmpAlternative.getIdentifier());
        // tmpWidth is 1, so the centring term is 0 and alternatives take consecutive columns 0, 1,
        // 2 and so on.
        node.setX(globalOffsetX + localOffsetX + ((tmpWidth - 1.0) / 2.0));
        node.setY(0.0);
        
        localOffsetX += tmpWidth;
      }
      
      // Then calculate relative offsets of upper layers by centring the criteria tree below the alternatives
      updateNodeLocationsRecursive(getGoal().getGroupsRoot(), (getGoal().getAlternatives().size() - treeWidth) / 2.0, 1.0);
    } else {
      // Calculate base x-offset of alternatives so the alternatives are located above the center of the tree
      double globalOffsetX = (treeWidth - getGoal().getAlternatives().size()) / 2.0;
      // E.g. tree width 4 and 2 alternatives give an offset of 1, placing the alternatives at x 1
      // and 2.
      double localOffsetX = 0.0;
      for (Alternative tmpAlternative: getGoal().getAlternatives()) {
        double tmpWidth = 1.0;
        
        GraphNode node = getNodeMap().get(tmpAlternative.getIdentifier());
        node.setX(globalOffsetX + localOffsetX + ((tmpWidth - 1.0) / 2.0));
        node.setY(0.0);
        
        localOffsetX += tmpWidth;
      }
      
      updateNodeLocationsRecursive(getGoal().getGroupsRoot(), 0.0, 1.0);
    }
    
    // The root sits over the middle of the wider row at y 1, e.g. (4 - 1) / 2 = 1.5, between
    // alternatives at 1 and 2.
    GraphNode node = getNodeMap().get(getGoal().getGroupsRoot().getIdentifier());
    node.setX((Math.max(treeWidth, getGoal().getAlternatives().size()) - 1.0) / 2.0);
    node.setY(1.0);
  }
  
  /**
   * Places every descendant of _group one row below its parent and returns the subtree's width in
   * columns; _group itself is placed by the caller.
   */
  private double updateNodeLocationsRecursive(CriterionGroup _group, double _globalOffsetX, double _globalOffsetY) {
    double __localWidth;
    
    // An empty group still counts one column, so its parent leaves room for it.
    if (!_group.hasGroups() && !_group.hasChildren())
      __localWidth = 1.0;
    else
      __localWidth = 0.0;
    
    for (CriterionGroup tmpGroup: _group.getGroups().values()) {
      // Each subgroup is placed after its own subtree and centred over it, e.g. 3 criteria at
      // columns 0..2 put their group at 0 + (3 - 1) / 2 = 1.
      double tmpWidth = updateNodeLocationsRecursive(tmpGroup, _globalOffsetX + __localWidth, _globalOffsetY + 1.0);
      
      GraphNode node = getNodeMap().get(tmpGroup.getIdentifier());
      node.setX(_globalOffsetX + __localWidth + ((tmpWidth - 1.0) / 2.0));
      node.setY(_globalOffsetY + 1.0);
      
      __localWidth += tmpWidth;
    }
    
    // Criteria follow all subgroups, one column each.
    for (Criterion tmpCriterion: _group.getChildren().values()) {
      double tmpWidth = 1.0;
      
      GraphNode node = getNodeMap().get(tmpCriterion.getIdentifier());
      node.setX(_globalOffsetX + __localWidth + ((tmpWidth - 1.0) / 2.0));
      node.setY(_globalOffsetY + 1.0);
      
      __localWidth += tmpWidth;
    }
    
    return __localWidth;
  }
  
  @Override
  public int getLevel(double _x, double _y) {
    // Builds view-after-layout so layout y 100 and 200, the stripe boundaries, can be compared
    // with the screen y.
    AffineTransform layoutTransform = getViewer().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform();
    AffineTransform viewTransform = getViewer().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).getTransform();
    AffineTransform restoringTransform = new AffineTransform();
    restoringTransform.concatenate(viewTransform);
    restoringTransform.concatenate(layoutTransform);
    
    int __level;
    Point2D location = new Point2D.Double(0, 100);
    restoringTransform.transform(location, location);
    
    // Above 100 is the alternatives stripe (1), 100 to 200 the goal stripe (0), anything lower the
    // criteria (2).
    if (_y < location.getY()) {
      __level = 1;
    } else {
      location = new Point2D.Double(0, 200);
      restoringTransform.transform(location, location);
      
      if (_y < location.getY())
        __level = 0;
      else
        __level = 2;
    }
    
    return __level;
  }

  @Override
  public void paintVertex(RenderContext<GraphNode, GraphEdge> _context, Layout<GraphNode, GraphEdge> _layout, GraphNode _node) {
    // Only the layout transform is applied to the centre here.
    AffineTransform viewTransform = _context.getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform();
    Point2D vertexCenter = _layout.transform(_node);
    viewTransform.transform(vertexCenter, vertexCenter);
    
    GraphicsDecorator decorator = _context.getGraphicsContext();
    Graphics2D g2 = decorator.getDelegate();
    
    // Get basic label
    String labelText = _node.getLabel(getGraph().getTranslator().getLanguage());
    
    // Shorten it so it does not exceed maximum vertex width
    int width = g2.getFontMetrics().stringWidth(labelText) + extraWidth;
    // Cuts the label at the first prefix whose width plus "..." and padding reaches the limit;
    // width then holds that padded width.
    if (width > getVertexWidthLimit()) {
      int shortenedSuffixWidth = g2.getFontMetrics().stringWidth("...");
      
      for (int index = 1; index < labelText.length(); index++) {
        width = g2.getFontMetrics().stringWidth(labelText.substring(0, index)) + extraWidth + shortenedSuffixWidth;
        
        if (width >= getVertexWidthLimit()) {
          labelText = labelText.substring(0, index) + "...";
          break;
        }
      }
    }
    
    int height = g2.getFontMetrics().getAscent() + g2.getFontMetrics().getDescent();
    // Lowers the baseline by half the ascent so the text sits roughly centred on the vertex.
    int heightOffset = g2.getFontMetrics().getAscent() / 2;
    
    // Determine background colour
    Color background;
    // Each kind of node uses its own dye only when that kind's custom-colour flag is set.
    if (_node.isGroup()) {
      if (_node.isRoot()) {
        if (getGraph().isGoalCustomColor())
          background = _node.getDye();
        else
          background = Constants.COLOR_NODE_GOAL;
      } else {
        if (getGraph().isGroupsCustomColors())
          background = _node.getDye();
        else
          background = Constants.COLOR_NODE_GROUP;
      }
    } else if (_node.isCriterion()) {
      if (getGraph().isCriteriaCustomColors())
        background = _node.getDye();
      else
        background = Constants.COLOR_NODE_CRITERION;
    } else {
      if (getGraph().isAlternativesCustomColors())
        background = _node.getDye();
      else
        background = Constants.COLOR_NODE_ALTERNATIVE;
    }
    
    // Determine foreground colour
    Color foreground;
    // Dark text on bright backgrounds and white on dark ones keeps labels readable.
    if (ColorUtilities.getBrightness(background) > 0.5f)
      foreground = Color.BLACK;
    else
      foreground = Color.WHITE;
    
    // Draw node
    RoundRectangle2D nodeShape = new RoundRectangle2D.Double(vertexCenter.getX() - ((width - extraWidth) / 2.0) - 5,
        vertexCenter.getY() - 5 - (height / 2.0), width - 10, height + 10, 10, 10);
    // E.g. text 100 wide gives width 120 and a box from x - 55 to x + 55 around text from x - 50
    // to x + 50, with 5 pixels of margin top and bottom.
    g2.setColor(background);
    g2.fill(nodeShape);
    g2.setColor(Color.DARK_GRAY);
    g2.draw(nodeShape);
    g2.setColor(foreground);
    
    // Draw label for node
    g2.drawString(labelText, (int) vertexCenter.getX() - ((width - extraWidth) / 2), (int) vertexCenter.getY() + heightOffset);
    
    // Save shape to node
    _node.setShape(nodeShape);
  }
  
  @Override
  public Point2D transform(GraphNode _node) {
    // Column width depends on measured labels, so they are measured before the first position is
    // returned.
    if (!renderParametersInitialised)
      initialiseRenderParameters();
    
    double offset;
    offset = _node.getY();
    
    // Columns are maxNodeWidth wide and rows 100 tall, centred in their cell, e.g. width 120, node
    // (1.5, 2) gives (240, 250).
    Point2D __location = new Point2D.Double(_node.getX() * maxNodeWidth + (maxNodeWidth / 2.0), offset * 100 + 50);
    
    return __location;
  }
  
  @Override
  public boolean useTransform() {
    return false;
  }
  
  @Override
  public void paint(Graphics _g) {
    Graphics2D g2 = (Graphics2D) _g;
    // paintBackground applies the combined transform to _g2 for its captions, so the caller's
    // transform is put back afterwards.
    AffineTransform originalTransform = g2.getTransform();
    
    AffineTransform layoutTransform = getViewer().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform();
    AffineTransform viewTransform = getViewer().getRenderContext().getMultiLayerTransformer().getTransformer(Layer.VIEW).getTransform();
    AffineTransform restoringTransform = new AffineTransform();
    restoringTransform.concatenate(viewTransform);
    restoringTransform.concatenate(layoutTransform);
    
    paintBackground(g2, restoringTransform);
    
    g2.setTransform(originalTransform);
  }
  
  public void paintBackground(Graphics2D _g2, AffineTransform _restoringTransform) {
    FontMetrics fontMetrics = _g2.getFontMetrics();
    int width = getViewer().getWidth();
    int height = getViewer().getHeight();
    
    if(!renderParametersInitialised)
      initialiseRenderParameters();
    
    // Stripe heights are scaled by the vertical factor only.
    double scaleY = _restoringTransform.getScaleY();
    
    int stripeIndex;
    int stripeOffset;
    Point upperLeftPoint;
    String label;
    
    // Draw background
    _g2.setPaint(Constants.COLOR_STRIPE_BACKGROUND);
    // Covers the whole viewer before stripes are laid on top.
    _g2.fillRect(0, 0, width, height);
    
    // Draw stripes
    stripeIndex = 0;
    stripeOffset = stripeIndex * 100;
    upperLeftPoint = new Point(0, stripeOffset);
    _restoringTransform.transform(upperLeftPoint, upperLeftPoint);
    _g2.setPaint(Constants.COLOR_STRIPE_ALTERNATIVES);
    // Stripe 0 spans layout y 0 to 100, matching row 0 in transform.
    _g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * 100));
    
    stripeIndex = 1;
    stripeOffset = stripeIndex * 100;
    upperLeftPoint = new Point(0, stripeOffset);
    _restoringTransform.transform(upperLeftPoint, upperLeftPoint);
    _g2.setPaint(Constants.COLOR_STRIPE_GOAL);
    _g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * 100));
    
    stripeIndex = 2;
    stripeOffset = stripeIndex * 100;
    upperLeftPoint = new Point(0, stripeOffset);
    _restoringTransform.transform(upperLeftPoint, upperLeftPoint);
    _g2.setPaint(Constants.COLOR_STRIPE_CRITERIA);
    // The criteria stripe starts at layout y 200 and is getMaxTier() stripes tall.
    _g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * getMaxTier() * 100));
    
    // Draw tier dividing line
    upperLeftPoint = new Point(0, 0);
    // A vertical line marks layout x 0, the left edge of column 0, with captions to its left.
    _restoringTransform.transform(upperLeftPoint, upperLeftPoint);
    _g2.setPaint(Color.LIGHT_GRAY);
    _g2.drawLine(upperLeftPoint.x, 0, upperLeftPoint.x, height);
    
    // Draw stripe dividing lines
    for (stripeIndex = 0; stripeIndex <= getMaxTier() + 2; stripeIndex++) {
      // Lines at each multiple of 100, from the top of stripe 0 down to the bottom of the last
      // tier.
      stripeOffset = stripeIndex * 100;
      upperLeftPoint = new Point(0, stripeOffset);
      _restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      
      _g2.setPaint(Color.LIGHT_GRAY);
      _g2.drawLine(0, upperLeftPoint.y, width, upperLeftPoint.y);
    }
    
    // Draw stripe labels
    _g2.transform(_restoringTransform);
    
    // Captions are now drawn in layout units: each ends 10 units left of x 0, halfway down its
    // stripe.
    stripeIndex = 0;
    stripeOffset = (int) ((stripeIndex + 0.5) * 100);
    label = getGraph().getTranslator().getTranslation("alternatives");
    upperLeftPoint = new Point(0 - fontMetrics.stringWidth(label) - 10, stripeOffset + (fontMetrics.getHeight() / 2));
    _g2.setPaint(Color.DARK_GRAY);
    _g2.drawString(label, upperLeftPoint.x, upperLeftPoint.y);
    
    stripeIndex = 1;
    stripeOffset = (int) ((stripeIndex + 0.5) * 100);
    label = getGraph().getTranslator().getTranslation("goal");
    upperLeftPoint = new Point(0 - fontMetrics.stringWidth(label) - 10, stripeOffset + (fontMetrics.getHeight() / 2));
    _g2.setPaint(Color.DARK_GRAY);
    _g2.drawString(label, upperLeftPoint.x, upperLeftPoint.y);
    
    stripeIndex = 2;
    // Tier captions are numbered from 1, one per criteria stripe.
    for (int tierCounter = 0; tierCounter < getMaxTier(); tierCounter++) {
      stripeOffset = (int) ((stripeIndex + 0.5) * 100);
      label = getGraph().getTranslator().getTranslation("general_criteria_tier") + " " + (tierCounter + 1);
      upperLeftPoint = new Point(0 - fontMetrics.stringWidth(label) - 10, stripeOffset + (fontMetrics.getHeight() / 2));
      _g2.setPaint(Color.DARK_GRAY);
      _g2.drawString(label, upperLeftPoint.x, upperLeftPoint.y);
      
      stripeIndex++;
    }
  }
  
}
