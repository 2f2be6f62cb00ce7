package org.pelbevel.tools;

import java.awt.Component;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads a JavaHelp help set and gives access to its help broker.
 */
public class HelpManager {

    /**
     * Class logger.
     */
    private static final transient Logger LOG = LogManager.getLogger(HelpManager.class);
    
    /**
     * Set only by the URL constructor or resolved from the resource name in loadHelpSet(); a later
     * updateLanguage() re-resolves it whenever a resource name was given.
     */
    private URL helpSetURL;
    
    /**
     * Resource name of the help set; when non-null it takes precedence and is looked up through
     * the class loader on every load.
     */
    private String helpSetBase;
    
    /**
     * Created once in init(); updateLanguage() swaps its help set instead of creating a new
     * broker, so listeners and components registered on it keep working.
     */
    private HelpBroker helpBroker;
    
    /**
     * Constructor.
     * 
     * @param _helpSetURL the URL defining the help set.
     */
    public HelpManager(URL _helpSetURL) {
        super();
        this.helpSetURL = _helpSetURL;
        this.helpSetBase = null;
        
        this.preInit();
        this.init();
        this.postInit();
    }
    
    /**
     * Constructor.
     * 
     * @param _helpSetBase the name defining the help set.
     */
    public HelpManager(String _helpSetBase) {
        super();
        this.helpSetURL = null;
        this.helpSetBase = _helpSetBase;
        
        this.preInit();
        this.init();
        this.postInit();
    }
    
    private void preInit() {
        // do nothing atm
    }

    /**
     * Initialize fields.
     */
    private void init() {
    	// A failed load yields an empty HelpSet rather than an exception, so the broker is always
    	// created and getHelpBroker() never returns null after construction.
    	this.helpBroker = this.loadHelpSet().createHelpBroker();
    }
    
    private void postInit() {
        // do nothing atm
    }
    
    /**
     * Loads the help set, resolving its URL from the resource name first if one was given.
     * 
     * @return {@code HelpSet}.
     */
    private HelpSet loadHelpSet() {
        if (this.helpSetBase != null) {
        	ClassLoader loader = this.getClass().getClassLoader();
        	HelpManager.LOG.debug("Finding help set from ressource: " + this.helpSetBase);
        	// findHelpSet can yield null when the resource is absent; the null URL then fails in
        	// the HelpSet constructor and ends in the empty-help-set fallback.
        	this.helpSetURL = HelpSet.findHelpSet(loader, helpSetBase);
        }
        
    	HelpManager.LOG.debug("Loading help set from URL: " + helpSetURL);
    	HelpSet helpSet = this.loadHelpSet(this.helpSetURL);
    	return helpSet;
    }
    
    /**
     * Loads the help set from the given URL; an empty help set is returned if loading fails.
     * 
     * @return {@code HelpSet}.
     */
    private HelpSet loadHelpSet(URL _helpSetURL) {
    	ClassLoader loader = this.getClass().getClassLoader();
        HelpSet helpSet;
        try {
            helpSet = new HelpSet(loader, _helpSetURL);
        } 
        catch (Exception e) {
            HelpManager.LOG.warn("Could not load help subsystem", e);
            // Falling back to an empty help set keeps the application running without help content
            // instead of failing the constructor.
            helpSet = new HelpSet();
        }
        
        return helpSet;
        }
    
    /**
     * @return {@code HelpBroker}.
     */
    public HelpBroker getHelpBroker() {
        return this.helpBroker;
    }
    
    /**
     * @return {@code HelpSet}.
     */
    public HelpSet getHelpSet() {
        return this.getHelpBroker().getHelpSet();
    }
    
    /**
     * @return {@code ActionListener}.
     */
    public ActionListener createActionListener() {
    	return new CSH.DisplayHelpFromSource(this.getHelpBroker());
    }
    
    public void enableHelp(Component _component, String _mapping) {
        this.getHelpBroker().enableHelp(_component, _mapping, null);    	
    }

    public void enableHelp(MenuItem _item, String _mapping) {
        this.getHelpBroker().enableHelp(_item, _mapping, null);    	
    }
    
    public void enableHelpKey(Component _component, String _mapping) {
        this.getHelpBroker().enableHelpKey(_component, _mapping, null);    	
    }
    
    public void enableHelpOnButton(JButton _button, String _mapping) {
        this.getHelpBroker().enableHelpOnButton(_button, _mapping, null);    	
    }
    
    public void enableHelpOnButton(JMenuItem _item, String _mapping) {
        this.getHelpBroker().enableHelpOnButton(_item, _mapping, null);    	
    }
    
	public void show(String _mapping) {
		// The ID must be set before display so the viewer opens on the requested topic rather than
		// the previous one.
		this.getHelpBroker().setCurrentID(_mapping);
		this.getHelpBroker().setDisplayed(true);
	}
	
	/**
	 * Reloads the help set and re-initializes the presentation.
	 */
	public void updateLanguage() {
		// Reloading through the resource name picks up a help set for the current locale; the
		// presentation must be re-initialized afterwards or the old content stays visible.
		this.getHelpBroker().setHelpSet(this.loadHelpSet());
		this.getHelpBroker().initPresentation();
	}
    
}
