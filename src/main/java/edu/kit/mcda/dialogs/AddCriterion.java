/*
 * Provides a dialog that collects a new criterion's label, description, normalization method,
 * importance, color and inverse flag, plus its super group unless a fixed group was passed in, and
 * then hands a built Criterion to the main window. The constructor runs preInit, then init, which
 * resets the save flag and builds and lays out all widgets, then postInit, which seeds a color,
 * fills or hides the group chooser and sets the first normalization tooltip. That order matters
 * because postInit touches widgets that initComponents creates. Pressing save calls addNode, which
 * reads every widget and passes the criterion, group and weight to the main window; the save flag
 * then tells the caller, once the dialog hides, whether that happened.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Constants;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.frames.Normalization.NormalizerWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.pelbevel.tools.ColorUtilities;

/**
 * JDialog to add a criterion to some group.
 *
 */
public class AddCriterion extends JDialog {
    
    /**
     * False until the save button's handler has added the criterion; cancel sets it false again,
     * so a caller reading isSave after the dialog hides can tell whether a criterion was added.
     */
    private boolean save;
    /**
     * Main window supplying the translator for all texts, the goal whose groups fill the chooser,
     * and the operation that finally adds the criterion.
     */
    private MCDA_GUI main;
    /**
     * Fixed super group, or null when the user must pick one from cbParent; both postInit and
     * addNode branch on this.
     */
    private CriterionGroup parent;
    
    private NormalizerWrapper defaultNormalizerWrapper;
    

    /**
     * Creates new form "AddCriterion".
     *
     * @param _main Parent frame.
     * @param _modal Modal dialog?
     */
    public AddCriterion(MCDA_GUI _main, boolean _modal) {
        // Delegates with a null parent, so the dialog shows the super group chooser instead of
        // using a fixed group.
        this(_main, _modal, null);
    }
    
    /**
     * Creates new form "AddCriterion" with given parent.
     *
     * @param _main Parent frame.
     * @param _modal Modal dialog?
     * @param _parent Possible parent group. If this is null, then instead of a constant parent, a ComboBox gets displayed which enables to choose a super group for this new criterion. If parent is set, then parent will be the super group.
     */
    public AddCriterion(MCDA_GUI _main, boolean _modal, CriterionGroup _parent) {
        // Passing the main window as owner ties the dialog to it, and when _modal is true
        // setVisible(true) blocks the caller until the dialog hides.
        super(_main, _modal);
        this.main = _main;
        // Must be set before postInit runs, since postInit reads it to decide whether the group
        // chooser is filled or hidden.
        this.parent = _parent;
        preInit();
        init();
        postInit();
    }
    
    /**
     * Hook before initialization. Does nothing yet.
     */
    private void preInit() {
        
    }
    
    /**
     * Initializes this dialog. Initializes instances of class variables and sets common properties.
     */
    private void init() {
        // Resets the save flag before any widget exists; initComponents then creates every
        // component that postInit later configures.
        initDefault();
        initComponents();
    }
    
    /**
     * Sets a random color, the choice of super groups (or hides it if a parent is given) and the normalization tooltip.
     */
    private void postInit() {
        // Starts each new criterion with a random color; the button's background is the only place
        // the color is kept, and addNode reads it back as the dye.
        bColor.setBackground(ColorUtilities.random(false, 0.7f));
        if (this.parent == null) {
            // Only the free-choice case needs the goal's groups; the model is built once here, so
            // groups added to the goal while the dialog is open do not appear in it.
            cbParent.setModel(createGroupsModel());
        }
        else {
            // With a fixed parent the label and combo are both hidden and cbParent keeps an empty
            // model; addNode never reads it in that case.
            lParent.setVisible(false);
            cbParent.setVisible(false);
        }
        // The normalize combo's listener was attached after its model was set, so no event has set
        // a tooltip yet; this call sets it for the initially selected entry.
        updateNormalizerTooltip();
    }
    
    /**
     * Initializes global variables with default values.
     */
    private void initDefault() {
        // Cleared explicitly so the dialog starts in the cancelled state.
        save = false;
    }
    
    /**
     * Returns this object.
     *
     * @return This object.
     */
    private AddCriterion getInstance() {
        // Gives the color chooser this dialog as its parent component.
        return this;
    }
    
    /**
     * Creates and returns the model containing all possible choices of CriterionGroups. For example this is used to define a compact list of groups where a criterion might be added to.
     *
     * @return Model containing all possible choices for CriterionGroup.
     */
    private DefaultComboBoxModel<GroupModelMapper> createGroupsModel() {
        // Builds one wrapper per group in the goal's order, so a combo index matches the index in
        // this list; an empty list yields an empty model.
        ArrayList<CriterionGroup> groups = this.main.getGoal().groupsGetGroups();
        GroupModelMapper[] mapper = new GroupModelMapper[groups.size()];
        for (int index = 0; index < groups.size(); index++) {
            mapper[index] = new GroupModelMapper(groups.get(index));
        }
        // The combo displays each entry through GroupModelMapper.toString, that is, the group's
        // label in the translator's current language.
        DefaultComboBoxModel<GroupModelMapper> __model = new DefaultComboBoxModel<GroupModelMapper>(mapper);
        return __model;
    }
    
    /**
     * Generates and returns the model containing all possible NormalizerWrappers.
     *
     * @return The model.
     */
    private DefaultComboBoxModel<String> getNormalizeComboBoxModel() {
        // Stays null unless some wrapper equals the default wrapper; it holds that wrapper's
        // display label for preselection.
        String defaultNormalizer = null;
        String[] normalizationLabels = new String[NormalizerWrapper.values().length];
        for (int index = 0; index < NormalizerWrapper.values().length; index++) {
            // Label keys are derived from the enum constant name: a constant named ABC_DEF gives
            // the key normalization_type_abc_def.
            String key = "normalization_type_" + NormalizerWrapper.values()[index].name().toLowerCase();
            if (main.getTranslator().hasTranslation(key)) {
                normalizationLabels[index] = main.getTranslator().getTranslation(key);
            }
            else {
                // Without a translation the raw constant name is shown instead.
                normalizationLabels[index] = NormalizerWrapper.values()[index].name();
            }
            // Remembers the label at the default wrapper's position so the model can preselect it
            // by label.
            if (NormalizerWrapper.values()[index].equals(NormalizerWrapper.getDefaultWrapper())) {
                defaultNormalizer = normalizationLabels[index];
            }
        }
        // Labels stay in values() order, so the selected index maps straight back to a
        // NormalizerWrapper; updateNormalizerTooltip and addNode both rely on this alignment.
        DefaultComboBoxModel<String> __dcb = new DefaultComboBoxModel<String>(normalizationLabels);
        // Selection is by label text; if two wrappers share a label, the combo reports the first
        // matching entry as selected.
        __dcb.setSelectedItem(defaultNormalizer);
        return __dcb;
    }
    
    /**
     * Updates the tooltip of the picked normalization method.
     */
    private void updateNormalizerTooltip() {
        // Uses the same key scheme as the labels plus a _tt suffix, so ABC_DEF gives
        // normalization_type_abc_def_tt.
        String key = "normalization_type_" + NormalizerWrapper.values()[cbNormalize.getSelectedIndex()].name().toLowerCase() + "_tt";
        String tooltip;
        if (main.getTranslator().hasTranslation(key)) {
            tooltip = main.getTranslator().getTranslation(key);
        }
        else {
            // Falls back to the wrapper's own description when no translated tooltip exists.
            tooltip = NormalizerWrapper.values()[cbNormalize.getSelectedIndex()].getDescription();
        }
        cbNormalize.setToolTipText(tooltip);
    }
    
    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {
        
        // Creates every widget first; the code below configures each one and adds it to a panel.
        this.jPanelMain = new JPanel();
        this.lHeadline = new JLabel();
        this.lLabel = new JLabel();
        this.tfLabel = new JTextField();
        this.lDecription = new JLabel();
        this.spDescription = new JScrollPane();
        this.taDescription = new JTextArea();
        this.cbParent = new JComboBox<GroupModelMapper>();
        ((JLabel)this.cbParent.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        this.lParent = new JLabel();
        this.lNormalize = new JLabel();
        this.cbNormalize = new JComboBox();
        this.lImportance = new JLabel();
        this.cbImportance = new JComboBox<Integer>();
        ((JLabel)this.cbImportance.getRenderer()).setHorizontalAlignment(JLabel.CENTER);
        this.lColor = new JLabel();
        this.bColor = new JButton();
        this.cbInverse = new JCheckBox();
        this.jPanel2 = new JPanel();
        this.bHelp = new JButton();
        // Zero minimum and preferred width with a maximum of 32767 lets the filler absorb all
        // spare width in the line-axis box, pushing cancel and save to the right while help stays
        // on the left.
        this.filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        this.bCancel = new JButton();
        this.bSave = new JButton();

        // The 10-pixel gaps separate the form panel in the center from the button row in the
        // south.
        this.getContentPane().setLayout(new BorderLayout(10, 10));

        this.jPanelMain.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jPanelMain.setFocusable(false);
        this.jPanelMain.setLayout(new GridBagLayout());

        this.lHeadline.setFont(new Font("FreeSans", 1, 15));
        this.lHeadline.setHorizontalAlignment(SwingConstants.CENTER);
        // Every visible text in the form is looked up through the translator by key.
        this.lHeadline.setText(this.main.getTranslator().getTranslation("dialog_add_criterion"));
        this.lHeadline.setFocusable(false);
        // The headline spans both columns; every other row puts a label in column 0 and its editor
        // in column 1, with rows following the order of adding.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(15, 15, 10, 15);
        this.jPanelMain.add(this.lHeadline, gridBagConstraints);

        this.lLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lLabel.setLabelFor(this.tfLabel);
        this.lLabel.setText(this.main.getTranslator().getTranslation("general_label"));
        this.lLabel.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lLabel, gridBagConstraints);

        // The field starts with a translated default name, which the focus-gain selection lets the
        // user overwrite by typing.
        this.tfLabel.setText(this.main.getTranslator().getTranslation("general_criterion"));
        this.tfLabel.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                tfLabelFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                tfLabelFocusLost(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.tfLabel, gridBagConstraints);

        this.lDecription.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lDecription.setLabelFor(this.tfLabel);
        this.lDecription.setText(this.main.getTranslator().getTranslation("general_description"));
        this.lDecription.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lDecription, gridBagConstraints);

        // Keeps the description area at a usable size when the layout is short of space.
        this.spDescription.setMinimumSize(new Dimension(200, 80));

        this.taDescription.setColumns(20);
        this.taDescription.setRows(5);
        this.taDescription.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                taDescriptionFocusGained(evt);
            }
            @Override
            public void focusLost(FocusEvent evt) {
                taDescriptionFocusLost(evt);
            }
        });
        this.spDescription.setViewportView(this.taDescription);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // BOTH lets the scrolled description fill its cell in both directions.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.spDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.cbParent, gridBagConstraints);

        this.lParent.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lParent.setText(this.main.getTranslator().getTranslation("general_super_group"));
        this.lParent.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lParent, gridBagConstraints);

        this.lNormalize.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lNormalize.setLabelFor(this.cbNormalize);
        this.lNormalize.setText(this.main.getTranslator().getTranslation("general_normalization"));
        this.lNormalize.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lNormalize, gridBagConstraints);

        // The model is set before the listener is attached, so building it fires no tooltip
        // update; postInit covers the first one.
        this.cbNormalize.setModel(this.getNormalizeComboBoxModel());
        this.cbNormalize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbNormalizeActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.cbNormalize, gridBagConstraints);

        this.lImportance.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lImportance.setText(this.main.getTranslator().getTranslation("general_importance"));
        this.lImportance.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lImportance, gridBagConstraints);

        this.cbImportance.setModel(new DefaultComboBoxModel<Integer>(Constants.DISCRETE_WEIGHTS));
        // Preselects a middle weight by integer division: with 9 weights, 9 / 2 - 1 = 3, the
        // fourth entry; with 10 weights, 10 / 2 - 1 = 4.
        this.cbImportance.setSelectedIndex(Constants.DISCRETE_WEIGHTS.length / 2 - 1);
        this.cbImportance.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbImportanceActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.cbImportance, gridBagConstraints);

        this.lColor.setHorizontalAlignment(SwingConstants.TRAILING);
        this.lColor.setLabelFor(this.bColor);
        this.lColor.setText(this.main.getTranslator().getTranslation("general_custom_color"));
        this.lColor.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.lColor, gridBagConstraints);

        // The button serves as a 30 by 30 swatch showing the current color.
        this.bColor.setMinimumSize(new Dimension(30, 30));
        this.bColor.setPreferredSize(new Dimension(30, 30));
        this.bColor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bColorActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        this.jPanelMain.add(this.bColor, gridBagConstraints);

        this.cbInverse.setText(this.main.getTranslator().getTranslation("general_inverse"));
        this.cbInverse.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbInverseActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The only component given an explicit row; the others are placed relative to earlier
        // additions.
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanelMain.add(this.cbInverse, gridBagConstraints);

        this.getContentPane().add(this.jPanelMain, BorderLayout.CENTER);

        this.jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.jPanel2.setFocusable(false);
        this.jPanel2.setLayout(new BoxLayout(this.jPanel2, BoxLayout.LINE_AXIS));

        this.bHelp.setIcon(Customization.HELP_X16);
        this.bHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bHelpActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.bHelp);
        this.jPanel2.add(this.filler1);

        this.bCancel.setIcon(Customization.DELETE_X16);
        this.bCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bCancelActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.bCancel);

        this.bSave.setIcon(Customization.CHECK_X16);
        this.bSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bSaveActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.bSave);

        this.getContentPane().add(this.jPanel2, BorderLayout.SOUTH);

        // Sizes the dialog to its components' preferred sizes once everything has been added.
        this.pack();
    }
    
    /**
     * Cancels.
     *
     * @param evt Event data.
     */
    private void bCancelActionPerformed(ActionEvent evt) {
        // Clears the flag so an earlier save is not still reported after a cancel.
        setSave(false);
        setVisible(false);
    }
    
    /**
     * Saves.
     *
     * @param evt Event data.
     */
    private void bSaveActionPerformed(ActionEvent evt) {
        // The criterion is added before the flag is set; if addNode throws, save stays false and
        // the dialog stays visible.
        addNode();
        setSave(true);
        setVisible(false);
    }
    
    /**
     * Help button handler. Does nothing yet.
     *
     * @param evt Event data.
     */
    private void bHelpActionPerformed(ActionEvent evt) {
    }
    
    /**
     * Displays color chooser.
     *
     * @param evt Event data.
     */
    private void bColorActionPerformed(ActionEvent evt) {
        // Opens a modal chooser preset with the current swatch color and titled through the
        // translator.
        Color chosen = JColorChooser.showDialog(this.getInstance(), this.main.getTranslator().getTranslation("dialog_criterion_color"), this.bColor.getBackground());
        // Keep the current color if the chooser was cancelled.
        if (chosen != null) {
            this.bColor.setBackground(chosen);
        }
    }
    
    /**
     * Selects text in textfield "Label".
     *
     * @param evt Event data.
     */
    private void tfLabelFocusGained(FocusEvent evt) {
        // Selecting all lets typing replace the default label in one step.
        this.tfLabel.selectAll();
    }
    
    /**
     * Selects text in textarea "Description".
     *
     * @param evt Event data.
     */
    private void taDescriptionFocusGained(FocusEvent evt) {
        this.taDescription.selectAll();
    }
    
    /**
     * Sets caret position to start in textarea "Description".
     *
     * @param evt Event data.
     */
    private void taDescriptionFocusLost(FocusEvent evt) {
        // Collapses the selection to the start so no highlight remains after focus leaves.
        this.taDescription.select(0, 0);
    }
    
    /**
     * Sets caret position to start in textfield "Label".
     *
     * @param evt Event data.
     */
    private void tfLabelFocusLost(FocusEvent evt) {
        // Collapses the selection to the start so no highlight remains after focus leaves.
        this.tfLabel.select(0, 0);
    }
    
    /**
     * Updates tooltip of normalization method.
     *
     * @param evt Event data.
     */
    private void cbNormalizeActionPerformed(ActionEvent evt) {
        this.updateNormalizerTooltip();
    }
    
    /**
     * Importance selection handler. Does nothing yet.
     *
     * @param evt Event data.
     */
    private void cbImportanceActionPerformed(ActionEvent evt) {
    }
    
    /**
     * Inverse checkbox handler. Does nothing yet.
     *
     * @param evt Event data.
     */
    private void cbInverseActionPerformed(ActionEvent evt) {
    }
    
    /**
     * Returns true, if user did not cancel adding criteria.
     *
     * @return True if the user clicked save. Otherwise false.
     */
    public boolean isSave() {
        // Read after the dialog hides to learn whether save was pressed and a criterion was added.
        return save;
    }
    
    /**
     * Sets save.
     *
     * @param _save True or false.
     */
    public void setSave(boolean _save) {
        // Both button handlers set this; it is public so callers can also set it.
        this.save = _save;
    }
    
    /**
     * Adds a new criterion with the attributes entered in this dialog's components to the chosen super group, with undo/redo support.
     */
    public void addNode() {
        // Every value is read from the widgets at call time, so this works whether it is reached
        // through the save button or called directly.
        String label = this.tfLabel.getText();
        String description = this.taDescription.getText();
        // The Integer weight is widened to double, so a selected 3 becomes 3.0.
        double weight = this.cbImportance.getItemAt(this.cbImportance.getSelectedIndex());
        // The index lookup relies on the combo holding the labels in values() order.
        NormalizerWrapper normalize = NormalizerWrapper.values()[this.cbNormalize.getSelectedIndex()];
        Color dye = this.bColor.getBackground();
        Boolean inverse = this.cbInverse.isSelected();
        CriterionGroup superGroup;
        if (this.parent == null) {
            // The chooser is read only when no fixed parent was given; its selected wrapper is
            // unwrapped to the actual group.
            superGroup = this.cbParent.getItemAt(this.cbParent.getSelectedIndex()).getGroup();
        }
        else {
            superGroup = this.parent;
        }
        /* Creating criterion from information.
         */
        Criterion criterion = new Criterion();
        // The label is stored both as the plain value and under the translator's current language;
        // the description is stored the same two ways below.
        criterion.setLabel(label);
        criterion.setLabel(this.main.getTranslator().getLanguage(), label);
        criterion.setDescription(description);
        criterion.setDescription(this.main.getTranslator().getLanguage(), description);
        criterion.setDye(dye);
        // The criterion stores the wrapper's normalizer object rather than the wrapper itself.
        criterion.setNormalizationMethod(normalize.getNormalizer());
        criterion.setInverse(inverse);
        /* Adding criterion to goal.
         */
        this.main.addCriterionWithUndoRedo(criterion, superGroup, weight);
    }
    
    
    /**
     * Maps CriterionGroup to its translated label representation.
     */
    private class GroupModelMapper {
        
        /**
         * The wrapped group; the combo holds these wrappers, and addNode unwraps the selection
         * through getGroup.
         */
        private CriterionGroup group;
        
        /**
         * Sets the group.
         *
         * @param _group A CriterionGroup.
         */
        public GroupModelMapper(CriterionGroup _group) {
            group = _group;
        }
        
        /**
         * Returns group.
         *
         * @return The CriterionGroup represented in this object.
         */
        public CriterionGroup getGroup() {
            return group;
        }
        
        /**
         * Returns the label of the CriterionGroup element represented by this class.
         *
         * @return Label of this class' object.
         */
        @Override
        public String toString() {
            // Resolved each time the combo renders, against the translator's current language,
            // which is why this inner class needs the dialog's main reference.
            return group.getLabel(main.getTranslator().getLanguage());
        }
        
    }
    
    
    
    /* UI
     */
    private Box.Filler filler1;
    private JButton bCancel;
    private JButton bColor;
    private JButton bHelp;
    private JButton bSave;
    private JComboBox<Integer> cbImportance;
    private JCheckBox cbInverse;
    /**
     * Raw type holding the localized labels from getNormalizeComboBoxModel; its indices line up
     * with NormalizerWrapper.values().
     */
    private JComboBox cbNormalize;
    /**
     * Filled from the goal's groups only when no fixed parent was given; otherwise hidden and
     * empty.
     */
    private JComboBox<AddCriterion.GroupModelMapper> cbParent;
    private JPanel jPanel2;
    private JPanel jPanelMain;
    private JLabel lColor;
    private JLabel lDecription;
    private JLabel lHeadline;
    private JLabel lImportance;
    private JLabel lLabel;
    private JLabel lNormalize;
    private JLabel lParent;
    private JScrollPane spDescription;
    private JTextArea taDescription;
    private JTextField tfLabel;
    
}
