/*
 * Draws a pie chart of criterion weights, cut at one tier of the criterion group tree that the
 * user picks in a combo box, with the same flat-exploded or 3D option. createDataset walks the
 * tree from its root, multiplying normalised relative weights on the way down. It emits a slice
 * for each group reached at or beyond the chosen tier and for each criterion directly under a
 * group below that tier. Both option controls queue updateFrame, which rebuilds the chart,
 * refreshes the tier list and repaints the sections; updateCombobox mutes the combo box listeners
 * while it works. The chosen tier index and the exploded flag are buffered for commit and rollback
 * and stored as preferences.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChartWeights
        extends MCDA_TemplateChart
        implements ChartMouseListener {
    /**
     * The tier preference is stored as the selected combo box index, not as a tier number; the
     * default 1 picks the second entry, which is tier 2.
     */
    private static final String PREFERENCES_KEY_TIER = "tier";
    private static final int PREFERENCES_VALUE_TIER = 1;
    private static final String PREFERENCES_KEY_EXPLODED = "exploded";
    private static final boolean PREFERENCES_VALUE_EXPLODED = true;
    
    private JPanel container;
    private JComboBox<String> sbTier;
    private JCheckBox cbExploded;
    /**
     * Last committed combo box index and checkbox state, restored by discardOptionsChanges.
     */
    private int comboBoxBuffer;
    private boolean cbExplodedBuffer;
    
    public PieChartWeights(MCDA_GUI _main) {
        super(_main);
        
        this.preInit();
        this.init();
        this.postInit();
    }
    
    // PRE DEFINED LIFE CYCLE METHODS
    
    /**
     * Any operations before initializing the frame.
     */
    private void preInit() {
        // do nothing
    }
    
    /**
     * Initialization of the frame.
     */
    private void init() {
        this.initDefaults();
        this.initComponent();
    }
    
    /**
     * Any operations after initializing the frame.
     */
    private void postInit() {
        // do nothing
    }
    
    // MANUALLY DEFINED METHODS
    
    /**
     * Sets defaults for all attributes of this object
     */
    private void initDefaults() {
        // do nothing
    }
    
    /**
     * Generates components and adds them to GUI.
     */
    private void initComponent() {
        this.setFrameIcon(Customization.LINE_PIE_X16);
        this.setTitle(this.getTemplateTitle());
        this.container = new JPanel(new BorderLayout());
        this.container.setOpaque(false);
        this.setContent(container, false);
        
        // initOptions must run first, because it creates and fills sbTier and cbExploded, which
        // createDataset and createChart read.
        this.initOptions();
        this.initChart();
    }
    
    /**
     * Initialize containing chart panel. It must be called before this container is shown to user.
     */
    private void initChart() {
        this.container.remove(this.getChartPanel());
        PieDataset dataset = this.createDataset();
        JFreeChart chart = this.createChart(dataset, null, true, true);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new java.awt.Dimension(500, 500));
        chartPanel.addChartMouseListener(this.getInstance());
        this.setChartPanel(chartPanel);
        this.container.add(chartPanel, BorderLayout.CENTER);
        // The new chart starts without section paints, so they are applied here.
        this.updateColors();
    }
    
    /**
     * Initialize containing panel with options for this frame.
     */
    private void initOptions() {
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10,10,5,10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);
        this.sbTier = new JComboBox<String>();
        // A tier pick queues updateFrame on the event dispatch thread. updateFrame ignores the
        // change set, so VALUES here and ANY below lead to the same rebuild.
        this.sbTier.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PieChartWeights.this.updateFrame(ChangeType.VALUES);
                    }
                };
                java.awt.EventQueue.invokeLater(runnable);
            }
        });
        this.sbTier.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        this.cbExploded = new JCheckBox(this.getTranslator().getTranslation("option_chart_showExploded"));
        this.cbExploded.setMargin(new Insets(5,0,5,0));
        this.cbExploded.setSelected(this.loadPreference(PREFERENCES_KEY_EXPLODED, PREFERENCES_VALUE_EXPLODED));
        this.cbExploded.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PieChartWeights.this.updateFrame(ChangeType.ANY);
                    }
                };
                java.awt.EventQueue.invokeLater(runnable);
            }
        });
        this.cbExploded.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        optionsContainer.add(this.sbTier);
        optionsContainer.add(this.cbExploded);
        
        this.setOptions(optionsContainer);
        // Fills the tier list and restores the stored index before the chart is first built.
        this.updateCombobox(true);
        this.commitOptionsChanges();
    }
    
    @Override
    public PieChartWeights getInstance() {
        return this;
    }
    
    private int getSelectedTier() {
        // Tiers count from 1 while indices count from 0, so index 0 means tier 1 and no selection
        // (-1) yields 0.
        return this.sbTier.getSelectedIndex() + 1;
    }
    
    public PieDataset createDataset() {
        DefaultPieDataset __result = new DefaultPieDataset();
        // The root carries the full share of 1.0, which is split further down the tree.
        this.createDatasetRecursive(this.getGoal().getGroupsRoot(), __result, 1.0d);
        return __result;
    }

    private void createDatasetRecursive(CriterionGroup _group, DefaultPieDataset _dataset, double _diminishing) {
        // A group below the selected tier is dissolved. Each subgroup is visited with the share so
        // far times its normalised relative weight, and each criterion directly under the group
        // becomes a slice holding that product. A group at or beyond the tier becomes one slice
        // with its accumulated share. Example with tier 2 under a root of tier 1: a tier-2
        // subgroup weighted 0.6 becomes a slice of 0.6, and a criterion weighted 0.4 becomes a
        // slice of 0.4. A tier-1 subgroup weighted 0.5 would be opened instead, passing 0.5 down.
        if (_group.getTier() < this.getSelectedTier()) { // group has no sufficient tier
            for (CriterionGroup tmpGroup : _group.getGroups().values()) { // digging deeper
                this.createDatasetRecursive(tmpGroup, _dataset, _diminishing * this.getGoal().getNormalisedRelativeWeight(tmpGroup));
            }
            for (Criterion tmpCriterion : _group.getChildren().values()) { // collect available criteria beneath group
                _dataset.setValue(tmpCriterion.getIdentifier(), _diminishing * this.getGoal().getNormalisedRelativeWeight(tmpCriterion));
            }
        } else { // group has sufficient tier
            _dataset.setValue(_group.getIdentifier(), _diminishing);
        }
        
    }
    
    protected JFreeChart createChart(PieDataset _dataset,
                                    String _titel,
                                    boolean _legend,
                                    boolean _tooltips) {
        final JFreeChart __chart;
        // Checked builds a flat pie with pulled-out sections, unchecked a 3D pie.
        if (this.cbExploded.isSelected()) {// exploded
            __chart = ChartFactory.createPieChart(_titel, _dataset, _legend, _tooltips, false);
        } else {// normal
            __chart = ChartFactory.createPieChart3D(_titel, _dataset, _legend, _tooltips, false);
        }
        PiePlot plot = (PiePlot) __chart.getPlot();
        plot.setBackgroundPaint(java.awt.Color.WHITE);
        plot.setCircular(true);
        plot.setLabelGenerator(this.new LabelGenerator(true));
        plot.setLegendLabelGenerator(this.new LabelGenerator(false));
        plot.setToolTipGenerator(this.new ToolTipGenerator());
        
        // Each slice is pulled out by 10% of the radius.
        for (Object tmpKey : _dataset.getKeys()) {
            plot.setExplodePercent((String)tmpKey, 0.1);
        }
        
        return __chart;
    }
    
    // MCDA_COMPONENT
    
    @Override
    public void updateFrame(Set<String> _changed) {
        // The chart is built from the tier selected before updateCombobox rebuilds and clamps the
        // list, and colours are applied last, to the new chart.
        this.getChartPanel().setChart(this.createChart(this.createDataset(), null, true, true));
        this.updateCombobox(false);
        this.updateColors();
    }
    
    @Override
    public void updateColors() {
        // In black-and-white mode each section gets a texture by its position in the dataset;
        // otherwise it gets the colour tied to its criterion or group identifier.
        PiePlot plot = (PiePlot) this.getChartPanel().getChart().getPlot();
        for (Object tmpKey : plot.getDataset().getKeys()) {
            if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE))
                plot.setSectionPaint((String)tmpKey, this.getTexture(plot.getDataset().getIndex((String)tmpKey)));
            else 
                plot.setSectionPaint((String)tmpKey, this.getColor((String)tmpKey));
        }
    }
    
    private void updateCombobox(boolean _init) {
        // storing old index in order to restore it after rearranging items
        int index;
        // At start the saved index is used; on later calls, the current selection is used.
        if (_init) {
            index = this.loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
        } else {
            index = this.sbTier.getSelectedIndex();
        }
        
        // suspend actions
        ActionListener[] listeners = this.sbTier.getActionListeners();
        for (ActionListener iteratedListener : listeners) {
            this.sbTier.removeActionListener(iteratedListener);
        }
        
        // manipulate model
        this.sbTier.setModel(new DefaultComboBoxModel(this.getTierLabels(false).toArray()));
        // Clamps to the last entry: index 3 with two tiers becomes 1, and with no tiers it becomes
        // -1, which clears the selection.
        if (index >= this.sbTier.getItemCount()) { // most likely, number of available items was reduced
            index = this.sbTier.getItemCount() - 1;
        }
        this.sbTier.setSelectedIndex(index);
        
        // restore actions
        for (ActionListener iteratedListener : listeners) {
            this.sbTier.addActionListener(iteratedListener);
        }
    }
    
    @Override
    public void updateLanguageLocally() {
        this.setTitle(this.getTemplateTitle());
        this.cbExploded.setText(this.getTranslator().getTranslation("option_chart_showExploded"));
        // Redraws so labels and tooltips are generated again in the new language.
        this.getChartPanel().getChart().fireChartChanged();
    }
    
    @Override
    public void discardOptionsChanges() {
        // Restores the last committed index and exploded state.
        this.sbTier.setSelectedIndex(this.comboBoxBuffer);
        this.cbExploded.setSelected(this.cbExplodedBuffer);
    }
    
    @Override
    public void commitOptionsChanges() {
        // The stored value is the combo box index, which updateCombobox(true) reads back.
        this.comboBoxBuffer = this.sbTier.getSelectedIndex();
        this.storePreference(PREFERENCES_KEY_TIER, this.comboBoxBuffer);
        this.cbExplodedBuffer = this.cbExploded.isSelected();
        this.storePreference(PREFERENCES_KEY_EXPLODED, this.cbExplodedBuffer);
    }
    
    // ChartMouseListener
    
    @Override
    public void chartMouseClicked(ChartMouseEvent _chartMouseEvent) {
        // do nothing
    }
    
    @Override
    public void chartMouseMoved(ChartMouseEvent chartmouseevent) {
        // do nothing
    }    
    
    // PRIVATE CLASSES
    
    private class LabelGenerator implements PieSectionLabelGenerator {
        /**
         * True for section labels, which append the weight; false for legend entries.
         */
        boolean showValue;
        public LabelGenerator() {
            this(false);
        }
        
        public LabelGenerator(boolean _showValue) {
            this.showValue = _showValue;
        }
        
        @Override
        public String generateSectionLabel(PieDataset _dataset, Comparable _key) {
            String __label;
            // Dataset keys mix criterion and group identifiers, so the key is first looked up as a
            // criterion and otherwise taken as a group.
            if (PieChartWeights.this.getGoal().containsCriterion((String)_key)) {
                __label = PieChartWeights.this.getCriterion((String)_key)
                        .getLabel(PieChartWeights.this.getTranslator().getLanguage());
            } else {
                __label = PieChartWeights.this.getGroup((String)_key)
                        .getLabel(PieChartWeights.this.getTranslator().getLanguage());
            }
            if (this.showValue) {
                // Example: a group labelled "Costs" with weight 0.6 becomes "Costs (0.60)".
                __label = String.format("%s (%1.2f)", __label, _dataset.getValue(_key));
            }
            return __label;
        }

        @Override
        public AttributedString generateAttributedSectionLabel(PieDataset _pd, Comparable _cmprbl) {
            return null;
        }
    }
    
    private class ToolTipGenerator implements PieToolTipGenerator {
        @Override
        public String generateToolTip(PieDataset _dataset, Comparable _key) {
            String __toolTip;
            
            // Uses the same lookup as the labels: the criterion description if the key names a
            // criterion, the group description otherwise.
            if (PieChartWeights.this.getGoal().containsCriterion((String)_key)) {
                __toolTip = PieChartWeights.this.getCriterion((String)_key)
                        .getDescription(PieChartWeights.this.getTranslator().getLanguage());
            } else {
                __toolTip = PieChartWeights.this.getGroup((String)_key)
                        .getDescription(PieChartWeights.this.getTranslator().getLanguage());
            }
            return __toolTip;
        }
    }
}
