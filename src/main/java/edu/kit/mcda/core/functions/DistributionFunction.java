package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.AbstractDistribution;
import org.pelbevel.tools.math.distribution.UniformDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Provides methods to generate randomized indicators based on parameterized
 * probability density functions.
 */
public class DistributionFunction extends ValueFunction {

    private static final Logger LOG = LogManager.getLogger();

    /** The function's distribution object */
    protected AbstractDistribution distribution;

    /**
     * Instantiates a Distribution Function using a uniform distribution.
     */
    public DistributionFunction() {
        super();
        // The default is uniform. Subclasses overwrite this in their constructors and then cast
        // the field to their own distribution type.
        this.distribution = new UniformDistribution();
    }

    /**
     * Creates a distribution function using the given distribution.
     * 
     * @param _distribution the function's distribution
     */
    public DistributionFunction(final AbstractDistribution _distribution) {
        super();
        this.distribution = _distribution;
    }

    public static void main(String[] args) {
    	    	
    }

    /**
     * Inits this indicator's values using the content of the given XML Element.
     * 
     * @param _masterNode the XML Element used to generate the content
     * 
     * @see org.pelbevel.tools.xml.XMLoperations#importFromXML(org.jdom2.Element)
     */
    @Override
    public void importFromXML(final Element _masterNode) {
        super.importFromXML(_masterNode);
        // Expects a child named "distribution". The superclass import runs first, so its settings
        // are applied even if this step fails.
        Element __node = JaxenUtil.getNode(_masterNode, "distribution");
        try {
            // A failed instantiation or cast is logged and keeps the previous distribution, so
            // subclasses that cast the field keep working.
            this.distribution = (AbstractDistribution) JaxenUtil.factory(__node, "class");
            this.setChanged(true);
        } catch (final Exception e) {
            LOG.error("Import of probability function failed", e);
        }
    }

    /**
     * Returns the object's serialization as a jdom element.
     * 
     * @return the generated jdom element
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
        // Random each call; use getDefaultValue for the reproducible mean.
        return this.distribution.random();
    }

    /**
     * Returns the default object value, the distribution's numerical mean.
     *
     * @return the object's default value
     */
    @Override
    public double getDefaultValue() {
        return this.distribution.getNumericalMean();
    }

    /**
     * Returns the value function's area enclosed by its sample
     * points.
     * 
     * @return the value functions sample area
     */
    public double getSampleArea() {
        return distribution.getSampleArea();
    }

    /**
     * Sets the (relative) area of the value function's area enclosed by its
     * sample points.
     * 
     * @param _sampleArea the value functions sample area
     */
    public void setSampleArea(double _sampleArea) {
        this.distribution.setSampleArea(_sampleArea);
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
        return this.distribution.sampleDensity(_sampleLocation);
    }

    /**
     * Returns the function's used distribution
     *
     * @return the actual distribution
     */
    public AbstractDistribution getDistribution() {
        return this.distribution;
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
     * Returns the functions's first parameter.
     * 
     * @return the first parameter
     */
    private NumberParameter getParameter() {
        // Takes the first entry in the parameter map's iteration order; throws
        // IndexOutOfBoundsException if there are no parameters.
        return (NumberParameter) new ArrayList<>(this.getParameters().values()).get(0);
    }

    /**
     * Overwrites the Object's clone method.
     * 
     * @return DistributionFunction
     */
    @Override
    public DistributionFunction clone() {
        final DistributionFunction __clone = new DistributionFunction();
        // Always creates a base DistributionFunction. Subclasses override clone so they keep their
        // own type.
        __clone.distribution = this.distribution.clone();
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }

}
