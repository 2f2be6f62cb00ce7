package org.pelbevel.tools.maps;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;

/**
 * GoogleMaps.
 * <p>
 * L / r =  156543.03 * Cos(latitude)
 *         --------------------------
 *                     2^zoom
 * </p>
 */
public class GoogleMaps extends MapAccess implements IValues {
	
	/**
	 * Class {@link org.apache.logging.log4j.Logger Logger}.
	 */
	private static final Logger LOG = LogManager.getLogger(GoogleMaps.class);

	
	/**
	 * Types of Google Maps supported.
	 */
	public enum MapType {
		/**
		 * The enum constant name is appended as the map type value when set.
		 */
		ROADMAP, MOBILE, TERRAIN, SATELLITE, HYBRID;
	}
	
	
	/**
	 * Base URL.
	 */
	private static final String BASE_URL = "http://maps.google.com/maps/api/staticmap?sensor=false";
		
	
	/**
	 * Meter per pixel ratio at zoom level 0.
	 */
	private static final double METER_PER_PIXEL_RATIO = 156_543.033_928_040_97d;
	
	
	/**
	 * Returns the URL to access the Google Maps service.
	 * 
	 * @param _set The parameter set (see {@link MapAccessParameters}).
	 * @return the map URL.
	 */
	@Override
	public String getMapURL(MapAccessParameters _set) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(BASE_URL);
		
		// Center
		buffer.append("&").append("center=").append(_set.getLatitudeForURL()).append(",").append(_set.getLongitudeForURL());

		// Size
		buffer.append("&").append("size=").append(_set.getWidthForURL()).append("x").append(_set.getHeightForURL());
		
		// Zoom
		buffer.append("&").append("zoom=").append(_set.getZoomForURL());
		
		// Marker
		if (_set.isShowMarker()) {
			// The marker is placed at the map center.
			buffer.append("&").append("markers=color:0xff0000|").append(_set.getLatitudeForURL()).append(",").append(_set.getLongitudeForURL());
		}
		
		// Type
		if (_set.getType() != null) {
			buffer.append("&").append("maptype=").append(_set.getType());
		}
		
		// Language
		if (_set.getLanguage() != null) {
			buffer.append("&").append("language=").append(_set.getLanguage());
		}
		
		// Bitmap format
		if (_set.getBitmapFormat() != null) {
			buffer.append("&").append("format=").append(_set.getBitmapFormat());
		}
		
		// Google Maps key
		if (_set.getKey() != null) {
			// The key is added as given, without URL encoding.
			buffer.append("&").append("key=").append(_set.getKey());
		}
		
		// Full URL
		String fullURL = buffer.toString();
		LOG.debug("Full Google Maps URL: " + fullURL);
		return fullURL;
	}
	
	
	/**
	 * @param _distanceInMeter the distance in meter (>0).
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the distance in pixels.
	 */
	@Override
	public double getDistanceInPixels(double _distanceInMeter, MapAccessParameters _parameters) {
		// Despite the method name, the ratio is meters per pixel, reduced by cos(latitude); the
		// distance is divided by it.
		return _distanceInMeter / (this.getPixelPerMeterRation(_parameters.getZoom()) * Math.cos(Math.toRadians(Math.abs(_parameters.getLatitude())))); 
	}
	
	
	/**
	 * @param _zoom the zoom value.
	 * @return the ratio for the given zoom.
	 */
	private double getPixelPerMeterRation(double _zoom) {
		// At zoom 0 this is about 156543 meters per pixel at the equator, halving per zoom step.
		return GoogleMaps.METER_PER_PIXEL_RATIO / Math.pow(2d, _zoom);
	}
}
