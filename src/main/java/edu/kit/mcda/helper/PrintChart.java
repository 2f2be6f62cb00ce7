package edu.kit.mcda.helper;

import edu.kit.mcda.core.AdditionalInformation;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.PieChartResults;
import edu.kit.mcda.MCDA_GUI;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * Creates a pie chart of the results of a goal, built from a
 * {@link org.jfree.data.general.PieDataset}, that can be saved as PNG
 * 
 */
public abstract class PrintChart 
  {             
//  Static Fields  ---------------------------------------------------------------------------------------------------------------------------    
    
    /**
     * Gets the preference key for whether to sort the section
     */
    private static final String PREFERENCES_KEY_SORT = "sort";
    
    /**
     * Gets the preference key for telling whether custom colors
     * have been applied
     */
    private static final transient String PREFERENCES_KEY_CUSTOM_COLORS = "customColors";

    /**
     * Starting point on the color wheel
     */
    private static final transient Color HUE_MAP_START = Color.RED;        
    
    /**
     * Sets a logger for this class
     */
    private static final transient Logger log = LogManager.getLogger();
    
//  Fields  ---------------------------------------------------------------------------------------------------------------------------    
    
    /**
     * Goal formulated by the MCDA tool
     */
    private final Goal goal;
    
    /**
     * Parent wrapper
     */
    private final MCDA_GUI wrapper;   
    
    /**
     * Additional colors list (provided by elements)
     */
    private ArrayList<AdditionalInformation> customColorsList;
  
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
    public PrintChart(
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
        // createDataset fills customColorsList, which setColors iterates, so the dataset must be
        // built before the chart.
        this.initChart();
      }
    
    private void postInit() 
      {
      }
    
    private void initChart()
      {        
        PieDataset dataset = this.createDataset();
        // The chart has no title and shows a legend.
        this.chart = this.createChart(dataset, null, true); 
      }
        
//  Methods  ---------------------------------------------------------------------------------------------------------------------------

    /**
     * Creates the dataset from the resolved results of the goal
     * 
     * @return the pie dataset
     */
    public PieDataset createDataset()
      {
        // Sort is read from the PieChartResults preferences and defaults to true here, whereas
        // PrintPieChart defaults to false.
        boolean isSort = this.wrapper.getPreferences().getBooleanProperty(PieChartResults.class.getName(), PREFERENCES_KEY_SORT, true);
        
        // A fresh list is made on every call, so the color order always matches the latest resolve
        // result.
        this.customColorsList = new ArrayList<AdditionalInformation>();
        
        DefaultPieDataset result;
        
        result = new DefaultPieDataset();
        
                
        LinkedHashMap<Alternative, Double> solution = this.goal.resolve(isSort, false);
        
        for (Alternative tmpAlternative : solution.keySet())
          {
            // Sections are keyed by the localized label and follow the order of the resolve map.
            // Alternatives with equal labels share one section that holds the last value.
            result.setValue(tmpAlternative.getLabel(this.wrapper.getTranslator().getLanguage()), solution.get(tmpAlternative));
            customColorsList.add(tmpAlternative);
          }        
        return result;
      }        
    
    /**
     * Creates a pie chart starting from a dataset 
     * provided in a PieDataset
     * 
     * @param _dataset
     * @param _titel
     * @param _legend
     * @return the chart
     */
    protected JFreeChart createChart(PieDataset _dataset, String _titel, boolean _legend) 
      {      
        // Tooltips and URLs are off, and the legend follows the parameter.
        JFreeChart newChart = ChartFactory.createPieChart3D(
            _titel,
            _dataset,
            _legend,
            false,
            false
        );
        PiePlot plot = (PiePlot) newChart.getPlot();
        plot.setBackgroundPaint(Color.WHITE);
        // The pie stays round whatever the width-to-height ratio of the saved image.
        plot.setCircular(true);
        
        this.setColors(plot);
        
        return newChart;
      }
    
    /**
     * Generates a PNG (Portable Network Graphics) file of the chart with a
     * default size of 400 x 400 by calling {@link #savePNG(String, int, int)}.
     * 
     * @param _filename the output filename for the PNG
     */
    public void savePNG(String _filename)
      {
        this.savePNG(_filename, 400, 400);
      }

    /**
     * Generates a PNG (Portable Network Graphics) file of the chart, which
     * can be used on any web pages. The resolution is determined by the 
     * length of the width/height. Errors are logged.
     * 
     * @param _filename the output filename for the PNG
     * @param _width the width of the output PNG
     * @param _height the height of the output PNG
     */
    public void savePNG(String _filename, int _width, int _height)
      {        
        System.out.println("PrintChart: save file " + _filename);
        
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
     * Sets the colors to be used to initialize the diagram
     * 
     * @param _plot
     */
    public void setColors(PiePlot _plot)
      {
        // One hue is made per alternative, used in list order. For example, four alternatives get
        // four hues starting at red.
        Color[] hueMap = ColorUtilities.hueMap(HUE_MAP_START, this.customColorsList.size());
        boolean isCustomColors = this.wrapper.getPreferences().getBooleanProperty(PieChartResults.class.getName(), PREFERENCES_KEY_CUSTOM_COLORS, true);
        int index = 0;
        for (AdditionalInformation _information : this.customColorsList)
          {
            if (isCustomColors)
              {
                // Section paints are keyed by the same localized label as the dataset. The
                // language must match the one used in createDataset, or no section receives the
                // paint.
                _plot.setSectionPaint(_information.getLabel(this.wrapper.getTranslator().getLanguage()), _information.getDye());
              }
            else
              {
                _plot.setSectionPaint(_information.getLabel(this.wrapper.getTranslator().getLanguage()), hueMap[index]);                
              }
            index++;
          }        
      }
  }
