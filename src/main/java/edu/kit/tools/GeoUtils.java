/*
 * Converts positions between latitude/longitude degrees, Mercator meters, pixels at a zoom level
 * and tile indices, and also gives bounding boxes, distances and GeoJSON output. The conversions
 * form a chain: latLonToMeters feeds metersToPixels, which feeds pixelsToTile, which feeds
 * toGoogleTile. Every scale comes from the 256-pixel tile size and the origin shift. The GeoJSON
 * path copies com.vividsolutions geometries into org.locationtech ones before GeoJSONWriter writes
 * them. The class holds no state, and every method is static.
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

public class GeoUtils
{

  private GeoUtils()
  {
  }

  public static void main(String[] _args)
  {
    System.out.println(latLonToGoogleTile(49.1, 8.1, 12));
  }

  public static Coordinate latLonToGoogleTile(double _lat, double _lon, int _zoom)
  {
    return toGoogleTile(pixelsToTile(metersToPixels(latLonToMeters(_lat, _lon), _zoom)), _zoom);
  }

  public static Coordinate latLonToGoogleTile(Coordinate _inLatLon, int _zoom)
  {
    return toGoogleTile(pixelsToTile(metersToPixels(latLonToMeters(_inLatLon), _zoom)), _zoom);
  }

  /**
   * The result is the pixel position inside its tile. Each axis is the pixel coordinate modulo
   * 256, so 300.5 becomes 44.5.
   */
  public static Coordinate latLonToTileOffset(double _lat, double _lon, int _zoom)
  {
    // find the pixel coordinate of the input lat/lon
    Coordinate inPixels = latLonToPixels(_lat, _lon, _zoom);

    // reduce the pixels to the size of the tile size to get the tile offset
    Coordinate __offset = new Coordinate(inPixels.x % getDefaultTileSize(), inPixels.y % getDefaultTileSize());
    return __offset;
  }

  public static Coordinate latLonToTile(double _lat, double _lon, int _zoom)
  {
    return pixelsToTile(metersToPixels(latLonToMeters(_lat, _lon), _zoom));
  }

  public static Coordinate latLonToTile(Coordinate _inLatLon, int _zoom)
  {
    return pixelsToTile(metersToPixels(latLonToMeters(_inLatLon), _zoom));
  }

  public static Coordinate metersToTile(double _x, double _y, int _zoom)
  {
    return pixelsToTile(metersToPixels(_x, _y, _zoom));
  }

  public static Coordinate metersToTile(Coordinate _inMeters, int _zoom)
  {
    return pixelsToTile(metersToPixels(_inMeters, _zoom));
  }

  public static Coordinate pixelsToTile(double _x, double _y)
  {
    return pixelsToTile(new Coordinate(_x, _y));
  }

  public static Coordinate pixelsToTile(Coordinate _inPixels)
  {
    // Tiles are counted from 0, using ceil then minus one. Pixel 300 gives ceil(1.17)-1 = 1, pixel
    // 256 gives 0, and pixel 0 gives -1.
    Coordinate __inTile = new Coordinate(Math.ceil(_inPixels.x / getDefaultTileSize()) - 1,
        Math.ceil(_inPixels.y / getDefaultTileSize()) - 1);
    return __inTile;
  }

  public static Coordinate toGoogleTile(double _x, double _y, int _zoom)
  {
    return toGoogleTile(new Coordinate(_x, _y), _zoom);
  }

  public static Coordinate toGoogleTile(Coordinate _inTile, int _zoom)
  {
    // Pixel y grows northward here, so y is mirrored against the highest tile index. At zoom 12,
    // tile y 0 becomes 4095 and 4095 becomes 0, while x is kept.
    Coordinate __inGoogleTile = new Coordinate(_inTile.x,
        (Math.pow(2, _zoom) - 1) - _inTile.y);
    return __inGoogleTile;
  }

  public static Coordinate latLonToMeters(double _lat, double _lon)
  {
    return latLonToMeters(new Coordinate(_lat, _lon));
  }

  public static Coordinate latLonToMeters(Coordinate _inLatLon)
  {
    // The input Coordinate holds latitude in x and longitude in y, but the output holds east
    // meters in x and north meters in y. Longitude 180 maps to the origin shift of about
    // 20037508.34 m, and latitude 0 gives ln(tan(π/4)) = 0 north meters.
    Coordinate __inMeters = new Coordinate(
        _inLatLon.y * getOriginShiftInMeters() / 180.0,
        (Math.log(Math.tan((90 + _inLatLon.x) * Math.PI / 360.0)) / (Math.PI / 180.0))
            * getOriginShiftInMeters() / 180.0);
    return __inMeters;
  }

  public static Coordinate latLonToPixels(Coordinate _inLatLon, int _zoom)
  {
    Coordinate __inMeters = metersToPixels(latLonToMeters(_inLatLon), _zoom);
    return __inMeters;
  }

  public static Coordinate latLonToPixels(double _lat, double _lon, int _zoom)
  {
    Coordinate __inMeters = metersToPixels(latLonToMeters(_lat, _lon), _zoom);
    return __inMeters;
  }

  public static Coordinate metersToLatLon(double _x, double _y)
  {
    return metersToLatLon(new Coordinate(_x, _y));
  }

  public static Coordinate metersToLatLon(Coordinate _inMeters)
  {
    // This reverses latLonToMeters and returns latitude in x and longitude in y, the same order
    // that latLonToMeters expects.
    Coordinate __inLatLon = new Coordinate(
        (180.0 / Math.PI)
            * (2.0 * Math.atan(Math.exp(_inMeters.y / getOriginShiftInMeters() * Math.PI)) - Math.PI / 2.0),
        _inMeters.x / getOriginShiftInMeters() * 180);
    return __inLatLon;
  }

  public static Coordinate metersToPixels(double _x, double _y, int _zoom)
  {
    return metersToPixels(new Coordinate(_x, _y), _zoom);
  }

  public static Coordinate metersToPixels(Coordinate _inMeters, int _zoom)
  {
    // Adding the origin shift moves the meter range from -shift..+shift to 0..2·shift, and
    // dividing by the resolution gives pixels. At zoom 0 the whole width is 2·shift /
    // (2·shift/256) = 256 pixels, and each zoom step doubles it.
    Coordinate __inPixels = new Coordinate(
        (_inMeters.x + getOriginShiftInMeters()) / getResolutionInMeters(_zoom),
        (_inMeters.y + getOriginShiftInMeters()) / getResolutionInMeters(_zoom));
    return __inPixels;
  }

  /**
   * Without latitude ({@code _lat}) adaption to longitude the geographical object is very
   * distorted. That interferes with NPlan-i.<br>
   * <br>
   * The longitude inset is therefore divided by the cosine of the {@code _lat} in degree. The
   * {@code latitudeAdaption} does only depend on the {@code _lat} and not the resolution of the
   * zoom.
   */
  public static Rectangle2D getBounds(double _lat, double _lon, int _zoom)
  {

    // The half-height is 90/2^(zoom-1) degrees, which is 0.0439 at zoom 12. At latitude 49.1 the
    // cosine is about 0.655, so the half-width becomes about 0.067 degrees. Near ±90 the cosine
    // tends to 0 and the width grows without bound.
    double inset = 90.0 / Math.pow(2.0, _zoom - 1);
    double latitudeAdaption = Math.cos(Math.toRadians(_lat));
    Rectangle2D __bounds = new Rectangle2D.Double(_lon - inset / latitudeAdaption, _lat - inset,
        2.0 * inset / latitudeAdaption, 2.0 * inset);
    return __bounds;
  }

  public static Rectangle2D getBoundsInMeter(double _lat, double _lon, int _zoom)
  {
    // The same inset is used on both axes without cosine adaption. The corners are then projected,
    // so the box is measured in Mercator meters.
    double inset = 90.0 / Math.pow(2.0, _zoom - 1);
    Coordinate lowerLeft = latLonToMeters(_lat - inset, _lon - inset);
    Coordinate upperRight = latLonToMeters(_lat + inset, _lon + inset);
    Rectangle2D __bounds = new Rectangle2D.Double(lowerLeft.x, lowerLeft.y, upperRight.x - lowerLeft.x,
        upperRight.y - lowerLeft.y);
    return __bounds;
  }

  public static int getMaxTile(int _zoom)
  {
    // This is the highest tile index on one axis: 2^12 - 1 = 4095 at zoom 12.
    return (int) Math.pow(2, _zoom) - 1;
  }

  /**
   * The method divides the distance in meter by the resolution in meter and the cosine of the given
   * latitude ({@code _lat} ).
   */
  public static double getDistanceInPixels(double _distanceInMeter, double _lat, int _zoom)
  {
    // For example, 100 m at latitude 49.1 and zoom 12 gives 100 / 38.22 / 0.655, about 4 pixels.
    return _distanceInMeter / getResolutionInMeters(_zoom) / Math.cos(Math.toRadians(_lat));
  }

  public static double getResolutionInMeters(int _zoom)
  {
    // At zoom 0 this is 2·π·6378137/256, about 156543.03 m per pixel. It halves with each zoom
    // step and is about 38.22 at zoom 12.
    return getInitialResolutionInMeters() / Math.pow(2, _zoom);
  }

  public static double getResolutionInLatLon(int _zoom)
  {
    // This is 180/256 = 0.703125 degrees per pixel at zoom 0, halved with each zoom step.
    return getInitialResolutionInLatLon() / Math.pow(2, _zoom);
  }

  private static double getOriginShiftInMeters()
  {
    // The value is half of 2·π·6378137, about 20037508.34. It is the meter value of longitude 180
    // and the offset that metersToPixels adds.
    return 2 * Math.PI * 6378137 / 2;
  }

  private static double getInitialResolutionInMeters()
  {
    return getInitialResolutionInMeters(getDefaultTileSize());
  }

  private static double getInitialResolutionInLatLon()
  {
    return getInitialResolutionInLatLon(getDefaultTileSize());
  }

  private static double getInitialResolutionInMeters(int _tileSize)
  {
    return 2 * Math.PI * 6378137 / _tileSize;
  }

  private static double getInitialResolutionInLatLon(int _tileSize)
  {
    return 180.0 / _tileSize;
  }

  public static int getDefaultTileSize()
  {
    return 256;
  }

  public static String toGeoJSON(ArrayList<HashMap<String, Object>> _properties, ArrayList<Geometry> _geometries)
  {
    return toFeatureCollection(_properties, _geometries).toString();
  }

  public static String toGeoJSON(HashMap<String, Object> _properties, Geometry _geometry)
  {
    return toFeatureCollection(
        new ArrayList<HashMap<String, Object>>(Arrays.asList(_properties)),
        new ArrayList<Geometry>(Arrays.asList(_geometry))).toString();
  }

  public static FeatureCollection toFeatureCollection(ArrayList<HashMap<String, Object>> _properties,
      ArrayList<Geometry> _geometries)
  {
    ArrayList<Feature> features = new ArrayList<>();

    // Properties and geometries are paired by index. The loop runs over the geometries, so the
    // properties list needs at least as many entries, and any extra entries are ignored.
    for (int index = 0; index < _geometries.size(); index++)
      features.add(toFeature(_properties.get(index), _geometries.get(index)));

    return new FeatureCollection(features.toArray(new Feature[features.size()]));
  }

  public static Feature toFeature(HashMap<String, Object> _properties, Geometry _geometry)
  {
    GeoJSONWriter gjw = new GeoJSONWriter();
    GeometryFactory factory = new GeometryFactory();

    // convert coordinates to org.loc.jts coordinates
    Coordinate[] originalCoordinates = _geometry.getCoordinates();
    // These converted coordinates, which keep only x and y, are used for the Point branch alone.
    // The other branches convert again through convertCoordinate, which also keeps z.
    org.locationtech.jts.geom.Coordinate[] convertedCoordinates = new org.locationtech.jts.geom.Coordinate[originalCoordinates.length];
    for (int i = 0; i < originalCoordinates.length; i++)
      convertedCoordinates[i] = new org.locationtech.jts.geom.Coordinate(
          originalCoordinates[i].x,
          originalCoordinates[i].y);

    org.locationtech.jts.geom.Geometry convertedGeom = null;

    // LinearRing is tested before LineString because LinearRing is a subclass of LineString in
    // JTS, so the reverse order would send rings to convertLineString.
    if (_geometry instanceof Point)
      convertedGeom = factory.createPoint(convertedCoordinates[0]);
    else if (_geometry instanceof LinearRing)
      convertedGeom = convertLinearRing(factory, (LinearRing) _geometry);
    else if (_geometry instanceof LineString)
      convertedGeom = convertLineString(factory, (LineString) _geometry);
    else if (_geometry instanceof Polygon)
      convertedGeom = convertPolygon(factory, (Polygon) _geometry);

    org.wololo.geojson.Geometry jsonGeometry = gjw.write(convertedGeom);
    Feature __feature = new Feature(jsonGeometry, _properties);

    return __feature;
  }

  private static org.locationtech.jts.geom.Polygon convertPolygon(GeometryFactory _factory, Polygon _geometry)
  {
    // The rings of a JTS Polygon are LinearRing instances, which is what these casts rely on. The
    // interior rings keep their index order.
    org.locationtech.jts.geom.LinearRing exteriorRing = convertLinearRing(_factory, (LinearRing) _geometry
        .getExteriorRing());
    org.locationtech.jts.geom.LinearRing[] interiorRings = new org.locationtech.jts.geom.LinearRing[_geometry
        .getNumInteriorRing()];

    for (int index = 0; index < _geometry.getNumInteriorRing(); index++)
      interiorRings[index] = convertLinearRing(_factory, (LinearRing) _geometry.getInteriorRingN(index));

    return _factory
        .createPolygon(exteriorRing, interiorRings);
  }

  private static org.locationtech.jts.geom.LinearRing convertLinearRing(GeometryFactory _factory,
      LinearRing _geometry)
  {
    return _factory.createLinearRing(convertCoordinates(_geometry.getCoordinates()));
  }

  private static org.locationtech.jts.geom.LineString convertLineString(GeometryFactory _factory,
      LineString _geometry)
  {
    return _factory.createLineString(convertCoordinates(_geometry.getCoordinates()));
  }

  private static org.locationtech.jts.geom.Coordinate[] convertCoordinates(Coordinate[] _coordinates)
  {
    org.locationtech.jts.geom.Coordinate[] __coordinates = new org.locationtech.jts.geom.Coordinate[_coordinates.length];

    for (int index = 0; index < _coordinates.length; index++)
      __coordinates[index] = convertCoordinate(_coordinates[index]);

    return __coordinates;
  }

  private static org.locationtech.jts.geom.Coordinate convertCoordinate(Coordinate _coordinate)
  {
    return new org.locationtech.jts.geom.Coordinate(_coordinate.x, _coordinate.y, _coordinate.z);
  }

  /**
   * This is the haversine formula on a sphere of radius 6371 km, and the result is scaled to
   * meters. Between (49.1, 8.1) and the same point it returns 0.
   */
  public static double getDistance(double _lat1, double _lon1, double _lat2, double _lon2)
  {
    int R = 6371;
    double latDistance = Math.toRadians(_lat2 - _lat1);
    double lonDistance = Math.toRadians(_lon2 - _lon1);
    double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
        + Math.cos(Math.toRadians(_lat1)) * Math.cos(Math.toRadians(_lat2))
            * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    double __distance = R * c * 1000; // convert to meters

    return __distance;
  }

  /**
   * The parameter order here is lat1, lat2, lon1, lon2, unlike the four-argument overload. The
   * great-circle distance and the elevation difference are combined as the two legs of a right
   * triangle.
   */
  public static double getDistance(double _lat1, double _lat2, double _lon1, double _lon2,
      double _el1, double _el2)
  {
    double __distance = getDistance(_lat1, _lon1, _lat2, _lon2);

    double height = _el1 - _el2;

    __distance = Math.sqrt(Math.pow(__distance, 2) + Math.pow(height, 2));

    return __distance;
  }

  public static double getDistance(org.locationtech.jts.geom.Coordinate _inLatLon1,
      org.locationtech.jts.geom.Coordinate _inLatLon2)
  {
    // This Coordinate is read with y as latitude and x as longitude, the reverse of
    // latLonToMeters.
    return getDistance(_inLatLon1.getY(), _inLatLon1.getX(), _inLatLon2.getY(), _inLatLon2.getX());
  }

}
