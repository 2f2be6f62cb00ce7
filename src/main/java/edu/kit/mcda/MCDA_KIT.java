/*
 * Starts the decision analyzer in one of three ways chosen from the command line: the welcome
 * wizard, the main window directly (empty or with a file), or a batch run that turns an input file
 * into a folder holding an HTML report and optional chart images. Each instance shows a splash,
 * configures logging and builds one MCDA_GUI in its constructor, and most AbstractionLayer methods
 * forward to that UI. The wizard hands over through the startMain overloads, which copy the
 * wizard's language into the UI, open the main window and then close the wizard. Wizard state is
 * saved to and read back from a single fixed XML backup file.
 */
package edu.kit.mcda;

import edu.kit.ites.uuif.ProjectSummary;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.IResourceDefinitions;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.frames.Report;
import edu.kit.mcda.helper.AbstractReportGenerator;
import edu.kit.mcda.helper.PrintBarChart;
import edu.kit.mcda.helper.PrintPieChart;
import edu.kit.mcda.helper.PrintStabilityChart;
import edu.kit.mcda.helper.ReportGeneratorHTML;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.status.StatusLogger;
import org.pelbevel.tools.BuildInformation;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Launcher for the Multi-Criteria Decision Analyzer.
 * 
 */
public class MCDA_KIT
								   implements AbstractionLayer
										, IResourceDefinitions
{
	/**
	 * Assigned in the static block only after log4j's status logger is switched off.
	 */
	private static final Logger LOG;

	private static final String PREFERENCES_SECTION = "General";
	
	private static final String ARG_NO_WIZARD = "-noWizard";
	/**
	 * The path is read from the argument directly after this flag.
	 */
	private static final String ARG_FILE = "-file";
	private static final String ARG_BATCH = "-batch";
	/**
	 * Created once by showSplash(true) and hidden and disposed by showSplash(false).
	 */
	private JFrame fSplash;

	private Document firstGoalInput;
	/**
	 * Created in preInit, so every method that forwards to the UI depends on the constructor
	 * having run first.
	 */
	private MCDA_GUI ui;

	static {
		// silence log4j's own status output before the logger is created
		StatusLogger.getLogger().setLevel(Level.OFF);
		LOG = LogManager.getLogger();
	}


	// Constructors /////////////////////////////////////////////////////////////

	public MCDA_KIT() {
		this(null);
	}

	/**
	 * The steps run in a fixed order: the splash appears before logging and the UI are set up, and
	 * it is removed only after the version lines are logged and the defaults are applied. A
	 * non-null file is then opened in the main window. With null the UI is built but not shown.
	 */
	public MCDA_KIT(File _file) {
		preInit();
		init();
		postInit();
		if (_file != null)
			startMain(_file);
	}

	private void preInit() {
		showSplash(true);
		configureLog4j();
		// getInstance returns this, so the GUI receives the launcher itself.
		ui = new MCDA_GUI(getInstance());
	}

	private void init() {
		BuildInformation build = ResourceManager.getBuild(getInstance().getClass());
		LOG.info("MCDA GUI version " + build.getVersion() + ", " + build.getDate());
		LOG.info("MCDA Core version " + Resources.BUILD.getVersion() + ", " + Resources.BUILD.getDate());
		LOG.info("Java version " + System.getProperty("java.version"));
		initDefaults();
	}

	private void postInit() {
		showSplash(false);
	}

	/**
	 * The shared Swing tool tip dismiss delay is set to 10000 ms, so tool tips stay visible for
	 * ten seconds.
	 */
	private void initDefaults() {
		// tool tips
		ToolTipManager.sharedInstance().setDismissDelay(10000);
	}



	// Main /////////////////////////////////////////////////////////////////////

	public MCDA_KIT getInstance() {
		return this;
	}

	/**
	 * Application launcher for the MCDA KIT Wrapper.
	 *
	 * @param args <code>-file &lt;path&gt;</code> opens the given file, together
	 * with <code>-batch</code> the file is processed into a report instead;
	 * <code>-noWizard</code> skips the welcome wizard and directly starts the
	 * main process.
	 */
	public static void main(String[] args) {
		// -file takes precedence over -noWizard, and -batch has an effect only together with
		// -file. For example, "-noWizard -file a.xml -batch" processes a.xml into a report and
		// opens no main window.
		try {
			if (StringTools.isMember(args, ARG_FILE)) {
				File file = new File(args[StringTools.find(args, ARG_FILE) + 1]);
				if (StringTools.isMember(args, ARG_BATCH))
					doProcess(file);
				else // TODO consider opening the file inside a wizard session.
					doNormal(file);
			} else
			if (StringTools.isMember(args, ARG_NO_WIZARD)) {
				doNormal();
			} else {
				doWizard();
			}
		} catch (HeadlessException e) {
			System.out.println("Catched HeadlessException, trying batch mode");
			if (StringTools.isMember(args, ARG_FILE)) {
				File file = new File(args[StringTools.find(args, ARG_FILE) + 1]);
				doProcess(file);
			} else {
				System.out.println("Batch mode but no input file found");
				e.printStackTrace();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// The exit is posted to the event queue, so it runs after the events that are already
			// queued.
			EventQueue.invokeLater(() -> { System.exit(-1); });
		}
	}

	/**
	 * Closing the wizard window ends the JVM with status 0.
	 */
	private static void doWizard() {
		Wizard wizard = new Wizard(new MCDA_KIT());
		wizard.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				EventQueue.invokeLater(() -> { System.exit(0); });
			}
		});
		wizard.pack();
		SwingUtilities.center(wizard);
		wizard.setVisible(true);
	}

	/**
	 * The work runs on a new thread and the report directory is returned at once, so when the
	 * caller gets it the directory may not exist yet or may be incomplete. The directory is the
	 * input file with its extension replaced by one created from "processed".
	 */
	public static File doProcess(final File _file) {

		File __reportDir = FileExtension.replace(_file, FileExtension.create("processed"));
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final MCDA_KIT mcda_kit = new MCDA_KIT();
				BufferedWriter writer = null;
				// Earlier output is deleted first, so charts from a previous run do not remain.
				if (__reportDir.exists()) FileExtended.delete(__reportDir);

				__reportDir.mkdirs();

				File reportFile = new File(__reportDir, "Report.html");

				// A copy of the input file is kept beside the report.
				FileExtended.copy(_file, new File(__reportDir, _file.getName()));

				try {
					// Sections are appended in a fixed order, and createReport receives them in
					// that order.
					ArrayList<AbstractReportGenerator.Section> list = new ArrayList<>();
					mcda_kit.getUI().load(_file.toURI());

					ReportGeneratorHTML reportGenerator
									= new ReportGeneratorHTML(mcda_kit.getUI());
					reportGenerator.setInteractive(true);

					// check, if the import file contains a batch instruction
					Document document = JaxenUtil.getDocument(_file);
					// The input is parsed a second time as plain XML to look for an optional batch
					// element under the mcdaInterface root.
					Element masterNode = JaxenUtil.getNode(document, "/mcdaInterface");

					// If a batch element exists, its report flags choose the sections and charts.
					// Otherwise the Report section of the default preferences decides.
					if (JaxenUtil.isExisting(masterNode, "batch")) {
						Element batchNode = JaxenUtil.getNode(masterNode, "batch");
						Element reportNode = JaxenUtil.getNode(batchNode, "report");
						if (JaxenUtil.getNodeValueBoolean(reportNode, "title")) list.add(AbstractReportGenerator.Section.TITLE);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "overview")) list.add(AbstractReportGenerator.Section.OVERVIEW);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "summary")) list.add(AbstractReportGenerator.Section.SUMMARY);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "stability")) 
							list.add(AbstractReportGenerator.Section.STABILITY);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "correlation")) 
							list.add(AbstractReportGenerator.Section.CORRELATION);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "distribution")) 
							list.add(AbstractReportGenerator.Section.DISTRIBUTION);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "ensemble")) 
							list.add(AbstractReportGenerator.Section.ENSEMBLE);
						if (JaxenUtil.getNodeValueBoolean(reportNode, "piechart")) {
							Element chartNode = JaxenUtil.getNode(reportNode, "piechart");
							PrintPieChart pieprint = new PrintPieChart(mcda_kit.getUI());
							File chartFile = new File(__reportDir.getPath(), "ResultPieChart.png");
							// Width and height must both be present. Otherwise the chart is saved
							// at the printer's default size and the generator's size is left
							// unset.
							if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
								int width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
								int height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
								reportGenerator.setPiechartSize(width, height);
								pieprint.savePNG(chartFile.getAbsolutePath(), width, height);
							} else {
								pieprint.savePNG(chartFile.getAbsolutePath());
							}
							list.add(AbstractReportGenerator.Section.PIECHART);
						}
						if (JaxenUtil.getNodeValueBoolean(reportNode, "barchart")) {
							Element chartNode = JaxenUtil.getNode(reportNode, "barchart");
							PrintBarChart barprint = new PrintBarChart(mcda_kit.getUI().getGoal(), mcda_kit.getUI());
							File chartFile = new File(__reportDir.getPath(), "ResultBarChart.png");
							if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
								int width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
								int height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
								reportGenerator.setBarChartSize(width, height);
								barprint.savePNG(chartFile.getAbsolutePath(), width, height);
							} else {
								barprint.savePNG(chartFile.getAbsolutePath());
							}
							list.add(AbstractReportGenerator.Section.BARCHART);
						}
						if (JaxenUtil.getNodeValueBoolean(reportNode, "stabilitychart")) {
							// Zero means that no size was given. The loop below uses the given
							// size only if both values are positive.
							int width = 0;
							int height = 0;
							ArrayList<Criterion> criteria = mcda_kit.getUI().getGoal().getCriteria();
							Element chartNode = JaxenUtil.getNode(reportNode, "stabilitychart");
							if (JaxenUtil.hasAttribute(chartNode, "width") && JaxenUtil.hasAttribute(chartNode, "height")) {
								width = JaxenUtil.getAttributeValueInteger(chartNode, "@width");
								height = JaxenUtil.getAttributeValueInteger(chartNode, "@height");
								reportGenerator.setStabilitychartSize(width, height);
							}

							for (Criterion tmpCriterion : criteria) {
								PrintStabilityChart stabilityprint = new PrintStabilityChart(mcda_kit.getUI(), tmpCriterion);
								// One PNG is written per criterion, named by its label in the UI's
								// current language. Two criteria with the same label write to the
								// same file.
								File chartFile = new File(__reportDir.getPath(), "StabilityChart_" 
										+ tmpCriterion.getLabel(mcda_kit.ui.getTranslator().getLanguage()) + ".png");
								if ((width > 0) && (height > 0)) {
									stabilityprint.savePNG(chartFile.getAbsolutePath(), width, height);
								} else {
									stabilityprint.savePNG(chartFile.getAbsolutePath());
								}
							}
							list.add(AbstractReportGenerator.Section.STABILITYCHART);
						}
					} else {
						PropertiesExtended reportPreferences;
						// Without a preferences file, an empty property set is used, so every
						// lookup returns its default: the seven text sections are on and the three
						// chart exports are off.
						if (ResourceManager.DEFAULT_PREFERENCES.exists()) {
							reportPreferences = SectionedPropertiesExtended.getSection(ResourceManager.DEFAULT_PREFERENCES, Report.class.getName());
						} else {
							reportPreferences = new PropertiesExtended();
						}
						if (reportPreferences.getBooleanProperty("displayTitle", true)) 
							list.add(AbstractReportGenerator.Section.TITLE);
						if (reportPreferences.getBooleanProperty("displayOverview", true)) 
							list.add(AbstractReportGenerator.Section.OVERVIEW);
						if (reportPreferences.getBooleanProperty("displaySummary", true)) 
							list.add(AbstractReportGenerator.Section.SUMMARY);
						if (reportPreferences.getBooleanProperty("displayStability", true)) 
							list.add(AbstractReportGenerator.Section.STABILITY);
						if (reportPreferences.getBooleanProperty("displayCorrelation", true)) 
							list.add(AbstractReportGenerator.Section.CORRELATION);
						if (reportPreferences.getBooleanProperty("displayDistribution", true)) 
							list.add(AbstractReportGenerator.Section.DISTRIBUTION);
						if (reportPreferences.getBooleanProperty("displayEnsemble", true)) 
							list.add(AbstractReportGenerator.Section.ENSEMBLE);
						if (reportPreferences.getBooleanProperty("exportPieChart", false)) {
							PrintPieChart pieprint = new PrintPieChart(mcda_kit.getUI());
							File chartFile = new File(__reportDir.getPath(), "ResultPieChart.png");
							pieprint.savePNG(chartFile.getAbsolutePath());
							list.add(AbstractReportGenerator.Section.PIECHART);
						}
						if (reportPreferences.getBooleanProperty("exportBarChart", false)) {
							PrintBarChart barprint = new PrintBarChart(mcda_kit.getUI().getGoal(), mcda_kit.getUI());
							barprint.savePNG(new File(__reportDir.getPath(), "ResultBarChart.png").getAbsolutePath());
							list.add(AbstractReportGenerator.Section.BARCHART);
						}
						if (reportPreferences.getBooleanProperty("exportStabilityChart", false)) {
							ArrayList<Criterion> criteria = mcda_kit.getUI().getGoal().getCriteria();
							for (Criterion tmpCriterion : criteria) {
								PrintStabilityChart stabilityprint = new PrintStabilityChart(mcda_kit.getUI(), tmpCriterion);
								File chartFile = new File(__reportDir.getPath(), "StabilityChart_" 
										+ tmpCriterion.getLabel(mcda_kit.ui.getTranslator().getLanguage()) + ".png");
								stabilityprint.savePNG(chartFile.getAbsolutePath());
							}
							list.add(AbstractReportGenerator.Section.STABILITYCHART);
						}
					}

					// generate report
					writer = new BufferedWriter(new FileWriter(reportFile));
					writer.write(reportGenerator.createReport(list));
				} catch (Exception e) {
					// A failure in loading, parsing, chart export or writing is only logged. The
					// directory may then hold the copied input and some charts but no complete
					// Report.html.
					LOG.error("Attempted to write summary file " + reportFile.getAbsolutePath(), e);
				} finally {
					// Closing flushes the buffered report text to disk. A failure while closing is
					// logged separately.
					if (writer != null)
						try {
							writer.close();
						} catch (IOException ex) {
							LOG.error("Failed closing stream", ex);
						}
				}
			}
		};

		Thread processorThread = new Thread(runnable);
		processorThread.start();
		return __reportDir;
	}

	private static void doNormal() {
		MCDA_KIT wrapper = new MCDA_KIT();
		wrapper.startMain(new Goal());
	}

	private static void doNormal(File _file) {
		MCDA_KIT wrapper = new MCDA_KIT();
		wrapper.startMain(_file);
	}

	/**
	 * Centers the splash on the bounds of its own graphics configuration. For example, on a screen
	 * at x 0 and 1920 wide, a splash 600 wide goes to x = 960 - 300 = 660. The 1000 ms sleep
	 * blocks the constructing thread, so the splash stays up for at least a second. Errors are
	 * printed and startup goes on.
	 */
	private void showSplash(boolean _show) {
		if (_show) try {
			// A second show call does nothing while the splash exists.
			if (fSplash == null) {
				fSplash = new JFrame();
				fSplash.setUndecorated(true);
				JLabel icon = new JLabel(new ImageIcon(Customization.SPLASH));
				fSplash.getContentPane().add(icon);

				fSplash.pack();
				GraphicsConfiguration c = fSplash.getGraphicsConfiguration();
				Rectangle in = c.getBounds();
				int center_x = in.x + in.width / 2;
				int center_y = in.y + in.height / 2;
				fSplash.setLocation(
						  center_x - fSplash.getWidth() / 2,
						  center_y - fSplash.getHeight() / 2);

				fSplash.setVisible(true);
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} else {
			if (fSplash != null) {
				fSplash.setVisible(false);
				fSplash.dispose();
			}
		}
	}

	// Implementation of AbstractionLayer ///////////////////////////////////////

	@Override
	public void configureLog4j() {
		// If the configuration file is absent, log4j keeps its default configuration and no
		// message is logged.
		if (edu.kit.mcda.wrapper.frame.Resources.DEFAULT_LOG4J.exists()) {
			Configurator.initialize(null, edu.kit.mcda.wrapper.frame.Resources.DEFAULT_LOG4J.getAbsolutePath());
			LOG.info("Logger initialised");
		}
	}

	@Override
	public File getRecentDirectory() {
		return ui.getRecentDirectory();
	}

	@Override
	public Locale getLocaleProperty() {
		return ui.getLocaleProperty();
	}
	
	@Override
	public void setLocaleProperty(Locale _locale) {
		ui.setLocaleProperty(_locale);
	}

	@Override
	public boolean hasLocalContext() {
		return true;
	}

	/**
	 * The locale is set before the main window is shown, so the window opens in the wizard's
	 * language. The wizard is hidden and disposed only after the main window is visible.
	 */
	@Override
	public void startMain(Goal _goal, Wizard _wizard) {
		// take over the language chosen in the wizard
		ui.setLocaleProperty(_wizard.getTranslator().getLocale());

		startMain(_goal);
		_wizard.setVisible(false);
		_wizard.dispose();
	}

	@Override
	public void startMain(File _file, Wizard _wizard) {
		// take over the language chosen in the wizard
		ui.setLocaleProperty(_wizard.getTranslator().getLocale());

		startMain(_file);
		_wizard.setVisible(false);
		_wizard.dispose();
	}

	/**
	 * The frame is packed and shown first, and the file is then loaded through the same URI-based
	 * load that batch processing uses.
	 */
	private void startMain(File _file) {
		ui.pack();
		ui.setVisible(true);
		ui.load(_file.toURI());
	}

	// TODO make this a "load" method
	private void startMain(Goal _goal) {
		ui.pack();
		ui.setVisible(true);
		ui.setGoal(_goal);
	}


	// Wizard backup ////////////////////////////////////////////////////////////

	@Override
	public void backupWizard(Goal _goal) {
		// Each call overwrites the single backup file that restoreWizard reads.
		_goal.exportToXML(edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP);
	}

	@Override
	public Goal restoreWizard() {
		// Returns null both when no backup exists and when its import does not report
		// ImportState.OK, so callers cannot tell these two cases apart.
		Goal __goal;
		if (edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP.exists()) {
			__goal = new Goal();
			if (Goal.ImportState.OK != __goal.importFromXML(edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP)) {
				__goal = null;
			}
		} else {
			__goal = null;
		}
		return __goal;
	}

	@Override
	public boolean hasBackupWizard() {
		// Runs a full import of the backup to answer, so a file that exists but fails to import
		// counts as no backup.
		return restoreWizard() != null;
	}

	@Override
	public void clearBackupWizard() {
		edu.kit.mcda.wrapper.frame.Resources.WIZARD_BACKUP.delete();
	}


	@Override
	public Document getFirstInput() {
		return firstGoalInput;
	}


	// Getters / setters ////////////////////////////////////////////////////////

	public MCDA_GUI getUI() {
		return ui;
	}


	// Batch processing /////////////////////////////////////////////////////////

	@Override
	public File process(File _file) {
		// Starts the background batch run and returns the target directory before it is filled.
		return doProcess(_file);
	}

	public ArrayList<ProjectSummary> getRecentProjectSummaries() {
		return ui.getRecentProjectSummaries();
	}
}
