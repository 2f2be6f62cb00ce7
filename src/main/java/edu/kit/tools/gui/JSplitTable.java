/*
 * Shows a grid whose leading rows and columns stay frozen while the rest scrolls, by splitting one
 * SplitTableManager into four JTables. Each table takes its model, renderer and editor from the
 * same sub-manager of that manager. The center table is the scroll pane's view, the top table its
 * column header, the left table its row header and the top-left table its upper-left corner, so
 * the top follows horizontal scrolling, the left follows vertical scrolling and the corner stays
 * put. Any model change the manager reports runs revalidate, which recomputes shared column widths
 * and row heights so adjoining tables stay aligned.
 */
package edu.kit.tools.gui;

import edu.kit.tools.ArrayList2D;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

/**
 * Registers itself on the manager as a TableModelListener, so edits to the data trigger a resize
 * of all four tables through tableChanged.
 */
public class JSplitTable extends JPanel implements TableModelListener
{
	// Attributes
	private SplitTableManager						manager = null;
	/**
	 * The four tables must stay in step: top and top-left share row indices, left and center share
	 * row indices, top-left and left share column indices, and top and center share column
	 * indices.
	 */
	private JTable									tableTop = null;
	private JTable									tableLeft = null;
	private JTable									tableTopLeft = null;
	private JTable									tableCenter = null;
	/**
	 * Holds the center table, via a wrapper panel, plus the three header tables; created in
	 * createTables and required by every sizing and scrolling method.
	 */
	private JScrollPane								scrollPane = null;
	
	// Defaults
	private Border									cellBorder = null;
	
	/**
	 * Starts with an empty data grid and both pivot arguments at 0, so no rows or columns are
	 * frozen until setTableManager supplies real data.
	 */
	public JSplitTable()
	{
		this(new SplitTableManager(new ArrayList2D<SplitTableCellManager>(), 0, 0));
	}
	
	/**
	 * The steps run in this order because postInit registers the listener and pushes the border
	 * only after init has built the tables that tableChanged and revalidate work on.
	 */
	public JSplitTable(SplitTableManager _manager)
	{
		super(new BorderLayout());
		
		this.manager = _manager;
		
		preInit();
		
		init();
		
		postInit();
	}
	
	private void preInit()
	{
		
	}
	
	private void init()
	{
		initDefaults();
		
		createTables();
		
	}
	
	/**
	 * The default border is pushed into the manager here, after createTables, and setTableManager
	 * repeats these two calls for a replacement manager.
	 */
	private void postInit()
	{
		this.manager.setCellBorder(this.cellBorder);
		this.manager.addTableModelListener(getInstance());
	}
	
	private void initDefaults()
	{
		// Pads every cell by 5 pixels above and below and 10 pixels left and right, which feeds
		// into the preferred sizes measured later.
		this.cellBorder = BorderFactory.createEmptyBorder(5, 10, 5, 10);
	}

	public JSplitTable getInstance()
	{
		return this;
	}
	
	/**
	 * Demo with 20 rows by 4 columns: only the diagonal cells where row equals column are
	 * editable, and columns 2 and 3 get setShowSelected. Any exception is printed and the process
	 * exits with status -1.
	 */
	public static void main(String[] _args)
	{
		try
		{
			ArrayList2D<SplitTableCellManager> cellManagers = new ArrayList2D<SplitTableCellManager>();
			for(int row = 0; row < 20; row++)
			{
				ArrayList<SplitTableCellManager> rowData = new ArrayList<SplitTableCellManager>();
				for(int column = 0; column < 4; column++)
				{
					SplitTableCellManager cellManager = new SplitTableCellManager(new JLabel("Row" + row + "-Column" + column), new JTextField("Row" + row + "-Column" + column));
					
					if(row == column)
					{
						cellManager.setEditable(true);
					}
					else
					{
						cellManager.setEditable(false);
					}
					
					if(column >= 2)
					{
						cellManager.setShowSelected(true);								
					}
					
					rowData.add(cellManager);
				}
				cellManagers.addRow(rowData);
			}
			
			// The two numbers passed here are the pivots that split the data into frozen and
			// scrolling parts.
			SplitTableManager stm = new SplitTableManager(cellManagers, 3, 2);
			
			JFrame frame = new JFrame("Column Hold Test");
			frame.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
			
			JSplitTable t = new JSplitTable(stm);
			
			frame.getContentPane().setLayout(new BorderLayout());			
			frame.getContentPane().add(t, BorderLayout.CENTER);
			
			frame.pack();
			frame.setSize(new Dimension(800,400));
			frame.setVisible(true);
			
			// Called after the frame is shown so the overridden revalidate measures the rendered
			// cells and sets column widths and row heights.
			t.revalidate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}
	}
	
	private void createTables()
	{
		// Create the top table
		this.tableTop = new JTable(this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		
		// Create the left table
		this.tableLeft =  new JTable(this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		
		// Create the top-left table
		this.tableTopLeft = new JTable(this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
				                             
		// Create the center table
		this.tableCenter = new JTable(this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));		
		// The center table is configured first because the three other tables copy its grid lines,
		// spacing and opacity settings below.
		this.tableCenter.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.tableCenter.setShowHorizontalLines(false);
		this.tableCenter.setShowVerticalLines(false);
		// Zero spacing and no table headers let the four tables sit edge to edge, so their cells
		// line up across the split.
		this.tableCenter.setIntercellSpacing(new Dimension(0, 0));
		this.tableCenter.setTableHeader(null);
		this.tableCenter.setOpaque(false);
		this.tableCenter.setCellSelectionEnabled(false);
		this.tableCenter.setColumnSelectionAllowed(false);
		this.tableCenter.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));
		this.tableCenter.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));
		this.tableCenter.addMouseListener(new MouseAdapter(){
			
			public void mouseClicked(MouseEvent evt)
			{
				int row = tableCenter.rowAtPoint(evt.getPoint());
				int col = tableCenter.columnAtPoint(evt.getPoint());
				
			    // Clicks outside any cell, such as in empty space below the last row, clear the
			    // selection by setting -1.
			    if ((row >= 0) && (col >= 0)  && (row < tableCenter.getRowCount()) && (col < tableCenter.getColumnCount())) 
			    {
			    	// Center columns start after the frozen columns, so the pivot column is added:
			    	// with a pivot column of 2, clicking center column 1 selects grid column 3.
			    	manager.setSelectedColumn(col + manager.getPivotColumn());
			    }
			    else
			    {
			    	manager.setSelectedColumn(-1);
				}
			    
			    repaint();
			}
		
		});
		
		// Setup the top table
		this.tableTop.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.tableTop.setShowHorizontalLines(this.tableCenter.getShowHorizontalLines());
		this.tableTop.setShowVerticalLines(this.tableCenter.getShowVerticalLines());
		this.tableTop.setIntercellSpacing(this.tableCenter.getIntercellSpacing());
		this.tableTop.setTableHeader(null);
		this.tableTop.setOpaque(this.tableCenter.isOpaque());
		this.tableTop.setCellSelectionEnabled(false);
		this.tableTop.setColumnSelectionAllowed(false);
		this.tableTop.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		this.tableTop.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		this.tableTop.addMouseListener(new MouseAdapter(){
			
			public void mouseClicked(MouseEvent evt)
			{
				int row = tableTop.rowAtPoint(evt.getPoint());
				int col = tableTop.columnAtPoint(evt.getPoint());
				
			    if ((row >= 0) && (col >= 0)  && (row < tableTop.getRowCount()) && (col < tableTop.getColumnCount())) 
			    {
			    	manager.setSelectedColumn(col + manager.getPivotColumn());
			    }
			    else
			    {
			    	manager.setSelectedColumn(-1);
				}
			    
			    repaint();
			}
		
		});
		
		// Setup the left table
		this.tableLeft.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.tableLeft.setShowHorizontalLines(this.tableCenter.getShowHorizontalLines());
		this.tableLeft.setShowVerticalLines(this.tableCenter.getShowVerticalLines());
		this.tableLeft.setIntercellSpacing(this.tableCenter.getIntercellSpacing());
		this.tableLeft.setTableHeader(null);
		this.tableLeft.setOpaque(this.tableCenter.isOpaque());
		this.tableLeft.setCellSelectionEnabled(false);
		this.tableLeft.setColumnSelectionAllowed(false);
		this.tableLeft.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		this.tableLeft.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		this.tableLeft.addMouseListener(new MouseAdapter(){
			
			public void mouseClicked(MouseEvent evt)
			{
				int row = tableLeft.rowAtPoint(evt.getPoint());
				int col = tableLeft.columnAtPoint(evt.getPoint());
				
			    if ((row >= 0) && (col >= 0)  && (row < tableLeft.getRowCount()) && (col < tableLeft.getColumnCount())) 
			    {
			    	// The left table holds the frozen columns starting at grid column 0, so its
			    	// column index is already a grid index and no pivot is added.
			    	manager.setSelectedColumn(col);
			    }
			    else
			    {
			    	manager.setSelectedColumn(-1);
				}
			    
			    repaint();
			}
		
		});
		
		// Setup the top left table
		this.tableTopLeft.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.tableTopLeft.setShowHorizontalLines(this.tableCenter.getShowHorizontalLines());
		this.tableTopLeft.setShowVerticalLines(this.tableCenter.getShowVerticalLines());
		this.tableTopLeft.setIntercellSpacing(this.tableCenter.getIntercellSpacing());
		this.tableTopLeft.setTableHeader(null);
		this.tableTopLeft.setOpaque(this.tableCenter.isOpaque());
		this.tableTopLeft.setCellSelectionEnabled(false); // Always false
		this.tableTopLeft.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
		this.tableTopLeft.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
		this.tableTopLeft.addMouseListener(new MouseAdapter(){
			
			public void mouseClicked(MouseEvent evt)
			{
				int row = tableTopLeft.rowAtPoint(evt.getPoint());
				int col = tableTopLeft.columnAtPoint(evt.getPoint());
				
			    if ((row >= 0) && (col >= 0)  && (row < tableTopLeft.getRowCount()) && (col < tableTopLeft.getColumnCount())) 
			    {
			    	// Like the left table, the corner's columns are the frozen ones, so the index
			    	// is used as it is.
			    	manager.setSelectedColumn(col);
			    }
			    else
			    {
			    	manager.setSelectedColumn(-1);
				}
			    
			    repaint();
			}
		
		});
		
		// Wrapper panel for Scrollpane - prohibits wrapping
		JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    // FlowLayout lays the table out at its preferred size instead of stretching it to the
	    // viewport, which keeps its column widths equal to those of the top table.
	    wrapper.add(this.tableCenter);
		
		// Create scroll pane
		this.scrollPane = new JScrollPane(wrapper, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// Fully create the center table so it works correctly
		this.tableCenter.addNotify();
		
		// Connect and Propagate Header and View
		this.scrollPane.setColumnHeaderView(this.tableTop);
		// Header viewports get fixed preferred sizes here; setPreferredSizes sets them again after
		// the tables are resized, since these values do not follow later changes.
		this.scrollPane.getColumnHeader().setPreferredSize(this.tableTop.getPreferredSize());
		
		this.scrollPane.setRowHeaderView(this.tableLeft);
		this.scrollPane.getRowHeader().setPreferredSize(this.tableLeft.getPreferredSize());
		
		this.scrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, this.tableTopLeft);
		this.scrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER).setPreferredSize(this.tableTopLeft.getPreferredSize());
		
		// Finally add the scroll pane
		add(this.scrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Unregisters from the old manager before swapping so its later events no longer resize this
	 * component, then rebinds model, renderer and editor of all four tables to the new manager's
	 * sub-managers.
	 */
	public void setTableManager(SplitTableManager _manager)
	{
		// Change the Manager
		this.manager.removeTableModelListener(getInstance());
		this.manager = _manager;
		
		// Update all Tables
		this.tableTopLeft.setModel(this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
		this.tableTopLeft.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
		this.tableTopLeft.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP_LEFT));
		
		this.tableLeft.setModel(this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		this.tableLeft.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		this.tableLeft.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.LEFT));
		
		this.tableTop.setModel(this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		this.tableTop.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		this.tableTop.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.TOP));
		
		this.tableCenter.setModel(this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));
		this.tableCenter.setDefaultRenderer(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));
		this.tableCenter.setDefaultEditor(Object.class, this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER));
		
		// The current border, including one set earlier through setCellBorder, is carried over to
		// the new manager.
		this.manager.setCellBorder(this.cellBorder);
		this.manager.addTableModelListener(getInstance());
		
		// Revalidate
		revalidate();
	}
	
	/**
	 * Frozen rows are sized first, then scrolling rows; each pair of side-by-side tables gets the
	 * same height per row so their rows line up horizontally.
	 */
	public void setPreferredRowHeights()
	{
		// Calculate from top table
		for(int row = 0; row < this.tableTop.getRowCount(); row++)
		{
			
			int preferred = getPreferredFrozenRowHeight(row);
			
			this.tableTopLeft.setRowHeight(row, preferred);
			this.tableTop.setRowHeight(row, preferred);
		}
		
		// Calculate from center table
		for(int row = 0; row < this.tableCenter.getRowCount(); row++)
		{
			int preferred = getPreferredLiquidRowHeight(row);
			
			this.tableLeft.setRowHeight(row, preferred);
			this.tableCenter.setRowHeight(row, preferred);
		}
	}
	
	/**
	 * Returns the tallest preferred renderer height over all cells of this row in the top-left and
	 * top tables; if both have no columns the result stays 0 and the larger of their default row
	 * heights is used.
	 */
	public int getPreferredFrozenRowHeight(int _row)
	{
		int __preferred = 0;
		
		for(int column = 0; column < this.tableTopLeft.getColumnCount(); column++)
		{
			TableCellRenderer renderer = this.tableTopLeft.getCellRenderer(_row, column);
			// prepareRenderer configures the component for this exact cell, so its preferred size
			// includes the cell's content and border.
			Component comp = this.tableTopLeft.prepareRenderer(renderer, _row, column);
			__preferred = Math.max(__preferred, comp.getPreferredSize().height);
		}
		
		for(int column = 0; column < this.tableTop.getColumnCount(); column++)
		{
			TableCellRenderer renderer = this.tableTop.getCellRenderer(_row, column);
			Component comp = this.tableTop.prepareRenderer(renderer, _row, column);
			__preferred = Math.max(__preferred, comp.getPreferredSize().height);
		}
		
		if(__preferred == 0)
		{
			__preferred = Math.max(this.tableTopLeft.getRowHeight(), this.tableTop.getRowHeight());
		}
		
		return __preferred;
	}
	
	/**
	 * Same measurement as getPreferredFrozenRowHeight, but over the left and center tables, which
	 * hold the scrolling rows.
	 */
	public int getPreferredLiquidRowHeight(int _row)
	{
		int __preferred = 0;
		
		for(int column = 0; column < this.tableLeft.getColumnCount(); column++)
		{
			TableCellRenderer renderer = this.tableLeft.getCellRenderer(_row, column);
			Component comp = this.tableLeft.prepareRenderer(renderer, _row, column);
			__preferred = Math.max(__preferred, comp.getPreferredSize().height);
		}
		
		for(int column = 0; column < this.tableCenter.getColumnCount(); column++)
		{
			TableCellRenderer renderer = this.tableCenter.getCellRenderer(_row, column);
			Component comp = this.tableCenter.prepareRenderer(renderer, _row, column);
			__preferred = Math.max(__preferred, comp.getPreferredSize().height);
		}
		
		if(__preferred == 0)
		{
			__preferred = Math.max(this.tableLeft.getRowHeight(), this.tableCenter.getRowHeight());
		}
		
		return __preferred;
	}
	
	/**
	 * Each frozen column width is applied to both top-left and left, and each scrolling width to
	 * both top and center, so columns line up vertically across the split.
	 */
	public void setPreferredColumnWidths()
	{
		// Calculate from left table
		int preferred = 0;
		for(int column = 0; column < this.tableTopLeft.getColumnCount(); column++)
		{
			preferred = getPreferredFrozenColumnWidth(column);
			
			this.tableTopLeft.getColumnModel().getColumn(column).setPreferredWidth(preferred);
			this.tableLeft.getColumnModel().getColumn(column).setPreferredWidth(preferred);
		}
		
		// Calculate from center table
		for(int column = 0; column < this.tableTop.getColumnCount(); column++)
		{
			// Update preferred size of the columns
			preferred = getPreferredLiquidColumnWidth(column);
			
			this.tableTop.getColumnModel().getColumn(column).setPreferredWidth(preferred);		
			this.tableCenter.getColumnModel().getColumn(column).setPreferredWidth(preferred);
		}
	}
	
	/**
	 * Returns the widest preferred renderer width in this column over the rows of top-left and
	 * left; when neither table has rows the result stays 0 and the larger of their current
	 * preferred column widths is kept.
	 */
	public int getPreferredFrozenColumnWidth(int _column)
	{
		int __pref = 0;
		
		for(int row = 0; row < this.tableTopLeft.getRowCount(); row++)
		{
			TableCellRenderer renderer = this.tableTopLeft.getCellRenderer(row, _column);
			Component comp = this.tableTopLeft.prepareRenderer(renderer, row, _column);
			__pref = Math.max(__pref, comp.getPreferredSize().width);
		}
		
		for(int row = 0; row < this.tableLeft.getRowCount(); row++)
		{
			TableCellRenderer renderer = this.tableLeft.getCellRenderer(row, _column);
			Component comp = this.tableLeft.prepareRenderer(renderer, row, _column);
			__pref = Math.max(__pref, comp.getPreferredSize().width);
		}
		
		if(__pref == 0)
		{
			__pref = Math.max(this.tableTopLeft.getColumnModel().getColumn(_column).getPreferredWidth(), this.tableLeft.getColumnModel().getColumn(_column).getPreferredWidth());
		}
		
		return __pref;
	}
	
	/**
	 * Same as getPreferredFrozenColumnWidth for the scrolling columns, measured over the top and
	 * center tables.
	 */
	public int getPreferredLiquidColumnWidth(int _column)
	{
		int __preferrence = 0;
		
		for(int row = 0; row < this.tableTop.getRowCount(); row++)
		{
			TableCellRenderer renderer = this.tableTop.getCellRenderer(row, _column);
			Component comp = this.tableTop.prepareRenderer(renderer, row, _column);
			__preferrence = Math.max(__preferrence, comp.getPreferredSize().width);
		}
		
		for(int row = 0; row < this.tableCenter.getRowCount(); row++)
		{
			TableCellRenderer renderer = this.tableCenter.getCellRenderer(row, _column);
			Component comp = this.tableCenter.prepareRenderer(renderer, row, _column);
			__preferrence = Math.max(__preferrence, comp.getPreferredSize().width);
		}
		
		if(__preferrence==0)
		{
			__preferrence = Math.max(this.tableTop.getColumnModel().getColumn(_column).getPreferredWidth(), this.tableCenter.getColumnModel().getColumn(_column).getPreferredWidth());
		}
		
		return __preferrence;
	}
	
	/**
	 * Column widths are set before row heights; afterwards the header and corner viewports take
	 * the tables' new preferred sizes so the frozen parts get the space they need.
	 */
	public void setPreferredSizes()
	{
		// Calculate preferred sizes for all tables
		setPreferredColumnWidths();		
		setPreferredRowHeights();
		
		// Recalculate sizes
		this.scrollPane.getColumnHeader().setPreferredSize(this.tableTop.getPreferredSize());
		this.scrollPane.getRowHeader().setPreferredSize(this.tableLeft.getPreferredSize());
		this.scrollPane.getCorner(ScrollPaneConstants.UPPER_LEFT_CORNER).setPreferredSize(this.tableTopLeft.getPreferredSize());
	}
	
	/**
	 * Runs the full resize after each layout invalidation; the null check skips it while
	 * createTables has not yet built all four tables and the scroll pane, as during construction.
	 */
	public void revalidate()
	{
		super.revalidate();
		
		if(this.tableTopLeft != null && this.tableTop != null && this.tableLeft != null && this.tableCenter != null && this.scrollPane != null)
		{
			setPreferredSizes();
		}
	}

	/**
	 * Layouts other than BorderLayout are ignored, so the scroll pane stays where createTables
	 * placed it at BorderLayout.CENTER.
	 */
	public void setLayout(LayoutManager _mgr)
	{
		if(_mgr instanceof BorderLayout)
		{
			super.setLayout(_mgr);
		}
	}
		
	/**
	 * One value applies to both scroll bars, in pixels per scroll step.
	 */
	public void setUnitIncrement(int _unitIncrement)
	{
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(_unitIncrement);
		this.scrollPane.getHorizontalScrollBar().setUnitIncrement(_unitIncrement);
	}
	
	/**
	 * Indices are checked against the whole grid before asking the manager, so out-of-range
	 * positions return false.
	 */
	public boolean isEditable(int _row, int _column)
	{
		if(_row>=0 && _row<this.manager.getRowCount()  && _column >=0 && _column < this.manager.getColumnCount())
		{
			return this.manager.isCellEditable(_row, _column);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Only the center table is checked, and stopEditing and cancelEditing below act only on the
	 * center sub-manager.
	 */
	public boolean isEditing()
	{
		return this.tableCenter.isEditing();
	}
	
	public void stopEditing()
	{
		this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER).stopCellEditing();
	}
	
	public void cancelEditing()
	{
		this.manager.getSubManager(SplitTableManager.SubManagerType.CENTER).cancelCellEditing();
	}
	
	public void setShowGrid(boolean _show)
	{
		setShowHorizontalLines(_show);
		setShowVerticalLines(_show);
	}
	
	public void setShowHorizontalLines(boolean _show)
	{
		this.tableTopLeft.setShowHorizontalLines(_show);
		this.tableTop.setShowHorizontalLines(_show);
		this.tableLeft.setShowHorizontalLines(_show);
		this.tableCenter.setShowHorizontalLines(_show);
	}
	
	public void setShowVerticalLines(boolean _show)
	{
		this.tableTopLeft.setShowVerticalLines(_show);
		this.tableTop.setShowVerticalLines(_show);
		this.tableLeft.setShowVerticalLines(_show);
		this.tableCenter.setShowVerticalLines(_show);
	}
	
	/**
	 * Each border setter hands the border to the manager and then revalidates, because borders
	 * change the measured preferred sizes of the cells.
	 */
	public void setCellBorder(Border _border)
	{
		this.cellBorder = _border;
		this.manager.setCellBorder(this.cellBorder);
		revalidate();
	}
	
	public void setCellBorderRow(Border _border, int _row)
	{
		this.manager.setCellBorderRow(_border, _row);
		revalidate();	
	}
	
	public void setCellBorderColumn(Border _border, int _column)
	{
		this.manager.setCellBorderColumn(_border, _column);
		revalidate();
	}
	
	public void setCellBorder(Border _border, int _row, int _column)
	{
		this.manager.setCellBorder(_border, _row, _column);
		revalidate();
	}
		
	/**
	 * The listener is added only to the column selection models of the top and center tables,
	 * which hold the scrolling columns.
	 */
	public void addColumnSelectionListener(ListSelectionListener _listener)
	{
		this.tableTop.getColumnModel().getSelectionModel().addListSelectionListener(_listener);
		this.tableCenter.getColumnModel().getSelectionModel().addListSelectionListener(_listener);
	}
	
	public void removeColumnSelectionListener(ListSelectionListener _listener)
	{
		this.tableTop.getColumnModel().getSelectionModel().removeListSelectionListener(_listener);
		this.tableCenter.getColumnModel().getSelectionModel().removeListSelectionListener(_listener);
	}
	
	/**
	 * Turns the manager's grid row into a center-table row by subtracting the pivot row and
	 * clamping at 0: selected row 5 with pivot row 3 scrolls to center row 2.
	 */
	public void scrollToRow()
	{
		scrollToRow(Math.max(0, this.manager.getSelectedRow() - this.manager.getPivotRow()));
	}
	
	public void scrollToRow(int _row)
	{
		scrollToCell(_row, -1);
	}
	
	/**
	 * Same conversion for columns: selected column 1 with pivot column 2 clamps to center column
	 * 0.
	 */
	public void scrollToColumn()
	{
		scrollToColumn(Math.max(0, this.manager.getSelectedColumn() - this.manager.getPivotColumn()));
	}
	
	public void scrollToColumn(int _column)
	{
		scrollToCell(-1, _column);
	}
	
	/**
	 * Passing -1 for one index scrolls only along the other axis, since the visible rectangle
	 * keeps its current position on the unused axis.
	 */
	public void scrollToCell(int _row, int _column)
	{
		Rectangle cellBounds;
		Rectangle currentBounds;
		
		// A valid row with a valid column brings that exact cell into view.
		if(_row>=0 && _row < this.tableCenter.getRowCount())
		{
			if(_column >=0 && _column < this.tableCenter.getColumnCount())
			{
				currentBounds = this.tableCenter.getCellRect(_row, _column, false);
			}
			else
			{
				// With only a valid row, the rectangle takes the row's y and height from column 0
				// and keeps the visible x range, so horizontal scrolling is left alone.
				cellBounds = this.tableCenter.getCellRect(_row, 0, false);
				currentBounds = this.tableCenter.getVisibleRect();
				currentBounds.y = cellBounds.y;
				currentBounds.height = cellBounds.height;
			}
		}
	    else
	    {
	    	// Any invalid row, including -1, lands here: the rectangle takes the column's x and
	    	// width from row 0 and keeps the visible y range.
	    	cellBounds = this.tableCenter.getCellRect(0, _column, false);
            currentBounds = this.tableCenter.getVisibleRect();
            currentBounds.x = cellBounds.x;
            currentBounds.width = cellBounds.width;
	    }
		
		this.tableCenter.scrollRectToVisible(currentBounds);
	}

	/**
	 * Any model change from the manager leads to a full resize, because new or edited content can
	 * change preferred widths and heights.
	 */
	public void tableChanged(TableModelEvent e)
	{
		revalidate();
	}	

}
