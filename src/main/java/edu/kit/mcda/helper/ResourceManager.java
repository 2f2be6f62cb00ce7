package edu.kit.mcda.helper;

import edu.kit.mcda.constants.Customization;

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
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lookup tables for various resources like files, images and icons.
 */
public abstract class ResourceManager {

	// -------------------------------------------------------------------------
	// VARIABLES
	// -------------------------------------------------------------------------

	/**
	 * Object's log4j logger.
	 */
	private static final Logger LOG = LogManager.getLogger();

	/**
	 * All textures found in the texture resource folder.
	 */
	private static ArrayList<BufferedImage> textures;

	/**
	 * Icon path files.
	 */
	private static final String ICON_NAME_X16 = "/edu/kit/mcda/resources/icon_x16.png";

	/**
	 * Icon path files.
	 */
	private static final String ICON_NAME_X32 = "/edu/kit/mcda/resources/icon_x32.png";

	/**
	 * Icon file path.
	 */
	private static final String ICON_PATH = "/icons/";

	/**
	 * Texture file path.
	 */
	private static final String TEXTURE_PATH = "/textures/BlackWhite/";

	/**
	 * Default image.
	 */
	public static final BufferedImage DEFAULT_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

	/**
	 * Default flag for null values.
	 */
	public static final ImageIcon NULL = (ImageIcon)null;

	/**
	 * Default icon for null values.
	 */
	public static final ImageIcon DEFAULT_ICON = new ImageIcon(DEFAULT_IMAGE);

	/**
	 * Icon embedded in the jar. 16x16
	 */
	public static final ImageIcon ICON_X16 = loadIcon(ICON_NAME_X16);

	/**
	 * Icon embedded in the jar. 32x32
	 */
	public static final ImageIcon ICON_X32 = loadIcon(ICON_NAME_X32);

	/**
	 * Error indicator name.
	 */
	private static final String INPUT_ERROR_NAME = "error.png";

	/**
	 * Warning indicator name.
	 */
	private static final String INPUT_WARNING_NAME = "warning.png";

	/**
	 * Check indicator name.
	 */
	private static final String INPUT_CHECK_NAME = "check.png";

	/**
	 * Error indicator.
	 */
	public static final ImageIcon INPUT_ERROR = loadIcon(ICON_PATH + INPUT_ERROR_NAME);

	/**
	 * Warning indicator.
	 */
	public static final ImageIcon INPUT_WARNING = loadIcon(ICON_PATH + INPUT_WARNING_NAME);

	/**
	 * Check indicator.
	 */
	public static final ImageIcon INPUT_CHECK = loadIcon(ICON_PATH + INPUT_CHECK_NAME);

	// -------------------------------------------------------------------------
	// METHODS
	// -------------------------------------------------------------------------

	/**
	 * Returns a list of all available languages in the current execution
	 * context. The returned list may be either a list of available language
	 * files found in the filesystem or a list of available languages files
	 * in one or many jar files.
	 *
	 * @param _path the root path to all i18n files
	 * @param _prefix prefix for i18n file names
	 * @return a list of all locales found, where each element name is the
	 * 		the locale encoding.
	 */
	public static ArrayList<Locale> getAvailableLocales(String _path,
			String _prefix) {
		ArrayList<Locale> __availableLocales;

		__availableLocales = new ArrayList<>();
		ArrayList<String> localeEncodings = new ArrayList<>();
		String fullPrefix = _path + "/" + _prefix + "_";

		try {
			Enumeration en = ResourceManager.class.getClassLoader().getResources(_path);
		    while (en.hasMoreElements()) {
		    	try {
		    		// Cleared for each resource root so locales found in one jar or directory are
		    		// not added twice when the next root is processed.
		    		localeEncodings.clear();
			        URL i18nDirectory = (URL)en.nextElement();
					if (i18nDirectory.getProtocol().equals("jar")) {
						// For a jar URL such as "jar:file:/x/app.jar!/i18n", skipping 5 chars
						// drops "file:" and cutting at "!" leaves the jar path "/x/app.jar",
						// URL-decoded so escaped spaces become real ones.
						String fileName = URLDecoder.decode(i18nDirectory.getFile().substring(5, i18nDirectory.getFile().indexOf("!")), "UTF-8");
				    	LOG.debug("Checking jar for i18n translations: " + fileName);
						ZipInputStream zis = new ZipInputStream(new FileInputStream(new File(fileName)));
						ZipEntry entry;
						while ( (entry = zis.getNextEntry()) != null ) {
							// Zip entry names are full paths, so the prefix includes the
							// directory, e.g. "i18n/msg_" matches "i18n/msg_de_DE.properties".
							if (entry.getName().startsWith(fullPrefix) &&
									entry.getName().endsWith(".properties")) {
								String localeEncoding = entry.getName().substring(fullPrefix.length(),
										entry.getName().lastIndexOf(".properties"));
								localeEncodings.add(localeEncoding);
						    	LOG.debug("Found i18n translation for: " + localeEncoding);
							}
						}
						zis.close();
					}
					else {
				    	String fileName = URLDecoder.decode(i18nDirectory.getFile(), "UTF-8");
				    	LOG.debug("Checking file system for i18n translations: " + fileName);
						File[] files = new File(fileName).listFiles(new FileFilter() {
				            @Override
				            public boolean accept(File _file) {
				            	if (_file.getName().startsWith(_prefix + "_") &&
				            			_file.getName().endsWith(".properties")) {
				                    return true;
				            	}
				            	else {
				            		return false;
				            	}
				            }});
						// listFiles returns null if the path is not a readable directory; the
						// resulting exception is caught per root below.
						for (int i = 0; i < files.length; i++) {
							File file = files[i];
							// Strips "<prefix>_" and ".properties", e.g. prefix "msg" and
							// "msg_pt_BR.properties" give "pt_BR".
							String localeEncoding = file.getName().substring(_prefix.length() + 1,
									file.getName().lastIndexOf(".properties"));
							localeEncodings.add(localeEncoding);
					    	LOG.debug("Found i18n translation for: " + localeEncoding);
						}
					}
			        for (int i = 0; i < localeEncodings.size(); i++) {
			        	String localeEncoding = localeEncodings.get(i);
			        	// Parts map to language, country and variant in that order; "de_DE" gives
			        	// two parts, "de" or four or more parts fall back to language only.
			        	String[] localeEncodingSplit = localeEncoding.split("_");
			        	Locale locale;
			        	switch (localeEncodingSplit.length) {
			        	case 2:
			        		locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1]);
			        		break;
			        	case 3:
			        		locale = new Locale(localeEncodingSplit[0], localeEncodingSplit[1], localeEncodingSplit[2]);
			        		break;
			        	default:
			        		locale = new Locale(localeEncodingSplit[0]);
			        	}

			        	__availableLocales.add(locale);
			        }
		    	}
		    	catch (Exception e) {
					LOG.error("Error checking for i18n translations", e);
		    	}
		    }
		} catch (IOException ioe) {
			LOG.error("Error checking for i18n translations", ioe);
		}

		// Empty when no root exists or no matching files are found; never null.
		return __availableLocales;
	}

	/**
	 * Returns a suitable flag icon for the given locale.
	 *
	 * Only the language code of the locale is considered.
	 *
	 * @param _locale flags encoding for language
	 * @return correspondent flag for the given language (e.g. en -> gb flag).
	 *  Null if language code not present.
	 */
	public static ImageIcon getFlag(Locale _locale) {
		ImageIcon __icon;
		HashMap<String, String> customFlagMap;

		// Languages whose flag file is named after a country code rather than the language code;
		// all others use the language code directly.
		customFlagMap = new HashMap<>();
		customFlagMap.put("en", "gb");
		customFlagMap.put("uk", "ua");
		customFlagMap.put("zh", "cn");

		try {
			String flagKey = customFlagMap.get(_locale.getLanguage());
			if (flagKey == null) {
				flagKey = _locale.getLanguage();
			}
			URL url = ResourceManager.class.getResource("/edu/kit/mcda/resources/icons/flags/" + flagKey + ".png");
			if (url != null) {
				__icon = new ImageIcon(url);
			}
			else {
				// Null rather than DEFAULT_ICON, so callers must check for null.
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
	 * Getter for texture.
	 *
	 * @param _index index of the desired item. If index > number of available items
	 *  this method returns index % noOfItems texture.
	 * @return texture based on the given index
	 */
	public static BufferedImage getTexture(int _index) {
		// Wraps around, e.g. index 25 with 20 textures gives texture 5; a negative index or an
		// empty texture list throws.
		return getTextures().get(_index % getTextures().size());
	}

	/**
	 * Returns all available textures in the resource folder. <code>getTextures()</code>
	 * caches all textures once it is called for the first time.
	 *
	 * @return list of all available textures.
	 */
	public static ArrayList<BufferedImage> getTextures() {
		// Lazy and unsynchronized, so concurrent first calls may each load the textures.
		if (textures == null) {
			textures = loadTextures();
		}

		return textures;
	}

	/*
	 * Loads all available textures from the resources folder, sorted by file name.
	 */
	private static ArrayList<BufferedImage> loadTextures() {
		ArrayList<BufferedImage> __textures;
		File[] files;

		__textures = new ArrayList<>();
		// Works only when the resource resolves to a real directory; inside a jar listFiles
		// returns null and the sort throws.
		String texturePath = ResourceManager.class.getResource(TEXTURE_PATH).getFile();
		try {
			texturePath = URLDecoder.decode(texturePath, "UTF-8");
		} catch (IOException e) {
			LOG.warn("Failed to decode texture path " + texturePath, e);
		}
		File path = new File(texturePath);
			files = path.listFiles();
			// Sorting by file name keeps texture indices stable, matching the zero-padded names
			// written by main.
			Arrays.sort(files);
			for (File tmpFile: files) {
			try {
					__textures.add(ImageIO.read(tmpFile));
			} catch (Exception e) {
				LOG.warn("Failed to load texture " + tmpFile, e);
			}
		}

		return __textures;
	}

	/**
	 * Global method to load images
	 * @param _resourcePath resource path to load
	 * @return loaded images or DEFAULT_ICON (never null)
	 */
	protected static ImageIcon loadIcon(String _resourcePath) {
		ImageIcon __icon;

		try {
			// A missing resource yields a null URL and the ImageIcon constructor throws, so the
			// catch turns it into DEFAULT_ICON.
			__icon = new ImageIcon(Customization.class.getResource(_resourcePath));
		} catch (Exception e) {
			LOG.warn("Failed to load resource " + _resourcePath, e);
			__icon = DEFAULT_ICON;
		}

		return __icon;
	}

	/**
	 * Global method to load images
	 * @param _resourcePath resource path to load
	 * @return loaded images or DEFAULT_IMAGE (never null)
	 */
	protected static BufferedImage loadImage(String _resourcePath) {
		BufferedImage __image;

		try {
			__image = ImageIO.read(Customization.class.getResource(_resourcePath));
		} catch (Exception e) {
			LOG.warn("Failed to load resource " + _resourcePath, e);
			__image = DEFAULT_IMAGE;
		}

		return __image;
	}

	/**
	 * Generates the texture PNGs into a temporary folder; file names "000.png" to "019.png" use
	 * code - 1 so they sort in drawing order.
	 */
	public static void main(String[] _args) {
		File path = new File("/tmp/BlackWhite");
		path.mkdir();
		BufferedImage bi = new BufferedImage(7, 7, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2Bi = (Graphics2D)bi.getGraphics();
		// Each 7x7 pattern is repeated 12 times per axis, giving an 84x84 tile.
		BufferedImage tile = new BufferedImage(bi.getWidth() * 12, bi.getHeight() * 12, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2Tile = (Graphics2D)tile.getGraphics();
		for (int code = 1; code < 20; code++) {
			g2Bi.setColor(Color.WHITE);
			g2Bi.fillRect(0, 0, 7, 7);
			g2Bi.setColor(Color.BLACK);
			drawTextureLines(code, g2Bi);

			TexturePaint paint = new TexturePaint(bi, new Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
			g2Tile.setPaint(paint);
			g2Tile.fillRect(0, 0, tile.getWidth(), tile.getHeight());

			try {
				ImageIO.write(tile, "png", new File(path, String.format("%03d.png", code - 1)));
			} catch (IOException _ex) {
				_ex.printStackTrace();
			}
		}

		bi = new BufferedImage(6, 6, BufferedImage.TYPE_INT_ARGB);
		g2Bi = (Graphics2D)bi.getGraphics();
		g2Bi.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2Bi.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2Bi.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		// The 6x6 checkerboard is repeated 14 times, again an 84x84 tile.
		tile = new BufferedImage(bi.getWidth() * 14, bi.getHeight() * 14, BufferedImage.TYPE_INT_ARGB);
		g2Tile = (Graphics2D)tile.getGraphics();
		for (int code = 20; code < 21; code++) {
			g2Bi.setColor(Color.WHITE);
			g2Bi.fillRect(0, 0, 7, 7);
			g2Bi.setColor(Color.BLACK);
			drawTextureShapes(code, g2Bi);

			TexturePaint paint = new TexturePaint(bi, new Rectangle(0, 0, bi.getWidth(), bi.getHeight()));
			g2Tile.setPaint(paint);
			g2Tile.fillRect(0, 0, tile.getWidth(), tile.getHeight());

			try {
				ImageIO.write(tile, "png", new File(path, String.format("%03d.png", code - 1)));
			} catch (IOException _ex) {
				_ex.printStackTrace();
			}
		}
	}

	/**
	 * Codes 1-15 are a bit mask: bit 0 diagonal down, bit 1 diagonal up, bit 2 vertical, bit 3
	 * horizontal, e.g. 5 draws the down diagonal and the vertical line. Codes 16-18 draw squares,
	 * anything else a diamond.
	 */
	private static void drawTextureLines(int _code, Graphics2D _g2) {
		if (_code < 16) {
			if ((_code >> 0 & 1) != 0) {
				_g2.drawLine(0, 0, 6, 6);
			}
			if ((_code >> 1 & 1) != 0) {
				_g2.drawLine(0, 6, 6, 0);
			}
			if ((_code >> 2 & 1) != 0) {
				_g2.drawLine(3, 0, 3, 6);
			}
			if ((_code >> 3 & 1) != 0) {
				_g2.drawLine(0, 3, 6, 3);
			}
		}
		else {
			if (_code == 16) {
				_g2.drawRect(3, 3, 1, 1);
			}
			else if (_code == 17) {
				_g2.drawRect(2, 2, 3, 3);
			}
			else if (_code == 18) {
				_g2.fillRect(2, 2, 4, 4);
			}
			else {
				Polygon polygon = new Polygon();
				polygon.addPoint(3, 0);
				polygon.addPoint(7, 3);
				polygon.addPoint(3, 7);
				polygon.addPoint(0, 3);
				_g2.fill(polygon);
				_g2.drawLine(3, 0, 3, 0);
			}
		}
	}

	/**
	 * Draws shape based texture tiles (code 20: checkerboard).
	 *
	 * @param _code texture code
	 * @param _g2 graphics to draw on
	 */
	private static void drawTextureShapes(int _code, Graphics2D _g2) {
		if (_code == 20) {
			_g2.fillRect(0, 0, 3, 3);
			_g2.fillRect(3, 3, 3, 3);
		}
	}

	/**
	 * Creates a list of shapes to be able to draw different node types.
	 * All shapes are centered at (0,0).
	 *
	 * @param _size width and height of the shapes
	 * @return a list of shapes containing: 0=square, 1=circle, 2=triangle up,
	 * 		3=diamond, 4=rectangle, 5=triangle down, 6=oval, 7=triangle left,
	 * 		8=rectangle flipped, 9=triangle right.
	 */
	public static Shape[] createStandardShapes(double _size) {
		// Order matters: callers select a shape by index, as listed in the method comment.
		Shape[] __result;
		double delta;
		Path2D path;

		__result = new Shape[10];

		// Half the size, so each bounding box spans -delta to +delta around the origin, e.g. size
		// 10 spans -5 to 5.
		delta = _size / 2.0;

		int index = 0;
		__result[index++] = new Rectangle2D.Double(-delta, -delta, _size, _size);
		__result[index++] = new Ellipse2D.Double(-delta, -delta, _size, _size);
		path = new Path2D.Double();
		path.moveTo(0.0, -delta);
		path.lineTo(delta, delta);
		path.lineTo(-delta, delta);
		path.lineTo(0.0, -delta);
		__result[index++] = path;
		path = new Path2D.Double();
		path.moveTo(0.0, -delta);
		path.lineTo(delta, 0f);
		path.lineTo(0.0, delta);
		path.lineTo(-delta, 0f);
		path.lineTo(0.0, -delta);
		__result[index++] = path;
		__result[index++] = new Rectangle2D.Double(-delta, -delta / 2.0, _size, _size / 2.0);
		path = new Path2D.Double();
		path.moveTo(-delta, -delta);
		path.lineTo(delta, -delta);
		path.lineTo(0.0, delta);
		path.lineTo(-delta, -delta);
		__result[index++] = path;
		__result[index++] = new Ellipse2D.Double(-delta, -delta / 2.0, _size, _size / 2.0);
		path = new Path2D.Double();
		path.moveTo(-delta, -delta);
		path.lineTo(0.0, delta);
		path.lineTo(-delta, delta);
		path.lineTo(-delta, -delta);
		__result[index++] = path;
		__result[index++] = new Rectangle2D.Double(-delta / 2.0, -delta, _size / 2.0, _size);
		path = new Path2D.Double();
		path.moveTo(-delta, 0f);
		path.lineTo(delta, -delta);
		path.lineTo(delta, delta);
		path.lineTo(-delta, 0f);
		__result[index++] = path;

		return __result;
	}
}
