/*
 * Holds the application's images and icons as static constants that are loaded once, when the
 * class is initialized, and copies colors from a classpath properties file into Swing UI defaults.
 * Private file-name constants are joined with a folder prefix and passed to loadImage or loadIcon,
 * which are inherited from ResourceManager, so each public field holds the loaded result for one
 * resource path. Java runs these initializers in textual order on the first active use of the
 * class, such as reading an icon field or calling initColors, so all images load together at that
 * moment. initColors is separate and only takes effect when a caller passes it a UIDefaults table.
 */
package edu.kit.mcda.constants;

import edu.kit.ites.uuif.helper.ResourceManager;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIDefaults;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.PropertiesExtended;

/**
 * Class holding visual stuff like colors, icons, splash screen, etc as basis
 * for later customization.
 *
 */
public abstract class Customization extends ResourceManager {

    /**
     * getLogger() without arguments names the logger after the calling class, so warnings from
     * initColors appear under this class's name.
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Folder prefixes end in a slash so that plain concatenation with a file name yields a path;
     * for example PREFIX_IMAGE + LOGO_NAME gives "images/logo.png".
     */
    private static final String PREFIX_IMAGE  = "images/";
    private static final String PREFIX_ICON   = "icons/";
    /**
     * Built from PREFIX_ICON as constant expressions, so PREFIX_X16 is "icons/x16/" and PREFIX_X32
     * is "icons/x32/"; every icon path below is one of these plus a file name, such as
     * "icons/x32/save.png".
     */
    private static final String PREFIX_X16    = PREFIX_ICON + "x16/";
    private static final String PREFIX_X32    = PREFIX_ICON + "x32/";
    /**
     * The leading slash makes the colors resource absolute for Class.getResourceAsStream, so
     * "/colors.properties" is looked up at the classpath root instead of relative to this class's
     * package folder edu/kit/mcda/constants.
     */
    private static final String PREFIX_COLORS = "/";

    /**
     * Only base file names are kept here; an icon name is reused with both icon folders, so one
     * name constant feeds both an x16 and an x32 field.
     */
    private static final String COLORS_NAME     = "colors.properties";
    /**
     * The four full images use PREFIX_IMAGE and are loaded as BufferedImage, while every icon
     * field goes through loadIcon and holds an ImageIcon.
     */
    private static final String BACKGROUND_NAME = "background.png";
    private static final String LOGO_NAME       = "logo.png";
    private static final String ABOUT_VIEW_NAME = "about.png";
    private static final String SPLASH_NAME     = "splash.png";
    private static final String INFO_NAME       = "info.png";
    private static final String QUESTION_NAME   = "question.png";
    private static final String WARNING_NAME    = "warning.png";
    private static final String ERROR_NAME      = "error.png";
    
    /**
     * The only public name constant. It is a compile-time constant, so callers get the string
     * inlined: reading it does not initialize this class or load any image, and changing it
     * requires recompiling those callers. No icon is loaded from it in this class.
     */
    public static final String DEFAULT_ICON_NAME = "icon.png";

    // common
    private static final String ATTACH_NAME      = "attach.png";
    /**
     * Several names in the groups below point to the same file under different roles; for example,
     * LEFT_NAME and UNDO_ALL_NAME both name left_arrow.png, so replacing that file changes every
     * icon that uses it.
     */
    private static final String FILE_NAME        = "file.png";
    private static final String LOAD_NAME        = "folder.png";
    private static final String SAVE_NAME        = "save.png";
    private static final String EXAMPLES_NAME    = "heart.png";
    private static final String IMPORT_NAME      = "download.png";
    private static final String EXPORT_NAME      = "upload.png";
    private static final String COMPRESS_NAME    = "compress.png";
    private static final String EXIT_NAME        = "door.png";
    private static final String WIZARD_NAME      = "magic_wand.png";
    private static final String REDO_NAME        = "redo.png";
    private static final String UNDO_NAME        = "undo.png";
    private static final String UNDO_ALL_NAME    = "left_arrow.png";
    private static final String ADD_NAME         = "add.png";
    private static final String REMOVE_NAME      = "remove.png";
    private static final String DELETE_NAME      = "delete.png";
    private static final String EDIT_NAME        = "edit.png";
    private static final String HELP_NAME        = "help.png";
    private static final String LINE_CHART_NAME  = "line_chart.png";
    private static final String LINE_GRAPH_NAME  = "line_graph.png";
    private static final String LINE_PIE_NAME    = "line_pie.png";
    private static final String LINE_SPIDER_NAME = "line_spider.png";
    private static final String PAGE_CHART_NAME  = "page_chart.png";
    private static final String MULTI_TIER_PIE_NAME = "mtpc.png";
    private static final String TREE_NAME        = "tree.png";
    private static final String WEIGHTS_NAME     = "tune.png";
    private static final String TABLE_NAME       = "cal.png";
    private static final String COMMENT_NAME     = "comment.png";
    private static final String REPORT_NAME      = "document.png";
    private static final String FIND_NAME        = "lens.png";
    private static final String TILES_NAME       = "tiles.png";
    private static final String STACKED_NAME     = "stacked.png";
    private static final String CLOSE_NAME       = "close.png";
    private static final String CHECK_NAME       = "check_mark.png";
    private static final String TRASH_NAME       = "trash.png";
    private static final String LINK_NAME        = "link.png";

    // process
    private static final String PROCESS_NAME       = "gear_wheel.png";
    private static final String RECENT_NAME        = "alert.png";
    private static final String STABILITY_NAME     = "shield.png";
    /**
     * Shares link.png with LINK_NAME, so the RANKED_CORRELATION and LINK fields load the same
     * image file, each through its own loadIcon call.
     */
    private static final String RANKED_CORRELATION_NAME = "link.png";
    private static final String ENSEMBLE_NAME      = "calculator.png";

    // about
    private static final String ABOUT_NAME  = "house.png";
    private static final String SCRIPT_NAME = "script.png";
    private static final String FILM_NAME   = "film.png";
    private static final String UPDATE_NAME = "address_book.png";
    private static final String GUIDE_NAME  = "newspaper.png";

    // preferences
    private static final String VIEWS_NAME       = "bookmark.png";
    private static final String CONFIGURE_NAME   = "wrench.png";
    private static final String CONTRAST_NAME    = "contrast.png";
    private static final String CAMERA_NAME      = "camera.png";

    // dialogs
    private static final String UP_NAME       = "up_arrow.png";
    private static final String DOWN_NAME     = "down_arrow.png";
    private static final String RIGHT_NAME    = "right_arrow.png";
    private static final String LEFT_NAME     = "left_arrow.png";
    /**
     * Shares shield.png with STABILITY_NAME; likewise ONE_ON_ONE_NAME shares page_chart.png with
     * PAGE_CHART_NAME, and CALCULATOR_NAME shares calculator.png with ENSEMBLE_NAME.
     */
    private static final String SHIELD_NAME   = "shield.png";
    private static final String DOMINANCE_NAME   = "sort.png";
    private static final String ONE_ON_ONE_NAME  = "page_chart.png";
    private static final String NOTEBOOK_NAME    = "notebook.png";
    private static final String CALCULATOR_NAME  = "calculator.png";

    // weighting
    private static final String SWING_WEIGHTING_NAME = "scale.png";
    private static final String SMART_WEIGHTING_NAME = "sort_smart.png";
    private static final String WEIGHT_SETS_NAME     = "cardfile.png";

    // others
    private static final String THIRD_PARTY_NAME = "info.png";
    private static final String HAT_NAME         = "hat.png";
    private static final String FLAG_NAME        = "flag.png";
    private static final String TEXT_NAME        = "text.png";
    private static final String PIN_NAME         = "push_pin.png";
    private static final String CLIPBOARD_NAME   = "clipboard.png";

    /**
     * Background. All elements are on top of that.
     */
    public static final BufferedImage BACKGROUND = loadImage(PREFIX_IMAGE + BACKGROUND_NAME);

    /**
     * Logo.
     */
    public static final BufferedImage LOGO = loadImage(PREFIX_IMAGE + LOGO_NAME);

    /**
     * Image of the about view.
     */
    public static final BufferedImage ABOUT_VIEW = loadImage(PREFIX_IMAGE + ABOUT_VIEW_NAME);

    /**
     * Splash screen image.
     */
    public static final BufferedImage SPLASH = loadImage(PREFIX_IMAGE + SPLASH_NAME);

    // icons

    public static final ImageIcon ATTACH_X16       = loadIcon(PREFIX_X16 + ATTACH_NAME);
    /**
     * Each x16 field is PREFIX_X16 plus one name constant, e.g. "icons/x16/file.png". The call
     * runs once during class initialization, and the resulting object is shared by every user of
     * the field. If any loader call here throws, class initialization fails and the class cannot
     * be used afterwards.
     */
    public static final ImageIcon FILE_X16         = loadIcon(PREFIX_X16 + FILE_NAME);
    public static final ImageIcon LOAD_X16         = loadIcon(PREFIX_X16 + LOAD_NAME);
    public static final ImageIcon SAVE_X16         = loadIcon(PREFIX_X16 + SAVE_NAME);
    public static final ImageIcon EXAMPLES_X16     = loadIcon(PREFIX_X16 + EXAMPLES_NAME);
    public static final ImageIcon IMPORT_X16       = loadIcon(PREFIX_X16 + IMPORT_NAME);
    public static final ImageIcon EXPORT_X16       = loadIcon(PREFIX_X16 + EXPORT_NAME);
    public static final ImageIcon COMPRESS_X16     = loadIcon(PREFIX_X16 + COMPRESS_NAME);
    public static final ImageIcon EXIT_X16         = loadIcon(PREFIX_X16 + EXIT_NAME);
    public static final ImageIcon WIZARD_X16       = loadIcon(PREFIX_X16 + WIZARD_NAME);
    public static final ImageIcon REDO_X16         = loadIcon(PREFIX_X16 + REDO_NAME);
    public static final ImageIcon UNDO_X16         = loadIcon(PREFIX_X16 + UNDO_NAME);
    public static final ImageIcon UNDO_ALL_X16     = loadIcon(PREFIX_X16 + UNDO_ALL_NAME);
    public static final ImageIcon ADD_X16          = loadIcon(PREFIX_X16 + ADD_NAME); 
    public static final ImageIcon REMOVE_X16       = loadIcon(PREFIX_X16 + REMOVE_NAME); 
    public static final ImageIcon DELETE_X16       = loadIcon(PREFIX_X16 + DELETE_NAME); 
    /**
     * EDIT appears only in the x16 block; there is no EDIT_X32 field.
     */
    public static final ImageIcon EDIT_X16         = loadIcon(PREFIX_X16 + EDIT_NAME);
    public static final ImageIcon HELP_X16         = loadIcon(PREFIX_X16 + HELP_NAME); 
    public static final ImageIcon LINE_CHART_X16   = loadIcon(PREFIX_X16 + LINE_CHART_NAME); 
    public static final ImageIcon LINE_GRAPH_X16   = loadIcon(PREFIX_X16 + LINE_GRAPH_NAME); 
    public static final ImageIcon LINE_PIE_X16     = loadIcon(PREFIX_X16 + LINE_PIE_NAME); 
    public static final ImageIcon LINE_SPIDER_X16  = loadIcon(PREFIX_X16 + LINE_SPIDER_NAME);
    public static final ImageIcon PAGE_CHART_X16   = loadIcon(PREFIX_X16 + PAGE_CHART_NAME);
    public static final ImageIcon MULTI_TIER_PIE_X16 = loadIcon(PREFIX_X16 + MULTI_TIER_PIE_NAME);
    public static final ImageIcon TREE_X16         = loadIcon(PREFIX_X16 + TREE_NAME);
    public static final ImageIcon WEIGHTS_X16      = loadIcon(PREFIX_X16 + WEIGHTS_NAME);
    public static final ImageIcon TABLE_X16        = loadIcon(PREFIX_X16 + TABLE_NAME);
    public static final ImageIcon COMMENT_X16      = loadIcon(PREFIX_X16 + COMMENT_NAME);
    public static final ImageIcon REPORT_X16       = loadIcon(PREFIX_X16 + REPORT_NAME);
    public static final ImageIcon FIND_X16         = loadIcon(PREFIX_X16 + FIND_NAME);
    public static final ImageIcon TILES_X16        = loadIcon(PREFIX_X16 + TILES_NAME);
    public static final ImageIcon STACKED_X16      = loadIcon(PREFIX_X16 + STACKED_NAME);
    public static final ImageIcon CLOSE_X16        = loadIcon(PREFIX_X16 + CLOSE_NAME);
    public static final ImageIcon CHECK_X16        = loadIcon(PREFIX_X16 + CHECK_NAME);
    public static final ImageIcon TRASH_X16        = loadIcon(PREFIX_X16 + TRASH_NAME);
    public static final ImageIcon LINK_X16         = loadIcon(PREFIX_X16 + LINK_NAME);

    /**
     * Process icons. RANKED_CORRELATION_X16 and LINK_X16 are loaded from the same path,
     * icons/x16/link.png, but they are separate field initializations.
     */
    public static final ImageIcon PROCESS_X16      = loadIcon(PREFIX_X16 + PROCESS_NAME);
    public static final ImageIcon ENSEMBLE_X16     = loadIcon(PREFIX_X16 + ENSEMBLE_NAME);
    public static final ImageIcon RECENT_X16       = loadIcon(PREFIX_X16 + RECENT_NAME);
    public static final ImageIcon RANKED_CORRELATION_X16 = loadIcon(PREFIX_X16 + RANKED_CORRELATION_NAME);
    public static final ImageIcon STABILITY_X16    = loadIcon(PREFIX_X16 + STABILITY_NAME);

    public static final ImageIcon ABOUT_X16        = loadIcon(PREFIX_X16 + ABOUT_NAME);
    public static final ImageIcon SCRIPT_X16       = loadIcon(PREFIX_X16 + SCRIPT_NAME);
    public static final ImageIcon FILM_X16         = loadIcon(PREFIX_X16 + FILM_NAME);
    public static final ImageIcon UPDATE_X16       = loadIcon(PREFIX_X16 + UPDATE_NAME);
    public static final ImageIcon GUIDE_X16        = loadIcon(PREFIX_X16 + GUIDE_NAME);

    public static final ImageIcon VIEWS_X16        = loadIcon(PREFIX_X16 + VIEWS_NAME); 
    public static final ImageIcon CONFIGURE_X16    = loadIcon(PREFIX_X16 + CONFIGURE_NAME);
    public static final ImageIcon CONTRAST_X16     = loadIcon(PREFIX_X16 + CONTRAST_NAME);
    public static final ImageIcon CAMERA_X16       = loadIcon(PREFIX_X16 + CAMERA_NAME);

    public static final ImageIcon UP_X16           = loadIcon(PREFIX_X16 + UP_NAME);
    public static final ImageIcon DOWN_X16         = loadIcon(PREFIX_X16 + DOWN_NAME);
    public static final ImageIcon RIGHT_X16        = loadIcon(PREFIX_X16 + RIGHT_NAME);
    public static final ImageIcon LEFT_X16         = loadIcon(PREFIX_X16 + LEFT_NAME);
    public static final ImageIcon SHIELD_X16       = loadIcon(PREFIX_X16 + SHIELD_NAME);
    public static final ImageIcon DOMINANCE_X16    = loadIcon(PREFIX_X16 + DOMINANCE_NAME);
    public static final ImageIcon ONE_ON_ONE_X16   = loadIcon(PREFIX_X16 + ONE_ON_ONE_NAME);
    public static final ImageIcon NOTEBOOK_X16     = loadIcon(PREFIX_X16 + NOTEBOOK_NAME);
    public static final ImageIcon CALCULATOR_X16   = loadIcon(PREFIX_X16 + CALCULATOR_NAME);

    public static final ImageIcon SWING_WEIGHTING_X16   = loadIcon(PREFIX_X16 + SWING_WEIGHTING_NAME);
    public static final ImageIcon SMART_WEIGHTING_X16   = loadIcon(PREFIX_X16 + SMART_WEIGHTING_NAME);
    public static final ImageIcon WEIGHT_SETS_X16       = loadIcon(PREFIX_X16 + WEIGHT_SETS_NAME);

    public static final ImageIcon THIRD_PARTY_X16 = loadIcon(PREFIX_X16 + THIRD_PARTY_NAME);
    public static final ImageIcon HAT_X16         = loadIcon(PREFIX_X16 + HAT_NAME);
    public static final ImageIcon FLAG_X16        = loadIcon(PREFIX_X16 + FLAG_NAME);
    public static final ImageIcon TEXT_X16        = loadIcon(PREFIX_X16 + TEXT_NAME);
    public static final ImageIcon PIN_X16         = loadIcon(PREFIX_X16 + PIN_NAME);
    public static final ImageIcon CLIPBOARD_X16   = loadIcon(PREFIX_X16 + CLIPBOARD_NAME);

    /**
     * The x32 block repeats the x16 names with PREFIX_X32, e.g. "icons/x32/attach.png". It is a
     * separate list, so adding an icon in both folders means adding a line in each block.
     */
    public static final ImageIcon ATTACH_X32       = loadIcon(PREFIX_X32 + ATTACH_NAME);
    public static final ImageIcon FILE_X32         = loadIcon(PREFIX_X32 + FILE_NAME);
    public static final ImageIcon LOAD_X32         = loadIcon(PREFIX_X32 + LOAD_NAME);
    public static final ImageIcon SAVE_X32         = loadIcon(PREFIX_X32 + SAVE_NAME);
    public static final ImageIcon EXAMPLES_X32     = loadIcon(PREFIX_X32 + EXAMPLES_NAME);
    public static final ImageIcon IMPORT_X32       = loadIcon(PREFIX_X32 + IMPORT_NAME);
    public static final ImageIcon EXPORT_X32       = loadIcon(PREFIX_X32 + EXPORT_NAME);
    public static final ImageIcon COMPRESS_X32     = loadIcon(PREFIX_X32 + COMPRESS_NAME);
    public static final ImageIcon EXIT_X32         = loadIcon(PREFIX_X32 + EXIT_NAME);
    public static final ImageIcon WIZARD_X32       = loadIcon(PREFIX_X32 + WIZARD_NAME);
    public static final ImageIcon REDO_X32         = loadIcon(PREFIX_X32 + REDO_NAME);
    public static final ImageIcon UNDO_X32         = loadIcon(PREFIX_X32 + UNDO_NAME);
    public static final ImageIcon UNDO_ALL_X32     = loadIcon(PREFIX_X32 + UNDO_ALL_NAME);
    public static final ImageIcon ADD_X32          = loadIcon(PREFIX_X32 + ADD_NAME); 
    public static final ImageIcon REMOVE_X32       = loadIcon(PREFIX_X32 + REMOVE_NAME); 
    public static final ImageIcon DELETE_X32       = loadIcon(PREFIX_X32 + DELETE_NAME); 
    public static final ImageIcon HELP_X32         = loadIcon(PREFIX_X32 + HELP_NAME); 
    public static final ImageIcon LINE_CHART_X32   = loadIcon(PREFIX_X32 + LINE_CHART_NAME); 
    public static final ImageIcon LINE_GRAPH_X32   = loadIcon(PREFIX_X32 + LINE_GRAPH_NAME); 
    public static final ImageIcon LINE_PIE_X32     = loadIcon(PREFIX_X32 + LINE_PIE_NAME); 
    public static final ImageIcon LINE_SPIDER_X32  = loadIcon(PREFIX_X32 + LINE_SPIDER_NAME); 
    public static final ImageIcon PAGE_CHART_X32   = loadIcon(PREFIX_X32 + PAGE_CHART_NAME);
    public static final ImageIcon MULTI_TIER_PIE_X32 = loadIcon(PREFIX_X32 + MULTI_TIER_PIE_NAME);
    public static final ImageIcon TREE_X32         = loadIcon(PREFIX_X32 + TREE_NAME);
    public static final ImageIcon WEIGHTS_X32      = loadIcon(PREFIX_X32 + WEIGHTS_NAME);
    public static final ImageIcon TABLE_X32        = loadIcon(PREFIX_X32 + TABLE_NAME);
    public static final ImageIcon COMMENT_X32      = loadIcon(PREFIX_X32 + COMMENT_NAME);
    public static final ImageIcon REPORT_X32       = loadIcon(PREFIX_X32 + REPORT_NAME);
    public static final ImageIcon FIND_X32         = loadIcon(PREFIX_X32 + FIND_NAME);
    public static final ImageIcon TILES_X32        = loadIcon(PREFIX_X32 + TILES_NAME);
    public static final ImageIcon STACKED_X32      = loadIcon(PREFIX_X32 + TILES_NAME);
    public static final ImageIcon CLOSE_X32        = loadIcon(PREFIX_X32 + CLOSE_NAME);
    public static final ImageIcon CHECK_X32        = loadIcon(PREFIX_X32 + CHECK_NAME);
    public static final ImageIcon TRASH_X32        = loadIcon(PREFIX_X32 + TRASH_NAME);
    public static final ImageIcon LINK_X32         = loadIcon(PREFIX_X32 + LINK_NAME);

    public static final ImageIcon PROCESS_X32      = loadIcon(PREFIX_X32 + PROCESS_NAME);
    public static final ImageIcon ENSEMBLE_X32     = loadIcon(PREFIX_X32 + ENSEMBLE_NAME);
    public static final ImageIcon RECENT_X32       = loadIcon(PREFIX_X32 + RECENT_NAME);
    public static final ImageIcon RANKED_CORRELATION_X32 = loadIcon(PREFIX_X32 + RANKED_CORRELATION_NAME);
    public static final ImageIcon STABILITY_X32    = loadIcon(PREFIX_X32 + STABILITY_NAME);

    public static final ImageIcon ABOUT_X32        = loadIcon(PREFIX_X32 + ABOUT_NAME);
    public static final ImageIcon SCRIPT_X32       = loadIcon(PREFIX_X32 + SCRIPT_NAME);
    public static final ImageIcon FILM_X32         = loadIcon(PREFIX_X32 + FILM_NAME);
    public static final ImageIcon UPDATE_X32       = loadIcon(PREFIX_X32 + UPDATE_NAME);
    public static final ImageIcon GUIDE_X32        = loadIcon(PREFIX_X32 + GUIDE_NAME);

    public static final ImageIcon VIEWS_X32        = loadIcon(PREFIX_X32 + VIEWS_NAME); 
    public static final ImageIcon CONFIGURE_X32    = loadIcon(PREFIX_X32 + CONFIGURE_NAME);
    public static final ImageIcon CONTRAST_X32     = loadIcon(PREFIX_X32 + CONTRAST_NAME);
    public static final ImageIcon CAMERA_X32       = loadIcon(PREFIX_X32 + CAMERA_NAME);

    public static final ImageIcon UP_X32           = loadIcon(PREFIX_X32 + UP_NAME);
    public static final ImageIcon DOWN_X32         = loadIcon(PREFIX_X32 + DOWN_NAME);
    public static final ImageIcon RIGHT_X32        = loadIcon(PREFIX_X32 + RIGHT_NAME);
    public static final ImageIcon LEFT_X32         = loadIcon(PREFIX_X32 + LEFT_NAME);
    public static final ImageIcon SHIELD_X32       = loadIcon(PREFIX_X32 + SHIELD_NAME);
    public static final ImageIcon DOMINANCE_X32    = loadIcon(PREFIX_X32 + DOMINANCE_NAME);
    public static final ImageIcon ONE_ON_ONE_X32   = loadIcon(PREFIX_X32 + ONE_ON_ONE_NAME);
    public static final ImageIcon NOTEBOOK_X32     = loadIcon(PREFIX_X32 + NOTEBOOK_NAME);
    public static final ImageIcon CALCULATOR_X32   = loadIcon(PREFIX_X32 + CALCULATOR_NAME);

    public static final ImageIcon SWING_WEIGHTING_X32   = loadIcon(PREFIX_X32 + SWING_WEIGHTING_NAME);
    public static final ImageIcon SMART_WEIGHTING_X32   = loadIcon(PREFIX_X32 + SMART_WEIGHTING_NAME);
    public static final ImageIcon WEIGHT_SETS_X32       = loadIcon(PREFIX_X32 + WEIGHT_SETS_NAME);

    public static final ImageIcon THIRD_PARTY_X32 = loadIcon(PREFIX_X32 + THIRD_PARTY_NAME);
    public static final ImageIcon HAT_X32         = loadIcon(PREFIX_X32 + HAT_NAME);
    public static final ImageIcon FLAG_X32        = loadIcon(PREFIX_X32 + FLAG_NAME);
    public static final ImageIcon TEXT_X32        = loadIcon(PREFIX_X32 + TEXT_NAME);
    public static final ImageIcon PIN_X32         = loadIcon(PREFIX_X32 + PIN_NAME);
    public static final ImageIcon CLIPBOARD_X32   = loadIcon(PREFIX_X32 + CLIPBOARD_NAME);

    /**
     * Message icons are grouped here: INFO, WARNING and ERROR are loaded from both folders, while
     * QUESTION is loaded only from icons/x32/.
     */
    public static final ImageIcon INFO_X16          = loadIcon(PREFIX_X16 + INFO_NAME);
    public static final ImageIcon WARNING_X16       = loadIcon(PREFIX_X16 + WARNING_NAME);
    public static final ImageIcon ERROR_X16         = loadIcon(PREFIX_X16 + ERROR_NAME);
    public static final ImageIcon INFO_X32          = loadIcon(PREFIX_X32 + INFO_NAME);
    public static final ImageIcon QUESTION_X32      = loadIcon(PREFIX_X32 + QUESTION_NAME);
    public static final ImageIcon WARNING_X32       = loadIcon(PREFIX_X32 + WARNING_NAME);
    public static final ImageIcon ERROR_X32         = loadIcon(PREFIX_X32 + ERROR_NAME);

    /**
     * WARNING and ERROR are aliases that hold the same object references as WARNING_X32 and
     * ERROR_X32, not new loads. They must stay below those fields, because a static initializer
     * may not read a later-declared static field by its simple name.
     */
    public static final ImageIcon WARNING = WARNING_X32;
    public static final ImageIcon ERROR   = ERROR_X32;

    /**
     * Reads colors.properties and stores one Color per property key into the given UIDefaults,
     * replacing any entry already under that key. Only lookups made after this call see the new
     * values, and calling it again reloads the file and overwrites the same keys.
     */
    public static void initColors(final UIDefaults _defaults) {
        // Because Exception is caught below, a failure while loading, converting or storing ends
        // in a logged warning rather than reaching the caller. Entries put into _defaults before
        // the failure stay there.
        try {
            PropertiesExtended colors = new PropertiesExtended();
            // The stream is looked up through this class via the absolute path
            // "/colors.properties" and handed to PropertiesExtended.loadProperties, which fills
            // the colors table.
            colors.loadProperties(Customization.class.getResourceAsStream(PREFIX_COLORS + COLORS_NAME));
            // stringPropertyNames returns a snapshot of only those keys whose key and value are
            // both strings. Its iteration order is unspecified, which does not matter here because
            // each key is written independently.
            for (String key : colors.stringPropertyNames()) {
                // Each property's text is turned into a Color by getColorProperty, with Color.GRAY
                // passed as the fallback. The property key is used unchanged as the UIDefaults
                // key, so a file entry named, say, Panel.background replaces the Panel.background
                // default.
                _defaults.put(key, colors.getColorProperty(key, Color.GRAY));
            }
        } catch (Exception e) {
            // The exception is passed to the logger so that its stack trace is recorded. The UI
            // then keeps the defaults it already had, plus any entries put before the failure.
            LOG.warn("Failed to load custom colors", e);
        }
    }
}
