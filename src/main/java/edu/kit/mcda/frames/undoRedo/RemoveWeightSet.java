package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.LinkedHashMap;

/**
 * Action to allow to undo and redo removing weight sets
 *
 */
public class RemoveWeightSet extends AbstractUndoRedo {

    private final LinkedHashMap<String, ValueFunction> weights;
    private final WeightSetData weightSetData;
    private final String idWeightset;

    /**
     * constructor
     * @param _weights          the weights of the criteria
     * @param _weightSetData   the data of the weight set
     * @param _idWeightSet      the id of the weight set
     */
    public RemoveWeightSet(final LinkedHashMap<String, ValueFunction> _weights, final WeightSetData _weightSetData, final String _idWeightSet) {
        weights = _weights;
        weightSetData = _weightSetData;
        idWeightset = _idWeightSet;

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
     * Recreates the set under its old id, then restores the weights, then the data.
     */
    public void undo() {
        getGoal().createWeightSet(idWeightset, weightSetData.getLabel(), weightSetData.getOrigin());
        getGoal().setWeightFunctions(weights, idWeightset);
        getGoal().setWeightSetData(idWeightset, weightSetData);
    }

    public void redo() {
        // Only the id is needed here; the weights and data were captured before this action was
        // built.
        getGoal().removeWeightSet(idWeightset);
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_removeWeightSet_undo", weightSetData.getLabel());
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_removeWeightSet_redo", weightSetData.getLabel());
        return __label;
    }
}
