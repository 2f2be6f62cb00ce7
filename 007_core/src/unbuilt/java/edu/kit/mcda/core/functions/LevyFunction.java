/*
 * Wraps a Levy distribution with mu and scale parameters as a distribution-based value function.
 * Accessors cast the inherited distribution field to LevyDistribution, which the constructor and
 * both createDistribution overloads set. Unlike the base class, the default value is the median
 * rather than the numerical mean. toString prints both parameters, and clone copies through an XML
 * export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LevyDistribution;

public class LevyFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public LevyFunction() {

        distribution = new LevyDistribution();
    }


    @Override
    public LevyDistribution getDistribution() {

        return (LevyDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new LevyDistribution();
    }


    /**
     * Creates a fresh distribution from mu and scale in that order; references returned earlier by
     * getDistribution keep the old object.
     */
    public void createDistribution( double _mu, double _scale ) {

        distribution = new LevyDistribution( _mu, _scale );
    }


    public double getMu() {

        return ( (LevyDistribution) distribution ).getMu();
    }


    public void setMu( double _mu ) {

        ( (LevyDistribution) distribution ).setMu( _mu );
    }


    public double getScale() {

        return ( (LevyDistribution) distribution ).getScale();
    }


    public void setScale( double _scale ) {

        ( (LevyDistribution) distribution ).setScale( _scale );
    }


    @Override
    public double getDefaultValue() {

        // Replaces the inherited mean-based default with the 0.5 quantile, which is the median of
        // the distribution.
        return distribution.getQuantile( 0.5 );
    }


    @Override
    public String toString() {

        return toStringBuilder( "Levy distribution", "mu", "scale" );
    }


    /**
     * Needs at least three labels: a heading, then the names for mu and scale. Example output:
     * "Levy distribution [mu:0.0,scale:1.0]".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );

        __builder.append( " [" );
        __builder.append( _labels[1] );
        __builder.append( ":" );
        __builder.append( getMu() );

        __builder.append( "," );

        __builder.append( _labels[2] );
        __builder.append( ":" );
        __builder.append( getScale() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public LevyFunction clone() {

        // The default LevyDistribution set by the constructor is replaced by the imported one when
        // the import succeeds.
        LevyFunction __clone = new LevyFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }

}
