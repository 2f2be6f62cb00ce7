package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.normalization.parameter.Gain;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This normalization function normalizes with respect to a quadratic function.
 * 
 */
public class Quadratic extends Linear implements Gain
{
	private static final Logger LOG = LogManager.getLogger();

	// properties
	private Type gain;

	/**
	 * Class constructor.
	 */
	public Quadratic()
	{
		super();

		// The subclass preInit is private and separate from Linear's, so both run, Linear's first,
		// via their own constructors.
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
		this.gain = Type.INCREASING;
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
		Quadratic clone = new Quadratic();
		// Bounds are set through setDomainBounds, which marks the clone as changed.
		clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
		clone.setDiscrete(this.isDiscrete());
		clone.setHarmonise(this.isHarmonise());
		clone.gain = this.gain;

		return clone;
	}

	@Override
	public void importFromXML(Element masterNode)
	{
		try
		{
			// The parent reads minimum, maximum, discrete and harmonise before the gain is read.
			super.importFromXML(masterNode);

			Element parametersNode = JaxenUtil.getNode(masterNode, "param");

			if (JaxenUtil.isExistingNode(parametersNode, "valueGain"))
			{
				// valueOf throws for an unknown name; the error is caught below and the gain keeps
				// its previous value.
				this.setGain(Gain.Type.valueOf(JaxenUtil.getNodeValue(parametersNode, "valueGain")));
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
		Element masterNode = super.exportToXML();

		Element parametersNode = JaxenUtil.getNode(masterNode, "param");

		JaxenUtil.addNode(parametersNode, "valueGain", this.getGain().name());
		LOG.debug("valueGain with value " + this.getGain().name() + " added");

		return masterNode;
	}

	@Override
	public Type getGain()
	{
		return this.gain;
	}

	@Override
	public void setGain(Type gain)
	{
		if (this.gain != gain)
		{
			this.gain = gain;
			this.setChanged();
		}
	}

	@Override
	public double normalize(Criterion criterion, double value)
	{
		double value1;

		// The square of the range; the discrete snapping in Linear is never applied here.
		double DomainRange = (this.getDomainMaximum() - this.getDomainMinimum()) * (this.getDomainMaximum() - this.getDomainMinimum());
		if (DomainRange == 0)
		{
			value1 = 0d;
		}
		else
		{
			switch (this.gain)
			{
				case DECREASING:
					// Example: bounds 0 to 1000 and value 900 give (1000 - 900)² / 1000² = 0.01;
					// this formula gives 1 at the lower bound and 0 at the upper bound.
					value1 = ((this.getDomainMaximum() - value) * (this.getDomainMaximum() - value)) / DomainRange;
					break;

				case INCREASING:
				default:
					// Example: bounds 0 to 1000 and value 900 give 900² / 1000² = 0.81.
					value1 = ((value - this.getDomainMinimum()) * (value - this.getDomainMinimum())) / DomainRange;
			}
		}

		if (criterion.isInverse())
		{
			value1 = 1 - value1;
		}

		return value1;
	}

	public static void main(String args[])
	{
		double data[] = new double[] { 0d, 900d, 1000d };

		Quadratic test = new Quadratic();
		test.setDomainBounds(0d, 1000d);
		test.setGain(Gain.Type.INCREASING);

		for (double datum : data)
		{
			// The criterion passed here is null.
			System.out.print(test.doNormalize(null, datum));
			System.out.print(", ");
		}
	}
}
