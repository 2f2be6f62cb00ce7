package edu.kit.ites.uuif.dialogs;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.pelbevel.tools.Translator;

import edu.kit.ites.uuif.constants.Customization;
import edu.kit.ites.uuif.frames.Template;
import edu.kit.tools.gui.SwingUtilities;

/**
 * Modal dialog showing the options panel of a {@link Template}. Apply commits the changes with
 * {@link Template#commitOptionsChanges()}; abort or closing the dialog discards them with
 * {@link Template#discardOptionsChanges()}.
 */
public class Options extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates and shows the dialog; returns when it is closed.
	 *
	 * @param _template frame whose options are edited
	 * @param _translator translator for title and buttons
	 * @param _optionsContainer panel holding the options
	 */
	public Options(final Template<?, ?> _template, Translator _translator, JPanel _optionsContainer) {
		super(_template.getUUIF(), _translator.getTranslation("general_options") + " - " + _template.getTemplateTitle(), true);

		JButton bApply = new JButton(_translator.getTranslation("general_apply"), Customization.CHECK_X16);
		bApply.addActionListener(e -> {
			_template.commitOptionsChanges();
			dispose();
		});
		JButton bAbort = new JButton(_translator.getTranslation("general_abort"), Customization.CLOSE_X16);
		bAbort.addActionListener(e -> {
			_template.discardOptionsChanges();
			dispose();
		});
		JPanel pButtons = new JPanel();
		pButtons.add(bApply);
		pButtons.add(bAbort);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_optionsContainer, BorderLayout.CENTER);
		getContentPane().add(pButtons, BorderLayout.SOUTH);
		// The title bar does nothing on its own, so closing that way goes through the listener
		// below and discards the changes, the same as abort.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent _e) {
				_template.discardOptionsChanges();
				dispose();
			}
		});
		pack();
		SwingUtilities.center(this, _template.getUUIF());
		// The dialog is modal, so this call blocks until apply, abort or the title bar disposes
		// it; the constructor returns only after that.
		setVisible(true);
	}
}
