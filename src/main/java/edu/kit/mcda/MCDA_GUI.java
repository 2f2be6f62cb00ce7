/*
 * Main window of the decision-analysis application. It builds every menu and toolbar action and
 * wires each one to a frame, dialog, import or export routine, and it keeps the action labels in
 * step with the active translation. Construction runs preInit, init and postInit in that order:
 * first the container and translations, then preference defaults, actions and menus, and last the
 * desktop look, the qualitative value sets and a full label pass. The current Goal, ensemble
 * manager and color manager all live in the container, so setGoal replaces them together and
 * postLoad reapplies the stored preferences. The many WithUndoRedo methods wrap each model edit in
 * an undo/redo object tagged with a ChangeType and pass it to addUndoRedo.
 */
package edu.kit.mcda;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.DefaultAction;
import edu.kit.ites.uuif.NoAction;
import edu.kit.ites.uuif.ProjectAction;
import edu.kit.ites.uuif.ProjectSummary;
import edu.kit.ites.uuif.UUIF;
import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.IResourceDefinitions;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.EnsembleManager;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.Utils;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.aggregation.AbstractAggregation;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.EnumeratedIntegerFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.normalization.AbstractNormalization;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.dialogs.Aggregator;
import edu.kit.mcda.dialogs.QualitativeSetManager;
import edu.kit.mcda.frames.BarChartWeights;
import edu.kit.mcda.frames.CobwebValues;
import edu.kit.mcda.frames.CobwebWeights;
import edu.kit.mcda.frames.Correlation;
import edu.kit.mcda.frames.Dominance;
import edu.kit.mcda.frames.Ensemble;
import edu.kit.mcda.frames.GraphView;
import edu.kit.mcda.frames.Impact;
import edu.kit.mcda.frames.MetaData;
import edu.kit.mcda.frames.MultiTierPieChart;
import edu.kit.mcda.frames.Normalization;
import edu.kit.mcda.frames.OneOnOne;
import edu.kit.mcda.frames.PieChartResults;
import edu.kit.mcda.frames.PieChartValues;
import edu.kit.mcda.frames.PieChartWeights;
import edu.kit.mcda.frames.Report;
import edu.kit.mcda.frames.SmartWeights;
import edu.kit.mcda.frames.StackedBarChart;
import edu.kit.mcda.frames.SwingWeights;
import edu.kit.mcda.frames.Values;
import edu.kit.mcda.frames.ValuesStability;
import edu.kit.mcda.frames.Weights;
import edu.kit.mcda.frames.WeightsSets;
import edu.kit.mcda.frames.WeightsStability;
import edu.kit.mcda.frames.ahp.AnalyticHierarchyProcess;
import edu.kit.mcda.frames.undoRedo.AddAlternative;
import edu.kit.mcda.frames.undoRedo.AddCriterion;
import edu.kit.mcda.frames.undoRedo.AddGroup;
import edu.kit.mcda.frames.undoRedo.ChangeActiveWeightSet;
import edu.kit.mcda.frames.undoRedo.ChangeAggregator;
import edu.kit.mcda.frames.undoRedo.ChangeColor;
import edu.kit.mcda.frames.undoRedo.ChangeDescription;
import edu.kit.mcda.frames.undoRedo.ChangeEnsembleSize;
import edu.kit.mcda.frames.undoRedo.ChangeInverse;
import edu.kit.mcda.frames.undoRedo.ChangeLabel;
import edu.kit.mcda.frames.undoRedo.ChangeNormalization;
import edu.kit.mcda.frames.undoRedo.ChangeNormalizationAll;
import edu.kit.mcda.frames.undoRedo.ChangeQualitativeSet;
import edu.kit.mcda.frames.undoRedo.ChangeQualitativeValue;
import edu.kit.mcda.frames.undoRedo.ChangeUnit;
import edu.kit.mcda.frames.undoRedo.ChangeValueFunction;
import edu.kit.mcda.frames.undoRedo.ChangeWeight;
import edu.kit.mcda.frames.undoRedo.ChangeWeightFunction;
import edu.kit.mcda.frames.undoRedo.ChangeWeightSetAhp;
import edu.kit.mcda.frames.undoRedo.ChangeWeightSetSmart;
import edu.kit.mcda.frames.undoRedo.ChangeWeightSetSwing;
import edu.kit.mcda.frames.undoRedo.CreateWeightSet;
import edu.kit.mcda.frames.undoRedo.CreateWeightSetAhp;
import edu.kit.mcda.frames.undoRedo.CreateWeightSetAverage;
import edu.kit.mcda.frames.undoRedo.CreateWeightSetHistogram;
import edu.kit.mcda.frames.undoRedo.CreateWeightSetSmart;
import edu.kit.mcda.frames.undoRedo.CreateWeightSetSwing;
import edu.kit.mcda.frames.undoRedo.MoveCriterion;
import edu.kit.mcda.frames.undoRedo.MoveGroup;
import edu.kit.mcda.frames.undoRedo.RemoveAlternative;
import edu.kit.mcda.frames.undoRedo.RemoveCriterion;
import edu.kit.mcda.frames.undoRedo.RemoveGroup;
import edu.kit.mcda.frames.undoRedo.RemoveWeightSet;
import edu.kit.mcda.frames.undoRedo.RenameWeightSet;
import edu.kit.mcda.helper.AbstractReportGenerator;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.mcda.helper.ReportGeneratorHTML;
import edu.kit.mcda.helper.ReportGeneratorWord;
import edu.kit.mcda.wrapper.frame.Resources;
import edu.kit.tools.gui.SwingUtilities;
import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.transform.XSLTransformer;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MCDA_GUI extends UUIF<MCDA_Container> implements IResourceDefinitions, Constants {

  /**
   * Pairs one criterion identifier with one alternative identifier. importGoogleValues builds one
   * per data column of the CSV, in column order, so a reference's position in the list maps a
   * column to the value function it fills.
   */
  private record ImportReference(String criterionIdentifier, String alternativeIdentifier) {
  }

  /*
   * Fields
   */
  private static final Logger LOG = LogManager.getLogger();

  /**
   * Preference sections. The application section holds equalization, ensemble size and color mode.
   * The customization section holds the background image, the logo file and the logo margins read
   * in postInit.
   */
  private static final String PREFERENCES_SECTION_APPLICATION = "MCDA_Application";
  private static final String PREFERENCES_SECTION_CUSTOMIZATION = "Customization";

  /**
   * Preference keys. Each one is read with a default, so a missing entry gives true for
   * equalization, PREFERENCES_DEFAULT_SAMPLE_COUNT for the ensemble size and 0 for both logo
   * margins.
   */
  private static final String PREFERENCES_KEY_EQUALIZATION = "equalize";
  private static final String PREFERENCES_KEY_BACKGROUND = "background";
  private static final String PREFERENCES_KEY_LOGO = "logo";
  private static final String PREFERENCES_KEY_LOGO_X = "logoMarginX";
  private static final String PREFERENCES_KEY_LOGO_Y = "logoMarginY";
  private static final String PREFERENCES_KEY_ENSEMBLE_SIZE = "ensembleSampleCount";
  /**
   * Ensemble size used whenever ensembleSampleCount is absent: at start, in postCreate and in
   * postLoad.
   */
  private static final int PREFERENCES_DEFAULT_SAMPLE_COUNT = 1000;
  private static final String PREFERENCES_KEY_COLOR_MODE = "colorMode";
  /**
   * Fallback color mode. Its name() text is the default passed to ColorMode.valueOf, so the
   * preference stores constant names rather than display labels.
   */
  private static final ColorManager.ColorMode PREFERENCES_DEFAULT_COLOR_MODE = ColorManager.ColorMode.DEFAULT;
  private static final String PREFERENCES_KEY_SHOW_HELP_PANEL = "showHelpPanel";
  private static final String PREFERENCES_KEY_HELP_DIVIDER_LOCATION = "helpDividerLocation";

  /**
   * Preferred frame size, applied near the end of postInit before the label pass and validate.
   */
  private static final Dimension DEFAULT_SIZE = new Dimension(1280, 800);
  private static final int DEFAULT_DIVIDER_SIZE = 4;

  /**
   * Menu identifiers. They are passed to addMenu as the new menu's key and to addMenuItem as the
   * parent key, so items and nested menus attach by these strings; renaming one means changing
   * both sides in deployActions.
   */
  public static final String MENU_KEY_IMPORT = "Import";
  public static final String MENU_KEY_EXPORT = "Export";
  public static final String MENU_KEY_WEIGHTS = "Weights";

  /**
   * Keys for the Analysis tree. Charts and Stability hang under Analysis, and the pie, bar and
   * cobweb menus hang under Charts, as wired in deployActions.
   */
  public static final String MENU_KEY_ANALYSIS = "Analysis";
  public static final String MENU_KEY_STABILITY = "Stability";
  public static final String MENU_KEY_CHARTS = "Charts";
  public static final String MENU_KEY_CHARTSPIE = "ChartsPie";
  public static final String MENU_KEY_CHARTSBAR = "ChartsBar";
  public static final String MENU_KEY_CHARTSCOBWEB = "ChartsCobweb";
  public static final String MENU_KEY_COLOR = "Color";

  private final boolean showTitleMCDA = false;
  private final boolean showTitleGoal = false;

  /**
   * Both maps are keyed by QualitativeSet identifier and keep insertion order, which is the order
   * the list getters return. Default sets come from a bundled resource and are never written back.
   * Custom sets are loaded from, and stored to, their own file.
   */
  private LinkedHashMap<String, QualitativeSet> defaultQualitativeValueSets;
  private LinkedHashMap<String, QualitativeSet> customQualitativeValueSets;

  /**
   * Handle used to start the wizard, to process a chosen file and to fetch the first input for
   * discardAllInput.
   */
  private MCDA_KIT abstractionLayer;

  /**
   * Last folder used by the import and export choosers. Each approved choice replaces it with the
   * chosen file's parent, so the next dialog opens there. The process action uses
   * getRecentDirectory instead.
   */
  private File defaultDir;
  
  /**
   * Help client that updateLanguage shows again after a language change. It is null from preInit
   * on.
   */
  private Template currentHelpClient;

  /**
   * Menu and toolbar actions. Each DefaultAction carries a listener, while each NoAction only
   * labels a submenu. All of them are created in initActions, placed in deployActions and
   * relabelled in updateLanguage.
   */
  private DefaultAction actionWizard, actionProcess;

  private NoAction noActionExamples;
  /**
   * Filled from the examples folder in initActions. It stays empty if that folder cannot be listed
   * or read.
   */
  private ArrayList<DefaultAction> actionExampleList;

  private NoAction noActionImport;
  private DefaultAction actionImportValues, actionImportWeighting;
  private DefaultAction actionImportCSV, actionImportExcel;
  private DefaultAction actionImportGoogleValues;

  private NoAction noActionExport;
  private DefaultAction actionExportResults, actionExportValues, actionExportWeighting, actionExportReport;
  private DefaultAction actionExportCSV, actionExportExcel;

  private DefaultAction actionMetaData, actionGraphs, actionValues, actionNormalisation;
  private NoAction noActionWeights;
  private DefaultAction actionWeights, actionWeightsSets, actionSwingWeighting, actionSmartWeighting;
  private DefaultAction actionAggregation, actionAHP, actionQualitativeSets;

  private NoAction noactionAnalysis;
  private NoAction noactionStability;
  private DefaultAction actionStabilityWeights, actionStabilityValues;
  private NoAction noactionCharts;
  private NoAction noactionChartsPie;
  private DefaultAction actionChartsPieResults, actionChartsPieValues, actionChartsPieWeights, actionChartsPieMultitier;
  private NoAction noactionChartsBar;
  private DefaultAction actionChartsBarResults, actionChartsBarWeights;
  private NoAction noactionCobweb;
  private DefaultAction actionCobwebValues, actionCobwebWeights;
  private DefaultAction actionCorrelation, actionCompare, actionDominance, actionImpact, actionReport, actionEnsemble;

  private NoAction noactionColors;
  private DefaultAction actionColorDefault, actionColorCustom, actionColorBlind, actionColorBlackWhite;

  private DefaultAction actionUserManual;
  private DefaultAction actionVideoRush, actionVideoCriteria, actionVideoEnsembles;

  /**
   * Runs the three setup phases in a fixed order; each phase depends on state prepared by the one
   * before it.
   */
  public MCDA_GUI(MCDA_KIT _MCDA_KIT) {
    // The base class receives the directory the application runs from, located through the
    // MCDA_KIT class.
    super(FileExtended.getApplicationHome(MCDA_KIT.class));
    this.abstractionLayer = _MCDA_KIT;
    preInit();
    init();
    postInit();
  }

  private void preInit() {
    // The container must exist before init, because initDefaults reaches the ensemble and color
    // managers through it.
    setUuifContainer(new MCDA_Container());

    // translator
    addTranslation("i18n/GUI");

    currentHelpClient = null;
  }

  private void init() {
    // Preference defaults come first because the color actions built in initActions read
    // getColorMode to set their initial selection.
    initDefaults();
    // initActions ends by calling deployActions, so the menus already exist when initComponents
    // packs the window.
    initActions();
    initComponents();
  }

  /**
   * Runs last in construction. updateLanguage near its end relabels every action field, so it can
   * only run after initActions has created all of them.
   */
  private void postInit() {
    // set desktop color
    setDesktopColor(Color.WHITE);
    // load custom desktop background
    if (hasPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_BACKGROUND)) {
      // If reading the stored background throws, the error is logged and the white desktop color
      // set above stays in effect.
      File file = getPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_BACKGROUND, (File) null);
      if (file != null) {
        try {
          BufferedImage customBackground = ImageIO.read(file);
          setDesktopBackground(customBackground);
        } catch (Exception e) {
          LOG.warn("Failed to load custom icon: " + file.getAbsolutePath(), e);
        }
      }
    }
    // load custom desktop logo
    if (hasPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_LOGO)) {
      // The logo follows the same rules: an absent entry skips the block, and a read failure is
      // only logged.
      File file = getPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_LOGO, (File) null);
      if (file != null) {
        try {
          BufferedImage customIcon = ImageIO.read(file);
          setDesktopLogo(customIcon);
        } catch (Exception e) {
          LOG.warn("Failed to load custom icon: " + file.getAbsolutePath(), e);
        }
      }
    }

    // set logo margins
    setLogoMarginX(getPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_LOGO_X, 0));
    setLogoMarginY(getPreference(PREFERENCES_SECTION_CUSTOMIZATION, PREFERENCES_KEY_LOGO_Y, 0));

    // add file filter for MCDA files
    addFileFilter(MCDA_FILE_FILTER);
    // MCDA_FILE_FILTER is registered before the plain XML filter, matching the pair offered by the
    // process chooser.
    addFileFilter(ExtensionFileFilter.XML);

    // load qualitative value sets
    initDefaultQualitativeValueSets();
    // Default sets load before custom ones. Both maps must exist before
    // updateCustomQualitativeValueSets runs from postCreate or postLoad, because it dereferences
    // both.
    initCustomQualitativeValueSets();

    // Equalization defaults to true when no preference is stored, the same default
    // getEqualizationProperty uses.
    getGoal().setEqualize(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_EQUALIZATION, true));

    // initial frame size
    setPreferredSize(DEFAULT_SIZE);
    // finish initialization
    updateLanguage();
    validate();
  }

  /**
   * Applies the stored ensemble size and color mode before any project exists; postCreate and
   * postLoad apply the ensemble size again to the container they end up with. defaultDir falls
   * back to the working directory when user.home is not set.
   */
  private void initDefaults() {
    getEnsembleManager().setEnsembleSize(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_ENSEMBLE_SIZE, PREFERENCES_DEFAULT_SAMPLE_COUNT));
    // The stored text must match a ColorMode constant name exactly, since Enum.valueOf throws
    // IllegalArgumentException for any other string.
    getColorManager().setColorMode(ColorManager.ColorMode.valueOf(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_COLOR_MODE, PREFERENCES_DEFAULT_COLOR_MODE.name())));
    // set default dir
    defaultDir = new File(System.getProperty("user.home", "."));
  }

  /**
   * Creates every action with its translated label, tooltip and icon, then places them all. Any
   * translation key used here has to be repeated in updateLanguage, or that action will not follow
   * a language change.
   */
  private void initActions() {
    // wizard
    actionWizard = new DefaultAction();
    actionWizard.setLabel(getTranslator().getTranslation("menu_file_wizard"));
    actionWizard.setToolTip(getTranslator().getTranslation("menu_file_wizard_tt"));
    actionWizard.setIcon(Customization.HAT_X16);
    actionWizard.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        // The main window is hidden and disposed before the wizard is built, so the wizard becomes
        // the only visible window.
        MCDA_GUI.this.setVisible(false);
        MCDA_GUI.this.dispose();
        Wizard wizard = new Wizard(abstractionLayer);

        wizard.addWindowListener(new WindowAdapter() {

          public void windowClosing(WindowEvent e) {
            System.out.println("Is everything closed? wizard may not close UI, miWizardAction in MCDA_GUI");
          }
        });

        wizard.pack();
        // pack comes before centering so that the size used for centering is final.
        SwingUtilities.center(wizard);
        wizard.setVisible(true);
      }
    });
    
    // process
    actionProcess = new DefaultAction();
    actionProcess.setLabel(getTranslator().getTranslation("menu_file_process"));
    actionProcess.setToolTip(getTranslator().getTranslation("menu_file_process_tt"));
    actionProcess.setIcon(Customization.PROCESS_X16);
    actionProcess.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        // Offers MCDA files by default, with XML as a second choice. It starts in the base class's
        // recent directory, not in defaultDir.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(MCDA_FILE_FILTER);
        chooser.addChoosableFileFilter(ExtensionFileFilter.XML);
        chooser.setCurrentDirectory(getRecentDirectory());
        if (chooser.showOpenDialog(MCDA_GUI.this.getInstance()) == JFileChooser.APPROVE_OPTION) {
          // The selected file is handed to the abstraction layer, which returns a directory. Only
          // that directory's name appears in the message, with a line break passed as the first
          // translation argument.
          File dir = abstractionLayer.process(chooser.getSelectedFile());
          JOptionPane.showMessageDialog(MCDA_GUI.this.getInstance(), MCDA_GUI.this.getTranslator().getTranslation("dialog_process_result", new Object[]{"\n", dir.getName()}));
        }
      }
    });
    
    // examples menu
    noActionExamples = new NoAction();
    noActionExamples.setLabel(getTranslator().getTranslation("menu_examples"));
    noActionExamples.setToolTip(getTranslator().getTranslation("menu_examples_tt"));
    noActionExamples.setIcon(Customization.EXAMPLES_X16);
    actionExampleList = new ArrayList<>();
    // Any failure here is caught below and leaves the examples menu empty. That includes a missing
    // examples folder, for which listFiles returns null.
    try {
      File path = new File(FileExtended.getApplicationHome(getClass()), "examples");
      ArrayList<ProjectSummary> summaries = getProjectSummaries(path.listFiles(MCDA_FILE_FILTER));
      for (ProjectSummary tmpSummary : summaries) {
        // Each readable example file becomes a ProjectAction built from its summary. Files whose
        // summary came back null were already dropped by getProjectSummaries.
        ProjectAction action = new ProjectAction(tmpSummary, getInstance());
        ((ArrayList) actionExampleList).add(action);
      }
    } catch (Exception e) {
      LOG.error("Failed to read examples", e);
    }

    // file import menu
    noActionImport = new NoAction();
    noActionImport.setLabel(getTranslator().getTranslation("menu_file_import"));
    noActionImport.setIcon(Customization.IMPORT_X16);
    // import values action
    actionImportValues = new DefaultAction();
    actionImportValues.setLabel(getTranslator().getTranslation("menu_file_import_values"));
    actionImportValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        importValues();
      }
    });
    // import weighting action
    actionImportWeighting = new DefaultAction();
    actionImportWeighting.setLabel(getTranslator().getTranslation("menu_file_import_weighting"));
    actionImportWeighting.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        importWeighting();
      }
    });
    // import csv action
    actionImportCSV = new DefaultAction();
    actionImportCSV.setLabel(getTranslator().getTranslation("menu_file_import_csv"));
    actionImportCSV.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        importFromCSV();
      }
    });    
    // import excel action
    actionImportExcel = new DefaultAction();
    actionImportExcel.setLabel(getTranslator().getTranslation("menu_file_import_excel"));
    actionImportExcel.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        importFromExcel();
      }
    });
    // import google forms action
    actionImportGoogleValues = new DefaultAction();
    actionImportGoogleValues.setLabel(getTranslator().getTranslation("menu_file_import_google_values"));
    actionImportGoogleValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        importGoogleValues();
      }
    });

    // file export menu
    noActionExport = new NoAction();
    noActionExport.setLabel(getTranslator().getTranslation("menu_file_export"));
    noActionExport.setIcon(Customization.EXPORT_X16);
    // export results action
    actionExportResults = new DefaultAction();
    actionExportResults.setLabel(getTranslator().getTranslation("menu_file_export_results"));
    actionExportResults.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportResults();
      }
    });
    // export values action
    actionExportValues = new DefaultAction();
    actionExportValues.setLabel(getTranslator().getTranslation("menu_file_export_values"));
    actionExportValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportValues();
      }
    });
    // export weighting action
    actionExportWeighting = new DefaultAction();
    actionExportWeighting.setLabel(getTranslator().getTranslation("menu_file_export_weighting"));
    actionExportWeighting.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportWeighting();
      }
    });
    // export report action
    actionExportReport = new DefaultAction();
    actionExportReport.setLabel(getTranslator().getTranslation("menu_file_export_report"));
    actionExportReport.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportReport();
      }
    });

    // export csv action
    actionExportCSV = new DefaultAction();
    actionExportCSV.setLabel(getTranslator().getTranslation("menu_file_export_csv"));
    actionExportCSV.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportToCSV();
      }
    });
    // export excel action
    actionExportExcel = new DefaultAction();
    actionExportExcel.setLabel(getTranslator().getTranslation("menu_file_export_excel"));
    actionExportExcel.setToolTip(getTranslator().getTranslation("menu_file_export_excel_tt"));
    actionExportExcel.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        exportToExcel();
      }
    });

    // Edit Aggregration
    actionAggregation = new DefaultAction();
    actionAggregation.setLabel(getTranslator().getTranslation("menu_edit_aggregation"));
    actionAggregation.setToolTip(getTranslator().getTranslation("menu_edit_aggregation_tt"));
    actionAggregation.setIcon(Customization.COMPRESS_X16);
    actionAggregation.setLargeIcon(Customization.COMPRESS_X32);
    actionAggregation.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        try {
          // The dialog gets this window as owner. It is disposed right after setVisible returns.
          Aggregator editAggregatorDialog = new Aggregator(getInstance(), true);
          editAggregatorDialog.pack();
          SwingUtilities.center(editAggregatorDialog, getInstance());
          editAggregatorDialog.setVisible(true);
          editAggregatorDialog.dispose();
          // The frames are refreshed with the STRUCTURE change type once setVisible returns, so an
          // aggregator chosen in the dialog reaches the open frames.
          updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
        } catch (Exception e) {
          // Errors from building or showing the dialog are only logged, and no refresh happens in
          // that case.
          LOG.warn("Error editing aggregator", e);
        }
      }
    });

    // analytical hierarchy process
    actionAHP = new DefaultAction();
    actionAHP.setLabel(getTranslator().getTranslation("menu_edit_analyticHierarchyProcess"));
    actionAHP.setToolTip(getTranslator().getTranslation("menu_edit_analyticHierarchyProcess_tt"));
    actionAHP.setIcon(Customization.WIZARD_X16);
    actionAHP.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        // showFrame takes the frame class and returns the frame; the show methods further down
        // rely on that return value by casting it.
        showFrame(AnalyticHierarchyProcess.class);
      }
    });

    // Edit Graphs
    actionGraphs = new DefaultAction();
    actionGraphs.setLabel(getTranslator().getTranslation("menu_edit_graphs"));
    actionGraphs.setToolTip(getTranslator().getTranslation("menu_edit_graphs_tt"));
    actionGraphs.setIcon(Customization.TREE_X16);
    actionGraphs.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(GraphView.class);
      }
    });

    // Edit Meta Data
    actionMetaData = new DefaultAction();
    actionMetaData.setLabel(getTranslator().getTranslation("menu_edit_meta"));
    actionMetaData.setToolTip(getTranslator().getTranslation("menu_edit_meta_tt"));
    actionMetaData.setIcon(Customization.COMMENT_X16);
    actionMetaData.setLargeIcon(Customization.COMMENT_X32);
    actionMetaData.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(MetaData.class);
      }
    });

    // Edit Normalisation
    actionNormalisation = new DefaultAction();
    actionNormalisation.setLabel(getTranslator().getTranslation("menu_edit_normalisation"));
    actionNormalisation.setToolTip(getTranslator().getTranslation("menu_edit_normalisation_tt"));
    actionNormalisation.setIcon(Customization.LINE_GRAPH_X16);
    actionNormalisation.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Normalization.class);
      }
    });

    // edit qualitative sets
    actionQualitativeSets = new DefaultAction();
    actionQualitativeSets.setLabel(getTranslator().getTranslation("menu_edit_qualitativeSets"));
    actionQualitativeSets.setToolTip(getTranslator().getTranslation("menu_edit_qualitativeSets_tt"));
    actionQualitativeSets.setIcon(Customization.SCRIPT_X16);
    actionQualitativeSets.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        new QualitativeSetManager(getInstance());
      }
    });

    // Edit Weights
    noActionWeights = new NoAction();
    noActionWeights.setLabel(getTranslator().getTranslation("menu_edit_weights"));
    noActionWeights.setIcon(Customization.EDIT_X16);
    // smart weights
    actionSmartWeighting = new DefaultAction();
    actionSmartWeighting.setLabel(getTranslator().getTranslation("menu_edit_smartweights"));
    actionSmartWeighting.setToolTip(getTranslator().getTranslation("menu_edit_smartweights_tt"));
    actionSmartWeighting.setIcon(Customization.SMART_WEIGHTING_X16);
    actionSmartWeighting.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(SmartWeights.class);
      }
    });
    // swing weights
    actionSwingWeighting = new DefaultAction();
    actionSwingWeighting.setLabel(getTranslator().getTranslation("menu_edit_swingweights"));
    actionSwingWeighting.setToolTip(getTranslator().getTranslation("menu_edit_swingweights_tt"));
    actionSwingWeighting.setIcon(Customization.SWING_WEIGHTING_X16);
    actionSwingWeighting.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(SwingWeights.class);
      }
    });
    // Edit values
    actionValues = new DefaultAction();
    actionValues.setLabel(getTranslator().getTranslation("menu_edit_values"));
    actionValues.setToolTip(getTranslator().getTranslation("menu_edit_values_tt"));
    actionValues.setIcon(Customization.TABLE_X16);
    actionValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Values.class);
      }
    });
    // Edit weights
    actionWeights = new DefaultAction();
    actionWeights.setLabel(getTranslator().getTranslation("menu_edit_weightsdirect"));
    actionWeights.setToolTip(getTranslator().getTranslation("menu_edit_weightsdirect_tt"));
    actionWeights.setIcon(Customization.WEIGHTS_X16);
    actionWeights.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Weights.class);
      }
    });
    // weights sets
    actionWeightsSets = new DefaultAction();
    actionWeightsSets.setLabel(getTranslator().getTranslation("menu_edit_weightssets"));
    actionWeightsSets.setToolTip(getTranslator().getTranslation("menu_edit_weightssets_tt"));
    actionWeightsSets.setIcon(Customization.WEIGHT_SETS_X16);
    actionWeightsSets.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(WeightsSets.class);
      }
    });

    // Analysis menu
    noactionAnalysis = new NoAction();
    noactionAnalysis.setLabel(getTranslator().getTranslation("menu_analysis"));
    // stability menu
    noactionStability = new NoAction();
    noactionStability.setLabel(getTranslator().getTranslation("menu_analysis_stability"));
    noactionStability.setToolTip(getTranslator().getTranslation("menu_analysis_stability_tt"));
    noactionStability.setIcon(Customization.STABILITY_X16);
    // stability weights
    actionStabilityWeights = new DefaultAction();
    actionStabilityWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionStabilityWeights.setIcon(Customization.STABILITY_X16);
    actionStabilityWeights.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(WeightsStability.class);
      }
    });
    // stability values
    actionStabilityValues = new DefaultAction();
    actionStabilityValues.setLabel(getTranslator().getTranslation("general_values"));
    actionStabilityValues.setIcon(Customization.STABILITY_X16);
    actionStabilityValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(ValuesStability.class);
      }
    });

    // charts menu
    noactionCharts = new NoAction();
    noactionCharts.setLabel(getTranslator().getTranslation("menu_charts"));
    noactionCharts.setToolTip(getTranslator().getTranslation("menu_charts_tt"));
    // pie charts
    noactionChartsPie = new NoAction();
    noactionChartsPie.setLabel(getTranslator().getTranslation("menu_charts_pieCharts"));
    noactionChartsPie.setToolTip(getTranslator().getTranslation("menu_charts_pieCharts_tt"));
    noactionChartsPie.setIcon(Customization.LINE_PIE_X16);
    actionChartsPieResults = new DefaultAction();
    actionChartsPieResults.setLabel(getTranslator().getTranslation("general_results"));
    actionChartsPieResults.setIcon(Customization.LINE_PIE_X16);
    actionChartsPieResults.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(PieChartResults.class);
      }
    });
    actionChartsPieValues = new DefaultAction();
    actionChartsPieValues.setLabel(getTranslator().getTranslation("general_values"));
    actionChartsPieValues.setIcon(Customization.LINE_PIE_X16);
    actionChartsPieValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(PieChartValues.class);
      }
    });
    actionChartsPieWeights = new DefaultAction();
    actionChartsPieWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionChartsPieWeights.setIcon(Customization.LINE_PIE_X16);
    actionChartsPieWeights.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(PieChartWeights.class);
      }
    });
    actionChartsPieMultitier = new DefaultAction();
    actionChartsPieMultitier.setLabel(getTranslator().getTranslation("menu_charts_pieCharts_multiTierPieChart"));
    actionChartsPieMultitier.setToolTip(getTranslator().getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
    actionChartsPieMultitier.setIcon(Customization.MULTI_TIER_PIE_X16);
    actionChartsPieMultitier.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(MultiTierPieChart.class);
      }
    });
    // bar charts
    noactionChartsBar = new NoAction();
    noactionChartsBar.setLabel(getTranslator().getTranslation("menu_charts_bar"));
    noactionChartsBar.setToolTip(getTranslator().getTranslation("menu_charts_bar_tt"));
    noactionChartsBar.setIcon(Customization.LINE_CHART_X16);
    actionChartsBarResults = new DefaultAction();
    actionChartsBarResults.setLabel(getTranslator().getTranslation("menu_charts_stackedChart"));
    actionChartsBarResults.setToolTip(getTranslator().getTranslation("menu_charts_stackedChart_tt"));
    actionChartsBarResults.setIcon(Customization.LINE_CHART_X16);
    actionChartsBarResults.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(StackedBarChart.class);
      }
    });
    actionChartsBarWeights = new DefaultAction();
    actionChartsBarWeights.setLabel(getTranslator().getTranslation("menu_charts_bar_weights"));
    actionChartsBarWeights.setToolTip(getTranslator().getTranslation("menu_charts_bar_weights_tt"));
    actionChartsBarWeights.setIcon(Customization.LINE_CHART_X16);
    actionChartsBarWeights.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(BarChartWeights.class);
      }
    });
    // spider charts
    noactionCobweb = new NoAction();
    noactionCobweb.setLabel(getTranslator().getTranslation("menu_charts_cobwebCharts"));
    noactionCobweb.setToolTip(getTranslator().getTranslation("menu_charts_cobwebCharts_tt"));
    noactionCobweb.setIcon(Customization.LINE_SPIDER_X16);
    actionCobwebValues = new DefaultAction();
    actionCobwebValues.setLabel(getTranslator().getTranslation("general_values"));
    actionCobwebValues.setIcon(Customization.LINE_SPIDER_X16);
    actionCobwebValues.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(CobwebValues.class);
      }
    });
    actionCobwebWeights = new DefaultAction();
    actionCobwebWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionCobwebWeights.setIcon(Customization.LINE_SPIDER_X16);
    actionCobwebWeights.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(CobwebWeights.class);
      }
    });

    // correlation
    actionCorrelation = new DefaultAction();
    actionCorrelation.setLabel(getTranslator().getTranslation("menu_analysis_correlation"));
    actionCorrelation.setToolTip(getTranslator().getTranslation("menu_analysis_correlation_tt"));
    actionCorrelation.setIcon(Customization.RANKED_CORRELATION_X16);
    actionCorrelation.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Correlation.class);
      }
    });
    // compare
    actionCompare = new DefaultAction();
    actionCompare.setLabel(getTranslator().getTranslation("menu_analysis_comparison"));
    actionCompare.setToolTip(getTranslator().getTranslation("menu_analysis_comparison_tt"));
    actionCompare.setIcon(Customization.ONE_ON_ONE_X16);
    actionCompare.setLargeIcon(Customization.ONE_ON_ONE_X32);
    actionCompare.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(OneOnOne.class);
      }
    });
    // dominance
    actionDominance = new DefaultAction();
    actionDominance.setLabel(getTranslator().getTranslation("menu_analysis_dominance"));
    actionDominance.setToolTip(getTranslator().getTranslation("menu_analysis_dominance_tt"));
    actionDominance.setIcon(Customization.DOMINANCE_X16);
    actionDominance.setLargeIcon(Customization.DOMINANCE_X32);
    actionDominance.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Dominance.class);
      }
    });
    // impact
    actionImpact = new DefaultAction();
    actionImpact.setLabel(getTranslator().getTranslation("menu_analysis_impact"));
    actionImpact.setToolTip(getTranslator().getTranslation("menu_analysis_impact_tt"));
    actionImpact.setIcon(Customization.PIN_X16);
    actionImpact.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Impact.class);
      }
    });
    // report
    actionReport = new DefaultAction();
    actionReport.setLabel(getTranslator().getTranslation("menu_analysis_report"));
    actionReport.setToolTip(getTranslator().getTranslation("menu_analysis_report_tt"));
    actionReport.setIcon(Customization.REPORT_X16);
    actionReport.setLargeIcon(Customization.REPORT_X32);
    actionReport.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Report.class);
      }
    });
    // ensemble
    actionEnsemble = new DefaultAction();
    actionEnsemble.setLabel(getTranslator().getTranslation("menu_analysis_ensemble"));
    actionEnsemble.setToolTip(getTranslator().getTranslation("menu_analysis_ensemble_tt"));
    actionEnsemble.setIcon(Customization.ENSEMBLE_X16);
    actionEnsemble.setLargeIcon(Customization.ENSEMBLE_X32);
    actionEnsemble.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        showFrame(Ensemble.class);
      }
    });

    noactionColors = new NoAction();
    noactionColors.setIcon(Customization.CONTRAST_X16);
    noactionColors.setLabel(getTranslator().getTranslation("menu_options_colorMode"));
    // normal
    actionColorDefault = new DefaultAction();
    actionColorDefault.setLabel(getTranslator().getTranslation("menu_options_colorNormal"));
    // Initial selection mirrors the mode applied in initDefaults. The four color actions share a
    // ButtonGroup in deployActions, so only one stays selected.
    actionColorDefault.setSelected(getColorMode().equals(ColorManager.ColorMode.DEFAULT));
    actionColorDefault.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        // setColorMode updates the color manager and the stored preference; then every frame is
        // refreshed so that charts redraw with the new colors.
        setColorMode(ColorManager.ColorMode.DEFAULT);
        MCDA_GUI.this.updateFrames();
      }
    });
    // custom
    actionColorCustom = new DefaultAction();
    actionColorCustom.setLabel(getTranslator().getTranslation("menu_options_custom"));
    actionColorCustom.setSelected(getColorMode().equals(ColorManager.ColorMode.CUSTOM));
    actionColorCustom.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        setColorMode(ColorManager.ColorMode.CUSTOM);
        MCDA_GUI.this.updateFrames();
      }
    });
    // color blind
    actionColorBlind = new DefaultAction();
    actionColorBlind.setLabel(getTranslator().getTranslation("menu_options_colorBlind"));
    actionColorBlind.setSelected(getColorMode().equals(ColorManager.ColorMode.COLOR_BLIND));
    actionColorBlind.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        setColorMode(ColorManager.ColorMode.COLOR_BLIND);
        MCDA_GUI.this.updateFrames();
      }
    });
    // black and white
    actionColorBlackWhite = new DefaultAction();
    actionColorBlackWhite.setLabel(getTranslator().getTranslation("menu_options_blackWhite"));
    actionColorBlackWhite.setSelected(getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE));
    actionColorBlackWhite.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        setColorMode(ColorManager.ColorMode.BLACK_WHITE);
        MCDA_GUI.this.updateFrames();
      }
    });

    // USER MANUAL
    actionUserManual = new DefaultAction();
    actionUserManual.setLabel(getTranslator().getTranslation("menu_help_userManual"));
    actionUserManual.setToolTip(getTranslator().getTranslation("menu_help_userManual_tt"));
    actionUserManual.setIcon(Customization.GUIDE_X16);
    actionUserManual.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        Runnable runnable;
        runnable = new Runnable() {

          // Opening the manual runs on its own thread, so the menu listener returns at once. An
          // IOException while opening is ignored, and a platform without desktop support is only
          // logged.
          public void run() {
            if (Desktop.isDesktopSupported()) {
              try {
                Desktop.getDesktop().open(Resources.USER_MANUAL);
              } catch (IOException e) {
                // ignore
              }
            } else {
              LOG.warn("Desktop tools not supported");
            }
          }
        };
        new Thread(runnable).start();
      }
    });
    
    // Registers the update check with the base class. It compares the build number found on the
    // download page with the number of the running build.
    setCheckUpdateListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent _e) {
        try {
          URL baseUrl = new URL("https://downloads.mcda-tool.example/projects/MCDA/");
          // Fetches and parses the download page with a 3000 ms timeout.
          Document doc = Jsoup.parse(baseUrl, 3000);
          // Takes the first link whose href starts with the release prefix. If there is none, link
          // is null, and the resulting NullPointerException lands in the catch below, which
          // reports a failure.
          Element link = doc.select("a[href^=\"MCDA-KIT-v\"]").first();
          String reference = link.attr("href");
          // The build number sits between parentheses. Splitting on either parenthesis puts it at
          // index 1: a reference MCDA-KIT-v2 (345).zip splits into MCDA-KIT-v2 , 345 and .zip.
          String number = reference.split("\\(|\\)")[1];
          // updated version available
          if (Integer.parseInt(number) > getBuildInformation().getNumber()) {
            // Only a number strictly larger than the running build counts as an update. An equal
            // or smaller number takes the up-to-date branch.
            int choice = JOptionPane.showConfirmDialog(getInstance(), 
                    getTranslator().getTranslation("dialog_update_download", new Object[] {reference}), 
                    getTranslator().getTranslation("dialog_update_available"), 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
              // The href is resolved against the page URL, so a relative reference becomes a full
              // address before the browser opens it.
              Desktop.getDesktop().browse(new URL(baseUrl, reference).toURI());
            }
          }
          // up to date
          else {
            JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_update_upToDate", new Object[] {getBuildInformation().getVersion()}));
          }
        } catch (Exception e) {
          // Every failure is logged and shown as one failure message: network errors, a missing
          // link, a missing parenthesis or a non-numeric build number.
          LOG.warn("Failed to check for updates", e);
          JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_update_failed"));
        }
      }
    });
    
    actionVideoRush = new DefaultAction();
    actionVideoRush.setLabel(getTranslator().getTranslation("menu_help_video_rush"));
    actionVideoRush.setToolTip(getTranslator().getTranslation("menu_help_video_rush_tt"));
    actionVideoRush.setIcon(Customization.FILM_X16);
    actionVideoRush.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        try {
          Desktop desktop = Desktop.getDesktop();
          // The page opens only when the desktop supports browsing; otherwise the action does
          // nothing. Desktop.getDesktop throws when no desktop is available, and the catch logs
          // that.
          if (desktop.isSupported(Desktop.Action.BROWSE)) {
            URI uri = new URI("https://downloads.mcda-tool.example/MCDA/media/MCDA_in_a_rush.html");
            desktop.browse(uri);
          }
        } catch (Exception e) {
          LOG.error("Failed to open URL in default browser", e);
        }
      }
    });
    
    // The criteria and ensembles video actions repeat the same guard and error handling, each with
    // its own page.
    actionVideoCriteria = new DefaultAction();
    actionVideoCriteria.setLabel(getTranslator().getTranslation("menu_help_video_criteria"));
    actionVideoCriteria.setToolTip(getTranslator().getTranslation("menu_help_video_criteria_tt"));
    actionVideoCriteria.setIcon(Customization.FILM_X16);
    actionVideoCriteria.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        try {
          Desktop desktop = Desktop.getDesktop();
          if (desktop.isSupported(Desktop.Action.BROWSE)) {
            URI uri = new URI("https://downloads.mcda-tool.example/MCDA/media/MCDA_adding_criteria_and_groups.html");
            desktop.browse(uri);
          }
        } catch (Exception e) {
          LOG.error("Failed to open URL in default browser", e);
        }
      }
    });
    
    actionVideoEnsembles = new DefaultAction();
    actionVideoEnsembles.setLabel(getTranslator().getTranslation("menu_help_video_ensembles"));
    actionVideoEnsembles.setToolTip(getTranslator().getTranslation("menu_help_video_ensembles_tt"));
    actionVideoEnsembles.setIcon(Customization.FILM_X16);
    actionVideoEnsembles.setActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent _e) {
        try {
          Desktop desktop = Desktop.getDesktop();
          if (desktop.isSupported(Desktop.Action.BROWSE)) {
            URI uri = new URI("https://downloads.mcda-tool.example/MCDA/media/MCDA_doing_ensembles.html");
            desktop.browse(uri);
          }
        } catch (Exception e) {
          LOG.error("Failed to open URL in default browser", e);
        }
      }
    });
    
    // Placement happens only after every action exists, since deployActions references all of the
    // fields.
    deployActions();
  }

  private void deployActions() {
    // Numbers are positions in the File menu. Wizard and process lead and are followed by a
    // separator; the Examples submenu sits at 8 between separators, then come Import at 10 and
    // Export at 11.
    addMenuItem(actionWizard, "File", 1);
    addMenuItem(actionProcess, "File", 2);
    addSeparator("File", 3);
    // examples
    addMenu(noActionExamples, "Examples", "File", 8);
    // Each example action goes into the Examples submenu. With an empty list the submenu has no
    // items.
    actionExampleList.forEach(a -> addMenuItem(a, "Examples"));
    addSeparator("File", 9);
    // import
    addMenu(noActionImport, MENU_KEY_IMPORT, "File", 10);
    addMenuItem(actionImportValues, MENU_KEY_IMPORT);
    addMenuItem(actionImportWeighting, MENU_KEY_IMPORT);
    addMenuItem(actionImportCSV, MENU_KEY_IMPORT);
    addMenuItem(actionImportExcel, MENU_KEY_IMPORT);
    addMenuItem(actionImportGoogleValues, MENU_KEY_IMPORT);
    // export
    addMenu(noActionExport, MENU_KEY_EXPORT, "File", 11);
    addMenuItem(actionExportResults, MENU_KEY_EXPORT);
    addMenuItem(actionExportValues, MENU_KEY_EXPORT);
    addMenuItem(actionExportWeighting, MENU_KEY_EXPORT);
    addMenuItem(actionExportReport, MENU_KEY_EXPORT);
    // Within Export, the XML and report items come first, and the CSV and Excel exports follow
    // after a separator.
    addSeparator(MENU_KEY_EXPORT);
    addMenuItem(actionExportCSV, MENU_KEY_EXPORT);
    addMenuItem(actionExportExcel, MENU_KEY_EXPORT);

    // Edit Menu
    addMenuItem(actionAggregation, "Edit", -1);
    addMenuItem(actionGraphs, "Edit", -1);
    addMenuItem(actionMetaData, "Edit", -1);
    addMenuItem(actionNormalisation, "Edit", -1);
    addMenuItem(actionValues, "Edit", -1);
    // The Weights submenu collects four ways of entering weights, while weight sets stay a direct
    // Edit item.
    addMenu(noActionWeights, MENU_KEY_WEIGHTS, "Edit", -1);
    addMenuItem(actionAHP, MENU_KEY_WEIGHTS);
    addMenuItem(actionWeights, MENU_KEY_WEIGHTS);
    addMenuItem(actionSmartWeighting, MENU_KEY_WEIGHTS);
    addMenuItem(actionSwingWeighting, MENU_KEY_WEIGHTS);
    addMenuItem(actionWeightsSets, "Edit", -1);
    addSeparator("Edit", -1);
    addMenuItem(actionQualitativeSets, "Edit", -1);

    // Analysis Menu
    addMenu(noactionAnalysis, MENU_KEY_ANALYSIS, 2);
    // charts
    addMenu(noactionCharts, MENU_KEY_CHARTS, MENU_KEY_ANALYSIS);
    // Analysis is created just above with position 2 and no parent key. The Charts menu and the
    // later Stability menu attach to it through MENU_KEY_ANALYSIS, and the bar, cobweb and pie
    // submenus attach to Charts.
    addMenu(noactionChartsBar, MENU_KEY_CHARTSBAR, MENU_KEY_CHARTS);
    addMenuItem(actionChartsBarResults, MENU_KEY_CHARTSBAR);
    addMenuItem(actionChartsBarWeights, MENU_KEY_CHARTSBAR);
    addMenu(noactionCobweb, MENU_KEY_CHARTSCOBWEB, MENU_KEY_CHARTS);
    addMenuItem(actionCobwebValues, MENU_KEY_CHARTSCOBWEB);
    addMenuItem(actionCobwebWeights, MENU_KEY_CHARTSCOBWEB);
    addMenu(noactionChartsPie, MENU_KEY_CHARTSPIE, MENU_KEY_CHARTS);
    addMenuItem(actionChartsPieMultitier, MENU_KEY_CHARTSPIE);
    addMenuItem(actionChartsPieResults, MENU_KEY_CHARTSPIE);
    addMenuItem(actionChartsPieValues, MENU_KEY_CHARTSPIE);
    addMenuItem(actionChartsPieWeights, MENU_KEY_CHARTSPIE);

    addMenuItem(actionCorrelation, MENU_KEY_ANALYSIS);
    addMenuItem(actionDominance, MENU_KEY_ANALYSIS);
    addMenuItem(actionEnsemble, MENU_KEY_ANALYSIS);
    addMenuItem(actionImpact, MENU_KEY_ANALYSIS);
    addMenuItem(actionCompare, MENU_KEY_ANALYSIS);
    addMenuItem(actionReport, MENU_KEY_ANALYSIS);

    // stability menu
    addMenu(noactionStability, MENU_KEY_STABILITY, MENU_KEY_ANALYSIS);
    addMenuItem(actionStabilityWeights, MENU_KEY_STABILITY);
    addMenuItem(actionStabilityValues, MENU_KEY_STABILITY);

    // color
    addMenu(noactionColors, MENU_KEY_COLOR, "Options", 1);
    // The ButtonGroup makes the color items mutually exclusive; addRadioButtonMenuItem returns the
    // button the group needs.
    ButtonGroup bgColor = new ButtonGroup();
    bgColor.add(addRadioButtonMenuItem(actionColorDefault, MENU_KEY_COLOR));
    bgColor.add(addRadioButtonMenuItem(actionColorCustom, MENU_KEY_COLOR));
    bgColor.add(addRadioButtonMenuItem(actionColorBlind, MENU_KEY_COLOR));
    bgColor.add(addRadioButtonMenuItem(actionColorBlackWhite, MENU_KEY_COLOR));

    // Help Menu
    addMenuItem(actionUserManual, "Help", 1);
    
    addMenuItem(actionVideoRush, "Help", 5);
    addMenuItem(actionVideoCriteria, "Help", 6);
    addMenuItem(actionVideoEnsembles, "Help", 7);

    addSeparator("Help", 8);

    // Toolbar
    addToolbarItem(actionMetaData, -3);
    // The toolbar reuses the same action objects as the menus, so a relabel in updateLanguage
    // reaches both places.
    addToolbarItem(actionAggregation, -3);
    addToolbarItem(actionEnsemble, -3);
    addToolbarItem(actionReport, -3);
    addToolbarSeparator(-3);
  }

  private MCDA_GUI getInstance() {
    return this;
  }

  /**
   * Reapplies every translation key used in initActions. An action added there must also be
   * relabelled here, or it keeps the language it was created in.
   */
  public void updateLanguage() {
    // The base class relabels its own parts first; then the title and the stored help client are
    // refreshed for the new language.
    super.updateLanguage();
    // update title
    updateTitle();
    // update help
    showHelp(currentHelpClient);
    // update actions
    actionWizard.setLabel(getTranslator().getTranslation("menu_file_wizard"));
    actionWizard.setToolTip(getTranslator().getTranslation("menu_file_wizard_tt"));
    actionProcess.setLabel(getTranslator().getTranslation("menu_file_process"));
    actionProcess.setToolTip(getTranslator().getTranslation("menu_file_process_tt"));
    noActionExamples.setLabel(getTranslator().getTranslation("menu_examples"));
    noActionExamples.setToolTip(getTranslator().getTranslation("menu_examples_tt"));
    noActionImport.setLabel(getTranslator().getTranslation("menu_file_import"));
    actionImportValues.setLabel(getTranslator().getTranslation("menu_file_import_values"));
    actionImportWeighting.setLabel(getTranslator().getTranslation("menu_file_import_weighting"));
    actionImportCSV.setLabel(getTranslator().getTranslation("menu_file_import_csv"));
    actionImportExcel.setLabel(getTranslator().getTranslation("menu_file_import_excel"));
    actionImportGoogleValues.setLabel(getTranslator().getTranslation("menu_file_import_google_values"));
    noActionExport.setLabel(getTranslator().getTranslation("menu_file_export"));
    actionExportResults.setLabel(getTranslator().getTranslation("menu_file_export_results"));
    actionExportValues.setLabel(getTranslator().getTranslation("menu_file_export_values"));
    actionExportWeighting.setLabel(getTranslator().getTranslation("menu_file_export_weighting"));
    actionExportReport.setLabel(getTranslator().getTranslation("menu_file_export_report"));
    actionExportCSV.setLabel(getTranslator().getTranslation("menu_file_export_csv"));
    actionExportExcel.setLabel(getTranslator().getTranslation("menu_file_export_excel"));
    actionExportExcel.setToolTip(getTranslator().getTranslation("menu_file_export_excel_tt"));
    // actions edit
    actionMetaData.setLabel(getTranslator().getTranslation("menu_edit_meta"));
    actionMetaData.setToolTip(getTranslator().getTranslation("menu_edit_meta_tt"));
    actionGraphs.setLabel(getTranslator().getTranslation("menu_edit_graphs"));
    actionGraphs.setToolTip(getTranslator().getTranslation("menu_edit_graphs_tt"));
    noActionWeights.setLabel(getTranslator().getTranslation("menu_edit_weights"));
    actionSmartWeighting.setLabel(getTranslator().getTranslation("menu_edit_smartweights"));
    actionSmartWeighting.setToolTip(getTranslator().getTranslation("menu_edit_smartweights_tt"));
    actionSwingWeighting.setLabel(getTranslator().getTranslation("menu_edit_swingweights"));
    actionSwingWeighting.setToolTip(getTranslator().getTranslation("menu_edit_swingweights_tt"));
    actionValues.setLabel(getTranslator().getTranslation("menu_edit_values"));
    actionValues.setToolTip(getTranslator().getTranslation("menu_edit_values_tt"));
    actionNormalisation.setLabel(getTranslator().getTranslation("menu_edit_normalisation"));
    actionNormalisation.setToolTip(getTranslator().getTranslation("menu_edit_normalisation_tt"));
    actionWeights.setLabel(getTranslator().getTranslation("menu_edit_weightsdirect"));
    actionWeights.setToolTip(getTranslator().getTranslation("menu_edit_weightsdirect_tt"));
    actionWeightsSets.setLabel(getTranslator().getTranslation("menu_edit_weightssets"));
    actionWeightsSets.setToolTip(getTranslator().getTranslation("menu_edit_weightssets_tt"));
    actionAggregation.setLabel(getTranslator().getTranslation("menu_edit_aggregation"));
    actionAggregation.setToolTip(getTranslator().getTranslation("menu_edit_aggregation_tt"));
    actionAHP.setLabel(getTranslator().getTranslation("menu_edit_analyticHierarchyProcess"));
    actionAHP.setToolTip(getTranslator().getTranslation("menu_edit_analyticHierarchyProcess_tt"));
    actionQualitativeSets.setLabel(getTranslator().getTranslation("menu_edit_qualitativeSets"));
    actionQualitativeSets.setToolTip(getTranslator().getTranslation("menu_edit_qualitativeSets_tt"));

    // actions analysis
    noactionAnalysis.setLabel(getTranslator().getTranslation("menu_analysis"));
    noactionStability.setLabel(getTranslator().getTranslation("menu_analysis_stability"));
    noactionStability.setToolTip(getTranslator().getTranslation("menu_analysis_stability_tt"));
    actionStabilityWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionStabilityValues.setLabel(getTranslator().getTranslation("general_values"));
    // charts menu
    noactionCharts.setLabel(getTranslator().getTranslation("menu_charts"));
    noactionCharts.setToolTip(getTranslator().getTranslation("menu_charts_tt"));
    // pie cahrts
    noactionChartsPie.setLabel(getTranslator().getTranslation("menu_charts_pieCharts"));
    noactionChartsPie.setToolTip(getTranslator().getTranslation("menu_charts_pieCharts_tt"));
    actionChartsPieResults.setLabel(getTranslator().getTranslation("general_results"));
    actionChartsPieValues.setLabel(getTranslator().getTranslation("general_values"));
    actionChartsPieWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionChartsPieMultitier.setLabel(getTranslator().getTranslation("menu_charts_pieCharts_multiTierPieChart"));
    actionChartsPieMultitier.setToolTip(getTranslator().getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
    // bar charts
    noactionChartsBar.setLabel(getTranslator().getTranslation("menu_charts_bar"));
    noactionChartsBar.setToolTip(getTranslator().getTranslation("menu_charts_bar_tt"));
    actionChartsBarResults.setLabel(getTranslator().getTranslation("menu_charts_stackedChart"));
    actionChartsBarResults.setToolTip(getTranslator().getTranslation("menu_charts_stackedChart_tt"));
    actionChartsBarWeights.setLabel(getTranslator().getTranslation("menu_charts_bar_weights"));
    actionChartsBarWeights.setToolTip(getTranslator().getTranslation("menu_charts_bar_weights_tt"));
    // spider charts
    noactionCobweb.setLabel(getTranslator().getTranslation("menu_charts_cobwebCharts"));
    noactionCobweb.setToolTip(getTranslator().getTranslation("menu_charts_cobwebCharts_tt"));
    actionCobwebValues.setLabel(getTranslator().getTranslation("general_values"));
    actionCobwebWeights.setLabel(getTranslator().getTranslation("general_weights"));
    actionCorrelation.setLabel(getTranslator().getTranslation("menu_analysis_correlation"));
    actionCorrelation.setToolTip(getTranslator().getTranslation("menu_analysis_correlation_tt"));
    actionCompare.setLabel(getTranslator().getTranslation("menu_analysis_comparison"));
    actionCompare.setToolTip(getTranslator().getTranslation("menu_analysis_comparison_tt"));
    actionDominance.setLabel(getTranslator().getTranslation("menu_analysis_dominance"));
    actionDominance.setToolTip(getTranslator().getTranslation("menu_analysis_dominance_tt"));
    actionImpact.setLabel(getTranslator().getTranslation("menu_analysis_impact"));
    actionImpact.setToolTip(getTranslator().getTranslation("menu_analysis_impact_tt"));
    actionReport.setLabel(getTranslator().getTranslation("menu_analysis_report"));
    actionReport.setToolTip(getTranslator().getTranslation("menu_analysis_report_tt"));
    actionEnsemble.setLabel(getTranslator().getTranslation("menu_analysis_ensemble"));
    actionEnsemble.setToolTip(getTranslator().getTranslation("menu_analysis_ensemble_tt"));
    // color modes
    noactionColors.setLabel(getTranslator().getTranslation("menu_options_colorMode"));
    actionColorDefault.setLabel(getTranslator().getTranslation("menu_options_colorNormal"));
    actionColorCustom.setLabel(getTranslator().getTranslation("menu_options_custom"));
    actionColorBlind.setLabel(getTranslator().getTranslation("menu_options_colorBlind"));
    actionColorBlackWhite.setLabel(getTranslator().getTranslation("menu_options_blackWhite"));

    // actions help
    actionUserManual.setLabel(getTranslator().getTranslation("menu_help_userManual"));
    actionUserManual.setToolTip(getTranslator().getTranslation("menu_help_userManual_tt"));
    
    actionVideoRush.setLabel(getTranslator().getTranslation("menu_help_video_rush"));
    actionVideoRush.setToolTip(getTranslator().getTranslation("menu_help_video_rush_tt"));
    actionVideoCriteria.setLabel(getTranslator().getTranslation("menu_help_video_criteria"));
    actionVideoCriteria.setToolTip(getTranslator().getTranslation("menu_help_video_criteria_tt"));
    actionVideoEnsembles.setLabel(getTranslator().getTranslation("menu_help_video_ensembles"));
    actionVideoEnsembles.setToolTip(getTranslator().getTranslation("menu_help_video_ensembles_tt"));
  }

  private void initComponents() {
    // Pressing the window's close button does nothing by itself. Closing must be handled by a
    // window listener or an explicit dispose.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    pack();
  }

  public Goal getGoal() {
    // The cast holds because preInit and setGoal only ever install an MCDA_Container.
    return ((MCDA_Container) getUuifContainer()).getGoal();
  }

  public void setGoal(Goal _goal) {
    // A new container replaces the goal together with its ensemble and color managers. That is why
    // postLoad reapplies the stored preferences right afterwards.
    setUuifContainer(new MCDA_Container(_goal));
    postLoad();
  }

  public void preCreate() {
    // Frames of the previous project are closed before a new one is created.
    closeAll();
  }

  public void postCreate() {
    // The new project is filled from the bundled template; then the stored equalization and
    // ensemble size are applied to it.
    getGoal().importFromXML(Resources.DEFAULT_NEW);
    getGoal().setEqualize(getEqualizationProperty());
    getEnsembleManager().setEnsembleSize(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_ENSEMBLE_SIZE, PREFERENCES_DEFAULT_SAMPLE_COUNT));

    updateTitle();
    // Qualitative sets referenced by the template but unknown to both maps are registered as
    // custom before any frame opens.
    updateCustomQualitativeValueSets();
    showDefaultFrames();
    // Marks the fresh project as unchanged, so the template content does not count as an edit.
    setChanged(false);
  }

  public void preLoad() {
    closeAll();
  }

  /**
   * The equalization, ensemble size and color preferences are applied again because the fresh
   * container does not carry the earlier settings.
   */
  public void postLoad() {
    getGoal().setEqualize(getEqualizationProperty());
    getEnsembleManager().setEnsembleSize(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_ENSEMBLE_SIZE, PREFERENCES_DEFAULT_SAMPLE_COUNT));
    getColorManager().setColorMode(ColorManager.ColorMode.valueOf(getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_COLOR_MODE, ColorManager.ColorMode.DEFAULT.name())));
    updateTitle();
    // Sets used by the loaded goal that appear in neither map become custom sets, which preFinish
    // then writes to the custom file.
    updateCustomQualitativeValueSets();
    showDefaultFrames();
    setChanged(false);
  }

  public void preFinish() {
    // The base class finishes first; then the custom sets are written to their file.
    super.preFinish();
    // store qualitative value sets
    storeCustomQualitativeSets();
  }

  public EnsembleManager getEnsembleManager() {
    return ((MCDA_Container) getUuifContainer()).getEnsembleManager();
  }

  public ColorManager getColorManager() {
    return ((MCDA_Container) getUuifContainer()).getColorManager();
  }

  public boolean getEqualizationProperty() {
    // Defaults to true when the preference is missing.
    return getPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_EQUALIZATION, true);
  }

  public void setEqualizationProperty(boolean _value) {
    setPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_EQUALIZATION, _value);
    // Writes preferences at once, unlike setColorMode and setEnsembleSize, which only set them.
    storePreferences();
  }

  public ColorManager.ColorMode getColorMode() {
    return getColorManager().getColorMode();
  }

  /**
   * Stores the constant name, so initDefaults and postLoad can rebuild the mode with valueOf.
   */
  private void setColorMode(ColorManager.ColorMode _value) {
    getColorManager().setColorMode(_value);
    setPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_COLOR_MODE, _value.name());
  }

  private void updateCustomQualitativeValueSets() {
    // check all criteria for qualitative value sets that are neither default nor custom and add to the custom ones
    for (Criterion tmpCriterion : getGoal().getCriteria()) {
      // Only qualitative criteria count. A criterion whose set identifier is found in neither map
      // adds that set to the custom map. A set already known by identifier is left as stored, even
      // if its contents differ.
      if (tmpCriterion.isQualitative()
              && !customQualitativeValueSets.containsKey(tmpCriterion.getQualitativeSet().getIdentifier())
              && !defaultQualitativeValueSets.containsKey(tmpCriterion.getQualitativeSet().getIdentifier())) {
        customQualitativeValueSets.put(tmpCriterion.getQualitativeSet().getIdentifier(), tmpCriterion.getQualitativeSet());
      }
    }
  }

  public int getEnsembleSize() {
    return getEnsembleManager().getEnsembleSize();
  }

  public void setEnsembleSize(int _ensembleSize) {
    getEnsembleManager().setEnsembleSize(_ensembleSize);
    // Changes both the live ensemble manager and the preference, so projects created or loaded
    // later start with this size.
    setPreference(PREFERENCES_SECTION_APPLICATION, PREFERENCES_KEY_ENSEMBLE_SIZE, _ensembleSize);
  }

  public ArrayList<QualitativeSet> getDefaultQualitativeValueSets() {
    // Returns a new list in insertion order. Adding to or removing from it leaves the map
    // untouched, though the set objects themselves are shared.
    return new ArrayList<>(defaultQualitativeValueSets.values());
  }

  public void addCustomQualitativeValueSet(QualitativeSet _qualitativeValueSet) {
    // Keyed by identifier. A set whose identifier is already present replaces the stored one and
    // keeps the original position in the map.
    customQualitativeValueSets.put(_qualitativeValueSet.getIdentifier(), _qualitativeValueSet);
  }

  public void removeCustomQualitativeValueSet(QualitativeSet _qualitativeValueSet) {
    // Removing an identifier that is not present has no effect.
    customQualitativeValueSets.remove(_qualitativeValueSet.getIdentifier());
  }

  public ArrayList<QualitativeSet> getCustomQualitativeValueSets() {
    return new ArrayList<>(customQualitativeValueSets.values());
  }

  public boolean isDefaultQualitativeValueSet(QualitativeSet _qualitativeValueSet) {
    return defaultQualitativeValueSets.containsKey(_qualitativeValueSet.getIdentifier());
  }

  public boolean isCustomQualitativeValueSet(QualitativeSet _qualitativeValueSet) {
    return customQualitativeValueSets.containsKey(_qualitativeValueSet.getIdentifier());
  }

  /**
   * Unlike the identifier checks above, use is tested with isClone against each qualitative
   * criterion's set. The loop stops at the first match, and a goal without criteria gives false.
   */
  public boolean isUsedQualitativeValueSet(QualitativeSet _qualitativeValueSet) {
    boolean __used = false;
    for (Criterion tmpCriterion : getGoal().getCriteria()) {
      if (tmpCriterion.isQualitative() && _qualitativeValueSet.isClone(tmpCriterion.getQualitativeSet())) {
        __used = true;
        break;
      }
    }
    return __used;
  }

  public void initDefaultQualitativeValueSets() {
    // The map is replaced before reading. A missing file therefore leaves it empty, and a failure
    // partway through keeps only the sets read before the failing node.
    defaultQualitativeValueSets = new LinkedHashMap<>();
    if (Resources.DEFAULT_QUALITATIVE_VALUE_SETS.exists()) {
      try {
        org.jdom2.Document document = JaxenUtil.getDocument(Resources.DEFAULT_QUALITATIVE_VALUE_SETS);
        ArrayList<org.jdom2.Element> nodes = JaxenUtil.getNodes(document, "/qualitativeValueSets/qualitativeValueSet");
        for (org.jdom2.Element tmpNode : nodes) {
          QualitativeSet qualitativeValueSet = QualitativeSet.create(tmpNode);
          // A later node with a repeated identifier replaces the earlier set.
          defaultQualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
        }
      } catch (Exception e) {
        LOG.error("Failed to load default qualitative value sets", e);
      }
    }
  }

  public void initCustomQualitativeValueSets() {
    customQualitativeValueSets = new LinkedHashMap<>();
    // Same loading rules as the default sets, applied to the custom file.
    if (Resources.CUSTOM_QUALITATIVE_VALUE_SETS.exists()) {
      try {
        org.jdom2.Document document = JaxenUtil.getDocument(Resources.CUSTOM_QUALITATIVE_VALUE_SETS);
        ArrayList<org.jdom2.Element> nodes = JaxenUtil.getNodes(document, "/qualitativeValueSets/qualitativeValueSet");
        for (org.jdom2.Element tmpNode : nodes) {
          QualitativeSet qualitativeValueSet = QualitativeSet.create(tmpNode);
          customQualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
        }
      } catch (Exception e) {
        LOG.error("Failed to load custom qualitative value sets", e);
      }
    }
  }

  public void storeCustomQualitativeSets() {
    // The whole custom map is written in map order and replaces the file's previous content. A
    // write failure is only logged, so the sets held in memory are unaffected.
    org.jdom2.Document document = JaxenUtil.createDocument("qualitativeValueSets");
    org.jdom2.Element masterNode = document.getRootElement();
    for (QualitativeSet qualitativeValueSet : customQualitativeValueSets.values()) {
      JaxenUtil.addNode(masterNode, qualitativeValueSet.exportToXML());
    }
    try {
      JaxenUtil.write(document, Resources.CUSTOM_QUALITATIVE_VALUE_SETS);
    } catch (Exception e) {
      LOG.error("Failed to store custom qualitative value sets", e);
    }
  }

  private void doNew() {
    setGoal(new Goal());
  }

  private void discardAllInput() {
    // Reloads the goal from the abstraction layer's first input. It then clears the undo history
    // so that undo cannot step back across the reload, and refreshes the frames.
    getGoal().importFromXML(abstractionLayer.getFirstInput());
    clearUndoRedo();
    updateFrames();
  }

  /*
   * updateTitle
   */
  public void updateTitle() {
    StringBuilder builder = new StringBuilder();
    setTitle(builder.toString());
  }

  public ArrayList<ProjectSummary> getProjectSummaries(File[] _files) {
    ArrayList<ProjectSummary> __summaries = new ArrayList<>();
    // Files whose summary is null are left out, so the result can be shorter than the input array.
    for (File tmpFile : _files) {
      ProjectSummary summary;
      if ((summary = getProjectSummary(tmpFile)) != null) {
        __summaries.add(summary);
      }
    }
    return __summaries;
  }

  /**
   * The translator's current language selects which label and description nodes are read.
   */
  public ProjectSummary getProjectSummary(File _file) {
    // get language
    String language = getTranslator().getLanguage();

    ProjectSummary __summary;
    try {
      if (_file.exists()) {
        org.jdom2.Document document = JaxenUtil.getDocument(_file);
        // create label
        String label;
        // Label fallback: labels/<language>, then labels/default, then the file name. For language
        // de with only a default label, the default text is used.
        if (JaxenUtil.isExisting(document.getRootElement(), "labels/" + language)) {
          label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/" + language);
        } else if (JaxenUtil.isExisting(document.getRootElement(), "labels/default")) {
          label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/default");
        } else {
          label = _file.getName();
        }
        // create description
        StringBuilder builder = new StringBuilder();
        builder.append("<html>");
        builder.append("<body>");
        String description;
        if (JaxenUtil.isExisting(document.getRootElement(), "descriptions/" + language)) {
          description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/" + language);
        } else if (JaxenUtil.isExisting(document.getRootElement(), "descriptions/default")) {
          description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/default");
        } else {
          description = "";
        }

        // A blank or missing description is skipped, so the text is then only the absolute path
        // inside the html and body tags.
        if (description != null && !description.trim().isEmpty()) {
          builder.append(description);
          builder.append("<br>");
        }
        builder.append(_file.getAbsolutePath());
        builder.append("</body>");
        builder.append("</html>");
        // create summary
        __summary = new ProjectSummary(label, builder.toString(), _file.toURI());
      } else {
        LOG.warn("Project file does not exist: " + _file);
        __summary = null;
      }
    } catch (Exception e) {
      // Any read or parse error yields null, just as a missing file does.
      LOG.error("Failed to check recent projects", e);
      __summary = null;
    }
    return __summary;
  }

  public void getDefaultNew() {
    // Loads the bundled template as a project through its URI.
    load(Resources.DEFAULT_NEW.toURI());
  }

  public void importValues() {
    JFileChooser chooser = new JFileChooser();
    // Import and export choosers open without a parent component and start in defaultDir.
    chooser.setFileFilter(ExtensionFileFilter.XML);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      // Remembers the chosen folder for the next import or export dialog.
      defaultDir = file.getParentFile();
      importValues(file);
    }
  }

  public void importValues(File _file) {
    try {
      getGoal().importValues(_file);
      // After import, the goal runs upgradeToConstantFunctions before the frames refresh. An
      // exception in either step skips the refresh and is only logged.
      getGoal().upgradeToConstantFunctions();
      updateFrames();
    } catch (Exception e) {
      LOG.error("Attempted to load file " + _file.getAbsolutePath(), e);
    }
  }

  public void importWeighting() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.XML);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      importWeighting(file);
    }
  }

  public void importWeighting(File _file) {

    try {
      // A failed weighting import is logged, and the frames keep showing the previous state.
      getGoal().importWeighting(_file);
      updateFrames();
    } catch (Exception e) {
      LOG.error("Attempted to load file " + _file.getAbsolutePath(), e);
    }
  }

  public void importFromCSV() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.CSV);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      // importFromCSV(File) replaces the goal through setGoal. The steps below then refresh the
      // frames, clear the changed flag and drop the undo history, so nothing recorded before the
      // import can be undone.
      importFromCSV(file);
      // update frames
      updateFrames();
      // forget unfinished changes
      setChanged(false);
      // forget undo/redo history
      clearUndoRedo();
    }
  }

  public void importFromCSV(File _file) {
    // Utils builds a new goal from the file; setGoal then swaps the container and runs postLoad,
    // which reopens the default frames.
    setGoal(Utils.importFromCSV(_file));
  }

  public void importFromExcel() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.XLSX);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      importFromExcel(file);
    }
  }

  public void importFromExcel(File _file) {
    // Same replacement path as the CSV import, using the Excel reader. This path adds no
    // undo-history clearing of its own.
    setGoal(Utils.importFromExcel(_file));
  }

  public void importGoogleValues() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.CSV);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      importGoogleValues(file);
    }
  }

  public void importGoogleValues(File _file) {
    // The reader is closed by try-with-resources, and only IOException is caught here.
    try (BufferedReader reader = new BufferedReader(new FileReader(_file))) {
      // read all references
      ArrayList<ImportReference> importReferences = new ArrayList<>();
      // Builds the expected column order: alternatives outermost, criteria inner, with each
      // alternative's last criterion pair removed. With 2 alternatives and 3 criteria this gives 4
      // references, so the header needs 5 columns.
      for (Alternative alternative : getGoal().getAlternatives()) {
        System.out.println(alternative.getLabel());
        for (Criterion criterion : getGoal().getCriteria()) {
          System.out.println("  " + criterion.getLabel());
          importReferences.add(new ImportReference(criterion.getIdentifier(), alternative.getIdentifier()));
        }
        importReferences.remove(importReferences.size() - 1);
      }
      // read and check first line
      String line = reader.readLine();
      String[] values = line.split(",");
      // The header must have exactly one column more than there are references. Otherwise no value
      // function changes, though the frames are still refreshed below.
      if (values.length == importReferences.size() + 1) {
        ArrayList<ArrayList<Integer>> valueLists = new ArrayList<>();
        // One value list per reference, in the same order as the references.
        importReferences.forEach(r -> valueLists.add(new ArrayList<>()));
        // Each data line drops its leading column by cutting at the first comma. For t,3,,5 the
        // rest 3,,5 splits into 3, empty and 5: list 0 gets 3, list 1 nothing, list 2 gets 5,
        // because blank cells still advance the index.
        while ((line = reader.readLine()) != null) {
          // get the remainder
          values = line.substring(line.indexOf(",") + 1).split(",");
          int index = 0;
          for (String value : values) {
            if (!value.isBlank()) {
              // String.split drops trailing empty strings, so a line ending in empty cells adds
              // nothing to the last lists.
              valueLists.get(index).add(Integer.parseInt(value.trim()));
            }
            ++index;
          }
        }

        // go through all references and set the value functions
        int index = 0;
        for (ImportReference importReference : importReferences) {
          // Exactly one answer becomes a ConstantFunction. Any other count becomes an
          // EnumeratedIntegerFunction built from all the answers; answers 2, 4 and 4 give the
          // distribution of that array.
          if (valueLists.get(index).size() == 1) {
            // constant function
            ConstantFunction cf = new ConstantFunction(valueLists.get(index).get(0).intValue());
            // The function is set on the reference's criterion for its alternative, replacing
            // whatever function it had.
            getGoal().getCriterion(importReference.criterionIdentifier()).setValueFunction(importReference.alternativeIdentifier(), cf);
          } else {
            // enumerated integer function
            System.out.println(StringTools.toString(valueLists.get(index).stream().mapToInt(Integer::intValue).toArray(), false));
            EnumeratedIntegerFunction eif = new EnumeratedIntegerFunction();
            eif.createDistribution(valueLists.get(index).stream().mapToInt(Integer::intValue).toArray());
            getGoal().getCriterion(importReference.criterionIdentifier()).setValueFunction(importReference.alternativeIdentifier(), eif);
          }
          ++index;
        }
      }
      // update frames
      updateFrames();
    } catch (IOException e) {
      LOG.error("Failed to open Google forms CSV file", e);
    }
  }

  public void exportValues() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.XML);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      exportValues(file);
    }
  }

  public void exportValues(File _file) {
    // The chosen file gets the XML extension through FileExtension.XML.append, and missing parent
    // folders are created before the goal writes its values.
    File destination = FileExtension.XML.append(_file);
    try {
      if (!destination.getParentFile().exists()) {
        destination.getParentFile().mkdirs();
      }
      getGoal().exportValues(destination);
    } catch (Exception e) {
      LOG.error("Attempted to write criteria values file " + destination.getAbsolutePath(), e);
    }
  }

  public void exportWeighting() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.XML);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      exportWeighting(file);
    }
  }

  public void exportWeighting(File _file) {
    File destination = FileExtension.XML.append(_file);
    try {
      if (!destination.getParentFile().exists()) {
        destination.getParentFile().mkdirs();
      }
      getGoal().exportWeighting(destination);
    } catch (Exception e) {
      LOG.error("Attempted to write criteria weighting file " + destination.getAbsolutePath(), e);
    }
  }

  public void exportReport() {
    JFileChooser chooser = new JFileChooser();
    // remove all file filters (default: "all files")
    for (javax.swing.filechooser.FileFilter f
            : chooser.getChoosableFileFilters()) {
      // Removing every preset filter, including the accept-all one, leaves only the Word and HTML
      // choices added below.
      chooser.removeChoosableFileFilter(f);
    }
    chooser.addChoosableFileFilter(ExtensionFileFilter.create(FileExtension.DOCX));
    chooser.addChoosableFileFilter(ExtensionFileFilter.HTML);

    // Whenever the user switches filter, the suggested name is rebuilt in the current folder with
    // the new filter's extension. The cast holds because only ExtensionFileFilter instances
    // remain.
    chooser.addPropertyChangeListener("fileFilterChanged",
            new PropertyChangeListener() {
              @Override
              public void propertyChange(PropertyChangeEvent _evt) {
                // Get the new filter
                FileExtension extension = ((ExtensionFileFilter) chooser
                        .getFileFilter()).getExtension();
                // set a new file
                chooser.setSelectedFile(extension.append(new File(chooser
                        .getCurrentDirectory(), "MCDA-Report - "
                        + getGoal().getLabel().replaceAll(" +", "_") + " ("
                        + getTranslator().getLanguage() + ")")));
              }
            });

    try {
      // Default name is MCDA-Report - label (language), with each run of spaces turned into one
      // underscore. Label City  Bus and language en give MCDA-Report - City_Bus (en) plus the
      // extension.
      File defaultFile = ((ExtensionFileFilter) chooser.getFileFilter())
              .getExtension().append(
                      new File(defaultDir, "MCDA-Report - "
                              + getGoal().getLabel().replaceAll(" +", "_") + " ("
                              + getTranslator().getLanguage() + ")"));
      chooser.setSelectedFile(defaultFile);
    } catch (Exception e) {
      // ignore
    }

    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      // Only the HTML filter leads to the HTML report; any other selected filter produces the Word
      // document.
      if (chooser.getFileFilter().equals(ExtensionFileFilter.HTML)) {
        exportReportHTML(file);
      } else {
        exportReportWord(file);
      }
    }
  }

  public void exportReportHTML(File _file) {
    BufferedWriter bw = null;
    File destination = FileExtension.HTML.append(_file);
    try {
      if (!destination.getParentFile().exists()) {
        destination.getParentFile().mkdirs();
      }

      ReportGeneratorHTML reportGenerator = new ReportGeneratorHTML(getInstance());
      reportGenerator.setInteractive(false);
      ArrayList list = new ArrayList<>();
      // Sections come from the Report frame's preferences, keyed by its class name, and each is
      // included unless stored as false. The order is fixed from title to ensemble, and there is
      // no table of contents section.
      if (getPreference(Report.class.getName(), "displayTitle", true)) {
        list.add(AbstractReportGenerator.Section.TITLE);
      }
      if (getPreference(Report.class.getName(), "displayOverview", true)) {
        list.add(AbstractReportGenerator.Section.OVERVIEW);
      }
      if (getPreference(Report.class.getName(), "displaySummary", true)) {
        list.add(AbstractReportGenerator.Section.SUMMARY);
      }
      if (getPreference(Report.class.getName(), "displayStability", true)) {
        list.add(AbstractReportGenerator.Section.STABILITY);
      }
      if (getPreference(Report.class.getName(), "displayCorrelation", true)) {
        list.add(AbstractReportGenerator.Section.CORRELATION);
      }
      if (getPreference(Report.class.getName(), "displayDistribution", true)) {
        list.add(AbstractReportGenerator.Section.DISTRIBUTION);
      }
      if (getPreference(Report.class.getName(), "displayEnsemble", true)) {
        list.add(AbstractReportGenerator.Section.ENSEMBLE);
      }
      // The writer is closed in finally whether or not writing succeeded; a failure while closing
      // is logged separately.
      bw = new BufferedWriter(new FileWriter(destination));
      bw.write(reportGenerator.createReport(list));
    } catch (Exception e) {
      LOG.error("Attempted to write summary file " + destination.getAbsolutePath(), e);
    } finally {
      if (bw != null) {
        try {
          bw.close();
        } catch (IOException ex) {
          LOG.error("Failed closing stream", ex);
        }
      }
    }
    // open report in browser
    try {
      // The browser step comes after the finally block and runs whatever the outcome of writing. A
      // launch failure is only logged.
      BrowserLauncher bl = new BrowserLauncher();
      bl.openURLinBrowser(destination.getAbsolutePath());
    } catch (Exception e) {
      LOG.warn("Failed to open browser", e);
    }
  }

  public void exportReportWord(File _file) {
    // Missing parent folders are created outside the try. The stream is then closed by
    // try-with-resources after the document is written.
    File destination = FileExtension.DOCX.append(_file);
    // export to docx
    if (!destination.getParentFile().exists()) {
      destination.getParentFile().mkdirs();
    }
    try (FileOutputStream out = new FileOutputStream(destination)) {
      exportReportWord(out);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void exportReportWord(OutputStream _os) throws IOException {
    // The stream is written but not closed; the caller owns it, as the file overload does through
    // try-with-resources.
    XWPFDocument document = exportReportWord();
    document.write(_os);
  }

  public XWPFDocument exportReportWord() {
    ReportGeneratorWord reportGenerator = new ReportGeneratorWord(getInstance());
    reportGenerator.setInteractive(false);
    // Uses the same preference keys as the HTML report, plus displayTOC, which puts a table of
    // contents right after the title.
    ArrayList<AbstractReportGenerator.Section> list = new ArrayList<>();
    if (getPreference(Report.class.getName(), "displayTitle", true)) {
      list.add(AbstractReportGenerator.Section.TITLE);
    }
    if (getPreference(Report.class.getName(), "displayTOC", true)) {
      list.add(AbstractReportGenerator.Section.TOC);
    }
    if (getPreference(Report.class.getName(), "displayOverview", true)) {
      list.add(AbstractReportGenerator.Section.OVERVIEW);
    }
    if (getPreference(Report.class.getName(), "displaySummary", true)) {
      list.add(AbstractReportGenerator.Section.SUMMARY);
    }
    if (getPreference(Report.class.getName(), "displayStability", true)) {
      list.add(AbstractReportGenerator.Section.STABILITY);
    }
    if (getPreference(Report.class.getName(), "displayCorrelation", true)) {
      list.add(AbstractReportGenerator.Section.CORRELATION);
    }
    if (getPreference(Report.class.getName(), "displayDistribution", true)) {
      list.add(AbstractReportGenerator.Section.DISTRIBUTION);
    }
    if (getPreference(Report.class.getName(), "displayEnsemble", true)) {
      list.add(AbstractReportGenerator.Section.ENSEMBLE);
    }
    // generate document
    XWPFDocument __document = reportGenerator.generate(list);
    return __document;
  }

  public void exportAsHTML() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.HTML);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      exportAsHTML(file);
    }
  }

  public void exportAsHTML(File _file) {
    File destination = FileExtension.HTML.append(_file);
    try {
      if (!destination.getParentFile().exists()) {
        destination.getParentFile().mkdirs();
      }
      // The stylesheet is read from the class path and applied to the goal's XML export. The
      // transformed document is written as HTML.
      XSLTransformer xslTransformer = new XSLTransformer(((Object) this).getClass().getClassLoader().getResourceAsStream("edu/kit/mcda/resources/mcda.xsl"));
      // transform
      org.jdom2.Document document = xslTransformer.transform(getGoal().exportToXML());
      // write
      JaxenUtil.writeAsHTML(document, destination);
    } catch (Exception e) {
      LOG.error("Attempted to write summary file " + destination.getAbsolutePath(), e);
    }
  }

  public void exportResults() {
    JFileChooser chooser = new JFileChooser();
    // Only the XML and CSV filters remain once the presets are gone, so casting the chosen filter
    // to ExtensionFileFilter holds.
    for (FileFilter filter : chooser.getChoosableFileFilters()) {
      chooser.removeChoosableFileFilter(filter);
    }
    chooser.setFileFilter(ExtensionFileFilter.XML);
    chooser.addChoosableFileFilter(ExtensionFileFilter.CSV);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }

    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      // The extension of the filter selected when the dialog closes decides the output format.
      exportResults(file, ((ExtensionFileFilter) chooser.getFileFilter()).getExtension());
    }
  }

  public void exportResults(File _file) {
    // Without an explicit format, results are written as CSV.
    exportResults(_file, FileExtension.CSV);
  }

  public void exportResults(File _file, FileExtension _extension) {
    File destination = _extension.append(_file);
    try {
      if (!destination.getParentFile().exists()) {
        destination.getParentFile().mkdirs();
      }
      // CSV goes through Utils with the current language; every other extension uses the goal's
      // own results export.
      if (_extension.equals(FileExtension.CSV)) {
        Utils.exportResultsToCSV(getGoal(), getTranslator().getLanguage(), destination);
      } else {
        getGoal().exportResults(destination);
      }
    } catch (Exception e) {
      LOG.error("Attempted to write summary file " + destination.getAbsolutePath(), e);
    }
  }

  public void exportToCSV() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.CSV);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      // The CSV extension is appended only when the name has no extension at all; results.txt
      // keeps its name and still receives the CSV export.
      if (!FileExtension.hasExtension(file)) {
        file = FileExtension.append(file, FileExtension.CSV);
      }
      exportToCSV(file);
    }
  }

  public void exportToCSV(File _file) {
    Utils.exportToCSV(getGoal(), getTranslator().getLanguage(), _file);
  }

  public void exportToExcel() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(ExtensionFileFilter.XLSX);
    try {
      chooser.setCurrentDirectory(defaultDir);
    } catch (Exception e) {
      // ignore
    }
    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      defaultDir = file.getParentFile();
      // Same rule for Excel: an extension is appended only to a name without one.
      if (!FileExtension.hasExtension(file)) {
        file = FileExtension.append(file, FileExtension.XLSX);
      }
      exportToExcel(file);
    }
  }

  public void exportToExcel(File _file) {
    Utils.exportToExcel(getGoal(), getTranslator().getLanguage(), _file);
  }

  public void showAdditionalInfoFrame(MetaInformation _information) {
    // The returned frame is cast so that the entry with this identifier can be selected.
    MetaData frame = (MetaData) showFrame(MetaData.class);
    frame.setSelected(_information.getIdentifier());
  }

  /**
   * Opens the normalization frame and points it at the criterion with this identifier.
   */
  public void showNormalization(MetaInformation _information) {
    // show normalisation frame
    Normalization frame = (Normalization) showFrame(Normalization.class);
    // select the criterion
    frame.setCriterion(_information.getIdentifier());
  }

  public void showWeightsAHP() {
    // show frame
    showFrame(AnalyticHierarchyProcess.class);
  }

  public void showWeightsSwing(String _id) {
    // show weights frame
    SwingWeights frame = (SwingWeights) showFrame(SwingWeights.class);
    // prepare weights selection
    frame.loadSwingData(_id);
    // The swing frame loads the weight set with this id first and then switches to custom ratings.
    frame.setCustomRatings(true);
  }

  public void showWeightsSmart(String _id) {
    // show weights frame
    SmartWeights frame = (SmartWeights) showFrame(SmartWeights.class);
    // prepare weights selection
    frame.loadSmartData(_id);
    // Same order for SMART weighting: load the set's data, then enable custom ratings.
    frame.setCustomRatings(true);
  }

  public void showDefaultFrames() {
    showDefaultFrames(true);
  }

  /**
   * Closes every open frame first, so repeated calls never leave duplicates. Then the report,
   * weights, stacked bar and values frames open in that order.
   */
  public void showDefaultFrames(boolean _doTileLayout) {
    // close all
    closeAll();

    // new frames for a new goal
    showFrame(Report.class);
    showFrame(Weights.class);
    showFrame(StackedBarChart.class);
    showFrame(Values.class);

    // set layout to minimize manual overlap
    if (_doTileLayout) {
      // Tiling is optional; the no-argument overload always requests it.
      doTileLayoutFrames();
    }
  }

  /**
   * Each WithUndoRedo method builds one undo/redo object and tags it with ChangeType strings of
   * the same form the aggregation action passes to updateFrames. It then hands the object to
   * addUndoRedo with true.
   */
  public void removeCriterionWithUndoRedo(Criterion _criterion) {
    // create undo/redo object and add it to the history
    RemoveCriterion undoRedo = new RemoveCriterion(_criterion);
    // Removing a criterion is tagged ANY rather than a narrower type.
    undoRedo.setChangeTypes(new String[] {ChangeType.ANY.toString()});
    addUndoRedo(undoRedo, true);
  }

  /**
   * The criterion's current group is read here as the old group, so this must be called before the
   * criterion is moved. Otherwise undo would return it to the target group.
   */
  public void moveCriterionWithUndoRedo(Criterion _criterion, CriterionGroup _group) {
    // create undo/redo object and add it to the history
    MoveCriterion undoRedo = new MoveCriterion(_criterion, _group, _criterion.getGroup());
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * The weight is handed to AddCriterion together with the criterion and its target group. The
   * entry is tagged ANY.
   */
  public void addCriterionWithUndoRedo(Criterion _criterion, CriterionGroup _group, double _weight) {
    // create undo/redo object and add it to the history
    AddCriterion undoRedo = new AddCriterion(_criterion, _group, _weight);
    undoRedo.setChangeTypes(new String[] {ChangeType.ANY.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void removeGroupWithUndoRedo(CriterionGroup _group) {
    // create undo/redo object and add it to the history
    RemoveGroup undoRedo = new RemoveGroup(_group);
    undoRedo.setChangeTypes(new String[] {ChangeType.ANY.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * As with criteria, the group's current parent is captured as the old parent, so this must run
   * before the move.
   */
  public void moveGroupWithUndoRedo(CriterionGroup _group, CriterionGroup _targetgroup) {
    // create undo/redo object and add it to the history
    MoveGroup undoRedo = new MoveGroup(_group, _targetgroup, _group.getGroup());
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void addGroupWithUndoRedo(CriterionGroup _group, CriterionGroup _parent, double _weight) {
    // create undo/redo object and add it to the history
    AddGroup undoRedo = new AddGroup(_group, _parent, _weight);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }

  public void removeAlternativeWithUndoRedo(Alternative _alternative) {
    // create undo/redo object and add it to the history
    RemoveAlternative undoRedo = new RemoveAlternative(_alternative);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void addAlternativeWithUndoRedo(Alternative _alternative) {
    // create undo/redo object and add it to the history
    AddAlternative undoRedo = new AddAlternative(_alternative);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }

  /**
   * The weight set's origin is captured before the change, so it is stored alongside the weight.
   * The method takes the new value first, but ChangeWeight receives the old value before the new
   * one.
   */
  public void changeWeightWithUndoRedo(CriterionGroup _group, double _newValue, double _oldValue, String _weightSetID) {
    // get the current origin of the weight set
    WeightSetData.WeightSetOrigin oldOrigin = getGoal().getWeightSetOrigin(_weightSetID);
    // create undo/redo object and add it to the history
    ChangeWeight undoRedo = new ChangeWeight(_group, _oldValue, _newValue, _weightSetID, oldOrigin);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeWeightWithUndoRedo(Criterion _criterion, double _newValue, double _oldValue, String _weightSetID) {
    // get the current origin of the weight set
    WeightSetData.WeightSetOrigin oldOrigin = getGoal().getWeightSetOrigin(_weightSetID);
    // create undo/redo object and add it to the history
    ChangeWeight undoRedo = new ChangeWeight(_criterion, _oldValue, _newValue, _weightSetID, oldOrigin);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeWeightFunctionWithUndoRedo(CriterionGroup _parent, ValueFunction _oldfunction, ValueFunction _newfunction, String _label, String _id, String _weightSetID) {
    // get the current origin of the weight set
    WeightSetData.WeightSetOrigin oldOrigin = getGoal().getWeightSetOrigin(_weightSetID);
    // create undo/redo object and add it to the history
    ChangeWeightFunction undoRedo = new ChangeWeightFunction(_parent, _oldfunction, _newfunction, _label, _id, _weightSetID, oldOrigin);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }

  public void changeWeightSetSwingWithUndoRedo(LinkedHashMap<String, Double> _ratings) {
    // get the actual weight set ID
    String idWeightSet = getGoal().getIdActualWeighting();
    // Works on the active weight set. Its current weight functions and set data are passed in
    // alongside the new ratings, before anything is replaced.
    ChangeWeightSetSwing undoRedo = new ChangeWeightSetSwing(_ratings, getGoal().getWeightFunctions(idWeightSet), getGoal().getWeightSetData(idWeightSet), idWeightSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeWeightSetSmartWithUndoRedo(LinkedHashMap<String, Double> _ratings) {
    // get the actual weight set ID
    String idWeightSet = getGoal().getIdActualWeighting();
    ChangeWeightSetSmart undoRedo = new ChangeWeightSetSmart(_ratings, getGoal().getWeightFunctions(idWeightSet), getGoal().getWeightSetData(idWeightSet), idWeightSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeWeightSetAhpWithUndoRedo(LinkedHashMap<String, Double> _ratings) {
    // get the actual weight set ID
    String idWeightSet = getGoal().getIdActualWeighting();
    ChangeWeightSetAhp undoRedo = new ChangeWeightSetAhp(_ratings, getGoal().getWeightFunctions(idWeightSet), getGoal().getWeightSetData(idWeightSet), idWeightSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeActiveWeightSetWithUndoRedo(String _oldId, String _newId) {
    // create undo/redo object and add it to the history
    ChangeActiveWeightSet undoRedo = new ChangeActiveWeightSet(_oldId, _newId);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeValueFunctionWithUndoRedo(Criterion _criterion, Alternative _alternative, ValueFunction _oldfunction, ValueFunction _newfunction) {
    // create undo/redo object and add it to the history
    ChangeValueFunction undoRedo = new ChangeValueFunction(_criterion, _alternative, _oldfunction, _newfunction);
    undoRedo.setChangeTypes(new String[] {ChangeType.VALUES.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeQualitativeValueWithUndoRedo(Criterion _criterion, Alternative _alternative, String _newValue) {
    // create undo/redo object and add it to the history
    String oldValue = _criterion.getQualitativeValue(_alternative.getIdentifier());
    ChangeQualitativeValue undoRedo = new ChangeQualitativeValue(_criterion, _alternative, oldValue, _newValue);
    undoRedo.setChangeTypes(new String[] {ChangeType.VALUES.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeQualitativeSetWithUndoRedo(Criterion _criterion, QualitativeSet _newValue) {
    // create undo/redo object and add it to the history
    ChangeQualitativeSet undoRedo = new ChangeQualitativeSet(_criterion, _newValue);
    // Tagged STRUCTURE, unlike the qualitative value change above, which is tagged VALUES.
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * A fresh random UUID becomes the new set's identifier, and the previously active id is stored
   * alongside it.
   */
  public void createWeightSetWithUndoRedo(String _labelWeightingset, WeightSetData.WeightSetOrigin _origin, String _oldId) {
    // create undo/redo object and add it to the history
    CreateWeightSet undoRedo = new CreateWeightSet(_labelWeightingset, UUID.randomUUID().toString(), _origin, _oldId);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void removeWeightSetWithUndoRedo(String _idWeightingSet) {
    // create undo/redo object and add it to the history
    RemoveWeightSet undoRedo = new RemoveWeightSet(getGoal().getWeightFunctions(_idWeightingSet), getGoal().getWeightSetData(_idWeightingSet), _idWeightingSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * Only the ratings and the label are passed; no identifier or previously active id is recorded,
   * unlike the average and histogram variants.
   */
  public void createWeightSetSwingWithUndoRedo(LinkedHashMap<String, Double> _ratings, String _labelWeightingSet) {
    // create undo/redo object and add it to the history
    CreateWeightSetSwing undoRedo = new CreateWeightSetSwing(_ratings, _labelWeightingSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void createWeightSetSmartWithUndoRedo(LinkedHashMap<String, Double> _ratings, String _labelWeightingSet) {
    // create undo/redo object and add it to the history
    CreateWeightSetSmart undoRedo = new CreateWeightSetSmart(_ratings, _labelWeightingSet);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void createWeightSetAhpWithUndoRedo(LinkedHashMap<String, Double> _ratings, String _labelWeightingset) {
    // create undo/redo object and add it to the history
    CreateWeightSetAhp undoRedo = new CreateWeightSetAhp(_ratings, _labelWeightingset);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }

  public void createWeightSetAverageWithUndoRedo(String _labelWeightingset, ArrayList<String> _weightsetslist) {
    // create undo/redo object and add it to the history
    CreateWeightSetAverage undoRedo = new CreateWeightSetAverage(_labelWeightingset, UUID.randomUUID().toString(), _weightsetslist, getGoal().getIdActualWeighting());
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void createWeightSetHistogramWithUndoRedo(String _labelWeightingset, LinkedHashMap<String, Double> _weightsetsmap) {
    // create undo/redo object and add it to the history
    CreateWeightSetHistogram undoRedo = new CreateWeightSetHistogram(_labelWeightingset, UUID.randomUUID().toString(), _weightsetsmap, getGoal().getIdActualWeighting());
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * The weight set is addressed by its old and new labels, not by identifier.
   */
  public void renameWeightSetWithUndoRedo(String _oldLabel, String _newLabel) {
    // create undo/redo object and add it to the history
    RenameWeightSet undoRedo = new RenameWeightSet(_oldLabel, _newLabel);
    undoRedo.setChangeTypes(new String[] {ChangeType.WEIGHTS.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * Color changes are tagged META, as are unit, label and description changes.
   */
  public void changeColorWithUndoRedo(MetaInformation _information, Color _oldColor, Color _newColor) {
    // create undo/redo object and add it to the history
    ChangeColor undoRedo = new ChangeColor(_information, _oldColor, _newColor);
    undoRedo.setChangeTypes(new String[] {ChangeType.META.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeEnsembleSizeWithUndoRedo(Ensemble _ensemble, int _oldEnsembleSize, int _newEnsembleSize) {
    // The ensemble frame itself goes into the entry together with both sizes, and the entry is
    // tagged ENSEMBLE.
    ChangeEnsembleSize undoRedo = new ChangeEnsembleSize(_ensemble, _oldEnsembleSize, _newEnsembleSize);
    undoRedo.setChangeTypes(new String[] {ChangeType.ENSEMBLE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * The criterion's current normalization method is captured as the old one, so this must run
   * before the new method is set.
   */
  public void changeNormalizationWithUndoRedo(Criterion _criterion, AbstractNormalization _newNormalize) {
    // create undo/redo object and add it to the history
    ChangeNormalization undoRedo = new ChangeNormalization(_criterion, _criterion.getNormalizationMethod(), _newNormalize);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * One undo entry covers the whole map of per-criterion normalization changes.
   */
  public void changeNormalizationAllWithUndoRedo(LinkedHashMap<Criterion, AbstractNormalization> _normalizelist) {
    // create undo/redo object and add it to the history
    ChangeNormalizationAll undoRedo = new ChangeNormalizationAll(_normalizelist);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * The caller supplies both the old and the new aggregator; nothing is read from the goal here.
   */
  public void changeAggregatorWithUndoRedo(AbstractAggregation _oldAggregator, AbstractAggregation _newAggregator) {
    // create undo/redo object and add it to the history
    ChangeAggregator undoRedo = new ChangeAggregator(_oldAggregator, _newAggregator);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeUnitWithUndoRedo(Criterion _criterion, String _oldUnit, String _newUnit) {
    // create undo/redo object and add it to the history
    ChangeUnit undoRedo = new ChangeUnit(_criterion, _oldUnit, _newUnit);
    undoRedo.setChangeTypes(new String[] {ChangeType.META.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  /**
   * Inversion is tagged STRUCTURE, while the unit change above is tagged META.
   */
  public void changeInverseWithUndoRedo(Criterion _criterion, boolean _oldInverse, boolean _newInverse) {
    // create undo/redo object and add it to the history
    ChangeInverse undoRedo = new ChangeInverse(_criterion, _oldInverse, _newInverse);
    undoRedo.setChangeTypes(new String[] {ChangeType.STRUCTURE.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeLabelWithUndoRedo(MetaInformation _information, String _oldLabel, String _newLabel) {
    // create undo/redo object and add it to the history
    ChangeLabel undoRedo = new ChangeLabel(_information, _oldLabel, _newLabel, getTranslator().getLanguage());
    undoRedo.setChangeTypes(new String[] {ChangeType.META.toString()});
    addUndoRedo(undoRedo, true);
  }
  
  public void changeDescriptionWithUndoRedo(MetaInformation _information, String _oldDescription, String _newDescription) {
    // create undo/redo object and add it to the history
    ChangeDescription undoRedo = new ChangeDescription(_information, _oldDescription, _newDescription, getTranslator().getLanguage());
    undoRedo.setChangeTypes(new String[] {ChangeType.META.toString()});
    addUndoRedo(undoRedo, true);
  }
}
