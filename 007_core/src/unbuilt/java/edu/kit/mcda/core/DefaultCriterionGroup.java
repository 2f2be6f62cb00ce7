/*
 * Keeps one node of a criterion hierarchy: criteria and sub-groups keyed by identifier,
 * per-language labels and descriptions, a colour, a parent link, and a weight per child. The
 * weights live in a Weighting and an AHP that track the same children. Adding, removing or
 * clearing a child updates the child map, the weighting and the AHP together and clears usingAHP,
 * so weights stay manual until createWeightsFromAHP rewrites them from the AHP. Most mutators
 * raise the changed flag, which hasChanged reads and resets; getParents and getTier walk the
 * parent chain upwards.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.constants.Defaults;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;

/**
 * Default criterion group holding criteria, sub-groups and their weights.
 * 
 */
public class DefaultCriterionGroup extends CriterionGroup {
	private static final transient Logger log = Logger.getLogger(DefaultCriterionGroup.class);

	private String identifier;
	private HashMap<String, String> labels;
	private HashMap<String, String> descriptions;
	private LinkedHashMap<String, Criterion> criteria;
	private LinkedHashMap<String, CriterionGroup> groups;
	private Weighting weighting;
	/**
	 * Parent link; having no parent is marked by the Defaults.GROUP sentinel rather than null,
	 * which setParent substitutes for null and hasParent detects by reference comparison.
	 */
	private CriterionGroup group;
	private Color dye;
	/**
	 * True only after createWeightsFromAHP or setUsingAHP(true); any later add, remove, clear or
	 * setWeight turns it off again.
	 */
	private boolean usingAHP;
	private AHP ahp;
	/**
	 * Read-once change flag; being transient, it is left out of Java serialization.
	 */
	private transient boolean changed;

	/**
	 * Calls preInit(), init() and postInit().
	 */
	public DefaultCriterionGroup() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}

	private void initDefaults() {
		identifier = UUID.randomUUID().toString();
		labels = new HashMap<>();
		// The "default" entry is the fallback that getLabel(String) returns for any language
		// without its own label.
		labels.put("default", "undefined");
		descriptions = new HashMap<>();
		descriptions.put("default", "");
		criteria = new LinkedHashMap<>();
		groups = new LinkedHashMap<>();
		weighting = new Weighting();
		group = Defaults.GROUP;
		// Each new group gets a random colour, so two fresh instances normally differ in dye.
		dye = ColorUtilities.random(false, 0.7f);
		ahp = new AHP();
		usingAHP = false;
		changed = false;
	}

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

		// With only {default: "undefined"} stored, getLabel("de") returns "undefined".
		if (labels.containsKey(_language))
			__label = labels.get(_language);
		else
			__label = labels.get("default");

		return __label;
	}

	@Override
	public LinkedHashMap<String, String> getLabels() {
		// A copy, so edits to the result do not reach the group; its order follows HashMap
		// iteration, not insertion.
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

		if (descriptions.containsKey(_language))
			__description = descriptions.get(_language);
		else
			__description = descriptions.get("default");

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
		descriptions.put(_language, _description);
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

	@Override
	public boolean hasChanged() {
		// Read-and-reset: a second call returns false unless something set the flag in between.
		boolean __state = changed;
		changed = false;
		return __state;
	}

	@Override
	public void setChanged(boolean _changed) {
		changed = _changed;
	}

	@Override
	public boolean isRoot() {
		return !hasParent();
	}

	@Override
	public boolean hasParent() {
		return group != Defaults.GROUP;
	}

	@Override
	public CriterionGroup getGroup() {
		return group;
	}

	@Override
	public LinkedHashMap<String, CriterionGroup> getParents() {
		LinkedHashMap<String, CriterionGroup> __parents;
		if (!hasParent()) {
			__parents = new LinkedHashMap<>();
		} else {
			// Recursion builds the chain from the root down, with the immediate parent put last; a
			// root's parent returns a fresh empty map, so each call works on its own map.
			__parents = getGroup().getParents();
			__parents.put(getGroup().getIdentifier(), getGroup());
		}

		return __parents;
	}

	@Override
	public void setParent(CriterionGroup _parent) {
		group = _parent == null ? Defaults.GROUP : _parent;
		changed = true;
	}

	@Override
	public boolean hasChildren() {
		// Counts criteria only; sub-groups are reported by hasGroups.
		return !criteria.isEmpty();
	}

	@Override
	public boolean containsChild(Criterion _criterion) {
		return criteria.containsValue(_criterion);
	}

	@Override
	public boolean containsChild(String _identifier) {
		return criteria.containsKey(_identifier);
	}

	@Override
	public Criterion getChild(String _identifier) {
		return criteria.get(_identifier);
	}

	@Override
	public LinkedHashMap<String, Criterion> getChildren() {
		return new LinkedHashMap<>(criteria);
	}

	@Override
	public void addChild(Criterion _criterion) {
		criteria.put(_criterion.getIdentifier(), _criterion);
		// Every new child starts at weight 5, and re-adding an existing identifier resets its
		// weight to 5.
		weighting.setWeight(_criterion.getIdentifier(), 5d);
		ahp.add(_criterion.getIdentifier());
		usingAHP = false;
		changed = true;
	}

	@Override
	public void removeChild(Criterion _criterion) {
		removeChild(_criterion.getIdentifier());
	}

	@Override
	public void removeChild(String _identifier) {
		criteria.remove(_identifier);
		weighting.removeWeight(_identifier);
		ahp.remove(_identifier);
		usingAHP = false;
		changed = true;
	}

	@Override
	public void clearChildren() {
		// Drops each identifier from the AHP and the weighting before the map is cleared, since
		// the keys are needed for that.
		for (String tmpIdentifier : criteria.keySet()) {
			ahp.remove(tmpIdentifier);
			weighting.removeWeight(tmpIdentifier);
		}
		usingAHP = false;
		criteria.clear();
		changed = true;
	}

	@Override
	public boolean hasGroups() {
		return !groups.isEmpty();
	}

	@Override
	public boolean containsGroup(CriterionGroup _group) {
		// Matches by identifier, whereas containsChild(Criterion) matches by map value.
		return groups.containsKey(_group.getIdentifier());
	}

	@Override
	public boolean containsGroup(String _identifier) {
		return groups.containsKey(_identifier);
	}

	@Override
	public CriterionGroup getGroup(String _identifier) {
		return groups.get(_identifier);
	}

	@Override
	public LinkedHashMap<String, CriterionGroup> getGroups() {
		return new LinkedHashMap<String, CriterionGroup>(groups);
	}

	@Override
	public void addGroup(CriterionGroup _group) {
		groups.put(_group.getIdentifier(), _group);
		weighting.setWeight(_group.getIdentifier(), 5d);
		ahp.add(_group.getIdentifier());
		usingAHP = false;
		changed = true;
	}

	@Override
	public void removeGroup(CriterionGroup _group) {
		removeGroup(_group.getIdentifier());
	}

	@Override
	public void removeGroup(String _identifier) {
		groups.remove(_identifier);
		weighting.removeWeight(_identifier);
		ahp.remove(_identifier);
		usingAHP = false;
		changed = true;
	}

	@Override
	public void clearGroups() {
		for (String tmpIdentifier : groups.keySet()) {
			ahp.remove(tmpIdentifier);
			weighting.removeWeight(tmpIdentifier);
		}
		usingAHP = false;
		groups.clear();
		changed = true;
	}

	@Override
	public int getTier() {
		// Depth equals the number of ancestors: a root is tier 0 and a direct child of a root is
		// tier 1.
		return getParents().size();
	}

	@Override
	public boolean hasWeight(String _identifier) {
		return weighting.existsWeight(_identifier);
	}
	
	@Override
	public double getWeight(String _identifier) {
		// For an unknown identifier, Weighting logs an error and returns its default weight of 1.
		return weighting.getWeight(_identifier);
	}

	@Override
	public void setWeight(String _identifier, double _weight) {
		weighting.setWeight(_identifier, _weight);
		changed = true;
		// A manual weight means the weights no longer come from the AHP.
		usingAHP = false;
	}

	@Override
	public double getNormalisedWeight(String _identifier) {
		return weighting.getNormalisedWeight(_identifier);
	}

	@Override
	public boolean isUsingAHP() {
		return usingAHP;
	}

	@Override
	public void setUsingAHP(boolean _usingAHP) {
		// Only sets the flag; weights are not recomputed and changed is not raised.
		usingAHP = _usingAHP;
	}

	@Override
	public AHP getAHP() {
		// The caller gets a clone, so edits to it only take effect when passed back through
		// setAHP.
		return ahp.clone();
	}

	@Override
	public void setAHP(AHP _ahp) throws Exception {
		// Checks every ordered pair of child identifiers, self-pairs included: criteria with
		// criteria, criteria with groups, groups with criteria and groups with groups. For 2
		// criteria and 1 group that is 9 pairs. The first missing pair throws before ahp is
		// replaced.
		for (String uuid1 : criteria.keySet()) {
			for (String uuid2 : criteria.keySet()) {
				if (!_ahp.existsPriorityIndex(uuid1, uuid2)) {
					throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
				}
			}
			for (String uuid2 : groups.keySet()) {
				if (!_ahp.existsPriorityIndex(uuid1, uuid2)) {
					throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
				}
			}
		}
		for (String uuid1 : groups.keySet()) {
			for (String uuid2 : criteria.keySet()) {
				if (!_ahp.existsPriorityIndex(uuid1, uuid2)) {
					throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
				}
			}
			for (String uuid2 : groups.keySet()) {
				if (!_ahp.existsPriorityIndex(uuid1, uuid2)) {
					throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
				}
			}
		}

		// The given instance is kept, not copied, so later changes by the caller affect this
		// group. While the AHP is in use, the weights follow the new one.
		ahp = _ahp;
		// Weights are rebuilt only if they currently come from the AHP; manual weights are left
		// alone.
		if (usingAHP)
			createWeightsFromAHP();
	}

	@Override
	public void createWeightsFromAHP() {
		LinkedHashMap<String, Double> ahpWeights = ahp.getWeights();
		double maximum = (Double) MathExtended.max(ahpWeights.values());
		// Scale so that the largest weight reaches at least 1
		double multiplier = 1;
		// Example: a maximum of 0.04 gives 0.4, then 4, then 40 for the tested product, so
		// multiplier stops at 100 and the largest weight becomes 4. A maximum of 0.5 gives
		// multiplier 10, so the largest weight becomes 5.
		while ((multiplier * 10 * maximum) < 10)
			multiplier *= 10;

		// Clearing first leaves exactly the AHP's identifiers in the weighting; the uniform
		// multiplier does not change the normalised weights.
		weighting.clearWeights();
		for (String tmpIdentifier : ahpWeights.keySet()) {
			weighting.setWeight(tmpIdentifier, ahpWeights.get(tmpIdentifier) * multiplier);
		}

		changed = true;
		usingAHP = true;
	}
}
