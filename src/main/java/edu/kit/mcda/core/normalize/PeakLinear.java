/*
 * Scores a value by a tent shape: 1 at the peak, falling linearly to 0 at the criterion's minimum
 * and maximum. An optional inverse returns 1 minus that score. Only the peak and inverse flag are
 * stored and exported. The bounds are read from the criterion on every call through
 * getDomainRange, so scores follow the criterion's current values.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Disparting linear Normalization function, a so called peak function
 * 
 *
 */

// TODO: test function
//TODO: document class
public class PeakLinear extends AbstractNormalize implements Invertible{
	private static final transient Logger log = Logger.getLogger(PeakLinear.class);
	
	private double peak;
	private boolean inverse;

	public PeakLinear() {
		super();

		this.preInit();
		this.init();
		this.postInit();
	}
	
	private void preInit() {
		// The peak is in the criterion's own units and is not checked against its range.
		this.peak = 0.5;
		this.inverse = false;
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}

	@Override
	public void importFromXML(Element _masterNode) {
		try {
			Element parametersNode = JaxenUtil.getNode(_masterNode, "param");
			
			// Only nodes that are present change settings; any exception is logged and settings
			// already applied remain.
			if (JaxenUtil.isExistingNode(parametersNode, "peak")) {
				this.setPeak(JaxenUtil.getNodeValueDouble(parametersNode, "peak"));
			} 

			if (JaxenUtil.isExisting(parametersNode, "inverse")) {
				this.setInverse(JaxenUtil.getNodeValueBoolean(parametersNode, "inverse"));
			}
			
		} catch (Exception e) {
			log.error("Could not load xml!", e);
		}
		
	}

	@Override
	public Element exportToXML() {
		Element __masterNode = JaxenUtil.createNode(this.getNodeTag());
		log.debug(this.getNodeTag() + " created");
		
		Element parametersNode = JaxenUtil.createNode("param");
		JaxenUtil.addNode(parametersNode, "peak", this.getPeak());
		log.debug("peak with value " + this.getPeak() + " added");
		JaxenUtil.addNode(parametersNode, "inverse", this.isInverse());
		log.debug("inverse with value " + this.isInverse() + " added");
		JaxenUtil.addNode(__masterNode, parametersNode);
		
		return __masterNode;
	}
	
	public double getPeak() {
		return this.peak;
	}
	
	public void setPeak(double _peak) {
		if (this.peak != _peak) {
			this.peak = _peak;
			this.setChanged();
		}
	}
	
	@Override
	public boolean isInverse() {
		return this.inverse;
	}

	@Override
	public void setInverse(boolean _inverse) {
		if (this.inverse != _inverse) {
			this.inverse = _inverse;
			this.setChanged();
		}
	}

	@Override
	public double doNormalize(Criterion _criterion, double _value) {
		double __normalizedValue;
		double[] domainRange = this.getDomainRange(_criterion);
		double minimum = domainRange[0];
		double maximum = domainRange[1];
		
		// Above the peak the score falls from 1 toward the maximum; a maximum equal to the peak
		// gives 0 instead of dividing by zero. Example: range 0 to 10, peak 4, value 7 gives (10 -
		// 7) / (10 - 4) = 0.5.
		if (_value > this.getPeak()) {
			if (maximum != this.peak) {
				__normalizedValue = (maximum - _value) / (maximum - this.peak);
			} else {__normalizedValue = 0;}
			
		} 
		else if (_value < this.getPeak())	{			
			// Mirror case: with the same range and peak, value 2 gives (2 - 0) / (4 - 0) = 0.5.
			if (minimum != this.peak) {
				__normalizedValue = (_value - minimum) / (this.peak - minimum);
			} else {__normalizedValue = 0;}
		
		} else {__normalizedValue = 1;}
		
		// Applied after all three cases, so the peak itself scores 0 when inverse.
		if (this.inverse) {
			__normalizedValue = 1 - __normalizedValue;
		}
		
		return __normalizedValue;
	}

	@Override
	public LinkedHashMap<String, Double> doNormalize(Criterion _criterion) {
		
		LinkedHashMap<String, Double> __normalized = new LinkedHashMap<String, Double>();
		
		for (String tmpAlternative : _criterion.getAlternatives()) {
			__normalized.put(tmpAlternative, this.doNormalize(_criterion, _criterion.getValue(tmpAlternative)));
		}
		return __normalized;
	}
	
	@Override
	public double[] getDomainRange(Criterion _criterion) {
		// Bounds come fresh from the criterion on each call, so the two doNormalize forms never
		// use stale values.
		return new double[] {_criterion.getMinimum(), _criterion.getMaximum()};
	}
}
