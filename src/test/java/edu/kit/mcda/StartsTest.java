/*
 * Drives the real entry point MCDA_KIT.main in the test JVM, once through the wizard and once with
 * -file, and checks the goal that MCDA_GUI ends up holding. shown waits for a window by polling
 * Frame.getFrames. get reads Wizard's private fields by reflection, and find collects nested
 * components by type, so the test can click buttons and fill fields as a user would. closeWindows
 * disposes every frame after each test, so the next test cannot pick up a window left from an
 * earlier one.
 */
package edu.kit.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The starts of {@link MCDA_KIT#main}: the wizard and <code>-file</code>.
 */
class StartsTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards; the -file test
	 * writes its input file here.
	 */
	@TempDir
	Path dir;

	@AfterEach
	void closeWindows() {
		// Frame.getFrames also lists frames still open from earlier tests, so disposing them all
		// keeps shown from returning a stale window.
		Arrays.stream(Frame.getFrames()).forEach(Frame::dispose);
	}

	/**
	 * No arguments: the wizard; what is typed into its goal, alternative, criterion and value
	 * fields, with a best value per criterion, reaches MCDA_GUI on Finish.
	 */
	@Test
	void wizardFinishOpensMainWithTheEnteredGoal() throws Exception {
		// Removes any backup left by an earlier run, so the final check that the backup is gone
		// reflects this run only.
		edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP.delete();
		MCDA_KIT.main(new String[0]);
		Wizard wizard = (Wizard) shown(Wizard.class);
		// All clicks and text changes run on the event dispatch thread, as Swing requires, and
		// invokeAndWait blocks until the whole walk through the wizard is done.
		EventQueue.invokeAndWait(() -> {
			this.<JButton>get(wizard, "bWizard").doClick();
			enter(find(get(wizard, "pGoalInput"), JTextField.class).get(0), "Pick a car");
			this.<JButton>get(wizard, "bGoalNext").doClick();
			enter(this.<Map<String, JTextField>>get(wizard, "tfAlternativeInputMap").values().iterator().next(), "Car A");
			this.<JButton>get(wizard, "bAlternativesNext").doClick();
			enter(this.<Map<String, JTextField>>get(wizard, "tfCriterionInputMap").values().iterator().next(), "Price");
			this.<JButton>get(wizard, "bCriteriaNext").doClick();
			// per criterion card: values 20, 10; the lower one is best
			List<JPanel> cards = get(wizard, "cardPanelVector");
			// The next buttons are copied in the map's iteration order and paired by index with
			// the cards, so both must follow the same order.
			List<JButton> nexts = new ArrayList<>(this.<Map<String, JButton>>get(wizard, "bNextMap").values());
			for (int i = 0; i < cards.size(); i++) {
				List<JTextField> values = find(cards.get(i), JTextField.class);
				enter(values.get(0), "20");
				enter(values.get(1), "10");
				// Index 1 selects the card's second radio button, which the final assertion
				// expects to make Price inverse.
				find(cards.get(i), JRadioButton.class).get(1).doClick();
				nexts.get(i).doClick();
			}
			this.<JButton>get(wizard, "bSummaryNext").doClick();
		});
		MCDA_GUI ui = (MCDA_GUI) shown(MCDA_GUI.class);
		assertFalse(wizard.isDisplayable());
		Goal goal = ui.getGoal();
		assertEquals("Pick a car", goal.getLabel());
		assertEquals("Car A", goal.getAlternatives().get(0).getLabel());
		Criterion price = goal.getCriteria().get(0);
		assertEquals("Price", price.getLabel());
		// 20.0 is the first value typed on the card, and it belongs to the only alternative, Car
		// A.
		assertEquals(20.0, price.getValue(goal.getAlternatives().get(0).getIdentifier()));
		assertTrue(price.isInverse(), "best value at the minimum makes the criterion inverse");
		assertFalse(edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP.exists(), "backup cleared");
	}

	/**
	 * <code>-file F</code>: MCDA_GUI with F loaded; a file that is no analysis leaves the empty goal.
	 */
	@ParameterizedTest
	@CsvSource({ "Supplier.mcda, Choose a supplier, 3", "notes.txt, undefined, 0" })
	void fileStartLoadsTheFile(String _name, String _label, int _alternatives) throws Exception {
		File file = dir.resolve(_name).toFile();
		// An expected count of 0 marks the non-analysis row, so that file is written as plain text
		// instead of copied from the examples.
		if (_alternatives > 0)
			Files.copy(MCDA_KIT.class.getResourceAsStream("/examples/" + _name), file.toPath());
		else
			Files.writeString(file.toPath(), "not an analysis");
		MCDA_KIT.main(new String[] { "-file", file.getPath() });
		Goal goal = ((MCDA_GUI) shown(MCDA_GUI.class)).getGoal();
		assertEquals(_alternatives, goal.getAlternatives().size());
		assertEquals(_label, goal.getLabel());
	}

	/**
	 * Tries 100 times, 100 ms apart (about 10 seconds), so a window that appears after main
	 * returns is still found; disposed frames are not showing and are skipped.
	 */
	private static Frame shown(Class<?> _type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Frame frame : Frame.getFrames())
				if (_type.isInstance(frame) && frame.isShowing())
					return frame;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + _type.getSimpleName() + " shown");
	}

	/** Types into a field and leaves it, as the user does. */
	private static void enter(JTextField _field, String _text) {
		_field.setText(_text);
		// setText alone does not notify focus listeners, so focusLost is sent to each one
		// directly; focus itself never moves.
		for (FocusListener listener : _field.getFocusListeners())
			listener.focusLost(new FocusEvent(_field, FocusEvent.FOCUS_LOST));
	}

	/**
	 * Searches depth first and adds a matching container before its own matches, so the indexes
	 * follow the on-screen component order.
	 */
	private static <T> List<T> find(Container _container, Class<T> _type) {
		List<T> found = new ArrayList<>();
		for (Component component : _container.getComponents()) {
			if (_type.isInstance(component))
				found.add(_type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, _type));
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private <T> T get(Object _object, String _name) {
		try {
			// The field is always looked up on Wizard, whatever the object's class, and a missing
			// name becomes an IllegalStateException; the unchecked cast only fails where the
			// caller uses the value.
			Field field = Wizard.class.getDeclaredField(_name);
			field.setAccessible(true);
			return (T) field.get(_object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
