package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.LookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Properties organised in named sections, each section held by a PropertiesExtended, with the following advantages:
 * <br>- better handling of character encodings because it uses a Reader/Writer
 * <br>- provides quite a number of additional data types
 */


public class SectionedPropertiesExtended {

    /**
     * This is written as the first comment line when saving, and is reapplied by the constructor
     * and by clear.
     */
    private static final String DEFAULT_HEADER =
            "Sectioned extended properties -  by Alex Example (alex.example@mail.example), 2011";
    private static final Logger LOG = LogManager.getLogger(SectionedPropertiesExtended.class);

    private boolean autoSave;
    private String header;
    private File propertiesFile;

    private HashMap<String, PropertiesExtended> propertiesExtendedMap;


    /**
     * Creates a new SectionedPropertiesExtended and ensures it is in a valid state.
     */
    public SectionedPropertiesExtended() {
        header = DEFAULT_HEADER;
        preInit();
        init();
        postInit();
    }

    /**
     * Creates a new SectionedPropertiesExtended containing all property values of the given object at call time and ensures it is in a valid state.
     *
     * @param defaults the defaults
     */
    public SectionedPropertiesExtended(SectionedPropertiesExtended defaults) {
        // The header is not set here. loadProperties clears it to null and then takes the header
        // of the defaults from their first comment line, if there is one.
        preInit();
        init();
        postInit();
        // The copy is made by writing the defaults to text and parsing that text back, so it is a
        // deep copy taken at call time. It has the same limits as a save and load: empty sections
        // are lost and only text that survives the round trip is kept.
        StringWriter writer = new StringWriter();
        defaults.saveProperties(writer);
        StringReader reader = new StringReader(writer.toString());
        this.loadProperties(reader);
    }

    /**
     * Is called first thing during the constructor.
     */
    private void preInit() {
    }

    /**
     * Is called second during the constructor.
     */
    private void init() {
        initFields();

    }

    /**
     * Is called latest during the constructor.
     */
    private void postInit() {
    }


    private void initFields() {
        // The section map starts empty, and every accessor assumes it is never null.
        propertiesExtendedMap = new HashMap<String, PropertiesExtended>();
        autoSave = false;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        File file = new File("/home/user/projects/MCDA/MCDA-GUI/dist/config/edu.kit.mcda.MCDA-GUI.preferences.properties");

        SectionedPropertiesExtended p = new SectionedPropertiesExtended();
        p.loadProperties(file);
        System.out.println(p.getStringProperty("edu.kit.mcda.plugins.Probability", "method"));

        p.saveProperties(new OutputStreamWriter(System.out));
        p.list(System.out);
    }


    @Override
    public String toString() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream printer = new PrintStream(baos);
        // A truncate length of -1 is passed so that values are listed without being cut, unlike
        // list(PrintStream), which cuts them at 40.
        this.list(printer, -1);
        return baos.toString(StandardCharsets.UTF_8);
    }

    /**
     * Load properties from a file an create a SectionedPropertiesExtended object.
     *
     * @param file the properties file
     * @return the properties
     */
    public static SectionedPropertiesExtended load(File file) {
        // A file that fails to open still produces an empty instance with the default header; the
        // error is only logged.
        SectionedPropertiesExtended spe = new SectionedPropertiesExtended();
        try (FileInputStream fis = new FileInputStream(file)) {
            spe.loadProperties(fis);
        } catch (IOException ioe) {
            LOG.error("Error loading properties", ioe);
        }
        return spe;
    }

    /**
     * Fills from an properties file.
     *
     * @param file  the file
     * @return true if successful, false otherwise
     */
    public boolean loadProperties(File file) {
        boolean value;

        // The default file is recorded only after a load that did not throw, even if section
        // parsing reported false. It is what the no-argument saveProperties uses later.
        try (FileInputStream fis = new FileInputStream(file)) {
            this.loadProperties(fis);
            propertiesFile = file;
            value = true;
        } catch (IOException ioe) {
            LOG.error("Error loading properties", ioe);
            value = false;
        }

        return value;
    }

    /**
     * Fills from an input stream.
     *
     * @param inputStream   the input stream
     * @return true if successful, false otherwise
     */
    public boolean loadProperties(InputStream inputStream) {
        boolean value;

        // This reader uses the platform default charset, not UTF-8. A file saved by
        // saveProperties(File), which writes UTF-8, only reads back the same way when the default
        // charset is UTF-8; otherwise use loadProperties(Reader).
        try (InputStreamReader isr = new InputStreamReader(inputStream)) {
            value = this.loadProperties(isr);
        } catch (Exception e) {
            LOG.error("Error loading properties", e);
            value = false;
        }

        return value;
    }

    /**
     * Fills from a reader.
     * <br>This is the method which does all the parsing.
     *
     * @param reader  the reader
     * @return true if successful, false otherwise
     */
    public final boolean loadProperties(Reader reader) {
        // Loading replaces all existing content: sections are dropped, and the header, file, and
        // autoSave reset before the header is set to null, so a source with no leading comment
        // yields a null header and none is written back.
        clear();
        header = null;

        String sectionKey = null;
        StringBuilder buffer = new StringBuilder();

        boolean value;

        try (BufferedReader lineReader = new BufferedReader(reader)) {
            value = true;

            String line;
            while ((line = lineReader.readLine()) != null) {
                line = line.trim();

                if (line.startsWith("#")) {
                    // Only a comment that comes before any finished section, and is the first such
                    // comment, becomes the header. Later comments, including those inside
                    // sections, are dropped and are not passed on to the section parser.
                    if (propertiesExtendedMap.isEmpty() && (header == null)) {
                        header = line.substring(1).trim();
                    }
                    continue;
                }

                if (line.isEmpty()) {
                    continue;
                }

                // A section line must both start with "[" and end with "]" after trimming. "[a]"
                // gives key "a", and "[]" gives the empty key.
                if (line.startsWith("[") && line.endsWith("]")) {
                    // Lines that come before the first section header have no section to go into.
                    // They are collected in the buffer and then discarded when the first header
                    // clears it.
                    if (sectionKey != null) {
                        // A section with no key lines is never added to the map, so an empty
                        // section in the input does not exist after loading. A repeated section
                        // name replaces the earlier one entirely rather than merging with it.
                        if (buffer.length() != 0) {
                            PropertiesExtended propertiesExtended = new PropertiesExtended();
                            // A failed section parse marks the whole load as false, but parsing
                            // still continues and the partly filled section is still stored.
                            value &= propertiesExtended.loadProperties(new StringReader(buffer.toString()));
                            // Section headers are cleared so that saving a section does not write
                            // a header comment in the middle of the file.
                            propertiesExtended.setHeader(null);
                            propertiesExtendedMap.put(sectionKey, propertiesExtended);
                        }
                    }

                    sectionKey = line.substring(1, line.length() - 1);
                    buffer.setLength(0);
                    continue;
                }

                // Each line is trimmed before it is buffered, so any leading whitespace is lost
                // before the section parser sees it.
                buffer.append(line);
                buffer.append("\n");
            }

            // The last section has no following header to close it, so it is flushed here once the
            // input ends. This block must match the flush inside the loop.
            if (sectionKey != null) {
                if (buffer.length() != 0) {
                    PropertiesExtended propertiesExtended = new PropertiesExtended();
                    value &= propertiesExtended.loadProperties(new StringReader(buffer.toString()));
                    propertiesExtended.setHeader(null);
                    propertiesExtendedMap.put(sectionKey, propertiesExtended);
                }
            }
        } catch (IOException ioe) {
            LOG.error("Error loading properties", ioe);
            value = false;
        }

        return value;
    }

    /**
     * Saves to the default file, if one is defined.
     *
     * @return true if successful or no default file is defined, false otherwise
     */
    public boolean saveProperties() {
        boolean result;
        if (propertiesFile != null) {
            LOG.debug("Making properties persistent, writing to file");
            result = this.saveProperties(propertiesFile);
        } else {
            LOG.warn("No default file defined yet, skipping save");
            // Returning true when no file is set means callers cannot tell that nothing was
            // written.
            result = true;
        }
        return result;
    }

    /**
     * Saves to a file using default encoding UTF-8.
     *
     * @param file  the file
     * @return true if successful, false otherwise
     */
    public boolean saveProperties(File file) {
        return saveProperties(file, StandardCharsets.UTF_8.name());
    }

    /**
     * Saves to a file using given encoding.
     *
     * @param file                the file
     * @param characterEncoding   the character encoding
     * @return true if successful, false otherwise
     */
    public boolean saveProperties(File file, String characterEncoding) {
        boolean value = false;

        // The default file is changed before writing starts, so it points at the new file even if
        // the write then fails.
        propertiesFile = file;
        File parent = propertiesFile.getParentFile();
        // Missing parent directories are created first, because otherwise the FileOutputStream
        // could not be opened. The result of mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(propertiesFile), characterEncoding)) {
            value = this.saveProperties(writer);
        } catch (Exception ioe) {
            LOG.error("Error saving properties", ioe);
        }

        return value;
    }

    /**
     * Fills to a writer.
     * <br>This is the method which does all the printing.
     *
     * @param writer the writer
     * @return true if successful, false otherwise
     */
    public boolean saveProperties(Writer writer) {
        boolean value;

        try {
            if (header != null) {
                writer.write("# " + header + "\n");
            }

            // The order of sections follows HashMap iteration order, not the order in the input,
            // so a load followed by a save can reorder sections. Sections holding no keys are left
            // out.
            for (String sectionKey : propertiesExtendedMap.keySet()) {
                if (!(propertiesExtendedMap.get(sectionKey).isEmpty())) {
                    writer.write("[" + sectionKey + "]");
                    writer.write("\n");
                    propertiesExtendedMap.get(sectionKey).saveProperties(writer);
                    writer.write("\n");
                }
            }

            value = true;
        } catch (IOException ioe) {
            LOG.error("Error saving properties", ioe);
            value = false;
        }

        return value;
    }

    /**
     * Besides emptying the map, this resets the header to the default and forgets the default
     * file, so a later saveProperties() with no argument does not write anything.
     */
    public synchronized void clear() {
        propertiesExtendedMap.clear();
        header = DEFAULT_HEADER;
        propertiesFile = null;
        autoSave = false;
    }

    /**
     * Prints the part of the property list that will not be truncated to the out stream.
     *
     * @param out  the stream
     */
    public void list(PrintStream out) {
        this.list(out, 40);
    }

    /**
     * Prints the part of the property list that will not be truncated to the out stream.
     *
     * @param out  the stream
     * @param truncateLength  the number of characters by when the values are truncated
     */
    public void list(PrintStream out, int truncateLength) {
        for (String sectionKey : propertiesExtendedMap.keySet()) {
            out.println("[" + sectionKey + "]");
            PropertiesExtended propertiesExtended = propertiesExtendedMap.get(sectionKey);
            out.println(propertiesExtended.list(truncateLength));
            out.println();
        }
    }


    /**
     * Read a parameter from a file.
     *
     * @param file  the file
     * @param sectionKey the section
     * @param key  the key
     * @return the value, null if not found
     */
    public static String readProperty(File file, String sectionKey, String key) {
        SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
        String value;
        try {
            properties.loadProperties(file);
            // This uses the instance method getSection, not the static one. A missing section
            // returns null and causes an exception, which the catch turns into null, just like a
            // missing file does.
            value = properties.getSection(sectionKey).getStringProperty(key);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Read a parameter from a file.
     *
     * @param file  the file
     * @param sectionKey  the section
     * @param key  the key
     * @param defaultValue   the default value, if key or file not exist
     * @return the value
     */
    public static String readProperty(File file, String sectionKey, String key, String defaultValue) {
        String value = SectionedPropertiesExtended.readProperty(file, sectionKey, key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Read a parameter from a system resource.
     *
     * @param ressource  the ressource
     * @param sectionKey  the section
     * @param key  the key
     * @return the value, null if not found
     */
    public static String readProperty(String ressource, String sectionKey, String key) {
        SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
        String value;
        try {
            // A missing resource passes a null stream. The failure then comes from building the
            // reader and is logged inside loadProperties; it surfaces here as a null section and
            // so a null value.
            properties.loadProperties(ClassLoader.getSystemResourceAsStream(ressource));
            value = properties.getSection(sectionKey).getStringProperty(key);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Read a parameter from a system resource.
     *
     * @param ressource  the ressource
     * @param sectionKey  the section
     * @param key  the key
     * @param defaultValue   the default value, if key or resource not exist
     * @return the value
     */
    public static String readProperty(String ressource, String sectionKey, String key, String defaultValue) {
        String value = SectionedPropertiesExtended.readProperty(ressource, sectionKey, key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }


    /**
     * Read a section from a file.
     *
     * @param file  the file
     * @param sectionKey  the section key
     * @return a copy of the section
     */
    public static PropertiesExtended getSection(File file, String sectionKey) {
        // Returns a copy, so changing it does not affect the instance that was loaded. A missing
        // section or file passes null to the copy constructor.
        return new PropertiesExtended(SectionedPropertiesExtended.load(file).getSection(sectionKey));
    }

    /**
     * Gets a section.
     *
     * @param sectionKey  the section key
     * @return the section, null if not found
     */
    private PropertiesExtended getSection(String sectionKey) {
        return propertiesExtendedMap.get(sectionKey);
    }

    /**
     * Delete a parameter.
     *
     * @param sectionKey  the section
     * @param key  the key
     */
    public boolean delete(String sectionKey, String key) {
        // Returns false for a missing section; otherwise the result of deleting the key in that
        // section is passed back.
        if (!(this.isExisting(sectionKey))) {
            return false;
        } else {
            return this.getSection(sectionKey).delete(key);
        }
    }


    /**
     * Checks the existence of the section.
     *
     * @param sectionKey  the section
     * @return true, if the section exists, false otherwise
     */
    public boolean isExisting(String sectionKey) {
        return propertiesExtendedMap.containsKey(sectionKey);
    }

    /**
     * Checks the existence of the parameter.
     *
     * @param sectionKey  the section
     * @param key  the key
     * @return true, if section and key exist, false otherwise
     */
    public boolean isExisting(String sectionKey, String key) {
        boolean found = false;
        if (!(this.isExisting(sectionKey))) {
            found = false;
        } else {
            found = this.getSection(sectionKey).isExisting(key);
        }
        return found;
    }

    /**
     * Convert a properties file from input to output encoding.
     *
     * @param inputFile  the input file
     * @param inputEncoding  the input encoding
     * @param outputEncoding  the output encoding
     * @return true if successful, false otherwise
     */
    public static boolean convert(File inputFile, String inputEncoding, String outputEncoding) {
        // Input and output are the same file here. The whole file is read before the output
        // stream opens and truncates it.
        return convert(inputFile, inputFile, inputEncoding, outputEncoding);
    }

    /**
     * Convert a properties file from input to output encoding.
     *
     * @param inputFile  the properties file
     * @param outputEncoding  the output encoding
     * @return true if successful, false otherwise
     */
    public static boolean convert(File inputFile, String outputEncoding) {
        // When no input encoding is given, ISO-8859-1 is assumed.
        return SectionedPropertiesExtended.convert(inputFile, "iso-8859-1", outputEncoding);
    }

    /**
     * Convert a properties file from input to output encoding.
     *
     * @param inputFile  the input file
     * @param outputFile  the output file
     * @param outputEncoding  the output encoding
     * @return true if successful, false otherwise
     */
    public static boolean convert(File inputFile, File outputFile, String outputEncoding) {
        return SectionedPropertiesExtended.convert(inputFile, outputFile, "iso-8859-1", outputEncoding);
    }

    /**
     * Convert a properties file from input to output encoding.
     *
     * @param inputFile  the input file
     * @param outputFile  the output file
     * @param inputEncoding  the input encoding
     * @param outputEncoding  the output encoding
     * @return true if successful, false otherwise
     */
    public static boolean convert(File inputFile, File outputFile, String inputEncoding, String outputEncoding) {
        boolean success = false;

        // The input is read in full before the output stream is opened. The load and save return
        // values are ignored, so success only means that nothing threw.
        try (InputStreamReader isr = new InputStreamReader(new FileInputStream(inputFile), inputEncoding)) {
            SectionedPropertiesExtended properties = new SectionedPropertiesExtended();
            properties.loadProperties(isr);
            try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(outputFile), outputEncoding)) {
                properties.saveProperties(osw);
            }
            success = true;
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean state) {
        autoSave = state;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }



    // ------------------------------------------------------------ set/get interface



    /**
     * Gets a boolean native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @throws Exception if there is no valid value
     *
     * @return the value
     */
    public boolean getBooleanNativeProperty(String sectionKey, String key) throws Exception {
        // When the value is missing or invalid, getBooleanProperty returns null, and unboxing it
        // here throws a NullPointerException rather than a checked Exception.
        return this.getBooleanProperty(sectionKey, key);
    }

    /**
     * Gets a boolean native value with default.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public boolean getBooleanNativeProperty(String sectionKey, String key, boolean defaultValue) {
        Boolean value = this.getBooleanProperty(sectionKey, key, defaultValue);
        // Unboxing throws a NullPointerException if the section is missing and defaultValue would
        // be boxed, which cannot happen here. It can happen, though, if the section returns null
        // for a key that is present.
        return value.booleanValue();
    }

    /**
     * Sets a boolean native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setBooleanNativeProperty(String sectionKey, String key, boolean value) {
        this.setBooleanProperty(sectionKey, key, value);
    }

    /**
     * Gets an integer native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @throws Exception if there is no valid value
     *
     * @return the value
     */
    public int getIntegerNativeProperty(String sectionKey, String key) throws Exception {
        // A missing value arrives as a null Integer, so unboxing throws a NullPointerException.
        return this.getIntegerProperty(sectionKey, key);
    }

    /**
     * Gets an integer native value with default.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return  the value
     */
    public int getIntegerNativeProperty(String sectionKey, String key, int defaultValue) {
        Integer value = this.getIntegerProperty(sectionKey, key, defaultValue);
        return value.intValue();
    }

    /**
     * Sets an integer native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setIntegerNativeProperty(String sectionKey, String key, int value) {
        this.setIntegerProperty(sectionKey, key, new Integer(value));
    }

    /**
     * Gets a double native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @throws Exception if there is no valid value
     *
     * @return the value
     */
    public double getDoubleNativeProperty(String sectionKey, String key) throws Exception {
        // A missing value arrives as a null Double, so unboxing throws a NullPointerException.
        return this.getDoubleProperty(sectionKey, key);
    }

    /**
     * Gets a double native value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return  the value
     */
    public double getDoubleNativeProperty(String sectionKey, String key, double defaultValue) {
        Double value = this.getDoubleProperty(sectionKey, key, defaultValue);
        return value.doubleValue();
    }

    /**
     * Sets a double native value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setDoubleNativeProperty(String sectionKey, String key, double value) {
        this.setDoubleProperty(sectionKey, key, new Double(value));
    }

    /**
     * Gets a boolean value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Boolean getBooleanProperty(String sectionKey, String key) {
        return this.getBooleanProperty(sectionKey, key, null);
    }

    /**
     * Gets a boolean value with default.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Boolean getBooleanProperty(String sectionKey, String key, Boolean defaultValue) {
        Boolean value;

        // A missing section gives the default without asking any section. Otherwise the section
        // decides how missing or invalid keys are handled.
        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getBooleanProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a boolean value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setBooleanProperty(String sectionKey, String key, Boolean value) {
        // A missing section is created the first time a value is set. Only this setter also clears
        // the header of the new section.
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
            this.getSection(sectionKey).clearHeader();
        }
        this.getSection(sectionKey).setBooleanProperty(key, value);
    }

    /**
     * Gets an integer value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key not exist or has an invalid value
     */
    public Integer getIntegerProperty(String sectionKey, String key) {
        return this.getIntegerProperty(sectionKey, key, null);
    }

    /**
     * Gets an integer value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return  the value
     */
    public Integer getIntegerProperty(String sectionKey, String key, Integer defaultValue) {
        Integer value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getIntegerProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets an integer value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setIntegerProperty(String sectionKey, String key, Integer value) {
        // A missing section is created on the first set. No header is cleared here, unlike in
        // setBooleanProperty.
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setIntegerProperty(key, value);
    }

    /**
     * Gets a double value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Double getDoubleProperty(String sectionKey, String key) {
        return this.getDoubleProperty(sectionKey, key, null);
    }

    /**
     * Gets a double value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Double getDoubleProperty(String sectionKey, String key, Double defaultValue) {
        Double value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getDoubleProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a double value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setDoubleProperty(String sectionKey, String key, Double value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setDoubleProperty(key, value);
    }

    /**
     * Gets a string value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public String getStringProperty(String sectionKey, String key) {
        return this.getStringProperty(sectionKey, key, null);
    }

    /**
     * Gets a string value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public String getStringProperty(String sectionKey, String key, String defaultValue) {
        String value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getStringProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a string value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setStringProperty(String sectionKey, String key, String value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setStringProperty(key, value);
    }

    /**
     * Gets a file value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public File getFileProperty(String sectionKey, String key) {
        return this.getFileProperty(sectionKey, key, null);
    }

    /**
     * Gets a file value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public File getFileProperty(String sectionKey, String key, File defaultValue) {
        File value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getFileProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a file value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setFileProperty(String sectionKey, String key, File value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setFileProperty(key, value);
    }

    /**
     * Gets the location on the screen.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Point getLocationProperty(String sectionKey, String key) {
        // A location is stored and read as a Point under the same key, so the location and point
        // accessors can be used interchangeably.
        return this.getPointProperty(sectionKey, key);
    }

    /**
     * Gets the location on the screen.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Point getLocationProperty(String sectionKey, String key, Point defaultValue) {
        return this.getPointProperty(sectionKey, key, defaultValue);
    }

    /**
     * Sets the location on the screen.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setLocationProperty(String sectionKey, String key, Point value) {
        this.setPointProperty(sectionKey, key, value);
    }

    /**
     * Gets the point.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Point getPointProperty(String sectionKey, String key) {
        return this.getPointProperty(sectionKey, key, null);
    }

    /**
     * Gets the point.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Point getPointProperty(String sectionKey, String key, Point defaultValue) {
        Point value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getPointProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets the point.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setPointProperty(String sectionKey, String key, Point value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setPointProperty(key, value);
    }

    /**
     * Gets the rectangle.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Rectangle getRectangleProperty(String sectionKey, String key) {
        return this.getRectangleProperty(sectionKey, key, null);
    }

    /**
     * Gets the rectangle.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Rectangle getRectangleProperty(String sectionKey, String key, Rectangle defaultValue) {
        Rectangle value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getRectangleProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets the rectangle.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setRectangleProperty(String sectionKey, String key, Rectangle value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setRectangleProperty(key, value);
    }

    /**
     * Gets an AWT color value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Color getColorProperty(String sectionKey, String key) {
        return this.getColorProperty(sectionKey, key, null);
    }

    /**
     * Gets an AWT color value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Color getColorProperty(String sectionKey, String key, Color defaultValue) {
        Color value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getColorProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets an AWT color value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setColorProperty(String sectionKey, String key, Color value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setColorProperty(key, value);
    }

    /**
     * Gets an AWT font value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Font getFontProperty(String sectionKey, String key) {
        return this.getFontProperty(sectionKey, key, null);
    }

    /**
     * Gets an AWT font value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Font getFontProperty(String sectionKey, String key, Font defaultValue) {
        Font value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getFontProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets an AWT font value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setFontProperty(String sectionKey, String key, Font value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setFontProperty(key, value);
    }

    /**
     * Gets a string array value
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public ArrayList<String> getStringsProperty(String sectionKey, String key) {
        return this.getStringsProperty(sectionKey, key, null);
    }

    /**
     * Gets a string array value
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public ArrayList<String> getStringsProperty(String sectionKey, String key, ArrayList<String> defaultValue) {
        ArrayList<String> value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getStringsProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a string array value
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setStringsProperty(String sectionKey, String key, ArrayList<String> value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setStringsProperty(key, value);
    }

    /**
     * Gets a Locale value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Locale getLocaleProperty(String sectionKey, String key) {
        return this.getLocaleProperty(sectionKey, key, null);
    }

    /**
     * Gets a locale value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Locale getLocaleProperty(String sectionKey, String key, Locale defaultValue) {
        Locale value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getLocaleProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a Locale value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setLocaleProperty(String sectionKey, String key, Locale value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setLocaleProperty(key, value);
    }

    /**
     * Gets a LookAndFeel value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public LookAndFeel getLookAndFeelProperty(String sectionKey, String key) {
        return this.getLookAndFeelProperty(sectionKey, key, null);
    }

    /**
     * Gets a LookAndFeel value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public LookAndFeel getLookAndFeelProperty(String sectionKey, String key, LookAndFeel defaultValue) {
        LookAndFeel value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getLookAndFeelProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a LookAndFeel value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setLookAndFeelProperty(String sectionKey, String key, LookAndFeel value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setLookAndFeelProperty(key, value);
    }

    /**
     * Gets a time zone value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public TimeZone getTimeZoneProperty(String sectionKey, String key) {
        return this.getTimeZoneProperty(sectionKey, key, null);
    }

    /**
     * Gets a time zone value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public TimeZone getTimeZoneProperty(String sectionKey, String key, TimeZone defaultValue) {
        TimeZone value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getTimeZoneProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a time zone value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setTimeZoneProperty(String sectionKey, String key, TimeZone value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setTimeZoneProperty(key, value);
    }

    /**
     * Gets an URL value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public URL getURLProperty(String sectionKey, String key) {
        return this.getURLProperty(sectionKey, key, null);
    }

    /**
     * Gets an URL value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public URL getURLProperty(String sectionKey, String key, URL defaultValue) {
        URL value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getURLProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets an URL value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setURLProperty(String sectionKey, String key, URL value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setURLProperty(key, value);
    }

    /**
     * Gets an URI value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public URI getURIProperty(String sectionKey, String key) {
        return this.getURIProperty(sectionKey, key, null);
    }

    /**
     * Gets an URI value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public URI getURIProperty(String sectionKey, String key, URI defaultValue) {
        URI value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getURIProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets an URI value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setURIProperty(String sectionKey, String key, URI value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setURIProperty(key, value);
    }

    /**
     * Gets a class value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @return the value, null if key or sectionKey not exist or has an invalid value
     */
    public Class getClassProperty(String sectionKey, String key) {
        return getClassProperty(sectionKey, key, null);
    }

    /**
     * Gets a class value.
     *
     * @param sectionKey    the sectionKey
     * @param key           the key
     * @param defaultValue  the default value, if key or sectionKey not exist or has an invalid value
     *
     * @return the value
     */
    public Class getClassProperty(String sectionKey, String key, Class defaultValue) {
        Class value;

        if (!(this.isExisting(sectionKey))) {
            value = defaultValue;
        } else {
            value = this.getSection(sectionKey).getClassProperty(key, defaultValue);
        }

        return value;
    }

    /**
     * Sets a class value.
     *
     * @param sectionKey  the sectionKey
     * @param key  the key
     * @param value  the value
     */
    public void setClassProperty(String sectionKey, String key, Class value) {
        if (!(this.isExisting(sectionKey))) {
            propertiesExtendedMap.put(sectionKey, new PropertiesExtended());
        }
        this.getSection(sectionKey).setClassProperty(key, value);
    }
}
