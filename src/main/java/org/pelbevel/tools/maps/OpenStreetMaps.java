/*
 * Builds tile URLs of the form baseURL/zoom/x/y plus the PNG suffix and assembles a map image of
 * the requested size from tiles fetched through the inherited MapAccess.getMap(URL). getMap gets
 * the tile and the pixel offset of the requested point from GeoUtils, then draws the surrounding
 * tiles so that point lands at the image centre. If a tile fetch returns null, the whole result is
 * null. getDistanceInPixels converts meters to pixels for a zoom and latitude, and the base URL is
 * a field so subclasses can point at another tile server.
 */
package org.pelbevel.tools.maps;

import com.vividsolutions.jts.geom.Coordinate;

import edu.kit.tools.GeoUtils;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;

public class OpenStreetMaps extends MapAccess {

	private static final Logger LOG = LogManager.getLogger();
	
	private static final String BASE_URL = "https://tile.openstreetmap.org";
	
	private static final int TILE_SIZE = 256;
	private static final double METER_PER_PIXEL_RATIO_BASE = 156543.03392804097;
	
	private String baseURL;
	
	public OpenStreetMaps() {
		
		baseURL = BASE_URL;
	}
	
	public String getBaseURL() {
		
		return baseURL;
	}
	
	public void setBaseURL(String _baseURL) {
		
		baseURL = _baseURL;
	}
	
	public String getMapURL(Coordinate _asTile, int _zoom) {
		
		// The casts drop the fractional part of the tile coordinate, keeping only the tile index.
		return getMapURL((int)_asTile.x, (int)_asTile.y, _zoom);
	}
	
	/**
	 * e.g. zoom 14, x 8600, y 5600 gives baseURL + "/14/8600/5600" followed by the PNG suffix.
	 */
	public String getMapURL(int _x, int _y, int _zoom) {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(getBaseURL());
		buffer.append("/").append(_zoom);
		buffer.append("/").append(_x);
		buffer.append("/").append(_y);
		buffer.append(FileExtension.PNG.getSuffix());
		
		return buffer.toString();
	}
	
	@Override
	public String getMapURL(MapAccessParameters _set) {

		Coordinate	asTile = GeoUtils.latLonToGoogleTile(_set.getLatitude(), _set.getLongitude(), _set.getZoom());
		
		return getMapURL(asTile, _set.getZoom());
	}
	
	@Override
	public BufferedImage getMap(MapAccessParameters _parameters) {
		
		Coordinate	inTile = GeoUtils.latLonToGoogleTile(_parameters.getLatitude(), _parameters.getLongitude(), _parameters.getZoom());
		Coordinate 	offset = GeoUtils.latLonToTileOffset(_parameters.getLatitude(), _parameters.getLongitude(), _parameters.getZoom());
		
		int 		mw = _parameters.getWidth(), mh = _parameters.getHeight();				// Dimension of the overall map
		int			mox = mw / 2, moy = mh / 2; 											// Default offset of the map to ensure the view is centered
		
		int 		tw = GeoUtils.getDefaultTileSize(), th = GeoUtils.getDefaultTileSize();	// Default dimension of a tile
		int 		tx = (int) inTile.x, ty = (int) inTile.y;								// Index of the center tile
		// tox and toy place the centre tile's top-left corner so the point at offset inside that
		// tile lands at the image centre; e.g. width 256 and offset.x 100 give tox 28, and 28 +
		// 100 = 128.
		int 		tox = (int) Math.floor(mw / 2.0 - offset.x),
					toy = (int) Math.floor(mh / 2.0 - offset.y);							// Offset of the tile relative to the default offset
		
		int 		z = _parameters.getZoom();
		int			shiftX = mox - tox, shiftY = moy - toy;
		int 		maxTile = GeoUtils.getMaxTile(z);
		
		BufferedImage 	__map = new BufferedImage(mw, mh, BufferedImage.TYPE_INT_RGB);
		Graphics2D	g = __map.createGraphics();
		
		// Tile columns and rows, relative to the centre tile, needed to cover the image; tox / tw
		// is integer division. With tox 28, tw 256 and width 256, minX is -1 and maxX 0: column -1
		// is drawn from -228 to 28 and column 0 from 28 to 284, covering 0..256.
		int			minX = -(int) Math.floor(tox / tw) - 1,
					maxX = (int) Math.floor((mw - tox) / tw),
					minY = -(int) Math.floor(toy / th) - 1,
					maxY = (int) Math.floor((mh - toy) / th);
		
		boolean		mapComplete = true;   
		
		for(int y = minY; y <= maxY; y++) {
			
			int absoluteTileY = ty + y;
			
			// Rows and columns outside 0..maxTile are skipped, leaving those pixels black, the
			// initial colour of a TYPE_INT_RGB image.
			if((absoluteTileY >= 0) && (absoluteTileY <= maxTile)) {
				
				for(int x = minX; x <= maxX; x++) {
					
					int absoluteTileX = tx + x;
					
					if((absoluteTileX >= 0) && (absoluteTileX <= maxTile)) {
						
						try {
							BufferedImage	tile = super.getMap(new URL(getMapURL(absoluteTileX, absoluteTileY, z)));
							
							if(tile != null) {
								
								g.drawImage(tile, tox + x * tw, toy + y * th, null);
							} else {
								
								// A null tile marks the map incomplete; the inner break and the
								// one below end both loops, and null is returned.
								mapComplete = false;
							}
						} catch(MalformedURLException mue) {
							
							// A malformed URL is only logged; the tile is left out and the map is
							// still returned.
							LOG.warn("Broken URL for loading tile: " + getMapURL(inTile, _parameters.getZoom()));
						}
					}
					
					if(mapComplete == false) {
						
						__map = null;
						
						break;
					}
				}
			}
			
			if(mapComplete == false) {
				
				break;
			}
		}
		
		// The graphics context is released on every path, including when the result is null.
		g.dispose();
		
		return __map;
	}
	
	private void mergeTile(int _x, int _y, int _zoom, int _shiftX, double _shiftY, double _tileOffsetX, double _tileOffsetY, BufferedImage _map) {
		
		Graphics2D	g = _map.createGraphics();
		
		try {
			
			BufferedImage	tile = super.getMap(new URL(getMapURL(_x, _y, _zoom)));
			
			g.drawImage(tile, (int) (_tileOffsetX + _shiftX * tile.getWidth()), (int) (_tileOffsetY + _shiftY * tile.getHeight()), null);
		} catch(Exception mue) {
				
			LOG.error("Failed to load tile by " + getMapURL(_x, _y, _zoom));
		}
		
		g.dispose();
	}
	
	/**
	 * Returns 1/cos(latitude), e.g. 2.0 at 60 degrees.
	 */
	private double getLatitudeScale(MapAccessParameters _parameters) {
		
		return 1.0 / Math.cos(Math.toRadians(Math.abs(_parameters.getLatitude())));
	}
	
	@Override
	public double getDistanceInPixels(double _distanceInMeter, MapAccessParameters _parameters) {
		
		return _distanceInMeter * getLatitudeScale(_parameters) / getMeterPerPixelRation(_parameters.getZoom());
	}
	
	/**
	 * Divides by 2^zoom, so zoom 0 gives about 156543.0 m per pixel, which is the base
	 * value.
	 */
	private double getMeterPerPixelRation(double _zoom) {
		
		return METER_PER_PIXEL_RATIO_BASE / Math.pow(2, _zoom);
	}

}
