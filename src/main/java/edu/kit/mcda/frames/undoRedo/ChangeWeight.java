package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;

/**
 * Undo/redo step for a relative weight set on either a group or a single criterion, never both.
 */
public class ChangeWeight extends AbstractUndoRedo {

	private CriterionGroup group;
	private Criterion criterion;
	private double oldValue;
	private double newValue;
	private String weightSetID;
	private WeightSetData.WeightSetOrigin oldOrigin;


	/**
	 * Passes a null criterion, so isGroup() is true for steps built here.
	 */
	public ChangeWeight(CriterionGroup _group, double _oldValue, double _newValue , String _weightSetID, WeightSetData.WeightSetOrigin oldOrigin){
		this(_group, null, _oldValue, _newValue , _weightSetID, oldOrigin);
	}

	/**
	 * Passes a null group, so isGroup() is false and the criterion is used.
	 */
	public ChangeWeight(Criterion _criterion, double _oldValue, double _newValue, String _weightSetID, WeightSetData.WeightSetOrigin oldOrigin){
		this(null, _criterion, _oldValue, _newValue , _weightSetID, oldOrigin );
	}

	private ChangeWeight(CriterionGroup _group, Criterion _criterion, double _oldValue, double _newValue, String _weightSetID, WeightSetData.WeightSetOrigin oldOrigin) {
		group = _group;
		criterion = _criterion;
		oldValue = _oldValue;
		newValue = _newValue;
		weightSetID = _weightSetID;
		this.oldOrigin = oldOrigin;

		preInit();
		init();
		postInit();
	}


	/** Method to adjust some parameters in the constructor. It is called after the assignments of the passed arguments and before the call of init(). It is only called in the main constructor. */
	private void preInit(){

	}

	/** Method to initialize the object and handles all the stuff to do with the object. It is called after the assignments of the passed arguments and between the calls of preInit() and postInit(). It is only called in the main
	 * constructor. */
	private void init(){

	}

	/** Method to do some postInitalisations. It is called after the assignments of the passed arguments and after the call of init(). It is only called in the main constructor. */
	private void postInit(){

	}

	/**
	 * Decides by the group alone: if both were null, undo and redo would use the null criterion.
	 */
	private boolean isGroup(){
		return group != null;
	}

	public void undo() {
		if(isGroup())	{
			getGoal().setRelativeWeight(group, oldValue);
		} else {
			getGoal().setRelativeWeight(criterion, oldValue);
		}
		// Restores the origin the weight set had before the change, so undoing a manual edit of a
		// weight set computed by a method shows that origin again.
		getGoal().changeWeightSetOrigin(weightSetID, oldOrigin);
	}

	public void redo(){
		if(isGroup())	{
			getGoal().setRelativeWeight(group, newValue);
		} else {
			getGoal().setRelativeWeight(criterion, newValue);
		}
		// Redo always marks the set NORMAL, whatever the old origin, because a hand-set weight no
		// longer matches the values it was derived from.
		getGoal().changeWeightSetOrigin(weightSetID, WeightSetData.WeightSetOrigin.NORMAL);
	}

	@Override
	public String createUndoLabel() {
		String label;
		if(isGroup())	{
			// The old and new values are both passed to the text in that order, for undo as well
			// as redo.
			label = getTranslator().getTranslation("undoRedo_changeWeight_undo",
					group.getLabel(getTranslator().getLanguage()),
					oldValue,
					newValue);
		} else {
			label = getTranslator().getTranslation("undoRedo_changeWeight_undo",
					criterion.getLabel(getTranslator().getLanguage()),
					oldValue,
					newValue);
		}
		return label;
	}

	@Override
	public String createRedoLabel() {
		String label;
		if(isGroup())	{
			label = getTranslator().getTranslation("undoRedo_changeWeight_redo",
					group.getLabel(getTranslator().getLanguage()),
					oldValue,
					newValue);
		} else {
			label = getTranslator().getTranslation("undoRedo_changeWeight_redo",
					criterion.getLabel(getTranslator().getLanguage()),
					oldValue,
					newValue);
		}
		return label;
	}

}
