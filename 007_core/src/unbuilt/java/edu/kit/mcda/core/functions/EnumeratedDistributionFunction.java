/*
 * Wraps an enumerated distribution of singleton values and their probabilities as a distribution
 * function. Accessors cast the inherited field to EnumeratedDistribution, which the constructor
 * and both createDistribution overloads set, and return the singleton and probability arrays from
 * it. toString gives only a label, and clone copies through an XML export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.EnumeratedDistribution;

public class EnumeratedDistributionFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public EnumeratedDistributionFunction() {

        distribution = new EnumeratedDistribution();
    }


    @Override
    public EnumeratedDistribution getDistribution() {

        return (EnumeratedDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new EnumeratedDistribution();
    }


    /**
     * Both arrays go straight to the EnumeratedDistribution constructor, and the new object
     * replaces the current distribution.
     */
    public void createDistribution( double[] _singeltons, double[] _probabilities ) {

        distribution = new EnumeratedDistribution( _singeltons, _probabilities );
    }


    public double[] getSingletons() {

        return ( (EnumeratedDistribution) distribution ).getSingletons();
    }


    public double[] getProbabilities() {

        return ( (EnumeratedDistribution) distribution ).getProbabilities();
    }


    @Override
    public String toString() {

        return toStringBuilder( "Enumerated Distribution" );
    }


    /**
     * Uses only the first label, so the result is the bare heading without parameters, for example
     * "Enumerated Distribution".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );


        return __builder.toString();
    }


    @Override
    public EnumeratedDistributionFunction clone() {

        EnumeratedDistributionFunction __clone = new EnumeratedDistributionFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }
}
