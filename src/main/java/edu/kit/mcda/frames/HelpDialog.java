/*
 * Shows a help text as read-only HTML in a scrollable, modal dialog with a single close button.
 * The constructor builds the components, inserts the text, then packs, centres the dialog on its
 * owner and makes it visible; because the dialog is modal, that final step blocks until it is
 * closed.
 */
package edu.kit.mcda.frames;

import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.constants.Defaults;

import java.awt.BorderLayout;
import java.awt.Window;

import org.pelbevel.tools.SwingUtilities;
import org.pelbevel.tools.Translator;

/**
 * <p> Modal dialog showing an HTML help text. </p>
 */
@SuppressWarnings("serial")
public class HelpDialog extends javax.swing.JDialog {

    private Translator translator;

    public HelpDialog(Window _owner, Translator _translator, String _helpText) {
        super(_owner);

        // Assigned before init because initComponents reads the dialog title from it.
        this.translator = _translator;

        this.preInit();
        this.init();
        // Set after initComponents has switched the pane to text/html, so the text is parsed as
        // HTML instead of shown as plain text.
        this.jEditorPane1.setText(_helpText);
        this.postInit();
    }

    private void preInit() {
        this.setModal(true);
    }

    private void init() {
        this.initDefault();
        this.initComponents();
    }

    private void postInit() {
        this.pack();
        
        // center dialog on owner
        SwingUtilities.centerOnContainer(this, this.getOwner());

        this.setVisible(true);
    }

    private void initDefault() {
        // With a fixed preferred size, the pack() calls size the dialog to Defaults.PREFERRED_SIZE
        // rather than to the length of the text.
        this.setPreferredSize(Defaults.PREFERRED_SIZE);
    }

    private void initComponents() {
        // initialize components
        this.jPanel1 = new javax.swing.JPanel();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.jEditorPane1 = new javax.swing.JEditorPane();
        this.jPanel2 = new javax.swing.JPanel();
        this.buttonClose = new javax.swing.JButton();

        // set basic attributes
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(translator.getTranslation("general_help"));
        
        // layout the jpanel1
        this.jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.jPanel1.setLayout(new BorderLayout());
        
        this.jEditorPane1.setEditable(false);
        this.jEditorPane1.setContentType("text/html");
        this.jScrollPane1.setViewportView(this.jEditorPane1);

        this.jPanel1.add(this.jScrollPane1, BorderLayout.CENTER);
        
        // A right-aligned flow keeps the close button in the lower right corner.
        this.jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        this.buttonClose.setIcon(Customization.CLOSE_X16);
        this.buttonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.buttonClose);

        this.jPanel1.add(this.jPanel2, BorderLayout.SOUTH);

        this.getContentPane().add(this.jPanel1, BorderLayout.CENTER);

        this.pack();
    }

    private void buttonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    // Variables declaration
    private javax.swing.JButton buttonClose;
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration

}
