package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.BetaDistribution;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * Provides a beta distribution.
 */
public class BetaFunction extends DistributionFunction {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * Instantiates an empty BetaFunction.
     */
    public BetaFunction() {
        super();
        // Replaces the uniform distribution set up by the superclass constructor, so every cast to
        // BetaDistribution in this class holds from construction on.
        distribution = new BetaDistribution();
    }
    
    /**
     * Returns the beta distribution.
     */
    @Override
    public BetaDistribution getDistribution() {
        return (BetaDistribution) distribution;
    }

    /**
     * Creates a new beta distribution with default parameters.
     */
    public void createDistribution() {
        // Any parameters held before are lost, because a new distribution object replaces the old
        // one.
        super.distribution = new BetaDistribution();
    }

    /**
     * Creates a new beta distribution using the given parameters.
     * 
     * @param _alpha the alpha parameter
     * @param _beta the beta parameter
     */
    public void createDistribution(final double _alpha, final double _beta) {
        super.distribution = new BetaDistribution(_alpha, _beta);
    }

    /**
     * Returns alpha parameter.
     * 
     * @return alpha parameter
     */
    public double getAlpha() {
        return ((BetaDistribution) distribution).getAlpha();
    }
    
    /**
     * Sets alpha parameter.
     * 
     * @param _alpha new alpha parameter
     */
    public void setAlpha(double _alpha) {
        ((BetaDistribution) distribution).setAlpha(_alpha);
    }
    
    /**
     * Returns beta parameter.
     * 
     * @return beta parameter
     */
    public double getBeta() {
        return ((BetaDistribution) distribution).getBeta();
    }
    
    /**
     * Sets beta parameter.
     * 
     * @param _beta new beta parameter
     */
    public void setBeta(double _beta) {
        ((BetaDistribution) distribution).setBeta(_beta);
    }
    
    /**
     * Returns a string representation of the object.
     * 
     * @return String string representing the object
     */
    @Override
    public String toString() {
        // Gives text such as "Beta distribution [alpha:2.0,beta:3.0]".
        return this.toStringBuilder("Beta distribution", "alpha", "beta");
    }

    /**
     * Returns a string representation of the adapted distribution with alpha
     * and beta.
     * 
     * @param _labels the labels for the string's builder
     * 
     * @return the string representation of the distribution
     */
    private String toStringBuilder(String... _labels) {
        // Expects at least three labels: a title followed by the alpha and beta labels.
        final StringBuilder builder = new StringBuilder(_labels[0]);
        builder.append(" [");
        builder.append(_labels[1]);
        builder.append(":");
        builder.append(getAlpha());
        builder.append(",");
        builder.append(_labels[2]);
        builder.append(":");
        builder.append(getBeta());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Initializes the object's properties, including its settings,
     * functional arguments (its parameter set) and samples.
     *
     * @param _masterNode the XML master node containing the initializing values
     *
     * @see org.pelbevel.tools.xml.XMLoperations#importFromXML(org.jdom2.Element)
     */
    @Override
    public void importFromXML(final Element _masterNode) {
        // The superclass import may replace the distribution with the class named in the XML. If
        // that class is not a BetaDistribution, the setters below throw ClassCastException.
        super.importFromXML(_masterNode);
        // The element names "alpha" and "beta" must stay in step with exportToXML.
        this.setAlpha(JaxenUtil.getNodeValueDouble(_masterNode, "alpha"));
        this.setBeta(JaxenUtil.getNodeValueDouble(_masterNode, "beta"));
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
        JaxenUtil.addNode(__masterNode, "alpha", getAlpha());
        JaxenUtil.addNode(__masterNode, "beta", getBeta());
        return __masterNode;
    }

    /**
     * Returns a clone of the Object.
     *
     * @return clone
     */
    @Override
    public BetaFunction clone() {
        BetaFunction __clone = new BetaFunction();
        // Builds a new distribution from the two parameters, so the clone does not share the
        // distribution instance.
        __clone.createDistribution(this.getAlpha(), this.getBeta());
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }

}
