package edu.kit.mcda.plugins;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;

/**
 * The Class Debug shows the exported weighting XML of the current goal as plain text.
 *
 * @see MCDA_Template
 *
 */
public class Debug extends MCDA_Template {

	private final static Logger LOG = LogManager.getLogger();

	private JTextPane tpText;
	private JButton bDebug1;

	private String action;

	/**
	 * Main constructor.
	 *
	 * @param _main link to the main application
	 */
	public Debug(MCDA_GUI _main) {
		// The super constructor runs before any field here is assigned, so action and tpText are
		// still null until init() completes.
		super(_main);
		preInit();
		init();
		postInit();
	}

	/**
	 * Executes the actual pre initialization.
	 */
	private void preInit() {
	}

	/**
	 * Executes the actual initialization.
	 */
	private void init() {
		// Defaults must be set before the components exist, since the button listener and
		// updateFrame both read action.
		initDefaults();
		initComponent();
	}

	/**
	 * Executes the actual post initialization.
	 */
	private void postInit() {
	}

	/**
	 * Initializes the default values.
	 */
	private void initDefaults() {
		action = "";
	}

	/**
	 * Initializes the component.
	 */
	private void initComponent() {
		setFrameIcon(getIcon("info.png"));
		setTitle(getTemplateTitle());
		setPreferredSize(new Dimension(500, 500));
		initOptions();
		initContent();
	}

	/**
	 * Initializes the component options.
	 */
	private void initOptions() {
	}

	/**
	 * Initializes the content panel with the debug button and the text pane.
	 */
	private void initContent() {

		tpText = new JTextPane();
		tpText.setPreferredSize(Defaults.PREFERRED_SIZE);

		bDebug1 = new JButton("XML for weighting");
		bDebug1.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent _e) {
				// Remembering the action lets updateFrame refresh the shown XML when the goal
				// changes instead of leaving stale text.
				action = "DEBUG1";
				// The content type is set before the text so the XML is shown literally rather
				// than parsed as markup.
				tpText.setContentType("text/plain");
				tpText.setText(JaxenUtil.toString(getGoal().exportWeighting(false)));
			}

		});

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(bDebug1);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(buttonPanel, BorderLayout.NORTH);
		panel.add(tpText, BorderLayout.CENTER);
		
		setContent(panel);
	}

	/**
	 * Discards all changes regarding the configuration.
	 */
	@Override
	public void discardOptionsChanges() {
	}

	/**
	 * Commits all changes regarding the configuration.
	 */
	@Override
	public void commitOptionsChanges() {
	}

	@Override
	public void updateLanguageLocally() {
		// Only the title depends on the language; the button label is fixed text.
		setTitle(getTemplateTitle());
	}

	@Override
	public void updateFrame(Set<String> _changed) {
		// action starts as "" and only the button sets it to "DEBUG1", so before the first click
		// every update clears the pane; after it, each update re-exports the current goal's
		// weighting.
		switch(action) {
			case "DEBUG1":
				tpText.setContentType("text/plain");
				tpText.setText(JaxenUtil.toString(getGoal().exportWeighting(false)));
				break;
			default:
				tpText.setText("");
		}
	}


}
