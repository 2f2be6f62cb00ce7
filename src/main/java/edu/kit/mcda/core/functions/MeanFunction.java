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

/**
 * Value function that represents a list of samples by their mean. Minimum, maximum, variance and
 * median of the samples are kept up to date on every change of the sample list.
 */
public class MeanFunction extends ValueFunction
{
	private static final Logger LOG = LogManager.getLogger();

	private ArrayList<Double>	samples;

	private double		min;
	private	double		max;

	private	double		mean;
	private	double		variance;
	private	double		median;

	public MeanFunction()
	{
		super();

		setSamples(new ArrayList<Double>());
	}

	/**
	 * Constructs a mean function from the given samples.
	 *
	 */
	public MeanFunction(ArrayList<Double> _samples)
	{
		super();

		setSamples(_samples);
	} // MeanFunction()

	public static void main(String[] _args)
	{
		ArrayList<Double>	samples;
		MeanFunction		sf;

		try
		{
			samples = new ArrayList<Double>();
			samples.add(0.);samples.add(1.);samples.add(4.);samples.add(3.);
			samples.add(3.);samples.add(7.);samples.add(1.);samples.add(2.);

			sf      = new MeanFunction(samples);
			sf.importFromXML(sf.exportToXML());
			JaxenUtil.write(sf.exportToXML(),
					System.out,
					Format.TextMode.NORMALIZE);

			System.out.println();
			System.out.println(sf.getSampleMin());
			System.out.println(sf.getDefaultValue());
			System.out.println(sf.getSampleMax());
			System.out.println(sf.getVariance());
			System.out.println(sf.getMedian());
			System.out.flush();
		}
		catch (Exception _ex)
		{
			_ex.printStackTrace();
		} // try... catch
	} // main()

	@Override
	public void importFromXML(Element _masterNode)
	{
		super.importFromXML(_masterNode);

		ArrayList<Double>		tmpSamples;
		ArrayList<Element>		nodes;

		tmpSamples = new ArrayList<Double>();

		nodes = JaxenUtil.getNodes(_masterNode, "samples/sample");

		for (Element tmpNode : nodes)
		{
			// Samples are read in document order and replace the current list. Statistics are
			// recomputed by setSamples.
			tmpSamples.add(JaxenUtil.getNodeValueDouble(tmpNode));
		} // for [tmpNode]

		this.setSamples(tmpSamples);
	} // importFromXML()

	@Override
	public Element exportToXML()
	{
		Element            __masterNode;
		Element            node;

		__masterNode = super.exportToXML();

		node = JaxenUtil.addNode(__masterNode, "samples");

		for (Double tmpSample : samples)
		{
			JaxenUtil.addNode(node, "sample", tmpSample);
		} // for [tmpSample]

		LOG.debug("samples added");

		return __masterNode;
	} // exportToXML()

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


	/**
	 * Returns the mean {@link #mean} which equals the {@link #getDefaultValue()}.
	 */
	public double getMean()
	{
		return mean;
	} // getMean()

	/**
	 * Returns the variance {@link #variance}.
	 */
	public double getVariance()
	{
		return variance;
	} // getVariance()

	/**
	 * Returns the median {@link #median}.
	 */
	public double getMedian()
	{
		return median;
	} // getMedian()

	/**
	 * Returns the minimum of the sample {@link #min}.
	 */
	@Override
	public double getSampleMin()
	{
		return min;
	} // getSampleMin()

	/**
	 * Returns the maximum of the sample {@link #max}.
	 */
	@Override
	public double getSampleMax()
	{
		return max;
	} // getSampleMax()


	@Override
	public double getSampleValue(double _sampleLocation)
	{
		// Every sample location gives the mean. The samples are summarised, not sampled.
		return this.mean;
	}

	/**
	 * Returns the samples {@link #samples}.
	 */
	public ArrayList<Double> getSamples()
	{
		return new ArrayList<Double>(samples);
	} // getSamples()

	/**
	 * Sets the samples {@link #samples}. This setter inherits updating {@link #min}, {@link #max},
	 * {@link #mean}, {@link #variance} and {@link #median}.
	 */
	public final void setSamples(ArrayList<Double> _samples)

	{
		// The list is copied so outside changes to the caller's list cannot leave the cached
		// statistics stale.
		samples = new ArrayList<Double>(_samples);

		this.updateMeta();
	} // setSamples()


	/**
	 * Adds a sample to the sample list and updates {@link #min}, {@link #max}, {@link #mean},
	 * {@link #variance} and {@link #median}.
	 *
	 * @param _sample the sample to be added
	 */
	public void addSample(double _sample)
	{
		samples.add(_sample);

		this.updateMeta();
	} // addSample()


	/**
	 * Deletes the first entry <i>_sample</i> of the sample list {@link #samples} and updates
	 * {@link #min}, {@link #max}, {@link #mean}, {@link #variance} and {@link #median}.
	 *
	 * @param _sample the sample to be removed from {@link #samples}
	 */
	public void removeSample(double _sample)
	{
		// The double is boxed, so this calls remove(Object) and removes the first equal value.
		// Nothing happens if the value is absent.
		samples.remove(_sample);

		this.updateMeta();
	} // removeSample()

	/**
	 * Removes the sample of the sample list {@link #samples} at the specified position <i>_index</i>. Shifts any
	 * subsequent elements to the left (subtracts one from their indices). Updates {@link #min}, {@link #max},
	 * {@link #mean}, {@link #variance} and {@link #median}.
	 *
	 * @param _index the index of the element to be removed
	 * @throws IndexOutOfBoundsException if the index is out of range (index &lt; 0 || index &gt;= size())
	 */
	public void removeSample(int _index)
	{
		// The int overload removes by position, unlike removeSample(double).
		samples.remove(_index);

		this.updateMeta();
	} // removeSample()

	/**
	 * Clears from the sample list {@link #samples} all of its sample values. The list will be empty after
	 * this call returns. Updates {@link #min}, {@link #max}, {@link #mean}, {@link #variance} and {@link #median}.
	 */
	public void clearSamples()
	{
		samples.clear();

		this.updateMeta();
	} // clearSamples()

	public int getSampleCount()
	{
		return samples.size();
	}


	/**
	 * Updates the meta values {@link #min}, {@link #max}, {@link #mean}, {@link #variance} and {@link #median}.
	 */
	private void updateMeta()
	{
		int			counter;
		int			size;
		double	 	sampleValue;
		double		delta;
		ArrayList<Double> bufferedSamples;

		counter     = 0;
		sampleValue = 0.;
		// Empty samples reset every statistic to 0, so min, max, mean and variance all read 0.
		min         = 0.;
		max         = 0.;
		mean        = 0.;
		delta       = 0.;
		variance    = 0.;
		median      = 0.;

		if (!samples.isEmpty())
		{
			min = Collections.min(samples); // Returns the minimum sample value
			max = Collections.max(samples); // Returns the maximum sample value

			// running mean and variance (Welford)
			for (counter = 0; counter < samples.size(); counter++)
			{
				sampleValue = samples.get(counter);

				delta    = sampleValue - mean;

				// Welford's update: after the samples 0, 1, 4 the running mean steps 0, 0.5,
				// 1.667.
				mean    += delta/(counter + 1);

				// This uses the mean before and after the update, which accumulates the sum of
				// squared deviations without a second pass.
				variance += delta * (sampleValue - mean);
			} // for [counter]

			// Sample variance divides by n-1, where counter equals n after the loop. With a single
			// sample this is 0/0, which gives NaN.
			variance /= (counter - 1);

			// construct a buffered array to avoid inline mutability
			bufferedSamples = new ArrayList<Double>(samples);

			// sort buffered array
			Collections.sort(bufferedSamples);

			size = bufferedSamples.size();
			if (MathExtended.odd(size))
			{
				median = bufferedSamples.get((size - 1)/2);
			}
			else
			{
				// For an even size the median is the average of the two middle values. For 8
				// samples that is indices 3 and 4.
				median = (bufferedSamples.get((size - 1)/2)
						+ bufferedSamples.get(size/2))/2;
			} // if ... else
		} // if

		// Marks the function as changed on every update, even when nothing in the samples actually
		// changed.
		this.setChanged(true);
	} // updateMeta


	public String verbose ()
	{
		return Misc.getSourceLocation() + " to be implemented...";
	}

	@Override
	public MeanFunction clone ()
	{
		// The constructor copies the list, so the clone's samples are independent of this
		// instance's.
		MeanFunction  __clone = new MeanFunction(samples);

		return __clone;
	}

} // class MeanFunction
