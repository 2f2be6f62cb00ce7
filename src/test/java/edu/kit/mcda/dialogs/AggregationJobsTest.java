package edu.kit.mcda.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.aggregation.promethee.Promethee2;
import edu.kit.mcda.dialogs.Aggregator.AggregatorWrapper;
import edu.kit.mcda.dialogs.Aggregator.PreferenceFunctionWrapper;

/**
 * Edit &gt; Aggregation: the method and the PROMETHEE preference functions chosen in the
 * Aggregator dialog become the goal's aggregator.
 */
class AggregationJobsTest {

	private static MCDA_GUI gui;
	private static LinkedHashMap<Alternative, Double> weightedSum;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
		weightedSum = gui.getGoal().resolve();
	}

	/**
	 * The method saved from the dialog the menu opens is the goal's aggregator and ranks every
	 * alternative; the expression the dialog proposes adds the weighted values, as the weighted sum.
	 */
	@ParameterizedTest
	@EnumSource(AggregatorWrapper.class)
	void savedMethodRanksAlternatives(AggregatorWrapper _wrapper) throws Exception {
		Aggregator dialog = openDialog();
		choose(dialog, _wrapper);
		save(dialog);
		assertEquals(_wrapper.getAggregatorClass(), gui.getGoal().getAggregator().getClass());
		LinkedHashMap<Alternative, Double> result = gui.getGoal().resolve();
		assertEquals(3, result.size());
		assertTrue(result.values().stream().allMatch(Double::isFinite), result::toString);
		if (_wrapper == AggregatorWrapper.EXPRESSION || _wrapper == AggregatorWrapper.WEIGHTED_SUM)
			for (Alternative alternative : result.keySet())
				assertEquals(weightedSum.get(alternative), result.get(alternative), 1e-9);
	}

	/**
	 * A preference function chosen in the PROMETHEE table is kept for that criterion; a parameter
	 * that is no number leaves the parameter as it was; a change that is cancelled leaves the goal
	 * as saved.
	 */
	@ParameterizedTest
	@EnumSource(PreferenceFunctionWrapper.class)
	void prometheeKeepsPreferenceFunction(PreferenceFunctionWrapper _function) throws Exception {
		Aggregator dialog = openDialog();
		choose(dialog, AggregatorWrapper.PROMETHEE_2);
		SwingUtilities.invokeAndWait(() -> {
			JTable table = find(dialog, JTable.class).get(0);
			table.setValueAt(_function, 1, 1);
			for (int column = 2; column < 5; column++)
				if (table.isCellEditable(1, column))
					table.setValueAt("x", 1, column);
		});
		save(dialog);
		Promethee2 promethee = assertInstanceOf(Promethee2.class, gui.getGoal().getAggregator());
		assertEquals(_function.getPreferenceFunction().getClass(), promethee.getPreferenceFunction("c-quality").getClass());
		assertEquals(_function.getPreferenceFunction().getQ(), promethee.getPreferenceFunction("c-quality").getQ());

		Aggregator cancelled = openDialog();
		SwingUtilities.invokeAndWait(() -> {
			find(cancelled, JTable.class).get(0).setValueAt(PreferenceFunctionWrapper.values()[(_function.ordinal() + 1) % PreferenceFunctionWrapper.values().length], 1, 1);
			JPanel buttons = (JPanel) ((BorderLayout) cancelled.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
			((AbstractButton) buttons.getComponent(buttons.getComponentCount() - 2)).doClick();
		});
		assertEquals(_function.getPreferenceFunction().getClass(), promethee.getPreferenceFunction("c-quality").getClass());
	}

	/** Opens the modal dialog through Edit &gt; Aggregation, as the program does. */
	private static Aggregator openDialog() throws Exception {
		SwingUtilities.invokeLater(() -> menuItem(gui.getTranslator().getTranslation("menu_edit_aggregation")).doClick());
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof Aggregator && window.isShowing())
					return (Aggregator) window;
			Thread.sleep(50);
		}
		throw new AssertionError("dialog not shown");
	}

	/** Chooses the method; the TOPSIS questions about the normalization are answered no. */
	private static void choose(Aggregator _dialog, AggregatorWrapper _wrapper) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(_dialog, JComboBox.class).get(0).setSelectedItem(_wrapper));
		for (int i = 0; i < 5; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (Window window : Window.getWindows())
					if (window.isShowing())
						for (JOptionPane pane : find(window, JOptionPane.class))
							pane.setValue(JOptionPane.NO_OPTION);
			});
		}
	}

	/** Presses save, the last button of the dialog's button row, and waits for the queued change. */
	private static void save(Aggregator _dialog) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JPanel buttons = (JPanel) ((BorderLayout) _dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
			((AbstractButton) buttons.getComponent(buttons.getComponentCount() - 1)).doClick();
		});
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static JMenuItem menuItem(String _text) {
		for (int i = 0; i < gui.getJMenuBar().getMenuCount(); i++)
			for (JMenuItem item : find(gui.getJMenuBar().getMenu(i).getPopupMenu(), JMenuItem.class))
				if (_text.equals(item.getText()))
					return item;
		throw new AssertionError("no menu item " + _text);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> find(Container _parent, Class<? super T> _type) {
		List<T> found = new ArrayList<>();
		for (Component child : _parent.getComponents()) {
			if (_type.isInstance(child))
				found.add((T) child);
			if (child instanceof JMenu)
				found.addAll(find(((JMenu) child).getPopupMenu(), _type));
			else if (child instanceof Container)
				found.addAll(find((Container) child, _type));
		}
		return found;
	}
}
