package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.Discrete;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Defines a rank-based normalization function. A rank-based normalization 
 * orders all values of a criterion descending and normalizes with respect to
 * the position. A given number of ordinate levels divides the normalization
 * scaling [0, 1].
 * 
 * Once you set the 'discrete' parameter,  the normalization function will
 * use discrete steps, otherwise you get a continuous normalization.
 */
public class Rank
		extends 	Linear
		implements	Discrete
{

	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(Rank.class);
	
	/**
	 * If true, this normalization function will force the ordinates to be well-
	 * distributed over the domain. Otherwise this is prone to the specific 
	 * values, leading to larger gaps between possible normalized values.
	 */
	private boolean				discrete;
	
	/**
	 * Creates a new Rank normalization function.
	 */
	public Rank() {
		
		preInit();
		init();
		postInit();
		
	}
	
	/**
	 * Pre-init phase of constructor.
	 */
	private void preInit() {
		
		// define default value of non-discrete normalization
		discrete = false;
	
	}
	
	/**
	 * Init phase of constructor.
	 */
	private void init() {
		
		// do nothing
		
	}
	
	/**
	 * Post-init phase of constructor.
	 */
	private void postInit() {
	
		// do nothing
		
	}	
	
	@SuppressWarnings("unchecked")
	@Override
	public void importFromXML(Element _masterNode) {
		
		try
		{
			
			// get parameters node
			Element		_parametersNode	=	JaxenUtil.getNode(_masterNode, "param");
	
			// check for 'discrete' parameter
			if(JaxenUtil.isExisting(_parametersNode, "discrete"))
			{
				
				// set discrete mode
				setDiscrete(JaxenUtil.getNodeValueBoolean(_parametersNode, "discrete"));
				
			}
			
			// import 
			super.importFromXML(_masterNode);
			
		}
		catch(Exception _e)
		{
			
			log.error("Could not load xml!", _e);
			
		}
	
	}

	@Override
	public Element exportToXML() {
		
		Element		__masterNode	=	super.exportToXML();
		
		// This reuses the param node the superclass created, so the discrete flag sits next to the
		// linear parameters.
		Element		_parametersNode	=	JaxenUtil.getNode(__masterNode, "param");

		JaxenUtil.addNode(_parametersNode, "discrete", isDiscrete());
		
		log.debug("discrete with value " + isDiscrete() + " added");
		
		return __masterNode;
		
	}
	
	@Override
	public boolean isDiscrete() {
		
		return discrete;
	
	}	

	@Override
	public void setDiscrete(boolean _discrete) {
		
		this.discrete	=	_discrete;
		
	}
	
	@Override
	public double[] getDomainRange(Criterion _criterion) {
		
		// Asking for the range also resets this function's domain bounds to the criterion's bounds
		// as a side effect.
		setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
		
		return new double[] {_criterion.getMinimum(), _criterion.getMaximum()};

	}

	@Override
	public double doNormalize(
					Criterion	_criterion,
					double		_value) {
				
		double		__normalized	= 0.0;
		double		_range			= getDomainMaximum() - getDomainMinimum();
		
		// do calculation only when _range greater zero
		if(_range != 0.0) {
			
			// These clamp values below or above the domain before any ranking is done.
			if(_value < getDomainMinimum()) {
				
				__normalized	= 0.0;
				
			} else if(_value > getDomainMaximum()) {
				
				__normalized	= 1.0;
				
			} else {
									
				double lowerBound = 0.0;
				double upperBound = 1.0;
				
				// The ranked values are rebuilt for every value, so normalizing a whole criterion
				// costs one ranking per alternative.
				ArrayList<Double> sortedValues = rankValues(_criterion);
				
				for(int i=1; i<sortedValues.size(); i++) {

					lowerBound = sortedValues.get(i-1);
					upperBound = sortedValues.get(i);
					
					// A value equal to a ranked value gets rank i/(n-1), e.g. the third of five
					// values gives 2/4 = 0.5. The first ranked value is never matched here and
					// keeps 0.0.
					if(_value == upperBound) {
						
						__normalized	= (float)i / (sortedValues.size()-1);
						break;
						
					} else if(_value < upperBound) {
						if(isDiscrete()) {
							
							// In discrete mode the value snaps to the nearer rank. At exactly the
							// midpoint it takes the lower rank.
							if(_value > (upperBound+lowerBound) / 2) {
								
								__normalized = (float)i / (sortedValues.size()-1);
								break;
						
							} else {
							
								__normalized = (float)(i-1) / (sortedValues.size()-1);
								break;
								
							}
							
						} else {

							// Continuous mode interpolates between ranks, e.g. halfway between
							// ranks 1 and 2 of five values gives 1.5/4 = 0.375. The float casts
							// cut the precision.
							__normalized	= ( (float)(i-1) + 
												((_value - lowerBound) / (upperBound-lowerBound) 
												) ) / (sortedValues.size()-1);
							break;
						}
					}
				}
			}
			
		}
		
		if(isInverse()) {
			
			__normalized	=	1.0 - __normalized;
			
		}
		
		return __normalized;
	
	}

	@Override
	public LinkedHashMap<String, Double> doNormalize(Criterion _criterion) {
		
		LinkedHashMap<String, Double>	__normalized	=	new LinkedHashMap<String, Double>();
		
		for(String tmpAlternative : _criterion.getAlternatives())
		{
			__normalized	.put(	
							tmpAlternative, 
							doNormalize(_criterion, _criterion.getValue(tmpAlternative)));
		}
		
		return __normalized;
	
	}
}
