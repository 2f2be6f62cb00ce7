/*
 * Models one criterion of the decision: the same kind of metadata as an alternative, plus a unit,
 * a direction flag and one raw value per alternative. Raw values come from setValue, from a
 * qualitative set that maps identifiers to numbers, from per-alternative value functions pulled in
 * during normalize, or from AHP weights. While AHP weights are in use, the entered values are kept
 * in bufferedValues. Mutators mark the normalization invalid. The normalized getters call
 * normalize, which recomputes through the normalizer only when the cache is invalid or the
 * normalizer reports a change. Unlike setChanged, hasChanged clears the flag on read. XML export
 * writes metadata, the qualitative set and the normalizer by class name, and getValueForXML
 * supplies the values to save.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.aggregation.promethee.AbstractPreferenceFunction;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.math.Domain;
import edu.kit.mcda.core.normalization.AbstractNormalization;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;
import edu.kit.mcda.core.normalization.Proportional;
import edu.kit.mcda.core.values.QualitativeSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class Criterion implements MetaInformation, Domain {

    private static final Logger LOG = LogManager.getLogger();

    // meta data attributes
    private String identifier;
    private LinkedHashMap<String, String> labels; // contains all labels (key is iso code for language)
    private LinkedHashMap<String, String> descriptions; // contains all descriptions (key is iso code for
    // language)
    private Color dye;
    private String unit;
    private boolean inverse;

    /**
     * A null set means the criterion is quantitative, which is exactly what isQualitative tests.
     */
    private QualitativeSet qualitativeSet;

    /**
     * The key set defines which alternatives this criterion holds; containsAlternative and
     * getAlternatives read it.
     */
    private LinkedHashMap<String, Double> values;
    private LinkedHashMap<String, ValueFunction> valueFunctions;

    /**
     * Maps each alternative to its qualitative identifier. Its numeric counterpart is stored in
     * values.
     */
    private LinkedHashMap<String, String> qualitativeValues;
    /**
     * Holds the entered raw values while AHP weights replace them in values. Switching AHP off
     * copies them back.
     */
    private LinkedHashMap<String, Double> bufferedValues;

    /**
     * A cache rebuilt by normalize. In AHP mode createValuesFromAHP fills it directly.
     */
    private transient LinkedHashMap<String, Double> normalizedValues;
    private AbstractNormalization normalizer;

    /**
     * Set by every change that affects values. normalize clears it once it has recomputed.
     */
    private transient boolean normalizationInvalid;
    private transient boolean changed;

    private boolean usingValueAHP;
    private AHP valueAhp;

    /**
     * Defaults.GROUP stands for "no group". hasGroup compares against it by identity.
     */
    private transient CriterionGroup group;

    private Goal goal;

    /**
     * Not set by the constructor. setPreferenceFunction must be called before calculatePreference,
     * or that call fails with a NullPointerException.
     */
    private AbstractPreferenceFunction preferenceFunction;

    // ==========================================================
    public Criterion() {
        preInit(); // local initialization
        init(); // local initialization
        postInit(); // be sure, your data is available here
    }

    private void preInit() {
        identifier = UUID.randomUUID().toString();

        labels = new LinkedHashMap<>();
        labels.put("default", "undefined");

        descriptions = new LinkedHashMap<>();
        descriptions.put("default", "No description");

        // own copy, as normalize() clears the change flag of the criterion's normalizer
        normalizer = Defaults.NORMALIZATION_METHOD.clone();
        qualitativeSet = null;

        qualitativeValues = new LinkedHashMap<>();

        values = new LinkedHashMap<>();
        valueFunctions = new LinkedHashMap<>();
        bufferedValues = new LinkedHashMap<>();
        normalizedValues = new LinkedHashMap<>();

        // Starts as the no-group marker, so hasGroup and hasWeightFunction report false until
        // setGroup is called.
        group = Defaults.GROUP;

        dye = ColorUtilities.random(false, 0.7f);

        unit = "";
        inverse = false;

        normalizationInvalid = false;

        // Each alternative added later is registered here too, so pairwise comparisons can be
        // given for it.
        valueAhp = new AHP();
        usingValueAHP = false;

        changed = false;
    }

    private void init() {
        // not use yet
    }

    private void postInit() {
        // not use yet
    }

    // ============================================================

    private Criterion getInstance() {
        return this;
    }

    @Override
    public Criterion clone() {
        Criterion __clone = new Criterion();
        __clone.identifier = identifier;
        __clone.labels = new LinkedHashMap<>(labels);
        __clone.descriptions = new LinkedHashMap<>(descriptions);
        __clone.dye = dye;
        __clone.unit = unit;
        __clone.inverse = inverse;

        __clone.qualitativeSet = qualitativeSet.clone();
        __clone.values = new LinkedHashMap<>(values);

        __clone.valueFunctions = new LinkedHashMap<>();
        valueFunctions.entrySet().forEach(e -> {
            __clone.valueFunctions.put(e.getKey(), e.getValue().clone());
        });

        __clone.qualitativeValues = new LinkedHashMap<>(qualitativeValues);
        __clone.bufferedValues = new LinkedHashMap<>(bufferedValues);

        __clone.normalizedValues = new LinkedHashMap<>(normalizedValues);
        __clone.normalizer = normalizer.clone();

        __clone.usingValueAHP = usingValueAHP;
        __clone.valueAhp = valueAhp.clone();

        __clone.group = group;
        __clone.goal = goal;

        LOG.error("Clone method incomplete");
        throw new RuntimeException("Clone method incomplete");
    }

    // ============================================================

    public double getValue(String _identifier) {
        // Unboxes the stored value, so an identifier that was never added throws a
        // NullPointerException.
        return values.get(_identifier).doubleValue();
    }

    public synchronized void setValue(String _identifier, double _value) {
        // AHP mode is left before the put. If AHP was active, the buffered values are restored
        // first, and the new value then overwrites its entry. The other order would lose the new
        // value when the buffer is copied back.
        setUsingValueAHP(false);
        this.normalizationInvalid = true;
        this.values.put(_identifier, _value);
        this.changed = true;
    }

    public String getQualitativeValue(String _identifier) {
        return qualitativeValues.get(_identifier);
    }

    public synchronized void setQualitativeValue(String _alternativeIdentifier, String _qualitativeIdentifier) {
        if(isQualitative()) {
            this.normalizationInvalid = true;
            // The identifier and its numeric value from the set are stored together, so values
            // stays consistent for normalization. AHP mode is left by assigning the flag, so
            // bufferedValues is not copied back here.
            this.qualitativeValues.put(_alternativeIdentifier, _qualitativeIdentifier);
            this.values.put(_alternativeIdentifier, qualitativeSet.getValue(_qualitativeIdentifier));
            this.changed = true;
            this.usingValueAHP = false;
        } else {
            LOG.error("Criterion has no nominal value mapping, skipping setValue(_identifier, _key)");
        }
    }

    public double getFunctionValue(String _identifier) {
        // Reads the function's own value without storing it. An alternative without a function
        // throws a NullPointerException.
        return valueFunctions.get(_identifier).getFunctionValue();
    }

    public ValueFunction getValueFunction(String _identifier) {
        return valueFunctions.get(_identifier);
    }

    public boolean hasValueFunction(String _identifier) {
        return valueFunctions.get(_identifier) != null;
    }

    public synchronized void setValueFunction(String _identifier,
            ValueFunction _valueFunction) {
        this.normalizationInvalid = true;
        // The function's value is not copied into values now. normalize pulls getValue() from
        // every function whose changed flag is set.
        this.valueFunctions.put(_identifier, _valueFunction);
        this.changed = true;
        this.usingValueAHP = false;
    }

    public synchronized void removeValueFunction(String _identifier) {
        // Only the function is dropped. The value it last wrote stays in values, and the
        // normalization is not marked invalid.
        this.valueFunctions.remove(_identifier);
        this.changed = true;
    }

    public LinkedHashMap<String, Double> getValues() {
        return new LinkedHashMap<>(values);
    }

    public synchronized Double getNormalizedValue(String _identifier) {
        // The normalized values are recomputed lazily, just before they are read.
        normalize();
        return normalizedValues.get(_identifier);
    }

    public synchronized LinkedHashMap<String, Double> getNormalizedValues() {
        normalize();
        return new LinkedHashMap<>(normalizedValues);
    }

    public synchronized double getNormalizedMinimum() {
        normalize();
        return MathExtended.minDouble(normalizedValues.values());
    }

    public synchronized double getNormalizedMaximum() {
        normalize();
        return MathExtended.maxDouble(normalizedValues.values());
    }

    // =============================================================

    public boolean hasGroup() {
        // An identity comparison with the shared marker, not equals.
        return group != Defaults.GROUP;
    }


    public boolean hasWeightFunction() {
        boolean __answer;
        if(hasGroup()) {
            __answer = group.hasWeightFunction(identifier);
        } else {
            __answer = false;
        }
        return __answer;
    }

    public ValueFunction getWeightFunction() {
        return group.getWeightFunction(identifier);
    }

    // ==========================================================

    public synchronized void addAlternative(String _identifier) {
        // New alternatives start at 1.0 and, for a qualitative criterion, at the set's default
        // identifier. They are registered with valueAhp here and unregistered in removeAlternative.
        this.normalizationInvalid = true;
        this.values.put(_identifier, 1d);
        if(usingValueAHP) {
            // While AHP is active the new 1.0 also enters bufferedValues, so it survives when AHP
            // mode is switched off.
            bufferedValues.put(_identifier, 1d);
        }
        this.valueAhp.add(_identifier);
        if(isQualitative()) {
            qualitativeValues.put(_identifier, qualitativeSet.getDefaultIdentifier());
        }
        this.changed = true;
    }

    public synchronized void removeAlternative(String _identifier) {
        this.normalizationInvalid = true;
        // The alternative is removed from every per-alternative map. normalizedValues is rebuilt
        // on the next normalize.
        this.values.remove(_identifier);
        this.bufferedValues.remove(_identifier);
        this.valueAhp.remove(_identifier);
        this.valueFunctions.remove(_identifier);
        this.qualitativeValues.remove(_identifier);
        this.changed = true;
    }

    public boolean containsAlternative(String _identifier) {
        return this.values.containsKey(_identifier);
    }

    public ArrayList<String> getAlternatives() {
        return new ArrayList<>(this.values.keySet());
    }

    public double getWorst() {
        double __worst;
        // Inverse means lower values are better. For example, with values 2 and 5, an inverse
        // criterion has worst 5 and best 2, and a normal one has worst 2 and best 5.
        if(inverse) {
            __worst = getMaximum();
        } else {
            __worst = getMinimum();
        }
        return __worst;
    }

    public double getBest() {
        double __best;
        if(inverse) {
            __best = getMinimum();
        } else {
            __best = getMaximum();
        }
        return __best;
    }

    @Override
    public double getMinimum() {
        double __minimum;
        // For a qualitative criterion the bounds come from the set, not from the values actually
        // assigned.
        if(isQualitative()) {
            __minimum = qualitativeSet.getMinimum();
        } else {
            // With no alternatives the loop never runs, so getMinimum returns positive infinity
            // and getMaximum negative infinity.
            __minimum = Double.POSITIVE_INFINITY;
            for(String tmpAlternative : this.getAlternatives()) {
                double tempMinimum = this.getValue(tmpAlternative);
                if(tempMinimum < __minimum) {
                    __minimum = tempMinimum;
                }
            }
        }
        return __minimum;
    }

    @Override
    public double getMaximum() {
        double __maximum;
        if(isQualitative()) {
            __maximum = qualitativeSet.getMaximum();
        } else {
            __maximum = Double.NEGATIVE_INFINITY;
            for(String tmpAlternative : this.getAlternatives()) {
                double tempMaximum = this.getValue(tmpAlternative);
                if(tempMaximum > __maximum) {
                    __maximum = tempMaximum;
                }
            }
        }
        return __maximum;
    }

    @Override
    public boolean setBounds(double _minimum, double _maximum) {
        // The arguments are ignored and false is returned. The bounds always follow from the
        // values or the qualitative set.
        LOG.warn("Set bounds in criterion is not evaluated");
        return false;
    }

    @Override
    public boolean isQualitative() {
        return qualitativeSet != null;
    }

    @Override
    public QualitativeSet getQualitativeSet() {
        return qualitativeSet;
    }

    public void setQualitativeSet(QualitativeSet _nominalSet) {
        qualitativeSet = _nominalSet;

        // The old identifier mapping is discarded first. Passing null makes the criterion
        // quantitative and leaves values as they are.
        qualitativeValues.clear();

        if(qualitativeSet != null) {
            // conservative (re-)assignment
            for(String alternativeIdentifier : values.keySet()) {
                double oldValue = getValue(alternativeIdentifier);
                String newValueIdentifier;
                // Each current number is mapped to its identifier if the set contains it, and
                // otherwise to the set's default identifier. For example, if the set holds low=1
                // and high=3 with default low, a value of 3 becomes high. A value of 2 becomes
                // low, and setQualitativeValue then rewrites it to 1. Those puts replace existing
                // keys only, which is not a structural change, so iterating values.keySet() at the
                // same time is allowed.
                if(qualitativeSet.contains(oldValue)) {
                    newValueIdentifier = qualitativeSet.getIdentifier(oldValue);
                } else {
                    newValueIdentifier = qualitativeSet.getDefaultIdentifier();
                }
                setQualitativeValue(alternativeIdentifier, newValueIdentifier);
            }
        }
        changed = true;
    }

    // ==========================================================

    private synchronized void normalize() {
        // The whole step is skipped in AHP mode, so normalizedValues keeps the weights copied in
        // by createValuesFromAHP.
        if(!isUsingValueAHP()) {
            for(String tmpIdentifier : valueFunctions.keySet()) {
                ValueFunction valueFunction = valueFunctions.get(tmpIdentifier);
                // Only functions whose changed flag is set push their value into values. Their
                // flag is then cleared so the same value is not pulled again.
                if(valueFunction.hasChanged()) {
                    values.put(tmpIdentifier, valueFunction.getValue());
                    valueFunction.setChanged(false);
                    this.normalizationInvalid = true;
                }
            }
            if(normalizationInvalid || normalizer.hasChanged()) {
                // The whole criterion is handed to the normalizer, which can read the values,
                // bounds and direction from it.
                normalizedValues = normalizer.normalize(getInstance());
                this.normalizationInvalid = false;
                // With both flags reset, later reads reuse the cached map until the next mutation
                // or normalizer change.
                normalizer.clearChanged();
            }
        }
    }

    public boolean isUsingValueAHP() {
        return usingValueAHP;
    }

    public void setUsingValueAHP(boolean _usingValueAHP) {
        boolean wasUsingValueAHP = usingValueAHP;
        usingValueAHP = _usingValueAHP;

        // Only the switch from true to false does anything: values is replaced by the buffered
        // values. Switching on does not buffer anything; createValuesFromAHP does that before
        // setting the flag.
        if(wasUsingValueAHP && !usingValueAHP) {
            values.clear();
            for(String key : bufferedValues.keySet()) {
                values.put(key, bufferedValues.get(key));
            }

            normalizationInvalid = true;
            changed = true;
        }
    }

    public AHP getValueAHP() {
        // Returns a clone, so changed comparisons take effect only through setValueAHP.
        return valueAhp.clone();
    }

    public void setValueAHP(AHP _valueAhp) throws Exception {
        // Every ordered pair, including (a, a), must have a priority index. The first missing pair
        // aborts with an exception and leaves valueAhp unchanged. New weights are applied only
        // when createValuesFromAHP is called.
        for(String uuid1 : values.keySet()) {
            for(String uuid2 : values.keySet()) {
                if(!_valueAhp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
                }
            }
        }

        this.valueAhp = _valueAhp;
    }

    public void createValuesFromAHP() {
        // Values are buffered only when not already in AHP mode. Repeated calls therefore keep the
        // originally entered values instead of buffering weights.
        if(!this.usingValueAHP) {
            for(String key : values.keySet()) {
                bufferedValues.put(key, values.get(key));
            }
        }

        // The AHP weights become the values and are also copied into normalizedValues directly,
        // because normalize does nothing in AHP mode.
        this.values = valueAhp.getWeights();
        this.normalizedValues.clear();

        for(String key : values.keySet()) {
            normalizedValues.put(key, values.get(key));
        }

        this.changed = true;

        // The flag is set last. The state goes from false or true to true, so no buffered restore
        // happens.
        setUsingValueAHP(true);
    }

    // ==========================================================
    public LinkedHashMap<String, CriterionGroup> getParents() {
        // Collects the group's ancestors and adds the direct group last, keyed by its identifier.
        LinkedHashMap<String, CriterionGroup> __parents = getGroup().getParents();
        __parents.put(getGroup().getIdentifier(), getGroup());
        return __parents;
    }

    // ==========================================================

    @Override
    public String toString() {
        return getLabel();
    }

    // ==================================================================

    public Goal getGoal() {
        // Relies on the first entry of getParents being a GoalCriterionGroup. Any other type
        // throws a ClassCastException.
        return ((GoalCriterionGroup) new ArrayList<>(getParents().values()).get(0)).getGoal();
    }

    public CriterionGroup getGroup() {
        return group;
    }

    public void setGroup(CriterionGroup _group) {
        group = _group;
    }

    public AbstractNormalization getNormalizationMethod() {
        return normalizer;
    }

    public synchronized void setNormalizationMethod(AbstractNormalization _normalizationMethod) {
        this.normalizationInvalid = true;
        // Stores the given object itself. normalize will clear that object's change flag, which
        // anything else holding it will also see.
        this.normalizer = _normalizationMethod;
        this.changed = true;
    }

    /**
     * Sets a normalization of the former package {@code normalize}, converted to its
     * {@code normalization} equivalent the way files before version 9.4 are imported.
     */
    public void setNormalizationMethod(edu.kit.mcda.core.normalize.AbstractNormalize _normalizationMethod) {
        try {
            // The old object is exported to XML and its class attribute rewritten before the
            // factory instantiates it. For example, edu.kit.mcda.core.normalize.Sum becomes
            // edu.kit.mcda.core.normalization.Sum, then
            // edu.kit.mcda.core.normalization.Proportional. On any failure the error is logged and
            // the current normalizer is kept.
            Element node = _normalizationMethod.exportToXML();
            JaxenUtil.addAttribute(node, "class", _normalizationMethod.getClass().getName()
                    .replaceAll("normalize", "normalization").replaceAll("\\.Sum", "." + Proportional.class.getSimpleName()));
            this.setNormalizationMethod((AbstractNormalization) JaxenUtil.factory(node, "class"));
        } catch (Exception e) {
            LOG.error("Could not apply normalization " + _normalizationMethod.getClass().getName(), e);
        }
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
        if(labels.containsKey(_language)) {
            __label = labels.get(_language);
        } else {
            __label = labels.get("default");
        }
        return __label;
    }

    @Override
    public LinkedHashMap<String, String> getLabels() {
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

    protected void clearLabels() {
        labels.clear();
    }

    public boolean hasDescription() {
        return hasDescription("default");
    }

    public boolean hasDescription(String _language) {
        // False for an empty text or the placeholder. A language without an entry falls back to
        // the default description, so it reports whatever the default reports.
        return !(getDescription(_language).isEmpty() || getDescription(_language).equals("No description"));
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
        LOG.debug("Description for language " + _language + ": \"" + __description + "\"");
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

    protected void clearDescriptions() {
        descriptions.clear();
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String _unit) {
        unit = _unit;
        changed = true;
    }

    public boolean isInverse() {
        return inverse;
    }

    public void setInverse(boolean _inverse) {
        inverse = _inverse;
        changed = true;
        // Marks the normalizer as changed, so the next normalize recomputes under the new
        // direction even if no value changed.
        normalizer.setChanged();
    }

    @Override
    public boolean hasChanged() {
        // Read-and-reset: a second call returns false unless something changed in between.
        boolean __state = changed;
        changed = false;
        return __state;
    }

    @Override
    public void setChanged(boolean _changed) {
        changed = _changed;
    }

    // ===============================================================

    /**
     * Set criterion from previously serialized criterion.
     *
     * @param _masterNode ... serialized model criterion from xml file
     */
    public void importFromXML(Element _masterNode) {
        // Labels, descriptions and values are emptied here. qualitativeValues, valueFunctions and
        // bufferedValues keep their contents.
        labels.clear();
        descriptions.clear();
        values.clear();

        group = Defaults.GROUP;

        setIdentifier(JaxenUtil.getAttributeValue(_masterNode, "@id"));
        List<Element> nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
        for(Element tmpNode : nodes) {
            setLabel(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
        }
        LOG.debug("Found " + getLabel());

        // Unit and inverse are optional in the XML. When they are absent, the current settings
        // stay.
        Element unitNode = JaxenUtil.getNode(_masterNode, "unit");
        if(unitNode != null) {
            setUnit(JaxenUtil.getNodeValue(unitNode));
        }

        nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
        for(Element tmpNode : nodes) {
            setDescription(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
        }
        LOG.debug("Imported descriptions");
        setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_masterNode, "color")));
        if(JaxenUtil.isExisting(_masterNode, "inverse")) {
            setInverse(JaxenUtil.getNodeValueBoolean(_masterNode, "inverse"));
        }
        if(JaxenUtil.isExisting(_masterNode, "qualitativeValueSet")) {
            // Assigned directly rather than through setQualitativeSet, so no remapping runs over
            // the emptied values. If the node is absent, the previous set is kept.
            qualitativeSet = QualitativeSet.create(JaxenUtil.getNode(_masterNode, "qualitativeValueSet"));
        }

        // normalizer is instantiated by its stored class name
        Element normalizerNode = JaxenUtil.getNode(_masterNode, "function");
        String normalizerClassname = JaxenUtil.getAttributeValue(normalizerNode, "@class");
        try {
            // The class named in the "class" attribute of the "function" node is loaded without
            // initializing it and must be a subclass of AbstractNormalization. A missing class, a
            // wrong type, no no-argument constructor or a failing import all fall back to
            // AdjustedSimpleLinear.
            Class<? extends AbstractNormalization> normalizerClass = Class
                    .forName(normalizerClassname, false, Criterion.class.getClassLoader())
                    .asSubclass(AbstractNormalization.class);
            normalizer = normalizerClass.getDeclaredConstructor().newInstance();
            normalizer.importFromXML(normalizerNode);
        } catch(Exception e) {
            LOG.error("Failed to import " + normalizerClassname + ", using default", e);
            normalizer = new AdjustedSimpleLinear();
        }
        // Forces a recomputation with the imported normalizer on the next normalized read.
        normalizationInvalid = true;
        // the swing node is looked up but its content is not used
        JaxenUtil.getNode(_masterNode, "swing");
        changed = true;
    }

    /**
     * Create a new XML node containing a serialized criterion.
     *
     * @return XML node containing a serialized criterion
     */
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode("criterion");

        JaxenUtil.addAttribute(__masterNode, "id", getIdentifier());
        LOG.debug("id added");
        Element node = JaxenUtil.addNode(__masterNode, "labels");
        for(String key : labels.keySet()) {
            JaxenUtil.addNode(node, key, labels.get(key));
        }
        LOG.debug("labels added");
        JaxenUtil.addNode(__masterNode, "unit", getUnit());

        node = JaxenUtil.addNode(__masterNode, "descriptions");
        for(String key : descriptions.keySet()) {
            JaxenUtil.addNode(node, key, descriptions.get(key));
        }
        LOG.debug("descriptions added");
        JaxenUtil.addNode(__masterNode, "color", ColorUtilities.toStringRGB(getDye()));
        JaxenUtil.addNode(__masterNode, "inverse", isInverse());

        if(isQualitative()) {
            JaxenUtil.addNode(__masterNode, qualitativeSet.exportToXML());
        }

        node = normalizer.exportToXML();
        // The class attribute is what importFromXML reads back to instantiate the normalizer.
        JaxenUtil.addAttribute(node, "class", normalizer.getClass().getName());
        JaxenUtil.addNode(__masterNode, node);

        return __masterNode;
    }

    public double getValueForXML(String _identifier) {
        // In AHP mode the buffered, entered values are returned, so saved data holds the input
        // rather than the derived weights. An unknown identifier throws a NullPointerException
        // when the value is unboxed.
        if(usingValueAHP) {
            return bufferedValues.get(_identifier);
        } else {
            return values.get(_identifier);
        }
    }

    public double calculatePreference(double value1, double value2) {
        // The third argument is true for a normal criterion and false for an inverse one.
        return preferenceFunction.calculatePreference(value1, value2, !inverse);
    }

    public AbstractPreferenceFunction getPreferenceFunction() {
        return preferenceFunction;
    }

    public void setPreferenceFunction(AbstractPreferenceFunction preferenceFunction) {
        this.preferenceFunction = preferenceFunction;
    }
}
