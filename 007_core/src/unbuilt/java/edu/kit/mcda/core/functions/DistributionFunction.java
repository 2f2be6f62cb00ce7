/*
 * Value function over a continuous distribution, uniform by default, stored in the protected
 * distribution field that subclasses set to their own distribution types. Evaluation forwards to
 * that object: a random draw for the function value, the numerical mean for the default value, and
 * the sample range, area and density queries. Export appends the distribution's own XML to the
 * superclass element. Import rebuilds the distribution from the class attribute of that child
 * node, and clone copies an instance by running export and then import.
 */
package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.AbstractDistribution;
import org.pelbevel.tools.math.distribution.UniformDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class DistributionFunction extends ValueFunction {

    private static final Logger    LOG = LogManager.getLogger();

    protected AbstractDistribution distribution;

    public DistributionFunction() {

        this.distribution = new UniformDistribution();
    }


    /**
     * Shares the given distribution object rather than copying it.
     */
    public DistributionFunction( AbstractDistribution _distribution ) {

        this.distribution = _distribution;
    }


    public static void main( String[] _args ) {

    }


    @Override
    public void importFromXML( Element _masterNode ) {

        super.importFromXML( _masterNode );
        Element node = JaxenUtil.getNode( _masterNode, "distribution" );
        try {
            // Assigns whatever AbstractDistribution the factory creates, so after an import the
            // field can hold a different subclass than the constructor chose. A failure is logged
            // and leaves the current distribution and the changed flag untouched.
            this.distribution = (AbstractDistribution) JaxenUtil.factory( node, "class" );
            setChanged( true );
        }
        catch( Exception ex ) {
            LOG.error( "import of probability function failed", ex );
        }
    }


    @Override
    public Element exportToXML() {

        Element __masterNode = super.exportToXML();
        // The distribution's element is added under the superclass element; importFromXML looks it
        // up under the path distribution.
        JaxenUtil.addNode( __masterNode, this.distribution.exportToXML() );

        return __masterNode;
    }


    @Override
    public double getFunctionValue() {

        return this.distribution.random();
    }


    @Override
    public double getDefaultValue() {

        return this.distribution.getNumericalMean();
    }


    /**
     * @return the sampleArea
     */
    public double getSampleArea() {

        return this.distribution.getSampleArea();
    }


    /**
     * @param _sampleArea the sampleArea to set
     */
    public void setSampleArea( double _sampleArea ) {

        // Changes the sample area on the distribution object itself, so every holder of that
        // object sees the new area.
        this.distribution.setSampleArea( _sampleArea );
    }


    @Override
    public double getSampleMin() {

        return this.distribution.getSampleMin();
    }


    @Override
    public double getSampleMax() {

        return this.distribution.getSampleMax();
    }


    @Override
    public double getSampleValue( double _sampleLocation ) {

        return this.distribution.sampleDensity( _sampleLocation );
    }


    /**
     * @return the distribution
     */
    public AbstractDistribution getDistribution() {

        return this.distribution;
    }


    public String verbose() {

        return Misc.getSourceLocation() + " to be implemented...";

    }


    private NumberParameter getParameter() {

        return (NumberParameter) new ArrayList<>( getParameters().values() ).get( 0 );
    }


    @Override
    public DistributionFunction clone() {

        DistributionFunction __clone = new DistributionFunction();
        // The clone starts with a uniform distribution, which the imported one replaces when the
        // import succeeds.
        __clone.importFromXML( this.exportToXML() );

        return __clone;
    }
}
