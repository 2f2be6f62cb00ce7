/*
 * Holds one weight cell of the outline table: the text value kept by the container superclass plus
 * the criterion group, meta information, weight set identifier, active flag and the method the
 * weight set came from. Every field is final and set in the single constructor, so a container
 * never changes after creation. The boolean queries let callers tell AHP, SWING and SMART weight
 * sets apart and test whether a group or identifier is present.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.MetaInformation;
import edu.kit.mcda.core.WeightSetData;

public class OutlineWeightContainer
  extends AbstractOutlineCellContainer {

  // ******************************************************************************
  // TYPES
  // ******************************************************************************

  // ******************************************************************************
  // VARIABLES
  // ******************************************************************************

  private final boolean activeWeight;
  /**
   * A null origin, or any origin other than these three, makes hasAHP, isSWING and isSMART all
   * return false.
   */
  private final WeightSetData.WeightSetOrigin origin;
  private final String weightSetID;
  private final MetaInformation info;
  private final CriterionGroup group;

  // ******************************************************************************
  // CONSTRUCTORS
  // ******************************************************************************

  public OutlineWeightContainer(CriterionGroup _group, MetaInformation _info, String _value, String _weightSetID, boolean _activeWeight, WeightSetData.WeightSetOrigin _origin) {

    super(_value);

    info = _info;
    group = _group;
    weightSetID = _weightSetID;
    activeWeight = _activeWeight;
    origin = _origin;
  }

  // ******************************************************************************
  // METHODS
  // ******************************************************************************

  // ******************************************************************************
  // GETTER & SETTER
  // ******************************************************************************

  public MetaInformation getInfo() {

    return info;
  }

  public CriterionGroup getGroup() {

    return group;
  }

  /**
   * A plain null check; the constructor accepts a null group, as it does a null weight set
   * identifier.
   */
  public boolean hasGroup() {

    return group != null;
  }

  public boolean hasAHP() {

    return origin == WeightSetData.WeightSetOrigin.AHP;
  }


  public boolean isSWING() {

    return origin == WeightSetData.WeightSetOrigin.SWING;
  }

  public boolean isSMART() {

    return origin == WeightSetData.WeightSetOrigin.SMART;
  }

  public boolean hasWeightSetID() {

    return weightSetID != null;
  }

  public String getWeightSetID() {

    return weightSetID;
  }

  public boolean isActiveWeight() {

    return activeWeight;
  }

  // ******************************************************************************
  // INTERFACE METHODS
  // ******************************************************************************

}
