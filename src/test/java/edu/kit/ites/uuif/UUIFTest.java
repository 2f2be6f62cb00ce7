/*
 * Checks change-type matching and, through a real UUIF window, undo/redo order and the changed
 * flag. Window work runs inside SwingUtilities.invokeAndWait, and one-element arrays carry the
 * window and results out of the lambdas. Undo steps write to a shared log, and menu items are
 * found by their translated labels.
 */
package edu.kit.ites.uuif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import edu.kit.ites.uuif.undoRedo.UndoRedo;

/**
 * Rules the UUIF window rests on: change types and the undo/redo history.
 */
class UUIFTest {

	/**
	 * containsAny is true when the set holds at least one of the given change types.
	 */
	@ParameterizedTest
	@CsvSource({ "ANY STRUCTURE, VALUES STRUCTURE, true", "VALUES, WEIGHTS META, false", "VALUES, '', false" })
	void containsAnyNeedsOneCommonType(String _set, String _tests, boolean _expected) {
		// Splitting an empty string gives one empty element, so the empty column is mapped to no
		// test types at all.
		String[] tests = _tests.isEmpty() ? new String[0] : _tests.split(" ");
		// Set.of rejects duplicate elements, so each set column must list distinct types.
		assertEquals(_expected, ChangeType.containsAny(Set.of(_set.split(" ")), tests));
	}

	/**
	 * Edit &gt; Undo undoes the last change first and Edit &gt; Redo redoes the last undone one; a new
	 * change drops what could be redone.
	 */
	@Test
	void undoIsLastInFirstOut() throws Exception {
		List<String> log = new ArrayList<>();
		// Java cannot create a generic array, so a raw one-element array holds the window that the
		// lambda creates.
		UUIF<UUIF_Container>[] ui = new UUIF[1];
		SwingUtilities.invokeAndWait(() -> {
			ui[0] = new UUIF<>();
			ui[0].setUuifContainer(new UUIF_Container() {
				public void create() { }
				public boolean load(URI _uri) { return true; }
				public boolean save(URI _uri) { return true; }
				public void update(Set<String> _changeTypes) { }
				public void updateLanguage() { }
			});
			// The expected log starts with "redo a" and "redo b", so adding with true is expected
			// to run the step's redo at once.
			ui[0].addUndoRedo(step("a", log), true);
			ui[0].addUndoRedo(step("b", log), true);
		});
		JMenuItem undo = item(ui[0], "menu_edit_undo"), redo = item(ui[0], "menu_edit_redo");
		SwingUtilities.invokeAndWait(() -> undo.doClick());
		SwingUtilities.invokeAndWait(() -> undo.doClick());
		SwingUtilities.invokeAndWait(() -> redo.doClick());
		// The empty task waits until all events queued by the clicks have been handled before the
		// log is read.
		SwingUtilities.invokeAndWait(() -> { });
		// Trace: undo undoes b, then a, and redo redoes a, leaving b as the only step that can be
		// redone.
		assertEquals(List.of("redo a", "redo b", "undo b", "undo a", "redo a"), log);

		// Adding c while b is still undone must clear the redo history.
		SwingUtilities.invokeAndWait(() -> ui[0].addUndoRedo(step("c", log), true));
		assertFalse(redo.isEnabled(), "redo after a new change");
		SwingUtilities.invokeAndWait(() -> ui[0].dispose());
	}

	/**
	 * A language change keeps the changed flag: a change without an undo step stays unsaved, a
	 * saved state with undo steps stays saved.
	 */
	@Test
	void languageChangeKeepsChangedFlag() throws Exception {
		UUIF<UUIF_Container>[] ui = new UUIF[1];
		boolean[] changed = new boolean[2];
		SwingUtilities.invokeAndWait(() -> {
			ui[0] = new UUIF<>();
			ui[0].setUuifContainer(new UUIF_Container() {
				public void create() { }
				public boolean load(URI _uri) { return true; }
				public boolean save(URI _uri) { return true; }
				public void update(Set<String> _changeTypes) { }
				public void updateLanguage() { }
			});
			// Marks the window changed while no undo step exists.
			ui[0].setChanged();
			ui[0].updateLanguage();
			changed[0] = ui[0].isChanged();
			ui[0].addUndoRedo(step("a", new ArrayList<>()), true);
			// Marks the state saved after an undo step has been added.
			ui[0].setChanged(false);
			ui[0].updateLanguage();
			changed[1] = ui[0].isChanged();
			ui[0].dispose();
		});
		assertTrue(changed[0], "change without undo step");
		assertFalse(changed[1], "saved with undo steps");
	}

	private static UndoRedo<UUIF_Container> step(String _name, List<String> _log) {
		return new UndoRedo<UUIF_Container>() {
			public void undo() { _log.add("undo " + _name); }
			public void redo() { _log.add("redo " + _name); }
			public void updateLanguage() { }
		};
	}

	/**
	 * JMenuBar.getMenu returns null for components that are not menus, and JMenu.getItem returns
	 * null for separators, so both are skipped.
	 */
	private static JMenuItem item(UUIF<?> _ui, String _key) {
		String label = _ui.getTranslator().getTranslation(_key);
		for (int i = 0; i < _ui.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = _ui.getJMenuBar().getMenu(i);
			for (int j = 0; menu != null && j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && label.equals(menu.getItem(j).getText()))
					return menu.getItem(j);
		}
		throw new AssertionError("no menu item " + label);
	}
}
