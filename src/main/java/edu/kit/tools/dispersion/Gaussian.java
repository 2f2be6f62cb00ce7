/*
 * Computes a Gaussian plume concentration field on a square grid around a source and renders it as
 * a transparent-to-colored image. The grid overload of doDispersion turns each cell's position
 * into along-wind and crosswind distances relative to the wind direction and evaluates the point
 * formula for it. That formula takes its crosswind and vertical spreads from two category-based
 * lookups. toImage then maps the values to colors on a logarithmic scale, and main chains these
 * steps to write one PNG.
 */
package edu.kit.tools.dispersion;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.ColorUtilities;

public class Gaussian {

    // **************************************************************************************************
    // Constants
    // **************************************************************************************************
    private static final transient Logger LOG = LogManager.getLogger(Gaussian.class);

    // **************************************************************************************************
    // Methods
    // **************************************************************************************************
    public Gaussian() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
    }

    private void postInit() {
    }

    private void initDefaults() {
    }

    public static void main(String[] _args) {
        final GaussianOverlayParameters __parameters = new GaussianOverlayParameters();
        __parameters.setSourceStrength(100);
        __parameters.setReleaseHeight(1);
        __parameters.setWindSpeed(1.5);
        __parameters.setWindDirection(58);
        __parameters.setCategory(GaussianParameters.DiffusionCategory.D);
        __parameters.setCellCountX(100);
        __parameters.setCellCountY(100);
        __parameters.setCellSizeX(1);
        __parameters.setCellSizeY(1);
        // Evaluates the field at the release height itself, the layer where the direct plume term
        // peaks.
        __parameters.setLayerHeight(__parameters.getReleaseHeight());
        __parameters.setSourceLat(39.473941);
        __parameters.setSourceLon(-0.358151);
        __parameters.setColor(Color.RED);
        final Gaussian gd = new Gaussian();
        final double[][] grid = gd.doDispersion(__parameters);
        try {
            // Uses the chosen color with alpha set to 0.0f as the low end, so weak cells fade out
            // and strong ones approach the full color; a write failure is only logged.
            ImageIO.write(gd.toImage(grid, 256, ColorUtilities.setAlpha(__parameters.getColor(), 0.0f), __parameters.getColor()), "PNG", new File("/home/user/tmp/bla.png"));
        } catch (IOException ex) {
            LOG.error("Error", ex);
        }
    }

    /**
     * Returns the vertical spread for a stability category at a scaled downwind distance via a
     * power law a * distance^b, whose coefficients are picked by distance bands. Categories B and
     * C and the default branch are capped at 5000; D, E and F are not capped.
     */
    private double getVerticalDistribution(GaussianParameters.DiffusionCategory _category, double _distance) {
        double __sigmaZ;
        switch (_category) {
            case B:
                final double b1, a1;
                // Bands are checked from the smallest distance upward, so each boundary value
                // falls into the lower band, e.g. 0.4 uses the middle pair here.
                if (_distance < 0.2) {
                    a1 = 90.673;
                    b1 = 0.93198;
                } else if (_distance <= 0.4) {
                    a1 = 98.483;
                    b1 = 0.98332;
                } else {
                    a1 = 109.3;
                    b1 = 1.0971;
                }
                // Example: distance 0.1 uses a1 = 90.673 and b1 = 0.93198, giving roughly 10.6.
                __sigmaZ = Math.min(5000.0, a1 * Math.pow(_distance, b1));
                break;
            case C:
                final double b2 = 0.91465, a2 = 61.141;
                __sigmaZ = Math.min(5000.0, a2 * Math.pow(_distance, b2));
                break;
            case D:
                final double b3, a3;
                if (_distance < 0.3) {
                    a3 = 34.459;
                    b3 = 0.86974;
                } else if (_distance <= 1) {
                    a3 = 32.093;
                    b3 = 0.81066;
                } else if (_distance <= 3) {
                    a3 = 32.093;
                    b3 = 0.64403;
                } else if (_distance <= 10) {
                    a3 = 33.504;
                    b3 = 0.60486;
                } else if (_distance <= 30) {
                    a3 = 36.650;
                    b3 = 0.56589;
                } else {
                    a3 = 44.053;
                    b3 = 0.51179;
                }
                __sigmaZ = a3 * Math.pow(_distance, b3);
                break;
            case E:
                final double b4, a4;
                if (_distance < 0.1) {
                    a4 = 24.260;
                    b4 = 0.83660;
                } else if (_distance <= 0.3) {
                    a4 = 23.331;
                    b4 = 0.81956;
                } else if (_distance <= 1) {
                    a4 = 21.628;
                    b4 = 0.75660;
                } else if (_distance <= 2) {
                    a4 = 21.628;
                    b4 = 0.63077;
                } else if (_distance <= 4) {
                    a4 = 22.534;
                    b4 = 0.57154;
                } else if (_distance <= 10) {
                    a4 = 24.703;
                    b4 = 0.50527;
                } else if (_distance <= 20) {
                    a4 = 26.970;
                    b4 = 0.46713;
                } else if (_distance <= 40) {
                    a4 = 35.420;
                    b4 = 0.37615;
                } else {
                    a4 = 47.618;
                    b4 = 0.29592;
                }
                __sigmaZ = a4 * Math.pow(_distance, b4);
                break;
            case F:
                final double b5, a5;
                if (_distance < 0.2) {
                    a5 = 15.209;
                    b5 = 0.81558;
                } else if (_distance <= 0.7) {
                    a5 = 14.457;
                    b5 = 0.78407;
                } else if (_distance <= 1) {
                    a5 = 13.953;
                    b5 = 0.68465;
                } else if (_distance <= 2) {
                    a5 = 13.953;
                    b5 = 0.63227;
                } else if (_distance <= 3) {
                    a5 = 14.823;
                    b5 = 0.54503;
                } else if (_distance <= 7) {
                    a5 = 16.187;
                    b5 = 0.46490;
                } else if (_distance <= 15) {
                    a5 = 17.836;
                    b5 = 0.41507;
                } else if (_distance <= 30) {
                    a5 = 22.651;
                    b5 = 0.32681;
                } else if (_distance <= 60) {
                    a5 = 27.074;
                    b5 = 0.27436;
                } else {
                    a5 = 34.219;
                    b5 = 0.21716;
                }
                __sigmaZ = a5 * Math.pow(_distance, b5);
                break;
            // Covers every category not listed above.
            default:
                // Beyond 3.11 the spread is fixed at the same 5000 used as the cap.
                if (_distance <= 3.11) {
                    final double a6, b6;
                    if (_distance < 0.1) {
                        a6 = 122.800;
                        b6 = 0.94470;
                    } else if (_distance <= 0.15) {
                        a6 = 158.080;
                        b6 = 1.05420;
                    } else if (_distance <= 0.2) {
                        a6 = 170.220;
                        b6 = 1.09320;
                    } else if (_distance <= 0.25) {
                        a6 = 179.520;
                        b6 = 1.12620;
                    } else if (_distance <= 0.3) {
                        a6 = 217.410;
                        b6 = 1.26440;
                    } else if (_distance <= 0.4) {
                        a6 = 258.890;
                        b6 = 1.40940;
                    } else if (_distance <= 0.5) {
                        a6 = 346.750;
                        b6 = 1.72830;
                    } else {
                        a6 = 453.850;
                        b6 = 2.11660;
                    }
                    __sigmaZ = Math.min(5000.0, a6 * Math.pow(_distance, b6));
                } else {
                    __sigmaZ = 5000.0;
                }
                break;
        }
        return __sigmaZ;
    }

    /**
     * Returns the crosswind spread for a category at a scaled downwind distance: c and d are
     * chosen per category, an angle is formed from c - d * ln(distance), and its tangent is scaled
     * by the distance. The logarithm requires distance > 0; the grid overload of doDispersion only
     * calls this for positive along-wind distances.
     */
    private double getCrossWindDistribution(GaussianParameters.DiffusionCategory _category, double _distance) {
        final double c, d;
        switch (_category) {
            case B:
                c = 18.33300;
                d = 1.80960;
                break;
            case C:
                c = 12.50000;
                d = 1.08570;
                break;
            case D:
                c = 8.33300;
                d = 0.72382;
                break;
            case E:
                c = 6.25000;
                d = 0.54287;
                break;
            case F:
                c = 4.16670;
                d = 0.36191;
                break;
            default:
                c = 24.16700;
                d = 2.53340;
                break;
        }
        final double theta = 0.017453293 * (c - d * Math.log(_distance));
        final double __sigmaY = 465.11628 * _distance * Math.tan(theta);
        return __sigmaY;
    }

    /**
     * Evaluates the plume formula at one point given along-wind distance, crosswind offset and
     * height. The vertical part adds a second exponential using height plus release height, as if
     * a mirrored source sat below ground, so ground-level values are raised rather than cut off.
     * The result is strength divided by 2π times wind speed times both spreads.
     */
    public double doDispersion(GaussianParameters _parameters, double _distanceX, double _distanceY, final double _height) {
        // Both spreads get the along-wind distance scaled by 1/1000, so the band thresholds in the
        // lookup tables apply to that scaled value.
        final double yDeviation = getCrossWindDistribution(_parameters.getCategory(), _distanceX / 1000.0);
        final double zDeviation = getVerticalDistribution(_parameters.getCategory(), _distanceX / 1000.0);
        final double yCoefficient = -(_distanceY * _distanceY) / (2 * (yDeviation * yDeviation));
        final double zCoefficient = -(_height - _parameters.getReleaseHeight()) * (_height - _parameters.getReleaseHeight()) / (2 * (zDeviation * zDeviation));
        final double zCoefficientReflected = -(_height + _parameters.getReleaseHeight()) * (_height + _parameters.getReleaseHeight()) / (2 * (zDeviation * zDeviation));
        final double __value = _parameters.getSourceStrength() * (Math.exp(zCoefficient) + Math.exp(zCoefficientReflected)) * Math.exp(yCoefficient) / (2 * Math.PI * _parameters.getWindSpeed() * yDeviation * zDeviation);
        return __value;
    }

    /**
     * Fills a (2 * cellCountX + 1) by (2 * cellCountY + 1) grid indexed [x][y] with the source at
     * the center cell; e.g. counts of 100 give 201 by 201 with the source at [100][100].
     */
    public double[][] doDispersion(GaussianMatrixParameters _parameters) {
        final int sizeX = 2 * _parameters.getCellCountX() + 1;
        final int sizeY = 2 * _parameters.getCellCountY() + 1;
        final double[][] __grid = new double[sizeX][sizeY];
        for (int y = 0; y < sizeY; y++) {
            // Row 0 lies furthest in the positive y direction, so rows run downward like image
            // rows and the grid can be drawn as is by toImage.
            final double deltaY = (_parameters.getCellCountY() - y) * _parameters.getCellSizeY();
            for (int x = 0; x < sizeX; x++) {
                final double deltaX = (x - _parameters.getCellCountX()) * _parameters.getCellSizeX();
                final double cellDistance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // atan2 with x first gives a bearing measured clockwise from the positive y axis,
                // matching how windDirection is compared in degrees on the next line.
                final double cellDirection = Math.atan2(deltaX, deltaY);
                final double angleDifference = cellDirection - Math.toRadians(_parameters.getWindDirection());
                // The cell's offset is projected onto the wind bearing: distanceX is the
                // along-wind part and distanceY the crosswind part; a cell exactly on the bearing
                // gets distanceY 0.
                final double distanceX = cellDistance * Math.cos(angleDifference);
                // Cells at the source or behind it relative to the wind get 0, which also keeps
                // the distance passed to the logarithm in getCrossWindDistribution positive.
                if (distanceX > 0.0) {
                    final double distanceY = cellDistance * Math.sin(angleDifference);
                    __grid[x][y] = doDispersion(_parameters, distanceX, distanceY, _parameters.getLayerHeight());
                } else {
                    __grid[x][y] = 0.0;
                }
            }
        }
        return __grid;
    }

    /**
     * Uses 256 color steps from transparent red to red.
     */
    public BufferedImage toImage(double[][] _grid) {
        return toImage(_grid, 256, Color.RED);
    }

    public BufferedImage toImage(double[][] _grid, int _binCount, Color _baseColor) {
        return toImage(_grid, _binCount, ColorUtilities.setAlpha(_baseColor, 0.0f), _baseColor);
    }

    /**
     * Scales values logarithmically against the grid maximum and maps each positive cell to one of
     * the colors between minColor and maxColor; cells at 0 or below get a fully transparent
     * background. The grid must have at least one column, and all columns are read with the height
     * of the first.
     */
    public BufferedImage toImage(double[][] _grid, int _binCount, Color _minColor, Color _maxColor) {
        final int width = _grid.length;
        final int height = _grid[0].length;
        final BufferedImage __bitmap = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        // Starting at 0 means only positive values can become the maximum.
        double maximum = 0.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (_grid[x][y] > maximum) {
                    maximum = _grid[x][y];
                }
            }
        }
        // log1p keeps small values usable and yields 0 for 0; if no cell is positive the maximum
        // is 0 but is never divided by, since only positive cells are scaled.
        maximum = Math.log1p(maximum);
        final Color background = ColorUtilities.setAlpha(_minColor, 0.0f);
        // binCount + 1 colors are requested because a fraction of 1 rounds to index binCount.
        final Color[] blendedMap = ColorUtilities.blendedMap(_minColor, _maxColor, _binCount + 1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (_grid[x][y] > 0.0) {
                    // Example: with a maximum of e - 1 the scaled maximum is 1, so a cell whose
                    // log1p is 0.5 gets fraction 0.5 and, with 256 bins, color index 128.
                    final double fraction = Math.log1p(_grid[x][y]) / maximum;
                    __bitmap.setRGB(x, y, blendedMap[(int)Math.round(fraction * _binCount)].getRGB());
                } else {
                    __bitmap.setRGB(x, y, background.getRGB());
                }
            }
        }
        return __bitmap;
    }

}
