package edu.kit.tools.undoRedo;

/**
 * One undoable manipulation as the UndoRedoManager keeps it on its undo and redo stacks.
 */
public abstract class AbstractUndoRedo {

	/**
	 * Reverts the manipulation.
	 */
	public abstract void doUndo();

	/**
	 * Applies the manipulation again after an undo.
	 */
	public abstract void doRedo();

	/**
	 * @return the tool tip text of the undo controls while this is the next undo
	 */
	public abstract String getUndoDescription();

	/**
	 * @return the tool tip text of the redo controls while this is the next redo
	 */
	public abstract String getRedoDescription();

}
