/*
 * A dialog that shows an old label next to a text field for a new one and records, through a save
 * flag, whether the user confirmed. A caller sets the old text with setOldLabel, shows the dialog,
 * and after it hides reads isSave() and getNewLabel(); with a modal dialog, setVisible(true)
 * returns only once save or cancel hides it. Save and cancel only set the flag and hide the
 * window, so the entered text stays readable. The help button opens a HelpDialog on the owner
 * window with a fixed message.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;

public class RenameDialog extends JDialog {

    /**
     * Stays false unless Save is pressed, so closing the window or pressing cancel both read as
     * not saved.
     */
    private boolean save;

    private MCDA_GUI main;
    private Translator translator;

    private Box.Filler filler1;
    private JButton jButtonCancel;
    private JButton jButtonHelp;
    private JButton jButtonSave;
    private JLabel jLabelNewName;
    private JLabel jLabelOld;
    private JLabel jLabelOldName;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextFieldNew;

    /**
     * initDefault must run first because initComponents takes every caption from the translator it
     * loads.
     */
    public RenameDialog(MCDA_GUI _main, boolean _modal) {
        super(_main, _modal);
        main = _main;
        initDefault();
        initComponents();
    }

    private void init() {
        initDefault();
        initComponents();
    }

    private void initDefault() {
        translator = main.getTranslator();
        save = false;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        jLabelOldName = new JLabel();
        jLabelOld = new JLabel();
        jLabelNewName = new JLabel();
        jTextFieldNew = new JTextField();
        jPanel2 = new JPanel();
        jButtonHelp = new JButton();
        // The filler can grow to full width, pushing cancel and save to the right edge while help
        // stays on the left.
        filler1 = new Box.Filler(new Dimension(0, 0), new Dimension(0, 0), new Dimension(32767, 0));
        jButtonCancel = new JButton();
        jButtonSave = new JButton();

        // Closing through the window frame disposes the dialog without touching save, so the
        // caller sees false.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(translator.getTranslation("dialog_rename"));

        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setFocusable(false);
        jPanel1.setLayout(new GridBagLayout());


        jLabelOldName.setText(translator.getTranslation("dialog_old_name"));
        jLabelOldName.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel1.add(jLabelOldName, gridBagConstraints);

        jLabelOld.setText("name");
        jLabelOld.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(jLabelOld, gridBagConstraints);

        jLabelNewName.setText(translator.getTranslation("dialog_new_name"));
        jLabelNewName.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 5, 5, 10);
        jPanel1.add(jLabelNewName, gridBagConstraints);

        jTextFieldNew.setMinimumSize(new Dimension(100, 27));
        // Each caret move schedules a re-layout of the form, so the GridBag layout can follow the
        // changing text.
        jTextFieldNew.addCaretListener(new CaretListener() {
            @Override
            public void caretUpdate(CaretEvent evt) {
                jTextFieldNewCaretUpdate(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        jPanel1.add(jTextFieldNew, gridBagConstraints);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel2.setFocusable(false);
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        jButtonHelp.setIcon(Customization.HELP_X16);
        jButtonHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonHelp);
        jPanel2.add(filler1);

        jButtonCancel.setIcon(Customization.TRASH_X16);
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonCancel);

        jButtonSave.setIcon(Customization.CHECK_X16);
        jButtonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel2.add(jButtonSave);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // Sizes the dialog to its components' preferred sizes; no explicit size is set elsewhere.
        pack();
    }//GEN-END:initComponents

    /**
     * Hides rather than disposes, so the caller can still read the flag and the text afterwards.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {

        setSave(false);
        setVisible(false);
    }

    /**
     * Differs from cancel only in the flag value it stores.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {

        setSave(true);
        setVisible(false);
    }

    private void jTextFieldNewCaretUpdate(CaretEvent evt) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                jPanel1.revalidate();
                jPanel1.repaint();
            }
        };
        // Deferred onto the event queue and wrapped by CursorController for this dialog.
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }

    private void jButtonHelpActionPerformed(ActionEvent evt) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Uses this dialog's owner as parent, so the help window attaches to the owning
                // frame rather than to this dialog.
                new HelpDialog(getOwner(), translator, getHelpText());
            }
        };
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean _save) {
        save = _save;
    }

    public void setOldLabel(String _label) {
        jLabelOld.setText(_label);
        repaint();
    }

    /**
     * Returns the field's raw text, which may be empty or have surrounding spaces; nothing here
     * trims or checks it.
     */
    public String getNewLabel() {
        return jTextFieldNew.getText();
    }

    private String getHelpText() {
        String message = "No help available yet";
        return message;
    }
}
