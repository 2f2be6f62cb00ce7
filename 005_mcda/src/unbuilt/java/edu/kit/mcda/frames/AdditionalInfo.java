/*
 * Builds an editing window for the labels, descriptions and colors of a goal and of everything it
 * contains. The window has four tabs, in the order goal, alternatives, groups and criteria, and
 * each tab holds a scrollable grid of label fields, description areas and color buttons. Labels
 * and descriptions are read from and written to the model in the translator's current language.
 * Focus-lost listeners write edits into the model, caret listeners relayout the grid and flag
 * unsaved edits while typing, and color buttons open a chooser; all of them defer their work onto
 * the event queue. Every change goes through contentChanged, which enables discard and commit
 * until one of them is pressed.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.AdditionalInformation;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;

/**
 * Frame displaying additional information of goal.
 */
public class AdditionalInfo extends Template {
    
    /* TAB for additional information */
    private JTabbedPane tabbedPane;
    
    /* buttons */
    private JButton jButtonDiscard, jButtonCommit;
    
    /**
     * The goal's own widgets are held in fields so that fillFields can refresh them directly.
     * jButtonGoalColor is the only color button whose background fillFields resets.
     */
    private JTextArea textGoalDescription;
    private JTextField textGoalLabel;
    private JButton jButtonGoalColor;
    /**
     * Holds every color button created, with the goal's button first. updateLanguage walks this
     * list to reset each button's caption.
     */
    private ArrayList<JButton> customColorButtons;
        
    /**
     * Label fields and description areas of non-root groups, keyed by group identifier, so that
     * fillFields can find the widget for each group. The criteria and alternatives maps below
     * follow the same scheme.
     */
    private LinkedHashMap<String, JTextField> groupsLabelMap;
    private LinkedHashMap<String, JTextArea> groupsTextMap;
        
    private LinkedHashMap<String, JTextField> criteriaLabelMap;
    private LinkedHashMap<String, JTextArea> criteriaTextMap;
    
    private LinkedHashMap<String, JTextField> alternativesLabelMap;
    private LinkedHashMap<String, JTextArea> alternativesTextMap;

    private String selectedTab;
    
    /**
     * Runs the setup phases in this order. postInit disables buttons that exist only after init
     * has built the panel, so the order cannot change.
     */
    public AdditionalInfo(Goal _goal, Main _main) {
        super(_goal, _main);
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    	
    }

    /**
     * initDefaults must run first, because building the panel adds widgets to the list and maps it
     * creates. In the reverse order, the first add or put would hit a null field.
     */
    private void init() {
        initDefaults();
        initComponent();
    }
    
    /**
     * Leaves both action buttons disabled so that a freshly opened window shows nothing pending.
     * They are enabled again only through contentChanged.
     */
    private void postInit() {
    	jButtonDiscard.setEnabled(false);
        jButtonCommit.setEnabled(false);
    }

    private void initDefaults() {
        this.customColorButtons = new ArrayList<JButton>();
                
        this.groupsLabelMap = new LinkedHashMap<String, JTextField>();
        this.groupsTextMap = new LinkedHashMap<String, JTextArea>();
                
        this.criteriaLabelMap = new LinkedHashMap<String, JTextField>();
        this.criteriaTextMap = new LinkedHashMap<String, JTextArea>();
        
        this.alternativesLabelMap = new LinkedHashMap<String, JTextField>();
        this.alternativesTextMap = new LinkedHashMap<String, JTextArea>();
    }
    
    /**
     * Sets the icon, then a title made of the template title, a dash and the name of the
     * translator's locale written in that locale's own language, and then builds the tabs.
     */
    private void initComponent() {
        this.setFrameIcon(Customization.COMMENT_X16);
        this.setTitle(this.getTemplateTitle() + " - " + StringTools.toUpperCapital(this.getTranslator().getLocale().getDisplayName(this.getTranslator().getLocale())));
        this.initInformationInputPanel();
    }

    /**
     * Builds the four tabs and the discard and commit buttons from the current model and language;
     * updateFrame calls it again for a full rebuild. Every tab follows the same pattern: a GridBag
     * innerContainer pinned to the top of a BorderLayout outerContainer, wrapped in a white scroll
     * pane. Rows therefore stack from the top, and the tab scrolls once they exceed the viewport.
     */
    private void initInformationInputPanel() {
        Translator translator = this.getTranslator();
        // Read once and used for every label and description built in this pass, so all fields of
        // one build show the same language.
        String laguange = translator.getLanguage();
        
        JPanel mainPanel = new JPanel();
        /* TAB for additional information */
        this.tabbedPane = new JTabbedPane();

        mainPanel.setLayout(new BorderLayout());
        // Fixes the preferred size at 500 by 500 pixels; the tab contents scroll inside it.
        mainPanel.setPreferredSize(new Dimension(500, 500));
        mainPanel.setOpaque(false);
        mainPanel.setFocusable(false);
        
        JPanel innerContainer = new JPanel();
        JPanel outerContainer = new JPanel(new BorderLayout());
        JScrollPane jScrollPane = new JScrollPane();

        JTextField label;
        JTextArea description;
        JScrollPane jScrollPaneText;
        
        // One layout instance serves all four inner panels. addComponent stores each widget's
        // constraints on it, keyed by the widget.
        GridBagLayout gbl = new GridBagLayout();
        
        /* ==================== G O A L ==================== */
        innerContainer.setLayout(gbl);
        innerContainer.setOpaque(false);
        innerContainer.setFocusable(false);
        
        this.textGoalLabel = new JTextField();
        this.textGoalDescription = new JTextArea();
        jScrollPaneText = new JScrollPane();
        
        // Fills the field before its caret listener is attached, so filling it does not mark the
        // goal as changed.
        this.textGoalLabel.setText(this.getGoal().getLabel(laguange));
        this.textGoalLabel.addFocusListener(new GoalLabelChangedListener());
        this.textGoalLabel.addCaretListener(new GoalLabelSizeListener(innerContainer));
        // Goal tab grid: the label sits at column 0 row 0, the color button below it in row 1, and
        // the description in column 1 spanning both rows.
        addComponent(innerContainer, gbl, this.textGoalLabel, 0, 0, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL);

        // Created without an identifier, so its ColorChangeListener edits the goal itself.
        this.jButtonGoalColor = this.createColorButton(translator.getTranslation("general_custom_color"), this.getGoal().getDye());
        this.customColorButtons.add(this.jButtonGoalColor);
        addComponent(innerContainer, gbl, this.jButtonGoalColor, 0, 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);

        this.textGoalDescription.setBackground(Color.WHITE);
        this.textGoalDescription.setColumns(20);
        this.textGoalDescription.setRows(5);
        this.textGoalDescription.setText(this.getGoal().getDescription(laguange));
        this.textGoalDescription.addFocusListener(new GoalDescriptionChangedListener());
        jScrollPaneText.getViewport().setBackground(Color.WHITE);
        jScrollPaneText.setViewportView(this.textGoalDescription);
        addComponent(innerContainer, gbl, jScrollPaneText, 1, 0, 1, 2, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL);

        outerContainer.setOpaque(false);
        // Placing the grid at NORTH keeps its rows at preferred height at the top instead of
        // spreading them over the scroll viewport.
        outerContainer.add(innerContainer, BorderLayout.NORTH);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Each scroll-arrow step moves 16 pixels instead of a single pixel.
        jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        jScrollPane.getViewport().setBackground(Color.WHITE);
        jScrollPane.setViewportView(outerContainer);
        
        // Tabs are added in a fixed order: goal, alternatives, groups, criteria. setSelectedTab
        // and updateLanguage address them by the indices 0 to 3 that this order yields.
        this.tabbedPane.addTab(translator.getTranslation("general_goal"), jScrollPane);
                
        /* ==================== A L T E R N A T I V E S ==================== */
        innerContainer = new JPanel();
        outerContainer = new JPanel(new BorderLayout());
        jScrollPane = new JScrollPane();

        innerContainer.setLayout(gbl);
        innerContainer.setOpaque(false);
        innerContainer.setFocusable(false);
        
        // Next free grid row. Each alternative takes two rows, so the third alternative occupies
        // rows 4 and 5.
        int gridY = 0;
        JButton colorButton;
        
        // Iterates in the goal's own order, which becomes the top-to-bottom order of the rows.
        for (final Alternative tmpAlternative : this.getGoal().getAlternatives()) {
            label = new JTextField();
            description = new JTextArea();
            jScrollPaneText = new JScrollPane();
            
            label.setMargin(new Insets(0, 5, 0, 5));
            // The focus listener looks the alternative up by identifier on each event, so it can
            // warn if the alternative has meanwhile left the model.
            label.addFocusListener(new AlternativeLabelChangedListener(tmpAlternative.getIdentifier()));
            label.addCaretListener(new AlternativeLabelSizeListener(tmpAlternative.getIdentifier(), innerContainer));
            // setText runs after the caret listener is attached. Any caret update it causes finds
            // the text equal to the stored label and so marks nothing as changed.
            label.setText(tmpAlternative.getLabel(laguange));
            addComponent(innerContainer, gbl, label, 0, gridY, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL);

            // An identifier-bound button: when clicked, its listener resolves the identifier to a
            // criterion, group or alternative.
            colorButton = this.createColorButton(tmpAlternative.getIdentifier(), translator.getTranslation("general_custom_color"), tmpAlternative.getDye());
            customColorButtons.add(colorButton);
            addComponent(innerContainer, gbl, colorButton, 0, gridY + 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);
            
            description.setBackground(Color.WHITE);
            description.setColumns(20);
            description.setRows(5);
            description.addFocusListener(new AlternativeDescriptionChangedListener(tmpAlternative.getIdentifier()));
            description.setText(tmpAlternative.getDescription(laguange));
            jScrollPaneText.setViewportView(description);
            // This overload fills BOTH, so the scroll pane stretches over its two-row cell.
            addComponent(innerContainer, gbl, jScrollPaneText, 1, gridY, 1, 2, GridBagConstraints.NORTHEAST);
            
            gridY += 2;
            
            // Registered under the identifier for fillFields. A second alternative with the same
            // identifier would replace the first entry.
            this.alternativesLabelMap.put(tmpAlternative.getIdentifier(), label);
            this.alternativesTextMap.put(tmpAlternative.getIdentifier(), description);
        }

        outerContainer.setOpaque(false);
        outerContainer.add(innerContainer, BorderLayout.NORTH);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        jScrollPane.getViewport().setBackground(Color.WHITE);
        jScrollPane.setViewportView(outerContainer);

        this.tabbedPane.addTab(translator.getTranslation("general_alternatives"), jScrollPane);
        
        /* ==================== G R O U P S ==================== */
        innerContainer = new JPanel();
        outerContainer = new JPanel(new BorderLayout());
        jScrollPane = new JScrollPane();

        innerContainer.setLayout(gbl);
        innerContainer.setOpaque(false);
        innerContainer.setFocusable(false);

        gridY = 0;

        for (final CriterionGroup tmpGroup : this.getGroups()) {
            // The root group gets no row, no map entry and no color button. fillFields skips it
            // the same way, which keeps its map lookups from missing.
            if (tmpGroup.isRoot()) continue;
            label = new JTextField();
            description = new JTextArea();
            jScrollPaneText = new JScrollPane();

            label.setMargin(new Insets(0, 5, 0, 5));
            label.addFocusListener(new GroupLabelChangedListener(tmpGroup.getIdentifier()));
            label.addCaretListener(new GroupLabelSizeListener(tmpGroup.getIdentifier(), innerContainer));
            label.setText(tmpGroup.getLabel(laguange));
            addComponent(innerContainer, gbl, label, 0, gridY, 1, 1, GridBagConstraints.NORTHEAST);

            colorButton = this.createColorButton(tmpGroup.getIdentifier(), translator.getTranslation("general_custom_color"), tmpGroup.getDye());
            customColorButtons.add(colorButton);
            addComponent(innerContainer, gbl, colorButton, 0, gridY + 1, 1, 1, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE);
        
            description.setBackground(Color.WHITE);
            description.setColumns(20);
            description.setRows(5);
            description.addFocusListener(new GroupDescriptionChangedListener(tmpGroup.getIdentifier()));
            description.setText(tmpGroup.getDescription(laguange));
            jScrollPaneText.setViewportView(description);
            // Groups place the description in column 2 and leave column 1 empty. In a GridBag an
            // empty column has no width, so the description still sits beside the label and
            // button.
            addComponent(innerContainer, gbl, jScrollPaneText, 2, gridY, 1, 2, GridBagConstraints.NORTHWEST);

            gridY += 2;

            this.groupsLabelMap.put(tmpGroup.getIdentifier(), label);
            this.groupsTextMap.put(tmpGroup.getIdentifier(), description);
        }

        outerContainer.setOpaque(false);
        outerContainer.add(innerContainer, BorderLayout.NORTH);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        jScrollPane.getViewport().setBackground(Color.WHITE);
        jScrollPane.setViewportView(outerContainer);

        this.tabbedPane.addTab(translator.getTranslation("general_groups"), jScrollPane);
        
        /* ==================== C R I T E R I A ==================== */
        innerContainer = new JPanel();
        outerContainer = new JPanel(new BorderLayout());
        jScrollPane = new JScrollPane();

        innerContainer.setLayout(gbl);
        innerContainer.setOpaque(false);
        innerContainer.setFocusable(false);

        gridY = 0;

        // Each criterion takes a block of nine grid rows: a header row with label, unit and color
        // controls, the description from the next row on, and a separator further down. For
        // example, the second criterion starts at row 9 and its separator lands on row 16.
        for (final Criterion tmpCriterion : this.getCriteria()) {
            label = new JTextField();
            description = new JTextArea();
            jScrollPaneText = new JScrollPane();

            // Header row columns: 0 holds a caption, 1 the label field, 2 a caption, 3 the unit
            // field and 4 the color button.
            JLabel labelLabel = new JLabel(translator.getTranslation("general_label") + ":");
            addComponent(innerContainer, gbl, labelLabel, 0, gridY, 1, 1, GridBagConstraints.NORTHEAST);
            
            label.setMargin(new Insets(0, 5, 0, 5));
            label.addFocusListener(new CriterionLabelChangedListener(tmpCriterion.getIdentifier()));
            label.addCaretListener(new CriterionLabelSizeListener(tmpCriterion.getIdentifier(), innerContainer));
            label.setText(tmpCriterion.getLabel(laguange));
            addComponent(innerContainer, gbl, label, 1, gridY, 1, 1, GridBagConstraints.NORTHEAST);

            JLabel unitLabel = new JLabel(translator.getTranslation("general_unit") + ":");
            addComponent(innerContainer, gbl, unitLabel, 2, gridY, 1, 1, GridBagConstraints.NORTHEAST);

            // The unit field holds one text for all languages. It reads getUnit() without a
            // language and is stored in no map, so fillFields leaves it as it is.
            JTextField unittext = new JTextField();
            unittext.setMargin(new Insets(0, 5, 0, 5));
            unittext.addFocusListener(new CriterionUnitChangedListener(tmpCriterion.getIdentifier()));
            unittext.addCaretListener(new CriterionUnitSizeListener(tmpCriterion.getIdentifier(), innerContainer));
            unittext.setText(tmpCriterion.getUnit());
            addComponent(innerContainer, gbl, unittext, 3, gridY, 1, 1, GridBagConstraints.NORTHEAST);

            // The criterion's color button sits at the end of the header row instead of under the
            // label as in the other tabs.
            colorButton = this.createColorButton(tmpCriterion.getIdentifier(), translator.getTranslation("general_custom_color"), tmpCriterion.getDye());
            customColorButtons.add(colorButton);
            addComponent(innerContainer, gbl, colorButton, 4, gridY, 1, 1, GridBagConstraints.NORTHEAST);
            
            JLabel descriptionLabel = new JLabel(translator.getTranslation("general_description") + ":");
            // The description caption sits under the unit caption in column 2, one row below the
            // header.
            addComponent(innerContainer, gbl, descriptionLabel, 2, gridY + 1, 1, 1, GridBagConstraints.NORTHEAST);
                        
            description.setBackground(Color.WHITE);
            description.setColumns(20);
            description.setRows(5);
            description.addFocusListener(new CriterionDescriptionChangedListener(tmpCriterion.getIdentifier()));
            description.setText(tmpCriterion.getDescription(laguange));
            jScrollPaneText.setViewportView(description);
            // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description runs from
            // column 3 to the end of its row and spans four rows, gridY+1 to gridY+4.
            addComponent(innerContainer, gbl, jScrollPaneText, 3, gridY + 1, 0, 4, GridBagConstraints.NORTHEAST);

            JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);
            // Also REMAINDER wide, the separator fills its row from column 0. Rows gridY+5 and
            // gridY+6 hold no component and so take no height.
            addComponent(innerContainer, gbl, sep, 0, gridY + 7, 0, 1, GridBagConstraints.NORTHEAST);

            // Moves past the separator row and one further empty row, gridY+8, to start the next
            // block.
            gridY += 9;

            this.criteriaLabelMap.put(tmpCriterion.getIdentifier(), label);
            this.criteriaTextMap.put(tmpCriterion.getIdentifier(), description);
        }

        outerContainer.setOpaque(false);
        outerContainer.add(innerContainer, BorderLayout.NORTH);
        jScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        jScrollPane.getViewport().setBackground(Color.WHITE);
        jScrollPane.setViewportView(outerContainer);
        
        this.tabbedPane.addTab(translator.getTranslation("general_criteria"), jScrollPane);
                
        /* =================== DISCARD / COMMIT ==================== */
        this.jButtonDiscard = new JButton();
        this.jButtonDiscard.setIcon(Customization.TRASH_X16);

		// The caption appears on the button only when the template asks for it; the tooltip always
		// carries it.
		if (this.isShowButtonText()) {
	        this.jButtonDiscard.setText(this.getTranslator().getTranslation("button_discard"));			
		}
        
        this.jButtonDiscard.setToolTipText(this.getTranslator().getTranslation("button_discard"));
        this.jButtonDiscard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        discardActionPerformed(_event);
                    }
                };
                // The handler runs later on the event queue, wrapped by CursorController around
                // this frame.
                EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
            }
        });
        // The button is built disabled; contentChanged enables it.
        this.jButtonDiscard.setEnabled(false);

        this.jButtonCommit = new JButton();
        this.jButtonCommit.setIcon(Customization.CHECK_X16);

		if (this.isShowButtonText()) {
	        this.jButtonCommit.setText(this.getTranslator().getTranslation("general_confirm"));			
		}
        
        this.jButtonCommit.setToolTipText(this.getTranslator().getTranslation("general_confirm"));
        this.jButtonCommit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent _event) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        commitActionPerformed(_event);
                    }
                };
                // Commit is deferred the same way as discard.
                EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
            }
        });
        this.jButtonCommit.setEnabled(false);
        
        mainPanel.add(this.tabbedPane, BorderLayout.CENTER);

        this.setContent(mainPanel, false);
        // Hands discard first, then commit, to the template.
        this.setButtons(new JButton[]{this.jButtonDiscard, this.jButtonCommit});
    }
    
    /**
     * Adds _c to _cont at the given cell and span, with no weights and a gap of 5 pixels on every
     * side. With all weights at zero, no cell receives extra space, so widgets keep their
     * preferred sizes except where fill stretches them within their cell.
     */
    private void addComponent(JPanel _cont, GridBagLayout _gbl, Component _c, int _x, int _y, int _width, int _height, int _anchor, int _fill) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = _x;
        gbc.gridy = _y;
        gbc.gridwidth = _width;
        gbc.gridheight = _height;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = _anchor;
        gbc.fill = _fill;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        _gbl.setConstraints(_c, gbc);
        _cont.add(_c);
    }

    /**
     * Shorthand for the common case of fill BOTH.
     */
    private void addComponent(JPanel _cont, GridBagLayout _gbl, Component _c, int _x, int _y, int _width, int _height, int _anchor) {
        this.addComponent(_cont, _gbl, _c, _x, _y, _width, _height, _anchor, GridBagConstraints.BOTH);
    }
    
    /**
     * Maps a tab name to the index the build order gave it: goal 0, alternative 1, group 2,
     * criterion 3. Any other name leaves the selection as it is. A null name throws
     * NullPointerException, as any switch on a null String does.
     */
    public void setSelectedTab(String _tabname) {
        switch (_tabname) {
            case "goal":
                tabbedPane.setSelectedIndex(0);
                break;
            case "alternative":
                tabbedPane.setSelectedIndex(1);
                break;
            case "group":
                tabbedPane.setSelectedIndex(2);
                break;
            case "criterion":
                tabbedPane.setSelectedIndex(3);
                break;
        }
    }
    
    /**
     * Goal variant: the null identifier makes the listener act on the goal.
     */
    private JButton createColorButton(String _label, Color _color) {
        return this.createColorButton(null, _label, _color);
    }
    
    /**
     * Paints the button in _color and chooses black text when its HSP brightness is above 0.5,
     * white otherwise, so a brightness of exactly 0.5 gets white text.
     */
    private JButton createColorButton(String _identifier, String _label, Color _color) {
        JButton __button = new JButton(_label);
        __button.setBackground(_color);
        if (ColorUtilities.getBrightnessHSP(_color) > 0.5) {
            __button.setForeground(Color.BLACK);
        } else {
            __button.setForeground(Color.WHITE);
        }
        // The one-argument listener constructor delegates with a null identifier, so both branches
        // produce the same listener shape.
        if (_identifier != null) {
            __button.addActionListener(new ColorChangeListener(_identifier, __button));
        } else {
            __button.addActionListener(new ColorChangeListener(__button));    
        }
        return __button;
    }
    
    @Override
    public void updateFrame(ArrayList<Changed> _flags) {
        if (_flags.contains(Changed.STRUCTURE) || _flags.contains(Changed.ANY)) {
            this.removeContent();
            this.initInformationInputPanel();
        }
        else if (_flags.contains(Changed.LABELS)) {
            // This relies on every alternative, group and criterion still having a widget from the
            // last build.
            fillFields();
        }
    }
    
    @Override
	public void updateLanguage() {
        Translator translator = this.getTranslator();
		/* localize title */
	    this.setTitle(this.getTemplateTitle() + " - " + StringTools.toUpperCapital(translator.getLocale().getDisplayName(translator.getLocale())));
        
        // All four tabs are retitled with the same keys and in the same order used at build time.
        this.tabbedPane.setTitleAt(0, translator.getTranslation("general_goal"));
        this.tabbedPane.setTitleAt(1, translator.getTranslation("general_alternatives"));
		this.tabbedPane.setTitleAt(2, translator.getTranslation("general_groups"));
		this.tabbedPane.setTitleAt(3, translator.getTranslation("general_criteria"));

		/* re-localize discard/commit buttons */
		this.jButtonDiscard.setText(translator.getTranslation("button_discard"));
		this.jButtonCommit.setText(translator.getTranslation("button_save"));
		
		/* localize color buttons */
		for (JButton tmpColorButton : this.customColorButtons) {
			// Every color button, the goal's included, gets the same caption.
			tmpColorButton.setText(translator.getTranslation("general_custom_color"));
		}
		
		// Reloads the field text because each field shows the entity's text for one language only.
		fillFields();		
	}
    
    /**
     * Rewrites each label field and description area from the model in the current language, plus
     * the goal button's background. Each alternative, non-root group and criterion needs an entry
     * in its map; otherwise get returns null and setText throws NullPointerException. The maps are
     * filled only when the panel is built.
     */
    private void fillFields() {
        String language = this.getTranslator().getLanguage();
        
        this.textGoalLabel.setText(this.getGoal().getLabel(language));
        this.textGoalDescription.setText(this.getGoal().getDescription(language));
        // Only the goal's color button is refreshed here; the other buttons keep the color they
        // already show.
        this.jButtonGoalColor.setBackground(this.getGoal().getDye());
                
        for (Alternative tmpAlternative : this.getGoal().getAlternatives()) {
            this.alternativesLabelMap.get(tmpAlternative.getIdentifier()).setText(tmpAlternative.getLabel(language));
            this.alternativesTextMap.get(tmpAlternative.getIdentifier()).setText(tmpAlternative.getDescription(language));
        }
        
        for (CriterionGroup tmpGroup : this.getGroups()) {
            // Skips the root group to match the build, which gave it no widgets.
            if (tmpGroup.isRoot()) continue;
            this.groupsLabelMap.get(tmpGroup.getIdentifier()).setText(tmpGroup.getLabel(language));
            this.groupsTextMap.get(tmpGroup.getIdentifier()).setText(tmpGroup.getDescription(language));
        }
        
        for (Criterion tmpCriterion : this.getCriteria()) {
            this.criteriaLabelMap.get(tmpCriterion.getIdentifier()).setText(tmpCriterion.getLabel(language));
            this.criteriaTextMap.get(tmpCriterion.getIdentifier()).setText(tmpCriterion.getDescription(language));
        }
    }
    
    /**
     * The single entry point for marking edits. It sets the template's changed flag and enables
     * discard and commit to match that flag. Every listener calls it after altering the model or
     * after seeing field text differ from it.
     */
    public void contentChanged() {
        this.setChanged(true);
        this.jButtonDiscard.setEnabled(this.isChanged());
        this.jButtonCommit.setEnabled(this.isChanged());      
    }
    
    /**
     * Hands the rollback to the template, then disables both buttons until the next
     * contentChanged.
     */
    private void discardActionPerformed(ActionEvent _event) {
        this.discardDataChanges();
        this.jButtonDiscard.setEnabled(false);
        this.jButtonCommit.setEnabled(false);
    }

    /**
     * Commits through the template and disables both buttons until the next contentChanged.
     */
    private void commitActionPerformed(ActionEvent _event) {
        this.commitDataChanges();
        this.jButtonDiscard.setEnabled(false);
        this.jButtonCommit.setEnabled(false);        
    }

    @Override
    public void discardOptionsChanges() {
        // No options changes
    }

    @Override
    public void commitOptionsChanges() {
        // No options changes
    }

    /**
     * The language is looked up on each call, so listeners compare and store in whichever language
     * is active when they run.
     */
    private String getLanguage() {
        return this.getTranslator().getLanguage();
    }
    
    /**
     * On focus loss, writes the goal label field into the goal for the current language. If the
     * text differs, it also refreshes the main window title and flags a change.
     */
    private class GoalLabelChangedListener extends FocusAdapter {

        public GoalLabelChangedListener() { }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The source is always the one field this listener was added to, so the cast
                    // holds.
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    // Comparing first keeps a focus change without edits from flagging the window
                    // as changed.
                    if (!newLabel.equals(getGoal().getLabel(getLanguage()))) {
                        getGoal().setLabel(getLanguage(), newLabel);
                        getMain().updateTitle();
                        contentChanged();
                    }
                    
                    // If the language-free label is still the literal "undefined", it takes the
                    // edited text as well. This check runs even when the localized label did not
                    // change.
                    if ("undefined".equals(getGoal().getLabel())) {
                    	getGoal().setLabel(newLabel);
                    	getMain().updateTitle();
                    }
                }
            };
            // Deferred onto the event queue, wrapped by CursorController around this frame. e is
            // final so that the later runnable can still read its source.
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * Works like the goal label listener, but for the description and without a title update.
     */
    private class GoalDescriptionChangedListener extends FocusAdapter {

        public GoalDescriptionChangedListener() { }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String text = ((JTextArea) e.getSource()).getText();
                    
                    if (!text.equals(getGoal().getDescription(getLanguage()))) {
                        getGoal().setDescription(getLanguage(), text);
                        contentChanged();
                    }
                    
                    // Uses the same "undefined" fallback as the label, applied to the
                    // language-free description.
                    if ("undefined".equals(getGoal().getDescription())) {
                    	getGoal().setDescription(text);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * Writes a group label back on focus loss. The group is resolved by identifier when the
     * runnable runs, not when the listener was created.
     */
    private class GroupLabelChangedListener extends FocusAdapter {

        private String identifier;

        public GroupLabelChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    CriterionGroup group = getGroup(identifier);
                    
                    // A null group means the identifier no longer resolves in the model. The user
                    // gets the translated data-changed warning and nothing is written.
                    if (group != null) {
                        if (!newLabel.equals(group.getLabel(getLanguage()))) {
                            group.setLabel(getLanguage(), newLabel);
                            contentChanged();
                        }
                        // As with the goal, a language-free label still equal to "undefined" takes
                        // the edited text.
                        if ("undefined".equals(group.getLabel())) {
                        	group.setLabel(newLabel);
	                    }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }

    /**
     * The group description counterpart of GroupLabelChangedListener, with the same lookup,
     * "undefined" fallback and warning.
     */
    private class GroupDescriptionChangedListener extends FocusAdapter {

        private String identifier;
        public GroupDescriptionChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newDescription = ((JTextArea) e.getSource()).getText();
                    CriterionGroup group = getGroup(identifier);
                    if (group != null) {
                        if (!newDescription.equals(group.getDescription(getLanguage()))) {
                            group.setDescription(getLanguage(), newDescription);
                            contentChanged();
                        }
                        if ("undefined".equals(group.getDescription())) {
                        	group.setDescription(newDescription);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * The criterion label counterpart, resolved through getCriterion on each focus loss.
     */
    private class CriterionLabelChangedListener extends FocusAdapter {
        
        private String identifier;

        public CriterionLabelChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    Criterion criterion = getCriterion(identifier);
                    if (criterion != null) {
                        if (!newLabel.equals(criterion.getLabel(getLanguage()))) {
                            criterion.setLabel(getLanguage(), newLabel);
                            contentChanged();
                        }
                        if ("undefined".equals(criterion.getLabel())) {
                        	criterion.setLabel(newLabel);
	                    }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }

    /**
     * The criterion description counterpart, with the same lookup, "undefined" fallback and
     * warning.
     */
    private class CriterionDescriptionChangedListener extends FocusAdapter {

        private String identifier;

        public CriterionDescriptionChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newDescription = ((JTextArea) e.getSource()).getText();
                    Criterion criterion = getCriterion(identifier);
                    if (criterion != null) {
                        if (!newDescription.equals(criterion.getDescription(getLanguage()))) {
                            criterion.setDescription(getLanguage(), newDescription);
                            contentChanged();
                        }
                        if ("undefined".equals(criterion.getDescription())) {
                        	criterion.setDescription(newDescription);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * Stores the unit, which has no language variant, so there is no "undefined" fallback here.
     */
    private class CriterionUnitChangedListener extends FocusAdapter {

        private String identifier;
        public CriterionUnitChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newUnit = ((JTextField) e.getSource()).getText();
                    Criterion criterion = getCriterion(identifier);
                    if (criterion != null) {
                        // Only a differing unit is written, so leaving the field unedited flags
                        // nothing.
                        if (!newUnit.equals(criterion.getUnit())) {
                            criterion.setUnit(newUnit);
                            contentChanged();
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * The alternative label counterpart; it resolves the alternative through the goal.
     */
    private class AlternativeLabelChangedListener extends FocusAdapter {

        private String identifier;
        public AlternativeLabelChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();                    
                    Alternative alternative = getGoal().getAlternative(identifier);
                    if (alternative != null) {
                        if (!newLabel.equals(alternative.getLabel(getLanguage()))) {
                            alternative.setLabel(getLanguage(), newLabel);
                            contentChanged();
                        }
                        if ("undefined".equals(alternative.getLabel())) {
                            alternative.setLabel(newLabel);
	                    }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * The alternative description counterpart, with the same lookup, fallback and warning.
     */
    private class AlternativeDescriptionChangedListener extends FocusAdapter {

        private String identifier;
        public AlternativeDescriptionChangedListener(String _identifier) {
            this.identifier = _identifier;
        }

        @Override
        public void focusLost(final FocusEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newDescription = ((JTextArea) e.getSource()).getText();
                    Alternative alternative = getGoal().getAlternative(identifier);                    
                    if (alternative != null) {
                        if (!newDescription.equals(alternative.getDescription(getLanguage()))) {
                            alternative.setDescription(getLanguage(), newDescription);
                            contentChanged();
                        }
                        if ("undefined".equals(alternative.getDescription())) {
                        	alternative.setDescription(newDescription);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /* construct listener to adjust container sized due to changes in label length */
    private class GoalLabelSizeListener implements CaretListener {

        private JPanel container;
        public GoalLabelSizeListener(JPanel _container) {
            this.container = _container;
        }

        /**
         * Fires on every caret update, including plain cursor movement, and compares the field
         * with the stored goal label. When they differ, the container is laid out again so the
         * grid can widen for the text, and the window is marked changed before focus leaves the
         * field.
         */
        @Override
        public void caretUpdate(final CaretEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    // The model is written only on focus loss, so while the user types, the stored
                    // label still holds the old value and any difference means unsaved edits.
                    if (!getGoal().getLabel(getLanguage()).equals(newLabel)) {
                        container.revalidate();
                        container.repaint();
                        contentChanged();
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /* construct listener to adjust container sized due to changes in label length */
    private class GroupLabelSizeListener implements CaretListener {

        /**
         * The group counterpart; identifier and container are fixed when the tab is built.
         */
        private String identifier;
        private JPanel container;
        public GroupLabelSizeListener(String _identifier, JPanel _container) {
            this.identifier = _identifier;
            this.container = _container;
        }

        @Override
        public void caretUpdate(final CaretEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    if (!newLabel.equals(getGroup(identifier).getLabel(getLanguage()))) {
                        container.revalidate();
                        container.repaint();
                        contentChanged();
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /* construct listener to adjust container sized due to changes in label length */
    private class CriterionLabelSizeListener implements CaretListener {

        /**
         * The criterion label counterpart, relaying out the criteria tab's grid.
         */
        private String identifier;
        private JPanel container;
        public CriterionLabelSizeListener(String _identifier, JPanel _container) {
            this.identifier = _identifier;
            this.container = _container;
        }

        @Override
        public void caretUpdate(final CaretEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    if (!getCriterion(identifier).getLabel(getLanguage()).equals(newLabel)) {
                        container.revalidate();
                        container.repaint();
                        contentChanged();
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * The alternative counterpart, looking the alternative up through the frame's getAlternative.
     */
    private class AlternativeLabelSizeListener implements CaretListener {

        private String identifier;
        private JPanel container;
        public AlternativeLabelSizeListener(String _identifier, JPanel _container) {
            this.identifier = _identifier;
            this.container = _container;
        }

        @Override
        public void caretUpdate(final CaretEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newLabel = ((JTextField) e.getSource()).getText();
                    
                    if (!getAlternative(identifier).getLabel(getLanguage()).equals(newLabel)) {
                        container.revalidate();
                        container.repaint();
                        contentChanged();
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * The unit counterpart; it compares with getUnit(), which takes no language.
     */
    private class CriterionUnitSizeListener implements CaretListener {

        private String identifier;
        private JPanel container;
        public CriterionUnitSizeListener(String _identifier, JPanel _container) {
            this.identifier = _identifier;
            this.container = _container;
        }

        @Override
        public void caretUpdate(final CaretEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    String newUnit = ((JTextField) e.getSource()).getText();
                    
                    if (!getCriterion(identifier).getUnit().equals(newUnit)) {
                        container.revalidate();
                        container.repaint();
                        contentChanged();
                    }
                }
            };
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
    
    /**
     * Color chooser
     */
    private class ColorChangeListener implements ActionListener {

        /**
         * A null identifier selects the goal. Otherwise the identifier names a criterion, group or
         * alternative, resolved anew on each click.
         */
        private String identifier;
        private JButton trigger;
        
        public ColorChangeListener(JButton _trigger) {
            this(null, _trigger);
        }

        public ColorChangeListener(String _identifier, JButton _trigger) {
            this.identifier = _identifier;
            this.trigger = _trigger;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Color color = null;
                	AdditionalInformation info;
                	
                    // Resolution order is goal, then criterion, then group, then alternative. The
                    // first kind that knows the identifier wins, and an unknown identifier yields
                    // null.
                    if (identifier == null) {
                		info = getGoal();
                	}
                    else if (getGoal().groupsIsCriterion(identifier)) {
                		info = getGoal().getCriterion(identifier);
                	}
                	else if (getGoal().groupsIsGroup(identifier)) {
                		info = getGoal().groupsGetGroup(identifier);
                	}
                	else if (getGoal().containsAlternative(identifier)) {
                		info = getGoal().getAlternative(identifier);
                	}
                	else {
                		info = null;
                	}

                    // The chooser opens preset to the entity's current color and returns null when
                    // the user cancels.
                    if (info != null) {
            			color = JColorChooser.showDialog(
                                getInstance(), 
                                getTranslator().getTranslation("general_choose_color"), 
                                info.getDye()
            			);
                    }
                    else {
                    	color = null;
                        JOptionPane.showMessageDialog(getInstance(), getTranslator().getTranslation("dialog_dataChanged"), getTranslator().getTranslation("general_warning"), JOptionPane.WARNING_MESSAGE, Customization.WARNING);
                    }

                    // Only a chosen color is applied: the model dye, the button background, text
                    // contrast by the same 0.5 brightness rule as createColorButton, and then
                    // contentChanged. Cancelling leaves everything untouched, including the
                    // changed state.
                    if (color != null) {
                		info.setDye(color);
                        trigger.setBackground(color);
                        if (ColorUtilities.getBrightnessHSP(color) > 0.5) {
                            trigger.setForeground(Color.BLACK);
                        }
                        else {
                            trigger.setForeground(Color.WHITE);
                        }
                    	contentChanged();
                    }
                }
            };
            // Deferred onto the event queue like every other handler here.
            EventQueue.invokeLater(CursorController.wrapRunnable((JComponent) getInstance(), runnable));
        }
    }
}
