package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.Gain;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 *
 * Defines a normnalization function of quadratic type. 
 *  
 */
public class Quadratic
		extends 	Linear
		implements	Gain {
	
	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(Quadratic.class);
	
	/**
	 * The gain type of this normalization function.
	 * @see		{@link Gain}
	 * @see		{@link Gain.Type}
	 */
	private	Gain.Type	gain;
	
	/**
	 * Creates a new Quadratic normalization function.
	 */
	public Quadratic() {
		
		preInit();
		init();
		postInit();
		
	}
	
	/**
	 * Pre-init phase of constructor.
	 */
	private void preInit() {
		
		// make the default value gain type 'INCREASING'
		gain	=	Gain.Type.INCREASING;
		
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
		
			super.importFromXML(_masterNode);
			
			Element		_parametersNode	=	JaxenUtil.getNode(_masterNode, "param");
			
			if(JaxenUtil.isExisting(_parametersNode, "inverse"))
			{
				
				setInverse(JaxenUtil.getNodeValueBoolean(_parametersNode, "inverse"));
				
			}
			
			if(JaxenUtil.isExistingNode(_masterNode, "param/valueGain"))
			{
				
				// valueOf throws on an unknown name; the catch below logs it and keeps the earlier
				// gain.
				setGain(Gain.Type.valueOf(JaxenUtil.getNodeValue(_masterNode, "param/valueGain")));
				
			}
			
		}
		catch(Exception _e)
		{
			
			log.error("Could not load xml!", _e);
			
		}
		
	}

	@Override
	public Element exportToXML() {
		
		// A second param node is added beside the one written by the superclass, and it holds only
		// inverse and valueGain.
		Element		__masterNode	=	super.exportToXML();
				
		Element		_parametersNode	=	JaxenUtil.createNode("param");

		JaxenUtil.addNode(_parametersNode, "inverse", isInverse());
		
		log.debug("inverse with value " + isInverse() + " added");
		
		JaxenUtil.addNode(_parametersNode, "valueGain", getGain().name());
		
		log.debug("valueGain with value " + getGain().name() + " added");

		JaxenUtil.addNode(__masterNode, _parametersNode);
		
		return __masterNode;
	
	}
	
	@Override
	public Gain.Type getGain() {
		
		return gain;
	
	}	

	@Override
	public void setGain(Gain.Type _gain) {
		
		// setChanged is only called when the gain really changes.
		if(gain != _gain)
		{
			
			gain	=	_gain;
			
			setChanged();
			
		}
		
	}

	@Override
	public double doNormalize(Criterion _criterion, double _value) {
		return doNormalize(_value);
	}

	/**
	 * Normalizes the value quadratically within the current domain bounds.
	 * 
	 * @param		_value		The value to normalize.
	 * @return		The normalized value.
	 */
	public double doNormalize(double _value) {
		
		// This holds the squared width of the domain, e.g. bounds 0 to 1000 give 1,000,000.
		double		range		=	(getDomainMaximum() - getDomainMinimum())*(getDomainMaximum() - getDomainMinimum());
		
		double		__normalized;
		
		if(range == 0.0)
		{
			
			__normalized	=	0.0;
			
		}
		else
		{
			
			switch(gain)
			{
				
				case DECREASING:
					
					// With DECREASING the value is measured from the maximum, e.g. 900 in [0,1000]
					// gives 100²/1e6 = 0.01.
					__normalized = (getDomainMaximum() - _value)*(getDomainMaximum() - _value)/ range;
					
					break;
					
				case INCREASING:
					
					// same as standard case => fall through
					
				default:
				
					// With INCREASING, 900 in [0,1000] gives 900²/1e6 = 0.81. Values outside the
					// bounds are not clamped.
					__normalized = (_value - getDomainMinimum())*(_value - getDomainMinimum())/ range;
			
			}
			
		}
		
		if(isInverse())
		{
			
			// The inverse is applied after the zero-width case too, so an empty domain with
			// inverse set gives 1.0.
			__normalized	=	1.0 - __normalized;
			
		}
		
		return __normalized;
	
	}
	
	// test
	public static void main(String[] args) {
		double[] values = {0,900,1000};
		Quadratic q = new Quadratic();
		q.setDomainBounds(0, 1000);
		q.setInverse(false); q.setGain(Gain.Type.INCREASING);
		for(double value : values) {
			System.out.print(q.doNormalize(value));
			System.out.print(", ");
		}
	}
	
}
