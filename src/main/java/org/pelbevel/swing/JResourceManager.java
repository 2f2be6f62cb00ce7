/*
 * Provides a Swing window that copies or moves one key, with its translations, from a source
 * properties bundle into a destination bundle, then rewrites the .java and .form references to it
 * under the project source directory. Choosing a file or directory loads a Resources object, fills
 * the key list and derives each bundle's path between "/src/" and ".properties". The check, copy
 * and move handlers run one at a time on a single worker thread and share srcResources,
 * destResources, projectSourceDir and the report text. A move is a copy followed by a delete in
 * memory, and then a rewrite of the references in the sources. Bundle changes stay in memory until
 * close, which offers to write both bundles when the modified flag is set.
 */
package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.pelbevel.tools.FileExtended;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.fileFilter.MultiFileFilter;
import org.pelbevel.tools.fileFilter.PrefixFileFilter;

/**
 * Holds the two loaded bundles, the project directory, the modified flag and the report. The text
 * fields' Enter handlers only move focus on, and the focus-lost handlers then do the loading or
 * checking.
 */
public class JResourceManager extends JFrame 
{
	// log4j
    private static final transient Logger LOG = LogManager.getLogger(JResourceManager.class);
    
	
	// constants
	private static final String BEGIN_MARKER = "/src/";
	/**
	 * Together with BEGIN_MARKER, bounds the part of an absolute bundle path that getSubPath
	 * keeps: "/w/src/x/GUI.properties" gives "x/GUI".
	 */
	private static final String END_MARKER = ".properties";

	// members
	private JResourceManager resourceManager;
	/**
	 * Set by copyProperty and deleteProperty and never cleared; close offers to write the bundles
	 * only when it is true.
	 */
	private boolean modified;
	/**
	 * Null until a source file is loaded; a different file replaces the whole object instead of
	 * updating it.
	 */
	private Resources srcResources;
	/**
	 * Null until a destination file is loaded; it is replaced the same way as srcResources.
	 */
	private Resources destResources;
	/**
	 * Directory whose files checkOccurences and updateProject search; null means they search no
	 * files. The preset text in tProjectSourceDirectory is not applied until that field loses
	 * focus or the chooser is used.
	 */
	private File projectSourceDir;
	/**
	 * Text shown by the Log button; appendToReport adds one line per message and nothing clears
	 * it.
	 */
	private StringBuffer report;
	// The handlers' tasks run one after another on this thread, in the order of the events, so a
	// key check sees a bundle loaded before it and no two tasks change the bundles at once.
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	
    private JButton bDestFile;
    private JButton bProjectSourceDirectory;
    private JButton bSrcFile;
    /**
     * Lists the keys of the source default bundle, set by setSourceKeys; its selection is the old
     * key for checks, copies, moves and rewrites.
     */
    private JComboBox<String> cbSrcKeys;
    /**
     * jButton1 to jButton3 are Exit, Move and Copy; these three are the buttons that
     * disableButtons and enableButtons switch.
     */
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuBar jMenuBar1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JLabel lStatus;
    private JLabel lStatusLabel;
    private JPanel line;
    private JMenu mFile;
    private JMenu mOptions;
    private JMenu mTools;
    private JMenuItem miExit;
    private JPanel separator1;
    private JPanel separator2;
    private JTextField tDestContent;
    private JTextField tDestFile;
    private JTextField tDestKey;
    /**
     * Filled by setDestinationPath but left editable; whatever it holds is used as the new bundle
     * path in searches and replacements.
     */
    private JTextField tDestPath;
    /**
     * The destination key is always this prefix, an underscore and the text of tDestKey.
     */
    private JTextField tPrefixDestKey;
    private JTextField tProjectSourceDirectory;
    private JTextField tSrcContent;
    private JTextField tSrcFile;
    /**
     * Filled by setSourcePath but left editable; its text is the old bundle path used in searches
     * and replacements.
     */
    private JTextField tSrcPath;

    /**
     * Logging is configured first, then the fields are reset and the components built; main
     * constructs the window on the event queue.
     */
    public JResourceManager() 
    {
    	preInit();
        init();
        postInit();
    }
    
    /**
     * Logging setup comes before any other setup step.
     */
    private void preInit()
    {
    	initLog4j();
    }
    
    /**
     * Fields are reset before the components are built, so the report exists before any handler
     * can append to it.
     */
    private void init()
    {
    	initFields();
        initComponents();
    }
    
    private void postInit()
    {
    }

    
	/**
	 * Points the current Log4j context at config/log4j.xml, which is given as a relative URI, and
	 * then logs one line through LOG.
	 */
	private void initLog4j()
	{
		// configure Log4j
		LoggerContext
			.getContext(false)
			.setConfigLocation(URI.create("config/log4j.xml"));
		LOG.info("Logger initialised");
	}

	
	/**
	 * Starting state: nothing is loaded or changed and the report is empty; the paths preset in
	 * the text fields are not loaded here.
	 */
	private void initFields() {
		modified = false;
		srcResources = null;
		destResources = null;
		projectSourceDir = null;
		report = new StringBuffer();
	}
	

    /**
     * Builds a column of labelled rows in the north, the status line in the center and the button
     * bar in the south, and adds a menu bar. The window is sized by pack at the end.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        tSrcFile = new JTextField();
        bSrcFile = new JButton();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        tDestFile = new JTextField();
        bDestFile = new JButton();
        jPanel7 = new JPanel();
        jLabel3 = new JLabel();
        tProjectSourceDirectory = new JTextField();
        bProjectSourceDirectory = new JButton();
        jPanel10 = new JPanel();
        jLabel6 = new JLabel();
        tSrcPath = new JTextField();
        jPanel9 = new JPanel();
        jLabel7 = new JLabel();
        tDestPath = new JTextField();
        jPanel5 = new JPanel();
        jLabel4 = new JLabel();
        cbSrcKeys = new JComboBox<String>();
        jButton5 = new JButton();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        tPrefixDestKey = new JTextField();
        jLabel9 = new JLabel();
        tDestKey = new JTextField();
        jButton6 = new JButton();
        line = new JPanel();
        jPanel11 = new JPanel();
        jLabel8 = new JLabel();
        tSrcContent = new JTextField();
        jPanel12 = new JPanel();
        jLabel10 = new JLabel();
        tDestContent = new JTextField();
        jPanel8 = new JPanel();
        lStatusLabel = new JLabel();
        lStatus = new JLabel();
        jPanel6 = new JPanel();
        jPanel13 = new JPanel();
        jButton4 = new JButton();
        jPanel15 = new JPanel();
        jPanel14 = new JPanel();
        jButton3 = new JButton();
        separator2 = new JPanel();
        jButton2 = new JButton();
        separator1 = new JPanel();
        jButton1 = new JButton();
        jMenuBar1 = new JMenuBar();
        mFile = new JMenu();
        miExit = new JMenuItem();
        mOptions = new JMenu();
        mTools = new JMenu();

        // Closing the window asks about unsaved changes like Exit does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing the window runs the same close routine as both Exit controls.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                close();
            }
        });

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setText("Source Base Bundle");
        jLabel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel2.add(jLabel1);

        // Preset path; it is loaded only when this field loses focus, because tSrcFileFocusLost
        // does the loading.
        tSrcFile.setText("/home/user/projects/RodosLight/src/rodos/light/resources/language/global.properties");
        // Enter only moves focus on, so loading always goes through the focus-lost handler.
        tSrcFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tSrcFileActionPerformed(evt);
            }
        });
        tSrcFile.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tSrcFileFocusLost(evt);
            }
        });
        jPanel2.add(tSrcFile);

        // The icon names start with a slash, so they are looked up from the root of the classpath.
        bSrcFile.setIcon(new ImageIcon(getClass().getResource("/Comic Icons 3lnx/Icons/16X16/files2.png")));
        bSrcFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bSrcFileActionPerformed(evt);
            }
        });
        jPanel2.add(bSrcFile);

        jPanel1.add(jPanel2);

        jPanel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText("Destination Base Bundle");
        jLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel3.add(jLabel2);

        tDestFile.setText("/home/user/projects/RodosLight/src/rodos/light/resources/i18n/GUI.properties");
        tDestFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tDestFileActionPerformed(evt);
            }
        });
        tDestFile.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tDestFileFocusLost(evt);
            }
        });
        jPanel3.add(tDestFile);

        bDestFile.setIcon(new ImageIcon(getClass().getResource("/Comic Icons 3lnx/Icons/16X16/files_edit.png")));
        bDestFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bDestFileActionPerformed(evt);
            }
        });
        jPanel3.add(bDestFile);

        jPanel1.add(jPanel3);

        jPanel7.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.LINE_AXIS));

        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setText("Project Source");
        jLabel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel7.add(jLabel3);

        tProjectSourceDirectory.setText("/home/user/projects/RodosLight/src");
        tProjectSourceDirectory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tProjectSourceDirectoryActionPerformed(evt);
            }
        });
        tProjectSourceDirectory.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tProjectSourceDirectoryFocusLost(evt);
            }
        });
        jPanel7.add(tProjectSourceDirectory);

        bProjectSourceDirectory.setIcon(new ImageIcon(getClass().getResource("/Comic Icons 3lnx/Icons/16X16/folder_edit.png")));
        bProjectSourceDirectory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bProjectSourceDirectoryActionPerformed(evt);
            }
        });
        jPanel7.add(bProjectSourceDirectory);

        jPanel1.add(jPanel7);

        jPanel10.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel10.setLayout(new BoxLayout(jPanel10, BoxLayout.LINE_AXIS));

        jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel6.setText("Old path");
        jLabel6.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel10.add(jLabel6);

        // The text is set by setSourcePath; the user can still edit it before a check or a
        // rewrite.
        jPanel10.add(tSrcPath);

        jPanel1.add(jPanel10);

        jPanel9.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel9.setLayout(new BoxLayout(jPanel9, BoxLayout.LINE_AXIS));

        jLabel7.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel7.setText("New path");
        jLabel7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel9.add(jLabel7);

        jPanel9.add(tDestPath);

        jPanel1.add(jPanel9);

        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setText("Old Key");
        jLabel4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel5.add(jLabel4);

        // Picking a key copies it into the new-key field and shows its default-bundle value.
        cbSrcKeys.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSrcKeysActionPerformed(evt);
            }
        });
        cbSrcKeys.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                cbSrcKeysFocusLost(evt);
            }
        });
        jPanel5.add(cbSrcKeys);

        // Counts references to the old key under the old path in the sources.
        jButton5.setIcon(new ImageIcon(getClass().getResource("/org/pelbevel/toolbarButtonGraphics/misc/CheckGreen.gif")));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton5);

        jPanel1.add(jPanel5);

        jPanel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.LINE_AXIS));

        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setText("New Key");
        jLabel5.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel5.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel4.add(jLabel5);

        // Preset prefix; the label "_" that follows shows the separator that the code puts between
        // prefix and key.
        tPrefixDestKey.setHorizontalAlignment(SwingConstants.RIGHT);
        tPrefixDestKey.setText("general");
        tPrefixDestKey.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tPrefixDestKeyActionPerformed(evt);
            }
        });
        tPrefixDestKey.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tPrefixDestKeyFocusLost(evt);
            }
        });
        jPanel4.add(tPrefixDestKey);

        // Only displays the underscore; the key is built in code, not from this label.
        jLabel9.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel9.setText("_");
        jLabel9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel4.add(jLabel9);

        tDestKey.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tDestKeyActionPerformed(evt);
            }
        });
        tDestKey.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                tDestKeyFocusLost(evt);
            }
        });
        jPanel4.add(tDestKey);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/org/pelbevel/toolbarButtonGraphics/misc/CheckGreen.gif")));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton6);

        jPanel1.add(jPanel4);

        line.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15), BorderFactory.createEtchedBorder()));
        line.setPreferredSize(new Dimension(10, 13));
        jPanel1.add(line);

        jPanel11.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel11.setLayout(new BoxLayout(jPanel11, BoxLayout.LINE_AXIS));

        jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel8.setText("Source content");
        jLabel8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel11.add(jLabel8);

        // Display only; it shows the selected key's value from the source default bundle.
        tSrcContent.setEditable(false);
        jPanel11.add(tSrcContent);

        jPanel1.add(jPanel11);

        jPanel12.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel12.setLayout(new BoxLayout(jPanel12, BoxLayout.LINE_AXIS));

        jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel10.setText("Destination content");
        jLabel10.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        jLabel10.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel12.add(jLabel10);

        tDestContent.setEditable(false);
        jPanel12.add(tDestContent);

        jPanel1.add(jPanel12);

        // The north area holds every input row; the center holds only the status line.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel8.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel8.setLayout(new BorderLayout());

        lStatusLabel.setText("Status");
        lStatusLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel8.add(lStatusLabel, BorderLayout.WEST);

        lStatus.setForeground(Color.blue);
        lStatus.setText(" ");
        lStatus.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel8.add(lStatus, BorderLayout.CENTER);

        getContentPane().add(jPanel8, BorderLayout.CENTER);

        jPanel6.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel6.setLayout(new BorderLayout());

        jPanel13.setLayout(new BoxLayout(jPanel13, BoxLayout.LINE_AXIS));

        jButton4.setText("Log");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel13.add(jButton4);

        // A fixed 5 by 5 panel that spaces the Log button from the edge of the bar.
        jPanel15.setMaximumSize(new Dimension(5, 5));
        jPanel15.setMinimumSize(new Dimension(5, 5));
        jPanel15.setPreferredSize(new Dimension(5, 5));
        jPanel13.add(jPanel15);

        jPanel6.add(jPanel13, BorderLayout.WEST);

        jPanel14.setLayout(new BoxLayout(jPanel14, BoxLayout.LINE_AXIS));

        jButton3.setText("Move");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel14.add(jButton3);

        separator2.setMaximumSize(new Dimension(5, 5));
        separator2.setMinimumSize(new Dimension(5, 5));
        separator2.setPreferredSize(new Dimension(5, 5));

        separator2.setLayout(new BoxLayout(separator2, BoxLayout.LINE_AXIS));

        jPanel14.add(separator2);

        jButton2.setText("Copy");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel14.add(jButton2);

        separator1.setMaximumSize(new Dimension(5, 5));
        separator1.setMinimumSize(new Dimension(5, 5));
        separator1.setPreferredSize(new Dimension(5, 5));

        separator1.setLayout(new BoxLayout(separator1, BoxLayout.LINE_AXIS));

        jPanel14.add(separator1);

        // Exit calls close, which may ask to save and then ends the program.
        jButton1.setText("Exit");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel14.add(jButton1);

        jPanel6.add(jPanel14, BorderLayout.EAST);

        getContentPane().add(jPanel6, BorderLayout.SOUTH);

        mFile.setText("File");

        miExit.setText("Exit");
        miExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                miExitActionPerformed(evt);
            }
        });
        mFile.add(miExit);

        jMenuBar1.add(mFile);

        mOptions.setText("Options");
        jMenuBar1.add(mOptions);

        mTools.setText("Tools");
        jMenuBar1.add(mTools);

        setJMenuBar(jMenuBar1);

        // Sizes the frame to the preferred sizes of the rows built above.
        pack();
    }

    /**
     * Queues a search of the sources for references to the new key under the new path. Because the
     * worker runs tasks in order, the search starts after any file load or check queued before it.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// wait cursor
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		
	    		disableButtons();

	    		lStatus.setForeground(Color.BLUE);
	    		lStatus.setText("Checking for destination key...");
	    		
	    		// For prefix "general" and key "title", this gives "general_title".
	    		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
	    		// Uses tDestPath, so it counts references that already name the new bundle and
	    		// key.
	    		int finds = checkOccurences(destKey, tDestPath.getText());
	    		
	    		
	    		// Blue marks at least one hit; orange marks zero.
	    		if (finds > 0)
	    			lStatus.setForeground(Color.BLUE);
	    		else
	    			lStatus.setForeground(Color.ORANGE);
	    		
	    		lStatus.setText("Destionation key " + destKey + " found " + finds + " times in in sources");
	    		appendToReport("Destionation ey " + destKey + " found " + finds + " times in sources");
	    		
	    		// Buttons and cursor are restored only after the count is shown and added to the
	    		// report.
	    		enableButtons();
	    		
	    		// default cursor
	    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
	    });
    }

    
    /**
     * Queues a search of the sources for the selected old key under the old path, the same way the
     * new-key check does.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// wait cursor
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		
	    		disableButtons();

	    		lStatus.setForeground(Color.BLUE);
	    		lStatus.setText("Checking for source key...");
	    		
	    		// With no key selected this is null, and string concatenation puts the text "null"
	    		// into the search terms.
	    		String srcKey = (String)cbSrcKeys.getSelectedItem();
	    		// Uses tSrcPath, so the count covers the references a move or copy would rewrite.
	    		int finds = checkOccurences(srcKey, tSrcPath.getText());
	    		
	    		
	    		if (finds > 0)
	    			lStatus.setForeground(Color.BLUE);
	    		else
	    			lStatus.setForeground(Color.ORANGE);
	    		
	    		lStatus.setText("Source key " + srcKey + " found " + finds + " times in in sources");
	    		appendToReport("Source key " + srcKey + " found " + finds + " times in sources");
	    		
	    		enableButtons();
	    		
	    		// default cursor
	    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
	    });
    }

    /**
     * Each press opens a new text window filled with the report as it is when the task runs; later
     * messages do not reach a window that is already open.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		JTextWindow reportWindow = new JTextWindow();
	    		reportWindow.setText(report.toString());
	    		reportWindow.setVisible(true);
	    	}
	    });
    }

    private void miExitActionPerformed(ActionEvent evt) {
    	close();
    }

    private void cbSrcKeysFocusLost(FocusEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /**
     * Accepts the typed path only if it exists and is a directory. Otherwise it puts back the last
     * accepted directory, and empty text changes nothing.
     */
    private void tProjectSourceDirectoryFocusLost(FocusEvent evt) {
        worker.execute(new Runnable()
	    {
	    	public void run()
	    	{
	    		// Empty text leaves both the field and projectSourceDir as they were.
	    		if (!tProjectSourceDirectory.getText().isEmpty())
	    		{
	    			File file = new File(tProjectSourceDirectory.getText());
	    			// An existing path that is a file, not a directory, is refused like a missing
	    			// one.
	    			if (file.exists() && file.isDirectory())
	    				projectSourceDir = file;
	    			else
	    				tProjectSourceDirectory.setText(projectSourceDir.getAbsolutePath());
	    		}
	    		
	    	}
	    });
    }

    private void tProjectSourceDirectoryActionPerformed(ActionEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /**
     * Without a destination bundle loaded the check can't be made, and the status says so.
     */
    private void tPrefixDestKeyFocusLost(FocusEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// destination key
	    		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
	    		if (destResources == null)
	    		{
	    			lStatus.setForeground(Color.ORANGE);
	    			lStatus.setText("No destination file loaded");
	    		}
	    		else if (destResources.hasKey(destKey))
	    		{
	    			// The current value of the existing key is shown; a copy to this key would
	    			// replace it, since add uses setProperty. Unlike the tDestKey check, this one
	    			// leaves the key fields as they are.
	    			LOG.error("Destination already contains key " + destKey);
	    			lStatus.setForeground(Color.ORANGE);
	    			lStatus.setText("Destination already contains key " + destKey);
	    			appendToReport("Destination already contains key " + destKey);
	    			tDestContent.setText(destResources.getDefaultValue(destKey));
	    		}
	    		else
	    		{
	    			lStatus.setForeground(Color.BLUE);
	    			lStatus.setText("Key check ok: " + destKey);
	    			appendToReport("Key check ok: " + destKey);
	    			// Clears the old value display when the key is free.
	    			tDestContent.setText("");
	    		}
	    	}
	    });
    }

    private void tPrefixDestKeyActionPerformed(ActionEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /**
     * Queues Move. Copy and delete happen in memory, the references are rewritten, then the key
     * leaves the list, and the user may drop the new key if nothing refers to it.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// wait cursor
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    		disableButtons();

	    		// cast because cbSrcKeys.getSelectedItem() returns "Object", not "String"
	    		String srcKey = (String)cbSrcKeys.getSelectedItem();
	    		// Both key texts are read before the move, so the messages below name the keys
	    		// that were used.
	    		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
	    		
	    		// The property move happens before the sources are rewritten, so the reported
	    		// change count is taken after the bundles are already updated. A refused move
	    		// leaves bundles and sources as they are.
	    		if (!moveProperty())
	    		{
	    			enableButtons();
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    			getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    			return;
	    		}
	    		
	    		// The rewrite reads the same selection and fields that were read above, because
	    		// they have not changed yet.
	    		int changes = updateProject();

	    		if (changes > 0)
	    			lStatus.setForeground(Color.BLUE);
	    		else
	    			lStatus.setForeground(Color.ORANGE);

	    		lStatus.setText("Key " + srcKey + " successfully moved to " + 
	    				destKey + ", " + changes + " changes made in sources");
	    		appendToReport("Key " + srcKey + " successfully moved to " + 
	    				destKey + ", " + changes + " changes made in sources");
	    		
	    		// remove key from source key list
	    		try
	    		{
	    			// Removing the selected item can change the selection and fire
	    			// cbSrcKeysActionPerformed. Any exception from the model or that listener is
	    			// logged, and the move still finishes.
	    			cbSrcKeys.removeItem(srcKey);
	    		}
	    		catch (Exception e)
	    		{
	    			LOG.warn("Could not remove source key",e);
	    		}
	    		
	    		
	    		// if there are no changes
	    		if (changes == 0)
	    		{
	    			// Zero rewritten references means no source uses the new key yet.
	    			int answer = JOptionPane.showConfirmDialog(resourceManager,"Do you want to remove the unused key?","Remove unused property",JOptionPane.YES_NO_OPTION);
	    			
	    			if (answer == JOptionPane.YES_OPTION)
	    			{
	    				// Removes the key from the destination default bundle and from all its
	    				// translations. The value is then gone from both bundles, since the move
	    				// already deleted the source key, and modified stays set.
	    				destResources.remove(destKey);
	    				LOG.info("Deleted unused key from resource: " + destKey);
	    			}
	    		}
	    		
	    		enableButtons();

	    		// default cursor
	    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
	    });
    }

    /**
     * Runs directly on the event thread rather than through worker, and reads the current source
     * bundle.
     */
    private void cbSrcKeysActionPerformed(ActionEvent evt) {
		String key = (String)cbSrcKeys.getSelectedItem();
		tDestKey.setText(key);
		// Shows only the default-bundle value; translations are not displayed.
		tSrcContent.setText(srcResources.getDefaultValue(key));
    }

    /**
     * Queues Copy: the key is added to the destination and the references are rewritten, while the
     * source key stays in its bundle and in the list.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
    	worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// wait cursor
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    		
	    		disableButtons();

	    		// cast because cbSrcKeys.getSelectedItem() returns "Object", not "String"
	    		String srcKey = (String)cbSrcKeys.getSelectedItem();
	    		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
	    		
	    		// a refused copy leaves the sources as they are
	    		if (!copyProperty())
	    		{
	    			enableButtons();
	    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    			getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    			return;
	    		}
	    		
	    		// After a copy the rewritten references point at the new key even though the old
	    		// key still exists.
	    		int changes = updateProject();

	    		if (changes > 0)
	    			lStatus.setForeground(Color.BLUE);
	    		else
	    			lStatus.setForeground(Color.ORANGE);

	    		lStatus.setText("Key " + destKey + " successfully created, " + changes + " made in sources");
	    		appendToReport("Key " + destKey + " successfully created, " + changes + " made in sources");

	    		enableButtons();
	    		
	    		// default cursor
	    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    	}
	    });
    }

    /**
     * Loads the destination only when the text names an existing regular file that differs from
     * the loaded one. A missing path is ignored, so the field can show a path other than the
     * loaded bundle.
     */
    private void tDestFileFocusLost(FocusEvent evt) {
    	worker.execute(new Runnable() 
    	{
    		public void run()
    		{
    			// Empty text keeps the current bundle.
    			if (!tDestFile.getText().isEmpty())
    			{
    				File destFile = new File(tDestFile.getText());
    				if (destFile.exists() && destFile.isFile())
    				{
    					// File.equals compares path names, so the same file written another way
    					// counts as new and is reloaded, dropping changes made to it in memory.
    					if (destResources == null || !destFile.equals(destResources.getDefaultFile()))
    					{
    						// new destination file
    	    				destResources = new Resources(destFile);
    	    				// Must follow the assignment because it reads the path through
    	    				// getDestFile.
    	    				setDestinationPath();
    					}
    				}
    			}
    		}
    	});
    }

    private void tDestFileActionPerformed(ActionEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /**
     * Loads the source the same way as the destination and refills the key list. Replacing a
     * bundle drops its unsaved changes while modified stays set, so close would write the newly
     * loaded bundles.
     */
    private void tSrcFileFocusLost(FocusEvent evt) {
    	worker.execute(new Runnable()
    	{
    		public void run()
    		{
    			if (!tSrcFile.getText().isEmpty())
    			{
    				File srcFile = new File(tSrcFile.getText());
    				if (srcFile.exists() && srcFile.isFile())
    				{
    					// Choosing the loaded file again keeps the in-memory bundle and the
    					// current key selection.
    					if (srcResources == null || !srcFile.equals(srcResources.getDefaultFile()))
    					{
    						// new source file
    						srcResources = new Resources(srcFile);
    	    				// Path first, then keys; both read the new srcResources.
    	    				setSourcePath();
    	    				setSourceKeys();
    					}
    				}
    			}
    		}
    	});
    }

    private void tSrcFileActionPerformed(ActionEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
    	close();
    }

    /**
     * Lets the user pick the project directory in a chooser that starts at the current one; an
     * approved choice is taken without further checks.
     */
    private void bProjectSourceDirectoryActionPerformed(ActionEvent evt) {
    	worker.execute(new Runnable() {
    		public void run()
    		{
    			JFileChooser chooser = new JFileChooser();
    			
    			//current dir
    			if (projectSourceDir != null)
    				chooser.setSelectedFile(projectSourceDir);
    			
    			// Only directories can be chosen, so the selection always names one.
    			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    			int answer = chooser.showOpenDialog(resourceManager);
    			if (answer == JFileChooser.APPROVE_OPTION)
    			{
    				// Updates both the directory and its text field, so a later focus-lost check
    				// of the field accepts it.
    				projectSourceDir = chooser.getSelectedFile();
    				tProjectSourceDirectory.setText(projectSourceDir.getAbsolutePath());
    			}
    		}
    	});
    }

    /**
     * Picks the destination file in a chooser. Unlike the focus-lost path, the choice is not
     * checked for existence, and choosing the loaded file changes nothing.
     */
    private void bDestFileActionPerformed(ActionEvent evt) {
    	worker.execute(new Runnable()
    	{
    		public void run()
    		{
    			JFileChooser chooser = new JFileChooser();
    			
    			//current dir
    			if (getDestFile() != null)
    				chooser.setSelectedFile(getDestFile());
    			
    			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    			int answer = chooser.showOpenDialog(resourceManager);
    			if (answer == JFileChooser.APPROVE_OPTION)
    			{
    				// update is true unless the chooser returned the loaded file, compared with
    				// File.equals.
    				boolean update;
    				if (getDestFile() == null)
						update = true;
					else
						if (getDestFile().equals(chooser.getSelectedFile()))
							update = false;
						else
							update = true;

    				if (update)
    				{
    					// The field is set to the chosen file first, so a later focus-lost check
    					// of it finds that file loaded and does not load it again.
    					tDestFile.setText(chooser.getSelectedFile().getAbsolutePath());
    					// A file that does not exist gives a Resources with an empty default
    					// bundle and no translation lists.
    					destResources = new Resources(chooser.getSelectedFile());
    					setDestinationPath();
    				}
    			}
    		}
    	});
    }

    /**
     * Picks the source file the same way and, on a change, reloads the bundle, its path and the
     * key list.
     */
    private void bSrcFileActionPerformed(ActionEvent evt) {
    	worker.execute(new Runnable()
    	{
    		public void run()
    		{
    			// initialise file chooser with file path
    			JFileChooser chooser = new JFileChooser();
    			if (getSrcFile() != null)
    				chooser.setSelectedFile(getSrcFile());

    			// files only
    			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    			int answer = chooser.showOpenDialog(resourceManager);
    			if (answer == JFileChooser.APPROVE_OPTION)
    			{
					boolean update;
					if (getSrcFile() == null)
						update = true;
					else
						if (getSrcFile().equals(chooser.getSelectedFile()))
							update = false;
						else
							update = true;

					if (update)
					{
						// Synchronizes the field with the chosen file, for the same reason as the
						// destination chooser.
						tSrcFile.setText(chooser.getSelectedFile().getAbsolutePath());
						srcResources = new Resources(chooser.getSelectedFile());
	    				setSourcePath();
	    				setSourceKeys();
					}

    			}
    		}
    	});
    }

    /**
     * Checks the new key after the key field loses focus. If the key is already taken, the field
     * is reset to the selected old key without checking it again. The status colour is set only in
     * the no-file case.
     */
    private void tDestKeyFocusLost(FocusEvent evt) {
	    worker.execute(new Runnable() 
	    {
	    	public void run()
	    	{
	    		// destination key
	    		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
	    		if (destResources == null)
	    		{
	    			lStatus.setForeground(Color.ORANGE);
	    			lStatus.setText("No destination file loaded");
	    		}
	    		else if (destResources.hasKey(destKey))
	    		{
	    			// The clash is logged as a warning here, whereas the prefix check logs it as
	    			// an error.
	    			LOG.warn("Destination already contains key: " + destKey);
	    			lStatus.setText("Destination already contains key: " + destKey);
	    			appendToReport("Destination already contains key: " + destKey);
	    			// Example: with "title" selected, prefix "general" and typed "ok", if
	    			// general_ok exists the field becomes "title" again.
	    			tDestKey.setText((String)cbSrcKeys.getSelectedItem());
	    			// destKey was built before the reset, so this shows the value of the taken
	    			// key, not the value of the restored one.
	    			tDestContent.setText(destResources.getDefaultValue(destKey));
	    		}
	    		else
	    		{
	    			lStatus.setText("Key check ok: " + destKey);
	    			appendToReport("Key check ok: " + destKey);
	    			tDestContent.setText("");
	    		}
	    	}
	    });
    }

    private void tDestKeyActionPerformed(ActionEvent evt) {
    	KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }

    /**
     * The window is built and shown from the event queue.
     */
    public static void main(String args[]) 
	{
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                new JResourceManager().setVisible(true);
            }
        });
    }

    private void enableButtons()
    {
		jButton1.setEnabled(true);
		jButton2.setEnabled(true);
		jButton3.setEnabled(true);
    }
    
    /**
     * Only Exit, Copy and Move are disabled; the check and Log buttons stay active, but their
     * tasks wait in the worker queue.
     */
    private void disableButtons()
    {
		jButton1.setEnabled(false);
		jButton2.setEnabled(false);
		jButton3.setEnabled(false);
    }

    /**
     * Save is offered only when something changed; Cancel, a closed dialog or a failed write keeps
     * the window open, while No exits without writing.
     */
    private void close()
    {
    	int answer;
    	
		// modified is set only after copyProperty passes its null checks, and neither bundle field
		// is ever set back to null, so both bundles exist here.
		if (modified)
		{
			answer = JOptionPane.showConfirmDialog(resourceManager,"Really write changes to resource bundles?");
			// OK_OPTION and YES_OPTION share the value 0, so this branch is the Yes answer.
			if (answer == JOptionPane.OK_OPTION)
			{
				// both bundles are written, even when the first fails
				if (!(srcResources.save() & destResources.save()))
				{
					JOptionPane.showMessageDialog(resourceManager, "Writing the resource bundles failed");
					// Treating a failed write as Cancel keeps the window open with the changes
					// still in memory.
					answer = JOptionPane.CANCEL_OPTION;
				}
			}
		}
		else
			answer = JOptionPane.NO_OPTION;
		
		// System.exit also stops the worker's thread, which is never shut down anywhere else.
		if (answer != JOptionPane.CANCEL_OPTION && answer != JOptionPane.CLOSED_OPTION)
			System.exit(0);
    }
    
	/**
	 * Missing bundles or empty key parts only report an error and add nothing; the result tells
	 * whether the copy was made.
	 */
	private boolean copyProperty()
	{
		if (srcResources == null || destResources == null)
		{
			LOG.error("Source or destination file not loaded");
			lStatus.setForeground(Color.ORANGE);
			lStatus.setText("Source or destination file not loaded");
			appendToReport("Source or destination file not loaded");
			return false;
		}
		else if (tDestKey.getText().isEmpty() || tPrefixDestKey.getText().isEmpty())
		{
			LOG.error("(Prefix of) Destination key is empty");
			lStatus.setForeground(Color.ORANGE);
			lStatus.setText("(Prefix of) Destination key is empty");
			appendToReport("(Prefix of) Destination key is empty");
			return false;
		}
		else
		{
			// Read here rather than passed in, so the Copy and Move handlers both use the current
			// selection.
			String srcKey = (String)cbSrcKeys.getSelectedItem();
			String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();

			// The default value and the value for each source translation are copied. Destination
			// translations that the source lacks get the default value, and source locales that
			// the destination lacks become new translations; see Resources.add.
			destResources.add(
					destKey, 
					srcResources.getDefaultValue(srcKey),
					srcResources.getValues(srcKey));
			lStatus.setForeground(Color.BLUE);
			lStatus.setText("Copy successful");
			appendToReport("Copy successful");
		}

		// Reached only after a successful add, because both refusals return earlier.
		modified = true;
		return true;
	}

	/**
	 * Has no checks of its own; it relies on moveProperty to call it only after a successful copy.
	 */
	private void deleteProperty()
	{
		String srcKey = (String)cbSrcKeys.getSelectedItem();
		// Removes the key from the source default bundle and from every source translation.
		srcResources.remove(srcKey);
		modified = true;
	}
	
	private boolean moveProperty()
	{
		// The delete runs only after a successful copy, so a refused copy removes nothing from the
		// source.
		boolean copied = copyProperty();
		if (copied)
			deleteProperty();
		return copied;
	}

	/**
	 * Counts the two kinds of reference to the given key of the bundle at the given path that the
	 * sources may hold.
	 */
	private int checkOccurences(String pKey, String pPath)
	{
		String key = pKey;
		String path = pPath;
		
		// search terms
		ArrayList<String> keys = new ArrayList<String>();

		// find "rodos/light/resources/i18n/GUI").getString("buttonCreate
		keys.add("\"" + path + "\").getString(\"" + key);

		// find bundle="rodos/light/resources/i18n/global.properties" key="error"
		keys.add("bundle=\"" + path + ".properties\" key=\"" + key + "\"");

		// The same filter selects the listed files and is passed again to FileExtended.find. The
		// first search term ends right after the key with no closing quote, unlike the second
		// term.
		MultiFileFilter filterSources = new MultiFileFilter();
		filterSources.setMode(MultiFileFilter.Mode.ANY);
		filterSources.add(ExtensionFileFilter.JAVA);
		filterSources.add(ExtensionFileFilter.FORM);

		// Only the files directly inside the project source directory are listed here; without
		// one chosen, nothing is searched.
		File[] files = projectSourceDir == null ? new File[0] : projectSourceDir.listFiles(filterSources);

		// The total returned by FileExtended.find is logged and returned unchanged.
		int finds = FileExtended.find(files, filterSources, keys);
		
		if (finds == 0)
			LOG.warn("Key not found in sources: " + key);
		else
			LOG.info("Found " + finds + " occurences in sources");

		return finds;
	}
	
	/**
	 * Rewrites both reference kinds from old path and key to new path and key; the first search
	 * term has escaped parentheses, as it is used as a pattern, while replacements are inserted as
	 * they are.
	 */
	private int updateProject()
	{
		// In a move this runs before the key leaves cbSrcKeys, so the selection still names the
		// moved key.
		String srcKey = (String)cbSrcKeys.getSelectedItem();
		String destKey = tPrefixDestKey.getText() + "_" + tDestKey.getText();
		String srcPath = tSrcPath.getText();
		String destPath = tDestPath.getText();
		
		// search and replace terms
		Hashtable<String,String> map = new Hashtable<String,String>();

		// replace "rodos/light/resources/i18n/GUI").getString("buttonCreate")
		map.put("\"" + srcPath + "\"\\).getString\\(\"" + srcKey + "\"\\)", 
				"\"" + destPath + "\").getString(\"" + destKey + "\")");

		// replace bundle="rodos/light/resources/i18n/global.properties" key="error"
		map.put("bundle=\"" + srcPath + ".properties\" key=\"" + srcKey + "\"", 
				"bundle=\"" + destPath + ".properties\" key=\"" + destKey + "\"");

		MultiFileFilter filterSources = new MultiFileFilter();
		filterSources.setMode(MultiFileFilter.Mode.ANY);
		filterSources.add(ExtensionFileFilter.JAVA);
		filterSources.add(ExtensionFileFilter.FORM);

		// Uses the same listing as checkOccurences, so the rewrite covers the files the checks
		// counted.
		File[] files = projectSourceDir == null ? new File[0] : projectSourceDir.listFiles(filterSources);

		// Each map key is a search term and its value is the replacement; the returned count
		// decides the status colour and whether a move offers to drop the new key.
		int changes = FileExtended.replace(files, filterSources, map);
		
		if (changes == 0)
			LOG.warn("Key not found, no changes in sources: " + srcKey);
		else
			LOG.info("Made " + changes + " changes in sources");

		return changes;
	}
	
	/**
	 * Called right after srcResources is replaced, so getSrcFile is not null here.
	 */
	private void setSourcePath()
	{
		// Writes the derived bundle path into tSrcPath, overwriting any user edit.
		String path = getSrcFile().getAbsolutePath();
		if (path != null)
		{
			tSrcPath.setText(getSubPath(path));
		}
	}

	private void setDestinationPath()
	{
		String path = getDestFile().getAbsolutePath();
		if (path != null)
			tDestPath.setText(getSubPath(path));
	}

	/**
	 * Keeps the text after the last "/src/" and before the last ".properties". Without "/src/" it
	 * starts at 0, and without ".properties" it runs to the end, so "/w/src/x/GUI.properties"
	 * gives "x/GUI".
	 */
	private String getSubPath(String pPath)
	{
		int beginIndex = pPath.lastIndexOf(BEGIN_MARKER) + BEGIN_MARKER.length();
		if (pPath.lastIndexOf(BEGIN_MARKER) == -1)
			beginIndex = 0;
		else
			beginIndex = pPath.lastIndexOf(BEGIN_MARKER) + BEGIN_MARKER.length();

		int endIndex;
		if (pPath.lastIndexOf(END_MARKER) == -1)
			endIndex = pPath.length();
		else
			endIndex = pPath.lastIndexOf(END_MARKER);

		// The resulting path uses the platform separator, because getAbsolutePath builds the
		// input.
		String subPath = pPath.substring(beginIndex, endIndex);

		return subPath;
	}
	
	/**
	 * Fills the key list from the source default bundle. A DefaultComboBoxModel built from an
	 * array starts with its first item selected, and the two fields are set from that item
	 * directly.
	 */
	private void setSourceKeys()
	{
		// get keys from source bundle
		ArrayList<String> keyList = srcResources.getDefaultBundle().keyList(true);

		// and fill them into the combo box
		cbSrcKeys.setModel(new DefaultComboBoxModel<String>(keyList.toArray(new String[0])));

		// set key in destination control
		tDestKey.setText(keyList.get(0));

		// display source value
		tSrcContent.setText(srcResources.getDefaultValue(keyList.get(0)));
	}
	
	/**
	 * Returns null when no source bundle is loaded; the choosers and setSourcePath rely on that.
	 */
	private File getSrcFile()
	{
		File file;
		if (srcResources == null)
			file = null;
		else
			file = srcResources.getDefaultFile();
		return file;
	}

	private File getDestFile()
	{
		File file;
		if (destResources == null)
			file = null;
		else
			file = destResources.getDefaultFile();
		return file;
	}
	
	/**
	 * Adds one report line per message.
	 */
	private void appendToReport(String pMessage)
	{
		report.append(pMessage);
		report.append("\n");
	}
	
	/**
	 * Holds a default bundle file and the translations next to it named base_locale.properties.
	 * The locale, properties and file lists stay index-aligned, because the constructor and
	 * add(Locale, ...) append to all three together.
	 */
	private class Resources
	{
		/**
		 * Key lookups, existence checks and the source key list all use this default bundle.
		 */
		private PropertiesExtended defaultBundle;
		private File defaultFile;
		/**
		 * Created only when the default file exists; together with propertiesBundle and
		 * filesBundle, entry i describes one translation.
		 */
		private Vector<Locale> localesBundle;
		private Vector<PropertiesExtended> propertiesBundle;
		private Vector<File> filesBundle;
		
		/**
		 * Loads the default file and its translations with ISO-8859-1. A missing file leaves an
		 * empty default bundle and no translation lists. An IOException is printed, and whatever
		 * was loaded before it stays.
		 */
		@SuppressWarnings("resource")
		public Resources(File pDefaultFile)
		{
			try
			{
				// source character encoding
				String characterEncoding = "iso-8859-1";

				// get source file and bundle
				defaultFile = pDefaultFile;
				// Created before the existence check, so even a missing file gives a usable, empty
				// default bundle.
				defaultBundle = new PropertiesExtended();
				
				// Translations are searched for only when the default file exists.
				if (defaultFile.exists())
				{
					// Each reader is closed right after its load.
					InputStreamReader reader = new InputStreamReader(new FileInputStream(defaultFile),characterEncoding);
					defaultBundle.load(reader);
					reader.close();
					
					String suffix = ".properties";
					String prefix = defaultFile.getName();
					// Prefix is the file name up to ".properties" plus "_", e.g. "GUI.properties"
					// gives "GUI_", and the filter below matches only names starting with it.
					prefix = prefix.substring(0,prefix.lastIndexOf(suffix)) +"_";

					// find the language translations next to the default file
					MultiFileFilter filter = new MultiFileFilter();
					// Both filters apply: a translation file has the prefix and the properties
					// extension.
					filter.setMode(MultiFileFilter.Mode.ALL);
					filter.add(PrefixFileFilter.create(prefix));
					filter.add(ExtensionFileFilter.PROPERTIES);
					// Lists only the directory that holds the default file.
					File[] files = defaultFile.getParentFile().listFiles(filter);

					// members for language translations
					localesBundle = new Vector<Locale>();
					propertiesBundle = new Vector<PropertiesExtended>();
					filesBundle = new Vector<File>();

					// for each translation
					for (File file : files)
					{
						// get locale encoding
						String filename = file.getName();
						// The locale text is whatever lies between the prefix and ".properties" in
						// a translation's file name, and it is passed to Locale as a language
						// string as is.
						String localeEncoding = filename.substring(prefix.length(),filename.lastIndexOf(suffix));
						// For "GUI_de.properties" the locale text is "de".
						LOG.debug("Found locale encoding " + localeEncoding + " for " + filename);
						
						// get locale file and bundle
						reader = new InputStreamReader(new FileInputStream(file),characterEncoding);
						// Each translation is loaded into its own properties object.
						PropertiesExtended properties = new PropertiesExtended();
						properties.load(reader);
						reader.close();						

						// store translation
						Locale locale = new Locale(localeEncoding);
						// The locale, properties and file are appended together, keeping the three
						// lists aligned.
						localesBundle.add(locale);
						propertiesBundle.add(properties);
						filesBundle.add(file);
					}
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		
		public PropertiesExtended getDefaultBundle()
		{
			return defaultBundle;
		}
		
		public File getDefaultFile()
		{
			return defaultFile;
		}
		
		/**
		 * Sets the default value, then each given locale (creating missing translations), then
		 * gives every remaining translation the default value. Example: destination de and fr, map
		 * de and it: de is updated, it is created, fr gets the default.
		 */
		public void add(String pKey, String pDefaultValue, HashMap<Locale,String> pLocaleToValuesMap)
		{
			// add in default bundle
			add(pKey,pDefaultValue);

			// The default is already set, so a translation created in this loop copies the key
			// before its own value replaces it.
			Iterator<Locale> iterator = pLocaleToValuesMap.keySet().iterator();
			while (iterator.hasNext())
			{
				Locale locale = iterator.next();
				add(locale,pKey,pLocaleToValuesMap.get(locale));
			}
			
			// Runs after the map loop, so it also visits translations that the loop just created;
			// they are in the map and are skipped.
			for (int index = 0; index < localesBundle.size(); index++)
				if (!pLocaleToValuesMap.containsKey(localesBundle.get(index)))
					propertiesBundle.get(index).setProperty(pKey,getDefaultValue(pKey));
		}
		
		/**
		 * Pairs locales and values by index; pValues needs at least as many entries as pLocales.
		 */
		public void add(Vector<Locale> pLocales, String pKey, Vector<String> pValues)
		{
			for (int index = 0; index < pLocales.size(); index++)
				add(pLocales.get(index),pKey,pValues.get(index));
		}
		
		public void add(String pKey, String pValue)
		{
			getDefaultBundle().setProperty(pKey, pValue);
		}

		/**
		 * Sets the key in the translation for pLocale, creating that translation in memory if it
		 * is absent. A new translation starts as a copy of the default bundle, and its file is
		 * written only by save.
		 */
		public void add(Locale pLocale, String pKey, String pValue)
		{
			int index = getIndex(pLocale);
			PropertiesExtended properties;
			// getIndex returns -1 when no stored locale is equal to pLocale.
			if (index == -1)
			{
				properties = new PropertiesExtended();
				
				// copy all values from default bundle
				properties.putAll(getDefaultBundle());
				
				localesBundle.add(pLocale);
				propertiesBundle.add(properties);
				
				// append locale to file path
				String filename = defaultFile.getAbsolutePath();
				// Example: ".../GUI.properties" with Locale("de","AT") becomes
				// ".../GUI_de_AT.properties"; with a variant, the language, country and variant
				// are joined by underscores.
				filename = filename.substring(0, filename.lastIndexOf(".properties"));
				if (!pLocale.getVariant().isEmpty())
					filename += "_" + pLocale.getLanguage() + "_" + pLocale.getCountry() + "_" + pLocale.getVariant();
				else
					if (!pLocale.getCountry().isEmpty())
						filename += "_" + pLocale.getLanguage() + "_" + pLocale.getCountry();
					else
						filename += "_" + pLocale.getLanguage();
				filename += ".properties";
				
				// Appended last, keeping the file list aligned with the locale and properties
				// lists.
				filesBundle.add(new File(filename));
			}
			else
				properties = propertiesBundle.get(index);
			
			// Overwrites any value that was copied from the default or set before.
			properties.setProperty(pKey, pValue);
		}

		/**
		 * Removes the key from the default bundle and every translation, in memory only.
		 */
		public void remove(String pKey)
		{
			defaultBundle.remove(pKey);
			
			// Keys that are absent are simply skipped by the removal.
			for (PropertiesExtended properties : propertiesBundle)
				properties.remove(pKey);
		}
		
		/**
		 * Checks only the default bundle; a key present only in a translation counts as absent.
		 */
		public boolean hasKey(String pKey)
		{
			return getDefaultBundle().containsKey(pKey);
		}
		
		public String getDefaultValue(String pKey)
		{
			return getDefaultBundle().getProperty(pKey); 
		}

		/**
		 * Returns one entry per translation, using the default value where that translation lacks
		 * the key; HashMap accepts a null value when the default lacks it too.
		 */
		public HashMap<Locale,String> getValues(String pKey)
		{
			HashMap<Locale,String> values = new HashMap<Locale,String>();

			for (int index = 0; index < localesBundle.size(); index++)
			{
				String value = propertiesBundle.get(index).getProperty(pKey);
				// A translation value wins over the default one.
				if (value != null)
					values.put(localesBundle.get(index),value);
				else
					values.put(localesBundle.get(index),getDefaultValue(pKey));
			}
			
			return values;
		}
		
		/**
		 * Searches from the last entry to the first; the loop leaves index at -1 when nothing
		 * matches.
		 */
		private int getIndex(Locale pLocale)
		{
			boolean found = false;
			// Starting at size minus one makes an empty list return -1 without entering the loop.
			int index = localesBundle.size() - 1;
			while (index >= 0 && !found)
			{
				found = pLocale.equals(localesBundle.get(index));
				if (!found)
					index--;
			}
			return index;
		}

		/**
		 * Same search as the locale version, matching by File.equals on filesBundle.
		 */
		@SuppressWarnings("unused")
		private int getIndex(File pFile)
		{
			boolean found = false;
			int index = filesBundle.size() - 1;
			while (index >= 0 && !found)
			{
				found = pFile.equals(filesBundle.get(index));
				if (!found)
					index--;
			}
			return index;
		}

		/**
		 * Matches with Properties.equals, which compares entries, so two translations with the
		 * same content match the later one.
		 */
		@SuppressWarnings("unused")
		private int getIndex(Properties pProperties)
		{
			boolean found = false;
			int index = propertiesBundle.size() - 1;
			while (index >= 0 && !found)
			{
				found = pProperties.equals(propertiesBundle.get(index));
				if (!found)
					index--;
			}
			return index;
		}

		/**
		 * Writes the default bundle first; a failure there skips all translations, while a failure
		 * on one translation is printed and the rest are still written. The result tells whether
		 * every file was written.
		 */
		public boolean save()
		{
			// Stays true only if the default file and every translation file were written.
			boolean saved = true;
			try
			{
				// character encoding
				String characterEncoding = "iso-8859-1";
				
				// write default bundle
				OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(defaultFile),characterEncoding);
				// Writes with the same encoding the constructor reads with.
				defaultBundle.store(writer,"");
				writer.close();
				
				// write localised bundles
				for (int index = 0; index < propertiesBundle.size(); index++)
				{
					try
					{
						// Translation files that add(Locale, ...) created only in memory are
						// created on disk here.
						writer = new OutputStreamWriter(new FileOutputStream(filesBundle.get(index)),characterEncoding);
						propertiesBundle.get(index).store(writer,"");
						writer.close();
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
						// A failed translation is recorded and the loop moves on to the next one.
						saved = false;
					}
				}
			}
			catch (IOException ioe2)
			{
				ioe2.printStackTrace();
				// Reached when writing the default file fails, before any translation is written.
				saved = false;
			}
			return saved;
		}
	}

}
