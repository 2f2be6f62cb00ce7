/*
 * A criterion group whose identity, labels, descriptions, colour and change flag belong to a Goal:
 * each of those accessors forwards to the goal. Children, sub-groups, weights and the AHP stay in
 * the inherited fields. hasChanged reports only the goal's flag, not the inherited one that
 * addChild and similar mutators raise. setParent is ignored, so the group keeps the inherited
 * Defaults.GROUP parent and stays a root.
 */
package edu.kit.mcda.core;

import java.awt.Color;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Criterion group delegating identifier, labels, descriptions, dye and change state to a goal.
 */
public class GoalCriterionGroup extends DefaultCriterionGroup {
	private static final transient Logger log = Logger.getLogger(GoalCriterionGroup.class);

	private Goal goal;

	public GoalCriterionGroup(Goal _goal) {
		// The superclass constructor has already run, so the inherited identifier, labels and dye
		// exist but are bypassed by the forwarding methods; a null goal makes those methods throw
		// NullPointerException.
		goal = _goal;
	}

	public Goal getGoal() {
		return goal;
	}

	@SuppressWarnings("unused")
	public void setGoal(Goal _goal) {
		goal = _goal;
	}

	@Override
	public String getIdentifier() {
		return goal.getIdentifier();
	}

	@Override
	public void setIdentifier(String _identifier) {
		goal.setIdentifier(_identifier);
	}

	@Override
	public String getLabel() {
		return goal.getLabel();
	}

	@Override
	public String getLabel(String _language) {
		return goal.getLabel(_language);
	}

	@Override
	public LinkedHashMap<String, String> getLabels() {
		// No copy is made here, unlike the superclass; the map is whatever the goal returns.
		return goal.getLabels();
	}

	@Override
	public void setLabel(String _label) {
		goal.setLabel(_label);
	}

	@Override
	public void setLabel(String _language, String _label) {
		goal.setLabel(_language, _label);
	}

	@Override
	public String getDescription() {
		return goal.getDescription();
	}

	@Override
	public String getDescription(String _language) {
		return goal.getDescription(_language);
	}

	@Override
	public LinkedHashMap<String, String> getDescriptions() {
		return goal.getDescriptions();
	}

	@Override
	public void setDescription(String _description) {
		goal.setDescription(_description);
	}

	@Override
	public void setDescription(String _language, String _description) {
		goal.setDescription(_language, _description);
	}

	@Override
	public Color getDye() {
		return goal.getDye();
	}

	@Override
	public void setDye(Color _dye) {
		goal.setDye(_dye);
	}

	@Override
	public boolean hasChanged() {
		return goal.hasChanged();
	}

	@Override
	public void setChanged(boolean _changed) {
		goal.setChanged(_changed);
	}

	/**
	 * Setting different parents is not allowed: Has no effect.
	 */
	@Override
	public void setParent(CriterionGroup _parent) {
		// Setting different parents is not allowed
	}
}
