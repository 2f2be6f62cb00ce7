package edu.kit.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.pelbevel.tools.BuildInformation;

import edu.kit.mcda.core.Goal;

/**
 * The resources the program needs to start and run its jobs: the label bundles and the
 * core's build information.
 */
class ResourcesTest {

	/**
	 * The main window starts, and every label and tool tip of its menus comes from the bundles
	 * (a missing key shows "### Resource missing: key ###").
	 */
	@Test
	void mainWindowMenusAreTranslated() throws Exception {
		MCDA_GUI gui = new MCDA_KIT().getUI();
		List<String> texts = new ArrayList<>();
		// Swing components are read on the event dispatch thread, and invokeAndWait blocks until
		// the walk ends, so the list is complete before any assertion.
		SwingUtilities.invokeAndWait(() -> collect(gui.getJMenuBar(), texts));
		// Requiring more than 50 texts keeps the missing-resource check from passing on a walk
		// that found almost nothing.
		assertTrue(texts.size() > 50, "menu texts found: " + texts.size());
		assertTrue(texts.contains("File") && texts.contains("Analysis"), "top-level menus");
		for (String text : texts)
			assertFalse(text.contains("### Resource missing"), text);
	}

	private static void collect(Component _component, List<String> _texts) {
		if (_component instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) _component;
			// String.valueOf turns a null text into "null", so the list never holds null and the
			// contains calls below cannot throw.
			_texts.add(String.valueOf(item.getText()));
			if (item.getToolTipText() != null)
				_texts.add(item.getToolTipText());
		}
		// A menu's items live in its popup and come from getMenuComponents, not getComponents;
		// only menus and the bar are descended.
		Component[] children = _component instanceof JMenu ? ((JMenu) _component).getMenuComponents()
				: _component instanceof JMenuBar ? ((JMenuBar) _component).getComponents() : new Component[0];
		for (Component child : children)
			collect(child, _texts);
	}

	/**
	 * A saved analysis carries the core's build version and opens again: without a readable
	 * edu/kit/mcda/core/build.properties the version is empty and the file is rejected.
	 */
	@Test
	void savedAnalysisOpensAgain() throws Exception {
		Goal goal = new Goal();
		try (InputStream in = MCDA_KIT.class.getResourceAsStream("/examples/Supplier.mcda")) {
			assertEquals(Goal.ImportState.OK, goal.importFromXML(in));
		}
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		goal.exportToXML(saved);
		// (?s) lets .* cross line breaks; the group keeps only the version attribute of the
		// mcdaInterface element.
		String version = saved.toString("UTF-8").replaceAll("(?s).*<mcdaInterface[^>]* version=\"([^\"]*)\".*", "$1");
		// An empty or unreadable version fails here before the reopen below is tried.
		assertTrue(BuildInformation.parse(version).isHigherThan(9, 3), "saved version " + version);

		Goal reopened = new Goal();
		assertEquals(Goal.ImportState.OK, reopened.importFromXML(new ByteArrayInputStream(saved.toByteArray())));
		assertEquals(3, reopened.getAlternatives().size());
		assertEquals(3, reopened.getCriteria().size());
	}
}
