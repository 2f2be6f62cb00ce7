/*
 * Value function that returns one stored number regardless of any parameters, and writes or reads
 * that number as XML. exportToXML produces a function element with the class name as an attribute
 * and a value child; importFromXML reads only the value child back.
 */
package edu.kit.mcda.core.functions;

import edu.kit.mcda.core.constants.Tags;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class ConstantFunction extends ValueFunction
{
    
    private static final transient Logger log = Logger.getLogger(ConstantFunction.class);
    
    private double value;

    public ConstantFunction(double _value)
    {
        value = _value;
    }
    
    /**
     * Round-trips an instance through its own XML and prints the result, as a manual check that
     * export and import agree.
     */
    public static void main(String[] _args)
    {
        ConstantFunction cf = new ConstantFunction(1);
        try
        {
            cf.importFromXML(cf.exportToXML());
            JaxenUtil.write(cf.exportToXML(), System.out, Format.TextMode.NORMALIZE);
            System.out.flush();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void importFromXML(Element _masterNode)
    {
        // Only the value child is read; the class attribute and any parameters are ignored.
        setValue(JaxenUtil.getNodeValueDouble(_masterNode, Tags.XML_MCDA_VALUE));
    }

    public Element exportToXML()
    {
        Element __masterNode = JaxenUtil.createNode(Tags.XML_MCDA_FUNCTION);
        JaxenUtil.addAttribute(__masterNode, Tags.XML_MCDA_CLASS, this.getClass().getName());
        log.debug("class added");
        JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_VALUE, value);
        log.debug(Tags.XML_MCDA_VALUE + " added");
        return __masterNode;
    }

    @Override
    public double getValue()
    {
        return this.value;
    }

    public void setValue(double _value)
    {
        value = _value;
    }
    
    public String verbose()
    {
        return Double.toString(value);
    }
    
}
