/*
 * Deletes a group with its whole subtree and restores it on undo, including the weight functions
 * under each weight set of the removed group. redo records the group's own functions in its
 * parent, detaches the group, then walks the subtree with redoRecursive. undo reattaches the group
 * and restores the tree bottom-up through undoRecursive.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Action to allow undo and redo of edits to delete groups of criteria.
 *
 */
public class RemoveGroup extends AbstractUndoRedo {

    private final CriterionGroup group;
    /**
     * Keys join a member id and a weight set id with a hyphen; for example, group g1 under weight
     * set w2 is stored as g1-w2.
     */
    private LinkedHashMap<String, ValueFunction> valueFunctions;

    /**
     * 
     * @param _group
     *            the group of criteria to be removed
     */
    public RemoveGroup(CriterionGroup _group) {
        group = _group;

        preInit();
        init();
        postInit();
    }

    private void preInit() {
        valueFunctions = new LinkedHashMap<>();

    }

    private void init() {

    }

    private void postInit() {

    }

    public void undo() {
        getGoal().groupsPut(group.getGroup(), group);
        for (String tmpWid: group.getListWeighting().keySet()) {
            String idString = group.getIdentifier() + "-" + tmpWid;
            group.getGroup().setWeightFunction(group.getIdentifier(), tmpWid, valueFunctions.get(idString));        
        }

        undoRecursive(group);
    }

    /**
     * Restores subgroups depth-first before the criteria of the current group. For each member it
     * sets the weight function that member had inside _groupRecursive, under every weight set id
     * of the removed top group.
     */
    private void undoRecursive(CriterionGroup _groupRecursive) {
        for (CriterionGroup tmpGroup: _groupRecursive.getGroups().values()) {
            undoRecursive(tmpGroup);                                    
            for (String tmpWid: group.getListWeighting().keySet()) {
                String idString = tmpGroup.getIdentifier() + "-" + tmpWid;
                _groupRecursive.setWeightFunction(tmpGroup.getIdentifier(), tmpWid, valueFunctions.get(idString));        
            }          
        }
        // The loop walks a copy, so it is unaffected if addCriterion changes the children map.
        ArrayList<Criterion> groupList = new ArrayList<>(_groupRecursive.getChildren().values());
        for (Criterion tmpCriterion: groupList) {
            getGoal().addCriterion(tmpCriterion, _groupRecursive);
            for (String tmpWid: group.getListWeighting().keySet()) {
                String idString = tmpCriterion.getIdentifier() + "-" + tmpWid;
                _groupRecursive.setWeightFunction(tmpCriterion.getIdentifier(), tmpWid, valueFunctions.get(idString));        
            } 
        }
    }

    public void redo() {
        for (String tmpWid: group.getListWeighting().keySet()) {
            String idString = group.getIdentifier() + "-" + tmpWid;
            valueFunctions.put(idString, group.getGroup().getWeightFunction(group.getIdentifier(), tmpWid));        
        }
        // The group's own functions must be read from its parent before this call detaches it.
        group.getGroup().removeGroup(group);

        redoRecursive(group);
    }

    /**
     * Records the weight function that _groupRecursive holds for each subgroup and criterion,
     * using the top group's weight set ids at every depth. Each criterion is removed from the goal
     * and then added back as a child of its group, so the detached subtree still holds it for
     * undoRecursive to re-add.
     */
    private void redoRecursive(CriterionGroup _groupRecursive) {
        for (CriterionGroup tmpGroup: _groupRecursive.getGroups().values()) {          
            for (String tmpWid: group.getListWeighting().keySet()) {
                String idString = tmpGroup.getIdentifier() + "-" + tmpWid;
                valueFunctions.put(idString, _groupRecursive.getWeightFunction(tmpGroup.getIdentifier(), tmpWid));        
            }
            redoRecursive(tmpGroup); 
        }

        for (Criterion tmpCriterion: _groupRecursive.getChildren().values()) {
            for (String tmpWid: group.getListWeighting().keySet()) {
                String idString = tmpCriterion.getIdentifier() + "-" + tmpWid;
                valueFunctions.put(idString, _groupRecursive.getWeightFunction(tmpCriterion.getIdentifier(), tmpWid));        
            } 
            getGoal().removeCriterion(tmpCriterion);
            _groupRecursive.addChild(tmpCriterion);
        }
    }

    @Override
    public String createUndoLabel() {
        return getTranslator().getTranslation("undoRedo_removeGroup_undo", group.getLabel(getTranslator().getLanguage()));
    }

    @Override
    public String createRedoLabel() {
        return getTranslator().getTranslation("undoRedo_removeGroup_redo", group.getLabel(getTranslator().getLanguage()));
    }
}
