/*
 * A Swing frame that steers a user from a start screen through entering alternatives, criteria
 * with importance weights, one value card per criterion and a summary, then hands the built Goal
 * to MCDAWrapper.startMain. All screens are cards in one CardLayout panel, switched by the show
 * methods; criterion cards are rebuilt from the goal each time the criteria step is left. Inner
 * listener classes edit the shared goal field by identifier and call wrapper.backupWizard after
 * each change, mostly deferring their work through EventQueue.invokeLater wrapped by
 * CursorController.wrapRunnable. The constructor must run preInit, init and postInit in that
 * order, because the translator and the wrapper's preferences are needed before any component gets
 * its text.
 */
package edu.kit.mcda;

import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.IFileFilters;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.normalize.Sum;
import edu.kit.mcda.resources.ResourcesUtil;
import edu.kit.mcda.wrapper.MCDAWrapper;
import edu.kit.mcda.wrapper.RecentAnalysisSummary;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.FontUIResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;

/**
 * The warnings are suppressed because the per-card and per-row component lists are held as raw
 * ArrayList values inside ArrayList<ArrayList>, and elements are read back by position and cast to
 * concrete Swing types.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JInputWizard extends JFrame {
  // Shared by the nested LocaleMenuItem, which logs a warning when a flag icon is not found and an
  // error when loading it throws.
  private final static Logger log = LogManager.getLogger();

  // Card names for the CardLayout of jCardPanel; CARD_CRITERION is only a prefix, to which
  // createCriterionPanel appends the zero-based criterion index, giving names such as criterion0,
  // criterion1 and so on.
  public static final String CARD_ENTRY_POINT = "main";
  public static final String CARD_ALTERNATIVES = "alternatives";
  public static final String CARD_CRITERIA = "criteria";
  public static final String CARD_CRITERION = "criterion";
  public static final String CARD_SUMMARY = "summary";
  // Section and keys under which wrapper preferences hold the chosen locale and the directory
  // preselected in the file choosers of doLoad and doProcess.
  private static final String PREFERENCES_SECTION = "General";
  private static final String PREFERENCES_KEY_LOCALE = "locale";
  private static final transient String PREFERENCES_KEY_RECENT_PATH = "recentPath";

  // IMPORTANCE_MAXIMUM is the inclusive upper bound checked when an importance field loses focus;
  // the lower bound in that check is the literal 0.0.
  public static final transient double IMPORTANCE_MINIMUM = 1.0;
  public static final transient double IMPORTANCE_MAXIMUM = 10.0;

  // True only after the load action was chosen; the wizard, process and exit actions reset it to
  // false, and outside code can read it through isLoadFromFile.
  private boolean loadFromFile;
  // Stays null until doWizard runs; initWizard replaces it with a fresh Goal and restoreWizard
  // with the one the wrapper had backed up, so every listener works on whatever object is current.
  private Goal goal;
  // One list per criterion card, holding the 14 fixed components of that card followed by three
  // per alternative; the number of lists equals the number of cards, which
  // ShowNextCriterionPanelActionListener uses to detect the last card.
  private ArrayList<ArrayList> criterionInputVector;
  // Card names in criterion order, so indexOf on a card name gives that card's position for the
  // previous and next navigation.
  private ArrayList<String> criterionCardLabelVector;
  // Root panels of the criterion cards, kept so removeCriterionPanel can take them out of
  // jCardPanel before new cards are built.
  private ArrayList<JPanel> cardPanelVector;
  private ArrayList<JButton> recentButtons;
  // Maps a criterion identifier to a map from alternative identifier to that alternative's
  // best-value radio button on the criterion's card.
  private LinkedHashMap<String, LinkedHashMap<String, JRadioButton>> rbBestValueMaps;
  // Maps a criterion identifier to the Next button of that criterion's card, so focus and radio
  // listeners can enable or disable it.
  private LinkedHashMap<String, JButton> bNextMap;
  // Maps a criterion identifier to the ButtonGroup of its best-value radios, letting
  // updateBestValuesSelection clear the selection.
  private LinkedHashMap<String, ButtonGroup> bgBestValue;
  private Translator translator;
  private MCDAWrapper wrapper;

  // Reassigned for every criteria row built, so it refers to the importance label of the last row,
  // which is the one updateLocale retranslates.
  private JLabel lImportance;
  // Reassigned by every createCriterionPanel call, so it refers to the best-value header of the
  // last criterion card built.
  private JLabel lBestValue;

  private javax.swing.JButton bExit;
  private javax.swing.JButton bLoad;
  private javax.swing.JButton bProcess;
  private javax.swing.JButton bWizard;
  private javax.swing.JButton jButtonAbortA;
  private javax.swing.JButton jButtonAbortC;
  private javax.swing.JButton jButtonAbortS;
  private javax.swing.JButton jButtonHelpA;
  private javax.swing.JButton jButtonHelpC;
  private javax.swing.JButton jButtonHelpS;
  private javax.swing.JButton jButtonNextA;
  private javax.swing.JButton jButtonNextC;
  private javax.swing.JButton jButtonNextS;
  private javax.swing.JPanel jButtonPanelS;
  private javax.swing.JButton jButtonPreviousA;
  private javax.swing.JButton jButtonPreviousC;
  private javax.swing.JButton jButtonPreviousS;
  private javax.swing.JPanel jCardPanel;
  private javax.swing.JLabel jLabelAlternatives;
  private javax.swing.JLabel jLabelCriteria;
  private javax.swing.JLabel jLabelEnteredA;
  private javax.swing.JLabel jLabelEnteredC;
  private javax.swing.JLabel jLabelSummary;
  private javax.swing.JMenuBar jMenuBar1;
  private javax.swing.JPanel jPanelAlternatives;
  private javax.swing.JPanel jPanelAlternativesInput;
  private javax.swing.JPanel jPanelButtons;
  private javax.swing.JPanel jPanelCriteria;
  private javax.swing.JPanel jPanelCriteriaInput;
  private javax.swing.JPanel jPanelInformation;
  private javax.swing.JPanel jPanelMain;
  private javax.swing.JPanel jPanelSummary;
  private javax.swing.JScrollPane jScrollPaneAlternatives;
  private javax.swing.JScrollPane jScrollPaneCriteria;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JSeparator jSeparator2;
  private javax.swing.JPopupMenu.Separator jSeparator5;
  private javax.swing.JLabel lRecent;
  private javax.swing.JLabel lWelcome;
  private javax.swing.JMenu menuFile;
  private javax.swing.JMenu menuLanguage;
  private javax.swing.JMenu menuOption;
  private javax.swing.JMenuItem miExit;
  private javax.swing.JMenuItem miLoad;
  private javax.swing.JMenuItem miProcess;
  private javax.swing.JMenuItem miWizard;
  private javax.swing.JPanel recentAnalysesContainer;
  private javax.swing.JPanel recentAnalysesPanel;

  // The wrapper is assigned first because initDefaults reads the locale from wrapper preferences
  // and initComponents and fillRecentAnalysesPanel query it.
  public JInputWizard(MCDAWrapper _wrapper) {
    this.wrapper = _wrapper;
    preInit();
    init();
    postInit();
  }

  // Creates the translator for the GUI resource bundle path before any component text is looked
  // up, and hands the look-and-feel defaults to Customization.initColors before any component is
  // created in init.
  private void preInit() {
    translator = new Translator("edu/kit/mcda/resources/i18n/GUI");

    Customization.initColors(UIManager.getLookAndFeelDefaults());
  }

  // initComponents must precede the two fill calls, since they populate recentAnalysesContainer
  // and menuLanguage, which it creates; initDefaults must precede initComponents so the translator
  // already has the stored locale.
  private void init() {
    initDefaults();
    initComponents();

    fillRecentAnalysesPanel();
    fillLocaleMenu();

    // Icon
    setIconImage(Customization.WIZARD_X16.getImage());

    // The viewports are made non-opaque so the gradient painted by jCardPanel shows behind the
    // alternatives and criteria rows, like the other panels that are set non-opaque.
    jScrollPaneAlternatives.getViewport().setOpaque(false);
    jScrollPaneCriteria.getViewport().setOpaque(false);

    // Adding Font.BOLD to the style turns a plain style (0) into bold (1); the size grows by 2 for
    // the recent-analyses heading and by 8 for the welcome text, so a 12 point default gives 14
    // and 20.
    Font defaultFont = lRecent.getFont();
    lRecent.setFont(
        new FontUIResource(defaultFont.getName(), defaultFont.getStyle() + Font.BOLD, defaultFont.getSize() + 2));
    lWelcome.setFont(
        new FontUIResource(defaultFont.getName(), defaultFont.getStyle() + Font.BOLD, defaultFont.getSize() + 8));
  }

  // The Previous button of the alternatives card is hidden, leaving Abort as the way back to the
  // main card from the first wizard step.
  private void postInit() {

    jButtonPreviousA.setVisible(false);
  }

  // The translator locale is set from preferences here, before initComponents reads any
  // translation, so the first screen appears in the stored language, falling back to
  // Locale.getDefault.
  private void initDefaults() {
    translator.setLocale(getLocaleProperty());

    loadFromFile = false;
    criterionInputVector = new ArrayList<ArrayList>();
    criterionCardLabelVector = new ArrayList<String>();
    cardPanelVector = new ArrayList<JPanel>();
    recentButtons = new ArrayList<>();
    rbBestValueMaps = new LinkedHashMap<>();
    bgBestValue = new LinkedHashMap<>();
    bNextMap = new LinkedHashMap<>();
  }

  // Lets anonymous and inner classes pass this frame, since inside them the keyword this refers to
  // the inner object.
  private JInputWizard getInstance() {
    return this;
  }

  // Builds the fixed cards in this order: main, alternatives, criteria and summary, plus the menu
  // bar; criterion cards are added later by createCriterionPanel under their own names.
  private void initComponents() {
    // The card container paints a vertical gradient behind all cards; because the cards and their
    // panels are non-opaque, this is the visible background of every screen.
    jCardPanel = new JPanel() {
      @Override
      public void paintComponent(Graphics _g) {
        Graphics2D g2 = (Graphics2D) _g;
        Insets insets = getInsets();

        // The gradient runs from white at y 0 to gray at the panel height, so with a height of 400
        // the colour at y 200 is halfway between the two.
        Paint paint = new GradientPaint(0f, 0f, Color.WHITE, 0f, getSize().height, Color.GRAY);
        g2.setPaint(paint);

        g2.fillRect(insets.top, insets.left, getSize().width, getSize().height);
      }
    };
    jPanelMain = new JPanel();
    lWelcome = new javax.swing.JLabel();
    recentAnalysesPanel = new JPanel();
    lRecent = new javax.swing.JLabel();
    jSeparator2 = new javax.swing.JSeparator();
    recentAnalysesContainer = new JPanel();
    jSeparator1 = new javax.swing.JSeparator();
    jPanelButtons = new javax.swing.JPanel();
    bWizard = new javax.swing.JButton();
    bLoad = new javax.swing.JButton();
    bProcess = new javax.swing.JButton();
    bExit = new javax.swing.JButton();
    jPanelAlternatives = new javax.swing.JPanel();
    JPanel jPanelTitelA = new javax.swing.JPanel();
    jLabelAlternatives = new javax.swing.JLabel();
    JPanel jPanelScrollPaneA = new javax.swing.JPanel();
    jScrollPaneAlternatives = new javax.swing.JScrollPane();
    jPanelAlternativesInput = new javax.swing.JPanel();
    JPanel jButtonPanelA = new javax.swing.JPanel();
    jButtonHelpA = new javax.swing.JButton();
    jButtonPreviousA = new javax.swing.JButton();
    jButtonNextA = new javax.swing.JButton();
    jButtonAbortA = new javax.swing.JButton();
    jPanelCriteria = new javax.swing.JPanel();
    JPanel jPanelTitelC = new javax.swing.JPanel();
    jLabelCriteria = new javax.swing.JLabel();
    JPanel jPanelScrollPaneC = new javax.swing.JPanel();
    jScrollPaneCriteria = new javax.swing.JScrollPane();
    jPanelCriteriaInput = new javax.swing.JPanel();
    JPanel jButtonPanelC = new javax.swing.JPanel();
    jButtonHelpC = new javax.swing.JButton();
    jButtonPreviousC = new javax.swing.JButton();
    jButtonNextC = new javax.swing.JButton();
    jButtonAbortC = new javax.swing.JButton();
    jPanelSummary = new javax.swing.JPanel();
    JPanel jPanelTitelS = new javax.swing.JPanel();
    jLabelSummary = new javax.swing.JLabel();
    jPanelInformation = new javax.swing.JPanel();
    jLabelEnteredA = new javax.swing.JLabel();
    jLabelEnteredC = new javax.swing.JLabel();
    jButtonPanelS = new javax.swing.JPanel();
    jButtonHelpS = new javax.swing.JButton();
    jButtonPreviousS = new javax.swing.JButton();
    jButtonNextS = new javax.swing.JButton();
    jButtonAbortS = new javax.swing.JButton();
    jMenuBar1 = new javax.swing.JMenuBar();
    menuFile = new javax.swing.JMenu();
    miWizard = new javax.swing.JMenuItem();
    miLoad = new javax.swing.JMenuItem();
    miProcess = new javax.swing.JMenuItem();
    jSeparator5 = new javax.swing.JPopupMenu.Separator();
    miExit = new javax.swing.JMenuItem();
    menuOption = new javax.swing.JMenu();
    menuLanguage = new javax.swing.JMenu();

    setTitle(translator.getTranslation("general_mcda_wizard"));

    // Every show method casts this layout back to CardLayout, so replacing it with another layout
    // would break all screen switches.
    jCardPanel.setLayout(new java.awt.CardLayout());

    jPanelMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
    jPanelMain.setOpaque(false);
    jPanelMain.setLayout(new java.awt.GridBagLayout());

    lWelcome.setText(translator.getTranslation("wizard_welcome"));
    lWelcome.setFocusable(false);
    // The welcome text spans three columns so it sits above the recent list, the separator and the
    // button column added in the next row.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelMain.add(lWelcome, gridBagConstraints);

    recentAnalysesPanel.setOpaque(false);
    recentAnalysesPanel.setLayout(new java.awt.GridBagLayout());

    lRecent.setText(translator.getTranslation("recent_analyses"));
    lRecent.setAlignmentX(0.5F);
    lRecent.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 5, 2, 5));
    lRecent.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    recentAnalysesPanel.add(lRecent, gridBagConstraints);

    jSeparator2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 2, 5, 2));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    recentAnalysesPanel.add(jSeparator2, gridBagConstraints);

    recentAnalysesContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 10, 2, 5));
    recentAnalysesContainer.setOpaque(false);
    recentAnalysesContainer.setLayout(new java.awt.GridBagLayout());
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    recentAnalysesPanel.add(recentAnalysesContainer, gridBagConstraints);

    // gridx is left at RELATIVE, so the recent panel, the vertical separator and the button panel,
    // all in row 1, are placed left to right in the order they are added.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanelMain.add(recentAnalysesPanel, gridBagConstraints);

    jSeparator1.setOrientation(SwingConstants.VERTICAL);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanelMain.add(jSeparator1, gridBagConstraints);

    jPanelButtons.setOpaque(false);
    jPanelButtons.setLayout(new java.awt.GridBagLayout());

    // The main buttons are not focusable, so a keyboard focus cycle skips them; they only react to
    // mouse clicks or the matching menu items.
    bWizard.setIcon(Customization.WIZARD_X32); // NOI18N
    bWizard.setText(translator.getTranslation("menu_file_wizard"));
    bWizard.setToolTipText(translator.getTranslation("menu_file_wizard_tt"));
    bWizard.setFocusPainted(false);
    bWizard.setFocusable(false);
    bWizard.setHorizontalAlignment(SwingConstants.LEFT);
    bWizard.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bWizardActionPerformed(evt);
      }
    });
    // With gridx fixed at 0 and gridy left RELATIVE, each button added goes directly below the
    // previous one, stacking wizard, load, process and exit in that order.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelButtons.add(bWizard, gridBagConstraints);

    bLoad.setIcon(Customization.LOAD_X32); // NOI18N
    bLoad.setText(translator.getTranslation("menu_file_load"));
    bLoad.setToolTipText(translator.getTranslation("menu_file_load_tt"));
    bLoad.setFocusPainted(false);
    bLoad.setFocusable(false);
    bLoad.setHorizontalAlignment(SwingConstants.LEFT);
    bLoad.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bLoadActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelButtons.add(bLoad, gridBagConstraints);

    bProcess.setIcon(Customization.PROCESS_X32); // NOI18N
    bProcess.setText(translator.getTranslation("menu_file_process"));
    bProcess.setToolTipText(translator.getTranslation("menu_file_process_tt"));
    bProcess.setFocusPainted(false);
    bProcess.setFocusable(false);
    bProcess.setHorizontalAlignment(SwingConstants.LEFT);
    bProcess.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bProcessActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelButtons.add(bProcess, gridBagConstraints);

    bExit.setIcon(Customization.EXIT_X32); // NOI18N
    bExit.setText(translator.getTranslation("menu_file_exit"));
    bExit.setFocusPainted(false);
    bExit.setFocusable(false);
    bExit.setHorizontalAlignment(SwingConstants.LEFT);
    bExit.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        bExitActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelButtons.add(bExit, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
    jPanelMain.add(jPanelButtons, gridBagConstraints);

    // The main card is added first, which makes it the card CardLayout shows when the frame opens.
    jCardPanel.add(jPanelMain, CARD_ENTRY_POINT);

    jPanelAlternatives.setOpaque(false);
    jPanelAlternatives.setLayout(new java.awt.BorderLayout(5, 5));

    jPanelTitelA.setOpaque(false);
    jPanelTitelA.setLayout(new java.awt.GridBagLayout());

    jLabelAlternatives.setText(translator.getTranslation("titel_alternatives"));
    jLabelAlternatives.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelTitelA.add(jLabelAlternatives, gridBagConstraints);

    jPanelAlternatives.add(jPanelTitelA, java.awt.BorderLayout.NORTH);

    jPanelScrollPaneA.setOpaque(false);
    jPanelScrollPaneA.setLayout(new java.awt.BorderLayout());

    // A permanent vertical scrollbar keeps the viewport width steady when rows are added or
    // removed.
    jScrollPaneAlternatives.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPaneAlternatives.setOpaque(false);

    jPanelAlternativesInput.setOpaque(false);
    jPanelAlternativesInput.setLayout(new java.awt.GridBagLayout());

    jScrollPaneAlternatives.setViewportView(jPanelAlternativesInput);

    jPanelScrollPaneA.add(jScrollPaneAlternatives, java.awt.BorderLayout.CENTER);

    jPanelAlternatives.add(jPanelScrollPaneA, java.awt.BorderLayout.CENTER);

    jButtonPanelA.setOpaque(false);
    jButtonPanelA.setLayout(new java.awt.GridBagLayout());

    jButtonHelpA.setIcon(Customization.HELP_X16); // NOI18N
    jButtonHelpA.setText(translator.getTranslation("button_help"));
    jButtonHelpA.setFocusPainted(false);
    jButtonHelpA.setFocusable(false);
    jButtonHelpA.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHelpAActionPerformed(evt);
      }
    });
    // Help and Abort take weightx 1.0 and anchor to the west and east edges, which pushes Previous
    // and Next in columns 1 and 2 towards the middle.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelA.add(jButtonHelpA, gridBagConstraints);

    jButtonPreviousA.setIcon(Customization.LEFT_X16); // NOI18N
    jButtonPreviousA.setText(translator.getTranslation("button_previous"));
    jButtonPreviousA.setFocusPainted(false);
    jButtonPreviousA.setFocusable(false);
    jButtonPreviousA.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonPreviousAActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelA.add(jButtonPreviousA, gridBagConstraints);

    jButtonNextA.setIcon(Customization.RIGHT_X16); // NOI18N
    jButtonNextA.setText(translator.getTranslation("button_next"));
    jButtonNextA.setFocusPainted(false);
    jButtonNextA.setFocusable(false);
    jButtonNextA.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonNextAActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelA.add(jButtonNextA, gridBagConstraints);

    jButtonAbortA.setIcon(Customization.CLOSE_X16); // NOI18N
    jButtonAbortA.setText(translator.getTranslation("button_abort"));
    jButtonAbortA.setFocusPainted(false);
    jButtonAbortA.setFocusable(false);
    jButtonAbortA.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAbortAActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelA.add(jButtonAbortA, gridBagConstraints);

    jPanelAlternatives.add(jButtonPanelA, java.awt.BorderLayout.SOUTH);

    jCardPanel.add(jPanelAlternatives, CARD_ALTERNATIVES);

    jPanelCriteria.setOpaque(false);
    jPanelCriteria.setLayout(new java.awt.BorderLayout(5, 5));

    jPanelTitelC.setOpaque(false);
    jPanelTitelC.setLayout(new java.awt.GridBagLayout());

    jLabelCriteria.setText(translator.getTranslation("titel_criteria"));
    jLabelCriteria.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelTitelC.add(jLabelCriteria, gridBagConstraints);

    jPanelCriteria.add(jPanelTitelC, java.awt.BorderLayout.NORTH);

    jPanelScrollPaneC.setOpaque(false);
    jPanelScrollPaneC.setLayout(new java.awt.BorderLayout());

    jScrollPaneCriteria.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPaneCriteria.setOpaque(false);

    jPanelCriteriaInput.setOpaque(false);
    jPanelCriteriaInput.setLayout(new java.awt.GridBagLayout());

    jScrollPaneCriteria.setViewportView(jPanelCriteriaInput);

    jPanelScrollPaneC.add(jScrollPaneCriteria, java.awt.BorderLayout.CENTER);

    jPanelCriteria.add(jPanelScrollPaneC, java.awt.BorderLayout.CENTER);

    jButtonPanelC.setOpaque(false);
    jButtonPanelC.setLayout(new java.awt.GridBagLayout());

    jButtonHelpC.setIcon(Customization.HELP_X16); // NOI18N
    jButtonHelpC.setText(translator.getTranslation("button_help"));
    jButtonHelpC.setFocusPainted(false);
    jButtonHelpC.setFocusable(false);
    jButtonHelpC.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHelpCActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelC.add(jButtonHelpC, gridBagConstraints);

    jButtonPreviousC.setIcon(Customization.LEFT_X16); // NOI18N
    jButtonPreviousC.setText(translator.getTranslation("button_previous"));
    jButtonPreviousC.setFocusPainted(false);
    jButtonPreviousC.setFocusable(false);
    jButtonPreviousC.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonPreviousCActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelC.add(jButtonPreviousC, gridBagConstraints);

    jButtonNextC.setIcon(Customization.RIGHT_X16); // NOI18N
    jButtonNextC.setText(translator.getTranslation("button_next"));
    jButtonNextC.setFocusPainted(false);
    jButtonNextC.setFocusable(false);
    jButtonNextC.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonNextCActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelC.add(jButtonNextC, gridBagConstraints);

    jButtonAbortC.setIcon(Customization.CLOSE_X16); // NOI18N
    jButtonAbortC.setText(translator.getTranslation("button_abort"));
    jButtonAbortC.setFocusPainted(false);
    jButtonAbortC.setFocusable(false);
    jButtonAbortC.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAbortCActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelC.add(jButtonAbortC, gridBagConstraints);

    jPanelCriteria.add(jButtonPanelC, java.awt.BorderLayout.SOUTH);

    jCardPanel.add(jPanelCriteria, CARD_CRITERIA);

    jPanelSummary.setOpaque(false);
    jPanelSummary.setLayout(new java.awt.BorderLayout(5, 5));

    jPanelTitelS.setOpaque(false);
    jPanelTitelS.setLayout(new java.awt.GridBagLayout());

    jLabelSummary.setText(translator.getTranslation("titel_summary"));
    jLabelSummary.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelTitelS.add(jLabelSummary, gridBagConstraints);

    jPanelSummary.add(jPanelTitelS, java.awt.BorderLayout.NORTH);

    jPanelInformation.setOpaque(false);
    jPanelInformation.setLayout(new java.awt.GridBagLayout());

    jLabelEnteredA.setText(translator.getTranslation("alternatives"));
    jLabelEnteredA.setFocusable(false);
    // No grid position is set, so this first label lands at column 0, row 0, above the criteria
    // count in row 1.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelInformation.add(jLabelEnteredA, gridBagConstraints);

    jLabelEnteredC.setText(translator.getTranslation("criteria"));
    jLabelEnteredC.setFocusable(false);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelInformation.add(jLabelEnteredC, gridBagConstraints);

    jPanelSummary.add(jPanelInformation, java.awt.BorderLayout.CENTER);

    jButtonPanelS.setOpaque(false);
    jButtonPanelS.setLayout(new java.awt.GridBagLayout());

    jButtonHelpS.setIcon(Customization.HELP_X16); // NOI18N
    jButtonHelpS.setText(translator.getTranslation("button_help"));
    jButtonHelpS.setFocusPainted(false);
    jButtonHelpS.setFocusable(false);
    jButtonHelpS.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHelpSActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelS.add(jButtonHelpS, gridBagConstraints);

    jButtonPreviousS.setIcon(Customization.LEFT_X16); // NOI18N
    jButtonPreviousS.setText(translator.getTranslation("button_previous"));
    jButtonPreviousS.setFocusPainted(false);
    jButtonPreviousS.setFocusable(false);
    jButtonPreviousS.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonPreviousSActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    // The wide left inset separates Previous from Help; the right inset on Finish separates it
    // from Abort.
    gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
    jButtonPanelS.add(jButtonPreviousS, gridBagConstraints);

    jButtonNextS.setIcon(Customization.CHECK_X16); // NOI18N
    jButtonNextS.setText(translator.getTranslation("button_finish"));
    jButtonNextS.setFocusPainted(false);
    jButtonNextS.setFocusable(false);
    jButtonNextS.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonNextSActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 25);
    jButtonPanelS.add(jButtonNextS, gridBagConstraints);

    jButtonAbortS.setIcon(Customization.CLOSE_X16); // NOI18N
    jButtonAbortS.setText(translator.getTranslation("button_abort"));
    jButtonAbortS.setFocusPainted(false);
    jButtonAbortS.setFocusable(false);
    jButtonAbortS.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonAbortSActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jButtonPanelS.add(jButtonAbortS, gridBagConstraints);

    // PAGE_END places the button bar at the bottom, as SOUTH does on the other cards for
    // left-to-right orientation.
    jPanelSummary.add(jButtonPanelS, java.awt.BorderLayout.PAGE_END);

    jCardPanel.add(jPanelSummary, CARD_SUMMARY);

    getContentPane().add(jCardPanel, java.awt.BorderLayout.CENTER);

    menuFile.setText(translator.getTranslation("menu_file"));

    miWizard.setIcon(Customization.WIZARD_X16); // NOI18N
    miWizard.setText(translator.getTranslation("menu_file_wizard"));
    miWizard.setToolTipText(translator.getTranslation("menu_file_wizard_tt"));
    miWizard.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miWizardActionPerformed(evt);
      }
    });
    menuFile.add(miWizard);

    miLoad.setIcon(Customization.LOAD_X16); // NOI18N
    miLoad.setText(translator.getTranslation("menu_file_load"));
    miLoad.setToolTipText(translator.getTranslation("menu_file_load_tt"));
    miLoad.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miLoadActionPerformed(evt);
      }
    });
    menuFile.add(miLoad);

    miProcess.setIcon(Customization.LOAD_X16); // NOI18N
    miProcess.setText(translator.getTranslation("menu_file_process"));
    miProcess.setToolTipText(translator.getTranslation("menu_file_process_tt"));
    miProcess.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miProcessActionPerformed(evt);
      }
    });
    menuFile.add(miProcess);
    menuFile.add(jSeparator5);

    miExit.setIcon(Customization.EXIT_X16); // NOI18N
    miExit.setText(translator.getTranslation("menu_file_exit"));
    miExit.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        miExitActionPerformed(evt);
      }
    });
    menuFile.add(miExit);

    jMenuBar1.add(menuFile);

    menuOption.setText(translator.getTranslation("menu_options"));

    menuLanguage.setText(translator.getTranslation("menu_options_language"));

    menuOption.add(menuLanguage);

    jMenuBar1.add(menuOption);

    setJMenuBar(jMenuBar1);

    // pack sizes the frame to the preferred size of the main card and menu bar as first built.
    pack();
  }

  // The large buttons on the main card delegate to the menu handlers, so both ways into an action
  // share one code path.
  private void bWizardActionPerformed(java.awt.event.ActionEvent _evt) {
    miWizardActionPerformed(_evt);
  }

  private void bExitActionPerformed(java.awt.event.ActionEvent _evt) {
    miExitActionPerformed(_evt);
  }

  private void jButtonHelpAActionPerformed(java.awt.event.ActionEvent _evt) {
    // TODO add your handling code here:
  }

  private void jButtonHelpCActionPerformed(java.awt.event.ActionEvent _evt) {
    // TODO add your handling code here:
  }

  private void jButtonHelpSActionPerformed(java.awt.event.ActionEvent _evt) {
    // TODO add your handling code here:
  }

  // Unreachable through the user interface while postInit keeps this button hidden; it would
  // return to the main card.
  private void jButtonPreviousAActionPerformed(java.awt.event.ActionEvent _evt) {
    showMainPanel();
  }

  private void jButtonPreviousCActionPerformed(java.awt.event.ActionEvent _evt) {
    showAlternativesPanel();
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonPreviousSActionPerformed(java.awt.event.ActionEvent _evt) {

    // Show last criterion panel
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        showCriterionPanel(goal.getCriteria().size() - 1);
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(JInputWizard.this, runnable));
  }

  /**
   * Shows the criteria panel.
   * 
   * @param _evt
   *          the event
   */
  private void jButtonNextAActionPerformed(java.awt.event.ActionEvent _evt) {
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {

        showCriteriaPanel();
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonNextCActionPerformed(java.awt.event.ActionEvent _evt) {

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {

        // Create card panels for criteria
        createCriteriaPanel();
        showCriterionPanel(0);
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonNextSActionPerformed(java.awt.event.ActionEvent _evt) {
    wrapper.startMain(goal, getInstance());
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonAbortAActionPerformed(java.awt.event.ActionEvent _evt) {
    showMainPanel();
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonAbortCActionPerformed(java.awt.event.ActionEvent _evt) {
    showMainPanel();
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void jButtonAbortSActionPerformed(java.awt.event.ActionEvent _evt) {
    showMainPanel();
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void bLoadActionPerformed(java.awt.event.ActionEvent _evt) {
    miLoadActionPerformed(_evt);
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void miWizardActionPerformed(java.awt.event.ActionEvent _evt) {
    // The main buttons are disabled at once so repeated clicks cannot queue several wizard starts;
    // doWizard enables them again after the alternatives card is shown.
    setState(false);
    setLoadFromFile(false);

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        doWizard();
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  // Marks the session as loaded from a file before the chooser opens; doLoad re-enables the
  // buttons whether or not a file is chosen.
  private void miLoadActionPerformed(java.awt.event.ActionEvent _evt) {
    setState(false);
    setLoadFromFile(true);
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        doLoad();
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  // The frame is hidden and disposed before the deferred doExit terminates the process with status
  // 0.
  private void miExitActionPerformed(java.awt.event.ActionEvent _evt) {
    setState(false);
    setLoadFromFile(false);

    setVisible(false);
    dispose();

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        doExit();
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void bProcessActionPerformed(java.awt.event.ActionEvent _evt) {
    miProcessActionPerformed(_evt);
  }

  /**
   * 
   * @param _evt
   *          the event
   */
  private void miProcessActionPerformed(java.awt.event.ActionEvent _evt) {
    setState(false);
    setLoadFromFile(false);

    setVisible(false);
    dispose();

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        doProcess();
      }
    };
    EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
  }

  public boolean isLoadFromFile() {
    return loadFromFile;
  }

  public void setLoadFromFile(boolean _loadFromFile) {
    this.loadFromFile = _loadFromFile;
  }

  /*******************************************************************************************************************
   * Getter/Setter
   ******************************************************************************************************************/

  public Goal getGoal() {
    return goal;
  }

  public void setGoal(Goal _goal) {
    this.goal = _goal;
  }

  public Translator getTranslator() {
    return translator;
  }

  /*******************************************************************************************************************
   * Actions
   ******************************************************************************************************************/

  /**
   * Shows the alternatives panel
   */
  private void doWizard() {
    setState(false);
    setLoadFromFile(false);

    if (wrapper.hasBackupWizard()) {
      int answer = JOptionPane.showConfirmDialog(getInstance(), translator.getTranslation("wizard_restore"),
          translator.getTranslation("general_restore"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
          Customization.QUESTION_X32);
      if (answer == JOptionPane.YES_OPTION) {
        restoreWizard();
      } else {
        wrapper.clearBackupWizard();
        initWizard();
      }
    } else {
      initWizard();
    }

    showAlternativesPanel();

    setState(true);
  }

  // The preselected directory comes from the recentPath preference, defaulting to the user home,
  // or the absolute current directory when that property is missing; any exception there is
  // swallowed so the chooser keeps its own default directory.
  private void doLoad() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(IFileFilters.FILTER_XML);
    // Try to load the default preference as preselection, if any exists
    try {
      String defaultDir = System.getProperty("user.home");
      if (defaultDir == null) {
        defaultDir = new File(".").getAbsolutePath();
      }

      // Get default value from preferences
      File dir = wrapper.getPreferences().getFileProperty(PREFERENCES_SECTION, PREFERENCES_KEY_RECENT_PATH,
          new File(defaultDir));
      if (dir.exists()) {
        chooser.setCurrentDirectory(dir);
      }
    } catch (Exception e) {
    }
    // A file is loaded only on APPROVE_OPTION; cancelling or closing the dialog loads nothing but
    // still falls through to re-enable the buttons.
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      load(chooser.getSelectedFile());
    }

    setState(true);
  }

  // Runs the same steps as doLoad: preselect the stored directory, ask for an XML file and pass an
  // approved file to load, then enable the main buttons.
  private void doProcess() {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileFilter(IFileFilters.FILTER_XML);
    // Try to load the default preference as preselection, if any exists
    try {
      String defaultDir = System.getProperty("user.home");
      if (defaultDir == null) {
        defaultDir = new File(".").getAbsolutePath();
      }

      // Get default value from preferences
      File dir = wrapper.getPreferences().getFileProperty(PREFERENCES_SECTION, PREFERENCES_KEY_RECENT_PATH,
          new File(defaultDir));
      if (dir.exists()) {
        chooser.setCurrentDirectory(dir);
      }
    } catch (Exception e) {
    }
    if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
      load(chooser.getSelectedFile());
    }

    setState(true);
  }

  private void doExit() {
    // Buttons are re-enabled before System.exit(0) ends the process.
    setState(true);
    System.exit(0);
  }

  /**
   * Restores the goal from the wizard backup and refreshes the alternatives and criteria panels.
   */
  private void restoreWizard() {
    goal = wrapper.restoreWizard();

    revalidateAlternativePanel();
    revalidateCriteriaPanel();
  }

  /**
   * Initializes the wizard with a new goal and default alternatives and criteria.
   */
  private void initWizard() {
    goal = new Goal();

    initAlternatives();

    initCriteria();
  }

  // A file chosen in a dialog goes straight to wrapper.startMain.
  private void load(File _source) {
    wrapper.startMain(_source, getInstance());
  }

  // A recent-analysis reference is first turned into a loadable source by wrapper.load before
  // startMain is called with it.
  private void load(URI _reference) {
    wrapper.startMain(wrapper.load(_reference), getInstance());
  }

  /*******************************************************************************************************************
   * Utilities
   ******************************************************************************************************************/

  public Locale getLocaleProperty() {
    return wrapper.getPreferences().getLocaleProperty(PREFERENCES_SECTION, PREFERENCES_KEY_LOCALE,
        Locale.getDefault());
  }

  // Switches the four main buttons and every recent-analysis button registered in recentButtons;
  // menu items are not touched.
  private void setState(boolean _enabled) {
    bWizard.setEnabled(_enabled);
    bLoad.setEnabled(_enabled);
    bProcess.setEnabled(_enabled);
    bExit.setEnabled(_enabled);

    for (JButton button : recentButtons) {
      button.setEnabled(_enabled);
    }
  }

  // Switches the translator, stores the locale through the wrapper, then retranslates every fixed
  // label, button and menu and rebuilds the recent list; each item of menuLanguage is cast to
  // LocaleMenuItem, which holds because fillLocaleMenu adds only those.
  private void updateLocale(final Locale _locale) {
    getTranslator().setLocale(_locale);
    wrapper.setLocaleProperty(_locale);

    // Static labels
    lRecent.setText(getTranslator().getTranslation("recent_analyses"));
    lWelcome.setText(getTranslator().getTranslation("wizard_welcome"));
    jLabelAlternatives.setText(getTranslator().getTranslation("titel_alternatives"));
    jButtonHelpA.setText(getTranslator().getTranslation("button_help"));
    jButtonPreviousA.setText(getTranslator().getTranslation("button_previous"));
    jButtonNextA.setText(getTranslator().getTranslation("button_next"));
    jButtonAbortA.setText(getTranslator().getTranslation("button_abort"));
    jLabelCriteria.setText(getTranslator().getTranslation("titel_criteria"));
    jButtonHelpC.setText(getTranslator().getTranslation("button_help"));
    jButtonPreviousC.setText(getTranslator().getTranslation("button_previous"));
    jButtonNextC.setText(getTranslator().getTranslation("button_next"));
    jButtonAbortC.setText(getTranslator().getTranslation("button_abort"));
    jLabelSummary.setText(getTranslator().getTranslation("titel_summary"));
    jButtonHelpS.setText(getTranslator().getTranslation("button_help"));
    jButtonPreviousS.setText(getTranslator().getTranslation("button_previous"));
    jButtonNextS.setText(getTranslator().getTranslation("button_finish"));
    jButtonAbortS.setText(getTranslator().getTranslation("button_abort"));

    // Buttons
    bWizard.setText(translator.getTranslation("menu_file_wizard"));
    bWizard.setToolTipText(translator.getTranslation("tt_wizard_button"));
    bLoad.setText(translator.getTranslation("menu_file_load"));
    bLoad.setToolTipText(translator.getTranslation("menu_file_load_tt"));
    bProcess.setText(translator.getTranslation("menu_file_process"));
    bProcess.setToolTipText(translator.getTranslation("menu_file_process_tt"));
    bExit.setText(translator.getTranslation("menu_file_exit"));

    // Menus
    menuFile.setText(getTranslator().getTranslation("menu_file"));
    miWizard.setText(getTranslator().getTranslation("menu_file_wizard"));
    miLoad.setText(getTranslator().getTranslation("menu_file_load"));
    miProcess.setText(getTranslator().getTranslation("menu_file_process"));
    miExit.setText(getTranslator().getTranslation("menu_file_exit"));

    menuOption.setText(getTranslator().getTranslation("menu_options"));
    menuLanguage.setText(getTranslator().getTranslation("menu_options_language"));
    for (int index = 0; index < menuLanguage.getItemCount(); index++) {
      ((LocaleMenuItem) menuLanguage.getItem(index)).updateLanguage();
    }

    // Generated panels
    if (lImportance != null) {
      lImportance.setText(translator.getTranslation("importance") + ":");
    }

    if (lBestValue != null) {
      lBestValue.setText(translator.getTranslation("best_value"));
    }

    // The goal only exists once the wizard has been started
    if (jLabelEnteredA != null && goal != null) {
      jLabelEnteredA.setText(translator.getTranslation("you_entered") + " "
          + String.valueOf(goal.getAlternatives().size()) + " " + translator.getTranslation("alternatives"));
    }

    if (jLabelEnteredC != null && goal != null) {
      jLabelEnteredC.setText(translator.getTranslation("you_entered") + " "
          + String.valueOf(goal.getCriteria().size()) + " " + translator.getTranslation("criteria"));
    }

    // The recent list is rebuilt so its texts come out in the new language, and pack resizes the
    // frame to the new text lengths.
    fillRecentAnalysesPanel();

    pack();
  }

  /*******************************************************************************************************************
   * Panel changes
   ******************************************************************************************************************/

  /**
   * Shows the main panel
   */
  private void showMainPanel() {
    CardLayout cardLayout = (CardLayout) jCardPanel.getLayout();
    cardLayout.show(jCardPanel, CARD_ENTRY_POINT);
  }

  /**
   * Shows the alternatives panel
   */
  private void showAlternativesPanel() {
    CardLayout cardLayout = (CardLayout) jCardPanel.getLayout();
    cardLayout.show(jCardPanel, CARD_ALTERNATIVES);
  }

  /**
   * Shows the criteria panel
   */
  private void showCriteriaPanel() {
    CardLayout cardLayout = (CardLayout) jCardPanel.getLayout();
    cardLayout.show(jCardPanel, CARD_CRITERIA);
  }

  /**
   * Shows the summary panel
   */
  private void showSummaryPanel() {
    CardLayout cardLayout = (CardLayout) jCardPanel.getLayout();
    cardLayout.show(jCardPanel, CARD_SUMMARY);

    // Update alternatives and criteria labels
    jLabelEnteredA.setText(translator.getTranslation("you_entered") + " "
        + String.valueOf(goal.getAlternatives().size()) + " " + translator.getTranslation("alternatives"));
    jLabelEnteredC.setText(translator.getTranslation("you_entered") + " "
        + String.valueOf(goal.getCriteria().size()) + " " + translator.getTranslation("criteria"));
  }

  // The card name is the prefix plus the index, so index 2 selects criterion2; CardLayout does
  // nothing if no card has that name.
  private void showCriterionPanel(int _index) {
    CardLayout cardLayout = (CardLayout) jCardPanel.getLayout();
    cardLayout.show(jCardPanel, CARD_CRITERION + String.valueOf(_index));
  }

  /*******************************************************************************************************************
   * Alternatives panel
   ******************************************************************************************************************/

  /**
   * Initializes the input fields for the alternatives step
   */
  private void initAlternatives() {
    // Default alternatives
    addAlternative();
    addAlternative();
  }

  /**
   * Fills the alternative panel with the input fields (label, description,
   * add/removal)
   */
  private void revalidateAlternativePanel() {
    jPanelAlternativesInput.removeAll();
    ArrayList<Component> textFields = new ArrayList<Component>();

    int gridY = 0;
    for (Alternative alternatives : getGoal().getAlternatives()) {
      // Label
      JLabel jLabel = new JLabel();
      JTextField jTextFieldAlternative = new JTextField();
      JButton jButtonDescription = new JButton();
      JButton jButtonAdd = new JButton();
      JButton jButtonRemove = new JButton();

      // jLabel
      jLabel.setLabelFor(jTextFieldAlternative);
      jLabel.setFocusable(false);
      // Row numbers start at 1, so the first alternative shows 1.
      jLabel.setText(Integer.toString(gridY + 1) + ".");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();

      // jLabel
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 5);
      jPanelAlternativesInput.add(jLabel, gridBagConstraints);

      // jTextFieldAlternative
      jTextFieldAlternative.setText(alternatives.getLabel());
      jTextFieldAlternative.setMargin(new java.awt.Insets(2, 10, 2, 10));
      // Enter moves focus to the next component, which fires focusLost and so stores the typed
      // label just as tabbing away does.
      jTextFieldAlternative.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
        }
      });
      // Each caret move revalidates the input panel so its layout is recomputed as the text
      // changes.
      jTextFieldAlternative.addCaretListener(new UpdateSizeListener(jPanelAlternativesInput));
      jTextFieldAlternative.addFocusListener(new AlternativeLabelFocusListener(alternatives.getIdentifier()));

      // jTextFieldAlternative
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
      jPanelAlternativesInput.add(jTextFieldAlternative, gridBagConstraints);

      // jButtonDescription
      jButtonDescription.setIcon(Customization.INFO_X16);
      jButtonDescription.setToolTipText(translator.getTranslation("tt_add_description"));
      jButtonDescription.setEnabled(true);
      jButtonDescription.setFocusable(false);
      jButtonDescription.setFocusPainted(false);
      jButtonDescription.addActionListener(new AlternativeDescriptionActionListener(alternatives.getIdentifier()));

      // jButtonDescription
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 10);
      jPanelAlternativesInput.add(jButtonDescription, gridBagConstraints);

      // jButtonAdd
      jButtonAdd.setIcon(Customization.ADD_X16);
      jButtonAdd.setToolTipText(translator.getTranslation("tt_add_new_alternative"));
      jButtonAdd.setFocusPainted(false);
      jButtonAdd.setFocusable(false);
      jButtonAdd.addActionListener(new AddAlternativeActionListener());

      // jButtonAdd
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 25, 2, 1);
      jPanelAlternativesInput.add(jButtonAdd, gridBagConstraints);

      // jButtonRemove
      jButtonRemove.setIcon(Customization.REMOVE_X16);
      // Removal is offered only when more than two alternatives exist; with exactly two, every
      // Remove button is disabled.
      if (getGoal().getAlternatives().size() > 2) {
        jButtonRemove.setEnabled(true);
      } else {
        jButtonRemove.setEnabled(false);
      }
      jButtonRemove.setFocusPainted(false);
      jButtonRemove.setFocusable(false);
      jButtonRemove.setToolTipText(translator.getTranslation("tt_remove_alternative"));
      jButtonRemove.addActionListener(new RemoveAlternativeActionListener(alternatives.getIdentifier()));

      // jButtonRemove
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 1, 2, 10);
      jPanelAlternativesInput.add(jButtonRemove, gridBagConstraints);

      gridY++;

      textFields.add(jTextFieldAlternative);
    }

    // Update scrollbar
    jScrollPaneAlternatives.validate();
    jScrollPaneAlternatives.repaint();

  }

  // The default label number is the count before adding plus one, so adding to a goal with two
  // alternatives yields the general_alternative text followed by 3.
  private void addAlternative() {
    Alternative alternative = new Alternative();
    alternative.setLabel(translator.getTranslation("general_alternative") + " " + (getGoal().getAlternatives().size() + 1));
    getGoal().addAlternative(alternative);

    revalidateAlternativePanel();

    // Scroll to add button (bottom of jScrollPaneAlternatives)
    jPanelAlternativesInput.scrollRectToVisible(new Rectangle(0, jPanelAlternativesInput.getSize().height - 1, 1, 1));
  }

  private void removeAlternative(String _identifier) {
    getGoal().removeAlternative(_identifier);
    revalidateAlternativePanel();
  }

  /**
   * Stores the values entered in the text fields as the criterion values of the
   * corresponding {@link Alternative}s.
   */
  private void saveAlternativesValues(ArrayList<Alternative> alternativesVector, ArrayList<ArrayList> alternativesComponentsVector, Criterion criterion) {

    double value;
    for (int i = 0; i < alternativesComponentsVector.size(); i++) {
      ArrayList<JComponent> alternativesComponentsVector2 = alternativesComponentsVector.get(i);
      String tmp = ((JTextField) alternativesComponentsVector2.get(1)).getText();
      value = Double.valueOf(tmp);
      criterion.setValue((alternativesVector.get(i).getIdentifier()), value);
    }
  }

  /*******************************************************************************************************************
   * Criteria panel
   ******************************************************************************************************************/
  /**
   * Initializes the input fields for the criteria step
   */
  private void initCriteria() {

    // Default criteria
    addCriterion();
    addCriterion();
  }

  /**
   * Fills the criterion panel with the input fields (label, description,
   * importance, add/removal)
   */
  private void revalidateCriteriaPanel() {
    jPanelCriteriaInput.removeAll();

    int gridY = 0;
    for (Criterion tmpCriterion : getGoal().getCriteria()) {
      // Label
      JLabel jLabel = new JLabel();
      JTextField tfCriterion = new JTextField();
      lImportance = new JLabel();
      JTextField tfImportance = new JTextField();
      JButton jButtonDescription = new JButton();
      JButton jButtonAdd = new JButton();
      JButton jButtonRemove = new JButton();

      // jLabel
      jLabel.setLabelFor(tfCriterion);
      jLabel.setFocusable(false);
      jLabel.setText(Integer.toString(gridY + 1) + ".");
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 5);
      jPanelCriteriaInput.add(jLabel, gridBagConstraints);

      // tfCriterion
      tfCriterion.setText(tmpCriterion.getLabel());
      tfCriterion.setMargin(new java.awt.Insets(2, 10, 2, 10));
      tfCriterion.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
        }
      });
      tfCriterion.addCaretListener(new UpdateSizeListener(jPanelCriteriaInput));
      tfCriterion.addFocusListener(new CriterionLabelFocusListener(tmpCriterion.getIdentifier()));

      // tfCriterion
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
      jPanelCriteriaInput.add(tfCriterion, gridBagConstraints);

      // jButtonDescription
      jButtonDescription.setIcon(Customization.INFO_X16);
      jButtonDescription.setToolTipText(translator.getTranslation("tt_add_description"));
      jButtonDescription.setFocusPainted(false);
      jButtonDescription.addActionListener(new CriterionDescriptionActionListener(tmpCriterion.getIdentifier()));

      // jButtonDescription
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 10);
      jPanelCriteriaInput.add(jButtonDescription, gridBagConstraints);

      // lImportance
      lImportance.setLabelFor(tfImportance);
      lImportance.setFocusable(false);
      lImportance.setText(translator.getTranslation("importance") + ":");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 3;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 15, 2, 5);
      jPanelCriteriaInput.add(lImportance, gridBagConstraints);

      // tfImportance
      tfImportance.setText(Double.toString(goal.getRelativeWeight(tmpCriterion)));
      tfImportance.setHorizontalAlignment(JTextField.RIGHT);
      tfImportance.setMargin(new java.awt.Insets(2, 10, 2, 10));
      tfImportance.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
        }
      });
      tfImportance.addCaretListener(new UpdateSizeListener(jPanelCriteriaInput));
      // Focus loss validates and stores the typed importance, restoring the previous value on bad
      // input.
      tfImportance.addFocusListener(new CriterionImportanceFocusListener(tmpCriterion.getIdentifier()));

      // tfImportance
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 4;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
      jPanelCriteriaInput.add(tfImportance, gridBagConstraints);

      // jButtonAdd
      jButtonAdd.setIcon(Customization.ADD_X16);
      jButtonAdd.setToolTipText(translator.getTranslation("tt_add_new_criterion"));
      jButtonAdd.setFocusPainted(false);
      jButtonAdd.addActionListener(new AddCriterionActionListener());

      // jButtonAdd
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 5;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 25, 2, 1);
      jPanelCriteriaInput.add(jButtonAdd, gridBagConstraints);

      // jButtonRemove
      jButtonRemove.setIcon(Customization.REMOVE_X16);
      jButtonRemove.setFocusPainted(false);
      jButtonRemove.setToolTipText(translator.getTranslation("tt_remove_criterion"));
      // Removal is offered only with more than two criteria, matching the alternatives panel.
      if (getGoal().getCriteria().size() > 2) {
        jButtonRemove.setEnabled(true);
      } else {
        jButtonRemove.setEnabled(false);
      }
      jButtonRemove.addActionListener(new RemoveCriterionActionListener(tmpCriterion.getIdentifier()));

      // jButtonRemove
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 6;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(2, 1, 2, 10);
      jPanelCriteriaInput.add(jButtonRemove, gridBagConstraints);

      gridY++;
    }
    // Update scrollbar
    jScrollPaneCriteria.validate();
    jScrollPaneCriteria.repaint();
  }

  // Every criterion created here gets a Sum normalizer, which BestValueActionListener relies on
  // when it casts the normalization method to Sum.
  private void addCriterion() {
    Criterion criterion = new Criterion();

    criterion.setLabel(translator.getTranslation("general_criterion") + " " + (getGoal().getCriteria().size() + 1));
    criterion.setNormalizationMethod(new Sum());
    getGoal().addCriterion(criterion);

    revalidateCriteriaPanel();
  }

  private void removeCriterion(String _identifier) {
    getGoal().removeCriterion(_identifier);
    revalidateCriteriaPanel();
  }

  /*******************************************************************************************************************
   * Criterion panel
   ******************************************************************************************************************/

  private void revalidateBestValues() {
  }

  // Removes the old criterion cards and their bookkeeping, then builds one card per criterion in
  // goal order, so each card's index suffix equals its criterion's list position.
  private void createCriteriaPanel() {
    removeCriterionPanel();

    ArrayList<Criterion> criteria = goal.getCriteria();

    int index = 0;
    for (Criterion tmpCriterion : criteria) {
      String cardLabel = createCriterionPanel(tmpCriterion, index);
      criterionCardLabelVector.add(cardLabel);
      index++;
    }
  }

  // Clears the per-card lists and the radio maps; entries in bgBestValue and bNextMap are replaced
  // when createCriterionPanel stores values under the same criterion identifier again.
  private void removeCriterionPanel() {
    for (JPanel panel : cardPanelVector) {
      panel.removeAll();
      jCardPanel.remove(panel);
    }
    cardPanelVector.clear();
    criterionCardLabelVector.clear();
    criterionInputVector.clear();
    rbBestValueMaps.clear();
  }

  /**
   * Creates a criterion panel by a given {@link Criterion}
   * 
   * @param _criterion
   *          the criterion
   * @return the criterion card label (name)
   */
  private String createCriterionPanel(Criterion _criterion, int _index) {

    ArrayList<JComponent> criterionComponents = new ArrayList<JComponent>();
    ArrayList<ArrayList> alternativeComponentsVectorVector = new ArrayList<ArrayList>();
    ArrayList<Alternative> alternativeVector = new ArrayList<Alternative>();
    LinkedHashMap<String, JRadioButton> bestValueMap = new LinkedHashMap<>();
    String cardLabel = CARD_CRITERION + String.valueOf(_index);

    JPanel pCriterion = new JPanel();
    JPanel pTitel = new JPanel();
    JLabel lCriterion = new JLabel();
    JPanel jPanelScrollPaneC = new JPanel();
    JScrollPane jScrollPaneCriterion = new JScrollPane();
    JPanel jPanelCriterionInput = new JPanel();
    JPanel jButtonPanelC = new JPanel();
    JButton bHelp = new JButton();
    JButton bPrevious = new JButton();
    JButton bNext = new JButton();
    JButton bAbort = new JButton();
    ButtonGroup bestValueGroup = new ButtonGroup();
    JLabel jLabelAName = new JLabel();
    JLabel jLabelValue = new JLabel();
    lBestValue = new JLabel();

    criterionComponents.add(pCriterion);
    criterionComponents.add(pTitel);
    criterionComponents.add(lCriterion);
    criterionComponents.add(jPanelScrollPaneC);
    criterionComponents.add(jScrollPaneCriterion);
    criterionComponents.add(jPanelCriterionInput);
    criterionComponents.add(jButtonPanelC);
    criterionComponents.add(bHelp);
    criterionComponents.add(bPrevious);
    criterionComponents.add(bNext);
    criterionComponents.add(bAbort);
    criterionComponents.add(jLabelAName);
    criterionComponents.add(jLabelValue);
    criterionComponents.add(lBestValue);
    // Adding the list here makes criterionInputVector grow by one per card, which the Next
    // listener compares against.
    criterionInputVector.add(criterionComponents);

    int gridY = 0;

    pCriterion.setOpaque(false);
    pCriterion.setLayout(new BorderLayout(5, 5));

    pTitel.setOpaque(false);
    pTitel.setLayout(new GridBagLayout());

    lCriterion.setText(translator.getTranslation("enter_criterion_values") + " "
        + _criterion.getLabel(translator.getLanguage()));
    lCriterion.setFocusable(false);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    pTitel.add(lCriterion, gridBagConstraints);

    pCriterion.add(pTitel, BorderLayout.NORTH);

    jPanelScrollPaneC.setOpaque(false);
    jPanelScrollPaneC.setLayout(new BorderLayout());

    jScrollPaneCriterion.setOpaque(false);
    jScrollPaneCriterion.getViewport().setOpaque(false);
    jScrollPaneCriterion.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    jPanelCriterionInput.setOpaque(false);
    jPanelCriterionInput.setLayout(new GridBagLayout());

    // Table headers
    // jLabelName
    jLabelAName.setText(translator.getTranslation("alternatives"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = gridY;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
    jPanelCriterionInput.add(jLabelAName, gridBagConstraints);

    // jLabelValue
    jLabelValue.setText(_criterion.getLabel(translator.getLanguage()));
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = gridY;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelCriterionInput.add(jLabelValue, gridBagConstraints);

    // lBestValue
    lBestValue.setText(translator.getTranslation("best_value"));
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = gridY;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    jPanelCriterionInput.add(lBestValue, gridBagConstraints);

    // First row
    gridY++;

    // Alternative
    for (Alternative tmpAlternative : getGoal().getAlternatives()) {
      ArrayList<JComponent> alternativesComponentsVector = new ArrayList<JComponent>();
      JLabel jLabelAlternative = new JLabel();
      JTextField jTextFieldValue = new JTextField();
      JRadioButton rbBestValue = new JRadioButton();

      criterionComponents.add(jLabelAlternative);
      criterionComponents.add(jTextFieldValue);
      criterionComponents.add(rbBestValue);
      alternativesComponentsVector.add(jLabelAlternative);
      alternativesComponentsVector.add(jTextFieldValue);
      alternativesComponentsVector.add(rbBestValue);
      bestValueGroup.add(rbBestValue);

      // jLabelAlternative
      jLabelAlternative.setText(tmpAlternative.getLabel(translator.getLanguage()));
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
      jPanelCriterionInput.add(jLabelAlternative, gridBagConstraints);

      // jTextFieldValue
      jTextFieldValue.setText(Double.toString(_criterion.getValue(tmpAlternative.getIdentifier())));
      jTextFieldValue.setHorizontalAlignment(JTextField.RIGHT);
      jTextFieldValue.setMargin(new java.awt.Insets(2, 10, 2, 10));
      jTextFieldValue.addActionListener(new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
        }
      });
      jTextFieldValue.addCaretListener(new UpdateSizeListener(jPanelCriterionInput));
      // The value listener is keyed by both identifiers, so it finds the right cell again even
      // after the card has been rebuilt.
      jTextFieldValue.addFocusListener(new ValueFocusListener(_criterion.getIdentifier(), tmpAlternative.getIdentifier()));

      // jTextFieldValue
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      jPanelCriterionInput.add(jTextFieldValue, gridBagConstraints);

      // rbBestValue
      rbBestValue.setOpaque(false);
      rbBestValue.setFocusPainted(false);
      rbBestValue.setFocusable(false);
      // Clicking a radio marks its alternative as holding the best value and sets the normalizer
      // direction accordingly.
      rbBestValue.addActionListener(new BestValueActionListener(_criterion.getIdentifier(), tmpAlternative.getIdentifier()));

      // rbBestValue
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 2;
      gridBagConstraints.gridy = gridY;
      gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
      jPanelCriterionInput.add(rbBestValue, gridBagConstraints);

      gridY++;

      alternativeVector.add(tmpAlternative);
      alternativeComponentsVectorVector.add(alternativesComponentsVector);
      // A LinkedHashMap keeps the radios in alternative order, so updateBestValuesSelection visits
      // them top to bottom.
      bestValueMap.put(tmpAlternative.getIdentifier(), rbBestValue);
    }

    // Both maps must be filled before updateBestValuesSelection runs, because it looks them up by
    // this criterion's identifier.
    rbBestValueMaps.put(_criterion.getIdentifier(), bestValueMap);
    bgBestValue.put(_criterion.getIdentifier(), bestValueGroup);
    updateBestValuesSelection(_criterion);

    jScrollPaneCriterion.setViewportView(jPanelCriterionInput);

    jPanelScrollPaneC.add(jScrollPaneCriterion, BorderLayout.CENTER);

    pCriterion.add(jPanelScrollPaneC, BorderLayout.CENTER);

    jButtonPanelC.setOpaque(false);
    jButtonPanelC.setLayout(new java.awt.GridBagLayout());

    // Help
    bHelp.setIcon(Customization.HELP_X16); // NOI18N
    bHelp.setText(translator.getTranslation("button_help"));
    bHelp.setFocusPainted(false);
    bHelp.setFocusable(false);
    bHelp.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 50);
    jButtonPanelC.add(bHelp, gridBagConstraints);

    // Previous
    bPrevious.setIcon(Customization.LEFT_X16); // NOI18N
    bPrevious.setText(translator.getTranslation("button_previous"));
    bPrevious.setFocusPainted(false);
    bPrevious.setFocusable(false);
    // The listener gets the card name rather than an index and looks the position up when clicked.
    bPrevious.addActionListener(new ShowPreviousCriterionPanelActionListener(cardLabel));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
    jButtonPanelC.add(bPrevious, gridBagConstraints);

    // Next
    bNext.setIcon(Customization.RIGHT_X16); // NOI18N
    bNext.setText(translator.getTranslation("button_next"));
    bNext.setFocusPainted(false);
    bNext.setFocusable(false);
    bNext.addActionListener(new ShowNextCriterionPanelActionListener(alternativeVector,
        alternativeComponentsVectorVector, _criterion, cardLabel));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 25);
    jButtonPanelC.add(bNext, gridBagConstraints);
    // Next starts disabled and becomes enabled only after a value field loses focus with a valid
    // number or a best-value radio is clicked.
    bNext.setEnabled(false);
    bNextMap.put(_criterion.getIdentifier(), bNext);

    // Cancel
    bAbort.setIcon(Customization.CLOSE_X16); // NOI18N
    bAbort.setText(translator.getTranslation("button_abort"));
    bAbort.setFocusPainted(false);
    bAbort.setFocusable(false);
    bAbort.addActionListener(new java.awt.event.ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        showMainPanel();
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
    jButtonPanelC.add(bAbort, gridBagConstraints);

    pCriterion.add(jButtonPanelC, BorderLayout.PAGE_END);

    // Add panel to GUI
    cardPanelVector.add(pCriterion);
    jCardPanel.add(pCriterion, cardLabel);
    return cardLabel;
  }

  // Always builds five rows; with three summaries, rows 1 to 3 get a load button and a
  // hover-delete index button, while rows 4 and 5 hide the index and show a disabled dash.
  private void fillRecentAnalysesPanel() {
    recentAnalysesContainer.removeAll();

    ArrayList<RecentAnalysisSummary> summaries = wrapper.getRecentAnalysesSummaries();

    // Create an index button and a load button for each of the five rows
    for (int index = 0; index < 5; index++) {
      JButton indexButton = new JButton();
      indexButton.setText((index + 1) + ".");
      indexButton.setHorizontalAlignment(SwingConstants.CENTER);
      indexButton.setFocusable(false);
      indexButton.setRolloverEnabled(false);
      indexButton.setContentAreaFilled(false);
      indexButton.setOpaque(false);
      indexButton.setBorder(null);

      JButton button = new JButton();
      button.setHorizontalAlignment(SwingConstants.LEFT);
      button.setFocusable(false);
      button.setRolloverEnabled(false);
      button.setContentAreaFilled(false);
      button.setOpaque(false);
      button.setContentAreaFilled(false);
      if (index < summaries.size()) {
        RecentAnalysisSummary summary = summaries.get(index);
        // The index button turns into a trash icon on hover and removes that summary from the list
        // when clicked.
        indexButton.addMouseListener(new RecentSummaryIndexButtonMouseAdapter(indexButton, summary, (index + 1) + "."));
        button.addMouseListener(new RecentSummaryButtonMouseAdapter(button));
        button.setText(summary.getLabel());
        button.setToolTipText(summary.getDescription());
        button.addActionListener(new LoadRecentAnalysisListener(summary.getReference()));
        // Registered so setState can disable the load buttons while an action is running.
        recentButtons.add(button);
      } else {
        indexButton.setVisible(false);
        button.setText("-");
        button.setEnabled(false);
      }

      // Add button to container
      GridBagConstraints gbc = new java.awt.GridBagConstraints();
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 0;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      recentAnalysesContainer.add(indexButton, gbc);

      gbc = new java.awt.GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.gridx = 1;
      gbc.ipadx = 0;
      gbc.ipady = 0;
      recentAnalysesContainer.add(button, gbc);
    }
  }

  // Builds one radio item per locale found under the i18n resource path with the GUI_ prefix; the
  // item whose language matches the translator's starts selected, and the button group keeps a
  // single item selected.
  private void fillLocaleMenu() {
    menuLanguage.removeAll();

    ButtonGroup i18nButtonGroup = new ButtonGroup();
    ArrayList<Locale> locales = ResourcesUtil.getAvailableLocales("edu/kit/mcda/resources/i18n", "GUI_");
    for (Locale iteratedLocale : locales) {
      // Fill menu
      LocaleMenuItem menuItem = new LocaleMenuItem(iteratedLocale);
      if (getTranslator().getLanguage().equals(iteratedLocale.getLanguage())) {
        menuItem.setSelected(true);
      }
      menuLanguage.add(menuItem);

      // Add to button menu
      i18nButtonGroup.add(menuItem);
    }
  }

  /**
   * @param _criterion
   *          the criterion whose best value radio buttons are updated
   */
  private void updateBestValuesSelection(Criterion _criterion) {

    LinkedHashMap<String, JRadioButton> bestValueMap = rbBestValueMaps.get(_criterion.getIdentifier());
    JButton bNext = bNextMap.get(_criterion.getIdentifier());
    ButtonGroup buttonGroup = bgBestValue.get(_criterion.getIdentifier());
    for (String tmpIdentifier : bestValueMap.keySet()) {
      JRadioButton rbBestValue = bestValueMap.get(tmpIdentifier);
      if (_criterion.getValue(tmpIdentifier) == _criterion.getMinimum()) {
        rbBestValue.setEnabled(true);
      } else if (_criterion.getValue(tmpIdentifier) == _criterion.getMaximum()) {
        rbBestValue.setEnabled(true);
      } else {
        if (rbBestValue.isSelected()) {
          buttonGroup.clearSelection();
          bNext.setEnabled(false);
        }
        rbBestValue.setEnabled(false);
      }
    }
  }

  /*******************************************************************************************************************
   * Listener
   ******************************************************************************************************************/

  private class LoadRecentAnalysisListener implements ActionListener {

    private URI reference;

    public LoadRecentAnalysisListener(URI _reference) {
      reference = _reference;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      setState(false);

      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          load(reference);
          setState(true);
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

  }

  // Adds a default alternative, rebuilding the panel, then backs up the goal.
  public class AddAlternativeActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          addAlternative();

          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelAlternativesInput, runnable));
    }
  }

  // Removes the alternative with the captured identifier, rebuilds the panel and backs up the
  // goal.
  public class RemoveAlternativeActionListener implements ActionListener {
    private String identifier;

    public RemoveAlternativeActionListener(String _identifier) {
      identifier = _identifier;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          removeAlternative(identifier);
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelAlternativesInput, runnable));
    }
  }

  // Only focus loss matters: the field's text becomes the alternative's label and the goal is
  // backed up; the event source is cast to JTextField, so the listener must be attached to text
  // fields only.
  public class AlternativeLabelFocusListener implements FocusListener {
    private String identifier;

    public AlternativeLabelFocusListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent _event) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          getGoal().getAlternative(identifier).setLabel(((JTextField) _event.getSource()).getText());
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelAlternativesInput, runnable));
    }
  }

  // Opens a 400 by 100 text area with the current description; only OK stores the edited text and
  // backs up the goal, while Cancel or closing leaves the description unchanged.
  public class AlternativeDescriptionActionListener implements ActionListener {
    private String identifier;

    public AlternativeDescriptionActionListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          JTextArea textArea = new JTextArea();
          textArea.setText(getGoal().getAlternative(identifier).getDescription());
          textArea.setBackground(Color.WHITE);
          JScrollPane scrollpane = new JScrollPane(textArea);
          scrollpane.setPreferredSize(new Dimension(400, 100));
          int answer = JOptionPane.showConfirmDialog(jPanelAlternativesInput, scrollpane,
              getTranslator().getTranslation("general_description"), JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32);
          if (answer == JOptionPane.OK_OPTION) {
            getGoal().getAlternative(identifier).setDescription(textArea.getText());
            wrapper.backupWizard(getGoal());
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelAlternativesInput, runnable));
    }
  }

  /*******************************************************************************************************************
   * Listener
   ******************************************************************************************************************/

  public class AddCriterionActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          addCriterion();
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  public class RemoveCriterionActionListener implements ActionListener {
    private String identifier;

    public RemoveCriterionActionListener(String _identifier) {
      identifier = _identifier;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          removeCriterion(identifier);
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Copies the field's text into the criterion label on focus loss; the text is stored as typed,
  // including empty text.
  public class CriterionLabelFocusListener implements FocusListener {
    private String identifier;

    public CriterionLabelFocusListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent _event) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          getGoal().getCriterion(identifier).setLabel(((JTextField) _event.getSource()).getText());
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Same dialog as for alternatives, applied to the criterion with the captured identifier.
  public class CriterionDescriptionActionListener implements ActionListener {
    private String identifier;

    public CriterionDescriptionActionListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          JTextArea textArea = new JTextArea();
          textArea.setText(getGoal().getCriterion(identifier).getDescription());
          textArea.setBackground(Color.WHITE);
          JScrollPane scrollpane = new JScrollPane(textArea);
          scrollpane.setPreferredSize(new Dimension(400, 100));
          int answer = JOptionPane.showConfirmDialog(jPanelCriteriaInput, scrollpane,
              getTranslator().getTranslation("general_description"), JOptionPane.OK_CANCEL_OPTION,
              JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32);
          if (answer == JOptionPane.OK_OPTION) {
            getGoal().getCriterion(identifier).setDescription(textArea.getText());
            wrapper.backupWizard(getGoal());
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // On focus loss the text is parsed; a value from 0.0 to 10.0 inclusive becomes the relative
  // weight and is backed up, while for example 12 restores the old weight and shows a range error,
  // and text such as abc throws, which restores the old weight and shows a number error.
  public class CriterionImportanceFocusListener implements FocusListener {
    private String identifier;

    public CriterionImportanceFocusListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent _event) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          Criterion criterion = getGoal().getCriterion(identifier);
          JTextField textField = ((JTextField) _event.getSource());
          try {
            double importance = Double.parseDouble(textField.getText());
            // Both ends are inclusive, so 0.0 and IMPORTANCE_MAXIMUM are accepted.
            if (importance >= 0.0 && importance <= JInputWizard.IMPORTANCE_MAXIMUM) {
              goal.setRelativeWeight(criterion, importance);
              wrapper.backupWizard(getGoal());
            } else {
              textField.setText(Double.toString(goal.getRelativeWeight(criterion)));
              // The translated error_invalidRange pattern receives 0.0 and IMPORTANCE_MAXIMUM as
              // its two format arguments.
              String message = String.format(//
                  getTranslator().getTranslation("error_invalidRange"), //
                  0.0, JInputWizard.IMPORTANCE_MAXIMUM);
              JOptionPane.showMessageDialog(jPanelCriteriaInput, message,
                  getTranslator().getTranslation("general_error"), JOptionPane.ERROR_MESSAGE, Customization.ERROR);
            }
          } catch (Exception e) {
            textField.setText(Double.toString(goal.getRelativeWeight(criterion)));
            JOptionPane.showMessageDialog(jPanelCriteriaInput,
                getTranslator().getTranslation("error_invalidNumber"), getTranslator().getTranslation("general_error"),
                JOptionPane.ERROR_MESSAGE, Customization.ERROR);
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Finds the current card's position and goes one back; from criterion0 the previous index is -1,
  // which shows the criteria card instead, and a name not found gives -2, with the same result.
  public class ShowPreviousCriterionPanelActionListener implements ActionListener {
    private String cardLabel;

    public ShowPreviousCriterionPanelActionListener(String _cardLabel) {
      cardLabel = _cardLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          int index = criterionCardLabelVector.indexOf(cardLabel);

          int previous = index - 1;
          if (previous < 0) {
            showCriteriaPanel();
          } else {
            showCriterionPanel(previous);
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Finds the current card's position and goes one forward; with three cards, Next on criterion2
  // gives 3, which is not less than the card count, so the summary is shown.
  public class ShowNextCriterionPanelActionListener implements ActionListener {
    private Criterion criterion;
    private String cardLabel;
    private ArrayList<ArrayList> alternativeComponentsVector;
    private ArrayList<Alternative> alternativesVector;

    public ShowNextCriterionPanelActionListener(ArrayList<Alternative> _alternativesVector,
        ArrayList<ArrayList> _alternativeComponentsVector, Criterion _criterion, String _cardLabel) {
      alternativesVector = _alternativesVector;
      alternativeComponentsVector = _alternativeComponentsVector;
      criterion = _criterion;
      cardLabel = _cardLabel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          // Next section
          int index = criterionCardLabelVector.indexOf(cardLabel);

          int next = index + 1;
          if (next >= criterionInputVector.size()) {
            showSummaryPanel();
          } else {
            showCriterionPanel(next);
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Gaining focus disables Next so the user cannot advance while a value is being edited; losing
  // focus stores the parsed value and re-enables Next.
  public class ValueFocusListener implements FocusListener {
    private String criterionIdentifier;
    private String alternativeIdentifier;

    public ValueFocusListener(String _criterionIdentifier, String _alternativeIdentifier) {
      criterionIdentifier = _criterionIdentifier;
      alternativeIdentifier = _alternativeIdentifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(FocusEvent e) {
      JButton bNext = bNextMap.get(criterionIdentifier);
      bNext.setEnabled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent _event) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          Criterion criterion = getGoal().getCriterion(criterionIdentifier);
          Alternative alternative = getGoal().getAlternative(alternativeIdentifier);

          try {
            // Parsing comes first, so invalid text throws before anything is stored and leads to
            // the error dialog followed by restoring the stored value.
            double value = Double.parseDouble(((JTextField) _event.getSource()).getText());
            criterion.setValue(alternative.getIdentifier(), value);

            JButton bNext = bNextMap.get(criterionIdentifier);
            bNext.setEnabled(true);

            // The best-value radios are rechecked after Next is enabled, so a selected radio whose
            // value is no longer at an extreme clears the selection and disables Next again.
            updateBestValuesSelection(criterion);
            wrapper.backupWizard(getGoal());
          } catch (Exception e) {
            JOptionPane.showMessageDialog(jPanelCriteriaInput,
                getTranslator().getTranslation("error_invalidNumber"), getTranslator().getTranslation("general_error"),
                JOptionPane.ERROR_MESSAGE, Customization.ERROR);
            ((JTextField) _event.getSource()).setText(Double.toString(criterion.getValue(alternative.getIdentifier())));
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  // Sets the direction of the criterion's Sum normalizer from the clicked alternative: inverse
  // when its value equals the minimum, not inverse when it equals the maximum or neither; when
  // minimum and maximum are equal, the minimum branch wins and sets inverse.
  public class BestValueActionListener implements ActionListener {
    private String criterionIdentifier;
    private String alternativeIdentifier;

    public BestValueActionListener(String _criterionIdentifier, String _alternativeIdentifier) {
      criterionIdentifier = _criterionIdentifier;
      alternativeIdentifier = _alternativeIdentifier;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          Criterion criterion = getGoal().getCriterion(criterionIdentifier);

          // The cast holds for criteria made by addCriterion, which always assigns a Sum
          // normalizer.
          Sum normalizer = (Sum) criterion.getNormalizationMethod();
          if (criterion.getValue(alternativeIdentifier) == criterion.getMinimum()) {
            // Min value is best
            normalizer.setInverse(true);
          } else if (criterion.getValue(alternativeIdentifier) == criterion.getMaximum()) {
            // Max value is best
            normalizer.setInverse(false);
          } else {
            normalizer.setInverse(false);
          }

          JButton bNext = bNextMap.get(criterionIdentifier);
          bNext.setEnabled(true);
          wrapper.backupWizard(getGoal());
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(jPanelCriteriaInput, runnable));
    }
  }

  /*******************************************************************************************************************
   * Utils
   ******************************************************************************************************************/
  private class LocaleMenuItem extends JRadioButtonMenuItem {
    /**
     * Maps a language code to a different flag file name where the two differ, so en uses gb.png
     * and uk uses ua.png; any other language uses its own code, for example de.png.
     */
    private Properties languageToFlagMap = new Properties();
    private LocaleActionListener localeActionListener;

    public LocaleMenuItem(Locale _locale) {
      // Add special cases (translation to country flag)
      languageToFlagMap.put("en", "gb");
      languageToFlagMap.put("uk", "ua");

      // The listener must exist before updateLanguage, because the overridden getLocale reads the
      // locale from it.
      localeActionListener = new LocaleActionListener(_locale);

      // Add default image
      try {
        String flagKey = languageToFlagMap.getProperty(_locale.getLanguage());
        if (flagKey == null) {
          flagKey = _locale.getLanguage();
        }

        URL url = Main.class.getResource("/edu/kit/mcda/resources/icons/flags/" + flagKey + ".png");
        if (url != null) {
          setIcon(new ImageIcon(url));
        } else {
          log.warn("Found no flag icon for language: " + _locale.getLanguage());
        }
      } catch (Exception e) {
        log.error("Error loading language flag", e);
      }

      // Set label text
      updateLanguage();

      addActionListener(localeActionListener);
    }

    /**
     * The locale's name in its own language, passed through StringTools.toUpperCapital.
     */
    private String createText() {
      return StringTools.toUpperCapital(getLocale().getDisplayName(getLocale()));
    }

    /**
     * Combines the locale name in the current translator language with its codes; the variant is
     * appended only when a country is present, so a German locale for Austria under English gives
     * German (Austria) - de - AT.
     */
    private String createToolTipText() {
      String buffer = getLocale().getDisplayName(translator.getLocale()) + " - " + getLocale().getLanguage();
      if (getLocale().getCountry().length() > 0) {
        buffer += " - " + getLocale().getCountry();
        if (getLocale().getVariant().length() > 0) {
          buffer += " - " + getLocale().getVariant();
        }
      }
      return buffer;
    }

    /**
     * Called from the constructor and again by updateLocale, so the tooltip follows the interface
     * language while the item text stays in the item's own language.
     */
    public final void updateLanguage() {
      setText(createText());
      setToolTipText(createToolTipText());
    }

    @Override
    public Locale getLocale() {
      return localeActionListener.getLocale();
    }
  }

  // Holds the locale of one language menu item; a click defers updateLocale with that locale to
  // the event queue.
  private class LocaleActionListener implements ActionListener {
    private Locale locale;

    public LocaleActionListener(Locale _locale) {
      locale = _locale;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt. event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          updateLocale(locale);
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

    /**
     * @return the locale
     */
    public Locale getLocale() {
      return locale;
    }
  }

  // Revalidates and repaints the given container on every caret move, so rows re-lay out as the
  // typed text changes.
  private class UpdateSizeListener implements CaretListener {
    private JComponent container;

    public UpdateSizeListener(JComponent _container) {
      container = _container;
    }

    @Override
    public void caretUpdate(CaretEvent e) {
      container.revalidate();
      container.repaint();

    }
  }

  // Cycles focus through a copied list: with three components, the one after the last is index (2
  // + 1) % 3 = 0 and the one before the first is index 2; a component not in the list gives the
  // first after and the last before.
  public class AlternativeFocusTraversalPolicy extends FocusTraversalPolicy {
    private ArrayList<Component> orderedComponents;

    public AlternativeFocusTraversalPolicy(ArrayList<Component> _orderedComponents) {
      orderedComponents = new ArrayList<>(_orderedComponents);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.FocusTraversalPolicy#getComponentAfter(java.awt.Container, java.awt.Component)
     */
    @Override
    public Component getComponentAfter(Container _focusCycleRoot, Component _component) {
      int index = (orderedComponents.indexOf(_component) + 1) % orderedComponents.size();
      return orderedComponents.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.FocusTraversalPolicy#getComponentBefore(java.awt.Container, java.awt.Component)
     */
    @Override
    public Component getComponentBefore(Container _focusCycleRoot, Component _component) {
      int index = orderedComponents.indexOf(_component) - 1;
      if (index < 0) {
        index = orderedComponents.size() - 1;
      }
      return orderedComponents.get(index);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.FocusTraversalPolicy#getDefaultComponent(java.awt.Container)
     */
    @Override
    public Component getDefaultComponent(Container _focusCycleRoot) {
      return orderedComponents.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.FocusTraversalPolicy#getLastComponent(java.awt.Container)
     */
    @Override
    public Component getLastComponent(Container _focusCycleRoot) {
      return orderedComponents.get(orderedComponents.size() - 1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.FocusTraversalPolicy#getFirstComponent(java.awt.Container)
     */
    @Override
    public Component getFirstComponent(Container _focusCycleRoot) {
      return orderedComponents.get(0);
    }

  }

  // Fills the load button's content area while the mouse is over it and clears it again on exit.
  public class RecentSummaryButtonMouseAdapter extends MouseAdapter {
    private JButton button;

    public RecentSummaryButtonMouseAdapter(JButton _button) {
      button = _button;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e) {
      button.setContentAreaFilled(true);
      button.setOpaque(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e) {
      button.setContentAreaFilled(false);
    }

  }

  // Swaps the row number for a trash icon while hovered and restores the number on exit; a click
  // asks whether to remove the summary from the recent list.
  public class RecentSummaryIndexButtonMouseAdapter extends MouseAdapter {
    private String label;
    private JButton button;
    private RecentAnalysisSummary summary;

    public RecentSummaryIndexButtonMouseAdapter(JButton _button, RecentAnalysisSummary _summary, String _label) {
      button = _button;
      summary = _summary;
      label = _label;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent _e) {
      button.setText(null);
      button.setIcon(Customization.TRASH_X16);
      button.setContentAreaFilled(true);
      button.setOpaque(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent _e) {
      button.setText(label);
      button.setIcon(null);
      button.setContentAreaFilled(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
      final Runnable runnable = new Runnable() {
        @Override
        public void run() {
          int answer = JOptionPane.showConfirmDialog(getInstance(), "Remove " + summary.getLabel() + ": "
              + summary.getReference(), "Remove analysis from list?", JOptionPane.YES_NO_OPTION);
          // The number label is restored after the dialog whatever the answer, since the mouse may
          // have left the button while the dialog was open.
          button.setText(label);
          button.setIcon(null);

          if (answer == JOptionPane.YES_OPTION) {
            wrapper.removeRecentAnalysesSummary(summary);

            // Rebuilding creates new buttons, so the container is revalidated and repainted to
            // show the shortened list.
            fillRecentAnalysesPanel();
            recentAnalysesContainer.revalidate();
            recentAnalysesContainer.repaint();
          }
        }
      };
      EventQueue.invokeLater(CursorController.wrapRunnable(getInstance(), runnable));
    }

  }

}
