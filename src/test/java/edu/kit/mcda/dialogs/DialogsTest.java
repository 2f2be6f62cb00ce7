package edu.kit.mcda.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.functions.NormalFunction;

/**
 * The value distribution dialog and the dialog adding an alternative.
 */
class DialogsTest {

	private static MCDA_GUI gui;

	@BeforeAll
	static void startProgram() throws Exception {
		// This class keeps its own copy of the example; the alternatives added here do not reach
		// the other classes.
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	/**
	 * Saving the normal distribution card sets that function on the criterion's value.
	 */
	@Test
	void distributionDialogSavesNormalFunction() throws Exception {
		Criterion quality = gui.getGoal().getCriterion("c-quality");
		SwingUtilities.invokeAndWait(() -> {
			DistributionValuesDialog dialog = new DistributionValuesDialog(gui, quality, gui.getGoal().getAlternative("a-gamma"));
			// Index 2 has to be the normal distribution card, matching text fields 3 and 4 below.
			find(dialog, JComboBox.class).get(0).setSelectedIndex(2);
			// text fields in card order: value, gamma shape and scale, normal mean and deviation
			find(dialog, JTextField.class).get(3).setText("6");
			find(dialog, JTextField.class).get(4).setText("0.5");
			// The button is found by its translated text, so renaming the key breaks the lookup.
			button(dialog, gui.getTranslator().getTranslation("prob_button_save")).doClick();
		});
		// the save button hands its work to another thread, which passes it back to the event queue
		for (int i = 0; i < 100 && !(quality.getValueFunction("a-gamma") instanceof NormalFunction); i++)
			Thread.sleep(50);
		// After the 5 s poll, a function that is still not normal fails here with the actual type.
		NormalFunction normal = assertInstanceOf(NormalFunction.class, quality.getValueFunction("a-gamma"));
		assertEquals(6, normal.getMean());
		assertEquals(0.5, normal.getStandardDeviation());
	}

	/**
	 * Save adds the alternative with the typed values; a value that is no number keeps the dialog
	 * open and adds nothing.
	 */
	@ParameterizedTest
	@CsvSource({ "Supplier Delta, 8, true", "Supplier Epsilon, x, false" })
	void addAlternativeAddsTypedValues(String _label, String _quality, boolean _saved) throws Exception {
		AddAlternative[] dialog = new AddAlternative[1];
		// Both rows share the goal, so the count is taken anew per row; the second row counts
		// Delta already added.
		int count = gui.getGoal().getAlternatives().size();
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new AddAlternative(gui, false);
			// name, information, then one field per criterion: cost, quality, delivery time
			List<JTextField> fields = find(dialog[0], JTextField.class);
			fields.get(0).setText(_label);
			// Cost and delivery time stay empty, yet the first row expects saving to succeed.
			fields.get(3).setText(_quality);
			// help, cancel, save
			List<AbstractButton> buttons = find(dialog[0], AbstractButton.class);
			// The click runs inside invokeAndWait, so isSave is read after the save has finished.
			buttons.get(2).doClick();
		});
		assertEquals(_saved, dialog[0].isSave());
		assertEquals(count + (_saved ? 1 : 0), gui.getGoal().getAlternatives().size());
		if (_saved) {
			assertEquals(_label, gui.getGoal().getAlternative(dialog[0].getAlternativeAdded()).getLabel());
			assertEquals(8, gui.getGoal().getCriterion("c-quality").getValue(dialog[0].getAlternativeAdded()));
		} else
			assertNull(dialog[0].getAlternativeAdded());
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
		for (Component child : _parent.getComponents()) {
			if (_type.isInstance(child))
				found.add((T) child);
			// Unlike the search in AggregationJobsTest, this one does not descend into menu
			// popups.
			if (child instanceof Container)
				found.addAll(find((Container) child, _type));
		}
		return found;
	}
}
