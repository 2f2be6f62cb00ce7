/*
 * Hosts a HelpPanel in an internal frame and shows whatever content showHelp receives. It has no
 * options, ignores frame updates and language changes, and turns off its own help availability
 * once built.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.helper.HelpPanel;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;

import java.util.Set;

import javax.swing.event.InternalFrameEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Help extends MCDA_Template {

    private static final Logger LOG = LogManager.getLogger();

	private HelpPanel helpPanel;

	public Help(MCDA_GUI _main) {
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
		initContent();
	}

	private void postInit() {

		setHelpAvailable(false);
	}

	private void initDefaults() {

	}

	private void initComponent() {
		setFrameIcon(Customization.HELP_X16);

	}

	private void initContent() {
		helpPanel = new HelpPanel();
		setContent(helpPanel, true, true);
	}

	/**
	 * helpPanel exists once the constructor has run initContent, so this is callable on any
	 * constructed instance.
	 */
	public void showHelp(String _content) {
		helpPanel.setContent(_content);
	}

	public void updateLanguageLocally() {

	}

	public void updateFrame(Set<String> _changed) {

	}

	@Override
	public void discardOptionsChanges() {
		// NOTHING TO DO

	}

	@Override
	public void commitOptionsChanges() {
		// NOTHING TO DO

	}

    @Override
    public void internalFrameActivated(InternalFrameEvent _event) {}
}
