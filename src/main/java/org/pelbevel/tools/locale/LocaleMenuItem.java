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

public class LocaleMenuItem extends JRadioButtonMenuItem implements ActionListener
{
	private static final transient Logger LOG = LogManager.getLogger(LocaleMenuItem.class);

	private Locale                        locale;
	private Vector<LocaleActionListener>  listeners;
	private Properties                    languageToFlagMap;

	/**
	 * Constructor.
	 *
	 * @param pLocale Locale to take care of.
	 */
	public LocaleMenuItem(Locale pLocale)
	{
		// Must be set before init and postInit, because updateLanguage reads it to build the text.
		locale = pLocale;
		preInit();
		init();
		postInit();
	}

	/**
	 * Pre-initialise data.
	 */
	private void preInit()
	{
		//
		// Nothing to do here.
		//
	}

	/**
	 * Initialise data.
	 */
	private void init()
	{
		listeners     = new Vector<LocaleActionListener>();

		languageToFlagMap = new Properties();
		// English uses a flag resource named "gb" instead of its language code; languages without
		// an entry fall back to their own code.
		languageToFlagMap.put("en", "gb");
	}

	/**
	 * Post-initialise data.
	 */
	private void postInit()
	{
		updateLanguage();
		// The item listens to itself so a selection is forwarded to the registered
		// LocaleActionListeners.
		addActionListener(this);
	}

	/**
	 * Add another listener for changed locales.
	 *
	 * @param pLocaleActionListener Listener for locale change requests.
	 */
	public void addActionListener(LocaleActionListener pLocaleActionListener)
	{
		listeners.add(pLocaleActionListener);
	}

	/**
	 * Remove a listener for changed locales.
	 *
	 * @param pLocaleActionListener Listener that has to be removed.
	 */
	public void removeActionListener(LocaleActionListener pLocaleActionListener)
	{
		listeners.remove(pLocaleActionListener);
	}

	/**
	 * Create new translated text.
	 *
	 * @param pDisplayLocale Locale displayed locale.
	 * @return New text.
	 */
	private String createText(Locale pDisplayLocale)
	{
		return StringTools.toUpperCapital(getLocale().getDisplayName(pDisplayLocale));
	}

	/**
	 * Create new translated tool tip text.
	 *
	 * @param pDisplayLocale Locale displayed locale.
	 * @return New tool tip text.
	 */
	private String createToolTipText(Locale pDisplayLocale)
	{
		// Example for de_DE with an English display locale: "German (Germany) - de - DE".
		String buffer = StringTools.toUpperCapital(getLocale().getDisplayName(pDisplayLocale)) + " - " + getLocale().getLanguage();

		if (getLocale().getCountry().length() > 0)
		{
			buffer += " - " + getLocale().getCountry();

			// A variant is shown only when a country exists, matching how it is nested in the
			// locale.
			if (getLocale().getVariant().length() > 0)
			{
				buffer += " - " + getLocale().getVariant();
			}
		}

		return buffer;
	}

	/**
	 * Update text and tool tip text, displayed in this item's own locale.
	 */
	public void updateLanguage()
	{
		updateLanguage(locale);
	}
	/**
	 * Update text and tool tip text, displayed in the given locale.
	 *
	 * @param pDisplayLocale Locale used for display.
	 */
	public void updateLanguage(Locale pDisplayLocale)
	{
		setText(createText(pDisplayLocale));
		setToolTipText(createToolTipText(pDisplayLocale));
	}

	/**
	 * Retrieve the {@link Locale} of this item.
	 *
	 * @return The {@link Locale} of this item.
	 */
	@Override
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Method invoked when this MenuItem is selected. Forwards the locale
	 * selection event to all locale listeners.
	 *
	 * @param ae Actionevent containing the selected language.
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		LocaleActionEvent lae = new LocaleActionEvent(this,
		                                              ae.getID(),
		                                              ae.getActionCommand(),
		                                              ae.getWhen(),
		                                              ae.getModifiers());

		// The Vector is iterated directly, so a listener that adds or removes listeners during
		// dispatch causes ConcurrentModificationException.
		for (LocaleActionListener listener : listeners)
		{
			listener.actionPerformed(lae);
		}
	}

	/**
	 * Switching on or off the individual flags.
	 *
	 * The flag icon is looked up by the language code, using the internal mapping for languages
	 * whose flag is named differently.
	 *
	 * @param pShow Show or hide language flag.
	 */
	public void showIcon(boolean pShow)
	{
		if (pShow)
		{
			try
			{
				String flagKey = languageToFlagMap.getProperty(locale.getLanguage());

				if (flagKey == null)
				{
					flagKey = locale.getLanguage();
				}

				// An absolute path resolves from the classpath root regardless of this class's
				// package.
				URL url = getClass().getResource("/org/pelbevel/tools/locale/" + flagKey + ".png");

				if (url != null)
				{
					setIcon(new ImageIcon(url));
				}
				else
				{
					LOG.warn("Found no flag icon for language: " + locale.getLanguage());
					// Clears any previously shown flag so a missing icon never leaves a stale one.
					setIcon(null);
				}
			}
			catch (Exception e)
			{
				LOG.error("Error loading language flag", e);
				setIcon(null);
			}
		}
		else
		{
			setIcon(null);
		}
	}
}
