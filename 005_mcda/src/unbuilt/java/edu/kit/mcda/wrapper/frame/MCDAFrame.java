/*
 * Hosts the decision-analysis tool as a standalone Swing application and also runs it as a
 * headless batch report generator. main picks a start mode from the command-line flags, and every
 * mode builds an MCDAFrame whose constructor runs preInit, init and postInit in that order. The
 * instance owns the preferences store, the translator, the view and plugin maps and the
 * recent-analyses list, and the GUI windows call back into it through the MCDAWrapper methods to
 * load, save, back up and read settings. Preferences are loaded once with auto-save off, so a
 * change reaches disk only when storePreferences runs. Batch mode reads its report settings from
 * the input XML and writes charts plus an HTML report below results/ without opening a window.
 */
package edu.kit.mcda.wrapper.frame;

import edu.kit.mcda.JInputWizard;
import edu.kit.mcda.Main;
import edu.kit.mcda.constants.IResourceDefinitions;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.PluginHandler;
import edu.kit.mcda.helper.PrintBarChart;
import edu.kit.mcda.helper.PrintPieChart;
import edu.kit.mcda.helper.PrintStabilityChart;
import edu.kit.mcda.helper.ReportGenerator;
import edu.kit.mcda.helper.ReportGenerator.Section;
import edu.kit.mcda.helper.View;
import edu.kit.mcda.wrapper.MCDAWrapper;
import edu.kit.mcda.wrapper.RecentAnalysisSummary;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.status.StatusLogger;
import org.pelbevel.tools.Build;
import org.pelbevel.tools.DynamicClassLoader;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.SwingUtilities;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * This class provides the expected context and a runnable example of MCDATool's
 * frame wrapper.<br/>
 * <br/>
 * Furthermore this class acts as main entry point to MCDATool for standalone
 * application boot.
 * 
 * @see MCDAWrapper
 */

public class MCDAFrame implements MCDAWrapper, IResourceDefinitions {
	/**
	 * Component's logger instance.
	 */
	private final static transient Logger LOG;

	/**
	 * Section of the sectioned properties store under which every general preference key below is
	 * stored.
	 */
	private static final String PREFERENCES_SECTION = "General";
	private static final transient String PREFERENCES_KEY_LOCALE = "locale";
	private static final transient String PREFERENCES_KEY_FONT = "font";
	private static final transient String PREFERENCES_KEY_EQUALIZATION = "equalize";
	private static final transient String PREFERENCES_KEY_RECENT_PATH = "recentPath";
	private static final transient String PREFERENCES_KEY_LOCATION = "lastLocation";

	/**
	 * Flags are matched as exact strings; -file takes its path from the argument that follows it.
	 */
	private static final transient String ARG_NO_WIZARD = "-noWizard";
	private static final transient String ARG_FILE = "-file";
	private static final transient String ARG_BATCH = "-batch";

	/**
	 * Relative to the working directory; batch report folders must lie below it, and the two arrow
	 * images are copied from it.
	 */
	private static final String RESULT_DIR = "results/";

	static {
		// The log4j status logger is switched off before the class logger is obtained, so log4j's
		// internal status messages are suppressed from the start.
		StatusLogger.getLogger().setLevel(Level.OFF);
		LOG = LogManager.getLogger();
	}

	/**
	 * Created in initDefaults from the loaded preferences, so it is null until the constructor has
	 * reached init.
	 */
	private RecentAnalysesWrapper recentAnalysesWrapper;

	/**
	 * Because auto-save is disabled in initPreferences, setters on this store change memory only
	 * until storePreferences writes the file.
	 */
	private SectionedPropertiesExtended preferences;

	/**
	 * Keyed by plugin class name; stays null until initPlugins runs, which getPlugins triggers
	 * lazily.
	 */
	private LinkedHashMap<String, PluginHandler> pluginsMap;
	private LinkedHashMap<String, PropertiesExtended> preferencesMap;
	private LinkedHashMap<String, DynamicClassLoader> classLoaderMap;

	/**
	 * Custom views keyed by label; a view whose label repeats an earlier one replaces it, and
	 * storeViews writes exactly this map back.
	 */
	private LinkedHashMap<String, View> viewMap;

	private LookAndFeel laf;

	private Translator translator;

	/**
	 * Raw XML of the last file whose import and re-parse both succeeded in load; null until then.
	 */
	private Document firstGoalInput;

	private Build build;

	/**
	 * Main constructor.
	 * 
	 */
	public MCDAFrame() {
		// Order matters: preInit loads the preferences that initDefaults hands to
		// RecentAnalysesWrapper and builds the translator the GUI later uses.
		this.preInit();

		this.init();

		this.postInit();
	}

	/**
	 * Main constructor for standalone start.
	 * 
	 * @param File
	 *            _file Decision problem description.
	 * 
	 */
	public MCDAFrame(final File _file) {
		this.preInit();

		this.init();

		this.postInit();

		// The main window opens only after all three phases, because Main receives this wrapper
		// and reads its preferences and translator.
		this.startMain(_file);
	}

	/**
	 * Sequence of all methods before standards init procedure.
	 */
	private void preInit() {
		// log4j is configured first so the log calls in the later init steps already use the file
		// configuration.
		this.configureLog4j();

		this.initPreferences();

		this.initViews();

		this.translator = new Translator("edu/kit/mcda/resources/i18n/GUI");
		// Uses the stored locale, falling back to the JVM default locale when nothing is stored
		// yet.
		this.translator.setLocale(this.preferences.getLocaleProperty(MCDAFrame.PREFERENCES_SECTION,
				MCDAFrame.PREFERENCES_KEY_LOCALE, Locale.getDefault()));

		// Runs after initPreferences because the look and feel reads the stored font.
		this.initLookAndFeel();
	}

	/**
	 * Sequence of methods for standards init procedure.
	 */
	private void init() {
		// Build metadata comes from a classpath resource and is logged together with the core
		// library build and the Java version.
		this.build = Build.getBuild("edu/kit/mcda/build.properties");

		this.LOG.info("MCDA GUI version " + this.build.getVersion() + ", " + this.build.getDate());
		this.LOG.info("MCDA Core version " + edu.kit.mcda.core.Build.getBuild().getVersion() + ", "
				+ edu.kit.mcda.core.Build.getBuild().getDate());
		this.LOG.info("Java version " + System.getProperty("java.version"));

		// Must follow initPreferences, since the recent-analyses list is built from the loaded
		// preferences.
		this.initDefaults();
	}

	/**
	 * Sequence of methods after standards init procedure.
	 */
	private void postInit() {
		// no operations handles by now
	}

	/**
	 * Initialise MCDAWrapper internals.
	 */
	private void initDefaults() {
		this.recentAnalysesWrapper = new RecentAnalysesWrapper(this.preferences);

		this.preferencesMap = new LinkedHashMap<>();

		this.classLoaderMap = new LinkedHashMap<>();
	}

	/**
	 * Initialise user preferences.
	 */
	private void initPreferences() {
		this.preferences = new SectionedPropertiesExtended();

		// On first start there is no file, so empty preferences are saved to create it for the
		// next start.
		if (Resources.DEFAULT_PREFERENCES.exists()) {
			this.preferences.loadProperties(Resources.DEFAULT_PREFERENCES);
		} else {
			this.preferences.saveProperties(Resources.DEFAULT_PREFERENCES);
		}

		// From here on, only explicit storePreferences calls persist changes; most setters below
		// make that call themselves.
		this.preferences.setAutoSave(false);
	}

	/**
	 * Initialise viewMap, e.g. load custom view definitions.
	 */
	private void initViews() {

		this.viewMap = new LinkedHashMap<>();

		// A missing custom views file leaves the map empty; a parse error is logged and any views
		// added before the failure are kept.
		if (Resources.CUSTOM_VIEWS.exists()) {
			try {
				final Document document = JaxenUtil.getDocument(Resources.CUSTOM_VIEWS);

				final ArrayList<Element> viewList = JaxenUtil.getNodes(document, "/views/view");
				for (final Element tmpNode : viewList) {
					final View view = View.createView(tmpNode);
					this.viewMap.put(view.getLabel(), view);
				}

			} catch (final Exception e) {
				this.LOG.error("Failed to load custom views", e);
			}
		}
	}

	/**
	 * Initialise look and feel used by MCDAWrapper's frame.
	 */
	private void initLookAndFeel() {
		try {
			// initialize standard look and feel
			this.laf = new NimbusLookAndFeel();
			// If Nimbus cannot be installed, the exception is caught and the current look and feel
			// and its font stay in place.
			UIManager.setLookAndFeel(this.laf);

			// The stored font wins; without one, Nimbus's own defaultFont is kept.
			Font font = this.getFontProperty();
			if (font == null) {
				font = this.laf.getDefaults().getFont("defaultFont");
			}
			this.laf.getDefaults().put("defaultFont", font);
			// Rows are four pixels taller than the font size, e.g. a 12-point font gives 16-pixel
			// table rows.
			this.laf.getDefaults().put("Table.rowHeight", font.getSize() + 4);
		} catch (final Exception e) {
			this.LOG.warn("Nimbus LookAndFeel not installed, skipping", e);
		}

		// Set whether or not Nimbus succeeded, so every frame created afterwards uses
		// look-and-feel window decorations.
		JFrame.setDefaultLookAndFeelDecorated(true);
	}

	/**
	 * Parse command line arguments and call the corresponding start options.
	 * 
	 * @param String[]
	 *            _args Arguments passed through command line call.
	 */
	public static void main(final String[] _args) {

		try {
			// -file takes precedence; -batch is honoured only together with -file, and -noWizard
			// only without it. Example: "-file a.xml -batch" runs doBatch, "-noWizard" opens an
			// empty goal, and no flags opens the wizard.
			if (StringTools.isMember(_args, MCDAFrame.ARG_FILE)) {
				// If -file is the last argument, the index runs past the array and the Throwable
				// handler below prints the trace and exits with -1.
				final File file = new File(_args[StringTools.find(_args, MCDAFrame.ARG_FILE) + 1]);
				if (StringTools.isMember(_args, MCDAFrame.ARG_BATCH)) {
					MCDAFrame.doBatch(file);
				} else {
					MCDAFrame.doNormal(file);
				}
			} else if (StringTools.isMember(_args, MCDAFrame.ARG_NO_WIZARD)) {
				MCDAFrame.doNormal();
			} else {
				MCDAFrame.doWizard();
			}
		} catch (final HeadlessException e) {
			System.out.println("Catched HeadlessException, trying batch mode");
			if (StringTools.isMember(_args, MCDAFrame.ARG_FILE)) {
				final File file = new File(_args[StringTools.find(_args, MCDAFrame.ARG_FILE) + 1]);
				MCDAFrame.doBatch(file);
			} else {
				System.out.println("Batch mode but no input file found");
				e.printStackTrace();
			}
		} catch (final Throwable t) {
			t.printStackTrace();
			System.exit(-1);
		}
	}

	// =========================================================================
	// METHODS BELOW CONTAIN VARIOUS START STYLES
	// =========================================================================

	/**
	 * Starts MCDAWrapper in normal mode with the input wizard.
	 */
	private static void doWizard() {
		final JInputWizard wizard = new JInputWizard(new MCDAFrame());

		// Closing the wizard window ends the whole JVM with status 0.
		wizard.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				System.exit(0);
			}
		});

		// Packed before centring so centerOnScreen uses the final window size.
		wizard.pack();
		SwingUtilities.centerOnScreen(wizard);
		wizard.setVisible(true);
	}

	/**
	 * Starts MCDAWrapper in batch mode to execute all defined criterion and
	 * write all defined results in defined directory.
	 * 
	 * @param File
	 *            _file Decision problem description.
	 */
	private static void doBatch(final File _file) {
		// A full wrapper is built even in batch mode because the chart printers take it and the
		// stability chart names use its translator.
		final MCDAFrame wrapper = new MCDAFrame();

		BufferedWriter writer = null;
		// Default target in the working directory, used when the input has no batch element.
		File reportFile = new File("Report.html");
		try {
			// load goal
			final Goal goal = new Goal();
			goal.importFromXML(_file);

			final ArrayList<ReportGenerator.Section> list = new ArrayList<>();

			final ReportGenerator reportGenerator = new ReportGenerator(goal);

			// The same file is parsed a second time as raw XML to read the batch and report
			// settings.
			final Document document = JaxenUtil.getDocument(_file);

			final Element masterNode = JaxenUtil.getNode(document, "/mcdaInterface");

			// With a batch element, sections come from the report flags; without one, a fixed
			// four-section report is written.
			if (JaxenUtil.isExisting(masterNode, "batch")) {
				final Element batchNode = JaxenUtil.getNode(masterNode, "batch");

				final Element reportNode = JaxenUtil.getNode(batchNode, "report");

				// An existing report folder is deleted and recreated, so a rerun leaves no files
				// from an earlier run; mkdir creates only the last level, so results/ must already
				// exist.
				final File reportDir = MCDAFrame.resolveReportDir(JaxenUtil.getNodeValue(reportNode, "folder"));
				if (reportDir.exists()) {
					FileExtended.delete(reportDir);
				}
				reportDir.mkdir();

				// The two arrow images are copied next to Report.html, so the report folder holds
				// its own copies.
				FileExtended.copyToDir(new File(MCDAFrame.RESULT_DIR + "arrow-up.png"), reportDir);
				FileExtended.copyToDir(new File(MCDAFrame.RESULT_DIR + "arrow-down.png"), reportDir);

				reportFile = new File(reportDir.getPath() + "/" + "Report.html");

				// section: title
				if (JaxenUtil.getNodeValue(reportNode, "title").equals("true")) {
					list.add(Section.TITLE);
				}

				// section: overview
				if (JaxenUtil.getNodeValue(reportNode, "overview").equals("true")) {
					list.add(Section.OVERVIEW);
				}

				// section: summary
				if (JaxenUtil.getNodeValue(reportNode, "summary").equals("true")) {
					list.add(Section.SUMMARY);
				}

				// section: stability
				if (JaxenUtil.getNodeValue(reportNode, "stability").equals("true")) {
					list.add(Section.STABILITY);
				}

				// section: correlation
				if (JaxenUtil.getNodeValue(reportNode, "correlation").equals("true")) {
					list.add(Section.CORRELATION);
				}

				// section: piechart
				if (JaxenUtil.getNodeValue(reportNode, "piechart").equals("true")) {
					final Element chartNode = JaxenUtil.getNode(reportNode, "piechart");

					// initiate new PrintPieChart class
					final PrintPieChart pieprint = new PrintPieChart(goal, wrapper);

					// A custom size applies only when both width and height are present; the same
					// size is then given to the report generator and to the PNG, otherwise both
					// use their defaults.
					if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
						final int width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
						final int height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
						reportGenerator.setPiechartSize(width, height);
						pieprint.savePNG(reportDir.getPath() + "/Piechart.png", width, height);
					} else {
						pieprint.savePNG(reportDir.getPath() + "/Piechart.png");
					}

					list.add(Section.PIECHART);
				}

				// section: barchart
				if (JaxenUtil.getNodeValue(reportNode, "barchart").equals("true")) {
					final Element chartNode = JaxenUtil.getNode(reportNode, "barchart");

					// initiate new PrintBarChart class
					final PrintBarChart barprint = new PrintBarChart(goal, wrapper);

					if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
						final int width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
						final int height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
						reportGenerator.setBarchartSize(width, height);
						barprint.savePNG(reportDir.getPath() + "/Barchart.png", width, height);
					} else {
						barprint.savePNG(reportDir.getPath() + "/Barchart.png");
					}

					list.add(Section.BARCHART);
				}

				// section: stabilitychart
				if (JaxenUtil.getNodeValue(reportNode, "stabilitychart").equals("true")) {

					// Zero means that no size was given; the loop below uses the default size
					// unless both values are positive, so width="0" also falls back.
					int width = 0;
					int height = 0;
					final ArrayList<Criterion> criteriaList = goal.getCriteria();
					final Element chartNode = JaxenUtil.getNode(reportNode, "stabilitychart");

					if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
						width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
						height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
						reportGenerator.setStabilitychartSize(width, height);
					}

					// One PNG per criterion, named by its label in the translator's language, e.g.
					// a criterion labelled Cost gives Stabilitychart_Cost.png.
					for (final Criterion tmpCriteria : criteriaList) {
						// initiate new PrintStabilityChart class
						final PrintStabilityChart stabilityprint = new PrintStabilityChart(goal, wrapper, tmpCriteria);

						final String fname = reportDir.getPath() + "/Stabilitychart_"
								+ tmpCriteria.getLabel(wrapper.getTranslator().getLanguage()) + ".png";
						if ((width > 0) && (height > 0)) {
							stabilityprint.savePNG(fname, width, height);
						} else {
							stabilityprint.savePNG(fname);
						}
					}

					list.add(Section.STABILITYCHART);
				}

			} else {
				// Without batch settings: title, overview, summary and stability, no charts,
				// written to Report.html in the working directory.
				list.add(Section.TITLE);
				list.add(Section.OVERVIEW);
				list.add(Section.SUMMARY);
				list.add(Section.STABILITY);
			}

			writer = new BufferedWriter(new FileWriter(reportFile));
			// The report text is always generated in English, whatever locale the preferences
			// hold.
			writer.write(reportGenerator.createReport(Locale.ENGLISH, list));

		} catch (final Exception e) {
			LOG.error("Attempted to write summary file " + reportFile.getAbsolutePath(), e);
		} finally {
			// The writer is closed only if it was opened; close errors are logged, not rethrown.
			if (writer != null) {
				try {
					writer.close();
				} catch (final IOException ex) {
					LOG.error("Failed closing stream", ex);
				}
			}
		}
	}

	/**
	 * Resolves the report folder below the result directory.
	 * 
	 * @param String
	 *            _folder Report folder name relative to the result directory.
	 */
	private static File resolveReportDir(final String _folder) throws IOException {
		// The candidate's canonical path must start with the canonical base plus a separator.
		// Example: "run1" gives results/run1 and is accepted; "../out" resolves outside results/
		// and throws, which doBatch logs without writing a report; "" resolves to results/ itself,
		// lacks the trailing separator and is rejected too.
		final File base = new File(MCDAFrame.RESULT_DIR).getCanonicalFile();
		final File dir = new File(MCDAFrame.RESULT_DIR + _folder);
		if (!dir.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Report folder not inside " + base.getPath() + ": " + _folder);
		}
		return dir;
	}

	/**
	 * Starts MCDAWrapper in normal mode with an empty Goal and without wizard
	 * to enter Alternatives, Criteria and Ranks.
	 */
	private static void doNormal() {
		final MCDAFrame wrapper = new MCDAFrame();

		// No file is loaded here, so firstGoalInput and the recent-path preference stay unchanged.
		wrapper.startMain(new Goal());
	}

	/**
	 * Starts MCDAWrapper in normal mode with specific decision problem.
	 * 
	 * @param File
	 *            _file Decision problem description.
	 */
	private static void doNormal(final File _file) {
		final MCDAFrame wrapper = new MCDAFrame();

		wrapper.startMain(_file);
	}

	// =========================================================================
	// INTERFACE IMPLEMENTATION BELOW
	// =========================================================================

	@Override
	public void configureLog4j() {
		// Without the configuration file log4j keeps its default setup, and "Logger initialised"
		// is not logged.
		if (Resources.DEFAULT_LOG4J.exists()) {
			Configurator.initialize(null, Resources.DEFAULT_LOG4J.getAbsolutePath());
			this.LOG.info("Logger initialised");
		}
	}

	@Override
	public SectionedPropertiesExtended getPreferences() {
		return this.preferences;
	}

	@Override
	public void storePreferences() {
		// Writes the whole preferences store to the default file.
		this.preferences.saveProperties(Resources.DEFAULT_PREFERENCES);
	}

	@Override
	public LinkedHashMap<String, View> getDefaultViews() {

		// Read from disk on every call, unlike the cached custom views; a missing file gives an
		// empty map and a parse error gives the views read before it.
		final LinkedHashMap<String, View> __defaultViewMap = new LinkedHashMap<>();

		if (Resources.DEFAULT_VIEWS.exists()) {
			try {
				final Document document = JaxenUtil.getDocument(Resources.DEFAULT_VIEWS);

				final ArrayList<Element> viewList = JaxenUtil.getNodes(document, "/views/view");
				for (final Element tmpNode : viewList) {
					final View view = View.createView(tmpNode);
					__defaultViewMap.put(view.getLabel(), view);
				}

			} catch (final Exception e) {
				this.LOG.error("Failed to load default views", e);
			}
		}

		return __defaultViewMap;
	}

	@Override
	public LinkedHashMap<String, View> getViews() {
		// Returns the live map, so callers' changes are what storeViews later persists.
		return this.viewMap;
	}

	@Override
	public void storeViews() {
		// The custom views file is rewritten from the current map under a root named views, the
		// same layout initViews reads back.
		final Document document = JaxenUtil.createDocument("views");
		final Element masterNode = document.getRootElement();
		for (final View tmpView : this.viewMap.values()) {
			JaxenUtil.addNode(masterNode, tmpView.exportToXML());
		}

		try {
			JaxenUtil.write(document, Resources.CUSTOM_VIEWS);
		} catch (final Exception e) {
			this.LOG.error("Failed to store custom views", e);
		}
	}

	@Override
	public Build getBuild() {
		return this.build;
	}

	@Override
	public Locale getLocaleProperty() {
		return this.preferences.getLocaleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCALE,
				Locale.getDefault());
	}

	@Override
	public void setLocaleProperty(final Locale _locale) {
		// The translator switches at once and the choice is saved immediately.
		this.translator.setLocale(_locale);
		this.preferences.setLocaleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCALE, _locale);
		this.storePreferences();
	}

	@Override
	public Rectangle getLocationProperty() {
		// Without a stored value, an empty rectangle at the origin is returned.
		return this.preferences.getRectangleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCATION,
				new Rectangle(0, 0, 0, 0));
	}

	@Override
	public void setLocationProperty(final Rectangle _location) {
		this.preferences.setRectangleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCATION,
				_location);
		this.storePreferences();
	}

	@Override
	public Font getFontProperty() {
		return this.preferences.getFontProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_FONT);
	}

	@Override
	public void setFontProperty(final Font _font) {
		// Unlike the other setters this does not save; the font reaches disk at the next
		// storePreferences, e.g. on finish, and takes effect only when initLookAndFeel runs in a
		// later construction.
		this.preferences.setFontProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_FONT, _font);
	}

	@Override
	public boolean getEqualizationProperty() {
		// Defaults to true when nothing is stored.
		return this.preferences.getBooleanProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_EQUALIZATION,
				true);
	}

	@Override
	public void setEqualizationProperty(final boolean _value) {
		this.preferences.setBooleanProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_EQUALIZATION,
				_value);
		this.storePreferences();
	}

	@Override
	public LinkedHashMap<String, PluginHandler> getPlugins() {
		return this.getPlugins(false);
	}

	@Override
	public LinkedHashMap<String, PluginHandler> getPlugins(final boolean _reload) {
		// The first call, or any call with _reload set, rescans the plugin directories; all other
		// calls return the cached map.
		if ((this.pluginsMap == null) || _reload) {
			this.initPlugins();
		}

		return this.pluginsMap;
	}

	/**
	 * Initialise plugins and its helper variable pluginsMap.
	 */
	private void initPlugins() {
		this.pluginsMap = new LinkedHashMap<>();

		// The plugin home is created on first use, so listFiles has a directory to list.
		if (!Resources.PLUGINS_HOME.exists()) {
			Resources.PLUGINS_HOME.mkdirs();
		}

		this.pluginsMap.clear();
		final File[] pluginsDirs = Resources.PLUGINS_HOME.listFiles(FileExtended.DIRECTORIES);

		// Each subdirectory is one plugin; one that fails to load is logged and skipped, and a
		// repeated class name replaces the earlier entry.
		for (final File tmpPluginDir : pluginsDirs) {
			try {
				final PluginHandler plugin = new PluginHandler(tmpPluginDir);
				this.pluginsMap.put(plugin.getPluginClazz().getName(), plugin);
			} catch (final Exception e) {
				this.LOG.error("Invalid plugin definition: " + tmpPluginDir);
			}
		}
	}

	@Override
	public PropertiesExtended getPluginPreferences(final Class _clazz) {
		// plugins are keyed by their class name
		if (!this.pluginsMap.containsKey(_clazz.getName())) {
			// An unknown class triggers a full rescan before the lookup.
			this.initPlugins();
		}

		return this.pluginsMap.get(_clazz.getName()).getPreferences();
	}

	@Override
	public boolean hasLocalContext() {
		return true;
	}

	@Override
	public void startMain(final Goal _goal, final JInputWizard _wizard) {
		// The wizard's locale is adopted and written to the preferences in memory; it reaches disk
		// at the next storePreferences call.
		this.getTranslator().setLocale(_wizard.getTranslator().getLocale());
		this.preferences.setLocaleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCALE,
				this.getTranslator().getLocale());
		this.startMain(_goal);
		// The wizard is hidden and disposed only after the main window is visible.
		_wizard.setVisible(false);
		_wizard.dispose();
	}

	@Override
	public void startMain(final File _file, final JInputWizard _wizard) {
		this.getTranslator().setLocale(_wizard.getTranslator().getLocale());
		this.preferences.setLocaleProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_LOCALE,
				this.getTranslator().getLocale());
		this.startMain(_file);
		_wizard.setVisible(false);
		_wizard.dispose();
	}

	/**
	 * Start the GUI of MCDAWrapper.
	 * 
	 * @param File
	 *            _file Decision problem description.
	 */
	private void startMain(final File _file) {
		final Main main = new Main(this);

		main.pack();
		// load never returns null, so a file that fails to import still opens, possibly with an
		// empty goal.
		main.setGoal(this.load(_file.toURI()));
		main.setVisible(true);
	}

	/**
	 * Start the GUI of MCDAWrapper.
	 * 
	 * @param Goal
	 *            _goal Goal object with Goals, Alternatives, Criterion,
	 *            features and so on.
	 */
	private void startMain(final Goal _goal) {
		final Main main = new Main(this);

		main.pack();
		main.setGoal(_goal);
		main.setVisible(true);
	}

	@Override
	public void backupWizard(final Goal _goal) {
		// The backup always goes to the same file and overwrites the previous one.
		_goal.exportToXML(Resources.WIZARD_BACKUP);
	}

	@Override
	public Goal restoreWizard() {
		Goal __goal;
		if (Resources.WIZARD_BACKUP.exists()) {
			__goal = new Goal();
			// Any import state other than OK discards the partly filled goal and reports no
			// backup.
			if (Goal.ImportState.OK != __goal.importFromXML(Resources.WIZARD_BACKUP)) {
				__goal = null;
			}
		} else {
			__goal = null;
		}

		return __goal;
	}

	@Override
	public boolean hasBackupWizard() {
		// Decides by importing the whole backup, so a present but unreadable backup counts as
		// absent.
		return this.restoreWizard() != null;
	}

	@Override
	public void clearBackupWizard() {
		// The result of delete is ignored, so a failed deletion goes unnoticed.
		Resources.WIZARD_BACKUP.delete();
	}

	@Override
	public Goal getDefaultNew() {
		// Going through load also makes the template the most recent analysis, which is why save
		// treats it specially.
		return this.load(Resources.DEFAULT_NEW.toURI());
	}

	@Override
	public Goal load() {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(FileExtended.XML);
		try {
			// Start directory: the stored recent path, else the user home, else the working
			// directory; any failure is ignored and the chooser keeps its own default.
			String baseDir = System.getProperty("user.home");
			if (baseDir == null) {
				baseDir = new File(".").getAbsolutePath();
			}
			final File base = this.preferences.getFileProperty(MCDAFrame.PREFERENCES_SECTION,
					MCDAFrame.PREFERENCES_KEY_RECENT_PATH, new File(baseDir));
			if (base.exists()) {
				chooser.setCurrentDirectory(base);
			}
		} catch (final Exception e) {
			// nothing to do here
		}

		final Goal __goal;
		// Cancelling returns null, whereas load(URI) always returns a Goal.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			__goal = this.load(chooser.getSelectedFile().toURI());
		} else {
			__goal = null;
		}

		return __goal;
	}

	@Override
	public Goal load(final URI _uri) {
		final Goal __goal = new Goal();

		try {
			final File destination = new File(_uri);
			// If import fails, the error is only logged at debug level and the goal is returned as
			// far as it was filled; recent path, recent list and firstGoalInput change only when
			// import and re-parse both succeed.
			__goal.importFromXML(destination);
			this.firstGoalInput = JaxenUtil.getDocument(destination);
			this.preferences.setFileProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_RECENT_PATH,
					destination.getParentFile());
			this.recentAnalysesWrapper.updateRecentAnalyses(_uri, this.preferences);
			// The new recent path and recent list are persisted right away.
			this.storePreferences();
		} catch (final Exception e) {
			this.LOG.debug("Failed to load XML", e);
		}

		return __goal;
	}

	@Override
	public void save(final Goal _goal) {
		final URI destination = this.recentAnalysesWrapper.getRecentAnalysis();
		// Without a most recent analysis, or when it is the default template, saving falls back to
		// asking for a destination.
		if ((destination == null) || destination.equals(Resources.DEFAULT_NEW.toURI())) {
			this.saveAs(_goal);
		} else {
			this.save(_goal, destination);
		}
	}

	@Override
	public void saveAs(final Goal _goal) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(FileExtended.XML);
		try {
			String baseDir = System.getProperty("user.home");
			if (baseDir == null) {
				baseDir = new File(".").getAbsolutePath();
			}
			final File base = this.preferences.getFileProperty(MCDAFrame.PREFERENCES_SECTION,
					MCDAFrame.PREFERENCES_KEY_RECENT_PATH, new File(baseDir));
			if (base.exists()) {
				chooser.setCurrentDirectory(base);
			}
		} catch (final Exception e) {
			// nothing to do here
		}

		if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
			this.save(_goal, chooser.getSelectedFile().toURI());
		}
	}

	/**
	 * Save the current GUI state to local file represented by given URI.
	 * 
	 * @param Goal
	 *            _goal Goal object with Goals, Alternatives, Criterion,
	 *            features and so on.
	 * 
	 * @param URI
	 *            _uri Location to store current state and configuration of
	 *            MCDAWrapper
	 */
	private void save(final Goal _goal, final URI _uri) {
		// The destination is run through addExtension with ".xml" before use.
		final File destination = FileExtended.addExtension(new File(_uri), ".xml");

		// An existing file is renamed to its .bak.xml form, replacing an older backup, so one
		// previous version is kept, e.g. analysis.xml becomes analysis.bak.xml; the rename result
		// is not checked.
		if (destination.exists()) {
			final File destinationBackup = FileExtended.replaceExtension(destination, ".bak.xml");
			if (destinationBackup.exists()) {
				destinationBackup.delete();
			}
			destination.renameTo(destinationBackup);
		}
		_goal.exportToXML(destination);

		// After export the file becomes the recent path and most recent analysis, then preferences
		// are saved.
		this.preferences.setFileProperty(MCDAFrame.PREFERENCES_SECTION, MCDAFrame.PREFERENCES_KEY_RECENT_PATH,
				destination.getParentFile());
		this.recentAnalysesWrapper.updateRecentAnalyses(destination.toURI(), this.preferences);
		this.storePreferences();
	}

	@Override
	public void finish() {
		// Preferences and views are written before the JVM exits.
		this.storePreferences();
		this.storeViews();

		System.exit(0);
	}

	@Override
	public ArrayList<RecentAnalysisSummary> getRecentAnalysesSummaries() {
		// The label uses the current language, then default, then the file name; the description
		// follows the same order but falls back to an empty string, which is left out of the HTML.
		final String language = this.getTranslator().getLanguage();

		final ArrayList<RecentAnalysisSummary> __summaries = new ArrayList<>();
		for (final URI tmpURI : this.recentAnalysesWrapper.getRecentAnalyses()) {
			try {
				final File file = new File(tmpURI);
				// Entries whose file no longer exists are skipped but stay in the recent list; a
				// file that fails to parse is logged and skipped.
				if (file.exists()) {
					final Document document = JaxenUtil.getDocument(file);

					// label
					final String label;
					if (JaxenUtil.isExisting(document.getRootElement(), "labels/" + language)) {
						label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/" + language);
					} else if (JaxenUtil.isExisting(document.getRootElement(), "labels/default")) {
						label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/default");
					} else {
						label = file.getName();
					}

					// Builds tooltip-style HTML, e.g. "<html><body>Plant
					// site<br>/home/u/a.xml</body></html>", or only the path when there is no
					// description.
					final StringBuilder builder = new StringBuilder();
					builder.append("<html>");
					builder.append("<body>");
					final String description;

					// description
					if (JaxenUtil.isExisting(document.getRootElement(), "descriptions/" + language)) {
						description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/" + language);
					} else if (JaxenUtil.isExisting(document.getRootElement(), "descriptions/default")) {
						description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/default");
					} else {
						description = "";
					}
					if ((description != null) && !description.trim().isEmpty()) {
						builder.append(description);
						builder.append("<br>");
					}
					builder.append(file.getAbsolutePath());
					builder.append("</body>");
					builder.append("</html>");

					__summaries.add(new RecentAnalysisSummary(label, builder.toString(), tmpURI));
				}
			} catch (final Exception e) {
				this.LOG.error("Failed to check recent analysis", e);
			}
		}

		return __summaries;
	}

	@Override
	public void removeRecentAnalysesSummary(final RecentAnalysisSummary _recentAnalysisSummary) {
		// The entry is removed by its URI and the change is saved immediately.
		this.recentAnalysesWrapper.removeRecentAnalysis(_recentAnalysisSummary.getReference(), this.preferences);
		this.storePreferences();
	}

	public Translator getTranslator() {
		return this.translator;
	}

	@Override
	public Document getFirstInput() {
		// Null until a load has both imported and re-parsed a file.
		return this.firstGoalInput;
	}
}
