/*
 * A transparent panel that pins components to eight edge and corner positions on a 3x3
 * GridBagLayout grid. The center cell holds glue that carries all the weight. That glue absorbs
 * the spare space and pushes each placed component outward at its preferred size.
 */
package edu.kit.tools.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class BorderPanel extends JPanel {

	//////////////////////
	// Nested Definitions
	//////////////////////
	public enum Location { NORTHWEST, NORTH, NORTHEAST, EAST, SOUTHEAST, SOUTH, SOUTHWEST, WEST }

	/////////////////
	// Constructors
	/////////////////
	public BorderPanel() {
		setLayout(new GridBagLayout());
		setOpaque(false);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		add(Box.createGlue(), gbc);
	}

	//////////////////////
	// Getters / Setters
	//////////////////////
	public void put(JComponent _component, Location _location) {
		GridBagConstraints gbc = new GridBagConstraints();

		// The row is chosen first and the column second. For example, SOUTHWEST maps to row 2 here
		// and to column 0 in the next switch.
		switch (_location) {
			case EAST:
			case WEST:
				gbc.gridy = 1;
				break;
			case SOUTHWEST:
			case SOUTH:
			case SOUTHEAST:
				gbc.gridy = 2;
				break;
			default:
				gbc.gridy = 0;
				break;
		}

		switch (_location) {
			case NORTH:
			case SOUTH:
				gbc.gridx = 1;
				break;
			case NORTHEAST:
			case EAST:
			case SOUTHEAST:
				gbc.gridx = 2;
				break;
			default:
				gbc.gridx = 0;
				break;
		}

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		// Zero weights leave all extra space to the center glue, so edge components never stretch
		// into the middle.
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;

		add(_component, gbc);

	}

}
