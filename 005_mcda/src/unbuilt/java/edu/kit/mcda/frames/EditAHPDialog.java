/*
 * Shows a dialog where the user edits the pairwise AHP comparisons of one criterion group and
 * commits them to the main window through an undo/redo-aware call. The constructor reads defaults,
 * builds the widgets, then inserts a PanelAHP, fills it from the group and registers the dialog as
 * its change listener. Each cell edit reaches changed(), which writes the value into the held AHP
 * object, marks the dialog unsaved and enables Cancel and Save. Save passes a clone to Main,
 * Cancel reloads from the group, and Close asks for confirmation while edits are pending. Button
 * work is queued on the event thread, wrapped by CursorController.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.frames.ahp.PanelAHP;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;

/**
 * Implements ChangeListenerAHP so the embedded PanelAHP can report each edited cell back through
 * changed().
 */
public class EditAHPDialog extends javax.swing.JDialog
        implements edu.kit.mcda.frames.ahp.ChangeListenerAHP {

    /**
     * Log per class log4j
     */
    private final transient static Logger log = LogManager.getLogger();

    /**
     * True while no edit is pending; initDefaults sets it false and postInit sets it true as its
     * last step, so a freshly opened dialog closes without a prompt.
     */
    private boolean save;
    /**
     * Set false in initDefaults; apart from setChanged, none of the code here alters it.
     */
    private boolean changed;

    private Main main;
    private CriterionGroup parent;
    private PanelAHP panelAHP;
    /**
     * Working AHP object that changed() writes into and that save clones; each updatePanelAHP call
     * replaces it with the group's value.
     */
    private AHP ahp;
    /**
     * Filled in initDefaults, which must run before initComponents and postInit because both read
     * it for titles and labels.
     */
    private Translator translator;

    /**
     * Creates new form EditAHPDialog
     */
    public EditAHPDialog(Main _main, boolean modal, CriterionGroup _parent) {
        super(_main, modal);

        this.main = _main;
        this.parent = _parent;

        // initialization code
        preInit();
        // init must come before postInit, because postInit uses buttons, labels and panels that
        // initComponents creates.
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
        initComponents();
    }

    private void postInit() {
        this.jButtonCancel.setEnabled(false);
        this.jButtonSave.setEnabled(false);
        // Replaces the "group" placeholder set in initComponents with the group's label in the
        // translator's current language.
        this.groupLabel.setText(this.parent.getLabel(translator.getLanguage()));
        this.panelAHP = new PanelAHP(translator);
        this.ahpPanel.add(panelAHP, BorderLayout.CENTER);
        updatePanelAHP();
        // The listener is attached only after the panel is filled, so any change report raised
        // while filling it cannot reach changed() and mark the dialog unsaved.
        panelAHP.setChangeListener(this);
        // Overrides the false set by initDefaults, so the dialog starts with nothing pending.
        this.setSave(true);
    }

    private void updatePanelAHP() {
        // getAHP hands out a copy; edits from changed() are written into it, so cancel reloads
        // from parent.getAHP() rather than restoring a snapshot.
        this.ahp = this.parent.getAHP();
        // Insertion order is kept, with groups first and then criteria. A criterion whose
        // identifier matches a group overwrites that label but keeps the group's position.
        LinkedHashMap<String, String> labelMap = new LinkedHashMap<String, String>();
        // 1. add all criterion group (by identifier)
        LinkedHashMap<String, CriterionGroup> allCGroups = this.parent.getGroups();
        for (CriterionGroup oneGroup : allCGroups.values())
            labelMap.put(oneGroup.getIdentifier(), oneGroup.getLabel());
        // 2. add all criterion (by identifier)
        LinkedHashMap<String, Criterion> allChildren = this.parent.getChildren();
        for (Criterion oneCriterion : allChildren.values())
            labelMap.put(oneCriterion.getIdentifier(), oneCriterion.getLabel());
        // 3. reevaluate ahp for every pair of identifiers
        for (String labelA : labelMap.keySet())
            for (String labelB : labelMap.keySet())
                ahp.setPriorityIndex(labelB, labelA, ahp.getPriorityIndex(labelB, labelA));
        // The panel gets the same ahp instance that changed() later edits.
        panelAHP.update(labelMap, ahp);
    }

    private void initDefaults() {
        this.save = false;
        this.changed = false;
        this.translator = this.main.getTranslator();
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        infoPanel = new javax.swing.JPanel();
        ahpPanel = new javax.swing.JPanel();
        headerPanel = new javax.swing.JPanel();
        headerLabel = new javax.swing.JLabel();
        groupLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        jButtonHelp = new javax.swing.JButton();
        // A zero minimum and 32767 maximum make the filler absorb spare width in the BoxLayout.
        // This pushes Help to the left, Cancel and Save to the middle and Close to the right.
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 32767));
        jButtonCancel = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();
        filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 32767));
        jButtonClose = new javax.swing.JButton();

        // Closing through the window frame disposes directly and skips the unsaved-edits prompt
        // that the Close button shows.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(translator.getTranslation("edit_ahp_header"));
        getContentPane().add(infoPanel, java.awt.BorderLayout.NORTH);

        ahpPanel.setFocusable(false);
        ahpPanel.setLayout(new java.awt.BorderLayout());

        headerLabel.setText(translator.getTranslation("edit_ahp_label"));
        headerPanel.add(headerLabel);

        // Placeholder text, replaced in postInit once the group is known.
        groupLabel.setText("group");
        headerPanel.add(groupLabel);

        ahpPanel.add(headerPanel, java.awt.BorderLayout.NORTH);

        getContentPane().add(ahpPanel, java.awt.BorderLayout.CENTER);

        // LINE_AXIS lays the buttons out in a single row in the order they are added below.
        buttonPanel.setLayout(new javax.swing.BoxLayout(buttonPanel, javax.swing.BoxLayout.LINE_AXIS));

        jButtonHelp.setIcon(Customization.HELP_X16
        );
        jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        buttonPanel.add(jButtonHelp);
        buttonPanel.add(filler2);

        jButtonCancel.setIcon(Customization.TRASH_X16
        );
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        buttonPanel.add(jButtonCancel);

        jButtonSave.setIcon(Customization.CHECK_X16
        );
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        buttonPanel.add(jButtonSave);
        buttonPanel.add(filler3);

        jButtonClose.setIcon(Customization.CLOSE_X16
        );
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        buttonPanel.add(jButtonClose);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
        Runnable doRun = new Runnable() {
            public void run() {
            }
        };
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, doRun));
    }//GEN-LAST:event_jButtonHelpActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed

        Runnable doRun = new Runnable() {
            public void run() {
                // Marks the dialog saved and disables both buttons before reloading, so reverting
                // leaves nothing pending and Close will not prompt.
                setSave(true);
                jButtonCancel.setEnabled(false);
                jButtonSave.setEnabled(false);
                updatePanelAHP();
            }
        };
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, doRun));

    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        Runnable doRun = new Runnable() {
            public void run() {
                // The flag is set and the buttons disabled only after the call succeeded, so a
                // failing save leaves the edits pending. The group gets a copy, so later edits
                // here stay out of it until they are saved.
                try {
                    main.editWeightsAhpWithUndoRedo(parent, ahp.clone());
                    setSave(true);
                    jButtonCancel.setEnabled(false);
                    jButtonSave.setEnabled(false);
                } catch (Exception ex) {
                    // A failed save is only logged, and the user sees no message.
                    log.error(ex);
                }
            }
        };
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, doRun));
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        Runnable doRun = new Runnable() {
            public void run() {
                // The confirmation is shown only when edits are pending; otherwise the dialog
                // closes at once.
                if (!isSave()) {
                    // showConfirmDialog returns 0 for Yes. No, or dismissing the prompt, returns
                    // another value and keeps the dialog open with its edits.
                    boolean confirmClose = (0 == JOptionPane.showConfirmDialog(
                            null, translator.getTranslation("warning_uncommitted"),
                            translator.getTranslation("general_warning"),
                            JOptionPane.YES_NO_OPTION));
                    if (confirmClose) {
                        dispose();
                    }
                } else {
                    dispose();
                }
            }
        };
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, doRun));
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /* (non-Javadoc)
     * @see edu.kit.mcda.frames.ahp.ChangeListenerAHP#changed(java.lang.String, java.lang.String, int)
     */
    @Override
    public void changed(String _rowIdentifier, String _columnIdentifier, int _value) {
        // Enables Cancel and Save and clears the save flag on every reported cell, even if the
        // value equals the stored one.
        this.jButtonCancel.setEnabled(true);
        this.jButtonSave.setEnabled(true);
        this.setSave(false);
        // Stores the value in the working copy only; the group sees it after a successful save.
        this.ahp.setPriorityIndex(_rowIdentifier, _columnIdentifier, _value);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel ahpPanel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.Box.Filler filler2;
    private javax.swing.Box.Filler filler3;
    private javax.swing.JLabel groupLabel;
    private javax.swing.JLabel headerLabel;
    private javax.swing.JPanel headerPanel;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JButton jButtonSave;
    // End of variables declaration//GEN-END:variables

    /**
     * Returns if anything is unsaved
     * @return true if everything is saved, else false
     */
    public boolean isSave() {
        // Read by the Close handler to decide whether to ask before disposing.
        return save;
    }

    /**
     * Sets save flag to save
     * @param save true if everything is saved, else false
     */
    public void setSave(boolean save) {
        // Called with true after construction, Cancel and a successful save, and with false on
        // each edit.
        this.save = save;
    }

    /**
     * Returns if anything has changed
     * @return true if something has changed, else false
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * Sets changed flag to changed
     * @param changed true if something has changed, else false
     */
    public void setChanged(boolean changed) {
        // The dialog's own code never calls this, so the changed flag keeps the false set in
        // initDefaults unless outside code sets it.
        this.changed = changed;
    }
}
