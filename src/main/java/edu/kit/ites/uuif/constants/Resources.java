/*
 * Resolves the config, examples, plugins and resources folders as children of one application home
 * directory that init sets once. Later init calls only log a warning, so the first non-null home
 * stays for the life of the class. The getters build a new File on each call and do not check that
 * the folder exists.
 */
package edu.kit.ites.uuif.constants;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class provides access to the application home directory
 * and its subdirectories.
 */
public class Resources {

    private static final Logger LOG = LogManager.getLogger();

    ///////////////////////////////////////////////////////////////////////////
    // CONSTANTS
    ///////////////////////////////////////////////////////////////////////////

    public static final String RESOURCE_ICONS_PREFIX = "/icons/";

    ///////////////////////////////////////////////////////////////////////////
    // STATIC DATA
    ///////////////////////////////////////////////////////////////////////////

    private static File applicationHome;

    ///////////////////////////////////////////////////////////////////////////
    // STATIC METHODS
    ///////////////////////////////////////////////////////////////////////////
    public final static File getConfigHome() {
        // Before init, applicationHome is null, and a File with a null parent is just the child
        // name, relative to the working directory.
        return new File(applicationHome, "config");
    }

    public final static File getExamplesHome() {
        return new File(applicationHome, "examples");
    }

    public final static File getPluginsHome() {
        return new File(applicationHome, "plugins");
    }

    public final static File getResourcesHome() {
        return new File(applicationHome, "resources");
    }

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    private Resources() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // METHODS
    ///////////////////////////////////////////////////////////////////////////

    public final static void init(File _applicationHome) {
        // Passing null leaves the home unset, so a later call can still set it.
        if (applicationHome == null) {
            Resources.applicationHome = _applicationHome;
        } else {
            LOG.warn("Resources already initialised");
        }
    }
}
