/*
 * Draws a line chart of how each alternative's value changes as the weight of one criterion is
 * swept, and saves it as a PNG. Construction reads the settings, either through the user interface
 * or from the preferences and translator passed in. It then builds one series per alternative by
 * changing the goal's weight for that criterion again and again, and restores the original weight
 * at the end. It finally builds the chart, whose inner renderer colours each line with the dye of
 * its alternative. The settings chosen in initDefaults decide the sampling mode, the axis labels
 * and whether a marker for the current weight is drawn.
 */
package edu.kit.mcda.helper;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.WeightsStability;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.Translator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The class to print a diagram about weights stability.
 */
public class PrintStabilityChart {

   /**
    * Draws every series with the same thick round stroke and no point shapes, so that each dense
    * curve of samples reads as one smooth line. It picks the colour by mapping the series key back
    * to an alternative through colorMap, so it needs the outer chart field to be assigned before
    * any painting happens.
    */
   private class GuidedXYItemRenderer extends XYLineAndShapeRenderer {

      /**
       * Shared by all series; getSeriesStroke ignores the series index.
       */
      private Stroke stroke;

      public GuidedXYItemRenderer() {
         this.setDefaultShapesVisible(false);
         this.stroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
      }

      @Override
      public Stroke getSeriesStroke(final int _series) {
         return this.stroke;
      }

      /**
       * Prefers the alternative's own dye; if that dye is null it falls back to the renderer's
       * fill paint for the series.
       */
      @Override
      public Paint getSeriesPaint(final int _series) {
         Paint __paint = this.getAlternativeDye(_series);
         if (__paint == null) {
            __paint = super.getSeriesFillPaint(_series);
         }
         return __paint;
      }

      /**
       * Takes the series key, which is the alternative's translated label, looks up the identifier
       * stored for that label in colorMap, and asks the goal for the alternative with that
       * identifier.
       */
      private Paint getAlternativeDye(final int _series) {
         final String label = (String) (PrintStabilityChart.this.chart.getXYPlot().getDataset().getSeriesKey(_series));
         final Paint __paint =
                 PrintStabilityChart.this.goal.getAlternative(PrintStabilityChart.this.colorMap.get(label)).getDye();
         return __paint;
      }
  }

   // -------------------------------------------------------------------------

   /**
    * start sample value for considered weight (intervall)
    */
   private final static double START_SAMPLE_INTERVAL = 0.0;

   /**
    * end sample value for considered weight (intervall)
    */
   private final static double END_SAMPLE_INTERVAL = 1.0;

   /**
    * count of samples in chart
    */
   private final static double SAMPLE_COUNT = 1000.0;

   /**
    * Preference keys and defaults, all read from the section named after the WeightsStability
    * class; "use" decides between fraction sampling and importance sampling.
    */
   private final static String PREFERENCES_KEY_USE = "use";

   private final static String PREFERENCES_VALUE_FRACTION = "fraction";

   private final static String PREFERENCES_KEY_CORRECT = "correct";

   private final static boolean PREFERENCES_DEFAULT_CORRECT = true;

   private final static String PREFERENCES_KEY_NORMALIZE = "normalise";

   private final static boolean PREFERENCES_DEFAULT_NORMALIZE = false;

   // -------------------------------------------------------------------------

   private static final Logger LOG = LogManager.getLogger();

   // -------------------------------------------------------------------------

   private JFreeChart chart;

   /**
    * Stays null when corrected values are shown; otherwise it labels the marker for the current
    * weight.
    */
   private XYTextAnnotation labelAnnotation;

   private XYLineAnnotation lineAnnotation;

   /**
    * Maps each series label to its alternative's identifier, filled in the same order as the
    * series are added; the renderer relies on it to find colours.
    */
   private LinkedHashMap<String, String> colorMap;

   // -------------------------------------------------------------------------

   private final Goal goal;

   /**
    * Null when built without the user interface; every later branch then uses the preferences and
    * translator fields instead, so those must not be null.
    */
   private final MCDA_GUI main;

   private final Criterion criterion;

   // -------------------------------------------------------------------------

   private SectionedPropertiesExtended preferences;

   private Translator translator;

   /**
    * True only when the "use" preference equals "fraction"; the default value is "fraction", so a
    * missing key selects fraction mode.
    */
   private Boolean isFraction;

   private Boolean isNormalize;

   private Boolean isCorrect;

   // -------------------------------------------------------------------------

   /**
    * A constructor with a connection to the user interface.
    *
    * @param _main is the connection to the user interface.
    * @param _criterion is the weights stability criterion whose weight is
    *        printed chart.
    */
   public PrintStabilityChart(final MCDA_GUI _main, final Criterion _criterion) {
      this.main = _main;
      this.goal = _main.getGoal();
      this.criterion = _criterion;
      this.preInit();
      this.init();
      this.postInit();
   }

   /**
    * A constructor without a connection to the user interface.
    *
    * @param _goal is the goal which is printed as chart.
    * @param _preferences are passed to check inner settings.
    * @param _translator is passed to allow translation.
    * @param _criterion is the weights stability criterion whose weight is
    *        printed chart.
    */
   public PrintStabilityChart(
           final Goal _goal,
           final SectionedPropertiesExtended _preferences,
           final Translator _translator,
           final Criterion _criterion) {
      this.goal = _goal;
      this.preferences = _preferences;
      this.translator = _translator;
      this.main = null;
      this.criterion = _criterion;
      this.preInit();
      this.init();
      this.postInit();
   }

   // -------------------------------------------------------------------------

   private void preInit() {
   }

   /**
    * initDefaults must run before initChart, because the dataset, the axis labels and the
    * annotations all read the flags and colorMap it sets.
    */
   private void init() {
      this.initDefaults();
      this.initChart();
   }

   private void postInit() {
   }

   private void initDefaults() {
      String useString;
      if (this.main != null) {
         useString =
                 this.main.getPreference(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_USE,
                         PrintStabilityChart.PREFERENCES_VALUE_FRACTION);
         this.isNormalize =
                 this.main.getPreference(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_NORMALIZE,
                         PrintStabilityChart.PREFERENCES_DEFAULT_NORMALIZE);
         this.isCorrect =
                 this.main.getPreference(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_CORRECT,
                         PrintStabilityChart.PREFERENCES_DEFAULT_CORRECT);
      } else {
         useString =
                 this.preferences.getStringProperty(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_USE,
                         PrintStabilityChart.PREFERENCES_VALUE_FRACTION);
         this.isNormalize =
                 this.preferences.getBooleanProperty(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_NORMALIZE,
                         PrintStabilityChart.PREFERENCES_DEFAULT_NORMALIZE);
         this.isCorrect =
                 this.preferences.getBooleanProperty(
                         WeightsStability.class.getName(), PrintStabilityChart.PREFERENCES_KEY_CORRECT,
                         PrintStabilityChart.PREFERENCES_DEFAULT_CORRECT);
      }
      // Compares the exact string, case included; any other value, such as "importance", selects
      // the importance sweep from 0 to 10.
      this.isFraction = useString.equals(PrintStabilityChart.PREFERENCES_VALUE_FRACTION);
      this.colorMap = new LinkedHashMap<>();
   }

   private void initChart() {
      final XYDataset __dataset = this.createDataset(this.criterion);
      this.chart = this.createChart(this.criterion, __dataset);
   }

   // -------------------------------------------------------------------------

   private XYDataset createDataset(final Criterion _criterion) {
      // Clearing the map keeps labels from an earlier build from pointing at the wrong
      // alternatives.
      this.colorMap.clear();
      final XYSeriesCollection __dataset = new XYSeriesCollection();

      final HashMap<Alternative, XYSeries> seriesMap = new HashMap<>();
      for (final Alternative tmpAlternative : this.goal.getAlternatives()) {
         String label;
         if (this.main != null) {
            label = tmpAlternative.getLabel(this.main.getTranslator().getLanguage());
         } else {
            label = tmpAlternative.getLabel(this.translator.getLanguage());
         }
         final XYSeries series = new XYSeries(label);
         __dataset.addSeries(series);
         seriesMap.put(tmpAlternative, series);
         // If two alternatives share a label, the later identifier replaces the earlier one, and
         // both lines get the same colour.
         this.colorMap.put(label, tmpAlternative.getIdentifier());
      }

      // Saved because the importance branches overwrite the goal's weight for this criterion; the
      // finally block writes it back.
      final double originalImportance = this.goal.getRelativeWeight(_criterion);
      try {
         if (this.isFraction) {
            // Step of (1.0 - 0.0) / 1000 = 0.001, so the fraction runs from 0 in steps of 0.001 up
            // to about 1.
            final double deltaFraction =
                    (PrintStabilityChart.END_SAMPLE_INTERVAL - PrintStabilityChart.START_SAMPLE_INTERVAL)
                            / PrintStabilityChart.SAMPLE_COUNT;
            for (double fraction = PrintStabilityChart.START_SAMPLE_INTERVAL; fraction <= PrintStabilityChart.END_SAMPLE_INTERVAL; fraction += deltaFraction) {

               // Fraction mode does not change the weight itself; it asks the goal to analyse each
               // fraction and passes on the correction flag.
               final LinkedHashMap<Alternative, Double> values =
                       this.goal.analyse(_criterion, fraction, this.isCorrect);

               for (final Alternative tmpAlternative : this.goal.getAlternatives()) {
                  final XYSeries series = seriesMap.get(tmpAlternative);
                  series.add(fraction, values.get(tmpAlternative));
               }
            }
         } else {
            // Step of (10.0 - 0.0) / 1000 = 0.01, so the importance runs from 0 up to about 10.
            final double deltaFraction =
                    (10.0 - PrintStabilityChart.START_SAMPLE_INTERVAL) / PrintStabilityChart.SAMPLE_COUNT;
            for (double fraction = PrintStabilityChart.START_SAMPLE_INTERVAL; fraction <= 10.0; fraction +=
                    deltaFraction) {
               if (this.isNormalize) {
                  double tmpMinimum = Double.POSITIVE_INFINITY;
                  double tmpMaximum = Double.NEGATIVE_INFINITY;
                  // The weight is set directly on the shared goal, so every resolve call below
                  // sees the swept value and not the original one.
                  this.goal.setRelativeWeight(_criterion, fraction);
                  LinkedHashMap<Alternative, Double> values = this.goal.resolve();
                  // calculate minimum and maximum
                  for (final Alternative tmpAlternative : values.keySet()) {
                     final double value = values.get(tmpAlternative).doubleValue();
                     tmpMinimum = (Double) (MathExtended.min(new Double[] { tmpMinimum, value }));
                     tmpMaximum = (Double) (MathExtended.max(new Double[] { tmpMaximum, value }));
                  }
                  // normalize
                  final double tmpRange = tmpMaximum - tmpMinimum;
                  // When every alternative scores the same, the range is 0 and dividing by it is
                  // impossible, so every line is drawn at 1.0.
                  if (tmpRange == 0.0) {
                     for (final Alternative tmpAlternative : this.goal.getAlternatives()) {
                        final XYSeries series = seriesMap.get(tmpAlternative);
                        series.add(fraction, 1.0);
                     }
                  } else {
                     // set normalized values
                     this.goal.setRelativeWeight(_criterion, fraction);
                     values = this.goal.resolve();
                     for (final Alternative tmpAlternative : values.keySet()) {
                        final double value = values.get(tmpAlternative).doubleValue();
                        final XYSeries series = seriesMap.get(tmpAlternative);
                        // Scales each value into 0 to 1 with the minimum and maximum at this
                        // sample; for values 2, 5 and 8 the range is 6, which gives 0, 0.5 and 1.
                        series.add(fraction, (value - tmpMinimum) / tmpRange);
                     }
                  }
               } else {
                  // add plain values
                  this.goal.setRelativeWeight(_criterion, fraction);
                  final LinkedHashMap<Alternative, Double> values = this.goal.resolve();
                  for (final Alternative tmpAlternative : values.keySet()) {
                     final double value = values.get(tmpAlternative).doubleValue();
                     final XYSeries series = seriesMap.get(tmpAlternative);
                     series.add(fraction, value);
                  }
               }
            }
         }
      } catch (final Exception e) {
         // Any failure stops the sweep and returns the points gathered so far; the finally block
         // still restores the weight first.
         e.printStackTrace();
         return __dataset;
      } finally {
         // Runs on success and on failure, so the goal leaves this method with its original
         // weight.
         this.goal.setRelativeWeight(_criterion, originalImportance);
      }
      return __dataset;
   }

   private JFreeChart createChart(final Criterion _criterion, final XYDataset _dataset) {
      // The chart has no title, but it has a legend and tooltips; the axis labels depend on the
      // mode flags.
      final JFreeChart __chart =
              ChartFactory.createXYLineChart(
                      null, this.getXLabel(), this.getYLabel(), _dataset, PlotOrientation.VERTICAL, true, true, false);

      final XYPlot plot = __chart.getXYPlot();
      // Taken once, when the chart is created; the marker line below spans only these bounds.
      final Range range = plot.getRangeAxis().getRange();

      plot.setBackgroundPaint(Color.white);
      plot.setDomainGridlinePaint(Color.lightGray);
      plot.setRangeGridlinePaint(Color.lightGray);

      // Without correction, a vertical line and a translated text mark the criterion's current
      // relative weight, with the text at the middle of the value range.
      if (this.isCorrect) {
         this.labelAnnotation = null;
         this.lineAnnotation = null;
      } else {
         if (this.main != null) {
            this.labelAnnotation =
                    new XYTextAnnotation(
                            this.main.getTranslator().getTranslation("frame_stability_actual"), this.goal
                                    .getRelativeWeight(_criterion), range.getCentralValue());
         } else {
            this.labelAnnotation =
                    new XYTextAnnotation(
                            this.translator.getTranslation("frame_stability_actual"), this.goal
                                    .getRelativeWeight(_criterion), range.getCentralValue());
         }
         plot.addAnnotation(this.labelAnnotation);
         this.lineAnnotation =
                 new XYLineAnnotation(
                         this.goal.getRelativeWeight(_criterion), range.getLowerBound(), this.goal
                                 .getRelativeWeight(_criterion), range.getUpperBound());
         plot.addAnnotation(this.lineAnnotation);
      }

      // Set last, after the annotations; colorMap is already filled because createDataset ran
      // first.
      plot.setRenderer(new GuidedXYItemRenderer());

      return (__chart);
   }

   // -------------------------------------------------------------------------

   public void savePNG(final String _filename) {
      // Saves at a default size of 800 by 600 pixels.
      this.savePNG(_filename, 800, 600);
   }

   public void savePNG(final String _filename, final int _width, final int _height) {
      PrintStabilityChart.LOG.debug("PrintStabilityChart: save file " + _filename);
      try {
         // Errors are logged and not rethrown, so the caller gets no sign that the file was not
         // written.
         ChartUtils.saveChartAsPNG(new File(_filename), this.chart, _width, _height);
      } catch (final Exception e) {
         PrintStabilityChart.LOG.error(e);
      }
   }

   // -------------------------------------------------------------------------

   private String getXLabel() {
      Translator myTranslator;
      if (this.main != null) {
         myTranslator = this.main.getTranslator();
      } else {
         myTranslator = this.translator;
      }
      final String __label;
      // The X label names what is swept: the fraction or the importance.
      if (this.isFraction) {
         __label = myTranslator.getTranslation("general_fraction");
      } else {
         __label = myTranslator.getTranslation("general_importance");
      }
      return (__label);
   }

   private String getYLabel() {
      Translator myTranslator;
      if (this.main != null) {
         myTranslator = this.main.getTranslator();
      } else {
         myTranslator = this.translator;
      }
      final String __label;
      // In fraction mode the Y label follows the correction flag; in importance mode it follows
      // the normalise flag.
      if (this.isFraction) {
         if (this.isCorrect) {
            __label = myTranslator.getTranslation("general_correctedValue");
         } else {
            __label = myTranslator.getTranslation("general_value");
         }
      } else {
         if (this.isNormalize) {
            __label = myTranslator.getTranslation("general_normalizedValue");
         } else {
            __label = myTranslator.getTranslation("general_value");
         }
      }
      return (__label);
   }
}
