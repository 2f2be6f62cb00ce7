/*
 * Discrete function over an enumerated integer distribution, built from raw samples or from a
 * support list and a count list. Every accessor casts the inherited distribution field to
 * EnumeratedIntegerDistribution, which the constructor and the three createDistribution overloads
 * put in place. toString reports how many supports the distribution has, and clone copies through
 * the XML export and import that DiscreteFunction provides.
 */
package edu.kit.mcda.core.functions;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution;

public class EnumeratedIntegerFunction extends DiscreteFunction {

    private static final Logger LOG = LogManager.getLogger();


    public EnumeratedIntegerFunction() {

        this.distribution = new EnumeratedIntegerDistribution();
    }


    public EnumeratedIntegerDistribution getDistribution() {

        return (EnumeratedIntegerDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new EnumeratedIntegerDistribution();
    }


    public void createDistribution( int[] _samples ) {

        distribution = new EnumeratedIntegerDistribution( _samples );
    }


    /**
     * Takes support values and their counts as two separate lists and hands both to the
     * distribution constructor, replacing the current object.
     */
    public void createDistribution( ArrayList<Integer> _supportlist, ArrayList<Integer> _countlist ) {

        distribution = new EnumeratedIntegerDistribution( _supportlist, _countlist );
    }


    public boolean hasSupports() {

        return ( (EnumeratedIntegerDistribution) distribution ).hasSupports();
    }


    public ArrayList<Integer> getSupports() {

        return ( (EnumeratedIntegerDistribution) distribution ).getSupports();
    }


    public ArrayList<Integer> getCounts() {

        return ( (EnumeratedIntegerDistribution) distribution ).getCounts();
    }


    @Override
    public String toString() {

        return toStringBuilder( "Enumerated integer distribution", "supports" );
    }


    /**
     * Needs at least two labels, and reports the size of getSupports() rather than its values.
     * With supports 1, 2 and 5 it returns "Enumerated integer distribution [supports:3]".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );

        __builder.append( " [" );
        __builder.append( _labels[1] );
        __builder.append( ":" );
        __builder.append( getSupports().size() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public EnumeratedIntegerFunction clone() {

        // Starts from a default enumerated integer distribution, which the import replaces when it
        // succeeds.
        EnumeratedIntegerFunction __clone = new EnumeratedIntegerFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }
}
