/*
 * Presents a Goal as a criterion group by forwarding the identifier, labels, descriptions, dye and
 * changed flag to the wrapped goal instead of keeping its own copies. Reads and writes through
 * this group therefore act directly on that goal. The setParent override has an empty body.
 */
package edu.kit.mcda.core;

import java.awt.Color;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GoalCriterionGroup extends DefaultCriterionGroup {

	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Every delegating override below dereferences this field, so it must be non-null before any
	 * of them is called.
	 */
	private Goal goal;

	public GoalCriterionGroup(Goal _goal) {
		goal = _goal;
	}

	public Goal getGoal() {
		return goal;
	}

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

	/**
	 * The changed flag lives on the goal, so marking this group changed marks the goal changed,
	 * and the reverse.
	 */
	@Override
	public boolean hasChanged() {
		return goal.hasChanged();
	}

	@Override
	public void setChanged(boolean _changed) {
		goal.setChanged(_changed);
	}

	/**
	 * The body is empty, so a parent passed here is not stored by this class.
	 */
	@Override
	public void setParent(CriterionGroup _parent) {
	}

}
