/*
 * Shows an internal frame with an editable plain-text pane and two buttons that move the current
 * goal to and from XML text. Export writes the goal's XML into the pane, and Import parses the
 * pane's text and loads its root element into the goal. The constructor builds every component
 * before any button can fire.
 */
package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

/**
 * 
 * Functionality to import and export goals
 *
 */
public class ExportImport extends MCDA_Template {
	@SuppressWarnings("unused")
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * Holds the scrolling text pane in the centre and the button row at the bottom, and becomes
	 * the frame content once built.
	 */
	private JPanel pContainer;
	/**
	 * Shared by both buttons: Export writes into it and Import reads from it.
	 */
	private JTextPane tpText;

	/**
	 * Constructs the ExportImport frame.
	 * 
	 * @param _main the main
	 */
	public ExportImport(MCDA_GUI _main) {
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

	private void initDefaults() {
	}

	private void initComponent() {
		this.setFrameIcon(this.getIcon("info.png"));
		this.setTitle(getTemplateTitle());
		this.setPreferredSize(new Dimension(500, 500));
		this.initOptions();
		this.initContent();
	}

	private void initOptions() {
	}

	private void initContent() {
		pContainer = new JPanel();
		pContainer.setLayout(new BorderLayout());
		pContainer.setOpaque(false);

		tpText = new JTextPane();
		tpText.setPreferredSize(Defaults.PREFERRED_SIZE);
		tpText.setEditable(true);
		tpText.setContentType("text/plain");
		JScrollPane spText = new JScrollPane(tpText);
		pContainer.add(spText, BorderLayout.CENTER);

		JPanel pButtons = new JPanel();
		pButtons.setOpaque(false);

		JButton bExport = new JButton("Export");
		bExport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent _e) {
				updateContent();
			}
		});
		pButtons.add(bExport);

		JButton bImport = new JButton("Import");
		bImport.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent _e) {
				// Empty or whitespace-only text is ignored, so no parse is tried and the goal
				// stays unchanged.
				if (!tpText.getText().isBlank()) {
					try {
						getGoal().importFromXML(JaxenUtil.getDocument(tpText.getText()).getRootElement());
						// Runs only after a successful import; a parse or import exception jumps
						// to the catch, which just prints the trace, so other frames are not
						// refreshed.
						updateFrames();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		pButtons.add(bImport);

		pContainer.add(pButtons, BorderLayout.SOUTH);

		this.setContent(pContainer, false);
	}
	
	/**
	 * Replaces the whole pane text with the goal's current XML, discarding any unsaved edits.
	 */
	private void updateContent() {
		tpText.setText(JaxenUtil.toString(getGoal().exportToXML()));
		tpText.revalidate();
		tpText.repaint();
	}

	@Override
	public void updateLanguageLocally() {
		this.setTitle(getTemplateTitle());
		// A language change also re-exports, so text typed into the pane is overwritten.
		this.updateContent();
	}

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
