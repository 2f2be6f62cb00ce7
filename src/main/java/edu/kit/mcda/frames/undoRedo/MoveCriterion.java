package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;

/**
 * Action to allow undo and redo of edits to move the criterion to a groups
 *
 */
public class MoveCriterion extends AbstractUndoRedo {

    private final Criterion criterion;
    private final CriterionGroup group;
    private final CriterionGroup oldgroup;

    /**
     * 
     * @param _criterion
     *            the criterion to be moved
     * @param _group
     *            the new destination group
     * @param _oldgroup
     *            the old source group
     */
    public MoveCriterion(Criterion _criterion, CriterionGroup _group, CriterionGroup _oldgroup) {
        criterion = _criterion;
        group = _group;
        oldgroup = _oldgroup;

        preInit();
        init();
        postInit();
    }

    private void preInit() {

    }

    private void init() {

    }

    private void postInit() {

    }

    /**
     * Both groups are held as objects, so undo relies on the old group still being part of the
     * goal.
     */
    public void undo() {
        getGoal().moveCriterion(criterion, oldgroup);
    }

    /**
     * Moving into the same group it is already in leaves the undo as a move back to that same
     * group.
     */
    public void redo() {
        getGoal().moveCriterion(criterion, group);
    }

    @Override
    public String createUndoLabel() {
        return getTranslator().getTranslation("undoRedo_moveCriterion_undo",
                criterion.getLabel(getTranslator().getLanguage()), oldgroup.getLabel(getTranslator().getLanguage()), group.getLabel(getTranslator().getLanguage()));
    }

    @Override
    public String createRedoLabel() {
        return getTranslator().getTranslation("undoRedo_moveCriterion_redo",
                criterion.getLabel(getTranslator().getLanguage()), oldgroup.getLabel(getTranslator().getLanguage()), group.getLabel(getTranslator().getLanguage()));
    }
}
