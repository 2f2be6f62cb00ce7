package org.pelbevel.swing;

import java.awt.GridLayout;

import javax.swing.JMenu;

/**
 * A menu whose popup lists its items in a single column, as an entry of a JMenuMatrix.
 */
public class JMenuVertical extends JMenu {

	/**
	 * The label becomes the menu's own text; only the popup's layout differs from a plain JMenu.
	 */
	public JMenuVertical(String pLabel) {
		super(pLabel);
		// Zero rows lets GridLayout add a row for every item in its one column.
		getPopupMenu().setLayout(new GridLayout(0, 1));
	}

}
