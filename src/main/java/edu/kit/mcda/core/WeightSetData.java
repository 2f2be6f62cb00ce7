package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;

import java.util.LinkedHashMap;

/**
 * The Class WeightSetData.
 */
public class WeightSetData
{

  /**
   * The Enum WeightSetOrigin.
   */
  public enum WeightSetOrigin {
      NORMAL,
      SWING,
      AHP,
      SMART
  };

  private String                  label;

  private WeightSetOrigin         origin;

  private AHP                     theAHP;

  private LinkedHashMap<String, Double> swingValues;

  private LinkedHashMap<String, Double> smartValues;

  /**
   * Instantiates a new weight set data.
   *
   * @param _label
   *          the label
   * @param _type
   *          the type
   */
  public WeightSetData(String _label, WeightSetOrigin _type) {

    label = _label;
    origin = _type;

    preInit();
    init();
    postInit();
  }

  private void preInit() {
    swingValues = new LinkedHashMap<>();
    smartValues = new LinkedHashMap<>();
    theAHP = null;
  }

  private void init() {

  }

  private void postInit() {

  }

  /**
   * Sets the swing values.
   *
   * @param _swingValues
   *          the swing values
   */
  public void setSwingValues(LinkedHashMap<String, Double> _swingValues) {
    // Replaces the whole content with a copy of the given entries, keeping the given iteration
    // order; the passed map is not kept, so later changes to it do not reach this object. A null
    // argument fails after the old values are cleared.
    swingValues.clear();
    for (String tmpId : _swingValues.keySet())
      swingValues.put(tmpId, _swingValues.get(tmpId));
  }

  /**
   * Gets the swing values.
   *
   * @return the swing values
   */
  public LinkedHashMap<String, Double> getSwingValues() {
    // Returns the internal map itself, so changes made by the caller alter this weight set
    // directly.
    return swingValues;
  }

  /**
   * Sets the smart values.
   *
   * @param _smartValues
   *          the smart values
   */
  public void setSmartValues(LinkedHashMap<String, Double> _smartValues) {
    // Same copy semantics as the swing values: clear first, then copy in the caller's order; null
    // fails after the clear.
    smartValues.clear();
    for (String tmpId : _smartValues.keySet())
      smartValues.put(tmpId, _smartValues.get(tmpId));
  }

  /**
   * Gets the smart values.
   *
   * @return the smart values
   */
  public LinkedHashMap<String, Double> getSmartValues() {
    return smartValues;
  }

  /**
   * Save AHP.
   *
   * @param _ahp
   *          the ahp
   */
  public void saveAHP(AHP _ahp) {
    // Stores a clone so that later edits to the caller's AHP do not alter the saved weight set;
    // null removes any saved AHP.
    if (_ahp != null)
      theAHP = _ahp.clone();
    else
      theAHP = null;
  }

  /**
   * Gets the AHP.
   *
   * @return the AHP
   */
  public AHP getAHP() {
    return theAHP;
  }

  /**
   * Sets the origin.
   *
   * @param _origin
   *          the new origin
   */
  public void setOrigin(WeightSetOrigin _origin) {
    origin = _origin;
  }

  /**
   * Gets the origin.
   *
   * @return the origin
   */
  public WeightSetOrigin getOrigin() {
    return origin;
  }

  /**
   * Sets the label.
   *
   * @param _label
   *          the new label
   */
  public void setLabel(String _label) {
    label = _label;
  }

  /**
   * Gets the label.
   *
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Origin is ahp.
   *
   * @return true, if successful
   */
  public boolean originIsAhp() {
    // The origin checks compare by identity, which is exact for enum constants; a null origin
    // makes all of them false.
    return origin == WeightSetOrigin.AHP;
  }

  /**
   * Origin is swing.
   *
   * @return true, if successful
   */
  public boolean originIsSwing() {
    return origin == WeightSetOrigin.SWING;
  }

  /**
   * Origin is smart.
   *
   * @return true, if successful
   */
  public boolean originIsSmart() {
    return origin == WeightSetOrigin.SMART;
  }
}
