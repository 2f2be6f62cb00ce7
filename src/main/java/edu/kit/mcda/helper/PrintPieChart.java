/*
 * Builds a 3D pie chart of a Goal's resolved alternatives and writes it to a PNG file. Both
 * constructors run the same init chain, in which createDataset runs before createChart.
 * createDataset fills customColorsList, and setColors, called from createChart, reads it to paint
 * each slice. The sort and color settings and the translator come from the MCDA_GUI when one is
 * given, otherwise from the injected preferences and translator.
 */
package edu.kit.mcda.helper;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.frames.PieChartResults;
import edu.kit.mcda.frames.StackedBarChart;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.Translator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * Fuehrt die nötigen Schritte für die Erzeugung des Graphen durch und speichert
 * diesen schließlich als PNG Datei ab.
 */
public class PrintPieChart
{
  private static final String PREFERENCES_KEY_SORT = "sort";
  private static final boolean PREFERENCES_VALUE_SORT = false;
  private static final String PREFERENCES_KEY_CUSTOM_COLORS = "customColors";
  /**
   * First color of the generated hue sequence, used when custom colors are switched off.
   */
  private static final Color HUE_MAP_START = Color.RED;

  private static final Logger LOG = LogManager.getLogger();

  private final Goal goal;
  private final MCDA_GUI main;

  /**
   * Holds the alternatives in slice order, so entry i lines up with hueMap[i] in setColors.
   */
  private ArrayList<MetaInformation> customColorsList;
  private JFreeChart chart;

  // Temp PreferenceContainer
  private SectionedPropertiesExtended preferences;
  /**
   * The preferences and translator fields are only read when main is null.
   */
  private Translator translator;

  public PrintPieChart(MCDA_GUI _main)
  {
    main = _main;
    // The goal must be assigned before init, because createDataset resolves it.
    goal = _main.getGoal();

    preInit();

    init();

    postInit();

  }

  /**
   * Leaves main null, so settings and labels come from the given preferences and translator.
   */
  public PrintPieChart(Goal _goal, SectionedPropertiesExtended _preferences, Translator _translator)
  {
    goal = _goal;
    preferences = _preferences;
    translator = _translator;
    main = null;

    preInit();

    init();

    postInit();

  }

  // HELPFUNCTIONS
  private void preInit()
  {

  }

  private void init()
  {
    initChart();
  }

  private void postInit()
  {

  }

  private void initChart()
  {

    // Must run before createChart, whose setColors call relies on the list this fills.
    PieDataset dataset = createDataset();
    chart = createChart(dataset);

  }

  /**
   * Creates the dataset
   */
  public PieDataset createDataset()
  {
    boolean isSort;
    Translator myTranslator;

    if (main != null)
    {
      // The sort flag is read from the StackedBarChart section, so the pie follows that chart's
      // sort setting, defaulting to false.
      isSort = main.getPreference(StackedBarChart.class.getName(), PREFERENCES_KEY_SORT, PREFERENCES_VALUE_SORT);
      myTranslator = main.getTranslator();
    }
    else
    {
      isSort = preferences.getBooleanProperty(StackedBarChart.class.getName(), PREFERENCES_KEY_SORT, PREFERENCES_VALUE_SORT);
      myTranslator = translator;
    }

    // A fresh list on each call keeps the colors in step with the newest dataset.
    customColorsList = new ArrayList<MetaInformation>();

    DefaultPieDataset __result = new DefaultPieDataset();
    // The LinkedHashMap's iteration order fixes the order of slices and legend entries.
    LinkedHashMap<Alternative, Double> solution = goal.resolve(isSort, false);

    for (Alternative tmpAlternative : solution.keySet())
    {
      // Slices are keyed by the label in the current language. Two alternatives with equal labels
      // share one key, and setValue keeps the later value.
      __result.setValue(tmpAlternative.getLabel(myTranslator.getLanguage()), solution.get(tmpAlternative));
      customColorsList.add(tmpAlternative);
    }

    return __result;
  }

  /**
   * Creates a pie chart with default settings.
   * 
   * @param _dataset
   *          the dataset.
   * 
   * @return A pie chart.
   */
  protected JFreeChart createChart(final PieDataset _dataset)
  {

    // The arguments are: no title, a legend, and neither tooltips nor URLs.
    JFreeChart __chart = ChartFactory.createPieChart3D(null, // chart title
        _dataset, // data
        true, // include legend
        false, false);

    PiePlot plot = (PiePlot) __chart.getPlot();
    plot.setBackgroundPaint(Color.WHITE);
    plot.setCircular(true);

    setColors(plot);

    return __chart;

  }

  /**
   * Saves the pie chart with default dimensions.
   * 
   * @param _filename
   *          The filename of the output png
   * 
   */
  public void savePNG(String _filename)
  {
    // Uses 400 by 400 pixels.
    savePNG(_filename, 400, 400);
  }

  /**
   * Saves the pie chart with spezified dimensions.
   * 
   * @param _filename
   *          The filename of the output png
   * @param _width
   *          The width of the chart
   * @param _height
   *          The height of the chart
   * 
   */
  public void savePNG(String _filename, int _width, int _height)
  {
    LOG.debug("PrintPieChart: save file " + _filename);
    try
    {
      File myfile = new File(_filename);
      ChartUtils.saveChartAsPNG(myfile, chart, _width, _height);

    }
    catch (Exception e)
    {
      // Errors are only logged, so the caller cannot tell whether the file was written.
      LOG.error(e);
    }
  }

  /**
   * Assigns a color to every alternative/criteria.
   * 
   * @param _plot
   */
  public void setColors(PiePlot _plot)
  {
    // One hue per alternative, so hueMap[index] stays in range. For example, three alternatives
    // give three hues starting at red.
    Color[] hueMap = ColorUtilities.hueMap(HUE_MAP_START, customColorsList.size());
    boolean isCustomColors;
    Translator myTranslator;

    if (main != null)
    {
      // Defaults to true, so each alternative's own dye is used unless the preference turns it
      // off.
      isCustomColors = main.getPreference(PieChartResults.class.getName(), PREFERENCES_KEY_CUSTOM_COLORS, true);
      myTranslator = main.getTranslator();
    }
    else
    {
      isCustomColors = preferences.getBooleanProperty(PieChartResults.class.getName(), PREFERENCES_KEY_CUSTOM_COLORS,
          true);
      myTranslator = translator;
    }

    int index = 0;
    for (MetaInformation _information : customColorsList)
    {
      if (isCustomColors)
      {
        // The key must match the dataset label built with the same language, or the paint is not
        // applied to that slice.
        _plot.setSectionPaint(_information.getLabel(myTranslator.getLanguage()), _information.getDye());
      }
      else
      {
        _plot.setSectionPaint(_information.getLabel(myTranslator.getLanguage()), hueMap[index]);
      }
      index++;
    }
  }

}
