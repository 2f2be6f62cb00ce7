/*
 * Keeps a list of numeric samples and reduces it to one constant value, their mean, which every
 * inherited value getter returns. Each mutator changes the list and then calls updateMeta, which
 * recomputes the cached min, max, mean, variance and median, so the getters only read fields.
 * Export writes the inherited node plus a samples element, import reads it back through
 * setSamples, and clone chains the two.
 */
package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class MeanFunction extends ValueFunction
{

	// ///////////////////////////////////////////////////////////////
	// definitions

	private static final Logger LOG = LogManager.getLogger();

	// ///////////////////////////////////////////////////////////////
	// private members

	private ArrayList<Double> samples;

	/**
	 * Written only by updateMeta; all are 0 while the list is empty.
	 */
	private double min, max, mean, variance, median;

	// ///////////////////////////////////////////////////////////////
	// constructors

	public MeanFunction()
	{
		super();
		setSamples(new ArrayList<>());
	}

	public MeanFunction(final ArrayList<Double> _samples)
	{
		super();
		setSamples(_samples);
	}

	// ///////////////////////////////////////////////////////////////
	// test

	public static void main(final String[] _args)
	{
		try
		{
			final ArrayList<Double> samples = new ArrayList<>();
			samples.add(0.);
			samples.add(1.);
			samples.add(4.);
			samples.add(3.);
			samples.add(3.);
			samples.add(7.);
			samples.add(1.);
			samples.add(2.);
			// After the XML round trip the expected output is min 0.0, mean 2.625, max 7.0,
			// variance 33.875/7 ≈ 4.839 and median 2.5.
			final MeanFunction sf = new MeanFunction(samples);
			sf.importFromXML(sf.exportToXML());
			JaxenUtil.write(sf.exportToXML(), System.out, Format.TextMode.NORMALIZE);
			System.out.println();
			System.out.println(sf.getSampleMin());
			System.out.println(sf.getDefaultValue());
			System.out.println(sf.getSampleMax());
			System.out.println(sf.getVariance());
			System.out.println(sf.getMedian());
			System.out.flush();
		}
		catch (final Exception Ex)
		{
			Ex.printStackTrace();
		}
	}

	// ///////////////////////////////////////////////////////////////
	// overridden inherited methods

	@Override
	public void importFromXML(final Element _masterNode)
	{
		super.importFromXML(_masterNode);
		final ArrayList<Double> tmpSamples = new ArrayList<>();
		// Values are collected from each samples/sample node and installed with a single
		// setSamples call, so the statistics are recomputed once.
		final ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, "samples/sample");
		for (final Element tmpNode : nodes)
			tmpSamples.add(JaxenUtil.getNodeValueDouble(tmpNode));
		setSamples(tmpSamples);
	}

	@Override
	public Element exportToXML()
	{
		final Element __masterNode;
		{
			Element node;
			__masterNode = super.exportToXML();
			node = JaxenUtil.addNode(__masterNode, "samples");
			for (final Double tmpSample : samples)
				JaxenUtil.addNode(node, "sample", tmpSample);
		}
		LOG.debug("samples added");
		return (__masterNode);
	}

	@Override
	public double getFunctionValue()
	{
		return mean;
	}

	@Override
	public double getDefaultValue()
	{
		return mean;
	}

	public double getMean()
	{
		return mean;
	}

	public double getVariance()
	{
		return variance;
	}

	public double getMedian()
	{
		return median;
	}

	@Override
	public double getSampleMin()
	{
		return min;
	}

	@Override
	public double getSampleMax()
	{
		return max;
	}

	@Override
	public double getSampleValue(final double _sampleLocation)
	{
		// The location is ignored; the function is constant at the mean.
		return mean;
	}

	// ///////////////////////////////////////////////////////////////
	// class specific methods

	public final void setSamples(final ArrayList<Double> _samples)
	{
		// Copies the list, so later changes to the caller's list cannot bypass updateMeta.
		samples = new ArrayList<>(_samples);
		updateMeta();
	}

	public ArrayList<Double> getSamples()
	{
		return new ArrayList<>(samples);
	}

	public void addSample(final double _sample)
	{
		samples.add(_sample);
		updateMeta();
	}

	public void removeSample(final double _sample)
	{
		// The double is boxed, so remove(Object) drops only the first equal value; an int argument
		// selects the index overload below instead.
		samples.remove(_sample);
		updateMeta();
	}

	public void removeSample(final int _index)
	{
		samples.remove(_index);
		updateMeta();
	}

	public void clearSamples()
	{
		samples.clear();
		updateMeta();
	}

	public int getSampleCount()
	{
		return samples.size();
	}

	private void updateMeta()
	{
		min = 0;
		max = 0;
		mean = 0;
		variance = 0;
		median = 0;
		// Collections.min and max throw on an empty collection, so the empty case stops here with
		// all statistics at 0.
		if (samples.isEmpty())
		{
			setChanged(true);
			return;
		}
		min = Collections.min(samples);
		max = Collections.max(samples);

		// running mean and variance (Welford)
		int counter;
		for (counter = 0; counter < samples.size(); ++counter)
		{
			final double sampleValue = samples.get(counter);
			final double delta = sampleValue - mean;
			// Welford's update: the mean moves by delta/n, and variance accumulates the sum of
			// squared deviations.
			mean += delta / (counter + 1);
			variance += delta * (sampleValue - mean);
		}
		// Counter now equals the sample count, which gives the n-1 sample variance; a single
		// sample gives 0/0, which is NaN.
		variance /= (counter - 1);

		final ArrayList<Double> bufferedSamples = new ArrayList<>(samples);
		Collections.sort(bufferedSamples);
		final int size = bufferedSamples.size();
		// The median comes from a sorted copy, so the stored order stays intact. Size 5 picks
		// index 2; size 8 averages indices 3 and 4, giving (2+3)/2 = 2.5 for main's data.
		if (MathExtended.odd(size))
		{
			median = bufferedSamples.get((size - 1) / 2);
		}
		else
		{
			median = (bufferedSamples.get((size - 1) / 2) + bufferedSamples.get((size - 1) / 2 + 1)) / 2;
		}

		setChanged(true);
	}

	public String verbose()
	{
		return (Misc.getSourceLocation() + " to be implemented...");
	}

	// ///////////////////////////////////////////////////////////////
	// overridden Object's methods

	@Override
	public MeanFunction clone()
	{
		final MeanFunction __clone = new MeanFunction();
		__clone.importFromXML(exportToXML());
		return (__clone);
	}

}
