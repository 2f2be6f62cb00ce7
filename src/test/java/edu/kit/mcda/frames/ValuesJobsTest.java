package edu.kit.mcda.frames;

import static edu.kit.mcda.frames.StructureJobsTest.call;
import static edu.kit.mcda.frames.StructureJobsTest.find;
import static edu.kit.mcda.frames.StructureJobsTest.awaitWindow;
import static edu.kit.mcda.frames.StructureJobsTest.inDialog;
import static edu.kit.mcda.frames.StructureJobsTest.menuItem;
import static edu.kit.mcda.frames.StructureJobsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.netbeans.swing.outline.Outline;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.functions.BetaFunction;
import edu.kit.mcda.core.functions.EnumeratedIntegerFunction;
import edu.kit.mcda.core.functions.GammaFunction;
import edu.kit.mcda.core.functions.LaplaceFunction;
import edu.kit.mcda.core.functions.LevyFunction;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.core.functions.UniformFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.dialogs.DistributionValuesDialog;
import edu.kit.mcda.dialogs.QualitativeSetManager;
import edu.kit.mcda.frames.popup.Popup;

/**
 * Value jobs from the main window: the Values table, the distribution
 * cards and the qualitative value sets.
 */
class ValuesJobsTest {

	/**
	 * One program serves all tests of the class, so each test sees what earlier ones changed and
	 * checks only values it set itself.
	 */
	private static MCDA_GUI gui;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	/**
	 * Typing into the Values table sets a constant and a unit; text that is no number keeps the
	 * value and adds no undo step.
	 */
	@Test
	void valuesTableSetsConstantAndUnit() throws Exception {
		// Edits go by model column: 4 is Alpha's raw value (tree 0, weight 1, unit 2, Alpha
		// normalised 3 and raw 4), and 6 is Beta's raw value.
		Criterion delivery = gui.getGoal().getCriterion("c-delivery");
		// model columns: tree, weight, unit, then normalised and raw value of each alternative
		edit(delivery, 4, "12");
		assertEquals(12, delivery.getValue("a-alpha"));
		edit(delivery, 2, "weeks");
		assertEquals("weeks", delivery.getUnit());

		ValueFunction before = delivery.getValueFunction("a-alpha");
		String undo = gui.getTranslator().getTranslation("menu_edit_undo");
		// The undo item's tooltip is compared before and after the bad text, so an added undo step
		// would show as a change.
		String undoTip = call(() -> undoTip(undo));
		edit(delivery, 4, "12abc");
		assertSame(before, delivery.getValueFunction("a-alpha"));
		assertEquals(undoTip, call(() -> undoTip(undo)));
	}

	/**
	 * The criterion's popup in the Values table switches it to a qualitative set, and the table then
	 * takes one of the set's values.
	 */
	@Test
	void valuesTableSetsQualitativeValue() throws Exception {
		Criterion quality = gui.getGoal().getCriterion("c-quality");
		run(() -> {
			// The loop clicks the set's item if present; with no match the criterion stays as it
			// was, which the next assertion catches.
			JMenu sets = (JMenu) new Popup(quality.getIdentifier(), gui).addEditQualitativeValues(quality);
			for (Component item : sets.getMenuComponents())
				if (item instanceof JMenuItem && "Bad to Good (5)".equals(((JMenuItem) item).getText()))
					((JMenuItem) item).doClick();
		});
		assertTrue(quality.isQualitative());
		// The fourth of the set's five values.
		String good = quality.getQualitativeSet().getIdentifiers().get(3);
		edit(quality, 6, good);
		assertEquals(good, quality.getQualitativeValue("a-beta"));
	}

	/**
	 * Each row: name, index of the card in the combo box, inputs, expected function type, a reader
	 * for one parameter and its expected value. Card 0 is the constant value and card 2 is not
	 * tried. Histogram inputs are value and count pairs, so 170, 2, 190, 5 give counts 2 and 5.
	 */
	static Stream<Arguments> cards() {
		return Stream.of(
				Arguments.of("Gamma", 1, new String[] { "2", "3" }, GammaFunction.class,
						(Function<ValueFunction, Object>) f -> ((GammaFunction) f).getScale(), 3.0),
				Arguments.of("Triangular", 3, new String[] { "150", "210", "170" }, TriangularFunction.class,
						(Function<ValueFunction, Object>) f -> ((TriangularFunction) f).getMode(), 170.0),
				Arguments.of("Uniform", 4, new String[] { "150", "210" }, UniformFunction.class,
						(Function<ValueFunction, Object>) f -> ((UniformFunction) f).getMax(), 210.0),
				Arguments.of("Histogram", 5, new String[] { "170", "2", "190", "5" }, EnumeratedIntegerFunction.class,
						(Function<ValueFunction, Object>) f -> ((EnumeratedIntegerFunction) f).getCounts(), List.of(2, 5)),
				Arguments.of("Laplace", 6, new String[] { "180", "4" }, LaplaceFunction.class,
						(Function<ValueFunction, Object>) f -> ((LaplaceFunction) f).getMu(), 180.0),
				Arguments.of("Beta", 7, new String[] { "2", "5" }, BetaFunction.class,
						(Function<ValueFunction, Object>) f -> ((BetaFunction) f).getBeta(), 5.0),
				Arguments.of("Levy", 8, new String[] { "175", "0.5" }, LevyFunction.class,
						(Function<ValueFunction, Object>) f -> ((LevyFunction) f).getScale(), 0.5));
	}

	/**
	 * Saving a distribution card puts that function on the value of Cost for Supplier Gamma.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("cards")
	void distributionCardSavesFunction(String _name, int _card, String[] _inputs, Class<?> _type,
			Function<ValueFunction, Object> _read, Object _expected) throws Exception {
		Criterion cost = gui.getGoal().getCriterion("c-cost");
		run(() -> {
			DistributionValuesDialog dialog = new DistributionValuesDialog(gui, cost, gui.getGoal().getAlternative("a-gamma"));
			find(dialog, JComboBox.class).get(0).setSelectedIndex(_card);
			fill(dialog, _card, _inputs);
			save(dialog).doClick();
		});
		// the save button hands its work to the event queue
		for (int i = 0; i < 100 && !_type.isInstance(cost.getValueFunction("a-gamma")); i++)
			Thread.sleep(50);
		// Up to 100 × 50 ms = 5 s is waited for the type to appear; the type tells this run's save
		// from an earlier card's, as all runs write the same value.
		assertInstanceOf(_type, cost.getValueFunction("a-gamma"));
		assertEquals(_expected, _read.apply(cost.getValueFunction("a-gamma")));
	}

	/**
	 * A triangular mode outside minimum and maximum is answered with the message and nothing is
	 * saved.
	 */
	@Test
	void distributionCardRejectsModeOutsideRange() throws Exception {
		Criterion cost = gui.getGoal().getCriterion("c-cost");
		ValueFunction before = cost.getValueFunction("a-beta");
		// The dialog is built on the event thread but saved through inDialog, since the refusal
		// shows as a modal message.
		DistributionValuesDialog dialog = call(() -> new DistributionValuesDialog(gui, cost, gui.getGoal().getAlternative("a-beta")));
		run(() -> {
			find(dialog, JComboBox.class).get(0).setSelectedIndex(3);
			// Inputs are minimum, maximum and mode, as the triangular row of cards shows; a mode
			// of 160 lies above the maximum of 150.
			fill(dialog, 3, new String[] { "120", "150", "160" });
		});
		inDialog(save(dialog), JDialog.class, message -> {
			JOptionPane pane = find(message, JOptionPane.class).get(0);
			assertEquals(gui.getTranslator().getTranslation("prob_check_triangular"), pane.getMessage());
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertSame(before, cost.getValueFunction("a-beta"));
	}

	/**
	 * Edit &gt; Qualitative value sets copies a set into the custom ones, where a value can be added
	 * and an empty label is refused.
	 */
	@Test
	void qualitativeSetManagerCopiesAndEdits() throws Exception {
		// The copy is appended, so it ends up at this index.
		int custom = gui.getCustomQualitativeValueSets().size();
		JMenuItem item = menuItem(gui, "menu_edit_qualitativeSets");
		Window[] before = Window.getWindows();
		// the manager is modal: its constructor returns when it is closed
		AtomicBoolean closed = new AtomicBoolean();
		SwingUtilities.invokeLater(() -> {
			item.doClick();
			closed.set(true);
		});
		QualitativeSetManager manager = awaitWindow(QualitativeSetManager.class, before);
		JTextField label = call(() -> {
			find(manager, JList.class).get(0).setSelectedIndex(1);
			// copy, remove, import and export a set; add, remove, up and down a value; close
			List<JButton> buttons = find(manager, JButton.class);
			// Only buttons sitting directly on a panel are kept, which gives the order named
			// above: index 0 copies the selected set, index 4 adds a value to the copy.
			buttons.removeIf(b -> !(b.getParent() instanceof JPanel));
			buttons.get(0).doClick();
			buttons.get(4).doClick();
			// The second text field is the one whose emptied label is refused.
			return (JTextField) find(manager, JTextField.class).get(1);
		});
		// A detached button carries the edit, so inDialog can press it on the event queue and work
		// the modal message it brings up.
		JButton leave = new JButton();
		leave.addActionListener(e -> {
			label.setText("");
			for (FocusListener l : label.getFocusListeners())
				l.focusLost(new FocusEvent(label, FocusEvent.FOCUS_LOST));
		});
		inDialog(leave, JDialog.class, message -> {
			JOptionPane pane = find(message, JOptionPane.class).get(0);
			assertEquals(gui.getTranslator().getTranslation("general_message_labelEmpty"), pane.getMessage());
			pane.setValue(JOptionPane.OK_OPTION);
		});
		// Disposing the manager lets its constructor return, which sets closed.
		run(manager::dispose);
		for (int i = 0; i < 100 && !closed.get(); i++)
			Thread.sleep(25);
		assertTrue(closed.get());

		assertEquals(custom + 1, gui.getCustomQualitativeValueSets().size());
		QualitativeSet copy = gui.getCustomQualitativeValueSets().get(custom);
		// The copy's label is the original's with " - Copy" appended.
		assertEquals("Bad/Average/Good - Copy", copy.getLabel(gui.getTranslator().getLocale()));
		assertEquals(4, copy.getSize());
	}

	/** Enters the text into the table cell of the criterion's row, as the cell editor does. */
	private static void edit(Criterion _criterion, int _column, String _text) throws Exception {
		run(() -> {
			// The model is written directly, bypassing the cell editor; every row holding the
			// criterion in column 0 gets the text.
			Outline outline = find(gui.showFrame(Values.class), Outline.class).get(0);
			for (int row = 0; row < outline.getRowCount(); row++)
				if (_criterion.equals(outline.getOutlineModel().getValueAt(row, 0)))
					outline.getOutlineModel().setValueAt(_text, row, _column);
		});
	}

	private static String undoTip(String _undo) {
		// The bar's second menu is searched for the undo item.
		for (Component item : gui.getJMenuBar().getMenu(1).getMenuComponents())
			if (item instanceof JMenuItem && _undo.equals(((JMenuItem) item).getText()))
				return ((JMenuItem) item).getToolTipText();
		throw new AssertionError("no undo item");
	}

	/** Fills the card's text fields, or the histogram's table, in the order given. */
	private static void fill(DistributionValuesDialog _dialog, int _card, String[] _inputs) {
		// text fields in card order: value, gamma 2, normal 2, triangular 3, uniform 2, laplace 2, beta 2, levy 2
		int[] first = { 0, 1, 3, 5, 8, -1, 10, 12, 14 };
		if (_card == 5) {
			JTable table = find(_dialog, JTable.class).get(0);
			// Inputs fill rows in pairs: 170, 2, 190, 5 give row 0 = (170, 2) and row 1 = (190,
			// 5).
			for (int i = 0; i < _inputs.length; i++)
				table.getModel().setValueAt(Integer.valueOf(_inputs[i]), i / 2, i % 2);
		} else
			for (int i = 0; i < _inputs.length; i++)
				((JTextField) find(_dialog, JTextField.class).get(first[_card] + i)).setText(_inputs[i]);
	}

	private static AbstractButton save(DistributionValuesDialog _dialog) {
		String text = gui.getTranslator().getTranslation("prob_button_save");
		for (AbstractButton button : find(_dialog, AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		throw new AssertionError("no save button");
	}
}
