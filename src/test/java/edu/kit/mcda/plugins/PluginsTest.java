package edu.kit.mcda.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.plugins.remoteControl.IRemoteControlBridge;
import edu.kit.mcda.plugins.remoteControl.RemoteControl;

/**
 * The plug-ins as the program loads them from &lt;application home&gt;/plugins.
 */
class PluginsTest {

	private static File example;
	private static MCDA_GUI gui;
	private static int port;

	@BeforeAll
	static void startProgram() throws Exception {
		example = new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI());
		// Port 0 lets the system choose a free port. The socket is closed at once so RemoteControl
		// can bind that port later.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// the remote object is reached on the loopback interface
		System.setProperty("java.rmi.server.hostname", "localhost");
		// The hostname property is set before the program starts, so it is in place before any
		// remote object is exported.
		gui = new MCDA_KIT(example).getUI();
		// The port is set before the RemoteControl frame opens, so its registry uses this port.
		gui.setPreference(RemoteControl.class.getName(), "port", port);
	}

	/**
	 * Each shipped plugins/&lt;Name&gt; folder gives a PluginHandler with its class, and MCDA_GUI
	 * opens that class as a frame (showFrame returns null when the constructor is missing or
	 * throws).
	 */
	@ParameterizedTest
	@ValueSource(strings = { "Debug", "ExportImport", "RadioProtection", "ShowAlternatives", "ShowAsText",
			"ShowAsXML", "ShowLog", "TrippleButtomLineWizard", "remoteControl.RemoteControl" })
	void pluginOpensFromItsFolder(String _name) throws Exception {
		// Plug-ins are keyed by fully qualified class name; RemoteControl lives in a subpackage.
		String clazzName = "edu.kit.mcda.plugins." + _name;
		assertTrue(gui.getPlugins().containsKey(clazzName), "no plug-in folder for " + clazzName);
		Class<? extends Template> clazz = gui.getPlugins().get(clazzName).getPluginClazz();
		assertEquals(clazzName, clazz.getName());
		assertNotNull(open(clazz), "frame not created: " + clazzName);
	}

	/**
	 * ExportImport's Import button reads the pasted XML into the program's goal; an open Show
	 * Alternatives lists the imported labels.
	 */
	@Test
	void exportImportImportsPastedXml() throws Exception {
		// Only the label changes; the id a-alpha stays, so the import relabels the existing
		// alternative.
		String xml = Files.readString(example.toPath()).replace("Supplier Alpha", "Supplier Omega");
		// Show Alternatives is opened before the import so the test sees it follow the goal
		// change.
		Template alternatives = open(ShowAlternatives.class);
		Template frame = open(ExportImport.class);
		SwingUtilities.invokeAndWait(() -> {
			find(frame, JTextPane.class, p -> true).setText(xml);
			find(frame, JButton.class, b -> "Import".equals(b.getText())).doClick();
		});
		assertEquals("Supplier Omega", gui.getGoal().getAlternative("a-alpha").getLabel());
		// An empty task waits until the updates the import queued on the event thread have run,
		// and only then is the list read.
		SwingUtilities.invokeAndWait(() -> { });
		String listed = find(alternatives, JTextPane.class, p -> true).getText();
		assertTrue(listed.contains("Supplier Omega"), listed);
	}

	/**
	 * Enabling RemoteControl binds MCDA-RemoteControl in a registry on the port preference; a client's
	 * setValue and setValues change the program's goal, value functions included, as a save writes them.
	 */
	@Test
	void remoteControlSetsValueOverRmi() throws Exception {
		Template frame = open(RemoteControl.class);
		SwingUtilities.invokeAndWait(() -> find(frame, JToggleButton.class, b -> true).doClick());

		// The lookup goes through the registry on the same port the preference set.
		IRemoteControlBridge bridge = (IRemoteControlBridge) LocateRegistry.getRegistry("localhost", port)
				.lookup(IRemoteControlBridge.RESOURCE_NAME);
		bridge.ping();
		bridge.setValue("c-quality", "a-beta", 4.5);
		assertEquals(4.5, gui.getGoal().getCriterion("c-quality").getValue("a-beta"));
		// The map runs from criterion id to alternative id to value.
		bridge.setValues(new HashMap<>(Map.of("c-cost", new HashMap<>(Map.of("a-beta", 150.0)))));
		// The value set by setValue earlier is still there after setValues, as the default value
		// of the function.
		assertEquals(4.5, gui.getGoal().getCriterion("c-quality").getValueFunction("a-beta").getDefaultValue());
		assertEquals(150.0, gui.getGoal().getCriterion("c-cost").getValueFunction("a-beta").getDefaultValue());
	}

	/**
	 * Returns the frame, or null when showFrame could not create it.
	 */
	private static Template open(Class<? extends Template> _clazz) throws Exception {
		AtomicReference<Template> frame = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> frame.set(gui.showFrame(_clazz)));
		return frame.get();
	}

	/**
	 * Depth-first search that returns the first component of the type passing the test, or null.
	 */
	private static <T extends Component> T find(Container _parent, Class<T> _type, Predicate<T> _test) {
		for (Component child : _parent.getComponents()) {
			if (_type.isInstance(child) && _test.test(_type.cast(child)))
				return _type.cast(child);
			if (child instanceof Container) {
				T __found = find((Container) child, _type, _test);
				if (__found != null)
					return __found;
			}
		}
		return null;
	}
}
