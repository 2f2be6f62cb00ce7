/*
 * Extends the base plume parameters with the grid settings the grid overload of
 * Gaussian.doDispersion needs: wind bearing, cell counts and sizes per axis, and the evaluation
 * height. Defaults are assigned by the constructor hooks, and the full constructor writes its
 * arguments only after they have run. XML import and export nest the base parameters in a child
 * element below this class's own values.
 */
package edu.kit.tools.dispersion;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class GaussianMatrixParameters extends GaussianParameters {

    // **************************************************************************************************
    // Members
    // **************************************************************************************************
    private double windDirection;
    private int cellCountX;
    private int cellCountY;
    private double cellSizeX;
    private double cellSizeY;
    private double layerHeight;

    // **************************************************************************************************
    // Methods
    // **************************************************************************************************
    public GaussianMatrixParameters() {
        super();
        preInit();
        init();
        postInit();
    }

    /**
     * The arguments are assigned after init because initDefaults overwrites these same fields;
     * moving the assignments above it would silently replace them with the defaults.
     */
    public GaussianMatrixParameters(double _sourceStrength, double _releaseHeight, double _windSpeed, double _windDirection, DiffusionCategory _category, int _cellCountX, int _cellCountY, double _cellSizeX, double _cellSizeY, double _layerHeight) {
        super(_sourceStrength, _releaseHeight, _windSpeed, _category);
        preInit();
        init();
        postInit();
        windDirection = _windDirection;
        cellCountX = _cellCountX;
        cellCountY = _cellCountY;
        cellSizeX = _cellSizeX;
        cellSizeY = _cellSizeY;
        layerHeight = _layerHeight;
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
    }

    private void postInit() {
    }

    /**
     * With these defaults the grid is 101 by 101 cells of 0.01 each, with the wind bearing at 30
     * degrees.
     */
    private void initDefaults() {
        windDirection = 30.0;
        cellCountX = 50;
        cellCountY = 50;
        cellSizeX = 0.01;
        cellSizeY = 0.01;
        layerHeight = 10.0;
    }

    /**
     * Degrees, compared by Gaussian.doDispersion against a bearing measured clockwise from the
     * grid's positive y axis.
     */
    public double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(double _windDirection) {
        this.windDirection = _windDirection;
    }

    /**
     * Number of cells on each side of the source, not the total width; the grid has 2 * count + 1
     * columns.
     */
    public int getCellCountX() {
        return cellCountX;
    }

    public void setCellCountX(int cellCountX) {
        this.cellCountX = cellCountX;
    }

    public int getCellCountY() {
        return cellCountY;
    }

    public void setCellCountY(int cellCountY) {
        this.cellCountY = cellCountY;
    }

    public double getCellSizeX() {
        return cellSizeX;
    }

    public void setCellSizeX(double cellSizeX) {
        this.cellSizeX = cellSizeX;
    }

    public double getCellSizeY() {
        return cellSizeY;
    }

    public void setCellSizeY(double cellSizeY) {
        this.cellSizeY = cellSizeY;
    }

    public double getLayerHeight() {
        return layerHeight;
    }

    public void setLayerHeight(double layerHeight) {
        this.layerHeight = layerHeight;
    }

    @Override
    public void importFromXML(Element _root) {
        windDirection = JaxenUtil.getNodeValueDouble(_root, Constants.TAG_WIND_DIRECTION);
        cellCountX = JaxenUtil.getNodeValueInteger(_root, Constants.TAG_CELL_COUNT_X);
        cellCountY = JaxenUtil.getNodeValueInteger(_root, Constants.TAG_CELL_COUNT_Y);
        cellSizeX = JaxenUtil.getNodeValueDouble(_root, Constants.TAG_CELL_SIZE_X);
        cellSizeY = JaxenUtil.getNodeValueDouble(_root, Constants.TAG_CELL_SIZE_Y);
        layerHeight = JaxenUtil.getNodeValueDouble(_root, Constants.TAG_LAYER_HEIGHT);
        super.importFromXML(JaxenUtil.getNode(_root, Constants.TAG_BASE));
    }

    @Override
    public Element exportToXML() {
        // Builds a TAG_MATRIX element holding this class's values as children, then appends the
        // element the superclass exports, so import can find the nested base values again.
        final Element __root = JaxenUtil.createNode(Constants.TAG_MATRIX);
        JaxenUtil.addNode(__root, Constants.TAG_WIND_DIRECTION, windDirection);
        JaxenUtil.addNode(__root, Constants.TAG_CELL_COUNT_X, cellCountX);
        JaxenUtil.addNode(__root, Constants.TAG_CELL_COUNT_Y, cellCountY);
        JaxenUtil.addNode(__root, Constants.TAG_CELL_SIZE_X, cellSizeX);
        JaxenUtil.addNode(__root, Constants.TAG_CELL_SIZE_Y, cellSizeY);
        JaxenUtil.addNode(__root, Constants.TAG_LAYER_HEIGHT, layerHeight);
        JaxenUtil.addNode(__root, super.exportToXML());
        return __root;
    }
}
