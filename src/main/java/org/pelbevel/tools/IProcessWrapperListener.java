package org.pelbevel.tools;

/**
 * Callbacks for a ProcessWrapper; output messages arrive separately for the out and error streams,
 * and terminated() marks the end of the process.
 */
public interface IProcessWrapperListener {

    /**
     * Will be called after the process has terminated.
     * 
     * @param _wrapper the process wrapper that has terminated.
     */
    void terminated(ProcessWrapper _wrapper);
    
    /**
     * Called when receiving a message from the process on its out stream.
     * 
     * @param _wrapper          the process wrapper that is calling this method.
     * @param _message the message output from the process.
     */
    void receiveMessageOut(ProcessWrapper _wrapper, String _message);
    
    /**
     * Called when receiving a message from the process on its error stream.
     * 
     * @param _wrapper          the process wrapper that is calling this method.
     * @param _message the message output from the process.
     */
    void receiveMessageErr(ProcessWrapper _wrapper, String _message);
    
}
