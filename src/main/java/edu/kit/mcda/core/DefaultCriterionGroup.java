package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.EnumeratedDistributionFunction;
import edu.kit.mcda.core.functions.ValueFunction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;

/**
 * Default definition of {@code DefaultCriterionGroup} objects to structure nested criteria.
 */
public class DefaultCriterionGroup extends CriterionGroup {
    /**
     * Logger for this class; createHistogramWeighting uses it to warn when every factor is zero.
     */
    private static final Logger LOG = LogManager.getLogger();
    
    /**
     * Identifier to reference the group object.
     */
    private String identifier;

    /**
     * Labeling of the group object.
     */
    private HashMap<String,String> labels;

    /**
     * Description of the group object.
     */
    private HashMap<String,String> descriptions;

    /**
     * {@code LinkedHashMap<UUID,Criterion>} which describes the children criteria.
     */
    private LinkedHashMap<String,Criterion> criteria;

    /**
     * {@code LinkedHashMap<UUID,CriterionGroup>} which describes the children groups.
     */
    private LinkedHashMap<String,CriterionGroup> groups;

    /**
     * {@code Weighting} object, which contains the default local weights for 
     * the children of the actual group.
     */
    private Weighting localGroupWeighting;

    /**
     * {@code LinkedHashMap<String,Weighting>} of {@code Weighting} sets containing the
     * local weights for the children of the actual group.
     */
    private LinkedHashMap<String,Weighting> listLocalGroupWeighting;

    /**
     * Group, which contains the actual group, otherwise {@code Defaults.GROUP}.
     */
    private CriterionGroup group;

    /**
     * {@code Color} object to paint the element in its own color.
     */
    private Color dye;

    /**
     * {@code AHP} object, which contains the values of a user specified AHP matrix.
     * The used matrix will contain all Criteria and Groups of the group.
     */
    private AHP ahp;

    /**
     * Dirty flag, excluded from serialisation; hasChanged reads it and resets it, so each change
     * is reported only once.
     */
    private transient boolean changed;
    
    /**
     * Default constructor.
     */
    public DefaultCriterionGroup() {
        // The three stages run in this fixed order; preInit and postInit are empty, so all field
        // setup happens in init.
        preInit();
        init();
        postInit();
    }
    
    /**
     * Method is called before the initialisation.
     */
    private void preInit(){
        
    }
    
    /**
     * Method is initializing the {@code DefaultCriterionGroup} class. 
     */
    private void init(){
        // All fields are assigned here, so none of them is null after construction.
        this.initDefaults();
    }
    
    /**
     * Method is called after the initialisation.
     */
    private void postInit(){
        
    }

    private void initDefaults() {
        // A fresh random identifier for every instance; copies that must keep the same identity
        // have to call setIdentifier.
        this.identifier = UUID.randomUUID().toString();
        this.labels = new HashMap<>();
        // The "default" label and description are what the language lookups fall back to, so these
        // keys must always exist.
        this.labels.put("default", "undefined");
        this.descriptions = new HashMap<>();
        this.descriptions.put("default", "No description");
        this.criteria = new LinkedHashMap<>();
        this.groups = new LinkedHashMap<>();
        this.listLocalGroupWeighting = new LinkedHashMap<>();
        // The chosen set starts out as the very object stored under Defaults.WEIGHTING_SET_ID, not
        // a copy, so edits through the chosen set show up in that map entry.
        this.localGroupWeighting = new Weighting();
        this.listLocalGroupWeighting.put(Defaults.WEIGHTING_SET_ID, this.localGroupWeighting);
        // The Defaults.GROUP sentinel marks a root; hasParent compares against it by reference, so
        // it must stay this same instance and never be null.
        this.group = Defaults.GROUP;
        // Each group gets a random colour, so two new groups rarely share a dye.
        this.dye = ColorUtilities.random(false, 0.7F);
        // The AHP matrix starts empty and is extended in step with addChild and addGroup.
        this.ahp = new AHP();
        // A freshly built group does not count as changed.
        this.changed = false;
    }

    /**
     * Get identifier of the object.
     * 
     * @return identifier, which identifies the object
     */
    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    /**
     * Set identifier for the object.
     * 
     * @param _identifier String, which identifies the object
     */
    @Override
    public void setIdentifier(final String _identifier) {
        this.identifier = _identifier;
        this.changed = true;
    }
    
    /**
     * Get label of the object.
     *
     * @return label of the object
     */
    @Override
    public String getLabel() {
        // Returns the "default" label, which initDefaults always sets.
        return this.labels.get("default");
    }

    /**
     * Get label of the object.
     * 
     * @param _language name of given language
     * @return label of the object as {@code String} for given language
     */
    @Override
    public String getLabel(final String _language) {
        String __label;
        // An unknown or null language falls back to the "default" label instead of returning null.
        if (this.labels.containsKey(_language)) {
            __label = this.labels.get(_language);
        } else {
            __label = this.labels.get("default");
        }
        return __label;
    }

    /**
     * Get a map of all labels.
     *
     * @return {@code LinkedHashMap<String,String>} with all labels of the group.
     */
    @Override
    public LinkedHashMap<String, String> getLabels() {
        // Returns a copy, so callers cannot change the labels without going through setLabel.
        return new LinkedHashMap<>(this.labels);
    }

    /**
     * Set label of the object.
     * 
     * @param _label String, which labels the object
     */
    @Override
    public void setLabel(final String _label) {
        this.setLabel("default", _label);
    }
    
    /**
     * Set label of the object for given language.
     * 
     * @param _language name of given language
     * @param _label String, which labels the object as languages dependent
     */
    @Override
    public void setLabel(final String _language, final String _label) {
        // Any language key is accepted; reusing a key overwrites the earlier label.
        this.labels.put(_language, _label);
        this.changed = true;
    }
    
    /**
     * Get description of the object.
     * 
     * @return description of the object as {@code String}
     */
    @Override
    public String getDescription() {
        return this.descriptions.get("default");
    }
    
    /**
     * Get description of the object.
     * 
     * @param _language name of given language
     * @return description of the object as {@code String} for given language
     */
    @Override
    public String getDescription(final String _language) {
        String __description;
        // An unknown language falls back to the "default" description.
        if (this.descriptions.containsKey(_language)) {
            __description = this.descriptions.get(_language);
        } else {
            __description = this.descriptions.get("default");
        }
        return __description;
    }

    /**
     * Get a map of all descriptions.
     *
     * @return {@code LinkedHashMap<String,String>} with all descriptions for each language.
     */
    @Override
    public LinkedHashMap<String, String> getDescriptions() {
        // Returns a copy of the map, not the live one.
        return new LinkedHashMap<>(this.descriptions);
    }

    /**
     * Set description of the object.
     * 
     * @param _description String, which describes the object
     */
    @Override
    public void setDescription(final String _description) {
        this.setDescription("default", _description);
    }
    
    /**
     * Set description of the object for given language.
     * 
     * @param _language name of given language
     * @param _description String, which describes the object as languages dependent
     */
    @Override
    public void setDescription(final String _language, final String _description) {
        this.descriptions.put(_language, _description);
        this.changed = true;
    }
    
    /**
     * Get {@code Color} object from dye. 
     * 
     * @return {@code Color}
     */
    @Override
    public Color getDye() {
        return this.dye;
    }

    /**
     * Set a new {@code Color} object as a dye to paint the element in another color. 
     *
     * @param _dye {@code Color}
     */
    @Override
    public void setDye(final Color _dye) {
        this.dye = _dye;
        this.changed = true;
    }
    
    /**
     * Check whether attributes of group object has changed.
     * 
     * @return True if at least one property of the group object has
     * changed and False otherwise.
     */
    @Override
    public boolean hasChanged() {
        // Reading the flag also clears it, so a second call right after returns false unless
        // something changed in between.
        final boolean __state = this.changed;
        this.changed = false;
        return __state;
    }
    
    /**
     * Set changed property of group object.
     * 
     * @param _changed True or False
     */
    @Override
    public void setChanged(final boolean _changed) {
        this.changed = _changed;
    }

    /**
     * Method to check if the actual criterion group ist root (top)
     * criterion group. A criterion group is root criterion group
     * if the group has no parent criterion group.
     *
     * @return True, if criterion group is root and False otherwise.
     */
    @Override
    public boolean isRoot() {
        // A group is root exactly when its parent is the Defaults.GROUP sentinel.
        return !this.hasParent();
    }

    /**
     * Method to check whether specific criterion group has any
     * parent in terms of group.
     *
     * @return True, if the criterion group has a parent criterion group
     * hierarchically above the actual criterion group and False otherwise.
     */
    @Override
    public boolean hasParent() {
        // A reference comparison on purpose: only the sentinel instance itself marks the absence
        // of a parent.
        return this.group != Defaults.GROUP;
    }

    /**
     * Get the group.
     *
     * @return {@code CriterionGroup}, which is hierarchically above, or
     * {@code Defaults.GROUP} for the top criterion group.
     */
    @Override
    public CriterionGroup getGroup(){
        return this.group;
    }

    /**
     * Get all higher criterion groups of actual criterion group.
     *
     * @return Map of {@code UUID} and {@code CriterionGroup} which contains all
     * criterion groups above the actual criterion group.
     */
    @Override
    public LinkedHashMap<String, CriterionGroup> getParents() {
        final LinkedHashMap<String, CriterionGroup> __parents;
        // At the root the recursion stops with an empty map, which getTier counts as depth zero.
        if (!this.hasParent()) {
            __parents = new LinkedHashMap<>();
        }
        else {
            // The map is built from the top down, so iteration goes from the root to the direct
            // parent; for example, A above B above this group gives {A, B}.
            __parents = this.getGroup().getParents();
            __parents.put(this.getGroup().getIdentifier(), this.getGroup());
        }
        return __parents;
    }

    /**
     * Set new parent {@code CriterionGroup} object of the actual criterion group
     * hierarchically above.
     *
     * @param _parent parent criterion group
     */
    @Override
    public void setParent(final CriterionGroup _parent) {
        // This sets only the back-reference; it neither adds this group to the parent's groups nor
        // removes it from the old parent.
        this.group = _parent;
        this.changed = true;
    }

    /**
     * Check if at least one {@code Criterion} exist in the criterion group list.
     * 
     * @return True, if at least one {@code Criterion} is contained in the
     * criterion group list and False otherwise.
     */
    @Override
    public boolean hasChildren() {
        // Counts only criteria, not child groups.
        return !this.criteria.isEmpty();
    }

    /**
     * Method to check whether criterion group has child criterion.
     *
     * @param _criterion criterion
     * @return True if given {@code Criterion} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */
    @Override
    public boolean containsChild(final Criterion _criterion) {
        // Matches by value, which means a linear scan using the criterion's equals.
        return this.criteria.containsValue(_criterion);
    }

    /**
     * Method to check whether criterion group has child criterion.
     *
     * @param _identifier identifier of the criterion
     * @return True if given {@code Criterion} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */
    @Override
    public boolean containsChild(final String _identifier) {
        return this.criteria.containsKey(_identifier);
    }

    /**
     * @param _identifier identifier of {@code Criterion}
     * @return {@code Criterion} object if its identifier is member of current
     * {@code CriterionGroup} or {@code null}.
     */
    @Override
    public Criterion getChild(final String _identifier) {
        return this.criteria.get(_identifier);
    }

    /**
     * Method to get list of child criteria in the criterion group.
     * 
     * @return {@code LinkedHashMap<UUID,Criterion>} of all {@code Criterion}
     * objects.
     */
    @Override
    public LinkedHashMap<String, Criterion> getChildren() {
        // Returns a copy, so adding or removing entries does not touch the group's own map or its
        // weightings and AHP matrix.
        return new LinkedHashMap<>(this.criteria);
    }

    /**
     * Method to add a criterion to the criterion list of given
     * {@code CriterionGroup}.
     * 
     * @param _criterion criterion
     */
    @Override
    public void addChild(final Criterion _criterion) {
        // The map key is the criterion's identifier at the time it is added; changing it later
        // leaves the map keyed by the old value.
        this.criteria.put(_criterion.getIdentifier(), _criterion);
        // Every weighting set, not only the chosen one, gets the new child at the default weight
        // 5, so all sets keep the same keys.
        for(final String key : this.listLocalGroupWeighting.keySet()) {
            this.listLocalGroupWeighting.get(key).
                    setWeight(_criterion.getIdentifier(),5);
        }
        // The AHP matrix is kept in step with the children, which setAHP checks for later.
        this.ahp.add(_criterion.getIdentifier());
        this.changed = true;
    }
    
    /**
     * Method to remove a given criterion form the criterion list.
     * 
     * @param _criterion criterion
     */
    @Override
    public void removeChild(final Criterion _criterion) {
        this.removeChild(_criterion.getIdentifier());
    }
    
    /**
     * Method to remove a given criterion with the identifier form the criterion list.
     *
     * @param _identifier criterion
     */
    @Override
    public void removeChild(final String _identifier){
        // The weight function is removed from every weighting set and the child from the AHP
        // matrix, undoing everything addChild did.
        this.criteria.remove(_identifier);
        for(final String key : this.listLocalGroupWeighting.keySet()) {
            this.removeWeightFunction(_identifier, key);
        }
        this.ahp.remove(_identifier);
        this.changed = true;
    }
    
    /**
     * Method to clear the criteria map. 
     */
    @Override
    public void clearChildren() {
        // The entries are cleaned up in the weightings and the AHP matrix before the map is
        // cleared; clearing first would leave no keys to iterate over.
        for(final String tmpIdentifier : this.criteria.keySet()) {
            this.ahp.remove(tmpIdentifier);
            for(final String key : this.listLocalGroupWeighting.keySet()) {
                this.removeWeightFunction(tmpIdentifier,key);
            }
        }
        this.criteria.clear();
        this.changed = true;
    }
    
    /**
     * Method to check, whether criterion group has child groups.
     *
     * @return True, if {@code CriterionGroup} object has children groups
     * and False otherwise.
     */
    @Override
    public boolean hasGroups() {
        return !this.groups.isEmpty();
    }

    /**
     * Method to check whether criterion group is child group.
     *
     * @param _group criterion group
     * @return True if given {@code CriterionGroup} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */
    @Override
    public boolean containsGroup(final CriterionGroup _group) {
        // Matches by identifier, unlike containsChild, which compares whole objects.
        return this.groups.containsKey(_group.getIdentifier());
    }

    /**
     * Method to check whether criterion group is child group.
     *
     * @param _identifier identifier of the group
     * @return True if given {@code CriterionGroup} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */
    @Override
    public boolean containsGroup(final String _identifier) {
        return this.groups.containsKey(_identifier);
    }

    /**
     * Method to get child criterion group by identifier.
     *
     * @param _identifier group identifier
     * @return {@code CriterionGroup}, otherwise {@code null}.
     */
    @Override
    public CriterionGroup getGroup(final String _identifier) {
        return this.groups.get(_identifier);
    }
    
    /**
     * Method to get list of child criterion groups.
     * 
     * @return {@code CriterionGroup} objects as {@code LinkedHashMap<UUID,CriterionGroup>}
     */
    @Override
    public LinkedHashMap<String, CriterionGroup> getGroups() {
        // Returns a copy of the child group map.
        return new LinkedHashMap<>(this.groups);
    }

    /**
     * Method to add criterion group to objective's criterion group list.
     * 
     * @param _group criterion group
     */
    @Override
    public void addGroup(final CriterionGroup _group) {
        // Works like addChild: the child gets weight 5 in every weighting set and is added to the
        // AHP matrix.
        this.groups.put(_group.getIdentifier(), _group);
        // The loop covers every weighting set, so none of them is missing the new group.
        for(final String key : this.listLocalGroupWeighting.keySet()) {
            this.listLocalGroupWeighting.get(key).
                    setWeight(_group.getIdentifier(),5);
        }
        this.ahp.add(_group.getIdentifier());
        this.changed = true;
    }
    
    /**
     * Method to remove a given group form objective's criterion group list.
     * 
     * @param _group criterion group
     */
    @Override
    public void removeGroup(final CriterionGroup _group) {
        this.removeGroup(_group.getIdentifier());
    }
    
    /**
     * Method to remove a group form objective's criterion group list.
     *
     * @param _identifier group identifier
     */
    @Override
    public void removeGroup(final String _identifier) {
        // Goes to each Weighting directly instead of through removeWeightFunction, so changed is
        // set only once, at the end.
        this.groups.remove(_identifier);
        for(final String key : this.listLocalGroupWeighting.keySet()) {
            this.listLocalGroupWeighting.get(key).removeWeightFunction(_identifier);
        }
        this.ahp.remove(_identifier);
        this.changed = true;
    }
    
    /**
     * Method to clear list of child groups. 
     */
    @Override
    public void clearGroups() {
        // Cleans up the weightings and the AHP matrix before the map is emptied, like
        // clearChildren.
        for(final String tmpIdentifier : this.groups.keySet()) {
            this.ahp.remove(tmpIdentifier);
            for(final String key : this.listLocalGroupWeighting.keySet()) {
                this.listLocalGroupWeighting.get(key).removeWeightFunction(tmpIdentifier);
            }
        }
        this.groups.clear();
        this.changed = true;
    }

    /**
     * Get the tier, the deep of the group structure, of the group.
     *
     * @return Integer, the deep of the group structure of the group.
     */
    @Override
    public int getTier() {
        // Depth equals the number of ancestors; every call walks up to the root.
        return this.getParents().size();
    }

    /**
     * Method to add a new weighting set as a copy of the chosen weighting set
     * of this group.
     * 
     * @param _weightId identifier of the weightSet
     */
    @Override
    public void createWeighting(final String _weightId){
        // Clones the chosen set, so later edits to either set do not affect the other; an existing
        // id is overwritten.
        final Weighting newWeighting = this.localGroupWeighting.clone();
        this.listLocalGroupWeighting.put(_weightId, newWeighting);    
    }

    /**
     * Method to add a new weighting set with an average weight for each child of
     * this group.
     * 
     * @param _weightId identifier of the weighting set
     * @param _weightSetsList {@code ArrayList<String>} of the identifiers of the weighting sets
     */
    @Override
    public void createAverageWeighting(final String _weightId, 
            final ArrayList<String> _weightSetsList){
        // Starts from a clone of the chosen set, so any keys that are not children keep their
        // values.
        final Weighting newWeighting = this.localGroupWeighting.clone();
        // For each child, the plain mean of its stored weights over the listed sets; for example,
        // sets holding 4 and 8 give 6.
        for(final String tmpIdCriterion : this.criteria.keySet()) {
            double sumValues = 0;
            for(final String tmpIdWeights : _weightSetsList) {
                final Weighting weighting = 
                this.listLocalGroupWeighting.get(tmpIdWeights);
                sumValues = sumValues + weighting.
                        getWeightFunctionDefaultValue(tmpIdCriterion);
                }
            // An empty list gives 0/0, which is NaN, and an unknown set id fails on the null
            // Weighting lookup.
            sumValues = sumValues/_weightSetsList.size();
            newWeighting.setWeight(tmpIdCriterion, sumValues);
        }
        for(final String tmpIdGroup : this.groups.keySet()) {
            double sumValues = 0;
            for(final String tmpIdWeights : _weightSetsList) {
                final Weighting weighting = 
                this.listLocalGroupWeighting.get(tmpIdWeights);
                sumValues = sumValues + weighting.
                        getWeightFunctionDefaultValue(tmpIdGroup);
                }
            sumValues = sumValues/_weightSetsList.size();
            newWeighting.setWeight(tmpIdGroup, sumValues);
        }
        this.listLocalGroupWeighting.put(_weightId, newWeighting);       
    }

    /**
     * Method to add a new weighting set with histogram weight for each child of
     * this group.
     *
     * @param _weightId identifier of the weighting set
     * @param _factorList {@code LinkedHashMap<String,Double>} of the identifiers of the weighting sets
     * and the factor of each weighting set
     */
    @Override
    public void createHistogramWeighting(final String _weightId,
            final LinkedHashMap<String,Double> _factorList){
        this.createHistogramWeighting(_weightId, _factorList, false);
    }

    /**
     * Method to add a new weighting set with histogram weight for each child of
     * this group.
     *
     * @param _weightId identifier of the weighting set
     * @param _factorList {@code LinkedHashMap<String,Double>} of the identifiers of the weighting sets
     * and the factor of each weighting set
     * @param _useNormalized use normalised weighting set
     */
    @Override
    public void createHistogramWeighting(final String _weightId,
            final LinkedHashMap<String,Double> _factorList, 
            final boolean _useNormalized){
        final Weighting newWeighting = this.localGroupWeighting.clone();
        // Factors are relative frequencies; only their sum being positive is checked, not the sign
        // of each one.
        double sumFactor = 0;
        for (final double tmpFactor : _factorList.values()) {
            sumFactor = sumFactor + tmpFactor;
        }
        // With no positive total there is nothing to weight, so no set is stored and only a
        // warning is logged.
        if(sumFactor > 0){
            for(final String tmpIdCriterion : this.criteria.keySet()) {
                final ArrayList<Double> values = new ArrayList<>();
                final ArrayList<Double> factors = new ArrayList<>();
                // Values and factors are filled in the same iteration order, so the i-th value
                // pairs with the i-th factor.
                for(final String tmpIdWeights : _factorList.keySet()) {
                    // Picks either the normalised weight or the stored raw value from each source
                    // set as the point of the distribution.
                    if(_useNormalized) {
                        values.add(this.listLocalGroupWeighting.get(tmpIdWeights).
                                getNormalisedWeight(tmpIdCriterion));
                    }
                    else {
                        values.add(this.listLocalGroupWeighting.get(tmpIdWeights).
                                getWeightFunctionDefaultValue(tmpIdCriterion));
                    }                   
                    factors.add(_factorList.get(tmpIdWeights));
                }           
                // A distribution over the source values takes the place of a single number; for
                // example, values 4 and 8 with factors 1 and 3 put three quarters of the weight on
                // 8.
                final EnumeratedDistributionFunction edf = new EnumeratedDistributionFunction();
                edf.createDistribution(values, factors);
                newWeighting.setWeightFunction(tmpIdCriterion, edf);
            }
            // Child groups get the same treatment as criteria.
            for(final String tmpIdGroup : this.groups.keySet()) {
                final ArrayList<Double> values = new ArrayList<>();
                final ArrayList<Double> factors = new ArrayList<>();
                for(final String tmpIdWeights : _factorList.keySet()) {
                    if(_useNormalized) {
                        values.add(this.listLocalGroupWeighting.get(tmpIdWeights).
                                getNormalisedWeight(tmpIdGroup));
                    }
                    else {
                        values.add(this.listLocalGroupWeighting.get(tmpIdWeights).
                                getWeightFunctionDefaultValue(tmpIdGroup));
                    }                   
                    factors.add(_factorList.get(tmpIdWeights));
                }           
                final EnumeratedDistributionFunction edf = new EnumeratedDistributionFunction();
                edf.createDistribution(values, factors);
                newWeighting.setWeightFunction(tmpIdGroup, edf);       
            }
            // The new set is stored only after every child has its distribution.
            this.listLocalGroupWeighting.put(_weightId, newWeighting);
        }
        else {
            LOG.warn("All factors for createHistogramWeighting are 0");
        }       
    }

    /**
     * Method to remove the weighting set from this group.
     * 
     * @param _weightId identifier of the weighting set
     */ 
    @Override
    public void removeWeighting(final String _weightId){
        this.listLocalGroupWeighting.remove(_weightId);
    }

    /**
     * Method to choose the active set of weights. All active weights will be used
     * for the calculation.
     * 
     * @param _weightId identifier of the weighting set
     */
    @Override
    public void chooseWeighting(final String _weightId){
        // An unknown id sets the chosen set to null, and every later call on the chosen set then
        // fails.
        this.localGroupWeighting = this.listLocalGroupWeighting.get(_weightId);
    }
    
    /**
     * Method to remove all weighting sets from current criterion group.
     */
    @Override
    public void clearWeightings() {
        // The chosen set stays referenced even after this, but any call with an explicit set id
        // then finds nothing.
        this.listLocalGroupWeighting.clear();
    }    
            
    /**
     * Method to get a List of all weighting sets associated to current criterion group.
     * 
     * @return {@code LinkedHashMap<String,Weighting>} of all weighting sets.
     */
    @Override
    public LinkedHashMap<String, Weighting> getListWeighting() {
        // Returns the live map, not a copy, so changes made by callers affect this group directly.
        return this.listLocalGroupWeighting;
    }   
    
    /**
     * Method to get a weighting set identified by given parameter associated to
     * current criterion group.
     * 
     * @param _weightId identifier of the weighting set
     * @return {@code Weighting} object.
     */
    @Override
    public Weighting getWeightingSet(final String _weightId) {
        // Returns null for an unknown id; the key equality check is inside the loop.
        Weighting __weighting = null;
        for(final String key: this.listLocalGroupWeighting.keySet()) {
            if(key.equals(_weightId))
                __weighting = this.listLocalGroupWeighting.get(key);
        }
        return __weighting;
    }
    
    /**
     * Method to retrieve weight of current criterion group identified by given 
     * parameter.
     * 
     * @param _identifier identifier of {@code Criterion} or
     * {@code CriterionGroup} object
     * @return Stored weight of given identifier from the chosen weight set.
     */
    @Override
    public double getWeightFunctionDefaultValue(final String _identifier) {
        return this.localGroupWeighting.
                getWeightFunctionDefaultValue(_identifier);
    }

    /**
     * Method to retrieve weight of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} or
     * {@code CriterionGroup} object
     * @param _weightId identifier of the weighting set
     * @return Stored weight of given identifier from the given weight set.
     */
    @Override
    public double getWeightFunctionDefaultValue(final String _identifier, final String _weightId) {
        // An unknown set id makes tmpWeighting null, which causes a NullPointerException.
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        return tmpWeighting.getWeightFunctionDefaultValue(_identifier);
    }

    /**
     * Method to set the weight of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @param _weight weight
     */
    @Override
    public void setWeight(final String _identifier, final double _weight) {
        // Sets the plain weight in the chosen set, then replaces its function with a constant of
        // the same value, so both stay in step.
        this.localGroupWeighting.setWeight(_identifier, _weight);
        this.setWeightFunction(_identifier, new ConstantFunction(_weight));
    }

    /**
     * Method to set the weights of a specific weighting set.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @param _weight weight
     */
    @Override
    public void setWeight(final String _identifier, final String _weightId, final double _weight) {
        // Only the function is replaced here; no separate plain weight is set, unlike the
        // single-argument overload.
        this.setWeightFunction(_identifier, _weightId,new ConstantFunction(_weight));
    }

    /**
     * Method to retrieve weight function of current criterion group identified
     * by given parameter.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @return True, if {@code CriterionGroup} object contains weight function for given 
     * criterion identifier and False otherwise.
     */
    @Override
    public boolean hasWeightFunction(final String _identifier) {
        return this.localGroupWeighting.hasWeightFunction(_identifier);
    }

    /**
     * Method to retrieve weight of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @return True, if {@code CriterionGroup} object contains weight function for given 
     * criterion identifier in given weighting set and False otherwise.
     */
    @Override
    public boolean hasWeightFunction(final String _identifier, final String _weightId) {
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        return tmpWeighting.hasWeightFunction(_identifier);
    }

    /**
     * Method to get weight function of current criterion group identified by given 
     * parameter from the chosen weight set.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @return {@code ValueFunction} object.
     */
    @Override
    public ValueFunction getWeightFunction(final String _identifier) {
        return this.localGroupWeighting.getWeightFunction(_identifier);
    }
    
    /**
     * Method to retrieve weight function of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @return {@code ValueFunction} object.
     */
    @Override
    public ValueFunction getWeightFunction(final String _identifier, final String _weightId) {
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        return tmpWeighting.getWeightFunction(_identifier);
    }
    
    /**
     * Method to set weight function of current criterion group identified by given 
     * parameter in the chosen weight set.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @param _weightFunction valueFunction of the weight
     */
    @Override
    public void setWeightFunction(final String _identifier, final ValueFunction _weightFunction) {
        this.localGroupWeighting.setWeightFunction(_identifier, _weightFunction);
        this.changed = true;
    }

    /**
     * Method to set weight function of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @param _weightFunction value function of the weight
     */
    @Override
    public void setWeightFunction(final String _identifier, final String _weightId, final ValueFunction _weightFunction) {
        // Throws for an unknown set id; no new set is created implicitly.
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        tmpWeighting.setWeightFunction(_identifier, _weightFunction);
        this.changed = true;
    }
    
    /**
     * Method to remove a weight function form current criterion group.
     * 
     * @param _identifier identifier of {@code Criterion} object
     */
    @Override
    public synchronized void removeWeightFunction(final String _identifier) {
        // Affects only the chosen set; the overload with a set id targets one specific set.
        this.localGroupWeighting.removeWeightFunction(_identifier);
        this.changed = true;
    }

    /**
     * Method to remove a weight function form current criterion group.
     *
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     */
    @Override    
    public synchronized void removeWeightFunction(final String _identifier, final String _weightId) {
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        tmpWeighting.removeWeightFunction(_identifier);
        this.changed = true;
    }
    
    /**
     * Method to get normalised weight value for chosen identifier.
     * 
     * @param _identifier identifier of target {@code Criterion} or
     * {@code CriterionGroup} object
     * @return Weight of given identifier from the chosen weight set.
     */
    @Override
    public double getNormalisedWeight(final String _identifier) {
        return this.localGroupWeighting.getNormalisedWeight(_identifier);
    }
    
    /**
     * Method to get normalised weight value of a specific 
     * weighting set for chosen identifier.
     * 
     * @param _identifier identifier of target {@code Criterion} or
     * {@code CriterionGroup} object
     * @param _weightId identifier of the weighting set
     * @return Weight of given identifier from the given weight set.
     */
    @Override
    public double getNormalisedWeight(final String _identifier, final String _weightId) {
        final Weighting tmpWeighting = 
                this.listLocalGroupWeighting.get(_weightId);
        return tmpWeighting.getNormalisedWeight(_identifier);
    }

    /**
     * Method to get the AHP object.
     *
     * @return {@code AHP} object.
     */
    @Override
    public AHP getAHP() {
        // Returns a clone, so changes to the matrix have to go back in through setAHP, which
        // checks them.
        return this.ahp.clone();
    }

    /**
     * Method to set the AHP object.
     *
     * @param _ahp {@code AHP} object.
     * @throws Exception if a priority index for a pair of children is missing
     */
    @Override
    public void setAHP(final AHP _ahp) throws Exception {
        // Every ordered pair of children, including a child paired with itself and both orders,
        // must have a priority index before the matrix is accepted.
        for(final String uuid1 : this.criteria.keySet()) {
            for(final String uuid2 : this.criteria.keySet()) {
                if(!_ahp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for ("+uuid1+","+uuid2+")");
                }
            }
            for(final String uuid2 : this.groups.keySet()) {
                if(!_ahp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for ("+uuid1+","+uuid2+")");
                }
            }
        }
        // Pairs that start with a group are checked too, so both directions between groups and
        // criteria are covered.
        for(final String uuid1 : this.groups.keySet()) {
            for(final String uuid2 : this.criteria.keySet()) {
                if(!_ahp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for ("+uuid1+","+uuid2+")");
                }
            }
            for(final String uuid2 : this.groups.keySet()) {
                if (!_ahp.existsPriorityIndex(uuid1, uuid2)) {
                    throw new Exception("Missing priority index for (" + uuid1 + "," + uuid2 + ")");
                }
            }
        }
        // Assigned only after every check has passed, so a rejected matrix leaves the old one in
        // place; the caller's object is kept as-is, not cloned.
        this.ahp = _ahp;
    }
}
