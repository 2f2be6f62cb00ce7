/*
 * Shows the goal's criteria in a three-column table of rank, criterion label and rating, and turns
 * those ratings into a weight set. The inner SmartTableModel keeps one string row per criterion,
 * with a hidden fourth cell that holds the criterion identifier. updateTable sorts the rows by
 * rating, highest first, and renumbers the ranks. The Up and Down buttons swap label and
 * identifier between neighbouring rows, so each rating stays with its position. Create and Apply
 * collect the ratings, add summed group ratings through createGroupRatings, and pass the map to
 * the main GUI's undo/redo weight-set methods, while updateFrame and loadSmartData reload rows
 * from stored weight-set data.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class SmartWeights extends MCDA_Template {

	private static final String PREFERENCES_KEY_HIGHLIGHT_MAX = "highlightMax";
	private static final boolean PREFERENCES_VALUE_HIGHLIGHT_MAX = false;
	private static final String PREFERENCES_KEY_CUSTOM_RATINGS = "customRatings";
	private static final boolean PREFERENCES_VALUE_CUSTOM_RATINGS = true;

	private JPanel pWindow; // Frameobjects: WindowContent

	private JTable table;
	
	private JButton    bCreate, // Frameobject: Smart weighting panel
					   bApply,
					   bUp,
					   bDown;
	private JCheckBox cbCustomRatings; // Frameobject: Options panel

	/**
	 * Holds the last committed state of cbCustomRatings, so that discardOptionsChanges can restore
	 * it.
	 */
	private boolean customRatingsBuffer; // Cache: previous selection of cbCustomRatings

	public SmartWeights(MCDA_GUI _main) {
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

	}
	private void initDefaults() {

	}
	private void initComponent() {
		setFrameIcon(Customization.SMART_WEIGHTING_X16);
		setTitle(getTemplateTitle());


		// initOptions runs before the table is built because the model's getValueAt and
		// isCellEditable and the renderer all read cbCustomRatings.
		initOptions();

		bUp = new JButton(getTranslation("frame_swingweights_button_up"));
		bDown = new JButton(getTranslation("frame_swingweights_button_down"));

		table = createTable();

		pWindow = new JPanel();
		pWindow.setBackground(Color.WHITE);
		pWindow.setLayout(new BorderLayout(5,5));

		JPanel pToolButtons = new JPanel();
		pToolButtons.setBackground(Color.WHITE);
		{ // Buttons to rearrange criteria and to store the ratings

			bUp.setIcon(Customization.UP_X16);
			bUp.setVisible(true);
			bUp.setEnabled(false);
			bUp.setToolTipText(getTranslation("frame_swingweights_up_tt"));
			bUp.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// With no selection selectedRow is -1, and moveRowBy then rejects the
					// destination -2, so nothing moves.
					int selectedRow = table.getSelectedRow();
					// The moved criterion now sits one row higher, so the selection follows it
					// there.
					if (((SmartTableModel) table.getModel()).moveRowBy(selectedRow,-1)) {
						table.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
					}
				}
			});
			pToolButtons.add(bUp);

			bDown.setIcon(Customization.DOWN_X16);
			bDown.setVisible(true);
			bDown.setEnabled(false);
			bDown.setToolTipText(getTranslation("frame_swingweights_down_tt"));
			bDown.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					int selectedRow = table.getSelectedRow();
					// After a successful move the selection follows the criterion down one row.
					if (selectedRow >= 0 && ((SmartTableModel) table.getModel()).moveRowBy(selectedRow,1)) {
						table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
					}
				}
			});
			pToolButtons.add(bDown);


			pToolButtons.add(Box.createRigidArea(new Dimension(10,0)));

			bApply = new JButton(getTranslation("general_apply"));
			bApply.setIcon(Customization.CHECK_X16);
			bApply.setToolTipText(getTranslation("frame_swingweights_apply_tt"));
			bApply.setVisible(true);
			bApply.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Only a Cancel answer to the overwrite warning stops the change; weight sets
					// of any other origin are overwritten without asking.
					boolean doChange = true;
					if (getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.AHP) {
						int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_ahp"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
						if (answer == JOptionPane.CANCEL_OPTION) {
							doChange = false;
						}
					} else if (getGoal().getWeightSetOrigin() == WeightSetData.WeightSetOrigin.SWING) {
						int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslation("wsets_warning_swing"), getTranslation("general_warning"), JOptionPane.OK_CANCEL_OPTION);
						if (answer == JOptionPane.CANCEL_OPTION) {
							doChange = false;
						}
					}
					if (doChange) {
						((SmartTableModel) table.getModel()).storeRatingApply();
					}

				}
			});
			pToolButtons.add(bApply);

			bCreate = new JButton(getTranslation("general_create"));
			bCreate.setIcon(Customization.ADD_X16);
			bCreate.setToolTipText(getTranslation("frame_swingweights_create_tt"));
			bCreate.setVisible(true);
			bCreate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evt) {
					// Picks the first free default name: if "Smart" and "Smart1" are taken, the
					// loop stops at "Smart2".
					int i = 1;
					String mylabel = "Smart";
					String thelabel = mylabel;
					while (getGoal().getIdWeightingSet(thelabel) != null) {
						thelabel = mylabel + i;
						i++;
					}
					String labelWeightingset = JOptionPane.showInputDialog(getTranslation("frame_swingweights_dialog_name"), thelabel);
					// A cancelled dialog returns null and an empty name is rejected, so neither
					// case creates a weight set.
					if (labelWeightingset != null && labelWeightingset.length() > 0) {
						((SmartTableModel) table.getModel()).storeRatingCreate(labelWeightingset);
					}
				}
			});
			pToolButtons.add(bCreate);
		}

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setOpaque(false);

		pWindow.add(scrollPane, BorderLayout.CENTER);
		pWindow.add(pToolButtons, BorderLayout.SOUTH);

		setContent(pWindow, false);
	}
	/**
	 * Builds the table, also stores it in the table field, and wires the row click that enables
	 * the move buttons.
	 */
	private JTable createTable(){
		/*
		 * Table including its own TableModel
		 */
		table = new JTable(new SmartTableModel()); {
			table.setDefaultRenderer(Object.class, new SmartRenderer());
			table.setPreferredScrollableViewportSize(new Dimension(500, 70));
			table.setFillsViewportHeight(true);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.getTableHeader().setReorderingAllowed(false);
			// Set design of titles (manually)
			for (int i = 0; i < table.getColumnCount(); i++) {
				table.getTableHeader().getColumnModel().getColumn(i).setHeaderRenderer(new HeaderRenderer());
			}

			// select the clicked row and enable the fitting move buttons
			table.addMouseListener(new MouseAdapter()
			{
				@Override
				public void mouseClicked(MouseEvent _e)
				{
					// rowAtPoint gives -1 for a click below the last row; that click leaves the
					// selection and the buttons unchanged.
					int rowId = table.rowAtPoint(_e.getPoint());
					// only when valid field
					if(rowId != -1)
					{
						// if first at list you can't get moved higher
						if(rowId == 0)
						{
							bUp.setEnabled(false);
							bDown.setEnabled(true);
							table.setRowSelectionInterval(rowId, rowId);
						}
						// if last at list you can't get moved deeper
						else if(rowId == (table.getRowCount()-1))
						{
							bUp.setEnabled(true);
							bDown.setEnabled(false);
							table.setRowSelectionInterval(rowId, rowId);
						}
						// every other element at list can get moved both ways
						else
						{
							bUp.setEnabled(true);
							bDown.setEnabled(true);
							table.setRowSelectionInterval(rowId, rowId);
						}
					}
				}


			});
		}
		return table;
	}
	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		{
			optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
			optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
			optionsContainer.setOpaque(false);

			// Elements of OptionsPanel
			{
				cbCustomRatings = new JCheckBox(getTranslation("frame_swingweights_customRatings"));
				{
					cbCustomRatings.setMargin(new Insets(5, 0, 5, 0));
					// The saved preference seeds the checkbox, and the commitOptionsChanges call
					// below copies it into customRatingsBuffer.
					cbCustomRatings.setSelected(loadPreference(PREFERENCES_KEY_CUSTOM_RATINGS, PREFERENCES_VALUE_CUSTOM_RATINGS));
					cbCustomRatings.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							// Repainting is enough because getValueAt and the renderer read the
							// checkbox on every paint.
							table.repaint();
						}
					});
					cbCustomRatings.setAlignmentX(JLabel.LEFT_ALIGNMENT);
					optionsContainer.add(cbCustomRatings);
				}
			}
			setOptions(optionsContainer);
			commitOptionsChanges();
		}
	}

	/**
	 * Sets only the checkbox; it neither repaints the table nor commits the preference.
	 */
	public void setCustomRatings(boolean _custom) {
		cbCustomRatings.setSelected(_custom);
	}

	@Override
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());

		bUp.setText(getTranslation("frame_swingweights_button_up"));
		bUp.setToolTipText(getTranslation("frame_swingweights_up_tt"));
		bDown.setText(getTranslation("frame_swingweights_button_down"));
		bDown.setToolTipText(getTranslation("frame_swingweights_down_tt"));
		bCreate.setText(getTranslation("general_create"));
		bCreate.setToolTipText(getTranslation("frame_swingweights_create_tt"));
		bApply.setText(getTranslation("general_apply"));
		bApply.setToolTipText(getTranslation("frame_swingweights_apply_tt"));

		// Firing update events runs the model's listener, which relabels every row from its
		// identifier in the new language.
		SmartTableModel model = (SmartTableModel) this.table.getModel();
		model.fireTableRowsUpdated(-1, -1);
		for (int i = 0; i < model.getRowCount(); i++) {
			model.fireTableCellUpdated(i, 0);
		}

		cbCustomRatings.setText(getTranslation("frame_swingweights_customRatings"));
	}

	@Override
	public void discardOptionsChanges() {
		// Restores the committed state and repaints, because the rating column's values and colour
		// depend on this checkbox.
		cbCustomRatings.setSelected(customRatingsBuffer);
		table.repaint();
	}
	@Override
	public void commitOptionsChanges() {
		customRatingsBuffer = cbCustomRatings.isSelected();
		storePreference(PREFERENCES_KEY_CUSTOM_RATINGS , cbCustomRatings.isSelected());
	}
	/**
	 * private classes
	 */
	@SuppressWarnings("serial")
	private class SmartTableModel extends AbstractTableModel {

		/**
		 * Each row holds, in order, rank, label, rating and criterion identifier; only the first
		 * three are table columns, so the identifier sits at index getColumnCount().
		 */
		private ArrayList<ArrayList<String>> stringTable;

		public SmartTableModel() {
			fillTableData();
			updateTable();
			// Registered after the initial fill and sort, so construction fires no events; each
			// later cell or row event refreshes labels and repaints the enclosing frame.
			this.addTableModelListener(new TableModelListener(){
				@Override
				public void tableChanged(TableModelEvent e) {
					updateStringTableLabels();
					revalidate();
					repaint();
				}
			});
		}
		@Override
		public int getRowCount() {
			return getCriteria().size();
		}
		@Override
		public int getColumnCount() {
			return 3;
		}
		@Override
		public String getColumnName(int _col) {
			String __columnName;
			switch (_col) {
			case 0:
				__columnName = getTranslation("frame_swingweights_ranking");
				break;
			case 1:
				__columnName = getTranslation("general_criterion");
				break;
			case 2:
				__columnName = getTranslation("frame_swingweights_rating");
				break;
			default:
				__columnName = "";
				break;
			}
			return __columnName;
		}
		@Override
		public Object getValueAt(int row, int col) {
			Object __value = stringTable.get(row).get(col);
			// With custom ratings off, the rating is derived from the position alone: for 4
			// criteria, rows 0 to 3 show 100, 75, 50 and 25, and the stored strings stay hidden
			// but kept.
			if (!cbCustomRatings.isSelected() && col == getColumnCount()-1) {
				__value = String.valueOf(Math.round((getCriteria().size()-row)*100d/getCriteria().size()));
			}
			return __value;
		}
		@Override
		public void setValueAt(Object val, int row, int col) {
			// Ratings must stay strictly descending down the table. A new value is kept only if it
			// lies below the row above and above the row below, both read through getValueAt.
			boolean isValid = false;
			if (col == getColumnCount()-1) {
				try {
					double value = Double.valueOf((String)val);
					// The first row has only a lower neighbour and the last row only an upper one.
					// With ratings 100, 60 and 30, row 1 accepts any value strictly between 30 and
					// 100.
					if (row == 0) {
						double valAfter = Double.valueOf((String) getValueAt(row+1, col));
						if (value > valAfter)
							isValid = true;
					} else if (row == getRowCount()-1) {
						double valBefore = Double.valueOf((String) getValueAt(row-1, col));
						if (value < valBefore)
							isValid = true;
					} else {
						double valAfter = Double.valueOf((String) getValueAt(row+1, col));
						double valBefore = Double.valueOf((String) getValueAt(row-1, col));
						if (value < valBefore && value > valAfter)
							isValid = true;
					}
					if (isValid) {
						stringTable.get(row).set(col, (String)val);
						this.fireTableCellUpdated(row, col);
					} else {
						if (row == 0)
						{
							JOptionPane.showMessageDialog(null, getTranslation("frame_swingweights_msg_range0"));
						} else
							JOptionPane.showMessageDialog(null, getTranslation("frame_swingweights_msg_range"));
					}
				} catch (NumberFormatException ex) {
					// Text that Double.valueOf cannot parse is reported, and the old rating is
					// kept.
					JOptionPane.showMessageDialog(null, getTranslation("general_error_invalidNumberFormat"));
				}
			} else {
				// Cells other than the rating are stored unchecked; moveRow relies on this for the
				// label and for the hidden identifier at index 3.
				stringTable.get(row).set(col, (String)val);
				this.fireTableCellUpdated(row, col);
			}
		}
		@Override
		public boolean isCellEditable(int row, int col) {
			// Only the rating column can be edited, and only while custom ratings are on.
			if (cbCustomRatings.isSelected()) {
				if (col == this.getColumnCount()-1 && 0 <= row && row < this.getRowCount()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		/*
		 * Private methods of SmartTableModel
		 */
		private void fillTableData() {
			stringTable = new ArrayList<ArrayList<String>>();

			int numRow = 0;
			// Default ratings fall linearly from 100: with 3 criteria the factor is 33.33, giving
			// rounded values 100, 67 and 33 in criteria order.
			double factor = 100d / (double) getCriteria().size();
			for (Criterion rowCriterion: getCriteria()) {
				ArrayList<String> stringRow = new ArrayList<String>();
				stringRow.add(String.valueOf(numRow+1));
				stringRow.add(rowCriterion.getLabel(getTranslator().getLanguage()));
				stringRow.add(String.valueOf(Math.round((getCriteria().size()-numRow)*factor)));
				stringRow.add(rowCriterion.getIdentifier());
				stringTable.add(stringRow);
				numRow++;
			}
		}
		/**
		 * Rebuilds the rows in criteria order, taking each rating from the map by criterion
		 * identifier; ranks are fixed afterwards by updateTable.
		 */
		private void fillOldTableData(LinkedHashMap<String, Double> _oldvalues) {
			stringTable = new ArrayList<ArrayList<String>>();

			int numRow = 0;
			for (Criterion rowCriterion: getCriteria()) { // fills rows of stringTable
				ArrayList<String> stringRow = new ArrayList<String>();
				stringRow.add(String.valueOf(numRow+1));
				stringRow.add(rowCriterion.getLabel(getTranslator().getLanguage()));
				stringRow.add(String.valueOf(_oldvalues.get(rowCriterion.getIdentifier())));
				stringRow.add(rowCriterion.getIdentifier());
				stringTable.add(stringRow);
				numRow++;
			}
		}
		private void updateTable() {
			int spaltenIndex = 2; // Spalte mit den Bewertungen der Kriterien
			// The comparator takes its parameters in swapped order, so rows sort by rating from
			// highest to lowest, and rows with equal ratings keep their order.
			stringTable = new ArrayList<ArrayList<String>>(stringTable.stream().
					sorted((o2, o1) -> Double.valueOf(o1.get(spaltenIndex)).compareTo(Double.valueOf(o2.get(spaltenIndex)))).
					collect(Collectors.toList()));
			// After sorting, the rank column is rewritten as 1 to n so that it matches the new row
			// order.
			for (int i = 0; i < stringTable.size(); i++) {
				stringTable.get(i).set(0, String.valueOf(i+1));
			}
		}
		private void updateStringTableLabels() {
			for (int i = 0; i < stringTable.size(); i++) {
				ArrayList<String> aRow = stringTable.get(i);
				// The identifier is the last cell of each row; its label is looked up again in the
				// current language among the goal's criteria.
				String id = aRow.get(aRow.size()-1);
				Iterator<Criterion> itr = getCriteria().iterator();
				while (itr.hasNext()) {
					Criterion tmpCriterion = itr.next();
					if (tmpCriterion.getIdentifier().equals(id)) {
						aRow.set(1, tmpCriterion.getLabel(getTranslator().getLanguage()));
					}
				}
			}
		}
		/*
		 * Methods used by the buttons
		 */
		protected boolean moveRowBy(int _selectedRow, int _by) {
			// Returns false, with no change, when the destination falls outside 0 to
			// getRowCount()-1, so the first row cannot go up and the last cannot go down.
			int destination = _selectedRow + _by;
			boolean hasMoved;
			if (destination >= 0 && destination < this.getRowCount()) {
				moveRow(_selectedRow, destination);
				hasMoved = true;
			} else {
				hasMoved = false;
			}
			return hasMoved;
		}
		private void moveRow(int _oldRow, int _newRow) {
			Object o1, o2;
			// Only column 1 (the label) and, below, the hidden identifier are swapped. Rank and
			// rating stay in place, so the criterion takes over the rating of its new position.
			for (int col = 1; col < this.getColumnCount()-1; col++) {
				o1 = getValueAt(_oldRow, col);
				o2 = getValueAt(_newRow, col);
				setValueAt(o1, _newRow, col);
				setValueAt(o2, _oldRow, col);
			}
			// Index getColumnCount() is the hidden identifier cell; swapping it keeps the
			// identifier with its label, so the relabeling done by the listener stays consistent.
			o1 = getValueAt(_oldRow, this.getColumnCount());
			o2 = getValueAt(_newRow, this.getColumnCount());
			setValueAt(o1, _newRow, this.getColumnCount());
			setValueAt(o2, _oldRow, this.getColumnCount());
		}
		protected void storeRatingCreate(String _labelWeightingSet) {
			LinkedHashMap<String, Double> ratings = new LinkedHashMap<String, Double>();
			Criterion criterion;
			double tableweight;
			// Each row's identifier selects the criterion, and its rating is read through
			// getValueAt, so with custom ratings off the position-based values are stored.
			for (int i = 0; i < this.getRowCount(); i++) {
				criterion = getGoal().getCriterion(stringTable.get(i).get(this.getColumnCount()));
				tableweight = Double.valueOf((String) getValueAt(i,this.getColumnCount()-1));
				ratings.put(criterion.getIdentifier(),tableweight);
			}
			// Adds a summed rating for every criterion group to the map before it goes to the main
			// GUI.
			createGroupRatings(getGoal().getGroupsRoot(),ratings);
			((MCDA_GUI) getUUIF()).createWeightSetSmartWithUndoRedo(ratings, _labelWeightingSet);
		}
		/**
		 * Builds the same rating map as storeRatingCreate but changes the current weight set
		 * instead of creating a new one.
		 */
		protected void storeRatingApply() {
			LinkedHashMap<String, Double> ratings = new LinkedHashMap<String, Double>();
			Criterion criterion;
			double tableweight;
			for (int i = 0; i < this.getRowCount(); i++) {
				criterion = getGoal().getCriterion(stringTable.get(i).get(this.getColumnCount()));
				tableweight = Double.valueOf((String) getValueAt(i,this.getColumnCount()-1));
				ratings.put(criterion.getIdentifier(),tableweight);
			}
			createGroupRatings(getGoal().getGroupsRoot(),ratings);
			((MCDA_GUI) getUUIF()).changeWeightSetSmartWithUndoRedo(ratings);
		}
	}
	/**
	 * Returns the sum of a group's subgroup totals and its direct criteria ratings, and stores
	 * each subgroup's total under its identifier. For example, a subgroup with criteria rated 100
	 * and 50 is stored as 150; the passed group itself is not stored.
	 */
	private double createGroupRatings(CriterionGroup _group, LinkedHashMap<String, Double> _ratings) {
		double __rating = 0;
		for (CriterionGroup subGroup : _group.getGroups().values()) {
			double subGroupRating = createGroupRatings(subGroup,_ratings);
			_ratings.put(subGroup.getIdentifier(), subGroupRating);
			__rating += subGroupRating;
		}
		for (Criterion criterion : _group.getChildren().values()) {
			// Every criterion below the group must already be in the map, which the calling loop
			// ensures by covering each row.
			__rating += _ratings.get(criterion.getIdentifier());
		}
		return __rating;
	}
	/*
	 * Renderers
	 */
	@SuppressWarnings("serial")
	private class SmartRenderer extends JLabel implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column) {
			TableModel model = _table.getModel();

			setOpaque(true); //MUST do this for background to show up.

			// The rating column is blue while it is editable and gray while its values are
			// computed from position.
			if (_column == model.getColumnCount()-1) {
				if (cbCustomRatings.isSelected()) {
					setForeground(Color.BLUE);
				} else {
					setForeground(Color.GRAY);
				}
			} else {
				setForeground(Color.BLACK);
			}
			if(_value != null){
				// The two spaces on each side act as cell padding, since this label sets no
				// border.
				String myText= "  "+_value.toString()+"  ";
				setText(myText);
			}else{
				setText("");
			}

			if(_isSelected){
				// Selected rows get a light green background; opaque is set above so that it
				// shows.
				setBackground(new Color(220,255,220));
			}else{
				setBackground(Color.WHITE);
			}		
			// Ranks are right-aligned and the other columns left-aligned, as HeaderRenderer does
			// for the headers.
			if (_column == 0)
				setHorizontalAlignment(RIGHT);
			else
				setHorizontalAlignment(LEFT);
			return this;
		}

	}
	private static class HeaderRenderer implements TableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus,
				int _row, int _column) {
			// header renderer based on the default one
			DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)_table.getTableHeader().getDefaultRenderer();
			// Delegates to the header's default renderer so the standard header look is kept, and
			// then changes only its alignment.
			JLabel label = (JLabel)renderer.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);

			if (_column == 0)
				label.setHorizontalAlignment(JLabel.RIGHT);
			else
				label.setHorizontalAlignment(JLabel.LEFT);
			return label;
		}
	}

	/**
	 * Replaces the rows with the stored values of the given weight set and re-sorts them; no model
	 * event is fired here.
	 */
	public void loadSmartData(String _id) {
		SmartTableModel model = (SmartTableModel) table.getModel();
		model.fillOldTableData(getGoal().getWeightSetData(_id).getSmartValues());
		model.updateTable();
	}

	public void updateFrame(Set<String> _changed) {
		SmartTableModel model = (SmartTableModel) table.getModel();
		WeightSetData wsData = getGoal().getWeightSetData(getGoal().getIdActualWeighting());
		// Rows come from the current weight set's stored values if it came from this frame;
		// otherwise the linear default ratings are rebuilt.
		if (wsData.originIsSmart()) {
			model.fillOldTableData(wsData.getSmartValues());
		} else {
			model.fillTableData();
		}
		// A structure change fires a structure event so that the table rereads its columns before
		// the rows are sorted again.
		if (anyMatch(_changed, new ChangeType[]{ChangeType.STRUCTURE})) {
			model.fireTableStructureChanged();
		}
		model.updateTable();
		revalidate();
		repaint();
	}
}
