package edu.kit.mcda.frames;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.ValueSource;

import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.WeightSetData.WeightSetOrigin;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.normalization.PiecewiseLinear;
import edu.kit.mcda.dialogs.DistributionWeightsDialog;
import edu.kit.mcda.dialogs.WeightsSetCreatingDialog;
import edu.kit.mcda.frames.ahp.AnalyticHierarchyProcess;

/**
 * The frames of Edit &gt; Weights, Edit &gt; Weight sets and Edit &gt; Normalization change
 * the goal's weights and normalization, and the mistakes they check are refused.
 */
class WeightsJobsTest {

	/**
	 * The order of these identifiers is the order of the array weights returns.
	 */
	private static final String[] CRITERIA = { "c-cost", "c-quality", "c-delivery" };
	/**
	 * One program serves all tests of the class; a test that switches something on switches it off
	 * again, or checks only what it set.
	 */
	private static MCDA_GUI gui;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	/**
	 * A released slider of the direct weights frame sets the criterion's relative weight (the
	 * question asked when the weights came from SWING or AHP is answered OK).
	 */
	@Test
	void directSliderSetsWeight() throws Exception {
		Weights frame = show(Weights.class);
		// The slider is moved on a queued task because the release may bring up a question, which
		// answer closes. 650 on the slider is a weight of 6.5.
		SwingUtilities.invokeLater(() -> find(frame, JSlider.class).get(1).setValue(650));
		answer(JOptionPane.OK_OPTION);
		assertEquals(6.5, goal().getRelativeWeight(goal().getCriterion("c-quality")));
	}

	/** The weight dialog saves a value within 0 to 10; a value beyond is refused with a message. */
	@ParameterizedTest
	@CsvSource({ "4, true", "12, false" })
	void weightDialogChecksRange(String _value, boolean _saved) throws Exception {
		double before = goal().getRelativeWeight(goal().getCriterion("c-delivery"));
		SwingUtilities.invokeAndWait(() -> {
			DistributionWeightsDialog dialog = new DistributionWeightsDialog(gui, goal().getGroupsRoot(), "c-delivery",
					"Delivery time", goal().getIdActualWeighting());
			find(dialog, JTextField.class).get(0).setText(_value);
			button(dialog, gui.getTranslator().getTranslation("prob_button_save")).doClick();
		});
		String message = answer(JOptionPane.OK_OPTION);
		// The refusal names the bounds 0 and 10, formatted with the translator's locale.
		assertEquals(_saved ? null : String.format(gui.getTranslator().getLocale(),
				gui.getTranslator().getTranslation("prob_check_bounds"), 0.0, 10.0), message);
		// A refused value leaves the weight as it was.
		assertEquals(_saved ? 4.0 : before, goal().getRelativeWeight(goal().getCriterion("c-delivery")));
		if (_saved)
			assertTrue(goal().getGroupsRoot().getWeightFunction("c-delivery") instanceof ConstantFunction);
	}

	/**
	 * Moving the first criterion down and applying rates quality first (100), cost second (67) and
	 * delivery last (33); the best is scaled to weight 8, and the weight set is marked as SWING or SMART.
	 */
	@ParameterizedTest
	@ValueSource(classes = { SwingWeights.class, SmartWeights.class })
	void rankedCriteriaGiveWeights(Class<? extends Template> _frame) throws Exception {
		Template frame = show(_frame);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(frame, JTable.class).get(0);
			Rectangle cell = table.getCellRect(0, 1, true);
			// A single click on row 0 selects Cost, the first criterion, before it is moved down.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2, cell.y + 2, 1, false));
			button(frame, gui.getTranslator().getTranslation("frame_swingweights_button_down")).doClick();
			// the ranks stay with the positions while the criteria move
			assertEquals(List.of("1", "Quality", "2", "Cost"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(1, 0), table.getValueAt(1, 1)));
		});
		// Queued, as applying may ask a question; answer closes it.
		SwingUtilities.invokeLater(() -> button(frame, gui.getTranslator().getTranslation("general_apply")).doClick());
		answer(JOptionPane.OK_OPTION);
		// In CRITERIA order: cost 8 × 0.67 = 5.36, quality 8, delivery 8 × 0.33 = 2.64.
		assertArrayEquals(new double[] { 8 * 0.67, 8, 8 * 0.33 }, weights(), 1e-9);
		assertEquals(_frame == SwingWeights.class ? WeightSetOrigin.SWING : WeightSetOrigin.SMART, goal().getWeightSetOrigin());
	}

	/** A custom rating must lie below the rating above it; a rating out of order is refused. */
	@ParameterizedTest
	@ValueSource(classes = { SwingWeights.class, SmartWeights.class })
	void customRatingOutOfOrderRefused(Class<? extends Template> _frame) throws Exception {
		Template frame = show(_frame);
		JTable table = find(frame, JTable.class).get(0);
		// The last column holds the ratings.
		int column = table.getColumnCount() - 1;
		// Custom ratings are switched on first and off again at the end, as the program is shared
		// with the other tests.
		SwingUtilities.invokeAndWait(() -> custom(frame, true));
		Object before = table.getValueAt(2, column);
		// Row 2's rating of 101 is not below the rating of row 1 above it.
		SwingUtilities.invokeLater(() -> table.setValueAt("101", 2, column));
		assertEquals(gui.getTranslator().getTranslation("frame_swingweights_msg_range"), answer(JOptionPane.OK_OPTION));
		// The refused edit leaves the cell's old value.
		assertEquals(before, table.getValueAt(2, column));
		SwingUtilities.invokeAndWait(() -> custom(frame, false));
	}

	private static void custom(Template _frame, boolean _custom) {
		if (_frame instanceof SwingWeights)
			((SwingWeights) _frame).setCustomRatings(_custom);
		else
			((SmartWeights) _frame).setCustomRatings(_custom);
	}

	/**
	 * Preferring cost strongly to quality in the AHP matrix and applying gives cost the larger
	 * weight and marks the set as AHP; contradicting comparisons show a bad consistency.
	 */
	@Test
	void ahpComparisonsGiveWeightsAndConsistency() throws Exception {
		AnalyticHierarchyProcess frame = show(AnalyticHierarchyProcess.class);
		JTable table = find(frame, JTable.class).get(0);
		JSlider slider = find(frame, JSlider.class).get(0);
		// Before any comparison the label reads good.
		assertTrue(find(frame, JLabel.class).stream().anyMatch(l -> l.getText() != null && l.getText().startsWith(
				gui.getTranslator().getTranslation("general_good"))));
		// The slider's maximum gives the strong preference of cost over quality that the test
		// relies on.
		compare(table, slider, 0, 2, slider.getMaximum());
		SwingUtilities.invokeLater(() -> button(frame, gui.getTranslator().getTranslation("general_apply")).doClick());
		answer(JOptionPane.OK_OPTION);
		assertEquals(WeightSetOrigin.AHP, goal().getWeightSetOrigin());
		// The message supplier is only built when the assertion fails.
		assertTrue(weights()[0] > weights()[1], () -> java.util.Arrays.toString(weights()));
		// These two comparisons contradict the one above, which turns the consistency bad.
		compare(table, slider, 1, 3, slider.getMaximum());
		compare(table, slider, 0, 3, slider.getMinimum());
		assertTrue(find(frame, JLabel.class).stream().anyMatch(l -> l.getText() != null && l.getText().startsWith(
				gui.getTranslator().getTranslation("general_bad"))));
	}

	/**
	 * Weight sets: add a set (it becomes active), rename it from the header menu, activate the
	 * first set by a double click, create an average of both, then remove the added one.
	 */
	@Test
	void weightSetsCreateRenameActivateAverageRemove() throws Exception {
		WeightsSets frame = show(WeightsSets.class);
		String first = goal().getIdActualWeighting();
		SwingUtilities.invokeLater(() -> button(frame, gui.getTranslator().getTranslation("general_add")).doClick());
		// Add asks for the new set's name, and input answers it.
		input("Second");
		String second = goal().getIdWeightingSet("Second");
		assertEquals(second, goal().getIdActualWeighting());
		// Cost gets 9 in the new set, so the mean below has two cost weights to lie between.
		SwingUtilities.invokeAndWait(() -> goal().setRelativeWeight(goal().getCriterion("c-cost"), 9.0));
		headerMenu(frame, second, gui.getTranslator().getTranslation("wsets_popup_rename"));
		input("Renamed");
		assertEquals(second, goal().getIdWeightingSet("Renamed"));
		double[] renamed = weights();
		// A left click on the header is sent as a double click, which activates the set.
		SwingUtilities.invokeAndWait(() -> click(header(frame), 0, column(first), MouseEvent.BUTTON1));
		assertEquals(first, goal().getIdActualWeighting());
		double[] firstWeights = weights();

		WeightsSetCreatingDialog dialog = creatingDialog(frame);
		SwingUtilities.invokeAndWait(() -> {
			find(dialog, JTextField.class).get(0).setText("Mean");
			button(dialog, gui.getTranslator().getTranslation("general_create")).doClick();
		});
		assertEquals(goal().getIdWeightingSet("Mean"), goal().getIdActualWeighting());
		// The bounds are strict, so the mean's cost weight must lie properly between the two
		// sets'.
		assertTrue(Math.min(firstWeights[0], renamed[0]) < weights()[0] && weights()[0] < Math.max(firstWeights[0], renamed[0]));

		headerMenu(frame, second, gui.getTranslator().getTranslation("wsets_popup_remove"));
		// Removing asks for confirmation.
		answer(JOptionPane.YES_OPTION);
		assertNull(goal().getIdWeightingSet("Renamed"));
	}

	/** The dialog creates a histogram set and makes it active; a set without a name is refused. */
	@ParameterizedTest
	@CsvSource({ "Histogram, true", "'', false" })
	void creatingDialogMakesHistogramSet(String _label, boolean _created) throws Exception {
		WeightsSets frame = show(WeightsSets.class);
		int sets = goal().getIdWeightingSets().size();
		WeightsSetCreatingDialog dialog = creatingDialog(frame);
		// Queued, since a refused name brings up a message; '' in the source is an empty label.
		// The second radio button is the histogram choice.
		SwingUtilities.invokeLater(() -> {
			find(dialog, JRadioButton.class).get(1).doClick();
			find(dialog, JTextField.class).get(0).setText(_label);
			button(dialog, gui.getTranslator().getTranslation("general_create")).doClick();
		});
		String message = answer(JOptionPane.OK_OPTION);
		assertEquals(_created ? null : gui.getTranslator().getTranslation("wsets_message_fillin"), message);
		assertEquals(sets + (_created ? 1 : 0), goal().getIdWeightingSets().size());
		// A refused dialog stays open and is disposed here, so later tests do not meet it.
		if (_created)
			assertEquals(goal().getIdWeightingSet(_label), goal().getIdActualWeighting());
		else
			SwingUtilities.invokeAndWait(dialog::dispose);
	}

	/**
	 * Each function chosen in the Normalization frame becomes the criterion's normalization and the
	 * alternatives are ranked with it; the TOPSIS question is answered no.
	 */
	@ParameterizedTest
	@EnumSource(Normalization.NormalizerWrapper.class)
	void chosenNormalizationRanks(Normalization.NormalizerWrapper _wrapper) throws Exception {
		Normalization frame = show(Normalization.class);
		SwingUtilities.invokeAndWait(() -> {
			find(frame, JComboBox.class).get(0).setSelectedItem("c-cost");
			// The combo box must list the methods in the enum's declaration order.
			find(frame, JComboBox.class).get(1).setSelectedIndex(_wrapper.ordinal());
		});
		// answer returns null when the TOPSIS question does not appear.
		answer(JOptionPane.NO_OPTION);
		assertEquals(_wrapper.getNormalizerClass(), goal().getCriterion("c-cost").getNormalizationMethod().getClass());
		assertTrue(goal().resolve().values().stream().allMatch(Double::isFinite));
	}

	/**
	 * A double click in the piecewise linear chart adds a base to the criterion's function; a lower
	 * domain bound above the smallest value is refused, one below it is kept.
	 */
	@ParameterizedTest
	@CsvSource({ "2, true", "6, false" })
	void piecewiseLinearBasesAndBounds(double _minimum, boolean _kept) throws Exception {
		Normalization frame = show(Normalization.class);
		// Choosing another method before piecewise linear makes that choice a change, even when an
		// earlier run left the criterion on it.
		for (Normalization.NormalizerWrapper wrapper : new Normalization.NormalizerWrapper[] {
				Normalization.NormalizerWrapper.PROPORTIONAL, Normalization.NormalizerWrapper.PIECEWISE_LINEAR }) {
			SwingUtilities.invokeAndWait(() -> {
				find(frame, JComboBox.class).get(0).setSelectedItem("c-quality");
				find(frame, JComboBox.class).get(1).setSelectedIndex(wrapper.ordinal());
			});
			answer(JOptionPane.NO_OPTION);
		}
		PiecewiseLinear function = (PiecewiseLinear) goal().getCriterion("c-quality").getNormalizationMethod();
		int bases = function.getBases().size();
		ChartPanel chart = find(frame, ChartPanel.class).get(0);
		// The chart is painted first so that its data area has a size for the click below.
		SwingUtilities.invokeAndWait(() -> chart.paintImmediately(chart.getBounds()));
		SwingUtilities.invokeAndWait(() -> {
			Rectangle2D area = chart.getScreenDataArea();
			// A double click at the centre, 3 px above the data area's bottom edge, adds a base.
			chart.mouseClicked(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, (int) area.getCenterX(), (int) area.getMaxY() - 3, 2, false));
		});
		assertEquals(bases + 1, function.getBases().size());

		JTextField lower = find(frame, JTextField.class).get(0);
		SwingUtilities.invokeLater(() -> {
			// For the expected outcomes, 2 is at or below quality's smallest value and 6 is above
			// it.
			lower.setText(String.valueOf(_minimum));
			for (FocusListener listener : lower.getFocusListeners())
				listener.focusLost(new FocusEvent(lower, FocusEvent.FOCUS_LOST));
		});
		assertEquals(_kept ? null : gui.getTranslator().getTranslation("warning_minimum_clip"), answer(JOptionPane.OK_OPTION));
		double minimum = ((PiecewiseLinear) goal().getCriterion("c-quality").getNormalizationMethod()).getDomainMinimum();
		// An exact compare: a kept bound is stored as typed.
		assertEquals(_kept, minimum == _minimum, () -> "domain minimum " + minimum);
	}

	private static Goal goal() {
		return gui.getGoal();
	}

	private static double[] weights() {
		double[] weights = new double[CRITERIA.length];
		for (int i = 0; i < CRITERIA.length; i++)
			weights[i] = goal().getRelativeWeight(goal().getCriterion(CRITERIA[i]));
		return weights;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Template> T show(Class<T> _frame) throws Exception {
		AtomicReference<T> frame = new AtomicReference<>();
		// The frame is shown on the event thread; the cast follows the class passed in.
		SwingUtilities.invokeAndWait(() -> frame.set((T) gui.showFrame(_frame)));
		return frame.get();
	}

	/** Selects a pair in the AHP matrix as a click does, then moves the slider. */
	private static void compare(JTable _table, JSlider _slider, int _row, int _column, int _value) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the cell and then clicking it is what a real click does on a table.
			_table.changeSelection(_row, _column, false, false);
			click(_table, _row, _column, MouseEvent.BUTTON1);
		});
		SwingUtilities.invokeAndWait(() -> _slider.setValue(_value));
	}

	private static JTableHeader header(WeightsSets _frame) {
		return find(_frame, JTable.class).get(0).getTableHeader();
	}

	/** The outline shows the tree in column 0, then one column per weight set in the goal's order. */
	private static int column(String _weightSetId) {
		// The set's position in the goal's map, plus one for the tree column; e.g. the second set
		// is column 2. An unknown id gives 0, the tree column.
		return 1 + new ArrayList<>(goal().getIdWeightingSets().keySet()).indexOf(_weightSetId);
	}

	/** Right-clicks the header of a weight set column and chooses the item of its menu. */
	private static void headerMenu(WeightsSets _frame, String _weightSetId, String _item) throws Exception {
		// The right click opens the header menu; the item is clicked on a queued task because it
		// may bring up an input or a question.
		SwingUtilities.invokeAndWait(() -> click(header(_frame), 0, column(_weightSetId), MouseEvent.BUTTON3));
		SwingUtilities.invokeLater(() -> {
			for (Window window : Window.getWindows())
				for (JPopupMenu popup : find(window, JPopupMenu.class))
					if (popup.isShowing())
						for (Component item : popup.getComponents())
							if (item instanceof AbstractButton && _item.equals(((AbstractButton) item).getText()))
								((AbstractButton) item).doClick();
		});
	}

	private static void click(Component _component, int _row, int _column, int _button) {
		Rectangle cell = _component instanceof JTableHeader ? ((JTableHeader) _component).getHeaderRect(_column)
				: ((JTable) _component).getCellRect(_row, _column, true);
		// Header left clicks carry a count of 2 to act as a double click; right clicks and table
		// clicks carry 1.
		int clicks = _component instanceof JTableHeader ? (_button == MouseEvent.BUTTON1 ? 2 : 1) : 1;
		// Pressed, released and clicked are all sent, so listeners on any of them see the click;
		// the right button also sets its modifier mask.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			_component.dispatchEvent(new MouseEvent(_component, id, 0, _button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0,
					cell.x + 5, cell.y + 5, clicks, false, _button));
	}

	private static WeightsSetCreatingDialog creatingDialog(WeightsSets _frame) throws Exception {
		// invokeAndWait returns only after the handler has, so the dialog it opens must not block
		// there.
		SwingUtilities.invokeAndWait(() -> button(_frame, gui.getTranslator().getTranslation("general_create")).doClick());
		// Waits at most 100 × 50 ms = 5 s for the dialog.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof WeightsSetCreatingDialog && window.isShowing())
					return (WeightsSetCreatingDialog) window;
			Thread.sleep(50);
		}
		throw new AssertionError("dialog not shown");
	}

	/** Types the text into the input dialog that appears and presses OK. */
	private static void input(String _text) throws Exception {
		// Up to 100 × 50 ms = 5 s; every showing pane gets the text and OK.
		for (int i = 0; i < 100; i++) {
			AtomicReference<Boolean> done = new AtomicReference<>(false);
			SwingUtilities.invokeAndWait(() -> {
				for (JOptionPane pane : panes()) {
					pane.setInputValue(_text);
					pane.setValue(JOptionPane.OK_OPTION);
					done.set(true);
				}
			});
			if (done.get()) {
				// Lets work queued by the closed dialog finish before the caller reads the goal.
				SwingUtilities.invokeAndWait(() -> { });
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no input dialog");
	}

	/**
	 * Waits a moment for a message or question the frame shows, answers it and returns its text
	 * (null if none appeared); then lets the queued work finish.
	 */
	private static String answer(int _option) throws Exception {
		AtomicReference<String> message = new AtomicReference<>();
		// Always waits 10 × 50 ms = 0.5 s, answering any pane each time; the last message seen is
		// returned, and one appearing later is left open.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (JOptionPane pane : panes()) {
					message.set(String.valueOf(pane.getMessage()));
					pane.setValue(_option);
				}
			});
		}
		return message.get();
	}

	private static List<JOptionPane> panes() {
		List<JOptionPane> panes = new ArrayList<>();
		// Only showing windows count, so a pane already closed is not answered again.
		for (Window window : Window.getWindows())
			if (window.isShowing())
				panes.addAll(find(window, JOptionPane.class));
		return panes;
	}

	private static AbstractButton button(Container _parent, String _text) {
		for (AbstractButton button : find(_parent, AbstractButton.class))
			if (_text.equals(button.getText()))
				return button;
		throw new AssertionError("no button " + _text);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container _parent, Class<? super T> _type) {
		List<T> found = new ArrayList<>();
		// Unlike the search in StructureJobsTest, the items of a JMenu are not reached, since it
		// keeps them in its popup.
		for (Component child : _parent.getComponents()) {
			if (_type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, _type));
		}
		return found;
	}
}
