/*
 * Shows a modal dialog that lists the default and custom qualitative sets on the left and the
 * values of the selected set in a table on the right, with identifier, label and description
 * fields below. The field qualitativeSet holds the set chosen in the list. The list listener, the
 * button handlers, the table model and both renderers read it, and most handlers edit it directly
 * and then call update, which works out again which buttons and fields are enabled. Only sets that
 * main reports as custom can be edited; any selected set can be copied or exported. The simpleView
 * flag switches the table between a single label column and identifier, label and value columns.
 */
package edu.kit.mcda.dialogs;

import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Colors;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.values.QualitativeSet;
import edu.kit.mcda.core.values.QualitativeSet.QualitativeValueSetModelType;
import edu.kit.tools.gui.SwingUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.Translator;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.xml.JaxenUtil;

/**
 * The Qualitative Set Manager can be used to view, edit or import/export
 * Qualitative Sets.
 */
public class QualitativeSetManager extends javax.swing.JDialog {

    /**
     * Records import, export and value-parsing failures, which the handlers catch instead of
     * passing on.
     */
    private static final Logger LOG = LogManager.getLogger();
    
    /**
     * The owning window; it supplies the default and custom set lists, the custom, default and
     * in-use checks, the translator, and the parent for the file choosers and message boxes.
     */
    private MCDA_GUI main;
    
    /**
     * True shows only value labels in one column and hides the identifier field; false shows
     * identifier, label and value columns. It is read by update, the table model and the value
     * renderer.
     */
    private boolean simpleView;
    /**
     * The set selected in the list, or null when none is selected. The table model returns zero
     * rows while it is null, and update disables every button except import.
     */
    private QualitativeSet qualitativeSet;
    
    private javax.swing.JButton bAdd;
    private javax.swing.JButton bClose;
    private javax.swing.JButton bCopyQualitativeSet;
    private javax.swing.JButton bDown;
    private javax.swing.JButton bExportQualitativeSet;
    private javax.swing.JButton bImportQualitativeSet;
    private javax.swing.JButton bRemove;
    private javax.swing.JButton bRemoveQualitativeSet;
    private javax.swing.JButton bUp;
    private javax.swing.JCheckBox cbSimpleView;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lDescription;
    private javax.swing.JLabel lIdentifier;
    private javax.swing.JLabel lLabel;
    private javax.swing.JLabel lQualitativeSets;
    private javax.swing.JLabel lQualitativeValues;
    private javax.swing.JList<QualitativeValueSetModelType> lbQualitativeValueSets;
    private javax.swing.JPanel pButtons;
    private javax.swing.JPanel pMeta;
    private javax.swing.JPanel pQualitativeSetsButtons;
    private javax.swing.JPanel pQualitativeValueButtons;
    private javax.swing.JPanel pQualitativeValueSets;
    private javax.swing.JPanel pQualitativeValues;
    private javax.swing.JScrollPane spQualitativeSets;
    private javax.swing.JScrollPane spQualitativeValues;
    private javax.swing.JTable tableQualitativeValues;
    private javax.swing.JTextField tfDescription;
    private javax.swing.JTextField tfIdentifier;
    private javax.swing.JTextField tfLabel;
    
    /**
     * Builds the widgets, fills the set list and shows the dialog. Because the dialog is modal and
     * postInit ends with setVisible(true), the constructor returns only after the dialog is
     * closed.
     */
    public QualitativeSetManager(MCDA_GUI mcda) {
        super(mcda);
        main = mcda;
        // Must run before initComponents, because the checkbox takes its initial state from
        // simpleView.
        preInit();
        initComponents();
        postInit();
    }
    
    private void preInit() {
        // Set before the dialog is shown, so setVisible blocks input to the owner window until
        // this dialog is disposed.
        setModal(true);
        simpleView = true;
        qualitativeSet = null;
    }
    
    /**
     * Called after components are initialised.
     */
    private void postInit() {
        // The list is filled before update runs, and qualitativeSet is still null at that point,
        // so the first update disables everything except import.
        initQualitativeValueSets();
        update();       
        
        // Installed after the first update; until then the table has the default empty model and
        // no selected row.
        tableQualitativeValues.setModel(new QualitativeValueTableModel());
        // Any change of the selected value row re-runs update, so the remove, up and down buttons
        // follow the selection. This includes selection changes made by the up, down and remove
        // handlers.
        tableQualitativeValues.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                update();
            }
        });
        tableQualitativeValues.setDefaultRenderer(Object.class, new QualitativeValueRenderer());
        // Stops the viewport from painting its own background.
        spQualitativeValues.getViewport().setOpaque(false);
        
        // Centring comes before setVisible, which blocks here until the dialog closes.
        SwingUtilities.center(this, getOwner());
        setVisible(true);
    }
    
    /**
     * Initialises the available default and custom qualitative sets into the list
     * on the left hand side.
     */
    private void initQualitativeValueSets() {
        // A new model is built each time, so removed or added sets appear after a call. Replacing
        // the list model clears the list selection, but the selection handler ignores an empty
        // selection, so qualitativeSet keeps its value until a callers selects an entry again.
        DefaultListModel<QualitativeValueSetModelType> model = new DefaultListModel<>();
        
        // Default sets are added first, so they always appear above the custom ones. Each entry
        // wraps the set with the current translator locale.
        for (QualitativeSet qualitativeValueSet : main.getDefaultQualitativeValueSets())
            model.addElement(new QualitativeValueSetModelType(qualitativeValueSet, getTranslator().getLocale()));
        for (QualitativeSet qualitativeValueSet : main.getCustomQualitativeValueSets())
            model.addElement(new QualitativeValueSetModelType(qualitativeValueSet, getTranslator().getLocale()));
        
        lbQualitativeValueSets.setModel(model);
    }
    
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        pQualitativeValueSets = new javax.swing.JPanel();
        lQualitativeSets = new javax.swing.JLabel();
        spQualitativeSets = new javax.swing.JScrollPane();
        lbQualitativeValueSets = new javax.swing.JList<>();
        pQualitativeSetsButtons = new javax.swing.JPanel();
        bCopyQualitativeSet = new javax.swing.JButton();
        bRemoveQualitativeSet = new javax.swing.JButton();
        bImportQualitativeSet = new javax.swing.JButton();
        bExportQualitativeSet = new javax.swing.JButton();
        pQualitativeValues = new javax.swing.JPanel();
        lQualitativeValues = new javax.swing.JLabel();
        spQualitativeValues = new javax.swing.JScrollPane();
        tableQualitativeValues = new javax.swing.JTable();
        pQualitativeValueButtons = new javax.swing.JPanel();
        bAdd = new javax.swing.JButton();
        bRemove = new javax.swing.JButton();
        bUp = new javax.swing.JButton();
        bDown = new javax.swing.JButton();
        // With a maximum width of 32767 the filler takes all spare width in the row, which pushes
        // the simple-view checkbox to the right end after the value buttons.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        cbSimpleView = new javax.swing.JCheckBox();
        pMeta = new javax.swing.JPanel();
        lIdentifier = new javax.swing.JLabel();
        lLabel = new javax.swing.JLabel();
        lDescription = new javax.swing.JLabel();
        tfIdentifier = new javax.swing.JTextField();
        tfLabel = new javax.swing.JTextField();
        tfDescription = new javax.swing.JTextField();
        pButtons = new javax.swing.JPanel();
        bClose = new javax.swing.JButton();

        // Closing the window disposes it, and that ends the blocking setVisible call in postInit.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Fills the translated title template with the name of the current locale written in that
        // locale's own language, with its first letter capitalised.
        setTitle(String.format(getTranslator().getTranslation("dialog_qualitativeSet_title"), StringTools.toUpperCapital(getTranslator().getLocale().getDisplayName(getTranslator().getLocale())))); // NOLOCAL

        jPanel1.setBackground(new java.awt.Color(254, 254, 254));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(java.awt.Color.lightGray, java.awt.Color.gray), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new java.awt.BorderLayout(10, 0));

        jPanel2.setOpaque(false);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

        pQualitativeValueSets.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pQualitativeValueSets.setAlignmentX(0.4F);
        pQualitativeValueSets.setMinimumSize(new java.awt.Dimension(100, 24));
        pQualitativeValueSets.setOpaque(false);
        pQualitativeValueSets.setPreferredSize(new java.awt.Dimension(200, 100));
        pQualitativeValueSets.setLayout(new java.awt.BorderLayout());

        lQualitativeSets.setFont(new java.awt.Font("Ubuntu", 1, 15)); // NOI18N
        lQualitativeSets.setText(getTranslator().getTranslation("general_qualitativeSets"));
        pQualitativeValueSets.add(lQualitativeSets, java.awt.BorderLayout.NORTH);

        // Single selection, so getSelectedValue in the handler names exactly the one set that
        // becomes qualitativeSet.
        lbQualitativeValueSets.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lbQualitativeValueSets.setCellRenderer(new QualitativeValueSetRenderer());
        lbQualitativeValueSets.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lbQualitativeValueSetsValueChanged(evt);
            }
        });
        spQualitativeSets.setViewportView(lbQualitativeValueSets);

        pQualitativeValueSets.add(spQualitativeSets, java.awt.BorderLayout.CENTER);

        pQualitativeSetsButtons.setOpaque(false);
        pQualitativeSetsButtons.setLayout(new javax.swing.BoxLayout(pQualitativeSetsButtons, javax.swing.BoxLayout.LINE_AXIS));

        bCopyQualitativeSet.setIcon(Customization.WIZARD_X16);
        bCopyQualitativeSet.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_copy_tt"));
        // Disabled until update finds a selected set; update enables or disables each button again
        // on every call.
        bCopyQualitativeSet.setEnabled(false);
        bCopyQualitativeSet.setFocusPainted(false);
        // Not focusable, so clicking it leaves keyboard focus in a text field being edited and
        // does not trigger that field's focus-lost handler.
        bCopyQualitativeSet.setFocusable(false);
        // Mouse presses less than 200 ms after the previous one produce no further action event,
        // so a quick double click runs the handler only once. The same threshold is used on all
        // the set and value buttons.
        bCopyQualitativeSet.setMultiClickThreshhold(200L);
        bCopyQualitativeSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCopyQualitativeSetActionPerformed(evt);
            }
        });
        pQualitativeSetsButtons.add(bCopyQualitativeSet);

        bRemoveQualitativeSet.setIcon(Customization.REMOVE_X16);
        bRemoveQualitativeSet.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_remove_tt"));
        bRemoveQualitativeSet.setEnabled(false);
        bRemoveQualitativeSet.setFocusPainted(false);
        bRemoveQualitativeSet.setFocusable(false);
        bRemoveQualitativeSet.setMultiClickThreshhold(200L);
        bRemoveQualitativeSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRemoveQualitativeSetActionPerformed(evt);
            }
        });
        pQualitativeSetsButtons.add(bRemoveQualitativeSet);

        bImportQualitativeSet.setIcon(Customization.IMPORT_X16);
        bImportQualitativeSet.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_import_tt"));
        bImportQualitativeSet.setFocusPainted(false);
        bImportQualitativeSet.setFocusable(false);
        bImportQualitativeSet.setMultiClickThreshhold(200L);
        bImportQualitativeSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bImportQualitativeSetActionPerformed(evt);
            }
        });
        pQualitativeSetsButtons.add(bImportQualitativeSet);

        bExportQualitativeSet.setIcon(Customization.EXPORT_X16);
        bExportQualitativeSet.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_export_tt"));
        bExportQualitativeSet.setFocusPainted(false);
        bExportQualitativeSet.setFocusable(false);
        bExportQualitativeSet.setMultiClickThreshhold(200L);
        bExportQualitativeSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bExportQualitativeSetActionPerformed(evt);
            }
        });
        pQualitativeSetsButtons.add(bExportQualitativeSet);

        pQualitativeValueSets.add(pQualitativeSetsButtons, java.awt.BorderLayout.SOUTH);

        jPanel2.add(pQualitativeValueSets);

        pQualitativeValues.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pQualitativeValues.setAlignmentX(0.6F);
        pQualitativeValues.setOpaque(false);
        pQualitativeValues.setLayout(new java.awt.BorderLayout());

        lQualitativeValues.setFont(new java.awt.Font("Ubuntu", 1, 15)); // NOI18N
        lQualitativeValues.setText(getTranslator().getTranslation("general_qualitativeValues"));
        pQualitativeValues.add(lQualitativeValues, java.awt.BorderLayout.NORTH);

        tableQualitativeValues.setFillsViewportHeight(true);
        // One value row at a time, which the up, down and remove handlers depend on when they read
        // getSelectedRow.
        tableQualitativeValues.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        spQualitativeValues.setViewportView(tableQualitativeValues);

        pQualitativeValues.add(spQualitativeValues, java.awt.BorderLayout.CENTER);

        pQualitativeValueButtons.setOpaque(false);
        pQualitativeValueButtons.setLayout(new javax.swing.BoxLayout(pQualitativeValueButtons, javax.swing.BoxLayout.X_AXIS));

        bAdd.setIcon(Customization.ADD_X16);
        bAdd.setEnabled(false);
        bAdd.setFocusPainted(false);
        bAdd.setFocusable(false);
        bAdd.setMultiClickThreshhold(200L);
        bAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAddActionPerformed(evt);
            }
        });
        pQualitativeValueButtons.add(bAdd);

        bRemove.setIcon(Customization.REMOVE_X16);
        bRemove.setEnabled(false);
        bRemove.setFocusPainted(false);
        bRemove.setFocusable(false);
        bRemove.setMultiClickThreshhold(200L);
        bRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bRemoveActionPerformed(evt);
            }
        });
        pQualitativeValueButtons.add(bRemove);

        bUp.setIcon(Customization.UP_X16);
        bUp.setEnabled(false);
        bUp.setFocusPainted(false);
        bUp.setFocusable(false);
        bUp.setMultiClickThreshhold(200L);
        bUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bUpActionPerformed(evt);
            }
        });
        pQualitativeValueButtons.add(bUp);

        bDown.setIcon(Customization.DOWN_X16);
        bDown.setEnabled(false);
        bDown.setFocusPainted(false);
        bDown.setFocusable(false);
        bDown.setMultiClickThreshhold(200L);
        bDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bDownActionPerformed(evt);
            }
        });
        pQualitativeValueButtons.add(bDown);
        pQualitativeValueButtons.add(filler1);

        cbSimpleView.setSelected(simpleView);
        cbSimpleView.setText(getTranslator().getTranslation("dialog_qualitativeSet_simpleView"));
        cbSimpleView.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_simpleView_tt"));
        cbSimpleView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbSimpleViewActionPerformed(evt);
            }
        });
        pQualitativeValueButtons.add(cbSimpleView);

        pQualitativeValues.add(pQualitativeValueButtons, java.awt.BorderLayout.SOUTH);

        jPanel2.add(pQualitativeValues);

        jPanel3.add(jPanel2, java.awt.BorderLayout.CENTER);

        pMeta.setOpaque(false);
        pMeta.setLayout(new java.awt.GridBagLayout());

        lIdentifier.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lIdentifier.setText(getTranslator().getTranslation("general_identifier"));
        lIdentifier.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pMeta.add(lIdentifier, gridBagConstraints);

        lLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lLabel.setText(getTranslator().getTranslation("dialog_qualitativeSet_label"));
        lLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pMeta.add(lLabel, gridBagConstraints);

        lDescription.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lDescription.setText(getTranslator().getTranslation("dialog_qualitativeSet_description"));
        lDescription.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        pMeta.add(lDescription, gridBagConstraints);

        // Stays disabled: update fills it with the identifier but never enables it, and in simple
        // view it is hidden.
        tfIdentifier.setEnabled(false);
        tfIdentifier.setMinimumSize(new java.awt.Dimension(200, 28));
        tfIdentifier.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfIdentifierFocusLost(evt);
            }
        });
        tfIdentifier.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfIdentifierActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        pMeta.add(tfIdentifier, gridBagConstraints);

        // Enabled by update only for custom sets. Its focus-lost handler writes the text back as
        // the set's label for the current locale.
        tfLabel.setMinimumSize(new java.awt.Dimension(200, 28));
        tfLabel.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfLabelFocusLost(evt);
            }
        });
        tfLabel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfLabelActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        pMeta.add(tfLabel, gridBagConstraints);

        // Enabled by update only for custom sets; its text is stored as the description when focus
        // leaves it.
        tfDescription.setMinimumSize(new java.awt.Dimension(200, 28));
        tfDescription.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tfDescriptionFocusLost(evt);
            }
        });
        tfDescription.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfDescriptionActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        pMeta.add(tfDescription, gridBagConstraints);

        jPanel3.add(pMeta, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        pButtons.setOpaque(false);
        pButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        bClose.setIcon(Customization.CLOSE_X16);
        bClose.setToolTipText(getTranslator().getTranslation("general_close"));
        // Unlike the set and value buttons this one is focusable, so clicking it takes focus away
        // from a text field, whose focus-lost handler then commits the text.
        bClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bCloseActionPerformed(evt);
            }
        });
        pButtons.add(bClose);

        // Sits below the bordered content so the close button stays at the bottom right.
        jPanel1.add(pButtons, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Sizes the dialog from the preferred sizes, including the 200 by 100 set panel and the
        // 200-pixel minimum width of the text fields, before postInit centres it.
        pack();
    }
    
    private void tfIdentifierActionPerformed(java.awt.event.ActionEvent evt) {
        // TODO identifier ?
    }
    
    private void tfIdentifierFocusLost(java.awt.event.FocusEvent evt) {
        // TODO identifier ?
    }
    
    private void bCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Dispose is queued rather than called at once, so events already waiting on the event
        // queue are handled while the dialog still exists.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        };
        EventQueue.invokeLater(r);
    }
    
    /**
     * Selection in the qualitative set list changed: Update.
     * 
     * @param evt 
     */
    private void lbQualitativeValueSetsValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Empty selections, such as the one caused when initQualitativeValueSets replaces the
        // model, are ignored, so qualitativeSet is not reset by a list rebuild.
        if (!lbQualitativeValueSets.isSelectionEmpty()) {
            // The field is set before the row selection below, because the table's row count is
            // read from qualitativeSet when row 0 is selected.
            qualitativeSet = lbQualitativeValueSets.getSelectedValue().getQualitativeValueSet();
            
            if (main.isCustomQualitativeValueSet(qualitativeSet)) {
                tableQualitativeValues.setRowSelectionAllowed(true);
                // Selecting row 0 fires the table selection listener, which calls update. For a
                // three-value custom set the first value row is then highlighted, up is disabled
                // and down is enabled.
                tableQualitativeValues.setRowSelectionInterval(0, 0);
            } else {
                // Default sets are read-only, so their value rows cannot be selected.
                tableQualitativeValues.setRowSelectionAllowed(false);
            }
            
            update();
        }
    }
    
    /**
     * Copies the selected qualitative set and appends the translated copy
     * suffix to each of its labels.
     * 
     * @param evt ignored
     */
    private void bCopyQualitativeSetActionPerformed(java.awt.event.ActionEvent evt) {
        // Works on a copy so the selected set, which may be a default set, keeps its labels.
        QualitativeSet newQualitativeSet = qualitativeSet.copy();
        
        HashMap<String, String> labels = newQualitativeSet.getLabels();
        // Every language of the copy gets the copy word in that language. For example, a label
        // "Good" under tag "en" becomes "Good - " followed by the English translation of
        // general_copy.
        for (String language : labels.keySet()) {
            Locale tmpLocale = Locale.forLanguageTag(language);
            newQualitativeSet.setLabel(tmpLocale, newQualitativeSet.getLabel(tmpLocale) + " - " + getTranslator().getTranslation("general_copy", tmpLocale));
        }
        
        // Registering the copy as custom is what makes it editable; update and the renderers check
        // it with isCustomQualitativeValueSet.
        main.addCustomQualitativeValueSet(newQualitativeSet);
        qualitativeSet = newQualitativeSet;
        initQualitativeValueSets();
        
        // The list model was just rebuilt, so the copy is found by equals and selected. Selecting
        // it runs the list handler, which selects the first value row and calls update.
        ListModel<QualitativeValueSetModelType> model = lbQualitativeValueSets.getModel();
        for (int i = 0; i < model.getSize(); ++i)
            if (newQualitativeSet.equals(model.getElementAt(i).getQualitativeValueSet())) {
                lbQualitativeValueSets.setSelectedValue(model.getElementAt(i), true);
                break;
            }  
        
        update();
    }
    
    /**
     * Ensures that focus continues with the next component.
     * 
     * @param evt 
     */
    private void tfLabelActionPerformed(java.awt.event.ActionEvent evt) {
        // Pressing Enter moves focus on, which in turn triggers the focus-lost handler that stores
        // the label.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }
    
    /**
     * Checks whether the label text field is empty when losing focus and replaces
     * with the old label if that is the case.
     * 
     * @param evt 
     */
    private void tfLabelFocusLost(java.awt.event.FocusEvent evt) {
        String text = tfLabel.getText();
        // An empty label is refused: the user is told and the field gets back the stored label for
        // the current locale, so the set never holds an empty label for it.
        if (text.isEmpty()) {
            JOptionPane.showMessageDialog(main, getTranslator().getTranslation("general_message_labelEmpty"));
            tfLabel.setText(qualitativeSet.getLabel(getTranslator().getLocale()));
            tfLabel.setForeground(Color.BLACK);
        } else {
            // Stored only for the current translator locale; labels in other languages are not
            // changed.
            qualitativeSet.setLabel(getTranslator().getLocale(), text);            
            
            // Repaints the list so the set's entry is drawn again with the changed label.
            lbQualitativeValueSets.revalidate();
            lbQualitativeValueSets.repaint();
        }
    }
    
    /**
     * Sets the simple view (only labels) if the checkbox is selected.
     * 
     * @param evt 
     */
    private void cbSimpleViewActionPerformed(java.awt.event.ActionEvent evt) {
        // The structure change makes the table rebuild its columns from getColumnCount and
        // getColumnName, which switch between one and three columns on this flag. The flag must be
        // set first.
        simpleView = cbSimpleView.isSelected();
        
        ((QualitativeValueTableModel) tableQualitativeValues.getModel()).fireTableStructureChanged();
        update();
    }
    
    /**
     * Swaps the currently selected qualitative value with the one in the row 
     * above.
     * 
     * @param evt 
     */
    private void bUpActionPerformed(java.awt.event.ActionEvent evt) {
        // update enables this button only when the selected row is above 0, so row-1 is at least 0
        // whenever the button can be clicked.
        int row = tableQualitativeValues.getSelectedRow();
        if (row != -1) {
            // Swaps by identifier, which changes the order returned by getIdentifiers and so the
            // order of table rows. For example, with row 2 selected, the values at rows 2 and 1
            // change places.
            qualitativeSet.swapValues(qualitativeSet.getIdentifiers().get(row), qualitativeSet.getIdentifiers().get(row-1));
            // Moves the selection with the value, so repeated clicks keep moving the same value.
            // The selection change calls update through the table listener.
            tableQualitativeValues.setRowSelectionInterval(row-1, row-1);
        }
    }
    
    /**
     * Swaps the currently selected qualitative value with the one in the row 
     * below.
     * 
     * @param evt 
     */
    private void bDownActionPerformed(java.awt.event.ActionEvent evt) {
        int row = tableQualitativeValues.getSelectedRow();
        if (row != -1) {
            // Swaps the selected value with the next one by identifier. update enables down only
            // when the selected row is before the last row, so row+1 stays within the set.
            qualitativeSet.swapValues(qualitativeSet.getIdentifiers().get(row), qualitativeSet.getIdentifiers().get(row+1));
            // Follows the moved value one row down; the selection listener then re-runs update.
            tableQualitativeValues.setRowSelectionInterval(row+1, row+1);
        }
    }
    
    /**
     * Removes the selected custom qualitative set, if removal is allowed.
     * 
     * @param evt ignored
     */
    private void bRemoveQualitativeSetActionPerformed(java.awt.event.ActionEvent evt) {
        // update enables this button only for custom sets that main does not report as in use.
        main.removeCustomQualitativeValueSet(qualitativeSet);
        // With no set selected the table shows no rows and update disables everything except
        // import.
        qualitativeSet = null;
        initQualitativeValueSets();
        update();
    }
    
    /**
     * Adds a new "undefined" quality value to the selected qualitative set.
     * 
     * @param evt ignored
     */
    private void bAddActionPerformed(java.awt.event.ActionEvent evt) {
        // Available only for custom sets. The new value's label and place in the order come from
        // QualitativeSet.addValue.
        qualitativeSet.addValue("undefined");
        update();
    }
    
    /**
     * Removes the currently selected quality value. Selects another value if
     * the last value in selected.
     * 
     * @param evt ignored
     */
    private void bRemoveActionPerformed(java.awt.event.ActionEvent evt) {
        // Removes the value of the selected row by its identifier. update enables this button only
        // for custom sets with more than two values and a selected row, so at least two values
        // remain after removal.
        qualitativeSet.removeValue(qualitativeSet.getIdentifiers().get(tableQualitativeValues.getSelectedRow()));
        // The model sends no row-removed event, so the selection index stays where it was. When
        // the last row was removed it is moved to the new last row: with four values and row 3
        // selected, three rows remain and row 2 is selected.
        if (tableQualitativeValues.getSelectedRow() >= tableQualitativeValues.getRowCount())
            tableQualitativeValues.setRowSelectionInterval(tableQualitativeValues.getRowCount()-1, tableQualitativeValues.getRowCount()-1);
        update();
    }
    
    /**
     * Updates the description of the selected language for the custom qualitative
     * set.
     * 
     * @param evt ignored
     */
    private void tfDescriptionFocusLost(java.awt.event.FocusEvent evt) {
        // Empty text is accepted here, unlike the label field, and is stored as the description
        // for the current locale only.
        String text = tfDescription.getText();
        qualitativeSet.setDescription(getTranslator().getLocale(), text);
    }
    
    /**
     * Ensures that focus continues with the next component.
     * 
     * @param evt 
     */
    private void tfDescriptionActionPerformed(java.awt.event.ActionEvent evt) {
        // Enter moves focus on, which fires the focus-lost handler that stores the description.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }
    
    /**
     * Opens a file chooser to select an XML of a qualitative set that is then
     * added.
     * 
     * @param evt ignored
     */
    private void bImportQualitativeSetActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        
        try {
            // Limits the file chooser to XML files.
            chooser.setFileFilter(ExtensionFileFilter.XML);
            
            int answer = chooser.showOpenDialog(main);
            if (answer == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // A typed name of a file that does not exist is silently ignored.
                if (file.exists()) {
                    // This local variable hides the field; the field is updated only by the list
                    // selection further down.
                    QualitativeSet qualitativeSet = QualitativeSet.create(JaxenUtil.getDocument(file).getRootElement());
                    
                    // A set that equals an existing default or custom set is refused with a
                    // warning instead of being added twice.
                    if (!main.isDefaultQualitativeValueSet(qualitativeSet) && !main.isCustomQualitativeValueSet(qualitativeSet)) {
                        main.addCustomQualitativeValueSet(qualitativeSet);
                        initQualitativeValueSets();
                        
                        // The list was rebuilt, so the new set is found by equals and selected;
                        // the selection handler then sets the field and selects its first value.
                        ListModel<QualitativeValueSetModelType> model = lbQualitativeValueSets.getModel();
                        for (int i = 0; i < model.getSize(); ++i)
                            if (qualitativeSet.equals(model.getElementAt(i).getQualitativeValueSet())) {
                                lbQualitativeValueSets.setSelectedValue(model.getElementAt(i), true);
                                break;
                            }            
                        update();
                    } else {
                        JOptionPane.showMessageDialog(main, getTranslator().getTranslation("dialog_qualitativeSet_exists"), "", JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file or XML that QualitativeSet.create cannot
            // turn into a set, is only logged and the dialog stays open.
            LOG.error("Failed to import qualitative set", e);
        }
    }
    
    /**
     * Opens a file save dialog to export the qualitative set.
     * 
     * @param evt ignored
     */
    private void bExportQualitativeSetActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        
        try {
            chooser.setFileFilter(ExtensionFileFilter.XML);
            // Suggests a file name from the label, replacing each character that is not a word
            // character, dot, hyphen, bracket or underscore with an underscore, and then adding
            // the XML extension. For example, "Good / Bad" becomes "Good___Bad".
            chooser.setSelectedFile(FileExtension.append(new File(qualitativeSet.getLabel().replaceAll("[^\\w.\\-()_]", "_")), FileExtension.XML)); // NOLOCAL
            
            int answer = chooser.showSaveDialog(main);
            if (answer == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                // Writes the set's XML form to the chosen file, replacing an existing file without
                // asking.
                JaxenUtil.write(qualitativeSet.exportToXML(), file);
            }
        } catch (Exception e) {
            // Write failures are logged only; the user sees no message.
            LOG.error("Failed to export qualitative set", e);
        }
    }
    
    /**
     * Every text in the dialog is looked up through main's translator, so labels and descriptions
     * are read and written for its current locale.
     */
    private Translator getTranslator() {
        return main.getTranslator();
    }
    
    /**
     * Updates the dialog to reflect the qualitative set and value selections.
     * 
     * Enables and disables options depending on whether a value is selected
     * and whether it is a custom qualitative set.
     */
    private void update() {
        // Without a set, only import remains available and the metadata fields are cleared and
        // disabled.
        if (qualitativeSet == null) {
            bCopyQualitativeSet.setEnabled(false);
            bRemoveQualitativeSet.setEnabled(false);
            bImportQualitativeSet.setEnabled(true);
            bExportQualitativeSet.setEnabled(false);
            
            bAdd.setEnabled(false);
            bRemove.setEnabled(false);
            bUp.setEnabled(false);
            bDown.setEnabled(false);
            
            tfIdentifier.setText("");
            tfLabel.setText("");
            tfLabel.setEnabled(false);
            tfDescription.setText("");
            tfDescription.setEnabled(false);
        } else {
            // Copy and export work for any selected set, default or custom.
            bCopyQualitativeSet.setEnabled(true);
            bImportQualitativeSet.setEnabled(true);
            bExportQualitativeSet.setEnabled(true);

            if (main.isCustomQualitativeValueSet(qualitativeSet)) {
                bAdd.setEnabled(true);

                // A custom set that main reports as in use cannot be removed.
                if (main.isUsedQualitativeValueSet(qualitativeSet))
                    bRemoveQualitativeSet.setEnabled(false);
                else
                    bRemoveQualitativeSet.setEnabled(true);

                // More than two values are needed to remove one, so a custom set is never reduced
                // below two values.
                if (qualitativeSet.getSize() > 2 && tableQualitativeValues.getSelectedRow() != -1)
                    bRemove.setEnabled(true);
                else
                    bRemove.setEnabled(false);

                // Up needs a row above the selection, so it is off for row 0 and for no selection
                // (-1).
                if (tableQualitativeValues.getSelectedRow() > 0)
                    bUp.setEnabled(true);
                else
                    bUp.setEnabled(false);

                // Down needs a row below. With no selection (-1) this test also passes, but the
                // down handler does nothing when no row is selected.
                if (tableQualitativeValues.getSelectedRow() < tableQualitativeValues.getRowCount()-1)
                    bDown.setEnabled(true);
                else
                    bDown.setEnabled(false);
            } else {
                // Default sets are read-only: no removal of the set and no value editing.
                bRemoveQualitativeSet.setEnabled(false);

                bAdd.setEnabled(false);
                bRemove.setEnabled(false);
                bUp.setEnabled(false);
                bDown.setEnabled(false);
            }

            // The fields are filled again from the set on every update, so unsaved text in them is
            // replaced by the stored values.
            tfIdentifier.setText(qualitativeSet.getIdentifier());
            tfLabel.setText(qualitativeSet.getLabel(getTranslator().getLocale()));
            tfLabel.setEnabled(main.isCustomQualitativeValueSet(qualitativeSet));
            tfDescription.setText(qualitativeSet.getDescription(getTranslator().getLocale()));
            tfDescription.setEnabled(main.isCustomQualitativeValueSet(qualitativeSet));
        }
        
        // The identifier row is shown only in the full view, to match the table's identifier
        // column.
        if (simpleView) {
            lIdentifier.setVisible(false);
            tfIdentifier.setVisible(false);
        } else {
            lIdentifier.setVisible(true);
            tfIdentifier.setVisible(true);
        }
        
        // The table model sends no change events after adds, removes or swaps, so the table is
        // revalidated and repainted here to show the current rows.
        tableQualitativeValues.revalidate();
        tableQualitativeValues.repaint();
    }
    
    /**
     * Renderer for the qualitative sets on the left.
     * 
     * Indicates default and custom qualitative sets with a specific icon and
     * indicates by color whether the qualitative set is used.
     */
    private class QualitativeValueSetRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The base renderer sets the text and the selection colours; this method then sets the
            // icon, tooltip and in-use background.
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            QualitativeSet renderedQualitativeSet = ((QualitativeValueSetModelType) value).getQualitativeValueSet();
            
            // Only an unused custom set gets the edit icon; a custom set in use and every default
            // set get the shield icon. Each of the four cases has its own tooltip.
            if (main.isCustomQualitativeValueSet(renderedQualitativeSet)) {
                if (main.isUsedQualitativeValueSet(renderedQualitativeSet)) {
                    label.setIcon(Customization.SHIELD_X16);
                    label.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_customUsed_tt"));
                } else {
                    label.setIcon(Customization.EDIT_X16);
                    label.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_custom_tt"));
                }
            } else {
                if (main.isUsedQualitativeValueSet(renderedQualitativeSet)) {
                    label.setIcon(Customization.SHIELD_X16);
                    label.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_defaultUsed_tt"));
                } else {
                    label.setIcon(Customization.SHIELD_X16);
                    label.setToolTipText(getTranslator().getTranslation("dialog_qualitativeSet_default_tt"));
                }
            }
            
            // Set after the base renderer, so a set in use keeps the in-use colour even when it is
            // selected. Other cells keep the colours the base renderer chose on this call.
            if (main.isUsedQualitativeValueSet(renderedQualitativeSet))
                label.setBackground(Colors.QUALITATIVE_SET_IN_USE);
            
            return label;
        }
        
    }
    
    /**
     * Renderer for the qualitative values of the selected qualitative set that 
     * makes all columns except the label column gray in the full view.
     */
    private class QualitativeValueRenderer extends DefaultTableCellRenderer {
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base renderer does the text and selection; only the text colour is changed here.
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            if (simpleView) {
                component.setForeground(Color.BLACK);
            } else {
                // In the full view only column 1, the label, is drawn in black; the identifier and
                // value columns are gray.
                if (column != 1)
                    component.setForeground(Color.GRAY);
                else
                    component.setForeground(Color.BLACK);
            }
            
            return component;
        }
        
    }
    
    /**
     * Shows the values of qualitativeSet in the order of its identifiers, one row per value. It
     * holds no state of its own and reads qualitativeSet and simpleView on each call, so it
     * follows the current selection without being replaced.
     */
    private class QualitativeValueTableModel extends AbstractTableModel {

        @Override
        public int getRowCount() {
            // No set gives an empty table, so no other method here is called with a row while
            // qualitativeSet is null.
            if (qualitativeSet != null)
                return qualitativeSet.getSize();
            else
                return 0;
        }

        @Override
        public int getColumnCount() {
            int columnCount;
            
            // One label column in the simple view, otherwise identifier, label and value. The
            // checkbox handler fires a structure change so the table picks up the new count.
            if (simpleView)
                columnCount = 1;
            else
                columnCount = 3;
            
            return columnCount;
        }

        @Override
        public String getColumnName(int column) {
            String name;
            
            // In the simple view the only column is the label column.
            if (simpleView)
                name = getTranslator().getTranslation("general_label");
            else {
                switch (column) {
                    case 0:
                        name = getTranslator().getTranslation("general_identifier");
                        break;
                    case 1:
                        name = getTranslator().getTranslation("general_label");
                        break;
                    case 2:
                        name = getTranslator().getTranslation("general_value");
                        break;
                    default:
                        name = "Undefined";
                }
            }
            
            return name;
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            // The row index selects the identifier from the set's ordered identifier list; the
            // swaps by the up and down buttons change this order.
            String identifier = qualitativeSet.getIdentifiers().get(row);
            Object value;
            
            // In the simple view the single column shows the label in the current locale, the same
            // as column 1 of the full view.
            if (simpleView)
                value = qualitativeSet.getValueLabel(getTranslator().getLocale(), identifier);
            else {
                switch (column) {
                    case 0:
                        value = identifier;
                        break;
                    case 1:
                        value = qualitativeSet.getValueLabel(getTranslator().getLocale(), identifier);
                        break;
                    case 2:
                        // The value column shows whatever getValue returns for the identifier.
                        value = qualitativeSet.getValue(identifier);
                        break;
                    default:
                        value = qualitativeSet.getValueLabel(getTranslator().getLocale(), identifier);
                }
            }
            
            return value;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // In the simple view the only column is the label, so every edit sets the value's
            // label in the current locale.
            if (simpleView) {
                qualitativeSet.setValueLabel(getTranslator().getLocale(), qualitativeSet.getIdentifiers().get(row), (String) value);
            } else {
                switch (column) {
                    case 1:
                        qualitativeSet.setValueLabel(getTranslator().getLocale(), qualitativeSet.getIdentifiers().get(row), (String) value);
                        break;
                    case 2:
                        // The typed text is parsed with Utils.parse. If parsing or storing fails,
                        // the message is logged and the old value stays.
                        try {
                            qualitativeSet.setValue(qualitativeSet.getIdentifiers().get(row), Utils.parse((String) value));
                        } catch (Exception e) {
                            LOG.info("Failed to convert quality value '" + value + "' to double");
                        }
                        break;
                }
            }
        }

        /**
         * Only custom sets are editable. In the full view the identifier column stays read-only,
         * so value identifiers cannot be changed from the table.
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            boolean editable;
            
            if (main.isCustomQualitativeValueSet(qualitativeSet)) {
                if (simpleView)
                    editable = true;
                else {
                    switch (column) {
                        case 1:
                        case 2:
                            editable = true;
                            break;
                        default:
                            editable = false;
                    }
                }
            } else {
                editable = false;
            }
            
            return editable;
        }
        
    }
    
}
