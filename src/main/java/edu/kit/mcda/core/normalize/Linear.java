/*
 * Scores a value by its linear position between a stored domain minimum and maximum. Inverse mode
 * takes 1 minus the score. Discrete mode first snaps a value inside the domain to the nearest of
 * the criterion's distinct values or the bounds. Bounds and inverse flag come from defaults,
 * setters or a param element read by importFromXML. Whole-criterion normalization passes each
 * alternative's value through the single-value form. getDomainRange reports the stored bounds, not
 * the criterion's.
 */
package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.Discrete;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Linear utility function between 0 and 1 with given parameters
 * 
 *
 */
public class Linear extends AbstractNormalize implements DomainBounds, Invertible, Discrete{
	private static final transient Logger log = Logger.getLogger(Linear.class);
	
	private double domainMinimum;
	private double domainMaximum;
	private boolean inverse;
	private boolean discrete;
	
	public Linear() {
		super();

		this.preInit();
		this.init();
		this.postInit();
	}
	
	/**
	 * Default domain 0 to 1, so without inverse or discrete mode a value is returned as its own
	 * score.
	 */
	private void preInit() {
		this.domainMinimum = 0;
		this.domainMaximum = 1;
		this.inverse = false;
		this.discrete = false;
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}

	@Override
	public void importFromXML(Element _masterNode) {
		// A missing minimum or maximum keeps the current bound, and the pair is then validated
		// together; an absent inverse node leaves the flag as it is.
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
			
		} catch (Exception e) {
			// Only logged; settings applied before the failure remain, so an import can be
			// partial.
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
	public boolean isDiscrete() {
		return this.discrete;
	}
	
	@Override
	public void setDiscrete(boolean _discrete) {
		this.discrete = _discrete;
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
	 * Both bounds are set together or not at all. Equal or reversed bounds are rejected with false
	 * and the old pair stays.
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
		// temporary result which is afterwards inversed if necessary
		double __normalized;
		
		double range = this.getDomainMaximum()-this.getDomainMinimum();
		
		if (range == 0) {
			// Zero range scores 0, which the inverse step below turns into 1.
			__normalized = 0;
			
		} else {
			if (this.isDiscrete()) {
				//snap the value to the nearest value of the domain
				if (_valueToNormalize <= this.getDomainMinimum()) {
					// Values at or beyond a bound clamp to it, so discrete scores stay within 0
					// and 1.
					_valueToNormalize = this.getDomainMinimum();
				} else if (_valueToNormalize >= this.getDomainMaximum()) {
					_valueToNormalize = this.getDomainMaximum();
				} else {
					// Adding the value, min and max guarantees the search finds the value. It also
					// guarantees neighbours: the value lies strictly between min and max, so index
					// - 1 and index + 1 both exist.
					ArrayList<Double> include = new ArrayList<Double>();
					include.add(_valueToNormalize);
					include.add(this.getDomainMinimum());
					include.add(this.getDomainMaximum());
					ArrayList<Double> sortedValues = this.rankValues(_criterion, include);

					int index = Collections.binarySearch(sortedValues, _valueToNormalize);
					double lowerBound = sortedValues.get(index - 1);
					double upperBound = sortedValues.get(index + 1);
					// The closer neighbour wins, and a tie goes to the upper one. Example:
					// criterion values 2, 5 and 9, domain 0 to 10, value 4 sort to 0, 2, 4, 5, 9,
					// 10 with index 2. That gives lower 2 and upper 5; 4 - 2 = 2 is not less than
					// 5 - 4 = 1, so 5 is used and scores 0.5. A value already among the
					// criterion's values snaps to itself, whichever duplicate the search hits.
					if (_valueToNormalize - lowerBound < upperBound - _valueToNormalize) {
						_valueToNormalize = lowerBound;
					} else {
						_valueToNormalize = upperBound;
					}
				}
			}
			// Outside discrete mode nothing is clamped, so in the default domain 0 to 1 a value of
			// 2 scores 2.
			__normalized = (_valueToNormalize-this.getDomainMinimum())/range;
		}
		
		// Applies after snapping and to the zero-range case alike: a score of 0.3 becomes 0.7.
		if (this.inverse) 
			__normalized = 1-__normalized;
		
		return __normalized;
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
		// The criterion is ignored; the stored bounds are returned.
		return new double[] {this.getDomainMinimum(), this.getDomainMaximum()};
	}
}
