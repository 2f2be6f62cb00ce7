package org.pelbevel.tools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Translator {

  private static final Logger                            LOG                                 = LogManager.getLogger(Translator.class);

  private static final String                            MISSING_RESSOURCE_REPLACEMENT       = "### Resource missing: %s ###";

  public static final String                             I18N_KEY                            = "org.pelbevel.tools.Translator.I18N";

  private ClassLoader                                    classLoader;

  private Locale                                         locale;
  private boolean                                        preferMainBundle;
  private DecimalFormat                                  formatter;

  private String                                         mainBundlePath;
  private ResourceBundle                                 mainBundle;

  private ArrayList<String>                              supportingBundlesPaths;
  private ArrayList<ResourceBundle>                      supportingBundles;

  public Translator() {
    this(null);
  }

  public Translator(String _mainBundlePath) {
    this(_mainBundlePath, Locale.getDefault());
  }

  public Translator(String _mainBundlePath, ClassLoader _classLoader) {
    this(_mainBundlePath, Locale.getDefault(), _classLoader);
  }

  public Translator(String _mainBundlePath, Locale _locale) {
    this(_mainBundlePath, _locale, Translator.class.getClassLoader());
  }

  public Translator(String _mainBundlePath, Locale _locale, ClassLoader _classLoader) {
    preInit();
    init(_mainBundlePath, _locale, _classLoader);
    postInit();
  }

  private void preInit() {
    preferMainBundle = true;
    supportingBundlesPaths = new ArrayList<>();
    supportingBundles = new ArrayList<>();
  }

  private void init(String _mainBundlePath, Locale _locale, ClassLoader _classLoader) {
    mainBundlePath = _mainBundlePath;
    locale = _locale;
    classLoader = _classLoader;
    update();
  }

  private void postInit() {
  }

  public ResourceBundle getMainBundle() {
    return mainBundle;
  }

  public String getMainBundlePath() {
    return mainBundlePath;
  }

  public void addSupportingBundle(String _supportingBundlePath) {
    supportingBundlesPaths.add(_supportingBundlePath);
    loadBundles();
  }

  public void removeSupportingBundle(String _supportingBundlePath) {
    supportingBundlesPaths.remove(_supportingBundlePath);
    loadBundles();
  }

  public void clearSupportingBundles() {
    supportingBundlesPaths.clear();
    loadBundles();
  }

  private void loadBundles() {
    if (mainBundlePath != null) {
      mainBundle = ResourceBundle.getBundle(mainBundlePath, locale, classLoader);
    }
    else {
      // without a main bundle every key translates to itself
      mainBundle = new ResourceBundle() {
        protected Object handleGetObject(String key) {
          return key;
        }

        public boolean containsKey(String key) {
          return true;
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

    // The supporting bundles are reloaded from their paths in list order. That order is the search
    // order used by getTranslation, and the first bundle holding the key wins.
    supportingBundles.clear();
    // A path that cannot be found throws MissingResourceException out of add, remove, clear,
    // update or the constructor, after the main bundle has already been replaced.
    supportingBundlesPaths.forEach(s -> supportingBundles.add(ResourceBundle.getBundle(s, locale, classLoader)));
  }

  public Locale getLocale() {
    return locale;
  }

  /**
   * Sets a new locale and loads the corresponding resources. Loading is done only if the new locale differs from the
   * old one.
   * 
   * @param _locale the new locale
   */
  public void setLocale(Locale _locale) {
    // Loading happens only when the locale actually changes. A null argument throws
    // NullPointerException here, because equals is called on the current locale, and the old
    // locale is kept.
    if (!locale.equals(_locale)) {
      locale = _locale;
      update();
    }
  }

  /**
   * Loads the resources for the current locale.
   */
  public void update() {
    // The formatter is rebuilt together with the bundles, so number formatting always follows the
    // same locale as the translations.
    formatter = (DecimalFormat) DecimalFormat.getInstance(locale);
    loadBundles();
  }

  public boolean isPreferMainBundle() {
    return preferMainBundle;
  }

  public void setPreferMainBundle(boolean _preferMainBundle) {
    preferMainBundle = _preferMainBundle;
  }

  /**
   * Returns the ISO-639 language code.
   *
   * @return the ISO-639 language code
   */
  public String getLanguage() {
    return locale.getLanguage();
  }

  public boolean hasTranslation(String _key) {
    // The key is checked in the main bundle first and then in any supporting bundle. Without a
    // main bundle path, the identity bundle answers every key, so this is always true in that
    // case.
    boolean __hasTranslation = mainBundle.containsKey(_key) || supportingBundles.stream().anyMatch(s -> s.containsKey(_key));
    return __hasTranslation;
  }

  public boolean hasTranslation(JComponent _component) {
    String key = getKey(_component);
    boolean __hasTranslation;
    if (key == null) {
      __hasTranslation = false;
    }
    else {
      __hasTranslation = hasTranslation(key);
    }
    return __hasTranslation;
  }

  public String getTranslation(JComponent _component) {
    return getTranslation(getKey(_component));
  }

  public String getTranslation(String _key) {
    String __translation;
    try {
      if (hasTranslation(_key)) {
        __translation = null;
        // With preferMainBundle false, supporting bundles are searched first and the main bundle
        // is the fallback. When neither holds the key, the first check has already sent the call
        // to the missing-resource branch.
        if (!preferMainBundle) {
          for (ResourceBundle bundle : supportingBundles) {
            if (bundle.containsKey(_key)) {
              __translation = bundle.getString(_key);
              break;
            }
          }
          if (__translation == null) {
            __translation = mainBundle.getString(_key);
          }
        }
        else {
          // With preferMainBundle true (the default), the main bundle wins and supporting bundles
          // only fill in keys it lacks.
          if (mainBundle.containsKey(_key)) {
            __translation = mainBundle.getString(_key);
          }
          else {
            for (ResourceBundle bundle : supportingBundles) {
              if (bundle.containsKey(_key)) {
                __translation = bundle.getString(_key);
                break;
              }
            }
          }
        }
      }
      else {
        LOG.warn("Translation for key \"" + _key + "\" missing");
        __translation = String.format(MISSING_RESSOURCE_REPLACEMENT, _key);
      }
    }
    catch (Exception e) {
      LOG.error("Error retrieving translation", e);
      __translation = String.format(MISSING_RESSOURCE_REPLACEMENT, _key);
    }
    return __translation;
  }

  public String[] getTranslationArray(JComponent _component) {
    return getTranslationArray(getKey(_component));
  }

  public String[] getTranslationArray(String _key) {
    String[] __translationArray;
    try {
      if (hasTranslation(_key)) {
        // The main bundle is queried first here, whatever preferMainBundle says. If the key exists
        // only in a supporting bundle, the supporting bundles are searched instead.
        __translationArray = mainBundle.containsKey(_key) ? mainBundle.getStringArray(_key) : null;
        if (__translationArray == null) {
          for (ResourceBundle bundle : supportingBundles) {
            if (bundle.containsKey(_key)) {
              __translationArray = bundle.getStringArray(_key);
              break;
            }
          }

        }
      }
      else {
        LOG.warn("Translation for key \"" + _key + "\" missing");
        __translationArray = new String[] { String.format(MISSING_RESSOURCE_REPLACEMENT, _key) };
      }
    }
    catch (Exception e) {
      LOG.error("Error retrieving translation array", e);
      __translationArray = new String[] { String.format(MISSING_RESSOURCE_REPLACEMENT, _key) };
    }
    return __translationArray;
  }

  /**
   * Retrieves the translation for the specified <code>_key</code> passed through
   * <code>StringTools.toUpperCapital</code>.
   * 
   * @param _key the key for the translation to retrieve
   * @return the converted translation
   */
  public String getTranslationUC(String _key) {
    return StringTools.toUpperCapital(getTranslation(_key));
  }

  /**
   * Retrieves the translation for the specified key passed through <code>StringTools.toLowerCapital</code>.
   * 
   * @param _key the key for the translation to retrieve
   * @return the converted translation
   */
  public String getTranslationLC(String _key) {
    return StringTools.toLowerCapital(getTranslation(_key));
  }

  public String getConcatTranslation(String[] _keys) {
    return getConcatTranslation(_keys, " ");
  }

  public String getConcatTranslation(String[] _keys, String _infix) {
    StringBuilder builder = new StringBuilder();
    for (String key : _keys) {
      if (builder.length() > 0) {
        builder.append(_infix);
      }
      builder.append(getTranslation(key));
    }
    return builder.toString();
  }

  public String getConcatTranslation(String[] _keys, String[] _addOns) {
    StringBuilder builder = new StringBuilder();
    // Three length layouts are accepted for n keys. With n+1 add-ons, add-ons surround the keys:
    // a0 k0 a1 k1 a2 for two keys. With n add-ons, each key is followed by one add-on. With n-1
    // add-ons, add-ons go between keys.
    if (_addOns.length == _keys.length + 1) {
      int index = 0;
      do {
        builder.append(_addOns[index]);
        builder.append(getTranslation(_keys[index]));
        index++;
      } while (index < _keys.length);
      builder.append(_addOns[index]);
    }
    else if (_addOns.length == _keys.length) {
      int index = 0;
      do {
        builder.append(getTranslation(_keys[index]));
        builder.append(_addOns[index]);
        index++;
      } while (index < _keys.length);
    }
    else if (_addOns.length == _keys.length - 1) {
      int index = 0;
      do {
        builder.append(getTranslation(_keys[index]));
        builder.append(_addOns[index]);
        index++;
      } while (index < _addOns.length);
      builder.append(getTranslation(_keys[index]));
    }
    else {
      // Any other length pairing returns an empty string. The new Exception is passed only to get
      // a stack trace into the log.
      LOG.error("Lengths of concat arrays do not fit: keys " + _keys.length + " against pads " + _addOns.length, new Exception());
    }
    return builder.toString();
  }

  /**
   * Delegates the <code>_key</code> to the resource bundle and returns the corresponding translation. Replaces the
   * format specifiers of the value referenced by the resource key by all objects specified in the <code>_replacements</code>. The replacement is done the same way as in the <code>String.format(...)</code> method, using the current locale.
   * 
   * @param _key the translation identification
   * @param _replacements the corresponding replacements for the values in the translation
   * @return the translation for this <code>_key</code>
   */
  public String getTranslation(String _key, Object... _replacements) {
    // Formatting uses the translator's locale, not the JVM default. A missing key is formatted
    // from the placeholder text, whose %s consumes the first replacement.
    String __translation = String.format(locale, getTranslation(_key), _replacements);
    return __translation;
  }

  public String getTranslation(String _key, HashMap<String, String> _map) {
    String __translation = getTranslation(_key);
    if (_map != null) {
      for (String token : _map.keySet()) {
        // Each map key is used as a regular expression, so characters such as '.' or '$' have
        // special meaning there; each value is inserted literally. Replacement order follows the
        // HashMap's iteration order.
        __translation = __translation.replaceAll(token, Matcher.quoteReplacement(_map.get(token)));
      }
    }
    return __translation;
  }

  private String getKey(JComponent _component) {
    // The key is read from the client property I18N_KEY. A component without it yields null, which
    // getTranslation turns into the placeholder through its catch branch.
    return (String) _component.getClientProperty(Translator.I18N_KEY);
  }

  public String toString(double _value) {
    return formatter.format(_value);
  }

  public String toString(long _value) {
    return formatter.format(_value);
  }

  public double toDouble(String _text) throws Exception {
    return formatter.parse(_text).doubleValue();
  }

  /**
   * The result is truncated to a long but returned as a double. The parse reads only a prefix of
   * the text, so trailing characters are ignored.
   */
  public double toLong(String _text) throws Exception {
    return formatter.parse(_text).longValue();
  }

}
