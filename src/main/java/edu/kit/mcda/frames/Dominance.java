/*
 * Draws a line chart with one category per alternative on the x axis and one series per criterion
 * or group. A combo box picks the tier: groups above that tier are expanded into their criteria,
 * groups at it appear as single series, and deeper groups are left out. Each alternative's
 * weighted normalised values are divided by that alternative's largest value, so its highest point
 * is 1. createDataset also rebuilds customColors in series order, and the item renderer paints
 * series n with colour n. The combo index is buffered and persisted like the other frame options.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.DefaultCategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class Dominance extends MCDA_TemplateChart {

	private final static String PREFERENCES_KEY_TIER = "tier";

	/**
	 * Default combo index, not the tier itself; index 1 corresponds to tier 2.
	 */
	private final static int PREFERENCES_VALUE_TIER = 1;

	private JPanel container;

	private JComboBox<String> comboBox;

	private JFreeChart chart;

	/**
	 * Colours in the same order as the dataset's series, rebuilt by every createDataset call.
	 */
	private ArrayList<Color> customColors;

	private int comboBoxBuffer;

	public Dominance(MCDA_GUI _main) {
		super(_main);
		preInit();
		init();
		postInit();
	}

	private void preInit() {

	}

	private void init() {
		initDefaults();
		initComponent();
	}

	private void postInit() {

	}

	private void initDefaults() {
		this.customColors = new ArrayList<Color>();
		this.comboBoxBuffer = PREFERENCES_VALUE_TIER;
	}

	private void initComponent() {
		setFrameIcon(Customization.DOMINANCE_X16);
		setTitle(getTemplateTitle());

		container = new JPanel(new BorderLayout());
		container.setPreferredSize(new Dimension(500, 300));
		container.setOpaque(false);
		setContent(container, false);

		// Options come first because createDataset reads the combo box's selection.
		initOptions();
		initChart();
	}

	private void initChart() {
		CategoryDataset dataset = createDataset();
		chart = createChart(dataset);
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 300));
		setChartPanel(chartPanel);
		container.add(chartPanel, BorderLayout.CENTER);
	}

	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.PAGE_AXIS));
		optionsContainer.setOpaque(false);

		comboBox = new JComboBox<String>();
		comboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						updateFrame(ChangeType.VALUES);
					}
				};
				// The chart rebuild is posted to the event queue, so it runs after the combo box
				// has finished dispatching the selection event.
				EventQueue.invokeLater(runnable);
			}
		});
		comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		optionsContainer.add(comboBox);

		setOptions(optionsContainer);
		// Fills and selects the combo box from the stored preference before initChart reads its
		// index.
		updateCombobox(true);
		commitOptionsChanges();
	}

	public CategoryDataset createDataset() {
		DefaultCategoryDataset __result = new DefaultCategoryDataset();

		// Maximum for each alternative to normalize data
		LinkedHashMap<Alternative, Double> alternativeMaximumMap = new LinkedHashMap<Alternative, Double>();
		// The selected index is zero-based while tiers start at 1; for example, index 1 gives
		// maxTier 2, so tier-1 groups contribute their criteria and tier-2 groups contribute
		// themselves.
		int maxTier = comboBox.getSelectedIndex() + 1;
		for(Alternative tmpAlternative : getAlternatives()) {
			// The maximum starts at 0, so an alternative whose values are all zero or negative
			// would get maximum 0; such a maximum is replaced by 1 and its values stay undivided.
			double maximum = 0;
			for(CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
				if(tmpGroup.getTier() < maxTier) {
					for(Criterion tmpCriterion : tmpGroup.getChildren().values()) {
						double value = getGoal().getWeightedNormalised(tmpCriterion, tmpAlternative);
						if(value > maximum) {
							maximum = value;
						}
					}
				}
				else if(tmpGroup.getTier() == maxTier) {
					double value = getGoal().getWeightedNormalised(tmpGroup, tmpAlternative);
					if(value > maximum) {
						maximum = value;
					}
				}
			}
			if(maximum == 0) {
				maximum = 1;
			}
			alternativeMaximumMap.put(tmpAlternative, maximum);
		}

		for(Alternative tmpAlternative : getAlternatives()) {
			for(CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
				if(tmpGroup.getTier() < maxTier) {
					for(Criterion tmpCriterion : tmpGroup.getChildren().values()) {
						double value = getGoal().getWeightedNormalised(tmpCriterion, tmpAlternative);
						// Each value is scaled by its alternative's maximum; values 0.2 and 0.5
						// with maximum 0.5 become 0.4 and 1.0.
						__result.addValue(value / alternativeMaximumMap.get(tmpAlternative),
								tmpCriterion.getLabel(getTranslator().getLanguage()),
								tmpAlternative.getLabel(getTranslator().getLanguage()));
					}
				}
				else if(tmpGroup.getTier() == maxTier) {
					double value = getGoal().getWeightedNormalised(tmpGroup, tmpAlternative);
					__result.addValue(value / alternativeMaximumMap.get(tmpAlternative),
							tmpGroup.getLabel(getTranslator().getLanguage()),
							tmpAlternative.getLabel(getTranslator().getLanguage()));
				}
			}
		}

		// The colour loop walks groups and criteria in the same order and under the same tier test
		// as the value loops, so colour indices match series indices; the three loops must change
		// together.
		customColors.clear();
		for(CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
			if(tmpGroup.getTier() < maxTier) {
				for(Criterion tmpCriterion : tmpGroup.getChildren().values()) {
					customColors.add(getColor(tmpCriterion.getIdentifier()));
				}
			}
			else if(tmpGroup.getTier() == maxTier) {
				customColors.add(getColor(tmpGroup.getIdentifier()));
			}
		}

		return __result;
	}

	private JFreeChart createChart(final CategoryDataset _categoryDataset) {
		String domainAxis = getTranslator().getTranslation("general_alternatives");
		// Title and value axis label are left empty; the booleans switch on the legend and
		// tooltips and switch off URLs.
		JFreeChart __chart = ChartFactory.createLineChart(null, domainAxis, null, _categoryDataset,
				PlotOrientation.VERTICAL, true, true, false);

		((CategoryPlot) __chart.getPlot()).setRenderer(new DominanceCategoryItemRenderer());
		((CategoryPlot) __chart.getPlot()).setBackgroundPaint(Color.WHITE);
		((CategoryPlot) __chart.getPlot()).setRangeGridlinePaint(Color.DARK_GRAY);
		((CategoryPlot) __chart.getPlot()).setDomainGridlinesVisible(true);
		((CategoryPlot) __chart.getPlot()).setRangeGridlinesVisible(true);
		__chart.setBackgroundPaint(Color.WHITE);
		return __chart;
	}

	@Override
	public void discardOptionsChanges() {
		comboBox.setSelectedIndex(comboBoxBuffer);
	}

	@Override
	public void commitOptionsChanges() {
		comboBoxBuffer = comboBox.getSelectedIndex();
		storePreference(PREFERENCES_KEY_TIER, comboBoxBuffer);
	}

	public void updateFrame(Set<String> _changed) {
		// Tier labels are rebuilt only when structure or meta data may have changed, but the
		// dataset is recreated on every call.
		if(_changed.contains(ChangeType.STRUCTURE.toString()) || _changed.contains(ChangeType.META.toString())
				|| _changed.contains(ChangeType.ANY.toString())) {
			updateCombobox(false);
		}
		// Setting a new dataset also relies on createDataset having refreshed customColors before
		// the plot repaints.
		getChartPanel().getChart().getCategoryPlot().setDataset(createDataset());
		repaint();
	}

	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		CategoryPlot plot = this.chart.getCategoryPlot();
		plot.getDomainAxis().setLabel(getTranslator().getTranslation("general_alternatives"));
		((NumberAxis) plot.getRangeAxis())
				.setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
		// Passing META makes updateFrame relabel the combo box and rebuild the series labels in
		// the new language.
		updateFrame(ChangeType.META);
	}

	private void updateCombobox(boolean _init) {
		int index;
		if(_init) {
			index = loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
		}
		else {
			index = comboBox.getSelectedIndex();
		}
		// Listeners are detached so setModel and setSelectedIndex do not fire actionPerformed and
		// queue another updateFrame; they are reattached afterwards.
		ActionListener[] listeners = comboBox.getActionListeners();
		for(ActionListener iteratedListener : listeners) {
			comboBox.removeActionListener(iteratedListener);
		}

		comboBox.setModel(new DefaultComboBoxModel<String>(getTierLabels(false).toArray(new String[0])));
		// Clamps a stored index that is too large, so index 3 with two tiers becomes 1. With no
		// tiers it becomes -1, which clears the selection.
		if(index >= comboBox.getItemCount()) {
			index = comboBox.getItemCount() - 1;
		}
		comboBox.setSelectedIndex(index);

		for(ActionListener iteratedListener : listeners) {
			comboBox.addActionListener(iteratedListener);
		}
	}

	/**
	 * Hides the point shapes and draws every series with the same thick round stroke. Series
	 * paints come from customColors by series index.
	 */
	private class DominanceCategoryItemRenderer extends DefaultCategoryItemRenderer {

		private Stroke stroke;

		public DominanceCategoryItemRenderer() {
			setDefaultShapesVisible(false);
			this.stroke = new BasicStroke(3.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		}

		@Override
		public Stroke getSeriesStroke(int _series) {
			return this.stroke;
		}

		@Override
		public Paint getSeriesPaint(int _series) {
			Paint __paint = customColors.get(_series);
			// A null entry in customColors falls back to the renderer's own fill paint for that
			// series.
			if(__paint == null) {
				__paint = super.getSeriesFillPaint(_series);
			}
			return __paint;
		}
	}
}
