/*
 * Acts as the object that is actually exported and bound in the RMI registry, so clients never
 * call the plugin frame directly. Extending UnicastRemoteObject makes the constructor export the
 * new object, which is why the constructor can throw RemoteException. Each interface method
 * forwards its arguments unchanged to the destination given at construction, which startServer
 * sets to the plugin instance, and returns whatever that destination returns.
 */
package edu.kit.mcda.plugins.remoteControl;

import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Mediator between RMI bridge and plugin instance
 */
public class RemoteControlConnector extends UnicastRemoteObject implements IRemoteControlBridge
{
    /**
     * Receives every forwarded call. It is assigned once, in the constructor.
     */
    private IRemoteControlBridge destination;

    public RemoteControlConnector(IRemoteControlBridge _destination)
        throws RemoteException
    {
        destination = _destination;
    }

    @Override
    public void ping()
        throws RemoteException
    {
        destination.ping();
    }

    @Override
    public void loadProject(Document _document)
        throws RemoteException
    {
        destination.loadProject(_document);
    }

    @Override
    public void setValue(String _criterionIdentifier, String _alternativeIdentifier, double _value)
        throws RemoteException
    {
        destination.setValue(_criterionIdentifier, _alternativeIdentifier, _value);
    }

    @Override
    public void setValues(Element _values)
        throws RemoteException
    {
        destination.setValues(_values);
    }

    @Override
    public void setValues(HashMap<String, HashMap<String, Double>> _values)
        throws RemoteException
    {
        destination.setValues(_values);
    }

    @Override
    public void setWeights(Element _weights)
        throws RemoteException
    {
        destination.setWeights(_weights);
    }

    @Override
    public void setWeights(HashMap<String, Double> _weights)
        throws RemoteException
    {
        destination.setWeights(_weights);
    }

    @Override
    public BufferedImage getScreenShot()
        throws RemoteException
    {
        return destination.getScreenShot();
    }
}
