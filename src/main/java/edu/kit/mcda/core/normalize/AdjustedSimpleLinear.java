package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * Linear utility function for adjusted criterion.
 * 
 *
 */
//TODO: document class
public class AdjustedSimpleLinear extends Linear {
	private static final transient Logger log = Logger.getLogger(AdjustedSimpleLinear.class);
	
	public AdjustedSimpleLinear() {
		super();

		this.preInit();
		this.init();
		this.postInit();
	}
	
	private void preInit() {
		
	}
	
	private void init() {
		
	}
	
	private void postInit() {
		
	}
	
	/**
	 * Normalizes the given value for the criterion by using the internal
	 * settings of the normalization function and assuming the domain minimum
	 * and maximum as the full values found in the set of the criterion. Will
	 * not check, if the value itself is actually within the criterions value
	 * set.
	 * 
	 * @param _criterion
	 * @param _value
	 * @return
	 */
	@Override
	public double doNormalize(Criterion _criterion, double _value) {
		// Bounds come from the criterion on each call; if minimum is not below maximum,
		// setDomainBounds refuses and the previous bounds remain.
		this.setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
		return super.doNormalize(_criterion, _value);
	}

	@Override
	public LinkedHashMap<String, Double> doNormalize(Criterion _criterion) {
		this.setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
		return super.doNormalize(_criterion);
	}
	
	/**
	 * Returns the range of the domain of the function as the minimum value
	 * found on the given criterion and the maximum value
	 * 
	 * @return
	 */
	@Override
	public double[] getDomainRange(Criterion _criterion) {
		// Also overwrites the stored bounds as a side effect, not only reports them.
		this.setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
		return new double[] {this.getDomainMinimum(), this.getDomainMaximum()};
	}
}
