/*
 * Stores a grid as a list of row lists and keeps rowCount and columnCount separately, checking
 * incoming rows and columns against them. Rows and columns can be appended, inserted or removed.
 * set grows the grid as needed and fills new cells with null, which isEmpty reports as empty. An
 * empty 0 by 0 grid takes its width from the first added row or its height from the first added
 * column. Mutators and cell accessors are synchronized on the instance.
 */
package edu.kit.tools;

import java.util.ArrayList;

/**
 * A two-dimensional list, stored as a list of rows where each row is an {@code ArrayList}.
 *
 */
public class ArrayList2D<T> {
	private int rowCount = 0;
	private int columnCount = 0;
	private ArrayList<ArrayList<T> > array;

	public ArrayList2D() {
		this.array = new ArrayList<>();
	}

	/**
	 * Builds a grid of the given size filled with null; adaptSize starts from counts of 0, so it
	 * copies nothing.
	 */
	public ArrayList2D(int _rowCount, int _columnCount) {
		this.adaptSize(_rowCount, _columnCount);
	}

	/**
	 * Copies the template column by column, and any failure leaves an empty 0 by 0 grid. A
	 * template with rows but no columns also gives 0 by 0.
	 */
	public ArrayList2D(ArrayList2D<T> _template) {
		this.array = new ArrayList<>();
		try {
			this.addColumns(_template);
		} catch (Exception e) {
			e.printStackTrace();
			this.rowCount = 0;
			this.columnCount = 0;
			this.array = new ArrayList<>();
		}
	}

	public int getRowCount() {
		return this.rowCount;
	}

	public int getColumnCount() {
		return this.columnCount;
	}

	/**
	 * Pads with null or trims from the end until the list has exactly _size entries.
	 */
	private synchronized void adaptSize(ArrayList<T> _list, int _size) {
		while (_list.size() < _size) {
			_list.add(null);
		}
		while (_size < _list.size()) {
			_list.remove(_list.size() - 1);
		}
	}

	/**
	 * Builds new rows, copies each cell that lies inside both the old and the new bounds, and pads
	 * the rest with null; going from 2 by 3 to 3 by 2 keeps columns 0 and 1 of rows 0 and 1 and
	 * leaves row 2 all null. The counts and the array are replaced only at the end because get
	 * reads the old array during the copy.
	 */
	private synchronized void adaptSize(int _rowCount, int _columnCount) {
		ArrayList<ArrayList<T> > tmpArray = new ArrayList<ArrayList<T> >(_rowCount);
		
		for (int row = 0; row < _rowCount; row++) {
			ArrayList<T> tmpColumn = new ArrayList<T>(_columnCount);
			
			if (row < this.rowCount) {
				for (int column = 0; column < _columnCount; column++) {
					if (column < this.columnCount) {
						tmpColumn.add(this.get(row, column));
					}
				}
			}
			// pad the row with empty cells up to the new column count
			this.adaptSize(tmpColumn, _columnCount);
			tmpArray.add(tmpColumn);
		}
		
		this.rowCount = _rowCount;
		this.columnCount = _columnCount;
		this.array = tmpArray;
	}
	
	/**
	 * Only grows, taking for each dimension the larger of the current and the requested size.
	 */
	private void ensureCapacity(int _rowCount, int _columnCount) {
		if (this.rowCount < _rowCount || this.columnCount < _columnCount) {
			this.adaptSize(Math.max(this.rowCount, _rowCount), Math.max(this.columnCount, _columnCount));
		}
	}

	public synchronized void addRow(ArrayList<T> _rowData) throws Exception {
		// The first row fixes the width of an empty grid.
		if (this.rowCount == 0 && this.columnCount == 0) {
			this.columnCount = _rowData.size();
		}
		
		if (_rowData.size() != this.columnCount) {
			throw new Exception("Column count of row invalid");
		}
		
		// Stores a copy, so later changes to the caller's list do not alter the grid.
		this.array.add(this.rowCount, new ArrayList(_rowData));
		
		this.rowCount++;
	}

	public synchronized void addRows(ArrayList2D<T> _rowData) throws Exception {
		for (int row = 0; row < _rowData.getRowCount(); row++) {
			this.addRow(_rowData.array.get(row));
		}
	}

	public synchronized void addColumn(ArrayList<T> _columnData) throws Exception {
		// The first column of an empty grid creates one empty row per element.
		if (this.rowCount == 0 && this.columnCount == 0) {
			this.rowCount = _columnData.size();
			for (int row = 0; row < _columnData.size(); row++) {
				this.array.add(new ArrayList());
			}
		}
		
		if (_columnData.size() != this.rowCount) {
			throw new Exception("Row count of column invalid");
		}
		
		for (int row = 0; row < _columnData.size(); row++) {
			this.array.get(row).add(_columnData.get(row));
		}
		
		this.columnCount++;
	}

	public synchronized void addColumns(ArrayList2D<T> _columnData) throws Exception {
		// The buffer is reused for each column; addColumn adds its elements into the rows, so
		// clearing it afterwards does not touch the grid.
		ArrayList<T> buffer = new ArrayList<>();
		
		for (int column = 0; column < _columnData.getColumnCount(); column++) {
			// copy column
			buffer.clear();
			for (int row = 0; row < _columnData.getRowCount(); row++) {
				buffer.add(_columnData.get(row, column));
			}
			this.addColumn(buffer);
		}
	}

	public synchronized void removeRow() {
		// Removes the last row; on a grid with no rows, index -1 makes ArrayList.remove throw.
		this.removeRow(this.rowCount - 1);
	}

	public synchronized void removeRow(int _row) {
		this.array.remove(_row);
		this.rowCount--;
	}

	public synchronized void removeColumn() {
		this.removeColumn(this.columnCount - 1);
	}

	public synchronized void removeColumn(int _column) {
		for (ArrayList<T> tmpColumnList : this.array) {
			tmpColumnList.remove(_column);
		}
		this.columnCount--;
	}

	public synchronized void insertRow(int _row, ArrayList<T> _rowData) throws Exception {
		// There is no empty-grid case here, so a grid with 0 columns accepts only an empty row.
		if (_rowData.size() != this.columnCount) {
			throw new Exception("Column count of row invalid");
		}
		
		this.array.add(_row, new ArrayList(_rowData));
		
		this.rowCount++;
	}

	public synchronized void insertColumn(int _column, ArrayList<T> _columnData) throws Exception {		
		if (_columnData.size() != this.rowCount) {
			throw new Exception("Row count of column invalid");
		}
		
		for (int row = 0; row < _columnData.size(); row++) {
			this.array.get(row).add(_column, _columnData.get(row));
		}
		
		this.columnCount++;
	}

	public synchronized void clear() {
		this.adaptSize(0, 0);
	}

	public synchronized boolean isEmpty(int _row, int _column) {
		return this.array.get(_row).get(_column) == null;
	}

	public synchronized T get(int _row, int _column) {
		return this.array.get(_row).get(_column);
	}

	public synchronized void set(int _row, int _column, T _value) {
		// Grows the grid to fit the cell first, so set(4, 1, v) on a 2 by 3 grid yields a 5 by 3
		// grid with the new cells null.
		this.ensureCapacity(_row + 1, _column + 1);
		this.array.get(_row).set(_column, _value);
	}

}
