/*
 * Locates configuration and build resources on disk relative to where the running classes were
 * loaded from. The static fields are computed once at class load in declaration order, so
 * CONFIG_HOME must stay above DEFAULT_LOG4J, which builds on it.
 */
package edu.kit.mcda.core.constants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;

/*
 * Resources (class)
 * 
 * embedded resources (configuration, log4j, ...)
 * 
 */

public abstract class Resources
{
    
    public static final String CONFIG_DIR = "config";
    
    public static final String DEFAULT_LOG4J_RESOURCE = "edu.kit.mcda.MCDA-Core.log4j.xml";

    public static final String DEFAULT_BUILD_RESOURCE = "edu/kit/mcda/core/build.properties";

    /**
     * Resolves to a config folder next to the jar, or inside the classes directory when running
     * from unpacked classes.
     */
    public static final File CONFIG_HOME = new File(getApplicationHome(), CONFIG_DIR);
    
    public static final File DEFAULT_LOG4J = new File(CONFIG_HOME, DEFAULT_LOG4J_RESOURCE);
    
    public static final File DEFAULT_BUILD = getResourceFile(DEFAULT_BUILD_RESOURCE);

    /**
     * get resource file pointing to the resource name supplied as parameter
     */
    private static File getResourceFile(String _resourcePath)
    {
        File __file;
        try
        {
            // The leading slash makes Class.getResource resolve from the classpath root instead of
            // relative to this class's package.
            if (!_resourcePath.startsWith("/"))
            {
                _resourcePath = "/" + _resourcePath;
            }
            // A missing resource yields null here; the next call then throws, and the catch falls
            // back to a plain File of the path.
            URL url = Resources.class.getResource(_resourcePath);
            if (!url.getFile().isEmpty())
            __file = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
            else __file = new File(_resourcePath);
        }
        catch (Exception e)
        {
            e.printStackTrace(System.out);
            __file = new File(_resourcePath);
        }
        return __file;
    }
    
    /**
     * get application home directory
     */
    private static File getApplicationHome()
    {
        String __homePath;
        try
        {
            // Decoding turns percent escapes such as %20 in the code-source URL path back into the
            // characters the file system expects.
            __homePath = URLDecoder.decode( Resources.class.getProtectionDomain().getCodeSource().getLocation().getPath(), "UTF-8");
            File home = new File(__homePath);
            // When loaded from a jar, the location is the jar file itself, so its parent directory
            // is used instead.
            if (!home.isDirectory()) __homePath = home.getParent();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            __homePath = ".";
        }
        return new File( __homePath );
    }
    
}
