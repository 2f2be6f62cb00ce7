/*
 * Opens each menu frame of MCDA_GUI on the Supplier example and checks that edits made through the
 * GUI's undo-aware methods are reverted by the Edit > Undo menu item. One GUI instance serves
 * every case, so opened frames and the undo history carry over from one case to the next.
 * Exceptions reaching the default handler from any thread are collected in a shared list, which
 * each frame case clears first and checks last. Swing work runs on the event thread through
 * invokeAndWait, and empty invokeAndWait calls let queued follow-up events finish before the
 * asserts.
 */
package edu.kit.mcda.frames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.functions.NormalFunction;
import edu.kit.mcda.frames.ahp.AnalyticHierarchyProcess;

/**
 * The frames that MCDA_GUI's menus open and the undo of edits.
 */
class FramesTest {

	private static MCDA_GUI gui;
	/**
	 * A CopyOnWriteArrayList, because the handler may add from other threads while the test thread
	 * reads the list.
	 */
	private static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
		// Set after loading, so only exceptions raised later are collected, and only from threads
		// that have no handler of their own.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
	}

	/**
	 * showFrame creates the frame on the loaded analysis (it returns null when the constructor is
	 * missing or throws), and nothing the frame queues on the event thread throws.
	 */
	@ParameterizedTest
	@ValueSource(classes = { AnalyticHierarchyProcess.class, GraphView.class, MetaData.class, Normalization.class,
			SmartWeights.class, SwingWeights.class, Values.class, Weights.class, WeightsSets.class,
			WeightsStability.class, ValuesStability.class, PieChartResults.class, PieChartValues.class,
			PieChartWeights.class, MultiTierPieChart.class, StackedBarChart.class, BarChartWeights.class,
			CobwebValues.class, CobwebWeights.class, Correlation.class, OneOnOne.class, Dominance.class,
			Impact.class, Report.class, Ensemble.class })
	void menuFrameOpens(Class<? extends Template> _clazz) throws Exception {
		// Cleared so that a frame answers only for exceptions raised while it is shown, not for
		// those left by earlier cases.
		uncaught.clear();
		// A one-element array, because the lambda cannot assign a local variable.
		Template[] frame = new Template[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = gui.showFrame(_clazz));
		// Each empty invokeAndWait returns only after every event queued before it has run, so two
		// rounds let the frame's queued work, and the work that work queues, finish.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertNotNull(frame[0], "frame not created: " + _clazz.getSimpleName());
		assertTrue(uncaught.isEmpty(), () -> "thrown: " + uncaught);
	}

	/**
	 * Each case gives a display name, an edit on the GUI and a reader whose result is compared
	 * before the edit, after it and after undo.
	 */
	static Stream<Arguments> edits() {
		return Stream.of(
				Arguments.of("label", (Consumer<MCDA_GUI>) g -> g.changeLabelWithUndoRedo(g.getGoal().getCriterion("c-cost"), "Cost", "Price"),
						(Function<MCDA_GUI, Object>) g -> g.getGoal().getCriterion("c-cost").getLabel(g.getTranslator().getLanguage())),
				Arguments.of("weight", (Consumer<MCDA_GUI>) g -> g.changeWeightWithUndoRedo(g.getGoal().getCriterion("c-cost"), 7.0,
								g.getGoal().getRelativeWeight(g.getGoal().getCriterion("c-cost")), g.getGoal().getIdActualWeighting()),
						(Function<MCDA_GUI, Object>) g -> g.getGoal().getRelativeWeight(g.getGoal().getCriterion("c-cost"))),
				Arguments.of("value function", (Consumer<MCDA_GUI>) g -> {
							NormalFunction normal = new NormalFunction();
							normal.createDistribution(5, 1);
							// The function currently set is passed along with the new one.
							g.changeValueFunctionWithUndoRedo(g.getGoal().getCriterion("c-quality"), g.getGoal().getAlternative("a-beta"),
									g.getGoal().getCriterion("c-quality").getValueFunction("a-beta"), normal);
						}, (Function<MCDA_GUI, Object>) g -> g.getGoal().getCriterion("c-quality").getValueFunction("a-beta")),
				Arguments.of("ensemble size", (Consumer<MCDA_GUI>) g -> g.changeEnsembleSizeWithUndoRedo(g.showFrame(Ensemble.class),
						g.getEnsembleManager().getEnsembleSize(), 50),
						(Function<MCDA_GUI, Object>) g -> g.getEnsembleManager().getEnsembleSize()));
	}

	/**
	 * An edit through MCDA_GUI changes the model and Edit &gt; Undo brings the value back.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("edits")
	void undoRestoresEditedValue(String _name, Consumer<MCDA_GUI> _edit, Function<MCDA_GUI, Object> _read) throws Exception {
		Object before = _read.apply(gui);
		SwingUtilities.invokeAndWait(() -> _edit.accept(gui));
		// Without this check an edit that changed nothing would pass the undo assert trivially.
		assertNotEquals(before, _read.apply(gui), "not changed");
		SwingUtilities.invokeAndWait(() -> undoItem().doClick());
		// the undo menu item defers the undo to the event queue
		SwingUtilities.invokeAndWait(() -> { });
		// For the value function the reader returns the function object, so equals decides whether
		// the restored function matches the one read before the edit.
		assertEquals(before, _read.apply(gui));
	}

	/**
	 * Matches items by their translated text, so the lookup follows the GUI's current language.
	 */
	private static JMenuItem undoItem() {
		String label = gui.getTranslator().getTranslation("menu_edit_undo");
		for (int i = 0; i < gui.getJMenuBar().getMenuCount(); i++) {
			JMenu menu = gui.getJMenuBar().getMenu(i);
			// getMenu yields null for a bar entry that is no JMenu, and getItem yields null for a
			// separator, so both are skipped.
			for (int j = 0; menu != null && j < menu.getItemCount(); j++)
				if (menu.getItem(j) != null && label.equals(menu.getItem(j).getText()))
					return menu.getItem(j);
		}
		throw new AssertionError("no menu item " + label);
	}
}
