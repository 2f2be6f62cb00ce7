/*
 * Shows a stacked bar chart of the goal's aggregations in a template chart frame, with options for
 * the highest tier, sorting and bar outlines. The constructor runs preInit, init and postInit in
 * that order, because each step reads fields the one before set. Each option widget calls
 * updateFrame, which copies the widgets' current state into the ChartHandler, updates the chart
 * and repaints. commitOptionsChanges saves the widget states as buffers and preferences, and
 * discardOptionsChanges puts the buffered states back. updateCombobox rebuilds the tier choices
 * from the number of aggregations.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.helper.ChartHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.chart.ChartPanel;

public class StackedBarChart extends MCDA_TemplateChart {

    private static final Logger LOG = LogManager.getLogger();

    public static final String PREFERENCES_KEY_TIER = "tier";
    /**
     * Default stored tier; updateCombobox clamps it into range, so with a single aggregation it
     * becomes 0.
     */
    public static final int PREFERENCES_VALUE_TIER = 1;
    public static final String PREFERENCES_KEY_SORT = "sort";
    public static final boolean PREFERENCES_VALUE_SORT = false;
    public static final String PREFERENCES_KEY_DRAW_OUTLINE = "drawOutline";
    public static final boolean PREFERENCES_VALUE_DRAW_OUTLINE = true;

    private JPanel container;

    private JComboBox<String> cbMaxTier;
    private JCheckBox cbSort;
    private JCheckBox cbDrawOutline;

    /**
     * Last committed option values, kept so discardOptionsChanges can restore the widgets to them.
     */
    private int comboBoxBuffer;
    private boolean cbSortBuffer;
    private boolean cbDrawOutlineBuffer;

    private ChartHandler chartHandler;
    
    public StackedBarChart(MCDA_GUI _main) {
        super(_main);
        // The chart handler must exist before init, since initChart wraps its chart; postInit then
        // reads the widgets that init built.
        preInit();
        init();
        postInit();
    }

    private void preInit() {
		this.chartHandler =
                ChartHandler.createChart(
						this.getGoal(),
						this.getTranslator(),
						((MCDA_GUI)this.getUUIF()).getColorManager(),
                        ChartHandler.ChartType.STACKED_BAR_CHART);
    }

    private void init() {
        this.initDefaults();
        this.initComponent();
    }

    private void postInit() {
        this.chartHandler.setSort(this.cbSort.isSelected());
        // The combo labels run 0..maxTier in order, so the selected index equals the tier number.
        this.chartHandler.setMaxTier(this.cbMaxTier.getSelectedIndex());
        this.chartHandler.setDrawBarOutline(this.cbDrawOutline.isSelected());
        this.updateLanguageLocally();
        LOG.info("Export of charts is disabled by default in the report generator as it causes long freezes in case of many criteria");
    }

    private void initDefaults() {
        // Overwritten by commitOptionsChanges at the end of initOptions.
        this.comboBoxBuffer = 1;
    }

    private void initComponent() {
		this.setFrameIcon(Customization.LINE_CHART_X16);
		this.setTitle(this.getTemplateTitle());
        this.container = new JPanel(new BorderLayout());
		this.container.setPreferredSize(new Dimension(400, 400));
        this.container.setOpaque(false);
		this.setContent(this.container, false);

        this.initOptions();
        this.initChart();
    }

    private void initChart() {
		ChartPanel chartPanel = new ChartPanel(this.chartHandler.getChart());
		chartPanel.setPreferredSize(new Dimension(500, 300));
		this.setChartPanel(chartPanel);
		this.container.add(chartPanel, BorderLayout.CENTER);
    }

    private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);
        this.cbMaxTier = new JComboBox<>();
        this.cbMaxTier.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                // Any change to the options redraws at once, even before it is committed or
                // discarded.
                updateFrame(ChangeType.VALUES);
            }
        });
        this.cbMaxTier.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        this.cbSort = new JCheckBox(this.getTranslator().getTranslation("general_sort"));
		this.cbSort.setMargin(new Insets(5, 0, 5, 0));
        // Uses the stored preference, or false when none is stored.
        this.cbSort.setSelected(this.loadPreference(StackedBarChart.PREFERENCES_KEY_SORT, StackedBarChart.PREFERENCES_VALUE_SORT));
        this.cbSort.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                updateFrame(ChangeType.VALUES);
            }
        });
        this.cbSort.setAlignmentX(Component.LEFT_ALIGNMENT);

        this.cbDrawOutline = new JCheckBox(this.getTranslator().getTranslation("plot_draw_outline"));
        this.cbDrawOutline.setMargin(new Insets(5, 0, 5, 0));
        this.cbDrawOutline.setSelected(this.loadPreference(PREFERENCES_KEY_DRAW_OUTLINE, PREFERENCES_VALUE_DRAW_OUTLINE));
        this.cbDrawOutline.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                updateFrame(ChangeType.VALUES);
            }
        });
        this.cbDrawOutline.setAlignmentX(Component.LEFT_ALIGNMENT);

        optionsContainer.add(this.cbMaxTier);
        optionsContainer.add(this.cbSort);
        optionsContainer.add(this.cbDrawOutline);

        this.setOptions(optionsContainer);

        // Fills the combo from the stored tier, then commits so that the buffers and the
        // preferences hold the clamped starting values.
        this.updateCombobox(true);
        this.commitOptionsChanges();
    }

    public void commitOptionsChanges() {
        this.comboBoxBuffer = this.cbMaxTier.getSelectedIndex();
        this.storePreference(StackedBarChart.PREFERENCES_KEY_TIER, this.comboBoxBuffer);
        this.cbSortBuffer = this.cbSort.isSelected();
        this.storePreference(StackedBarChart.PREFERENCES_KEY_SORT, this.cbSortBuffer);
        this.cbDrawOutlineBuffer = this.cbDrawOutline.isSelected();
        this.storePreference(StackedBarChart.PREFERENCES_KEY_DRAW_OUTLINE, this.cbDrawOutlineBuffer);
    }

    public void discardOptionsChanges() {
        // Restores the buffered values; the chart follows the widgets the next time updateFrame
        // runs.
        this.cbMaxTier.setSelectedIndex(this.comboBoxBuffer);
        this.cbSort.setSelected(this.cbSortBuffer);
        this.cbDrawOutline.setSelected(this.cbDrawOutlineBuffer);
    }

    public void updateFrame(Set<String> _changed) {
        // Structure, meta, any or an empty change set may alter the number of aggregations, so the
        // tier list is rebuilt; a values-only change keeps it.
        if (_changed.contains(ChangeType.STRUCTURE.toString()) ||
            _changed.contains(ChangeType.META.toString()) ||
            _changed.contains(ChangeType.ANY.toString()) ||
            _changed.isEmpty()) {
			this.updateCombobox(false);
		}
        // The handler always gets the live widget state, committed or not.
        this.chartHandler.setSort(this.cbSort.isSelected());
        this.chartHandler.setMaxTier(this.cbMaxTier.getSelectedIndex());
        this.chartHandler.setDrawBarOutline(this.cbDrawOutline.isSelected());
		
        this.chartHandler.update();
        
        this.repaint();
    }

    public void updateLanguageLocally() {
		this.setTitle(this.getTemplateTitle());
		this.cbSort.setText(this.getTranslator().getTranslation("general_sort"));
        this.cbDrawOutline.setText(this.getTranslator().getTranslation("plot_draw_outline"));
        this.chartHandler.updateLanguage();
        // A META change rebuilds the combo and refreshes the chart after the texts change.
        this.updateFrame(ChangeType.META);
    }

    private void updateCombobox(boolean _init) {
        int i;
        if (_init) {
            // On init the stored tier is used; otherwise the current selection is kept, and -1 for
            // no selection clamps to 0.
            i = this.loadPreference(StackedBarChart.PREFERENCES_KEY_TIER, StackedBarChart.PREFERENCES_VALUE_TIER);
        } else {
            i = this.cbMaxTier.getSelectedIndex();
        }
        // The listeners are detached while the model and selection are replaced, so that
        // updateFrame is not triggered from inside itself; they are added back at the end.
        ActionListener[] listeners = this.cbMaxTier.getActionListeners();
        for (ActionListener al : listeners) {
            this.cbMaxTier.removeActionListener(al);
        }
        // The highest tier is the aggregation count minus one. For example, 3 aggregations give
        // the labels "0", "1", "2" and maxTier 2, and a stored tier of 5 clamps to 2.
        int maxTier = this.getGoal().getAggregator().getAggregations().size() - 1;
        ArrayList<String> tierLabels = IntStream.range(0, maxTier + 1).mapToObj(x -> Integer.toString(x)).collect(Collectors.toCollection(ArrayList::new));
        // With no aggregations, maxTier is -1 and i ends as -1, with an empty model.
        i = Math.min(Math.max(0, i), maxTier);
        this.cbMaxTier.setModel(new DefaultComboBoxModel<>(tierLabels.toArray(new String[0])));
        // With only tier 0 there is nothing to choose, so the combo is disabled and keeps the
        // first item that the new model selects.
        if (maxTier > 0) {
            this.cbMaxTier.setEnabled(true);
            this.cbMaxTier.setSelectedIndex(i);
        } else {
            this.cbMaxTier.setEnabled(false);
        }
        for (ActionListener al : listeners) {
            this.cbMaxTier.addActionListener(al);
		}
	}
	
}
