package edu.kit.mcda.frames.undoRedo;

/**
 * Action to allow to undo and redo renaming weight sets
 *
 */
public class RenameWeightSet extends AbstractUndoRedo {

    private final String oldLabel;
    private String newLabel;

    /**
     * constructor
     * @param _oldLabel   the old label of the weight set
     * @param _newLabel   the new label of the weight set 
     */
    public RenameWeightSet(final String _oldLabel, final String _newLabel) {
        oldLabel = _oldLabel;
        newLabel = _newLabel;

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

    public void undo() {
        getGoal().renameWeightSet(newLabel, oldLabel);
    }

    /**
     * Keeps the label the goal actually uses; it may differ from the requested one, and undo must
     * use it.
     */
    public void redo() {
        newLabel = getGoal().renameWeightSet(oldLabel, newLabel);    
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_renameWeightSet_undo", oldLabel, newLabel);
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_renameWeightSet_redo", oldLabel, newLabel);
        return __label;
    }
}
