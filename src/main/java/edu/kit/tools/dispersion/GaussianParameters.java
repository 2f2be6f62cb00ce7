/*
 * Stores the inputs of a Gaussian dispersion calculation: source strength, release height, wind
 * speed and a diffusion category from A to F. Both constructors first load fixed defaults through
 * init(), and the four-argument constructor then overwrites all four of them. The values are
 * written to, and read back from, a flat XML element.
 */
package edu.kit.tools.dispersion;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class GaussianParameters {

	////////////////////////
	// Nested Definitions
	////////////////////////
	public enum DiffusionCategory {
		/**
		 * Six categories. Import resolves one by its exact constant name.
		 */
		A, B, C, D, E, F
	}

	///////////////
	// Variables
	///////////////
	private double			sourceStrength;
	private double			releaseHeight;
	private double			windSpeed;
	private DiffusionCategory category;

	///////////////
	// Constructors
	///////////////
	public GaussianParameters() {
		preInit();
		init();
		postInit();
	}

	public GaussianParameters(double _sourceStrength, double _releaseHeight, double _windSpeed, DiffusionCategory _category) {
		preInit();
		init();
		postInit();
		// This runs after init(), so the arguments replace every default.
		sourceStrength = _sourceStrength;
		releaseHeight = _releaseHeight;
		windSpeed = _windSpeed;
		category = _category;
	}

	/////////////////
	// Initialization
	/////////////////
	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}

	private void initDefaults() {
		sourceStrength = 10.0;
		releaseHeight = 1.0;
		windSpeed = 2.0;
		category = DiffusionCategory.D;
	}

	///////////////////////
	// Getters / Setters
	///////////////////////
	public double getSourceStrength() {
		return sourceStrength;
	}

	public void setSourceStrength(double _sourceStrength) {
		sourceStrength = _sourceStrength;
	}

	public double getReleaseHeight() {
		return releaseHeight;
	}

	public void setReleaseHeight(double _releaseHeight) {
		releaseHeight = _releaseHeight;
	}

	public double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(double _windSpeed) {
		windSpeed = _windSpeed;
	}

	public DiffusionCategory getCategory() {
		return category;
	}

	public void setCategory(DiffusionCategory _category) {
		category = _category;
	}

	//////////////////////////
	// XML Import / Export
	//////////////////////////
	public void importFromXML(Element _root) {
		// Each field is read from a direct child whose name matches the one written by
		// exportToXML.
		sourceStrength = JaxenUtil.getNodeValueDouble(_root, "sourceStrength");
		releaseHeight = JaxenUtil.getNodeValueDouble(_root, "releaseHeight");
		windSpeed = JaxenUtil.getNodeValueDouble(_root, "windSpeed");
		// Enum.valueOf accepts only an exact constant name such as "D". Any other text throws
		// IllegalArgumentException, and a null value throws NullPointerException.
		category = DiffusionCategory.valueOf(JaxenUtil.getNodeValue(_root, "category"));
	}

	public Element exportToXML() {
		Element __root = JaxenUtil.createNode("base");
		JaxenUtil.addNode(__root, "sourceStrength", sourceStrength);
		JaxenUtil.addNode(__root, "releaseHeight", releaseHeight);
		JaxenUtil.addNode(__root, "windSpeed", windSpeed);
		// For a round trip, the category must be written as its constant name so that valueOf in
		// importFromXML can parse it.
		JaxenUtil.addNode(__root, "category", category);
		return __root;
	}

}
