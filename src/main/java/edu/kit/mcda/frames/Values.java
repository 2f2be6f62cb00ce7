/*
 * Shows the goal's criterion hierarchy as a tree table: each row is a criterion group or a
 * criterion, and the columns hold its normalised weight, its unit, and a normalised/raw value pair
 * for each alternative. The constructor builds the options panel first, then the outline, and then
 * syncs the options toggle and expands nodes; the renderers read the checkbox states, so that
 * order matters. OutlineTreeModel supplies the hierarchy, and OutlineRowModel turns each node and
 * column into a container object. Those containers are drawn and edited by the renderers and
 * editors that are registered for their class. Edits, drops and right-click actions change the
 * goal through the main GUI's undo/redo methods or through updateFrames, and updateFrame rebuilds
 * or repaints the view when change notices arrive.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Identifier;
import edu.kit.mcda.core.LinkedCriterion;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.core.values.QualitativeValue;
import edu.kit.mcda.dialogs.DistributionValuesDialog;
import edu.kit.mcda.dialogs.DistributionWeightsDialog;
import edu.kit.mcda.frames.outline.OutlineNormalisedContainer;
import edu.kit.mcda.frames.outline.OutlineUnitContainer;
import edu.kit.mcda.frames.outline.OutlineUnitRenderer;
import edu.kit.mcda.frames.outline.OutlineValueContainer;
import edu.kit.mcda.frames.outline.OutlineValueRenderer;
import edu.kit.mcda.frames.outline.OutlineWeightContainer;
import edu.kit.mcda.frames.outline.OutlineWeightRenderer;
import edu.kit.mcda.frames.popup.Popup;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.tools.JaxenUtil;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.CompoundBorder;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.pelbevel.tools.MathExtended;
import org.netbeans.swing.etable.ETableColumn;
import org.netbeans.swing.etable.ETableColumnModel;
import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;
import org.netbeans.swing.outline.RenderDataProvider;
import org.netbeans.swing.outline.RowModel;

/**
 * Internal frame that owns the outline and its options. The resolved scores, the column lists and
 * the committed option buffers are shared by every inner class below.
 */
public class Values extends MCDA_Template {
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Preference keys and defaults for the two highlight checkboxes. Bounds highlighting starts
	 * off and function highlighting starts on when nothing is stored yet.
	 */
	private static final String PREFERENCES_KEY_HIGHLIGHT_BOUNDS        = "highlightMinMax";
	private static final boolean PREFERENCES_VALUE_HIGHLIGHT_MIN_MAX    = false;
	private static final String PREFERENCES_KEY_HIGHLIGHT_FUNCTION      = "highlightFunction";
	private static final boolean PREFERENCES_VALUE_HIGHLIGHT_FUNCTION   = true;
	/**
	 * Marker text added to normalised column names and header labels so they can be told apart
	 * from the raw value column of the same alternative.
	 */
	private static final String NORMALISATION_SUFFIX                     = "\u223f";

	/**
	 * Last committed checkbox states, so that discardOptionsChanges can restore the checkboxes to
	 * them.
	 */
	private boolean
		highlightBoundsBuffer,
		highlightFunctionBuffer;
	private Outline outline;
	/**
	 * Shared comparators, created once in initOutline and attached to every raw and every
	 * normalised column in updateOutlineModel.
	 */
	private OutlineValueComparator valuesComparator;
	private OutlineNormalisedComparator normalisedValuesComparator;

	private JCheckBox
		cbHighlightBounds,
		cbHighlightFunctions;
	private JToggleButton
	tbShowNormalisedColumns;

	/**
	 * All table columns in model order, refilled on each model rebuild.
	 */
	private ArrayList<TableColumn> columnList;
	/**
	 * One normalised column per alternative; the show/hide toggle and updateOptions work on
	 * exactly these columns.
	 */
	private ArrayList<TableColumn> normalizedColumns;

	/**
	 * Aggregated score per alternative from getGoal().resolve(). It is shown only in the root
	 * row's normalised columns and is recomputed on every updateFrame.
	 */
	private LinkedHashMap<Alternative, Double> resolved;

	public Values(final MCDA_GUI _main) {
		super(_main);
		preInit();
		init();
		postInit();
	}

	/**
	 * Must run before init, because updateOutlineModel clears and fills normalizedColumns.
	 */
	private void preInit() {
		normalizedColumns = new ArrayList<TableColumn>();
	}

	private void init() {
		initDefaults();
		initComponent();
	}

	/**
	 * Runs after the outline exists: updateOptions reads the hidden state of columns, and the tree
	 * column is widened to 200 pixels.
	 */
	private void postInit() {
		updateOptions();
		outline.getColumnModel().getColumn(0).setPreferredWidth(200);
		expandAllNodes();
	}

	private void initDefaults() {
		this.resolved = getGoal().resolve();
	}

	/**
	 * initOptions has to come before initOutline, because initOutline reads cbHighlightBounds and
	 * cbHighlightFunctions to configure the renderers.
	 */
	private void initComponent() {
		setFrameIcon(Customization.TABLE_X16);
		setTitle(getTemplateTitle());
		initOptions();
		initOutline();
	}

	/**
	 * Builds the option controls. Each checkbox change takes effect at once by pushing the new
	 * state into the shared renderer and repainting; the final commitOptionsChanges call records
	 * the starting states as the committed ones.
	 */
	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		this.cbHighlightBounds = new JCheckBox(getTranslation("general_highlight_bounds"));
		this.cbHighlightBounds.setMargin(new Insets(5, 0, 5, 0));
		// The stored preference, or the default above, decides the initial state.
		this.cbHighlightBounds.setSelected(loadPreference(PREFERENCES_KEY_HIGHLIGHT_BOUNDS, PREFERENCES_VALUE_HIGHLIGHT_MIN_MAX));
		this.cbHighlightBounds.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((OutlineValueRenderer) outline.getDefaultRenderer(OutlineValueContainer.class)).setHighlightBounds(cbHighlightBounds.isSelected());
				outline.repaint();
			}
		});
		this.cbHighlightBounds.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.cbHighlightFunctions = new JCheckBox(getTranslation("general_highlight_functions"));
		this.cbHighlightFunctions.setMargin(new Insets(5, 0, 5, 0));
		this.cbHighlightFunctions.setSelected(loadPreference(PREFERENCES_KEY_HIGHLIGHT_FUNCTION,  PREFERENCES_VALUE_HIGHLIGHT_FUNCTION));
		this.cbHighlightFunctions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				((OutlineValueRenderer) outline.getDefaultRenderer(OutlineValueContainer.class)).setHighlightFunctions(cbHighlightFunctions.isSelected());
				((OutlineWeightRenderer) outline.getDefaultRenderer(OutlineWeightContainer.class)).setHighlightFunctions(cbHighlightFunctions.isSelected());
				outline.repaint();
			}
		});
		this.cbHighlightFunctions.setAlignmentX(Component.LEFT_ALIGNMENT);

		this.tbShowNormalisedColumns = new JToggleButton();
		this.tbShowNormalisedColumns.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ETableColumnModel columnModel = (ETableColumnModel) outline.getColumnModel();
				// Hides every normalised column when the toggle is off and shows every one when it
				// is on. updateOptions then relabels the toggle to match.
				normalizedColumns.forEach(c -> columnModel.setColumnHidden(c, !tbShowNormalisedColumns.isSelected()));
				updateOptions();
			}
		});

		optionsContainer.add(this.cbHighlightBounds);
		optionsContainer.add(this.cbHighlightFunctions);
		optionsContainer.add(this.tbShowNormalisedColumns);
		setOptions(optionsContainer);
		commitOptionsChanges();
	}

	/**
	 * Sets the toggle to one of three states from the hidden flags of the normalised columns. With
	 * no alternatives the list is empty, so allMatch returns true in the first test and the toggle
	 * reads "No normalised columns visible".
	 */
	private void updateOptions() {
		ETableColumnModel columnModel = (ETableColumnModel) outline.getColumnModel();
		if (normalizedColumns.stream().allMatch(c -> columnModel.isColumnHidden(c))) {
			tbShowNormalisedColumns.setSelected(false);
			tbShowNormalisedColumns.setText("No normalised columns visible");
		} else if (normalizedColumns.stream().allMatch(c -> !columnModel.isColumnHidden(c))) {
			tbShowNormalisedColumns.setSelected(true);
			tbShowNormalisedColumns.setText("All normalised columns visible");
		} else {
			// In the mixed case the toggle stays selected, so one click hides all normalised
			// columns.
			tbShowNormalisedColumns.setSelected(true);
			tbShowNormalisedColumns.setText("Some normalised columns visible");
		}
	}

	/**
	 * Creates a fresh Outline and registers one renderer, and optionally one editor, per container
	 * class. The row model chooses the container class per column, which decides which renderer
	 * and editor a cell uses. A null editor, as for weights and normalised values, falls back to
	 * the table's default behaviour for those cells.
	 */
	private void initOutline() {
		this.outline = new Outline();
		this.outline.setRootVisible(true);
		this.outline.getTableHeader().setReorderingAllowed(false);
		this.outline.setAutoResizeMode(Outline.AUTO_RESIZE_OFF);
		this.outline.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// dnd
		this.outline.setDragEnabled(false);
		this.outline.setDropMode(DropMode.ON);
		this.outline.setTransferHandler(new OutlineTransferHandler(this.outline));
		// rendering
		this.outline.setRenderDataProvider(new OutlineRenderData());

		// The weight renderer does not highlight the active weight set in this view.
		OutlineWeightRenderer owr;
		owr = new OutlineWeightRenderer((MCDA_Template) getInstance());
		owr.setHightlightActiveWeightSet(false);
		owr.setHighlightFunctions(this.cbHighlightFunctions.isSelected());
		this.outline.setDefaultRenderer(OutlineWeightContainer.class, owr);
		this.outline.setDefaultEditor(OutlineWeightContainer.class, null);
		this.outline.setDefaultRenderer(OutlineUnitContainer.class, new OutlineUnitRenderer((MCDA_Template) getInstance()));
		this.outline.setDefaultEditor(OutlineUnitContainer.class, new OutlineUnitEditor());
		OutlineValueRenderer ovr;
		ovr = new OutlineValueRenderer((MCDA_Template) getInstance());
		ovr.setHighlightBounds(this.cbHighlightBounds.isSelected());
		ovr.setHighlightFunctions(this.cbHighlightFunctions.isSelected());
		this.outline.setDefaultRenderer(OutlineValueContainer.class, ovr);
		// Raw value cells use OutlineCellEditor, which offers a combo box for qualitative criteria
		// and a text field for all others.
		this.outline.setDefaultEditor(OutlineValueContainer.class, new OutlineCellEditor());
		this.outline.setDefaultRenderer(OutlineNormalisedContainer.class, new OutlineNormalisedRenderer());
		this.outline.setDefaultEditor(OutlineNormalisedContainer.class, null);
		this.outline.addMouseListener(new OutlineTreeNodeListener());
		this.valuesComparator = new OutlineValueComparator();
		this.normalisedValuesComparator = new OutlineNormalisedComparator();
		// Must follow the comparator creation above, because updateOutlineModel attaches those
		// comparators to columns.
		updateOutlineModel();
		setContent(this.outline);
	}

	/**
	 * Installs a new outline model and sets up its columns. Outline column 0 is the tree; outline
	 * column n+1 is row model column n. So column 1 is the weight, column 2 the unit, and each
	 * alternative takes two columns from 3 on. With two alternatives: 3 is normalised and 4 is raw
	 * for the first, 5 is normalised and 6 is raw for the second.
	 */
	private void updateOutlineModel() {
		String label = getTranslation("general_group") + "/" + getTranslation("general_criterion");
		OutlineModel outlineModel = DefaultOutlineModel.createOutlineModel(new OutlineTreeModel(), new OutlineRowModel(), true, label);
		this.outline.setModel(outlineModel);
		ETableColumnModel columnModel = (ETableColumnModel) this.outline.getColumnModel();
		// The walk by columnIndex must match the column order of OutlineRowModel, or headers and
		// comparators land on the wrong columns.
		int columnIndex = 0;
		ETableColumn column = (ETableColumn) columnModel.getColumn(columnIndex);
		// Sorts the tree column by each node's label in the current language.
		column.setNestedComparator(new OutlineNodeComparator());
		columnIndex++;
		column = (ETableColumn) columnModel.getColumn(columnIndex);
		column.setPreferredWidth(80);
		columnIndex++;
		column = (ETableColumn) columnModel.getColumn(columnIndex);
		column.setPreferredWidth(80);
		// Cleared before the loop so that a rebuild does not keep columns from a previous model.
		this.normalizedColumns.clear();
		for (Alternative tmpAlternatve : getAlternatives()) {
			columnIndex++;
			column = (ETableColumn) columnModel.getColumn(columnIndex);
			column.setHeaderRenderer(new OutlineHeaderRenderer(tmpAlternatve, true));
			column.setNestedComparator(normalisedValuesComparator);
			column.setPreferredWidth(80);
			columnIndex++;
			// Recorded before columnIndex moves on to the raw column, so only normalised columns
			// enter the list.
			normalizedColumns.add(column);
			column = (ETableColumn) columnModel.getColumn(columnIndex);
			column.setHeaderRenderer(new OutlineHeaderRenderer(tmpAlternatve, false));
			column.setNestedComparator(valuesComparator);
			column.setPreferredWidth(120);
		}
		this.columnList = new ArrayList<TableColumn>();
		for (columnIndex = 0; columnIndex < columnModel.getColumnCount(); columnIndex++) {
			columnList.add(columnModel.getColumn(columnIndex));
		}

		// Normalised columns start hidden after every rebuild, including rebuilds caused by
		// updateFrame or a language change.
		normalizedColumns.forEach(c -> columnModel.setColumnHidden(c, true));
	}

	/**
	 * Restores the checkboxes to the last committed states and repaints.
	 */
	public void discardOptionsChanges() {
		this.cbHighlightBounds.setSelected(this.highlightBoundsBuffer);
		this.cbHighlightFunctions.setSelected(this.highlightFunctionBuffer);
		this.outline.repaint();
	}

	/**
	 * Records the current checkbox states as committed and saves them as preferences.
	 */
	public void commitOptionsChanges() {
		this.highlightBoundsBuffer = this.cbHighlightBounds.isSelected();
		storePreference(PREFERENCES_KEY_HIGHLIGHT_BOUNDS, this.cbHighlightBounds.isSelected());
		this.highlightFunctionBuffer = this.cbHighlightFunctions.isSelected();
		storePreference(PREFERENCES_KEY_HIGHLIGHT_FUNCTION, this.cbHighlightFunctions.isSelected());
	}

	public void preShowOptions() {
		updateOptions();
	}

	/**
	 * Expands the outline so that the criteria are visible. With more than one group, each group
	 * without subgroups is expanded through a path made of its parents and itself. Otherwise only
	 * the root path is expanded.
	 */
	private void expandAllNodes() {	
		if (getGoal().groupsGetGroups().size() > 1) {
			for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
				if (!tmpGroup.hasGroups()) {
					// The path order follows the parents map's value order, followed by the group
					// itself.
					TreePath path = new TreePath(tmpGroup.getParents().values().toArray());
					path = path.pathByAddingChild(tmpGroup);
					this.outline.expandPath(path);
				}
			}
		} else {
			TreePath path = new TreePath(getGoal().getGroupsRoot());
			this.outline.expandPath(path);
		}
	}

	/**
	 * Picks rebuild or repaint from the change types. Structure, meta or ANY changes rebuild the
	 * whole outline, because rows and columns may differ. Weight or value changes only recompute
	 * the resolved scores and repaint, because getValueFor reads current values on every paint.
	 * Any other set of changes also rebuilds.
	 */
	public void updateFrame(final Set<String> _changed) {
		if (_changed.contains(ChangeType.ANY.toString())
				|| _changed.contains(ChangeType.STRUCTURE.toString())
				|| _changed.contains(ChangeType.META.toString())) {
			// Scores are resolved before initOutline, because the new model's root row reads them.
			this.resolved = getGoal().resolve();
			removeContent();
			initOutline();
			expandAllNodes();
		} else if (_changed.contains(ChangeType.WEIGHTS.toString())
				|| _changed.contains(ChangeType.VALUES.toString())) {
			this.resolved = getGoal().resolve();
			revalidate();
			repaint();
		} else {
			this.resolved = getGoal().resolve();
			removeContent();
			initOutline();
			expandAllNodes();
		}
	}

	/**
	 * Rebuilding the outline makes headers, column names and the tree column label use the new
	 * language.
	 */
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		this.cbHighlightBounds.setText(getTranslation("general_highlight_bounds"));
		this.cbHighlightFunctions.setText(getTranslation("general_highlight_functions"));
		initOutline();
		expandAllNodes();
		repaint();
	}

	/**
	 * Builds a tree path from the group's parents, in map order, followed by the group. It is used
	 * by the collapse and expand popup actions.
	 */
	private TreePath getPath(final CriterionGroup _group) {
		ArrayList pathComponents = new ArrayList(_group.getParents().values());
		pathComponents.add(_group);
		return new TreePath(pathComponents.toArray());
	}

	// +++ tree structure model ++++++++++++++++++++++++++++++++++++++++++
	private class OutlineTreeModel implements TreeModel {
		public OutlineTreeModel() {	}
		
		@Override
		public void addTreeModelListener(TreeModelListener l) {
			// listeners are not tracked
		}

		/**
		 * Children of a group are listed with its subgroups first and then its criteria, each in
		 * map order. With two subgroups and three criteria, index 3 gives criterion index 1.
		 */
		@Override
		public Object getChild(Object _parent, int _index) {
			CriterionGroup group = (CriterionGroup) _parent;
			Object child;
			if (_index < group.getGroups().size()) {
				child = group.getGroups().values().toArray()[_index];
			} else {
				_index -= group.getGroups().size();
				child = group.getChildren().values().toArray()[_index];
			}
			return child;
		}

		/**
		 * Counts subgroups plus criteria, matching the index layout of getChild.
		 */
		@Override
		public int getChildCount(Object _parent) {
			CriterionGroup group = (CriterionGroup) _parent;
			return group.getGroups().size() + group.getChildren().size();
		}

		/**
		 * The inverse of getChild. For a criterion the search starts after the subgroups: with two
		 * subgroups, the second criterion gives 2 + 1 = 3. A child found in neither map returns
		 * -1, because the list is empty and the loop does not run.
		 */
		@Override
		public int getIndexOfChild(Object _parent, Object _child) {
			CriterionGroup group = (CriterionGroup) _parent;
			int index;
			Collection list;
			if (group.getGroups().containsValue(_child)) {
				index = 0;
				list = group.getGroups().values();
			} else if (group.getChildren().containsValue(_child)) {
				index = group.getGroups().size();
				list = group.getChildren().values();
			} else {
				index = -1;
				list = new ArrayList();
			}
			for (Object dummy : list) {
				if (_child.equals(dummy)) {
					break;
				}
				index++;
			}
			return index;
		}

		/**
		 * The root is the goal's top criterion group, which the outline shows as a visible row.
		 */
		@Override
		public Object getRoot() {
			return getGoal().getGroupsRoot();
		}

		/**
		 * A node is a leaf only when its identifier names a criterion of the goal, so groups
		 * without children still show as expandable.
		 */
		@Override
		public boolean isLeaf(Object _node) {
			return getGoal().containsCriterion(((Identifier) _node).getIdentifier());
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l) {
			// listeners are not tracked
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue) {
			// the tree is not edited through this model
		}
		
	}
	// --- tree structure model ----------------------------------------------
	
	private class OutlineRowModel implements RowModel {
		/**
		 * Maps each node and row model column to a container object whose class selects the
		 * renderer and editor. Row model column 0 is the weight, 1 the unit, and from 2 on each
		 * alternative has an even normalised column followed by an odd raw column.
		 */
		public OutlineRowModel(){}
		
		/**
		 * Even columns from 2 on are normalised and odd columns are raw. For example, column 4
		 * belongs to alternative 1 and is normalised, and column 5 is that alternative's raw
		 * column.
		 */
		@Override
		public Class getColumnClass(final int _column) {
			Class columnClass;
			if (_column == 0 ) {
				columnClass = OutlineWeightContainer.class;
			} else if (_column == 1 ) {
				columnClass = OutlineUnitContainer.class;
			} else if (MathExtended.even(_column)) {
				columnClass = OutlineNormalisedContainer.class;
			} else {
				columnClass = OutlineValueContainer.class;
			}
			return columnClass;
		}
		/**
		 * Three alternatives give 2 × 3 + 2 = 8 row model columns; the outline adds the tree
		 * column in front.
		 */
		@Override
		public int getColumnCount() {
			return 2 * getGoal().getAlternatives().size() + 2; // weight + unit + 2 for each alternative
		}
		@Override
		public String getColumnName(final int _column) {
			String name;
			
			switch(_column) {
				case 0: {
					name = getTranslation("general_weight");
					break;
				}
				case 1: {
					name = getTranslation("general_unit");
					break;
				}
				default: {
					// Column 4 gives alternativeColumn 2, so alternative 1 with the marker. Column
					// 5 gives alternativeColumn 3, so the same alternative without it.
					int alternativeColumn = _column - 2;
					name = getAlternative(alternativeColumn / 2).getLabel(
							getTranslator().getLanguage());
					if (MathExtended.even(alternativeColumn)) {
						name += NORMALISATION_SUFFIX;
					}
				}
			}
			return name;
		}

		/**
		 * Builds a fresh container for each cell on every call, so displayed values always reflect
		 * the goal's current state.
		 */
		@Override
		public Object getValueFor(final Object _node, final int _column) {
			Object value;
			String content;
			Criterion criterion=null;
			Alternative alternative=null;
			CriterionGroup group;
			MetaInformation info;

			// Weight column: a criterion's normalised weight to three decimals, owned by its
			// group. Any other group shows its own weight, owned by its parent group. The root
			// shows no text and gets no owning group, so the right-click weight dialog does not
			// open for it.
			if (_column == 0) {
				if (_node instanceof Criterion) {
					criterion = (Criterion) _node;
					content = Utils.format_floating(getGoal().getNormalisedWeight(criterion), 3);
					info = criterion;
					group = criterion.getGroup();
				} else {
					group = (CriterionGroup) _node;
					if (_node.equals(getGoal().getGroupsRoot())) {
						content = "";
						info = group;
						group = null;
					} else {
						content = Utils.format_floating(getGoal().getNormalisedWeight(group), 3);
						info = group;
						group = group.getGroup();
					}
				}
				value = new OutlineWeightContainer(
						  group
						, info
						, content
						, null				// column data
						, false 			// normalised
						, getGoal().getWeightSetOrigin()
						);
			} else if (_column == 1) {
				// Group rows get a unit container flagged true with an empty unit; criteria carry
				// their unit string.
				if (_node instanceof Criterion) {
					criterion = (Criterion) _node;
					value = new OutlineUnitContainer(
							false
							, criterion.getUnit()
							);
					
				} else {
					value = new OutlineUnitContainer(true, "");					
				}
			} else {
				int alternativeColumn = _column - 2;
				alternative = getAlternative(alternativeColumn / 2);
				// The root row shows each alternative's aggregated score from resolved in the
				// normalised column, and an empty raw column.
				if (_node.equals(getGoal().getGroupsRoot())) {
					if (MathExtended.even(alternativeColumn)) {
						content = Utils.format_dynamic(
								resolved.get(alternative), 5, 5);
						value = new OutlineNormalisedContainer(content);
					} else {
						content = "";
						value = new OutlineValueContainer(content);
					}
				} else if (_node instanceof Criterion) {
					criterion = (Criterion) _node;
					if (MathExtended.even(alternativeColumn)) {
						// Criterion rows show the normalised value formatted by format_0D000.
						content = Utils.format_0D000(criterion.getNormalizedValue(alternative.getIdentifier()));
						value = new OutlineNormalisedContainer(content);
					} else {
						// The raw value is the qualitative value for qualitative criteria.
						// Otherwise it is the default value of the value function where one
						// exists, and else the plain value.
						if (criterion.isQualitative()) {
							content = criterion.getQualitativeValue(alternative.getIdentifier());
						} else {
							if (criterion.hasValueFunction(alternative.getIdentifier())) {
								content = Utils.format_dynamic(
										criterion.getValueFunction(alternative.getIdentifier()) .getDefaultValue(),
										5, 5);
							} else {
								content = Utils.format_dynamic(
										criterion.getValue(alternative.getIdentifier()),
										5, 5);
							}
						}
						value = new OutlineValueContainer(criterion, alternative, content);
					}
				} else {
					// For other group rows criterion is still null here, so the value container
					// holds no criterion and both cells stay empty.
					content = "";
					if (MathExtended.even(alternativeColumn)) {
						value = new OutlineNormalisedContainer(content);
					} else {
						value = new OutlineValueContainer(criterion, alternative, content);
					}
				}
			}
			return value;
		}

		/**
		 * Only two kinds of cell are editable: the unit cell of a criterion and the raw value
		 * cells of a criterion. Weights, normalised values and group rows are read-only.
		 */
		@Override
		public boolean isCellEditable(final Object _node, final int _column) {
			boolean editable;
			if (_column == 0) {
				editable = false;
			} else if (_column == 1) {
				editable = _node instanceof Criterion;
			} else {
				int alternativeColumn = _column - 2;
				if (MathExtended.even(alternativeColumn)) {
					editable = false;
				} else if (_node instanceof Criterion) {
					editable = true;
				} else {
					editable = false;
				}
			}
			return editable;
		}

		/**
		 * Applies an edit through the main GUI's undo/redo methods, and only when the value really
		 * changed, so that an unchanged edit adds no undo step.
		 */
		@Override
		public void setValueFor(final Object _node, final int _column, final Object _value) {
			Alternative alternative;
			// The cast assumes only criterion rows reach here; isCellEditable allows raw value
			// and unit cells only for Criterion nodes.
			Criterion criterion = (Criterion) _node;

			if (_column == 0) {
				// the weight column is read-only
			} else if (_column == 1) {
				// The unit is compared as a string; the edited value is converted with toString.
				String oldUnit = criterion.getUnit();
				String newUnit = _value.toString();
				if (!newUnit.equals(oldUnit)) {
					((MCDA_GUI) getUUIF()).changeUnitWithUndoRedo(criterion, 
							oldUnit, newUnit);
				}
			} else {
				int alternativeColumn = _column - 2;
				alternative = getAlternative(alternativeColumn / 2);
				if (criterion.isQualitative()) {
					// A null value, which the combo editor returns when nothing is selected,
					// leaves the qualitative value unchanged.
					if (_value != null) {
						String newQualitative = (String) _value;
						((MCDA_GUI) getUUIF()).changeQualitativeValueWithUndoRedo(
								criterion, alternative, newQualitative);
					}
				} else {
					// Numbers are parsed in the translator's locale, so a decimal comma is
					// accepted where that locale uses one.
					NumberFormat numberFormat = NumberFormat.getInstance(
							getTranslator().getLocale());
					ValueFunction oldValueFunction = criterion.getValueFunction(alternative.getIdentifier());
					ValueFunction newValueFunction;
					try {
						if (_value == null) {
							throw new NullPointerException();
						}
						String input = ((String) _value).trim();
						// The parse must consume the whole trimmed input. For "12abc" parsing
						// stops at index 2, not length 5, so a ParseException is thrown and the
						// input is rejected.
						ParsePosition parsePosition = new ParsePosition(0);
						Number number = numberFormat.parse(input, parsePosition);
						if (parsePosition.getIndex() != input.length()) {
							throw new ParseException("Invalid input", parsePosition.getIndex());
						}
						newValueFunction = new ConstantFunction(number.doubleValue());
					} catch (Exception e) {
						// Any failure, whether a null value, a bad format or a non-string value,
						// keeps the old function. The equality check below then finds no change
						// and records nothing.
						LOG.warn("Invalid number format", e);
						newValueFunction = oldValueFunction;
					}
					// A valid number replaces any existing value function with a ConstantFunction
					// of that number.
					if (!newValueFunction.equals(oldValueFunction)) {
						((MCDA_GUI) getUUIF()).changeValueFunctionWithUndoRedo(
								criterion, alternative, oldValueFunction, newValueFunction);
					}
				}
			}
		}
	}

	/**
	 * Supplies the tree column's label, colours, icon and tooltip for each node. Every node is
	 * assumed to be MetaInformation.
	 */
	private class OutlineRenderData implements RenderDataProvider {
		/**
		 * Cache of icons per node, filled lazily by getIcon.
		 */
		private LinkedHashMap<Object, Icon> map = new LinkedHashMap<Object, Icon>();

		public OutlineRenderData() { }

		@Override
		public Color getBackground(final Object _node) {
			// A null background leaves the table's normal background in place.
			java.awt.Color backgroundColor = null;
			return backgroundColor;
		}

		@Override
		public String getDisplayName(final Object _node) {
			//displays the name of the criterion indicated by _node as label of a row in the table
			return ((MetaInformation) _node).getLabel(getTranslator().getLanguage());
		}

		@Override
		public Color getForeground(final Object _node) {
			// Criteria are drawn in black and groups in grey.
			java.awt.Color foregroundColor;
			if (_node instanceof Criterion) {
				foregroundColor = java.awt.Color.BLACK;
			} else {
				foregroundColor = java.awt.Color.GRAY;
			}
			return foregroundColor;
		}

		/**
		 * Reuses a cached square icon, sized to the outline's font, unless the node is new or
		 * reports hasChanged. Black-and-white mode uses the node's texture instead of its colour.
		 */
		@Override
		public Icon getIcon(final Object _node) {
			MetaInformation information = (MetaInformation) _node;
			if (!map.containsKey(_node) || information.hasChanged()) { //displays the icon for a criterion indicated by _node, in case the icon does not yet exist or changes occured in the meta information

				if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
					map.put(_node,new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize() , getTexture(information.getIdentifier())));
				} else {
					map.put(
							_node,
							new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize(), getColor(information.getIdentifier())));
				}
			}
			return map.get(_node);
		}

		@Override
		public String getTooltipText(final Object _node) {
			// A non-empty unit is appended in brackets; for example, description "Cost" and unit
			// "EUR" give "Cost [EUR]".
			String text = ((MetaInformation) _node).getDescription(getTranslator().getLanguage());
			if ((_node instanceof Criterion) && (((Criterion) _node).getUnit().length() > 0)) {
				text += " ["+((Criterion) _node).getUnit()+"]";
			}
			return text;
		}

		@Override
		public boolean isHtmlDisplayName(final Object o) {
			return false;
		}
	}

	// +++ dnd code associated with Outline view +++++++++++++++++++++++++++
	// reorder rows within Outline

	private class OutlineTransferHandler extends TransferHandler {
		/**
		 * Moves a criterion or group into another group when a row is dropped onto a group row.
		 * The transfer carries only the source row index.
		 */
		private Outline outline;

		/**
		 * JVM-local flavour that carries the Integer row index inside this application.
		 */
		private final ActivationDataFlavor localObjectFlavor;

		public OutlineTransferHandler(final Outline _outline) {
			this.localObjectFlavor = new ActivationDataFlavor(
					Integer.class,
					DataFlavor.javaJVMLocalObjectMimeType,
					"Integer Row Index");
			this.outline = _outline;
		}

		@Override
		protected Transferable createTransferable(final JComponent _component) {
			// Wrap the selected row in a Transferable...
			return new DataHandler(Integer.valueOf(outline.getSelectedRow()), this.localObjectFlavor.getMimeType());
		}

		/**
		 * Accepts only a drop from this same outline, in the local flavour, onto an in-range row
		 * other than the source, whose node is a group. Any exception, such as a missing transfer,
		 * means the drop is rejected.
		 */
		@Override
		public boolean canImport(final TransferHandler.TransferSupport _info) {
			boolean valid;

			try {
				int srcRow = (Integer) _info.getTransferable().getTransferData(this.localObjectFlavor);
				JTable.DropLocation dropLocation = (JTable.DropLocation) _info.getDropLocation();
				int destinationRow = dropLocation.getRow();
				if ((destinationRow >= 0) && (destinationRow < this.outline.getRowCount())) {
					// -- check if destination node is a group:
					Object node = this.outline.getOutlineModel().getLayout().getPathForRow(destinationRow).getLastPathComponent();
					String destinationIdentifier = ((MetaInformation) node).getIdentifier();
					//-- end check

					if ((_info.getComponent() != this.outline) || !_info.isDrop() || !_info.isDataFlavorSupported(this.localObjectFlavor) || (srcRow == destinationRow) || !getGoal().groupsIsGroup(destinationIdentifier)) {
						valid = false;
					} else {
						valid = true;
					}
				} else {
					valid = false;
				}
			} catch (Exception e) {
				valid = false;
			}
			return valid;
		}

		public int getSourceActions(final JComponent c) {
			return MOVE | COPY;
		}

		/**
		 * Clamps the drop row to the model's range, then reorders when the source row is valid and
		 * differs from it. Any failure is printed and reported as unsuccessful.
		 */
		public boolean importData(final TransferHandler.TransferSupport _info) {
			boolean success = false;
			JTable.DropLocation dropLocation = (JTable.DropLocation) _info.getDropLocation();
			// fetch the destination row
			int destinationRow = dropLocation.getRow();
			int maxRow = this.outline.getModel().getRowCount();
			if (destinationRow < 0) {
				destinationRow = 0;
			}
			if (destinationRow > maxRow) {
				destinationRow = maxRow;
			}

			try {
				// fetch the data and bail if this fails
				int srcRow = (Integer) _info.getTransferable().getTransferData(this.localObjectFlavor);
				if ((srcRow != -1) && (srcRow != destinationRow)) {
					boolean readyToInsert = true;

					if (readyToInsert) {
						reorder(srcRow, destinationRow);
						success = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return success;
		}

		/**
		 * Moves the source node into the destination group. The weight value and weight function
		 * are read from the old parent and removed there before the move, then set on the new
		 * parent. A structure update then rebuilds the outline so the new hierarchy is shown.
		 */
		public void reorder(final int _srcRow, final int _destinationRow) {
			String srcIdentifier;
			Object node = this.outline.getOutlineModel().getLayout().getPathForRow(_srcRow).getLastPathComponent();
			srcIdentifier = ((MetaInformation) node).getIdentifier();
			node = this.outline.getOutlineModel().getLayout().getPathForRow(_destinationRow).getLastPathComponent();
			String destinationIdentifier = ((MetaInformation) node).getIdentifier();
			CriterionGroup destinationGroup = getGoal().groupsGetGroup(destinationIdentifier);
			if (getGoal().groupsIsCriterion(srcIdentifier)) {
				Criterion srcCriterion = getGoal().getCriterion(srcIdentifier);
				// Read before groupsPut so that the weight survives the change of parent group.
				double weight = srcCriterion.getGroup().getWeightFunctionDefaultValue(srcIdentifier);
				ValueFunction weightFunction = srcCriterion.getGroup().getWeightFunction(srcIdentifier);
				srcCriterion.getGroup().removeWeightFunction(srcIdentifier);
				getGoal().groupsPut(destinationGroup, srcCriterion);
				destinationGroup.setWeight(srcIdentifier, weight);
				destinationGroup.setWeightFunction(srcIdentifier, weightFunction);
			} else {
				CriterionGroup srcGroup = getGoal().groupsGetGroup(srcIdentifier);
				double weight = srcGroup.getGroup().getWeightFunctionDefaultValue(srcIdentifier);
				ValueFunction weightFunction = srcGroup.getGroup().getWeightFunction(srcIdentifier);
				srcGroup.getGroup().removeWeightFunction(srcIdentifier);
				getGoal().groupsPut(destinationGroup, srcGroup);
				destinationGroup.setWeight(srcIdentifier, weight);
				destinationGroup.setWeightFunction(srcIdentifier, weightFunction);
			}
			updateFrames(new String[] {ChangeType.STRUCTURE.toString()});
		}
	}

	// --- dnd code associated with Outline view ---------------------------

	private class OutlineTextField extends JTextField {
		public OutlineTextField() {
		}
	}

	/**
	 * Draws normalised cells with padding and the normalised-value tooltip. When bounds
	 * highlighting is on and the container has a criterion and an alternative, a cell whose raw
	 * value equals the criterion's best or worst gets a coloured border.
	 */
	private class OutlineNormalisedRenderer extends DefaultTableCellRenderer {

		public OutlineNormalisedRenderer() {
		}

		@Override
		public Component getTableCellRendererComponent(final JTable _table, final Object _value, final boolean _isSelected, final boolean _hasFocus, final int _row, final int _column) {
			OutlineNormalisedContainer container = (OutlineNormalisedContainer) _value;
			JLabel renderer = (JLabel) super.getTableCellRendererComponent(_table, container.getValue(), _isSelected, _hasFocus, _row, _column);
			renderer.setToolTipText(getTranslation("values_normalisedValue_tt"));
			renderer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

			if ((_column > 0) && cbHighlightBounds.isSelected() && container.hasCriterion() && container.hasAlternative()) {
				if (container.getCriterion().getValue(container.getAlternative().getIdentifier()) == container.getCriterion().getBest()) {
					renderer.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Constants.COLOR_HIGHLIGHT_MAXIMUM, 1), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
				}
				// The worst check runs second, so when best and worst are equal the minimum colour
				// wins.
				if (container.getCriterion().getValue(container.getAlternative().getIdentifier()) == container.getCriterion().getWorst()) {
					renderer.setBorder(new CompoundBorder(BorderFactory.createLineBorder(Constants.COLOR_HIGHLIGHT_MINIMUM, 1), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
				}
			}

			return renderer;
		}
	}

	/**
	 * Edits raw value cells. Qualitative criteria get a combo box of their qualitative set in the
	 * translator's locale, preselected with the current label; all other criteria get a text
	 * field.
	 */
	private class OutlineCellEditor extends DefaultCellEditor implements FocusListener {
		private JComboBox<QualitativeSet.QualitativeValueModelType> comboBox = null;

		public OutlineCellEditor() {
			super(new OutlineTextField());
		}

		/**
		 * For the combo box this returns the selected value's identifier, or null if nothing is
		 * selected, which setValueFor ignores. Otherwise it returns the text field's string, which
		 * setValueFor parses.
		 */
		@Override
		public Object getCellEditorValue() {
			if (this.comboBox != null) {
				if (this.comboBox.getSelectedIndex() < 0) {
					return null;
				} else {
					return comboBox.getItemAt(this.comboBox.getSelectedIndex()).getIdentifier();
				}
			} else {
				return super.getCellEditorValue();
			}
		}

		@Override
		public Component getTableCellEditorComponent(JTable _table, Object _value,
				boolean _isSelected, int _row, int _column) {
			Component component;
			OutlineValueContainer container = (OutlineValueContainer) _value;
			if (isQualitative(container)) {
				DefaultComboBoxModel<QualitativeSet.QualitativeValueModelType> comboBoxModel = container.getCriterion()
						.getQualitativeSet().getComboBoxModel(getTranslator().getLocale());
				comboBoxModel.setSelectedItem(container.getCriterion().getQualitativeSet()
						.getValueLabel(getTranslator().getLocale(), container.getValue()));
				this.comboBox = new JComboBox<QualitativeSet.QualitativeValueModelType>(comboBoxModel);
				this.comboBox.setEditable(false);
				// Choosing an entry ends editing at once, so the value is committed without
				// pressing Enter.
				this.comboBox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						stopCellEditing();
					}
				});
				component = this.comboBox;
			} else {
				component = super.getTableCellEditorComponent(_table, _value, _isSelected, _row, _column);
				// Reset on the text path so that getCellEditorValue does not read a combo box from
				// an earlier qualitative edit.
				this.comboBox = null;
			}
			return component;
		}

		/**
		 * A cell is qualitative only when it has a criterion and an alternative and that criterion
		 * is qualitative.
		 */
		private boolean isQualitative(OutlineValueContainer _container) {
			boolean qualitative;
			if (_container.hasCriterion() && _container.hasAlternative()
					&& _container.getCriterion().isQualitative()) {
				qualitative = true;
			} else {
				qualitative = false;
			}
			return qualitative;
		}

		@Override
		public void focusGained(FocusEvent e) {}

		/**
		 * Losing focus commits the current edit.
		 */
		@Override
		public void focusLost(FocusEvent e) {
			this.stopCellEditing();
		}
	}

	/**
	 * Plain text editor for unit cells; its string goes to setValueFor for column 1.
	 */
	private class OutlineUnitEditor extends DefaultCellEditor {
		public OutlineUnitEditor() {
			super(new OutlineTextField());
		}

		@Override
		public Object getCellEditorValue() {
			return super.getCellEditorValue();
		}
	}

	/**
	 * Header renderer for an alternative's columns. It shows the default header's sort icon, a
	 * spacer, and the alternative's colour or texture icon with its label. Normalised headers add
	 * the marker to the label and a normalised note to the tooltip.
	 */
	public class OutlineHeaderRenderer extends JLabel implements TableCellRenderer
	{		
		private boolean normalized;
		private MetaInformation information;
		private Icon sortIcon, colorIcon;
		private JLabel sortRenderer, labelRenderer;
		private Component filler;

		public OutlineHeaderRenderer(final MetaInformation _information) {
			this(_information, false);
		}

		public OutlineHeaderRenderer(final MetaInformation _information, final boolean _normalized) {
			super();
			this.information = _information;
			this.normalized = _normalized;
			setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
			// Fixed 4-pixel gap placed between the sort icon and the label when a sort icon is
			// present.
			this.filler = Box.createRigidArea(new Dimension(4, 4));
			// The icon follows the colour mode in the same way as the tree icons in
			// OutlineRenderData.
			if (getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
				this.colorIcon = new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize() , getTexture(this.information.getIdentifier()));
			} else {
				this.colorIcon = new ColorIcon(outline.getFont().getSize(), outline.getFont().getSize(), getColor(this.information.getIdentifier()));
			}
			this.labelRenderer = new JLabel(this.colorIcon);
			this.labelRenderer.setHorizontalAlignment(SwingConstants.LEFT);
			add(this.labelRenderer);
			this.setName("TableHeader.renderer");
		}
		
		/**
		 * Replaces the sort icon only when it changed. The sort label goes to index 0 and the
		 * spacer to index 1, so the colour label always stays last.
		 */
		public void setIcon(final Icon _icon) {
			if (this.sortIcon != _icon) {
				this.sortIcon = _icon;
				if (this.sortRenderer != null) {
					this.remove(this.sortRenderer);
					this.remove(this.filler);
					this.sortRenderer = null;
				}
				if (this.sortIcon != null) {
					this.sortRenderer = new JLabel(this.sortIcon);
					this.add(this.sortRenderer, 0);
					this.add(this.filler, 1);
				}
			}
		}
		
		/**
		 * Normalised headers put the marker before the text, unlike getColumnName, which appends
		 * it.
		 */
		public void setText(final String _text) {
			if (this.labelRenderer != null) {
				if (this.normalized) {
					this.labelRenderer.setText(NORMALISATION_SUFFIX + _text);
				} else {
					this.labelRenderer.setText(_text);
				}
			}
		}
		public String getToolTipText() {
			return this.labelRenderer.getToolTipText();
		}
		/**
		 * Normalised headers add the translated normalised note in brackets after the description.
		 */
		public void setToolTipText(final String _text) {
			if (this.labelRenderer != null) {
				if (this.normalized) {
					this.labelRenderer.setToolTipText(_text + 
							" (" + getTranslation("general_normalized") + ")");
				} else {
					this.labelRenderer.setToolTipText(_text);
				}
			}
		}

		/**
		 * Forwards the font to the inner label; the null check covers calls made by the JLabel
		 * superclass constructor before the field is set.
		 */
		public void setFont(final Font _font) {
			super.setFont(_font);
			if (this.labelRenderer != null) {
				this.labelRenderer.setFont(_font);
			}
		}
		
		/**
		 * Uses the table header's default renderer only to get the current sort icon and font,
		 * then shows the alternative's label and description in the current language and returns
		 * this panel.
		 */
		@Override
		public Component getTableCellRendererComponent(final JTable _table, final Object _value, final boolean _isSelected, final boolean _hasFocus, final int _row, final int _column) {
			JLabel renderer = (JLabel) outline.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);
			setIcon(renderer.getIcon());
			setFont(renderer.getFont());
			setText(information.getLabel(getTranslator().getLanguage()));
			setToolTipText(information.getDescription(getTranslator().getLanguage()));
			return this;
		}

		public boolean isNormalized() {
			return normalized;
		}
	}

	/**
	 * Sorts tree nodes by label in the current language, using String.compareTo.
	 */
	private class OutlineNodeComparator implements Comparator<MetaInformation> {
		@Override
		public int compare(final MetaInformation obj1, final MetaInformation obj2) {
			return obj1.getLabel(getTranslator().getLanguage()).compareTo(obj2.getLabel(getTranslator().getLanguage()));
		}
	}

	/**
	 * Both value comparators defer to the containers' own compareTo, so sorting by a value column
	 * follows that ordering.
	 */
	private class OutlineValueComparator implements Comparator<OutlineValueContainer> {
		@Override
		public int compare(final OutlineValueContainer _ovc1, final OutlineValueContainer _ovc2) {
			return _ovc1.compareTo(_ovc2);
		}
	}

	private class OutlineNormalisedComparator implements Comparator<OutlineNormalisedContainer> {
		@Override
		public int compare(final OutlineNormalisedContainer _onc1, final OutlineNormalisedContainer _onc2) {
			return _onc1.compareTo(_onc2);
		}
	}

	/**
	 * Handles right-clicks, button 3, by outline column: the tree column opens a node popup, the
	 * weight column opens the weight distribution dialog, the unit column does nothing, and value
	 * columns open a qualitative menu or the value distribution dialog.
	 */
	private class OutlineTreeNodeListener extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent _event) {
			if (3 == _event.getButton()) {
				int column = outline.columnAtPoint(_event.getPoint());
				int row = outline.rowAtPoint(_event.getPoint());
				switch (column) {
				// tree nodes
				case 0: {
					showPopup(_event.getComponent(), _event.getPoint());
					break;
				}
				// weights
				case 1: {
					OutlineWeightContainer weightContainer = (OutlineWeightContainer) outline.getValueAt(row, column);
					boolean doChange = true;
					// Weights that come from AHP, SWING or SMART need confirmation first;
					// cancelling leaves the weight untouched.
					if (weightContainer.hasAHP()) {
						int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_ahp"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
						if (answer != JOptionPane.OK_OPTION) {
							doChange = false;
						}
					} else if (weightContainer.isSWING()) {
						int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_swing"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
						if (answer != JOptionPane.OK_OPTION) {
							doChange = false;
						}
					} else if (weightContainer.isSMART()) {
							int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_smart"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
							if (answer != JOptionPane.OK_OPTION) {
								doChange = false;
							}
					}
					
					// Only weights with an owning group open the dialog, so the root row is
					// skipped. A weight update follows once setVisible returns.
					if (doChange && weightContainer.hasGroup()) {
						DistributionWeightsDialog distWeightDialog = new DistributionWeightsDialog((MCDA_GUI) getUUIF(), weightContainer.getGroup(), weightContainer.getInfo().getIdentifier(), weightContainer.getInfo().getLabel(getTranslator().getLanguage()), getGoal().getIdActualWeighting()); 
						distWeightDialog.pack();
						SwingUtilities.center(distWeightDialog, getUUIF());
						distWeightDialog.setVisible(true);
						updateFrames(new String[] {ChangeType.WEIGHTS.toString()});
					} 
					break;
				}
				// units
				case 2: {
					break;
				}
				// -- values + alternatives
				default: {					
					// Normalised cells have no right-click action.
					if (outline.getValueAt(row, column) instanceof OutlineNormalisedContainer) {
						break;
					}
					
					final OutlineValueContainer container = (OutlineValueContainer) outline.getValueAt(row, column);
					if (container.hasCriterion() && container.hasAlternative()) {
						// Qualitative criteria get a menu of all values in their set, labelled in
						// the current locale. The current value is disabled, and picking another
						// one changes it through undo/redo and refreshes the other frames and this
						// one.
						if (container.getCriterion().isQualitative()) {
							JPopupMenu pmQualitative = new JPopupMenu();
							for (QualitativeValue loopValue : container.getCriterion().getQualitativeSet().getValues()) {
								final QualitativeValue fLoopValue = loopValue;
								JMenuItem mItem = new JMenuItem();
								mItem.setText(fLoopValue.getLabel(getTranslator().getLocale()));
								mItem.addActionListener(new ActionListener() {
									@Override
									public void actionPerformed(ActionEvent _e) {
										((MCDA_GUI) getUUIF()).changeQualitativeValueWithUndoRedo(
												container.getCriterion(),
												container.getAlternative(),
												fLoopValue.getIdentifier());
										updateOtherFrames();
										repaint();
									}
								});
								if (fLoopValue.getIdentifier().equals(
										container.getCriterion().getQualitativeValue(
												container.getAlternative().getIdentifier()))) {
									mItem.setEnabled(false);
								}
								pmQualitative.add(mItem);
							}
							pmQualitative.show((Component) _event.getSource(), _event.getX(), _event.getY());
						} else {
							// Quantitative values open the distribution dialog for this criterion
							// and alternative, followed by a values update.
							DistributionValuesDialog distDialog = new DistributionValuesDialog((MCDA_GUI) getUUIF(), container.getCriterion(), container.getAlternative());
							distDialog.pack();
							SwingUtilities.center(distDialog, getUUIF());
							distDialog.setVisible(true);
							updateFrames(new String[] {ChangeType.VALUES.toString()});
						}
					}
				}
				}
			}
		}

		/**
		 * Builds a popup for the node under the cursor. Groups get weight equalising, export and
		 * import entries, and collapse and expand entries if they have subgroups; criteria get
		 * normalisation and qualitative-value editing entries.
		 */
		private void showPopup(final Component _parent, final Point _location) {
			JMenuItem mItem;
			int row = outline.rowAtPoint(_location);
			int column = outline.columnAtPoint(_location);
			// Called for the tree column, so the cell value is the node itself.
			final Object node = outline.getValueAt(row, column);
			final Popup popup = new Popup(((MetaInformation) node).getIdentifier(), (MCDA_GUI) getUUIF());
			if (node instanceof CriterionGroup) {
				final CriterionGroup group = (CriterionGroup) node;
				popup.addSeparator();
				popup.addEqualiseWeights(group);
				popup.addEqualiseWeightsRecursively(group);
				popup.addSeparator();
				mItem = new JMenuItem("TEST: Export gropu as MCDA");
				mItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						CriterionGroup group = (CriterionGroup) node;
						try {
							// Writes the group's MCDA export to standard output; any failure is
							// printed.
							JaxenUtil.write(getGoal().exportGroupAsMCDA(group), System.out);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				popup.add(mItem);
				mItem = new JMenuItem("TEST: Import criterion from MCDA");
				mItem.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						CriterionGroup group = (CriterionGroup) node;
						JFileChooser chooser = new JFileChooser();
						if (chooser.showOpenDialog(getUUIF()) == JFileChooser.APPROVE_OPTION) {
							// The new linked criterion is added to the group through undo/redo
							// first, and its content is then imported from the chosen XML file.
							LinkedCriterion linkedCriterion = new LinkedCriterion();
							((MCDA_GUI) getUUIF()).addCriterionWithUndoRedo(linkedCriterion, group, 5.0);
							try {
								linkedCriterion.importLinkedFromXML(JaxenUtil.createDocument(chooser.getSelectedFile()).getRootElement());
							} catch( Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				});
				popup.add(mItem);
				if (group.hasGroups()) {
					popup.addSeparator();
					mItem = new JMenuItem(getTranslation("values_collapse_all"));
					// Collapses only the direct subgroups of the clicked group.
					mItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							CriterionGroup group = (CriterionGroup) node;
							for (CriterionGroup tmpGroup : group.getGroups().values()) {
								outline.collapsePath(getPath(tmpGroup));
							}
						}
					});
					popup.add(mItem);
					mItem = new JMenuItem(getTranslation("values_expand_all"));
					mItem.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Walks all descendant groups breadth-first and expands each group
							// that has no subgroups, using its full path from getPath.
							CriterionGroup group = (CriterionGroup) node;
							ArrayList<CriterionGroup> list = new ArrayList<CriterionGroup>(group.getGroups().values());
							CriterionGroup tmpGroup;
							while (!list.isEmpty()) {
								tmpGroup = list.remove(0);
								if (tmpGroup.hasGroups()) {
									list.addAll(tmpGroup.getGroups().values());
								} else {
									outline.expandPath(getPath(tmpGroup));
								}
							}
						}
					});
					popup.add(mItem);
				}
			}
			if (node instanceof Criterion) {
				popup.addSeparator();
				popup.addEditNormalization((Criterion) node);
				popup.addEditQualitativeValues((Criterion) node);
			}
			
			// The popup is shown only if it has at least one entry.
			if (popup.getComponentCount() > 0) {
				popup.show(_parent, _location.x, _location.y);
			}
		}
	}
}
