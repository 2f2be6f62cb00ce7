/*
 * Shows, for one criterion at a time, how its normalization method maps raw values to normalized
 * values, and lets the user choose the method and edit its parameters. Selecting a criterion runs
 * updateFrame, which retitles the frame and calls initChart; initChart builds the dataset and
 * chart for the criterion's current normalizer, installs the chart panel, refills the parameter
 * panel and sets the method combo box without firing its listener. The method combo box and the
 * parameter fields do not edit the criterion here: they build or clone a normalizer, change that
 * object and pass it to the main GUI's undo/redo change methods. The fields dataset and labels are
 * filled by the dataset builders and read by the label generators and the piecewise-linear chart
 * panel. For piecewise-linear methods the chart itself is the editor, and its panel writes moved,
 * added or removed base points straight into the normalizer it was given.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.aggregation.WeightedSum;
import edu.kit.mcda.core.normalization.AbstractNormalization;
import edu.kit.mcda.core.normalization.AdjustedSimpleExponential;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;
import edu.kit.mcda.core.normalization.AdjustedSimpleQuadratic;
import edu.kit.mcda.core.normalization.AutoSoftmax;
import edu.kit.mcda.core.normalization.Exponential;
import edu.kit.mcda.core.normalization.Linear;
import edu.kit.mcda.core.normalization.PeakLinear;
import edu.kit.mcda.core.normalization.PiecewiseLinear;
import edu.kit.mcda.core.normalization.Proportional;
import edu.kit.mcda.core.normalization.Quadratic;
import edu.kit.mcda.core.normalization.Rank;
import edu.kit.mcda.core.normalization.Raw;
import edu.kit.mcda.core.normalization.Sigmoid;
import edu.kit.mcda.core.normalization.SimpleExponential;
import edu.kit.mcda.core.normalization.SimpleLinear;
import edu.kit.mcda.core.normalization.SimpleQuadratic;
import edu.kit.mcda.core.normalization.Softmax;
import edu.kit.mcda.core.normalization.Topsis;
import edu.kit.mcda.core.normalization.Vector;
import edu.kit.mcda.core.normalization.parameter.Curvature;
import edu.kit.mcda.core.normalization.parameter.Discrete;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;
import edu.kit.mcda.core.normalization.parameter.Gain;
import edu.kit.mcda.core.normalization.parameter.Speed;
import edu.kit.mcda.core.normalization.parameter.Turn;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.StringTools;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.data.xy.DefaultXYDataset;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Builds on the shared chart frame template: it hands its chart panel to setChartPanel and its
 * option check box to setOptions, and provides updateFrame, updateLanguageLocally and the option
 * commit and discard steps the template calls.
 */
public class Normalization extends MCDA_TemplateChart {
    private static final Logger LOG = LogManager.getLogger();
    /**
     * Prefix of the translation keys for method names: a constant's key is this prefix plus its
     * lower-case name, and its tooltip key adds "_tt", so PEAK_LINEAR gives
     * normalization_type_peak_linear and normalization_type_peak_linear_tt.
     */
    public static final String NORMALIZATION_TYPE_PREFIX = "normalization_type_";
    private static final Dimension DEFAULT_CHART_SIZE = new Dimension(400, 300);
    /**
     * Preference key under which initOptions loads and commitOptionsChanges stores the state of
     * the description-in-title check box.
     */
    private static final String PREFERENCES_KEY_DESCRIPTION_TITLE = "descriptionTitle";
    // default: display descriptions in the frame title
    private static final boolean PREFERENCES_VALUE_DESCRIPTION_TITLE = true;
    /**
     * Methods for which updateParameterHarmonize adds the harmonize check box. Membership is
     * tested on the wrapper that getWrapper derives from the current normalizer, so a method not
     * listed here, such as SOFTMAX or VECTOR, never shows the option.
     */
    private static final ArrayList<NormalizerWrapper> HARMONIZE_SET = new ArrayList<NormalizerWrapper>(List.of(
            NormalizerWrapper.LINEAR_MIN_MAX, NormalizerWrapper.SEMI_LINEAR_MIN_MAX,
            NormalizerWrapper.AUTO_LINEAR_MIN_MAX, NormalizerWrapper.QUADRATIC_MIN_MAX,
            NormalizerWrapper.SEMI_QUADRATIC_MIN_MAX, NormalizerWrapper.AUTO_QUADRATIC_MIN_MAX,
            NormalizerWrapper.EXPONENTIAL_MIN_MAX, NormalizerWrapper.SEMI_EXPONENTIAL_MIN_MAX,
            NormalizerWrapper.AUTO_EXPONENTIAL_MIN_MAX, NormalizerWrapper.PEAK_LINEAR, NormalizerWrapper.RANK,
            NormalizerWrapper.SIGMOID));
    private static final ArrayList<NormalizerWrapper> DOMAIN_BOUNDS_SET = new ArrayList<NormalizerWrapper>(
            List.of(NormalizerWrapper.LINEAR_MIN_MAX));

    /** Enum for normalization methods */
    public enum NormalizerWrapper {
        /**
         * Declaration order matters: the normalizer combo box is filled from values() in this
         * order, so a combo index and a constant's ordinal are used interchangeably in
         * updateNormalizerModel, initChart and NormalizerListener. Inserting a constant moves
         * every later entry down one place in the list, and the mapping stays consistent only
         * because both sides are taken from values().
         */
        RAW, AUTO_SOFTMAX, EXPONENTIAL_MIN_MAX, SEMI_EXPONENTIAL_MIN_MAX, AUTO_EXPONENTIAL_MIN_MAX, LINEAR_MIN_MAX,
        SEMI_LINEAR_MIN_MAX, AUTO_LINEAR_MIN_MAX, QUADRATIC_MIN_MAX, SEMI_QUADRATIC_MIN_MAX, AUTO_QUADRATIC_MIN_MAX,
        PIECEWISE_LINEAR, PROPORTIONAL, RANK, SIGMOID, SOFTMAX, TOPSIS, PEAK_LINEAR, VECTOR;

        /**
         * Short English display names. The default branch is reached only by AUTO_LINEAR_MIN_MAX,
         * the one constant without its own case. The normalizer combo box does not show this text;
         * it shows the translated key or, failing that, name().
         */
        @Override
        public String toString() {
            String text;
            switch (this) {
            case RAW:
                text = "Raw";
                break;
            case LINEAR_MIN_MAX:
                text = "Min-max";
                break;
            case SEMI_LINEAR_MIN_MAX:
                text = "Semi Min-max";
                break;
            case QUADRATIC_MIN_MAX:
                text = "Quadratic";
                break;
            case SEMI_QUADRATIC_MIN_MAX:
                text = "Simple quadratic";
                break;
            case AUTO_QUADRATIC_MIN_MAX:
                text = "Adjusted simple quadratic";
                break;
            case EXPONENTIAL_MIN_MAX:
                text = "Exponential";
                break;
            case SEMI_EXPONENTIAL_MIN_MAX:
                text = "Simple exponential";
                break;
            case AUTO_EXPONENTIAL_MIN_MAX:
                text = "Adjusted simple exponential";
                break;
            case PEAK_LINEAR:
                text = "Peak linear";
                break;
            case PIECEWISE_LINEAR:
                text = "Piecewise linear";
                break;
            case RANK:
                text = "Rank";
                break;
            case SOFTMAX:
                text = "Softmax";
                break;
            case AUTO_SOFTMAX:
                text = "Auto Softmax";
                break;
            case PROPORTIONAL:
                text = "Proportional";
                break;
            case SIGMOID:
                text = "Sigmoid";
                break;
            case VECTOR:
                text = "Vector";
                break;
            case TOPSIS:
                text = "Topsis";
                break;
            default:
                text = "Auto Min-max";
                break;
            }
            return text;
        }

        /**
         * English fallback text, used as the normalizer combo box tooltip whenever no "_tt"
         * translation key exists for the selected constant. As in toString, only
         * AUTO_LINEAR_MIN_MAX falls to the default branch.
         */
        public String getDescription() {
            String text;
            switch (this) {
            case RAW:
                text = "Raw criterion values. Values are not mapped at all.";
                break;
            case LINEAR_MIN_MAX:
                text = "Linear normalization of criterion values. Minimum and maximum are explicitly set.";
                break;
            case SEMI_LINEAR_MIN_MAX:
                text = "Linear normalization of criterion values. Minimum is fixed zero and maximum is determined from value set.";
                break;
            case QUADRATIC_MIN_MAX:
                text = "Quadratic normalization of criterion values. Minimum and maximum are explicitly set.";
                break;
            case SEMI_QUADRATIC_MIN_MAX:
                text = "Quadratic normalization of criterion values. Minimum is fixed zero and maximum is determined from value set.";
                break;
            case AUTO_QUADRATIC_MIN_MAX:
                text = "Quadratic normalization of criterion values. Minimum and maximum are determined from value set.";
                break;
            case EXPONENTIAL_MIN_MAX:
                text = "Exponential normalization of criterion values. Minimum and maximum are explicitly set.";
                break;
            case SEMI_EXPONENTIAL_MIN_MAX:
                text = "Linear normalization of criterion values. Minimum is fixed zero and maximum is determined from value set.";
                break;
            case AUTO_EXPONENTIAL_MIN_MAX:
                text = "Linear normalization of criterion values. Minimum and maximum are determined from value set.";
                break;
            case PEAK_LINEAR:
                text = "Linear normalization of criterion values shaped like a triangle. Maximum is explicitly set and the minimum will be determined as the smallest absolute value in respect to the maximum.";
                break;
            case PIECEWISE_LINEAR:
                text = "Piecewise linear normalization of criterion values. Minimum and maximum are explicitly set.";
                break;
            case RANK:
                text = "Ranked normalization of criterion values. Minimum and maximum are determined from value set.";
                break;
            case SOFTMAX:
                text = "Normalize criterion values by Softmax method.";
                break;
            case AUTO_SOFTMAX:
                text = "Normalize criterion values by automatically scaled Softmax method.";
                break;
            case PROPORTIONAL:
                text = "Normalize criterion values proportional to the overall sum of all cirteria values.";
                break;
            case SIGMOID:
                text = "Sigmoid normalization of criterion values. Minimum and maximum reach to infinity.";
                break;
            case VECTOR:
                text = "Vector normalization of criterion values. Minimum and maximum are determined from value set.";
                break;
            case TOPSIS:
                text = "Topsis normalization of criterion values. If applied all criteria have to use it.";
                break;
            default:
                text = "Linear normalization of criterion values. Minimum and maximum are determined from value set.";
                break;
            }
            return text;
        }

        /**
         * Maps each constant to the normalization class it selects. Every current constant has its
         * own case, so the Defaults fallback is reached only by a constant added without one.
         * NormalizerListener compares this class with the class of the criterion's current
         * normalizer by exact equality to decide whether the choice changes anything.
         */
        public Class getNormalizerClass() {
            Class normalizerClass;
            switch (this) {
            case RAW:
                normalizerClass = Raw.class;
                break;
            case LINEAR_MIN_MAX:
                normalizerClass = Linear.class;
                break;
            case SEMI_LINEAR_MIN_MAX:
                normalizerClass = SimpleLinear.class;
                break;
            case AUTO_LINEAR_MIN_MAX:
                normalizerClass = AdjustedSimpleLinear.class;
                break;
            case QUADRATIC_MIN_MAX:
                normalizerClass = Quadratic.class;
                break;
            case SEMI_QUADRATIC_MIN_MAX:
                normalizerClass = SimpleQuadratic.class;
                break;
            case AUTO_QUADRATIC_MIN_MAX:
                normalizerClass = AdjustedSimpleQuadratic.class;
                break;
            case EXPONENTIAL_MIN_MAX:
                normalizerClass = Exponential.class;
                break;
            case SEMI_EXPONENTIAL_MIN_MAX:
                normalizerClass = SimpleExponential.class;
                break;
            case AUTO_EXPONENTIAL_MIN_MAX:
                normalizerClass = AdjustedSimpleExponential.class;
                break;
            case PEAK_LINEAR:
                normalizerClass = PeakLinear.class;
                break;
            case PIECEWISE_LINEAR:
                normalizerClass = PiecewiseLinear.class;
                break;
            case RANK:
                normalizerClass = Rank.class;
                break;
            case SOFTMAX:
                normalizerClass = Softmax.class;
                break;
            case AUTO_SOFTMAX:
                normalizerClass = AutoSoftmax.class;
                break;
            case PROPORTIONAL:
                normalizerClass = Proportional.class;
                break;
            case SIGMOID:
                normalizerClass = Sigmoid.class;
                break;
            case VECTOR:
                normalizerClass = Vector.class;
                break;
            case TOPSIS:
                normalizerClass = Topsis.class;
                break;
            default:
                normalizerClass = Defaults.NORMALIZATION_CLASS;
                break;
            }
            return normalizerClass;
        }

        /**
         * Creates a fresh instance of getNormalizerClass() through its no-argument constructor by
         * reflection. Any failure, such as a missing or inaccessible constructor or a constructor
         * that throws, is printed and replaced by a new SimpleLinear, so callers never receive
         * null and may call clone on the result directly.
         */
        public AbstractNormalization getNormalizer() {
            AbstractNormalization normalizer;
            try {
                normalizer = (AbstractNormalization) getNormalizerClass().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                normalizer = new SimpleLinear();
            }
            return normalizer;
        }

        /**
         * Reverse of getNormalizerClass, found by instanceof tests taken in order with the first
         * match winning. A type therefore has to be tested before any type it extends, or its
         * instances would be reported as the parent method. A null argument fails every test and,
         * like any type not listed, yields the default wrapper.
         */
        public static NormalizerWrapper getWrapper(AbstractNormalization _normalizer) {
            NormalizerWrapper wrapper;
            if (_normalizer instanceof PeakLinear) {
                wrapper = PEAK_LINEAR;
            } else if (_normalizer instanceof Rank) {
                wrapper = RANK;
            } else if (_normalizer instanceof AdjustedSimpleExponential) {
                wrapper = AUTO_EXPONENTIAL_MIN_MAX;
            } else if (_normalizer instanceof SimpleExponential) {
                wrapper = SEMI_EXPONENTIAL_MIN_MAX;
            } else if (_normalizer instanceof Exponential) {
                wrapper = EXPONENTIAL_MIN_MAX;
            } else if (_normalizer instanceof AdjustedSimpleQuadratic) {
                wrapper = AUTO_QUADRATIC_MIN_MAX;
            } else if (_normalizer instanceof SimpleQuadratic) {
                wrapper = SEMI_QUADRATIC_MIN_MAX;
            } else if (_normalizer instanceof Quadratic) {
                wrapper = QUADRATIC_MIN_MAX;
            } else if (_normalizer instanceof AdjustedSimpleLinear) {
                wrapper = AUTO_LINEAR_MIN_MAX;
            } else if (_normalizer instanceof SimpleLinear) {
                wrapper = SEMI_LINEAR_MIN_MAX;
            } else if (_normalizer instanceof Linear) {
                wrapper = LINEAR_MIN_MAX;
            } else if (_normalizer instanceof Raw) {
                wrapper = RAW;
            } else if (_normalizer instanceof Softmax) {
                wrapper = SOFTMAX;
            } else if (_normalizer instanceof AutoSoftmax) {
                wrapper = AUTO_SOFTMAX;
            } else if (_normalizer instanceof Proportional) {
                wrapper = PROPORTIONAL;
            } else if (_normalizer instanceof PiecewiseLinear) {
                wrapper = PIECEWISE_LINEAR;
            } else if (_normalizer instanceof Sigmoid) {
                wrapper = SIGMOID;
            } else if (_normalizer instanceof Vector) {
                wrapper = VECTOR;
            } else if (_normalizer instanceof Topsis) {
                wrapper = TOPSIS;
            } else {
                wrapper = getDefaultWrapper();
            }
            return wrapper;
        }

        /**
         * Fallback for normalizers getWrapper cannot match; AUTO_LINEAR_MIN_MAX maps back to
         * AdjustedSimpleLinear in getNormalizerClass.
         */
        public static NormalizerWrapper getDefaultWrapper() {
            return AUTO_LINEAR_MIN_MAX;
        }
    }

    /**
     * Display wrapper for Gain.Type. Its constants are the items of the value gain combo box, so
     * toString supplies the visible text and GainListener can cast the selected item back to this
     * type.
     */
    public enum ValueGainWrapper {
        INCREASING, DECREASING;

        @Override
        public String toString() {
            String text;
            switch (this) {
            case DECREASING:
                text = "Decreasing";
                break;
            default:
                text = "Increasing";
                break;
            }
            return text;
        }

        public String getDescription() {
            String text;
            switch (this) {
            case DECREASING:
                text = "Higher values have decrease in mapping difference.";
                break;
            default:
                text = "Higher values have increase in mapping difference.";
                break;
            }
            return text;
        }

        /**
         * Converts by ordinal: INCREASING, ordinal 0, yields Gain.Type.values()[0] and DECREASING
         * yields index 1. The result is correct only while Gain.Type declares its constants in the
         * same order as this enum.
         */
        public Gain.Type getValueGain() {
            return Gain.Type.values()[this.ordinal()];
        }

        /**
         * Only INCREASING maps to INCREASING; every other value, null included, becomes
         * DECREASING.
         */
        public static ValueGainWrapper getWrapper(Gain.Type _gain) {
            ValueGainWrapper wrapper;
            if (_gain == Gain.Type.INCREASING) {
                wrapper = INCREASING;
            } else {
                wrapper = DECREASING;
            }
            return wrapper;
        }
    }

    // constants
    private static final Stroke STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5,
            new float[] { 3, 6 }, 0);
    // GUI components
    private JPanel pContainer;
    /**
     * Items are criterion identifiers, not labels. IconListCellRenderer shows each one as its
     * translated label with a colour icon, and every lookup casts the selected item back to an
     * identifier for getGoal().getCriterion or getCriterion.
     */
    private JComboBox<String> cbCriterion;
    /**
     * Holds one label per NormalizerWrapper constant in declaration order, so its selected index
     * is the ordinal of the selected constant.
     */
    private JComboBox<String> cbNormalizer;
    /**
     * Text between the two combo boxes; updateLanguageLocally sets it again when the language
     * changes.
     */
    private JLabel lCriterionUsesNormalizer;
    /**
     * Holds the editors of the current method's parameters; updateParameterPanel clears and
     * refills it on every chart rebuild.
     */
    private JPanel pParameter;
    /**
     * Chart panel of the current criterion, replaced on every initChart. The turn, speed and
     * domain-bounds listeners call restoreAutoBounds on it just before they commit a change.
     */
    private ChartPanel chartPanel;
    /**
     * Data of the current chart: series 0 is the sampled curve or the piecewise-linear base
     * points, and each following series holds a single point for one alternative.
     * PiecewieseLinearChartPanel edits series 0 in place.
     */
    private XYSeriesCollection dataset;
    /**
     * Maps a raw criterion value to the comma-joined identifiers of the alternatives having
     * exactly that value; createDefaultDataset rebuilds it and AlternativeXYItemLabelGenerator
     * reads it.
     */
    private HashMap<Double, String> labels;

    /**
     * Normalizer built by NormalizerListener and read by the Runnable it queues, which runs later
     * on the event queue; it keeps only the most recently built normalizer.
     */
    private AbstractNormalization newNormalizeGlobal;

    // buffered options
    private boolean cbDescriptonTitleBuffer;

    // applied updates
    private JCheckBox cbDescriptonTitle;

    /**
     * preInit has to run before init, because init builds the first chart and createDefaultDataset
     * clears and fills the labels map that preInit creates.
     */
    public Normalization(MCDA_GUI _main) {
        super(_main);
        preInit();
        init();
        postInit();
    }

    /**
     * Created here rather than in initComponent so that it exists before the first dataset is
     * built.
     */
    private void preInit() {
        labels = new HashMap<Double, String>();
    }

    /**
     * Defaults first, then the components, which include the options and the first chart.
     */
    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {

    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // initializers

    private void initDefaults() {
    }

    /**
     * Builds the criterion and normalizer selectors, the parameter panel and the container, then
     * the option check box and finally the first chart. The criterion combo box must be filled and
     * have a selection before updateNormalizerModel runs, because that method reads the selected
     * criterion while the normalizer combo box still has no selection.
     */
    private void initComponent() {
        setFrameIcon(Customization.LINE_GRAPH_X16);
        setTitle(getTemplateTitle());

        // init criterion
        Box bCriterionNormalizer = Box.createHorizontalBox();
        // Small empty side borders keep the selector row off the frame edges.
        bCriterionNormalizer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        bCriterionNormalizer.setOpaque(false);
        lCriterionUsesNormalizer = new JLabel(getTranslator().getTranslation("normalization_select"));
        lCriterionUsesNormalizer.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        // Goal has to be loaded
        ArrayList<String> criterionIdentifiers = new ArrayList<String>();
        // Identifiers are collected in the goal's criterion order, which is therefore the order of
        // the combo box entries.
        for (Criterion tmpCriterion: getCriteria()) {
            criterionIdentifiers.add(tmpCriterion.getIdentifier());
        }
        
        cbCriterion = new JComboBox<String>();
        // Each rebuild of this frame keeps this model; setCriterion relies on it being a
        // DefaultComboBoxModel.
        cbCriterion.setModel(new DefaultComboBoxModel<String>(criterionIdentifiers.toArray(new String[0])));

        // init component
        cbCriterion.setRenderer(new IconListCellRenderer());
        // Requires at least one criterion: JComboBox rejects index 0 on an empty model with an
        // IllegalArgumentException, and the tooltip lookup below needs a selected identifier.
        cbCriterion.setSelectedIndex(0);

        // tooltip and info label update
        cbCriterion.setToolTipText(getGoal().getCriterion((String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex()))
                .getDescription(getTranslator().getLanguage()));

        // Attached only after the initial selection, so selecting index 0 above does not run
        // updateFrame, which reads cbDescriptonTitle before initOptions has created it.
        cbCriterion.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _event) {
                cbCriterionActionPerformed(_event);
            }
        });

        // init normalizer
        cbNormalizer = new JComboBox<String>();
        // Fills the model and selects the entry for the selected criterion's current method. No
        // listener is attached yet; updateNormalizerModel detaches and restores whatever listeners
        // it finds anyway.
        updateNormalizerModel();

        // set comboboxes
        cbNormalizer.addActionListener(new NormalizerListener());

        // create containers
        pContainer = new JPanel();
        pContainer.setLayout(new BorderLayout());
        pContainer.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        pContainer.setOpaque(false);

        // parameter panel layout with titled border
        JPanel pParameterContainer = new JPanel();
        pParameterContainer.setLayout(new BorderLayout());
        pParameterContainer
                .setBorder(BorderFactory.createTitledBorder(getTranslator().getTranslation("general_parameter")));
        pParameterContainer.setOpaque(false);

        pParameter = new JPanel();
        pParameter.setLayout(new GridBagLayout());
        pParameter.setBorder(BorderFactory.createTitledBorder(getTranslator().getTranslation("general_parameter")));
        pParameter.setOpaque(false);

        // wrapper and add panels
        Box pWrapper = Box.createVerticalBox();
        pWrapper.setOpaque(false);
        bCriterionNormalizer.add(cbCriterion);
        bCriterionNormalizer.add(lCriterionUsesNormalizer);
        bCriterionNormalizer.add(cbNormalizer);
        bCriterionNormalizer.add(Box.createHorizontalGlue());
        pWrapper.add(bCriterionNormalizer);
        pWrapper.add(pParameter);

        // Selectors and parameters sit at the bottom; addChartPanel later places the chart in the
        // centre of the same container.
        pContainer.add(pWrapper, BorderLayout.SOUTH);
        setContent(pContainer, false);

        // initOptions has to run before anything calls updateFrame, which reads the option check
        // box; initChart comes last because it fills pParameter and the chart area created above.
        initOptions();
        initChart();
    }

    /**
     * Builds the single option check box. Its state comes from the stored preference with true as
     * default, toggling it reruns updateFrame so the title changes at once, and the closing
     * commitOptionsChanges stores that state as the buffer discardOptionsChanges returns to.
     */
    private void initOptions() {
        // create check boxes
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
        optionsContainer.setOpaque(false);

        cbDescriptonTitle = new JCheckBox(getTranslator().getTranslation("general_use_description_in_title"));
        cbDescriptonTitle.setMargin(new Insets(5, 0, 5, 0));
        // PREFERENCES_VALUE_DESCRIPTION_TITLE is used only when no stored preference exists.
        cbDescriptonTitle.setSelected(loadPreference(PREFERENCES_KEY_DESCRIPTION_TITLE,
                PREFERENCES_VALUE_DESCRIPTION_TITLE));
        cbDescriptonTitle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // SYSTEM change type; updateFrame rebuilds the title and chart no matter which
                // type is passed.
                updateFrame(ChangeType.SYSTEM);
            }
        });
        cbDescriptonTitle.setAlignmentX(Component.LEFT_ALIGNMENT);

        optionsContainer.add(cbDescriptonTitle);

        setOptions(optionsContainer);
        // Committing right away makes the loaded preference the first buffered state.
        commitOptionsChanges();
    }

    /**
     * Rebuilds everything shown for the selected criterion: chooses dataset and chart by the
     * wrapper of its current normalizer, installs the chart panel, refills the parameter panel,
     * and sets the normalizer combo box and its tooltip to match. Piecewise-linear methods get the
     * editable panel bound to the normalizer object returned by the criterion; every other method
     * gets a plain ChartPanel. Nothing happens until initComponent has created the criterion combo
     * box.
     */
    private void initChart() {
        // create plot
        if (cbCriterion != null) {
            // The normalizer is read anew from the criterion on every call, so the chart reflects
            // whatever the model holds at that moment.
            String identifier = (String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
            Criterion criterion = getGoal().getCriterion(identifier);
            NormalizerWrapper wrapper = NormalizerWrapper.getWrapper(criterion.getNormalizationMethod());
            switch (wrapper) {
            case PIECEWISE_LINEAR:
                dataset = createPiecewiseLinearDataset(criterion);
                JFreeChart chart = createPiecewiseLinearChart(dataset);
                chartPanel = new PiecewieseLinearChartPanel(chart,
                        (PiecewiseLinear) criterion.getNormalizationMethod());
                break;
            default:
                dataset = createDefaultDataset(criterion);
                chart = createDefaultChart(dataset);
                chartPanel = new ChartPanel(chart);
                break;
            }
            addChartPanel(chartPanel);

            // update parameters
            updateParameterPanel(wrapper, criterion.getNormalizationMethod());

            // sync normalizer with buffered headers
            ActionListener[] listenersBuffer = cbNormalizer.getActionListeners();
            // Listeners are removed before the combo box is set from the model and restored
            // afterwards; otherwise setSelectedIndex would fire NormalizerListener as if the user
            // had picked the method.
            for (ActionListener iteratedListener : listenersBuffer) {
                cbNormalizer.removeActionListener(iteratedListener);
            }

            // Selects by ordinal, matching the order in which updateNormalizerModel filled the
            // model.
            cbNormalizer.setSelectedIndex(wrapper.ordinal());

            for (ActionListener iteratedListener : listenersBuffer) {
                cbNormalizer.addActionListener(iteratedListener);
            }

            // The tooltip comes from the translation key with suffix "_tt", e.g.
            // normalization_type_sigmoid_tt, and falls back to the English getDescription text.
            String key = NORMALIZATION_TYPE_PREFIX + wrapper.name().toLowerCase() + "_tt";
            String tooltip;
            if (hasTranslation(key)) {
                tooltip = getTranslation(key);
            } else {
                tooltip = wrapper.getDescription();
            }
            cbNormalizer.setToolTipText(tooltip);
        }

    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // internal rendering

    private void addChartPanel(ChartPanel _chartPanel) {
        // The previous panel is detached first so the centre slot of pContainer holds only the new
        // chart, which is then made transparent and registered with the template.
        removeChartPanel();

        _chartPanel.setOpaque(false);
        pContainer.add(_chartPanel, BorderLayout.CENTER);

        setChartPanel(_chartPanel);
    }

    private void removeChartPanel() {
        if (getChartPanel() != null) {
            pContainer.remove(getChartPanel());
        }
    }

    /**
     * Samples the method's curve over its domain range at 501 evenly spaced points, i.e. 500 equal
     * steps: a range of [0, 100] gives a step of 0.2 and points 0, 0.2, ..., 100. The y values
     * come from one getPlot call, then each alternative gets its own one-point series at (value,
     * normalized value) in the goal's alternative order, which createDefaultChart relies on when
     * it styles series 1 onward.
     */
    private XYSeriesCollection createDefaultDataset(Criterion _criterion) {
        XYSeriesCollection result = new XYSeriesCollection();
        // create domain, min, max is taken from criterion.
        int countSamplePoints = 501;
        double[] samplePoints = new double[countSamplePoints];
        double[] range = _criterion.getNormalizationMethod().getDomainRange(_criterion);
        samplePoints[0] = range[0];
        samplePoints[samplePoints.length - 1] = range[1];
        double step = (samplePoints[samplePoints.length - 1] - samplePoints[0]) / (samplePoints.length - 1);
        // interpolate values
        for (int index = 0; index < samplePoints.length; index++) {
            // Index 0 keeps range[0] because step times 0 adds nothing, and the last point is
            // recomputed as range[0] + 500 * step, which equals range[1] up to rounding.
            samplePoints[index] = samplePoints[0] + step * index;
        }
        // getPlot returns one y value per sample point, index for index, which the loop below
        // pairs up.
        double[] values = _criterion.getNormalizationMethod().getPlot(_criterion, samplePoints);

        XYSeries series = new XYSeries(_criterion.getLabel(getTranslator().getLanguage()));
        for (int index = 0; index < samplePoints.length; index++) {
            series.add(samplePoints[index], values[index]);
        }
        result.addSeries(series);
        
        // Cleared so values of the previously shown criterion do not linger as labels.
        labels.clear();
        // add normalized alternative values
        for (Alternative alternative: getGoal().getAlternatives()) {
            series = new XYSeries(alternative.getIdentifier());
            double value = _criterion.getValue(alternative.getIdentifier());
            series.add(value, _criterion.getNormalizationMethod().doNormalize(_criterion, value));

            // Alternatives sharing a raw value share one key: A1 and A2 both at 5.0 leave 5.0
            // mapped to "A1,A2". Keys are exact doubles, so 5.0 and 5.000001 stay separate
            // entries.
            if (labels.containsKey(value)) {
                labels.put(value, labels.get(value) + "," + alternative.getIdentifier());
            } else {
                labels.put(value, alternative.getIdentifier());
            }

            result.addSeries(series);
        }

        return result;
    }

    /**
     * Series 0, keyed "Bases", holds the method's base points in the order getBases returns them;
     * each alternative then gets a one-point series keyed by its translated label at (value,
     * normalized value). PiecewieseLinearChartPanel treats series 0 as the editable base list and
     * the later series as the values to recompute.
     */
    private XYSeriesCollection createPiecewiseLinearDataset(Criterion _criterion) {
        XYSeriesCollection result = new XYSeriesCollection();
        PiecewiseLinear piecewiseLinear = (PiecewiseLinear) _criterion.getNormalizationMethod();

        // add bases
        XYSeries bases = new XYSeries("Bases");
        for (Point2D base : piecewiseLinear.getBases()) {
            bases.add(base.getX(), base.getY());
        }
        result.addSeries(bases);

        // add alternatives
        for (Alternative alternative: getGoal().getAlternatives()) {
            XYSeries values = new XYSeries(alternative.getLabel(getTranslator().getLanguage()));
            values.add(_criterion.getValue(alternative.getIdentifier()),
                    piecewiseLinear.doNormalize(_criterion, _criterion.getValue(alternative.getIdentifier())));
            result.addSeries(values);
        }

        return result;
    }

    /**
     * Builds a single "Sample" series of 501 points across the domain range of the selected
     * criterion's method, each y computed by doNormalize. x advances by adding the step each time,
     * so range [0, 50] gives a step of 0.1 and x values 0, 0.1, ... ending near 50 after 500
     * accumulated additions.
     */
    private DefaultXYDataset createSamplePointsDataSet() {
        Criterion criterion = getGoal().getCriterion((String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex()));
        double[][] data = new double[2][501];
        double[] range = criterion.getNormalizationMethod().getDomainRange(criterion);
        double step = (range[1] - range[0]) / 500;

        double value = range[0];
        for (int index = 0; index < 501; index++) {
            data[0][index] = value;
            data[1][index] = criterion.getNormalizationMethod().doNormalize(criterion, value);
            value += step;
        }

        DefaultXYDataset result = new DefaultXYDataset();
        result.addSeries("Sample", data);
        return result;
    }

    /**
     * Builds the "Normalized" series: row 0 of the array holds each alternative's raw value and
     * row 1 its normalized value, in the goal's alternative order; a goal without alternatives
     * yields a series with no points.
     */
    private DefaultXYDataset createDefaultValueDataSet() {
        Criterion criterion = getGoal().getCriterion((String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex()));
        double[][] data = new double[2][getGoal().getAlternatives().size()];

        // update the result matrix
        double value;
        int index = 0;
        for (Alternative alternative: getGoal().getAlternatives()) {
            value = criterion.getValue(alternative.getIdentifier());
            data[0][index] = value;
            data[1][index] = criterion.getNormalizationMethod().doNormalize(criterion, value);
            index++;
        }

        DefaultXYDataset result = new DefaultXYDataset();
        result.addSeries("Normalized", data);
        return result;
    }

    /**
     * Draws series 0 as a dashed black line without shapes or legend entry, and every alternative
     * series as a filled marker without line, filled with getColor for that alternative. The
     * built-in legend is switched off and replaced by one built from the alternatives and their
     * colours, so the curve never appears in it. In black-and-white mode markers cycle through the
     * standard shapes by series index; otherwise every marker is the same dot.
     */
    private JFreeChart createDefaultChart(XYDataset _dataset) {
        // Marker size follows the font size; a 12-point font gives a dot spanning -6 to 6 pixels
        // around the data point, the same size handed to the standard shapes.
        int dotDiameter = cbCriterion.getFont().getSize();
        Shape dot = new Ellipse2D.Float(-dotDiameter / 2, -dotDiameter / 2, dotDiameter, dotDiameter);
        Shape[] shapes = ResourceManager.createStandardShapes(dotDiameter);
        // create chart from dataset
        String xLabel = getTranslation("general_value") + this.getUnitSuffix();
        // The x axis title carries the unit suffix from getUnitSuffix, so the unit appears in
        // brackets after the translated title.
        String yLabel = getTranslation("general_normalizedValue");
        JFreeChart chart = ChartFactory.createXYLineChart(null, xLabel, yLabel, _dataset, PlotOrientation.VERTICAL,
                false, true, false);
        // chart parameters
        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.WHITE);

        // set up plot and chart
        plot.setRangeGridlinePaint(Color.DARK_GRAY);
        // The y axis stays at 0 to 1 regardless of the data, since setting a fixed range turns
        // auto range off.
        plot.getRangeAxis().setRange(0.0, 1.0);

        // TODO translations
        LegendItemSource source = new LegendItemSource() {
            @Override
            public LegendItemCollection getLegendItems() {
                LegendItemCollection items = new LegendItemCollection();
                for (Alternative alternative: getAlternatives()) {
                    items.add(new LegendItem(alternative.getLabel(getTranslator().getLanguage()), getColor(alternative.getIdentifier())));
                }
                return items;
            }

        };
        LegendTitle legend = new LegendTitle(source);
        legend.setPosition(RectangleEdge.BOTTOM);
        chart.addLegend(legend);

        // set up renderer
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();

        // The renderer comes from ChartFactory.createXYLineChart, which installs an
        // XYLineAndShapeRenderer, so the cast above holds; outlines are off and fills come from
        // the series fill paints.
        renderer.setDrawOutlines(false);
        renderer.setDrawSeriesLineAsPath(true);
        renderer.setUseFillPaint(true);
        renderer.setUseOutlinePaint(true);

        renderer.setDefaultPaint(Color.BLACK);
        renderer.setDefaultFillPaint(Color.BLACK);
        renderer.setDefaultOutlinePaint(Color.BLACK);

        // Auto population is off so the series paints and strokes set below, with the black
        // defaults, are used instead of JFreeChart's generated palette.
        renderer.setAutoPopulateSeriesPaint(false);
        renderer.setAutoPopulateSeriesStroke(false);

        // criterion curve
        int seriesIndex = 0;

        renderer.setSeriesLinesVisible(seriesIndex, true);
        renderer.setSeriesShapesVisible(seriesIndex, false);

        renderer.setSeriesPaint(seriesIndex, Color.BLACK);

        renderer.setSeriesVisibleInLegend(seriesIndex, false);
        renderer.setSeriesItemLabelsVisible(seriesIndex, false);

        renderer.setSeriesStroke(seriesIndex, STROKE);
        // alternative series
        for (Alternative alternative: getGoal().getAlternatives()) {
            // Series numbering follows createDefaultDataset: the first alternative of the goal
            // sits at series 1, right after the curve at 0.
            seriesIndex++;
            renderer.setSeriesLinesVisible(seriesIndex, false);
            renderer.setSeriesShapesVisible(seriesIndex, true);

            // The colour mode is read on every chart build, so switching it takes effect at the
            // next updateFrame.
            if (((MCDA_GUI) getUUIF()).getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
                // The index wraps around the shape array, so with more alternatives than standard
                // shapes the shapes repeat.
                renderer.setSeriesShape(seriesIndex, shapes[seriesIndex % shapes.length]);
            } else {
                renderer.setSeriesShape(seriesIndex, dot);
            }

            renderer.setSeriesShapesFilled(seriesIndex, true);
            renderer.setSeriesFillPaint(seriesIndex, getColor(alternative.getIdentifier()));

            renderer.setSeriesVisibleInLegend(seriesIndex, true);
            renderer.setSeriesItemLabelsVisible(seriesIndex, false);
            // Both generators are attached, but item labels stay hidden; the tooltip shows the raw
            // x value.
            renderer.setSeriesItemLabelGenerator(seriesIndex, new AlternativeXYItemLabelGenerator());
            renderer.setSeriesToolTipGenerator(seriesIndex, new AlternativeXYToolTipGenerator());
        }

        return chart;
    }

    /**
     * Chart for piecewise-linear methods: series 0 shows the base points as dark grey squares
     * joined by the dashed line and is listed in the legend, alternatives are filled markers
     * without lines. Unlike the default chart it keeps JFreeChart's own legend.
     */
    private JFreeChart createPiecewiseLinearChart(XYDataset _dataset) {
        // create chart from dataset
        String xLabel = getTranslation("general_value") + this.getUnitSuffix();
        String yLabel = getTranslation("general_normalizedValue");
        JFreeChart chart = ChartFactory.createXYLineChart(null, xLabel, yLabel, _dataset, PlotOrientation.VERTICAL,
                true, true, false);

        // chart parameters
        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(Color.WHITE);

        // set up plot and chart
        plot.setRangeGridlinePaint(Color.DARK_GRAY);
        // The bounds set next override this range: the y axis spans -0.1 to 1.1 with auto range
        // off, so bases at 0 or 1 are drawn inside the plot rather than on its edge.
        plot.getRangeAxis().setRange(0.0, 1.0);
        plot.getRangeAxis().setLowerBound(-0.1);
        plot.getRangeAxis().setUpperBound(1.1);
        plot.getRangeAxis().setAutoRange(false);

        // set up shapes
        int fontSize = cbCriterion.getFont().getSize();
        // Dots are at least 10 pixels and base squares at least 6: a 12-point font gives 12 and 8,
        // an 8-point font 10 and 6.
        int dotDiameter = Math.max(fontSize, 10);
        Shape dot = new Ellipse2D.Float(-dotDiameter / 2, -dotDiameter / 2, dotDiameter, dotDiameter);

        int baseDiameter = Math.max(fontSize - 4, 6);
        Shape base = new Rectangle2D.Float(-baseDiameter / 2, -baseDiameter / 2, baseDiameter, baseDiameter);

        // set up values renderer
        XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer) plot.getRenderer();
        renderer.setDrawOutlines(false);
        renderer.setDrawSeriesLineAsPath(true);
        renderer.setUseFillPaint(true);
        renderer.setUseOutlinePaint(true);

        renderer.setDefaultPaint(Color.BLACK);
        renderer.setDefaultFillPaint(Color.BLACK);
        renderer.setDefaultOutlinePaint(Color.BLACK);

        renderer.setAutoPopulateSeriesPaint(false);
        renderer.setAutoPopulateSeriesStroke(false);
        // Shape auto population is on only in black-and-white mode, where alternatives keep
        // JFreeChart's varying shapes; in colour mode each alternative gets the dot set in the
        // loop below.
        renderer.setAutoPopulateSeriesShape(
                ((MCDA_GUI) getUUIF()).getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE));

        // criterion base points
        int seriesIndex = 0;
        renderer.setSeriesLinesVisible(seriesIndex, true);
        renderer.setSeriesShapesVisible(seriesIndex, true);
        renderer.setSeriesShapesFilled(seriesIndex, true);

        renderer.setSeriesPaint(seriesIndex, Color.DARK_GRAY);
        renderer.setSeriesFillPaint(seriesIndex, Color.DARK_GRAY);
        renderer.setSeriesOutlinePaint(seriesIndex, Color.DARK_GRAY);
        renderer.setSeriesShape(seriesIndex, base);

        renderer.setSeriesVisibleInLegend(seriesIndex, true);

        renderer.setSeriesStroke(seriesIndex, STROKE);

        // alternative series
        for (Alternative alternative: getGoal().getAlternatives()) {
            seriesIndex++;
            renderer.setSeriesLinesVisible(seriesIndex, false);
            renderer.setSeriesShapesVisible(seriesIndex, true);
            renderer.setSeriesShapesFilled(seriesIndex, true);
            renderer.setSeriesFillPaint(seriesIndex, getColor(alternative.getIdentifier()));

            if (!((MCDA_GUI) getUUIF()).getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
                renderer.setSeriesShape(seriesIndex, dot);
            }

            renderer.setSeriesVisibleInLegend(seriesIndex, true);
            renderer.setSeriesItemLabelsVisible(seriesIndex, false);
            renderer.setSeriesItemLabelGenerator(seriesIndex, new AlternativeXYItemLabelGenerator());
            renderer.setSeriesToolTipGenerator(seriesIndex, new AlternativeXYToolTipGenerator());
        }

        plot.setRenderer(renderer);

        return chart;
    }

    /**
     * Builds a chart straight on an XYPlot with two datasets: index 0 the sampled curve from
     * createSamplePointsDataSet and index 1 the alternatives' normalized values from
     * createDefaultValueDataSet, each with its own StandardXYItemRenderer, fixed English axis
     * titles and a fully transparent plot background.
     */
    private JFreeChart createDefaultChart() {
        XYPlot plot = new XYPlot();

        // sample points series
        StandardXYItemRenderer lineRenderer = new StandardXYItemRenderer();
        plot.setDataset(0, createSamplePointsDataSet());
        plot.setRenderer(0, lineRenderer);

        // normalized values
        StandardXYItemRenderer barRenderer = new StandardXYItemRenderer();
        plot.setDataset(1, createDefaultValueDataSet());
        plot.setRenderer(1, barRenderer);

        // axis
        plot.setDomainAxis(new NumberAxis("Value"));
        plot.setRangeAxis(new NumberAxis("Normalized"));

        // transparency
        plot.setBackgroundAlpha(0f);

        JFreeChart chart = new JFreeChart(plot);

        return chart;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // listeners

    private void cbCriterionActionPerformed(final ActionEvent _event) {
        // A criterion change counts as structural, so updateFrame rebuilds title, chart and
        // parameter panel for the newly selected criterion.
        updateFrame(ChangeType.STRUCTURE);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // methods

    @Override
    public void discardOptionsChanges() {
        // reset components
        cbDescriptonTitle.setSelected(cbDescriptonTitleBuffer);
    }

    /**
     * Takes the check box state as the new buffer and persists it under the preference key;
     * discardOptionsChanges only resets the check box to this buffer.
     */
    @Override
    public void commitOptionsChanges() {
        // update data
        cbDescriptonTitleBuffer = cbDescriptonTitle.isSelected();
        storePreference(PREFERENCES_KEY_DESCRIPTION_TITLE, cbDescriptonTitleBuffer);
    }

    /**
     * Retitles the frame and rebuilds the chart for the selected criterion whatever change types
     * _changed lists. The description is appended only if the option is on and the criterion has a
     * description in the current language, shortened through StringTools.truncate with limit 47
     * and "..." as the ellipsis.
     */
    public void updateFrame(Set<String> _changed) {
        Criterion criterion = this.getGoal().getCriterion((String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex()));
        // update title
        if (cbDescriptonTitle.isSelected() && criterion.hasDescription(getTranslator().getLanguage())) {
            setTitle(getTemplateTitle() + " - "
                    + StringTools.truncate(criterion.getDescription(getTranslator().getLanguage()), 47, "..."));
        } else {
            setTitle(getTemplateTitle());
        }
        // The criterion combo box is repainted afterwards so its renderer picks up current labels
        // and colours.
        initChart();
        cbCriterion.repaint();
    }

    /**
     * Re-applies translated texts: selector label, axis titles with the unit suffix, criterion
     * tooltip, option text and normalizer labels, then runs updateFrame, which rebuilds the chart
     * and so sets the axis titles again.
     */
    @Override
    public void updateLanguageLocally() {
        lCriterionUsesNormalizer.setText(getTranslator().getTranslation("normalization_select"));

        // update chart panel
        chartPanel.getChart().getXYPlot().getDomainAxis().setLabel(getTranslation("general_value") + this.getUnitSuffix());
        chartPanel.getChart().getXYPlot().getRangeAxis().setLabel(getTranslation("general_normalizedValue"));

        // update tooltip
        cbCriterion.setToolTipText(getGoal()
                .getCriterion((String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex())).getDescription(getTranslator().getLanguage()));

        cbDescriptonTitle.setText(getTranslator().getTranslation("general_use_description_in_title"));

        // update normalizer model
        updateNormalizerModel();

        updateFrame(ChangeType.SYSTEM);
    }

    /**
     * Replaces the normalizer combo box model with freshly translated labels while keeping the
     * selected index and firing no listener. On the first call nothing is selected yet, so the
     * index is taken from the selected criterion's current normalizer instead.
     */
    private void updateNormalizerModel() {
        // buffer
        int bufferedIndex = cbNormalizer.getSelectedIndex();
        // -1 means no selection, which is the case only before the first model has been set.
        if (bufferedIndex == -1) {
            String identifier = (String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
            NormalizerWrapper wrapper = NormalizerWrapper
                    .getWrapper(getGoal().getCriterion(identifier).getNormalizationMethod());
            bufferedIndex = wrapper.ordinal();
        }

        // setSelectedIndex fires an action event, which would make NormalizerListener treat the
        // rebuild as a user choice, so the listeners are held aside until the model is in place.
        ActionListener[] bufferedListeners = cbNormalizer.getActionListeners();
        for (ActionListener tmpActionListener : bufferedListeners) {
            cbNormalizer.removeActionListener(tmpActionListener);
        }

        String[] normalizationLabels = new String[NormalizerWrapper.values().length];
        for (int index = 0; index < normalizationLabels.length; index++) {
            String key = NORMALIZATION_TYPE_PREFIX + NormalizerWrapper.values()[index].name().toLowerCase();
            if (hasTranslation(key)) {
                normalizationLabels[index] = getTranslation(key);
            } else {
                // Missing translations fall back to the raw constant name, e.g. PEAK_LINEAR, not
                // to toString.
                normalizationLabels[index] = NormalizerWrapper.values()[index].name();
            }
        }
        cbNormalizer.setModel(new DefaultComboBoxModel<String>(normalizationLabels));

        // restore buffered edit status for comboboxes
        cbNormalizer.setSelectedIndex(bufferedIndex);

        // The tooltip follows the restored selection, with the same "_tt" key and description
        // fallback as in initChart.
        String key = NORMALIZATION_TYPE_PREFIX + NormalizerWrapper.values()[cbNormalizer.getSelectedIndex()].name().toLowerCase() + "_tt";
        String tooltip;
        if (hasTranslation(key)) {
            tooltip = getTranslation(key);
        } else {
            tooltip = NormalizerWrapper.values()[cbNormalizer.getSelectedIndex()].getDescription();
        }
        cbNormalizer.setToolTipText(tooltip);

        for (ActionListener tmpActionListener : bufferedListeners) {
            cbNormalizer.addActionListener(tmpActionListener);
        }
    }

    /**
     * Clears pParameter and adds one editor per parameter of the method: domain minimum for the
     * LINEAR, QUADRATIC and EXPONENTIAL min-max methods and PIECEWISE_LINEAR; domain maximum for
     * those and the three SEMI variants; the discrete flag for the linear family and RANK; value
     * gain for the quadratic family and AUTO_SOFTMAX; speed for SOFTMAX and SIGMOID; turn for
     * SIGMOID; peak for PEAK_LINEAR; curvature for the exponential family. Each cast assumes
     * _normalizer implements the matching parameter type, which holds while _wrapper is derived
     * from _normalizer as initChart does.
     */
    private void updateParameterPanel(NormalizerWrapper _wrapper, AbstractNormalization _normalizer) {
        pParameter.removeAll();

        // domain bounds
        switch (_wrapper) {
        case LINEAR_MIN_MAX:
        case QUADRATIC_MIN_MAX:
        case EXPONENTIAL_MIN_MAX:
        case PIECEWISE_LINEAR:
            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_min_value"));

            JTextField input = new JTextField();
            // The field commits on focus loss through DomainBoundsListener; true marks it as the
            // minimum field.
            input.setText(Double.toString(((DomainBounds) _normalizer).getDomainMinimum()));
            input.addFocusListener(new DomainBoundsListener(input, true));

            // Enter moves focus on, which triggers focusLost and so commits the typed value the
            // same way as tabbing away.
            input.addActionListener(new ActionListener() {
                // focus the source of data change (model)
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            // A JTextField without a column count sizes itself to its text, so the panel is laid
            // out again on every caret change to let the field grow or shrink.
            input.addCaretListener(new CaretListener() {
                // update parameter panel size
                public void caretUpdate(CaretEvent e) {
                    pParameter.revalidate();
                }
            });

            label.setLabelFor(input);

            // Grid columns: 0 and 1 hold the first label and field, 2 a 25-pixel spacer, 3 and 4
            // the second label and field or the harmonize option.
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // domain bounds
        switch (_wrapper) {
        case LINEAR_MIN_MAX:
        case QUADRATIC_MIN_MAX:
        case EXPONENTIAL_MIN_MAX:
        case PIECEWISE_LINEAR:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_max_value"));

            JTextField input = new JTextField();
            input.setText(Double.toString(((DomainBounds) _normalizer).getDomainMaximum()));
            // false marks this as the maximum field, so DomainBoundsListener changes only the
            // upper end of the domain.
            input.addFocusListener(new DomainBoundsListener(input, false));

            input.addActionListener(new ActionListener() {
                // focus the source of data change (model)
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            input.addCaretListener(new CaretListener() {
                // update parameter panel size
                public void caretUpdate(CaretEvent e) {
                    pParameter.revalidate();
                }
            });

            label.setLabelFor(input);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 2;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(Box.createHorizontalStrut(25), gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 3;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 4;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        // SEMI variants have only a maximum, so it takes columns 0 and 1 instead of 3 and 4.
        case SEMI_LINEAR_MIN_MAX:
        case SEMI_QUADRATIC_MIN_MAX:
        case SEMI_EXPONENTIAL_MIN_MAX:
            panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_max_value"));

            input = new JTextField();
            input.setText(Double.toString(((DomainBounds) _normalizer).getDomainMaximum()));
            input.addFocusListener(new DomainBoundsListener(input, false));

            input.addActionListener(new ActionListener() {
                // focus the source of data change (model)
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            input.addCaretListener(new CaretListener() {
                // update parameter panel size
                public void caretUpdate(CaretEvent e) {
                    pParameter.revalidate();
                }
            });

            label.setLabelFor(input);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // discrete
        switch (_wrapper) {
        case LINEAR_MIN_MAX:
        case SEMI_LINEAR_MIN_MAX:
        case AUTO_LINEAR_MIN_MAX:
        case RANK:
            // Label and check box are wrapped in one FlowLayout panel spanning columns 0 and 1.
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_discrete"));

            JCheckBox checkBox = new JCheckBox();
            checkBox.setSelected(((Discrete) _normalizer).isDiscrete());
            // The flag commits immediately on each click rather than on focus loss.
            checkBox.addActionListener(new DiscreteListener(checkBox));

            label.setLabelFor(checkBox);

            panel.add(label);
            panel.add(checkBox);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0;
            gbc.gridwidth = 2;
            pParameter.add(panel, gbc);
            break;
        default:
            break;
        }

        // value gain
        switch (_wrapper) {
        case QUADRATIC_MIN_MAX:
        case SEMI_QUADRATIC_MIN_MAX:
        case AUTO_QUADRATIC_MIN_MAX:
        case AUTO_SOFTMAX:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_value_gain"));

            JComboBox comboBox = new JComboBox();
            // Items are ValueGainWrapper constants, so the box shows their toString text and
            // GainListener can cast the selection back.
            comboBox.setModel(new DefaultComboBoxModel(ValueGainWrapper.values()));
            // Preselected before the listener is attached, so building the panel does not register
            // a gain change.
            comboBox.setSelectedItem(ValueGainWrapper.getWrapper(((Gain) _normalizer).getGain()));
            comboBox.addActionListener(new GainListener(comboBox));

            label.setLabelFor(comboBox);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            gbc.gridwidth = 4;
            pParameter.add(comboBox, gbc);
            break;
        default:
            break;
        }

        // speed
        switch (_wrapper) {
        case SOFTMAX:
        case SIGMOID:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_speed"));

            JTextField input = new JTextField();
            // Speed is shown with Double.toString and committed by SpeedListener on focus loss;
            // Enter moves focus on to trigger it.
            input.setText(Double.toString(((Speed) _normalizer).getSpeed()));
            input.addFocusListener(new SpeedListener(input));

            input.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            label.setLabelFor(input);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // turn
        switch (_wrapper) {
        case SIGMOID:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_turn"));

            JTextField input = new JTextField();
            // Turn is shown with Double.toString and committed by TurnListener on focus loss.
            input.setText(Double.toString(((Turn) _normalizer).getTurn()));
            input.addFocusListener(new TurnListener(input));

            input.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            label.setLabelFor(input);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // peak
        switch (_wrapper) {
        case PEAK_LINEAR:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_peak_value"));

            JTextField input = new JTextField();
            // The peak field follows the same focus-loss commit as the other numeric fields,
            // through PeakListener.
            input.setText(Double.toString(((PeakLinear) _normalizer).getPeak()));
            input.addFocusListener(new PeakListener(input));

            input.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            label.setLabelFor(input);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // curvature
        switch (_wrapper) {
        case EXPONENTIAL_MIN_MAX:
        case SEMI_EXPONENTIAL_MIN_MAX:
        case AUTO_EXPONENTIAL_MIN_MAX:
            JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel.setOpaque(false);

            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_curvature_value"));

            JTextField input = new JTextField();
            // Curvature is committed by CurvatureListener, which also rejects infinite values.
            input.setText(Double.toString(((Curvature) _normalizer).getCurvature()));
            input.addFocusListener(new CurvatureListener(input));

            input.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });

            label.setLabelFor(input);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 0;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(input, gbc);
            break;
        default:
            break;
        }

        // harmonize
        updateParameterHarmonize(_normalizer);

        // revalidate and repaint follow the harmonize row, the last one added, because components
        // were removed and added while the panel may already be showing.
        pParameter.revalidate();
        pParameter.repaint();
    }

    /**
     * Adds the harmonize check box with label and tooltip only for methods in HARMONIZE_SET,
     * placed in columns 2 to 4. The check box starts at the normalizer's isHarmonise value and
     * commits each click through HarmonizeListener.
     */
    private void updateParameterHarmonize(AbstractNormalization _normalizer) {
        if (HARMONIZE_SET.contains(NormalizerWrapper.getWrapper(_normalizer))) {
            JLabel label = new JLabel();
            label.setText(getTranslator().getTranslation("normalization_harmonize"));
            label.setToolTipText(getTranslator().getTranslation("normalization_harmonize_tt"));

            JCheckBox checkBox = new JCheckBox();
            checkBox.setToolTipText(getTranslator().getTranslation("normalization_harmonize_tt"));
            checkBox.setSelected(_normalizer.isHarmonise());
            checkBox.addActionListener(new HarmonizeListener(checkBox));

            label.setLabelFor(checkBox);

            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.gridx = 2;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(Box.createHorizontalStrut(25), gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridx = 3;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(label, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 4;
            gbc.ipadx = 5;
            gbc.ipady = 3;
            pParameter.add(checkBox, gbc);
        }
    }
    // ////////////////////////////////////////////////////////////////////////////////////////
    // setters

    public void setCriterion(String _identifier) {
        // Selecting the identifier fires the criterion combo box listener, which rebuilds the
        // frame for it. An identifier not in the model only shows a data-changed warning and keeps
        // the current selection. The model is always the DefaultComboBoxModel set in
        // initComponent, so the cast holds and getIndexOf returns -1 for an unknown identifier.
        if (((DefaultComboBoxModel) cbCriterion.getModel()).getIndexOf((Object) _identifier) != -1) {
            cbCriterion.setSelectedItem(_identifier);
        } else {
            JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"),
                    getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // getters

    private String getUnitSuffix() {
        // Unit suffix for the x axis title: a unit "kg" gives " [kg]", and a unit that is empty or
        // only whitespace gives no suffix at all.
        String identifier = (String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
        Criterion criterion = getGoal().getCriterion(identifier);
        String suffix;

        if (criterion.getUnit().isBlank()) {
            suffix = "";
        } else {
            suffix = " [" + criterion.getUnit() + "]";
        }

        return suffix;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////
    // private classes

    private class IconListCellRenderer extends DefaultListCellRenderer {
        /**
         * Each item is a criterion identifier; the cell shows the criterion's translated label in
         * place of it, plus a square ColorIcon in the criterion's colour, as wide and high as the
         * font size, e.g. 12 by 12 pixels for a 12-point font.
         */
        @Override
        public Component getListCellRendererComponent(JList<?> _list, Object _value, int _index, boolean _isSelected,
                boolean _cellHasFocus) {

            JLabel renderer = (JLabel) super.getListCellRendererComponent(_list,
                    getCriterion((String) _value).getLabel(getTranslator().getLanguage()), _index, _isSelected,
                    _cellHasFocus);

            // set colored request
            renderer.setIcon(new ColorIcon(renderer.getFont().getSize(), renderer.getFont().getSize(),
                    getColor((String) _value), Color.BLACK));
            return renderer;
        }
    }

    /**
     * Commits the harmonize check box: clones the selected criterion's normalizer and, only if the
     * flag differs, sets it on the clone and passes criterion and clone to
     * changeNormalizationWithUndoRedo, so a click that leaves the flag unchanged records nothing.
     */
    private class HarmonizeListener implements ActionListener {
        private JCheckBox cbHarmonize;

        public HarmonizeListener(JCheckBox _checkBox) {
            cbHarmonize = _checkBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            if (cbHarmonize.isSelected() != newNormalize.isHarmonise()) {
                newNormalize.setHarmonise(cbHarmonize.isSelected());

                ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
            }
        }
    }
    /**
     * Same compare-then-commit flow as HarmonizeListener for the discrete flag;
     * updateParameterPanel attaches it only for methods whose normalizer it also casts to
     * Discrete.
     */
    private class DiscreteListener implements ActionListener {
        private JCheckBox cbDiscrete;

        public DiscreteListener(JCheckBox _checkBox) {
            cbDiscrete = _checkBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The criterion is looked up from the selected identifier at click time, not when the
            // listener was created.
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            if (cbDiscrete.isSelected() != ((Discrete) newNormalize).isDiscrete()) {
                ((Discrete) newNormalize).setDiscrete(cbDiscrete.isSelected());

                ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
            }
        }
    }

    /**
     * Same compare-then-commit flow for the value gain; the selected wrapper is converted to
     * Gain.Type by ordinal before the comparison.
     */
    private class GainListener implements ActionListener {
        private JComboBox cbValueGain;

        public GainListener(JComboBox _comboBox) {
            cbValueGain = _comboBox;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Gain.Type type = ((ValueGainWrapper) cbValueGain.getSelectedItem()).getValueGain();
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            if (type != ((Gain) newNormalize).getGain()) {
                ((Gain) newNormalize).setGain(type);

                ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
            }
        }
    }

    /**
     * Commits the turn field when it loses focus. Unparsable text is logged and the field reset to
     * the clone's turn, and an unchanged value does nothing. Otherwise setTurn decides: false puts
     * the current turn back into the field, true resets the chart's zoom and hands the clone to
     * changeNormalizationWithUndoRedo.
     */
    private class TurnListener implements FocusListener {
        private JTextField input;

        public TurnListener(JTextField _textField) {
            input = _textField;
        }

        @Override
        public void focusGained(FocusEvent _event) {
        }

        @Override
        public void focusLost(FocusEvent _event) {
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();
            try {
                double value = Double.parseDouble(input.getText());

                if (value != ((Turn) newNormalize).getTurn()) {
                    // set turn
                    if (!((Turn) newNormalize).setTurn(value)) {
                        input.setText(Double.toString(((Turn) newNormalize).getTurn()));
                    } else {
                        chartPanel.restoreAutoBounds();
                        ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
                    }
                }
            } catch (Exception e) {
                LOG.info("Invalid value for turn, reverting value");
                input.setText(Double.toString(((Turn) newNormalize).getTurn()));
            }
        }
    }

    /**
     * Same flow as TurnListener for the speed: unparsable input such as "1,5" is logged and
     * reverted, and a value refused by setSpeed puts the current speed back into the field.
     */
    private class SpeedListener implements FocusListener {
        private JTextField input;

        public SpeedListener(JTextField _textField) {
            input = _textField;
        }

        @Override
        public void focusGained(FocusEvent _event) {
        }

        @Override
        public void focusLost(FocusEvent _event) {
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();
            try {
                double value = Double.parseDouble(input.getText());

                if (value != ((Speed) newNormalize).getSpeed()) {
                    // set speed
                    if (((Speed) newNormalize).setSpeed(value)) {
                        chartPanel.restoreAutoBounds();
                        ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
                    } else {
                        input.setText(Double.toString(((Speed) newNormalize).getSpeed()));
                    }
                }
            } catch (Exception e) {
                LOG.info("Invalid value for speed, reverting value");
                input.setText(Double.toString(((Speed) newNormalize).getSpeed()));
            }
        }
    }

    /**
     * Commits the peak field on focus loss; every parsed value that differs from the current peak
     * is set on the clone and committed, while unparsable text is logged and reverted.
     */
    private class PeakListener implements FocusListener {
        private JTextField input;

        public PeakListener(JTextField _textField) {
            input = _textField;
        }

        @Override
        public void focusGained(FocusEvent _event) {
        }

        @Override
        public void focusLost(FocusEvent _event) {
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            try {
                double value = Double.parseDouble(input.getText());

                if (value != ((PeakLinear) newNormalize).getPeak()) {
                    // set peak
                    ((PeakLinear) newNormalize).setPeak(value);

                    ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
                }
            } catch (Exception e) {
                LOG.info("Invalid value for peak, reverting value");
                input.setText(Double.toString(((PeakLinear) newNormalize).getPeak()));
            }
        }
    }

    /**
     * Commits the curvature field on focus loss. Infinite values are sent down the same revert
     * path as unparsable text by throwing: "1e400" parses to Infinity and is reverted to the
     * current curvature. Any other differing value is set on the clone and committed.
     */
    private class CurvatureListener implements FocusListener {
        private JTextField input;

        public CurvatureListener(JTextField _textField) {
            input = _textField;
        }

        public void focusGained(FocusEvent _event) {
        }

        public void focusLost(FocusEvent _event) {
            Criterion criterion = getCriterion((String) cbCriterion.getSelectedItem());
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            try {
                double value = Double.parseDouble(input.getText());

                if (value == Double.NEGATIVE_INFINITY || value == Double.POSITIVE_INFINITY) {
                    throw new Exception("Curvature must be finite");
                }

                if (value != ((Curvature) newNormalize).getCurvature()) {
                    // set curvature
                    ((Curvature) newNormalize).setCurvature(value);

                    ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
                }
            } catch (Exception e) {
                LOG.info("Invalid value for curvature, reverting value");
                input.setText(Double.toString(((Curvature) newNormalize).getCurvature()));
            }
        }
    }

    /**
     * Commits one end of the domain, the minimum when lowerBound is true, else the maximum,
     * keeping the other end. A minimum above criterion.getMinimum() or a maximum below
     * criterion.getMaximum() is refused with a clip warning: with 3 and 9 there, a minimum of 5 is
     * refused and 0 goes to setDomainBounds(0, current maximum). A false result from
     * setDomainBounds shows an invalid warning. Refused or unparsable input puts the clone's
     * current bound back into the field; accepted input resets zoom and is committed.
     */
    private class DomainBoundsListener implements FocusListener {
        private JTextField input;
        private boolean lowerBound;

        public DomainBoundsListener(JTextField _textField, boolean _lowerBound) {
            input = _textField;
            lowerBound = _lowerBound;
        }

        public void focusGained(FocusEvent _event) {
        }

        public void focusLost(FocusEvent _event) {
            String identifier = (String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
            Criterion criterion = getCriterion(identifier);
            AbstractNormalization newNormalize = criterion.getNormalizationMethod().clone();

            try {
                double value = Double.parseDouble(input.getText());

                // An unchanged value returns at once, so moving focus through the field without
                // editing shows no dialog and records no change.
                if (lowerBound && value == ((DomainBounds) newNormalize).getDomainMinimum()
                        || !lowerBound && value == ((DomainBounds) newNormalize).getDomainMaximum()) {
                    return;
                }

                boolean valid;
                if (lowerBound) {
                    if (value <= criterion.getMinimum()) {
                        // set minimum
                        valid = ((DomainBounds) newNormalize).setDomainBounds(value,
                                ((DomainBounds) newNormalize).getDomainMaximum());

                        if (!valid) {
                            JOptionPane.showMessageDialog(getInstance(),
                                    getTranslator().getTranslation("warning_minimum_invalid"));
                        }
                    } else {
                        JOptionPane.showMessageDialog(getInstance(),
                                getTranslator().getTranslation("warning_minimum_clip"));
                        valid = false;
                    }
                } else {
                    if (value >= criterion.getMaximum()) {
                        // set maximum
                        valid = ((DomainBounds) newNormalize).setDomainBounds(((DomainBounds) newNormalize).getDomainMinimum(),
                                value);

                        if (!valid) {
                            JOptionPane.showMessageDialog(getInstance(),
                                    getTranslator().getTranslation("warning_maximum_invalid"));
                        }
                    } else {
                        JOptionPane.showMessageDialog(getInstance(),
                                getTranslator().getTranslation("warning_maximum_clip"));
                        valid = false;
                    }
                }

                if (!valid) {
                    if (lowerBound) {
                        input.setText(Double.toString(((DomainBounds) newNormalize).getDomainMinimum()));
                    } else {
                        input.setText(Double.toString(((DomainBounds) newNormalize).getDomainMaximum()));
                    }
                } else {
                    chartPanel.restoreAutoBounds();
                    ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalize);
                }
            } catch (Exception e) {
                LOG.info("Invalid values for domain, reverting values");
                if (lowerBound) {
                    input.setText(Double.toString(((DomainBounds) newNormalize).getDomainMinimum()));
                } else {
                    input.setText(Double.toString(((DomainBounds) newNormalize).getDomainMaximum()));
                }
            }
        }
    }

    /**
     * Turns a method choice in the combo box into a new normalizer for the selected criterion. It
     * returns early when the chosen class equals the current one; otherwise it builds the new
     * normalizer with defaults taken from the criterion's minimum and maximum, updates the
     * tooltip, and queues the actual change with EventQueue.invokeLater.
     */
    private class NormalizerListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            NormalizerWrapper wrapper = NormalizerWrapper.values()[cbNormalizer.getSelectedIndex()];
            String identifier = (String) cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
            Criterion criterion = getCriterion(identifier);
            // The class check below uses exact equality, not instanceof, so any constant whose
            // class differs from the current normalizer's counts as a change, and picking the
            // already active method returns without building anything.
            AbstractNormalization oldNormalizer = criterion.getNormalizationMethod().clone();

            // nothing to do if the normalizer type is unchanged
            if (wrapper.getNormalizerClass().equals(oldNormalizer.getClass())) {
                return;
            }

            NormalizerWrapper oldWrapper = NormalizerWrapper.getWrapper(oldNormalizer);

            // update minimum and maximum
            switch (wrapper) {
            case LINEAR_MIN_MAX:
            case SEMI_LINEAR_MIN_MAX:
                // The SEMI variant is configured through the same Linear cast, so its class has to
                // be a Linear; both start with the criterion's minimum and maximum as domain
                // bounds.
                Linear linear = (Linear) wrapper.getNormalizer().clone();
                linear.setDomainBounds(criterion.getMinimum(), criterion.getMaximum());
                newNormalizeGlobal = linear;
                break;
            case QUADRATIC_MIN_MAX:
            case SEMI_QUADRATIC_MIN_MAX:
                Quadratic quadratic = (Quadratic) wrapper.getNormalizer().clone();
                quadratic.setDomainBounds(criterion.getMinimum(), criterion.getMaximum());
                newNormalizeGlobal = quadratic;
                break;
            case EXPONENTIAL_MIN_MAX:
            case SEMI_EXPONENTIAL_MIN_MAX:
                Exponential exponential = (Exponential) wrapper.getNormalizer().clone();
                exponential.setDomainBounds(criterion.getMinimum(), criterion.getMaximum());
                newNormalizeGlobal = exponential;
                break;
            // The peak starts at half the span: minimum 10 and maximum 30 give a peak of 10.
            case PEAK_LINEAR:
                PeakLinear peak = (PeakLinear) wrapper.getNormalizer().clone();
                double difference = criterion.getMaximum() - criterion.getMinimum();
                peak.setPeak(difference / 2.0);
                newNormalizeGlobal = peak;
                break;
            case PIECEWISE_LINEAR:
                PiecewiseLinear piecewiseLinear = (PiecewiseLinear) wrapper.getNormalizer().clone();
                piecewiseLinear.setDomainBounds(criterion.getMinimum(), criterion.getMaximum());
                newNormalizeGlobal = piecewiseLinear;
                break;
            // With d = maximum - minimum, the domain is widened by d on both sides, the turn sits
            // at the midpoint and the speed is d / 10: minimum 10 and maximum 30 give d = 20,
            // domain [-10, 50], turn 20 and speed 2.
            case SIGMOID:
                Sigmoid sigmoid = (Sigmoid) wrapper.getNormalizer().clone();
                difference = criterion.getMaximum() - criterion.getMinimum();
                sigmoid.setDomainBounds(criterion.getMinimum() - difference, criterion.getMaximum() + difference);
                sigmoid.setTurn(criterion.getMinimum() + (difference / 2));
                sigmoid.setSpeed(difference / 10);
                newNormalizeGlobal = sigmoid;
                break;
            // Every other method, including TOPSIS and the AUTO variants, starts from a freshly
            // constructed instance with its own defaults.
            default:
                newNormalizeGlobal = wrapper.getNormalizer().clone();
                break;
            }

            String key = NORMALIZATION_TYPE_PREFIX + wrapper.name().toLowerCase() + "_tt";
            String tooltip;
            if (hasTranslation(key)) {
                tooltip = getTranslation(key);
            } else {
                tooltip = wrapper.getDescription();
            }
            cbNormalizer.setToolTipText(tooltip);

            // Three cases. Choosing TOPSIS asks whether all criteria should use it: yes gives
            // every criterion the new normalizer in one batch change and switches the aggregator
            // to Topsis, no changes only this criterion. Leaving TOPSIS asks whether to revert
            // all: yes gives this criterion the new normalizer, every other criterion a new
            // AdjustedSimpleLinear and the aggregator a WeightedSum, no changes only this
            // criterion. Any other switch changes only this criterion.
            Runnable runnable = new Runnable() {

                @Override
                public void run() {

                    // A LinkedHashMap keeps the goal's criterion order in the batch change.
                    LinkedHashMap<Criterion, AbstractNormalization> normalizelist =  new LinkedHashMap<Criterion, AbstractNormalization>();
                    if (wrapper.equals(NormalizerWrapper.TOPSIS)) {
                        // With a null parent the confirm dialog is not tied to this frame.
                        int answer = JOptionPane.showConfirmDialog(null,
                                getTranslator().getTranslation("normalization_dialog_setalltopsis"),
                                getTranslator().getTranslation("normalization_dialog_header"), JOptionPane.YES_NO_OPTION);
                        if (answer == JOptionPane.YES_OPTION) {
                            for (Criterion tmpCriterion: getGoal().getCriteria()) {
                                // The same normalizer instance is put in for every criterion, not
                                // one per criterion.
                                normalizelist.put(tmpCriterion, newNormalizeGlobal);
                            }

                            ((MCDA_GUI) getUUIF())
                                    .changeNormalizationAllWithUndoRedo(normalizelist);                            
                                    ((MCDA_GUI) getUUIF())
                                    .changeAggregatorWithUndoRedo(
                                            ((MCDA_GUI) getUUIF()).getGoal().getAggregator(),
                                            new edu.kit.mcda.core.aggregation.Topsis());
                                    
                                
                        } else {
                            ((MCDA_GUI) getUUIF())
                                    .changeNormalizationWithUndoRedo(criterion, newNormalizeGlobal);
                        }
                    } else  if (oldWrapper.equals(NormalizerWrapper.TOPSIS)) {
                        // Reached only when the previous method was TOPSIS and the new one is not.
                        int answer = JOptionPane.showConfirmDialog(null,
                                getTranslator().getTranslation("normalization_dialog_unsetalltopsis"),
                                getTranslator().getTranslation("normalization_dialog_headerback"),
                                JOptionPane.YES_NO_OPTION);
                        if (answer == JOptionPane.YES_OPTION) {
                            for (Criterion tmpCriterion: getGoal().getCriteria()) {
                                if (tmpCriterion.equals(criterion)) {                                                 
                                    normalizelist.put(tmpCriterion,newNormalizeGlobal);                                
                                    } else {
                                        // Other criteria get a fresh AdjustedSimpleLinear each,
                                        // the class of the default wrapper AUTO_LINEAR_MIN_MAX.
                                        normalizelist.put(tmpCriterion, new AdjustedSimpleLinear());
                                        }
                                }
                                ((MCDA_GUI) getUUIF())
                                        .changeNormalizationAllWithUndoRedo(normalizelist);
                                ((MCDA_GUI) getUUIF())
                                        .changeAggregatorWithUndoRedo(
                                                ((MCDA_GUI) getUUIF()).getGoal().getAggregator(),
                                                new WeightedSum());
                        } else {
                            ((MCDA_GUI) getUUIF())
                                    .changeNormalizationWithUndoRedo(criterion, newNormalizeGlobal);
                        }
                    } else {
                        ((MCDA_GUI) getUUIF()).changeNormalizationWithUndoRedo(criterion, newNormalizeGlobal);
                    }
                }
            };
            // The change runs after this listener returns, so the combo box finishes handling the
            // selection before the dialogs and undo/redo changes happen.
            EventQueue.invokeLater(runnable);
        }

    }

    /**
     * Looks up the item's raw x value in labels and yields null for a value with no entry; every
     * series given this generator has item labels switched off, so the text shows only if they are
     * turned on.
     */
    private class AlternativeXYItemLabelGenerator implements XYItemLabelGenerator {
        @Override
        public String generateLabel(XYDataset _xyd, int _series, int _item) {
            return labels.get(_xyd.getXValue(_series, _item));
        }
    }

    /**
     * The tooltip is just the item's raw x value as text, e.g. "12.5".
     */
    private class AlternativeXYToolTipGenerator implements XYToolTipGenerator {
        @Override
        public String generateToolTip(XYDataset _xyd, int _series, int _item) {
            return Double.toString(_xyd.getXValue(_series, _item));
        }
    }

    /**
     * Chart panel that edits the base points of a piecewise-linear normalizer with the mouse:
     * double-click on a base removes it, double-click elsewhere adds one, press and drag move one.
     * Edits change series 0 of the shared dataset and are then copied into the normalizer by
     * updateNormalization; the first and last base, those with lowest and highest x, keep their x
     * and cannot be removed.
     */
    private class PiecewieseLinearChartPanel extends ChartPanel {
        /**
         * Base being dragged: set on a press over a series-0 item and cleared on release; while it
         * is set, the panel's own zoom and drag handling is bypassed.
         */
        private XYDataItem dataItem;
        private PiecewiseLinear piecewiseLinear;

        public PiecewieseLinearChartPanel(JFreeChart _chart, PiecewiseLinear _piecewiseLinear) {
            super(_chart);
            piecewiseLinear = _piecewiseLinear;
            restoreAutoBounds();
        }

        public XYDataItem getDataItem() {
            return dataItem;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // Only double clicks edit. On a series-0 item the clicked base is removed unless it is
            // a bounding one, a double click on an alternative's marker does nothing, and a double
            // click anywhere else adds a base at the clicked position rounded to two decimals.
            if (e.getClickCount() == 2) {
                ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
                if (chartEntity instanceof XYItemEntity) {
                    if (((XYItemEntity) chartEntity).getSeriesIndex() == 0) {
                        dataItem = dataset.getSeries(0).getDataItem(((XYItemEntity) chartEntity).getItem());
                        if (!isBoundingItem(dataItem)) {
                            // XYSeries removes by x value, not by item index, which is why
                            // dataItem is fetched first.
                            dataset.getSeries(0).remove(dataItem.getX());

                            updateNormalization();
                            updateFrames(new String[] { ChangeType.VALUES.toString() });
                        }
                    }
                } else {
                    // The clicked pixel is converted to data coordinates through the axes, so the
                    // new base lands where the pointer is at the current zoom.
                    Point2D chartLocation = this.getChartLocation(e.getPoint(), true);
                    dataset.getSeries(0).add(chartLocation.getX(), chartLocation.getY());
                    updateNormalization();
                    updateFrames(new String[] { ChangeType.VALUES.toString() });
                }
            }
        }

        /**
         * Pressing on a base grabs it and turns zooming off, so the following drag moves the point
         * instead of drawing a zoom rectangle; any other press turns zooming back on and is passed
         * to ChartPanel.
         */
        @Override
        public void mousePressed(MouseEvent e) {
            ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
            if (chartEntity instanceof XYItemEntity) {
                if (((XYItemEntity) chartEntity).getSeriesIndex() == 0) {
                    chartPanel.setDomainZoomable(false);
                    chartPanel.setRangeZoomable(false);

                    dataItem = dataset.getSeries(0).getDataItem(((XYItemEntity) chartEntity).getItem());
                    updateLocation();
                } else {
                    chartPanel.setDomainZoomable(true);
                    chartPanel.setRangeZoomable(true);
                    super.mousePressed(e);
                }
            } else {
                chartPanel.setDomainZoomable(true);
                chartPanel.setRangeZoomable(true);
                super.mousePressed(e);
            }

        }

        /**
         * Ending a drag copies the bases into the normalizer once more, clears the grab and calls
         * updateFrames with the VALUES change type; a release with nothing grabbed goes to
         * ChartPanel, e.g. to finish a zoom.
         */
        @Override
        public void mouseReleased(MouseEvent e) {
            if (dataItem != null) {
                dataItem = null;
                updateNormalization();
                updateLocation();
                updateFrames(new String[] { ChangeType.VALUES.toString() });
            } else {
                super.mouseReleased(e);
            }
        }

        /**
         * Moves the grabbed base to the pointer position, rounded to two decimals, by removing it
         * and adding a new item, which the series keeps sorted by x; with nothing grabbed the drag
         * is ChartPanel's own.
         */
        @Override
        public void mouseDragged(MouseEvent _event) {
            // apply translation to current selected data item if any is
            // selected
            if (dataItem != null) {
                Point2D chartLocation = getChartLocation(_event.getPoint(), true);
                double x = chartLocation.getX();
                double y = chartLocation.getY();

                // scale
                if (isCtrlPressed(_event)) {
                    // Ctrl snaps x to a multiple of 10 and y to one decimal: (23.7, 0.46) becomes
                    // (20, 0.5). Math.rint rounds halves to even, so x = 25 gives 20 and x = 35
                    // gives 40.
                    x = Math.rint(x / 10) * 10;
                    y = Math.rint(y * 10) / 10;
                }

                // trim double
                if (y < 0) {
                    // Normalized values are kept within 0 to 1.
                    y = 0;
                }
                if (y > 1) {
                    y = 1;
                }

                // Interior bases stay at least 0.01 inside the bounding x values, so they never
                // take a bounding base's x and isBoundingItem keeps telling them apart: with bases
                // from 0 to 100, dragging to -5 gives 0.01.
                if (x <= dataset.getSeries(0).getMinX()) {
                    x = dataset.getSeries(0).getMinX() + 0.01;
                }
                if (x >= dataset.getSeries(0).getMaxX()) {
                    x = dataset.getSeries(0).getMaxX() - 0.01;
                }

                // keep bounding points at their x position
                if (isBoundingItem(dataItem)) {
                    // Bounding bases may move only vertically; their x is restored after the
                    // clamping above.
                    x = dataItem.getXValue();
                }

                // update values
                dataset.getSeries(0).remove(dataItem.getX());
                // dataItem is replaced by the new item so the next drag step and isBoundingItem
                // see the moved position.
                dataItem = new XYDataItem(x, y);

                dataset.getSeries(0).add(dataItem);

                updateNormalization();
                updateLocation();
            } else {
                super.mouseDragged(_event);
            }
        }

        /**
         * A base is bounding when its x equals the lowest or highest x of series 0, i.e. it is the
         * first or last base of the sorted series.
         */
        private boolean isBoundingItem(XYDataItem _dataItem) {
            return ((_dataItem.getXValue() == dataset.getSeries(0).getMinX())
                    || (_dataItem.getXValue() == dataset.getSeries(0).getMaxX()));
        }

        // check if ctrl is used and handles x-axis translation in different
        // manner
        private boolean isCtrlPressed(MouseEvent _event) {
            // Uses the extended modifier mask, which reports whether Ctrl was held when this mouse
            // event occurred.
            int onMask = InputEvent.CTRL_DOWN_MASK;
            return (_event.getModifiersEx() & onMask) == onMask;
        }

        private Point2D getChartLocation(Point _screenLocation) {
            return this.getChartLocation(_screenLocation, false);
        }

        /**
         * Converts a screen point to data coordinates through the domain and range axes over the
         * current screen data area, so zoom and panel size are accounted for; with _round both
         * coordinates go through MathExtended.round with 2 digits. Every caller in this class
         * passes true.
         */
        private Point2D getChartLocation(Point _screenLocation, boolean _round) {
            XYPlot plot = this.getChart().getXYPlot();
            Point2D location = new Point2D.Double(
                    plot.getDomainAxis().java2DToValue(_screenLocation.getX(), getScreenDataArea(),
                            plot.getDomainAxisEdge()),
                    plot.getRangeAxis().java2DToValue(_screenLocation.getY(), getScreenDataArea(),
                            plot.getRangeAxisEdge()));

            // round digits
            if (_round) {
                location.setLocation(MathExtended.round(location.getX(), 2),
                        MathExtended.round(location.getY(), 2));
            }

            return location;
        }

        /**
         * Copies series 0 in its sorted order into a new list of points and gives it to
         * piecewiseLinear.setBases, then recomputes the y value of every alternative series from
         * the new bases, calling doNormalize with only the x value and no criterion, and refits
         * the axes. It acts directly on the normalizer object the panel was created with.
         */
        private void updateNormalization() {
            ArrayList<Point2D> bases = new ArrayList<Point2D>();
            XYSeries series = dataset.getSeries(0);
            for (int index = 0; index < series.getItemCount(); index++) {
                XYDataItem value = series.getDataItem(index);
                bases.add(new Point2D.Double(value.getXValue(), value.getYValue()));
            }
            piecewiseLinear.setBases(bases);

            // update values
            for (int index = 1; index < dataset.getSeriesCount(); index++) {
                series = dataset.getSeries(index);
                for (int valuesIndex = 0; valuesIndex < series.getItemCount(); valuesIndex++) {
                    XYDataItem value = series.getDataItem(valuesIndex);
                    series.updateByIndex(valuesIndex,
                            piecewiseLinear.doNormalize(null, value.getXValue()));
                }
            }
            restoreAutoBounds();
        }

        /**
         * Composes a status text such as "Current value 12.5 normalized to 0.3" for the grabbed
         * base, or a single space when none is grabbed.
         */
        private void updateLocation() {
            StringBuilder builder = new StringBuilder();

            if (dataItem != null) {
                builder.append("Current value ");
                builder.append(dataItem.getXValue());
                builder.append(" normalized to ");
                builder.append(dataItem.getYValue());
            } else {
                builder.append(" ");
            }

            // TODO update location component
        }
    }
}
