/*
 * Wraps a beta distribution with alpha and beta parameters as a distribution-based value function.
 * Every accessor casts the inherited distribution field to BetaDistribution, which the constructor
 * and both createDistribution overloads put in place. The setters change the current object, while
 * createDistribution swaps in a fresh instance. toString prints a label with both parameters, and
 * clone copies an instance through an XML export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.BetaDistribution;

public class BetaFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public BetaFunction() {

        distribution = new BetaDistribution();
    }


    @Override
    public BetaDistribution getDistribution() {

        return (BetaDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new BetaDistribution();
    }


    /**
     * Replaces the distribution object, so references obtained earlier through getDistribution
     * still point to the old instance.
     */
    public void createDistribution( double _alpha, double _beta ) {

        distribution = new BetaDistribution( _alpha, _beta );
    }


    public double getAlpha() {

        return ( (BetaDistribution) distribution ).getAlpha();
    }


    public void setAlpha( double _alpha ) {

        ( (BetaDistribution) distribution ).setAlpha( _alpha );
    }


    public double getBeta() {

        return ( (BetaDistribution) distribution ).getBeta();
    }


    public void setBeta( double _beta ) {

        ( (BetaDistribution) distribution ).setBeta( _beta );
    }


    @Override
    public String toString() {

        return toStringBuilder( "Beta distribution", "alpha", "beta" );
    }


    /**
     * Needs at least three labels: index 0 is the heading, and indexes 1 and 2 name alpha and
     * beta. With fewer labels it throws ArrayIndexOutOfBoundsException. Example output: "Beta
     * distribution [alpha:2.0,beta:3.0]".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );

        __builder.append( " [" );
        __builder.append( _labels[1] );
        __builder.append( ":" );
        __builder.append( getAlpha() );

        __builder.append( "," );

        __builder.append( _labels[2] );
        __builder.append( ":" );
        __builder.append( getBeta() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public BetaFunction clone() {

        // The new instance first holds a default BetaDistribution, which the import replaces with
        // the exported one when the import succeeds.
        BetaFunction __clone = new BetaFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }

}
