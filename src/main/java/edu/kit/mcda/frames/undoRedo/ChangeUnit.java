/*
 * Records changing a criterion's unit string: undo sets the old unit and redo the new one, and
 * both labels show the criterion name with the old and the new unit.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;

public class ChangeUnit extends AbstractUndoRedo{
	
	private final Criterion criterion;
	private final String oldUnit;
	private final String newUnit;

	/**
	 * Units are plain strings taken as given; null or empty values go straight to setUnit.
	 */
	public ChangeUnit(Criterion criterion, String oldUnit, String newUnit) {
		super();
		this.criterion = criterion;
		this.oldUnit = oldUnit;
		this.newUnit = newUnit;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criterion.setUnit(this.oldUnit);
	}

	@Override
	public void redo() {
		this.criterion.setUnit(this.newUnit);
	}
	
	@Override
	public String createUndoLabel() {		
		// The criterion label is looked up each time this is called, in the translator's current
		// language.
		String label = getTranslator().getTranslation("undoRedo_changeUnit_undo",this.criterion.getLabel(getTranslator().getLanguage()),this.oldUnit,this.newUnit);
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeUnit_redo",this.criterion.getLabel(getTranslator().getLanguage()),this.oldUnit,this.newUnit);
		return label;
	}

}
