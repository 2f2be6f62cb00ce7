package edu.kit.mcda.helper;

import edu.kit.mcda.constants.Customization;
import edu.kit.ites.uuif.frames.Template;

import java.awt.Image;
import java.io.File;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.DynamicClassLoader;
import org.pelbevel.tools.PropertiesExtended;

/**
 * This class provides access to configuration and customization parameters
 * for a specific GUI plug-in.
 * <p>
 * Each plug-in has a config/plugin.properties file, a resources directory, 
 * a config directory, and a classes directory (if the plug-in is not a jar).
 * The properties file describes how the plug-in should be loaded. By default,
 * the class loader looks for a class with the naming convention
 * <b>edu.kit.mcda.plugins.NAME</b>, where <b>NAME</b> is the name of the
 * plug-in directory. This class must extend {@link Template}.
 * 
 */
public class PluginHandler 
  {
//  Static Fields  ---------------------------------------------------------------------------------------------------------------------------    

    /**
     * Sets a logger for this class
     */
    private static final transient Logger log = LogManager.getLogger();
    
//  Constants  ---------------------------------------------------------------------------------------------------------------------------    

    /**
     * Default subdirectory for compiled class files (if plug-in is not a jar)
     */
    private static final transient String DIR_CLASSES = "classes";
    
    /**
     * Default key for the menu name property
     */
    private static final transient String KEY_MENU_PATH = "menuPath";
    
    /**
     * Default key for the jar property
     */
    private static final transient String KEY_JAR = "jar";

    /**
     * Default key for the class name property
     */    
    private static final transient String KEY_CLASS = "class";
    
//  Fields  ---------------------------------------------------------------------------------------------------------------------------    

    /**
     * Instance of File handler for the root (parent) plug-in file;
     */
    private File pluginHome;
    
    /**
     * Class to be instantiated and added to the menu bar
     */
    private Class<? extends Template> pluginClazz;
        
    /**
     * Instance of properties configuration
     */
    private PropertiesExtended pluginConfig;

    /**
     * Instance of properties preferences
     */
    private PropertiesExtended pluginPreferences;

    /**
     * Internal loader specific to this plug-in
     */
    private DynamicClassLoader dynamicClassLoader;

//  Constructors  -------------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     * <p>
     * @param _pluginHome the directory containing the initialisation file for this plug-in
     * 
     * @throws Exception 
     */
    public PluginHandler(File _pluginHome) throws Exception
      {
        // The constructor needs a non-null plug-in home, because every path and the default class
        // name are built from it.
        this.pluginHome = _pluginHome;        
        
        this.preInit();
        this.init();
        this.postInit();
      }

//  Init  ------------------------------------------------------------------------------------------------------------------------------------
    
    private void preInit()
      {
      }            
    
    private void init()
      {    
        this.initDefaults();
      }

    private void postInit()
      {
      }

    /**
     * The steps run in this order: config, then preferences, then the class loader and class. The
     * class name and jar location are read from the config, so the config must be loaded first.
     */
    private void initDefaults()
      {
        // create the properties data store
        this.pluginConfig = new PropertiesExtended();
                
        // Attempt to load the configuration from the file config/plugin.properties.
        // If the file cannot be loaded, use defaults
        try 
          {
            // If plugin.properties is missing or unreadable, the stack trace is only printed. The
            // config stays empty, and every later lookup returns its default.
            File file = new File(new File(this.pluginHome, "config"), "plugin.properties");
            this.pluginConfig.loadProperties(file);
          } 
        catch (Exception e)
          {
            e.printStackTrace();
          }
                
        // Get / generate additional parameters
        this.pluginPreferences = new PropertiesExtended();
        File file = new File(new File(this.pluginHome, "config"), "edu.kit.mcda.MCDA-GUI.preferences.properties");
        // The preferences file is optional and is loaded only if it exists. Otherwise the
        // preferences stay empty.
        if (file.exists()) 
          {
            this.pluginPreferences.loadProperties(file);
          }

        // For example, a plug-in directory named Foo gives the default class
        // edu.kit.mcda.plugins.Foo, unless the config sets "class".
        String defaultClazzName = "edu.kit.mcda.plugins." + this.pluginHome.getName();
        String clazzName = this.pluginConfig.getStringProperty(KEY_CLASS, defaultClazzName);        

        this.dynamicClassLoader = new DynamicClassLoader();
        // The "jar" property names a jar or directory relative to the plug-in home. Without it,
        // classes come from the "classes" subdirectory. The config and resources directories are
        // added so that their files can be found as class-path resources.
        this.dynamicClassLoader.addLocation(new File(this.pluginHome, this.pluginConfig.getStringProperty(KEY_JAR, DIR_CLASSES)));
        this.dynamicClassLoader.addLocation(new File( this.pluginHome, "config"));
        this.dynamicClassLoader.addLocation(new File( this.pluginHome, "resources"));

        try
          {                
            // If the class is not found, the error is only logged and pluginClazz stays null.
            // Callers of getPluginClazz then receive null.
            this.pluginClazz = (Class<? extends Template>) this.dynamicClassLoader.loadClass(clazzName);       
          } 
        catch (ClassNotFoundException ex)
          {
            log.error("Frame class not found: " + clazzName, ex);
          }
      }    

//  Methods  ------------------------------------------------------------------------------------------------------------------------------

    /**
     * Returns the class of this plug-in
     * 
     * @return the plug-in class 
     */
    public Class<? extends Template> getPluginClazz()
      {
        return this.pluginClazz;
      }

    /**
     * Returns the menu entry name (last element of the menu path)
     * associated with this plug-in.  
     * 
     * For convenience, this method calls getMenuName("default").
     * 
     * @return the menu entry name 
     */
    public String getMenuName()
      {
        return this.getMenuName("default");
      }

    /**
     * Returns the menu entry name (last element of the menu path)
     * associated with this plug-in and requested language.
     * <p>
     * For local language settings, the properties must be given in the
     * form {@code menuPath_xx} where {@code xx} is the standard language
     * string.
     * 
     * @param _language requested language
     * 
     * @return the menu entry name 
     */
    public String getMenuName(String _language)
      {
        String[] splitMenuEntry = this.getMenuFullName(_language);
        // The last element of the path is the entry name. A path made only of '|' characters
        // splits into an empty array, so the index here becomes -1.
        return splitMenuEntry[splitMenuEntry.length - 1];
      }        

    /**
     * Returns the full menu path minus the last item.
     * 
     * For convenience, this method calls getMenuPath("default").
     * 
     * @return the menu path without the entry name 
     */
    public String[] getMenuPath()
      {
        return this.getMenuPath("default");
      }

    /**
     * Returns the full menu path minus the last item.
     * <p>
     * For local language settings, the properties must be given in
     * the form {@code menuPath_xx} where {@code xx} is the standard 
     * language string.
     * 
     * @param _language requested language
     * 
     * @return the menu path without the entry name 
     */
    public String[] getMenuPath(String _language)
      {
        String[] splitMenuEntry = this.getMenuFullName(_language);
        // For example, "Tools|Charts|Pie" gives {"Tools", "Charts"}. A path with one element gives
        // an empty array.
        return Arrays.copyOf(splitMenuEntry, splitMenuEntry.length - 1);
      }
    
    /**
     * Returns the full menu path associated with this plug-in.
     * 
     * For convenience, this method calls getMenuFullName("default").
     * 
     * @return the full menu path 
     */
    public String[] getMenuFullName()
      {
        return this.getMenuFullName("default");
      }

    /**
     * Returns the full menu path associated with this plug-in.
     * <p>
     * For local language settings, the properties must be given in the
     * form {@code menuPath_xx} where {@code xx} is the standard language
     * string.
     * 
     * @param _language requested language
     * 
     * @return the full menu path 
     */
    public String[] getMenuFullName(String _language)
      {      
        // attempt to get the full menu path.  This might not be given
        // in the properties file, so revert to the class name        
        String encodedMenuEntry = this.pluginConfig.getStringProperty(KEY_MENU_PATH, this.pluginClazz.getSimpleName());        
        // A language key such as menuPath_de overrides menuPath. If that key is absent, the plain
        // menuPath is used, or else the simple class name. The literal "default" skips the
        // language lookup.
        if (!"default".equals(_language))
          {
            encodedMenuEntry = this.pluginConfig.getStringProperty(KEY_MENU_PATH + "_" + _language, encodedMenuEntry);
          }
        
        // menu levels are separated by '|'
        String[] splitMenuEntry = encodedMenuEntry.split("\\|");  
        
        // String.split drops trailing empty strings, so "A|B|" gives {"A", "B"}. Empty elements in
        // the middle are kept.
        return splitMenuEntry;
      }    
    
    /**
     * Returns the plugin-specific configurations contained in a 
     * Properties object
     * 
     * @return plugin-specific configurations
     */
    public PropertiesExtended getConfig()
      {
        return this.pluginConfig;
      }
    
    /**
     * Returns the plugin-specific preferences contained in a 
     * Properties object
     * 
     * @return plugin-specific preferences
     */
    public PropertiesExtended getPreferences()
      {
        return this.pluginPreferences;
      }
    
    public ImageIcon getIcon()
      {
        // The icon file name comes from the "icon" config key, defaulting to icon.png, and is
        // looked up under /icons/ on the class path of the plug-in class.
        String resourcePath = this.getConfig().getStringProperty("icon", "icon.png");
        ImageIcon icon;
        try
          {
            // A missing resource gives a null URL, which makes the ImageIcon constructor throw.
            // The catch below then returns Customization.DEFAULT_ICON.
            icon = new ImageIcon(this.pluginClazz.getResource("/icons/" + resourcePath));
            
            // An icon larger than 16 pixels in either dimension is scaled to exactly 16x16 without
            // keeping its aspect ratio, so 32x24 becomes 16x16. An image that failed to load
            // reports -1 as its size and stays unscaled.
            if(icon.getIconHeight() > 16 || icon.getIconWidth() > 16)   
              {
                icon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
              }
          }
        catch (Exception e)
          {
            log.warn("Failed to load resource /icons/" + resourcePath, e);
            icon = Customization.DEFAULT_ICON;
          }
        return icon;
      }
  }
