package edu.kit.mcda.core.constants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

import org.pelbevel.tools.BuildInformation;

/**
 * Provides resource locations for several classes.
 */
public abstract class Resources {

    /** Base name of the configuration directory. */
    public static final String CONFIG_DIR = "config";
    
    /** Base name of the default log4j resource. */
    public  static final String DEFAULT_LOG4J_RESOURCE = "edu.kit.mcda.MCDA-Core.log4j.xml";
    
    /** Base name of the default build resource. */
    public static final String DEFAULT_BUILD_RESOURCE = "edu/kit/mcda/core/build.properties";
    
    /**
     * The "CONFIG_HOME" points to the local configuration directory, allowing
     * for easy persistence of application-wide setup data.
     */
    public static final File CONFIG_HOME = new File(Resources.getApplicationHome(),
            Resources.CONFIG_DIR);
    
    /** The default log4j configuration file, located within the configuration directory. */
    public static final File DEFAULT_LOG4J = new File(Resources.CONFIG_HOME,
            Resources.DEFAULT_LOG4J_RESOURCE);
    
    /** The default build properties file, resolved from the class path. */
    public static final File DEFAULT_BUILD = Resources.getFile(Resources.DEFAULT_BUILD_RESOURCE);
    
    /** BuildInformation gives access to the application's build information. */
    public static final BuildInformation BUILD = BuildInformation.getBuild(
            Resources.DEFAULT_BUILD_RESOURCE);
    
    /**
     * Returns the file of the given class path resource.<br/>
     * 
     * If the resource can't be resolved, a file built from the plain
     * resource path is returned instead.
     * 
     * @param _resourcePath the resource path of the file
     * @return the resolved file
     */
    private static File getFile(String _resourcePath) {
        // Falls back to a plain file built from the prefixed resource path whenever the resource
        // cannot be resolved, so the result is never null.
        File __file;
        try {
            // Class.getResource resolves a path without a leading slash relative to this class's
            // package, so the slash makes it absolute from the class path root.
            if (!_resourcePath.startsWith("/")) {
                _resourcePath = "/" + _resourcePath;
            }
            URL url = Resources.class.getResource(_resourcePath);
            // An unresolved resource gives a null URL; the NullPointerException that follows is
            // caught below and leads to the same fallback file.
            if (!url.getFile().isEmpty()) {
                // URL paths are percent-encoded, so a directory such as "my dir" shows up as
                // "my%20dir" and has to be decoded before it names a real file.
                __file = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
            } else {
                __file = new File(_resourcePath);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            __file = new File(_resourcePath);
        }
        return __file;
    }
    
    /**
     * Returns the application's home either as JAR or as directory containing
     * the source files.
     * 
     * @return directory appliation's home
     */
    private static File getApplicationHome() {
        String __homePath;
        try {
            // The code source location is either the JAR file or the classes directory, and its
            // path is URL-encoded like the one above.
            __homePath = URLDecoder.decode((Resources.class.getProtectionDomain().getCodeSource()
                    .getLocation().getPath()), "UTF-8");
            File home = new File(__homePath);
            // For a JAR the home is the directory holding it; for a class directory the directory
            // itself is used.
            if (!home.isDirectory()) {
                __homePath = home.getParent();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is always supported, so this fallback to the working directory should not be
            // reached in practice.
            __homePath = ".";
        }
        return new File(__homePath);
    }
    
}
