/*
 * Records replacing one criterion's normalization method: undo puts the old normalization object
 * back and redo the new one, and both labels name only the criterion in the current language.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.AbstractNormalization;

public class ChangeNormalization extends AbstractUndoRedo{
	
	private final Criterion criterion;
	/**
	 * Both normalizations are held by reference, so any later change to these objects also shows
	 * after undo or redo.
	 */
	private final AbstractNormalization oldNormalize;
	private final AbstractNormalization newNormalize;

	public ChangeNormalization(Criterion criterion, AbstractNormalization oldNormalize, AbstractNormalization newNormalize) {
		super();
		this.criterion = criterion;
		this.oldNormalize = oldNormalize;
		this.newNormalize = newNormalize;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criterion.setNormalizationMethod(this.oldNormalize);
	}

	@Override
	public void redo() {
		this.criterion.setNormalizationMethod(this.newNormalize);
	}
	
	@Override
	public String createUndoLabel() {
		// No normalization names reach the label, only the criterion's label.
		String label = getTranslator().getTranslation("undoRedo_changeNormalization_undo",this.criterion.getLabel(getTranslator().getLanguage()));
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeNormalization_redo",this.criterion.getLabel(getTranslator().getLanguage()));
		return label;
	}

}
