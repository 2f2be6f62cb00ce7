/*
 * Ordered set of qualitative values, each a QualitativeValue keyed by its identifier. The set
 * carries labels and descriptions per language, keyed by language code with a "default" fallback,
 * plus the identifier of a default value. A static registry of predefined sets is built on first
 * use, and every lookup hands out a clone. Clones and copies are made by an XML round trip:
 * exportToXML builds a qualitativeValueSet element, and create/importFromXML rebuild an instance
 * from it. Nested types adapt a set to Swing combo boxes and lists.
 */
package edu.kit.mcda.core.values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class QualitativeSet {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Root element name that exportToXML writes; importFromXML reads child paths under whatever
     * element it is given and does not check this name.
     */
    public static final String TAG_MASTER_NODE = "qualitativeValueSet";
    private static final String DEFAULT_LABEL = "Qualitative set";
    private static final String DEFAULT_DESCRIPTION = "A list of qualitative values mapped to quantitative values";

    /**
     * Registry keyed by set identifier in registration order; it stays null until the first static
     * accessor calls initQualitativeValueSets.
     */
    private static LinkedHashMap<String, QualitativeSet> qualitativeValueSets;

    private String identifier;
    /**
     * Keys are Locale.getLanguage() codes such as "en" or "de", or the literal "default" that
     * getLabel falls back to.
     */
    private HashMap<String, String> labels;
    private HashMap<String, String> descriptions;
    /**
     * Set to the middle value by the constructor; importFromXML takes it from the XML as written.
     */
    private String defaultValueIdentifier;
    /**
     * Map order is the value order: after construction and after removeValue the values run 1.0,
     * 2.0, … in this order.
     */
    private LinkedHashMap<String, QualitativeValue> valueMap;

    /**
     * Registers seven predefined sets. Each gets a fixed identifier in place of its random UUID,
     * so the registry key is the same on every run, plus English and German labels and value
     * labels. The constructor's label already fills "default", so the English call adds only an
     * "en" entry. A value-label list whose length differs from the value count is logged and
     * ignored by setValueLabels.
     */
    private static void initQualitativeValueSets() {
	QualitativeSet qualitativeValueSet;
	List<String> list;
	qualitativeValueSets = new LinkedHashMap<>();
	list = List.of("bad", "good");
	qualitativeValueSet = new QualitativeSet("Bad/Good", list);
	qualitativeValueSet.setIdentifier("01868deb-4fea-4440-a9bc-96511a370f32");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Bad/Good");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Schlecht/Gut");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("bad", "good"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN, List.of("schlecht", "gut"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("bad", "average", "good");
	qualitativeValueSet = new QualitativeSet("Bad/Average/Good", list);
	qualitativeValueSet.setIdentifier("7c3c7a72-ec32-4ef4-8e73-ffadda2b5ce7");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Bad/Average/Good");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Schlecht/Durchschnittlich/Gut");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("bad", "average", "good"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN, List.of("schlecht", "durchschnittlich", "gut"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("very bad", "bad", "average", "good", "very good");
	qualitativeValueSet = new QualitativeSet("Bad to Good (5)", list);
	qualitativeValueSet.setIdentifier("372b7685-3274-4954-9515-e003b1144142");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Bad to Good (5)");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Schlecht bis Gut (5)");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("very bad", "bad", "average", "good", "very good"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN,
		List.of("sehr schlecht", "schlecht", "durchschnittlich", "gut", "sehr gut"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("low", "high");
	qualitativeValueSet = new QualitativeSet("Low/High", list);
	qualitativeValueSet.setIdentifier("7cc22bb8-1e0d-450f-81d8-948819807d95");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Low/High");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Niedrig/Hoch");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("low", "high"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN, List.of("niedrig", "hoch"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("low", "medium", "high");
	qualitativeValueSet = new QualitativeSet("Low/Medium/High", list);
	qualitativeValueSet.setIdentifier("");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Low/Medium/High");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Niedrig/Mittel/Hoch");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("low", "medium", "high"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN, List.of("niedrig", "mittel", "hoch"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("very low", "low", "medium", "high", "very high");
	qualitativeValueSet = new QualitativeSet("Low to High (5)", list);
	qualitativeValueSet.setIdentifier("65e1996b-df7d-4a86-843c-19648d08829d");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Low to High (5)");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Niedrig bis Hoch (5)");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("very low", "low", "medium", "high", "very high"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN,
		List.of("sehr niedrig", "niedrig", "mittel", "hoch", "sehr hoch"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
	list = List.of("weak", "strong");
	qualitativeValueSet = new QualitativeSet("Weak/Strong", list);
	qualitativeValueSet.setIdentifier("b3e98b7b-c5ed-4684-a49c-2125b6e2fb52");
	qualitativeValueSet.setLabel(Locale.ENGLISH, "Weak/Strong");
	qualitativeValueSet.setLabel(Locale.GERMAN, "Schwach/Stark");
	qualitativeValueSet.setValueLabels(Locale.ENGLISH, List.of("weak", "strong"));
	qualitativeValueSet.setValueLabels(Locale.GERMAN, List.of("schwach", "stark"));
	qualitativeValueSets.put(qualitativeValueSet.getIdentifier(), qualitativeValueSet);
    }

    /**
     * Clamps the index into the registry range, then looks the set up by identifier, so the result
     * is a clone. With seven sets, -3 becomes 0 and 9 becomes 6.
     */
    public static QualitativeSet getQualitativeValueSet(int _index) {
	if (qualitativeValueSets == null) {
	    initQualitativeValueSets();
	}
	if (_index < 0) {
	    _index = 0;
	}
	if (_index >= qualitativeValueSets.size()) {
	    _index = qualitativeValueSets.size() - 1;
	}
	return getQualitativeValueSet(QualitativeSet.getQualitativeValueSetsIdentifiers().get(_index));
    }

    /**
     * Returns a clone so callers cannot alter the registry entry. An unknown identifier makes get
     * return null, and the clone call then throws NullPointerException.
     */
    public static QualitativeSet getQualitativeValueSet(final String _identifier) {
	if (qualitativeValueSets == null) {
	    initQualitativeValueSets();
	}
	return qualitativeValueSets.get(_identifier).clone();
    }

    /**
     * Fresh list in registration order, so position i matches getQualitativeValueSet(int) with
     * index i.
     */
    public static ArrayList<String> getQualitativeValueSetsIdentifiers() {
	if (qualitativeValueSets == null) {
	    initQualitativeValueSets();
	}
	return new ArrayList<>(qualitativeValueSets.keySet());
    }

    /**
     * Builds a two-value placeholder that create overwrites at once through importFromXML.
     */
    private QualitativeSet() {
	this(DEFAULT_LABEL, DEFAULT_DESCRIPTION,
		List.of("a", "b"));
    }

    public QualitativeSet(final List<String> _list) {
	this(DEFAULT_LABEL, DEFAULT_DESCRIPTION, _list);
    }

    public QualitativeSet(final String _label, final List<String> _list) {
	this(_label, DEFAULT_DESCRIPTION, _list);
    }

    /**
     * Gives the set a random UUID and stores the label and description under "default". It then
     * numbers the values from 1 in list order. For example, ["low", "medium", "high"] yields 1.0,
     * 2.0 and 3.0, with "medium" as the default.
     */
    public QualitativeSet(final String _label, final String _description, final List<String> _valueLabels) {
	identifier = UUID.randomUUID().toString();
	labels = new HashMap<>();
	labels.put("default", _label);
	descriptions = new HashMap<>();
	descriptions.put("default", _description);
	valueMap = new LinkedHashMap<>();
	QualitativeValue qualitative;
	double counter = 1.0;
	for (String qualitativeLabel : _valueLabels) {
	    qualitative = new QualitativeValue(qualitativeLabel, counter);
	    valueMap.put(qualitative.getIdentifier(), qualitative);
	    ++counter;
	}
	// middle entry (lower one for even sizes) is the default
	defaultValueIdentifier = getMiddleIdentifier();
    }

    /**
     * Returns the identifier of the middle value, the lower one for even sizes.
     */
    private String getMiddleIdentifier() {
	// Index (size + 1) / 2 - 1: size 3 gives 1, size 4 gives 1, size 1 gives 0. Size 0 gives -1,
	// so the get throws IndexOutOfBoundsException, and a constructor call with an empty list fails
	// here.
	return new ArrayList<>(valueMap.keySet()).get((valueMap.size() + 1) / 2 - 1);
    }

    /**
     * Prints every registered set as XML to standard output; an exception while writing one set is
     * printed and the loop moves on to the next.
     */
    public static void main(final String[] _args) {
	QualitativeSet qualitative;
	for (String key : QualitativeSet.getQualitativeValueSetsIdentifiers()) {
	    qualitative = QualitativeSet.getQualitativeValueSet(key);
	    try {
		JaxenUtil.write(qualitative.exportToXML(), System.out, Format.TextMode.NORMALIZE);
	    } catch (final Exception e) {
		e.printStackTrace();
	    }
	    System.out.println("\n");
	}
    }

    /**
     * importFromXML clears and refills every field, so the placeholder built by the private
     * constructor leaves nothing behind.
     */
    public static final QualitativeSet create(final Element _masterNode) {
	final QualitativeSet __qualitativeSet = new QualitativeSet();
	__qualitativeSet.importFromXML(_masterNode);
	return __qualitativeSet;
    }

    /**
     * Same content as clone, but with a new set identifier and unchanged labels.
     */
    public QualitativeSet copy() {
	return copy("");
    }

    /**
     * After the XML round trip it replaces the identifier, so the copy is a distinct set. It
     * appends the suffix to the label of every language, including "default": for example
     * "Low/High" with " (copy)" becomes "Low/High (copy)".
     */
    public QualitativeSet copy(final String _labelSuffix) {
	final QualitativeSet __qualitativeSet = QualitativeSet.create(exportToXML());
	__qualitativeSet.recreateIdentifier();
	for (final String tmpKey : __qualitativeSet.labels.keySet()) {
	    __qualitativeSet.labels.put(tmpKey, __qualitativeSet.labels.get(tmpKey) + _labelSuffix);
	}
	return __qualitativeSet;
    }

    /**
     * Builds an independent object through XML rather than Object.clone. It keeps the set
     * identifier, which copy does not, and that is what isClone checks.
     */
    @Override
    public QualitativeSet clone() {
	return QualitativeSet.create(exportToXML());
    }

    /**
     * Clears all three maps first so no earlier entry survives. Each child element of labels or
     * descriptions becomes one entry, with the element name as the language key and its text as
     * the value. Values are added in document order, which becomes their map order.
     */
    public void importFromXML(final Element _masterNode) {
	labels.clear();
	descriptions.clear();
	valueMap.clear();
	identifier = JaxenUtil.getNodeValue(_masterNode, "identifier");
	ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
	String language;
	String label;
	for (final Element translationNode : nodes) {
	    language = translationNode.getName();
	    label = JaxenUtil.getNodeValue(translationNode);
	    labels.put(language, label);
	}
	nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
	for (final Element translationNode : nodes) {
	    language = translationNode.getName();
	    label = JaxenUtil.getNodeValue(translationNode);
	    descriptions.put(language, label);
	}
	defaultValueIdentifier = JaxenUtil.getNodeValue(_masterNode, "default");
	nodes = JaxenUtil.getNodes(_masterNode, "qualitativeValues/qualitativeValue");
	QualitativeValue qualitativeValue;
	for (final Element qualitativeValueNode : nodes) {
	    qualitativeValue = QualitativeValue.create(qualitativeValueNode);
	    valueMap.put(qualitativeValue.getIdentifier(), qualitativeValue);
	}
    }

    /**
     * Writes labels and descriptions as child elements named by their key, such as "en" or
     * "default". Because these maps are HashMaps, the order of those elements is not fixed, while
     * values follow map order. Logs a debug line on every call.
     */
    public Element exportToXML() {
	final Element __masterNode = JaxenUtil.createNode(QualitativeSet.TAG_MASTER_NODE);
	JaxenUtil.addNode(__masterNode, "identifier", identifier);
	Element node = JaxenUtil.addNode(__masterNode, "labels");
	for (final java.util.Map.Entry<String, String> entry : labels.entrySet()) {
	    JaxenUtil.addNode(node, entry.getKey(), entry.getValue());
	}
	node = JaxenUtil.addNode(__masterNode, "descriptions");
	for (final java.util.Map.Entry<String, String> entry : descriptions.entrySet()) {
	    JaxenUtil.addNode(node, entry.getKey(), entry.getValue());
	}
	JaxenUtil.addNode(__masterNode, "default", defaultValueIdentifier);
	node = JaxenUtil.addNode(__masterNode, "qualitativeValues");
	for (final QualitativeValue qualitativeValue : valueMap.values()) {
	    JaxenUtil.addNode(node, qualitativeValue.exportToXML());
	}
	LOG.debug("qualitativeValueSet added");
	return __masterNode;
    }

    public String getIdentifier() {
	return identifier;
    }

    private void setIdentifier(final String _identifier) {
	identifier = _identifier;
    }

    public void recreateIdentifier() {
	identifier = UUID.randomUUID().toString();
    }

    public String getLabel() {
	return getLabel(null);
    }

    public void setLabel(final String _label) {
	setLabel(null, _label);
    }

    /**
     * Locale.GERMAN looks up "de". A null locale, or a language with no entry (for example French
     * when only default, en and de exist), falls back to the "default" entry.
     */
    public String getLabel(final Locale _locale) {
	String language;
	if (_locale != null) {
	    language = _locale.getLanguage();
	} else {
	    language = "default";
	}
	if (!labels.containsKey(language)) {
	    language = "default";
	}
	return labels.get(language);
    }

    /**
     * Writes under the locale's language, or under "default" for null, and also fills "default"
     * only when it is missing. This keeps the fallback in getLabel available after an import that
     * carried no default.
     */
    public void setLabel(final Locale _locale, final String _label) {
	String language;
	if (_locale != null) {
	    language = _locale.getLanguage();
	} else {
	    language = "default";
	}
	labels.put(language, _label);
	if (!labels.containsKey("default")) {
	    labels.put("default", _label);
	}
    }

    public HashMap<String, String> getLabels() {
	return new HashMap<>(labels);
    }

    public String getDescription() {
	return getDescription(null);
    }

    public void setDescription(final String _description) {
	setDescription(null, _description);
    }

    /**
     * Same lookup and fallback as getLabel(Locale), applied to descriptions.
     */
    public String getDescription(final Locale _locale) {
	String language;
	if (_locale != null) {
	    language = _locale.getLanguage();
	} else {
	    language = "default";
	}
	if (!descriptions.containsKey(language)) {
	    language = "default";
	}
	return descriptions.get(language);
    }

    /**
     * Same rule as setLabel(Locale, String): it also fills "default" only when that entry is
     * missing.
     */
    public void setDescription(final Locale _locale, final String _description) {
	String language;
	if (_locale != null) {
	    language = _locale.getLanguage();
	} else {
	    language = "default";
	}
	descriptions.put(language, _description);
	if (!descriptions.containsKey("default")) {
	    descriptions.put("default", _description);
	}
    }

    /**
     * Returns the first value whose number is exactly == the argument. With no match it logs an
     * error and returns the default identifier; for example, 2.5 in a set numbered 1 to 3 gives
     * the default.
     */
    public String getIdentifier(final double _value) {
	String __identifier = null;
	for (final QualitativeValue qualitativeValue : valueMap.values()) {
	    if (qualitativeValue.getValue() == _value) {
		__identifier = qualitativeValue.getIdentifier();
		break;
	    }
	}
	if (__identifier == null) {
	    LOG.error("Value not in qualitative value map: " + _value);
	    __identifier = getDefaultIdentifier();
	}
	return __identifier;
    }

    /**
     * Reads the first entry in map order, not the smallest number. The two agree while values
     * ascend, as construction and removeValue leave them. An empty set throws
     * IndexOutOfBoundsException.
     */
    public double getMinimum() {
	return getValues().get(0).getValue();
    }

    /**
     * Reads the last entry in map order, so it is the largest number only while values ascend.
     */
    public double getMaximum() {
	return getValues().get(getSize() - 1).getValue();
    }

    public int getSize() {
	return valueMap.size();
    }

    public ArrayList<String> getIdentifiers() {
	return new ArrayList<>(valueMap.keySet());
    }

    public ArrayList<QualitativeValue> getValues() {
	return new ArrayList<>(valueMap.values());
    }

    /**
     * Exact double comparison, so 2.0000001 does not match 2.0.
     */
    public boolean contains(final double _value) {
	return valueMap.values().stream().anyMatch(v -> v.getValue() == _value);
    }

    public boolean contains(final String _label) {
	return valueMap.values().stream().anyMatch(v -> v.getLabel().equals(_label));
    }

    /**
     * Compares each value's label in the given locale with equals.
     */
    public boolean contains(final String _label, final Locale _locale) {
	return valueMap.values().stream().anyMatch(v -> v.getLabel(_locale).equals(_label));
    }

    /**
     * getDefaultIdentifier is used as a map key; if it names no value, get returns null and
     * getValue throws NullPointerException.
     */
    public double getDefaultValue() {
	return valueMap.get(getDefaultIdentifier()).getValue();
    }

    public String getDefaultIdentifier() {
	return defaultValueIdentifier;
    }

    public void setDefaultIdentifier(final String _identifier) {
	defaultValueIdentifier = _identifier;
    }

    /**
     * An identifier not in the map makes get return null and the next line throw
     * NullPointerException.
     */
    public String getValueLabel(final Locale _locale, final String _identifier) {
	final QualitativeValue qualitativeValue = valueMap.get(_identifier);
	return qualitativeValue.getLabel(_locale);
    }

    /**
     * An identifier not in the map makes get return null and setLabel throw NullPointerException.
     */
    public void setValueLabel(final Locale _locale, final String _identifier, final String _label) {
	final QualitativeValue qualitativeValue = valueMap.get(_identifier);
	qualitativeValue.setLabel(_locale, _label);
    }

    /**
     * Assigns labels by position in map order. A size mismatch, such as 2 labels for 3 values,
     * only logs an error and changes nothing.
     */
    public void setValueLabels(final Locale _locale, final List<String> _labels) {
	if (_labels.size() != valueMap.size()) {
	    LOG.error("Wrong size of label list: " + _labels.size() + " instead of " + valueMap.size());
	} else {
	    int index = 0;
	    for (final QualitativeValue qualitativeValue : valueMap.values()) {
		qualitativeValue.setLabel(_locale, _labels.get(index));
		++index;
	    }
	}
    }

    /**
     * An unknown identifier yields the default value, an error log, and a stack trace printed to
     * standard error.
     */
    public double getValue(final String _identifier) {
	double __value;
	if (valueMap.containsKey(_identifier)) {
	    __value = valueMap.get(_identifier).getValue();
	} else {
	    __value = getDefaultValue();
	    LOG.error("Invalid qualitative value identifier: " + _identifier);
	    Thread.dumpStack();
	}
	return __value;
    }

    /**
     * An existing identifier keeps its place and label and only gets the new number. An unknown
     * one is appended at the end as a new QualitativeValue built from the identifier, the number's
     * text (4.0 gives "4.0") and the number, and the call logs and prints a stack trace.
     */
    public void setValue(final String _identifier, final double _value) {
	if (valueMap.containsKey(_identifier)) {
	    valueMap.get(_identifier).setValue(_value);
	} else {
	    valueMap.put(_identifier, new QualitativeValue(_identifier, Double.toString(_value), _value));
	    LOG.error("Qualitative value '" + _identifier + "' not existing, creating new one. Should use addValue instead");
	    Thread.dumpStack();
	}
    }

    public void addValue(final String _label) {
	addValue(null, _label);
    }

    /**
     * Numbers the new value one past the current count, so a set with 3 values gets 4.0. It also
     * stores the label under the given locale and leaves the default identifier unchanged.
     */
    public void addValue(final Locale _locale, final String _label) {
	final QualitativeValue qualitativeValue = new QualitativeValue(_label, valueMap.size() + 1);
	qualitativeValue.setLabel(_locale, _label);
	valueMap.put(qualitativeValue.getIdentifier(), qualitativeValue);
    }

    /**
     * Example: remove the default from 5 values. The 4 that remain are renumbered 1.0 to 4.0, and
     * the second of them, at index (4 + 1) / 2 - 1 = 1, becomes the default. An unknown identifier
     * removes nothing, but the renumbering still runs. Removing the last value leaves the default
     * identifier pointing at the removed one.
     */
    public void removeValue(final String _identifier) {
	double value = 1.0;
	valueMap.remove(_identifier);
	if (java.util.Objects.equals(_identifier, defaultValueIdentifier) && !valueMap.isEmpty()) {
	    // middle entry (lower one for even sizes) becomes the new default
	    defaultValueIdentifier = getMiddleIdentifier();
	}
	// renumber the remaining values consecutively from 1
	for (final QualitativeValue qualitativeValue : valueMap.values()) {
	    qualitativeValue.setValue(value);
	    value += 1;
	}
    }

    /**
     * Delegates to QualitativeValue.swapLabels and leaves map order and identifiers as they are;
     * an unknown first identifier throws NullPointerException.
     */
    public void swapValues(final String _identifierA, final String _identifierB) {
	valueMap.get(_identifierA).swapLabels(valueMap.get(_identifierB));
    }

    /**
     * True only when the content matches by equals and the set identifiers are equal, which holds
     * for the result of clone but not for the result of copy.
     */
    public boolean isClone(final QualitativeSet _qualitativeSet) {
        if (equals(_qualitativeSet) && identifier.equals(_qualitativeSet.identifier)) {
            return true;
        }
        return false;
    }
    
    /**
     * Compares labels, descriptions, values and default identifier, but not the set identifier. A
     * null argument gives false, and a non-QualitativeSet argument fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean equals(final Object _obj) {
	final QualitativeSet qualitativeSet = (QualitativeSet) _obj;
	if (qualitativeSet != null) {
	    if (labels.equals(qualitativeSet.labels) && descriptions.equals(qualitativeSet.descriptions)
		    && valueMap.equals(qualitativeSet.valueMap)
		    && defaultValueIdentifier.equals(qualitativeSet.defaultValueIdentifier)) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Orders the two identifiers by their numbers, and getValue maps an unknown identifier to the
     * default value. For example, in the Low/Medium/High set, low against high gives a negative
     * result.
     */
    public int compareTo(final String _identifier1, final String _identifier2) {
	return Double.compare(getValue(_identifier1), getValue(_identifier2));
    }

    public String verbose() {
	return StringTools.toString(valueMap);
    }

    /**
     * The model copies identifiers and labels at creation, so later changes to the set do not
     * appear in it.
     */
    public DefaultComboBoxModel<QualitativeValueModelType> getComboBoxModel(final Locale _locale) {
	return new QualitativeValueComboBoxModel(this, _locale);
    }

    public DefaultListModel<QualitativeValueModelType> getListModel(final Locale _locale) {
	return new QualitativeValueListModel(this, _locale);
    }

    /**
     * Wraps a whole set with a locale so that a Swing component showing toString displays the set
     * label in that language.
     */
    public static class QualitativeValueSetModelType {
	private QualitativeSet qualitativeValueSet;
	private Locale locale;

	public QualitativeValueSetModelType(final QualitativeSet _qualitativeValueSet, final Locale _locale) {
	    qualitativeValueSet = _qualitativeValueSet;
	    locale = _locale;
	}

	public QualitativeSet getQualitativeValueSet() {
	    return qualitativeValueSet;
	}

	public String getLabel() {
	    return qualitativeValueSet.getLabel(locale);
	}

	@Override
	public String toString() {
	    return getLabel();
	}
    }

    /**
     * Pairs a value identifier with its display label; toString returns the label, so a component
     * shows the text while the selected item still carries the identifier.
     */
    public static class QualitativeValueModelType {
	private String identifier;
	private String label;

	public QualitativeValueModelType(final String _identifier, final String _label) {
	    identifier = _identifier;
	    label = _label;
	}

	public String getIdentifier() {
	    return identifier;
	}

	public String getLabel() {
	    return label;
	}

	@Override
	public String toString() {
	    return label;
	}
    }

    /**
     * Adds one item per value in map order, each labelled in the given locale.
     */
    public static class QualitativeValueComboBoxModel extends DefaultComboBoxModel<QualitativeValueModelType> {
	public QualitativeValueComboBoxModel(final QualitativeSet _set, final Locale _locale) {
	    for (String qualitativeValueIdentifier : _set.getIdentifiers()) {
		addElement(
			new QualitativeValueModelType(qualitativeValueIdentifier, _set.getValueLabel(_locale, qualitativeValueIdentifier)));
	    }
	}
    }

    /**
     * Same items as the combo box model, in map order, for a Swing list.
     */
    public static class QualitativeValueListModel extends DefaultListModel<QualitativeValueModelType> {
	public QualitativeValueListModel(final QualitativeSet _set, final Locale _locale) {
	    for (String qualitativeValueIdentifier : _set.getIdentifiers()) {
		addElement(
			new QualitativeValueModelType(qualitativeValueIdentifier, _set.getValueLabel(_locale, qualitativeValueIdentifier)));
	    }
	}
    }
}
