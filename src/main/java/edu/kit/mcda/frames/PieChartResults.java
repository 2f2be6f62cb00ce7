/*
 * Shows the resolved scores of the goal's alternatives as a pie chart, with option checkboxes to
 * sort them and to pick a flat chart with separated sections instead of a 3D chart. initOptions
 * must run before initChart, because createDataset reads the sort box and createChart reads the
 * exploded box. Checkbox clicks queue an updateFrame call: ANY rebuilds the whole chart, while any
 * other change swaps only the dataset; both paths then reassign section paints. The option states
 * are buffered for commit and discard, and each commit stores them as preferences.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.AttributedString;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class PieChartResults extends MCDA_TemplateChart implements ChartMouseListener {
	/**
	 * Preference keys and their defaults: unsorted and exploded.
	 */
	private static final String PREFERENCES_KEY_SORT = "sort";
	private static final boolean PREFERENCES_VALUE_SORT = false;
	
	private static final String PREFERENCES_KEY_EXPLODED = "exploded";
	private static final boolean PREFERENCES_VALUE_EXPLODED = true;

	private JPanel container;
	private JCheckBox cbSort, cbExploded;
	
	/**
	 * Last committed option states, restored by discardOptionsChanges.
	 */
	private boolean cbSortBuffer;
	private boolean cbExplodedBuffer;
	
	/**
	 * Create the Frame.
	 */
	public PieChartResults(MCDA_GUI _main) {
		// Do not modify, comment out or delete!! Required!!
		super(_main);
		preInit();
		init();
		postInit();
	}

	private void preInit() {
		// put your preInit code here
	}

	private void init() {
		initDefaults();
		initComponent();
	}
	
	private void postInit() {
		// put your postInit code here
	}

	private void initDefaults() {
		
	}

	private void initComponent() {
		this.setFrameIcon(Customization.LINE_PIE_X16);		
		this.setTitle(getTemplateTitle());

		this.container = new JPanel(new BorderLayout());
		this.container.setOpaque(false);

		
		this.setContent(this.container, false);

		this.initOptions();
		this.initChart();
	}

	private void initChart() {
		// Removes an existing chart panel first, so initChart can be called again without stacking
		// panels.
		if (getChartPanel() != null) {
			this.container.remove(getChartPanel());
		}
		
		PieDataset dataset = this.createDataset();
		JFreeChart chart = this.createChart(dataset, null, true, true);
		
		ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(500, 500));
		chartPanel.addChartMouseListener(this.getInstance());
		this.setChartPanel(chartPanel);
		this.container.add(chartPanel, BorderLayout.CENTER);
		// Colors are applied after setChartPanel, because updateColors reads the plot through
		// getChartPanel.
		this.updateColors();
	}

	private void initOptions() {
		
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));		
		optionsContainer.setOpaque(false);
		
		this.cbSort = new JCheckBox(getTranslator().getTranslation("general_sort"));
		this.cbSort.setMargin(new Insets(5, 0, 5, 0));
		this.cbSort.setSelected(loadPreference(PREFERENCES_KEY_SORT, PREFERENCES_VALUE_SORT));
		this.cbSort.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The update is queued on the event thread rather than run inside the click
				// handler; sorting only reorders data, so VALUES is enough to swap the dataset.
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						updateFrame(ChangeType.VALUES);
				    }
				};
				EventQueue.invokeLater(runnable);
			}
		});
		this.cbSort.setAlignmentX(LEFT_ALIGNMENT);

		this.cbExploded = new JCheckBox(getTranslator().getTranslation("option_chart_showExploded"));
		this.cbExploded.setMargin(new Insets(5, 0, 5, 0));
		this.cbExploded.setSelected(loadPreference(PREFERENCES_KEY_EXPLODED, PREFERENCES_VALUE_EXPLODED));
		this.cbExploded.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// Toggling this box switches the chart type, so ANY forces createChart to
						// build a new chart.
						updateFrame(ChangeType.ANY);
				    }
				};
				EventQueue.invokeLater(runnable);
			}
		});
		this.cbExploded.setAlignmentX(LEFT_ALIGNMENT);

		optionsContainer.add(this.cbSort);
		optionsContainer.add(this.cbExploded);

		
		this.setOptions(optionsContainer);
		// Commits the loaded states, so a discard before any user commit restores the stored
		// preferences.
		this.commitOptionsChanges();
	}

	@Override
	public PieChartResults getInstance() {
		return this;
	}
	
	public PieDataset createDataset() {
		DefaultPieDataset result = new DefaultPieDataset();
		// The LinkedHashMap keeps the order returned by resolve, which becomes the order of the
		// pie sections.
		LinkedHashMap<Alternative, Double> solution = this.getGoal().resolve(this.cbSort.isSelected(), false);
		for (Alternative tmpAlternative : solution.keySet()) {
			// Keys are alternative identifiers; a repeated identifier overwrites the earlier
			// section value.
			result.setValue(tmpAlternative.getIdentifier(), solution.get(tmpAlternative));
		}
		return result;		
	}

	protected JFreeChart createChart(final PieDataset _dataset, final String _titel,
			final boolean _legend, final boolean _tooltips) {

		JFreeChart chart;
		
		// A selected box gives a flat pie, an unselected one a 3D pie.
		if (this.cbExploded.isSelected()) {
			chart = ChartFactory.createPieChart(_titel, _dataset, _legend, _tooltips, false);
		} else {
			chart = ChartFactory.createPieChart3D(_titel, _dataset, _legend, _tooltips, false);
		}
	
		PiePlot plot = (PiePlot) chart.getPlot();
		plot.setOutlineVisible(false);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setCircular(true);
		plot.setLabelGenerator(new LabelGenerator(true));
		plot.setLegendLabelGenerator(new LabelGenerator(false));
		plot.setToolTipGenerator(new ToolTipGenerator());
		
		// Every section is moved out by 10 % of the radius, whichever chart type was built.
		for (Object tmpKey : _dataset.getKeys()) {
			plot.setExplodePercent((String) tmpKey, 0.1d);
		}

		return chart;
	}

	@Override
	public void updateFrame(Set<String> _changed) {
		// Only ANY replaces the chart; any other change keeps the plot and its generators and sets
		// a new dataset.
		if (_changed.contains(ChangeType.ANY.toString())) {
			this.getChartPanel().setChart( createChart(createDataset(), null, true, true) );
		} else {
			PiePlot plot = (PiePlot) this.getChartPanel().getChart().getPlot();
			plot.setDataset(this.createDataset());		
		}
		// Paints are set per key, so they are reassigned after each update to cover keys the plot
		// did not have before.
		this.updateColors();
	}

	
	public void updateColors() {
		PiePlot plot = (PiePlot) this.getChartPanel().getChart().getPlot();
		for (Object tmpKey : plot.getDataset().getKeys()) {
			if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
				// In black and white mode the texture depends on the section's index, so sorting
				// moves textures between alternatives, while colors stay tied to the alternative
				// key.
				plot.setSectionPaint((String) tmpKey, this.getTexture(plot.getDataset().getIndex((String) tmpKey)));
			} else {
				plot.setSectionPaint((String) tmpKey, this.getColor((String) tmpKey));
			}
		}
	}
	
	@Override
	public void discardOptionsChanges() {
		this.cbSort.setSelected(this.cbSortBuffer);
		this.cbExploded.setSelected(this.cbExplodedBuffer);
	}

	@Override
	public void commitOptionsChanges() {
		// Each option is buffered and then written as a preference.
		this.cbSortBuffer = this.cbSort.isSelected();
		this.storePreference(PREFERENCES_KEY_SORT, this.cbSortBuffer);
		this.cbExplodedBuffer = this.cbExploded.isSelected();
		this.storePreference(PREFERENCES_KEY_EXPLODED, this.cbExplodedBuffer);
	}

	@Override
	public void updateLanguageLocally() {
		this.setTitle(this.getTemplateTitle());
		this.cbSort.setText(this.getTranslator().getTranslation("general_sort"));
		this.cbExploded.setText(this.getTranslator().getTranslation("option_chart_showExploded"));
		// Firing a change redraws the chart, so the label and tooltip generators run again in the
		// new language.
		this.getChartPanel().getChart().fireChartChanged();
	}

	@Override
	public void chartMouseClicked(ChartMouseEvent _chartMouseEvent) {
		// Nothing to do
	}

	@Override
	public void chartMouseMoved(ChartMouseEvent _chartMouseEvent) {
		// Nothing to do
	}

	/**
	 * Builds section labels from the alternative's label in the current language; with showValue
	 * the section value is added through format, which plot labels use and the legend does not.
	 */
	private class LabelGenerator implements PieSectionLabelGenerator {

		boolean showValue;
		
		public LabelGenerator() {
			this(false);
		}
		
		public LabelGenerator(final boolean _showValue) {
			this.showValue = _showValue;
		}

		@Override
		public String generateSectionLabel(PieDataset _dataset, Comparable _key) {
			// Section keys are alternative identifiers, which getAlternative resolves back to the
			// alternative.
			String label = getAlternative((String) _key).
					getLabel(getTranslator().getLanguage());
			if (this.showValue) label = format(label, _dataset.getValue(_key).doubleValue());
			return label;
		}

		@Override
		public AttributedString generateAttributedSectionLabel(PieDataset _pd, Comparable _cmprbl) {
			return null;
		}
	}
	
	private class ToolTipGenerator  implements PieToolTipGenerator {

		@Override
		public String generateToolTip(PieDataset _dataset, Comparable _key) {
			// Tooltips show the alternative's description in the current language.
			return getAlternative((String) _key).
					getDescription(getTranslator().getLanguage());
		}
	}
	
	
}
