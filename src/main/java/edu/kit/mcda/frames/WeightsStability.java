/*
 * Plots how each alternative's value changes as the weight of one chosen criterion or criterion
 * group is swept, inside a chart frame whose options are buffered. The selected identifier flows
 * through initChart: createDataset builds series from the goal's weight stability scan,
 * createChart wraps them in a chart, and updateAnnotations places the marker for the current
 * relative weight. updateFrame repeats the dataset and marker steps on the existing chart. Weight
 * mode sweeps importance 0 to 10 with an optional normalize flag, and fraction mode sweeps 0 to 1
 * with an optional correct flag. commitOptionsChanges copies the option states into buffers and
 * preferences, and discardOptionsChanges restores them, while a modal dialog edits which
 * alternatives are drawn.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.ColorIcon;
import org.pelbevel.swing.JFontChooser;
import org.pelbevel.tools.StringTools;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class WeightsStability extends MCDA_TemplateChart {

	private static final Logger LOG = LogManager.getLogger();
	/**
	 * The fraction mode sweep runs between these bounds, and createDataset also uses them as the
	 * domain axis range in that mode.
	 */
	private static final double START_SAMPLE_INTERVAL = 0;			//START_SAMPLE_INTERVAL <= END_SAMPLE_INTERVAL
	private static final double END_SAMPLE_INTERVAL = 1;				//END_SAMPLE_INTERVAL >= START_SAMPLE_INTERVAL
	/**
	 * Number of samples read from each scan list and plotted per alternative, in both modes, so
	 * each list returned by the scan must hold at least this many values.
	 */
	private static final double SAMPLE_COUNT = 1000;					//SAMPLE_COUNT > 0

	private static final String PREFERENCES_KEY_USE = "use";
	private static final String PREFERENCES_VALUE_FRACTION = "fraction";
	private static final String PREFERENCES_VALUE_WEIGHT = "weight";
	private static final String PREFERENCES_KEY_CORRECT = "correct";
	private static final boolean PREFERENCES_DEFAULT_CORRECT = true;
	private static final String PREFERENCES_KEY_NORMALIZE = "normalise";
	private static final boolean PREFERENCES_DEFAULT_NORMALIZE = false;
	private static final String PREFERENCES_KEY_FONT_ANNOTATION = "annotationFont";
	private static final String PREFERENCES_KEY_FONT_AXIS = "axisFont";

	private JPanel mainPanel;
	private JLabel cbLabel;
	private JComboBox<String> cbCriterion;
	private ButtonGroup bgOptions;
	private JRadioButton rbUseFraction;
	private JLabel lUseFraction;
	private JRadioButton rbUseWeight;
	private JLabel lUseWeight;
	private JCheckBox cbNormalize;
	private JCheckBox cbCorrect;
	private ChartPanel chartPanel;
	private JButton bAxisFont;
	private JButton bAnnotationFont;

	private JFreeChart chart;
	/**
	 * Marker text for the current relative weight, or null when no marker is drawn;
	 * updateAnnotations sets it to null in fraction mode and creates it when missing in weight
	 * mode.
	 */
	private XYTextAnnotation labelAnnotation;
	private XYLineAnnotation lineAnnotation;
	/**
	 * Tick labels for the secondary symbol axis, one per importance step from 0 to 10.
	 * createDataset fills it in weight mode and sets it to null in fraction mode, where no second
	 * axis is added.
	 */
	private String[] domainSymbolsRelative;
	/**
	 * Domain of the numeric axis chosen by createDataset: -0.5 to 10.5 in weight mode, which
	 * leaves half a step of margin around importance 0 to 10, and the start to end sample interval
	 * in fraction mode.
	 */
	private Range domainRangeAbsolute;
	/**
	 * Maps each drawn series label to its alternative identifier. Every createDataset call clears
	 * and refills it, and GuidedXYItemRenderer reads it to pick series colors; labels that repeat
	 * keep only the identifier put last, so such series share one color.
	 */
	private LinkedHashMap<String, String> labelToAlternativeMap;
	/**
	 * An alternative returned by getAlternatives that has no entry here is drawn by createDataset
	 * as shown.
	 */
	private LinkedHashMap<String, Boolean> showAlternativesMap;

	//Buffers for disabled components
	private boolean cbNormalizeBuffer;
	/**
	 * These buffers hold the last committed option states, and discardOptionsChanges restores the
	 * checkboxes from them. createChart reads the correct buffer rather than the live checkbox to
	 * decide whether to build a marker.
	 */
	private boolean cbCorrectBuffer;
	/**
	 * Holds either the fraction or the weight preference value; discardOptionsChanges treats any
	 * value other than the fraction one as weight mode.
	 */
	private String rbUseBuffer;

	/**
	 * When non-null, this replaces the translated label in getXLabel, and the Y field below does
	 * the same in getYLabel; initDefaults sets both to null.
	 */
	private String customXLabel;
	private String customYLabel;
	/**
	 * Font chosen through the annotation font button; when it is non-null, createChart and
	 * updateAnnotations apply it to the marker text on every rebuild and refresh.
	 */
	private Font annotationFont;

	/**
	 * <p> Constructor for WeightsStability </p>
	 */
	public WeightsStability(MCDA_GUI main) {
		// Only init does any work, because preInit and postInit are empty.
		super(main);
		preInit();
		init();
		postInit();
	}

	private void preInit() { }

	private void init() {
		initDefaults();
		initComponent();
	}

	private void postInit() { }

	/**
	 * Every current alternative starts marked as shown, so the first chart draws all of them.
	 */
	private void initDefaults() {
		customXLabel = null;
		customYLabel = null;
		labelToAlternativeMap = new LinkedHashMap<String, String>();
		showAlternativesMap = new LinkedHashMap<String, Boolean>();
		getAlternatives().forEach(a -> showAlternativesMap.put(a.getIdentifier(), true));
	}

	/**
	 * Builds the criterion selector, then the options, then the chart. This order matters because
	 * initChart reads the radio buttons and checkboxes that initOptions creates.
	 */
	private void initComponent() {
		setFrameIcon(Customization.STABILITY_X16);
		setTitle(getTemplateTitle());
		this.setOpaque(false);

		//Initialize main panel
		mainPanel = new JPanel();
		JPanel parameterContainer = new JPanel();
		this.cbLabel = new JLabel(this.getTranslator().getTranslation("frame_stability_criterion"));
		this.cbCriterion = new JComboBox<>();
		mainPanel.setLayout(new BorderLayout(10, 10));
		mainPanel.setOpaque(false);
		parameterContainer.setLayout(new BoxLayout(parameterContainer, BoxLayout.Y_AXIS));
		parameterContainer.setOpaque(false);

		//Initialize criterion selection
		this.updateModel();
		this.cbCriterion.setRenderer(new ColoredListCellRenderer());
		// The model filled by updateModel must hold at least one identifier, or selecting index 0
		// throws IllegalArgumentException. The action listener is attached only after this
		// selection, so choosing the first item does not start a chart build of its own.
		this.cbCriterion.setSelectedIndex(0);
		this.cbCriterion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Runnable runnable = new Runnable() {
					public void run() {
						initChart();
						revalidate();
						repaint();
					}
				};
				// The chart rebuild runs later on the event queue, after the combo box has
				// finished handling the selection event.
				EventQueue.invokeLater(runnable);
			}
		});
		this.cbLabel.setLabelFor(this.cbCriterion);
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		panel.setOpaque(false);
		panel.add(this.cbLabel);
		panel.add(this.cbCriterion);
		parameterContainer.add(panel);
		mainPanel.add(parameterContainer, BorderLayout.SOUTH);

		//Show panel
		this.setContent(mainPanel, false);

		//Initialize options
		this.initOptions();

		//Initialize chart
		this.initChart();
	}

	/**
	 * Fills the selector with all criterion identifiers followed by all group identifiers, and the
	 * renderer later turns each one into a label with a color icon. A DefaultComboBoxModel built
	 * from an array selects its first element, so replacing the model resets the selection to the
	 * first entry.
	 */
	private void updateModel() {
		ArrayList<String> identifiers = new ArrayList<>();
		for (Criterion tmpCriterion : this.getCriteria()) {
			identifiers.add(tmpCriterion.getIdentifier());
		}
		for (CriterionGroup tmpGroup : this.getGoal().groupsGetGroups(true)) {
			identifiers.add(tmpGroup.getIdentifier());
		}
		this.cbCriterion.setModel(new DefaultComboBoxModel<>(identifiers.toArray(new String[0])));
	}

	/**
	 * Lays out the options on a grid. Row 0 holds the weight radio and its label, row 1 normalize,
	 * row 2 the fraction radio and its label, row 3 correct, row 4 the font buttons and row 5 the
	 * show/hide button. Each cell uses a fresh clone of the shared constraints, so changes made
	 * for one cell do not carry over to the next.
	 */
	private void initOptions() {
		JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new GridBagLayout());
		optionsContainer.setOpaque(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.insets = new Insets(2, 5, 2, 5);
		gbc.fill = GridBagConstraints.BOTH;

		//Option use weight
		rbUseWeight = new JRadioButton();
		// Weight mode uses only the normalize flag, so switching to it enables normalize and
		// disables correct. The whole chart is rebuilt because the axes and the sweep range
		// change.
		rbUseWeight.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cbNormalize.setEnabled(true);
				cbCorrect.setEnabled(false);
				initChart();
				revalidate();
				repaint();
			}
		});
		GridBagConstraints gbcCloned = (GridBagConstraints) gbc.clone();
		optionsContainer.add(rbUseWeight, gbcCloned);
		lUseWeight = new JLabel(this.getTranslator().getTranslation("frame_stability_use_weight"));
		lUseWeight.setLabelFor(rbUseWeight);
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 1;
		optionsContainer.add(lUseWeight, gbcCloned);

		//Option normalize
		cbNormalize = new JCheckBox(this.getTranslator().getTranslation("frame_stability_normalize"));
		// A checkbox change only refreshes the existing chart through updateFrame; the new state
		// is not stored until commitOptionsChanges runs.
		cbNormalize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateFrame();
			}
		});
		cbNormalize.setSelected(loadPreference(PREFERENCES_KEY_NORMALIZE, PREFERENCES_DEFAULT_NORMALIZE));
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 1;
		gbcCloned.gridy = 1;
		optionsContainer.add(cbNormalize, gbcCloned);

		//Option use fraction
		rbUseFraction = new JRadioButton();
		// Mirror of the weight listener: fraction mode uses only the correct flag, and the chart
		// is rebuilt for the 0 to 1 sweep.
		rbUseFraction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cbNormalize.setEnabled(false);
				cbCorrect.setEnabled(true);
				initChart();
				revalidate();
				repaint();
			}
		});
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridy = 2;
		optionsContainer.add(rbUseFraction, gbcCloned);
		lUseFraction = new JLabel(this.getTranslator().getTranslation("frame_stability_use_fraction"));
		lUseFraction.setLabelFor(rbUseFraction);
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 1;
		gbcCloned.gridy = 2;
		optionsContainer.add(lUseFraction, gbcCloned);

		//Option correct 
		cbCorrect = new JCheckBox(this.getTranslator().getTranslation("frame_stability_correct"));
		cbCorrect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateFrame();
			}
		});
		cbCorrect.setSelected(loadPreference(PREFERENCES_KEY_CORRECT, PREFERENCES_DEFAULT_CORRECT));
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 1;
		gbcCloned.gridy = 3;
		optionsContainer.add(cbCorrect, gbcCloned);

		//Setup button group
		bgOptions = new ButtonGroup();
		bgOptions.add(rbUseWeight);
		bgOptions.add(rbUseFraction);
		// A missing preference defaults to weight mode, and any stored value other than the weight
		// string selects fraction mode. The enabled checkbox is paired with the chosen mode in the
		// same way as in the radio listeners.
		if (PREFERENCES_VALUE_WEIGHT.equals(loadPreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_WEIGHT))) {
			cbNormalize.setEnabled(true);
			cbCorrect.setEnabled(false);
			bgOptions.setSelected(rbUseWeight.getModel(), true);
		} else {
			cbNormalize.setEnabled(false);
			cbCorrect.setEnabled(true);
			bgOptions.setSelected(rbUseFraction.getModel(), true);
		}

		//Initialize font panel
		JPanel pFonts = new JPanel();
		pFonts.setOpaque(false);
		pFonts.setBorder(BorderFactory.createTitledBorder(null, this.getTranslator().getTranslation("general_font")));
		this.bAnnotationFont = new JButton();
		this.bAnnotationFont.setText(this.getTranslator().getTranslation("general_annotation"));
		// Opens a font chooser seeded with the marker's current font if a marker exists. The
		// selection is kept in annotationFont and in the preferences, and the refresh lets
		// updateAnnotations apply it.
		this.bAnnotationFont.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JFontChooser chooser = new JFontChooser(getUUIF());
				if (labelAnnotation != null) {
					annotationFont = labelAnnotation.getFont();
				} else {
					annotationFont = null;
				}
				if (annotationFont != null) {
					chooser.setFont(annotationFont);
				}
				chooser.pack();
				chooser.setVisible(true);
				annotationFont = chooser.getSelectedFont();
				((MCDA_GUI) getUUIF()).getPreferences().setFontProperty(getInstance().getClass().getName(), PREFERENCES_KEY_FONT_ANNOTATION, annotationFont);
				updateFrame();
			}
		});
		pFonts.add(this.bAnnotationFont);
		this.bAxisFont = new JButton();
		this.bAxisFont.setText(this.getTranslator().getTranslation("general_axis"));
		// Seeds the chooser with the primary domain axis label font, then applies the selection to
		// the label and tick fonts of every axis. It also saves the font as a preference so later
		// rebuilds in initChart reuse it.
		this.bAxisFont.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				JFontChooser chooser = new JFontChooser(getUUIF());
				chooser.setFont(chart.getXYPlot().getDomainAxis().getLabelFont());
				chooser.pack();
				chooser.setVisible(true);
				updateAxisFonts(chooser.getSelectedFont());
				((MCDA_GUI) getUUIF()).getPreferences().setFontProperty(getInstance().getClass().getName(), PREFERENCES_KEY_FONT_AXIS, chooser.getSelectedFont());
				updateFrame();
			}
		});
		pFonts.add(this.bAxisFont);
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 0;
		gbcCloned.gridy = 4;
		gbcCloned.gridwidth = 3;
		optionsContainer.add(pFonts, gbcCloned);

		//Initialize hide alternatives button
		JButton bHideAlternatives = new JButton();
		bHideAlternatives.setText("Show/hide alternatives");
		bHideAlternatives.addActionListener(new java.awt.event.ActionListener() {
			// Before the dialog is built, the map is brought in line with the goal: new
			// alternatives are added as shown and identifiers no longer in the goal are dropped.
			// This gives every checkbox below an entry to read.
			public void actionPerformed(java.awt.event.ActionEvent e) {

				//When adding alternatives
				getAlternatives().stream().filter(a -> !showAlternativesMap.containsKey(a.getIdentifier())).forEach(a -> showAlternativesMap.put(a.getIdentifier(), true));

				//When removing alternatives
				showAlternativesMap.keySet().removeIf(k -> !getGoal().containsAlternative(k));

				// The dialog is modal, so setVisible at the end blocks until Close disposes it.
				final JDialog jHideAlternatives = new JDialog(getUUIF(), true);
				jHideAlternatives.setTitle("Show/hide alternatives");
				jHideAlternatives.getContentPane().setLayout(new BorderLayout());
				JPanel pMain = new JPanel();
				pMain.setLayout(new BorderLayout());
				pMain.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
				pMain.setBackground(Color.WHITE);

				//Initialize selection panel
				final JPanel pSelection = new JPanel();
				pSelection.setOpaque(false);
				pSelection.setBorder(BorderFactory.createEtchedBorder());
				pSelection.setLayout(new BoxLayout(pSelection, BoxLayout.Y_AXIS));
				for (Alternative tmpAlternative : getAlternatives()) {
					JCheckBox cbShow = new JCheckBox();
					cbShow.setText(tmpAlternative.getLabel(getTranslator().getLanguage()));
					cbShow.setSelected(showAlternativesMap.get(tmpAlternative.getIdentifier()));
					// Each checkbox writes its state into showAlternativesMap as it changes, but
					// the chart is redrawn only when Close calls updateFrame.
					cbShow.addChangeListener(new ShowListener(tmpAlternative.getIdentifier()));
					pSelection.add(cbShow);
				}

				//Initialize buttons
				JPanel pButtons = new JPanel();
				pButtons.setOpaque(false);
				JButton bToggle = new JButton();
				bToggle.setText("Toggle");
				bToggle.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Every box gets the negation of the first map entry in insertion order.
						// For example, if the first alternative is shown, every box is cleared,
						// and each change passes through its ShowListener into the map.
						boolean value = !new ArrayList<Boolean>(showAlternativesMap.values()).get(0);
						for (Component component : pSelection.getComponents()) {
							((JCheckBox) component).setSelected(value);
						}
					}
				});
				pButtons.add(bToggle);
				JButton bClose = new JButton();
				bClose.setText("Close");
				bClose.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						updateFrame();
						jHideAlternatives.setVisible(false);
						jHideAlternatives.dispose();
					}
				});

				//Show dialog
				pButtons.add(bClose);
				final JScrollPane spSelection = new JScrollPane(pSelection);
				spSelection.getViewport().setOpaque(false);
				pMain.add(spSelection, BorderLayout.CENTER);
				pMain.add(pButtons, BorderLayout.SOUTH);
				jHideAlternatives.getContentPane().add(pMain, BorderLayout.CENTER);
				jHideAlternatives.setPreferredSize(new Dimension(300, 500));
				jHideAlternatives.pack();
				edu.kit.tools.gui.SwingUtilities.center(jHideAlternatives, getUUIF());
				jHideAlternatives.setVisible(true);
			}
		});
		gbcCloned = (GridBagConstraints) gbc.clone();
		gbcCloned.gridx = 0;
		gbcCloned.gridy = 5;
		gbcCloned.gridwidth = 3;
		optionsContainer.add(bHideAlternatives, gbcCloned);

		//Set options
		this.setOptions(optionsContainer);

		//Make current configuration default
		this.commitOptionsChanges();
	}

	/**
	 * Replaces the chart panel with one built for the selected identifier, then places the marker
	 * and applies the stored fonts. The annotation font preference falls back to the marker's
	 * current font; the axis font preference has no fallback, and updateAxisFonts skips a null
	 * font.
	 */
	private void initChart() {
		String identifier = (String) this.cbCriterion.getSelectedItem();
		if (this.chartPanel != null) {
			mainPanel.remove(this.chartPanel);
		}
		XYDataset dataset = createDataset(identifier);
		chart = createChart(identifier, dataset);
		chartPanel = new ChartPanel(chart);
		this.setChartPanel(this.chartPanel);
		mainPanel.add(chartPanel, BorderLayout.CENTER);
		// This runs after the chart exists because it reads the final axis ranges to place the
		// marker. In weight mode it creates the marker even when createChart left it null.
		this.updateAnnotations(chart.getXYPlot(), identifier);
		if (labelAnnotation != null) {
			labelAnnotation.setFont(((MCDA_GUI) getUUIF()).getPreferences().getFontProperty(getInstance().getClass().getName(), PREFERENCES_KEY_FONT_ANNOTATION, labelAnnotation.getFont()));
		}
		updateAxisFonts(((MCDA_GUI) getUUIF()).getPreferences().getFontProperty(getInstance().getClass().getName(), PREFERENCES_KEY_FONT_AXIS));
	}

	/**
	 * Builds one series per shown alternative, named by the alternative's label in the current
	 * language, and fills it from the goal's stability scan. x starts at 0 and grows by a fixed
	 * step per sample: in weight mode 1000 steps of 0.01 give x from 0 up to about 9.99, and in
	 * fraction mode steps of 0.001 give 0 up to about 0.999.
	 */
	private XYDataset createDataset(final String identifier) {
		// Cleared first so that labels of alternatives now hidden or removed no longer map to
		// identifiers for the renderer.
		this.labelToAlternativeMap.clear();
		XYSeriesCollection dataset = new XYSeriesCollection();
		HashMap<Alternative, XYSeries> seriesMap = new HashMap<>();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			if (this.showAlternativesMap.getOrDefault(tmpAlternative.getIdentifier(), true)) {
				String label = tmpAlternative.getLabel(this.getTranslator().getLanguage());
				XYSeries series = new XYSeries(label);
				dataset.addSeries(series);
				seriesMap.put(tmpAlternative, series);
				labelToAlternativeMap.put(label, tmpAlternative.getIdentifier());
			}
		}
		LinkedHashMap<String, ArrayList<Double>> scans;
		double deltaFraction;
		// Weight mode sweeps 0 to 10 with the fifth scan argument false and passes the normalize
		// flag. Fraction mode sweeps the sample interval with that argument true and passes the
		// correct flag. Both modes read the live checkboxes, not the buffers.
		if (this.rbUseWeight.isSelected()) {
			scans = this.getGoal().getWeightStabilityScan(identifier, 0, 10, SAMPLE_COUNT, false, this.cbNormalize.isSelected());
			deltaFraction = 0.01;
			this.domainSymbolsRelative = getSymbolsRelative(identifier);
			this.domainRangeAbsolute = new Range(-0.5, 10.5);
		} else {
			scans = this.getGoal().getWeightStabilityScan(identifier, START_SAMPLE_INTERVAL, END_SAMPLE_INTERVAL, SAMPLE_COUNT, true, this.cbCorrect.isSelected());
			deltaFraction = 0.001;
			this.domainSymbolsRelative = null;
			this.domainRangeAbsolute = new Range(START_SAMPLE_INTERVAL, END_SAMPLE_INTERVAL);
		}
		double fraction = 0;
		// The outer loop runs over sample indices and the inner loop over alternatives, so every
		// shown series gets its i-th point at the same x. Scan lists are looked up by identifier
		// and read at indices 0 to SAMPLE_COUNT - 1.
		for (int index = 0; index < SAMPLE_COUNT; index++) {
			for (Alternative tmpAlternative : this.getAlternatives()) {
				if (this.showAlternativesMap.getOrDefault(tmpAlternative.getIdentifier(), true)) {
					ArrayList<Double> scan = scans.get(tmpAlternative.getIdentifier());
					XYSeries series = seriesMap.get(tmpAlternative);
					series.add(fraction, scan.get(index));
				}
			}
			fraction += deltaFraction;
		}
		return dataset;
	}

	/**
	 * Creates an untitled XY line chart with a legend and tooltips, taking its axis labels from
	 * getXLabel and getYLabel. A marker built here uses the relative weight of the group or
	 * criterion as x and spans the range axis's current bounds; updateAnnotations later
	 * repositions or replaces it.
	 */
	private JFreeChart createChart(final String identifier, final XYDataset dataset) {
		Font labelFont = ((MCDA_GUI) getUUIF()).getPreferences().getFontProperty(getInstance().getClass().getName(), PREFERENCES_KEY_FONT_AXIS);
		JFreeChart chart = ChartFactory.createXYLineChart(null, this.getXLabel(), this.getYLabel(), dataset, PlotOrientation.VERTICAL, true, true, false);
		XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.WHITE);
		plot.setRangeGridlinePaint(Color.DARK_GRAY);
		Range range = plot.getRangeAxis().getRange();
		// When the committed correct flag is set, no marker is created here; in weight mode,
		// initChart and updateFrame add one later through updateAnnotations.
		if (this.cbCorrectBuffer) {
			this.labelAnnotation = null;
			this.lineAnnotation = null;
		} else {
			if (this.getGoal().groupsIsGroup(identifier)) {
				CriterionGroup group = this.getGroup(identifier);
				this.labelAnnotation = new XYTextAnnotation(this.getTranslator().getTranslation("frame_stability_actual"), this.getGoal().getRelativeWeight(group), range.getCentralValue());
				plot.addAnnotation(this.labelAnnotation);
				this.lineAnnotation = new XYLineAnnotation(this.getGoal().getRelativeWeight(group), range.getLowerBound(), this.getGoal().getRelativeWeight(group), range.getUpperBound());
				plot.addAnnotation(this.lineAnnotation);
			} else {
				Criterion criterion = this.getCriterion(identifier);
				this.labelAnnotation = new XYTextAnnotation(this.getTranslator().getTranslation("frame_stability_actual"), this.getGoal().getRelativeWeight(criterion), range.getCentralValue());
				plot.addAnnotation(this.labelAnnotation);
				this.lineAnnotation = new XYLineAnnotation(this.getGoal().getRelativeWeight(criterion), range.getLowerBound(), this.getGoal().getRelativeWeight(criterion), range.getUpperBound());
				plot.addAnnotation(this.lineAnnotation);
			}
			if (this.annotationFont != null) {
				this.labelAnnotation.setFont(this.annotationFont);
			}
		}
		plot.setRenderer(new GuidedXYItemRenderer());
		// The numeric domain axis gets the fixed range from createDataset instead of auto-ranging,
		// so the sweep bounds stay visible.
		NumberAxis domainAxisAbsolute = new NumberAxis(null);
		domainAxisAbsolute.setRange(this.domainRangeAbsolute);
		plot.setDomainAxis(domainAxisAbsolute);
		plot.setDomainAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
		// In weight mode, a second domain axis on the same side shows normalized weights. The
		// numeric axis's line and tick marks are hidden so the two axes do not draw two lines.
		if (this.domainSymbolsRelative != null) {
			domainAxisAbsolute.setAxisLineVisible(false);
			domainAxisAbsolute.setTickMarksVisible(false);
			SymbolAxis domainAxisRelative = new SymbolAxis("", this.domainSymbolsRelative);
			plot.setDomainAxis(1, domainAxisRelative);
			plot.setDomainAxisLocation(1, AxisLocation.BOTTOM_OR_LEFT);
			plot.mapDatasetToDomainAxis(1, 1);
		}
		return chart;
	}

	/**
	 * Builds one tick label per importance step 0 to 10. The goal turns these 11 values into
	 * normalized weights for the criterion or group, which are formatted in the translator's
	 * locale and passed to StringTools.truncate with 5. A SymbolAxis places symbol i at value i,
	 * so each label lines up with the matching importance on the numeric axis.
	 */
	private String[] getSymbolsRelative(final String identifier) {
		ArrayList<Double> indices = new ArrayList<>();
		for (double index = 0; index < 11; index++) {
			indices.add(index);
		}
		String[] symbols;
		if (this.getGoal().groupsIsGroup(identifier)) {
			symbols = StringTools.truncate(StringTools.toStringArray(this.getGoal().getNormalizedWeights(this.getGroup(identifier), indices), this.getTranslator().getLocale()), 5);
		} else {
			symbols = StringTools.truncate(StringTools.toStringArray(this.getGoal().getNormalizedWeights(this.getCriterion(identifier), indices), this.getTranslator().getLocale()), 5);
		}
		return symbols;
	}

	/**
	 * Sets the label and tick fonts on every domain and range axis, including the symbol axis in
	 * weight mode; a null font leaves all axes unchanged.
	 */
	private void updateAxisFonts(final Font font) {
		if (font != null) {
			for (int index = 0; index < this.chart.getXYPlot().getDomainAxisCount(); index++) {
				this.chart.getXYPlot().getDomainAxis(index).setLabelFont(font);
				this.chart.getXYPlot().getDomainAxis(index).setTickLabelFont(font);
			}
			for (int index = 0; index < this.chart.getXYPlot().getRangeAxisCount(); index++) {
				this.chart.getXYPlot().getRangeAxis(index).setLabelFont(font);
				this.chart.getXYPlot().getRangeAxis(index).setTickLabelFont(font);
			}
		}
	}

	/**
	 * Restores both checkboxes and the mode from the buffers, then rebuilds the chart because the
	 * mode may have changed. Selecting buttons in code does not fire their action listeners, so
	 * the enabled pairing is set here by hand.
	 */
	public void discardOptionsChanges() {
		this.cbNormalize.setSelected(this.cbNormalizeBuffer);
		this.cbCorrect.setSelected(this.cbCorrectBuffer);
		if (PREFERENCES_VALUE_FRACTION.equals(this.rbUseBuffer)) {
			this.cbNormalize.setEnabled(false);
			this.cbCorrect.setEnabled(true);
			this.bgOptions.setSelected(this.rbUseFraction.getModel(), true);
		} else {
			this.cbNormalize.setEnabled(true);
			this.cbCorrect.setEnabled(false);
			this.bgOptions.setSelected(this.rbUseWeight.getModel(), true);
		}
		this.initChart();
		this.revalidate();
		this.updateFrame();
	}

	/**
	 * Copies each current option into its buffer and its preference, so a later discard returns to
	 * this state and initOptions of a new frame starts from it.
	 */
	public void commitOptionsChanges() {
		this.cbCorrectBuffer = this.cbCorrect.isSelected();
		this.storePreference(PREFERENCES_KEY_CORRECT, this.cbCorrect.isSelected());
		this.cbNormalizeBuffer = this.cbNormalize.isSelected();
		this.storePreference(PREFERENCES_KEY_NORMALIZE, this.cbNormalize.isSelected());
		if (this.rbUseFraction.isSelected()) {
			this.rbUseBuffer = PREFERENCES_VALUE_FRACTION;
			this.storePreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_FRACTION);
		} else {
			this.rbUseBuffer = PREFERENCES_VALUE_WEIGHT;
			this.storePreference(PREFERENCES_KEY_USE, PREFERENCES_VALUE_WEIGHT);
		}
	}

	/**
	 * On structure or meta changes, the selector and the whole chart are rebuilt. In every case,
	 * the dataset, symbol axis, renderer, crosshair and marker are then refreshed on the current
	 * chart for the selected identifier.
	 */
	public void updateFrame(final Set<String> changed) {
		if (this.anyMatch(changed, new ChangeType[]{ChangeType.STRUCTURE, ChangeType.META})) {
			this.updateModel();
			this.initChart();
			this.revalidate();
			this.repaint();
		}
		if (cbCriterion != null) {
			String identifier = this.cbCriterion.getItemAt(cbCriterion.getSelectedIndex());
			double value;
			if (this.getGoal().groupsIsGroup(identifier)) {
				value = this.getGoal().getRelativeWeight(this.getGroup(identifier));
			} else {
				value = this.getGoal().getRelativeWeight(this.getCriterion(identifier));
			}
			XYPlot plot = chart.getXYPlot();
			// createDataset must run before the renderer and the symbol axis are set, because it
			// refills labelToAlternativeMap and domainSymbolsRelative, which those read.
			plot.setDataset(createDataset(identifier));
			if (this.domainSymbolsRelative != null) {
				plot.setDomainAxis(1, new SymbolAxis("", this.domainSymbolsRelative));
			}
			plot.setRenderer(new GuidedXYItemRenderer());
			// The crosshair sits at the current relative weight of the criterion or group and is
			// locked onto data points.
			plot.setDomainCrosshairValue(value);
			plot.setDomainCrosshairLockedOnData(true);
			this.updateAnnotations(plot, identifier);
			chart.fireChartChanged();
		}
		this.cbCriterion.repaint();
	}

	/**
	 * Moves the marker to the current relative weight and picks its text anchor from its position.
	 * In fraction mode it then removes both marker parts; in weight mode it creates the label if
	 * needed and always removes the line and adds a new one spanning the range axis's current
	 * bounds.
	 */
	private void updateAnnotations(final XYPlot plot, final String identifier) {
		double value;
		if (this.getGoal().groupsIsGroup(identifier)) {
			value = this.getGoal().getRelativeWeight(this.getGroup(identifier));
		} else {
			value = this.getGoal().getRelativeWeight(this.getCriterion(identifier));
		}
		Range domain = plot.getDomainAxis().getRange();
		Range range = plot.getRangeAxis().getRange();
		// With the weight domain -0.5 to 10.5 the margin is 11 / 10 = 1.1. A value below 0.6
		// therefore anchors the text at its left edge, a value above 9.4 at its right edge, and
		// any other value at its center.
		double margin = (domain.getUpperBound() - domain.getLowerBound())/10;
		if (this.labelAnnotation != null) {
			this.labelAnnotation.setX(value);
			this.labelAnnotation.setY(range.getCentralValue());
			if (value < domain.getLowerBound() + margin) {
				this.labelAnnotation.setTextAnchor(TextAnchor.CENTER_LEFT);
			} else if (value > domain.getUpperBound() - margin) {
				this.labelAnnotation.setTextAnchor(TextAnchor.CENTER_RIGHT);
			} else {
				this.labelAnnotation.setTextAnchor(TextAnchor.CENTER);
			}
			if (this.annotationFont != null) {
				this.labelAnnotation.setFont(this.annotationFont);
			}
		}
		if (this.rbUseFraction.isSelected()) {
			if (this.labelAnnotation != null) {
				plot.removeAnnotation(this.labelAnnotation);
				this.labelAnnotation = null;
			}
			if (this.lineAnnotation != null) {
				plot.removeAnnotation(this.lineAnnotation);
				this.lineAnnotation = null;
			}
		} else {
			if (this.labelAnnotation == null) {
				// The new label is padded with one space on each side.
				this.labelAnnotation = new XYTextAnnotation(" " + this.getTranslator().getTranslation("frame_stability_actual") + " ", value, range.getCentralValue());
				plot.addAnnotation(this.labelAnnotation);
			} else {
				this.labelAnnotation.setX(value);
				this.labelAnnotation.setY(range.getCentralValue());
			}
			if (this.annotationFont != null) {
				this.labelAnnotation.setFont(this.annotationFont);
			}
			if (this.lineAnnotation != null) {
				plot.removeAnnotation(this.lineAnnotation);
			}
			this.lineAnnotation = new XYLineAnnotation(value, range.getLowerBound(), value, range.getUpperBound());
			plot.addAnnotation(this.lineAnnotation);
		}
	}

	/**
	 * Retranslates every visible text and switches both numeric axes to the locale's number
	 * format, then triggers a meta update. Domain axis 0 is the NumberAxis that createChart sets,
	 * so the cast holds.
	 */
	public void updateLanguageLocally() {
		setTitle(getTemplateTitle());
		this.cbLabel.setText(this.getTranslator().getTranslation("frame_stability_criterion"));
		this.lUseFraction.setText(this.getTranslator().getTranslation("frame_stability_use_fraction"));
		this.lUseWeight.setText(this.getTranslator().getTranslation("frame_stability_use_weight"));
		this.cbCorrect.setText(this.getTranslator().getTranslation("frame_stability_correct"));
		this.cbNormalize.setText(this.getTranslator().getTranslation("frame_stability_normalize"));
		((NumberAxis) chart.getXYPlot().getDomainAxis(0)).setNumberFormatOverride(NumberFormat.getInstance(this.getTranslator().getLocale()));
		((NumberAxis) chart.getXYPlot().getRangeAxis()).setNumberFormatOverride(NumberFormat.getInstance(this.getTranslator().getLocale()));
		this.updateFrame(ChangeType.META);
	}

	/**
	 * Fraction mode labels the x axis as a fraction, and any other state labels it as importance;
	 * a non-null custom label overrides both.
	 */
	private String getXLabel() {
		String label;
		if (this.rbUseFraction.isSelected()) {
			label = this.getTranslator().getTranslation("general_fraction");
		} else if (this.rbUseWeight.isSelected()) {
			label = this.getTranslator().getTranslation("general_importance");
		} else {
			label = this.getTranslator().getTranslation("general_importance");
		}
		if (this.customXLabel != null) {
			label = this.customXLabel;
		}
		return label;
	}

	/**
	 * The y label follows the flag of the active mode: corrected value in fraction mode with
	 * correct set, normalized value in weight mode with normalize set, and the plain value
	 * otherwise.
	 */
	private String getYLabel() {
		String label;
		if (this.rbUseFraction.isSelected()) {
			if (this.cbCorrect.isSelected()) {
				label = this.getTranslator().getTranslation("general_correctedValue");
			} else {
				label = this.getTranslator().getTranslation("general_value");
			}
		} else if (this.rbUseWeight.isSelected()) {
			if (this.cbNormalize.isSelected()) {
				label = this.getTranslator().getTranslation("general_normalizedValue");
			} else {
				label = this.getTranslator().getTranslation("general_value");
			}
		} else {
			label = this.getTranslator().getTranslation("general_value");
		}
		if (this.customYLabel != null) {
			label = this.customYLabel;
		}
		return label;
	}

	/**
	 * Shows each identifier in the selector as its translated label with a color square as wide
	 * and tall as the font size. Criteria are checked before groups, and identifiers that are
	 * neither show as "---" without an icon.
	 */
	private class ColoredListCellRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel renderer;
			String identifier = (String) value;
			if (getGoal().groupsIsCriterion(identifier)) {
				renderer = (JLabel) super.getListCellRendererComponent(list, getCriterion(identifier).getLabel(getTranslator().getLanguage()), index, isSelected, cellHasFocus);
				renderer.setIcon(new ColorIcon(renderer.getFont().getSize(), renderer.getFont().getSize(), getColor(identifier), Color.BLACK));
			} else if (getGoal().groupsIsGroup(identifier)) {
				renderer = (JLabel) super.getListCellRendererComponent(list, getGroup(identifier).getLabel(getTranslator().getLanguage()), index, isSelected, cellHasFocus);
				renderer.setIcon(new ColorIcon(renderer.getFont().getSize(), renderer.getFont().getSize(), getColor(identifier), Color.BLACK));
			} else {
				renderer = (JLabel) super.getListCellRendererComponent(list, "---", index, isSelected, cellHasFocus);
			}
			return renderer;
		}
	}

	/**
	 * Line renderer without point shapes that draws every series with the same round 3-pixel
	 * stroke and colors each series by its alternative.
	 */
	private class GuidedXYItemRenderer extends XYLineAndShapeRenderer {

		private Stroke stroke;

		public GuidedXYItemRenderer() {
			super();
			this.setDefaultShapesVisible(false);
			this.stroke = new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		}

		public Stroke getSeriesStroke(int series) {
			return this.stroke;
		}

		public Paint getSeriesPaint(int series) {
			Paint paint = this.getAlternativeDye(series);
			// Falls back to the series' default fill paint when the alternative has no color.
			if (paint == null) {
				paint = super.getSeriesFillPaint(series);
			}
			return paint;
		}

		/**
		 * The series key is the label set in createDataset, and it is mapped back to the
		 * identifier. The color therefore follows the alternative rather than the series index,
		 * which shifts when alternatives are hidden.
		 */
		private Paint getAlternativeDye(int series) {
			String label = (String) chart.getXYPlot().getDataset().getSeriesKey(series);
			Paint paint = getColor(labelToAlternativeMap.get(label));
			return paint;
		}
	}

	/**
	 * Keeps one alternative's entry in showAlternativesMap equal to its checkbox while the dialog
	 * is open.
	 */
	private class ShowListener implements ChangeListener {

		private final String alternative;

		public ShowListener(final String alternative) {
			super();
			this.alternative = alternative;
		}

		public void stateChanged(ChangeEvent e) {
			showAlternativesMap.put(this.alternative, ((JCheckBox) e.getSource()).isSelected());
		}
	}
}
