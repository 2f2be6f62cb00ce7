package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.WeightSetData;

/**
 * Undo/redo step that creates a weight set and makes it active; undo returns to the set given as
 * oldId.
 */
public class CreateWeightSet extends AbstractUndoRedo {

	/**
	 * Not final: redo replaces it with the label the goal actually stored.
	 */
	private String labelWeightset;
	private final String idWeightset;
	private final WeightSetData.WeightSetOrigin origin;
	private final String oldId;

	public CreateWeightSet(String labelWeightset, String idWeightset, WeightSetData.WeightSetOrigin origin, String oldId) {
		this.labelWeightset = labelWeightset;
		this.idWeightset = idWeightset;
		this.origin = origin;
		this.oldId = oldId;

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

	public void undo() {
		// The previous set is made active before this one is removed.
		getGoal().setWeightSet(oldId);
		// The set is found by its label, as redo stored it.
		getGoal().removeWeightSet(getGoal().getIdWeightingSet(labelWeightset));
	}


	public void redo(){
		getGoal().createWeightSet(idWeightset, labelWeightset, origin);
		// Rereads the stored label, so later labels and undo use the goal's text.
		labelWeightset = getGoal().getLabelWeightingSet(idWeightset);
		getGoal().setWeightSet(idWeightset);
	}


	@Override
	public String createUndoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_createWeightSet_undo",
				labelWeightset);
		return label;
	}

	@Override
	public String createRedoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_createWeightSet_redo",
				labelWeightset);
		return label;
	}

}
