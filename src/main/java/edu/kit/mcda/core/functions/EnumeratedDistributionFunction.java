package edu.kit.mcda.core.functions;

import java.util.ArrayList;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.EnumeratedDistribution;

/**
 * Provides an enumerated distribution.
 */
public class EnumeratedDistributionFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Instantiates an EnumeratedDistributionFunction.
     */
    public EnumeratedDistributionFunction() {
        super();
        // Replaces the uniform default from the superclass constructor, so the casts to
        // EnumeratedDistribution below hold.
        this.distribution = new EnumeratedDistribution();
    }
    
    /**
     * Returns the distribution.
     */
    @Override
    public EnumeratedDistribution getDistribution() {
        return (EnumeratedDistribution) distribution;
    }

    /**
     * Creates a new, empty enumerated distribution.
     */
    public void createDistribution() {
        this.distribution = new EnumeratedDistribution();
    }

    /**
     * Creates a new enumerated distribution using the given and fixed values.
     * 
     * @param _singeltons the singeltons
     * @param _probabilities the probabilities
     */
    public void createDistribution(final double[] _singeltons, final double[] _probabilities) {
        // The two arrays are handed over in pairs: each singleton belongs to the probability at
        // the same index.
        this.distribution = new EnumeratedDistribution(_singeltons, _probabilities);
    }

    /**
     * Creates a new enumerated distribution using the given values.
     * 
     * @param _singeltons the singeltons
     * @param _probabilities the probabilities
     */
    public void createDistribution(final ArrayList<Double> _singeltons,
            final ArrayList<Double> _probabilities) {
        // Unboxing throws NullPointerException if either list holds a null element.
        this.createDistribution(
                _singeltons.stream().mapToDouble(Double::doubleValue).toArray(),
                _probabilities.stream().mapToDouble(Double::doubleValue).toArray());
    }

    /**
     * Returns singeltons.
     * 
     * @return singeltons parameter
     */
    public double[] getSingletons() {
        return ((EnumeratedDistribution) distribution).getSingletons();
    }

    /**
     * Returns probabilities.
     * 
     * @return probabilities parameter
     */
    public double[] getProbabilities() {
        return ((EnumeratedDistribution) distribution).getProbabilities();
    }

    /**
     * Returns singeltons.
     * 
     * @return singeltons parameter
     */
    public ArrayList<Double> getValues() {
        final ArrayList<Double> __values = DoubleStream.of(this.getSingletons()).boxed()
                .collect(Collectors.toCollection(ArrayList::new));
        return __values;
    }
    
    /**
     * Returns probabilities.
     * 
     * @return probabilities parameter
     */
    public ArrayList<Double> getWeights() {
        final ArrayList<Double> __weights = DoubleStream.of(this.getProbabilities()).boxed()
                .collect(Collectors.toCollection(ArrayList::new));
        return __weights;
    }
    
    /**
     * Returns a string representation of the object.
     * 
     * @return String string representing the object
     */
    @Override
    public String toString() {
        return this.toStringBuilder("Enumerated Distribution");
    }

    /**
     * Returns a string representation of the adapted distribution.
     * 
     * @param _labels the labels for the string's builder
     * 
     * @return the string representation of the distribution
     */
    private String toStringBuilder(String... _labels) {
        final StringBuilder builder = new StringBuilder(_labels[0]);
        // Prints only the title, with no values or probabilities.
        return builder.toString();
    }

    /**
     * Returns a clone of the Object.
     *
     * @return clone
     */
    @Override
    public EnumeratedDistributionFunction clone() {
        EnumeratedDistributionFunction __clone = new EnumeratedDistributionFunction();
        // Passes the arrays returned by the current distribution into the new one.
        __clone.createDistribution(getSingletons(), getProbabilities());
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }

}
