package edu.kit.mcda.core;

import edu.kit.mcda.core.aggregation.AbstractAggregation;
import edu.kit.mcda.core.aggregation.WeightedSum;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.ahp.DefaultPriorityScheme;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.NumberParameter;
import edu.kit.mcda.core.functions.Parameter;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.normalization.Proportional;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.BuildInformation;
import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format.TextMode;

/**
 * Class containing all relevant MCDA information.
 */
public class Goal implements MetaInformation {
	
	/**
	 * Enumeration of possible import states.
	 */
	public enum ImportState {

		/**
		 * File could be imported.
		 */
		OK,

		/**
		 * Current Content has been cleared (is empty)
		 */
		CLEARED,

		/**
		 * File is invalid.
		 */
		INVALID_FILE,

		/**
		 * Invalid formatting.
		 */
		INVALID_FORMAT;

		/**
		 * Tag for stored issues.
		 */
		private String issueTag;

		/**
		 * @return the issueTag
		 */
		public String getIssueTag() {
			return this.issueTag;
		}

		/**
		 * @param _tag the issueTag to set
		 */
		public void setIssueTag(final String _tag) {
			this.issueTag = _tag;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			String __value;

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
				break;
			}

			return __value;
		}

	}
	
	/**
	 * Logger
	 */
	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Unique identifier of the MCDA object.
	 */
	private String identifier;
	
	/**
	 * Version of the file this instance was loaded from.
	 * Null means the persistent version is unknown.
	 */
	private String storedVersion;
	
	/**
	 * The timestamp when this instance was saved the last time, may be null when not saved.
	 */
	private LocalDateTime timestamp;
	
	/**
	 * Label of the MCDA object.
	 */
	private LinkedHashMap<String, String> labels;
	
	/**
	 * Description of the MCDA object.
	 */
	private LinkedHashMap<String, String> descriptions;
	
	/**
	 * Dye of the MCDA object.
	 */
	private Color dye;
	
	/**
	 * Map of alternatives.
	 */
	private LinkedHashMap<String, Alternative> alternatives;
	
	/**
	 * Map of criteria.
	 */
	private LinkedHashMap<String, Criterion> criteria;
	
	/**
	 * Map of parameters.
	 */
	private LinkedHashMap<String, Parameter> parameters;
	
	/**
	 * Global weighting of all criteria, derived from the group weights.
	 */
	private transient Weighting globalCriteriaWeighting;
	
	/**
	 * Map of Ids for weighting sets.
	 */
	private LinkedHashMap<String, WeightSetData> weightSetIds;
	
	/**
	 * Id of current weighting set.
	 */
	private String idActualWeightingSet;

	/**
	 * Root of all criteria groups.
	 */
	private CriterionGroup groupsRoot;
	
	/**
	 * Aggregator applied to the goal.
	 */
	private AbstractAggregation aggregator;
	
	/**
	 * AHP over all criteria, null if none was created.
	 */
	private AHP criteriaAHP;

	/**
	 * Ensemble manager of the goal, created on first use.
	 */
	private transient EnsembleManager ensembleManager;

	/**
	 * List of listeners.
	 */
	private ArrayList<Changed> changedListeners;
	
	/**
	 * Flag to determine of there were any changes.
	 */
	private transient boolean changed;

	/**
	 * Flag for the equalize mode.
	 */
	private boolean equalize;
	
	/**
	 * Public Constructor.
	 */
	public Goal() {

		this.preInit();
		this.init();
		this.postInit();
	}
	
	/**
	 * Contains preliminary statements, e.g., super call.
	 */
	private void preInit() {

		// Does nothing yet
	}
	
	/**
	 * Init call.
	 */
	private void init() {
		
		this.initDefaults();
	}
	
	/**
	 * Postparing statements.
	 */
	private void postInit() {

	    try {
	        final NumberParameter p = new NumberParameter("Time", 0.0, 20.0, 0.0);
            this.addParameter(p);
        } catch (final Exception e) {
	        e.printStackTrace();
        }

		// Create the default weighting set
		this.idActualWeightingSet = Defaults.WEIGHTING_SET_ID;
		this.weightSetIds.put(this.idActualWeightingSet,
                new WeightSetData("Default", WeightSetData.WeightSetOrigin.NORMAL));
	}
	
	/**
	 * Create and add all defaults.
	 */
	private void initDefaults() {

		// General information
		this.identifier = UUID.randomUUID().toString();
		this.timestamp = LocalDateTime.now();
		
		this.alternatives = new LinkedHashMap<String, Alternative>();
		this.criteria = new LinkedHashMap<String, Criterion>();
		this.globalCriteriaWeighting = new Weighting();		
		this.weightSetIds = new LinkedHashMap<String, WeightSetData>();
		this.criteriaAHP = null;
		this.labels = new LinkedHashMap<String, String>();
		this.labels.put("default", "undefined");
		this.descriptions = new LinkedHashMap<String, String>();
		this.descriptions.put("default", "No description");
		this.dye = ColorUtilities.random(false, 0.7f);
		this.groupsRoot = new GoalCriterionGroup(this.getInstance());
		this.aggregator = new WeightedSum();
		this.parameters = new LinkedHashMap<String, Parameter>();
		
		// Other items
		this.changed = false;
		this.equalize = true;
		
		// Initialize listeners
		this.changedListeners = new ArrayList<Changed>();
	}
	
	private Goal getInstance() {

		return this;
	}
	

	/**
	 * Creates a new instance of Goal constructed from the given xml tree.
	 *
	 * @param _masterNode the xml subtree containing all necessary data
	 * @return the constructed goal
	 */
	public static Goal create(final Element _masterNode) {
		final Goal __goal = new Goal();
		__goal.importFromXML(_masterNode);
		return __goal;
	}
	
	/**
	 * Creates and returns a deep copy of this goal.
	 *
	 * @return the goal
	 */
	public Goal clone() {

		LOG.debug("Cloning goal");
		final Goal __clone = new Goal();
		__clone.importFromXML(this.exportToXML());
		LOG.debug("Cloning goal complete");
		return __clone;
	}
	
	/**
	 * Returns the metadata information object for the given object identifier.
	 *
	 * @param _identifier the identifier
	 * @return the metadata information of the object
	 */
	public MetaInformation getMetaInformation(final String _identifier) {
		
		MetaInformation __metaInformation;
		
		if (this.groupsIsCriterion(_identifier)) {
			__metaInformation = this.getCriterion(_identifier);
		} else if (this.groupsIsGroup(_identifier)) {
			__metaInformation = this.groupsGetGroup(_identifier);
		} else {
			__metaInformation = this.getAlternative(_identifier);
		}
		
		return __metaInformation;
	}
	
	/**
	 * Does this goal has a timestamp?
	 * 
	 * @return true, if there is a timestamp, false otherwise
	 */
	public boolean hasTimestamp() {
	    return this.timestamp != null;
	}
	
	/**
	 * Returns the timestamp of this goal, refers to the time when the goal was created or loaded.
	 * 
	 * @return the timestamp
	 */
	public LocalDateTime getTimestamp() {
	    return this.timestamp;
	}
	
	/**
	 * Sets a timestamp manually.
	 * 
	 * @param _timestamp the timestamp to set
	 */
	public void setTimestamp(final LocalDateTime _timestamp) {
	    this.timestamp = _timestamp;
	}
	
	/**
	 * Adds the given criterion using its unique identifier.
	 *
	 * @param _criterion the criterion
	 */
	public void addCriterion(Criterion _criterion) {
		this.addCriterion(_criterion.getIdentifier(), _criterion);
	}
	
	/**
	 * Adds the given criterion using its unique identifier and assigns it to the given group.
	 *
	 * @param _criterion the criterion
	 * @param _group the assigned group
	 */
	public void addCriterion(Criterion _criterion, CriterionGroup _group) {
		this.addCriterion(_criterion.getIdentifier(), _criterion, _group);
	}
	
	/**
	 * Adds the given criterion using a given identifier.
	 *
	 * @param _identifier the indentifier
	 * @param _criterion the criterion
	 */
	public void addCriterion(String _identifier, Criterion _criterion) {
		this.addCriterion(_identifier, _criterion, this.groupsRoot);
	}
	
	
	/**
	 * Adds the given criterion using a given identifier and assigns it to a given group.
	 *
	 * @param _identifier the identifier
	 * @param _criterion the criterion
	 * @param _group the assigned group
	 */
	public void addCriterion(String _identifier, Criterion _criterion, CriterionGroup _group) {
		this.criteria.put(_identifier, _criterion);
		_group.addChild(_criterion);
		
		_criterion.setGroup(_group);
		
		// Check if all alternatives are inserted
		for (String tmpAlternative : this.alternatives.keySet()) {
			if (! _criterion.containsAlternative(tmpAlternative)) {
				_criterion.addAlternative(tmpAlternative);
			}
		}
		
		if (this.hasCriteriaAHP()) {
			this.criteriaAHP.add(_identifier);
		}
		
		this.setChanged(true);
	}

	/**
	 * Checks if the given criterion is existing using its unique identifier.
	 *
	 * @param _identifier the identifier
	 * @return true, if the given criterion exists
	 */
	public boolean containsCriterion(String _identifier) {

		return this.criteria.containsKey(_identifier);
	}
	
	/**
	 * Returns the criterion matching the given identifier.
	 *
	 * @param _identifier the identifier
	 * @return the criterion
	 */
	public Criterion getCriterion(String _identifier) {

		return this.criteria.get(_identifier);
	}
	
	/**
	 * Returns a list of all criteria.
	 *
	 * @return the list of all criteria
	 */
	public ArrayList<Criterion> getCriteria() {

		return new ArrayList<Criterion>(this.criteria.values());
	}
	
	/**
	 * Removes the given criterion.
	 *
	 * @param _criterion the criterion
	 */
	public void removeCriterion(Criterion _criterion) {

		this.removeCriterion(_criterion.getIdentifier());
	}
	
	/**
	 * Removes the criterion matching the given identifier.
	 *
	 * @param _identifier the identifier
	 */
	public void removeCriterion(String _identifier) {
		
		// Delete from ahp if existing
		if (this.hasCriteriaAHP()) {
			this.criteriaAHP.remove(_identifier);
		}
		
		// Delete from criteria list
		final Criterion criterion = this.criteria.remove(_identifier);
		
		// Delete from the linked group
		criterion.getGroup().removeChild(_identifier);
		
		this.setChanged(true);
	}
	
	/**
	 * Clears all criteria.
	 */
	public void clearCriteria() {
		
		this.criteria.clear();
		this.criteriaAHP = null;
		this.globalCriteriaWeighting.clearWeights();
		
		// Clear all children of the root group
		this.groupsRoot.clearChildren();
		// Clear all groups of the root group
		this.groupsRoot.clearGroups();
		
		this.setChanged(true);
	}
	
	/**
	 * Move the given criterion into the given group.
	 *
	 * @param _criterion the criterion
	 * @param _group the target group
	 */
	public void moveCriterion(Criterion _criterion, CriterionGroup _group) {

		this.removeCriterion(_criterion);
		this.addCriterion(_criterion, _group);
		
		this.setChanged(true);
	}
	
	/**
	 * Returns the aggregator object applied to the goal.
	 *
	 * @return the aggregator object
	 */
	public AbstractAggregation getAggregator() {
		return this.aggregator;
	}
	
	/**
	 * Applies the given aggregator object to the goal.
	 *
	 * @param _aggregator the given aggregator object
	 */
	public void setAggregator(AbstractAggregation _aggregator) {

		this.aggregator = _aggregator;
		this.setChanged(true);
	}
	
	/**
	 * Adds the given alternative using a defined identifier.
	 *
	 * @param _alternative the alternative
	 */
	public void addAlternative(Alternative _alternative) {
		this.addAlternative(_alternative.getIdentifier(), _alternative);
	}
	
	/**
	 * Adds the given alternative using a given identifier.
	 *
	 * @param _identifier the identifier for the alternative
	 * @param _alternative the given alternative
	 */
	public void addAlternative(String _identifier, Alternative _alternative) {
		this.alternatives.put(_identifier, _alternative);
		
		// Check criteria for new alternative
		for(Criterion tmpCriterion : this.getCriteria()) {
			if (! tmpCriterion.containsAlternative(_alternative.getIdentifier())) {
				tmpCriterion.addAlternative(_alternative.getIdentifier());
			}
		}
		this.setChanged(true);
	}
	
	/**
	 * Checks if the given alternative is existing using its unique identifier.
	 *
	 * @param _identifier the identifier
	 * @return true, if the given alternative exists
	 */
	public boolean containsAlternative(String _identifier) {

		return this.alternatives.containsKey(_identifier);
	}
	
	/**
	 * Returns the alternative matching the given identifier.
	 *
	 * @param _identifier the identifier
	 * @return the alternative
	 */
	public Alternative getAlternative(String _identifier) {
		return this.alternatives.get(_identifier);
	}
	
	/**
	 * Returns a list of all alternatives.
	 *
	 * @return the list of all alternatives
	 */
	public ArrayList<Alternative> getAlternatives() {

		return new ArrayList<Alternative>(this.alternatives.values());
	}
	
	/**
	 * Removes the given alternative.
	 *
	 * @param _alternative the alternative
	 */
	public void removeAlternative(Alternative _alternative) {

		this.removeAlternative(_alternative.getIdentifier());
	}
	
	/**
	 * Removes the alternative matching the given identifier.
	 *
	 * @param _identifier the identifier
	 */
	public void removeAlternative(String _identifier) {

		// Check criteria for alternative
		for (Criterion tmpCriterion : this.getCriteria()) {
			if (tmpCriterion.containsAlternative(_identifier)) {
				tmpCriterion.removeAlternative(_identifier);
			}
		}

		this.alternatives.remove(_identifier);
		
		this.setChanged(true);
	}
	
	/**
	 * Clears all alternatives.
	 */
	public void clearAlternatives() {
		
		for (Alternative tmpAlternative : this.getAlternatives()) {
			this.removeAlternative(tmpAlternative.getIdentifier());
		}
		
	}
	
	/**
	 * Returns the root group for all criterion groups.
	 *
	 * @return the root group.
	 */
	public CriterionGroup getGroupsRoot() {
		return this.groupsRoot;
	}
	
	/**
	 * Puts the given criterion group into the root group.
	 *
	 * @param _group the criterion group to be added as a subgroup
	 */
	public void groupsPut(CriterionGroup _group) {
		
		// Unparent previous holding group
		if (_group.hasParent()) {
			CriterionGroup parent = _group.getGroup();
			parent.removeGroup(_group);
		}
		
		this.groupsRoot.addGroup(_group);
		_group.setParent(this.groupsRoot);
	}
	
	/**
	 * Puts the given criterion using the root group as the parent.
	 *
	 * @param _criterion the criterion to be put into the root group
	 */
	public void groupsPut(Criterion _criterion) {

		// Unparent previous holding group
		if (_criterion.hasGroup()) {
			CriterionGroup prevParent = _criterion.getGroup();
			prevParent.removeChild(_criterion);
		}
		
		this.groupsRoot.addChild(_criterion);
		_criterion.setGroup(this.groupsRoot);
	}
	
	/**
	 * Puts the given criterion group into the given group using it as the parent.
	 *
	 * @param _parent the parent of the given criterion group
	 * @param _group the criterion group added to the given parent
	 */
	public void groupsPut(CriterionGroup _parent, CriterionGroup _group) {
		
		// Unparent previous holding group
		if (_group.hasParent()) {
			CriterionGroup prevParent = _group.getGroup();
			prevParent.removeGroup(_group);
		}
		
		_parent.addGroup(_group);
		_group.setParent(_parent);
	}
	
	/**
	 * Puts the given criterion into the given group using it as the parent.
	 *
	 * @param _parent the parent of the given criterion
	 * @param _criterion the criterion added to the given parent
	 */
	public void groupsPut(CriterionGroup _parent, Criterion _criterion) {
			
		// Unparent previous holding group
		if ((_criterion.hasGroup()) && (_criterion.getGroup() != _parent)) {
			CriterionGroup prevParent = _criterion.getGroup();
			prevParent.removeChild(_criterion);
		}

		_parent.addChild(_criterion);
		_criterion.setGroup(_parent);
	}
	
	/**
	 * Returns the criterion group with the given identifier.
	 *
	 * @param _identifier the identifier of the criterion group
	 * @return the criterion group, null if a group with the given identifier does not exist
	 */
	public CriterionGroup groupsGetGroup(String _identifier) {
		
		LinkedList<CriterionGroup> searchList = new LinkedList<CriterionGroup>();
		searchList.add(this.groupsRoot);
		CriterionGroup __group = null;
		
		// Start search
		while (! searchList.isEmpty()) {
			__group = (CriterionGroup) searchList.poll();
			if (__group.getIdentifier().equals(_identifier)) {
				searchList.clear();
			} else {
				searchList.addAll(__group.getGroups().values());
				__group = null;
			}
		}
		
		return __group;
	}
	
	/**
	 * Returns a list of all criterion groups.
	 *
	 * @return the list of all criterion groups
	 */
	public ArrayList<CriterionGroup> groupsGetGroups() {
		return this.groupsGetGroups(false);
	}
	
	/**
	 * Returns a list of all criterion groups.
	 *
	 * @param _excludeRoot if true, the method excludes the root group
	 * @return the list of all criterion groups
	 */
	public ArrayList<CriterionGroup> groupsGetGroups(boolean _excludeRoot) {
		
		ArrayList<CriterionGroup> __list = new ArrayList<CriterionGroup>(this.groupsGetGroupsMap().values());

		if (_excludeRoot) {
			__list.remove(this.groupsRoot);
		}

		return __list;
	}
	
	/**
	 * Returns a map of all criterion groups.
	 *
	 * @return the map of all criterion groups
	 */
	public LinkedHashMap<String, CriterionGroup> groupsGetGroupsMap() {
		LinkedHashMap<String, CriterionGroup> __map = new LinkedHashMap<String, CriterionGroup>();
		
		__map.put(this.groupsRoot.getIdentifier(), this.groupsRoot);
		__map.putAll(this.groupsGetGroupsMapRecursive(this.groupsRoot));

		return __map;
	}
	
	/**
	 * Returns a map of subgroups derived from the given criterion group.
	 *
	 * @param _group the start group
	 * @return the derived map of subgroups
	 */
	private LinkedHashMap<String, CriterionGroup> groupsGetGroupsMapRecursive(CriterionGroup _group) {
		LinkedHashMap<String, CriterionGroup> __map = new LinkedHashMap<String, CriterionGroup>();
		
		__map.putAll(_group.getGroups());
		
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			__map.putAll(this.groupsGetGroupsMapRecursive(tmpGroup));
		}
		
		return __map;
	}
	
	/**
	 * Returns a list of all descending criterion of the given group.
	 *
	 * @param _group the given criterion group
	 * @return the list of all descending criterion of the given group
	 */
	public ArrayList<Criterion> getDescendants(CriterionGroup _group) {
		ArrayList<Criterion> __criteria = new ArrayList<Criterion>();
		
		__criteria.addAll(_group.getChildren().values());
		
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			__criteria.addAll(this.getDescendants(tmpGroup));
		}
		
		return __criteria;
	}
	
	/**
	 * Returns a list of descending criterion groups of the given group.
	 *
	 * @param _group the given criterion group
	 * @return the list of descending criterion groups
	 */
	public ArrayList<CriterionGroup> getDescendantGroups(CriterionGroup _group) {
		ArrayList<CriterionGroup> __groups = new ArrayList<CriterionGroup>();
		
		__groups.addAll(_group.getGroups().values());
		
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			__groups.addAll(this.getDescendantGroups(tmpGroup));
		}
		
		return __groups;
	}
	
	/**
	 * Checks if the given identifier is a criterion.
	 *
	 * @param _identifier the given identifier
	 * @return true, if the given identifier maps to a criterion
	 */
	public boolean groupsIsCriterion(String _identifier) {
		return this.containsCriterion(_identifier);
	}
	
	/**
	 * Checks if the given identifier is a criterion group.
	 *
	 * @param _identifier the given identifier
	 * @return true, if the given identifier maps to a criterion group
	 */
	public boolean groupsIsGroup(String _identifier) {
		return this.groupsGetGroup(_identifier) != null;
	}
	
	/**
	 * Returns the tier number of object for the given identifier.
	 *
	 * @param _identifier the given identifier for the object
	 * @return the tier number of object for the given identifier
	 */
	public int groupsGetTier(String _identifier) {
		int __tier;
		
		if (this.criteria.containsKey(_identifier)) {
			__tier = this.criteria.get(_identifier).getGroup().getTier() + 1;
		} else if (this.groupsGetGroupsMap().containsKey(_identifier)) {
			__tier = this.groupsGetGroupsMap().get(_identifier).getTier();
		} else {
			__tier = -1;
		}
		
		return __tier;
	}

	/**
	 * Returns the maximum tier among all groups, at least 0.
	 *
	 * @return the maximum defined tier
	 */
	public int groupsGetMaxTier() {
	    int __maxTier = 0;
	    
	    final ArrayList<CriterionGroup> groups = this.groupsGetGroups();
	    
	    for (final CriterionGroup tmpGroup : groups) {
	        if (__maxTier < tmpGroup.getTier())
	            __maxTier = tmpGroup.getTier();
        }
	    
	    return __maxTier;
	}
	
	/**
	 * Checks if the given identifier has a weight function for the current chosen weighting set.
	 *
	 * @param _identifier the given identifier
	 * @return true if a weight function exists
	 */
	public boolean hasWeightFunction(String _identifier) {
		boolean __hasWeightFunction;
		
		if (this.groupsIsCriterion(_identifier)) {
			__hasWeightFunction = this.getCriterion(_identifier).getGroup().hasWeightFunction(_identifier);
		} else if (this.groupsIsGroup(_identifier)) {
			__hasWeightFunction = this.groupsGetGroup(_identifier).getGroup().hasWeightFunction(_identifier);
		} else {
			__hasWeightFunction = false;
		}
		
		return __hasWeightFunction;
	}

	/**
	 * Checks if the given object has a weight function in the given weighting set.
	 * 
	 * @param _identifier the identifier to check
	 * @param _labelWeighting the weighting set
	 * @return true, if a weight function exists
	 */
	public boolean hasWeightFunction(final String _identifier, final String _labelWeighting) {
	    
	    boolean __hasWeightFunction;
        
        if (this.groupsIsCriterion(_identifier)) {
            __hasWeightFunction = this.getCriterion(_identifier).getGroup().getWeightingSet(_labelWeighting)
                    .hasWeightFunction(_identifier);
        } else if (this.groupsIsGroup(_identifier)) {
            __hasWeightFunction = this.groupsGetGroup(_identifier).getGroup().getWeightingSet(_labelWeighting)
                    .hasWeightFunction(_identifier);
        } else {
            __hasWeightFunction = false;
        }
	    
	    return __hasWeightFunction;
	}
	
	/**
	 * Check if the given object has a constant weight function
	 * 
	 * @param _identifier the identifier to check
	 * @return true, if has a constant function
	 */
	public boolean hasWeightConstantFunction(final String _identifier) {
	    
	    boolean __hasConstantFunction = false;
        
        if (this.groupsIsCriterion(_identifier)) {
            if (this.getCriterion(_identifier).getGroup()
                    .getWeightFunction(_identifier) instanceof ConstantFunction)
                __hasConstantFunction = true;
        } else if (this.groupsIsGroup(_identifier)) {
            if (this.groupsGetGroup(_identifier).getGroup()
                    .getWeightFunction(_identifier) instanceof ConstantFunction)
                __hasConstantFunction = true;
        }
	    
	    return __hasConstantFunction;
	}
	
	/**
	 * Checks if the global weighting has a weight function for the given criterion.
	 *
	 * @param _criterion the criterion
	 * @return true, if a weight function of the criterion exists 
	 */
	public boolean hasWeightFunction(Criterion _criterion) {
	    
		this.updateWeighting();
		return this.globalCriteriaWeighting.hasWeightFunction(_criterion.getIdentifier());
	}

	/**
	 * Returns a weight value.
	 *
	 * @param _criterion the criterion
	 * @return the weight value
	 */
	public double getWeight(Criterion _criterion) {
	    
		this.updateWeighting();
		return this.globalCriteriaWeighting.getWeightFunctionDefaultValue(_criterion.getIdentifier());
	}

	/**
	 * Returns the relative weight of a criterion for the current chosen weighting set.
	 * It's not the global weight from all chosen weight in each group!
	 *
	 * @param _criterion the criterion
	 * @return the weight value
	 */
	public double getRelativeWeight(Criterion _criterion) {
	    
		CriterionGroup group = _criterion.getGroup();
		return group.getWeightFunction(_criterion.getIdentifier()).getDefaultValue();
	}
	
	/**
	 * Returns the relative weight function of a criterion for the current chosen weighting set.
	 * It's not the global weight from all chosen weight in each group!
	 *
	 * @param _criterion the criterion
	 * @return the weight function
	 */
	public ValueFunction getRelativeWeightFunction(Criterion _criterion) {
	    
		CriterionGroup group = _criterion.getGroup();
		return group.getWeightFunction(_criterion.getIdentifier());
	}
	
	
	/**
	 * Sets the weight value of the given criterion for the current chosen weighting set.
	 * It's not the global weight from all chosen weight in each group!
	 *
	 * @param _criterion the criterion
	 * @param _weight the weight value
	 */
	public void setRelativeWeight(Criterion _criterion, double _weight) {
	    setRelativeWeight(_criterion, _weight, this.idActualWeightingSet);
	}
	
	/**
	 * Sets the weight value of the given criterion for a weighting set.
	 * It's not the global weight from all chosen weight in each group!
	 *
	 * @param _criterion the criterion
	 * @param _weight the weight value
	 * @param _idWeightingSet weighting set id
	 */
	public void setRelativeWeight(Criterion _criterion, double _weight, String _idWeightingSet) {
		setRelativeWeight(_criterion, new ConstantFunction(_weight), _idWeightingSet);
	}
	
	/**
	 * Sets the weight value of the given criterion for the current chosen weighting set.
	 * It's not the global weight from all chosen weight in each group!
	 *
	 * @param _criterion the criterion
	 * @param _weightFunction the weight function
	 */
	public void setRelativeWeight(Criterion _criterion, ValueFunction _weightFunction) {
	    setRelativeWeight(_criterion, _weightFunction, this.idActualWeightingSet);
	}


	 /**
     * Sets the weight value of the given criterion for a weighting set.
     * It's not the global weight from all chosen weight in each group!
     *
     * @param _criterion the criterion
     * @param _weightFunction the weight function
     * @param _idWeightingSet weighting set id
    */
	public void setRelativeWeight(Criterion _criterion, ValueFunction _weightFunction, String _idWeightingSet) {
		CriterionGroup group = _criterion.getGroup();
		group.setWeightFunction(_criterion.getIdentifier(), _idWeightingSet, _weightFunction);
		this.setChanged(true);
	}
	
	/**
	 * Returns the relative weight of the given criterion group for the parented group of the current chosen weighting set.
	 *
	 * @param _group the criterion group
	 * @return the weight value
	 */
	public double getRelativeWeight(CriterionGroup _group) {
	    
		CriterionGroup parent = _group.getGroup();
		return parent.getWeightFunction(_group.getIdentifier()).getDefaultValue();
	}
	
	/**
	 * Sets a relative weight of a wieghting set.
	 *
	 * @param _group the criterion group
	 * @param _weight the weight value
	 */
	public void setRelativeWeight(CriterionGroup _group, double _weight) {
		this.setRelativeWeight(_group, _weight, this.idActualWeightingSet);
	}
	
	/**
	 * Sets a relative weight of a wieghting set.
	 *
	 * @param _group the criterion group
	 * @param _weightFunction the weight function
	 */
	public void setRelativeWeight(CriterionGroup _group, ValueFunction _weightFunction) {
		this.setRelativeWeight(_group, _weightFunction, this.idActualWeightingSet);
	}
	
	/**
	 * Sets a relative weight of a wieghting set.
	 *
	 * @param _group the criterion group
	 * @param _weight the weight value
	 * @param _idWeightingSet id of a weightingSet
	 */
	public void setRelativeWeight(CriterionGroup _group, double _weight, String _idWeightingSet) {
		CriterionGroup parent = _group.getGroup();
		parent.setWeight(_group.getIdentifier(), _idWeightingSet, _weight);
		this.setChanged(true);
	}
	
	/**
	 * Sets a relative weight of a wieghting set.
	 *
	 * @param _group the criterion group
	 * @param _weightFunction the weight function
	 * @param _idWeightingSet id of a weightingSet
	 */
	public void setRelativeWeight(CriterionGroup _group, ValueFunction _weightFunction, String _idWeightingSet) {
		CriterionGroup parent = _group.getGroup();
		parent.setWeightFunction(_group.getIdentifier(), _idWeightingSet, _weightFunction);
		this.setChanged(true);
	}
	
	/**
	 * Sets weights to a given weighing set.
	 * 
	 * @param _weightset the weighing map
	 * @param _idWeightingSet id of a weightingSet
	 */
	public void setWeights(LinkedHashMap<String, Double> _weightset, String _idWeightingSet) {

		String tmpId;
		double value;
		
		for (Iterator<String> itIds = _weightset.keySet().iterator(); itIds.hasNext();) {
			tmpId = itIds.next();
			
			value = _weightset.get(tmpId);

			if (this.groupsIsCriterion(tmpId)) {
				this.setRelativeWeight(this.getCriterion(tmpId), value, _idWeightingSet);
				
				this.getCriterion(tmpId).getGroup().setWeight(tmpId, _idWeightingSet, value);
				
			} else {
				this.setRelativeWeight(this.groupsGetGroup(tmpId), value, _idWeightingSet);
				
				this.groupsGetGroup(tmpId).getGroup().setWeight(tmpId, _idWeightingSet, value);
				
			}
			
			
		}
		
		this.setChanged(true);
	}
	
	/**
	 * Sets weights to the current weighing set.
	 * 
	 * @param _weightset the weighing map
	 */
	public void setWeights(LinkedHashMap<String, Double> _weightset) {
		this.setWeights(_weightset, this.idActualWeightingSet);
	}
	
	/**
	 * Sets the origin flag (the name of a {@link WeightSetData.WeightSetOrigin}) of a weighting set.
	 * 
	 * @param _id the ID of the weighting set
	 * @param _flag the name of the origin
	 */
	public void changeFlagWeightingSet(String _id, String _flag) {
		this.changeWeightSetOrigin(_id, WeightSetData.WeightSetOrigin.valueOf(_flag));
	}
	
	/**
	 * Replaces every weight function of the current weighting set that is not constant by a
	 * constant function holding its value.
	 * 
	 * @param _default if true, the default value of each function is taken, else its value
	 */
	public void createWeightsFromFunctions(boolean _default) {

		for (CriterionGroup tmpParent : this.groupsGetGroups()) {
			ArrayList<String> identifiers = new ArrayList<String>(tmpParent.getGroups().keySet());
			identifiers.addAll(tmpParent.getChildren().keySet());
			
			for (String tmpIdentifier : identifiers) {
				if (tmpParent.hasWeightFunction(tmpIdentifier) && !(tmpParent.getWeightFunction(tmpIdentifier) instanceof ConstantFunction)) {
					ValueFunction function = tmpParent.getWeightFunction(tmpIdentifier);
					tmpParent.setWeightFunction(tmpIdentifier, new ConstantFunction(_default ? function.getDefaultValue() : function.getValue()));
				}
			}
		}
		
		this.setChanged(true);
	}
	
	/**
	 * Sets weight functions to a given weighing set.
	 * 
	 * @param _weightset the weighing map
	 * @param _idWeightingSet id of a weightingSet
	 */
	public void setWeightFunctions(LinkedHashMap<String, ValueFunction> _weightset,
	        String _idWeightingSet) {

		String tmpId;
		ValueFunction valuefunction;
		
		for (Iterator<String> itIds = _weightset.keySet().iterator(); itIds.hasNext();) {
			tmpId = itIds.next();
			
			valuefunction = _weightset.get(tmpId);

			if (this.groupsIsCriterion(tmpId)) {
				this.setRelativeWeight(this.getCriterion(tmpId), valuefunction, _idWeightingSet);

				this.getCriterion(tmpId).getGroup().setWeightFunction(tmpId,
				        _idWeightingSet, valuefunction);
			} else {

				this.setRelativeWeight(this.groupsGetGroup(tmpId), valuefunction, _idWeightingSet);

				this.groupsGetGroup(tmpId).getGroup().setWeightFunction(tmpId,
				        _idWeightingSet, valuefunction);
			}
		}
	}
	
	/**
	 * Returns the list of normalized weight values according to the given weight values and the given criterion.
	 *
	 * @param _criterion the given criterion
	 * @param _relativeWeights the given relative weight values
	 * @return the list of normalized weight values
	 */
	public double[] getNormalizedWeights(Criterion _criterion, ArrayList<Double> _relativeWeights) {
		Goal tmpGoal = this.clone();
		Criterion criterion = tmpGoal.getCriterion(_criterion.getIdentifier());
		double[] __normalizedWeights = new double[_relativeWeights.size()];
		
		for(int i = 0; i < _relativeWeights.size(); i++) {
			tmpGoal.setRelativeWeight(criterion, _relativeWeights.get(i));
			__normalizedWeights[i] = tmpGoal.getNormalisedWeight(criterion);
		}
		
		return __normalizedWeights;
	}

	/**
	 * Returns the list of normalized weight values according to the given weight values and the given criterion group.
	 *
	 * @param _group the given criterion group
	 * @param _relativeWeights the given relative weight values
	 * @return the list of normalized weight values
	 */
	public double[] getNormalizedWeights(CriterionGroup _group, ArrayList<Double> _relativeWeights) {
		Goal tmpGoal = this.clone();
		CriterionGroup group = tmpGoal.groupsGetGroup(_group.getIdentifier());
		double[] __normalizedWeights = new double[_relativeWeights.size()];
		
		for(int i = 0; i < _relativeWeights.size(); i++) {
			tmpGoal.setRelativeWeight(group, _relativeWeights.get(i));
			__normalizedWeights[i] = tmpGoal.getNormalisedWeight(group);
		}
		
		return __normalizedWeights;
	}
	
	
	/**
	 * Returns the weight functions of all criteria and groups for the given weighting set.
	 *
	 * @param _idWeightingSet the set
	 * @return the map of weight functions by criterion or group identifier
	 */
	public LinkedHashMap<String, ValueFunction> getWeightFunctions(String _idWeightingSet) {
		LinkedHashMap<String, ValueFunction> __weightFunctions = new LinkedHashMap<String, ValueFunction>();
		String cID, gID;
		
		for (CriterionGroup tmpGroup : this.groupsGetGroups()) {
			
			for (Iterator<String> itCriterionIds = tmpGroup.getChildren().keySet().iterator(); itCriterionIds.hasNext();) {
				cID = itCriterionIds.next();
				__weightFunctions.put(cID, tmpGroup.getWeightFunction(cID, _idWeightingSet));
			}
			
			for (Iterator<String> itGroupdIds = tmpGroup.getGroups().keySet().iterator(); itGroupdIds.hasNext();) {
				gID = itGroupdIds.next();
				__weightFunctions.put(gID, tmpGroup.getWeightFunction(gID, _idWeightingSet));
			}
		}
		
		return __weightFunctions;
	}
	
	
	/**
	 * Adds a weight set with a default constant value.
	 *
	 * @param _weightSetID id of the set
	 * @param _label name of the set
	 * @param _origin the type of the set
	 * @return a WeightSetData Object
	 */
	public WeightSetData createWeightSet(String _weightSetID, String _label, WeightSetData.WeightSetOrigin _origin) {
	    
	    _label = this.checkUniqueLabel(_label);
	    
		WeightSetData __wSetData = new WeightSetData(_label, _origin);
		__wSetData.saveAHP(this.criteriaAHP);
		
		this.weightSetIds.put(_weightSetID, __wSetData);
		
		ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : allGroups) {
			tmpGroup.createWeighting(_weightSetID);
		}
		
		return __wSetData;
	}
	
	/**
	 * Generate a weighting set with a average weight values
	 *
	 * @param _idWeightingSet the id of the set
	 * @param _label the name of the set
	 * @param _weightSetsList the list of existing weighting sets to find the average values
	 * @return a WeightSetData Object
	 */
	public WeightSetData createAverageWeightingSet(String _idWeightingSet, String _label,  ArrayList<String> _weightSetsList) {
	        
	    _label = this.checkUniqueLabel(_label);
	    
		WeightSetData __wSetData = new WeightSetData(_label, WeightSetData.WeightSetOrigin.NORMAL);
		__wSetData.saveAHP(this.criteriaAHP);
		
		this.weightSetIds.put(_idWeightingSet, __wSetData);
		
		ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : allGroups) {
			tmpGroup.createAverageWeighting(_idWeightingSet, _weightSetsList);
		}
		
		return __wSetData;
	}
	
	
	/**
	 * Creates a histogram weighting set in all groups using the given factors.
	 * 
	 * @param _idWeightingSet the id of the weighting set
	 * @param _label the name of the weighting set
	 * @param _factorList a list of values
	 * @return a WeightSetData Object
	 */
	public WeightSetData createHistogramWeightingSet(String _idWeightingSet, String _label,  LinkedHashMap<String, Double> _factorList) {
	        
	    _label = this.checkUniqueLabel(_label);
	    
		WeightSetData __wSetData = new WeightSetData(_label, WeightSetData.WeightSetOrigin.NORMAL);
		__wSetData.saveAHP(this.criteriaAHP);
		
		this.weightSetIds.put(_idWeightingSet, __wSetData);
		
		ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : allGroups) {
			tmpGroup.createHistogramWeighting(_idWeightingSet, _factorList, true);
		}
		
		return __wSetData;
	}
	
	/**
	 * Creates all existing weighting sets in the given group.
	 *
	 * @param _group the group
	 */
	public void cpWeightingSets2Group(CriterionGroup _group) {
		
		// get all existing weighting sets
		final ArrayList<String> oldWIds = new ArrayList<String>();
		for(String tmpId : _group.getListWeighting().keySet()) {
					oldWIds.add(tmpId);
		}
		
		// add all weighting sets to group
		for (String tmpId : this.weightSetIds.keySet()) {
			if (! _group.hasWeightFunction(tmpId)) {
				_group.createWeighting(tmpId);
			}
		}
		
		// remove all previous weighting sets
		for(int i = 0; i < oldWIds.size(); i++) {
			if (! this.weightSetIds.containsKey(oldWIds.get(i))) {
				_group.removeWeighting(oldWIds.get(i));
			}
		}
		
		_group.chooseWeighting(this.idActualWeightingSet);
	}
	
	
	/**
	 * Checks if a label is unique in the weight sets.
	 *
	 * @param _label the label
	 * @return the unique label
	 */
	private String checkUniqueLabel(String _label) {
	    String __uniqueLabel = _label;
	    
	    int i = 1;
	    while (this.getIdWeightingSet(__uniqueLabel) != null) {
	        __uniqueLabel = _label + "(" + i + ")";
	        i++;
	    }
	    
	    return __uniqueLabel;
	}
	
	/**
	 * Activates the weighting set with the given id in all groups.
	 *
	 * @param _weightSetID ID of the weighting set
	 */
	public void setWeightSet(String _weightSetID) {
        
	    if (this.weightSetIds.get(_weightSetID) != null) {
	        ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
	          
	        for (CriterionGroup tmpGroup : allGroups) {
	            tmpGroup.chooseWeighting(_weightSetID);
	        }
	        
	        this.idActualWeightingSet = _weightSetID;

	        // Update criteria ahp (to allow update of values)
			this.setCriteriaAHP(this.getWeightSetData(this.idActualWeightingSet).getAHP());

	        this.setChanged(true);
	    }
	}
	
	/**
	 * Removes a weighting set from the goal and all groups.
	 * You can't remove the current chosen weighting set.
	 *
	 * @param _weightSetID the id of an existing weighting set
	 */
	public void removeWeightSet(String _weightSetID) {
	    
	    ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
	    
	    if (! _weightSetID.equals(this.idActualWeightingSet)) {
	        this.weightSetIds.remove(_weightSetID);
	        
	        for (CriterionGroup tmpGroup : allGroups) {
	            tmpGroup.removeWeighting(_weightSetID);
	        }
	     
	        this.setChanged(true);
	    }
	}
	
	/**
	 * Removes all weighting sets.
	 */
	public void clearWeightSets() {
		this.weightSetIds.clear();
		
		ArrayList<CriterionGroup> allGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : allGroups) {
			tmpGroup.clearWeightings();
		}
		
		this.setChanged(true);
	}
	
	/**
	 * Renames the given weighting set.
	 *
	 * @param _oldLabel the label of the set to rename
	 * @param _newLabel the new name for the set
	 * @return the cleaned new label of the set
	 */
	public String renameWeightSet(String _oldLabel, String _newLabel) {
		String __newLabel;
		
		if ((_newLabel == null) || (_newLabel.equals(_oldLabel))) {
			__newLabel = _oldLabel;
		} else {
			
		    String id = this.getIdWeightingSet(_oldLabel);
		    
		    __newLabel = this.checkUniqueLabel(_newLabel);
		    this.weightSetIds.get(id).setLabel(__newLabel);
		    
			this.setChanged(true);
		}
		
		return __newLabel;
	}
	
	
	/**
	 * Returns a list of all available weighting set IDs and labels.
	 * 
	 * @return the list of all available weighting set IDs and labels
	 */
	public LinkedHashMap<String, WeightSetData> getIdWeightingSets() {
		return this.weightSetIds;
	}

	/**
	 * 
	 * @return ID of current chosen weighting set
	 */
	public String getIdActualWeighting() {
		return this.idActualWeightingSet;
	}
	
	/**
	 * Returns the id of a weight set by using its label. When no such weight set is existing, null is returned.
	 *
	 * @param _label the label of the weight set
	 * @return id of a weight set, null if unknown
	 */
	public String getIdWeightingSet(String _label) {
	    for (String tmpId : this.weightSetIds.keySet()) {
	        if (this.weightSetIds.get(tmpId).getLabel().equals(_label))
	            return tmpId;
	    }
	    
	    return null;
	}
	
	/**
	 * 
	 * @param _id ID of a WeightSetData
	 * @return a WeightingSetData Object of the given ID
	 */
	public WeightSetData getWeightSetData(String _id) {
		return this.weightSetIds.get(_id);
	}
	
	/**
	 * Sets a WeightingSetData
	 * 
	 * @param _id the ID of the weightingset
	 * @param _weightSetData the WeightSetData Object
	 */
	public void setWeightSetData(String _id, WeightSetData _weightSetData) {
		this.weightSetIds.put(_id, _weightSetData);
	}
	
	/**
	 * 
	 * @param _id the ID of the weighting set
	 * @return the name of a weighting set
	 */
	public String getLabelWeightingSet(String _id) {
	    return this.weightSetIds.get(_id).getLabel();
	}
	
	
	/**
	 * Sets the method of the current chosen weighting set.
	 *  Old method will be override.
	 * 
	 * @param _origin method tag
	 */
	public void changeWeightSetOrigin(WeightSetData.WeightSetOrigin _origin) {
	    this.changeWeightSetOrigin(this.idActualWeightingSet, _origin);
	}
	
	/**
     * Sets the method of a weighting set
     *  Old method will be override.
     * 
     * @param _id the ID of the weighting set
     * @param _origin method tag
     */
	public void changeWeightSetOrigin(String _id, WeightSetData.WeightSetOrigin _origin) {
	    this.weightSetIds.get(_id).setOrigin(_origin);
    }
	
	/**
	 * 
	 * @return the type of the current chosen weighting set
	 */
	public WeightSetData.WeightSetOrigin getWeightSetOrigin() {
	    return this.getWeightSetOrigin(this.idActualWeightingSet);
	}
	
	/**
     * 
     * @param _id the ID of the weighting set
     * @return the type of the given weighting set
     */
	public WeightSetData.WeightSetOrigin getWeightSetOrigin(String _id) {
		return this.weightSetIds.get(_id).getOrigin();
	}
	
	/**
	 * Returns the normalized relative weight of the given criterion.
	 *
	 * @param _criterion the given criterion
	 * @return the normalized weight value
	 */
	public double getNormalisedRelativeWeight(Criterion _criterion) {
	    
		CriterionGroup parent = _criterion.getGroup();
		return parent.getNormalisedWeight(_criterion.getIdentifier());
	}
	
	/**
	 * Returns the normalized relative weight of the given criterion group.
	 *
	 * @param _group the criterion group
	 * @return the normalized weight value
	 */
	public double getNormalisedRelativeWeight(CriterionGroup _group) {
	    
		double __weight;
		
		if (_group.isRoot()) {
			__weight = 1d;
		} else {
			CriterionGroup parent = _group.getGroup();
			__weight = parent.getNormalisedWeight(_group.getIdentifier());
		}
		
		return __weight;
	}
	
	/**
	 * Returns the normalized weight of a criterion.
	 *
	 * @param _criterion the criterion
	 * @return the normalized weight value
	 */
	public double getNormalisedWeight(Criterion _criterion) {
	    
		this.updateWeighting();
		
		return this.globalCriteriaWeighting.getNormalisedWeight(_criterion.getIdentifier());
		
	}
	
	/**
	 * Returns the normalized weight of all children and groups of the given criterion group.
	 *
	 * @param _group the criterion group
	 * @return the normalized weight value
	 */
	public double getNormalisedWeight(CriterionGroup _group) {
		double __weight = 0d;
		
		// Add weights of subgroups
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			__weight += this.getNormalisedWeight(tmpGroup);
		}
		
		// Add weights of children
		for (Criterion tmpCriterion: _group.getChildren().values()) {
			__weight += this.getNormalisedWeight(tmpCriterion);
		}
		
		return __weight;
	}
	
	/**
	 * Returns the degradation weight of the given criterion.
	 *
	 * @param _criterion the criterion
	 * @return the degradation weight
	 */
	public double getDegradationWeight(Criterion _criterion) {
	    
		CriterionGroup group = _criterion.getGroup();
		double __weight = this.getDegradationWeight(group) * this.getNormalisedWeight(group);
		
		return __weight;
	}
	
	/**
	 * Returns the complete degradation weight from the given group to the root.
	 *
	 * @param _group the given group
	 * @return the complete degradation weight
	 */
	public double getDegradationWeight(CriterionGroup _group) {
	    
	    this.updateWeighting();
		double __weight = 1d;

		while (_group.hasParent()) {
			_group = _group.getGroup();
			__weight *= this.getNormalisedWeight(_group);
		}
		
		return __weight;
	}
	
	/**
	 * Returns the value of the normalized weighted value for the given criterion concerning the given alternative.
	 * 
	 * @param _criterion the given criterion
	 * @param _alternative the given alternative
	 * @return the resulting weighted value
	 */
	public double getWeightedNormalised(Criterion _criterion, Alternative _alternative) {
	    
		double __value = this.getNormalisedWeight(_criterion) * _criterion.getNormalizedValue(_alternative.getIdentifier());
		return __value;
	}
	
	/**
	 * Returns the value of the normalized weighted value for the given criterion group concerning the given alternative.
	 *
	 * @param _group the given criterion goup
	 * @param _alternative the given alternative
	 * @return the resulting weighted value
	 */
	public double getWeightedNormalised(CriterionGroup _group, Alternative _alternative) {
		double __value = 0d;
		
		// Add weights of children
		for (Criterion tmpCriterion : _group.getChildren().values()) {
			__value += this.getWeightedNormalised(tmpCriterion, _alternative);
		}
		
		// Add weights of subgroups
		for (CriterionGroup tmpGroup: _group.getGroups().values()) {
			__value += this.getWeightedNormalised(tmpGroup, _alternative);
		}
		
		return __value;
	}
	
	/**
	 * Equalizes weight values: each criterion gets the base weight, each group the base weight
	 * times the number of its descending criteria.
	 */
	public void doEqualize() {

		int maximum = 1;
		double baseWeight = 1d;

		// Determine the maximum number of criteria beneath subgroups tier 1
		for (CriterionGroup tmpGroup : this.groupsRoot.getGroups().values()) {
			maximum = Math.max(maximum, getDescendingCriteriaCount(tmpGroup));
		}

		// Halve the base weight until the largest group weight is at most 10
		while ((maximum * baseWeight) > 10d) {
			baseWeight /= 2d;
		}

		// Start equalization
		this.doEqualizeRecursive(this.groupsRoot, baseWeight);

		this.setChanged(true);
	}

	/**
	 * Executes the small recursive implementation.
	 *
	 * @param _group the current group
	 * @param _baseWeight the base weight
	 * @return the number of criteria beneath the group
	 */
	private int doEqualizeRecursive(CriterionGroup _group, double _baseWeight) {
		int descendingCriteriaCount;
		int summedCriteriaCount = _group.getChildren().size();

		// Descend further to subgroups
		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			descendingCriteriaCount = this.doEqualizeRecursive(tmpGroup, _baseWeight);
			summedCriteriaCount += descendingCriteriaCount;
			this.setRelativeWeight(tmpGroup, descendingCriteriaCount * _baseWeight);
		}

		for (Criterion tmpCriterion : _group.getChildren().values()) {
			this.setRelativeWeight(tmpCriterion, _baseWeight);
		}

		return summedCriteriaCount;		
	}

	/**
	 * Harmonizes all weight values to one.
	 */
	public void doHarmonize() {

		double baseWeight = 1d;

		// Set each group to one
		for (CriterionGroup tmpGroup : this.groupsGetGroups()) {
			if (tmpGroup != this.groupsRoot) {
				this.setRelativeWeight(tmpGroup, baseWeight);
			}			
		}

		// Set each criterion to one
		for (Criterion tmpCriterion : this.getCriteria()) {
			this.setRelativeWeight(tmpCriterion, baseWeight);
		}

		this.setChanged(true);
	}
	
	/**
	 * Recomputes the global criteria weights from the group weights if anything changed.
	 */
	private void updateWeighting() {
	    
	    if (this.changed) {
            this.globalCriteriaWeighting.clearWeights();

            for (final String tmpIdentifier : this.criteria.keySet()) {
                String criterionIdentifier = tmpIdentifier;
                CriterionGroup group = this.criteria.get(criterionIdentifier).getGroup();
                
                double weight = 1.0;
                while (group.hasParent()) {
                    weight *= group.getNormalisedWeight(criterionIdentifier);

                    criterionIdentifier = group.getIdentifier();
                    group = group.getGroup();
                }
                
                weight *= group.getWeightFunction(criterionIdentifier).getDefaultValue();
                
                this.globalCriteriaWeighting.setWeight(tmpIdentifier, weight);
            }

            this.changed = false;
	    }
	}
	
	/**
	 * Return the number of criteria descending the given group.
	 *
	 * @param _group the group
	 * @return the number of descending criteria
	 */
	private int getDescendingCriteriaCount(CriterionGroup _group) {
		int count = _group.getChildren().size();

		for (CriterionGroup tmpGroup : _group.getGroups().values()) {
			count += getDescendingCriteriaCount(tmpGroup);
		}

		return count;
	}
	
	
	
	/**
	 * Searches for a criterion with a given label and returns the first match.
	 *
	 * @param _label the label of the criterion
	 * @return the criterion
	 */
	public Criterion searchForCriterion(String _label) {

		return this.searchForCriterion(_label, "default");
	}
	
	/**
	 * Searches for a criterion with a given label and returns the first match.
	 *
	 * @param _label the label of the criterion
	 * @param _language the language of the label
	 * @return the criterion
	 */
	public Criterion searchForCriterion(String _label, String _language) {

		Criterion __criterion = (Criterion) null;

		for (Criterion tmpCriterion : this.getCriteria()) {
			if (_label.equals(tmpCriterion.getLabel(_language))) {
				__criterion = tmpCriterion;
				break;
			}
		}

		return __criterion;
	}
	
	/**
	 * Searches for a criterion group with a given label and returns the first match.
	 *
	 * @param _label the label of the criterion group
	 * @return the criterion group
	 */
	public CriterionGroup searchForGroup(String _label) {

		return this.searchForGroup(_label, "default");
	}
	
	/**
	 * Searches for a criterion group with a given label and returns the first match.
	 *
	 * @param _label the label of the criterion group
	 * @param _language the language of the label
	 * @return the criterion group
	 */
	public CriterionGroup searchForGroup(String _label, String _language) {

		CriterionGroup __group = (CriterionGroup) null;
		ArrayList<CriterionGroup> groupList;
		CriterionGroup tmpGroup;
		
		groupList = new ArrayList<CriterionGroup>(this.groupsRoot.getGroups().values());
		while (!groupList.isEmpty()) {
			tmpGroup = groupList.remove(0);
			if (_label.equals(tmpGroup.getLabel(_language))) {
				__group = tmpGroup;
				break;
			} else {
				groupList.addAll(tmpGroup.getGroups().values());
			}
		}
		
		return __group;
	}

	/**
	 * Searches for an alternative with a given label and returns the first match.
	 *
	 * @param _label the label of the alternative
	 * @return the alternative
	 */
	public Alternative searchForAlternative(String _label) {
		return this.searchForAlternative(_label, "default");
	}
	
	/**
	 * Searches for an alternative with a given label and returns the first match.
	 *
	 * @param _label the label of the alternative
	 * @param _language the language of the label
	 * @return the alternative
	 */
	public Alternative searchForAlternative(String _label, String _language) {

		Alternative __alternative = (Alternative) null;

		for (Alternative tmpAlternative : this.getAlternatives()) {
			if (_label.equals(tmpAlternative.getLabel(_language))) {
				__alternative = tmpAlternative;
				break;
			}
		}

		return __alternative;
	}
	
	/**
	 * Resolves the whole MCDA task with no other details.
	 *
	 * @return the map containing a value for all alternatives
	 */
	public LinkedHashMap<Alternative, Double> resolve() {
		return this.resolve(false, false);
	}
	
	/**
	 * Resolves the MCDA task, resulting order is determined by the parameter.
	 *
	 * @param _sort indicates if the final scores should be sorted according to their value (descending)
	 * @param _ascending not evaluated, sorting is always descending
	 * @return the map containing a value for all alternatives
	 */
	public LinkedHashMap<Alternative, Double> resolve(boolean _sort, boolean _ascending) {
		
	    // Update the weightings
	    this.updateWeighting();
	    
		LinkedHashMap<Alternative, Double> __solution = this.aggregator.doAggregateAll(this.getInstance());
		
		if (_sort) {

			// Create list with ordered alternatives
			ArrayList<Alternative> sortedList = this.getAlternatives();
			Collections.sort(sortedList, new AlternativesComparator(__solution, false));

			LinkedHashMap<Alternative, Double> solutionBuffer = __solution;
			__solution = new LinkedHashMap<Alternative, Double>();			

			for (Alternative tmpAlternative : sortedList) {
			    __solution.put(tmpAlternative, solutionBuffer.get(tmpAlternative));
			}
		}
		
		return __solution;
	}
	
	/**
	 * Resolves the overall score of one alternative.
	 *
	 * @param _alternative the alternative
	 * @return the score of the alternative
	 */
	public double resolve(Alternative _alternative) {
		return this.resolve().get(_alternative);
	}
	
	/**
	 * Stability analysis, this method weights the criterion with given factor and returns the resulting overall score.
	 *
	 * @param _criterion the scanned criterion
	 * @param _weightFactor factor for the change in weight
	 * @return the map related to the modified MCDA task
	 */
	public LinkedHashMap<Alternative, Double> analyse(Criterion _criterion, double _weightFactor) {
		return this.analyse(_criterion, _weightFactor, false);
	}
	
	/**
	 * Stability analysis, this method weights the criterion with given factor and returns the resulting overall score.
	 *
	 * @param _criterion the scanned criterion
	 * @param _weightFactor factor for the change in weight
	 * @param _normalise if true, the weight is also normalised (otherwise not)
	 * @return the map related to the modified MCDA task
	 */
	public LinkedHashMap<Alternative, Double> analyse(Criterion _criterion, double _weightFactor, boolean _normalise) {
		LinkedHashMap<Alternative, Double> __analysis = new LinkedHashMap<Alternative, Double>();
		LinkedHashMap<Alternative, Double> resolved;
		double weight, correctionFactor, value;
		
		resolved = this.resolve();
		
		for (Alternative tmpAlternative: this.getAlternatives()) {
			value = resolved.get(tmpAlternative);
			value += (_weightFactor - 1d) * this.getWeightedNormalised(_criterion, tmpAlternative);
			
			if (_normalise) {
				weight = _criterion.getGroup().getNormalisedWeight(_criterion.getIdentifier());
				correctionFactor = 1d + (_weightFactor * weight) - weight;
				value /= correctionFactor;
			}
			
			__analysis.put(tmpAlternative, value);
		}
		
		return __analysis;
	}
	
	/**
	 * Stability analysis, this method weights the criterion group scanning subcriteria with given factor and returns the resulting overall score.
	 *
	 * @param _group the scanned criterion group
	 * @param _weightFactor factor for the change in weight
	 * @return the map related to the modified MCDA task
	 */
	public LinkedHashMap<Alternative, Double> analyse(CriterionGroup _group, double _weightFactor) {
		return this.analyse(_group, _weightFactor, false);
	}

	/**
	 * Stability analysis, this method weights the criterion group scanning subcriteria with given factor and returns the resulting overall score.
	 *
	 * @param _group the scanned criterion group
	 * @param _weightFactor factor for the change in weight
	 * @param _normalize if true, the scores will be normalized (otherwise not)
	 * @return the map related to the modified MCDA task
	 */
	public LinkedHashMap<Alternative, Double> analyse(CriterionGroup _group, double _weightFactor, boolean _normalize) {
		LinkedHashMap<Alternative, Double> __analysis = new LinkedHashMap<Alternative, Double>();
		LinkedHashMap<Alternative, Double> resolved;
		double weight, correctionFactor, value;
		
		resolved = this.resolve();
		
		for (Alternative tmpAlternative: this.getAlternatives()) {
			value = resolved.get(tmpAlternative);
			value += (_weightFactor - 1d) * this.getWeightedNormalised(_group, tmpAlternative);
			
			if (_normalize) {
				weight = _group.getGroup().getNormalisedWeight(_group.getIdentifier());
				correctionFactor = 1d + (_weightFactor * weight) - weight;
				value /= correctionFactor;
			}
			
			__analysis.put(tmpAlternative, value);
		}
		
		return __analysis;
	}
	
	/**
	 * Returns the scan information according to a given set of parameters (track the evolution of resulting scores according to varying value function applied to the criterion).
	 *
	 * @param _criterionID the scanned criterion
	 * @param _alternativeID the (unique) identifier of the alternative to vary
	 * @param _minimum the minimum
	 * @param _maximum the maximum
	 * @param _sampleCount the sample count
	 * @return the map containing scores per alternative with values matching the min-max sampling according to the sample rate
	 */
	public LinkedHashMap<String, ArrayList<Double>> getValueStabilityScans(String _criterionID, String _alternativeID, double _minimum, double _maximum, double _sampleCount) {
	    
		Goal clonedGoal = this.clone();
		LinkedHashMap<Alternative, Double> resolved;
		Criterion criterion = clonedGoal.getCriterion(_criterionID);
		
		LinkedHashMap<String, ArrayList<Double>> __scans = new LinkedHashMap<String, ArrayList<Double>>();
		
		for (Alternative tmpAlternative : clonedGoal.getAlternatives()) {
			__scans.put(tmpAlternative.getIdentifier(), new ArrayList<Double>());
		}
		
		double delta = (_maximum - _minimum) / _sampleCount;
		
		double value;
		
		if (delta == 0) {
			value = 0;
			while (value < _sampleCount) {
				clonedGoal.getCriterion(_criterionID).setValueFunction(_alternativeID, new ConstantFunction(value));
				
				resolved = clonedGoal.resolve();
				
				for (Alternative tmpAlternative: resolved.keySet()) {
					ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());
					
					scan.add(resolved.get(tmpAlternative));
				}
				
				value += 1.0;
			}
		} else {
			value = _minimum;
			while (value <= _maximum) {
				criterion.setValue(_alternativeID, value);
				
				resolved = clonedGoal.resolve();
				
				for (Alternative tmpAlternative: clonedGoal.getAlternatives()) {
					ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());
					
					scan.add(resolved.get(tmpAlternative));
				}
				
				value += delta;
			}
		}
		
		return __scans;
	}
	
    
    /**
     * Returns the scan information according to a given set of parameters (track the evolution of resulting scores according to varying criterion).
     *
     * @param _groupOrCriterionID - ID of group or criterion to vary
     * @param _minimum the minimum
     * @param _maximum the maximum
     * @param _sampleCount the sample count
     * @param _fractionScan - indication if a real fraction scan should be executed - or just changing of weights.
     * @param _renormalise if true, weights will be normalized in the range of [0..1]
     * @return the map containing relative weights per alternative with values matching the min-max sampling according to the sample rate (or normalized value)
     */
    public LinkedHashMap<String, ArrayList<Double>> getWeightStabilityScan(
            String _groupOrCriterionID,
            double _minimum, double _maximum,
            double _sampleCount,
            boolean _fractionScan,
            boolean _renormalise) {

        final Goal clonedGoal = this.clone();
        LinkedHashMap<Alternative, Double> resolved;

        // Normalize min and max
        if (_minimum < 0)
            _minimum = 0;
        if (_maximum > 10)
            _maximum = 10;

        if (_minimum >= _maximum) {
            _minimum = 0;
            _maximum = 10;
        }

        // Calculate delta for sampling
        final double deltaFraction = (_maximum - _minimum) / _sampleCount;

        // Prepare storage structure
        final LinkedHashMap<String, ArrayList<Double>> __scans = new LinkedHashMap<String, ArrayList<Double>>();
        for (final Alternative tmpAlternative : clonedGoal.getAlternatives()) {
            __scans.put(tmpAlternative.getIdentifier(), new ArrayList<Double>());
        }

        double fraction;

        // Is real fraction scan or just weight control?
        if (_fractionScan) {

            // Perform a fraction scan
            fraction = _minimum;

            while (fraction <= _maximum) {

                if (clonedGoal.groupsIsCriterion(_groupOrCriterionID)) {

                    // Criterion
                    resolved = clonedGoal.analyse(clonedGoal.getCriterion(_groupOrCriterionID), fraction, _renormalise);
                } else {

                    // Group
                    resolved = clonedGoal.analyse(clonedGoal.groupsGetGroup(_groupOrCriterionID), fraction, _renormalise);
                }

                for (final Alternative tmpAlternative : resolved.keySet()) {
                    final ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());

                    scan.add(resolved.get(tmpAlternative));
                }

                fraction += deltaFraction;
            }
        } else {

            // Perform a weight fraction scan
            fraction = _minimum;

            while (fraction <= _maximum) {

                if (clonedGoal.groupsIsCriterion(_groupOrCriterionID)) {
                    clonedGoal.setRelativeWeight(clonedGoal.getCriterion(_groupOrCriterionID), fraction);
                } else {
                    clonedGoal.setRelativeWeight(clonedGoal.groupsGetGroup(_groupOrCriterionID), fraction);
                }

                resolved = clonedGoal.resolve();

                // Depending on wish, renormalize the resulting scores into a range from 0..1 here
                if (_renormalise) {
                    double tmpMinimum = Double.POSITIVE_INFINITY;
                    double tmpMaximum = Double.NEGATIVE_INFINITY;
                    double tmpValue;

                    // Precompute range
                    for (final Alternative tmpAlternative : resolved.keySet()) {
                        tmpValue = resolved.get(tmpAlternative);
                        tmpMinimum = MathExtended.min(tmpMinimum, tmpValue);
                        tmpMaximum = MathExtended.max(tmpMaximum, tmpValue);
                    }

                    final double tmpRange = tmpMaximum - tmpMinimum;

                    if (tmpRange == 0) {
                        for (final Alternative tmpAlternative : resolved.keySet()) {
                            final ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());

                            scan.add(1.0);
                        }
                    } else {
                        // Apply normalization
                        for (final Alternative tmpAlternative : resolved.keySet()) {
                            final ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());

                            scan.add((resolved.get(tmpAlternative) - tmpMinimum) / tmpRange);
                        }
                    }
                } else {

                    // Transfer values as-is
                    for (final Alternative tmpAlternative : resolved.keySet()) {
                        final ArrayList<Double> scan = __scans.get(tmpAlternative.getIdentifier());

                        scan.add(resolved.get(tmpAlternative));
                    }
                }

                fraction += deltaFraction;
            }
        }

        return __scans;
    }
	
	@Override
	public String toString() {

		String format = "%22.5f |";
		StringBuilder builder = new StringBuilder();

		builder.append("Matrix");
		builder.append("\n");

		builder.append("------");
		builder.append("\n");

		// Header with alternative labels
		for(Alternative tmpAlternative : this.getAlternatives()) {
			builder.append(String.format("%22s |", tmpAlternative.getLabel()));
		}
		builder.append("\n");

		for(Criterion tmpCriterion : this.getCriteria()) {

			// One row of values per criterion
			for(Alternative tmpAlternative : this.getAlternatives()) {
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
		for(Alternative tmpAlternative : this.getAlternatives()) {
			builder.append(tmpAlternative.getLabel());
			builder.append(": ");
			builder.append(resolvedValues.get(tmpAlternative));
			builder.append("\n");
		}

		return builder.toString();
	}
	
	/**
	 * Clears all data.
	 */
	private void clear() {

		this.labels.clear();
		this.descriptions.clear();
		this.clearParameters();
		this.clearAlternatives();
		this.clearCriteria();
		this.clearWeightSets();
	}
	
    
    /**
     * Checks if a criteria AHP exists.
     *
     * @return a boolean
     */
    public boolean hasCriteriaAHP() {
        return this.criteriaAHP != null;
    }

	/**
	 * Return the common ahp, creating a default one if none exists.
	 *
	 * @return the common ahp
	 */
	public AHP getCriteriaAHP() {
	    
	    if (this.criteriaAHP == null)
	        this.createCriteriaAHP();
	    
		return this.criteriaAHP;
	}
	
	/**
	 * Sets the criteria ahp.
	 *
	 * @param _ahp the new criteria ahp
	 */
	public void setCriteriaAHP(final AHP _ahp) {
	    this.criteriaAHP = _ahp;
	}
	
	/**
	 * Returns the ensemble manager of this goal, creating it on first use.
	 *
	 * @return the ensemble manager
	 */
	public EnsembleManager getEnsembleManager() {
		if (this.ensembleManager == null)
			this.ensembleManager = new EnsembleManager(this.getInstance());
		return this.ensembleManager;
	}
	
	/**
	 * Setup a default ahp.
	 */
	private void createCriteriaAHP() {
		this.criteriaAHP = new AHP();

		// Set standard AHP
		this.criteriaAHP.setPriorityScheme(new DefaultPriorityScheme());

		// Add criteria to criteria ahp
		for (final Criterion tmpCriterion : this.getCriteria()) {
			this.criteriaAHP.add(tmpCriterion.getIdentifier());
		}
	}
	
	/**
	 * Does the parameter with the given id exist?.
	 *
	 * @param _id the id
	 * @return true, if existing
	 */
	public boolean hasParameter(final String _id) {
		return this.parameters.containsKey(_id);
	}
	
	/**
	 * Returns the parameter matching the given id.
	 *
	 * @param _id the id of the parameter
	 * @return the parameter
	 */
	public Parameter getParameter(final String _id) {
	    return this.parameters.get(_id);
	}
	
	/**
	 * Returns the collection of all existing parameters.
	 *
	 * @return a list of parameters
	 */
	public LinkedHashMap<String, Parameter> getParameters() {
		return new LinkedHashMap<String, Parameter>(this.parameters);
	}
	
	/**
	 * Adds a parameter to the goal.
	 *
	 * @param _parameter the new parameter
	 */
	public void addParameter(final Parameter _parameter) {
		this.parameters.put(_parameter.getIdentifier(), _parameter);
	}
	
	/**
	 * Removes the parameter with the given id.
	 *
	 * @param _id the id
	 */
	public void removeParameter(final String _id) {
	    this.parameters.remove(_id);
	}
	
	/**
	 * Removes the parameter.
	 *
	 * @param _parameter the parameter to remove
	 */
	public void removeParameter(final Parameter _parameter) {
	    this.removeParameter(_parameter.getIdentifier());
	}
	
	/**
	 * Clears all parameters.
	 */
	public void clearParameters() {
	    this.parameters.clear();
	}
	
	/**
	 * Checks if equalize mode is active.
	 * 
	 * @return true, if active, false otherwise
	 */
	public boolean isEqualize() {
	    return this.equalize;
	}
	
	/**
	 * Sets the equalize mode.
	 * 
	 * @param _equalize true for activating, false for deactivating
	 */
	public void setEqualize(final boolean _equalize) {
	    this.equalize = _equalize;
	}
	
	/**
     * Checks if the current MCDA task has functions assigned to weight values and / or criterion values.
     *
     * @return true if the mcda goal is deterministic
     */
    public boolean isDeterministic() {
        return !this.isFunctional();
    }

	/**
	 * Does the goal have intervals or functional values.
	 *
	 * @return true, if weight or value functionality is active
	 */
	public boolean isFunctional() {
		return this.isWeightFunctional() || this.isValueFunctional();		
	}

	/**
	 * Check if the value function of the goal uses intervals, i.e., uses value functions which aren't ConstantFunction.
	 * 
	 * @return true, if functional
	 */
	public boolean isValueFunctional() {

		boolean __functional = false;

		for (Criterion tmpCriterion : this.getCriteria()) {
			for (Alternative tmpAlternative : this.getAlternatives()) {
				if (tmpCriterion.hasValueFunction(tmpAlternative.getIdentifier())) {

					if (!(tmpCriterion.getValueFunction(tmpAlternative.getIdentifier()).getClass().equals(ConstantFunction.class))) {
						__functional = true;
						break;	
					}
				}
			}
		}

		return __functional;
	}

	/**
	 * Check if the weight function of the goal uses intervals, i.e., uses value functions which aren't ConstantFunction.
	 * 
	 * @return true, if functional
	 */
	public boolean isWeightFunctional() {
		boolean __functional = false;

		for (Criterion tmpCriterion : this.getCriteria()) {
			if (tmpCriterion.hasWeightFunction()) {

				if ( !(tmpCriterion.getGroup().getWeightFunction(tmpCriterion.getIdentifier()).getClass().equals(ConstantFunction.class))) {
					__functional = true;
					break;
				}
			}
		}

		return __functional;
	}
	
	/**
	 * Returns the version the underlying data was stored with when this instance was imported.
	 * 
	 * @return the version
	 */
	public String getStoredVersion() {
	    return this.storedVersion;
	}


	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getIdentifier()
	 */
	@Override
	public String getIdentifier() {

		return this.identifier;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setIdentifier(java.lang.String)
	 */
	@Override
	public void setIdentifier(String _identifier) {

		this.identifier = _identifier;
		this.setChanged(true);
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getLabel()
	 */
	@Override
	public String getLabel() {
		return this.getLabel("default");
	}
	
	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getLabel(java.lang.String)
	 */
	@Override
	public String getLabel(String _language) {
		String __label;

		if (this.labels.containsKey(_language)) {
			__label = this.labels.get(_language);
		} else {			
			__label = this.labels.get("default");
		}

		return __label;
	}
	
	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getLabels()
	 */
	@Override
	public LinkedHashMap<String, String> getLabels() {
		LinkedHashMap<String, String> __map = new LinkedHashMap<String, String>(this.labels);

		return __map;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setLabel(java.lang.String)
	 */
	@Override
	public void setLabel(String _label) {
		this.setLabel("default", _label);
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setLabel(java.lang.String, java.lang.String)
	 */
	@Override
	public void setLabel(String _language, String _label) {
		this.labels.put(_language, _label);
		this.setChanged(true);
	}
	
	/**
	 * Clears all labels.
	 */
	protected void clearLabels() {

		this.labels.clear();
		this.setChanged(true);
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getDescription()
	 */
	@Override
	public String getDescription() {
		return this.descriptions.get("default");
	}
	
	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getDescription(java.lang.String)
	 */
	@Override
	public String getDescription(String _language) {
		String __description;

		if (this.descriptions.containsKey(_language)) {
			__description = this.descriptions.get(_language);
		} else {			
			__description = this.descriptions.get("default");
		}

		return __description;
	}
	
	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getDescriptions()
	 */
	@Override
	public LinkedHashMap<String, String> getDescriptions() {
		LinkedHashMap<String, String> __map = new LinkedHashMap<String, String>(this.descriptions);

		return __map;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String _description) {
		this.setDescription("default", _description);
	}


	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setDescription(java.lang.String, java.lang.String)
	 */
	@Override
	public void setDescription(String _language, String _description) {
		if ((_description != null) && (!_description.isEmpty())) {
			this.descriptions.put(_language, _description);
		} else if("default".equals(_language)) {
			this.setDescription("default", "No description");
		} else {
			this.descriptions.remove(_language);
		}
		
		this.setChanged(true);
	}
	
	/**
	 * Clears all descriptions.
	 */
	protected void clearDescriptions() {

		this.descriptions.clear();
		this.setChanged(true);
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#getDye()
	 */
	@Override
	public Color getDye() {
		return this.dye;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.MetaInformation#setDye(java.awt.Color)
	 */
	@Override
	public void setDye(Color _dye) {
		this.dye = _dye;
		this.setChanged(true);
	}

	/**
	 * Checks if the goal has changed, optionally including its criteria and alternatives.
	 *
	 * @param _includeComponents the include components
	 * @return true, if changed
	 */
	public boolean hasChanged(boolean _includeComponents) {

		boolean __hasChanged = this.changed;

		if (_includeComponents) {
			for (Criterion criterion : this.criteria.values()) {
				__hasChanged |= criterion.hasChanged();
			}

			for (Alternative alternative : this.alternatives.values()) {
				__hasChanged |= alternative.hasChanged();
			}
		}

		return __hasChanged;
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.Changed#hasChanged()
	 */
	@Override
	public boolean hasChanged() {
		return this.hasChanged(false);
	}

	/* (non-Javadoc)
	 * @see edu.kit.mcda.core.Changed#setChanged(boolean)
	 */
	@Override
	public void setChanged(boolean _changed) {
		this.changed = _changed;

		// Inform listeners
		for (Changed tmpListener : this.changedListeners) {
			tmpListener.setChanged(_changed);
		}
	}
	
	/**
	 * Adds a listener informed about changes.
	 *
	 * @param _listener the listener
	 */
	public void addChangedListener(Changed _listener) {
		this.changedListeners.add(_listener);
	}
	
	/**
	 * Removes the given listener.
	 *
	 * @param _listener the listener
	 */
	public void removeChangedListener(Changed _listener) {
		this.changedListeners.remove(_listener);
	}
	
	/**
	 * Removes all listeners.
	 */
	public void clearChangedListeners() {
		this.changedListeners.clear();
	}
	
	/**
	 * Imports all settings and components of the model from a given xml path.
	 *
	 * @param _file the xml file
	 * @return the import state
	 */
	public ImportState importFromXML(File _file) {
		ImportState __state;
		
		try {
			Document document = JaxenUtil.getDocument(_file);
			__state = this.importFromXML(document);
			LOG.debug("Loaded xml!");
		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FILE;
		}

		return __state;
	}
	
	/**
	 * Imports all settings and components of the model from a given xml path.
	 *
	 * @param _inputStream the xml input stream
	 * @return the import state
	 */
	public ImportState importFromXML(InputStream _inputStream) {
		ImportState __state;

		try {
			Document document = JaxenUtil.getDocument(_inputStream);
			__state = this.importFromXML(document);
			LOG.debug("Loaded xml!");
		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FILE;
		}

		return __state;
	}

	/**
	 * Imports all settings and components of the model from a document, choosing the importer by the stored version.
	 *
	 * @param _document the xml document
	 * @return the import state
	 */
	public ImportState importFromXML(Document _document) {
		ImportState __state;

		try {
			// Update deprecated stylings
		    if (JaxenUtil.hasAttribute(_document.getRootElement(), "version"))
		        this.storedVersion = JaxenUtil.getAttributeValue(_document.getRootElement(), "@version");
		    else 
		        this.storedVersion = "0.0-undefined build(0)";
		    
			BuildInformation buildInformation = BuildInformation.parse(this.storedVersion);

			if ((buildInformation.getMajor() < Resources.BUILD.getMajor())
					|| ((buildInformation.getMajor() == Resources.BUILD.getMajor())
					&& (buildInformation.getMinor() < Resources.BUILD.getMinor()))) {
				LOG.info("Checking for deprecated document format of " + this.storedVersion);
				_document = Utils.updateXML(_document);
			}
			
			// Get timestamp if existing
			if (JaxenUtil.hasAttribute(_document.getRootElement(), "timestamp"))
			    this.timestamp = JaxenUtil.getAttributeValueLocalDateTime(_document.getRootElement(), "@timestamp");
			else
			    this.timestamp = null;

			// Get master node
			Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterface");

			// Use import method regarding version of document
			if (buildInformation.isHigherThan(9, 3)) {
				__state = this.importFromXML(masterNode);
			} else if (buildInformation.isHigherThan(7, 4)) {
				__state = this.importFromXML_before_9_4(masterNode);
			} else {
				__state = this.importFromXML_before_7_4(masterNode);
			}

			this.upgradeToConstantFunctions();
		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FORMAT;
		}

		return __state;
	}
	
	/**
	 * Method used to import older goal data for backward compatibility.
	 *
	 * @param _masterNode the master node
	 * @return the import state
	 */
	public ImportState importFromXML_before_7_4(Element _masterNode) {

		ImportState __state;
		String tmpIdentifier;
		String buffer;
		Element node;
		List<Element> nodes;

		try {

			this.clear();

			// Get node: labels
			nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
			for (Element tmpNode : nodes) {
				this.labels.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			// Get node: descriptions
			nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
			for (Element tmpNode : nodes) {
				this.descriptions.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			// Get node: color
			if (JaxenUtil.isExisting(_masterNode, "color")) {
				this.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_masterNode, "color")));
			}

			// Get node: aggregator
			node = JaxenUtil.getNode(_masterNode, "aggregator");
			buffer = JaxenUtil.getAttributeValue(node, "@class");
			buffer = buffer.replaceAll("aggregate", "aggregation");
			JaxenUtil.addAttribute(node, "class", buffer);
			this.aggregator = (AbstractAggregation) JaxenUtil.factory(node, "class");

			// Upgrade class names of the criterion functions
			Element criteriaNode = JaxenUtil.getNode(_masterNode, "criteria");
			List<Element> criterionNodes = JaxenUtil.getNodes(criteriaNode, "criterion");
			for (Element tmpCriterionNode : criterionNodes) {
				node = JaxenUtil.getNode(tmpCriterionNode, "function");
				
				buffer = JaxenUtil.getAttributeValue(node, "@class");
				buffer = buffer.replaceAll("normalize", "normalization");
				buffer = buffer.replaceAll("\\.Sum", "." + Proportional.class.getSimpleName());

				JaxenUtil.addAttribute(node, "class", buffer);
			}

			// Get node: criteria
			criteriaNode = JaxenUtil.getNode(_masterNode, "criteria");
			LOG.debug("Found criteria");
			criterionNodes = JaxenUtil.getNodes(criteriaNode, "criterion");
			for (Element tmpCriterionNode : criterionNodes) {
				Criterion criterion = new Criterion();
				criterion.importFromXML(tmpCriterionNode);

				this.addCriterion(criterion);
			}

			// Get node: alternatives
			Element alternativesNode = JaxenUtil.getNode(_masterNode, "alternatives");
			LOG.debug("Found alternatives");
			List<Element> alternativeNodes = JaxenUtil.getNodes(alternativesNode, "alternative");
			for (Element tmpAlternativeNode : alternativeNodes) {
				Alternative alternative = new Alternative();
				alternative.importFromXML(tmpAlternativeNode);

				this.addAlternative(alternative);
			}
			
			// Get Node set: groups
			criteriaAHP = null;
			LinkedHashMap<String, CriterionGroup> tmpGroups = new LinkedHashMap<String, CriterionGroup>();
			Element groupsNode = JaxenUtil.getNode(_masterNode, "groups");
			Element groupsRootNode = JaxenUtil.getNode(groupsNode, "root");
			String rootGroupIdentifier = JaxenUtil.getAttributeValue(groupsRootNode, "@id");
			this.groupsRoot.setIdentifier(rootGroupIdentifier);
			tmpGroups.put(rootGroupIdentifier, this.groupsRoot);
			List<Element> tmpGroupNodes = JaxenUtil.getNodes(groupsNode, "group");
			for (Element tmpGroupNode : tmpGroupNodes) {
				tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
				CriterionGroup tmpGroup = new DefaultCriterionGroup();
				
				tmpGroup.setIdentifier(tmpIdentifier);
				nodes = JaxenUtil.getNodes(tmpGroupNode, "labels/*");
				for (Element tmpNode : nodes) {
					tmpGroup.setLabel(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
				}
				
				nodes = JaxenUtil.getNodes(tmpGroupNode, "descriptions/*");
				for (Element tmpNode : nodes) {
					tmpGroup.setDescription(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
				}

				// Get node: color
				if (JaxenUtil.isExisting(tmpGroupNode, "color")) {
					tmpGroup.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(tmpGroupNode, "color")));
				}
				tmpGroups.put(tmpIdentifier, tmpGroup);
			}
			
			nodes = JaxenUtil.getNodes(groupsRootNode, "weight");
			for (Element tmpNode : nodes) {
				tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				if (this.containsCriterion(tmpIdentifier)) {
					this.groupsPut(this.groupsRoot, this.getCriterion(tmpIdentifier));
				} else {
					this.groupsPut(this.groupsRoot, tmpGroups.get(tmpIdentifier));
				}
				this.groupsRoot.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
				if (JaxenUtil.isExistingNode(tmpNode, "function")) {
					Element weightNode = JaxenUtil.getNode(tmpNode, "function");
					this.groupsRoot.setWeightFunction(tmpIdentifier, (ValueFunction) JaxenUtil.factory(weightNode, "class"));
				}
			}
			
			for (Element tmpGroupNode : tmpGroupNodes) {
				tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
				CriterionGroup tmpGroup = tmpGroups.get(tmpIdentifier);
				nodes = JaxenUtil.getNodes(tmpGroupNode, "weight");
				for (Element tmpNode : nodes) {
					tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
					if (this.containsCriterion(tmpIdentifier)) {
						this.groupsPut(tmpGroup, this.getCriterion(tmpIdentifier));
					} else {
						this.groupsPut(tmpGroup, tmpGroups.get(tmpIdentifier));
					}
					tmpGroup.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
					if (JaxenUtil.isExistingNode(tmpNode, "function")) {
						Element weightNode = JaxenUtil.getNode(tmpNode, "function");
						tmpGroup.setWeightFunction(tmpIdentifier, (ValueFunction) JaxenUtil.factory(weightNode, "class"));
					}
				}
			}

			// Get node: root goal specification (top group)
			if (JaxenUtil.isExisting(groupsRootNode, "ahp")) {
				node = JaxenUtil.getNode(groupsRootNode, "ahp");
				AHP ahp = new AHP();
				ahp.importFromXML(node);
				this.groupsRoot.setAHP(ahp);
			}

			// Get node: group specification
			for (Element tmpGroupNode : tmpGroupNodes) {
				if (JaxenUtil.isExisting(tmpGroupNode, "ahp")) {					
					node = JaxenUtil.getNode(tmpGroupNode, "ahp");
					AHP ahp = new AHP();
					ahp.importFromXML(node);
					tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
					CriterionGroup tmpGroup = tmpGroups.get(tmpIdentifier);
					tmpGroup.setAHP(ahp);
				}
			}

			// Get node: parameters
			this.importParameters(JaxenUtil.getNode(_masterNode, "parameters"));
			
			// Import values
			this.importValues(JaxenUtil.getNode(_masterNode, "values"));
			this.clearWeightSets();
			this.createWeightSet(Defaults.WEIGHTING_SET_ID, "Default", WeightSetData.WeightSetOrigin.NORMAL);
			
			// Since a goal clears the status of importing, set changed in order to generate out of date messages etc.
			this.changed = true;
			__state = ImportState.OK;

		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FORMAT;
		}

		return __state;
	}

	/**
	 * Method used to import data prior to this version (upcompatibility).
	 *
	 * @param _masterNode the master node
	 * @return the import state
	 */
	public ImportState importFromXML_before_9_4(final Element _masterNode) {
		ImportState __state;

		try {
			Element node = JaxenUtil.getNode(_masterNode, "aggregator");
			String buffer = JaxenUtil.getAttributeValue(node, "@class");
			buffer = buffer.replaceAll("aggregate", "aggregation");
			JaxenUtil.addAttribute(node, "class", buffer);

			// Upgrade class names of the criterion functions
			Element criteriaNode = JaxenUtil.getNode(_masterNode, "criteria");
			List<Element> criterionNodes = JaxenUtil.getNodes(criteriaNode, "criterion");
			for (Element tmpCriterionNode : criterionNodes) {
				node = JaxenUtil.getNode(tmpCriterionNode, "function");

				buffer = JaxenUtil.getAttributeValue(node, "@class");
				buffer = buffer.replaceAll("normalize", "normalization");
				buffer = buffer.replaceAll("\\.Sum", "." + Proportional.class.getSimpleName());

				JaxenUtil.addAttribute(node, "class", buffer);
			}

			// Upgrade to new xml layout
			__state = this.importFromXML(_masterNode);
		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FORMAT;
		}

		return __state;
	}

	/**
	 * Imports all settings and components of the model from a given xml path.
	 *
	 * @param _masterNode the master node
	 * @return the import state
	 */
	public ImportState importFromXML(Element _masterNode) {
		ImportState __state;
		List<Element> nodes;
		Element node;

		try {
			this.clear();

			// Get node: labels
			nodes = JaxenUtil.getNodes(_masterNode, "labels/*");
			for (Element tmpNode : nodes) {
				this.labels.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			// Get node: descriptions
			nodes = JaxenUtil.getNodes(_masterNode, "descriptions/*");
			for (Element tmpNode : nodes) {
				this.descriptions.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
			}

			// Get node: color
			if (JaxenUtil.isExisting(_masterNode, "color")) {
				this.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(_masterNode, "color")));
			}

			// Get node: aggregator
			node = JaxenUtil.getNode(_masterNode, "aggregator");
			this.aggregator = (AbstractAggregation) JaxenUtil.factory(node, "class");

			// Get node: criteria
			Element criteriaNode = JaxenUtil.getNode(_masterNode, "criteria");
			LOG.debug("Found criteria");
			List<Element> criterionNodes = JaxenUtil.getNodes(criteriaNode, "criterion");
			for (Element tmpCriterionNode : criterionNodes) {
				Criterion criterion = new Criterion();
				criterion.importFromXML(tmpCriterionNode);

				this.addCriterion(criterion);
			}

			// Get node: alternatives
			Element alternativesNode = JaxenUtil.getNode(_masterNode, "alternatives");
			LOG.debug("Found alternatives");
			List<Element> alternativeNodes = JaxenUtil.getNodes(alternativesNode, "alternative");
			for (Element tmpAlternativeNode : alternativeNodes) {
				Alternative alternative = new Alternative();
				alternative.importFromXML(tmpAlternativeNode);

				this.addAlternative(alternative);
			}

			// Get Node set: groups
			criteriaAHP = null;
			LinkedHashMap<String, CriterionGroup> tmpGroups = new LinkedHashMap<String, CriterionGroup>();
			Element groupsNode = JaxenUtil.getNode(_masterNode, "groups");
			String rootGroupIdentifier = JaxenUtil.getAttributeValue(groupsNode, "@root");
			List<Element> groupNodes = JaxenUtil.getNodes(groupsNode, "group");
			for (Element tmpGroupNode : groupNodes) {
			    final String tmpGroupIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
                CriterionGroup tmpGroup;
			    if (tmpGroupIdentifier.equals(rootGroupIdentifier)) {
                    tmpGroup = new GoalCriterionGroup(this.getInstance());
                    this.groupsRoot = tmpGroup;
			    } else {
                    tmpGroup = new DefaultCriterionGroup();
			    }
				tmpGroup.setIdentifier(tmpGroupIdentifier);

				nodes = JaxenUtil.getNodes(tmpGroupNode, "labels/*");
				for (Element tmpNode : nodes) {
					tmpGroup.setLabel(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
				}

				nodes = JaxenUtil.getNodes(tmpGroupNode, "descriptions/*");
				for (Element tmpNode : nodes) {
					tmpGroup.setDescription(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
				}

				// Get node: color
				if (JaxenUtil.isExisting(tmpGroupNode, "color")) {
					tmpGroup.setDye(ColorUtilities.toColorRGB(JaxenUtil.getNodeValue(tmpGroupNode, "color")));
				}
				
				tmpGroups.put(tmpGroup.getIdentifier(), tmpGroup);
			}

            this.groupsRoot = tmpGroups.get(rootGroupIdentifier);

			for (Element tmpGroupNode : groupNodes) {
				final String tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
				final CriterionGroup tmpGroup = tmpGroups.get(tmpIdentifier);
				nodes = JaxenUtil.getNodes(tmpGroupNode, "group");
				for (final Element tmpNode : nodes) {
					this.groupsPut(tmpGroup, tmpGroups.get(JaxenUtil.getAttributeValue(tmpNode, "@id")));
				}
                nodes = JaxenUtil.getNodes(tmpGroupNode, "criterion");
                for (final Element tmpNode : nodes) {
                    this.groupsPut(tmpGroup, this.getCriterion(JaxenUtil.getAttributeValue(tmpNode, "@id")));
                }
			}
			
			// Import weighting
			this.importWeighting(_masterNode);

			// Get node: parameters
			this.importParameters(JaxenUtil.getNode(_masterNode, "parameters"));
			
			// Import values
			this.importValues(JaxenUtil.getNode(_masterNode, "values"));

			// Since a goal clears the status of importing, set changed in order to generate out of date messages etc.
			this.setChanged(true);
			__state = ImportState.OK;

		} catch (Exception e) {
			LOG.error("Could not load xml!", e);
			__state = ImportState.INVALID_FORMAT;
		}

		return __state;
	}
	
	/**
	 * Exports all settings and components of the model to a given xml path.
	 *
	 * @param _file the xml file
	 */
	public void exportToXML(File _file) {

		try {
			LOG.debug("Writing to file " + _file.getAbsolutePath());
			this.timestamp = LocalDateTime.now();
			JaxenUtil.write(this.exportToXML(), _file, TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports all settings and components of the model to a given output stream.
	 *
	 * @param _outputStream the xml output stream
	 */
	public void exportToXML(OutputStream _outputStream) {

		try {
			LOG.debug("Writing to stream");
			this.timestamp = LocalDateTime.now();
			JaxenUtil.write(this.exportToXML(), _outputStream, TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports all settings and components of the model to a complete xml document in the older layout.
	 *
	 * @return the complete xml document of the model
	 */
	public Document exportToXML_before_7_4() {

		Document __document = JaxenUtil.createDocument();
		Element masterNode = JaxenUtil.createNode("mcdaInterface");
		JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
		LOG.debug(masterNode.getName() + " created");

		// Export general MCDA object information
		Element node;

		// labels
		node = JaxenUtil.addNode(masterNode, "labels");
		for (String key : this.labels.keySet()) {
			JaxenUtil.addNode(node, key, this.labels.get(key));
			LOG.debug("labels/" + key + " added");
		}

		// descriptions
		node = JaxenUtil.addNode(masterNode, "descriptions");
		for (String key : this.descriptions.keySet()) {
			JaxenUtil.addNode(node, key, this.descriptions.get(key));
			LOG.debug("descriptions/" + key + " added");
		}

		// color
		JaxenUtil.addNode(masterNode, "color", ColorUtilities.toStringRGB(this.getDye()));

		// Export aggregator information
		JaxenUtil.addNode(masterNode, this.getAggregator().exportToXML());

		// Export criteria
		node = JaxenUtil.addNode(masterNode, "criteria");
		for (Criterion tmpCriterion : this.getCriteria()) {
			JaxenUtil.addNode(node, tmpCriterion.exportToXML());
			LOG.debug("criterion " + tmpCriterion.getLabel() + " added");
		}

		// Export alternatives
		node = JaxenUtil.addNode(masterNode, "alternatives");
		for (Alternative tmpAlternative : this.getAlternatives()) {
			JaxenUtil.addNode(node, tmpAlternative.exportToXML());
			LOG.debug("alternative " + tmpAlternative.getLabel() + " added");
		}
		
		// Weighting
		// Export criteria weights
		Element groupsNode = JaxenUtil.addNode(masterNode, "groups");
		node = JaxenUtil.addNode(groupsNode, "root");
		JaxenUtil.addAttribute(node, "id", this.groupsRoot.getIdentifier());
		Element tmpNode;

        for (final String tmpIdentifier : this.groupsRoot.getChildren().keySet()) {
            tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeightFunction(tmpIdentifier).getDefaultValue());
            JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

            if (this.groupsRoot.hasWeightFunction(tmpIdentifier)) {
                JaxenUtil.addNode(tmpNode, this.groupsRoot.getWeightFunction(tmpIdentifier).exportToXML());
            }
        }

        for (final String tmpIdentifier : this.groupsRoot.getGroups().keySet()) {
            tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeightFunction(tmpIdentifier).getDefaultValue());
            JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

            if (this.groupsRoot.hasWeightFunction(tmpIdentifier)) {
                JaxenUtil.addNode(tmpNode, this.groupsRoot.getWeightFunction(tmpIdentifier).exportToXML());
            }
        }

        final Element ahpNode = this.getGroupsRoot().getAHP().exportToXML();
        JaxenUtil.addNode(node, ahpNode);

		ArrayList<CriterionGroup> tmpGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : tmpGroups) {
			
			if (! tmpGroup.isRoot()) {
			
				// write group information to xml file
				node = JaxenUtil.addNode(groupsNode, "group");
				JaxenUtil.addAttribute(node, "id", tmpGroup.getIdentifier());
			    Element labelsNode = JaxenUtil.addNode(node, "labels");
		        for (String key : tmpGroup.getLabels().keySet()) {
		            JaxenUtil.addNode(labelsNode, key, tmpGroup.getLabel(key));
		        }
                Element descriptionsNode = JaxenUtil.addNode(node, "descriptions");
                for (String key : tmpGroup.getDescriptions().keySet()) {
                    JaxenUtil.addNode(descriptionsNode, key, tmpGroup.getDescription(key));
                }
                JaxenUtil.addNode(node, "color", ColorUtilities.toStringRGB(tmpGroup.getDye()));

                for (final String tmpIdentifier : tmpGroup.getChildren().keySet()) {
                    tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeightFunction(tmpIdentifier).getDefaultValue());
                    JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

                    if (tmpGroup.hasWeightFunction(tmpIdentifier)) {
                        JaxenUtil.addNode(tmpNode, tmpGroup.getWeightFunction(tmpIdentifier).exportToXML());
                    }
                }

                for (final String tmpIdentifier : tmpGroup.getGroups().keySet()) {
                    tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeightFunction(tmpIdentifier).getDefaultValue());
                    JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

                    if (tmpGroup.hasWeightFunction(tmpIdentifier)) {
                        JaxenUtil.addNode(tmpNode, tmpGroup.getWeightFunction(tmpIdentifier).exportToXML());
                    }
                }
			}
		}
		
		// Export Parameters
		JaxenUtil.addNode(masterNode, this.exportParameters());
		
		// Export values
		JaxenUtil.addNode(masterNode, this.exportValues(false));

		__document.setRootElement(masterNode);

		return __document;
	}
	
	
	/**
	 * Exports all settings and components of the model to a complete xml document.
	 *
	 * @return the complete xml document of the model
	 */
	public Document exportToXML() {

		Document __document = JaxenUtil.createDocument();
		Element masterNode = JaxenUtil.createNode("mcdaInterface");
		JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
		if (this.hasTimestamp()) {
		    JaxenUtil.addAttribute(masterNode, "timestamp", this.timestamp);
		}
		LOG.debug(masterNode.getName() + " created");

		// Export general MCDA object information
		Element node;

		// labels
		node = JaxenUtil.addNode(masterNode, "labels");
		for (String key : this.labels.keySet()) {
			JaxenUtil.addNode(node, key, this.labels.get(key));
			LOG.debug("labels/" + key + " added");
		}

		// descriptions
		node = JaxenUtil.addNode(masterNode, "descriptions");
		for (String key : this.descriptions.keySet()) {
			JaxenUtil.addNode(node, key, this.descriptions.get(key));
			LOG.debug("descriptions/" + key + " added");
		}

		// color
		JaxenUtil.addNode(masterNode, "color", ColorUtilities.toStringRGB(this.getDye()));

		// Export aggregator information
		JaxenUtil.addNode(masterNode, this.getAggregator().exportToXML());

		// Export criteria
		node = JaxenUtil.addNode(masterNode, "criteria");
		for (Criterion tmpCriterion : this.getCriteria()) {
			JaxenUtil.addNode(node, tmpCriterion.exportToXML());
			LOG.debug("criterion " + tmpCriterion.getLabel() + " added");
		}

		// Export alternatives
		node = JaxenUtil.addNode(masterNode, "alternatives");
		for (Alternative tmpAlternative : this.getAlternatives()) {
			JaxenUtil.addNode(node, tmpAlternative.exportToXML());
			LOG.debug("alternative " + tmpAlternative.getLabel() + " added");
		}
		
		// Export Groups
		JaxenUtil.addNode(masterNode, this.exportGroups());
		
		// Export Weighting
		JaxenUtil.addNode(masterNode, this.exportWeighting(false));
		
		// Export Parameters
		JaxenUtil.addNode(masterNode, this.exportParameters());
		
		// Export values
		JaxenUtil.addNode(masterNode, this.exportValues(false));

		__document.setRootElement(masterNode);

		return __document;
	}

	/**
	 * Exports general information and the resolved matrix of this model to a given xml path.
	 *
	 * @param _file the xml file
	 */
	public void exportResults(File _file) {

		try {
			LOG.debug("Writing to file " + _file.getAbsolutePath());
			JaxenUtil.write(this.exportResults(), _file, TextMode.NORMALIZE);
		} catch (Exception e) {
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports general information and the resolved matrix of this model to a given output stream.
	 *
	 * @param _outputStream the output stream
	 */
	public void exportResults(OutputStream _outputStream) {

		try {
			LOG.debug("Writing to stream");
			JaxenUtil.write(this.exportResults(), _outputStream, TextMode.NORMALIZE);
		} catch (Exception e) {
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Returns the complete result xml document of the model.
	 *
	 * @return the complete result xml document of the model
	 */
	public Document exportResults() {

		Document __document = JaxenUtil.createDocument();
		Element masterNode = JaxenUtil.createNode("mcdaInterfaceResults");
		JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
		LOG.debug(masterNode.getName() + " created");

		Element node;

		// Export general MCDA object information
		JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
		JaxenUtil.addNode(masterNode, "label", this.getLabel());
		JaxenUtil.addNode(masterNode, "description", this.getDescription());

		LinkedHashMap<Alternative, Double> resolvedValues = this.resolve(true, false);

		node = JaxenUtil.addNode(masterNode, "results");
		Element resultNode;

		int rank = 1;
		for (Alternative tmpAlternative : resolvedValues.keySet()) {
			resultNode = JaxenUtil.addNode(node, "result", resolvedValues.get(tmpAlternative));
			JaxenUtil.addAttribute(resultNode, "id", tmpAlternative.getIdentifier());
			JaxenUtil.addAttribute(resultNode, "label", tmpAlternative.getLabel());
			JaxenUtil.addAttribute(resultNode, "rank", rank);

			LOG.debug("result " + tmpAlternative.getLabel() + " added");

			rank++;
		}
		
		LinkedHashMap<String, Double> normalizedWeights = this.globalCriteriaWeighting.getNormalisedWeights();
		node = JaxenUtil.addNode(masterNode, "weights");
		for (String tmpKey : normalizedWeights.keySet()) {
			resultNode = JaxenUtil.addNode(node, "weight", normalizedWeights.get(tmpKey));
			JaxenUtil.addAttribute(resultNode, "id", tmpKey);
			JaxenUtil.addAttribute(resultNode, "label", this.getCriterion(tmpKey).getLabel());

			LOG.debug("weight " + this.getCriterion(tmpKey).getLabel() + " added");
		}

		__document.setRootElement(masterNode);

		return __document;
	}
	
	/**
	 * Writes the sorted results as comma separated labels and values to a file.
	 *
	 * @param _file the desired file
	 */
	public void exportResultsToExcel(File _file) {

		try (final PrintWriter writer = new PrintWriter(_file)) {
			LinkedHashMap<Alternative, Double> resolvedValues = this.resolve(true, false);

			StringBuilder builder = new StringBuilder();
			for (Alternative alternative : resolvedValues.keySet()) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(alternative.getLabel());
			}
			writer.println(builder.toString());

			builder = new StringBuilder();
			for (Alternative alternative : resolvedValues.keySet()) {
				if (builder.length() > 0) {
					builder.append(",");
				}
				builder.append(resolvedValues.get(alternative));
			}
			writer.println(builder.toString());
		}
		catch (Exception e) {
			LOG.error("Failed to write results to CSV", e);
		}

	}
	
	/**
	 * Generates a complete groups section list.
	 *
	 * @return the list of all groups
	 */
	public Element exportGroups() {
		Element __masterNode = JaxenUtil.createNode("groups");
		
		JaxenUtil.addAttribute(__masterNode, "root", this.groupsRoot.getIdentifier());
		
		Element groupNode;
		final LinkedList<CriterionGroup> queue = new LinkedList<CriterionGroup>();
		queue.offer(this.groupsRoot);
		
		while (! queue.isEmpty()) {
			final CriterionGroup group = queue.poll();
			groupNode = JaxenUtil.addNode(__masterNode, "group");

			JaxenUtil.addAttribute(groupNode, "id", group.getIdentifier());
			Element labelsNode = JaxenUtil.addNode(groupNode, "labels");
			for (String key : group.getLabels().keySet()) {
				JaxenUtil.addNode(labelsNode, key, group.getLabel(key));
			}
			Element descriptionsNode = JaxenUtil.addNode(groupNode, "descriptions");
			for (String key : group.getDescriptions().keySet()) {
				JaxenUtil.addNode(descriptionsNode, key, group.getDescription(key));
			}
			JaxenUtil.addNode(groupNode, "color", ColorUtilities.toStringRGB(group.getDye()));

			
			for (CriterionGroup subGroup : group.getGroups().values()) {
			    queue.offer(subGroup);
			    final Element subGroupNode = JaxenUtil.addNode(groupNode, "group");
			    JaxenUtil.addAttribute(subGroupNode, "id", subGroup.getIdentifier());
			    JaxenUtil.addAttribute(subGroupNode, "label", subGroup.getLabel());
			}
			
            for (Criterion criterion : group.getChildren().values()) {
                final Element childNode = JaxenUtil.addNode(groupNode, "criterion");
                JaxenUtil.addAttribute(childNode, "id", criterion.getIdentifier());
                JaxenUtil.addAttribute(childNode, "label", criterion.getLabel());
            }
		}
		
		return __masterNode;
	}

	/**
	 * Create a valid MCDA structure from the given group.<br/>
	 * Essentially, a new mcda will be created with this group as the root of the mcda goal.
	 *
	 * @param _group the group to treat as the root
	 * @return the generated mcda structure node
	 */
	public Element exportGroupAsMCDA(final CriterionGroup _group) {

		// Clone this mcda task, as alterations might be made
		final Goal clone = this.clone();
		final CriterionGroup mainGroup = clone.groupsGetGroup(_group.getIdentifier());

		// Override root label and description
		clone.clearLabels();
		mainGroup.getLabels().forEach((k,v) -> clone.setLabel(k,v));

		clone.clearDescriptions();
		mainGroup.getDescriptions().forEach((k,v) -> clone.setDescription(k,v));

		// Put some structure and remove unneeded parts
		clone.groupsPut(mainGroup);

		// Remove unneeded criteria
		clone.getCriteria().stream().filter(c -> ! c.getParents().containsValue(mainGroup)).forEach(c -> clone.removeCriterion(c));

		// Remove unneeded groups
		clone.groupsGetGroups().stream().filter(g -> ! g.getParents().containsValue(mainGroup) && g != clone.groupsRoot).forEach(g -> g.getGroup().removeGroup(g));

		mainGroup.getChildren().values().forEach(c -> clone.groupsPut(c));

		mainGroup.getGroups().values().forEach(g -> clone.groupsPut(g));


		// Get Master node
		final Element __masterNode = clone.exportToXML().getRootElement();

		return __masterNode;
	}
	
	/**
	 * Imports value defined by a value matrix and patches this to the current scenario goal (uuid required).
	 *
	 * @param _file the xml file
	 */
	public void importValues(File _file) {

		try {
			LOG.debug("Reading from file " + _file.getAbsolutePath());
			this.importValues(JaxenUtil.getDocument(_file));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports value defined by a value matrix and patches this to the current scenario goal (uuid required).
	 *
	 * @param _inputStream the xml input stream
	 */
	public void importValues(InputStream _inputStream) {

		try {
			LOG.debug("Readin from stream");
			this.importValues(JaxenUtil.getDocument(_inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports value defined by a value matrix and patches this to the current scenario goal (uuid required).
	 *
	 * @param _document the xml document
	 * @throws Exception the exception
	 */
	public void importValues(Document _document) throws Exception {

		// Get master node
		Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterfaceValues");
		String tmpIdentifier = JaxenUtil.getNodeValue(masterNode, "id");
		if (tmpIdentifier.equals(this.getIdentifier())) {
			this.importValues(JaxenUtil.getNode(masterNode, "values"));
		} else {
			LOG.error("Root UUIDs from current MCDA task and imported task differ. Value structure is very likely to not fit the current task.");
		}
		
	}
	
	
	/**
	 * Imports criteria values of this model from a given xml fragment.
	 *
	 * @param _masterNode the valuation xml fragment
	 * @throws Exception the exception
	 */
	public void importValues(Element _masterNode) throws Exception {

		String tmpIdentifier;
		List<Element> criterionNodes;
		Element node;
		List<Element> valueNodes;
		Criterion tmpCriterion;
		
		// Get Values
		criterionNodes = JaxenUtil.getNodes(_masterNode, "criterion");
		for (Element tmpCriterionNode : criterionNodes) {
			tmpIdentifier = JaxenUtil.getAttributeValue(tmpCriterionNode, "@id");
			if (this.containsCriterion(tmpIdentifier)) {
				tmpCriterion = this.getCriterion(tmpIdentifier);
				
				// Get values from node
				valueNodes = JaxenUtil.getNodes(tmpCriterionNode, "value");
				for (Element tmpValueNode : valueNodes) {
					tmpIdentifier = JaxenUtil.getAttributeValue(tmpValueNode, "@id");
					if (tmpCriterion.containsAlternative(tmpIdentifier)) {
						tmpCriterion.setValue(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpValueNode));
					} else {
						throw new Exception("Unknown alternative: " + tmpIdentifier);
					}
				}
				
				// Get qualitative value from node
				if (tmpCriterion.isQualitative()) {
					valueNodes = JaxenUtil.getNodes(tmpCriterionNode, "qualitativeValue");
					for (Element tmpValueNode : valueNodes) {
						tmpIdentifier = JaxenUtil.getAttributeValue(tmpValueNode, "@id");
						if (tmpCriterion.containsAlternative(tmpIdentifier)) {
							tmpCriterion.setQualitativeValue(tmpIdentifier, JaxenUtil.getNodeValue(tmpValueNode));
						} else {
							throw new Exception("Unknown alternative: " + tmpIdentifier);
						}
					}
				}
				
				// Get value function from node
				valueNodes = JaxenUtil.getNodes(tmpCriterionNode, "valueFunction");
				for (Element tmpValueNode : valueNodes) {
					tmpIdentifier = JaxenUtil.getAttributeValue(tmpValueNode, "@id");
					if (tmpCriterion.containsAlternative(tmpIdentifier)) {
						ValueFunction tmpValueFunction = (ValueFunction) JaxenUtil.factory(JaxenUtil.getNode(tmpValueNode, "function"), "class");
						
						tmpCriterion.setValueFunction(tmpIdentifier, tmpValueFunction);
					} else {
						throw new Exception("Unknown alternative: " + tmpIdentifier);
					}
				}
				
				// Get value ahp from node
				if (JaxenUtil.isExisting(tmpCriterionNode, "ahp")) {
					node = JaxenUtil.getNode(tmpCriterionNode, "ahp");
					AHP valuesAHP = new AHP();
					valuesAHP.importFromXML(node);
					tmpCriterion.setValueAHP(valuesAHP);
					tmpCriterion.createValuesFromAHP();
					tmpCriterion.setUsingValueAHP(JaxenUtil.getAttributeValueBoolean(node, "@active"));
				}	
			} else {
				throw new Exception("Unknown criterion: " + tmpIdentifier);
			}
		}

		this.setChanged(true);
	}

	/**
	 * Exports criteria matrix.
	 *
	 * @param _file the xml file
	 */
	public void exportValues(File _file) {

		FileOutputStream fos = null;
		
		try {
			LOG.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportValues(fos);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Exports criteria matrix.
	 *
	 * @param _outputStream the xml output stream
	 */
	public void exportValues(OutputStream _outputStream) {
		try {
			LOG.debug("Writing to stream");
			Element masterNode = this.exportValues(true);
			JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
			JaxenUtil.write(masterNode, _outputStream, TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports the values node.
	 * 
	 * @param _header determines if this should be compiled as an independent xml document (true) or not (false) 
	 * @return the xml node
	 */
	public Element exportValues(boolean _header) {
		
		Element masterNode;
		Element node = JaxenUtil.createNode("values");

		Element criterionNode, valueNode;
		for (Criterion tmpCriterion : this.getCriteria()) {
			criterionNode = JaxenUtil.addNode(node, "criterion");
			JaxenUtil.addAttribute(criterionNode, "id", tmpCriterion.getIdentifier());
			JaxenUtil.addAttribute(criterionNode, "label", tmpCriterion.getLabel());

			for(Alternative tmpAlternative : this.getAlternatives()) {
				valueNode = JaxenUtil.addNode(criterionNode, "value", tmpCriterion.getValueForXML(tmpAlternative.getIdentifier()));
				JaxenUtil.addAttribute(valueNode, "id", tmpAlternative.getIdentifier());
				JaxenUtil.addAttribute(valueNode, "label", tmpAlternative.getLabel());
				
				if (tmpCriterion.isQualitative()) {
					valueNode = JaxenUtil.addNode(criterionNode, "qualitativeValue", 
							tmpCriterion.getQualitativeValue(tmpAlternative.getIdentifier()));
					JaxenUtil.addAttribute(valueNode, "id", tmpAlternative.getIdentifier());
					JaxenUtil.addAttribute(valueNode, "label", tmpAlternative.getLabel());
				}
				
				if (tmpCriterion.hasValueFunction(tmpAlternative.getIdentifier())) {
					valueNode = JaxenUtil.addNode(criterionNode, "valueFunction");
					JaxenUtil.addAttribute(valueNode, "id", tmpAlternative.getIdentifier());
					JaxenUtil.addAttribute(valueNode, "label", tmpAlternative.getLabel());
					JaxenUtil.addNode(valueNode, tmpCriterion.getValueFunction(tmpAlternative.getIdentifier()).exportToXML());
				}
			}

			if (! tmpCriterion.getValueAHP().isDefault()) {
				Element ahpNode = tmpCriterion.getValueAHP().exportToXML();
				JaxenUtil.addAttribute(ahpNode, "active", tmpCriterion.isUsingValueAHP());
				JaxenUtil.addNode(criterionNode, ahpNode);
			}
		}
		
		if (_header) {
			masterNode = JaxenUtil.createNode("mcdaInterfaceValues");
			LOG.debug(masterNode.getName() + " created");
			
			JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
	        JaxenUtil.addNode(masterNode, "label", this.getLabel());
	        JaxenUtil.addNode(masterNode, "description", this.getDescription());
	        
			JaxenUtil.addNode(masterNode, node);
		} else {
			masterNode = node;
		}
		
		return masterNode;
	}

	
	/**
	 * Imports parameters from a file.
	 *
	 * @param _file the file
	 */
	public void importParameters(final File _file) {

		try {
			LOG.debug("Reading from file " + _file.getAbsolutePath());
			this.importParameters(JaxenUtil.getDocument(_file));
		} catch (final Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports parameter from a stream.
	 *
	 * @param _inputStream the input stream
	 */
	public void importParameters(final InputStream _inputStream) {

		try {
			LOG.debug("Readin from stream");
			this.importParameters(JaxenUtil.getDocument(_inputStream));
		} catch (final Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports parameters from a document.
	 *
	 * @param _document the document
	 * @throws Exception the exception
	 */
	public void importParameters(final Document _document) throws Exception {

		// get nodes
		this.importParameters(JaxenUtil.getNode(_document, "/parameters"));
	}
	
	/**
	 * Imports parameter from an xml node.
	 *
	 * @param _masterNode the master node
	 * @throws Exception the exception
	 */
	public void importParameters(final Element _masterNode) throws Exception {
	    this.clearParameters();
		
	    final ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, "*");
		for (final Element tmpNode : nodes) {
			final Parameter parameter = Parameter.factory(tmpNode);
			
			if (parameter != null)
			    this.addParameter(parameter);
		}

		this.setChanged(true);
	}
	
	/**
	 * Exports parameters to a file.
	 *
	 * @param _file the file
	 */
	public void exportParameters(File _file) {
		FileOutputStream fos = null;
		
		try {
			LOG.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportParameters(fos);
		} catch (final Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Exports parameters to a stream.
	 *
	 * @param _outputStream the output stream
	 */
	public void exportParameters(OutputStream _outputStream) {
		try {
			LOG.debug("Writing to stream");
			Element masterNode = this.exportParameters();
			JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
			JaxenUtil.write(masterNode, _outputStream, TextMode.NORMALIZE);
		} catch (final Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports all parameter to a xml node.
	 * 
	 * @return the xml node
	 */
	public Element exportParameters() {
		
		final Element __masterNode = JaxenUtil.createNode("parameters");
        
		for (final Parameter tmpParameter : this.getParameters().values()) {
			JaxenUtil.addNode(__masterNode, tmpParameter.exportToXML());
		}
		LOG.debug("parameters added");

		return __masterNode;
	}
	
	/**
	 * Import the weighting and AHP information from a file.
	 *
	 * @param _file the file
	 */
	public void importWeighting(File _file) {
		try {
			LOG.debug("Reading from file " + _file.getAbsolutePath());
			this.importWeighting(JaxenUtil.getDocument(_file));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports the weighting and AHP information from a stream.
	 * 
	 * @param _inputStream the stream
	 */
	public void importWeighting(InputStream _inputStream) {
		try {
			LOG.debug("Readin from stream");
			this.importWeighting(JaxenUtil.getDocument(_inputStream));
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not read data", e);
		}
	}
	
	/**
	 * Imports the weighting and AHP information from a document.
	 *
	 * @param _document the document
	 * @throws Exception the exception
	 */
	public void importWeighting(Document _document) throws Exception {
		// get master node
		Element masterNode = JaxenUtil.getNode(_document, "/mcdaInterfaceWeights");
		String tmpIdentifier = JaxenUtil.getNodeValue(masterNode, "id");
		if (tmpIdentifier.equals(this.getIdentifier())) {
			this.importWeighting(masterNode);
		} else {
			LOG.error("Root UUIDs from current MCDA task and imported task differ. Weighting structure is very likely to not fit the current task.");
		}
	}

	/**
	 * Import weighting and AHP information from an older version (upcompatibility).
	 * 
	 * @param _masterNode the weighting xml node
	 * @throws Exception the exception
	 */
	public void importWeighting_before_7_4(Element _masterNode) throws Exception {
		
		String tmpIdentifier;
		List<Element> nodes;
		Element node;
		
		// Get node: root goal specification (top group)
		Element groupsRootNode = JaxenUtil.getNode(_masterNode, "root");
		nodes = JaxenUtil.getNodes(groupsRootNode, "weight");
		for (Element tmpNode : nodes) {
			tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
			if (this.groupsRoot.containsChild(tmpIdentifier) || this.groupsRoot.containsGroup(tmpIdentifier)) {
				this.groupsRoot.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
			} else {
				LOG.error("No criterion or group for weight: " + tmpIdentifier);
			}
			if (JaxenUtil.isExistingNode(tmpNode, "function")) {
				Element weightNode = JaxenUtil.getNode(tmpNode, "function");
				this.groupsRoot.setWeightFunction(tmpIdentifier, (ValueFunction) JaxenUtil.factory(weightNode, "class"));
			}
		}
		if (JaxenUtil.isExisting(groupsRootNode, "ahp")) {
			node = JaxenUtil.getNode(groupsRootNode, "ahp");
			AHP ahp = new AHP();
			ahp.importFromXML(node);
			this.groupsRoot.setAHP(ahp);
		}
		
		// Get node: group specification
		List<Element> groupNodes = JaxenUtil.getNodes(_masterNode, "group");
		for (Element tmpGroupNode : groupNodes) {
			tmpIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
			CriterionGroup tmpGroup = this.groupsGetGroup(tmpIdentifier);				
			nodes = JaxenUtil.getNodes(tmpGroupNode, "weight");
			for (Element tmpNode : nodes) {
				tmpIdentifier = JaxenUtil.getAttributeValue(tmpNode, "@id");
				if (tmpGroup.containsChild(tmpIdentifier) || tmpGroup.containsGroup(tmpIdentifier)) {
					tmpGroup.setWeight(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpNode));
				} else {
					LOG.error("No criterion or group for weight: " + tmpIdentifier);
				}
				if (JaxenUtil.isExistingNode(tmpNode, "function")) {
					Element weightNode = JaxenUtil.getNode(tmpNode, "function");
					tmpGroup.setWeightFunction(tmpIdentifier, (ValueFunction) JaxenUtil.factory(weightNode, "class"));
				}
			}
			if (JaxenUtil.isExisting(tmpGroupNode, "ahp")) {					
				node = JaxenUtil.getNode(tmpGroupNode, "ahp");
				AHP ahp = new AHP();
				ahp.importFromXML(node);
				tmpGroup.setAHP(ahp);
			}
		}
		
		this.setChanged(true);
	}

	
	/**
	 * Imports the weighting and AHP information from an xml node.
	 * 
	 * @param _masterNode the weighting xml node
	 * @throws Exception the exception
	 */
	public void importWeighting(Element _masterNode) throws Exception {

		List<Element> weightSetNodes;
		Element weightSetNode;
		WeightSetData weightSetData;
		
		// Get all existing weight sets
		final Element weightSetsNode = JaxenUtil.getNode(_masterNode, "weightSets");
		weightSetNodes = JaxenUtil.getNodes(weightSetsNode, "weightSet");
		
		// Clear weightsets prior import
		this.clearWeightSets();
		
		// Read the weightSets
		for (Element tmpWeightSetNode : weightSetNodes) {
			final String weightSetIdentifier = JaxenUtil.getAttributeValue(tmpWeightSetNode, "@id");
			final String weightSetLabel = JaxenUtil.getAttributeValue(tmpWeightSetNode, "@label");
			
			// Add the weightset
			weightSetData = this.createWeightSet(weightSetIdentifier, weightSetLabel, WeightSetData.WeightSetOrigin.NORMAL);
			
			// Type of the weightset
			if (JaxenUtil.isExistingNode(tmpWeightSetNode, "type")) {
				weightSetNode = JaxenUtil.getNode(tmpWeightSetNode, "type");
				final String weightSetOrigin = JaxenUtil.getAttributeValue(weightSetNode, "@id");
				
				// Define the weightset
				weightSetData.setOrigin(WeightSetData.WeightSetOrigin.valueOf(weightSetOrigin.toUpperCase()));
				
				if (weightSetData.originIsSwing()) {
					final Element swingNode = JaxenUtil.getNode(weightSetNode, "swing");
					final List<Element> nodes = JaxenUtil.getNodes(swingNode, "row");
					final LinkedHashMap<String, Double> swingData = new LinkedHashMap<String, Double>();
					for (Element tmpSwingNode : nodes) {
						final String tmpIdentifier = JaxenUtil.getAttributeValue(tmpSwingNode, "@id");
						swingData.put(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpSwingNode));
					}
					
					weightSetData.setSwingValues(swingData);
				} else if (weightSetData.originIsSmart()) {
					final Element swingNode = JaxenUtil.getNode(weightSetNode, "smart");
					final List<Element> nodes = JaxenUtil.getNodes(swingNode, "row");
					final LinkedHashMap<String, Double> smartData = new LinkedHashMap<String, Double>();
					for (Element tmpSwingNode : nodes) {
						final String tmpIdentifier = JaxenUtil.getAttributeValue(tmpSwingNode, "@id");
						smartData.put(tmpIdentifier, JaxenUtil.getNodeValueDouble(tmpSwingNode));
					}
					
					weightSetData.setSmartValues(smartData);
				} else if (weightSetData.originIsAhp()) {
					final AHP ahp = new AHP();
					ahp.importFromXML(JaxenUtil.getNode(weightSetNode, "ahp"));
					weightSetData.saveAHP(ahp);
				}
			}
			
			// Weight functions or values for criteria and groups
			final List<Element> groupNodes = JaxenUtil.getNodes(tmpWeightSetNode, "group");
			for (final Element tmpGroupNode : groupNodes) {
				final String groupIdentifier = JaxenUtil.getAttributeValue(tmpGroupNode, "@id");
				final CriterionGroup group = this.groupsGetGroup(groupIdentifier);
				final List<Element> nodes = JaxenUtil.getNodes(tmpGroupNode, "entry");
				for (final Element node : nodes) {
					final String tmpIdentifier = JaxenUtil.getAttributeValue(node, "@id");
					if (JaxenUtil.isExistingNode(node, "function")) {
						final Element functionNode = JaxenUtil.getNode(node, "function");
						group.setWeightFunction(tmpIdentifier, weightSetIdentifier, 
								(ValueFunction) JaxenUtil.factory(functionNode, "class"));
					} else {
						group.setWeight(tmpIdentifier, weightSetIdentifier, 
								JaxenUtil.getNodeValueDouble(node, "weight"));
					}
				}
			}
		}
		
		// Add the active tag
		this.setWeightSet(JaxenUtil.getAttributeValue(weightSetsNode, "@active"));
		
		this.setChanged(true);
	}
	
	/**
	 * Exports the weighting and AHP information to a file.
	 *
	 * @param _file the file
	 */
	public void exportWeighting(File _file) {

		FileOutputStream fos = null;
		
		try {
			LOG.debug("Writing to file " + _file.getAbsolutePath());
			fos = new FileOutputStream(_file);
			this.exportWeighting(fos);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}

	/**
	 * Exports the weighting and AHP information to a stream.
	 *
	 * @param _outputStream the output stream
	 */
	public void exportWeighting(OutputStream _outputStream) {
		try {
			LOG.debug("Writing to stream");
			Element masterNode = this.exportWeighting(true);
			JaxenUtil.addAttribute(masterNode, "version", Resources.BUILD.getVersion());
			JaxenUtil.write(masterNode, _outputStream, TextMode.NORMALIZE);
		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Could not store data", e);
		}
	}
	
	/**
	 * Exports the weighting and AHP information to an older layout (upcompatibility)
	 * 
	 * @return the weighting and AHP information
	 */
	public Element exportWeighting_before_7_4() {
		
		Document __document = JaxenUtil.createDocument();
		Element masterNode = JaxenUtil.createNode("mcdaInterfaceWeights");
		LOG.debug(masterNode.getName() + " created");
		
		JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
		JaxenUtil.addNode(masterNode, "label", this.getLabel());
		JaxenUtil.addNode(masterNode, "description", this.getDescription());
		Element groupsNode = JaxenUtil.addNode(masterNode, "weights");
        Element node = JaxenUtil.addNode(groupsNode, "root");
        JaxenUtil.addAttribute(node, "id", this.groupsRoot.getIdentifier());
        Element tmpNode;
		for (String tmpIdentifier : this.groupsRoot.getChildren().keySet()) {
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeightFunction(tmpIdentifier).getDefaultValue());
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

			if (this.groupsRoot.hasWeightFunction(tmpIdentifier)) {
				JaxenUtil.addNode(tmpNode, this.groupsRoot.getWeightFunction(tmpIdentifier).exportToXML());
			}
		}

		for (String tmpIdentifier : this.groupsRoot.getGroups().keySet()) {
			tmpNode = JaxenUtil.addNode(node, "weight", this.groupsRoot.getWeightFunction(tmpIdentifier).getDefaultValue());
			JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

			if (this.groupsRoot.hasWeightFunction(tmpIdentifier)) {
				JaxenUtil.addNode(tmpNode, this.groupsRoot.getWeightFunction(tmpIdentifier).exportToXML());
			}
		}

		AHP weightingAHP = this.getGroupsRoot().getAHP();
		if (! weightingAHP.isDefault()) {
			Element ahpNode = weightingAHP.exportToXML();
			JaxenUtil.addNode(node, ahpNode);
		}
		
		ArrayList<CriterionGroup> tmpGroups = this.groupsGetGroups();
		for (CriterionGroup tmpGroup : tmpGroups) {
			if (!tmpGroup.isRoot()) {
			
				// write group information to xml file
				node = JaxenUtil.addNode(groupsNode, "group");
				JaxenUtil.addAttribute(node, "id", tmpGroup.getIdentifier());
				JaxenUtil.addNode(node, "label", tmpGroup.getLabel());

				for (String tmpIdentifier : tmpGroup.getChildren().keySet()) {
		            tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeightFunction(tmpIdentifier).getDefaultValue());
		            JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

		            if (tmpGroup.hasWeightFunction(tmpIdentifier)) {
		                JaxenUtil.addNode(tmpNode, tmpGroup.getWeightFunction(tmpIdentifier).exportToXML());
		            }
				}

				for (String tmpIdentifier : tmpGroup.getGroups().keySet()) {
		            tmpNode = JaxenUtil.addNode(node, "weight", tmpGroup.getWeightFunction(tmpIdentifier).getDefaultValue());
		            JaxenUtil.addAttribute(tmpNode, "id", tmpIdentifier);

		            if (tmpGroup.hasWeightFunction(tmpIdentifier)) {
		                JaxenUtil.addNode(tmpNode, tmpGroup.getWeightFunction(tmpIdentifier).exportToXML());
		            }
				}

				weightingAHP = tmpGroup.getAHP();
				if (! weightingAHP.isDefault()) {
					Element ahpNode = weightingAHP.exportToXML();
					JaxenUtil.addNode(node, ahpNode);
				}
			}
		}
		
		__document.setRootElement(masterNode);

		return masterNode;
	}
	
	/**
	 * Exports the weighting and AHP information to an xml element.
	 * 
	 * @param _header indicates if a header (head data) should be placed (true) or does this node serve as a subnode of a higher structure (false)
	 * @return the weighting and AHP information
	 */
	public Element exportWeighting(boolean _header) {
		
		Element masterNode, groupsNode;
		if (_header) {
			masterNode = JaxenUtil.createNode("mcdaInterfaceWeights");
			LOG.debug(masterNode.getName() + " created");

			JaxenUtil.addNode(masterNode, "id", this.getIdentifier());
			JaxenUtil.addNode(masterNode, "label", this.getLabel());
			JaxenUtil.addNode(masterNode, "description", this.getDescription());
			groupsNode = JaxenUtil.addNode(masterNode, "weightSets");
		} else {
			masterNode = JaxenUtil.createNode("weightSets");
			groupsNode = masterNode;
		}
		JaxenUtil.addAttribute(groupsNode, "active",  this.idActualWeightingSet);

		Element node;
		Element weightSetNode;
		Element typeNode;
		
		final ArrayList<CriterionGroup> tmpGroups = this.groupsGetGroups();
		
		for (String wsIdentifier : this.groupsRoot.getListWeighting().keySet()) {
			final WeightSetData weightSetData = this.weightSetIds.get(wsIdentifier);
			
			// write group information to xml file
			weightSetNode = JaxenUtil.addNode(groupsNode, "weightSet");
			JaxenUtil.addAttribute(weightSetNode, "id", wsIdentifier);
			JaxenUtil.addAttribute(weightSetNode, "label", weightSetData.getLabel());
            
			// Write additional data specificially
            typeNode = JaxenUtil.addNode(weightSetNode, "type");
            JaxenUtil.addAttribute(typeNode, "id", weightSetData.getOrigin().name());
			
			if (weightSetData.originIsSwing()) {
				final Element swingNode = JaxenUtil.addNode(typeNode, "swing");
				final LinkedHashMap<String, Double> swingValues = weightSetData.getSwingValues();
				for (String tmpId : swingValues.keySet()) {
					node = JaxenUtil.addNode(swingNode, "row", swingValues.get(tmpId));
					JaxenUtil.addAttribute(node, "id", tmpId);
				}
			} else if (weightSetData.originIsSmart()) {
				final Element smartNode = JaxenUtil.addNode(typeNode, "smart");
				final LinkedHashMap<String, Double> smartValues = weightSetData.getSmartValues();
				for (String tmpId : smartValues.keySet()) {
					node = JaxenUtil.addNode(smartNode, "row", smartValues.get(tmpId));
					JaxenUtil.addAttribute(node, "id", tmpId);
				}
			} else if (weightSetData.originIsAhp()) {
				JaxenUtil.addNode(typeNode, weightSetData.getAHP().exportToXML());
			}

			// Add the saved data
			for (CriterionGroup tmpGroup : tmpGroups) {
				final Weighting tmpWeighting = tmpGroup.getWeightingSet(wsIdentifier);
				node = JaxenUtil.addNode(weightSetNode, "group");
				JaxenUtil.addAttribute(node, "id", tmpGroup.getIdentifier());
				JaxenUtil.addAttribute(node, "label", tmpGroup.getLabel());

				for (String tmpIdentifier : tmpGroup.getGroups().keySet()) {
					Element nodeEntry = JaxenUtil.addNode(node, "entry");
		            JaxenUtil.addAttribute(nodeEntry, "id", tmpIdentifier);
		            JaxenUtil.addAttribute(nodeEntry, "label", tmpGroup.getGroup(tmpIdentifier).getLabel());

		            if (tmpWeighting.hasWeightFunction(tmpIdentifier)) {
		                JaxenUtil.addNode(nodeEntry, tmpWeighting.getWeightFunction(tmpIdentifier).exportToXML());
		            }
				}

				for (String tmpIdentifier : tmpGroup.getChildren().keySet()) {
					Element nodeEntry = JaxenUtil.addNode(node, "entry");
		            JaxenUtil.addAttribute(nodeEntry, "id", tmpIdentifier);
		            JaxenUtil.addAttribute(nodeEntry, "label", tmpGroup.getChild(tmpIdentifier).getLabel());

		            if (tmpWeighting.hasWeightFunction(tmpIdentifier)) {
		                JaxenUtil.addNode(nodeEntry, tmpWeighting.getWeightFunction(tmpIdentifier).exportToXML());
		            }
				}
			}
		}

		Element __masterNode = masterNode;

		return __masterNode;
	}
	
	/**
	 * Returns the current correlation among criteria values.
	 * 
	 * @return a map of maps containing the correlation among criteria
	 */
	public LinkedHashMap<String, LinkedHashMap<String, Double>> getCorrelation() {
		LinkedHashMap<String, LinkedHashMap<String, Double>> __correlations = new LinkedHashMap<String, LinkedHashMap<String,Double>>();
		LinkedHashMap<String, Double> correlation;
		
		for (Criterion criterion1 : this.criteria.values()) {
			correlation = new LinkedHashMap<String, Double>();
			
			for (Criterion criterion2 : this.criteria.values()) {
				correlation.put(criterion2.getIdentifier(), MathExtended.correlation(criterion1.getValues(), criterion2.getValues()));
			}
			
			__correlations.put(criterion1.getIdentifier(), correlation);
		}
		
		return __correlations;
	}

	/**
	 * Returns the current correlation among criteria value ranks (order).
	 * 
	 * @return a map of maps containing the correlation among criteria ranks (order)
	 */
	public LinkedHashMap<String, LinkedHashMap<String, Double>> getRankedCorrelation() {
		LinkedHashMap<String, LinkedHashMap<String, Double>> __rankCorrelations = new LinkedHashMap<String, LinkedHashMap<String,Double>>();
		LinkedHashMap<String, Double> rankCorrelation;
		
		for (Criterion criterion1 : this.criteria.values()) {
			rankCorrelation = new LinkedHashMap<String, Double>();
			
			for (Criterion criterion2 : this.criteria.values()) {
				
				rankCorrelation.put(criterion2.getIdentifier(), this.getRankedCorrelation(criterion1, criterion2));
			}
			
			__rankCorrelations.put(criterion1.getIdentifier(), rankCorrelation);
		}
		
		return __rankCorrelations;
	}
	
	/**
	 * Returns the current correlation among criteria value ranks (order) between two criteria.
	 * 
	 * @param _criterion1 the first criterion
	 * @param _criterion2 the second criterion
	 * @return the correlation for ranks (order)
	 */
	public double getRankedCorrelation(Criterion _criterion1, Criterion _criterion2) {
			
		return MathExtended.correlation(this.getRankMap(_criterion1), this.getRankMap(_criterion2));
	}
	
	/**
	 * Returns the mapping for values to their respective ranks within this goal.
	 *
	 * @param _criterion the criterion in definition
	 * @return a map of the criterion values to their corresponding ranks
	 */
	public LinkedHashMap<String, Double> getRankMap(Criterion _criterion) {

		return MathExtended.getRankMap(_criterion.getValues());
	}
	

	/**
	 * Assigns a constant value function to every criterion value that has no value function yet.
	 */
	public void upgradeToConstantFunctions() {
	    
		for (Criterion tmpCriterion : this.getCriteria()) {
			for (Alternative tmpAlternative : this.getAlternatives()) {
				ValueFunction function = tmpCriterion.getValueFunction(tmpAlternative.getIdentifier());
				
				if (function == null) {
					tmpCriterion.setValueFunction(tmpAlternative.getIdentifier(), 
							  new ConstantFunction(tmpCriterion.getValue(tmpAlternative.getIdentifier())));
				}
			}
		}
	}
	
	/**
	 * A comparator ordering alternatives by their final scores.<br>
	 * Requires the final scores to sort.
	 */
	private class AlternativesComparator implements Comparator<Alternative> {
		
		/**
		 * The final scores.
		 */
		private LinkedHashMap<Alternative, Double> resolved;
		
		/**
		 * Flag for ordering ascending or not.
		 */
		private boolean ascending;
		
		/**
		 * Instantiates a new alternatives comparator.
		 *
		 * @param _resolved the resolved scores
		 */
		public AlternativesComparator(LinkedHashMap<Alternative, Double> _resolved) {
			this(_resolved, true);
		}
		
		/**
		 * Instantiates a new alternatives comparator.
		 *
		 * @param _resolved the resolved scores
		 * @param _ascending the ordering direction, true for ascending, false for descending (highest first)
		 */
		public AlternativesComparator(LinkedHashMap<Alternative, Double> _resolved, boolean _ascending) {

			this.resolved = _resolved;
			this.ascending = _ascending;
		}
		
		/* (non-Javadoc)
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Alternative o1, Alternative o2) {
			int __result;

			if (ascending) {
				__result = Double.compare(this.resolved.get(o1), this.resolved.get(o2));
			} else {
				__result = -1 * Double.compare(this.resolved.get(o1), this.resolved.get(o2));
			}
			
			return __result;
		}
	}

}
