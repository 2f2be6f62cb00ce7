package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.dialogs.AddAlternative;
import edu.kit.mcda.dialogs.AddCriterion;
import edu.kit.mcda.dialogs.AddGroup;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;

/**
 * An internal frame for editing the meta data.
 */
public class MetaData extends MCDA_Template {

  private static final Logger LOG = LogManager.getLogger();

  /** The keys identifying the tabs of the frame. */
  private static final String KEY_GOAL = "goal";
  private static final String KEY_ALTERNATIVES = "alternatives";
  private static final String KEY_GROUPS = "groups";
  private static final String KEY_CRITERIA = "criteria";

  /** The formatter used to display the last modified date-time. */
  private static final DateTimeFormatter TIMESTAMP_FORMATTER =
      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

  private JTabbedPane tabbedPane;

  // for goal.
  private JTextField tGoalLabel;
  private JTextField tGoalTimestamp;
  private JTextArea tGoalDescription;
  private JButton bGoalColor;

  /** The label that holds the text "saved". */
  private JLabel lTimestampLabel;

  /** The lists of labels. */
  private ArrayList<JLabel> lLabels;
  /** The lists of descriptions. */
  private ArrayList<JLabel> lDescriptions;
  /** The lists of units. */
  private ArrayList<JLabel> lUnits;
  /** The list of check boxes to determine inverse. */
  private ArrayList<JCheckBox> cbInverses;

  /** The map to store all buttons, indexed by the identifier of its concept. */
  private LinkedHashMap<String, JButton> bColorMap;

  // for groups.
  private LinkedHashMap<String, JTextField> groupsLabelMap;
  private LinkedHashMap<String, JTextArea> groupsDescriptionMap;

  // for criteria.
  private LinkedHashMap<String, JTextField> criteriaLabelMap;
  private LinkedHashMap<String, JTextArea> criteriaDescriptionMap;
  private LinkedHashMap<String, JTextField> criteriaUnitMap;
  private LinkedHashMap<String, JCheckBox> criteriaInverseMap;

  // for alternatives.
  private LinkedHashMap<String, JTextField> alternativesLabelMap;
  private LinkedHashMap<String, JTextArea> alternativesDescriptionMap;

  private JScrollPane spAlternatives;
  private JScrollPane spCriteria;
  private JScrollPane spGroups;

  /**
   * Creates a new {@code MetaData} with the specified parent.
   *
   * @param _main the parent frame.
   */
  public MetaData(MCDA_GUI _main) {
    super(_main);

    preInit();
    init();
    postInit();
  }

  /** Initializes the frame before the components are initialized. */
  private void preInit() {

  }

  /** Initializes the frame by defining defaults and initializing the components. */
  private void init() {
    initDefaults();
    initComponent();
  }

  /** Initializes the frame after the components have been initialized. */
  private void postInit() {

  }

  /** Initializes the defaults. */
  private void initDefaults() {
    lLabels = new ArrayList<>();
    lDescriptions = new ArrayList<>();
    lUnits = new ArrayList<>();
    cbInverses = new ArrayList<>();
    bColorMap = new LinkedHashMap<>();
    groupsLabelMap = new LinkedHashMap<>();
    groupsDescriptionMap = new LinkedHashMap<>();
    criteriaLabelMap = new LinkedHashMap<>();
    criteriaDescriptionMap = new LinkedHashMap<>();
    criteriaUnitMap = new LinkedHashMap<>();
    criteriaInverseMap = new LinkedHashMap<>();
    alternativesLabelMap = new LinkedHashMap<>();
    alternativesDescriptionMap = new LinkedHashMap<>();
  }

  /** Initialize the <i>initial</i> components of the frame. */
  private void initComponent() {
    setFrameIcon(Customization.COMMENT_X16);
    setTitle(getTemplateTitle() + " - "
        + StringTools.toUpperCapital(getTranslator().getLocale()
            .getDisplayName(getTranslator().getLocale())));

    initInformationInputPanel();
  }

  /**
   * Initialize the information input panel.
   */
  private void initInformationInputPanel() {
    GridBagLayout gbl;
    JLabel lLabel, lDescription;
    JTextArea tDescription;
    JTextField tLabel;
    JScrollPane jScrollPane, spText;
    JSeparator separator;

    // get translator from main frame
    Translator translator = getTranslator();
    String language = translator.getLanguage();

    // create main window
    JPanel mainPanel = new JPanel();
    tabbedPane = new JTabbedPane();

    // initialize main panel with tabbed pane
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setPreferredSize(new Dimension(500, 500));
    mainPanel.setOpaque(false);
    mainPanel.setFocusable(false);

    JPanel innerContainer = new JPanel();
    JPanel outerContainer = new JPanel(new BorderLayout());

    jScrollPane = new JScrollPane();
    gbl = new GridBagLayout();
    innerContainer.setLayout(gbl);
    innerContainer.setOpaque(false);
    innerContainer.setFocusable(false);

    // create label
    lLabel = new JLabel(translator.getTranslation("general_label"));
    lLabel.setHorizontalAlignment(JLabel.RIGHT);
    lLabels.add(lLabel);
    addComponent(innerContainer, gbl, lLabel, 0, 0, 1, 1,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
        new Insets(5, 5, 5, 0));

    // create text field for label
    tGoalLabel = new JTextField();
    tGoalLabel.setMargin(new Insets(0, 5, 0, 5));
    tGoalLabel.setText(getGoal().getLabel(language));
    tGoalLabel.addFocusListener(new GoalLabelChangedListener());
    tGoalLabel.addCaretListener(new GoalLabelSizeListener(innerContainer));
    addComponent(innerContainer, gbl, tGoalLabel, 1, 0, 1, 1, 0, 0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 5));

    // create color button
    bGoalColor =
        createColorButton(translator.getTranslation("general_custom_color"),
            getGoal().getDye());
    // The goal's button is stored under its own identifier, so fillFields and
    // updateLanguageLocally can treat it like any other concept.
    bColorMap.put(getGoal().getIdentifier(), bGoalColor);
    addComponent(innerContainer, gbl, bGoalColor, 2, 0, 1, 1,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);

    // create description
    lDescription = new JLabel(translator.getTranslation("general_description"));
    lDescription.setHorizontalAlignment(JLabel.RIGHT);
    lDescriptions.add(lDescription);
    addComponent(innerContainer, gbl, lDescription, 0, 1, 
        1, 1, 0, 0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, 
        new Insets(5, 5, 5, 0));

    // create text area for description
    tGoalDescription = new JTextArea();
    tGoalDescription.setBackground(Color.WHITE);
    tGoalDescription.setColumns(20);
    tGoalDescription.setRows(3);
    tGoalDescription.setText(getGoal().getDescription(language));
    tGoalDescription.addFocusListener(new GoalDescriptionChangedListener());
    spText = new JScrollPane(tGoalDescription);
    spText.getViewport().setBackground(Color.WHITE);
    addComponent(innerContainer, gbl, spText, 1, 1, 0, 1,
                 GridBagConstraints.NORTHEAST,
                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

    // create timestamp
    lTimestampLabel = new JLabel(translator.getTranslation("general_saved"));
    lTimestampLabel.setHorizontalAlignment(JLabel.RIGHT);
    addComponent(innerContainer, gbl, lTimestampLabel, 0, 2, 1, 1,
        GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
        new Insets(5, 5, 5, 0));
    tGoalTimestamp = new JTextField();
    tGoalTimestamp.setEditable(false);
    // The timestamp can only be shown, so it is kept out of the focus order as well as made
    // read-only.
    tGoalTimestamp.setFocusable(false);
    tGoalTimestamp.setMargin(new Insets(0, 5, 0, 5));
    if (getGoal().hasTimestamp()) {
      tGoalTimestamp.setText(
          TIMESTAMP_FORMATTER.format(getGoal().getTimestamp()));
    } else {
      tGoalTimestamp.setText(getTranslation("frame_metadata_notSet"));
    }
    addComponent(innerContainer, gbl, tGoalTimestamp, 1, 2, 1, 1,
        GridBagConstraints.NORTHEAST,
        GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));

    // add content to scroll pane and enable scrolling
    outerContainer.setOpaque(false);
    // Placing the grid at NORTH of a BorderLayout keeps the rows at the top at their preferred
    // height, instead of stretching them over the whole viewport.
    outerContainer.add(innerContainer, BorderLayout.NORTH);
    jScrollPane.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    jScrollPane.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    // The unit increment of 16 pixels per scroll step gives a usable wheel speed. The default is
    // one pixel.
    jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
    jScrollPane.getViewport().setBackground(Color.WHITE);
    jScrollPane.setViewportView(outerContainer);
    // add panel to tabbed pane
    tabbedPane.addTab(translator.getTranslation("general_goal"), jScrollPane);

    // create alternative configuration page
    innerContainer = new JPanel();
    outerContainer = new JPanel(new BorderLayout());
    spAlternatives = new JScrollPane();
    gbl = new GridBagLayout();
    innerContainer.setLayout(gbl);
    innerContainer.setOpaque(false);
    innerContainer.setFocusable(false);
    int gridY = 0;
    // iterate over all alternatives
    for (Alternative tmpAlternative : getAlternatives()) {
      // create label
      lLabel = new JLabel(translator.getTranslation("general_label"));
      lLabel.setHorizontalAlignment(JLabel.RIGHT);
      lLabels.add(lLabel);
      addComponent(innerContainer, gbl, lLabel, 0, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.BOTH, 
          new Insets(5, 5, 5, 0));
      tLabel = new JTextField();
      tLabel.setMargin(new Insets(0, 5, 0, 5));
      tLabel.addFocusListener(
          new AlternativeLabelChangedListener(tmpAlternative.getIdentifier()));
      tLabel.addCaretListener(new AlternativeLabelSizeListener(
          tmpAlternative.getIdentifier(), innerContainer));
      tLabel.setText(tmpAlternative.getLabel(language));
      addComponent(innerContainer, gbl, tLabel, 1, gridY, 1, 1, 0, 0,
          GridBagConstraints.WEST, GridBagConstraints.BOTH, 
          new Insets(5, 5, 5, 5));

      // create color button
      JButton bColor =
          createColorButton(tmpAlternative.getIdentifier(),
              translator.getTranslation("general_custom_color"),
              tmpAlternative.getDye());
      bColorMap.put(tmpAlternative.getIdentifier(), bColor);
      addComponent(innerContainer, gbl, bColor, 2, gridY, 1, 1,
          GridBagConstraints.CENTER,
          GridBagConstraints.NONE);

      // create button to remove alternative
      JButton button = new JButton(Customization.TRASH_X16);
      button.setToolTipText(getTranslation("frame_metadata_removeAlternative_tt"));
      button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      button.setMultiClickThreshhold(200);
      button
          .addActionListener(new RemoveAlternativeActionListener(tmpAlternative));
      // Removal is enabled only when there are more than two alternatives, so this tab cannot
      // bring the count below two.
      if (getAlternatives().size() > 2) {
        button.setEnabled(true);
      } else {
        button.setEnabled(false);
      }
      addComponent(innerContainer, gbl, button, 3, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.NONE);

      // create description
      lDescription = new JLabel(translator.getTranslation("general_description"));
      lDescription.setHorizontalAlignment(JLabel.RIGHT);
      lDescriptions.add(lDescription);
      addComponent(innerContainer, gbl, lDescription, 0, gridY + 1, 1, 1,
          0, 0, GridBagConstraints.NORTHEAST, 
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0));

      tDescription = new JTextArea();
      tDescription.setBackground(Color.WHITE);
      tDescription.setColumns(20);
      tDescription.setRows(3);
      tDescription.addFocusListener(new AlternativeDescriptionChangedListener(
          tmpAlternative.getIdentifier()));
      tDescription.setText(tmpAlternative.getDescription(language));
      spText = new JScrollPane(tDescription);
      addComponent(innerContainer, gbl, spText, 1, gridY + 1, 0, 1,
          GridBagConstraints.WEST, 
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

      // add all elements to hash maps for easier changes
      alternativesLabelMap.put(tmpAlternative.getIdentifier(), tLabel);
      alternativesDescriptionMap.put(tmpAlternative.getIdentifier(),
          tDescription);

      // This alternative is already in alternativesLabelMap, so a size below the total means more
      // rows follow; only then is a separator drawn and a third grid row used.
      if (alternativesLabelMap.size() < getAlternatives().size()) {
        separator = new JSeparator(SwingConstants.HORIZONTAL);
        addComponent(innerContainer, gbl, separator, 0, gridY + 2, 0, 1, 
            GridBagConstraints.CENTER);
        gridY += 3;
      } else {
        gridY += 2;
      }
    }

    // add content to scroll pane and enable scrolling
    outerContainer.setOpaque(false);
    outerContainer.add(innerContainer, BorderLayout.NORTH);
    spAlternatives.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    spAlternatives.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spAlternatives.getVerticalScrollBar().setUnitIncrement(16);
    spAlternatives.setBorder(BorderFactory.createEmptyBorder());
    spAlternatives.getViewport().setBackground(Color.WHITE);
    spAlternatives.setViewportView(outerContainer);

    // create panel for alternatives
    JPanel pAlternatives = new JPanel();
    pAlternatives.setLayout(new BorderLayout());
    pAlternatives.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2), 
        BorderFactory.createLineBorder(Color.GRAY)));
    pAlternatives.setOpaque(false);
    pAlternatives.add(spAlternatives, BorderLayout.CENTER);

    // create button for adding alternatives
    JPanel pButtons = new JPanel();
    JButton button = new JButton(Customization.ADD_X16);
    button.setToolTipText(getTranslation("frame_metadata_addAlternative_tt"));
    button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    button.setMultiClickThreshhold(200);
    button.addActionListener(new AddAlternativeActionListener());
    pButtons.add(button);
    pButtons.setOpaque(false);
    pAlternatives.add(pButtons, BorderLayout.WEST);

    // add panel to tabbed pane
    tabbedPane
        .addTab(translator.getTranslation("general_alternatives"), pAlternatives);

    // create group configuration page
    gbl = new GridBagLayout();
    innerContainer = new JPanel();
    outerContainer = new JPanel(new BorderLayout());
    spGroups = new JScrollPane();
    innerContainer.setLayout(gbl);
    innerContainer.setOpaque(false);
    innerContainer.setFocusable(false);
    gridY = 0;
    // iterate over all groups
    for (CriterionGroup tmpGroup : getGroups()) {
      if (!tmpGroup.isRoot()) {

        // create label
        lLabel = new JLabel(translator.getTranslation("general_label"));
        lLabel.setHorizontalAlignment(JLabel.RIGHT);
        lLabels.add(lLabel);
        addComponent(innerContainer, gbl, lLabel, 0, gridY, 1, 1,
            GridBagConstraints.EAST, GridBagConstraints.BOTH, 
            new Insets(5, 5, 5, 0));
        tLabel = new JTextField();
        tLabel.setMargin(new Insets(0, 5, 0, 5));
        tLabel.addFocusListener(
            new GroupLabelChangedListener(tmpGroup.getIdentifier()));
        tLabel.addCaretListener(new GroupLabelSizeListener(
            tmpGroup.getIdentifier(), innerContainer));
        tLabel.setText(tmpGroup.getLabel(language));
        addComponent(innerContainer, gbl, tLabel, 1, gridY, 1, 1, 0, 0,
            GridBagConstraints.WEST, 
            GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));

        // create color button
        JButton bColor =
            createColorButton(tmpGroup.getIdentifier(),
                translator.getTranslation("general_custom_color"),
                tmpGroup.getDye());
        bColorMap.put(tmpGroup.getIdentifier(), bColor);
        addComponent(innerContainer, gbl, bColor, 2, gridY, 1, 1,
            GridBagConstraints.CENTER, GridBagConstraints.NONE);

        // create button to remove group
        button = new JButton(Customization.TRASH_X16);
        button.setToolTipText(getTranslation("frame_metadata_removeGroup_tt"));
        button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        button.setMultiClickThreshhold(200);
        button.addActionListener(new RemoveGroupActionListener(tmpGroup));
        addComponent(innerContainer, gbl, button, 3, gridY, 1, 1,
            GridBagConstraints.EAST, GridBagConstraints.NONE);

        // create description
        lDescription = new JLabel(translator.getTranslation("general_description"));
        lDescription.setHorizontalAlignment(JLabel.RIGHT);
        lDescriptions.add(lDescription);
        addComponent(innerContainer, gbl, lDescription, 
                     0, gridY + 1, 1, 1, 0, 0,
                     GridBagConstraints.NORTHEAST, 
                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0));
        tDescription = new JTextArea();
        tDescription.setBackground(Color.WHITE);
        tDescription.setColumns(20);
        tDescription.setRows(3);
        tDescription.addFocusListener(
            new GroupDescriptionChangedListener(tmpGroup.getIdentifier()));
        tDescription.setText(tmpGroup.getDescription(language));
        spText = new JScrollPane(tDescription);
        addComponent(innerContainer, gbl, spText, 1, gridY + 1, 0, 1,
                     GridBagConstraints.WEST, 
                     GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

        // add all elements to hash maps for easier changes
        groupsLabelMap.put(tmpGroup.getIdentifier(), tLabel);
        groupsDescriptionMap.put(tmpGroup.getIdentifier(), tDescription);

        // groupsLabelMap already holds this group, and the root group is skipped, so "size() - 1"
        // is the number of non-root groups, assuming exactly one root. With a root and 3 other
        // groups, separators follow the first two (1<3, 2<3) and not the third.
        if (groupsLabelMap.size() < getGroups().size() - 1) {
          separator = new JSeparator(SwingConstants.HORIZONTAL);
          addComponent(innerContainer, gbl, separator, 0, gridY + 2, 0, 1,
              GridBagConstraints.CENTER);
          gridY += 3;
        } else {
          gridY += 2;
        }
      }
    }

    // add content to scroll pane and enable scrolling
    outerContainer.setOpaque(false);
    outerContainer.add(innerContainer, BorderLayout.NORTH);
    spGroups.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    spGroups.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spGroups.getVerticalScrollBar().setUnitIncrement(16);
    spGroups.setBorder(BorderFactory.createEmptyBorder());
    spGroups.getViewport().setBackground(Color.WHITE);
    spGroups.setViewportView(outerContainer);

    // create panel for groups
    JPanel pGroups = new JPanel();
    pGroups.setLayout(new BorderLayout());
    pGroups.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2), 
        BorderFactory.createLineBorder(Color.GRAY)));
    pGroups.setOpaque(false);
    pGroups.add(spGroups, BorderLayout.CENTER);

    // create button for adding groups
    pButtons = new JPanel();
    button = new JButton(Customization.ADD_X16);
    button.setToolTipText(getTranslation("frame_metadata_addGroup_tt"));
    button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    button.setMultiClickThreshhold(200);
    button.addActionListener(new AddGroupActionListener());
    pButtons.add(button);
    pButtons.setOpaque(false);
    pGroups.add(pButtons, BorderLayout.WEST);

    // add panel to tabbed pane
    tabbedPane.addTab(translator.getTranslation("general_groups"), pGroups);

    // create criteria configuration page
    gbl = new GridBagLayout();
    innerContainer = new JPanel();
    outerContainer = new JPanel(new BorderLayout());
    spCriteria = new JScrollPane();
    innerContainer.setLayout(gbl);
    innerContainer.setOpaque(false);
    innerContainer.setFocusable(false);
    gridY = 0;
    // iterate over all criteria
    for (Criterion tmpCriterion : getCriteria()) {
      // create button to remove criterion
      button = new JButton(Customization.TRASH_X16);
      button.setToolTipText(getTranslation("frame_metadata_removeCriterion_tt"));
      button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      button.setMultiClickThreshhold(200);
      button
          .addActionListener(new RemoveCriterionActionListener(tmpCriterion));
      // The same minimum applies to criteria: removal is disabled when there are two or fewer.
      if (getCriteria().size() > 2) {
        button.setEnabled(true);
      } else {
        button.setEnabled(false);
      }
      addComponent(innerContainer, gbl, button, 0, gridY, 1, 1, 0.0, 0.0,
          GridBagConstraints.EAST);

      // create label
      lLabel = new JLabel(translator.getTranslation("general_label"));
      lLabel.setHorizontalAlignment(JLabel.RIGHT);
      lLabels.add(lLabel);
      addComponent(innerContainer, gbl, lLabel, 1, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.BOTH, 
          new Insets(5, 5, 5, 0));
      tLabel = new JTextField();
      tLabel.addFocusListener(
          new CriterionLabelChangedListener(tmpCriterion.getIdentifier()));
      tLabel.addCaretListener(new CriterionLabelSizeListener(
    		  tmpCriterion.getIdentifier(), innerContainer));
      tLabel.setText(tmpCriterion.getLabel(language));
      tLabel.setMargin(new Insets(0, 5, 0, 5));
      addComponent(innerContainer, gbl, tLabel, 2, gridY, 1, 1, 0, 0,
          GridBagConstraints.WEST, 
          GridBagConstraints.BOTH, new Insets(5, 5, 5, 5));

      // create checkbox for inverse criterion
      JCheckBox cbInverse =
          new JCheckBox(translator.getTranslation("general_inverse"));
      cbInverse.addActionListener(
          new CriterionInverseActionListener(tmpCriterion.getIdentifier()));
      cbInverse.setSelected(tmpCriterion.isInverse());
      cbInverses.add(cbInverse);
      addComponent(innerContainer, gbl, cbInverse, 3, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.NONE);

      // create color button
      JButton bColor =
          createColorButton(tmpCriterion.getIdentifier(),
              translator.getTranslation("general_custom_color"),
              tmpCriterion.getDye());
      bColorMap.put(tmpCriterion.getIdentifier(), bColor);
      addComponent(innerContainer, gbl, bColor, 4, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.NONE);

      // Each criterion uses three rows (label, unit, description), plus one more for a separator
      // when it is not the last.
      gridY++;

      // create unit label
      JLabel lUnit = new JLabel(translator.getTranslation("general_unit"));
      lUnit.setHorizontalAlignment(JLabel.RIGHT);
      lUnits.add(lUnit);
      addComponent(innerContainer, gbl, lUnit, 1, gridY, 1, 1,
          GridBagConstraints.EAST, GridBagConstraints.NONE, 
          new Insets(5, 5, 5, 0));
      JTextField tUnit = new JTextField();
      tUnit.setMargin(new Insets(0, 5, 0, 5));
      tUnit.addFocusListener(
          new CriterionUnitChangedListener(tmpCriterion.getIdentifier()));
      tUnit.addCaretListener(new CriterionUnitSizeListener(
          tmpCriterion.getIdentifier(), innerContainer));
      tUnit.setText(tmpCriterion.getUnit());
      addComponent(innerContainer, gbl, tUnit, 2, gridY, 1, 1, 
          GridBagConstraints.WEST, 
          GridBagConstraints.NONE, new Insets(5, 5, 5, 5));

      gridY++;

      // create description
      lDescription = new JLabel(translator.getTranslation("general_description"));
      lDescription.setHorizontalAlignment(JLabel.RIGHT);
      lDescriptions.add(lDescription);
      addComponent(innerContainer, gbl, lDescription, 1, gridY, 1, 1,
          0, 0, GridBagConstraints.NORTHEAST, 
          GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0));
      tDescription = new JTextArea();
      tDescription.setBackground(Color.WHITE);
      tDescription.setColumns(20);
      tDescription.setRows(3);
      tDescription.addFocusListener(
          new CriterionDescriptionChangedListener(tmpCriterion.getIdentifier()));
      tDescription.setText(tmpCriterion.getDescription(language));
      spText = new JScrollPane(tDescription);
      addComponent(innerContainer, gbl, spText, 2, gridY, 0, 1,
    		         GridBagConstraints.WEST, 
    		         GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

      gridY++;
      if (criteriaLabelMap.size() + 1 < getCriteria().size()) {
        separator = new JSeparator(SwingConstants.HORIZONTAL);
        addComponent(innerContainer, gbl, separator, 0, gridY, 0, 1, 
            GridBagConstraints.CENTER);
        gridY++;
      }

      // add all elements to hash maps for easier changes
      criteriaLabelMap.put(tmpCriterion.getIdentifier(), tLabel);
      criteriaDescriptionMap.put(tmpCriterion.getIdentifier(), tDescription);
      criteriaUnitMap.put(tmpCriterion.getIdentifier(), tUnit);
      criteriaInverseMap.put(tmpCriterion.getIdentifier(), cbInverse);
    }

    // add content to scroll pane and enable scrolling
    outerContainer.setOpaque(false);
    outerContainer.add(innerContainer, BorderLayout.NORTH);
    spCriteria.setVerticalScrollBarPolicy(
        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    spCriteria.setHorizontalScrollBarPolicy(
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    spCriteria.getVerticalScrollBar().setUnitIncrement(16);
    spCriteria.setBorder(BorderFactory.createEmptyBorder());
    spCriteria.getViewport().setBackground(Color.WHITE);
    spCriteria.setViewportView(outerContainer);

    // create panel for criteria
    JPanel pCriteria = new JPanel();
    pCriteria.setLayout(new BorderLayout());
    pCriteria.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(2, 2, 2, 2),
        BorderFactory.createLineBorder(Color.GRAY)));
    pCriteria.setOpaque(false);
    pCriteria.add(spCriteria, BorderLayout.CENTER);

    // create button for adding criteria
    pButtons = new JPanel();
    button = new JButton(Customization.ADD_X16);
    button.setToolTipText(getTranslation("frame_metadata_addCriterion_tt"));
    button.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    button.setMultiClickThreshhold(200);
    button.addActionListener(new AddCriterionActionListener());
    pButtons.add(button);
    pButtons.setOpaque(false);
    pCriteria.add(pButtons, BorderLayout.WEST);

    // add panel to tabbed pane
    tabbedPane.addTab(translator.getTranslation("general_criteria"),
        pCriteria);

    // add tabbed pane to main panel
    mainPanel.add(tabbedPane, BorderLayout.CENTER);

    setContent(mainPanel, false);
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it. The width and height are set to 1 and the fill direction is
   * set to both.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _anchor anchor position of the constrains object.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _anchor) {
    return addComponent(_cont, _gbl, _c, _x, _y, 1, 1, _anchor,
        GridBagConstraints.BOTH);
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it. The fill direction is set to both.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _width component width within the layout.
   * @param _height component height within the layout.
   * @param _anchor anchor position of the constrains object.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _width, int _height, int _anchor) {
    return addComponent(_cont, _gbl, _c, _x, _y, _width, _height, _anchor,
        GridBagConstraints.BOTH);
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it. The weights are set to 0.5.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _width component width within the layout.
   * @param _height component height within the layout.
   * @param _anchor anchor position of the constrains object.
   * @param _fill fill direction of the constrains object.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _width, int _height, int _anchor,
      int _fill) {
    // The weights default to 0.5 in both directions, so every cell shares both extra width and
    // extra height.
    return addComponent(_cont, _gbl, _c, _x, _y, _width, _height, .5, .5,
        _anchor, _fill, new Insets(5, 5, 5, 5));
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it. The fill direction is set to both.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _width component width within the layout.
   * @param _height component height within the layout.
   * @param _weightX weight in x-direction, i.e., how much space the object
   * should get if more space is available.
   * @param _weightY weight in y-direction, i.e., how much space the object
   * should get if more space is available.
   * @param _anchor anchor position of the constrains object.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _width, int _height, double _weightX,
      double _weightY, int _anchor) {
    return addComponent(_cont, _gbl, _c, _x, _y, _width, _height, _weightX,
        _weightY, _anchor, GridBagConstraints.BOTH, 
        new Insets(5, 5, 5, 5));
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it. The weights are set to 0.5 and the fill direction is always
   * set to both.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _width component width within the layout.
   * @param _height component height within the layout.
   * @param _anchor anchor position of the constrains object.
   * @param _fill ignored; the fill direction is always both.
   * @param _insets the insets specified for the horizontal padding and the
   * vertical padding as well as their values.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _width, int _height, int _anchor,
      int _fill, Insets _insets) {
    // The _fill argument is ignored here and BOTH is always passed on, so the NONE and HORIZONTAL
    // values given by callers have no effect in this overload.
    return addComponent(_cont, _gbl, _c, _x, _y, _width, _height, .5, .5,
        _anchor, GridBagConstraints.BOTH, _insets);
  }

  /**
   * Add the given component to the given panel and use the given gridbaglayout
   * to align it.
   *
   * @param _cont the panel the component should be added to.
   * @param _gbl the gridbaglayout used to arrange the component.
   * @param _c the component to add to the panel.
   * @param _x x-position within the gridbaglayout.
   * @param _y y-position within the gridbaglayout.
   * @param _width component width within the layout.
   * @param _height component height within the layout.
   * @param _weightX weight in x-direction, i.e., how much space the object
   * should get if more space is available.
   * @param _weightY weight in y-direction, i.e., how much space the object
   * should get if more space is available.
   * @param _anchor anchor position of the constrains object.
   * @param _fill fill direction of the constrains object.
   * @param _insets the insets specified for the horizontal padding and the
   * vertical padding as well as their values.
   * @return the added constraints object as a {@link GridBagConstraints}.
   */
  private GridBagConstraints addComponent(JPanel _cont, GridBagLayout _gbl,
      Component _c, int _x, int _y, int _width, int _height, double _weightX,
      double _weightY, int _anchor, int _fill, Insets _insets) {
    GridBagConstraints __gbc;

    __gbc = new GridBagConstraints();
    __gbc.gridx = _x;
    __gbc.gridy = _y;
    __gbc.gridwidth = _width;
    __gbc.gridheight = _height;
    __gbc.weightx = _weightX;
    __gbc.weighty = _weightY;
    __gbc.anchor = _anchor;
    __gbc.fill = _fill;
    __gbc.insets = _insets;
    __gbc.ipadx = 0;
    __gbc.ipady = 0;

    _gbl.setConstraints(_c, __gbc);
    _cont.add(_c);

    return __gbc;
  }


  /**
   * Select the tab and scroll to the position according to the identifier.
   *
   * @param _identifier unique identifier determine the tab.
   */
  public void setSelected(String _identifier) {
    if (getGoal().getIdentifier().equals(_identifier)) {
      setSelectedTab(KEY_GOAL);
    } else if (getGoal().containsAlternative(_identifier)) {

      // retrieve position according to all elements.
      float index = (float) getAlternatives().indexOf(getAlternative(_identifier));

      // select tab and scroll to position.
      setSelectedTab(KEY_ALTERNATIVES);
      // Scrolls in proportion to the position in the list, not to real pixel offsets. With 4
      // alternatives, index 2 and a maximum of 800, the value is 2/4*800 = 400. The result is only
      // approximate, since the rows are not all the same height.
      spAlternatives.getVerticalScrollBar().setValue(
          (int) (index / (float) getAlternatives().size()
              * (float) spAlternatives.getVerticalScrollBar().getMaximum()));
    } else if (getGoal().containsCriterion(_identifier)) {
      // select tab
      setSelectedTab(KEY_CRITERIA);
      // retrieve position according to all criteria (groups are not considered
      // in the meta data frame).
      float index = (float)getCriteria().indexOf(getCriterion(_identifier));
      // scroll to position.
      spCriteria.getVerticalScrollBar().setValue(
          (int) ((index / (float) getCriteria().size())
              * (float) spCriteria.getVerticalScrollBar().getMaximum()));
    } else {
      // select tab
      setSelectedTab(KEY_GROUPS);
      // retrieve position according to all groups.
      float index = (float) getGroups().indexOf(getGroup(_identifier));
      // scroll to position.
      spGroups.getVerticalScrollBar().setValue(
          (int) ((index / (float) getGroups().size())
              * (float) spGroups.getVerticalScrollBar().getMaximum()));
    }
  }

  /**
   * Select the tab according to the identifier.
   *
   * @param _tabKey unique identifier determine the tab.
   */
  public void setSelectedTab(String _tabKey) {
    // The indices must follow the order of addTab in initInformationInputPanel: goal,
    // alternatives, groups, criteria. An unknown key leaves the selection unchanged.
    switch (_tabKey) {
    case KEY_GOAL:
      tabbedPane.setSelectedIndex(0);
      break;
    case KEY_ALTERNATIVES:
      tabbedPane.setSelectedIndex(1);
      break;
    case KEY_GROUPS:
      tabbedPane.setSelectedIndex(2);
      break;
    case KEY_CRITERIA:
      tabbedPane.setSelectedIndex(3);
      break;
    default:
      break;
    }
  }

  /**
   * Create a colored button with the given label for the goal.
   *
   * @param _label the label for the button.
   * @param _color the new background and foreground color.
   * @return a new JButton.
   */
  private JButton createColorButton(String _label, Color _color) {
      // A null identifier is how ColorChangeListener knows that the button belongs to the goal.
      return createColorButton(null, _label, _color);
  }

   /**
   * Create a colored button with the given label.
   *
   * @param _identifier the identifier for the button.
   * @param _label the label for the button.
   * @param _color the new background and foreground color.
   * @return a new JButton.
   */
    private JButton createColorButton(String _identifier, String _label,
      Color _color) {

    // create button.
    JButton __button = new JButton(_label);
    __button.setBackground(_color);

    // find appropriate text color.
    if (ColorUtilities.getLightnessPerceived(_color) > .5)
      __button.setForeground(Color.BLACK);
    else
      __button.setForeground(Color.WHITE);

    // set listeners.
    if (_identifier != null) {
      __button.addActionListener(new ColorChangeListener(_identifier, __button));
    } else {
      // no identifier is always the goal.
      __button.addActionListener(new ColorChangeListener(__button));
    }

    return __button;
  }
     /* (non-Javadoc)
      * @see
      * edu.kit.mcda.frames.MCDA_Template#getInstance()
      */
  @Override
  public MetaData getInstance() {
    return this;
  }

  /**
   * Updates the frame depending on the given change types.
   *
   * @param _changed the types of the changes.
   */
  public void updateFrame(Set<String> _changed) {

    // ensure correct update depending on the type.
    if (_changed.contains(ChangeType.STRUCTURE.toString())
        || _changed.contains(ChangeType.ANY.toString())) {
      // Rebuilding creates a new tabbedPane, so the selected index is saved first and set again
      // afterwards to keep the user on the same tab.
      int index = tabbedPane.getSelectedIndex();
      // The component lists and maps are not cleared before the rebuild, so lLabels,
      // lDescriptions, lUnits, cbInverses and the maps keep growing. The maps overwrite entries
      // with the same identifier, but the lists keep their old labels as well.
      removeContent();
      initInformationInputPanel();
      tabbedPane.setSelectedIndex(index);
    } else if (_changed.contains(ChangeType.META.toString())) {
      // fillFields only works through map lookups, so it depends on the model having the same
      // alternatives, groups and criteria the panel was built with; a new identifier gives null
      // from get. Changes in structure therefore go through the rebuild branch instead.
      fillFields();
      repaint();
    }
  }

  /** Updates the title and all texts of the frame to the current language. */
  public void updateLanguageLocally() {
    // obtain current translator.
    Translator translator = getTranslator();

    // update title.
    setTitle(getTemplateTitle() + " - "
        + StringTools.toUpperCapital(translator.getLocale()
             .getDisplayName(translator.getLocale())));

    // update titles in tabbed panel.
    tabbedPane.setTitleAt(0, translator.getTranslation("general_goal"));
    // These indices rely on the same tab order as setSelectedTab.
    tabbedPane.setTitleAt(1, translator.getTranslation("general_alternatives"));
    tabbedPane.setTitleAt(2, translator.getTranslation("general_groups"));
    tabbedPane.setTitleAt(3, translator.getTranslation("general_criteria"));

    // update all UI elements.
    lTimestampLabel.setText(translator.getTranslation("general_saved"));
    for (JLabel tmpLabel : lLabels)
      tmpLabel.setText(translator.getTranslation("general_label"));
    for (JLabel tmpDescription : lDescriptions) {
      tmpDescription.setText(translator.getTranslation("general_description"));
    }
    for (JLabel tmpUnit : lUnits)
      tmpUnit.setText(translator.getTranslation("general_unit"));
    for (JCheckBox tmpInverse : cbInverses) {
      tmpInverse.setText(translator.getTranslation("general_inverse"));
    }
    for (JButton tmpColorButton : bColorMap.values())
      tmpColorButton.setText(translator.getTranslation("general_custom_color"));

    fillFields();
  }

  /**
   * Fill all fields contained in the MetaData frame with the values from the
   * data model. Depending on the language, appropriate label and description
   * are retrieved.
   */
  private void fillFields() {
    String language = getTranslator().getLanguage();

    // set goal information
    tGoalLabel.setText(getGoal().getLabel(language));
    tGoalDescription.setText(getGoal().getDescription(language));
    if (getGoal().hasTimestamp()) {
      tGoalTimestamp.setText(
          TIMESTAMP_FORMATTER.format(getGoal().getTimestamp()));
    } else {
      tGoalTimestamp.setText(getTranslation("frame_metadata_notSet"));
    }
    // Only the background is updated here. The foreground chosen by lightness in createColorButton
    // stays as it was, even if the new dye has a different lightness.
    bGoalColor.setBackground(getGoal().getDye());

    // set alternatives information
    for (Alternative tmpAlternative : getGoal().getAlternatives()) {
      alternativesLabelMap.get(tmpAlternative.getIdentifier())
          .setText(tmpAlternative.getLabel(language));
      alternativesDescriptionMap.get(tmpAlternative.getIdentifier())
          .setText(tmpAlternative.getDescription(language));
      bColorMap.get(tmpAlternative.getIdentifier())
          .setBackground(tmpAlternative.getDye());
    }

    // set group information.
    for (CriterionGroup tmpGroup : getGroups()) {
      // The root group has no row and no map entries, so looking it up here would give null.
      if (!tmpGroup.isRoot()) {
        groupsLabelMap.get(tmpGroup.getIdentifier())
            .setText(tmpGroup.getLabel(language));
        groupsDescriptionMap.get(tmpGroup.getIdentifier())
            .setText(tmpGroup.getDescription(language));
        bColorMap.get(tmpGroup.getIdentifier())
            .setBackground(tmpGroup.getDye());
      }
    }

    // set criterion information.
    for (Criterion tp : getCriteria()) {
      criteriaLabelMap.get(tp.getIdentifier()).setText(tp.getLabel(language));
      criteriaDescriptionMap.get(tp.getIdentifier())
          .setText(tp.getDescription(language));
      criteriaUnitMap.get(tp.getIdentifier()).setText(tp.getUnit());
      criteriaInverseMap.get(tp.getIdentifier()).setSelected(tp.isInverse());
      bColorMap.get(tp.getIdentifier()).setBackground(tp.getDye());
    }
  }

  /** Called to discard options changes when the internal frame is closed. */
  public void discardOptionsChanges() {
  }

  /** Called to solidify options changes when the internal frame is closed. */
  public void commitOptionsChanges() {
  }

  //
  // helper.
  //

  /**
   * A function to return the current language identifier.
   *
   * @return the current language identifier.
   */
  private String getLanguage() {
    // This always reads the translator's current language, so listeners use the language that is
    // active when the event fires, not the one active when they were built.
    return getTranslator().getLanguage();
  }

  //
  // listeners.
  //
  /**
   * A listener to notice changes in the label of the goal.
   *
   */
  private class GoalLabelChangedListener extends FocusAdapter {

    /** Creates a new {@code GoalLabelChangedListener}. */
    public GoalLabelChangedListener() {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // determine event
      String oldLabel = getGoal().getLabel(getLanguage());
      String newLabel = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!newLabel.equals(oldLabel)) {
        ((MCDA_GUI) getUUIF()).changeLabelWithUndoRedo(getGoal(), oldLabel,
            newLabel);
      }

      // update model if no label existed
      if ("undefined".equals(getGoal().getLabel())) {
        getGoal().setLabel(newLabel);
      }
    }
  }

  /**
   * A listener to notice changes in the description of the goal.
   *
   */
  private class GoalDescriptionChangedListener extends FocusAdapter {

    /** Creates a new {@code GoalDescriptionChangedListener}. */
    public GoalDescriptionChangedListener() {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // determine event
      String oldDescription = getGoal().getDescription(getLanguage());
      String newDescription = ((JTextArea) e.getSource()).getText();

      // compare old value with new value
      if (!newDescription.equals(oldDescription)) {
        ((MCDA_GUI) getUUIF()).changeDescriptionWithUndoRedo(getGoal(),
            oldDescription, newDescription);
      }

      // update model if no description existed
      if ("undefined".equals(getGoal().getDescription())) {
        getGoal().setDescription(newDescription);
      }
    }
  }

  /**
   * A listener to notice changes in the label of the group indicated by the
   * specified identifier.
   *
   */
  private class GroupLabelChangedListener extends FocusAdapter {

    /** The unique identifier of the group represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code GroupLabelChangedListener}.
     *
     * @param _identifier the identifier of the group represented by this
     * listener.
     */
    public GroupLabelChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // obtain group
      CriterionGroup group = getGroup(identifier);
      
      // The group may have been removed since this field was built, for example through undo
      // elsewhere. In that case the edit is dropped and a warning is shown.
      if (group != null) {
        // determine event
        String oldLabel = group.getLabel(getLanguage());
        String newLabel = ((JTextField) e.getSource()).getText();
   
        // compare old value with new value
        if (!newLabel.equals(oldLabel)) {
          ((MCDA_GUI) getUUIF()).changeLabelWithUndoRedo(group, oldLabel,
              newLabel);
        }
   
        // update model if no label existed
        if ("undefined".equals(group.getLabel())) {
          group.setLabel(newLabel);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the description of the group indicated by
   * the specified identifier.
   *
   */
  private class GroupDescriptionChangedListener extends FocusAdapter {

    /** The unique identifier of the group represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code GroupDescriptionChangedListener}.
     *
     * @param _identifier the identifier of the group represented by this
     * listener.
     */
    public GroupDescriptionChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // obtain group.
      CriterionGroup group = getGroup(identifier);
      
      if (group != null) {
        // determine event
        String oldDescription = group.getDescription(getLanguage());
        String newDescription = ((JTextArea) e.getSource()).getText();
   
        // compare old value with new value
        if (!newDescription.equals(oldDescription)) {
          ((MCDA_GUI) getUUIF()).changeDescriptionWithUndoRedo(group,
              oldDescription, newDescription);
        }
   
        // update model if no description existed
        if ("undefined".equals(group.getDescription())) {
          group.setDescription(newDescription);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the criterion indicated by the specified
   * identifier.
   *
   */
  private class CriterionLabelChangedListener extends FocusAdapter {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code CriterionLabelChangedListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     */
    public CriterionLabelChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // obtain criterion.
      Criterion criterion = getCriterion(identifier);
      
      if (criterion != null) {
        // determine event
        String oldLabel = criterion.getLabel(getLanguage());
        String newLabel = ((JTextField) e.getSource()).getText();
   
        // compare old value with new value
        if (!newLabel.equals(oldLabel)) {
          ((MCDA_GUI) getUUIF()).changeLabelWithUndoRedo(criterion, oldLabel,
              newLabel);
        }
   
        // update model if no label existed
        if ("undefined".equals(criterion.getLabel())) {
          criterion.setLabel(newLabel);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the description of the criterion indicated
   * by the specified identifier.
   *
   */
  private class CriterionDescriptionChangedListener extends FocusAdapter {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code CriterionDescriptionChangedListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     */
    public CriterionDescriptionChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // obtain criterion.
      Criterion criterion = getCriterion(identifier);
      
      if (criterion != null) {
        // determine event
        String oldDescription = criterion.getDescription(getLanguage());
        String newDescription = ((JTextArea) e.getSource()).getText();
   
        // compare old value with new value
        if (!newDescription.equals(oldDescription)) {
          ((MCDA_GUI) getUUIF()).changeDescriptionWithUndoRedo(criterion,
              oldDescription, newDescription);
        }
   
        // update model if no description existed
        if ("undefined".equals(criterion.getDescription())) {
          criterion.setDescription(newDescription);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the unit of the criterion indicated by the
   * specified identifier.
   *
   */
  private class CriterionUnitChangedListener extends FocusAdapter {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code CriterionUnitChangedListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     */
    public CriterionUnitChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(FocusEvent e) {

      // determine event
      String newUnit = ((JTextField) e.getSource()).getText();

      // obtain criterion
      Criterion criterion = getCriterion(identifier);
      
      if (criterion != null) {
        // Unlike label and description, the unit has no language, so there is no "undefined"
        // fallback step here.
        String oldUnit = criterion.getUnit();
   
        // compare old value with new value
        if (!newUnit.equals(oldUnit)) {
          ((MCDA_GUI) getUUIF()).changeUnitWithUndoRedo(criterion, oldUnit,
              newUnit);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the inverse state of the criterion
   * indicated by the specified identifier.
   *
   */
  private class CriterionInverseActionListener implements ActionListener {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code CriterionInverseActionListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     */
    public CriterionInverseActionListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {

      // get criterion.
      Criterion criterion = getCriterion(identifier);

      if (criterion != null) {
        // add, change with undo/redo functionality
        ((MCDA_GUI) getUUIF()).changeInverseWithUndoRedo(criterion,
            !criteriaInverseMap.get(identifier).isSelected(),
            criteriaInverseMap.get(identifier).isSelected());
      }
    }
  }

  /**
   * A listener to notice changes in the label of the alternative indicated by
   * the specified identifier.
   *
   */
  private class AlternativeLabelChangedListener extends FocusAdapter {

    /** The unique identifier of the alternative represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code AlternativeLabelChangedListener}.
     *
     * @param _identifier the identifier of the alternative represented by this
     * listener.
     */
    public AlternativeLabelChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent e) {

      // get alternative
      Alternative alternative = getGoal().getAlternative(identifier);

      if (alternative != null) {
        // determine event
        String oldLabel = alternative.getLabel(getLanguage());
        String newLabel = ((JTextField) e.getSource()).getText();
   
        // compare old value with new value
        if (!newLabel.equals(oldLabel)) {
          ((MCDA_GUI) getUUIF()).changeLabelWithUndoRedo(alternative, oldLabel,
              newLabel);
        }
   
        // update model if no label existed
        if ("undefined".equals(alternative.getLabel())) {
          alternative.setLabel(newLabel);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the description of the alternative
   * indicated by the specified identifier.
   *
   */
  private class AlternativeDescriptionChangedListener extends FocusAdapter {

    /** The unique identifier of the alternative represented by this listener. */
    private String identifier;

    /**
     * Creates a new {@code AlternativeDescriptionChangedListener}.
     *
     * @param _identifier the identifier of the alternative represented by this
     * listener.
     */
    public AlternativeDescriptionChangedListener(String _identifier) {
      identifier = _identifier;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent e) {

      // get alternative
      Alternative alternative = getGoal().getAlternative(identifier);

      if (alternative != null) {
        // determine event
        String oldDescription = alternative.getDescription(getLanguage());
        String newDescription = ((JTextArea) e.getSource()).getText();
   
        // compare old value with new value
        if (!newDescription.equals(oldDescription)) {
          ((MCDA_GUI) getUUIF()).changeDescriptionWithUndoRedo(alternative,
              oldDescription, newDescription);
        }
   
        // update model if no description existed
        if ("undefined".equals(alternative.getDescription())) {
          alternative.setDescription(newDescription);
        }
      } else {
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, 
            Customization.WARNING);
      }
    }
  }

  /**
   * A listener to notice changes in the label of the goal.
   *
   */
  private class GoalLabelSizeListener implements CaretListener {

    /** The container panel that contains this text field. */
    private JPanel container;

    /**
     * Creates a new {@code GoalLabelSizeListener}.
     *
     * @param _container container panel containing this text field.
     */
    public GoalLabelSizeListener(JPanel _container) {
      container = _container;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    @Override
    public void caretUpdate(final CaretEvent e) {

      // get current value
      String newLabel = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!getGoal().getLabel(getLanguage()).equals(newLabel)) {
        container.revalidate();
        container.repaint();
      }
    }
  }

  /**
   * A listener to notice changes in the label of the group indicated by the
   * specified identifier.
   *
   */
  private class GroupLabelSizeListener implements CaretListener {

    /** The unique identifier of the group represented by this listener. */
    private String identifier;

    /** The container panel that contains this text field. */
    private JPanel container;

    /**
     * Creates a new {@code GroupLabelSizeListener}.
     *
     * @param _identifier the identifier of the group represented by this
     * listener.
     * @param _container container panel containing this text field.
     */
    public GroupLabelSizeListener(String _identifier, JPanel _container) {
      identifier = _identifier;
      container = _container;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    @Override
    public void caretUpdate(final CaretEvent e) {

      // get current value
      String newLabel = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!newLabel.equals(getGroup(identifier).getLabel(getLanguage()))) {
        container.revalidate();
        container.repaint();
      }
    }
  }

  /**
   * A listener to notice changes in the label of the criterion indicated by the
   * specified identifier.
   *
   */
  private class CriterionLabelSizeListener implements CaretListener {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /** The container panel that contains this text field. */
    private JPanel container;

    /**
     * Creates a new {@code CriterionLabelSizeListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     * @param _container container panel containing this text field.
     */
    public CriterionLabelSizeListener(String _identifier, JPanel _container) {
      identifier = _identifier;
      container = _container;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    @Override
    public void caretUpdate(final CaretEvent e) {

      // get current value
      String newLabel = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!getCriterion(identifier).getLabel(getLanguage()).equals(newLabel)) {
        container.revalidate();
        container.repaint();
      }
    }
  }

  /**
   * A listener to notice changes in the label of the alternative indicated by
   * the specified identifier.
   *
   */
  private class AlternativeLabelSizeListener implements CaretListener {

    /** The unique identifier of the alternative represented by this listener. */
    private String identifier;

    /** The container panel that contains this text field. */
    private JPanel container;

    /**
     * Creates a new {@code AlternativeLabelSizeListener}.
     *
     * @param _identifier the identifier of the alternative represented by this
     * listener.
     * @param _container container panel containing this text field.
     */
    public AlternativeLabelSizeListener(String _identifier, JPanel _container) {
      identifier = _identifier;
      container = _container;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    @Override
    public void caretUpdate(final CaretEvent e) {

      // get current value
      String newLabel = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!getAlternative(identifier).getLabel(getLanguage()).equals(newLabel)) {
        container.revalidate();
        container.repaint();
      }
    }
  }

  /**
   * A listener to notice changes in the unit of the criterion indicated by the
   * specified identifier.
   *
   */
  private class CriterionUnitSizeListener implements CaretListener {

    /** The unique identifier of the criterion represented by this listener. */
    private String identifier;

    /** The container panel that contains this text field. */
    private JPanel container;

    /**
     * Creates a new {@code CriterionUnitSizeListener}.
     *
     * @param _identifier the identifier of the criterion represented by this
     * listener.
     * @param _container container panel containing this text field.
     */
    public CriterionUnitSizeListener(String _identifier, JPanel _container) {
      identifier = _identifier;
      container = _container;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.event.CaretListener#caretUpdate(javax.swing.event.CaretEvent)
     */
    @Override
    public void caretUpdate(final CaretEvent e) {

      // get current value
      String newUnit = ((JTextField) e.getSource()).getText();

      // compare old value with new value
      if (!getCriterion(identifier).getUnit().equals(newUnit)) {
        container.revalidate();
        container.repaint();
      }
    }
  }

  /**
   * A listener to notice changes in the color of the alternative, criterion or
   * group indicated by the specified identifier.
   *
   */
  private class ColorChangeListener implements ActionListener {

    /** The unique identifier of the concept represented by this listener. */
    private String identifier;

    /** The button triggering this listener. */
    private JButton trigger;

    /**
     * Creates a new {@code ColorChangeListener}.
     *
     * @param _trigger the button triggering this listener. It is assumed to be
     * the goal.
     */
    public ColorChangeListener(JButton _trigger) {
      this(null, _trigger);
    }

    /**
     * Creates a new {@code ColorChangeListener}.
     *
     * @param _identifier the identifier of the button used to change the color.
     * @param _trigger the button triggering this listener.
     */
    public ColorChangeListener(String _identifier, JButton _trigger) {
      identifier = _identifier;
      trigger = _trigger;
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      
      // get instance as a meta information object by the identifier
      MetaInformation info; 
      // A null identifier stands for the goal, as set by the one-argument createColorButton.
      // Otherwise criteria are checked before groups and alternatives, and the first match wins.
      if (identifier == null) {
        info = getGoal();
      } else if (getGoal().groupsIsCriterion(identifier)) {
        info = getGoal().getCriterion(identifier);
      } else if (getGoal().groupsIsGroup(identifier)) {
        info = getGoal().groupsGetGroup(identifier);
      } else if (getGoal().containsAlternative(identifier)) {
        info = getGoal().getAlternative(identifier);
      } else {
        info = null;
      }
      
      // retrieve old and new values depending on the existence of concept.
      Color oldColor;
      Color newColor;
      if (info != null) {
        // get old value
        oldColor = info.getDye();
        // get new value
        newColor = JColorChooser.showDialog(getInstance(),
            getTranslator().getTranslation("general_choose_color"),
            info.getDye());
      } else {
        // set both old and new value to be null
        oldColor = null;
        // If the concept no longer exists, both colours are null, so the block below is skipped
        // and the warning is the only effect.
        newColor = null;
        JOptionPane.showMessageDialog(getInstance(),
            getTranslator().getTranslation("dialog_dataChanged"),
            getTranslator().getTranslation("general_warning"),
            JOptionPane.WARNING_MESSAGE, Customization.WARNING);
      }

      // compare old value with new value
      if (newColor != null) {
        if (!newColor.equals(oldColor)) {
          ((MCDA_GUI) getUUIF()).changeColorWithUndoRedo(info, oldColor,
              newColor);
          // The button is updated directly, so its colour shows at once without rebuilding the
          // frame.
          trigger.setBackground(newColor);

          // find appropriate text color.
          if (ColorUtilities.getLightnessPerceived(newColor) > .5)
            trigger.setForeground(Color.BLACK);
          else
            trigger.setForeground(Color.WHITE);
        }
      }
    }
  }
      
  /**
   * An action listener to add a new alternative.
   */
  public class AddAlternativeActionListener implements ActionListener {

    /**
     * Called when the button to add an alternative is pressed.
     *
     * @param _event the event causing this call.
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      // instantiate dialog for adding an alternative. 
      AddAlternative dialog = new AddAlternative(
          (MCDA_GUI) getUUIF(), true);
      dialog.pack();
      SwingUtilities.center(dialog);
      dialog.setVisible(true);

      // update accordingly. 
      if (dialog.isSave()) {
        updateColorMap();
        updateOtherFrames(new String[] { ChangeType.STRUCTURE.toString() });
        // Other frames are updated before this one, which is rebuilt only afterwards. setSelected
        // runs after the rebuild because spAlternatives is replaced by it.
        updateFrame(ChangeType.STRUCTURE);
        
        String identifier = dialog.getAlternativeAdded();
        if (identifier != null) {
          // validate makes the new scroll pane work out its size, so that getMaximum is current
          // before setSelected scales the scroll position by it.
          spAlternatives.validate(); 
          setSelected(identifier);
        }
      }
      // dispose is called in every case, including when the dialog was cancelled.
      dialog.dispose();        
    }
  }

  /**
   * An action listener to notice the removed alternative.
   *
   */
  public class RemoveAlternativeActionListener implements ActionListener {

    /** The alternative to be removed. */
    private Alternative alternative;

    /**
     * Constructs a new RemoveAlternativeActionListener using the specified
     * alternative.
     *
     * @param _alternative
     *          the alternative to be removed.
     */
    public RemoveAlternativeActionListener(Alternative _alternative) {
      alternative = _alternative;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      // Ask user if he really wants to remove the alternative from model
      // answer == 0 means yes
      int answer = JOptionPane.showConfirmDialog(
          getUUIF(), 
          getTranslation("dialog_remove_alternative",
              new Object[] { alternative.getLabel(getLanguage()) }), null,
          JOptionPane.YES_NO_OPTION);
      // This frame is not rebuilt directly here; it relies on updateFrames for that, and only then
      // is the alternatives tab selected again.
      if (answer == JOptionPane.YES_OPTION) {
        // remove alternative when yes was selected
        ((MCDA_GUI) getUUIF()).removeAlternativeWithUndoRedo(alternative);
        // update frames.
        updateFrames(new String[] { ChangeType.STRUCTURE.toString() });
        // update frame itself.
        setSelectedTab(KEY_ALTERNATIVES);
      }
    }
  }

  /**
   * An action listener to add a new group.
   *
   */
  private class AddGroupActionListener implements ActionListener {

    /** Constructs a new AddGroupActionListener. */
    public AddGroupActionListener() {
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      // instantiate dialog for adding a group
      AddGroup dialog = new AddGroup(
          (MCDA_GUI) getUUIF(), true);
      dialog.pack();
      SwingUtilities.center(dialog, getUUIF());
      dialog.setVisible(true);

      // update accordingly 
      if (dialog.isSave()) {
        updateColorMap();
        updateOtherFrames(new String[] { ChangeType.STRUCTURE.toString() });
        updateFrame(ChangeType.STRUCTURE);
      }
      dialog.dispose();
    }
  }

  /**
   * An action listener to remove the specified group.
   *
   */
  private class RemoveGroupActionListener implements ActionListener {

    /** The group to be removed. */
    private CriterionGroup group;

    /**
     * Constructs a new RemoveGroupActionListener using the specified group.
     *
     * @param _group
     *          the group to be removed.
     */
    public RemoveGroupActionListener(CriterionGroup _group) {
      group = _group;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      int answer = JOptionPane.showConfirmDialog(
          getUUIF(),
          getTranslation(
              "dialog_remove_group", 
              new Object[] { group.getLabel(getTranslator().getLanguage()) }), 
          null, JOptionPane.YES_NO_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        // remove group when yes was selected
        ((MCDA_GUI) getUUIF()).removeGroupWithUndoRedo(group);
        // update all frames.
        ((MCDA_GUI) getUUIF()).updateFrames(new String[] { ChangeType.STRUCTURE.toString() });
      }
    }
  }

  /**
   * An action listener to add a new criterion.
   *
   */
  private class AddCriterionActionListener implements ActionListener {

    /** Constructs a new AddCriterionActionListener. */
    public AddCriterionActionListener() {
    }

    /*
     * (non-Javadoc)
     * @see
     * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      // instantiate dialog for adding a criterion
      AddCriterion dialog = new AddCriterion(
          (MCDA_GUI) getUUIF(), true);
      dialog.pack();
      SwingUtilities.center(dialog, getUUIF());
      dialog.setVisible(true);
      
      // update accordingly 
      if (dialog.isSave()) {
        updateColorMap();
        updateOtherFrames(new String[] { ChangeType.STRUCTURE.toString() });
        updateFrame(ChangeType.STRUCTURE);
      }
      dialog.dispose();
    }
  }

  /**
   * An action listener to notice a removed criterion.
   *
   */
  private class RemoveCriterionActionListener implements ActionListener {

    /** The criterion to be removed. */
    private final Criterion criterion;

    /**
     * Constructs a new {@code RemoveCriterionActionListener} using the
     * specified criterion.
     *
     * @param _criterion the criterion to be removed.
     */
    public RemoveCriterionActionListener(Criterion _criterion) {
      criterion = _criterion;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent _event) {
      // ask user if he really wants to remove the criterion
      int answer = JOptionPane
          .showConfirmDialog(getUUIF(), 
              getTranslation("dialog_remove_criterion",
                  new Object[] { criterion.getLabel(getTranslator().getLanguage()) }), null,
                  JOptionPane.YES_NO_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        // remove criterion when yes was selected
        ((MCDA_GUI) getUUIF()).removeCriterionWithUndoRedo(criterion);
        // update all frames.
        ((MCDA_GUI) getUUIF()).updateFrames(new String[] { ChangeType.STRUCTURE.toString() });
      }
    }      
  }

}
