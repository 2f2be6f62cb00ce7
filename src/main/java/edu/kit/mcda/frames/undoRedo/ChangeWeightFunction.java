package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.WeightSetData;
import edu.kit.mcda.core.functions.ValueFunction;

/**
 * Undo/redo step that swaps the weight function of a criterion or group within one weight set.
 */
public class ChangeWeightFunction extends AbstractUndoRedo {

	private final ValueFunction newFunction;

	private final ValueFunction oldFunction;

	private final CriterionGroup parentGroup;

	/**
	 * Looked up again on each undo and redo rather than holding the object, so the step acts on
	 * whatever criterion or group carries this identifier at that time.
	 */
	private final String identifier;

	private final String weightSetID;

	/**
	 * Text shown in the undo and redo labels; it is not used to find the object.
	 */
	private final String label;

	private final WeightSetData.WeightSetOrigin oldOrigin;

	public ChangeWeightFunction(CriterionGroup		_parentGroup,
	                            ValueFunction		_oldFunction,
	                            ValueFunction		_newFunction,
	                            String				_label,
	                            String				_objectIdentifier,
	                            String 				_weightSetID,
	                            WeightSetData.WeightSetOrigin	oldOrigin) {
		parentGroup		= _parentGroup;
		newFunction		= _newFunction;
		oldFunction		= _oldFunction;
		identifier		= _objectIdentifier;
		weightSetID     = _weightSetID;
		this.oldOrigin = oldOrigin;

		label = _label;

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

	public void undo() {

		// The identifier is tested as a criterion first; any identifier that is not a criterion is
		// taken as a group.
		if(getGoal().groupsIsCriterion(identifier)){
			getGoal().setRelativeWeight(getGoal().getCriterion(identifier),
					oldFunction, weightSetID);
		} else {
			getGoal().setRelativeWeight(getGoal().groupsGetGroup(identifier),
					oldFunction, weightSetID);
		}
		// Restores the origin saved when the step was made; redo sets it to NORMAL, as a
		// hand-edited function no longer follows the method that made the set.
		getGoal().changeWeightSetOrigin(weightSetID, oldOrigin);
	}

	public void redo() {
		if(getGoal().groupsIsCriterion(identifier)){
			getGoal().setRelativeWeight(getGoal().getCriterion(identifier),
					newFunction, weightSetID);
		} else {
			getGoal().setRelativeWeight(getGoal().groupsGetGroup(identifier),
					newFunction, weightSetID);
		}
		getGoal().changeWeightSetOrigin(weightSetID, WeightSetData.WeightSetOrigin.NORMAL);
	}

	@Override
	public String createUndoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_changeWeightfunction_undo",
				this.label);
		return label;
	}

	@Override
	public String createRedoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_changeWeightfunction_redo",
				this.label);
		return label;
	}

}
