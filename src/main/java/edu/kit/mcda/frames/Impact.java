/*
 * Draws a stacked bar chart in which each category is a criterion or a criterion group up to the
 * tier chosen in the combo box, and each stacked segment is one alternative's weighted normalised
 * value. Construction builds the options panel before the chart, because createDataset reads the
 * combo box and the normalize check box. Each option change queues updateFrame on the event queue,
 * which rebuilds the dataset and repaints. Committed option values are kept in buffer fields and
 * stored as preferences, so discardOptionsChanges can restore them. The inner renderer colours
 * each segment through the alternative identifier kept in identifiers for that row.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class Impact extends MCDA_TemplateChart {

	/* ***************************************************************
	 * Constants
	 *****************************************************************/

	private static final String		PREFERENCES_KEY_TIER		= "tier";
	/**
	 * Tier index used when no tier preference is stored; it is also the first value of
	 * comboBoxBuffer.
	 */
	private static final int		PREFERENCES_VALUE_TIER		= 1;
	private static final String		PREFERENCES_KEY_NORMALIZE	= "normalize";
	private static final boolean	PREFERENCES_VALUE_NORMALIZE	= false;
	private static final String		PREFERENCES_KEY_DRAW_OUTLINE		= "drawOutline";
	private static final boolean	PREFERENCES_VALUE_DRAW_OUTLINE		= true;

	/* ***************************************************************
	 * Elements and Property Objects
	 *****************************************************************/

	private JPanel					container;
	private JComboBox<String> 		comboBox;
	private JCheckBox 				cbNormalize;
	private JCheckBox				cbDrawOutline;
	private JFreeChart 				chart;
	/**
	 * Set as the chart's renderer by createChart, so it must exist before initChart runs.
	 */
	private CustomStackedBarRenderer	barRenderer;
	/**
	 * Alternative identifiers in dataset row order, rebuilt by every createDataset call; the
	 * renderer turns a row index into a colour through this list.
	 */
	private ArrayList<String>		identifiers;

	/* ***************************************************************
	 * Helper
	 *****************************************************************/

	private int		comboBoxBuffer;
	/**
	 * Last committed option values; discardOptionsChanges writes them back into the widgets.
	 */
	private boolean	cbNormalizeBuffer,
					cbDrawOutlineBuffer;

	/* ***************************************************************
	 * Constructors
	 *****************************************************************/

	public Impact(MCDA_GUI _main) {
		// The superclass constructor runs first and installs a chart panel without a chart, which
		// initChart later replaces.
		super(_main);

		preInit();
		init();
		// postInit runs after the chart panel is set, so the outline flag and bar painter chosen
		// here are applied last, after setChartPanel may have applied a chart theme.
		postInit();
	}

	/* ***************************************************************
	 * Inits and internal helper
	 *****************************************************************/

	private void preInit() { }

	private void init() {
		// Must come first: initChart hands barRenderer to createChart.
		initDefaults();
		initComponent();
	}

	private void postInit() {
		barRenderer.setDrawBarOutline(cbDrawOutline.isSelected());
		barRenderer.update();
	}

	private void initDefaults() {
		comboBoxBuffer = PREFERENCES_VALUE_TIER;
		barRenderer = new CustomStackedBarRenderer();
	}

	private void initComponent() {
		setFrameIcon(Customization.LINE_CHART_X16);
		setTitle(getTemplateTitle());

		container = new JPanel(new BorderLayout());
		container.setPreferredSize(new Dimension(500,300));
		container.setOpaque(false);

		setContent(container, false);

		// Options come before the chart because createDataset reads comboBox and cbNormalize,
		// which initOptions creates and loads from preferences.
		initOptions();
		initChart();
	}

	private void initChart() {
		CategoryDataset dataset = createDataset();

		chart = createChart(dataset);

		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 300));

		// setChartPanel also adapts the chart's fonts to the GUI font when one is set.
		setChartPanel(chartPanel);

		container.add(chartPanel, BorderLayout.CENTER);
	}

	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);

		comboBox = new JComboBox<>();
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					@Override public void run() { updateFrame(ChangeType.VALUES); }
				};
				// The refresh runs after the current event has been handled, not inside the
				// listener.
				EventQueue.invokeLater(runnable);
			}
		});
		comboBox.setAlignmentX(LEFT_ALIGNMENT);

		cbNormalize = new JCheckBox(getTranslator().getTranslation("general_normalize"));
		cbNormalize.setMargin(new Insets(5,0,5,0));
		cbNormalize.setSelected(loadPreference(PREFERENCES_KEY_NORMALIZE, PREFERENCES_VALUE_NORMALIZE));
		cbNormalize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					@Override public void run() { updateFrame(ChangeType.VALUES); }
				};
				EventQueue.invokeLater(runnable);
			}
		});
		cbNormalize.setAlignmentX(LEFT_ALIGNMENT);

		cbDrawOutline = new JCheckBox(getTranslator().getTranslation("plot_draw_outline"));
		cbDrawOutline.setMargin(new Insets(5,0,5,0));
		cbDrawOutline.setSelected(loadPreference(PREFERENCES_KEY_DRAW_OUTLINE, PREFERENCES_VALUE_DRAW_OUTLINE));
		cbDrawOutline.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					// The outline flag is pushed into the renderer before the refresh so the
					// redrawn chart uses it.
					@Override public void run() { barRenderer.setDrawBarOutline(cbDrawOutline.isSelected()); updateFrame(ChangeType.VALUES); }
				};
				EventQueue.invokeLater(runnable);
			}
		});
		cbDrawOutline.setAlignmentX(LEFT_ALIGNMENT);

		optionsContainer.add(comboBox);
		optionsContainer.add(cbNormalize);
		optionsContainer.add(cbDrawOutline);

		setOptions(optionsContainer);

		// true loads the stored tier index; listeners are detached while the model is filled, so
		// this does not queue a refresh.
		updateCombobox(true);

		// Records the loaded widget states as committed, so a later discard returns to them.
		commitOptionsChanges();
	}

	/* ***************************************************************
	 * Charts and Dataset for charts
	 *****************************************************************/

	/**
	 * Creates the dataset of weighted normalised values per alternative,
	 * grouped by criteria and criterion groups up to the selected tier.
	 *
	 * @return The dataset.
	 */
	public CategoryDataset createDataset() {
		DefaultCategoryDataset __result = new DefaultCategoryDataset( );

		// The selected index is the tier limit, since getTierLabels builds one label per tier
		// starting at tier 0.
		int maxTier = comboBox.getSelectedIndex();

		LinkedHashMap<String, ArrayList<Double>> valueMatrix = new LinkedHashMap<>();
		LinkedHashMap<String, Double> aggregatedValuesMap = new LinkedHashMap<>();
		ArrayList<CriterionGroup> groups = getGoal().groupsGetGroups();
		double maximum = 0d;

		// Groups on a tier below maxTier add their child criteria as separate categories, a group
		// exactly on maxTier adds itself, and deeper groups are skipped. Example: with maxTier 1,
		// a tier-0 group's criteria become categories, each tier-1 group becomes one category, and
		// tier-2 groups are left out.
		for(CriterionGroup tmpGroup : groups) {
			if(tmpGroup.getTier() < maxTier) {
				// sub groups (all criterion groups on tier < maxTier)
				for(Criterion tmpCriterion : tmpGroup.getChildren().values()) {
					double sum = 0d;
					ArrayList<Double> valueList = new ArrayList<>();
					for(Alternative tmpAlternative : getAlternatives()) {
						double value = getGoal().getWeightedNormalised(tmpCriterion, tmpAlternative);
						valueList.add(value);
						sum += value;
					}

					// Keys are identifiers; a criterion reached through a second group overwrites
					// its earlier list and sum but keeps its first position in the LinkedHashMap.
					valueMatrix.put(tmpCriterion.getIdentifier(), valueList);
					// from tiers < maxTier -> work with criterion ids as keys
					aggregatedValuesMap.put(tmpCriterion.getIdentifier(), sum);
					// maximum ends as the tallest stack, the largest per-category sum over all
					// alternatives.
					if(sum > maximum) {
						maximum = sum;
					}
				}
			} else if(tmpGroup.getTier() == maxTier) {
				// max tier (all criterion groups on tier == maxTier)
				double sum = 0d;
				ArrayList<Double> valueList = new ArrayList<>();
				for(Alternative tmpAlternative : getAlternatives()) {
					double value = getGoal().getWeightedNormalised(tmpGroup, tmpAlternative);
					valueList.add(value);
					sum += value;
				}

				valueMatrix.put(tmpGroup.getIdentifier(), valueList);
				// from tiers == maxTier -> work with criterion group ids as keys
				aggregatedValuesMap.put(tmpGroup.getIdentifier(), sum);
				if(sum > maximum) {
					maximum = sum;
				}
			}
		}

		// normalize by maximum value
		if(!cbNormalize.isSelected()) {
			// don't normalize at all
			maximum = 1d;
		}

		// Categories are added by descending stack height, so the tallest bar comes first;
		// Collections.sort is stable, so equal sums keep their group order.
		for(String tmpIdentifier : rankByValue(aggregatedValuesMap, false)) {
			ArrayList<Double> valueList = valueMatrix.get(tmpIdentifier);

			// The kind of key picks the label lookup: criterion keys come from the below-maxTier
			// branch, group keys from the maxTier branch.
			if(getGoal().groupsIsCriterion(tmpIdentifier)) {
				// tier < maxTier
				for(int index = 0 ; index < valueList.size() ; ++index) {
					// Row key is the alternative label, column key the category label; the list
					// index follows getAlternatives order. With normalization on, sums 0.6 and 0.3
					// are divided by 0.6, so the bars reach 1.0 and 0.5; with it off, maximum is 1
					// and values stay as they are. Alternatives or categories with equal labels
					// share one dataset cell, the later value replacing the earlier.
					__result.addValue(valueList.get(index) / maximum,
							getAlternative(index).getLabel(getTranslator().getLanguage()),
							getCriterion(tmpIdentifier).getLabel(getTranslator().getLanguage()));
				}
			} else { // is a criterion group id
				// tier == maxTier
				for(int index = 0 ; index < valueList.size() ; ++index) {
					__result.addValue(valueList.get(index) / maximum,
							getAlternative(index).getLabel(getTranslator().getLanguage()),
							getGroup(tmpIdentifier).getLabel(getTranslator().getLanguage()));
				}
			}
		}

		// Rows are created in getAlternatives order by the first category, so identifiers.get(row)
		// names the alternative of that series.
		identifiers = new ArrayList<>();
		for(Alternative tmpAlternative : getAlternatives()) {
			identifiers.add(tmpAlternative.getIdentifier());
		}

		return __result;

	}

	/**
	 * Creates a chart.
	 *
	 * @param _categoryDataset  a dataset.
	 *
	 * @return A chart.
	 */
	private JFreeChart createChart(final CategoryDataset _categoryDataset) {
		String domainAxis = getTranslator().getTranslation("general_criteria");

		// No title and no range-axis label; legend and tooltips on, URLs off.
		JFreeChart __chart = ChartFactory.createStackedBarChart(
				null,
				domainAxis,
				null,
				_categoryDataset,
				PlotOrientation.VERTICAL,
				true,
				true,
				false
				);

		// Replaces the default renderer so the custom item paints and outline setting take effect.
		__chart.getCategoryPlot().setRenderer(barRenderer);

		// Set the background color of the chart
		__chart.getCategoryPlot().setBackgroundPaint(Color.WHITE);

		// Set the range axis grid line color
		__chart.getCategoryPlot().setRangeGridlinePaint(Color.DARK_GRAY);

		// Change the default background color
		__chart.setBackgroundPaint(Color.WHITE);

		return __chart;
	}

	/* ***************************************************************
	 * Overrides of UUIFFrame
	 *****************************************************************/

	public void discardOptionsChanges() {
		// setSelectedIndex fires the combo box's action listener, which queues a chart refresh.
		comboBox.setSelectedIndex(comboBoxBuffer);
		cbNormalize.setSelected(cbNormalizeBuffer);
		cbDrawOutline.setSelected(cbDrawOutlineBuffer);
	}

	public void commitOptionsChanges() {
		// Each option is buffered for discard and stored as a preference, read back by
		// loadPreference at the next construction.
		comboBoxBuffer = comboBox.getSelectedIndex();
		storePreference(PREFERENCES_KEY_TIER, comboBoxBuffer);
		cbNormalizeBuffer = cbNormalize.isSelected();
		storePreference(PREFERENCES_KEY_NORMALIZE, cbNormalizeBuffer);
		cbDrawOutlineBuffer = cbDrawOutline.isSelected();
		storePreference(PREFERENCES_KEY_DRAW_OUTLINE, cbDrawOutlineBuffer);
	}

	/* **************************************************************
	 * update frame overrides
	 *****************************************************************/

	public void updateFrame(Set<String> _changed) {
		// Structure, meta or any changes can alter the tier count or labels, so the combo model is
		// rebuilt, keeping the current index within the new range.
		if(_changed.contains(ChangeType.STRUCTURE.toString()) || _changed.contains(ChangeType.META.toString()) || _changed.contains(ChangeType.ANY.toString())) {
			updateCombobox(false);
		}

		// The dataset is rebuilt from scratch on every call, which also refreshes identifiers for
		// the renderer.
		getChartPanel().getChart().getCategoryPlot().setDataset(createDataset());

		// Reselects the bar painter in case the colour mode changed.
		barRenderer.update();

		repaint();
	}

	@Override
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());

		CategoryPlot plot = chart.getCategoryPlot();
		plot.getDomainAxis().setLabel(getTranslator().getTranslation("general_criteria"));

		((NumberAxis) plot.getRangeAxis()).setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));

		cbNormalize.setText(getTranslator().getTranslation("general_normalize"));

		// META makes updateFrame rebuild the tier labels in the new language, and the new dataset
		// carries re-translated category and alternative labels.
		updateFrame(ChangeType.META);
	}

	/* ***************************************************************
	 * Helper
	 *****************************************************************/

	private void updateCombobox(boolean _init) {
		int index;
		if(_init) {
			// first init: load from preferences
			index = loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
		} else {
			// Later calls keep the user's current tier.
			index = comboBox.getSelectedIndex();
		}

		// clear actionListeners before altering the comboBox's model, then re-attach them
		ActionListener[] listeners = comboBox.getActionListeners();
		// Listeners are detached because setSelectedIndex fires action events; otherwise each
		// rebuild would queue an extra updateFrame.
		for(ActionListener iteratedListener : listeners) {
			comboBox.removeActionListener(iteratedListener);
		}

		comboBox.setModel(new DefaultComboBoxModel<>(getTierLabels().toArray(new String[0])));

		// An index past the new list is clamped, e.g. a stored index 5 with four tier labels
		// becomes 3; smaller indexes are kept.
		if(index >= comboBox.getItemCount()) { index = comboBox.getItemCount()-1; }
		comboBox.setSelectedIndex(index);

		// re-attach the previously removed actionListeners
		for(ActionListener iteratedListener : listeners) {
			comboBox.addActionListener(iteratedListener);
		}
	}

	/**
	 * Ranks an arrayList of keys in a linkedHashMap by its values in an ascending order.
	 *
	 * @param _original A linkedHashMap.
	 *
	 * @return A new arrayList of sorted keys.
	 */
	private <K> ArrayList<K> rankingByValue(final LinkedHashMap<K, Double> _original) {
		return rankByValue(_original, true);
	}

	/**
	 * Ranks an arrayList of keys in a linkedHashMap by its values.
	 *
	 * @param _original A linkedHashMap.
	 *
	 * @return A new arrayList of sorted keys.
	 */
	private <K> ArrayList<K> rankByValue(final LinkedHashMap<K, Double> _original, boolean _ascending) {
		// Keys of the sorted copy, e.g. {a=0.2, b=0.5} in descending order gives [b, a].
		return new ArrayList<>(sortByValue(_original, _ascending).keySet());
	}

	/**
	 * Sorts a linkedHashMap by its values in an ascending order.
	 *
	 * @param _original A linkedHashMap.
	 *
	 * @return A new sorted linkedHashMap.
	 */
	private <K> LinkedHashMap<K, Double> sortByValue(final LinkedHashMap<K, Double> _original) {
		return sortByValue(_original, true);
	}

	/**
	 * Sorts a linkedHashMap by its values in an ascending or descending order.
	 *
	 * @param _original A linkedHashMap.
	 *
	 * @return A new sorted linkedHashMap.
	 */
	private <K> LinkedHashMap<K, Double> sortByValue(final LinkedHashMap<K, Double> _original, boolean _ascending) {
		// direction multiplies the comparison result, so -1 reverses the ascending order of
		// Double.compare without a second comparator.
		int direction;
		if(_ascending) {
			direction = 1;
		} else {
			direction = -1;
		}

		// The input map is left unchanged; its entries are copied and sorted, and ties keep their
		// input order because Collections.sort is stable.
		ArrayList<Map.Entry<K, Double>> entries = new ArrayList<>(_original.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<K, Double>>() {
			@Override
			public int compare(Map.Entry<K, Double> lhs, Map.Entry<K, Double> rhs) {
				return direction * Double.compare(lhs.getValue().doubleValue(), rhs.getValue().doubleValue());
			}
		});

		LinkedHashMap<K, Double> __result = new LinkedHashMap<K, Double>();

		for(Map.Entry<K, Double> e : entries) {
			__result.put(e.getKey(), e.getValue());
		}

		return __result;
	}

	/**
	 * Stacked bar renderer whose segment paints come from the application's colour manager rather
	 * than JFreeChart's series colours.
	 */
	private class CustomStackedBarRenderer extends StackedBarRenderer
	{
		
		public CustomStackedBarRenderer() {
			// Outline colour used when the outline check box enables bar outlines.
			setDefaultOutlinePaint( Color.BLACK );
			
		}

		@Override
		public Paint getItemPaint(int _row, int _col) {
			Paint __paint;
			
			// In black-white mode series are told apart by a texture per row index; otherwise by
			// the colour mapped to the row's alternative identifier.
			if(getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
				__paint = getTexture(_row);
			} else {
				__paint = getColor(identifiers.get(_row));
				}

			// A missing texture or colour falls back to the renderer's own series paint.
			if(__paint == null) {
				__paint = super.getItemPaint(_row, _col);
			}
			
			return __paint;
		}
		
	    @Override
	    public LegendItem getLegendItem( int _datasetIndex, int _series ) {
	        LegendItem __item = super.getLegendItem(_datasetIndex, _series);
	        // The legend swatch gets the same paint as that series' bar segments.
	        __item.setFillPaint( getItemPaint( _series, _datasetIndex ) );
	        return __item;
	    }
		
		public void update() {
			// Flat painter in black-white mode, gradient painter otherwise; called after
			// construction and on every updateFrame.
			if(getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
				setBarPainter(new StandardBarPainter());
			} else {
				setBarPainter(new GradientBarPainter());
			}
		}
		
	}
	
}
