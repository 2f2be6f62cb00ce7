package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Identifier;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.Weighting;
import edu.kit.mcda.dialogs.DistributionWeightsDialog;
import edu.kit.mcda.dialogs.WeightsSetCreatingDialog;
import edu.kit.mcda.frames.outline.OutlineWeightContainer;
import edu.kit.mcda.frames.outline.OutlineWeightRenderer;
import edu.kit.mcda.frames.popup.Popup;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;
import org.netbeans.swing.outline.RenderDataProvider;
import org.netbeans.swing.outline.RowModel;

/**
 * This panel shows the different weight sets as a tree structure containing all groups and criteria at once.
 *
 * @see OutlineTreeModel
 * @see OutlineRowModel
 * @see OutlineRenderData
 */
public class WeightsSets extends MCDA_Template
{

    /**
     * The default Logger for this class
     **/
    private static final Logger LOG = LogManager.getLogger();

    /** Stores the label of the preference for the highlight function ('true'/'false') */
    private static final String PREFERENCES_KEY_HIGHLIGHT_FUNCTION = "highlightFunction";

    /** Store the default value of the highlight function */
    private static final boolean PREFERENCES_VALUE_HIGHLIGHT_FUNCTION = true;

    /**
     * Stores the value of the highlight function
     */
    private boolean highlightFunctionBuffer;

    /**
     * Button for adding a weight set
     */
    private JButton buttonAdd;

    /**
     * Button for creating other weight sets
     */
    private JButton buttonCreate;

    /**
     * Main panel of the tab
     */
    private JPanel pWindow;

    /**
     * Panel containing the above button(s)
     */
    private JPanel pButtons;

    /**
     * Tree visualising the weight sets
     */
    private Outline outline;

    /**
     * The model used for the columns of the outline
     */
    private OutlineRowModel outlineRowModel;

    /**
     * The render provider used for the outline
     */
    private OutlineRenderData outlineRenderData;

    /**
     * Checkbox to activate/deactivate the highlighting of the weight functions
     */
    private JCheckBox cbHighlightFunctions;

    /**
     * A temporary instance of {@link Weighting}
     */
    private Weighting weights;

    /**
     * A temporary list
     */
    private LinkedHashMap<String, Weighting> listWeightingSets;

    /**
     * String identifying the active weight set
     */
    private String activeId;

    public WeightsSets(MCDA_GUI _main)
    {
        super(_main);
        preInit();
        init();
        postInit();
    }

    private void preInit()
    {

    }

    private void init()
    {
        initDefaults();
        initComponent();
    }

    private void postInit()
    {
        expandAllNodes();
    }

    private void initDefaults()
    {

    }

    /**
     * Initialise all components
     */
    private void initComponent()
    {
        setFrameIcon(Customization.WEIGHT_SETS_X16);
        setTitle(getTemplateTitle());

        // Create options
        initOptions();

        // Set up main window
        pWindow = new JPanel();
        pWindow.setBackground(Color.WHITE);
        pWindow.setLayout(new BorderLayout());

        // Cache the active weight set before the outline is built so header actions can compare
        // against it.
        activeId = getGoal().getIdActualWeighting();

        // Create table/tree
        initOutline();

        // The viewport is made non-opaque so the white panel background shows through.
        JScrollPane scrollPane = new JScrollPane(outline);
        scrollPane.getViewport().setOpaque(false);
        pWindow.add(scrollPane, BorderLayout.CENTER);

        // Add button(s)
        pButtons = new JPanel();
        pButtons.setBackground(Color.WHITE);

        buttonCreate = new JButton(getTranslation("general_create"));
        buttonAdd = new JButton(getTranslation("general_add"));

        buttonAdd.setIcon(Customization.ADD_X16);
        buttonAdd.setToolTipText(getTranslation("wsets_add_tt"));
        buttonAdd.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Get the wanted name from user dialog
                String labelWeightingset = JOptionPane.showInputDialog(getTranslation("wsets_dialog_name"));

                // If the user inserted a valid name, the weight set is added
                if (labelWeightingset != null && labelWeightingset.length() > 0)
                {
                	((MCDA_GUI) getUUIF()).createWeightSetWithUndoRedo(labelWeightingset, edu.kit.mcda.core.WeightSetData.WeightSetOrigin.NORMAL, getGoal().getIdActualWeighting());
                	
                    updateOutlineModel();
                    buttonCreate.setEnabled(true);
                }
            }
        });
        pButtons.add(buttonAdd);

        buttonCreate.setIcon(Customization.CALCULATOR_X16);
        buttonCreate.setToolTipText(getTranslation("general_create"));
        /**
         * Button above table/tree is disabled if only one weight set is present
         */
        if (listWeightingSets.size() <= 1)
        {
            buttonCreate.setEnabled(false);
        }
        else
        {
            buttonCreate.setEnabled(true);
        }
        buttonCreate.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        WeightsSetCreatingDialog dialog = new WeightsSetCreatingDialog((MCDA_GUI) getUUIF());
                        SwingUtilities.center(dialog, getUUIF());
                        dialog.setVisible(true);

                        updateOutlineModel();
                        buttonCreate.setEnabled(true);
                    }
                };
                // The creating dialog is deferred so it opens after the button event has finished.
                // The outline is rebuilt once the dialog closes.
                EventQueue.invokeLater(runnable);
            }
        });
        pButtons.add(buttonCreate);

        pWindow.add(pButtons, BorderLayout.NORTH);

        setContent(pWindow, false);
    }

    /**
     * Initialise the global options.
     *
     * <p>In this case a JCheckbox to activate/deactivate the highlighting of the weight functions
     */
    private void initOptions()
    {
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);

        cbHighlightFunctions = new JCheckBox(getTranslation("general_highlight_functions"));
        cbHighlightFunctions.setMargin(new Insets(5, 0, 5, 0));
        // The checkbox starts from the stored preference, defaulting to true. initOptions must run
        // before initOutline because the renderer reads this checkbox.
        cbHighlightFunctions.setSelected(loadPreference(PREFERENCES_KEY_HIGHLIGHT_FUNCTION, PREFERENCES_VALUE_HIGHLIGHT_FUNCTION));
        cbHighlightFunctions.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                ((OutlineWeightRenderer) outline.getDefaultRenderer(OutlineWeightContainer.class)).setHighlightFunctions(cbHighlightFunctions.isSelected());
                outline.repaint();
            }
        });
        cbHighlightFunctions.setAlignmentX(Component.LEFT_ALIGNMENT);
        optionsContainer.add(cbHighlightFunctions);
        setOptions(optionsContainer);
        // Commit right away so the buffer holds the loaded value for a later discard.
        commitOptionsChanges();
    }

    /**
     * Initialise the outline tree
     */
    private void initOutline()
    {
        // Set up the tree
        outline = new Outline();
        outline.setRootVisible(true);
        // Auto-resize is off so the preferred column widths set in updateOutlineModel apply.
        outline.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        outline.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        outline.setRowSelectionAllowed(false);
        outline.setDragEnabled(false);
        outline.setDropMode(DropMode.ON);

        outlineRenderData = new OutlineRenderData();
        outline.setRenderDataProvider(outlineRenderData);

        /**
         * Set custom renderer for the elements of the outline
         */
        OutlineWeightRenderer owr = new OutlineWeightRenderer((MCDA_Template) getInstance());
        // The active weight set column is always highlighted.
        owr.setHightlightActiveWeightSet(true);
        owr.setHighlightFunctions(cbHighlightFunctions.isSelected());

        outline.setDefaultRenderer(OutlineWeightContainer.class, owr);

        // Set MouseListener
        outline.addMouseListener(new OutlineTreeNodeListener());

        /**
         * A mouse listener is added to the header. Right-wise clicking opens up a small popup menu, a double click activates
         * the weight set.
         */
        outline.getTableHeader().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent _e)
            {
                initHeaderActions(_e);
            }
        });
        // set the model to the outline
        updateOutlineModel();
        setContent(outline);
    }

    /**
     * Handles clicks on the column headers. A double click makes the clicked weight set the active one, a right click opens
     * a popup menu to activate, rename or remove the weight set or to show its SWING/SMART weights.
     *
     * @param _e MouseEvent to recognize all mouse clicks.
     */
    private void initHeaderActions(MouseEvent _e)
    {
        activeId = getGoal().getIdActualWeighting();
        int columnId = outline.columnAtPoint(_e.getPoint());
        if (columnId > 0)
        {
            // Column 0 is the tree column holding the criterion names, so weight set columns start
            // at 1. Subtract one to get the row model index.
            String columnName = outlineRowModel.getColumnName(columnId - 1);
            // A double click on a header that is already the active weight set does nothing. Only
            // a switch to a different set goes through the undo/redo path.
            if (_e.getClickCount() == 2)
            {
                String newActiveId = getGoal().getIdWeightingSet(columnName);
                if (!newActiveId.equals(activeId))
                {
                    ((MCDA_GUI) getUUIF()).changeActiveWeightSetWithUndoRedo(getGoal().getIdActualWeighting(), newActiveId);
                    // Update the local copy as well, so the next click compares against the new
                    // active set.
                    activeId = newActiveId;

                    WeightsSets.this.repaint();
                }
            }
            if (javax.swing.SwingUtilities.isRightMouseButton(_e) && _e.getClickCount() == 1)
            {
                JPopupMenu popup = new JPopupMenu();
                // The active weight set gets no "activate" entry, and further down no "remove"
                // entry, so the active set cannot be deleted from this menu.
                if (!activeId.equals(getGoal().getIdWeightingSet(columnName)))
                {
                    JMenuItem item = new JMenuItem(getTranslation("wsets_popup_active"));
                    item.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            // Look the id up again when the item is chosen, because the active set
                            // may have changed between opening the popup and clicking.
                            String newActid = getGoal().getIdWeightingSet(columnName);
                            if (!newActid.equals(activeId))
                            {
                            	((MCDA_GUI) getUUIF()).changeActiveWeightSetWithUndoRedo(getGoal().getIdActualWeighting(), newActid);
                                activeId = newActid;
                                WeightsSets.this.repaint();
                            }
                        }
                    });
                    popup.add(item);
                }
                JMenuItem item = new JMenuItem(getTranslation("wsets_popup_rename"));
                item.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent evt)
                    {
                        String newLabel = JOptionPane.showInputDialog(null,
                                getTranslation("wsets_dialog_newname"),
                                getTranslation("wsets_dialog_rename", new Object[]{columnName}),
                                JOptionPane.QUESTION_MESSAGE);
                        // A null result means the user cancelled the dialog. An empty or unchanged
                        // name is ignored too, so no undo step is recorded for it.
                        if (newLabel != null)
                        {
                            if (newLabel.length() > 0 && !newLabel.equals(columnName))
                            {
                            	((MCDA_GUI) getUUIF()).renameWeightSetWithUndoRedo(columnName, newLabel);
                                updateOutlineModel();
                            }
                        }
                    }
                });
                popup.add(item);
                if (!activeId.equals(getGoal().getIdWeightingSet(columnName)))
                {
                    item = new JMenuItem(getTranslation("wsets_popup_remove"));
                    item.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            int answer = JOptionPane.showConfirmDialog(null,
                                    getTranslation("wsets_dialog_confirm_delete"),
                                    getTranslation("wsets_dialog_delete", new Object[]{columnName}),
                                    JOptionPane.YES_NO_OPTION);
                            if (answer == JOptionPane.YES_OPTION)
                            {
                                String idWS = getGoal().getIdWeightingSet(columnName);
                                ((MCDA_GUI) getUUIF()).removeWeightSetWithUndoRedo(idWS);
                                updateOutlineModel();
                            }
                        }
                    });
                    popup.add(item);
                }
                // Only weight sets created by SWING or SMART get an entry to show their source
                // weights. A set of NORMAL origin gets neither entry.
                if (getGoal().getWeightSetOrigin(getGoal().getIdWeightingSet(columnName)) == WeightSetData.WeightSetOrigin.SWING)
                {
                    item = new JMenuItem(getTranslation("wsets_popup_swing"));
                    item.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            ((MCDA_GUI) getUUIF()).showWeightsSwing(getGoal().getIdWeightingSet(columnName));
                        }
                    });
                    popup.add(item);
                }
                if (getGoal().getWeightSetOrigin(getGoal().getIdWeightingSet(columnName)) == WeightSetData.WeightSetOrigin.SMART)
                {
                    item = new JMenuItem(getTranslation("wsets_popup_smart"));
                    item.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent evt)
                        {
                            ((MCDA_GUI) getUUIF()).showWeightsSmart(getGoal().getIdWeightingSet(columnName));
                        }
                    });
                    popup.add(item);
                }
                popup.show(_e.getComponent(), _e.getX(), _e.getY());
            }
        }
    }

    @Override
    public void updateFrame(Set<String> _changed)
    {
        // Rebuild the model before clearing icons and expanding, because setModel replaces the
        // tree state.
        updateOutlineModel();
        outlineRenderData.resetIcons();

        expandAllNodes();
        // Same rule as in initComponent: creating needs at least two weight sets.
        if (listWeightingSets.size() <= 1)
        {
            buttonCreate.setEnabled(false);
        }
        else
        {
            buttonCreate.setEnabled(true);
        }

        revalidate();
        repaint();
    }

    /**
     * Creates new instances of {@link OutlineRowModel} and {@link OutlineModel} and updates the existing {@link Outline}.
     *
     * <p>Creating the {@link OutlineModel} needs a {@link RowModel outlineRowModel} instance, which describes each column,
     * an {@link OutlineTreeModel}, and a boolean which makes sure that the header will be shown. Each weight set column
     * gets its own header renderer via {@link ETableColumn#setHeaderRenderer}. An {@link OutlineNodeComparator} compares
     * {@link MetaInformation MetaInformations}.
     */
    private void updateOutlineModel()
    {
        // Reinitialize model
        outlineRowModel = new OutlineRowModel();
        // The weights must be computed before the model is built, because cells read them while
        // rendering.
        outlineRowModel.updateWeighting();

        OutlineModel outlineModel = DefaultOutlineModel.createOutlineModel(new OutlineTreeModel(), outlineRowModel, true, getTranslation("general_criteria"));
        outline.setModel(outlineModel);
        ETableColumnModel columnModel = (ETableColumnModel) this.outline.getColumnModel();
        ETableColumn column = null;
        int columnIndex = 0;
        column = (ETableColumn) columnModel.getColumn(columnIndex);
        // Column 0 is the tree column, and its nested comparator orders nodes by label.
        column.setNestedComparator(new OutlineNodeComparator());

        // Header renderers are assigned in the same order the row model uses for its columns,
        // starting at column 1.
        for (WeightSetData tmpData : getGoal().getIdWeightingSets().values())
        {
            columnIndex += 1;
            column = (ETableColumn) columnModel.getColumn(columnIndex);

            column.setHeaderRenderer(new OutlineHeaderRenderer(tmpData.getLabel()));
            column.setPreferredWidth(80);
        }
        outline.getColumnModel().getColumn(0).setPreferredWidth(200);
        outline.setColumnHidingAllowed(false);
        // Row sorting is disabled so the tree keeps the model's child order.
        outline.setRowSorter(null);
    }

    public void discardOptionsChanges()
    {
        // Restores the last committed value from the buffer.
        cbHighlightFunctions.setSelected(highlightFunctionBuffer);
        outline.repaint();
    }

    public void commitOptionsChanges()
    {
        highlightFunctionBuffer = cbHighlightFunctions.isSelected();
        // The buffer and the stored preference are updated together.
        storePreference(PREFERENCES_KEY_HIGHLIGHT_FUNCTION, cbHighlightFunctions.isSelected());
    }

    /**
     * Expand all groups of the tree that contain no subgroups, or only the root if there is at most one group.
     */
    private void expandAllNodes()
    {
        // With more than one group, expand every group without subgroups
        if (getGoal().groupsGetGroups().size() > 1)
        {
            for (CriterionGroup tmpGroup : getGoal().groupsGetGroups())
            {
                if (!tmpGroup.hasGroups())
                {
                    TreePath path = new TreePath(tmpGroup.getParents().values().toArray());
                    path = path.pathByAddingChild(tmpGroup);
                    outline.expandPath(path);
                }
            }
        }
        else
        {
            TreePath path = new TreePath(getGoal().getGroupsRoot());
            outline.expandPath(path);
        }
    }

    @Override
    public void updateLanguageLocally()
    {
        setTitle(getTemplateTitle());
        cbHighlightFunctions.setText(getTranslation("general_highlight_functions"));

        // The outline model is rebuilt so the header and tree texts use the new language. Expansion has
        // to be redone afterwards.
        updateOutlineModel();
        expandAllNodes();
    }

    /**
     * TreeModel for the outline
     */
    private class OutlineTreeModel implements TreeModel
    {
        @Override
        public void addTreeModelListener(TreeModelListener l)
        {
            // not of any interest right now
        }

        @Override
        public Object getChild(Object _parent, int _index)
        {
            CriterionGroup group = (CriterionGroup) _parent;
            Object child;

            // Children are ordered with all subgroups first and the criteria after them. For
            // example, with 2 subgroups and 3 criteria, index 3 maps to the second criterion (3 -
            // 2 = 1).
            if (_index < group.getGroups().size())
            {
                // The index depends on the iteration order of the map values. getIndexOfChild must
                // walk the same order to stay consistent.
                child = group.getGroups().values().toArray()[_index];
            }
            else
            {
                _index -= group.getGroups().size();
                child = group.getChildren().values().toArray()[_index];
            }

            return child;
        }

        @Override
        public int getChildCount(Object _parent)
        {
            CriterionGroup group = (CriterionGroup) _parent;
            // The count must match the ordering used by getChild: subgroups plus criteria.
            return (group.getGroups().size() + group.getChildren().size());
        }

        @Override
        public int getIndexOfChild(Object _parent, Object _child)
        {
            CriterionGroup group = (CriterionGroup) _parent;
            int index;
            Collection list;
            // The starting offset mirrors getChild. Subgroups count from 0 and criteria count from
            // the number of subgroups.
            if (group.getGroups().containsValue(_child))
            {
                index = 0;
                list = group.getGroups().values();
            }
            else
            {
                if (group.getChildren().containsValue(_child))
                {
                    index = group.getGroups().size();
                    list = group.getChildren().values();
                }
                else
                {
                    // If the child is unknown, the list stays empty, the loop is skipped, and -1
                    // is returned, as TreeModel expects for a node that is not a child.
                    index = -1;
                    list = new ArrayList<>();
                }
            }
            for (Object dummy : list)
            {
                if (_child.equals(dummy))
                {
                    break;
                }
                index += 1;
            }
            return index;
        }

        @Override
        public Object getRoot()
        {
            return getGoal().getGroupsRoot();
        }

        @Override
        public boolean isLeaf(Object _node)
        {
            // A node is a leaf only if its identifier names a criterion. Groups are never leaves,
            // even when they are empty.
            return getGoal().containsCriterion(((Identifier) _node).getIdentifier());
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l)
        {
            // not of any interest right now
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue)
        {
            // not of any interest right now
        }
    }

    /**
     * A {@link RowModel} describes the columns content. Each column shows one weight set for all
     * children of a {@link CriterionGroup}, where a child could either be a {@link Criterion
     * criterion} or a
     * {@link CriterionGroup group}
     *
     * @see RowModel
     */
    private class OutlineRowModel implements RowModel
    {
        @Override
        public Class getColumnClass(int _column)
        {
        	return OutlineWeightContainer.class;
        }

        @Override
        public int getColumnCount()
        {
            // One column per weight set. Column order follows the iteration order of
            // getIdWeightingSets, which the header loop in updateOutlineModel and getValueFor rely
            // on as well.
            return getGoal().getIdWeightingSets().size();
        }

        @Override
        public String getColumnName(int _column)
        {
            return (new ArrayList<>(getGoal().getIdWeightingSets().values()).get(_column).getLabel());
        }

        @Override
    	public Object getValueFor(Object _node, int _column) 
        {
            Object value;
            // Map the column to a weight set id by position in the key set. This must follow the
            // same order as getColumnName, which reads the values.
            String weightIdn = new ArrayList<>(getGoal().getIdWeightingSets().keySet()).get(_column);
            // The cell is flagged as active when its set is the goal's current weighting, so the
            // renderer can highlight that column.
            boolean isActiveWeight = (weightIdn != null && (weightIdn.equals(getGoal().getIdActualWeighting())));
            
            String content;
            CriterionGroup group;
            MetaInformation info;
            if (_node instanceof Criterion)
            {
                Criterion criterion = (Criterion) _node;
                content = Utils.format_floating(getNormalisedWeight(criterion, weightIdn), 3);
                info = (MetaInformation) _node;
                group = criterion.getGroup();
            }
            else
            {
                group = (CriterionGroup) _node;
                // The root row shows no weight, and its group is set to null because it has no
                // parent group.
                if (_node.equals(getGoal().getGroupsRoot()))
                {
                    content = "";
                    info = (MetaInformation) group;
                    group = null;
                }
                else
                {
                    // Groups show the sum of their criteria's weights, and group stays the parent
                    // group, which owns this node's weight function.
                    content = Utils.format_floating(getNormalisedWeight(group, weightIdn), 3);
                    info = (MetaInformation) group;
                    group = group.getGroup();
                }
            }
            // The origin travels with each cell so the renderer and the click handler can tell
            // SWING/SMART sets apart.
            WeightSetData.WeightSetOrigin origin = getGoal().getIdWeightingSets().get(weightIdn).getOrigin();
            value = new OutlineWeightContainer(group, info, content, weightIdn, isActiveWeight, origin);
            return value;
        }

        @Override
        public boolean isCellEditable(Object _node, int _column)
        {
            // Only criterion cells report as editable. Group and root cells are not.
            boolean editable = (_node instanceof Criterion);
            return (editable);
        }

        @Override
        public void setValueFor(Object _node, int _column, Object _value)
        {
            // not active yet
        }

        /**
         * Needed for the renderers to show percentage values
         */
        private void updateWeighting()
        {
            // Rebuilt from scratch on every model update, so removed weight sets never linger. It
            // must be filled before getValueFor and the create-button check read it.
            listWeightingSets = new LinkedHashMap<>();
            for (String tmpId : getGoal().getIdWeightingSets().keySet())
            {
                weights = new Weighting();

                for (Criterion tmpCriterion : getGoal().getCriteria())
                {
                    // start with the criterion and its own group
                    String criterionIdentifier = tmpCriterion.getIdentifier();
                    CriterionGroup group = tmpCriterion.getGroup();
                    // The weight of a criterion is the product of its normalised weights along the
                    // path up to the root. For example, a criterion with 0.5 in its group, whose
                    // group has 0.4 in the root group, gives 0.5 * 0.4 = 0.2, then times the
                    // root's default value.
                    double weight = 1;

                    // fetch weight by iterating over parent to root
                    while (group.hasParent())
                    {
                        weight = weight * group.getNormalisedWeight(criterionIdentifier, tmpId);
                        // After each step the identifier moves up to the group itself, so the next
                        // factor is this group's weight inside its parent.
                        criterionIdentifier = group.getIdentifier();
                        group = group.getGroup();
                    }
                    // multiply with the default value of the root group's weight function
                    weight = weight * group.getWeightFunction(criterionIdentifier, tmpId).getDefaultValue();

                    // set weight in Weighting
                    weights.setWeight(tmpCriterion.getIdentifier(), weight);
                }
                // Each weight set gets its own Weighting instance, created fresh in the loop
                // above.
                listWeightingSets.put(tmpId, weights);
            }
        }

        /**
         * Returns the norm. weight for a {@link Criterion criterion} from the precalculated weight sets.
         *
         * @param _criterion The Criterion being represented.
         * @param _weightId  The Id of the weight set the weight belongs to.
         * @return The normalised weight of the given criterion.
         */
        private double getNormalisedWeight(Criterion _criterion, String _weightId)
        {
            double weight;
            
            // Reads from the precomputed table, so updateWeighting must have run for this weight
            // set id first.
            weight = listWeightingSets.get(_weightId).getNormalisedWeight(_criterion.getIdentifier());

            return weight;
        }

        /**
         * Returns the norm. weight for a group. Recursively calulates the weight result for all children of a group.
         *
         * @param _group    Group which's weight is returned. If _group contains subgroups recursively iterates over subgroups.
         * @param _weightId String id of the weightset
         * @return double The sum of the normalised weights of all criteria within the group and its subgroups.
         */
        private double getNormalisedWeight(CriterionGroup _group, String _weightId)
        {
            // A group's weight is the sum over all criteria below it, recursing into subgroups. An
            // empty group yields 0.
            double weight = 0;

            for (CriterionGroup tmpGroup : _group.getGroups().values())
            {
                weight += getNormalisedWeight(tmpGroup, _weightId);
            }

            for (Criterion tmpCriterion : _group.getChildren().values())
            {
                weight += getNormalisedWeight(tmpCriterion, _weightId);
            }

            return weight;
        }
    }

    /**
     * This class allows the names and icons of the criteria and groups to be displayed in the outline tree
     *
     * @see RenderDataProvider
     * @see ColorIcon
     */
    private class OutlineRenderData implements RenderDataProvider
    {
        /**
         * LinkedHashMap to store the icons of the {@link MetaInformation MetaInformations} inside the outline.
         */
        private LinkedHashMap<Object, Icon> iconMap = new LinkedHashMap<>();

        public OutlineRenderData()
        {
        }

        @Override
        public Color getBackground(Object _node)
        {
            Color background = null;

            return background;
        }

        @Override
        public String getDisplayName(Object _node)
        {
            String name;
            name = ((MetaInformation) _node).getLabel(getTranslator().getLanguage());
            return name;
        }

        @Override
        public Color getForeground(Object _node)
        {
            Color foreground;
            if (_node instanceof Criterion)
            {
                foreground = Color.BLACK;
            }
            else
            {
                foreground = Color.GRAY;
            }
            return foreground;
        }

        @Override
        public Icon getIcon(Object _node)
        {
            MetaInformation information = (MetaInformation) _node;
            // Icons are cached per node and only rebuilt when the node reports a change.
            // resetIcons clears the whole cache, for example after a colour mode switch.
            if (!iconMap.containsKey(_node) || information.hasChanged())
            {
                // Black and white mode uses textures instead of colours so nodes stay
                // distinguishable. The icon size follows the outline font size.
                if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE))
                {
                    iconMap.put(_node, new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize(), getTexture(information.getIdentifier())));
                }
                else
                {
                    iconMap.put(_node, new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize(), getColor(information.getIdentifier())));
                }
            }
            return iconMap.get(_node);
        }

        @Override
        public String getTooltipText(Object _node)
        {
            String text = ((MetaInformation) _node).getDescription(getTranslator().getLanguage());
            if (_node instanceof Criterion)
            {
                // The unit is appended to the tooltip only when it is not empty.
                if (((Criterion) _node).getUnit().length() > 0)
                {
                    text = text + " (" + ((Criterion) _node).getUnit() + ")";
                }
            }
            return text;
        }

        @Override
        public boolean isHtmlDisplayName(Object o)
        {
            return false;
        }

        /**
         * Resets {@link #iconMap} which stores all information about node (i.e. criteria or criterion group)
         */
        public void resetIcons()
        {
            iconMap.clear();
        }
    }

    /**
     * Renders the table header
     *
     * @see javax.swing.table.TableCellRenderer
     */
    public class OutlineHeaderRenderer extends JLabel implements TableCellRenderer
    {
        private JLabel labelRenderer;

        private String text;
        protected ColorIcon aIcon;
        protected ColorIcon sIcon;

        public OutlineHeaderRenderer(String _text)
        {
            text = _text;
            // The header is laid out as a horizontal box with an inner label. The text, tooltip
            // and font setters are forwarded to that label.
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            labelRenderer = new JLabel();
            labelRenderer.setHorizontalAlignment(JLabel.LEFT);
            add(labelRenderer);
            setName("TableHeader.renderer");
        }

        @Override
        public void setText(String _text)
        {
            // Guards are needed because the JLabel constructor may call these setters before
            // labelRenderer is assigned.
            if (labelRenderer != null)
            {
                labelRenderer.setText(_text);
            }
        }

        @Override
        public String getToolTipText()
        {
            return labelRenderer.getToolTipText();
        }

        @Override
        public void setToolTipText(String _text)
        {
            if (labelRenderer != null)
            {
                labelRenderer.setToolTipText(_text);
            }
        }

        @Override
        public void setFont(Font _font)
        {
            super.setFont(_font);
            if (labelRenderer != null)
            {
                labelRenderer.setFont(_font);
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column)
        {
            // Delegates to the table's default header renderer with the stored label, so weight
            // set headers look like the standard header. This component itself is not what gets
            // painted.
            JLabel renderer = ((JLabel) outline.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(_table, text, _isSelected, _hasFocus, _row, _column));
            return renderer;
        }

    }

    /**
     * This comparator compares labels of {@link MetaInformation}s.
     *
     * @see Comparator
     * @see MetaInformation
     * @see ETableColumnModel
     * @see ETableColumn
     */
    private class OutlineNodeComparator implements Comparator<MetaInformation>
    {
        @Override
        public int compare(MetaInformation obj1, MetaInformation obj2)
        {
            // Sorting uses the labels in the current translator language, so the order changes
            // with the language.
            return obj1.getLabel(getTranslator().getLanguage()).compareTo(obj2.getLabel(getTranslator().getLanguage()));
        }
    }

    /**
     * This class listens for MouseEvents inside an {@link WeightsSets#outline} Outline
     *
     * @see MouseAdapter
     */
    private class OutlineTreeNodeListener extends MouseAdapter
    {
        /**
         * If the right mouse button has been pressed on the tree column, a popup menu for the node is opened. On a weight
         * column the corresponding {@link DistributionWeightsDialog} is opened.
         */
        @Override
        public void mousePressed(MouseEvent _event)
        {
            // Create popup objects
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // Get the position of the click - to add elements in the desired position
                    int row = outline.rowAtPoint(_event.getPoint());
                    int column = outline.columnAtPoint(_event.getPoint());
                    // Read the row and column again inside the deferred run. The node here is the
                    // tree column's value for that row.
                    Object node = outline.getValueAt(row, column);

                    Popup popup = new Popup(((MetaInformation) node).getIdentifier(), (MCDA_GUI) getUUIF());

                    // Add items to popup menu
                    if (node instanceof CriterionGroup)
                    {
                        CriterionGroup group = (CriterionGroup) node;
                        // The root group additionally allows editing the aggregation
                        if (group.isRoot())
                        {
                            popup.addEditAggregation();
                            popup.addSeparator();
                        }

                        popup.addAddGroup(group);
                        popup.addAddCriterion(group);
                        popup.addEqualiseWeights(group);
                        popup.addEqualiseWeightsRecursively(group);

                        // Set Collapse/Expand Items
                        if (group.hasGroups())
                        {
                            popup.addSeparator();

                            JMenuItem mItem = null;

                            // Collapse all subgroups
                            mItem = new JMenuItem(getTranslation("values_collapse_all"));
                            mItem.addActionListener(new ActionListener()
                            {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    CriterionGroup group = (CriterionGroup) node;

                                    for (CriterionGroup tmpGroup : group.getGroups().values())
                                    {
                                        // This collapses only the direct subgroups. Deeper levels
                                        // keep their expansion state.
                                        outline.collapsePath(getPath(tmpGroup));
                                    }
                                }
                            });
                            popup.add(mItem);

                            mItem = new JMenuItem(getTranslation("values_expand_all"));
                            mItem.addActionListener(new ActionListener()
                            {
                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    CriterionGroup group = (CriterionGroup) node;
                                    ArrayList<CriterionGroup> list = new ArrayList<CriterionGroup>(group.getGroups().values());

                                    // Breadth-first walk over all descendant groups. Only groups
                                    // without subgroups are expanded, which implicitly expands
                                    // their ancestors.
                                    while (!list.isEmpty())
                                    {
                                        CriterionGroup tmpGroup = list.remove(0);

                                        if (tmpGroup.hasGroups())
                                        {
                                            list.addAll(tmpGroup.getGroups().values());
                                        }
                                        else
                                        {
                                            outline.expandPath(getPath(tmpGroup));
                                        }
                                    }
                                }
                            });
                            popup.add(mItem);
                        }
                    }
                    if (node instanceof Criterion)
                    {
                        popup.addEditNormalization((Criterion) node);
                    }

                    // Open up the popup menu
                    if (popup.getComponentCount() > 0)
                    {
                        popup.show(_event.getComponent(), _event.getX(), _event.getY());
                    }
                }
            };

            // BUTTON3 is the right mouse button. Other buttons are ignored here.
            if (MouseEvent.BUTTON3 == _event.getButton())
            {
                int column = outline.columnAtPoint(_event.getPoint());
                int row = outline.rowAtPoint(_event.getPoint());

                // The popup is deferred with invokeLater so it opens after the current mouse event
                // has been handled.
                if (column == 0)
                {
                    // by right clicking on the criterion/group name, the popup menu is created to add subgroups/criteria
                    EventQueue.invokeLater(runnable);
                }
                else
                {
                    if (column >= 1)
                    {
                        OutlineWeightContainer weightContainer = (OutlineWeightContainer) outline.getValueAt(row, column);
                        boolean doChange = true;
                        // Warn before editing weights that came from AHP, SWING or SMART. These
                        // checks are exclusive, so only the first matching warning is shown.
                        if (weightContainer.hasAHP())
                        {
                            int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_ahp"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                            // Only OK lets the change go ahead; closing the dialog stops it like
                            // Cancel.
                            if (answer != JOptionPane.OK_OPTION)
                            {
                                doChange = false;
                            }
                        }
                        else
                        {
                            if (weightContainer.isSWING())
                            {
                                int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_swing"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                                if (answer != JOptionPane.OK_OPTION)
                                {
                                    doChange = false;
                                }
                            }
                            else
                            {
                                if (weightContainer.isSMART())
                                {
                                    int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_smart"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
                                    if (answer != JOptionPane.OK_OPTION)
                                    {
                                        doChange = false;
                                    }
                                }
                            }
                        }

                        // Only cells with a parent group open the dialog. The root row has none
                        // (see getValueFor).
                        if (doChange && weightContainer.hasGroup())
                        {
                            DistributionWeightsDialog distWeightDialog = new DistributionWeightsDialog((MCDA_GUI) getUUIF(), weightContainer.getGroup(),
                                    weightContainer.getInfo().getIdentifier(), weightContainer.getInfo().getLabel(getTranslator().getLanguage()),
                                    weightContainer.getWeightSetID());
                            distWeightDialog.pack();
                            SwingUtilities.center(distWeightDialog, getUUIF());
                            distWeightDialog.setVisible(true);

                            // The dialog is modal, so this runs after it closes and notifies all
                            // frames that weights may have changed.
                            updateFrames(new String[]
                            {ChangeType.WEIGHTS.toString()});
                        }
                    }
                }
            }
        }

    }

    /**
     * Generate the TreePath for a group in the outline
     *
     * @param _group Group to generate path for
     */
    private TreePath getPath(CriterionGroup _group)
    {
        // A TreePath must list every ancestor starting from the root, followed by the group
        // itself.
        ArrayList pathComponents = new ArrayList(_group.getParents().values());
        pathComponents.add(_group);
        return new TreePath(pathComponents.toArray());
    }
}
