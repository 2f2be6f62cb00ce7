package edu.kit.tools;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.geom.Rectangle2D;

/**
 * Static conversions between WGS84 lat/lon, spherical Mercator meters, pixels and tiles. Tiles are
 * 256 pixels square and zoom 0 is one tile.
 */
public class GeoUtils {

    private GeoUtils() {

    }

    /**
    * Prints the Google Tile of a sample lat/lon position
    */
    public static void main(String[] _args) {
        System.out.println(latLonToGoogleTile(49.1, 8.1, 12));
    }

    /**
     * Converts given lat/lon in WGS84 Datum to Google Tile
     * @param _lat
     * @param _lon
     * @param _zoom
     * @return Google Tile Coordinate
     */
    public static Coordinate latLonToGoogleTile(double _lat, double _lon, int _zoom) {
        // Pipeline: lat/lon to meters, to pixels, to TMS tile (origin bottom-left), then y is
        // flipped to the Google scheme (origin top-left).
        return toGoogleTile(pixelsToTile(metersToPixels(latLonToMeters(_lat, _lon), _zoom)), _zoom);
    }

    /**
     * Converts given lat/lon in WGS84 Datum to Google Tile
     * @param _inLatLon Lat-Lon in WGS84
     * @param _zoom
     * @return Google Tile Coordinate
     */
    public static Coordinate latLonToGoogleTile(Coordinate _inLatLon, int _zoom) {
        return toGoogleTile(pixelsToTile(metersToPixels(latLonToMeters(_inLatLon), _zoom)), _zoom);
    }

    /**
     * Converts given lat/lon in WGS84 Datum to Tile Offset
     */
    public static Coordinate latLonToTileOffset(double _lat, double _lon, int _zoom) {
        // Pixels here count from the bottom-left of the world, because metersToPixels adds the
        // origin shift to both axes.
        Coordinate inPixels = latLonToPixels(_lat, _lon, _zoom);

        // calc offset
        Coordinate __offset = new Coordinate(inPixels.x % getDefaultTileSize(), inPixels.y % getDefaultTileSize());

        return __offset;
    }

    /**
     * Converts given lat/lon in WGS84 Datum to Tile
     * @param _lat
     * @param _lon
     * @param _zoom
     * @return
     */
    public static Coordinate latLonToTile(double _lat, double _lon, int _zoom) {
        return pixelsToTile(metersToPixels(latLonToMeters(_lat, _lon), _zoom));
    }

    /**
     * Converts given lat/lon in WGS84 Datum to Tile
     * @param _inLatLon Lat-Lon in WGS84
     * @param _zoom
     * @return Tile Coordinate
     */
    public static Coordinate latLonToTile(Coordinate _inLatLon, int _zoom) {
        return pixelsToTile(metersToPixels(latLonToMeters(_inLatLon), _zoom));
    }

    /**
     * @param _x in meters
     * @param _y in meters
     * @param _zoom
     * @return
     */
    public static Coordinate metersToTile(double _x, double _y, int _zoom) {
        return pixelsToTile(metersToPixels(_x, _y, _zoom));
    }

    /**
     * @param _inMeters in meters
     * @param _zoom
     * @return Tile Coordinate
     */
    public static Coordinate metersToTile(Coordinate _inMeters, int _zoom) {
        return pixelsToTile(metersToPixels(_inMeters, _zoom));
    }

    /**
     * Returns tile for given pixel coordinates
     * @param _x
     * @param _y
     * @return
     */
    public static Coordinate pixelsToTile(double _x, double _y) {
        return pixelsToTile(new Coordinate(_x, _y));
    }

    /**
     * Returns tile for given pixel coordinates
     * @param _inPixels in pixel
     * @return
     */
    public static Coordinate pixelsToTile(Coordinate _inPixels) {
        // ceil(p/256) - 1 puts a pixel that lies exactly on a boundary into the lower tile. Pixel
        // 256 gives tile 0, pixel 257 gives tile 1, and pixel 0 gives -1.
        Coordinate __inTile = new Coordinate(Math.ceil(_inPixels.x / getDefaultTileSize()) - 1, Math.ceil(_inPixels.y / getDefaultTileSize()) - 1);
        return __inTile;
    }

    /** Converts TMS tile coordinates to Google Tile coordinates.
     * coordinate origin is moved from bottom-left to top-left corner of the extent
     */
    public static Coordinate toGoogleTile(double _x, double _y, int _zoom) {
        return toGoogleTile(new Coordinate(_x, _y), _zoom);
    }

    /** Converts TMS tile coordinates to Google Tile coordinates.
     * coordinate origin is moved from bottom-left to top-left corner of the extent
     */
    public static Coordinate toGoogleTile(Coordinate _inTile, int _zoom) {
        // Flips the row index: at zoom 12 there are 4096 rows, so TMS row y becomes 4095 - y, and
        // row 0 becomes 4095.
        Coordinate __inGoogleTile = new Coordinate(_inTile.x, (Math.pow(2, _zoom) - 1) - _inTile.y);
        return __inGoogleTile;
    }

    /**
     * Converts given lat/lon in WGS84 Datum to XY in Mercator EPSG:900913
     * @param _lat
     * @param _lon
     * @return XY in meters
     */
    public static Coordinate latLonToMeters(double _lat, double _lon) {
        return latLonToMeters(new Coordinate(_lat, _lon));
    }

    /**
     * Converts given lat/lon in WGS84 Datum to XY in Mercator EPSG:900913
     * @param _inLatLon Lat-Lon in WGS84
     * @return XY in meters
     */
    public static Coordinate latLonToMeters(Coordinate _inLatLon) {
        // The input Coordinate holds latitude in x and longitude in y. The output holds easting in
        // x and northing in y. At ±90° latitude, tan reaches 0 or infinity, so the northing is not
        // finite.
        Coordinate __inMeters = new Coordinate(_inLatLon.y * getOriginShiftInMeters() / 180.0,
                Math.log(Math.tan((90 + _inLatLon.x) * Math.PI / 360.0)) / (Math.PI / 180) * getOriginShiftInMeters() / 180.0);

        return __inMeters;
    }

    /**
     * Converts given lat/lon in WGS84 Datum to XY in Mercator EPSG:900913
     * @param _inLatLon Lat-Lon in WGS84
     * @return XY Pixel Coordinate
     */
    public static Coordinate latLonToPixels(Coordinate _inLatLon, int _zoom) {
        Coordinate __inMeters = metersToPixels(latLonToMeters(_inLatLon), _zoom);
        return __inMeters;
    }

    /**
     * Converts given lat/lon in WGS84 Datum to XY in Mercator EPSG:900913
     * @param _lat
     * @param _lon
     * @return XY Pixel-Coordinate
     */
    public static Coordinate latLonToPixels(double _lat, double _lon, int _zoom) {
        Coordinate __inMeters = metersToPixels(latLonToMeters(_lat, _lon), _zoom);
        return __inMeters;
    }

    /**
     * Converts XY point from Spherical Mercator EPSG:900913 to lat/lon in WGS84 Datum
     * @param _x XY Varius
     * @param _y XY Varius
     * @return Lat Lon
     */
    public static Coordinate metersToLatLon(double _x, double _y) {
        return metersToLatLon(new Coordinate(_x, _y));
    }

    /**
     * Converts XY point from Spherical Mercator EPSG:900913 to lat/lon in WGS84 Datum
     * @param _inMeters XY Point
     * @return Lat Lon
     */
    public static Coordinate metersToLatLon(Coordinate _inMeters) {
        // Inverse of latLonToMeters: the result holds latitude in x and longitude in y, matching
        // the input order there. For example, meters (20037508.34, 0) gives (0, 180).
        Coordinate __inLatLon = new Coordinate(180.0 / Math.PI * (2.0 * Math.atan(Math.exp(_inMeters.y / getOriginShiftInMeters() * Math.PI)) - Math.PI / 2.0),
                _inMeters.x / getOriginShiftInMeters() * 180.0);
        return __inLatLon;
    }

    /**
     * Converts given XY in meters to XY Pixel
     * @param _x XY Varius
     * @param _y XY Varius
     * @return XY Pixel-Coordinate
     */
    public static Coordinate metersToPixels(double _x, double _y, int _zoom) {
        return metersToPixels(new Coordinate(_x, _y), _zoom);
    }

    /**
     * Converts given XY in meters to XY Pixel
     * @param _inMeters XY Point
     * @return XY Pixel-Coordinate
     */
    public static Coordinate metersToPixels(Coordinate _inMeters, int _zoom) {
        Coordinate __inPixels;
        // Shifting by the origin shift makes every pixel coordinate non-negative. At zoom 0, the
        // resolution is about 156543.03 m/px, so x = 0 m maps to pixel 128.
        __inPixels = new Coordinate((_inMeters.x + getOriginShiftInMeters()) / getResolutionInMeters(_zoom),
                (_inMeters.y + getOriginShiftInMeters()) / getResolutionInMeters(_zoom));
        return __inPixels;
    }

    /**
     * Returns bounds around the given position in lat/lon
     * @param _lat
     * @param _lon
     * @param _zoom
     * @return
     */
    public static Rectangle2D getBounds(double _lat, double _lon, int _zoom) {
        // The half-extent in degrees halves with each zoom level: zoom 1 gives 90°, zoom 2 gives
        // 45°.
        double inset = 90d / (java.lang.Math.pow(2, _zoom - 1));
        // Widens the longitude span by 1/cos(lat) so the box stays roughly square on the ground.
        // At ±90° this divides by zero.
        double latitudeAdaption = Math.cos(Math.toRadians(_lat));

        Rectangle2D __bounds = new Rectangle2D.Double(_lon - (inset / latitudeAdaption), _lat - inset, 2 * (inset / latitudeAdaption), 2 * inset);
        return __bounds;
    }

    /**
     * Returns bounds around the given position in EPSG:900913 coordinates
     * @param _lat
     * @param _lon
     * @param _zoom
     * @return
     */
    public static Rectangle2D getBoundsInMeter(double _lat, double _lon, int _zoom) {
        double inset = 90d / (java.lang.Math.pow(2, _zoom - 1));

        // The same degree inset is applied to both axes here, without the cosine widening that
        // getBounds uses.
        Coordinate lowerLeft = latLonToMeters(_lat - inset, _lon - inset);
        Coordinate upperRight = latLonToMeters(_lat + inset, _lon + inset);

        Rectangle2D __bounds = new Rectangle2D.Double(lowerLeft.x, lowerLeft.y, upperRight.x - lowerLeft.x, upperRight.y - lowerLeft.y);

        return __bounds;
    }

    public static int getMaxTile(int _zoom) {
        // Highest tile index on either axis: zoom 12 gives 4095.
        return (int) java.lang.Math.pow(2, _zoom) - 1;
    }

    /**
     * Returns the distance in pixel
     * @param _distanceInMeter
     * @param _lat
     * @param _zoom
     * @return
     */
    public static double getDistanceInPixels(double _distanceInMeter, double _lat, int _zoom) {
        // Dividing by cos(lat) applies the Mercator scale factor, so at 60° latitude a distance
        // takes twice as many pixels as at the equator.
        return _distanceInMeter / getResolutionInMeters(_zoom) / java.lang.Math.cos(java.lang.Math.toRadians(_lat));
    }

    public static double getResolutionInMeters(int _zoom) {
        return getInitialResolutionInMeters() / java.lang.Math.pow(2, _zoom);
    }

    public static double getResolutionInLatLon(int _zoom) {
        return getInitialResolutionInLatLon() / java.lang.Math.pow(2, _zoom);
    }

    /**
     * Maximal Value of the ordinate or absiss for meters format
     */
    private static double getOriginShiftInMeters() {
        // Half the equator length on a sphere of radius 6378137 m, about 20037508.34 m. This is
        // the largest absolute easting or northing.
        return 2 * java.lang.Math.PI * 6378137 / 2.0;
    }

    /**
     * Resolution (meters/pixel) of zoomlevel 0
     */
    private static double getInitialResolutionInMeters() {
        return getInitialResolutionInMeters(getDefaultTileSize());
    }

    /**
     * Resolution (degree/pixel) of zoomlevel 0
     */
    private static double getInitialResolutionInLatLon() {
        return getInitialResolutionInLatLon(getDefaultTileSize());
    }

    private static double getInitialResolutionInMeters(int _tileSize) {
        // Equator length divided by the tile size: about 156543.03 m per pixel for 256-pixel
        // tiles.
        return 2 * java.lang.Math.PI * 6378137 / _tileSize;
    }

    private static double getInitialResolutionInLatLon(int _tileSize) {
        // 180 degrees over one tile, so 0.703125 degrees per pixel at zoom 0.
        return 180d / _tileSize;
    }

    public static int getDefaultTileSize() {
        return 256;
    }
}
