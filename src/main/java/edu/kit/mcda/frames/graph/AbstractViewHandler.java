package edu.kit.mcda.frames.graph;

import edu.kit.mcda.core.Goal;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationServer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.LinkedHashMap;

import org.apache.commons.collections15.Transformer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The abstract class combines some transformers and paintable handling.
 * It sets up some parts common to any type of view with hierarchical structure.
 * It basically handles the hierarchy map provided by the {@link Graph} class.
 */
public abstract class AbstractViewHandler
  implements Renderer.Vertex<GraphNode, GraphEdge>,
             Transformer<GraphNode, Point2D>,
             VisualizationServer.Paintable {
  
  /** This objects logger */
  private static final Logger log = LogManager.getLogger();

  //set some static parameters to be used by subclasses
  //=======================================================================
  
  /** Gap between two vertices of the same hierarchy level */
  protected static final transient int VERTICES_GAP = 10;
  /** Gap between stripe border and vertex in x direction */
  protected static final transient int VERTICES_INSET_X = 5;
  /** Gap between stripe border and vertex in y direction */
  protected static final transient int VERTICES_INSET_Y = 5;
  /** Maximum width of vertices*/
  protected static final transient int DEFAULT_VERTICES_WIDTH_LIMIT = 200;
  /** Height of each stripe */
  protected static final transient int STRIPE_HEIGHT = 100;
  /** Offset that is subtracted from stripe's initial */
  protected static final transient int STRIPE_OFFSET = 50;
  /** String for shortened labels */
  protected static final String SHORTENED_SUFFIX = "...";

  // object variables
  //========================================================================
  /**
   * The maximum hierarchical group tier level. The levels are used to
   * distribute the vertices along the y-axis equally.
   */
  private int groupMaxTier;
  
  /**
   * An object reference to the Graph.class giving the needed functionality to
   * get access to the goal structure models and the relevant view objects.
   */
  private Graph graph;
  
  private int vertexWidthLimit;
  
  
  /**
   * Constructor for objects of class AbstractViewHandler
   * @param _graph the principal graph object that realizes layout, viewer,
   * labels, etc.
   */
  public AbstractViewHandler(Graph _graph) {
    graph = _graph;
    // One is added so that the root goal tier counts too. For example, a maximum group tier of 2
    // gives 3 levels.
    groupMaxTier = graph.getGoal().groupsGetMaxTier() + 1;
    // The init stages run after graph and groupMaxTier are set, so later stages may use them.
    preInit();
    init();
    postInit();
  }

  private void preInit() {
    // Every handler starts with a vertex width limit of 200 until setVertexWidthLimit changes it.
    vertexWidthLimit = DEFAULT_VERTICES_WIDTH_LIMIT;
  }
  
  private void init() {
    initDefaults();
  }

  private void postInit() {
  }

  private void initDefaults() {
  }
  
  /**
   * Get maximum tier level. Initialized with zero, it counts all groups that
   * are no criteria. The root goal is not included. Since the highest level is
   * calculated by tier count minus one we have to add the root goal tier.
   * @return the tier level of the highest hierarchy in the group structure.
   */
  public int getMaxTier() {
    return groupMaxTier;
  }
  
  /**
   * Get the graph model.
   * @return the graph object wrapper
   */
  public Graph getGraph() {
    return graph;
  }

  /**
   * Gets a map containing the {@link GraphNode}s linked to the
   * vertices of the layout to be rendered.
   * @return the node map that contains all vertices
   */
  public LinkedHashMap<String, GraphNode> getNodeMap() {
    return graph.getNodeMap();
  }

  /**
   * Gets the viewer object for access to several view and translation purposes.
   * @return the proxy viewer object
   */
  public VisualizationViewer getViewer() {
    return graph.getViewer();
  }

  /**
   * Gets the goal object for meta data like translation and labels.
   * @return the root object of the modeled goals
   */
  public Goal getGoal() {
    return graph.getGoal();
  }

  public int getVertexWidthLimit() {
    return vertexWidthLimit;
  }

  public void setVertexWidthLimit(int _vertexWidthLimit) {
    vertexWidthLimit = _vertexWidthLimit;
  }
  
  /**
   * Called on language changes. Does nothing by default.
   */
  public void updateLanguage() {
  }
  
  /*
   * abstract methods
   */
  //================================================================================

  /**
   * Creates the graph for the layout. It has to be unique for this
   * layout.
   * @return the sparse graph object for the layout to be rendered
   */
  abstract public SparseGraph<GraphNode, GraphEdge> createGraph();
  
  /**
   * Determines the hierarchy tier group in which the coordinate values
   * are inside the designated stripes.
   * @param _x the x coordinate of the intended position
   * @param _y the y coordinate of the intended position
   * @return the hierarchy level and guides assignment to stripe
   */
  public abstract int getLevel(double _x,
                               double _y);

  
  //Generation and creation methods
  
  /**
   * Computes the transformation for hierarchy graph layouting.
   * @return an affine transformation object
   */
  public AffineTransform getTransform() {
    //get old inherited transform (for view as well as for layout)
    AffineTransform layoutTransform = getViewer().getRenderContext()
        .getMultiLayerTransformer().getTransformer(Layer.LAYOUT)
        .getTransform();
    AffineTransform viewTransform = getViewer().getRenderContext()
        .getMultiLayerTransformer().getTransformer(Layer.VIEW)
        .getTransform();
    //concatenate transformation
    AffineTransform transform = new AffineTransform();
    // The view transform is concatenated first, so the layout transform is applied to a point
    // first and the view transform after it.
    transform.concatenate(viewTransform);
    transform.concatenate(layoutTransform);
    return transform;
  }

  
  /*
   * Transforming methods (Renderer Interface API)
   */
  //================================================================================
  
  /**
   * Paints the {@link GraphNode} object linked to each vertex.
   * @param _renderContext the context for drawing that is managed by JUNG
   * @param _layout the layout that is to be used for hierarchy
   * @param _node the vertex node to be drawn
   */
  @Override
  public abstract void paintVertex(RenderContext<GraphNode,GraphEdge> _renderContext,
                                   Layout<GraphNode,GraphEdge> _layout,
                                   GraphNode _node);
  
  /**
   * Transforms the node position.
   * @param _node
   * @return the transformed point
   */
  @Override
  public abstract Point2D transform(GraphNode _node);

  /**
   * Checks if it is possible to apply a transformation (is needed for initial stage).
   * @return true, if a transformation is possible 
   */
  public abstract boolean useTransform();
  
  /**
   * Paints the different hierarchical group layers as stripes. This part gives
   * the underlying layout structure.
   * @param _graphics
   */
  @Override
  public abstract void paint(Graphics _graphics);

}
