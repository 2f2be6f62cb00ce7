/*
 * Holds the descriptive data of one alternative: a random UUID identifier, labels and descriptions
 * keyed by language with a "default" entry as fallback, and a random colour. Each setter raises
 * the change flag, which hasChanged only reads and which is cleared only through setChanged.
 * importFromXML clears the maps and refills them through the same setters from the labels,
 * descriptions, color children and the id attribute. exportToXML writes that same layout back out.
 */
package edu.kit.mcda.core;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class Alternative implements AdditionalInformation {

    private static final transient Logger log = Logger.getLogger(Alternative.class);
    private String identifier;
    /**
     * Label per language key. The "default" entry is seeded with "undefined" and is the fallback
     * of getLabel(String).
     */
    private LinkedHashMap<String, String> labels;
    /**
     * Description per language key, seeded the same way. setDescription never deletes the
     * "default" entry; it resets it to "undefined" instead.
     */
    private LinkedHashMap<String, String> descriptions;
    private Color dye;
    /**
     * Set by every setter, including those called during importFromXML, and cleared only by
     * setChanged.
     */
    private transient boolean changed;

    public Alternative() {
        this.preInit();
        this.init();
        this.postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
    }

    private void postInit() {
    }

    private void initDefaults() {
        // A fresh identifier for each instance; importFromXML overwrites it with the stored id.
        this.identifier = UUID.randomUUID().toString();
        this.labels = new LinkedHashMap<>();

        this.labels.put("default", "undefined");

        this.descriptions = new LinkedHashMap<>();

        this.descriptions.put("default", "undefined");

        this.dye = ColorUtilities.random(false, 0.7f);
        // Construction fills the fields directly rather than through the setters, so a new object
        // starts unchanged.
        this.changed = false;
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public void setIdentifier(String _identifier) {
        this.identifier = _identifier;
        this.changed = true;
    }

    @Override
    public String getLabel() {
        return this.labels.get("default");
    }

    @Override
    public String getLabel(String _language) {
        String $label;
        // If the language is missing, the "default" entry is returned. That entry can be absent
        // after an import whose XML had no default element, and then the result is null.
        if (this.labels.containsKey(_language)) {
            $label = this.labels.get(_language);
        } else {
            $label = this.labels.get("default");
        }
        return $label;
    }

    @Override
    public LinkedHashMap<String, String> getLabels() {
        // A copy is handed out, so callers editing the map cannot bypass the change flag.
        return new LinkedHashMap<>(this.labels);
    }

    @Override
    public void setLabel(String _label) {
        this.setLabel("default", _label);
    }

    @Override
    public void setLabel(String _language, String _label) {
        this.labels.put(_language, _label);
        this.changed = true;
    }

    @Override
    public String getDescription() {
        return this.descriptions.get("default");
    }

    @Override
    public String getDescription(String _language) {
        String $description;
        if (this.descriptions.containsKey(_language)) {
            $description = this.descriptions.get(_language);
        } else {
            $description = this.descriptions.get("default");
        }
        return $description;
    }

    @Override
    public LinkedHashMap<String, String> getDescriptions() {
        return new LinkedHashMap<>(this.descriptions);
    }

    @Override
    public void setDescription(String _description) {
        this.setDescription("default", _description);
    }

    @Override
    public void setDescription(String _language, String _description) {
        // A null or empty text never gets stored. For example, setDescription("de", "") removes
        // "de", while setDescription("") recurses and stores "default" -> "undefined".
        if (_description != null && !_description.isEmpty()) {
            this.descriptions.put(_language, _description);
        } else {
            if ("default".equals(_language)) {
                this.setDescription("default", "undefined");
            } else {
                this.descriptions.remove(_language);
            }
        }
        this.changed = true;
    }

    @Override
    public Color getDye() {
        return this.dye;
    }

    @Override
    public void setDye(Color _dye) {
        this.dye = _dye;
        this.changed = true;
    }

    @Override
    public boolean hasChanged() {
        return this.changed;
    }

    @Override
    public void setChanged(boolean _changed) {
        this.changed = _changed;
    }

    public void importFromXML(Element _mainNode) {
        // Both maps are emptied first, so afterwards only the languages present in the XML exist,
        // including "default" only if the XML has it.
        this.labels.clear();
        this.descriptions.clear();

        // Going through the setters means a finished import always leaves the change flag true.
        this.setIdentifier(JaxenUtil.getAttributeValue(_mainNode, "@id"));

        List<Element> $nodes = JaxenUtil.getNodes(_mainNode, "labels/*");
        for (Element $tmpNode : $nodes) {
            // Each child element's name becomes the language key and its text the label.
            this.setLabel($tmpNode.getName(), JaxenUtil.getNodeValue($tmpNode));
        }
        log.debug("Found " + this.getLabel());

        $nodes = JaxenUtil.getNodes(_mainNode, "descriptions/*");
        for (Element $tmpNode : $nodes) {
            // Using setDescription drops empty description elements, or turns an empty default
            // into "undefined".
            this.setDescription($tmpNode.getName(), JaxenUtil.getNodeValue($tmpNode));
        }
        log.debug("Imported descriptions");

        this.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_mainNode, "color")));
    }

    public Element exportToXML() {
        Element $this = JaxenUtil.createNode("alternative");
        JaxenUtil.addAttribute($this, "id", this.getIdentifier());

        log.debug("id added");

        Element $node = JaxenUtil.addNode($this, "labels");

        // The LinkedHashMap yields keys in insertion order, so the exported elements keep the
        // order they were added or imported in.
        for (String $entry : this.labels.keySet()) {
            JaxenUtil.addNode($node, $entry, this.labels.get($entry));
        }

        log.debug("labels added");

        $node = JaxenUtil.addNode($this, "descriptions");

        for (String $entry : this.descriptions.keySet()) {
            JaxenUtil.addNode($node, $entry, this.descriptions.get($entry));
        }

        log.debug("descriptions added");

        // The colour is written as the string form of ColorUtilities.toStringRGB, which
        // importFromXML parses back with toColorRGB.
        JaxenUtil.addNode($this, "color", ColorUtilities.toStringRGB(this.getDye()));

        return $this;
    }
}
