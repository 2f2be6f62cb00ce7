/*
 * Base for named, bounded parameters of a value function. Each has a random UUID identifier,
 * labels per language with a default entry, a unit, and a typed value kept within typed bounds
 * that subclasses validate through the two isValid methods. XML handling is split: importFromXML
 * and exportToXML cover the shared fields and then call the subclass hooks for bounds and value.
 * getParameter rebuilds any subclass from XML by reading the stored class name.
 */
package edu.kit.mcda.core.functions;

import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.constants.Keys;
import edu.kit.mcda.core.constants.Tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public abstract class Parameter<T>
{
    
    private static final Logger log = Logger.getLogger(Goal.class);

    private String identifier;

    private LinkedHashMap<String, String> labels;

    private String unit;

    private T value;

    private T lowerBound;

    private T upperBound;

    public Parameter()
    {
        this(Defaults.UNDEFINED);
    }

    public Parameter(String _label)
    {
        identifier = UUID.randomUUID().toString();
        labels = new LinkedHashMap<String, String>();
        // The key "default" is the same string as Keys.DEFAULT, which the label getters use as
        // their fallback.
        labels.put("default", _label);
        unit = "";
    }

    /**
     * generates a new parameter out of xml master node supplied and returns it. If an error occurs, null is returned.
     * @param _masterNode
     * @return new parameter or null in case of any error
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final static Parameter getParameter(Element _masterNode)
    {
        Parameter __parameter;
        try
        {
            String className = JaxenUtil.getNodeValue(_masterNode, Tags.XML_MCDA_CLASS);
            Class c = Class.forName(className);
            // Requires a public no-argument constructor in the named subclass; any failure,
            // including a missing class or bad content, returns null instead of throwing.
            __parameter = (Parameter) c.newInstance();
            __parameter.importFromXML(_masterNode);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            __parameter = null;
        }
        return __parameter;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getLabel()
    {
        return labels.get(Keys.DEFAULT);
    }

    public String getLabel(String _language)
    {
        String __label;
        // A language without its own label falls back to the default label, so getLabel("fr")
        // returns the default when only default and en exist.
        if (labels.containsKey(_language))
        {
            __label = labels.get(_language);
        }
        else
        {
            __label = labels.get(Keys.DEFAULT);
        }
        return __label;
    }
    
    public LinkedHashMap<String, String> getLabels()
    {
        // Returns a copy, so callers cannot change the stored labels through it.
        return new LinkedHashMap<String, String>(labels);
    }

    public void setLabel(String _label)
    {
        this.setLabel(Keys.DEFAULT, _label);
    }
    
    public void setLabel(String _language, String _label)
    {
        labels.put(_language, _label);
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String _unit)
    {
        this.unit = _unit;
    }
    
    public T getLowerBound()
    {
        return lowerBound;
    }
    
    public T getUpperBound()
    {
        return upperBound;
    }
    
    public void setBounds(T _lowerBound, T _upperBound) throws InvalidBoundsException
    {
        // Keeps the current value, so narrowing the bounds fails unless that value still fits
        // inside them.
        this.setBounds(_lowerBound, _upperBound, getValue());
    }

    public void setBounds(T _lowerBound, T _upperBound, T _value) throws InvalidBoundsException
    {
        // All three fields are assigned only after validation passes, so a rejected call leaves
        // the parameter unchanged.
        if (isValid(_lowerBound, _upperBound, _value))
        {
            lowerBound = _lowerBound;
            upperBound = _upperBound;
            value = _value;
        }
        else
        {
            throw new InvalidBoundsException();
        }
    }

    public abstract boolean isValid(T _lowerBound, T _upperBound, T _value);
    
    public abstract boolean isValid(T _value);

    public T getValue()
    {
        return value;
    }

    public void setValue(T _value) throws OutOfBoundsException
    {
        // Checked against the current bounds; a rejected value leaves the old one in place.
        if (isValid(_value))
        {
            this.value = _value;
        }
        else
        {
            throw new OutOfBoundsException();
        }
    }

    /**
     * retrieves parameter values from inserted xml master node.
     * @param _masterNode the request master element
     */
    public void importFromXML(Element _masterNode)
    {
        identifier = JaxenUtil.getAttributeValue(_masterNode, Tags.XML_PATH_ATTRIBUTE + Tags.XML_MCDA_ID);
        ArrayList<org.jdom2.Element> nodes = JaxenUtil.getNodes(_masterNode, Tags.XML_MCDA_LABELS + "/*");
        // Cleared first so that languages present before import but absent from the XML do not
        // survive; each child's element name becomes the language key.
        labels.clear();
        for (org.jdom2.Element tmpNode : nodes)
        {
            labels.put(tmpNode.getName(), JaxenUtil.getNodeValue(tmpNode));
        }
        unit = JaxenUtil.getNodeValue(_masterNode, Tags.XML_MCDA_UNIT);
        // The subclass then reads its own bounds and value from the same node.
        this.importTypedFromXML(_masterNode);
    }

    public abstract void importTypedFromXML(Element _masterNode);

    public Element exportToXML()
    {
        Element __masterNode = JaxenUtil.createNode(Tags.XML_MCDA_PARAMETER);
        // The id goes out as an attribute, matching the "@id" read in importFromXML, while the
        // class name goes out as a child element, which is what getParameter reads.
        JaxenUtil.addAttribute(__masterNode, Tags.XML_MCDA_ID, getIdentifier());
        JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_CLASS, getClass().getName());
        org.jdom2.Element node = JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_LABELS);
        for (String tmpKey : this.getLabels().keySet())
        {
            JaxenUtil.addNode(node, tmpKey, this.getLabel(tmpKey));
            log.debug("labels/" + tmpKey + " added");
        }
        JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_UNIT, getUnit());
        this.exportTypedToXML(__masterNode);
        return __masterNode;
    }

    public abstract void exportTypedToXML(Element _masterNode);

}
