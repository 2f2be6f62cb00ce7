/*
 * Each region keeps only its own size and its offset into the full grid, and asks the shared
 * SplitTableManager for cell data, editability, rendering and editing. Row and column arguments
 * are shifted by the offsets before delegation. The editor-state methods carry no cell and pass
 * straight through, so all regions share the manager's one editing state.
 */
package edu.kit.tools.gui;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/////////////////////////////////////////////////////////////////////////////////////////
// One region (top, left, top-left or centre) of a SplitTableManager: TableModel, renderer
// and editor at once, translating the region's cell indices into the full grid.
/////////////////////////////////////////////////////////////////////////////////////////
public class SplitTableSubManager extends AbstractTableModel implements TableCellRenderer, TableCellEditor {

// Variable
  private int rowCount;
  private int columnCount;
  /**
   * Grid position of the region's top-left cell; added to every row or column a table passes in.
   */
  private int rowOffset;
  private int columnOffset;
  
  private SplitTableManager manager;
  
// Base-Constructors
  public SplitTableSubManager(int _rowCount, int _columnCount, int _rowOffset, int _columnOffset, SplitTableManager _manager) {
    this.rowCount = _rowCount;
    this.columnCount = _columnCount;
    this.rowOffset = _rowOffset;
    this.columnOffset = _columnOffset;
    this.manager = _manager;
  }
  
// Helpers
  /**
   * Sets the region's size and its origin in the full grid; tables showing it rebuild their columns.
   */
  public void updateSize(int _rowCount, int _columnCount, int _rowOffset, int _columnOffset) {
    this.rowCount = _rowCount;
    this.columnCount = _columnCount;
    this.rowOffset = _rowOffset;
    this.columnOffset = _columnOffset;
    
    // The column count may change, and a JTable rebuilds its column model only on a structure
    // change, so without this the table would keep stale columns.
    this.fireTableStructureChanged();
  }
  
// Overrided Methods (TableModel)
  @Override
  public int getRowCount() {
    return(this.rowCount);
  }

  @Override
  public int getColumnCount() {
    return(this.columnCount);
  }

  @Override
  public boolean isCellEditable(int _row, int _column) {
    // Example: with offsets 2 and 3, region cell (0, 1) is asked of the manager as grid cell (2,
    // 4).
    return(this.manager.isCellEditable(_row + this.rowOffset, _column + this.columnOffset));
  }
  
  @Override
  public Object getValueAt(int _row, int _column) {
    return(this.manager.getValueAt(_row + this.rowOffset, _column + this.columnOffset));
  }
  
// Overrided Methods (TableCellRenderer)
  @Override
  public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column) {
    // The table passes its own region indices, so they are shifted like the model lookups and the
    // manager's renderer sees grid coordinates.
    return(this.manager.getTableCellRendererComponent(_table, _value, _isSelected, _hasFocus, _row + this.rowOffset, _column + this.columnOffset));
  }
  
// Overrided Methods (TableCellEditor)
  @Override
  public Component getTableCellEditorComponent(JTable _table, Object _value, boolean _isSelected, int _row, int _column) {
    return(this.manager.getTableCellEditorComponent(_table, _value, _isSelected, _row + this.rowOffset, _column + this.columnOffset));
  }

  @Override
  public Object getCellEditorValue() {
    // No cell is involved here, so the call goes to the manager unchanged; an edit started in one
    // region is stopped or cancelled through the same manager.
    return(this.manager.getCellEditorValue());
  }

  @Override
  public boolean isCellEditable(EventObject _event) {
    return(this.manager.isCellEditable(_event));
  }

  @Override
  public boolean shouldSelectCell(EventObject _event) {
    return(this.manager.shouldSelectCell(_event));
  }

  @Override
  public boolean stopCellEditing() {
    return(this.manager.stopCellEditing());
  }

  @Override
  public void cancelCellEditing() {
    this.manager.cancelCellEditing();
  }

  @Override
  public void addCellEditorListener(CellEditorListener _listener) {
    // Listeners are handed to the manager; the region keeps none of its own.
    this.manager.addCellEditorListener(_listener);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener _listener) {
    this.manager.removeCellEditorListener(_listener);
  }

}
