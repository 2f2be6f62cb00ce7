package edu.kit.mcda;

import edu.kit.mcda.core.Goal;

import java.io.File;
import java.util.Locale;

import org.jdom2.Document;

/**
 * Interface connecting the MCDA wrapper and the MCDA main UI, implemented
 * by the main UI.
 *
 */
public interface AbstractionLayer {
    
    /**
     * Configures the logging engine.
     */
    void configureLog4j();
    
    /**
     * Tests if the main application hosts a different JVM than the Wrapper.
     * If called on the application side, it has to return <code>false</code>.
     * Otherwise, has to return <code>true</code>.
     * @return 
     */
    boolean hasLocalContext();

    /**
     * Takes over the language chosen in the wizard and launches the main
     * window with the given goal.
     * @param _goal
     * @param _wizard
     */
    void startMain(Goal _goal, Wizard _wizard);

    /**
     * Takes over the language chosen in the wizard and launches the main
     * window with the given file.
     * @param _file
     * @param _wizard
     */
    void startMain(File _file, Wizard _wizard);

    /**
     * wrapper method
     * @param _goal
     */
    void backupWizard(Goal _goal);

    /**
     * wrapper method
     * @return
     */
    Goal restoreWizard();

    /**
     * wrapper method
     * @return
     */
    boolean hasBackupWizard();

    /**
     * wrapper method
     */
    void clearBackupWizard();

    /**
     * Gives the recently opened input / output directory.
     *
     * @return
     */
    File getRecentDirectory();

    /**
     * Trigger to process the file information in the batch method.
     *
     * @param _file
     * @return output directory
     */
    File process(File _file);

    /**
     * Informs the caller about the GUI language preference. 
     * @return
     */
    Locale getLocaleProperty();

    /**
     * Informs the main application about the GUI language 
     * aspect within the preferences.
     * @param _locale
     */
    void setLocaleProperty(Locale _locale);
    
    /**
     * Gives the XML document from which the root Goal has (possibly) been read
     * @return document or null if root goal is not from a file
     */
    Document getFirstInput();
}
