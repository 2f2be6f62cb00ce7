/*
 * Records a batch change of normalization methods across several criteria. The new methods come in
 * as a map, and the old methods are read from each criterion when the step is built. Undo and redo
 * then write one map or the other back, one criterion at a time, in the new map's insertion order.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.AbstractNormalization;

import java.util.LinkedHashMap;

public class ChangeNormalizationAll extends AbstractUndoRedo{
	
	private final LinkedHashMap<Criterion, AbstractNormalization> criteriaNewNorms;
	private LinkedHashMap<Criterion, AbstractNormalization> criteriaOldNorms;

	public ChangeNormalizationAll(LinkedHashMap<Criterion, AbstractNormalization> normalizeList) {
		super();
		this.criteriaNewNorms = normalizeList;
		preInit();
		init();
		postInit();
	}
	
	/**
	 * The old methods are read here, during construction, so the step has to be created before the
	 * new normalizations are applied; otherwise this map would capture the new ones.
	 */
	private void preInit(){
		this.criteriaOldNorms = new LinkedHashMap<Criterion, AbstractNormalization>();
		this.criteriaNewNorms.keySet().forEach(tmpCriterion ->{
			this.criteriaOldNorms.put(tmpCriterion, tmpCriterion.getNormalizationMethod());
		});
	}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criteriaNewNorms.keySet().forEach(tmpCriterion -> tmpCriterion.setNormalizationMethod(this.criteriaOldNorms.get(tmpCriterion)));
	}

	@Override
	public void redo() {
		this.criteriaNewNorms.keySet().forEach(tmpCriterion -> tmpCriterion.setNormalizationMethod(this.criteriaNewNorms.get(tmpCriterion)));
	}
	
	@Override
	public String createUndoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeNormalizationAll_undo");
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label = getTranslator().getTranslation("undoRedo_changeNormalizationAll_redo");
		return label;
	}

}
