/*
 * Exposes the running MCDA desktop to other processes over Java RMI, and shows a small frame with
 * a port option and a toggle button that starts the server. The constructor reads the stored port
 * into bufferPort before it builds the options and content panels, because both read that field.
 * Pressing the toggle makes RemoteControlClosure2 call startServer, which creates or reuses an RMI
 * registry on that port and binds a RemoteControlConnector that wraps this plugin's instance.
 * Remote calls then reach the IRemoteControlBridge methods here, which change the current goal and
 * notify the other frames with a VALUES or WEIGHTS change flag.
 */
package edu.kit.mcda.plugins.remoteControl;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Defaults;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.frames.MCDA_Template;
import edu.kit.tools.Misc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Set;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;

/**
 * RemoteControl is a interface for the McdaDesktop which
 * can be used via Java RMI
 */
public class RemoteControl extends MCDA_Template implements IRemoteControlBridge
{
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Preferences key 
     */
    private transient static final String PREFERENCES_KEY_PORT = "port";

    /**
     * Default port used when no port preference is stored; this is the standard RMI registry port,
     * 1099.
     */
    private transient static final int PREFERENCES_VALUE_PORT = Registry.REGISTRY_PORT;

    /**
     * Content
     */
    private JTextPane tpText;

    private JToggleButton tbServer;

    //options
    private JLabel lPort;

    /**
     * Holds the port text being edited; it becomes bufferPort only when commitOptionsChanges runs.
     */
    private JTextField tfPort;

    //runtime variables
    private int bufferPort;

    /**
     * Template constructor
     * 
     * @param _main The reference to the main instance
     */
    public RemoteControl(MCDA_GUI _main)
    {
        super(_main);
        preInit();
        init();
        postInit();
    }

    private void preInit()
    {

    }

    private void init()
    {
        // Must run before initComponent, since initOptions copies bufferPort into the port field.
        initDefaults();
        initComponent();
    }

    private void postInit()
    {

    }

    private void initDefaults()
    {
        bufferPort = loadPreference(PREFERENCES_KEY_PORT, PREFERENCES_VALUE_PORT);
    }

    private void initComponent()
    {
        setFrameIcon(getIcon("server.png"));
        setTitle(getTemplateTitle());
        setPreferredSize(new Dimension(500, 500));
        initOptions();
        initContent();
    }

    private void initOptions()
    {
        JPanel optionsContainer = new JPanel();
        optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        optionsContainer.setLayout(new GridBagLayout());
        optionsContainer.setOpaque(false);

        lPort = new JLabel();
        lPort.setHorizontalAlignment(JLabel.RIGHT);
        lPort.setText(getTranslation("option_port"));

        optionsContainer.add(lPort, getGridBagConstraints(0, 1, GridBagConstraints.EAST));

        tfPort = new JTextField();
        tfPort.setHorizontalAlignment(JTextField.LEFT);
        tfPort.setText(Integer.toString(bufferPort));

        optionsContainer.add(tfPort, getGridBagConstraints(1, 1, GridBagConstraints.HORIZONTAL));

        setOptions(optionsContainer);
    }

    private void initContent()
    {
        // TEXT PANE CONTENT
        tpText = new JTextPane();
        tpText.setPreferredSize(Defaults.PREFERRED_SIZE);
        tpText.setContentType("text/html");

        // tpText must be created before this call, because updateContent writes into it.
        updateContent();

        tbServer = new JToggleButton("Enable remote control");
        // Presses within 1000 ms of the previous one are ignored, so a quick double click does not
        // fire startServer twice.
        tbServer.setMultiClickThreshhold(1000);
        tbServer.addActionListener(new RemoteControlClosure2(this));

        // final content
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(tpText, BorderLayout.CENTER);
        panel.add(tbServer, BorderLayout.SOUTH);

        setContent(panel);
    }

    /**
     * Accessor for the server toggle button
     */
    static JToggleButton access$100(RemoteControl _remoteControl)
    {
        // Gives RemoteControlClosure2, a separate class in this package, access to the private
        // button.
        return _remoteControl.tbServer;
    }

    /**
     * Accessor to start the server
     */
    static void access$200(RemoteControl _remoteControl)
    {
        _remoteControl.startServer();
    }

    /**
     * Update the content of the frame
     */
    private void updateContent()
    {
        tpText.setText("Remote Control");
        tpText.revalidate();
        tpText.repaint();
    }

    @Override
    public void updateLanguageLocally()
    {
        setTitle(getTemplateTitle());
        lPort.setText(getTranslation("option_port"));
        updateContent();
    }

    @Override
    public void updateFrame(Set<String> _flags)
    {
        if (_flags.contains(ChangeType.STRUCTURE.toString()))
        {
            updateContent();
        }
    }

    private void startServer()
    {
        // Install RMI security manager
        try
        {
            // The policy property is set before the security manager is installed so that the
            // manager finds the policy file. If the resource is missing, the resulting exception
            // falls into the generic catch below, no registry is created, and the bind step still
            // runs.
            System.setProperty("java.security.policy",
                getClass().getResource("/security.policy").getFile());
            System.setProperty("java.rmi.server.codebase", Misc.getUrl(this.getInstance()).toString());
            System.setProperty("java.rmi.server.useCodebaseOnly", "true");

            if (System.getSecurityManager() == null)
            {
                System.setSecurityManager(new SecurityManager());
            }

            // Create java RMI register
            Registry registry = LocateRegistry.createRegistry(bufferPort);
            LOG.debug("Java RMI registry created.");
        }
        catch (RemoteException e)
        {
            // A second createRegistry on a port already used in this JVM throws a RemoteException
            // subclass, so a repeated start lands here and reuses the existing registry.
            LOG.debug("Java RMI registry already exists.");
        }
        catch (Exception e)
        {
            LOG.error("Setting security manager failed.", e);
        }

        // Bind resource to registry
        try
        {
            // Create java rmi stub
            RemoteControlConnector bridge = new RemoteControlConnector((IRemoteControlBridge) this.getInstance());
            Naming.rebind("rmi://localhost:" + bufferPort + "/" + IRemoteControlBridge.RESOURCE_NAME, bridge);
            LOG.debug("Resource added to registry");
        }
        catch (RemoteException e)
        {
            LOG.debug("Failed bind of resource.", e);
        }
        catch (MalformedURLException e)
        {
            LOG.debug("Malformed URL of bind.", e);
        }
    }

    private void stopServer()
    {
        try
        {
            UnicastRemoteObject.unexportObject((RemoteControl) this.getInstance(), true);
            // Builds the same URL as startServer, so the unbind targets the binding made there.
            Naming.unbind("rmi://localhost:" + bufferPort + "/" + IRemoteControlBridge.RESOURCE_NAME);
            LOG.debug("Resource removed from registry");
        }
        catch (Exception e)
        {
            LOG.error("Failed to remove ressource from registry", e);
        }
    }

    @Override
    public void discardOptionsChanges()
    {
        tfPort.setText(Integer.toString(bufferPort));
    }

    @Override
    public void commitOptionsChanges()
    {
        // A non-numeric entry throws NumberFormatException before anything is stored, and
        // bufferPort keeps its old value. A new port is used by the next startServer call.
        bufferPort = Integer.parseInt(tfPort.getText());
        storePreference(PREFERENCES_KEY_PORT, bufferPort);
    }

    @Override
    public void ping()
    {

    }

    @Override
    public void loadProject(Document _document)
        throws RemoteException
    {
        LOG.debug("Start load document");
        Goal goal = new Goal();
        // The goal is parsed into a fresh object and handed to the UUIF only after the import
        // returns, so the current goal is replaced in one step.
        goal.importFromXML(_document);
        this.getUUIF().setGoal(goal);
        LOG.debug("End load document");
    }

    @Override
    public void setValue(String _criterionIdentifier, String _alternativeIdentifier, double _value)
        throws RemoteException
    {
        this.getGoal().getCriterion(_criterionIdentifier).setValue(_alternativeIdentifier, _value);
        // Along with the raw value, the alternative's value function is replaced by a constant
        // function of the same number, so both stay consistent.
        this.getGoal().getCriterion(_criterionIdentifier).setValueFunction(_alternativeIdentifier, new ConstantFunction(_value));
        updateOtherFrames(ChangeType.VALUES.toString());
    }

    @Override
    public void setValues(Element _values)
        throws RemoteException
    {
        // Any failure, checked or not, is wrapped in a RemoteException so the remote caller
        // receives it. The notification is skipped because it comes after the import.
        try
        {
            this.getGoal().importValues(_values);
            updateOtherFrames(ChangeType.VALUES.toString());
        }
        catch (Exception e)
        {
            throw new RemoteException("Failed to set values", e);
        }
    }

    @Override
    public void setValues(HashMap<String, HashMap<String, Double>> _values)
        throws RemoteException
    {
        // The outer key is a criterion identifier and the inner key an alternative identifier; for
        // example {"c1":{"a1":0.5}} sets c1/a1 to 0.5 with a constant function of 0.5. The other
        // frames are notified once, after every entry has been written.
        for (String tmpCriterionIdentifier : _values.keySet())
        {
            for (String tmpAlternativeIdentifier : _values.get(tmpCriterionIdentifier).keySet())
            {
                this.getGoal().getCriterion(tmpCriterionIdentifier).setValue(tmpAlternativeIdentifier,
                    _values.get(tmpCriterionIdentifier).get(tmpAlternativeIdentifier));
                this.getGoal().getCriterion(tmpCriterionIdentifier).setValueFunction(tmpAlternativeIdentifier,
                    new ConstantFunction(_values.get(tmpCriterionIdentifier).get(tmpAlternativeIdentifier)));
            }
        }

        updateOtherFrames(ChangeType.VALUES.toString());
    }

    @Override
    public void setWeights(Element _weights)
        throws RemoteException
    {
        try
        {
            this.getGoal().importWeighting(_weights);
            updateOtherFrames(ChangeType.WEIGHTS.toString());
        }
        catch (Exception e)
        {
            throw new RemoteException("Failed to set weights", e);
        }
    }

    @Override
    public void setWeights(HashMap<String, Double> _weights)
        throws RemoteException
    {
        // Each key is a criterion identifier whose relative weight is set in turn. Unlike the
        // Element overload, exceptions here are not wrapped.
        for (String tmpIdentifier : _weights.keySet())
        {
            this.getGoal().setRelativeWeight(this.getGoal().getCriterion(tmpIdentifier), _weights.get(tmpIdentifier));
        }

        updateOtherFrames(ChangeType.WEIGHTS.toString());
    }

    @Override
    public BufferedImage getScreenShot()
        throws RemoteException
    {
        return this.getUUIF().getScreenShot();
    }
}
