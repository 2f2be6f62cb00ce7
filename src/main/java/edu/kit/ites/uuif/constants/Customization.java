/*
 * Loads the application's icons as ImageIcon constants, reading image files from an icons/x16/ and
 * an icons/x32/ folder through loadIcon from ResourceManager, and applies custom Swing colors.
 * Every icon field is set during class initialisation, so all images are read the first time any
 * member of Customization is used. initColors is separate: it reads a colors.properties resource
 * and writes each entry into the UIDefaults it is given.
 */
package edu.kit.ites.uuif.constants;

import edu.kit.ites.uuif.helper.ResourceManager;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.PropertiesExtended;

public abstract class Customization extends ResourceManager {

  private final static Logger LOG = LogManager.getLogger();

  ///////////////////////////////////////////////////////////////////////////
  // CONSTANTS
  ///////////////////////////////////////////////////////////////////////////

  private static final String ICONS_X16_PATH = "icons/x16/";
  /**
   * Folder prefixes are joined with the file names below, e.g. ICONS_X32_PATH + SAVE_NAME gives
   * "icons/x32/save.png".
   */
  private static final String ICONS_X32_PATH = "icons/x32/";
  /**
   * The leading "/" makes getResourceAsStream resolve "/colors.properties" from the classpath root
   * instead of relative to this class's package.
   */
  private static final String PREFIX_COLORS = "/";
  private static final String COLORS_NAME = "colors.properties";

  public static final String DEFAULT_ICON_NAME = "icon.png";

  /**
   * File names only; the icon constants below join them with one or both folder prefixes.
   */
  private static final String FILE_NAME = "file.png";
  private static final String LOAD_NAME = "folder.png";
  private static final String SAVE_NAME = "save.png";
  private static final String EXIT_NAME = "door.png";
  private static final String REDO_NAME = "redo.png";
  private static final String UNDO_NAME = "undo.png";
  private static final String UNDO_ALL_NAME = "left_arrow.png";
  private static final String HELP_NAME = "help.png";
  private static final String FIND_NAME = "lens.png";
  private static final String TILES_NAME = "tiles.png";
  private static final String STACKED_NAME = "stacked.png";
  private static final String CLOSE_NAME = "close.png";
  private static final String CHECK_NAME = "check_mark.png";
  private static final String TRASH_NAME = "trash.png";
  private static final String SETTINGS_NAME = "settings.png";
  private static final String PROCESS_NAME = "gear_wheel.png";
  private static final String RECENT_NAME = "alert.png";
  private static final String ABOUT_NAME = "house.png";
  private static final String UPDATE_NAME = "address_book.png";
  private static final String VIEWS_NAME = "bookmark.png";
  private static final String CONFIGURE_NAME = "wrench.png";
  private static final String EXTERNAL_NAME = "globe.png";
  private static final String CAMERA_NAME = "camera.png";
  private static final String NOTEBOOK_NAME = "notebook.png";
  private static final String THIRD_PARTY_NAME = "info.png";
  private static final String FLAG_NAME = "flag.png";
  private static final String TEXT_NAME = "text.png";
  private static final String DELETE_NAME = "delete.png";
  private static final String CROSS_NAME = "cross.png";
  private static final String EDIT_NAME = "edit.png";
  
  /**
   * Static final fields initialise in the order written, so these loads run in sequence when the
   * class is first initialised.
   */
  public static final ImageIcon FILE_X16 = loadIcon(ICONS_X16_PATH + FILE_NAME);
  public static final ImageIcon LOAD_X16 = loadIcon(ICONS_X16_PATH + LOAD_NAME);
  public static final ImageIcon SAVE_X16 = loadIcon(ICONS_X16_PATH + SAVE_NAME);
  public static final ImageIcon EXIT_X16 = loadIcon(ICONS_X16_PATH + EXIT_NAME);
  public static final ImageIcon REDO_X16 = loadIcon(ICONS_X16_PATH + REDO_NAME);
  public static final ImageIcon UNDO_X16 = loadIcon(ICONS_X16_PATH + UNDO_NAME);
  public static final ImageIcon UNDO_ALL_X16 = loadIcon(ICONS_X16_PATH + UNDO_ALL_NAME);
  public static final ImageIcon HELP_X16 = loadIcon(ICONS_X16_PATH + HELP_NAME);
  public static final ImageIcon FIND_X16 = loadIcon(ICONS_X16_PATH + FIND_NAME);
  public static final ImageIcon TILES_X16 = loadIcon(ICONS_X16_PATH + TILES_NAME);
  public static final ImageIcon STACKED_X16 = loadIcon(ICONS_X16_PATH + STACKED_NAME);
  public static final ImageIcon CLOSE_X16 = loadIcon(ICONS_X16_PATH + CLOSE_NAME);
  public static final ImageIcon CHECK_X16 = loadIcon(ICONS_X16_PATH + CHECK_NAME);
  public static final ImageIcon TRASH_X16 = loadIcon(ICONS_X16_PATH + TRASH_NAME);
  public static final ImageIcon SETTINGS_X16 = loadIcon(ICONS_X16_PATH + SETTINGS_NAME);
  public static final ImageIcon PROCESS_X16 = loadIcon(ICONS_X16_PATH + PROCESS_NAME);
  public static final ImageIcon RECENT_X16 = loadIcon(ICONS_X16_PATH + RECENT_NAME);
  public static final ImageIcon ABOUT_X16 = loadIcon(ICONS_X16_PATH + ABOUT_NAME);
  public static final ImageIcon UPDATE_X16 = loadIcon(ICONS_X16_PATH + UPDATE_NAME);
  public static final ImageIcon VIEWS_X16 = loadIcon(ICONS_X16_PATH + VIEWS_NAME);
  public static final ImageIcon CONFIGURE_X16 = loadIcon(ICONS_X16_PATH + CONFIGURE_NAME);
  public static final ImageIcon EXTERNAL_X16 = loadIcon(ICONS_X16_PATH + EXTERNAL_NAME);
  public static final ImageIcon CAMERA_X16 = loadIcon(ICONS_X16_PATH + CAMERA_NAME);
  public static final ImageIcon NOTEBOOK_X16 = loadIcon(ICONS_X16_PATH + NOTEBOOK_NAME);
  public static final ImageIcon THIRD_PARTY_X16 = loadIcon(ICONS_X16_PATH + THIRD_PARTY_NAME);
  public static final ImageIcon FLAG_X16 = loadIcon(ICONS_X16_PATH + FLAG_NAME);
  public static final ImageIcon TEXT_X16 = loadIcon(ICONS_X16_PATH + TEXT_NAME);
  public static final ImageIcon DELETE_X16 = loadIcon(ICONS_X16_PATH + DELETE_NAME);
  public static final ImageIcon CROSS_X16 = loadIcon(ICONS_X16_PATH + CROSS_NAME);
  public static final ImageIcon EDIT_X16 = loadIcon(ICONS_X16_PATH + EDIT_NAME);

  /**
   * Counterparts of the icons above, read through the same loadIcon call, mostly with the x32
   * prefix.
   */
  public static final ImageIcon FILE_X32 = loadIcon(ICONS_X32_PATH + FILE_NAME);
  public static final ImageIcon LOAD_X32 = loadIcon(ICONS_X32_PATH + LOAD_NAME);
  public static final ImageIcon SAVE_X32 = loadIcon(ICONS_X32_PATH + SAVE_NAME);
  public static final ImageIcon EXIT_X32 = loadIcon(ICONS_X32_PATH + EXIT_NAME);
  public static final ImageIcon REDO_X32 = loadIcon(ICONS_X32_PATH + REDO_NAME);
  public static final ImageIcon UNDO_X32 = loadIcon(ICONS_X32_PATH + UNDO_NAME);
  public static final ImageIcon UNDO_ALL_X32 = loadIcon(ICONS_X32_PATH + UNDO_ALL_NAME);
  public static final ImageIcon HELP_X32 = loadIcon(ICONS_X32_PATH + HELP_NAME);
  public static final ImageIcon FIND_X32 = loadIcon(ICONS_X32_PATH + FIND_NAME);
  public static final ImageIcon TILES_X32 = loadIcon(ICONS_X32_PATH + TILES_NAME);
  public static final ImageIcon STACKED_X32 = loadIcon(ICONS_X32_PATH + TILES_NAME);
  public static final ImageIcon CLOSE_X32 = loadIcon(ICONS_X32_PATH + CLOSE_NAME);
  public static final ImageIcon CHECK_X32 = loadIcon(ICONS_X32_PATH + CHECK_NAME);
  public static final ImageIcon TRASH_X32 = loadIcon(ICONS_X32_PATH + TRASH_NAME);
  public static final ImageIcon SETTINGS_X32 = loadIcon(ICONS_X32_PATH + SETTINGS_NAME);
  public static final ImageIcon PROCESS_X32 = loadIcon(ICONS_X32_PATH + PROCESS_NAME);
  public static final ImageIcon RECENT_X32 = loadIcon(ICONS_X32_PATH + RECENT_NAME);
  public static final ImageIcon ABOUT_X32 = loadIcon(ICONS_X32_PATH + ABOUT_NAME);
  public static final ImageIcon UPDATE_X32 = loadIcon(ICONS_X32_PATH + UPDATE_NAME);
  public static final ImageIcon VIEWS_X32 = loadIcon(ICONS_X32_PATH + VIEWS_NAME);
  public static final ImageIcon CONFIGURE_X32 = loadIcon(ICONS_X32_PATH + CONFIGURE_NAME);
  public static final ImageIcon EXTERNAL_X32 = loadIcon(ICONS_X16_PATH + EXTERNAL_NAME);
  public static final ImageIcon CAMERA_X32 = loadIcon(ICONS_X32_PATH + CAMERA_NAME);
  public static final ImageIcon NOTEBOOK_X32 = loadIcon(ICONS_X32_PATH + NOTEBOOK_NAME);
  public static final ImageIcon THIRD_PARTY_X32 = loadIcon(ICONS_X32_PATH + THIRD_PARTY_NAME);
  public static final ImageIcon FLAG_X32 = loadIcon(ICONS_X32_PATH + FLAG_NAME);
  public static final ImageIcon TEXT_X32 = loadIcon(ICONS_X32_PATH + TEXT_NAME);
  public static final ImageIcon DELETE_X32 = loadIcon(ICONS_X32_PATH + DELETE_NAME);
  
  /**
   * Builds a PropertiesExtended from the colors resource and puts each property name into
   * _defaults as a Color. Any exception while loading or converting is logged as a warning;
   * entries already put stay in place, and the remaining keys keep their previous defaults.
   */
  public static void initColors(UIDefaults _defaults) {
    try {
      PropertiesExtended colors = new PropertiesExtended();
      colors.loadProperties(Customization.class.getResourceAsStream(PREFIX_COLORS + COLORS_NAME));
      for (String key : colors.stringPropertyNames()) {
        // Property names are used unchanged as UIDefaults keys, so a property named like an
        // existing Swing key overrides it; Color.GRAY is passed as the default value for
        // getColorProperty.
        _defaults.put(key, colors.getColorProperty(key, Color.GRAY));
      }

    } catch (Exception e) {
      LOG.warn("Failed to load custom colors", e);
    }
  }

}
