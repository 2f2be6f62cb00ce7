package edu.kit.mcda.frames;

import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.MCDA_Container;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.ColorManager;

import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class MCDA_Template extends Template<MCDA_Container, MCDA_GUI> {

	/* ****************************************************************
	 * Constructors
	 ******************************************************************/

	public MCDA_Template(MCDA_GUI _main) {
		super(_main);
	}

	/* ***************************************************************
	 * Class Specific Methods
	 *****************************************************************/

	public Goal					getGoal() { return ((MCDA_GUI) getUUIF()).getUuifContainer().getGoal(); }

	public boolean		isGroup(String _identifier)	{ return getGoal().groupsIsGroup(_identifier); }
	public CriterionGroup		getGroup(String _identifier) { return getGoal().groupsGetGroup(_identifier); }
	public ArrayList<CriterionGroup> getGroups() { return getGoal().groupsGetGroups(); }

	public boolean		isCriterion(String _identifier) { return getGoal().groupsIsCriterion(_identifier); }
	public Criterion			getCriterion(String _identifier) { return getGoal().getCriterion(_identifier); }
	public ArrayList<Criterion> getCriteria() { return getGoal().getCriteria(); }

	/**
	 * An alternative exists when the goal's lookup returns a value that is not null.
	 */
	public boolean		isAlternative(String _identifier) { return getGoal().getAlternative(_identifier) != null; }
	public Alternative			getAlternative(String _identifier) { return getGoal().getAlternative(_identifier); }
	public ArrayList<Alternative> getAlternatives() { return getGoal().getAlternatives(); }

	/**
	 * These throw IndexOutOfBoundsException when the index is outside the goal's current list.
	 */
	protected Criterion getCriterion(int _index) { return getGoal().getCriteria().get(_index); }
	protected Alternative getAlternative(int _index) { return getGoal().getAlternatives().get(_index); }

	/**
	 * Generates a list of translated labels from all existing tiers (including root tier).
	 *
	 * @return An arrayList of labels for all tier levels.
	 */
	protected ArrayList<String> getTierLabels() {
		return getTierLabels(true);
	}

	/**
	 * Generates a list of translated labels from all existing tiers.
	 *
	 * @param _includeRoot		The root tier is ignored if this is false
	 *
	 * @return An arrayList of labels for all tier levels.
	 */
	protected ArrayList<String> getTierLabels(boolean _includeRoot) {
		// The + 1 adds one label beyond the deepest group tier. A goal whose deepest group tier is
		// 2 gives the labels for tiers 0 to 3.
		int maxTier = getGoal().groupsGetMaxTier() + 1;
		ArrayList<String> __tierLabels = new ArrayList<>();
		String label;

		int tier;
		if(_includeRoot) { tier = 0; } else { tier = 1; }

		for(; tier <= maxTier; ++tier) {
			// "up to tier X"
			label= getTranslator().getTranslation("general_upToTier",tier);
			__tierLabels.add(label);
		}

		return __tierLabels;
	}

	protected Color getColor(String _identifier) 	{ return getColorMap().get(_identifier); }
	/**
	 * This index refers to the map's insertion order, and a new array is built on every call.
	 */
	protected Color getColor(int _index) 			{ return (Color) getColorMap().values().toArray()[_index]; }

	protected Paint getTexture(String _identifier) { return ((MCDA_GUI) getUUIF()).getColorManager().getTexture(_identifier); }
	protected Paint getTexture(int _index) { return ((MCDA_GUI) getUUIF()).getColorManager().getTexture(_index); }
	
	protected LinkedHashMap<String, Color> 	getColorMap() { return ((MCDA_GUI) getUUIF()).getUuifContainer().getColorManager().getColorMap(); }
	protected ColorManager.ColorMode			getColorMode() { return ((MCDA_GUI) getUUIF()).getUuifContainer().getColorManager().getColorMode(); }

	protected void updateColorMap() { ((MCDA_GUI) getUUIF()).getUuifContainer().getColorManager().updateColorMap(); }

	/**
	 * Applies the current colors of the color map to the frame's content; frames that paint with
	 * it override this.
	 */
	public void updateColors() { }

	/**
	 * Called when the frame's content was edited; frames that track their edits override this.
	 */
	public void contentChanged() { }

	/**
	 * Whether the goal, alternatives, criteria and groups are painted in their custom colors;
	 * frames without that option use the default colors.
	 */
	public boolean isGoalCustomColor() { return false; }
	public boolean isAlternativesCustomColors() { return false; }
	public boolean isCriteriaCustomColors() { return false; }
	public boolean isGroupsCustomColors() { return false; }

}
