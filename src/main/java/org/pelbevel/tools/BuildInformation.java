/*
 * Reads build metadata (version numbers, extension, build number and date, authors, affiliation,
 * contact) from a properties source and turns it into an immutable value object. The getBuild
 * overloads all funnel a file, a class-path resource or a stream into a Properties object and then
 * into the private constructor. That constructor replaces malformed entries with defaults and
 * composes a display version string. parse goes the other way, rebuilding an instance from such a
 * string. The isHigherThan and isLowerThan overloads compare the stored numbers against given ones
 * field by field.
 */
package org.pelbevel.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * This class gets information about the version and built from a build
 * properties. It expects properties named like:<br>
 * <li>version.major
 * <li>version.minor
 * <li>version.subminor
 * <li>version.extension
 * <li>build.number
 * <li>build.date
 * <li>authors
 * <li>affiliation
 * <li>contact
 * 
 */
public class BuildInformation {
    private static final String KEY_MAJOR      = "version.major";
    private static final String KEY_MINOR      = "version.minor";
    private static final String KEY_SUBMINOR   = "version.subminor";
    private static final String KEY_EXTENSION  = "version.extension";
    private static final String KEY_BUILD_NUMBER = "build.number";
    private static final String KEY_BUILD_DATE = "build.date";
    private static final String KEY_AUTHORS    = "authors";
    private static final String KEY_AFFILIATION = "affiliation";
    private static final String KEY_CONTACT    = "contact";

    /**
     * Separator between the date and an optional time in the build.date value; only the part
     * before it is handed to the date parser.
     */
    private static final String SPLIT_DATE_TIME = " - ";

    private static final String PREFIX_BUILD_NUMBER = "build(";
    private static final String SUFFIX_BUILD_NUMBER = ")";

    /**
     * Fallback text for numeric keys, so a missing entry parses to 0 rather than throwing.
     */
    private static final String DEFAULT_VALUE = "0";

    /**
     * Shared by every instance; it expects the long English date style, so build.date must use
     * that style to be read.
     */
    private static DateFormat format = DateFormat.getDateInstance(
            DateFormat.LONG, Locale.ENGLISH);

    private int major       = 0;
    private int minor       = 0;
    private int subMinor    = 0;
    private int buildNumber = 0;
    /**
     * Starts as the moment of construction and is kept when build.date is missing or cannot be
     * parsed.
     */
    private Date buildDate = new Date();
    private String extension = "";
    /**
     * Built by the properties constructor, or taken verbatim by parse.
     */
    private String version = "";
    private String authors = "";
    private String affiliation = "";
    private String contact = "";

    /**
     * Leaves every field at its default; parse relies on this and then fills the fields directly.
     */
    private BuildInformation() {
        super();
    }

    private BuildInformation(Properties _properties) {
        this();
        // A bad number or date is logged and that field keeps its default; the remaining fields
        // are still read.
        // A blank value is treated like a missing one, so an empty key reads as 0 instead of
        // failing the parse.
        String buffer = _properties.getProperty(KEY_MAJOR, DEFAULT_VALUE).trim();
        if (buffer.isEmpty()) {
            buffer = DEFAULT_VALUE;
        }
        major = parseNumber(buffer);
        buffer = _properties.getProperty(KEY_MINOR, DEFAULT_VALUE).trim();
        if (buffer.isEmpty()) {
            buffer = DEFAULT_VALUE;
        }
        minor = parseNumber(buffer);
        buffer = _properties.getProperty(KEY_SUBMINOR, "").trim();
        if (buffer.isEmpty()) {
            buffer = DEFAULT_VALUE;
        }
        subMinor = parseNumber(buffer);
        buffer = _properties.getProperty(KEY_BUILD_NUMBER, "").trim();
        if (buffer.isEmpty()) {
            buffer = DEFAULT_VALUE;
        }
        buildNumber = parseNumber(buffer);
        buffer = _properties.getProperty(KEY_BUILD_DATE, "");
        // Only the text before the first " - " is parsed, so a date followed by a time still
        // reads; a missing or unparsable date keeps the construction-time date.
        try {
            buildDate = format.parse(buffer.split(SPLIT_DATE_TIME)[0]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        extension = _properties.getProperty(KEY_EXTENSION, "").trim();
        // Zero parts are left out, e.g. major 2, minor 1, subminor 0, extension "beta", build 15
        // gives "2.1-beta build(15)", while all-default properties give "0.0".
        buffer  = major + "." + minor;
        if (subMinor != 0) {
            buffer += "." + subMinor;
        }
        if (!extension.isEmpty()) {
            buffer += "-" + extension;
        }
        if(buildNumber != 0) {
            buffer += " " + PREFIX_BUILD_NUMBER + buildNumber + SUFFIX_BUILD_NUMBER;
        }
        version = buffer;
        authors = _properties.getProperty(KEY_AUTHORS, "").trim();
        affiliation = _properties.getProperty(KEY_AFFILIATION, "").trim();
        contact = _properties.getProperty(KEY_CONTACT, "").trim();
    }

    /**
     * Any non-integer text yields 0 after the stack trace is printed, so a bad entry never stops
     * construction.
     */
    private static int parseNumber(String _buffer) {
        try {
            return Integer.parseInt(_buffer);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the major number.
     * 
     * @return the major number
     */
    public int getMajor() {
        return major;
    }

    /**
     * Returns the minor number.
     * 
     * @return the minor number
     */
    public int getMinor() {
        return minor;
    }

    /**
     * Returns the sub-minor number.
     * 
     * @return the sub-minor number
     */
    public int getSubminor() {
        return subMinor;
    }
    /**
     * Returns the number of the build
     * 
     * @return the build's number
     */
    public int getNumber() {
        return buildNumber;
    }

    /**
     * Returns the date of the build.
     * 
     * @return the build's date
     */
    public Date getDate() {
        return buildDate;
    }

    /**
     * Returns the extension of the version.
     * 
     * @return the extension
     */
    public String getExtension() {
        return extension;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return the authors
     */
    public String getAuthors() {
        return authors;
    }

    /**
     * @return the affiliation
     */
    public String getAffiliation() {
        return affiliation;
    }

    /**
     * @return the contact
     */
    public String getContact() {
        return contact;
    }

    /**
     * A sub-minor not given is compared as 0.
     */
    public boolean isHigherThan(int _major, int _minor) {
        return isHigherThan(_major, _minor, 0);
    }
    
    /**
     * A build number not given is compared as 0.
     */
    public boolean isHigherThan(int _major, int _minor, int _subMinor) {
        return isHigherThan(_major, _minor, _subMinor, 0);
    }

    /**
     * Compares lexicographically from major down to build number and stops at the first part that
     * differs. Equal versions return false. For example, stored 2.1.0 against 2.0.5 is decided at
     * minor (1 > 0) and returns true without looking further.
     */
    public boolean isHigherThan(int _major, int _minor, int _subMinor, int _buildNumber) {
        boolean __isHigherThan = false;
        if (major > _major) {
            __isHigherThan = true;
        } else if (major < _major) {
            __isHigherThan = false;
        } else if (minor > _minor) {
            __isHigherThan = true;
        } else if (minor < _minor) {
            __isHigherThan = false;
        } else if(subMinor > _subMinor) {
            __isHigherThan = true;
        } else if (subMinor < _subMinor) {
            __isHigherThan = false;
        } else if (buildNumber > _buildNumber) {
            __isHigherThan = true;
        } else  {
            __isHigherThan = false;
        }
        return __isHigherThan;
    }

    public boolean isLowerThan(int _major, int _minor) {
        return isLowerThan(_major, _minor, 0);
    }

    public boolean isLowerThan(int _major, int _minor, int _subMinor) {
        return isLowerThan(_major, _minor, _subMinor, 0);
    }

    /**
     * Mirror image of the four-part isHigherThan; for equal versions both methods return false.
     */
    public boolean isLowerThan(int _major, int _minor, int _subMinor, int _buildNumber) {
        boolean __isLowerThan = false;
        if (major < _major) {
            __isLowerThan = true;
        } else if (major > _major) {
            __isLowerThan = false;
        } else if (minor < _minor) {
            __isLowerThan = true;
        } else if (minor > _minor) {
            __isLowerThan = false;
        } else if (subMinor < _subMinor) {
            __isLowerThan = true;
        } else if (subMinor > _subMinor) {
            __isLowerThan = false;
        } else if (buildNumber < _buildNumber) {
            __isLowerThan = true;
        } else {
            __isLowerThan = false;
        }
        return __isLowerThan;
    }

    /**
     * Loads a class-path resource named "build" through the current thread's context class loader.
     */
    public static final BuildInformation getBuild() {
        return getBuild("build");
    }

    /**
     * An unreadable or absent file leaves the properties empty, so the result holds only defaults
     * and the version "0.0".
     */
    public static final BuildInformation getBuild(File _file) {
        Properties properties = new Properties();
        try (FileInputStream inputStream = new FileInputStream(_file)) {
            properties.load(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBuild(properties);
    }

    public static final BuildInformation getBuild(String _resource) {
        // A resource that is not found yields a null stream. Properties.load then throws, the
        // catch in the stream overload absorbs it, and the defaults are used.
        return getBuild(Thread.currentThread().getContextClassLoader().getResourceAsStream(_resource));
    }

    public static final BuildInformation getBuild(Class _requester, String _resource) {
        // Resolves the resource through the requester's own class loader instead of the thread's.
        return getBuild(_requester.getClassLoader().getResourceAsStream(_resource));
    }

    /**
     * The stream is read but not closed here, and any load failure still produces an instance.
     */
    public static final BuildInformation getBuild(InputStream _inputStream) {
        Properties properties = new Properties();
        try {
            properties.load(_inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getBuild(properties);
    }

    public static final BuildInformation getBuild(Properties _properties) {
        return new BuildInformation(_properties);
    }

    /**
     * Parses the given version string.
     * @param _version
     * @return a {@link BuildInformation}
     */
    public static final BuildInformation parse(String _version) {
        // Unlike the properties constructor, parse lets a malformed number throw.
        BuildInformation __buildInformation = new BuildInformation();
        __buildInformation.version = _version;
        // first try to extract the buildNumber if available.
        String splitter = " " + PREFIX_BUILD_NUMBER;
        int index = _version.indexOf( splitter );
        // Requiring a positive index means there must be version text before " build(".
        if (index > 0) {
            // Assumes the closing ")" is the last character. For "2.1-beta build(15)", the index
            // is 8 and the splitter is 7 characters long, so substring(15, 17) gives "15" and the
            // version is cut back to "2.1-beta".
            __buildInformation.buildNumber = Integer.parseInt(_version.substring(index + splitter.length(), _version.length() - SUFFIX_BUILD_NUMBER.length()));
            _version = _version.substring(0, index);
        }
        // The extension is taken only when exactly one hyphen is present; with more than one
        // hyphen the extension stays empty.
        String[] splits = _version.split("-");
        if (splits.length == 2) {
            __buildInformation.extension = splits[1];
        }
        splits = splits[0].split("\\.");
        // The input needs at least "major.minor"; with no dot, splits[1] does not exist and an
        // exception propagates.
        __buildInformation.major = Integer.parseInt(splits[0]);
        __buildInformation.minor = Integer.parseInt(splits[1]);
        // A sub-minor is read only when exactly three dotted parts are present; with two parts it
        // stays 0.
        if (splits.length == 3) {
            __buildInformation.subMinor = Integer.parseInt(splits[2]);
        }
        return __buildInformation;
    }

}
