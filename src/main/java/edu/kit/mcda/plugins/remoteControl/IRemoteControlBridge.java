package edu.kit.mcda.plugins.remoteControl;

import java.awt.image.BufferedImage;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Interface for a remote control instance
 * 
 */
public interface IRemoteControlBridge extends Remote
{
    /**
     * Name of the registry resource
     */
    public static final String RESOURCE_NAME = "MCDA-RemoteControl";

    /**
     * Just a dummy method which always returns 
     * to indicate whether the connection still exists 
     * 
     * @throws RemoteException
     */
    public void ping() throws RemoteException;

    /**
     * Load a goal from a xml document
     * 
     * @param _document The goal as a xml document
     * @throws RemoteException
     */
    public void loadProject(Document _document)
        throws RemoteException;

    /**
     * Set a certain value in the project
     * 
     * @param _criterionIdentifier The criterion identifier
     * @param _alternativeIdentifier The alternative identifier
     * @param _value The value
     * @throws RemoteException
     */
    public void setValue(String _criterionIdentifier, String _alternativeIdentifier, double _value)
        throws RemoteException;

    /**
     * Set the values in the project
     * 
     * @param _values Root element of the importable values
     * @throws RemoteException
     */
    public void setValues(Element _values)
        throws RemoteException;

    /**
     * Set the values in the project
     * 
     * @param _values A map of the values
     * @throws RemoteException
     */
    public void setValues(HashMap<String, HashMap<String, Double>> _values)
        throws RemoteException;

    /**
     * Set the weights in the project
     * 
     * @param _weights Root element of the importable weights
     * @throws RemoteException
     */
    public void setWeights(Element _weights)
        throws RemoteException;

    /**
     * Set the weights in the project
     * 
     * @param _weights A map of the weights
     * @throws RemoteException
     */
    public void setWeights(HashMap<String, Double> _weights)
        throws RemoteException;

    /**
     * Return a screenshot of the main window
     * 
     * @return A screenshot of the main window
     * @throws RemoteException
     */
    public BufferedImage getScreenShot()
        throws RemoteException;
}
