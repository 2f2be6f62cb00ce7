/*
 * Parameter over doubles whose value must lie within a closed range. Bounds and value are set
 * together and validated, and the three numbers are written as separate XML children and read back
 * through setBounds.
 */
package edu.kit.mcda.core.functions;

import edu.kit.mcda.core.constants.Tags;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class NumberParameter extends Parameter<Double>
{
	
	public NumberParameter()
	{
		super();
	}
	
	public NumberParameter(String _label, double _lowerDomainBound, double _upperDomainBound, double _value) throws InvalidBoundsException
	{
		super(_label);
		setBounds(_lowerDomainBound, _upperDomainBound, _value);
	}

	@Override
	public boolean isValid(Double _value)
	{
	    // Needs bounds already set: the no-argument constructor leaves them null, and unboxing
	    // null throws NullPointerException.
	    return isValid(getLowerBound(), getUpperBound(), _value);
	}
	
	@Override
	public boolean isValid(Double _lowerBound, Double _upperBound, Double _value)
	{
	    boolean __valid;
        // Both ends are inclusive: with bounds 0 and 6, the value 6 is valid and 6.1 is not; NaN
        // fails both comparisons and is rejected.
        if ((_lowerBound <= _value) && (_value <= _upperBound))
	    {
	        __valid = true;
	    }
	    else
	    {
	        __valid = false;
	    }
	    return __valid;
	}
	
    @Override
	public void importTypedFromXML(Element _masterNode)
	{
        try
        {
            double lowerBound = JaxenUtil.getNodeValueDouble(_masterNode, Tags.XML_MCDA_LOWER_BOUND);
            double upperBound = JaxenUtil.getNodeValueDouble(_masterNode, Tags.XML_MCDA_UPPER_BOUND);
            double value = JaxenUtil.getNodeValueDouble(_masterNode, Tags.XML_MCDA_VALUE);
            setBounds(lowerBound, upperBound, value);
        }
        catch (Exception e)
        {
            // Any read or bounds error is printed and swallowed, leaving the previous bounds and
            // value in place.
            e.printStackTrace();
        }
	}

    @Override
    public void exportTypedToXML(Element _masterNode)
    {
        JaxenUtil.addNode(_masterNode, Tags.XML_MCDA_LOWER_BOUND, getLowerBound());
        JaxenUtil.addNode(_masterNode, Tags.XML_MCDA_UPPER_BOUND, getUpperBound());
        JaxenUtil.addNode(_masterNode, Tags.XML_MCDA_VALUE, getValue());
    }
	
}
