/*
 * Draws a line chart in which every alternative is a column and every plotted part is a series. A
 * part is either a criterion group at the selected tier or a single criterion of a group below
 * that tier. Each value is the part's resolved score divided by that alternative's largest part
 * score. A tier combo box and a custom-colors checkbox both schedule updateFrame, which rebuilds
 * the dataset and recolors it. createDataset refills customColors in the same order it adds
 * series, and the inner renderer reads that list by series index, so setColors must always run
 * after createDataset.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.ColorUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * The Class DominanceChart displays the resolved value in relation to an alternatives
 * maximum value for mulitple criteria groups.
 */
public class DominanceChart extends TemplateChart {

    // Common used references to access preference values
    private static final transient String PREFERENCES_KEY_TIER = "tier";
    /**
     * Default combo index used when no tier preference has been stored yet.
     */
    private static final transient int PREFERENCES_VALUE_TIER = 1;
    private static final transient String PREFERENCES_KEY_CUSTOM_COLORS = "customColors";
    private static final transient boolean PREFERENCES_VALUE_CUSTOM_COLORS = true;
    /**
     * First hue of the generated palette used when custom colors are switched off.
     */
    private static final transient Color HUE_MAP_START = Color.RED;

    private JPanel container;
    private JComboBox<String> comboBox;
    private JCheckBox cbCustomColors;
    private JFreeChart chart;
    private ArrayList<Color> customColors;

    /**
     * Last committed option values; discardOptionsChanges restores the controls from them and
     * commitOptionsChanges refreshes them.
     */
    private int comboBoxBuffer;
    private boolean cbCustomColorsBuffer;

    /**
     * Instantiates a new DominanceChart
     * @param _goal Reference to the current model
     * @param _main Reference to the main window
     */
    public DominanceChart(Goal _goal, Main _main) {
        super(_goal, _main);
        preInit();
        init();
        postInit();
    }

    /**
     * Code that has to be performed strictly before the actual initialization 
     */
    private void preInit() {

    }

    /**
     * Creates the frame, initializes its content.
     */
    private void init() {
        initDefaults();
        initComponent();
    }

    /**
     * Code that has to be performed strictly after the actual initialization 
     */
    private void postInit() {

    }

    /**
     * Initializes fields with default values.
     */
    private void initDefaults() {
        customColors = new ArrayList<>();
        // cbCustomColorsBuffer gets no default here; initOptions sets it through
        // commitOptionsChanges.
        comboBoxBuffer = PREFERENCES_VALUE_TIER;
    }

    /**
     * Creates the components of the frame.
     */
    private void initComponent() {
        setFrameIcon(Customization.LINE_CHART_X16);
        setTitle(getTemplateTitle());

        // Container
        container = new JPanel(new BorderLayout());
        container.setPreferredSize(new Dimension(500, 300));
        container.setOpaque(false);
        setContent(container, false);

        // Options must be built first because initChart calls createDataset, which reads the combo
        // box selection and the checkbox.
        initOptions();
        initChart();
    }

    /**
     * Initializes the actual chart.
     */
    private void initChart() {
        // The chart
        CategoryDataset dataset = createDataset();
        chart = createChart(dataset);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(500, 300));
        setChartPanel(chartPanel);
        container.add(chartPanel, BorderLayout.CENTER);
    }

    /**
     * Initializes the panel containing the options pane
     */
    private void initOptions() {
        // Mode Panel
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);
        comboBox = new JComboBox<>();
        comboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateFrame(Template.Changed.VALUES);
                    }
                };
                // The rebuild is queued on the event thread rather than run inside the listener,
                // and CursorController wraps it with the container.
                EventQueue.invokeLater(CursorController.wrapRunnable(container, runnable));
            }
        });
        comboBox.setAlignmentX(LEFT_ALIGNMENT);

        cbCustomColors = new JCheckBox(getTranslator().getTranslation("plot_cobweb_custom_colors"));
        cbCustomColors.setMargin(new Insets(5, 0, 5, 0));
        cbCustomColors.setSelected(loadPreference(PREFERENCES_KEY_CUSTOM_COLORS, PREFERENCES_VALUE_CUSTOM_COLORS));
        cbCustomColors.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateFrame(Template.Changed.VALUES);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(container, runnable));
            }
        });
        cbCustomColors.setAlignmentX(LEFT_ALIGNMENT);

        optionsContainer.add(comboBox);
        optionsContainer.add(cbCustomColors);

        setOptions(optionsContainer);
        // Fills the tier list and selects the saved tier, then commits so the buffers and stored
        // preferences match the starting controls.
        updateCombobox(true);
        commitOptionsChanges();
    }

    /**
     * Sets the colors of the chart
     */
    private void setColors() {
        // When custom colors are off, the model dyes that createDataset placed in customColors are
        // overwritten by an evenly spread hue map of the same length. When they are on, the dyes
        // are left as they are.
        if (!cbCustomColors.isSelected()) {
            Color[] hueMap = ColorUtilities.hueMap(HUE_MAP_START, customColors.size());
            for (int index = 0; index < customColors.size(); index++) {
                customColors.set(index, hueMap[index]);
            }
        }
    }

    /**
     * Creates a dataset for the chart
     *
     * @return The generated dataset
     */
    public CategoryDataset createDataset() {

        final DefaultCategoryDataset result = new DefaultCategoryDataset();
        LinkedHashMap<Alternative, Double> resolvedPartMaximum = new LinkedHashMap<>();
        // The combo index is compared directly with group tiers, so index n means tier n.
        int maxTier = comboBox.getSelectedIndex();

        // determine the maximum resolved part value of each alternative
        for (Alternative tmpAlternative : getAlternatives()) {
            ArrayList<CriterionGroup> groups = getGoal().groupsGetGroups();
            // The maximum starts at 0, so an alternative whose part values are all 0 keeps a
            // maximum of 0, and the later double division then yields NaN.
            double tmpResolveMaximum = 0;

            for (CriterionGroup tmpGroup : groups) {
                // Groups below the selected tier contribute each child criterion, groups at the
                // tier contribute their own aggregate, and higher groups are skipped. For example,
                // with tier 1, a tier-0 group holding c1 and c2 and a tier-1 group B give the
                // parts c1, c2 and B.
                if (tmpGroup.getTier() < maxTier) {
                    for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                        double value = getGoal().resolve(tmpAlternative, tmpCriterion);
                        if (value > tmpResolveMaximum) {
                            tmpResolveMaximum = value;
                        }
                    }
                } else if (tmpGroup.getTier() == maxTier) {
                    double value = getGoal().resolve(tmpAlternative, tmpGroup);
                    if (value > tmpResolveMaximum) {
                        tmpResolveMaximum = value;
                    }
                }
            }
            // Example: part values 0.2, 0.5 and 0.4 give a maximum of 0.5, so the plotted values
            // become 0.4, 1.0 and 0.8.
            resolvedPartMaximum.put(tmpAlternative, tmpResolveMaximum);
        }

        // The Chart
        LinkedHashMap<Alternative, Double> resolved = getGoal().resolve();
        // Column order follows the key order of the map returned by resolve(), while the maxima
        // were keyed by getAlternatives().
        for (Alternative tmpAlternative : resolved.keySet()) {
            ArrayList<CriterionGroup> groups = getGoal().groupsGetGroups();

            for (CriterionGroup tmpGroup : groups) {
                if (tmpGroup.getTier() < maxTier) {
                    for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                        StringBuilder label = new StringBuilder();
                        label.append(tmpCriterion.getLabel(getTranslator().getLanguage()));
                        double value = getGoal().resolve(tmpAlternative, tmpCriterion);
                        // The part label is the row key, which makes it a series, and the
                        // alternative label is the column key. Each part is therefore drawn as one
                        // line across all alternatives.
                        result.addValue(value / resolvedPartMaximum.get(tmpAlternative), label.toString(), tmpAlternative.getLabel(getTranslator().getLanguage()));
                    }
                } else if (tmpGroup.getTier() == maxTier) {
                    StringBuilder label = new StringBuilder();
                    label.append(tmpGroup.getLabel(getTranslator().getLanguage()));
                    double value = getGoal().resolve(tmpAlternative, tmpGroup);
                    result.addValue(value / resolvedPartMaximum.get(tmpAlternative), label.toString(), tmpAlternative.getLabel(getTranslator().getLanguage()));
                }
            }
        }

        // The dyes are collected with the same traversal as the series above, so position i in
        // customColors belongs to series i.
        customColors.clear();
        ArrayList<CriterionGroup> groups = getGoal().groupsGetGroups();
        for (CriterionGroup tmpGroup : groups) {
            if (tmpGroup.getTier() < maxTier) {
                for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                    customColors.add(tmpCriterion.getDye());
                }
            } else if (tmpGroup.getTier() == maxTier) {
                customColors.add(tmpGroup.getDye());
            }
        }

        return result;
    }

    /**
     * Creates a Category Chart object based on the current parameters
     *
     * @param _categoryDataset Contains the raw data for the chart
     * @return The configured chart
     */
    private JFreeChart createChart(CategoryDataset _categoryDataset) {

        String domainAxis = getTranslator().getTranslation("alternatives");
        // Creates a chart with no title and no range-axis label, with a legend and tooltips, and
        // without URLs.
        JFreeChart jfChart = ChartFactory.createLineChart(null, domainAxis, null, _categoryDataset, PlotOrientation.VERTICAL, true, true, false);

        // Swaps in the renderer that reads colors from customColors and draws thick lines without
        // shapes.
        jfChart.getCategoryPlot().setRenderer(new DominanceCategoryItemRenderer());
        jfChart.getCategoryPlot().setBackgroundPaint(Color.WHITE);
        jfChart.getCategoryPlot().setRangeGridlinePaint(Color.DARK_GRAY);
        jfChart.getCategoryPlot().setDomainGridlinesVisible(true);
        jfChart.getCategoryPlot().setRangeGridlinesVisible(true);

        jfChart.setBackgroundPaint(Color.WHITE);

        // Applies the hue map, if one is selected, to the list that createDataset has just filled.
        setColors();

        return jfChart;
    }

    @Override
    public void discardOptionsChanges() {
        // Puts the controls back to the last committed tier and color choice.
        comboBox.setSelectedIndex(comboBoxBuffer);
        cbCustomColors.setSelected(cbCustomColorsBuffer);
    }

    @Override
    public void commitOptionsChanges() {
        // Both options are buffered and persisted so the next frame opened starts from them.
        comboBoxBuffer = comboBox.getSelectedIndex();
        storePreference(PREFERENCES_KEY_TIER, comboBoxBuffer);

        cbCustomColorsBuffer = cbCustomColors.isSelected();
        storePreference(PREFERENCES_KEY_CUSTOM_COLORS, cbCustomColorsBuffer);
    }

    @Override
    public void updateFrame(ArrayList<Template.Changed> _flags) {
        // Only structure or label changes rebuild the tier list, while a plain value change only
        // reloads the data.
        if (_flags.contains(Template.Changed.STRUCTURE) || _flags.contains(Template.Changed.LABELS) || _flags.contains(Template.Changed.ANY)) {
            updateCombobox(false);
        }

        // The dataset is replaced on the existing plot, and setColors must follow because
        // createDataset has just refilled customColors.
        getChartPanel().getChart().getCategoryPlot().setDataset(createDataset());
        setColors();

        repaint();
    }

    @Override
    public void updateLanguage() {
        setTitle(getTemplateTitle());
        ((CategoryPlot) chart.getPlot()).getDomainAxis().setLabel(getTranslator().getTranslation("alternatives"));

        cbCustomColors.setText(getTranslator().getTranslation("plot_cobweb_custom_colors"));

        // Passing LABELS rebuilds the tier list and the dataset, so series and column labels are
        // recreated in the new language.
        updateFrame(Template.Changed.LABELS);
    }

    // Helpers
    /**
     * Updates the contents of the combobox containing the tier levels.
     *
     * @param _init If set to 'true', get the last known index for display
     */
    private void updateCombobox(boolean _init) {
        // Retain old selection (if possible)
        int index;
        // On first build the stored tier is used; later rebuilds keep whatever is currently
        // selected.
        if (_init) {
            index = loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
        } else {
            index = comboBox.getSelectedIndex();
        }

        // Recreate model
        ActionListener[] listeners = comboBox.getActionListeners();
        for (ActionListener iteratedListener : listeners) {
            comboBox.removeActionListener(iteratedListener);
        }

        comboBox.setModel(new DefaultComboBoxModel<>(getTierLabels().toArray(new String[0])));

        // Set index to a safe value
        if (index >= comboBox.getItemCount()) {
            // Clamps an index that no longer exists. For example, a saved index of 3 with only two
            // tiers becomes 1, and an empty list gives -1, which clears the selection.
            index = comboBox.getItemCount() - 1;
        }
        comboBox.setSelectedIndex(index);

        // Restore observation
        for (ActionListener iteratedListener : listeners) {
            comboBox.addActionListener(iteratedListener);
        }
    }

    /**
     * The renderer handling the appearance of the chart
     */
    private class DominanceCategoryItemRenderer extends DefaultCategoryItemRenderer {

        /**
         * One stroke object is shared by every series.
         */
        private Stroke stroke;

        /**
         * Constructor
         */
        public DominanceCategoryItemRenderer() {
            super();
            setBaseShapesVisible(false);
            // Draws 3-pixel lines with round caps and joins, and hides the point shapes so only
            // the lines show.
            stroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }

        @Override
        public Stroke getSeriesStroke(int _series) {
            return stroke;
        }

        @Override
        public Paint getSeriesPaint(int _series) {
            // The series index is used directly as a position in customColors. A null dye falls
            // back to the base renderer's fill paint for that series.
            Paint paint = customColors.get(_series);
            if (paint == null) {
                paint = super.getSeriesFillPaint(_series);
            }
            return paint;
        }
    }

}
