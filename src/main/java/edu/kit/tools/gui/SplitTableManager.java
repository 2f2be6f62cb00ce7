/*
 * A table model that is also the renderer and editor for a grid of SplitTableCellManager objects,
 * one per cell. It splits that grid at a pivot row and column into four sub-models. Render and
 * edit calls look up the cell manager at the given row and column. They pass it a selection flag
 * computed from this object's selected row and column, not from the table's own selection. The
 * sub-models are sized from the grid in the constructor. When the grid is replaced they must be
 * resized through updateSubManagers, which setCellManagers does before firing a structure change.
 */
package edu.kit.tools.gui;

import edu.kit.tools.ArrayList2D;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/////////////////////////////////////////////////////////////////////////////////////////
// Enhanced TableModel and TableCellRenderer and -Editor
/////////////////////////////////////////////////////////////////////////////////////////
public class SplitTableManager extends AbstractTableModel implements TableCellRenderer, TableCellEditor {

// Public Types
  public enum SubManagerType {
    /**
     * TOP_LEFT covers rows before pivotRow and columns before pivotColumn. TOP covers the same
     * rows with the remaining columns, LEFT the remaining rows with the first columns, and CENTER
     * the rest.
     */
    TOP, TOP_LEFT, LEFT, CENTER;
  }
  
// Variable
  private int pivotRow;
  private int pivotColumn;
  
  /**
   * A value of -1 means no row or no column is selected.
   */
  private int selectedRow;
  private int selectedColumn;
      
  private SplitTableSubManager modelTop;
  private SplitTableSubManager modelLeft;
  private SplitTableSubManager modelTopLeft;
  private SplitTableSubManager modelCenter;
  
  private Border cellBorder;

  /**
   * Holds one cell manager per cell. The model's row and column counts come straight from this
   * grid.
   */
  private ArrayList2D<SplitTableCellManager> cellManagers;
    
// Base-Constructors
  public SplitTableManager(ArrayList2D<SplitTableCellManager> _cellManagers, int _pivotRow, int _pivotColumn) {
    this.cellManagers = _cellManagers;
    this.pivotRow = _pivotRow;
    this.pivotColumn = _pivotColumn;
    
    // init runs after the fields are set because it sizes the sub-models from the grid and the
    // pivots and applies the border to every cell.
    this.init();
  }

// Initialization
  private void init() {
    this.selectedRow = -1;
    this.selectedColumn = -1;

    // The default gives 5 pixels of padding above and below each cell and 10 pixels left and
    // right. It is stored so it can be reapplied to a new grid.
    this.setCellBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

    this.createSubManagers();
  }
  
  private SplitTableManager getInstance() {
    return(this);
  }
  
  /**
   * Each sub-model gets its size and the grid row and column where it starts. For example, a 10x6
   * grid with pivot 2,1 gives TOP 2x5 from 0,1, LEFT 8x1 from 2,0, TOP_LEFT 2x1 from 0,0 and
   * CENTER 8x5 from 2,1.
   */
  private void createSubManagers() {
    this.modelTop = new SplitTableSubManager(this.pivotRow, this.getColumnCount() - this.pivotColumn, 0, this.pivotColumn, this.getInstance());
    this.modelLeft = new SplitTableSubManager(this.getRowCount() - this.pivotRow, this.pivotColumn, this.pivotRow, 0, this.getInstance());
    this.modelTopLeft = new SplitTableSubManager(this.pivotRow, this.pivotColumn, 0, 0, this.getInstance());
    this.modelCenter = new SplitTableSubManager(this.getRowCount() - this.pivotRow, this.getColumnCount() - this.pivotColumn, this.pivotRow, this.pivotColumn, this.getInstance());
  }
  
// Helpers
  public Component getRenderer(int _row, int _column) {
    return(this.cellManagers.get(_row, _column).getRenderer());
  }

  public Component getEditor(int _row, int _column) {
    return(this.cellManagers.get(_row, _column).getEditor());
  }
  
  public void setCellBorder(Border _border) {
    this.cellBorder = _border;
    
    // Covers the whole grid. The row, column and single-cell overloads below change only some
    // cells and leave the stored border as it was.
    for(int i_row = 0; i_row < this.cellManagers.getRowCount(); i_row++) {
      for(int i_column = 0; i_column < this.cellManagers.getColumnCount(); i_column++) {
        this.cellManagers.get(i_row, i_column).setBorder(_border);
      }
    }
  }
  
  public void setCellBorderRow(Border _border, int _row) {
    for(int i_column = 0; i_column < this.cellManagers.getColumnCount(); i_column++) {
      this.setCellBorder(_border, _row, i_column);
    }
  }
  
  public void setCellBorderColumn(Border _border, int _column) {
    for(int i_row = 0; i_row < this.cellManagers.getRowCount(); i_row++) {
      this.setCellBorder(_border, i_row, _column);
    }
  }
  
  public void setCellBorder(Border _border, int _row, int _column) {
    this.cellManagers.get(_row, _column).setBorder(_border);
  }
  
  public void setCellManagers(ArrayList2D<SplitTableCellManager> _cellManagers) {
    this.cellManagers = _cellManagers;
    
    // Order matters here. Borders go on the new cells first, the sub-models are then resized to
    // the new grid, and only after that are listeners told the structure changed.
    this.setCellBorder(this.cellBorder);

    this.updateSubManagers();
    
    this.fireTableStructureChanged();
  }
  
  public int getPivotRow() {
    return(this.pivotRow);
  }
    
  public int getPivotColumn() {
    return(this.pivotColumn);
  }
  
  public int getSelectedRow() {
    return(this.selectedRow);
  }

  /**
   * Only stores the row. Unlike setSelectedColumn it marks no cell manager, so the row shows as
   * selected only through the check in the renderer.
   */
  public void setSelectedRow(int _selectedRow) {
    this.selectedRow = _selectedRow;
  }  
  
  public int getSelectedColumn() {
    return(this.selectedColumn);
  }

  public void setSelectedColumn(int _selectedColumn) {
    // An unchanged index does nothing. Otherwise the old column's cells are unmarked before the
    // new column's cells are marked, and a value of -1 clears without marking anything.
    if(this.selectedColumn != _selectedColumn) {

      if(this.selectedColumn != -1) {
        for(int i_row = 0; i_row < this.cellManagers.getRowCount(); i_row++) {
          this.cellManagers.get(i_row, this.selectedColumn).setSelected(false);
        }
      }
      
      this.selectedColumn = _selectedColumn;
      
      if(this.selectedColumn != -1) {
        for(int i_row = 0; i_row < this.cellManagers.getRowCount(); i_row++) {
          this.cellManagers.get(i_row, this.selectedColumn).setSelected(true);
        }
      }
    }
  }

  public SplitTableSubManager getSubManager(SubManagerType _subManagerType) {
    SplitTableSubManager __subManager;
    
    switch(_subManagerType) {
      case TOP:
        __subManager = this.modelTop;
        break;
        
      case TOP_LEFT:
        __subManager = this.modelTopLeft;
        break;
        
      case LEFT:
        __subManager = this.modelLeft;
        break;
        
      // The default branch serves CENTER, the one enum value not listed.
      default:
        __subManager = this.modelCenter;
        break;
    }
    
    return(__subManager);
  }
  
  public void updateSubManagers() {
    this.modelTop.updateSize(this.pivotRow, this.getColumnCount() - this.pivotColumn, 0, this.pivotColumn);
    this.modelTopLeft.updateSize(this.pivotRow, this.pivotColumn, 0, 0);
    this.modelLeft.updateSize(this.getRowCount() - this.pivotRow, this.pivotColumn, this.pivotRow, 0);
    this.modelCenter.updateSize(this.getRowCount() - this.pivotRow, this.getColumnCount() - this.pivotColumn, this.pivotRow, this.pivotColumn);
  }
  
// Overrided Methods (TableModel)
  @Override
  public boolean isCellEditable(int _row, int _column) {
    // Delegates to the cell manager. A cell is editable when it was built with an editor, or when
    // it was set so with setEditable.
    return(this.cellManagers.get(_row, _column).isEditable());
  }
  
  @Override
  public int getRowCount() {
    return(this.cellManagers.getRowCount());
  }

  @Override
  public int getColumnCount() {
    return(this.cellManagers.getColumnCount());
  }

  @Override
  public Object getValueAt(int _row, int _column) {
    // Returns the same placeholder for every cell; what a cell shows comes from its cell manager.
    return("EMPTY");
  }
  
// Overrided Methods (TableCellRenderer)
  @Override
  public Component getTableCellRendererComponent(JTable _table, Object _value, boolean _isSelected, boolean _hasFocus, int _row, int _column) {
    boolean selected;
    
    // With both set, only that one cell is selected. With only a column set, for example column 3,
    // every cell in that column is selected. With only a row set, every cell in that row is
    // selected. With neither set, nothing is. The table's _isSelected is not used.
    if(this.selectedRow != -1 && this.selectedColumn != -1) {
      selected = (this.selectedRow == _row & this.selectedColumn == _column);
    }
    else if(this.selectedRow == -1 && this.selectedColumn != -1) {
      selected = (this.selectedColumn == _column);
    }
    else if(this.selectedRow != -1 && this.selectedColumn == -1) {
      selected = (this.selectedRow == _row);
    }
    else {
      selected = false;
    }
    
    return(this.cellManagers.get(_row, _column).getTableCellRendererComponent(_table, _value, selected, _hasFocus, _row, _column));
  }
  
// Overrided Methods (TableCellEditor)
  @Override
  public Component getTableCellEditorComponent(JTable _table, Object _value, boolean _isSelected, int _row, int _column) {
    boolean selected;
    
    // Uses the same selection rule as the renderer, so a cell being edited is highlighted the same
    // way it is painted.
    if(this.selectedRow != -1 && this.selectedColumn != -1) {
      selected = (this.selectedRow == _row & this.selectedColumn == _column);
    }
    else if(this.selectedRow == -1 && this.selectedColumn != -1) {
      selected = (this.selectedColumn == _column);
    }
    else if(this.selectedRow != -1 && this.selectedColumn == -1) {
      selected = (this.selectedRow == _row);
    }
    else {
      selected = false;
    }

    return(this.cellManagers.get(_row, _column).getTableCellEditorComponent(_table, _value, selected, _row, _column));
  }

  @Override
  public Object getCellEditorValue() {
    return(null);
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    // Always true here. Editability per cell comes from isCellEditable(row, column) on the model.
    return(true);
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
