package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;

import org.apache.log4j.Logger;

/**
 *
 * Defines a Quadratic normalization function whose minimum domain bound
 * is not below 0.0
 * 
 */
public class SimpleQuadratic
		extends 	Quadratic {

	/**
	 * The logger of this class.
	 */
	private static final transient Logger log	=	Logger.getLogger(SimpleQuadratic.class);
	
	/**
	 * The default minimum value of the domain bound.
	 */
	private static final double	DEFAULT_MINIMUM	=	0.0;
	
	/**
	 * Creates a new Simple Quadratic normalization function.
	 */
	public SimpleQuadratic() {
		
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

	@Override
	public double doNormalize(
					Criterion	_criterion,
					double		_value) {
		
		initDomainRange(_criterion);
		
		return super.doNormalize(_criterion, _value);
	
	}
	
	/**
	 * Initializes the domain range of this function from the criterion.
	 * 
	 * @param		_criterion		The criterion of the specific function call.
	 * 
	 */
	private void initDomainRange(Criterion _criterion) {
		
		getDomainRange(_criterion);
		
	}

	@Override
	public double[] getDomainRange(Criterion _criterion) {
		
		// A negative criterion minimum is raised to 0 and a warning is logged. Otherwise the
		// criterion's own minimum is kept.
		if(_criterion.getMinimum() < DEFAULT_MINIMUM) {
			
			setDomainBounds(DEFAULT_MINIMUM, _criterion.getMaximum());
			log.warn(	"Normalization "
						+ this.getClass().getName()
						+ " not suited because criterion minimum "
						+ _criterion.getMinimum()
						+ " is less than "
						+ DEFAULT_MINIMUM );
			
		} else {

			setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
			
		}

		return new double[] {getDomainMinimum(), getDomainMaximum()};
		
	}	

}
