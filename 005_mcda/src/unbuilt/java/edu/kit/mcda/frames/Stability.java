package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.pelbevel.swing.ColorIcon;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.MathExtended;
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
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Template for displaying a stability illustration in a chart and the related
 * GUI components of the {@code Stability} template by means of an
 * {@code JPanel}.
 */
@SuppressWarnings("serial")
public class Stability extends TemplateChart {

    /* %%%%%%%%%%%% %%
     * CONSTANTS %%%%
     * %%%%%%%%%%%% */

    /**
     * The time interval the stability analysis is plotted for, the start point.
     */
    private static final transient double START_SAMPLE_INTERVAL = 0.0;

    /**
     * The time interval the stability analysis is plotted for, the end point.
     */
    private static final transient double END_SAMPLE_INTERVAL = 1.0;

    /**
     * The points count that are sampled from the
     * {@code START_SAMPLE_INTERVAL} to {@code END_SAMPLE_INTERVAL}.
     */
    private static final transient double SAMPLE_COUNT = 1000.0d;

    /**
     * The preference key used for 'use fraction/importance'.
     */
    private static final transient String PREFERENCES_KEY_USE = "use";

    /**
     * The preference value used for 'use fraction'.
     */
    private static final transient String PREFERENCES_VALUE_FRACTION = "fraction";

    /**
     * The preference value used for 'use importance'.
     */
    private static final transient String PREFERENCES_VALUE_WEIGHT = "weight";

    /**
     * The preference key used for 'correction'.
     */
    private static final transient String PREFERENCES_KEY_CORRECT = "correct";

    /**
     * The preference key used for 'normalisation'.
     */
    private static final transient String PREFERENCES_KEY_NORMALIZE = "normalise";

    /**
     * The default preference value used for 'correction'.
     */
    private static final transient boolean PREFERENCES_DEFAULT_CORRECT = true;

    /**
     * The default preference value used for 'normalisation'.
     */
    private static final transient boolean PREFERENCES_DEFAULT_NORMALIZE = false;

    /* %%%%%%%%%% %%%
     * ATTRIBUTES %%%
     * %%%%%%%%%% %% */

    /**
     * A picture panel to display the chart on. Used for containing both the
     * criterion combo box and the chart.
     */
    private JPanel mainPanel;

    /**
     * Label for the criterion combo box control.
     */
    private JLabel cbLabel;

    /**
     * Combo box with the text choices based on the model criteria labels.
     */
    private JComboBox<String> boxCriterion;

    /**
     * A button group containing the options for analysing the user interface.
     */
    private ButtonGroup bgOptions;

    /**
     * Radio button to decide if the weight or the fraction is used for plotting
     * (fraction).
     */
    private JRadioButton rbUseFraction;

    /**
     * Label for the use fraction radiobutton.
     */
    private JLabel lUseFraction;

    /**
     * Radio button to decide if the weight or the fraction is used for plotting
     * (weight).
     */
    private JRadioButton rbUseWeight;

    /**
     * Label for the use importance radiobutton.
     */
    private JLabel lUseWeight;

    /**
     * Checkbox to decide whether to normalise the y (value) axis or not.
     */
    private JCheckBox cbNormalize;

    /**
     * Checkbox to decide whether to correct the y (value) axis or not.
     */
    private JCheckBox cbCorrect;

    /**
     * A panel which contains the chart.
     */
    private ChartPanel chartPanel;

    /**
     * The actual chart object.
     */
    private JFreeChart chart;

    /**
     * Text annotation for the actual weight in the chart.
     */
    private XYTextAnnotation labelAnnotation;

    /**
     * Line annotation for the actual weight in the chart.
     */
    private XYLineAnnotation lineAnnotation;

    /**
     * The range of the actual value for the absolute domain axis.
     * 
     * @see #domainRangeRelative
     */
    private Range domainRangeAbsolute;

    /**
     * The range of the actual value for the relative domain axis.
     * 
     * @see #domainRangeAbsolute
     */
    private Range domainRangeRelative;

    /**
     * Connects the series key (here in form of an alternatives label) with the
     * corresponding alternatives ids.
     */
    private LinkedHashMap<String, String> colorMap;

    /**
     * The 'normalise value to [0,1]' buffer for a discard option.
     */
    private boolean cbNormalizeBuffer;

    /**
     * The 'correct value' buffer for a discard option.
     */
    private boolean cbCorrectBuffer;

    /**
     * The 'use fraction/importance' buffer for a discard option.
     */
    private String rbUseBuffer;

    /* %%%%%%%%%%%%%%%%%%%% %%
     * CONSTRUCTOR METHODS %%%
     * %%%%%%%%%%%%%%%%%%%% */

    /**
     * Constructor used to generate a Stability frame.
     * 
     * @param _goal
     *            The goal being the model to be analysed.
     * @param _main
     *            The main window frame being the parent object.
     */
    public Stability(Goal _goal, Main _main) {
        super(_goal, _main);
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

    /* %%%%%%%%%%%%% %%%
     * INIT METHODS %%%%
     * %%%%%%%%%%%%% %%% */

    /**
     * Initialise the default values.
     */
    private void initDefaults() {
        this.colorMap = new LinkedHashMap<String, String>();
    }

    /**
     * Initialise this template frame.
     */
    private void initComponent() {
        /* Define the properties of this template frame. */
        this.setFrameIcon(Customization.LINK_X16);
        this.setTitle(this.getTemplateTitle());
        this.setOpaque(false);

        /* Place GUI elements in its containers. */
        this.mainPanel = new JPanel();
        final JPanel parameterContainer = new JPanel();

        /* Initialise GUI elements. */
        this.cbLabel = new JLabel(this.getTranslator().getTranslation("frame_stability_criterion"));
        this.boxCriterion = new JComboBox<String>();

        /* Make layout decisions. */
        this.mainPanel.setLayout(new BorderLayout(10, 10));
        this.mainPanel.setOpaque(false);
        parameterContainer.setLayout(new BoxLayout(parameterContainer, BoxLayout.Y_AXIS));
        parameterContainer.setOpaque(false);

        final ArrayList<String> criterionIdentifiers = new ArrayList<String>();
        for (Criterion tmpCriterion : this.getCriteria()) {
            criterionIdentifiers.add(tmpCriterion.getIdentifier());
        }
        this.boxCriterion.setModel(new DefaultComboBoxModel<String>(criterionIdentifiers.toArray(new String[0])));
        this.boxCriterion.setRenderer(new ColoredListCellRenderer());
        // Selecting index 0 requires at least one criterion. An empty goal would make this call
        // throw.
        this.boxCriterion.setSelectedIndex(0);
        this.boxCriterion.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Every option and criterion change rebuilds the whole dataset. The
                        // rebuild is posted to the event queue and wrapped so that the main window
                        // shows a busy cursor while the sampling runs.
                        Stability.this.updateFrame(Changed.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(Stability.this.getMain(), runnable));
            }
        });

        this.cbLabel.setLabelFor(this.boxCriterion);
        final JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
        panel.setOpaque(false);
        panel.add(this.cbLabel);
        panel.add(this.boxCriterion);

        parameterContainer.add(panel);
        this.mainPanel.add(parameterContainer, BorderLayout.SOUTH);
        // initOptions and initChart are called after setContent. initChart reads the radio buttons
        // and buffers that initOptions sets, so those two calls must keep this order.
        this.setContent(this.mainPanel, false);
        this.initOptions();
        this.initChart();
    }

    /**
     * Initialise the options related to the stability analysis.
     */
    private void initOptions() {
        final JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new GridBagLayout());
        optionsContainer.setOpaque(false);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.fill = GridBagConstraints.BOTH;

        this.rbUseWeight = new JRadioButton();
        this.rbUseWeight.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Stability.this.updateFrame(Changed.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(Stability.this.getMain(), runnable));
            }
        });

        // Each component gets its own clone of the base constraints, so changing the grid position
        // for one does not affect the others.
        GridBagConstraints gbcCloned = (GridBagConstraints) gbc.clone();
        optionsContainer.add(this.rbUseWeight, gbcCloned);
        this.lUseWeight = new JLabel(this.getTranslator().getTranslation("frame_stability_use_weight"));
        this.lUseWeight.setLabelFor(this.rbUseWeight);
        gbcCloned = (GridBagConstraints) gbc.clone();
        gbcCloned.gridx = 1;
        optionsContainer.add(this.lUseWeight, gbcCloned);

        this.cbNormalize = new JCheckBox(this.getTranslator().getTranslation("frame_stability_normalize"));
        this.cbNormalize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Stability.this.updateFrame(Changed.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(Stability.this.getMain(), runnable));
            }
        });
        this.cbNormalize.setSelected(this.loadPreference(PREFERENCES_KEY_NORMALIZE, PREFERENCES_DEFAULT_NORMALIZE));
        gbcCloned = (GridBagConstraints) gbc.clone();
        gbcCloned.gridx = 1;
        gbcCloned.gridy = 1;
        optionsContainer.add(this.cbNormalize, gbcCloned);

        this.rbUseFraction = new JRadioButton();
        this.rbUseFraction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Stability.this.updateFrame(Changed.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(Stability.this.getMain(), runnable));
            }
        });
        gbcCloned = (GridBagConstraints) gbc.clone();
        gbcCloned.gridy = 2;
        optionsContainer.add(this.rbUseFraction, gbcCloned);
        this.lUseFraction = new JLabel(this.getTranslator().getTranslation("frame_stability_use_fraction"));
        this.lUseFraction.setLabelFor(this.rbUseFraction);
        gbcCloned = (GridBagConstraints) gbc.clone();
        gbcCloned.gridx = 1;
        gbcCloned.gridy = 2;
        optionsContainer.add(this.lUseFraction, gbcCloned);

        this.cbCorrect = new JCheckBox(this.getTranslator().getTranslation("frame_stability_correct"));
        this.cbCorrect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Stability.this.updateFrame(Changed.STRUCTURE);
                    }
                };
                EventQueue.invokeLater(CursorController.wrapRunnable(Stability.this.getMain(), runnable));
            }
        });
        this.cbCorrect.setSelected(this.loadPreference(PREFERENCES_KEY_CORRECT, PREFERENCES_DEFAULT_CORRECT));
        gbcCloned = (GridBagConstraints) gbc.clone();
        gbcCloned.gridx = 1;
        gbcCloned.gridy = 3;
        optionsContainer.add(this.cbCorrect, gbcCloned);

        /* Add options to their button group. */
        this.bgOptions = new ButtonGroup();
        // Only the two radio buttons are grouped, so exactly one of fraction or importance is
        // selected. The check boxes stay independent.
        this.bgOptions.add(this.rbUseWeight);
        this.bgOptions.add(this.rbUseFraction);

        /* Restore preferences. */
        if (PREFERENCES_VALUE_FRACTION.equals(this.loadPreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_FRACTION))) {
            this.bgOptions.setSelected(this.rbUseFraction.getModel(), true);
        } else {
            this.bgOptions.setSelected(this.rbUseWeight.getModel(), true);
        }

        this.setOptions(optionsContainer);
        // Committing right away fills the discard buffers with the restored preferences, so that a
        // later discard has valid values to go back to.
        this.commitOptionsChanges();
    }

    /**
     * Initialise the chart used in this template frame.
     */
    private void initChart() {
        // Relies on initComponent having filled and selected the combo box. If the selected
        // identifier is no longer in the goal, no chart is built and only a warning is shown.
        final String identifier = (String) this.boxCriterion.getSelectedItem();
        if (this.getGoal().containsCriterion(identifier)) {
            final Criterion criterion = this.getGoal().getCriterion(identifier);
            final XYDataset dataset = this.createDataset(criterion);
            this.chart = createChart(criterion, dataset);
            this.chartPanel = new ChartPanel(this.chart);
            this.setChartPanel(this.chartPanel);
            this.mainPanel.add(this.chartPanel, BorderLayout.CENTER);
            this.updateAnnotations(this.chart.getXYPlot(), criterion);
        } else {
            javax.swing.JOptionPane.showMessageDialog(this.getInstance(),
                    this.getTranslator().getTranslation("dialog_dataChanged"), this.getTranslator().getTranslation("general_warning"),
                    JOptionPane.WARNING_MESSAGE, Customization.WARNING);
        }
    }

    /* %%%%%%%%%%%%%% %%
     * CHART METHODS %%%
     * %%%%%%%%%%%%%% */

    /**
     * Analyses the goal in regard to stability with respect to the given
     * {@code _criterion} and builds up a dataset. Every data series represents
     * an individual alternative. Depending on the selected option, the x-axis
     * is either the fraction in [0,1] or the importance of the criterion in
     * [0,10], the y-axis represents the value obtained by the goal analysis.
     * The original importance of the criterion is restored afterwards.
     * 
     * @param _criterion
     *            The criterion that is changed and considered to be updated in
     *            the weight vector.
     * @return Returns a {@link XYDataset} representing the dataset based on
     *         the goal data.
     */
    private XYDataset createDataset(final Criterion _criterion) {
        /* Initialise. */
        this.colorMap.clear();
        final XYSeriesCollection __dataset = new XYSeriesCollection();
        final HashMap<Alternative, XYSeries> seriesMap = new HashMap<Alternative, XYSeries>();
        for (Alternative tmpAlternative : this.getAlternatives()) {
            final String label = tmpAlternative.getLabel(this.getTranslator().getLanguage());
            final XYSeries series = new XYSeries(label);
            __dataset.addSeries(series);
            seriesMap.put(tmpAlternative, series);
            // Series are keyed by the translated label, so this map is what links a series key
            // back to an alternative identifier when its colour is looked up. Two alternatives
            // with the same label would share one entry, and the later one wins.
            colorMap.put(label, tmpAlternative.getIdentifier());
        }

        /* Store original importance. */
        final double originalImportance = this.getGoal().getRelativeWeight(_criterion);
        /* Set instances. */
        try {
            if (this.rbUseFraction.isSelected()) {
                double deltaFraction = 0.001;

                // Fraction mode samples [0,1] in steps of 0.001, about 1000 points per
                // alternative. Here analyse takes the fraction directly instead of the weight
                // being set on the goal.
                for (double fraction = 0.0d; fraction <= 1.0d; fraction = fraction + deltaFraction) {
                    for (Alternative tmpAlternative : this.getAlternatives()) {
                        XYSeries series = seriesMap.get(tmpAlternative);
                        series.add(fraction, this.getGoal().analyse(tmpAlternative, _criterion, fraction,
                                this.cbCorrect.isSelected()));
                    }
                }
                this.domainRangeAbsolute = new Range(0.0, 1.0);
                // Fraction mode has no secondary relative axis, and a null value tells the axis
                // code to skip it.
                this.domainRangeRelative = null;

            } else if (this.rbUseWeight.isSelected()) {
                double deltaFraction = 0.01;
                /*
                 * M z.B. auf 10 gesetzt. optionales Normalisieren der Werte.
                 */
                for (double fraction = 0.0d; fraction <= 10.0d; fraction = fraction + deltaFraction) {
                    if (this.cbNormalize.isSelected()) {

                        // Min and max start at the opposite infinities so that the first resolved
                        // value replaces both.
                        double tmpMinimum = Double.POSITIVE_INFINITY;
                        double tmpMaximum = Double.NEGATIVE_INFINITY;
                        for (Alternative tmpAlternative : this.getAlternatives()) {
                            // The weight is set before each resolve because resolve reads the
                            // goal's current weight for this criterion.
                            this.getGoal().setRelativeWeight(_criterion, fraction);
                            double tmpValue = this.getGoal().resolve(tmpAlternative);
                            tmpMinimum = MathExtended.min(tmpMinimum, tmpValue);
                            tmpMaximum = MathExtended.max(tmpMaximum, tmpValue);
                        }

                        // The spread across all alternatives at one weight step, used to scale
                        // each value into [0,1]. For example, values 2, 5 and 8 give min 2 and
                        // range 6, so 5 maps to (5 - 2) / 6 = 0.5.
                        double tmpRange = tmpMaximum - tmpMinimum;
                        // When every alternative resolves to the same value, min equals max and
                        // the division below would be by zero. In that case every series gets 1.0
                        // at this step.
                        if (tmpRange == 0.0) {
                            for (Alternative tmpAlternative : this.getAlternatives()) {
                                XYSeries series = seriesMap.get(tmpAlternative);
                                series.add(fraction, 1.0);
                            }
                        } else {
                            for (Alternative tmpAlternative : this.getAlternatives()) {
                                this.getGoal().setRelativeWeight(_criterion, fraction);
                                XYSeries series = seriesMap.get(tmpAlternative);
                                series.add(fraction, (this.getGoal().resolve(tmpAlternative) - tmpMinimum) / tmpRange);
                            }
                        }
                    } else {
                        for (Alternative tmpAlternative : this.getAlternatives()) {
                            this.getGoal().setRelativeWeight(_criterion, fraction);
                            XYSeries series = seriesMap.get(tmpAlternative);
                            series.add(fraction, this.getGoal().resolve(tmpAlternative));
                        }
                    }
                }
                this.domainRangeAbsolute = new Range(0.0d, 10.0d);
                // Setting the weight to the top of the absolute range makes the normalised weight
                // read here describe the relative axis end that matches an importance of 10. The
                // finally block then restores the original weight.
                this.getGoal().setRelativeWeight(_criterion, 10.0);
                this.domainRangeRelative = new Range(0.0, this.getGoal().getNormalisedWeight(_criterion));
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // On failure the collection is returned as it stands, so series may be partly filled
            // or empty. The finally block still runs before this return.
            return __dataset;
        } finally {
            /* Restore original importance. */
            this.getGoal().setRelativeWeight(_criterion, originalImportance);
            // The weight is restored in the finally block even when an exception interrupts
            // sampling, so the goal always ends with its original weight. Clearing the changed
            // flag keeps these temporary weight edits from marking the model as modified.
            this.getGoal().setChanged(false);
        }

        return __dataset;
    }

    /**
     * Creates a chart with respect to the {@link Stability} template frame.
     * 
     * @param _criterion
     *            The criterion changed in this chart.
     * @param _dataset
     *            The dataset used for illustration in this chart.
     * @return The {@link JFreeChart} representing the chart.
     */
    private JFreeChart createChart(final Criterion _criterion, final XYDataset _dataset) {
        final JFreeChart __chart = ChartFactory.createXYLineChart(
                // Title
                null,
                // X-Axis Label
                this.getXLabel(),
                // Y-Axis Label
                this.getYLabel(),
                // Dataset
                _dataset,
                // Plot Orientation
                PlotOrientation.VERTICAL,
                // Show Legend
                true,
                // Use tool tips
                true,
                // Configure chart to generate URLs?
                false);

        XYPlot plot = __chart.getXYPlot();
        // The annotations are placed against the range axis bounds as they are when the chart is
        // created. The vertical line spans the full range, and the text label sits at its centre.
        Range range = plot.getRangeAxis().getRange();

        /* Add importance marker. */
        if (this.cbCorrectBuffer) {
            this.labelAnnotation = null;
            this.lineAnnotation = null;
        } else {
            this.labelAnnotation = new XYTextAnnotation(this.getTranslator().getTranslation("frame_stability_actual"), this.getGoal()
                    .getRelativeWeight(_criterion), range.getCentralValue());
            plot.addAnnotation(this.labelAnnotation);
            this.lineAnnotation = new XYLineAnnotation(this.getGoal().getRelativeWeight(_criterion), range.getLowerBound(), //
                    this.getGoal().getRelativeWeight(_criterion), range.getUpperBound());
            plot.addAnnotation(this.lineAnnotation);
        }

        /* Apply some styling. */
        plot.setRenderer(new GuidedXYItemRenderer());
        // The default domain axis is replaced by an untitled axis fixed to the range that
        // createDataset just computed. The dataset must therefore be built before this method is
        // called.
        final NumberAxis domainAxisAbsolute = new NumberAxis(null);
        domainAxisAbsolute.setRange(this.domainRangeAbsolute);
        plot.setDomainAxis(domainAxisAbsolute);
        plot.setDomainAxisLocation(0, AxisLocation.BOTTOM_OR_LEFT);

        if (this.domainRangeRelative != null) {
            final NumberAxis domainAxisRelative = new NumberAxis(this.getXLabel());
            domainAxisRelative.setRange(this.domainRangeRelative);
            domainAxisRelative.setAxisLineVisible(false);
            domainAxisRelative.setTickMarksVisible(false);
        }

        return __chart;
    }

    /* %%%%%%%%%%%%%%%%%%% %%
     * INTERACTION METHODS %%%
     * %%%%%%%%%%%%%%%%%%% */

    @Override
    public void discardOptionsChanges() {
        /* Restore buffered options. (correct, normalisation, use option) */
        this.cbNormalize.setSelected(this.cbNormalizeBuffer);
        this.cbCorrect.setSelected(this.cbCorrectBuffer);
        // Any buffer value other than fraction restores the importance option.
        if (PREFERENCES_VALUE_FRACTION.equals(this.rbUseBuffer)) {
            this.bgOptions.setSelected(this.rbUseFraction.getModel(), true);
        } else {
            this.bgOptions.setSelected(this.rbUseWeight.getModel(), true);
        }

        /* Refresh the chart. */
        updateFrame(Changed.STRUCTURE);
    }

    @Override
    public void commitOptionsChanges() {
        /* Save options. (correct, normalisation, use option) */
        this.cbCorrectBuffer = this.cbCorrect.isSelected();
        this.storePreference(PREFERENCES_KEY_CORRECT, this.cbCorrect.isSelected());

        this.cbNormalizeBuffer = this.cbNormalize.isSelected();
        this.storePreference(PREFERENCES_KEY_NORMALIZE, this.cbNormalize.isSelected());

        if (this.rbUseFraction.isSelected()) {
            this.rbUseBuffer = PREFERENCES_VALUE_FRACTION;
            this.storePreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_FRACTION);
        } else {
            this.rbUseBuffer = PREFERENCES_VALUE_WEIGHT;
            this.storePreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_WEIGHT);
        }
    }

    /* %%%%%%%%%%%%%% %%
     * UPDATE METHODS %%%
     * %%%%%%%%%%%%%% */

    @Override
    public void updateFrame(final ArrayList<Changed> _flags) {
        /* Sanity check. */
        if (this.boxCriterion != null) {

            // Reading by index gives the identifier of the current selection, and the warning
            // branch below covers criteria removed from the goal since the box was filled.
            final String identifier = this.boxCriterion.getItemAt(this.boxCriterion.getSelectedIndex());
            if (this.getGoal().containsCriterion(identifier)) {
                final Criterion criterion = this.getGoal().getCriterion(identifier);
                /* Update the chart dataset and renderer. */
                final XYPlot plot = this.chart.getXYPlot();
                plot.setDataset(this.createDataset(criterion));
                // A fresh renderer is installed so that series colours are resolved again against
                // the new series keys.
                plot.setRenderer(new GuidedXYItemRenderer());

                /* Update axes. */
                final NumberAxis domainAxisAbsolute = (NumberAxis) plot.getDomainAxis();
                domainAxisAbsolute.setRange(this.domainRangeAbsolute);
                plot.setDomainAxisLocation(0, AxisLocation.BOTTOM_OR_LEFT);

                // A secondary relative axis is added only in importance mode. It shares the bottom
                // position with the absolute axis.
                if (this.domainRangeRelative != null) {

                    final NumberAxis domainAxisRelative = new NumberAxis(this.getXLabel());
                    domainAxisRelative.setRange(this.domainRangeRelative);
                    domainAxisRelative.setAxisLineVisible(false);
                    domainAxisRelative.setTickMarksVisible(false);

                    plot.setDomainAxis(1, domainAxisRelative);
                    plot.setDomainAxisLocation(1, AxisLocation.BOTTOM_OR_LEFT);
                } else {
                    plot.setDomainAxis(1, null);
                }

                /* Update crosshair. */
                plot.setDomainCrosshairValue(this.getGoal().getRelativeWeight(criterion));
                plot.setDomainCrosshairLockedOnData(true);
                this.updateAnnotations(plot, criterion);
            } else {
                javax.swing.JOptionPane.showMessageDialog(this.getInstance(),
                        this.getTranslator().getTranslation("dialog_dataChanged"), this.getTranslator().getTranslation("general_warning"),
                        JOptionPane.WARNING_MESSAGE, Customization.WARNING);
            }
        }
    }

    /**
     * Updates the marker annotations of the actual importance. In fraction
     * mode the markers are removed, otherwise they are (re)placed at the
     * actual importance of the given criterion.
     * 
     * @param _plot
     *            The plot holding the annotations.
     * @param _criterion
     *            The criterion whose actual importance is marked.
     */
    private void updateAnnotations(final XYPlot _plot, final Criterion _criterion) {

        // The range is read after the dataset has been replaced, so the markers follow the new
        // value range.
        Range range = _plot.getRangeAxis().getRange();
        if (this.labelAnnotation != null) {
            this.labelAnnotation.setX(this.getGoal().getRelativeWeight(_criterion));
            this.labelAnnotation.setY(range.getCentralValue());
        }

        // Fraction mode shows no importance markers, so both annotations are removed and set to
        // null. In importance mode this makes them be created again later.
        if (this.rbUseFraction.isSelected()) {
            if (this.lineAnnotation != null) {
                _plot.removeAnnotation(this.lineAnnotation);
                this.lineAnnotation = null;
            }
            if (this.labelAnnotation != null) {
                _plot.removeAnnotation(this.labelAnnotation);
                this.labelAnnotation = null;
            }

        } else {

            if (this.labelAnnotation == null) {
                this.labelAnnotation = new XYTextAnnotation(this.getTranslator().getTranslation("frame_stability_actual"), this.getGoal()
                        .getRelativeWeight(_criterion), range.getCentralValue());
                _plot.addAnnotation(this.labelAnnotation);
            } else {
                this.labelAnnotation.setX(this.getGoal().getRelativeWeight(_criterion));
                this.labelAnnotation.setY(range.getCentralValue());
            }

            // The line cannot be moved in place, so the old line is removed and a new one is
            // created at the current weight.
            if (this.lineAnnotation != null) {
                _plot.removeAnnotation(this.lineAnnotation);
            }
            this.lineAnnotation = new XYLineAnnotation(this.getGoal().getRelativeWeight(_criterion), range.getLowerBound(),
                    this.getGoal().getRelativeWeight(_criterion), range.getUpperBound());
            _plot.addAnnotation(this.lineAnnotation);
        }
    }

    @Override
    public void updateLanguage() {
        /* Update the translated texts. */
        this.setTitle(this.getTemplateTitle());
        this.cbLabel.setText(this.getTranslator().getTranslation("frame_stability_criterion"));
        this.lUseFraction.setText(this.getTranslator().getTranslation("frame_stability_use_fraction"));
        this.lUseWeight.setText(this.getTranslator().getTranslation("frame_stability_use_weight"));
        this.cbCorrect.setText(this.getTranslator().getTranslation("frame_stability_correct"));
        this.cbNormalize.setText(this.getTranslator().getTranslation("frame_stability_normalize"));
        // Only the labels changed, but this still goes through the full update, so the dataset is
        // resampled with the new label keys.
        this.updateFrame(Changed.LABELS);
    }

    /* %%%%%%%%%%%%%% %%
     * GETTER METHODS %%%
     * %%%%%%%%%%%%%% */

    /**
     * Private helper method returning the label for the x-axis depending on the
     * {@code rbUseFraction} radio button.
     * 
     * @return The label for the x-axis. Can be either importance or fraction.
     * @see #getYLabel()
     */
    private String getXLabel() {
        String __label;
        if (this.rbUseFraction.isSelected()) {
            __label = this.getTranslator().getTranslation("general_fraction");
        } else if (this.rbUseWeight.isSelected()) {
            __label = this.getTranslator().getTranslation("general_importance");
        } else {
            __label = this.getTranslator().getTranslation("general_importance");
        }
        return __label;
    }

    /**
     * Private helper method returning the label for the y-axis depending on the
     * {@code rbUseFraction} radio button, the {@code cbNormalize} check box and
     * the {@code cbCorrect} check box.
     * 
     * @return The label for the y-axis. Can be the value, the corrected value
     *         or the normalised value.
     */
    private String getYLabel() {
        String __label;
        if (this.rbUseFraction.isSelected()) {
            if (this.cbCorrect.isSelected()) {
                __label = this.getTranslator().getTranslation("general_correctedValue");
            } else {
                __label = this.getTranslator().getTranslation("general_value");
            }
        } else if (this.rbUseWeight.isSelected()) {

            if (this.cbNormalize.isSelected()) {
                __label = this.getTranslator().getTranslation("general_normalizedValue");
            } else {
                __label = this.getTranslator().getTranslation("general_value");
            }
        } else {
            __label = this.getTranslator().getTranslation("general_value");
        }
        return __label;
    }

    /* %%%%%%%%%%%%%%%%%%%%%%% %%
     * ADDITIONAL DATA CLASSES %%%
     * %%%%%%%%%%%%%%%%%%%%%%% */

    /**
     * A cell renderer used for the combo box to display the colour next to the
     * criterion label within the combo box by using a special icon for each
     * criterion. It reuses the super implementation of the default list cell
     * renderer and provides the colour by modifying the icon of the resulting
     * label. Every entry is a criterion identifier.
     */
    private class ColoredListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList<?> _list, final Object _value, final int _index, final boolean _isSelected,
                final boolean _cellHasFocus) {

            // The combo box holds criterion identifiers, but it shows the translated label and the
            // criterion's colour instead.
            JLabel __renderer = (JLabel) super.getListCellRendererComponent(_list,
                    Stability.this.getCriterion((String) _value).getLabel(Stability.this.getTranslator().getLanguage()), _index, _isSelected,
                    _cellHasFocus);

            __renderer.setIcon(new ColorIcon(8, 8, Stability.this.getCriterion((String) _value).getDye(), Color.BLACK));
            return __renderer;
        }
    }

    /**
     * A {@link XYLineAndShapeRenderer} that does not draw shapes at the data
     * points but uses a thick round stroke and draws each series in the colour
     * of the respective alternative.
     */
    @SuppressWarnings("serial")
    private class GuidedXYItemRenderer extends XYLineAndShapeRenderer {

        /**
         * The stroke used for all series.
         */
        private Stroke stroke;

        /**
         * Creates a new GuidedXYItemRenderer object.
         */
        public GuidedXYItemRenderer() {
            super();
            // Only lines are drawn, with no shapes, because each series holds about a thousand
            // closely spaced points.
            this.setBaseShapesVisible(false);
            this.stroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }

        /**
         * Returns the stroke used to draw a series.
         * 
         * @param _series
         *            the series index (zero-based).
         * @return The stroke.
         */
        public Stroke getSeriesStroke(final int _series) {
            // Every series uses the same 3-pixel round stroke, whatever its index.
            return this.stroke;
        }

        /**
         * Returns the paint used to draw a series, being the colour of the
         * corresponding alternative.
         * 
         * @param _series
         *            the series index.
         * @return The paint.
         */
        public Paint getSeriesPaint(final int _series) {
            // Falls back to the inherited fill paint when the alternative has no colour of its
            // own.
            Paint __paint = Stability.this.getAlternativeDye(_series);
            if (__paint == null) {
                __paint = super.getSeriesFillPaint(_series);
            }
            return __paint;
        }
    }

    /**
     * Extracts the colour of the alternative corresponding to the given series
     * of the {@link #chart} of this {@code Stability} instance.
     * 
     * @param _series
     *            The index of the series for which the colour should be
     *            returned.
     * @return The colour of the corresponding alternative.
     */
    private Paint getAlternativeDye(final int _series) {
        // The series key is the alternative label stored in colorMap by createDataset. The colour
        // lookup therefore depends on the dataset currently on the plot having been built by the
        // latest createDataset call.
        String label = (String) this.chart.getXYPlot().getDataset().getSeriesKey(_series);
        final Paint __paint = this.getGoal().getAlternative(this.colorMap.get(label)).getDye();
        return __paint;
    }
}
