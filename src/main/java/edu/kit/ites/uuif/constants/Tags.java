/*
 * XML element and label names; View's import and export use VIEW, LABELS, LAYOUT, FRAMES, FRAME
 * and BOUNDS.
 */
package edu.kit.ites.uuif.constants;

public interface Tags {

  /**
   * Three of these values, "labels", "label" and "view", equal constants in the group below.
   */
  public static final String XML_MCDA_LABELS = "labels";
  public static final String XML_MCDA_LABEL = "label";
  public static final String XML_MCDA_DESCRIPTIONS = "descriptions";
  public static final String XML_MCDA_DESCRIPTION = "description";
  public static final String XML_MCDA_VIEWS = "views";
  public static final String XML_MCDA_VIEW = "view";

  public static final String VIEW = "view";
  public static final String LABELS = "labels";
  public static final String LABEL = "label";
  public static final String FRAMES = "frames";
  public static final String FRAME = "frame";
  public static final String BOUNDS = "bounds";
  public static final String LAYOUT = "layout";
}
