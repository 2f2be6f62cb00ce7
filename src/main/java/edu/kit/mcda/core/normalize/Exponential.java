/*
 * Maps a raw value onto an exponential curve between a stored domain minimum and maximum. A
 * curvature parameter shapes the curve, and an inverse flag measures distance from the maximum
 * instead of the minimum. Bounds, inverse flag and curvature start from defaults and change
 * through setters that mark the function changed, or through a param element read by importFromXML
 * and written back by exportToXML. Normalizing a whole criterion applies the single-value form to
 * each alternative's value. The domain is never taken from the criterion.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.Curvature;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * u(x) is a exponential utility function if
 * u(x)=(1-e^(-x/c))/(1-e^(-X/c))
 * 
 *
 */

// TODO: test function
//TODO: document class
public class Exponential extends AbstractNormalize implements DomainBounds, Invertible, Curvature {
	private static final transient Logger log = Logger.getLogger(Exponential.class);
	
	private double domainMinimum;
	private double domainMaximum;
	private boolean inverse;
	private double curvature;
	
	public Exponential() {
		super();

		this.preInit();
		this.init();
		this.postInit();
	}
	
	/**
	 * With these defaults a value of 5 normalizes to about 0.622, as traced in doNormalize.
	 */
	private void preInit() {
		this.domainMinimum = 0;
		this.domainMaximum = 10;
		this.inverse = false;
		this.curvature = 1;
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}

	/**
	 * Reads an optional param child. A missing minimum or maximum keeps the current bound, so the
	 * pair handed to setDomainBounds is still validated as a whole. Absent inverse or curvature
	 * nodes leave those settings untouched.
	 */
	@Override
	public void importFromXML(Element _masterNode) {
		try {
			Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
			
			double minimum;
			if (JaxenUtil.isExistingNode(parametersNode, "minimum")) {
				minimum = JaxenUtil.getNodeValueDouble(parametersNode, "minimum");
			} else {
				minimum = this.getDomainMinimum();
			}
			double maximum;
			if (JaxenUtil.isExistingNode(parametersNode, "maximum")) {
				maximum = JaxenUtil.getNodeValueDouble(parametersNode, "maximum");
			} else {
				maximum = this.getDomainMaximum();
			}
			this.setDomainBounds(minimum, maximum);
			
			if (JaxenUtil.isExisting(parametersNode, "inverse")) {
				this.setInverse(JaxenUtil.getNodeValueBoolean(parametersNode, "inverse"));
			}
			
			if (JaxenUtil.isExisting(parametersNode, "curvature")) {
				this.setCurvature(JaxenUtil.getNodeValueDouble(parametersNode, "curvature"));
			}
			
		} catch (Exception e) {
			// The failure is only logged; settings applied before it stay in place, so an import
			// can be partial.
			log.error("Could not load xml!", e);
		}
		
	}

	@Override
	public Element exportToXML() {
		Element __masterNode = JaxenUtil.createNode(this.getNodeTag());
		log.debug(this.getNodeTag() + " created");
		
		Element parametersNode = JaxenUtil.createNode("param");
		JaxenUtil.addNode(parametersNode, "maximum", this.getDomainMaximum());
		log.debug("maximum with value " + this.getDomainMaximum() + " added");
		JaxenUtil.addNode(parametersNode, "minimum", this.getDomainMinimum());
		log.debug("minimum with value " + this.getDomainMinimum() + " added");
		JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
		log.debug("inverse with value " + this.isInverse() + " added");
		JaxenUtil.addNode(parametersNode, "curvature", this.getCurvature());
		log.debug("curvature with value " + this.getCurvature() + " added");
		JaxenUtil.addNode(__masterNode, parametersNode);
		
		return __masterNode;
	}

	@Override
	public boolean isInverse() {
		return inverse;
	}

	@Override
	public void setInverse(boolean _inverse) {
		if (this.inverse != _inverse) {
			this.inverse = _inverse;
			this.setChanged();
		}
	}

	@Override
	public double getCurvature() {
		return this.curvature;
	}

	/**
	 * Always reports success; the changed flag is set only when the value actually differs.
	 */
	@Override
	public boolean setCurvature(double _curvature) {
		boolean __success;
		if (this.curvature != _curvature) {
			this.curvature = _curvature;
			this.setChanged();
		}
		__success = true;
		
		return __success;
	}

	@Override
	public double getDomainMinimum() {
		return this.domainMinimum;
	}

	@Override
	public double getDomainMaximum() {
		return this.domainMaximum;
	}

	/**
	 * Both bounds are set together or not at all. Equal or reversed bounds are rejected, the old
	 * pair is kept and false is returned.
	 */
	@Override
	public boolean setDomainBounds(double _minimum, double _maximum) {
		boolean __success;
		
		if (_minimum < _maximum) {
			this.domainMinimum = _minimum;
			this.domainMaximum = _maximum;
			this.setChanged();
			__success = true;
		} else {
			log.warn("Skipped setDomainBounds: minimum " + _minimum + " greater than maximum " + _maximum);
			__success = false;
		}
		
		return __success;
	}
	
	@Override
	public double doNormalize(Criterion _criterion, double _valueToNormalize) {
		double __normalized;
		
		double range = this.getDomainMaximum()-this.getDomainMinimum();
		
		// With zero range the score is constant: 1 when inverse, 0 otherwise.
		if (range == 0) {
			if (this.inverse) {
				__normalized = 1;
			}
			else {
				__normalized = 0;
			}
			
		} else {
			
			double deltaX;
			// Non-inverse measures the distance from the minimum, so larger values score higher;
			// inverse measures from the maximum.
			if (this.inverse) {
				// Inversion reflects the curve itself rather than taking 1 minus the score: with
				// the default bounds, an inverted value of 2 uses deltaX 8.
				deltaX = this.getDomainMaximum() - _valueToNormalize;
			}
			else {
				deltaX = _valueToNormalize - this.getDomainMinimum();
			}
			
			// Infinite curvature in either direction is the limiting straight line, so the score
			// is deltaX / range.
			if ((this.curvature == Double.NEGATIVE_INFINITY) || (this.curvature == Double.POSITIVE_INFINITY))	{
				//linear distribution
				__normalized = deltaX / range;
			} else {
				//exponential distribution
				double exponent = range * this.curvature;
				
				// de-nominator is (1-e^(-D/c))
				double divisor = 1 - Math.exp( -range / exponent );

				// nominator is (1-e^(-x/c))
				double dividend = 1 - Math.exp( -deltaX / exponent );
				// The exponent scales curvature by the range, so -range / exponent reduces to -1 /
				// curvature and the curve's shape depends only on curvature. Example with the
				// defaults (0 to 10, curvature 1) and value 5: divisor 1 - e^-1 ≈ 0.632, dividend
				// 1 - e^-0.5 ≈ 0.393, result ≈ 0.622. A deltaX equal to the range makes dividend
				// equal divisor and scores 1.
				__normalized = dividend / divisor;
			}
			
		}
		
		return __normalized;
	}

	@Override
	public LinkedHashMap<String, Double> doNormalize(Criterion _criterion) {
		LinkedHashMap<String, Double> __normalized = new LinkedHashMap<String, Double>();
		
		for (String tmpAlternative : _criterion.getAlternatives()) {
			// Scores are keyed by alternative name in the criterion's iteration order; the
			// single-value form receives the criterion but does not read it.
			__normalized.put(tmpAlternative, this.doNormalize(_criterion, _criterion.getValue(tmpAlternative)));
		}
		return __normalized;
	}
	
	@Override
	public double[] getDomainRange(Criterion _criterion) {
		// Ignores the criterion and reports the stored bounds.
		return new double[] {this.getDomainMinimum(), this.getDomainMaximum()};
	}
}
