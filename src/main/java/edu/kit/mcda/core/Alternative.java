/*
 * Holds the metadata of one alternative: an identifier, labels and descriptions keyed by language,
 * and a display color. Lookups for a language that has no entry fall back to the "default" entry.
 * Every setter except setChanged raises a transient changed flag, and hasChanged reads it without
 * resetting it. importFromXML and exportToXML read and write the same layout: an id attribute,
 * "labels" and "descriptions" elements with one child per language key, and a "color" string.
 */
package edu.kit.mcda.core;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class Alternative implements MetaInformation {

	private static final Logger LOG = LogManager.getLogger();

	private String identifier;
	private LinkedHashMap<String, String> labels;
	private LinkedHashMap<String, String> descriptions;
	private Color dye;

	/**
	 * Transient, so it is excluded from Java serialization. Clones and new instances start with it
	 * false, because initDefaults resets it.
	 */
	private transient boolean changed;

	// ==========================================================

	public Alternative() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
		// not used yet
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
		// not used yet
	}

	// ==========================================================

	private void initDefaults() {
		// A fresh random UUID is generated for every instance. It keeps the identifier until
		// setIdentifier or importFromXML replaces it.
		identifier = UUID.randomUUID().toString();
		labels = new LinkedHashMap<>();
		labels.put("default", "undefined");
		descriptions = new LinkedHashMap<>();
		descriptions.put("default", "No description");
		// A new random color is picked on each construction. It is not derived from the
		// identifier.
		dye = ColorUtilities.random(false, 0.7f);

		changed = false;
	}

	@Override
	public Alternative clone() {
		// The constructor first generates a UUID and a random color that are thrown away. The
		// fields are then overwritten directly, not through the setters, so the clone's changed
		// flag stays false. The label and description maps are copied, so edits on the clone do
		// not reach this instance.
		Alternative __clone = new Alternative();
		__clone.identifier = identifier;
		__clone.labels = new LinkedHashMap<>(labels);
		__clone.descriptions = new LinkedHashMap<>(descriptions);
		__clone.dye = dye;
		return __clone;
	}

	// ==========================================================

	@Override
	public String toString() {
		return getLabel();
	}

	// ==========================================================

	@Override
	public String getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(String _identifier) {
		identifier = _identifier;
		changed = true;
	}

	@Override
	public String getLabel() {
		return labels.get("default");
	}

	@Override
	public String getLabel(String _language) {
		String __label;
		// A language with no entry falls back to the default entry. For example, with
		// {default=undefined, de=Auto}, getLabel("en") returns "undefined".
		if(labels.containsKey(_language)) {
			__label = labels.get(_language);
		} else {
			__label = labels.get("default");
		}
		return __label;
	}

	@Override
	public LinkedHashMap<String, String> getLabels() {
		// Returns a copy, so callers cannot change the labels without going through setLabel and
		// raising the flag.
		return new LinkedHashMap<>(labels);
	}

	@Override
	public void setLabel(String _label) {
		setLabel("default", _label);
	}

	@Override
	public void setLabel(String _language, String _label) {
		labels.put(_language, _label);
		changed = true;
	}

	@Override
	public String getDescription() {
		return descriptions.get("default");
	}

	@Override
	public String getDescription(String _language) {
		String __description;
		if(descriptions.containsKey(_language)) {
			__description = descriptions.get(_language);
		} else {
			__description = descriptions.get("default");
		}
		return __description;
	}

	@Override
	public LinkedHashMap<String, String> getDescriptions() {
		return new LinkedHashMap<>(descriptions);
	}

	@Override
	public void setDescription(String _description) {
		setDescription("default", _description);
	}

	@Override
	public void setDescription(String _language, String _description) {
		// A null or empty text on the default key is replaced by the "No description" placeholder
		// through a recursive call. On any other key the entry is removed, so later lookups fall
		// back to the default entry.
		if(_description != null && !_description.isEmpty()) {
			descriptions.put(_language, _description);
		} else {
			if("default".equals(_language)) {
				setDescription("default", "No description");
			} else {
				descriptions.remove(_language);
			}
		}
		changed = true;
	}

	@Override
	public Color getDye() {
		return dye;
	}

	@Override
	public void setDye(Color _dye) {
		dye = _dye;
		changed = true;
	}

	// ===============================================================

	@Override
	public boolean hasChanged() {
		return changed;
	}

	@Override
	public void setChanged(boolean _changed) {
		changed = _changed;
	}

	// ===============================================================

	/**
	 * Set alternative from previously serialized alternative.
	 *
	 * @param _mainNode ... serialized model alternative from xml file
	 */
	public void importFromXML(Element _mainNode) {
		// Both maps are emptied before reading. If the XML has no "default" child, getLabel and
		// getDescription return null afterwards.
		labels.clear();
		descriptions.clear();
		// The setters are used here, so an imported alternative reports hasChanged as true.
		setIdentifier(JaxenUtil.getAttributeValue(_mainNode, "@id"));
		List<Element> nodes = JaxenUtil.getNodes(_mainNode, "labels/*");
		for(Element tmpNode : nodes) {
			// Each child element's name becomes the language key, for example <de>Auto</de> gives
			// de=Auto.
			setLabel(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
		}
		LOG.debug("Found " + getLabel());

		nodes = JaxenUtil.getNodes(_mainNode, "descriptions/*");
		for(Element tmpNode : nodes) {
			setDescription(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
		}
		LOG.debug("Imported descriptions");
		setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_mainNode, "color")));
	}

	/**
	 * Create a new XML node containing a serialized alternative.
	 *
	 * @return XML node containing a serialized alternative
	 */
	public Element exportToXML() {
		Element __mainNode = JaxenUtil.createNode("alternative");
		JaxenUtil.addAttribute(__mainNode, "id", getIdentifier());
		LOG.debug("id added");
		Element node = JaxenUtil.addNode(__mainNode, "labels");
		// LinkedHashMap iterates in insertion order, so the languages are written in the order
		// they were added or imported.
		for(String key : labels.keySet()) {
			JaxenUtil.addNode(node, key, labels.get(key));
		}
		LOG.debug("labels added");
		node = JaxenUtil.addNode(__mainNode, "descriptions");
		for(String key : descriptions.keySet()) {
			JaxenUtil.addNode(node, key, descriptions.get(key));
		}
		LOG.debug("descriptions added");
		JaxenUtil.addNode(__mainNode, "color", ColorUtilities.toStringRGB(getDye()));

		return __mainNode;
	}
}
