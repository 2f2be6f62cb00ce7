package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

import javax.swing.LookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;

/**
 * This class extends the Properties class with new datatypes.
 */
public class PropertiesExtended extends Properties {

    private static final Logger LOG = LogManager.getLogger(PropertiesExtended.class);
    private static final String DEFAULT_HEADER = "Extended properties -  by Jane Doe (jane.doe@mail.example), 2011";
    private static final String ENUMERATION_SEPARATOR = ",";
    private static final String ESCAPE_SEQUENCE = "\\\\";
    public static final String TYPE_BOOLEAN = "Boolean";
    public static final String TYPE_INTEGER = "Integer";
    public static final String TYPE_LONG = "Long";
    public static final String TYPE_FLOAT = "Float";
    public static final String TYPE_DOUBLE = "Double";
    public static final String TYPE_FILE = "File";
    public static final String TYPE_COLOR = "Color";
    public static final String TYPE_POINT = "Point";
    public static final String TYPE_RECTANGLE = "Rectangle";
    public static final String TYPE_FONT = "Font";
    public static final String TYPE_LOCALE = "Locale";
    public static final String TYPE_LOOK_AND_FEEL = "LookAndFeel";
    public static final String TYPE_STRING_ARRAY = "StringArray";
    public static final String TYPE_TIME_ZONE = "TimeZone";
    public static final String TYPE_URL = "URL";
    public static final String TYPE_URI = "URI";
    public static final String TYPE_CLASS = "Class";
    public static final String TYPE_ENUM = "Enum";
    private boolean autoSave;
    private String header;
    private File propertiesFile;

    /**
     * Default constructor
     */
    public PropertiesExtended() {

        // Preinit
        preInit();
        // Init
        init();
        // Postinit
        postInit();
    }

    /**
     * Construct a new instance with the specified default properties.
     *
     * @param _defaults
     */
    public PropertiesExtended(PropertiesExtended _defaults) {

        // this() runs preInit and init first, so the default header and autoSave are set before
        // the defaults are copied.
        this();
        // The defaults are copied into this table rather than kept as a fallback chain, so later
        // changes to _defaults are not seen, and a later delete cannot expose a default value.
        putAll(_defaults);
    }

    private void preInit() {

        header = DEFAULT_HEADER;
    }

    private void init() {

        // Fields
        initFields();
    }

    private void postInit() {
    }

    private void initFields() {

        autoSave = false;
    }

    /**
     * Test properties
     *
     * @param _args
     */
    public static void main(String[] _args) {

        // Selects which of the two manual checks below runs.
        int testNummer = 1;
        if (testNummer == 1) {
            PropertiesExtended p = new PropertiesExtended();
            p.loadProperties(new File("/home/user/projects/MCDA/MCDA-GUI/dist/plugins/ShowAsXML/config/plugin.properties"));
            System.out.println(p.toString());
        } else {
            PropertiesExtended p = new PropertiesExtended();
            p.setStringArrayProperty("test", new String[]{"eins", "zwei", "drei"});
            p.setStringArrayProperty("test2", new String[]{"einsOhne", "eins,mit", "eins.am.Ende,", "noch,mal,zwei"});
            // A single empty element is stored as "StringArray()" and reads back as one empty
            // string.
            p.setStringArrayProperty("test3", new String[]{""});
            // An empty array deletes the key, so the read that follows returns the default.
            p.setStringArrayProperty("test4", new String[]{});

            String[] userFlags = p.getStringArrayProperty("test4", new String[]{});
            userFlags = StringTools.appendToSet(userFlags, "bla");
            p.setStringArrayProperty("test4", userFlags);

            System.out.println(StringTools.toString(p.getStringArrayProperty("test", new String[]{"", "", ""}), false));
            System.out.println(StringTools.toString(p.getStringArrayProperty("test2", new String[]{"", "", ""}), false));
            System.out.println(StringTools.toString(p.getStringArrayProperty("test3", new String[]{"", "", ""}), false));
            System.out.println(p.getStringArrayProperty("test3", IValues.EMPTY_STRING_ARRAY).length);
            System.out.println(StringTools.toString(p.getStringArrayProperty("test4", new String[]{"", "", ""}), false));
            System.out.println(p.getStringArrayProperty("test4", IValues.EMPTY_STRING_ARRAY).length);
            System.out.println("-------------");
            p.list(System.out);
            System.out.println("-------------");
            try {
                p.store(System.out, "No comment");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads properties from a file.
     *
     * @param _file The file to load properties from
     * @return 'true, if the properties were successfully loaded', 'false',
     * otherwise
     */
    public boolean loadProperties(File _file) {

        boolean __value;

        // The file is remembered even if loading fails, so a later saveProperties() still writes
        // to it.
        propertiesFile = _file;
        try (FileInputStream fis = new FileInputStream(propertiesFile)) {
            loadProperties(fis);
            __value = true;
        }
        catch (IOException ioe) {
            LOG.error("Error loading properties", ioe);
            __value = false;
        }

        return (__value);
    }

    /**
     * Loads properties from an input stream
     *
     * @param _inputStream
     * @return
     */
    public boolean loadProperties(InputStream _inputStream) {

        boolean __value;

        try {
            // super.load is called directly to skip the warning in the overridden load.
            super.load(_inputStream);
            __value = true;
        }
        catch (Exception e) {
            LOG.error("Error loading properties", e);
            __value = false;
        }

        return (__value);
    }

    /**
     * Loads properties from a reader
     *
     * @param _reader
     * @return
     */
    public boolean loadProperties(Reader _reader) {

        boolean __value;

        try {
            super.load(_reader);
            __value = true;
        }
        catch (Exception e) {
            LOG.error("Error loading properties", e);
            __value = false;
        }

        return (__value);
    }

    /**
     * This method overrides the original load(InputStream) method and just
     * calls the superclass with the same parameter. This method just here to
     * let the user be informed about using this method instead of
     * loadProperties()
     *
     * @param _inputStream The InputStream to read from
     * @throws IOException
     */
    @Override
    public void load(InputStream _inputStream)
            throws IOException {
        LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
        super.load(_inputStream);
    }

    /**
     * This method overrides the original load(Reader) method and just calls the
     * superclass with the same parameter. This method just here to let the user
     * be informed about using this method instead of loadProperties()
     *
     * @param _reader
     * @throws IOException
     */
    @Override
    public void load(Reader _reader)
            throws IOException {
        LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
        super.load(_reader);
    }

    /**
     * Saves the current properties. This method is a convenience method which
     * just calls saveProperties(File). It will only work if the properties were
     * loaded from a file with loadProperties(File) before or a file has been
     * explicitely set with saveProperties(File).
     *
     * @return 'true', if the properties were successfully saved to a file,
     * 'false', otherwise
     */
    public boolean saveProperties() {

        boolean result;

        if (propertiesFile != null) {
            LOG.debug("Making properties persistent, writing to file");
            result = saveProperties(propertiesFile);
        } else {
            LOG.warn("No default file defined yet, skipping save");
            // With no file to write to, nothing is saved but true is still returned.
            result = true;
        }

        return (result);
    }

    /**
     * Saves the current properties to a file.
     *
     * @param _file The file to save the properties to
     * @return 'true', if the properties were successfully saved to a file,
     * 'false', otherwise
     */
    public boolean saveProperties(File _file) {

        boolean __value;

        // Saving to a file also makes it the target for later saveProperties() calls, including
        // autosave.
        propertiesFile = _file;
        // ISO-8859-1 is the encoding that Properties.store escapes for, so the file stays readable
        // with load(InputStream).
        try (FileOutputStream fos = new FileOutputStream(propertiesFile)) {
            store(fos, header);
            __value = true;
        }
        catch (IOException ioe) {
            LOG.error("Error saving properties", ioe);
            __value = false;
        }

        return (__value);
    }

    /**
     * Saves the current properties to a file with a specific character encoding.
     *
     * @param _file                The file to save the properties to
     * @param _characterEncoding The specific character encoding i.e. UTF-8
     * @return 'true', if the properties have successfully been saved to a file,
     * 'false', otherwise
     */
    public boolean saveProperties(File _file, String _characterEncoding) {

        boolean __value;

        propertiesFile = _file;
        // With an encoding other than ISO-8859-1, the file must be read back through a Reader in
        // the same encoding, not through loadProperties(File).
        try (FileOutputStream fis = new FileOutputStream(propertiesFile);  OutputStreamWriter writer = new OutputStreamWriter(fis, _characterEncoding)) {

            __value = saveProperties(writer);
        }
        catch (IOException ioe) {
            LOG.error("Error saving properties", ioe);
            __value = false;
        }

        return (__value);
    }

    /**
     * Saves the current properties to a writer.
     *
     * @param _writer
     * @return 'true', if the properties were successfully saved, 'false',
     * otherwise
     */
    public boolean saveProperties(Writer _writer) {

        boolean __value;

        try {
            // The current header becomes the comment line at the top of the stored file.
            store(_writer, header);
            __value = true;
        }
        catch (IOException ioe) {
            LOG.error("Error saving properties", ioe);
            __value = false;
        }

        return (__value);
    }

    /**
     * Reads a single property value from a file. This is a static method which
     * loads the properties file, returns the required key and then closes the
     * file again.
     *
     * @param _file The file to load properties from
     * @param _key  The key to ask the value for
     * @return The string value of the specified key specified
     */
    public static String readProperty(File _file, String _key) {

        Properties properties;
        String __property;

        // A plain Properties is used here, so these static readers neither log warnings nor unwrap
        // typed values; "Integer(5)" comes back as the raw string.
        properties = new Properties();
        try (FileInputStream fis = new FileInputStream(_file)) {
            properties.load(fis);
            __property = properties.getProperty(_key);
        }
        catch (Exception e) {
            // Any failure, whether a missing file, an I/O error or a null argument, is reported as
            // null, the same as an absent key.
            __property = null;
        }

        return (__property);
    }

    /**
     * Reads a single property value from a file. This method is just a short
     * version to the former method plus a default. If the key cannot be found,
     * the default value is returned.
     *
     * @param _file   The file to load the properties from
     * @param _key    The key to ask the value for
     * @param _default The default value to return, if the key cannot be found.
     * @return The value of the specified key.
     */
    public static String readProperty(File _file, String _key, String _default) {

        String __property;

        __property = readProperty(_file, _key);
        if (__property != null) {
            return (__property);
        } else {
            return (_default);
        }
    }

    /**
     * Reads a single property value from a properties file specified by a
     * resource string. This is a static method which loads the properties file,
     * returns the required key and then closes the file again.
     *
     * @param _ressource The file to load properties from
     * @param _key        The key to ask the value for
     * @return The string value of the specified key specified
     */
    public static String readProperty(String _ressource, String _key) {

        Properties properties;
        String __property;

        properties = new Properties();
        // A resource not found gives a null stream; load then throws and null is returned.
        try (InputStream is = ClassLoader.getSystemResourceAsStream(_ressource)) {
            properties.load(is);
            __property = properties.getProperty(_key);
        }
        catch (Exception e) {
            __property = null;
        }

        return (__property);
    }

    /**
     * Reads a single property value from a resource. This method is just a short
     * version to the former method plus a default. If the key cannot be found,
     * the default value is returned.
     *
     * @param _ressource The resource name to load properties from
     * @param _key        The key to ask the value for
     * @param _default     The default value to return, if the key cannot be
     *                     found.
     * @return The value of the specified key.
     */
    public static String readProperty(String _ressource, String _key, String _default) {

        String __property;

        __property = readProperty(_ressource, _key);
        if (__property != null) {
            return (__property);
        } else {
            return (_default);
        }
    }

    /**
     * Checks, if a specific key is existing. With this method, the key only
     * needs to be passed.
     *
     * @param _key
     * @return 'true', if the key is existing, 'false', otherwise
     */
    public boolean isExisting(String _key) {

        // A null requester means the key is used exactly as given, with no class prefix.
        return (isExisting(null, _key));
    }

    /**
     * Checks, if a specific key is existing.
     *
     * @param _requester
     * @param _key       The key to check
     * @return 'true', if the key is existing, 'false' otherwise
     */
    public boolean isExisting(Object _requester, String _key) {

        Object value;
        boolean found;

        // Any stored string counts as existing, including an empty value or one that no typed
        // getter can parse.
        value = super.getProperty(createKey(_requester, _key));
        if (value != null) {
            found = true;
        } else {
            found = false;
        }

        return (found);
    }

    /**
     * Converts a Properties file to a different encoding.
     *
     * @param _inputFile      The file to read
     * @param _inputEncoding  The encoding to assume for the input file
     * @param _outputEncoding THe encoding to convert the file to
     * @return 'true', if  file was successfully converted, 'false', otherwise
     */
    public static boolean convert(File _inputFile, String _inputEncoding, String _outputEncoding) {

        // Input and output are the same file here; the input is read completely before the output
        // is opened.
        return (convert(_inputFile, _inputFile, _inputEncoding, _outputEncoding));
    }

    /**
     * Converts a Properties file to a different encoding.
     *
     * @param _inputFile      The file to read
     * @param _outputEncoding The encoding to convert the file to
     * @return 'true', if  file was successfully converted, 'false', otherwise
     */
    public static boolean convert(File _inputFile, String _outputEncoding) {

        return (convert(_inputFile, "iso-8859-1", _outputEncoding));
    }

    /**
     * Converts a Properties file to a different encoding and copy to another
     * file.
     *
     * @param _inputFile      The file to read
     * @param _outputFile     The file to write the converted file to
     * @param _outputEncoding The encoding to convert the file to
     * @return 'true', if  file was successfully converted, 'false', otherwise
     */
    public static boolean convert(File _inputFile, File _outputFile, String _outputEncoding) {

        return (convert(_inputFile, _outputFile, "iso-8859-1", _outputEncoding));
    }

    /**
     * Converts a Properties file to a different encoding and copy to another
     * file.
     *
     * @param _inputFile      The file to read
     * @param _outputFile     The file to write the converted file to
     * @param _inputEncoding  The encoding to assume for the input file
     * @param _outputEncoding THe encoding to convert the file to
     * @return true, if  file was successfully converted, false, otherwise
     */
    public static boolean convert(File _inputFile, File _outputFile, String _inputEncoding, String _outputEncoding) {

        PropertiesExtended bundle;
        boolean __success;

        // The input is read and closed before the output is opened, so input and output may be
        // the same file.
        try {

            bundle = new PropertiesExtended();
            try (InputStreamReader isr = new InputStreamReader(new FileInputStream(_inputFile), _inputEncoding)) {
                // load and store on this instance log the direct-use warning for load.
                bundle.load(isr);
            }
            try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(_outputFile), _outputEncoding)) {
                // The empty comment still writes a comment line, and store always adds a timestamp
                // comment line as well.
                bundle.store(osw, "");
            }
            __success = true;
        }
        catch (Exception e) {
            __success = false;
        }

        return (__success);
    }

    /**
     * Creates a key from a requester instance and a subkey.
     *
     * @param _requester
     * @param _subkey
     * @return The new key
     */
    private String createKey(Object _requester, String _subkey) {

        String __key;

        if (_requester != null) {
            // Keys are prefixed with the requester's runtime class name, so two instances of one
            // class share keys, and a subclass gets its own separate namespace.
            __key = _requester.getClass().getName() + "." + _subkey;
        } else {
            __key = _subkey;
        }

        return (__key);
    }

    /**
     * Frames a property in a specific string representing the type.
     *
     * @param _type          The type as a string
     * @param _content       The current value of the property
     * @return The framed property
     */
    public static String frame(String _type, String _content) {

        // Produces "<type>(<content>)", for example "Integer(42)"; deframe undoes this.
        return (_type + "(" + _content + ")");
    }

    /**
     * Removes the frame around a value-tag
     *
     * @param _type
     * @param _container
     * @return
     */
    public static String deframe(String _type, String _container) {
        String prefix;
        String suffix;

        prefix = _type + "(";
        suffix = ")";

        // Takes the text between the first "<type>(" and the last ")", so a value that itself
        // holds parentheses, such as "Font(a(b),0,12)", survives. A null container throws, and the
        // typed getters rely on that to signal an absent key.
        return (_container.substring(_container.indexOf(prefix) + prefix.length(), _container.lastIndexOf(suffix)));
    }

    /**
     * Deletes a property with a specific key. Just a convenience method.
     *
     * @param _key
     * @return 'true', if the key existed before deletion, 'false', otherwise
     */
    public boolean delete(String _key) {

        return (delete(null, _key));
    }

    /**
     * Deletes a property with a specific key. If the key does not exist
     * anymore, no error will occur.
     *
     * @param _requester
     * @param _key       The key to delete
     * @return 'true', if the key existed before deletion, 'false', otherwise
     */
    public boolean delete(Object _requester, String _key) {

        Object value;
        boolean __existed;

        // remove goes straight to the table, so deleting does not trigger autosave.
        value = remove(createKey(_requester, _key));
        if (value != null) {
            __existed = true;
        } else {
            __existed = false;
        }

        return (__existed);
    }

    /**
     * Returns a list with the keys from the properties file.
     *
     * @param _sort
     * @return
     */
    public synchronized ArrayList<String> keyList(boolean _sort) {

        ArrayList<String> __keyList;

        __keyList = new ArrayList<>();

        // A non-String key put in through put() would make this cast throw ClassCastException.
        for (Object key : keySet()) {
            __keyList.add((String) key);
        }
        if (_sort) {
            Collections.sort(__keyList);
        }

        return (__keyList);
    }

    /**
     * Overwrite this method to warn about directly calling the super properties
     * method without passing a requester instance.
     *
     * @param _key
     * @return
     */
    @Override
    public String getProperty(String _key) {

        // Index 2 of the stack trace is the caller of this method; calls made from within
        // java.util.Properties itself are not warned about, only outside callers are.
        if (!Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName())) {
            LOG.warn("Direct call of getProperty(...). Use getStringProperty(...) without requester and disable label.", new Exception());
        }

        return (super.getProperty(_key));
    }

    /**
     * Overwrite this method to warn about directly calling the super properties
     * method without passing a requester instance.
     *
     * @param _key
     * @param _default
     * @return
     */
    @Override
    public String getProperty(String _key, String _default) {

        String __property;

        __property = getProperty(_key);
        if (__property == null) {
            __property = _default;
        }

        return (__property);
    }

    /**
     * Overwrite this method to warn about directly calling the super properties
     * method without passing a requester instance.
     *
     * @param _key
     * @param _value
     * @return
     */
    @Override
    public Object setProperty(String _key, String _value) {

        // super.put is used instead of super.setProperty so the value goes straight into the table
        // while keeping the caller check above.
        if (!Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName())) {
            LOG.warn("Direct call of setProperty(...). Use setStringProperty(...) without requester and disable label.", new Exception());
        }

        return (super.put(_key, _value));
    }

    /**
     * Overwrite this method to warn about directly calling the super properties
     * method without passing a requester instance.
     *
     * @param _key
     * @return
     */
    @Override
    public Object get(Object _key) {

        // get and put are also reached from inherited Properties code; the caller check keeps that
        // internal traffic from logging.
        if (!Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName())) {
            LOG.warn("Direct call of get(...). Use getStringProperty(...) without requester and disable label.");
        }

        return (super.get(_key));
    }

    /**
     * Overwrite this method to warn about directly calling the super properties
     * method without passing a requester instance.
     *
     * @param _key
     * @param _value
     * @return
     */
    @Override
    public Object put(Object _key, Object _value) {

        // Every internal write through super.setProperty lands here too, with Properties as the
        // caller, so no warning is logged for it.
        if (!Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName())) {
            LOG.warn("Direct call of put(...). Use setStringProperty(...) without requester and disable label.");
        }
        return (super.put(_key, _value));
    }

    /**
     * Returns all properties
     *
     * @return
     */
    @Override
    public String toString() {

        StringBuilder builder;

        builder = new StringBuilder();

        // Entries come out in hash table order, not sorted and not in file order.
        entrySet().stream().forEach(entry -> {
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            builder.append("\n");
        });

        return (builder.toString());
    }

    public boolean isAutoSave() {

        return (autoSave);
    }

    public void setAutoSave(boolean state) {

        autoSave = state;
    }

    public String getHeader() {

        return (header);
    }

    public void setHeader(String _header) {

        header = _header;
    }

    /**
     * Reads a native boolean.
     *
     * @param _key
     * @return
     * @throws Exception
     */
    public boolean getBooleanNativeProperty(String _key)
            throws Exception {

        return (getBooleanNativeProperty(null, _key));
    }

    public boolean getBooleanNativeProperty(String _key, boolean _defaultValue) {
        return (getBooleanNativeProperty(null, _key, _defaultValue));
    }

    /**
     * Reads a native boolean.
     *
     * @param _requester
     * @param _key
     * @return
     * @throws Exception
     */
    public boolean getBooleanNativeProperty(Object _requester, String _key)
            throws Exception {

        // The Boolean result is unboxed; an absent or unreadable key gives null, which throws
        // NullPointerException, and that is the Exception the caller gets.
        return (getBooleanProperty(_requester, _key));
    }

    public boolean getBooleanNativeProperty(Object _requester, String _key, boolean _defaultValue) {

        boolean __value;

        try {
            __value = getBooleanNativeProperty(_requester, _key);
        }
        catch (Exception e) {
            // The fallback catches that unboxing failure, so an absent key yields the default.
            __value = _defaultValue;
        }

        return (__value);
    }

    public void setBooleanNativeProperty(String _key, boolean _value) {

        setBooleanNativeProperty(null, _key, _value);
    }

    public void setBooleanNativeProperty(Object _requester, String _key, boolean _value) {

        setBooleanProperty(_requester, _key, _value);
    }

    /**
     * Reads a native integer.
     *
     * @param _key
     * @return
     * @throws Exception
     */
    public int getIntegerNativeProperty(String _key)
            throws Exception {

        return (getIntegerNativeProperty(null, _key));
    }

    public int getIntegerNativeProperty(String _key, int _defaultValue) {

        return (getIntegerNativeProperty(null, _key, _defaultValue));
    }

    /**
     * Reads a native integer.
     *
     * @param _requester
     * @param _key
     * @return
     * @throws Exception
     */
    public int getIntegerNativeProperty(Object _requester, String _key)
            throws Exception {

        // An absent key gives a null Integer, and unboxing it throws NullPointerException.
        return (getIntegerProperty(_requester, _key));
    }

    public int getIntegerNativeProperty(Object _requester, String _key, int _defaultValue) {

        int __value;

        try {
            __value = getIntegerNativeProperty(_requester, _key);
        }
        catch (Exception e) {
            __value = _defaultValue;
        }

        return (__value);
    }

    public void setIntegerNativeProperty(String _key, int _value) {

        setIntegerNativeProperty(null, _key, _value);
    }

    public void setIntegerNativeProperty(Object _requester, String _key, int _value) {

        // The Integer is only boxed to pass the setter; it is never null here, so this path always
        // writes the value.
        setIntegerProperty(_requester, _key, new Integer(_value));
    }

    /**
     * Reads a native double.
     *
     * @param _key
     * @return
     * @throws Exception
     */
    public double getDoubleNativeProperty(String _key)
            throws Exception {

        return (getDoubleNativeProperty(null, _key));
    }

    public double getDoubleNativeProperty(String _key, double _defaultValue) {

        return (getDoubleNativeProperty(null, _key, _defaultValue));
    }

    /**
     * Reads a native double.
     *
     * @param _requester
     * @param _key
     * @return
     * @throws Exception
     */
    public double getDoubleNativeProperty(Object _requester, String _key)
            throws Exception {

        // An absent key gives a null Double, and unboxing it throws NullPointerException.
        return (getDoubleProperty(_requester, _key));
    }

    public double getDoubleNativeProperty(Object _requester, String _key, double _defaultValue) {

        double __value;

        try {
            __value = getDoubleNativeProperty(_requester, _key);
        }
        catch (Exception e) {
            __value = _defaultValue;
        }

        return (__value);
    }

    public void setDoubleNativeProperty(String _key, double _value) {

        setDoubleNativeProperty(null, _key, _value);
    }

    public void setDoubleNativeProperty(Object _requester, String _key, double _value) {

        setDoubleProperty(_requester, _key, new Double(_value));
    }

    public Boolean getBooleanProperty(String _key) {

        return (getBooleanProperty(null, _key));
    }

    public Boolean getBooleanProperty(String _key, Boolean _defaultValue) {

        return (getBooleanProperty(null, _key, _defaultValue));
    }

    public Boolean getBooleanProperty(Object _requester, String _key) {

        Boolean __value;

        try {
            // Boolean.valueOf gives false for any text other than "true", ignoring case, so a
            // malformed but framed value reads as false, not as null.
            __value = Boolean.valueOf(deframe(TYPE_BOOLEAN, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            __value = null;
        }

        return (__value);
    }

    public Boolean getBooleanProperty(Object _requester, String _key, Boolean _defaultValue) {

        Boolean rValue;

        rValue = getBooleanProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    public void setBooleanProperty(String _key, Boolean _value) {

        setBooleanProperty(null, _key, _value);
    }

    public void setBooleanProperty(Object _requester, String _key, Boolean _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_BOOLEAN, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Boolean property", e);
        }
    }

    public Integer getIntegerProperty(String _key, Integer _defaultValue) {

        return (getIntegerProperty(null, _key, _defaultValue));
    }

    public Integer getIntegerProperty(Object _requester, String _key) {

        Integer __value;

        try {
            // Parsing is strict: "Integer( 5)" or a value beyond the int range fails and gives
            // null.
            __value = Integer.parseInt(deframe(TYPE_INTEGER, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            __value = null;
        }

        return (__value);
    }

    public Integer getIntegerProperty(Object _requester, String _key, Integer _defaultValue) {

        Integer rValue;

        rValue = getIntegerProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    public void setIntegerProperty(String _key, Integer _value) {

        setIntegerProperty(null, _key, _value);
    }

    public void setIntegerProperty(Object _requester, String _key, Integer _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_INTEGER, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Integer property", e);
        }
    }

    /**
     * Get a Long Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public Long getLongProperty(String _key, Long _defaultValue) {

        return (getLongProperty(null, _key, _defaultValue));
    }

    /**
     * Get a Long Property in a requester context.
     *
     * @param _requester    The requester instance
     * @param _key          The key
     * @return The value
     */
    public Long getLongProperty(Object _requester, String _key) {

        Long rValue;

        try {
            // Long values written by setLongProperty go through toString, so they round-trip
            // exactly.
            rValue = Long.parseLong(deframe(TYPE_LONG, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    public Long getLongProperty(Object _requester, String _key, Long _defaultValue) {

        Long rValue;

        rValue = getLongProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Set as Long Property
     *
     * @param _key   The key
     * @param _value The value
     */
    public void setLongProperty(String _key, Long _value) {

        setLongProperty(null, _key, _value);
    }

    /**
     * Set a Long Property in a requester context
     *
     * @param _requester The requester instance
     * @param _key       The key
     * @param _value     The value
     */
    public void setLongProperty(Object _requester, String _key, Long _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_LONG, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Long property", e);
        }
    }

    /**
     * Get a Float Property
     *
     * @param _key The key
     * @return The value
     */
    public Float getFloatProperty(String _key) {

        return (getFloatProperty(null, _key));
    }

    /**
     * Get a Float Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public Float getFloatProperty(String _key, Float _defaultValue) {

        return (getFloatProperty(null, _key, _defaultValue));
    }

    /**
     * Get a Float Property in a requester context.
     *
     * @param _requester The requester instance
     * @param _key       The key
     * @return The value
     */
    public Float getFloatProperty(Object _requester, String _key) {

        Float rValue;

        try {
            // Float.toString output parses back to the same float, so a stored value round-trips.
            rValue = Float.parseFloat(deframe(TYPE_FLOAT, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    public Float getFloatProperty(Object _requester, String _key, Float _defaultValue) {

        Float rValue;

        rValue = getFloatProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Set a Float Property
     *
     * @param _key   The key
     * @param _value The value
     */
    public void setFloatProperty(String _key, Float _value) {

        setFloatProperty(null, _key, _value);
    }

    /**
     * Set a Float Property in a requester context.
     *
     * @param _requester The requester instance
     * @param _key       The key
     * @param _value     The value
     */
    public void setFloatProperty(Object _requester, String _key, Float _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_FLOAT, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Float property", e);
        }
    }

    public Double getDoubleProperty(String _key) {

        return (getDoubleProperty(null, _key));
    }

    public Double getDoubleProperty(String _key, Double _defaultValue) {

        return (getDoubleProperty(null, _key, _defaultValue));
    }

    public Double getDoubleProperty(Object _requester, String _key) {

        Double __value;

        try {
            // Double.toString output, including "NaN" and "Infinity", is accepted by parseDouble.
            __value = Double.parseDouble(deframe(TYPE_DOUBLE, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            __value = null;
        }

        return (__value);
    }

    public Double getDoubleProperty(Object _requester, String _key, Double _defaultValue) {

        Double rValue;

        rValue = getDoubleProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    public void setDoubleProperty(String _key, Double _value) {

        setDoubleProperty(null, _key, _value);
    }

    public void setDoubleProperty(Object _requester, String _key, Double _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_DOUBLE, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Double property", e);
        }
    }

    public String getStringProperty(String _key) {

        return (getStringProperty((Object) null, _key));
    }

    public String getStringProperty(String _key, String _defaultValue) {

        return (getStringProperty(null, _key, _defaultValue));
    }

    public String getStringProperty(Object _requester, String _key) {

        // super.getProperty bypasses the warning in the overridden getProperty.
        return (super.getProperty(createKey(_requester, _key)));
    }

    public String getStringProperty(Object _requester, String _key, String _defaultValue) {

        return (super.getProperty(createKey(_requester, _key), _defaultValue));
    }

    public void setStringProperty(String _key, String _value) {

        setStringProperty(null, _key, _value);
    }

    public void setStringProperty(Object _requester, String _key, String _value) {

        if (_value != null) {
            // super.setProperty is used so the overridden setProperty does not log a warning for
            // this sanctioned path.
            super.setProperty(createKey(_requester, _key), _value);
            // With autosave on, every single write rewrites the whole file, and only when a file
            // was set before.
            if (isAutoSave()) {
                saveProperties();
            }
        } else {
            // A null value removes the key rather than storing it, which matches how every typed
            // setter treats null.
            delete(_requester, _key);
        }
    }

    /**
     * Get a File Property
     *
     * @param _key The key
     * @return The value
     */
    public File getFileProperty(String _key) {

        return (getFileProperty(null, _key));
    }

    /**
     * Get a File Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public File getFileProperty(String _key, File _defaultValue) {

        return (getFileProperty(null, _key, _defaultValue));
    }

    /**
     * Get a File Property
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public File getFileProperty(Object _requester, String _key) {

        File rValue;

        try {
            // Any non-null stored value gives a File, even one pointing nowhere; only an absent
            // key gives null.
            rValue = new File(deframe(TYPE_FILE, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    public File getFileProperty(Object _requester, String _key, File _defaultValue) {

        File rValue;

        rValue = getFileProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Set a File Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setFileProperty(String _key, File _value) {

        setFileProperty(null, _key, _value);
    }

    /**
     * Set a File Property
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setFileProperty(Object _requester, String _key, File _value) {

        try {
            if (_value != null) {
                // The absolute path is stored, so a relative File comes back resolved against the
                // working directory at the time it was set.
                setStringProperty(_requester, _key, frame(TYPE_FILE, _value.getAbsolutePath()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set File property", e);
        }
    }

    /**
     * See getPointProperty(...)
     *
     * @param _key
     * @return
     */
    public Point getLocationProperty(String _key) {

        return (getPointProperty(null, _key));
    }

    /**
     * See getPointProperty(...)
     *
     * @param _key
     * @param _defaultValue
     * @return
     */
    public Point getLocationProperty(String _key, Point _defaultValue) {

        return (getPointProperty(null, _key, _defaultValue));
    }

    /**
     * Wrapper for getPointProperty(...)
     *
     * @param _requester
     * @param _key
     * @return
     */
    public Point getLocationProperty(Object _requester, String _key) {

        return (getPointProperty(_requester, _key));
    }

    /**
     * Wrapper for getPointProperty(...)
     *
     * @param _requester
     * @param _key
     * @param _defaultValue
     * @return
     */
    public Point getLocationProperty(Object _requester, String _key, Point _defaultValue) {

        return (getPointProperty(_requester, _key, _defaultValue));
    }

    /**
     * See setPointProperty(...)
     *
     * @param _key
     * @param _value
     */
    public void setLocationProperty(String _key, Point _value) {

        setPointProperty(null, _key, _value);
    }

    /**
     * Wrapper for setPointProperty(...)
     *
     * @param _requester
     * @param _key
     * @param _value
     */
    public void setLocationProperty(Object _requester, String _key, Point _value) {

        setPointProperty(_requester, _key, _value);
    }

    /**
     * Get a Point Property
     *
     * @param _key The key
     * @return The value
     */
    public Point getPointProperty(String _key) {

        return (getPointProperty(null, _key));
    }

    public Point getPointProperty(String _key, Point _defaultValue) {

        return (getPointProperty(null, _key, _defaultValue));
    }

    /**
     * Get a Point Property
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public Point getPointProperty(Object _requester, String _key) {

        Point rValue;
        String stringValue;

        try {
            rValue = new Point();
            stringValue = deframe(TYPE_POINT, getStringProperty(_requester, _key));
            // The stored form is "Point(x,y)"; for example "Point(10,-4)" gives x=10, y=-4. Text
            // without a comma throws and gives null.
            rValue.x = Integer.parseInt(stringValue.substring(0, stringValue.indexOf(",")));
            rValue.y = Integer.parseInt(stringValue.substring(stringValue.indexOf(",") + 1));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    public Point getPointProperty(Object _requester, String _key, Point _defaultValue) {

        Point p;

        p = getPointProperty(_requester, _key);
        if (p == null) {
            p = _defaultValue;
        }

        return (p);
    }

    /**
     * Set a Point Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setPointProperty(String _key, Point _value) {

        setPointProperty(null, _key, _value);
    }

    /**
     * Set a Point Property
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setPointProperty(Object _requester, String _key, Point _value) {

        String stringValue;

        try {
            if (_value != null) {
                stringValue = _value.x + "," + _value.y;
                setStringProperty(_requester, _key, frame(TYPE_POINT, stringValue));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Point property", e);
        }
    }

    /**
     * Get a Rectangle Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public Rectangle getRectangleProperty(String _key, Rectangle _defaultValue) {

        return (getRectangleProperty(null, _key, _defaultValue));
    }

    /**
     * Get a Rectangle Property
     *
     * @param _requester    The requester
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The property
     */
    public Rectangle getRectangleProperty(Object _requester, String _key, Rectangle _defaultValue) {

        Rectangle _value;
        String stringValue;
        String stringBuffer;

        // A missing key gives null, and substring then throws NullPointerException inside the try,
        // which falls back to the default.
        stringValue = getStringProperty(_requester, _key);
        try {
            _value = new Rectangle();
            // This reads between the first "(" and the first ")", not through deframe, so the type
            // word is never checked; any "Xyz(1,2,3,4)" is accepted.
            stringBuffer = stringValue.substring(stringValue.indexOf("(") + 1, stringValue.indexOf(")"));

            _value.x = Integer.parseInt(stringBuffer.substring(0, stringBuffer.indexOf(",")));
            stringBuffer = stringBuffer.substring(stringBuffer.indexOf(",") + 1);
            _value.y = Integer.parseInt(stringBuffer.substring(0, stringBuffer.indexOf(",")));

            stringBuffer = stringBuffer.substring(stringBuffer.indexOf(",") + 1);
            _value.width = Integer.parseInt(stringBuffer.substring(0, stringBuffer.indexOf(",")));
            stringBuffer = stringBuffer.substring(stringBuffer.indexOf(",") + 1);
            // Example: "Rectangle(5,6,300,200)" gives x=5, y=6, width=300, height=200. Fewer than
            // four numbers throws and falls back to the default.
            _value.height = Integer.parseInt(stringBuffer);
        }
        catch (Exception e) {
            // The default is copied, so callers can change the returned rectangle without altering
            // their default.
            _value = (_defaultValue != null) ? new Rectangle(_defaultValue) : null;
        }

        return (_value);
    }

    /**
     * Set a Rectangle Property
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The Value
     */
    public void setRectangleProperty(Object _requester, String _key, Rectangle _value) {

        String stringValue;

        if (_value != null) {
            // The literal "Rectangle(" matches TYPE_RECTANGLE, so frame could build the same text.
            stringValue = "Rectangle(";
            stringValue += _value.x;
            stringValue += "," + _value.y;
            stringValue += "," + _value.width;
            stringValue += "," + _value.height;
            stringValue += ")";
            // Unlike the other setters, a null requester key or any exception here is not caught.
            setStringProperty(_requester, _key, stringValue);
        } else {
            delete(_requester, _key);
        }
    }

    /**
     * Set a Rectangle Property
     *
     * @param _key   The Key
     * @param _value The Value
     */
    public void setRectangleProperty(String _key, Rectangle _value) {

        setRectangleProperty(null, _key, _value);
    }

    public Color getColorProperty(String _key, Color _defaultValue) {

        return (getColorProperty(null, _key, _defaultValue));
    }

    public Color getColorProperty(Object _requester, String _key, Color _defaultValue) {

        Color __value;
        String[] tokens;

        try {
            tokens = deframe(TYPE_COLOR, getStringProperty(_requester, _key)).split(",");
            // Stored as "Color(r,g,b)"; the alpha is not written, so transparency is lost on a
            // round trip.
            __value = ColorUtilities.parseColorInt(tokens);
        }
        catch (Exception e) {
            __value = _defaultValue;
        }

        return (__value);
    }

    public void setColorProperty(Object _requester, String _key, Color _value) {

        StringBuffer buffer;

        try {
            if (_value != null) {
                buffer = new StringBuffer();
                buffer.append(_value.getRed());
                buffer.append(",");
                buffer.append(_value.getGreen());
                buffer.append(",");
                buffer.append(_value.getBlue());
                setStringProperty(_requester, _key, frame(TYPE_COLOR, buffer.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Color property", e);
        }
    }

    public void setColorProperty(String _key, Color _value) {

        setColorProperty(null, _key, _value);
    }

    public Font getFontProperty(String _key) {

        return (getFontProperty(null, _key, (Font) null));
    }

    public Font getFontProperty(String _key, Font _defaultValue) {

        return (getFontProperty(null, _key, _defaultValue));
    }

    public Font getFontProperty(Object _requester, String _key, Font _defaultValue) {

        Font __value;

        __value = getFontProperty(_requester, _key);
        if (__value == null) {
            __value = _defaultValue;
        }

        return (__value);
    }

    public Font getFontProperty(Object _requester, String _key) {

        Font __value;
        String[] tokens;

        try {
            tokens = deframe(TYPE_FONT, getStringProperty(_requester, _key)).split(",");
            // Stored as "Font(name,style,size)"; a font name containing a comma would split
            // wrongly and the read returns null.
            __value = new Font(tokens[0], Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]));
        }
        catch (Exception e) {
            __value = null;
        }

        return (__value);
    }

    public void setFontProperty(Object _requester, String _key, Font _value) {

        StringBuffer buffer;

        try {
            if (_value != null) {
                buffer = new StringBuffer();
                buffer.append(_value.getName());
                buffer.append(",");
                // The style is the numeric bit set from Font, for example 3 for bold and italic.
                buffer.append(_value.getStyle());
                buffer.append(",");
                buffer.append(_value.getSize());
                setStringProperty(_requester, _key, frame(TYPE_FONT, buffer.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Font property", e);
        }
    }

    public void setFontProperty(String _key, Font _value) {

        setFontProperty(null, _key, _value);
    }

    /**
     * Get a String array property without requester instance.
     *
     * @param _key          The key to use
     * @param _defaultValue The default value, regardless of whether it is null or not
     * @return The property
     */

    public String[] getStringArrayProperty(String _key, String[] _defaultValue) {
        return(getStringArrayProperty(null, _key, _defaultValue));
    }
    /**
     * Get a String array property. Separators escaped with a backslash are
     * kept inside the element.
     *
     * @param _defaultValue The default value, regardless of whether it is null or not
     * @param _requester    The requester
     * @param _key          The key
     * @return The property
     */
    public String[] getStringArrayProperty(Object _requester, String _key, String[] _defaultValue) {

        String[] __tokens;

        try {
            // Values are stored as "StringArray(a,b\,c)": split on every comma, then a token
            // ending in a backslash is rejoined with the next token, so "a,b\,c" yields ["a",
            // "b,c"].
            __tokens = deframe(TYPE_STRING_ARRAY, getStringProperty(_requester, _key)).split(ENUMERATION_SEPARATOR, -1);
            ArrayList<String> merger;
            merger = new ArrayList<>();
            StringBuilder concatBuffer;
            concatBuffer = new StringBuilder();

            for(String token :  __tokens) {
                // A trailing backslash means the comma after it was escaped on write; the
                // backslash is dropped and the comma is put back before the next token is
                // appended.
                if(token.endsWith("\\")) {
                    concatBuffer.append(token.substring(0, token.length() - 1));
                    concatBuffer.append(ENUMERATION_SEPARATOR);
                }
                else {
                    concatBuffer.append(token);
                    merger.add(concatBuffer.toString());
                    // A fresh buffer starts the next element, so each unescaped comma closes
                    // exactly one element.
                    concatBuffer = new StringBuilder();
                }
            }

            // If the stored text ends with a backslash, the buffered remainder never reaches
            // the list and is dropped.
            __tokens = new String[merger.size()];
            merger.toArray(__tokens);
        }
        catch (Exception e) {
            // A missing key makes deframe throw on null, so an absent property returns the
            // default, which may itself be null.
            __tokens = _defaultValue;
        }

        return (__tokens);
    }

    /**
     * Set a String array property with no requester instance.
     *
     * @param _key   The key
     * @param _value The value
     */
    public void setStringArrayProperty(String _key, String[] _value) {

        setStringArrayProperty(null, _key, _value);
    }

    /**
     * Set a String array property of a requester instance.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _values     The value
     */
    public void setStringArrayProperty(Object _requester, String _key, String[] _values) {

        // An empty or null array deletes the key instead of storing "StringArray()", so reading it
        // back gives the caller's default, not an empty array.
        if (_values != null && _values.length > 0) {
            StringBuilder builder;
            builder = new StringBuilder();
            for (String value : _values) {
                // The separator goes only between elements, so n elements give n-1 unescaped
                // commas.
                if(builder.length() > 0) {
                    builder.append(ENUMERATION_SEPARATOR);
                }
                // replaceAll takes a regex replacement, so ESCAPE_SEQUENCE holds two backslashes
                // to emit one literal backslash; "eins,mit" becomes "eins\,mit". A null element
                // throws here.
                builder.append(value.replaceAll(ENUMERATION_SEPARATOR, ESCAPE_SEQUENCE + ENUMERATION_SEPARATOR));

            }
            setStringProperty(_requester, _key, frame(TYPE_STRING_ARRAY, builder.toString()));
        } else {
            delete(_requester, _key);
        }
    }

    /**
     * Get a Locale Property in a requester context.
     *
     * @param _requester    The requester
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The property
     */
    public Locale getLocaleProperty(Object _requester, String _key, Locale _defaultValue) {

        Locale rValue;

        rValue = getLocaleProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Get a Locale Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public Locale getLocaleProperty(Object _requester, String _key) {

        Locale rValue;
        String[] tokens;

        try {
            tokens = deframe(TYPE_LOCALE, getStringProperty(_requester, _key)).split(ENUMERATION_SEPARATOR);
            // Three tokens set language, country and variant, two set language and country, and
            // anything else uses the first token as the language only.
            if (tokens.length == 3) {
                rValue = new Locale(tokens[0], tokens[1], tokens[2]);
            } else if (tokens.length == 2) {
                rValue = new Locale(tokens[0], tokens[1]);
            } else {
                rValue = new Locale(tokens[0]);
            }
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    /**
     * Set a Locale Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setLocaleProperty(Object _requester, String _key, Locale _value) {

        StringBuffer buffer;

        try {
            if (_value != null) {
                buffer = new StringBuffer();

                buffer.append(_value.getLanguage());
                // The variant is written only when a country is present, so a locale with a
                // variant but no country loses the variant.
                if (_value.getCountry() != null && _value.getCountry().length() > 0) {
                    buffer.append(ENUMERATION_SEPARATOR);
                    buffer.append(_value.getCountry());
                    if (_value.getVariant() != null && _value.getVariant().length() > 0) {
                        buffer.append(ENUMERATION_SEPARATOR);
                        buffer.append(_value.getVariant());
                    }
                }

                setStringProperty(_requester, _key, frame(TYPE_LOCALE, buffer.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Locale property", e);
        }
    }

    /**
     * Get a Locale Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public Locale getLocaleProperty(String _key, Locale _defaultValue) {

        return (getLocaleProperty(null, _key, _defaultValue));
    }

    /**
     * Set a Locale Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setLocaleProperty(String _key, Locale _value) {

        setLocaleProperty(null, _key, _value);
    }

    /**
     * Get a LookAndFeel Property in a requester context.
     *
     * @param _requester    The requester
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The property
     */
    public LookAndFeel getLookAndFeelProperty(Object _requester, String _key, LookAndFeel _defaultValue) {

        LookAndFeel rValue;

        rValue = getLookAndFeelProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Get a LookAndFeel Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public LookAndFeel getLookAndFeelProperty(Object _requester, String _key) {

        LookAndFeel rValue;

        try {
            // A new instance of the stored class name is created on each read, through its
            // no-argument constructor, not reused.
            rValue = (LookAndFeel) Class.forName(deframe(TYPE_LOOK_AND_FEEL, getStringProperty(_requester, _key))).newInstance();
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    /**
     * Set a LookAndFeel Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The valuer
     */
    public void setLookAndFeelProperty(Object _requester, String _key, LookAndFeel _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_LOOK_AND_FEEL, _value.getClass().getName()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set LookAndFeel property", e);
        }
    }

    /**
     * Get a LookAndFeel Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public LookAndFeel getLookAndFeelProperty(String _key, LookAndFeel _defaultValue) {

        return (getLookAndFeelProperty(null, _key, _defaultValue));
    }

    /**
     * Set a LookAndFeel Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setLookAndFeelProperty(String _key, LookAndFeel _value) {

        setLookAndFeelProperty(null, _key, _value);
    }

    /**
     * Get a TimeZone Property in a requester context.
     *
     * @param _requester    The requester
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The property
     */
    public TimeZone getTimeZoneProperty(Object _requester, String _key, TimeZone _defaultValue) {

        TimeZone rValue;

        rValue = getTimeZoneProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);

    }

    /**
     * Get a TimeZone Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public TimeZone getTimeZoneProperty(Object _requester, String _key) {

        TimeZone rValue;

        try {
            // TimeZone.getTimeZone does not fail on an unknown ID; it returns GMT, so the default
            // is used only when the key is absent.
            rValue = TimeZone.getTimeZone(deframe(TYPE_TIME_ZONE, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    /**
     * Set a TimeZone Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setTimeZoneProperty(Object _requester, String _key, TimeZone _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_TIME_ZONE, _value.getID()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set TimeZone property", e);
        }
    }

    /**
     * Get a TimeZone Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public TimeZone getTimeZoneProperty(String _key, TimeZone _defaultValue) {

        return (getTimeZoneProperty(null, _key, _defaultValue));
    }

    /**
     * Set a TimeZone Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setTimeZoneProperty(String _key, TimeZone _value) {

        setTimeZoneProperty(null, _key, _value);
    }

    /**
     * Get a URL Property without requester instance.
     *
     * @param _key          The key
     * @return The property
     */
    public URL getURLProperty(String _key) {

        return (getURLProperty(null, _key, (URL) null));
    }

    /**
     * Get a URL, defaulting to a specific value
     *
     * @param _defaultValue
     * @return
     */
    public URL getURLProperty(Object _requester, String _key, URL _defaultValue) {

        URL rValue;

        rValue = getURLProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Get a URL Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public URL getURLProperty(Object _requester, String _key) {

        URL rValue;

        try {
            // The text must be a URL with a known protocol handler, or null is returned.
            rValue = new URL(deframe(TYPE_URL, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    /**
     * Set a URL Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setURLProperty(Object _requester, String _key, URL _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_URL, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set URL property", e);
        }
    }

    /**
     * Get a URL Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public URL getURLProperty(String _key, URL _defaultValue) {

        return (getURLProperty(null, _key, _defaultValue));
    }

    /**
     * Set a URL Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setURLProperty(String _key, URL _value) {

        setURLProperty(null, _key, _value);
    }

    /**
     * Get a URI Property without requester instance.
     *
     * @param _key          The key
     * @return The property
     */
    public URI getURIProperty(String _key) {

        return (getURIProperty(null, _key, (URI) null));
    }

    /**
     * Get a URI, defaulting to a specific value
     *
     * @param _defaultValue
     * @return
     */
    public URI getURIProperty(Object _requester, String _key, URI _defaultValue) {

        URI rValue;

        rValue = getURIProperty(_requester, _key);
        if (rValue == null) {
            rValue = _defaultValue;
        }

        return (rValue);
    }

    /**
     * Get a URI Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public URI getURIProperty(Object _requester, String _key) {

        URI rValue;

        try {
            // URI syntax errors give null; relative URIs are accepted.
            rValue = new URI(deframe(TYPE_URI, getStringProperty(_requester, _key)));
        }
        catch (Exception e) {
            rValue = null;
        }

        return (rValue);
    }

    /**
     * Set a URI Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setURIProperty(Object _requester, String _key, URI _value) {

        try {
            if (_value != null) {
                setStringProperty(_requester, _key, frame(TYPE_URI, _value.toString()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set URI property", e);
        }
    }

    /**
     * Get a URI Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public URI getURIProperty(String _key, URI _defaultValue) {

        return (getURIProperty(null, _key, _defaultValue));
    }

    /**
     * Set a URI Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setURIProperty(String _key, URI _value) {

        setURIProperty(null, _key, _value);
    }

    /**
     * Get a Class Property in a requester context.
     *
     * @param _requester    The requester
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The property
     */
    public Class getClassProperty(Object _requester, String _key, Class _defaultValue) {

        Class __value;

        __value = getClassProperty(_requester, _key);
        if (__value == null) {
            __value = _defaultValue;
        }

        return (__value);
    }

    /**
     * Get a Class Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @return The property
     */
    public Class getClassProperty(Object _requester, String _key) {

        Class __value;
        String value;

        try {
            value = deframe(TYPE_CLASS, getStringProperty(_requester, _key));
            // The class is loaded and initialised with the class loader of this class, so running
            // its static initialisers is a side effect of reading.
            __value = Class.forName(value);
        }
        catch (Exception e) {
            __value = null;
        }

        return (__value);
    }

    /**
     * Set a Class Property in a requester context.
     *
     * @param _requester The requester
     * @param _key       The key
     * @param _value     The value
     */
    public void setClassProperty(Object _requester, String _key, Class _value) {

        try {
            if (_value != null) {
                // getName gives the binary name, for example "a.B$C" for a nested class, which
                // Class.forName accepts.
                setStringProperty(_requester, _key, frame(TYPE_CLASS, _value.getName()));
            } else {
                delete(_requester, _key);
            }
        }
        catch (Exception e) {
            LOG.error("Failed to set Class property", e);
        }
    }

    /**
     * Get a Class Property
     *
     * @param _key          The key
     * @param _defaultValue The default value
     * @return The value
     */
    public Class getClassProperty(String _key, Class _defaultValue) {

        return (getClassProperty(null, _key, _defaultValue));
    }

    /**
     * Set a Class Property.
     *
     * @param _key   The key to store
     * @param _value The value
     */
    public void setClassProperty(String _key, Class _value) {

        setClassProperty(null, _key, _value);
    }
}
