package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.math.Domain;
import edu.kit.mcda.core.normalize.AbstractNormalize;
import edu.kit.mcda.core.normalize.SimpleLinear;
import edu.kit.mcda.core.normalize.Sum;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This class represents a criterion.
 *
 * It stores all alternatives and corresponding values for the represented
 * criterion, while using descriptive UUIDs as keys for all of them. A unique
 * identifier and label are stored for later referral to the criterion as well
 * as a colour for unique identification by the user. Multiple optional label
 * and descriptions can be entered for multi lingual support. Additionally a
 * group can be stored, while defaulting to a virtual root group, in which all
 * criteria are collected.
 */
public class Criterion implements AdditionalInformation, Domain {

    /**
     * The class comment above sums up the data held; the points below cover ordering and caching.
     */
    private static final transient Logger log = Logger.getLogger(Criterion.class);

    /**
     * The unique identifier generated during object instantiation.
     */
    private String identifier;

    /**
     * The label associated with the unique identifier.
     */
    private LinkedHashMap<String, String> labels;

    /**
     * The description associated with the unique identifier.
     */
    private LinkedHashMap<String, String> descriptions;

    /**
     * The colour, which was randomly generated during object instantiation.
     */
    private Color dye;

    /**
     * A mapping of <code>alternative identifiers <-> values</code>, which
     * preserves the insertion order. The values are set by the user.
     */
    private LinkedHashMap<String, Double> values;

    /**
     * A mapping of <code>alternative identifiers <-> values</code>, which
     * preserves the insertion order. It holds the user set values while
     * <code>usingValueAHP</code> is <code>true</code>; they replace the main
     * values again when the AHP is switched off.
     */
    private LinkedHashMap<String, Double> bufferedValues;

    /**
     * The previously normalised values for all alternatives.
     */
    private transient LinkedHashMap<String, Double> normalizedValues;

    /**
     * The single method, which can be used at a time.
     */
    private AbstractNormalize normalizationMethod;

    /**
     * A flag to indicate whether the saved normalised values are invalid.
     *
     * Being invalid means, that the normaliser has to be rerun before being
     * able to access up to date normalised values.
     */
    private transient boolean normalizationInvalid;

    /**
     * A flag indicating whether this criterion has changed since the last
     * call to {@link #hasChanged}.
     */
    private transient boolean changed;

    /**
     * The group, to which this criterion belongs, defaulting to the virtual
     * root group, if not set otherwise.
     */
    private transient CriterionGroup group;

    /**
     * A flag, indicating whether this criterion had it's priorities directly
     * set/changed or whether values are calculated using an AHP.
     */
    private boolean usingValueAHP;

    /**
     * The associated AHP that can be used for indirect setting of priorities.
     */
    private AHP valueAhp;

    /**
     * Calls the: <code>preInit</code> method, {@link #init} and then the
     * <code>postInit</code> method.
     */
    public Criterion() {
        this.preInit();
        this.init();
        this.postInit();
    }

    /**
     * Method called after initialisation of primitive types, before
     * initialisation of other user-defined types.
     */
    private void preInit() {
    }

    /**
     * Called to setup/initialise set variables.
     */
    private void init() {
        this.initDefaults();
    }

    /**
     * Method called after initialisation of custom and primitive types.
     */
    private void postInit() {
    }

    /**
     * All maps start empty apart from the "default" texts, and the group starts as the shared root
     * placeholder Defaults.GROUP.
     */
    private void initDefaults() {
        //generate an uuid for this object
        this.identifier = UUID.randomUUID().toString();
        this.labels = new LinkedHashMap<>();

        this.labels.put("default", "undefined");

        this.descriptions = new LinkedHashMap<>();

        this.descriptions.put("default", "undefined");

        // A normaliser of its own, as normalize() clears the change flag of the criterion's
        // normaliser.
        this.normalizationMethod = new Sum();

        this.values = new LinkedHashMap<>();
        this.bufferedValues = new LinkedHashMap<>();
        this.normalizedValues = new LinkedHashMap<>();

        this.group = Defaults.GROUP;
        //randomly generated colour
        this.dye = ColorUtilities.random(false, 0.7f);
        this.normalizationInvalid = false;
        this.valueAhp = new AHP();
        this.usingValueAHP = false;
        this.changed = false;
    }

    private Criterion getInstance() {
        return this;
    }

    /**
     * Unboxes the map value, so an unknown alternative identifier throws NullPointerException
     * instead of returning a default.
     */
    public double getValue(String _identifier) {
        return this.values.get(_identifier);
    }

    synchronized public void setValue(String _identifier, double _value) {
        // Any value edit marks the cached normalised values stale; they are recomputed lazily on
        // the next normalised read.
        this.normalizationInvalid = true;

        this.values.put(_identifier, _value);

        this.changed = true;

        // A direct edit leaves AHP mode without restoring from bufferedValues, so the edited
        // values stay in place.
        this.usingValueAHP = false;
    }

    public LinkedHashMap<String, Double> getValues() {
        return new LinkedHashMap<>(this.values);
    }

    /**
     * Returns null for an alternative that the normaliser did not produce a value for.
     */
    synchronized public Double getNormalizedValue(String _identifier) {
        normalize();
        return this.normalizedValues.get(_identifier);
    }

    synchronized public LinkedHashMap<String, Double> getNormalizedValues() {
        normalize();
        return new LinkedHashMap<>(this.normalizedValues);
    }

    synchronized public double getNormalizedMinimum() {
        normalize();
        return MathExtended.minDouble(this.normalizedValues.values());
    }

    synchronized public double getNormalizedMaximum() {
        normalize();
        return MathExtended.maxDouble(this.normalizedValues.values());
    }

    public boolean hasGroup() {
        // Identity comparison: only the shared Defaults.GROUP instance counts as having no group.
        return this.group != Defaults.GROUP;
    }

    synchronized public void addAlternative(String _identifier) {
        this.normalizationInvalid = true;

        // New alternatives start at value 1.0 and are added to the AHP too, so its pairwise
        // indices stay in step with the values.
        this.values.put(_identifier, 1.0);
        this.valueAhp.add(_identifier); //adds new alternative to AHP as well
        if (this.usingValueAHP) {
            this.bufferedValues.put(_identifier, 1.0);
        }
        this.changed = true;
    }

    synchronized public void removeAlternative(String _identifier) {
        this.normalizationInvalid = true;

        this.values.remove(_identifier);
        this.bufferedValues.remove(_identifier);
        this.valueAhp.remove(_identifier);

        this.changed = true;
    }

    public boolean containsAlternative(String _identifier) {
        return this.values.containsKey(_identifier);
    }

    public ArrayList<String> getAlternatives() {
        return new ArrayList<>(this.values.keySet());
    }

    @Override
    public double getMaximum() {
        // With no alternatives the result stays at -Double.MAX_VALUE, and getMinimum likewise
        // stays at Double.MAX_VALUE.
        double $maximum = -Double.MAX_VALUE;
        for (String $alternative : getAlternatives()) {
            double $tempMaximum = this.getValue($alternative);
            if ($tempMaximum > $maximum) {
                $maximum = $tempMaximum;
            }
        }
        return $maximum;
    }

    @Override
    public double getMinimum() {
        //maximum value for the variable double is later used to get
        //the minimum value of the current criterion by comparing
        //each value as you step through the alternatives of the criterion
        double $minimum = Double.MAX_VALUE;
        for (String $alternative : getAlternatives()) {
            double $tempMinimum = this.getValue($alternative);
            if ($tempMinimum < $minimum) {
                $minimum = $tempMinimum;
            }
        }
        return $minimum;
    }

    public double getBest() {
        double $best;
        // An inverse Invertible normaliser treats lower raw values as better, so best and worst
        // swap between minimum and maximum.
        if (this.getNormalizationMethod() instanceof Invertible) {
            if (((Invertible) this.getNormalizationMethod()).isInverse()) {
                $best = this.getMinimum();
            } else {
                $best = this.getMaximum();
            }
        } else {
            $best = this.getMaximum();
        }
        return $best;
    }

    public double getWorst() {
        double $worst;
        if (this.getNormalizationMethod() instanceof Invertible) {
            if (((Invertible) this.getNormalizationMethod()).isInverse()) {
                $worst = this.getMaximum();
            } else {
                $worst = this.getMinimum();
            }
        } else {
            $worst = this.getMinimum();
        }
        return $worst;
    }

    @Override
    public boolean setBounds(double _minimum, double _maximum) {
        // The bounds of a criterion come from its values, so explicit bounds are always rejected.
        return false;
    }

    /**
     * Reruns the normaliser if the stored normalised values are out of date,
     * unless the values come from the AHP.
     */
    private synchronized void normalize() {
        // In AHP mode the normalised values are the AHP weights copied in createValuesFromAHP, so
        // the normaliser must not overwrite them.
        if (!isUsingValueAHP() && (this.normalizationInvalid || this.normalizationMethod.hasChanged())) {
            this.normalizedValues = this.normalizationMethod.doNormalize(getInstance());

            this.normalizationInvalid = false;
            // Clearing the normaliser's flag after use keeps it from forcing another run.
            this.normalizationMethod.clearChanged();
        }
    }

    public boolean isUsingValueAHP() {
        return this.usingValueAHP;
    }

    /**
     * Sets whether the main values or the values from the AHP should be used.
     *
     * @param _usingValueAHP <code>true</code> to use the priorities from the
     * AHP, <code>false</code> to use the main values.
     */
    public void setUsingValueAHP(boolean _usingValueAHP) {
        boolean wasUsingValueAHP = this.usingValueAHP;
        this.usingValueAHP = _usingValueAHP;
        // Only switching off restores values; switching on leaves values as they are, so
        // createValuesFromAHP is the call that loads the AHP weights.
        if (!this.usingValueAHP && wasUsingValueAHP) {
            //reset the main values to that from the buffer
            this.values.clear();
            // The buffer is filled only while entering AHP mode, so it is restored only when
            // leaving that mode.
            for (String key : this.bufferedValues.keySet()) {
                this.values.put(key, this.bufferedValues.get(key));
            }
            this.normalizationInvalid = true;
            this.changed = true;
        }
    }

    public AHP getValueAHP() {
        // Hands out a clone, so changes to the returned AHP take effect only through setValueAHP.
        return this.valueAhp.clone();
    }

    public void setValueAHP(AHP _valueAhp) throws Exception {
        // Every ordered pair of current alternatives, the self-pairs included, must have a
        // priority index or the AHP is rejected whole.
        for (String uuid1 : this.values.keySet()) {
            for (String uuid2 : this.values.keySet()) {
                if (!_valueAhp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
                }
            }
        }
        this.valueAhp = _valueAhp;
    }

    public void createValuesFromAHP() {
        // Buffer the user values only on the first switch into AHP mode, so a second call does not
        // overwrite them with AHP weights.
        if (!this.usingValueAHP) {
            for (String key : this.values.keySet()) {
                this.bufferedValues.put(key, this.values.get(key));
            }
        }
        // The AHP weights become the main values and are copied unchanged as the normalised
        // values.
        this.values = this.valueAhp.getWeights();
        this.normalizedValues.clear();
        for (String key : this.values.keySet()) {
            this.normalizedValues.put(key, this.values.get(key));
        }
        this.changed = true;
        // Called last: it only sets the flag here, as the restore branch runs only for false.
        setUsingValueAHP(true);
    }

    public LinkedHashMap<String, CriterionGroup> getParents() {
        // The group's ancestors plus the group itself, keyed by identifier; this relies on
        // getParents returning a map that may be modified.
        LinkedHashMap<String, CriterionGroup> $parents = this.getGroup().getParents();
        $parents.put(this.getGroup().getIdentifier(), this.getGroup());
        return $parents;
    }

    public CriterionGroup getGroup() {
        return this.group;
    }

    public void setGroup(CriterionGroup _group) {
        this.group = _group;
    }

    public AbstractNormalize getNormalizationMethod() {
        return this.normalizationMethod;
    }

    synchronized public void setNormalizationMethod(AbstractNormalize _normalizationMethod) {
        this.normalizationInvalid = true;
        this.normalizationMethod = _normalizationMethod;
        this.changed = true;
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
        if (this.labels.containsKey(_language)) {
            $label = this.labels.get(_language);
        } else {
            $label = this.labels.get("default");
        }
        return $label;
    }

    @Override
    public LinkedHashMap<String, String> getLabels() {
        return new LinkedHashMap<>(this.labels);
    }

    @Override
    public void setLabel(String _label) {
        this.setLabel("default", _label);
    }

    @Override
    public void setLabel(String _language, String _label) {
        this.labels.put(_language, _label);
        this.changed = true;;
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
        log.debug("Description for language " + _language + ": \"" + $description + "\"");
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

    /**
     * Stores the optional description associated with the criterion.
     *
     * @param _description The description to be stored.
     */
    @Override
    public void setDescription(String _language, String _description) {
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

    /**
     * Reading the flag also clears it, so a second call returns false until the next change.
     */
    @Override
    public boolean hasChanged() {
        // reading the flag also clears it
        boolean __state = this.changed;
        this.changed = false;
        return __state;
    }

    @Override
    public void setChanged(boolean _changed) {
        this.changed = _changed;
    }

    public void importFromXML(Element _masterNode) {
        this.labels.clear();
        this.descriptions.clear();
        // Values are cleared here but not re-read; the XML for a criterion carries no values,
        // which are written elsewhere through getValueForXML.
        this.values.clear();

        // The group is transient and not written to XML, so an import resets it to the root and
        // the caller reassigns it.
        this.group = Defaults.GROUP;

        this.setIdentifier(JaxenUtil.getAttributeValue(_masterNode, "@id"));

        List<Element> $nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
        for (Element $tmpNode : $nodes) {
            this.setLabel($tmpNode.getName(), JaxenUtil.getNodeValue($tmpNode));
        }
        log.debug("Found " + this.getLabel());

        $nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
        for (Element $tmpNode : $nodes) {
            this.setDescription($tmpNode.getName(), JaxenUtil.getNodeValue($tmpNode));
        }
        log.debug("Imported descriptions");

        this.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_masterNode, "color")));

        Element $normalizerNode = JaxenUtil.getNode(_masterNode, "function");

        String $normalizerClassname = JaxenUtil.getAttributeValue($normalizerNode, "@class");
        // Class names under the old package prefix are rewritten so older files still load; the
        // file changes only when saved again.
        if ($normalizerClassname.startsWith("edu.kit.mcda.normalize")) {
            // Fix import of old files.
            $normalizerClassname = $normalizerClassname.replaceAll("edu\\.kit\\.mcda\\.normalize", "edu.kit.mcda.core.normalize");
            log.warn("Use of deprecated normaliser name. Save file to apply the new normaliser name.");
        }

        try {
            // Any failure to load, instantiate or configure the named class falls back to a
            // SimpleLinear normaliser, so an import never fails on the function element.
            Class<AbstractNormalize> $normalizerClass = (Class<AbstractNormalize>) Class.forName($normalizerClassname);

            this.normalizationMethod = $normalizerClass.newInstance();

            this.normalizationMethod.importFromXML($normalizerNode);
        } catch (Exception ex) {
            log.error("Failed to import " + $normalizerClassname + ", using default", ex);
            this.normalizationMethod = new SimpleLinear();
        }

        this.normalizationInvalid = true;

        this.changed = true;
    }

    public Element exportToXML() {
        Element $masterNode = JaxenUtil.createNode("criterion");

        JaxenUtil.addAttribute($masterNode, "id", this.getIdentifier());

        log.debug("id added");

        Element $node = JaxenUtil.addNode($masterNode, "labels");

        for (String $entry : this.labels.keySet()) {
            JaxenUtil.addNode($node, $entry, this.labels.get($entry));
        }

        log.debug("labels added");

        $node = JaxenUtil.addNode($masterNode, "descriptions");

        for (String $entry : this.descriptions.keySet()) {
            JaxenUtil.addNode($node, $entry, this.descriptions.get($entry));
        }

        log.debug("descriptions added");

        JaxenUtil.addNode($masterNode, "color", ColorUtilities.toStringRGB(this.getDye()));

        //Add function
        $node = this.normalizationMethod.exportToXML();
        // The class attribute records the concrete normaliser so importFromXML can instantiate it
        // reflectively.
        JaxenUtil.addAttribute($node, "class", this.normalizationMethod.getClass().getName());
        JaxenUtil.addNode($masterNode, $node);

        return $masterNode;
    }

    public double getValueForXML(String _identifier) {
        // While in AHP mode the values are AHP weights, so the buffered user values are what get
        // saved.
        if (this.usingValueAHP) {
            return this.bufferedValues.get(_identifier);
        } else {
            return this.values.get(_identifier);
        }
    }
}
