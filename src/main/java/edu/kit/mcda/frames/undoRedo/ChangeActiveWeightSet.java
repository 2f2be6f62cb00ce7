/*
 * Records switching the goal's active weight set, which is kept as two weight-set identifiers:
 * undo selects the old one and redo the new one.
 */
package edu.kit.mcda.frames.undoRedo;

public class ChangeActiveWeightSet extends AbstractUndoRedo{
	
	private final String oldId;
	private final String newId;

	public ChangeActiveWeightSet(String oldId, String newId) {
		super();
		this.oldId = oldId;
		this.newId = newId;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}
	
	@Override
	public void undo() {
		getGoal().setWeightSet(this.oldId);
	}

	@Override
	public void redo() {
		getGoal().setWeightSet(this.newId);
	}
	
	@Override
	public String createUndoLabel(){
		// Both weight-set labels are looked up in the goal each time a label is built, and both
		// are passed to the undo and the redo text alike.
		String label = getTranslator().getTranslation("undoRedo_changeActiveWS_undo",getGoal().getLabelWeightingSet(this.oldId),getGoal().getLabelWeightingSet(this.newId));
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeActiveWS_redo",getGoal().getLabelWeightingSet(this.oldId),getGoal().getLabelWeightingSet(this.newId));
		return label;
	}

}
