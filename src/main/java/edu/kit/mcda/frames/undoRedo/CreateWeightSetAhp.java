package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;

import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * Undo/redo step that creates a new weight set from AHP ratings and makes it active.
 */
public class CreateWeightSetAhp extends AbstractUndoRedo {

	// datafields:

	private final String labelWeightSet;

	/**
	 * id of the created weight set
	 */
	private final String idWeightSet;

    /**
     * Ratings keyed by criterion identifier; each criterion under the goal's groups must have an
     * entry, or unboxing the missing value throws.
     */
    private final LinkedHashMap<String, Double> ratings;

	private LinkedHashMap<String, Double> weights;

	/**
	 * id of the weight set that was active before
	 */
	private String previousWeightSetID;

	/**
	 * Constructor.
	 *
	 *
	 * @param labelWeightset	label of new weight set
	 * @param ratings			AHP values
	 */
	public CreateWeightSetAhp(LinkedHashMap<String, Double> ratings, String labelWeightset) {

		this.labelWeightSet = labelWeightset;
		// A random id made once here, so every redo recreates the set under the same id.
		this.idWeightSet = UUID.randomUUID().toString();
		this.ratings = ratings;

		preInit();
		init();
		postInit();
	}

	/**
	 * Method to adjust some parameters in the constructor. It is called after the assignments of
	 * the passed arguments and before the call of init(). It is only called in the main
	 * constructor.
	 */
	private void preInit() {}

	/**
	 * Method to initialize the object and handles all the stuff to do with  the object. It is
	 * called after the assignments of the passed arguments and the between the calls of preInit()
	 * and postInit(). It is only called in the main constructor.
	 */
	private void init() {}

	/**
	 * Method to do some postInitalisations. It is called after the assignments of the passed
	 * arguments and after the call of init(). It is only called in the main constructor.
	 */
	private void postInit() {}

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
			double rating = ratings.get(criterion.getIdentifier());
			weights.put(criterion.getIdentifier(), rating);
			if(rating > maxRating) {
				maxRating = rating;
			}
			sumRatings += rating;
		}


		// rescale so that rating 8 is equal maximum rating
		final double scaling = 8.0 / maxRating;
		// Example: ratings 3 and 6 with max 6 become 4 and 8.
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
		// The previous set is made active again before the created set is removed.
		getGoal().setWeightSet(previousWeightSetID);
		getGoal().removeWeightSet(idWeightSet);
	}


	public void redo(){
		// Taken at each redo, before the new set is made active, so undo returns to the set that
		// was active just then.
		previousWeightSetID = getGoal().getIdActualWeighting();

		WeightSetData weightSetData = getGoal().createWeightSet(idWeightSet, labelWeightSet, WeightSetData.WeightSetOrigin.AHP);
		// The AHP matrices are read from the goal at redo time.
		weightSetData.saveAHP(getGoal().getCriteriaAHP());

		// set weights
		if(weights == null){
			// calc weights
			initWeights();
		}
		getGoal().setWeights(weights, idWeightSet);

		// set weights as actual weight set
		getGoal().setWeightSet(idWeightSet);
	}


	@Override
	public String createUndoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_createWeightSet_undo",
				labelWeightSet);
		return label;
	}

	@Override
	public String createRedoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_createWeightSet_redo",
				labelWeightSet);
		return label;
	}

}
