/*
 * Builds an interactive JUNG view of the decision problem inside an application frame, with an
 * options panel of four colour checkboxes, three view radio buttons and a vertex width limit
 * field. The selected radio button decides whether a TreeViewHandler or an MCDAViewHandler is
 * created. That handler builds the graph, supplies node positions to the static layout, renders
 * vertices and paints before the graph, so all of those roles are swapped together whenever the
 * view is rebuilt. Option clicks and model changes both lead into updateFrame, which rebuilds the
 * node map, handler and layout for structure, meta or any changes. commitOptionsChanges mirrors
 * option values into buffer fields and preferences, and discardOptionsChanges restores the widgets
 * from those buffers; right-clicks become context popups chosen by the level the handler reports.
 */
package edu.kit.mcda.frames.graph;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.frames.MCDA_Template;
import edu.kit.mcda.frames.popup.Popup;
import edu.uci.ics.jung.algorithms.layout.GraphElementAccessor;
import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.SparseGraph;
import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.AbstractGraphMousePlugin;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.FocusManager;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.commons.collections15.Transformer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;

/**
 * This class defines the visualization logic for the graph representation of a
 * decision problem. The class defines the options, the interactivity modes
 * (move, menu, ...) and the graph generation. The actual rendering will be done
 * by a handler (tree view or MCDA view) which will be set to the viewer during
 * the initialization process.
 */
public class Graph extends MCDA_Template {

    /**
     * Used to log vertex width limit input that cannot be parsed as an integer.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Keys under which each option's state is read with loadPreference and written with
     * storePreference; each checkbox, the view mode and the width limit have their own key.
     */
    private static final String PREFERENCES_KEY_ROOT_CUSTOM_COLOR = "rootCustomColor";
    private static final String PREFERENCES_KEY_GROUPS_CUSTOM_COLORS = "groupsCustomColors";
    private static final String PREFERENCES_KEY_CRITERIA_CUSTOM_COLORS = "criteriaCustomColors";
    private static final String PREFERENCES_KEY_ALTERNATIVES_CUSTOM_COLORS = "alternativesCustomColors";
    private static final String PREFERENCES_KEY_MODE = "mode";
    private static final String PREFERENCES_KEY_VERTEX_WIDTH_LIMIT = "vertexWidthLimit";

    /**
     * Values stored under the mode key; they are also the case labels that map a stored or
     * buffered mode back to a radio button, so changing one stops older stored values from
     * matching and they fall back to the tree view.
     */
    private static final String PREFERENCES_VALUE_MODE_TREE = "Tree";
    private static final String PREFERENCES_VALUE_MODE_MCDA_VERTICAL = "vertical MCDA";
    private static final String PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL = "horizontal MCDA";

    /**
     * Created once in initGraph; later rebuilds only replace its layout, vertex renderer and
     * pre-render paintable, so its mouse and pick support persist.
     */
    private VisualizationViewer<GraphNode, GraphEdge> viewer;
    /**
     * Replaced on every rebuild; the mouse listener and LabelPickSupport read this field at event
     * time, so they always use the newest handler.
     */
    private AbstractViewHandler handler;
    private DefaultModalGraphMouse graphMouse;

    /**
     * One node per group, criterion and alternative, keyed by identifier; rebuilt just before each
     * new handler is created and exposed through getNodeMap.
     */
    private LinkedHashMap<String, GraphNode> nodeMap;

    private JCheckBox cbRootCustomColor;

    private JCheckBox cbGroupsCustomColors;
    private JCheckBox cbCriteriaCustomColors;
    private JCheckBox cbAlternativesCustomColors;

    private JPanel selectViewPanel;
    private JRadioButton rbTreeView;
    private JRadioButton rbMCDAViewVertical;
    private JRadioButton rbMCDAViewHorizontal;
    private ButtonGroup rbgView;

    private JLabel vertexWidthLimitLabel;
    private JTextField vertexWidthLimitField;

    // Buffers
    private boolean bufferRootCustomColor;
    /**
     * Checkbox states as of the last commit; discardOptionsChanges restores the checkboxes from
     * these.
     */
    private boolean bufferGroupsCustomColors;
    private boolean bufferCriteriaCustomColors;
    private boolean bufferAlternativesCustomColors;

    /**
     * Live limit, pushed into each handler before it builds its graph; the buffer holds the
     * committed value and is also used to refill the field after unparsable input.
     */
    private int vertexWidthLimit;
    private int bufferVertexWidthLimit;

    /**
     * One of the mode values; written by commitOptionsChanges and also immediately on every radio
     * click by SelectViewActionListener.
     */
    private String modeBuffer;

    /* Animation Test */
    private AnimationTimerTask att;

    private Timer timer;

    /**
     * Initialization of the Frame, setting of the layout and calling of the
     * methods to define the graph representation.
     */
    public Graph(MCDA_GUI _main) {
        // The template must be set up first; init then builds the options before the graph, and
        // postInit needs both.
        super(_main);
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {
        updateTitle();
        // Offsets the layout layer's transform once after construction: 200 pixels to the right
        // for the tree and vertical MCDA views, 50 pixels down for the horizontal MCDA view.
        if (rbTreeView.isSelected())
            viewer.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform()
                    .translate(200, 0);
        else if (rbMCDAViewVertical.isSelected())
            viewer.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform()
                    .translate(200, 0);
        else
            viewer.getRenderContext().getMultiLayerTransformer().getTransformer(Layer.LAYOUT).getTransform()
                    .translate(0, 50);
    }

    private void initDefaults() {
    }

    private void initComponent() {

        setOpaque(false);
        setFrameIcon(Customization.TREE_X16);

        // initOptions must run before initGraph, because initGraph reads the radio buttons and
        // vertexWidthLimit that initOptions creates and loads from preferences.
        initOptions();
        initGraph();
    }

    private void initGraph() {

        // init default
        nodeMap = createNodeMap();
        // The tree handler is used when the tree radio is selected; otherwise an MCDA handler
        // whose orientation is horizontal only when the horizontal radio is selected.
        if (rbTreeView.isSelected())
            handler = new TreeViewHandler(this);
        else {
            handler = new MCDAViewHandler(this);
            ((MCDAViewHandler) handler).setHorizontal(rbMCDAViewHorizontal.isSelected());
        }
        // The limit is set before createGraph so the first graph is built with the loaded value.
        handler.setVertexWidthLimit(vertexWidthLimit);
        SparseGraph<GraphNode, GraphEdge> graph = handler.createGraph();
        // The handler is passed as the layout's position source, so node positions come from the
        // handler rather than from a layout algorithm.
        StaticLayout<GraphNode, GraphEdge> layout = new StaticLayout<GraphNode, GraphEdge>(graph, handler);
        viewer = new VisualizationViewer<GraphNode, GraphEdge>(layout);

        viewer.setPreferredSize(Defaults.PREFERRED_SIZE);
        viewer.getRenderContext().setEdgeShapeTransformer(new EdgeShape.Line<GraphNode, GraphEdge>());
        // The same handler object draws every vertex and, as a pre-render paintable, paints
        // underneath the graph on each repaint.
        viewer.getRenderer().setVertexRenderer(handler);

        viewer.addPreRenderPaintable(handler);
        // show tooltips only for nodes (not edges)
        viewer.setVertexToolTipTransformer(null);
        viewer.setEdgeToolTipTransformer(null);
        viewer.setMouseEventToolTipTransformer(new Transformer<MouseEvent, String>() {

            @Override
            public String transform(MouseEvent _event) {
                Point2D p = _event.getPoint();
                // Hit testing goes through whatever pick support the viewer holds at event time,
                // which is the LabelPickSupport installed further down.
                GraphNode node = viewer.getPickSupport().getVertex(viewer.getGraphLayout(), p.getX(), p.getY());
                String __tooltip;
                if (node != null) {
                    // Bold label and description on two lines; a node labelled "Cost" with
                    // description "Total cost" yields "<html><b>Cost</b><br>Total cost</html>". No
                    // node under the cursor means no tooltip.
                    __tooltip = new StringBuilder().append("<html><b>") //
                            .append(node.getLabel()) //
                            .append("</b><br>") //
                            .append(node.getDescription()) //
                            .append("</html>").toString();
                    if (__tooltip.isEmpty())
                        __tooltip = null;
                } else {
                    __tooltip = null;
                }

                return __tooltip;
            }
        });

        // TRANSFORMING mode makes dragging pan and zoom the view instead of picking and moving
        // vertices.
        graphMouse = new DefaultModalGraphMouse();

        graphMouse.setMode(ModalGraphMouse.Mode.TRANSFORMING);
        // Adds right-click context menus on top of the default mouse plugins.
        graphMouse.add(new TreeMouseListener());
        viewer.setGraphMouse(graphMouse);

        // Replaces the default pick support so hit tests use each node's own shape.
        LabelPickSupport lps = new LabelPickSupport();
        viewer.setPickSupport(lps);

        setContent(viewer, false);
    }

    private void initOptions() {

        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);

        cbRootCustomColor = new JCheckBox(getTranslator().getTranslation("general_use_custom_color_root"));
        cbRootCustomColor.setMargin(new Insets(5, 0, 5, 0));
        // Root, group and criteria colour options default to off when no preference exists;
        // alternatives default to on.
        cbRootCustomColor.setSelected(loadPreference(PREFERENCES_KEY_ROOT_CUSTOM_COLOR, false));
        // Each colour checkbox triggers a full structural rebuild, posted to the event queue and
        // wrapped by CursorController with this frame; the rebuild reads the checkbox states
        // through isGoalCustomColor and the related getters.
        cbRootCustomColor.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        updateFrame(ChangeType.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });
        cbRootCustomColor.setAlignmentX(LEFT_ALIGNMENT);

        cbGroupsCustomColors = new JCheckBox(getTranslator().getTranslation("general_use_custom_colors_groups"));
        cbGroupsCustomColors.setMargin(new Insets(5, 0, 5, 0));
        cbGroupsCustomColors.setSelected(loadPreference(PREFERENCES_KEY_GROUPS_CUSTOM_COLORS, false));
        cbGroupsCustomColors.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        updateFrame(ChangeType.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });
        cbGroupsCustomColors.setAlignmentX(LEFT_ALIGNMENT);

        cbCriteriaCustomColors = new JCheckBox(getTranslator().getTranslation("general_use_custom_colors_criteria"));
        cbCriteriaCustomColors.setMargin(new Insets(5, 0, 5, 0));
        cbCriteriaCustomColors.setSelected(loadPreference(PREFERENCES_KEY_CRITERIA_CUSTOM_COLORS, false));
        cbCriteriaCustomColors.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        updateFrame(ChangeType.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });
        cbCriteriaCustomColors.setAlignmentX(LEFT_ALIGNMENT);

        cbAlternativesCustomColors = new JCheckBox(
                getTranslator().getTranslation("general_use_custom_colors_alternatives"));
        cbAlternativesCustomColors.setMargin(new Insets(5, 0, 5, 0));
        cbAlternativesCustomColors.setSelected(loadPreference(PREFERENCES_KEY_ALTERNATIVES_CUSTOM_COLORS, true));
        cbAlternativesCustomColors.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        updateFrame(ChangeType.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });

        cbAlternativesCustomColors.setAlignmentX(LEFT_ALIGNMENT);

        selectViewPanel = new JPanel();
        selectViewPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(getTranslator().getTranslation("general_view")),
                BorderFactory.createEmptyBorder()));
        selectViewPanel.setLayout(new BoxLayout(selectViewPanel, BoxLayout.Y_AXIS));
        selectViewPanel.setOpaque(false);
        selectViewPanel.setAlignmentX(LEFT_ALIGNMENT);

        rbTreeView = new JRadioButton(getTranslator().getTranslation("general_tree"));
        rbMCDAViewVertical = new JRadioButton(getTranslator().getTranslation("general_mcda_view_vertical"));
        rbMCDAViewHorizontal = new JRadioButton(getTranslator().getTranslation("general_mcda_view_horizontal"));
        // An absent or unknown stored mode falls back to the tree view, the same as the default
        // branch.
        switch (loadPreference(PREFERENCES_KEY_MODE, PREFERENCES_VALUE_MODE_TREE)) {
            case PREFERENCES_VALUE_MODE_TREE:
                rbTreeView.setSelected(true);
                break;
            case PREFERENCES_VALUE_MODE_MCDA_VERTICAL:
                rbMCDAViewVertical.setSelected(true);
                break;
            case PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL:
                rbMCDAViewHorizontal.setSelected(true);
                break;
            default:
                rbTreeView.setSelected(true);
        }

        // One listener serves all three radio buttons, since each click re-reads which button is
        // selected.
        final SelectViewActionListener selectViewActionListener = new SelectViewActionListener();

        rbTreeView.addActionListener(selectViewActionListener);
        rbMCDAViewVertical.addActionListener(selectViewActionListener);
        rbMCDAViewHorizontal.addActionListener(selectViewActionListener);

        // The group keeps at most one button selected; the if/else chains in this class treat any
        // state that is neither tree nor vertical as horizontal.
        rbgView = new ButtonGroup();
        rbgView.add(rbTreeView);
        rbgView.add(rbMCDAViewVertical);
        rbgView.add(rbMCDAViewHorizontal);

        selectViewPanel.add(rbTreeView);
        selectViewPanel.add(rbMCDAViewVertical);
        selectViewPanel.add(rbMCDAViewHorizontal);

        JPanel vertexPanel = new JPanel();
        vertexPanel.setLayout(new BorderLayout(5, 5));
        vertexPanel.setOpaque(false);
        vertexPanel.setAlignmentX(LEFT_ALIGNMENT);

        vertexWidthLimitLabel = new JLabel(getTranslator().getTranslation("option_graph_vertexWidthLimit"));

        vertexWidthLimitField = new JTextField();
        // Defaults to 200 when no preference is stored.
        vertexWidthLimit = loadPreference(PREFERENCES_KEY_VERTEX_WIDTH_LIMIT, 200);
        vertexWidthLimitField.setText(Integer.toString(vertexWidthLimit));
        vertexWidthLimitField.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
            }

            @Override
            public void focusLost(FocusEvent _focusEvent) {
                try {
                    vertexWidthLimit = Integer.parseInt(vertexWidthLimitField.getText());
                    handler.setVertexWidthLimit(vertexWidthLimit);
                    updateFrame(ChangeType.STRUCTURE);
                } catch (Exception e) {
                    LOG.error("Failed to parse integer value:" + vertexWidthLimitField.getText(), e);
                    vertexWidthLimitField.setText(Integer.toString(bufferVertexWidthLimit));
                }
            }
        });
        vertexWidthLimitField.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter moves focus to the next component, which fires focusLost above and so
                // applies the value; pressing Enter and leaving the field therefore behave the
                // same.
                FocusManager.getCurrentManager().focusNextComponent();
            }
        });

        vertexPanel.add(vertexWidthLimitLabel, BorderLayout.WEST);
        vertexPanel.add(vertexWidthLimitField, BorderLayout.CENTER);

        optionsContainer.add(cbRootCustomColor);
        optionsContainer.add(cbGroupsCustomColors);
        optionsContainer.add(cbCriteriaCustomColors);
        optionsContainer.add(cbAlternativesCustomColors);
        optionsContainer.add(Box.createRigidArea(new Dimension(0, 5)));
        optionsContainer.add(new JSeparator(SwingConstants.HORIZONTAL));
        optionsContainer.add(Box.createRigidArea(new Dimension(0, 5)));
        optionsContainer.add(selectViewPanel);
        optionsContainer.add(vertexPanel);

        // Hands the finished panel to the template, which owns where it is shown.
        setOptions(optionsContainer);

        // Seeds the buffers from the loaded state; without this, modeBuffer would still be null
        // and the switch in discardOptionsChanges would throw on its first call.
        commitOptionsChanges();
    }

    @Override
    public void discardOptionsChanges() {

        // setSelected fires no ActionEvent, so these restores do not run the rebuild listeners
        // attached to the widgets.
        cbRootCustomColor.setSelected(bufferRootCustomColor);
        cbGroupsCustomColors.setSelected(bufferGroupsCustomColors);
        cbCriteriaCustomColors.setSelected(bufferCriteriaCustomColors);
        cbAlternativesCustomColors.setSelected(bufferAlternativesCustomColors);
        // Because SelectViewActionListener also writes modeBuffer, this restores the most recently
        // clicked view, which may differ from the value stored by the last commit.
        switch (modeBuffer) {
            case PREFERENCES_VALUE_MODE_TREE:
                rbTreeView.setSelected(true);
                break;
            case PREFERENCES_VALUE_MODE_MCDA_VERTICAL:
                rbMCDAViewVertical.setSelected(true);
                break;
            case PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL:
                rbMCDAViewHorizontal.setSelected(true);
                break;
            default:
                rbTreeView.setSelected(true);
        }
        // Only the limit value and the current handler are reset here; the text field keeps
        // whatever it shows.
        vertexWidthLimit = bufferVertexWidthLimit;
        handler.setVertexWidthLimit(bufferVertexWidthLimit);
    }

    @Override
    public void commitOptionsChanges() {

        // Each option is copied into its buffer and written to preferences, so a discard
        // afterwards returns to exactly these values.
        bufferRootCustomColor = cbRootCustomColor.isSelected();
        storePreference(PREFERENCES_KEY_ROOT_CUSTOM_COLOR, cbRootCustomColor.isSelected());

        bufferGroupsCustomColors = cbGroupsCustomColors.isSelected();
        storePreference(PREFERENCES_KEY_GROUPS_CUSTOM_COLORS, cbGroupsCustomColors.isSelected());

        bufferCriteriaCustomColors = cbCriteriaCustomColors.isSelected();
        storePreference(PREFERENCES_KEY_CRITERIA_CUSTOM_COLORS, cbCriteriaCustomColors.isSelected());

        bufferAlternativesCustomColors = cbAlternativesCustomColors.isSelected();
        storePreference(PREFERENCES_KEY_ALTERNATIVES_CUSTOM_COLORS, cbAlternativesCustomColors.isSelected());

        // The mode is derived from the radio buttons, not taken from modeBuffer, so a commit
        // always stores the view that is selected now.
        if (rbTreeView.isSelected())
            modeBuffer = PREFERENCES_VALUE_MODE_TREE;
        else if (rbMCDAViewVertical.isSelected())
            modeBuffer = PREFERENCES_VALUE_MODE_MCDA_VERTICAL;
        else
            modeBuffer = PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL;
        storePreference(PREFERENCES_KEY_MODE, modeBuffer);

        bufferVertexWidthLimit = vertexWidthLimit;
        storePreference(PREFERENCES_KEY_VERTEX_WIDTH_LIMIT, vertexWidthLimit);
    }

    /**
     * Adds groups, then criteria, then alternatives; the LinkedHashMap keeps that order for
     * iteration. Entries with the same identifier overwrite each other, so with duplicates only
     * the last node added survives.
     */
    private LinkedHashMap<String, GraphNode> createNodeMap() {
        LinkedHashMap<String, GraphNode> __nodeMap = new LinkedHashMap<String, GraphNode>();

        for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
            GraphNode node = new GraphNode(this, tmpGroup);
            __nodeMap.put(tmpGroup.getIdentifier(), node);
        }
        for (Criterion tmpCriterion : getCriteria()) {
            GraphNode node = new GraphNode(this, tmpCriterion);
            __nodeMap.put(tmpCriterion.getIdentifier(), node);
        }
        for (Alternative tmpAlternative : getAlternatives()) {
            GraphNode node = new GraphNode(this, tmpAlternative);
            __nodeMap.put(tmpAlternative.getIdentifier(), node);
        }

        return __nodeMap;
    }

    /**
     * These getters report the live checkbox state, not the committed buffers, so a rebuild
     * reflects options that have not been committed yet.
     */
    @Override
    public boolean isGoalCustomColor() {
        return cbRootCustomColor.isSelected();
    }

    @Override
    public boolean isAlternativesCustomColors() {
        return cbAlternativesCustomColors.isSelected();
    }

    @Override
    public boolean isCriteriaCustomColors() {
        return cbCriteriaCustomColors.isSelected();
    }

    @Override
    public boolean isGroupsCustomColors() {
        return cbGroupsCustomColors.isSelected();
    }

    public VisualizationViewer getViewer() {
        return viewer;
    }

    public LinkedHashMap<String, GraphNode> getNodeMap() {
        return nodeMap;
    }

    @Override
    public void updateFrame(Set<String> _changed) {

        if (_changed.contains(ChangeType.STRUCTURE.toString()) || _changed.contains(ChangeType.META.toString())
                || _changed.contains(ChangeType.ANY.toString())) {

            nodeMap = createNodeMap();

            // The old handler is removed as a paintable before it is replaced; otherwise both the
            // old and the new handler would paint under the graph.
            viewer.removePreRenderPaintable(handler);
            if (rbTreeView.isSelected())
                handler = new TreeViewHandler(this);
            else {
                handler = new MCDAViewHandler(this);
                ((MCDAViewHandler) handler).setHorizontal(rbMCDAViewHorizontal.isSelected());
            }
            handler.setVertexWidthLimit(vertexWidthLimit);
            SparseGraph<GraphNode, GraphEdge> graph = handler.createGraph();
            StaticLayout<GraphNode, GraphEdge> layout = new StaticLayout<GraphNode, GraphEdge>(graph, handler);
            // The layout is swapped on the existing viewer, so the mouse plugins, tooltip
            // transformer and pick support set in initGraph stay in place.
            viewer.setGraphLayout(layout);
            viewer.getRenderer().setVertexRenderer(handler);

            viewer.addPreRenderPaintable(handler);
        }
    }

    @Override
    public void updateLanguageLocally() {

        // The title and the handler's language come first; the META change at the end then
        // rebuilds the node map and the handler.
        updateTitle();
        handler.updateLanguage();

        cbRootCustomColor.setText(getTranslator().getTranslation("general_use_custom_color_root"));
        cbGroupsCustomColors.setText(getTranslator().getTranslation("general_use_custom_colors_groups"));
        cbCriteriaCustomColors.setText(getTranslator().getTranslation("general_use_custom_colors_criteria"));
        cbAlternativesCustomColors.setText(getTranslator().getTranslation("general_use_custom_colors_alternatives"));

        selectViewPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(getTranslator().getTranslation("general_mode")),
                BorderFactory.createEmptyBorder()));
        rbTreeView.setText(getTranslator().getTranslation("general_tree"));
        rbMCDAViewVertical.setText(getTranslator().getTranslation("general_mcda_view_vertical"));
        rbMCDAViewHorizontal.setText(getTranslator().getTranslation("general_mcda_view_horizontal"));

        vertexWidthLimitLabel.setText(getTranslator().getTranslation("option_graph_vertexWidthLimit"));

        updateFrame(ChangeType.META);
    }

    /**
     * Mouse listener class for defining the graph mouse actions needed by the
     * application. This class handles mouse clicks and shows the
     * corresponding context menu.
     * 
     */
    public class TreeMouseListener extends AbstractGraphMousePlugin implements MouseListener {

        /**
         * Default constructor of the class for providing MouseListener events.
         */
        public TreeMouseListener() {
            this(MouseEvent.MOUSE_CLICKED);
        }

        /**
         * Constructor of the class for providing MouseListener events.
         * 
         * @param _modifiers
         *            The action of the listener.
         */
        public TreeMouseListener(int _modifiers) {
            super(_modifiers);
        }

        /**
         * Event action method for clicks. A popup menu appears if the right
         * mouse button is clicked.
         * 
         * @param _event
         *            Mouse event.
         */
        @Override
        public void mouseClicked(MouseEvent _event) {

            if (_event.getButton() == MouseEvent.BUTTON3) {

                // The node may be null when the click hits empty space; the level is always asked
                // of the current handler.
                GraphNode node = viewer.getPickSupport().getVertex(viewer.getGraphLayout(), _event.getX(),
                        _event.getY());
                int level = handler.getLevel(_event.getX(), _event.getY());
                Popup popup = getPopup(level, node);
                // No menu is shown when getPopup returns null, which happens only for a negative
                // level.
                if (popup != null)
                    popup.show(viewer, _event.getPoint().x, _event.getPoint().y);
            }
        }

        /**
         * This method handles the mouse press events (<b>unused</b>). In case
         * of this class the method is empty since no action has to be
         * performed.
         * 
         * @param _event
         *            Mouse event.
         * 
         */
        @Override
        public void mousePressed(MouseEvent _event) {
            // unused
        }

        /**
         * This method handles the mouse release events (<b>unused</b>). In case
         * of this class the method is empty since no action has to be
         * performed.
         * 
         * @param _event
         *            Mouse event.
         * 
         */
        @Override
        public void mouseReleased(MouseEvent _event) {
            // unused
        }

        /**
         * This method handles the mouse entry events (<b>unused</b>). In case
         * of this class the method is empty since no action has to be
         * performed.
         * 
         * @param _event
         *            Mouse event.
         * 
         */
        @Override
        public void mouseEntered(MouseEvent _event) {
            // unused
        }

        /**
         * This method handles the mouse exit events (<b>unused</b>). In case of
         * this class the method is empty since no action has to be performed.
         * 
         * @param _event
         *            Mouse event.
         * 
         */
        @Override
        public void mouseExited(MouseEvent _event) {
            // unused
        }

        /**
         * Defines the context (popup) menu, which will pop up if the right
         * mouse button is pressed. Depending on the location of the mouse
         * cursor, (more exactly, the level or <code>_tier</code>) the content
         * of the popup menu will vary.<br>
         * <br>
         * The popup menu will add further functionality depending on the
         * selected criterion or alternative node. Currently, the menu contains
         * functions like: add a new criterion, group, or alternatives as well
         * as to edit the aggregation or equalise the weights of a group.
         * 
         * @param _tier
         *            Current level (tier) of the popup menu
         * @param _node
         *            Current criterion or alternative node
         * @return Context menu (popup) for the selected criterion or
         *         alternative.
         */
        private Popup getPopup(int _tier, GraphNode _node) {

            Popup __popup;

            if (_node != null) { // if the node is selected
                // The popup is bound to the clicked node's identifier, or to null when no node was
                // hit; groups additionally get an equalise-weights entry.
                __popup = new Popup(_node.getIdentifier(), (MCDA_GUI) getUUIF());
                if (_node.isGroup()) { // if the current node is a group
                    __popup.addEqualiseWeights(getGroup(_node.getIdentifier()));
                }
            } else { // if no criterion or group is selected
                __popup = new Popup(null, (MCDA_GUI) getUUIF());
            }

            // Levels above 2 are clamped, so a click at level 5 gets the level 2 menu; negative
            // levels reach the default branch.
            int reducedTier = Math.min(_tier, 2);
            switch (reducedTier) {
                // Level 0 offers adding an alternative, and adding a criterion or group under the
                // root; editing the aggregation is added only when a node was hit.
                case 0:
                    __popup.addAddAlternative();
                    __popup.addAddCriterion(getGoal().getGroupsRoot());
                    __popup.addAddGroup(getGoal().getGroupsRoot());
                    if (_node != null) {
                        __popup.addEditAggregation();
                    }
                    break;
                // Level 1 offers only adding an alternative.
                case 1:
                    __popup.addAddAlternative();
                    break;
                // Level 2 always offers adding a criterion under the root; if the clicked node is
                // a group, adding a criterion or group inside that group is offered too.
                case 2:
                    __popup.addAddCriterion(getGoal().getGroupsRoot());
                    if (_node != null && _node.isGroup()) {
                        __popup.addAddCriterion(getGoal().groupsGetGroup(_node.getIdentifier()));
                        __popup.addAddGroup(getGoal().groupsGetGroup(_node.getIdentifier()));
                    }
                    break;
                default:
                    __popup = null;
            }

            return __popup;
        }
    }

    private class SelectViewActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // modeBuffer is updated at once, before any commit, and the title is refreshed
                    // before the rebuild so both show the new view.
                    if (rbTreeView.isSelected())
                        modeBuffer = PREFERENCES_VALUE_MODE_TREE;
                    else if (rbMCDAViewVertical.isSelected())
                        modeBuffer = PREFERENCES_VALUE_MODE_MCDA_VERTICAL;
                    else
                        modeBuffer = PREFERENCES_VALUE_MODE_MCDA_HORIZONTAL;

                    updateTitle();
                    updateFrame(ChangeType.STRUCTURE);
                }
            };
            // Deferred to the event queue so the radio click completes before the rebuild runs.
            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }
    }

    private void updateTitle() {
        // The title is the template title followed by the translated view name, for example
        // "<template title> - <tree text>".
        if (rbTreeView.isSelected())
            setTitle(getTemplateTitle() + " - " + getTranslator().getTranslation("general_tree"));
        else if (rbMCDAViewVertical.isSelected())
            setTitle(getTemplateTitle() + " - " + getTranslator().getTranslation("general_mcda_view_vertical"));
        else
            setTitle(getTemplateTitle() + " - " + getTranslator().getTranslation("general_mcda_view_horizontal"));
    }

    /**
     * Picks vertices by the shapes of their nodes.
     */
    private class LabelPickSupport implements GraphElementAccessor<GraphNode, GraphEdge> {

        @Override
        public GraphNode getVertex(Layout<GraphNode, GraphEdge> _layout, double _x, double _y) {

            // Returns the first node, in the graph's vertex iteration order, whose shape contains
            // the point; with overlapping shapes the earlier one wins, and null means no hit. The
            // coordinates are tested against the shapes as given, with no transform applied.
            GraphNode __node = null;

            for (GraphNode tmpNode : _layout.getGraph().getVertices()) {
                if (tmpNode.getShape().contains(_x, _y)) {
                    __node = tmpNode;
                    break;
                }
            }
            return __node;
        }

        @Override
        public Collection<GraphNode> getVertices(Layout<GraphNode, GraphEdge> _layout, Shape _rectangle) {

            // A node counts only if its shape, mapped through the handler's transform, fully
            // contains the rectangle. The argument is cast to Rectangle2D, so any other Shape type
            // throws ClassCastException.
            ArrayList<GraphNode> __nodes = new ArrayList<GraphNode>();

            for (GraphNode tmpNode : _layout.getGraph().getVertices()) {
                if (handler.getTransform().createTransformedShape(tmpNode.getShape())
                        .contains((Rectangle2D) _rectangle)) {
                    __nodes.add(tmpNode);
                }
            }
            return __nodes;
        }

        @Override
        public GraphEdge getEdge(Layout<GraphNode, GraphEdge> layout, double x, double y) {
            // Edges cannot be picked; any edge lookup throws.
            throw new UnsupportedOperationException("Pick support not supporting Edge.");
        }
    }

    /**
     * 
     * Animation Test
     * 
     */
    private static class AnimationTimerTask extends TimerTask {

        /**
         * Half-width of the red band as a fraction of the edge length, and how far the band moves
         * per run.
         */
        private final double width = .05;

        private final double stepsize = .01;

        /**
         * Band centre along each edge, from 0 to 1; starts at width so the first band begins at 0.
         */
        private double keyframe = width;
        private VisualizationViewer<GraphNode, GraphEdge> vv = null;

        // constructor passes in the viewer
        public AnimationTimerTask(VisualizationViewer<GraphNode, GraphEdge> _viewer) {
            vv = _viewer;
        }

        @Override
        public void run() {
            // Each run installs a new paint transformer; it reads keyframe when edges are painted,
            // and the repaint below shows the new band position.
            vv.getRenderContext().setEdgeDrawPaintTransformer(new Transformer<GraphEdge, Paint>() {

                @Override
                public Paint transform(GraphEdge _edge) {
                    Pair<GraphNode> vs = vv.getGraphLayout().getGraph().getEndpoints(_edge);
                    Point2D p1 = vv.getGraphLayout().transform(vs.getFirst());
                    Point2D p2 = vv.getGraphLayout().transform(vs.getSecond());
                    // LinearGradientPaint rejects equal start and end points, so zero-length edges
                    // are painted plain red instead.
                    if (p1.equals(p2))
                        return Color.red;

                    Color[] colors = { Color.gray, Color.red, Color.gray };
                    // With keyframe 0.5 the fractions are 0.45, 0.5 and 0.55: gray, red at the
                    // midpoint, then gray. Near the ends the band is clipped, e.g. keyframe 0.97
                    // gives 0.92, 0.97 and 1.
                    float start = (float) Math.max(0, keyframe - width);
                    float end = (float) Math.min(1, keyframe + width);
                    float[] fractions = { start, (float) keyframe, end };
                    return new LinearGradientPaint(p1, p2, fractions, colors);
                }
            });
            vv.repaint();

            // Advances the band by 0.01 per run and wraps it back into [0, 1), so it crosses an
            // edge in about 100 runs.
            keyframe += stepsize;
            keyframe %= 1;
        }
    }

}
