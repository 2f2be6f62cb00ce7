/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception; methods that throw it must declare it.
 */
package edu.kit.mcda.core.functions;

public class InvalidParameterSetException extends Exception
{
    
    public InvalidParameterSetException()
    {
        super();
    }
    
    public InvalidParameterSetException(String _message)
    {
        super(_message);
    }
    
    public InvalidParameterSetException(Throwable _throwable)
    {
        super(_throwable);
    }

    public InvalidParameterSetException(String _message, Throwable _throwable)
    {
        super(_message, _throwable);
    }

}
