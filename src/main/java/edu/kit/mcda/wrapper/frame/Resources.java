/*
 * Finds the application's home directory from where this class was loaded and exposes fixed
 * subdirectories beneath it, plus named files obtained through the inherited getFile, as
 * constants.
 */
package edu.kit.mcda.wrapper.frame;

import edu.kit.ites.uuif.helper.ResourceManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Resources provides fully-qualified resource paths
 */
public abstract class Resources extends ResourceManager {

  public static final String RESOURCE_ICONS_PREFIX = "/icons/";

  /**
   * Each of these constants calls getApplicationHome again, so the location is worked out once per
   * field.
   */
  public static final File CONFIG_HOME = new File(getApplicationHome(), "config");
  public static final File DOCS_HOME = new File(getApplicationHome(), "docs");
  public static final File EXAMPLES_HOME = new File(getApplicationHome(), "examples");
  public static final File PLUGINS_HOME = new File(getApplicationHome(), "plugins");
  public static final File RESOURCES_HOME = new File(getApplicationHome(), "resources");

  public static final File DEFAULT_QUALITATIVE_VALUE_SETS =
      getFile("default.qualitativeValueSets.xml");
  public static final File CUSTOM_QUALITATIVE_VALUE_SETS =
      getFile("custom.qualitativeValueSets.xml");
  public static final File DEFAULT_NEW = getFile("default.mcda.xml");
  public static final File WIZARD_BACKUP = getFile("wizard.backup.xml");
  public static final File USER_MANUAL = getFile("MCDA - User Guide.pdf");

  private static File getApplicationHome() {

    // determine the home of the MCDA library from the location of this class
    String __homePath;
    try {
      // The code-source location is URL-encoded, so a space arrives as %20 and must be decoded to
      // form a usable file path.
      __homePath =
          URLDecoder.decode(Resources.class.getProtectionDomain().getCodeSource().getLocation()
              .getPath(), "UTF-8");
      File home = new File(__homePath);
      // When the class was loaded from a jar, the location is the jar file itself, so its parent
      // directory becomes the home.
      if (!home.isDirectory()) {
        __homePath = home.getParent();
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      // On a decoding failure, the current working directory serves as the home.
      __homePath = ".";
    }
    return new File(__homePath);
  }
}
