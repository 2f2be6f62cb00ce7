package edu.kit.mcda.core.functions;

/**
 * Thrown by Parameter.setValue when the value lies outside the current bounds.
 */
public class OutOfBoundsException extends Exception
{
    /**
     * returns an exception based on a value outside the lower or upper bound.
     */
    public OutOfBoundsException()
    {
        super();
    }
    
    /**
     * returns an exception based on a value outside the lower or upper bound.
     * @param _message
     */
    public OutOfBoundsException(String _message)
    {
        super(_message);
    }
    
    /**
     * returns an exception based on a value outside the lower or upper bound.
     * @param _throwable
     */
    public OutOfBoundsException(Throwable _throwable)
    {
        super(_throwable);
    }
    
    /**
     * returns an exception based on a value outside the lower or upper bound.
     * @param _message
     * @param _throwable
     */
    public OutOfBoundsException(String _message, Throwable _throwable)
    {
        super(_message, _throwable);
    }

}
