/*
 * Value function over an integer-valued distribution kept in the distribution field.
 * getFunctionValue draws a random sample, getDefaultValue returns the numerical mean, and the
 * sample methods forward range and density queries. importFromXML and exportToXML store the
 * distribution as a child node next to the superclass data, and clone relies on that pair to copy
 * an instance.
 */
package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.AbstractIntegerDistribution;
import org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class DiscreteFunction extends ValueFunction {

    private static final Logger        LOG = LogManager.getLogger();

    protected AbstractIntegerDistribution   distribution;

    public DiscreteFunction() {

        this.distribution = new EnumeratedIntegerDistribution();
    }


    /**
     * Keeps the given object itself, so the caller and this function share one distribution.
     */
    public DiscreteFunction( AbstractIntegerDistribution _distribution ) {

        this.distribution = _distribution;
    }


    public static void main( String[] _args ) {

    }


    @Override
    public void importFromXML( Element _masterNode ) {

        super.importFromXML( _masterNode );
        Element node = JaxenUtil.getNode( _masterNode, "distribution" );
        try {
            // JaxenUtil.factory builds the distribution from the node's class attribute. On any
            // exception the old distribution and the changed flag stay as they were, and only an
            // error is logged.
            this.distribution = (AbstractIntegerDistribution) JaxenUtil.factory( node, "class" );
            setChanged( true );
        }
        catch( Exception ex ) {
            LOG.error( "import of probability function failed", ex );
        }
    }


    @Override
    public Element exportToXML() {

        Element __masterNode = super.exportToXML();
        JaxenUtil.addNode( __masterNode, this.distribution.exportToXML() );

        return __masterNode;
    }


    @Override
    public double getFunctionValue() {

        // Each call makes a new random draw, so repeated calls can return different values.
        return this.distribution.random();
    }


    @Override
    public double getDefaultValue() {

        return this.distribution.getNumericalMean();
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


    public String verbose() {

        return Misc.getSourceLocation() + " to be implemented...";

    }


    @Override
    public DiscreteFunction clone() {

        DiscreteFunction __clone = new DiscreteFunction();
        // The export carries the superclass data plus the distribution node, and the import reads
        // both back into the fresh object.
        __clone.importFromXML( this.exportToXML() );

        return __clone;
    }
}
