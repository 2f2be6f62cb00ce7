package edu.kit.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.drjekyll.fontchooser.FontDialog;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import edu.kit.ites.uuif.View;
import edu.kit.ites.uuif.frames.Template;
import edu.kit.ites.uuif.helper.HelpPanel;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.mcda.frames.Values;

/**
 * The Options, Windows and Help menus of the main window on the example
 * Supplier.mcda. Modal dialogs are opened by a later click on the event thread and closed by the
 * test.
 */
class OptionsHelpTest {

	/**
	 * One program is shared; tests that change a setting set it back for the ones that follow.
	 */
	private static MCDA_GUI gui;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	@AfterAll
	static void closeProgram() throws Exception {
		SwingUtilities.invokeAndWait(gui::dispose);
	}

	private static String text(String _key) {
		// Keys contain an underscore; plain texts such as "WARN" or "Sprache" are used as they
		// are.
		return _key.contains("_") ? gui.getTranslator().getTranslation(_key) : _key;
	}

	/** The menu item labelled (or whose action is named) with the translation of the key or the text itself. */
	private static JMenuItem item(String _key) {
		// Breadth-first over the whole menu tree. An item matches by its text or by its action's
		// name.
		Deque<Component> queue = new ArrayDeque<>(List.of(gui.getJMenuBar().getComponents()));
		while (!queue.isEmpty()) {
			Component component = queue.pop();
			if (component instanceof JMenuItem && (text(_key).equals(((JMenuItem) component).getText())
					|| ((JMenuItem) component).getAction() != null && text(_key).equals(((JMenuItem) component).getAction().getValue(Action.NAME))))
				return (JMenuItem) component;
			if (component instanceof JMenu)
				queue.addAll(List.of(((JMenu) component).getMenuComponents()));
		}
		throw new AssertionError("no menu item " + text(_key));
	}

	private static void click(String _key) throws Exception {
		SwingUtilities.invokeAndWait(() -> item(_key).doClick());
		// Runs the events the click queued before the caller checks anything.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Clicks the item later on the event thread and returns the modal dialog it opens. */
	private static JDialog clickForDialog(String _key) throws Exception {
		JMenuItem item = item(_key);
		// Dialogs already showing are excluded so that an earlier one is not returned.
		Set<Window> before = Stream.of(Window.getWindows()).filter(Window::isShowing).collect(Collectors.toSet());
		// invokeLater because a modal dialog would block invokeAndWait until it was closed.
		SwingUtilities.invokeLater(item::doClick);
		// Up to 100 tries 100 ms apart; the sleep is in the update clause, so the first check is
		// immediate.
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing() && !before.contains(window))
					return (JDialog) window;
		throw new AssertionError("no dialog from " + text(_key));
	}

	/**
	 * Collects every component of the class at any depth, not only direct children.
	 */
	private static <T extends Component> List<T> find(Container _container, Class<T> _clazz) {
		List<T> found = new ArrayList<>();
		for (Component component : _container.getComponents()) {
			if (_clazz.isInstance(component))
				found.add(_clazz.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, _clazz));
		}
		return found;
	}

	/**
	 * Options &gt; Language: choosing a language (changeLocale, as its menu item does) relabels the
	 * menus from that language's bundle and stores the locale; switching back restores them.
	 */
	@Test
	void languageSwitchRelabelsMenus() throws Exception {
		// Restored in finally; the check after the block expects the English "File" again.
		Locale locale = gui.getTranslator().getLocale();
		try {
			SwingUtilities.invokeAndWait(() -> gui.changeLocale(Locale.GERMAN));
			assertEquals("Datei", gui.getJMenuBar().getMenu(0).getText());
			// item fails unless a menu item carries the label
			item("Sprache");
			item("Farben");
			assertEquals(Locale.GERMAN, gui.getLocaleProperty());
		} finally {
			SwingUtilities.invokeAndWait(() -> gui.changeLocale(locale));
		}
		assertEquals("File", gui.getJMenuBar().getMenu(0).getText());
	}

	/**
	 * Options &gt; Font: the font chosen in the font dialog becomes the font preference and the
	 * default font of the look and feel.
	 */
	@Test
	void fontDialogSetsFont() throws Exception {
		// Bold sans serif three points larger than the current font, so the first pass really
		// changes it; the second pass restores the old one.
		Font old = UIManager.getFont("defaultFont"), font = new Font(Font.SANS_SERIF, Font.BOLD, old.getSize() + 3);
		for (Font chosen : new Font[] { font, old }) {
			FontDialog dialog = (FontDialog) clickForDialog("menu_options_font");
			SwingUtilities.invokeAndWait(() -> {
				dialog.setSelectedFont(chosen);
				// The default button confirms the choice.
				dialog.getRootPane().getDefaultButton().doClick();
			});
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(chosen, gui.getFontProperty());
			assertEquals(chosen.getSize(), UIManager.getFont("defaultFont").getSize());
		}
	}

	/**
	 * Each second row sets back what the first one set: INFO last, help toggled twice, DEFAULT
	 * color last.
	 */
	static Stream<Arguments> options() {
		Supplier<Object> logLevel = () -> LogManager.getLogger("edu.kit.mcda").getLevel();
		// The preference and whether a split pane, that is the help panel, is shown.
		Supplier<Object> helpPanel = () -> gui.getPreference("showHelpPanel", false) + " " + !find(gui.getContentPane(), JSplitPane.class).isEmpty();
		Supplier<Object> colorMode = () -> gui.getColorMode() + " " + gui.getPreference("MCDA_Application", "colorMode", "");
		return Stream.of(
				Arguments.of("WARN", logLevel, Level.WARN),
				Arguments.of("INFO", logLevel, Level.INFO),
				Arguments.of("menu_options_toggleHelp", helpPanel, "true true"),
				Arguments.of("menu_options_toggleHelp", helpPanel, "false false"),
				Arguments.of("menu_options_custom", colorMode, "CUSTOM CUSTOM"),
				Arguments.of("menu_options_colorBlind", colorMode, "COLOR_BLIND COLOR_BLIND"),
				Arguments.of("menu_options_blackWhite", colorMode, "BLACK_WHITE BLACK_WHITE"),
				Arguments.of("menu_options_colorNormal", colorMode, "DEFAULT DEFAULT"));
	}

	/**
	 * Options &gt; Log level, Toggle help and Color mode: each item sets what it names (the log
	 * level of edu.kit; the help panel beside the workspace and its preference; the color mode of
	 * the color manager and its preference).
	 */
	@ParameterizedTest(name = "{0} -> {2}")
	@MethodSource("options")
	void optionItemSetsOption(String _item, Supplier<Object> _read, Object _expected) throws Exception {
		click(_item);
		assertEquals(_expected, _read.get());
	}

	/**
	 * Options &gt; Align to grid: while on, a moved frame snaps to the 50 px grid once the move has
	 * settled; off, it stays where it was put.
	 */
	@Test
	void alignToGridSnapsFrames() throws Exception {
		Template[] frames = new Template[1];
		SwingUtilities.invokeAndWait(() -> frames[0] = gui.showFrame(Values.class));
		Template frame = frames[0];
		JMenuItem align = item("menu_options_alignToGrid");
		// First toggles to the opposite of the current state, then back.
		for (boolean on : new boolean[] { !align.isSelected(), align.isSelected() }) {
			click("menu_options_alignToGrid");
			// The default !on makes a missing preference fail.
			assertEquals(on, gui.getPreference("alignToGrid", !on));
			// a snap still pending from earlier moves is done first
			Thread.sleep(500);
			// 74 rounds to 50 but 76 would round to 100. Rounding every value to the nearest 50
			// gives (74, 33, 230, 180) -> (50, 50, 250, 200); with the grid off, 76 stays.
			Rectangle moved = new Rectangle(on ? 74 : 76, 33, 230, 180);
			SwingUtilities.invokeAndWait(() -> frame.setBounds(moved));
			Thread.sleep(800);
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(on ? new Rectangle(50, 50, 250, 200) : moved, frame.getBounds());
		}
	}

	/**
	 * Windows &gt; Arrange: Stacked gives each frame 80 % of the workspace, offset diagonally; Tiles
	 * puts the four default frames in a 2 x 2 grid of quarter size.
	 */
	@Test
	void stackAndTile() throws Exception {
		// without align to grid, whose snap of a frame moved last would follow the layout
		boolean align = item("menu_options_alignToGrid").isSelected();
		if (align)
			click("menu_options_alignToGrid");
		// Lets a pending snap finish before the layout.
		Thread.sleep(500);
		// Opens the four default frames.
		SwingUtilities.invokeAndWait(() -> gui.showDefaultFrames(false));
		List<Template> frames = gui.getOpenFrames().stream().map(gui::getFrame).collect(Collectors.toList());
		Dimension desktop = frames.get(0).getDesktopPane().getSize();
		assertEquals(4, frames.size());

		click("menu_windows_arrange_stacked");
		for (Template tmpFrame : frames)
			assertEquals(new Dimension((int) (desktop.width * 0.8), (int) (desktop.height * 0.8)), tmpFrame.getSize());
		// Four distinct locations show the diagonal offset.
		assertEquals(4, frames.stream().map(Template::getLocation).distinct().count());

		click("menu_windows_arrange_tiles");
		// Integer halves, so an odd size leaves one pixel over.
		int width = desktop.width / 2, height = desktop.height / 2;
		assertEquals(Set.of(new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height)),
				frames.stream().map(Template::getLocation).collect(Collectors.toSet()));
		for (Template tmpFrame : frames)
			assertEquals(new Dimension(width, height), tmpFrame.getSize());
		// Restores align to grid if it was on.
		if (align)
			click("menu_options_alignToGrid");
	}

	/**
	 * Windows &gt; Views &gt; Add keeps the open frames and their bounds under a name; the custom
	 * views are stored in custom.views.xml (on exit) and read at the next start, and showing the
	 * view reopens the frames where they were.
	 */
	@Test
	void viewStoredAndRestored() throws Exception {
		File file = ResourceManager.CUSTOM_VIEWS;
		// The views file lives outside the test, so it is saved here and restored or deleted in
		// finally.
		byte[] previous = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			SwingUtilities.invokeAndWait(() -> {
				gui.closeAll();
				gui.showFrame(Values.class).setBounds(10, 20, 300, 200);
			});
			SwingUtilities.invokeAndWait(() -> { });
			Rectangle bounds = gui.getFrame(Values.class.getName()).getBounds();
			// Add asks for the name in a JOptionPane; setting the value closes the dialog.
			JOptionPane pane = find((Container) clickForDialog("menu_windows_views_add"), JOptionPane.class).get(0);
			SwingUtilities.invokeAndWait(() -> {
				pane.setInputValue("Mine");
				pane.setValue(JOptionPane.OK_OPTION);
			});
			SwingUtilities.invokeAndWait(() -> { });
			// Stores the views as exit would; getCustomViews then reads them back from the file.
			gui.storeCustomViews(new ArrayList<>(List.of(gui.getView("Mine"))));

			View restored = gui.getCustomViews().get(0);
			assertEquals("Mine", restored.getLabel());
			SwingUtilities.invokeAndWait(() -> {
				gui.closeAll();
				gui.showView(restored);
			});
			assertEquals(List.of(Values.class.getName()), gui.getOpenFrames());
			assertEquals(bounds, gui.getFrame(Values.class.getName()).getBounds());
		} finally {
			if (previous == null)
				file.delete();
			else
				Files.write(file.toPath(), previous);
		}
	}

	/**
	 * Help &gt; Context help shows the help of the selected frame in the help panel, here the
	 * fallback "no help" as no help page exists; with no frame selected, the panel says so.
	 */
	@Test
	void contextHelp() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.showFrame(Values.class));
		click("menu_help_contextHelp");
		HelpPanel panel = find(gui.getContentPane(), HelpPanel.class).get(0);
		assertTrue(panel.getText().contains("No help available in this language."), panel.getText());
		SwingUtilities.invokeAndWait(() -> gui.closeAll());
		click("menu_help_contextHelp");
		assertTrue(panel.getText().contains(text("warning_noFrameSelected")), panel.getText());
		// Toggles the help panel shown by context help.
		click("menu_options_toggleHelp");
	}

	/**
	 * Help &gt; About shows the build's version; Help &gt; Third party shows the page on the
	 * libraries used.
	 */
	@Test
	void aboutAndThirdParty() throws Exception {
		JDialog about = clickForDialog("menu_help_about");
		List<String> labels = find(about.getContentPane(), JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList());
		// Disposed before the checks, so a failing assertion does not leave the modal dialog open.
		SwingUtilities.invokeAndWait(about::dispose);
		assertFalse(gui.getBuildInformation().getVersion().isBlank());
		assertTrue(labels.contains(text("label_version") + " " + gui.getBuildInformation().getVersion()), labels.toString());

		// ResourceManager finds the page through the system class loader only
		assumeTrue(ClassLoader.getSystemResource("ThirdParty.html") != null, "classes not on the system class path");
		assertTrue(item("menu_help_thirdParty").isEnabled(), "third party page found");
		JDialog thirdParty = clickForDialog("menu_help_thirdParty");
		JEditorPane pane = find(thirdParty.getContentPane(), JEditorPane.class).get(0);
		// The page loads asynchronously; this waits up to 5 s for its text.
		for (int i = 0; i < 50 && !pane.getText().contains("Apache POI"); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(thirdParty::dispose);
		assertTrue(pane.getText().contains("Apache POI"), pane.getText());
	}

	/**
	 * Help &gt; Check for updates cannot reach the download page (no such host) and says that the
	 * check failed.
	 */
	@Test
	void updateCheckFails() throws Exception {
		JDialog dialog = clickForDialog("menu_help_checkUpdate");
		Object message = find(dialog.getContentPane(), JOptionPane.class).get(0).getMessage();
		SwingUtilities.invokeAndWait(dialog::dispose);
		assertEquals(text("dialog_update_failed"), message);
	}

	/**
	 * Help &gt; Show log opens ./edu.kit.mcda.log.html, which the HTML appender of log4j.xml writes.
	 */
	@Test
	void showLogFileHoldsTheLog() throws Exception {
		// log4j.xml is found through the system class loader only
		assumeTrue(ClassLoader.getSystemResource("log4j.xml") != null, "classes not on the system class path");
		// nanoTime keeps the marker unique, since the log file persists between runs.
		String marker = "log marker " + System.nanoTime();
		LogManager.getLogger(MCDA_GUI.class).error(marker);
		// The path is relative to the working directory.
		assertTrue(Files.readString(Path.of("edu.kit.mcda.log.html")).contains(marker));
	}
}
