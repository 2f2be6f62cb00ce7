/*
 * Creates a weight set from Swing ratings of the criteria and activates it; undo reactivates the
 * set that was active before and deletes the new one. Each redo records the active set id, creates
 * the set with origin SWING, attaches the raw ratings, and applies weights derived from the group
 * hierarchy. Those weights are computed on the first redo and cached after that. A random id is
 * chosen once at construction, so repeated redos reuse it.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Action to allow undo and redo of edits to rank criteria with the Swing
 * method.
 *
 */
public class CreateWeightSetSwing extends AbstractUndoRedo {
	private final String labelWeightSet;
	private final String idWeightSet;
	private final LinkedHashMap<String, Double> ratings;
	/**
	 * Filled lazily by initWeights with scaled weights, keyed by group or criterion id.
	 */
	private LinkedHashMap<String, Double> weights;
	
	/**
	 * Captured in redo and read by undo, so undo is only meaningful after a redo.
	 */
	private String previousWeightSetID;
	
	/**
	 * 
	 * @param _ratings          the swing ranks
	 * @param _labelWeightset   the label of the new weight set
	 */
    public CreateWeightSetSwing(final LinkedHashMap<String, Double> _ratings, final String _labelWeightset) {
    	labelWeightSet = _labelWeightset;
    	idWeightSet = UUID.randomUUID().toString();
		ratings = _ratings;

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

    private void initWeights() {
        weights = new LinkedHashMap<>();
                
        // Top-level groups get no entry of their own; only everything below them is weighted.
        for (CriterionGroup tmpGroup: getGoal().groupsGetGroups()) {
            initWeights(tmpGroup);
        }
    }
    
    /**
     * A subgroup's rating is the raw sum of its members' ratings, not of their scaled weights.
     * Example: a subgroup whose criteria are rated 3 and 5 counts as 8 next to a sibling criterion
     * rated 4. At that level scaling is 8/8 = 1, while inside the subgroup scaling is 8/5 = 1.6,
     * giving 4.8 and 8.
     */
    private double initWeights(CriterionGroup _group) {
    	double __sumRatings = 0;
    	
        double rating, maxRating = 0;
        for (CriterionGroup subGroup: _group.getGroups().values()) {
        	rating = initWeights(subGroup);
        	weights.put(subGroup.getIdentifier(), rating);
        		
        	if (rating > maxRating)
        		maxRating = rating;
        	
        	__sumRatings += rating;
        }
        
        for (Criterion criterion: _group.getChildren().values()) {
        	rating = ratings.get(criterion.getIdentifier());
        	
        	weights.put(criterion.getIdentifier(), rating);

        	if (rating > maxRating)
        		maxRating = rating;
        	
        	__sumRatings += rating;
        }
        
        // scaling
        double scaling = 8 / maxRating;
        for (CriterionGroup subGroup: _group.getGroups().values()) {
        	weights.put(subGroup.getIdentifier(), scaling * weights.get(subGroup.getIdentifier()));
        }
        
        for (Criterion criterion: _group.getChildren().values()) {
        	weights.put(criterion.getIdentifier(), scaling * weights.get(criterion.getIdentifier()));
        }
        
        return __sumRatings;
    }
    
    public void undo() {
		getGoal().setWeightSet(previousWeightSetID);

		getGoal().removeWeightSet(idWeightSet);
		
    }

    public void redo() {
    	previousWeightSetID = getGoal().getIdActualWeighting();

        WeightSetData weightSetData = getGoal().createWeightSet(idWeightSet, labelWeightSet, WeightSetData.WeightSetOrigin.SWING);
        
        weightSetData.setSwingValues(ratings);
        
        // Only the first redo computes weights; later redos reapply the cached map even if the
        // group tree has changed since.
        if (weights == null) {
        	initWeights();
        }
        
        getGoal().setWeights(weights, idWeightSet);
        getGoal().setWeightSet(idWeightSet);
    }

    @Override
    public String createUndoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWeightSet_undo", labelWeightSet);
        return __label;
    }

    @Override
    public String createRedoLabel() {
        String __label = getTranslator().getTranslation("undoRedo_createWeightSet_redo", labelWeightSet);
        return __label;
    }
}
