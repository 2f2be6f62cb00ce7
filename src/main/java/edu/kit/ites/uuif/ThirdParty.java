package edu.kit.ites.uuif;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import edu.kit.ites.uuif.constants.Customization;
import edu.kit.tools.gui.SwingUtilities;

/**
 * Dialog showing the HTML page on tools provided by third parties.
 */
public class ThirdParty extends JDialog {
	/**
	 * Serial version for the serialisable Swing dialog.
	 */
	private static final long serialVersionUID = 1L;
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Creates and shows the dialog.
	 *
	 * @param _uuif owner window
	 * @param _content HTML page to show
	 * @param _modal true if the dialog blocks its owner
	 */
	public ThirdParty(UUIF<?> _uuif, URL _content, boolean _modal) {
		// The constructor also shows the dialog. With _modal true it returns only after the dialog
		// is closed.
		super(_uuif, _uuif.getTranslator().getTranslation("menu_help_thirdParty"), _modal);

		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			// A page that cannot be loaded is logged, and the dialog still opens with an empty
			// pane.
			pane.setPage(_content);
		} catch (IOException e) {
			LOG.error("Failed to load third party content " + _content, e);
		}
		JScrollPane scrollPane = new JScrollPane(pane);
		// A fixed preferred size of 600x400 makes a long page scroll instead of enlarging the
		// dialog.
		scrollPane.setPreferredSize(new Dimension(600, 400));

		JButton bClose = new JButton(_uuif.getTranslator().getTranslation("general_close"), Customization.CLOSE_X16);
		bClose.addActionListener(e -> dispose());
		JPanel pButtons = new JPanel();
		pButtons.add(bClose);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack runs after all components are added, so the size fits them before the dialog is
		// placed.
		pack();
		SwingUtilities.center(this);
		// The dialog is made visible last, after it is packed and placed.
		setVisible(true);
	}
}
