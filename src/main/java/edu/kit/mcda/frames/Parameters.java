/*
 * Builds a frame with one row per number parameter of the goal: its identifier, a slider and its
 * current value. toSlider and fromSlider map each value linearly between the parameter's lower and
 * upper bound onto slider positions 0 to SLIDER_STEPS. Each slider has a SliderChangeListener that
 * converts its position back to a value, writes the value into the goal's parameter, updates the
 * value label and notifies other frames with a VALUES change. The identifier-keyed maps let the
 * listeners and the language update find a row's widgets again.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.functions.NumberParameter;
import edu.kit.mcda.core.functions.OutOfBoundsException;
import edu.kit.mcda.core.functions.Parameter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Parameters extends MCDA_Template  {

	private final static Logger LOG = LogManager.getLogger();

	/**
	 * Number of slider positions, so one position equals (upper - lower) / 1000; with bounds 0 to
	 * 2 one step is 0.002.
	 */
	private static final int SLIDER_STEPS = 1000;

	private JPanel sliderPanel;

	private JTabbedPane tabPane;

	/**
	 * Every widget map is keyed by parameter identifier, so two parameters sharing an identifier
	 * would leave only the last row's widgets reachable.
	 */
	private LinkedHashMap<String, JLabel> labelHashMap;

	private LinkedHashMap<String, JSlider> sliderHashMap;

	private LinkedHashMap<String, JLabel> labelValueHashMap;

	private LinkedHashMap<String, Integer> sliderValueHashMap;

	private LinkedHashMap<String, JButton> disableAHPHashMap;

	private LinkedHashMap<String, JButton> equalizeHashMap;

	/**
	 * Create the frame.
	 */
	public Parameters(MCDA_GUI _main) {
		// Do not modify, comment out or delete!! Required!!
		super(_main);
		// initDefaults runs inside init, so the maps exist before initSliders clears and fills
		// them.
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

		this.labelHashMap = new LinkedHashMap<>();
		this.sliderHashMap = new LinkedHashMap<>();
		this.labelValueHashMap = new LinkedHashMap<>();
		this.sliderValueHashMap = new LinkedHashMap<>();
		this.disableAHPHashMap = new LinkedHashMap<>();
		this.equalizeHashMap = new LinkedHashMap<>();

	}

	/**
	 * Initializes Component.
	 */
	private void initComponent() {
		this.setFrameIcon(Customization.WEIGHTS_X16);
		this.setTitle(getTemplateTitle());

		initSliders();

	}

	private void initSliders() {

		this.sliderPanel = new JPanel();
		this.sliderPanel.setLayout(new GridBagLayout());
		this.sliderPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.sliderPanel.setBackground(Color.WHITE);

		// Clearing first lets initSliders rebuild every row without keeping entries from an
		// earlier panel.
		this.labelHashMap.clear();
		this.sliderHashMap.clear();
		this.labelValueHashMap.clear();
		this.sliderValueHashMap.clear();
		this.disableAHPHashMap.clear();
		this.equalizeHashMap.clear();

		// The row advances for every parameter, including skipped ones, so gridy equals the
		// parameter's position in the goal's iteration order.
		int row = 0;
		for (Parameter tmpParameter : getGoal().getParameters().values()) {
			if (tmpParameter instanceof NumberParameter) {
				createNumberParameterRow(this.sliderPanel, (NumberParameter) tmpParameter, row);
			} else {
				LOG.warn("Unknown parameter type " + tmpParameter.getClass() + ", ignored");
			}
			row++;
		}

		setContent(this.sliderPanel);

	}

	/**
	 * Places a three-column row: identifier at column 0, slider at 1 and formatted value at 2,
	 * each with 5 px top and 15 px right insets.
	 */
	private void createNumberParameterRow(JPanel _panel, NumberParameter _parameter, int _row) {

		GridBagConstraints gridBagConstraints;
		JLabel label;
		JSlider slider;
		int column;
		column = 0;

		label = new JLabel(_parameter.getIdentifier());
		label.setOpaque(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = column;
		gridBagConstraints.gridy = _row;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets =  new Insets(5, 0, 0, 15);
		this.labelHashMap.put(_parameter.getIdentifier(), label);
		_panel.add(label, gridBagConstraints); 

		column = 1;
		
		slider = createSlider(_parameter);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = column;
		gridBagConstraints.gridy = _row;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets =  new Insets(5, 0, 0, 15);
		this.sliderHashMap.put(_parameter.getIdentifier(), slider);
		_panel.add(slider, gridBagConstraints); 
		
		column = 2;
		
		// The initial text uses the "0.####E0" pattern, which drops trailing zeros, so 0.5 shows
		// as "5E-1" until the slider first moves.
		label = new JLabel(getValue(_parameter));
		label.setOpaque(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = column;
		gridBagConstraints.gridy = _row;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets =  new Insets(5, 0, 0, 15);
		this.labelValueHashMap.put(_parameter.getIdentifier(), label);
		_panel.add(label, gridBagConstraints); 

	}
	
	private JSlider createSlider(Parameter _parameter) {
		JSlider slider;
		// Only number parameters get a change listener; the fallback slider sits at 0 and never
		// writes back to a parameter.
		if (_parameter instanceof NumberParameter) {
			NumberParameter numberParameter = (NumberParameter) _parameter;
			int min = 0;
			int max = SLIDER_STEPS;
			int val = toSlider(numberParameter);
			slider = new JSlider(min, max, val);
			slider.addChangeListener(new SliderChangeListener(_parameter.getIdentifier()));
			slider.addMouseWheelListener(new SliderMouseWheelListener(slider));
		} else {
			LOG.warn("Unknown parameter type " + _parameter.getClass() + ", ignored");
			int min = 0;
			int max = SLIDER_STEPS;
			int val = 0;
			slider = new JSlider(min, max, val);
		}
		slider.setMinorTickSpacing(10);
		slider.setMajorTickSpacing(SLIDER_STEPS / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(false);
		slider.setFocusable(true);
		return slider;
	}
	
	/**
	 * Formats with up to four fraction digits in scientific notation, for example 0.5 becomes
	 * "5E-1".
	 */
	private String getValue(NumberParameter _parameter) {
		NumberFormat numberFormatter = new DecimalFormat("0.####E0");
		String value = numberFormatter.format(_parameter.getValue());
		return value;
	}

	/**
	 * The class SliderChangeListener writes the slider position back to the
	 * parameter value and updates the value label.
	 */
	private class SliderChangeListener implements ChangeListener {

		private final String identifier;

		SliderChangeListener(final String _identifier) {
			this.identifier = _identifier;
		}

		@Override
		public void stateChanged(final ChangeEvent _event) {
			// The parameter is looked up by identifier on every event, so the listener always
			// writes to the goal's current parameter object.
			NumberParameter parameter = (NumberParameter) getGoal().getParameter(this.identifier); 
			final boolean adjustingFinished = !sliderHashMap.get(this.identifier).getValueIsAdjusting();
			// This runs on every change, also while the slider is still being dragged, so the
			// label, the parameter and other frames follow each intermediate position.
			final int newSliderValue = sliderHashMap.get(this.identifier).getValue();
			final double newValue = fromSlider(parameter, newSliderValue);
			// The label uses a fixed four-digit pattern, so 0.5 now shows as "5.0000E-1".
			DecimalFormat numberFormatter = new DecimalFormat("0.0000E0");
			labelValueHashMap.get(this.identifier).setText(numberFormatter.format(newValue));
			// If setValue rejects the value, the stack trace is printed and the label still shows
			// the rejected value.
			try {
				( (NumberParameter) getGoal().getParameter(this.identifier)).setValue(newValue);
			} catch (OutOfBoundsException ex) {
				ex.printStackTrace();
			}
			// Notifies other frames that values changed, so charts built on the goal can
			// recompute.
			updateOtherFrames(new String[] { ChangeType.VALUES.toString() });
		}
		
	}

	/**
	 * Converts the mouse wheel movement to a slider movement of 10 units per wheel
	 * click
	 */
	private class SliderMouseWheelListener implements MouseWheelListener {
		JSlider slider;

		public SliderMouseWheelListener(JSlider _slider) {
			this.slider = _slider;
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// A positive rotation lowers the slider by 10 positions and any other raises it by 10;
			// JSlider keeps the result within 0 to 1000.
			if (e.getWheelRotation() > 0) {
				slider.setValue(slider.getValue() - 10);
			} else {
				slider.setValue(slider.getValue() + 10);
			}
		}
	}
	
	private int toSlider(NumberParameter _parameter) {
		return toSlider(_parameter, (Double) _parameter.getValue());
	}
	
	/**
	 * This maps a value to a slider position as (value - lower) / (upper - lower) * SLIDER_STEPS, truncated
	 * toward zero. For example, bounds 0 to 2 and value 0.5 give 0.25 * 1000 = 250.
	 */
	private int toSlider(NumberParameter _parameter, double _value) {
		double fraction = (_value - (Double) _parameter.getLowerBound()) / ((Double) _parameter.getUpperBound() - (Double) _parameter.getLowerBound());
		// The cast truncates, so values snap to the step grid: 0.5013 with bounds 0 to 2 gives
		// 250.65, stored as 250, and moving that slider writes back 0.5.
		int result = (int) (fraction * SLIDER_STEPS);
		return result;
	}
	
	/**
	 * This reverses toSlider as lower + position / SLIDER_STEPS * (upper - lower). For example, position
	 * 250 with bounds 0 to 2 gives 0.5.
	 */
	private double fromSlider(NumberParameter _parameter, int _value) {
		// Dividing by a double avoids integer division, which would turn 250 / 1000 into 0.
		double fraction = _value / (double) SLIDER_STEPS;
		double result = (Double) _parameter.getLowerBound() + fraction * ((Double) _parameter.getUpperBound() - (Double) _parameter.getLowerBound());
		return result;
	}

	@Override
	public void discardOptionsChanges() {
		// TODO discard any changes of options (buffer)
	}

	@Override
	public void commitOptionsChanges() {
		// TODO buffer changes of the options to get back
	}

	@Override
	public void updateFrame(Set<String> _changed) {
	}

	@Override
	public void updateLanguageLocally() {
		// Parameter labels are reset to the plain identifier; only the frame title changes with
		// the language.
		this.getTranslator().getLanguage();
		
		this.setTitle(this.getTemplateTitle());
		for (Parameter tmpParameter : getGoal().getParameters().values()) {
			if (labelHashMap.containsKey(tmpParameter.getIdentifier())) {
				labelHashMap.get(tmpParameter.getIdentifier())
					.setText(tmpParameter.getIdentifier());
			}
		}
	}

	@Override
	public void contentChanged() {
		// Marks the frame as changed.
		this.setChanged(true);
	}

}
