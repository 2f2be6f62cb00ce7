package edu.kit.ites.uuif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action of a menu item or toolbar button of {@link UUIF}. Label, tool tip, icons and selection are
 * kept as the standard Action values, so every button made from the action shows them; the work
 * is done by the ActionListener set with {@link #setActionListener(ActionListener)}.
 */
public class DefaultAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Only this listener does the work. Without one, the action does nothing when triggered.
	 */
	private ActionListener actionListener;
	private String humanReadableIdentifier;
	/**
	 * Bound by UUIF when the action is placed through one of its add methods, unless a container
	 * was set before.
	 */
	private UUIF_Container uuifContainer;

	public DefaultAction() {
		super();
	}

	@Override
	public void actionPerformed(ActionEvent _e) {
		// A missing listener is allowed and silently ignored.
		if (actionListener != null)
			actionListener.actionPerformed(_e);
	}

	public void setLabel(String _label) {
		putValue(NAME, _label);
	}

	public String getLabel() {
		// The cast assumes NAME was stored as a String, as setLabel does.
		return (String) getValue(NAME);
	}

	public void setToolTip(String _toolTip) {
		putValue(SHORT_DESCRIPTION, _toolTip);
	}

	public void setIcon(ImageIcon _icon) {
		putValue(SMALL_ICON, _icon);
	}

	public void setLargeIcon(ImageIcon _icon) {
		putValue(LARGE_ICON_KEY, _icon);
	}

	public void setActionListener(ActionListener _actionListener) {
		actionListener = _actionListener;
	}

	/**
	 * Sets the key under which {@link UUIF} registers this action.
	 */
	public void setHumanReadableIdentifier(String _humanReadableIdentifier) {
		humanReadableIdentifier = _humanReadableIdentifier;
	}

	public String getHumanReadableIdentifier() {
		return humanReadableIdentifier;
	}

	public UUIF_Container getUuifContainer() {
		return uuifContainer;
	}

	public void setUuifContainer(UUIF_Container _uuifContainer) {
		uuifContainer = _uuifContainer;
	}

	/**
	 * Marks the action visible or not; the buttons made from it are shown or hidden by
	 * {@link UUIF#setActionVisible(DefaultAction, boolean)}.
	 */
	public void setVisible(boolean _visible) {
		// "visible" is a key of this class, not a standard Action key, so buttons made from the
		// action do not react to it on their own.
		putValue("visible", _visible);
	}

	public void setSelected(boolean _selected) {
		// Toggle buttons and radio items built from the action follow SELECTED_KEY.
		putValue(SELECTED_KEY, _selected);
	}
}
