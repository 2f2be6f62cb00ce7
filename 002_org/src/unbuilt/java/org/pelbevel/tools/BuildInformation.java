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
 * Class for parsing and storage of build information.
 * <p>
 * Supports parsing of given version strings.
 *
 */
public class BuildInformation
{
  private static final String KEY_MAJOR     = "version.major";
  private static final String KEY_MINOR     = "version.minor";
  private static final String KEY_SUBMINOR  = "version.subminor";
  private static final String KEY_EXTENSION = "version.extension";
  
  private static final String KEY_BUILD_NUMBER = "build.number";
  private static final String KEY_BUILD_DATE   = "build.date";
  
  private static final String KEY_AUTHORS     = "authors";
  private static final String KEY_AFFILIATION = "affiliation";
  private static final String KEY_CONTACT     = "contact";
  
  private static final String SPLIT_DATE_TIME = " - ";
  
  private static final String PREFIX_BUILD_NUMBER = "build(";
  private static final String SUFFIX_BUILD_NUMBER = ")";

  private static final String DEFAULT_VALUE = "0";
  
  private static DateFormat format = DateFormat.getDateInstance(
      DateFormat.LONG, Locale.ENGLISH);

  /** Build major version. */
  private int major = 0;

  /** Build minor version. */
  private int minor = 0;

  /** Build sub-minor version. */
  private int subMinor = 0;

  /** Build version number. */
  private int buildNumber;

  /** Build date and time. */
  private Date buildDate;
  
  /** Optional column for snapshot or filter-marker. */
  private String extension = "";
  
  /** Build version. */
  private String version;

  /** Build authors. */
  private String authors;

  /** Build affiliation. */
  private String affiliation;

  /** Build contact. */
  private String contact;

  /**
   * Constructor.
   */
  private BuildInformation()
  {
    this.buildNumber = 0;
    // buildDate starts as the current time and keeps it for parse() and whenever date parsing
    // fails.
    this.buildDate = new Date();
    this.version = "";
    this.authors = "";
    this.affiliation = "";
    this.contact = "";
  }
  
  /**
   * Constructor.
   */
  private BuildInformation(Properties _properties)
  {
    this();
    try {
      // An empty or blank value falls back to 0 just like a missing key; any other non-numeric
      // value throws NumberFormatException.
      String buffer = _properties.getProperty(KEY_MAJOR, DEFAULT_VALUE).trim();
      if(buffer.isEmpty()){
        buffer = DEFAULT_VALUE;
      }
      this.major = Integer.parseInt(buffer);
      
      buffer = _properties.getProperty(KEY_MINOR, DEFAULT_VALUE).trim();
      if(buffer.isEmpty()){
        buffer = DEFAULT_VALUE;
      }
      this.minor = Integer.parseInt(buffer);

      buffer = _properties.getProperty(KEY_SUBMINOR, "").trim();
      if(buffer.isEmpty()){
        buffer = DEFAULT_VALUE;
      }
      this.subMinor = Integer.parseInt(buffer);

      buffer = _properties.getProperty(KEY_BUILD_NUMBER, "").trim();
      if(buffer.isEmpty()){
        buffer = DEFAULT_VALUE;
      }
      this.buildNumber = Integer.parseInt(buffer);
      
      buffer = _properties.getProperty(KEY_BUILD_DATE, "");
      String[] dateTimeSplit = buffer.split(SPLIT_DATE_TIME);
      // Only the text before the first " - " is parsed, using the long English date style, and any
      // time part after it is dropped. A missing or unparsable date keeps the current time.
      try {
        this.buildDate = format.parse(dateTimeSplit[0]);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      
      this.extension = _properties.getProperty(KEY_EXTENSION, "").trim();
      
      //setup build version from values
      buffer = this.major + "." + this.minor;
      // Zero sub-minor, an empty extension and a zero build number are left out. For example,
      // major 1, minor 2, sub-minor 0, extension SNAPSHOT and build 45 give "1.2-SNAPSHOT
      // build(45)".
      if(this.subMinor != 0){
        buffer = buffer + "." + this.subMinor;
      }
      if(!this.extension.isEmpty()){
        buffer = buffer + "-" + this.extension;
      }
      if(this.buildNumber != 0){
        buffer = buffer + " " + PREFIX_BUILD_NUMBER + this.buildNumber + SUFFIX_BUILD_NUMBER;
      }
      
      this.version = buffer;
      
      this.authors = _properties.getProperty(KEY_AUTHORS,     "").trim();
      this.affiliation = _properties.getProperty(KEY_AFFILIATION, "").trim();
      this.contact = _properties.getProperty(KEY_CONTACT,     "").trim();
    } catch (NumberFormatException e) {
      // A failed parse skips every later assignment. Fields set before it keep their parsed values
      // and the rest keep the constructor defaults; a non-numeric build.number, for example, leaves
      // version, extension, authors, affiliation and contact empty.
      e.printStackTrace();
    }
  }

  //==========================================================================
  /**
   * Returns the build major version.
   * 
   * @return build major version
   */
  public int getMajor()
  {
    return this.major;
  }

  //==========================================================================
  /**
   * Returns the build minor version.
   * 
   * @return build minor version
   */
  public int getMinor()
  {
    return this.minor;
  }

  //==========================================================================
  /**
   * Returns the build sub-minor version.
   * 
   * @return build sub-minor version
   */
  public int getSubminor()
  {
    return this.subMinor;
  }

  //==========================================================================
  /**
   * Returns the build number of the build information.
   * 
   * @return build number
   */
  public int getNumber()
  {
    return this.buildNumber;
  }

  //==========================================================================
  /**
   * Returns the build date of the build information.
   * 
   * @return build date
   */
  public Date getDate()
  {
    return this.buildDate;
  }
  
  //==========================================================================
  /**
   * Returns the extension of the version.
   * 
   * @return version extension
   */
  public String getExtension()
  {
    return this.extension;
  }

  //==========================================================================
  /**
   * Returns the build version.
   * 
   * @return build version
   */
  public String getVersion()
  {
    return this.version;
  }

  //==========================================================================
  /**
   * Returns the build authors.
   * 
   * @return build authors
   */
  public String getAuthors()
  {
    return this.authors;
  }

  //==========================================================================
  /**
   * Returns the build affiliation.
   * 
   * @return build affiliation
   */
  public String getAffiliation()
  {
    return this.affiliation;
  }

  //==========================================================================
  /**
   * Returns the build contact.
   * 
   * @return build contact
   */
  public String getContact()
  {
    return this.contact;
  }

  //==========================================================================
  /**
   * Returnes if this build is newer then the given build id.
   * 
   * @param _major
   *          other build's major (if build of reference is equal or lesser,
   *          check the other ones, too.)
   * @param _minor
   *          other build's minor if _major was equal or passed in this is equal
   *          or lesser, check the other ones, too.)
   * @param _subMinor
   *          other build's subMinor if _minor was equal or passed in, this is
   *          equal or lesser, check the other ones, too.)
   * @param _buildNumber
   *          other build's number if _subMinor was equal or passed in, this is
   *          equal or lesser, check the other ones, too.)
   * @return true when this build is newer than the given one, false otherwise
   */
  public boolean isNewer(int _major, int _minor, int _subMinor, int _buildNumber){
    
    boolean __isNewer;
    
    // Fields are compared in the order major, minor, sub-minor, build number, and the first
    // difference decides; an identical build is not newer.
    if(this.major > _major) {
      __isNewer = true;
    } else if(this.major < _major) {
      __isNewer = false;
    } else if(this.minor > _minor){
      __isNewer = true;
    } else if(this.minor < _minor){
      __isNewer = false;
    } else if(this.subMinor > _subMinor){
      __isNewer = true;
    } else if(this.subMinor < _subMinor){
      __isNewer = false;
    } else if(this.buildNumber > _buildNumber){
      __isNewer = true;
    } else {
      __isNewer = false;
    }
    
    return __isNewer;
  }
  
  //==========================================================================
  /**
   * Reads the build information properties from the "build" resource and
   * stores this into the build information container.
   * 
   * @return build information container
   */
  public static final BuildInformation getBuild()
  {
    return BuildInformation.getBuild("build");
  }
  
  //==========================================================================
  /**
   * Reads the build information properties from the given file.
   * 
   * @return build information container
   */
  public static final BuildInformation getBuild(final File _file)
  {
    // A missing or unreadable file is only reported, and the empty properties then yield the
    // default values.
    Properties properties = new Properties();
    try (FileInputStream inputStream = new FileInputStream(_file)) {
      properties.load(inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return BuildInformation.getBuild(properties);
  }

  //==========================================================================
  /**
   * Reads the build information properties from the given resource and stores
   * this into the build information container.
   * 
   * @return build information container
   */
  public static final BuildInformation getBuild(final String _resource)
  {
    // If the resource is not found, getResourceAsStream returns null; loading then fails inside
    // getBuild(InputStream) and the default values apply.
    return BuildInformation.getBuild(Thread.currentThread()
        .getContextClassLoader().getResourceAsStream(_resource));
  }
  
  //==========================================================================
  /**
   * Reads the build information properties from the given stream and stores
   * this into the build information container.
   * 
   * @return build information container
   */
  public static final BuildInformation getBuild(final InputStream _inputStream)
  {
    Properties properties = new Properties();
    try {
      properties.load(_inputStream);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return BuildInformation.getBuild(properties);
  }

  //==========================================================================
  /**
   * Creates the build information container from the given properties.
   * 
   * @return build information container
   */
  public static final BuildInformation getBuild(final Properties _properties)
  {
    // Create a new build information container.
    return new BuildInformation(_properties);
  }
  
  /**
   * Parses a version string into version information.
   * @param _version the version string to parse (e.g. 1.2.3-ext build(45))
   * @return new build information based upon version string
   */
  public static final BuildInformation parse(String _version)
  {
    BuildInformation __buildInformation = new BuildInformation();
    
    // The version string is kept exactly as given, including the build part.
    __buildInformation.version = _version;
    
    String splitter = " " + PREFIX_BUILD_NUMBER;
    // For "1.2.3-ext build(45)" the splitter is found at 9, and the build number is read from
    // after it up to the last character, so the input must end with ")".
    int index = _version.indexOf(splitter);
    
    if(index > 0){
      __buildInformation.buildNumber = 
          Integer.parseInt(_version.substring(index + splitter.length(), 
                                              _version.length()  - SUFFIX_BUILD_NUMBER.length()));
      
      _version = _version.substring(0, index);
    }
        
    String[] splits = _version.split("-");
    
    // The extension is taken only when there is exactly one "-". With more, it stays empty and
    // only the text before the first "-" is used.
    if(splits.length == 2){
      __buildInformation.extension = splits[1];
    }
    
    splits = splits[0].split("\\.");
    
    // At least two dotted numbers are required, otherwise splits[1] throws
    // ArrayIndexOutOfBoundsException. A missing third part leaves sub-minor 0, and parts after the
    // third are ignored.
    __buildInformation.major = Integer.parseInt(splits[0]);
    __buildInformation.minor = Integer.parseInt(splits[1]);
    
    if(splits.length == 3){
      __buildInformation.subMinor = Integer.parseInt(splits[2]);
    }
    
    return __buildInformation;
  }
}
