/*
 * Keeps one multi-criteria decision model: alternatives, criteria holding a value per alternative,
 * a tree of criterion groups with relative weights, optional AHP matrices, parameters, and an
 * aggregator that turns values and weights into one score per alternative. Every structural or
 * weight mutator sets the changed flag, and every weight reader or scoring call first runs
 * updateWeighting, which rebuilds the cached absolute weights only while that flag is set. The XML
 * methods read and write the whole model, or just its values, parameters, weightings or ranked
 * results. A full import clears the model and then rebuilds it in a fixed order: labels,
 * aggregator, criteria, alternatives, groups, AHP, parameters, values.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.aggregate.AbstractAggregation;
import edu.kit.mcda.core.aggregate.WeightedSum;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.core.functions.NumberParameter;
import edu.kit.mcda.core.functions.Parameter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.log4j.NullAppender;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * Supplies the AdditionalInformation contract (identifier, per-language labels and descriptions,
 * dye and changed flag) on top of the decision model itself.
 */
public class Goal implements AdditionalInformation {

	private final static Logger				log					= Logger.getLogger(Goal.class);

	/**
	 * Set to a random UUID at construction; importValues(Document) and importWeighting(Document)
	 * only accept files whose id element equals this value, and importFromXML(Element) does not
	 * change it.
	 */
	private String							identifier;

	/**
	 * Keyed by language; the "default" entry is the fallback getLabel uses for any language
	 * without its own entry.
	 */
	private LinkedHashMap<String, String>	labels;
	private LinkedHashMap<String, String>	descriptions;
	/**
	 * Starts as a random colour and is written to XML as an RGB string.
	 */
	private Color							dye;

	/**
	 * Keyed by identifier; insertion order fixes the order of every resolve, analyse and export
	 * loop over alternatives.
	 */
	private LinkedHashMap<String, Alternative>	alternatives;
	/**
	 * Keyed by the identifier given to addCriterion, which can differ from the criterion's own
	 * getIdentifier when the String overload is used; removeCriterion(Criterion) and
	 * createCriteriaAHP use getIdentifier instead.
	 */
	private LinkedHashMap<String, Criterion>	criteria;

	/**
	 * Keyed by each parameter's own identifier, so adding a parameter with an existing identifier
	 * replaces the earlier one.
	 */
	private LinkedHashMap<String, Parameter>	parameters;

	// holds the absolute weights of each valid criterion
	private transient Weighting				absoluteWeighting;
	/**
	 * Root of the group tree; the constructor creates it once, and a later clear or import empties
	 * and refills it rather than replacing it, so references to it stay valid.
	 */
	private CriterionGroup					groupsRoot;

	// contains the computational formula for calculating the crisp value per
	// alternative
	private AbstractAggregation				aggregator;

	// if weightings should be defined through AHP
	private AHP								criteriaAHP;
	/**
	 * When true, updateWeighting takes absolute weights from criteriaAHP instead of walking the
	 * group tree.
	 */
	private boolean							activeCriteriaAHP;

	// true if something was adjusted and the weights must be recalculated
	private transient boolean				changed;
	/**
	 * Built once in preInit from the build properties and written as the version attribute of each
	 * exported document.
	 */
	private transient String				version;

	/**
	 * Result of importFromXML: INVALID_FILE when the input cannot be parsed, INVALID_FORMAT when
	 * parsing succeeded but the expected structure was missing or an import step threw, OK
	 * otherwise.
	 */
	public static enum ImportState {
		OK,
		CLEARED,
		INVALID_FILE,
		INVALID_FORMAT;

		/**
		 * Enum constants are single shared instances, so a tag set on one constant is seen by
		 * every caller holding that same constant.
		 */
		private String	issueTag;

		public String getIssueTag() {
			return this.issueTag;
		}

		public void setIssueTag(String _tag) {
			this.issueTag = _tag;
		}

		@Override
		public String toString() {
			String __value;
			// CLEARED has no case of its own and falls into the default text.
			switch (this) {
				case OK:
					__value = "Import successfull";
					break;
				case INVALID_FILE:
					__value = "No valid XML file";
					break;
				case INVALID_FORMAT:
					__value = "Missing tag or wrong tag format";
					break;
				default:
					__value = "Nothing imported";
			}
			return __value;
		}

	}

	/**
	 * The order matters: preInit sets up logging and the version, init creates every map and the
	 * root group, and postInit can then add the default parameter because the parameter map now
	 * exists.
	 */
	public Goal() {

		this.preInit();
		this.init();
		this.postInit();
	}

	private void preInit() {

		// Logging is set up before the version line is logged, so that message already goes
		// through the resulting configuration.
		this.configureLog4j();

		this.version = this.getVersion();
		Goal.log.info("MCDA core version " + this.version);
	}

	private void init() {

		this.initDefaults();
	}

	private void postInit() {

		// Any exception from creating or adding the default parameter is only printed, and
		// construction finishes without that parameter.
		try {
			NumberParameter p = new NumberParameter("Time", 0.0, 20.0, 0.0);
			this.addParameter(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initDefaults() {

		// A fresh random identifier per instance, so two Goal objects never share one unless
		// setIdentifier copies it.
		this.identifier = UUID.randomUUID().toString();

		this.alternatives = new LinkedHashMap<>();
		this.criteria = new LinkedHashMap<>();
		this.absoluteWeighting = new Weighting();

		this.labels = new LinkedHashMap<>();
		// Seeding the "default" entries gives getLabel and getDescription a fallback value before
		// anything has been set.
		this.labels.put("default", "undefined");

		this.descriptions = new LinkedHashMap<>();
		this.descriptions.put("default", "");

		this.dye = ColorUtilities.random(false, 0.7f);
		// The root group is handed this Goal at construction; getInstance simply returns this.
		this.groupsRoot = new GoalCriterionGroup(this.getInstance());

		this.aggregator = new WeightedSum();

		this.criteriaAHP = new AHP();

		this.parameters = new LinkedHashMap<>();

		this.activeCriteriaAHP = false;

		this.changed = false;
	}

	private Goal getInstance() {

		return this;
	}

	/**
	 * Acts only when the default log4j file exists. It first checks whether the root logger or any
	 * current logger already has an appender; the file configuration is applied only when none
	 * does. The null appender and the java.util.logging level are set whether or not the file was
	 * applied.
	 */
	public void configureLog4j() {

		// Determine whether to we need to use the default config or if the
		// application configured the loggers itself
		if (Resources.DEFAULT_LOG4J.exists()) {
			// check if any Appender exists, if not -> use default
			boolean configured;

			// get root logger
			if (LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
				configured = true;
			} else {
				// no root Appender exists - examine all non-null Loggers to see
				// if
				// there are any Appenders at all
				configured = false;

				// Scans the current loggers and stops at the first one that has an appender.
				Enumeration e = LogManager.getCurrentLoggers();
				Logger tmpLogger;
				while (e.hasMoreElements() && !configured) {
					tmpLogger = (Logger) e.nextElement();
					configured = tmpLogger.getAllAppenders().hasMoreElements();
				}
			}

			// switch on or off if not configured yet
			if (!configured) {
				DOMConfigurator.configure(Resources.DEFAULT_LOG4J.getAbsolutePath());
			}

			// Runs once per configureLog4j call, so each new Goal adds one more NullAppender to
			// the root logger.
			Logger.getRootLogger().addAppender(new NullAppender());

			// Setting the root java.util.logging logger to SEVERE hides lower-level messages from
			// code that logs through that API.
			java.util.logging.Logger.getLogger("").setLevel(Level.SEVERE);
		}
	}

	/**
	 * The build.properties resource on the system class path wins over the default file; when
	 * neither exists, the properties stay empty and every lookup returns its fallback. Automatic
	 * saving is turned off, so reading these properties never writes anything back.
	 */
	public PropertiesExtended getBuildProperties() {

		PropertiesExtended preferences = new PropertiesExtended();

		InputStream is = ClassLoader.getSystemResourceAsStream("edu/kit/mcda/core/build.properties");
		if (is != null) {
			preferences.loadProperties(is);
		} else if (Resources.DEFAULT_BUILD.exists()) {
			preferences.loadProperties(Resources.DEFAULT_BUILD);
		}

		preferences.setAutoSave(false);

		return preferences;
	}

	/**
	 * Each getBuildProperties call reloads the source, so the four lookups load it four times.
	 * Example: major 2, minor 1, subminor 0 and build 57 give "2.1 build(57)", while subminor 3
	 * gives "2.1.3 build(57)". A missing key counts as "0", so a subminor that is absent is also
	 * left out.
	 */
	private String getVersion() {

		String major = this.getBuildProperties().getStringProperty("majorVersion", "0");
		String minor = this.getBuildProperties().getStringProperty("minorVersion", "0");
		String subminor = this.getBuildProperties().getStringProperty("subminorVersion", "0");
		String buildNumber = this.getBuildProperties().getStringProperty("buildNumber", "0");

		String fullVersion;
		if ("0".equals(subminor)) {
			fullVersion = major + "." + minor + " build(" + buildNumber + ")";
		} else {
			fullVersion = major + "." + minor + "." + subminor + " build(" + buildNumber + ")";
		}

		return fullVersion;
	}

	//
	// Input region
	//
	public void addCriterion(Criterion _criterion) {

		// Uses the criterion's own identifier as its map key and places it directly under the root
		// group.
		this.addCriterion(_criterion.getIdentifier(), _criterion);

	}

	public void addCriterion(Criterion _criterion, CriterionGroup _group) {

		this.addCriterion(_criterion.getIdentifier(), _criterion, _group);
	}

	public void addCriterion(String _identifier, Criterion _criterion) {

		this.addCriterion(_identifier, _criterion, this.groupsRoot);
	}

	/**
	 * Inserting under an existing key replaces the map entry, but the earlier criterion is not
	 * removed from its group. The new criterion is attached to the given group, so it is reached
	 * both through the criteria map and through the group tree.
	 */
	public void addCriterion(String _identifier, Criterion _criterion, CriterionGroup _group) {

		this.criteria.put(_identifier, _criterion);
		_group.addChild(_criterion);
		_criterion.setGroup(_group);

		// Gives the new criterion an entry for every alternative already present; addAlternative
		// does the same in the other direction, so each criterion covers every alternative
		// whichever is added first.
		for (String tmpAlternative : this.alternatives.keySet()) {
			if (!_criterion.containsAlternative(tmpAlternative)) {
				_criterion.addAlternative(tmpAlternative);
			}
		}

		// The criteria AHP is only kept in step while it exists; if it is null, createCriteriaAHP
		// builds it later from all current criteria.
		if (this.hasCriteriaAHP()) {
			this.criteriaAHP.add(_identifier);
		}

		this.changed = true;
	}

	public boolean containsCriterion(String _identifier) {

		return this.criteria.containsKey(_identifier);
	}

	public Criterion getCriterion(String _identifier) {

		return this.criteria.get(_identifier);
	}

	/**
	 * Returns a new list in insertion order; changing the list does not change the model.
	 */
	public ArrayList<Criterion> getCriteria() {

		return new ArrayList<>(this.criteria.values());
	}

	public void removeCriterion(Criterion _criterion) {

		this.removeCriterion(_criterion.getIdentifier());
	}

	/**
	 * The identifier must be a key of the criteria map: for an unknown key, remove returns null
	 * and the getGroup call that follows throws a NullPointerException.
	 */
	public void removeCriterion(String _identifier) {

		if (this.hasCriteriaAHP()) {
			this.criteriaAHP.remove(_identifier);
		}

		Criterion criterion = this.criteria.remove(_identifier);

		// Detaches the criterion from whichever group holds it, not only from the root.
		criterion.getGroup().removeChild(_identifier);

		this.changed = true;
	}

	/**
	 * Sets criteriaAHP to null, so hasCriteriaAHP becomes false until getCriteriaAHP rebuilds it.
	 * The root group keeps its identity but loses all direct criteria and subgroups.
	 */
	public void clearCriteria() {

		this.criteria.clear();

		this.criteriaAHP = null;

		this.absoluteWeighting.clearWeights();

		this.groupsRoot.clearChildren();
		this.groupsRoot.clearGroups();

		this.changed = true;
	}

	public AbstractAggregation getAggregator() {

		return this.aggregator;
	}

	public void setAggregator(AbstractAggregation _aggregator) {

		this.aggregator = _aggregator;
	}

	public void addAlternative(Alternative _alternative) {

		this.addAlternative(_alternative.getIdentifier(), _alternative);
	}

	/**
	 * The map key is _identifier, but criteria receive _alternative.getIdentifier();
	 * removeAlternative(key) only clears criterion entries when these two are equal.
	 */
	public void addAlternative(String _identifier, Alternative _alternative) {

		this.alternatives.put(_identifier, _alternative);

		for (Criterion tmpCriterion : this.getCriteria()) {
			if (!tmpCriterion.containsAlternative(_alternative.getIdentifier())) {
				tmpCriterion.addAlternative(_alternative.getIdentifier());
			}
		}

		this.changed = true;
	}

	public boolean containsAlternative(String _identifier) {

		return this.alternatives.containsKey(_identifier);
	}

	public Alternative getAlternative(String _identifier) {

		return this.alternatives.get(_identifier);
	}

	public ArrayList<Alternative> getAlternatives() {

		return new ArrayList<>(this.alternatives.values());
	}

	/**
	 * Criterion entries are removed before the map entry. An unknown identifier changes nothing
	 * except setting the changed flag.
	 */
	public void removeAlternative(String _identifier) {

		for (Criterion tmpCriterion : this.getCriteria()) {
			if (tmpCriterion.containsAlternative(_identifier)) {
				tmpCriterion.removeAlternative(_identifier);
			}
		}

		this.alternatives.remove(_identifier);

		this.changed = true;
	}

	/**
	 * Loops over the copy that getAlternatives returns, so removing entries from the map inside
	 * the loop does not upset the iteration.
	 */
	public void clearAlternatives() {

		for (Alternative tmpAlternative : this.getAlternatives()) {
			this.removeAlternative(tmpAlternative.getIdentifier());
		}
	}

	public CriterionGroup getGroupsRoot() {

		return this.groupsRoot;
	}

	/**
	 * Moves the group directly under the root, first detaching it from its current parent so it is
	 * listed under only one parent.
	 */
	public void groupsPut(CriterionGroup _group) {

		if (_group.hasParent()) {
			CriterionGroup parent = _group.getGroup();
			parent.removeGroup(_group);
		}

		this.groupsRoot.addGroup(_group);
		_group.setParent(this.groupsRoot);
	}

	/**
	 * Moves the criterion under the root; the detach step keeps it from staying listed in its
	 * previous group as well.
	 */
	public void groupsPut(Criterion _criterion) {

		if (_criterion.hasGroup()) {
			CriterionGroup prevParent = _criterion.getGroup();
			prevParent.removeChild(_criterion);
		}

		this.groupsRoot.addChild(_criterion);
		_criterion.setGroup(this.groupsRoot);
	}

	/**
	 * Detaching comes before adding, so the group ends up in exactly one parent's group map.
	 */
	public void groupsPut(CriterionGroup _parent, CriterionGroup _group) {

		if (_group.hasParent()) {
			CriterionGroup prevParent = _group.getGroup();
			prevParent.removeGroup(_group);
		}

		_parent.addGroup(_group);
		_group.setParent(_parent);
	}

	public void groupsPut(CriterionGroup _parent, Criterion _criterion) {

		// When the criterion is already in _parent, nothing is detached and addChild runs on the
		// same parent again. The import uses this: criteria that addCriterion placed under the
		// root and that the root weights list again stay where they are.
		if (_criterion.hasGroup() && _criterion.getGroup() != _parent) {
			CriterionGroup prevParent = _criterion.getGroup();
			prevParent.removeChild(_criterion);
		}

		_parent.addChild(_criterion);
		_criterion.setGroup(_parent);
	}

	/**
	 * Breadth-first search from the root, comparing group identifiers only. A match clears the
	 * queue so the loop ends with group still set; every non-match resets group to null, so an
	 * exhausted search returns null.
	 */
	public CriterionGroup groupsGetGroup(String _identifier) {

		LinkedList<CriterionGroup> searchList = new LinkedList<>();
		searchList.add(this.groupsRoot);

		CriterionGroup group = null;
		while (!searchList.isEmpty()) {
			group = searchList.poll();
			if (group.getIdentifier().equals(_identifier)) {
				searchList.clear();
			} else {
				searchList.addAll(group.getGroups().values());
				group = null;
			}
		}

		return group;
	}

	public ArrayList<CriterionGroup> groupsGetGroups() {

		return new ArrayList<>(this.groupsGetGroupsMap().values());
	}

	/**
	 * Puts the root first, then all deeper groups as groupsGetGroupsMapRecursive orders them;
	 * groups that share an identifier collapse into one entry.
	 */
	public LinkedHashMap<String, CriterionGroup> groupsGetGroupsMap() {

		LinkedHashMap<String, CriterionGroup> map = new LinkedHashMap<>();
		map.put(this.groupsRoot.getIdentifier(), this.groupsRoot);
		map.putAll(this.groupsGetGroupsMapRecursive(this.groupsRoot));

		return map;
	}

	/**
	 * Adds all of a group's direct subgroups first and only then each subgroup's own descendants,
	 * so each level's direct children come before anything nested below them.
	 */
	private LinkedHashMap<String, CriterionGroup> groupsGetGroupsMapRecursive(CriterionGroup _group) {

		LinkedHashMap<String, CriterionGroup> map = new LinkedHashMap<>();
		map.putAll(_group.getGroups());

		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			map.putAll(this.groupsGetGroupsMapRecursive(tmpGroup));
		}

		return map;
	}

	/**
	 * Collects a group's direct criteria first, then recurses into each subgroup in map order,
	 * giving a depth-first list of every criterion under the group.
	 */
	public ArrayList<Criterion> getDescendants(CriterionGroup _group) {

		ArrayList<Criterion> descendants = new ArrayList<>();
		descendants.addAll(_group.getChildren().values());

		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			descendants.addAll(this.getDescendants(tmpGroup));
		}

		return descendants;
	}

	public boolean groupsIsCriterion(String _identifier) {

		return this.containsCriterion(_identifier);
	}

	public boolean groupsIsGroup(String _identifier) {

		return this.groupsGetGroup(_identifier) != null;
	}

	/**
	 * A criterion's tier is one more than its group's tier, a group reports its own tier, and an
	 * identifier that is neither gives -1. Criteria are checked first, so a criterion and a group
	 * with the same identifier resolve to the criterion.
	 */
	public int groupsGetTier(String _identifier) {

		int tier;
		if (this.criteria.containsKey(_identifier)) {
			tier = this.criteria.get(_identifier).getGroup().getTier() + 1;
		} else if (this.groupsGetGroupsMap().containsKey(_identifier)) {
			tier = this.groupsGetGroupsMap().get(_identifier).getTier();
		} else {
			tier = -1;
		}

		return tier;
	}

	/**
	 * Only groups are checked, including the root, and the maximum starts at 0; criteria, whose
	 * tier is one higher than their group's, are not counted.
	 */
	public int groupsGetMaxTier() {

		int maxTier = 0;
		ArrayList<CriterionGroup> groups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : groups) {
			if (maxTier < tmpGroup.getTier()) {
				maxTier = tmpGroup.getTier();
			}
		}

		return maxTier;
	}

	/**
	 * Each weight reader calls updateWeighting first, so it never reads a cache made stale by an
	 * earlier mutator.
	 */
	public boolean hasWeight(Criterion _criterion) {

		this.updateWeighting();

		return this.absoluteWeighting.existsWeight(_criterion.getIdentifier());
	}

	public double getWeight(Criterion _criterion) {

		this.updateWeighting();

		return this.absoluteWeighting.getWeight(_criterion.getIdentifier());
	}

	// Returns: Relative weight wrt. to the parent group.
	public double getRelativeWeight(Criterion _criterion) {

		// Reads the raw weight the parent group stores under this criterion's identifier; no
		// recomputation is needed because it comes straight from the group.
		CriterionGroup group = _criterion.getGroup();
		return group.getWeight(_criterion.getIdentifier());
	}

	public double getNormalisedRelativeWeight(Criterion _criterion) {

		// Normalisation is done by the parent group itself, over the weights it holds.
		CriterionGroup parent = _criterion.getGroup();
		return parent.getNormalisedWeight(_criterion.getIdentifier());
	}

	// Sets: Relative weight wrt. to the parent group.
	public void setRelativeWeight(Criterion _criterion, double _weight) {

		// Changes only the parent's stored weight; the changed flag makes the next weight read
		// rebuild the absolute weights.
		CriterionGroup group = _criterion.getGroup();
		group.setWeight(_criterion.getIdentifier(), _weight);

		this.changed = true;
	}

	// Returns: Relative weight wrt. to parent group.
	public double getRelativeWeight(CriterionGroup _group) {

		// Looks up the weight the parent stores under this group's identifier; unlike
		// getNormalisedRelativeWeight there is no separate case for the root.
		CriterionGroup parent = _group.getGroup();
		return parent.getWeight(_group.getIdentifier());
	}

	// Returns: Relative weight wrt. to parent group.
	public double getNormalisedRelativeWeight(CriterionGroup _group) {

		// The root has no parent to hold a weight for it, so it counts as 1.
		double weight;
		if (_group.isRoot()) {
			weight = 1;
		} else {
			CriterionGroup parent = _group.getGroup();
			weight = parent.getNormalisedWeight(_group.getIdentifier());
		}

		return weight;
	}

	// Sets: Relative weight wrt. to parent group.
	public void setRelativeWeight(CriterionGroup _group, double _weight) {

		CriterionGroup parent = _group.getGroup();
		parent.setWeight(_group.getIdentifier(), _weight);

		this.changed = true;
	}

	/**
	 * Taken from the absolute weighting after recomputation, normalised by Weighting.
	 */
	public double getNormalisedWeight(Criterion _criterion) {

		this.updateWeighting();

		return this.absoluteWeighting.getNormalisedWeight(_criterion.getIdentifier());
	}

	/**
	 * Sums the normalised absolute weights of every criterion under the group, recursing through
	 * subgroups. Example: direct criteria at 0.2 and 0.1 plus a subgroup whose single criterion
	 * has 0.15 give 0.45.
	 */
	public double getNormalisedWeight(CriterionGroup _group) {

		double weight = 0;
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			weight += this.getNormalisedWeight(tmpGroup);
		}

		for (Criterion tmpCriterion : _group.getChildren().values()) {
			weight += this.getNormalisedWeight(tmpCriterion);
		}

		return weight;
	}

	/**
	 * The factor applied to the criterion is the group's degradation times the group's own summed
	 * normalised weight.
	 */
	public double getDegradationWeight(Criterion _criterion) {

		CriterionGroup group = _criterion.getGroup();
		double weight = this.getDegradationWeight(group) * this.getNormalisedWeight(group);

		return weight;
	}

	/**
	 * Starts at 1 and multiplies in the summed normalised weight of each ancestor, from the parent
	 * up to the root. Example: a parent summing to 0.5 under a root summing to 1 gives 0.5.
	 */
	public double getDegradationWeight(CriterionGroup _group) {

		this.updateWeighting();

		double weight = 1;
		while (_group.hasParent()) {
			_group = _group.getGroup();
			weight *= this.getNormalisedWeight(_group);
		}

		return weight;
	}

	/**
	 * Rebuilds absolute weights only while changed is set. Without AHP, each criterion's weight is
	 * the product of the normalised weights on its path up to the root, times the root's raw
	 * weight for the top group or criterion. Example: a criterion with normalised weight 0.4 in
	 * group g, where the root holds raw weight 3 for g, gets 0.4 × 3 = 1.2.
	 */
	private void updateWeighting() {
		// Only update if something has changed
		if (this.changed) {
			this.absoluteWeighting.clearWeights();

			if (this.activeCriteriaAHP) {
				LinkedHashMap<String, Double> ahpWeights = this.criteriaAHP.getWeights();
				for (String tmpIdentifier : ahpWeights.keySet()) {
					this.absoluteWeighting.setWeight(tmpIdentifier, ahpWeights.get(tmpIdentifier));
				}
			} else {
				String criterionIdentifier;
				CriterionGroup group;
				double weight;
				for (String tmpIdentifier : this.criteria.keySet()) {
					criterionIdentifier = tmpIdentifier;
					group = this.criteria.get(criterionIdentifier).getGroup();
					weight = 1;
					while (group.hasParent()) {
						// The normalised weight is looked up under the current child identifier;
						// after each step the walk moves one level up and uses the group's own
						// identifier.
						weight *= group.getNormalisedWeight(criterionIdentifier);
						criterionIdentifier = group.getIdentifier();
						group = group.getGroup();
					}
					// At the root the raw weight is used rather than a normalised one.
					weight *= group.getWeight(criterionIdentifier);
					this.absoluteWeighting.setWeight(tmpIdentifier, weight);
				}
			}

			// Clearing the flag makes later reads reuse the cache until a mutator sets it again;
			// setChanged(false) from outside would also skip the next rebuild.
			this.changed = false;
		}
	}

	/**
	 * Does not call updateWeighting, so the copy holds the weights of the last recomputation.
	 */
	public Weighting getWeighting() {

		return this.absoluteWeighting.clone();
	}

	public Criterion searchForCriterion(String _label) {

		return this.searchForCriterion(_label, "default");
	}

	/**
	 * Returns the first criterion, in insertion order, whose label in the given language equals
	 * _label; _label is dereferenced and so must not be null.
	 */
	public Criterion searchForCriterion(String _label, String _language) {

		Criterion criterion = null;
		for (Criterion tmpCriterion : this.getCriteria()) {
			if (_label.equals(tmpCriterion.getLabel(_language))) {
				criterion = tmpCriterion;
				break;
			}
		}
		return criterion;
	}

	public CriterionGroup searchForGroup(String _label) {

		return this.searchForGroup(_label, "default");
	}

	/**
	 * Breadth-first search that starts at the root's direct subgroups, so the root itself is never
	 * matched; null when no label matches.
	 */
	public CriterionGroup searchForGroup(String _label, String _language) {

		CriterionGroup group = null;
		ArrayList<CriterionGroup> groupList = new ArrayList<>(this.groupsRoot.getGroups().values());
		while (!groupList.isEmpty()) {
			CriterionGroup tmpGroup = groupList.remove(0);

			if (_label.equals(tmpGroup.getLabel(_language))) {
				group = tmpGroup;
				break;
			}
			groupList.addAll(tmpGroup.getGroups().values());
		}

		return group;
	}

	public Alternative searchForAlternative(String _label) {

		return this.searchForAlternative(_label, "default");
	}

	public Alternative searchForAlternative(String _label, String _language) {

		Alternative alternative = null;
		for (Alternative tmpAlternative : this.getAlternatives()) {
			// Like the criterion search: the first match in insertion order, or null.
			if (_label.equals(tmpAlternative.getLabel(_language))) {
				alternative = tmpAlternative;
				break;
			}
		}

		return alternative;
	}

	//
	// Output region
	//
	public double resolve(Alternative _alternative) {

		// The aggregator receives every criterion together with the freshly updated absolute
		// weights.
		this.updateWeighting();

		double value = this.aggregator.doAggregate(_alternative, this.getCriteria(), this.absoluteWeighting);
		return value;
	}

	public LinkedHashMap<Alternative, Double> resolve() {

		return this.resolve(false, false);
	}

	/**
	 * Scores every alternative, then optionally sorts a fresh list with the comparator and
	 * rebuilds the map in that order. Collections.sort is stable, so ties keep insertion order.
	 * With _ascending false the highest score comes first, which exportResults relies on for rank
	 * 1.
	 */
	public LinkedHashMap<Alternative, Double> resolve(boolean _sort, boolean _ascending) {

		LinkedHashMap<Alternative, Double> solution = new LinkedHashMap<>();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			double value = this.resolve(tmpAlternative);
			solution.put(tmpAlternative, value);
		}

		if (_sort) {
			ArrayList<Alternative> sortedList = this.getAlternatives();
			Collections.sort(sortedList, new AlternativesComparator(solution, _ascending));

			// LinkedHashMap keeps the order entries are put in, so refilling a new map from the
			// sorted list is what carries the ranking to the caller.
			LinkedHashMap<Alternative, Double> solutionBuffer = solution;
			solution = new LinkedHashMap<>();
			for (Alternative tmpAlternative : sortedList) {
				solution.put(tmpAlternative, solutionBuffer.get(tmpAlternative));
			}
		}

		return solution;
	}

	public double resolve(Alternative _alternative, CriterionGroup _group) {

		this.updateWeighting();

		// The group overload of doAggregate receives the group as well as all criteria and
		// weights; which criteria it counts is up to the aggregator.
		double value = this.aggregator.doAggregate(_alternative, _group, this.getCriteria(), this.absoluteWeighting);
		return value;
	}

	public LinkedHashMap<Alternative, Double> resolve(CriterionGroup _group) {

		return this.resolve(_group, false, false);
	}

	public LinkedHashMap<Alternative, Double> resolve(CriterionGroup _group, boolean _sort, boolean _ascending) {

		LinkedHashMap<Alternative, Double> solution = new LinkedHashMap<>();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			double value = this.resolve(tmpAlternative, _group);
			solution.put(tmpAlternative, value);
		}

		if (_sort) {
			ArrayList<Alternative> sortedList = this.getAlternatives();
			Collections.sort(sortedList, new AlternativesComparator(solution, _ascending));

			LinkedHashMap<Alternative, Double> solutionBuffer = solution;
			solution = new LinkedHashMap<>();
			for (Alternative tmpAlternative : sortedList) {
				solution.put(tmpAlternative, solutionBuffer.get(tmpAlternative));
			}
		}

		return solution;
	}

	public double resolve(Alternative _alternative, Criterion _criterion) {

		this.updateWeighting();

		// Scores the alternative on this single criterion, with the absolute weights passed along.
		double value = this.aggregator.doAggregate(_alternative, _criterion, this.absoluteWeighting);
		return value;
	}

	public LinkedHashMap<Alternative, Double> resolve(Criterion _criterion) {

		return this.resolve(_criterion, false, false);
	}

	public LinkedHashMap<Alternative, Double> resolve(Criterion _criterion, boolean _sort, boolean _ascending) {

		LinkedHashMap<Alternative, Double> solution = new LinkedHashMap<>();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			double value = this.resolve(tmpAlternative, _criterion);
			solution.put(tmpAlternative, value);
		}

		if (_sort) {
			ArrayList<Alternative> sortedList = this.getAlternatives();
			Collections.sort(sortedList, new AlternativesComparator(solution, _ascending));

			LinkedHashMap<Alternative, Double> solutionBuffer = solution;
			solution = new LinkedHashMap<>();
			for (Alternative tmpAlternative : sortedList) {
				solution.put(tmpAlternative, solutionBuffer.get(tmpAlternative));
			}
		}

		return solution;
	}

	//
	// Sensitivity section
	//
	public double analyse(Alternative _alternative, Criterion _criterion, double _weightFactor) {

		// Same as the four-argument form without normalisation.
		return this.analyse(_alternative, _criterion, _weightFactor, false);
	}

	public double analyse(Alternative _alternative, Criterion _criterion, double _weightFactor, boolean _normalize) {

		// Starts from the ordinary score, then swaps the criterion's linear share w·v for f·w·v,
		// where w is its normalised weight and v its normalised value. Example: score 0.6, w 0.2,
		// v 0.5, f 2 gives 0.6 − 0.1 + 0.2 = 0.7; with normalisation this is divided by 1 − 0.2 +
		// 0.4 = 1.2, giving about 0.583. A factor of 1 leaves the score unchanged.
		this.updateWeighting();

		double value = this.aggregator.doAggregate(_alternative, this.getCriteria(), this.absoluteWeighting);
		double weight = this.absoluteWeighting.getNormalisedWeight(_criterion.getIdentifier());
		// replace the criterion's share with its share scaled by the weight factor
		value -= weight * _criterion.getNormalizedValue(_alternative.getIdentifier());
		value += _weightFactor * weight * _criterion.getNormalizedValue(_alternative.getIdentifier());
		if (_normalize) {
			// The divisor is the weight total after scaling, assuming the normalised weights
			// summed to 1; it is 0 when f = 1 − 1/w (for example w 0.5, f −1), which makes the
			// result infinite or NaN.
			double correctionFactor = 1 - weight + _weightFactor * weight;
			value /= correctionFactor;
		}

		return value;
	}

	public LinkedHashMap<Alternative, Double> analyse(Criterion _criterion, double _weightFactor) {

		return this.analyse(_criterion, _weightFactor, false);
	}

	public LinkedHashMap<Alternative, Double> analyse(Criterion _criterion, double _weightFactor, boolean _normalize) {

		// Runs the single-alternative analysis for each alternative in insertion order.
		LinkedHashMap<Alternative, Double> analysation = new LinkedHashMap<>();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			double value = this.analyse(tmpAlternative, _criterion, _weightFactor, _normalize);
			analysation.put(tmpAlternative, value);
		}

		return analysation;
	}

	/**
	 * Prints raw criterion values as a table with one row per criterion and one column per
	 * alternative, followed by each alternative's score. Because it calls resolve, printing can
	 * recompute weights and clear the changed flag.
	 */
	@Override
	public String toString() {

		String format = "%22.5f |";

		StringBuilder builder = new StringBuilder();
		builder.append("Matrix");
		builder.append("\n");
		builder.append("------");
		builder.append("\n");
		for (Alternative tmpAlternative : this.getAlternatives()) {
			builder.append(String.format("%22s |", tmpAlternative.getLabel()));
		}
		builder.append("\n");
		for (Criterion tmpCriterion : this.getCriteria()) {
			for (Alternative tmpAlternative : this.getAlternatives()) {
				builder.append(String.format(format, tmpCriterion.getValue(tmpAlternative.getIdentifier())));
			}
			builder.append("\n");
		}
		builder.append("\n");
		builder.append("Results");
		builder.append("\n");
		builder.append("-------");
		builder.append("\n");

		LinkedHashMap<Alternative, Double> resolvedValues = this.resolve();
		for (Alternative tmpAlternative : this.getAlternatives()) {
			builder.append(tmpAlternative.getLabel());
			builder.append(": ");
			builder.append(resolvedValues.get(tmpAlternative));
			builder.append("\n");
		}

		return builder.toString();
	}

	/**
	 * Removes every label and description, including the "default" entries, so after an import
	 * that supplies no default, lookups for unknown languages return null. Alternatives are
	 * removed before criteria, which first strips their entries from each criterion.
	 */
	private void clear() {

		this.labels.clear();
		this.descriptions.clear();

		this.clearParameters();

		this.clearAlternatives();
		this.clearCriteria();
	}

	// AHP
	public boolean hasCriteriaAHP() {

		// True only while a criteria AHP object exists; clearCriteria and the full import set it
		// back to null.
		return this.criteriaAHP != null;
	}

	public AHP getCriteriaAHP() {

		// Created lazily from the current criteria the first time it is asked for.
		if (this.criteriaAHP == null) {
			this.createCriteriaAHP();
		}

		return this.criteriaAHP;
	}

	public void setCriteriaAHP(AHP _ahp) {

		// Replaces the matrix as given; the current criteria are not added to it.
		this.criteriaAHP = _ahp;
	}

	private void createCriteriaAHP() {

		// Registers each criterion under its own getIdentifier, which matches the map key only
		// when addCriterion used that identifier.
		this.criteriaAHP = new AHP();

		for (Criterion tmpCriterion : this.getCriteria()) {
			this.criteriaAHP.add(tmpCriterion.getIdentifier());
		}
	}

	// Parameters

	public boolean hasParameter(String _id) {

		return this.parameters.containsKey(_id);
	}

	public Parameter getParameter(String _id) {

		return this.parameters.get(_id);
	}

	public LinkedHashMap<String, Parameter> getParameters() {

		// A copy, so callers can iterate it while parameters are added or removed.
		return new LinkedHashMap<>(this.parameters);
	}

	public void addParameter(Parameter _parameter) {

		this.parameters.put(_parameter.getIdentifier(), _parameter);
	}

	public void removeParameter(String _id) {

		this.parameters.remove(_id);
	}

	public void removeParameter(Parameter _parameter) {

		this.removeParameter(_parameter.getIdentifier());
	}

	public void clearParameters() {
	}

	@Override
	public String getIdentifier() {

		return this.identifier;
	}

	@Override
	public void setIdentifier(String _identifier) {

		this.identifier = _identifier;
	}

	@Override
	public String getLabel() {

		return this.getLabel("default");
	}

	@Override
	public String getLabel(String _language) {

		String label;
		// Falls back to the "default" entry for a language without its own label.
		if (this.labels.containsKey(_language)) {
			label = this.labels.get(_language);
		} else {
			label = this.labels.get("default");
		}

		return label;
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
	}

	@Override
	public String getDescription() {

		// Reads the "default" entry directly, without the fallback of the language overload.
		return this.descriptions.get("default");
	}

	@Override
	public String getDescription(String _language) {

		String description;
		if (this.descriptions.containsKey(_language)) {
			description = this.descriptions.get(_language);
		} else {
			description = this.descriptions.get("default");
		}

		return description;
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

		// A null or empty text removes a language's entry, except for "default", which is set to
		// "undefined" instead so the fallback stays present. Example: setDescription("de", "")
		// drops the "de" entry, while setDescription("") stores "undefined".
		if (_description != null && !_description.isEmpty()) {
			this.descriptions.put(_language, _description);
		} else if ("default".equals(_language)) {
			this.setDescription("default", "undefined");
		} else {
			this.descriptions.remove(_language);
		}

	}

	@Override
	public Color getDye() {

		return this.dye;
	}

	@Override
	public void setDye(Color _dye) {

		this.dye = _dye;

		// Sets the changed flag, so a colour change also makes the next weight read recompute.
		this.changed = true;
	}

	public boolean isActiveCriteriaAHP() {

		return this.activeCriteriaAHP;
	}

	public void setActiveCriteriaAHP(boolean _useAHP) {

		// Switching the weight source marks the cache stale so the next read recomputes from the
		// selected source.
		this.activeCriteriaAHP = _useAHP;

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

	//
	// XML IO region
	public ImportState importFromXML(File _file) {

		// A parse failure returns INVALID_FILE; failures inside the document import come back as
		// their own state rather than as exceptions.
		ImportState state;
		try {
			Document document = JaxenUtil.getDocument(_file);
			state = this.importFromXML(document);
			Goal.log.debug("Loaded xml!");
		} catch (Exception e) {
			Goal.log.error("Could not load xml!", e);
			state = ImportState.INVALID_FILE;
		}

		return state;
	}

	public ImportState importFromXML(InputStream _inputStream) {

		ImportState state;
		try {
			Document document = JaxenUtil.getDocument(_inputStream);
			state = this.importFromXML(document);
			Goal.log.debug("Loaded xml!");
		} catch (Exception e) {
			Goal.log.error("Could not load xml!", e);
			state = ImportState.INVALID_FILE;
		}

		return state;
	}

	public ImportState importFromXML(Document _document) {

		ImportState state;
		try {
			// The document root must be mcdaInterface; a failure here or in the element import
			// reports INVALID_FORMAT.
			Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterface");
			state = this.importFromXML(masterNode);
		} catch (Exception e) {
			Goal.log.error("Could not load xml!", e);
			state = ImportState.INVALID_FORMAT;
		}

		return state;
	}

	public ImportState importFromXML(Element _masterNode) {

		ImportState state;
		try {
			// The model is wiped before anything is read, so an exception part way through leaves
			// a partly imported model while the method returns INVALID_FORMAT.
			this.clear();

			// Each child element's name is used as the language key and its text as the label.
			List<Element> nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
			for (Element tmpNode : nodes) {
				this.labels.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
			for (Element tmpNode : nodes) {
				this.descriptions.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			if (JaxenUtil.isExisting(_masterNode, "color")) {
				// setDye also sets the changed flag.
				this.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_masterNode, "color")));
			}

			Element aggregatorNode = JaxenUtil.getNode(_masterNode, "aggregator");
			// The aggregator element carries the fully qualified name of the aggregation class in
			// its class child.
			String aggregatorClassname = JaxenUtil.getNodeValue(aggregatorNode, "class");
			// Backwards compatible fix
			if (aggregatorClassname.startsWith("edu.kit.mcda.aggregate")) {
				// Names under the edu.kit.mcda.aggregate package are rewritten to
				// edu.kit.mcda.core.aggregate before loading.
				aggregatorClassname = aggregatorClassname.replaceAll("edu\\.kit\\.mcda\\.aggregate", "edu.kit.mcda.core.aggregate");
				Goal.log.warn("Use of deprecated aggregator name. Save file to apply the new aggregator name.");
			}
			// Class.forName with initialize set to false loads the class without running its
			// static initialisers; asSubclass throws for any class that does not extend
			// AbstractAggregation, and newInstance needs an accessible no-argument constructor.
			try {
				// only aggregation classes may be instantiated from the file
				Class<? extends AbstractAggregation> aggregationClass = Class.forName(aggregatorClassname, false, Goal.class.getClassLoader()).asSubclass(AbstractAggregation.class);
				this.aggregator = aggregationClass.newInstance();
				this.aggregator.importFromXML(aggregatorNode);
			} catch (Exception e) {
				// Any failure while loading the class or reading its settings falls back to a
				// WeightedSum, and the import continues.
				Goal.log.error("Failed to import " + aggregatorClassname + ", using default", e);
				this.aggregator = new WeightedSum();
			}

			Element criteriaNode = JaxenUtil.getNode(_masterNode, "criteria");
			Goal.log.debug("Found criteria");
			List<Element> criterionNodes = JaxenUtil.getNodes(criteriaNode, "criterion");
			for (Element tmpCriterionNode : criterionNodes) {
				// Criteria are added before alternatives, so each criterion first lands under the
				// root and addAlternative then gives it an entry for every alternative.
				Criterion criterion = new Criterion();
				criterion.importFromXML(tmpCriterionNode);
				this.addCriterion(criterion);
			}

			Element alternativesNode = JaxenUtil.getNode(_masterNode, "alternatives");
			Goal.log.debug("Found alternatives");
			List<Element> alternativeNodes = JaxenUtil.getNodes(alternativesNode, "alternative");
			for (Element tmpAlternativeNode : alternativeNodes) {
				Alternative alternative = new Alternative();
				alternative.importFromXML(tmpAlternativeNode);
				this.addAlternative(alternative);
			}

			// The file carries no criteria-level AHP, so any such matrix is dropped and weights
			// come from the group tree.
			this.criteriaAHP = null;
			this.activeCriteriaAHP = false;

			LinkedHashMap<String, CriterionGroup> tmpGroups = new LinkedHashMap<>();

			Element groupsNode, groupsRootNode;
			String rootGroupIdentifier, tmpGroupIdentifier, tmpChildIdentifier;
			CriterionGroup tmpGroup;
			List<Element> tmpGroupNodes;

			groupsNode = JaxenUtil.getNode(_masterNode, "groups");
			groupsRootNode = JaxenUtil.getNode(groupsNode, "root");
			rootGroupIdentifier = JaxenUtil.getAttributeValue(groupsRootNode, "@id");
			// The existing root object is kept and only renamed to the file's root identifier.
			this.groupsRoot.setIdentifier(rootGroupIdentifier);
			tmpGroups.put(rootGroupIdentifier, this.groupsRoot);

			// The first pass only creates each group with its labels, descriptions and colour, so
			// the later passes can refer to any group regardless of where its element appears.
			tmpGroupNodes = JaxenUtil.getNodes(groupsNode, "group");
			for (Element tmpNode : tmpGroupNodes) {
				tmpGroupIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				tmpGroup = new DefaultCriterionGroup();
				tmpGroup.setIdentifier(tmpGroupIdentifier);
				nodes = JaxenUtil.getNodes(tmpNode, "labels/*");
				for (Element tmpLabelNode : nodes) {
					tmpGroup.setLabel(tmpLabelNode.getName(), JaxenUtil.getNodeValue(tmpLabelNode));
				}
				nodes = JaxenUtil.getNodes(tmpNode, "descriptions/*");
				for (Element tmpDescriptionNode : nodes) {
					tmpGroup.setDescription(tmpDescriptionNode.getName(), JaxenUtil.getNodeValue(tmpDescriptionNode));
				}

				if (JaxenUtil.isExisting(tmpNode, "color")) {
					tmpGroup.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(tmpNode, "color")));
				}

				tmpGroups.put(tmpGroupIdentifier, tmpGroup);
			}

			// Each weight element under root names a criterion or group: criteria are matched
			// first, and any other identifier is looked up among the created groups. An identifier
			// that is neither yields a null group, which fails in groupsPut and ends the import as
			// INVALID_FORMAT.
			nodes = JaxenUtil.getNodes(groupsRootNode, "weight");
			for (Element tmpNode : nodes) {
				tmpChildIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				if (this.containsCriterion(tmpChildIdentifier)) {
					this.groupsPut(this.groupsRoot, this.getCriterion(tmpChildIdentifier));
				} else {
					this.groupsPut(this.groupsRoot, tmpGroups.get(tmpChildIdentifier));
				}
				this.groupsRoot.setWeight(tmpChildIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
			}

			// The second pass moves criteria out of the root into their groups and nests
			// subgroups, setting each child's weight on its new parent.
			for (Element tmpNode : tmpGroupNodes) {
				tmpGroupIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				tmpGroup = tmpGroups.get(tmpGroupIdentifier);

				nodes = JaxenUtil.getNodes(tmpNode, "weight");
				for (Element tmpContentNode : nodes) {
					tmpChildIdentifier = JaxenUtil.getAttributeValue(tmpContentNode, "@id");
					if (this.containsCriterion(tmpChildIdentifier)) {
						this.groupsPut(tmpGroup, this.getCriterion(tmpChildIdentifier));
					} else {
						this.groupsPut(tmpGroup, tmpGroups.get(tmpChildIdentifier));
					}
					tmpGroup.setWeight(tmpChildIdentifier, JaxenUtil.getNodeValueDouble(tmpContentNode));
				}
			}

			// The active attribute decides whether the group uses the imported AHP for its
			// weights.
			if (JaxenUtil.isExisting(groupsRootNode, "ahp")) {
				Element ahpNode = JaxenUtil.getNode(groupsRootNode, "ahp");
				AHP ahp = new AHP();
				ahp.importFromXML(ahpNode);

				this.groupsRoot.setAHP(ahp);
				this.groupsRoot.setUsingAHP(JaxenUtil.getAttributeValueBoolean(ahpNode, "@active"));
			}

			for (Element tmpNode : tmpGroupNodes) {
				if (JaxenUtil.isExisting(tmpNode, "ahp")) {
					Element ahpNode = JaxenUtil.getNode(tmpNode, "ahp");
					AHP ahp = new AHP();
					ahp.importFromXML(ahpNode);

					tmpGroupIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
					tmpGroup = tmpGroups.get(tmpGroupIdentifier);

					tmpGroup.setAHP(ahp);
					tmpGroup.setUsingAHP(JaxenUtil.getAttributeValueBoolean(ahpNode, "@active"));
				}
			}

			// Parameters are read before values; every value must name a criterion and alternative
			// created above, otherwise importValues throws and the import reports INVALID_FORMAT.
			this.importParameters(JaxenUtil.getNode(_masterNode, "parameters"));

			this.importValues(JaxenUtil.getNode(_masterNode, "values"));

			// Marks the cache stale so the first weight read after the import recomputes from the
			// new tree.
			this.changed = true;
			state = ImportState.OK;
		} catch (Exception e) {
			Goal.log.error("Could not load xml!", e);
			state = ImportState.INVALID_FORMAT;
		}

		return state;
	}

	public void exportToXML(File _file) {

		// Errors are printed and logged, not rethrown, so callers cannot tell whether the file was
		// written.
		try {
			Goal.log.debug("Writing to file " + _file.getAbsolutePath());
			JaxenUtil.write(this.exportToXML(), _file, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	public void exportToXML(OutputStream _outputStream) {

		try {
			Goal.log.debug("Writing to stream");
			JaxenUtil.write(this.exportToXML(), _outputStream, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	/**
	 * Elements are written as labels, descriptions, color, aggregator, criteria, alternatives,
	 * groups, values, parameters; the import finds each by name, so this order differs from the
	 * read order without effect. The root's AHP is always written, while exportWeighting skips a
	 * default one.
	 */
	public Document exportToXML() {

		Document document = JaxenUtil.createDocument();

		Element masterNode = JaxenUtil.createNode("mcdaInterface");
		JaxenUtil.addAttribute(masterNode, "version", this.version);
		Goal.log.debug(masterNode.getName() + " created");

		Element node = JaxenUtil.addNode(masterNode, "labels");
		for (String key : this.labels.keySet()) {
			JaxenUtil.addNode(node, key, this.labels.get(key));
			Goal.log.debug("labels/" + key + " added");
		}
		node = JaxenUtil.addNode(masterNode, "descriptions");
		for (String key : this.descriptions.keySet()) {
			JaxenUtil.addNode(node, key, this.descriptions.get(key));
			Goal.log.debug("descriptions/" + key + " added");
		}
		JaxenUtil.addNode(masterNode, "color", ColorUtilities.toStringRGB(this.getDye()));
		JaxenUtil.addNode(masterNode, this.getAggregator().exportToXML());

		node = JaxenUtil.addNode(masterNode, "criteria");
		for (Criterion tmpCriterion : this.getCriteria()) {
			JaxenUtil.addNode(node, tmpCriterion.exportToXML());
			Goal.log.debug("criterion " + tmpCriterion.getLabel() + " added");
		}

		node = JaxenUtil.addNode(masterNode, "alternatives");
		for (Alternative tmpAlternative : this.getAlternatives()) {
			JaxenUtil.addNode(node, tmpAlternative.exportToXML());
			Goal.log.debug("alternative " + tmpAlternative.getLabel() + " added");
		}

		Element groupsNode, tmpNode;
		String tmpIdentifier;
		Element labelsNode, descriptionsNode;
		groupsNode = JaxenUtil.addNode(masterNode, "groups");
		node = JaxenUtil.addNode(groupsNode, "root");
		JaxenUtil.addAttribute(node, "id", this.groupsRoot.getIdentifier());
		// Criteria weights come before subgroup weights, both as weight elements with an id
		// attribute, the layout both import passes read back.
		for (String tmpKey : this.groupsRoot.getChildren().keySet()) {
			tmpIdentifier = tmpKey;
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeight(tmpIdentifier));
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
		}
		for (String tmpKey : this.groupsRoot.getGroups().keySet()) {
			tmpIdentifier = tmpKey;
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeight(tmpIdentifier));
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
		}

		Element ahpNode = this.getGroupsRoot().getAHP().exportToXML();
		JaxenUtil.addAttribute(ahpNode, "active", this.getGroupsRoot().isUsingAHP());
		JaxenUtil.addNode(node, ahpNode);

		// groupsGetGroups returns the root too, which is skipped here because its data is already
		// under root.
		ArrayList<CriterionGroup> tmpGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : tmpGroups) {
			if (!tmpGroup.isRoot()) {
				node = JaxenUtil.addNode(groupsNode, "group");
				JaxenUtil.addAttribute(node, "id", tmpGroup.getIdentifier());

				labelsNode = JaxenUtil.addNode(node, "labels");
				for (String tmpKey : tmpGroup.getLabels().keySet()) {
					JaxenUtil.addNode(labelsNode, tmpKey, tmpGroup.getLabel(tmpKey));
				}
				descriptionsNode = JaxenUtil.addNode(node, "descriptions");
				for (String tmpKey : tmpGroup.getDescriptions().keySet()) {
					JaxenUtil.addNode(descriptionsNode, tmpKey, tmpGroup.getDescription(tmpKey));
				}
				JaxenUtil.addNode(node, "color", ColorUtilities.toStringRGB(tmpGroup.getDye()));

				for (String tmpKey : tmpGroup.getChildren().keySet()) {
					tmpIdentifier = tmpKey;
					tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeight(tmpIdentifier));
					JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
				}
				for (String tmpKey : tmpGroup.getGroups().keySet()) {
					tmpIdentifier = tmpKey;
					tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeight(tmpIdentifier));
					JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
				}
			}
		}

		tmpNode = this.exportValues(false);
		JaxenUtil.addNode(masterNode, tmpNode);

		tmpNode = this.exportParameters();
		JaxenUtil.addNode(masterNode, tmpNode);

		document.setRootElement(masterNode);

		return document;
	}

	public void exportResults(File _file) {

		try {
			Goal.log.debug("Writing to file " + _file.getAbsolutePath());
			JaxenUtil.write(this.exportResults(), _file, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	public void exportResults(OutputStream _outputStream) {

		try {
			Goal.log.debug("Writing to stream");
			JaxenUtil.write(this.exportResults(), _outputStream, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	public Document exportResults() {

		Document document = JaxenUtil.createDocument();

		Element masterNode = JaxenUtil.createNode("mcdaInterfaceResults");
		JaxenUtil.addAttribute(masterNode, "version", this.version);
		Goal.log.debug(masterNode.getName() + " created");

		JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
		JaxenUtil.addNode(masterNode, "label", this.getLabel());
		JaxenUtil.addNode(masterNode, "description", this.getDescription());

		// Sorted with the highest score first, so rank 1 is the best alternative and ranks follow
		// that order.
		LinkedHashMap<Alternative, Double> resolvedValues = this.resolve(true, false);

		Element node = JaxenUtil.addNode(masterNode, "results");
		Element resultNode;
		int rank = 1;
		for (Alternative tmpAlternative : resolvedValues.keySet()) {
			resultNode = JaxenUtil.addNode(node, "result", resolvedValues.get(tmpAlternative));
			JaxenUtil.addAttribute(resultNode, "id", tmpAlternative.getIdentifier());
			JaxenUtil.addAttribute(resultNode, "label", tmpAlternative.getLabel());
			JaxenUtil.addAttribute(resultNode, "rank", rank);
			Goal.log.debug("result " + tmpAlternative.getLabel() + " added");
			rank++;
		}

		// resolve has refreshed the absolute weights only if at least one alternative was scored;
		// with no alternatives these weights are as of the last recomputation.
		LinkedHashMap<String, Double> normalizedWeights = this.absoluteWeighting.getNormalisedWeights();
		node = JaxenUtil.addNode(masterNode, "weights");
		for (String tmpKey : normalizedWeights.keySet()) {
			resultNode = JaxenUtil.addNode(node, "weight", normalizedWeights.get(tmpKey));
			JaxenUtil.addAttribute(resultNode, "id", tmpKey);
			JaxenUtil.addAttribute(resultNode, "label", this.getCriterion(tmpKey).getLabel());
			Goal.log.debug("weight " + this.getCriterion(tmpKey).getLabel() + " added");
		}

		document.setRootElement(masterNode);

		return document;
	}

	// XML IO of values
	//

	public void importValues(File _file) {

		// Errors are printed and logged, not rethrown.
		try {
			Goal.log.debug("Reading from file " + _file.getAbsolutePath());
			this.importValues(JaxenUtil.getDocument(_file));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importValues(InputStream _inputStream) {

		try {
			Goal.log.debug("Readin from stream");
			this.importValues(JaxenUtil.getDocument(_inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importValues(Document _document) throws Exception {

		// The root must be mcdaInterfaceValues, the form exportValues(true) writes.
		Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterfaceValues");

		String tmpIdentifier = JaxenUtil.getNodeValue(masterNode, "id");
		// The file's id must equal this goal's identifier, which comes from the constructor or
		// setIdentifier; on a mismatch only an error is logged and nothing is imported.
		if (tmpIdentifier.equals(this.getIdentifier())) {
			this.importValues(JaxenUtil.getNode(masterNode, "values"));
		} else {
			Goal.log.error("Root UUIDs from current MCDA task and imported task differ. Value structure is very likely to not fit the current task.");
		}

	}

	/**
	 * Every criterion and value must name an existing criterion and alternative; the first unknown
	 * identifier throws, and values already set by then stay set.
	 */
	public void importValues(Element _masterNode) throws Exception {

		Criterion tmpCriterion;
		Element valuesAHPNode, tmpCriterionNode, tmpValueNode;

		List<Element> criterionNodes = JaxenUtil.getNodes(_masterNode, "criterion");
		for (Element node : criterionNodes) {
			tmpCriterionNode = node;

			String tmpIdentifier = JaxenUtil.getAttributeValue(tmpCriterionNode, "@id");
			if (this.containsCriterion(tmpIdentifier)) {
				tmpCriterion = this.getCriterion(tmpIdentifier);

				List<Element> valueNodes = JaxenUtil.getNodes(tmpCriterionNode, "value");
				for (Element node2 : valueNodes) {
					tmpValueNode = node2;

					tmpIdentifier = JaxenUtil.getAttributeValue(tmpValueNode, "@id");
					if (tmpCriterion.containsAlternative(tmpIdentifier)) {
						tmpCriterion.setValue(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpValueNode));
					} else {
						throw new Exception("Unknown alternative: " + tmpIdentifier);
					}
				}

				if (JaxenUtil.isExisting(tmpCriterionNode, "ahp")) {
					valuesAHPNode = JaxenUtil.getNode(tmpCriterionNode, "ahp");
					AHP valuesAHP = new AHP();
					valuesAHP.importFromXML(valuesAHPNode);

					// The matrix is installed and values are derived from it before the active
					// flag is applied.
					tmpCriterion.setValueAHP(valuesAHP);
					tmpCriterion.createValuesFromAHP();
					tmpCriterion.setUsingValueAHP(JaxenUtil.getAttributeValueBoolean(valuesAHPNode, "@active"));
				}
			} else {
				throw new Exception("Unknown criterion: " + tmpIdentifier);
			}
		}

		this.changed = true;
	}

	// Values
	public void exportValues(File _file) {

		// The stream is closed in finally on both success and failure; errors are printed and
		// logged only.
		FileOutputStream fos = null;
		try {
			Goal.log.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportValues(fos);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void exportValues(OutputStream _outputStream) {

		try {
			Goal.log.debug("Writing to stream");
			Element masterNode = this.exportValues(true);
			// Only the standalone file gets a version attribute; the element embedded in a full
			// export does not.
			JaxenUtil.addAttribute(masterNode, "version", this.version);
			JaxenUtil.write(masterNode, _outputStream, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	/**
	 * With _header the values are wrapped in mcdaInterfaceValues with id, label and description,
	 * matching importValues(Document); without it the bare values element is returned for
	 * embedding in exportToXML.
	 */
	public Element exportValues(boolean _header) {

		Element node = JaxenUtil.createNode("values");
		Element criterionNode, alternativeNode, ahpNode;
		for (Criterion tmpCriterion : this.getCriteria()) {
			criterionNode = JaxenUtil.addNode(node, "criterion");
			JaxenUtil.addAttribute(criterionNode, "id", tmpCriterion.getIdentifier());
			JaxenUtil.addAttribute(criterionNode, "label", tmpCriterion.getLabel());
			for (Alternative tmpAlternative : this.getAlternatives()) {
				alternativeNode = JaxenUtil.addNode(criterionNode, "value", tmpCriterion.getValueForXML(tmpAlternative.getIdentifier()));
				JaxenUtil.addAttribute(alternativeNode, "id", tmpAlternative.getIdentifier());
				JaxenUtil.addAttribute(alternativeNode, "label", tmpAlternative.getLabel());
			}

			// A criterion's value AHP is only written when it differs from the default matrix.
			if (!tmpCriterion.getValueAHP().isDefault()) {
				ahpNode = tmpCriterion.getValueAHP().exportToXML();
				JaxenUtil.addAttribute(ahpNode, "active", tmpCriterion.isUsingValueAHP());
				JaxenUtil.addNode(criterionNode, ahpNode);
			}
		}

		Element masterNode;
		if (_header) {
			masterNode = JaxenUtil.createNode("mcdaInterfaceValues");
			Goal.log.debug(masterNode.getName() + " created");

			JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
			JaxenUtil.addNode(masterNode, "label", this.getLabel());
			JaxenUtil.addNode(masterNode, "description", this.getDescription());
			JaxenUtil.addNode(masterNode, node);
		} else {
			masterNode = node;
		}

		return masterNode;
	}

	//
	// XML IO of parameters
	//

	public void importParameters(File _file) {

		// Errors are printed and logged, not rethrown.
		try {
			Goal.log.debug("Reading from file " + _file.getAbsolutePath());
			this.importParameters(JaxenUtil.getDocument(_file));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importParameters(InputStream _inputStream) {

		try {
			Goal.log.debug("Readin from stream");
			this.importParameters(JaxenUtil.getDocument(_inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importParameters(Document _document) throws Exception {

		// The document root must be a parameters element.
		this.importParameters(JaxenUtil.getNode(_document, "/parameters"));
	}

	public void importParameters(Element _masterNode) throws Exception {

		this.clearParameters();

		ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, "parameter");
		for (Element tmpNode : nodes) {
			// Parameter.getParameter returns null for elements it does not recognise, and those
			// are skipped.
			Parameter parameter = Parameter.getParameter(tmpNode);

			if (parameter != null) {
				this.addParameter(parameter);
			}

		}
		this.changed = true;
	}

	// Parameters
	public void exportParameters(File _file) {

		// Same file handling as exportValues(File): the stream is closed in finally, errors are
		// only logged.
		FileOutputStream fos = null;
		try {
			Goal.log.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportParameters(fos);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void exportParameters(OutputStream _outputStream) {

		try {
			Goal.log.debug("Writing to stream");
			Element masterNode = this.exportParameters();
			JaxenUtil.addAttribute(masterNode, "version", this.version);
			JaxenUtil.write(masterNode, _outputStream, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	public Element exportParameters() {

		// Iterates the copy from getParameters, in insertion order.
		Element masterNode = JaxenUtil.createNode("parameters");

		// Add parameters
		for (Parameter tmpParameter : this.getParameters().values()) {
			JaxenUtil.addNode(masterNode, tmpParameter.exportToXML());
		}
		Goal.log.debug("parameters added");

		return masterNode;
	}

	//
	// XML IO of weights
	//
	public void importWeighting(File _file) {

		// Errors are printed and logged, not rethrown.
		try {
			Goal.log.debug("Reading from file " + _file.getAbsolutePath());
			this.importWeighting(JaxenUtil.getDocument(_file));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importWeighting(InputStream _inputStream) {

		try {
			Goal.log.debug("Readin from stream");
			this.importWeighting(JaxenUtil.getDocument(_inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not read data", e);
		}
	}

	public void importWeighting(Document _document) throws Exception {
		// Requires an mcdaInterfaceWeights root with this goal's identifier; a mismatch is logged
		// and nothing changes.
		Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterfaceWeights");

		String tmpIdentifier = JaxenUtil.getNodeValue(masterNode, "id");
		if (tmpIdentifier.equals(this.getIdentifier())) {
			this.importWeighting(JaxenUtil.getNode(masterNode, "weights"));
		} else {
			Goal.log.error("Root UUIDs from current MCDA task and imported task differ. Weighting structure is very likely to not fit the current task.");
		}
	}

	/**
	 * Only updates weights and AHP matrices on the existing tree; it never creates or moves groups
	 * or criteria. Weights for identifiers that are not children of the named group are logged and
	 * skipped, and each group id must already exist in the tree because the lookup result is used
	 * without a null check.
	 */
	public void importWeighting(Element _masterNode) throws Exception {

		String tmpIdentifier;
		List<Element> nodes, groupNodes;
		CriterionGroup tmpGroup;
		Element groupsRootNode, tmpNode, tmpGroupNode;
		groupsRootNode = JaxenUtil.getNode(_masterNode, "root");
		nodes = JaxenUtil.getNodes(groupsRootNode, "weight");
		for (Element tmpNode2 : nodes) {
			tmpNode = tmpNode2;
			tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
			if (this.groupsRoot.containsChild(tmpIdentifier) || this.groupsRoot.containsGroup(tmpIdentifier)) {
				this.groupsRoot.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
			} else {
				Goal.log.error("No criterion or group for weight: " + tmpIdentifier);
			}
		}

		if (JaxenUtil.isExisting(groupsRootNode, "ahp")) {
			Element ahpNode = JaxenUtil.getNode(groupsRootNode, "ahp");
			AHP ahp = new AHP();
			ahp.importFromXML(ahpNode);

			this.groupsRoot.setAHP(ahp);
			this.groupsRoot.setUsingAHP(JaxenUtil.getAttributeValueBoolean(ahpNode, "@active"));
		}

		groupNodes = JaxenUtil.getNodes(_masterNode, "group");
		for (Element tmpNode2 : groupNodes) {
			tmpGroupNode = tmpNode2;
			tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
			tmpGroup = this.groupsGetGroup(tmpIdentifier);

			nodes = JaxenUtil.getNodes(tmpGroupNode, "weight");
			for (Element tmpNode3 : nodes) {
				tmpNode = tmpNode3;
				tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				if (tmpGroup.containsChild(tmpIdentifier) || tmpGroup.containsGroup(tmpIdentifier)) {
					tmpGroup.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
				} else {
					Goal.log.error("No criterion or group for weight: " + tmpIdentifier);
				}
			}

			if (JaxenUtil.isExisting(tmpGroupNode, "ahp")) {
				Element ahpNode = JaxenUtil.getNode(tmpGroupNode, "ahp");
				AHP ahp = new AHP();
				ahp.importFromXML(ahpNode);

				tmpGroup.setAHP(ahp);
				tmpGroup.setUsingAHP(JaxenUtil.getAttributeValueBoolean(ahpNode, "@active"));
			}
		}

		// Weights changed, so the absolute weights are rebuilt on the next read.
		this.changed = true;
	}

	// Weights
	public void exportWeighting(File _file) {

		// Same file handling as the other exports: closed in finally, errors only logged.
		FileOutputStream fos = null;
		try {
			Goal.log.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportWeighting(fos);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void exportWeighting(OutputStream _outputStream) {

		try {
			Goal.log.debug("Writing to stream");
			Element masterNode = this.exportWeighting();
			JaxenUtil.addAttribute(masterNode, "version", this.version);
			JaxenUtil.write(masterNode, _outputStream, Format.TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			Goal.log.error("Could not store data", e);
		}
	}

	/**
	 * Writes id, label and description plus a weights element holding root and group, the
	 * structure importWeighting(Element) reads. Each group carries only its default label, and AHP
	 * matrices are only written when not default. The element itself is returned, not the
	 * document.
	 */
	public Element exportWeighting() {

		Document document = JaxenUtil.createDocument();

		Element masterNode = JaxenUtil.createNode("mcdaInterfaceWeights");
		Goal.log.debug(masterNode.getName() + " created");

		JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
		JaxenUtil.addNode(masterNode, "label", this.getLabel());
		JaxenUtil.addNode(masterNode, "description", this.getDescription());

		Element groupsNode, tmpNode;
		String tmpIdentifier;

		groupsNode = JaxenUtil.addNode(masterNode, "weights");

		Element node = JaxenUtil.addNode(groupsNode, "root");
		JaxenUtil.addAttribute(node, "id", this.groupsRoot.getIdentifier());
		for (String tmpKey : this.groupsRoot.getChildren().keySet()) {
			tmpIdentifier = tmpKey;
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeight(tmpIdentifier));
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
		}
		for (String tmpKey : this.groupsRoot.getGroups().keySet()) {
			tmpIdentifier = tmpKey;
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeight(tmpIdentifier));
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
		}

		AHP weightingAHP = this.getGroupsRoot().getAHP();
		if (!weightingAHP.isDefault()) {
			Element ahpNode = weightingAHP.exportToXML();
			JaxenUtil.addAttribute(ahpNode, "active", this.getGroupsRoot().isUsingAHP());
			JaxenUtil.addNode(node, ahpNode);
		}

		ArrayList<CriterionGroup> tmpGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : tmpGroups) {
			if (!tmpGroup.isRoot()) {
				node = JaxenUtil.addNode(groupsNode, "group");
				JaxenUtil.addAttribute(node, "id", tmpGroup.getIdentifier());
				JaxenUtil.addNode(node, "label", tmpGroup.getLabel());
				for (String tmpKey : tmpGroup.getChildren().keySet()) {
					tmpIdentifier = tmpKey;
					tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeight(tmpIdentifier));
					JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
				}
				for (String tmpKey : tmpGroup.getGroups().keySet()) {
					tmpIdentifier = tmpKey;
					tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeight(tmpIdentifier));
					JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);
				}

				weightingAHP = tmpGroup.getAHP();
				if (!weightingAHP.isDefault()) {
					Element ahpNode = weightingAHP.exportToXML();
					JaxenUtil.addAttribute(ahpNode, "active", tmpGroup.isUsingAHP());
					JaxenUtil.addNode(node, ahpNode);
				}
			}
		}

		document.setRootElement(masterNode);

		return masterNode;
	}

	/**
	 * Builds a square table keyed by criterion identifiers, with each criterion paired against
	 * every criterion including itself; for n criteria that is n² correlations, each of which
	 * builds two rank maps.
	 */
	public LinkedHashMap<String, LinkedHashMap<String, Double>> getRankedCorrelation() {

		LinkedHashMap<String, LinkedHashMap<String, Double>> rankCorrelations = new LinkedHashMap<>();
		for (Criterion criterion1 : this.criteria.values()) {
			LinkedHashMap<String, Double> rankCorrelation = new LinkedHashMap<>();
			for (Criterion criterion2 : this.criteria.values()) {
				rankCorrelation.put(criterion2.getIdentifier(), this.getRankedCorrelation(criterion1, criterion2));
			}
			rankCorrelations.put(criterion1.getIdentifier(), rankCorrelation);
		}

		return rankCorrelations;
	}

	public double getRankedCorrelation(Criterion _criterion1, Criterion _criterion2) {

		// Compares the rank orders of the two criteria's values, both produced by getRankMap.
		return MathExtended.rankCorrelation(this.getRankMap(_criterion1), this.getRankMap(_criterion2));
	}

	public LinkedHashMap<String, Double> getRankMap(Criterion _criterion) {

		// Ranks are derived from the criterion's raw values as getValues returns them.
		return MathExtended.getRankMap(_criterion.getValues());
	}

	// Helper classes
	private class AlternativesComparator implements Comparator<Alternative> {

		/**
		 * Ascending puts the lowest score first; the one-argument constructor chooses it.
		 */
		private boolean							ascending;
		/**
		 * Each compared alternative must be a key here: a missing one returns null, and unboxing
		 * it for Double.compare throws.
		 */
		private LinkedHashMap<Alternative, Double>	resolved;

		public AlternativesComparator(LinkedHashMap<Alternative, Double> _resolved) {

			this(_resolved, true);
		}

		public AlternativesComparator(LinkedHashMap<Alternative, Double> _resolved, boolean _ascending) {

			this.resolved = _resolved;
			this.ascending = _ascending;
		}

		@Override
		public int compare(Alternative o1, Alternative o2) {

			int result;
			if (this.ascending) {
				result = Double.compare(this.resolved.get(o1), this.resolved.get(o2));
			} else {
				// Descending order negates the ascending comparison result.
				result = -1 * Double.compare(this.resolved.get(o1), this.resolved.get(o2));
			}
			return result;
		}
	}

}
