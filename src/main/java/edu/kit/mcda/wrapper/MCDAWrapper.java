/*
 * Declares the services that a host environment gives the MCDA application. These cover setting up
 * logging, storing preferences, views and plugins, and starting the main flow from a Goal or a
 * File. They also cover keeping a backup Goal for a wizard, loading and saving Goals, and listing
 * recent project summaries. Typed accessors hold the locale, location rectangle, font and an
 * equalization flag. Callers depend only on these signatures, and each implementation decides
 * where the data is kept and how it is persisted.
 */
package edu.kit.mcda.wrapper;

import edu.kit.ites.uuif.ProjectSummary;
import edu.kit.mcda.Wizard;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.PluginHandler;
import edu.kit.mcda.helper.View;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.pelbevel.tools.BuildInformation;
import org.pelbevel.tools.PropertiesExtended;
import org.pelbevel.tools.SectionedPropertiesExtended;
import org.jdom2.Document;

public interface MCDAWrapper {
    public void configureLog4j();
    public SectionedPropertiesExtended getPreferences();
    public void storePreferences();
    public LinkedHashMap<String, View> getDefaultViews();
    public LinkedHashMap<String, View> getViews();
    public void storeViews();
    public BuildInformation getBuild();
    public LinkedHashMap<String, PluginHandler> getPlugins();
    public LinkedHashMap<String, PluginHandler> getPlugins(boolean reload);
    public PropertiesExtended getPluginPreferences(Class _pluginClass);

    public boolean hasLocalContext();
    public void startMain(Goal _goal, Wizard _currentWizard);
    public void startMain(File _file, Wizard _currentWizard);

    public void backupWizard(Goal _goal);
    public Goal restoreWizard();
    public boolean hasBackupWizard();
    public void clearBackupWizard();

    public Goal getDefaultNew();
    public Goal load();
    public Goal load(URI _uri);
    public void save(Goal _goal);
    public void saveAs(Goal _goal);

    public void finish();

    public ArrayList<ProjectSummary> getRecentAnalysesSummaries();
    public void removeRecentAnalysesSummary(ProjectSummary _summary);

    public Locale getLocaleProperty();
    public void setLocaleProperty(Locale _locale);
    public Rectangle getLocationProperty();
    public void setLocationProperty(Rectangle _location);
    public Font getFontProperty();
    public void setFontProperty(Font _font);
    public boolean getEqualizationProperty();
    public void setEqualizationProperty(boolean _equalization);

    public Document getFirstInput();

}
