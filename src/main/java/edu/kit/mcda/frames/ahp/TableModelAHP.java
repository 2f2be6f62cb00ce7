package edu.kit.mcda.frames.ahp;

import edu.kit.mcda.core.ahp.AHP;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The model is of table part of AHP panel. It handles the access to the data to
 * be shown in a table.
 */
public class TableModelAHP implements TableModel {
  
  private ArrayList<String> labels;
  private ArrayList<String> identifiers;
  
  private AHP ahp;
  
  /**
   * The lists are stored as given, not copied, and both must have the same size and order.
   */
  public TableModelAHP(ArrayList<String> _identifier,
                       ArrayList<String> _labels,
                       AHP _ahp) {
    identifiers = _identifier;
    labels = _labels;
    ahp = _ahp;
  }

  /**
   * Takes the identifiers and labels from the keys and values of the map, in its order.
   */
  public TableModelAHP(LinkedHashMap<String, String> _labelMap,
                       AHP _ahp) {
    this(new ArrayList<String>(_labelMap.keySet()), new ArrayList<String>(_labelMap.values()), _ahp);
  }

  @Override
  public Class getColumnClass(int _columnIndex) {
    if (_columnIndex == 0)
      return String.class;
    else
      return Integer.class;
  }

  @Override
  public int getColumnCount() {
    // One column is added for the label column at index 0. Three criteria, for example, give 3
    // rows and 4 columns.
    return identifiers.size() + 1;
  }

  @Override
  public String getColumnName(int _columnIndex) {
    if (_columnIndex == 0)
      return "";
    return labels.get(_columnIndex - 1);
  }

  @Override
  public int getRowCount() {
    return identifiers.size();
  }

  @Override
  public Object getValueAt(int _rowIndex,
                           int _columnIndex) {
    if (_columnIndex == 0)
      return labels.get(_rowIndex);
    // Data columns are shifted by one against the identifier list because of the label column.
    int priorityIndex = ahp.getPriorityIndex(identifiers.get(_rowIndex),
                                             identifiers.get(_columnIndex - 1));
    // The cell shows the scheme's label, not the raw index, even though getColumnClass reports
    // Integer.
    return ahp.getPriorityScheme().getPriorityLabel(priorityIndex);
  }
  
  /**
   * Returns the raw priority index behind a cell, or -1 for the label column.
   */
  public int getIndex(int _rowIndex,
                      int _columnIndex) {
    if (_columnIndex == 0)
      return -1;
    return ahp.getPriorityIndex(identifiers.get(_rowIndex),
                                identifiers.get(_columnIndex - 1));
  }

  /**
   * The raw priority index behind a cell, as getIndex.
   */
  public int getPriorityIndex(int _rowIndex,
                              int _columnIndex) {
    return getIndex(_rowIndex, _columnIndex);
  }

  /**
   * Edits go through ChangeListenerAHP and the AHP model, never through the table model.
   */
  @Override
  public void setValueAt(Object _aValue,
                         int _rowIndex,
                         int _columnIndex) {
    //cells are not editable, values are not set through the model
  }

  @Override
  public boolean isCellEditable(int _rowIndex, int _columnIndex) {
    return false;
  }
  
  /**
   * Obsolete to TableModel, but necessary. Nothing to do here since
   * we not using listeners. We simply show data here without updates.
   * @param _listener 
   */
  @Override
  public void addTableModelListener(TableModelListener _listener) {
  }

  /**
   * Obsolete to TableModel, but necessary. Nothing to do here since
   * we not using listeners. We simply show data here without updates.
   * @param _listener 
   */
  @Override
  public void removeTableModelListener(TableModelListener _listener) {
  }
  
}
