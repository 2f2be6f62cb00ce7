/*
 * Records changing one alternative's qualitative value on a criterion. Undo and redo write the old
 * or the new value under the alternative's identifier. The labels turn both values into display
 * text through the criterion's current qualitative set.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;

public class ChangeQualitativeValue extends AbstractUndoRedo{
	
	private final Criterion criterion;
	private final Alternative alternative;
	private final String oldValue;
	private final String newValue;

	public ChangeQualitativeValue(Criterion criterion, Alternative alternative, String oldValue, String newValue) {
		super();
		this.criterion = criterion;
		this.alternative = alternative;
		this.oldValue = oldValue;
		this.newValue = newValue;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		this.criterion.setQualitativeValue(this.alternative.getIdentifier(), this.oldValue);
	}

	@Override
	public void redo() {
		this.criterion.setQualitativeValue(this.alternative.getIdentifier(), this.newValue);
	}
	
	@Override
	public String createUndoLabel() {
		String label;
		try {
			// The value labels come from whatever set the criterion holds at this moment. Any
			// exception here is printed and the plain text "undo" is used instead, for instance
			// when getQualitativeSet() returns null.
			label = getTranslator().getTranslation("undoRedo_changeQualitative_undo",this.alternative.getLabel(getTranslator().getLanguage()), this.criterion.getLabel(getTranslator().getLanguage()),this.criterion.getQualitativeSet().getValueLabel(getTranslator().getLocale(), this.oldValue),this.criterion.getQualitativeSet().getValueLabel(getTranslator().getLocale(), this.newValue));			
		} catch (Exception e) {
			e.printStackTrace();
			label = "undo";
		}
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label;
		try {
			label =  getTranslator().getTranslation("undoRedo_changeQualitative_redo",this.alternative.getLabel(getTranslator().getLanguage()), this.criterion.getLabel(getTranslator().getLanguage()),this.criterion.getQualitativeSet().getValueLabel(getTranslator().getLocale(), this.oldValue),this.criterion.getQualitativeSet().getValueLabel(getTranslator().getLocale(), this.newValue));
		} catch (Exception e) {
			e.printStackTrace();
			// Same fallback as the undo label, with the text "redo".
			label =  "redo";
		}
		return label;
	}

}
