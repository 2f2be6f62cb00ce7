package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.ValueFunction;

/**
 * Undo/redo step that swaps the value function of one alternative under one criterion between the
 * old and the new function.
 */
public class ChangeValueFunction extends AbstractUndoRedo {

	private final ValueFunction			newFunction;
	private final ValueFunction				oldFunction;
	private final Criterion			criterion;
	private final Alternative				alternative;


	public ChangeValueFunction(Criterion	_criterion,
			Alternative		_alternative,
			ValueFunction		_oldFunction,
			ValueFunction		_newFunction){
		criterion		= _criterion;
		alternative		= _alternative;
		newFunction		= _newFunction;
		oldFunction		= _oldFunction;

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

		// set value
		if(oldFunction instanceof ConstantFunction){
			criterion.setValue(alternative.getIdentifier(),
					oldFunction.getDefaultValue());
		}

		// set value function
		criterion.setValueFunction(alternative.getIdentifier(),
				oldFunction);
	}

	public void redo() {
		// set value
		if(newFunction instanceof ConstantFunction){
			criterion.setValue(alternative.getIdentifier(),
					newFunction.getDefaultValue());
		}

		// set value function
		criterion.setValueFunction(alternative.getIdentifier(),
				newFunction);
	}


	@Override
	public String createUndoLabel() {
		// The translation gets the alternative label first and the criterion label second, in the
		// current language.
		String label =  getTranslator().getTranslation("undoRedo_changeValuefunction_undo",
				alternative.getLabel(getTranslator().getLanguage()),
				criterion.getLabel(getTranslator().getLanguage()));
		return label;
	}


	@Override
	public String createRedoLabel() {
		String label =  getTranslator().getTranslation("undoRedo_changeValuefunction_redo",
				alternative.getLabel(getTranslator().getLanguage()),
				criterion.getLabel(getTranslator().getLanguage()));
		return label;
	}
}
