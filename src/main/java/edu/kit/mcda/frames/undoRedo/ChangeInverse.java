/*
 * Records a change to a criterion's inverse flag: undo sets the old boolean and redo the new one,
 * and each label names the criterion together with the flag value that its step will set.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;

public class ChangeInverse extends AbstractUndoRedo{
	
	private final Criterion criterion;
	private final boolean oldInverse;
	private final boolean newInverse;

	public ChangeInverse(Criterion criterion, boolean oldInverse, boolean newInverse) {
		super();
		this.criterion = criterion;
		this.oldInverse = oldInverse;
		this.newInverse = newInverse;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criterion.setInverse(this.oldInverse);
	}

	@Override
	public void redo() {
		this.criterion.setInverse(this.newInverse);
	}
	
	@Override
	public String createUndoLabel() {
		// The undo label passes only the old flag and the redo label only the new one, although
		// both values are stored.
		String label = getTranslator().getTranslation("undoRedo_changeInverse_undo",this.criterion.getLabel(getTranslator().getLanguage()),this.oldInverse);
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeInverse_redo",this.criterion.getLabel(getTranslator().getLanguage()),this.newInverse);
		return label;
	}

}
