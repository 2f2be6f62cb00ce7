/*
 * Central lookup for bundled resources: it names the resource directories and files, loads images,
 * icons, files and URLs through the system class loader, and falls back to plain paths relative to
 * the working directory when a lookup fails. The resource-backed constants are computed in textual
 * order when the class is first initialized, and load failures are logged and replaced by fallback
 * images or icons instead of being thrown. Locale discovery scans every classpath root holding the
 * i18n directory, whether inside a jar or on disk, and turns file-name suffixes into Locale
 * objects, which getFlag can map to flag icons. A standalone main renders black-and-white texture
 * tiles to PNG files, and createStandardShapes builds origin-centred marker shapes.
 */
package edu.kit.ites.uuif.helper;

import edu.kit.ites.uuif.constants.Resources;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.BuildInformation;

public abstract class ResourceManager {

  private static final Logger LOG = LogManager.getLogger();

  public static final String CONFIG_DIR = "config";

  public static final String CUSTOMIZATION_DIR = "customization";

  public static final String DOCS_DIR = "docs";

  public static final String EXAMPLES_DIR = "examples";

  public static final String ICONS_DIR = "icons";

  public static final String IMAGES_DIR = "images";

  public static final String PLUGINS_DIR = "plugins";

  public static final String RESOURCES_DIR = "resources";

  public static final String I18N_DIR = "i18n";

  public static final String I18N_PREFIX = "UUIF";

  public static final String I18N_SUFFIX = ".properties";

  public static final String DEFAULT_LOG4J_CONFIG_FILE = "log4j.xml";

  public static final String DEFAULT_PREFERENCES_FILE = "preferences.properties";

  public static final String DEFAULT_VIEWS_FILE = "default.views.xml";

  public static final String DEFAULT_PLUGIN_CONFIG_FILE = "plugin.properties";

  public static final String DEFAULT_BUILD_INFORMATION_FILE = "build.properties";

  public static final String CUSTOM_VIEWS_FILE = "custom.views.xml";

  public static final String I18N_DEFINITIONS_PREFIX = "definitions";

  public static final String THIRD_PARTY_FILE = "ThirdParty.html";

  public static final String I18N_PATH = I18N_DIR + "/";

  public static final String ICONS_PATH = ICONS_DIR + "/";

  public static final String IMAGES_PATH = IMAGES_DIR + "/";

  public static final String FLAGS_PATH = ICONS_PATH + "flags/";

  private static final String ICON_NAME_X16 = "icon_x16.png";

  private static final String ICON_NAME_X32 = "icon_x32.png";

  /**
   * Joins the i18n path and prefix into "i18n/UUIF", the same prefix that getAvailableLocales
   * looks for in front of a locale suffix.
   */
  public final static String I18N_BUNDLE = I18N_PATH + I18N_PREFIX;

  public final static String BUILD_INFORMATION = DEFAULT_BUILD_INFORMATION_FILE;

  private static final String BACKGROUND_NAME = "background.png";

  private static final String LOGO_NAME = "logo.png";

  private static final String ABOUT_VIEW_NAME = "about.png";

  private static final String SPLASH_NAME = "splash.png";

  /**
   * Loaded once during class initialization; a missing or unreadable file is logged by loadImage
   * rather than aborting initialization.
   */
  public static final BufferedImage BACKGROUND = loadImage(IMAGES_PATH + BACKGROUND_NAME);

  public static final BufferedImage LOGO = loadImage(IMAGES_PATH + LOGO_NAME);

  public static final BufferedImage ABOUT_VIEW = loadImage(IMAGES_PATH + ABOUT_VIEW_NAME);

  public static final BufferedImage SPLASH = loadImage(IMAGES_PATH + SPLASH_NAME);

  /**
   * A new ARGB image starts with every pixel zero, so this is a single fully transparent pixel
   * used as the image fallback.
   */
  public static final BufferedImage DEFAULT_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

  public static final ImageIcon NULL = null;

  /**
   * Wraps the transparent pixel so loadIcon has a non-null icon to return when a lookup fails.
   */
  public static final ImageIcon DEFAULT_ICON = new ImageIcon(DEFAULT_IMAGE);

  public static final ImageIcon ICON_X16 = loadIcon(ICONS_PATH + ICON_NAME_X16);

  public static final ImageIcon ICON_X32 = loadIcon(ICONS_PATH + ICON_NAME_X32);

  private static final String INPUT_ERROR_NAME = "error.png";

  private static final String INPUT_WARNING_NAME = "warning.png";

  private static final String INPUT_CHECK_NAME = "check.png";

  public static final ImageIcon INPUT_ERROR = loadIcon(ICONS_PATH + INPUT_ERROR_NAME);

  public static final ImageIcon INPUT_WARNING = loadIcon(ICONS_PATH + INPUT_WARNING_NAME);

  public static final ImageIcon INPUT_CHECK = loadIcon(ICONS_PATH + INPUT_CHECK_NAME);

  public static final File DEFAULT_LOG4J = getFile(DEFAULT_LOG4J_CONFIG_FILE);

  /**
   * Prefers a preferences file on the classpath and otherwise points into the user configuration
   * directory; see getPreferencesFile.
   */
  public static final File DEFAULT_PREFERENCES = getPreferencesFile();

  public static final File DEFAULT_VIEWS = getFile(DEFAULT_VIEWS_FILE);

  public static final File CUSTOM_VIEWS = getFile(CUSTOM_VIEWS_FILE);

  /**
   * Uses ResourceManager.class as requester and "build.properties" as resource; the overloads
   * below fill in whichever of these the caller leaves out.
   */
  public static final BuildInformation getBuild() {
    return getBuild(BUILD_INFORMATION);
  }

  public static final BuildInformation getBuild(Class _requester) {
    return getBuild(_requester, BUILD_INFORMATION);
  }

  public static final BuildInformation getBuild(String _resource) {
    return getBuild(ResourceManager.class, _resource);
  }

  public static final BuildInformation getBuild(Class _requester, String _resource) {
    return BuildInformation.getBuild(_requester, _resource);
  }

  /**
   * Initialized after the methods above it in the source but still during class initialization, in
   * field order.
   */
  public static final URL THIRD_PARTY = getURL(THIRD_PARTY_FILE);

  /**
   * Collects one Locale per "<prefix>_<suffix>.properties" file found under _path in any classpath
   * root, in discovery order, and returns an empty list if nothing is found or the root lookup
   * fails. _path should end with "/", as I18N_PATH does, because entry names are matched against
   * _path + _prefix + "_". The same locale found in two roots is added twice.
   */
  public static ArrayList<Locale> getAvailableLocales(String _path, final String _prefix) {
    ArrayList<Locale>       __availableLocales = new ArrayList<>();
    ArrayList<String>       localeEncodings    = new ArrayList<>();
    final String            fullPrefix         = _path + _prefix + "_";

    try {
      // The system class loader returns one URL per classpath root containing _path, so a jar and
      // a build directory can both contribute.
      Enumeration enumeration = getResources(_path);

      while (enumeration.hasMoreElements()) {
        try {
          // The buffer is reused for each root; clearing it stops earlier roots' suffixes being
          // turned into locales again.
          localeEncodings.clear();

          URL i18nDirectory = (URL) enumeration.nextElement();

          // Inside a jar the directory cannot be listed, so the whole archive is read and every
          // entry name is tested, e.g. "i18n/UUIF_de_DE.properties" gives the suffix "de_DE".
          if (i18nDirectory.getProtocol().equals("jar")) {
            // strip the leading "file:" and everything from the "!" separator on to get the jar path
            String fileName =
                URLDecoder.decode(i18nDirectory.getFile().substring(5, i18nDirectory.getFile().indexOf("!")), "UTF-8");

            LOG.debug("Checking jar for i18n translations: " + fileName);

            ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(fileName)));
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
              if (entry.getName().startsWith(fullPrefix) && entry.getName().endsWith(I18N_SUFFIX)) {
                String localeEncoding =
                    entry.getName().substring(fullPrefix.length(), entry.getName().lastIndexOf(I18N_SUFFIX));

                localeEncodings.add(localeEncoding);

                LOG.debug("Found i18n translation for: " + localeEncoding);
              }
            }

            zis.close();
          } else {
            // A file URL is percent-decoded so that a path such as "my%20dir" names the real
            // directory "my dir".
            String fileName = URLDecoder.decode(i18nDirectory.getFile(), "UTF-8");

            LOG.debug("Checking file system for i18n translations: " + fileName);

            // Directory listing names are bare file names, so only _prefix + "_" is matched here,
            // not the full path.
            File[] files = (new File(fileName)).listFiles(new FileFilter() {
              @Override
              public boolean accept(File _file) {
                if (_file.getName().startsWith(_prefix + "_") && _file.getName().endsWith(I18N_SUFFIX)) {
                  return true;
                }

                return false;
              }
            });

            for (int i = 0; i < files.length; i++) {
              File   file           = files[i];
              // Skips the prefix and its underscore: for prefix "UUIF" and "UUIF_pt_BR.properties"
              // the suffix is "pt_BR".
              String localeEncoding = file.getName().substring(_prefix.length() + 1, file.getName().lastIndexOf(I18N_SUFFIX));

              localeEncodings.add(localeEncoding);

              LOG.debug("Found i18n translation for: " + localeEncoding);
            }
          }

          for (int i = 0; i < localeEncodings.size(); i++) {
            String localeEncoding      = (String) localeEncodings.get(i);
            // "de" gives one part and falls to the default case (language only), "de_DE" gives
            // language and country, "ja_JP_JP" adds a variant; four or more parts also end in the
            // default case and keep only the language.
            String localeEncodingSplit[] = localeEncoding.split("_");
            Locale locale;

            switch (localeEncodingSplit.length) {
              case 2 :
                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1]);

                break;
              case 3 :
                locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1], localeEncodingSplit[2]);

                break;
              default :
                locale = new Locale(localeEncodingSplit[0]);

                break;
            }

            __availableLocales.add(locale);
          }
        } catch (Exception e) {
          LOG.error("Error checking for i18n translations", e);
        }
      }
    } catch (IOException ioe) {
      LOG.error("Error checking for i18n translations", ioe);
    }

    return __availableLocales;
  }

  /**
   * Looks up "icons/flags/<code>.png", where code is the language or, for English, Ukrainian and
   * Chinese, a country code, e.g. "en" reads "gb.png". Unlike loadIcon, a missing flag returns
   * null, not DEFAULT_ICON, so callers must check.
   */
  public static ImageIcon getFlag(Locale _locale) {
    ImageIcon                 __icon;
    HashMap<String, String> customFlagMap = new HashMap<>();

    customFlagMap.put("en", "gb");
    customFlagMap.put("uk", "ua");
    customFlagMap.put("zh", "cn");

    try {
      String flagKey = (String) customFlagMap.get(_locale.getLanguage());

      if (flagKey == null) {
        flagKey = _locale.getLanguage();
      }

      URL url = getResource(FLAGS_PATH + flagKey + ".png");

      if (url != null) {
        __icon = new ImageIcon(url);
      } else {
        LOG.warn("Found no flag icon for language: " + _locale.getLanguage());
        __icon = null;
      }
    } catch (Exception e) {
      LOG.error("Error loading language flag", e);
      __icon = null;
    }

    return __icon;
  }

  /**
   * Returns the classpath or working-directory file when it exists; otherwise a file of the same
   * name in the directory given by Resources.getConfigHome(), which may not exist yet either.
   */
  private static File getPreferencesFile() {
    File __file = getFile(DEFAULT_PREFERENCES_FILE);

    if (!__file.exists()) {
      __file = new File(Resources.getConfigHome(), DEFAULT_PREFERENCES_FILE);
    }

    return __file;
  }

  /**
   * Any exception while finding or building the icon yields DEFAULT_ICON, so callers receive an
   * icon object rather than an exception.
   */
  public static ImageIcon loadIcon(String _resourcePath) {
    ImageIcon __icon;

    try {
      __icon = new ImageIcon(getResource(_resourcePath));
    } catch (Exception e) {
      LOG.warn("Failed to load resource " + _resourcePath, e);
      __icon = DEFAULT_ICON;
    }

    return __icon;
  }

  /**
   * ImageIO.read throws on a null URL, so a resource that is not found ends in the same logged
   * fallback as an unreadable one.
   */
  public static BufferedImage loadImage(String _resourcePath) {
    BufferedImage __image;

    try {
      __image = ImageIO.read(getResource(_resourcePath));
    } catch (Exception e) {
      LOG.warn("Failed to load resource " + _resourcePath, e);
      __image = DEFAULT_IMAGE;
    }

    return __image;
  }

  /**
   * Writes 20 pattern tiles named 000.png to 019.png into /tmp/BlackWhite: codes 1 to 19 use a 7x7
   * cell repeated to 84x84 pixels, code 20 a 6x6 cell repeated to 84x84. The file number is the
   * code minus one.
   */
  public static void main(String[] _args) {
    File          path = new File("/tmp/BlackWhite");

    path.mkdir();

    BufferedImage bi = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
    Graphics2D    g2Bi = (Graphics2D) bi.getGraphics();
    BufferedImage tile = new BufferedImage(bi.getWidth() * 12, bi.getHeight() * 12, BufferedImage.TYPE_INT_ARGB);
    Graphics2D    g2Tile = (Graphics2D) tile.getGraphics();

    TexturePaint paint;

    for (int code = 1; code < 20; code++) {
      // The cell is wiped to white before every code because the same image and Graphics2D are
      // reused across iterations.
      g2Bi.setColor(Color.WHITE);
      g2Bi.fillRect(0, 0, 7, 7);
      g2Bi.setColor(Color.BLACK);
      drawTextureLines(code, g2Bi);
      // The anchor rectangle equals the cell size, so the paint repeats the cell exactly, 12 times
      // in each direction over the tile.
      paint = new TexturePaint(bi, new Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
      g2Tile.setPaint(paint);
      g2Tile.fillRect(0, 0, tile.getWidth(), tile.getHeight());

      try {
        ImageIO.write(tile, "png", new File(path, String.format("%03d.png", code - 1)));
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }

    // The second pass needs a 6x6 cell so that two 3x3 squares fill it evenly.
    bi     = new BufferedImage(6, 6, BufferedImage.TYPE_INT_ARGB);
    g2Bi   = (Graphics2D) bi.getGraphics();

    g2Bi.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    g2Bi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g2Bi.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    tile   = new BufferedImage(bi.getWidth() * 14, bi.getHeight() * 14, BufferedImage.TYPE_INT_ARGB);
    g2Tile = (Graphics2D) tile.getGraphics();

    for (int code = 20; code < 21; code++) {
      g2Bi.setColor(Color.WHITE);
      g2Bi.fillRect(0, 0, 7, 7);
      g2Bi.setColor(Color.BLACK);
      drawTextureShapes(code, g2Bi);
      paint = new TexturePaint(bi, new Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
      g2Tile.setPaint(paint);
      g2Tile.fillRect(0, 0, tile.getWidth(), tile.getHeight());

      try {
        ImageIO.write(tile, "png", new File(path, String.format("%03d.png", code - 1)));
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Codes below 16 are bit masks combined in one cell: bit 0 draws the falling diagonal, bit 1 the
   * rising diagonal, bit 2 the vertical centre line and bit 3 the horizontal one, so code 5
   * (binary 0101) gives a diagonal plus a vertical line. Codes 16 to 18 draw centred squares and
   * anything higher a filled diamond.
   */
  private static void drawTextureLines(int _code, Graphics2D _g2) {
    if (_code < 16) {

      if (((_code >> 0) & 0x01) != 0) {
        _g2.drawLine(0, 0, 6, 6);
      }

      if (((_code >> 1) & 0x01) != 0) {
        _g2.drawLine(0, 6, 6, 0);
      }

      if (((_code >> 2) & 0x01) != 0) {
        _g2.drawLine(3, 0, 3, 6);
      }

      if (((_code >> 3) & 0x01) != 0) {
        _g2.drawLine(0, 3, 6, 3);
      }
    } else if (_code == 16) {
      // drawRect covers width plus one pixel, so this outlines a 2x2 block at pixels 3 and 4.
      _g2.drawRect(3, 3, 1, 1);
    } else if (_code == 17) {
      _g2.drawRect(2, 2, 3, 3);
    } else if (_code == 18) {
      // fillRect covers exactly the given size, so this fills pixels 2 to 5, matching the outline
      // drawn for code 17.
      _g2.fillRect(2, 2, 4, 4);
    } else {
      Polygon polygon = new Polygon();

      polygon.addPoint(3, 0);
      polygon.addPoint(7, 3);
      polygon.addPoint(3, 7);
      polygon.addPoint(0, 3);
      _g2.fill(polygon);
      // Plots the top vertex pixel explicitly so the diamond reaches the cell edge and joins the
      // diamond of the tile above.
      _g2.drawLine(3, 0, 3, 0);
    }
  }

  /**
   * Code 20 fills the top-left and bottom-right 3x3 quarters, which tiled gives a checkerboard;
   * other codes leave the cell white.
   */
  private static void drawTextureShapes(int _code, Graphics2D _g2) {
    if (_code == 20) {
      _g2.fillRect(0, 0, 3, 3);
      _g2.fillRect(3, 3, 3, 3);
    }
  }

  /**
   * All ten shapes are centred on the origin and fit a _size by _size box; with _size 10, delta is
   * 5 and the square spans -5 to 5 on both axes. Index order: square, circle, triangle with apex
   * up, diamond, wide rectangle, down triangle, wide ellipse, left right-angled triangle, tall
   * rectangle, left-pointing triangle. Apex up assumes the usual screen axes where y grows
   * downward.
   */
  public static Shape[] createStandardShapes(double _size) {
    Shape[]     result = new Shape[10];
    double      delta  = _size / 2.0d;
    Path2D.Double path;

    result[0] = new Rectangle2D.Double(-delta, -delta, _size, _size);
    result[1] = new Ellipse2D.Double(-delta, -delta, _size, _size);
    path      = new Path2D.Double();
    path.moveTo(0.0d, -delta);
    path.lineTo(delta, delta);
    path.lineTo(-delta, delta);
    path.lineTo(0.0d, -delta);
    result[2] = path;
    path      = new Path2D.Double();
    path.moveTo(0.0d, -delta);
    path.lineTo(delta, 0.0d);
    path.lineTo(0.0d, delta);
    path.lineTo(-delta, 0.0d);
    path.lineTo(0.0d, -delta);
    result[3] = path;
    // Full width and half height, centred vertically by starting at -delta / 2.
    result[4] = new Rectangle2D.Double(-delta, -delta / 2.0d, _size, _size / 2.0d);
    path      = new Path2D.Double();
    path.moveTo(-delta, -delta);
    path.lineTo(delta, -delta);
    path.lineTo(0.0d, delta);
    path.lineTo(-delta, -delta);
    result[5] = path;
    result[6] = new Ellipse2D.Double(-delta, -delta / 2.0d, _size, _size / 2.0d);
    path      = new Path2D.Double();
    path.moveTo(-delta, -delta);
    path.lineTo(0.0d, delta);
    path.lineTo(-delta, delta);
    path.lineTo(-delta, -delta);
    result[7] = path;
    result[8] = new Rectangle2D.Double(-delta / 2.0d, -delta, _size / 2.0d, _size);
    path      = new Path2D.Double();
    path.moveTo(-delta, 0.0d);
    path.lineTo(delta, -delta);
    path.lineTo(delta, delta);
    path.lineTo(-delta, 0.0d);
    result[9] = path;

    return result;
  }

  /**
   * A resource that is missing yields null from the class loader without an exception, so the
   * file-path fallback below runs only when the lookup itself throws.
   */
  protected static URL getURL(String _resourcePath) {
    URL __url;

    try {
      // A leading "/" is removed before lookup, as the class loader takes names without it, so
      // "ThirdParty.html" and "/ThirdParty.html" are looked up the same way.
      if (_resourcePath.startsWith("/")) {
        _resourcePath = _resourcePath.substring(1);
      }
      __url = getResource(_resourcePath);
    } catch (Exception e) {
      e.printStackTrace(System.out);

      try {
        __url = (new File(_resourcePath)).toURI().toURL();
      } catch (Exception e2) {
        e.printStackTrace(System.out);
        __url = null;
      }
    }

    return __url;
  }

  /**
   * A resource found on the classpath becomes a File at its decoded URL path; when it is not found
   * the name is used as given, which is resolved against the working directory. Callers therefore
   * always get a File, which may not exist.
   */
  protected static File getFile(String _resourcePath) {
    File __file;

    try {
      URL url = getResource(_resourcePath);

      // A resource inside a jar still has a non-empty file part, so the resulting File names a
      // path within the archive rather than a real file.
      if ((url != null) && !url.getFile().isEmpty()) {
        __file = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
      } else {
        __file = new File(_resourcePath);
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
      __file = new File(_resourcePath);
    }

    return __file;
  }

  /**
   * Names are resolved from the classpath root through the system class loader, so they must not
   * start with "/".
   */
  private static URL getResource(String _name) throws IOException {
    return ClassLoader.getSystemClassLoader().getResource(_name);
  }

  private static Enumeration<URL> getResources(String _name) throws IOException {
    return ClassLoader.getSystemClassLoader().getResources(_name);
  }
}
