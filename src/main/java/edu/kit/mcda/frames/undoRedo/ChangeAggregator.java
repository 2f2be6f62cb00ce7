/*
 * Records replacing the goal's aggregation method: undo puts the old aggregator object back and
 * redo puts in the new one, both held by reference.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.aggregation.AbstractAggregation;

public class ChangeAggregator extends AbstractUndoRedo{
	
	private final AbstractAggregation oldAggregator;
	private final AbstractAggregation newAggregator;

	public ChangeAggregator(AbstractAggregation oldAggregator, AbstractAggregation newAggregator) {
		super();
		this.oldAggregator = oldAggregator;
		this.newAggregator = newAggregator;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		getGoal().setAggregator(this.oldAggregator);
	}

	@Override
	public void redo() {
		getGoal().setAggregator(this.newAggregator);
	}
	
	@Override
	public String createUndoLabel(){
		// Neither label takes arguments, so the text is the same whichever aggregators are
		// swapped.
		String label = getTranslator().getTranslation("undoRedo_changeAggregation_undo");
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeAggregation_redo");
		return label;
	}

}
