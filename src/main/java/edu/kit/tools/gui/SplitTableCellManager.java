/*
 * A panel that serves as both renderer and editor for one table cell. It shows a delegated
 * component when one is given. Otherwise it shows a centred label when rendering, or a text field
 * when editing, filled with the text of the cell value. Each get...Component call empties the
 * panel, adds the chosen child and then applies the selection state, so the same panel instance is
 * reused for every paint and every edit. Selection becomes visible only when showSelected is on:
 * the panel turns opaque and its light-green background shows behind the child.
 */
package edu.kit.tools.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class SplitTableCellManager extends JPanel implements TableCellRenderer, TableCellEditor {

// Property
  private boolean editable;
  private boolean showSelected;

// Variable
  private Component renderer;
  private Component editor;
  
  private JLabel fallbackRenderer;
  private JTextField fallbackEditor;
    
// Base-Constructors
  public SplitTableCellManager() {
    this(null, null);
  }
  
  /**
   * A cell starts editable exactly when an editor component is supplied here. setEditable can
   * change that later.
   */
  public SplitTableCellManager(Component _delegatedRenderer, Component _delegatededitor) {
    this.renderer = _delegatedRenderer;
    this.editor = _delegatededitor;
    
    if(this.editor == null) {
      this.editable = false;
    }  
    else {
      this.editable = true;
    }
    
    this.showSelected = false;
    this.setLayout(new BorderLayout());
    this.setBackground(new Color(220, 255, 230));
    
    if(this.renderer == null) {
      this.fallbackRenderer = new JLabel();
      this.fallbackRenderer.setHorizontalAlignment(JLabel.CENTER);
      this.fallbackRenderer.setVerticalAlignment(JLabel.CENTER);
    }
    
    if(this.editor == null) {
      this.fallbackEditor = new JTextField();
      this.fallbackEditor.setHorizontalAlignment(JLabel.CENTER);
    }
  }
  
// Properties
  public boolean isEditable() {
    return(this.editable);
  }

  public void setEditable(boolean _editable) {
    this.editable = _editable;
  }
  
  public boolean isShowSelected() {
    return(this.showSelected);
  }

  public void setShowSelected(boolean _showSelected) {
    this.showSelected = _showSelected;
  }
  
  public void setSelected(boolean _selected) {
    // With showSelected false the panel stays transparent whatever the selection, so the table's
    // own background shows through.
    this.setOpaque(this.showSelected & _selected);
    this.repaint();
  }

  public void setDelegatedRenderer(Component _delegatedRenderer) {
    this.renderer = _delegatedRenderer;
    // The fallback label is created here if it is missing, so clearing the renderer after
    // construction still leaves something to render.
    if(this.renderer == null && this.fallbackRenderer == null) {
      this.fallbackRenderer = new JLabel();
      this.fallbackRenderer.setHorizontalAlignment(JLabel.CENTER);
      this.fallbackRenderer.setVerticalAlignment(JLabel.CENTER);
    }
  }

  public void setDelegatedEditor(Component _delegatedEditor) {
    this.editor = _delegatedEditor;
  }

  public Component getRenderer() {
    Component __rc;
    
    if(this.renderer == null) {
      __rc = this.fallbackRenderer;
    }  
    else {
      __rc = this.renderer;
    }  
    
    return(__rc);
  }

  public Component getEditor() {
    Component __rc;
    
    if(this.editor == null) {
      __rc = this.fallbackEditor;
    }  
    else {
      __rc = this.editor;
    }
    
    return(__rc);
  }
  
  @Override
  public String getToolTipText() {
    // The cast requires the current renderer component, delegated or fallback, to be a JComponent.
    return(((JComponent)this.getRenderer()).getToolTipText());
  }

// Methods
  @Override
  public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column) {
    // removeAll is needed because renderer and editor calls share this one panel. Without it,
    // children would pile up across calls.
    this.removeAll();
    
    if(this.renderer == null) {
      this.fallbackRenderer.setText(_value == null ? "" : _value.toString());
      this.add(this.fallbackRenderer, BorderLayout.CENTER);
    }
    else {
      // add without a constraint places the component in the BorderLayout centre, the same spot as
      // the fallback.
      this.add(this.renderer);
    }
    
    this.setSelected(_isSelected);
    
    return(this);
  }
  
  @Override
  public Component getTableCellEditorComponent(JTable _table, Object _value, boolean _isSelected, int _row, int _column) {
    this.removeAll();
    
    if(this.editor == null) {
      this.fallbackEditor.setText(_value == null ? "" : _value.toString());
      this.add(this.fallbackEditor, BorderLayout.CENTER);
    }
    else {
      this.add(this.editor);
    } 
    
    this.setSelected(_isSelected);
    
    return(this);
  }

  @Override
  public Object getCellEditorValue() {
    // The edited value is not returned through this method. A delegated editor keeps its own
    // state, and the fallback field's text is not read back.
    return(null);
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    return(this.editable);
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent) {
    return(true);
  }

  @Override
  public boolean stopCellEditing() {
    return(true);
  }

  @Override
  public void cancelCellEditing() {
  }

  @Override
  public void addCellEditorListener(CellEditorListener l) {
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l) {
  }
   
}
