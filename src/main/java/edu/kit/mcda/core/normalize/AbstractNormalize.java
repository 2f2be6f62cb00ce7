package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.jdom2.Element;

/**
 * Buildup for normalization functions, with all methods to be implemented
 * 
 * 
 */
public abstract class AbstractNormalize {
	private static final Logger log = Logger.getLogger(AbstractNormalize.class);
	/**
	 * Transient, so the dirty flag is not part of serialized state.
	 */
	private transient boolean changed;
	
	public AbstractNormalize() {
		super();

		// Hooks are private, so a subclass running its own preInit after super() cannot override
		// these.
		this.preInit();
		this.init();
		this.postInit();
	}
	
	private void preInit() {
		
	}
	
	private void init() {
		this.changed = false;
	}
	
	private void postInit() {
		
	}
	
	public String getNodeTag() {
		return "function";
	}
	
	public abstract void importFromXML(Element _masterNode);
	
	public abstract Element exportToXML();
	
	public boolean hasChanged() {
		return this.changed;
	}
	
	public void setChanged() {
		this.changed = true;
		
		//TODO: set changed for parent allocation, propagate upwards
	}
	
	public void clearChanged() {
		this.changed = false;
	}
	
	/**
	 * Normalizes alternatives to singletond with a given criterion
	 * 
	 * 
	 * 
	 * 
	 */
	public abstract LinkedHashMap<String, Double> doNormalize(Criterion _criterion);
	
	/**
	 * Normalizes a specific value
	 */
	public abstract double doNormalize(Criterion _criterion, double _valueToNormalize);
	
	/**
	 * Keeps the input order; an empty collection gives an empty list.
	 */
	public ArrayList<Double> doNormalize(Criterion _criterion, Collection<Double> _valuesToNormalize) {
		ArrayList<Double> __list = new ArrayList<Double>();

		for (double value : _valuesToNormalize) {
			__list.add(this.doNormalize(_criterion, value));
		}
		
		return __list;
	}
	
	/**
	 * Result index i is the normalized value of _samplePoints[i]; same length as the input.
	 */
	public double[] getPlot(Criterion _criterion, double[] _samplePoints) {
		ArrayList<Double> samplePointsList = new ArrayList<Double>(_samplePoints.length);
		for (double value : _samplePoints) {
			samplePointsList.add(value);
		}
		ArrayList<Double> normalizedPoints = this.doNormalize(_criterion, samplePointsList);
		
		double[] __plot = new double[_samplePoints.length];
		for (int counter = 0; counter < _samplePoints.length; counter++) {
			__plot[counter] = normalizedPoints.get(counter);
		}
		
		return __plot;
	}
	
	/**
	 * Get minimum/maximum of univariate domain, that means the whole range of
	 * all utility functions
	 * 
	 * @param _criterion
	 * @return
	 */
	public abstract double[] getDomainRange(Criterion _criterion);
	
	/**
	 * Returns the rank index of a value, relative to the given criterion and
	 * the optionally already including values of interest, which are included
	 * to the dataset
	 * 
	 * @param _criterion
	 * @param _include list of values to include to the dataset before position
	 * determination
	 * @param _value
	 * @return
	 */
	protected int rankIndex(Criterion _criterion, double _value) {
		// Result follows Collections.binarySearch: non-negative index when found, otherwise
		// -(insertion point) - 1.
		return this.rankIndex(_criterion, new ArrayList<Double>(), _value);
	}
	
	protected int rankIndex(Criterion _criterion, ArrayList<Double> _include, double _value) {
		ArrayList<Double> rankedValues = this.rankValues(_criterion, _include);
		return Collections.binarySearch(rankedValues, _value);
	}
	
	protected ArrayList<Double> rankValues(Criterion _criterion) {
		return this.rankValues(_criterion, new ArrayList<Double>());
	}
	
	/**
	 * Criterion values are deduplicated, but the included values are not, so an included value
	 * equal to an existing one appears twice.
	 */
	protected ArrayList<Double> rankValues(Criterion _criterion, ArrayList<Double> _include) {
		HashSet<Double> set = new HashSet<Double>(_criterion.getValues().values());
		ArrayList<Double> __rankedValues = new ArrayList<Double>(set);
		__rankedValues.addAll(_include);
		// Sorting with null uses natural Double ordering, as binarySearch needs.
		__rankedValues.sort(null);
		return __rankedValues;
	}	
}
