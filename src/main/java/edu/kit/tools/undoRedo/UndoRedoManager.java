package edu.kit.tools.undoRedo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UndoRedoManager {
	
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Clicks on undo and redo controls within 500 ms of the previous one are ignored, so a double
	 * click does not undo two steps.
	 */
	private static final long CLICK_THRESHOLD = 500;	// in ms
	
	private UndoActionListener undoActionListener;
	private RedoActionListener redoActionListener;
	
	private JButton bUndo;
	private JButton bUndoAll;
	private JButton bRedo;
	private JMenuItem miUndo;
	private JMenuItem miUndoAll;
	private JMenuItem miRedo;
	
	private Stack<AbstractUndoRedo>	undos;	
	private Stack<AbstractUndoRedo>	redos;	
	

	/**
	 * Creates a new UndoRedoManager.
	 * 
	 */
	public UndoRedoManager() {
		undos = new Stack<AbstractUndoRedo>();
		redos = new Stack<AbstractUndoRedo>();

		bUndo = new JButton();
		bUndo.setMultiClickThreshhold(CLICK_THRESHOLD);
		bUndoAll = new JButton();
		bUndoAll.setMultiClickThreshhold(CLICK_THRESHOLD);
		bRedo = new JButton();
		bRedo.setMultiClickThreshhold(CLICK_THRESHOLD);
		miUndo = new JMenuItem();
		miUndo.setMultiClickThreshhold(CLICK_THRESHOLD);
		miUndoAll = new JMenuItem();
		miUndoAll.setMultiClickThreshhold(CLICK_THRESHOLD);
		miRedo = new JMenuItem();
		miRedo.setMultiClickThreshhold(CLICK_THRESHOLD);
		
		// The undo-all button and menu item get no listener here; update() only toggles their
		// enabled state.
		undoActionListener = new UndoActionListener();
		bUndo.addActionListener(undoActionListener);
		miUndo.addActionListener(undoActionListener);
		
		redoActionListener = new RedoActionListener();
		bRedo.addActionListener(redoActionListener);
		miRedo.addActionListener(redoActionListener);
	}
	
	public boolean hasActiveUndos() {
		return !undos.empty();
	}
	
	public boolean hasActiveRedos() {
		return !redos.empty();
	}
	
	/**
	 * Adds an AbstractUndoRedo which builds up the current undo step.
	 * 
	 * @param _undoRedo
	 *            The AbstractUndoRedo representing the last undoable
	 *            manipulation
	 */
	public void addUndoRedo(AbstractUndoRedo _undoRedo) {
		// Any new manipulation makes earlier redos invalid, so the redo stack is emptied.
		undos.push(_undoRedo);
		// clear redos
		redos.clear();
		update();
	}
	
	public void clear() {
		undos.removeAllElements();
		redos.removeAllElements();
		update();
	}

	/**
	 * Updates all undo and redo elements like menu items, respectively tool bar
	 * buttons.
	 * 
	 */
	private void update() {
		if (undos.isEmpty()) {
			bUndo.setEnabled(false);
			bUndo.setToolTipText(null);
		} else {
			bUndo.setEnabled(true);
			bUndo.setToolTipText(undos.peek().getUndoDescription());
		}
		// Menu items mirror the button state, so the buttons' state must be set first in update().
		miUndo.setEnabled(bUndo.isEnabled());
		miUndo.setToolTipText(bUndo.getToolTipText());
		miUndoAll.setEnabled(bUndo.isEnabled());
		if (redos.isEmpty()) {
			bRedo.setEnabled(false);
			bRedo.setToolTipText(null);
		} else {
			bRedo.setEnabled(true);
			bRedo.setToolTipText(redos.peek().getRedoDescription());
		}
		miRedo.setEnabled(bRedo.isEnabled());
		miRedo.setToolTipText(bRedo.getToolTipText());
	}
	
	public JButton getUndoButton() {
		return bUndo;
	}
	
	public JButton getUndoAllButton() {
		return bUndoAll;
	}
	
	public JButton getRedoButton() {
		return bRedo;
	}
	
	public JMenuItem getUndoMenuItem() {
		return miUndo;
	}
	
	public JMenuItem getUndoAllMenuItem() {
		return miUndoAll;
	}
	
	public JMenuItem getRedoMenuItem() {
		return miRedo;
	}

	/**
	 * This class represents the concrete action performed on an undo command.
	 * This means that the last undoable manipulation will be undone.
	 * The undos and redos are correspondingly adjusted.
	 */
	private class UndoActionListener implements ActionListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Relies on update() disabling the controls when the stack is empty; otherwise peek()
			// throws EmptyStackException.
			AbstractUndoRedo lastUndo = undos.peek();
			
			// The entry is moved to the redo stack only after doUndo() returns; if it throws, both
			// stacks are left unchanged.
			lastUndo.doUndo();
			
			redos.push(lastUndo);
			undos.pop();
			update();
		}
	}

	/**
	 * This class represents the concrete action performed on a redo command.
	 * This means that an undone manipulation will be re-done via redo. The
	 * undos and redos are correspondingly adjusted.
	 */
	private class RedoActionListener implements ActionListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(ActionEvent evt) {
			// Like undo, this relies on the redo controls being disabled while the redo stack is
			// empty.
			AbstractUndoRedo lastRedo = redos.peek();
			lastRedo.doRedo();
			undos.push(lastRedo);
			redos.pop();
			update();
		}
	}
}
