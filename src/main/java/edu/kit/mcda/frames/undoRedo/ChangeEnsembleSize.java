/*
 * Records a change of the ensemble size: undo and redo set the size on the ensemble's getUUIF()
 * object and then run doEnsemble again, and the labels show both sizes.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.frames.Ensemble;

public class ChangeEnsembleSize extends AbstractUndoRedo{
	
	private final int oldEnsembleSize;
	private final int newEnsembleSize;
	
	private Ensemble ensemble;

	public ChangeEnsembleSize(final Ensemble ensemble, final int oldEnsembleSize, final int newEnsembleSize) {
		super();
		this.oldEnsembleSize = oldEnsembleSize;
		this.newEnsembleSize = newEnsembleSize;
		this.ensemble = ensemble;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	/**
	 * The only hook in this class with a body; it runs at the end of the constructor, after all
	 * fields are set.
	 */
	private void postInit(){
		setDelaying(true); // delay the change
	}

	@Override
	public void undo() {
		// The size (and its preference) is set before doEnsemble so that the recomputation uses the restored size.
		this.ensemble.getUUIF().setEnsembleSize(this.oldEnsembleSize);
		this.ensemble.doEnsemble();
	}

	@Override
	public void redo() {
		this.ensemble.getUUIF().setEnsembleSize(this.newEnsembleSize);
		// Mirror of undo, using the new size.
		this.ensemble.doEnsemble();
	}
	
	@Override
	public String createUndoLabel(){
		// The label key uses "changeSample" and gets both sizes as int arguments, old size first.
		String label = getTranslator().getTranslation("undoRedo_changeSample_undo",this.oldEnsembleSize,this.newEnsembleSize);
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeSample_redo",this.oldEnsembleSize,this.newEnsembleSize);
		return label;
	}

}
