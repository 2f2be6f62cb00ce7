package org.pelbevel.swing;

import java.awt.Font;

import javax.swing.JFrame;

import org.drjekyll.fontchooser.FontDialog;

/**
 * Modal font dialog: setFont sets the font it opens with, and after setVisible(true) returns,
 * getSelectedFont gives the chosen font, or the opening font when the dialog was cancelled.
 */
public class JFontChooser extends FontDialog {

	private Font font;

	public JFontChooser(JFrame _owner) {
		// true makes the dialog modal, so setVisible(true) blocks until it closes.
		super(_owner, true);
	}

	@Override
	public void setFont(Font _font) {
		// Kept so a cancelled dialog can return it.
		font = _font;
		setSelectedFont(_font);
	}

	@Override
	public Font getSelectedFont() {
		return isCancelSelected() ? font : super.getSelectedFont();
	}

}
