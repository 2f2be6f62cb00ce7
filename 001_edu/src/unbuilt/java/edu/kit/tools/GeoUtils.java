/*
 * Converts between latitude/longitude, spherical-Mercator meters, pixels and tile indices, and
 * turns JTS geometries into GeoJSON features. The coordinate chain runs latLonToMeters, then
 * metersToPixels, then pixelsToTile, and optionally toGoogleTile, which flips the row index. Every
 * step returns a new Coordinate. Lat/lon pairs carry latitude in x and longitude in y, while meter
 * and pixel pairs put the east value in x and the north value in y. Geometries arrive as
 * com.vividsolutions JTS objects and are rebuilt as org.locationtech JTS objects before
 * GeoJSONWriter serializes them. All methods are static and no state is kept.
 */
package edu.kit.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.locationtech.jts.geom.GeometryFactory;
import org.wololo.geojson.Feature;
import org.wololo.geojson.FeatureCollection;
import org.wololo.jts2geojson.GeoJSONWriter;

public class GeoUtils {
	private GeoUtils() {
		
	}

	/**
	 * Prints the tile for a sample point at zoom 12, using Coordinate's string form.
	 */
	public static void main(String[] _args) {
		System.out.println(latLonToGoogleTile(49.1, 8.1, 12));
	}
	
	/**
	 * Numbers tiles with row 0 at the top: lat/lon goes through meters and pixels to a
	 * bottom-origin tile, and toGoogleTile then flips the row for the zoom level.
	 */
	public static Coordinate latLonToGoogleTile(double _lat, double _lon, int _zoom) {
		return GeoUtils.toGoogleTile(GeoUtils.pixelsToTile(metersToPixels(GeoUtils.latLonToMeters(_lat, _lon), _zoom)), _zoom);
	}

	public static Coordinate latLonToGoogleTile(Coordinate _inLatLon, int _zoom) {
		return GeoUtils.toGoogleTile(GeoUtils.pixelsToTile(metersToPixels(GeoUtils.latLonToMeters(_inLatLon), _zoom)), _zoom);
	}

	/**
	 * Gives the position within the tile; the double remainder keeps fractions, so a pixel x of
	 * 300.5 gives an offset of 44.5.
	 */
	public static Coordinate latLonToTileOffset(double _lat, double _lon, int _zoom) {
		Coordinate inPixels = latLonToPixels(_lat, _lon, _zoom);
		Coordinate __offset = new Coordinate(inPixels.x % GeoUtils.getDefaultTileSize(), inPixels.y % GeoUtils.getDefaultTileSize());
		return __offset;
	}

	/**
	 * Returns a bottom-origin tile, without the row flip that latLonToGoogleTile applies.
	 */
	public static Coordinate latLonToTile(double _lat, double _lon, int _zoom) {
		return GeoUtils.pixelsToTile(metersToPixels(GeoUtils.latLonToMeters(_lat, _lon), _zoom));
	}

	public static Coordinate latLonToTile(Coordinate _inLatLon, int _zoom) {
		return GeoUtils.pixelsToTile(metersToPixels(GeoUtils.latLonToMeters(_inLatLon), _zoom));
	}

	public static Coordinate metersToTile(double _x, double _y, int _zoom) {
		return GeoUtils.pixelsToTile(metersToPixels(_x, _y, _zoom));
	}

	public static Coordinate metersToTile(Coordinate _inMeters, int _zoom) {
		return GeoUtils.pixelsToTile(metersToPixels(_inMeters, _zoom));
	}

	public static Coordinate pixelsToTile(double _x, double _y) {
		return GeoUtils.pixelsToTile(new Coordinate(_x, _y));
	}

	/**
	 * The tile index is ceil(pixels / 256) - 1 per axis, so pixel 300 falls in tile 1, pixel 256
	 * exactly in tile 0, and pixel 0 in tile -1.
	 */
	public static Coordinate pixelsToTile(Coordinate _inPixels) {
		Coordinate __inTile = new Coordinate(Math.ceil( _inPixels.x / GeoUtils.getDefaultTileSize()) - 1, Math.ceil( _inPixels.y / GeoUtils.getDefaultTileSize()) -1);
		return __inTile;
	}

	public static Coordinate toGoogleTile(double _x, double _y, int _zoom) {
		return GeoUtils.toGoogleTile(new Coordinate(_x, _y), _zoom);
	}

	/**
	 * Flips the row so it counts from the top: at zoom 2 there are 4 rows, and row 0 becomes 4 - 1
	 * - 0 = 3, while x passes through unchanged.
	 */
	public static Coordinate toGoogleTile(Coordinate _inTile, int _zoom) {
		Coordinate __inGoogleTile = new Coordinate(_inTile.x, Math.pow(2, _zoom) - 1 - _inTile.y);
		return __inGoogleTile;
	}

	public static Coordinate latLonToMeters(double _lat, double _lon) {
		return GeoUtils.latLonToMeters(new Coordinate(_lat, _lon));
	}

	/**
	 * Expects latitude in x and longitude in y. Longitude scales linearly, with 180 degrees
	 * mapping to the origin shift. Latitude uses ln(tan of (90 + lat) / 2 degrees), converted to
	 * degrees and scaled the same way, so the equator maps to 0.
	 */
	public static Coordinate latLonToMeters(Coordinate _inLatLon) {
		Coordinate __inMeters = new Coordinate(_inLatLon.y * GeoUtils.getOriginShiftInMeters() / 180,
				Math.log(Math.tan((90 + _inLatLon.x) * Math.PI / 360)) / (Math.PI / 180) * GeoUtils.getOriginShiftInMeters() / 180);
		return __inMeters;
	}

	public static Coordinate latLonToPixels(Coordinate _inLatLon, int _zoom) {
		Coordinate __inMeters = metersToPixels(GeoUtils.latLonToMeters(_inLatLon), _zoom);
		return __inMeters;
	}

	public static Coordinate latLonToPixels(double _lat, double _lon, int _zoom) {
		Coordinate __inMeters = metersToPixels(GeoUtils.latLonToMeters(_lat, _lon), _zoom);
		return __inMeters;
	}

	public static Coordinate metersToLatLon(double _x, double _y) {
		return GeoUtils.metersToLatLon(new Coordinate(_x, _y));
	}

	/**
	 * Inverts latLonToMeters and returns latitude in x and longitude in y; dividing x meters by
	 * the origin shift and multiplying by 180 maps plus or minus the origin shift to plus or minus
	 * 180 degrees.
	 */
	public static Coordinate metersToLatLon(Coordinate _inMeters) {
		Coordinate __inLatLon = new Coordinate((180 / Math.PI) * (2 * Math.atan(Math.exp(_inMeters.y / GeoUtils.getOriginShiftInMeters() * Math.PI)) - Math.PI / 2),
				(_inMeters.x / GeoUtils.getOriginShiftInMeters() * 180));
		return __inLatLon;
	}

	public static Coordinate metersToPixels(double _x, double _y, int _zoom) {
		return GeoUtils.metersToPixels(new Coordinate(_x, _y), _zoom);
	}

	/**
	 * Moves the origin to the lower-left corner by adding the origin shift, then divides by the
	 * meters-per-pixel resolution; at zoom 0, meter x 0 becomes originShift / (2 * originShift /
	 * 256) = 128 pixels, the middle of the single tile.
	 */
	public static Coordinate metersToPixels(Coordinate _inMeters, int _zoom) {
		Coordinate __inPixels = new Coordinate((_inMeters.x + GeoUtils.getOriginShiftInMeters()) / GeoUtils.getResolutionInMeters(_zoom),
				(_inMeters.y + GeoUtils.getOriginShiftInMeters()) / GeoUtils.getResolutionInMeters(_zoom));
		return __inPixels;
	}

	public static Rectangle2D getBounds(double _lat, double _lon, int _zoom) {
		// The half-height in degrees halves per zoom level: zoom 1 gives 90 and zoom 3 gives 22.5.
		double inset = 90.0 / Math.pow(2, _zoom - 1);
		// Dividing by cos(lat) widens the longitude half-width at higher latitudes; at 60 degrees
		// the factor is 2.
		double latitudeAdaption = Math.cos(Math.toRadians(_lat));
		// Rectangle2D.Double takes x, y, width, height, so the extents are twice the insets.
		Rectangle2D __bounds = new Rectangle2D.Double(_lon - inset / latitudeAdaption, _lat - inset, 2.0 * inset / latitudeAdaption, 2.0 * inset);
		return __bounds;
	}

	/**
	 * Uses the same degree insets as getBounds, but on both axes and without the cosine widening,
	 * and projects the corners to meters; latLonToMeters takes latitude first.
	 */
	public static Rectangle2D getBoundsInMeter(double _lat, double _lon, int _zoom) {
		double inset = 90.0 / Math.pow(2, _zoom - 1);
		Coordinate lowerLeft = GeoUtils.latLonToMeters(_lat - inset, _lon - inset);
		Coordinate upperRight = GeoUtils.latLonToMeters(_lat + inset, _lon + inset);
		Rectangle2D __bounds = new Rectangle2D.Double(lowerLeft.x, lowerLeft.y, upperRight.x - lowerLeft.x, upperRight.y - lowerLeft.y);
		return __bounds;
	}

	/**
	 * The cast applies to the power before the subtraction, so zoom 3 gives 8 - 1 = 7, the largest
	 * index per axis.
	 */
	public static int getMaxTile(int _zoom) {
		return (int) Math.pow(2, _zoom) - 1;
	}

	/**
	 * Converts meters to pixels at the zoom's resolution, then divides by cos(lat); 1000 m at zoom
	 * 0 and latitude 60 gives 1000 / 156543 / 0.5, roughly 0.0128 pixels.
	 */
	public static double getDistanceInPixels(double _distanceInMeter, double _lat, int _zoom) {
		return (_distanceInMeter / GeoUtils.getResolutionInMeters(_zoom)) / Math.cos(Math.toRadians(_lat));
	}

	/**
	 * Halves with each zoom level; zoom 0 spreads the full projected width over one 256-pixel
	 * tile, about 156543 meters per pixel.
	 */
	public static double getResolutionInMeters(int _zoom) {
		return GeoUtils.getInitialResolutionInMeters() / Math.pow(2, _zoom);
	}

	/**
	 * Gives degrees per pixel: 180 / 256 at zoom 0, halving per level, so zoom 1 gives about
	 * 0.3516.
	 */
	public static double getResolutionInLatLon(int _zoom) {
		return GeoUtils.getInitialResolutionInLatLon() / Math.pow(2, _zoom);
	}

	private static double getOriginShiftInMeters() {
		return 2.0037508342789244E07;
	}

	private static double getInitialResolutionInMeters() {
		return GeoUtils.getInitialResolutionInMeters(GeoUtils.getDefaultTileSize());
	}

	private static double getInitialResolutionInLatLon() {
		return GeoUtils.getInitialResolutionInLatLon(GeoUtils.getDefaultTileSize());
	}

	private static double getInitialResolutionInMeters(int _tileSize) {
		// The constant is twice the origin shift, so the result is the full span from minus to
		// plus the origin shift divided by the tile width.
		return 4.007501668557849E07 / _tileSize;
	}

	private static double getInitialResolutionInLatLon(int _tileSize) {
		return 180.0 / _tileSize;
	}

	/**
	 * The default tile size is 256 pixels.
	 * @return tile size (256 pixels) in general
	 */
	public static int getDefaultTileSize() {
		return 256;
	}
	
	/**
	 * Pairs each geometry with the property map at the same index; the returned text is whatever
	 * FeatureCollection.toString produces.
	 */
	public static String toGeoJSON(ArrayList<HashMap<String, Object> > _properties, ArrayList<Geometry> _geometries) {
		return toFeatureCollection(_properties, _geometries).toString();
	}

	public static String toGeoJSON(HashMap<String, Object> _properties, Geometry _geometry) {
		// Wraps the single map and geometry in one-element lists so both overloads share the
		// collection path.
		return toFeatureCollection(new ArrayList<HashMap<String, Object> >(Arrays.asList(_properties)), new ArrayList<Geometry>(Arrays.asList(_geometry))).toString();
	}

	/**
	 * Loops over the geometries, so _properties needs at least as many maps: extra maps are
	 * ignored, and too few make ArrayList.get throw IndexOutOfBoundsException.
	 */
	public static FeatureCollection toFeatureCollection(ArrayList<HashMap<String, Object> > _properties, ArrayList<Geometry> _geometries) {
		ArrayList<Feature> features = new ArrayList<Feature>();
		
		for (int index = 0; index < _geometries.size(); index++) {
			features.add(toFeature(_properties.get(index), _geometries.get(index)));
		}
		
		return new FeatureCollection(features.toArray(new Feature[features.size()]));
	}

	
	public static Feature toFeature(HashMap<String, Object> _properties, Geometry _geometry) {
		GeoJSONWriter gjw = new GeoJSONWriter();
		GeometryFactory factory = new GeometryFactory();
		org.locationtech.jts.geom.Geometry geometry;

		// These 2D copies drop z and feed only the Point branch; the other branches convert
		// through convertCoordinates, which keeps z.
		Coordinate[] originalCoordinates = _geometry.getCoordinates();
		org.locationtech.jts.geom.Coordinate[] convertedCoordinates = new org.locationtech.jts.geom.Coordinate[originalCoordinates.length];
		for (int i = 0; i < originalCoordinates.length; i++) {
			convertedCoordinates[i] = new org.locationtech.jts.geom.Coordinate(originalCoordinates[i].x, originalCoordinates[i].y);
		}
		
		// The LinearRing test must come before LineString because LinearRing is a subclass of
		// LineString in JTS; in the other order, rings would be built as plain line strings.
		if (_geometry instanceof Point) {
			geometry = factory.createPoint(convertedCoordinates[0]);
		} else if (_geometry instanceof LinearRing) {
			// LinearRing extends Geometry
			geometry = convertLinearRing(factory, (LinearRing) _geometry);
		} else if (_geometry instanceof LineString) {
			// LineString extends Geometry
			geometry = convertLineString(factory, (LineString) _geometry);
		} else if (_geometry instanceof Polygon) {
			// Polygon extends Geometry
			geometry = convertPolygon(factory, (Polygon) _geometry);
		} else {
			// Any other geometry type, such as a multi-geometry or a collection, reaches the
			// writer as null.
			geometry = null;
		}

		org.wololo.geojson.Geometry jsonGeometry = gjw.write(geometry);
		Feature __feature = new Feature(jsonGeometry, _properties);
		return __feature;
	}

	private static org.locationtech.jts.geom.Polygon convertPolygon(
			GeometryFactory _factory, Polygon _geometry) {
		// The casts assume the polygon's rings are LinearRing objects; interior rings are
		// converted in index order so the holes keep their positions.
		org.locationtech.jts.geom.LinearRing exteriorRing = convertLinearRing(_factory, (LinearRing) _geometry.getExteriorRing());
		org.locationtech.jts.geom.LinearRing[] interiorRings = new org.locationtech.jts.geom.LinearRing[_geometry.getNumInteriorRing()];
		
		for (int index = 0; index < _geometry.getNumInteriorRing(); index++) {
			interiorRings[index] = convertLinearRing(_factory, (LinearRing) _geometry.getInteriorRingN(index));
		}
		
		return _factory.createPolygon(exteriorRing, interiorRings);
	}

	private static org.locationtech.jts.geom.LinearRing convertLinearRing(
			GeometryFactory _factory, LinearRing _geometry) {
		return _factory.createLinearRing(convertCoordinates(_geometry.getCoordinates()));
	}

	private static org.locationtech.jts.geom.LineString convertLineString(
			GeometryFactory _factory, LineString _geometry) {
		return _factory.createLineString(convertCoordinates(_geometry.getCoordinates()));
	}

	private static org.locationtech.jts.geom.Coordinate[] convertCoordinates(Coordinate[] _coordinates) {
		org.locationtech.jts.geom.Coordinate[] __coordinates = new org.locationtech.jts.geom.Coordinate[_coordinates.length];
		
		for (int index = 0; index < _coordinates.length; index++) {			
			__coordinates[index] = convertCoordinate(_coordinates[index]);
		}
		
		return __coordinates;
	}

	private static org.locationtech.jts.geom.Coordinate convertCoordinate(
			Coordinate _coordinate) {
		// Keeps z, unlike the Point path in toFeature.
		return new org.locationtech.jts.geom.Coordinate(_coordinate.x, _coordinate.y, _coordinate.z);
	}

}
