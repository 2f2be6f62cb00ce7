package edu.kit.mcda.frames.undoRedo;

import java.util.ArrayList;

/**
 * Action to allow undo and redo of edits on creating average weight sets
 *
 */
public class CreateWeightSetAverage extends AbstractUndoRedo {
    private final String labelWeightset;
    private final String idWeightset;
    private final ArrayList<String> weightsetsList;
    private final String oldId;

    /**
     * 
     * @param _labelWeightset   the label of the new weight set
     * @param _idWeightset      the id of the new weight set
     * @param _weightsetslist   the ids of the weight sets to average
     * @param _oldId            the id of the previous weight set
     */
    public CreateWeightSetAverage(final String _labelWeightset, final String _idWeightset, final ArrayList<String> _weightsetslist, final String _oldId) {
        labelWeightset = _labelWeightset;
        idWeightset = _idWeightset;
        // The list is kept by reference, so later changes by the caller show up on every redo.
        weightsetsList = _weightsetslist;
        oldId = _oldId;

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
     * Switches back to the old set first, so the set being removed is no longer the active one.
     */
    public void undo() {
        getGoal().setWeightSet(oldId);
        getGoal().removeWeightSet(idWeightset);
    }

    /**
     * Recreates the set under the same id each time, so other actions holding this id stay valid
     * after undo and redo.
     */
    public void redo() {
        getGoal().createAverageWeightingSet(idWeightset, labelWeightset, weightsetsList);
        getGoal().setWeightSet(idWeightset);
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWSAverage_undo", labelWeightset);
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWSAverage_redo", labelWeightset);
        return __label;
    }
}
