package edu.kit.mcda.frames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.dialogs.AddCriterion;
import edu.kit.mcda.dialogs.AddGroup;
import edu.kit.mcda.frames.popup.Popup;

/**
 * Structure jobs from the main window: Meta data, the graph's popup,
 * and undo, redo and undo all over structure edits.
 */
class StructureJobsTest {

	/**
	 * A fresh program is loaded before every test, so edits made by one test never reach the next.
	 */
	private MCDA_GUI gui;

	@BeforeEach
	void startProgram() throws Exception {
		// The example is opened through a File built from the resource's URI, so it must lie in a
		// directory on the class path; a resource inside a jar gives a URI that File refuses.
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	/**
	 * Meta data's add buttons open AddGroup and AddCriterion; saving puts the group under the goal
	 * and the criterion under the chosen group.
	 */
	@Test
	void metaDataAddsGroupAndCriterionInIt() throws Exception {
		MetaData frame = call(() -> (MetaData) gui.showFrame(MetaData.class));
		inDialog(byTooltip(frame, "frame_metadata_addGroup_tt"), AddGroup.class, dialog -> {
			find(dialog, JTextField.class).get(0).setText("Logistics");
			// The last button found is taken as the dialog's save button; find lists components
			// depth first in their order.
			last(find(dialog, JButton.class)).doClick();
		});
		CriterionGroup logistics = group("Logistics");
		assertSame(goal().getGroupsRoot(), logistics.getGroup());

		inDialog(byTooltip(frame, "frame_metadata_addCriterion_tt"), AddCriterion.class, dialog -> {
			find(dialog, JTextField.class).get(0).setText("Service");
			JComboBox<?> parent = find(dialog, JComboBox.class).get(0);
			for (int i = 0; i < parent.getItemCount(); i++)
				if ("Logistics".equals(parent.getItemAt(i).toString()))
					parent.setSelectedIndex(i);
			last(find(dialog, JButton.class)).doClick();
		});
		// The example's three criteria plus Service make four.
		assertEquals(4, goal().getCriteria().size());
		assertEquals("Service", logistics.getChildren().values().iterator().next().getLabel());
	}

	/**
	 * The frame's fields rename and describe on losing focus, and its colour button sets the colour
	 * chosen.
	 */
	@Test
	void metaDataRenamesDescribesAndColours() throws Exception {
		MetaData frame = call(() -> (MetaData) gui.showFrame(MetaData.class));
		Criterion cost = goal().getCriterion("c-cost");
		run(() -> {
			leave(text(frame, "Cost"), "Price");
			leave(text(frame, cost.getDescription()), "Unit price");
		});
		assertEquals("Price", cost.getLabel(gui.getTranslator().getLanguage()));
		assertEquals("Unit price", cost.getDescription(gui.getTranslator().getLanguage()));

		// the criteria tab holds one colour button a criterion, Cost's first
		String custom = gui.getTranslator().getTranslation("general_custom_color");
		// Only buttons under the renamed field's parent are searched, and the first showing the
		// custom colour text is taken.
		JButton colour = call(() -> find(text(frame, "Price").getParent(), JButton.class).stream()
				.filter(b -> custom.equals(b.getText())).findFirst().get());
		inDialog(colour, JDialog.class, dialog -> {
			find(dialog, JColorChooser.class).get(0).setColor(Color.ORANGE);
			find(dialog, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get().doClick();
		});
		assertEquals(Color.ORANGE, cost.getDye());
	}

	/**
	 * Removing an alternative from three leaves two, and then the frame offers no more removal.
	 */
	@Test
	void metaDataKeepsTwoAlternatives() throws Exception {
		MetaData frame = call(() -> (MetaData) gui.showFrame(MetaData.class));
		// The removal asks first; setting yes on the question's pane closes it and lets the
		// handler go on.
		inDialog(byTooltip(frame, "frame_metadata_removeAlternative_tt"), JDialog.class,
				dialog -> find(dialog, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		assertEquals(2, goal().getAlternatives().size());
		// Lets the events queued by the removal run, so the buttons read next belong to the
		// rebuilt frame.
		run(() -> { });
		List<JButton> removes = call(() -> tipped(frame, "frame_metadata_removeAlternative_tt"));
		// With two alternatives left, both remove buttons are disabled.
		assertEquals(2, removes.size());
		assertTrue(removes.stream().noneMatch(JButton::isEnabled));
	}

	/**
	 * The graph's popup adds a group to the goal, moves a criterion into it, moves it under another
	 * group and removes it with its criterion.
	 */
	@Test
	void popupAddsMovesAndRemoves() throws Exception {
		String root = goal().getIdentifier();
		inDialog(item(root, "popup_add_group"), AddGroup.class, dialog -> {
			find(dialog, JTextField.class).get(0).setText("Logistics");
			last(find(dialog, JButton.class)).doClick();
		});
		inDialog(item(root, "popup_add_group"), AddGroup.class, dialog -> {
			find(dialog, JTextField.class).get(0).setText("Supply");
			last(find(dialog, JButton.class)).doClick();
		});
		CriterionGroup logistics = group("Logistics");
		Criterion cost = goal().getCriterion("c-cost");

		// the move items defer the move to the event queue
		JMenuItem move = subItem("c-cost", "popup_move_criterion", "Logistics");
		run(move::doClick);
		// The empty pass returns only after the move that the click queued has run.
		run(() -> { });
		assertSame(logistics, cost.getGroup());
		move = subItem(logistics.getIdentifier(), "popup_move_group", "Supply");
		run(move::doClick);
		run(() -> { });
		assertSame(group("Supply"), logistics.getGroup());

		// Removing a group takes its criteria with it, as Cost's absence from the goal shows.
		inDialog(item(logistics.getIdentifier(), "popup_remove_group"), JDialog.class,
				dialog -> find(dialog, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION));
		assertNull(goal().searchForGroup("Logistics", gui.getTranslator().getLanguage()));
		assertFalse(goal().getCriteria().contains(cost));
	}

	/**
	 * Edit &gt; Undo all takes back every structure edit, Redo brings back the first, Undo the last
	 * redone one.
	 */
	@Test
	void undoAllAndRedoStructureEdits() throws Exception {
		Criterion cost = goal().getCriterion("c-cost");
		CriterionGroup root = goal().getGroupsRoot();
		// All four edits run in one task on the event thread, each adding its own undo step.
		run(() -> {
			AddGroup dialog = new AddGroup(gui, false, root);
			find(dialog, JTextField.class).get(0).setText("Logistics");
			last(find(dialog, JButton.class)).doClick();
			gui.moveCriterionWithUndoRedo(cost, group("Logistics"));
			gui.removeAlternativeWithUndoRedo(goal().getAlternative("a-beta"));
			gui.removeCriterionWithUndoRedo(goal().getCriterion("c-quality"));
		});
		// Three criteria, less the removed Quality, leave two.
		assertEquals(2, goal().getCriteria().size());

		menu("menu_edit_undoAll");
		// Undo all brings back Quality and Beta: three criteria and three alternatives.
		assertEquals(3, goal().getCriteria().size());
		assertEquals(3, goal().getAlternatives().size());
		assertSame(root, cost.getGroup());
		assertNull(goal().searchForGroup("Logistics", gui.getTranslator().getLanguage()));

		// The first redo adds Logistics back, the second moves Cost into it again.
		menu("menu_edit_redo");
		menu("menu_edit_redo");
		assertSame(group("Logistics"), cost.getGroup());
		// Undo takes back only the move, so the group stays.
		menu("menu_edit_undo");
		assertSame(root, cost.getGroup());
		assertNotNull(group("Logistics"));
	}

	private Goal goal() {
		return gui.getGoal();
	}

	private CriterionGroup group(String _label) {
		return goal().searchForGroup(_label, gui.getTranslator().getLanguage());
	}

	/** Clicks the menu item; undo, redo and undo all defer their work to the event queue. */
	private void menu(String _key) throws Exception {
		JMenuItem item = menuItem(gui, _key);
		run(item::doClick);
		run(() -> { });
	}

	/** The item of the main window's menus with the translated text. */
	static JMenuItem menuItem(MCDA_GUI _gui, String _key) throws Exception {
		// Only items lying directly on each top menu are searched, not those in submenus; a
		// missing item fails the test through call.
		String text = _gui.getTranslator().getTranslation(_key);
		return call(() -> {
			for (int i = 0; i < _gui.getJMenuBar().getMenuCount(); i++)
				for (Component item : _gui.getJMenuBar().getMenu(i).getMenuComponents())
					if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
						return (JMenuItem) item;
			throw new AssertionError("no menu item " + text);
		});
	}

	/** The item of the node's popup whose text starts with the translated key. */
	private JMenuItem item(String _identifier, String _key) throws Exception {
		// A new popup is built for the node on every call; an item matches when its text begins
		// with the translation, and the first match wins.
		String text = gui.getTranslator().getTranslation(_key);
		return call(() -> {
			for (Component c : new Popup(_identifier, gui).getComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text))
					return (JMenuItem) c;
			throw new AssertionError("no popup item " + text);
		});
	}

	/**
	 * The item must be a submenu whose entries are all menu items; they are read off the event
	 * thread after item has built it.
	 */
	private JMenuItem subItem(String _identifier, String _key, String _text) throws Exception {
		for (Component c : ((JMenu) item(_identifier, _key)).getMenuComponents())
			if (_text.equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
		throw new AssertionError("no move target " + _text);
	}

	private JButton byTooltip(Container _frame, String _key) throws Exception {
		return call(() -> tipped(_frame, _key).get(0));
	}

	/**
	 * Buttons are kept in component order, so index 0 is the first with that tooltip.
	 */
	private List<JButton> tipped(Container _frame, String _key) {
		String tip = gui.getTranslator().getTranslation(_key);
		List<JButton> found = new ArrayList<>();
		for (JButton b : find(_frame, JButton.class))
			if (tip.equals(b.getToolTipText()))
				found.add(b);
		return found;
	}

	/**
	 * The first text component whose whole text matches is returned.
	 */
	private static JTextComponent text(Container _frame, String _text) {
		for (JTextComponent t : find(_frame, JTextComponent.class))
			if (_text.equals(t.getText()))
				return t;
		throw new AssertionError("no field " + _text);
	}

	/** Types into the field and lets its focus listeners see it lose the focus. */
	private static void leave(JTextComponent _field, String _text) {
		// Calling the listeners directly needs no window to hold the focus; it runs on the
		// caller's thread, so callers wrap it in run.
		_field.setText(_text);
		for (FocusListener l : _field.getFocusListeners())
			l.focusLost(new FocusEvent(_field, FocusEvent.FOCUS_LOST));
	}

	/**
	 * Presses the button on the event queue, waits for the modal window it opens, works it on the
	 * event thread and waits until the handler has returned.
	 */
	static <W extends Window> void inDialog(AbstractButton _button, Class<W> _type, Consumer<W> _work)
			throws Exception {
		// The open windows are noted before the click, so the dialog it opens can be told apart
		// from them.
		Window[] before = Window.getWindows();
		AtomicBoolean done = new AtomicBoolean();
		// The click is queued, not awaited: a modal dialog keeps doClick from returning until it
		// closes, and done turns true only then.
		SwingUtilities.invokeLater(() -> {
			_button.doClick();
			done.set(true);
		});
		W dialog = awaitWindow(_type, before);
		// The work runs on the event thread, which the modal dialog keeps serving while it is
		// open.
		run(() -> _work.accept(dialog));
		// Waits at most 200 × 25 ms = 5 s for the handler to return once the dialog has closed.
		for (int i = 0; i < 200 && !done.get(); i++)
			Thread.sleep(25);
		assertTrue(done.get(), "handler did not return");
		run(() -> { });
	}

	/** Waits for a window of the type that was not open before. */
	static <W extends Window> W awaitWindow(Class<W> _type, Window[] _before) throws Exception {
		// Polls at most 200 × 25 ms = 5 s; a window counts only once it is showing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (_type.isInstance(w) && w.isShowing() && !List.of(_before).contains(w))
					return _type.cast(w);
			Thread.sleep(25);
		}
		throw new AssertionError("no dialog " + _type.getSimpleName());
	}

	static void run(Runnable _work) throws Exception {
		SwingUtilities.invokeAndWait(_work);
	}

	/**
	 * The list carries the result out of the event thread; an error thrown by the work arrives
	 * wrapped in an InvocationTargetException.
	 */
	static <T> T call(Supplier<T> _work) throws Exception {
		List<T> result = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> result.add(_work.get()));
		return result.get(0);
	}

	/**
	 * An empty list throws IndexOutOfBoundsException.
	 */
	static <T> T last(List<T> _list) {
		return _list.get(_list.size() - 1);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> find(Container _parent, Class<? super T> _type) {
		List<T> found = new ArrayList<>();
		// A JMenu keeps its items in its popup, not among its components, so they are reached
		// through getMenuComponents.
		Component[] children = _parent instanceof JMenu ? ((JMenu) _parent).getMenuComponents() : _parent.getComponents();
		// Each match comes before the matches inside it, depth first, which fixes the indices
		// callers use.
		for (Component child : children) {
			if (_type.isInstance(child))
				found.add((T) child);
			if (child instanceof Container)
				found.addAll(find((Container) child, _type));
		}
		return found;
	}
}
