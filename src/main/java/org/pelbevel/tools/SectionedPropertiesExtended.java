package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.LookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sectioned properties with additional functionality from PropertiesExtended.
 *
 */
public class SectionedPropertiesExtended {

    /**
     * Written as the first comment line by saveProperties(Writer) until a load or setHeader
     * replaces it; clear() restores it.
     */
    private static final String DEFAULT_HEADER = "Sectioned extended properties -  by Jane Roe (jane.roe@mail.example), 2011";
    private static final Logger LOG = LogManager.getLogger(SectionedPropertiesExtended.class);
    private boolean autoSave;
    private String header;
    /**
     * Maps each section name, without its brackets, to that section's entries. A section appears
     * here only once a loaded section had lines or a setter created it.
     */
    private HashMap<String, PropertiesExtended> propertiesExtendedMap;
    /**
     * The file used by saveProperties() with no arguments. It is set by a successful file load or
     * by any save to a file, and clear() resets it to null.
     */
    private File propertiesFile;

    /**
     * creates a new empty SectionedPropertiesExtended object.
     */
    public SectionedPropertiesExtended() {
        // Set before init so that a new object saved without a load still writes a header line.
        this.header = SectionedPropertiesExtended.DEFAULT_HEADER;
        preInit();
        init();
        postInit();
    }

    /**
     * Copy constructor. Can be useful to recover from invalid results after calling loadProperties
     * method, because it deletes all old existing entries.
     * @param _defaults an existing object
     */
    public SectionedPropertiesExtended(final SectionedPropertiesExtended _defaults) {
        // The header is not set here because loadProperties(Reader) below replaces it with the one
        // read back from the copy.
        preInit();
        init();
        postInit();
        // The copy goes through the text format, so it has only what survives a save and a load.
        // Empty sections are dropped, and only the first comment line comes back, as the header.
        final StringWriter writer = new StringWriter();
        _defaults.saveProperties(writer);
        final StringReader reader = new StringReader(writer.toString());
        // This calls clear() first, so the file reference and autosave flag of the new object end
        // up null and false. They are not taken from the source.
        loadProperties(reader);
    }

    private void preInit() {
    }

    private void init() {
        initFields();
    }

    private void postInit() {
    }

    /**
     * The map is created here and never replaced. clear() only empties it, so references to it
     * stay valid.
     */
    private void initFields() {
        this.propertiesExtendedMap = new HashMap<>();
        this.autoSave = false;
    }

    /**
     * Just for testing.
     * @param args the command line arguments (not used)
     */
    public static void main(final String[] args) {
        File file = new File(
                "/home/user/projects/MCDA/MCDA-GUI/dist/config/edu.kit.mcda.MCDA-GUI.preferences.properties");
        SectionedPropertiesExtended p = new SectionedPropertiesExtended();
        p.loadProperties(file);
        System.out.println(p.getStringProperty("edu.kit.mcda.plugins.Probability",
                "method"));
        p.saveProperties(new OutputStreamWriter(System.out));

        p.list(System.out);
    }

    /**
     * Static method which creates and loads a SectionedPropertiesExtended object from a file.
     * @param _file the file from which the data should be loaded
     * @return a new SectionedPropertiesExtended object with the data from the specified file loaded.
     */
    public static SectionedPropertiesExtended load(final File _file) {
        FileInputStream fis = null;
        final SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
        try {
            fis = new FileInputStream(_file);
            // Uses the platform default charset, through loadProperties(InputStream).
            properties.loadProperties(fis);
        } catch (final IOException ioe) {
            LOG.error("Error loading properties", ioe);
        } finally {
            try {
                fis.close();
            } catch (final Exception e) {
                LOG.error("Failed to close stream", e);
            }
        }
        return properties;
    }

    /**
     * Loads the properties from a file.
     * @param _file the file from which the data should be loaded
     * @return true for success, false for failure
     */
    public boolean loadProperties(final File _file) {
        FileInputStream fis = null;
        boolean value;
        try {
            fis = new FileInputStream(_file);
            // The file becomes the default file only when the stream load succeeded.
            value = loadProperties(fis);
            // This must come after the load, because loadProperties(Reader) calls clear(), which
            // resets propertiesFile to null.
            if (value) {
                this.propertiesFile = _file;
            }
        } catch (final IOException ioe) {
            LOG.error("Error loading properties", ioe);
            value = false;
        } finally {
            try {
                fis.close();
            } catch (final Exception e) {
                LOG.error("Failed to close stream", e);
            }
        }
        return value;
    }

    /**
     * Loads the properties from an input stream.
     * @param _inputStream the stream from which the data should be loaded
     * @return true for success, false for failure
     */
    public boolean loadProperties(final InputStream _inputStream) {
        InputStreamReader isr = null;
        boolean value;
        try {
            isr = new InputStreamReader(_inputStream);
            value = loadProperties(isr);
        } catch (final Exception e) {
            LOG.error("Error loading properties", e);
            value = false;
        } finally {
            try {
                isr.close();
            } catch (final Exception e) {
                LOG.error("Failed to close stream", e);
            }
        }
        return value;
    }

    /**
     * Loads the properties from a reader.
     * @param _reader the reader from which the data should be loaded
     * @return true for success, false for failure
     */
    public final boolean loadProperties(final Reader _reader) {
        // Loading replaces everything. It does not merge into the current sections, and it also
        // resets the file reference and the autosave flag.
        clear();
        // Null marks "no header seen yet". If the input has no qualifying comment, the header
        // stays null and no header line is written on save.
        this.header = null;
        String sectionKey = null;
        BufferedReader lineReader = null;
        final StringBuilder buffer = new StringBuilder();
        // Combined with &= for each section, so one failed section makes the whole result false
        // while later sections are still loaded.
        boolean value = true;
        try {
            lineReader = new BufferedReader(_reader);
            String line;

            while ((line = lineReader.readLine()) != null) {
                // Trimming means indented section headers and comments are recognised. It also
                // means leading and trailing blanks of entry lines are lost before the section
                // parser sees them.
                line = line.trim();
                // Comment lines are never added to a section buffer, so comments inside sections
                // are dropped.
                if (line.startsWith("#")) { // Comment
                    // Only the first comment becomes the header, and only while no section has
                    // been stored yet. The map fills when a section closes, so a comment inside
                    // the first section still qualifies. For "# a" then "[s]" then "# b", the
                    // header is "a".
                    if (propertiesExtendedMap.isEmpty() && this.header == null) {
                        // Strips the "#" and spaces, matching the "# " prefix that
                        // saveProperties(Writer) writes, so a saved header reads back unchanged.
                        this.header = line.substring(1).trim();
                    }
                } else if (line.isEmpty()) { // Whiteline
                } else if (line.startsWith("[") && line.endsWith("]")) { // Section header
                    // Entry lines before the first section header have a null key and are
                    // discarded here. A section with no entry lines is not stored, so it does not
                    // survive a reload.
                    if ((sectionKey != null) && (buffer.length() != 0)) {
                        final PropertiesExtended propertiesExtended = new PropertiesExtended();
                        // Each section is parsed separately from its own buffered text. A key
                        // therefore belongs only to the section it was written under.
                        value &= propertiesExtended.loadProperties(new StringReader(buffer.toString()));
                        // The section parser may take a header from its text. It is cleared so
                        // that no extra header line is written inside the section on save.
                        propertiesExtended.setHeader(null);
                        // A repeated section name replaces the earlier section of that name. It is
                        // not merged with it. For example, "[s] a=1" followed later by "[s] b=2"
                        // keeps only b.
                        propertiesExtendedMap.put(sectionKey, propertiesExtended);
                    }
                    // "[]" gives the empty string as the section key. Brackets inside the name are
                    // kept, so "[[x]]" gives "[x]".
                    sectionKey = line.substring(1, line.length() - 1);
                    // Resets the buffer for the new section. Without this, the previous section's
                    // lines would also be parsed into this one.
                    buffer.setLength(0); // clear the buffer;
                } else {
                    buffer.append(line);
                    buffer.append("\n");
                }
            }
            // The last section has no following header to close it, so it is stored here after the
            // loop. It follows the same rules as above.
            if ((sectionKey != null) && (buffer.length() != 0)) {
                final PropertiesExtended propertiesExtended = new PropertiesExtended();
                value &= propertiesExtended.loadProperties(new StringReader(buffer.toString()));
                propertiesExtended.setHeader(null);
                propertiesExtendedMap.put(sectionKey, propertiesExtended);
            }
        } catch (final IOException ioe) {
            LOG.error("Error loading properties", ioe);
            value = false;
        } finally {
            try {
                // Closing the buffered reader also closes the reader passed in by the caller.
                lineReader.close();
            } catch (final Exception e) {
                LOG.error("Failed to close stream", e);
                // A failure to close also makes the result false, even when all sections parsed.
                value = false;
            }
        }
        return value;
    }

    /**
     * Saves the property data to its default file and makes the changes persistent.
     * @return if an exception occurred and the properties were not written
     * successfully false, otherwise true (also when the default file has not been defined yet).
     */
    public boolean saveProperties() {
        boolean result;
        if (this.propertiesFile != null) {
            LOG.debug("Making properties persistent, writing to file");
            result = saveProperties(this.propertiesFile);
        } else {
            LOG.warn("No default file defined yet, skipping save");
            result = true;
        }

        return result;
    }

    /**
     * Saves the property data to a file.
     * @param _file the file to which the data should be saved
     * @return if an exception occurred and the properties were not written
     * successfully false, otherwise true
     */
    public boolean saveProperties(final File _file) {
        // FileWriter uses the platform default charset, which matches what loadProperties(File)
        // reads with.
        FileWriter fw = null;
        boolean value = false;
        this.propertiesFile = _file;
        try {
            fw = new FileWriter(this.propertiesFile);
            // The returned flag is not checked here. The result reflects only opening and closing
            // the file.
            saveProperties(fw);
            value = true;
        } catch (final IOException ioe) {
            LOG.error("Error saving properties", ioe);
            value = false;
        } finally {
            try {
                fw.close();
            } catch (final Exception e) {
                LOG.error("Failed to close stream", e);
                value = false;
            }
        }
        return value;
    }

    /**
     * Saves the property data to a file.
     * @param _file the file to which the data should be saved
     * @param _characterEncoding a character encoding.
     * @return if an exception occurred and the properties were not written
     * successfully false, otherwise true
     */
    public boolean saveProperties(final File _file, final String _characterEncoding) {
        boolean value = false;
        // Recorded before opening, so even an unknown charset or an unwritable file changes the
        // default file.
        this.propertiesFile = _file;
        try {
            final OutputStreamWriter writer = new OutputStreamWriter(
                    new FileOutputStream(this.propertiesFile), _characterEncoding);
            value = saveProperties(writer);
            // Close is reached only when no exception was thrown before it. On an IOException the
            // writer is left open.
            writer.close();
        } catch (final IOException ioe) {
            LOG.error("Error saving properties", ioe);
            value = false;
        }
        return value;
    }

    /**
     * Saves the property data to a writer.
     * @param _writer the writer to which the data should be written
     * @return if an exception occurred and the properties were not written
     * successfully false, otherwise true
     */
    public boolean saveProperties(final Writer _writer) {
        boolean value = false;
        try {
            if (header != null) {
                // Written with "# " so that loadProperties(Reader) strips it back to the same
                // text.
                _writer.write("# " + header + "\n");
            }

            // HashMap iteration order is unspecified, so section order in the output may differ
            // from the input file and between runs.
            for (final String sectionKey : propertiesExtendedMap.keySet()) {
                // Empty sections are skipped. A reload would drop them anyway, because sections
                // without lines are not stored.
                if (!propertiesExtendedMap.get(sectionKey).isEmpty()) {
                    _writer.write("[" + sectionKey + "]");
                    _writer.write("\n");
                    propertiesExtendedMap.get(sectionKey).saveProperties(_writer);
                    // The blank line only separates sections. The loader ignores blank lines.
                    _writer.write("\n");
                }
            }
            value = true;
        } catch (final IOException ioe) {
            LOG.error("Error saving properties", ioe);
            value = false;
        }
        return value;
    }

    /**
     * The property data as saveProperties(Writer) writes it.
     */
    @Override
    public String toString() {
        final StringWriter writer = new StringWriter();
        saveProperties(writer);
        return writer.toString();
    }

    /**
     * Clears the property data.
     */
    synchronized public void clear() {
        propertiesExtendedMap.clear();
        this.header = DEFAULT_HEADER;
        this.propertiesFile = null;
        autoSave = false;
    }

    /**
     * Prints the properties
     * @param _out the stream where the properties should be written to
     */
    public void list(final PrintStream _out) {
        for (final String sectionKey : propertiesExtendedMap.keySet()) {
            _out.println("[" + sectionKey + "]");
            final PropertiesExtended propertiesExtended = propertiesExtendedMap.get(sectionKey);
            for (final String key : propertiesExtended.keyList(false)) {
                String value = propertiesExtended.getStringProperty(key);
                // Keeps each printed value at most 40 characters. A 50-character value prints as
                // its first 37 characters plus "...", which is 40.
                if (value.length() > 40) {
                    value = value.substring(0, 37) + "...";
                }
                _out.println(key + "=" + value);
            }
        }
    }

    /**
     * A static method to read the value of a single property.
     * @param _file the properties file from which the property should be read
     * @param _sectionKey the property's section
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    static public String readProperty(final File _file, final String _sectionKey, final String _key) {
        final SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
        String value;
        try {
            properties.loadProperties(_file);
            value = properties.getSection(_sectionKey).getStringProperty(_key);
        } catch (final Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * A static method to read the value of a single property.
     * @param _file the properties file from which the property should be read
     * @param _sectionKey the property's section
     * @param _key the property's key
     * @param _default the default value which should be returned if the value
     * of the property has not been defined
     * @return the property's value, the default value in the case of an error
     */
    static public String readProperty(final File _file, final String _sectionKey, final String _key,
            final String _default) {
        String value = readProperty(_file, _sectionKey, _key);
        if (value == null) {
            value = _default;
        }
        return value;
    }

    /**
     * A static method to read the value of a single property.
     * @param _ressource the properties resource file from which the property should be read,
     * looked up with the system class loader.
     * @param _sectionKey the property's section
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    static public String readProperty(final String _ressource, final String _sectionKey, final String _key) {
        final SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
        String value;
        try {
            properties.loadProperties(ClassLoader.getSystemResourceAsStream(_ressource));
            value = properties.getSection(_sectionKey).getStringProperty(_key);
        } catch (final Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * A static method to read the value of a single property.
     * @param _ressource the properties resource file from which the property should be read,
     * looked up with the system class loader.
     * @param _sectionKey the property's section
     * @param _key the property's key
     * @param _default the default value which should be returned if the value
     * of the property has not been defined
     * @return the property's value, the default value in the case of an error
     */
    static public String readProperty(final String _ressource, final String _sectionKey, final String _key,
            final String _default) {
        String value = readProperty(_ressource, _sectionKey, _key);
        if (value == null) {
            value = _default;
        }
        return value;
    }

    /**
     * A static method to read the properties of a single section from a file.
     * @param _file the properties file from which the section should be read
     * @param _sectionKey the section which should be loaded
     * @return the loaded section
     */
    static public PropertiesExtended getSection(final File _file, final String _sectionKey) {
        return new PropertiesExtended(SectionedPropertiesExtended.load(_file).getSection(_sectionKey));
    }

    /**
     * Returns null for an unknown section. Public callers check isExisting first or catch the
     * failure.
     */
    private PropertiesExtended getSection(final String _sectionKey) {
        return propertiesExtendedMap.get(_sectionKey);
    }

    /**
     * Removes a property from the properties.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return true when the key existed and has been removed, false when the key didn't exist
     */
    public boolean delete(final String _sectionKey, final String _key) {
        boolean existed;
        if (!isExisting(_sectionKey)) {
            existed = false;
        } else {
            existed = getSection(_sectionKey).delete(_key);
        }
        return existed;
    }

    /**
     * Returns true if a section exists in the properties.
     * @param _sectionKey the key of the section
     * @return true if the section exists, false otherwise
     */
    public boolean isExisting(final String _sectionKey) {
        return propertiesExtendedMap.containsKey(_sectionKey);
    }

    /**
     * Returns true if a property exists in the properties.
     * @param _sectionKey the section key under which the property should be searched
     * @param _key the key of the property
     * @return true if the property exists, false otherwise
     */
    public boolean isExisting(final String _sectionKey, final String _key) {
        boolean found;
        if (!isExisting(_sectionKey)) {
            found = false;
        } else {
            found = getSection(_sectionKey).isExisting(_key);
        }
        return found;
    }

    /**
     * Converts a properties file from one character encoding to another.
     * @param _inputFile the properties file, has to be in ISO-8859-1 encoding
     * @param _outputEncoding the character encoding of the result file
     * @return a boolean value indicating success of the operation
     */
    public static boolean convert(final File _inputFile, final String _outputEncoding) {
        return convert(_inputFile, "iso-8859-1", _outputEncoding);
    }

    /**
     * Converts a properties file from one character encoding to another.
     * @param _inputFile the properties file
     * @param _inputEncoding the character encoding of the properties file
     * @param _outputEncoding the character encoding which the file should be converted to
     * @return a boolean value indicating success of the operation
     */
    public static boolean convert(final File _inputFile, final String _inputEncoding,
            final String _outputEncoding) {
        return convert(_inputFile, _inputFile, _inputEncoding, _outputEncoding);
    }

    /**
     * Converts a properties file from one character encoding to another.
     * @param _inputFile the properties file, has to be in ISO-8859-1 encoding
     * @param _outputFile the file where the converted properties file should be saved
     * @param _outputEncoding the character encoding of the result file
     * @return a boolean value indicating success of the operation
     */
    public static boolean convert(final File _inputFile, final File _outputFile, final String _outputEncoding) {
        return convert(_inputFile, _outputFile, "iso-8859-1", _outputEncoding);
    }

    /**
     * Converts a properties file from one character encoding to another.
     * @param _inputFile the properties file
     * @param _outputFile the file where the converted properties file should be saved
     * @param _inputEncoding the character encoding of the properties file
     * @param _outputEncoding the character encoding which the file should be converted to
     * @return a boolean value indicating success of the operation
     */
    public static boolean convert(final File _inputFile, final File _outputFile, final String _inputEncoding,
            final String _outputEncoding) {
        boolean success = false;
        InputStreamReader isr = null;
        OutputStreamWriter osw = null;
        try {
            isr = new InputStreamReader(new FileInputStream(_inputFile), _inputEncoding);
            final SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
            // The whole file is parsed into memory first. This must stay before the
            // FileOutputStream below, which truncates the output file and would empty the input
            // when both are the same file.
            properties.loadProperties(isr);
            osw = new OutputStreamWriter(new FileOutputStream(_outputFile), _outputEncoding);
            // The output gets the same rules as any save: HashMap section order, empty sections
            // dropped, and only the header comment kept.
            properties.saveProperties(osw);
            success = true;
        } catch (final Exception e) {
            success = false;
        } finally {
            try {
                // Either stream may still be null if opening failed, hence the checks.
                if (isr != null) {
                    isr.close();
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (final IOException ex) {
                ex.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns the state of the autosave option.
     * @return the state of the autosave option
     */
    public boolean isAutoSave() {
        return this.autoSave;
    }

    /**
     * Sets the state of the autosave option.
     * @param state the state of the autosave option
     */
    public void setAutoSave(final boolean state) {
        this.autoSave = state;
    }

    /**
     * Returns the header of the properties file.
     * @return The header
     */
    public String getHeader() {
        return header;
    }

    /**
     * Sets the header of the properties file which is used by
     * {@link #saveProperties(Writer) saveProperties} as a comment in the header part of the file.
     * It is interpreted when {@link #loadProperties(Reader) loadProperties} is executed.
     * @param _header the new header
     */
    public void setHeader(final String _header) {
        this.header = _header;
    }

    /**
     * Wraps {@linkplain #getBooleanProperty(java.lang.String, java.lang.String)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @return the entry's value in native type
     * @throws Exception
     */
    public boolean getBooleanNativeProperty(final String _sectionKey, final String _key) throws Exception {
        return getBooleanProperty(_sectionKey, _key);
    }

    /**
     * Wraps {@linkplain #getBooleanProperty(java.lang.String, java.lang.String, java.lang.Boolean)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _defaultValue the default value in native type
     * @return the entry's value in native type
     */
    public boolean getBooleanNativeProperty(final String _sectionKey, final String _key,
            final boolean _defaultValue) {
        return getBooleanProperty(_sectionKey, _key, _defaultValue);
    }

    /**
     * Wraps {@linkplain #setBooleanProperty(java.lang.String, java.lang.String, java.lang.Boolean)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _value the entry's value in native type
     */
    public void setBooleanNativeProperty(final String _sectionKey, final String _key, final boolean _value) {
        setBooleanProperty(_sectionKey, _key, _value);
    }

    /**
     * Wraps {@linkplain #getIntegerProperty(java.lang.String, java.lang.String)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @return the entry's value in native type
     * @throws Exception
     */
    public int getIntegerNativeProperty(final String _sectionKey, final String _key) throws Exception {
        return getIntegerProperty(_sectionKey, _key);
    }

    /**
     * Wraps {@linkplain #getIntegerProperty(java.lang.String, java.lang.String, java.lang.Integer)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _defaultValue the default value in native type
     * @return the entry's value in native type
     */
    public int getIntegerNativeProperty(final String _sectionKey, final String _key, final int _defaultValue) {
        return getIntegerProperty(_sectionKey, _key, _defaultValue);
    }

    /**
     * Wraps {@linkplain #setIntegerProperty(java.lang.String, java.lang.String, java.lang.Integer)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _value the entry's value in native type
     */
    public void setIntegerNativeProperty(final String _sectionKey, final String _key, final int _value) {
        setIntegerProperty(_sectionKey, _key, _value);
    }

    /**
     * Wraps {@linkplain #getDoubleProperty(java.lang.String, java.lang.String)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @return the entry's value in native type
     * @throws Exception
     */
    public double getDoubleNativeProperty(final String _sectionKey, final String _key) throws Exception {
        return getDoubleProperty(_sectionKey, _key);
    }

    /**
     * Wraps {@linkplain #getDoubleProperty(java.lang.String, java.lang.String, java.lang.Double)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _defaultValue the default value in native type
     * @return the entry's value in native type
     */
    public double getDoubleNativeProperty(final String _sectionKey, final String _key, final double _defaultValue) {
        return getDoubleProperty(_sectionKey, _key, _defaultValue);
    }

    /**
     * Wraps {@linkplain #setDoubleProperty(java.lang.String, java.lang.String, java.lang.Double)}
     * @param _sectionKey the section key
     * @param _key the entry key
     * @param _value the entry's value in native type
     */
    public void setDoubleNativeProperty(final String _sectionKey, final String _key, final double _value) {
        setDoubleProperty(_sectionKey, _key, _value);
    }

    /**
     * Gets a boolean property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Boolean getBooleanProperty(final String _sectionKey, final String _key) {
        return getBooleanProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a boolean property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Boolean getBooleanProperty(final String _sectionKey, final String _key, final Boolean _defaultValue) {
        Boolean value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getBooleanProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a boolean property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setBooleanProperty(final String _sectionKey, final String _key, final Boolean _value) {
        // The section must exist before the call below, because getSection returns null for an
        // unknown section.
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setBooleanProperty(_key, _value);
    }

    /**
     * Gets a integer property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Integer getIntegerProperty(final String _sectionKey, final String _key) {
        return getIntegerProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a integer property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Integer getIntegerProperty(final String _sectionKey, final String _key, final Integer _defaultValue) {
        Integer value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getIntegerProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a integer property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setIntegerProperty(final String _sectionKey, final String _key, final Integer _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setIntegerProperty(_key, _value);
    }

    /**
     * Gets a double property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Double getDoubleProperty(final String _sectionKey, final String _key) {
        return getDoubleProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a double property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Double getDoubleProperty(final String _sectionKey, final String _key, final Double _defaultValue) {
        Double value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getDoubleProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a double property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setDoubleProperty(final String _sectionKey, final String _key, final Double _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setDoubleProperty(_key, _value);
    }

    /**
     * Gets a String property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public String getStringProperty(final String _sectionKey, final String _key) {
        return getStringProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a String property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public String getStringProperty(final String _sectionKey, final String _key, final String _defaultValue) {
        String value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getStringProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a string property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setStringProperty(final String _sectionKey, final String _key, final String _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setStringProperty(_key, _value);
    }

    /**
     * Gets a file property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public File getFileProperty(final String _sectionKey, final String _key) {
        return getFileProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a file property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public File getFileProperty(final String _sectionKey, final String _key, final File _defaultValue) {
        File value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getFileProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a file property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setFileProperty(final String _sectionKey, final String _key, final File _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setFileProperty(_key, _value);
    }

    /**
     * Wraps {@link #getPointProperty(String, String) getPointProperty}.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value as Point, null in the case of an error
     */
    public Point getLocationProperty(final String _sectionKey, final String _key) {
        return getPointProperty(_sectionKey, _key);
    }

    /**
     * Wraps {@link #getPointProperty(String, String, Point) getPointProperty}.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the default value in Point format which should be returned if this
     * value has not been defined or an exception occurred during the parsing
     * @return the property's value as Point, the default value if an exception occurred
     */
    public Point getLocationProperty(final String _sectionKey, final String _key, final Point _defaultValue) {
        return getPointProperty(_sectionKey, _key, _defaultValue);
    }

    /**
     * Wraps {@link #setPointProperty(String, String, Point) setPoint}.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value a property's value in the format (x,y) with
     * x and y in pixels
     */
    public void setLocationProperty(final String _sectionKey, final String _key, final Point _value) {
        setPointProperty(_sectionKey, _key, _value);
    }

    /**
     * Gets a point property (x,y) from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value as Point, null in the case of an error
     */
    public Point getPointProperty(final String _sectionKey, final String _key) {
        return getPointProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a point property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the default value in Point format which should be returned if this
     * value has not been defined or an exception occurred during the parsing
     * @return the property's value as Point, the default value if an exception occurred
     */
    public Point getPointProperty(final String _sectionKey, final String _key, final Point _defaultValue) {
        Point value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getPointProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a point property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value a property's value in the format (x,y) with
     * x and y in pixels
     */
    public void setPointProperty(final String _sectionKey, final String _key, final Point _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setPointProperty(_key, _value);
    }

    /**
     * Gets a rectangle property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value as rectangle, null in the case of an error
     */
    public Rectangle getRectangleProperty(final String _sectionKey, final String _key) {
        return getRectangleProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a rectangle property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the default value in Rectangle format which should be returned if this
     * value has not been defined or an exception occurred during the parsing
     * @return the property's value as Rectangle, the default value if an exception occurred
     */
    public Rectangle getRectangleProperty(final String _sectionKey, final String _key, final Rectangle _defaultValue) {
        Rectangle value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getRectangleProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a rectangle property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value a property's value in the format (x,y,width,height) with
     * x, y, width, height in pixels
     */
    public void setRectangleProperty(final String _sectionKey, final String _key, final Rectangle _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setRectangleProperty(_key, _value);
    }

    /**
     * Gets a Color property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Color getColorProperty(final String _sectionKey, final String _key) {
        return getColorProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a Color property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Color getColorProperty(final String _sectionKey, final String _key, final Color _defaultValue) {
        Color value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getColorProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a color property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setColorProperty(final String _sectionKey, final String _key, final Color _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setColorProperty(_key, _value);
    }

    /**
     * Gets a Font property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Font getFontProperty(final String _sectionKey, final String _key) {
        return getFontProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a Font property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Font getFontProperty(final String _sectionKey, final String _key, final Font _defaultValue) {
        Font value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getFontProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a font property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setFontProperty(final String _sectionKey, final String _key, final Font _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setFontProperty(_key, _value);
    }

    /**
     * Gets a String array property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public String[] getStringArrayProperty(final String _sectionKey, final String _key) {
        return getStringArrayProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a String array property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public String[] getStringArrayProperty(final String _sectionKey, final String _key, final String[] _defaultValue) {
        String[] value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getStringArrayProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a String array property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setStringArrayProperty(final String _sectionKey, final String _key, final String[] _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setStringArrayProperty(_key, _value);
    }

    /**
     * Gets a Locale property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Locale getLocaleProperty(final String _sectionKey, final String _key) {
        return getLocaleProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a Locale property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Locale getLocaleProperty(final String _sectionKey, final String _key, final Locale _defaultValue) {
        Locale value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getLocaleProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a Locale property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setLocaleProperty(final String _sectionKey, final String _key, final Locale _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setLocaleProperty(_key, _value);
    }

    /**
     * Gets a LookAndFeel property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public LookAndFeel getLookAndFeelProperty(final String _sectionKey, final String _key) {
        return getLookAndFeelProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a LookAndFeel property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public LookAndFeel getLookAndFeelProperty(final String _sectionKey, final String _key,
            final LookAndFeel _defaultValue) {
        LookAndFeel value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getLookAndFeelProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a LookAndFeel property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setLookAndFeelProperty(final String _sectionKey, final String _key, final LookAndFeel _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setLookAndFeelProperty(_key, _value);
    }

    /**
     * Gets a TimeZone property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public TimeZone getTimeZoneProperty(final String _sectionKey, final String _key) {
        return getTimeZoneProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a TimeZone property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public TimeZone getTimeZoneProperty(final String _sectionKey, final String _key, final TimeZone _defaultValue) {
        TimeZone value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getTimeZoneProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a TimeZone property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setTimeZoneProperty(final String _sectionKey, final String _key, final TimeZone _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setTimeZoneProperty(_key, _value);
    }

    /**
     * Gets a URL property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public URL getURLProperty(final String _sectionKey, final String _key) {
        return getURLProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a URL property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public URL getURLProperty(final String _sectionKey, final String _key, final URL _defaultValue) {
        URL value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getURLProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a URL property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setURLProperty(final String _sectionKey, final String _key, final URL _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setURLProperty(_key, _value);
    }

    /**
     * Gets a URI property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public URI getURIProperty(final String _sectionKey, final String _key) {
        return getURIProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a URI property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public URI getURIProperty(final String _sectionKey, final String _key, final URI _defaultValue) {
        URI value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getURIProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a URI property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setURIProperty(final String _sectionKey, final String _key, final URI _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setURIProperty(_key, _value);
    }

    /**
     * Gets a Class property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @return the property's value, null in the case of an error
     */
    public Class getClassProperty(final String _sectionKey, final String _key) {
        return getClassProperty(_sectionKey, _key, null);
    }

    /**
     * Gets a Class property from the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _defaultValue the value which should be returned if the property entry does not exist
     * @return the property's value, the default value if an exception occurred
     */
    public Class getClassProperty(final String _sectionKey, final String _key, final Class _defaultValue) {
        Class value;
        if (!isExisting(_sectionKey)) {
            value = _defaultValue;
        } else {
            value = getSection(_sectionKey).getClassProperty(_key, _defaultValue);
        }
        return value;
    }

    /**
     * Sets a Class property in the properties data.
     * @param _sectionKey the section of the property
     * @param _key the property's key
     * @param _value the property entry's value
     */
    public void setClassProperty(final String _sectionKey, final String _key, final Class _value) {
        if (!isExisting(_sectionKey)) {
            propertiesExtendedMap.put(_sectionKey, new PropertiesExtended());
        }
        getSection(_sectionKey).setClassProperty(_key, _value);
    }
}
