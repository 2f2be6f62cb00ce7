/*
 * Builds a Swing main window whose desktop hosts internal template frames, one per template class,
 * around a container of type C that performs create, load, save and update. The constructor runs
 * preInit, init and postInit in that order: preferences and the translator first, then actions,
 * fonts, look and feel, components and plugins, then menus, views and window bounds. Edits arrive
 * as UndoRedo steps on two stacks. Undo, redo and load call updateFrames, which updates the
 * container and then has every open frame except the source refresh on the event thread.
 * updateUndoRedo resets the changed flag from the undo stack, and that flag drives the save
 * action.
 */
package edu.kit.ites.uuif;

import edu.kit.ites.uuif.constants.Constants;
import edu.kit.ites.uuif.constants.Customization;
import edu.kit.ites.uuif.constants.Resources;
import edu.kit.ites.uuif.frames.Template;
import edu.kit.ites.uuif.frames.Tools;
import edu.kit.ites.uuif.frames.UpdateFramesListener;
import edu.kit.ites.uuif.helper.HelpPanel;
import edu.kit.ites.uuif.helper.PluginHandler;
import edu.kit.ites.uuif.helper.RecentProjects;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.ites.uuif.undoRedo.UndoRedo;
import edu.kit.tools.ScreenShotManager;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.drjekyll.fontchooser.FontDialog;
import org.pelbevel.tools.BuildInformation;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.ImageTools;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.fileFilter.DirectoriesFileFilter;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.scijava.util.FileUtils;
import org.scijava.util.Types;

/**
 * C is the container type handed to actions and undo steps; getInstance casts this frame to
 * whatever UUIF subtype the caller expects.
 */
public class UUIF<C extends UUIF_Container> extends javax.swing.JFrame
{

  private static final Logger LOG = LogManager.getLogger();

  /**
   * Preference keys; location, font, locale, help and grid entries live in the General section,
   * which the single-key getPreference and setPreference overloads also use.
   */
  private static final String PREFERENCES_KEY_SECTION_GENERAL = "General";
  private static final String PREFERENCES_KEY_LOCALE = "locale";
  private static final String PREFERENCES_KEY_FONT = "font";
  private static final String PREFERENCES_KEY_RECENT_PATH = "recentPath";
  private static final String PREFERENCES_KEY_LOCATION = "lastLocation";
  private static final String PREFERENCES_KEY_SHOW_HELP_PANEL = "showHelpPanel";
  private static final boolean PREFERENCES_DEFAULT_SHOW_HELP_PANEL = false;
  private static final String PREFERENCES_KEY_ALIGN_TO_GRID = "alignToGrid";
  private static final boolean PREFERENCES_DEFAULT_ALIGN_TO_GRID = true;
  /**
   * Human-readable identifiers given to the two built-in actions.
   */
  private static final String KEY_ACTION_ARRANGE_TILES = "actionArrangeTiles";
  private static final String KEY_ACTION_SAVE = "actionSave";

  /**
   * When true, Save As appends the selected ExtensionFileFilter's extension to a chosen file that
   * does not have it.
   */
  private static boolean APPEND_EXTENSION_ON_SAVE = true;

  /**
   * The help divider position is stored as a fraction of the split pane width, not in pixels.
   */
  private static final String PREFERENCES_KEY_HELP_DIVIDER_LOCATION = "helpDividerLocation";
  private static final int DEFAULT_DIVIDER_SIZE = 4;

  /**
   * Position sentinel for the add methods: it appends at the end, other negative positions count
   * back from the end, and non-negative positions are absolute indices.
   */
  public static final int MENU_LOCATION_LAST = Integer.MAX_VALUE;

  /**
   * Model that create, load, save and update delegate to, and that actions and undo steps receive;
   * it is null until setUuifContainer is called.
   */
  private C uuifContainer;

  /**
   * Set from whether the undo stack is non-empty in updateUndoRedo; finish asks whether to save
   * while it is true.
   */
  private boolean needSave;

  /**
   * True until the project has been loaded from or saved to a file; while it is true, save goes to
   * Save As.
   */
  private boolean untitled = true;
  
  private LookAndFeel laf;


  private Translator translator;
  private SectionedPropertiesExtended preferences;
  private SectionedPropertiesExtended nonPersistentPreferences;
  private RecentProjects recentProjects;
  private URL thirdPartyContent;

  private DefaultAction actionArrangeTiles;
  private DefaultAction actionSave;
  
  private HelpPanel helpPanel;
  private ScreenShotManager screenShotManager;

  private Template currentHelpClient;

  private JPopupMenu openFramesPopup;

  private WindowSnapper windowSnapper;

  /**
   * Last automatic arrangement; the window resize handler reapplies TILE or OVERLAY, and any user
   * move or resize of a frame resets it to NONE.
   */
  private View.Layout layoutType;

  /**
   * Undo steps are pushed on undos; undo moves the top step to redos and redo moves it back;
   * adding a new step clears redos.
   */
  private Stack<UndoRedo> undos;
  private Stack<UndoRedo> redos;

  /**
   * Open frames keyed by fully qualified class name, so at most one frame per template class
   * exists; the menu item map uses the same keys.
   */
  private LinkedHashMap<String, Template> openFramesMap;
  private LinkedHashMap<String, FrameMenuItem> openFramesMenuItemMap;

  /**
   * Menus reachable by key for the add methods; postInit registers File, Edit, Plugins, Options,
   * Windows and Help, and addMenu adds more.
   */
  private LinkedHashMap<String, JMenu> menuMap;

  /**
   * Views by label; getView looks in customViews first, and only customViews is written back on
   * exit.
   */
  private LinkedHashMap<String, View> defaultViews;
  private LinkedHashMap<String, View> customViews;

  /**
   * Menu items of custom views keyed by raw label, used to replace or relabel them; the items of
   * default views are keyed by the View object itself.
   */
  private LinkedHashMap<String, JMenuItem> showViewMap;
  private LinkedHashMap<String, JMenuItem> removeViewMap;
  private LinkedHashMap<View, JMenuItem> defaultViewsMap;

  /**
   * Registered actions by human-readable identifier, and for each action every button or menu item
   * created for it, so the action can be hidden or removed everywhere at once.
   */
  private LinkedHashMap<String, DefaultAction> actionMap;
  private LinkedHashMap<DefaultAction, ArrayList<AbstractButton>> actionTargetsMap;

  /**
   * Plugin handlers keyed by plugin class name; for each plugin, the submenus created for it plus
   * its menu item, in menu path order, so they can be relabelled.
   */
  private LinkedHashMap<String, PluginHandler> pluginHandlers;
  private LinkedHashMap<String, ArrayList<JMenuItem>> pluginMenuLocalisationMap;
  private ArrayList<FileFilter> fileFilters;

  private ArrayList<LocaleMenuItem> localeMenuItems;

  /**
   * Nesting count per requester for setBusy; a requester's entry is removed when its count drops
   * to zero.
   */
  private HashMap<Object, Integer> busyCountersMap;

  /**
   * Notified after each updateFrames call; open frames are added while they are open and removed
   * when they close.
   */
  private ArrayList<UpdateFramesListener> updateFramesListeners;

  /**
   * Uses the code location of the UUIF class itself, a jar or class folder, as the application
   * home.
   */
  public UUIF()
  {
    this(FileUtils.urlToFile(Types.location(UUIF.class)));
  }

  /**
   * Uses the code location of the given application class as the application home.
   */
  public UUIF(Class _applicationClazz)
  {
    this(FileUtils.urlToFile(Types.location(_applicationClazz)));
  }

  public UUIF(File _applicationHome)
  {
    // Resources is set up with the home before any other step runs.
    Resources.init(_applicationHome);

    // The three phases depend on each other's results and must run in this order.
    preInit();
    init();
    postInit();
  }

  private void preInit()
  {
    needSave = false;

    // Logging is configured before any other step logs.
    configureLog4j();
    // Preferences are loaded before the recent project list and the translator, both of which read
    // from them.
    initPreferences();
    recentProjects = new RecentProjects(preferences);

    translator = new Translator("i18n/UUIF");
    // The UI locale comes from the stored preference, falling back to the JVM default locale.
    translator.setLocale(preferences.getLocaleProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_LOCALE, Locale.getDefault()));

    // All collections are created here, before init builds components that fill them.
    undos = new Stack<>();
    redos = new Stack<>();
    openFramesMap = new LinkedHashMap<>();
    openFramesMenuItemMap = new LinkedHashMap<>();
    menuMap = new LinkedHashMap<>();
    layoutType = View.Layout.NONE;
    showViewMap = new LinkedHashMap<>();
    removeViewMap = new LinkedHashMap<>();
    defaultViewsMap = new LinkedHashMap<>();
    actionMap = new LinkedHashMap<>();
    actionTargetsMap = new LinkedHashMap<>();
    fileFilters = new ArrayList<>();
    localeMenuItems = new ArrayList<>();
    busyCountersMap = new HashMap<>();
    updateFramesListeners = new ArrayList<>();
    screenShotManager = new ScreenShotManager();
  }

  private void init()
  {
    // Actions must exist before initComponents, which attaches actionSave and actionArrangeTiles
    // to buttons and menu items.
    initActions();
    // Font and look and feel are set before any component is created, so the components pick them
    // up.
    initFont();
    initLookAndFeel();
    initComponents();
    initActionKeys();
    // Plugins are loaded after the components because they add items to the Plugins menu and
    // toggle its placeholder entry.
    initPlugins();
    fillMenuLanguage(mLanguage);
  }

  private void postInit()
  {
    // Logo, colour, background and third-party content are defaults that subclasses can replace
    // through the public setters.
    setDesktopLogo(ResourceManager.LOGO);
    setDesktopColor(Color.WHITE);
    setDesktopBackground(ResourceManager.BACKGROUND, ImageTools.Scale.MINIMUM);
    setThirdPartyContent(ResourceManager.THIRD_PARTY);

    // Keys under which addMenu, addMenuItem and addSeparator find the built-in menus.
    menuMap.put("File", mFile);
    menuMap.put("Edit", mEdit);
    menuMap.put("Plugins", mPlugins);
    menuMap.put("Options", mOptions);
    menuMap.put("Windows", mWindows);
    menuMap.put("Help", mHelp);

    // The "no plugins" entry shows only while no plugin handler was created.
    miDummyPlugin.setVisible(pluginHandlers.isEmpty());

    // Default views come from the default views file; with none, the first views separator is
    // hidden. The second separator, above custom views, shows only once a custom view is added.
    ArrayList<View> tmpViewList = getPredefinedViews();
    if(tmpViewList.isEmpty())
    {
      mViewSeparator1.setVisible(false);
    }

    mViewSeparator2.setVisible(false);
    // The view maps must exist before addView fills them; default views get no remove entry.
    defaultViews = new LinkedHashMap<>();
    for(View tmpView : tmpViewList)
    {
      addView(tmpView, false);
    }

    customViews = new LinkedHashMap<>();
    for(View tmpView : getCustomViews())
    {
      addView(tmpView);
    }

    // Snaps frames to a 50 pixel grid once they have been still for 200 milliseconds.
    windowSnapper = new WindowSnapper(50, 200);

    miAlignToGrid.setSelected(getPreference(PREFERENCES_KEY_ALIGN_TO_GRID, PREFERENCES_DEFAULT_ALIGN_TO_GRID));

    updateRecentProjects();

    // The help panel sits on the east side of the split pane; updateHelpPanel puts the split pane
    // in place only when the help option is on.
    helpPanel = new HelpPanel();
    spPinnedEast.setViewportView(helpPanel);
    miShowHelpPanel.setSelected(getPreference(PREFERENCES_KEY_SHOW_HELP_PANEL, PREFERENCES_DEFAULT_SHOW_HELP_PANEL));
    updateHelpPanel();

    ArrayList<Image> iconList = new ArrayList<>();
    iconList.add(ResourceManager.ICON_X16.getImage());
    iconList.add(ResourceManager.ICON_X32.getImage());
    setIconImages(iconList);

    // Replaces the designer's English labels with translations for the current locale.
    updateLanguageHidden();
    Rectangle location = getLocationProperty();
    // A stored rectangle is used only when its width and height are both positive. On a first
    // start the 0,0,0,0 default centres the window by its preferred size; for example, a 1920 by
    // 1080 screen and an 800 by 600 window give position 560, 240.
    if(location.width > 0 && location.height > 0)
    {
      LOG.info("Adding bound size to previous location for time being");
      // The stored position is shifted right and down by the frame's left and top insets.
      setLocation((int) location.x + getInsets().left, (int) location.y + getInsets().top);
      setPreferredSize(location.getSize());
      setSize(location.getSize());
    }
    else
    {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screenSize.width - this.getPreferredSize().width) / 2, (screenSize.height - this.getPreferredSize().height) / 2);
    }

    // Shows the logger's current level in the radio group; any level not matched here, OFF
    // included, selects DEBUG.
    if(LOG.getLevel() == Level.FATAL)
    {
      mrbFatal.setSelected(true);
    }
    else if(LOG.getLevel() == Level.ERROR)
    {
      mrbError.setSelected(true);
    }
    else if(LOG.getLevel() == Level.WARN)
    {
      mrbWarn.setSelected(true);
    }
    else if(LOG.getLevel() == Level.INFO)
    {
      mrbInfo.setSelected(true);
    }
    else
    {
      mrbDebug.setSelected(true);
    }

    // With no listener the update check item stays hidden until a subclass sets one.
    setCheckUpdateListener(null);
  }

  /**
   * Returns this frame typed as the UUIF subtype the caller expects; the cast is unchecked, so a
   * wrong target type fails only where the result is used.
   */
  @SuppressWarnings("unchecked")
  private <U extends UUIF<C>> U getInstance()
  {
    return (U) this;
  }

  /**
   * Initialises Log4j from the default configuration file only when that file exists; otherwise
   * the current configuration stays.
   */
  public void configureLog4j()
  {
    if (ResourceManager.DEFAULT_LOG4J.exists())
    {
      Configurator.initialize(null, ResourceManager.DEFAULT_LOG4J.getAbsolutePath());
      LOG.info("Logger initialised");
    }
  }

  /**
   * Auto-save is off, so preference changes reach disk only through storePreferences, which finish
   * calls. This class never writes the non-persistent set.
   */
  private void initPreferences()
  {
    preferences = loadPreferences();
    preferences.setAutoSave(false);
    nonPersistentPreferences = new SectionedPropertiesExtended();
  }

  /**
   * Creates the two built-in actions. Each is shared by a toolbar button and a menu item, so
   * enabling or relabelling the action affects both.
   */
  private void initActions()
  {
    actionArrangeTiles = new DefaultAction();
    actionArrangeTiles.setLabel(translator.getTranslation("menu_windows_arrange_tiles"));
    actionArrangeTiles.setToolTip(translator.getTranslation("menu_windows_arrange_tiles_tt"));
    actionArrangeTiles.setIcon(Customization.TILES_X16);
    actionArrangeTiles.setActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent _e)
      {
        doTileLayoutFrames();
      }
    });
    actionArrangeTiles.setHumanReadableIdentifier(KEY_ACTION_ARRANGE_TILES);

    actionSave = new DefaultAction();
    actionSave.setLabel(translator.getTranslation("menu_file_save"));
    actionSave.setIcon(Customization.TILES_X16);
    actionSave.setLargeIcon(Customization.TILES_X32);
    actionSave.setActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent _e)
      {
        save();
      }
    });
    actionSave.setHumanReadableIdentifier(KEY_ACTION_SAVE);
  }

  /**
   * Applies the stored font, or the defaultFont entry when none is stored, to every font entry in
   * the UIManager defaults, keeping each entry's size relative to the default. Example: a default
   * size of 12, an entry of 14 and a chosen font of 16 give 16 × 14 / 12 ≈ 18.67, which is cut to
   * 18.
   */
  private void initFont()
  {
    Font defaultFont;
    float defaultSize;
    FontUIResource fontUIResource;
    Font font;
    Object key;
    Object value;
    float scale;

    if((defaultFont = UIManager.getFont("defaultFont")) != null)
    {
      defaultSize = defaultFont.getSize2D();
    }
    else
    {
      // Without a defaultFont entry, 12 points is the reference size for the ratios.
      defaultSize = 12f;
    }

    if((font = getFontProperty()) == null)
    {
      font = defaultFont;
    }

    // If there is neither a stored font nor a defaultFont entry, the defaults are left unchanged.
    if(font != null)
    {
      fontUIResource = new FontUIResource(font);
      UIManager.put("defaultFont", fontUIResource);
      // Table rows get four pixels more than the font size, for example 20 for a 16 point font.
      UIManager.put("Table.rowHeight", fontUIResource.getSize() + 4);

      // set the scaled font for all swing components
      Enumeration keys = UIManager.getDefaults().keys();
      while(keys.hasMoreElements())
      {
        key = keys.nextElement();
        // The two keys just set are skipped so they are not rescaled.
        if(!key.equals("defaultFont") && !key.equals("Table.rowHeight"))
        {
          value = UIManager.get(key);
          if(value instanceof javax.swing.plaf.FontUIResource)
          {
            scale = ((FontUIResource) value).getSize2D() / defaultSize;
            // Name and style come from the chosen font; only the size comes from the ratio.
            fontUIResource = new javax.swing.plaf.FontUIResource(font.getName(), (int) font.getStyle(), (int) (font.getSize2D() * scale));
            UIManager.put(key, fontUIResource);
          }
        }
      }
    }
  }

  /**
   * Installs Nimbus; if that fails, the current look and feel stays. Decorated frames apply to
   * JFrames created after this call.
   */
  private void initLookAndFeel()
  {
    try
    {
      laf = new NimbusLookAndFeel();
      UIManager.setLookAndFeel(laf);
    }
    catch(Exception e)
    {
      LOG.warn("Nimbus LookAndFeel not installed, skipping", e);
    }
    JFrame.setDefaultLookAndFeelDecorated(true);
  }
  
  /**
   * Binds Ctrl+Shift+B anywhere in the window to toggling the painting of the desktop background
   * image.
   */
  private void initActionKeys()
  {
    getRootPane().getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift control B"), "ToggleBackground");
    getRootPane().getActionMap().put("ToggleBackground", new AbstractAction()
    {
      @Override
      public void actionPerformed(ActionEvent _arg0)
      {
        workspace.setPaintBackground(!workspace.isPaintBackground());
        workspace.repaint();
      }
    });
  }

  /**
   * Rebuilds the language menu with one radio item per locale found for the UUIF bundle. An item
   * is marked selected when its language matches the translator's language, and the button group
   * allows only one selection.
   */
  private void fillMenuLanguage(JMenu _menuLanguage)
  {
    _menuLanguage.removeAll();
    ButtonGroup i18nButtonGroup = new ButtonGroup();

    ArrayList<Locale> locales = ResourceManager.getAvailableLocales("i18n/", "UUIF");
    for(Locale tmpLocale : locales)
    {
      LocaleMenuItem menuItem = new LocaleMenuItem(tmpLocale);
      if(getTranslator().getLanguage().equals(tmpLocale.getLanguage()))
      {
        menuItem.setSelected(true);
      }
      localeMenuItems.add(menuItem);
      _menuLanguage.add(menuItem);
      i18nButtonGroup.add(menuItem);
    }
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jPanel1 = new javax.swing.JPanel();
    jSplitPane1 = new javax.swing.JSplitPane();
    pPinnedEast = new javax.swing.JPanel();
    spPinnedEast = new javax.swing.JScrollPane();
    pButtonsPinnedEast = new javax.swing.JPanel();
    bClosePinnedEast = new javax.swing.JButton();
    bgLogLevel = new javax.swing.ButtonGroup();
    jToolBar1 = new javax.swing.JToolBar();
    bSave = new javax.swing.JButton();
    bUndo = new javax.swing.JButton();
    bRedo = new javax.swing.JButton();
    jSeparator5 = new javax.swing.JToolBar.Separator();
    bWindowsList = new javax.swing.JButton();
    bWindowsTiles = new javax.swing.JButton();
    bCloseAll = new javax.swing.JButton();
    workspace = new CustomizedDesktopPane();
    jMenuBar1 = new javax.swing.JMenuBar();
    mFile = new javax.swing.JMenu();
    miNew = new javax.swing.JMenuItem();
    miLoad = new javax.swing.JMenuItem();
    miSave = new javax.swing.JMenuItem();
    miSaveAs = new javax.swing.JMenuItem();
    mRecent = new javax.swing.JMenu();
    jSeparator1 = new javax.swing.JPopupMenu.Separator();
    miExit = new javax.swing.JMenuItem();
    mEdit = new javax.swing.JMenu();
    miUndo = new javax.swing.JMenuItem();
    miRedo = new javax.swing.JMenuItem();
    miUndoAll = new javax.swing.JMenuItem();
    jSeparator2 = new javax.swing.JPopupMenu.Separator();
    miTools = new javax.swing.JMenuItem();
    mPlugins = new javax.swing.JMenu();
    miDummyPlugin = new javax.swing.JMenuItem();
    mOptions = new javax.swing.JMenu();
    mLanguage = new javax.swing.JMenu();
    miFont = new javax.swing.JMenuItem();
    miShowHelpPanel = new javax.swing.JCheckBoxMenuItem();
    miAlignToGrid = new javax.swing.JCheckBoxMenuItem();
    jSeparator7 = new javax.swing.JPopupMenu.Separator();
    mLogLevel = new javax.swing.JMenu();
    mrbDebug = new javax.swing.JRadioButtonMenuItem();
    mrbInfo = new javax.swing.JRadioButtonMenuItem();
    mrbWarn = new javax.swing.JRadioButtonMenuItem();
    mrbError = new javax.swing.JRadioButtonMenuItem();
    mrbFatal = new javax.swing.JRadioButtonMenuItem();
    mrbOff = new javax.swing.JRadioButtonMenuItem();
    mWindows = new javax.swing.JMenu();
    mList = new javax.swing.JMenu();
    mArrange = new javax.swing.JMenu();
    miTile = new javax.swing.JMenuItem();
    miStacked = new javax.swing.JMenuItem();
    mViews = new javax.swing.JMenu();
    miViewAdd = new javax.swing.JMenuItem();
    mViewRemove = new javax.swing.JMenu();
    mViewSeparator1 = new javax.swing.JPopupMenu.Separator();
    mViewSeparator2 = new javax.swing.JPopupMenu.Separator();
    jSeparator10 = new javax.swing.JPopupMenu.Separator();
    miMinimizeOthers = new javax.swing.JMenuItem();
    miMinimizeAll = new javax.swing.JMenuItem();
    miCloseOthers = new javax.swing.JMenuItem();
    miCloseAll = new javax.swing.JMenuItem();
    jSeparator11 = new javax.swing.JPopupMenu.Separator();
    miScreenshots = new javax.swing.JMenuItem();
    mHelp = new javax.swing.JMenu();
    miContextHelp = new javax.swing.JMenuItem();
    miShowLog = new javax.swing.JMenuItem();
    miCheck = new javax.swing.JMenuItem();
    jSeparator4 = new javax.swing.JPopupMenu.Separator();
    miThirdParty = new javax.swing.JMenuItem();
    miAbout = new javax.swing.JMenuItem();

    // A large initial divider and a resize weight of 1.0 give the workspace all extra width;
    // updateHelpPanel later applies the stored fraction.
    jSplitPane1.setDividerLocation(2000);
    jSplitPane1.setDividerSize(DEFAULT_DIVIDER_SIZE);
    jSplitPane1.setResizeWeight(1.0);
    jSplitPane1.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
        jSplitPane1PropertyChange(evt);
      }
    });

    pPinnedEast.setBackground(new java.awt.Color(255, 255, 255));
    pPinnedEast.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    // A zero preferred size lets the divider, not the help panel, decide the width of the east
    // side.
    pPinnedEast.setPreferredSize(new java.awt.Dimension(0, 0));
    pPinnedEast.setLayout(new java.awt.BorderLayout());

    spPinnedEast.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pPinnedEast.add(spPinnedEast, java.awt.BorderLayout.CENTER);

    pButtonsPinnedEast.setBackground(new java.awt.Color(255, 255, 255));

    bClosePinnedEast.setIcon(Customization.CLOSE_X16);
    bClosePinnedEast.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    bClosePinnedEast.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bClosePinnedEastActionPerformed(evt);
      }
    });
    pButtonsPinnedEast.add(bClosePinnedEast);

    pPinnedEast.add(pButtonsPinnedEast, java.awt.BorderLayout.SOUTH);

    jSplitPane1.setRightComponent(pPinnedEast);

    // Closing the window does nothing by itself; the window listener routes it through finish,
    // which can cancel.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    addComponentListener(new java.awt.event.ComponentAdapter() {
      public void componentResized(java.awt.event.ComponentEvent evt) {
        formComponentResized(evt);
      }
    });
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    jToolBar1.setOrientation(javax.swing.SwingConstants.VERTICAL);
    jToolBar1.setRollover(true);

    // bSave and miSave share actionSave, so setNeedSave enables or disables both together.
    bSave.setAction(actionSave);
    bSave.setIcon(Customization.SAVE_X32);
    bSave.setEnabled(false);
    bSave.setFocusable(false);
    bSave.setHideActionText(true);
    bSave.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bSave.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jToolBar1.add(bSave);

    bUndo.setIcon(Customization.UNDO_X32);
    bUndo.setToolTipText("");
    bUndo.setEnabled(false);
    bUndo.setFocusable(false);
    bUndo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bUndo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bUndo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bUndoActionPerformed(evt);
      }
    });
    jToolBar1.add(bUndo);

    bRedo.setIcon(Customization.REDO_X32);
    bRedo.setToolTipText("");
    bRedo.setEnabled(false);
    bRedo.setFocusable(false);
    bRedo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bRedo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bRedo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bRedoActionPerformed(evt);
      }
    });
    jToolBar1.add(bRedo);
    jToolBar1.add(jSeparator5);

    bWindowsList.setIcon(Customization.FIND_X32);
    bWindowsList.setToolTipText("List of all windows currently placed on the desktop");
    bWindowsList.setFocusable(false);
    bWindowsList.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bWindowsList.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bWindowsList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bWindowsListActionPerformed(evt);
      }
    });
    jToolBar1.add(bWindowsList);

    // bWindowsTiles and miTile share actionArrangeTiles.
    bWindowsTiles.setAction(actionArrangeTiles);
    bWindowsTiles.setIcon(Customization.TILES_X32);
    bWindowsTiles.setToolTipText("Make all windows visible and arrange them as tiles");
    bWindowsTiles.setFocusable(false);
    bWindowsTiles.setHideActionText(true);
    bWindowsTiles.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bWindowsTiles.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jToolBar1.add(bWindowsTiles);

    bCloseAll.setIcon(Customization.CLOSE_X32);
    bCloseAll.setToolTipText("Close all frames without exception");
    bCloseAll.setFocusable(false);
    bCloseAll.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    bCloseAll.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    bCloseAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bCloseAllActionPerformed(evt);
      }
    });
    jToolBar1.add(bCloseAll);

    getContentPane().add(jToolBar1, java.awt.BorderLayout.WEST);

    workspace.setFocusable(false);
    workspace.setRequestFocusEnabled(false);
    // The split pane is not added here; the workspace sits directly in the centre until the help
    // panel is shown.
    getContentPane().add(workspace, java.awt.BorderLayout.CENTER);

    mFile.setText("File");

    miNew.setIcon(Customization.FILE_X16);
    miNew.setText("New");
    miNew.setToolTipText("Create a new and empty MCDA");
    miNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miNewActionPerformed(evt);
      }
    });
    mFile.add(miNew);

    miLoad.setIcon(Customization.LOAD_X16);
    miLoad.setText("Load");
    miLoad.setToolTipText("Load MCDA from file into the user interface");
    miLoad.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miLoadActionPerformed(evt);
      }
    });
    mFile.add(miLoad);

    miSave.setAction(actionSave);
    miSave.setIcon(Customization.SAVE_X16);
    miSave.setText("Save");
    miSave.setEnabled(false);
    mFile.add(miSave);

    miSaveAs.setText("Save as...");
    miSaveAs.setToolTipText("Save the current MCDA in a new XML file");
    miSaveAs.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miSaveAsActionPerformed(evt);
      }
    });
    mFile.add(miSaveAs);

    mRecent.setIcon(Customization.RECENT_X16);
    mRecent.setText("Recent");
    mRecent.setToolTipText("List of MCDAs recently worked with");
    mFile.add(mRecent);
    mFile.add(jSeparator1);

    miExit.setIcon(Customization.EXIT_X16);
    miExit.setText("Exit");
    miExit.setToolTipText("Close this application regarding unsaved changes");
    miExit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miExitActionPerformed(evt);
      }
    });
    mFile.add(miExit);

    jMenuBar1.add(mFile);

    mEdit.setText("Edit");

    miUndo.setIcon(Customization.UNDO_X16);
    miUndo.setText("Undo");
    miUndo.setEnabled(false);
    miUndo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miUndoActionPerformed(evt);
      }
    });
    mEdit.add(miUndo);

    miRedo.setIcon(Customization.REDO_X16);
    miRedo.setText("Redo");
    miRedo.setEnabled(false);
    miRedo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miRedoActionPerformed(evt);
      }
    });
    mEdit.add(miRedo);

    miUndoAll.setIcon(Customization.UNDO_ALL_X16);
    miUndoAll.setText("Undo all");
    miUndoAll.setEnabled(false);
    miUndoAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miUndoAllActionPerformed(evt);
      }
    });
    mEdit.add(miUndoAll);
    mEdit.add(jSeparator2);

    miTools.setIcon(Customization.CONFIGURE_X16);
    miTools.setText("Tools");
    miTools.setToolTipText("Various tools to affect the current MCDA");
    miTools.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miToolsActionPerformed(evt);
      }
    });
    mEdit.add(miTools);

    jMenuBar1.add(mEdit);

    mPlugins.setText("Plugins");

    miDummyPlugin.setText("No plugins installed");
    miDummyPlugin.setEnabled(false);
    mPlugins.add(miDummyPlugin);

    jMenuBar1.add(mPlugins);

    mOptions.setText("Options");

    mLanguage.setIcon(Customization.FLAG_X16);
    mLanguage.setText("Language");
    mOptions.add(mLanguage);

    miFont.setIcon(Customization.TEXT_X16);
    miFont.setText("Font");
    miFont.setToolTipText("Customize the font used by this application");
    miFont.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miFontActionPerformed(evt);
      }
    });
    mOptions.add(miFont);

    miShowHelpPanel.setText("Toggle help");
    miShowHelpPanel.setToolTipText("Show or hide the help panel");
    miShowHelpPanel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miShowHelpPanelActionPerformed(evt);
      }
    });
    mOptions.add(miShowHelpPanel);

    miAlignToGrid.setText("Align to grid");
    miAlignToGrid.setToolTipText("Align and resize frame to grid");
    miAlignToGrid.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miAlignToGridActionPerformed(evt);
      }
    });
    mOptions.add(miAlignToGrid);
    mOptions.add(jSeparator7);

    mLogLevel.setText("Log level");

    bgLogLevel.add(mrbDebug);
    mrbDebug.setText("DEBUG");
    mrbDebug.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbDebugActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbDebug);

    bgLogLevel.add(mrbInfo);
    mrbInfo.setText("INFO");
    mrbInfo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbInfoActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbInfo);

    bgLogLevel.add(mrbWarn);
    mrbWarn.setText("WARN");
    mrbWarn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbWarnActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbWarn);

    bgLogLevel.add(mrbError);
    mrbError.setText("ERROR");
    mrbError.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbErrorActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbError);

    bgLogLevel.add(mrbFatal);
    mrbFatal.setText("FATAL");
    mrbFatal.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbFatalActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbFatal);

    bgLogLevel.add(mrbOff);
    mrbOff.setText("OFF");
    mrbOff.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        mrbOffActionPerformed(evt);
      }
    });
    mLogLevel.add(mrbOff);

    mOptions.add(mLogLevel);

    jMenuBar1.add(mOptions);

    mWindows.setText("Windows");

    mList.setIcon(Customization.FIND_X16);
    mList.setText("List");
    mList.setToolTipText("List of all windows currently placed on the desktop");
    mWindows.add(mList);

    mArrange.setText("Arrange");

    miTile.setAction(actionArrangeTiles);
    miTile.setIcon(Customization.TILES_X16);
    miTile.setText("Tiles");
    miTile.setToolTipText("Make all windows visible and arrange them as tiles");
    mArrange.add(miTile);

    miStacked.setIcon(Customization.STACKED_X16);
    miStacked.setText("Stacked");
    miStacked.setToolTipText("Make all windows visible and arrange them as stack");
    miStacked.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miStackedActionPerformed(evt);
      }
    });
    mArrange.add(miStacked);

    mWindows.add(mArrange);

    mViews.setIcon(Customization.VIEWS_X16);
    mViews.setText("Views");

    miViewAdd.setText("Add");
    miViewAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miViewAddActionPerformed(evt);
      }
    });
    mViews.add(miViewAdd);

    mViewRemove.setText("Remove");
    mViewRemove.setEnabled(false);
    mViews.add(mViewRemove);
    mViews.add(mViewSeparator1);
    mViews.add(mViewSeparator2);

    mWindows.add(mViews);
    mWindows.add(jSeparator10);

    miMinimizeOthers.setText("Minimise others");
    miMinimizeOthers.setToolTipText("Minimise all frames except for the currently selected frame.");
    miMinimizeOthers.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miMinimizeOthersActionPerformed(evt);
      }
    });
    mWindows.add(miMinimizeOthers);

    miMinimizeAll.setText("Minimize all");
    miMinimizeAll.setToolTipText("Minimise all frames without exception");
    miMinimizeAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miMinimizeAllActionPerformed(evt);
      }
    });
    mWindows.add(miMinimizeAll);

    miCloseOthers.setIcon(Customization.CLOSE_X16);
    miCloseOthers.setText("Close others");
    miCloseOthers.setToolTipText("Close all frames except for the selected frame");
    miCloseOthers.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miCloseOthersActionPerformed(evt);
      }
    });
    mWindows.add(miCloseOthers);

    miCloseAll.setIcon(Customization.CLOSE_X16);
    miCloseAll.setText("Close all");
    miCloseAll.setToolTipText("Close all frames without exception");
    miCloseAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miCloseAllActionPerformed(evt);
      }
    });
    mWindows.add(miCloseAll);
    mWindows.add(jSeparator11);

    miScreenshots.setIcon(Customization.CAMERA_X16);
    miScreenshots.setText("Screenshots");
    miScreenshots.setToolTipText("Create screenshots from windows and workspace");
    miScreenshots.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miScreenshotsActionPerformed(evt);
      }
    });
    mWindows.add(miScreenshots);

    jMenuBar1.add(mWindows);

    mHelp.setText("Help");

    miContextHelp.setIcon(Customization.HELP_X16);
    miContextHelp.setText("Context help");
    miContextHelp.setToolTipText("Show help in context of the selected frame");
    miContextHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miContextHelpActionPerformed(evt);
      }
    });
    mHelp.add(miContextHelp);

    miShowLog.setIcon(Customization.NOTEBOOK_X16);
    miShowLog.setText("Show log");
    miShowLog.setToolTipText("Show log in default browser");
    miShowLog.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miShowLogActionPerformed(evt);
      }
    });
    mHelp.add(miShowLog);

    miCheck.setIcon(Customization.UPDATE_X16);
    miCheck.setText("Check for update");
    // miCheck gets its listener only through setCheckUpdateListener.
    mHelp.add(miCheck);
    mHelp.add(jSeparator4);

    miThirdParty.setIcon(Customization.THIRD_PARTY_X16);
    miThirdParty.setText("Third party tools");
    miThirdParty.setToolTipText("Show dialog on integrated or used tools provided by third parties");
    miThirdParty.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miThirdPartyActionPerformed(evt);
      }
    });
    mHelp.add(miThirdParty);

    miAbout.setIcon(Customization.ABOUT_X16);
    miAbout.setText("About");
    miAbout.setToolTipText("Information about this application");
    miAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miAboutActionPerformed(evt);
      }
    });
    mHelp.add(miAbout);

    jMenuBar1.add(mHelp);

    setJMenuBar(jMenuBar1);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * The undo is posted to the event queue and runs after the current event has been handled; the
   * other undo and redo handlers below do the same.
   */
  private void miUndoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miUndoActionPerformed
  {//GEN-HEADEREND:event_miUndoActionPerformed
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        undo();
      }
    };
    EventQueue.invokeLater(runnable);
  }//GEN-LAST:event_miUndoActionPerformed

  private void miRedoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miRedoActionPerformed
  {//GEN-HEADEREND:event_miRedoActionPerformed
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        redo();
      }
    };
    EventQueue.invokeLater(runnable);
  }//GEN-LAST:event_miRedoActionPerformed

  private void bUndoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bUndoActionPerformed
  {//GEN-HEADEREND:event_bUndoActionPerformed
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        undo();
      }
    };
    EventQueue.invokeLater(runnable);
  }//GEN-LAST:event_bUndoActionPerformed

  private void bRedoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bRedoActionPerformed
  {//GEN-HEADEREND:event_bRedoActionPerformed
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        redo();
      }
    };
    EventQueue.invokeLater(runnable);
  }//GEN-LAST:event_bRedoActionPerformed

  /**
   * Undoes every step, and each step triggers its own frame update.
   */
  private void miUndoAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miUndoAllActionPerformed
  {//GEN-HEADEREND:event_miUndoAllActionPerformed
    Runnable runnable = new Runnable()
    {
      @Override
      public void run()
      {
        undoAll();
      }
    };
    EventQueue.invokeLater(runnable);
  }//GEN-LAST:event_miUndoAllActionPerformed

  /**
   * Closing the help from its own button unchecks the option and stores that choice.
   */
  private void bClosePinnedEastActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bClosePinnedEastActionPerformed
  {//GEN-HEADEREND:event_bClosePinnedEastActionPerformed
    miShowHelpPanel.setSelected(false);
    setPreference(PREFERENCES_KEY_SHOW_HELP_PANEL, miShowHelpPanel.isSelected());
    updateHelpPanel();
  }//GEN-LAST:event_bClosePinnedEastActionPerformed

  private void miStackedActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miStackedActionPerformed
  {//GEN-HEADEREND:event_miStackedActionPerformed
    doOverlayLayoutFrames();
  }//GEN-LAST:event_miStackedActionPerformed

  /**
   * Captures the currently open frames and the current layout under the entered label, replacing a
   * custom view with the same label. Cancel or an empty label adds nothing.
   */
  private void miViewAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miViewAddActionPerformed
  {//GEN-HEADEREND:event_miViewAddActionPerformed
    String label = JOptionPane.showInputDialog(getInstance(), translator.getTranslation("dialog_add_view"));
    if(label != null && !label.isEmpty())
    {
      View view = new View(label, openFramesMap);
      view.setLayout(layoutType);
      addView(view);
    }
  }//GEN-LAST:event_miViewAddActionPerformed

  /**
   * Opens or brings up the Tools frame and switches it to its capture tab.
   */
  private void miScreenshotsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miScreenshotsActionPerformed
  {//GEN-HEADEREND:event_miScreenshotsActionPerformed
    Tools tools = showFrame(Tools.class);
    tools.setSelectedTab(Tools.Tabs.Capture);
  }//GEN-LAST:event_miScreenshotsActionPerformed

  private void miMinimizeOthersActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miMinimizeOthersActionPerformed
  {//GEN-HEADEREND:event_miMinimizeOthersActionPerformed
    minimizeOthers();
  }//GEN-LAST:event_miMinimizeOthersActionPerformed

  private void miMinimizeAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miMinimizeAllActionPerformed
  {//GEN-HEADEREND:event_miMinimizeAllActionPerformed
    minimizeAll();
  }//GEN-LAST:event_miMinimizeAllActionPerformed

  private void miCloseOthersActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miCloseOthersActionPerformed
  {//GEN-HEADEREND:event_miCloseOthersActionPerformed
    closeOthers();
  }//GEN-LAST:event_miCloseOthersActionPerformed

  private void miCloseAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miCloseAllActionPerformed
  {//GEN-HEADEREND:event_miCloseAllActionPerformed
    closeAll();
  }//GEN-LAST:event_miCloseAllActionPerformed

  private void miContextHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miContextHelpActionPerformed
  {//GEN-HEADEREND:event_miContextHelpActionPerformed
    // Shows help for the selected frame and forces the help panel open.
    showHelp(getActiveFrame(), true);
  }//GEN-LAST:event_miContextHelpActionPerformed

  private void miShowLogActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miShowLogActionPerformed
  {//GEN-HEADEREND:event_miShowLogActionPerformed
    // The log file is resolved against the working directory and opened with the system browser;
    // failures are only logged.
    File logFile = new File("edu.kit.mcda.log.html");
    try
    {
      Desktop.getDesktop().browse(logFile.toURI());
    }
    catch(Exception e)
    {
      LOG.error("Broken log reference: " + logFile, e);
    }
  }//GEN-LAST:event_miShowLogActionPerformed

  private void miThirdPartyActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miThirdPartyActionPerformed
  {//GEN-HEADEREND:event_miThirdPartyActionPerformed
    new ThirdParty(getInstance(), thirdPartyContent, true);
  }//GEN-LAST:event_miThirdPartyActionPerformed

  /**
   * Offers the current defaultFont when no font is stored. A different choice is stored, applied
   * to the UIManager defaults and the component tree, and then the open frames are closed and
   * reopened through a temporary view with their bounds and layout, so they are rebuilt with the
   * new font.
   */
  private void miFontActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miFontActionPerformed
  {//GEN-HEADEREND:event_miFontActionPerformed
    Font oldFont = getFontProperty();
    if(oldFont == null)
    {
      oldFont = UIManager.getFont("defaultFont");
    }
    FontDialog chooser = new FontDialog(getInstance(), true);
    chooser.setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
    chooser.setSelectedFont(oldFont);
    chooser.pack();
    SwingUtilities.center(chooser);
    chooser.setVisible(true);
    if(!chooser.isCancelSelected())
    {
      Font newFont = chooser.getSelectedFont();
      if(!oldFont.equals(newFont))
      {
        setFontProperty(newFont);
        initFont();

        // The view takes its snapshot of the open frames before showView closes them all.
        View view = new View("tmp", openFramesMap);
        view.setLayout(layoutType);
        javax.swing.SwingUtilities.updateComponentTreeUI(getInstance());
        showView(view);
      }
    }
  }//GEN-LAST:event_miFontActionPerformed

  private void miShowHelpPanelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miShowHelpPanelActionPerformed
  {//GEN-HEADEREND:event_miShowHelpPanelActionPerformed
    setPreference(PREFERENCES_KEY_SHOW_HELP_PANEL, miShowHelpPanel.isSelected());
    updateHelpPanel();
  }//GEN-LAST:event_miShowHelpPanelActionPerformed

  /**
   * Each log level item sets the configurations of both the edu.kit and edu.kit.mcda loggers to
   * the chosen level.
   */
  private void mrbDebugActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbDebugActionPerformed
  {//GEN-HEADEREND:event_mrbDebugActionPerformed
    Configurator.setLevel("edu.kit", Level.DEBUG);
    Configurator.setLevel("edu.kit.mcda", Level.DEBUG);
    
    LOG.debug("Changed log level to DEBUG");
  }//GEN-LAST:event_mrbDebugActionPerformed

  private void mrbInfoActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbInfoActionPerformed
  {//GEN-HEADEREND:event_mrbInfoActionPerformed
    Configurator.setLevel("edu.kit", Level.INFO);
    Configurator.setLevel("edu.kit.mcda", Level.INFO);

    LOG.debug("Changed log level to INFO");
  }//GEN-LAST:event_mrbInfoActionPerformed

  private void mrbWarnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbWarnActionPerformed
  {//GEN-HEADEREND:event_mrbWarnActionPerformed
    Configurator.setLevel("edu.kit", Level.WARN);
    Configurator.setLevel("edu.kit.mcda", Level.WARN);
    LOG.debug("Changed log level to WARN");
  }//GEN-LAST:event_mrbWarnActionPerformed

  private void mrbErrorActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbErrorActionPerformed
  {//GEN-HEADEREND:event_mrbErrorActionPerformed
    Configurator.setLevel("edu.kit", Level.ERROR);
    Configurator.setLevel("edu.kit.mcda", Level.ERROR);

    LOG.debug("Changed log level to ERROR");
  }//GEN-LAST:event_mrbErrorActionPerformed

  private void mrbFatalActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbFatalActionPerformed
  {//GEN-HEADEREND:event_mrbFatalActionPerformed
    Configurator.setLevel("edu.kit", Level.FATAL);
    Configurator.setLevel("edu.kit.mcda", Level.FATAL);

    LOG.debug("Changed log level to FATAL");
  }//GEN-LAST:event_mrbFatalActionPerformed

  private void mrbOffActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_mrbOffActionPerformed
  {//GEN-HEADEREND:event_mrbOffActionPerformed
    Configurator.setLevel("edu.kit", Level.OFF);
    Configurator.setLevel("edu.kit.mcda", Level.OFF);

    LOG.debug("Changed log level to OFF");
  }//GEN-LAST:event_mrbOffActionPerformed

  private void bWindowsListActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bWindowsListActionPerformed
  {//GEN-HEADEREND:event_bWindowsListActionPerformed
    // The popup is rebuilt on each click so it lists the frames open at that moment. It opens
    // beside a vertical toolbar or below a horizontal one.
    openFramesPopup = createOpenFramesPopup();
    if(jToolBar1.getOrientation() == javax.swing.SwingConstants.VERTICAL)
    {
      openFramesPopup.show(bWindowsList, bWindowsList.getWidth(), 0);
    }
    else
    {
      openFramesPopup.show(bWindowsList, 0, bWindowsList.getHeight());
    }
  }//GEN-LAST:event_bWindowsListActionPerformed

  private void bCloseAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_bCloseAllActionPerformed
  {//GEN-HEADEREND:event_bCloseAllActionPerformed
    closeAll();
  }//GEN-LAST:event_bCloseAllActionPerformed

  private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
  {//GEN-HEADEREND:event_formWindowClosing
    // Closing the window goes through the same unsaved-changes check as Exit.
    finish();
  }//GEN-LAST:event_formWindowClosing

  private void miExitActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miExitActionPerformed
  {//GEN-HEADEREND:event_miExitActionPerformed
    finish();
  }//GEN-LAST:event_miExitActionPerformed

  private void jSplitPane1PropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_jSplitPane1PropertyChange
  {//GEN-HEADEREND:event_jSplitPane1PropertyChange
    if(evt.getPropertyName().equals(JSplitPane.DIVIDER_LOCATION_PROPERTY))
    {
      // Stores the divider as a fraction of the pane width; a divider at 700 in a 1000 pixel pane
      // stores 0.7.
      setPreference(PREFERENCES_KEY_HELP_DIVIDER_LOCATION, (double) jSplitPane1.getDividerLocation() / jSplitPane1.getWidth());
    }
  }//GEN-LAST:event_jSplitPane1PropertyChange

  private void miLoadActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miLoadActionPerformed
  {//GEN-HEADEREND:event_miLoadActionPerformed
    load();
  }//GEN-LAST:event_miLoadActionPerformed

  private void miSaveAsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miSaveAsActionPerformed
  {//GEN-HEADEREND:event_miSaveAsActionPerformed
    saveAs();
  }//GEN-LAST:event_miSaveAsActionPerformed

  private void formComponentResized(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentResized
  {//GEN-HEADEREND:event_formComponentResized
    // A window resize redoes an automatic arrangement only while it is still in effect; NONE
    // leaves frames where they are.
    switch(layoutType)
    {
      case TILE:
        doTileLayoutFrames();
        break;
      case OVERLAY:
        doOverlayLayoutFrames();
        break;
    }
  }//GEN-LAST:event_formComponentResized

  private void miNewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miNewActionPerformed
  {//GEN-HEADEREND:event_miNewActionPerformed
    create();
  }//GEN-LAST:event_miNewActionPerformed

  private void miToolsActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miToolsActionPerformed
  {//GEN-HEADEREND:event_miToolsActionPerformed
    showFrame(Tools.class);
  }//GEN-LAST:event_miToolsActionPerformed

  private void miAboutActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miAboutActionPerformed
  {//GEN-HEADEREND:event_miAboutActionPerformed
    showAbout();
  }//GEN-LAST:event_miAboutActionPerformed

  private void miAlignToGridActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_miAlignToGridActionPerformed
  {//GEN-HEADEREND:event_miAlignToGridActionPerformed
    setPreference(PREFERENCES_KEY_ALIGN_TO_GRID, miAlignToGrid.isSelected());
    setAlignToGrid(miAlignToGrid.isSelected());
  }//GEN-LAST:event_miAlignToGridActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is picked by name from the installed look and feels; errors are logged and
            // the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(UUIF.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UUIF.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UUIF.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UUIF.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is built on the event dispatch thread.
                new UUIF().setVisible(true);
            }
        });
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton bCloseAll;
    private javax.swing.JButton bClosePinnedEast;
    private javax.swing.JButton bRedo;
    private javax.swing.JButton bSave;
    private javax.swing.JButton bUndo;
    private javax.swing.JButton bWindowsList;
    private javax.swing.JButton bWindowsTiles;
    private javax.swing.ButtonGroup bgLogLevel;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator10;
    private javax.swing.JPopupMenu.Separator jSeparator11;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JPopupMenu.Separator jSeparator4;
    private javax.swing.JToolBar.Separator jSeparator5;
    private javax.swing.JPopupMenu.Separator jSeparator7;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenu mArrange;
    private javax.swing.JMenu mEdit;
    private javax.swing.JMenu mFile;
    private javax.swing.JMenu mHelp;
    private javax.swing.JMenu mLanguage;
    private javax.swing.JMenu mList;
    private javax.swing.JMenu mLogLevel;
    private javax.swing.JMenu mOptions;
    private javax.swing.JMenu mPlugins;
    private javax.swing.JMenu mRecent;
    private javax.swing.JMenu mViewRemove;
    private javax.swing.JPopupMenu.Separator mViewSeparator1;
    private javax.swing.JPopupMenu.Separator mViewSeparator2;
    private javax.swing.JMenu mViews;
    private javax.swing.JMenu mWindows;
    private javax.swing.JMenuItem miAbout;
    private javax.swing.JCheckBoxMenuItem miAlignToGrid;
    private javax.swing.JMenuItem miCheck;
    private javax.swing.JMenuItem miCloseAll;
    private javax.swing.JMenuItem miCloseOthers;
    private javax.swing.JMenuItem miContextHelp;
    private javax.swing.JMenuItem miDummyPlugin;
    private javax.swing.JMenuItem miExit;
    private javax.swing.JMenuItem miFont;
    private javax.swing.JMenuItem miLoad;
    private javax.swing.JMenuItem miMinimizeAll;
    private javax.swing.JMenuItem miMinimizeOthers;
    private javax.swing.JMenuItem miNew;
    private javax.swing.JMenuItem miRedo;
    private javax.swing.JMenuItem miSave;
    private javax.swing.JMenuItem miSaveAs;
    private javax.swing.JMenuItem miScreenshots;
    private javax.swing.JCheckBoxMenuItem miShowHelpPanel;
    private javax.swing.JMenuItem miShowLog;
    private javax.swing.JMenuItem miStacked;
    private javax.swing.JMenuItem miThirdParty;
    private javax.swing.JMenuItem miTile;
    private javax.swing.JMenuItem miTools;
    private javax.swing.JMenuItem miUndo;
    private javax.swing.JMenuItem miUndoAll;
    private javax.swing.JMenuItem miViewAdd;
    private javax.swing.JRadioButtonMenuItem mrbDebug;
    private javax.swing.JRadioButtonMenuItem mrbError;
    private javax.swing.JRadioButtonMenuItem mrbFatal;
    private javax.swing.JRadioButtonMenuItem mrbInfo;
    private javax.swing.JRadioButtonMenuItem mrbOff;
    private javax.swing.JRadioButtonMenuItem mrbWarn;
    private javax.swing.JPanel pButtonsPinnedEast;
    private javax.swing.JPanel pPinnedEast;
    private javax.swing.JScrollPane spPinnedEast;
    private CustomizedDesktopPane workspace;
    // End of variables declaration//GEN-END:variables

  private enum FinishOption
  {
    /**
     * The constants are in the same order as the dialog buttons in finish, so a button index maps
     * straight to a constant.
     */
    SAVE_AND_CLOSE,
    CANCEL,
    NO_SAVE_AND_CLOSE
  }

  /**
   * Asks about unsaved changes only when the changed flag is set. It then stores the window
   * bounds, custom views and preferences, disposes the frame and exits the JVM from a later event.
   */
  public final void finish()
  {
    FinishOption answer;

    if(isChanged())
    {
      Object[] options =
      {
        getTranslator().getTranslation("general_saveclose"),
        getTranslator().getTranslation("general_cancel"),
        getTranslator().getTranslation("general_closenosave")
      };
      int choice = JOptionPane.showOptionDialog(getInstance(),
              getTranslator().getTranslation("warning_unsaved"),
              getTranslator().getTranslation("warning_title"),
              JOptionPane.DEFAULT_OPTION,
              JOptionPane.WARNING_MESSAGE,
              null,
              options,
              options[0]);
      // Closing the dialog without choosing a button counts as cancel.
      answer = choice < 0 ? FinishOption.CANCEL : FinishOption.values()[choice];
    }
    else
    {
      answer = FinishOption.NO_SAVE_AND_CLOSE;
    }
    if(answer != FinishOption.CANCEL)
    {
      // preFinish runs before saving, so it has already run even if the save below leaves changes
      // and the close is abandoned.
      preFinish();

      if(answer == FinishOption.SAVE_AND_CLOSE)
      {
        save();
        // If the project is still changed after saving, for example because the Save As dialog was
        // cancelled, the application stays open.
        if(isChanged())
        {
          return;
        }
      }

      setLocationProperty(new Rectangle((int) getX(), (int) getY(), (int) getWidth(), (int) getHeight()));
      storeCustomViews(new ArrayList<>(customViews.values()));
      storePreferences();

      postFinish();

      setVisible(false);
      dispose();

      // System.exit is posted as a later event, so it runs after the events already queued.
      EventQueue.invokeLater(() ->
      {
        System.exit(0);
      });
    }
  }

  /**
   * preFinish runs once closing is agreed and before any save; postFinish, below, runs after
   * preferences are stored and before the window is disposed. Both are empty hooks for subclasses.
   */
  public void preFinish()
  {
  }

  public void postFinish()
  {
  }

  /**
   * Creates an empty project through the container between the hooks. It then clears the changed
   * flag and undo history, marks the project untitled so the first save asks for a file, and tiles
   * the frames.
   */
  public void create()
  {
    preCreate();
    getUuifContainer().create();
    postCreate();
    setChanged(false);
    untitled = true;
    clearUndoRedo();
    doTileLayoutFrames();
  }

  /**
   * Empty hooks around the container's create, for subclasses.
   */
  public void preCreate()
  {
  }

  public void postCreate()
  {
  }

  /**
   * Offers the registered file filters, with the first one selected, and opens in the recent
   * directory; cancelling loads nothing.
   */
  public void load()
  {
    JFileChooser chooser = new JFileChooser();
    fileFilters.forEach(f -> chooser.addChoosableFileFilter(f));
    if(!fileFilters.isEmpty())
    {
      chooser.setFileFilter(fileFilters.get(0));
    }
    File base = getRecentDirectory();
    chooser.setCurrentDirectory(base);
    if(chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
    {
      URI source = chooser.getSelectedFile().toURI();
      load(source);
    }
  }

  /**
   * Loads through the container, then records the file as most recent, remembers its folder,
   * clears the undo history and changed flag, and asks every open frame to refresh.
   */
  public void load(URI _uri)
  {
    preLoad();
    getUuifContainer().load(_uri);
    postLoad();

    recentProjects.updateRecentProjects(_uri, preferences);
    untitled = false;
    updateRecentProjects();
    // clearUndoRedo already clears the changed flag through updateUndoRedo; setChanged(false)
    // below keeps it false.
    clearUndoRedo();
    setPreference(PREFERENCES_KEY_RECENT_PATH, new File(_uri).getParentFile());
    setChanged(false);

    updateFrames();
  }

  public void preLoad()
  {
  }

  public void postLoad()
  {
  }

  /**
   * Lets the user pick a target. With an ExtensionFileFilter selected and APPEND_EXTENSION_ON_SAVE
   * set, a name lacking that filter's extension gets it appended before saving.
   */
  public void saveAs()
  {
    JFileChooser chooser = new JFileChooser();
    if(!fileFilters.isEmpty())
    {
      fileFilters.forEach(f -> chooser.addChoosableFileFilter(f));
      chooser.setFileFilter(fileFilters.get(0));
    }
    chooser.setCurrentDirectory(getRecentDirectory());
    if(chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
    {
      File destination = chooser.getSelectedFile();
      if(APPEND_EXTENSION_ON_SAVE
              && chooser.getFileFilter() instanceof ExtensionFileFilter
              && !((ExtensionFileFilter) chooser.getFileFilter()).getExtension().isType(destination))
      {
        destination = ((ExtensionFileFilter) chooser.getFileFilter()).getExtension().append(destination);
      }
      save(destination.toURI());
    }
  }

  /**
   * Saves to the project that RecentProjects reports as recent, unless the project is untitled or
   * none is reported; in that case Save As asks for a target.
   */
  public void save()
  {
    URI destination = untitled ? null : recentProjects.getRecentProject();
    if(destination != null)
    {
      save(destination);
    }
    else
    {
      saveAs();
    }
  }

  /**
   * An existing target is first renamed to a backup with the BAK extension, replacing any older
   * backup, and then the container writes the new file. Afterwards the folder and file are
   * recorded as recent, the project stops being untitled, and the changed flag and undo history
   * are cleared.
   */
  public void save(URI _uri)
  {
    File destination = new File(_uri), destinationBackup;

    if(destination.exists())
    {
      destinationBackup = FileExtension.append(destination, FileExtension.BAK);
      if(destinationBackup.exists())
      {
        destinationBackup.delete();
      }
      destination.renameTo(destinationBackup);
    }

    preSave();
    getUuifContainer().save(_uri);
    postSave();

    setPreference(PREFERENCES_KEY_RECENT_PATH, destination.getParentFile());
    recentProjects.updateRecentProjects(_uri, preferences);
    untitled = false;
    updateRecentProjects();
    setChanged(false);

    // Undo history does not survive a save.
    clearUndoRedo();
  }

  public void preSave()
  {
  }

  public void postSave()
  {
  }

  /**
   * Adds a filter only if no equal one is registered; the first filter added becomes the default
   * in both file dialogs.
   */
  public void addFileFilter(FileFilter _filter)
  {
    if(!fileFilters.stream().anyMatch(f -> f.equals(_filter)))
    {
      fileFilters.add(_filter);
    }
  }

  public void removeFileFilter(FileFilter _filter)
  {
    fileFilters.remove(_filter);
  }

  public void clearFileFilters()
  {
    fileFilters.clear();
  }

  /**
   * Counts nested busy requests per requester and shows the wait cursor while this requester's
   * count is positive. Example: on, on, off leaves a count of 1 and the wait cursor; a second off
   * restores the default cursor and drops the entry. An off without a prior on logs a warning and
   * is treated as a count of zero.
   */
  public void setBusy(boolean _on, Object _requester)
  {
    Integer counter = busyCountersMap.get(_requester);
    if(_on)
    {
      if(counter == null)
      {
        counter = 1;
      }
      else
      {
        counter++;
        if(counter > 1)
        {
          LOG.info("Adding more than one busy counter: " + _requester.toString());
        }
      }
    }
    else
    {
      if(counter == null)
      {
        LOG.warn("Removing busy counter without adding first: " + _requester.toString());
        counter = 0;
      }
      else
      {
        counter--;
      }
    }
    if(counter > 0)
    {
      getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      busyCountersMap.put(_requester, counter);
    }
    else
    {
      getInstance().setCursor(Cursor.getDefaultCursor());
      busyCountersMap.remove(_requester);
    }
  }

  /**
   * Returns the stored recent folder if it still exists. Otherwise it returns the base folder: the
   * examples folder when that exists, else the application home, with user.home and the working
   * directory as further fallbacks.
   */
  public File getRecentDirectory()
  {
    File __base;
    String baseDir;

    System.out.println(Resources.getExamplesHome().getAbsolutePath());
    System.out.println(FileExtended.getApplicationHome(getClass()).getAbsolutePath());
    
    if(Resources.getExamplesHome().exists())
    {
     baseDir = Resources.getExamplesHome().getAbsolutePath();
    }
    else
    {
      baseDir = FileExtended.getApplicationHome(getClass()).getAbsolutePath();
    }

    if(baseDir == null)
    {
      baseDir = System.getProperty("user.home");
    }
    if(baseDir == null)
    {
      baseDir = new File(".").getAbsolutePath();
    }

    __base = getPreference(PREFERENCES_KEY_RECENT_PATH, new File(baseDir));
    if(!__base.exists())
    {
      __base = new File(baseDir);
    }

    return __base;
  }

  /**
   * Builds one summary per recent project file that still exists. The label is read from
   * labels/<language>, then labels/default, then the file name. The tooltip is HTML holding the
   * description, found the same way, followed by the absolute path. A file that cannot be read is
   * logged and skipped.
   */
  public ArrayList<ProjectSummary> getRecentProjectSummaries()
  {
    String language = getTranslator().getLanguage();
    Document document;
    File file;
    ArrayList<ProjectSummary> __summaries = new ArrayList<>();
    String label, description;
    StringBuilder builder;

    for(URI tmpURI : recentProjects.getRecentProjects())
    {
      try
      {
        file = new File(tmpURI);
        if(file.exists())
        {
          document = JaxenUtil.getDocument(file);

          if(JaxenUtil.isExisting(document.getRootElement(), "labels/" + language))
          {
            label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/" + language);
          }
          else if(JaxenUtil.isExisting(document.getRootElement(), "labels/default"))
          {
            label = JaxenUtil.getNodeValue(document.getRootElement(), "labels/default");
          }
          else
          {
            label = file.getName();
          }

          builder = new StringBuilder();

          builder.append("<html>");
          builder.append("<body>");

          if(JaxenUtil.isExisting(document.getRootElement(), "descriptions/" + language))
          {
            description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/" + language);
          }
          else if(JaxenUtil.isExisting(document.getRootElement(), "descriptions/default"))
          {
            description = JaxenUtil.getNodeValue(document.getRootElement(), "descriptions/default");
          }
          else
          {
            description = "";
          }

          // A blank description leaves only the path in the tooltip.
          if(description != null && !description.trim().isEmpty())
          {
            builder.append(description);
            builder.append("<br>");
          }

          builder.append(file.getAbsolutePath());
          builder.append("</body>");
          builder.append("</html>");

          __summaries.add(new ProjectSummary(label, builder.toString(), tmpURI));
        }
      }
      catch(Exception e)
      {
        LOG.error("Failed to check recent projects", e);
      }
    }

    return __summaries;
  }

  public void removeRecentProjectSummary(URI _uri)
  {
    recentProjects.removeRecentProjects(_uri, preferences);
  }

  public void removeRecentProjectsSummary(ProjectSummary _recentProjectSummary)
  {
    recentProjects.removeRecentProjects(_recentProjectSummary.getReference(), preferences);
  }

  /**
   * The Recent menu always has five entries: the first five summaries, then disabled dash items
   * for the rest. For example, two recent projects give two working entries and three dashes.
   */
  public void updateRecentProjects()
  {
    mRecent.removeAll();
    ArrayList<ProjectSummary> summaries = getRecentProjectSummaries();
    ProjectSummary summary;
    JMenuItem item;
    for(int index = 0; index < 5; index++)
    {
      if(index < summaries.size())
      {
        summary = summaries.get(index);
        item = new JMenuItem();
        item.setText(summary.getLabel());
        item.setToolTipText(summary.getDescription());
        item.addActionListener(new LoadRecentProjectListener(summary.getReference()));
      }
      else
      {
        item = new JMenuItem("-");
        item.setEnabled(false);
      }
      mRecent.add(item);
    }
  }

  /**
   * Binds a recent menu entry to its file, so a click loads that file.
   */
  private class LoadRecentProjectListener implements ActionListener
  {

    private final URI reference;

    public LoadRecentProjectListener(URI _reference)
    {
      reference = _reference;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      load(reference);
    }
  }

  public SectionedPropertiesExtended getPreferences()
  {
    return preferences;
  }

  /**
   * Reads the preferences file into a new instance. With no file it tries to write one first, and
   * a file that fails to load is deleted and rewritten. The returned instance may be empty.
   */
  public SectionedPropertiesExtended loadPreferences()
  {
    SectionedPropertiesExtended __loadedPreferences = new SectionedPropertiesExtended();

    if(!ResourceManager.DEFAULT_PREFERENCES.exists())
    {
      storePreferences();
    }
    else
    {
      try
      {
        if(!__loadedPreferences.loadProperties(ResourceManager.DEFAULT_PREFERENCES))
        {
        }
      }
      catch(Exception e)
      {
        LOG.warn("Failed to load preferences: " + ResourceManager.DEFAULT_PREFERENCES, e);
        ResourceManager.DEFAULT_PREFERENCES.delete();
        storePreferences();
      }
    }

    return __loadedPreferences;
  }

  /**
   * Creates the parent folder if needed; a failed write is logged and not reported to the caller.
   */
  public void storePreferences()
  {
    try
    {
      if(!ResourceManager.DEFAULT_PREFERENCES.getParentFile().exists())
      {
        ResourceManager.DEFAULT_PREFERENCES.getParentFile().mkdirs();
      }
      preferences.saveProperties(ResourceManager.DEFAULT_PREFERENCES);
    }
    catch(Exception e)
    {
      LOG.warn("Failed to save preferences: " + ResourceManager.DEFAULT_PREFERENCES, e);
    }
  }

  /*
   * Some pre-defined preferences.
   */
  public Locale getLocaleProperty()
  {
    // Falls back to the JVM default locale when no locale is stored.
    return preferences.getLocaleProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_LOCALE, Locale.getDefault());
  }

  /**
   * Switches the translator immediately and stores the locale; labels are not refreshed here,
   * because changeLocale does that.
   */
  public void setLocaleProperty(Locale _locale)
  {
    translator.setLocale(_locale);
    preferences.setLocaleProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_LOCALE, _locale);
  }

  public Rectangle getLocationProperty()
  {
    // The 0,0,0,0 default marks a missing entry, and postInit then centres the window.
    return preferences.getRectangleProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_LOCATION, new Rectangle(0, 0, 0, 0));
  }

  public void setLocationProperty(Rectangle _location)
  {
    preferences.setRectangleProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_LOCATION, _location);
  }

  public Font getFontProperty()
  {
    return preferences.getFontProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_FONT);
  }

  public void setFontProperty(Font _font)
  {
    preferences.setFontProperty(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_FONT, _font);
  }

  public void removeFontProperty()
  {
    preferences.delete(PREFERENCES_KEY_SECTION_GENERAL, PREFERENCES_KEY_FONT);
  }

  /**
   * Reads each /views/view node of the default views file; an exception ends the reading, is
   * logged, and keeps the views read so far.
   */
  public ArrayList<View> getPredefinedViews()
  {
    ArrayList<View> __defaultViews = new ArrayList<>();
    Document document;
    ArrayList<Element> nodes;
    View view;

    if(ResourceManager.DEFAULT_VIEWS.exists())
    {
      try
      {
        document = JaxenUtil.getDocument(ResourceManager.DEFAULT_VIEWS);
        nodes = JaxenUtil.getNodes(document, "/views/view");
        for(Element tmpNode : nodes)
        {
          view = View.create(tmpNode);
          __defaultViews.add(view);
        }
      }
      catch(Exception e)
      {
        LOG.error("Failed to load default views", e);
      }
    }

    return __defaultViews;
  }

  /**
   * Works like the default views, except that a single bad view node is logged and skipped while
   * the rest still load.
   */
  public ArrayList<View> getCustomViews()
  {
    ArrayList<View> __views = new ArrayList<>();
    Document document;
    ArrayList<Element> nodes;
    View view;

    if(ResourceManager.CUSTOM_VIEWS.exists())
    {
      try
      {
        document = JaxenUtil.getDocument(ResourceManager.CUSTOM_VIEWS);
        nodes = JaxenUtil.getNodes(document, "/views/view");
        for(Element tmpNode : nodes)
        {
          try
          {
            view = View.create(tmpNode);
            __views.add(view);
          }
          catch(Exception e)
          {
            LOG.warn("Failed to create view for frame", e);
          }
        }
      }
      catch(Exception e)
      {
        LOG.error("Failed to load custom views", e);
      }
    }

    return __views;
  }

  /**
   * Writes all given views under a views root, replacing the custom views file; a failed write is
   * logged.
   */
  public void storeCustomViews(ArrayList<View> _views)
  {
    Document document = JaxenUtil.createDocument("views");
    Element masterNode = document.getRootElement();
    for(View tmpView : _views)
    {
      JaxenUtil.addNode(masterNode, tmpView.exportToXML());
    }
    try
    {
      JaxenUtil.write(document, ResourceManager.CUSTOM_VIEWS);
    }
    catch(Exception e)
    {
      LOG.error("Failed to store custom views", e);
    }
  }

  public LinkedHashMap<String, PluginHandler> getPlugins()
  {
    return getPlugins(false);
  }

  /**
   * The plugin folder is scanned on first use, or again when a reload is requested.
   */
  public LinkedHashMap<String, PluginHandler> getPlugins(boolean _reload)
  {
    if(pluginHandlers == null || _reload)
    {
      initPlugins();
    }

    return pluginHandlers;
  }

  /**
   * Unpacks plugin packages from the plugins folder into same-named folders without the extension.
   * It then creates a handler for each plugin folder and places a menu item for it under the
   * Plugins menu along its menu path.
   */
  private void initPlugins()
  {
    ZipEntry zipEntry;
    // A 10 KB copy buffer reused for every unpacked entry.
    byte[] buffer = new byte[10 * 1024];
    FileOutputStream fos;
    int length;
    String[] menuPath;
    JMenu mParent, mChild;
    JMenuItem mItem, tmpMenu;
    ArrayList<JMenuItem> pluginMenuLocalisationList;

    if(!Resources.getPluginsHome().exists())
    {
      Resources.getPluginsHome().mkdirs();
    }

    File[] pluginsPackages = Resources.getPluginsHome().listFiles(Constants.PLUGIN_FILE_FILTER);
    if(pluginsPackages == null)
    {
      pluginsPackages = new File[0];
    }

    // A package newer than its unpacked folder counts as an update; the folder is deleted so the
    // next loop unpacks the package again.
    for(File tmpPluginPackage : pluginsPackages)
    {
      File pluginHome = Constants.PLUGIN_FILE_FILTER.getExtension().remove(tmpPluginPackage);
      LOG.debug("Found plugin " + pluginHome);
      if(pluginHome.isDirectory()
              && tmpPluginPackage.lastModified() > pluginHome.lastModified())
      {
        LOG.debug("Found updated of plugin " + pluginHome);
        FileExtended.delete(pluginHome);
      }
    }
    for(File tmpPluginPackage : pluginsPackages)
    {
      File pluginHome = Constants.PLUGIN_FILE_FILTER.getExtension().remove(tmpPluginPackage);
      // Only packages without an unpacked folder are extracted; existing folders are kept as they
      // are.
      if(!pluginHome.isDirectory())
      {
        pluginHome.mkdir();

        try(ZipInputStream zis = new ZipInputStream(new FileInputStream(tmpPluginPackage)))
        {
          // The trailing separator makes the prefix test below accept only paths inside this
          // folder, not inside a sibling such as plugin2 next to plugin.
          String pluginHomePath = pluginHome.getCanonicalPath() + File.separator;
          zipEntry = zis.getNextEntry();

          while(zipEntry != null)
          {
            File file = new File(pluginHome, zipEntry.getName());

            // entries must not escape the plugin folder
            if(!file.getCanonicalPath().startsWith(pluginHomePath))
            {
              LOG.warn("Skipping plugin entry outside of plugin folder: " + zipEntry.getName());
            }
            else if(zipEntry.isDirectory())
            {
              file.mkdirs();
            }
            else
            {
              fos = new FileOutputStream(file);

              // Reading stops at the end of the current entry, so each file gets only its own
              // bytes.
              while((length = zis.read(buffer)) > 0)
              {
                fos.write(buffer, 0, length);
              }

              fos.close();
            }

            zipEntry = zis.getNextEntry();
          }

          LOG.debug("Successfully unzipped plugin " + tmpPluginPackage.getName());
        }
        catch(Exception e)
        {
          // A failing package is logged. Its folder, possibly partly filled, stays and is not
          // unpacked again until the package is newer than the folder.
          LOG.error("Failed to unzip plugin " + tmpPluginPackage.getName(), e);
          e.printStackTrace();
        }
      }
    }

    pluginHandlers = new LinkedHashMap<>();
    File[] pluginsDirectories = Resources.getPluginsHome().listFiles(DirectoriesFileFilter.create());
    if(pluginsDirectories == null)
    {
      pluginsDirectories = new File[0];
    }
    // Each folder, whether unpacked from a package or placed directly, becomes a handler keyed by
    // its plugin class name; a folder that fails is logged and left out.
    for(File tmpPluginDirectory : pluginsDirectories)
    {
      try
      {
        PluginHandler pluginHandler = new PluginHandler(tmpPluginDirectory);
        pluginHandlers.put(pluginHandler.getPluginClazz().getName(), pluginHandler);
      }
      catch(Exception e)
      {
        LOG.error("Invalid plugin definition: " + tmpPluginDirectory);
      }
    }
    if(pluginHandlers.isEmpty())
    {
      miDummyPlugin.setVisible(true);
    }
    else
    {
      miDummyPlugin.setVisible(false);
    }

    // For each plugin, walks its menu path from the Plugins menu, reusing a submenu whose text
    // equals the path element and creating any missing one. Only created submenus and the item are
    // recorded, so updateLanguageHidden relabels just what this plugin added. Example: for a path
    // Analysis, Charts where Analysis already exists, the new Charts submenu and the item are
    // recorded.
    pluginMenuLocalisationMap = new LinkedHashMap<>();
    for(String tmpClazzName : pluginHandlers.keySet())
    {
      PluginHandler pluginHandler = pluginHandlers.get(tmpClazzName);
      pluginMenuLocalisationList = new ArrayList<>();
      mItem = new JMenuItem();
      mItem.setText(pluginHandler.getMenuName(getTranslator().getLanguage()));
      mItem.setToolTipText(pluginHandler.getMenuTooltip(getTranslator().getLanguage()));
      mItem.setIcon(pluginHandler.getIcon());
      // Clicking the item opens, or brings up, the plugin's frame class.
      mItem.addActionListener(new ShowFrameActionListener(pluginHandler.getPluginClazz()));
      menuPath = pluginHandler.getMenuPath(getTranslator().getLanguage());
      mParent = mPlugins;
      for(String tmpMenuName : menuPath)
      {
        mChild = null;
        for(int index = 0; index < mParent.getItemCount(); index++)
        {
          tmpMenu = mParent.getItem(index);
          if(tmpMenu instanceof JMenu)
          {
            if(tmpMenuName.equals(tmpMenu.getText()))
            {
              mChild = (JMenu) tmpMenu;
              break;
            }
          }
        }
        if(mChild == null)
        {
          mChild = new JMenu(tmpMenuName);
          mParent.add(mChild);
          pluginMenuLocalisationList.add(mChild);
        }
        mParent = mChild;
      }
      mParent.add(mItem);
      pluginMenuLocalisationList.add(mItem);
      pluginMenuLocalisationMap.put(tmpClazzName, pluginMenuLocalisationList);
    }
  }


  /**
   * An unknown class triggers a rescan of the plugins before the handler's preferences are
   * returned.
   */
  public PropertiesExtended getPluginPreferences(Class _clazz)
  {
    if(!pluginHandlers.containsKey(_clazz.getName()))
    {
      initPlugins();
    }

    return pluginHandlers.get(_clazz.getName()).getPreferences();
  }


  /*
   * Non-pre-defined preferences. They just delegate the call.
   */
  public boolean hasPreference(String _section)
  {
    return preferences.isExisting(_section);
  }

  public boolean hasPreference(Class _section, String _key)
  {
    return preferences.isExisting(_section.getName(), _key);
  }

  public boolean hasPreference(String _section, String _key)
  {
    return preferences.isExisting(_section, _key);
  }

  /**
   * Each value type has three forms. The key-only form uses the General section, a Class form uses
   * the class's fully qualified name as the section, and a String form names the section directly.
   */
  public boolean getPreference(String _key, boolean _value)
  {
    return getPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public boolean getPreference(Class _section, String _key, boolean _value)
  {
    return getPreference(_section.getName(), _key, _value);
  }

  public boolean getPreference(String _section, String _key, boolean _value)
  {
    return preferences.getBooleanNativeProperty(_section, _key, _value);
  }

  public void setPreference(String _key, boolean _value)
  {
    setPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public void setPreference(Class _section, String _key, boolean _value)
  {
    setPreference(_section.getName(), _key, _value);
  }

  public void setPreference(String _section, String _key, boolean _value)
  {
    preferences.setBooleanNativeProperty(_section, _key, _value);
  }

  public int getPreference(String _key, int _value)
  {
    return getPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public int getPreference(Class _section, String _key, int _value)
  {
    return getPreference(_section.getName(), _key, _value);
  }

  public int getPreference(String _section, String _key, int _value)
  {
    return preferences.getIntegerNativeProperty(_section, _key, _value);
  }

  public void setPreference(String _key, int _value)
  {
    setPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public void setPreference(Class _section, String _key, int _value)
  {
    setPreference(_section.getName(), _key, _value);
  }

  public void setPreference(String _section, String _key, int _value)
  {
    preferences.setIntegerNativeProperty(_section, _key, _value);
  }

  public double getPreference(String _key, double _value)
  {
    return getPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public double getPreference(Class _section, String _key, double _value)
  {
    return getPreference(_section.getName(), _key, _value);
  }

  public double getPreference(String _section, String _key, double _value)
  {
    return preferences.getDoubleNativeProperty(_section, _key, _value);
  }

  public void setPreference(String _key, double _value)
  {
    setPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public void setPreference(Class _section, String _key, double _value)
  {
    setPreference(_section.getName(), _key, _value);
  }

  public void setPreference(String _section, String _key, double _value)
  {
    preferences.setDoubleNativeProperty(_section, _key, _value);
  }

  public String getPreference(String _key, String _value)
  {
    return getPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public String getPreference(Class _section, String _key, String _value)
  {
    return getPreference(_section.getName(), _key, _value);
  }

  public String getPreference(String _section, String _key, String _value)
  {
    return preferences.getStringProperty(_section, _key, _value);
  }

  public void setPreference(String _key, String _value)
  {
    setPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public void setPreference(Class _section, String _key, String _value)
  {
    setPreference(_section.getName(), _key, _value);
  }

  public void setPreference(String _section, String _key, String _value)
  {
    preferences.setStringProperty(_section, _key, _value);
  }

  public File getPreference(String _key, File _value)
  {
    return getPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public File getPreference(Class _section, String _key, File _value)
  {
    return getPreference(_section.getName(), _key, _value);
  }

  public File getPreference(String _section, String _key, File _value)
  {
    return preferences.getFileProperty(_section, _key, _value);
  }

  public void setPreference(String _key, File _value)
  {
    setPreference(PREFERENCES_KEY_SECTION_GENERAL, _key, _value);
  }

  public void setPreference(Class _section, String _key, File _value)
  {
    setPreference(_section.getName(), _key, _value);
  }

  public void setPreference(String _section, String _key, File _value)
  {
    preferences.setFileProperty(_section, _key, _value);
  }

  public SectionedPropertiesExtended getNonPersistentPreferences()
  {
    return nonPersistentPreferences;
  }

  /**
   * Adds a separator to a registered menu at the given position; an unknown key logs an error and
   * returns null. Example: position -1 in a menu of five items inserts at index 4, before the last
   * item.
   */
  public JSeparator addSeparator(String _menuKey)
  {
    return addSeparator(_menuKey, MENU_LOCATION_LAST);
  }

  public JSeparator addSeparator(String _menuKey, int _position)
  {
    final JPopupMenu.Separator __separator;

    if(menuMap.containsKey(_menuKey))
    {
      __separator = new JPopupMenu.Separator();
      JMenu menu = menuMap.get(_menuKey);
      if(_position == UUIF.MENU_LOCATION_LAST)
      {
        menu.add(__separator);
      }
      else if(_position < 0)
      {
        menu.add(__separator, menu.getItemCount() + _position);
      }
      else
      {
        menu.add(__separator, _position);
      }
    }
    else
    {
      __separator = null;
      LOG.error("Menu '" + _menuKey + "' does not exist. Create it with addMenu first");
    }

    return __separator;
  }

  public JMenu addMenu(NoAction _action, String _menuKey)
  {
    return addMenu(_action, _menuKey, null, MENU_LOCATION_LAST);
  }

  public JMenu addMenu(NoAction _action, String _menuKey, int _position)
  {
    return addMenu(_action, _menuKey, null, _position);
  }

  public JMenu addMenu(NoAction _action, String _menuKey, String _parentKey)
  {
    return addMenu(_action, _menuKey, _parentKey, MENU_LOCATION_LAST);
  }

  /**
   * Creates a menu from the action and places it in the menu bar when no parent key is given, or
   * in the parent menu otherwise, then registers it under its key. A key already in use logs an
   * error and returns null.
   */
  public JMenu addMenu(NoAction _action, String _menuKey, String _parentKey, int _position)
  {
    final JMenu __menu;

    if(!menuMap.containsKey(_menuKey))
    {
      __menu = new JMenu(_action);

      if(_parentKey == null)
      {
        if(_position == UUIF.MENU_LOCATION_LAST)
        {
          jMenuBar1.add(__menu);
        }
        else if(_position < 0)
        {
          jMenuBar1.add(__menu, jMenuBar1.getMenuCount() + _position);
        }
        else
        {
          jMenuBar1.add(__menu, _position);
        }
      }
      else
      {
        // The parent key must already be registered, since the parent menu is used without a
        // check.
        JMenu parentMenu = menuMap.get(_parentKey);
        if(_position == UUIF.MENU_LOCATION_LAST)
        {
          parentMenu.add(__menu);
        }
        else if(_position < 0)
        {
          parentMenu.insert(__menu, parentMenu.getItemCount() + _position);
        }
        else
        {
          parentMenu.insert(__menu, _position);
        }
      }

      menuMap.put(_menuKey, __menu);
    }
    else
    {
      __menu = null;
      LOG.error("Menu '" + _menuKey + "' already exists.");
    }

    return __menu;
  }

  public JMenuItem addMenuItem(DefaultAction _action, String _menuKey)
  {
    return addMenuItem(_action, _menuKey, MENU_LOCATION_LAST);
  }

  /**
   * Inserts an item for the action into a registered menu and gives the action this frame's
   * container if it has none. It records the item so the action can later be hidden or removed. An
   * unknown menu key returns null.
   */
  public JMenuItem addMenuItem(DefaultAction _action, String _menuKey, int _position)
  {
    final JMenuItem __menuItem;

    if(menuMap.containsKey(_menuKey))
    {
      __menuItem = new JMenuItem(_action);

      JMenu menu = menuMap.get(_menuKey);

      if(_position == UUIF.MENU_LOCATION_LAST)
      {
        menu.add(__menuItem);
      }
      else if(_position < 0)
      {
        menu.insert(__menuItem, menu.getItemCount() + _position);
      }
      else
      {
        menu.insert(__menuItem, _position);
      }

      if(_action.getUuifContainer() == null)
      {
        _action.setUuifContainer(uuifContainer);
      }

      register(_action, __menuItem);
    }
    else
    {
      __menuItem = null;
      LOG.error("Menu '" + _menuKey + "' does not exist. Create it with addMenu first");
    }

    return __menuItem;
  }

  public JRadioButtonMenuItem addRadioButtonMenuItem(DefaultAction _action, String _menuKey)
  {
    return addRadioButtonMenuItem(_action, _menuKey, MENU_LOCATION_LAST);
  }

  public JRadioButtonMenuItem addRadioButtonMenuItem(DefaultAction _action, String _menuKey, int _position)
  {
    final JRadioButtonMenuItem __rbMenuItem;

    if(menuMap.containsKey(_menuKey))
    {
      __rbMenuItem = new JRadioButtonMenuItem(_action);
      __rbMenuItem.setFocusPainted(false);

      JMenu menu = menuMap.get(_menuKey);

      if(_position == UUIF.MENU_LOCATION_LAST)
      {
        menu.add(__rbMenuItem);
      }
      else if(_position < 0)
      {
        menu.insert(__rbMenuItem, menu.getItemCount() + _position);
      }
      else
      {
        menu.insert(__rbMenuItem, _position);
      }

      if(_action.getUuifContainer() == null)
      {
        _action.setUuifContainer(uuifContainer);
      }

      register(_action, __rbMenuItem);
    }
    else
    {
      __rbMenuItem = null;
      LOG.error("Menu '" + _menuKey + "' does not exist. Create it with addMenu first");
    }

    return __rbMenuItem;
  }

  public ArrayList<JRadioButtonMenuItem> addRadioButtonMenuItem(Collection<DefaultAction> _actions, String _menuKey, int _position)
  {
    return addRadioButtonMenuItem(_actions, _menuKey, _position, true);
  }

  /**
   * Adds the actions in order. With a non-negative start each item goes one index further; with a
   * negative start each is inserted at the same offset from the end, which also keeps their order.
   * Example: start -1 in a menu x, y, z puts A at 2 and then B at 3, giving x, y, A, B, z.
   */
  public ArrayList<JRadioButtonMenuItem> addRadioButtonMenuItem(Collection<DefaultAction> _actions, String _menuKey, int _position, boolean _placeInGroup)
  {
    ArrayList<JRadioButtonMenuItem> __items = new ArrayList<>();

    ButtonGroup group = new ButtonGroup();
    JRadioButtonMenuItem item;
    int tmpPosition = _position;

    for(DefaultAction tmpAction : _actions)
    {
      item = addRadioButtonMenuItem(tmpAction, _menuKey, tmpPosition);
      if(_placeInGroup)
      {
        // Grouping makes the items mutually exclusive; the group is local to this call and is held
        // only by its items.
        group.add(item);
      }
      __items.add(item);
      if(_position >= 0)
      {
        tmpPosition++;
      }
    }

    return __items;
  }

  public void addToolbarSeparator()
  {
    addToolbarSeparator(MENU_LOCATION_LAST);
  }

  public void addToolbarSeparator(int _position)
  {
    addToToolbar(new JToolBar.Separator(), _position);
  }

  public JButton addToolbarItem(DefaultAction _action)
  {
    return addToolbarItem(_action, MENU_LOCATION_LAST);
  }

  /**
   * Toolbar buttons show only the action's icon. As with menu items, the action takes this frame's
   * container if it has none, and the button is registered.
   */
  public JButton addToolbarItem(DefaultAction _action, int _position)
  {
    final JButton __button = new JButton(_action);
    __button.setHideActionText(true);

    addToToolbar(__button, _position);

    if(_action.getUuifContainer() == null)
    {
      _action.setUuifContainer(uuifContainer);
    }

    register(_action, __button);

    return __button;
  }

  public ArrayList<JButton> addToolbarItems(Collection<DefaultAction> _actions, int _position)
  {
    ArrayList<JButton> __buttons = new ArrayList<>();

    int tmpPosition = _position;
    for(DefaultAction tmpAction : _actions)
    {
      __buttons.add(addToolbarItem(tmpAction, tmpPosition));
      if(_position >= 0)
      {
        tmpPosition++;
      }
    }

    return __buttons;
  }

  /**
   * Like addToolbarItem but creates a toggle button without a focus ring.
   */
  public JToggleButton addToggleButtonToolbarItem(DefaultAction _action, int _position)
  {
    final JToggleButton __button = new JToggleButton(_action);
    __button.setHideActionText(true);
    __button.setFocusPainted(false);

    addToToolbar(__button, _position);

    if(_action.getUuifContainer() == null)
    {
      _action.setUuifContainer(uuifContainer);
    }

    register(_action, __button);

    return __button;
  }

  public ArrayList<JToggleButton> addToggleButtonToolbarItems(Collection<DefaultAction> _actions, int _position)
  {
    return addToggleButtonToolbarItems(_actions, _position, true);
  }

  public ArrayList<JToggleButton> addToggleButtonToolbarItems(Collection<DefaultAction> _actions, int _position, boolean _placeInGroup)
  {
    ArrayList<JToggleButton> __buttons = new ArrayList<>();

    ButtonGroup group = new ButtonGroup();
    JToggleButton button;
    int tmpPosition = _position;

    for(DefaultAction tmpAction : _actions)
    {
      button = addToggleButtonToolbarItem(tmpAction, tmpPosition);
      if(_placeInGroup)
      {
        group.add(button);
      }
      __buttons.add(button);
      if(_position >= 0)
      {
        tmpPosition++;
      }
    }

    return __buttons;
  }

  /**
   * Follows the same position rules as the menus, counted over all toolbar components, including
   * the built-in buttons and separators.
   */
  private void addToToolbar(Component _component, int _position)
  {
    if(_position == UUIF.MENU_LOCATION_LAST)
    {
      jToolBar1.add(_component);
    }
    else if(_position < 0)
    {
      jToolBar1.add(_component, jToolBar1.getComponentCount() + _position);
    }
    else
    {
      jToolBar1.add(_component, _position);
    }

  }

  /**
   * Removes every registered button or item of the action from its parent, then forgets the
   * action.
   */
  public void removeAction(DefaultAction _action)
  {
    if(actionTargetsMap.containsKey(_action))
    {
      actionTargetsMap.get(_action).forEach(t -> t.getParent().remove(t));
    }

    unregister(_action);
  }

  /**
   * The first action registered under an identifier owns it. A different action with the same
   * identifier is only warned about; it stays reachable through its buttons but not by key. One
   * action may be registered with several targets.
   */
  private void register(DefaultAction _action, AbstractButton _target)
  {
    if(actionMap.containsKey(_action.getHumanReadableIdentifier()))
    {
      if(actionMap.get(_action.getHumanReadableIdentifier()) != _action)
      {
        LOG.warn("ActionMap already contains key " + _action.getHumanReadableIdentifier() +
                "(" + _action.getLabel() + "), probably hiding an already registered action with different function");
      }
    }
    else
    {
      actionMap.put(_action.getHumanReadableIdentifier(), _action);
    }

    if(!actionTargetsMap.containsKey(_action))
    {
      actionTargetsMap.put(_action, new ArrayList<AbstractButton>());
    }
    // A null target registers the action without a component.
    if(_target != null)
    {
      actionTargetsMap.get(_action).add(_target);
    }
  }

  private void unregister(DefaultAction _action)
  {
    actionMap.remove(_action.getHumanReadableIdentifier());
    actionTargetsMap.remove(_action);
  }

  /**
   * Hides or shows the action and each component made for it; the action must have been
   * registered, since its target list is looked up without a check.
   */
  public void setActionVisible(DefaultAction _action, boolean _visible)
  {
    _action.setVisible(_visible);
    actionTargetsMap.get(_action).forEach(t -> t.setVisible(_visible));
  }

  public void setActionVisible(String _key, boolean _visible)
  {
    if(actionMap.containsKey(_key))
    {
      setActionVisible(actionMap.get(_key), _visible);
    }
    else
    {
      LOG.warn("ActionMap for visible does not contains key " + _key);
    }
  }

  /**
   * Unlike setActionVisible, this does not touch the registered components directly.
   */
  public void setAllActionsVisible(boolean _visible)
  {
    actionMap.values().forEach(a -> a.setVisible(_visible));
  }

  public void setActionEnabled(DefaultAction _action, boolean _enabled)
  {
    _action.setEnabled(_enabled);
  }

  public void setActionEnabled(String _key, boolean _enabled)
  {
    if(actionMap.containsKey(_key))
    {
      setActionEnabled(actionMap.get(_key), _enabled);
    }
    else
    {
      LOG.warn("ActionMap for enabled does not contains key " + _key);
    }
  }

  public void setAllActionsEnabled(boolean _enabled)
  {
    actionMap.values().forEach(a -> a.setEnabled(_enabled));
  }

  /**
   * Replaces every listener of the update item with the given one; with none left, the item is
   * hidden.
   */
  public void setCheckUpdateListener(ActionListener _listener)
  {
    ActionListener[] listeners = miCheck.getActionListeners();
    for(ActionListener listener : listeners)
    {
      miCheck.removeActionListener(listener);
    }

    if(_listener != null)
    {
      miCheck.addActionListener(_listener);
    }

    miCheck.setVisible(miCheck.getActionListeners().length > 0);
  }

  public Translator getTranslator()
  {
    return translator;
  }

  public void addTranslation(String _supportingBundlePath)
  {
    translator.addSupportingBundle(_supportingBundlePath);
  }

  public void removeTranslation(String _supportingBundlePath)
  {
    translator.removeSupportingBundle(_supportingBundlePath);
  }

  /**
   * Languages of the locale menu in menu order; a language with several locales appears once per
   * locale.
   */
  public ArrayList<String> getAvailableTranslations()
  {
    return localeMenuItems.stream().map(l -> l.getLocale().getLanguage()).collect(Collectors.toCollection(ArrayList<String>::new));
  }

  public ArrayList<Locale> getAvailableLocales()
  {
    return localeMenuItems.stream().map(l -> l.getLocale()).collect(Collectors.toCollection(ArrayList<Locale>::new));
  }

  public C getUuifContainer()
  {
    return uuifContainer;
  }

  /**
   * A new container starts with an empty undo history and no pending changes.
   */
  public void setUuifContainer(C _uuifContainer)
  {
    this.uuifContainer = _uuifContainer;
    clearUndoRedo();

    setChanged(false);
  }

  public boolean isChanged()
  {
    return needSave;
  }

  public void setChanged()
  {
    setChanged(true);
  }

  public void setChanged(boolean _changed)
  {
    setNeedSave(_changed);
  }

  /**
   * Keeps the save action's enabled state equal to the flag.
   */
  private void setNeedSave(boolean _needSave)
  {
    needSave = _needSave;
    actionSave.setEnabled(needSave);
  }

  public URL getThirdPartyContent()
  {
    return thirdPartyContent;
  }

  /**
   * The third-party menu item is enabled only when content is set.
   */
  public void setThirdPartyContent(URL _thirdPartyContent)
  {
    thirdPartyContent = _thirdPartyContent;
    miThirdParty.setEnabled(thirdPartyContent != null);
  }

  public void setDesktopLogo(BufferedImage _image)
  {
    workspace.setLogoImage(_image);
  }

  public void setDesktopBackground(BufferedImage _image)
  {
    setDesktopBackground(_image, ImageTools.Scale.BOTH);
  }

  /**
   * The one-argument form above uses BOTH as the scale.
   */
  public void setDesktopBackground(BufferedImage _image, ImageTools.Scale _scale)
  {
    workspace.setBackgroundImage(_image);
    setDesktopScale(_scale);
  }

  public void setDesktopScale(ImageTools.Scale _scale)
  {
    workspace.setScale(_scale);
  }

  public void setDesktopColor(Color _color)
  {
    workspace.setBackground(_color);
  }

  public int getLogoMarginX()
  {
    return workspace.getLogoMarginX();
  }

  public void setLogoMarginX(int _logoMarginX)
  {
    workspace.setLogoMarginX(_logoMarginX);
  }

  public int getLogoMarginY()
  {
    return workspace.getLogoMarginY();
  }

  public void setLogoMarginY(int _logoMarginY)
  {
    workspace.setLogoMarginY(_logoMarginY);
  }

  /**
   * Switches the JVM default locale, the dialog locale, this frame's locale, the translator and
   * the stored preference, then relabels everything, with the wait cursor shown meanwhile.
   */
  public void changeLocale(Locale _locale)
  {
    setBusy(true, getInstance());

    LOG.debug("Setting locale to " + _locale);
    Locale.setDefault(_locale);
    JOptionPane.setDefaultLocale(_locale);
    setLocale(_locale);
    getTranslator().setLocale(_locale);
    setLocaleProperty(_locale);
    updateLanguage();

    setBusy(false, getInstance());
  }

  public <T extends Template> T showFrame(Class<T> _clazz)
  {
    return showFrame(_clazz, true);
  }

  /**
   * Brings an open frame of the class forward, restoring it if it is minimised, or creates one.
   * Creation looks for a public constructor whose single parameter is exactly this frame's runtime
   * class, then tries each superclass in turn. Example: for a MyApp extending UUIF it tries
   * Template(MyApp), then Template(UUIF), then JFrame and upward. Returns the open frame, or null
   * if creation failed.
   */
  public <T extends Template> T showFrame(Class<T> _clazz, boolean _bringToFront)
  {
    setBusy(true, getInstance());

    if(openFramesMap.containsKey(_clazz.getName()))
    {
      if(_bringToFront)
      {
        try
        {
          Template frame = openFramesMap.get(_clazz.getName());
          frame.setIcon(false);
          frame.moveToFront();
          // A veto from the frame is ignored, which leaves it as far as it got.
          frame.setSelected(true);
          frame.highlightFrame();
        }
        catch(PropertyVetoException e)
        {
        }
      }
    }
    else
    {
      try
      {
        Class uuifClazz = getInstance().getClass();
        Template frame = null;
        while(frame == null && uuifClazz != null)
        {
          try
          {
            frame = (Template) _clazz.getConstructor(uuifClazz).newInstance(getInstance());
            // addFrame puts the frame into openFramesMap, where the lookup at the end of the
            // method finds it.
            addFrame(frame);
          }
          catch(NoSuchMethodException e)
          {
          }
          uuifClazz = uuifClazz.getSuperclass();
        }
        if(frame == null)
        {
          throw new Exception("No suitable constructor found for");
        }
      }
      catch(Exception e)
      {
        LOG.error("Failed to create frame for: " + _clazz.getName(), e);
      }
    }

    setBusy(false, getInstance());

    return (T) openFramesMap.get(_clazz.getName());
  }

  /**
   * Detaches the snapper from every frame first, so turning it on never adds it twice.
   */
  public void setAlignToGrid(boolean _alignToGrid)
  {
    for(Template frame : openFramesMap.values())
    {
      frame.removeComponentListener(windowSnapper);
    }

    if(_alignToGrid)
    {
      for(Template frame : openFramesMap.values())
      {
        frame.addComponentListener(windowSnapper);
      }
    }
  }

  /**
   * Wires the listeners, places and packs the frame on the desktop, adds its entry to the Windows
   * list, selects it and subscribes it to frame updates; the map entry is made last.
   */
  private void addFrame(Template _frame)
  {
    FrameMenuItem item;

    // Any move or resize by the user ends the automatic layout.
    _frame.addComponentListener(new TemplateComponentAdapter(_frame));
    if(miAlignToGrid.isSelected())
    {
      _frame.addComponentListener(windowSnapper);
    }

    workspace.add(_frame);

    _frame.pack();

    _frame.setVisible(true);

    item = new FrameMenuItem(_frame);
    openFramesMenuItemMap.put(_frame.getClass().getName(), item);
    mList.add(item);

    try
    {
      _frame.setSelected(true);
    }
    catch(PropertyVetoException e)
    {
      LOG.error("Could not select frame", e);
    }

    addUpdateFramesListener(_frame);

    openFramesMap.put(_frame.getClass().getName(), _frame);
  }

  public void removeFrame(String _clazzName)
  {
    removeFrame(openFramesMap.get(_clazzName));
  }

  /**
   * Unselects and restores the frame, then detaches it from the snapper, the list menu, the frame
   * map and the update listeners, and removes it from the desktop. A null frame is ignored, which
   * also covers unknown class names passed to the String form.
   */
  public void removeFrame(Template _frame)
  {
    if(_frame != null)
    {
      try
      {
        _frame.setSelected(false);
        _frame.setIcon(false);
      }
      catch(Exception e)
      {
        LOG.warn("Failed to change frame status to unselected and unminimized", e);
      }

      _frame.removeComponentListener(windowSnapper);

      mList.remove(openFramesMenuItemMap.get(_frame.getClass().getName()));
      openFramesMap.remove(_frame.getClass().getName());

      removeUpdateFramesListener(_frame);

      workspace.remove(_frame);
      workspace.revalidate();
      workspace.repaint();
    }
  }

  /**
   * Minimises every frame except the selected one, which is restored if it was minimised; closed
   * frames are left alone and vetoes are ignored.
   */
  public void minimizeOthers()
  {
    JInternalFrame iteratedFrame;

    for(Iterator iter = openFramesMap.values().iterator(); iter.hasNext();)
    {
      iteratedFrame = (JInternalFrame) iter.next();
      if(iteratedFrame.isSelected())
      {
        if(iteratedFrame.isIcon())
        {
          try
          {
            iteratedFrame.setIcon(false);
          }
          catch(PropertyVetoException e)
          {
          }
        }
      }
      else if(!iteratedFrame.isClosed() && !iteratedFrame.isIcon())
      {
        try
        {
          iteratedFrame.setIcon(true);
        }
        catch(PropertyVetoException e)
        {
        }
      }
    }
  }

  public void minimizeAll()
  {
    JInternalFrame iteratedFrame;

    for(Iterator iter = openFramesMap.values().iterator(); iter.hasNext();)
    {
      iteratedFrame = (JInternalFrame) iter.next();
      if(!iteratedFrame.isClosed() && !iteratedFrame.isIcon())
      {
        try
        {
          iteratedFrame.setIcon(true);
        }
        catch(PropertyVetoException e)
        {
        }
      }
    }
  }

  public void closeOthers()
  {
    String tmpClazzName;

    // The keys are copied first because removeFrame changes openFramesMap during the loop.
    Set<String> openFramesKeys = new HashSet(openFramesMap.keySet());
    for(Iterator iter = openFramesKeys.iterator(); iter.hasNext();)
    {
      tmpClazzName = (String) iter.next();
      if(!openFramesMap.get(tmpClazzName).isSelected())
      {
        removeFrame(tmpClazzName);
      }
    }
  }

  public void closeAll()
  {
    String tmpClazzName;

    ArrayList<String> keySetBuffer = new ArrayList(openFramesMap.keySet());
    for(Iterator iter = keySetBuffer.iterator(); iter.hasNext();)
    {
      tmpClazzName = (String) iter.next();
      removeFrame(tmpClazzName);
    }
  }

  /**
   * Returns a copy, so callers may close frames while iterating over it.
   */
  public ArrayList<String> getOpenFrames()
  {
    return new ArrayList<>(openFramesMap.keySet());
  }

  public Template getActiveFrame()
  {
    // Null when no frame is selected.
    return (Template) workspace.getSelectedFrame();
  }

  public Template getFrame(String _clazzname)
  {
    return openFramesMap.get(_clazzname);
  }

  public boolean isFrameOpen(Class _clazz)
  {
    return openFramesMap.containsKey(_clazz.getName());
  }

  /**
   * Restores minimised frames and arranges all open frames, sorted by title, in a grid that fills
   * the desktop row by row, then marks the layout as TILE.
   */
  protected void doTileLayoutFrames()
  {
    ArrayList<Template> templates = new ArrayList<>(openFramesMap.values());
    templates.sort((t1, t2) -> t1.getTitle().compareTo(t2.getTitle()));

    int frameCount, rows, columns, totalWidth, totalHeight, width, height, deltaX, deltaY, x, y;
    HashMap<Template, ComponentListener[]> listenerBuffer;
    ComponentListener[] componentListeners;

    frameCount = templates.size();
    if(frameCount > 0)
    {
      // The grid starts square at the integer root and grows by a column and then a row as needed.
      // For example, 4 frames give 2 by 2, 5 frames give 2 rows and 3 columns, and 7 frames give 3
      // by 3.
      columns = rows = (int) Math.sqrt((double) (frameCount));

      if((rows * columns) < frameCount)
      {
        columns++;
        if((rows * columns) < frameCount)
        {
          rows++;
        }
      }

      x = 0;
      y = 0;
      totalWidth = workspace.getSize().width;
      totalHeight = workspace.getSize().height;
      // Integer division can leave up to columns − 1 spare pixels at the right edge, and likewise
      // rows − 1 at the bottom.
      width = totalWidth / columns;
      height = totalHeight / rows;
      deltaX = width;
      deltaY = height;

      listenerBuffer = new HashMap<>();

      for(Template template : templates)
      {
        if(!template.isClosed() && template.isIcon())
        {
          try
          {
            template.setIcon(false);
          }
          catch(PropertyVetoException e1)
          {
          }
        }

        // Listeners are removed during the resize, so the frame's own adapter does not reset the
        // layout to NONE and the snapper does not move the frame.
        componentListeners = template.getComponentListeners();

        listenerBuffer.put(template, componentListeners);
        for(ComponentListener tmpComponentListener : componentListeners)
        {
          template.removeComponentListener(tmpComponentListener);
        }

        workspace.getDesktopManager().resizeFrame(template, x, y, width, height);
        x += deltaX;
        // Wraps to the next row once another cell would not fit. Example: a width of 1000 and 3
        // columns give cells of 333; after the third frame x is 999, which is above 667, so the
        // next frame starts a new row.
        if(x > totalWidth - width)
        {
          x = 0;
          y += deltaY;
        }
      }

      for(Template template : templates)
      {
        componentListeners = listenerBuffer.get(template);
        for(ComponentListener tmpComponentListener : componentListeners)
        {
          template.addComponentListener(tmpComponentListener);
        }
      }
    }

    layoutType = View.Layout.TILE;
  }

  /**
   * Cascades all open frames, sorted by title, at 80 percent of the desktop size, starting at the
   * top left corner so that the last frame ends at the bottom right corner.
   */
  protected void doOverlayLayoutFrames()
  {
    ArrayList<Template> templates = new ArrayList<>(openFramesMap.values());
    templates.sort((t1, t2) -> t1.getTitle().compareTo(t2.getTitle()));

    int frameCount, totalWidth, totalHeight, width, height, deltaX, deltaY, x, y;
    HashMap<Template, ComponentListener[]> listenerBuffer;
    ComponentListener[] componentListeners;

    frameCount = templates.size();
    if(frameCount > 0)
    {
      x = 0;
      y = 0;
      totalWidth = workspace.getSize().width;
      totalHeight = workspace.getSize().height;
      width = (int) (totalWidth * 0.8);
      height = (int) (totalHeight * 0.8);
      // Example: a 1000 by 800 desktop and 3 frames give 800 by 640 frames offset by 100 and 80.
      // With a single frame the divisor is zero, but the offset is only applied after that frame
      // is placed.
      deltaX = (int) ((double) (totalWidth - width) / (frameCount - 1));
      deltaY = (int) ((double) (totalHeight - height) / (frameCount - 1));

      listenerBuffer = new HashMap<>();

      for(Template template : templates)
      {
        if(!template.isClosed() && template.isIcon())
        {
          try
          {
            template.setIcon(false);
          }
          catch(PropertyVetoException e1)
          {
          }
        }

        componentListeners = template.getComponentListeners();

        listenerBuffer.put(template, componentListeners);
        for(ComponentListener tmpComponentListener : componentListeners)
        {
          template.removeComponentListener(tmpComponentListener);
        }

        workspace.getDesktopManager().resizeFrame(template, x, y, width, height);
        x += deltaX;
        y += deltaY;
      }

      for(Template template : templates)
      {
        componentListeners = listenerBuffer.get(template);
        for(ComponentListener tmpComponentListener : componentListeners)
        {
          template.addComponentListener(tmpComponentListener);
        }
      }
    }

    layoutType = View.Layout.OVERLAY;
  }

  private void showAbout()
  {
    About about = new About(getInstance(), getBuildInformation(), getTranslator(), true);
    about.showClose();
    about.setVisible(true);
  }

  public BuildInformation getBuildInformation()
  {
    // Build information is looked up for the runtime class of this frame.
    return ResourceManager.getBuild(getInstance().getClass());
  }

  /**
   * Lists each open frame by template title and icon; a click brings that frame forward.
   */
  private JPopupMenu createOpenFramesPopup()
  {
    JPopupMenu __popup = new JPopupMenu();

    JMenuItem item;
    for(Template tmpFrame : openFramesMap.values())
    {
      item = new JMenuItem();
      item.setText(tmpFrame.getTemplateTitle());
      item.setIcon(tmpFrame.getFrameIcon());
      item.addActionListener(new ShowFrameActionListener(tmpFrame.getClass()));
      __popup.add(item);
    }

    return __popup;
  }

  /**
   * Windows list entry for a frame. Plugin frames are labelled with their plugin menu name and
   * other frames with their template title; update relabels the entry after a language change.
   */
  private class FrameMenuItem extends JMenuItem
  {

    protected Template frame;

    public FrameMenuItem(Template _frame)
    {
      frame = _frame;
      addActionListener(new ShowFrameActionListener(frame.getClass()));
      update();
    }

    private boolean isPlugin()
    {
      return getPlugins().containsKey(frame.getClass().getName());
    }

    public void update()
    {
      if(isPlugin())
      {
        setText(getPlugins().get(frame.getClass().getName()).getMenuName(getTranslator().getLanguage()));
      }
      else
      {
        setText(frame.getTemplateTitle());
      }
      setIcon(frame.getFrameIcon());
    }
  }

  private class ShowFrameActionListener implements ActionListener
  {

    private Class clazz;

    public ShowFrameActionListener(Class _clazz)
    {
      clazz = _clazz;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      showFrame(clazz);
    }
  }

  /**
   * Cancels the automatic layout on any user move or resize; the layout methods take this listener
   * off while they resize.
   */
  private class TemplateComponentAdapter extends ComponentAdapter
  {

    private Template template;

    private TemplateComponentAdapter(Template _template)
    {
      template = _template;
    }

    @Override
    public void componentResized(ComponentEvent e)
    {
      layoutType = View.Layout.NONE;
    }

    @Override
    public void componentMoved(ComponentEvent e)
    {
      layoutType = View.Layout.NONE;
    }
  }

  /**
   * Debounces frame moves and resizes. Every event restarts the timer, and the last event's frame
   * is snapped only when the timer fires after a quiet period.
   */
  private class WindowSnapper extends ComponentAdapter
  {

    /**
     * Grid spacing in pixels.
     */
    private int sd = 50;
    private Timer moveTimer;
    ComponentEvent lastEvt;

    public WindowSnapper(int sd, int timeout)
    {
      this.sd = sd;

      moveTimer = new Timer(timeout, new ActionListener()
      {

        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Stopping the timer makes the snap run once per quiet period.
          moveTimer.stop();
          doSnapToGrid(lastEvt);
        }
      });
    }

    @Override
    synchronized public void componentMoved(ComponentEvent evt)
    {
      moveTimer.restart();
      lastEvt = evt;
    }

    @Override
    synchronized public void componentResized(ComponentEvent evt)
    {
      componentMoved(evt);
    }

    /**
     * Clamps negative positions to zero, rounds position and size to the nearest multiple of the
     * grid, then pulls the frame back inside the screen size; maximised or minimised frames are
     * left alone. Example with a 50 grid: x 74 becomes 50 and x 76 becomes 100; a frame 400 wide
     * at x 1600 on a 1920 screen moves to 1520.
     */
    private void doSnapToGrid(ComponentEvent evt)
    {
      // Bounds are checked against the screen size, not the desktop size.
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

      JInternalFrame cmp = (JInternalFrame) evt.getComponent();
      if(!cmp.isMaximum() && !cmp.isIcon())
      {
        int width = cmp.getWidth();
        int height = cmp.getHeight();
        int x = (int) cmp.getLocation().x;
        int y = (int) cmp.getLocation().y;

        if(x < 0)
        {
          x = 0;
        }
        if(y < 0)
        {
          y = 0;
        }

        x = ((x + sd / 2) / sd) * sd;
        y = ((y + sd / 2) / sd) * sd;
        width = ((width + sd / 2) / sd) * sd;
        height = ((height + sd / 2) / sd) * sd;

        if(x + width > size.width)
        {
          x = size.width - width;
        }

        if(y + height > size.height)
        {
          y = size.height - height;
        }

        cmp.setBounds(x, y, width, height);
      }
    }
  }

  private class ShowViewActionListener implements ActionListener
  {

    private View view;

    public ShowViewActionListener(View _view)
    {
      view = _view;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      showView(view);
    }
  }

  /**
   * Removes a custom view's two menu items and its map entries; once no custom view remains,
   * Remove is disabled and the separator hidden. The removal reaches the views file on the next
   * exit.
   */
  private class RemoveViewActionListener implements ActionListener
  {

    private View view;
    private JMenuItem showItem, removeItem;

    public RemoveViewActionListener(View _view, JMenuItem _showItem, JMenuItem _removeItem)
    {
      view = _view;
      showItem = _showItem;
      removeItem = _removeItem;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
      mViews.remove(showItem);
      mViewRemove.remove(removeItem);
      showViewMap.remove(view.getLabel());
      removeViewMap.remove(view.getLabel());
      customViews.remove(view.getLabel());
      if(showViewMap.isEmpty())
      {
        mViewRemove.setEnabled(false);
        mViewSeparator2.setVisible(false);
      }
    }
  }

  /**
   * Switches to its locale and then shows a warning when Utils.isApprovedLanguage rejects the
   * language.
   */
  private class LocaleActionListener implements ActionListener
  {

    private Locale locale;

    public LocaleActionListener(Locale _locale)
    {
      locale = _locale;
    }

    @Override
    public void actionPerformed(ActionEvent _event)
    {
      changeLocale(locale);
      if(!Utils.isApprovedLanguage(locale.getLanguage()))
      {
        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_localeWarning", locale));
      }
    }

    public Locale getLocale()
    {
      return locale;
    }
  }

  /**
   * Radio item for one locale; the locale is kept in its listener and returned by getLocale.
   */
  @SuppressWarnings("ClassWithoutLogger")
  private class LocaleMenuItem extends JRadioButtonMenuItem
  {

    private LocaleActionListener localeActionListener;

    public LocaleMenuItem(Locale _locale)
    {
      localeActionListener = new LocaleActionListener(_locale);

      setIcon(ResourceManager.getFlag(_locale));

      updateLanguage();
      addActionListener(localeActionListener);
    }

    /**
     * The text is the locale's name in that locale itself, so each language is listed under its
     * own name.
     */
    private String createText()
    {
      return StringTools.toUpperCapital(getLocale().getDisplayName(getLocale()));
    }

    /**
     * The tooltip names the locale in the current UI language and adds the language, country and
     * variant codes joined by dashes; the variant appears only when there is a country.
     */
    private String createToolTipText()
    {
      String __buffer = StringTools.toUpperCapital(getLocale().getDisplayName(UUIF.this.getTranslator().getLocale())) + " - " + getLocale().getLanguage();

      if(getLocale().getCountry().length() > 0)
      {
        __buffer = __buffer + " - " + getLocale().getCountry();
        if(getLocale().getVariant().length() > 0)
        {
          __buffer = __buffer + " - " + getLocale().getVariant();
        }
      }

      return __buffer;
    }

    /**
     * Called from the constructor and on each language change.
     */
    public final void updateLanguage()
    {
      setText(createText());
      setToolTipText(createToolTipText());
    }

    /**
     * Overrides the component's locale with the item's own locale, which createText and
     * createToolTipText rely on.
     */
    @Override
    public Locale getLocale()
    {
      return localeActionListener.getLocale();
    }
  }

  /**
   * Closes all frames, opens each frame class in the view with its stored bounds, applies the
   * view's layout if it has one, and selects the first open frame. Any failure is logged and
   * leaves the frames opened so far.
   */
  public void showView(View _view)
  {
    try
    {
      closeAll();
      for(Class<? extends Template> tmpKey : _view.getMap().keySet())
      {
        showFrame(tmpKey).setBounds(_view.getMap().get(tmpKey));
      }

      if(_view.isTileLayout())
      {
        doTileLayoutFrames();
      }
      else if(_view.isOverlayLayout())
      {
        doOverlayLayoutFrames();
      }

      if(getOpenFrames().size() > 0)
      {
        workspace.setSelectedFrame(getFrame(getOpenFrames().get(0)));
      }
    }
    catch(Exception e)
    {
      LOG.error("show view failed", e);
    }
  }

  /**
   * Custom views shadow default views with the same label.
   */
  public View getView(String _label)
  {
    View __view = customViews.get(_label);
    if(__view == null)
    {
      __view = defaultViews.get(_label);
    }

    return __view;
  }

  private void addView(View _view)
  {
    addView(_view, true);
  }

  /**
   * Custom views get a show item after the second separator plus a remove item, replacing any
   * items for the same label. Default views get only a show item at index 3, just after Add,
   * Remove and the first separator, so each later default lands above the earlier ones: defaults A
   * then B appear as B, A.
   */
  private void addView(View _view, boolean _custom)
  {
    JMenuItem showItem, removeItem;
    if(_custom)
    {
      if(showViewMap.containsKey(_view.getLabel()))
      {
        mViews.remove(showViewMap.get(_view.getLabel()));
        mViewRemove.remove(removeViewMap.get(_view.getLabel()));
      }
      // The map key stays the raw label, while the menu text is the label for the current
      // language.
      showItem = new JMenuItem(_view.getLabel(getTranslator().getLanguage()));
      showItem.addActionListener(new ShowViewActionListener(_view));
      mViews.add(showItem);
      mViewSeparator2.setVisible(true);
      removeItem = new JMenuItem(_view.getLabel(getTranslator().getLanguage()));
      removeItem.addActionListener(new RemoveViewActionListener(_view, showItem, removeItem));
      mViewRemove.add(removeItem);
      mViewRemove.setEnabled(true);

      showViewMap.put(_view.getLabel(), showItem);
      removeViewMap.put(_view.getLabel(), removeItem);
      customViews.put(_view.getLabel(), _view);
    }
    else
    {
      showItem = new JMenuItem(_view.getLabel(getTranslator().getLanguage()));
      showItem.addActionListener(new ShowViewActionListener(_view));
      mViews.insert(showItem, 3);
      defaultViewsMap.put(_view, showItem);
      defaultViews.put(_view.getLabel(), _view);
    }
  }

  public void showHelp()
  {
    showHelp(getActiveFrame());
  }

  public void showHelp(Template _client)
  {
    showHelp(_client, false);
  }

  /**
   * Points the help panel at the client's help text, or a no-frame notice for null, and stores the
   * current help option. With bring to front, the option is switched on and the panel shown.
   */
  public void showHelp(Template _client, boolean _bringToFront)
  {
    currentHelpClient = _client;
    setPreference(PREFERENCES_KEY_SHOW_HELP_PANEL, miShowHelpPanel.isSelected());

    if(currentHelpClient != null)
    {
      helpPanel.setContent(currentHelpClient.getHelpText());
    }
    else
    {
      helpPanel.setContent(getTranslator().getTranslation("warning_noFrameSelected"));
    }

    if(_bringToFront)
    {
      miShowHelpPanel.setSelected(true);
      updateHelpPanel();
    }
  }

  private void updateHelpPanel()
  {
    updateHelpPanel(false);
  }

  /**
   * Moves the workspace into the split pane when help is on and back into the content pane when it
   * is off, but only if it is not already there.
   */
  private void updateHelpPanel(boolean _force)
  {
    if(miShowHelpPanel.isSelected())
    {
      if(workspace.getParent() != jSplitPane1)
      {
        getContentPane().remove(workspace);
        getContentPane().add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.setLeftComponent(workspace);
        getContentPane().revalidate();
        getContentPane().repaint();
      }
      // The divider is set in a later event, once the split pane has been laid out and has a
      // width; the stored fraction defaults to 0.7, for example 700 of 1000 pixels.
      EventQueue.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          jSplitPane1.setDividerLocation((int) (getPreference(PREFERENCES_KEY_HELP_DIVIDER_LOCATION, 0.7) * jSplitPane1.getWidth()));
        }
      });
    }
    else
    {
      if(workspace.getParent() == jSplitPane1)
      {
        jSplitPane1.remove(workspace);
        getContentPane().remove(jSplitPane1);
        getContentPane().add(workspace, BorderLayout.CENTER);
        getContentPane().revalidate();
        getContentPane().repaint();
      }
    }
  }

  public void doScreenShot(File _file)
  {
    doScreenShot(_file, true);
  }

  /**
   * Saves a screenshot of the whole main window, resetting the size to null for this shot.
   */
  public void doScreenShot(File _file, boolean _includeBorder)
  {
    screenShotManager.setFile(_file);
    screenShotManager.setIncludeBorder(_includeBorder);
    screenShotManager.setComponent(getInstance());
    screenShotManager.setSize(null);
    screenShotManager.saveScreenShot();
  }

  /**
   * Saves a screenshot of one open frame, which must be open since its title is read. For a
   * folder, the file is named after the frame title, with a counter added when that name is taken:
   * Title.png, then Title (1).png, then Title (2).png. An explicit file is used as given, with
   * forced overwrite off.
   */
  public void doScreenShot(String _clazz, File _fileOrFolder, boolean _includeBorder, boolean _grayscale, Dimension _size)
  {
    Template frame = getFrame(_clazz);

    int counter = 1;

    File file;
    if(_fileOrFolder.isDirectory())
    {
      file = new File(_fileOrFolder, frame.getTemplateTitle() + ".png");
      while(file.exists())
      {
        file = new File(_fileOrFolder, frame.getTemplateTitle() + " (" + counter + ").png");
        counter++;
      }
    }
    else
    {
      file = _fileOrFolder;
    }

    screenShotManager.setFile(file);
    screenShotManager.setForceOverwrite(false);
    screenShotManager.setIncludeBorder(_includeBorder);
    screenShotManager.setGrayscale(_grayscale);
    screenShotManager.setComponent(frame);
    screenShotManager.setSize(_size);
    screenShotManager.saveScreenShot();
  }

  public BufferedImage getScreenShot()
  {
    return getScreenShot(true);
  }

  public BufferedImage getScreenShot(boolean _includeBorder)
  {
    return getScreenShot(_includeBorder, null);
  }

  public BufferedImage getScreenShot(boolean _includeBorder, Dimension _size)
  {
    return getScreenShot(getInstance(), _includeBorder, _size);
  }

  /**
   * Changes the shared manager's border, component and size settings, which later screenshots keep
   * unless they set them again.
   */
  public BufferedImage getScreenShot(Component _component, boolean _includeBorder, Dimension _size)
  {
    screenShotManager.setIncludeBorder(_includeBorder);
    screenShotManager.setComponent(_component);
    screenShotManager.setSize(_size);
    BufferedImage __screenShot = screenShotManager.getScreenShot();

    return __screenShot;
  }

  /**
   * Subclasses can override this; postInit calls updateLanguageHidden directly, so overrides do
   * not run during construction.
   */
  public void updateLanguage()
  {
    updateLanguageHidden();
  }

  /**
   * Relabels every built-in menu, item and toolbar tooltip, the view items, the open frames with
   * their list entries and the plugin menus, then the undo and redo tooltips and the recent
   * projects menu.
   */
  private void updateLanguageHidden()
  {
    Utils.updateLanguage(getTranslator().getLocale());

    mFile.setText(translator.getTranslation("menu_file"));
    miExit.setText(translator.getTranslation("menu_file_exit"));
    miExit.setToolTipText(translator.getTranslation("menu_file_exit_tt"));
    miNew.setText(translator.getTranslation("menu_file_new"));
    miNew.setToolTipText(translator.getTranslation("menu_file_new_tt"));
    miLoad.setText(translator.getTranslation("menu_file_load"));
    miLoad.setToolTipText(translator.getTranslation("menu_file_load_tt"));
    mRecent.setText(translator.getTranslation("menu_file_recent"));
    mRecent.setToolTipText(translator.getTranslation("menu_file_recent_tt"));
    miSave.setText(translator.getTranslation("menu_file_save"));
    miSave.setToolTipText(translator.getTranslation("menu_file_save_tt"));
    miSaveAs.setText(translator.getTranslation("menu_file_saveAs"));
    miSaveAs.setToolTipText(translator.getTranslation("menu_file_saveAs_tt"));

    mEdit.setText(translator.getTranslation("menu_edit"));
    miRedo.setText(translator.getTranslation("menu_edit_redo"));
    miUndo.setText(translator.getTranslation("menu_edit_undo"));
    miUndoAll.setText(translator.getTranslation("menu_edit_undoAll"));
    miUndoAll.setToolTipText(translator.getTranslation("menu_edit_undoAll_tt"));
    miTools.setText(getTranslator().getTranslation("menu_edit_tools"));
    miTools.setToolTipText(getTranslator().getTranslation("menu_edit_tools_tt"));

    mPlugins.setText(translator.getTranslation("general_plugins"));
    miDummyPlugin.setText(translator.getTranslation("menu_plugins_dummyPlugin"));

    mOptions.setText(translator.getTranslation("menu_options"));
    localeMenuItems.forEach(e -> e.updateLanguage());
    miFont.setText(translator.getTranslation("menu_options_font"));
    miFont.setToolTipText(translator.getTranslation("menu_options_font_tt"));
    mLanguage.setText(translator.getTranslation("menu_options_language"));
    miShowHelpPanel.setText(translator.getTranslation("menu_options_toggleHelp"));
    miShowHelpPanel.setToolTipText(translator.getTranslation("menu_options_toggleHelp_tt"));
    miAlignToGrid.setText(translator.getTranslation("menu_options_alignToGrid"));
    miAlignToGrid.setToolTipText(translator.getTranslation("menu_options_alignToGrid_tt"));

    mLogLevel.setText(translator.getTranslation("menu_options_logLevel"));

    mWindows.setText(translator.getTranslation("menu_windows"));
    mList.setText(translator.getTranslation("menu_windows_list"));
    mList.setToolTipText(translator.getTranslation("menu_windows_list_tt"));
    mArrange.setText(translator.getTranslation("menu_windows_arrange"));
    mViews.setText(translator.getTranslation("menu_windows_views"));
    miViewAdd.setText(translator.getTranslation("menu_windows_views_add"));
    mViewRemove.setText(translator.getTranslation("menu_windows_views_remove"));

    // Custom view items are looked up by raw label through getView to get their localised label.
    for(String tmpView : showViewMap.keySet())
    {
      showViewMap.get(tmpView).setText(getView(tmpView).getLabel(getTranslator().getLanguage()));
    }
    for(String tmpView : removeViewMap.keySet())
    {
      removeViewMap.get(tmpView).setText(getView(tmpView).getLabel(getTranslator().getLanguage()));
    }
    for(View tmpView : defaultViewsMap.keySet())
    {
      defaultViewsMap.get(tmpView).setText(tmpView.getLabel(getTranslator().getLanguage()));
    }

    actionArrangeTiles.setLabel(translator.getTranslation("menu_windows_arrange_tiles"));
    actionArrangeTiles.setToolTip(translator.getTranslation("menu_windows_arrange_tiles_tt"));
    miStacked.setText(translator.getTranslation("menu_windows_arrange_stacked"));
    miStacked.setToolTipText(translator.getTranslation("menu_windows_arrange_stacked_tt"));

    miScreenshots.setText(translator.getTranslation("menu_windows_screenshots"));
    miScreenshots.setToolTipText(translator.getTranslation("menu_windows_screenshots_tt"));
    miMinimizeOthers.setText(translator.getTranslation("menu_windows_minimizeOthers"));
    miMinimizeOthers.setToolTipText(translator.getTranslation("menu_windows_minimizeOthers_tt"));
    miMinimizeAll.setText(translator.getTranslation("menu_windows_minimizeAll"));
    miMinimizeAll.setToolTipText(translator.getTranslation("menu_windows_minimizeAll_tt"));
    miCloseOthers.setText(translator.getTranslation("menu_windows_closeOthers"));
    miCloseOthers.setToolTipText(translator.getTranslation("menu_windows_closeOthers_tt"));
    miCloseAll.setText(translator.getTranslation("menu_windows_closeAll"));
    miCloseAll.setToolTipText(translator.getTranslation("menu_windows_closeAll_tt"));

    mHelp.setText(translator.getTranslation("menu_help"));
    miContextHelp.setText(translator.getTranslation("menu_help_contextHelp"));
    miContextHelp.setToolTipText(translator.getTranslation("menu_help_contextHelp_tt"));
    miShowLog.setText(translator.getTranslation("menu_help_showLog"));
    miShowLog.setToolTipText(translator.getTranslation("menu_help_showLog_tt"));
    miCheck.setText(translator.getTranslation("menu_help_checkUpdate"));
    miThirdParty.setText(translator.getTranslation("menu_help_thirdParty"));
    miThirdParty.setToolTipText(translator.getTranslation("menu_help_about_tt"));
    miAbout.setText(translator.getTranslation("menu_help_about"));
    miAbout.setToolTipText(translator.getTranslation("menu_help_about_tt"));

    bSave.setToolTipText(translator.getTranslation("menu_file_save_tt"));
    bCloseAll.setToolTipText(translator.getTranslation("menu_windows_closeAll_tt"));
    bWindowsList.setToolTipText(translator.getTranslation("menu_windows_list_tt"));

    for(String tmpClazzName : openFramesMap.keySet())
    {
      openFramesMap.get(tmpClazzName).updateLanguage();
      openFramesMenuItemMap.get(tmpClazzName).update();
    }

    String[] menuPath;
    PluginHandler pluginHandler;
    ArrayList<JMenuItem> pluginMenuLocalisationList;
    int offset;

    // Each plugin's recorded components are matched to the last entries of its full menu name, and
    // the last component, its item, also gets the tooltip. Example: a full name of three entries
    // and two recorded components give an offset of 1, so the components take entries 1 and 2.
    pluginHandlers = getPlugins();
    for(String tmpClazzName : pluginHandlers.keySet())
    {
      pluginHandler = pluginHandlers.get(tmpClazzName);
      menuPath = pluginHandler.getMenuFullName(getTranslator().getLanguage());
      pluginMenuLocalisationList = pluginMenuLocalisationMap.get(tmpClazzName);
      offset = menuPath.length - pluginMenuLocalisationList.size();
      for(int index = 0; index < pluginMenuLocalisationList.size(); index++)
      {
        pluginMenuLocalisationList.get(index).setText(menuPath[offset + index]);
      }
      if(pluginMenuLocalisationList.size() > 0)
      {
        pluginMenuLocalisationList.get(pluginMenuLocalisationList.size() - 1).setToolTipText(pluginHandler.getMenuTooltip(getTranslator().getLanguage()));
      }
    }

    // Relabelling the undo and redo entries leaves the changed flag as it was.
    boolean __needSave = needSave;
    updateUndoRedo();
    setNeedSave(__needSave);
    updateRecentProjects();
  }

  /**
   * Convenience forms. Without change types they send ANY, without a source every open frame is
   * updated, and the default is asynchronous.
   */
  public void updateFrames()
  {
  	updateFrames(ChangeType.ANY.toString());
  }

  public void updateFrames(boolean _synchronous)
  {
    updateFrames(_synchronous, ChangeType.ANY.toString());
  }

  public void updateFrames(String... _changeTypes)
  {
    // Set.copyOf drops duplicate change types and throws NullPointerException for a null one.
    updateFrames((Template) null, Set.copyOf(Arrays.asList(_changeTypes)));
  }

  public void updateFrames(boolean _synchronous, String... _changeTypes)
  {
    updateFrames((Template) null, _synchronous, Set.copyOf(Arrays.asList(_changeTypes)));
  }

  public void updateFrames(Template _source)
  {
    updateFrames(_source, false);
  }

  public void updateFrames(Template _source, boolean _synchronous)
  {
    updateFrames(_source, _synchronous, ChangeType.ANY.toString());
  }

  public void updateFrames(Template _source, String... _changeTypes)
  {
    updateFrames(_source, false, _changeTypes);
  }

  public void updateFrames(Template _source, boolean _synchronous, String... _changeTypes)
  {
    updateFrames(_source, Set.copyOf(Arrays.asList(_changeTypes)));
  }  

  public void updateFrames(Set<String> _changeTypes)
  {
    updateFrames((Template) null, _changeTypes);
  }

  public void updateFrames(Template _source, Set<String> _changeTypes)
  {
    updateFrames(_source, false, _changeTypes);
  }

  /**
   * Updates the container first, then schedules updateFrame on the event thread for every open
   * frame except the source, either waiting for it or not.
   */
  public void updateFrames(Template _source, boolean _synchronous, Set<String> _changeTypes)
  {
    setBusy(true, getInstance());
    getUuifContainer().update(_changeTypes);
    if(_source != null)
    {
      LOG.info("Frame update called by " + _source.getTemplateTitle());
    }
    else
    {
      LOG.info("Frame update called by unknown template");
    }

    // Each call gets its own runnable with its source and change set, so a queued earlier run
    // keeps its own values.
    UpdateFrame runnable = new UpdateFrame();
    runnable.setParameter(_source, _changeTypes);
    if(_synchronous)
    {
      try
      {
        if(!EventQueue.isDispatchThread())
        {
          LOG.warn("Not in dispatcher thread", new Exception());
        }
        // Synchronous mode waits until the frames have updated; interruption and exceptions thrown
        // by the frames are only logged.
        EventQueue.invokeAndWait(runnable);
      }
      catch(InterruptedException ie)
      {
        LOG.info("Interrupted exception in updateFrames", ie);
      }
      catch(InvocationTargetException ite)
      {
        LOG.error("Exception in updateFrames", ite);
      }
    }
    else
    {
      EventQueue.invokeLater(runnable);
    }
    // Listeners are called right after scheduling, so in asynchronous mode they may run before the
    // frames have updated.
    updateFramesListeners.forEach(l -> l.framesUpdated());
    setBusy(false, getInstance());
  }

  /**
   * Runnable that carries one update's source and change types.
   */
  private class UpdateFrame implements Runnable
  {

    private Set<String> changed;
    private Template source;

    public UpdateFrame()
    {
      clearParameter();
    }

    @Override
    public void run()
    {
      if(changed.isEmpty())
      {
        LOG.warn("Calling UpdateFrame with empty change set", new Exception("Missing change set"));
      }
      if(!javax.swing.SwingUtilities.isEventDispatchThread())
      {
        LOG.warn("Calling UpdateFrame from outside EDT", new Exception("Calling UpdateFrame from outside EDT"));
      }      
      // The frame that requested the update is skipped, compared by identity.
      openFramesMap.values().stream().filter(f -> f != source).forEach(f -> f.updateFrame(changed));
    }

    public void setParameter(Template _source, Set<String> _changeTypes)
    {
      // The copy is immutable, so later changes to the caller's set do not reach a queued run.
      changed = Set.copyOf(_changeTypes);
      source = _source;
    }

    private void clearParameter()
    {
      changed = Set.of();
      source = null;
    }
  }

  public void addUpdateFramesListener(UpdateFramesListener _listener)
  {
    updateFramesListeners.add(_listener);
  }

  public void removeUpdateFramesListener(UpdateFramesListener _listener)
  {
    updateFramesListeners.remove(_listener);
  }

  public void clearUpdateFramesListener()
  {
    updateFramesListeners.clear();
  }

  public void addUndoRedo(UndoRedo _undoRedo)
  {
    addUndoRedo(_undoRedo, false);
  }

  /**
   * Gives the step the container and translator, pushes it, drops the redo stack since those steps
   * no longer follow from the new state, and marks the project changed. With _doRedo the step is
   * applied at once and the frames refresh for its change types.
   */
  public void addUndoRedo(UndoRedo _undoRedo, boolean _doRedo)
  {
    _undoRedo.setApplication(getUuifContainer());
    _undoRedo.setTranslator(getTranslator());
    undos.push(_undoRedo);
    redos.clear();
    updateUndoRedo();
    setChanged();

    if(_doRedo)
    {
      _undoRedo.doRedo();
      updateFrames(_undoRedo.getChangeTypes());
    }
  }

  /**
   * Clearing the stacks also clears the changed flag through updateUndoRedo.
   */
  public void clearUndoRedo()
  {
    undos.removeAllElements();
    redos.removeAllElements();
    updateUndoRedo();
  }

  /**
   * Reverts the top step, moves it to the redo stack and refreshes the frames for its change
   * types; the wait cursor shows only for steps that report delaying. The stack must not be empty,
   * and the Undo entries are disabled while it is.
   */
  private void undo()
  {
    UndoRedo lastUndo = undos.pop();
    if(lastUndo.isDelaying())
    {
      setBusy(true, getInstance());
    }
    lastUndo.doUndo();
    if(lastUndo.isDelaying())
    {
      setBusy(false, getInstance());
    }
    redos.push(lastUndo);
    updateUndoRedo();
    updateFrames(lastUndo.getChangeTypes());
  }

  private void redo()
  {
    UndoRedo lastRedo = redos.pop();
    if(lastRedo.isDelaying())
    {
      setBusy(true, getInstance());
    }
    lastRedo.doRedo();
    if(lastRedo.isDelaying())
    {
      setBusy(false, getInstance());
    }
    undos.push(lastRedo);
    updateUndoRedo();
    updateFrames(lastRedo.getChangeTypes());
  }

  /**
   * Undoes until the stack is empty, refreshing the frames once per step.
   */
  private void undoAll()
  {
    while(!undos.empty())
    {
      undo();
    }
  }

  /**
   * Enables Undo and Redo from the stack contents and builds their tooltips from the translated
   * word plus the top step's label suffix, when there is one; an empty stack clears the tooltip.
   */
  public void updateUndoRedo()
  {
    String undoLabel, redoLabel;

    if(undos.isEmpty())
    {
      bUndo.setEnabled(false);
      undoLabel = null;
    }
    else
    {
      bUndo.setEnabled(true);
      undoLabel = getTranslator().getTranslation("general_undo");
      // The top step is retranslated before its label is read, so language changes show in the
      // tooltip.
      undos.peek().updateLanguage();
      String suffix = undos.peek().getUndoLabel();
      if(suffix != null)
      {
        undoLabel = undoLabel + suffix;
      }
    }
    bUndo.setToolTipText(undoLabel);
    miUndo.setToolTipText(undoLabel);
    miUndo.setEnabled(bUndo.isEnabled());

    if(redos.isEmpty())
    {
      bRedo.setEnabled(false);
      redoLabel = null;
    }
    else
    {
      bRedo.setEnabled(true);
      redoLabel = getTranslator().getTranslation("general_redo");
      redos.peek().updateLanguage();
      String suffix = redos.peek().getRedoLabel();
      if(suffix != null)
      {
        redoLabel = redoLabel + suffix;
      }
    }
    bRedo.setToolTipText(redoLabel);
    miRedo.setToolTipText(redoLabel);
    miRedo.setEnabled(bRedo.isEnabled());

    miUndoAll.setEnabled(bUndo.isEnabled());

    // The changed flag follows whether any undo step exists, so undoing every step marks the
    // project unchanged.
    setNeedSave(bUndo.isEnabled());
  }
}
