/*
 * Holds the settings for one dispersion overlay: a label, a source position in latitude and
 * longitude and a display color, on top of everything inherited from GaussianMatrixParameters.
 * Construction runs the superclass setup first and then resets the position to 0,0 before any
 * constructor arguments are applied. XML import and export place the inherited data in a child
 * element next to the overlay's own fields.
 */
package edu.kit.tools.dispersion;

import java.awt.Color;

import org.pelbevel.tools.ColorUtilities;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class GaussianOverlayParameters extends GaussianMatrixParameters {

	//////////////
	// Variables
	//////////////
	private String				label;
	/**
	 * Both coordinates default to 0.0. The no-argument constructor leaves label and color null.
	 */
	private double				sourceLat;
	private double				sourceLon;
	private Color				color;

	/////////////////
	// Constructors
	/////////////////
	public GaussianOverlayParameters() {
		super();
		preInit();
		init();
		postInit();
	}

	public GaussianOverlayParameters(String _label, double _sourceStrength, double _releaseHeight, double _windSpeed,
			double _windDirection, GaussianParameters.DiffusionCategory _category, int _cellCountX,
			int _cellCountY, double _cellSizeX, double _cellSizeY, double _layerHeight,
			double _sourceLat, double _sourceLon, Color _color) {
		super(_sourceStrength, _releaseHeight, _windSpeed, _windDirection, _category,
				_cellCountX, _cellCountY, _cellSizeX, _cellSizeY, _layerHeight);
		preInit();
		init();
		postInit();
		// These assignments run after init(), so the arguments replace the 0.0 defaults that
		// init() sets.
		label = _label;
		sourceLat = _sourceLat;
		sourceLon = _sourceLon;
		color = _color;
	}

	///////////////////
	// Initialization
	///////////////////
	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}

	private void initDefaults() {
		sourceLat = 0.0;
		sourceLon = 0.0;
	}

	/////////////////////////////
	// Getters / Setters / Other
	/////////////////////////////
	public String getLabel() {
		return label;
	}

	public void setLabel(String _label) {
		label = _label;
	}

	public double getSourceLat() {
		return sourceLat;
	}

	public void setSourceLat(double _sourceLat) {
		sourceLat = _sourceLat;
	}

	public double getSourceLon() {
		return sourceLon;
	}

	public void setSourceLon(double _sourceLon) {
		sourceLon = _sourceLon;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color _color) {
		color = _color;
	}

	////////////////////////
	// XML Import / Export
	////////////////////////
	@Override
	public void importFromXML(Element _root) {
		// Reads this class's fields from direct children of the given element and parses lat and
		// lon as doubles.
		label = JaxenUtil.getNodeValue(_root, "label");
		sourceLat = JaxenUtil.getNodeValueDouble(_root, "lat");
		sourceLon = JaxenUtil.getNodeValueDouble(_root, "lon");
		color = ColorUtilities.toColorARGB(JaxenUtil.getNodeValue(_root, "color"));
		// The inherited data must sit under a child named matrix, and it is read after this
		// class's own fields.
		super.importFromXML(JaxenUtil.getNode(_root, "matrix"));
	}

	@Override
	public Element exportToXML() {
		Element __root = JaxenUtil.createNode("overlay");
		JaxenUtil.addNode(__root, "label", label);
		JaxenUtil.addNode(__root, "lat", sourceLat);
		JaxenUtil.addNode(__root, "lon", sourceLon);
		JaxenUtil.addNode(__root, "color", ColorUtilities.toStringARGB(color));
		// The superclass element is appended as a child. A round trip through importFromXML works
		// only if that element is named matrix, because import looks it up by that name.
		JaxenUtil.addNode(__root, super.exportToXML());
		return __root;
	}

}
