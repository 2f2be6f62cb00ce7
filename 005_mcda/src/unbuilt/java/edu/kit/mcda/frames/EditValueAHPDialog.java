/*
 * Lets the user edit the pairwise AHP comparison values stored on one criterion across that
 * criterion's alternatives, and commit them through Main. Construction sets defaults, builds the
 * Swing components, then embeds a PanelAHP filled from the criterion and registers the dialog as
 * its change listener. Each edit in the panel arrives through changed(), which writes into the
 * held AHP object, clears the save flag and enables Cancel and Save. Save hands that object to
 * Main's undo/redo edit, Cancel reloads the panel from the criterion, and Close asks for
 * confirmation while the save flag is false. All button work is queued on the event dispatch
 * thread.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.Main;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.frames.ahp.ChangeListenerAHP;
import edu.kit.mcda.frames.ahp.PanelAHP;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.Translator;

/**
 * <p> Dialog for editing the pairwise AHP comparison of the alternatives of a criterion. </p>
 */
@SuppressWarnings("serial")
public class EditValueAHPDialog extends javax.swing.JDialog implements ChangeListenerAHP {
    
    private static final transient Logger log = LogManager.getLogger();
    
    /**
     * True while no edit is pending since opening, the last Save or the last Cancel; the Close
     * handler reads it to decide whether to ask before disposing.
     */
    private boolean save;
    private boolean changed;
    private Main main;
    private Criterion parent;
    private PanelAHP panelAHP;
    /**
     * AHP object taken from the criterion by updatePanelAHP; changed() writes each edit into it
     * and Save passes it to Main.
     */
    private AHP valueAhp;
    
    private Translator translator;

    /**
     * _main serves both as the dialog owner and as the source of the translator and goal. The
     * three init phases must run in this order because component setup reads the translator and
     * postInit needs the built panels.
     */
    public EditValueAHPDialog(Main _main, boolean _modal, Criterion _parent) {
        super(_main, _modal);
        
        this.main = _main;
        this.parent = _parent;
        
        this.preInit();
        this.init();
        this.postInit();
    }
    
    private void preInit(){
    }
    
    private void init(){
        this.initDefaults();
        this.initComponents();
    }
    
    private void postInit(){
        // Nothing is pending when the dialog opens, so Cancel and Save stay off until changed()
        // enables them.
        this.jButtonCancel.setEnabled(false);
        this.jButtonSave.setEnabled(false);
        
        // Replaces the "group" placeholder set in initComponents with the criterion's label in the
        // translator's current language.
        this.groupLabel.setText(this.parent.getLabel(this.translator.getLanguage()));
        
        // Created here rather than in initComponents because it is filled from the criterion, and
        // ahpPanel must already exist with its BorderLayout.
        this.panelAHP = new PanelAHP(this.translator);
        this.ahpPanel.add(this.panelAHP, BorderLayout.CENTER);
        this.updatePanelAHP();
        // Registered after the first fill; from here on each edit in the panel reaches changed().
        this.panelAHP.setChangeListener(this);
        
        // initDefaults left save false; the freshly loaded state counts as saved, so Close does
        // not prompt until an edit is made.
        this.setSave(true);
    }
    
    /**
     * Loads the criterion's AHP object and shows it in the panel, with rows and columns keyed by
     * alternative identifier and labelled by that alternative's label from the goal. Used at
     * startup and again by Cancel.
     */
    private void updatePanelAHP(){
        // get data from mcda main data container object
        this.valueAhp = this.parent.getValueAHP();
        // Insertion order follows parent.getAlternatives(), so the panel's row and column order
        // matches the criterion's alternative list; a repeated identifier ends up as a single
        // entry.
        LinkedHashMap<String, String> labelMap = new LinkedHashMap<>();
        
        ArrayList<String> allIdentifier = this.parent.getAlternatives();
        // Each identifier must resolve to an alternative in the goal, since getLabel() is called
        // directly on the lookup result.
        for(String oneIdentifier: allIdentifier)
            labelMap.put(oneIdentifier, this.main.getGoal().getAlternative(oneIdentifier).getLabel());
        
        // add missing rows to AHP object
        for(String labelA: labelMap.keySet())
            for(String labelB: labelMap.keySet())
                this.valueAhp.setPriorityIndex(labelB, labelA, this.valueAhp.getPriorityIndex(labelB, labelA));
        
        // The loops above run once per ordered pair of identifiers, diagonal included, so three
        // alternatives mean nine setPriorityIndex calls, each writing back what getPriorityIndex
        // returns for that pair.
        this.panelAHP.update(labelMap, this.valueAhp);
    }
    
    /**
     * Must run before initComponents, which reads the translator for the title and header text.
     */
    private void initDefaults(){
        this.save = false;
        this.changed = false;
        this.translator = this.main.getTranslator();
    }

    private void initComponents() {

        // initialize components
        this.infoPanel = new javax.swing.JPanel();
        this.ahpPanel = new javax.swing.JPanel();
        this.headerPanel = new javax.swing.JPanel();
        this.headerLabel = new javax.swing.JLabel();
        this.groupLabel = new javax.swing.JLabel();
        this.buttonPanel = new javax.swing.JPanel();
        this.jButtonHelp = new javax.swing.JButton();
        // A filler with zero minimum and preferred size and a very large maximum acts as glue in
        // the LINE_AXIS box layout, pushing Help to the left edge, Close to the right and Cancel
        // and Save into the middle.
        this.filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 32767));
        this.jButtonCancel = new javax.swing.JButton();
        this.jButtonSave = new javax.swing.JButton();
        this.filler3 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 32767));
        this.jButtonClose = new javax.swing.JButton();

        // set basic attributes
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(this.translator.getTranslation("edit_ahp_header"));

        // layout the info panel
        this.getContentPane().add(this.infoPanel, BorderLayout.NORTH);

        // layout the ahp panel
        this.ahpPanel.setFocusable(false);
        // BorderLayout lets the header sit at NORTH while the PanelAHP added in postInit fills
        // CENTER.
        this.ahpPanel.setLayout(new BorderLayout());

        // layout the header panel
        this.headerLabel.setText(this.translator.getTranslation("edit_ahp_label"));
        this.headerPanel.add(this.headerLabel);
        this.groupLabel.setText("group");
        this.headerPanel.add(this.groupLabel);

        this.ahpPanel.add(this.headerPanel, BorderLayout.NORTH);

        this.getContentPane().add(this.ahpPanel, BorderLayout.CENTER);

        // layout the button panel
        this.buttonPanel.setLayout(new javax.swing.BoxLayout(this.buttonPanel, javax.swing.BoxLayout.LINE_AXIS));

        this.jButtonHelp.setIcon(Customization.HELP_X16);
        this.jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        this.buttonPanel.add(this.jButtonHelp);
        this.buttonPanel.add(this.filler2);

        this.jButtonCancel.setIcon(Customization.TRASH_X16);
        this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        this.buttonPanel.add(this.jButtonCancel);
        this.jButtonSave.setIcon(Customization.CHECK_X16);
        this.jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        this.buttonPanel.add(this.jButtonSave);
        this.buttonPanel.add(this.filler3);

        this.jButtonClose.setIcon(Customization.CLOSE_X16);
        this.jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });
        this.buttonPanel.add(this.jButtonClose);

        this.getContentPane().add(this.buttonPanel, java.awt.BorderLayout.SOUTH);

        this.pack();
    }
    
    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
        
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, new Runnable() {
            public void run() {
            }
        }));
    }

    /**
     * Drops the pending state: marks the dialog saved, disables both buttons and refills the panel
     * from parent.getValueAHP(). Queued with invokeLater, so it runs after the click event has
     * been handled.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, new Runnable() {
            public void run() {
                // goto start
                setSave(true);
                jButtonCancel.setEnabled(false);
                jButtonSave.setEnabled(false);
                updatePanelAHP();
            }
        }));
        
    }

    /**
     * Commits through Main's undo/redo edit with the held AHP object and true as third argument.
     * The dialog stays open and returns to the saved state, so further edits start a new pending
     * change.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {

        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, new Runnable() {
            public void run() {
                // save changes
                setSave(true);
                jButtonCancel.setEnabled(false);
                jButtonSave.setEnabled(false);
                
                main.editValueAhpWithUndoRedo(parent, valueAhp, true);
            }
        }));
        
    }

    /**
     * Only this button consults isSave(); closing through the window frame disposes directly
     * because of DISPOSE_ON_CLOSE.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        java.awt.EventQueue.invokeLater(CursorController.wrapRunnable(this, new Runnable() {
            public void run() {
                if(!isSave()){
                    // A YES answer returns 0, the same value as OK_OPTION, so confirmClose is true
                    // only for YES; NO or dismissing the prompt keeps the dialog open. With a null
                    // parent the prompt is placed on a default frame rather than over this dialog.
                    boolean confirmClose = JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, 
                        translator.getTranslation("warning_uncommitted"), 
                        translator.getTranslation("general_warning"), JOptionPane.YES_NO_OPTION);

                    if(confirmClose)
                        dispose();
                } else {
                    dispose();
                }
            }
        }));
    }
    
    /**
     * Callback from PanelAHP for a single cell edit: enables Cancel and Save, marks the dialog
     * unsaved and stores the integer value under that row and column identifier in the held AHP
     * object.
     */
    @Override
    public void changed(String _rowIdentifier, String _columnIdentifier, int _value) {
        this.jButtonCancel.setEnabled(true);
        this.jButtonSave.setEnabled(true);
        this.setSave(false);
        
        this.valueAhp.setPriorityIndex(_rowIdentifier, _columnIdentifier, _value);
    }

    public boolean isSave() {
        return save;
    }

    /**
     * Set true on opening, by Save and by Cancel, and false by changed().
     */
    public void setSave(boolean _save) {
        this.save = _save;
    }
    
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean _changed) {
        this.changed = _changed;
    }

    // Variables declaration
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
    // End of variables declaration
}
