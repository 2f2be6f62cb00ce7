package org.pelbevel.tools.maps;

import java.awt.geom.Rectangle2D;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * EOX maps access (WMS).
 */
public class EoxMaps extends MapAccess {
	
	/**
	 * Class {@link org.apache.logging.log4j.Logger Logger}.
	 */
	private static final Logger LOG = LogManager.getLogger();

	
	/**
	 * Base URL.
	 */
	private static final String BASE_URL = "http://tiles.maps.eox.at/wms";
	
	
	/**
	 * Given tile size.
	 */
	private static final int TILE_SIZE = 256;
	
	
	/**
	 * For creating the URL for the map access. If you change this,
	 * you have to recheck the whole code!
	 */
	private static final String BASE_PARAMETERS[] = {
		"SERVICE=WMS",
		"WMTVER=1.0.0",
		"LAYERS=s2cloudless",
		"FORMAT=image/jpg",
		"VERSION=1.0.0",		
		"SRS=EPSG:4326",
		"REQUEST=GetMap",
		"TRANSPARENT=TRUE",
		"STYLES=",	
	};	
	
	
	/**
	 * Meter per pixel ratio at zoom level 0.
	 */
	private static final double METER_PER_PIXEL_RATIO_BASE = 78271.51696402048;
	
	
	/**
	 * @return the base URL.
	 */
	final public static String getBaseURL() {
		// The parameters below are appended to this after a single "?".
		return BASE_URL;
	}
		

	/**
	 * Returns the URL to access the EOX maps service.
	 * 
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the map URL.
	 */
	@Override
	public String getMapURL(MapAccessParameters _parameters) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getBaseURL());
		
		// Base parameters
		for (int index = 0; index < BASE_PARAMETERS.length; index++) {
			// Only the first parameter gets "?", the rest are joined with "&".
			if (index == 0) {
				buffer.append("?").append(BASE_PARAMETERS[index]);
			} else {
				buffer.append("&").append(BASE_PARAMETERS[index]);			
			}
		}
		
		// Image size
		buffer.append("&").append("WIDTH=").append(_parameters.getWidth());
		buffer.append("&").append("HEIGHT=").append(_parameters.getHeight());
		
		// Bounds
		Rectangle2D bounds = this.getBounds(_parameters);
		// WMS 1.0.0 expects minx,miny,maxx,maxy; the rectangle's width and height fields hold max
		// longitude and max latitude, not sizes.
		buffer.append("&").append("BBOX=").append(bounds.getX()).append(",").
						  			       append(bounds.getY()).append(",").
						  			       append(bounds.getWidth()).append(",").
						  			       append(bounds.getHeight());				
		
		// Full URL
		LOG.debug("Full EOX URL: " + buffer.toString());
		return buffer.toString();
	}
	
	
	/**
	 * This estimated the bounds for the given center point and zoom value.
	 * <p>
	 * The rectangle holds min longitude, min latitude, max longitude and max latitude
	 * as x, y, width and height.
	 * </p>
	 * 
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the bounds of the map.
	 */
	private Rectangle2D getBounds(MapAccessParameters _parameters) {
		// The base values
		double baseZoomDelta = 90d / Math.pow(2d, _parameters.getZoom());
		double latitudeScale = this.getLatitudeScale(_parameters);
		// Fractional tile ratios, so a width of 600 counts as about 2.34 tiles.
		double tileRatioX = (double) _parameters.getWidth() / TILE_SIZE;
		double tileRatioY = (double) _parameters.getHeight() / TILE_SIZE;
		
		// Create the bounds
		Rectangle2D bounds = new Rectangle2D.Double(
				_parameters.getLongitude()  - baseZoomDelta * latitudeScale * tileRatioX,
				_parameters.getLatitude() - baseZoomDelta * tileRatioY,
				_parameters.getLongitude() + baseZoomDelta * latitudeScale * tileRatioX,
				_parameters.getLatitude()  + baseZoomDelta * tileRatioY
			);
		
		// Done!
		return bounds;
	}
	
	
	/**
	 * @return the latitude scale for the given latitude.
	 */
	private double getLatitudeScale(MapAccessParameters _parameters) {
		// Correct the expansion if needed
		return 1d / Math.cos(Math.toRadians(Math.abs(_parameters.getLatitude()))); 
	}
	
	
	/**
	 * @param _distanceInMeter the distance in meter (>0).
	 * @param _parameters The parameter set (see {@link MapAccessParameters}).
	 * @return the distance in pixels, based on the position and the zoom.
	 */
	@Override
	public double getDistanceInPixels(double _distanceInMeter, MapAccessParameters _parameters) {
		return _distanceInMeter / this.getMeterPerPixelRation(_parameters.getZoom());
	}
	
	
	/**
	 * @param _zoom the zoom value (>0).
	 * @return the meter per pixel ratio for the given zoom.
	 */
	private double getMeterPerPixelRation(double _zoom) {
		// Halves per zoom level; zoom 1 gives about 39136 meters per pixel.
		return METER_PER_PIXEL_RATIO_BASE / Math.pow(2d, _zoom);
	}
}
