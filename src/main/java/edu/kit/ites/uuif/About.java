package edu.kit.ites.uuif;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.pelbevel.tools.BuildInformation;
import org.pelbevel.tools.Translator;

import edu.kit.ites.uuif.constants.Customization;
import edu.kit.ites.uuif.helper.ResourceManager;
import edu.kit.tools.gui.SwingUtilities;

/**
 * Dialog with information about the application: the about image and version, build date,
 * authors, affiliation and contact of the build. The close button is only shown after
 * {@link #showClose()}.
 */
public class About extends JDialog {
	/**
	 * Serial version for the serialisable Swing dialog.
	 */
	private static final long serialVersionUID = 1L;

	private final JButton bClose;

	/**
	 * @param _owner window the dialog belongs to
	 * @param _build build information to show
	 * @param _translator translator for the labels
	 * @param _modal true if the dialog blocks its owner
	 */
	public About(JFrame _owner, BuildInformation _build, Translator _translator, boolean _modal) {
		// The title is read from the translator once, at construction. An open dialog keeps the
		// language it was created in.
		super(_owner, _translator.getTranslation("menu_help_about"), _modal);

		// Zero rows and one column stack each added label on its own row, however many lines are
		// added.
		JPanel pInformation = new JPanel(new GridLayout(0, 1));
		pInformation.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pInformation.add(new JLabel(_translator.getTranslation("label_version") + " " + _build.getVersion()));
		// Without a build date the date line is left out. The date is formatted in long style in
		// the translator's locale.
		if (_build.getDate() != null) {
			pInformation.add(new JLabel(_translator.getTranslation("label_date") + " " + DateFormat.getDateInstance(DateFormat.LONG, _translator.getLocale()).format(_build.getDate())));
		}
		// Authors, affiliation and contact are shown as given, without a translated prefix.
		pInformation.add(new JLabel(_build.getAuthors()));
		pInformation.add(new JLabel(_build.getAffiliation()));
		pInformation.add(new JLabel(_build.getContact()));

		bClose = new JButton(_translator.getTranslation("general_close"), Customization.CLOSE_X16);
		bClose.addActionListener(e -> dispose());
		// The button starts hidden. The dialog can still be closed through the window decoration,
		// since it is disposed on close.
		bClose.setVisible(false);
		JPanel pButtons = new JPanel();
		pButtons.add(bClose);

		getContentPane().setLayout(new BorderLayout());
		// A missing about image is null and leaves the label empty.
		if (ResourceManager.ABOUT_VIEW != null) {
			getContentPane().add(new JLabel(new ImageIcon(ResourceManager.ABOUT_VIEW)), BorderLayout.NORTH);
		}
		getContentPane().add(pInformation, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		// pack runs after every component is added, so the positioning call below works with the
		// final size.
		pack();
		SwingUtilities.center(this, _owner);
	}

	/**
	 * Shows the close button.
	 */
	public void showClose() {
		bClose.setVisible(true);
		// The dialog is packed again, so it grows by the now visible button row.
		pack();
	}
}
