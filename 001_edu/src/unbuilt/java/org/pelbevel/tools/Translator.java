/*
 * Looks up display text for keys in a ResourceBundle chosen by base path, locale and class loader;
 * with no base path it uses a bundle in which every key translates to itself. Each constructor
 * chains to the full one, whose init step calls initBundle to store the three settings and load
 * the bundle; setLocale and the per-locale lookup load bundles with the same stored path and
 * loader. Failed lookups log and return a marker string ending in the key instead of throwing.
 * Swing components carry their key as a client property.
 */
package org.pelbevel.tools;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Translator {
    //======================================================================
    // Constants
    //----------------------------------------------------------------------

    private static final String MISSING_RESSOURCE_REPLACEMENT =
        "### Resource missing: ";
    /**
     * Client property under which a component must store its key as a String; getKey reads it.
     */
    public static final String I18N_KEY = "i18n";

    //======================================================================
    // Data fields
    //----------------------------------------------------------------------

    private static final Logger LOG = LogManager.getLogger(Translator.class);
    /**
     * bundleBasePath, classLoader, bundle and locale are only assigned together in initBundle.
     */
    private String bundleBasePath;
    private ClassLoader classLoader;
    private ResourceBundle bundle;
    private Locale locale;

    //======================================================================
    // Constructors
    //----------------------------------------------------------------------

    public Translator() {
        // A null base path selects the identity bundle, so getTranslation("menu.file") returns
        // "menu.file".
        this(null);
    }

    public Translator(String _bundleBasePath) {
        this(_bundleBasePath, Locale.getDefault());
    }

    public Translator(String _bundleBasePath, ClassLoader _classLoader) {
        this(_bundleBasePath, Locale.getDefault(), _classLoader);
    }

    public Translator(String _bundleBasePath, Locale _locale) {
        // Bundles are found through the loader that loaded Translator itself.
        this(_bundleBasePath, _locale, Translator.class.getClassLoader());
    }

    public Translator(
        String _bundleBasePath, Locale _locale, ClassLoader _classLoader) {
        preInit();
        init(_bundleBasePath, _locale, _classLoader);
        postInit();
    }

    private void preInit() {
    }

    private void init(
        String _bundleBasePath, Locale _locale, ClassLoader _classLoader) {
        initBundle(_bundleBasePath, _locale, _classLoader);
    }

    private void postInit() {
    }

    //======================================================================
    // Query methods
    //----------------------------------------------------------------------

    public ResourceBundle getBundle() {
        return bundle;
    }

    public String getBundlePath() {
        return bundleBasePath;
    }

    /**
     * The fields must be set before loadBundle runs, because loadBundle tests the bundleBasePath
     * field rather than its parameter. A MissingResourceException from ResourceBundle.getBundle
     * leaves this method, so constructors and setLocale fail with it.
     */
    public void initBundle(String _bundleBasePath, Locale _locale, ClassLoader _classLoader) {
        bundleBasePath = _bundleBasePath;
        locale = _locale;
        classLoader = _classLoader;
        bundle = loadBundle(_bundleBasePath, _locale, _classLoader);
    }

    private ResourceBundle loadBundle(
        String _bundleBasePath, Locale _locale, ClassLoader _classLoader) {
        ResourceBundle __bundle;
        if (bundleBasePath != null) {
            __bundle = ResourceBundle.getBundle(
                _bundleBasePath, _locale, _classLoader);
        } else {
            // Without a bundle path every key translates to itself
            __bundle = new ResourceBundle() {
                // getString(key) on this bundle yields the key itself.
                protected Object handleGetObject(String key) {
                    return key;
                }

                // No keys are listed, so containsKey is overridden to report every key as present.
                public boolean containsKey(String key) {
                    // A null key is reported absent, so a component without a key falls into the
                    // missing-key branch.
                    return key != null;
                }

                public Enumeration<String> getKeys() {
                    return new Enumeration<String>() {
                        public boolean hasMoreElements() {
                            return false;
                        }

                        public String nextElement() {
                            throw new NoSuchElementException();
                        }
                    };
                }
            };
        }
        return __bundle;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale _locale) {
        // The stored locale must be non-null; the bundle is reloaded only when the new locale
        // differs.
        if (!locale.equals(_locale)) {
            initBundle(bundleBasePath, _locale, classLoader);
        }
    }

    public String getLanguage() {
        return locale.getLanguage();
    }

    public boolean hasTranslation(String _key) {
        return getBundle().containsKey(_key);
    }

    public boolean hasTranslation(String _path, String _key) {
        return getBundle().containsKey(_key);
    }

    /**
     * A component with no i18n property has no translation.
     */
    public boolean hasTranslation(JComponent _component) {
        boolean __hasTranslation;
        String key = getKey(_component);
        if (key == null) {
            __hasTranslation = false;
        } else {
            __hasTranslation = getBundle().containsKey(key);
        }
        return __hasTranslation;
    }

    public String getTranslation(String _key) {
        return getTranslation(getBundle(), _key);
    }

    /**
     * With no key on the component the key is null: the identity bundle reports it missing, and a
     * loaded bundle's containsKey throws NullPointerException; both paths end with the marker "###
     * Resource missing: null".
     */
    public String getTranslation(JComponent _component) {
        return getTranslation(getKey(_component));
    }

    private String getTranslation(ResourceBundle _bundle, String _key) {
        String translation;
        try {
            // Checking containsKey first avoids a MissingResourceException; a value that is not a
            // String makes getString throw ClassCastException, which the catch turns into the
            // marker.
            if (_bundle.containsKey(_key)) {
                translation = _bundle.getString(_key);
            } else {
                LOG.warn("Translation for key \"" + _key + "\" missing");
                translation = MISSING_RESSOURCE_REPLACEMENT + _key;
            }
        } catch (Exception e) {
            LOG.error("Error retrieving translation", e);
            translation = MISSING_RESSOURCE_REPLACEMENT + _key;
        }
        return translation;
    }

    public String[] getTranslationArray(String _key) {
        return getTranslationArray(getBundle(), _key);
    }

    public String[] getTranslationArray(JComponent _component) {
        return getTranslationArray(getKey(_component));
    }

    private String[] getTranslationArray(ResourceBundle _bundle, String _key) {
        String[] translationArray;
        try {
            // getStringArray casts the stored object to String[], so in identity mode, where
            // values are Strings, the catch always returns the one-element marker array.
            translationArray = _bundle.getStringArray(_key);
        } catch (Exception e) {
            LOG.error("Error retrieving translation array", e);
            translationArray = new String[]{MISSING_RESSOURCE_REPLACEMENT + _key};
        }
        return translationArray;
    }

    public String getTranslationUC(String _key) {
        // The marker starts with '#', so it passes through capitalization unchanged.
        return StringTools.toUpperCapital(getTranslation(_key));
    }

    public String getTranslationLC(String _key) {
        return StringTools.toLowerCapital(getTranslation(_key));
    }

    public String getConcatTranslation(String[] _keys) {
        return getConcatTranslation(_keys, " ");
    }

    public String getConcatTranslation(String[] _keys, String _infix) {
        StringBuilder builder = new StringBuilder();
        for (String key : _keys) {
            // The infix is skipped while the builder is empty, so translations "" and "B" join to
            // "B".
            if (builder.length() > 0) {
                builder.append(_infix);
            }
            builder.append(getTranslation(key));
        }
        return builder.toString();
    }

    public String getConcatTranslation(String[] _keys, String[] _addOns) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // The do-while loops run their body before testing, so the keys array must not be empty.
        // With keys translating to A and B: addOns ["(", "-", ")"] give "(A-B)", [":", ";"] give
        // "A:B;", and [", "] gives "A, B"; any other length logs with a stack trace and returns
        // "".
        if (_addOns.length == _keys.length + 1) {
            do {
                builder.append(_addOns[index]);
                builder.append(getTranslation(_keys[index]));
                index++;
            } while (index < _keys.length);
            builder.append(_addOns[index]);
        } else if (_addOns.length == _keys.length) {
            do {
                builder.append(getTranslation(_keys[index]));
                builder.append(_addOns[index]);
                index++;
            } while (index < _keys.length);
        } else if (_addOns.length == _keys.length - 1) {
            while (index < _addOns.length) {
                builder.append(getTranslation(_keys[index]));
                builder.append(_addOns[index]);
                index++;
            }
            builder.append(getTranslation(_keys[index]));
        } else {
            LOG.error(
                "Lengths of concat arrays do not fit: keys " + _keys.length +
                    " against pads " + _addOns.length, new Exception());
        }
        return builder.toString();
    }

    public String getTranslation(
        String _key, Locale _locale, Object... _replacements) {
        // The template comes from a bundle loaded for the given locale, not the current one; e.g.
        // "Hello %s" with "Ann" gives "Hello Ann".
        String translation = String.format(
            _locale, getTranslation(_key, _locale), _replacements);
        return translation;
    }

    public String getTranslation(String _key, HashMap<String, String> _map) {
        String translation = getTranslation(_key);
        if (_map != null) {
            for (String token : _map.keySet()) {
                // replaceAll reads each token as a regular expression and each value as a
                // replacement in which $ and \ are special. HashMap order is unspecified, so when
                // one replacement yields another token the result depends on that order.
                translation = translation.replaceAll(token, _map.get(token));
            }
        }
        return translation;
    }

    public String getTranslation(String _key, Object... _replacements) {
        // A call with one Locale argument reaches the (String, Locale) overload instead of this
        // one.
        return getTranslation(_key, getLocale(), _replacements);
    }

    public String getTranslation(String _key, Locale _locale) {
        String translation;
        try {
            // ResourceBundle.getBundle caches bundles, so repeated calls with the same locale do
            // not reread files. A bundle missing for the locale ends in the catch and the marker.
            ResourceBundle tmpBundle = loadBundle(bundleBasePath, _locale, classLoader);
            if (tmpBundle.containsKey(_key)) {
                translation = tmpBundle.getString(_key);
            } else {
                LOG.warn("Translation for key \"" + _key + "\" missing");
                translation = MISSING_RESSOURCE_REPLACEMENT + _key;
            }
        } catch (Exception e) {
            LOG.error("Error retrieving translation", e);
            translation = MISSING_RESSOURCE_REPLACEMENT + _key;
        }
        return translation;
    }

    private String getKey(JComponent _component) {
        // Returns null when the property is unset; a non-String value throws ClassCastException.
        return (String) _component.getClientProperty(I18N_KEY);
    }
}
