package edu.kit.mcda.frames.undoRedo;

import java.util.LinkedHashMap;

/**
 * Action to allow undo and redo of edits on creating histogram weight sets
 *
 */
public class CreateWeightSetHistogram extends AbstractUndoRedo {
    private final String labelWeightset;
    private final String idWeightset;
    private final LinkedHashMap<String, Double> weightsetsMap;
    private final String oldId;

    /**
     * 
     * @param _labelWeightset   the label of the new weight set
     * @param _idWeightset      the id of the new weight set
     * @param _weightsetsmap    map of a weight set and its corresponding value
     * @param _oldId            the id of the previous weight set
     */
    public CreateWeightSetHistogram(final String _labelWeightset, final String _idWeightset, final LinkedHashMap<String, Double> _weightsetsmap, final String _oldId) {
        labelWeightset = _labelWeightset;
        idWeightset = _idWeightset;
        // The map is kept by reference; its insertion order is the order passed to the goal on
        // every redo.
        weightsetsMap = _weightsetsmap;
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
     * Switches back to the old set before removing, so the active set never points at a removed
     * id.
     */
    public void undo() {
        getGoal().setWeightSet(oldId);
        getGoal().removeWeightSet(idWeightset);
    }

    /**
     * Uses the stored id, not a new one, so undo and redo always act on the same weight set.
     */
    public void redo() {
        getGoal().createHistogramWeightingSet(idWeightset, labelWeightset, weightsetsMap);
        getGoal().setWeightSet(idWeightset);
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWSHistogram_undo", labelWeightset);
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWSHistogram_redo", labelWeightset);
        return __label;
    }
}
