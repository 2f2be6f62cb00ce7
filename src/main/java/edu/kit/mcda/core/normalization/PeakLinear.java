/*
 * Scores a value by its distance from a single peak: 1 at the peak, falling linearly to 0 at the
 * criterion's minimum and maximum, flipped for inverse criteria. The peak and the inherited
 * harmonise flag are written to and read from a "param" XML child and copied by clone. setPeak
 * marks the object changed only when the value really differs. The bounds are fetched from the
 * criterion on every normalize call rather than kept in fields.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This normalization function normalizes with respect to a peak-linear function.
 * 
 */
public class PeakLinear extends AbstractNormalization
{
	private static final Logger LOG = LogManager.getLogger();

	// properties
	private double peak;

	/**
	 * Class constructor.
	 */
	public PeakLinear()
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
		// With a [0, 1] criterion the default peak of 0.5 gives a score of 0.5 at both 0.25 and
		// 0.75.
		this.peak = 0.5d;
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
		PeakLinear clone = new PeakLinear();
		clone.peak = this.peak;
		clone.setHarmonise(this.isHarmonise());

		return clone;
	}

	@Override
	public void importFromXML(Element masterNode)
	{
		try
		{
			Element parametersNode = JaxenUtil.getNode(masterNode, "param");

			// A missing peak node keeps the current peak; an exception stops the import and is
			// only logged.
			if (JaxenUtil.isExistingNode(parametersNode, "peak"))
			{
				this.setPeak(JaxenUtil.getNodeValueDouble(parametersNode, "peak"));
			}

			if (JaxenUtil.isExisting(parametersNode, "harmonise"))
			{
				this.setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise"));
			}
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

		JaxenUtil.addNode(parametersNode, "peak", this.getPeak());
		LOG.debug("peak with value " + this.getPeak() + " added");

		JaxenUtil.addNode(parametersNode, "harmonise", this.isHarmonise());
		LOG.debug("harmonise with value " + this.isHarmonise() + " added");

		// add parameter node
		JaxenUtil.addNode(masterNode, parametersNode);

		return masterNode;
	}

	public double getPeak()
	{
		return this.peak;
	}

	public void setPeak(double peak)
	{
		// An equal value leaves the object untouched, so setChanged is not triggered.
		if (this.peak != peak)
		{
			this.peak = peak;
			this.setChanged();
		}
	}

	@Override
	public double normalize(Criterion criterion, double value)
	{
		double value1;
		double bounds[] = this.getDomainRange(criterion);
		double min = bounds[0];
		double max = bounds[1];

		// Above the peak the score falls from 1 to 0 at max; with min 0, max 10 and peak 4, the
		// value 7 gives (10 - 7) / 6 = 0.5.
		if (value > this.getPeak())
		{
			// A peak equal to max would divide by zero; that case is only reached by a value above
			// max and scores 0.
			if (max != peak)
			{
				value1 = (max - value) / (max - peak);
			}
			else
			{
				value1 = 0d;
			}
		}
		else if (value < this.getPeak())
		{
			if (min != peak)
			{
				// A value below min scores below 0: with min 0 and peak 4, the value -2 gives
				// -0.5.
				value1 = (value - min) / (peak - min);
			}
			else
			{
				value1 = 0d;
			}
		}
		else
		{
			value1 = 1d;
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
		// Both bounds are read from the criterion each time and nothing is stored.
		return new double[] { criterion.getMinimum(), criterion.getMaximum() };
	}
}
