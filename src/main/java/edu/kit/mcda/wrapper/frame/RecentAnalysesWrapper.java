package edu.kit.mcda.wrapper.frame;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.SectionedPropertiesExtended;

/**
 * Class to hold and update information about analyses which have been used
 * recently.
 *
 */
public class RecentAnalysesWrapper {

    /**
     * The preference section recent analyses are stored in on the local
     * filesystem.
     */
    private static final String PREFERENCES_SECTION = "RecentAnalyses";
    /**
     * The preference key used to store recent analyses on the local filesystem.
     */
    private static final String PREFERENCES_KEY_RECENT = "recent";
    /**
     * An instance of a logger.
     */
    private static final Logger log = LogManager.getLogger();
    /**
     * Holds the recent analyses files sorted from MRU (most recently used) to
     * LRU (least recently used).
     */
    private ArrayList<URI> recentAnalyses;

    /**
     * Constructs a recent analyses wrapper.
     *
     * @param _preferences the local preferences of the platform
     */
    public RecentAnalysesWrapper(SectionedPropertiesExtended _preferences) {
        //Construct
        preInit();
        init(_preferences);
        postInit();
    }

    private void preInit() {
    }

    private void init(SectionedPropertiesExtended _preferences) {
        initDefaults(_preferences);
    }

    private void postInit() {
    }

    /**
     * Initialize loaded default properties on startup.
     *
     * @param _preferences Holds information of default preferences loaded,
     *                     either from default configuration file, or from plugin
     *                     preferences file.
     */
    private void initDefaults(SectionedPropertiesExtended _preferences) {
        //Set recent analyses:
        initRecentAnalyses(_preferences);
    }

    /**
     * Initialize the list of recent analyses.
     *
     * @param _preferences Holds information of default preferences loaded,
     *                     either from default configuration file, or from plugin
     *                     preferences file.
     */
    private void initRecentAnalyses(SectionedPropertiesExtended _preferences) {
        //Variables:
        URI uri;
        String propertyKey;
        //Create list of recent analyses files:
        this.recentAnalyses = new ArrayList<>();
        // Keys recent1 to recent5 are read in order, so index 1 is the most recently used. Entries
        // whose file no longer exists are dropped, so the list can hold fewer than five.
        for (int index = 1; index <= 5; index++) {
            propertyKey = PREFERENCES_KEY_RECENT + index;
            //Check whether the file for this key exists:
            if (_preferences.isExisting(PREFERENCES_SECTION, propertyKey)) {
                //Get file:
                uri = _preferences.getURIProperty(PREFERENCES_SECTION, propertyKey);
                //Is file already existing?
                if (new File(uri).exists()) {
                    // new File(uri) accepts only file: URIs. Other schemes throw
                    // IllegalArgumentException here and abort construction.
                    this.recentAnalyses.add(uri);
                }
            }
        }
    }

    /**
     * Updates the list of recently used XML files for the given XML model file.
     *
     * @param modelFileURI The model XML file which has been recently loaded.
     *                     This is the one which is stored in the properties and
     *                     on the top of the list.
     */
    public void updateRecentAnalyses(URI modelFileURI,
            SectionedPropertiesExtended _preferences) {
        //Remove the given recent analysis from list of recent analyses, if
        //it already exists:
        this.recentAnalyses.remove(modelFileURI);
        //Insert the given XML file on top of this list:
        this.recentAnalyses.add(0, modelFileURI);
        //Remove list entries from list which exceed the maximum nbr of recent
        //analyses:
        if (this.recentAnalyses.size() > 5) {
            // Caps the list at five entries. A copy is taken because subList is only a view of the
            // old list.
            this.recentAnalyses = new ArrayList<URI>(this.recentAnalyses.subList(0, 5));
        }
        //Re-set property:
        for (int index = 0; index < 5; index++) {
            // Keys are 1-based, matching initRecentAnalyses, while the list index is 0-based; for
            // example, index 0 is written as recent1.
            String propertyName = PREFERENCES_KEY_RECENT + (index + 1);
            if (index < this.recentAnalyses.size()) {
                _preferences.setURIProperty(PREFERENCES_SECTION, propertyName, this.recentAnalyses.get(index));
            } else {
                // Deletes leftover keys past the list length so a shorter list does not leave
                // stale entries to be reloaded next start.
                _preferences.delete(PREFERENCES_SECTION, propertyName);
            }
        }
    }

    /**
     * Removes the link to a recently used model file from the list of recently
     * used model files.
     *
     * @param _modelFileURI The model file, the link to which has to be removed
     *                      from the list of recently used model files.
     */
    public void removeRecentAnalysis(URI _modelFileURI,
            SectionedPropertiesExtended _preferences) {
        //Remove the given recent analysis from list of recent analyses, if
        //it already exists:
        this.recentAnalyses.remove(_modelFileURI);
        //Remove list entries from list which exceed the maximum nbr of recent
        //analyses:
        if (this.recentAnalyses.size() > 5) {
            // The list never grows here, so this cap only matters if it held more than five before
            // the removal.
            this.recentAnalyses = new ArrayList<URI>(this.recentAnalyses.subList(0, 5));
        }
        //Re-set property:
        for (int index = 0; index < 5; index++) {
            String propertyName = PREFERENCES_KEY_RECENT + (index + 1);
            if (index < this.recentAnalyses.size()) {
                _preferences.setURIProperty(PREFERENCES_SECTION, propertyName, this.recentAnalyses.get(index));
            } else {
                _preferences.delete(PREFERENCES_SECTION, propertyName);
            }
        }
    }

    /**
     * Gets a list of recently used XML model files.
     *
     * @return A list of recently used XML files.
     */
    public ArrayList<URI> getRecentAnalyses() {
        // Returns a copy so callers cannot change the stored order or size.
        return new ArrayList(this.recentAnalyses);
    }

    public URI getRecentAnalysis() {
        URI __recentAnalysis;
        //Get most recent analysis, if there exists any.
        if (this.recentAnalyses.isEmpty()) {
            // Null when no recent file exists; callers must check for it.
            __recentAnalysis = null;
        } else {
            __recentAnalysis = this.recentAnalyses.get(0);
        }
        return __recentAnalysis;
    }
}
