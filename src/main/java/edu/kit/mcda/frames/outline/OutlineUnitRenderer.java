/*
 * Renders the unit column of the outline table: each cell value must be an OutlineUnitContainer,
 * group rows show nothing, and other rows show their unit in square brackets. The text is handed
 * to the default renderer so selection colours still apply, and a fixed padding border is set
 * afterwards.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Cell renderer for unit cell
 */
public class OutlineUnitRenderer
  extends AbstractOutlineCellRenderer {

  // ******************************************************************************
  // TYPES
  // ******************************************************************************

  // ******************************************************************************
  // VARIABLES
  // ******************************************************************************

  // ******************************************************************************
  // ******************************************************************************
  // METHODS
  // ******************************************************************************

  // ******************************************************************************
  // GETTER & SETTER
  // ******************************************************************************

  // ******************************************************************************
  // INTERFACE METHODS
  // ******************************************************************************

  public OutlineUnitRenderer(MCDA_Template _template) {
    super(_template);
  }

  
  @Override
  public Component getTableCellRendererComponent(JTable _table,
    Object _value,
    boolean _isSelected,
    boolean _hasFocus,
    int _row,
    int _column) {

    String unit;
    OutlineUnitContainer container;
    JLabel __renderer;

    // Any other value type throws ClassCastException here.
    container = (OutlineUnitContainer) _value;

    if (container.isGroup()) {

      unit = "";
    } else {

      // A unit "kg" shows as "[kg]"; a null value becomes "[null]" through string concatenation.
      unit = "[" + container.getValue() + "]";
    }

    __renderer = (JLabel) super.getTableCellRendererComponent(_table, unit, _isSelected, _hasFocus, _row, _column);
    // Set after the superclass call because that call installs its own border on the reused
    // component; this replaces it with 4 pixels of padding on every side.
    __renderer.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    return __renderer;
  }
}
