/*
 * Records a color change on a piece of meta information. Undo and redo set the stored color as its
 * dye, then have the container's color manager rebuild its color map. The labels show both colors
 * as RGB text.
 */
package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.MCDA_Container;
import edu.kit.mcda.core.MetaInformation;

import java.awt.Color;

import org.pelbevel.tools.ColorUtilities;

public class ChangeColor extends AbstractUndoRedo {
		
	private final MetaInformation information;
	private final Color oldColor;
	private final Color newColor;

	public ChangeColor(MetaInformation information, Color oldColor, Color newColor) {
		super();
		this.information = information;
		this.oldColor = oldColor;
		this.newColor = newColor;
		preInit();
		init();
		postInit();
	}
	
	private void preInit(){}
	
	private void init(){}
	
	private void postInit(){}

	@Override
	public void undo() {
		// The color map is rebuilt right after the dye is set, on undo and redo alike.
		this.information.setDye(this.oldColor);
		((MCDA_Container) getApplication()).getColorManager().updateColorMap();
	}

	@Override
	public void redo() {
		this.information.setDye(this.newColor);
		((MCDA_Container) getApplication()).getColorManager().updateColorMap();
	}
	
	@Override
	public String createUndoLabel(){
		// Both colors appear in both labels, each converted by ColorUtilities.toStringRGB.
		String label =  getTranslator().getTranslation("undoRedo_changeColor_undo",ColorUtilities.toStringRGB(this.oldColor),ColorUtilities.toStringRGB(this.newColor));
		return label;
	}
	
	@Override
	public String createRedoLabel(){
		String label =  getTranslator().getTranslation("undoRedo_changeColor_redo",ColorUtilities.toStringRGB(this.oldColor),ColorUtilities.toStringRGB(this.newColor));
		return label;
	}

}
