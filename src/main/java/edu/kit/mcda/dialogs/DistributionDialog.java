/*
 * Lets the user edit one value as either a plain number or one of eight probability distributions,
 * in a modal dialog whose title, info text, bounds and commit step come from a subclass. createUI
 * runs preInit, init and postInit in that order. Together they read the current function's type
 * into distIndex, build one card per choice into a CardLayout that the combo box switches, and
 * back up the old setting. Each distribution card has a Show button that only previews a chart.
 * Save calls the selected card's save method, which builds newFunction; checkBounds then gates
 * commit, and main is marked changed. The subclass must set its own fields before calling
 * createUI, because the hooks are read while the UI is built.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.functions.BetaFunction;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.EnumeratedIntegerFunction;
import edu.kit.mcda.core.functions.GammaFunction;
import edu.kit.mcda.core.functions.LaplaceFunction;
import edu.kit.mcda.core.functions.LevyFunction;
import edu.kit.mcda.core.functions.NormalFunction;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.core.functions.UniformFunction;
import edu.kit.mcda.core.functions.ValueFunction;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Abstract so that each subclass supplies the value being edited, its bounds, the series label and
 * what commit does with the result; everything else lives here.
 */
public abstract class DistributionDialog extends JDialog {
	private static final transient Logger log = LogManager.getLogger();

	/**
	 * Fraction of the sampled range added as margin on each side of a value function plot. For a
	 * sample range of 0 to 10, the plot runs from -0.5 to 10.5.
	 */
	private static final double OFFSET = 0.05;
	
	/**
	 * These indices serve as combo box positions, LABELS keys and switch cases at once. Items are
	 * added in key order 0 to 8, so each constant must equal its position in the box for the save
	 * switch to call the matching card.
	 */
	private static final int SINGLEVALUE = 0;
	private static final int GAMMADIST = 1;
	private static final int NORMALDIST = 2;
	private static final int TRIADIST = 3;
	private static final int UNIFORMDIST = 4;
	private static final int DISCRETEDIST = 5;
	private static final int LAPLACEDIST = 6;
	private static final int BETADIST = 7;
	private static final int LEVYDIST = 8;
	
	/**
	 * Translated label for each index; it is shown in the combo box and is also the card's name in
	 * cardLayout. The labels must therefore be distinct, or showing one card by name would reach
	 * the wrong card.
	 */
	private HashMap<Integer, String> LABELS;
	/**
	 * Number of steps the plotted range is split into when a value function chart is built; read
	 * once from the ensemble manager in preInit.
	 */
	private int sampleCount;

	// ############
	// ## Components
	// ###
	// global
	private JPanel distributionPanel;
	/**
	 * Holds all cards; the combo box listener flips it by label through cardLayout.
	 */
	private JPanel cardPanel;
	private CardLayout cardLayout;
	/**
	 * Its selected index chooses both the visible card and the save method run on Save.
	 */
	private JComboBox<String> functionBox;
	// value
	private JTextField valueText;
	// gamma
	private ChartPanel gammaChartPanel;
	/**
	 * Shape and scale input fields; both are parsed as doubles on Show and on Save.
	 */
	private JTextField gammaText1;
	private JTextField gammaText2;
	/**
	 * Holds the stored gamma function while the card is built, and later the function a successful
	 * gamma save builds.
	 */
	private GammaFunction gammaFunc;
	// uniform
	private ChartPanel uniformChartPanel;
	/**
	 * Min and max fields of the uniform card.
	 */
	private JTextField uniformText1;
	private JTextField uniformText2;
	private UniformFunction uniformFunc;
	// triangular
	private ChartPanel triaChartPanel;
	/**
	 * Min, max and mode fields of the triangular card, in that order.
	 */
	private JTextField triaText1;
	private JTextField triaText2;
	private JTextField triaText3;
	private TriangularFunction triaFunc;
	// normal
	private ChartPanel normalChartPanel;
	/**
	 * Mean and standard deviation fields of the normal card.
	 */
	private JTextField normalText1;
	private JTextField normalText2;
	private NormalFunction normalFunc;
    // laplace
    private ChartPanel laplaceChartPanel;
    /**
     * Mu and beta fields of the laplace card.
     */
    private JTextField laplaceText1;
    private JTextField laplaceText2;
    private LaplaceFunction laplaceFunc;
    // beta
    private ChartPanel betaChartPanel;
    /**
     * Alpha and beta fields of the beta card.
     */
    private JTextField betaText1;
    private JTextField betaText2;
    private BetaFunction betaFunc;
    // levy
    private ChartPanel levyChartPanel;
    /**
     * Mu and scale fields of the levy card.
     */
    private JTextField levyText1;
    private JTextField levyText2;
    private LevyFunction levyFunc;
	// discrete
	private ChartPanel discreteChartPanel;
	/**
	 * Backs the editable support/count table; its rows are read when the chart is refreshed, on
	 * export and on Save.
	 */
	private DefaultTableModel discreteTableModel;
	private JPanel tablePanel;
	private JTable discreteTable;
	private EnumeratedIntegerFunction discreteFunc;
	/**
	 * Red warning text under the table; holds a single space when there is nothing to report, so
	 * the row keeps its height.
	 */
	private JLabel discreteMsgLabel;

	// combo content
	private GridBagLayout gbLayout;

	// old values
	private int distIndex;
	/**
	 * The index at open time. The save methods compare against it, not against distIndex, to
	 * decide whether to clone the stored function or make a new one.
	 */
	private int oldIndex;
	/**
	 * Set only when the dialog opens on a plain value.
	 */
	private double oldValue;
	/**
	 * Read by subclasses through getOldFunction while commit runs.
	 */
	private ValueFunction oldFunction;
	// the function built by a save method, handed to commit
	private ValueFunction newFunction;
	// domain range of the value function charts, if set
	private Integer rangeMin;
	private Integer rangeMax;

	/**
	 * Supplies every label, tooltip and message text through its keys, and the locale used in
	 * String.format.
	 */
	private Translator translator;
	/**
	 * Gives access to the translator, the ensemble manager, the goal and setChanged.
	 */
	protected final MCDA_GUI main;

	/**
	 * The subclass sets its own fields and then calls createUI, because building the UI calls the
	 * hooks that read them.
	 */
	public DistributionDialog(final MCDA_GUI mainWindow) {
		// Modal, owned by the main window, so the main window cannot be used until dispose is
		// called.
		super(mainWindow, true);
		
		// Set here because preInit reads the translator before initDefaults assigns it again.
		this.translator = mainWindow.getTranslator();
		this.main = mainWindow;
	}

	/**
	 * Builds the dialog from the hooks of the subclass.
	 */
	protected void createUI() {
		// The order matters: preInit fills LABELS and sampleCount, which the cards need; init sets
		// distIndex before the cards read it.
		preInit();
		init();
		postInit();
	}

	/** the title of the dialog */
	protected abstract String createTitle();

	/** the text shown above the function box */
	protected abstract String createInfo();

	/** applies the new function, with the function from before editing in getOldFunction() */
	protected abstract void commit(ValueFunction _valueFunction);

	/** the function being edited, or null for a plain value */
	protected abstract ValueFunction getValueFunction();

	/** the plain value being edited */
	protected abstract double getValue();

	/** the label of the plotted series */
	protected abstract String getXYSeriesLabel();

	/** the lowest default value a new function may have */
	protected abstract double getLowerBound();

	/** the highest default value a new function may have */
	protected abstract double getUpperBound();

	/**
	 * The function in place when the dialog opened; a plain value is given as a ConstantFunction.
	 */
	public ValueFunction getOldFunction() {
		return oldFunction;
	}

	/**
	 * Sets the domain range of the value function charts.
	 */
	public void setRange(int _min, int _max) {
		// Takes effect only if called before createUI, because the charts read rangeMin and
		// rangeMax only when they are created.
		this.rangeMin = _min;
		this.rangeMax = _max;
	}

	public Translator getTranslator() {
		return translator;
	}

	public Goal getGoal() {
		return main.getGoal();
	}

	/**
	 * Fills the label map and the sample count. Both must exist before any card or combo item is
	 * created.
	 */
	private void preInit() {
		LABELS = new HashMap<Integer, String>();
		LABELS.put( SINGLEVALUE, translator.getTranslation("prob_label_single"));
		LABELS.put( GAMMADIST, translator.getTranslation("prob_label_gamma"));
		LABELS.put( NORMALDIST, translator.getTranslation("prob_label_normal"));
		LABELS.put( TRIADIST, translator.getTranslation("prob_label_tria"));
		LABELS.put( UNIFORMDIST, translator.getTranslation("prob_label_uniform"));
		LABELS.put( DISCRETEDIST, translator.getTranslation("prob_label_discrete"));
		LABELS.put( LAPLACEDIST, translator.getTranslation("prob_label_laplace"));
		LABELS.put( BETADIST, translator.getTranslation("prob_label_beta"));
		LABELS.put( LEVYDIST, translator.getTranslation("prob_label_levy"));
		
		// Every value function chart built later uses this count, including the Show previews.
		sampleCount = main.getEnsembleManager().getSampleCount();
	}

	private void init() {
		// Must run before initComponent, since each card decides from distIndex whether to fill
		// its fields from the stored function.
		setDistributionParameter();
		initDefaults();

		initComponent();
	}

	private void postInit() {
		// empty
	}

	private void initDefaults() {
		this.translator = main.getTranslator();
	}

	private void initComponent() {
		// Builds the header, the cards, the combo box and the buttons, then records the old
		// setting once distIndex is known.
		setTitle(createTitle());

		// Header
		JLabel header = new JLabel(createInfo());
		header.setFont(new Font("Serif", Font.BOLD, 14));

		// Combobox & card panel
		cardLayout = new CardLayout();
		// CardLayout shows the first card added until told otherwise, so the value card is visible
		// at first.
		cardPanel = new JPanel(cardLayout);
		cardPanel.add(valueCard(), LABELS.get( SINGLEVALUE));
		cardPanel.add(gammaCard(), LABELS.get( GAMMADIST));
		cardPanel.add(normalCard(), LABELS.get( NORMALDIST));
		cardPanel.add(triangularCard(), LABELS.get( TRIADIST));
		cardPanel.add(uniformCard(), LABELS.get( UNIFORMDIST));
		cardPanel.add(discreteCard(), LABELS.get( DISCRETEDIST));
		cardPanel.add(laplaceCard(), LABELS.get( LAPLACEDIST));
		cardPanel.add(betaCard(), LABELS.get( BETADIST));
		cardPanel.add(levyCard(), LABELS.get( LEVYDIST));

		functionBox = new JComboBox<String>();
		// Walks keys 0 up to size - 1, so the keys must stay consecutive from 0. A gap would add a
		// null item and shift every later position.
		for (int i = 0; i < LABELS.size(); i++) {
			functionBox.addItem(LABELS.get(i));
		}
		// A selection change shows the card named by the selected label, deferred onto the event
		// queue and wrapped with this dialog by CursorController.
		functionBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						cardLayout.show(cardPanel, functionBox.getSelectedItem()
								.toString());
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		// Brings the card for the stored function's type forward. For a plain value the index is
		// 0, which is the value card that is already showing.
		functionBox.setSelectedIndex(distIndex);
		functionBox.setToolTipText(translator.getTranslation("prob_tooltip_combo"));

		// backup old values
		saveOldSetting();

		// create button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Color.WHITE);
		// Cancel does not call commit or main.setChanged.
		JButton jButtonCancel = new JButton(translator.getTranslation("prob_button_cancel"));
		
		jButtonCancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						// Cancel restores the state from when the dialog opened. The save methods
						// may change distIndex, and this call undoes that; nothing is committed.
						setToOldValues();
						dispose();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		
		buttonPanel.add(jButtonCancel);
		JButton jButtonSave = new JButton(translator.getTranslation("prob_button_save"));
		jButtonSave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						// Stays true for the default branch, but every combo index from 0 to 8 has
						// its own case.
						boolean isOK = true;

						try {
							// Get index of selected function
							switch (functionBox.getSelectedIndex()) {
							case SINGLEVALUE:
								isOK = saveValueCard();
								break;
							case NORMALDIST:
								isOK = saveNormalCard();
								break;
							case DISCRETEDIST:
								isOK = saveDiscreteCard();
								break;
							case LEVYDIST:
								isOK = saveLevyCard();
								break;
							case GAMMADIST:
								isOK = saveGammaCard();
								break;
							case TRIADIST:
								isOK = saveTriaCard();
								break;
							case UNIFORMDIST:
								isOK = saveUniformCard();
								break;
							case BETADIST:
								isOK = saveBetaCard();
								break;
							case LAPLACEDIST:
								isOK = saveLaplaceCard();
								break;
							default:
								break;
							}

							// commit and dispose, if everything is ok
							if (isOK && checkBounds(newFunction)) 
							{
								// Reached only if the save method returned true and checkBounds
								// accepted newFunction; the && stops checkBounds from running on a
								// failed save. On any failure the dialog stays open so the input
								// can be corrected.
								commit(newFunction);
								// Marks the main window's data as changed only after commit has
								// run.
								main.setChanged();
								dispose();
							}

						} catch (NumberFormatException e) {
							// Any field that fails Double.parseDouble in a save method ends here,
							// before newFunction is built or commit is called; the dialog stays
							// open.
							JOptionPane.showMessageDialog(null,
									translator.getTranslation("prob_message_1"));
						}
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		buttonPanel.add(jButtonSave);

		// content panel
		GridBagLayout gbl = new GridBagLayout();
		// The outer grid: header in row 0, combo box in row 1, cards in rows 2 to 5 and buttons in
		// row 6.
		distributionPanel = new JPanel(gbl);
		distributionPanel.setOpaque(true);
		distributionPanel.setSize(300, 200);
		distributionPanel.setBackground(Color.WHITE);

		// layout content panel
		addComponent(distributionPanel, gbl, header, 1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, 0, 0);
		addComponent(distributionPanel, gbl, functionBox, 0, 1, 1, 1);
		// Only the card panel has non-zero weights, so it takes all extra space when the dialog is
		// resized.
		addComponent(distributionPanel, gbl, cardPanel, 0, 2, 2, 4, 1.0, 1.0,
				GridBagConstraints.EAST, 0, 0);
		addComponent(distributionPanel, gbl, buttonPanel, 0, 6, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, 0, 0);

		setContentPane(distributionPanel);

		this.setBackground(Color.WHITE);
	}

	/**
	 * Shortest form: no weights, EAST anchor, no padding, BOTH fill.
	 */
	private void addComponent(JPanel cont, GridBagLayout gbl, Component c,
			int x, int y, int width, int height) {
		addComponent(cont, gbl, c, x, y, width, height, 0.0, 0.0,
				GridBagConstraints.EAST, 0, 0);
	}

	/**
	 * Adds the default BOTH fill; the discrete table panel alone passes its own fill through the
	 * next overload.
	 */
	private void addComponent(JPanel cont, GridBagLayout gbl, Component c,
			int x, int y, int width, int height, double weightx, double weighty,
			int anchor, int ipadx, int ipady) {
		addComponent(cont, gbl, c, x, y, width, height, weightx, weighty,
				anchor, ipadx, ipady, GridBagConstraints.BOTH);
	}

	/**
	 * Builds one set of constraints per component and attaches it to gbl before adding. The layout
	 * passed in must be the one that panel uses, or the constraints are ignored.
	 */
	private void addComponent(JPanel cont, GridBagLayout gbl, Component c,
			int x, int y, int width, int height, double weightx, double weighty,
			int anchor, int ipadx, int ipady, int fill) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = fill;
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.anchor = anchor;
		gbc.ipadx = ipadx;
		gbc.ipady = ipady;
		// Every component gets a 5 pixel gap on each side.
		gbc.insets = new Insets(5, 5, 5, 5);
		gbl.setConstraints(c, gbc);
		cont.add(c);
	}

	/**
	 * Maps the runtime type of getValueFunction to a card index; null means a plain value. A type
	 * not listed leaves distIndex unchanged, which is 0, the value card, on the first run.
	 */
	private void setDistributionParameter() {
		ValueFunction valueFunc = getValueFunction();
		if (valueFunc == null)
			distIndex = SINGLEVALUE;
		else if (valueFunc instanceof GammaFunction)
			distIndex = GAMMADIST;
		else if (valueFunc instanceof NormalFunction)
			distIndex = NORMALDIST;
		else if (valueFunc instanceof TriangularFunction)
			distIndex = TRIADIST;
		else if (valueFunc instanceof UniformFunction)
			distIndex = UNIFORMDIST;
		else if (valueFunc instanceof EnumeratedIntegerFunction)
			distIndex = DISCRETEDIST;
		else if (valueFunc instanceof LaplaceFunction)
			distIndex = LAPLACEDIST;
		else if (valueFunc instanceof BetaFunction)
			distIndex = BETADIST;
		else if (valueFunc instanceof LevyFunction)
			distIndex = LEVYDIST;
	}

	/**
	 * This records the current index and either the single value or the stored function object so
	 * that Cancel can restore the index and commit can pass the old function on for undo.
	 */
	private void saveOldSetting() {
		oldIndex = distIndex;
		switch (distIndex) {
		case SINGLEVALUE:
			// Reads the plain value through the hook, even if getValueFunction is not null.
			oldValue = getValue();
			// a plain value is kept as a constant function, so that undo brings the value back
			oldFunction = getValueFunction() != null ? getValueFunction() : new ConstantFunction(oldValue);
			break;
		case GAMMADIST:
			// The cast cannot fail, because setDistributionParameter set GAMMADIST only after an
			// instanceof check; the same holds for each case below.
			oldFunction = (GammaFunction) getValueFunction();
			break;
		case NORMALDIST:
			oldFunction = (NormalFunction) getValueFunction();
			break;
		case TRIADIST:
			oldFunction = (TriangularFunction) getValueFunction();
			break;
		case UNIFORMDIST:
			oldFunction = (UniformFunction) getValueFunction();
			break;
		case DISCRETEDIST:
			oldFunction = (EnumeratedIntegerFunction) getValueFunction();
			break;
		case LAPLACEDIST:
			oldFunction = (LaplaceFunction) getValueFunction();
			break;
		case BETADIST:
			oldFunction = (BetaFunction) getValueFunction();
			break;
		case LEVYDIST:
			oldFunction = (LevyFunction) getValueFunction();
			break;
		default:
			break;
		}
	}

	/**
	 * The save methods only build the new function and commit runs after them, so only the index
	 * is set back here.
	 */
	private void setToOldValues() {
		// oldFunction is left alone, because it is the function from open time and nothing here
		// has changed it.
		distIndex = oldIndex;
	}

	/**
	 * The plain value card: one field, parsed by saveValueCard.
	 */
	private JPanel valueCard() {
		JPanel panel = new JPanel();
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		//create GUI - elements
		JLabel label = new JLabel(translator.getTranslation("prob_input_value"));
		// Starts as a single space when the dialog opens on a function. Double.parseDouble trims
		// it to an empty string and throws, so saving this card untouched shows the format
		// message.
		valueText = new JTextField(" ", 10);

		panel.add(label);
		panel.add(valueText);

		//set values based on current function
        if (distIndex == 0) {
            // distIndex 0 is SINGLEVALUE, so only then is the current value shown.
            Double value = getValue();
            valueText.setText(value.toString());
        }
		

		return panel;
	}

	private JPanel gammaCard() {
		// gbLayout is a shared field that every card replaces. The constraints below must use it
		// before the next card method overwrites it, which holds while each card is built in one
		// call.
		gbLayout = new GridBagLayout();
		JPanel panel = new JPanel(gbLayout);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);
		
		//create GUI - elements
		JLabel lheader = new JLabel(translator.getTranslation("prob_label_gamma"));
		lheader.setFont(new Font("Serif", Font.BOLD, 14));

		JLabel label1 = new JLabel(translator.getTranslation("prob_input_shape"));
		gammaText1 = new JTextField(" ", 5);
		gammaText1.setMinimumSize(new Dimension(80, 30));
		JLabel label2 = new JLabel(translator.getTranslation("prob_input_scale"));
		gammaText2 = new JTextField(" ");

		//set values based on current function
		if (distIndex == GAMMADIST) {
			// The stored gamma function fills the fields and the initial chart.
			gammaFunc = (GammaFunction) getValueFunction();
			gammaText1.setText(Double.valueOf(gammaFunc.getShape()).toString());
			gammaText2.setText(Double.valueOf(gammaFunc.getScale()).toString());
			
			gammaChartPanel = createValueFunctionChart(createValueFunctionDataset(gammaFunc));
		}
		
		//new function
		else {
			// With no stored gamma function, the chart starts empty until Show is pressed.
			gammaChartPanel = createEmptyChart();
		}
		
		gammaChartPanel.setOpaque(false);
		// Keeps the chart at least 300 by 300 when the grid shrinks.
		gammaChartPanel.setMinimumSize(new Dimension(300, 300));
		
		JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
		// Show only previews: a new function is built and put into the chart's plot. gammaFunc and
		// newFunction are not touched, so nothing is saved by it.
		bShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						try {
							// A parse failure in either field jumps to the catch and shows the
							// gamma format message.
							double shape = Double.parseDouble(gammaText1.getText());
							double scale = Double.parseDouble(gammaText2.getText());
							String errString = null;
							
							// checkGammaInput returns null when the input is valid, or else a
							// message to show.
							if ((errString = checkGammaInput( shape, scale)) == null) {
								GammaFunction gammaFuncToShow = new GammaFunction();	
								gammaFuncToShow.createDistribution(shape, scale);
								
								((XYPlot) gammaChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(gammaFuncToShow));
							}
		
							else {
								JOptionPane.showMessageDialog(null, errString);
							}
		
						} catch (NumberFormatException e) {
							JOptionPane
									.showMessageDialog(
											null,
											translator.getTranslation("prob_message_gamma"));
						}
		
						// Runs after both success and failure.
						repaint();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});

		//add everything to panel
		addComponent(panel, gbLayout, lheader, 0, 0, 1, 3, 0.0, 0.0,
				GridBagConstraints.CENTER, 1, 1);

		addComponent(panel, gbLayout, label1, 0, 3, 1, 1);
		addComponent(panel, gbLayout, gammaText1, 1, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, label2, 0, 4, 1, 1);
		addComponent(panel, gbLayout, gammaText2, 1, 4, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, bShow, 0, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, 1, 1);

		// The chart sits in column 2 across rows 0 to 6 and takes all spare space.
		addComponent(panel, gbLayout, gammaChartPanel, 2, 0, 1, 7, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1);
		
		repaint();
		return panel;
	}

	/**
	 * Same layout and flow as the gamma card, with mean and standard deviation.
	 */
	private JPanel normalCard() {
		gbLayout = new GridBagLayout();
		JPanel panel = new JPanel(gbLayout);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		//create GUI - elements
		JLabel lheader = new JLabel(translator.getTranslation("prob_label_normal"));
		lheader.setFont(new Font("Serif", Font.BOLD, 14));

		JLabel label1 = new JLabel(translator.getTranslation("prob_input_mean"));
		normalText1 = new JTextField(" ", 5);
		normalText1.setMinimumSize(new Dimension(80, 30));
		JLabel label2 = new JLabel(translator.getTranslation("prob_input_standarddeviation"));
		normalText2 = new JTextField(" ");

		//set values based on current function
		if (distIndex == NORMALDIST) {
			// Fields and chart are filled from the stored normal function.
			normalFunc = (NormalFunction) getValueFunction();
			normalText1.setText(Double.valueOf(normalFunc.getMean())
					.toString());
			normalText2.setText(Double.valueOf(
					normalFunc.getStandardDeviation()).toString());
			
			normalChartPanel = createValueFunctionChart(createValueFunctionDataset(normalFunc));
		}
		
		//new function
		else {
			normalChartPanel = createEmptyChart();
		}
		
		normalChartPanel.setOpaque(false);
		normalChartPanel.setMinimumSize(new Dimension(300, 300));
		
		
		JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
		// Previews a normal function; only the standard deviation is validated, and any mean is
		// accepted.
		bShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						try {
							double mean = Double.parseDouble(normalText1.getText());
							double standardDeviation = Double.parseDouble(normalText2.getText());
							String errString = null;

							// A standard deviation of 0 or below is rejected before a preview is
							// built.
							if ((errString = checkNormalInput( standardDeviation)) == null) {

								// show function
								NormalFunction normalFuncToShow = new NormalFunction();	
								normalFuncToShow.createDistribution(mean, standardDeviation);
								
								((XYPlot) normalChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(normalFuncToShow));
							}
		
							else {
								JOptionPane.showMessageDialog(null, errString);
							}
		
						} catch (NumberFormatException e) {
							JOptionPane
									.showMessageDialog(
											null,
											translator.getTranslation("prob_message_normal"));
						}
		
						repaint();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});

		//add everything to panel
		addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

		addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
		addComponent(panel, gbLayout, normalText1, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
		addComponent(panel, gbLayout, normalText2, 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, bShow, 0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, 1, 1);

		// The chart sits in column 2 across rows 0 to 5.
		addComponent(panel, gbLayout, normalChartPanel, 2, 0, 1, 6, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1);
		
		repaint();
		return panel;
	}

	/**
	 * Three inputs: min, max and mode, in that order.
	 */
	private JPanel triangularCard() {
		gbLayout = new GridBagLayout();
		JPanel panel = new JPanel(gbLayout);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		//create GUI - elements
		JLabel lheader = new JLabel(translator.getTranslation("prob_label_tria"));
		lheader.setFont(new Font("Serif", Font.BOLD, 14));

		JLabel label1 = new JLabel(translator.getTranslation("prob_input_min"));
		triaText1 = new JTextField(" ", 5);
		triaText1.setMinimumSize(new Dimension(80, 30));
		JLabel label2 = new JLabel(translator.getTranslation("prob_input_max"));
		triaText2 = new JTextField(" ");
		JLabel label3 = new JLabel(translator.getTranslation("prob_input_mode"));
		triaText3 = new JTextField(" ");

		//set values based on current function
		if (distIndex == TRIADIST) {
			// Fields and chart are filled from the stored triangular function.
			triaFunc = (TriangularFunction) getValueFunction();
			triaText1.setText(Double.valueOf(triaFunc.getMin()).toString());
			triaText2.setText(Double.valueOf(triaFunc.getMax()).toString());
			triaText3.setText(Double.valueOf(triaFunc.getMode()).toString());
			
			triaChartPanel = createValueFunctionChart(createValueFunctionDataset(triaFunc));
		}
		
		//new function
		else {
			triaChartPanel = createEmptyChart();
		}
		
		triaChartPanel.setOpaque(false);
		triaChartPanel.setMinimumSize(new Dimension(300, 300));
		
		
		JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
		// Previews a triangular function once min < mode < max.
		bShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
						try {
							double min = Double.parseDouble(triaText1.getText());
							double max = Double.parseDouble(triaText2.getText());
							double mode = Double.parseDouble(triaText3.getText());
							String errString = null;

							// Any ordering other than min < mode < max is rejected, such as min 0,
							// max 10, mode 10.
							if ((errString = checkTriaInput( min, max, mode)) == null) {
								// show function
								TriangularFunction triaFuncToShow = new TriangularFunction();	
								triaFuncToShow.createDistribution(min, max, mode);

								((XYPlot) triaChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(triaFuncToShow));
							}
		
							else {
								JOptionPane.showMessageDialog(null, errString);
							}
		
						} catch (NumberFormatException e) {
							JOptionPane
									.showMessageDialog(
											null,
											translator.getTranslation("prob_message_triangular"));
						}
		
						repaint();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});

		//add everything to panel
		addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

		addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
		addComponent(panel, gbLayout, triaText1, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
		addComponent(panel, gbLayout, triaText2, 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, label3, 0, 3, 1, 1);
		addComponent(panel, gbLayout, triaText3, 1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, bShow, 0, 4, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, 1, 1);

		// The chart sits in column 2 across rows 0 to 6.
		addComponent(panel, gbLayout, triaChartPanel, 2, 0, 1, 7, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1);
		
		repaint();
		return panel;
	}

	/**
	 * Min and max inputs; the flow matches the other distribution cards.
	 */
	private JPanel uniformCard() {
		gbLayout = new GridBagLayout();
		JPanel panel = new JPanel(gbLayout);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		//create GUI - elements
		JLabel lheader = new JLabel(translator.getTranslation("prob_label_uniform"));
		lheader.setFont(new Font("Serif", Font.BOLD, 14));
		JLabel label1 = new JLabel(translator.getTranslation("prob_input_min"));
		uniformText1 = new JTextField(" ", 5);
		uniformText1.setMinimumSize(new Dimension(80, 30));
		JLabel label2 = new JLabel(translator.getTranslation("prob_input_max"));
		uniformText2 = new JTextField(" ");

		//set values based on current function
		if (distIndex == UNIFORMDIST) {
			// Fields and chart are filled from the stored uniform function.
			uniformFunc = (UniformFunction) getValueFunction();
			uniformText1.setText(Double.valueOf(uniformFunc.getMin())
					.toString());
			uniformText2.setText(Double.valueOf(uniformFunc.getMax())
					.toString());

			uniformChartPanel = createValueFunctionChart(createValueFunctionDataset(uniformFunc));
		}
		
		//new function
		else {
			uniformChartPanel = createEmptyChart();
		}
		
		uniformChartPanel.setOpaque(false);
		uniformChartPanel.setMinimumSize(new Dimension(300, 300));
		
		
		JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
		// Previews a uniform function once min < max holds.
		bShow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
				
						try {
							double min = Double.parseDouble(uniformText1.getText());
							double max = Double.parseDouble(uniformText2.getText());
							String errString = null;
		
							// Equal bounds, such as min 5 and max 5, are rejected.
							if ((errString = checkUniformInput( min, max)) == null) {		
								// show function
								UniformFunction uniformFuncToShow = new UniformFunction();	
								uniformFuncToShow.createDistribution(min, max);
								
								((XYPlot) uniformChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(uniformFuncToShow));
							}
		
							else {
								JOptionPane.showMessageDialog(null, errString);
							}
		
						} catch (NumberFormatException e) {
							JOptionPane
									.showMessageDialog(
											null,
											translator.getTranslation("prob_message_uniform"));
						}
		
						repaint();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});

		//add everything to panel
		addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

		addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
		addComponent(panel, gbLayout, uniformText1, 1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
		addComponent(panel, gbLayout, uniformText2, 1, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, bShow, 0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, 1, 1);

		addComponent(panel, gbLayout, uniformChartPanel, 2, 0, 1, 6, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1);
		
		repaint();
		return panel;
	}

    /**
     * Mu and beta inputs; only beta is validated.
     */
    private JPanel laplaceCard() {
        gbLayout = new GridBagLayout();
        JPanel panel = new JPanel(gbLayout);
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

      //create GUI - elements
        JLabel lheader = new JLabel(translator.getTranslation("prob_label_laplace"));
        lheader.setFont(new Font("Serif", Font.BOLD, 14));

        JLabel label1 = new JLabel(translator.getTranslation("prob_input_mu"));
        laplaceText1 = new JTextField(" ", 5);
        laplaceText1.setMinimumSize(new Dimension(80, 30));
        JLabel label2 = new JLabel(translator.getTranslation("prob_input_beta"));
        laplaceText2 = new JTextField(" ");
		
        //set values based on current function
        if (distIndex == LAPLACEDIST) {
            // Fields and chart are filled from the stored laplace function.
            laplaceFunc = (LaplaceFunction) getValueFunction();
            laplaceText1.setText(Double.valueOf(laplaceFunc.getMu())
                    .toString());
            laplaceText2.setText(Double.valueOf(laplaceFunc.getBeta())
                    .toString());

            laplaceChartPanel = createValueFunctionChart(createValueFunctionDataset(laplaceFunc));
        }
        
        //new function
        else {
        	laplaceChartPanel = createEmptyChart();
        }
        
        laplaceChartPanel.setOpaque(false);
        laplaceChartPanel.setMinimumSize(new Dimension(300, 300));  
        
        
        JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
        // Previews a laplace function; any mu is accepted.
        bShow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
				
	                try {
	                    double mu = Double.parseDouble(laplaceText1.getText());
	                    double beta = Double.parseDouble(laplaceText2.getText());
	                    String errString = null;
	
	                    // A beta of 0 or below is rejected.
	                    if ((errString = checkLaplaceInput( beta)) == null) {
	                        // show function
	                        LaplaceFunction laplaceFuncToShow = new LaplaceFunction();  
	                        laplaceFuncToShow.createDistribution(mu, beta);
	                        
	                        ((XYPlot) laplaceChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(laplaceFuncToShow));
	                    }
	
	                    else {
	                        JOptionPane.showMessageDialog(null, errString);
	                    }
	
	                } catch (NumberFormatException e) {
	                    JOptionPane
	                            .showMessageDialog(
	                                    null,
	                                    translator.getTranslation("prob_message_laplace"));
	                }
	
	                repaint();
				}
			};
			EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });

        //add everything to panel
        addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

        addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
        addComponent(panel, gbLayout, laplaceText1, 1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
        addComponent(panel, gbLayout, laplaceText2, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, bShow, 0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, 1, 1);

        addComponent(panel, gbLayout, laplaceChartPanel, 2, 0, 1, 6, 1.0, 1.0,
                GridBagConstraints.CENTER, 1, 1);
        
        repaint();
        return panel;
    }
	/**
	 * Alpha and beta inputs, both required to be positive.
	 */
	private JPanel betaCard() {
        gbLayout = new GridBagLayout();
        JPanel panel = new JPanel(gbLayout);
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

      //create GUI - elements
        JLabel lheader = new JLabel(translator.getTranslation("prob_label_beta"));
        lheader.setFont(new Font("Serif", Font.BOLD, 14));

        JLabel label1 = new JLabel(translator.getTranslation("prob_input_alpha"));
        betaText1 = new JTextField(" ", 5);
        betaText1.setMinimumSize(new Dimension(80, 30));
        JLabel label2 = new JLabel(translator.getTranslation("prob_input_beta"));
        betaText2 = new JTextField(" ");
		
        //set values based on current function
        if (distIndex == BETADIST) {
            // Fields and chart are filled from the stored beta function.
            betaFunc = (BetaFunction) getValueFunction();
            betaText1.setText(Double.valueOf(betaFunc.getAlpha())
                    .toString());
            betaText2.setText(Double.valueOf(betaFunc.getBeta())
                    .toString());
			
            betaChartPanel = createValueFunctionChart(createValueFunctionDataset(betaFunc));
        }
        
        //new function
        else {
        	betaChartPanel = createEmptyChart();
        }
        
        betaChartPanel.setOpaque(false);
        betaChartPanel.setMinimumSize(new Dimension(300, 300));  
        
        
        
        JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
        // Previews a beta function once alpha and beta are both positive.
        bShow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
				
	                try {
	                    double alpha = Double.parseDouble(betaText1.getText());
	                    double beta = Double.parseDouble(betaText2.getText());
	                    String errString = null;
	
	                    if ((errString = checkBetaInput( alpha, beta)) == null) {
	                        // show function
	                        BetaFunction betaFuncToShow = new BetaFunction();  
	                        betaFuncToShow.createDistribution(alpha, beta);
	                        
	                        ((XYPlot) betaChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(betaFuncToShow));
	                    }
	
	                    else {
	                        JOptionPane.showMessageDialog(null, errString);
	                    }
	
	                } catch (NumberFormatException e) {
	                    JOptionPane
	                            .showMessageDialog(
	                                    null,
	                                    translator.getTranslation("prob_message_beta"));
	                }
	
	                repaint();
				}
			};
			EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });

        //add everything to panel
        addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

        addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
        addComponent(panel, gbLayout, betaText1, 1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
        addComponent(panel, gbLayout, betaText2, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, bShow, 0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, 1, 1);

        addComponent(panel, gbLayout, betaChartPanel, 2, 0, 1, 6, 1.0, 1.0,
                GridBagConstraints.CENTER, 1, 1);
        
        repaint();
        return panel;
    }
	
	/**
	 * Mu and scale inputs; only the scale is validated.
	 */
	private JPanel levyCard() {
        gbLayout = new GridBagLayout();
        JPanel panel = new JPanel(gbLayout);
        panel.setOpaque(true);
        panel.setBackground(Color.WHITE);

      //create GUI - elements
        JLabel lheader = new JLabel(translator.getTranslation("prob_label_levy"));
        lheader.setFont(new Font("Serif", Font.BOLD, 14));

        JLabel label1 = new JLabel(translator.getTranslation("prob_input_mu"));
        levyText1 = new JTextField(" ", 5);
        levyText1.setMinimumSize(new Dimension(80, 30));
        JLabel label2 = new JLabel(translator.getTranslation("prob_input_scale"));
        levyText2 = new JTextField(" ");
		
        //set values based on current function
        if (distIndex == LEVYDIST) {
            // Fields and chart are filled from the stored levy function.
            levyFunc = (LevyFunction) getValueFunction();
            levyText1.setText(Double.valueOf(levyFunc.getMu())
                    .toString());
            levyText2.setText(Double.valueOf(levyFunc.getScale())
                    .toString());
			
            levyChartPanel = createValueFunctionChart(createValueFunctionDataset(levyFunc));
        }
        
        //new function
        else {
        	levyChartPanel = createEmptyChart();
        }
        
        levyChartPanel.setOpaque(false);
        levyChartPanel.setMinimumSize(new Dimension(300, 300));  
        
        
        
        JButton bShow = new JButton(translator.getTranslation("prob_button_show"));
        // Previews a levy function; any mu is accepted.
        bShow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		
				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
			
	                try {
	                    double mu = Double.parseDouble(levyText1.getText());
	                    double scale = Double.parseDouble(levyText2.getText());
	                    String errString = null;
	
	                    // A scale of 0 or below is rejected.
	                    if ((errString = checkLevyInput( scale)) == null) {
	                        // show function
	                        LevyFunction levyFuncToShow = new LevyFunction();  
	                        levyFuncToShow.createDistribution(mu, scale);
	                        
	                        ((XYPlot) levyChartPanel.getChart().getPlot()).setDataset(createValueFunctionDataset(levyFuncToShow));
	                    }
	
	                    else {
	                        JOptionPane.showMessageDialog(null, errString);
	                    }
	
	                } catch (NumberFormatException e) {
	                    JOptionPane
	                            .showMessageDialog(
	                                    null,
	                                    translator.getTranslation("prob_message_levy"));
	                }
	
	                repaint();
				}
			};
			EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
            }
        });

        //add everything to panel
        addComponent(panel, gbLayout, lheader, 0, 0, 1, 1);

        addComponent(panel, gbLayout, label1, 0, 1, 1, 1);
        addComponent(panel, gbLayout, levyText1, 1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, label2, 0, 2, 1, 1);
        addComponent(panel, gbLayout, levyText2, 1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, 1, 1);
        addComponent(panel, gbLayout, bShow, 0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTH, 1, 1);

        addComponent(panel, gbLayout, levyChartPanel, 2, 0, 1, 6, 1.0, 1.0,
                GridBagConstraints.CENTER, 1, 1);
        
        repaint();
        return panel;
    }
	
	/**
	 * The discrete card keeps integer support/count pairs in an editable table. Its chart is a bar
	 * chart refreshed by the table listener rather than by a Show button.
	 */
	private JPanel discreteCard() {
		gbLayout = new GridBagLayout();
		JPanel panel = new JPanel(gbLayout);
		panel.setOpaque(true);
		panel.setBackground(Color.WHITE);

		//create GUI - elements
		JLabel lheader = new JLabel(translator.getTranslation("prob_label_discrete"));
		lheader.setFont(new Font("Serif", Font.BOLD, 14));

		JLabel tableLabel = new JLabel(translator.getTranslation("prob_input_table"));
		// Must come before the stored values are loaded, because it creates discreteTableModel and
		// discreteTable.
		tablePanel = createTablePanel();

		//set values based on current function
		if (distIndex == DISCRETEDIST) {
			discreteFunc = (EnumeratedIntegerFunction) getValueFunction();
			ArrayList<Integer> supports = discreteFunc.getSupports();
			ArrayList<Integer> counts = discreteFunc.getCounts();
			// The table starts with five empty rows. A row is appended only when there are more
			// supports than rows, so the first five pairs reuse the existing rows.
			for (int i = 0; i < supports.size(); i++) {
				if (discreteTableModel.getRowCount() <= i)
					discreteTableModel.addRow(new Object[2]);
				// Each setValueAt fires the table listener, which queues a chart refresh for later
				// on the event queue.
				discreteTableModel.setValueAt(supports.get(i), i, 0);
				discreteTableModel.setValueAt(counts.get(i), i, 1);
			}

			// The stored function's supports become bar positions and its counts become bar
			// heights.
			discreteChartPanel = createDiscreteChart(createDiscreteDataset(discreteFunc));
		}
		
		//new function
		else {
			// With no stored discrete function, the bar chart starts empty until valid rows are
			// entered.
			discreteChartPanel = createEmptyDiscreteChart();
		}
		
		discreteChartPanel.setOpaque(false);
		discreteChartPanel.setMinimumSize(new Dimension(300, 300));

		//create warning label
		discreteMsgLabel = new JLabel(" ");
		discreteMsgLabel.setFont(new Font("Serif", Font.BOLD, 14));
		discreteMsgLabel.setForeground(Color.red);
		
		// Removes every selected row, one at a time.
		JButton bRemoveRow = new JButton(translator.getTranslation("prob_button_removerow"));
		bRemoveRow.setToolTipText(translator.getTranslation("prob_tooltip_removerow"));
		bRemoveRow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
					
						// Each removal changes the selection, so the loop reads the selected row
						// again until none is left.
						while (discreteTable.getSelectedRow() > -1) {
						discreteTableModel
								.removeRow(discreteTable.getSelectedRow());
						}
						repaint();
					}
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		
		//option to import distribution from file
		JButton bImport = new JButton(translator.getTranslation("prob_button_import"));
		bImport.setToolTipText(translator.getTranslation("prob_tooltip_import"));
		// Replaces the whole table with the pairs read from a chosen CSV file.
		bImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		
				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
				
						JFileChooser chooser = new JFileChooser();
		                FileNameExtensionFilter filter = new FileNameExtensionFilter("csv files", "csv");
		                chooser.setFileFilter(filter);
		                int returnVal = chooser.showOpenDialog(null);
		                if (returnVal == JFileChooser.APPROVE_OPTION) 
		                {
		                    File csvFile = chooser.getSelectedFile(); 
		                    chooser.setCurrentDirectory(csvFile.getParentFile());
		                    
		                    String line;
		                    try ( BufferedReader br = new BufferedReader(new FileReader(csvFile)) )
		                    {
		                    	//delete existing table content
		                    	while(discreteTableModel.getRowCount()!=0) {
		                    		discreteTableModel.removeRow(0);
		                    	}
		                    	
		                    	//iterate through the file and extract data
		                    	int i = 0;
		                    	// Each line is split on commas, and only lines with exactly two
		                    	// parts are used. A part with spaces, such as " 2", fails
		                    	// Integer.parseInt and the pair is skipped.
		                    	while ((line = br.readLine()) != null)
		                        {
		                    		String[] pairs = line.split(",");
		            			
		                    		//only read rows with 2 values
		                    		if(pairs.length==2) 
		                    		{					                    			
		                    			try {
		                    			// The row is added before parsing, and i moves on only
		                    			// after both values are set. A pair that fails to parse
		                    			// therefore leaves a row that the next good pair fills,
		                    			// because i still points at it.
		                    			discreteTableModel.addRow(new Object[2]);					                    			
		                    			discreteTableModel.setValueAt(Integer.parseInt(pairs[0]), i, 0);
		                				discreteTableModel.setValueAt(Integer.parseInt(pairs[1]), i, 1);
		                				i++;
		                    			}catch(NumberFormatException nfe) {
		                    				//wrong format ignore pair
		                    			}
		                    		}
		                        }
		                    	
		                    	revalidate();
			                    repaint();
		                        
		                    } catch (IOException ioe) {
		                        // A read error is printed; rows already added remain in the table.
		                        ioe.printStackTrace();
		                    }
		                }
		            }
		        };
		        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		
		JButton bExport = new JButton(translator.getTranslation("prob_button_export"));
		bExport.setToolTipText(translator.getTranslation("prob_tooltip_export"));
		// Writes one "support,count" line for each row with a non-null support to the chosen file.
		bExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					
				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
					
						JFileChooser chooser = new JFileChooser();
		                FileNameExtensionFilter filter = new FileNameExtensionFilter("csv files", "csv");
		                chooser.setFileFilter(filter);
		                int returnVal = chooser.showSaveDialog(null);
		                if (returnVal == JFileChooser.APPROVE_OPTION) 
		                {
		                    File csvFile = chooser.getSelectedFile(); 

		                    PrintWriter pw = null;
		                    try {
		                        // If the file cannot be opened, the export ends without writing.
		                        pw = new PrintWriter(csvFile);
		                    } catch (FileNotFoundException fnfe) {
		                        fnfe.printStackTrace();
		                        return;
		                    }

		                    //write every value in the table to string, than write into file
		                    StringBuilder builder = new StringBuilder();
		                    
		                    for(int i = 0; i < discreteTableModel.getRowCount(); i++) 
		                    {  
		                    	// Blank rows, such as the empty row kept at the end of the table,
		                    	// are skipped.
		                    	if(discreteTableModel.getValueAt(i, 0) != null)
		                    	{
			                		builder.append(discreteTableModel.getValueAt(i, 0)).append(",");
			                		builder.append(discreteTableModel.getValueAt(i, 1));
	                				builder.append("\n");
		                    	}
		                    }
		                    pw.write(builder.toString());
		                    pw.close();
		                    System.out.println("File written: " + csvFile);
		                }
				    }
				};
				EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBackground(Color.WHITE);
		
		buttonPanel.add(bImport);
		buttonPanel.add(bExport);
		
		//add everything to panel
		addComponent(panel, gbLayout, lheader, 0, 0, 2, 1);

		addComponent(panel, gbLayout, tableLabel, 0, 1, 1, 1);
		addComponent(panel, gbLayout, buttonPanel, 0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 1, 1);
		addComponent(panel, gbLayout, tablePanel, 0, 3, 2, 2, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1, GridBagConstraints.NONE);
		addComponent(panel, gbLayout, discreteMsgLabel, 0, 5, 2, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, 1, 1);

		addComponent(panel, gbLayout, bRemoveRow, 0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, 1, 1);

		addComponent(panel, gbLayout, discreteChartPanel, 2, 0, 1, 8, 1.0, 1.0,
				GridBagConstraints.CENTER, 1, 1);
		
		repaint();

		return panel;
	}

	/**
	 * Creates the table model, the table and its integer editor. The model fields are set here,
	 * and discreteCard needs them right after.
	 */
	private JPanel createTablePanel() {
		JPanel panel = new JPanel();

		String[] columns = new String[] {
				translator.getTranslation("prob_table_column1"),
				translator.getTranslation("prob_table_column2") };
		// Both columns report Integer, so the JTable uses the Integer editor registered below for
		// every cell.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		final Class[] columnClass = new Class[] { Integer.class, Integer.class };
		// The table starts with five empty rows.
		discreteTableModel = new DefaultTableModel(columns, 5) {
			public boolean isCellEditable(int row, int column) {
				return true;
			}

			public Class<?> getColumnClass(int columnIndex) {
				return columnClass[columnIndex];
			}
		};
		// After each change, a task is queued that ends any edit, gathers the valid rows, redraws
		// the chart and keeps one empty row at the end. Its own setValueAt and addRow calls fire
		// this listener again, but a second pass finds the count filled and the last row blank, so
		// the passes stop.
		discreteTableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {

				Runnable runnable = new Runnable() {					
					@Override
					public void run() {
				// stop the edit mode
				if (discreteTable.getCellEditor() != null)
					discreteTable.getCellEditor().stopCellEditing();

				// collect the valid rows

				ArrayList<Integer> supports = new ArrayList<Integer>();
				// Gathered in table order, so supports.get(i) and counts.get(i) stay a pair.
				ArrayList<Integer> counts = new ArrayList<Integer>();

				for (int i = 0; i < discreteTableModel.getRowCount(); i++) {
					// This check never removes rows. A missing count is written as 0 and the row
					// still counts, so a row (3, empty) adds support 3 with count 0.
					if (checkOnlyDiscreteInput(i,
							discreteTableModel.getValueAt(i, 0),
							discreteTableModel.getValueAt(i, 1))) {
						// input was correct, add value
						supports.add((Integer) discreteTableModel
								.getValueAt(i, 0));
						counts.add((Integer) discreteTableModel.getValueAt(i, 1));
					}
				}

				// update chart
				if (supports.size() > 0) {
					// Only built when at least one row is valid; otherwise the chart keeps its
					// last dataset.
					EnumeratedIntegerFunction discreteFuncToShow = new EnumeratedIntegerFunction();
					discreteFuncToShow.createDistribution(supports, counts);
					((XYPlot) discreteChartPanel.getChart().getPlot()).setDataset(
							createDiscreteDataset(discreteFuncToShow));
				}
				// add new line
				if (discreteTableModel.getRowCount() == 0
						|| discreteTableModel.getValueAt(
						discreteTableModel.getRowCount() - 1, 0) != null)
					discreteTableModel.addRow(new Object[2]);

				repaint();
						}
					};
					EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
			}
		});

		discreteTable = new JTable(discreteTableModel);

		discreteTable.setFillsViewportHeight(true);
		discreteTable.setSelectionBackground(new Color(196, 212, 235));

		// set input verifier & default text alignment
		final InputVerifier verifier = new InputVerifier() {
			@Override
			public boolean verify(JComponent input) {
				final JTextField field = (JTextField) input;
				try {
					String text = field.getText();
					Integer.parseInt(text);
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}

			// Before focus can leave the editor, it shows or clears the integer warning and turns
			// refused text red.
			@Override
			public boolean shouldYieldFocus(JComponent input) {
				final boolean valid = verify(input);
				if (!valid) {
					input.setForeground(Color.red);
					discreteMsgLabel.setText(translator.getTranslation("prob_warning_disc1"));
				} else
					discreteMsgLabel.setText(" ");
				return valid;
			}
		};
		// The editor field has no border, so it fits inside the cell.
		final JTextField f = new JTextField();
		f.setBorder(null);
		@SuppressWarnings("serial")
		DefaultCellEditor editor = new DefaultCellEditor(f) {
			{

				// Instance initializer: it attaches the verifier and right-aligns the numbers as
				// soon as the editor is created.
				getComponent().setInputVerifier(verifier);
				getComponent().setHorizontalAlignment(JTextField.RIGHT);
			}

			@Override
			public Component getTableCellEditorComponent(JTable table,
					Object value, boolean isSelected, int row, int column) {
				// Selecting all the text means typing replaces the old number instead of adding to
				// it.
				JTextField f = (JTextField) super.getTableCellEditorComponent(
						table, value, isSelected, row, column);
				f.selectAll();
				return f;
			}

			@Override
			public Object getCellEditorValue() {
				// Only reached after stopCellEditing has checked the text, so the parse succeeds
				// and the model receives an Integer.
				return Integer.parseInt(getComponent().getText());
			}

			@Override
			public boolean stopCellEditing() {
				// Refused text keeps the editor open instead of writing a bad value into the
				// model.
				if (!verifier.shouldYieldFocus(getComponent())) {
					return false;
				}
				return super.stopCellEditing();
			}

			@Override
			public JTextField getComponent() {
				return (JTextField) super.getComponent();
			}
		};

		// Applies to both columns, since getColumnClass reports Integer for each.
		discreteTable.setDefaultEditor(Integer.class, editor);
		JScrollPane sp = new JScrollPane(discreteTable);
		sp.setMaximumSize(new Dimension(20, 20));
		sp.setMinimumSize(new Dimension(10, 10));
		// The vertical bar is always shown, so the width does not change as rows are added.
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		panel.add(sp);

		return panel;
	}

	/**
	 * A plain single value is given as a constant function. A parse failure throws before anything
	 * is built.
	 */
	private boolean saveValueCard() throws NumberFormatException {
		double value;
		// Trimmed text such as " 2.5 " parses; empty text throws to the Save handler.
		value = Double.parseDouble(valueText.getText());
		newFunction = new ConstantFunction(value);
		return true;
	}

	/**
	 * The parameters are validated before anything is created. If the stored function is already
	 * gamma, a copy of it is updated, so the stored one stays for undo; otherwise a new one is made and distIndex
	 * switches to gamma. The other distribution save methods follow the same pattern.
	 */
	private boolean saveGammaCard() throws NumberFormatException {
		double shape = Double.parseDouble(gammaText1.getText());
		double scale = Double.parseDouble(gammaText2.getText());

		String errString = null;

		if ((errString = checkGammaInput(shape, scale)) == null) {
			// Tested against oldIndex so that a second save after a rejected one never casts a
			// stored function of another type. Opened on normal (oldIndex 2), a first gamma save
			// sets distIndex to 1, but a retry still takes this branch and makes a new
			// GammaFunction.
			if (oldIndex != GAMMADIST) {
				distIndex = GAMMADIST;
				gammaFunc = new GammaFunction();
			} else
				gammaFunc = ((GammaFunction) getValueFunction()).clone();
			// The parameters are set on the object and also passed to createDistribution, with the
			// same values.
			gammaFunc.setShape(shape);
			gammaFunc.setScale(scale);
			gammaFunc.createDistribution(shape, scale);
			// commit receives this after checkBounds accepts it.
			newFunction = gammaFunc;
			

			gammaFunc.setChanged(true);
			return true;
		}
		
		else {
			JOptionPane.showMessageDialog(null, errString);
			return false;
		}
	}

	/**
	 * Same flow as saveGammaCard, for mean and standard deviation.
	 */
	private boolean saveNormalCard() throws NumberFormatException {
		double mean = Double.parseDouble(normalText1.getText());
		double standardDeviation = Double.parseDouble(normalText2.getText());

		String errString = null;

		// Only the standard deviation must be positive; the mean is not limited.
		if ((errString = checkNormalInput( standardDeviation)) == null) {
			if (oldIndex != NORMALDIST) {
				distIndex = NORMALDIST;
				normalFunc = new NormalFunction();
			} else
				normalFunc = ((NormalFunction) getValueFunction()).clone();
			normalFunc.setMean(Double.parseDouble(normalText1.getText()));
			normalFunc.setStandardDeviation(Double.parseDouble(normalText2
					.getText()));
			normalFunc.createDistribution(mean, standardDeviation);
			newFunction = normalFunc;
			
			normalFunc.setChanged(true);

			return true;
		}
		
		else {
			JOptionPane.showMessageDialog(null, errString);
			return false;
		}
	}

	/**
	 * Same flow as saveGammaCard, for min, max and mode.
	 */
	private boolean saveTriaCard() throws NumberFormatException {
		double min = Double.parseDouble(triaText1.getText());
		double max = Double.parseDouble(triaText2.getText());
		double mode = Double.parseDouble(triaText3.getText());

		String errString = null;

		// Requires min < mode < max before anything is built.
		if ((errString = checkTriaInput( min, max, mode)) == null) {
			if (oldIndex != TRIADIST) {
				distIndex = TRIADIST;
				triaFunc = new TriangularFunction();
			} else
				triaFunc = ((TriangularFunction) getValueFunction()).clone();
			triaFunc.setMax(max);
			triaFunc.setMode(mode);
			triaFunc.setMin(min);
			triaFunc.createDistribution(min, max, mode);
			newFunction = triaFunc;
			
			triaFunc.setChanged(true);
			return true;
		}
		
		else {
			JOptionPane.showMessageDialog(null, errString);
			return false;
		}
	}

	/**
	 * Same flow as saveGammaCard, for min and max.
	 */
	private boolean saveUniformCard() throws NumberFormatException {
		double min = Double.parseDouble(uniformText1.getText());
		double max = Double.parseDouble(uniformText2.getText());

		String errString = null;

		if ((errString = checkUniformInput( min, max)) == null) {
			if (oldIndex != UNIFORMDIST) {
				distIndex = UNIFORMDIST;
				uniformFunc = new UniformFunction();
			} else
				uniformFunc = ((UniformFunction) getValueFunction()).clone();
			uniformFunc.setMax(max);
			uniformFunc.setMin(min);
			uniformFunc.createDistribution(min, max);
			newFunction = uniformFunc;
			
			uniformFunc.setChanged(true);
			return true;
		}
		
		else {
			JOptionPane.showMessageDialog(null, errString);
			return false;
		}
	}

    /**
     * Same flow as saveGammaCard, for mu and beta; only beta must be positive.
     */
    private boolean saveLaplaceCard() throws NumberFormatException {
        double mu = Double.parseDouble(laplaceText1.getText());
        double beta = Double.parseDouble(laplaceText2.getText());

        String errString = null;

        if ((errString = checkLaplaceInput( beta)) == null) {
            if (oldIndex != LAPLACEDIST) {
                distIndex = LAPLACEDIST;
                laplaceFunc = new LaplaceFunction();
            } else
                laplaceFunc = ((LaplaceFunction) getValueFunction()).clone();
            laplaceFunc.setMu(mu);
            laplaceFunc.setBeta(beta);
            laplaceFunc.createDistribution(mu, beta);
            newFunction = laplaceFunc;
            
            laplaceFunc.setChanged(true);
            return true;
        }
        
        else {
            JOptionPane.showMessageDialog(null, errString);
            return false;
        }
    }

    /**
     * Same flow as saveGammaCard; alpha and beta must both be positive.
     */
    private boolean saveBetaCard() throws NumberFormatException {
        double alpha = Double.parseDouble(betaText1.getText());
        double beta = Double.parseDouble(betaText2.getText());

        String errString = null;

        if ((errString = checkBetaInput( alpha, beta)) == null) {
            if (oldIndex != BETADIST) {
                distIndex = BETADIST;
                betaFunc = new BetaFunction();
            } else
                betaFunc = ((BetaFunction) getValueFunction()).clone();
            betaFunc.setAlpha(alpha);
            betaFunc.setBeta(beta);
            betaFunc.createDistribution(alpha, beta);
            newFunction = betaFunc;
            
            betaFunc.setChanged(true);
            return true;
        }
        
        else {
            JOptionPane.showMessageDialog(null, errString);
            return false;
        }
    }
	
	/**
	 * Same flow as saveGammaCard, for mu and scale; only the scale must be positive.
	 */
	private boolean saveLevyCard() throws NumberFormatException {
        double mu = Double.parseDouble(levyText1.getText());
        double scale = Double.parseDouble(levyText2.getText());

        String errString = null;

        if ((errString = checkLevyInput( scale)) == null) {
            if (oldIndex != LEVYDIST) {
                distIndex = LEVYDIST;
                levyFunc = new LevyFunction();
            } else
                levyFunc = ((LevyFunction) getValueFunction()).clone();
            levyFunc.setMu(mu);
            levyFunc.setScale(scale);
            levyFunc.createDistribution(mu, scale);
            newFunction = levyFunc;
            
            levyFunc.setChanged(true);
            return true;
        }
        
        else {
            JOptionPane.showMessageDialog(null, errString);
            return false;
        }
    }

	/**
	 * Unlike the other save methods this one always returns true; rows that fail the check are
	 * left out of the function rather than stopping the save. checkBounds then decides on the
	 * built function.
	 */
	private boolean saveDiscreteCard() throws NumberFormatException {
		// collect the valid rows

		ArrayList<Integer> supports = new ArrayList<Integer>();
		ArrayList<Integer> counts = new ArrayList<Integer>();

		// The row count is read again on every pass because checkDiscreteInput can remove the
		// current row. When that happens the next row shifts into index i and is checked at
		// that index again.
		for (int i = 0; i < discreteTableModel.getRowCount(); i++) {
			int rowsBefore = discreteTableModel.getRowCount();
			// A row with a support but no count gets 0 written into its cell, yet it is still left
			// out on this pass because the check returned a message.
			if (checkDiscreteInput(i,
					discreteTableModel.getValueAt(i, 0),
					discreteTableModel.getValueAt(i, 1)) == null) {
				// input was correct, add value
				supports.add((Integer) discreteTableModel.getValueAt(i, 0));
				counts.add((Integer) discreteTableModel.getValueAt(i, 1));
			} else if (discreteTableModel.getRowCount() < rowsBefore) {
				// Steps back so that the loop's i++ lands on the row that shifted up into the
				// removed row's place.
				i--;
			}
		}

		// Same clone-or-new rule as the other save methods, decided by oldIndex.
		if (oldIndex != DISCRETEDIST) {
			distIndex = DISCRETEDIST;
			discreteFunc = new EnumeratedIntegerFunction();
		} else
			discreteFunc = ((EnumeratedIntegerFunction) getValueFunction()).clone();

		// set values
		discreteFunc.createDistribution(supports, counts);
		newFunction = discreteFunc;
		
		discreteFunc.setChanged(true);

		return true;
	}

	// ########
	// ## Check Input Parameters for validity

	private String checkGammaInput(double shape, double scale) {
		// Shape and scale must both be above 0; a shape of 0 or a negative scale is rejected.
		String errString = null;
		if (shape <= 0 || scale <= 0)
			errString = translator.getTranslation("prob_check_gamma");
		return errString;
	}

	private String checkNormalInput( double standardDeviation) {
		// Only the standard deviation is checked; it must be above 0.
		String errString = null;
		if (standardDeviation <= 0)
			errString = translator.getTranslation("prob_check_normal");
		return errString;
	}

	private String checkTriaInput(double min, double max, double mode) {
		// Both tests share one message. The second also catches min >= max, because no mode can
		// then lie strictly between them.
		String errString = null;
		if (min >= max)
			errString = translator.getTranslation("prob_check_triangular");
		if (mode <= min || mode >= max)
			errString = translator.getTranslation("prob_check_triangular");
		return errString;
	}

	private String checkUniformInput(double min, double max) {
		// The bounds may be any doubles as long as min is strictly below max.
		String errString = null;
		if (min >= max)
			errString = translator.getTranslation("prob_check_uniform");
		return errString;
	}
	
	private String checkLaplaceInput( double beta) {
        // Beta must be above 0; mu is not checked.
        String errString = null;
        if (beta <= 0)
            errString = translator.getTranslation("prob_check_laplace");
        return errString;
    }
	
	private String checkBetaInput( double alpha, double beta) {
        // Alpha and beta must both be above 0.
        String errString = null;
        if (alpha <= 0 || beta <= 0)
            errString = translator.getTranslation("prob_check_beta");
        return errString;
    }

	private String checkLevyInput( double scale) {
        // The scale must be above 0; mu is not checked.
        String errString = null;
        if (scale <= 0)
            errString = translator.getTranslation("prob_check_levy");
        return errString;
    }
	
	/**
	 * The Save-time check: returns null for a row to keep, or a message. It also edits the table:
	 * a missing count becomes 0 and a repeated support removes its row. Only earlier rows are
	 * compared, so the first occurrence wins; supports 2, 5, 2 lose the third row.
	 */
	private String checkDiscreteInput(int rowNumber, Object supportObject,
			Object countObject) {
		String errString = null;
		if (supportObject == null) {
			// A blank support marks a row that is skipped, such as the trailing empty row.
			errString = translator.getTranslation("prob_warning_disc2");
		} else {
			if (countObject == null) {
				// set to default
				discreteTableModel.setValueAt(0, rowNumber, 1);
				errString = translator.getTranslation("prob_warning_disc3");
			} else {
				// check if is unique
				boolean isUnique = true;
				for (int i = 0; i < rowNumber; i++) {
					if (supportObject.equals(discreteTableModel.getValueAt(i, 0)))
						isUnique = false;
				}
				if (!isUnique) {
					// After the removal the caller's row index points at the next row, which
					// saveDiscreteCard detects from the smaller row count.
					discreteTableModel.removeRow(rowNumber);
					errString = String
							.format(translator.getLocale(),
									translator.getTranslation("prob_warning_disc4"),
									supportObject);
				}
			}
		}
		discreteTable.repaint();

		return errString;
	}

	/**
	 * The live check used by the table listener. It returns true or false, never removes a row,
	 * and a repeated support is only reported in the warning label.
	 */
	private boolean checkOnlyDiscreteInput(int rowNumber, Object supportObject,
			Object countObject) {
		if (supportObject == null) {
			return false;
		} else {
			if (countObject == null) {
				// set to default
				discreteTableModel.setValueAt(0, rowNumber, 1);
			} else {
				// check if is unique
				boolean isUnique = true;
				for (int i = 0; i < rowNumber; i++) {
					if (supportObject.equals(discreteTableModel.getValueAt(i, 0)))
						isUnique = false;
				}
				if (!isUnique) {
					discreteMsgLabel
							.setText(String
									.format(translator.getLocale(), translator.getTranslation("prob_warning_disc4"),
											supportObject));
					return false;
				}
			}
		}
		// Not reached for a repeated support, which returns above.
		discreteTable.repaint();

		return true;
	}

	/**
	 * The default value of the new function must lie within getLowerBound and getUpperBound.
	 */
	private boolean checkBounds(ValueFunction _valueFunction) {
		// The function's default value must lie within the subclass bounds, ends included. With
		// bounds 0 to 100, 100 passes and 120 shows the formatted bounds message.
		double value = _valueFunction.getDefaultValue();
		if (value < getLowerBound() || value > getUpperBound()) {
			JOptionPane.showMessageDialog(null, String.format(translator.getLocale(),
					translator.getTranslation("prob_check_bounds"), getLowerBound(), getUpperBound()));
			return false;
		}
		return true;
	}

	// ########
	// ### Creating various Charts

	private XYSeriesCollection createValueFunctionDataset(ValueFunction valueFunction) {

		XYSeriesCollection xysc = new XYSeriesCollection();
		
		//create series for this ensemble
		double sampleMin = valueFunction.getSampleMin();
		double sampleMax = valueFunction.getSampleMax();
		double range = sampleMax - sampleMin;
		sampleMin = sampleMin - (range* OFFSET);
		sampleMax = sampleMax + (range* OFFSET);
		double delta = ((range + range*2*OFFSET) / sampleCount);
		XYSeries series = new XYSeries(getXYSeriesLabel());
		
		
		// The strict < never samples the right edge itself. If min equals max, the range is 0 and
		// sampleMin equals sampleMax, so no point is added.
		for (double tmpPoint = sampleMin; tmpPoint < sampleMax; tmpPoint += delta) {
			double value = valueFunction.getSampleValue(tmpPoint);
			series.add(tmpPoint, value);
		}
	
		xysc.addSeries(series);
		
		return xysc;
	}
	
	/**
	 * Builds a line chart with no title or axis labels on a white background, then fixes the x
	 * range when setRange was called.
	 */
	protected ChartPanel createValueFunctionChart(XYSeriesCollection xysc) {
		
        JFreeChart chart = ChartFactory.createXYLineChart(
            null,  // title
            null,             // x-axis label
            null,   // y-axis label
            xysc            // data
        );
        
        chart.getPlot().setBackgroundPaint(Color.WHITE);
        chart.setBackgroundPaint(Color.WHITE);
        // Only rangeMin is tested; setRange always sets both values together.
        if (rangeMin != null)
        	chart.getXYPlot().getDomainAxis().setRange(rangeMin, rangeMax);
		
		ChartPanel chartPanel = new ChartPanel(chart); 
		// the size JFreeChart 1.0 gave a chart panel (1.5 gives 1024 x 768, more than a screen for the dialog)
		chartPanel.setPreferredSize(new Dimension(680, 420));
		
		return chartPanel;
	}

	/**
	 * The plot starts without a dataset; Show later gives it one through setDataset.
	 */
	protected ChartPanel createEmptyChart() {
		
        JFreeChart chart = ChartFactory.createXYLineChart(
            null,  // title
            null,             // x-axis label
            null,   // y-axis label
            null            // data
        );
        
        chart.getPlot().setBackgroundPaint(Color.WHITE);
        chart.setBackgroundPaint(Color.WHITE);
        if (rangeMin != null)
        	chart.getXYPlot().getDomainAxis().setRange(rangeMin, rangeMax);
		
		ChartPanel chartPanel = new ChartPanel(chart); 
		chartPanel.setPreferredSize(new Dimension(680, 420));
		
		return chartPanel;
	}
	
	/**
	 * Bar position is the support and bar height is the count. The function passed in must be an
	 * EnumeratedIntegerFunction, or the cast fails.
	 */
	private XYSeriesCollection createDiscreteDataset(ValueFunction valueFunction) {

		XYSeries series = new XYSeries(getXYSeriesLabel());
			
		ArrayList<Integer> supports = ((EnumeratedIntegerFunction)valueFunction).getSupports();
		ArrayList<Integer> counts = ((EnumeratedIntegerFunction)valueFunction).getCounts();
			
		for(int i = 0; i < supports.size(); i++) {
			series.add(supports.get(i), counts.get(i));
		}
		XYSeriesCollection collection = new XYSeriesCollection();
		collection.addSeries(series);
		return collection;

	}
	
	private static ChartPanel createDiscreteChart(XYSeriesCollection dataset) {

		// Each bar is 0.9 x units wide around its support, which leaves a small gap between
		// neighbouring integers.
		IntervalXYDataset intervalDataset = new XYBarDataset(dataset,0.9);
		 
        JFreeChart chart = ChartFactory.createXYBarChart(
            null,  // title
            null,             // x-axis label
            false,
            null,   // y-axis label
            intervalDataset            // data
        );
        
		chart.getPlot().setBackgroundPaint(Color.WHITE);
		chart.setBackgroundPaint(Color.WHITE);
		
		XYPlot plot = (XYPlot)chart.getPlot();
		NumberAxis domainAxis = (NumberAxis) plot.getDomainAxis();
		// Integer tick units keep the x axis labels to whole numbers, to match the integer
		// supports.
		domainAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
	
		ChartPanel chartPanel = new ChartPanel(chart); 
		chartPanel.setPreferredSize(new Dimension(680, 420));
        
		return chartPanel;
	}	
	
	/**
	 * A bar chart without data, so the table listener can later set a dataset on its plot.
	 */
	protected ChartPanel createEmptyDiscreteChart() {
		
        JFreeChart chart = ChartFactory.createXYBarChart(
            null,  // title
            null,             // x-axis label
    		false,
            null,   // y-axis label
            null            // data
        );
        
        chart.getPlot().setBackgroundPaint(Color.WHITE);
        chart.setBackgroundPaint(Color.WHITE);
    
		ChartPanel chartPanel = new ChartPanel(chart); 
		chartPanel.setPreferredSize(new Dimension(680, 420));
		return chartPanel;
	}
	
	/**
	 * Used inside the anonymous listeners, where this would name the listener or runnable instead
	 * of the dialog.
	 */
	public DistributionDialog getInstance() {
		return this;
	}

}
