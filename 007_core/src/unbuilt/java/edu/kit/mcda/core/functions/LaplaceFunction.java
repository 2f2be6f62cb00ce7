/*
 * Wraps a Laplace distribution with mu and beta parameters as a distribution-based value function.
 * Accessors cast the inherited distribution field to LaplaceDistribution, which the constructor
 * and both createDistribution overloads set. The setters change the current object, while
 * createDistribution replaces it. toString prints both parameters, and clone copies through an XML
 * export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.LaplaceDistribution;

public class LaplaceFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public LaplaceFunction() {

        distribution = new LaplaceDistribution();
    }


    @Override
    public LaplaceDistribution getDistribution() {

        return (LaplaceDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new LaplaceDistribution();
    }


    /**
     * Creates a fresh distribution from mu and beta in that order; references returned earlier by
     * getDistribution keep the old object.
     */
    public void createDistribution( double _mu, double _beta ) {

        distribution = new LaplaceDistribution( _mu, _beta );
    }


    public double getMu() {

        return ( (LaplaceDistribution) distribution ).getMu();
    }


    public void setMu( double _mu ) {

        ( (LaplaceDistribution) distribution ).setMu( _mu );
    }


    public double getBeta() {

        return ( (LaplaceDistribution) distribution ).getBeta();
    }


    public void setBeta( double _beta ) {

        ( (LaplaceDistribution) distribution ).setBeta( _beta );
    }


    @Override
    public String toString() {

        return toStringBuilder( "Laplace distribution", "mu", "beta" );
    }


    /**
     * Needs at least three labels: a heading, then the names for mu and beta. Example output:
     * "Laplace distribution [mu:0.0,beta:1.0]".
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
        __builder.append( getBeta() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public LaplaceFunction clone() {

        // The default LaplaceDistribution set by the constructor is replaced by the imported one
        // when the import succeeds.
        LaplaceFunction __clone = new LaplaceFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }

}
