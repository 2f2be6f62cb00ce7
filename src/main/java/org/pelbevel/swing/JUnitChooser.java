/*
 * Shows units in a non-focusable combo box and renders each one's toString in square brackets.
 * Every add, remove or clear recomputes the prototype display value from the longest bracketed
 * name, never shorter than "[Km]". It then pins the maximum size to the resulting preferred size,
 * so the box keeps that width in layouts that honour maximum sizes.
 */
package org.pelbevel.swing;

import java.awt.Component;

import javax.measure.unit.Unit;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Displays a JComboBox with units. This class is mostly for convenience 
 * to add and remove units and to select a unit. All units added are
 * eventually displayed in brackets.
 */
public class JUnitChooser extends JComboBox {


  // ------------------------------------------------------------------
  // Constants


  private static final transient Logger LOG = LogManager.getLogger(JUnitChooser.class);


  // ------------------------------------------------------------------
  // Constructors


  /**
   * Creates new JUnitChooser and initializes it with the default values.
   */
  public JUnitChooser() {
    super();
    preInit();
    init();
    postInit();
  }


  // ------------------------------------------------------------------
  // Methods


  private void preInit() {
  }

  
  private void init() {
    initComponents();
  }

  
  private void postInit() {
    // Starting empty also sets the initial "[Km]" prototype and width.
    clearUnits();
  }

  
  private void initComponents() {
    setFocusable(false);
    setRenderer( createRenderer() );
  }


  private DefaultComboBoxModel getUnitModel() {
    return (DefaultComboBoxModel)getModel();
  }


  public void clearUnits() {
    removeAllItems();
    updatePrototypeDisplayValue();
  }


  public void addUnit( Unit pUnit ) {
    addItem( pUnit );
    updatePrototypeDisplayValue();
  }


  public void removeUnit( Unit pUnit ) {
    removeItem( pUnit );
    updatePrototypeDisplayValue();
  }

  
  public Unit getUnit() {
    // Returns null when nothing is selected, for example right after clearUnits.
    return (Unit)(getUnitModel().getSelectedItem());
  }


  private void updatePrototypeDisplayValue() {
    // "[Km]" is the floor: units "m" and "km/h" give "[m]" (3 characters, not longer) and "[km/h]"
    // (6), so the prototype becomes "[km/h]". Length is counted in characters, not pixels, and a
    // tie keeps the earlier string.
    String prototype = "[Km]";
    String tmpPrototype;

    for (int index = 0; index < getItemCount(); index++) {
      tmpPrototype = "["+getItemAt( index).toString()+"]";
      if( tmpPrototype.length() > prototype.length() )
        prototype = tmpPrototype;
    }
    setPrototypeDisplayValue( prototype );
    setMaximumSize( getPreferredSize() );
  }

  
  private DefaultListCellRenderer createRenderer(){
    return new DefaultListCellRenderer() {
      public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value, shown when nothing is selected, is passed through without brackets.
        if( value != null )
          value = "[" +value.toString() +"]";
        Component component = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
        return component;
      }
    };
  }


  /**
   * The cast relies on the renderer installed by createRenderer; setting a renderer of another
   * type makes this call throw ClassCastException.
   */
  public void setHorizontalAlignment( int pAlignment ) {
    ((DefaultListCellRenderer)getRenderer()).setHorizontalAlignment( pAlignment );
  }



}
