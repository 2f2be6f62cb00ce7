/*
 * Base class for the MCDA undo/redo steps. It fixes the generic UndoRedo to MCDA_Container and
 * gives shortcuts to the container's goal, ensemble manager and color manager. Subclasses supply
 * the undo and redo label text through the two abstract factory methods.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.ites.uuif.undoRedo.UndoRedo;
import edu.kit.mcda.MCDA_Container;
import edu.kit.mcda.core.EnsembleManager;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.ColorManager;

public abstract class AbstractUndoRedo extends UndoRedo<MCDA_Container> {
	
	public AbstractUndoRedo() {
		super();
		preInit();
		init();
		postInit();
	}
	
	public AbstractUndoRedo(String undoLabel, String redoLabel) {
		super(undoLabel, redoLabel);
		preInit();
		init();
		postInit();
	}
	
	/**
	 * These hooks are private, so the same-named hooks in subclasses are separate methods, not
	 * overrides; each constructor runs only its own set.
	 */
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}
	
	public Goal getGoal(){
		return getApplication().getGoal();
	}
	
	public EnsembleManager getEnsembleManager(){
		return getApplication().getEnsembleManager();
	}
	
	public ColorManager getColorManager(){
		return getApplication().getColorManager();
	}
	
	/**
	 * Both labels are rebuilt from the subclass factories, so the label text changes only when
	 * this method is called.
	 */
	public void updateLanguage(){
		this.setUndoLabel(createUndoLabel());
		this.setRedoLabel(createRedoLabel());
	}
	
	public abstract String createUndoLabel();
	public abstract String createRedoLabel();
	
}
