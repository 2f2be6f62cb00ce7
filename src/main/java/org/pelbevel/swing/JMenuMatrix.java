/*
 * A menu whose popup arranges its items in a grid, 4 rows by 6 columns by default, and whose row
 * and column counts can be changed later. The popup opens below the menu when the menu sits inside
 * another popup, and to its right otherwise. The minimum and maximum sizes are pinned to the
 * preferred size.
 */
package org.pelbevel.swing;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JMenuMatrix extends JMenu {
	
	private static final int	DEFAULT_ROWS = 4;
	private static final int	DEFAULT_COLUMNS = 6;
	
	private static final transient Logger LOG = LogManager.getLogger(JMenuMatrix.class);
	
	private GridLayout gridLayout;
	
	
	/**
	 * Creates new form JMenuMatrix
	 */
	public JMenuMatrix() {
		super();
		preInit();
		init();
		postInit();
	}

	public JMenuMatrix(String pLabel) {
		super(pLabel);
		preInit();
		init();
		postInit();
	}

	private void preInit() {
		
	}
	
	private void init() {
		initComponents();
	}

	/**
	 * The grid is installed only after the superclass has built the popup; getRows and the other
	 * grid accessors depend on gridLayout being set here.
	 */
	private void postInit() {
		JPopupMenu popupMenu = getPopupMenu();
		gridLayout = new GridLayout(DEFAULT_ROWS, DEFAULT_COLUMNS);
		popupMenu.setLayout(gridLayout);
	}	
	

	@Override
	public Dimension getMinimumSize() {
		// Pinning the minimum and maximum to the preferred size keeps layouts from stretching or
		// squeezing the menu.
		return getPreferredSize();
	}
	
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	@Override
	public void setPopupMenuVisible(boolean pVisible) {
		boolean visible = isPopupMenuVisible();
		// Acts only on a real change in visibility, and opens the popup only while the menu is on
		// screen.
		if (pVisible != visible) {
			if (pVisible && isShowing()) {
				int x = 0;
				int y = 0;
				Container parent = getParent();
				if (parent instanceof JPopupMenu) {
					x = 0;
					y = getHeight();
				} else {
					x = getWidth();
					y = 0;
				}
				getPopupMenu().show(this, x, y);
			} else {
				getPopupMenu().setVisible(false);
			}
		}
	}
	
	public int getRows() {
		return gridLayout.getRows();
	}
	
	public void setRows(int pRows) {
		// GridLayout rejects setting both rows and columns to zero; validate then lays the menu
		// out again.
		gridLayout.setRows(pRows);
		validate();
	}
	
	public int getColumns() {
		return gridLayout.getColumns();
	}
	
	public void setColumns(int pColumns) {
		gridLayout.setColumns(pColumns);
		validate();
	}
	
	private void initComponents() {
	}
	
}
