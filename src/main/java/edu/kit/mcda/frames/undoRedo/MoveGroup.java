package edu.kit.mcda.frames.undoRedo;

import edu.kit.mcda.core.CriterionGroup;

/**
 * Action to allow undo and redo of edits to move a group into a group
 *
 */
public class MoveGroup extends AbstractUndoRedo {

	private final CriterionGroup group;
	private final CriterionGroup targetgroup;
	private final CriterionGroup oldgroup;

	/**
	 * 
	 * @param _group
	 *            the group to be moved
	 * @param _targetgroup
	 *            the new destination group
	 * @param _oldgroup
	 *            the old source group
	 */
	public MoveGroup(CriterionGroup _group, CriterionGroup _targetgroup, CriterionGroup _oldgroup) {
		group = _group;
		targetgroup = _targetgroup;
		oldgroup = _oldgroup;

		preInit();
		init();
		postInit();
	}

	private void preInit() {

	}

	private void init() {

	}

	private void postInit() {

	}

	/**
	 * Puts the group back under its old parent; the stored objects have to stay the same instances
	 * for this to work.
	 */
	public void undo() {
		getGoal().groupsPut(oldgroup, group);
	}

	/**
	 * The group moves together with its whole subtree, since only the group object itself is
	 * passed.
	 */
	public void redo() {
		getGoal().groupsPut(targetgroup, group);
	}

	@Override
	public String createUndoLabel() {
		// Labels are resolved on each call, so they follow the current language and any renaming.
		return getTranslator().getTranslation("undoRedo_moveGroup_undo",
				group.getLabel(getTranslator().getLanguage()), oldgroup.getLabel(getTranslator().getLanguage()), targetgroup.getLabel(getTranslator().getLanguage()));
	}

	@Override
	public String createRedoLabel() {
		return getTranslator().getTranslation("undoRedo_moveGroup_redo",
				group.getLabel(getTranslator().getLanguage()), oldgroup.getLabel(getTranslator().getLanguage()), targetgroup.getLabel(getTranslator().getLanguage()));
	}
}
