/*
 * Builds a frame that lists each file found in the /data resource directory as a bordered panel,
 * parsing every file into a Goal to show its label, description and stored version next to the
 * file's name and last-modified time. The constructor runs preInit, init and postInit in turn, and
 * init builds the components, with initContent adding one panel per file through createFilepanel.
 * The caption labels of all panels are kept in five parallel lists so that updateLanguageLocally
 * can re-translate them by index. A panel's load button imports its file into the goal from
 * getGoal and then calls updateFrames.
 */
package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RadioProtection extends MCDA_Template {
	private static final Logger LOG = LogManager.getLogger();
	public static final String PLUGIN_DATAPATH = "/data";
	private JLabel lHeading;
	/**
	 * The five lists grow together, one entry each per file panel, so index i refers to the same
	 * panel in every list; updateLanguageLocally walks all five by the size of lNames.
	 */
	private ArrayList<JLabel> lNames, lGoals, lDescrips, lDates, lVersions;
	/**
	 * Reassigned for every file panel built, so after initContent it holds the button of the last
	 * panel.
	 */
	private JButton bLoad;

	public RadioProtection(MCDA_GUI _main) {
		super(_main);

		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		initDefaults();
		initComponent();
	}

	private void postInit() {
	}

	/**
	 * Initialize default values.
	 */
	private void initDefaults() {
	}

	/**
	 * Initialize components.
	 */
	private void initComponent() {
		setFrameIcon(getIcon("xml.png"));
		setTitle(getTemplateTitle());
		setPreferredSize(new Dimension(500, 500));

		initOptions();
		initContent();
	}

	/**
	 * Add border and other options.
	 */
	private void initOptions() {
	}

	/**
	 * Initialize the contents of this frame.
	 */
	private void initContent() {
		JPanel pContainer = new JPanel();
		pContainer.setLayout(new BoxLayout(pContainer, BoxLayout.Y_AXIS));
		
		pContainer.setOpaque(false);
		pContainer.setBackground(Color.white);
		// The 10-pixel white line border serves as an outer margin around the heading and file
		// panels.
		pContainer.setBorder(BorderFactory.createLineBorder(Color.WHITE, 10));
		
		// Heading
		lHeading = new JLabel(getTranslation("frame_heading"));
		lHeading.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		Font oldfont = lHeading.getFont();
		// Bold copy of the heading's default font with the same name and size; it is also passed
		// on to style the captions and goal label in each file panel.
		Font boldfont = new Font(oldfont.getFontName(), Font.BOLD, oldfont.getSize() );
		lHeading.setFont(boldfont);
		pContainer.add(lHeading);
		pContainer.add(Box.createRigidArea(new Dimension(10, 20)));
		// The lists must exist before the loop, because createFilepanel appends to them.
		lNames = new ArrayList<JLabel>();
		lGoals = new ArrayList<JLabel>();
		lDescrips = new ArrayList<JLabel>();
		lDates = new ArrayList<JLabel>();
		lVersions = new ArrayList<JLabel>();
		try {
			// The data directory is opened as a File via the class, so this works only when
			// resources sit in a plain directory on the classpath, not packed in a JAR.
			File directory = new File(getClass().getResource(PLUGIN_DATAPATH).toURI());
			// File.listFiles guarantees no order, so panels appear in whatever order the file
			// system returns.
			File[] fileArray = directory.listFiles();
			
			
			for (File tmpFile : fileArray) {
				JPanel filePanel = createFilepanel(tmpFile, boldfont);
				pContainer.add(filePanel);
				pContainer.add(Box.createRigidArea(new Dimension(10, 10)));
			}
		} catch (URISyntaxException e) {
			LOG.error("Failed to create URI from resource-directory "+PLUGIN_DATAPATH, e);
		} catch (IllegalArgumentException e) {
			// The File(URI) constructor throws this when the resource URI is not a hierarchical
			// file URI.
			LOG.error("Resource-directory "+PLUGIN_DATAPATH+" is not a plain directory", e);
		}
		
		// Runs even after a failure above, in which case the frame shows only the heading.
		setContent(pContainer, true);
	}
	
	private JPanel createFilepanel(File _file, Font _boldfont){
		// A separate Goal is parsed here only for display; the goal from getGoal stays unchanged
		// until the load button is clicked.
		Goal myGoal = new Goal();
		myGoal.importFromXML(_file);
		
		JPanel filePanel = new JPanel(new GridBagLayout());
		filePanel.setBorder(BorderFactory.createLineBorder(Color.black,1,true));
		filePanel.setBackground(Color.WHITE);
		
		
		JLabel lName = new JLabel(getTranslation("label_filename"));
		lName.setFont(_boldfont);
		lNames.add(lName);
		JLabel lxName = new JLabel(_file.getName());
		JLabel lGoal = new JLabel(getTranslation("label_goal"));
		lGoal.setFont(_boldfont);
		lGoals.add(lGoal);
		JLabel lxGoal = new JLabel(myGoal.getLabel());
		lxGoal.setFont(_boldfont);
		JLabel lDescrip = new JLabel(getTranslation("label_description"));
		lDescrip.setFont(_boldfont);
		lDescrips.add(lDescrip);
		JLabel lxDescrip = new JLabel(myGoal.getDescription());
		JLabel lDate = new JLabel(getTranslation("label_date"));
		lDate.setFont(_boldfont);
		lDates.add(lDate);
		// File.lastModified returns 0 for a missing or unreadable file, which would show the epoch
		// date.
		Date time = new Date(_file.lastModified());
		// The no-argument SimpleDateFormat uses the default locale's short date and time pattern.
		DateFormat formatter = new SimpleDateFormat();
		JLabel lxDate = new JLabel(formatter.format(time));
		JLabel lVersion = new JLabel(getTranslation("label_version"));
		lVersion.setFont(_boldfont);
		lVersions.add(lVersion);
		JLabel lxVersion = new JLabel(myGoal.getStoredVersion());
		bLoad = new JButton (getTranslation("button_load"));
		bLoad.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent _e) {
				try {
					// The file is parsed again on each click, so changes made after the frame was
					// built are picked up.
					getGoal().importFromXML(_file);
					updateFrames();				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Adding a component again to the same container removes it first, so the later
		// addComponent calls decide the final grid cells.
		filePanel.add(lName);
		filePanel.add(lGoal);
		filePanel.add(lDescrip);
		filePanel.add(lDate);
		filePanel.add(lVersion);
		filePanel.add(bLoad);
		
		// Captions sit in column 0 and values in column 1, in rows goal 0, file name 1,
		// description 2, version 3 and date 4; the button goes to column 3, row 2, anchored east.
		addComponent(filePanel, lName, 0, 1, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lxName, 1, 1, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lGoal, 0, 0, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lxGoal, 1, 0, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lDescrip, 0, 2, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lxDescrip, 1, 2, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lVersion, 0, 3, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lxVersion, 1, 3, 2, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lDate, 0, 4, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, lxDate, 1, 4, 1, 1, GridBagConstraints.WEST);
		addComponent(filePanel, bLoad, 3, 2, 1, 1, GridBagConstraints.EAST);
		return filePanel;
	}
	
	 protected void addComponent(
		     JPanel cont,
		     Component c,
		     int x,
		     int y,
		     int width,
		     int height,
		     int anchor
		             ) {
		 GridBagConstraints gbc = new GridBagConstraints();
		 gbc.fill = GridBagConstraints.NONE;

		 gbc.gridx = x;
		 gbc.gridy = y;

		 gbc.gridwidth = width;
		 gbc.gridheight = height;

		 // Every cell gets the same small nonzero weight, so extra space is shared across the
		 // cells rather than the whole grid being centred in the panel.
		 gbc.weightx = 0.1;
		 gbc.weighty = 0.1;

		 gbc.anchor = anchor;

		 gbc.ipadx = 0;
		 gbc.ipady = 0;

		 gbc.insets = new Insets(5, 5, 5, 5);

		 cont.add(c, gbc);
		  }

	@Override
	public void updateLanguageLocally() {
		// Only captions, the heading, the title and the button text are re-translated; values read
		// from the files stay as they are.
		setTitle(getTemplateTitle());
		lHeading.setText(getTranslation("frame_heading"));
		for(int i = 0; i < lNames.size(); i++){
			lNames.get(i).setText(getTranslation("label_filename"));
			lGoals.get(i).setText(getTranslation("label_goal"));
			lDescrips.get(i).setText(getTranslation("label_description"));
			lDates.get(i).setText(getTranslation("label_date"));
			lVersions.get(i).setText(getTranslation("label_version"));
		}
		if (bLoad != null) {
			bLoad.setText(getTranslation("button_load"));
		}
	}

	/**
	 * The four overrides are left empty.
	 */
	@Override
	public void updateFrame(Set<String> _flags) {
	}

	@Override
	public void discardOptionsChanges() {
	}

	@Override
	public void commitOptionsChanges() {
	}
}
