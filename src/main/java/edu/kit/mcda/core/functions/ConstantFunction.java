package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * ConstantFunction is an value function that always return the exact same value
 * regardless of the given sample location.
 * 
 */
public class ConstantFunction extends ValueFunction {

    // base log
    private static final Logger LOG = LogManager.getLogger();

    // the function's value
    private double value;
    
    /**
     * Default constructor
     */
    public ConstantFunction() {
        // A default-constructed function returns 0 everywhere.
        this(0d);
    }
    
    /**
     * Creates a constant function with the given value.
     * 
     * @param _value the function's constant value
     */
    public ConstantFunction(final double _value) {
        super();
        this.value = _value;
    }
    
	public static void main(String[] args) {
		ConstantFunction cf = new ConstantFunction(1.0);
		try {
			cf.importFromXML(cf.exportToXML());
			JaxenUtil.write( cf.exportToXML() , System.out , Format.TextMode.NORMALIZE );
			System.out.flush();
		} catch (Exception e){
			e.printStackTrace();
		}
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
	public void importFromXML(Element _masterNode) {
        super.importFromXML(_masterNode);
        // Reads the element name that exportToXML writes, so a round trip keeps the value.
        this.setValue(JaxenUtil.getNodeValueDouble(_masterNode, "value"));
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
        JaxenUtil.addNode(__masterNode, "value", this.value);
        return __masterNode;
	}

    /**
     * Returns the value function's value
     *
     * @return the function's constant value
     */
    @Override
    public double getFunctionValue() {
    		return this.value;
    }

    /**
     * Returns the value function's default value.
     *
     * @return the function's constant value
     */
    @Override
    public double getDefaultValue() {
    		return this.value;
    }
    
    /**
     * Returns the sample's lower bound
     *
     * @return the sample's lower bound
     */
    @Override
    public double getSampleMin() {
        // The function has no sample bounds because its value is the same at every location.
        return Double.NEGATIVE_INFINITY;
    }

    /**
     * Returns the sample's upper bound
     *
     * @return the sample's upper bound
     */
    @Override
    public double getSampleMax() {
        return Double.POSITIVE_INFINITY;
    }

    /**
     * Returns the constant for every given location inside the sample.
     *
     * @param _sampleLocation the location where to evaluate the sample
     *
     * @return the constant for every given location inside the sample
     */
    @Override
    public double getSampleValue(double _sampleLocation) {
        return this.value;
    }
    
    /**
     * Sets the function's value
     * 
     * @param _value the function's new constant value
     */
    public void setValue(final double _value) {
    		this.value = _value;
    }
    
    /**
     * Returns the value function's descriptor
     *
     * @return the value function's descriptor
     */
    public String verbose() {
        return Double.toString(value);
    }

    /**
     * Overwrites the Object's clone method.
     * 
     * @return ConstantFunction
     */
    @Override
    public ConstantFunction clone() {
    		ConstantFunction __clone = new ConstantFunction(this.value);
        return __clone;
    }

	@Override
	public <T extends ValueFunction> boolean equals(T _other) {
		boolean equal;
		// Compares exact classes, so a subclass of ConstantFunction is never equal to one, even
		// with the same value.
		if (_other == null || _other.getClass() != ConstantFunction.class) {
			equal = false;
		} else {
			// Uses primitive ==, so two functions holding NaN are unequal, while 0.0 and -0.0 are
			// equal.
			equal = (this.value == ((ConstantFunction) _other).value);
		}
		return equal;
	}

}
