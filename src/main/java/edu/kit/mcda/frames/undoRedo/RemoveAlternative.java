/*
 * Deletes an alternative and, on undo, restores it together with its per-criterion data. redo
 * snapshots the value and value function of each criterion that holds the alternative into two
 * maps keyed by criterion id, then removes the alternative. undo re-adds the alternative and
 * writes the snapshot back to every criterion. The snapshot is rebuilt on each redo, so undo must
 * follow a redo.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.LinkedHashMap;

/**
 * Action to allow undo and redo of edits to delete an alternative.
 *
 */
public class RemoveAlternative extends AbstractUndoRedo {

    private final Alternative alternative;
    private LinkedHashMap<String, Double> values;   // <CriterionId, Value>
    private LinkedHashMap<String, ValueFunction> valueFunctions;    // <CriterionId, ValueFunction>

    /**
     * 
     * @param _alternative
     *            the alternative to be removed
     */
    public RemoveAlternative(Alternative _alternative) {
        alternative = _alternative;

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
        getGoal().addAlternative(alternative);
        String identifier = alternative.getIdentifier();
        for (Criterion tmpCriterion : getGoal().getCriteria()) {
            // Criteria that did not hold the alternative at redo time have no snapshot entry, so
            // they receive null for both value and value function.
            tmpCriterion.setValue(identifier, values.get(tmpCriterion.getIdentifier()));
            tmpCriterion.setValueFunction(identifier, valueFunctions.get(tmpCriterion.getIdentifier()));
        }
    }

    public void redo() {
        values = new LinkedHashMap<>();
        valueFunctions = new LinkedHashMap<>();
        String identifier = alternative.getIdentifier();
        for (Criterion tmpCriterion : getGoal().getCriteria()) {
            if (tmpCriterion.containsAlternative(identifier)) {
                values.put(tmpCriterion.getIdentifier(), tmpCriterion.getValue(identifier));
                valueFunctions.put(tmpCriterion.getIdentifier(), tmpCriterion.getValueFunction(identifier));
            }
        }
        // Removal happens only after the snapshot, while the values can still be read from the
        // criteria.
        getGoal().removeAlternative(alternative.getIdentifier());
    }

    @Override
    public String createUndoLabel() {
        return getTranslator().getTranslation("undoRedo_removeAlternative_undo", alternative.getLabel(getTranslator().getLanguage()));
    }

    @Override
    public String createRedoLabel() {
        return getTranslator().getTranslation("undoRedo_removeAlternative_redo", alternative.getLabel(getTranslator().getLanguage()));
    }
}
