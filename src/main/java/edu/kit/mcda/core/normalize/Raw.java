package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * 
 * Defines an absolute normalization function, which maps the value onto the
 * ordinate domain.
 *  
 */
public class Raw
		extends 	AbstractNormalize {

	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(Raw.class);
	
	/**
	 * Creates a new {@link Raw} normalization function.
	 */
	public Raw() {
		
		preInit();
		init();
		postInit();
		
	}
	
	/**
	 * Pre-init phase of constructor.
	 */
	private void preInit() {
		
		// do nothing
	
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
	
	/**
	 * Incoming XML is ignored, so this function keeps no state from a document.
	 */
	@Override
	public void importFromXML(Element _element) {

		// absolute normalization is parameter free,
		// so there is no need for importing anything 

	}
	
	@Override
	public Element exportToXML() {
	
		// The param node is always written, and always empty, so the layout matches the other
		// normalization functions.
		Element		__masterNode	=	JaxenUtil.createNode(getNodeTag());
		
		log.debug(getNodeTag() + " created");
		
		Element		_parametersNode	=	JaxenUtil.createNode("param");

		JaxenUtil.addNode(__masterNode, _parametersNode);
		
		return __masterNode;
	
	}	

	@Override
	public double doNormalize(
					Criterion	_criterion,
					double		_value) {
		
		// The value is returned unchanged, so the result is not limited to [0,1].
		return _value;
	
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
		
		// The range comes straight from the criterion and does not change any state of this
		// object.
		return new double[] {_criterion.getMinimum(), _criterion.getMaximum()};
		
	}

}
