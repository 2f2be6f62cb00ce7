/*
 * Builds a frame that shows a spider web chart, with an options panel holding a tier combo box and
 * a scaling checkbox; subclasses supply the dataset, its maximum, the series colors and extra
 * refresh steps. The constructor builds the options first and then the chart, because the chart
 * reads both controls. Each control change queues a redraw on the event queue, and updateFrame
 * puts a new dataset into the same plot, then reapplies the scale and the colors. createDataset
 * must run before getMaxValue and updateColors, since the subclasses compute both while building
 * the dataset. Option edits are kept in buffers that commit stores as preferences and discard
 * restores.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.CategoryDataset;

/**
 * Base frame for spider web charts with a tier selection and a scaling option.
 */
public abstract class Cobweb extends MCDA_TemplateChart {
	
	/* ******************************************
	 * Settings
	 * ******************************************/	
	private static final String PREFERENCES_KEY_NORMALISE = "normalise";
	private static final boolean PREFERENCES_VALUE_NORMALISE = true;
	private static final String PREFERENCES_KEY_TIER = "tier";
	/**
	 * Stored and loaded as a combo box index, not as a tier, so this default selects the second
	 * entry, which getMaxTier reports as tier 2.
	 */
	private static final int PREFERENCES_VALUE_TIER = 1;
	
	
	/* ******************************************
	 * Attributes: component
	 * ******************************************/
	private JPanel container;
	private JPanel optionsContainer;
	private JComboBox<String> comboBox;
	private JCheckBox cbNormalize;
	
	
	/* ******************************************
	 * Attributes: logic
	 * ******************************************/	
	private int comboBoxBuffer;
	/**
	 * Last committed combo index and checkbox state, restored by discardOptionsChanges.
	 */
	private boolean cbNormalizeBuffer;

	/**
	 * Kept so updateFrame can swap the dataset and scale without building a new chart.
	 */
	private SpiderWebPlot plot;
	

	/* ******************************************
	 * Constructors
	 * ******************************************/	
	public Cobweb(final MCDA_GUI _main) {
		super(_main);
		// Runs inside the superclass constructor, so the abstract overrides used by initChart run
		// before the subclass constructor body.
		preInit(); init(); postInit();
	}


	/* ******************************************
	 * Methods: init and component
	 * ******************************************/	
	private void preInit() {
		/* use this method to pre-initialize attributes. */
		
		
	}
	private void init() {
		/* use this method to initialize attributes. */
		initDefaults();
		initComponent(); 
	}
	private void postInit() {
		/* use this method to post-initialize attributes. */
		
		
	}
	private void initDefaults() {
		/* use this method to set default values. */
		
		
	}

	/**
	 * Initialize the underlying component.
	 */
	private void initComponent() {
		setFrameIcon(Customization.LINE_SPIDER_X16);
		setTitle(getTemplateTitle());
		container = new JPanel(new BorderLayout());
		container.setPreferredSize(new Dimension(400,400));
		container.setOpaque(false);
		setContent(container, false);		
		
		// Options must exist first: createDataset uses getMaxTier, and createCobWebChart reads the
		// checkbox.
		initOptions();
		initChart();
	}

	/**
	 * Builds the options panel with the tier selection and the scaling checkbox.
	 */
	private void initOptions() {
		optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		
		//combobox
		comboBox = new JComboBox<String>();
		// The redraw is deferred with invokeLater so it runs after the current combo box event has
		// been handled.
		comboBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						updateFrame(ChangeType.VALUES);
					}
				};
				EventQueue.invokeLater(runnable);
			}
		});
	    comboBox.setAlignmentX(LEFT_ALIGNMENT);
		

		//checkbox
		String translation = getTranslator().getTranslation("plot_cobweb_scale");
		cbNormalize = new JCheckBox(translation);
	    cbNormalize.setMargin(new Insets(5,0,5,0));
	    cbNormalize.setSelected(this.loadPreference(PREFERENCES_KEY_NORMALISE, PREFERENCES_VALUE_NORMALISE));
	    cbNormalize.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						updateFrame(ChangeType.VALUES);
					}
				};
				EventQueue.invokeLater(runnable);				
			}
		});
	    cbNormalize.setAlignmentX(LEFT_ALIGNMENT);
		
		optionsContainer.add(comboBox);
		optionsContainer.add(cbNormalize);
		setOptions(optionsContainer);
        
        // Applies the saved tier, then commits so the buffers and preferences match the loaded
        // state and a later discard returns to it.
        updateCombobox(true);
        this.commitOptionsChanges();
	}

	/**
	 * Replaces the chart panel with a freshly created spider web chart.
	 */
	private void initChart() {
		// Removes the panel that is registered with the frame, so the new chart is not stacked on
		// top of an old one.
		container.remove(getChartPanel());
		
		CategoryDataset dataset = this.createDataset();
		// The dataset is created before the chart so getMaxValue returns the maximum of this
		// dataset.
		final JFreeChart chart = this.createCobWebChart(dataset);
		final ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setOpaque(false);
		chartPanel.setBackground(Color.WHITE);
		chartPanel.setPreferredSize(new Dimension(400, 400));
		this.setChartPanel(chartPanel);
		container.add(chartPanel, BorderLayout.CENTER);
	}

    private JFreeChart createCobWebChart(final CategoryDataset _categoryDataset) {
        this.plot = new SpiderWebPlot(_categoryDataset);
        this.plot.setStartAngle(10.0d);
        this.plot.setInteriorGap(0.40d);
        this.plot.setHeadPercent(0.02d);
        this.plot.setWebFilled(true);

        // With scaling on, the largest value reaches the outer ring: if the maximum is 0.25, a
        // 0.25 point sits on the rim. With scaling off, the rim stands for 1.0, so the same point
        // sits a quarter of the way out.
        if(this.cbNormalize.isSelected()) {
        	this.plot.setMaxValue(this.getMaxValue());
        } else {
        	this.plot.setMaxValue(1d);
        }

        this.plot.setToolTipGenerator(new StandardCategoryToolTipGenerator());

		this.updateColors(plot);
        
        // A null title leaves the chart without a heading, since the frame title already names it.
        JFreeChart __chart = new JFreeChart(null, this.plot);
        __chart.setBackgroundPaint(Color.WHITE);
        
        return __chart;
    }	
    
    public abstract CategoryDataset createDataset();
    
    /**
     * Largest value of the last created dataset, used to scale the plot.
     */
    public abstract double getMaxValue();
    
    public abstract void updateColors(final SpiderWebPlot _plot);

	public abstract void updateFrameLocal(final Set<String> _changed);
	
	
    /* ******************************************
     * Commons
     * ******************************************/	

    /**
     * Returns the selected tier, counted from 1.
     */
	public int getMaxTier() {
		// Index 0 maps to tier 1; with no selection, getSelectedIndex gives -1, so the result is
		// 0.
		return this.comboBox.getSelectedIndex()+1;
	}

	@Override
	public void discardOptionsChanges() {
		this.comboBox.setSelectedIndex(comboBoxBuffer);
		this.cbNormalize.setSelected(cbNormalizeBuffer);			
	}
	
	@Override
	public void commitOptionsChanges() {
		this.comboBoxBuffer = comboBox.getSelectedIndex();
		storePreference(PREFERENCES_KEY_TIER, this.comboBoxBuffer);
		
		this.cbNormalizeBuffer = cbNormalize.isSelected();
		storePreference(PREFERENCES_KEY_NORMALISE, this.cbNormalizeBuffer);		
	}


	@Override
	public void updateFrame(Set<String> _changed) {
		// Only structural changes can change the number of tiers, so the combo box labels are
		// rebuilt only for those changes or for ANY.
		if(_changed.contains(ChangeType.STRUCTURE.toString())
				|| _changed.contains(ChangeType.ANY.toString())) {
			this.updateCombobox(false);
		}		
		
		// Depends on plot having been set by createCobWebChart during construction.
		this.plot.setDataset(this.createDataset());
        if(this.cbNormalize.isSelected()) {
        	this.plot.setMaxValue(this.getMaxValue());
        } else {
        	this.plot.setMaxValue(1d);
        }		
		this.updateColors(plot);		
		this.updateFrameLocal(_changed);		
		this.repaint();				
	}

	@Override
	public void updateLanguageLocally() {
		// cobweb title
		this.setTitle(getTemplateTitle());
		
		// checkbox
		cbNormalize.setText(getTranslator().getTranslation("plot_cobweb_scale"));
		
		// update frame		
		updateFrame(ChangeType.META);		
	}
	

	/**
	 * Updates the displayed tiers in the combobox.
	 * If _init is set true, performs an initial based on the loaded preference, 
	 * 	else re-uses the assigned value.
	 * 
	 * @param _init
	 */
	private void updateCombobox(boolean _init) {
		int index;
		if(_init) {
			index = loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
		} else {
			index = comboBox.getSelectedIndex();
		}
		// Listeners are detached so that replacing the model and the selection does not queue
		// another updateFrame while a refresh is already running.
		ActionListener[] listeners = comboBox.getActionListeners();
		for(ActionListener iteratedListener : listeners) {			
			comboBox.removeActionListener(iteratedListener);
		}
        comboBox.setModel(new DefaultComboBoxModel<String>(getTierLabels(false).toArray(new String[0])));
        // Clamps to the last entry when the tier list has shrunk: a saved index of 4 with three
        // labels becomes 2. With no labels the index becomes -1, which clears the selection.
        if(index >= comboBox.getItemCount()) {
        	index = comboBox.getItemCount()-1;
        }
        comboBox.setSelectedIndex(index);
		for(ActionListener iteratedListener : listeners) {
			comboBox.addActionListener(iteratedListener);
		}		
	}	
	
	
}
