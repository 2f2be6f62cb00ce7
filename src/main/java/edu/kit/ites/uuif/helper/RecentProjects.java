package edu.kit.ites.uuif.helper;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.SectionedPropertiesExtended;

/**
 * Class holding up to 5 recent projects enabling quick restart of the last
 * opened project.
 */
public class RecentProjects {

	private static final String PREFERENCES_SECTION = "RecentProjects";
	private static final String PREFERENCES_KEY_RECENT = "recentProject";

	private static final Logger LOG = LogManager.getLogger();

	// #region attributes

	private ArrayList<URI> recentProjects;

	// #endregion

	// #region constructors

	/**
	 * Creates an instance of <code>RecentProjects</code> from the recent projects
	 * stored in the <i>Preferences</i>.
	 * 
	 * @param _preferences Class containing the <i>Preferences</i>.
	 */
	public RecentProjects(SectionedPropertiesExtended _preferences) {
		preInit();
		init(_preferences);
		postInit();
	}

	// #endregion

	// #region initializer methods

	private void preInit() {
	}

	private void init(SectionedPropertiesExtended _preferences) {
		initDefaults(_preferences);
	}

	private void postInit() {
	}

	private void initDefaults(SectionedPropertiesExtended _preferences) {
		initRecentProjects(_preferences);
	}

	private void initRecentProjects(SectionedPropertiesExtended _preferences) {

		this.recentProjects = new ArrayList<URI>();
		// Keys recentProject1 to recentProject5 are read in order, so index 0 of the list is the
		// most recent project.
		for (int index = 1; index <= 5; index++) {
			String propertyName = PREFERENCES_KEY_RECENT + index;
			// Missing keys are skipped, so gaps in the numbering do not stop reading later
			// entries.
			if (_preferences.isExisting(PREFERENCES_SECTION, propertyName)) {
				URI uri = _preferences.getURIProperty(PREFERENCES_SECTION, propertyName);
				// only add the project to recent projects if the corresponding file still
				// exists.
				if (new File(uri).exists()) {
					this.recentProjects.add(uri);
				}
			}
		}
	}

	// #endregion

	// #region public methods

	/**
	 * Updates the recent projects found in the <i>Preferences</i>.
	 * 
	 * @param _uri         URI to be added to the recent projects.
	 * @param _preferences Preferences containing the recent projects.
	 */
	public void updateRecentProjects(URI _uri, SectionedPropertiesExtended _preferences) {

		// remove all instances of _uri
		this.recentProjects.removeIf(u -> u.equals(_uri));

		// add _uri at the beginning
		this.recentProjects.add(0, _uri);

		// keep only the first 5 recent projects
		if (this.recentProjects.size() > 5) {
			// A copy is taken because subList is only a view on the longer list.
			this.recentProjects = new ArrayList<URI>(this.recentProjects.subList(0, 5));
		}

		// update preferences
		// all entries from this.recentProjects should be added to _preferences
		// and all entries beyond this.recentProjects.lastIndex should be removed from
		// _preferences
		for (int index = 0; index < 5; index++) {
			String propertyName = PREFERENCES_KEY_RECENT + (index + 1);
			if (index < this.recentProjects.size()) {
				_preferences.setURIProperty(PREFERENCES_SECTION, propertyName, this.recentProjects.get(index));
			} else {
				_preferences.delete(PREFERENCES_SECTION, propertyName);
			}
		}
	}

	/**
	 * Remove recent projects found in the <i>Preferences</i>.
	 * 
	 * @param _uri         URI to be removed from the recent projects.
	 * @param _preferences Preferences containing the recent projects.
	 */
	public void removeRecentProjects(URI _uri, SectionedPropertiesExtended _preferences) {
		// remove the first instance of _uri
		this.recentProjects.remove(_uri);

		// keep only the first 5 recent projects
		if (this.recentProjects.size() > 5) {
			this.recentProjects = new ArrayList<URI>(this.recentProjects.subList(0, 5));
		}

		// update preferences
		// all entries from this.recentProjects should be added to _preferences
		// and all entries beyond this.recentProjects.lastIndex should be removed from
		// _preferences
		for (int index = 0; index < 5; index++) {
			String propertyName = PREFERENCES_KEY_RECENT + (index + 1);
			if (index < this.recentProjects.size()) {
				_preferences.setURIProperty(PREFERENCES_SECTION, propertyName, this.recentProjects.get(index));
			} else {
				_preferences.delete(PREFERENCES_SECTION, propertyName);
			}
		}
	}

	public ArrayList<URI> getRecentProjects() {
		// A copy is returned so callers cannot change the stored order.
		return new ArrayList<>(this.recentProjects);
	}

	/**
	 * Returns the most recently opened project, or null when there is none.
	 */
	public URI getRecentProject() {
		URI __recentProject;
		if (this.recentProjects.isEmpty()) {
			__recentProject = null;
		} else {
			__recentProject = this.recentProjects.get(0);
		}
		return __recentProject;
	}

	// #endregion
}
