/*
 * Builds a right-click menu for one node of the decision model held by main: the goal, a criterion
 * group, a criterion or an alternative, looked up by its identifier string. The constructor works
 * out which kind of node the identifier names and adds only the items that fit that kind. Each
 * item gets an inner listener that stores the node it acts on. When clicked, the listener opens a
 * dialog or calls one of main's undo/redo mutators, then calls updateFrames with a ChangeType so
 * the views refresh. Callers can add more items afterwards through the public add methods.
 */
package edu.kit.mcda.frames.popup;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.dialogs.AddAlternative;
import edu.kit.mcda.dialogs.AddCriterion;
import edu.kit.mcda.dialogs.AddGroup;
import edu.kit.mcda.dialogs.Aggregator;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;

public class Popup extends JPopupMenu {

    /**
     * Logger to report on details.
     */
    protected static final Logger LOG = LogManager.getLogger();

    /**
     * Relative weight that equalise writes to each child group and criterion. A weight that
     * already equals it is skipped, so no empty undo step is recorded.
     */
    private final double EQUALISED_WEIGHT = 5.0;

    private final Translator translator;
    private final MCDA_GUI main;
    /**
     * Identifier that initComponent matches against the goal. It is the empty string when the
     * constructor got null, and then initComponent never runs.
     */
    private final String identifier;

    /**
     * Only the field that matches the node's kind gets a value in initComponent. The other two
     * stay null, so a listener built for another kind would get null.
     */
    private CriterionGroup group;
    private Criterion criterion;
    private Alternative alternative;

    /**
     * Shared view of whichever node matched. The flags below are set in initComponent, at most one
     * of them, and addRemoveNode reads them.
     */
    private MetaInformation node;
    private boolean isGoal, isGroup, isCriterion, isAlternative;

    /**
     * Uses the translator that main provides.
     */
    public Popup(String _identifier, MCDA_GUI _main) {
        this(_identifier, _main, _main.getTranslator());
    }

    /**
     * Runs preInit, init and postInit in that order. With a null identifier init is skipped, so
     * the menu is left with no items and every flag stays false.
     */
    public Popup(String _identifier, MCDA_GUI _main, Translator _translator) {
        this.main = _main;
        this.translator = _translator;

        if (_identifier != null) {
            this.identifier = _identifier;
            preInit();
            init();
            postInit();
        } else {
            this.identifier = "";
            preInit();
            postInit();
        }
    }

    private void preInit() {
        // Clears all kind flags so that initComponent sets at most one of them.
        isGoal = isGroup = isCriterion = isAlternative = false;
    }

    private void init() {
        initDefaults();
        initComponent();
    }

    private void postInit() {

    }

    private void initDefaults() {

    }

    private void initComponent() {

        // The checks run in this order: goal, group, criterion, alternative. An identifier that
        // matches more than one is treated as the first kind it matches. If none matches, the menu
        // stays empty.
        if (identifier.equals(getGoal().getIdentifier())) {
            isGoal = true;
            node = getGoal();
            addMetaDataGoal();
            addEditAggregation();
            addSeparator();
            addAddAlternative();
            // Items opened on the goal add groups and criteria under the root group of the group
            // tree.
            addAddGroup(getGoal().getGroupsRoot());
            addAddCriterion(getGoal().getGroupsRoot());
        } else if (getGoal().groupsIsGroup(identifier)) {
            isGroup = true;
            group = getGoal().groupsGetGroup(identifier);
            node = group;
            addMetadataGroup(node);
            addRemoveNode();
            // The root group gets no move submenu; other groups list the places they can be moved
            // to.
            if (!group.isRoot()) {
                addMoveGroup();
            }
            addSeparator();
            addAddGroup(group);
            addAddCriterion(group);
        } else if (getGoal().groupsIsCriterion(identifier)) {
            isCriterion = true;
            criterion = getGoal().getCriterion(identifier);
            node = criterion;
            addMetaDataCriterion(node);
            // Removal is offered only while more than one criterion exists. With a single
            // criterion, no remove item appears, so the last criterion can't be deleted from this
            // menu.
            if (getGoal().getCriteria().size() > 1) {
                addRemoveNode();
            }
            addMoveCriterion();
        } else if (getGoal().containsAlternative(identifier)) {
            isAlternative = true;
            alternative = getGoal().getAlternative(identifier);
            node = alternative;
            addMetaDataAlternative(node);
            // Removal is offered only while more than two alternatives exist. The disabled state
            // in addRemoveAlternative therefore matters only when addRemoveNode is called
            // directly.
            if (getGoal().getAlternatives().size() > 2) {
                addRemoveNode();
            }
        }

    }

    private Goal getGoal() {
        return main.getGoal();
    }

    /**
     * Picks the remove item from the flags set during construction. Call it only on a popup built
     * with a matching identifier. For the goal, or when nothing matched, it only logs a warning
     * and adds nothing.
     */
    public void addRemoveNode() {
        if (isCriterion) {
            addRemoveCriterion();
        } else if (isGroup) {
            addRemoveGroup();
        } else if (isAlternative) {
            addRemoveAlternative();
        } else {
            LOG.warn("Not installed yet");
        }
    }

    private void addRemoveCriterion() {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_remove_criterion"));
        item.addActionListener(new RemoveCriterionActionListener(criterion));
        add(item);
    }

    private void addRemoveGroup() {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_remove_group"));
        item.addActionListener(new RemoveGroupActionListener(group));
        add(item);
    }

    private void addRemoveAlternative() {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_remove_alternative"));
        item.addActionListener(new RemoveAlternativeActionListener(alternative));
        add(item);

        // Example: with exactly two alternatives the item is still shown, but greyed out, and its
        // tooltip explains why.
        if (getGoal().getAlternatives().size() <= 2) {
            item.setEnabled(false);
            item.setToolTipText(translator.getTranslation("warning_keepTwoAlternatives"));
        }
    }

    /**
     * Lists every group except the criterion's current one. Each entry's text is the group label
     * in the current language, and MoveCriterionActionListener maps that text back to a group.
     */
    private void addMoveCriterion() {

        JMenu menu = new JMenu();
        menu.setText(translator.getTranslation("popup_move_criterion"));

        for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
            if (!tmpGroup.equals(criterion.getGroup())) {
                JMenuItem item = new JMenuItem(tmpGroup.getLabel(translator
                        .getLanguage()));
                item.addActionListener(new MoveCriterionActionListener(criterion, item.getText()));
                menu.add(item);
            }
        }

        // If there is no other group, the submenu is disabled and never added to the popup.
        if (menu.getMenuComponentCount() != 0) {
            add(menu);
        } else {
            menu.setEnabled(false);
        }
    }

    /**
     * Leaves out the current parent, the group itself and all of its descendants, because moving a
     * group under its own subtree would create a cycle. Example: for group A with child B, neither
     * A nor B is offered as a target.
     */
    private void addMoveGroup() {

        JMenu menu = new JMenu();
        menu.setText(translator.getTranslation("popup_move_group"));

        for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
            boolean canMove = true;
            if (tmpGroup.equals(group.getGroup())) {
                canMove = false;
            } else if (tmpGroup.equals(group)) {
                canMove = false;
            } else {
                // The descendant list is fetched again for each candidate group, not once for the
                // whole loop.
                ArrayList<CriterionGroup> subgroups = getGoal().getDescendantGroups(group);
                for (final CriterionGroup tmpSubgroup : subgroups) {
                    if (tmpGroup.equals(tmpSubgroup)) {
                        canMove = false;
                        break;
                    }
                }
            }
            if (canMove) {
                JMenuItem item = new JMenuItem(tmpGroup.getLabel(translator.getLanguage()));
                item.addActionListener(new MoveGroupActionListener(group, item.getText()));
                menu.add(item);
            }
        }
        if (menu.getMenuComponentCount() != 0) {
            add(menu);
        } else {
            menu.setEnabled(false);
        }
    }

    /**
     * Returns the item so callers can change it, for example to disable it.
     */
    public JMenuItem addEditNormalization(Criterion _criterion) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_edit_normalization"));
        item.addActionListener(new NormalizationActionListener(_criterion));
        add(item);
        return item;
    }

    /**
     * Builds a submenu. The first entry passes a null set, which switches back to quantitative
     * values, and it is enabled only while the criterion is qualitative. After it come the default
     * sets, then any custom sets, each block after a separator.
     */
    public JMenuItem addEditQualitativeValues(Criterion _criterion) {
        JMenu item = new JMenu(translator.getTranslation("general_qualitativeSets"));

        JMenuItem subItem = new JMenuItem(translator.getTranslation("popup_qualitativeSet_useQantitative"));
        subItem.addActionListener(new QualitativeValueActionListener(_criterion, null));
        subItem.setEnabled(_criterion.isQualitative());
        item.add(subItem);

        /* predefined QualitativeSets --------------------> */
        item.add(new JPopupMenu.Separator());

        for (final QualitativeSet tmpQualitativeSet : main.getDefaultQualitativeValueSets()) {
            subItem = new JMenuItem(tmpQualitativeSet.getLabel(translator.getLocale()));
            subItem.setToolTipText(tmpQualitativeSet.getDescription(translator.getLocale()));
            subItem.addActionListener(new QualitativeValueActionListener(_criterion, tmpQualitativeSet));
            // The default set already assigned is disabled, and a set that isClone reports as a
            // copy of the assigned one is shown in bold.
            subItem.setEnabled(!tmpQualitativeSet.equals(_criterion.getQualitativeSet()));
            item.add(subItem);
            if (tmpQualitativeSet.isClone(_criterion.getQualitativeSet())) {
                subItem.setFont(subItem.getFont().deriveFont(Font.BOLD));
            }
        }

        /* custom QualitativeSets --------------------> */
        if (main.getCustomQualitativeValueSets().size() > 0) {
            // Custom sets are never disabled, even when one is assigned; a match is only marked in
            // bold.
            item.add(new JPopupMenu.Separator());
            for (final QualitativeSet tmpQualitativeSet : main.getCustomQualitativeValueSets()) {
                subItem = new JMenuItem(tmpQualitativeSet.getLabel(translator.getLocale()));
                subItem.setToolTipText(tmpQualitativeSet.getDescription(translator.getLocale()));
                subItem.addActionListener(new QualitativeValueActionListener(_criterion, tmpQualitativeSet));
                item.add(subItem);
                if (tmpQualitativeSet.isClone(_criterion.getQualitativeSet())) {
                    subItem.setFont(subItem.getFont().deriveFont(Font.BOLD));
                }
            }
        }

        add(item);
        return item;
    }

    /**
     * The label is the translated prefix followed by the target group's label in the current
     * language.
     */
    public JMenuItem addAddCriterion(final CriterionGroup _group) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_add_criterion") + " " + _group.getLabel(translator.getLanguage()));
        item.addActionListener(new AddCriterionActionListener(_group));
        add(item);
        return item;
    }

    /**
     * Uses a fixed, untranslated label and the same listener as addAddCriterion, so clicking it
     * opens the normal add-criterion dialog for the group.
     */
    public JMenuItem addAddLinkedCriterion(CriterionGroup _group) {
        JMenuItem item = new JMenuItem("Link MCDA as criterion");
        item.addActionListener(new AddCriterionActionListener(_group));
        add(item);
        return item;
    }

    public JMenuItem addAddGroup(final CriterionGroup _group) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_add_group") + " " + _group.getLabel(translator.getLanguage()));
        item.addActionListener(new AddGroupActionListener(_group));
        add(item);
        return item;
    }

    /**
     * The label ends with the goal's label. The listener gets main passed in explicitly.
     */
    public JMenuItem addAddAlternative() {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_add_alternative") + " " + getGoal().getLabel(translator.getLanguage()));
        item.addActionListener(new AddAlternativeActionListener(main));
        add(item);
        return item;
    }

    /**
     * Clicking this item only flags the model as changed and refreshes the weight views.
     */
    public JMenuItem addEnableWeightsAHP(final CriterionGroup _group) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_disable_ahp"));
        item.addActionListener(new EnableWeigthsAHPActionListener());
        add(item);
        return item;
    }

    /**
     * Sets the weight of each direct child of the group to EQUALISED_WEIGHT.
     */
    public JMenuItem addEqualiseWeights(final CriterionGroup _group) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_equalise_weights"));
        item.setToolTipText(translator.getTranslation("popup_equalise_weights_tt"));
        item.addActionListener(new EqualiseWeightsActionListener(_group));
        add(item);
        return item;
    }

    /**
     * Like addEqualiseWeights, but also goes down through every subgroup level.
     */
    public JMenuItem addEqualiseWeightsRecursively(final CriterionGroup _group) {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_equalise_weights_recursively"));
        item.setToolTipText(translator.getTranslation("popup_equalise_weights_recursively_tt"));
        item.addActionListener(new EqualiseWeightsActionListener(_group, true));
        add(item);
        return item;
    }

    public JMenuItem addEditAggregation() {
        JMenuItem item = new JMenuItem(translator.getTranslation("popup_edit_aggregation"));
        item.addActionListener(new AggregationActionListener());
        add(item);
        return item;
    }

    private JMenuItem addMetaDataGoal() {
        final String text = translator.getTranslation("popup_properties_goal");
        return addMetaData(text, getGoal());
    }

    private JMenuItem addMetaDataCriterion(final MetaInformation _node) {
        final String text = translator.getTranslation("popup_properties_criterion");
        return addMetaData(text, _node);
    }

    private JMenuItem addMetadataGroup(final MetaInformation _node) {
        final String text = translator.getTranslation("popup_properties_group");
        return addMetaData(text, _node);
    }

    private JMenuItem addMetaDataAlternative(final MetaInformation _node) {
        final String string = translator.getTranslation("popup_properties_alternative");
        return addMetaData(string, _node);
    }

    /**
     * Shared helper for the four properties items; clicking one opens main's
     * additional-information frame for the node.
     */
    private JMenuItem addMetaData(final String _text, final MetaInformation _node) {
        JMenuItem item = new JMenuItem(_text);
        item.addActionListener(new MetaDataActionListener(_node));
        add(item);
        return item;
    }

    /**
     * Opens a color chooser that starts on the node's current dye. If the chooser is cancelled it
     * returns null and nothing changes.
     */
    private class ColorActionListener implements ActionListener {

        private MetaInformation information;

        public ColorActionListener(MetaInformation _information) {
            this.information = _information;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            final Color color = JColorChooser.showDialog(main, translator.getTranslation("dialog_criterion_color"), information.getDye());

            if (color != null) {
                // The old dye is passed along with the new color so the undo step can restore it.
                main.changeColorWithUndoRedo(information, information.getDye(), color);
                main.updateFrames(new String[]{ChangeType.ANY.toString()});
            }
        }
    }

    private class MetaDataActionListener implements ActionListener {

        private MetaInformation information;

        MetaDataActionListener(MetaInformation _information) {
            this.information = _information;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
          main.showAdditionalInfoFrame(information);
        }
    }

    /**
     * Opens the add-criterion dialog for the stored group. The model is flagged as changed and the
     * structure views are refreshed only when the dialog reports a save. The dialog is disposed in
     * both cases.
     */
    private class AddCriterionActionListener implements ActionListener {

        private CriterionGroup group;

        public AddCriterionActionListener(final CriterionGroup _group) {
            this.group = _group;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            AddCriterion dialog = new AddCriterion(main, true, group);
            dialog.pack();
            SwingUtilities.center(dialog, main);
            dialog.setVisible(true);
            if (dialog.isSave()) {
                main.setChanged();
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }
            dialog.dispose();
        }
    }

    private class RemoveCriterionActionListener implements ActionListener {

        private final Criterion criterion;

        public RemoveCriterionActionListener(Criterion _criterion) {
            this.criterion = _criterion;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {

            // Shows a translated question with the criterion's label filled in. Only a Yes answer
            // removes the criterion; No or closing the dialog leaves the model as it is.
            int answer = JOptionPane.showConfirmDialog(main, main.getTranslator()
                    .getTranslation("dialog_remove_criterion", new Object[]{criterion
                            .getLabel(main.getTranslator().getLanguage())}),
                    null, JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                main.removeCriterionWithUndoRedo(criterion);
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }

        }
    }

    private class MoveCriterionActionListener implements ActionListener {

        private final Criterion criterion;
        private final CriterionGroup group;

        /**
         * Finds the target group from the menu text. It first searches groups by label, then
         * compares with the root group's label, and if both fail it falls back to the criterion's
         * current group, which makes the move go nowhere. If two groups share a label, the result
         * is whatever searchForGroup returns.
         */
        public MoveCriterionActionListener(Criterion _criterion,
                String _itemtext) {
            this.criterion = _criterion;

            if (getGoal().searchForGroup(_itemtext, translator.getLanguage()) != null) {
                this.group = getGoal().searchForGroup(_itemtext, translator
                        .getLanguage());
            } else if (_itemtext.equals(getGoal().getGroupsRoot()
                    .getLabel(translator.getLanguage()))) {
                this.group = getGoal().getGroupsRoot();
            } else {
                this.group = _criterion.getGroup();
            }
        }

        @Override
        public void actionPerformed(ActionEvent _event) {

            // The move is posted to the event queue, so it runs after the menu's action event has
            // finished.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    main.moveCriterionWithUndoRedo(criterion, group);
                }
            });

        }

    }

    private class MoveGroupActionListener implements ActionListener {

        private final CriterionGroup group;
        private final CriterionGroup targetGroup;

        /**
         * Finds the target the same way as MoveCriterionActionListener; if nothing matches, it
         * falls back to the group's current parent.
         */
        public MoveGroupActionListener(CriterionGroup _group, String _itemtext) {
            this.group = _group;

            if (getGoal().searchForGroup(_itemtext, translator.getLanguage()) != null) {
                this.targetGroup = getGoal().searchForGroup(_itemtext, translator.getLanguage());
            } else if (_itemtext.equals(getGoal().getGroupsRoot()
                    .getLabel(translator.getLanguage()))) {
                this.targetGroup = getGoal().getGroupsRoot();
            } else {
                this.targetGroup = _group.getGroup();
            }
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The target was fixed when the menu was built, so a change to the model after
                    // that point is not seen here.
                    main.moveGroupWithUndoRedo(group, targetGroup);
                }
            });
        }
    }

    private class AddGroupActionListener implements ActionListener {

        private CriterionGroup group;

        public AddGroupActionListener(final CriterionGroup _group) {
            this.group = _group;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            // Opens the add-group dialog for the stored parent group and refreshes the structure
            // views only when it reports a save.
            AddGroup dialog = new AddGroup(main, true, group);
            dialog.pack();

            SwingUtilities.center(dialog, main);
            dialog.setVisible(true);
            if (dialog.isSave()) {
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }
            dialog.dispose();
        }
    }

    private class RemoveGroupActionListener implements ActionListener {

        private CriterionGroup group;

        public RemoveGroupActionListener(CriterionGroup _group) {
            this.group = _group;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            // Asks for confirmation with the group's label filled in. Only a Yes answer removes
            // the group through main's undo/redo path.
            int answer = JOptionPane.showConfirmDialog(main, main
                    .getTranslator().getTranslation("dialog_remove_group",
                            new Object[]{group
                                .getLabel(main.getTranslator().getLanguage())}),
                    null, JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                main.removeGroupWithUndoRedo(group);
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }
        }
    }

    /**
     * Keeps its own MCDA_GUI reference, which hides the outer main, and uses it for the dialog and
     * the refresh.
     */
    public class AddAlternativeActionListener implements ActionListener {

        private MCDA_GUI main;

        public AddAlternativeActionListener(MCDA_GUI _main) {
            this.main = _main;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            AddAlternative dialog = new AddAlternative(main, true);
            dialog.pack();
            // Here the dialog is centred without passing main as a parent.
            SwingUtilities.center(dialog);
            dialog.setVisible(true);
            if (dialog.isSave()) {
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }
            dialog.dispose();
        }
    }

    public class RemoveAlternativeActionListener implements ActionListener {

        private Alternative alternative;

        public RemoveAlternativeActionListener(Alternative _alternative) {
            alternative = _alternative;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            // Asks for confirmation with the alternative's label filled in. Only a Yes answer
            // removes it and refreshes the structure views.
            int answer = JOptionPane.showConfirmDialog(main, main
                    .getTranslator().getTranslation("dialog_remove_alternative", new Object[]{alternative
                            .getLabel(main.getTranslator().getLanguage())}),
                    null, JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                main.removeAlternativeWithUndoRedo(alternative);
                main.updateFrames(new String[]{ChangeType.STRUCTURE.toString()});
            }
        }
    }

    private class NormalizationActionListener implements ActionListener {

        private Criterion criterion;

        public NormalizationActionListener(Criterion _criterion) {
            this.criterion = _criterion;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            // Hands the stored criterion to main, which shows the normalization view.
            main.showNormalization(criterion);
        }
    }

    private class AggregationActionListener implements ActionListener {

        public AggregationActionListener() {
        }

        @Override
        public void actionPerformed(ActionEvent _event) {

            // After the aggregator dialog closes, the value views are refreshed whether or not
            // anything changed. Any exception is logged instead of passed on.
            try {
                final Aggregator editAggregatorDialog = new Aggregator(main, true);
                editAggregatorDialog.pack();
                SwingUtilities.center(editAggregatorDialog, main);
                editAggregatorDialog.setVisible(true);
                editAggregatorDialog.dispose();
                main.updateFrames(new String[]{ChangeType.VALUES.toString()});
            } catch (Exception e) {
                LOG.warn("Error editing aggregator", e);
            }

        }
    }

    /**
     * Sets sibling weights in the current weighting to EQUALISED_WEIGHT, either for one level or
     * for the whole subtree.
     */
    private class EqualiseWeightsActionListener implements ActionListener {

        private boolean recursive;
        private CriterionGroup group;

        public EqualiseWeightsActionListener(CriterionGroup _group) {
            this(_group, false);
        }

        public EqualiseWeightsActionListener(CriterionGroup _group, boolean _recursive) {
            this.group = _group;
            this.recursive = _recursive;
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            // Each weight change records its own undo step. The model is then flagged as changed
            // and the meta views are refreshed once.
            equalise(group);
            main.setChanged();
            main.updateFrames(new String[]{ChangeType.META.toString()});
        }

        /**
         * When recursive, each subgroup's own children are handled before that subgroup's weight
         * is set, so the walk goes depth first. Example: subgroups at 3 and 7 and a criterion at 5
         * give two undo steps to 5.0, and the criterion is skipped.
         */
        private void equalise(CriterionGroup _group) {

            for (final CriterionGroup tmpGroup : _group.getGroups().values()) {
                if (recursive) {
                    equalise(tmpGroup);
                }
                double oldValue = getGoal().getRelativeWeight(tmpGroup);
                // Exact double comparison: a weight of 5.0 is skipped, while 4.999 is still
                // changed.
                if (oldValue != EQUALISED_WEIGHT) {
                    // Passes the old value and the id of the current weighting, so only that
                    // weighting is changed and the undo step can restore the old value.
                    main.changeWeightWithUndoRedo(tmpGroup,
                            EQUALISED_WEIGHT,
                            oldValue,
                            getGoal().getIdActualWeighting());
                }
            }

            for (final Criterion tmpCriterion : _group.getChildren().values()) {
                double oldValue = getGoal().getRelativeWeight(tmpCriterion);
                if (oldValue != EQUALISED_WEIGHT) {
                    main.changeWeightWithUndoRedo(tmpCriterion,
                            EQUALISED_WEIGHT,
                            oldValue,
                            getGoal().getIdActualWeighting());
                }
            }
        }
    }

    private class EnableWeigthsAHPActionListener implements ActionListener {

        public EnableWeigthsAHPActionListener() {
        }

        @Override
        public void actionPerformed(ActionEvent _event) {
            main.setChanged();
            main.updateFrames(new String[]{ChangeType.WEIGHTS.toString()});
        }
    }

    /**
     * A null set switches the criterion back to quantitative values; any other set is assigned as
     * its qualitative set.
     */
    private class QualitativeValueActionListener implements ActionListener {

        private Criterion criterion;
        private QualitativeSet qualitativeSet;

        public QualitativeValueActionListener(Criterion _criterion,
                QualitativeSet _qualitativeSet) {
            this.criterion = _criterion;
            this.qualitativeSet = _qualitativeSet;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The change goes through main's undo/redo path, and the value views are refreshed
            // after it.
            main.changeQualitativeSetWithUndoRedo(criterion, qualitativeSet);
            main.updateFrames(new String[]{ChangeType.VALUES.toString()});
        }

    }

}
