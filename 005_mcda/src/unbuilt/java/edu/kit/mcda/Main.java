/*
 * Runs the main window of a multi-criteria decision analysis tool: a toolbar, a menu bar and a
 * desktop pane of internal Template frames, at most one per frame class, keyed by class name in
 * openFramesMap. Construction runs preInit, init and postInit in order, and each stage reads
 * fields the previous stage created. Actions are posted to the event queue, then open frames via
 * showFrame, load or save through the MCDAWrapper, or edit the shared Goal. Edits go through the
 * WithUndoRedo methods, which push steps on undos, clear redos and set needSave; updateFrames then
 * reuses one UpdateFrame runnable to refresh every open frame except the source.
 */
package edu.kit.mcda;

import edu.kit.gui.JPopupButton;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.IFileFilters;
import edu.kit.mcda.constants.IResourceDefinitions;
import edu.kit.mcda.core.AdditionalInformation;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.ensemble.EnsembleManager;
import edu.kit.mcda.core.functions.Parameter;
import edu.kit.mcda.core.normalize.AbstractNormalize;
import edu.kit.mcda.frames.AdditionalInfo;
import edu.kit.mcda.frames.CobwebValues;
import edu.kit.mcda.frames.CobwebWeights;
import edu.kit.mcda.frames.DominanceChart;
import edu.kit.mcda.frames.EditAggregatorDialog;
import edu.kit.mcda.frames.Ensemble;
import edu.kit.mcda.frames.ImpactChart;
import edu.kit.mcda.frames.MultiTierPieChart;
import edu.kit.mcda.frames.Normalization;
import edu.kit.mcda.frames.Parameters;
import edu.kit.mcda.frames.PieChartResults;
import edu.kit.mcda.frames.PieChartValues;
import edu.kit.mcda.frames.PieChartWeights;
import edu.kit.mcda.frames.RankedCorrelation;
import edu.kit.mcda.frames.Report;
import edu.kit.mcda.frames.Stability;
import edu.kit.mcda.frames.StackedBarChart;
import edu.kit.mcda.frames.Template;
import edu.kit.mcda.frames.Template.Changed;
import edu.kit.mcda.frames.Values;
import edu.kit.mcda.frames.Weights;
import edu.kit.mcda.frames.ahp.AnalyticHierarchyProcess;
import edu.kit.mcda.frames.graph.Graph;
import edu.kit.mcda.frames.undoRedo.AddAlternative;
import edu.kit.mcda.frames.undoRedo.AddCriterion;
import edu.kit.mcda.frames.undoRedo.AddGroup;
import edu.kit.mcda.frames.undoRedo.ChangeColor;
import edu.kit.mcda.frames.undoRedo.ChangeNormalization;
import edu.kit.mcda.frames.undoRedo.ChangeSample;
import edu.kit.mcda.frames.undoRedo.ChangeValue;
import edu.kit.mcda.frames.undoRedo.ChangeWeight;
import edu.kit.mcda.frames.undoRedo.EditValueAHP;
import edu.kit.mcda.frames.undoRedo.EditWeightsAHP;
import edu.kit.mcda.frames.undoRedo.RemoveAlternative;
import edu.kit.mcda.frames.undoRedo.RemoveCriterion;
import edu.kit.mcda.frames.undoRedo.RemoveGroup;
import edu.kit.mcda.frames.undoRedo.RenameNode;
import edu.kit.mcda.frames.undoRedo.SetCheckItem;
import edu.kit.mcda.frames.undoRedo.UndoRedo;
import edu.kit.mcda.helper.PluginHandler;
import edu.kit.mcda.helper.ReportGenerator;
import edu.kit.mcda.helper.View;
import edu.kit.mcda.helper.View.Layout;
import edu.kit.mcda.wrapper.MCDAWrapper;
import edu.kit.mcda.wrapper.RecentAnalysisSummary;
import edu.kit.mcda.wrapper.frame.Resources;
import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.pelbevel.swing.CursorController;
import org.pelbevel.swing.JFontChooser;
import org.pelbevel.tools.Build;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.SwingUtilities;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.transform.XSLTransformer;

/**
 * Main window
 *
 */
public class Main 
        extends javax.swing.JFrame
        implements IResourceDefinitions, Constants {

    /**
     * Logger named after this class. The log-level radio items change the levels of the "edu.kit"
     * and "edu.kit.mcda" loggers at runtime, so what this logger emits depends on the last level
     * the user picked.
     */
    private static final Logger LOG = LogManager.getLogger();
    /** Current goal model */
    private Goal goal;
    /** Reference to last commit */
    private Document goalBackup;
    /** Contains all open frames */
    private LinkedHashMap<String, Template> openFramesMap;
    /** Menu items of all open frames */
    private LinkedHashMap<String, FrameMenuItem> openFramesMenuItemMap;
    /** Locale to menu map */
    private LinkedHashMap<String, ArrayList<JMenuItem>> pluginMenuLocalisationMap;
    /** Adjusting frames */
    private LinkedHashMap<Template, Integer> adjustingLayout;
    /** Map containing mapping of class names and their item in the menu. */
    private LinkedHashMap<String, JMenu> menuMap;
    /** Maps menu items to corresponding views for removal */
    private LinkedHashMap<String, JMenuItem> showViewMap;
    /** Maps menu items to corresponding views for removal */
    private LinkedHashMap<String, JMenuItem> removeViewMap;
    /** Maps menu items to corresponding default views */
    private LinkedHashMap<View, JMenuItem> defaultViewsMap;
    /** PopupMenu used to open frame by the 'windows' popup button. */
    private JPopupMenu openFramesPopup;
    /** Contains possible locales */
    private ArrayList<LocaleMenuItem> localeMenuItems;
    /** Provides language translation */
    private Translator translator;
    /** Provides connection to process runner */
    private MCDAWrapper wrapper;
    /** Default working dir. Reflects last clicked directory by user */
    private File defaultDir;
    /** Runnable taking care of frame updates */
    private UpdateFrame updateFrameRunnable;
    /** Keeps record of layout management */
    private View.Layout layoutType;
    /** Indicates whether the model has been modified since the last save */
    private boolean needSave;
    /** Necessary for undo */
    private Stack<UndoRedo> undos;
    /** Necessary for redo */
    private Stack<UndoRedo> redos;
    /**
     * Toolbar button for the AHP frame. It is added to the toolbar in initComponents, but postInit
     * hides it together with the miAHP option, so it stays invisible unless something later calls
     * setVisible(true).
     */
    private JButton bAHP;
    private JButton bCloseAll;
    /**
     * This button, bStackedBarChart, bPieChart, bMultiTierPieChart, bNormalization and bStability
     * are never added to the toolbar directly. postInit adds all six to popupButton, so they
     * appear only inside that popup.
     */
    private JButton bCobWeb;
    private JButton bGraph;
    private JButton bMeta;
    private JButton bMultiTierPieChart;
    private JButton bNormalization;
    private JButton bOpen;
    private JButton bPieChart;
    /**
     * Its enabled state and tooltip track the top of the redos stack. The undo handler sets them,
     * updateUndoRedoButtons recomputes them, and the redo menu item copies both values from this
     * button.
     */
    private JButton bRedo;
    private JButton bReport;
    /**
     * Starts disabled, and setNeedSave keeps its enabled state equal to needSave. postInit hides
     * it, so in the shown code saving is reached through the File menu and the close dialog.
     */
    private JButton bSave;
    private JButton bStability;
    private JButton bStackedBarChart;
    private JButton bTable;
    /**
     * Its enabled state and tooltip follow the top of the undos stack. updateUndoRedoButtons
     * copies its enabled state to miUndo and miUndoAll, so this button is the reference state for
     * all three controls.
     */
    private JButton bUndo;
    private JButton bWeights;
    /**
     * Each click rebuilds the popup of open frames from openFramesMap and shows it just below this
     * button, so the list always matches the frames open at that moment.
     */
    private JButton bWindowsList;
    private JButton bWindowsTiles;
    /**
     * Groups the six log-level radio items so that selecting one deselects the others. None of
     * them is preselected, so no item shows a level until the user chooses one.
     */
    private ButtonGroup bgLogLevel;
    /**
     * Declared as a plain JDesktopPane but created as CustomizedDesktopPane. Every Template frame
     * lives here, and its current size at the moment a layout runs sets the tile and overlay
     * geometry.
     */
    private JDesktopPane jDesktopPane;
    private JRadioButtonMenuItem jRadioButtonMenuItem1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator3;
    private JToolBar.Separator jSeparator5;
    private JToolBar.Separator jSeparator6;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JPopupMenu.Separator jSeparator8;
    private javax.swing.JPopupMenu.Separator jSeparator9;
    /**
     * Vertical toolbar placed at the west edge of the content pane. Its buttons appear in the
     * order they are added in initComponents.
     */
    private JToolBar jToolBar1;
    private JMenu mAnalysis;
    private JMenu mArrange;
    private JMenu mCharts;
    private JMenu mCobweb;
    private JMenu mEdit;
    private JMenu mExport;
    private JMenu mFile;
    private JMenu mHelp;
    private JMenu mImport;
    private JMenu mLanguage;
    private JMenu mList;
    /**
     * Holds the radio items that change logger levels. It sits inside the Options menu, so it is
     * hidden together with that menu when the wrapper has no local context.
     */
    private JMenu mLogLevel;
    private JMenu mOptions;
    private JMenu mPie;
    /**
     * initPlugins adds plugin items and any submenus on their menu paths here. miDummyPlugin stays
     * in it as a disabled placeholder that is visible only when no plugin is registered.
     */
    private JMenu mPlugins;
    /**
     * updateRecentAnalyses empties and refills this menu on every call, always with exactly five
     * entries, so other code must not add items to it.
     */
    private JMenu mRecent;
    /**
     * Disabled until addView adds the first custom view. RemoveViewActionListener disables it
     * again when the last custom view is removed.
     */
    private JMenu mViewRemove;
    /**
     * Stays hidden when the wrapper supplies no default views at startup, so the menu shows no
     * empty section.
     */
    private javax.swing.JPopupMenu.Separator mViewSeparator1;
    /**
     * Separates default views from custom ones. postInit hides it first, addView shows it for each
     * custom view, and it is hidden again when the last custom view is removed.
     */
    private javax.swing.JPopupMenu.Separator mViewSeparator2;
    /**
     * The item order matters: miViewAdd is at index 0, mViewRemove at 1 and mViewSeparator1 at 2,
     * so default views inserted at index 3 land right after that separator. Each insert goes to
     * index 3, so default views A then B end up listed B above A. Custom views are appended after
     * mViewSeparator2.
     */
    private JMenu mViews;
    private JMenu mWindows;
    private JMenuBar menuBar;
    /**
     * Toggles goal.setActiveCriteriaAHP and refreshes all frames. postInit hides it, and setGoal
     * syncs its checked state with each newly set goal.
     */
    private JCheckBoxMenuItem miAHP;
    private JMenuItem miAbout;
    private JMenuItem miAggregation;
    private JMenuItem miAlternativesAHP;
    private JMenuItem miCloseAll;
    private JMenuItem miCloseOthers;
    private JMenuItem miDominanceChart;
    private JMenuItem miDummyPlugin;
    private JMenuItem miEnsemble;
    /**
     * initComponents checks it, but postInit then overwrites that with the wrapper's equalization
     * property, so the stored property wins at startup.
     */
    private JCheckBoxMenuItem miEqualizeNormalisations;
    private JMenuItem miExit;
    /**
     * Disabled, and no listener is attached in initComponents, so choosing it does nothing.
     */
    private JMenuItem miExportCSV;
    private JMenuItem miExportHTML;
    private JMenuItem miExportReport;
    private JMenuItem miExportResults;
    private JMenuItem miExportValues;
    private JMenuItem miExportWeighting;
    private JMenuItem miFont;
    private JMenuItem miGraph;
    private JMenuItem miImpactChart;
    /**
     * Disabled, and no listener is attached in initComponents, so choosing it does nothing.
     */
    private JMenuItem miImportCSV;
    private JMenuItem miImportValues;
    private JMenuItem miImportWeighting;
    private JMenuItem miLoad;
    private JMenuItem miMeta;
    private JMenuItem miMinimizeAll;
    private JMenuItem miMinimizeOthers;
    private JMenuItem miMulitTierPieChart;
    private JMenuItem miNew;
    private JMenuItem miNormalisation;
    private JMenuItem miParameters;
    private JMenuItem miPieResults;
    private JMenuItem miPieValues;
    private JMenuItem miPieWeights;
    private JMenuItem miRankedCorrelation;
    /**
     * Bound to Ctrl+Y. Its handler simply calls the redo button handler, so both run the same
     * code.
     */
    private JMenuItem miRedo;
    private JMenuItem miReport;
    private JMenuItem miSave;
    private JMenuItem miSaveAs;
    private JMenuItem miShowLog;
    private JMenuItem miStability;
    private JMenuItem miStacked;
    private JMenuItem miStackedBarChart;
    private JMenuItem miTile;
    /**
     * Bound to Ctrl+Z. Its handler calls the undo button handler, so undo behaves the same from
     * the menu and from the toolbar.
     */
    private JMenuItem miUndo;
    private JMenuItem miUndoAll;
    private JMenuItem miUserManual;
    private JMenuItem miValues;
    private JMenuItem miValuesCobweb;
    /**
     * Asks for a label and stores the open frames and the current layoutType as a View under that
     * label. The view is added both to the menu and to the wrapper's view map.
     */
    private JMenuItem miViewAdd;
    private JMenuItem miWeights;
    private JMenuItem miWeightsCobweb;
    private JMenuItem miWizard;
    private JRadioButtonMenuItem mrbDebug;
    private JRadioButtonMenuItem mrbError;
    private JRadioButtonMenuItem mrbFatal;
    private JRadioButtonMenuItem mrbInfo;
    private JRadioButtonMenuItem mrbOff;
    private JRadioButtonMenuItem mrbWarn;
    /**
     * Toolbar button that opens a popup holding the six chart and analysis buttons. Its contents
     * are added in postInit, not in initComponents.
     */
    private JPopupButton popupButton;

    /**
     * Central constructor of MCDA.
     * Initialize necessary resources, like language support, 
     * wrapper with properties and recent analyses.
     *
     * @param _wrapper <code>MCDAWrapper</code> for process control
     */
    public Main(MCDAWrapper _wrapper) {
        // The wrapper is stored before any stage runs, because initDefaults reads the locale
        // property from it, initPlugins reads the plugins, and postInit reads window bounds, views
        // and the equalization flag.
        this.wrapper = _wrapper;

        // The order is required. preInit creates the translator, which initComponents needs for
        // every caption. init builds the components that postInit then shows, hides or fills.
        // Swapping any two stages would dereference null fields.
        preInit();
        init();
        postInit();
    }

    /**
     * First initialization stage. Here goal and the translator get setup.
     * The undo and redo stacks are defined.
     */
    private void preInit() {
        // Creates a bare empty Goal so the window has a model before anything is loaded. setGoal
        // is not usable yet, because it opens default frames and needs openFramesMap and the
        // desktop pane, which do not exist until init.
        this.goal = new Goal();
        // Points the translator at the GUI bundle. Its locale is not yet the stored one;
        // initDefaults switches it to the wrapper's locale property before the components read
        // their captions.
        this.translator = new Translator("edu/kit/mcda/resources/i18n/GUI");
        // Sets up the Customization colors from the current look-and-feel defaults, before any
        // component is created in init.
        Customization.initColors(UIManager.getLookAndFeelDefaults());
        
        // The top of undos is the step the next undo reverts, and the top of redos is the step the
        // next redo reapplies. Both stacks are emptied whenever a model is loaded or all input is
        // discarded.
        this.undos = new Stack<>();
        this.redos = new Stack<>();
    }

    /**
     * Second initialization stage. Component initialization,
     * menu registration, plugins and language menu.
     */
    private void init() {
        this.setTitle(this.getTranslator().getTranslation("general_mcda"));
        this.setIconImage(Customization.TREE_X16.getImage());

        // Must come before initComponents. It creates menuMap, which is filled right below, and
        // sets the translator's locale, which initComponents uses for every caption.
        this.initDefaults();
        this.initComponents();
        // Records top-level menus and submenus under pipe-separated path keys. "Plots" maps to
        // mCharts, which is a submenu inside Analysis, so a key's path need not match the visible
        // nesting.
        this.menuMap.put("File", this.mFile);
        this.menuMap.put("File|Import", this.mImport);
        this.menuMap.put("File|Export", this.mExport);
        this.menuMap.put("Plots", this.mCharts);
        this.menuMap.put("Data|Analysis", this.mAnalysis);
        this.menuMap.put("Misc", this.mPlugins);
        this.menuMap.put("Options", this.mOptions);
        this.menuMap.put("Windows", this.mWindows);

        // Runs after initComponents because it adds items to mPlugins and toggles miDummyPlugin,
        // both created there.
        this.initPlugins();

        // Without a local context the language menu stays empty. postInit hides the whole Options
        // menu in that case as well.
        if (wrapper.hasLocalContext())
            this.fillMenuLanguage(this.mLanguage);
    }

    /**
     * Last initialization stage. Here the text depended stuff
     * has to be initialized.
     */
    private void postInit() {
        // recent analysis menu has to be initialized
        // before size property get loaded
        this.updateRecentAnalyses();
        // Default window size of 1024 by 768. It is replaced below when the wrapper holds stored
        // bounds.
        this.setPreferredSize(new java.awt.Dimension(1024, 768));

        // The Options menu and the wizard entry are offered only with a local context. Otherwise
        // both are hidden, which also hides the language, font, equalize and log-level items.
        if (this.wrapper.hasLocalContext()) {
            this.mOptions.setVisible(true);
            this.miWizard.setVisible(true);
            Rectangle location = this.wrapper.getLocationProperty();

            // A stored rectangle counts as valid only when both its width and height are positive.
            // A zero-sized rectangle leaves the default position and the 1024 by 768 size in
            // place.
            if (location.width > 0 && location.height > 0) {
                this.setLocation(location.getLocation());
                this.setPreferredSize(location.getSize());
                this.setSize(location.getSize());
            }
        } else {        
            this.mOptions.setVisible(false);
            this.miWizard.setVisible(false);
        }

        // Default views are added before custom views. Default views go in at a fixed index after
        // mViewSeparator1, while custom views are appended after mViewSeparator2.
        LinkedHashMap<String, View> defaultViews = this.wrapper.getDefaultViews();

        // mViewSeparator1 is hidden only when no default views exist. mViewSeparator2 is always
        // hidden here, and addView shows it again as soon as the loop below adds a custom view.
        if (defaultViews.isEmpty())
            this.mViewSeparator1.setVisible(false);
        this.mViewSeparator2.setVisible(false);

        for (View tmpView : defaultViews.values())
            this.addView(tmpView, false);

        for (View tmpView : this.wrapper.getViews().values())
            this.addView(tmpView);

        // Hides the AHP toolbar button and its option item, and also the toolbar save button.
        // Their listeners stay attached, so showing them again restores their function.
        this.bAHP.setVisible(false);
        this.miAHP.setVisible(false);
        this.bSave.setVisible(false);

        // JPopupButton collects these six buttons into its popup in this order, which is the order
        // the user sees.
        this.popupButton.add(this.bStackedBarChart);
        this.popupButton.add(this.bCobWeb);
        this.popupButton.add(this.bPieChart);
        this.popupButton.add(this.bMultiTierPieChart);
        this.popupButton.add(this.bNormalization);
        this.popupButton.add(this.bStability);

        // Applies the stored equalization flag to the goal and mirrors it in the check item. This
        // overrides the checked state set in initComponents.
        this.getGoal().setEqualize(this.wrapper.getEqualizationProperty());
        this.miEqualizeNormalisations.setSelected(this.getGoal().isEqualize());
    }

    /**
     * Initializes default values.
     */
    private void initDefaults() {
        // Assigned directly instead of through setNeedSave, because miSave and bSave are not
        // created until initComponents runs.
        needSave = false;

        this.localeMenuItems = new ArrayList<>();
        // Switches the translator to the stored locale before initComponents reads any caption, so
        // the window opens in the saved language.
        this.translator.setLocale(this.wrapper.getLocaleProperty());
        this.openFramesMap = new LinkedHashMap<>();
        this.openFramesMenuItemMap = new LinkedHashMap<>();
        this.menuMap = new LinkedHashMap<>();
        this.adjustingLayout = new LinkedHashMap<>();
        // A single UpdateFrame instance serves every updateFrames call. Each call overwrites its
        // source and flags before queueing it.
        this.updateFrameRunnable = new UpdateFrame();
        // Starting folder for every file chooser. It falls back to "." when the user.home property
        // is missing and becomes the parent folder of each file the user approves.
        this.defaultDir = new File(System.getProperty("user.home", "."));
        this.showViewMap = new LinkedHashMap<>();
        this.removeViewMap = new LinkedHashMap<>();
        this.defaultViewsMap = new LinkedHashMap<>();
        // No automatic layout is active until doTileLayoutFrames or doOverlayLayoutFrames runs.
        // Views created before that record NONE.
        this.layoutType = Layout.NONE;
    }

    /**
     * This method initialize the plugins and attach their menu items
     * to the plugin menu. Submenus along each plugin's menu path are
     * created if they don't exist yet.
     */
    private void initPlugins() {
        // Maps each plugin class name to the menu items created for it, in creation order, so that
        // updateLanguage can retranslate them.
        this.pluginMenuLocalisationMap = new LinkedHashMap<>();
        LinkedHashMap<String, PluginHandler> pluginHandlerMap = this.wrapper.getPlugins();

        // The disabled placeholder is shown only when the wrapper reports no plugins.
        if (pluginHandlerMap.isEmpty()) {
            this.miDummyPlugin.setVisible(true);
        } else {
            this.miDummyPlugin.setVisible(false);
        }

        // For each plugin a leaf item is built that opens the plugin's frame class through
        // showFrame, like any built-in frame.
        for (String tmpClazzName : pluginHandlerMap.keySet()) {
            PluginHandler pluginHandler = pluginHandlerMap.get(tmpClazzName);
            ArrayList<JMenuItem> pluginMenuLocalisationList = new ArrayList<>();
            JMenuItem mItem = new JMenuItem();
            mItem.setText(pluginHandler.getMenuName(this.getTranslator().getLanguage()));
            mItem.setIcon(pluginHandler.getIcon());
            mItem.addActionListener(new ShowFrameActionListener(pluginHandler.getPluginClazz()));

            // Walks the plugin's menu path from mPlugins, reusing a submenu child whose text
            // matches or creating one. Example: plugin A with path Tools, Stats creates both
            // submenus. Plugin B with path Tools finds the existing Tools and creates nothing, so
            // its list holds only its leaf item.
            String[] menuPath = pluginHandler.getMenuPath(this.getTranslator().getLanguage());
            JMenu mParent = this.mPlugins;

            for (String tmpMenuName : menuPath) {
                JMenu mChild = null;

                for (int index = 0; index < mParent.getItemCount(); index++) {
                    JMenuItem tmpMenu = mParent.getItem(index);

                    // Only JMenu children are reused. A plain item that happens to have the same
                    // text is skipped, and a new submenu is created next to it.
                    if (tmpMenu instanceof JMenu && tmpMenuName.equals(tmpMenu.getText())) {
                        mChild = (JMenu)tmpMenu;
                        break;
                    }
                }

                if (mChild == null) {
                    mChild = new JMenu(tmpMenuName);
                    mParent.add(mChild);
                    // Only submenus created by this plugin are recorded. Each list is therefore
                    // the tail of the plugin's path, which updateLanguage relies on when it aligns
                    // translations.
                    pluginMenuLocalisationList.add(mChild);
                }

                mParent = mChild;
            }

            mParent.add(mItem);
            // The leaf item is always the last entry in the plugin's list.
            pluginMenuLocalisationList.add(mItem);
            this.pluginMenuLocalisationMap.put(tmpClazzName, pluginMenuLocalisationList);
        }
    }

    /**
     * Updates gui elements like menuitems after locale change
     */
    private void updateLanguage() {
        // updateTitle builds the caption from the new translation plus the goal label.
        this.updateTitle();

        // File
        this.mFile.setText(this.translator.getTranslation("menu_file"));
        this.miNew.setText(this.translator.getTranslation("menu_file_new"));
        this.miNew.setToolTipText(this.translator.getTranslation("menu_file_new_tt"));
        this.miWizard.setText(this.translator.getTranslation("menu_file_wizard"));
        this.miWizard.setToolTipText(this.translator.getTranslation("menu_file_wizard_tt"));
        this.miLoad.setText(this.translator.getTranslation("menu_file_load"));
        this.miLoad.setToolTipText(this.translator.getTranslation("menu_file_load_tt"));
        this.miSave.setText(this.translator.getTranslation("menu_file_save"));
        this.miSave.setToolTipText(this.translator.getTranslation("menu_file_save_tt"));
        this.miSaveAs.setText(this.translator.getTranslation("menu_file_saveAs"));
        this.miSaveAs.setToolTipText(this.translator.getTranslation("menu_file_saveAs_tt"));
        this.mRecent.setText(this.translator.getTranslation("menu_file_recent"));
        this.mRecent.setToolTipText(this.translator.getTranslation("menu_file_recent_tt"));

        this.mImport.setText(this.translator.getTranslation("menu_file_import"));
        this.miImportValues.setText(this.translator.getTranslation("menu_file_import_values"));
        this.miImportWeighting.setText(this.translator.getTranslation("menu_file_import_weighting"));
        this.miImportCSV.setText(this.translator.getTranslation("menu_file_import_csv"));

        this.mExport.setText(this.translator.getTranslation("menu_file_export"));
        this.miExportResults.setText(this.translator.getTranslation("menu_file_export_results"));
        this.miExportValues.setText(this.translator.getTranslation("menu_file_export_values"));
        this.miExportReport.setText(this.translator.getTranslation("menu_file_export_report"));
        this.miExportHTML.setText(this.translator.getTranslation("menu_file_export_html"));
        this.miExportWeighting.setText(this.translator.getTranslation("menu_file_export_weighting"));
        this.miExportCSV.setText(this.translator.getTranslation("menu_file_export_csv"));

        this.miExit.setText(this.translator.getTranslation("menu_file_exit"));
        this.miExit.setToolTipText(this.translator.getTranslation("menu_file_exit_tt"));

        // edit menu
        this.mEdit.setText(this.translator.getTranslation("menu_edit"));
        this.miRedo.setText(this.translator.getTranslation("menu_edit_redo"));
        this.miUndo.setText(this.translator.getTranslation("menu_edit_undo"));
        this.miUndoAll.setText(this.translator.getTranslation("menu_edit_undoAll"));
        this.miUndoAll.setToolTipText(this.translator.getTranslation("menu_edit_undoAll_tt"));
        this.miMeta.setText(this.translator.getTranslation("menu_edit_meta"));
        this.miMeta.setToolTipText(this.translator.getTranslation("menu_edit_meta_tt"));
        this.miValues.setText(this.translator.getTranslation("menu_edit_values"));
        this.miValues.setToolTipText(this.translator.getTranslation("menu_edit_values_tt"));
        this.miParameters.setText(this.translator.getTranslation("menu_edit_parameters"));
        this.miParameters.setToolTipText(this.translator.getTranslation("menu_edit_parameters_tt"));
        this.miNormalisation.setText(this.translator.getTranslation("menu_edit_normalisation"));
        this.miNormalisation.setToolTipText(this.translator.getTranslation("menu_edit_normalisation_tt"));
        this.miWeights.setText(this.translator.getTranslation("menu_edit_weights"));
        this.miWeights.setToolTipText(this.translator.getTranslation("menu_edit_weights_tt"));
        this.miAggregation.setText(this.translator.getTranslation("menu_edit_aggregation"));
        this.miAggregation.setToolTipText(this.translator.getTranslation("menu_edit_aggregation_tt"));
        this.miAlternativesAHP.setText(this.translator.getTranslation("menu_edit_alternativesAHP"));
        this.miAlternativesAHP.setToolTipText(this.translator.getTranslation("menu_edit_alternativesAHP_tt"));

        // plugin menu
        this.mPlugins.setText(this.translator.getTranslation("general_plugins"));
        this.miDummyPlugin.setText(this.translator.getTranslation("menu_plugins_dummyPlugin"));

        // charts
        this.mCharts.setText(this.translator.getTranslation("menu_charts"));
        this.mCharts.setToolTipText(this.translator.getTranslation("menu_charts_tt"));
        this.mPie.setText(this.translator.getTranslation("menu_charts_pieCharts"));
        this.mPie.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_tt"));
        this.miPieResults.setText(this.translator.getTranslation("general_results"));
        this.miPieValues.setText(this.translator.getTranslation("general_values"));
        this.miPieWeights.setText(this.translator.getTranslation("general_weights"));
        this.mCobweb.setText(this.translator.getTranslation("menu_charts_cobwebCharts"));
        this.mCobweb.setToolTipText(this.translator.getTranslation("menu_charts_cobwebCharts_tt"));
        this.miValuesCobweb.setText(this.translator.getTranslation("general_values"));
        this.miWeightsCobweb.setText(this.translator.getTranslation("general_weights"));
        this.miGraph.setText(this.translator.getTranslation("menu_analysis_trees"));
        this.miGraph.setToolTipText(this.translator.getTranslation("menu_analysis_trees_tt"));
        this.miMulitTierPieChart.setText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart"));
        this.miMulitTierPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
        this.miStackedBarChart.setText(this.translator.getTranslation("menu_charts_stackedChart"));
        this.miStackedBarChart.setToolTipText(this.translator.getTranslation("menu_charts_stackedChart_tt"));
        this.miDominanceChart.setText(this.translator.getTranslation("menu_charts_dominanceChart"));
        this.miDominanceChart.setToolTipText(this.translator.getTranslation("menu_charts_dominanceChart_tt"));
        this.miImpactChart.setText(this.translator.getTranslation("menu_charts_impactChart"));
        this.miImpactChart.setToolTipText(this.translator.getTranslation("menu_charts_impactChart_tt"));

        // analysis
        this.mAnalysis.setText(this.translator.getTranslation("menu_analysis"));
        this.miRankedCorrelation.setText(this.translator.getTranslation("menu_analysis_rankedCorrelation"));
        this.miRankedCorrelation.setToolTipText(this.translator.getTranslation("menu_analysis_rankedCorrelation_tt"));
        this.miStability.setText(this.translator.getTranslation("menu_analysis_stability"));
        this.miStability.setToolTipText(this.translator.getTranslation("menu_analysis_stability_tt"));
        this.miReport.setText(this.translator.getTranslation("menu_analysis_report"));
        this.miReport.setToolTipText(this.translator.getTranslation("menu_analysis_report_tt"));

        // option menu
        this.mOptions.setText(this.translator.getTranslation("menu_options"));
        this.mLanguage.setText(this.translator.getTranslation("menu_options_language"));
        this.miFont.setText(this.translator.getTranslation("menu_options_font"));
        this.miFont.setToolTipText(this.translator.getTranslation("menu_options_font_tt"));
        this.miEqualizeNormalisations.setText(this.translator.getTranslation("menu_options_equalize"));
        this.miEqualizeNormalisations.setToolTipText(this.translator.getTranslation("menu_options_equalize_tt"));

        // window menu
        this.mWindows.setText(this.translator.getTranslation("menu_windows"));
        this.mList.setText(this.translator.getTranslation("menu_windows_list"));
        this.mArrange.setText(this.translator.getTranslation("menu_windows_arrange"));
        this.mViews.setText(this.translator.getTranslation("menu_windows_views"));
        this.miViewAdd.setText(this.translator.getTranslation("menu_windows_views_add"));
        this.mViewRemove.setText(this.translator.getTranslation("menu_windows_views_remove"));

        // Default view labels are looked up with the window's own locale. changeLocale sets that
        // locale before calling this method, so the labels follow the new language.
        for (View tmpView : this.defaultViewsMap.keySet()) {
            this.defaultViewsMap.get(tmpView).setText(tmpView.getLabel(this.getLocale().getLanguage()));
        }

        this.miTile.setText(this.translator.getTranslation("menu_windows_arrange_tiles"));
        this.miTile.setToolTipText(this.translator.getTranslation("menu_windows_arrange_tiles_tt"));
        this.miStacked.setText(this.translator.getTranslation("menu_windows_arrange_stacked"));
        this.miStacked.setToolTipText(this.translator.getTranslation("menu_windows_arrange_stacked_tt"));
        this.miMinimizeOthers.setText(this.translator.getTranslation("menu_windows_minimizeOthers"));
        this.miMinimizeOthers.setToolTipText(this.translator.getTranslation("menu_windows_minimizeOthers_tt"));
        this.miMinimizeAll.setText(this.translator.getTranslation("menu_windows_minimizeAll"));
        this.miMinimizeAll.setToolTipText(this.translator.getTranslation("menu_windows_minimizeAll_tt"));
        this.miCloseOthers.setText(this.translator.getTranslation("menu_windows_closeOthers"));
        this.miCloseOthers.setToolTipText(this.translator.getTranslation("menu_windows_closeOthers_tt"));
        this.miCloseAll.setText(this.translator.getTranslation("menu_windows_closeAll"));
        this.miCloseAll.setToolTipText(this.translator.getTranslation("menu_windows_closeAll_tt"));

        // help menu
        this.mHelp.setText(this.translator.getTranslation("menu_help"));
        this.miUserManual.setText(this.translator.getTranslation("menu_help_userManual"));
        this.miUserManual.setToolTipText(this.translator.getTranslation("menu_help_userManual_tt"));
        this.miShowLog.setText(this.translator.getTranslation("menu_help_showLog"));
        this.miShowLog.setToolTipText(this.translator.getTranslation("menu_help_showLog_tt"));
        this.miAbout.setText(this.translator.getTranslation("menu_help_about"));
        this.miAbout.setToolTipText(this.translator.getTranslation("menu_help_about_tt"));

        // buttons
        this.bPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts"));
        this.bStackedBarChart.setToolTipText(this.translator.getTranslation("menu_charts_stackedChart_tt"));
        this.bCobWeb.setToolTipText(this.translator.getTranslation("menu_charts_cobwebCharts_tt"));
        this.bMultiTierPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
        this.bNormalization.setToolTipText(this.translator.getTranslation("menu_edit_normalisation_tt"));
        this.bStability.setToolTipText(this.translator.getTranslation("menu_analysis_stability_tt"));
        this.bWeights.setToolTipText(this.translator.getTranslation("menu_edit_weights_tt"));
        this.bTable.setToolTipText(this.translator.getTranslation("menu_edit_values_tt"));
        this.bMeta.setToolTipText(this.translator.getTranslation("menu_edit_meta_tt"));
        this.bGraph.setToolTipText(this.translator.getTranslation("menu_analysis_trees_tt"));
        this.bReport.setToolTipText(this.translator.getTranslation("menu_analysis_report_tt"));
        this.bOpen.setToolTipText(this.translator.getTranslation("menu_file_load"));
        this.bSave.setToolTipText(this.translator.getTranslation("menu_file_save"));
        this.bUndo.setToolTipText(this.translator.getTranslation("button_undo"));
        this.bRedo.setToolTipText(this.translator.getTranslation("button_redo"));
        this.bWindowsTiles.setToolTipText(this.translator.getTranslation("menu_windows_arrange_tiles_tt"));
        this.bCloseAll.setToolTipText(this.translator.getTranslation("menu_windows_closeAll_tt"));
        this.bWindowsList.setToolTipText(this.translator.getTranslation("menu_windows_list_tt"));

        // Each open frame retranslates itself, and its Windows list item re-reads the title or the
        // plugin menu name.
        for (String tmpClazzName : this.openFramesMap.keySet()) {
            this.openFramesMap.get(tmpClazzName).updateLanguage();
            this.openFramesMenuItemMap.get(tmpClazzName).update();
        }

        // update plugin informations
        LinkedHashMap<String, PluginHandler> pluginHandlerMap = this.wrapper.getPlugins();

        for (String tmpClazzName : pluginHandlerMap.keySet()) {
            PluginHandler pluginHandler = pluginHandlerMap.get(tmpClazzName);
            // The stored list holds only this plugin's created submenus plus its leaf, so offset
            // aligns the list's end with the array's end. Example: an array of 3 names and a list
            // of 2 items gives offset 1, so the items receive names 1 and 2. A submenu shared with
            // another plugin is renamed only through the plugin that created it.
            String[] menuPath = pluginHandler.getMenuFullName(this.getTranslator().getLanguage());
            ArrayList<JMenuItem> pluginMenuLocalisationList = this.pluginMenuLocalisationMap.get(tmpClazzName);
            int offset = menuPath.length - pluginMenuLocalisationList.size();

            for (int index = 0; index < pluginMenuLocalisationList.size(); index++) {
                pluginMenuLocalisationList.get(index).setText(menuPath[offset + index]);
            }
        }

        // The undo and redo tooltips come from step labels, so they are refreshed here, and the
        // recent menu is rebuilt as well.
        this.updateUndoRedoButtons();
        this.updateRecentAnalyses();
    }

    /**
     * Returns Popup to select an open frame by 'windows' popup button.
     *
     * @return instance of <code>JPopupMenu</code> that contains
     * the list of all open frames
     */
    private JPopupMenu createOpenFramesPopup() {
        // A new popup is built on every call and lists frames in openFramesMap insertion order.
        // Its items go through showFrame, which finds the existing instance by class name and
        // brings it forward.
        JPopupMenu popup = new JPopupMenu();

        for (Template tmpFrame : this.openFramesMap.values()) {
            JMenuItem item = new JMenuItem();
            item.setText(tmpFrame.getTemplateTitle());
            item.setIcon(tmpFrame.getFrameIcon());
            item.addActionListener(new ShowFrameActionListener(tmpFrame.getClass()));
            popup.add(item);
        }

        return popup;
    }

    /**
     * Creates every control, wires each listener to its handler method, then assembles the
     * toolbar, desktop pane and menu bar and packs the window. Captions come from the translator's
     * locale at this point. updateLanguage sets the same keys again after a locale change, so a
     * new caption key has to be added in both places.
     */
    private void initComponents() {
        this.jRadioButtonMenuItem1 = new JRadioButtonMenuItem();
        this.bStackedBarChart = new JButton();
        this.bCobWeb = new JButton();
        this.bPieChart = new JButton();
        this.bMultiTierPieChart = new JButton();
        this.bNormalization = new JButton();
        this.bStability = new JButton();
        this.bgLogLevel = new ButtonGroup();
        this.jToolBar1 = new JToolBar();
        this.bOpen = new JButton();
        this.bSave = new JButton();
        this.bUndo = new JButton();
        this.bRedo = new JButton();
        this.jSeparator6 = new JToolBar.Separator();
        this.popupButton = new JPopupButton();
        this.bGraph = new JButton();
        this.bAHP = new JButton();
        this.bWeights = new JButton();
        this.bTable = new JButton();
        this.bMeta = new JButton();
        this.bReport = new JButton();
        this.jSeparator5 = new JToolBar.Separator();
        this.bWindowsList = new JButton();
        this.bWindowsTiles = new JButton();
        this.bCloseAll = new JButton();
        this.jDesktopPane =  new CustomizedDesktopPane();
        this.menuBar = new JMenuBar();
        this.mFile = new JMenu();
        this.miNew = new JMenuItem();
        this.miWizard = new JMenuItem();
        this.jSeparator1 = new JPopupMenu.Separator();
        this.miLoad = new JMenuItem();
        this.miSave = new JMenuItem();
        this.miSaveAs = new JMenuItem();
        this.mRecent = new JMenu();
        this.jSeparator2 = new JPopupMenu.Separator();
        this.mImport = new JMenu();
        this.miImportValues = new JMenuItem();
        this.miImportWeighting = new JMenuItem();
        this.miImportCSV = new JMenuItem();
        this.mExport = new JMenu();
        this.miExportResults = new JMenuItem();
        this.miExportValues = new JMenuItem();
        this.miExportWeighting = new JMenuItem();
        this.miExportReport = new JMenuItem();
        this.jSeparator8 = new JPopupMenu.Separator();
        this.miExportHTML = new JMenuItem();
        this.miExportCSV = new JMenuItem();
        this.jSeparator3 = new JPopupMenu.Separator();
        this.miExit = new JMenuItem();
        this.mEdit = new JMenu();
        this.miUndo = new JMenuItem();
        this.miRedo = new JMenuItem();
        this.miUndoAll = new JMenuItem();
        this.jSeparator9 = new JPopupMenu.Separator();
        this.miMeta = new JMenuItem();
        this.miValues = new JMenuItem();
        this.miParameters = new JMenuItem();
        this.miNormalisation = new JMenuItem();
        this.miWeights = new JMenuItem();
        this.miAggregation = new JMenuItem();
        this.miAlternativesAHP = new JMenuItem();
        this.mAnalysis = new JMenu();
        this.mCharts = new JMenu();
        this.mPie = new JMenu();
        this.miPieResults = new JMenuItem();
        this.miPieValues = new JMenuItem();
        this.miPieWeights = new JMenuItem();
        this.miMulitTierPieChart = new JMenuItem();
        this.mCobweb = new JMenu();
        this.miValuesCobweb = new JMenuItem();
        this.miWeightsCobweb = new JMenuItem();
        this.miStackedBarChart = new JMenuItem();
        this.miDominanceChart = new JMenuItem();
        this.miImpactChart = new JMenuItem();
        this.miReport = new JMenuItem();
        this.miGraph = new JMenuItem();
        this.miStability = new JMenuItem();
        this.miRankedCorrelation = new JMenuItem();
        this.miEnsemble = new JMenuItem();
        this.mPlugins = new JMenu();
        this.miDummyPlugin = new JMenuItem();
        this.mOptions = new JMenu();
        this.mLanguage = new JMenu();
        this.miFont = new JMenuItem();
        this.miEqualizeNormalisations = new JCheckBoxMenuItem();
        this.miAHP = new JCheckBoxMenuItem();
        this.jSeparator7 = new JPopupMenu.Separator();
        this.mLogLevel = new JMenu();
        this.mrbDebug = new JRadioButtonMenuItem();
        this.mrbInfo = new JRadioButtonMenuItem();
        this.mrbWarn = new JRadioButtonMenuItem();
        this.mrbError = new JRadioButtonMenuItem();
        this.mrbFatal = new JRadioButtonMenuItem();
        this.mrbOff = new JRadioButtonMenuItem();
        this.mWindows = new JMenu();
        this.mList = new JMenu();
        this.mArrange = new JMenu();
        this.miTile = new JMenuItem();
        this.miStacked = new JMenuItem();
        this.mViews = new JMenu();
        this.miViewAdd = new JMenuItem();
        this.mViewRemove = new JMenu();
        this.mViewSeparator1 = new JPopupMenu.Separator();
        this.mViewSeparator2 = new JPopupMenu.Separator();
        this.jSeparator10 = new JPopupMenu.Separator();
        this.miMinimizeOthers = new JMenuItem();
        this.miMinimizeAll = new JMenuItem();
        this.miCloseOthers = new JMenuItem();
        this.miCloseAll = new JMenuItem();
        this.mHelp = new JMenu();
        this.miUserManual = new JMenuItem();
        this.miShowLog = new JMenuItem();
        this.jSeparator11 = new JPopupMenu.Separator();
        this.miAbout = new JMenuItem();

        this.jRadioButtonMenuItem1.setSelected(true);
        this.jRadioButtonMenuItem1.setText("jRadioButtonMenuItem1");

        // The six popup buttons are configured here but not added to the toolbar; postInit adds
        // them to popupButton.
        this.bStackedBarChart.setIcon(Customization.LINE_CHART_X32);
        this.bStackedBarChart.setToolTipText(this.translator.getTranslation("menu_charts_stackedChart_tt"));
        this.bStackedBarChart.setFocusPainted(false);
        this.bStackedBarChart.setFocusable(false);
        this.bStackedBarChart.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bStackedBarChart.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bStackedBarChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bStackedBarChartActionPerformed(evt);
            }
        });

        this.bCobWeb.setIcon(Customization.LINE_SPIDER_X32);
        this.bCobWeb.setToolTipText(this.translator.getTranslation("menu_charts_cobwebCharts_tt"));
        this.bCobWeb.setFocusPainted(false);
        this.bCobWeb.setFocusable(false);
        this.bCobWeb.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bCobWeb.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bCobWeb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCobWebActionPerformed(evt);
            }
        });

        this.bPieChart.setIcon(Customization.LINE_PIE_X32);
        this.bPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_tt"));
        this.bPieChart.setFocusPainted(false);
        this.bPieChart.setFocusable(false);
        this.bPieChart.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bPieChart.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bPieChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bPieChartActionPerformed(evt);
            }
        });

        this.bMultiTierPieChart.setIcon(Customization.MULTI_TIER_PIE_X32);
        this.bMultiTierPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
        this.bMultiTierPieChart.setFocusPainted(false);
        this.bMultiTierPieChart.setFocusable(false);
        this.bMultiTierPieChart.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bMultiTierPieChart.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bMultiTierPieChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	bMultiTierPieChartActionPerformed(evt);
            }
        });

        this.bNormalization.setIcon(Customization.LINE_GRAPH_X32);
        this.bNormalization.setToolTipText(this.translator.getTranslation("menu_edit_normalisation_tt"));
        this.bNormalization.setFocusPainted(false);
        this.bNormalization.setFocusable(false);
        this.bNormalization.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bNormalization.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bNormalization.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bNormalizationActionPerformed(evt);
            }
        });

        this.bStability.setIcon(Customization.STABILITY_X32);
        this.bStability.setToolTipText(this.translator.getTranslation("menu_analysis_stability_tt"));
        this.bStability.setFocusPainted(false);
        this.bStability.setFocusable(false);
        this.bStability.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bStability.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bStability.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bStabilityActionPerformed(evt);
            }
        });

        // With DO_NOTHING_ON_CLOSE the window does not close on its own. The listener routes the
        // close request to finish, where the user can still cancel.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        this.jToolBar1.setBackground(new java.awt.Color(255, 255, 255));
        this.jToolBar1.setOrientation(SwingConstants.VERTICAL);
        this.jToolBar1.setRollover(true);
        this.jToolBar1.setOpaque(false);

        // Toolbar order: open, save, undo, redo, separator, popup, graph, AHP, weights, table,
        // meta, report, separator, then windows list, tile and close all.
        this.bOpen.setIcon(Customization.LOAD_X32);
        this.bOpen.setToolTipText(this.translator.getTranslation("tt_open"));
        this.bOpen.setFocusable(false);
        this.bOpen.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bOpen.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bOpenActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bOpen);

        // Save, undo and redo start disabled. setNeedSave and updateUndoRedoButtons enable them
        // once there is something to save or step through.
        this.bSave.setIcon(Customization.SAVE_X32);
        this.bSave.setToolTipText(this.translator.getTranslation("button_save"));
        this.bSave.setEnabled(false);
        this.bSave.setFocusable(false);
        this.bSave.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bSave.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bSaveActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bSave);

        this.bUndo.setIcon(Customization.UNDO_X32);
        this.bUndo.setToolTipText(this.translator.getTranslation("button_undo"));
        this.bUndo.setEnabled(false);
        this.bUndo.setFocusable(false);
        this.bUndo.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bUndo.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bUndoActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bUndo);

        this.bRedo.setIcon(Customization.REDO_X32);
        this.bRedo.setToolTipText(this.translator.getTranslation("button_redo"));
        this.bRedo.setEnabled(false);
        this.bRedo.setFocusable(false);
        this.bRedo.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bRedo.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRedoActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bRedo);
        this.jToolBar1.add(this.jSeparator6);

        this.popupButton.setIcon(Customization.LINE_GRAPH_X32);
        this.popupButton.setFocusable(false);
        this.popupButton.setHorizontalTextPosition(SwingConstants.CENTER);
        this.popupButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.jToolBar1.add(this.popupButton);

        this.bGraph.setIcon(Customization.TREE_X32);
        this.bGraph.setToolTipText(this.translator.getTranslation("menu_analysis_trees_tt"));
        this.bGraph.setFocusPainted(false);
        this.bGraph.setFocusable(false);
        this.bGraph.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bGraph.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bGraph.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bGraphActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bGraph);

        this.bAHP.setIcon(Customization.REPORT_X32);
        this.bAHP.setToolTipText(this.translator.getTranslation("tt_ahp"));
        this.bAHP.setFocusPainted(false);
        this.bAHP.setFocusable(false);
        this.bAHP.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bAHP.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bAHP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAHPActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bAHP);

        this.bWeights.setIcon(Customization.SLIDERS_X32);
        this.bWeights.setToolTipText(this.translator.getTranslation("tt_adjust_importance"));
         this.bWeights.setFocusPainted(false);
        this.bWeights.setFocusable(false);
        this.bWeights.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bWeights.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bWeights.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bWeightsActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bWeights);

        this.bTable.setIcon(Customization.TABLE_X32);
        this.bTable.setToolTipText(this.translator.getTranslation("menu_edit_values_tt"));
        this.bTable.setFocusPainted(false);
        this.bTable.setFocusable(false);
        this.bTable.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bTable.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bTable.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bTableActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bTable);

        this.bMeta.setIcon(Customization.COMMENT_X32);
        this.bMeta.setToolTipText(this.translator.getTranslation("tt_additional_info"));
        this.bMeta.setFocusPainted(false);
        this.bMeta.setFocusable(false);
        this.bMeta.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bMeta.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bMeta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bMetaActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bMeta);

        this.bReport.setIcon(Customization.REPORT_X32);
        this.bReport.setToolTipText(this.translator.getTranslation("menu_analysis_report_tt"));
        this.bReport.setFocusPainted(false);
        this.bReport.setFocusable(false);
        this.bReport.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bReport.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bReportActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bReport);
        this.jToolBar1.add(this.jSeparator5);

        this.bWindowsList.setIcon(Customization.FIND_X32);
        this.bWindowsList.setToolTipText(this.translator.getTranslation("menu_windows_list_tt"));
        this.bWindowsList.setFocusable(false);
        this.bWindowsList.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bWindowsList.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bWindowsList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bWindowsListActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bWindowsList);

        this.bWindowsTiles.setIcon(Customization.TILE_X32);
        this.bWindowsTiles.setToolTipText(this.translator.getTranslation("menu_windows_arrange_tiles_tt"));
        this.bWindowsTiles.setFocusable(false);
        this.bWindowsTiles.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bWindowsTiles.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bWindowsTiles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bWindowsTilesActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bWindowsTiles);

        this.bCloseAll.setIcon(Customization.CLOSE_X32);
        this.bCloseAll.setToolTipText(this.translator.getTranslation("menu_windows_closeAll_tt"));
        this.bCloseAll.setFocusable(false);
        this.bCloseAll.setHorizontalTextPosition(SwingConstants.CENTER);
        this.bCloseAll.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.bCloseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCloseAllActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.bCloseAll);

        // The toolbar takes the west side of the content pane and the desktop pane fills the
        // center.
        this.getContentPane().add(this.jToolBar1, java.awt.BorderLayout.WEST);

        this.jDesktopPane.setFocusable(false);
        this.jDesktopPane.setRequestFocusEnabled(false);
        this.getContentPane().add(this.jDesktopPane, java.awt.BorderLayout.CENTER);

        this.mFile.setText(this.translator.getTranslation("menu_file"));

        this.miNew.setIcon(Customization.FILE_X16);
        this.miNew.setText(this.translator.getTranslation("menu_file_new"));
        this.miNew.setToolTipText(this.translator.getTranslation("menu_file_new_tt"));
        this.miNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miNewActionPerformed(evt);
            }
        });
        this.mFile.add(this.miNew);

        this.miWizard.setIcon(Customization.WIZARD_X16);
        this.miWizard.setText(this.translator.getTranslation("menu_file_wizard"));
        this.miWizard.setToolTipText(this.translator.getTranslation("menu_file_wizard_tt"));
        this.miWizard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miWizardActionPerformed(evt);
            }
        });
        this.mFile.add(this.miWizard);
        this.mFile.add(this.jSeparator1);

        this.miLoad.setIcon(Customization.LOAD_X16);
        this.miLoad.setText(this.translator.getTranslation("menu_file_load"));
        this.miLoad.setToolTipText(this.translator.getTranslation("menu_file_load_tt"));
        this.miLoad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miLoadActionPerformed(evt);
            }
        });
        this.mFile.add(this.miLoad);

        this.miSave.setIcon(Customization.SAVE_X16);
        this.miSave.setText(this.translator.getTranslation("menu_file_save"));
        this.miSave.setToolTipText(this.translator.getTranslation("menu_file_save_tt"));
        this.miSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miSaveActionPerformed(evt);
            }
        });
        this.mFile.add(this.miSave);

        this.miSaveAs.setText(this.translator.getTranslation("menu_file_saveAs"));
        this.miSaveAs.setToolTipText(this.translator.getTranslation("menu_file_saveAs_tt"));
        this.miSaveAs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miSaveAsActionPerformed(evt);
            }
        });
        this.mFile.add(this.miSaveAs);

        this.mRecent.setIcon(Customization.RECENT_X16);
        this.mRecent.setText(this.translator.getTranslation("menu_file_recent"));
        this.mRecent.setToolTipText(this.translator.getTranslation("menu_file_recent_tt"));
        this.mFile.add(this.mRecent);
        this.mFile.add(this.jSeparator2);

        this.mImport.setIcon(Customization.IMPORT_X16);
        this.mImport.setText(this.translator.getTranslation("menu_file_import"));

        this.miImportValues.setText(this.translator.getTranslation("menu_file_import_values"));
        this.miImportValues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miImportValuesActionPerformed(evt);
            }
        });
        this.mImport.add(this.miImportValues);

        this.miImportWeighting.setText(this.translator.getTranslation("menu_file_import_weighting"));
        this.miImportWeighting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miImportWeightingActionPerformed(evt);
            }
        });
        this.mImport.add(this.miImportWeighting);

        this.miImportCSV.setText(this.translator.getTranslation("menu_file_import_csv"));
        // Listed but disabled, with no listener attached.
        this.miImportCSV.setEnabled(false);
        this.mImport.add(this.miImportCSV);

        this.mFile.add(this.mImport);

        this.mExport.setIcon(Customization.EXPORT_X16);
        this.mExport.setText(this.translator.getTranslation("menu_file_export"));

        this.miExportResults.setText(this.translator.getTranslation("menu_file_export_results"));
        this.miExportResults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExportResultsActionPerformed(evt);
            }
        });
        this.mExport.add(this.miExportResults);

        this.miExportValues.setText(this.translator.getTranslation("menu_file_export_values"));
        this.miExportValues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExportValuesActionPerformed(evt);
            }
        });
        this.mExport.add(this.miExportValues);

        this.miExportWeighting.setText(this.translator.getTranslation("menu_file_export_weighting"));
        this.miExportWeighting.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExportWeightingActionPerformed(evt);
            }
        });
        this.mExport.add(this.miExportWeighting);

        this.miExportReport.setText(this.translator.getTranslation("menu_file_export_report"));
        this.miExportReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExportReportActionPerformed(evt);
            }
        });
        this.mExport.add(this.miExportReport);
        this.mExport.add(this.jSeparator8);

        this.miExportHTML.setText(this.translator.getTranslation("menu_file_export_html"));
        this.miExportHTML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExportHTMLActionPerformed(evt);
            }
        });
        this.mExport.add(this.miExportHTML);

        this.miExportCSV.setText(this.translator.getTranslation("menu_file_export_csv"));
        this.miExportCSV.setEnabled(false);
        this.mExport.add(this.miExportCSV);

        this.mFile.add(this.mExport);
        this.mFile.add(this.jSeparator3);

        this.miExit.setIcon(Customization.EXIT_X16);
        this.miExit.setText(this.translator.getTranslation("menu_file_exit"));
        this.miExit.setToolTipText(this.translator.getTranslation("menu_file_exit_tt"));
        this.miExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miExitActionPerformed(evt);
            }
        });
        this.mFile.add(this.miExit);

        this.menuBar.add(this.mFile);

        this.mEdit.setText(this.translator.getTranslation("menu_edit"));

        // The menu item delegates to the undo button handler, so Ctrl+Z follows the same stack
        // logic as the toolbar button.
        this.miUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
        this.miUndo.setIcon(Customization.UNDO_X16);
        this.miUndo.setText(this.translator.getTranslation("menu_edit_undo"));
        this.miUndo.setEnabled(false);
        this.miUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUndoActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miUndo);

        this.miRedo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK));
        this.miRedo.setIcon(Customization.REDO_X16);
        this.miRedo.setText(this.translator.getTranslation("menu_edit_redo"));
        this.miRedo.setEnabled(false);
        this.miRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRedoActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miRedo);

        this.miUndoAll.setIcon(Customization.UNDO_ALL_X16);
        this.miUndoAll.setText(this.translator.getTranslation("menu_edit_undoAll"));
        this.miUndoAll.setToolTipText(this.translator.getTranslation("menu_edit_undoAll_tt"));
        this.miUndoAll.setEnabled(false);
        this.miUndoAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUndoAllActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miUndoAll);
        this.mEdit.add(this.jSeparator9);

        this.miMeta.setIcon(Customization.COMMENT_X16);
        this.miMeta.setText(this.translator.getTranslation("menu_edit_meta"));
        this.miMeta.setToolTipText(this.translator.getTranslation("menu_edit_meta_tt"));
        this.miMeta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMetaActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miMeta);

        this.miValues.setIcon(Customization.TABLE_X16);
        this.miValues.setText(this.translator.getTranslation("menu_edit_values"));
        this.miValues.setToolTipText(this.translator.getTranslation("menu_edit_values_tt"));
        this.miValues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miValuesActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miValues);
        
        this.miParameters.setIcon(Customization.TABLE_X16);
        this.miParameters.setText(this.translator.getTranslation("menu_edit_parameters"));
        this.miParameters.setToolTipText(this.translator.getTranslation("menu_edit_parameters_tt"));
        this.miParameters.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miParametersActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miParameters);
        
        this.miNormalisation.setIcon(Customization.LINE_GRAPH_X16);
        this.miNormalisation.setText(this.translator.getTranslation("menu_edit_normalisation"));
        this.miNormalisation.setToolTipText(this.translator.getTranslation("menu_edit_normalisation_tt"));
        this.miNormalisation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miNormalisationActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miNormalisation);

        this.miWeights.setIcon(Customization.SLIDERS_X16);
        this.miWeights.setText(this.translator.getTranslation("menu_edit_weights"));
        this.miWeights.setToolTipText(this.translator.getTranslation("menu_edit_weights_tt"));
        this.miWeights.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miWeightsActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miWeights);

        this.miAggregation.setIcon(Customization.LINE_GRAPH_X16);
        this.miAggregation.setText(this.translator.getTranslation("menu_edit_aggregation"));
        this.miAggregation.setToolTipText(this.translator.getTranslation("menu_edit_aggregation_tt"));
        this.miAggregation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAggregationActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miAggregation);

        this.miAlternativesAHP.setIcon(Customization.TABLE_X16);
        this.miAlternativesAHP.setText(this.translator.getTranslation("menu_edit_alternativesAHP"));
        this.miAlternativesAHP.setToolTipText(this.translator.getTranslation("menu_edit_alternativesAHP_tt"));
        this.miAlternativesAHP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAlternativesAHPActionPerformed(evt);
            }
        });
        this.mEdit.add(this.miAlternativesAHP);

        this.menuBar.add(this.mEdit);

        this.mAnalysis.setText(this.translator.getTranslation("menu_analysis"));

        this.mCharts.setText(this.translator.getTranslation("menu_charts"));
        this.mCharts.setToolTipText(this.translator.getTranslation("menu_charts_tt"));

        this.mPie.setText(this.translator.getTranslation("menu_charts_pieCharts"));
        this.mPie.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_tt"));

        this.miPieResults.setText(this.translator.getTranslation("general_results"));
        this.miPieResults.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPieResultsActionPerformed(evt);
            }
        });
        this.mPie.add(this.miPieResults);

        this.miPieValues.setText(this.translator.getTranslation("general_values"));
        this.miPieValues.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPieValuesActionPerformed(evt);
            }
        });
        this.mPie.add(this.miPieValues);

        this.miPieWeights.setText(this.translator.getTranslation("general_weights"));
        this.miPieWeights.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miPieWeightsActionPerformed(evt);
            }
        });
        this.mPie.add(this.miPieWeights);

        this.miMulitTierPieChart.setIcon(Customization.MULTI_TIER_PIE_X16);
        this.miMulitTierPieChart.setText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart"));
        this.miMulitTierPieChart.setToolTipText(this.translator.getTranslation("menu_charts_pieCharts_multiTierPieChart_tt"));
        this.miMulitTierPieChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMulitTierPieChartActionPerformed(evt);
            }
        });
        this.mPie.add(this.miMulitTierPieChart);
        this.mCharts.add(this.mPie);

        this.mCobweb.setText(this.translator.getTranslation("menu_charts_cobwebCharts"));
        this.mCobweb.setToolTipText(this.translator.getTranslation("menu_charts_cobwebCharts_tt"));

        this.miValuesCobweb.setText(this.translator.getTranslation("general_values"));
        this.miValuesCobweb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miValuesCobwebActionPerformed(evt);
            }
        });
        this.mCobweb.add(this.miValuesCobweb);

        this.miWeightsCobweb.setText(this.translator.getTranslation("general_weights"));
        this.miWeightsCobweb.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miWeightsCobwebActionPerformed(evt);
            }
        });
        this.mCobweb.add(this.miWeightsCobweb);

        this.mCharts.add(this.mCobweb);

        this.miStackedBarChart.setText(this.translator.getTranslation("menu_charts_stackedChart"));
        this.miStackedBarChart.setToolTipText(this.translator.getTranslation("menu_charts_stackedChart_tt"));
        this.miStackedBarChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miStackedBarChartActionPerformed(evt);
            }
        });
        this.mCharts.add(this.miStackedBarChart);

        this.miDominanceChart.setText(this.translator.getTranslation("menu_charts_dominanceChart"));
        this.miDominanceChart.setToolTipText(this.translator.getTranslation("menu_charts_dominanceChart_tt"));
        this.miDominanceChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miDominanceChartActionPerformed(evt);
            }
        });
        this.mCharts.add(this.miDominanceChart);

        this.miImpactChart.setText(this.translator.getTranslation("menu_charts_impactChart"));
        this.miImpactChart.setToolTipText(this.translator.getTranslation("menu_charts_impactChart_tt"));
        this.miImpactChart.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miImpactChartActionPerformed(evt);
            }
        });
        this.mCharts.add(this.miImpactChart);

        // The charts submenu is nested inside the Analysis menu, not placed on the menu bar.
        this.mAnalysis.add(this.mCharts);

        this.miReport.setIcon(Customization.REPORT_X16);
        this.miReport.setText(this.translator.getTranslation("menu_analysis_report"));
        this.miReport.setToolTipText(this.translator.getTranslation("menu_analysis_report_tt"));
        this.miReport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miReportActionPerformed(evt);
            }
        });
        this.mAnalysis.add(this.miReport);

        this.miGraph.setIcon(Customization.TREE_X16);
        this.miGraph.setText(this.translator.getTranslation("menu_analysis_trees"));
        this.miGraph.setToolTipText(this.translator.getTranslation("menu_analysis_trees_tt"));
        this.miGraph.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miGraphActionPerformed(evt);
            }
        });
        this.mAnalysis.add(this.miGraph);

        this.miStability.setIcon(Customization.STABILITY_X16);
        this.miStability.setText(this.translator.getTranslation("menu_analysis_stability"));
        this.miStability.setToolTipText(this.translator.getTranslation("menu_analysis_stability_tt"));
        this.miStability.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miStabilityActionPerformed(evt);
            }
        });
        this.mAnalysis.add(this.miStability);

        this.miRankedCorrelation.setIcon(Customization.RANKED_CORRELATION_X16);
        this.miRankedCorrelation.setText(this.translator.getTranslation("menu_analysis_rankedCorrelation"));
        this.miRankedCorrelation.setToolTipText(this.translator.getTranslation("menu_analysis_rankedCorrelation_tt"));
        this.miRankedCorrelation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miRankedCorrelationActionPerformed(evt);
            }
        });
        this.mAnalysis.add(this.miRankedCorrelation);

        this.miEnsemble.setIcon(Customization.ENSEMBLE_X16);
        this.miEnsemble.setText(this.translator.getTranslation("menu_analysis_ensemble"));
        this.miEnsemble.setToolTipText(this.translator.getTranslation("menu_analysis_ensemble_tt"));
        this.miEnsemble.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miEnsembleActionPerformed(evt);
            }
        });
        this.mAnalysis.add(this.miEnsemble);
        
        this.menuBar.add(this.mAnalysis);

        this.mPlugins.setText(this.translator.getTranslation("general_plugins"));

        this.miDummyPlugin.setText(this.translator.getTranslation("menu_plugins_dummyPlugin"));
        // The placeholder is disabled for good; initPlugins only toggles whether it is visible.
        this.miDummyPlugin.setEnabled(false);
        this.mPlugins.add(this.miDummyPlugin);

        this.menuBar.add(this.mPlugins);

        this.mOptions.setText(this.translator.getTranslation("menu_options"));

        this.mLanguage.setText(this.translator.getTranslation("menu_options_language"));
        this.mOptions.add(this.mLanguage);

        this.miFont.setText(this.translator.getTranslation("menu_options_font"));
        this.miFont.setToolTipText(this.translator.getTranslation("menu_options_font_tt"));
        this.miFont.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miFontActionPerformed(evt);
            }
        });
        this.mOptions.add(this.miFont);

        // This initial checked state is replaced in postInit by the wrapper's stored equalization
        // property.
        this.miEqualizeNormalisations.setSelected(true);
        this.miEqualizeNormalisations.setText(this.translator.getTranslation("menu_options_equalize"));
        this.miEqualizeNormalisations.setToolTipText(this.translator.getTranslation("menu_options_equalize_tt"));
        this.miEqualizeNormalisations.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miEqualizeNormalisationsActionPerformed(evt);
            }
        });
        this.mOptions.add(this.miEqualizeNormalisations);

        // A fixed English caption. updateLanguage does not retranslate it.
        this.miAHP.setText("AHP for criteria aggregation");
        this.miAHP.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAHPActionPerformed(evt);
            }
        });
        this.mOptions.add(this.miAHP);
        this.mOptions.add(this.jSeparator7);

        this.mLogLevel.setText(this.translator.getTranslation("menu_options_logLevel"));

        // Each log-level item joins bgLogLevel before it is added to the menu, so they act as one
        // exclusive choice.
        this.bgLogLevel.add(this.mrbDebug);
        this.mrbDebug.setText("DEBUG");
        this.mrbDebug.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbDebugActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbDebug);

        this.bgLogLevel.add(this.mrbInfo);
        this.mrbInfo.setText("INFO");
        this.mrbInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbInfoActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbInfo);

        this.bgLogLevel.add(this.mrbWarn);
        this.mrbWarn.setText("WARN");
        this.mrbWarn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbWarnActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbWarn);

        this.bgLogLevel.add(this.mrbError);
        this.mrbError.setText("ERROR");
        this.mrbError.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbErrorActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbError);

        this.bgLogLevel.add(this.mrbFatal);
        this.mrbFatal.setText("FATAL");
        this.mrbFatal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbFatalActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbFatal);

        this.bgLogLevel.add(this.mrbOff);
        this.mrbOff.setText("OFF");
        this.mrbOff.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mrbOffActionPerformed(evt);
            }
        });
        this.mLogLevel.add(this.mrbOff);

        this.mOptions.add(this.mLogLevel);

        this.menuBar.add(this.mOptions);

        this.mWindows.setText(this.translator.getTranslation("menu_windows"));

        this.mList.setIcon(Customization.FIND_X16);
        this.mList.setText(this.translator.getTranslation("menu_windows_list"));
        this.mList.setToolTipText(this.translator.getTranslation("menu_windows_list_tt"));
        this.mWindows.add(this.mList);

        this.mArrange.setText(this.translator.getTranslation("menu_windows_arrange"));

        this.miTile.setIcon(Customization.TILE_X16);
        this.miTile.setText(this.translator.getTranslation("menu_windows_arrange_tiles"));
        this.miTile.setToolTipText(this.translator.getTranslation("menu_windows_arrange_tiles_tt"));
        this.miTile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miTileActionPerformed(evt);
            }
        });
        this.mArrange.add(this.miTile);

        this.miStacked.setText(this.translator.getTranslation("menu_windows_arrange_stacked"));
        this.miStacked.setToolTipText(this.translator.getTranslation("menu_windows_arrange_stacked_tt"));
        this.miStacked.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miStackedActionPerformed(evt);
            }
        });
        this.mArrange.add(this.miStacked);

        this.mWindows.add(this.mArrange);

        this.mViews.setText(this.translator.getTranslation("menu_windows_views"));

        this.miViewAdd.setText(this.translator.getTranslation("menu_windows_views_add"));
        this.miViewAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miViewAddActionPerformed(evt);
            }
        });
        this.mViews.add(this.miViewAdd);

        this.mViewRemove.setText(this.translator.getTranslation("menu_windows_views_remove"));
        // Disabled until addView adds a custom view.
        this.mViewRemove.setEnabled(false);
        this.mViews.add(this.mViewRemove);
        // These separators must stay at this position: addView inserts default views at index 3,
        // which is just after mViewSeparator1.
        this.mViews.add(this.mViewSeparator1);
        this.mViews.add(this.mViewSeparator2);

        this.mWindows.add(this.mViews);
        this.mWindows.add(this.jSeparator10);

        this.miMinimizeOthers.setText(this.translator.getTranslation("menu_windows_minimizeOthers"));
        this.miMinimizeOthers.setToolTipText(this.translator.getTranslation("menu_windows_minimizeOthers_tt"));
        this.miMinimizeOthers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMinimizeOthersActionPerformed(evt);
            }
        });
        this.mWindows.add(this.miMinimizeOthers);

        this.miMinimizeAll.setText(this.translator.getTranslation("menu_windows_minimizeAll"));
        this.miMinimizeAll.setToolTipText(this.translator.getTranslation("menu_windows_minimizeAll_tt"));
        this.miMinimizeAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miMinimizeAllActionPerformed(evt);
            }
        });
        this.mWindows.add(this.miMinimizeAll);

        this.miCloseOthers.setIcon(Customization.CLOSE_X16);
        this.miCloseOthers.setText(this.translator.getTranslation("menu_windows_closeOthers"));
        this.miCloseOthers.setToolTipText(this.translator.getTranslation("menu_windows_closeOthers_tt"));
        this.miCloseOthers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCloseOthersActionPerformed(evt);
            }
        });
        this.mWindows.add(this.miCloseOthers);

        this.miCloseAll.setIcon(Customization.CLOSE_X16);
        this.miCloseAll.setText(this.translator.getTranslation("menu_windows_closeAll"));
        this.miCloseAll.setToolTipText(this.translator.getTranslation("menu_windows_closeAll_tt"));
        this.miCloseAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miCloseAllActionPerformed(evt);
            }
        });
        this.mWindows.add(this.miCloseAll);

        this.menuBar.add(this.mWindows);

        this.mHelp.setText(this.translator.getTranslation("menu_help"));

        this.miUserManual.setIcon(Customization.HELP_X16);
        this.miUserManual.setText(this.translator.getTranslation("menu_help_userManual"));
        this.miUserManual.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miUserManualActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miUserManual);

        this.miShowLog.setIcon(Customization.SCRIPT_X16);
        this.miShowLog.setText(this.translator.getTranslation("menu_help_showLog"));
        this.miShowLog.setToolTipText(this.translator.getTranslation("menu_help_showLog_tt"));
        this.miShowLog.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miShowLogActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miShowLog);
        this.mHelp.add(this.jSeparator11);

        this.miAbout.setIcon(Customization.ABOUT_X16);
        this.miAbout.setText(this.translator.getTranslation("menu_help_about"));
        this.miAbout.setToolTipText(this.translator.getTranslation("menu_help_about_tt"));
        this.miAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                miAboutActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miAbout);

        this.menuBar.add(this.mHelp);

        this.setJMenuBar(this.menuBar);

        // Sizes the window to its components. postInit later sets the preferred size and may
        // restore stored bounds.
        this.pack();
    }

    /**
     * Like most handlers, this one wraps its work in a Runnable and posts it with
     * EventQueue.invokeLater through CursorController.wrapRunnable on this window, so the action
     * runs after the current event has finished.
     */
    private void miNewActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getDefaultNew();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * The toolbar button and miStackedBarChart open the same frame class, so either one reuses an
     * already open instance.
     */
    private void bStackedBarChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(StackedBarChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Loading goes through the wrapper's own dialog. afterLoad does nothing more than refresh the
     * recent menu when no goal comes back.
     */
    private void miLoadActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                load();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bCobWebActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(CobwebWeights.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * The menu save and the hidden toolbar save button both call save, which clears needSave
     * afterwards.
     */
    private void miSaveActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                save();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bTableActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Takes an XML snapshot of the goal into goalBackup before the Values frame opens,
                // so discardChanges can go back to this state. The miValues menu path opens the
                // same frame without taking a snapshot.
                goalBackup = goal.exportToXML();
                showFrame(Values.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Exit and the window close button both end in finish, which may ask about unsaved changes.
     */
    private void miExitActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Runs at once rather than being posted. The main window is hidden and disposed, then the
     * wizard opens, and closing the wizard window calls wrapper.finish.
     */
    private void miWizardActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
        JInputWizard wizard = new JInputWizard(this.wrapper);
        wizard.addWindowListener(new WindowAdapter() {
            @Override
                public void windowClosing(WindowEvent e) {
                wrapper.finish();
            }
        });

        wizard.pack();
        SwingUtilities.centerOnScreen(wizard);
        wizard.setVisible(true);
    }

    /**
     * Opens, or brings forward, the normalization frame without selecting a criterion;
     * showNormalization is the variant that selects one.
     */
    private void bNormalizationActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Normalization.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bPieChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(PieChartResults.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Snapshots the goal into goalBackup before the Weights frame opens. The miWeights menu path
     * opens the same frame without a snapshot.
     */
    private void bWeightsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                goalBackup = goal.exportToXML();
                showFrame(Weights.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miPieWeightsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(PieChartWeights.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miStackedBarChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(StackedBarChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miWeightsCobwebActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(CobwebWeights.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miValuesActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Values.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miWeightsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Weights.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Not deferred: discardAllInput runs right away and clears both undo and redo histories.
     */
    private void miUndoAllActionPerformed(ActionEvent evt) {
        this.discardAllInput();
    }

    private void miExportHTMLActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exportAsHTML();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miPieResultsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(PieChartResults.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Snapshots the goal before the additional information frame opens, like the table and weights
     * buttons.
     */
    private void bMetaActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                goalBackup = goal.exportToXML();
                showFrame(AdditionalInfo.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Snapshots the goal before the graph frame opens. miGraph opens the same frame without a
     * snapshot.
     */
    private void bGraphActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                goalBackup = goal.exportToXML();
                showFrame(Graph.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bReportActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Report.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bCloseAllActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                closeAll();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miSaveAsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                saveAs();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miTileActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doTileLayoutFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miCloseAllActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                closeAll();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miMinimizeAllActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                minimizeAll();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bWindowsListActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A fresh popup replaces the previous one on every click and is shown at the
                // bottom-left corner of the button.
                openFramesPopup = createOpenFramesPopup();
                openFramesPopup.show(bWindowsList, 0, bWindowsList.getHeight());
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bWindowsTilesActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doTileLayoutFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bOpenActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                load();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bSaveActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                save();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bStabilityActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Stability.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miStabilityActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Stability.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * The window close request ends in finish, where the user can save, cancel or close without
     * saving.
     */
    private void formWindowClosing(WindowEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bAHPActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(AnalyticHierarchyProcess.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miValuesCobwebActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(CobwebValues.class);	
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miAlternativesAHPActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(AnalyticHierarchyProcess.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miExportResultsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exportResults();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miExportValuesActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exportValues();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miImportValuesActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                importValues();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Applies the check item's state to the goal and refreshes all frames with the ANY flag.
     */
    private void miAHPActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                goal.setActiveCriteriaAHP(miAHP.isSelected());
                updateFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miExportReportActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exportReport();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miRankedCorrelationActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(RankedCorrelation.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miReportActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Report.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miUndoActionPerformed(ActionEvent evt) {
        this.bUndoActionPerformed(evt);
    }

    private void miRedoActionPerformed(ActionEvent evt) {
        this.bRedoActionPerformed(evt);
    }

    /**
     * Applies the top redo step, moves it to undos and then pops redos. If redo() throws, neither
     * stack has changed yet. needSave becomes true unconditionally, and updateButtons then
     * recomputes all controls from both stacks.
     */
    private void bRedoActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UndoRedo lastRedo = redos.peek();
                lastRedo.redo();
                undos.push(lastRedo);
                bUndo.setEnabled(true);
                bUndo.setToolTipText(lastRedo.getUndoLabel());
                miUndo.setEnabled(true);
                miUndo.setToolTipText(lastRedo.getUndoLabel());
                miUndoAll.setEnabled(true);
                setNeedSave(true);
                redos.pop();
                updateButtons();
                updateFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Reverts the top undo step and moves it to redos. An empty undos stack afterwards counts as
     * "no unsaved change" and clears needSave. Example: one weight edit followed by one undo
     * leaves undos empty and disables save.
     */
    private void bUndoActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                UndoRedo lastUndo = undos.peek();
                lastUndo.undo();
                redos.push(lastUndo);
                bRedo.setEnabled(true);
                bRedo.setToolTipText(lastUndo.getRedoLabel());
                miRedo.setEnabled(true);
                miRedo.setToolTipText(lastUndo.getRedoLabel());
                undos.pop();

                if (undos.isEmpty()) {
                    bUndo.setEnabled(false);
                    bUndo.setToolTipText(null);
                    miUndo.setEnabled(false);
                    miUndo.setToolTipText(null);
                    miUndoAll.setEnabled(false);
                    setNeedSave(false);
                } else {
                    bUndo.setEnabled(true);
                    bUndo.setToolTipText(undos.peek().getUndoLabel());
                    miUndo.setEnabled(true);
                    miUndo.setToolTipText(undos.peek().getUndoLabel());
                    miUndoAll.setEnabled(true);
                    setNeedSave(true);
                }

                updateFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miExportWeightingActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                exportWeighting();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miImportWeightingActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	importWeighting();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miMulitTierPieChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(MultiTierPieChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void bMultiTierPieChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	showFrame(MultiTierPieChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miGraphActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Graph.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miStackedActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                doOverlayLayoutFrames();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miMetaActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(AdditionalInfo.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miMinimizeOthersActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                minimizeOthers();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miCloseOthersActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                closeOthers();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miPieValuesActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(PieChartValues.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Only stores the chosen font as a property; the message says a restart is needed. If no font
     * is stored, the look-and-feel "defaultFont" is offered. A null selection or an unchanged font
     * stores nothing.
     */
    private void miFontActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	// get the user selected font
            	LookAndFeel laf = UIManager.getLookAndFeel();
                Font oldFont = getWrapper().getFontProperty();
                if(oldFont==null)oldFont = laf.getDefaults().getFont("defaultFont");
            	JFontChooser chooser = new JFontChooser(getInstance());
            	chooser.setFont(oldFont);
            	chooser.setVisible(true);	
            	Font newFont = chooser.getSelectedFont();
            	if(newFont!=null && !newFont.equals(oldFont)) {
            		// then write to properties
            		getWrapper().setFontProperty(newFont);
            		// remind users to restart the program
            		JOptionPane.showMessageDialog(getInstance(),getTranslator().getTranslation("message_restart_required"));
            	}
           }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miAboutActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showAbout();
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Opens the manual only when the Desktop API is supported. An IOException from opening is
     * caught and ignored, so nothing is shown to the user.
     */
    private void miUserManualActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
                public void run() {
                if (Desktop.isDesktopSupported()) {
                    try {
                        Desktop.getDesktop().open(Resources.USER_MANUAL);
                    } catch (IOException e) {
                    }
                }
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miNormalisationActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Normalization.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Shows the aggregator dialog; dispose and the VALUES refresh run after setVisible returns.
     * Any exception is logged as a warning and the frames are then not refreshed.
     */
    private void miAggregationActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    EditAggregatorDialog editAggregatorDialog = new EditAggregatorDialog(getInstance(), true);
                    editAggregatorDialog.pack();
                    SwingUtilities.centerOnContainer(editAggregatorDialog, getInstance());
                    editAggregatorDialog.setVisible(true);

                    editAggregatorDialog.dispose();
                    updateFrames(Changed.VALUES);
                } catch (Exception e) {
                    LOG.warn("Error editing aggregator", e);
                }
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miParametersActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Parameters.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miEnsembleActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(Ensemble.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miDominanceChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(DominanceChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void miImpactChartActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showFrame(ImpactChart.class);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Stores the new flag, applies it to the goal and marks every criterion's normalization method
     * as changed, then refreshes frames with the VALUES flag.
     */
    private void miEqualizeNormalisationsActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                wrapper.setEqualizationProperty(miEqualizeNormalisations.isSelected());
                getGoal().setEqualize(miEqualizeNormalisations.isSelected());

                for (Criterion tmpCriterion : getGoal().getCriteria())
                    tmpCriterion.getNormalizationMethod().setChanged();

                updateFrames(Changed.VALUES);
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Cancelling returns null and an empty label is ignored. The View captures openFramesMap and
     * the current layoutType. A label that already exists replaces the old view, both in the menu
     * and in the wrapper's map.
     */
    private void miViewAddActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String label = JOptionPane.showInputDialog(getInstance(), translator.getTranslation("dialog_add_view"));

                if (label != null && ! label.isEmpty()) {
                    View view = new View(label, openFramesMap);
                    view.setLayout(layoutType);
                    addView(view);
                    wrapper.getViews().put(label, view);
                }
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Opens log file in default browser
     *
     * @param evt ActionEvent of 'show log' menu-item
     */
    private void miShowLogActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                File logFile = new File("edu.kit.mcda.log.html");
                try {
                    Desktop.getDesktop().browse(logFile.toURI());
                } catch (Exception e) {
                    LOG.error("Broken log reference: " + logFile, e);
                }
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Sets both logger names to the level. The confirmation is logged at debug, so it appears only
     * when DEBUG is selected.
     */
    private void mrbDebugActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.DEBUG);
                Configurator.setLevel("edu.kit.mcda", Level.DEBUG);
                LOG.debug("Changed log level to DEBUG");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void mrbInfoActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.INFO);
                Configurator.setLevel("edu.kit.mcda", Level.INFO);
                LOG.debug("Changed log level to INFO");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void mrbWarnActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.WARN);
                Configurator.setLevel("edu.kit.mcda", Level.WARN);
                LOG.debug("Changed log level to WARN");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void mrbErrorActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.ERROR);
                Configurator.setLevel("edu.kit.mcda", Level.ERROR);
                LOG.debug("Changed log level to ERROR");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void mrbFatalActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.FATAL);
                Configurator.setLevel("edu.kit.mcda", Level.FATAL);
                LOG.debug("Changed log level to FATAL");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    private void mrbOffActionPerformed(ActionEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Configurator.setLevel("edu.kit", Level.OFF);
                Configurator.setLevel("edu.kit.mcda", Level.OFF);
                LOG.debug("Changed log level to OFF");
            }
        };

        EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * Returns current goal model
     *
     * @return Instance of the current goalModel
     */
    public Goal getGoal() {
        return this.goal;
    }

    /**
     * Sets the current goal model
     *
     * @param _goal Goal model that will be used from this point on
     */
    public void setGoal(Goal _goal) {
        // Reapplies the stored equalization flag, which overrides whatever the new goal carried.
        // It also updates the title, shows the default frames and syncs the AHP check item. Frames
        // that are already open keep the previous goal, which is why afterLoad closes and reopens
        // them.
        this.goal = _goal;
        this.goal.setEqualize(this.wrapper.getEqualizationProperty());
        this.updateTitle();
        this.showDefaultFrames();

        this.miAHP.setSelected(this.goal.isActiveCriteriaAHP());
    }

    /**
     * Returns reference to the translator which does localized strings.
     *
     * @return Instance of the <code>Translator</code> used in the application.
     */
    public Translator getTranslator() {
        return this.translator;
    }

    /**
     * Returns reference to the wrapper which does context specific resources
     * like access to property files etc. .
     *
     * @return Instance of the <code>MCDAWrapper</code> used in the application.
     */
    public MCDAWrapper getWrapper() {
        return this.wrapper;
    }

    /**
     * Returns reference to this main-instance. Used in anonymous
     * inner classes.
     *
     * @return Reference to this object.
     */
    private Main getInstance() {
        return this;
    }

    /**
     * Retrieves a boolean-preference stored in section and key. This is only a
     * shortcut. If the property hasn't been stored yet the defval is used.
     *
     * @param _section Section identifier
     * @param _key Key identifier (within given section)
     * @param _value Defval for retrieved property. This is only returned if
     * given section and key hasn't been used yet
     * @return Returns <code>boolean</code> stored in given section at given key
     * or defval if key hasn't been initialized yet.
     */
    public boolean getPreference(String _section, String _key, boolean _value) {
        // All eight preference accessors read or write the wrapper's sectioned preferences. Each
        // getter returns the given default when the section and key were never stored.
        return this.wrapper.getPreferences().getBooleanNativeProperty(_section, _key, _value);
    }

    /**
     * Stores boolean-preference in given section at given key and saves
     * the preferences immediately.
     *
     * @param _section Section identifier. Defines the property family a
     * property belongs to
     * @param _key Key identifier where to store given property
     * @param _value Value to be stored
     */
    public void setPreference(String _section, String _key, boolean _value) {
        SectionedPropertiesExtended preferences = this.wrapper.getPreferences();
        preferences.setBooleanNativeProperty(_section, _key, _value);
        // Every setter persists the preferences right away, so one setPreference call costs one
        // store.
        this.wrapper.storePreferences();
    }

    /**
     * Retrieves a int-preference stored in section and key. This is only a
     * shortcut. If the property hasn't been stored yet the defval is used.
     *
     * @param _section Section identifier
     * @param _key Key identifier (within given section)
     * @param _value Defval for retrieved property. This is only returned if
     * given section and key hasn't been used yet
     * @return Returns <code>int</code> stored in given section at given key or
     * defval if key hasn't been initialized yet.
     */
    public int getPreference(String _section, String _key, int _value) {
        // Reads the int variant from the same store. The overload is chosen by the type of the
        // default value passed in.
        return this.wrapper.getPreferences().getIntegerNativeProperty(_section, _key, _value);
    }

    /**
     * Stores int-preference in given section at given key and saves
     * the preferences immediately.
     *
     * @param _section Section identifier. Defines the property family a
     * property belongs to
     * @param _key Key identifier where to store given property
     * @param _value Value to be stored
     */
    public void setPreference(String _section, String _key, int _value) {
        SectionedPropertiesExtended preferences = this.wrapper.getPreferences();
        preferences.setIntegerNativeProperty(_section, _key, _value);
        this.wrapper.storePreferences();
    }

    /**
     * Retrieves a double-preference stored in section and key. This is only a
     * shortcut. If the property hasn't been stored yet the defval is used.
     *
     * @param _section Section identifier
     * @param _key Key identifier (within given section)
     * @param _value Defval for retrieved property. This is only returned if
     * given section and key hasn't been used yet
     * @return Returns <code>double</code> stored in given section at given key
     * or defval if key hasn't been initialized yet.
     */
    public double getPreference(String _section, String _key, double _value) {
        // Returns the stored double, or the given default when the section and key were never
        // stored.
        return this.wrapper.getPreferences().getDoubleNativeProperty(_section, _key, _value);
    }

    /**
     * Stores double-preference in given section at given key and saves
     * the preferences immediately.
     *
     * @param _section Section identifier. Defines the property family a
     * property belongs to
     * @param _key Key identifier where to store given property
     * @param _value Value to be stored
     */
    public void setPreference(String _section, String _key, double _value) {
        SectionedPropertiesExtended preferences = this.wrapper.getPreferences();
        preferences.setDoubleNativeProperty(_section, _key, _value);
        this.wrapper.storePreferences();
    }

    /**
     * Retrieves a string-preference stored in section and key. This is only a
     * shortcut. If the property hasn't been stored yet the defval is used.
     *
     * @param _section Section identifier
     * @param _key Key identifier (within given section)
     * @param _value Defval for retrieved property. This is only returned if
     * given section and key hasn't been used yet
     * @return Returns <code>String</code> stored in given section at given key
     * or defval if key hasn't been initialized yet.
     */
    public String getPreference(String _section, String _key, String _value) {
        // Returns the stored string, or the given default when the section and key were never
        // stored.
        return this.wrapper.getPreferences().getStringProperty(_section, _key, _value);
    }

    /**
     * Stores string-preference in given section at given key and saves
     * the preferences immediately.
     *
     * @param _section Section identifier. Defines the property family a
     * property belongs to
     * @param _key Key identifier where to store given property
     * @param _value Value to be stored
     */
    public void setPreference(String _section, String _key, String _value) {
        SectionedPropertiesExtended preferences = this.wrapper.getPreferences();
        preferences.setStringProperty(_section, _key, _value);
        this.wrapper.storePreferences();
    }

    /**
     * Returns build object used in multiple contexts.
     *
     * @return Instance of <code>Build</code> containing build information.
     */
    public Build getBuild() {
        return this.wrapper.getBuild();
    }

    /**
     * Creates empty goal model.
     */
    private void doNew() {
        // Only swaps the goal through setGoal. Unlike afterLoad it neither closes frames nor
        // clears the undo history or needSave.
        this.setGoal(new Goal());
    }

    /**
     * Adapts state parameters and notify dependent frames and whole job about
     * changes performed to the underlying goal model
     */
    public void commitChanges() {
        // The snapshot is taken after the edit, so a later discardChanges returns to this
        // committed state. The frames are refreshed with ANY and needSave is set.
        this.goalBackup = this.goal.exportToXML();
        this.updateFrames();
        this.setNeedSave(true);
    }

    /**
     * Discards last changes made and removes the several changes made by the
     * user since last commit. Gives possibility to simulate 'undo'.
     */
    public void discardChanges() {
        // Restores the last snapshot from commitChanges or from the snapshotting toolbar handlers;
        // goalBackup is null until one of them has run. Neither the undo stacks nor needSave are
        // touched.
        this.goal.importFromXML(this.goalBackup);
        this.updateFrames();
    }

    /**
     * Discards all user inputs and restores Goal to the state as it was when
     * loaded. Gives possibility to simulate 'undo all'.
     */
    private void discardAllInput() {
        // Restores the wrapper's first input and empties both histories so the undo steps cannot
        // be replayed against the restored model. needSave keeps its current value.
        this.goal.importFromXML(this.wrapper.getFirstInput());
        this.undos.removeAllElements();
        this.redos.removeAllElements();
        this.updateUndoRedoButtons();
        this.updateFrames();
    }

    /**
     * Sets the need save flag to inform user about unsaved changes.
     */
    public void setChanged() {
        this.setNeedSave(true);
    }

    /**
     * Adjusts the <code>needSave</code> flag and enables or disables
     * the save button and menu item accordingly.
     *
     * @param _needSave State of the save flag. If true save flag was set to
     * true so user can be asked for save if needed. If false the save flag was
     * reset to or initialized with false.
     */
    private void setNeedSave(boolean _needSave) {
        // The flag, the save menu item and the save button always change together here, so this is
        // the only place to set needSave.
        this.needSave = _needSave;
        this.miSave.setEnabled(this.needSave);
        this.bSave.setEnabled(this.needSave);
    }

    /**
     * Adjusts the title bar caption.
     */
    public void updateTitle() {
        // The title has the form "<translated app name> - <goal label>" and is rebuilt on goal and
        // language changes.
        this.setTitle(this.getTranslator().getTranslation("general_mcda") + " - " + this.goal.getLabel());
    }

    /**
     * Stores data, saves registered properties if user wants to and ends the
     * software system
     */
    private void finish() {
        // The default 2 means "close without saving", so with no unsaved changes the window closes
        // without a dialog.
        int answer = 2;
        if(needSave) {
            Object[] options = {getTranslator().getTranslation("general_saveclose"),
                    getTranslator().getTranslation("general_cancel"),
                    getTranslator().getTranslation("general_closenosave")};
            // Returns the index of the chosen option, or -1 when the dialog is dismissed. The
            // default case below treats -1 like cancel.
            answer = JOptionPane.showOptionDialog(
                    getInstance(),
                    getTranslator().getTranslation("warning_unsaved"),
                    getTranslator().getTranslation("warning_title"),
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, options, options[0]);
        }

        // answer is the index of the chosen option: 0 save and close, 1 cancel, 2 close without save
        switch (answer) {
            // Case 0 has no break and falls through to case 2, so choosing "save and close" saves
            // first and then runs the same closing steps.
            case 0:
                this.save();
            case 2:
                // The window bounds are stored so postInit can restore position and size on the
                // next start.
                this.wrapper.setLocationProperty(
                        new Rectangle(
                            this.getX(),
                            this.getY(),
                            this.getWidth(),
                            this.getHeight()));
                this.wrapper.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Provides necessary interaction to show normalization parameters of a
     * specified criterion
     *
     * @param _identifier Id of the criterion for which normalization is to be
     * shown
     */
    public void showNormalization(String _identifier) {
        // Reuses an open Normalization frame when there is one, then selects the criterion with
        // the given identifier.
        Normalization frame = this.showFrame(Normalization.class);
        frame.setSelected(_identifier);
    }

    /**
     * Updates recent analyses with given wrapper and adjust the menu.
     * This method first clears up the menu. Then the wrapper is asked for the
     * recent analyses. If less than five menu-items have been created so the
     * remaining items are added with just setting disabled and caption is '-'
     */
    public void updateRecentAnalyses() {
        // first remove all items stored in file menu
        this.mRecent.removeAll();

        // add recent analysis menu items
        ArrayList<RecentAnalysisSummary> summaries = this.wrapper.getRecentAnalysesSummaries();

        // Always adds five entries. Example: two summaries produce two working items followed by
        // three disabled "-" items. Summaries beyond the fifth are not shown.
        for (int index = 0; index < 5; index++) {
            JMenuItem item;

            if (index < summaries.size()) {
                RecentAnalysisSummary summary = summaries.get(index);
                item = new JMenuItem();
                item.setText(summary.getLabel());
                item.setToolTipText(summary.getDescription());
                // The listener keeps the summary's URI and loads it when the item is chosen.
                item.addActionListener(new LoadRecentAnalysisListener(summary.getReference()));
            } else {
                item = new JMenuItem("-");
                item.setEnabled(false);
            }
            this.mRecent.add(item);
        }
    }

    /**
     * ActionListener which loads recent analyses.
     */
    private class LoadRecentAnalysisListener implements ActionListener {
        /**
         * Reference to the saved analysis; passed to load(URI) when the item is chosen.
         */
        private final URI reference;

        public LoadRecentAnalysisListener(URI _reference) {
            this.reference = _reference;
        }

        @Override
            public void actionPerformed(ActionEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                    public void run() {
                    load(reference);
                }
            };

            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }
    }

    /**
     * Fetches the default new model from the wrapper and applies it.
     */
    public void getDefaultNew() {
        // The wrapper builds the default model and afterLoad installs it exactly like a loaded
        // file.
        Goal tmpGoal = this.wrapper.getDefaultNew();
        this.afterLoad(tmpGoal);
    }

    /**
     * Shows a file load dialog and loads the selected file into the environment.
     */
    public void load() {
        // Uses the wrapper's load dialog. A null result, for example after cancelling, leaves the
        // current model untouched.
        Goal tmpGoal = this.wrapper.load();
        this.afterLoad(tmpGoal);
    }

    /**
     * @param _reference Reference to resource to be loaded
     */
    public void load(URI _reference) {
        // Loads straight from the URI without a dialog; used by the recent-analysis items.
        Goal tmpGoal = this.wrapper.load(_reference);
        this.afterLoad(tmpGoal);
    }

    /**
     * Util method implementing load steps which are common to
     * <code>load()</code>, <code>load(URI)</code> and
     * <code>getDefaultNew()</code>.
     *
     * @param _goal Loaded <code>Goal</code> object or null if nothing was loaded.
     */
    private void afterLoad(Goal _goal) {
        // The recent menu is refreshed even when nothing was loaded, because the wrapper may have
        // changed its list.
        this.updateRecentAnalyses();

        if (_goal != null) {
            // setGoal opens default frames still bound to the old goal, so closeAll and
            // showDefaultFrames rebuild them against the new goal. Both default-frame passes tile
            // the layout.
            this.setGoal(_goal);
            this.closeAll();
            this.showDefaultFrames();
            // The undo and redo histories belong to the previous model.
            this.undos.removeAllElements();
            this.redos.removeAllElements();
            this.updateUndoRedoButtons();
            // The save flag is cleared only when a model was actually loaded.
            this.setNeedSave(false);
        }
    }

    /**
     * Saves to already used file or shows a save dialog which helps the user to
     * store the current changes to goal-model in a file.
     */
    public void save() {
        // needSave is cleared unconditionally after the wrapper's save. The undo stack is kept, so
        // a later undo recomputes needSave from whether the stack is empty.
        this.wrapper.save(this.goal);
        this.updateRecentAnalyses();
        this.setNeedSave(false);
    }

    /**
     * Saves to a new file.
     */
    public void saveAs() {
        // Same follow-up as save: refresh the recent menu and clear needSave.
        this.wrapper.saveAs(this.goal);
        this.updateRecentAnalyses();
        this.setNeedSave(false);
    }

    /**
     * Imports the values of the alternatives from a file & 
     * overwrites the current ones. Prompts user for the selection of 
     * a file and then calls {@link #importValues(File) importValues} 
     * with the selected file.
     *
     */
    public void importValues() {
        // The chooser starts in defaultDir; if setting it fails, the chooser keeps its own default
        // folder. With a null parent the dialog is not tied to this window.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(IFileFilters.FILTER_XML);
        
        try {
            chooser.setCurrentDirectory(this.defaultDir);
        } catch (Exception e) {
        }

        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            // The approved file's folder becomes the starting folder for the next chooser.
            this.defaultDir = file.getParentFile();
            this.importValues(file);
        }
    }

    /**
     * Imports the values of the alternatives from a file & 
     * overwrites the current ones.
     * 
     * @param _file <code>File</code> of the file to import the values from
     * 
     */
    public void importValues(File _file) {
        // The import creates no undo step. Frames are refreshed with ANY only on success, and any
        // error is logged without a message to the user.
        try {
            this.goal.importValues(_file);
            this.updateFrames();
        } catch (Exception e) {
            LOG.error("Attempted to load file " + _file.getAbsolutePath(), e);
        }
    }

    /**
     * Imports the weighting values of the criteria from a file & 
     * overwrites the current ones. Prompts user for the selection of 
     * a file and then calls {@link #importWeighting(File) importWeighting} 
     * with the selected file.
     */
    public void importWeighting() {
    		// Same chooser flow as importValues: XML filter, starting folder defaultDir, and the
    		// approved file's folder remembered.
    		JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(IFileFilters.FILTER_XML);
            
            try {
            	chooser.setCurrentDirectory(this.defaultDir);
            } catch (Exception e) {
            	// ignore, the chooser keeps its own default directory
            }
            if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
        	    // grab file reference
        	    File file = chooser.getSelectedFile();
        	    this.defaultDir = file.getParentFile();
        	    this.importWeighting(file);
            }
    }	
    
    /**
     * Imports the weighting values of the criteria from a file & 
     * overwrites the current ones.
     *
     * @param _file <code>File</code> of the file to import the weighting from
     */
    public void importWeighting(File _file) {
        // Creates no undo step. Frames refresh only when the import succeeds, and failures are
        // only logged.
        try {
            this.goal.importWeighting(_file);
            this.updateFrames();
        } catch (Exception e) {
            LOG.error("Attempted to load file " + _file.getAbsolutePath(), e);
        }
    }
    
    /**
     * Exports criteria values to a file.
     * It prompts the user for a file to store into with a <code>JFileChooser</code> and then
     * calls {@link #exportValues(File) exportValues} with the selected file.
     */
    public void exportValues() {
        // Uses a save dialog filtered to XML, starting in defaultDir.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(IFileFilters.FILTER_XML);

        try {
            chooser.setCurrentDirectory(this.defaultDir);
        } catch (Exception e) {
        }

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            this.defaultDir = file.getParentFile();
            this.exportValues(file);
        }
    }

    /**
     * Exports criteria values to a file.
     *
     * @param _file Filename of the file to store the processed result
     */
    public void exportValues(File _file) {
        // addExtension supplies ".xml"; missing parent folders are created before writing. All
        // errors end in the log only.
        File destination = FileExtended.addExtension(_file, ".xml");

        try {
            if (!(destination.getParentFile().exists())) {
                destination.getParentFile().mkdirs();
            }

            this.goal.exportValues(destination);
        } catch (Exception e) {
            LOG.error("Attempted to write criteria values file " + destination.getAbsolutePath(), e);
        }
    }

    /**
     * Exports criteria weights to a file.
     * It prompts the user for a file to store into with a <code>JFileChooser</code> and then
     * calls {@link #exportWeighting(File) exportWeighting} with the selected file.
     */
    public void exportWeighting() {
        // Same save-dialog flow as exportValues, delegating to exportWeighting(File).
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(IFileFilters.FILTER_XML);

        try {
            chooser.setCurrentDirectory(this.defaultDir);
        } catch (Exception e) {
        }

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            this.defaultDir = file.getParentFile();
            this.exportWeighting(file);
        }
    }

    /**
     * Exports criteria weights to a file.
     *
     * @param _file Filename of the file to store the processed result
     */
    public void exportWeighting(File _file) {
        // Adds ".xml", creates missing parent folders and writes the weights, logging any failure.
        File destination = FileExtended.addExtension(_file, ".xml");

        try {
            if (!(destination.getParentFile().exists())) {
                destination.getParentFile().mkdirs();
            }

            this.goal.exportWeighting(destination);
        } catch (Exception e) {
            LOG.error("Attempted to write criteria weighting file " + destination.getAbsolutePath(), e);
        }
    }

    /**
     * Shows the user a file-save-dialog suggesting a default filename
     * derived from the goal label and writes the report as html-file.
     */
    public void exportReport() {
        // Uses an HTML filter. Instead of a starting folder it pre-selects a suggested file inside
        // defaultDir.
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(IFileFilters.FILTER_HTML);

        try {
            // Runs of spaces in the goal label become single underscores. Example: label "My
            // Goal" suggests "Report-My_Goal.html" in defaultDir. If building the name throws, no
            // file is suggested.
            File defaultFile = new File(this.defaultDir, "Report-" + this.getGoal().getLabel().replaceAll(" +", "_") + ".html");
            chooser.setSelectedFile(defaultFile);
        } catch (Exception e) {
        }

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            this.defaultDir = file.getParentFile();
            this.exportReport(file);
        }
    }

    /**
     * Generates the report of the goal model, stores it in the output
     * file and opens it in the browser
     *
     * @param _file Filename of the file to store the processed result
     */
    public void exportReport(File _file) {
        // The writer is closed in finally even when writing fails. The browser step below runs
        // after the write attempt whether or not it succeeded.
        BufferedWriter bw = null;
        File destination = FileExtended.addExtension(_file, ".html");

        try {
            if (!(destination.getParentFile().exists())) {
                destination.getParentFile().mkdirs();
            }

            ReportGenerator report = new ReportGenerator(this.goal);
            bw = new BufferedWriter(new FileWriter(destination));
            // The report is generated for the translator's current locale, so it follows the
            // chosen UI language.
            bw.write(report.createReport(this.translator.getLocale(), true));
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

        try {
            // Opens the written file in the browser through BrowserLauncher; a failure is logged
            // as a warning.
            BrowserLauncher launcher = new BrowserLauncher();
            launcher.openURLinBrowser(destination.getAbsolutePath());
        } catch (Exception e) {
            LOG.warn("Failed to open browser", e);
        }
    }

    /**
     * Converts the current goal model into a HTML file.
     * It prompts the user for a file to store into with a <code>JFileChooser</code> and then
     * calls {@link #exportAsHTML(File) exportAsHTML} with the selected file.
     * 
     */
    public void exportAsHTML() {
        // HTML save dialog starting in defaultDir; approval remembers the folder and delegates to
        // exportAsHTML(File).
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(IFileFilters.FILTER_HTML);

        try {
            chooser.setCurrentDirectory(this.defaultDir);
        } catch (Exception e) {
        }

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            this.defaultDir = file.getParentFile();
            this.exportAsHTML(file);
        }
    }

    /**
     * Converts the current goal model into a HTML file.
     * Exports the current goal to an XML document and
     * transforms it with an XSL stylesheet into HTML.
     *
     * @param _file Filename of the file to store the processed result
     */
    public void exportAsHTML(File _file) {
        // Adds ".html" and creates missing parent folders before the transform runs.
        File destination = FileExtended.addExtension(_file, ".html");

        try {
            if (!(destination.getParentFile().exists())) {
                destination.getParentFile().mkdirs();
            }

            // Loads the mcda.xsl stylesheet from the classpath and applies it to the goal's XML
            // export; JaxenUtil writes the result as HTML.
            XSLTransformer xslTransformer = new XSLTransformer(this.getClass().getClassLoader().getResourceAsStream("edu/kit/mcda/resources/mcda.xsl"));
            Document document = xslTransformer.transform(this.goal.exportToXML());
            JaxenUtil.writeAsHTML(document, destination);
        } catch (Exception e) {
            LOG.error("Attempted to write summary file " + destination.getAbsolutePath(), e);
        }
    }

    /**
     * Shows a file save dialog so user can select a filename. If a filename has
     * been given results of the current goal model will be saved as XML-file.
     */
    public void exportResults() {
        // create file save dialog object and apply filters
        JFileChooser chooser = new JFileChooser();
        // XML save dialog starting in defaultDir for the computed results.
        chooser.setFileFilter(IFileFilters.FILTER_XML);

        try {
            chooser.setCurrentDirectory(this.defaultDir);
        } catch (Exception e) {
        }

        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            // grab file reference
            File file = chooser.getSelectedFile();
            this.defaultDir = file.getParentFile();
            this.exportResults(file);
        }
    }

    /**
     * Saves computed results of current goal model to an XML-file
     *
     * @param _file File reference where to save the results
     */
    public void exportResults(File _file) {
        // Adds ".xml", creates missing parent folders and lets the goal write its results, logging
        // any error.
        File destination = FileExtended.addExtension(_file, ".xml");

        try {
            if (!(destination.getParentFile().exists())) {
                destination.getParentFile().mkdirs();
            }

            this.goal.exportResults(destination);
        } catch (Exception e) {
            LOG.error("Attempted to write summary file " + destination.getAbsolutePath(), e);
        }
    }

    /**
     * Displays a frame specified by the class and generically
     * specified frame class and adds to internal open frame map.
     *
     * This method is necessary as frames can only added
     * with added goal reference by this main class.
     *
     * @param _clazz Class of frame to be created
     *
     * @return Instance of the frame newly created if frame was not
     * already open. If frame was already open instance of this
     * already existing instance will be returned
     */
    public <T extends Template> T showFrame(Class<T> _clazz) {
        // Frames are keyed by class name, so at most one frame per class is open. An existing
        // frame is de-iconified, raised, selected and highlighted; a veto from any of these steps
        // is ignored.
        if (this.openFramesMap.containsKey(_clazz.getName())) {
            try {
                Template frame = this.openFramesMap.get(_clazz.getName());
                frame.setIcon(false);
                frame.moveToFront();
                frame.setSelected(true);
                frame.highlightFrame();
            } catch (PropertyVetoException e) {}
        } else {
            try {
                // New frames are built by reflection and need a public constructor taking (Goal,
                // Main). A class without one is logged and nothing is added, so the lookup below
                // returns null.
                T frame = _clazz.getDeclaredConstructor(Goal.class, Main.class).newInstance(this.goal, this.getInstance());
                this.addFrame(frame);
            } catch (Exception e) {
                LOG.error("Failed to create frame for: " + _clazz.getName(), e);
            }
        }

        // Returns whatever is registered under the class name: the existing frame, the new frame,
        // or null if creation failed.
        return (T)this.openFramesMap.get(_clazz.getName());
    }

    /**
     * This method is specially written for AdditionalInfo
     * which is designed as only one frame which can contain
     * multiple tabs
     *
     * @param _additionalInfo Frame to be opened
     * @param _type Tabulator to be opened and selected in this window
     *
     * @return Display frame
     */
    public Template showAdditionalInfoFrame(AdditionalInfo _additionalInfo, String _type) {
        // special this one: there is only one frame which has several tabs
        String classname = AdditionalInfo.class.getName();

        // When the frame is already open, the passed instance is not used and the requested tab is
        // not applied; the open frame is only de-iconified and raised.
        if (this.openFramesMap.containsKey(classname)) {
            try {
                this.openFramesMap.get(classname).setIcon(false);
                this.openFramesMap.get(classname).toFront();
            } catch (PropertyVetoException e) {}
        } else {
            Template frame;

            try {
                // The tab is selected before the frame is added, so it opens directly on that tab.
                _additionalInfo.setSelectedTab(_type);
                frame = _additionalInfo;
                this.addFrame(frame);
            } catch (Exception e) {
                LOG.error("Failed to create frame for: " + _additionalInfo.getName(), e);
            }
        }

        return this.openFramesMap.get(classname);
    }

    /**
     * Adds frame to the application and registers the frame internally.
     * This now also adds the frame to the windows submenu list.
     *
     * @param _frame Frame to be added to the desktop
     */
    private void addFrame(Template _frame) {
        // The component listener is attached before the frame is shown or packed, so layout
        // counting in TemplateComponentAdapter covers every event. The frame is registered in
        // openFramesMap only at the end, after selection.
        _frame.addComponentListener(new TemplateComponentAdapter(_frame));
        _frame.setVisible(true);
        this.jDesktopPane.add(_frame);
        _frame.pack();

        // The Windows list item is keyed by the same class name as the frame, which lets
        // removeFrame find it.
        FrameMenuItem item = new FrameMenuItem(_frame);
        this.openFramesMenuItemMap.put(_frame.getClass().getName(), item);
        this.mList.add(item);

        try {
            _frame.setSelected(true);
        } catch (PropertyVetoException e) {
            LOG.error("Could not select frame", e);
        }

        this.openFramesMap.put(_frame.getClass().getName(), _frame);
    }

    /**
     * Removes frame from the desktop and the internal registry.
     *
     * @param _clazzName Class name of frame to be closed
     */
    public void removeFrame(String _clazzName) {
        // Removes the list item, the map entry and the frame from the desktop. revalidate and
        // repaint make sure the freed area is redrawn.
        Template frame = this.openFramesMap.get(_clazzName);
        this.mList.remove(this.openFramesMenuItemMap.get(_clazzName));
        this.openFramesMap.remove(_clazzName);
        this.jDesktopPane.remove(frame);
        this.jDesktopPane.revalidate();
        this.jDesktopPane.repaint();
    }

    /**
     * Minimizes all windows but the selected one. If selected window is
     * iconified remove this state
     */
    public void minimizeOthers() {
        // The selected frame is restored from its icon and skipped. Every other frame that is
        // neither closed nor already iconified is iconified, and vetoes are ignored.
        for (JInternalFrame iteratedFrame : this.openFramesMap.values()) {
            if (iteratedFrame.isSelected()) {
                if (iteratedFrame.isIcon()) {
                    try {
                        iteratedFrame.setIcon(false);
                    } catch (PropertyVetoException e) {
                    }
                }

                continue;
            }

            // a closed frame can't be iconify
            if (iteratedFrame.isClosed()) {
                continue;
            }

            // if frame is already iconify miss this frame
            if (iteratedFrame.isIcon()) {
                continue;
            }

            try {
                iteratedFrame.setIcon(true);
            } catch (PropertyVetoException pve) {
            }
        }
    }

    /**
     * Minimizes all windows
     */
    public void minimizeAll() {
        // Iconifies every open frame that is not closed or already iconified; a veto leaves that
        // frame as it is.
        for (JInternalFrame iteratedFrame : this.openFramesMap.values()) {
            // a closed frame can't be iconify
            if (iteratedFrame.isClosed()) {
                continue;
            }

            // if frame is already iconify miss this frame
            if (iteratedFrame.isIcon()) {
                continue;
            }

            try {
                iteratedFrame.setIcon(true);
            } catch (PropertyVetoException pve) {
            }
        }
    }

    /**
     * Closes all windows but the selected one.
     */
    public void closeOthers() {
        // Iterates over a copy of the keys, because removeFrame changes openFramesMap and
        // iterating the live key set would throw ConcurrentModificationException.
        for (String tmpClazzName : new ArrayList<>(this.openFramesMap.keySet())) {
            if (! this.openFramesMap.get(tmpClazzName).isSelected())
                this.removeFrame(tmpClazzName);
        }
    }

    /**
     * Closes all open windows. This is done by retrieving all keys
     * to the frames stored internally in the window management.
     * In subsequent loops the frames are fetched by their class object
     * names and {@link Main#removeFrame removeFrame} is called.
     */
    public void closeAll() {
        // Iterates over a copy for the same reason as closeOthers: removeFrame removes entries
        // during the loop.
        ArrayList<String> keySetBuffer = new ArrayList<>(this.openFramesMap.keySet());

        for (String tmpClazzName : keySetBuffer) {
            this.removeFrame(tmpClazzName);
        }
    }

    /**
     * Without flags every frame is refreshed with ANY, which also marks the goal as changed.
     */
    public void updateFrames() {
        this.updateFrames(Changed.ANY);
    }

    /**
     * A null source means no frame is skipped, so every open frame updates.
     */
    public void updateFrames(Changed... _flags) {
        ArrayList<Changed> flags = new ArrayList<>(Arrays.asList(_flags));
        this.updateFrames((Template)null, flags);
    }

    /**
     * The source frame is the one that caused the change; UpdateFrame skips it so it does not
     * refresh itself.
     */
    public void updateFrames(Template _source, Changed... _flags) {
        ArrayList<Changed> flags = new ArrayList<>(Arrays.asList(_flags));
        this.updateFrames(_source, flags);
    }

    public void updateFrames(Template _source, Changed _flag) {
        ArrayList<Changed> flags = new ArrayList<>();
        flags.add(_flag);
        this.updateFrames(_source, flags);
    }

    public void updateFrames(ArrayList<Changed> _flags) {
        this.updateFrames((Template)null, _flags);
    }

    /**
     * Only schedules the refresh. Because the one runnable's parameters are overwritten, two calls
     * before the queue runs leave both queued runs using the last source and flags. Example:
     * VALUES then WEIGHTS gives two runs with WEIGHTS.
     */
    public void updateFrames(Template _source, ArrayList<Changed> _flags) {
        // the single UpdateFrame runnable is reused for every update
        this.updateFrameRunnable.setParameter(_source, _flags);
        EventQueue.invokeLater(this.updateFrameRunnable);
    }

    public void showDefaultFrames() {
        this.showDefaultFrames(true);
    }

    /**
     * Opens Report, Weights, StackedBarChart and Values in that order; frames already open are
     * only brought forward. Tiling then uses the openFramesMap order.
     */
    public void showDefaultFrames(boolean _doTileLayout) {
        this.showFrame(Report.class);
        this.showFrame(Weights.class);
        this.showFrame(StackedBarChart.class);
        this.showFrame(Values.class);

        if (_doTileLayout)
            this.doTileLayoutFrames();
    }

    /**
     * Arranges all frames using a tile layout. Changes are also
     * observed by the <code>View</code> mechanism so they can be
     * restored from list.
     */
    private void doTileLayoutFrames() {
        // The grid starts as floor(sqrt(n)) squared and grows a column, then a row. Example: 5
        // frames gives 2 by 2 = 4, which is too small, so 2 rows by 3 columns. 7 frames goes 2 by
        // 2, then 2 by 3 = 6, then 3 by 3.
        int frameCount = this.openFramesMap.size();

        if (frameCount > 0) {
            int rows = (int)Math.sqrt(frameCount);
            int columns = rows;

            if (rows * columns < frameCount) {
                columns++;

                if (rows * columns < frameCount) {
                    rows++;
                }
            }

            int x = 0;
            int y = 0;
            int totalWidth = this.jDesktopPane.getSize().width;
            int totalHeight = this.jDesktopPane.getSize().height;
            // Integer division leaves remainder pixels unused. Example: a 1000-pixel pane with 3
            // columns gives 333-pixel frames and leaves 1 pixel free.
            int width = totalWidth / columns;
            int height = totalHeight / rows;
            int deltaX = width;
            int deltaY = height;

            // Stale counts from an earlier layout are dropped so only this layout's expected
            // events are counted.
            this.adjustingLayout.clear();

            for (Template template : this.openFramesMap.values()) {
                // Iconified frames are restored first so the resize applies to the frame itself.
                if (!template.isClosed() && template.isIcon()) {
                    try {
                        template.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {
                    }
                }

                this.jDesktopPane.getDesktopManager().resizeFrame(template, x, y, width, height);
                x += deltaX;

                // The row wraps once the next x would exceed the free width. Example: width 1000
                // and frames of 333 place x at 0, 333 and 666; the next x, 999, is beyond 667, so
                // the row wraps.
                if (x > (totalWidth - width)) {
                    x = 0;
                    y += deltaY;
                }

                // two calls to componentsResized/moved is expected
                this.adjustingLayout.put(template, 2);
            }
        }

        // The layout type is set even with no open frames, so a View created afterwards records
        // TILE.
        this.layoutType = Layout.TILE;
    }

    /**
     * Arranges all frames using a stacked layout. Changes are also
     * observed by the <code>View</code> mechanism so they can be
     * restored from list.
     */
    private void doOverlayLayoutFrames() {
        // Frames get 80 percent of the pane and cascade so the last one reaches the bottom-right
        // corner. Example: a 1000 by 800 pane with 3 frames gives 800 by 640 frames at (0,0),
        // (100,80) and (200,160). With one frame only (0,0) is used.
        int frameCount = this.openFramesMap.size();

        if (frameCount > 0) {
            int x = 0;
            int y = 0;
            int totalWidth = this.jDesktopPane.getSize().width;
            int totalHeight = this.jDesktopPane.getSize().height;
            int width = (int)(totalWidth * .8);
            int height = (int)(totalHeight * .8);
            int deltaX = (int)((totalWidth - width) / (double)(frameCount - 1));
            int deltaY = (int)((totalHeight - height) / (double)(frameCount - 1));

            this.adjustingLayout.clear();

            for (Template template : this.openFramesMap.values()) {
                if (!template.isClosed() && template.isIcon()) {
                    try {
                        template.setIcon(false);
                    } catch (java.beans.PropertyVetoException e) {
                    }
                }

                this.jDesktopPane.getDesktopManager().resizeFrame(template, x, y, width, height);

                x += deltaX;
                y += deltaY;

                // two calls to componentsResized/moved is expected
                this.adjustingLayout.put(template, 2);
            }
        }

        // Records OVERLAY so views saved now restore the cascade.
        this.layoutType = Layout.OVERLAY;
    }

    /**
     * Shows the applications about dialog.
     */
    private void showAbout() {
        // Builds the about dialog with this window as owner and shows it with its close control.
        About about = new About(this.getInstance(), true);
        about.showClose();
        about.setVisible(true);
    }

    /**
     * Desktop pane painting the customized background image and the
     * logo in the bottom right corner of the application.
     */
    private class CustomizedDesktopPane extends JDesktopPane {
        /**
         * Paints customized background and logo.
         *
         * @param _g Object to paint
         */
        @Override
        public void paintComponent(Graphics _g) {
            // The background is stretched to the full pane size and the logo is drawn unscaled in
            // the bottom-right corner. Each is skipped when Customization still holds its
            // DEFAULT_IMAGE, which is compared by reference.
            super.paintComponent(_g);
            Graphics2D g2 = (Graphics2D)_g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (Customization.BACKGROUND != Customization.DEFAULT_IMAGE) {
                g2.drawImage(Customization.BACKGROUND,
                        0, 0, this.getWidth(), this.getHeight(),
                        0, 0, Customization.BACKGROUND.getWidth(), Customization.BACKGROUND.getHeight(),
                        null);
            }

            if (Customization.LOGO != Customization.DEFAULT_IMAGE) {
                g2.drawImage(Customization.LOGO,
                        this.getWidth() - Customization.LOGO.getWidth(), this.getHeight() - Customization.LOGO.getHeight(),
                        null);
            }
        }
    }

    /**
     * Menu item that belongs to a frame that is visible.
     */
    private class FrameMenuItem extends JMenuItem {
        /** The frame that the menu item belongs to */
        protected Template frame;

        /**
         * The constructor.
         * @param _frame the frame that the menu item belongs to
         */
        public FrameMenuItem(Template _frame) {
            // The listener opens the frame through showFrame by class, and update sets the initial
            // text and icon.
            this.frame = _frame;
            this.addActionListener(new ShowFrameActionListener(this.frame.getClass()));
            this.update();
        }

        /**
         * @return true if the {@link FrameMenuItem#frame frame} is managed by a plugin
         */
        private boolean isPlugin() {
            // A frame counts as a plugin frame when the wrapper has a plugin registered under its
            // class name.
            return wrapper.getPlugins().containsKey(this.frame.getClass().getName());
        }

        /**
         * Update that is called when the language of the application changes.
         */
        public void update() {
            // Plugin frames show the plugin's menu name in the current language; other frames show
            // their template title.
            if (this.isPlugin()) {
                this.setText(wrapper.getPlugins().get(this.frame.getClass().getName()).getMenuName(getTranslator().getLanguage()));
            } else {
                this.setText(this.frame.getTemplateTitle());
            }

            this.setIcon(this.frame.getFrameIcon());
        }
    }

    /**
     * Fills the specified {@link JMenu languageMenu} with all available
     * languages. Available languages are fetched from the classpath.
     *
     * @param _menuLanguage the menu to add the languages to
     */
    private void fillMenuLanguage(JMenu _menuLanguage) {
        // Clears the menu and scans every classpath location of the i18n resource folder. Each
        // location gets its own group of items, and the groups are separated.
        _menuLanguage.removeAll();
        ButtonGroup i18nButtonGroup = new ButtonGroup();
        final ArrayList<String> localeEncodings = new ArrayList<>();

        try {
            // getResources can return several URLs, for example a jar and a plain folder, and each
            // is scanned in turn.
            Enumeration enumeration = this.getClass().getClassLoader().getResources("edu/kit/mcda/resources/i18n");

            while (enumeration.hasMoreElements()) {
                try {
                    // Clearing the list per URL keeps each location's locales in their own group.
                    localeEncodings.clear();
                    URL i18nDirectory = (URL)enumeration.nextElement();

                    // run in jar
                    if (i18nDirectory.getProtocol().equals("jar")) {
                        // get path to jar file
                        String fileName = URLDecoder.decode(i18nDirectory.getFile().substring(5, i18nDirectory.getFile().indexOf("!")), "UTF-8");
                        LOG.debug("Checking jar for i18n translations: " + fileName);

                        // iterate over jar
                        ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(fileName)));
                        ZipEntry entry;

                        while ((entry = zis.getNextEntry()) != null) {
                            // Only bundle entries named GUI_ plus a suffix are taken. Example:
                            // "GUI_de_DE.properties" yields "de_DE". A base GUI.properties has no
                            // underscore part and is skipped.
                            if (entry.getName().startsWith("edu/kit/mcda/resources/i18n/GUI_") && entry.getName().endsWith(".properties")) {
                                String localeEncoding = entry.getName().substring("edu/kit/mcda/resources/i18n/GUI_".length(), entry.getName().lastIndexOf(".properties"));
                                localeEncodings.add(localeEncoding);
                                LOG.debug("Found i18n translation for: " + localeEncoding);
                            }
                        }

                        zis.close();
                    // run in file system
                    } else {
                        // get path to directory
                        String fileName = URLDecoder.decode(i18nDirectory.getFile(), "UTF-8");
                        LOG.debug("Checking file system for i18n translations: " + fileName);

                        // iterate over directory
                        File[] files = new File(fileName).listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pFile) {
                                // Same rule as for jar entries: the file name must start with
                                // "GUI_" and end with ".properties".
                                if (pFile.getName().startsWith("GUI_") && pFile.getName().endsWith(".properties")) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });

                        for (int i = 0; i < files.length; i++) {
                            File file = files[i];

                            String localeEncoding = file.getName().substring("GUI_".length(), file.getName().lastIndexOf(".properties"));
                            localeEncodings.add(localeEncoding);
                            LOG.debug("Found i18n translation for: " + localeEncoding);
                        }
                    }

                    // generate menu items for found translations
                    for (int i = 0; i < localeEncodings.size(); i++) {
                        // A separator goes before the first item of every group except the first
                        // one added to the menu.
                        if (i == 0 && _menuLanguage.getItemCount() > 0) {
                            _menuLanguage.addSeparator();
                        }

                        String localeEncoding = localeEncodings.get(i);
                        String[] localeEncodingSplit = localeEncoding.split("_");
                        Locale locale;

                        // The code splits into language, country and variant. Example: "de_DE"
                        // gives Locale("de","DE") and "en" gives Locale("en"). With four or more
                        // parts only the language is used.
                        switch (localeEncodingSplit.length) {
                            case 2:
                                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1]);
                                break;
                            case 3:
                                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1], localeEncodingSplit[2]);
                                break;
                            default:
                                locale = new Locale(localeEncodingSplit[0]);
                                break;
                        }

                        LocaleMenuItem menuItem = new LocaleMenuItem(locale);

                        // Only the language is compared. If several items match, each later
                        // selection deselects the earlier one in the shared button group, so the
                        // last match stays selected.
                        if (this.getTranslator().getLanguage().equals(locale.getLanguage())) {
                            menuItem.setSelected(true);
                        }

                        this.localeMenuItems.add(menuItem);

                        _menuLanguage.add(menuItem);
                        i18nButtonGroup.add(menuItem);
                    }
                } catch (Exception e) {
                    LOG.error("Error checking for i18n translations", e);
                }
            }
        } catch (IOException ioe) {
            LOG.error("Error checking for i18n translations", ioe);
        }
    }

    /**
     * Adjusts the default locale, updates the GUI, sets the property
     * and sets the language in the wrapper to the specified one.
     * @param _locale the language to use
     */
    public void changeLocale(Locale _locale) {
        // Sets the JVM default locale, the dialog locale and this window's locale, then stores and
        // applies it to the translator. setLocale has to come before updateLanguage, which reads
        // getLocale for default view labels.
        LOG.debug("Setting locale to " + _locale);

        // change locale
        Locale.setDefault(_locale);
        JOptionPane.setDefaultLocale(_locale);
        setLocale(_locale);

        this.wrapper.setLocaleProperty(_locale);
        this.translator.setLocale(_locale);

        this.updateLanguage();
    }

    /**
     * Executes removing a criterion and creates an undo/redo instance.
     *
     * @param _criterion Criterion to what the undo/redo step applies
     */
    public void removeCriterionWithUndoRedo(Criterion _criterion) {
        // The step is built first and its redo() performs the removal, so the same code path runs
        // on a first action and on redo.
        RemoveCriterion undoRedo = new RemoveCriterion(_criterion, this.goal, this.translator);
        undoRedo.redo();
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes creating a criterion and create an undo/redo instance.
     *
     * @param _criterion Criterion to what the undo/redo step applies
     * @param _group Group where to insert new criterion
     * @param _weight Weight to be set for newly added criterion
     */
    public void addCriterionWithUndoRedo(Criterion _criterion, CriterionGroup _group, double _weight) {
        // The criterion is added to the goal before the step is recorded; the step carries the
        // group and weight for later redo.
        this.goal.addCriterion(_criterion);
        AddCriterion undoRedo = new AddCriterion(_criterion, _group, _weight, this.goal, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes removing a groups and creates an undo/redo instance.
     *
     * @param _group Criterion group to what the undo/redo step applies
     */
    public void removeGroupWithUndoRedo(CriterionGroup _group) {
        // Like criterion removal, the step's redo() performs the actual removal.
        RemoveGroup undoRedo = new RemoveGroup(_group, this.goal, this.translator);
        undoRedo.redo();
        this.addUndoRedo(undoRedo);
    }

    /**
     * Creates an undo/redo instance for a newly created criterion group.
     *
     * @param _group Criterion group to what the undo/redo step applies
     * @param _parent Parent group where to insert new criterion group into
     * @param _weight Weight to be set for newly added sub-group
     */
    public void addGroupWithUndoRedo(CriterionGroup _group, CriterionGroup _parent, double _weight) {
        // Only records the step; this method does not insert the group itself.
        AddGroup undoRedo = new AddGroup(_group, _parent, _weight, this.goal, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes removing a alternative and creates an undo/redo instance.
     *
     * @param _alternative Alternative to what the undo/redo step applies
     */
    public void removeAlternativeWithUndoRedo(Alternative _alternative) {
        // The step's redo() removes the alternative, then the step goes on the undo stack.
        RemoveAlternative undoRedo = new RemoveAlternative(_alternative, this.goal, this.translator);
        undoRedo.redo();
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes creating a alternative and create an undo/redo instance.
     *
     * @param _alternative Alternative to what the undo/redo step applies
     */
    public void addAlternativeWithUndoRedo(Alternative _alternative) {
        // Adds the alternative first, then records a step that can undo it.
        this.goal.addAlternative(_alternative);
        AddAlternative undoRedo = new AddAlternative(_alternative, this.goal, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes editing a criterion group weight and creates an undo/redo step
     *
     * @param _group Criterion group to what the undo/redo step applies
     * @param _newValue New weight of the model object
     * @param _oldValue Old weight value
     */
    public void changeWeightWithUndoRedo(CriterionGroup _group, double _newValue, double _oldValue) {
        // Applies the new relative weight, then records old and new values so the step can go
        // either way.
        this.goal.setRelativeWeight(_group, _newValue);
        ChangeWeight undoRedo = new ChangeWeight(_group, this.goal, _oldValue, _newValue, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes editing a criterion weight and creates an undo/redo step
     *
     * @param _criterion Criterion to what the undo/redo step applies
     * @param _newValue New weight of the model object
     * @param _oldValue Old weight value
     */
    public void changeWeightWithUndoRedo(Criterion _criterion, double _newValue, double _oldValue) {
        // Same as the group variant but for a single criterion.
        this.goal.setRelativeWeight(_criterion, _newValue);
        ChangeWeight undoRedo = new ChangeWeight(_criterion, this.goal, _oldValue, _newValue, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes editing a criterion value and creates an undo/redo step.
     * If the criterion uses value AHP the user is warned first.
     *
     * @param _criterion Criterion to what the undo/redo step applies
     * @param _alternative Alternative that was changed
     * @param _newValue New value of the model object
     * @param _oldValue Old value
     */
    public void changeValueWithUndoRedo(Criterion _criterion, Alternative _alternative, double _newValue, double _oldValue) {
        // reply starts as OK_OPTION, so a criterion without value AHP changes immediately. With
        // value AHP a warning is shown; Cancel or closing the dialog applies nothing and records
        // no step.
        int reply = 0;
        if (_criterion.isUsingValueAHP()) {
            reply = JOptionPane.showOptionDialog(null, getTranslator().getTranslation("warning_vahp_1")
                    				+ "\n" + getTranslator().getTranslation("warning_vahp_2"),
                    						getTranslator().getTranslation("general_warning"),
                    							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
        }                            
        if (reply == JOptionPane.OK_OPTION) {
            _criterion.setValue(_alternative.getIdentifier(), _newValue);
            ChangeValue undoRedo = new ChangeValue(_criterion, _alternative, _oldValue, _newValue, this.translator);
            this.addUndoRedo(undoRedo);
        }
    }
    
    /**
     * Marks the goal as changed after a parameter was edited.
     *
     * @param _parameter Parameter that was edited
     * @param _newValue New value of the parameter
     * @param _oldvalue Old value of the parameter
     */
    public void changeParameterWithUndoRedo(Parameter _parameter, double _newValue, double _oldvalue) {
            // Only marks the goal as changed. No undo step is recorded and the passed values are
            // not used.
            this.goal.setChanged(true);
    }

    /**
     * Executes changing the color of an additional information and creates an undo/redo instance.
     *
     * @param _information Additional information to what the undo/redo step applies
     * @param _oldColor Color before change
     * @param _newColor Color after change
     */
    public void changeColorWithUndoRedo(AdditionalInformation _information, Color _oldColor, Color _newColor) {
        // Applies the color, then records old and new colors.
        _information.setDye(_newColor);
        ChangeColor undoRedo = new ChangeColor(_information, _oldColor, _newColor, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes changing the sample count of an ensemble manager and creates an undo/redo instance.
     *
     * @param _manager Ensemble manager to what the undo/redo step applies
     * @param _oldSamplecount Sample count before change
     * @param _newSamplecount Sample count after change
     */
    public void changeSampleWithUndoRedo(EnsembleManager _manager, int _oldSamplecount, int _newSamplecount) {
        // Applies the sample count, then records old and new counts.
        _manager.setSampleCount(_newSamplecount);
        ChangeSample undoRedo = new ChangeSample(_manager, _oldSamplecount, _newSamplecount, this.translator);
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes changing the normalization method of a criterion and creates an undo/redo instance.
     *
     * @param _criterion Criterion to what the undo/redo step applies
     * @param _oldNormalize Normalization method to before change
     * @param _newNormalize Normalization method to after change
     */
    public void changeNormalizationWithUndoRedo(Criterion _criterion, AbstractNormalize _oldNormalize, AbstractNormalize _newNormalize) {
        // The step is created before the method is switched, and the new method is marked changed
        // so its results are recomputed.
        ChangeNormalization undoRedo = new ChangeNormalization(_criterion, _oldNormalize, _newNormalize, this.translator);
        _criterion.setNormalizationMethod(_newNormalize);
        _newNormalize.setChanged();
        this.addUndoRedo(undoRedo);
    }

    /**
     * Executes renaming a node and creates an undo/redo instance.
     *
     * @param _information Additional information to what the undo/redo step applies
     * @param _oldLabel Name before change
     * @param _newLabel Name after change
     */
    public void renameNodeWithUndoRedo(AdditionalInformation _information, String _oldLabel, String _newLabel) {
        // The label is written only when it differs from the current one in the UI language; the
        // step is recorded in either case.
        if (!_information.getLabel(translator.getLanguage()).equals(_newLabel))
            _information.setLabel(this.translator.getLanguage(), _newLabel);
        RenameNode undoRedo = new RenameNode(_information, _oldLabel, _newLabel, this.translator);
        this.addUndoRedo(undoRedo);
    }

    public void editValueAhpWithUndoRedo(Criterion _criterion, AHP _ahp, boolean _usedOrNot) {
        // The step is created before the AHP is applied. Errors while applying it are logged, and
        // the step is pushed whether or not the apply worked.
        EditValueAHP undoRedo = new EditValueAHP(_criterion, _ahp, _usedOrNot, this, this.translator);
        try{
            _criterion.setValueAHP(_ahp);
            _criterion.createValuesFromAHP();
            this.updateFrames(Changed.VALUES);
        }
        catch (Exception ex){
            LOG.error(ex);
        }
         this.addUndoRedo(undoRedo);
    }
    
    public void editWeightsAhpWithUndoRedo(CriterionGroup _group, AHP _ahp) {
        // Same order as the value variant: build the step, apply the AHP weights, refresh WEIGHTS,
        // push the step.
        EditWeightsAHP undoRedo = new EditWeightsAHP(_group, _ahp, this, this.translator);
        try{
            _group.setAHP(_ahp);
            _group.createWeightsFromAHP();
            this.updateFrames(Changed.WEIGHTS);
        }
        catch (Exception ex){
            LOG.error(ex);
        }
         this.addUndoRedo(undoRedo);
    }



    /**
     * Executes marking and demarking the checkbox and creates the undo/redo instance
     * @param _selectItem JCheckBoxMenuItem
     * @param _criterion Criterion
     */
    public void checkItemWithUndoRedo(JCheckBoxMenuItem _selectItem, Criterion _criterion){
    	// A checked item rebuilds the criterion's values from AHP; an unchecked one turns off
    	// value AHP use. The step is recorded after either branch.
    	if (_selectItem.isSelected()){
            _criterion.createValuesFromAHP();
    	}
        else {
            _criterion.setUsingValueAHP(false);
        }
    SetCheckItem undoRedo = new SetCheckItem(_selectItem, _criterion, this, this.translator);
    this.addUndoRedo(undoRedo);
    }


    /**
     * Adds an undo/redo step to the container
     *
     * @param _undoRedo UndoRedo object to apply later on
     */
    public void addUndoRedo(UndoRedo _undoRedo) {
        // A new step makes the redo history invalid, so redos is cleared. updateButtons then sets
        // needSave because undos is no longer empty.
        this.undos.push(_undoRedo);
        this.redos.clear();
        this.updateButtons();
    }

    /**
     * Updates buttons for undo/redo operations
     */
    public void updateButtons() {
        // needSave follows whether undos is empty, so undoing back to an empty stack clears it.
        if (this.undos.isEmpty()) {
            this.setNeedSave(false);
        } else {
            this.setNeedSave(true);
        }

        this.updateUndoRedoButtons();
    }

    /**
     * Updates states of undo & redo buttons
     */
    public void updateUndoRedoButtons() {
        // The buttons are set from the stack tops and the menu items copy the buttons' state, so
        // both stay in step.
        if (this.undos.isEmpty()) {
            this.bUndo.setEnabled(false);
            this.bUndo.setToolTipText(null);
        } else {
            this.bUndo.setEnabled(true);
            this.bUndo.setToolTipText(this.undos.peek().getUndoLabel());
        }

        this.miUndo.setEnabled(this.bUndo.isEnabled());
        this.miUndo.setToolTipText(this.bUndo.getToolTipText());
        this.miUndoAll.setEnabled(this.bUndo.isEnabled());

        if (this.redos.isEmpty()) {
            this.bRedo.setEnabled(false);
            this.bRedo.setToolTipText(null);
        } else {
            this.bRedo.setEnabled(true);
            this.bRedo.setToolTipText(this.redos.peek().getRedoLabel());
        }

        this.miRedo.setEnabled(this.bRedo.isEnabled());
        this.miRedo.setToolTipText(this.bRedo.getToolTipText());
    }

    /**
     * Adds the specified {@link View} to the view menu.
     * @param _view the view to add
     */
    private void addView(View _view) {
        this.addView(_view, true);
    }

    /**
     * Adds the specified {@link View} to the view menu.
     * @param _view the view to add
     * @param _custom if false the view is a default view and is placed
     * above the custom views
     */
    private void addView(View _view, boolean _custom) {
        // A custom label that already exists first has its old show and remove items taken out, so
        // the new view replaces the old one.
        if (_custom) {
            if (this.showViewMap.containsKey(_view.getLabel())) {
                this.mViews.remove(this.showViewMap.get(_view.getLabel()));
                this.mViewRemove.remove(this.removeViewMap.get(_view.getLabel()));
            }

            JMenuItem showItem = new JMenuItem(_view.getLabel());
            showItem.addActionListener(new ShowViewActionListener(_view));
            this.mViews.add(showItem);
            this.mViewSeparator2.setVisible(true);

            JMenuItem removeItem = new JMenuItem(_view.getLabel());
            removeItem.addActionListener(new RemoveViewActionListener(_view.getLabel(), showItem, removeItem));
            this.mViewRemove.add(removeItem);
            this.mViewRemove.setEnabled(true);

            this.showViewMap.put(_view.getLabel(), showItem);
            this.removeViewMap.put(_view.getLabel(), removeItem);
        } else {
            // Default views use a localized label and are inserted at index 3. defaultViewsMap
            // lets updateLanguage relabel them.
            JMenuItem showItem = new JMenuItem(_view.getLabel(this.getLocale().getLanguage()));
            showItem.addActionListener(new ShowViewActionListener(_view));
            this.mViews.insert(showItem, 3);
            this.defaultViewsMap.put(_view, showItem);
        }
    }

    /**
     * Creates and shows the frame, of the given class, whose
     * menuitem triggers the action listener.
     */
    private class ShowFrameActionListener implements ActionListener {
        /**
         * Raw class of the frame to open; passed to showFrame when the item is chosen.
         */
        private Class clazz;

        /**
         * The constructor.
         * @param _clazz the clazz of the frame to show
         */
        public ShowFrameActionListener(Class _clazz) {
            this.clazz = _clazz;
        }

        /**
         * The actionPerformed overridden from ActionListener.
         * @param e a generic actionEvent
         */
        public void actionPerformed(ActionEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showFrame(clazz);
                }
            };

            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }
    }

    /**
     * Class to perform a change of locale in the gui by clicking
     * on the respective locale menu item.
     */
    private class LocaleActionListener implements ActionListener {
        private Locale locale;

        /**
         * The constructor.
         * @param _locale The locale this action listener is listening for
         */
        public LocaleActionListener(Locale _locale) {
            this.locale = _locale;
        }

        /**
         * Changes the application locale to the one of this listener.
         */
        @Override
        public void actionPerformed(ActionEvent _event) {
        	Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Locale changes also run through the event queue wrapper, like every other
                    // menu action.
                    changeLocale(locale);
                }
            };
            
            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }

        /**
         * @return the locale
         */
        public Locale getLocale() {
            return this.locale;
        }
    }

    /**
     * Menuitem for setting a locale.
     */
    private class LocaleMenuItem extends JRadioButtonMenuItem {
        private Properties languageToFlagMap = new Properties();
        private LocaleActionListener localeActionListener;

        /**
         * The constructor.
         * @param _locale the locale this menu item switches to.
         */
        public LocaleMenuItem(Locale _locale) {
            // Maps languages whose flag file uses a different code. Example: "en" loads gb.png,
            // while "de" has no mapping and loads de.png.
            this.languageToFlagMap.put("en", "gb");
            this.languageToFlagMap.put("uk", "ua");
            // The listener is created before updateLanguage, because the overridden getLocale
            // reads the locale from it.
            this.localeActionListener = new LocaleActionListener(_locale);

            try {
                String flagKey = this.languageToFlagMap.getProperty(_locale.getLanguage());

                if (flagKey == null) {
                    flagKey = _locale.getLanguage();
                }

                // A missing flag resource gives a null URL, which is logged as a warning; the item
                // then stays without an icon.
                URL url = Main.class.getResource("/edu/kit/mcda/resources/icons/flags/" + flagKey + ".png");

                if (url != null) {
                    this.setIcon(new ImageIcon(url));
                } else {
                    LOG.warn("Found no flag icon for language: " + _locale.getLanguage());
                }
            } catch (Exception e) {
                LOG.error("Error loading language flag", e);
            }
            
            this.updateLanguage();
            this.addActionListener(this.localeActionListener);
        }

        /**
         * Creates the caption of the menu-item
         * @return The caption
         */
        private String createText() {
            // The name is shown in the locale's own language with a capital first letter, so an
            // item stays recognizable whatever the current UI language.
            return StringTools.toUpperCapital(this.getLocale().getDisplayName(this.getLocale()));
        }

        /**
         * Creates the tooltip-text.
         * @return The text for the tooltip.
         */
        private String createToolTipText() {
            // The name in the current UI language plus codes. Example: Locale("de","DE") under an
            // English UI gives "German (Germany) - de - DE". A variant is appended only when a
            // country is present.
            String buffer = this.getLocale().getDisplayName(Main.this.translator.getLocale()) + " - " + this.getLocale().getLanguage();

            if (this.getLocale().getCountry().length() > 0) {
                buffer += " - " + this.getLocale().getCountry();

                if (this.getLocale().getVariant().length() > 0) {
                    buffer += " - " + this.getLocale().getVariant();
                }
            }

            return buffer;
        }

        /**
         * Update this menu item if the language is changed
         * during the runtime of the application.
         */
        public final void updateLanguage() {
            this.setText(this.createText());
            this.setToolTipText(this.createToolTipText());
        }

        /**
         * @return the locale corresponding to this menu-item.
         */
        @Override
        public Locale getLocale() {
            // Returns the locale the item switches to, not the component locale inherited from
            // Swing.
            return this.localeActionListener.getLocale();
        }
    }

    /**
     * Runnable asking the currently open frames to update their view
     * with changed model data. It runs on the event dispatch thread.
     * A single instance is reused; the source of the change and the
     * flags describing it are set via
     * {@link UpdateFrame#setParameter(Template, ArrayList)} before each run.
     */
    private class UpdateFrame implements Runnable {
        private ArrayList<Changed> flags;
        private Template source;

        /**
         * Initializes members for later usage
         */
        public UpdateFrame() {
        	this.flags = new ArrayList<>();
        	this.source = null;
        }

        /**
         * Marks the goal as changed for model changes and updates all
         * open frames except the source of the change.
         */
        @Override
        public void run() {
        	// ANY, STRUCTURE, WEIGHTS and VALUES mark the goal as changed; other flags only
        	// refresh frames.
        	if (this.flags.contains(Changed.ANY)
                    || this.flags.contains(Changed.STRUCTURE)
                    || this.flags.contains(Changed.WEIGHTS)
                    || this.flags.contains(Changed.VALUES)) {
        		goal.setChanged(true);
        	}

            // The source frame is skipped so the frame that made the change is not refreshed by
            // it.
            for (Template iteratedFrame : openFramesMap.values()) {
            	if (iteratedFrame != this.source)
            		iteratedFrame.updateFrame(this.flags);
            }
        }

        /**
         * Sets the parameters used by the next run.
         *
         * @param _source source of the model-change calling this method
         * @param _flags list of flags defining what frame-components needing refresh
         */
        public void setParameter(Template _source, ArrayList<Changed> _flags) {
            // The flags are copied into this object's own list, so later changes to the caller's
            // list have no effect here.
            this.flags.clear();
            this.flags.addAll(_flags);
            this.source = _source;
        }
    }
    
    /**
	 * Tracks resize and move events of a frame. Events caused by an automated
	 * layout, like {@link Main#doOverlayLayoutFrames() doOverlayLayoutFrames} or
	 * {@link Main#doTileLayoutFrames() doTileLayoutFrames}, are counted down;
	 * any other resize or move resets the layout type.
	 */
    private class TemplateComponentAdapter extends ComponentAdapter {
        private Template frame;

        /**
         * Constructor initializing the frame to be observed
         *
         * @param _frame <code>Template</code> whose events are observed
         */
        private TemplateComponentAdapter(Template _frame) {
            this.frame = _frame;
        }

        /**
         * Counts down expected layout events or resets the layout type
         *
         * @param e <code>ComponentEvent</code> fired by the resize action
         */
        @Override
        public void componentResized(ComponentEvent e) {
            // Counting example: a layout stores 2 for a frame, then a resize event takes it to 1
            // and a move event to 0 and removes it. Any further event resets layoutType to NONE,
            // so views record no automatic layout once the user has moved a frame.
            super.componentResized(e);

            if (adjustingLayout.containsKey(this.frame)) {
                int count = adjustingLayout.get(this.frame) - 1;

                if (count == 0) {
                    adjustingLayout.remove(frame);
                } else {
                    adjustingLayout.put(this.frame, count);
                }
            } else {
                layoutType = Layout.NONE;
            }
        }

        /**
         * Counts down expected layout events or resets the layout type
         *
         * @param e <code>ComponentEvent</code> fired by the move action
         */
        @Override
        public void componentMoved(ComponentEvent e) {
            // Same countdown as componentResized; both share the one counter per frame.
            super.componentMoved(e);

            if (adjustingLayout.containsKey(this.frame)) {
                int count = adjustingLayout.get(this.frame) - 1;

                if (count == 0) {
                    adjustingLayout.remove(this.frame);
                } else {
                    adjustingLayout.put(this.frame, count);
                }
            } else {
                layoutType = Layout.NONE;
            }
        }
    }

    /**
     * Opens the frames and layout stored in the
     * specified {@link View}.
     */
    private class ShowViewActionListener implements ActionListener {
        private View view;

        /**
         * The constructor.
         * @param _view The view to open the frames from.
         */
        public ShowViewActionListener(View _view) {
            this.view = _view;
        }

        /**
         * Shows the frames of the view specified by this action listener.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Closes every frame, reopens each stored frame class with its saved bounds,
                    // then applies the recorded layout; without one the saved bounds stay.
                    closeAll();

                    for (Class<Template> tmpKey : view.getMap().keySet()) {
                        showFrame(tmpKey).setBounds(view.getMap().get(tmpKey));
                    }

                    if (view.isTileLayout()) {
                        doTileLayoutFrames();
                    } else if (view.isOverlayLayout()) {
                        doOverlayLayoutFrames();
                    }
                }
            };

            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }
    }

    /**
     * Removes one custom view from both menus, the label maps and the wrapper's views. Default
     * views are not in showViewMap, so they cannot be removed this way.
     */
    private class RemoveViewActionListener implements ActionListener {
        private String label;
        private JMenuItem showItem;
        private JMenuItem removeItem;

        public RemoveViewActionListener(String _label, JMenuItem _showItem, JMenuItem _removeItem) {
            this.label = _label;
            this.showItem = _showItem;
            this.removeItem = _removeItem;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mViews.remove(showItem);
                    mViewRemove.remove(removeItem);
                    showViewMap.remove(label);
                    removeViewMap.remove(label);
                    wrapper.getViews().remove(label);

                    // Once the last custom view is gone, the remove menu is disabled and its
                    // separator hidden again.
                    if (showViewMap.isEmpty()) {
                        mViewRemove.setEnabled(false);
                        mViewSeparator2.setVisible(false);
                    }
                }
            };

            EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
        }
    }
}
