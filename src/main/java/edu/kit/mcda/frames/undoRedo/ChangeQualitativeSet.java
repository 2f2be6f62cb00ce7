/*
 * Records assigning a qualitative value set to a criterion, or clearing it. The prior state is not
 * passed in; each redo captures it: the old set, plus each alternative's qualitative value when an
 * old set exists, or each alternative's numeric value when it does not. Undo puts the old set back
 * and then restores the matching snapshot, so redo must run before undo.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.values.QualitativeSet;

import java.util.LinkedHashMap;

public class ChangeQualitativeSet extends AbstractUndoRedo{
	
	private final Criterion criterion;
	/**
	 * Null until the first redo, and also null whenever the criterion had no set; it decides which
	 * snapshot map is in use.
	 */
	private QualitativeSet oldSet;
	private final QualitativeSet newSet;
	private LinkedHashMap<String, String> alternativeQualitativeMap;
	private LinkedHashMap<String, Double> alternativeValuesMap;

	public ChangeQualitativeSet(Criterion criterion, QualitativeSet newSet) {
		super();
		this.criterion = criterion;
		this.newSet = newSet;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criterion.setQualitativeSet(this.oldSet);
		if (this.oldSet != null){
			// Values go back after setQualitativeSet, so the old set is already in place when they
			// are restored; the snapshot is then dropped, and the next redo builds a new one.
			this.criterion.getAlternatives().forEach(k -> this.criterion.setQualitativeValue(k, this.alternativeQualitativeMap.get(k)));
			this.alternativeQualitativeMap = null;
		} else {
			this.alternativeValuesMap.forEach((k,v) -> this.criterion.setValue(k, v));
			this.alternativeValuesMap = null;
		}
	}

	@Override
	public void redo() {
		this.oldSet = this.criterion.getQualitativeSet();
		if (this.oldSet != null){
			this.alternativeQualitativeMap = new LinkedHashMap<String, String>();
			this.criterion.getAlternatives().forEach(k -> this.alternativeQualitativeMap.put(k, this.criterion.getQualitativeValue(k)));
		} else {
			this.alternativeValuesMap = new LinkedHashMap<String, Double>();
			this.criterion.getAlternatives().forEach(k -> this.alternativeValuesMap.put(k, this.criterion.getValue(k)));
		}
		this.criterion.setQualitativeSet(this.newSet);
	}
	
	@Override
	public String createUndoLabel(){
		String label;
		// Before redo has run, oldSet is null, so the Empty key is used; the same happens whenever
		// either set is null, for example when the new set is null.
		if (this.oldSet != null && this.newSet != null){
			label = getTranslator().getTranslation("undoRedo_changeQualitativeSet_undo",this.criterion.getLabel(getTranslator().getLanguage()),this.oldSet.getLabel(getTranslator().getLocale()),this.newSet.getLabel(getTranslator().getLocale()));
		} else {
			label = getTranslator().getTranslation("undoRedo_changeQualitativeSetEmpty_undo",this.criterion.getLabel(getTranslator().getLanguage()));
		}
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label;
		if (this.oldSet != null && this.newSet != null){
			label = getTranslator().getTranslation("undoRedo_changeQualitativeSet_redo",this.criterion.getLabel(getTranslator().getLanguage()),this.oldSet.getLabel(getTranslator().getLocale()),this.newSet.getLabel(getTranslator().getLocale()));
		} else {
			label = getTranslator().getTranslation("undoRedo_changeQualitativeSetEmpty_redo",this.criterion.getLabel(getTranslator().getLanguage()));
		}
		return label;
	}

}
