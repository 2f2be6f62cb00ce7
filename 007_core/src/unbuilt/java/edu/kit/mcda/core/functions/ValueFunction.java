package edu.kit.mcda.core.functions;

import java.util.LinkedHashMap;

/**
 * Base for functions computing a value from parameters keyed by identifier.
 */
public abstract class ValueFunction
{
	
	private LinkedHashMap<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();
	
	public abstract double getValue();
	
    /**
     * @return a copy of the parameters
     */
    public LinkedHashMap<String, Parameter> getParameters()
    {
        return new LinkedHashMap<String, Parameter>(parameters);
    }
	
	/**
	 * @return the Parameter matching the id supplied
	 */
	public Parameter getParameter(String _id)
	{
	    return parameters.get(_id);
	}

	/**
	 * @param _parameter the parameter to add
	 */
	public void addParameter(Parameter _parameter)
	{
	    // Adding a parameter with an existing identifier replaces the old one but keeps its
	    // position.
	    parameters.put(_parameter.getIdentifier(), _parameter);
	}

    /**
     * @param _id the id of the parameter to remove
     */
    public void removeParameter(String _id)
    {
        parameters.remove(_id);
    }
	
	public void clearParameter()
	{
	    parameters.clear();
	}
		
}
