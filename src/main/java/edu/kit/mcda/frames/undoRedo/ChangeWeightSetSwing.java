package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.LinkedHashMap;

/**
 * Undo/redo step that replaces an existing weight set with weights computed from SWING ratings.
 */
public class ChangeWeightSetSwing extends AbstractUndoRedo {

	private final String idWeightSet;

	/**
	 * Ratings keyed by criterion identifier; each criterion under the goal's groups must have an
	 * entry, or unboxing the missing value throws. They are also stored as SWING values.
	 */
	private final LinkedHashMap<String, Double> ratings;

	/**
	 * Filled on the first redo and reused afterwards, so later redos reapply the same numbers.
	 */
	private LinkedHashMap<String, Double> weights;

	private final LinkedHashMap<String, ValueFunction> oldWeights;

	private final WeightSetData oldWeightSetData;

	/**
	 * Built on the first redo and reused, so every redo restores the same data object.
	 */
	private WeightSetData changedWeightSetData;

	public ChangeWeightSetSwing(LinkedHashMap<String, Double> ratings,
	                            LinkedHashMap<String, ValueFunction> oldWeights, // old weight set
	                            WeightSetData						 oldWeightSetData,
	                            String							idWeightSet) {


		this.ratings = ratings;
		this.oldWeightSetData = oldWeightSetData;
		this.oldWeights = oldWeights;
		this.idWeightSet = idWeightSet;

		preInit();
		init();
		postInit();
	}

	/** Method to adjust some parameters in the constructor. It is called after the assignments of the passed arguments and before the
	 * call of init(). It is only called in the main constructor. */
	private void preInit(){

	}

	/** Method to initialize the object and handles all the stuff to do with the object. It is called after the assignments of the
	 * passed arguments and between the calls of preInit() and postInit(). It is only called in the main constructor. */
	private void init(){

	}

	/** Method to do some postInitalisations. It is called after the assignments of the passed arguments and after the call of init().
	 * It is only called in the main constructor. */
	private void postInit(){

	}

	/**
	 * Starts a fresh map and fills it group by group for every top-level group.
	 */
	private void initWeights() {
		weights = new LinkedHashMap<String, Double>();
		for(CriterionGroup tmpGroup: getGoal().groupsGetGroups()) {
			initWeights(tmpGroup);
		}
	}


	/**
	 * Method that temporally sets weights.
	 * Goes down the criteria hierarchy of "group" and sets the weights of its subgroups and criteria
	 * from the ratings specified by the user, rescaled per group.
	 *
	 * @param group   group to start with
	 * @return Sum of the unscaled ratings of the direct subgroups and criteria of "group"
	 */
	private double initWeights(CriterionGroup group) {
		double sumRatings = 0;
		double maxRating = 0;
		// Subgroups are handled before their own values are used: a subgroup's raw rating is the
		// sum of its children's unscaled ratings.
		for(CriterionGroup subGroup : group.getGroups().values()) {
			double rating = initWeights(subGroup);
			weights.put(subGroup.getIdentifier(), rating);
			if(rating > maxRating) {
				maxRating = rating;
			}
			sumRatings += rating;
		}

		for(Criterion criterion : group.getChildren().values()) {
			// A missing rating throws on unboxing to double.
			double rating = ratings.get(criterion.getIdentifier());
			weights.put(criterion.getIdentifier(), rating);
			if(rating > maxRating) {
				maxRating = rating;
			}
			sumRatings += rating;
		}


		// rescale so that rating 8 is equal maximum rating
		final double scaling = 8.0 / maxRating;
		// Example: ratings 50 and 100 with max 100 become 4 and 8.
		for(CriterionGroup subGroup : group.getGroups().values()) {
			weights.put(subGroup.getIdentifier(), scaling * weights.get(subGroup.getIdentifier()));
		}
		for(Criterion criterion : group.getChildren().values()) {
			weights.put(criterion.getIdentifier(), scaling * weights.get(criterion.getIdentifier()));
		}

		// Unscaled sum, so the parent compares this group by the size of its own raw ratings.
		return sumRatings;
	}

	public void undo() {
		// Functions go back before the data, the reverse of redo.
		getGoal().setWeightFunctions(oldWeights, idWeightSet);
		getGoal().setWeightSetData(idWeightSet, oldWeightSetData);
	}

	public void redo() {

		// set SWING data
		if (changedWeightSetData == null) {
			// The weight set's current label is kept; only the origin becomes SWING.
			changedWeightSetData = new WeightSetData(getGoal().getLabelWeightingSet(idWeightSet),
					WeightSetData.WeightSetOrigin.SWING);
			changedWeightSetData.setSwingValues(ratings);
		}
		getGoal().setWeightSetData(idWeightSet, changedWeightSetData);

		// set weights
		if(weights == null){
			// calculate weigths
			initWeights();
		}
		getGoal().setWeights(weights, idWeightSet);

		// set weights as actual weight set
		getGoal().setWeightSet(idWeightSet);
	}

	@Override
	public String createUndoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_changeWeightSet_undo",
				getGoal().getLabelWeightingSet(idWeightSet));
		return label;
	}

	@Override
	public String createRedoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_changeWeightSet_redo",
				getGoal().getLabelWeightingSet(idWeightSet));
		return label;
	}

}
