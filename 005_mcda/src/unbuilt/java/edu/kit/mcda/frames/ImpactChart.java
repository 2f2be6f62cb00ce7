/*
 * Builds a stacked bar chart in which each bar is a criterion or criterion group, up to the tier
 * picked in a combo box, and each stacked segment is one alternative's resolved value. A checkbox
 * chooses between each alternative's own dye and a generated hue map. A second checkbox rescales
 * the values so that the tallest bar reads 100. Every option change queues updateFrame, which
 * rebuilds the dataset, recolors and repaints. commitOptionsChanges and discardOptionsChanges copy
 * the controls to and from the buffer fields, and commit also stores them as preferences.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.ColorUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ImpactChart extends TemplateChart {
	
	/*
	 * Options: The last option setting will be restored.
	 */
	private static final transient String PREFERENCES_KEY_TIER            = "tier";
	/**
	 * Default combo box index for the tier, used when no stored preference exists.
	 */
	private static final transient int    PREFERENCES_VALUE_TIER          = 1;
	private static final transient String PREFERENCES_KEY_CUSTOM_COLORS   = "customColors";
	private static final transient boolean   PREFERENCES_VALUE_CUSTOM_COLORS= true;
	private static final transient String PREFERENCES_KEY_NORMALIZE= "normalize";
	private static final transient boolean   PREFERENCES_VALUE_NORMALIZE= false;
	
	/*
	 * Goal Constant: A constant that defines the hue map start color for alternatives.
	 */
	private static final transient Color HUE_MAP_START = Color.RED; 
	
	/*
	 * GUI Elements: Options.
	 */
	private JPanel container;
	/**
	 * Its selected index is the maximum tier that createDataset reads.
	 */
	private JComboBox<String> comboBox;
	private JCheckBox cbCustomColors;
	private JCheckBox cbNormalize;
	private JFreeChart chart;
	
	/*
	 * Chart Data: Meta information.
	 */
	private ArrayList<Color>customColors;
	
	/*
	 * Options: Buffered values.
	 */
	private int		comboBoxBuffer;
	/**
	 * Buffers hold the last committed option values, which discardOptionsChanges restores.
	 */
	private boolean cbCustomColorsBuffer;
	private boolean cbNormalizeBuffer;
	
	/**
	 * Constructor.
	 */
	public ImpactChart(Goal _goal, Main _main) {
		super(_goal, _main);
		preInit();
		// init must run after the superclass constructor, because it uses the goal, translator and
		// preferences set up there.
		init();
		postInit();
	}
	
	private void preInit() {
	}
	
	private void init() {
		initDefaults();
		initComponent();
	}// init()
	
	private void postInit() {
	}
	
	private void initDefaults() {
		customColors = new ArrayList<Color>();
		comboBoxBuffer = PREFERENCES_VALUE_TIER;
	}// initDefaults()
	
	/**
	 * initOptions runs before initChart because createDataset reads the combo box and both
	 * checkboxes, which would still be null otherwise.
	 */
	private void initComponent() {
		setFrameIcon(Customization.LINE_CHART_X16);
		
		setTitle(getTemplateTitle());
		
		//Chart Container
		container = new JPanel(new BorderLayout());
		container.setPreferredSize(new Dimension(500, 300));
		container.setOpaque(false);
		setContent(container, false);
		
		//Options
		initOptions();
		
		//Chart
		initChart();
	}// initComponent()
	
	/**
	 * Keeps the chart in a field so that updateLanguage can relabel its domain axis without
	 * rebuilding it.
	 */
	private void initChart() {
		CategoryDataset dataset = createDataset();
		chart = createChart(dataset);
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 300));
		setChartPanel(chartPanel);
		container.add(chartPanel, BorderLayout.CENTER);
	}
	
	private void initOptions() {
		JPanel optionsContainer;
		
		optionsContainer= new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		
		comboBox= new JComboBox<String>();
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						updateFrame(Changed.VALUES);
					}
				};// Runnable
				// The update is deferred to the event queue and wrapped by CursorController around
				// the container, so the listener returns before the dataset is rebuilt.
				EventQueue.invokeLater(CursorController.wrapRunnable(container, runnable));
			}// actionPerformed()
		});// ActionListener
		comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		cbCustomColors= new JCheckBox(getTranslator().getTranslation("plot_cobweb_custom_colors"));
		cbCustomColors.setMargin(new Insets(5,0,5,0));
		cbCustomColors.setSelected(loadPreference(PREFERENCES_KEY_CUSTOM_COLORS, PREFERENCES_VALUE_CUSTOM_COLORS));
		cbCustomColors.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						updateFrame(Changed.VALUES);
					}
				};// Runnable
				EventQueue.invokeLater(CursorController.wrapRunnable(container, runnable));
			}// actionPerformed()
		});// ActionListener
		cbCustomColors.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		cbNormalize= new JCheckBox(getTranslator().getTranslation("general_normalize"));
		cbNormalize.setMargin(new Insets(5,0,5,0));
		cbNormalize.setSelected(loadPreference(PREFERENCES_KEY_NORMALIZE, PREFERENCES_VALUE_NORMALIZE));
		cbNormalize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						updateFrame(Changed.VALUES);
					}
				};// Runnable
				EventQueue.invokeLater(CursorController.wrapRunnable(container, runnable));
			}// actionPerformed()
		});// ActionListener
		cbNormalize.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		optionsContainer.add(comboBox);
		optionsContainer.add(cbCustomColors);
		optionsContainer.add(cbNormalize);
		
		setOptions(optionsContainer);
		
		// Fills the tier list and selects the stored tier before the first commit.
		updateCombobox(true);
		
		// Commits once so the buffers hold the initial values and a later discard has something to
		// restore.
		commitOptionsChanges();
	}// initOptions()
	
	/**
	 * Sets alternative colors to a hue map.
	 */
	private void setColors() {
		Color[] hueMap;
		
		// Only when custom colors are off are the dyes that createDataset copied overwritten, for
		// example three alternatives get three hue-map colors starting at red, assigned index by
		// index.
		if(!cbCustomColors.isSelected()) {
			hueMap= ColorUtilities.hueMap(HUE_MAP_START, customColors.size());
			for(int index= 0; index < customColors.size(); index++)
				customColors.set(index, hueMap[index]);
		}
	}// setColors()

	public CategoryDataset createDataset() {
		DefaultCategoryDataset result;
		ArrayList<CriterionGroup> tmpGroups;
		LinkedHashMap<String,ArrayList<Double>>valueMatrix;
		double tmpResolveMaximum;
		LinkedHashMap<String,Double>aggregatedValuesMap;
		int maxTier;
		ArrayList<Double>valueList;
		double value;
		
		result= new DefaultCategoryDataset();
		// An index of -1 (no selection) matches no group tier, so the dataset stays empty.
		maxTier= comboBox.getSelectedIndex();
		
		valueMatrix= new LinkedHashMap<String,ArrayList<Double>>();
		aggregatedValuesMap= new LinkedHashMap<String,Double>();
		
		tmpGroups= getGoal().groupsGetGroups();
		tmpResolveMaximum= 0.0d;
		for(CriterionGroup tmpGroup: tmpGroups) {
			// Groups below the selected tier are expanded into their child criteria, groups
			// exactly at it are resolved as a whole, and deeper groups are skipped. With tier 1,
			// tier-0 groups show their criteria and tier-1 groups appear as single bars.
			if(tmpGroup.getTier() < maxTier) {
				for(Criterion tmpCriterion: tmpGroup.getChildren().values()) {
					double sum= 0.0d;
					valueList= new ArrayList<Double>();
					for(Alternative tmpAlternative: getAlternatives()) {
						value= getGoal().resolve(tmpAlternative,tmpCriterion);
						valueList.add(value);
						sum += value;
					}
					valueMatrix.put(tmpCriterion.getIdentifier(), valueList);
					aggregatedValuesMap.put(tmpCriterion.getIdentifier(), sum);
					// The largest per-bar sum over all alternatives is tracked as the
					// normalization base.
					if(sum>tmpResolveMaximum)
						tmpResolveMaximum= sum;
				}// for all children
			}// if groups are below max tier
			else if(tmpGroup.getTier() == maxTier) {
				double sum= 0.0d;
				valueList= new ArrayList<Double>();
				for(Alternative tmpAlternative: getAlternatives()) {
					value= getGoal().resolve(tmpAlternative, tmpGroup);
					valueList.add(value);
					sum += value;
				}
				valueMatrix.put(tmpGroup.getIdentifier(), valueList);
				aggregatedValuesMap.put(tmpGroup.getIdentifier(), sum);
				if(sum>tmpResolveMaximum)
					tmpResolveMaximum= sum;
			}
		}// for all groups
		// Without normalizing the divisor is 1, so raw values are plotted. Otherwise it is
		// max/100: sums of 2.0 and 0.5 give a divisor of 0.02 and bars of 100 and 25.
		if(!cbNormalize.isSelected())
			tmpResolveMaximum= 1.0d;
		else tmpResolveMaximum/= 100.0d;
		// Bars are ordered by descending total. The sort is stable, so ties keep the order in
		// which the groups were visited.
		for(String tmpIdentifier: rankByValue(aggregatedValuesMap, false)) {
			valueList= valueMatrix.get(tmpIdentifier);
			// The identifier decides whether the label is taken from a criterion or from a group.
			if(getGoal().groupsIsCriterion(tmpIdentifier)) {
				for(int index= 0; index < valueList.size(); index++) {
					// The alternative label is the series (row) key and the criterion label the
					// category. If two entries share a label, addValue overwrites the earlier
					// value.
					result.addValue(
						valueList.get(index).doubleValue()/tmpResolveMaximum,
						getAlternative(index).getLabel(getTranslator().getLanguage()),
						getCriterion(tmpIdentifier).getLabel(getTranslator().getLanguage()));
				}// for all alternative values
			}// if tmpIdentifier is criterion
			else {
				for(int index= 0; index < valueList.size(); index++) {
					result.addValue(
						valueList.get(index).doubleValue()/tmpResolveMaximum,
						getAlternative(index).getLabel(getTranslator().getLanguage()),
						getGroup(tmpIdentifier).getLabel(getTranslator().getLanguage()));
				}// for all alternative values
			}// if tmpIdentifier is group
		}// for all criteria/groups
		
		// customColors is rebuilt from the dyes on every call, so setColors must run afterwards to
		// apply the hue map again.
		customColors.clear();
		//Take alternative colors
		for(Alternative tmpAlternative: getAlternatives()) {
			customColors.add(tmpAlternative.getDye());
		}// for all alternative colors
		
		return result;
	}// createDataset()

	private JFreeChart createChart(CategoryDataset _categoryDataset) {
		JFreeChart newChart;
		String domainAxis;
		
		domainAxis= getTranslator().getTranslation("criteria");
		
		// Creates the chart with no title and no range label, with a legend and tooltips but no
		// URLs.
		newChart= ChartFactory.createStackedBarChart(null, domainAxis,
			null, _categoryDataset, PlotOrientation.VERTICAL, true, true,
			false);
		
		// The renderer is replaced so that bar and legend colors come from customColors.
		newChart.getCategoryPlot().setRenderer(new ImpactCategoryItemRenderer());
		newChart.getCategoryPlot().setBackgroundPaint(Color.WHITE);
		newChart.getCategoryPlot().setRangeGridlinePaint(Color.DARK_GRAY);
		newChart.setBackgroundPaint(Color.WHITE);
		
		setColors();
		
		return newChart;
	}// createChart()

	@Override
	public void discardOptionsChanges() {
		// The committed index is clamped because the tier list may have become shorter since the
		// commit.
		comboBox.setSelectedIndex(Math.min(comboBoxBuffer, comboBox.getItemCount()-1));
		cbCustomColors.setSelected(cbCustomColorsBuffer);
		cbNormalize.setSelected(cbNormalizeBuffer);
	}// discardOptionsChanges()

	@Override
	public void commitOptionsChanges() {
		// Each value is buffered and also stored, so it is restored on discard and on the next
		// opening.
		comboBoxBuffer= comboBox.getSelectedIndex();
		storePreference(PREFERENCES_KEY_TIER, comboBoxBuffer);
		cbCustomColorsBuffer= cbCustomColors.isSelected();
		storePreference(PREFERENCES_KEY_CUSTOM_COLORS, cbCustomColorsBuffer);
		cbNormalizeBuffer= cbNormalize.isSelected();
		storePreference(PREFERENCES_KEY_NORMALIZE, cbNormalizeBuffer);
	}// commitOptionsChanges()

	@Override
	public void updateFrame(ArrayList<Changed> _flags) {
		// The tier list is rebuilt only when the structure or labels may have changed. Plain value
		// changes only refresh the dataset.
		if(_flags.contains(Changed.STRUCTURE) || _flags.contains(Changed.LABELS) || _flags.contains(Changed.ANY))
			updateCombobox(false);
		// Replacing the dataset on the existing plot keeps the chart, its renderer and its axis
		// labels.
		getChartPanel().getChart().getCategoryPlot().setDataset(createDataset());
		setColors();
		repaint();
	}// updateFrame()

	@Override
	public void updateLanguage() {
		setTitle(getTemplateTitle());
		((CategoryPlot)chart.getPlot())
			.getDomainAxis().setLabel(getTranslator().getTranslation("criteria"));
		cbCustomColors.setText(getTranslator().getTranslation("plot_cobweb_custom_colors"));
		cbNormalize.setText(getTranslator().getTranslation("general_normalize"));
		// The LABELS flag also rebuilds the combo box, so the tier names are translated too.
		updateFrame(Changed.LABELS);
	}// updateLanguage()
	
	private void updateCombobox(boolean _init) {
		int index;
		ActionListener[] listeners;
		
		if(_init)
			index= loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
		else index= comboBox.getSelectedIndex();
		// The listeners are detached so that setModel and setSelectedIndex do not queue a
		// recursive updateFrame. They are reattached at the end.
		listeners= comboBox.getActionListeners();
			for(ActionListener iteratedListener: listeners)
				comboBox.removeActionListener(iteratedListener);
		comboBox.setModel(new DefaultComboBoxModel<String>(getTierLabels().toArray(new String[0])));
		// A stored or previous index past the end is clamped to the last tier. An empty list
		// yields -1, which clears the selection.
		if(index >= comboBox.getItemCount())
			index= comboBox.getItemCount()-1;
		comboBox.setSelectedIndex(index);
		for(ActionListener iteratedListener: listeners)
			comboBox.addActionListener(iteratedListener);
	}// updateCombobox()
	
	//TODO Make them static in somewhere else
	private <K> ArrayList<K> rankingByValue(LinkedHashMap<K,Double> _original) {
		// Shorthand for an ascending ranking.
		return rankByValue(_original, true);
	}// rankingByValue()
	/**
	 * Returns only the keys, in value order.
	 */
	private <K> ArrayList<K> rankByValue(LinkedHashMap<K,Double> _original, boolean _ascending) {
		return new ArrayList<K>(sortByValue(_original, _ascending).keySet());
	}// rankByValue()
	private <K> LinkedHashMap<K,Double> sortByValue(LinkedHashMap<K,Double> _original) {
		return sortByValue(_original, true);
	}// sortByValue()
	/**
	 * Sorts the entries by value and multiplies the comparison by the direction to reverse it.
	 * Collections.sort is stable, so {a:2, b:5, c:2} descending gives b, a, c. The result is a new
	 * LinkedHashMap that preserves that order.
	 */
	private <K> LinkedHashMap<K,Double> sortByValue(LinkedHashMap<K,Double>_original, boolean _ascending) {
		final int direction;
		
		if(_ascending)
			direction= 1;
		else direction= -1;
		ArrayList<Map.Entry<K,Double>>entries=new ArrayList<Map.Entry<K,Double>>(_original.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K,Double>>(){
			@Override public int compare(Map.Entry<K, Double> lhs, Map.Entry<K, Double> rhs) {
				return direction*Double.compare(lhs.getValue(),rhs.getValue());
			}// compare()
		});
		
		LinkedHashMap<K,Double> result=new LinkedHashMap<K,Double>();
		for(Map.Entry<K, Double>e: entries)
			result.put(e.getKey(), e.getValue());
		return result;
	}// sortByValue()
	
	/**
	 * Own item renderer. This renderer sets the bar colors to the custom alternative colors.
	 */
	private class ImpactCategoryItemRenderer extends StackedBarRenderer {
		
		/*
		 * @see org.jfree.chart.renderer.category.StackedBarRenderer#getItemPaint(int, int)
		 */
		@Override
		public Paint getItemPaint(int _row, int _col) {
			Paint paint;
			
			// The row index is used directly as an index into customColors, which is filled in
			// alternative order. A null dye falls back to the renderer's default series paint.
			paint= customColors.get(_row);
			if(paint==null)
				paint= super.getItemPaint(_row, _col);
			return paint;
		}// getItemPaint()
		
		/*
		 * @see org.jfree.chart.renderer.category.AbstractCategoryItemRenderer#getLegendItem(int, int)
		 */
		@Override
		public LegendItem getLegendItem(int _datasetIndex, int _series) {
			LegendItem item;
			item=super.getLegendItem(_datasetIndex, _series);
			// The series is passed as the row, so the legend swatch takes the same color as that
			// alternative's bar segments.
			item.setFillPaint(getItemPaint(_series, _datasetIndex));
			return item;
		}// getLegendItem()
		
	}// ImpactCategoryItemRenderer
}// ImpactChart
