/*
 * Shows a goal's rank correlation matrix as a read-only table inside a Template frame, with a
 * checkbox that switches cell coloring between a continuous gradient and three fixed bands. The
 * inner model lays out the nested map from getGoal().getRankedCorrelation() by key order: column 0
 * holds each row's criterion label and columns 1..n hold the formatted coefficients, so there is
 * always one more column than rows. The renderer reads raw values back from the model to choose
 * each background. updateFrame swaps in fresh data and rebuilds the columns, while toggling the
 * checkbox or changing the language rebuilds the whole table.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Goal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.pelbevel.swing.ColorIcon;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.ColorUtilities;

public class RankedCorrelation extends Template {

    /**
     * Key and default handed to loadPreference for the colorful checkbox; commitOptionsChanges
     * stores the current state under the same key.
     */
    private static final transient String PREFERENCES_KEY_COLORFUL                  = "colorful";
    private static final transient boolean PREFERENCES_VALUE_COLORFUL               = true;

    /**
     * Shows coefficients with three decimals, e.g. 0.4567 becomes "0.457".
     */
    private static final NumberFormat FORMATTER_P1_S3                               = new DecimalFormat("0.000");

    /**
     * Colorful mode blends only between LOW and HIGH; MEDIUM is used only by the banded mode.
     */
    private static final Color CORRELATED_LOW                    = new Color(0.8f, 1.0f, 0.8f);
    private static final Color CORRELATED_MEDIUM                 = new Color(1.0f, 1.0f, 0.8f);
    private static final Color CORRELATED_HIGH                   = new Color(1.0f, 0.8f, 0.8f);

    private JTable table;
    private RankedCorrelationTableModel model;
    private JCheckBox cbColorful;
    /**
     * Last committed checkbox state, which discardOptionsChanges restores.
     */
    private boolean bufferColorful;

    public RankedCorrelation(Goal _goal, Main _main) {
        super(_goal, _main);
        preInit();
        init();
        postInit();
    }

    private void preInit() {
        // NOP
    }

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {
        // NOP
    }

    private void initDefaults() {
        // NOP
    }

    /**
     * Options come first, so cbColorful and bufferColorful are set before the table that reads the
     * checkbox is created.
     */
    private void initComponent() {
        setFrameIcon(Customization.TABLE_X16);
        setTitle(getTemplateTitle());
        initOptions();
        initTable();
    }

    /**
     * Builds a new model and JTable from the current correlation data on every call, because the
     * checkbox listener and updateLanguage rely on it to rebuild everything.
     */
    private void initTable() {
        JPanel tableContainer = new JPanel();
        tableContainer.setLayout(new BorderLayout());
        tableContainer.setOpaque(false);
        model = new RankedCorrelationTableModel(getGoal().getRankedCorrelation());
        table = new JTable(model);
        // getColumnClass returns String for every column, so this one renderer handles all cells,
        // including the label column.
        table.setDefaultRenderer(String.class, new RankedCorrelationRenderer());
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowSelectionAllowed(false);
        table.setColumnSelectionAllowed(false);
        table.setCellSelectionEnabled(false);
        // Wider first column leaves room for the criterion labels and their color swatches.
        table.getColumnModel().getColumn(0).setPreferredWidth(200);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(Color.WHITE);
        tableContainer.add(scrollPane, BorderLayout.CENTER);
        setContent(tableContainer, false);
    }

    private void initOptions() {
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);
        cbColorful = new JCheckBox(getTranslator().getTranslation("option_ranked_correlation_colorful"));
        cbColorful.setSelected(loadPreference(PREFERENCES_KEY_COLORFUL, PREFERENCES_VALUE_COLORFUL));
        // The listener does not commit the new state; it only schedules a table rebuild on the
        // event queue, wrapped by CursorController for the frame's root pane.
        cbColorful.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        initTable();
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(getInstance().getRootPane(), runnable));
            }
        });
        optionsContainer.add(cbColorful);
        setOptions(optionsContainer);
        // Committing once at startup makes bufferColorful match the loaded preference, so a later
        // discard has a defined value to return to.
        commitOptionsChanges();
    }

    @Override
    public void updateFrame(ArrayList<Changed> _flags) {
        // Only these four flags reload the data; any other flag just revalidates and repaints the
        // existing table.
        if (_flags.contains(Changed.ANY) || _flags.contains(Changed.LABELS) || _flags.contains(Changed.STRUCTURE) || _flags.contains(Changed.VALUES)) {
            model.update(getGoal().getRankedCorrelation());
            // The model fires no events, so the columns are rebuilt by hand, because the number of
            // criteria may have changed; this resets column widths, which is why the next line
            // sets width 200 again.
            table.createDefaultColumnsFromModel();
            table.getColumnModel().getColumn(0).setPreferredWidth(200);
        }
        table.revalidate();
        table.repaint();
    }

    @Override
    public void discardOptionsChanges() {
        cbColorful.setSelected(bufferColorful);
    }

    @Override
    public void commitOptionsChanges() {
        bufferColorful = cbColorful.isSelected();
        storePreference(PREFERENCES_KEY_COLORFUL, cbColorful.isSelected());
    }

    @Override
    public void updateLanguage() {
        setTitle(getTemplateTitle());
        cbColorful.setText(getTranslator().getTranslation("option_ranked_correlation_colorful"));
        initTable();
    }

    private class RankedCorrelationTableModel implements TableModel {

        /**
         * Outer keys are criterion identifiers in insertion order and form the rows; the values of
         * each inner map, in their order, form that row's columns. This relies on every inner map
         * having the same size and order as the outer map.
         */
        private LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelations;

        public RankedCorrelationTableModel(LinkedHashMap<String, LinkedHashMap<String, Double>> _rankedCorrelations) {
            rankedCorrelations = _rankedCorrelations;
        }

        public void update(LinkedHashMap<String, LinkedHashMap<String, Double>> _rankedCorrelations){
            rankedCorrelations = _rankedCorrelations;
        }

        @Override
        public int getRowCount() {
            return rankedCorrelations.size();
        }

        @Override
        public int getColumnCount() {
            // Adds one for the label column, e.g. 3 criteria give 3 rows and 4 columns.
            return rankedCorrelations.size() + 1;
        }

        @Override
        public String getColumnName(int _columnIndex) {
            String columnName;
            if (_columnIndex > 0) {
                // Shifts the index by one to skip the label column, then copies the keys into a
                // list to index them in insertion order.
                String identifier = (new ArrayList<>(rankedCorrelations.keySet())).get(_columnIndex - 1);
                columnName = getGoal().getCriterion(identifier).getLabel(getTranslator().getLanguage());
            } else {
                columnName = "";
            }
            return columnName;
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
            String value;
            if (_columnIndex > 0) {
                LinkedHashMap<String, Double> row = (new ArrayList<>(rankedCorrelations.values())).get(_rowIndex);
                // Picks the coefficient at the matrix column, which is the table column minus one.
                value = FORMATTER_P1_S3.format(new ArrayList(row.values()).get(_columnIndex -1));
            } else {
                String identifier = (new ArrayList<>(rankedCorrelations.keySet())).get(_rowIndex);
                value = getGoal().getCriterion(identifier).getLabel(getTranslator().getLanguage());
            }
            return value;
        }

        @Override
        public void setValueAt(Object _aValue, int _rowIndex, int _columnIndex) {
            // NOP
        }

        /**
         * Listeners are ignored, so the table never learns of update(); callers must rebuild the
         * columns and repaint themselves, as updateFrame does.
         */
        @Override
        public void addTableModelListener(TableModelListener _l) {
            // NOP
        }

        @Override
        public void removeTableModelListener(TableModelListener _l) {
            // NOP
        }

        /**
         * Takes matrix coordinates without the label-column offset and returns the raw value,
         * unformatted, for the renderer.
         */
        public double getValue(int _row, int _column) {
            LinkedHashMap<String, Double> row = (new ArrayList<>(rankedCorrelations.values())).get(_row);
            double value = new ArrayList<>(row.values()).get(_column);
            return value;
        }

        /**
         * Returns the criterion's dye for a row, used as the swatch in the label column.
         */
        public Color getColor(int _row) {
            String identifier = (new ArrayList<>(rankedCorrelations.keySet())).get(_row);
            return getGoal().getCriterion(identifier).getDye();
        }
    }

    public class RankedCorrelationRenderer extends DefaultTableCellRenderer{

        @Override
        public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column) {
            // Matrix column is the table column minus one, so -1 marks the label column.
            int matrixRowIndex = _row;
            int matrixColumnIndex = _column - 1;
            // DefaultTableCellRenderer returns itself here, so one label is shared by all cells
            // and every property must be set again on each call.
            JLabel label = (JLabel) super.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row, _column);
            label.setMinimumSize(new Dimension(50, 16));
            Color color;
            if (matrixColumnIndex < 0) {
                color = Color.WHITE;
            } else if(matrixColumnIndex == matrixRowIndex) {
                color = new Color(0.8f, 0.8f, 0.8f);
            } else if (matrixColumnIndex > matrixRowIndex) {
                // use absolute of rank correlation coefficient
                double value = Math.abs(((RankedCorrelationTableModel) table.getModel()).getValue(matrixRowIndex, matrixColumnIndex));
                // Colorful mode uses the absolute coefficient as the blend fraction, e.g. -0.85
                // blends 85% of the way from LOW toward HIGH.
                if (cbColorful.isSelected()) {
                    color = ColorUtilities.hue(CORRELATED_LOW, CORRELATED_HIGH, (float) value);
                } else {
                    // Band limits are strict, e.g. 0.3 and 0.7 both fall into MEDIUM and 0.75 into
                    // HIGH.
                    if (value < 0.3) { // 0.0-0.3 low correlation
                        color = CORRELATED_LOW;
                    } else if (value > 0.7) { // 0.7-1.0 high correlation
                        color = CORRELATED_HIGH;
                    } else {
                        color = CORRELATED_MEDIUM;
                    }
                }
            } else {
                // Cells below the diagonal get a plain lighter gray and are not color coded.
                color = new Color(0.9f, 0.9f, 0.9f);
            }
            if(matrixRowIndex == 0){
                label.setIcon(new ColorIcon(Color.RED));
            }
            label.setBackground(color);
            if(_column == 0){
                label.setHorizontalAlignment(SwingConstants.LEFT);
                label.setIcon(new ColorIcon(label.getFont().getSize(), label.getFont().getSize(), ((RankedCorrelationTableModel) table.getModel()).getColor(_row), Color.BLACK));
            } else {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
                // Clears any swatch left on the shared label by an earlier label-column cell.
                label.setIcon(null);
            }
            return label;
        }
    }

}
