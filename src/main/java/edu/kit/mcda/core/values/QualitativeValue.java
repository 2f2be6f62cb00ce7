/*
 * Pairs a numeric value with an identifier and per-language labels, and converts it to and from a
 * JDOM element. Labels are keyed by a locale's language code plus a "default" key, which lookups
 * fall back to. Both clone and copy round-trip through exportToXML and create, and copy then
 * assigns a fresh random identifier. Equality compares only value and labels, while isClone also
 * requires a matching identifier.
 */
package edu.kit.mcda.core.values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class QualitativeValue {
	public static final String TAG_MASTER_NODE = "qualitativeValue";

	private String identifier;
	private double value;
	private HashMap<String, String> labels;

	/**
	 * Used only by create, whose importFromXML call clears the placeholder label and overwrites
	 * identifier and value.
	 */
	private QualitativeValue() {
		this("Qualitative Value", 1.0);
	}

	public QualitativeValue(String _label, double _value) {
		this(UUID.randomUUID().toString(), _label, _value);
	}

	public QualitativeValue(String _identifier, String _label, double _value) {
		identifier = _identifier;
		labels = new HashMap<String, String>();

		labels.put("default", _label);
		value = _value;
	}

	/**
	 * Demonstrates a round trip: it exports, re-imports and exports again, then prints the
	 * resulting XML.
	 */
	public static void main(String[] _args) {
		QualitativeValue nominal = new QualitativeValue("bad", 1.0);
		nominal.setLabel(Locale.ENGLISH, "bad");
		nominal.setLabel(Locale.GERMAN, "schlecht");

		try {
			JaxenUtil.write(QualitativeValue.create(nominal.exportToXML()).exportToXML(), System.out,
					Format.TextMode.NORMALIZE);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public static final QualitativeValue create(Element _masterNode) {
		QualitativeValue nominal = new QualitativeValue();
		nominal.importFromXML(_masterNode);

		return nominal;
	}

	/**
	 * Because the identifier changes, isClone against the original returns false even though
	 * equals returns true.
	 */
	public QualitativeValue copy() {
		QualitativeValue nominal = QualitativeValue.create(this.exportToXML());
		nominal.setIdentifier(UUID.randomUUID().toString());

		return nominal;
	}

	@Override
	public QualitativeValue clone() {
		return QualitativeValue.create(this.exportToXML());
	}

	/**
	 * Labels are cleared first, so only labels present in the element remain. If the element has
	 * no "default" child, getLabel can return null for a language that is missing.
	 */
	public void importFromXML(Element _masterNode) {
		labels.clear();
		String language, label;

		identifier = JaxenUtil.getAttributeValue(_masterNode, "@identifier");
		value = JaxenUtil.getAttributeValueDouble(_masterNode, "@value");

		// Each child of the labels element contributes one entry: the child's element name is the
		// language key and its text is the label.
		ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
		for (Element translationNode : nodes) {
			language = translationNode.getName();
			label = JaxenUtil.getNodeValue(translationNode);

			labels.put(language, label);
		}
	}

	public Element exportToXML() {
		Element masterNode = JaxenUtil.createNode(TAG_MASTER_NODE);
		JaxenUtil.addAttribute(masterNode, "identifier", identifier);
		JaxenUtil.addAttribute(masterNode, "value", value);

		Element node = JaxenUtil.addNode(masterNode, "labels");
		Entry<String, String> entry;
		// HashMap iteration order is unspecified, so the order of the label children may differ
		// between exports.
		for (Iterator<Entry<String, String>> i = labels.entrySet().iterator(); i.hasNext();) {
			entry = i.next();

			JaxenUtil.addNode(node, entry.getKey(), entry.getValue());
		}

		return masterNode;
	}

	public String getIdentifier() {
		return identifier;
	}
	private void setIdentifier(String _identifier) {
		identifier = _identifier;
	}

	public String getLabel() {
		return this.getLabel(null);
	}
	public void setLabel(String _label) {
		this.setLabel(null, _label);
	}

	/**
	 * For example, Locale.GERMAN gives the key "de"; if no "de" label exists, the "default" label
	 * is returned.
	 */
	public String getLabel(Locale _locale) {
		String language;

		if (_locale == null) {
			language = "default";
		} else {
			language = _locale.getLanguage();
		}

		// check whether a label for the given locale is available
		if (!labels.containsKey(language)) {
			language = "default";
		}

		return labels.get(language);
	}
	public void setLabel(Locale _locale, String _label) {
		String language;

		if (_locale != null) {
			language = _locale.getLanguage();
		} else {
			language = "default";
		}

		labels.put(language, _label);

		// check whether a default label is set... store if needed
		if (!labels.containsKey("default")) {
			labels.put("default", _label);
		}
	}

	public double getValue() {
		return value;
	}
	public void setValue(double _value) {
		value = _value;
	}

	/**
	 * Exchanges the map references themselves, so each object now owns the other's map instance.
	 */
	public void swapLabels(QualitativeValue _nominal) {
		HashMap<String, String> bufferedLabels = labels;
		labels = _nominal.labels;
		_nominal.labels = bufferedLabels;
	}

	/**
	 * Returns true only if the identifiers match and equals also holds. A shared identifier with a
	 * differing value or labels is logged as an error.
	 */
	public boolean isClone(QualitativeValue _nominal) {
		if (!identifier.equals(_nominal.identifier)) {
			return false;
		} else if (!this.equals(_nominal)) {
			log.error("Same identifier for nominal but different values: " + identifier);

			return false;
		}

		return true;
	}

	/**
	 * The identifier is not compared, so two values with different identifiers but the same value
	 * and labels are equal.
	 */
	@Override
	public boolean equals(Object _obj) {
		if (!(_obj instanceof QualitativeValue)) {
			return false;
		}
		QualitativeValue nominal = (QualitativeValue) _obj;

		if (value != nominal.value) {
			return false;
		} else if (!labels.equals(nominal.labels)) {
			return false;
		}

		return true;
	}

	/**
	 * Used by isClone to report conflicting entries that share an identifier.
	 */
	private static final Logger log = LogManager.getLogger();
}
