/*
 * Displays the results of an ensemble analysis held by the ensemble manager that the UUIF
 * provides, as a Swing frame with tabs. The constructor runs preInit, then init (defaults, then
 * components), then postInit. postInit evaluates the manager and fills five tab panels with
 * charts: mean with standard deviation, box-and-whisker, interquartile interval bars, the share of
 * each ranking position as bars, and the same shares as bubbles. Each evaluate method builds a
 * fresh dataset from the manager's statistics. On its first call it creates the chart panel; after
 * that it swaps the dataset into the existing plot. updateFrame fetches and evaluates the manager
 * again before redrawing, and the overview tab applies a new sample count through an undoable
 * call.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.AdditionalInformation;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.EnsembleManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.Translator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.BoxAndWhiskerToolTipGenerator;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StatisticalBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.DefaultIntervalCategoryDataset;
import org.jfree.data.category.IntervalCategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.jfree.data.statistics.DefaultStatisticalCategoryDataset;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;

public class Ensemble extends MCDA_Template {

    // =========================
    // == logger
    // =========================

    /**
     * log4j logger.
     */
    private final static transient Logger log = LogManager.getLogger();

    // =========================
    // == constants
    // =========================

    // Preferences keys
    //========================
    private static final String PREFERENCES_KEY_SORT = "sort";
    private static final transient boolean PREFERENCES_VALUE_SORT = false;
    private static final transient String PREFERENCES_KEY_CUSTOM_COLORS = "customColors";
    private static final transient boolean PREFERENCES_VALUE_CUSTOM_COLORS = true;

    private static final double OFFSET = 0.05;

    /**
     * Bold axis label font used by the three statistics charts (mean, box-and-whisker and interval
     * bars); the two ranking charts keep the chart factory defaults.
     */
    private static final Font FONT_AXIS = new Font(Font.SANS_SERIF, Font.BOLD, 
	    12);

    /**
     * Plain, smaller font for the tick labels of the same three charts.
     */
    private static final Font FONT_AXIS_TICK = new Font(Font.SANS_SERIF,
	    Font.PLAIN, 
	    10);

    // =========================
    // == attributes
    // =========================

    /** The ensemble manager of the analysis. */
    private EnsembleManager manager;
    /**
     * Set once in the constructor from the template and used for tab titles, button text, chart
     * titles and axis labels.
     */
    private Translator translator;
    

    /** The tabs of the internal Frame. */
    private JTabbedPane tabbedPane;
    /**
     * Tab content panels with BorderLayout, so a chart added at CENTER fills the tab; each stays
     * empty until its evaluate method adds a chart.
     */
    private JPanel ensemblePanel;
    private JPanel ensemble2Panel;
    private JPanel ensemble3Panel;
    private JPanel stabilityPanel;
    private JPanel recommend1Panel;
    private JPanel recommend2Panel;

    /** Checkboxes. */
    private JCheckBox cbSort;
    private JCheckBox cbCustomColors;


    /** The chart panels. */
    private ChartPanel resultChartPanel;
    /**
     * Each chart panel is null until the first call of its evaluate method; that null check
     * decides between building a new chart and updating the dataset of the existing one.
     */
    private ChartPanel result2ChartPanel;
    private ChartPanel result3ChartPanel;
    private ChartPanel barChartPanel;
    private ChartPanel bubbleChartPanel;

    /** Buffer for the custom alternatives color settings. */
    private ArrayList<AdditionalInformation> customColorsList;
    /** Buffer for the sort alternatives by values setting. */
    private boolean cbSortBuffer;
    /** Buffer for the use custom colors settings. */
    private boolean cbCustomColorsBuffer;
    /**
     * Text field where the user enters a new sample count; its text is parsed as an int when the
     * apply button is pressed.
     */
    private JTextField countText;
    /**
     * Apply button; it is disabled at creation and enabled by any text insertion or removal in
     * countText.
     */
    private JButton save;
    /**
     * Copied from the manager in initDefaults and used only to prefill countText; later counts are
     * read from the manager directly.
     */
    private int sampleCount;
    
    // =========================
    // == constructors
    // =========================

    /**
     * Creates the ensemble frame.
     * @param _main The main window.
     */
    public Ensemble(final MCDA_GUI _main) {

        // The template must be built first, because getTranslator, getUUIF and getAlternatives are
        // inherited from it.
        super(_main);

        translator = getTranslator();

        // The order matters: init creates the manager and the tab panels, which postInit reads;
        // calling postInit first would add charts to null panels.
        preInit();
        init();
        postInit();
    }

	// =========================
    // == Initialization
    // =========================

    private void preInit() {

    }

    /**
     * Inits the component.
     */
    private void init() {
    	
        // initDefaults must run before initComponent, because createOverviewPanel prefills the
        // text field from sampleCount.
        initDefaults();
        initComponent();
    }

    private void postInit(){
    	
        // The stability tab only holds a placeholder label, so it is disabled; its index is looked
        // up by component rather than hard-coded.
        tabbedPane.setEnabledAt(tabbedPane.indexOfComponent(stabilityPanel), false);
        // The manager is evaluated first, so the charts have statistics to show.
        manager.evaluate();
        // The charts are built in tab order; each one reads statistics that manager.evaluate() has
        // just computed.
        evaluateEnsemble();
		evaluateBoxAndWhiskerBarChart();
		evaluateFadeBarChart();
		evaluateBarChart();
		evaluateBubbleChart();
    }
    
    /**
     * Sets some defaults values.
     */
    private void initDefaults() {
        // The manager reference is kept in a field; updateFrame replaces it on every update.
        manager = getUUIF().getEnsembleManager();
        sampleCount=manager.getSampleCount();
    }

    /**
     * Inits the own options components.
     */
    private void initComponent() {
        // general settings
        setFrameIcon(Customization.LINE_PIE_X16);
        setTitle(getTemplateTitle());

        // options
        initOptions();

        // result panel
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        
        // The overview tab with the sample count editor is added first, so it is the tab shown
        // when the frame opens.
        tabbedPane.add(translator.getTranslation("ensemble_tab_overview"),createOverviewPanel());

        ensemblePanel = new JPanel(new BorderLayout());
        ensemblePanel.setOpaque(false);
        tabbedPane.add(translator.getTranslation("ensemble_tab_ensemble"), ensemblePanel);

        ensemble2Panel = new JPanel(new BorderLayout());
        ensemble2Panel.setOpaque(false);
        tabbedPane.add(translator.getTranslation("ensemble_tab_ensemble2"), ensemble2Panel);
        
        ensemble3Panel = new JPanel(new BorderLayout());
        ensemble3Panel.setOpaque(false);
        tabbedPane.add(translator.getTranslation("ensemble_tab_ensemble3"), ensemble3Panel);
        
        stabilityPanel = new JPanel(new BorderLayout());
        stabilityPanel.setOpaque(false);
        // Placeholder content for the disabled stability tab.
        stabilityPanel.add(new JLabel("   Under construction...  "));
        tabbedPane.add(translator.getTranslation("ensemble_tab_stability"), stabilityPanel);
        
        recommend1Panel = new JPanel(new BorderLayout());
        recommend1Panel.setOpaque(false);
        tabbedPane.add(translator.getTranslation("ensemble_tab_barchart"), recommend1Panel);
        
        recommend2Panel = new JPanel(new BorderLayout());
        recommend2Panel.setOpaque(false);
        tabbedPane.add(translator.getTranslation("ensemble_tab_bubblechart"), recommend2Panel);
        
        setContent(tabbedPane, false);
    }
    
    private JPanel createOverviewPanel() {

    	JPanel panel = new JPanel();
        panel.setOpaque(false);
        // Starts disabled, because the text field initially holds the manager's current count.
        save = new JButton(translator.getTranslation("general_apply"));
        save.setEnabled(false);        
        save.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {	                
            	// Passes the old and new count to the undoable size change. Text that is not an
            	// int, such as "abc" or an empty field, makes parseInt throw
            	// NumberFormatException; the line that disables the button is then not reached.
            	getUUIF().changeEnsembleSizeWithUndoRedo(Ensemble.this, 
            			manager.getSampleCount(), 
            			Integer.parseInt(countText.getText()));
                
                // The new sample count reaches the charts through doEnsemble, which re-evaluates
                // the manager; the undo step also updates the other frames.
                // Disabled again only after the change has been applied and the frames updated.
                save.setEnabled(false);
            }
        });
		JLabel label=new JLabel(translator.getTranslation("ensemble_label_samples"));
		// Prefilled with the current sample count and 10 columns wide.
		countText = new JTextField(String.valueOf(sampleCount),
		                10);

		// Enable the apply button as soon as the sample count is edited
		countText.getDocument().addDocumentListener(new DocumentListener(){

			// Left empty because typing in a plain text field fires only insert and remove events;
			// changedUpdate reports attribute changes.
			@Override
			 public void changedUpdate(DocumentEvent e) {

	
			 }

			 @Override
			 public void removeUpdate(DocumentEvent e) {       
			    // Any deletion enables the button, even when the final text matches the current
			    // count; the setText call in updateFrame also fires these events.
			    save.setEnabled(true);
			 }

			 @Override
			 public void insertUpdate(DocumentEvent e) {
				 save.setEnabled(true);
			 }

			
        }); 
        
		

        // Add components to panel.
        panel.add(label);
        panel.add(countText);       
        panel.add(save);
        return panel;
    }

    private void initOptions() {
    	
    }


    /**
     * @return a reference to itself
     * @see edu.kit.ites.uuif.frames.Template#getInstance() */
    @Override
    public Ensemble getInstance() {

        return this;
    }
    
    /**
     * Builds one row keyed "Alternatives" with one column per alternative label, in
     * getAlternatives order. The error value is the square root of the variance, so a variance of
     * 0.04 gives a standard deviation bar of ±0.2 around the mean.
     */
    public DefaultStatisticalCategoryDataset createDataset() {

		DefaultStatisticalCategoryDataset dscDataset = new DefaultStatisticalCategoryDataset();
		for (Alternative tmpAlternative : getAlternatives()) {
			dscDataset.add(manager.getMean(tmpAlternative),
					Math.sqrt(manager.getVariance(tmpAlternative)),
					"Alternatives", tmpAlternative.getLabel());
		}

		return dscDataset;
	}

	/**
	 * Creates the statistical bar chart (mean and standard deviation).
	 * 
	 * @param _statisticalDataset
	 *            contains the visualization data
	 * @return the chart panel
	 */
	protected ChartPanel createChart(
			final DefaultStatisticalCategoryDataset _statisticalDataset) {

		// StatisticalBarRenderer draws each bar at the mean with an error bar spanning the
		// standard deviation held in the dataset.
		CategoryItemRenderer renderer = new StatisticalBarRenderer();
		
		renderer.setDefaultToolTipGenerator(new CategoryToolTipGenerator() {

			@Override
			public String generateToolTip(final CategoryDataset _dataset,
					final int _row, final int _column) {
				// The cast relies on the plot holding the dataset from createDataset; row 0 is
				// used because that dataset has a single row.
				DefaultStatisticalCategoryDataset ds = (DefaultStatisticalCategoryDataset) _dataset;
				String tipstr = String.format("%s: Mean: %.3f",
						ds.getColumnKey(_column),
						ds.getMeanValue(0, _column));

				return tipstr;

			}
		});
		CategoryPlot plot = new CategoryPlot(_statisticalDataset,
				new CategoryAxis(), new NumberAxis("Ranking value"), renderer);

		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();

		plot.getDomainAxis().setLabelFont(FONT_AXIS);
		plot.getDomainAxis().setTickLabelFont(FONT_AXIS_TICK);
		plot.getRangeAxis().setLabelFont(FONT_AXIS);
		plot.getRangeAxis().setTickLabelFont(FONT_AXIS_TICK);
		// Fixed range 0 to 1 instead of auto range; means and error bars outside this interval are
		// cut off at the plot edge.
		plot.getRangeAxis().setRange(0d, 1d);

		plot.setOutlineVisible(false);
		plot.setRangeGridlinesVisible(false);
		chart.setBackgroundPaint(Color.WHITE);

		ChartPanel chartPanel = new ChartPanel(chart);

		 return chartPanel;
	}

	/**
	 * Creates the dataset from the ensemble manager and refreshes the diagram
	 * for the results.
	 */
	public void evaluateEnsemble() {
		
		// A new dataset is built on every call, so the chart always shows the manager's latest
		// evaluation.
		DefaultStatisticalCategoryDataset dscd = createDataset();

		if (resultChartPanel == null) {
			resultChartPanel = createChart(dscd);
			ensemblePanel.add(resultChartPanel, BorderLayout.CENTER);
		} else {
			// Replacing the dataset keeps the axis fonts and range set in createChart and lets the
			// plot redraw itself.
			resultChartPanel.getChart().getCategoryPlot().setDataset(dscd);

		}
	}
	
	private BoxAndWhiskerCategoryDataset createBoxAndWhiskerDataset() {

		DefaultBoxAndWhiskerCategoryDataset dataset = new DefaultBoxAndWhiskerCategoryDataset();

		for (Alternative tmpAlternative : getAlternatives()) {
			// Argument order is mean, median, first and third quartile, and regular minimum and
			// maximum. The outlier bounds are 0 and the outlier list is null, so no outliers are
			// drawn and the whiskers run from the manager's minimum to its maximum.
			BoxAndWhiskerItem bwItem = new BoxAndWhiskerItem(
					manager.getMean(tmpAlternative),
					manager.getMedian(tmpAlternative),
					manager.getQuantile1(tmpAlternative),
					manager.getQuantile3(tmpAlternative),
					manager.getMinimum(tmpAlternative),
					manager.getMaximum(tmpAlternative),
					0d,
					0d,
					null
					);
			// Single row "Alternative", one column per alternative label in getAlternatives order.
			dataset.add(bwItem, "Alternative", tmpAlternative.getLabel());
		}
		return dataset;
	}

	private ChartPanel createBoxAndWhiskerBarChart(BoxAndWhiskerCategoryDataset _categoryDataset) {

		CategoryAxis xAxis = new CategoryAxis(null);
		NumberAxis yAxis = new NumberAxis("Ranking value");
		yAxis.setAutoRangeIncludesZero(false);

		BoxAndWhiskerRenderer renderer = new BoxAndWhiskerRenderer();
		renderer.setFillBox(true);
		renderer.setWhiskerWidth(0.5d);
		// The mean marker is hidden; the mean appears only in the tooltip.
		renderer.setMeanVisible(false);

		CategoryPlot plot = new CategoryPlot(_categoryDataset, xAxis, yAxis, renderer);
		plot.setBackgroundPaint(Color.WHITE);
		plot.getDomainAxis().setLabelFont(FONT_AXIS);
		plot.getDomainAxis().setTickLabelFont(FONT_AXIS_TICK);
		plot.getRangeAxis().setLabelFont(FONT_AXIS);
		plot.getRangeAxis().setTickLabelFont(FONT_AXIS_TICK);
		plot.getRangeAxis().setRange(0d, 1d);
		plot.setRangeGridlinesVisible(false);
		plot.setOutlineVisible(false);


		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		chart.setBackgroundPaint(Color.WHITE);
        ChartPanel chartPanel = new ChartPanel(chart);
        
		// Attached after the ChartPanel is built; this still takes effect because the plot uses
		// this same renderer object.
		renderer.setDefaultToolTipGenerator(new BoxAndWhiskerToolTipGenerator() {

			@Override
			public String generateToolTip(final CategoryDataset _dataset,
					final int _row, final int _column) {
				BoxAndWhiskerCategoryDataset ds = (BoxAndWhiskerCategoryDataset) _dataset;
				// Min and Max show the regular values, which here are the manager's minimum and
				// maximum, since no outliers are set.
				String tipstr = String.format(
						"%s: Mean: %.3f Median: %.3f Min: %.3f Max: %.3f Quartile1: %.3f Quartile3: %.3f",
						ds.getColumnKey(_column),
						ds.getMeanValue(0, _column),
						ds.getMedianValue(0, _column),
						ds.getMinRegularValue(0, _column),
						ds.getMaxRegularValue(0, _column),
						ds.getQ1Value(0, _column),
						ds.getQ3Value(0, _column)
						);

				return tipstr;

			}
		});
        
        return chartPanel;
	}
	
	public void evaluateBoxAndWhiskerBarChart() {
		BoxAndWhiskerCategoryDataset dataset = createBoxAndWhiskerDataset();

		if (result2ChartPanel == null) {
			result2ChartPanel = createBoxAndWhiskerBarChart(dataset);
			ensemble2Panel.add(result2ChartPanel, BorderLayout.CENTER);
		} else {
			result2ChartPanel.getChart().getCategoryPlot().setDataset(dataset);

		}
	}

	private IntervalCategoryDataset createFadeBarChartDataset() {
		// Arrays with one row form a dataset with a single series; each column holds one
		// alternative.
		double[][] starts = new double[1][getAlternatives().size()];
		double[][] ends = new double[1][getAlternatives().size()];
		String[] labels = new String[getAlternatives().size()];
		int i=0;
				
		for (Alternative tmpAlternative : getAlternatives()) {
			// Start is the third quartile and end the first, so each bar covers the interquartile
			// range. For example, q1 = 0.3 and q3 = 0.6 gives a bar from 0.3 to 0.6.
			starts[0][i]=manager.getQuantile3(tmpAlternative);
			ends[0][i]=manager.getQuantile1(tmpAlternative);
			// The label index advances together with the value column, so labels[i] names the
			// interval stored at column i.
			labels[i++]=tmpAlternative.getLabel();
		}

		DefaultIntervalCategoryDataset dataset =
				new DefaultIntervalCategoryDataset(starts, ends);
		// The category keys become the alternative labels; the series key comes from the library
		// default.
		dataset.setCategoryKeys(labels);

		return dataset;
	}

	private ChartPanel createFadeBarChart(IntervalCategoryDataset _intervalDataset) {

		// The factory builds a plain bar chart; its renderer is replaced below so that the
		// interval dataset is drawn by MyDeviationBarRenderer.
		JFreeChart chart = ChartFactory.createBarChart(
				null,
				null,
				"Ranking value",
				_intervalDataset);
		
		chart.removeLegend();
		chart.setBackgroundPaint(Color.WHITE);

		CategoryPlot plot=chart.getCategoryPlot();
		plot.getDomainAxis().setLabelFont(FONT_AXIS);
		plot.getDomainAxis().setTickLabelFont(FONT_AXIS_TICK);
		plot.getRangeAxis().setLabelFont(FONT_AXIS);
		plot.getRangeAxis().setTickLabelFont(FONT_AXIS_TICK);
		plot.getRangeAxis().setRange(0d, 1d);
		plot.setRangeGridlinesVisible(false);
		plot.setOutlineVisible(false);
		MyDeviationBarRenderer renderer=new MyDeviationBarRenderer();
		renderer.setDefaultToolTipGenerator(new CategoryToolTipGenerator() {

			@Override
			public String generateToolTip(final CategoryDataset _dataset,
					final int _row, final int _column) {
				IntervalCategoryDataset ds = (IntervalCategoryDataset) _dataset;
				// End (q1) is printed before start (q3), so a tip reads low to high, for example
				// "A: 0.300 - 0.600".
				String tipstr = String.format("%s: %.3f - %.3f",
						ds.getColumnKey(_column),
						ds.getEndValue(0, _column),
						ds.getStartValue(0, _column));

				return tipstr;

			}
		});
		
		// Replaces the factory renderer; the tooltip generator set above travels with the new
		// renderer.
		plot.setRenderer(renderer);
		plot.setBackgroundPaint(Color.WHITE);
		
		ChartPanel chartPanel = new ChartPanel(chart);
        
        return chartPanel;
	}
	
	public void evaluateFadeBarChart() {
		IntervalCategoryDataset dataset = createFadeBarChartDataset();

		if (result3ChartPanel == null) {
			result3ChartPanel = createFadeBarChart(dataset);
			ensemble3Panel.add(result3ChartPanel, BorderLayout.CENTER);
		} else {
			result3ChartPanel.getChart().getCategoryPlot().setDataset(dataset);

		}
	}
	
	/**
	 * Creates a dataset with the percentage of samples in which each
	 * alternative reached each ranking position.
	 *
	 * @return The dataset.
	 */
	private DefaultCategoryDataset createBarDataset() {
        // Rows follow the manager's ranking order rather than getAlternatives order, so the legend
        // lists alternatives by rank.
        ArrayList<Alternative> alternatives = manager.getRankingOrder();
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        String[] columnLabels = new String[alternatives.size()];
        String[] rowLabels = new String[alternatives.size()];
		double value;

        for (int j = 0; j < alternatives.size(); j++) {
            // Column j holds ranking position j+1, so j = 0 gives "1" followed by the translated
            // suffix.
            columnLabels[j]=Integer.toString(j+1)+translator.getTranslation("ensemble_bar_column");
        }

        int i=0;
		for (Alternative tmpAlternative : alternatives) {
            rowLabels[i]=tmpAlternative.getLabel();

            // The counters array is indexed by ranking position from 0, and position k is stored
            // under column label k+1.
            for (int ranking=0; ranking < getAlternatives().size(); ranking++) {
                // Multiplying by 100.0 first forces floating-point division. For example, 250 of
                // 1000 samples gives 25.0 percent; a sample count of 0 would yield Infinity or
                // NaN.
                value=(manager.getRankingCounters(tmpAlternative)[ranking]*100.0)/manager.getSampleCount();
                dataset.addValue(value, rowLabels[i], columnLabels[ranking]);
            }
            i++;
        }

		return dataset;
	}
   
    /**
     * Creates the ranking position bar chart.
     *
     * @param _categoryDataset  the dataset.
     *
     * @return The chart panel.
     */
    private ChartPanel createBarChart(DefaultCategoryDataset _categoryDataset) {
        JFreeChart chart;

        // create the chart...
        chart = ChartFactory.createBarChart(
            String.format(translator.getLocale(), 
              translator.getTranslation("ensemble_bar_title"),manager.getSampleCount()),// chart title
            translator.getTranslation("ensemble_bar_domainaxis"),             // domain axis label
            translator.getTranslation("ensemble_bar_rangeaxis"),                // range axis label
            _categoryDataset,                   // data
            PlotOrientation.VERTICAL,   // orientation
            true,                       // include legend
            true,                       // tooltips
            false                       // urls
        );

        // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
        // set the background color for the chart...
        chart.setBackgroundPaint(Color.white);

        // get a reference to the plot for further customisation...
        CategoryPlot plot = (CategoryPlot) chart.getPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setRangeGridlinePaint(Color.DARK_GRAY);

        // set the range axis to display integers only...
        NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
        // Range ticks use integer units, because the values are percentages.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        // Adds 15 percent headroom above the tallest bar, so that its item label stays inside the
        // plot.
        rangeAxis.setUpperMargin(0.15);

        // item labels and bar outlines
        CategoryItemRenderer renderer = plot.getRenderer();
        // {2} is the item value, formatted with one decimal, so 25 becomes "25.0 %".
        renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator(
            "{2} %", new DecimalFormat("0.0")));
        renderer.setDefaultItemLabelsVisible(Boolean.TRUE);       
        ((BarRenderer) renderer).setDrawBarOutline(true);
        ((BarRenderer) renderer).setItemMargin(0d);
        
		renderer.setDefaultToolTipGenerator(new StandardCategoryToolTipGenerator() {

			@Override
			public String generateToolTip(final CategoryDataset _dataset, final int _series, final int _item) {
		        String tooltip;
		        // Shows the ranking position, the alternative and the raw percentage, which is not
		        // rounded to one decimal like the item label.
		        tooltip=_dataset.getColumnKey(_item)+": "+_dataset.getRowKey(_series)+" "+_dataset.getValue(_series, _item)+" %";

		        return tooltip;
			}			
		});
        
        CategoryAxis domainAxis = plot.getDomainAxis();
        
        domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        
        return new ChartPanel(chart);
        
    }
    
	private void evaluateBarChart() {

		DefaultCategoryDataset dataset = createBarDataset();
		if (barChartPanel == null) {
			barChartPanel = createBarChart(dataset);

			recommend1Panel.add(barChartPanel, BorderLayout.CENTER);
		} else {
			JFreeChart freeChart = barChartPanel.getChart();
			freeChart.getCategoryPlot().setDataset(dataset);
			// The title embeds the sample count, so it is reformatted whenever the dataset is
			// replaced.
			freeChart.setTitle(String.format(translator.getLocale(), 
					translator.getTranslation("ensemble_bar_title"), manager.getSampleCount()));

		}

	}
	
	/**
	 * Creates a dataset with one series per alternative; x is the ranking
	 * position, y the alternative index and z the share of samples.
	 *
	 * @return The dataset.
	 */
	private DefaultXYZDataset createBubbleDataset() {
        ArrayList<Alternative> alternatives = manager.getRankingOrder();
		DefaultXYZDataset dxyzDataset = new DefaultXYZDataset();
		// j is the 1-based index of the alternative in ranking order; i + 1 is the 1-based ranking
		// position.
		int j=1;
		
		for (Alternative tmpAlternative : alternatives) {
			double[] dX=new double[getAlternatives().size()];
			double[] dY=new double[getAlternatives().size()];
			double[] dZ=new double[getAlternatives().size()];
			
			for (int i=0; i < alternatives.size(); i++) {
				dX[i]=j;
				dY[i]=i+1;
				// z is the counter for position i+1 divided by the sample count; the tooltip
				// multiplies it by 100 to show a percentage.
				dZ[i]=manager.getRankingCounters(tmpAlternative)[i]/manager.getSampleCount();
			}
			// Passing dY first makes the x values the ranking positions and the y values the
			// alternative index, as the method comment says.
			double[][] dSeries={dY, dX, dZ};
			dxyzDataset.addSeries(tmpAlternative.getLabel(), dSeries);
			j++;
		}
		return dxyzDataset;
	}
   
    /**
     * Creates the ranking position bubble chart.
     *
     * @param _xyzdataset  the dataset.
     *
     * @return The chart panel.
     */
    private ChartPanel createBubbleChart(DefaultXYZDataset _xyzdataset) {
        JFreeChart chart;

        // create the chart...
        chart = ChartFactory.createBubbleChart(
            String.format(translator.getLocale(), 
              translator.getTranslation("ensemble_bubble_title"),manager.getSampleCount()),// chart title
            translator.getTranslation("ensemble_bubble_domainaxis") ,            // domain axis label
            translator.getTranslation("ensemble_bubble_rangeaxis"),                // range axis label
            _xyzdataset,         // data
            PlotOrientation.HORIZONTAL,
            true,                     // include legend
            true,                      // tooltips
            false                     // urls
        );

       
        // NOW DO SOME OPTIONAL CUSTOMISATION OF THE CHART...
        XYPlot cplot=(XYPlot)chart.getPlot();
        // Bubbles are partly transparent, so overlapping bubbles stay visible.
        cplot.setForegroundAlpha(0.65f);
        XYItemRenderer citemrenderer=cplot.getRenderer();
        // Only the first three series get fixed colours; any further series keep the renderer's
        // default paints.
        citemrenderer.setSeriesPaint(0, Color.RED);
        citemrenderer.setSeriesPaint(1, Color.BLUE);
        citemrenderer.setSeriesPaint(2, Color.GREEN);
        
        // axis labels padded with an empty entry at both ends
        String[] xLabels = createBubbleAlternativeLabels();
        // Ranking position labels have the same length. For n = 3 they are "", then 1, 2 and 3
        // with the translated suffix, then "".
        String[] yLabels = new String[xLabels.length];
        yLabels[0]="";
        for (int i=1; i < yLabels.length-1; i++) {
            yLabels[i]=Integer.toString(i)+translator.getTranslation("ensemble_bubble_ylabels");
        }
        yLabels[yLabels.length-1]="";
        ValueAxis xAxis = new SymbolAxis(translator.getTranslation("ensemble_bubble_rangeaxis"), xLabels);
        // Shows values 0 to 4, which for three alternatives covers the blank padding and positions
        // 1 to 3.
        xAxis.setRangeWithMargins(0d, 4d);
        cplot.setRangeAxis(xAxis);
        ValueAxis yAxis = new SymbolAxis(translator.getTranslation("ensemble_bubble_domainaxis"), yLabels);
        yAxis.setRangeWithMargins(0d, 4d);
        yAxis.setInverted(false);
        cplot.setDomainAxis(yAxis);
        
        chart.removeLegend();
        
		citemrenderer.setDefaultToolTipGenerator(new StandardXYZToolTipGenerator() {

			@Override
			public String generateToolTip(final XYDataset _dataset, final int _series, final int _item) {
                // z is stored as a fraction, so it is scaled by 100 for display.
                double zvalue=((XYZDataset)_dataset).getZValue(_series, _item)*100.0;
                double yvalue=((XYZDataset)_dataset).getYValue(_item, _series);
		        // The translated pattern receives the value truncated to an int and the
		        // percentage.
		        String zstr=String.format(translator.getLocale(), translator.getTranslation("ensemble_bubble_tip"), (int)yvalue ,zvalue);
		        return ((XYZDataset)_dataset).getSeriesKey(_series)+": "+zstr+" %";
			}			
		});
        
        return new ChartPanel(chart);
        
    }
    
	private void evaluateBubbleChart() {
		DefaultXYZDataset dataset = createBubbleDataset();

		if (bubbleChartPanel == null) {
			bubbleChartPanel = createBubbleChart(dataset);

			recommend2Panel.add(bubbleChartPanel, BorderLayout.CENTER);
		} else {
			JFreeChart freeChart=bubbleChartPanel.getChart();
			XYPlot xyPlot = freeChart.getXYPlot();
			xyPlot.setDataset(dataset);
			// The alternative axis is rebuilt, because the ranking order and therefore its labels
			// can change after re-evaluation; the old range is copied so the visible window stays
			// the same.
			ValueAxis oldAxis = xyPlot.getRangeAxis();
			SymbolAxis newAxis = new SymbolAxis(translator.getTranslation("ensemble_bubble_rangeaxis"),
					createBubbleAlternativeLabels());
			newAxis.setRange(oldAxis.getRange());
			xyPlot.setRangeAxis(newAxis);
			freeChart.setTitle(String.format(translator.getLocale(), 
					translator.getTranslation("ensemble_bubble_title"), manager.getSampleCount()));

		}
	}
	
	/**
	 * Returns the alternative labels in ranking order, padded with an empty entry at both ends.
	 */
	private String[] createBubbleAlternativeLabels() {
		// For example, ranking B, A, C gives "", "B", "A", "C", "".
		ArrayList<Alternative> ranking = manager.getRankingOrder();
		String[] labels = new String[ranking.size()+2];
		labels[0]="";
		for (int k=0; k < ranking.size(); k++) {
			labels[k+1]=ranking.get(k).getLabel();
		}
		labels[ranking.size()+1]="";
		return labels;
	}

	/**
	 * Walks the alternatives in pairs of neighbours in getAlternatives order and prints to
	 * standard output the overlap of their minimum-maximum ranges and of their interquartile
	 * ranges.
	 */
	private void evaluateOverlap() {
        // With no alternatives the loop never runs, and the final print throws
        // NullPointerException on the null previousAlternative.
        Alternative previousAlternative=null;

		for (Alternative tmpAlternative : getAlternatives()) {
			if (previousAlternative == null) {
				// The first alternative has no predecessor, so it only becomes the left side of
				// the next comparison.
				previousAlternative = tmpAlternative;
				continue;
			}

			System.out.println(previousAlternative.getLabel());
			System.out.println(MathExtended.overlap(
					manager.getMinimum(previousAlternative),
					manager.getMaximum(previousAlternative),
					manager.getMinimum(tmpAlternative),
					manager.getMaximum(tmpAlternative), true)
					);
			System.out.println(MathExtended.overlap(
					manager.getQuantile1(previousAlternative),
					manager.getQuantile3(previousAlternative),
					manager.getQuantile1(tmpAlternative),
					manager.getQuantile3(tmpAlternative), true)
					);
			
			previousAlternative = tmpAlternative;
		}
		System.out.println(previousAlternative.getLabel());
	}
	
	/**
	 * Evaluates the ensemble again with the manager's current size and redraws the charts.
	 */
	public void doEnsemble() {
		// Relies on the manager already holding the new sample count; updateFrame evaluates it
		// again and redraws all charts.
		updateFrame(ChangeType.ENSEMBLE);
	}

    @Override
	public void updateFrame(final Set<String> _changeTypes) {

		// The manager is fetched again, since loading an analysis replaces it, and re-evaluated
		// first so every chart below reads the current statistics.
		manager = getUUIF().getEnsembleManager();
		// The manager is evaluated before any chart reads means, quantiles or ranking counters.
		manager.evaluate();
		this.evaluateEnsemble();
		evaluateBoxAndWhiskerBarChart();
		evaluateFadeBarChart();
		evaluateBarChart();
		evaluateBubbleChart();
		// Writing the count back fires the document listener, which enables the apply button
		// again.
		countText.setText(String.valueOf(manager.getSampleCount()));

		repaint();

    }

    /**
     * The frame has no option components, so there is nothing to discard.
     */
    @Override
	public void discardOptionsChanges() {

    }


    /**
     * Likewise, there are no option changes to commit.
     */
    @Override
    public void commitOptionsChanges() {

    }

	@Override
	public void updateLanguageLocally() {

		setTitle(getTemplateTitle());
		// After a language change the button reads the "ensemble_button_save" translation, not the
		// "general_apply" text set at creation.
		save.setText(translator.getTranslation("ensemble_button_save"));
		// Rebuilding updates the translated titles of the two ranking charts and the bubble
		// chart's alternative axis label; the other axis labels keep the text they were created
		// with.
		updateFrame(ChangeType.META);
		
	}

}
