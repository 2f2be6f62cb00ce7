package edu.kit.ites.uuif.helper;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.text.DefaultCaret;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class which creates a <code>JTextPane</code> to display information for
 * components in an HTML format.
 */
public class HelpPanel extends JTextPane {

	private static final Logger LOG = LogManager.getLogger();

	public HelpPanel() {
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		// Content is interpreted as HTML, so text passed to setContent is rendered as markup
		// rather than shown literally.
		setContentType("text/html");
		// Read-only and unfocusable so the pane only displays help and never takes keyboard focus
		// from the component being described.
		setEditable(false);
		setFocusable(false);
		setBackground(Color.WHITE);
		((DefaultCaret) this.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
	}

	private void postInit() {
	}

	// #region public methods

	/**
	 * Updates the content of the <code>JTextPane</code> to content. The content
	 * should be formatted in HTML.
	 * 
	 * @param _content String formatted in HTML to be displayed in the
	 *                 <code>JTextPane</code>.
	 */
	public void setContent(String _content) {
		// Replaces the whole document; an empty string clears the pane.
		setText(_content);
	}

	// #endregion
}
