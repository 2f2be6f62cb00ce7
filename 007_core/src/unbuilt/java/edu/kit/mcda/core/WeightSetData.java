package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;

import java.util.LinkedHashMap;

/**
 * Holds one named weight set: swing values and an optional copy of an AHP, plus a label and a
 * flag.
 */
public class WeightSetData {

  private String id;
  private String label;
  private String flag;
  private AHP theAHP;
  private LinkedHashMap<String, Double> swingValues;

  /**
   * Constructor of class <code>WeightSetData</code>.
   *
   * @param _label
   *          A label for this weight set.
   * @param _flag
   *          A flag for this weight set.
   */
  public WeightSetData(String _label, String _flag) {
    label = _label;
    flag = _flag;

    preInit();
    init();
    postInit();
  }

  /**
   * Executed before init().
   */
  private void preInit() {
    // Starts with an empty map and no AHP, so the getters never return a null map before the first
    // set.
    swingValues = new LinkedHashMap<String, Double>();
    theAHP = null;
  }

  /**
   * Executed after preInit().
   */
  private void init() {
  }

  /**
   * Executed after init().
   */
  private void postInit() {
  }

  /**
   * Set the values to store in the weight set.
   *
   * @param _swingValues
   *          A LinkedHashMap containing the values to store in the weight set.
   */
  public void setSwingValues(LinkedHashMap<String, Double> _swingValues) {
    // Stores the map reference itself; later changes by the caller show through getSwingValues().
    swingValues = _swingValues;
  }

  /**
   * {@return the values from a weight set.}
   */
  public LinkedHashMap<String, Double> getSwingValues() {
    return swingValues;
  }

  /**
   * Saves a copy of an AHP to the weight set.
   *
   * @param _ahp
   *          An AHP to store in weight set.
   */
  public void saveAHP(AHP _ahp) {
    if (_ahp != null) {
      // Stores a clone, so later edits to the caller's AHP do not change the saved weight set.
      this.theAHP = _ahp.clone();
    } else {
      // Passing null clears any AHP saved before.
      this.theAHP = null;
    }
  }

  /**
   * {@return the AHP of this object.}
   */
  public AHP getAHP() {
    // Returns the stored clone itself, not a new copy.
    return theAHP;
  }

  public void setFlag(String _flag) {
    flag = _flag;
  }

  public String getFlag() {
    return flag;
  }

  public void setLabel(String _label) {
    label = _label;
  }

  public String getLabel() {
    return label;
  }

}
