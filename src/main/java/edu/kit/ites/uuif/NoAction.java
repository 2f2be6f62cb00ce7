package edu.kit.ites.uuif;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action without function, giving a menu of {@link UUIF} its label, tool tip and icon.
 */
public class NoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public NoAction() {
		super();
	}

	/**
	 * A menu built from this action opens its items. Triggering the action itself has no effect.
	 */
	@Override
	public void actionPerformed(ActionEvent _e) {
		// a menu only opens
	}

	public void setLabel(String _label) {
		// NAME becomes the menu text when a JMenu is built from the action.
		putValue(NAME, _label);
	}

	public void setToolTip(String _toolTip) {
		putValue(SHORT_DESCRIPTION, _toolTip);
	}

	public void setIcon(ImageIcon _icon) {
		putValue(SMALL_ICON, _icon);
	}
}
