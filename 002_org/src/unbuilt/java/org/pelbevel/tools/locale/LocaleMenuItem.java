package org.pelbevel.tools.locale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JRadioButtonMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.StringTools;

/**
 * Radio button item that is used for the locale action listeners etc.
 */
public class LocaleMenuItem extends JRadioButtonMenuItem implements ActionListener {

	/**
	 * Class {@link org.apache.logging.log4j.Logger Logger}.
	 */
	private static final transient Logger LOG = LogManager.getLogger(LocaleMenuItem.class);
		
	
	/**
	 * Locale.
	 */
	private Locale locale;
	
	
	/**
	 * Array of attached action listeners.
	 */
	private Vector<LocaleActionListener> listeners;
	
	
	/**
	 * Mapping of displayed countries.
	 */
	private Properties languageToFlagMap;
	
	
	/**
	 * LocaleMenuItem.
	 * @param pLocale the locale.
	 */
	public LocaleMenuItem(Locale pLocale) {
		// Must be set before postInit, which builds the text from this locale.
		this.locale = pLocale;
		preInit();
		init();
		postInit();
	}
	
	
	/**
	 * Pre init.
	 */
	private void preInit() {
		// Nothing to do here!
	}
	
	
	/**
	 * Init.
	 */
	private void init() {
		this.listeners = new Vector<LocaleActionListener>();
		this.languageToFlagMap = new Properties();
		// Language "en" shows the "gb" flag; other languages use their own code as the flag name.
		this.languageToFlagMap.put("en", "gb");		
	}
	
	
	/**
	 * Post init.
	 */
	private void postInit() {
		this.updateLanguage();
		// The item listens to itself so that each Swing action is forwarded as a LocaleActionEvent
		// to the locale listeners.
		this.addActionListener(this);
	}
	
	
	/**
	 * Add the action listener.
	 * 
	 * @param pLocaleActionListener the action listener.
	 */
	public void addActionListener(LocaleActionListener pLocaleActionListener) {
		// Null or duplicate listeners are not filtered; a duplicate is called once per add.
		this.listeners.add(pLocaleActionListener);
	}
	
	
	/**
	 * Remove the action listener.
	 * 
	 * @param pLocaleActionListener the action listener.
	 */
	public void removeActionListener(LocaleActionListener pLocaleActionListener) {
		this.listeners.remove(pLocaleActionListener);
	}
	
	
	/**
	 * Helper method to create the text.
	 * 
	 * @param pDisplayLocale The language locale to be used.
	 * 
	 * @return the display text.
	 */
	private String createText(Locale pDisplayLocale) {
		return StringTools.toUpperCapital(this.getLocale().getDisplayName(pDisplayLocale));
	}
	
	
	/**
	 * Helper method to create the tool tip text.
	 * 
	 * @param pDisplayLocale The language locale to be used.
	 * 
	 * @return the tool tip text.
	 */
	private String createToolTipText(Locale pDisplayLocale) {
		// Example with locale de_DE: "German (Germany) - de - DE" when shown in English.
		String buffer = StringTools.toUpperCapital(this.getLocale().getDisplayName(pDisplayLocale)) + " - " + this.getLocale().getLanguage(); 
		if (this.getLocale().getCountry().length() > 0) {
			buffer += " - " + this.getLocale().getCountry();
			// Add variant
			if (this.getLocale().getVariant().length() > 0) {
				buffer += " - " + this.getLocale().getVariant();				
			}	
		}
		
		// Done!
		return buffer;
	}
	
	
	/**
	 * Update the language according to the set locale.
	 */
	public void updateLanguage() {
		// Shows the name in the item's own language, e.g. "Deutsch" for German.
		this.updateLanguage(this.locale);
	}
	
	
	/**
	 * Update the language according to the set locale.
	 * 
	 * @param pDisplayLocale The language locale to be used.
	 */
	public void updateLanguage(Locale pDisplayLocale) {
		// Set text and tool tip
		this.setText(this.createText(pDisplayLocale));
		this.setToolTipText(this.createToolTipText(pDisplayLocale));		
	}
	
	
	/**
	 * Get the set locale.
	 * 
	 * @return the locale, or <code>null</code>.
	 */
	@Override
	public Locale getLocale() {
		return this.locale;
	}

	
	/**
	 * Fire the attached action listener.
	 * 
	 * @param ae the action event.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Built per action and shared by every listener in the order they were added.
		LocaleActionEvent lae = new LocaleActionEvent(this, ae.getID(), ae.getActionCommand(), ae.getWhen(), ae.getModifiers());
		for (LocaleActionListener listener : this.listeners) {
			listener.actionPerformed(lae);
		}	
	}
	
	
	/**
	 * Show/hide the flag icon.
	 * 
	 * @param pShow <code>true</code> to show.
	 */
	public void showIcon(boolean pShow) {
		if (pShow) {
			// Try to load flag icon
			try {
				// Get flag from configured mapping
				String flagKey = this.languageToFlagMap.getProperty(this.locale.getLanguage());
				if (flagKey == null) {
					flagKey = this.locale.getLanguage();
				}
					
				// Flags are looked up as PNG files in the class path resources, e.g. "gb.png" for
				// English.
				URL url = this.getClass().getResource("/org/pelbevel/tools/locale/resources/" + flagKey + ".png");
				if (url != null) {
					this.setIcon(new ImageIcon(url));					
				} else {
					LOG.warn("Found no flag icon for language: " + this.locale.getLanguage());
					// Clear icon
					this.setIcon(null);
				}				
			} catch (Exception e) {
				LOG.error("Error loading language flag", e);
				// Clear icon
				this.setIcon(null);
			}
		} else {
			// Clear icon
			this.setIcon(null);	
		}	
	}

}
