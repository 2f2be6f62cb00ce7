package edu.kit.mcda.helper;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.PieChartResults;
import edu.kit.mcda.frames.StackedBarChart;
import edu.kit.mcda.MCDA_GUI;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Creates a stacked bar chart of the results of a goal, built from a
 * {@link org.jfree.data.category.CategoryDataset}, that can be saved
 * as PNG. The bars stack the values of criteria or groups up to a tier
 * 
 */
public class PrintBarChart 
  {
//  Static Fields  ---------------------------------------------------------------------------------------------------------------------------    

    private static final transient String PREFERENCES_KEY_TIER = "tier";
    /**
     * Tier and sort are read from the preferences stored under StackedBarChart's class name, and
     * the custom-color flag from those under PieChartResults. This export therefore follows the
     * settings of those frames.
     */
    private static final transient int PREFERENCES_VALUE_TIER = 1;

    private static final String PREFERENCES_KEY_SORT = "sort";
    private static final transient boolean PREFERENCES_VALUE_SORT = false;
    
    private static final transient String PREFERENCES_KEY_CUSTOM_COLORS = "customColors";
    private static final transient boolean PREFERENCES_VALUE_CUSTOM_COLORS = true;

    private static final transient Color HUE_MAP_START = Color.RED;        
    
    /**
     * Sets a logger for this class
     */
    private static final transient Logger log = LogManager.getLogger();
    
//  Fields  ---------------------------------------------------------------------------------------------------------------------------    
    
    private final Goal goal;
    
    private final MCDA_GUI wrapper;   
    
    /**
     * The list holds one color per dataset row, in the order the rows were first added. The
     * renderer indexes it by row number.
     */
    private ArrayList<Color> customColors;
  
    /**
     * Tracks the chart so that the user can generate PNGs of the chart
     */
    private JFreeChart chart;                        
    
//  Constructors  ---------------------------------------------------------------------------------------------------------------------------
    
    /**
     * Constructor
     * 
     * @param _goal
     * @param _wrapper
     */
    public PrintBarChart(
        Goal _goal,
        MCDA_GUI _wrapper)
      {
        this.goal = _goal;
        this.wrapper = _wrapper;

        this.preInit();
        this.init();
        this.postInit();
      }        
    
//  Init  ------------------------------------------------------------------------------------------------------------------------------------
    
    private void preInit() 
      {
      }
    
    private void init()
      {
        this.initDefaults();
        // initDefaults must run first, because createDataset clears and refills customColors.
        this.initChart();
      }
    
    private void postInit() 
      {
      }
    
    private void initDefaults()
      {
        this.customColors = new ArrayList<Color>();
      }
    
    private void initChart()
      {
        
        CategoryDataset dataset = this.createDataset();
        // createChart calls setColors, which works on the colors collected by createDataset. The
        // dataset must therefore be built first.
        this.chart = this.createChart(dataset); 
      }
        
//  Methods  ---------------------------------------------------------------------------------------------------------------------------

    public CategoryDataset createDataset()
      {
        boolean isSort = this.wrapper.getPreferences().getBooleanProperty(StackedBarChart.class.getName(), PREFERENCES_KEY_SORT, PREFERENCES_VALUE_SORT);
        // create an instance of a CategoryDataset
        DefaultCategoryDataset result = new DefaultCategoryDataset();
        
        // generate sort rank and resolved results for each data row        
        LinkedHashMap<Alternative, Double> resolved = this.goal.resolve(isSort, false);
        // load data to export into PNG
        int maxTier = this.wrapper.getPreferences().getIntegerProperty(StackedBarChart.class.getName(), PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);        
        // A group with a tier below maxTier adds one series per child criterion. A group exactly
        // at maxTier adds one series holding the sum over its descendants. Deeper groups are
        // skipped. For example, with maxTier 2, a tier-1 group is split into its children, a
        // tier-2 group is summed and a tier-3 group is left out.
        for(Alternative tmpAlternative : resolved.keySet())
          {
            ArrayList<CriterionGroup> groups = this.goal.groupsGetGroups();    
            for(CriterionGroup tmpGroup : groups)
              {
                if(tmpGroup.getTier() < maxTier)
                {
                
                for(Criterion tmpCriterion : tmpGroup.getChildren().values())
                  {
                    StringBuilder label = new StringBuilder();
                    label.append(tmpCriterion.getLabel(this.wrapper.getTranslator().getLanguage()));
                    // The bar segment is the normalized value times the normalized weight, for
                    // example 0.5 * 0.4 = 0.2.
                    double value = tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()) * this.goal.getNormalisedWeight(tmpCriterion);
                    // Rows are keyed by label. Criteria with the same label share one series, and
                    // the later value replaces the earlier one for the same alternative.
                    result.addValue(value, label.toString(), tmpAlternative.getLabel(this.wrapper.getTranslator().getLanguage()));
                  }
                }
                else if(tmpGroup.getTier() == maxTier)
                {
                  StringBuilder label = new StringBuilder();
                  label.append(tmpGroup.getLabel(this.wrapper.getTranslator().getLanguage()));
                  double value = 0.0;
                  for(Criterion tmpCriterion : this.goal.getDescendants(tmpGroup))
                    {
                      value += tmpCriterion.getNormalizedValue(tmpAlternative.getIdentifier()) * this.goal.getNormalisedWeight(tmpCriterion);
                    }
                  result.addValue(value, label.toString(), tmpAlternative.getLabel(this.wrapper.getTranslator().getLanguage()));
                }
              }
          } 
        // collect one color per series, in the same order as the series were added
        this.customColors.clear();
        // Colors are collected in the same group and child order as the series above, so index i
        // matches row i. This holds only while labels are unique and groupsGetGroups and
        // getChildren return the same order on every call.
        ArrayList<CriterionGroup> groups = this.goal.groupsGetGroups();    
        for(CriterionGroup tmpGroup : groups)
          {
            if(tmpGroup.getTier() < maxTier)
              {
                for(Criterion tmpCriterion : tmpGroup.getChildren().values())
                  {
                    this.customColors.add(tmpCriterion.getDye());
                  }
              }
           else if(tmpGroup.getTier() == maxTier)
             {
               this.customColors.add(tmpGroup.getDye());
             }
          }
          
        return result;
      }    

    protected JFreeChart createChart(CategoryDataset _categoryDataset) 
      {

        // Generate the axis
        String domainAxis = this.wrapper.getTranslator().getTranslation("alternatives");
        String rangeAxis = this.wrapper.getTranslator().getTranslation("criteria");

        // create the chart
        JFreeChart newChart = ChartFactory.createStackedBarChart(
            null,                    // chart title
            domainAxis,                      // domain axis label
            rangeAxis,                     // range axis label
            _categoryDataset,                     // data
            PlotOrientation.VERTICAL,   // orientation
            true,                       // include legend
            true,                       // tooltips?
            false                       // URLs?
        );
        // This renderer replaces the default one so that the series paints come from customColors.
        newChart.getCategoryPlot().setRenderer(new GuidedStackedBarRenderer());
        // Set chart display options
        newChart.getCategoryPlot().setBackgroundPaint(Color.WHITE);
        newChart.getCategoryPlot().setRangeGridlinePaint(Color.DARK_GRAY);
        newChart.setBackgroundPaint(Color.WHITE);        

        // Set colors
        setColors();
        return newChart;
      }
    /**
     * Generates a PNG (Portable Network Graphics) file of the chart with a
     * default size of 800 x 600 by calling {@link #savePNG(String, int, int)}.
     * 
     * @param _filename the output filename for the PNG
     */
    public void savePNG(String _filename)
      {
        this.savePNG(_filename, 800, 600);
      }

    /**
     * Generates a PNG (Portable Network Graphics) file of the chart with
     * the given width and height. Errors are logged.
     * 
     * @param _filename the output filename for the PNG
     * @param _width the width of the output PNG
     * @param _height the height of the output PNG
     */
    public void savePNG(String _filename, int _width, int _height)
      {        
        System.out.println("PrintBarChart: save file " + _filename);
        
        try
          {                                         
            // Generate a wrapper for the output image file
            ChartUtils.saveChartAsPNG(new File(_filename), this.chart, _width, _height);
          }
        catch (Exception e)
          {
            // The error is only logged, so the caller cannot tell whether the file was written.
            log.error(e);
          }         
      }

    /**
     * With custom colors off, each collected dye is replaced by a hue spread evenly from red. With
     * custom colors on, the element dyes stay.
     */
    private void setColors()
      {
        // without custom colors, replace the element colors by a hue map
        boolean isCustomColors = this.wrapper.getPreferences().getBooleanProperty(PieChartResults.class.getName(), PREFERENCES_KEY_CUSTOM_COLORS, PREFERENCES_VALUE_CUSTOM_COLORS);
        if(isCustomColors == false)
        {
          // The hue map is requested with exactly as many entries as there are collected colors,
          // so every index has a value.
          Color[] hueMap = ColorUtilities.hueMap(HUE_MAP_START, this.customColors.size());
          for(int index = 0; index < this.customColors.size(); index++)
            {
              this.customColors.set(index, hueMap[index]);
            }
        }
      }

    /**
     * Renderer that paints each series with the color collected in customColors
     */
    private class GuidedStackedBarRenderer extends StackedBarRenderer
      {
        @Override
        public Paint getItemPaint(int _row, int _col)
          {
            // _row must be below customColors.size(). A null entry, meaning an element without a
            // dye, falls back to the renderer's default series paint.
            Paint paint = customColors.get(_row);
            if (paint == null)
              {
                paint = super.getItemPaint(_row, _col);
              }
            return paint;
          }            
        
        @Override
        public LegendItem getLegendItem(int _datasetIndex, int _series)
          {
            LegendItem item;
            item = super.getLegendItem(_datasetIndex, _series);
            // The arguments are swapped so that the series number is used as the row, which gives
            // the legend the same color as the bars.
            item.setFillPaint(this.getItemPaint(_series, _datasetIndex));
            return item;
          }
      };
  }
