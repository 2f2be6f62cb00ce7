/*
 * Maps a raw criterion value onto a 0-to-1 scale by where it sits between a domain minimum and
 * maximum, and flips the result for inverse criteria. In discrete mode the value is first moved to
 * the nearer of its neighbouring ranked values. The bounds, the discrete flag and the inherited
 * harmonise flag are read from a "param" XML child by importFromXML, written back by exportToXML
 * and copied by clone. getDomainRange can swap either bound for the criterion's own minimum or
 * maximum when the matching auto flag is on, and it stores the result, so normalize uses those
 * bounds from then on.
 */
package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.Discrete;
import edu.kit.mcda.core.normalization.parameter.DomainBounds;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This normalization function normalizes with respect to a linear function.
 * 
 */
public class Linear extends AbstractNormalization implements DomainBounds, Discrete
{
	private static final Logger LOG = LogManager.getLogger();

	// features
	private static final boolean DEFAULT_HAS_AUTO_BOUNDS = false;

	// properties
	private double domainMinimum;
	/**
	 * Together with domainMinimum, preInit sets this to 1 and setDomainBounds keeps minimum <=
	 * maximum, but clone assigns both fields directly without that check.
	 */
	private double domainMaximum;
	/**
	 * When true, normalize moves a value lying strictly between the bounds to whichever
	 * neighbouring ranked value is closer before scaling it.
	 */
	private boolean discrete;
	/**
	 * When set, getDomainRange takes the criterion's minimum in place of domainMinimum; the setter
	 * only stores the flag.
	 */
	private boolean autoMinimum;
	private boolean autoMaximum;

	/**
	 * Class constructor.
	 */
	public Linear()
	{
		super();

		// preInit sets the defaults; init and postInit are empty hooks run after it in that order.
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
		// With the default domain [0, 1], a non-inverse value inside that range normalizes to
		// itself.
		this.domainMinimum = 0d;
		this.domainMaximum = 1d;
		this.discrete = false;
		this.autoMinimum = false;
		this.autoMaximum = false;
	}

	/**
	 * Regular Initialization.<br>
	 * This is the place to listen to other objects or other general initialization.
	 */
	private void init()
	{}

	/**
	 * Late Initialization.<br>
	 * This is the place to add listeners on self.
	 */
	private void postInit()
	{}

	@Override
	public AbstractNormalization clone()
	{
		// The fresh instance supplies defaults for anything not copied below; the bounds are
		// assigned directly, so neither the setDomainBounds check nor its setChanged call runs.
		Linear clone = new Linear();
		clone.domainMinimum = this.domainMinimum;
		clone.domainMaximum = this.domainMaximum;
		clone.discrete = this.discrete;
		clone.setHarmonise(this.isHarmonise());

		return clone;
	}

	@Override
	public void importFromXML(Element masterNode)
	{
		try
		{
			Element parametersNode = JaxenUtil.getNode(masterNode, "param");

			// Each bound falls back to its current value when its node is absent, so a file giving
			// only a maximum keeps the present minimum.
			double minimum = this.getDomainMinimum();
			if (JaxenUtil.isExistingNode(parametersNode, "minimum"))
			{
				minimum = JaxenUtil.getNodeValueDouble(parametersNode, "minimum");
			}

			double maximum = this.getDomainMaximum();
			if (JaxenUtil.isExistingNode(parametersNode, "maximum"))
			{
				maximum = JaxenUtil.getNodeValueDouble(parametersNode, "maximum");
			}

			// Both bounds are stored together; if the pair read has minimum > maximum, neither
			// changes and a warning is logged.
			this.setDomainBounds(minimum, maximum);

			if (JaxenUtil.isExisting(parametersNode, "discrete"))
			{
				this.setDiscrete(JaxenUtil.getNodeValueBoolean(parametersNode, "discrete"));
			}

			if (JaxenUtil.isExisting(parametersNode, "harmonise"))
			{
				this.setHarmonise(JaxenUtil.getNodeValueBoolean(parametersNode, "harmonise"));
			}
		}
		catch (Exception ex)
		{
			// An exception ends the import at that point, and any setter already called keeps its
			// effect.
			LOG.error("Could not load xml!", ex);
		}
	}

	@Override
	public Element exportToXML()
	{
		Element masterNode = JaxenUtil.createNode(this.getNodeTag());
		LOG.debug(this.getNodeTag() + " created");

		Element parametersNode = JaxenUtil.createNode("param");

		JaxenUtil.addNode(parametersNode, "maximum", this.getDomainMaximum());
		LOG.debug("maximum with value " + this.getDomainMaximum() + " added");

		JaxenUtil.addNode(parametersNode, "minimum", this.getDomainMinimum());
		LOG.debug("minimum with value " + this.getDomainMinimum() + " added");

		JaxenUtil.addNode(parametersNode, "discrete", this.isDiscrete());
		LOG.debug("discrete with value " + this.isDiscrete() + " added");

		JaxenUtil.addNode(parametersNode, "harmonise", this.isHarmonise());
		LOG.debug("harmonise with value " + this.isHarmonise() + " added");

		// add parameter node
		JaxenUtil.addNode(masterNode, parametersNode);

		// The element carries the same four param children (maximum, minimum, discrete, harmonise)
		// that importFromXML looks for.
		return masterNode;
	}

	@Override
	public boolean hasAutoBounds()
	{
		// Always false for this class, although the auto minimum and maximum flags can still be
		// set and are used by getDomainRange.
		return Linear.DEFAULT_HAS_AUTO_BOUNDS;
	}

	@Override
	public boolean isAutoMinimum()
	{
		return this.autoMinimum;
	}

	@Override
	public void setAutoMinimum(boolean autoMinimum)
	{
		this.autoMinimum = autoMinimum;
	}

	@Override
	public boolean isAutoMaximum()
	{
		return this.autoMaximum;
	}

	@Override
	public void setAutoMaximum(boolean autoMaximum)
	{
		this.autoMaximum = autoMaximum;
	}

	@Override
	public boolean isDiscrete()
	{
		return this.discrete;
	}

	@Override
	public void setDiscrete(boolean discrete)
	{
		this.discrete = discrete;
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
		// Equal bounds are accepted; normalize then sees a zero range and yields 0, or 1 for an
		// inverse criterion.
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
		double value2;

		// A zero range skips the division and maps every value to 0 before inversion.
		double DomainRange = this.getDomainMaximum() - this.getDomainMinimum();
		if (DomainRange <= 0)
		{
			value1 = 0d;
		}
		else
		{
			if (this.isDiscrete()) // snap to the nearest ranked value
			{
				// Only the discrete branch clamps; without it a value below the minimum gives a
				// negative result and one above the maximum gives more than 1.
				if (value <= this.getDomainMinimum())
				{
					value = this.getDomainMinimum();
				}
				else if (value >= this.getDomainMaximum())
				{
					value = this.getDomainMaximum();
				}
				else
				{
					// The value and both bounds are passed in for ranking so the value can be
					// found in the result and has a neighbour on each side, with the bounds as the
					// outermost candidates.
					ArrayList<Double> include = new ArrayList<Double>();
					include.add(value);
					include.add(this.getDomainMinimum());
					include.add(this.getDomainMaximum());
					ArrayList<Double> sortedValues = this.rankValues(criterion, include);

					int index = Collections.binarySearch(sortedValues, value);

					value1 = sortedValues.get(index - 1);
					value2 = sortedValues.get(index + 1);

					// Ties go to the upper neighbour: with neighbours 2 and 4, the value 3 becomes
					// 4, while 2.9 becomes 2.
					if (value - value1 < value2 - value)
						value = value1;
					else
						value = value2;
				}
			}
			// Example: bounds 10 to 20 and value 15 give (15 - 10) / 10 = 0.5.
			value1 = (value - this.getDomainMinimum()) / DomainRange;
		}

		// Inversion keeps 0.5 at 0.5 but turns the 0.2 of value 12 into 0.8.
		if (criterion.isInverse())
		{
			value1 = 1 - value1;
		}

		return value1;
	}

	@Override
	public double[] getDomainRange(Criterion criterion)
	{
		// Each auto flag picks the criterion's own minimum or maximum in place of the stored
		// bound.
		double minimum = this.isAutoMinimum() ? criterion.getMinimum() : this.getDomainMinimum();
		double maximum = this.isAutoMaximum() ? criterion.getMaximum() : this.getDomainMaximum();

		// The chosen bounds are stored, not just returned; if they are inverted the store is
		// refused and the previous bounds are returned.
		this.setDomainBounds(minimum, maximum);

		return new double[] { this.getDomainMinimum(), this.getDomainMaximum() };
	}

	@Override
	public String toString()
	{
		return super.toString() + ": (Minimum:" + this.getDomainMinimum() + ") (Maximum:" + this.getDomainMaximum() + ")";
	}
}
