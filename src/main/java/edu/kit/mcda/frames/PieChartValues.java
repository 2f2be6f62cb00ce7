/*
 * Draws a pie chart of how every alternative scores on one criterion, which the user picks in a
 * combo box. An option switches between a flat exploded pie and a 3D pie. The constructor builds
 * the combo box, then the options panel, then the chart, because createDataset reads the combo box
 * and createChart reads the checkbox. Selection, option and model changes all end the same way: a
 * new JFreeChart is built from createDataset and createChart, installed in the shared chart panel,
 * and its sections are painted by updateColors. The exploded option is buffered so it can be
 * committed to the preferences or rolled back.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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

public class PieChartValues 
            extends MCDA_TemplateChart
            implements ChartMouseListener {
    /**
     * Preference key and default for the exploded option; with no stored value the chart starts as
     * a flat pie with pulled-out sections.
     */
    private static final String PREFERENCES_KEY_EXPLODED = "exploded";
    private static final boolean PREFERENCES_VALUE_EXPLODED = true;
    
    private JPanel container;
    private JLabel cbCriteriaLabel;
    private JComboBox cbCriteria;
    private JCheckBox cbExploded;
    /**
     * Last committed state of the exploded checkbox, restored by discardOptionsChanges.
     */
    private boolean cbExplodedBuffer;
    
    public PieChartValues(MCDA_GUI _main) {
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
        
        // The first model holds the criterion objects themselves; updateComboBox later replaces it
        // with translated labels. The item order must match the goal's criteria list, since
        // createDataset uses the selected index as a position in that list.
        this.cbCriteria = new JComboBox(this.getCriteria().toArray());
        // Picking another criterion rebuilds the chart for it and then reapplies paints, because a
        // freshly built chart carries no section paints of its own.
        this.cbCriteria.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PieChartValues.this.updateChart();
                PieChartValues.this.updateColors();
            }
        });
        this.cbCriteriaLabel = new JLabel(this.getTranslation("general_criterion"));
        
        JPanel innerContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));
        innerContainer.setOpaque(false);
        innerContainer.add(this.cbCriteriaLabel);
        innerContainer.add(this.cbCriteria);
        this.container.add(innerContainer, BorderLayout.SOUTH);
        
        // initOptions must run before initChart, since createChart reads cbExploded, which is
        // created there.
        this.initOptions();
        this.initChart();
    }
    
    /**
     * Initialize containing chart panel. It must be called before this container is shown to user.
     */
    private void initChart() {
        // Removes the chart panel held so far before the new one takes its place in the centre of
        // the container.
        this.container.remove(this.getChartPanel());
        PieDataset dataset = this.createDataset();
        JFreeChart chart = this.createChart(dataset, null, true, true);
        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new java.awt.Dimension(500, 500));
        chartPanel.addChartMouseListener(this.getInstance());
        this.setChartPanel(chartPanel);
        this.container.add(chartPanel, BorderLayout.CENTER);
        // The chart built above is replaced at once by updateChart, and updateColors then paints
        // the sections of that replacement.
        this.updateChart();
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
        
        this.cbExploded = new JCheckBox(this.getTranslator().getTranslation("option_chart_showExploded"));
        this.cbExploded.setMargin(new Insets(5,0,5,0));
        // Starts from the stored preference, falling back to true.
        this.cbExploded.setSelected(this.loadPreference(PREFERENCES_KEY_EXPLODED, PREFERENCES_VALUE_EXPLODED));
        this.cbExploded.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The rebuild is queued on the event dispatch thread and runs after this click has
                // been handled; updateFrame ignores the change set it receives.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        PieChartValues.this.updateFrame(ChangeType.ANY);
                    }
                };
                java.awt.EventQueue.invokeLater(runnable);
            }
        });
        this.cbExploded.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        optionsContainer.add(this.cbExploded);
        
        this.setOptions(optionsContainer);
        // Committing here makes the buffer equal the loaded state and writes that state back as a
        // preference.
        this.commitOptionsChanges();
    }
    
    @Override
    public PieChartValues getInstance() {
        return this;
    }
    
    /**
     * Builds one slice per alternative, keyed by its identifier and valued by its score on the
     * selected criterion. With no selection (index -1) the dataset stays empty. Example:
     * alternatives A and B scoring 0.2 and 0.8 on the picked criterion give slices A=0.2 and
     * B=0.8.
     */
    public PieDataset createDataset() {
        DefaultPieDataset __result = new DefaultPieDataset();
        int __index = this.cbCriteria.getSelectedIndex();
        if (__index < 0) {
            return __result;
        }
        Criterion criterion = this.getGoal().getCriteria().get(__index);
        for (Alternative tmpAlternative : this.getAlternatives()) {
            __result.setValue(tmpAlternative.getIdentifier(), 
                        criterion.getValue(tmpAlternative.getIdentifier()));
        }
        return __result;
    }
    
    protected JFreeChart createChart(final PieDataset _dataset,
                                    String _titel,
                                    boolean _legend,
                                    boolean _tooltips) {
        final JFreeChart __chart;
        // Checked builds a flat pie, unchecked a 3D pie.
        if (this.cbExploded.isSelected()) {// exploded
            __chart = ChartFactory.createPieChart(_titel, _dataset, _legend, _tooltips, false);
        } else {// normal
            __chart = ChartFactory.createPieChart3D(_titel, _dataset, _legend, _tooltips, false);
        }
        PiePlot plot = (PiePlot) __chart.getPlot();
        plot.setBackgroundPaint(java.awt.Color.WHITE);
        plot.setCircular(true);
        // Section labels carry the value, while legend entries show only the alternative's label.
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
        // The combo box is rebuilt first, so the chart is made from the selection clamped to the
        // current criteria.
        this.updateComboBox();
        this.updateChart();
        this.updateColors();
    }
    
    @Override
    public void updateColors() {
        // Paints whatever chart currently sits in the chart panel, so this must run after every
        // rebuild. In black-and-white mode each section gets a texture by its position in the
        // dataset, so the third key uses texture 2. Otherwise each section gets the colour
        // assigned to its key.
        PiePlot plot = (PiePlot) this.getChartPanel().getChart().getPlot();
        for (Object tmpKey : plot.getDataset().getKeys()) {
            if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE))
                plot.setSectionPaint((String)tmpKey, this.getTexture(plot.getDataset().getIndex((String)tmpKey)));
            else 
                plot.setSectionPaint((String)tmpKey, this.getColor((String)tmpKey));
        }
    }
    
    private void updateComboBox() {
        // Storing selected index in order to restore it after updating model.
        // If selected index is not equal to a valid index in the updated model, 
        // the index has to be restricted to model size.
        int index = this.cbCriteria.getSelectedIndex();
        // Only an index beyond the new model's size is reset, and it falls back to 0, or to -1 when
        // the new model is empty. An index of -1 is kept as it is.
        if (index >= this.getCriteria().size()) { // most likely model size was reduced by the change.
            index = this.getCriteria().isEmpty() ? -1 : 0;
        }
        
        ArrayList<String> labels = new ArrayList<String>();
        for (Criterion tmpCriterion : this.getCriteria()) {
            // Labels are taken in the current translator language, so this call also retranslates
            // the entries.
            labels.add(tmpCriterion.getLabel(this.getTranslator().getLanguage()));
        }
        this.cbCriteria.setModel(new DefaultComboBoxModel(labels.toArray()));
        this.cbCriteria.setSelectedIndex(index);
    }
    
    private void updateChart() {
        this.getChartPanel().setChart(this.createChart(this.createDataset(), null, true, true));
    }
    
    @Override
    public void updateLanguageLocally() {
        this.setTitle(this.getTemplateTitle());
        this.cbCriteriaLabel.setText(this.getTranslation("general_criterion"));
        this.cbExploded.setText(this.getTranslator().getTranslation("option_chart_showExploded"));
        this.updateComboBox();
        // Forces a redraw so the label and tooltip generators are asked again in the new language.
        this.getChartPanel().getChart().fireChartChanged();
    }
    
    @Override
    public void discardOptionsChanges() {
        // Puts the checkbox back to its last committed state.
        this.cbExploded.setSelected(this.cbExplodedBuffer);
    }
    
    
    @Override
    public void commitOptionsChanges() {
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
         * True for section labels, which append the value; false for legend entries.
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
            // The key is an alternative identifier, as createDataset sets it, and the label is
            // that alternative's name in the current language.
            String __label = PieChartValues.this.getAlternative((String)_key)
                    .getLabel(PieChartValues.this.getTranslator().getLanguage());
            if (this.showValue) {
                // Example: label "A" with value 0.347 becomes "A (0.35)".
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
            // The tooltip shows the alternative's description in the current language.
            return PieChartValues.this.getAlternative((String)_key).getDescription(
                    PieChartValues.this.getTranslator().getLanguage());
        }
    }
}
