/*
 * Records renaming a piece of meta information in one language: undo sets the old label text and
 * redo the new one, and only that language's entry changes.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.MetaInformation;

public class ChangeLabel extends AbstractUndoRedo{
	
	private final MetaInformation information;
	private final String language;
	private final String oldLabel;
	private final String newLabel;

	/**
	 * In the parameter list the old and new label come before the language.
	 */
	public ChangeLabel(MetaInformation information, String oldLabel, String newLabel, String language) {
		super();
		this.information = information;
		this.language = language;
		this.oldLabel = oldLabel;
		this.newLabel = newLabel;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.information.setLabel(this.language, this.oldLabel);
	}

	@Override
	public void redo() {
		this.information.setLabel(this.language, this.newLabel);
	}

	@Override
	public String createUndoLabel() {
		// The label passed in here is the meta information's text, not this step's own undo label;
		// the arguments are language, old value and new value, in that order.
		String label = getTranslator().getTranslation("undoRedo_changeLabel_undo",this.language,this.oldLabel,this.newLabel);
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeLabel_redo",this.language,this.oldLabel,this.newLabel);
		return label;
	}

}
