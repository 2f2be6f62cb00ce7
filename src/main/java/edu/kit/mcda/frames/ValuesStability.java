/*
 * Plots how the value of every alternative changes as one alternative's value on one criterion is
 * swept from the criterion's minimum to its maximum. The constructor fills two combo boxes with
 * criterion and alternative identifiers and then calls initChart. initChart asks the goal for
 * stability scans, createDataset turns them into one line series per alternative, and createChart
 * builds the chart with a domain axis fixed to the criterion's range. updateAnnotations then marks
 * the alternative's current value with a vertical line and a label. The renderer colors each line
 * through alternativesMap, which createDataset refills on every rebuild; combo changes and
 * updateFrame rebuild the chart.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Frame showing how the values of all alternatives change when the value of
 * one criterion varies for a selected alternative.
 */
public class ValuesStability extends MCDA_TemplateChart {
    /**
     * LOGGER. Logger instance.
     */
    private static final Logger LOG = LogManager.getLogger();
    /**
     * SAMPLE_COUNT. Maximum number of samples.
     */
    private final static double SAMPLE_COUNT = 1E3;

    /**
     * mainPanel. Main content panel of the frame.
     */
    private JPanel mainPanel;
    /**
     * cbCriterionLabel. Label text.
     */
    private JLabel cbCriterionLabel;
    /**
     * cbAlternativeLabel. Label text.
     */
    private JLabel cbAlternativeLabel;
    /**
     * cbCriterion. JCombo box component.
     */
    private JComboBox<String> cbCriterion;
    /**
     * cbAlternative. JCombo box component.
     */
    private JComboBox<String> cbAlternative;
    /**
     * chartPanel. Panel containing chart.
     */
    private ChartPanel chartPanel;
    /**
     * chart. JFree chart object.
     */
    private JFreeChart chart;
    /**
     * labelAnnotation. Label for line value.
     */
    private XYTextAnnotation labelAnnotation;
    /**
     * lineAnnotation. Line showing current value.
     */
    private XYLineAnnotation lineAnnotation;
    /**
     * domainRangeAbsolute. Range of absolute criterion value.
     */
    private Range domainRangeAbsolute;
    /**
     * alternativesMap. Maps series labels to alternative identifiers.
     */
    private LinkedHashMap<String, String> alternativesMap;

    /**
     * Creates the frame.
     * 
     * @param _main
     *            main application window
     */
    public ValuesStability(MCDA_GUI _main) {
        // The template is set up first, and then the hook, init and hook methods run in that fixed
        // order.
        super(_main);
        preInit();
        init();
        postInit();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void discardOptionsChanges() {
        // Do not use in that frame
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void commitOptionsChanges() {
        // Do not use in that frame
    }

    /**
     * Hook invoked before initialization.
     */
    private void preInit() {
        // Do not change. preInit() method will be invoked AFTER constructor but
        // BEFORE init()
    }

    /**
     * Initializes defaults and components.
     */
    private void init() {
        // alternativesMap must exist before initComponent, because initComponent ends in
        // initChart, whose createDataset clears and fills that map.
        initDefaults(); // Create base values
        initComponent();
    }

    /**
     * Hook invoked after initialization.
     */
    private void postInit() {
        // Do not change. postInit() method will be invoked AFTER the
        // constructor and AFTER init()
    }

    /**
     * Initializes default values.
     */
    private void initDefaults() {
        alternativesMap = new LinkedHashMap<>();
    }

    /**
     * Builds the components of the frame.
     */
    private void initComponent() {
        // updateFrame also calls this method on a structure change, so each call builds a fresh
        // main panel and fresh combo boxes and sets them as the frame content again.
        setFrameIcon(Customization.STABILITY_X16);
        setTitle(getTemplateTitle());
        setOpaque(false);

        mainPanel = new JPanel();
        JPanel parameterContainer = new JPanel();

        cbCriterionLabel = new JLabel(getTranslator().getTranslation("general_analyse"));
        cbCriterion = new JComboBox<>();

        cbAlternativeLabel = new JLabel(getTranslator().getTranslation("general_for"));
        cbAlternative = new JComboBox<>();

        mainPanel.setLayout(new BorderLayout(10, 10));
        mainPanel.setOpaque(false);
        parameterContainer.setLayout(new BoxLayout(parameterContainer, BoxLayout.Y_AXIS));
        parameterContainer.setOpaque(false);

        // The combo models hold identifiers, and ColoredListCellRenderer turns them into labels.
        // setSelectedIndex(0) needs at least one criterion, and later one alternative, or
        // JComboBox throws IllegalArgumentException.
        ArrayList<String> criterionIdentifiers = new ArrayList<>();
        for (Criterion tmpCriterion : getCriteria()) {
            criterionIdentifiers.add(tmpCriterion.getIdentifier());
        }
        cbCriterion.setModel(new DefaultComboBoxModel<String>(criterionIdentifiers.toArray(new String[0])));
        cbCriterion.setRenderer(new ColoredListCellRenderer());
        // The selection is set before the listener is added, so this first selection does not fire
        // an update.
        cbCriterion.setSelectedIndex(0);
        cbCriterion.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _event) {
                // The rebuild is queued with invokeLater, so it runs after the combo box has
                // finished handling the current selection event.
                Runnable runnable = new Runnable() {
                    public void run() {
                        updateFrame();
                    }
                };
                EventQueue.invokeLater(runnable);
            }
        });
        cbCriterionLabel.setLabelFor(cbCriterion);

        ArrayList<String> alternativeIdentifiers = new ArrayList<>();
        for (Alternative tmpAlternative : getAlternatives()) {
            alternativeIdentifiers.add(tmpAlternative.getIdentifier());
        }
        cbAlternative.setModel(new DefaultComboBoxModel<String>(alternativeIdentifiers.toArray(new String[0])));
        cbAlternative.setRenderer(new ColoredListCellRenderer());
        cbAlternative.setSelectedIndex(0);
        cbAlternative.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        updateFrame();
                    }
                };
                EventQueue.invokeLater(runnable);
            }
        });
        cbAlternativeLabel.setLabelFor(cbAlternative);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        panel.setOpaque(false);
        panel.add(cbCriterionLabel);
        panel.add(cbCriterion);
        panel.add(cbAlternativeLabel);
        panel.add(cbAlternative);
        parameterContainer.add(panel);

        mainPanel.add(parameterContainer, BorderLayout.SOUTH);

        setContent(mainPanel, false);

        // initChart reads the current selection of both combo boxes, so it must come after both
        // models have been set.
        initChart();
    }

    /**
     * Creates the chart for the selected criterion and alternative.
     */
    private void initChart() {
        String identifier = cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
        // If the data changed and the selected criterion is gone from the goal, a warning is shown
        // and no chart is built, so chart and chartPanel keep their earlier values.
        if (getGoal().containsCriterion(identifier)) {
            Criterion criterion = getGoal().getCriterion(identifier);
            Alternative alternative = getGoal()
                    .getAlternative(cbAlternative.getItemAt(cbAlternative.getSelectedIndex()));

            XYDataset dataset = createDataset(criterion, alternative);
            chart = createChart(criterion, dataset);
            chartPanel = new ChartPanel(chart);

            setChartPanel(chartPanel);
            // The chart fills the center of the BorderLayout, and the parameter row stays in the
            // south.
            mainPanel.add(chartPanel, BorderLayout.CENTER);

            // The annotations are added last because they read the axis ranges of the finished
            // plot.
            updateAnnotations(chart.getXYPlot(), criterion, alternative);

        } else {
            JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"),
                    getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE,
                    Customization.WARNING);
        }
    }

    /**
     * Creates the chart data.
     * 
     * @param _criterion
     *            {@link Criterion} criterion
     * @param _alternative
     *            {@link Alternative} alternative
     * @return chart data
     */
    private XYDataset createDataset(Criterion _criterion, Alternative _alternative) {
        // The map is cleared so that labels from an earlier build do not linger. Series keys are
        // labels in the current language, and XYSeriesCollection rejects a duplicate series key,
        // so alternative labels must be unique.
        alternativesMap.clear();
        XYSeriesCollection seriesCollection = new XYSeriesCollection();
        HashMap<Alternative, XYSeries> seriesMap = new HashMap<>();
        for (Alternative tmpAlternative : getAlternatives()) {
            String label = tmpAlternative.getLabel(getTranslator().getLanguage());
            XYSeries series = new XYSeries(label);
            seriesCollection.addSeries(series);
            seriesMap.put(tmpAlternative, series);
            alternativesMap.put(label, tmpAlternative.getIdentifier());
        }

        // create domain
        domainRangeAbsolute = new Range(_criterion.getMinimum(), _criterion.getMaximum());

        // The result is keyed by alternative identifier. Each list is read at indexes 0 to 999
        // below, so it needs at least SAMPLE_COUNT entries for every alternative.
        LinkedHashMap<String, ArrayList<Double>> scans = getGoal().getValueStabilityScans(_criterion.getIdentifier(),
                _alternative.getIdentifier(), domainRangeAbsolute.getLowerBound(), domainRangeAbsolute.getUpperBound(),
                SAMPLE_COUNT);

        // Example: minimum 0 and maximum 100 give delta 0.1, so x runs 0, 0.1, … 99.9. The upper
        // bound itself is not sampled, and x is built up by repeated addition.
        double delta = domainRangeAbsolute.getLength() / SAMPLE_COUNT;
        double fraction = domainRangeAbsolute.getLowerBound();
        for (int index = 0; index < SAMPLE_COUNT; index++) {
            for (Alternative tmpAlternative : getAlternatives()) {
                ArrayList<Double> scan = scans.get(tmpAlternative.getIdentifier());
                XYSeries series = seriesMap.get(tmpAlternative);
                // Each series is keyed by its alternative, and every series gets the same x for a
                // given index.
                series.add(fraction, scan.get(index));
            }
            fraction += delta;
        }

        return seriesCollection;
    }

    /**
     * Create a chart containing the diagram.
     * 
     * @param _criterion
     *            {@link Criterion} criterion
     * @param _dataset
     *            chart data
     * @return JFreeChart object
     */
    private JFreeChart createChart(Criterion _criterion, XYDataset _dataset) {
        // The chart has no title and no x-axis label, the y-axis label is translated, and the
        // legend and tooltips are on while URLs are off.
        JFreeChart newChart = ChartFactory.createXYLineChart(null, null, getTranslation("general_values"), _dataset,
                PlotOrientation.VERTICAL, true, true, false);
        XYPlot plot = newChart.getXYPlot();
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.DARK_GRAY);

        // The custom renderer gives each line its alternative's color and a thick round stroke.
        plot.setRenderer(new GuidedXYItemRenderer());

        String label = _criterion.getLabel(getTranslator().getLanguage());
        // A non-blank unit is appended in brackets after the criterion label.
        // updateLanguageLocally builds the same label.
        if (!_criterion.getUnit().isBlank()) {
            label += " [" + _criterion.getUnit() + "]";
        }
        // A new axis replaces the default one, so the x range stays fixed to the criterion's
        // minimum and maximum instead of being fitted to the data.
        NumberAxis domainAxisAbsolute = new NumberAxis(null);
        domainAxisAbsolute.setRange(domainRangeAbsolute);
        domainAxisAbsolute.setLabel(label);
        plot.setDomainAxis(domainAxisAbsolute);
        plot.setDomainAxisLocation(0, AxisLocation.BOTTOM_OR_LEFT);

        return newChart;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateFrame(Set<String> _changed) {
        // A structure change rebuilds all components. Any other change only replaces the chart
        // with one built from the current selections.
        if (_changed.contains(ChangeType.STRUCTURE)) {
            initComponent();
        } else {
            // The old chart panel must be removed first. BorderLayout does not drop the old
            // component from the panel when a new one is added to CENTER.
            if (chartPanel != null) {
                mainPanel.remove(chartPanel);
            }
            initChart();
        }
        revalidate();
        repaint();
    }

    /**
     * Updates the chart annotations.
     * 
     * @param _plot
     *            plot of the chart
     * @param _criterion
     *            Criterion
     * @param _alternative
     *            Alternative of criterion
     */
    private void updateAnnotations(XYPlot _plot, Criterion _criterion, Alternative _alternative) {
        // value is the alternative's current value on the criterion, and it sets where the line
        // and the label go on the x axis.
        double value = _criterion.getValue(_alternative.getIdentifier());
        Range domain = _plot.getDomainAxis().getRange();
        Range range = _plot.getRangeAxis().getRange();
        // margin is a tenth of the domain width. For a domain of 0 to 100 the margin is 10, so a
        // value of 5 anchors the label at its left edge, 95 at its right edge, and 50 at its
        // center. This keeps the text inside the plot near the edges.
        double margin = (domain.getUpperBound() - domain.getLowerBound()) / 10;

        // The fields hold the annotations last added, so redrawing on the same plot does not leave
        // duplicates.
        if (labelAnnotation != null) {
            _plot.removeAnnotation(labelAnnotation);
        }
        // The label sits at the vertical middle of the auto-scaled value axis, padded with spaces
        // on both sides.
        labelAnnotation = new XYTextAnnotation(" " + getTranslator().getTranslation("frame_stability_actual_value") + " ", value, range.getCentralValue());
        _plot.addAnnotation(labelAnnotation);

        if (value < domain.getLowerBound() + margin) {
            // align left
            labelAnnotation.setTextAnchor(TextAnchor.CENTER_LEFT);
        } else if (value > domain.getUpperBound() - margin) {
            // align right
            labelAnnotation.setTextAnchor(TextAnchor.CENTER_RIGHT);
        } else {
            // align center
            labelAnnotation.setTextAnchor(TextAnchor.CENTER);
        }

        if (lineAnnotation != null) {
            _plot.removeAnnotation(lineAnnotation);
        }
        // The line spans the whole current value range at x equal to value.
        lineAnnotation = new XYLineAnnotation(value, range.getLowerBound(), value, range.getUpperBound());
        _plot.addAnnotation(lineAnnotation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateLanguageLocally() {
        // Only text and number formats change here, not the data. Series keys keep their old
        // labels until the next rebuild, so renderer lookups in alternativesMap still match.
        setTitle(getTemplateTitle());
        cbCriterionLabel.setText(getTranslator().getTranslation("general_analyse"));
        cbAlternativeLabel.setText(getTranslator().getTranslation("general_for"));

        if (labelAnnotation != null) {
            labelAnnotation.setText(" " + getTranslator().getTranslation("frame_stability_actual_value") + " ");
        }

        String identifier = cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
        Criterion criterion = getCriterion(identifier);
        String label = criterion.getLabel(getTranslator().getLanguage());
        if (!criterion.getUnit().isBlank()) {
            label += " [" + criterion.getUnit() + "]";
        }

        // The axis formats follow the translator's locale, which sets things such as the decimal
        // separator.
        XYPlot plot = chart.getXYPlot();
        plot.getDomainAxis().setLabel(label);
        ((NumberAxis) plot.getDomainAxis())
                .setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
        plot.getRangeAxis().setLabel(getTranslation("general_values"));
        ((NumberAxis) plot.getRangeAxis())
                .setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
    }

    /**
     * ColoredListCellRenderer. Shows label and color of a criterion or
     * alternative.
     */
    private class ColoredListCellRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> _list, Object _value, int _index, boolean _isSelected,
                boolean _cellHasFocus) {
            // Both combo boxes share this renderer and pass identifiers. An identifier the goal
            // knows as a criterion is shown as a criterion, and any other identifier is looked up
            // as an alternative.
            String identifier = (String) _value;
            JLabel renderer;

            if (getGoal().containsCriterion(identifier)) {
                renderer = (JLabel) super.getListCellRendererComponent(_list,
                        getCriterion(identifier).getLabel(getTranslator().getLanguage()), _index, _isSelected,
                        _cellHasFocus);
                // The color icon is sized from the current font size and filled with the color
                // assigned to the identifier.
                renderer.setIcon(new ColorIcon(renderer.getFont().getSize(), renderer.getFont().getSize(),
                        getColor(identifier), Color.BLACK));
            } else {
                renderer = (JLabel) super.getListCellRendererComponent(_list,
                        getAlternative(identifier).getLabel(getTranslator().getLanguage()), _index, _isSelected,
                        _cellHasFocus);
                renderer.setIcon(new ColorIcon(renderer.getFont().getSize(), renderer.getFont().getSize(),
                        getColor(identifier), Color.BLACK));
            }
            return renderer;
        }
    }

    /**
     * GuidedXYItemRenderer
     */
    private class GuidedXYItemRenderer extends XYLineAndShapeRenderer {
        /** Line style used for all series. */
        private Stroke stroke;

        /**
         * Constructor
         */
        public GuidedXYItemRenderer() {
            super();
            // Point shapes are hidden, so each series is drawn as a line only, 3 units wide with
            // round caps and joins.
            setDefaultShapesVisible(false);
            stroke = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Stroke getSeriesStroke(int _series) {
            // Every series index gets the same stroke, whatever per-series strokes the base
            // renderer holds.
            return this.stroke;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Paint getSeriesPaint(int _series) {
            // If no color is assigned to the alternative, the base renderer's fill paint for that
            // series is used instead.
            Paint paint = getAlternativeDye(_series);
            if (paint == null) {
                paint = super.getSeriesFillPaint(_series);
            }
            return paint;
        }

        /**
         * Returns the color assigned to the alternative of a series.
         * 
         * @param _series
         *            series
         * @return Paint and line color, same for all line items
         */
        private Paint getAlternativeDye(int _series) {
            // The series key is the alternative label that createDataset used, and alternativesMap
            // turns it back into an identifier for the color lookup. This relies on chart being
            // assigned before painting, which initChart does right after createChart returns.
            String label = (String) chart.getXYPlot().getDataset().getSeriesKey(_series);
            Paint paint = getColor(alternativesMap.get(label));
            return paint;
        }
    }
}
