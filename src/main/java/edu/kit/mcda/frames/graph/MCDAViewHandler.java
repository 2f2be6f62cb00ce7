/*
 * Lays out and draws an MCDA hierarchy as a layered JUNG graph, with alternatives in grid row 0,
 * criteria in row 1 and criterion groups in row maxTier+1 minus their tier. createGraph builds a
 * SparseGraph from the node map and the goal. It adds group-to-subgroup and group-to-criterion
 * edges weighted by normalised weights, and criterion-to-alternative edges weighted by criterion
 * values, then gives every node grid coordinates. transform turns grid coordinates into layout
 * pixels (100-pixel rows, maxNodeWidth-wide columns) and swaps the axes when horizontal.
 * paintVertex draws each node, and paint draws the row stripes and titles behind them. Label-based
 * sizes are measured lazily from the graph's font metrics and measured again after a language
 * change.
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
import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;

/**
 * Special view handler for MCDA graphs.
 * 
 */
public class MCDAViewHandler extends AbstractViewHandler
{
  /**
   * Class-wide log4j logger, named after this class by LogManager.getLogger().
   */
  private static final Logger log = LogManager.getLogger();

  /**
   * Layout and rendering parameters.
   */
  private boolean renderParametersInitialised;
  /**
   * Orientation flag. When true, grid rows become screen columns in transform, getLevel and
   * paintBackground, and updateNodeLocations halves the x coordinates.
   */
  private boolean horizontal;
  /**
   * Pixels added to each measured label width. paintVertex relies on it being 20, so the node box
   * spans the text plus 5 pixels on each side.
   */
  private int extraWidth;
  private int extraHeight;
  /**
   * Width of one grid column in layout pixels: the widest padded label, capped at
   * getVertexWidthLimit(). transform, getLevel and paintBackground all scale by it.
   */
  private int maxNodeWidth;
  private int maxNodeHeight;
  /**
   * Per-tier widest padded label, indexed 0 to maxTier+2. Slot maxTier+1 holds nodes whose tier
   * the goal reports as -1.
   */
  private int[] maxNodeWidthTier;
  /**
   * Running start offsets of each tier slot, built as prefix sums of maxNodeWidthTier.
   */
  private int[] nodeOffsetTier;

  /**
   * <p>Creates a new object of type {@code MCDAViewHandler} and
   * initialises it.</p>
   * 
   * @param _graph The related graph.
   */
  public MCDAViewHandler(Graph _graph)
  {
    super(_graph);
    // preInit must run before init so the padding values exist before the render flag is cleared.
    // Font-dependent sizes wait for the first transform or paintBackground call.
    preInit();
    init();
    postInit();
  }

  //--- Class initialisation -----------------------------------------------------------------

  /**
   * Pre-initialisation method.
   */
  private void preInit()
  {
    // Fixed padding in pixels. Changing extraWidth also changes the horizontal box geometry in
    // paintVertex.
    this.extraWidth = 20;
    this.extraHeight = 20;
  }

  /**
   * Basic initialisation method, sets the default parameters.
   */
  private void init()
  {
    this.initDefaults();
  }

  /**
   * Post-initialisation method.
   */
  private void postInit()
  {

  }

  /**
   * Initialises the default layout/rendering parameters.
   */
  private void initDefaults()
  {
    // Clearing this flag makes the next transform or paintBackground call measure labels again.
    this.renderParametersInitialised = false;
    this.horizontal = false;
  }

  //--- Public methods -----------------------------------------------------------------------

  public boolean isHorizontal()
  {
    return this.horizontal;
  }

  /**
   * Only the flag changes here. The x-halving for horizontal mode happens in updateNodeLocations,
   * so node x values keep the orientation that was in effect when createGraph last ran.
   */
  public void setHorizontal(boolean _horizontal)
  {
    this.horizontal = _horizontal;
  }

  //--- Private methods -----------------------------------------------------------------------

  /**
   * Initialises rendering/layout parameters, e.g., maximum node width.
   */
  private void initialiseRenderParameters()
  {
    // Measuring needs the graph component's Graphics2D font metrics, so this runs lazily at render
    // time rather than in the constructor.
    Graphics2D g2 = (Graphics2D) this.getGraph().getGraphics();
    this.maxNodeWidth = 0;
    // One text line plus extraHeight, with no cap.
    this.maxNodeHeight = g2.getFontMetrics().getHeight() + this.extraHeight;

    // maxTier+3 slots cover tiers 0 to maxTier, the slot maxTier+1 and one spare slot at
    // maxTier+2.
    this.maxNodeWidthTier = new int[this.getMaxTier() + 3];

    for (GraphNode tmpNode : this.getGraph().getNodeMap().values()) {
      // Each label is measured in the translator's current language, so the widths are only valid
      // until updateLanguage resets the flag.
      int tmpNodeWidth = g2.getFontMetrics()
          .stringWidth(tmpNode.getLabel(this.getGraph().getTranslator().getLanguage())) + this.extraWidth;
      // The column width only grows. Any label whose padded width reaches the limit pins it at
      // exactly getVertexWidthLimit().
      if (tmpNodeWidth > this.maxNodeWidth) {
        if (tmpNodeWidth < this.getVertexWidthLimit()) {
          this.maxNodeWidth = tmpNodeWidth;
        }
        else {
          this.maxNodeWidth = this.getVertexWidthLimit();
        }
      }

      int tier = this.getGraph().getGoal().groupsGetTier(tmpNode.getIdentifier());
      // A tier of -1 from the goal is stored in slot maxTier+1, so those nodes share one width
      // slot.
      if (tier == -1) // "tier" of alternatives is set here
        tier = this.getMaxTier() + 1;
      if (tmpNodeWidth > this.maxNodeWidthTier[tier]) {
        if (tmpNodeWidth < this.getVertexWidthLimit()) {
          this.maxNodeWidthTier[tier] = tmpNodeWidth;
        }
        else {
          this.maxNodeWidthTier[tier] = this.getVertexWidthLimit();
        }
      }
    }

    // Translated tier titles are measured too, so a slot is at least as wide as its title. Here
    // the "goal" title is applied to slot 0.
    int tmpNodeWidth = g2.getFontMetrics().stringWidth(this.getGraph().getTranslator().getTranslation("goal"))
        + this.extraWidth;
    if (tmpNodeWidth > this.maxNodeWidthTier[0]) {
      if (tmpNodeWidth < this.getVertexWidthLimit()) {
        this.maxNodeWidthTier[0] = tmpNodeWidth;
      }
      else {
        this.maxNodeWidthTier[0] = this.getVertexWidthLimit();
      }
    }

    tmpNodeWidth = g2.getFontMetrics().stringWidth(this.getGraph().getTranslator().getTranslation("alternatives"))
        + this.extraWidth;
    if (tmpNodeWidth > this.maxNodeWidthTier[this.getMaxTier() + 1]) {
      if (tmpNodeWidth < this.getVertexWidthLimit()) {
        this.maxNodeWidthTier[this.getMaxTier() + 1] = tmpNodeWidth;
      }
      else {
        this.maxNodeWidthTier[this.getMaxTier() + 1] = this.getVertexWidthLimit();
      }
    }

    tmpNodeWidth = g2.getFontMetrics()
        .stringWidth(this.getGraph().getTranslator().getTranslation("general_criteria_tier")) + this.extraWidth;
    if (tmpNodeWidth > this.maxNodeWidthTier[this.getMaxTier()]) {
      if (tmpNodeWidth < this.getVertexWidthLimit()) {
        this.maxNodeWidthTier[this.getMaxTier()] = tmpNodeWidth;
      }
      else {
        this.maxNodeWidthTier[this.getMaxTier()] = this.getVertexWidthLimit();
      }
    }

    tmpNodeWidth = g2.getFontMetrics()
        .stringWidth(this.getGraph().getTranslator().getTranslation("general_criteria_groups_tier")) + this.extraWidth;
    // The shared group-tier title is applied to slots 1 to maxTier-1. With maxTier 1 the loop does
    // nothing.
    for (int tmpTier = 1; tmpTier < this.getMaxTier(); tmpTier++) {
      if (tmpNodeWidth > this.maxNodeWidthTier[tmpTier]) {
        if (tmpNodeWidth < this.getVertexWidthLimit()) {
          this.maxNodeWidthTier[tmpTier] = tmpNodeWidth;
        }
        else {
          this.maxNodeWidthTier[tmpTier] = this.getVertexWidthLimit();
        }
      }
    }

    this.nodeOffsetTier = new int[maxNodeWidthTier.length];
    this.nodeOffsetTier[0] = 0;
    // Each offset is the sum of all earlier slot widths. For example, widths 80, 60 and 90 give
    // offsets 0, 80 and 140.
    for (int tier = 1; tier < maxNodeWidthTier.length; tier++) {
      this.nodeOffsetTier[tier] = this.nodeOffsetTier[tier - 1] + this.maxNodeWidthTier[tier - 1];
    }

    this.renderParametersInitialised = true;
  }

  @Override
  public void updateLanguage()
  {
    super.updateLanguage();
    // Label widths depend on the language, so the cached sizes are invalidated and rebuilt on the
    // next render.
    this.renderParametersInitialised = false;
  }

  //--- Public methods -----------------------------------------------------------------------

  @Override
  public SparseGraph<GraphNode, GraphEdge> createGraph()
  {
    // Every entry of the node map becomes a vertex first, so the edges below connect vertices
    // already in the graph.
    SparseGraph<GraphNode, GraphEdge> __graph = new SparseGraph<>();

    // Nodes
    for (GraphNode tmpNode : this.getNodeMap().values()) {
      __graph.addVertex(tmpNode);
    }

    // Edges : Connections(groups->sub-groups/criteria)
    for (CriterionGroup tmpParent : this.getGoal().groupsGetGroups()) {
      // Criterion Groups
      for (CriterionGroup tmpGroup : tmpParent.getGroups().values()) {
        // The weight of a group's edge to a child comes from the parent's normalised weight for
        // that child's identifier.
        GraphEdge edge = new GraphEdge(tmpParent.getNormalisedWeight(tmpGroup.getIdentifier()));
        __graph.addEdge(edge, this.getNodeMap().get(tmpParent.getIdentifier()), this.getNodeMap().get(tmpGroup.getIdentifier()));
      }
      // Criteria
      for (Criterion tmpCriterion : tmpParent.getChildren().values()) {
        GraphEdge edge = new GraphEdge(tmpParent.getNormalisedWeight(tmpCriterion.getIdentifier()));
        __graph.addEdge(edge, this.getNodeMap().get(tmpParent.getIdentifier()), this.getNodeMap().get(tmpCriterion.getIdentifier()));
      }
    }

    // Edges : Connections(criteria->alternatives)
    for (Alternative tmpAlternative : this.getGraph().getGoal().getAlternatives()) {
      for (Criterion tmpCriterion : this.getGoal().getCriteria()) {
        // Every criterion is linked to every alternative. The edge carries the criterion's value
        // for that alternative.
        GraphEdge edge = new GraphEdge(tmpCriterion.getValue(tmpAlternative.getIdentifier()));
        __graph.addEdge(edge, this.getNodeMap().get(tmpCriterion.getIdentifier()), this.getNodeMap().get(tmpAlternative.getIdentifier()));
      }
    }
    // Grid coordinates are assigned here, so a graph freshly built by createGraph always has
    // positioned nodes.
    this.updateNodeLocations();
    return __graph;
  }

  /**
   * Updates the positions of the nodes.
   */
  private void updateNodeLocations()
  {
    // The grid is as wide as the larger of the two bottom rows. The smaller row is then centred
    // within it.
    double globalWidth = (Integer) MathExtended.max(new Integer[] {this.getGoal().getAlternatives().size(), this.getGoal().getCriteria().size()});
    // With 3 alternatives and 5 criteria, globalWidth is 5, so the alternatives start at x = (5 -
    // 3) / 2 = 1 and take x = 1, 2, 3.
    double localOffsetX = (globalWidth - this.getGoal().getAlternatives().size()) / 2;
    double localWidth = 0;

    for (Alternative tmpAlternative : this.getGoal().getAlternatives()) {
      double tmpWidth = 1;
      GraphNode node = this.getNodeMap().get(tmpAlternative.getIdentifier());
      // tmpWidth is always 1 here, so (tmpWidth - 1) / 2 is 0 and each node sits at offset plus
      // index.
      node.setX(localOffsetX + localWidth + (tmpWidth - 1) / 2);
      node.setY(0);
      if (this.isHorizontal()) {
        // Halving x in horizontal mode keeps neighbours 50 pixels apart after transform multiplies
        // the swapped coordinate by 100.
        node.setX(node.getX() * 0.5);
      }
      localWidth = localWidth + tmpWidth;
    }

    localOffsetX = (globalWidth - this.getGoal().getCriteria().size()) / 2;
    localWidth = 0;

    // Criteria are laid out in breadth-first group order, so the criteria of one group take
    // consecutive x slots. The group placement below depends on this.
    for (Criterion tmpCriterion : this.getOrderedCriteria()) {
      double tmpWidth = 1;
      GraphNode node = this.getNodeMap().get(tmpCriterion.getIdentifier());
      node.setX(localOffsetX + localWidth + (tmpWidth - 1) / 2);
      node.setY(1);
      if (this.isHorizontal()) {
        node.setX(node.getX() * 0.5);
      }
      localWidth = localWidth + tmpWidth;
    }
    // The groups are placed last because their x is derived from the criteria x values set above.
    this.updateGroupNodesLocationsRecursive(this.getGoal().getGroupsRoot(), globalWidth, 0);
  }

  /**
   * Updates the positions of the group nodes.
   * 
   * @param _group                   Current group.
   * @param _globalWidth             Current global width.
   * @param _globalEmptyGroupCounter Number of empty groups placed before this group.
   * @return number of empty groups within this group's subtree.
   */
  private double updateGroupNodesLocationsRecursive(CriterionGroup _group, double _globalWidth, double _globalEmptyGroupCounter)
  {
    double __localEmptyGroupCounter = 0;

    for (CriterionGroup tmpGroup : _group.getGroups().values()) {
      // The running count passes on the empty groups already placed by earlier siblings. If the
      // first subtree holds one empty group, the next sibling starts counting from
      // _globalEmptyGroupCounter + 1.
      __localEmptyGroupCounter += this.updateGroupNodesLocationsRecursive(tmpGroup, _globalWidth, _globalEmptyGroupCounter + __localEmptyGroupCounter);
    }

    double localMin, localMax;

    // A group with criteria is centred over its first and last criterion, even if it also has
    // subgroups. Otherwise it is centred over its first and last subgroup, and an empty group gets
    // a fresh column. First and last come from the same map iteration order that
    // getOrderedCriteria uses.
    if (_group.hasChildren()) // leaf node
    {
      ArrayList<Criterion> criteria = new ArrayList<>(_group.getChildren().values());
      localMin = this.getNodeMap().get(criteria.get(0).getIdentifier()).getX();
      localMax = this.getNodeMap().get(criteria.get(criteria.size() - 1).getIdentifier()).getX();
    }
    else // internal node
    {
      if (_group.hasGroups()) {
        ArrayList<CriterionGroup> groups = new ArrayList<>(_group.getGroups().values());
        localMin = this.getNodeMap().get(groups.get(0).getIdentifier()).getX();
        localMax = this.getNodeMap().get(groups.get(groups.size() - 1).getIdentifier()).getX();
      }
      else {
        // Empty groups sit right of the widest row. With globalWidth 5, the first empty group goes
        // to x = 5 and the next to x = 6.
        localMin = _globalWidth + _globalEmptyGroupCounter;
        localMax = _globalWidth + _globalEmptyGroupCounter;
        __localEmptyGroupCounter++;
      }
    }
    GraphNode node = this.getNodeMap().get(_group.getIdentifier());
    // Centre of the range: criteria at x = 2 and x = 4 place the group at x = 3.
    node.setX(localMin + (localMax - localMin) / 2);
    // Higher tiers sit lower, so with maxTier 3 a tier-3 group lands in row 1 and a tier-1 group
    // in row 3. A group of tier 0 lands in row maxTier+1, which paintBackground labels as the
    // goal.
    node.setY(this.getMaxTier() + 1 - _group.getTier());
    if (this.isHorizontal() && !_group.hasChildren() && !_group.hasGroups()) {
      // When horizontal, only empty groups need scaling, by the same 0.5 used for alternatives
      // and criteria; other groups derive from already-scaled children.
      node.setX(node.getX() * 0.5);
    }
    return __localEmptyGroupCounter;
  }

  /**
   * Gets the criteria ordered according to the tiers.
   * 
   * @return List with criteria.
   */
  private ArrayList<Criterion> getOrderedCriteria()
  {
    // Breadth-first walk from the root: the root's own criteria come first, then its subgroups'
    // criteria level by level. For root (c1, A(c2, c3), B(c4)) the order is c1, c2, c3, c4.
    ArrayList<Criterion> __orderedList = new ArrayList<>();
    LinkedList<CriterionGroup> queue = new LinkedList<>();
    queue.add(getGoal().getGroupsRoot());

    // The walk ends when the queue is empty, so it visits each group reachable from the root.
    while (!queue.isEmpty()) {
      CriterionGroup tmpGroup = queue.poll();
      __orderedList.addAll(tmpGroup.getChildren().values());
      queue.addAll(tmpGroup.getGroups().values());
    }
    return __orderedList;
  }

  @Override
  public int getLevel(double _x, double _y)
  {
    // Layout and view transforms are composed, view applied last, so layout coordinates are mapped
    // to screen coordinates and compared with the mouse position.
    AffineTransform layoutTransform = this.getViewer().getRenderContext().getMultiLayerTransformer()
        .getTransformer(Layer.LAYOUT).getTransform();
    AffineTransform viewTransform = this.getViewer().getRenderContext().getMultiLayerTransformer()
        .getTransformer(Layer.VIEW).getTransform();
    AffineTransform restoringTransform = new AffineTransform();
    restoringTransform.concatenate(viewTransform);
    restoringTransform.concatenate(layoutTransform);

    int __level;
    // The result is 1 for the alternatives row or column (before layout 100 or maxNodeWidth), 0
    // for the goal region (past the start of slot maxTier+1), and 2 for anything in between.
    if (this.isHorizontal()) {
      Point2D location = new Point2D.Double(this.maxNodeWidth, 0d);
      restoringTransform.transform(location, location);
      if (_x < location.getX()) {
        __level = 1;
      }
      else {
        // The boundary is the start of slot maxTier+1, the goal column. Points exactly on it count
        // as level 2.
        location = new Point2D.Double((this.getMaxTier() + 1) * this.maxNodeWidth, 0d);
        restoringTransform.transform(location, location);
        if (_x > location.getX()) {
          __level = 0;
        }
        else {
          __level = 2;
        }
      }
    }
    else {
      Point2D location = new Point2D.Double(0d, 100d);
      restoringTransform.transform(location, location);
      if (_y < location.getY()) {
        __level = 1;
      }
      else {
        // With maxTier 3 this boundary is layout y = 400. Screen points below it return 0.
        location = new Point2D.Double(0d, (this.getMaxTier() + 1) * 100);
        restoringTransform.transform(location, location);
        if (_y > location.getY()) {
          __level = 0;
        }
        else {
          __level = 2;
        }
      }
    }
    return __level;
  }

  @Override
  public void paintVertex(RenderContext<GraphNode, GraphEdge> _context, Layout<GraphNode, GraphEdge> _layout, GraphNode _node)
  {
    // Only the LAYOUT layer transform is applied to the vertex position from the layout.
    AffineTransform viewTransform = _context.getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform();
    Point2D vertexCenter = _layout.transform(_node);
    viewTransform.transform(vertexCenter, vertexCenter);
    GraphicsDecorator decorator = _context.getGraphicsContext();

    Graphics2D g2 = decorator.getDelegate();

    String labelText = _node.getLabel(this.getGraph().getTranslator().getLanguage());

    int width = g2.getFontMetrics().stringWidth(labelText) + this.extraWidth;

    // An over-long label is cut at the first prefix whose width, plus "..." and padding, reaches
    // the limit. With limit 150, padding 20 and a 10-pixel "...", the first prefix of at least 120
    // pixels is kept. If no prefix reaches the limit, the text stays whole.
    if (width > this.getVertexWidthLimit()) {
      int shortenedSuffixWidth = g2.getFontMetrics().stringWidth("...");
      for (int index = 1; index < labelText.length(); index++) {
        width = g2.getFontMetrics().stringWidth(labelText.substring(0, index)) + this.extraWidth + shortenedSuffixWidth;
        if (width >= this.getVertexWidthLimit()) {
          labelText = labelText.substring(0, index) + "...";
          break;
        }
      }
    }

    // The box height covers ascent plus descent. Placing the baseline at centre + ascent / 2
    // centres the text roughly on the vertex.
    int height = g2.getFontMetrics().getAscent() + g2.getFontMetrics().getDescent();
    int heightOffset = g2.getFontMetrics().getAscent() / 2;

    Color background;
    Color foreground;
    // Each node kind has its own flag on the graph. When the flag is set, the node's own dye
    // replaces the default constant colour.
    if (_node.isGroup()) {
      if (_node.isRoot()) {// Goal Node
        if (this.getGraph().isGoalCustomColor()) {
          background = _node.getDye();
        }
        else {
          background = Constants.COLOR_NODE_GOAL;
        }
      }
      else {// Group Node
        if (this.getGraph().isGroupsCustomColors()) {
          background = _node.getDye();
        }
        else {
          background = Constants.COLOR_NODE_GROUP;
        }
      }
    }
    else if (_node.isCriterion()) {// Criterion Node
      if (this.getGraph().isCriteriaCustomColors()) {
        background = _node.getDye();
      }
      else {
        background = Constants.COLOR_NODE_CRITERION;
      }
    }
    else { // Alternative
      if (this.getGraph().isAlternativesCustomColors()) {
        background = _node.getDye();
      }
      else {
        background = Constants.COLOR_NODE_ALTERNATIVE;
      }
    }

    // Determine color of text:
    if (ColorUtilities.getBrightness(background) > 0.5f) {
      foreground = Color.BLACK;
    }
    else {
      foreground = Color.WHITE;
    }

    // With a 60-pixel label and extraWidth 20, width is 80, so the box runs from centre-35 to
    // centre+35 and the text from centre-30 to centre+30, giving 5 pixels of margin. The box is
    // also 5 pixels taller above and below.
    RoundRectangle2D nodeShape = new RoundRectangle2D.Double(vertexCenter.getX() - (width - this.extraWidth) / 2.0 - 5, vertexCenter.getY() - 5 - height / 2.0, width - 10, height + 10, 10, 10);

    g2.setColor(background);
    g2.fill(nodeShape);
    g2.setColor(Color.DARK_GRAY);
    g2.draw(nodeShape);
    g2.setColor(foreground);
    g2.drawString(labelText, (int) vertexCenter.getX() - (width - this.extraWidth) / 2, (int) vertexCenter.getY() + heightOffset);
    // The drawn rectangle is stored on the node.
    _node.setShape(nodeShape);
  }

  @Override
  public Point2D transform(GraphNode _node)
  {
    // The first position request triggers measurement, so maxNodeWidth is set before it is used as
    // the column width.
    if (!this.renderParametersInitialised) {
      this.initialiseRenderParameters();
    }
    Point2D __location;
    if (this.horizontal) {
      // Horizontal mode swaps axes: grid row becomes the column. 100 / 2 is integer division,
      // giving exactly 50.
      __location = new Point2D.Double(_node.getY() * this.maxNodeWidth + this.maxNodeWidth / 2.0,
          _node.getX() * 100 + 100 / 2);
    }
    else {
      // Vertical example: with maxNodeWidth 120, grid (2, 1) maps to (2*120 + 60, 1*100 + 50) =
      // (300, 150).
      __location = new Point2D.Double(_node.getX() * this.maxNodeWidth + this.maxNodeWidth / 2.0,
          _node.getY() * 100 + 100 / 2);
    }
    return __location;
  }

  @Override
  public boolean useTransform()
  {
    return false;
  }

  @Override
  public void paint(Graphics _g)
  {
    Graphics2D g2 = (Graphics2D) _g;
    // The incoming transform is saved and restored afterwards, so whatever paints later on this
    // Graphics is unaffected.
    AffineTransform originalTransform = g2.getTransform();
    AffineTransform layoutTransform = this.getViewer().getRenderContext().getMultiLayerTransformer()
        .getTransformer(Layer.LAYOUT).getTransform();
    AffineTransform viewTransform = this.getViewer().getRenderContext().getMultiLayerTransformer()
        .getTransformer(Layer.VIEW).getTransform();
    AffineTransform restoringTransform = new AffineTransform();
    restoringTransform.concatenate(viewTransform);
    restoringTransform.concatenate(layoutTransform);

    this.paintBackground(g2, restoringTransform);
    g2.setTransform(originalTransform);
  }

  /**
   * Paints the background of the graph, with the backgrounds for alternatives, criteria and goal.
   * 
   * @param g2                   Graphics context.
   * @param restoringTransform   Combined view and layout transform mapping layout to screen coordinates.
   */
  public void paintBackground(Graphics2D g2, AffineTransform restoringTransform)
  {
    // Font metrics are read before the transform changes. The titles are positioned with these
    // metrics but drawn under the scaled layout transform.
    FontMetrics fontMetrics = g2.getFontMetrics();
    int width = this.getViewer().getWidth();
    int height = this.getViewer().getHeight();

    if (!this.renderParametersInitialised) {
      this.initialiseRenderParameters();
    }

    // Stripe thickness is in layout units and is multiplied by the transform scale to get screen
    // pixels, truncated to int.
    double scaleX = restoringTransform.getScaleX();
    double scaleY = restoringTransform.getScaleY();

    g2.setPaint(Constants.COLOR_STRIPE_BACKGROUND);
    g2.fillRect(0, 0, width, height);

    int stripeIndex = 0;
    int stripeOffset;
    Point upperLeftPoint;

    // Slot 0 holds alternatives: one 100-pixel row, or one maxNodeWidth column when horizontal.
    if (this.horizontal) {
      stripeOffset = stripeIndex * this.maxNodeWidth;
      upperLeftPoint = new Point(stripeOffset, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_ALTERNATIVES);
      g2.fillRect(upperLeftPoint.x, 0, (int) (scaleX * this.maxNodeWidth), height);
    }
    else {
      stripeOffset = stripeIndex * 100;
      upperLeftPoint = new Point(0, stripeOffset);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_ALTERNATIVES);
      g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * 100));
    }

    stripeIndex = 1;
    if (this.horizontal) {
      stripeOffset = stripeIndex * this.maxNodeWidth;
      upperLeftPoint = new Point(stripeOffset, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_CRITERIA);
      g2.fillRect(upperLeftPoint.x, 0, (int) (scaleX * this.maxNodeWidth), height);
    }
    else {
      stripeOffset = stripeIndex * 100;
      upperLeftPoint = new Point(0, stripeOffset);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_CRITERIA);
      g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * 100));
    }

    // Slots 2 to maxTier, the group tiers, are filled as one band maxTier-1 slots thick, in the
    // criteria colour.
    stripeIndex = 2;
    if (this.horizontal) {
      stripeOffset = stripeIndex * this.maxNodeWidth;
      upperLeftPoint = new Point(stripeOffset, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_CRITERIA);
      g2.fillRect(upperLeftPoint.x, 0, (int) (scaleX * (this.getMaxTier() - 1) * this.maxNodeWidth), height);
    }
    else {
      stripeOffset = stripeIndex * 100;
      upperLeftPoint = new Point(0, stripeOffset);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_CRITERIA);
      g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * (this.getMaxTier() - 1) * 100));
    }

    // The goal band is slot maxTier+1, matching the goal boundary used in getLevel.
    stripeIndex = this.getMaxTier() + 1;
    if (this.horizontal) {
      stripeOffset = stripeIndex * this.maxNodeWidth;
      upperLeftPoint = new Point(stripeOffset, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_GOAL);
      g2.fillRect(upperLeftPoint.x, 0, (int) (scaleX * this.maxNodeWidth), height);
    }
    else {
      stripeOffset = stripeIndex * 100;
      upperLeftPoint = new Point(0, stripeOffset);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Constants.COLOR_STRIPE_GOAL);
      g2.fillRect(0, upperLeftPoint.y, width, (int) (scaleY * 100));
    }

    if (this.horizontal) {
      upperLeftPoint = new Point(0, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Color.LIGHT_GRAY);
      g2.drawLine(0, upperLeftPoint.y, width, upperLeftPoint.y);
      // Boundary lines are drawn at slots 0 to maxTier+2, so every band, including the goal band,
      // is outlined on both sides.
      for (stripeIndex = 0; stripeIndex <= this.getMaxTier() + 2; stripeIndex++) {
        stripeOffset = stripeIndex * this.maxNodeWidth;
        upperLeftPoint = new Point(stripeOffset, 0);
        restoringTransform.transform(upperLeftPoint, upperLeftPoint);
        g2.setPaint(Color.LIGHT_GRAY);
        g2.drawLine(upperLeftPoint.x, 0, upperLeftPoint.x, height);
      }
    }
    else {
      upperLeftPoint = new Point(0, 0);
      restoringTransform.transform(upperLeftPoint, upperLeftPoint);
      g2.setPaint(Color.LIGHT_GRAY);
      g2.drawLine(upperLeftPoint.x, 0, upperLeftPoint.x, height);
      for (stripeIndex = 0; stripeIndex <= this.getMaxTier() + 2; stripeIndex++) {
        stripeOffset = stripeIndex * 100;
        upperLeftPoint = new Point(0, stripeOffset);
        restoringTransform.transform(upperLeftPoint, upperLeftPoint);
        g2.setPaint(Color.LIGHT_GRAY);
        g2.drawLine(0, upperLeftPoint.y, width, upperLeftPoint.y);
      }
    }

    AffineTransform transform = g2.getTransform();
    // From here on, title coordinates are in layout space, because the combined transform maps
    // them to the screen.
    g2.setTransform(restoringTransform);
    stripeIndex = 0;
    String title;
    if (this.horizontal) {
      stripeOffset = (int) ((stripeIndex + 0.5) * this.maxNodeWidth);
      title = this.getGraph().getTranslator().getTranslation("general_alternatives");
      // Horizontal titles are centred over their column, one text height plus 10 pixels above
      // layout y = 0.
      upperLeftPoint = new Point(stripeOffset - fontMetrics.stringWidth(title) / 2, 0 - fontMetrics.getHeight() - 10);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }
    else {
      stripeOffset = (int) ((stripeIndex + 0.5) * 100d);
      title = this.getGraph().getTranslator().getTranslation("general_alternatives");
      // Vertical titles are right-aligned 10 pixels left of layout x = 0 and centred on the row.
      upperLeftPoint = new Point(0 - fontMetrics.stringWidth(title) - 10, stripeOffset + fontMetrics.getHeight() / 2);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }

    stripeIndex = 1;
    if (this.horizontal) {
      stripeOffset = (int) ((stripeIndex + 0.5) * this.maxNodeWidth);
      title = this.getGraph().getTranslator().getTranslation("general_criteria");
      upperLeftPoint = new Point(stripeOffset - fontMetrics.stringWidth(title) / 2, 0 - fontMetrics.getHeight() - 10);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }
    else {
      stripeOffset = (int) ((stripeIndex + 0.5) * 100d);
      title = this.getGraph().getTranslator().getTranslation("general_criteria");
      upperLeftPoint = new Point(0 - fontMetrics.stringWidth(title) - 10, stripeOffset + fontMetrics.getHeight() / 2);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }

    stripeIndex = 2;
    int tierCounter = 0;

    if (this.horizontal) {
      for (tierCounter = 0; tierCounter < this.getMaxTier() - 1; tierCounter++) {
        stripeOffset = (int) ((stripeIndex + 0.5) * this.maxNodeWidth);
        // Group tier titles count down: with maxTier 3, slots 2 and 3 are titled tier 2 and tier
        // 1.
        title = this.getGraph().getTranslator().getTranslation("general_groups_tier") + " " + (this.getMaxTier() - tierCounter - 1);
        upperLeftPoint = new Point(stripeOffset - fontMetrics.stringWidth(title) / 2, 0 - fontMetrics.getHeight() - 10);
        g2.setPaint(Color.DARK_GRAY);
        g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
        stripeIndex++;
      }
    }
    else {
      for (tierCounter = 0; tierCounter < this.getMaxTier() - 1; tierCounter++) {
        stripeOffset = (int) ((stripeIndex + 0.5) * 100d);
        title = this.getGraph().getTranslator().getTranslation("general_groups_tier") + " " + (this.getMaxTier() - tierCounter - 1);
        upperLeftPoint = new Point(0 - fontMetrics.stringWidth(title) - 10, stripeOffset + fontMetrics.getHeight() / 2);
        g2.setPaint(Color.DARK_GRAY);
        g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
        stripeIndex++;
      }
    }

    stripeIndex = this.getMaxTier() + 1;
    if (this.horizontal) {
      stripeOffset = (int) ((stripeIndex + 0.5) * this.maxNodeWidth);
      title = this.getGraph().getTranslator().getTranslation("general_goal");
      upperLeftPoint = new Point(stripeOffset - fontMetrics.stringWidth(title) / 2, 0 - fontMetrics.getHeight() - 10);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }
    else {
      stripeOffset = (int) ((stripeIndex + 0.5) * 100d);
      title = this.getGraph().getTranslator().getTranslation("general_goal");
      upperLeftPoint = new Point(0 - fontMetrics.stringWidth(title) - 10, stripeOffset + fontMetrics.getHeight() / 2);
      g2.setPaint(Color.DARK_GRAY);
      g2.drawString(title, upperLeftPoint.x, upperLeftPoint.y);
    }

    // The transform saved before the title drawing is restored, leaving g2 as it was before the
    // titles were drawn.
    g2.setTransform(transform);
  }
}
