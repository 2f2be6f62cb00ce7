package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Definition of {@code CriterionGroup} objects to structure nested criteria.
 */
public abstract class CriterionGroup implements MetaInformation {
    /**
     * Logger shared by the class; no statement in this abstract class writes to it.
     */
    private static final Logger LOG = LogManager.getLogger();
    
    /**
     * True when the group holds at least one criterion; child groups do not count, use hasGroups
     * for those.
     */
    public abstract boolean hasChildren();
    
    /**
     * Check wheter criterion is child of the criterion group.
     * 
     * @param _criterion criterion
     * @return True if given {@code Criterion} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */
    public abstract boolean containsChild(Criterion _criterion);
        
    /**
     * Check wheter criterion is child of the criterion group.
     *
     * @param _identifier identifier of the criterion
     * @return True if given {@code Criterion} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */    
    public abstract boolean containsChild(String _identifier);
    
    /**
     * Retrieve child criterion.
     * 
     * @param _identifier identifier of the criterion
     * @return {@code Criterion} object if its identifier is member of current
     * {@code CriterionGroup} or {@code null}.
     */
    public abstract Criterion getChild(String _identifier);
    
    /**
     * Method to get list of criteria in the criterion group.
     * 
     * @return {@code LinkedHashMap<String,Criterion>} of all {@code Criterion} objects.
     */
    public abstract LinkedHashMap<String,Criterion> getChildren();
    
    /**
     * Method to add a criterion to the criterion group.
     * 
     * @param _criterion adding criterion
     */
    public abstract void addChild(Criterion _criterion);
    
    /**
     * Method to remove a given criterion form the criterion group.
     * 
     * @param _criterion removing criterion
     */
    public abstract void removeChild(Criterion _criterion);
    
    /**
     * Method to remove a given criterion with the identifier form the criterion list.
     *
     * @param _identifier criterion
     */
    public abstract void removeChild(String _identifier);
    
    /**
     * Method to clear the criteria map. 
     */
    public abstract void clearChildren();
    
    /**
     * Method to check, whether criterion group is root level node.
     * 
     * @return True, if {@code CriterionGroup} object is root level node
     * and False otherwise.
     */
    public abstract boolean isRoot();
    
    /**
     * Method to check, whether criterion group has a parent group.
     * 
     * @return True, if {@code CriterionGroup} object has a parent group
     * and False otherwise.
     */
    public abstract boolean hasParent();
    
    /**
     * Method to retrieve the group hierarchically above the criterion group.
     * 
     * @return {@code CriterionGroup} object.
     */
    public abstract CriterionGroup getGroup();
    
    /**
     * Method to retrieve all parent groups of the current group.
     *
     * @return {@code LinkedHashMap<String,CriterionGroup>} object of
     * all parent groups.
     */
    public abstract LinkedHashMap<String, CriterionGroup> getParents();
    
    /**
     * Method to set superior criterion group.
     * 
     * @param _parent parent group
     */
    public abstract void setParent(CriterionGroup _parent);
    
    /**
     * Method to check, whether group has child groups.
     * 
     * @return True, if {@code CriterionGroup} object has children groups
     * and False otherwise.
     */
    public abstract boolean hasGroups();
    
    /**
     * Method to check, whether given parameter is contained on current criterion 
     * group list.
     * 
     * @param _group criterion group
     * @return True in case parameter is contained and False otherwise.
     */
    public abstract boolean containsGroup(CriterionGroup _group);
    
    /**
     * Method to check whether group is child group.
     * 
     * @param _identifier identifier of the group
     * @return True if given {@code CriterionGroup} object is member of current
     * {@code CriterionGroup} and False otherwise.
     */    
    public abstract boolean containsGroup(String _identifier);
    
    /**
     * Returns child criterion group by identifier.
     * 
     * @param _identifier group identifier
     * @return {@code CriterionGroup} object.
     */
    public abstract CriterionGroup getGroup(String _identifier);
    
    /**
     * Returns list of child criterion groups.
     *
     * @return {@code LinkedHashMap<UUID, CriterionGroup>} of child criterion groups.
     */
    public abstract LinkedHashMap<String, CriterionGroup> getGroups();
    
    /**
     * Method to add criterion group to objective's criterion group list.
     * 
     * @param _group criterion group
     */
    public abstract void addGroup(CriterionGroup _group);
    
    /**
     * Method to remove a given group form objective's criterion group list.
     * 
     * @param _group criterion group
     */
    public abstract void removeGroup(CriterionGroup _group);
    
    /**
     * Method to remove a group form objective's criterion group list.
     *
     * @param _identifier group identifier
     */
    public abstract void removeGroup(String _identifier);
    
    /**
     * Method to clear list of child groups. 
     */
    public abstract void clearGroups();
    
    /**
     * Depth of the group in the hierarchy, where a root group is at tier zero and every parent
     * above adds one.
     */
    public abstract int getTier();
    
    /**
     * Stored weight of the given child in the currently chosen weighting set, as opposed to the
     * normalised weight.
     */
    public abstract double getWeightFunctionDefaultValue(String _identifier);

    /**
     * Stored weight of the given child in the named weighting set, regardless of which set is
     * currently chosen.
     */
    public abstract double getWeightFunctionDefaultValue(String _identifier, String _weightId);

    /**
     * @param _identifier UUID of {@code Criterion} object
     * @param _weight weight
     */
    public abstract void setWeight(String _identifier, double _weight);
    
    /**
     * Method to set the weights of a specific weighting set.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @param _weight weight
     */
    public abstract void setWeight(String _identifier, String _weightId, double _weight);
    
    /**
     * Method to retrieve weight function of current criterion group identified
     * by given parameter.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @return True, if {@code CriterionGroup} object contains weight function for given 
     * criterion identifier and False otherwise.
     */
    public abstract boolean hasWeightFunction(String _identifier);
    
    /**
     * Method to retrieve weight of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @return True, if {@code CriterionGroup} object contains weight function for given 
     * criterion identifier in given weighting set and False otherwise.
     */
    public abstract boolean hasWeightFunction(String _identifier, String _weightId);
    
    /**
     * Method to get weight function of current criterion group identified by given 
     * parameter from the chosen weight set.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @return {@code ValueFunction} object.
     */    
    public abstract ValueFunction getWeightFunction(String _identifier);
    
    /**
     * Method to retrieve weight function of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @return {@code ValueFunction} object.
     */    
    public abstract ValueFunction getWeightFunction(String _identifier, String _weightId);
    
    /**
     * Method to set weight function of current criterion group identified by given 
     * parameter in the chosen weight set.
     * 
     * @param _identifier UUID of {@code Criterion} object
     * @param _weightFunction value function of the weight
     */
    public abstract void setWeightFunction(String _identifier, ValueFunction _weightFunction);
    
    /**
     * Method to set weight function of current criterion group identified by given 
     * parameters.
     * 
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     * @param _weightFunction value function of the weight
     */ 
    public abstract void setWeightFunction(String _identifier, String _weightId, ValueFunction _weightFunction);
    
    /**
     * Method to remove a weight function form current criterion group.
     * 
     * @param _identifier identifier of {@code Criterion} object
     */    
    public abstract void removeWeightFunction(String _identifier);
    
    /**
     * Method to remove a weight function form current criterion group.
     *
     * @param _identifier identifier of {@code Criterion} object
     * @param _weightId identifier of the weighting set
     */    
    public abstract void removeWeightFunction(String _identifier, String _weightId);
    
    /**
     * Method to add a new weighting set as a copy of the chosen weighting set
     * of this group.
     * 
     * @param _weightId identifier of the weighting set
     */
    public abstract void createWeighting(String _weightId);
    
    /**
     * Method to add a new weighting set with an average weight for each child of
     * this group.
     * 
     * @param _weightId identifier of the weighting set
     * @param _weightSetsList {@code ArrayList<String>} of the identifiers of the weighting sets
     */
    public abstract void createAverageWeighting(String _weightId, 
            ArrayList<String> _weightSetsList);
    
    /**
     * Method to add a new weighting set with histogram weight for each child of
     * this group.
     *
     * @param _weightId identifier of the weighting set
     * @param _factorList {@code LinkedHashMap<String,Double>} of the identifiers of the weighting sets
     * and the factor of each weighting set
     */
    public abstract void createHistogramWeighting(String _weightId, 
            LinkedHashMap<String,Double> _factorList);
    
    /**
     * Method to add a new weighting set with histogram weight for each child of
     * this group.
     *
     * @param _weightId identifier of the weighting set
     * @param _factorList {@code LinkedHashMap<String,Double>} of the identifiers of the weighting sets
     * and the factor of each weighting set
     * @param _useNormalized use normalized weighting set
     */
    public abstract void createHistogramWeighting(String _weightId, 
            LinkedHashMap<String,Double> _factorList, boolean _useNormalized);
    
    /**
     * Method to remove the weighting set from this group.
     * 
     * @param _weightId identifier of the weighting set
     */
    public abstract void removeWeighting(String _weightId);
    
    /**
     * Method to choose the active set of weights. All active weights will be used
     * for the calculation.
     * 
     * @param _weightId identifier of the weighting set
     */
    public abstract void chooseWeighting(String _weightId);
    
    /**
     * Method to remove all weighting sets from current criterion group.
     */
    public abstract void clearWeightings();        
        
    /**
     * Method to get a List of all weighting sets associated to current criterion group.
     * 
     * @return {@code LinkedHashMap<String,Weighting>} of all weighting sets.
     */
    public abstract LinkedHashMap<String, Weighting> getListWeighting();
    
    /**
     * Method to get a weighting set identified by given parameter associated to
     * current criterion group.
     * 
     * @param _weightId identifier of the weighting set
     * @return {@code Weighting} object.
     */    
    public abstract Weighting getWeightingSet(String _weightId);
    
    /**
     * Method to get normalised weight value for chosen identifier.
     * 
     * @param _identifier identifier of target {@code Criterion} or
     * {@code CriterionGroup} object
     * @return Weight of given identifier from the chosen weight set.
     */
    public abstract double getNormalisedWeight(String _identifier);
    
    /**
     * Method to get normalised weight value of a specific 
     * weighting set for chosen identifier.
     * 
     * @param _identifier identifier of target {@code Criterion} or
     * {@code CriterionGroup} object
     * @param _weightId identifier of the weighting set
     * @return Weight of given identifier from the given weight set.
     */
    public abstract double getNormalisedWeight(String _identifier, String _weightId);

    /**
     * Method to get the AHP object.
     *
     * @return {@code AHP} object.
     */
    public abstract AHP getAHP();

    /**
     * Method to set the AHP object.
     *
     * @param _ahp {@code AHP} object.
     * @throws Exception if a priority index for a pair of children is missing
     */
    public abstract void setAHP(AHP _ahp) throws Exception;
}
