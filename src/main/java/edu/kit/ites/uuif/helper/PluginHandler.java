/*
 * Loads one plugin from its home directory. It reads config/plugin.properties, and
 * config/preferences.properties when that file exists, then builds a DynamicClassLoader over the
 * plugin's jar or classes directory, its config and resources directories and any manifest
 * Class-Path entries, and loads the plugin's Template class through it. The menu name, path,
 * tooltip and icon methods combine the config with the loaded class. If loading fails, pluginClazz
 * stays null.
 */
package edu.kit.ites.uuif.helper;

import edu.kit.ites.uuif.constants.Customization;
import edu.kit.ites.uuif.frames.Template;

import java.awt.Image;
import java.io.File;
import java.util.Arrays;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.DynamicClassLoader;
import org.pelbevel.tools.PropertiesExtended;

public class PluginHandler {

	private static final Logger LOG = LogManager.getLogger();

	private static final String DIR_CLASSES = "classes";

	private static final String KEY_MENU_PATH = "menuPath";
	private static final String KEY_MENU_TOOLTIP = "menuTooltip";
	private static final String KEY_JAR = "jar";
	private static final String KEY_CLASS = "class";

	private File pluginHome;

	private Class<? extends Template> pluginClazz;

	private PropertiesExtended pluginConfig;

	private PropertiesExtended pluginPreferences;

	private DynamicClassLoader dynamicClassLoader;

	public PluginHandler(File _pluginHome) throws Exception {
		this.pluginHome = _pluginHome;
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}

	private void initDefaults() {

		this.pluginConfig = new PropertiesExtended();
		try {
			// A missing or unreadable plugin.properties is only logged, so pluginConfig stays
			// empty and every default below applies.
			File file = new File(new File(this.pluginHome, "config"), "plugin.properties");
			this.pluginConfig.loadProperties(file);
		} catch (Exception e) {
			LOG.info("No config for plugin: " + this.pluginHome, e);
		}

		this.pluginPreferences = new PropertiesExtended();
		File file = new File(new File(this.pluginHome, "config"), "preferences.properties");
		if (file.exists()) {
			this.pluginPreferences.loadProperties(file);
		}

		// The default class name comes from the home directory name: a home named "foo" gives
		// "edu.kit.mcda.plugins.foo". The code location defaults to the "classes" subdirectory.
		String defaultClazzName = "edu.kit.mcda.plugins." + this.pluginHome.getName();
		String clazzName = this.pluginConfig.getStringProperty(KEY_CLASS, defaultClazzName);
		File jar = new File(this.pluginHome, this.pluginConfig.getStringProperty(KEY_JAR, DIR_CLASSES));

		this.dynamicClassLoader = new DynamicClassLoader();
		this.dynamicClassLoader.addLocation(jar);

		this.dynamicClassLoader.addLocation(new File(this.pluginHome, "config"));
		this.dynamicClassLoader.addLocation(new File(this.pluginHome, "resources"));

		try {

			// Only a regular file is opened as a jar, so a classes directory skips the manifest
			// step. Class-Path entries are split on spaces and resolved against the plugin home:
			// "lib/a.jar lib/b.jar" adds two locations.
			if (jar.isFile()) {
				try (JarFile jarFile = new JarFile(jar)) {
					Manifest manifest = jarFile.getManifest();
					if (manifest != null) {
						Attributes attributes = manifest.getMainAttributes();
						String classPath = attributes.getValue(Attributes.Name.CLASS_PATH);
						if (classPath != null) {
							String[] paths = classPath.replace("\n", "").split(" ");
							for (String path : paths) {
								this.dynamicClassLoader.addLocation(new File(this.pluginHome, path));
							}
						}
					}
				}
			}
			// The cast is unchecked, so nothing here confirms that the class extends Template.
			this.pluginClazz = (Class<? extends Template>) this.dynamicClassLoader.loadClass(clazzName);
		} catch (Exception e) {
			LOG.error("Failed to load plug in: " + clazzName, e);
		} catch (Error e) {
			LOG.error("Failed to load plug in: " + clazzName, e);
		}
	}

	public Class<? extends Template> getPluginClazz() {
		return this.pluginClazz;
	}

	public String getMenuName() {
		return getMenuName("default");
	}

	/**
	 * The name is the last segment of the menu entry: "Tools|Analysis|Run" gives "Run".
	 */
	public String getMenuName(String _language) {

		String[] __splitMenuEntry = getMenuFullName(_language);
		return __splitMenuEntry[__splitMenuEntry.length - 1];
	}

	public String[] getMenuPath() {
		return getMenuPath("default");
	}

	public String[] getMenuPath(String _language) {

		String[] __splitMenuEntry = getMenuFullName(_language);
		// The path is every segment except the last, so "Tools|Analysis|Run" gives ["Tools",
		// "Analysis"], and a one-segment entry gives an empty array.
		return Arrays.copyOf(__splitMenuEntry, __splitMenuEntry.length - 1);
	}

	public String[] getMenuFullName() {
		return getMenuFullName("default");
	}

	public String[] getMenuFullName(String _language) {

		// A key such as menuPath_de overrides the default entry for that language. If neither key
		// is set, the class's simple name is used as a single segment.
		String encodedMenuEntry = this.pluginConfig.getStringProperty(KEY_MENU_PATH, pluginClazz.getSimpleName());
		if (!"default".equals(_language)) {
			encodedMenuEntry = this.pluginConfig.getStringProperty(KEY_MENU_PATH + "_" + _language, encodedMenuEntry);
		}
		String[] __splitMenuEntry = encodedMenuEntry.split("\\|");
		return __splitMenuEntry;
	}

	public String getMenuTooltip() {
		return getMenuTooltip("default");
	}

	public String getMenuTooltip(String _language) {

		// The result is null when neither the language key nor the default key is set.
		String __tooltip = this.pluginConfig.getStringProperty(KEY_MENU_TOOLTIP, null);
		if (!"default".equals(_language)) {
			__tooltip = this.pluginConfig.getStringProperty(KEY_MENU_TOOLTIP + "_" + _language, __tooltip);
		}
		return __tooltip;
	}

	public PropertiesExtended getConfig() {
		return this.pluginConfig;
	}

	public PropertiesExtended getPreferences() {
		return this.pluginPreferences;
	}

	public ImageIcon getIcon() {

		String resourcePath = getConfig().getStringProperty("icon", "icon.png");
		ImageIcon __icon;
		try {
			// The icon is resolved through the plugin class's loader under /icons/. A missing
			// resource gives a null URL, which ends in the catch block and yields the default
			// icon.
			__icon = new ImageIcon(this.pluginClazz.getResource("/icons/" + resourcePath));
			// menu icons are limited to 16x16 pixels
			if (__icon.getIconHeight() > 16 || __icon.getIconWidth() > 16) {
				// Larger icons are forced to 16x16 without keeping the aspect ratio: a 32x24 icon
				// becomes 16x16.
				__icon = new ImageIcon(__icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
			}
		} catch (Exception e) {
			LOG.warn("Failed to load resource " + "/icons/" + resourcePath, e);
			__icon = Customization.DEFAULT_ICON;
		}
		return __icon;
	}
}
