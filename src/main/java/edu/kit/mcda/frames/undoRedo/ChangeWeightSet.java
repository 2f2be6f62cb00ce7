/*
 * Stores one weight-set change so it can be reversed and reapplied: undo writes the old weights
 * and flag back to the goal, redo writes the new ones.
 */
package edu.kit.mcda.frames.undoRedo;

import java.util.LinkedHashMap;

public class ChangeWeightSet extends AbstractUndoRedo {

    /**
     * The caller's maps are kept by reference, so later edits to them change what undo and redo
     * restore.
     */
    private LinkedHashMap<String, Double> oldValues, newValues;
    private String oldFlag, newFlag;

    public ChangeWeightSet(LinkedHashMap<String, Double> _oldValues, LinkedHashMap<String, Double> _newValues, String _oldFlag, String _newFlag) {
        this.oldValues = _oldValues;
        this.newValues = _newValues;
        this.oldFlag = _oldFlag;
        this.newFlag = _newFlag;
        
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

    @Override
    public void undo() {
        getGoal().setWeights(oldValues);
        // The flag goes to whichever weighting is active when undo runs, read fresh on each call.
        getGoal().changeFlagWeightingSet(getGoal().getIdActualWeighting(), oldFlag);
    }

    @Override
    public void redo() {
        getGoal().setWeights(newValues);
        getGoal().changeFlagWeightingSet(getGoal().getIdActualWeighting(), newFlag);
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_changeWeightSet_undo");
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_changeWeightSet_redo");
        return __label;
    }
}
