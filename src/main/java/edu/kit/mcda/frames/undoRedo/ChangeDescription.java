/*
 * Records a change to one language's description of a piece of meta information: undo writes back
 * the old text and redo the new text, and only the entry for the given language is touched.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.MetaInformation;

public class ChangeDescription extends AbstractUndoRedo{
	
	private final MetaInformation information;
	private final String language;
	private final String oldDescription;
	private final String newDescription;

	/**
	 * In the parameter list both descriptions come before the language, while the fields are
	 * assigned language first.
	 */
	public ChangeDescription(MetaInformation information, String oldDescription, String newDescription, String language) {
		super();
		this.information = information;
		this.language = language;
		this.oldDescription = oldDescription;
		this.newDescription = newDescription;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.information.setDescription(this.language, this.oldDescription);
	}

	@Override
	public void redo() {
		this.information.setDescription(this.language, this.newDescription);
	}
	
	@Override
	public String createUndoLabel(){
		// The label receives language, old text and new text in that order, the same for the undo
		// and the redo key.
		String label = getTranslator().getTranslation("undoRedo_changeDescription_undo",this.language,this.oldDescription,this.newDescription);
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeDescription_redo",this.language,this.oldDescription,this.newDescription);
		return label;
	}

}
