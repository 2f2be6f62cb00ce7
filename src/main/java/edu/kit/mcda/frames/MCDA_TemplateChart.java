/*
 * Base for chart frames: it holds the frame's ChartPanel and, whenever a panel with a chart is
 * set, applies a JFreeChart theme scaled to the GUI's font size. Static helpers format labelled
 * values and percentages for display.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;

import java.awt.Color;
import java.awt.Font;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;

public abstract class MCDA_TemplateChart extends MCDA_Template {

	private static final Logger LOG = LogManager.getLogger();
	
	/* ***************************************************************
	 * Elements and Property Objects
	 *****************************************************************/

	private ChartPanel 	chartPanel;

	/* ***************************************************************
	 * Constructors
	 *****************************************************************/

	public MCDA_TemplateChart(MCDA_GUI _main) {
		// These init helpers are private, so a subclass's methods of the same names do not replace
		// them; each class runs its own chain.
		super(_main);

		preInit();
		init();
		postInit();
	}

	/* ***************************************************************
	 * Inits and internal helper
	 *****************************************************************/

	private void preInit() { }

	private void init() {
		initDefaults();
		initComponent();
	}

	private void postInit() {	}

	private void initDefaults() {
		// A panel without a chart, so getChartPanel is non-null before a subclass installs its
		// real one; no fonts are adapted because the chart is null.
		setChartPanel(new ChartPanel(null));
	}

	private void initComponent() {
		setOpaque(false);
	}

	/* ***************************************************************
	 * Getter and Setter
	 *****************************************************************/

	public ChartPanel getChartPanel() 						{ return chartPanel; }
	public void setChartPanel(ChartPanel _chartPanel) {
		chartPanel = _chartPanel;
		if(chartPanel != null && chartPanel.getChart() != null) {
			adaptFont(chartPanel.getChart());
		}
	}

	/* **************************************************************
	 * Class methods (utility)
	 *****************************************************************/

	/** formats the given labeled value to the frame's common string format */
	public static String format(final String _label, final double _value) {
		String __formatted;

		if(_label != null && !_label.isBlank()) {
			// String.format uses the default locale; in an English locale "Cost" and 0.456 give
			// "Cost (0.46)", and a null or blank label gives just "0.46".
			__formatted = String.format("%s (%1.2f)", _label, _value);
		} else {
			__formatted = String.format("%1.2f", _value);
		}

		return __formatted;
	}

	/**
	 * One decimal place, e.g. 1 of 4 gives "25.0"; a zero reference gives Infinity or NaN text
	 * rather than an exception.
	 */
	public static String toPercent(double _value, double _reference) 	{ return String.format("%1.1f", (double) _value/_reference*100); }

	/* **************************************************************
	 * Helper
	 *****************************************************************/

	/** applies the GUI's font size to the chart's theme fonts, if a font is set */
	protected void adaptFont(JFreeChart _chart) {
		Font font = ((MCDA_GUI) getUUIF()).getFontProperty();
		if(font != null) {
			
			StandardChartTheme chartTheme = (StandardChartTheme)StandardChartTheme.createJFreeTheme();
			Font oldExtraLargeFont = chartTheme.getExtraLargeFont();
			Font oldLargeFont = chartTheme.getLargeFont();
			Font oldRegularFont = chartTheme.getRegularFont();
			Font oldSmallFont = chartTheme.getSmallFont();

			// Each font keeps its size offset from the regular font: with theme sizes 14 for large
			// and 12 for regular and a GUI font of 16, large becomes 18 and regular becomes 16.
			Font extraLargeFont = new Font(oldExtraLargeFont.getName(), oldExtraLargeFont.getStyle(), font.getSize() + oldExtraLargeFont.getSize() - oldRegularFont.getSize());
			Font largeFont = new Font(oldLargeFont.getName(), oldLargeFont.getStyle(),font.getSize() + oldLargeFont.getSize() - oldRegularFont.getSize());
			Font regularFont = new Font(oldRegularFont.getName(), oldRegularFont.getStyle(), font.getSize());
			Font smallFont = new Font(oldSmallFont.getName(), oldSmallFont.getStyle(), font.getSize() + oldSmallFont.getSize() - oldRegularFont.getSize());

			chartTheme.setExtraLargeFont(extraLargeFont);
			chartTheme.setLargeFont(largeFont);
			chartTheme.setRegularFont(regularFont);
			chartTheme.setSmallFont(smallFont);
			
			chartTheme.setChartBackgroundPaint(Color.WHITE);
			
			chartTheme.setPlotBackgroundPaint(Color.WHITE); 
			chartTheme.setRangeGridlinePaint(Color.DARK_GRAY);
			
			// Applying the theme resets the chart's fonts and paints, so the white backgrounds and
			// grid colour are set on the theme as well.
			chartTheme.apply(_chart);
			
		}

	}

}
