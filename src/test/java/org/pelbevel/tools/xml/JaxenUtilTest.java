/*
 * Parses the bundled example analysis and reads its root, attributes, child texts, element lists
 * and a value picked by predicates, all through JaxenUtil's XPath helpers.
 */
package org.pelbevel.tools.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;
import org.junit.jupiter.api.Test;

/**
 * Reads the example analysis the way Goal.importFromXML does.
 */
class JaxenUtilTest {

	@Test
	void readsTheExampleAnalysis() throws Exception {
		Document document;
		try (InputStream in = JaxenUtilTest.class.getResourceAsStream("/examples/Supplier.mcda")) {
			document = JaxenUtil.getDocument(in);
		}
		Element master = JaxenUtil.getNode(document, "/mcdaInterface");
		assertEquals("9.4", JaxenUtil.getAttributeValue(master, "@version"));
		// hasAttribute takes a bare attribute name, while getAttributeValue takes an XPath with @.
		assertFalse(JaxenUtil.hasAttribute(master, "timestamp"));
		assertEquals("ccccff", JaxenUtil.getNodeValue(master, "color"));

		ArrayList<Element> criteria = JaxenUtil.getNodes(master, "criteria/criterion");
		assertEquals(3, criteria.size());
		// getNodes keeps document order, so index 1 is the second criterion.
		assertEquals("c-quality", JaxenUtil.getAttributeValue(criteria.get(1), "@id"));
		assertTrue(JaxenUtil.getNodeValueBoolean(criteria.get(0), "inverse"));
		// The predicates pick the cost value of a-beta, and its text is parsed to a double.
		assertEquals(130.0, JaxenUtil.getNodeValueDouble(master, "values/criterion[@id='c-cost']/value[@id='a-beta']"));

		// A path that matches nothing gives false here and a null node value.
		assertFalse(JaxenUtil.isExisting(master, "nothing"));
		assertNull(JaxenUtil.getNodeValue(master, "nothing"));
	}

}
