/*
 * Records adding a criterion to a criterion group with a relative weight: redo inserts the
 * criterion and then weights it, undo removes it, and the labels name the criterion in the current
 * language.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;

public class AddCriterion extends AbstractUndoRedo{
	
	private final Criterion criterion;
	private final CriterionGroup group;
	private final double weight;
	
	public AddCriterion(Criterion criterion, CriterionGroup group, double weight) {
		super();
		this.criterion = criterion;
		this.group = group;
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
		getGoal().addCriterion(this.criterion, this.group);
		// The weight is applied after the add, so each redo applies the stored weight again; undo
		// removes the criterion and does nothing with weights.
		getGoal().setRelativeWeight(this.criterion, this.weight);
	}

	@Override
	public void undo() {
		getGoal().removeCriterion(this.criterion);		
	}
	
	@Override
	public String createUndoLabel(){
		return getTranslator().getTranslation("undoRedo_addCriterion_undo",this.criterion.getLabel(getTranslator().getLanguage()));
	}
	
	@Override
	public String createRedoLabel(){
		return getTranslator().getTranslation("undoRedo_addCriterion_redo",this.criterion.getLabel(getTranslator().getLanguage()));
	}
	
}
