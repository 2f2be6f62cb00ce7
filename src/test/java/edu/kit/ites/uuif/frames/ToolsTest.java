/*
 * Checks the Tools frame on a main window loaded from the bundled Supplier example: a menu click
 * opens Tools, which the test fetches from the GUI by class name, takes two screenshots into a
 * temporary folder, then presses Equalize and reads the goal's weights. Every widget is reached
 * through find, a depth-first search of the component tree.
 */
package edu.kit.ites.uuif.frames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Goal;

/**
 * The Tools frame that Windows &gt; Screenshots opens.
 */
class ToolsTest {

	/**
	 * JUnit gives each test run a fresh, empty folder, so the expected file names are not taken
	 * already.
	 */
	@TempDir
	Path dir;

	/**
	 * Windows &gt; Screenshots opens Tools on its Capture tab; a frame's screenshot goes into the
	 * chosen folder as &lt;title&gt;.png without overwriting an earlier one; Equalize gives every
	 * criterion the same weight.
	 */
	@Test
	void screenshotsAndEqualize() throws Exception {
		MCDA_GUI gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
		String screenshots = gui.getTranslator().getTranslation("menu_windows_screenshots");
		// Matching the translated label keeps the lookup independent of the current language.
		AbstractButton item = find(gui.getJMenuBar(), AbstractButton.class, b -> screenshots.equals(b.getText()));
		SwingUtilities.invokeAndWait(() -> item.doClick());
		Tools tools = (Tools) gui.getFrame(Tools.class.getName());
		// The first tabbed pane in Tools must have index 1 selected.
		assertEquals(1, find(tools, JTabbedPane.class, t -> true).getSelectedIndex());

		SwingUtilities.invokeAndWait(() -> {
			// Both calls run in one event-thread task, so the second starts only after the first
			// has returned.
			gui.doScreenShot(Tools.class.getName(), dir.toFile(), false, false, null);
			gui.doScreenShot(Tools.class.getName(), dir.toFile(), false, false, null);
		});
		assertTrue(new File(dir.toFile(), tools.getTemplateTitle() + ".png").isFile());
		assertTrue(new File(dir.toFile(), tools.getTemplateTitle() + " (1).png").isFile());

		String equalize = tools.getTranslation("general_equalize");
		JButton button = find(tools, JButton.class, b -> equalize.equals(b.getText()));
		SwingUtilities.invokeAndWait(() -> button.doClick());
		// the button defers the change to the event queue
		SwingUtilities.invokeAndWait(() -> { });
		Goal goal = gui.getGoal();
		// Relative weights are compared exactly by distinct, so one distinct value means every
		// criterion has the same weight.
		assertEquals(1, goal.getCriteria().stream().mapToDouble(goal::getRelativeWeight).distinct().count());
	}

	private static <T> T find(Component _root, Class<T> _type, Predicate<T> _test) {
		// The root is tested before its children, so the first match in pre-order wins.
		if (_type.isInstance(_root) && _test.test(_type.cast(_root)))
			return _type.cast(_root);
		// A JMenu holds its items in its popup menu, not as children, so getMenuComponents is
		// needed to search into menus.
		Component[] children = _root instanceof JMenu ? ((JMenu) _root).getMenuComponents()
				: _root instanceof Container ? ((Container) _root).getComponents() : new Component[0];
		for (Component child : children) {
			T found = find(child, _type, _test);
			if (found != null)
				return found;
		}
		// Null when nothing in this subtree matches.
		return null;
	}
}
