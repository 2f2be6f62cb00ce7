package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Chart frame comparing two alternatives criterion by criterion.
 */
public class OneOnOne extends MCDA_TemplateChart {

	// Constants.
	private static final Logger LOG = LogManager.getLogger();
	private static final String PREFERENCES_KEY_WEIGHTED = "weighted";
	private static final boolean PREFERENCES_VALUE_WEIGHTED = false;
	// variables
	private boolean weighted;
	private double leftSum;
	private double rightSum;
	private double max;
	// components
	private JPanel pContainer;
	private JCheckBox cbWeighted;
	private JComboBox<String> cbLeftAlternative;
	private JComboBox<String> cbRightAlternative;
	private DefaultCategoryDataset leftDataset;
	private DefaultCategoryDataset rightDataset;
	private JFreeChart leftChart;
	private JFreeChart rightChart;
	private ChartPanel leftChartPanel;
	private ChartPanel rightChartPanel;
	private JLabel lLeftSum;
	private JLabel lRightSum;
	private SymbolAxis labelAxis;


	/**
	 * Instantiates a new OneOnOne chart frame.
	 *
	 * @param _main for referring to this main instance
	 */
	public OneOnOne(MCDA_GUI _main) {

		super(_main);
		preInit();
		init();
		postInit();
	}

	/**
	 * Initialization before GUI components are built and initialized.
	 */
	private void preInit() {
	}

	private void init() {

		initDefaults();
		initComponent();
	}

	private void postInit() {

	}

	private void initDefaults() {
		
	}

	/**
	 * Builds the GUI components.
	 */
	private void initComponent() {

		// setup frame's icon
		setFrameIcon(Customization.ONE_ON_ONE_X16);
		// frame's title
		setTitle(getTemplateTitle());

		// container
		pContainer = new JPanel(new GridBagLayout());
		pContainer.setOpaque(false);

		// collect identifiers of all alternatives for the combo boxes
		ArrayList<String> identifiers = new ArrayList<>();
		for (Alternative tmpAlternative : getAlternatives()) {
			identifiers.add(tmpAlternative.getIdentifier());
		}

		// customize renderer
		cbLeftAlternative = new JComboBox<String>();
		cbLeftAlternative.setModel(new DefaultComboBoxModel<String>(identifiers.toArray(new String[0])));
		cbLeftAlternative.setRenderer(new IconListCellRenderer());
		// Index 0 on the left and index 1 on the right preselect two different alternatives;
		// setSelectedIndex(1) fails when fewer than two alternatives exist.
		cbLeftAlternative.setSelectedIndex(0);
		cbLeftAlternative.setToolTipText(getLeftAlternativeDescription());
		cbLeftAlternative.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent _event) {
				cbAlternativeActionPerformed(_event);
			}
		});
		// Both combo boxes take a horizontal weight of 0.5 while the sum labels take none, so
		// extra width is split between the outer columns and the sums stay centred between the
		// charts.
		GridBagConstraints gbc = new GridBagConstraints (
				0, 1, 1, 1, 0.5, 0,
				GridBagConstraints.EAST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		pContainer.add(cbLeftAlternative, gbc);
		lLeftSum = new JLabel();
		gbc = new GridBagConstraints (
				1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 10, 0, 32), 0, 0);
		pContainer.add(lLeftSum, gbc);
		lRightSum = new JLabel();
		gbc = new GridBagConstraints (
				2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 32, 0, 10), 0, 0);
		pContainer.add(lRightSum, gbc);

		// customize combo box
		cbRightAlternative = new JComboBox<String>();
		cbRightAlternative.setModel(new DefaultComboBoxModel<String>(identifiers.toArray(new String[0])));
		cbRightAlternative.setRenderer(new IconListCellRenderer());
		cbRightAlternative.setSelectedIndex(1);
		cbRightAlternative.setToolTipText(getRightAlternativeDescription());
		cbRightAlternative.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent _event) {
				cbAlternativeActionPerformed(_event);
			}
		});
		gbc = new GridBagConstraints (
				3, 1, 1, 1, 0.5, 0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0);
		pContainer.add(cbRightAlternative, gbc);

		// frame content
		setContent(pContainer, false);

		// frame's options
		initOptions();

		// frame's chart
		initChart();
	}

	/**
	 * Initializes the content of the frame (pure content without title and borders,...).
	 */
	private void initChart() {
		// The chart panels are rebuilt on every refresh, so the old ones must be removed first or
		// the grid cells would keep stacking panels.
		if (leftChartPanel != null) {
			pContainer.remove(leftChartPanel);
		}
		if (rightChartPanel != null) {
			pContainer.remove(rightChartPanel);
		}
		// update dataset and parameters for diagram
		updateDatasets();
		// create diagram
		createCharts(leftDataset, rightDataset, true, true);
		// left chart panel
		leftChartPanel = new ChartPanel(leftChart);
		leftChartPanel.setPreferredSize(new java.awt.Dimension(250, 400));
		setChartPanel(leftChartPanel);
		// The left chart spans columns 0 and 1 and the right chart columns 2 and 3, placing each
		// chart above its combo box and sum label in the row below.
		GridBagConstraints gbc = new GridBagConstraints (
				0, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.EAST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
		pContainer.add(leftChartPanel, gbc);
		// right chart panel
		rightChartPanel = new ChartPanel(rightChart);
		rightChartPanel.setPreferredSize(new java.awt.Dimension(250, 400));
		// Each call replaces the template's chart panel, so after both calls getChartPanel returns
		// the right chart and updateColors acts on that one.
		setChartPanel(rightChartPanel);
		gbc = new GridBagConstraints (
				2, 0, 2, 1, 1.0, 1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0);
		pContainer.add(rightChartPanel, gbc);
		// set correct colors
		updateColors();
	}
	
	/**
	 * Initializes options panel and all components thereof.
	 */
	private void initOptions() {
		// options panel
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		
		// weighted checkbox
		cbWeighted = new JCheckBox(getTranslator().getTranslation("option_oneonone_weights"));
		cbWeighted.setMargin(new Insets(5, 0, 5, 0));
		// The stored preference is applied before commitOptionsChanges, so the committed state
		// equals what was loaded and a discard returns to it.
		cbWeighted.setSelected(loadPreference(PREFERENCES_KEY_WEIGHTED, PREFERENCES_VALUE_WEIGHTED));
		cbWeighted.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent _e) {
				updateFrame();
			}
		});
		cbWeighted.setAlignmentX(LEFT_ALIGNMENT);
		optionsContainer.add(cbWeighted);

		// set options panel
		setOptions(optionsContainer);
		
		// set state of components as committed
		commitOptionsChanges();
	}
	
	@Override
	public OneOnOne getInstance() {
		return this;
	}

	public void updateDatasets() {
		leftDataset = new DefaultCategoryDataset();
		rightDataset = new DefaultCategoryDataset();
		// obtain identifiers of alternatives that are decisive
		String leftIdentifier = getLeftAlternative().getIdentifier();
		String rightIdentifier = getRightAlternative().getIdentifier();
		// clone goal and remove all other alternatives
		Goal tmpGoal = getGoal().clone(); // we work on a copy of the goal
		// The loop runs over a copy of the alternatives list because removeAlternative changes the
		// goal's list while it is being walked; iterating the live list directly could fail or
		// skip entries.
		for (Alternative tmpAlternative : new ArrayList<Alternative>(tmpGoal.getAlternatives())) {
			String tmpIdentifier = tmpAlternative.getIdentifier();
			if (!tmpIdentifier.equals(rightIdentifier) && !tmpIdentifier.equals(leftIdentifier)) {
				tmpGoal.removeAlternative(tmpIdentifier);
			}
		}
		leftSum = 0;
		rightSum = 0;
		// The shared range starts at 1.0 and only grows, so both charts span at least 0 to 1 and a
		// delta larger than 1 in magnitude widens both axes equally, keeping left and right bars
		// comparable.
		max = 1.0D;
		// iterate over criteria
		for (Criterion tmpCriterion : tmpGoal.getCriteria()) {
			// calculate difference in values for this criterion
			double delta = tmpCriterion.getNormalizedValue(rightIdentifier) -
					tmpCriterion.getNormalizedValue(leftIdentifier);
			if (cbWeighted.isSelected()) {
				// With weighting on, the difference is scaled by the criterion's weight from the
				// copied goal, e.g. a delta of 0.3 with weight 0.5 becomes 0.15, and the sums and
				// the axis maximum use the scaled value.
				delta = delta * tmpGoal.getWeight(tmpCriterion);
			}
			if (max < Math.abs(delta)) {
				max = Math.abs(delta);
			}
			// Each criterion gets one entry in both datasets, the losing side holding 0, so both
			// charts keep the same categories in the same order and their rows line up side by
			// side.
			if (delta < 0) {
				// The left sum adds the magnitude of negative deltas, so both sums are never
				// negative; a delta of exactly 0 lands on the right side but adds nothing.
				leftSum -= delta;
				// Both datasets use the right alternative's label as row key; it only has to be
				// the same single series on both sides, since the renderer picks colours from the
				// alternative it was built with.
				this.leftDataset.addValue(-delta, getRightAlternativeLabel(),
						tmpCriterion.getLabel(getTranslator().getLanguage()));
				this.rightDataset.addValue(0D, getRightAlternativeLabel(),
						tmpCriterion.getLabel(getTranslator().getLanguage()));
			} else {
				rightSum += delta;
				this.leftDataset.addValue(0D,  getRightAlternativeLabel(),
						tmpCriterion.getLabel(getTranslator().getLanguage()));
				this.rightDataset.addValue(delta, getRightAlternativeLabel(),
						tmpCriterion.getLabel(getTranslator().getLanguage()));
			}
		}
	}
	
	protected void createCharts(DefaultCategoryDataset _leftDataset, DefaultCategoryDataset _rightDataset,
			boolean _legend, boolean _tooltips) {
		this.leftChart = ChartFactory.createBarChart(null, null, null, _leftDataset);
		this.leftChart.removeLegend();
		CategoryPlot plot = (CategoryPlot) this.leftChart.getPlot();
		plot.setOrientation(PlotOrientation.HORIZONTAL);
		plot.setAnchorValue(0);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setBackgroundAlpha(1.0f);
		// Both axes use the same range from 0 to max so equal differences draw bars of equal
		// length on either side.
		plot.getRangeAxis().setRange(0.0D, this.max);
		plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		plot.setRenderer(new CriteriaColorRenderer(getLeftAlternative()));
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.GRAY);
		plot.setRangeZeroBaselineVisible(false);
		// The left range axis is inverted so its bars grow leftward from the centre, mirroring the
		// right chart.
		plot.getRangeAxis().setInverted(true);
		NumberAxis valueAxis = (NumberAxis) plot.getRangeAxis();
		valueAxis.setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
		this.lLeftSum.setText(Utils.format_floating(leftSum, 3));
		this.rightChart = ChartFactory.createBarChart(null, null, null, _rightDataset);
		this.rightChart.removeLegend();
		plot = (CategoryPlot) this.rightChart.getPlot();
		plot.setOrientation(PlotOrientation.HORIZONTAL);
		plot.setAnchorValue(0);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setBackgroundAlpha(1.0f);
		plot.getRangeAxis().setRange(0.0D, this.max);
		// The category axis sits on the outer edge of each chart, leaving the zero lines of both
		// charts meeting in the middle.
		plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);
		plot.setRenderer(new CriteriaColorRenderer(getRightAlternative()));
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.GRAY);
		plot.setRangeZeroBaselineVisible(false);
		valueAxis = (NumberAxis) plot.getRangeAxis();
		valueAxis.setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
		this.lRightSum.setText(Utils.format_floating(rightSum, 3));
	}

	/**
	 * Returns generated dataset of this frame.
	 *
	 * @return _dataset
	 */
	public DefaultCategoryDataset createDataset() {
		// the dataset we need
		DefaultCategoryDataset __dataset = new DefaultCategoryDataset();
		// obtain identifiers of alternatives that are decisive
		String leftIdentifier = getLeftAlternative().getIdentifier();
		String rightIdentifier = getRightAlternative().getIdentifier();
		// clone goal and remove all other alternatives
		Goal tmpGoal = getGoal().clone(); // we work on a copy of the goal
		// As in updateDatasets, a copy of the list is walked because alternatives are removed from
		// the goal during the loop.
		for (Alternative tmpAlternative : new ArrayList<Alternative>(tmpGoal.getAlternatives())) {
			String tmpIdentifier = tmpAlternative.getIdentifier();
			if (!tmpIdentifier.equals(rightIdentifier) && !tmpIdentifier.equals(leftIdentifier)) {
				tmpGoal.removeAlternative(tmpIdentifier);
			}
		}
		// This resets the same sums that updateDatasets fills, so calling it changes the values
		// shown by the sum labels at the next chart rebuild.
		leftSum = 0;
		rightSum = 0;
		// iterate over criteria
		for (Criterion tmpCriterion : tmpGoal.getCriteria()) {
			// calculate difference in values for this criterion
			double delta =
					tmpCriterion.getNormalizedValue(rightIdentifier) -
					tmpCriterion.getNormalizedValue(leftIdentifier);
			if (cbWeighted.isSelected()) {
				// Here the weight is read from the original goal rather than the copy, while
				// updateDatasets uses the copy.
				delta = delta*getGoal().getWeight(tmpCriterion);
			}
			// add value
			__dataset.addValue(delta, getRightAlternativeLabel(),
					tmpCriterion.getLabel(getTranslator().getLanguage()));
			if (delta < 0) {
				leftSum -= delta;
			} else {
				rightSum += delta;
			}
		}
		// result
		return __dataset;
	}

	/**
	 * Creates and retrieves the chart for this chart frame.
	 *
	 * @param _dataset to be used
	 * @param _titel to be used
	 * @return _chart
	 */
	protected JFreeChart createChart(DefaultCategoryDataset _dataset, String _titel,
			boolean _legend, boolean _tooltips) {
		// create chart with internal parameters
		JFreeChart __chart = ChartFactory.createBarChart(_titel, null, null, _dataset);
		__chart.removeLegend();

		// get a reference to the plot for further customization
		final CategoryPlot plot = (CategoryPlot) __chart.getPlot();
		plot.setOrientation(PlotOrientation.HORIZONTAL);
		plot.setAnchorValue(0);
		plot.setBackgroundPaint(Color.WHITE);
		plot.setBackgroundAlpha(1.0f);
		// scalar axis
		plot.getRangeAxis().setRange(-1.0D, 1.0D);
		plot.getRangeAxis().setVisible(false);

		// symbol axis for diagram
		SymbolAxis rangeAxis = new SymbolAxis(null,
				new String[] {"1.0", "0.8", "0.6", "0.4", "0.2", "0.0", "0.2", "0.4", "0.6", "0.8", "1.0"});
		// The symbol axis has eleven labels for indices 0 to 10; its visible range is then
		// narrowed by setting the lower bound to 0, so each label sits at one tick.
		rangeAxis.setRange(-10.0D, 10.0D);
		rangeAxis.setLowerBound(0.0D);
		rangeAxis.setLowerMargin(0.0D);
		rangeAxis.setUpperMargin(0.0D);
		rangeAxis.setTickMarksVisible(true);
		rangeAxis.setAxisLineVisible(false);
		rangeAxis.setGridBandsVisible(false);
		this.labelAxis = new SymbolAxis(null,
				new String[] {getLeftAlternativeLabel() + "  (" +
						Utils.format_floating(leftSum, 3) + ")",
						"(" + Utils.format_floating(rightSum, 3) + ")  " + getRightAlternativeLabel()});
		this.labelAxis.setTickMarksVisible(false);
		this.labelAxis.setAxisLineVisible(false);
		this.labelAxis.setGridBandsVisible(false);
	
		// Secondary range axes 1 and 2 are only labels; the hidden primary axis from -1 to 1 still
		// scales the bars.
		plot.setRangeAxis(1, rangeAxis);
		plot.setRangeAxisLocation(1, AxisLocation.TOP_OR_LEFT);
		plot.setRangeAxis(2, this.labelAxis);
		plot.setRangeAxisLocation(2, AxisLocation.TOP_OR_LEFT);
	
		plot.setRenderer(new OneOnOne.CriteriaColorRenderer(getLeftAlternative()));
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.GRAY);
		plot.setRangeZeroBaselineVisible(true);

		return __chart;
	}

	@Override
	public void updateFrame(Set<String> _changed) {

		// renew dataset
		initChart();

		// update comboboxes
		updateComboBoxes();
		
		updateColors();
	}
	
	private void updateComboBoxes() {
		// update the size of the combo boxes to fit the widest alternative label
		int width = -1;
		String prototypeIdentifier = "";
		// The shared renderer is reused only to measure text widths; the next paint sets its text
		// again for each cell.
		IconListCellRenderer renderer = (IconListCellRenderer) cbLeftAlternative.getRenderer();
		for (Alternative tmpAlternative : getAlternatives()) {
			renderer.setText(tmpAlternative.getLabel(getTranslator().getLanguage()));
			if (width < renderer.getPreferredSize().width) {
				width = renderer.getPreferredSize().width;
				prototypeIdentifier = tmpAlternative.getIdentifier();
			}
		}
		cbRightAlternative.setPrototypeDisplayValue(prototypeIdentifier);
		// Three times the font size is added to the widest label to leave room for the colour icon
		// and the arrow button.
		cbRightAlternative.setPreferredSize(new Dimension(
				(width + (3 * renderer.getFont().getSize())),
				cbRightAlternative.getPreferredSize().height));
		cbRightAlternative.revalidate();
		cbRightAlternative.repaint();
		cbLeftAlternative.setPrototypeDisplayValue(prototypeIdentifier);
		cbLeftAlternative.setPreferredSize(new Dimension(
				(width + (3 * renderer.getFont().getSize())),
				cbLeftAlternative.getPreferredSize().height));
		cbLeftAlternative.revalidate();
		cbLeftAlternative.repaint();
	}
	
	@Override
	public void updateColors() {
		CategoryPlot plot = (CategoryPlot) this.getChartPanel().getChart().getPlot();
		// Renderer and paint are chosen per column index of the dataset, so each criterion gets
		// its own paint in black-and-white or colour mode.
		for (Object tmpKey : plot.getDataset().getColumnKeys()) {
			int index = plot.getDataset().getColumnIndex((String) tmpKey);
			if (this.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
				plot.getRenderer(index).setDefaultPaint(this.getTexture(index));
			} else {
				plot.getRenderer(index).setDefaultPaint(this.getColor((String) tmpKey));
			}
		}
	}

	@Override
	public void discardOptionsChanges() {
		// Restoring the committed value before updateFrame redraws the charts with the weighting
		// that was last committed.
		cbWeighted.setSelected(weighted);
		updateFrame();
	}
	
	@Override
	public void commitOptionsChanges() {
		// The field keeps the committed value that discardOptionsChanges restores.
		weighted = cbWeighted.isSelected();
		storePreference(PREFERENCES_KEY_WEIGHTED, cbWeighted.isSelected());
	}

	/**
	 * Updates title, chart and combo boxes after a language change.
	 */
	@Override
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		initChart();
		updateComboBoxes();
	}

	/**
	 * Returns the right alternative currently selected inside the according combo box.
	 *
	 * @return the selected right alternative
	 */
	private Alternative getRightAlternative() {

		// The combo box holds identifiers, which are resolved to the alternative each time, so the
		// result follows the current selection.
		return getAlternative(cbRightAlternative.getItemAt(cbRightAlternative.getSelectedIndex()));
	}

	/**
	 * Returns the label of the right alternative currently selected inside the according combo box.
	 * The label depends on the translation mode of this frame.
	 *
	 * @return the label of the selected right alternative
	 */
	private String getRightAlternativeLabel() {

		return getRightAlternative().getLabel(getTranslator().getLanguage());
	}
	
	private String getRightAlternativeDescription() {
		return getRightAlternative().getDescription(getTranslator().getLanguage());
	}

	/**
	 * Returns the left alternative currently selected inside the according combo box.
	 *
	 * @return the selected left alternative
	 */
	private Alternative getLeftAlternative() {

		return getAlternative(cbLeftAlternative.getItemAt(cbLeftAlternative.getSelectedIndex()));
	}

	/**
	 * Returns the label of the left alternative currently selected inside the according combo box.
	 * The label depends on the translation mode of this frame.
	 *
	 * @return the label of the selected left alternative
	 */
	private String getLeftAlternativeLabel() {

		return getLeftAlternative().getLabel(getTranslator().getLanguage());
	}

	private String getLeftAlternativeDescription() {
		return getLeftAlternative().getDescription(getTranslator().getLanguage());
	}
	
	/**
	 * Updates the frame after a different alternative was selected.
	 *
	 * @param _event is ignored
	 */
	private void cbAlternativeActionPerformed(java.awt.event.ActionEvent _event) {

		updateFrame(ChangeType.ANY);
	}

	
	// nested classes
	/**
	 * List cell renderer to display {@link ColorIcon}'s in combo boxes and list boxes containing {@link String} objects.
	 */
	private class IconListCellRenderer extends JLabel implements ListCellRenderer<String> {
		public IconListCellRenderer() {
			
			this.setOpaque(true);
			this.setVerticalAlignment(CENTER);
		}
		
		@Override
		public Component getListCellRendererComponent(JList<? extends String> _list, String _value, int _index, boolean _isSelected, boolean _cellHasFocus) {
			
			setFont(_list.getFont());
			if (_isSelected) {
				this.setBackground(_list.getSelectionBackground());
				this.setForeground(_list.getSelectionForeground());
			} else {
				this.setBackground(_list.getBackground());
				this.setForeground(_list.getForeground());
			}
			setText(getAlternative(_value).getLabel(getTranslator().getLanguage()));
			// The icon is square with the font size as its side and is filled with the
			// alternative's colour, matching the bar colour of that alternative.
			setIcon(new ColorIcon(getFont().getSize(), getFont().getSize(), getColor(_value), Color.BLACK));
			return this;
		}
	}

	private class ToolTipGenerator implements XYToolTipGenerator {

		@Override
		public String generateToolTip(XYDataset _dataset, int _row, int _column) {
			return null;
		}		
	}
	
	/**
	 * Renderer for chart.
	 */
	public class CriteriaColorRenderer extends BarRenderer {
		private Alternative alternative;
		
		public CriteriaColorRenderer(Alternative _alternative) {
			
			this.alternative = _alternative;
			
			// customize renderer
			this.setShadowVisible(false);
			this.setDefaultOutlinePaint(Color.BLACK);
			this.setDefaultOutlineStroke(new BasicStroke(1.0f));
			this.setDrawBarOutline(true);
		}
		
		@Override
		public Paint getItemPaint(int _row, int _column) {
			// Every bar takes the colour of the alternative this renderer was built for,
			// regardless of row or column.
			Color __color = getColor(this.alternative.getIdentifier());
			return __color;
		}
		
		@Override
		public CategoryItemLabelGenerator getItemLabelGenerator(int _row, int _column) {
			return super.getItemLabelGenerator(_row, _column);
		}
	}
}
