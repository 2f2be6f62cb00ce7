/*
 * Wraps a gamma distribution with shape and scale parameters as a distribution-based value
 * function. Accessors cast the inherited distribution field to GammaDistribution, which the
 * constructor and both createDistribution overloads set. The setters change the current object,
 * while createDistribution replaces it. toString prints both parameters, and clone copies through
 * an XML export and import.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.GammaDistribution;

public class GammaFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();


    public GammaFunction() {

        distribution = new GammaDistribution();
    }


    @Override
    public GammaDistribution getDistribution() {

        return (GammaDistribution) distribution;
    }


    public void createDistribution() {

        distribution = new GammaDistribution();
    }


    /**
     * Builds a new distribution from shape and scale in that order. References returned earlier by
     * getDistribution keep the old object.
     */
    public void createDistribution( double _shape, double _scale ) {

        this.distribution = new GammaDistribution( _shape, _scale );
    }


    public double getShape() {

        return ( (GammaDistribution) distribution ).getShape();
    }


    public void setShape( double _shape ) {

        ( (GammaDistribution) distribution ).setShape( _shape );
    }


    public double getScale() {

        return ( (GammaDistribution) distribution ).getScale();
    }


    public void setScale( double _scale ) {

        ( (GammaDistribution) distribution ).setScale( _scale );
    }


    @Override
    public String toString() {

        return toStringBuilder( "Gamma distribution", "shape", "scale" );
    }


    /**
     * Needs at least three labels: a heading, then the names for shape and scale. Example output:
     * "Gamma distribution [shape:2.0,scale:1.5]".
     */
    private String toStringBuilder( String... _labels ) {

        StringBuilder __builder = new StringBuilder( _labels[0] );

        __builder.append( " [" );
        __builder.append( _labels[1] );
        __builder.append( ":" );
        __builder.append( getShape() );

        __builder.append( "," );

        __builder.append( _labels[2] );
        __builder.append( ":" );
        __builder.append( getScale() );

        __builder.append( "]" );

        return __builder.toString();
    }


    @Override
    public GammaFunction clone() {

        // The default GammaDistribution set by the constructor is replaced by the imported one
        // when the import succeeds.
        GammaFunction __clone = new GammaFunction();
        __clone.importFromXML( exportToXML() );

        return __clone;
    }
}
