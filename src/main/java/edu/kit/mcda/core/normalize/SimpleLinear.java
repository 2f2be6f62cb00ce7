package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 *
 * Defines a linear normalization function with a minimum domain bound
 * of 0.0
 * 
 */
public class SimpleLinear
		extends 	Linear {
	
	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(SimpleLinear.class);

	/**
	 * The default minimum value of the domain bound.
	 */
	private static final double	DEFAULT_MINIMUM	=	0.0;
	
	/**
	 * Creates a new Simple Linear normalization function.
	 */
	public SimpleLinear() {
		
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
	public double doNormalize(
					Criterion	_criterion,
					double		_value) {
		
		// The domain is reset from the criterion on every call before the linear function is
		// applied.
		initDomainRange(_criterion);
		
		return super.doNormalize(_criterion, _value);
	
	}
	
	/**
	 * Initializes the domain range of this function from the criterion.
	 * 
	 * @param		_criterion		The criterion of the specific function call.
	 */
	private void initDomainRange(Criterion _criterion) {
		
		getDomainRange(_criterion);
		
	}

	@Override
	public double[] getDomainRange(Criterion _criterion) {
		
		// Unlike the exponential variant, the lower bound stays at 0 even when the criterion has
		// negative values.
		if(_criterion.getMinimum() < DEFAULT_MINIMUM) {
			
			log.warn(	"Normalization "
						+ this.getClass().getName()
						+ " not suited because criterion minimum "
						+ _criterion.getMinimum()
						+ " is less than "
						+ DEFAULT_MINIMUM );
			
		}

		// A criterion maximum of 0 or less gives min >= max, so the bounds are not changed and the
		// old domain stays.
		setDomainBounds(DEFAULT_MINIMUM, _criterion.getMaximum());
		
		return new double[] {getDomainMinimum(), getDomainMaximum()};
		
	}	

}
