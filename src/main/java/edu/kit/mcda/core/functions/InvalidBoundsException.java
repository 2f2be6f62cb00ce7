package edu.kit.mcda.core.functions;

/**
 * Thrown by Parameter.setBounds when the value does not lie within the given bounds.
 */
public class InvalidBoundsException extends Exception
{
	/**
	 * returns an exception based on an invalid value used for setting a lower or upper bound.
	 */
	public InvalidBoundsException()
	{
        super();
    }
	
    /**
     * returns an exception based on an invalid value used for setting a lower or upper bound.
     * @param _message
     */
    public InvalidBoundsException(String _message)
    {
        super(_message);
    }
    
    /**
     * returns an exception based on an invalid value used for setting a lower or upper bound.
     * @param _throwable
     */
    public InvalidBoundsException(Throwable _throwable)
    {
        super(_throwable);
    }
    
    /**
     * returns an exception based on an invalid value used for setting a lower or upper bound.
     * @param _message
     * @param _throwable
     */
    public InvalidBoundsException(String _message, Throwable _throwable)
    {
        super(_message, _throwable);
    }

}
