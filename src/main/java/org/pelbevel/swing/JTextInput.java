/*
 * Opens a fixed-size editor frame as soon as it is built, with an OK and an Apply button under a
 * scrollable text pane whose title and button labels come from a resource bundle. Apply, OK and
 * closing the window each pass this frame to every registered ITextInputModifiedListener, which
 * can then read the text through getText. OK and closing then hide and dispose the frame. The
 * class is itself such a listener that prints the text to standard output, and main registers it
 * with itself; in standalone mode, closing also ends the JVM.
 */
package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

public class JTextInput extends JFrame implements ITextInputModifiedListener {


  private JButton             apply;
  private JPanel              jPanel1;
  private JPanel              jPanel2;
  private JPanel              jPanel3;
  private JPanel              jPanel4;
  private JEditorPane         jEditorPane1;
  private JScrollPane         jScrollPane1;
  private JButton             ok;
  private boolean             standalone;
  /**
   * Listeners receive this frame on each Apply, OK or window close, in the order they were added;
   * a listener added twice is called twice.
   */
  private Vector              textModifiedListeners;


  public JTextInput() {
    this(false);
  }
  
  
  /**
   * Builds and shows the frame at once, so callers add listeners and set text while it is already
   * visible.
   */
  public JTextInput(boolean pStandalone) {
    commonInitialization( pStandalone );
  }


  private void commonInitialization(boolean pStandalone) {
    setStandalone( pStandalone);
    // The list must exist before the frame is shown, since closing the window notifies it.
    textModifiedListeners   = new Vector();
    initComponents();
    pack();
    setVisible(true);
  }


  private void initComponents() {
    jPanel4        = new JPanel();
    jPanel1        = new JPanel();
    jPanel2        = new JPanel();
    ok             = new JButton();
    apply          = new JButton();
    jPanel3        = new JPanel();
    jScrollPane1   = new JScrollPane();
    jEditorPane1   = new JEditorPane();
    ResourceBundle res = ResourceBundle.getBundle("org/pelbevel/swing/JTextInput");
    setTitle(res.getString("title"));
    // The window listener below runs closeDialog on closing, so notification happens before this
    // default disposal takes effect.
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

    setResizable(false);
    addWindowListener(
        new WindowAdapter() {
          public void windowClosing(WindowEvent evt) {
            closeDialog(evt);
          }
        });

    jPanel4.setLayout(new BorderLayout( 0, 10));
    jPanel4.setBorder(new javax.swing.border.EmptyBorder(new Insets(10, 10, 10, 10)));
    jPanel4.setMaximumSize(new Dimension(607, 500));
    jPanel1.setLayout(new BorderLayout());
    jPanel1.setBorder(new EtchedBorder());
    jPanel2.setBorder(new javax.swing.border.EmptyBorder(new Insets(5, 20, 5, 5)));
    
    ok.setText(res.getString("button_ok"));

    ok.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          okActionPerformed(evt);
        }
      });
    jPanel2.add(ok);
    
    apply.setText(res.getString("button_apply"));

    apply.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          applyActionPerformed(evt);
        }
      });
    jPanel2.add(apply);
    jPanel1.add(jPanel2, BorderLayout.EAST);

    jPanel3.setBorder(new javax.swing.border.EmptyBorder(new Insets(5, 5, 5, 20)));
    jPanel1.add(jPanel3, BorderLayout.WEST);
    jPanel4.add(jPanel1, BorderLayout.SOUTH);

    jScrollPane1.setBorder(new EtchedBorder());
    jScrollPane1.setMaximumSize(new Dimension(537, 400));
    jScrollPane1.setMinimumSize(new Dimension(537, 203));
    jEditorPane1.setBorder(new javax.swing.border.EmptyBorder(new Insets(5, 10, 5, 10)));
    jEditorPane1.setPreferredSize(new Dimension(300, 500));
    jEditorPane1.setMinimumSize(new Dimension(100, 100));
    jEditorPane1.setContentType("");
    jScrollPane1.setViewportView(jEditorPane1);

    jEditorPane1.getAccessibleContext().setAccessibleDescription("");

    jPanel4.add(jScrollPane1, BorderLayout.CENTER);
    getContentPane().add(jPanel4, BorderLayout.CENTER);
    pack();
  }


  private void okActionPerformed(ActionEvent evt) {
    closeDialog( null );
  }


  private void applyActionPerformed(ActionEvent evt) {
    notifyTextModifiedListener();
  }


  /**
   * Listeners are notified before dispose, while the editor still holds the text; with standalone
   * set, System.exit(0) ends the whole JVM, not only this window.
   */
  private void closeDialog(WindowEvent evt) {
     notifyTextModifiedListener();
     setVisible( false);
     dispose();
     if( standalone ) 
      System.exit( 0);
  }


  /**
   * The frame listens to itself, so Apply and OK print the current text to standard output, and OK
   * or closing then exits the process.
   */
  public static void main(String args[]) {
    JTextInput textInput = new JTextInput( true );
    textInput.addTextModifiedListener( textInput );
  }


  public void setStandalone( boolean pStandalone ) {
    standalone = pStandalone;
  }


  public String getText() {
    return jEditorPane1.getText();
  }


  public void setText( String pValue ) {
    jEditorPane1.setText( pValue );
  }


  public void addTextModifiedListener( ITextInputModifiedListener pTiml ) {
    textModifiedListeners.add( pTiml );
  }


  public void removeTextModifiedListener( ITextInputModifiedListener pTiml ) {
    textModifiedListeners.remove( pTiml );
  }


  /**
   * Calls each listener synchronously on the calling thread; from the buttons and the window that
   * is the event dispatch thread.
   */
  public void notifyTextModifiedListener() {
    Iterator iterator = textModifiedListeners.iterator();
    while( iterator.hasNext() ) {
      ITextInputModifiedListener listener = (ITextInputModifiedListener)( iterator.next() );
      listener.receiveTextInputModified( this );
    }
  }


  /**
   * The listener side used by main: it prints whatever text the notifying frame holds.
   */
  public void receiveTextInputModified( JTextInput pTextInput ) {
    System.out.println( pTextInput.getText() );
  }
  
}
