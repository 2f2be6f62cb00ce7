/*
 * Scores each value as its share of a total. The minimum is 0, or the criterion's minimum if that
 * is lower, and the maximum is the sum of every criterion value's distance above that minimum.
 * normalize divides a value's distance from the minimum by that sum and flips the result for
 * inverse criteria. getDomainRange computes and stores these bounds, so normalize sees
 * criterion-based bounds only after it has run and uses 0 and 1 before. Bounds count as automatic,
 * and XML carries only an empty "param" element.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This normalization function normalizes with respect to a proportional function.
 * 
 */
public class Proportional extends AbstractNormalization implements DomainBounds
{
	private static final Logger LOG = LogManager.getLogger();

	// features
	private static final boolean DEFAULT_HAS_AUTO_BOUNDS = true;

	// properties
	private double domainMinimum;
	/**
	 * Holds the sum computed by getDomainRange rather than the largest value.
	 */
	private double domainMaximum;

	/**
	 * Class constructor.
	 */
	public Proportional()
	{
		super();

		preInit();
		init();
		postInit();
	}

	/**
	 * Early Initialization.<br>
	 * Keep initialization independent from other objects.
	 */
	private void preInit()
	{
		this.domainMinimum = 0d;
		this.domainMaximum = 1d;
	}

	/**
	 * Regular Initialization.<br>
	 * This is the place to listen to other objects or other general initialization.
	 */
	private void init()
	{}

	/**
	 * Late Initialization.<br>
	 * This is the place to add listeners on this object.
	 */
	private void postInit()
	{}

	@Override
	public AbstractNormalization clone()
	{
		Proportional clone = new Proportional();
		// Bounds are assigned directly, so no setChanged call is made on the clone.
		clone.domainMinimum = this.domainMinimum;
		clone.domainMaximum = this.domainMaximum;
		clone.setHarmonise(this.isHarmonise());

		return clone;
	}

	@Override
	public void importFromXML(Element masterNode)
	{
		try
		{
			// The param node is looked up but nothing is read from it; a lookup failure is only
			// logged.
			JaxenUtil.getNode(masterNode, "param");
		}
		catch (Exception ex)
		{
			LOG.error("Could not load xml!", ex);
		}
	}

	@Override
	public Element exportToXML()
	{
		Element masterNode = JaxenUtil.createNode(this.getNodeTag());
		LOG.debug(this.getNodeTag() + " created");

		Element parametersNode = JaxenUtil.createNode("param");

		// add parameter node
		JaxenUtil.addNode(masterNode, parametersNode);

		return masterNode;
	}

	@Override
	public boolean hasAutoBounds()
	{
		return Proportional.DEFAULT_HAS_AUTO_BOUNDS;
	}

	@Override
	public boolean isAutoMinimum()
	{
		// Always true, and the matching setter ignores its argument.
		return true;
	}

	@Override
	public void setAutoMinimum(boolean autoMinimum)
	{
		// do nothing
	}

	@Override
	public boolean isAutoMaximum()
	{
		return true;
	}

	@Override
	public void setAutoMaximum(boolean autoMaximum)
	{
		// do nothing
	}

	@Override
	public double getDomainMinimum()
	{
		return this.domainMinimum;
	}

	@Override
	public double getDomainMaximum()
	{
		return this.domainMaximum;
	}

	@Override
	public boolean setDomainBounds(double minimum, double maximum)
	{
		if (minimum <= maximum)
		{
			this.domainMinimum = minimum;
			this.domainMaximum = maximum;
			this.setChanged();
			return true;
		}
		else
		{
			LOG.warn("Skipped setDomainBounds: minimum " + minimum + " greater than maximum " + maximum);
			return false;
		}
	}

	@Override
	public double normalize(Criterion criterion, double value)
	{
		double value1;

		// A zero sum, as when there are no values or all equal the minimum, maps every value to 0
		// before inversion.
		if (this.getDomainMaximum() == 0d)
		{
			value1 = 0d;
		}
		else
		{
			// Example: values 2, 3 and 5 with minimum 0 give a maximum of 10, so 5 scores 0.5 and
			// the three scores add up to 1.
			value1 = (value - this.getDomainMinimum()) / this.getDomainMaximum();
		}

		if (criterion.isInverse())
		{
			value1 = 1 - value1;
		}

		return value1;
	}

	@Override
	public double[] getDomainRange(Criterion criterion)
	{
		// special implementation for automatic domain bounds
		double minimum = Math.min(0d, criterion.getMinimum());

		double maximum = 0d;
		double tmpValue;
		// Only the map's values are summed. With values -2, 0 and 4, the minimum is -2 and the sum
		// is 0 + 2 + 6 = 8, so 4 scores 0.75.
		for (Double value : criterion.getValues().values())
		{
			tmpValue = value;
			maximum = maximum + (tmpValue - minimum);
		}

		// If the store is refused, the previous bounds are returned.
		this.setDomainBounds(minimum, maximum);

		return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
