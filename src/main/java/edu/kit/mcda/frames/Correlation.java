/*
 * Shows the pairwise correlation matrix of the goal's criteria as a read-only table, with one
 * label column followed by one column per criterion. Two check boxes pick colourful or banded
 * shading and the ranked or plain correlation map. Both settings are persisted as preferences and
 * buffered so they can be committed or discarded. initOptions must run before initTable because
 * the table is built from the ranked box's state. Later changes do not rebuild the table:
 * updateFrame swaps a fresh map into the same CorrelationModel and repaints. CorrelationRenderer
 * then colours each cell by position and absolute value, reading raw doubles through getValue.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.pelbevel.swing.ColorIcon;
import org.pelbevel.tools.ColorUtilities;

@SuppressWarnings("rawtypes")
public class Correlation extends MCDA_Template {

	private final static String PREFERENCES_KEY_COLORFUL = "colorful";

	private final static boolean PREFERENCES_VALUE_COLORFUL = true;

    private final static String PREFERENCES_KEY_RANKED = "ranked";

    private final static boolean PREFERENCES_VALUE_RANKED = false;

	/**
	 * NaN, diagonal and lower-triangle cells get greys; only upper-triangle cells use the low,
	 * medium or high tints.
	 */
	private final static Color CORRELATED_NAN = new Color(.9F, .9F, .9F);

	private final static Color CORRELATED_DIAGONAL = new Color(.8F, .8F, .8F);

	private final static Color CORRELATED_INACTIVE = new Color(.9F, .9F, .9F);

	private final static Color CORRELATED_LOW = new Color(.8F, 1F, .8F);

	private final static Color CORRELATED_MEDIUM = new Color(1F, 1F, .8F);

	private final static Color CORRELATED_HIGH = new Color(1F, .8F, .8F);

	private JTable table;

	private CorrelationModel model;

	private JCheckBox cbColorful;

	/**
	 * Last committed state of the colourful box, restored by discardOptionsChanges; bufferRanked
	 * plays the same role for the ranked box.
	 */
	private boolean bufferColorful;
	
	private JCheckBox cbRanked;
	
	private boolean bufferRanked;

	public Correlation(MCDA_GUI _main) {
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

	/**
	 * initOptions comes first: initTable reads cbRanked.isSelected(), and cbRanked is still null
	 * until initOptions creates it.
	 */
	private void initComponent() {
		setFrameIcon(Customization.TABLE_X16);
		setTitle(getTemplateTitle());
		initOptions();
		initTable();
	}

	private void initTable() {
		JPanel tableContainer = new JPanel();
		tableContainer.setLayout(new BorderLayout());
		tableContainer.setOpaque(false);

		// The ranked choice is applied here only when the table is built; later toggles go through
		// updateFrame, which hands the new map to the existing model.
		if(cbRanked.isSelected()) {
            model = new CorrelationModel(getGoal().getRankedCorrelation());
        }
        else {
            model = new CorrelationModel(getGoal().getCorrelation());
        }

		table = new JTable(model);
		// The renderer takes effect for every column because getColumnClass returns String for all
		// of them.
		table.setDefaultRenderer(String.class, new CorrelationRenderer());
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowSelectionAllowed(false);
		table.setColumnSelectionAllowed(false);
		table.setCellSelectionEnabled(false);
		// Column 0 is the label column holding each row's criterion name, so it is widened.
		table.getColumnModel().getColumn(0).setPreferredWidth(200);

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(Color.WHITE);
		tableContainer.add(scrollPane, BorderLayout.CENTER);

		setContent(tableContainer, false);
	}

	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.PAGE_AXIS));
		optionsContainer.setOpaque(false);

		cbColorful = new JCheckBox(getTranslator().getTranslation("option_correlation_colorful"));
		cbColorful.setSelected(loadPreference(PREFERENCES_KEY_COLORFUL, PREFERENCES_VALUE_COLORFUL));
		cbColorful.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Both boxes trigger a full refetch with ANY. The colourful setting itself is read
				// only at paint time, and the repaint at the end of updateFrame shows it.
				updateFrame(ChangeType.ANY);
			};
		});
		optionsContainer.add(cbColorful);

        cbRanked = new JCheckBox(getTranslator().getTranslation("option_correlation_ranked"));
        cbRanked.setSelected(loadPreference(PREFERENCES_KEY_RANKED, PREFERENCES_VALUE_RANKED));
        cbRanked.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateFrame(ChangeType.ANY);
            };
        });
        optionsContainer.add(cbRanked);

		setOptions(optionsContainer);
		// Committing right after loading the preferences seeds both buffers, so a discard before
		// any user commit restores the loaded state.
		commitOptionsChanges();
	}

	public void updateFrame(Set<String> _changed) {
		// Only these change types refetch the matrix; any other change just revalidates and
		// repaints the existing data.
		if(_changed.contains(ChangeType.ANY.toString()) || _changed.contains(ChangeType.META.toString())
				|| _changed.contains(ChangeType.STRUCTURE.toString())
				|| _changed.contains(ChangeType.VALUES.toString())) {
		    if(cbRanked.isSelected()) {
		        model.update(getGoal().getRankedCorrelation());
		    }
		    else {
		        model.update(getGoal().getCorrelation());
		    }
		}
		// The model keeps no listeners, so the JTable never receives a TableModelEvent; revalidate
		// and repaint are the only way new rows and values become visible.
		table.revalidate();
		table.repaint();
	}

	public void discardOptionsChanges() {
		cbColorful.setSelected(bufferColorful);
		cbRanked.setSelected(bufferRanked);
	}

	public void commitOptionsChanges() {
		bufferColorful = cbColorful.isSelected();
		storePreference(PREFERENCES_KEY_COLORFUL, cbColorful.isSelected());
		bufferRanked = cbRanked.isSelected();
		storePreference(PREFERENCES_KEY_RANKED, cbRanked.isSelected());
	}

	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		cbColorful.setText(getTranslator().getTranslation("option_correlation_colorful"));
		cbRanked.setText(getTranslator().getTranslation("option_correlation_ranked"));
		// The whole table is rebuilt because header texts come from getColumnName when the JTable
		// creates its columns, and no model event would refresh them.
		initTable();
	}

	/**
	 * The outer map's key order gives the row order, and each inner map's value order gives the
	 * column order, so the matrix is read as square with both orders matching. With n criteria
	 * there are n rows and n + 1 columns. Listener registration is ignored, and every lookup
	 * copies a key or value collection into a list.
	 */
	private class CorrelationModel implements TableModel {

		private LinkedHashMap<String, LinkedHashMap<String, Double>> correlations;

		public CorrelationModel(LinkedHashMap<String, LinkedHashMap<String, Double>> _correlations) {
			super();
			correlations = _correlations;
		}

		public void update(LinkedHashMap<String, LinkedHashMap<String, Double>> _correlations) {
			correlations = _correlations;
		}

		@Override
		public int getRowCount() {
			return correlations.size();
		}

		@Override
		public int getColumnCount() {
			return correlations.size() + 1;
		}

		@Override
		public String getColumnName(int _columnIndex) {
			String __columnName;

			if(_columnIndex > 0) {
				// Column indices are shifted by one for the label column; for example, column 3
				// reads the key at list index 2.
				String identifier = new ArrayList<String>(correlations.keySet()).get(_columnIndex - 1);
				__columnName = getGoal().getCriterion(identifier).getLabel(getTranslator().getLanguage());
			}
			else {
				__columnName = "";
			}

			return __columnName;
		}

		@Override
		public Class<?> getColumnClass(int _columnIndex) {
			return String.class;
		}

		@Override
		public boolean isCellEditable(int _rowIndex, int _columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(int _rowIndex, int _columnIndex) {
			String __value;

			if(_columnIndex > 0) {
				LinkedHashMap<String, Double> row = new ArrayList<LinkedHashMap<String, Double>>(
						correlations.values()).get(_rowIndex);
				// The shown text is the formatted double; the renderer reads the raw double again
				// through getValue for colouring.
				__value = Utils.format_0D000(new ArrayList<Double>(row.values()).get(_columnIndex - 1));
			}
			else {
				String identifier = new ArrayList<String>(correlations.keySet()).get(_rowIndex);
				__value = getGoal().getCriterion(identifier).getLabel(getTranslator().getLanguage());
			}

			return __value;
		}

		@Override
		public void setValueAt(Object _aValue, int _rowIndex, int _columnIndex) {}

		@Override
		public void addTableModelListener(TableModelListener _l) {}

		@Override
		public void removeTableModelListener(TableModelListener _l) {}

		/**
		 * Takes matrix indices without the label-column offset, unlike getValueAt; the renderer
		 * subtracts one from the table column before calling it.
		 */
		public double getValue(int _row, int _column) {
			LinkedHashMap<String, Double> row = new ArrayList<LinkedHashMap<String, Double>>(correlations.values())
					.get(_row);
			double __value = new ArrayList<Double>(row.values()).get(_column);
			return __value;
		}

		public String getIdentifier(int _row) {
			return new ArrayList<String>(correlations.keySet()).get(_row);
		}

	}

	public class CorrelationRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected,
				boolean _hasFocus, int _row, int _column) {

			JLabel __label;
			Color color;
			int matrixRowIndex = _row;
			// Converts the table column to a matrix column by removing the label column, so the
			// diagonal is where matrixColumnIndex equals matrixRowIndex.
			int matrixColumnIndex = _column - 1;

			if(_column == 0) {
				__label = (JLabel) super.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row,
						_column);
				__label.setHorizontalAlignment(JLabel.LEFT);
				// A square icon as high as the font shows the criterion's colour from getColor,
				// keyed by the row's identifier.
				__label.setIcon(new ColorIcon(__label.getFont().getSize(), __label.getFont().getSize(),
						getColor(model.getIdentifier(_row)), Color.BLACK));
				color = Color.WHITE;
			}
			else {
				matrixColumnIndex = _column - 1;
				matrixRowIndex = _row;

				double value = ((CorrelationModel) _table.getModel()).getValue(matrixRowIndex, matrixColumnIndex);

				// A NaN correlation is shown as "-" instead of the formatted value, but diagonal
				// cells still keep the diagonal grey.
				if(Double.isNaN(value)) {
					__label = (JLabel) super.getTableCellRendererComponent(_table, "-", _isSelected, _hasFocus, _row,
							_column);

					if(matrixColumnIndex == matrixRowIndex) {
						color = CORRELATED_DIAGONAL;
					}
					else {
						color = CORRELATED_NAN;
					}

				}
				else {
					__label = (JLabel) super.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row,
							_column);

					if(matrixColumnIndex == matrixRowIndex) {
						color = CORRELATED_DIAGONAL;
					}
					else if(matrixColumnIndex > matrixRowIndex) {
						// The absolute value makes a correlation of -0.8 shade the same as 0.8.
						value = Math.abs(value);
						if(cbColorful.isSelected()) {
							// The absolute correlation, in 0 to 1, is passed as the blend fraction
							// between the low and high tints.
							color = ColorUtilities.hue(CORRELATED_LOW, CORRELATED_HIGH, (float) value);
						}
						else {
							// The bands use strict comparisons: 0.25 gives low, while 0.3, 0.5 and
							// exactly 0.7 give medium, and 0.71 gives high.
							if(value < .3d) {
								color = CORRELATED_LOW;
							}
							else if(value > .7d) {
								color = CORRELATED_HIGH;
							}
							else {
								color = CORRELATED_MEDIUM;
							}
						}
					}
					else {
						color = CORRELATED_INACTIVE;
					}

				}

				__label.setHorizontalAlignment(JLabel.RIGHT);
				// DefaultTableCellRenderer reuses one label for every cell, so the icon set for
				// column 0 must be cleared, or it would appear in value cells.
				__label.setIcon(null);
			}

			__label.setBackground(color);
			__label.setMinimumSize(new Dimension(50, 16));

			return __label;
		}

	}

}
