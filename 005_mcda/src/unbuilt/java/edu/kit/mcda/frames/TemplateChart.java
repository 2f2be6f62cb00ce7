package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.core.Goal;

import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;

/**
 * Internal frame template for charts
 * 
 */
public abstract class TemplateChart extends Template
{
    private ChartPanel chartPanel;

    public TemplateChart(Goal _goal, Main _main)
    {
        // The superclass constructor finishes first, so getMain() is already valid when the font
        // adaptation below runs.
        super(_goal, _main);

        preInit();
        init();
        postInit();
    }

    /**
     * Initialize before GUI elements are instantiated
     */
    private void preInit()
    {
        // empty
    }

    /**
     * Initialize variables and components
     */
    private void init()
    {
        // initialize variables and gui
        initDefaults();
        initComponent();
    }

    /**
     * Initialize after GUI elements have been instantiated
     */
    private void postInit()
    {
        // empty
    }

    /**
     * Initialize variables and default values
     */
    private void initDefaults()
    {
        // A ChartPanel with no chart skips font adaptation; subclasses have to call setChartPanel
        // again with a real chart to get the themed fonts.
        setChartPanel(new ChartPanel(null));
    }

    /**
     * Initialize individual GUI elements
     */
    private void initComponent()
    {
        this.setOpaque(false);
    }

    /* *****************************************************************************
     * GETTER / SETTER
     * ***************************************************************************** */

    public ChartPanel getChartPanel()
    {
        return chartPanel;
    }

    public void setChartPanel(ChartPanel _chartPanel)
    {
        chartPanel = _chartPanel;

        // Fonts are adapted only when both the panel and its chart exist.
        if (chartPanel != null && chartPanel.getChart() != null)
        {
            adaptFont(chartPanel.getChart());
        }
    }

    /**
     * Adapt chart font sizes according to UI font size.
     * @param _chart
     *            chart
     */
    private void adaptFont(JFreeChart _chart)
    {
        Font newFont = getMain().getWrapper().getFontProperty();

        // Without a configured UI font the chart keeps its existing theme.
        if (newFont != null)
        {
            // need chart theme to adjust chart
            StandardChartTheme newTheme = (StandardChartTheme) StandardChartTheme.createJFreeTheme();
            
            // install fonts on new standard char theme
            Font font = newTheme.getExtraLargeFont();
            // Each size keeps its gap from the regular size. With theme sizes 20 and 12 and a UI
            // font of 14, this gives 14 + 20 - 12 = 22.
            Font extraLargeFont = new Font(font.getName(), font.getStyle(), newFont.getSize() + font.getSize() - newTheme.getRegularFont().getSize());
            font = newTheme.getLargeFont();
            Font largeFont = new Font(font.getName(), font.getStyle(), newFont.getSize() + font.getSize() - newTheme.getRegularFont().getSize());
            font = newTheme.getRegularFont();
            // Regular size is the UI font size exactly, and the other sizes are offsets from it.
            Font regularFont = new Font(font.getName(), font.getStyle(), newFont.getSize());
            font = newTheme.getSmallFont();
            Font smallFont = new Font(font.getName(), font.getStyle(), newFont.getSize() + font.getSize() - newTheme.getRegularFont().getSize());

            newTheme.setExtraLargeFont(extraLargeFont);
            newTheme.setLargeFont(largeFont);
            newTheme.setRegularFont(regularFont);
            newTheme.setSmallFont(smallFont);
            newTheme.setChartBackgroundPaint(Color.WHITE);
            newTheme.setPlotBackgroundPaint(Color.WHITE);
            // Repeats the line above, and so has no further effect.
            newTheme.setPlotBackgroundPaint(Color.WHITE);
            newTheme.setRangeGridlinePaint(Color.DARK_GRAY);

            // apply new theme
            newTheme.apply(_chart);
        }
    }
}
