/*
 * A Swing frame that lists every alternative's label in the current language as HTML lines,
 * optionally under a translated headline. The constructor builds the options panel with the title
 * checkbox before the text pane, and the pane is rebuilt whenever the checkbox is toggled, the
 * language changes, a matching change flag arrives or option changes are discarded. Committing
 * saves the checkbox state both to preferences and to bufferTitle, which discarding puts back.
 */
package edu.kit.mcda.plugins;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.frames.MCDA_Template;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShowAlternatives extends MCDA_Template
{
	private static final Logger		LOG									= LogManager.getLogger();
	private static final transient String PREFERENCES_KEY_DISPLAY_TITLE			= "displayTitle";
	private static final transient boolean PREFERENCES_VALUE_DISPLAY_TITLE		= true;
	private JTextPane				tpText;
	private JCheckBox				cbTitle;
	private boolean					bufferTitle;
	
	public ShowAlternatives(MCDA_GUI _main)
	{
		super(_main);
		preInit();
		init();
		postInit();
	}
	
	private void preInit()
	{
		
	}
	
	private void init()
	{
		initDefaults();
		initComponent();
	}
	
	private void postInit()
	{
		
	}
	
	private void initDefaults()
	{

	}
	
	private void initComponent()
	{
		setFrameIcon(getIcon("info.png"));
		setTitle(getTemplateTitle());
		setPreferredSize(new Dimension(500, 500));
		// initOptions must run before initContent, because initContent calls updateContent, which
		// reads cbTitle and would throw a NullPointerException if the checkbox did not exist yet.
		initOptions();
		initContent();
	}
	
	private void initOptions()
	{
		//initialize container
		final JPanel optionsContainer = new JPanel();
		optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
		optionsContainer.setOpaque(false);
		//initialize components
		cbTitle = new JCheckBox(getTranslation("option_show_title"));
		// The saved displayTitle value is read with true passed as the fallback.
		cbTitle.setSelected(loadPreference(PREFERENCES_KEY_DISPLAY_TITLE, PREFERENCES_VALUE_DISPLAY_TITLE));
		cbTitle.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent _e)
			{
				// Toggling rebuilds the text at once, before any commit, so the user sees a
				// preview.
				updateContent();
			}
		});
		//add components to container
		optionsContainer.add(cbTitle);
		//announce container
		setOptions(optionsContainer);
	}
	
	private void initContent()
	{
		//initialize components
		tpText = new JTextPane();
		tpText.setPreferredSize(Defaults.PREFERRED_SIZE);
		tpText.setContentType("text/html");
		updateContent();
		//announce components
		setContent(tpText);
	}
	
	private void updateContent()
	{
		// The whole text is rebuilt each time; with the title on and alternatives A and B it
		// becomes "<h1>headline</h1>A<br>B<br>".
		final StringBuilder builder = new StringBuilder();
		if(cbTitle.isSelected())
		{
			builder.append("<h1>");
			builder.append(getTranslation("general_headline"));
			builder.append("</h1>");
		}
		for(Alternative tmpAlternative : getAlternatives())
		{
			builder.append(tmpAlternative.getLabel(getTranslator().getLanguage()));
			builder.append("<br>");
		}
		//assign
		tpText.setText(builder.toString());
		//redraw
		tpText.revalidate();
		// Revalidate and repaint make the pane lay out and show the new text.
		tpText.repaint();
	}
	
	public void updateLanguageLocally()
	{
		// Title, checkbox text and content are all refreshed, because the headline and the labels
		// depend on the language.
		setTitle(getTemplateTitle());
		cbTitle.setText(getTranslation("option_show_title"));
		updateContent();
	}
	
	public void updateFrame(Set<String> _flags)
	{
		// Only structural changes, or any change such as a replaced goal, alter the listed
		// alternatives; other flags leave the text unchanged.
		if(ChangeType.containsAny(_flags, ChangeType.ANY.toString(), ChangeType.STRUCTURE.toString()))
		{
			updateContent();
		}
	}

	public void discardOptionsChanges()
	{
		// The checkbox returns to bufferTitle, and the preview that toggling may have changed is
		// rebuilt to match.
		cbTitle.setSelected(bufferTitle);
		updateContent();
	}

	public void commitOptionsChanges()
	{
		// Keeping the committed value in bufferTitle lets a later discard return to it.
		bufferTitle = cbTitle.isSelected();
		storePreference(PREFERENCES_KEY_DISPLAY_TITLE, cbTitle.isSelected());
	}
}
