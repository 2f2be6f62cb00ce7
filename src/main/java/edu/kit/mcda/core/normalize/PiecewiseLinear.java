package edu.kit.mcda.core.normalize;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalize.parameter.DomainBounds;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 *
 *  Defines a normalization function of piecewise linear type, which uses a 
 *  listing in the {@link #bases} variable to define the normalization 
 *  function's values.
 * 
 */
public class PiecewiseLinear 	
		extends 	AbstractNormalize
		implements 	DomainBounds
{
	
	/**
	 * The logger of this class.
	 */
	private static Logger
					log	=	Logger.getLogger(PiecewiseLinear.class);

	/** 
	 * The minimum normalization base.
	 */
	private Point2D			minimumBase;
	
	/** 
	 * The maximum normalization base.
	 */
	private Point2D			maximumBase;

	/**
	 * A collection of all bases.
	 */
	private ArrayList<Point2D>	bases;
	
	/**
	 * Creates a new {@link PiecewiseLinear}.
	 */
	public PiecewiseLinear() {
		
		preInit();
		init();
		postInit();
		
	}
	
	/**
	 * Pre-init phase of constructor.
	 */
	private void preInit() {
		
		// define default minimum and maximum bases
		minimumBase	=	new Point2D.Double(0.0, 0.0);
		// Both defaults are the same objects held in the bases list, so moving the domain bounds
		// also moves the first and last base.
		maximumBase	=	new Point2D.Double(1.0, 1.0);
		
		// define array of bases, add default bases
		bases	=	new ArrayList<Point2D>();
		// Bases are kept in ascending X order; doNormalize scans neighbouring pairs and assumes
		// the first and last entries are the domain ends.
		bases.add(minimumBase);
		bases.add(maximumBase);
		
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
	public void importFromXML(
					Element			_masterNode) {
		
		try
		{
		
			// get first element node
			Element	_parametersNode	=	JaxenUtil.getNode(_masterNode, "param");
	
			// get all 'base' elements
			List<Element>	_baseNodes	=	JaxenUtil.getNodes(_parametersNode, "base");
	
			// re-initialize empty bases list
			bases.clear();
			
			// loop through all base
			for(Element _baseNode: _baseNodes) {
				
				// get x value
				double	_x		=	JaxenUtil.getNodeValueDouble(_baseNode, "x");

				// get y value
				double	_y		=	JaxenUtil.getNodeValueDouble(_baseNode, "y");		
	
				// create temporary base
				Point2D	_base	=	new Point2D.Double(_x, _y);
	
				// add created base
				bases.add(_base);
				
			}
			
			// get minimum base
			minimumBase				=	bases.get(0);
			
			// get maximum base
			maximumBase				=	bases.get(bases.size() - 1);
			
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
		
		for(int _index = 0; _index < bases.size(); _index++) {
			
			Point2D		_base			=	bases.get(_index);
			
			Element		_baseNode		=	JaxenUtil.addNode(_parametersNode, "base");
			
			// The index attribute is only written out; import relies on document order and never
			// reads it back.
			JaxenUtil.addAttribute(_baseNode, "index", _index);
			
			JaxenUtil.addNode(_baseNode, "x", _base.getX());
			
			JaxenUtil.addNode(_baseNode, "y", _base.getY());
			
			log.debug(	"base with value "
						+ _index
						+ ": "
						+ _base.getX()
						+ ","
						+ _base.getY()
						+ " added");
			
		}
		
		JaxenUtil.addNode(__masterNode, _parametersNode);
		
		return __masterNode;
	
	}

	@Override
	public double getDomainMinimum() {
		
		return minimumBase.getX();
	
	}
	
	@Override
	public double getDomainMaximum() {
		
		return maximumBase.getX();
	
	}	

	@Override
	public boolean setDomainBounds(
					double		_minimum,
					double		_maximum) {
		
		boolean		__success	=	false;
				
		// Equal bounds are rejected as well, so a zero-width domain can never be set here.
		if(_minimum < _maximum)
		{
			
			// set value of minimum base
			minimumBase.setLocation(_minimum, minimumBase.getY());
			
			// set value of maximum base
			maximumBase.setLocation(_maximum, maximumBase.getY());
			
			// clean bases
			cleanBases();
			
			__success	=	true;
			
		}
		else
		{
			
			log.warn(	"Skipped setDomainBounds: minimum "
						+ _minimum
						+ " greater than maximum "
						+ _maximum);
			
			__success	=	false;
			
		}
		
		return __success;
	
	}
	
	/**
	 * Gives the bases of this normalization function.
	 * 
	 * @return	The bases.
	 */
	public ArrayList<Point2D> getBases() {
			
			// A copy of the list is returned, but the points in it are the live objects, so
			// changing one changes this function.
			return new ArrayList<Point2D>(bases);
					
	}

	/**
	 * Sets the bases of this normalization function.
	 * 
	 * @param		_bases		The bases to set.
	 */
	public void setBases(ArrayList<Point2D> _bases) {
		
		bases		=	new ArrayList<Point2D>(_bases);
		
		// An empty list throws IndexOutOfBoundsException here after bases has already been
		// replaced.
		minimumBase	=	bases.get(0);
		
		maximumBase	=	bases.get(bases.size() - 1);
		
		setChanged();

	}

	@Override
	public double doNormalize(
					Criterion	_criterion, 
					double		_value) {
		
		double		__normalized;
		
		// Values outside the domain are clamped to the Y of the end bases, e.g. with bases
		// (0,0),(1,1) the value 5 gives 1.0.
		if(_value <= minimumBase.getX()) {
			
			__normalized	=	minimumBase.getY();
			
		} else if(_value >= maximumBase.getX()) {
			
			__normalized	=	maximumBase.getY();
			
		} else {
			
			__normalized	=	0.0;
			
			for(int _index = 0; _index < bases.size() - 1; _index++) {
				
				Point2D		_lowerBase		=	bases.get(_index);
				
				Point2D		_upperBase		=	bases.get(_index + 1);
				
				// The upper X is exclusive, so a value on an inner base uses the segment that
				// starts at it. Two bases with equal X never match, which avoids dividing by zero.
				if((_lowerBase.getX() <= _value) && (_value < _upperBase.getX())) {
					
					// Linear interpolation, e.g. between (0,0) and (10,1) the value 4 gives 0 +
					// 4*1/10 = 0.4.
					__normalized	=	_lowerBase.getY()
											+
											(	(_value - _lowerBase.getX())
												*
												(_upperBase.getY() - _lowerBase.getY())
											)
											/
											(_upperBase.getX() - _lowerBase.getX());
					
					break;
					
				}
				
			}
				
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
		
		double[]		__value		=	new double[2];
		
		__value[0]					=	getDomainMinimum();
		
		__value[1]					=	getDomainMaximum();
		
		return __value;

	}
	
	/**
	 * Removes bases with invalid X values
	 * 
	 * Must be called if X values have been changed.
	 * This includes calling the function setDomainBounds.
	 * 
	 * Base values may be outside of the domain range after
	 * changing the domain range.  
	 */
	private void cleanBases() {
		
		ArrayList<Point2D>		oldBases	=	new ArrayList<Point2D>(bases);
		
		for(int _index = 0; _index < oldBases.size(); _index++) {
			
			Point2D		_base	=	oldBases.get(_index);
			
			// Bases outside the new bounds are removed. The end bases stay because they were moved
			// onto the bounds first.
			if(_base.getX() < getDomainMinimum() || _base.getX() > getDomainMaximum()) {
				
				// remove(Object) compares with equals, so a base equal to a removed point is
				// removed the first time it matches.
				bases.remove(_base);
				
			}
			
		}
		
		setChanged();
		
	}

}
