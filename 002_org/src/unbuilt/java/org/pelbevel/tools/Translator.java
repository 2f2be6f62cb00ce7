package org.pelbevel.tools;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Looks up UI texts in a ResourceBundle. Missing keys become a marker string plus the key instead
 * of an exception.
 */
public class Translator
{
	//<editor-fold defaultstate="collapsed" desc="declarations">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// declarations
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private static final String MISSING_RESSOURCE_REPLACEMENT = "### Resource missing: ";

	/**
	 * Client property name under which a JComponent stores its translation key.
	 */
	public static final String I18N_KEY = "i18n";
	
	private static final Logger LOG = LogManager.getLogger(Translator.class);

	private String bundleBasePath;
	private ClassLoader classLoader;
	
	private ResourceBundle bundle;
	private Locale locale;
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="lifecycle">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// lifecycle
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public Translator()
	{
		this(null);
	}

	public Translator(String _bundleBasePath)
	{
		this(_bundleBasePath, Locale.getDefault());
	}

	public Translator(String _bundleBasePath, ClassLoader _classLoader)
	{
		this(_bundleBasePath, Locale.getDefault(), _classLoader);
	}

	public Translator(String _bundleBasePath, Locale _locale)
	{
		this(_bundleBasePath, _locale, Translator.class.getClassLoader());
	}
	
	public Translator(String _bundleBasePath, Locale _locale, ClassLoader _classLoader)
	{
		preInit();
		init(_bundleBasePath, _locale, _classLoader);
		postInit();
	}



	private void preInit()
	{
	}



	private void init(String _bundleBasePath, Locale _locale, ClassLoader _classLoader)
	{
		initBundle(_bundleBasePath, _locale, _classLoader);
	}



	private void postInit()
	{
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="bundle handling">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// bundle handling
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public ResourceBundle getBundle()
	{
		return bundle;
	}
	
	public String getBundlePath()
	{
		return bundleBasePath;
	}

	public void initBundle(String _bundleBasePath, Locale _locale, ClassLoader _classLoader)
	{
		// The fields are set before loading, because loadBundle tests the bundleBasePath field
		// rather than its parameter.
		bundleBasePath = _bundleBasePath;
		locale = _locale;
		classLoader = _classLoader;
		bundle = loadBundle(_bundleBasePath, _locale, _classLoader);
	}

	private ResourceBundle loadBundle(String _bundleBasePath, Locale _locale, ClassLoader _classLoader)
	{
		ResourceBundle __bundle = null;
		if (bundleBasePath != null) {
			// ResourceBundle.getBundle throws MissingResourceException if no bundle exists for the
			// path. That is not caught here, so constructors and setLocale can throw.
			__bundle = ResourceBundle.getBundle(_bundleBasePath, _locale, _classLoader);
		}
		else {
			// without a base path every key translates to itself
			__bundle = new ResourceBundle()
			{
				@Override
				protected Object handleGetObject(String key)
				{
					// Every lookup returns the key itself. Because getKeys is empty, containsKey
					// is false, so getTranslation still reports such keys as missing.
					return key;
				}



				@Override
				public Enumeration<String> getKeys()
				{
					return new Enumeration<String>() {
						@Override
						public boolean hasMoreElements()
						{
							return false;
						}



						@Override
						public String nextElement()
						{
							throw new NoSuchElementException();
						}
					};
				}
			};
		}

		return __bundle;
	}

	public Locale getLocale()
	{
		return locale;
	}
	
	public void setLocale(Locale _locale)
	{
		// Reloads only when the locale actually changes. A null _locale throws here.
		if (!locale.equals(_locale)) {
			initBundle(bundleBasePath, _locale, classLoader);
		}
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="query">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// query
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public String getLanguage()
	{
		return locale.getLanguage();
	}





	public boolean hasTranslation(String _key)
	{
		return getBundle().containsKey(_key);
	}

	public boolean hasTranslation(String _path, String _key)
	{
		return getBundle().containsKey(_key);
	}

	public boolean hasTranslation(JComponent _component)
	{
		String key = getKey(_component);

		boolean __hasTranslation = false;
		
		// A component without the i18n client property has no translation.
		if (key == null) {
			__hasTranslation = false;
		}
		else {
			__hasTranslation = getBundle().containsKey(key);
		}
		
		return __hasTranslation;
	}





	public String getTranslation(String _key)
	{
		return getTranslation(getBundle(), _key);
	}

	public String getTranslation(JComponent _component)
	{
		// A component without a key passes null on. The bundle lookup then throws, which is caught
		// and turns into the missing-resource text.
		return getTranslation(getKey(_component));
	}

	private String getTranslation(ResourceBundle _bundle, String _key)
	{
		String translation = null;
		
		try {
			// Checking first turns missing keys into a warning and the marker text rather than a
			// MissingResourceException.
			if (_bundle.containsKey(_key)) {
				translation = _bundle.getString(_key);
			}
			else {
				LOG.warn("Translation for key \"" + _key + "\" missing");
				translation = MISSING_RESSOURCE_REPLACEMENT + _key;
			}
		}
		catch (Exception e) {
			LOG.error("Error retrieving translation", e);
			translation = MISSING_RESSOURCE_REPLACEMENT + _key;
		}

		return translation;
	}





	public String[] getTranslationArray(String _key)
	{
		return getTranslationArray(getBundle(), _key);
	}

	public String[] getTranslationArray(JComponent _component)
	{
		return getTranslationArray(getKey(_component));
	}

	private String[] getTranslationArray(ResourceBundle _bundle, String _key)
	{
		String[] translationArray = null;
		
		try {
			// Requires the bundle value to be a String[], as property-file bundles only hold
			// Strings. Any failure yields a one-element array with the marker text.
			translationArray = _bundle.getStringArray(_key);
		}
		catch (Exception e) {
			LOG.error("Error retrieving translation array", e);
			translationArray = new String[] { MISSING_RESSOURCE_REPLACEMENT + _key };
		}

		return translationArray;
	}





	public String getTranslationUC(String _key)
	{
		return StringTools.toUpperCapital(getTranslation(_key));
	}

	public String getTranslationLC(String _key)
	{
		return StringTools.toLowerCapital(getTranslation(_key));
	}





	/**
	 *
	 * @param _keys
	 * @return concatenation of all translated membership keys, separated by spaces
	 */
	public String getConcatTranslation(String[] _keys)
	{
		return getConcatTranslation(_keys, " ");
	}

	/**
	 *
	 * @param _keys
	 * @param _infix
	 * @return concatenation of all translated membership keys, separated by given infix
	 */
	public String getConcatTranslation(String[] _keys, String _infix)
	{
		StringBuilder builder = new StringBuilder();

		for (String key : _keys) {
			// Infixes go only between non-empty parts, so a leading empty translation gets no
			// infix.
			if (builder.length() > 0) {
				builder.append(_infix);
			}
			builder.append(getTranslation(key));
		}

		return builder.toString();
	}





	/**
	 *
	 * @param _keys array of translation keys
	 * @param _addOns array of strings to be placed around the translated keys:
	 *                if there is one add on more than keys, the add ons surround and separate the keys,
	 *                if they are equal, each key is followed by its add on,
	 *                if there is one add on less than keys, the add ons separate the keys
	 * @return concatenation of translated keys and add ons
	 */
	public String getConcatTranslation(String[] _keys, String[] _addOns)
	{
		StringBuilder builder = new StringBuilder();
		
		// Example for keys {k1,k2}: add-ons {"[","|","]"} give "[t1|t2]", {":",";"} give "t1:t2;",
		// and {"-"} gives "t1-t2".
		if (_addOns.length == _keys.length + 1) {
			int index = 0;
			while (index < _keys.length) {
				builder.append(_addOns[index]);
				builder.append(getTranslation(_keys[index]));
				index += 1;
			}
			builder.append(_addOns[index]);
		}
		else
		if (_addOns.length == _keys.length) {
			int index = 0;
			while (index < _keys.length) {
				builder.append(getTranslation(_keys[index]));
				builder.append(_addOns[index]);
				index += 1;
			}
		}
		else
		if (_addOns.length == _keys.length - 1) {
			int index = 0;
			while (index < _addOns.length) {
				builder.append(getTranslation(_keys[index]));
				builder.append(_addOns[index]);
				index += 1;
			}
			builder.append(getTranslation(_keys[index]));
		}
		else {
			// Mismatched lengths are logged with a stack trace and an empty string is returned.
			LOG.error("Lengths of concat arrays do not fit: keys " + _keys.length + " against pads " + _addOns.length, new Exception());
		}
		
		return builder.toString();
	}

	/**
	 * Obtains the localized translation for the given key.
	 * For the translation potentially filled placeholders can be used.
	 *
	 * @param _key
	 * @param _formattingLocale
	 * @param _replacements
	 * @return String with replaced placeholders in translation in case of successful retrieval, otherwise missing ressource message and given key
	 * See java.util.Formatter for placeholder descriptions.
	 * */
	public String getTranslation(String _key, Locale _formattingLocale, Object... _replacements)
	{
		// A marker text for a missing key is formatted too. Any '%' in a translation must follow
		// Formatter syntax, or String.format throws.
		String translation = String.format(_formattingLocale, getTranslation(_key), _replacements);
		return translation;
	}

	/**
	 * Obtains the localized translation for the given key.
	 * For the translation potentially filled placeholders can be used.
	 * 
	 * @param _key
	 * @param _map map of placeholders map to replaced content for the translation
	 * @return String with replaced placeholders as stored in _map in translation in case of successful retrieval, otherwise missing ressource message and given key
	 * */
	public String getTranslation(String _key, HashMap<String, String> _map)
	{
		String translation = getTranslation(_key);
		
		if (_map != null) {
			for (String token : _map.keySet()) {
				// Map keys and replacements are used literally, so regex metacharacters, '$' and '\'
				// need no escaping. Replacement order follows HashMap iteration.
				translation = translation.replace(token, _map.get(token));
			}
		}

		return translation;
	}

	/**
	 * Obtains the localized translation for the given key.
	 * For the translation potentially filled placeholders can be used.
	 * 
	 * @param _key
	 * @param _replacements var argument for placeholder content
	 * @return String with replaced placeholders as given in _replacements in translation in case of successful retrieval, otherwise missing ressource message and given key
	 * */
	public String getTranslation(String _key, Object... _replacements)
	{
		return getTranslation(_key, getLocale(), _replacements);
	}

	/**
	 * Obtains the localized translation for the given key.
	 *
	 * @param _key
	 * @param _locale temporarily forced locale other than default
	 * @return String which is the translation in case of successful retrieval, otherwise missing ressource message and given key
	 * */
	public String getTranslation(String _key, Locale _locale)
	{
		String translation = null;
		
		try {
			// Loads a fresh bundle for this one call and leaves the current locale and bundle
			// unchanged.
			ResourceBundle tmpBundle = loadBundle(bundleBasePath, _locale, classLoader);
			if (tmpBundle.containsKey(_key)) {
				translation = tmpBundle.getString(_key);
			}
			else {
				LOG.warn("Translation for key \"" + _key + "\" missing");
				translation = MISSING_RESSOURCE_REPLACEMENT + _key;
			}
		}
		catch (Exception e) {
			LOG.error("Error retrieving translation", e);
			translation = MISSING_RESSOURCE_REPLACEMENT + _key;
		}

		return translation;
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="private method">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// private methods
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private String getKey(JComponent _component)
	{
		// Throws ClassCastException if the property holds a non-String.
		return (String)_component.getClientProperty(I18N_KEY);
	}
	//</editor-fold>
}
