/*
 * Shows text in a centred 800x600 frame whose content comes either from a local file read as plain
 * text or from a URL through the editor's page loading. The frame remembers which of the two was
 * loaded last. The refresh button appears only after a file or URL load and reloads that same
 * source; setting a plain string hides it again. The save button copies the bytes behind the
 * remembered URL to a file the user picks, adding an HTML extension and asking before an existing
 * file is overwritten. Load failures show as a message in the editor pane instead of being thrown.
 */
package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

public class JTextWindow extends JFrame implements IValues {

  // ------------------------------------------------------------------
  // Fields


	private static final int DEFAULT_WIDTH = 800;
	private static final int DEFAULT_HEIGHT = 600;

	private static final transient Logger LOG = LogManager.getLogger(JTextWindow.class);

 /**
  * After a successful load, at most one of textFile and source is non-null; refresh reloads
  * whichever one is set.
  */
 private File              textFile;
  private URL               source;

  // Variables declaration - do not modify
  private javax.swing.JButton     bClose;
  private javax.swing.JButton     bRefresh;
  private javax.swing.JButton     bSave;
  private javax.swing.JEditorPane jEditorPane1;
  private javax.swing.JPanel      jPanel1;
  private javax.swing.JPanel      jPanel2;
  private javax.swing.JScrollPane jScrollPane1;
  // End of variables declaration



  // ------------------------------------------------------------------
  // Constructors


  public JTextWindow() {
    super();
    preInit();
    init();
    postInit();
  }

  
  // ------------------------------------------------------------------
  // Methods


  private void preInit() {
  }

  
  private void init() {
    initFields();
    initComponents();
  }

  
  private void postInit() {
    // Refresh stays hidden until a file or URL has been loaded, since until then there is nothing
    // to reload.
    bRefresh.setVisible( false);

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    // Centres the window: on a 1920x1080 screen this gives (1920-800)/2 = 560 and (1080-600)/2 =
    // 240.
    setLocation((screenSize.width-DEFAULT_WIDTH)/2, (screenSize.height-DEFAULT_HEIGHT)/2);
  }

  
  private void initFields() {
    textFile = null;
    source   = null;
  }


  private void refresh() {
    if( textFile != null )
      setText( textFile );
    if( source != null )
      setText( source );
  }


  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel2 = new JPanel();
    jScrollPane1 = new JScrollPane();
    jEditorPane1 = new JEditorPane();
    jPanel1 = new JPanel();
    bSave = new JButton();
    bRefresh = new JButton();
    bClose = new JButton();

    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    jPanel2.setLayout(new BorderLayout());

    jScrollPane1.setViewportView(jEditorPane1);

    jPanel2.add(jScrollPane1, BorderLayout.CENTER);

    getContentPane().add(jPanel2, BorderLayout.CENTER);

    jPanel1.setLayout(new FlowLayout( FlowLayout.RIGHT) );

    // Both icon paths must resolve on the classpath: a missing image makes getResource return null
    // and the ImageIcon constructor throw, which aborts construction.
    bSave.setIcon(new ImageIcon(getClass().getResource("/Comic Icons 3lnx/Icons/16X16/floppy.png")));
    bSave.setFocusPainted(false);
    bSave.setFocusable(false);
    bSave.setMargin(new Insets( 0, 0, 0, 0));
    bSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bSaveActionPerformed(evt);
			}
		});

    jPanel1.add(bSave);

    bRefresh.setIcon(new ImageIcon(getClass().getResource("/org/pelbevel/toolbarButtonGraphics/general/refresh16.png")));
    bRefresh.setFocusPainted(false);
    bRefresh.setFocusable(false);
    bRefresh.setMargin(new Insets( 0, 0, 0, 0));
    bRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bRefreshActionPerformed(evt);
			}
		});

    jPanel1.add(bRefresh);

    bClose.setText("Close");
    bClose.setFocusPainted(false);
    bClose.setFocusable(false);
    bClose.setMargin(new Insets(0, 14, 0, 14));
    bClose.setMaximumSize(new Dimension(200, 22));
    bClose.setMinimumSize(new Dimension(22, 22));
    bClose.setPreferredSize(new Dimension(69, 22));
    bClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bCloseActionPerformed(evt);
			}
		});

    jPanel1.add(bClose);

    getContentPane().add(jPanel1, BorderLayout.SOUTH);

    pack();
  }//GEN-END:initComponents


  private void bRefreshActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bRefreshActionPerformed
    refresh();
  }//GEN-LAST:event_bRefreshActionPerformed

  private void bCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bCloseActionPerformed
    // Hiding and disposing are queued to run after the current event instead of inside the
    // button's handler.
    EventQueue.invokeLater(new Runnable() {
        public void run() {
          setVisible(false);
          dispose();
        }
      });
  }//GEN-LAST:event_bCloseActionPerformed

  private void bSaveActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bSaveActionPerformed
    boolean         doIt    = true;
    int             answer;
    JFileChooser    chooser = new JFileChooser();
    File            file;
    FileOutputStream out;
    InputStream     in;

    chooser.setFileHidingEnabled(false);
    chooser.setMultiSelectionEnabled(false);
    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
    // The filter only limits what the dialog lists; the chosen name gets the HTML extension
    // through FileExtension.append below.
    chooser.setFileFilter( ExtensionFileFilter.create( FileExtension.HTML ));

    if( JFileChooser.APPROVE_OPTION== chooser.showSaveDialog(this) ) {
      file = chooser.getSelectedFile();
      file = FileExtension.append( file, FileExtension.HTML );
      // Existence is checked after the extension is added, so the prompt refers to the name that
      // will actually be written.
      if(file.exists()) {
        answer = JOptionPane.showConfirmDialog( this, "Overwrite existing file?", "Confirm", JOptionPane.YES_NO_OPTION );
        // Only an explicit Yes writes the file; any other answer cancels.
        if(  answer !=  JOptionPane.YES_OPTION ) {
          doIt = false;
        }
      }
      if ( doIt ) {
        try {
          in   = source.openStream();
          // The copy streams the URL's raw bytes, not the editor's current content, so edits made
          // in the pane are not part of the file.
          out  = new FileOutputStream( file );
          FileExtended.copy( in, out );
          out.close();
          in.close();
        }
        catch( Exception e ) {
          // Any failure, from opening the URL to creating the file, is only logged and no dialog
          // tells the user.
          LOG.error( "Error writing log to file", e );
        }
      }
    }
  }//GEN-LAST:event_bSaveActionPerformed


  // ------------------------------------------------------------------
  // Methods


    public void setText( String pText ) {
      // A plain string has no source to reload, so refresh is hidden; the remembered file or URL
      // is left as it was.
      jEditorPane1.setText( pText );
      bRefresh.setVisible( false);
    }

    public void setText( File pTextFile ) {
    try {
      // Switching to text/plain installs the plain-text editor kit, and the fresh document from
      // that kit keeps text from an earlier page out of the new load.
      setContentType( "text/plain" );
      jEditorPane1.setDocument( jEditorPane1.getEditorKit().createDefaultDocument() );
      // textFile and source change only after the load succeeds; on failure the previous source
      // stays remembered and the pane shows the error text.
      loadText( pTextFile );
      textFile = pTextFile;
      source   = null;
    }
    catch ( Exception e ) {
      jEditorPane1.setText("Error reading file " +pTextFile.getAbsolutePath() );
    }
    bRefresh.setVisible( true);
    // Moves the caret near the end so the last lines of the file are in view.
    scrollToEnd();
  }
  
  
    public void setText( URL pURL ) {
    try {
      // JEditorPane.setPage skips reloading when the URL matches the one recorded in the
      // document's stream-description property, so clearing it makes refresh fetch the page again.
      jEditorPane1.getDocument().putProperty( Document.StreamDescriptionProperty, null );
      // setPage takes the content type and editor kit from the connection, so a URL can render
      // HTML while files are always shown as plain text.
      jEditorPane1.setPage( pURL );
      jEditorPane1.repaint();
      bRefresh.setVisible( true);
      textFile = null;
      source   = pURL;
    }
    catch( Exception e ) {
      e.printStackTrace();
      jEditorPane1.setText( "Error reading file " +pURL.toString() );
    }
  }
  
  
    /**
   * This method is used to load a text-File into the JEditorPane
   */
  public void loadText( File pTextFile ) throws Exception {
    // Reads into the current document at offset 0; the cast needs a DefaultEditorKit, which the
    // text/plain kit set in setText(File) provides. try-with-resources closes the stream even when
    // reading fails.
    try ( InputStream in = new FileInputStream( pTextFile ) ) {
      ( ( DefaultEditorKit)(jEditorPane1.getEditorKit())).read(
          in, jEditorPane1.getDocument(), 0 );
    }
  }
  
  
    public void setContentType( String pContentType ) {
    jEditorPane1.setContentType( pContentType );
  }


    public void scrollToEnd() {
    // The caret goes to the last newline, not past the final character: "ab\ncd" gives 2, "abc"
    // gives length-1 = 2, and empty text gives -1, which becomes 0.
    int position = jEditorPane1.getText().lastIndexOf( "\n" );
    if( position == -1 )
      position = jEditorPane1.getText().length() -1;
    // empty text has no valid position below 0
    if( position < 0 )
      position = 0;
    jEditorPane1.setCaretPosition( position );
  }
  
  
    public void scrollToBottom() {
    // Unlike scrollToEnd, this moves the viewport itself by setting the scroll bar to its maximum
    // and leaves the caret where it is.
    jScrollPane1.getVerticalScrollBar().setValue( jScrollPane1.getVerticalScrollBar().getMaximum() );
  }
  
  

}
