package org.pelbevel.tools.locale;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;

/**
 * Helper class for {@link Locale} handling.
 */
public class LocaleManager {

	/**
	 * The suffix of the locale resource files.
	 */
	private static final String I18N_SUFFIX = ".properties";
	
	
	/**
	 * Constructor.
	 */
	private LocaleManager() {
		// Nothing to do here!
	}
	
	
	/**
	 * Create Locale from the given String.
	 * 
	 * @param pLocaleEncoding The Java ISO code.
	 * @return the fitting Locale.
	 */
	public static synchronized Locale getLocale(String pLocaleEncoding) {
		Locale locale;
		// Splits "de_DE_POSIX" into language, country and variant; an empty string yields one
		// empty part and so a locale with an empty language.
		String[] localeEncodingSplit = pLocaleEncoding.split("_");
		
		// Shortcut for short and long codes
		switch (localeEncodingSplit.length) {
		
			case 2:
				locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1]);
				break;
				
			case 3:
				locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1], localeEncodingSplit[2]);
				break;
				
			// One part, or four and more parts, fall back to language only and drop the rest.
			default:
				locale = new Locale(localeEncodingSplit[0]);				
		}
		
		// Done!
		return locale;
	}
	
	
	/**
	 * Find all available locales.
	 * 
	 * @param pLocalesResourcePackage The package of the locale files.
	 * @param pLocalesResourcePrefix The common prefix of the locale files.
	 * @return the found locales.
	 */
	public static synchronized Vector<Locale> getLocales(String pLocalesResourcePackage, String pLocalesResourcePrefix) {
		Vector<Locale> locales = new Vector<Locale>();
		
		try {
			// Search all matching locales from all jars
			Enumeration<URL> i18n = ClassLoader.getSystemResources(pLocalesResourcePackage);
			while (i18n.hasMoreElements()) {
				try {
					URL i18nDirectory = i18n.nextElement();
					
					// Is we are in a jar?
					if (i18nDirectory.getProtocol().equals("jar")) {
						// Extract the jar file path from the URL
						String fileName = new URI(i18nDirectory.getFile().substring(0, i18nDirectory.getFile().indexOf("!"))).getPath();
						ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(fileName)));
						ZipEntry entry;
						
						// Check all entry
						while ((entry = zis.getNextEntry()) != null) {
							// Entry names use "/" and hold the package path as given, so the
							// package argument must be a slash path such as "org/pelbevel/i18n".
							if (entry.getName().startsWith(pLocalesResourcePackage + "/" + pLocalesResourcePrefix) && entry.getName().endsWith(I18N_SUFFIX)) {
								// For prefix "msg_" and entry "pkg/msg_de_DE.properties" the code
								// left is "de_DE".
								String localeEncoding = entry.getName().substring((pLocalesResourcePackage + "/" + pLocalesResourcePrefix).length(), entry.getName().lastIndexOf(I18N_SUFFIX));
								
								// Add the constructed locale
								locales.add(LocaleManager.getLocale(localeEncoding));
							}
						}
						
						// Clean up
						zis.close();						
					} else {
						// Plain old file search
						File[] files = new File(i18nDirectory.toURI().getPath()).listFiles(new FileFilter() {

							@Override
							public boolean accept(File pFile) {
								if (pFile.getName().startsWith(pLocalesResourcePrefix) && pFile.getName().endsWith(I18N_SUFFIX)) {
									return true;
								}
								return false;
							}
							
						});
						
						// Add resources
						for (File file : files) {
							// For "msg_fr.properties" and prefix "msg_" this gives "fr"; a file
							// named exactly "msg_.properties" gives an empty code.
							String localeEncoding = file.getName().substring(pLocalesResourcePrefix.length(), file.getName().lastIndexOf(I18N_SUFFIX));
							// Add the constructed locale
							locales.add(LocaleManager.getLocale(localeEncoding));	
						}
					}
				} catch (Exception e) { /* Skip unreadable resource locations */ }
			}
		} catch (IOException e) { /* Swallow exception - no need for panic */ }
		
		// Done!
		return locales;
	}
		

	/**
	 * This will create a new menu containing all available locales. The 
	 * flag icons will be shown (if available). If the default locale matches
	 * any of the locales this menu item will be selected automatically (if it
	 * is available).
	 * <p> 
	 * <strong>Note:</strong> There is no action listener attached!
	 * </p>
	 * 
	 * @param pLocalesResourcePackage The package of the locale files.
	 * @param pLocalesResourcePrefix The common prefix of the locale files.
	 * @return the menu.
	 */
	public static synchronized JMenu getLocaleMenu(String pLocalesResourcePackage, String pLocalesResourcePrefix) {
		return getLocaleMenu(null, pLocalesResourcePackage, pLocalesResourcePrefix, true);
	}
	
	
	/**
	 * This will create a new menu containing all available locales. If the default locale matches
	 * any of the locales this menu item will be selected automatically (if it
	 * is available).
	 * <p> 
	 * <strong>Note:</strong> There is no action listener attached!
	 * </p>
	 * 
	 * @param pLocalesResourcePackage The package of the locale files.
	 * @param pLocalesResourcePrefix The common prefix of the locale files.
	 * @param pShowIcons <code>true</code> to show the locale flag icons (if available).
	 * @return the menu.
	 */
	public static synchronized JMenu getLocaleMenu(String pLocalesResourcePackage, String pLocalesResourcePrefix, boolean pShowIcons) {
		return getLocaleMenu(null, pLocalesResourcePackage, pLocalesResourcePrefix, pShowIcons);
	}
	
		
	/**
	 * This will create a new menu containing all available locales as {@link LocaleMenuItem}s. The 
	 * flag icons will be shown (if available). If the default locale matches
	 * any of the locales this menu item will be selected automatically (if it
	 * is available).
	 * 
	 * @param pLocaleActionListener The optional action listener (if <code>null</code>, no listener will be attached!).
	 * @param pLocalesResourcePackage The package of the locale files.
	 * @param pLocalesResourcePrefix The common prefix of the locale files.
	 * @param pShowIcons <code>true</code> to show the locale flag icons.
	 * @return the menu.
	 */
	public static synchronized JMenu getLocaleMenu(LocaleActionListener pLocaleActionListener, String pLocalesResourcePackage, String pLocalesResourcePrefix, boolean pShowIcons) {
		// Menu title is fixed and not localized.
		JMenu localesMenu = new JMenu("Locales");
		ButtonGroup buttonGroup = new ButtonGroup();
		
		// Create GUI menu		
		Vector<Locale> locales = LocaleManager.getLocales(pLocalesResourcePackage, pLocalesResourcePrefix);		
		for (Locale locale : locales) {
			// Add locales
			LocaleMenuItem localeMenuItem = new LocaleMenuItem(locale);
			localeMenuItem.showIcon(pShowIcons);
			if (pLocaleActionListener != null) {
				localeMenuItem.addActionListener(pLocaleActionListener);
			}
			localesMenu.add(localeMenuItem);
			// The button group keeps at most one item selected across the menu.
			buttonGroup.add(localeMenuItem);
			
			// Set default selection
			if (Locale.getDefault().getLanguage().equals(locale.getLanguage())) {
				localeMenuItem.setSelected(true);
			}
		}
		
		// Done!
		return localesMenu;					
	}
	
}
