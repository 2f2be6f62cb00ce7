/*
 * Collects the XML element names that the dispersion parameter classes read and write in
 * importFromXML and exportToXML, so both directions use the same spelling.
 */
package edu.kit.tools.dispersion;

public class Constants {

    // **************************************************************************************************
    // Constants
    // **************************************************************************************************
    public static final String TAG_BASE = "base";
    public static final String TAG_SOURCE_STRENGTH = "sourceStrength";
    public static final String TAG_RELEASE_HEIGHT = "releaseHeight";
    public static final String TAG_WIND_SPEED = "windSpeed";
    public static final String TAG_CATEGORY = "category";
    /**
     * GaussianMatrixParameters writes its fields under an element with this name, while the
     * element named TAG_BASE holds the superclass parameters it passes on during import.
     */
    public static final String TAG_MATRIX = "matrix";
    public static final String TAG_WIND_DIRECTION = "windDirection";
    public static final String TAG_CELL_COUNT_X = "cellCountX";
    public static final String TAG_CELL_COUNT_Y = "cellCountY";
    public static final String TAG_CELL_SIZE_X = "cellSizeX";
    public static final String TAG_CELL_SIZE_Y = "cellSizeY";
    public static final String TAG_LAYER_HEIGHT = "layerHeight";
    public static final String TAG_OVERLAY = "overlay";
    public static final String TAG_LABEL = "label";
    public static final String TAG_LAT = "lat";
    public static final String TAG_LON = "lon";
    public static final String TAG_COLOR = "color";

}
