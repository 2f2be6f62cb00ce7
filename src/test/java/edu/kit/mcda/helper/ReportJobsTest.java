package edu.kit.mcda.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.frames.Report;

/**
 * The report of an analysis: the Report frame's preview, File &gt; Export &gt; Report
 * as HTML and as Word .docx (styled by the Report.docx template), each with the sections chosen
 * in the Report preferences.
 */
class ReportJobsTest {

	/**
	 * One program instance serves every case in this class, so any preference a case changes must
	 * be set back before the next case runs.
	 */
	private static MCDA_GUI gui;

	@TempDir
	Path dir;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
		// a narrow distribution makes the goal functional, so the reports hold an ensemble section
		TriangularFunction quality = new TriangularFunction();
		quality.createDistribution(8.9, 9.1, 9.0);
		gui.getGoal().getCriterion("c-quality").setValueFunction("a-gamma", quality);
	}

	/**
	 * The summary names the alternative with the highest score and the correlation section names
	 * each correlated pair; turning the summary off leaves its sentence out. The ensemble section
	 * ranks the alternatives best first, with rank shares that add up to 100 percent.
	 */
	@ParameterizedTest
	@CsvSource({ "frame, true", "frame, false", "html, true", "html, false", "docx, true", "docx, false" })
	void reportNamesBestAlternative(String _format, boolean _summary) throws Exception {
		// Scores are taken before the export. The best alternative is the entry with the highest
		// value, and this is the label the summary sentence must name.
		Map<Alternative, Double> results = gui.getGoal().resolve();
		String best = Collections.max(results.entrySet(), Map.Entry.comparingByValue()).getKey().getLabel();
		File file = dir.resolve("report." + _format).toFile();
		// A one-element array lets the lambda on the event thread hand the pane text back, because
		// captured locals must be effectively final.
		String[] text = new String[1];
		// The ensemble is evaluated before any report is made, since the ensemble section is
		// asserted for every format.
		gui.getEnsembleManager().doEvaluate(true);
		gui.setPreference(Report.class.getName(), "displaySummary", _summary);
		try {
			// Swing work runs on the event thread, and invokeAndWait returns only after the export
			// has finished, so the file is complete when it is read below.
			SwingUtilities.invokeAndWait(() -> {
				if (_format.equals("frame")) {
					// Frames left open by an earlier case are closed before the Report frame is
					// shown.
					gui.closeAll();
					text[0] = ((JTextPane) find(gui.showFrame(Report.class), JTextPane.class)).getText();
				} else if (_format.equals("html")) {
					gui.exportReportHTML(file);
				} else {
					gui.exportReportWord(file);
				}
			});
		} finally {
			// Summary goes back on even when the export throws, so later cases start from the
			// default.
			gui.setPreference(Report.class.getName(), "displaySummary", true);
		}
		if (_format.equals("html"))
			text[0] = Files.readString(file.toPath());
		else if (_format.equals("docx"))
			try (XWPFDocument document = new XWPFDocument(new FileInputStream(file))) {
				text[0] = new XWPFWordExtractor(document).getText();
				// the summary heading carries the section style of the Report.docx template
				assertEquals(_summary, document.getParagraphs().stream().anyMatch(tmpParagraph -> tmpParagraph.getText().equals("Summary")
						&& tmpParagraph.getStyleID() != null && "report_section_summary".equals(document.getStyles().getStyle(tmpParagraph.getStyleID()).getName())));
			}
		// Tags are stripped and whitespace runs collapsed, so that pane, HTML and Word text match
		// the same phrases; for example "<b>Cost</b>\n  is" becomes "Cost is".
		String plain = text[0].replaceAll("<[^>]+>", "").replaceAll("\\s+", " ");
		assertEquals(_summary, plain.contains("The best alternative is " + best + "."), plain);
		assertTrue(plain.contains("Cost is correlated with Quality"), plain);

		// the ensemble lists the alternatives best first, each with its rank shares in percent
		assertTrue(plain.contains("Rank of each alternative over all samples:"), plain);
		// From here on the search is limited to the ensemble section, so labels already named by
		// the summary or correlation text do not count as ensemble entries.
		String ensemble = plain.substring(plain.indexOf("Rank of each alternative over all samples:"));
		List<String> order = results.entrySet().stream().sorted(Map.Entry.<Alternative, Double>comparingByValue().reversed())
				.map(tmpEntry -> tmpEntry.getKey().getLabel()).collect(Collectors.toList());
		for (int i = 1; i < order.size(); i++)
			assertTrue(ensemble.indexOf(order.get(i - 1)) < ensemble.indexOf(order.get(i)), ensemble);
		// The captured list must end in a digit, so a trailing period is left out. For example
		// "Rankings: 70, 20, 10." gives 70 + 20 + 10 = 100.
		Matcher shares = Pattern.compile("Rankings?: ([\\d., ]*\\d)").matcher(ensemble);
		int count = 0;
		for (; shares.find(); count++)
			assertEquals(100, Arrays.stream(shares.group(1).split(", ")).mapToDouble(Double::parseDouble).sum(), 0.1, shares.group());
		// There is exactly one rank-share line per alternative.
		assertEquals(order.size(), count, ensemble);
	}

	/** A goal with a single alternative gets its report and summary, in HTML and in Word. */
	@Test
	void reportOfSingleAlternative() throws Exception {
		// A program of its own, so removing alternatives leaves the shared instance untouched.
		MCDA_GUI single = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
		File html = dir.resolve("single.html").toFile();
		File word = dir.resolve("single.docx").toFile();
		SwingUtilities.invokeAndWait(() -> {
			single.getGoal().removeAlternative("a-beta");
			single.getGoal().removeAlternative("a-gamma");
			single.exportReportHTML(html);
			single.exportReportWord(word);
			single.dispose();
		});
		// The label is read after dispose; the goal still holds a-alpha.
		String best = "The best alternative is " + single.getGoal().getAlternative("a-alpha").getLabel() + ".";
		assertTrue(Files.readString(html.toPath()).replaceAll("<[^>]+>", "").replaceAll("\\s+", " ").contains(best));
		try (XWPFDocument document = new XWPFDocument(new FileInputStream(word))) {
			assertTrue(new XWPFWordExtractor(document).getText().contains(best));
		}
	}

	/**
	 * Depth-first search that returns the first component of the class, or null when none is
	 * found.
	 */
	private static Component find(Container _container, Class<?> _clazz) {
		for (Component tmpComponent : _container.getComponents()) {
			if (_clazz.isInstance(tmpComponent))
				return tmpComponent;
			Component found = tmpComponent instanceof Container ? find((Container) tmpComponent, _clazz) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
