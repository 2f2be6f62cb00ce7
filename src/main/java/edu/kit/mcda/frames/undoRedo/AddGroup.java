/*
 * Records adding a criterion group under a parent group with a relative weight: redo puts the
 * group into the goal and weights it, and undo detaches it again.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.CriterionGroup;

public class AddGroup extends AbstractUndoRedo{
	
	private final CriterionGroup group;
	private final double weight;
	private final CriterionGroup parent;
	
	public AddGroup(CriterionGroup group, CriterionGroup parent, double weight) {
		super();
		this.group = group;
		this.parent = parent;
		this.weight = weight;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void redo() {
		getGoal().groupsPut(this.parent, this.group);
		getGoal().setRelativeWeight(this.group, this.weight);
	}

	@Override
	public void undo() {
		// The group is removed from the group that its own getGroup() returns; the parent field is
		// used only by redo.
		this.group.getGroup().removeGroup(this.group);
	}
	
	@Override
	public String createUndoLabel(){
		return getTranslator().getTranslation("undoRedo_addGroup_undo",this.group.getLabel(getTranslator().getLanguage()));
	}
	
	@Override
	public String createRedoLabel(){
		return getTranslator().getTranslation("undoRedo_addGroup_redo",this.group.getLabel(getTranslator().getLanguage()));
	}
	
}
