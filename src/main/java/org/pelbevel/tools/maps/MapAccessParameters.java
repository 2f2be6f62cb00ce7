/*
 * Holds the settings of one static map request: centre, image size in pixels, zoom, marker flag,
 * map type, bitmap format, language, key and base URL. The "ForURL" getters turn numbers into
 * request text, integers through a US number format without grouping and coordinates as plain
 * decimals. The constructors store latitude, longitude, size and zoom as given, while setZoom
 * clamps zoom to 0..19. The no-argument constructor uses 0.0, 0.0, 256 x 256 pixels, zoom 14 and
 * the OpenStreetMap static map URL.
 */
package org.pelbevel.tools.maps;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MapAccessParameters {

	private static final Logger LOG = LogManager.getLogger();
	
	/**
	 * Locale.US fixes the digits and symbols of the output whatever the default locale of the JVM
	 * is.
	 */
	private static final NumberFormat FORMATTER	= NumberFormat.getNumberInstance(Locale.US);
	
	static {
		FORMATTER.setGroupingUsed(false);
	}
	
	private String baseURL;
	
	private double latitude;
	private double longitude;
	private int width;
	private int height;
	private int zoom;
	private boolean showMarker;
	
	private String type;
	private String bitmapFormat;
	private String language;
	
	private String key;
	
	public MapAccessParameters() {
		
		// TODO Verify sensible default values and find an automated way to adjust the view
		this(0.0, 0.0, 256, 256, 14);
	}
	
	public MapAccessParameters(double _latitude, double _longitude, int _width, int _height, int _zoom) {
		
		this(baseURLforOpenStreetMaps(), _latitude, _longitude, _width, _height, _zoom);			// https://ojw.dev.openstreetmap.org/StaticMap/
	}
	
	/**
	 * No range checks here: zoom 25 is kept, while setZoom(25) would store 19.
	 */
	public MapAccessParameters(String _baseURL, double _latitude, double _longitude, int _width, int _height, int _zoom) {
		
		baseURL = _baseURL;
				
		latitude = _latitude;
		longitude = _longitude;
		width = _width;
		height = _height;
		zoom = _zoom;
		
		preInit();
		init();
		postInit();
	}
	
	/**
	 * Resets marker, type, format and language; key is not touched and stays null until setKey is
	 * called.
	 */
	private void preInit() {
		
		showMarker = false;
		
		type = null;
		bitmapFormat = null;
		setLanguage(null);
	}

	private void init() {
		
	}
	
	private void postInit() {
		
	}
	
	public String getBaseURL() {
		
		return baseURL;
	}
	
	public void setBaseURL(String _baseURL) {
		
		baseURL = _baseURL;
	}
	
	public int getWidth() {
		
		return width;
	}
	
	public void setWidth(int _width) {
		
		width = _width;
	}
	
	/**
	 * The format is not grouped, so a width of 1024 becomes "1024".
	 */
	public String getWidthForURL() {
		
		return FORMATTER.format(width);
	}
	
	public int getHeight() {
		
		return height;
	}
	
	public void setHeight(int _height) {
		
		height = _height;
	}
	
	public String getHeightForURL() {
		
		return FORMATTER.format(height);
	}
	
	public int getZoom() {
		
		return zoom;
	}
	
	/**
	 * e.g. -3 becomes 0 and 22 becomes 19.
	 */
	public void setZoom(int _zoom) {
		
		if(_zoom < 0) {
			
			zoom = 0;
		} else if(_zoom > 19) {
			
			zoom = 19;
		} else {
	
			zoom = _zoom;
		}
	}
	
	public String getZoomForURL() {
		
		return FORMATTER.format(zoom);
	}
	
	public double getLatitude() {
		
		return latitude;
	}
	
	public void setLatitude(double _latitude) {
		
		latitude = _latitude;
	}
	
	/**
	 * All fraction digits are kept, so 49.01234 is written as "49.01234".
	 */
	public String getLatitudeForURL() {
		
		return BigDecimal.valueOf(latitude).toPlainString();
	}
	
	public double getLongitude() {
		
		return longitude;
	}
	
	public void setLongitude(double _longitude) {
		
		longitude = _longitude;
	}
	
	public String getLongitudeForURL() {
		
		// BigDecimal avoids the exponent form of Double.toString, e.g. 1.0E-5 becomes "0.000010".
		return BigDecimal.valueOf(longitude).toPlainString();
	}
	
	public boolean isShowMarker() {
		
		return showMarker;
	}
	
	public void setShowMarker(boolean _showMarker) {
		
		showMarker = _showMarker;
	}

	public String getType() {
		
		return type;
	}
	
	public void setType(String _type) {
		
		type = _type;
	}
	
	public String getBitmapFormat() {
		
		return bitmapFormat;
	}
	
	public void setBitmapFormat(String _bitmapFormat) {
		
		bitmapFormat = _bitmapFormat;
	}
	
	public String getLanguage() {
		
		return language;
	}
	
	public void setLanguage(String _language) {
		
		language = _language;
	}
	
	public String getKey() {
		
		return key;
	}
	
	public void setKey(String _key) {
		
		key = _key;
	}
	
	/**
	 * The URL already carries a query string, so further request parameters follow with "&".
	 */
	public static final String baseURLforOpenStreetMaps() {
		
		return "https://ojw.dev.openstreetmap.org/StaticMap/?show=1&att=none";
	}
}
