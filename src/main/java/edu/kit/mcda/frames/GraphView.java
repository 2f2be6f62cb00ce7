package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.frames.graph.AbstractViewHandler;
import edu.kit.mcda.frames.popup.Popup;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.Graphs;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.stream.file.FileSinkImages;
import org.graphstream.stream.file.images.Resolutions;
import org.graphstream.ui.geom.Point3;
import org.graphstream.ui.graphicGraph.GraphicElement;
import org.graphstream.ui.graphicGraph.GraphicGraph;
import org.graphstream.ui.graphicGraph.GraphicNode;
import org.graphstream.ui.swing_viewer.DefaultView;
import org.graphstream.ui.swing_viewer.SwingViewer;
import org.graphstream.ui.view.LayerRenderer;
import org.graphstream.ui.view.View;
import org.graphstream.ui.view.Viewer;
import org.graphstream.ui.view.util.InteractiveElement;
import org.graphstream.ui.view.util.MouseManager;

/**
 * This class shows a graph of the current model in different views.
 */
public class GraphView extends MCDA_Template {

  /* *************************************************************************
   * LOGGER
   **************************************************************************/

  /**
   * A Log4J logger for this class.
   */
  private static final Logger LOG = LogManager.getLogger();

  /* *************************************************************************
   * CONSTANTS
   **************************************************************************/

  /**
   * The key string to create graph rendering preferences.
   */
  private static final String PREFERENCES_KEY_MODE = "mode";
  
  /**
   * The key string to create graph rendering preferences.
   */
  private static final String PREFERENCES_KEY_VERTEX_WIDTH_LIMIT = "vertexWidthLimit";
  
  /**
   * The value string to create graph rendering preferences.
   */
  private static final String PREFERENCES_VALUE_MODE_FLOATING = "Floating";

  /**
   * The value string to create graph rendering preferences.
   */
  private static final String PREFERENCES_VALUE_MODE_TREE = "Tree";

  /**
   * The value string to create graph rendering preferences.
   */
  private static final String PREFERENCES_VALUE_MODE_MCDA_VERTICAL = "vertical MCDA";

  /**
   * The value string to create graph rendering preferences.
   */
  private static final String PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL = "horizontal MCDA";

  /**
   * The default vertex name length.
   */
  private static final int DEFAULT_VERTICES_WIDTH_LIMIT = 0;
  
  /**
   * The identifier prefix to create valid vertex identifiers.
   */
  private static final String NODE_IDENTIFIER_PREFIX = "UUID";

  /**
   * This padding will be used to render the graph in a drawing.
   */
  private static final double DEFAULT_GRAPH_PADDING = 30d;

  /**
   * Shadow width to be added at each node in a file export.
   */
  private static final double DEFAULT_SHADOW_WIDTH = 0.1d;

  /**
   * Shadow offset to be added at each node in a file export.
   */
  private static final double DEFAULT_SHADOW_OFFSET = 0.2d;

  /**
   * Text padding to be added at each node in a file export.
   */
  private static final double DEFAULT_TEXT_PADDING_X = 0.3d;

  /**
   * Text padding to be added at each node in a file export.
   */
  private static final double DEFAULT_TEXT_PADDING_Y = 0.15d;

  /**
   * Font size of the goal node in a file export. The size is equal to the
   * height.
   */
  private static final double DEFAULT_FONT_SIZE_GOAL = 0.2d;

  /**
   * Font size of the alternative nodes in a file export. The size is equal to
   * the height.
   */
  private static final double DEFAULT_FONT_SIZE_ALTERNATIVES = 0.15d;

  /**
   * Font size of the group nodes in a file export. The size is equal to the
   * height. The rendering is true scaled text in a drawing.
   */
  private static final double DEFAULT_FONT_SIZE_GROUPS = 0.15d;

  /**
   * Font size of the criterion nodes in a file export. The size is equal to the
   * height. The rendering is true scaled text in a drawing.
   */
  private static final double DEFAULT_FONT_SIZE_CRITERIA = 0.1d;

  /**
   * A style template for a single node. <br>
   * Specified arguments are left fill color as hex color code string starting
   * with '#', right fill color as hex color code string starting with '#', the
   * text size as integer and the text color as hex color code string starting
   * with '#'.
   */
  private static final String STYLE_TEMPLATE = "\n" //
      + "shape: rounded-box;" //
      + "size-mode: fit;" //
      + "fill-color: %s, %s;" //
      + "fill-mode: gradient-vertical;" //
      + "stroke-mode: plain;" //
      + "stroke-color: gray;" //
      + "padding: 10, 5;" //
      + "text-size: %d;" //
      + "text-offset: 0, 0;" //
      + "text-color: %s;" //
      + "text-mode: truncated;";

  /**
   * A stylesheet entry for general graph positioning.
   */
  private static final String STYLE_GRAPH_GENERAL = "\ngraph {\n  padding: %d, %d;\n}\n";

  /**
   * A general template for all nodes.
   */
  private static final String STYLE_NODE_GENERAL = "\nnode {\n" //
      + "  size-mode: fit;\n" //
      + "  fill-mode: gradient-vertical;\n" //
      + "  stroke-mode: plain;\n" //
      + "  stroke-color: gray;\n" //
      + "  shadow-mode: plain;\n" //
      + "  shadow-color: #00000080, #00000080;\n" //
      + "  text-offset: 0, 0;" //
      + "  text-mode: truncated;\n" //
      + "}\n" //
      + "";

  /**
   * A template for the goal node.
   */
  private static final String STYLE_NODE_GOAL = "\nnode.goal {\n" //
      + "  shape: box;\n" //
      + "  padding: %d, %d;\n" //
      + "  shadow-offset: %d, %d;\n" //
      + "  text-size: %d;\n" //
      + "}\n" //
      + "";

  /**
   * A template for all alternative nodes.
   */
  private static final String STYLE_NODE_ALTERNATIVES = "\nnode.alternative {\n" //
      + "  shape: circle;\n" //
      + "  padding: %d, %d;\n" //
      + "  shadow-offset: %d, %d;\n" //
      + "  text-size: %d;\n" //
      + "}\n" //
      + "";

  /**
   * A template for all group nodes.
   */
  private static final String STYLE_NODE_GROUPS = "\nnode.group {\n" //
      + "  shape: box;\n" //
      + "  padding: %d, %d;\n" //
      + "  shadow-offset: %d, %d;\n" //
      + "  text-size: %d;\n" //
      + "}\n" //
      + "";

  /**
   * A template for all criterion nodes.
   */
  private static final String STYLE_NODE_CRITERIA = "\nnode.criterion {\n" //
      + "  shape: box;\n" //
      + "  padding: %d, %d;\n" //
      + "  shadow-offset: %d, %d;\n" //
      + "  text-size: %d;\n" //
      + "}\n" //
      + "";

  /**
   * A template for alternative, group or criterion nodes.
   */
  private static final String STYLE_NODE_SPECIFIC = "\nnode#%s {\n" //
      + "  fill-color: %s, %s;\n" //
      + "  text-color: %s;\n" //
      + "}\n" //
      + "";

  /* *************************************************************************
   * ATTRIBUTES
   **************************************************************************/

  /**
   * The resulting graph of the current model.
   * 
   * It is a {@link SingleGraph} object.
   */
  private Graph graph;

  /**
   * The viewer managing the graph.
   * 
   * It is the link to swing client and other clients.
   */
  private Viewer viewer;

  /**
   * A swing-capable view, used to display the content of {@link #viewer}.
   * 
   * The current view component.
   */
  private DefaultView view;

  /**
   * A container panel that stores all current content.
   */
  private JPanel pGraph;

  /**
   * The current handler.
   */
  private AbstractViewHandler handler;

  /**
   * The view selection container panel.
   */
  private JPanel selectViewPanel;

  /**
   * The radio button for floating mode.
   */
  private JRadioButton rbFloatingView;

  /**
   * The radio button for tree layout.
   */
  private JRadioButton rbTreeView;

  /**
   * The radio button for vertical view.
   */
  private JRadioButton rbVerticalView;

  /**
   * The radio button for horizontal view.
   */
  private JRadioButton rbHorizontalView;

  /**
   * The button group for elegant behavior.
   */
  private ButtonGroup rbgView;

  /**
   * The label containing the vertex width limit name.
   */
  private JLabel vertexWidthLimitLabel;

  /**
   * The text field for providing the vertex width limit.
   */
  private JTextField vertexWidthLimitField;
  
  /**
   * The actual vertex width limit.
   */
  private int vertexWidthLimit;

  /**
   * The buffer to provide discarding abilities of the vertex width limit.
   */
  private int bufferVertexWidthLimit;

  /**
   * A buffer for buffered component actions.
   */
  private String modeBuffer;

  /* *************************************************************************
   * CONSTRUCTORS
   **************************************************************************/

  /**
   * Constructor.
   *
   * @param _main
   *          reference to the main parent
   */
  public GraphView(MCDA_GUI _main) {
    super(_main);
    preInit();
    init();
    postInit();
  }

  /* *************************************************************************
   * METHODS
   **************************************************************************/

  /**
   * Selects the swing renderer of the graph library.
   */
  private void preInit() {
    // The renderer is chosen through a system property read when a viewer is created, so this runs
    // before init() builds the first SwingViewer; setting it later would not affect the viewer
    // that is already built.
    System.setProperty("org.graphstream.ui", "swing");
  }

  /**
   * Initializes the defaults and the components.
   */
  private void init() {
    /* default values */
    initDefaults();

    /* draws components */
    initComponent();
  }

  /**
   * Updates the title and registers the resize handling.
   */
  private void postInit() {
    /* finally update the title */
    updateTitle();

    this.addComponentListener(new ComponentAdapter() {
      @Override
      public void componentResized(ComponentEvent _e) {
        // Resizing changes the pixel to gu ratio, so the ratio-based node sizes are recomputed.
        updateStyleSheet();
      }
    });
  }

  /**
   * Initializes values that provide functionality of this frame.
   */
  private void initDefaults() {
    /* intentionally left blank */
  }

  /**
   * Initializes and creates the GUI for this frame.
   */
  private void initComponent() {
    setOpaque(false);

    // Icon for tab/frame
    setFrameIcon(Customization.TREE_X16);

    // Custom settings in optionsView
    initOptions();

    // Custom settings in contentView
    { /*
       * create the graph container
       */
      pGraph = new JPanel();
      pGraph.setLayout(new BorderLayout());
      initGraph();
    }

    { /* export to raster image "png" */
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          JFileChooser chooser = new JFileChooser();
          chooser.setFileFilter(ExtensionFileFilter.PNG);

          int answer = chooser.showSaveDialog(getThis());
          if (answer == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();

            /* add extension? */
            if (!FileExtension.isPNG(file)) {
              file = FileExtension.PNG.append(file);
            }

            /* save as file */
            FileSinkImages fsi = FileSinkImages.createDefault();
            fsi.setOutputType(FileSinkImages.OutputType.PNG);
            try {
              // The export works on a clone with its own viewer, so any layout it computes does
              // not move the nodes shown on screen.
              Graph tmpGraph = Graphs.clone(graph);
              Viewer tmpViewer = new SwingViewer(tmpGraph, //
                  Viewer.ThreadingModel.GRAPH_IN_ANOTHER_THREAD);
              if (isFloating()) {
                // Floating mode has no fixed coordinates, so the image sink computes the layout
                // completely before writing.
                fsi.setLayoutPolicy(FileSinkImages.LayoutPolicy.COMPUTED_FULLY_AT_NEW_IMAGE);
                tmpViewer.enableAutoLayout();
              }

              /* other settings */
              double minX = Double.POSITIVE_INFINITY;
              double maxX = Double.NEGATIVE_INFINITY;
              double minY = Double.POSITIVE_INFINITY;
              double maxY = Double.NEGATIVE_INFINITY;
              /* calculate graph properties */
              for (int index = 0; index < tmpGraph.getNodeCount(); index++) {
                Node tmpNode = tmpGraph.getNode(index);
                if (isFloating()) {
                  // floating positions live only in the displayed graphic graph
                  GraphicNode tmpGraphicNode = (GraphicNode) viewer.getGraphicGraph()
                      .getNode(tmpNode.getId());
                  tmpNode.setAttribute("xyz", tmpGraphicNode.getX(), tmpGraphicNode.getY(),
                      tmpGraphicNode.getZ());
                }

                if (getX(tmpNode) < minX) {
                  minX = getX(tmpNode);
                }
                if (getX(tmpNode) > maxX) {
                  maxX = getX(tmpNode);
                }
                if (getY(tmpNode) < minY) {
                  minY = getY(tmpNode);
                }
                if (getY(tmpNode) > maxY) {
                  maxY = getY(tmpNode);
                }
              }

              /* determine width and height according to layout graphics units */
              double width = maxX - minX;
              double height = maxY - minY;
              /* determine padding in layout graphics units */
              double paddingXgu = 0.5d;
              double paddingYgu = 0.2d;

              /* resolution is height */
              int pxWidth = (int) (Resolutions.SXGA.getHeight() * width / height
                  + 2 * paddingXgu);
              int pxHeight = (int) (Resolutions.SXGA.getHeight() + 2 * paddingYgu);

              /* layout graphics unit to pixel scaling factor */
              double px2gu = Resolutions.SXGA.getHeight() / height;

              /* get new stylesheet in expected coordinates */
              tmpGraph.setAttribute("ui.stylesheet", createStylesheet( //
                  (int) (paddingXgu * px2gu), //
                  (int) (paddingYgu * px2gu), //
                  px2gu));

              /* set resolution */
              fsi.setResolution(pxWidth, pxHeight);
              /* set stylesheet in expected coordinates */
              fsi.setStyleSheet(createStylesheet( //
                  (int) (paddingXgu * px2gu), //
                  (int) (paddingYgu * px2gu), //
                  px2gu));

              fsi.writeAll(tmpGraph, file.getAbsolutePath());
            } catch (IOException e) {
              LOG.error("Failed to export screenshot", e);
            }
          }
        }
      };

      setExternal(Customization.CAMERA_X16, null, runnable);
    }

    setContent(pGraph, false);
  }

  /**
   * Initializes the outputs.
   */
  private void initGraph() {
    /* remember settings */
    Point3 center;
    double zoom;
    if (view != null) {
      center = view.getCamera().getViewCenter();
      zoom = view.getCamera().getViewPercent();
    } else {
      center = new Point3(0d, 0d);
      zoom = 1d;
    }

    /* create the graph */
    pGraph.removeAll();
    createGraph();
    // createGraph replaces the view field, so the new view is added only after the old content has
    // been removed.
    pGraph.add(view, BorderLayout.CENTER);

    /* reset remembered settings */
    view.getCamera().setViewPercent(zoom);
    // The remembered zoom and centre are applied to the new camera only after the new view exists.
    view.getCamera().setViewCenter(center.x, center.y, center.z);
  }

  /**
   * Initializes the options view.
   */
  private void initOptions() {
    /**************************************************************************
     * OPTIONS VIEW
     *************************************************************************/

    /*
     * CONTAINER
     */
    JPanel optionsContainer = new JPanel();
    optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
    optionsContainer.setOpaque(false);

    /*
     * VIEW SELECTION
     */
    selectViewPanel = new JPanel();
    selectViewPanel.setBorder(BorderFactory.createTitledBorder(getTranslator().getTranslation("general_view")));
    selectViewPanel.setLayout(new BoxLayout(selectViewPanel, BoxLayout.Y_AXIS));
    selectViewPanel.setOpaque(false);
    selectViewPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    rbFloatingView = new JRadioButton(getTranslator().getTranslation("general_floating"));
    rbTreeView = new JRadioButton(getTranslator().getTranslation("general_tree"));
    rbVerticalView = new JRadioButton(getTranslator().getTranslation("general_mcda_view_vertical"));
    rbHorizontalView = new JRadioButton(getTranslator().getTranslation("general_mcda_view_horizontal"));
    // read mode preference, floating falls back to the tree view
    String mode = loadPreference(PREFERENCES_KEY_MODE, PREFERENCES_VALUE_MODE_TREE);
    // There is no floating case, so a stored floating mode, an unknown value and the default all
    // start in the tree view.
    switch (mode) {
      case PREFERENCES_VALUE_MODE_TREE:
        rbTreeView.setSelected(true);
        break;
      case PREFERENCES_VALUE_MODE_MCDA_VERTICAL:
        rbVerticalView.setSelected(true);
        break;
      case PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL:
        rbHorizontalView.setSelected(true);
        break;
      default:
        rbTreeView.setSelected(true);
    }
    // action listener
    SelectViewActionListener selectViewActionListener = new SelectViewActionListener();
    rbFloatingView.addActionListener(selectViewActionListener);
    rbTreeView.addActionListener(selectViewActionListener);
    rbVerticalView.addActionListener(selectViewActionListener);
    rbHorizontalView.addActionListener(selectViewActionListener);
    // group
    rbgView = new ButtonGroup();
    rbgView.add(rbFloatingView);
    rbgView.add(rbTreeView);
    rbgView.add(rbVerticalView);
    rbgView.add(rbHorizontalView);

    // add to views
    selectViewPanel.add(rbFloatingView);
    selectViewPanel.add(rbTreeView);
    selectViewPanel.add(rbVerticalView);
    selectViewPanel.add(rbHorizontalView);

    JPanel vertexPanel = new JPanel();
    vertexPanel.setLayout(new BorderLayout(5, 5));
    vertexPanel.setOpaque(false);
    vertexPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    vertexWidthLimitLabel = new JLabel(getTranslator().getTranslation("option_graph_vertexWidthLimit"));
    vertexWidthLimitField = new JTextField();
    // The stored limit defaults to 0 when no preference exists.
    vertexWidthLimit = loadPreference(PREFERENCES_KEY_VERTEX_WIDTH_LIMIT, 0);
    vertexWidthLimitField.setText(Integer.toString(vertexWidthLimit));
    vertexWidthLimitField.addFocusListener(new FocusListener() {

      @Override
      public void focusGained(FocusEvent e) {
        // intentionally left blank
      }

      @Override
      public void focusLost(FocusEvent _focusEvent) {
        try {
          // The limit is parsed only when the field loses focus. Non-numeric input is logged and
          // the field is reset to the last committed value, not to the last value that parsed.
          vertexWidthLimit = Integer.parseInt(vertexWidthLimitField.getText());
          graph.setAttribute("ui.long-text", vertexWidthLimit);
        } catch (Exception e) {
          LOG.error("Failed to parse integer value:" + vertexWidthLimitField.getText(), e);
          vertexWidthLimitField.setText(Integer.toString(bufferVertexWidthLimit));
        }
      }
    });
    vertexWidthLimitField.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Pressing Enter moves the focus away, which triggers focusLost and so parses and applies
        // the typed value.
        FocusManager.getCurrentManager().focusNextComponent();
      }
      
    });

    // add to views
    vertexPanel.add(vertexWidthLimitLabel, BorderLayout.WEST);
    vertexPanel.add(vertexWidthLimitField, BorderLayout.CENTER);

    /*
     * OVERALL
     */
    optionsContainer.add(selectViewPanel);
    optionsContainer.add(getSeparator());
    optionsContainer.add(vertexPanel);
    setOptions(optionsContainer);
    // Committing once at startup fills bufferVertexWidthLimit and writes the initial mode, so a
    // discard before any change has a value to restore.
    commitOptionsChanges();
  }

  /**
   * Restores the buffered view mode and vertex width limit.
   */
  public void discardOptionsChanges() {
    // modeBuffer stays null until a radio button has been clicked, and then the selection is left
    // as it is. A buffered floating mode hits the default branch and selects the tree view.
    if (modeBuffer != null) {
      switch (modeBuffer) {
        case PREFERENCES_VALUE_MODE_TREE:
          rbTreeView.setSelected(true);
          break;
        case PREFERENCES_VALUE_MODE_MCDA_VERTICAL:
          rbVerticalView.setSelected(true);
          break;
        case PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL:
          rbHorizontalView.setSelected(true);
          break;
        default:
          rbTreeView.setSelected(true);
      }
    }
    // Only the field value and the handler are reset here; the text field still shows whatever the
    // user typed.
    vertexWidthLimit = bufferVertexWidthLimit;
    if (this.handler != null) {
      this.handler.setVertexWidthLimit(bufferVertexWidthLimit);
    }
  }

  /**
   * Stores the view mode and the vertex width limit as preferences.
   */
  public void commitOptionsChanges() {
    // Floating has no branch of its own, so a floating selection falls through to the last branch
    // and stores the horizontal mode.
    if (rbTreeView.isSelected()) {
      storePreference(PREFERENCES_KEY_MODE, PREFERENCES_VALUE_MODE_TREE);
    } else if (rbVerticalView.isSelected()) {
      storePreference(PREFERENCES_KEY_MODE, PREFERENCES_VALUE_MODE_MCDA_VERTICAL);
    } else {
      storePreference(PREFERENCES_KEY_MODE, PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL);
    }
    // The committed limit becomes the value that discard and a failed parse go back to.
    bufferVertexWidthLimit = vertexWidthLimit;
    storePreference(PREFERENCES_KEY_VERTEX_WIDTH_LIMIT, vertexWidthLimit);
  }

  /**
   * Creates the graph object and displays it.
   */
  private void createGraph() {
    // Each call builds a fresh graph and viewer; the node ids come from toNodeIdentifier so the
    // edges, the layout and the stylesheet can find the nodes again.
    graph = new SingleGraph("MCDA");

    /*
     * add nodes
     */
    for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
      Node node = graph.addNode(toNodeIdentifier(tmpGroup));
      node.setAttribute("ui.label", tmpGroup.getLabel(getTranslator().getLanguage()));

      // Only the root group gets the "goal" class, and with it the goal style; all other groups
      // are styled as "group".
      if (tmpGroup.isRoot()) {
        node.setAttribute("ui.class", "goal");
      } else {
        node.setAttribute("ui.class", "group");
      }
    }
    for (Criterion tmpCriterion : getCriteria()) {
      Node node = graph.addNode(toNodeIdentifier(tmpCriterion));
      node.setAttribute("ui.label", tmpCriterion.getLabel(getTranslator().getLanguage()));
      node.setAttribute("ui.class", "criterion");
    }
    for (Alternative tmpAlternative : getAlternatives()) {
      Node node = graph.addNode(toNodeIdentifier(tmpAlternative));
      node.setAttribute("ui.label", tmpAlternative.getLabel(getTranslator().getLanguage()));
      node.setAttribute("ui.class", "alternative");
    }

    /*
     * display the graph
     */
    if (viewer != null) {
      viewer.close();
    }
    viewer = new SwingViewer(graph, Viewer.ThreadingModel.GRAPH_IN_GUI_THREAD);
    // Passing false creates the view as an embeddable component instead of opening its own window,
    // so it can be placed into pGraph.
    view = (DefaultView) viewer.addDefaultView(false); // false indicates "no JFrame".

    /*
     * custom mouse, key, renderer
     */
    view.setBackLayerRenderer(new BackgroundRenderer());
    view.setMouseManager(new GraphMouseManager());

    // The edges depend on the selected mode, so they are added after the view exists and before
    // the layout is computed.
    updateEdges();

    /*
     * set layout mode
     */
    updateLayout();

    /*
     * settings
     */
    graph.setAttribute("ui.quality", "true");
    graph.setAttribute("ui.antialias", "true");

    /*
     * add stylesheet (as last step for now)
     */
    updateStyleSheet();
  }

  /**
   * Updates the graphs edge structure.
   */
  private void updateEdges() {
    /* remove all edges */
    ArrayList<Edge> edges = new ArrayList<>(graph.edges().collect(Collectors.toList()));
    for (Edge tmpEdge : edges) {
      graph.removeEdge(tmpEdge);
    }

    /* add all children edges */
    for (CriterionGroup tmpParent : getGoal().groupsGetGroups()) {
      for (CriterionGroup tmpChild : tmpParent.getGroups().values()) {
        // Edge ids are "parentId+childId". Each parent and child pair occurs once in the
        // hierarchy, so the ids do not collide within one rebuild.
        Edge edge = graph.addEdge(tmpParent.getIdentifier() + "+" + tmpChild.getIdentifier(),
            toNodeIdentifier(tmpParent), toNodeIdentifier(tmpChild), true);
        edge.setAttribute("ui.style", "arrow-shape: arrow;");
      }
      for (Criterion tmpChild : tmpParent.getChildren().values()) {
        Edge edge = graph.addEdge(tmpParent.getIdentifier() + "+" + tmpChild.getIdentifier(),
            toNodeIdentifier(tmpParent), toNodeIdentifier(tmpChild), true);
        edge.setAttribute("ui.style", "arrow-shape: arrow;");
      }
    }

    /* if not in MCDA mode, add root edges */
    if (rbFloatingView.isSelected() || rbTreeView.isSelected()) {
      for (Alternative tmpAlternative : getAlternatives()) {
        Edge edge = graph.addEdge(tmpAlternative.getIdentifier() + "+" + getGoal().getIdentifier(),
            toNodeIdentifier(tmpAlternative), toNodeIdentifier(getGoal()), true);
        edge.setAttribute("ui.style", "arrow-shape: none; stroke-mode: dashes;");
      }
    } else {
      for (Alternative tmpAlternative : getAlternatives()) {
        for (Criterion tmpCriterion : getGoal().getCriteria()) {
          Edge edge = graph.addEdge(
              tmpAlternative.getIdentifier() + "+" + tmpCriterion.getIdentifier(),
              toNodeIdentifier(tmpAlternative), toNodeIdentifier(tmpCriterion), true);
          edge.setAttribute("ui.style", "arrow-shape: none; stroke-mode: dashes;");
        }
      }
    }
  }

  /**
   * Generates the locations of the nodes.
   */
  private void updateLayout() {
    // Floating mode lets the automatic layout place the nodes and fits the camera to them. The
    // fixed modes switch the automatic layout off first so it does not overwrite the computed
    // positions.
    if (rbFloatingView.isSelected()) {
      viewer.enableAutoLayout();
      view.getCamera().setAutoFitView(true);
    } else if (rbTreeView.isSelected()) {
      viewer.disableAutoLayout();
      updateTreeLocations();
      view.getCamera().setAutoFitView(false);
    } else {
      // The camera is reset before the MCDA positions are written, so the saved centre and zoom
      // from a different layout do not carry over.
      view.getCamera().resetView();
      viewer.disableAutoLayout();
      updateMCDALocations();
      view.getCamera().setAutoFitView(false);
    }
  }

  /* *************************************************************************
   * INTERFACE METHODS
   **************************************************************************/

  /**
   * Rebuilds the graph on structural, meta or any changes.
   *
   * @param _changed
   *          the names of the change types
   */
  public void updateFrame(Set<String> _changed) {
    // Only structure, meta and any changes rebuild the graph; other change types leave it as it
    // is.
    if (_changed.contains(ChangeType.STRUCTURE.toString())
        || _changed.contains(ChangeType.META.toString()) || _changed.contains(ChangeType.ANY.toString())) {
      initGraph();
    }
  }

  /**
   * Updates all translated texts and node labels.
   */
  public void updateLanguageLocally() {
    /* select views */
    updateTitle();
    selectViewPanel
        .setBorder(BorderFactory.createCompoundBorder(//
            BorderFactory.createTitledBorder(getTranslator().getTranslation("general_mode")), //
            BorderFactory.createEmptyBorder()));
    rbFloatingView.setText(getTranslator().getTranslation("general_floating"));
    rbTreeView.setText(getTranslator().getTranslation("general_tree"));
    rbVerticalView
        .setText(getTranslator().getTranslation("general_mcda_view_vertical"));
    rbHorizontalView
        .setText(getTranslator().getTranslation("general_mcda_view_horizontal"));

    // vertex width limit
    vertexWidthLimitLabel.setText(getTranslator().getTranslation("option_graph_vertexWidthLimit"));

    /* nodes */
    for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
      // This assumes a node exists for every current group, criterion and alternative, which holds
      // only if the graph was rebuilt after the last structural change.
      graph.getNode(toNodeIdentifier(tmpGroup)).setAttribute("ui.label",
          tmpGroup.getLabel(getTranslator().getLanguage()));
    }
    for (Criterion tmpCriterion : getCriteria()) {
      graph.getNode(toNodeIdentifier(tmpCriterion)).setAttribute("ui.label",
          tmpCriterion.getLabel(getTranslator().getLanguage()));
    }
    for (Alternative tmpAlternative : getAlternatives()) {
      graph.getNode(toNodeIdentifier(tmpAlternative)).setAttribute("ui.label",
          tmpAlternative.getLabel(getTranslator().getLanguage()));
    }
  }

  /**
   * Sets the title according to the selected view mode.
   */
  private void updateTitle() {
    /* view and mode */
    if (rbFloatingView.isSelected()) {
      setTitle(getTemplateTitle() + " - " //
          + getTranslator().getTranslation("general_floating"));
    } else if (rbTreeView.isSelected()) {
      setTitle(getTemplateTitle() + " - " //
          + getTranslator().getTranslation("general_tree"));
    } else if (rbVerticalView.isSelected()) {
      setTitle(getTemplateTitle() + " - " //
          + getTranslator().getTranslation("general_mcda_view_vertical"));
    } else {
      setTitle(getTemplateTitle() + " - " //
          + getTranslator().getTranslation("general_mcda_view_horizontal"));
    }
  }

  /* *************************************************************************
   * HELPERS
   **************************************************************************/

  /**
   * Creates a viewer-compatible generic (i.e., unique) node identifier based
   * upon the specified meta-information.
   * 
   * Any {@link MetaInformation}-identifier is internally converted by replacing
   * all {@code -} by {@code _} and prepending {@link #NODE_IDENTIFIER_PREFIX}.
   * The resulting identifier is needed to avoid errors in viewer or style sheet
   * handling.
   * 
   * @param _info
   *          the information defining the node identifier, not {@code null}
   * @return the graph node identifier, not {@code null}
   * @see #fromNodeIdentifier(String)
   * @see MetaInformation#getIdentifier()
   */
  private String toNodeIdentifier(MetaInformation _info) {
    // Example: the identifier "a-b" becomes "UUIDa_b". The fixed prefix ensures the id never
    // starts with a digit, and the underscore replaces the hyphen for the viewer's and
    // stylesheet's id handling.
    return NODE_IDENTIFIER_PREFIX + _info.getIdentifier().replaceAll("-", "_");
  }

  /**
   * Transforms a generic graph node identifier to an internally unique
   * identifier defined by reimplementations of {@link MetaInformation}.
   * 
   * @param _identifier
   *          the identifier to invert, not {@code null}
   * @return the inverted identifier, not {@code null}
   * @see #toNodeIdentifier(MetaInformation)
   */
  private String fromNodeIdentifier(String _identifier) {
    // Reverses toNodeIdentifier by dropping the prefix length and turning every underscore back
    // into a hyphen, so "UUIDa_b" becomes "a-b".
    return _identifier.substring(NODE_IDENTIFIER_PREFIX.length()).replaceAll("_", "-");
  }

  /**
   * Get a seemless text color corresponding to _background color.
   *
   * @param _background
   *          the background color to calculate color respectively, not {@code null}
   * 
   * @return black on light backgrounds, otherwise white, never {@code null}.
   *
   */
  private Color getTextColor(Color _background) {
    Color __textColor;

    /* lightness <= 0.5 means dark background */
    if (ColorUtilities.getLightnessPerceived(_background) > 0.5) {
      __textColor = Color.BLACK;
    } else {
      __textColor = Color.WHITE;
    }
    return __textColor;
  }

  /**
   * Returns the x position from a {@link Node}.
   *
   * @param _node
   *          the node to extract the x position, not {@code null}
   *
   * @return the x position in layout graphics units {@code gu}
   *
   */
  private double getX(Node _node) {
    // The "xyz" attribute is stored as an Object array of boxed Doubles by the layout methods, so
    // the cast and the unboxing fail if a node has no position yet.
    return (Double) ((Object[]) _node.getAttribute("xyz"))[0];
  }

  /**
   * Returns the y position from a {@link Node}.
   *
   * @param _node
   *          the node to extract the y position, not {@code null}
   *
   * @return the y position in layout graphics units {@code gu}
   *
   */
  private double getY(Node _node) {
    return (Double) ((Object[]) _node.getAttribute("xyz"))[1];
  }

  /**
   * Returns the z position from a {@link Node}.
   *
   * @param _node
   *          the node to extract the z position, not {@code null}
   *
   * @return the z position in layout graphics units {@code gu}
   *
   */
  private double getZ(Node _node) {
    return (Double) ((Object[]) _node.getAttribute("xyz"))[2];
  }

  /**
   * Checks, if the view mode is set to floating.
   *
   * @return {@code true} if the floating mode is set, otherwise {@code false}
   * 
   */
  public boolean isFloating() {
    return rbFloatingView.isSelected();
  }

  /**
   * Checks, if the view mode is set to tree.
   *
   * @return {@code true} if the tree mode is set, otherwise {@code false}
   * 
   */
  public boolean isTree() {
    return rbTreeView.isSelected();
  }

  /**
   * Checks, if the view mode is set to vertical fixed MCDA view.
   *
   * @return {@code true} if the vertical MCDA mode is set, otherwise {@code false}
   * 
   */
  public boolean isVertical() {
    return rbVerticalView.isSelected();
  }

  /**
   * Checks, if the view mode is set to horizontal fixed MCDA view.
   *
   * @return {@code true} if the horizontal MCDA mode is set, otherwise {@code false}
   * 
   */
  public boolean isHorizontal() {
    return rbHorizontalView.isSelected();
  }

  /**
   * Updates the graph's location according to tree layout.
   *
   */
  private void updateTreeLocations() {
    /* calculate the upper tree width */
    double treeWidth = getGoal().getCriteria().size();
    for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
      if (!tmpGroup.hasChildren() && !tmpGroup.hasGroups()) {
        treeWidth += 1;
      }
    }

    // Whichever row is wider starts at x = 0, and the other row is centred under or over it.
    if (getGoal().getAlternatives().size() > treeWidth) {
      /* equally distribute the alternatives under the upper tree */
      /* additional x offset added in tree */
      double globalOffsetX = 0d;

      double localOffsetX = 0d;
      for (Alternative tmpAlternative : getGoal().getAlternatives()) {
        double tmpWidth = 1;

        Node node = graph.getNode(toNodeIdentifier(tmpAlternative));
        node.setAttribute("xyz", globalOffsetX + localOffsetX + (tmpWidth - 1) / 2d, 0d, 0d);

        localOffsetX += tmpWidth;
      }
      updateTreeLocationsRecursive( //
          getGoal().getGroupsRoot(), //
          (getGoal().getAlternatives().size() - treeWidth) / 2, //
          1);
    } else {
      /* equally distribute the alternatives under the middle of the tree */
      /* additional x offset added in tree */
      double globalOffsetX = (treeWidth - getGoal().getAlternatives().size()) / 2d;

      double localOffsetX = 0d;
      for (Alternative tmpAlternative : getGoal().getAlternatives()) {
        double tmpWidth = 1;

        Node node = graph.getNode(toNodeIdentifier(tmpAlternative));
        node.setAttribute("xyz", globalOffsetX + localOffsetX + (tmpWidth - 1) / 2d, 0d, 0d);

        localOffsetX += tmpWidth;
      }
      updateTreeLocationsRecursive( //
          getGoal().getGroupsRoot(), //
          0d, //
          1);
    }

    /* set the root location on height y=-1, width in the middle of the tree */
    Node node = graph.getNode(toNodeIdentifier(getGoal().getGroupsRoot()));
    // The goal sits at y = -1, centred over the full tree width. Example: a width of 4 gives x =
    // 1.5. The groups and criteria follow from y = -2 downward.
    node.setAttribute("xyz", (treeWidth - 1) / 2d, -1d, 0d);
  }

  /**
   * Updates the nodes subtree under a group node according to tree layout.
   *
   * @param _group
   *          the group to layout, not {@code null}
   * @param _globalOffsetX
   *          the current global x offset
   * @param _globalOffsetY
   *          the current global y offset
   * 
   * @return the current local width
   *
   */
  private double updateTreeLocationsRecursive(CriterionGroup _group, double _globalOffsetX,
      double _globalOffsetY) {
    double __localWidth;
    // A group without children still takes one column, so it gets a slot and its parent is centred
    // over that slot as well.
    if (!_group.hasGroups() && !_group.hasChildren()) {
      __localWidth = 1;
    } else {
      __localWidth = 0;
    }

    for (CriterionGroup tmpGroup : _group.getGroups().values()) {
      // The subtree is laid out first because its width decides where the group itself is centred
      // and where the next sibling starts.
      double tmpWidth = updateTreeLocationsRecursive( //
          tmpGroup, //
          _globalOffsetX + __localWidth, //
          _globalOffsetY + 1);

      Node node = graph.getNode(toNodeIdentifier(tmpGroup));
      // The group is centred over its subtree. Example: a subtree 3 wide starting at x = 2 puts
      // the group at 2 + (3-1)/2 = 3.
      node.setAttribute("xyz", _globalOffsetX + __localWidth + (tmpWidth - 1) / 2d, //
          -_globalOffsetY - 1, //
          0d);

      __localWidth += tmpWidth;
    }

    // The criteria are placed after the subgroups in the same row, one column each.
    for (Criterion tmpCriterion : _group.getChildren().values()) {
      double tmpWidth = 1;

      Node node = graph.getNode(toNodeIdentifier(tmpCriterion));
      node.setAttribute("xyz", _globalOffsetX + __localWidth + (tmpWidth - 1) / 2d, //
          -_globalOffsetY - 1, //
          0d);

      __localWidth += tmpWidth;
    }

    return __localWidth;
  }

  /**
   * Updates the graph's location according to MCDA fixed layout.
   *
   */
  private void updateMCDALocations() {
    /* count children to predicate the width */
    double globalWidth = MathExtended.max(getGoal().getAlternatives().size(),
        getGoal().getCriteria().size());

    /* write alternative locations (top most layer) */
    double z = 0d;
    double localOffsetX = (globalWidth - getGoal().getAlternatives().size()) / 2d;
    double localWidth = 0d;
    double y = 0d;
    for (Alternative tmpAlternative : getGoal().getAlternatives()) {
      double tmpWidth = 1;

      Node node = graph.getNode(toNodeIdentifier(tmpAlternative));
      double x = localOffsetX + localWidth + (tmpWidth - 1) / 2d;

      if (rbHorizontalView.isSelected()) {
        // In horizontal mode the spacing along the row is halved and the axes are swapped: x
        // becomes the vertical position (stored as -x) and the row index becomes the horizontal
        // position.
        x = 0.5d * x;
        node.setAttribute("xyz", y, -x, z);
      } else {
        node.setAttribute("xyz", x, -y, z);
      }

      localWidth += tmpWidth;
    }

    /* write criteria locations (2nd top most layer) */
    localOffsetX = (globalWidth - getGoal().getCriteria().size()) / 2d;
    localWidth = 0d;
    y = 1d;
    // The criteria are laid out in breadth-first order so that the criteria of the same group lie
    // next to each other; the group borders read below rely on this.
    for (Criterion tmpCriterion : getOrderedCriteria()) {
      double tmpWidth = 1;

      Node node = graph.getNode(toNodeIdentifier(tmpCriterion));
      double x = localOffsetX + localWidth + (tmpWidth - 1) / 2d;

      if (rbHorizontalView.isSelected()) {
        x = 0.5d * x;
        node.setAttribute("xyz", y, -x, z);
      } else {
        node.setAttribute("xyz", x, -y, z);
      }

      localWidth += tmpWidth;
    }

    /* write group location (3rd top most complex layer) (starting from top) */
    updateMCDALocationsRecursive(getGoal().getGroupsRoot(), //
        globalWidth, //
        0);
  }

  /**
   * Updates the graph recursively according to MCDA fixed layout.
   *
   * @param _group
   *          the current group to update location and its descendants, not
   *          {@code null}
   * @param _globalWidth
   *          the current global graphs width
   * @param _globalEmptyGroupCounter
   *          the current global number of empty groups
   * 
   * @return the current local number of empty groups
   *
   */
  private double updateMCDALocationsRecursive(//
      CriterionGroup _group, //
      double _globalWidth, //
      double _globalEmptyGroupCounter) {
    // Children are placed before their parent (depth first), because a parent is centred between
    // the positions of its first and last child.
    double z = 0d;
    double __localEmptyGroupCounter = 0;
    
    /* left and right border for children */
    double localMin;
    double localMax;

    /* write the group location recursively */

    /* first write the descendant locations (deep first) */
    for (CriterionGroup tmpGroup : _group.getGroups().values()) {
      /* count empty groups to lower the mean center of the group */
      __localEmptyGroupCounter += updateMCDALocationsRecursive( //
          tmpGroup, //
          _globalWidth, //
          _globalEmptyGroupCounter + __localEmptyGroupCounter);
    }

    /* now calculate borders */
    /* Careful: Border is in reversed MCDA axe mode */
    if (_group.hasChildren()) {
      ArrayList<Criterion> criteria = new ArrayList<>(_group.getChildren().values());
      if (rbHorizontalView.isSelected()) {
        /* on the first position */
        Node node = graph.getNode(toNodeIdentifier(criteria.get(0)));
        // Horizontal mode stored positions as (row, -x, z), so the negated y brings back the
        // position along the row.
        localMin = -getY(node);

        /* on the last position */
        node = graph.getNode(toNodeIdentifier(criteria.get(criteria.size() - 1)));
        localMax = -getY(node);
      } else {
        /* on the first position */
        Node node = graph.getNode(toNodeIdentifier(criteria.get(0)));
        localMin = getX(node);

        /* on the last position */
        node = graph.getNode(toNodeIdentifier(criteria.get(criteria.size() - 1)));
        localMax = getX(node);
      }
    } else if (_group.hasGroups()) {
      ArrayList<CriterionGroup> groups = new ArrayList<>(_group.getGroups().values());
      if (rbHorizontalView.isSelected()) {
        /* on the first position */
        Node node = graph.getNode(toNodeIdentifier(groups.get(0)));
        localMin = -getY(node);

        /* on the last position */
        node = graph.getNode(toNodeIdentifier(groups.get(groups.size() - 1)));
        localMax = -getY(node);
      } else {
        /* on the first position */
        Node node = graph.getNode(toNodeIdentifier(groups.get(0)));
        localMin = getX(node);

        /* on the last position */
        node = graph.getNode(toNodeIdentifier(groups.get(groups.size() - 1)));
        localMax = getX(node);
      }
    } else {
      /* only add at global width + number of disjunct empty beams */
      localMin = _globalWidth + _globalEmptyGroupCounter;
      localMax = _globalWidth + _globalEmptyGroupCounter;
      
      /* count empty groups to lower the mean center of the group */
      __localEmptyGroupCounter += 1;
    }

    /* write location for _group */
    Node node = graph.getNode(toNodeIdentifier(_group));
    // The group is placed at the midpoint between its first and last child. Example: children at x
    // = 2 and x = 5 give x = 3.5.
    double x = localMin + ((localMax - localMin) / 2d);
    // The rows run alternatives at 0 and criteria at 1, and groups at maxTier + 2 - tier, so
    // deeper tiers sit closer to the criteria and the root is farthest away.
    double y = getGoal().groupsGetMaxTier() + 2 - _group.getTier();
    if (rbHorizontalView.isSelected()) {
      node.setAttribute("xyz", y, -x, z);
    } else {
      node.setAttribute("xyz", x, -y, z);
    }

    return __localEmptyGroupCounter;
  }

  /**
   * Updates the stylesheet of the graph in a separate thread.
   */
  private void updateStyleSheet() {
    (new StyleSheetThread()).start();
  }

  /**
   * Returns all criteria ordered by a breadth-first traversal of the group
   * hierarchy, starting at the root group.
   *
   * @return a list of criteria, never {@code null}
   *
   */
  private ArrayList<Criterion> getOrderedCriteria() {
    ArrayList<Criterion> __orderedList = new ArrayList<>();

    LinkedList<CriterionGroup> queue = new LinkedList<>();
    queue.add(getGoal().getGroupsRoot());
    while (!queue.isEmpty()) {
      CriterionGroup tmpGroup = queue.poll();
      // This is a breadth-first walk from the root, so the criteria of shallower groups come first
      // and the criteria of one group stay together.
      __orderedList.addAll(tmpGroup.getChildren().values());

      queue.addAll(tmpGroup.getGroups().values());
    }

    return __orderedList;
  }

  /**
   * Creates a string containing all stylesheet commands for the current view.
   * See {@link #createStylesheet(int, int, double)} for further information.
   *
   * @return the stylesheets for the current view, never {@code null}
   * 
   * @see #createStylesheet(int, int, double)
   *
   */
  private String createStylesheet() {
    // The -1 paddings make createStylesheet skip the graph padding block, so the on-screen view
    // gets node styles only, scaled to the camera's current pixel to gu ratio.
    return createStylesheet(-1, -1, view.getCamera().getMetrics().ratioPx2Gu);
  }

  /**
   * Creates a string containing all stylesheet commands.<br>
   * <br>
   * Always the whole graph stylesheet is created and returned, independent of
   * the arguments. <br>
   * Every paddings and sizes are adjusted according to the specified px2gu
   * ratio.
   *
   * @param _paddingX
   *          The horizontal graph padding in pixels at left and right side; no
   *          graph padding is written unless both paddings are positive
   * @param _paddingY
   *          The vertical graph padding in pixels at top and bottom side; no
   *          graph padding is written unless both paddings are positive
   * @param _px2Gu
   *          The pixel to graph units ratio
   * @return the stylesheets for the specified arguments, never {@code null}
   * 
   * @see #createStylesheet()
   *
   */
  private String createStylesheet(int _paddingX, int _paddingY, double _px2Gu) {
    /*
     * Default graph stylesheet
     */
    StringBuilder builder = new StringBuilder();

    /* set the pixel to graph units ratio of the camera metrics to 2 */
    view.getCamera().getMetrics().setRatioPx2Gu(2d);

    /*
     * Graph settings
     */
    if (_paddingX > 0 && _paddingY > 0) {
      // The graph padding is written only when both paddings are positive. The screen path passes
      // -1 and uses this to omit it; the export path passes real pixel values.
      builder.append(String.format( //
          STYLE_GRAPH_GENERAL, //
          _paddingX, _paddingY));
    }

    /*
     * Node settings
     */
    /* apply general formatting */
    builder.append(STYLE_NODE_GENERAL);

    /* goal has general formatting and specified */
    builder.append(String.format( //
        STYLE_NODE_GOAL, //
        (int) (DEFAULT_TEXT_PADDING_X * _px2Gu * DEFAULT_FONT_SIZE_GOAL), //
        (int) (DEFAULT_TEXT_PADDING_Y * _px2Gu * DEFAULT_FONT_SIZE_GOAL), //
        (int) (DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_GOAL), //
        (int) (-DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_GOAL), //
        (int) (DEFAULT_FONT_SIZE_GOAL * _px2Gu) //
    ));

    /* alternatives has general formatting and specified */
    builder.append(String.format( //
        STYLE_NODE_ALTERNATIVES, //
        (int) (DEFAULT_TEXT_PADDING_X * 2 * _px2Gu * DEFAULT_FONT_SIZE_ALTERNATIVES), //
        (int) (DEFAULT_TEXT_PADDING_Y * 2 * _px2Gu * DEFAULT_FONT_SIZE_ALTERNATIVES), //
        (int) (DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_ALTERNATIVES), //
        (int) (-DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_ALTERNATIVES), //
        (int) (DEFAULT_FONT_SIZE_ALTERNATIVES * _px2Gu) //
    ));

    /* groups has general formatting and specified */
    builder.append(String.format( //
        STYLE_NODE_GROUPS, //
        (int) (DEFAULT_TEXT_PADDING_X * _px2Gu * DEFAULT_FONT_SIZE_GROUPS), //
        (int) (DEFAULT_TEXT_PADDING_Y * _px2Gu * DEFAULT_FONT_SIZE_GROUPS), //
        (int) (DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_GROUPS), //
        (int) (-DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_GROUPS), //
        (int) (DEFAULT_FONT_SIZE_GROUPS * _px2Gu) //
    ));

    /* criteria has general formatting and specified */
    builder.append(String.format( //
        STYLE_NODE_CRITERIA, //
        (int) (DEFAULT_TEXT_PADDING_X * _px2Gu * DEFAULT_FONT_SIZE_CRITERIA), //
        (int) (DEFAULT_TEXT_PADDING_Y * _px2Gu * DEFAULT_FONT_SIZE_CRITERIA), //
        (int) (DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_CRITERIA), //
        (int) (-DEFAULT_SHADOW_OFFSET * _px2Gu * DEFAULT_FONT_SIZE_CRITERIA), //
        (int) (DEFAULT_FONT_SIZE_CRITERIA * _px2Gu) //
    ));

    // The per-node rules select by node id through "node#id". This works only because
    // toNodeIdentifier produces ids with the prefix and underscores, which suit stylesheet
    // selectors better than the raw identifiers with hyphens.
    for (CriterionGroup tmpGroup : getGroups()) {
      Color color = getColor(tmpGroup.getIdentifier());
      String colorNormal = ColorUtilities.toStringRGB(color, true);
      // The fill is a vertical gradient from the model colour to its brighter variant, and the
      // text colour is picked from the base colour so the label stays readable.
      String colorBrighter = ColorUtilities.toStringRGB(color.brighter(), true);
      String colorText = ColorUtilities.toStringRGB(getTextColor(color), true);

      /* append stylesheet definition */
      builder.append(String.format( //
          STYLE_NODE_SPECIFIC, //
          toNodeIdentifier(tmpGroup), //
          colorNormal, //
          colorBrighter, //
          colorText));
    }

    for (Alternative tmpAlternative : getAlternatives()) {
      Color color = getColor(tmpAlternative.getIdentifier());
      String colorNormal = ColorUtilities.toStringRGB(color, true);
      String colorBrighter = ColorUtilities.toStringRGB(color.brighter(), true);
      String colorText = ColorUtilities.toStringRGB(getTextColor(color), true);

      /* append stylesheet definition */
      builder.append(String.format( //
          STYLE_NODE_SPECIFIC, //
          toNodeIdentifier(tmpAlternative), //
          colorNormal, //
          colorBrighter, //
          colorText));
    }

    for (Criterion tmpCriterion : getCriteria()) {
      Color color = getColor(tmpCriterion.getIdentifier());
      String colorNormal = ColorUtilities.toStringRGB(color, true);
      String colorBrighter = ColorUtilities.toStringRGB(color.brighter(), true);
      String colorText = ColorUtilities.toStringRGB(getTextColor(color), true);

      /* append stylesheet definition */
      builder.append(String.format( //
          STYLE_NODE_SPECIFIC, //
          toNodeIdentifier(tmpCriterion), //
          colorNormal, //
          colorBrighter, //
          colorText));
    }

    return builder.toString();
  }

  /* *************************************************************************
   * INTERNAL CLASSES
   **************************************************************************/

  /**
   * Handles changes in MCDA modes. Listens on all buttons.
   */
  private class SelectViewActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      if (rbFloatingView.isSelected()) {
        modeBuffer = PREFERENCES_VALUE_MODE_FLOATING;
      } else if (rbTreeView.isSelected()) {
        modeBuffer = PREFERENCES_VALUE_MODE_TREE;
      } else if (rbHorizontalView.isSelected()) {
        modeBuffer = PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL;
      } else {
        modeBuffer = PREFERENCES_VALUE_MODE_MCDA_VERTICAL;
      }

      /* adapt title */
      updateTitle();

      updateEdges();
      updateLayout();
      
      /* adapt stylesheet sizes accordingly */
      updateStyleSheet();
    }

  }

  /**
   * The background renderer for the graph in settings.
   */
  private class BackgroundRenderer implements LayerRenderer {

    public void render(Object _g, GraphicGraph _graph, //
        double _px2Gu, int _widthPx, int _heightPx, //
        double _minXGu, double _minYGu, // min corner in gu
        double _maxXGu, double _maxYGu) { // max corner in gu
      Graphics2D _graphics = (Graphics2D) _g;

      /*
       * render background according to current styles if tree or mcda view
       */
      if (rbFloatingView.isSelected()) {
        /* intentionally empty */
      } else if (rbTreeView.isSelected()) {
        /* draw background stripes */
        Rectangle2D stripe;

        /* measure for alternatives top */
        stripe = getHorizontalStripe(Double.POSITIVE_INFINITY, 0.5, _maxYGu, _minYGu, _px2Gu,
            _widthPx);
        // The stripes follow the tree rows: alternatives around y = 0, the goal around y = -1, and
        // the tiers below that down to -maxTier - 2.5. The half-unit bounds fall between the rows
        // of node centres.
        if (stripe != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          _graphics.fill(stripe);
        }

        /* measure for alternatives bottom */
        stripe = getHorizontalStripe(0.5, -0.5, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          // In the black-white and colour-blind modes all bands use the plain background colour,
          // so the rows are told apart only by the lines and labels.
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_ALTERNATIVES);
          }
          _graphics.fill(stripe);
        }

        /* measure for goal node */
        stripe = getHorizontalStripe(-0.5, -1.5, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_GOAL);
          }
          _graphics.fill(stripe);
        }

        /* measure for criteria nodes */
        stripe = getHorizontalStripe(-1.5, -getGoal().groupsGetMaxTier() - 2.5, _maxYGu, _minYGu,
            _px2Gu, _widthPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_CRITERIA);
          }
          _graphics.fill(stripe);
        }

        /* measure infinite below lowest criteria node */
        stripe = getHorizontalStripe(-getGoal().groupsGetMaxTier() - 2.5, //
            Double.NEGATIVE_INFINITY, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          _graphics.fill(stripe);
        }

        /*
         * lines
         */
        Line2D line;
        // The lines are drawn at the half-integer row borders from y = 0.5 down to -(maxTier +
        // 2.5), one between each pair of adjacent rows.
        for (double y = -0.5; y < getGoal().groupsGetMaxTier() + 3; y++) {
          line = getHorizontalLine(-y, _maxYGu, _minYGu, _px2Gu, _widthPx);
          if (line != null) {
            _graphics.setColor(Constants.COLOR_STRIPE_LINE);
            _graphics.draw(line);
          }
        }
        // The vertical divider is placed 1 gu left of the leftmost node, and the row labels are
        // drawn right-aligned 0.2 gu further left.
        line = getVerticalLine(_graph.getMinPos().x - 1, _minXGu, _maxXGu, _px2Gu, _heightPx);
        if (line != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_LINE);
          _graphics.draw(line);
        }

        /*
         * description
         */
        _graphics.setColor(Color.BLACK);
        print(_graphics, getTranslation("general_alternatives"), //
            _graph.getMinPos().x - 1.2d, 0, //
            _maxYGu, _minXGu, _px2Gu, 0.2d, //
            SwingConstants.RIGHT, SwingConstants.CENTER);
        print(_graphics, getTranslation("general_goal"), //
            _graph.getMinPos().x - 1.2d, -1, //
            _maxYGu, _minXGu, _px2Gu, 0.2d, //
            SwingConstants.RIGHT, SwingConstants.CENTER);
        for (double y = 1d; y < getGoal().groupsGetMaxTier() + 2; y++) {
          print(_graphics, String.format(getTranslation("general_tier") + " %1.0f", y), //
              _graph.getMinPos().x - 1.2d, -(y + 1), //
              _maxYGu, _minXGu, _px2Gu, 0.2d, //
              SwingConstants.RIGHT, SwingConstants.CENTER);
        }
      } else if (rbHorizontalView.isSelected()) {
        Rectangle2D stripe;

        /* measure for alternatives left */
        stripe = getVerticalStripe(Double.NEGATIVE_INFINITY, -0.5, _minXGu, _maxXGu, _px2Gu,
            _heightPx);
        if (stripe != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          _graphics.fill(stripe);
        }

        /* measure for alternatives right */
        stripe = getVerticalStripe(-0.5, 0.5, _minXGu, _maxXGu, _px2Gu, _heightPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_ALTERNATIVES);
          }
          _graphics.fill(stripe);
        }

        /* measure for criteria node */
        stripe = getVerticalStripe(0.5, getGoal().groupsGetMaxTier() + 1.5, _minXGu, _maxXGu,
            _px2Gu, _heightPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_CRITERIA);
          }
          _graphics.fill(stripe);
        }

        /* measure for goal node right */
        stripe = getVerticalStripe(getGoal().groupsGetMaxTier() + 1.5,
            getGoal().groupsGetMaxTier() + 2.5, _minXGu, _maxXGu, _px2Gu, _heightPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_GOAL);
          }
          _graphics.fill(stripe);
        }

        /*
         * lines
         */
        Line2D line;
        for (double x = -0.5; x < getGoal().groupsGetMaxTier() + 3; x++) {
          line = getVerticalLine(x, _minXGu, _maxXGu, _px2Gu, _heightPx);
          if (line != null) {
            _graphics.setColor(Constants.COLOR_STRIPE_LINE);
            _graphics.draw(line);
          }
        }
        line = getHorizontalLine(0.25d, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (line != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_LINE);
          _graphics.draw(line);
        }

        /*
         * description
         */
        _graphics.setColor(Color.BLACK);
        print(_graphics, getTranslation("general_alternatives"), //
            0d, 0.5d, //
            _maxYGu, _minXGu, _px2Gu, 0.15d);
        print(_graphics, getTranslation("general_criteria"), //
            1d, 0.5d, //
            _maxYGu, _minXGu, _px2Gu, 0.15d);
        for (double x = 2d; x < getGoal().groupsGetMaxTier() + 2; x++) {
          // The group tier number counts down as x grows, matching the layout, which places tier t
          // at x = maxTier + 2 - t.
          print(_graphics, String.format(getTranslation("general_groups") + " %1.0f", //
              getGoal().groupsGetMaxTier() + 2 - x), //
              x, 0.5d, //
              _maxYGu, _minXGu, _px2Gu, 0.15d);
        }
        print(_graphics, getTranslation("general_goal"), //
            getGoal().groupsGetMaxTier() + 2, 0.5d, //
            _maxYGu, _minXGu, _px2Gu, 0.15d);
      } else {
        /* draw background stripes */
        Rectangle2D stripe;

        /* measure for alternatives top */
        stripe = getHorizontalStripe(Double.POSITIVE_INFINITY, 0.5, _maxYGu, _minYGu, _px2Gu,
            _widthPx);
        if (stripe != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          _graphics.fill(stripe);
        }

        /* measure for alternatives bottom */
        stripe = getHorizontalStripe(0.5, -0.5, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_ALTERNATIVES);
          }
          _graphics.fill(stripe);
        }

        /* measure for criteria nodes */
        stripe = getHorizontalStripe(-0.5, -getGoal().groupsGetMaxTier() - 1.5, _maxYGu, _minYGu,
            _px2Gu, _widthPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_CRITERIA);
          }
          _graphics.fill(stripe);
        }

        /* measure for goal node */
        stripe = getHorizontalStripe(-getGoal().groupsGetMaxTier() - 1.5,
            -getGoal().groupsGetMaxTier() - 2.5, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)
              || getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND)) {
            _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          } else {
            _graphics.setColor(Constants.COLOR_STRIPE_GOAL);
          }
          _graphics.fill(stripe);
        }

        /* measure for infinite below goal node */
        stripe = getHorizontalStripe(-getGoal().groupsGetMaxTier() - 2.5,
            Double.NEGATIVE_INFINITY, _maxYGu, _minYGu, _px2Gu, _widthPx);
        if (stripe != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_BACKGROUND);
          _graphics.fill(stripe);
        }

        /*
         * lines
         */
        Line2D line;
        for (double y = -0.5; y < getGoal().groupsGetMaxTier() + 3; y++) {
          line = getHorizontalLine(-y, _maxYGu, _minYGu, _px2Gu, _widthPx);
          if (line != null) {
            _graphics.setColor(Constants.COLOR_STRIPE_LINE);
            _graphics.draw(line);
          }
        }
        line = getVerticalLine(_graph.getMinPos().x - 1, _minXGu, _maxXGu, _px2Gu, _heightPx);
        if (line != null) {
          _graphics.setColor(Constants.COLOR_STRIPE_LINE);
          _graphics.draw(line);
        }

        /*
         * description
         */
        _graphics.setColor(Color.BLACK);
        print(_graphics, getTranslation("general_alternatives"), //
            _graph.getMinPos().x - 1.2d, 0, //
            _maxYGu, _minXGu, _px2Gu, 0.2d, //
            SwingConstants.RIGHT, SwingConstants.CENTER);
        print(_graphics, getTranslation("general_criteria"), //
            _graph.getMinPos().x - 1.2d, -1, //
            _maxYGu, _minXGu, _px2Gu, 0.2d, //
            SwingConstants.RIGHT, SwingConstants.CENTER);
        for (double y = 2d; y < getGoal().groupsGetMaxTier() + 2; y++) {
          print(_graphics, String.format(getTranslation("general_groups") + " %1.0f", //
              getGoal().groupsGetMaxTier() + 2 - y), //
              _graph.getMinPos().x - 1.2d, -y, //
              _maxYGu, _minXGu, _px2Gu, 0.2d, //
              SwingConstants.RIGHT, SwingConstants.CENTER);
        }
        print(_graphics, getTranslation("general_goal"), //
            _graph.getMinPos().x - 1.2d, -(getGoal().groupsGetMaxTier() + 2), //
            _maxYGu, _minXGu, _px2Gu, 0.2d, //
            SwingConstants.RIGHT, SwingConstants.CENTER);
      }
    }

    /**
     * Returns a horizontal line at {@code _lineYGu} from left border to right border.
     * 
     * @param _lineYGu
     *          the y position of the line in gu
     * @param _screenTopGu
     *          the y value of the topmost border of the screen in gu
     * @param _screenBottomGu
     *          the y value of the bottommost border of the screen in gu
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _widthPx
     *          the width of the screen in px
     *
     * @return a horizontal line from left border to right border at the specified
     *         y position, or {@code null} if the line lies outside the screen
     *
     */
    private Line2D getHorizontalLine(double _lineYGu, double _screenTopGu, double _screenBottomGu,
        double _px2Gu, double _widthPx) {
      Line2D __line;

      /* the top border of the screen -> all stripes under this value are included */
      double screenTopPx = 0;

      /* the bottom border of the screen -> all stripes over this value are included */
      double screenBottomPx = (_screenTopGu - _screenBottomGu) * _px2Gu;

      /* y coordinate top screen at 0 */
      double lineYPx = (_screenTopGu - _lineYGu) * _px2Gu;

      // Screen y grows downward from the top border. Example: a screen top of 2 gu, a line at 1.5
      // gu and a ratio of 100 put the line at 50 px. A line outside 0 to the screen height returns
      // null.
      if (lineYPx > screenBottomPx || lineYPx < screenTopPx) {
        __line = null;
      } else {
        __line = new Line2D.Double(0d, //
            lineYPx, //
            _widthPx, //
            lineYPx);
      }

      return __line;
    }

    /**
     * Returns a horizontal rectangle stripe over the whole screen width between
     * the specified upper and lower limit, clipped to the screen.<br>
     * <br>
     * Returns {@code null} if the stripe would be not visible on the screen,
     * e.g. if both bounds are below or above the screen.
     *
     * @param _stripeTopGu
     *          the upper y value of the stripe in {@code gu}
     * @param _stripeBottomGu
     *          the lower y value of the stripe in {@code gu}
     * @param _screenTopGu
     *          the y value of the topmost border of the screen in {@code gu}
     * @param _screenBottomGu
     *          the y value of the bottommost border of the screen in {@code gu}
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _widthPx
     *          the width of the screen in px
     * @return {@code null} if the stripe lies outside the screen, otherwise a
     *         rectangle between both bounds
     *
     */
    private Rectangle2D getHorizontalStripe(double _stripeTopGu, double _stripeBottomGu,
        double _screenTopGu, double _screenBottomGu, double _px2Gu, double _widthPx) {
      Rectangle2D __stripe;

      /* the top border of the screen -> all stripes under this value are included */
      double screenTopPx = 0;

      /* the bottom border of the screen -> all stripes over this value are included */
      double screenBottomPx = (_screenTopGu - _screenBottomGu) * _px2Gu;

      /* map to screen coordinates: upper border, screen top equals 0 */
      double stripeTopPx = (_screenTopGu - _stripeTopGu) * _px2Gu;

      /* map to screen coordinates: lower border */
      double stripeBottomPx = (_screenTopGu - _stripeBottomGu) * _px2Gu;

      // Both gu bounds are mapped to pixels and then clipped to the screen. Example: top 2 gu, a
      // stripe from 3 to 1 gu and a ratio of 100 give -100 to 100 px, which is clipped to a
      // rectangle from 0 to 100 px. Infinite bounds are clipped the same way.
      if (stripeTopPx > screenBottomPx || stripeBottomPx < screenTopPx) {
        /* possible case 1: no common overlap -> no stripe */
        __stripe = null;
      } else {
        /*
         * Case 2: common overlap -> the smaller part is considered (e.g. no negative
         * heights)
         */

        /* take the lowest upper limit and the highest lower limit */
        double topPx = Math.max(screenTopPx, stripeTopPx);
        double bottomPx = Math.min(screenBottomPx, stripeBottomPx);

        /* calculate the stripes height */
        double heightPx = bottomPx - topPx;

        __stripe = new Rectangle2D.Double(0, //
            topPx, //
            _widthPx, //
            heightPx);
      }

      return __stripe;
    }

    /**
     * Returns a vertical line at {@code _lineXGu} from top border to bottom
     * border.
     * 
     * @param _lineXGu
     *          the x position of the line in gu
     * @param _screenLeftGu
     *          the x value of the leftmost border of the screen in gu
     * @param _screenRightGu
     *          the x value of the rightmost border of the screen in gu
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _heightPx
     *          the height of the screen in px
     *
     * @return a vertical line from top border to bottom border at the specified x
     *         position, or {@code null} if the line lies outside the screen
     *
     */
    private Line2D getVerticalLine(double _lineXGu, double _screenLeftGu, double _screenRightGu,
        double _px2Gu, double _heightPx) {
      Line2D __line;

      /* the left border of the screen -> all stripes under this value are included */
      double screenLeftPx = 0;

      /* the right border of the screen -> all stripes over this value are included */
      double screenRightPx = (_screenRightGu - _screenLeftGu) * _px2Gu;

      /* x coordinate left screen at 0 */
      double lineXPx = (_lineXGu - _screenLeftGu) * _px2Gu;

      // Returns null for a line outside 0 to the screen width in pixels.
      if (lineXPx > screenRightPx || lineXPx < screenLeftPx) {
        __line = null;
      } else {
        __line = new Line2D.Double(lineXPx, //
            0d, //
            lineXPx, //
            _heightPx);
      }

      return __line;
    }

    /**
     * Returns a vertical rectangle stripe over the whole screen height between
     * the specified left and right limit, clipped to the screen.<br>
     * <br>
     * Returns {@code null} if the stripe would be not visible on the screen,
     * e.g. if both bounds are left or right of the screen.
     *
     * @param _stripeLeftGu
     *          the minimal x value of the stripe in {@code gu}
     * @param _stripeRightGu
     *          the maximal x value of the stripe in {@code gu}
     * @param _screenLeftGu
     *          the x value of the leftmost border of the screen in {@code gu}
     * @param _screenRightGu
     *          the x value of the rightmost border of the screen in {@code gu}
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _heightPx
     *          the height of the screen in px
     * @return {@code null} if the stripe lies outside the screen, otherwise a
     *         rectangle between both bounds
     *
     */
    private Rectangle2D getVerticalStripe(double _stripeLeftGu, double _stripeRightGu,
        double _screenLeftGu, double _screenRightGu, double _px2Gu, double _heightPx) {
      Rectangle2D __stripe;

      /* the left border of the screen -> all stripes under this value are included */
      double screenLeftPx = 0;

      /* the right border of the screen -> all stripes over this value are included */
      double screenRightPx = (_screenRightGu - _screenLeftGu) * _px2Gu;

      /* map to screen coordinates: left border, screen left equals 0 */
      double stripeLeftPx = (_stripeLeftGu - _screenLeftGu) * _px2Gu;

      /* map to screen coordinates: right border */
      double stripeRightPx = (_stripeRightGu - _screenLeftGu) * _px2Gu;

      // The stripe is clipped to the screen the same way as the horizontal stripe, measured from
      // the left border. Infinite bounds end up at the screen edges.
      if (stripeLeftPx > screenRightPx || stripeRightPx < screenLeftPx) {
        /* possible case 1: no common overlap -> no stripe */
        __stripe = null;
      } else {
        /*
         * Case 2: common overlap -> the smaller part is considered (e.g. no negative
         * widths)
         */

        /* take the rightmost left limit and the leftmost right limit */
        double leftPx = Math.max(screenLeftPx, stripeLeftPx);
        double rightPx = Math.min(screenRightPx, stripeRightPx);

        /* calculate the stripes width */
        double widthPx = rightPx - leftPx;

        __stripe = new Rectangle2D.Double(leftPx, //
            0d, //
            widthPx, //
            _heightPx);
      }

      return __stripe;
    }

    /**
     * Draws the specified string centered at the specified position in graph
     * units.<br>
     * <br>
     * <strong>Attention:</strong> This method uses the vertical direction from top
     * to bottom of the viewer.
     * 
     * @param _graphics
     *          the graphics object to draw the string, not {@code null}
     * @param _text
     *          the text to print, not {@code null}
     * @param _xGu
     *          the x position in gu
     * @param _yGu
     *          the y position in gu
     * @param _screenTopGu
     *          the y value of the topmost border of the screen in gu
     * @param _screenLeftGu
     *          the x value of the leftmost border of the screen in gu
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _heightGu
     *          the height of the box for this text in gu
     */
    private void print(Graphics2D _graphics, String _text, double _xGu, double _yGu,
        double _screenTopGu, double _screenLeftGu, double _px2Gu, double _heightGu) {
      print(_graphics, _text, _xGu, _yGu, _screenTopGu, _screenLeftGu, _px2Gu, _heightGu,
          SwingConstants.CENTER, SwingConstants.CENTER);
    }

    /**
     * Draws the specified string aligned at the specified position in graph
     * units.<br>
     * <br>
     * <strong>Attention:</strong> This method uses the vertical direction from top
     * to bottom of the viewer.
     * 
     * @param _graphics
     *          the graphics object to draw the string, not {@code null}
     * @param _text
     *          the text to print, not {@code null}
     * @param _xGu
     *          the x position in gu
     * @param _yGu
     *          the y position in gu
     * @param _screenTopGu
     *          the y value of the topmost border of the screen in gu
     * @param _screenLeftGu
     *          the x value of the leftmost border of the screen in gu
     * @param _px2Gu
     *          the pixel to graph units ratio
     * @param _heightGu
     *          the height of the box for this text in gu
     * @param _horizontalAlignment
     *          the horizontal alignment, must be
     *          {@link SwingConstants#LEFT}, {@link SwingConstants#RIGHT} or
     *          {@link SwingConstants#CENTER}
     * @param _verticalAlignment
     *          the vertical alignment, must be
     *          {@link SwingConstants#TOP}, {@link SwingConstants#BOTTOM} or
     *          {@link SwingConstants#CENTER}
     */
    private void print(Graphics2D _graphics, String _text, double _xGu, double _yGu,
        double _screenTopGu, double _screenLeftGu, double _px2Gu, double _heightGu,
        int _horizontalAlignment, int _verticalAlignment) {
      // The font size is the box height converted to pixels, so the labels scale with the zoom.
      // Example: 0.2 gu at a ratio of 100 gives a 20 pt font.
      _graphics.setFont( //
          new Font(//
              _graphics.getFont().getName(), //
              _graphics.getFont().getStyle(), //
              (int) (_heightGu * _px2Gu)));

      /* calculate the offsets of the text according to the alignment */
      int xOffset;
      // Any value other than the three alignments is treated as centred.
      switch (_horizontalAlignment) {
        case SwingConstants.LEFT:
          xOffset = 0;
          break;
        case SwingConstants.CENTER:
          xOffset = _graphics.getFontMetrics().stringWidth(_text) / 2;
          break;
        case SwingConstants.RIGHT:
          xOffset = _graphics.getFontMetrics().stringWidth(_text);
          break;
        default:
          xOffset = _graphics.getFontMetrics().stringWidth(_text) / 2;
      }
      int yOffset;
      switch (_verticalAlignment) {
        case SwingConstants.TOP:
          yOffset = (int) (_heightGu * _px2Gu);
          break;
        case SwingConstants.CENTER:
          yOffset = (int) (_heightGu * _px2Gu) / 2;
          break;
        case SwingConstants.BOTTOM:
          yOffset = 0;
          break;
        default:
          yOffset = (int) (_heightGu * _px2Gu) / 2;
      }

      // drawString places the text by its baseline, so the vertical offset moves it down; with
      // centre alignment this is half the box height.
      _graphics.drawString( //
          _text, //
          (float) ((_xGu - _screenLeftGu) * _px2Gu) - xOffset, //
          (float) ((_screenTopGu - _yGu) * _px2Gu) + yOffset //
      );
    }

  }

  /**
   * The graph mouse manager.
   */
  private class GraphMouseManager implements MouseManager, //
      MouseInputListener, //
      MouseWheelListener {

    /**
     * The absolute position {@code px x; px y} of the last left click.
     */
    private Point2D originPx;

    /**
     * The camera center {@code gu x; gu y} at the last left click.
     */
    private Point2D originGu;

    /**
     * The current graph.
     */
    private GraphicGraph thisGraph;

    /**
     * The current view.
     */
    private DefaultView thisView;

    /**
     * Registers this manager at the specified view.
     *
     * @param _graph
     *          the graph to manage
     * @param _view
     *          the view to listen on
     */
    public void init(GraphicGraph _graph, View _view) {
      thisGraph = _graph;
      thisView = (DefaultView) _view;

      thisView.addMouseListener(this);
      thisView.addMouseMotionListener(this);
      ((JComponent) thisView).addMouseWheelListener(this);

      originPx = null;
      originGu = null;
    }

    /**
     * Removes this manager from the view.
     */
    public void release() {
      thisView.removeMouseListener(this);
      thisView.removeMouseMotionListener(this);
      ((JComponent) thisView).removeMouseWheelListener(this);
    }

    /**
     * Returns if the current mouse button is the left one.
     * 
     * @param _e
     *          the mouse event which triggered it, not {@code null}
     * @return {@code true} if the mouse button is left, otherwise {@code false}
     */
    private boolean isLeft(MouseEvent _e) {
      return _e.getButton() == MouseEvent.BUTTON1;
    }

    /**
     * Returns if the current mouse button is the right one.
     * 
     * @param _e
     *          the mouse event which triggered it, not {@code null}
     * @return {@code true} if the mouse button is right, otherwise {@code false}
     */
    @SuppressWarnings("unused")
    private boolean isRight(MouseEvent _e) {
      return _e.getButton() == MouseEvent.BUTTON3;
    }

    @Override
    public void mouseClicked(MouseEvent _e) {
      /* intentionally left blank */
    }

    @Override
    public void mousePressed(MouseEvent _e) {
      if (isLeft(_e)) {
        originPx = new Point2D.Double(_e.getX(), _e.getY());
        originGu = new Point2D.Double( //
            thisView.getCamera().getViewCenter().x, //
            thisView.getCamera().getViewCenter().y);
      }
    }

    @Override
    public void mouseReleased(MouseEvent _e) {
      if (isLeft(_e)) {
        if (originPx != null && originGu != null) {
          // The release applies the final drag position and then clears the origins, so later
          // motion events without a new left press do not move the camera.
          EventQueue.invokeLater(new DragRunner(originPx, originGu, _e.getPoint()));
          originPx = null;
          originGu = null;
        }
      } else {
        // Any release other than the left button opens the node popup, which means a right click
        // on a node shows its context menu.
        showPopup(_e);
      }
    }

    @Override
    public void mouseEntered(MouseEvent _e) {
      /* intentionally left blank */
    }

    @Override
    public void mouseExited(MouseEvent _e) {
      /* intentionally left blank */
    }

    @Override
    public void mouseDragged(MouseEvent _e) {
      // Drag events carry no button information, so this relies on the origins, which are set only
      // by a left press and cleared on release.
      if (originPx != null && originGu != null) {
        EventQueue.invokeLater(new DragRunner(originPx, originGu, _e.getPoint()));
      }
    }

    @Override
    public void mouseMoved(MouseEvent _e) {
      /* intentionally left blank */
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent _e) {
      double amount = _e.getPreciseWheelRotation();

      if (amount < 0) {
        // A negative rotation, meaning the wheel moves away from the user, shrinks the visible
        // percentage by 10 % and so zooms in. Example: 1.0 becomes 0.9; a positive rotation turns
        // 0.9 back into 1.0.
        view.getCamera().setViewPercent(view.getCamera().getViewPercent() * 0.9);
      } else {
        view.getCamera().setViewPercent(view.getCamera().getViewPercent() / 0.9);
      }

      /* adapt stylesheet sizes accordingly */
      updateStyleSheet();
    }

    /**
     * Shows the popup for the specified node.
     * 
     * @param _e
     *          the mouse event to identify the node, not {@code null}
     */
    private void showPopup(MouseEvent _e) {
      GraphicElement element = thisView.findGraphicElementAt(
          EnumSet.of(InteractiveElement.NODE), //
          _e.getX(), //
          _e.getY());

      if (element != null) {
        // Graph node ids carry the prefix form, while the popup expects the model identifier, so
        // the id is converted back before it is passed on.
        String identifier = fromNodeIdentifier(element.getId());

        Popup popup = new Popup(identifier, (MCDA_GUI) getUUIF());
        popup.setFocusable(false);
        popup.setLightWeightPopupEnabled(true);
        popup.show(getThis(), _e.getX(), _e.getY());
      }
    }

    /**
     * Returns the element types handled by this manager.
     *
     * @return the node type only
     */
    public EnumSet<InteractiveElement> getManagedTypes() {
      // Only nodes are reported as managed, the same type the popup lookup searches for.
      return EnumSet.of(InteractiveElement.NODE);
    }

  }

  /**
   * Task to run on the EDT to drag the view.
   */
  private class DragRunner implements Runnable {
    /**
     * The origin of the mouse.
     */
    private Point2D originPx;

    /**
     * The origin of the view.
     */
    private Point2D originGu;

    /**
     * The current position of the mouse.
     */
    private Point dragToPx;

    /**
     * Constructor.
     * 
     * @param _originPx
     *          mouse origin press position, not {@code null}
     * @param _originGu
     *          camera origin position, not {@code null}
     * @param _dragToPx
     *          current mouse position, not {@code null}
     */
    public DragRunner(Point2D _originPx, Point2D _originGu, Point _dragToPx) {
      originPx = _originPx;
      originGu = _originGu;
      dragToPx = _dragToPx;
    }

    @Override
    public void run() {
      // The shift is measured from the press-time centre and press point, not from the previous
      // drag event, so dropped or reordered drag events cannot accumulate any error.
      double px2Gu = view.getCamera().getMetrics().ratioPx2Gu;

      Point2D deltaGu = new Point2D.Double(//
          (dragToPx.getX() - originPx.getX()) / px2Gu, //
          (dragToPx.getY() - originPx.getY()) / px2Gu);

      // Screen y grows downward while graph y grows upward, so x is subtracted and y is added.
      // Example: with px2Gu = 100, dragging 50 px right and 20 px down moves the centre by -0.5 gu
      // in x and +0.2 gu in y.
      view.getCamera().//
          setViewCenter(//
              originGu.getX() - deltaGu.getX(), //
              originGu.getY() + deltaGu.getY(), //
              0d);
    };
  }

  /**
   * Updates the stylesheet once the graphic graph has no pending changes.
   */
  private class StyleSheetThread extends Thread {
    public StyleSheetThread factory() {
      return new StyleSheetThread();
    }

    @Override
    public void run() {
      // The stylesheet sizes depend on camera metrics that are only final once the graphic graph
      // has processed its pending changes, so this polls every 100 ms until the graph reports no
      // change. If the sleep is interrupted, the loop stops waiting and the stylesheet is applied
      // anyway.
      while (viewer.getGraphicGraph().graphChanged) {
        try {
          /* wait, because calculation is not finished */
          Thread.sleep(100);
        } catch (Exception e) {
          e.printStackTrace();
          break;
        }
      }

      // The graph was built with GRAPH_IN_GUI_THREAD, so the stylesheet is set and the view
      // repainted on the event dispatch thread rather than on this polling thread.
      EventQueue.invokeLater(() -> {
        /* update stylesheet in current resolution and graph units */
        graph.setAttribute("ui.stylesheet", createStylesheet());
        view.repaint();
      });
    }
  }

}
