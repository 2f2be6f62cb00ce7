package edu.kit.mcda;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.xml.JaxenUtil;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.Utils;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.EnumeratedIntegerFunction;

/**
 * The File menu of the main window: save, new, load and recent projects, and the
 * imports and exports, on the example Supplier.mcda (Cost 100/130/180, Quality 5/7/9, Delivery
 * time 20/10/7 for Alpha/Beta/Gamma; weights 5/8/3).
 */
class FileJobsTest {

	/**
	 * One program is shared by all tests; openExample reloads the example before each one, so the
	 * order of the tests does not matter.
	 */
	private static MCDA_GUI gui;
	private static URI example;

	@TempDir
	Path dir;

	/**
	 * Unlike Runnable or BiConsumer, a Job may throw checked exceptions.
	 */
	interface Job {
		void run(MCDA_GUI _gui, File _file) throws Exception;
	}

	@BeforeAll
	static void startProgram() throws Exception {
		example = MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI();
		gui = new MCDA_KIT(new File(example)).getUI();
	}

	@AfterAll
	static void closeProgram() throws Exception {
		SwingUtilities.invokeAndWait(gui::dispose);
	}

	@BeforeEach
	void openExample() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.load(example));
	}

	private static Criterion criterion(String _id) {
		return gui.getGoal().getCriterion(_id);
	}

	/**
	 * The scores come in the order of the alternatives: index 0 is Alpha, as the check in
	 * exportResults shows.
	 */
	private static double[] scores(Goal _goal) {
		return _goal.resolve().values().stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static List<String> labels(Goal _goal) {
		// The goal label, the alternative labels, then "label unit inverse" for each criterion, so
		// that a change to any of them shows up.
		return Stream.concat(Stream.of(_goal.getLabel()), Stream.concat(_goal.getAlternatives().stream().map(a -> a.getLabel()),
				_goal.getCriteria().stream().map(c -> c.getLabel() + " " + c.getUnit() + " " + c.isInverse()))).collect(Collectors.toList());
	}

	/**
	 * Only the first menu, File, is searched; getItem gives null for separators.
	 */
	private static JMenuItem item(String _key) {
		String label = gui.getTranslator().getTranslation(_key);
		JMenu file = gui.getJMenuBar().getMenu(0);
		for (int i = 0; i < file.getItemCount(); i++)
			if (file.getItem(i) != null && label.equals(file.getItem(i).getText()))
				return file.getItem(i);
		throw new AssertionError("no menu item " + label);
	}

	/**
	 * File &gt; Save As writes the analysis; File &gt; Save writes it again to the same file and keeps
	 * the earlier one as .bak; File &gt; New empties the goal; File &gt; Recent lists the saved file
	 * first and opens it again with the edits, weights and scores it was saved with.
	 */
	@Test
	void saveNewAndOpenRecent() throws Exception {
		File file = dir.resolve("saved.mcda").toFile();
		String language = gui.getTranslator().getLanguage();
		SwingUtilities.invokeAndWait(() -> {
			// Cost goes from weight 5 to 9 before the first save, so the reopened file must show
			// 9.
			gui.changeWeightWithUndoRedo(criterion("c-cost"), 9d, 5d, gui.getGoal().getIdActualWeighting());
			gui.save(file.toURI());
		});
		// The Save As content, which the later Save must keep as the .bak copy.
		String first = Files.readString(file.toPath());
		SwingUtilities.invokeAndWait(() -> {
			gui.changeLabelWithUndoRedo(criterion("c-cost"), "Cost", "Price");
			item("menu_file_save").doClick();
		});
		assertEquals(first, Files.readString(FileExtension.append(file, FileExtension.BAK).toPath()));
		double[] saved = scores(gui.getGoal());

		SwingUtilities.invokeAndWait(() -> item("menu_file_new").doClick());
		assertTrue(gui.getGoal().getCriteria().isEmpty() && gui.getGoal().getAlternatives().isEmpty(), "new goal is empty");

		// The first entry of Recent is the most recent project.
		JMenuItem recent = ((JMenu) item("menu_file_recent")).getItem(0);
		assertTrue(recent.getToolTipText().contains(file.getAbsolutePath()), recent.getToolTipText());
		SwingUtilities.invokeAndWait(() -> recent.doClick());
		assertEquals("Price", criterion("c-cost").getLabel(language));
		assertEquals(9d, gui.getGoal().getRelativeWeight(criterion("c-cost")));
		// A relabel does not change the scores, so they must match those taken after Save.
		assertArrayEquals(saved, scores(gui.getGoal()), 1e-12);
	}

	/**
	 * After File &gt; New and an edit, File &gt; Save asks for a file instead of writing the new goal
	 * over the file that was open before.
	 */
	@Test
	void saveAfterNewAsksForFile() throws Exception {
		File file = dir.resolve("open.mcda").toFile();
		SwingUtilities.invokeAndWait(() -> gui.save(file.toURI()));
		String saved = Files.readString(file.toPath());
		SwingUtilities.invokeAndWait(() -> {
			item("menu_file_new").doClick();
			gui.changeLabelWithUndoRedo(gui.getGoal(), gui.getGoal().getLabel(), "Plan");
		});
		// invokeLater because the file chooser is modal: invokeAndWait would not return until it
		// closed.
		SwingUtilities.invokeLater(() -> item("menu_file_save").doClick());
		JFileChooser chooser = null;
		// Polls for up to 100 x 50 ms = 5 s for a showing dialog that holds a JFileChooser.
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog && ((JDialog) window).getContentPane().getComponentCount() > 0
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JFileChooser)
					chooser = (JFileChooser) ((JDialog) window).getContentPane().getComponent(0);
		}
		assertNotNull(chooser, "Save asks for a file");
		// Cancelling must leave the earlier file as it was.
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		assertEquals(saved, Files.readString(file.toPath()));
	}

	/**
	 * Each case gives a description, the number of criteria expected afterwards (3 for the example
	 * kept, 0 for a cleared goal) and the job.
	 */
	static Stream<Arguments> wrongFiles() {
		return Stream.of(
				Arguments.of("text file opened: import fails, the goal stays", 3,
						(Job) (g, f) -> { Files.writeString(f.toPath(), "no analysis"); g.load(f.toURI()); }),
				Arguments.of("values file opened: not an mcdaInterface, the goal is cleared", 0,
						(Job) (g, f) -> { g.exportValues(f); g.load(FileExtension.XML.append(f).toURI()); }),
				Arguments.of("missing CSV imported: an empty goal", 0, (Job) (g, f) -> g.importFromCSV(f)),
				Arguments.of("Excel without MCDA sheet: the import gives no goal", 3, (Job) (g, f) -> {
					try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(f)) {
						workbook.createSheet("Values");
						workbook.write(out);
					}
					// The static import only returns its result, so the loaded example keeps its 3
					// criteria.
					assertNull(Utils.importFromExcel(f));
				}));
	}

	/**
	 * Files that are not an analysis: the code's answer is logged only, and the goal is left as
	 * the import leaves it.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("wrongFiles")
	void wrongFile(String _case, int _criteria, Job _job) throws Exception {
		// The file starts out missing; the CSV case relies on that.
		File file = dir.resolve("wrong.mcda").toFile();
		SwingUtilities.invokeAndWait(() -> {
			try {
				// invokeAndWait takes a Runnable, so checked exceptions are rethrown as an
				// AssertionError and fail the test.
				_job.run(gui, file);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(_criteria, gui.getGoal().getCriteria().size());
	}

	/**
	 * File &gt; Export &gt; Values or Weighting, a change, then File &gt; Import brings the exported
	 * value back; a file of another goal (other id) is not imported.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "values", "weighting" })
	void exportAndImportPart(String _part) throws Exception {
		boolean values = _part.equals("values");
		File file = dir.resolve(_part + ".xml").toFile();
		if (values)
			gui.exportValues(file);
		else
			gui.exportWeighting(file);
		// The change sets Alpha's cost to 1 or Cost's weight to 1; either moves the scores away
		// from before.
		Job change = values ? (g, f) -> criterion("c-cost").setValue("a-alpha", 1d) : (g, f) -> g.getGoal().setRelativeWeight(criterion("c-cost"), 1d);
		Job read = values ? (g, f) -> g.importValues(f) : (g, f) -> g.importWeighting(f);
		double[] before = scores(gui.getGoal());

		change.run(gui, file);
		read.run(gui, file);
		assertArrayEquals(before, scores(gui.getGoal()), 1e-12);

		// Replacing the goal identifier turns the export into a file of another goal, which the
		// import must ignore.
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(gui.getGoal().getIdentifier(), "another-goal"));
		// The change is repeated because the import above undid the first one.
		change.run(gui, file);
		double[] changed = scores(gui.getGoal());
		read.run(gui, file);
		assertArrayEquals(changed, scores(gui.getGoal()), 1e-12);
	}

	/**
	 * File &gt; Export &gt; CSV or Excel, then File &gt; Import of that file gives the same analysis:
	 * labels, units, min/max, normalised weights and scores.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "csv", "xlsx" })
	void exportAndImportWholeGoal(String _format) throws Exception {
		File file = dir.resolve("goal." + _format).toFile();
		// Quality 8 -> 2 gives weights 5/2/3, total 10, so Quality's normalised weight is 0.2, as
		// checked below.
		SwingUtilities.invokeAndWait(() -> gui.changeWeightWithUndoRedo(criterion("c-quality"), 2d, 8d, gui.getGoal().getIdActualWeighting()));
		Goal exported = gui.getGoal();
		if (_format.equals("csv"))
			gui.exportToCSV(file);
		else
			gui.exportToExcel(file);

		SwingUtilities.invokeAndWait(() -> {
			if (_format.equals("csv"))
				gui.importFromCSV(file);
			else
				gui.importFromExcel(file);
		});
		Goal imported = gui.getGoal();
		// Checks identity: the import must build a new goal.
		assertTrue(imported != exported, "goal replaced");
		assertEquals(labels(exported), labels(imported));
		assertEquals(0.2, imported.getNormalisedWeight(imported.getCriteria().get(1)), 1e-12);
		assertArrayEquals(scores(exported), scores(imported), 1e-12);
	}

	/**
	 * File &gt; Export &gt; Results writes the ranked results as CSV (labels, then scores) or as
	 * &lt;mcdaInterfaceResults&gt; with rank, score and the normalised weights.
	 */
	@Test
	void exportResults() throws Exception {
		double[] scores = scores(gui.getGoal());
		// Given without an extension, the name gets .csv by default, or .xml when that is
		// requested.
		gui.exportResults(dir.resolve("results").toFile());
		List<String> csv = Files.readAllLines(dir.resolve("results.csv"));
		// The ranking is Gamma, Beta, Alpha, and the scores in the second line follow it.
		assertEquals("Supplier Gamma,Supplier Beta,Supplier Alpha", csv.get(0));
		assertEquals(List.of(scores[2], scores[1], scores[0]), Stream.of(csv.get(1).split(",")).map(Double::valueOf).collect(Collectors.toList()));

		gui.exportResults(dir.resolve("results").toFile(), FileExtension.XML);
		Document xml = JaxenUtil.getDocument(dir.resolve("results.xml").toFile());
		assertEquals("a-gamma", JaxenUtil.getAttributeValue(JaxenUtil.getNode(xml.getRootElement(), "results/result[@rank='1']"), "@id"));
		assertEquals(scores[0], Double.parseDouble(JaxenUtil.getNodeValue(xml.getRootElement(), "results/result[@id='a-alpha']")), 1e-12);
		// 5 / (5 + 8 + 3) = 5/16.
		assertEquals(5 / 16d, Double.parseDouble(JaxenUtil.getNodeValue(xml.getRootElement(), "weights/weight[@id='c-cost']")), 1e-12);
	}

	/**
	 * File &gt; Import &gt; Google values: after a header of one column per alternative and criterion
	 * but the last, each column's answers become a constant (one answer) or an enumerated
	 * distribution (several); a header of another width imports nothing.
	 */
	@Test
	void importGoogleValues() throws Exception {
		File file = dir.resolve("forms.csv").toFile();
		// Time, then one column per alternative for Cost and Quality in turn (a, b Alpha; c, d
		// Beta; e, f Gamma). Alpha's cost answers 2, 4, 4 give supports 2, 4 with counts 1, 2;
		// empty cells are skipped, so one answer gives a constant.
		Files.writeString(file.toPath(), "Time,a,b,c,d,e,f\nt1,2,5,6,7,1,9\nt2,4,,,,,\nt3,4,,,,,\n");
		SwingUtilities.invokeAndWait(() -> gui.importGoogleValues(file));
		EnumeratedIntegerFunction costAlpha = (EnumeratedIntegerFunction) criterion("c-cost").getValueFunction("a-alpha");
		assertEquals(List.of(2, 4), costAlpha.getSupports());
		assertEquals(List.of(1, 2), costAlpha.getCounts());
		assertEquals(5d, ((ConstantFunction) criterion("c-quality").getValueFunction("a-alpha")).getDefaultValue());
		assertEquals(6d, ((ConstantFunction) criterion("c-cost").getValueFunction("a-beta")).getDefaultValue());
		assertEquals(9d, ((ConstantFunction) criterion("c-quality").getValueFunction("a-gamma")).getDefaultValue());
		// Delivery time has no column and keeps the example's 20.
		assertEquals(20d, criterion("c-delivery").getValueFunction("a-alpha").getDefaultValue());

		// Three columns instead of seven: nothing is imported and Alpha's quality stays 5.
		Files.writeString(file.toPath(), "Time,a,b\nt1,1,1\n");
		SwingUtilities.invokeAndWait(() -> gui.importGoogleValues(file));
		assertEquals(5d, criterion("c-quality").getValueFunction("a-alpha").getDefaultValue());
	}
}
