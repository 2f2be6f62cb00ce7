package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * This interface is used to identify criterion groups and provides methods to
 * handle them. There are two different classes, which use this interface.
 * Firstly there is the {@link VirtualGroup}, which is used for identifying the
 * virtual root group, which is used to collect all loosely held criteria and
 * finally the {@link RealGroup}, which is used to represent an actual, user
 * created criterion group. This class represents the object in the tree
 * structure, which is represented by a
 * {@link javax.swing.tree.DefaultMutableTreeNode}.
 */
abstract public class CriterionGroup implements AdditionalInformation {

    /**
     * Group contract: a tree of sub-groups and criteria, each child carrying a weight that is
     * either set directly or derived from an AHP.
     */
    private static final transient Logger log = Logger.getLogger(CriterionGroup.class);

    /**
     * Determines whether this group has any children.
     *
     * @return <code>true</code>, if there are any children, otherwise
     * <code>false</code>
     */
    abstract public boolean hasChildren();

    /**
     * Determines whether the provided criterion is a child of this group.
     *
     * @param _child The criterion/child to search for.
     * @return <code>true</code> if the criterion/child is present, otherwise
     * <code>false</code>
     */
    abstract public boolean containsChild(Criterion _child);

    /**
     * Determines whether the provided criterion is a child of this group.
     *
     * @param _identifier The identifier of the criterion/child to search for.
     * @return <code>true</code> if the criterion/child is present, otherwise
     * <code>false</code>
     */
    abstract public boolean containsChild(String _identifier);

    /**
     * Gets the child with the specified identifier, <code>null</code> if no
     * corresponding one is found.
     *
     * @param _identifier The identifier to search for.
     * @return Returns the corresponding child or <code>null</code> if none was
     * found.
     */
    abstract public Criterion getChild(String _identifier);

    /**
     * Returns a map of every child belonging to this group.
     *
     * @return The children of this group.
     */
    abstract public LinkedHashMap<String, Criterion> getChildren();

    /**
     * Adds the provided criterion as a child to this group.
     *
     * @param _child The criterion to add.
     */
    abstract public void addChild(Criterion _child);

    /**
     * Removes the provided criterion from this group.
     *
     * @param _child The criterion to remove.
     */
    abstract public void removeChild(Criterion _child);

    /**
     * Removes the provided criterion from this group.
     *
     * @param _identifier The identifier of the criterion to remove.
     */
    abstract public void removeChild(String _identifier);

    /**
     * Clears the reference to all currently associated children and their
     * parents.
     */
    abstract public void clearChildren();

    /**
     * Returns <code>true</code>, if this group is the virtual root group,
     * otherwise <code>false</code>.
     *
     * @return <code>true</code>, if this is the virtual root group, otherwise
     * <code>false</code>
     */
    abstract public boolean isRoot();

    /**
     * Determines whether this group is a sub-group of any other group.
     *
     * @return <code>true</code> if this a sub-group, otherwise
     * <code>false</code>
     */
    abstract public boolean hasParent();

    /**
     * Gets the current parent.
     *
     * @return The current parent group or <code>null</code> if none is held.
     */
    abstract public CriterionGroup getGroup();

    /**
     * Gets all current parents
     *
     * @return All parent groups
     */
    abstract public LinkedHashMap<String, CriterionGroup> getParents();

    /**
     * The parent group of this group.
     *
     * @param _parent The parent or group if this group will become a sub-group
     * or <code>null</code> otherwise.
     */
    abstract public void setParent(CriterionGroup _parent);

    /**
     * Determines, whether this group contains any sub-groups.
     *
     * @return <code>true</code> if there are any sub-groups, otherwise
     * <code>false</code>
     */
    abstract public boolean hasGroups();

    /**
     * Determines, whether the specified group is a sub-group in this group.
     *
     * @param _group The group to search for.
     * @return <code>true</code> if the specified group is a sub-group of this
     * class, otherwise <code>false</code>.
     */
    abstract public boolean containsGroup(CriterionGroup _group);

    /**
     * Determines, whether the specified group is a sub-group in this group.
     *
     * @param _identifier The identifier of the group to search for.
     * @return <code>true</code> if the specified group is a sub-group of this
     * class, otherwise <code>false</code>.
     */
    abstract public boolean containsGroup(String _identifier);

    /**
     * Gets the group with the specified identifier.
     *
     * @param _identifier The identifier of the group to search for.
     * @return Returns the corresponding sub-group or <code>null</code> if none
     * was found.
     */
    abstract public CriterionGroup getGroup(String _identifier);

    /**
     * Returns all sub-groups, which belong to this group.
     *
     * @return A map with the groups, which are currently stored for this
     * group.
     */
    abstract public LinkedHashMap<String, CriterionGroup> getGroups();

    /**
     * Adds the specified group to this one.
     *
     * @param _group The group to add as a sub-group.
     */
    abstract public void addGroup(CriterionGroup _group);

    /**
     * Removes the specified group from this group.
     *
     * @param _group The sub-group to remove.
     */
    abstract public void removeGroup(CriterionGroup _group);

    /**
     * Removes the specified group from this group.
     *
     * @param _identifier The identifier of the sub-group to remove.
     */
    abstract public void removeGroup(String _identifier);

    /**
     * Clears all sub-groups.
     */
    abstract public void clearGroups();

    /**
     * Gets the tier (here: chain of parents, not an arboreal height!) for the
     * current group, starting from the very root group.
     *
     * @return The tier of this group starting from the root group.
     */
    abstract public int getTier();

    /**
     * Determines whether this group has a weight for the specified child, which
     * is either child (or sub-group) of this group!
     *
     * @param _identifier The identifier of the child to search a weight for.
     * @return <code>true</code> if this group holds a weight for the specified
     * child, otherwise <code>false</code>.
     */
    abstract public boolean hasWeight(String _identifier);

    /**
     * Gets the weight for the specified child.
     *
     * @param _identifier The identifier of the child to search a weight for.
     * @return The weight or {@link Double#MAX_VALUE} if no weight was found for
     * the child.
     */
    abstract public double getWeight(String _identifier);

    /**
     * Sets the weight for the specified child.
     *
     * @param _identifier The identifier of the child to store the weight for.
     * @param _weight The weight to store.
     */
    abstract public void setWeight(String _identifier, double _weight);

    /**
     * Gets the normalised weight for the specified child.
     *
     * @param _identifier The identifier of the child to search a weight for.
     * @return The normalised weight or {@link Double#MAX_VALUE} if no weight
     * was found for the child.
     */
    abstract public double getNormalisedWeight(String _identifier);

    /**
     * Gets a flag indicating whether the weights are set directly or indirectly
     * using an AHP.
     *
     * @return <code>true</code> to use the AHP, otherwise <code>false</code>
     */
    abstract public boolean isUsingAHP();

    /**
     * Flag to indicate whether an AHP should be used instead of using directly
     * set values.
     *
     * @param _usingAHP Pass <code>true</code> to indicate the use of the AHP,
     * otherwise <code>false</code>. All values are reset when switching
     * {@link #isUsingAHP} from <code>false</code> to <code>true</code>.
     */
    abstract public void setUsingAHP(boolean _usingAHP);

    /**
     * Gets the AHP associated with this group.
     *
     * @return The AHP associated with this group.
     */
    abstract public AHP getAHP();

    /**
     * Sets the AHP associated with this criterion.
     *
     * This method overwrites ALL currently stored weights (is
     * {@link #isUsingAHP} is set to <code>true</code>) in this group, by those
     * being calculated for the children of this group, using the passed AHP
     * instance.
     *
     * @param _ahp The new AHP, associated with this criterion.
     * @throws java.lang.Exception In case the AHP is not valid for the
     * children of this group.
     */
    abstract public void setAHP(AHP _ahp) throws Exception;

    /**
     * Forces the creation of new weights, using a previously passed AHP.
     */
    abstract public void createWeightsFromAHP();
}
