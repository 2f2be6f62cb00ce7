package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.AbstractIntegerDistribution;
import org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Provides a value function based on a discrete distribution.
 */
public class DiscreteFunction extends ValueFunction {

    private static final Logger LOG = LogManager.getLogger();

    /** The function's discrete distribution */
    protected AbstractIntegerDistribution distribution;

    /**
     * Instantiates an empty Discrete Value Function.
     */
    public DiscreteFunction() {
        super();
        // A default-constructed function starts with an empty enumerated distribution until one is
        // imported or passed in.
        this.distribution = new EnumeratedIntegerDistribution();
    }

    /**
     * Creates a discrete function using the given distribution.
     * 
     * @param _distribution the function's distribution
     */
    public DiscreteFunction(final AbstractIntegerDistribution _distribution) {
        super();
        this.distribution = _distribution;
    }

	public static void main(String[] args) {
	}

    /**
     * Inits this function's values using the content of the given XML Element.
     *
     * @param _masterNode the XML Element used to generate the content
     */
    @Override
    public void importFromXML(final Element _masterNode) {
        super.importFromXML(_masterNode);
    	// Expects the exported distribution's element to be named "distribution".
    	Element node = JaxenUtil.getNode(_masterNode, "distribution");
        // importing and setting the distribution
        try {
            // The class named in the "class" attribute is instantiated. If this fails, the old
            // distribution is kept and the changed flag is left alone.
            distribution = (AbstractIntegerDistribution) JaxenUtil.factory(node, "class");
            this.setChanged(true);
        } catch (final Exception e) {
            LOG.error("import of probability function failed", e);
        }
    }

    /**
     * Returns the object's data as an XML object.
     *
     * @return the XML master node containing the object's properties
     *
     * @see org.pelbevel.tools.xml.XMLoperations#exportToXML()
     */
    @Override
    public Element exportToXML() {
    	Element __masterNode = super.exportToXML();
        JaxenUtil.addNode(__masterNode, distribution.exportToXML());
        return __masterNode;
    }
   
    /**
     * Returns an object's value respecting the property definitions made so
     * far.
     *
     * @return the randomly generated object's value
     */
    @Override
    public double getFunctionValue() {
        // Draws a new random value on every call, so repeated calls differ.
        return distribution.random();
    }
    
    /**
     * Returns the default object value, the distribution's numerical mean.
     *
     * @return the object's default value
     */
    @Override
    public double getDefaultValue() {
        return distribution.getNumericalMean();
    }

    /**
     * Returns the value function's min.
     *
     * @return the minimum of the sample bounds
     */
    @Override
    public double getSampleMin() {
        return distribution.getSampleMin();
    }

    /**
     * Returns the value function's max.
     *
     * @return the maximum of the sample bounds
     */
    @Override
    public double getSampleMax() {
        return distribution.getSampleMax();
    }

    /**
     * Returns the value function's sample value for the given sample location.
     * For a statistical distribution function, this would be the probability of
     * the given location in its parameter space represented by sample.
     *
     * @return the probability of the given location in its parameter space
     *         represented by sample
     */
    @Override
    public double getSampleValue(double _sampleLocation) {
    	return distribution.sampleDensity(_sampleLocation);
    }

    /**
     * Returns the value function's descriptor
     *
     * @return the value function's descriptor
     */
    public String verbose() {
        return Misc.getSourceLocation() + " to be implemented...";
    }

    /**
     * Overwrites the Object's clone method.
     * 
     * @return DiscreteFunction
     */
    @Override
    public DiscreteFunction clone() {
        final DiscreteFunction __clone = new DiscreteFunction();
        // A deep copy, so changes to the clone's distribution do not reach the original.
        __clone.distribution = this.distribution.clone();
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }

}
