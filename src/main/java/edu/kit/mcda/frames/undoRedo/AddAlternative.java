/*
 * Records adding an alternative to the goal: redo adds the stored object, undo removes it again,
 * and both labels name the alternative in the translator's current language.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Alternative;

public class AddAlternative extends AbstractUndoRedo{
	
	private final Alternative alternative;

	public AddAlternative(Alternative alternative) {
		super();
		this.alternative = alternative;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {		
		// Removal goes by identifier, so it relies on the alternative's identifier staying the
		// same between redo and undo.
		getGoal().removeAlternative(this.alternative.getIdentifier());
	}
	
	@Override
	public void redo() {
		getGoal().addAlternative(this.alternative);
	}
	
	@Override
	public String createUndoLabel(){
		return getTranslator().getTranslation("undoRedo_addAlternative_undo",this.alternative.getLabel(getTranslator().getLanguage()));
	}
	
	@Override
	public String createRedoLabel(){
		return getTranslator().getTranslation("undoRedo_addAlternative_redo",this.alternative.getLabel(getTranslator().getLanguage()));
	}

}
