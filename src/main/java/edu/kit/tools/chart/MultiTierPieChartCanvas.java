/*
 * Swing panel that draws a tree of pie nodes as concentric rings around a movable center and lets
 * the user drag and zoom it. The panel keeps the ring width per tier, the number of tiers and the
 * center. Whenever one of these changes, it pushes them into every node and then repaints. Nodes
 * are numbered in tree order at construction and after updateTree. Dragging shifts the center by
 * the pointer movement, and the mouse wheel grows or shrinks the ring width in steps of 5.
 */
package edu.kit.tools.chart;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This canvas is able to construct a multi-tier pie chart consisting of data having a tree-like structure.
 * 
 * @see MultiTierPieNode
 * @see MultiTierPieSegment
 * @see MultiTierPieChartLegend
 */
@SuppressWarnings("serial")
public class MultiTierPieChartCanvas extends JPanel {
  private static Logger LOG = LogManager.getLogger(MultiTierPieChartCanvas.class);

  private boolean showIndices;
  private boolean showLabels;
  private boolean showSizes;

  /**
   * Width of one ring: tier n spans from (n-1) to n times this value, and leaves reach out to the
   * outermost ring.
   */
  private int baseRadius;
  /**
   * Depth of the deepest branch, counting the root as tier 1.
   */
  private int numberOfTiers;
  private Point2D origin;

  private MultiTierPieNode root;
  
  private MoveListener moveListener;
  private ZoomListener zoomListener;
  
  /**
   * A new panel is created, setting its root node.
   * 
   * @param _root
   *          must not be {@code null}
   */
  public MultiTierPieChartCanvas(MultiTierPieNode _root) {
    // The root must be set before init, since the defaults read it to number the nodes and size
    // the rings.
    this.root = _root;
    this.preInit();
    this.init();
    this.postInit();
  }

  private void preInit() {
  }

  private void init() {
    this.initDefaults();
  }

  private void postInit() {
    this.initListener();
  }

  private void initDefaults() {
    this.showIndices = true;
    this.showLabels = true;
    this.showSizes = true;
    this.updateIndices();

    this.baseRadius = 80;
    this.origin = new Point2D.Double(250, 250);

    // Radii and origin are applied to the segments here and again by setBaseRadius, setOrigin or
    // updateTree.
    this.numberOfTiers = this.findNumberOfTiers(this.root);
    this.root.updateBaseRadius(this.baseRadius, this.numberOfTiers);
    this.root.updateOrigin(this.origin);

    // With no layout manager the panel positions nothing itself; the chart is drawn entirely in
    // paintComponent.
    this.setLayout(null);
  }

  private void initListener() {
    this.moveListener = new MoveListener(this);
    this.zoomListener = new ZoomListener(this);
  }

  public boolean isShowIndices() {
    return this.showIndices;
  }

  public void setShowIndices(boolean _showIndices) {
    this.showIndices = _showIndices;
    this.root.setShowIndex(_showIndices);
    this.repaint();
  }

  public boolean isShowLabels() {
    return this.showLabels;
  }

  public void setShowLabels(boolean _showLabels) {
    this.showLabels = _showLabels;
    this.root.setShowLabel(_showLabels);
    this.repaint();
  }

  public boolean isShowSizes() {
    return this.showSizes;
  }

  public void setShowSizes(boolean _showSizes) {
    this.showSizes = _showSizes;
    this.root.setShowSize(_showSizes);
    this.repaint();
  }

  public int getBaseRadius() {
    return this.baseRadius;
  }

  public void setBaseRadius(int _baseRadius) {
    this.baseRadius = _baseRadius;
    this.root.updateBaseRadius(this.baseRadius, this.numberOfTiers);
    this.repaint();
  }

  public Point2D getOrigin() {
    return this.origin;
  }

  public void setOrigin(Point2D _origin) {
    this.origin = _origin;
    this.root.updateOrigin(this.origin);
    this.repaint();
  }

  /**
   * A leaf yields 1, and each parent adds 1 to its deepest child, so a root whose only child has
   * one child yields 3.
   */
  private int findNumberOfTiers(MultiTierPieNode _node) {
    int __currentTiers;

    __currentTiers = 1;
    if (_node.hasChildren()) {
      for (MultiTierPieNode tmpNode : _node.getChildren().values()) {
        __currentTiers = Math.max(__currentTiers, this.findNumberOfTiers(tmpNode) + 1);
      }
    }
    return __currentTiers;
  }
  
  /**
   * Scales the ring width and rounds, e.g. factor 1.5 on 80 gives 120; factors of zero or below
   * are logged and ignored.
   */
  public void changeBaseRadius(float _factor) {
    if(_factor > 0) {
      this.setBaseRadius(Math.round(_factor * this.getBaseRadius()));
    }
    else {
      LOG.warn("Skipped change of base radius because new base radius would not be greater than 0");
    }
  }

  /**
   * Adds to the ring width only if the result stays positive, e.g. 5 plus -5 is refused while 80
   * plus -5 gives 75.
   */
  public void changeBaseRadius(int _amount) {
    if(this.getBaseRadius() + _amount > 0) {
      this.setBaseRadius(this.getBaseRadius() + _amount);
    }
    else {
      LOG.warn("Skipped change of base radius because new base radius would not be greater than 0");
    }
    
  }

  public void changeOrigin(Point2D _delta) {
    this.setOrigin(new Point2D.Double(this.origin.getX() + _delta.getX(), this.origin.getY() + _delta.getY()));
  }
  
  /**
   * Numbers nodes from 1 in the order of getNodes, the root first and each subtree after its
   * parent. The three flag fields are set to true here but not passed to the nodes.
   */
  private void updateIndices() {
    int index;

    this.showIndices = true;
    this.showLabels = true;
    this.showSizes = true;
    index = 1;
    for (MultiTierPieNode tmpNode : this.root.getNodes().values()) {
      tmpNode.setIndex(index);
      index++;
    }
  }

  /**
   * Keeps the current ring width and center but recomputes the tier count, since the new tree may
   * be deeper or shallower.
   */
  public void updateTree(MultiTierPieNode _root) {
    this.root = _root;
    this.updateIndices();
    this.numberOfTiers = this.findNumberOfTiers(this.root);
    this.root.updateBaseRadius(this.baseRadius, this.numberOfTiers);
    this.root.updateOrigin(this.origin);
    this.repaint();
  }
  
  @Override
  public String getToolTipText(MouseEvent _e) {
    String __text = null;

    return __text;
  }

  /**
   * Shapes of all nodes are drawn in one full pass before any label, so no segment covers a label.
   */
  @Override
  protected void paintComponent(Graphics _g) {
    Graphics2D g2;

    super.paintComponent(_g);
    g2 = (Graphics2D) _g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    this.root.drawShapes(g2);
    this.root.drawLabels(g2);
  }
  
  /**
   * Remembers the last pointer position between events, so each drag step moves the chart only by
   * the distance since the previous event.
   */
  private class MoveListener extends MouseAdapter {
    private final MultiTierPieChartCanvas myCanvas;
    private Point origin;

    public MoveListener(MultiTierPieChartCanvas _myCanvas) {
      super();
      this.myCanvas = _myCanvas;
      this.myCanvas.addMouseListener(this);
      this.myCanvas.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
      // map new starting point
      this.origin = e.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
      // reset starting point
      this.origin = null;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
      Point destination;
      Point2D delta;

      destination = e.getPoint();
      // move panel
      delta = new Point2D.Double(destination.x - this.origin.x, destination.y - this.origin.y);
      // Storing the new position keeps the deltas from adding up across events.
      this.origin = destination;
      this.myCanvas.changeOrigin(delta);
    }

  }

  private class ZoomListener implements MouseWheelListener {
    private final MultiTierPieChartCanvas myCanvas;
    
    public ZoomListener(MultiTierPieChartCanvas _myCanvas) {
      super();
      this.myCanvas = _myCanvas;
      this.myCanvas.addMouseWheelListener(this);
    }
    
    /**
     * A negative rotation (wheel turned away from the user) widens the rings by 5. Any other
     * value, including 0, narrows them by 5 through the bounded changeBaseRadius.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
      int amount;

      amount = e.getWheelRotation();
      if (amount < 0) {
        this.myCanvas.changeBaseRadius(5);
      } else {
        this.myCanvas.changeBaseRadius(-5);
      }
    }

  }
}
