/*
 * Shows the AHP priority matrix one cell at a time and decides which selected cells stand for a
 * real pairwise comparison, rejecting the label column and the diagonal.
 */
package edu.kit.mcda.frames.ahp;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The table that is used to fill the priority matrix for the AHP.
 */
public class TableAHP extends JTable {

  
  public TableAHP(TableModelAHP _model) {
    super(_model);
    setCellSelectionEnabled(true);
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    ListSelectionModel lsm = getSelectionModel();
    lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  public boolean isValidSelection(int _selectedRow,
                                  int _selectedColumn) {
    if (_selectedRow == -1 || _selectedColumn == -1)
      return false;
    if (_selectedColumn == 0)
      return false;
    // Column 0 holds labels, so column c maps to item c-1; row 2, column 3 compares an item with
    // itself.
    if (_selectedRow == _selectedColumn - 1)
      return false;
    return true;
  }
  
}
