/*
 * A dialog that collects a name, a description and one number per criterion of the main window's
 * goal, then turns them into a new Alternative. The constructor runs init, which builds the fixed
 * rows and then adds one label and text field per criterion, keeping each field in
 * criteriaValuesMap by criterion identifier. Save checks that every field parses as a double. If
 * all do, it registers the alternative through the main window's undo/redo path, writes each value
 * into its criterion, and hides the dialog. Callers read isSave and getAlternativeAdded
 * afterwards. defaultBackground is shared by checkFields and the focus listeners so the red
 * field's color can be restored.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;

public class AddAlternative extends javax.swing.JDialog {

	// VARIABLES
	private boolean save;
	/**
	 * The identifier of the alternative added by Save; null until then.
	 */
	private String alternativeAdded;
	/**
	 * Background of the field that checkFields marked red. A focus listener puts it back and
	 * resets this to null, so only one marked field is tracked at a time.
	 */
	private Color defaultBackground;
	private MCDA_GUI main;
	private Translator translator;
	/**
	 * Criterion identifier to input field. Insertion order follows the goal's criteria, so
	 * checkFields tests fields top to bottom and marks the topmost invalid one.
	 */
	private LinkedHashMap<String, JTextField> criteriaValuesMap;
	
	// GUI VARIABLES 
	private Box.Filler filler1;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonHelp;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabelInformation;
	private javax.swing.JLabel jLabelName;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextField jTextFieldInformation;
	private javax.swing.JTextField jTextFieldName;

	/**
	 * Creates new form AddAlternative
	 * 
	 * @param main
	 *            MCDA_GUI
	 * @param modal
	 *            boolean
	 */
	public AddAlternative(MCDA_GUI main, boolean modal) {
		super(main, modal);
		this.main = main;
		// Must be set before init, because initComponents and addCriteriaInputFields read every
		// label text through the translator.
		this.translator = main.getTranslator();
		init();
	}

	/* INIT НАЧАЛО */
	private void init() {
		// The order matters: the map must exist before addCriteriaInputFields fills it, and
		// jPanel1 must exist from initComponents before the criterion rows are added to it.
		initDefault();
		initComponents();
		addCriteriaInputFields();
		// Packs again so the dialog size includes the criterion rows added after the first pack.
		pack();
	}

	private void initDefault() {
		criteriaValuesMap = new LinkedHashMap<String, JTextField>();
		setSave(false);
	}
	
	private void initComponents() {
		
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabelName = new JLabel();
		jTextFieldName = new JTextField();
		jLabelInformation = new JLabel();
		jTextFieldInformation = new JTextField();
		jSeparator1 = new JSeparator();
		jPanel2 = new JPanel();
		jButtonHelp = new JButton();
		// A maximum width of 32767 lets the filler take all spare width in the line layout,
		// keeping Help at the left and Cancel and Save at the right.
		filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
		jButtonCancel = new JButton();
		jButtonSave = new JButton();
		
		// Closing the window disposes the dialog without touching save, so it stays false unless
		// Save succeeded.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel1.setFocusable(false);
		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText(translator.getTranslation("dialog_add_alternative"));
		jLabel1.setFocusable(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabelName.setText(translator.getTranslation("dialog_name"));
		jLabelName.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jLabelName, gridBagConstraints);

		jTextFieldName.setText(translator.getTranslation("alternative"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jTextFieldName, gridBagConstraints);

		jLabelInformation.setText(translator.getTranslation("dialog_information"));
		jLabelInformation.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jLabelInformation, gridBagConstraints);

		jTextFieldInformation.setText(translator.getTranslation("menu_file_new"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jTextFieldInformation, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 10, 5, 10);
		// The separator fills grid row 3 across both columns, so the criterion rows start at row
		// 4.
		jPanel1.add(jSeparator1, gridBagConstraints);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel2.setFocusable(false);
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

		jButtonHelp.setIcon(Customization.HELP_X16);
		jButtonHelp.addActionListener(new ActionListener() {
			/* METHOD actionPerformed */
			public void actionPerformed(ActionEvent evt) {
				jButtonHelpActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonHelp);
		jPanel2.add(filler1);
		jButtonCancel.setIcon(Customization.TRASH_X16);
		jButtonCancel.addActionListener(new ActionListener() {
			/* METHOD actionPerformed */
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonCancel);

		jButtonSave.setIcon(Customization.CHECK_X16);
		jButtonSave.addActionListener(new ActionListener() {
			/* METHOD actionPerformed */
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}

		});
		jPanel2.add(jButtonSave);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		// pack() sizes the dialog before the criterion rows exist; init packs again once the
		// rows have been added.
		pack();
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) {
		// The dialog is hidden but not disposed, so the caller can still read isSave, which is now
		// false.
		setSave(false);
		setVisible(false);
	}

	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// On invalid input nothing else happens: the dialog stays open with the bad field shown in
		// red.
		if (checkFields()) {
			setSave(true);
			addAlternative();
			setVisible(false);
		}
	}

	private void jButtonHelpActionPerformed(ActionEvent evt) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

			}
		};
		EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
	}

	/**
	 * True only after a Save that passed checkFields. Cancel sets it back to false.
	 */
	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public String getAlternativeAdded() {
		return alternativeAdded;
	}

	/* METHODS */
	/**
	 * Adds the criteria input fields dynamically to jPanel1.
	 */
	private void addCriteriaInputFields() {
		JLabel lCriterion;
		JTextField tValue;
		GridBagConstraints gridBagConstraints;
		// Rows 0 to 3 already hold the title, name, information and separator.
		int gridY = 4;
		for (Criterion criterion : main.getGoal().getCriteria()) {

			lCriterion = new JLabel(criterion.getLabel(translator.getLanguage()));
			lCriterion.setFocusable(false);
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = gridY;
			gridBagConstraints.anchor = GridBagConstraints.LINE_START;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			jPanel1.add(lCriterion, gridBagConstraints);

			// Each field starts with the criterion's minimum as formatted by Double.toString, for
			// example 0.0, so the defaults always pass checkFields.
			tValue = new JTextField(Double.toString(criterion.getMinimum()));
			tValue.addFocusListener(new FocusListener() {
				@Override
				public void focusGained(FocusEvent e) {
					// After a failed check, the first criterion field to gain focus gets the
					// stored background. Clearing the stored value makes later focus events do
					// nothing until the next failed check.
					if (defaultBackground != null) {
						e.getComponent().setBackground(defaultBackground);
						defaultBackground = null;
					}
				}
				@Override
				public void focusLost(FocusEvent e) {}
			});

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = gridY;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.LINE_START;
			gridBagConstraints.insets = new Insets(5, 5, 5, 5);
			jPanel1.add(tValue, gridBagConstraints);

			// If two criteria share an identifier, the later field replaces the earlier one in the
			// map, so only that field is validated and saved.
			criteriaValuesMap.put(criterion.getIdentifier(), tValue);
			gridY++;
		}
	}
	/**
	 * Checks the criterion value fields; the first invalid one is marked red.
	 * 
	 * @return boolean
	 */
	private boolean checkFields() {
		JTextField jTextfieldValue;
		boolean check = true;
		for (String identifier : criteriaValuesMap.keySet()) {
			jTextfieldValue = criteriaValuesMap.get(identifier);
			try {
				// Only used to test parsing. Text such as "3.5" or " 1e3 " parses, while "" or
				// "abc" throws NumberFormatException, which the catch of Exception handles.
				Double.valueOf(jTextfieldValue.getText());
			} catch (Exception e) {
				defaultBackground = jTextfieldValue.getBackground();
				jTextfieldValue.setBackground(Color.RED);
				check = false;
				// Stopping at the first failure means only one field turns red and only one
				// background is stored, which matches the single defaultBackground slot.
				break;
			}
		}

		return check;
	}

	/**
	 * Adds the new alternative to this decision problem.
	 */
	private void addAlternative() {

		String label = jTextFieldName.getText();
		String description = jTextFieldInformation.getText();
		Alternative alternative = new Alternative();
		alternative.setLabel(label);
		// The label is stored both as the plain label and under the current language. The
		// description below is stored the same way.
		alternative.setLabel(translator.getLanguage(), label);
		alternative.setDescription(description);
		alternative.setDescription(translator.getLanguage(), description);
		// The alternative is registered before any criterion values are written, so the values
		// below attach to an alternative already in the problem.
		main.addAlternativeWithUndoRedo(alternative);
		// Stored for getAlternativeAdded, so the caller can find the new alternative after the
		// dialog is hidden.
		alternativeAdded = alternative.getIdentifier();

		JTextField jTextfieldValue;
		double value;
		for (String identifier : criteriaValuesMap.keySet()) {
			jTextfieldValue = criteriaValuesMap.get(identifier);
			// This parse does not fail, because the same texts passed checkFields earlier in the
			// same Save handler.
			value = Double.valueOf(jTextfieldValue.getText()).doubleValue();
			// The map key is used to look up the criterion again in the goal, and the value is
			// stored against the new alternative's identifier.
			main.getGoal().getCriterion(identifier).setValue(alternative.getIdentifier(), value);
		}

	}

	

}
