package edu.kit.mcda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * The batch path of {@link MCDA_KIT}.
 */
class MCDA_KITTest {

	@TempDir
	Path dir;

	/**
	 * doProcess writes Report.html into &lt;name&gt;.processed: the sections named by the file's
	 * batch element (without one, the preference defaults: text sections on, charts off), each
	 * section once, each chart it links written as an image, naming the alternatives and criteria of the input.
	 */
	@ParameterizedTest
	@CsvSource({
		"true,  c1 c2 c3 c4 c6 c7, c5 c8",
		"false, c1 c2 c3 c4 c5, c6 c7 c8"})
	void doProcessWritesRequestedSections(boolean _keepBatch, String _present, String _absent) throws Exception {
		String xml;
		try (InputStream in = MCDA_KIT.class.getResourceAsStream("/examples/Supplier.mcda")) {
			xml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		if (!_keepBatch)
			xml = xml.replaceAll("(?s)<batch>.*</batch>", "");
		// The bar chart is switched on so that with the batch element kept, ResultBarChart.png is
		// written as well.
		xml = xml.replace("<barchart>false</barchart>", "<barchart>true</barchart>");
		File input = dir.resolve("Supplier.mcda").toFile();
		Files.writeString(input.toPath(), xml);

		File reportDir = MCDA_KIT.doProcess(input);
		// The output folder sits beside the input and is named by its base name plus .processed.
		assertEquals(dir.resolve("Supplier.processed").toFile(), reportDir);

		// doProcess returns at once; the worker thread writes the report in one go
		File report = new File(reportDir, "Report.html");
		String html = "";
		// Polls for up to 600 x 100 ms = 60 s until the file ends with the closing tag.
		for (int i = 0; i < 600 && !html.endsWith("</html>\n"); i++) {
			Thread.sleep(100);
			if (report.exists())
				html = Files.readString(report.toPath());
		}
		assertTrue(html.endsWith("</html>\n"), "no complete Report.html in " + reportDir);

		assertTrue(html.contains("<h1"), "title");
		for (String id : _present.split(" "))
			assertEquals(1, html.split("id=\"" + id + "\"", -1).length - 1, "section " + id);
		for (String id : _absent.split(" "))
			assertFalse(html.contains("id=\"" + id + "\""), "section " + id);
		assertTrue(new File(reportDir, "Supplier.mcda").isFile(), "input copy");
		// Without a batch element the defaults keep charts off, so no chart image is written.
		assertEquals(_keepBatch, new File(reportDir, "ResultPieChart.png").isFile());
		assertEquals(_keepBatch, new File(reportDir, "ResultBarChart.png").isFile());
		for (String label : new String[] { "Supplier Alpha", "Supplier Beta", "Supplier Gamma", "Cost", "Quality", "Delivery time" })
			assertTrue(html.contains(label), label);
	}
}
