package edu.kit.mcda.frames.outline;

/**
 * Abstract base class of the outline cells: holds the cell's value as text, which the table's
 * default renderers and editors show through toString.
 */
public abstract class AbstractOutlineCellContainer {

  // ******************************************************************************
  // VARIABLES
  // ******************************************************************************

  private final String value;

  // ******************************************************************************
  // CONSTRUCTORS
  // ******************************************************************************

  public AbstractOutlineCellContainer(String _value) {
    // The value is stored as given, null included.
    value = _value;
  }

  // ******************************************************************************
  // GETTER & SETTER
  // ******************************************************************************

  public String getValue() {
    // Returns null when the cell was built with null, unlike toString, which gives an empty
    // string.
    return value;
  }

  /**
   * A null value shows as an empty cell.
   */
  @Override
  public String toString() {
    return value == null ? "" : value;
  }

}
