/*
 * Shows the start window of the decision-analysis tool and walks the user through entering a goal,
 * its alternatives, its criteria and, per criterion, the value of each alternative. The finished
 * goal is then handed to the abstraction layer. All wizard pages live in one CardLayout panel, and
 * button and menu handlers switch between them by card name. The per-criterion pages are rebuilt
 * from the current goal each time Next is pressed on the criteria page. Focus and action listeners
 * write edits from text fields and dialogs into the shared goal object, and most of them then call
 * backupWizard so an interrupted session can be restored. The best value picked for each criterion
 * is kept in a map and turned into normalisation settings only when the summary page is confirmed.
 */
package edu.kit.mcda;

import edu.kit.ites.uuif.About;
import edu.kit.ites.uuif.ProjectAction;
import edu.kit.ites.uuif.ProjectSummary;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.Utils;
import edu.kit.mcda.core.normalization.AbstractNormalization;
import edu.kit.mcda.core.normalization.PeakLinear;
import edu.kit.mcda.core.normalization.Proportional;
import edu.kit.mcda.wrapper.frame.Resources;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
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
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

/**
 * The frame holds both the entry screen and the whole wizard state. Every handler that reads or
 * writes these fields is a Swing listener callback, so they run on the event dispatch thread.
 * Texts come from the translator reached through the abstraction layer, and updateLanguage
 * re-applies them when the locale changes.
 */
public class Wizard
        extends JFrame{

    /* ---------- CONSTANTS ---------------------------------------------------------- */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * These are the names under which the pages are registered in the CardLayout of jCardPanel.
     * Every show call looks a page up by one of these strings, so a page added under any other
     * name could not be reached by the navigation code.
     */
    public static final String CARD_ENTRY_POINT = "main";
    public static final String CARD_GOAL = "goal";
    public static final String CARD_ALTERNATIVES = "alternatives";
    public static final String CARD_CRITERIA = "criteria";
    /**
     * This is only a prefix. Each criterion page is registered as this string followed by its
     * zero-based index, so two criteria give the cards "criterion0" and "criterion1".
     */
    public static final String CARD_CRITERION = "criterion";
    public static final String CARD_SUMMARY = "summary";

    // Grenzen für die Wichtigkeit
    public static final double IMPORTANCE_MINIMUM = 1.0;
    public static final double IMPORTANCE_MAXIMUM = 10.0;

    /* ---------- FIELDS ------------------------------------------------------------- */
    private boolean loadFromFile;

    /**
     * The goal being edited. Listeners change it in place and pass this same object to
     * backupWizard and startMain. doWizard (through initGoal or restoreWizard) and doImport
     * replace it with a new instance.
     */
    private Goal goal;

    /**
     * Card names of the criterion pages in criterion order. Position i always holds CARD_CRITERION
     * + i, which lets the Previous and Next listeners turn a card name back into an index with
     * indexOf.
     */
    private ArrayList<String> criterionCardLabelVector;
    /**
     * The criterion page panels currently added to jCardPanel, kept so removeCriterionPanels can
     * take exactly these panels out again before a rebuild.
     */
    private ArrayList<JPanel> cardPanelVector;
    /**
     * Select buttons of recent-analysis rows that have a project behind them. setState enables or
     * disables them together with the main entry buttons.
     */
    private ArrayList<JButton> recentButtons;

    /**
     * Title label of each criterion page, keyed by criterion identifier. updateLanguage uses the
     * key to find the criterion and rebuild the title in the new language.
     */
    private LinkedHashMap<String, JLabel> lTitleMap;
    private LinkedHashMap<String, JButton> bDescriptionAlternativeMap;
    private LinkedHashMap<String, JButton> bAddAlternativeMap;
    private LinkedHashMap<String, JButton> bRemoveAlternativeMap;
    private LinkedHashMap<String, JButton> bDescriptionCriterionMap;
    private LinkedHashMap<String, JButton> bAddCriterionMap;
    private LinkedHashMap<String, JButton> bRemoveCriterionMap;
    /**
     * Maps a criterion identifier to the identifier of the alternative the user marked as best for
     * it. BestValueActionListener fills it, createCriterionPanel reads it to restore selections,
     * and createNormalisations turns it into normalisation settings. initWizard clears it.
     */
    private LinkedHashMap<String, String> bestValueMap;
    private LinkedHashMap<String, JButton> bHelpMap;
    private LinkedHashMap<String, JButton> bPreviousMap;
    private LinkedHashMap<String, JButton> bNextMap;
    private LinkedHashMap<String, JButton> bAbortMap;
    /**
     * Label field of each alternative row, keyed by alternative identifier and rebuilt with the
     * panel. The label focus listener uses it to write the stored label back into the field.
     */
    private LinkedHashMap<String, JTextField> tfAlternativeInputMap;
    private LinkedHashMap<String, JTextField> tfCriterionInputMap;

    /**
     * Supplies the translator, the stored locale, the recent directory, recent and example project
     * summaries and the wizard backups, and receives the finished goal or loaded file through
     * startMain.
     */
    private MCDA_KIT abstractionLayer;

    /* ---------- COMPONENTS --------------------------------------------------------- */
    private JLabel lGoalLabel;
    private JLabel lGoalDescription;
    private JButton bGoalDescription;

    private JLabel lAlternativesLabel;
    private JLabel lAlternativesDescription;

    private JLabel lCriteriaLabel;
    private JLabel lCriteriaDescription;
    private JLabel lCriteriaUnit;
    private JLabel lCriteriaImportance;

    private ArrayList<JLabel> lAlternativesList;
    private ArrayList<JLabel> lValuesList;
    private ArrayList<JLabel> lUnitsList;
    private ArrayList<JLabel> lBestValueList;

    private JButton bAlternativesAbort;
    private JButton bAlternativesHelp;
    private JButton bAlternativesNext;
    private JButton bAlternativesPrevious;
    private JButton bCriteriaAbort;
    private JButton bCriteriaHelp;
    private JButton bCriteriaNext;
    private JButton bCriteriaPrevious;
    private JButton bExit;
    private JButton bGoalAbort;
    private JButton bGoalHelp;
    private JButton bGoalNext;
    private JButton bGoalPrevious;
    private JButton bImport;
    private JButton bLoad;
    private JButton bProcess;
    private JButton bSummaryAbort;
    private JButton bSummaryHelp;
    private JButton bSummaryNext;
    private JButton bSummaryPrevious;
    private JButton bWizard;

    private JPanel jCardPanel;

    private JMenuBar jMenuBar1;
    private JPanel jPanelButtons;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JLabel lRecent;

    private JLabel lSummaryAlternative;
    private JLabel lSummaryCriteria;
    private JLabel lSummaryGoal;
    private JLabel lTitleAlternatives;
    private JLabel lTitleCriteria;
    private JLabel lTitleGoal;
    private JLabel lTitleSummary;
    private JLabel lWelcome;

    private JMenu mExamples;
    private JMenu mFile;
    private JMenu mHelp;
    private JMenu mLanguage;
    private JMenu mOption;
    private JMenuItem miAbout;
    private JMenuItem miExit;
    private JMenuItem miLoad;
    private JMenuItem miProcess;
    private JMenuItem miUserManual;
    private JMenuItem miVideoRush;
    private JMenuItem miWizard;

    private JPanel pAlternatives;
    private JPanel pAlternativesInput;
    private JPanel pCriteria;
    private JPanel pCriteriaInput;
    private JPanel pGoal;
    private JPanel pGoalInput;
    private JPanel pMain;
    private JPanel pSummary;
    private JPanel pSummaryButtons;
    private JPanel pSummaryMain;
    private JPanel recentAnalysesPanel;

    private JPanel recentProjectsContainer;

    private JScrollPane spAlternatives;
    private JScrollPane spCriteria;

    /* ---------- CONSTRUCTOR -------------------------------------------------------- */
    public Wizard
    (MCDA_KIT _MCDA_KIT) {
        // The abstraction layer must be stored first, because every translated text is fetched
        // through it. Colours are installed before any component exists, so new components pick up
        // the look-and-feel defaults. Collections are created before init, because
        // fillRecentProjectsPanel adds to recentButtons. postInit runs last so the saved locale is
        // applied to finished components.
        abstractionLayer = _MCDA_KIT;

        preInit();

        initDefaults();

        init();

        postInit();
    }

    /* ---------- METHODS ------------------------------------------------------------ */
    private void preInit() {
        // Writes the colour settings into the look-and-feel defaults. Swing components read these
        // defaults when they are created, which is why this runs before initComponents.
        Customization.initColors(UIManager.getLookAndFeelDefaults());
    }

    private void init() {
        // Components are built first. The recent-projects list, the language menu and the example
        // menu are then filled into the containers that initComponents created.
        initComponents();

        fillRecentProjectsPanel();

        fillLocaleMenu();
        fillExampleMenu();

        // The viewports are made transparent so the gradient painted by jCardPanel shows through
        // the scroll panes of the alternatives and criteria pages.
        spAlternatives.getViewport().setOpaque(false);
        spCriteria.getViewport().setOpaque(false);

        // Both fonts derive from the recent-analyses label's current font. The style is combined
        // by adding BOLD, so a plain font becomes bold, and the sizes grow by 2 points for the
        // list header and 8 points for the welcome line.
        Font defaultFont = lRecent.getFont();
        lRecent.setFont(new FontUIResource(defaultFont.getName(), defaultFont.getStyle() + Font.BOLD,
                                           defaultFont.getSize() + 2
        ));
        lWelcome.setFont(new FontUIResource(defaultFont.getName(), defaultFont.getStyle() + Font.BOLD,
                                            defaultFont.getSize() + 8
        ));
    }

    private void postInit() {
        // The goal page is the first wizard page, so its Previous button is hidden. updateLanguage
        // then applies the stored locale, sets the window title, rebuilds the recent list once
        // more and packs the frame.
        bGoalPrevious.setVisible(false);
        updateLanguage(abstractionLayer.getLocaleProperty());
    }

    private void initDefaults() {
        // loadFromFile starts false. Only the file-load action sets it to true.
        loadFromFile = false;
        criterionCardLabelVector = new ArrayList<>();
        cardPanelVector = new ArrayList<>();

        recentButtons = new ArrayList<>();

        bDescriptionAlternativeMap = new LinkedHashMap<>();
        bAddAlternativeMap = new LinkedHashMap<>();
        bRemoveAlternativeMap = new LinkedHashMap<>();
        bDescriptionCriterionMap = new LinkedHashMap<>();
        bAddCriterionMap = new LinkedHashMap<>();
        bRemoveCriterionMap = new LinkedHashMap<>();

        lAlternativesList = new ArrayList<>();
        lValuesList = new ArrayList<>();
        lUnitsList = new ArrayList<>();
        lBestValueList = new ArrayList<>();

        bestValueMap = new LinkedHashMap<>();
        lTitleMap = new LinkedHashMap<>();
        bHelpMap = new LinkedHashMap<>();
        bPreviousMap = new LinkedHashMap<>();
        bNextMap = new LinkedHashMap<>();
        bAbortMap = new LinkedHashMap<>();

        tfAlternativeInputMap = new LinkedHashMap<>();
        tfCriterionInputMap = new LinkedHashMap<>();
    }

    /**
     * @return this Wizard object.
     */
    private Wizard getInstance() {
        // Inside anonymous and inner listener classes, this refers to the listener object. These
        // classes call getInstance to pass the frame itself as dialog parent or as the argument to
        // startMain.
        return this;
    }

    /**
     * Creates and lays out the entry point, the wizard cards and the menu bar.
     */
    private void initComponents() {

        // Card container for all pages. Its paintComponent fills the background with a vertical
        // gradient from white at the top to gray at the bottom edge. Each page panel is set
        // non-opaque so this gradient stays visible behind every card.
        this.jCardPanel = new JPanel() {
            @Override
            //Override von JPanel, wird gebraucht um den Verlauf zu zeichnen
            public void paintComponent
            (Graphics _g) {
                Graphics2D g2 = (Graphics2D) _g;
                Insets insets = getInsets();
                Paint paint = new GradientPaint(0, 0, Color.WHITE, 0, getSize().height, Color.GRAY);
                g2.setPaint(paint);
                g2.fillRect(insets.top, insets.left, this.getSize().width, this.getSize().height);
            }
        };
        this.pMain = new javax.swing.JPanel();
        this.lWelcome = new javax.swing.JLabel();
        this.recentAnalysesPanel = new javax.swing.JPanel();
        this.lRecent = new javax.swing.JLabel();
        this.jSeparator2 = new javax.swing.JSeparator();
        this.recentProjectsContainer = new javax.swing.JPanel();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.jPanelButtons = new javax.swing.JPanel();
        this.bWizard = new javax.swing.JButton();
        this.bLoad = new javax.swing.JButton();
        this.bImport = new javax.swing.JButton();
        this.bProcess = new javax.swing.JButton();
        this.bExit = new javax.swing.JButton();
        javax.swing.JPanel pGoalTitel = new javax.swing.JPanel();
        this.lTitleGoal = new javax.swing.JLabel();
        this.pGoal = new javax.swing.JPanel();
        this.pGoalInput = new javax.swing.JPanel();
        javax.swing.JPanel jButtonPanelG = new javax.swing.JPanel();
        this.bGoalHelp = new javax.swing.JButton();
        this.bGoalPrevious = new javax.swing.JButton();
        this.bGoalNext = new javax.swing.JButton();
        this.bGoalAbort = new javax.swing.JButton();
        this.pAlternatives = new javax.swing.JPanel();
        javax.swing.JPanel pAlternativesTitel = new javax.swing.JPanel();
        this.lTitleAlternatives = new javax.swing.JLabel();
        javax.swing.JPanel pAlternativesMain = new javax.swing.JPanel();
        this.spAlternatives = new javax.swing.JScrollPane();
        this.pAlternativesInput = new javax.swing.JPanel();
        javax.swing.JPanel pAlternativesButtons = new javax.swing.JPanel();
        this.bAlternativesHelp = new javax.swing.JButton();
        this.bAlternativesPrevious = new javax.swing.JButton();
        this.bAlternativesNext = new javax.swing.JButton();
        this.bAlternativesAbort = new javax.swing.JButton();
        this.pCriteria = new javax.swing.JPanel();
        javax.swing.JPanel pCriteriaTitel = new javax.swing.JPanel();
        this.lTitleCriteria = new javax.swing.JLabel();
        javax.swing.JPanel pCriteriaMain = new javax.swing.JPanel();
        this.spCriteria = new javax.swing.JScrollPane();
        this.pCriteriaInput = new javax.swing.JPanel();
        javax.swing.JPanel pCriteriaButtons = new javax.swing.JPanel();
        this.bCriteriaHelp = new javax.swing.JButton();
        this.bCriteriaPrevious = new javax.swing.JButton();
        this.bCriteriaNext = new javax.swing.JButton();
        this.bCriteriaAbort = new javax.swing.JButton();
        this.pSummary = new javax.swing.JPanel();
        javax.swing.JPanel pSummaryTitel = new javax.swing.JPanel();
        this.lTitleSummary = new javax.swing.JLabel();
        this.pSummaryMain = new javax.swing.JPanel();
        this.lSummaryGoal = new javax.swing.JLabel();
        this.lSummaryAlternative = new javax.swing.JLabel();
        this.lSummaryCriteria = new javax.swing.JLabel();
        this.pSummaryButtons = new javax.swing.JPanel();
        this.bSummaryHelp = new javax.swing.JButton();
        this.bSummaryPrevious = new javax.swing.JButton();
        this.bSummaryNext = new javax.swing.JButton();
        this.bSummaryAbort = new javax.swing.JButton();
        this.jMenuBar1 = new javax.swing.JMenuBar();
        this.mFile = new javax.swing.JMenu();
        this.miWizard = new javax.swing.JMenuItem();
        this.miProcess = new javax.swing.JMenuItem();
        this.miLoad = new javax.swing.JMenuItem();
        this.mExamples = new javax.swing.JMenu();
        this.jSeparator5 = new javax.swing.JPopupMenu.Separator();
        this.miExit = new javax.swing.JMenuItem();
        this.mOption = new javax.swing.JMenu();
        this.mLanguage = new javax.swing.JMenu();
        this.mHelp = new javax.swing.JMenu();
        this.miUserManual = new javax.swing.JMenuItem();
        this.jSeparator3 = new javax.swing.JPopupMenu.Separator();
        this.miVideoRush = new javax.swing.JMenuItem();
        this.jSeparator4 = new javax.swing.JPopupMenu.Separator();
        this.miAbout = new javax.swing.JMenuItem();

        // Window icon of the entry screen. showGoalPanel swaps it for the wizard hat, and
        // showMainPanel restores this one.
        setIconImage(ResourceManager.ICON_X16.getImage());
        setMinimumSize(new java.awt.Dimension(400, 300));

        // jCardPanel to contain pMain, pGoal, etc.
        this.jCardPanel.setLayout(new java.awt.CardLayout());

        // Main panel containing welcome label, recent analyses, and buttons to access the wizard, use a file, or process a folder
        this.pMain.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Every page panel and sub-panel is set non-opaque for the same reason: the gradient of
        // jCardPanel must show through.
        this.pMain.setOpaque(false);
        this.pMain.setLayout(new java.awt.GridBagLayout());

        this.lWelcome.setText(getTranslator().getTranslation("wizard_welcome"));
        this.lWelcome.setFocusable(false);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The welcome label spans three columns. Below it, recentAnalysesPanel, the vertical
        // separator and the button column are added with gridy 1 and gridx left RELATIVE. They
        // therefore fall into columns 0, 1 and 2 of row 1, in the order in which they are added.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pMain.add(this.lWelcome, gridBagConstraints);

        this.recentAnalysesPanel.setOpaque(false);
        this.recentAnalysesPanel.setLayout(new java.awt.GridBagLayout());

        this.lRecent.setText(getTranslator().getTranslation("wizard_recent_analyses"));
        this.lRecent.setAlignmentX(0.5F);
        this.lRecent.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 5, 2, 5));
        this.lRecent.setHorizontalTextPosition(SwingConstants.LEFT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        this.recentAnalysesPanel.add(this.lRecent, gridBagConstraints);

        this.jSeparator2.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 2));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.recentAnalysesPanel.add(this.jSeparator2, gridBagConstraints);

        this.recentProjectsContainer.setBorder(javax.swing.BorderFactory.createEmptyBorder(2, 10, 2, 5));
        this.recentProjectsContainer.setOpaque(false);
        this.recentProjectsContainer.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        this.recentAnalysesPanel.add(this.recentProjectsContainer, gridBagConstraints);

        // With no gridx, RELATIVE places this panel after the last component in row 1. That row is
        // still empty, so the panel lands in column 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        this.pMain.add(this.recentAnalysesPanel, gridBagConstraints);

        this.jSeparator1.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        this.pMain.add(this.jSeparator1, gridBagConstraints);

        this.jPanelButtons.setOpaque(false);
        this.jPanelButtons.setLayout(new java.awt.GridBagLayout());

        this.bWizard.setIcon(Customization.HAT_X32);
        this.bWizard.setText(getTranslator().getTranslation("menu_file_wizard"));
        this.bWizard.setToolTipText(getTranslator().getTranslation("menu_file_wizard_tt"));
        this.bWizard.setContentAreaFilled(false);
        this.bWizard.setFocusPainted(false);
        this.bWizard.setFocusable(false);
        this.bWizard.setHorizontalAlignment(SwingConstants.LEFT);
        // Hover listener. The flat button fills its content area only while the mouse is over it,
        // which gives it a highlight. The same pattern is repeated for Load, Import, Process and
        // Exit.
        this.bWizard.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered
            (java.awt.event.MouseEvent evt) {
                bWizardMouseEntered(evt);
            }

            @Override
            public void mouseExited
            (java.awt.event.MouseEvent evt) {
                bWizardMouseExited(evt);
            }
        });
        this.bWizard.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bWizardActionPerformed(evt);
            }
        });
        // gridy is left RELATIVE with gridx 0, so each button in jPanelButtons goes below the
        // lowest one already in that column. This stacks Wizard, Load, Import, Process and Exit
        // vertically.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        this.jPanelButtons.add(this.bWizard, gridBagConstraints);

        this.bLoad.setIcon(Customization.LOAD_X32);
        this.bLoad.setText(getTranslator().getTranslation("menu_file_load"));
        this.bLoad.setToolTipText(getTranslator().getTranslation("menu_file_load_tt"));
        this.bLoad.setContentAreaFilled(false);
        this.bLoad.setFocusPainted(false);
        this.bLoad.setFocusable(false);
        this.bLoad.setHorizontalAlignment(SwingConstants.LEFT);
        // setLabel sets the same text property as setText, so the button shows "Load" until
        // updateLanguage reapplies the translation during postInit.
        this.bLoad.setLabel("Load");
        this.bLoad.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered
            (java.awt.event.MouseEvent evt) {
                bLoadMouseEntered(evt);
            }

            @Override
            public void mouseExited
            (java.awt.event.MouseEvent evt) {
                bLoadMouseExited(evt);
            }
        });
        this.bLoad.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bLoadActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        this.jPanelButtons.add(this.bLoad, gridBagConstraints);

        this.bImport.setIcon(Customization.IMPORT_X32);
        this.bImport.setText(getTranslator().getTranslation("menu_file_import"));
        this.bImport.setToolTipText(getTranslator().getTranslation("menu_file_load_tt"));
        this.bImport.setContentAreaFilled(false);
        this.bImport.setFocusPainted(false);
        this.bImport.setFocusable(false);
        this.bImport.setHorizontalAlignment(SwingConstants.LEFT);
        this.bImport.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered
            (java.awt.event.MouseEvent evt) {
                bImportMouseEntered(evt);
            }

            @Override
            public void mouseExited
            (java.awt.event.MouseEvent evt) {
                bImportMouseExited(evt);
            }
        });
        this.bImport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (ActionEvent evt) {
                bImportActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        this.jPanelButtons.add(this.bImport, gridBagConstraints);

        this.bProcess.setIcon(Customization.PROCESS_X32);
        this.bProcess.setText(getTranslator().getTranslation("menu_file_process"));
        this.bProcess.setToolTipText(getTranslator().getTranslation("menu_file_process_tt"));
        this.bProcess.setContentAreaFilled(false);
        this.bProcess.setFocusPainted(false);
        this.bProcess.setFocusable(false);
        this.bProcess.setHorizontalAlignment(SwingConstants.LEFT);
        this.bProcess.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered
            (java.awt.event.MouseEvent evt) {
                bProcessMouseEntered(evt);
            }

            @Override
            public void mouseExited
            (java.awt.event.MouseEvent evt) {
                bProcessMouseExited(evt);
            }
        });
        this.bProcess.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bProcessActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        this.jPanelButtons.add(this.bProcess, gridBagConstraints);

        this.bExit.setIcon(Customization.EXIT_X32);
        this.bExit.setText(getTranslator().getTranslation("menu_file_exit"));
        this.bExit.setContentAreaFilled(false);
        this.bExit.setFocusPainted(false);
        this.bExit.setFocusable(false);
        this.bExit.setHorizontalAlignment(SwingConstants.LEFT);
        // As with Load, setLabel replaces the translated text with "Exit" until postInit runs
        // updateLanguage.
        this.bExit.setLabel("Exit");
        this.bExit.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseEntered
            (java.awt.event.MouseEvent evt) {
                bExitMouseEntered(evt);
            }

            @Override
            public void mouseExited
            (java.awt.event.MouseEvent evt) {
                bExitMouseExited(evt);
            }
        });
        this.bExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bExitActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.jPanelButtons.add(this.bExit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        this.pMain.add(this.jPanelButtons, gridBagConstraints);

        this.jCardPanel.add(this.pMain, CARD_ENTRY_POINT);

        // Goal panel for entering label and description
        this.pGoal.setOpaque(false);
        // Every wizard page uses the same frame: the title on NORTH, the input area in CENTER and
        // the button row on SOUTH. Only the input area is refilled later, by the update methods.
        this.pGoal.setLayout(new java.awt.BorderLayout(5, 5));

        pGoalTitel.setOpaque(false);
        pGoalTitel.setLayout(new java.awt.GridBagLayout());

        this.lTitleGoal.setText(getTranslator().getTranslation("wizard_titel_goal"));
        this.lTitleGoal.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pGoalTitel.add(this.lTitleGoal, gridBagConstraints);
        this.pGoal.add(pGoalTitel, java.awt.BorderLayout.NORTH);

        this.pGoalInput.setOpaque(false);
        this.pGoalInput.setLayout(new java.awt.GridBagLayout());
        this.pGoal.add(this.pGoalInput, java.awt.BorderLayout.CENTER);

        jButtonPanelG.setOpaque(false);
        jButtonPanelG.setLayout(new java.awt.GridBagLayout());

        this.bGoalHelp.setIcon(Customization.HELP_X16);
        this.bGoalHelp.setText(getTranslator().getTranslation("general_help"));
        this.bGoalHelp.setFocusPainted(false);
        this.bGoalHelp.setFocusable(false);
        this.bGoalHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bGoalHelpActionPerformed(evt);
            }
        });
        // In the button rows, Help (anchored west) and Abort (anchored east) get weightx 1, while
        // Previous and Next get none. Spare width therefore goes to the outer columns, which
        // pushes Help and Abort to the edges and keeps Previous and Next together in the middle.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelG.add(this.bGoalHelp, gridBagConstraints);

        this.bGoalPrevious.setIcon(Customization.LEFT_X16);
        this.bGoalPrevious.setText(getTranslator().getTranslation("general_previous"));
        this.bGoalPrevious.setFocusPainted(false);
        this.bGoalPrevious.setFocusable(false);
        this.bGoalPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bGoalPreviousActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelG.add(this.bGoalPrevious, gridBagConstraints);

        this.bGoalNext.setIcon(Customization.RIGHT_X16);
        this.bGoalNext.setText(getTranslator().getTranslation("general_next"));
        this.bGoalNext.setFocusPainted(false);
        this.bGoalNext.setFocusable(false);
        this.bGoalNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bGoalNextActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelG.add(this.bGoalNext, gridBagConstraints);

        this.bGoalAbort.setIcon(Customization.CLOSE_X16);
        this.bGoalAbort.setText(getTranslator().getTranslation("general_abort"));
        this.bGoalAbort.setFocusPainted(false);
        this.bGoalAbort.setFocusable(false);
        this.bGoalAbort.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bGoalAbortActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelG.add(this.bGoalAbort, gridBagConstraints);

        this.pGoal.add(jButtonPanelG, java.awt.BorderLayout.SOUTH);

        this.jCardPanel.add(this.pGoal, CARD_GOAL);

        // Alternatives panel for entering labels, descriptions, and adding or removing alternatives
        this.pAlternatives.setOpaque(false);
        this.pAlternatives.setLayout(new java.awt.BorderLayout(5, 5));

        pAlternativesTitel.setOpaque(false);
        pAlternativesTitel.setLayout(new java.awt.GridBagLayout());

        this.lTitleAlternatives.setText(getTranslator().getTranslation("wizard_titel_alternatives"));
        this.lTitleAlternatives.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pAlternativesTitel.add(this.lTitleAlternatives, gridBagConstraints);

        this.pAlternatives.add(pAlternativesTitel, java.awt.BorderLayout.NORTH);

        pAlternativesMain.setOpaque(false);
        pAlternativesMain.setLayout(new java.awt.BorderLayout());

        // Scrolling is vertical only. Input rows grow downward as alternatives are added, and the
        // horizontal bar is never shown.
        this.spAlternatives.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.spAlternatives.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.spAlternatives.setOpaque(false);

        this.pAlternativesInput.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 10, 20));
        this.pAlternativesInput.setOpaque(false);
        this.pAlternativesInput.setLayout(new java.awt.GridBagLayout());

        // pAlternativesInput starts empty. updateAlternativesPanel fills it with a header row and
        // one row per alternative.
        this.spAlternatives.setViewportView(this.pAlternativesInput);

        pAlternativesMain.add(this.spAlternatives, java.awt.BorderLayout.CENTER);

        this.pAlternatives.add(pAlternativesMain, java.awt.BorderLayout.CENTER);

        pAlternativesButtons.setOpaque(false);
        pAlternativesButtons.setLayout(new java.awt.GridBagLayout());

        this.bAlternativesHelp.setIcon(Customization.HELP_X16);
        this.bAlternativesHelp.setText(getTranslator().getTranslation("general_help"));
        this.bAlternativesHelp.setFocusPainted(false);
        this.bAlternativesHelp.setFocusable(false);
        this.bAlternativesHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bAlternativesHelpActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pAlternativesButtons.add(this.bAlternativesHelp, gridBagConstraints);

        this.bAlternativesPrevious.setIcon(Customization.LEFT_X16);
        this.bAlternativesPrevious.setText(getTranslator().getTranslation("general_previous"));
        this.bAlternativesPrevious.setFocusPainted(false);
        this.bAlternativesPrevious.setFocusable(false);
        this.bAlternativesPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bAlternativesPreviousActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pAlternativesButtons.add(this.bAlternativesPrevious, gridBagConstraints);

        this.bAlternativesNext.setIcon(Customization.RIGHT_X16);
        this.bAlternativesNext.setText(getTranslator().getTranslation("general_next"));
        this.bAlternativesNext.setFocusPainted(false);
        this.bAlternativesNext.setFocusable(false);
        this.bAlternativesNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bAlternativesNextActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pAlternativesButtons.add(this.bAlternativesNext, gridBagConstraints);

        this.bAlternativesAbort.setIcon(Customization.CLOSE_X16);
        this.bAlternativesAbort.setText(getTranslator().getTranslation("general_abort"));
        this.bAlternativesAbort.setFocusPainted(false);
        this.bAlternativesAbort.setFocusable(false);
        this.bAlternativesAbort.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bAlternativesAbortActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pAlternativesButtons.add(this.bAlternativesAbort, gridBagConstraints);

        this.pAlternatives.add(pAlternativesButtons, java.awt.BorderLayout.SOUTH);

        this.jCardPanel.add(this.pAlternatives, CARD_ALTERNATIVES);

        // Criteria panel for entering labels, descriptions, units, importance, and adding and removing criteria
        this.pCriteria.setOpaque(false);
        this.pCriteria.setLayout(new java.awt.BorderLayout(5, 5));

        pCriteriaTitel.setOpaque(false);
        pCriteriaTitel.setLayout(new java.awt.GridBagLayout());

        this.lTitleCriteria.setText(getTranslator().getTranslation("wizard_titel_criteria"));
        this.lTitleCriteria.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pCriteriaTitel.add(this.lTitleCriteria, gridBagConstraints);

        this.pCriteria.add(pCriteriaTitel, java.awt.BorderLayout.NORTH);

        pCriteriaMain.setOpaque(false);
        pCriteriaMain.setLayout(new java.awt.BorderLayout());

        this.spCriteria.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        this.spCriteria.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.spCriteria.setOpaque(false);

        this.pCriteriaInput.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 10, 20));
        this.pCriteriaInput.setOpaque(false);
        this.pCriteriaInput.setLayout(new java.awt.GridBagLayout());

        this.spCriteria.setViewportView(this.pCriteriaInput);
        this.pCriteriaInput.getAccessibleContext().setAccessibleName("");

        pCriteriaMain.add(this.spCriteria, java.awt.BorderLayout.CENTER);

        this.pCriteria.add(pCriteriaMain, java.awt.BorderLayout.CENTER);

        pCriteriaButtons.setOpaque(false);
        pCriteriaButtons.setLayout(new java.awt.GridBagLayout());

        this.bCriteriaHelp.setIcon(Customization.HELP_X16);
        this.bCriteriaHelp.setText(getTranslator().getTranslation("general_help"));
        this.bCriteriaHelp.setFocusPainted(false);
        this.bCriteriaHelp.setFocusable(false);
        this.bCriteriaHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bCriteriaHelpActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pCriteriaButtons.add(this.bCriteriaHelp, gridBagConstraints);

        this.bCriteriaPrevious.setIcon(Customization.LEFT_X16);
        this.bCriteriaPrevious.setText(getTranslator().getTranslation("general_previous"));
        this.bCriteriaPrevious.setFocusPainted(false);
        this.bCriteriaPrevious.setFocusable(false);
        this.bCriteriaPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bCriteriaPreviousActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pCriteriaButtons.add(this.bCriteriaPrevious, gridBagConstraints);

        this.bCriteriaNext.setIcon(Customization.RIGHT_X16);
        this.bCriteriaNext.setText(getTranslator().getTranslation("general_next"));
        this.bCriteriaNext.setFocusPainted(false);
        this.bCriteriaNext.setFocusable(false);
        this.bCriteriaNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bCriteriaNextActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pCriteriaButtons.add(this.bCriteriaNext, gridBagConstraints);

        this.bCriteriaAbort.setIcon(Customization.CLOSE_X16);
        this.bCriteriaAbort.setText(getTranslator().getTranslation("general_abort"));
        this.bCriteriaAbort.setFocusPainted(false);
        this.bCriteriaAbort.setFocusable(false);
        this.bCriteriaAbort.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bCriteriaAbortActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pCriteriaButtons.add(this.bCriteriaAbort, gridBagConstraints);

        this.pCriteria.add(pCriteriaButtons, java.awt.BorderLayout.SOUTH);

        this.jCardPanel.add(this.pCriteria, CARD_CRITERIA);

        // Summary panel for confirming the summary of goal, alternatives, and criteria
        this.pSummary.setOpaque(false);
        this.pSummary.setLayout(new java.awt.BorderLayout(5, 5));

        pSummaryTitel.setOpaque(false);
        pSummaryTitel.setLayout(new java.awt.GridBagLayout());

        this.lTitleSummary.setText(getTranslator().getTranslation("wizard_titel_summary"));
        this.lTitleSummary.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pSummaryTitel.add(this.lTitleSummary, gridBagConstraints);

        this.pSummary.add(pSummaryTitel, java.awt.BorderLayout.NORTH);

        this.pSummaryMain.setOpaque(false);
        this.pSummaryMain.setLayout(new java.awt.GridBagLayout());

        this.lSummaryGoal.setHorizontalAlignment(SwingConstants.CENTER);
        this.lSummaryGoal.setText(getTranslator().getTranslation("wizard_summary_goal"));
        this.lSummaryGoal.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pSummaryMain.add(this.lSummaryGoal, gridBagConstraints);

        this.lSummaryAlternative.setHorizontalAlignment(SwingConstants.CENTER);
        this.lSummaryAlternative.setText(getTranslator().getTranslation("wizard_summary_alternatives"));
        this.lSummaryAlternative.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pSummaryMain.add(this.lSummaryAlternative, gridBagConstraints);

        this.lSummaryCriteria.setHorizontalAlignment(SwingConstants.CENTER);
        this.lSummaryCriteria.setText(getTranslator().getTranslation("wizard_summary_criteria"));
        this.lSummaryCriteria.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pSummaryMain.add(this.lSummaryCriteria, gridBagConstraints);

        this.pSummary.add(this.pSummaryMain, java.awt.BorderLayout.CENTER);

        this.pSummaryButtons.setOpaque(false);
        this.pSummaryButtons.setLayout(new java.awt.GridBagLayout());

        this.bSummaryHelp.setIcon(Customization.HELP_X16);
        this.bSummaryHelp.setText(getTranslator().getTranslation("general_help"));
        this.bSummaryHelp.setFocusPainted(false);
        this.bSummaryHelp.setFocusable(false);
        this.bSummaryHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bSummaryHelpActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pSummaryButtons.add(this.bSummaryHelp, gridBagConstraints);

        this.bSummaryPrevious.setIcon(Customization.LEFT_X16);
        this.bSummaryPrevious.setText(getTranslator().getTranslation("general_previous"));
        this.bSummaryPrevious.setFocusPainted(false);
        this.bSummaryPrevious.setFocusable(false);
        this.bSummaryPrevious.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bSummaryPreviousActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 50, 5, 5);
        this.pSummaryButtons.add(this.bSummaryPrevious, gridBagConstraints);

        // On the summary page, the Next slot holds the finish button. Its handler,
        // bSummaryNextActionPerformed, ends the wizard.
        this.bSummaryNext.setIcon(Customization.CHECK_X16);
        this.bSummaryNext.setText(getTranslator().getTranslation("general_finish"));
        this.bSummaryNext.setFocusPainted(false);
        this.bSummaryNext.setFocusable(false);
        this.bSummaryNext.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bSummaryNextActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 25);
        this.pSummaryButtons.add(this.bSummaryNext, gridBagConstraints);

        this.bSummaryAbort.setIcon(Customization.CLOSE_X16);
        this.bSummaryAbort.setText(getTranslator().getTranslation("general_abort"));
        this.bSummaryAbort.setFocusPainted(false);
        this.bSummaryAbort.setFocusable(false);
        this.bSummaryAbort.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                bSummaryAbortActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        this.pSummaryButtons.add(this.bSummaryAbort, gridBagConstraints);

        this.pSummary.add(this.pSummaryButtons, java.awt.BorderLayout.PAGE_END);

        this.jCardPanel.add(this.pSummary, CARD_SUMMARY);

        getContentPane().add(this.jCardPanel, java.awt.BorderLayout.CENTER);

        this.mFile.setText(getTranslator().getTranslation("menu_file"));

        this.miWizard.setIcon(Customization.HAT_X16);
        this.miWizard.setText(getTranslator().getTranslation("menu_file_wizard"));
        this.miWizard.setToolTipText(getTranslator().getTranslation("menu_file_wizard_tt"));
        this.miWizard.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miWizardActionPerformed(evt);
            }
        });
        this.mFile.add(this.miWizard);

        this.miProcess.setIcon(Customization.PROCESS_X16);
        this.miProcess.setText(getTranslator().getTranslation("menu_file_process"));
        this.miProcess.setToolTipText(getTranslator().getTranslation("menu_file_process_tt"));
        this.miProcess.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miProcessActionPerformed(evt);
            }
        });
        this.mFile.add(this.miProcess);

        this.miLoad.setIcon(Customization.LOAD_X16);
        this.miLoad.setText(getTranslator().getTranslation("menu_file_load"));
        this.miLoad.setToolTipText(getTranslator().getTranslation("menu_file_load_tt"));
        this.miLoad.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miLoadActionPerformed(evt);
            }
        });
        this.mFile.add(this.miLoad);

        this.mExamples.setIcon(Customization.EXAMPLES_X16);
        this.mExamples.setText(getTranslator().getTranslation("menu_examples"));
        this.mExamples.setToolTipText(getTranslator().getTranslation("menu_examples"));
        this.mExamples.setActionCommand("<menu_examples>");
        this.mFile.add(this.mExamples);
        this.mFile.add(this.jSeparator5);

        this.miExit.setIcon(Customization.EXIT_X16);
        this.miExit.setText(getTranslator().getTranslation("menu_file_exit"));
        this.miExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miExitActionPerformed(evt);
            }
        });
        this.mFile.add(this.miExit);

        this.jMenuBar1.add(this.mFile);

        this.mOption.setText(getTranslator().getTranslation("menu_options"));

        this.mLanguage.setText(getTranslator().getTranslation("menu_options_language"));

        this.mOption.add(this.mLanguage);

        this.jMenuBar1.add(this.mOption);

        this.mHelp.setText(getTranslator().getTranslation("menu_help"));

        this.miUserManual.setIcon(Customization.GUIDE_X16);
        this.miUserManual.setText(getTranslator().getTranslation("menu_help_userManual"));
        this.miUserManual.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miUserManualActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miUserManual);
        this.mHelp.add(this.jSeparator3);

        this.miVideoRush.setIcon(Customization.FILM_X16);
        this.miVideoRush.setText(getTranslator().getTranslation("menu_help_video_rush"));
        this.miVideoRush.setToolTipText(getTranslator().getTranslation("menu_help_video_rush_tt"));
        this.miVideoRush.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (java.awt.event.ActionEvent evt) {
                miVideoRushActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miVideoRush);
        this.mHelp.add(this.jSeparator4);

        this.miAbout.setIcon(Customization.ABOUT_X16);
        this.miAbout.setText(getTranslator().getTranslation("menu_help_about"));
        this.miAbout.setToolTipText(getTranslator().getTranslation("menu_help_about_tt"));
        this.miAbout.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed
            (ActionEvent evt) {
                miAboutActionPerformed(evt);
            }
        });
        this.mHelp.add(this.miAbout);

        this.jMenuBar1.add(this.mHelp);

        setJMenuBar(this.jMenuBar1);

        // CardLayout reports the largest preferred size of its cards, so pack sizes the frame to
        // fit the biggest page as built at this point. updateLanguage packs again after changing
        // texts.
        pack();
    }

    /**
     * The entry-screen buttons delegate to the matching menu handlers, so a button and its menu
     * item run the same code.
     */
    private void bWizardActionPerformed
    (java.awt.event.ActionEvent evt) {
        miWizardActionPerformed(evt);
    }

    private void bExitActionPerformed
    (java.awt.event.ActionEvent evt) {
        miExitActionPerformed(evt);
    }

    private void bAlternativesHelpActionPerformed
    (java.awt.event.ActionEvent evt) {
    }

    private void bCriteriaHelpActionPerformed
    (java.awt.event.ActionEvent evt) {
    }

    private void bSummaryHelpActionPerformed
    (java.awt.event.ActionEvent evt) {
    }

    private void bAlternativesPreviousActionPerformed
    (java.awt.event.ActionEvent evt) {
        showGoalPanel();
    }

    private void bCriteriaPreviousActionPerformed
    (java.awt.event.ActionEvent evt) {
        showAlternativesPanel();
    }

    /**
     * Goes back to the last criterion page, whose card name is "criterion" plus the criteria count
     * minus one; three criteria give "criterion2". These cards exist, because the summary page is
     * only reached through them.
     */
    private void bSummaryPreviousActionPerformed
    (java.awt.event.ActionEvent evt) {
        showCriterionPanel(goal.getCriteria().size() - 1);
    }

    private void bAlternativesNextActionPerformed
    (java.awt.event.ActionEvent evt) {
        showCriteriaPanel();
    }

    /**
     * All criterion pages are rebuilt from the current goal before the first one is shown, so
     * added, removed or renamed criteria and alternatives appear on them. Earlier best-value
     * choices come back from bestValueMap.
     */
    private void bCriteriaNextActionPerformed
    (java.awt.event.ActionEvent evt) {
        createCriteriaPanels();
        showCriterionPanel(0);
    }

    /**
     * Normalisations are written into the goal's criteria before the goal is passed to startMain,
     * so the object handed over already carries them.
     */
    private void bSummaryNextActionPerformed
    (java.awt.event.ActionEvent evt) {
        // Normalisierung für alle Kriterien setzen
        createNormalisations();

        // Wizard backups entfernen
        abstractionLayer.clearBackupWizard();

        // Goal an Hauptgui weitergeben und main starten
        abstractionLayer.startMain(goal, getInstance());
    }

    /**
     * Aborting from any page only switches back to the entry card. The goal, bestValueMap and the
     * wizard backup stay as they are.
     */
    private void bAlternativesAbortActionPerformed
    (java.awt.event.ActionEvent evt) {
        showMainPanel();
    }

    private void bCriteriaAbortActionPerformed
    (java.awt.event.ActionEvent evt) {
        showMainPanel();
    }

    private void bSummaryAbortActionPerformed
    (java.awt.event.ActionEvent evt) {
        showMainPanel();
    }

    private void bLoadActionPerformed
    (java.awt.event.ActionEvent evt) {
        miLoadActionPerformed(evt);
    }

    /**
     * The entry buttons are disabled while the action runs and re-enabled afterwards. The dialogs
     * it opens are modal, so this call returns only after the user has answered them.
     */
    private void miWizardActionPerformed
    (java.awt.event.ActionEvent evt) {
        setState(false);
        setLoadFromFile(false);
        doWizard();
        setState(true);
    }

    /**
     * Only this path sets loadFromFile to true. The wizard, import, process and exit paths set it
     * to false, while the recent and example loaders leave it unchanged.
     */
    private void miLoadActionPerformed
    (java.awt.event.ActionEvent evt) {
        setState(false);
        setLoadFromFile(true);
        doLoad();
        setState(true);
    }

    /**
     * There is no setState(true) afterwards, because the frame is disposed and the process ends.
     */
    private void miExitActionPerformed
    (java.awt.event.ActionEvent evt) {
        setState(false);
        setLoadFromFile(false);
        doExit();
    }

    private void bProcessActionPerformed
    (java.awt.event.ActionEvent _evt) {
        miProcessActionPerformed(_evt);
    }

    private void miProcessActionPerformed
    (java.awt.event.ActionEvent _evt) {
        setState(false);
        setLoadFromFile(false);
        doProcess();
        setState(true);
    }

    /**
     * The manual is opened with the system's default application for its file type. On platforms
     * without Desktop support nothing happens, and a failure to open is only logged.
     */
    private void miUserManualActionPerformed
    (java.awt.event.ActionEvent evt) {
        if (Desktop.isDesktopSupported()) {
            try {
                Desktop.getDesktop().open(Resources.USER_MANUAL);
            } catch (IOException e) {
                LOG.error("Failed to open user manual in pdf application", e);
            }
        }
    }

    /**
     * Desktop.getDesktop throws when the platform has no desktop support, and the URI constructor
     * throws on bad syntax. The broad catch logs both cases instead of letting them reach the
     * event thread. Nothing happens if browsing is unsupported.
     */
    private void miVideoRushActionPerformed
    (java.awt.event.ActionEvent evt) {
        try {
            Desktop desktop = Desktop.getDesktop();

            if (desktop.isSupported(Desktop.Action.BROWSE)) {
                URI uri = new URI("https://portal.example/MCDA/media/MCDA_in_a_rush.html");
                desktop.browse(uri);
            }
        } catch (Exception e) {
            LOG.error("Failed to open URL in default browser", e);
        }
    }

    /**
     * Turning on the content-area fill lets the look and feel draw the hover background.
     * setOpaque(false) stops the component from painting its whole rectangle over the gradient.
     * mouseExited removes the fill again.
     */
    private void bWizardMouseEntered
    (MouseEvent evt) {
        this.bWizard.setContentAreaFilled(true);
        this.bWizard.setOpaque(false);
    }

    private void bWizardMouseExited
    (MouseEvent evt) {
        this.bWizard.setContentAreaFilled(false);
    }

    private void bLoadMouseEntered
    (MouseEvent evt) {
        this.bLoad.setContentAreaFilled(true);
        this.bLoad.setOpaque(false);
    }

    private void bLoadMouseExited
    (MouseEvent evt) {
        this.bLoad.setContentAreaFilled(false);
    }

    private void bProcessMouseEntered
    (MouseEvent evt) {
        this.bProcess.setContentAreaFilled(true);
        this.bProcess.setOpaque(false);
    }

    private void bProcessMouseExited
    (MouseEvent evt) {
        this.bProcess.setContentAreaFilled(false);
    }

    private void bExitMouseEntered
    (MouseEvent evt) {
        this.bExit.setContentAreaFilled(true);
        this.bExit.setOpaque(false);
    }

    private void bExitMouseExited
    (MouseEvent evt) {
        this.bExit.setContentAreaFilled(false);
    }

    private void bGoalHelpActionPerformed
    (java.awt.event.ActionEvent evt) {
    }

    private void bGoalPreviousActionPerformed
    (java.awt.event.ActionEvent evt) {
        showMainPanel();
    }

    private void bGoalNextActionPerformed
    (java.awt.event.ActionEvent evt) {
        showAlternativesPanel();
    }

    private void bGoalAbortActionPerformed
    (java.awt.event.ActionEvent evt) {
        showMainPanel();
    }

    private void miAboutActionPerformed
    (ActionEvent evt) {
        showAbout();
    }

    /**
     * Die Methode wird als Reaktion auf Mauseintritt über dem "Import"-Button aufgerufen.
     * Der Inhaltsbereich des Buttons wird gefüllt, ohne einen opaken Hintergrund zu zeichnen.
     *
     * @param _evt Das dieser Methode übergebene Objekt liefert Informationen zum
     *             Ereignis, das die Methode aufgerufen hat.
     */
    private void bImportMouseEntered
    (MouseEvent _evt) {
        this.bImport.setContentAreaFilled(true);
        this.bImport.setOpaque(false);
    }

    /**
     * Die Methode wird als Reaktion auf Mausaustritt über dem "Import"-Button aufgerufen.
     * Der Inhaltsbereich des Buttons wird nicht mehr gefüllt.
     *
     * @param _evt Das dieser Methode übergebene Objekt liefert Informationen zum
     *             Ereignis, das die Methode aufgerufen hat.
     */
    private void bImportMouseExited
    (MouseEvent _evt) {
        this.bImport.setContentAreaFilled(false);
    }

    private void bImportActionPerformed
    (ActionEvent _evt) {
        setState(false);
        setLoadFromFile(false);
        doImport();
        setState(true);
    }

    public boolean isLoadFromFile() {
        return this.loadFromFile;
    }

    public void setLoadFromFile
    (boolean _loadFromFile) {
        this.loadFromFile = _loadFromFile;
    }

    public Goal getGoal() {
        return this.goal;
    }

    public void setGoal
    (Goal _goal) {
        this.goal = _goal;
    }

    /**
     * @return Die Sprach-Instanz.
     */
    public Translator getTranslator() {
        // The translator is fetched anew through the abstraction layer's UI on every call, so
        // every text follows its current locale. The abstraction layer must be set before the
        // first call, which the constructor ensures.
        return abstractionLayer.getUI().getTranslator();
    }

    private void showAbout() {
        // Builds the About dialog with this frame as parent and the build information
        // ResourceManager returns for the frame's class, calls showClose, then makes the dialog
        // visible.
        About about = new About(getInstance(), ResourceManager.getBuild(getInstance().getClass()), getTranslator(), true);
        about.showClose();
        about.setVisible(true);

    }

    /**
     * Starts the wizard, restoring a previous backup if the user wants to.
     */
    private void doWizard() {
        // If a backup exists, the user decides. YES restores it. NO, or closing the dialog (which
        // returns CLOSED_OPTION), deletes the backup and starts from a fresh goal. In every case
        // the goal page is shown next and the entry buttons are re-enabled.
        if (abstractionLayer.hasBackupWizard()) {
            // Are you sure to restore?
            int answer = JOptionPane.showConfirmDialog(getInstance(), getTranslator().getTranslation("wizard_restore"),
                                                       getTranslator().getTranslation("general_restore"),
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32
            );

            // YES
            if (answer == JOptionPane.YES_OPTION) {
                restoreWizard();
            }
            // NO or dialog closed
            else {
                abstractionLayer.clearBackupWizard();
                initWizard();
            }
        }
        // Nothing to restore
        else {
            initWizard();
        }

        showGoalPanel();
        setState(true);
    }

    /**
     * Lets the user choose an analysis file and loads it.
     */
    private void doLoad() {
        // The chooser starts in the recent directory if it exists. Otherwise it starts in the
        // examples folder, or in the working directory when that folder is missing too. Cancelling
        // the dialog loads nothing.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(getTranslator().getTranslation("menu_file_load_tt"));
        chooser.setApproveButtonText(getTranslator().getTranslation("menu_file_load"));
        // The MCDA filter is preselected, and plain XML is offered as a second filter.
        chooser.setFileFilter(Constants.MCDA_FILE_FILTER);
        chooser.addChoosableFileFilter(ExtensionFileFilter.XML);

        File defaultDir = Resources.EXAMPLES_HOME;

        if (!defaultDir.exists()) {
            defaultDir = new File(".");
        }

        File dir = abstractionLayer.getRecentDirectory();

        if (dir.exists()) {
            chooser.setCurrentDirectory(dir);
        } else {
            chooser.setCurrentDirectory(defaultDir);
        }

        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            load(chooser.getSelectedFile());
        }
    }

    /**
     * Imports a goal from a spreadsheet chosen by the user and sends it straight to the main view,
     * skipping the wizard pages. A null from importFromExcel counts as failure and is reported
     * with an untranslated message. The goal field takes the result in either case.
     */
    public void doImport() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(ExtensionFileFilter.XLSX);
        File defaultDir = Resources.EXAMPLES_HOME;

        if (!defaultDir.exists()) {
            defaultDir = new File(".");
        }

        File dir = abstractionLayer.getRecentDirectory();

        if (dir.exists()) {
            chooser.setCurrentDirectory(dir);
        } else {
            chooser.setCurrentDirectory(defaultDir);
        }

        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            goal = Utils.importFromExcel(file);

            if (goal != null) {
                abstractionLayer.startMain(goal, getInstance());
            } else {
                JOptionPane.showMessageDialog(getInstance(), "Failed to import from Excel");
            }
        }
    }

    /**
     * Starts the file chooser and processes the selected file/folder. If nothing
     * selected, nothing will happen.
     */
    private void doProcess() {
        // The start directory is chosen as in doLoad, but the fallback is the user's home
        // directory. Any exception while choosing it is swallowed, so the chooser still opens at
        // its own default.
        JFileChooser chooser = new JFileChooser();

        chooser.setDialogTitle(getTranslator().getTranslation("menu_file_process_tt"));
        chooser.setApproveButtonText(getTranslator().getTranslation("wizard_button_process"));
        chooser.setFileFilter(Constants.MCDA_FILE_FILTER);
        chooser.addChoosableFileFilter(ExtensionFileFilter.XML);

        try {
            File defaultDir = new File(System.getProperty("user.home"));

            if (!defaultDir.exists()) {
                defaultDir = new File(".");
            }

            File dir = abstractionLayer.getRecentDirectory();

            if (dir.exists()) {
                chooser.setCurrentDirectory(dir);
            } else {
                chooser.setCurrentDirectory(defaultDir);
            }
        } catch (Exception e) {
            // keep the chooser's default directory
        }

        if (chooser.showOpenDialog(getInstance()) == JFileChooser.APPROVE_OPTION) {
            // The chosen file or folder goes to the static MCDA_KIT.doProcess. The name of the
            // directory it returns is inserted into the translated result message, with a line
            // break passed as the first argument.
            File dir = MCDA_KIT.doProcess(chooser.getSelectedFile());

            JOptionPane.showMessageDialog(getInstance(),
                                          getTranslator().getTranslation("dialog_process_result", "\n", dir.getName())
            );
        }
    }

    /**
     * Hides and disposes the frame first, then queues System.exit at the end of the event queue,
     * so events already posted there are handled before the process stops.
     */
    private void doExit() {
        setVisible(false);
        dispose();
        EventQueue.invokeLater(() -> System.exit(0));
    }

    /**
     * Takes the goal from the backup and rebuilds the goal, alternatives and criteria input areas
     * from it. Those panels only show what they read from the goal when they are built.
     */
    private void restoreWizard() {
        goal = abstractionLayer.restoreWizard();
        updateGoalPanel();
        updateAlternativesPanel();
        updateCriteriaPanel();
    }

    /**
     * bestValueMap is cleared first, because its keys are criterion identifiers of the previous
     * goal. initGoal must run before the other two calls, which read and change getGoal().
     */
    private void initWizard() {
        bestValueMap.clear();
        initGoal();
        initAlternatives();
        initCriteria();
    }

    /**
     * Both overloads end in startMain on the abstraction layer, which also receives the frame.
     */
    private void load
    (File _source) {
        abstractionLayer.startMain(_source, getInstance());
    }

    private void load
    (URI _reference) {
        // new File(URI) accepts only file: URIs and throws IllegalArgumentException for any other
        // scheme.
        load(new File(_reference));
    }

    /**
     * Enables or disables the four main entry buttons and every recorded recent-analysis select
     * button together. The menu items are not touched.
     */
    private void setState
    (boolean _enabled) {
        this.bWizard.setEnabled(_enabled);
        this.bLoad.setEnabled(_enabled);
        this.bProcess.setEnabled(_enabled);
        this.bExit.setEnabled(_enabled);

        for (JButton button : recentButtons) {
            button.setEnabled(_enabled);
        }
    }

    /**
     * The translator and the stored locale setting are switched first, because each text below is
     * looked up in the new locale. Entry-screen and menu texts are always refreshed; wizard texts
     * only when a goal exists.
     */
    private void updateLanguage
    (Locale _locale) {
        getTranslator().setLocale(_locale);
        abstractionLayer.setLocaleProperty(_locale);

        setTitle(getTranslator().getTranslation("general_mcda"));

        this.lWelcome.setText(getTranslator().getTranslation("wizard_welcome"));
        this.lRecent.setText(getTranslator().getTranslation("wizard_recent_analyses"));
        this.bWizard.setText(getTranslator().getTranslation("menu_file_wizard"));
        this.bWizard.setToolTipText(getTranslator().getTranslation("menu_file_wizard_tt"));
        this.bLoad.setText(getTranslator().getTranslation("menu_file_load"));
        this.bLoad.setToolTipText(getTranslator().getTranslation("menu_file_load_tt"));
        this.bProcess.setText(getTranslator().getTranslation("menu_file_process"));
        this.bProcess.setToolTipText(getTranslator().getTranslation("menu_file_process_tt"));
        this.bExit.setText(getTranslator().getTranslation("menu_file_exit"));

        this.mFile.setText(getTranslator().getTranslation("menu_file"));
        this.miWizard.setText(getTranslator().getTranslation("menu_file_wizard"));
        this.miWizard.setToolTipText(getTranslator().getTranslation("menu_file_wizard_tt"));
        this.miLoad.setText(getTranslator().getTranslation("menu_file_load"));
        this.miLoad.setToolTipText(getTranslator().getTranslation("menu_file_load_tt"));
        this.miProcess.setText(getTranslator().getTranslation("menu_file_process"));
        this.miProcess.setToolTipText(getTranslator().getTranslation("menu_file_process_tt"));
        this.mExamples.setText(getTranslator().getTranslation("menu_examples"));
        this.mExamples.setToolTipText(getTranslator().getTranslation("menu_examples_tt"));
        this.miExit.setText(getTranslator().getTranslation("menu_file_exit"));
        this.mOption.setText(getTranslator().getTranslation("menu_options"));
        this.mLanguage.setText(getTranslator().getTranslation("menu_options_language"));

        // Each language item recomputes its own text and tooltip. The cast relies on
        // fillLocaleMenu having put only LocaleMenuItem entries into the language menu.
        for (int index = 0; index < this.mLanguage.getItemCount(); index++) {
            ((LocaleMenuItem) this.mLanguage.getItem(index)).updateLanguage();
        }

        this.mHelp.setText(getTranslator().getTranslation("menu_help"));
        this.miUserManual.setText(getTranslator().getTranslation("menu_help_userManual"));
        this.miUserManual.setToolTipText(getTranslator().getTranslation("menu_help_userManual_tt"));
        this.miVideoRush.setText(getTranslator().getTranslation("menu_help_video_rush"));
        this.miVideoRush.setToolTipText(getTranslator().getTranslation("menu_help_video_rush_tt"));
        this.miAbout.setText(getTranslator().getTranslation("menu_help_about"));
        this.miAbout.setToolTipText(getTranslator().getTranslation("menu_help_about_tt"));

        // The wizard header labels are fields assigned by updateGoalPanel, updateAlternativesPanel
        // and updateCriteriaPanel. This block uses goal != null as its sign that those methods
        // have run.
        if (goal != null) {
            this.lTitleGoal.setText(getTranslator().getTranslation("wizard_titel_goal"));
            this.lGoalLabel.setText(getTranslator().getTranslation("general_label"));
            this.lGoalDescription.setText(getTranslator().getTranslation("general_description"));
            this.bGoalDescription.setToolTipText(getTranslator().getTranslation("wizard_edit_description_tt"));
            this.bGoalHelp.setText(getTranslator().getTranslation("general_help"));
            this.bGoalPrevious.setText(getTranslator().getTranslation("general_previous"));
            this.bGoalNext.setText(getTranslator().getTranslation("general_next"));
            this.bGoalAbort.setText(getTranslator().getTranslation("general_abort"));

            this.lTitleAlternatives.setText(getTranslator().getTranslation("wizard_titel_alternatives"));
            this.lAlternativesLabel.setText(getTranslator().getTranslation("general_label"));
            this.lAlternativesDescription.setText(getTranslator().getTranslation("general_description"));
            this.bAlternativesHelp.setText(getTranslator().getTranslation("general_help"));
            this.bAlternativesPrevious.setText(getTranslator().getTranslation("general_previous"));
            this.bAlternativesNext.setText(getTranslator().getTranslation("general_next"));
            this.bAlternativesAbort.setText(getTranslator().getTranslation("general_abort"));

            this.lTitleCriteria.setText(getTranslator().getTranslation("wizard_titel_criteria"));
            this.lCriteriaLabel.setText(getTranslator().getTranslation("general_label"));
            this.lCriteriaDescription.setText(getTranslator().getTranslation("general_description"));
            this.lCriteriaImportance.setText(getTranslator().getTranslation("general_importance"));
            this.lCriteriaImportance.setToolTipText(getTranslator().getTranslation("wizard_importance_tt"));
            this.bCriteriaHelp.setText(getTranslator().getTranslation("general_help"));
            this.bCriteriaPrevious.setText(getTranslator().getTranslation("general_previous"));
            this.bCriteriaNext.setText(getTranslator().getTranslation("general_next"));
            this.bCriteriaAbort.setText(getTranslator().getTranslation("general_abort"));

            // Per-criterion components live in lists and maps, one entry per built criterion page
            // or input row, so each is retranslated in a loop.
            lAlternativesList
                    .stream()
                    .forEach(tmpLabel -> tmpLabel.setText(getTranslator().getTranslation("general_alternatives")));
            lValuesList.stream().forEach(tmpLabel -> tmpLabel.setText(getTranslator().getTranslation("general_values")));
            // Each title is rebuilt from its map key. The identifier finds the criterion in the
            // goal, and the criterion's label is inserted into the translated text.
            lTitleMap
                    .entrySet()
                    .stream()
                    .forEach(tmpEntry -> tmpEntry.getValue().setText(getTranslator().getTranslation("wizard_enter_values",
                                                                                                    getGoal().getCriterion(
                                                                                                            tmpEntry.getKey()).getLabel()
                    )));
            bDescriptionAlternativeMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_edit_description_tt")));
            bAddAlternativeMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_add_alternative_tt")));
            bRemoveAlternativeMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_remove_alternative_tt")));
            bDescriptionCriterionMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_edit_description_tt")));
            bAddCriterionMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_add_criterion_tt")));
            bRemoveCriterionMap
                    .values()
                    .forEach(tmpButton -> tmpButton.setToolTipText(
                            getTranslator().getTranslation("wizard_remove_criterion_tt")));
            lBestValueList
                    .stream()
                    .forEach(tmpLabel -> tmpLabel.setText(getTranslator().getTranslation("general_bestValue")));
            bHelpMap.values().stream().forEach(tmpButton -> tmpButton.setText(getTranslator().getTranslation("general_help")));
            bPreviousMap
                    .values()
                    .stream()
                    .forEach(tmpButton -> tmpButton.setText(getTranslator().getTranslation("general_previous")));
            bNextMap.values().stream().forEach(tmpButton -> tmpButton.setText(getTranslator().getTranslation("general_next")));
            bAbortMap
                    .values()
                    .stream()
                    .forEach(tmpButton -> tmpButton.setText(getTranslator().getTranslation("general_abort")));

            this.lTitleSummary.setText(getTranslator().getTranslation("wizard_titel_summary"));
            // The summary texts take the goal's label and its alternative and criteria counts as
            // arguments, so "3 alternatives" stays correct in any language.
            this.lSummaryGoal.setText(getTranslator().getTranslation("wizard_summary_goal", goal.getLabel()));
            this.lSummaryAlternative.setText(getTranslator().getTranslation("wizard_summary_alternatives",
                                                                            goal.getAlternatives().size()
            ));
            this.lSummaryCriteria.setText(
                    getTranslator().getTranslation("wizard_summary_criteria", goal.getCriteria().size()));
            this.bSummaryHelp.setText(getTranslator().getTranslation("general_help"));
            this.bSummaryPrevious.setText(getTranslator().getTranslation("general_previous"));
            this.bSummaryNext.setText(getTranslator().getTranslation("general_finish"));
            this.bSummaryAbort.setText(getTranslator().getTranslation("general_abort"));
        }

        // The recent-projects list is rebuilt too, and pack adapts the frame to the new text
        // widths.
        fillRecentProjectsPanel();

        pack();
    }

    /**
     * Each criterion with a chosen best alternative has the chosen value compared with the
     * criterion's maximum and minimum, using exact double equality. With values 3, 5 and 7:
     * choosing 7 sets Proportional with inverse false, choosing 3 sets inverse true, and choosing
     * 5 sets a PeakLinear peaking at 5. If all values are equal, the maximum branch wins. Criteria
     * missing from bestValueMap keep their current normalisation.
     */
    private void createNormalisations() {
        for (String tmpCriterionIdentifier : bestValueMap.keySet()) {
            Criterion criterion = getGoal().getCriterion(tmpCriterionIdentifier);
            String alternativeIdentifier = bestValueMap.get(tmpCriterionIdentifier);

            // gewählte beste Alternative ist das Maximum --> beste Alternative ist Maximum
            if (criterion.getValue(alternativeIdentifier) == criterion.getMaximum()) {
                criterion.setInverse(false);
                AbstractNormalization normalizer = new Proportional();
                criterion.setNormalizationMethod(normalizer);
                LOG.debug("Inverse of min-max normalizer for " + criterion.getLabel() + " set to false");
            }
            // gewählte beste Alternative ist das Minimum --> beste Alternative ist Minimum
            else if (criterion.getValue(alternativeIdentifier) == criterion.getMinimum()) {
                // The inverse flag is set before the method is decided, so it applies to whichever
                // normaliser the criterion ends up with.
                criterion.setInverse(true);
                // wenn das Minimum 0 ist, bleibt die bisherige Normalisierung erhalten
                if (criterion.getMinimum() == 0) {
                    criterion.getNormalizationMethod();
                    LOG.debug("Inverse of min-max normalizer for " + criterion.getLabel() + " set to true");
                }
                // sonst Proportional
                else {
                    // A nonzero minimum such as 3 gets a new Proportional normaliser with the
                    // inverse flag just set to true.
                    AbstractNormalization normalizer = new Proportional();
                    criterion.setNormalizationMethod(normalizer);
                    LOG.debug("Inverse of proportional normalizer for " + criterion.getLabel() + " set to true");
                }
            }
            // gewählte beste Alternative ist weder Minimum / Maximum --> Peak
            else {
                // In the peak case inverse is false, and the peak is set to the chosen
                // alternative's value, for example 5 for values 3, 5 and 7.
                criterion.setInverse(false);
                PeakLinear peakLinear = new PeakLinear();
                peakLinear.setPeak(criterion.getValue(alternativeIdentifier));
                criterion.setNormalizationMethod(peakLinear);
                LOG.debug("Normalisation for " + criterion.getLabel() + " set to PeakLinear");
            }
        }
    }

    /**
     * @param _tfValue
     *
     * @return the number in the text field, or NaN if it is not a number
     */
    private double checkValue
    (JTextField _tfValue) {
        double value;

        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms such as "2.5", "
            // 2.5 " and "1e3". It needs a dot as decimal separator, so "2,5" or an empty field
            // throw and yield NaN. Callers treat NaN as invalid, so typing the literal "NaN" is
            // rejected as well.
            value = Double.parseDouble(_tfValue.getText());
        } catch (Exception e) {
            value = Double.NaN;
        }

        return value;
    }

    private void showMainPanel() {
        setIconImage(ResourceManager.ICON_X16.getImage());
        // The cast holds because initComponents installs a CardLayout on jCardPanel. Returning to
        // the entry card also restores the application icon; only this method and showGoalPanel
        // change the icon.
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_ENTRY_POINT);
    }

    private void showGoalPanel() {
        setIconImage(Customization.HAT_X16.getImage());
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_GOAL);
    }

    private void showAlternativesPanel() {
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_ALTERNATIVES);
    }

    private void showCriteriaPanel() {
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_CRITERIA);
    }

    /**
     * The summary texts are refreshed from the goal each time the page is shown, so they reflect
     * edits made on earlier pages, such as the current number of alternatives.
     */
    private void showSummaryPanel() {
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_SUMMARY);
        this.lSummaryGoal.setText(getTranslator().getTranslation("wizard_summary_goal", goal.getLabel()));
        this.lSummaryAlternative.setText(getTranslator().getTranslation("wizard_summary_alternatives",
                                                                        goal.getAlternatives().size()
        ));
        this.lSummaryCriteria.setText(getTranslator().getTranslation("wizard_summary_criteria", goal.getCriteria().size()));
    }

    /**
     * Builds the card name from the index, so index 1 shows "criterion1". CardLayout ignores a
     * name with no registered card, so the current page then stays visible.
     */
    private void showCriterionPanel(int _index) {
        CardLayout cardLayout = (CardLayout) this.jCardPanel.getLayout();
        cardLayout.show(this.jCardPanel, CARD_CRITERION + String.valueOf(_index));
    }

    /**
     * A fresh goal with the fixed label "Goal". The input area is rebuilt so the field shows it.
     */
    private void initGoal() {
        goal = new Goal();
        goal.setLabel("Goal");
        updateGoalPanel();
    }

    /**
     * Clears and refills the goal input area, with the header labels in row 0 and the label field
     * and description button in row 1. The header labels are stored in fields so updateLanguage
     * can retranslate them.
     */
    private void updateGoalPanel() {
        int gridX, gridY;
        GridBagConstraints gridBagConstraints;
        JTextField tfGoal;
        JButton bDescription;
        this.pGoalInput.removeAll();
        gridX = 0;
        gridY = 0;
        this.lGoalLabel = new javax.swing.JLabel();
        this.lGoalLabel.setText(getTranslator().getTranslation("general_label"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
        this.pGoalInput.add(this.lGoalLabel, gridBagConstraints);

        gridX++;
        this.lGoalDescription = new JLabel();
        this.lGoalDescription.setText(getTranslator().getTranslation("general_description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        this.pGoalInput.add(this.lGoalDescription, gridBagConstraints);

        gridY++;
        gridX = 0;

        tfGoal = new JTextField();
        tfGoal.setText(goal.getLabel());
        tfGoal.setMargin(new java.awt.Insets(2, 10, 2, 10));
        // Pressing Enter moves focus to the next component. The focus loss that follows runs
        // GoalLabelFocusListener, which stores the text in the goal. The label is therefore saved
        // on Enter, Tab or a click elsewhere, not on each keystroke.
        tfGoal.addActionListener(new ActionListener() {
            public void actionPerformed
            (ActionEvent _evt) {
                java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            }
        });
        // Revalidates the input area on every caret change, so the grid is laid out again while
        // the text is being edited.
        tfGoal.addCaretListener(new UpdateSizeListener(this.pGoalInput));
        tfGoal.addFocusListener(new GoalLabelFocusListener());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
        this.pGoalInput.add(tfGoal, gridBagConstraints);

        gridX++;
        bDescription = new JButton();
        bDescription.setIcon(Customization.INFO_X16);
        bDescription.setToolTipText(getTranslator().getTranslation("wizard_edit_description_tt"));
        bDescription.setEnabled(true);
        bDescription.setFocusable(false);
        bDescription.setFocusPainted(false);
        bDescription.addActionListener(new GoalDescriptionActionListener());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        this.pGoalInput.add(bDescription, gridBagConstraints);

        // The button is kept in a field so updateLanguage can retranslate its tooltip.
        this.bGoalDescription = bDescription;
    }

    /**
     * Removes every alternative of the goal, then adds two, the minimum that the disabled remove
     * buttons enforce.
     */
    private void initAlternatives() {
        getGoal().getAlternatives().forEach(alternative -> getGoal().removeAlternative(alternative.getIdentifier()));
        addAlternative();
        addAlternative();
    }

    private void addAlternative() {
        Alternative alternative = new Alternative();
        // Labels are numbered from the current count, so with two alternatives the new one is the
        // translated word followed by 3. Because the number is the count plus one, removing an
        // earlier alternative and then adding one can repeat a label that still exists.
        alternative.setLabel(
                getTranslator().getTranslation("general_alternative") + " " + (getGoal().getAlternatives().size() + 1));
        getGoal().addAlternative(alternative);
        updateAlternativesPanel();
        // Asks the input area to scroll its last pixel row into view, so the newly appended row is
        // visible.
        this.pAlternativesInput.scrollRectToVisible(
                new Rectangle(0, this.pAlternativesInput.getSize().height - 1, 1, 1));
    }

    private void removeAlternative(String _identifier) {
        getGoal().removeAlternative(_identifier);
        updateAlternativesPanel();
    }

    /**
     * Rebuilds the alternatives grid from scratch: a header row, then one row per alternative with
     * label field, description button, add and remove buttons. The component maps are cleared
     * first, so they hold only the rows of this build, keyed by alternative identifier in goal
     * order.
     */
    private void updateAlternativesPanel() {
        int gridX, gridY;
        GridBagConstraints gridBagConstraints;
        JTextField tfAlternative;
        JButton bDescription, bAdd, bRemove;
        this.pAlternativesInput.removeAll();
        this.bDescriptionAlternativeMap.clear();
        this.bAddAlternativeMap.clear();
        this.bRemoveAlternativeMap.clear();
        this.tfAlternativeInputMap.clear();

        // Erste Zeile mit Überschriften
        gridX = 0;
        gridY = 0;
        this.lAlternativesLabel = new javax.swing.JLabel();
        this.lAlternativesLabel.setText(getTranslator().getTranslation("general_label"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
        this.pAlternativesInput.add(this.lAlternativesLabel, gridBagConstraints);

        gridX++;
        this.lAlternativesDescription = new JLabel();
        this.lAlternativesDescription.setText(getTranslator().getTranslation("general_description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        this.pAlternativesInput.add(this.lAlternativesDescription, gridBagConstraints);

        gridY++;

        // Mit jeder Iteration erzeugen wir eine neue Zeile für
        // Label, Description, Add und Remove
        for (Alternative tmpAlternative : getGoal().getAlternatives()) {
            gridX = 0;
            tfAlternative = new JTextField();
            tfAlternative.setText(tmpAlternative.getLabel());
            tfAlternative.setMargin(new java.awt.Insets(2, 10, 2, 10));
            tfAlternative.addActionListener(new ActionListener() {
                public void actionPerformed
                (ActionEvent _evt) {
                    java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });
            tfAlternative.addCaretListener(new UpdateSizeListener(this.pAlternativesInput));
            // Each row's listeners capture the alternative's identifier, not its position, so they
            // keep addressing the right alternative however rows are removed later.
            tfAlternative.addFocusListener(new AlternativeLabelFocusListener(tmpAlternative.getIdentifier()));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
            this.pAlternativesInput.add(tfAlternative, gridBagConstraints);
            this.tfAlternativeInputMap.put(tmpAlternative.getIdentifier(), tfAlternative);

            gridX++;
            bDescription = new JButton();
            bDescription.setIcon(Customization.INFO_X16);
            bDescription.setToolTipText(getTranslator().getTranslation("wizard_edit_description_tt"));
            bDescription.setEnabled(true);
            bDescription.setFocusPainted(false);
            bDescription.setFocusable(false);
            bDescription.addActionListener(new AlternativeDescriptionActionListener(tmpAlternative.getIdentifier()));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 5, 2, 10);
            this.pAlternativesInput.add(bDescription, gridBagConstraints);

            gridX++;
            bAdd = new JButton();
            bAdd.setIcon(Customization.ADD_X16);
            bAdd.setToolTipText(getTranslator().getTranslation("wizard_add_alternative_tt"));
            bAdd.setFocusPainted(false);
            bAdd.setFocusable(false);
            bAdd.addActionListener(new AddAlternativeActionListener());
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 25, 2, 1);
            this.pAlternativesInput.add(bAdd, gridBagConstraints);

            gridX++;
            bRemove = new JButton();
            bRemove.setIcon(Customization.REMOVE_X16);

            // the minimum number of alternatives is two
            if (getGoal().getAlternatives().size() > 2) {
                // Remove is disabled on every row when two or fewer alternatives exist. With
                // three, removing one rebuilds the panel with two rows, and all their remove
                // buttons are disabled.
                bRemove.setEnabled(true);
            } else {
                bRemove.setEnabled(false);
            }

            bRemove.setFocusPainted(false);
            bRemove.setFocusable(false);
            bRemove.setToolTipText(getTranslator().getTranslation("wizard_remove_alternative_tt"));
            bRemove.addActionListener(new RemoveAlternativeActionListener(tmpAlternative.getIdentifier()));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 1, 2, 10);
            this.pAlternativesInput.add(bRemove, gridBagConstraints);
            gridY++;

            this.bDescriptionAlternativeMap.put(tmpAlternative.getIdentifier(), bDescription);
            this.bAddAlternativeMap.put(tmpAlternative.getIdentifier(), bAdd);
            this.bRemoveAlternativeMap.put(tmpAlternative.getIdentifier(), bRemove);
        }

        // validate and repaint make the scroll pane lay out and draw the rebuilt rows.
        this.spAlternatives.validate();
        this.spAlternatives.repaint();
    }

    /**
     * Same scheme as initAlternatives: drop all criteria, then add the minimum of two.
     */
    private void initCriteria() {
        getGoal().getCriteria().forEach(criterion -> getGoal().removeCriterion(criterion));
        addCriterion();
        addCriterion();
    }

    private void addCriterion() {
        Criterion criterion = new Criterion();
        criterion.setLabel(
                getTranslator().getTranslation("general_criterion") + " " + (getGoal().getCriteria().size() + 1));
        // Each new criterion gets a clone of the default normalisation rather than the shared
        // default instance itself.
        criterion.setNormalizationMethod(Defaults.NORMALIZATION_METHOD.clone());
        getGoal().addCriterion(criterion);
        updateCriteriaPanel();
    }

    /**
     * The criterion's entries are dropped from bestValueMap and lTitleMap before it leaves the
     * goal, because createNormalisations and updateLanguage look each key up in the goal.
     */
    private void removeCriterion(String _identifier) {
        bestValueMap.remove(_identifier);
        lTitleMap.remove(_identifier);
        getGoal().removeCriterion(_identifier);
        updateCriteriaPanel();
    }

    /**
     * Rebuilds the criteria grid. The header row holds label, description, unit and importance;
     * each criterion row holds a label field, description button, unit field, importance combo box
     * and add and remove buttons. The maps are cleared first, as for alternatives.
     */
    private void updateCriteriaPanel() {
        int gridX, gridY;
        GridBagConstraints gridBagConstraints;
        JTextField tfCriterion, tfUnit;
        JButton bDescription, bAdd, bRemove;
        this.pCriteriaInput.removeAll();
        this.bDescriptionCriterionMap.clear();
        this.bAddCriterionMap.clear();
        this.bRemoveCriterionMap.clear();
        this.tfCriterionInputMap.clear();

        gridX = 0;
        gridY = 0;
        this.lCriteriaLabel = new javax.swing.JLabel();
        this.lCriteriaLabel.setText(getTranslator().getTranslation("general_label"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
        this.pCriteriaInput.add(this.lCriteriaLabel, gridBagConstraints);

        gridX++;
        this.lCriteriaDescription = new JLabel();
        this.lCriteriaDescription.setText(getTranslator().getTranslation("general_description"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 10);
        this.pCriteriaInput.add(this.lCriteriaDescription, gridBagConstraints);

        gridX++;
        this.lCriteriaUnit = new JLabel();
        this.lCriteriaUnit.setText(getTranslator().getTranslation("general_unit"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        this.pCriteriaInput.add(this.lCriteriaUnit, gridBagConstraints);

        gridX++;
        this.lCriteriaImportance = new JLabel();
        this.lCriteriaImportance.setText(getTranslator().getTranslation("general_importance"));
        this.lCriteriaImportance.setToolTipText(getTranslator().getTranslation("wizard_importance_tt"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = gridX;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        this.pCriteriaInput.add(this.lCriteriaImportance, gridBagConstraints);

        gridY++;

        for (Criterion tmpCriterion : getGoal().getCriteria()) {
            gridX = 0;
            tfCriterion = new JTextField();
            tfCriterion.setText(tmpCriterion.getLabel());
            tfCriterion.setMargin(new java.awt.Insets(2, 10, 2, 10));
            tfCriterion.addActionListener(new ActionListener() {
                public void actionPerformed
                (ActionEvent _evt) {
                    java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });
            tfCriterion.addCaretListener(new UpdateSizeListener(this.pCriteriaInput));
            tfCriterion.addFocusListener(new CriterionLabelFocusListener(tmpCriterion.getIdentifier()));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
            this.pCriteriaInput.add(tfCriterion, gridBagConstraints);
            this.tfCriterionInputMap.put(tmpCriterion.getIdentifier(), tfCriterion);

            gridX++;
            bDescription = new JButton();
            bDescription.setIcon(Customization.INFO_X16);
            bDescription.setToolTipText(getTranslator().getTranslation("wizard_edit_description_tt"));
            bDescription.setFocusPainted(false);
            bDescription.setFocusable(false);
            bDescription.addActionListener(new CriterionDescriptionActionListener(tmpCriterion.getIdentifier()));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 5, 2, 10);
            this.pCriteriaInput.add(bDescription, gridBagConstraints);

            gridX++;
            tfUnit = new JTextField();
            tfUnit.setText(tmpCriterion.getUnit());
            tfUnit.setMargin(new java.awt.Insets(2, 10, 2, 10));
            tfUnit.addActionListener(new ActionListener() {
                public void actionPerformed
                (ActionEvent _evt) {
                    java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });
            tfUnit.addCaretListener(new UpdateSizeListener(this.pCriteriaInput));
            // The unit is stored on focus loss, like the label, through
            // CriterionUnitFocusListener.
            tfUnit.addFocusListener(new CriterionUnitFocusListener(tmpCriterion.getIdentifier()));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 5);
            this.pCriteriaInput.add(tfUnit, gridBagConstraints);

            gridX++;
            // The importance choices come from Constants.DISCRETE_WEIGHTS. The current relative
            // weight is rounded to the nearest integer to pick an entry, so 4.6 selects 5. A value
            // not in the list leaves the uneditable combo box's selection unchanged.
            JComboBox<Integer>  cbImportance = new JComboBox<>(Constants.DISCRETE_WEIGHTS);
            ((JLabel) cbImportance.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
            cbImportance.setSelectedItem((int) Math.round(goal.getRelativeWeight(tmpCriterion)));
            // The listener is attached after the initial selection, so building the row does not
            // trigger a weight write and backup.
            cbImportance.addActionListener(new CriterionImportanceActionListener(tmpCriterion.getIdentifier()));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new Insets(2, 5, 2, 5);
            this.pCriteriaInput.add(cbImportance, gridBagConstraints);

            gridX++;
            bAdd = new JButton();
            bAdd.setIcon(Customization.ADD_X16);
            bAdd.setToolTipText(getTranslator().getTranslation("wizard_add_criterion_tt"));
            bAdd.setFocusPainted(false);
            bAdd.setFocusable(false);
            bAdd.addActionListener(new AddCriterionActionListener());
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 25, 2, 1);
            this.pCriteriaInput.add(bAdd, gridBagConstraints);

            gridX++;
            bRemove = new JButton();
            bRemove.setIcon(Customization.REMOVE_X16);
            bRemove.setFocusPainted(false);
            bRemove.setFocusable(false);
            bRemove.setToolTipText(getTranslator().getTranslation("wizard_remove_criterion_tt"));

            // the minimum number of criteria is two
            if (getGoal().getCriteria().size() > 2) {
                // As for alternatives, at least two criteria must remain, so remove is enabled
                // only above two.
                bRemove.setEnabled(true);
            } else {
                bRemove.setEnabled(false);
            }
            bRemove.addActionListener(new RemoveCriterionActionListener(tmpCriterion.getIdentifier()));
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = gridX;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new Insets(2, 1, 2, 10);
            this.pCriteriaInput.add(bRemove, gridBagConstraints);

            gridY++;
            this.bDescriptionCriterionMap.put(tmpCriterion.getIdentifier(), bDescription);
            this.bAddCriterionMap.put(tmpCriterion.getIdentifier(), bAdd);
            this.bRemoveCriterionMap.put(tmpCriterion.getIdentifier(), bRemove);
        }

        this.spCriteria.validate();
        this.spCriteria.repaint();
    }

    /**
     * Drops the old criterion pages and their header-label lists, then builds one page per
     * criterion in goal order. Card i is registered as CARD_CRITERION + i, and its name is
     * appended to criterionCardLabelVector, so list position and card index match.
     */
    private void createCriteriaPanels() {
        this.lAlternativesList.clear();
        this.lValuesList.clear();
        this.lUnitsList.clear();
        this.lBestValueList.clear();
        removeCriterionPanels();
        ArrayList<Criterion> criteria = goal.getCriteria();

        int index = 0;

        for (Criterion tmpCriterion : criteria) {
            // Erzeuge für jedes Kriterium ein Panel
            String cardLabel = createCriterionPanel(tmpCriterion, index);

            // Verwaltung der zugehörigen Panels
            this.criterionCardLabelVector.add(cardLabel);

            // Index für das nächste Kriterium hochsetzen
            index++;
        }
    }

    /**
     * @param _criterion
     * @param _index
     *
     * @return cardLabel
     */
    private String createCriterionPanel
    (Criterion _criterion, int _index) {
        // Builds the value-entry page for one criterion, with one row per alternative: its label,
        // its current value and a radio button for choosing the best value. The rows are also
        // collected in alternativeRowsList as [label, text field, radio button]. The navigation
        // listeners read position 1 of each row to check the values.
        int gridY;
        GridBagConstraints gridBagConstraints;
        ArrayList<ArrayList> alternativeRowsList;
        ArrayList<JComponent> alternativeRow;
        ArrayList<Alternative> alternativeList;
        JLabel lAlternative;
        JTextField tfValue;
        JRadioButton rbBestValue;
        String cardLabel;
        boolean bestValueSelected;
        JPanel pCriterion, pTitel;
        JLabel lTitel, lAlternatives, lValues, lBestValue;
        JPanel jPanelScrollPaneC, jPanelCriterionInput, jButtonPanelC;
        JScrollPane jScrollPaneCriterion;
        JButton bHelp, bPrevious, bNext, bAbort;
        ButtonGroup bestValueGroup;
        alternativeRowsList = new ArrayList<>();
        alternativeList = new ArrayList<>();

        cardLabel = CARD_CRITERION + String.valueOf(_index);

        bestValueSelected = false;
        // Scrollable panel with the values of the alternatives for this criterion and the
        // buttons to select the best value
        pCriterion = new javax.swing.JPanel();
        pTitel = new javax.swing.JPanel();
        lTitel = new javax.swing.JLabel();
        jPanelScrollPaneC = new javax.swing.JPanel();
        jScrollPaneCriterion = new javax.swing.JScrollPane();
        jPanelCriterionInput = new javax.swing.JPanel();
        jButtonPanelC = new javax.swing.JPanel();
        bHelp = new javax.swing.JButton();
        bPrevious = new javax.swing.JButton();
        bNext = new javax.swing.JButton();
        bAbort = new javax.swing.JButton();
        // One ButtonGroup per page, so only one alternative at a time can be marked best for this
        // criterion.
        bestValueGroup = new ButtonGroup();

        // The header labels are also added to lists shared by all pages, so updateLanguage can
        // retranslate the headers of every page.
        lAlternatives = new JLabel();
        lAlternativesList.add(lAlternatives);
        lValues = new JLabel();
        lValuesList.add(lValues);
        lBestValue = new JLabel();
        lBestValueList.add(lBestValue);

        gridY = 0;
        pCriterion.setOpaque(false);
        pCriterion.setLayout(new java.awt.BorderLayout(5, 5));

        pTitel.setOpaque(false);
        pTitel.setLayout(new java.awt.GridBagLayout());

        lTitel.setText(getTranslator().getTranslation("wizard_enter_values", _criterion.getLabel(), _criterion.getUnit()));
        lTitel.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        pTitel.add(lTitel, gridBagConstraints);

        pCriterion.add(pTitel, java.awt.BorderLayout.NORTH);

        jPanelScrollPaneC.setOpaque(false);
        jPanelScrollPaneC.setLayout(new java.awt.BorderLayout());

        jScrollPaneCriterion.setOpaque(false);
        jScrollPaneCriterion.getViewport().setOpaque(false);
        jScrollPaneCriterion.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        jPanelCriterionInput.setOpaque(false);
        jPanelCriterionInput.setLayout(new java.awt.GridBagLayout());

        lAlternatives.setText(getTranslator().getTranslation("general_alternatives"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
        jPanelCriterionInput.add(lAlternatives, gridBagConstraints);

        lValues.setText(getTranslator().getTranslation("general_values"));
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelCriterionInput.add(lValues, gridBagConstraints);

        lBestValue.setText(getTranslator().getTranslation("general_bestValue"));
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = gridY;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanelCriterionInput.add(lBestValue, gridBagConstraints);

        gridY++;

        // Rows follow the goal's alternative order. alternativeList collects the same alternatives
        // for the Next listener.
        for (Alternative tmpAlternative : getGoal().getAlternatives()) {
            alternativeRow = new ArrayList<>();
            lAlternative = new javax.swing.JLabel();
            tfValue = new javax.swing.JTextField();
            rbBestValue = new javax.swing.JRadioButton();
            alternativeRow.add(lAlternative);
            alternativeRow.add(tfValue);
            alternativeRow.add(rbBestValue);
            bestValueGroup.add(rbBestValue);
            // The alternative's label is requested for the translator's current language.
            lAlternative.setText(tmpAlternative.getLabel(getTranslator().getLanguage()));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 10);
            jPanelCriterionInput.add(lAlternative, gridBagConstraints);
            // The stored value is shown through Double.toString, so 2 appears as "2.0".
            tfValue.setText(Double.toString(_criterion.getValue(tmpAlternative.getIdentifier())));
            tfValue.setHorizontalAlignment(SwingConstants.RIGHT);
            tfValue.setMargin(new java.awt.Insets(2, 10, 2, 10));
            tfValue.addActionListener(new ActionListener() {
                public void actionPerformed
                (ActionEvent _evt) {
                    java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
                }
            });
            tfValue.addCaretListener(new UpdateSizeListener(jPanelCriterionInput));
            // The value reaches the criterion only when the field loses focus and its text parses
            // as a number; see ValueFocusListener.
            tfValue.addFocusListener(new ValueFocusListener(_criterion.getIdentifier(), tmpAlternative.getIdentifier()));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
            jPanelCriterionInput.add(tfValue, gridBagConstraints);
            rbBestValue.setOpaque(false);
            rbBestValue.setFocusPainted(false);
            rbBestValue.setFocusable(false);
            rbBestValue.addActionListener(new BestValueActionListener(_criterion.getIdentifier(), tmpAlternative.getIdentifier()));

            // Restores an earlier best-value choice from bestValueMap, so rebuilding the pages
            // keeps the selection. It also records that a choice exists, which decides whether
            // Next starts enabled.
            if (bestValueMap.containsKey(_criterion.getIdentifier()) && bestValueMap
                    .get(_criterion.getIdentifier())
                    .equals(tmpAlternative.getIdentifier())) {
                rbBestValue.setSelected(true);
                bestValueSelected = true;
            }

            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 2;
            gridBagConstraints.gridy = gridY;
            gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
            jPanelCriterionInput.add(rbBestValue, gridBagConstraints);
            gridY++;

            alternativeList.add(tmpAlternative);
            alternativeRowsList.add(alternativeRow);
        }

        jScrollPaneCriterion.setViewportView(jPanelCriterionInput);

        jPanelScrollPaneC.add(jScrollPaneCriterion, java.awt.BorderLayout.CENTER);

        pCriterion.add(jPanelScrollPaneC, java.awt.BorderLayout.CENTER);

        jButtonPanelC.setOpaque(false);
        jButtonPanelC.setLayout(new java.awt.GridBagLayout());

        bHelp.setIcon(Customization.HELP_X16);
        bHelp.setText(getTranslator().getTranslation("general_help"));
        bHelp.setFocusPainted(false);
        bHelp.setFocusable(false);
        bHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed
            (ActionEvent evt) {
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelC.add(bHelp, gridBagConstraints);

        bPrevious.setIcon(Customization.LEFT_X16);
        bPrevious.setText(getTranslator().getTranslation("general_previous"));
        bPrevious.setFocusPainted(false);
        bPrevious.setFocusable(false);
        // Previous and Next both carry the card name, so at click time they can look up this
        // page's position in criterionCardLabelVector.
        bPrevious.addActionListener(new ShowPreviousCriterionPanelActionListener(alternativeRowsList, cardLabel));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelC.add(bPrevious, gridBagConstraints);

        bNext.setIcon(Customization.RIGHT_X16);
        bNext.setText(getTranslator().getTranslation("general_next"));
        bNext.setFocusPainted(false);
        bNext.setFocusable(false);
        bNext.addActionListener(new ShowNextCriterionPanelActionListener(alternativeList, alternativeRowsList, _criterion,
                                                                         cardLabel
        ));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.CENTER;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelC.add(bNext, gridBagConstraints);
        // Next stays disabled until a best value is chosen. BestValueActionListener then enables
        // it through bNextMap.
        bNext.setEnabled(bestValueSelected);

        bAbort.setIcon(Customization.CLOSE_X16);
        bAbort.setText(getTranslator().getTranslation("general_abort"));
        bAbort.setFocusPainted(false);
        bAbort.setFocusable(false);
        bAbort.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed
            (ActionEvent evt) {
                // Abort returns to the entry card, like the fixed pages' Abort buttons, and keeps
                // all entered data.
                showMainPanel();
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jButtonPanelC.add(bAbort, gridBagConstraints);

        pCriterion.add(jButtonPanelC, java.awt.BorderLayout.PAGE_END);

        // Components that updateLanguage must retranslate are registered under the criterion
        // identifier. removeCriterionPanels clears these maps when the pages are rebuilt.
        this.lTitleMap.put(_criterion.getIdentifier(), lTitel);
        this.bHelpMap.put(_criterion.getIdentifier(), bHelp);
        this.bPreviousMap.put(_criterion.getIdentifier(), bPrevious);
        this.bNextMap.put(_criterion.getIdentifier(), bNext);
        this.bAbortMap.put(_criterion.getIdentifier(), bAbort);

        // The panel is remembered in cardPanelVector and added to the card container under its
        // card name.
        this.cardPanelVector.add(pCriterion);
        this.jCardPanel.add(pCriterion, cardLabel);

        return cardLabel;
    }

    /**
     * Removes every criterion page from the card container and clears the lists and maps that
     * pointed at their components, so a rebuild starts with none of these cards registered.
     */
    private void removeCriterionPanels() {
        for (JPanel panel : this.cardPanelVector) {
            panel.removeAll();
            this.jCardPanel.remove(panel);
        }

        this.cardPanelVector.clear();
        this.criterionCardLabelVector.clear();
        this.lTitleMap.clear();
        this.bHelpMap.clear();
        this.bPreviousMap.clear();
        this.bNextMap.clear();
        this.bAbortMap.clear();
    }

    /**
     * Rebuilds the recent-analyses list as exactly five rows, each with an index label, a delete
     * button and a select button. Rows with a summary from the abstraction layer get live buttons;
     * the rest show "-" and are disabled. With two summaries, rows 1 and 2 are active and rows 3
     * to 5 are placeholders, and summaries beyond five are not shown.
     */
    private void fillRecentProjectsPanel() {
        JLabel lIndex;
        JButton bDelete;
        JButton bSelect;

        // Die EventListener und JButtons, die vorher gesetzt waren, werden entfernt.
        this.recentProjectsContainer.removeAll();

        // Die summaries holt man sich vom abstractionLayer und erzeugt im weiteren die Buttons und Labels
        ArrayList<ProjectSummary> summaries = abstractionLayer.getRecentProjectSummaries();

        // Immer fünf soll die Liste 'recent analyses' gefüllt sein.
        for (int index = 0; index < 5; index++) {
            // Den Index gibt es am Anfang und man startet erstmal mit dem übergeordneten label
            lIndex = new javax.swing.JLabel();
            // The expression is evaluated left to right, integer sum first and string
            // concatenation second, which gives "1.", "2." and so on.
            lIndex.setText(index + 1 + ".");
            lIndex.setHorizontalAlignment(SwingConstants.CENTER);

            // Löschen / mit Mülleimer Bild
            bDelete = new javax.swing.JButton();
            bDelete.setIcon(Customization.TRASH_X16);
            bDelete.setFocusable(false);
            bDelete.setContentAreaFilled(false);
            bDelete.setOpaque(false);

            // Auswählen / mit summary.getLabel()
            bSelect = new javax.swing.JButton();
            bSelect.setHorizontalAlignment(SwingConstants.LEFT);
            bSelect.setFocusable(false);
            bSelect.setRolloverEnabled(false);
            bSelect.setContentAreaFilled(false);
            bSelect.setOpaque(false);

            // Wenn ein summary existiert
            if (index < summaries.size()) {
                // A live row gets a hover-and-confirm listener on the delete button and a hover
                // highlight and loader on the select button. The summary's description becomes the
                // tooltip.
                ProjectSummary summary = summaries.get(index);

                bDelete.addMouseListener(new RecentProjectSummaryMouseListener(bDelete, summary));
                bSelect.addMouseListener(new RecentSummaryButtonMouseAdapter(bSelect));
                bSelect.setText(summary.getLabel());
                bSelect.setToolTipText(summary.getDescription());
                bSelect.addActionListener(new LoadRecentAnalysisListener(summary.getReference()));

                // Only buttons with a project behind them are added to recentButtons, so setState
                // never enables a placeholder.
                recentButtons.add(bSelect);
            }
            // Sonst ist der button disabled
            else {
                bDelete.setEnabled(false);
                bSelect.setText("-");
                bSelect.setEnabled(false);
            }

            // Es wird die Zeile für die 'recent analyses' erstellt.
            GridBagConstraints gbc = new GridBagConstraints();
            // gridy is left RELATIVE, so each component goes below the lowest one already in its
            // column. The three columns therefore line up into one row per index.
            gbc.anchor = GridBagConstraints.EAST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            this.recentProjectsContainer.add(lIndex, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.CENTER;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 1;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            this.recentProjectsContainer.add(bDelete, gbc);

            gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 2;
            gbc.ipadx = 0;
            gbc.ipady = 0;
            this.recentProjectsContainer.add(bSelect, gbc);
        }
    }

    /**
     * Adds one radio item for each locale found under i18n/ for UUIF. The item whose language
     * matches the translator's is preselected. A ButtonGroup keeps only the first selected button
     * added to it, so if two locales share a language, the first one stays selected.
     */
    private void fillLocaleMenu() {
        LocaleMenuItem menuItem;

        // Emptying the menu first means a repeated call does not duplicate entries.
        this.mLanguage.removeAll();

        ButtonGroup i18nButtonGroup = new ButtonGroup();

        ArrayList<Locale> locales = ResourceManager.getAvailableLocales("i18n/", "UUIF");

        for (Locale iteratedLocale : locales) {
            menuItem = new LocaleMenuItem(iteratedLocale);

            if (getTranslator().getLanguage().equals(iteratedLocale.getLanguage())) {
                menuItem.setSelected(true);
            }

            this.mLanguage.add(menuItem);
            i18nButtonGroup.add(menuItem);
        }
    }

    /**
     * Lists the examples folder under the application home through the MCDA file filter and adds
     * one menu action per project summary, each loading its file when chosen. Any exception while
     * reading is logged, and the menu keeps the entries added before it.
     */
    private void fillExampleMenu() {
        try {
            ProjectAction action;
            File path = new File(FileExtended.getApplicationHome(getClass()), "examples");
            ArrayList<ProjectSummary> summaries = abstractionLayer.getUI().getProjectSummaries(
                    path.listFiles(Constants.MCDA_FILE_FILTER));

            for (ProjectSummary tmpSummary : summaries) {
                action = new ProjectAction(tmpSummary, abstractionLayer.getUI());
                action.setActionListener(new LoadExampleListener(tmpSummary.getReference()));
                this.mExamples.add(action);
            }
        } catch (Exception e) {
            LOG.error("Failed to read examples", e);
        }
    }

    /* ---------- NESTED CLASSES ----------------------------------------------------- */
    private class LocaleActionListener
            implements
            ActionListener {

        /**
         * The locale this listener switches to. LocaleMenuItem also reads it through getLocale.
         */
        private Locale locale;

        public LocaleActionListener
        (Locale _locale) {
            this.locale = _locale;
        }

        @Override
        public void actionPerformed
        (ActionEvent _event) {
            // The language is switched first, so the warning for an unapproved language is then
            // shown in the new language.
            updateLanguage(this.locale);

            if (!edu.kit.ites.uuif.Utils.isApprovedLanguage(this.locale.getLanguage())) {
                JOptionPane.showMessageDialog(getInstance(),
                        getTranslator().getTranslation("dialog_localeWarning", this.locale));
            }
        }

        public Locale getLocale() {
            return this.locale;
        }
    }


    /**
     * Loads an example file chosen from the examples menu.
     */
    private class LoadExampleListener
            implements
            ActionListener {
        private URI reference;

        public LoadExampleListener
        (URI _reference) {
            this.reference = _reference;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            // setState(true) follows so the entry buttons are enabled after loading. This path
            // never disables them first.
            load(this.reference);
            setState(true);
        }
    }

    /**
     * Loads the analysis behind a recent-list select button. It follows the same steps as the
     * example loader.
     */
    private class LoadRecentAnalysisListener
            implements
            ActionListener {
        private URI reference;

        public LoadRecentAnalysisListener
        (URI _reference) {
            this.reference = _reference;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            load(this.reference);
            setState(true);
        }
    }

    /**
     * Keeps the goal's label in step with its text field. focusGained selects all the text so
     * typing replaces the whole label, and focusLost stores it.
     */
    public class GoalLabelFocusListener
            implements FocusListener {

        @Override
        public void focusGained
        (FocusEvent _event) {
            ((JTextField) _event.getSource()).selectAll();
        }

        @Override
        public void focusLost
        (FocusEvent _event) {
            // The label is written and the goal backed up on every focus loss, even if the text
            // did not change.
            getGoal().setLabel(((JTextField) _event.getSource()).getText());
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Edits the goal's description in a modal dialog anchored on the goal input area.
     */
    public class GoalDescriptionActionListener
            implements
            ActionListener {

        @Override
        public void actionPerformed
        (ActionEvent e) {
            // The description is edited in a separate text area. Only OK writes it into the goal
            // and backs the goal up; Cancel or closing the dialog discards the edit.
            JTextArea textArea = new JTextArea();
            textArea.setText(getGoal().getDescription());
            textArea.setBackground(Color.WHITE);
            JScrollPane scrollpane = new JScrollPane(textArea);
            scrollpane.setPreferredSize(new Dimension(400, 100));

            int answer = JOptionPane.showConfirmDialog(pGoalInput, scrollpane, getTranslator().getTranslation(
                                                               "general_description"), JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32
            );

            // OK
            if (answer == JOptionPane.OK_OPTION) {
                getGoal().setDescription(textArea.getText());
                abstractionLayer.backupWizard(goal);
            }
        }
    }

    /**
     * Adds an alternative from any row's add button. New alternatives are always appended at the
     * end, whichever row was clicked.
     */
    public class AddAlternativeActionListener
            implements
            ActionListener {

        @Override
        public void actionPerformed
        (ActionEvent e) {
            // Every model change made by these listeners is followed by backupWizard with the
            // whole goal, so a restore sees the latest state.
            addAlternative();
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Removes the alternative whose identifier the row captured when it was built.
     */
    public class RemoveAlternativeActionListener
            implements
            ActionListener {

        private String identifier;

        public RemoveAlternativeActionListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            // removeAlternative rebuilds the panel, which discards the row whose button was
            // clicked.
            removeAlternative(this.identifier);
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Selects all text on focus and stores the alternative's label on focus loss.
     */
    public class AlternativeLabelFocusListener
            implements FocusListener {
        private String identifier;

        public AlternativeLabelFocusListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusGained
        (FocusEvent _event) {
            ((JTextField) _event.getSource()).selectAll();
        }

        @Override
        public void focusLost
        (FocusEvent _event) {
            // The null check covers a row whose alternative has already been removed by the time
            // focus leaves its field. After storing, the field is set back to the label the
            // alternative now holds.
            if (getGoal().getAlternative(this.identifier) != null) {
                getGoal().getAlternative(this.identifier).setLabel(((JTextField) _event.getSource()).getText());
                abstractionLayer.backupWizard(goal);
                tfAlternativeInputMap.get(this.identifier).setText(getGoal().getAlternative(this.identifier).getLabel());
            }
        }
    }

    /**
     * Edits one alternative's description in a modal dialog. Only OK stores it and backs up the
     * goal.
     */
    public class AlternativeDescriptionActionListener
            implements
            ActionListener {
        private String identifier;

        public AlternativeDescriptionActionListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            JTextArea textArea = new JTextArea();
            textArea.setText(getGoal().getAlternative(this.identifier).getDescription());
            textArea.setBackground(Color.WHITE);
            JScrollPane scrollpane = new JScrollPane(textArea);
            scrollpane.setPreferredSize(new Dimension(400, 100));

            int answer = JOptionPane.showConfirmDialog(pAlternativesInput, scrollpane, getTranslator().getTranslation(
                                                               "general_description"), JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32
            );

            // OK
            if (answer == JOptionPane.OK_OPTION) {
                getGoal().getAlternative(this.identifier).setDescription(textArea.getText());
                abstractionLayer.backupWizard(goal);
            }
        }
    }

    /**
     * Appends a criterion at the end and rebuilds the criteria grid through addCriterion.
     */
    public class AddCriterionActionListener
            implements
            ActionListener {

        @Override
        public void actionPerformed
        (ActionEvent e) {
            addCriterion();
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Removes the criterion captured at build time, together with its best-value entry and title
     * label, through removeCriterion.
     */
    public class RemoveCriterionActionListener
            implements
            ActionListener {

        private String identifier;

        public RemoveCriterionActionListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            removeCriterion(this.identifier);
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Same pattern as the alternative label listener: select all on focus, then store, back up and
     * write the label back on focus loss if the criterion still exists.
     */
    public class CriterionLabelFocusListener
            implements FocusListener {

        private String identifier;

        public CriterionLabelFocusListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusGained
        (FocusEvent _event) {
            ((JTextField) _event.getSource()).selectAll();
        }

        @Override
        public void focusLost
        (FocusEvent _event) {
            if (getGoal().getCriterion(this.identifier) != null) {
                getGoal().getCriterion(this.identifier).setLabel(((JTextField) _event.getSource()).getText());
                abstractionLayer.backupWizard(goal);
                tfCriterionInputMap.get(this.identifier).setText(getGoal().getCriterion(this.identifier).getLabel());
            }
        }
    }

    /**
     * Edits one criterion's description in a modal dialog anchored on the criteria input area.
     * Only OK stores it and backs up the goal.
     */
    public class CriterionDescriptionActionListener
            implements
            ActionListener {
        private String identifier;

        public CriterionDescriptionActionListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            JTextArea textArea = new JTextArea();
            textArea.setText(getGoal().getCriterion(this.identifier).getDescription());
            textArea.setBackground(Color.WHITE);
            JScrollPane scrollpane = new JScrollPane(textArea);
            scrollpane.setPreferredSize(new Dimension(400, 100));

            int answer = JOptionPane.showConfirmDialog(pCriteriaInput, scrollpane, getTranslator().getTranslation(
                                                               "general_description"), JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.QUESTION_MESSAGE, Customization.QUESTION_X32
            );

            // OK
            if (answer == JOptionPane.OK_OPTION) {
                getGoal().getCriterion(this.identifier).setDescription(textArea.getText());
                abstractionLayer.backupWizard(goal);
            }
        }
    }

    /**
     * Selects all of the unit text on focus and stores it when focus leaves.
     */
    public class CriterionUnitFocusListener
            implements FocusListener {

        private String identifier;

        public CriterionUnitFocusListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusGained
        (FocusEvent _event) {
            ((JTextField) _event.getSource()).selectAll();
        }

        @Override
        public void focusLost
        (FocusEvent _event) {
            // Stores the unit and backs up the goal, unless the criterion is already gone.
            if (getGoal().getCriterion(this.identifier) != null) {
                getGoal().getCriterion(this.identifier).setUnit(((JTextField) _event.getSource()).getText());
                abstractionLayer.backupWizard(goal);
            }
        }
    }

    /**
     * Writes the importance chosen in a row's combo box into the goal as the criterion's relative
     * weight.
     */
    public class CriterionImportanceActionListener
            implements
            ActionListener {

        private String identifier;

        public CriterionImportanceActionListener
        (String _identifier) {
            this.identifier = _identifier;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void actionPerformed
        (ActionEvent _e) {
            Criterion criterion = getGoal().getCriterion(this.identifier);
            // The source is the row's combo box built from Constants.DISCRETE_WEIGHTS, and the
            // selected Integer becomes the relative weight.
            JComboBox<Integer>  comboBox = (JComboBox<Integer> ) _e.getSource();
            goal.setRelativeWeight(criterion, comboBox.getItemAt(comboBox.getSelectedIndex()));
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Validates a criterion page and goes to the page before it.
     */
    public class ShowPreviousCriterionPanelActionListener
            implements
            ActionListener {

        private String cardLabel;

        private ArrayList<ArrayList> alternativeRowsList;

        public ShowPreviousCriterionPanelActionListener
        (ArrayList<ArrayList> _alternativeRowsList, String _cardLabel) {
            this.alternativeRowsList = _alternativeRowsList;
            this.cardLabel = _cardLabel;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            int index, previous;
            JTextField tfValue;
            double value;
            value = 0;

            // Every value field on the page is checked. At the first one that does not parse, an
            // error message shows its text and the loop stops, which leaves value as NaN so the
            // page does not change. With no rows, value stays 0 and navigation proceeds.
            for (ArrayList tmpAlternativeRow : this.alternativeRowsList) {
                tfValue = (JTextField) tmpAlternativeRow.get(1);
                value = checkValue(tfValue);

                if (Double.isNaN(value)) {
                    JOptionPane.showMessageDialog(pCriteriaInput,
                            getTranslator().getTranslation("error_invalidNumber", tfValue.getText()),
                            getTranslator().getTranslation("general_error"), JOptionPane.ERROR_MESSAGE, Customization.ERROR
                    );
                    break;
                }
            }

            if (!Double.isNaN(value)) {
                index = (criterionCardLabelVector.indexOf(this.cardLabel));
                previous = index - 1;

                // On the first page, index 0 gives previous -1 and the criteria list page is
                // shown. Otherwise the page one index lower is shown, so "criterion2" leads to
                // "criterion1".
                if (previous < 0) {
                    showCriteriaPanel();
                } else {
                    showCriterionPanel(previous);
                }
            }
        }
    }


    /**
     * Validates a criterion page and goes to the next one, or to the summary after the last.
     */
    public class ShowNextCriterionPanelActionListener
            implements
            ActionListener {

        private String cardLabel;

        private ArrayList<ArrayList> alternativeRowsList;

        private ArrayList<Alternative> alternatives;

        private Criterion criterion;

        public ShowNextCriterionPanelActionListener
        (ArrayList<Alternative> _alternatives, ArrayList<ArrayList> _alternativeRowsList, Criterion _criterion,
         String _cardLabel) {
            this.cardLabel = _cardLabel;
            this.alternativeRowsList = _alternativeRowsList;
            this.alternatives = _alternatives;
            this.criterion = _criterion;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            int index, next;
            JTextField tfValue;
            double value;
            value = 0;

            // Uses the same validation loop as the Previous listener. The check only reads the
            // fields; the values themselves are stored by ValueFocusListener when a field loses
            // focus.
            for (ArrayList tmpAlternativeRow : this.alternativeRowsList) {
                tfValue = (JTextField) tmpAlternativeRow.get(1);
                value = checkValue(tfValue);

                if (Double.isNaN(value)) {
                    JOptionPane.showMessageDialog(pCriteriaInput,
                            getTranslator().getTranslation("error_invalidNumber", tfValue.getText()),
                            getTranslator().getTranslation("general_error"), JOptionPane.ERROR_MESSAGE, Customization.ERROR
                    );
                    break;
                }
            }

            if (!Double.isNaN(value)) {
                index = (criterionCardLabelVector.indexOf(this.cardLabel));
                next = index + 1;

                // Past the last criterion, the summary page follows. With three criteria,
                // "criterion2" has index 2, so next is 3, which reaches the count of 3.
                if (next >= getGoal().getCriteria().size()) {
                    showSummaryPanel();
                } else {
                    showCriterionPanel(next);
                }
            }
        }
    }


    /**
     * Stores one alternative's value for one criterion when its field loses focus.
     */
    public class ValueFocusListener
            implements FocusListener {

        private String criterionIdentifier;

        private String alternativeIdentifier;

        public ValueFocusListener
        (String _criterionIdentifier, String _alternativeIdentifier) {
            this.criterionIdentifier = _criterionIdentifier;
            this.alternativeIdentifier = _alternativeIdentifier;
        }

        @Override
        public void focusGained
        (FocusEvent _event) {
            ((JTextField) _event.getSource()).selectAll();
        }

        @Override
        public void focusLost
        (FocusEvent _event) {
            // A value is written only when the text parses. An invalid entry leaves the
            // criterion's previous value in place, and the error dialog appears only when Previous
            // or Next is pressed.
            Criterion criterion = getGoal().getCriterion(this.criterionIdentifier);
            Alternative alternative = getGoal().getAlternative(this.alternativeIdentifier);
            JTextField tfValue = (JTextField) _event.getSource();
            double value = checkValue(tfValue);

            if (!Double.isNaN(value)) {
                criterion.setValue(alternative.getIdentifier(), value);
                abstractionLayer.backupWizard(goal);
            }
        }
    }


    /**
     * Records the best alternative chosen on a criterion page.
     */
    public class BestValueActionListener
            implements
            ActionListener {

        private String criterionIdentifier;

        private String alternativeIdentifier;

        public BestValueActionListener
        (String _criterionIdentifier, String _alternativeIdentifier) {
            this.alternativeIdentifier = _alternativeIdentifier;
            this.criterionIdentifier = _criterionIdentifier;
        }

        @Override
        public void actionPerformed
        (ActionEvent e) {
            // Records this alternative as best for the criterion, replacing any earlier choice,
            // and enables the Next button of that criterion's page.
            bestValueMap.put(this.criterionIdentifier, this.alternativeIdentifier);
            JButton bNext = bNextMap.get(this.criterionIdentifier);
            bNext.setEnabled(true);
            abstractionLayer.backupWizard(goal);
        }
    }

    /**
     * Menu entry for one locale. The locale is kept in its LocaleActionListener, and getLocale is
     * overridden to return it, so the text and tooltip describe that locale rather than the
     * component's own locale.
     */
    private class LocaleMenuItem
            extends JRadioButtonMenuItem {

        private LocaleActionListener localeActionListener;

        public LocaleMenuItem
        (Locale _locale) {
            // The listener must exist before updateLanguage runs, because createText and
            // createToolTipText call getLocale, which reads the locale from the listener.
            this.localeActionListener = new LocaleActionListener(_locale);
            setIcon(ResourceManager.getFlag(_locale));
            updateLanguage();
            addActionListener(this.localeActionListener);
        }

        /**
         * The text is the locale's name in its own language, for example "Deutsch" for
         * Locale.GERMAN, passed through StringTools.toUpperCapital.
         */
        private String createText() {
            return StringTools.toUpperCapital(getLocale().getDisplayName(getLocale()));
        }

        /**
         * The tooltip names the locale in the translator's current language, then its language
         * code, then its country and variant codes. For German (Germany) with an English
         * translator this gives "German (Germany) - de - DE". The variant is added only when a
         * country is present.
         */
        private String createToolTipText() {
            String buffer = getLocale().getDisplayName(getTranslator().getLocale()) + " - " + getLocale().getLanguage();

            if (getLocale().getCountry().length() > 0) {
                buffer += " - " + getLocale().getCountry();

                if (getLocale().getVariant().length() > 0) {
                    buffer += " - " + getLocale().getVariant();
                }
            }

            return buffer;
        }

        /**
         * Called from the constructor and, for every entry, from Wizard.updateLanguage after the
         * translator's locale has changed.
         */
        public void updateLanguage() {
            setText(createText());
            setToolTipText(createToolTipText());
        }

        @Override
        public Locale getLocale() {
            return this.localeActionListener.getLocale();
        }
    }

    /**
     * Revalidates and repaints the given container after every caret change, so GridBagLayout
     * recomputes column widths as the text in a field grows or shrinks.
     */
    private class UpdateSizeListener
            implements CaretListener {

        private JComponent container;

        public UpdateSizeListener
        (JComponent _container) {
            this.container = _container;
        }

        @Override
        public void caretUpdate
        (CaretEvent e) {
            this.container.revalidate();
            this.container.repaint();
        }
    }


    /**
     * Der Sinn dieser Klasse ist, dass sich mit der TAB-Taste von einem TextField
     * zum nachsten gesprungen wird - so wie man es erwartet.
     */
    public class AlternativeFocusTraversalPolicy
            extends FocusTraversalPolicy {

        /**
         * Defines the Tab order as a fixed list of components, copied at construction, that wraps
         * around at both ends. The list must not be empty, because every lookup indexes into it.
         */
        private ArrayList<Component> orderedComponents;

        public AlternativeFocusTraversalPolicy
        (ArrayList<Component> _orderedComponents) {
            this.orderedComponents = new ArrayList<>(_orderedComponents);
        }

        public Component getComponentAfter
        (Container _focusCycleRoot, Component _component) {
            // With three components, the one after index 2 is at (2+1)%3 = 0, the first. A
            // component not in the list has indexOf -1, so the component after it is the first
            // one.
            int index = (this.orderedComponents.indexOf(_component) + 1) % this.orderedComponents.size();
            return this.orderedComponents.get(index);
        }

        public Component getComponentBefore
        (Container _focusCycleRoot, Component _component) {
            // Before index 0 the index becomes -1, which wraps to the last component. An unknown
            // component gives -2 and also maps to the last.
            int index = this.orderedComponents.indexOf(_component) - 1;

            if (index < 0) {
                index = this.orderedComponents.size() - 1;
            }

            return this.orderedComponents.get(index);
        }

        public Component getFirstComponent
        (Container _focusCycleRoot) {
            return this.orderedComponents.get(0);
        }

        public Component getLastComponent
        (Container _focusCycleRoot) {
            return this.orderedComponents.get(this.orderedComponents.size() - 1);
        }

        public Component getDefaultComponent
        (Container _focusCycleRoot) {
            return this.orderedComponents.get(0);
        }
    }

    /**
     * Hover highlight for a recent-analysis select button, using the same fill-on-enter scheme as
     * the entry buttons.
     */
    public class RecentSummaryButtonMouseAdapter
            extends MouseAdapter {
        private JButton button;

        public RecentSummaryButtonMouseAdapter
        (JButton _button) {
            this.button = _button;
        }

        @Override
        public void mouseEntered
        (MouseEvent e) {
            this.button.setContentAreaFilled(true);
            this.button.setOpaque(false);
        }

        @Override
        public void mouseExited
        (MouseEvent e) {
            this.button.setContentAreaFilled(false);
        }
    }

    /**
     * Hover highlight and click handling for a recent-analysis delete button. It is attached only
     * to rows that have a summary.
     */
    public class RecentProjectSummaryMouseListener
            extends MouseAdapter {
        private JButton button;
        private ProjectSummary summary;

        public RecentProjectSummaryMouseListener
        (JButton _button, ProjectSummary _summary) {
            this.button = _button;
            this.summary = _summary;
        }

        @Override
        public void mouseEntered
        (MouseEvent _e) {
            this.button.setContentAreaFilled(true);
            this.button.setOpaque(false);
        }

        @Override
        public void mouseExited
        (MouseEvent _e) {
            this.button.setContentAreaFilled(false);
        }

        @Override
        public void mouseClicked
        (MouseEvent _e) {
            // Asks for confirmation with untranslated texts that name the summary's label and
            // reference.
            int answer = JOptionPane.showConfirmDialog(getInstance(),
                                                       "Remove " + this.summary.getLabel() + ": " + String.valueOf(
                                                               this.summary.getReference()),
                                                       "Remove analysis from list?", JOptionPane.YES_NO_OPTION
            );

            // On YES the list is rebuilt from the summaries the abstraction layer returns, and the
            // container is laid out and repainted.
            if (answer == JOptionPane.YES_OPTION) {
                fillRecentProjectsPanel();
                recentProjectsContainer.revalidate();
                recentProjectsContainer.repaint();
            }
        }
    }
}
