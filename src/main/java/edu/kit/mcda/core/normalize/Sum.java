package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;
import edu.kit.mcda.core.normalize.parameter.Invertible;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * 
 * Defines a normalization function dividing a value by the sum of the
 * absolute criterion values.
 *  
 */
public class Sum
		extends 	AbstractNormalize
		implements	DomainBounds,
					Invertible
{
	
	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(Sum.class);
	
	/**
	 * The minimum value of the domain range.
	 */
	private double				domainMinimum;
	
	/**
	 * The maximum value of the domain range.
	 */
	private double				domainMaximum;	
	
	/**
	 * If true, this normalization inverse the ordinate.
	 * 
	 * @see		{@link Invertible}
	 */
	private boolean				inverse;

	/**
	 * Creates a new Sum normalization function.
	 */
	public Sum() {
		
		preInit();
		init();
		postInit();
		
	}
	
	/**
	 * Pre-init phase of constructor.
	 */
	private void preInit() {
		
		// domain bounds minimum, default 0.0
		this.domainMinimum	=	0.0;
		
		// domain bounds maximum, default 1.0
		this.domainMaximum	=	1.0;
		
		// define default inverse value of this normalization
		this.inverse			=	false;
	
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
		
			Element		_parametersNode	=	JaxenUtil.getNode(_masterNode, "param");
	
			if(JaxenUtil.isExisting(_parametersNode, "inverse"))
			{
				
				setInverse(JaxenUtil.getNodeValueBoolean(_parametersNode, "inverse"));
				
			}
			
		}
		catch(Exception _e)
		{
			
			log.error("Could not load xml!", _e);
			
		}
		
	}
	
	@Override
	public Element exportToXML() {
		
		Element		__masterNode	=	JaxenUtil.createNode(getNodeTag());
		
		log.debug(getNodeTag() + " created");
		
		Element		_parametersNode	=	JaxenUtil.createNode("param");

		JaxenUtil.addNode(_parametersNode, "inverse", isInverse());
		
		log.debug("inverse with value " + isInverse() + " added");
		
		JaxenUtil.addNode(__masterNode, _parametersNode);
		
		return __masterNode;
	
	}	

	@Override
	public boolean isInverse() {

		return inverse;
	
	}

	@Override
	public void setInverse(boolean _inverse) {
		
		if(inverse != _inverse)
		{
			
			this.inverse	=	_inverse;
			
			setChanged();
			
		}
		
	}
	
	@Override
	public double getDomainMinimum() {
		
		return domainMinimum;
	
	}
	
	@Override
	public double getDomainMaximum() {
		
		return domainMaximum;
	
	}	

	@Override
	public boolean setDomainBounds(
					double		_minimum,
					double		_maximum) {
		
		boolean		__success	=	false;
		
		if(_minimum < _maximum)
		{
			
			domainMinimum		=	_minimum;
			
			domainMaximum		=	_maximum;
			
			setChanged();
			
			__success			=	true;
			
		}
		else
		{
			
			log.warn(	"Skipped setDomainBounds: minimum "
						+ _minimum
						+ " greater than maximum "
						+ _maximum);
			
			__success			=	false;
			
		}
		
		return __success;
	
	}
	
	@Override
	public double doNormalize(
					Criterion	_criterion,
					double		_value) {
		
		double		__normalized;
		
		// The domain becomes [0, sum of absolute values] on every call. A zero sum is rejected by
		// setDomainBounds, so the old maximum stays.
		setDomainBounds(0.0, getValueSum(_criterion));
		
		// This guards against dividing by zero, but it only applies if the maximum has been set to
		// 0 earlier.
		if(getDomainMaximum() == 0.0) {
			
			__normalized	=	0.0;
			
		} else {
			
			// For example, values 2, -3 and 5 give a sum of 10, so 5 maps to 0.5 and -3 maps to
			// -0.3, which lies below 0.
			__normalized	=	_value / getDomainMaximum();
			
		}
		
		if(inverse) {
			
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

	@Override
	public double[] getDomainRange(Criterion _criterion) {
		
		setDomainBounds(0.0, getValueSum(_criterion));

		return new double[] {getDomainMinimum(), getDomainMaximum()};
		
	}
	
	/**
	 * Sums up the absolute values of the criterion.
	 * 
	 * @param		_criterion		The criterion to sum up.
	 * @return		The sum of the absolute values.
	 */
	private double getValueSum(Criterion _criterion) {
		
		double		__sum	=	0.0;
		
		for(double _value: _criterion.getValues().values())
		{
			
			// Absolute values are summed, so negative values add to the denominator rather than
			// cancel out.
			__sum	+=	Math.abs(_value);
			
		}
		
		return __sum;
		
	}

}
