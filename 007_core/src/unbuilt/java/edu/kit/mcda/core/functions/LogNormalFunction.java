/*
 * Wraps a log-normal distribution as a distribution-based value function. Its parameters are read
 * and written as mean and standard deviation, while the two-argument createDistribution takes
 * arguments named shape and scale. Accessors cast the inherited distribution field to
 * LogNormalDistribution, which the constructor and both createDistribution overloads set. toString
 * prints the two parameters, and clone copies through an XML export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LogNormalDistribution;

public class LogNormalFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public LogNormalFunction() {

        distribution = new LogNormalDistribution();
    }


    @Override
    public LogNormalDistribution getDistribution() {

        return (LogNormalDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new LogNormalDistribution();
    }


    /**
     * Passes _shape and _scale to the two-argument LogNormalDistribution constructor in that
     * order. How they map to getMean and getStandardDeviation is decided by that class.
     */
    public void createDistribution( double _shape, double _scale ) {

        distribution = new LogNormalDistribution( _shape, _scale );
    }


    public double getMean() {

        return ( (LogNormalDistribution) distribution ).getMean();
    }


    public void setMean( double _mean ) {

        ( (LogNormalDistribution) distribution ).setMean( _mean );
    }


    public double getStandardDeviation() {

        return ( (LogNormalDistribution) distribution ).getStandardDeviation();
    }


    public void setStandardDeviation( double _standardDeviation ) {

        ( (LogNormalDistribution) distribution ).setStandardDeviation( _standardDeviation );
    }


    @Override
    public String toString() {

        return toStringBuilder( "Log-normal distribution", "mean", "standard deviation" );
    }


    /**
     * Needs at least three labels: a heading, then the names for mean and standard deviation.
     * Example output: "Log-normal distribution [mean:1.0,standard deviation:0.5]".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );

        __builder.append( " [" );
        __builder.append( _labels[1] );
        __builder.append( ":" );
        __builder.append( getMean() );

        __builder.append( "," );

        __builder.append( _labels[2] );
        __builder.append( ":" );
        __builder.append( getStandardDeviation() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public LogNormalFunction clone() {

        // The default LogNormalDistribution set by the constructor is replaced by the imported one
        // when the import succeeds.
        LogNormalFunction __clone = new LogNormalFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }
}
