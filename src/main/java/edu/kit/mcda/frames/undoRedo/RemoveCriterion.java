/*
 * Deletes a criterion and, on undo, restores it with its weight functions. redo records the
 * criterion's weight function from its group for every weight set id, then removes the criterion.
 * undo re-adds the criterion, puts it back into its group and writes each recorded function back.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.LinkedHashMap;

/**
 * Action to allow undo and redo of edits to delete a criterion.
 *
 */
public class RemoveCriterion extends AbstractUndoRedo {

    private final Criterion criterion;
    /**
     * Created once in preInit and refilled on each redo, so a repeated redo overwrites the
     * existing keys. Entries for weight sets that no longer exist remain in the map and are
     * written back by undo as well.
     */
    private LinkedHashMap<String, ValueFunction> weightFunctions;                 //<WeightID, ValueFunction>

    /**
     * 
     * @param _criterion
     *            the criterion to be removed
     */
    public RemoveCriterion(Criterion _criterion) {
        criterion = _criterion;

        preInit();
        init();
        postInit();
    }

    private void preInit() {
        weightFunctions = new LinkedHashMap<>();

    }

    private void init() {

    }

    private void postInit() {

    }

    public void undo() {        
        // Read before the criterion is re-added, so it can be put back into the group it belonged
        // to.
        CriterionGroup group = criterion.getGroup();
        getGoal().addCriterion(criterion);
        getGoal().groupsPut(group, criterion);
        for (String tmpWid: weightFunctions.keySet()) {
            criterion.getGroup().setWeightFunction(criterion.getIdentifier(), tmpWid, weightFunctions.get(tmpWid));
        }
    }

    public void redo() {
        for(String tmpWid: getGoal().getIdWeightingSets().keySet()) {
            weightFunctions.put(tmpWid, criterion.getGroup().getWeightFunction(criterion.getIdentifier(), tmpWid));        
        }
        getGoal().removeCriterion(criterion);
    }

    @Override
    public String createUndoLabel() {
        return getTranslator().getTranslation("undoRedo_removeCriterion_undo", criterion.getLabel(getTranslator().getLanguage()));
    }

    @Override
    public String createRedoLabel() {
        return getTranslator().getTranslation("undoRedo_removeCriterion_redo", criterion.getLabel(getTranslator().getLanguage()));
    }
}
