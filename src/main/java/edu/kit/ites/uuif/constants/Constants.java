/*
 * Shared application constants: the limit on remembered recent projects, separators for menu paths
 * and languages, the keys of the top-level menus and a file filter for zip plugin archives.
 */
package edu.kit.ites.uuif.constants;

import org.pelbevel.tools.FileExtension;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;

public interface Constants {

  public static final int MAX_NUMBER_RECENT_PROJECTS = 5;
  public static final String MENU_PATH_SEPARATOR = "|";
  public static final String MENU_LANGUAGE_SEPARATOR = "_";
  /**
   * The same separator escaped for regular expressions such as String.split, where a bare "|"
   * would be an empty alternation.
   */
  public static final String MENU_PATH_SEPARATOR_REG_EXP = "\\|";

  public static final String MENU_KEY_FILE  = "File";
  public static final String MENU_KEY_EDIT = "Edit";
  public static final String MENU_KEY_PLUGINS = "Plugins";
  public static final String MENU_KEY_OPTIONS = "Options";
  public static final String MENU_KEY_WINDOWS = "Windows";
  public static final String MENU_KEY_HELP = "Help";
  
  public static final ExtensionFileFilter PLUGIN_FILE_FILTER =
      ExtensionFileFilter.create(FileExtension.ZIP, false);

}
