/*
 * Keeps typed configuration values (numbers, colours, fonts, locales, times, URLs, classes and
 * more) in twenty maps, one per value type, and writes them to text as framed strings such as
 * "Integer(4)" or "Point(47,11)". The maps are the working store: the typed init, get, set and
 * isExisting methods touch only them. The inherited Properties table is a staging area that
 * saveProperties and list rebuild from the maps just before writing, and that toCache parses back
 * into the maps right after a load. Keys can be scoped by a requester object, whose runtime class
 * name becomes a prefix of the key. The nested Type enum supplies each frame prefix and, on load,
 * decides which map a stored string belongs to. Data moves through files, streams, readers,
 * writers or a Preferences node, with ISO-8859-1 as the default charset.
 */
package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.LookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The inherited Hashtable content matches the caches only right after a loadProperties call or
 * after a save or listing; between those points the two can differ. The getProperty, setProperty,
 * get and put overrides log a warning when something outside java.util.Properties reaches the
 * table through them.
 */
public class PropertiesExtended extends Properties
{
	// constants
	private static final Logger LOG                       = LogManager.getLogger( PropertiesExtended.class );
	/**
	 * Initial value of header, which saveProperties passes to Properties.store as the comment
	 * written at the top of the output.
	 */
	private static final String DEFAULT_HEADER            = "Extended properties - by Jane Roe (jane.roe@mail.example), 2011";
	/**
	 * Java accepts this name as an alias of ISO-8859-1, so the overloads without a charset read
	 * and write Latin-1, and saveProperties(OutputStream, String) takes its stream-based branch.
	 */
	private static final String DEFAULT_CHARSET_NAME      = "8859_1"; // iso. alternative: UTF-8
	/**
	 * Separates list entries and the components of colours, points, rectangles, fonts and locales;
	 * String.split reads it as a regular expression, and for a comma that matches the character
	 * itself.
	 */
	private static final String ENUMERATION_SEPARATOR     = ",";
	/**
	 * Holds two backslash characters. As a replaceAll replacement it yields one literal backslash,
	 * and inside a regular expression it matches one backslash, so the same constant both writes
	 * the escape in front of a comma and finds it again.
	 */
	private static final String ESCAPE_SEQUENCE           = "\\\\";
	private static final String DUMMY_VALUE               = "PropertiesExtendedDummyValue";

    // types
    public enum Type
    {
    	/**
    	 * The empty label gives NULL the prefix "(", so toType maps a value that starts with "("
    	 * or is empty to NULL, and toCache files such a value as a plain string. NULL is tested
    	 * before every other constant because it comes first.
    	 */
    	NULL(""),
        /**
         * A value framed as "String(...)" is classified here, but toCache keeps it whole, frame
         * included, in the string cache; fromCaches never frames string values.
         */
        STRING("String"),
        BOOLEAN("Boolean"),
        INTEGER("Integer"),
        LONG("Long"),
        FLOAT("Float"),
        DOUBLE("Double"),
        /**
         * Its prefix "Strings(" differs from STRING's "String(" at the seventh character, so the
         * two never both match one value.
         */
        STRINGS("Strings"),
        FILE("File"),
        COLOR("Color"),
        POINT("Point"),
        RECTANGLE("Rectangle"),
        FONT("Font"),
        LOCALE("Locale"),
        LOOK_AND_FEEL("LookAndFeel"),
        LOCAL_DATE_TIME("LocalDateTime"),
        INSTANT("Instant"),
        TIME_ZONE("TimeZone"),
        URL("URL"),
        URI("URI"),
        CLASS("Class");
        
        /**
         * Text placed before "(" when framing; toType also compares it against a whole value.
         */
        private String label;
        
        Type(String _label)  
        {  
        	label = _label;
        }
        
        /**
         * Returns the bare label, so NULL prints as an empty string.
         */
        @Override
        public String toString()
        {
        	return label;
        }
        
        /**
         * Tries to identify the container type
         * @param _containerOrLabel  container of entry
         * @return type of container
         */
        public static Type toType(String _containerOrLabel)
        {
    		// Constants are tried in declaration order and the first match wins. For example
    		// "Integer(4)" gives INTEGER, and text with no known prefix such as "hello" gives
    		// NULL. A null argument throws from startsWith.
    		for(Type type: values())
    		{
    			// A value equal to a bare label also matches, so "Integer" alone gives INTEGER;
    			// deframe then finds no "(" or ")" and throws, and the converter's fallback or
    			// exception applies.
    			if( type.isFraming(_containerOrLabel) || type.label.equals(_containerOrLabel) )
    				return type;
    		}
    		return Type.NULL;
        }
        
        /**
         * Adds a prefix and postfix indicating type describing frame
         * @param _content content
         * @return framed content
         */
		public String frame(String _content)
		{
			// Example: STRINGS.frame("A,B") gives "Strings(A,B)". The content is not escaped, so
			// any parentheses in it pass through unchanged.
			String prefix = label + "(";
			String suffix = ")";
			return prefix + _content + suffix;
		}
		
	    /**
	     * Removes the prefix and postfix (to obtain actual component of content)
	     * @param _container	container of property
	     * @return content
	     */
		public String deframe(String _container)
		{ 
			String prefix = label + "(";
			String suffix = ")";
			// Takes the text after the first occurrence of the prefix up to the last ")", so inner
			// parentheses survive: "String(a)b)" yields "a)b". Without a closing ")" the end index
			// is -1 and substring throws StringIndexOutOfBoundsException; some converters catch it
			// and others pass it to the caller.
			return _container.substring( _container.indexOf(prefix)+prefix.length(), _container.lastIndexOf(suffix));
		}

		/**
		 * Checks if this type surrounds given container
		 * @param _container 		container of property
		 * @return true if this type surrounds given type
		 */
		public boolean isFraming(String _container)
		{ 
			// Only the prefix is checked; the closing parenthesis is left to deframe.
			String prefix = label + "(";
			return _container.startsWith(prefix);
		}
    }
    
	// caches
	private HashMap<String,String>					stringCache;
	/**
	 * Each map holds keys already passed through createKey. Setters remove a key instead of
	 * storing null, so a null lookup result means the key is absent.
	 */
	private HashMap<String,Boolean>                 booleanCache;
    private HashMap<String,Integer> 				integerCache;
    private HashMap<String,Long>                    longCache;
    private HashMap<String,Float>                   floatCache; 
    private HashMap<String,Double>                  doubleCache;
    private HashMap<String,ArrayList<String>>       stringsCache;
    private HashMap<String,File>                    fileCache;
    private HashMap<String,Color>                   colorCache;
	private HashMap<String,Point>                   pointCache;
	private HashMap<String,Rectangle>               rectangleCache;
	private HashMap<String,Font>					fontCache;
	private HashMap<String,Locale>                  localeCache;
	private HashMap<String,LookAndFeel>             lookAndFeelCache;
	private HashMap<String,LocalDateTime>           localDateTimeCache;
	private HashMap<String,Instant>					instantCache;
	private HashMap<String,TimeZone>                timeZoneCache;
	private HashMap<String,URL>						urlCache; 
	private HashMap<String,URI>						uriCache;
	private HashMap<String,Class>                   classCache;

	// generics
    private File									propertiesFile;
    /**
     * Set by loadProperties(Preferences) and reset to null by loadProperties(File).
     */
    private Preferences								preferenceNode;
	/**
	 * Comment passed to Properties.store by saveProperties; a null value writes no comment line.
	 */
	private String									header;
	/**
	 * All twenty typed maps, in the order initFields adds them. isEmpty, isExisting, delete and
	 * toCache walk this list, so a map left out of it is skipped by those methods.
	 */
	private ArrayList<HashMap<String,?>> 			caches;
	
    // construction
    public PropertiesExtended()
    {
       // initFields, reached through init, has to run before any cache is touched; preInit sets
       // the header and postInit does nothing.
       preInit();
       init();
       postInit();
    }
    
    /**
     * Copies the typed caches of another instance into fresh maps. The maps are new but the values
     * are shared, so a mutable value such as a Point, Rectangle or ArrayList changed through one
     * instance changes in both. Header, file and preference node are not copied, and the inherited
     * table stays empty until the next save, listing or load.
     */
    public PropertiesExtended( PropertiesExtended _defaults )
    {
        // Creates the empty caches first, since putAll needs them.
        this();

    	stringCache.putAll(_defaults.stringCache);
    	booleanCache.putAll(_defaults.booleanCache);
        integerCache.putAll(_defaults.integerCache);
        longCache.putAll(_defaults.longCache);
        floatCache.putAll(_defaults.floatCache);
        doubleCache.putAll(_defaults.doubleCache);
        stringsCache.putAll(_defaults.stringsCache);
        fileCache.putAll(_defaults.fileCache);
        colorCache.putAll(_defaults.colorCache);
    	pointCache.putAll(_defaults.pointCache);
    	rectangleCache.putAll(_defaults.rectangleCache);
    	fontCache.putAll(_defaults.fontCache);
        localeCache.putAll(_defaults.localeCache);
        lookAndFeelCache.putAll(_defaults.lookAndFeelCache);
        localDateTimeCache.putAll(_defaults.localDateTimeCache);
        instantCache.putAll(_defaults.instantCache);
        timeZoneCache.putAll(_defaults.timeZoneCache);
        urlCache.putAll(_defaults.urlCache);
        uriCache.putAll(_defaults.uriCache);
        classCache.putAll(_defaults.classCache);
    }
    
    // init
    private void preInit()
    {
    	header = DEFAULT_HEADER;
    }
    
    private void init()
    {
        initFields();
    }
    
    private void postInit()
    {
    }

    private void initFields()
    {
    	// The list is created first so each cache can be registered right after it is created.
    	caches 				= new ArrayList<>();
    	
    	stringCache 		= new HashMap<>();
    	caches.add(stringCache);

    	booleanCache 		= new HashMap<>();
    	caches.add(booleanCache);
    	
    	integerCache 		= new HashMap<>();
    	caches.add(integerCache);
    	
    	longCache    		= new HashMap<>();
    	caches.add(longCache);

        floatCache			= new HashMap<>();
    	caches.add( floatCache );

        doubleCache			= new HashMap<>();
    	caches.add( doubleCache );

    	stringsCache   		= new HashMap<>();
    	caches.add(stringsCache);

        fileCache   		= new HashMap<>();
    	caches.add(fileCache);
        
    	colorCache  		= new HashMap<>();
    	caches.add(colorCache);

    	pointCache  		= new HashMap<>();
    	caches.add(pointCache);

    	rectangleCache  	= new HashMap<>();
    	caches.add(rectangleCache);

    	fontCache  			= new HashMap<>();
    	caches.add(fontCache);

       	localeCache			= new HashMap<>();
       	caches.add(localeCache);
    	
       	lookAndFeelCache	= new HashMap<>();
       	caches.add(lookAndFeelCache);
       	
       	localDateTimeCache	= new HashMap<>();
       	caches.add(localDateTimeCache);
       	
       	instantCache		= new HashMap<>();
       	caches.add(instantCache);
       	
       	timeZoneCache   	= new HashMap<>();
       	caches.add(timeZoneCache);
     	
     	urlCache			= new HashMap<>();
     	caches.add(urlCache);
     	
     	uriCache			= new HashMap<>();
     	caches.add(uriCache);

    	classCache			= new HashMap<>();
    	caches.add(classCache);
    }
    
    public static void main(String[] _args)
    {
    	// Picks which of the three manual checks below runs.
    	int testNummer = 2;
    	
    	try
    	{
	    	switch( testNummer)
	    	{
		    	case 1:
		    		{
		    			PropertiesExtended p = new PropertiesExtended();
		    			// Reads a properties file from disk and prints the listing built from the
		    			// parsed caches.
		    			p.loadProperties( new File("/home/user/projects/MCDA/MCDA-GUI/dist/plugins/ShowAsXML/config/plugin.properties") );
		    			System.out.println(p.toString());
		    		}
		    		break;
		    		
		    	case 2:
		    		{
		    			// Stores entries of many types, then saves them to text and loads them
		    			// back.
		    			PropertiesExtended p = new PropertiesExtended();
		    			p.setStringProperty("ich0", "Dude,Bro!");
		    			p.setBooleanProperty("ich1", false);
		    			p.setIntegerProperty("ich2", 4);
		    			p.setLongProperty("ich3", 3l);
		    			p.setFloatProperty("ich4", 1.0f);
		    			p.setDoubleProperty("ich5", 2.0);
		    			// The element "D,E" is written as "D\,E" inside "Strings(A,B,C,D\,E,F)".
		    			// Properties.store doubles the backslash in the text and load undoes that,
		    			// and toStrings then splits the content back into five entries.
		    			p.setStringsProperty("ich6", new ArrayList<>(Arrays.asList("A","B","C","D,E","F")));
		    			p.setFileProperty("ich7", new File("/share/netbeans/bin/netbeans.sh"));
		    			p.setColorProperty("ich8", Color.MAGENTA);
		    			p.setPointProperty("ich9",	new Point(47,11));
		    			p.setRectangleProperty("ich10", new Rectangle(0,8,1,5));
		    			p.setFontProperty("ich11", new Font(Font.DIALOG,Font.BOLD,11));
		    			p.setLocaleProperty("ich12", Locale.FRANCE);
	                    // Saved as the class name only and rebuilt on load through that class's
	                    // public no-argument constructor.
	                    p.setLookAndFeelProperty("ich13", new MetalLookAndFeel());
	                    p.setLocalDateTimeProperty("ich14a", LocalDateTime.now());
		    			p.setTimeZoneProperty("ich14", TimeZone.getDefault());
		    			p.setURLProperty("ich15", new URL("https://portal.example/MCDA/"));
		    			p.setURIProperty("ich16", new URI("https://portal.example/MCDA/index.html"));
		    			// Saved as "Class(org.pelbevel.tools.PropertiesExtended)".
		    			p.setClassProperty("ich17", p.getClass());
		    			try
		    			{
		    				StringWriter writer = new StringWriter();
							// saveProperties(Writer) rebuilds the table from the caches and stores
							// it. loadProperties(Reader) then clears everything and parses the
							// text back into the caches.
							p.saveProperties(writer);
							StringReader reader = new StringReader(writer.toString());
			    			p.loadProperties(reader);
			    			
			    			// The second save and load starts from the caches rebuilt by the first
			    			// load, not from the values set above.
			    			writer = new StringWriter();
							p.saveProperties(writer);
							reader = new StringReader(writer.toString());
			    			p.loadProperties(reader);
						}
		    			catch (Exception e)
						{
							e.printStackTrace();
						}
		    			// toString calls list(-1), which rebuilds the table again and prints every
		    			// entry without truncation.
		    			System.out.println(p.toString());
		    		}
		    		break;
		    	
		    	default:
		    		{
		    			// An empty instance is listed and then stored to standard output.
		    			PropertiesExtended p = new PropertiesExtended();
		    			
		    			System.out.println("-------------");
		    			// This is the inherited Properties.list(PrintStream), not list(int); it
		    			// prints the table, which is empty here because nothing was loaded or
		    			// saved.
		    			p.list(System.out);
		    			System.out.println("-------------");
		    			try 
		    			{
			    			// Goes through this class's store override, which logs a warning
			    			// before writing.
			    			p.store(System.out,"No comment");
						}
		    			catch (IOException ex)
		    			{
							ex.printStackTrace();
						}
		    		}
	    	}
    	}
    	catch( Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    // retrievement & storing
    public boolean loadProperties(File _file)
    {
    	// Uses the Latin-1 default.
    	return loadProperties(_file,DEFAULT_CHARSET_NAME);
    }
    
    public boolean loadProperties(File _file, String _charsetName)
    {
    	boolean __success;
    	// The file is remembered even if opening it fails, so a later saveProperties() without
    	// arguments writes to it.
    	propertiesFile = _file;
    	// Loading from a file drops any Preferences node recorded by loadProperties(Preferences).
    	preferenceNode = null;
	    	// FileNotFoundException is an IOException, so a missing file is logged and gives
	    	// false.
	    	try(FileInputStream fis = new FileInputStream(propertiesFile) )
	    	{
	    		__success = loadProperties(fis,_charsetName);
	    	}
	    	catch (IOException ioe)
	    	{
	    		LOG.error("Error loading properties", ioe);
	    		__success = false;
	    	}
	    	return __success;
    }
    
    public boolean loadProperties(InputStream _inputStream)
    {
    	return loadProperties(_inputStream,DEFAULT_CHARSET_NAME);
    }
    
    public boolean loadProperties(InputStream _inputStream, String _charsetName)
    {
    	boolean __success;
    	// Closing the reader at the end of this block also closes the caller's stream. An unknown
    	// charset name throws UnsupportedEncodingException here and gives false.
    	try(InputStreamReader isr = new InputStreamReader(_inputStream, _charsetName))
    	{
    		__success = loadProperties(isr);
    	}
    	catch(Exception e)
    	{
    		LOG.error("Error loading properties", e);
    		__success = false;
    	}
    	return __success;
    }
    
    public boolean loadProperties(Reader _reader) 
    {
    	boolean __success;
    	try
    	{
    		// Emptying the table first makes the load replace rather than merge: keys absent from
    		// the new input do not survive, and toCache then clears the caches too.
    		clear();
    		// Properties.load parses and unescapes the text, filling the table with framed strings
    		// such as "Integer(4)".
    		super.load(_reader);
            // An exception from a converter that does not catch its own errors, such as
            // toLocalDateTime or toInstant, lands in the catch below: the method returns false and
            // the caches keep the entries parsed before the failure.
            toCache();
            __success = true;
			LOG.info("Successfully loaded properties");
    	} 
        catch(Exception e )
		{
			LOG.error("Error loading properties", e );
			__success = false;
		}
    	return __success;

    }
    
    @Override
    public void load( InputStream _inputStream ) throws IOException
    {
    	// Data read this way reaches only the inherited table; the typed caches are not updated,
    	// so typed getters do not see it.
    	LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
    	super.load(_inputStream);
    }
    
    @Override
    public void load( Reader _reader ) throws IOException
    {
    	// Same as the stream variant: the table is filled and the caches are left as they were.
    	LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
    	super.load(_reader);
    }
    
    public void loadProperties(Preferences _node) throws BackingStoreException
    {
    	// Merges the node's entries into the caches without clearing them, so keys missing from
    	// the node stay. Each value is classified by its frame, as in a file load.
    	preferenceNode = _node;
    	for( String key : _node.keys() )
    	{
    		// Reads through the field just set, which refers to the same node as _node. A key
    		// whose value is gone by the time it is read gives null and is skipped.
    		String container = preferenceNode.get(key, null);
    		if( container != null)
    			toCache(key,container);
    	}
    }
    
    public boolean saveProperties()
    {
    	boolean __result;
    	// propertiesFile is set by loadProperties(File) and saveProperties(File, String); with
    	// neither called there is no target to write to.
    	if( propertiesFile != null )
    	{
    		__result = saveProperties(propertiesFile);
    	}
    	else
    	{
    		LOG.warn("No default file defined yet, skipping save");
    		__result = false;
    	}
    	return __result;
    }
    
    public boolean saveProperties(File _file)
    {
    	return saveProperties(_file,DEFAULT_CHARSET_NAME);
    }
    
    public boolean saveProperties(File _file, String _charsetName)
    {
    	boolean __result;
    	// Recorded before the file is opened, so it becomes the default target even if writing
    	// fails.
    	propertiesFile = _file;
    	// Opening the stream truncates an existing file before anything is written.
    	try(FileOutputStream fos = new FileOutputStream(propertiesFile) )
    	{
    		__result = saveProperties(fos,_charsetName);
    	} 
    	catch( IOException ioe )
    	{
    		LOG.error("Error saving properties", ioe );
    		__result = false;
    	}
    	return __result;
    }
    
    public boolean saveProperties(OutputStream _outputStream)
    {
    	return saveProperties(_outputStream,DEFAULT_CHARSET_NAME);
    }
    
    public boolean saveProperties(OutputStream _outputStream, String _charsetName)
    {
    	boolean __result;
    	// Closing the writer at the end of this block also closes the caller's stream, in both
    	// branches. An unsupported charset name fails here with UnsupportedEncodingException and
    	// gives false.
    	try(OutputStreamWriter writer = new OutputStreamWriter(_outputStream,_charsetName))
    	{
    		// Latin-1 output uses the stream-based store, which writes other characters as unicode escapes.
    		if( Charset.forName(_charsetName).equals(StandardCharsets.ISO_8859_1) )
    		{
    			// fromCaches must run before store so the table holds the current typed values.
    			fromCaches();
    			// Writes to the stream directly rather than through the writer; calling the
    			// superclass method skips the warning logged by this class's store override.
    			super.store(_outputStream, header);
    			__result = true;
    		}
    		else
    			__result = saveProperties(writer);
    	} 
    	catch( IOException ioe )
    	{
    		LOG.error("Error saving properties", ioe );
    		__result = false;
    	}
    	return __result;
    }
    
    public boolean saveProperties(Writer _writer)
    {
    	boolean __result; 
        try
        {
			// Rebuilding the table from the caches means entries set since the last load are
			// written and entries deleted from the caches are dropped.
			fromCaches();
			// Properties.store(Writer) writes characters unescaped and leaves the encoding to the
			// writer; calling super skips this class's warning.
			super.store(_writer, header);
			__result = true;
			LOG.info("Successfully saved properties");
		}
        catch (IOException ioe)
		{
        	LOG.error("Error saving properties", ioe );
        	__result = false;
		}
		return __result;
    }

    @Override
    public void store(Writer _writer, String _comments) throws IOException
    {
    	LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
    	// Writes the table as it stands without rebuilding it from the caches, so typed values set
    	// since the last load, save or listing are not included.
    	super.store(_writer, _comments);
    }
    
    @Override
    public void store(OutputStream _out, String _comments) throws IOException
    {
    	LOG.warn("Using load(...) directly. Please use loadProperties(...) instead");
    	// Same as the writer variant: the table is written as it stands.
    	super.store(_out, _comments);
    }
    
    public void saveProperties(Preferences _node) throws BackingStoreException
    {
    	// Replaces the node's whole content with the current caches. Unlike the file and stream
    	// saves, this logs nothing and lets BackingStoreException reach the caller.
    	fromCaches(_node);
    }
    
    private void toCache()
    {
    	// Clearing every cache first means a key that changed type between loads is not left
    	// behind in its old cache.
    	caches.forEach( c -> c.clear());
    	// Iterates a snapshot list of the table's keys, taken before any parsing starts.
    	for( String key : keyList(false)	)	// only sort if debugging
    	{
    		// super.getProperty reads the table without the caller check and warning of the
    		// override.
    		String container = super.getProperty(key);
    		toCache(key,container);
    	}
    }
    
    private void toCache( String _key, String _container)
    {

		// Classification is by prefix only: "Color(255,0,255)" selects COLOR and "hello" selects
		// NULL.
		Type type = Type.toType(_container);
		if( type != null && type != Type.NULL )
		{
			// The converters for LOOK_AND_FEEL, URL, URI and CLASS return null on failure and go
			// through putParsed, which keeps the raw text in the string cache. The other
			// converters return a fallback value or throw.
			switch (type)
			{
	            case BOOLEAN:
	            	// toBoolean gives true only for "true" in any letter case, so "Boolean(yes)"
	            	// is stored as false without any logging.
	            	booleanCache.put(_key,toBoolean(_container));
	                break;
	                
	            case INTEGER:
	            	// Example: "Integer(4.5)" fails Integer.valueOf, is logged, and is stored as
	            	// 0.
	            	integerCache.put(_key,toInteger(_container));
	                break;
	               
	            case LONG:
	            	longCache.put(_key, toLong(_container));
	                break;
	                
	            case FLOAT:
	            	floatCache.put(_key,toFloat(_container));
	                break;
	                
	            case DOUBLE:
	            	doubleCache.put(_key,toDouble(_container));
	                break;
	                
	            case STRINGS:
	            	// The content is split on unescaped commas, so "Strings(A,D\,E)" gives the two
	            	// entries A and "D,E".
	            	stringsCache.put(_key,toStrings(_container));
	                break;
	                
	            case FILE:
	            	// toFile does not check the path; any text inside the frame becomes a File.
	            	fileCache.put(_key,toFile(_container));
	                break;
	                
	            case COLOR:
	            	colorCache.put(_key,toColor(_container));
	            	break;
	            
	            case POINT:
	            	pointCache.put(_key, toPoint(_container));
	            	break;
	
	            case RECTANGLE:
	            	rectangleCache.put(_key, toRectangle(_container));
	            	break;
	
	            case FONT:
	            	fontCache.put(_key, toFont(_container));
	            	break;
	            	
	             case LOCALE:
	            	 localeCache.put(_key, toLocale(_container));
	            	 break;
	             	 
	             case LOOK_AND_FEEL:
	            	 putParsed(lookAndFeelCache, _key, toLookAndFeel(_container), _container);
	            	 break;
	            	 
	             case LOCAL_DATE_TIME:
	            	 // toLocalDateTime and toInstant throw DateTimeParseException on bad text.
	            	 // That ends a file or stream load with false and propagates out of
	            	 // loadProperties(Preferences).
	            	 localDateTimeCache.put(_key, toLocalDateTime(_container));
	            	 break;

	            case INSTANT:
	            	instantCache.put(_key, toInstant(_container));
	           	 	break;
	            	 
	             case TIME_ZONE:
	            	 timeZoneCache.put(_key, toTimeZone(_container));
	            	 break;
	            	 
	             case URL:
	            	 putParsed(urlCache, _key, toUrl(_container), _container);
	            	 break;
	
	            case URI:
	            	putParsed(uriCache, _key, toUri(_container), _container);
	            	break;

	            case CLASS:
	            	putParsed(classCache, _key, toClass(_container), _container);
	            	break;

	            default:
	            	// STRING reaches this branch, and its "String(" frame stays part of the stored
	            	// text.
	            	stringCache.put(_key, _container);
				}
		}
		else
		{
			// Unframed text lands here unchanged, including every value fromCaches wrote from the
			// string cache.
			stringCache.put(_key, _container);
		}
    }

    private void fromCaches()
    {
    	// Starts from an empty table so entries deleted from the caches are not written.
    	clear();
    	// String values are written without a frame. On the next load they come back as strings
    	// unless their text starts with a type prefix such as "Integer(".
    	stringCache.entrySet().forEach( entry -> 
    	{
    		// setProperty returns the previous value, so a non-null result means an earlier cache
    		// already used this key, and the later cache's value replaces it. Caches run in a
    		// fixed order, so a key held both as a string and as an integer is written as the
    		// integer.
    		if( super.setProperty(entry.getKey(),entry.getValue()) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
    	
    	booleanCache.entrySet().forEach( entry -> 
    	{
    		// Each remaining cache is written the same way, its value framed by the matching
    		// toString overload; true becomes "Boolean(true)".
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
    	
        integerCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
       
        longCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        floatCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        doubleCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue() )) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        stringsCache.entrySet().forEach( entry -> 
    	{
    		// The list is joined with escaped commas: [A, "D,E"] becomes "Strings(A,D\,E)".
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        fileCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        colorCache.entrySet().forEach( entry -> 
    	{
    		// Color.MAGENTA becomes "Color(255,0,255)".
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        pointCache.entrySet().forEach( entry -> 
    	{
    		// A Point at 47, 11 becomes "Point(47,11)".
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        

        rectangleCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
  
        fontCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        localeCache.entrySet().forEach( entry -> 
    	{
    		// Locale.FRANCE becomes "Locale(fr,FR)".
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
          
        lookAndFeelCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        localDateTimeCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        instantCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        timeZoneCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        urlCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        uriCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        classCache.entrySet().forEach( entry -> 
    	{
    		// Classes are written last, so on a key clash the class entry is the one kept.
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
    }
    
    /**
     * String entries are written into the node directly. Every other type goes into this object's
     * table through super.setProperty first and is then copied from the table into the node.
     */
    private void fromCaches( Preferences _node ) throws BackingStoreException
    {
    	// The node's own entries are removed first, so the node mirrors the caches rather
    	// than merging with them.
    	_node.clear();
    	// The table only stages the typed values here; strings skip it and go straight to the
    	// node.
    	clear();

    	stringCache.entrySet().forEach( entry -> 
    	{
    		if( _node.get(entry.getKey(), null) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    		// Strings are stored raw, without a frame, as in file output.
    		_node.put(entry.getKey(),entry.getValue());
    	});
    	
    	booleanCache.entrySet().forEach( entry -> 
    	{
    		// Typed values are staged in the table with the same framing as file output; the loop
    		// at the end copies them to the node.
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
    	
        integerCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
       
        longCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        floatCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        doubleCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue() )) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        stringsCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        fileCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        colorCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        pointCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        

        rectangleCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
  
        fontCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        localeCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
          
        lookAndFeelCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        localDateTimeCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        instantCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        timeZoneCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        urlCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});
        
        uriCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        classCache.entrySet().forEach( entry -> 
    	{
    		if( super.setProperty(entry.getKey(), toString(entry.getValue())) != null)
    			LOG.warn("Duplicate named entry "+entry.getKey());
    	});

        // Copies every staged typed entry into the node. A typed entry whose key also exists as a
        // string overwrites the string written above, without a warning.
        for( String key : keyList(false) )
        	_node.put(key, super.getProperty(key));
    }
    

    /**
     * Allows the direct reading of a single entry in a plained text file
     * @param _file file for properties
     * @param _key key to find at
     * @return string if found, null otherwise
     */
    public static String readProperty( File _file, String _key )
    {
        // Uses a plain Properties, so no caches are built and the value comes back with its frame,
        // such as "Integer(4)" rather than 4.
        Properties properties = new Properties();
        String __property;
        try(FileInputStream fis = new FileInputStream(_file))
        {
            // Properties.load(InputStream) reads the bytes as ISO-8859-1.
            properties.load(fis);
            __property = properties.getProperty(_key);
        } 
        catch ( Exception e )
        {
            // Any failure, including a missing file, gives null.
            __property = null;
        }
        return __property;
    }
    
    public static String readProperty( File _file, String _key, String _default)
    {
        // The default replaces only a missing value; an empty string in the file is returned as it
        // is.
        String __property = readProperty(_file,_key);
        if( __property != null )
            return __property;
        return _default;
    }
    
    /**
     * Allows the direct reading of a single entry in a plained text resource
     * @param _ressource file for properties
     * @param _key key to find at
     * @return string if found, null otherwise
     */
    public static String readProperty( String _ressource, String _key )
    {
        Properties properties = new Properties();
        String __property;
        // getSystemResourceAsStream looks the name up through the system class loader and returns
        // null when it is absent. load then throws NullPointerException, which is caught below, so
        // a missing resource gives null.
        try(InputStream is = ClassLoader.getSystemResourceAsStream(_ressource))
        {
            properties.load(is);
            __property = properties.getProperty(_key);
        } 
        catch ( Exception e )
        {
            __property = null;
        }
        return __property;
    }
    
    public static String readProperty( String _ressource, String _key, String _default)
    {
        String __property = readProperty(_ressource,_key);
        if( __property != null )
            return __property;
        return _default;
    }
    
    // check tools
	@Override
	public boolean isEmpty()
	{
	    // Checks only the caches and ignores the inherited table, so an instance filled by a
	    // direct load(...) still counts as empty.
	    return caches.stream().allMatch( c -> c.isEmpty() );
	}

    public boolean isExisting( String _key )
    {
        return isExisting(null,_key);
    }
    
    public boolean isExisting( Object _requester, String _key )
    {
        // True when the key is in any typed cache, whatever its type.
        return caches.stream().anyMatch( cache -> cache.containsKey(createKey(_requester, _key)));
    }
    
    public boolean isExistingString( String _key )
    {
    	return isExistingString(null,_key);  
    }
    
    public boolean isExistingString( Object _requester, String _key )
    {
    	// Checks the string cache only; the same key stored under another type gives false here.
    	return stringCache.containsKey(createKey(_requester, _key));  
    }
        
	public boolean isExistingBoolean( String _key )
    {
    	return isExistingBoolean(null,_key);  
    }
    
    public boolean isExistingBoolean( Object _requester, String _key )
    {
    	return booleanCache.containsKey(createKey(_requester, _key));  
    }

    public boolean isExistingInteger( String _key )
    {
    	return isExistingInteger(null,_key);  
    }
    
    public boolean isExistingInteger( Object _requester, String _key )
    {
    	return integerCache.containsKey(createKey(_requester, _key));  
    }
    
    public boolean isExistingLong( String _key )
    {
    	return isExistingLong(null,_key);  
    }
    
    public boolean isExistingLong( Object _requester, String _key )
    {
    	return longCache.containsKey(createKey(_requester, _key));  
    }
    
    public boolean isExistingFloat( String _key )
    {
    	return isExistingFloat(null, _key);
    }
    
    public boolean isExistingFloat( Object _requester, String _key )
    {
    	return floatCache.containsKey( createKey(_requester, _key) );
    }
    
    public boolean isExistingDouble( String _key )
    {
    	return isExistingDouble(null, _key);
    }
    
    public boolean isExistingDouble( Object _requester, String _key )
    {
    	return doubleCache.containsKey( createKey(_requester, _key) );
    }
    
    public boolean isExistingStrings( String _key )
    {
    	return isExistingStrings(null,_key);  
    }
    
    public boolean isExistingStrings( Object _requester, String _key )
    {
    	return stringsCache.containsKey(createKey(_requester, _key));  
    }
    
    public boolean isExistingFile( String _key )
    {
    	return isExistingFile(null,_key);  
    }
    
    public boolean isExistingFile( Object _requester, String _key )
    {
    	return fileCache.containsKey(createKey(_requester, _key));  
    }
    
    public boolean isExistingColor( String _key )
    {
    	return isExistingColor(null,_key);
    }
    
    public boolean isExistingColor( Object _requester, String _key )
    {
    	return colorCache.containsKey(createKey( _requester, _key));
    }
    
    public boolean isExistingPoint( String _key )
    {
    	return isExistingPoint(null, _key);
    }
    
    public boolean isExistingPoint( Object _requester, String _key )
    {
    	return pointCache.containsKey(  createKey(_requester, _key )); 
    }
    
    public boolean isExistingLocation( String _key )
    {
    	return isExistingLocation(null, _key);
    }
    
    public boolean isExistingLocation( Object _requester, String _key )
    {
    	// Location is another name for point, and both use the point cache.
    	return pointCache.containsKey(  createKey(_requester, _key )); 
    }
    
    public boolean isExistingRectangle( String _key )
    {
    	return isExistingRectangle(null,_key);  
    }
    
    public boolean isExistingRectangle( Object _requester, String _key )
    {
    	return rectangleCache.containsKey( createKey(_requester,_key) );  
    }
    
    public boolean isExistingFont( String _key )
    {
    	return isExistingFont(null, _key);
    }
    
    public boolean isExistingFont( Object _requester, String _key )
    {
    	return fontCache.containsKey( createKey(_requester, _key) ); 
    }
       
    public boolean isExistingLocale( String _key )
    {
    	return isExistingLocale(null,_key);  
    }
    
    public boolean isExistingLocale( Object _requester, String _key )
    {
    	return localeCache.containsKey( createKey(_requester,_key) );  
    }
     
    public boolean isExistingLookAndFeel( String _key )
    {
    	return isExistingLookAndFeel(null,_key);  
    }
     
    public boolean isExistingLookAndFeel( Object _requester, String _key )
    {
    	return lookAndFeelCache.containsKey( createKey(_requester,_key) );  
    }
     
    public boolean isExistingLocalDateTime( String _key )
    {
    	return isExistingLocalDateTime(null,_key);  
    }
    
    public boolean isExistingLocalDateTime( Object _requester, String _key )
    {
    	return localDateTimeCache.containsKey( createKey(_requester,_key) );  
    }
     
    public boolean isExistingInstant( String _key )
    {
    	return isExistingInstant(null, _key);
    }
    
    public boolean isExistingInstant( Object _requester, String _key )
    {
    	return instantCache.containsKey( createKey(_requester,_key) );  
    }
    
    public boolean isExistingTimeZone( String _key )
    {
    	return isExistingTimeZone(null, _key);
    }
    
    public boolean isExistingTimeZone( Object _requester, String _key )
    {
    	return timeZoneCache.containsKey( createKey(_requester,_key) );  
    }
    
    public boolean isExistingURI( String _key )
    {
    	return isExistingURI(null, _key);
    }
    
    public boolean isExistingURI( Object _requester, String _key )
    {
    	return uriCache.containsKey( createKey(_requester,_key) );  

    }
    
    public boolean isExistingURL( String _key )
    {
    	return isExistingURL(null,_key);
    }
    
    public boolean isExistingURL( Object _requester, String _key )
    {
    	return urlCache.containsKey( createKey(_requester,_key) );  
    }

	public boolean isExistingClass( String _key )
	{
		return isExistingClass(null, _key);
	}
	
	public boolean isExistingClass( Object _requester, String _key )
	{
		return classCache.containsKey( createKey(_requester,_key) );  
	}
	
    // advanced tools
    public static boolean convert( File _inputFile, String _inputEncoding, String _outputEncoding)
    {
    	// Input and output are the same file. The content is read completely before the output
    	// stream opens and truncates it.
    	return convert(_inputFile,_inputFile,_inputEncoding,_outputEncoding);
    }
    
    public static boolean convert( File _inputFile, String _outputEncoding)
    {
    	// Defaults the input charset to ISO-8859-1.
    	return convert(_inputFile,"iso-8859-1",_outputEncoding);
    }
    
    public static boolean convert( File _inputFile, File _outputFile, String _outputEncoding)
    {
        // Same default input charset as above, but writes to a separate output file.
        return convert(_inputFile,_outputFile,"iso-8859-1",_outputEncoding);
    }
    /**
     * Convert between codings
     * @param _inputFile file to convert
     * @param _outputFile file to write to
     * @param _inputEncoding coding before
     * @param _outputEncoding coding afterwards
     * @return true on success
     */
    public static boolean convert( File _inputFile, File _outputFile, String _inputEncoding, String _outputEncoding)
    {
    	boolean __success;
        try (InputStreamReader isr = new InputStreamReader( new FileInputStream(_inputFile), _inputEncoding) )
        {
            PropertiesExtended bundle = new PropertiesExtended();
            // Calls the overriding load and store directly, so each logs a warning, no caches are
            // built, and entries are copied as raw text with their frames intact.
            bundle.load(isr);
            // The output is opened only after the input has been read completely.
            try (OutputStreamWriter osw = new OutputStreamWriter( new FileOutputStream(_outputFile),_outputEncoding) )
            {
                // An empty comment still produces a comment line, since Properties.store skips the
                // comment only when it is null.
                bundle.store(osw, "");
            }
            __success = true;
        } 
        catch( Exception e )
        {
            // Any exception, such as an unknown encoding or an unreadable file, gives false
            // without logging.
            __success = false;
        }
        return __success;
    }
    
    // helper
    private String createKey( Object _requester, String _subkey )
    {
        // With a requester, the key is prefixed by its runtime class name. For example, a
        // PropertiesExtended requester with subkey "size" gives
        // "org.pelbevel.tools.PropertiesExtended.size". Two instances of one class share keys.
        String __key;
        
        if( _requester != null)
            __key = _requester.getClass().getName() + "." + _subkey;
        else
            __key = _subkey;
        return __key;
    }
    
    private <T> void putParsed( HashMap<String,T> _cache, String _key, T _value, String _container )
    {
        // A value that could not be parsed is kept as raw text in the string cache.
        if( _value != null )
            _cache.put(_key, _value);
        else
            stringCache.put(_key, _container);
    }
    
    // operators
    public boolean delete( String _key )
    {
        return delete(null,_key);
    }
    
    public boolean delete( Object _requester, String _key )
    {
    	boolean __existed = false;
    	// Uses |= rather than || so every cache is visited and the key is removed from all of
    	// them, not only from the first that holds it. Caches hold no null values, so a non-null
    	// result from remove means the key was present.
    	for( HashMap<String,?> cache : caches )
    		__existed |= (cache.remove(createKey(_requester, _key)) != null);
    	
        return __existed;
    }
    
	public synchronized ArrayList<String> keyList( boolean _sort )
	{
		ArrayList<String> __keyList = new ArrayList<>();
		// Lists the inherited table's keys, not the caches' keys, so the result reflects the last
		// load, save or listing.
		for( Object key: keySet() )
			__keyList.add((String)key);
		// Without sorting, the order is the table's iteration order.
		if( _sort )
			Collections.sort(__keyList);
		return __keyList;
	}
	
	@Override
	public String getProperty( String _key )
	{
	    // Frame 0 of the stack trace is getStackTrace and frame 1 is this method, so frame 2 is
	    // the caller. The warning is skipped when that caller is java.util.Properties itself.
	    if( !Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName()))
			LOG.warn("Direct call of getProperty(...). Use getStringProperty(...) without requester and disable label.",new Exception());
		// Reads the table, so the value comes back framed and reflects only the last load, save or
		// listing.
		return super.getProperty(_key);
	}
		
	@Override
	public String getProperty( String _key, String _default )
	{
		// Goes through the overriding getProperty, whose caller is then this class, so a call here
		// logs that warning too.
		String __property = getProperty(_key);
		if( __property == null )
			__property = _default;
		return __property;
	}
	
	@Override
	public Object setProperty( String _key, String _value )
	{
	    // Same stack check as getProperty.
	    if( !Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName()))
			LOG.warn("Direct call of setProperty(...). Use setStringProperty(...) without requester and disable label.",new Exception());
	    // Writes only the table. fromCaches clears the table before each save or listing, so the
	    // value reaches output only if the same key is also in a cache.
	    return super.put( _key, _value );
	}
	
    @Override
    public Object get( Object _key )
    {
        if( !Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName()))
            LOG.warn("Direct call of get(...). Use getStringProperty(...) without requester and disable label.");
        return super.get(_key);
    }
	
	@Override
	public Object put(Object _key, Object _value) 
	{
        // Properties.setProperty and Properties.load both reach this method, and the stack check
        // keeps those calls from logging, so fromCaches and loadProperties run without warnings.
        if( !Thread.currentThread().getStackTrace()[2].getClassName().equals(Properties.class.getCanonicalName()))
            LOG.warn("Direct call of put(...). Use setStringProperty(...) without requester and disable label.");
	    return super.put(_key, _value);
	}

	@Override
	public String toString()
	{
		// A negative length turns truncation off.
		return list(-1);
	}

	public String list(int _truncateLength)
	{
		StringWriter writer = new StringWriter();
		// Rebuilds the table from the caches first, so the listing shows the current typed values
		// in framed text form; the table stays rebuilt afterwards.
		fromCaches();
		for( String key: keyList(false) )	// only sort if debugging
		{
			String value = super.getProperty(key);
			// Cuts the value to _truncateLength characters in total: with 10, "Integer(123456)"
			// becomes "Integer..." (seven characters plus three dots).
			if( _truncateLength > 0 && value.length()>_truncateLength )
    			value = value.substring(0, _truncateLength-3) + "...";
			// Entries are appended with no separator, so one entry runs straight into the next.
			writer.write( key + "=" + value );
		}
		return writer.toString();
	}
	
	// standard methods
	public String getHeader()
	{
		return header;
	}
	
	public void setHeader( String _header )
	{
		header = _header;
	}
	
	public void clearHeader()
	{
		// A null header makes Properties.store write no comment line of its own.
		setHeader(null);
	}

	public void initStringProperty( String _key, String _defaultValue )
	{
		initStringProperty(null,_key,_defaultValue);
	}
	
	public void initStringProperty( Object _requester, String _key, String _defaultValue )
	{
		// Sets the default only if the key is missing from the string cache. The same key under
		// another type does not count, and a null default leaves the key unset.
		if( !isExistingString(_requester,_key) )
			setStringProperty(_requester,_key,_defaultValue);
	}
	
	public String getStringProperty( String _key )
	{
	    // The cast selects the (Object, String) overload. Without it, null would go to
	    // getStringProperty(String, String) and be taken as the key.
	    return getStringProperty((Object)null,_key);
	}
	
	public String getStringProperty( String _key, String _defaultValue )
	{
	    return getStringProperty( null, _key, _defaultValue );
	}
	
	public String getStringProperty( Object _requester, String _key )
	{
		// Returns null when absent; strings loaded from text keep any "String(" frame.
		return stringCache.get(createKey(_requester, _key));
	}
	
	public String getStringProperty( Object _requester, String _key, String _defaultValue )
	{
		String __value = getStringProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}
	
	public void setStringProperty( String _key, String _value )
	{
	    setStringProperty(null,_key,_value);
	}
	
	public void setStringProperty( Object _requester, String _key, String _value )
	{
	    // Storing null removes the key, which keeps every cache free of null values.
	    if( _value != null )
	    	stringCache.put(createKey(_requester, _key), _value);
	    else
	    	stringCache.remove(createKey(_requester, _key));
	}

	public void initBooleanProperty( String _key, Boolean _defaultValue )
	{
		initBooleanProperty(null,_key,_defaultValue);
	}
	
	public void initBooleanProperty( Object _requester, String _key, Boolean _defaultValue )
	{
		// Same rule as the string variant: only a key missing from the boolean cache gets the
		// default.
		if( !isExistingBoolean(_requester,_key) )
			setBooleanProperty(_requester,_key,_defaultValue);
	}
	
	public Boolean getBooleanProperty( String _key )
	{
	    return getBooleanProperty((Object)null,_key);
	}
	
	public Boolean getBooleanProperty( String _key, Boolean _defaultValue )
	{
	    return getBooleanProperty( null, _key, _defaultValue );
	}
	
	public Boolean getBooleanProperty( Object _requester, String _key )
	{
		return booleanCache.get(createKey(_requester, _key));
	}
	
	public Boolean getBooleanProperty( Object _requester, String _key, Boolean _defaultValue )
	{
		Boolean __value = getBooleanProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setBooleanProperty( String _key, Boolean _value )
	{
	    setBooleanProperty(null,_key,_value);
	}
	
	public void setBooleanProperty( Object _requester, String _key, Boolean _value )
	{
	    if( _value != null )
	    	booleanCache.put(createKey(_requester, _key), _value);
	    else
	    	booleanCache.remove(createKey(_requester, _key));
	}
	
	public void initIntegerProperty( String _key, Integer _defaultValue )
	{
		initIntegerProperty(null,_key,_defaultValue);
	}
	
	public void initIntegerProperty( Object _requester, String _key, Integer _defaultValue )
	{
		if( !isExistingInteger(_requester,_key) )
			setIntegerProperty(_requester,_key,_defaultValue);
	}
	
	public Integer getIntegerProperty( String _key )
	{
		return getIntegerProperty((Object)null,_key);
	}
	
	public Integer getIntegerProperty( String _key, Integer _defaultValue )
	{
		return getIntegerProperty( null, _key, _defaultValue );
	}
	
	public Integer getIntegerProperty( Object _requester, String _key )
	{
		return integerCache.get(createKey(_requester, _key));
	}
	
	public Integer getIntegerProperty( Object _requester, String _key, Integer _defaultValue )
	{
		Integer __value = getIntegerProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}
	
	public void setIntegerProperty( String _key, Integer _value )
	{
	    setIntegerProperty(null,_key,_value);
	}
	
	public void setIntegerProperty( Object _requester, String _key, Integer _value )
	{
	    if( _value != null )
	    	integerCache.put(createKey(_requester, _key), _value);
	    else
	    	integerCache.remove(createKey(_requester, _key));
	}
	
	public void initLongProperty( String _key, Long _defaultValue )
	{
		initLongProperty(null,_key,_defaultValue);
	}
	
	public void initLongProperty( Object _requester, String _key, Long _defaultValue )
	{
		if( !isExistingLong(_requester,_key) )
			setLongProperty(_requester,_key,_defaultValue);
	}
	
	public Long getLongProperty( String _key )
	{
		return getLongProperty((Object)null,_key);
	}
	
	public Long getLongProperty( String _key, Long _defaultValue )
	{
		return getLongProperty( null, _key, _defaultValue );
	}
	
	public Long getLongProperty( Object _requester, String _key )
	{
		return longCache.get(createKey(_requester, _key));
	}
	
	public Long getLongProperty( Object _requester, String _key, Long _defaultValue )
	{
		Long __value = getLongProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}
	
	public void setLongProperty( String _key, Long _value )
	{
	    setLongProperty(null,_key,_value);
	}
	
	public void setLongProperty( Object _requester, String _key, Long _value )
	{
	    if( _value != null )
	    	longCache.put(createKey(_requester, _key), _value);
	    else
	    	longCache.remove(createKey(_requester, _key));
	}
	
    public void initFloatProperty( String _key, Float _defaultValue )
    {
        initFloatProperty(null,_key,_defaultValue);
    }
    
    public void initFloatProperty( Object _requester, String _key, Float _defaultValue )
    {
    	if( !isExistingFloat(_requester,_key) )
    		setFloatProperty(_requester,_key,_defaultValue);
    }

	public Float getFloatProperty( String _key )
	{
		return getFloatProperty((Object)null,_key);
	}
	
	public Float getFloatProperty( String _key, Float _defaultValue )
	{
		return getFloatProperty( null, _key, _defaultValue );
	}
	
	public Float getFloatProperty( Object _requester, String _key )
	{
		return floatCache.get(createKey(_requester, _key));
	}
	
	public Float getFloatProperty( Object _requester, String _key, Float _defaultValue )
	{
		Float __value = getFloatProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}
	
	public void setFloatProperty( String _key, Float _value )
	{
	    setFloatProperty(null,_key,_value);
	}
	
	public void setFloatProperty( Object _requester, String _key, Float _value )
	{
	    if( _value != null )
	    	floatCache.put(createKey(_requester, _key), _value);
	    else
	    	floatCache.remove(createKey(_requester, _key));
	}
	
    public void initDoubleProperty( String _key, Double _defaultValue )
    {
        initDoubleProperty(null,_key,_defaultValue);
    }
    
    public void initDoubleProperty( Object _requester, String _key, Double _defaultValue )
    {
    	if( !isExistingDouble(_requester,_key) )
    		setDoubleProperty(_requester,_key,_defaultValue);
    }

	public Double getDoubleProperty( String _key )
	{
		return getDoubleProperty((Object)null,_key);
	}
	
	public Double getDoubleProperty( String _key, Double _defaultValue )
	{
		return getDoubleProperty( null, _key, _defaultValue );
	}
	
	public Double getDoubleProperty( Object _requester, String _key )
	{
		return doubleCache.get(createKey(_requester, _key));
	}
	
	public Double getDoubleProperty( Object _requester, String _key, Double _defaultValue )
	{
		Double __value = getDoubleProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}
	
	public void setDoubleProperty( String _key, Double _value )
	{
	    setDoubleProperty(null,_key,_value);
	}
	
	public void setDoubleProperty( Object _requester, String _key, Double _value )
	{
	    if( _value != null )
	    	doubleCache.put(createKey(_requester, _key), _value);
	    else
	    	doubleCache.remove(createKey(_requester, _key));
	}

    public void initStringsProperty( String _key, ArrayList<String> _defaultValue )
    {
        initStringsProperty(null,_key,_defaultValue);
    }

    public void initStringsProperty( Object _requester, String _key, ArrayList<String> _defaultValue )
    {
    	if( !isExistingStrings(_requester,_key) )
    		setStringsProperty(_requester,_key,_defaultValue);
    }
    
    public ArrayList<String> getStringsProperty( String _key )
    {
        // Uses a fresh empty list as the default, so this overload never returns null, unlike
        // getStringsProperty(Object, String).
        return getStringsProperty( null, _key, new ArrayList<String>() );
    }

    public ArrayList<String> getStringsProperty( String _key, ArrayList<String> _defaultValue )
    {
        return getStringsProperty( null, _key, _defaultValue );
    }

    public ArrayList<String> getStringsProperty( Object _requester, String _key )
    {
   		return stringsCache.get(createKey(_requester, _key));
    }

    public ArrayList<String> getStringsProperty( Object _requester, String _key, ArrayList<String> _defaultValue )
    {
        ArrayList<String> __value = getStringsProperty( _requester, _key );
        if( __value == null )
            __value = _defaultValue;
        return __value;
    }

    public void setStringsProperty( String _key, ArrayList<String> _value )
    {
        setStringsProperty(null,_key,_value);
    }

    public void setStringsProperty( Object _requester, String _key, ArrayList<String> _value )
    {
        // The list is stored as given, not copied, so later changes by the caller show up in the
        // next save or listing.
        if( _value != null )
        	stringsCache.put(createKey(_requester, _key), _value);
        else
        	stringsCache.remove(createKey(_requester, _key));
    }
    
    public void initFileProperty( String _key, File _defaultValue )
    {
        initFileProperty(null,_key,_defaultValue);
    }

    public void initFileProperty( Object _requester, String _key, File _defaultValue )
    {
    	if( !isExistingFile(_requester,_key) )
    		setFileProperty(_requester,_key,_defaultValue);
    }
    
    public File getFileProperty( String _key )
    {
        return getFileProperty( null, _key );
    }

    public File getFileProperty( String _key, File _defaultValue )
    {
        return getFileProperty( null, _key, _defaultValue );
    }

    public File getFileProperty( Object _requester, String _key )
    {
    	return fileCache.get(createKey(_requester, _key));
    }

    public File getFileProperty( Object _requester, String _key, File _defaultValue )
    {
        File __value = getFileProperty( _requester, _key );
        if( __value == null )
            __value = _defaultValue;
        return __value;
    }

    public void setFileProperty( String _key, File _value )
    {
        setFileProperty(null,_key,_value);
    }

    public void setFileProperty( Object _requester, String _key, File _value )
    {
        if( _value != null )
        	fileCache.put(createKey(_requester, _key), _value);
        else
        	fileCache.remove(createKey(_requester, _key));
    }
    
    public void initColorProperty( String _key, Color _defaultValue )
    {
        initColorProperty(null,_key,_defaultValue);
    }
    
    public void initColorProperty( Object _requester, String _key, Color _defaultValue )
    {
    	if( !isExistingColor(_requester,_key) )
    		setColorProperty(_requester,_key,_defaultValue);
    }
    
    public Color getColorProperty( String _key, Color _defaultValue )
    {
        return getColorProperty( null, _key, _defaultValue );
    }

    public Color getColorProperty( Object _requester, String _key )
    {
    	return colorCache.get(createKey(_requester,_key));
    }

    public Color getColorProperty( Object _requester, String _key, Color _defaultValue )
    {
        Color __value = getColorProperty( _requester, _key );
        if( __value == null )
            __value = _defaultValue;
        return __value;
    }

    public void setColorProperty( Object _requester, String _key, Color _value )
    {
        if( _value != null )
            colorCache.put(createKey(_requester,_key),_value);
        else
            colorCache.remove(createKey(_requester,_key));
    }

    public void setColorProperty( String _key, Color _value )
    {
        setColorProperty( null, _key, _value );
    }
    
    public void initPointProperty( String _key, Point _defaultValue )
    {
        initPointProperty(null,_key,_defaultValue);
    }
	
	public void initPointProperty( Object _requester, String _key, Point _defaultValue )
	{
    	if( !isExistingPoint(_requester,_key) )
    		setPointProperty(_requester,_key,_defaultValue);
	}

	public Point getPointProperty( String _key )
	{
		return getPointProperty(null,_key);
	}

	public Point getPointProperty( String _key, Point _defaultValue )
	{
		return getPointProperty( null, _key, _defaultValue );
	}

	public Point getPointProperty( Object _requester, String _key )
	{
		return pointCache.get(createKey(_requester,_key));
	}

	public Point getPointProperty( Object _requester, String _key, Point _defaultValue )
	{
		Point __point = getPointProperty( _requester, _key );
		if( __point == null )
			__point = _defaultValue;
		return __point;
	}

	public void setPointProperty( String _key, Point _value )
	{
		setPointProperty(null,_key,_value);
	}
	
	public void setPointProperty( Object _requester, String _key, Point _value )
	{
		// The Point is kept by reference, so moving it afterwards changes what is saved.
		if( _value != null )
			pointCache.put(createKey(_requester,_key),_value);
		else
			pointCache.remove(createKey(_requester,_key));
	}
    
    public void initLocationProperty( String _key, Point _defaultValue )
    {
        initLocationProperty(null,_key,_defaultValue);
    }
	
	public void initLocationProperty( Object _requester, String _key, Point _defaultValue )
	{
    	// Location and point share one cache, so this sees keys set under either name.
    	if( !isExistingLocation(_requester,_key) )
    		setLocationProperty(_requester,_key,_defaultValue);
	}

	public Point getLocationProperty( String _key )
	{
		return getPointProperty(null,_key);
	}

	public Point getLocationProperty( String _key, Point _defaultValue )
	{
		return getPointProperty( null, _key, _defaultValue );
	}

	public Point getLocationProperty( Object _requester, String _key )
	{
		return getPointProperty(_requester, _key);
	}

	public Point getLocationProperty( Object _requester, String _key, Point _defaultValue )
	{
		return getPointProperty( _requester, _key, _defaultValue );
	}

	public void setLocationProperty( String _key, Point _value )
	{
		setPointProperty(null,_key,_value);
	}
	
	public void setLocationProperty( Object _requester, String _key, Point _value )
	{
		setPointProperty(_requester,_key,_value);
	}
	
    public void initRectangleProperty( String _key, Rectangle _defaultValue )
    {
        initRectangleProperty(null,_key,_defaultValue);
    }
	
	public void initRectangleProperty( Object _requester, String _key, Rectangle _defaultValue )
	{
    	if( !isExistingRectangle(_requester,_key) )
    		setRectangleProperty(_requester,_key,_defaultValue);
	}

	public Rectangle getRectangleProperty( String _key, Rectangle _defaultValue )
	{
		return getRectangleProperty(null,_key,_defaultValue);
	}

	public Rectangle getRectangleProperty( Object _requester, String _key )
	{
		return rectangleCache.get(createKey(_requester,_key) );
	}

	public Rectangle getRectangleProperty( Object _requester, String _key, Rectangle _defaultValue )
	{
		Rectangle __value = getRectangleProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setRectangleProperty( Object _requester, String _key, Rectangle _value )
	{
		if( _value != null )
			rectangleCache.put(createKey(_requester,_key),_value);
		else
			rectangleCache.remove(createKey(_requester,_key));
	}

	public void setRectangleProperty( String _key, Rectangle _value )
	{
		setRectangleProperty(null,_key,_value);
	}
   
    public void initFontProperty( String _key, Font _defaultValue )
    {
        initFontProperty(null,_key,_defaultValue);
    }
	
	public void initFontProperty( Object _requester, String _key, Font _defaultValue )
	{
    	if( !isExistingFont(_requester,_key) )
    		setFontProperty(_requester,_key,_defaultValue);
	}

	public Font getFontProperty( String _key )
	{
		return getFontProperty(null,_key,(Font)null);
	}

	public Font getFontProperty( String _key, Font _defaultValue )
	{
		return getFontProperty(null,_key,_defaultValue);
	}

	public Font getFontProperty( Object _requester, String _key )
	{
		return fontCache.get(createKey(_requester,_key) );
	}

	public Font getFontProperty( Object _requester, String _key, Font _defaultValue )
	{
		Font __value = getFontProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setFontProperty( Object _requester, String _key, Font _value )
	{
		if( _value != null )
			fontCache.put(createKey(_requester,_key),_value);
		else
			fontCache.remove(createKey(_requester,_key));
	}

	public void setFontProperty( String _key, Font _value )
	{
		setFontProperty(null,_key,_value);
	}
	
    public void initLocaleProperty( String _key, Locale _defaultValue )
    {
        initLocaleProperty(null,_key,_defaultValue);
    }
	
	public void initLocaleProperty( Object _requester, String _key, Locale _defaultValue )
	{
    	if( !isExistingLocale(_requester,_key) )
    		setLocaleProperty(_requester,_key,_defaultValue);
	}

	public Locale getLocaleProperty( String _key, Locale _defaultValue )
	{
		return getLocaleProperty(null,_key,_defaultValue);
	}

	public Locale getLocaleProperty( Object _requester, String _key )
	{
		return localeCache.get(createKey(_requester,_key) );
	}

	public Locale getLocaleProperty( Object _requester, String _key, Locale _defaultValue )
	{
		Locale __value = getLocaleProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setLocaleProperty( Object _requester, String _key, Locale _value )
	{
		if( _value != null )
			localeCache.put(createKey(_requester,_key),_value);
		else
			localeCache.remove(createKey(_requester,_key));
	}

	public void setLocaleProperty( String _key, Locale _value )
	{
		setLocaleProperty(null,_key,_value);
	}
	
    public void initLookAndFeelProperty( String _key, LookAndFeel _defaultValue )
    {
        initLookAndFeelProperty(null,_key,_defaultValue);
    }
	
	public void initLookAndFeelProperty( Object _requester, String _key, LookAndFeel _defaultValue )
	{
    	if( !isExistingLookAndFeel(_requester,_key) )
    		setLookAndFeelProperty(_requester,_key,_defaultValue);
	}

	public LookAndFeel getLookAndFeelProperty( Object _requester, String _key )
	{
		return lookAndFeelCache.get( createKey(_requester,_key ));
	}

	public LookAndFeel getLookAndFeelProperty( String _key, LookAndFeel _defaultValue )
	{
		return getLookAndFeelProperty(null,_key,_defaultValue);
	}

	public LookAndFeel getLookAndFeelProperty( Object _requester, String _key, LookAndFeel _defaultValue )
	{
		LookAndFeel __value = getLookAndFeelProperty(_requester,_key);
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setLookAndFeelProperty( Object _requester, String _key, LookAndFeel _value )
	{
		// Only the look and feel's class is saved, not its state; loading creates a new instance.
		if( _value != null )
			lookAndFeelCache.put(createKey(_requester,_key),_value);
		else
			lookAndFeelCache.remove(createKey(_requester,_key));
	}

	public void setLookAndFeelProperty( String _key, LookAndFeel _value )
	{
		setLookAndFeelProperty(null,_key,_value);
	}

    public void initLocalDateTimeProperty( String _key, LocalDateTime _defaultValue )
    {
        initLocalDateTimeProperty(null,_key,_defaultValue);
    }
	
	public void initLocalDateTimeProperty( Object _requester, String _key, LocalDateTime _defaultValue )
	{
    	if( !isExistingLocalDateTime(_requester,_key) )
    		setLocalDateTimeProperty(_requester,_key,_defaultValue);
	}

	public LocalDateTime getLocalDateTimeProperty( String _key )
	{
		return getLocalDateTimeProperty(null,_key);
	}

	public LocalDateTime getLocalDateTimeProperty( Object _requester, String _key )
	{
		return localDateTimeCache.get(createKey(_requester,_key));
	}
	
	public LocalDateTime getLocalDateTimeProperty( String _key, LocalDateTime _value )
	{
		return getLocalDateTimeProperty(null,_key,_value);
	}
	
	public LocalDateTime getLocalDateTimeProperty( Object _requester, String _key, LocalDateTime _defaultValue )
	{
		LocalDateTime __value = getLocalDateTimeProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setLocalDateTimeProperty( Object _requester, String _key, LocalDateTime _value )
	{
		if( _value != null )
			localDateTimeCache.put(createKey(_requester,_key),_value);
		else
			localDateTimeCache.remove(createKey(_requester,_key));
	}

	public void setLocalDateTimeProperty( String _key, LocalDateTime _value )
	{
		setLocalDateTimeProperty(null,_key,_value);
	}

    public void initInstantProperty( String _key, Instant _defaultValue )
    {
        initInstantProperty(null,_key,_defaultValue);
    }

    public void initInstantProperty( Object _requester, String _key, Instant _defaultValue )
    {
    	if( !isExistingInstant(_requester, _key) )
    		setInstantProperty( _requester, _key, _defaultValue);
    }
	
	public Instant getInstantProperty( String _key )
	{
		return getInstantProperty( null, _key );
	}

	public Instant getInstantProperty( Object _requester, String _key )
	{
		return instantCache.get(createKey(_requester,_key));
	}

	public Instant getInstantProperty( String _key, Instant _value )
	{
		return getInstantProperty( null, _key, _value);
	}
	
	public Instant getInstantProperty( Object _requester, String _key, Instant _defaultValue )
	{
		Instant __value = getInstantProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setInstantProperty( Object _requester, String _key, Instant _value )
	{
		if( _value != null )
			instantCache.put(createKey(_requester,_key),_value);
		else
			instantCache.remove(createKey(_requester,_key));
	}
	
	public void setInstantProperty( String _key, Instant _value )
	{
		setInstantProperty(null,_key,_value);
	}

    public void initTimeZoneProperty( String _key, TimeZone _defaultValue )
    {
        initTimeZoneProperty(null,_key,_defaultValue);
    }
	
	public void initTimeZoneProperty( Object _requester, String _key, TimeZone _defaultValue )
	{
    	if( !isExistingTimeZone(_requester,_key) )
    		setTimeZoneProperty(_requester,_key,_defaultValue);
	}

	public TimeZone getTimeZoneProperty( String _key, TimeZone _defaultValue )
	{
		return getTimeZoneProperty(null,_key,_defaultValue);
	}
	
	public TimeZone getTimeZoneProperty( Object _requester, String _key )
	{
		return timeZoneCache.get(createKey(_requester,_key));
	}
	
	public TimeZone getTimeZoneProperty( Object _requester, String _key, TimeZone _defaultValue )
	{
		TimeZone _timeZone = getTimeZoneProperty(_requester,_key);
		if( _timeZone == null )
			_timeZone = _defaultValue;
		return _timeZone;
	}


	public void setTimeZoneProperty( Object _requester, String _key, TimeZone _value )
	{
		if( _value != null )
			timeZoneCache.put(createKey(_requester,_key),_value);
		else
			timeZoneCache.remove(createKey(_requester,_key));
	}

	public void setTimeZoneProperty( String _key, TimeZone _value )
	{
		setTimeZoneProperty(null,_key,_value);
	}
	
	public void initURLProperty( String _key, URL _defaultValue )
	{
	    initURLProperty(null,_key,_defaultValue);
	}
	
	public void initURLProperty( Object _requester, String _key, URL _defaultValue )
	{
	    if( !isExistingURL(_requester,_key) )
	        setURLProperty(_requester,_key,_defaultValue);
	}
	
	public URL getURLProperty( String _key )
	{
	    return getURLProperty(null,_key, (URL)null);
	}
	
	public URL getURLProperty( Object _requester, String _key )
	{
		return urlCache.get(createKey(_requester,_key));
	}

	public URL getURLProperty( String _key, URL _defaultValue )
	{
		return getURLProperty(null,_key,_defaultValue);
	}

	public URL getURLProperty( Object _requester, String _key, URL _defaultValue )
	{
		URL __value = getURLProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setURLProperty( Object _requester, String _key, URL _value )
	{
		if( _value != null )
			urlCache.put(createKey(_requester,_key),_value);
		else
			urlCache.remove(createKey(_requester,_key));
	}

	public void setURLProperty( String _key, URL _value )
	{
		setURLProperty(null,_key,_value);
	}

	public void initURIProperty( String _key, URI _defaultValue )
	{
	    initURIProperty(null,_key,_defaultValue);
	}
	
	public void initURIProperty( Object _requester, String _key, URI _defaultValue )
	{
	    if( !isExistingURI(_requester,_key) )
	        setURIProperty(_requester,_key,_defaultValue);
	}
	
	public URI getURIProperty( String _key )
	{
	    return getURIProperty(null,_key, (URI)null);
	}
	
	public URI getURIProperty( Object _requester, String _key )
	{
		return uriCache.get(createKey(_requester,_key));
	}

	public URI getURIProperty( String _key, URI _defaultValue )
	{
		return getURIProperty(null,_key,_defaultValue);
	}

	public URI getURIProperty( Object _requester, String _key, URI _defaultValue )
	{
		URI _value = getURIProperty( _requester, _key );
		if( _value == null )
			_value = _defaultValue;
		return _value;
	}

	public void setURIProperty( Object _requester, String _key, URI _value )
	{
		if( _value != null )
			uriCache.put(createKey(_requester,_key),_value);
		else
			uriCache.remove(createKey(_requester,_key));
	}

	public void setURIProperty( String _key, URI _value )
	{
		setURIProperty(null,_key,_value);
	}
	
	public void initClassProperty( String _key, Class _defaultValue )
	{
	    initClassProperty(null,_key,_defaultValue);
	}
	
	public void initClassProperty( Object _requester, String _key, Class _defaultValue )
	{
	    if( !isExistingClass(_requester,_key) )
	        setClassProperty(_requester,_key,_defaultValue);
	}
	
	public Class getClassProperty( String _key )
	{
	    return getClassProperty(null,_key);
	}
	
	public Class getClassProperty( Object _requester, String _key )
	{
		return classCache.get(createKey(_requester,_key));
	}

	public Class getClassProperty( String _key, Class _value )
	{
		return getClassProperty(null, _key,_value);
	}

	public Class getClassProperty( Object _requester, String _key, Class _defaultValue )
	{
		Class __value = getClassProperty( _requester, _key );
		if( __value == null )
			__value = _defaultValue;
		return __value;
	}

	public void setClassProperty( Object _requester, String _key, Class _value )
	{
		if( _value != null )
			classCache.put(createKey(_requester,_key),_value);
		else
			classCache.remove(createKey(_requester,_key));
	}

	public void setClassProperty( String _key, Class _value )
	{
		setClassProperty(null,_key,_value);
	}
	
	
	// type handling
	public String toString( Boolean _value )
	{
		// Boolean.TRUE becomes "Boolean(true)".
		return Type.BOOLEAN.frame(Boolean.toString(_value));
	}

	public Boolean toBoolean( String _value )
	{
		Boolean __boolean;
		try
		{
			// Boolean.valueOf gives true only for "true" in any letter case, so other content
			// reads as false; only a deframe failure reaches the catch.
			__boolean = Boolean.valueOf(Type.BOOLEAN.deframe(_value));
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse boolean components",e);
			__boolean = Boolean.valueOf(false);
		}
		return __boolean;
	}
	
	public String toString( Integer _value )
	{
		// 4 becomes "Integer(4)".
		return Type.INTEGER.frame(Integer.toString(_value));
	}

	public Integer toInteger( String _value )
	{
		Integer __integer;
		try
		{
			// Content that is not a decimal int, or is outside the int range, throws
			// NumberFormatException and falls back to 0.
			__integer = Integer.valueOf(Type.INTEGER.deframe(_value));
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse integer components",e);
			__integer = Integer.valueOf(0);
		}
		return __integer;
	}
	
    public String toString( Long _value )
    {
        // 3L becomes "Long(3)", with no L suffix, which Long.valueOf would reject.
        return Type.LONG.frame(Long.toString(_value));
    }

    public Long toLong( String _value )
    {
        Long __long;
        try
        {
            __long = Long.valueOf(Type.LONG.deframe(_value));
        }
        catch (Exception e)
        {
            LOG.error("Failed to parse long components",e);
            __long = Long.valueOf(0);
        }
        return __long;
    }

    public String toString( Float _value )
    {
        // 1.0f becomes "Float(1.0)"; NaN and Infinity also round trip, since Float.valueOf accepts
        // the text Float.toString writes for them.
        return Type.FLOAT.frame(Float.toString(_value));
    }

    public Float toFloat( String _value )
    {
        Float __float;
        try
        {
            __float = Float.valueOf(Type.FLOAT.deframe(_value));
        }
        catch (Exception e)
        {
            LOG.error("Failed to parse float components",e);
            __float = Float.valueOf(0);
        }
        return __float;
    }

    public String toString( Double _value )
    {
        return Type.DOUBLE.frame(Double.toString(_value));
    }

    public Double toDouble( String _value )
    {
        Double __double;
        try
        {
            // A value outside the double range parses to infinity rather than failing.
            __double = Double.valueOf(Type.DOUBLE.deframe(_value));
        }
        catch (Exception e)
        {
            LOG.error("Failed to parse double components",e);
            __double = Double.valueOf(0);
        }
        return __double;
    }

    public String toString( ArrayList<String> _value )
    {
        // Each element has its commas escaped with a backslash before joining, so [A, "D,E"]
        // becomes "Strings(A,D\,E)". An empty list and a list with one empty string both give
        // "Strings()".
        StringBuilder builder = new StringBuilder();
        for( String entry: _value )
        {
            if( builder.length() > 0 )
                builder.append(ENUMERATION_SEPARATOR);
            builder.append(entry.replaceAll(ENUMERATION_SEPARATOR,ESCAPE_SEQUENCE+ENUMERATION_SEPARATOR));
        }
        return Type.STRINGS.frame(builder.toString());
    }

    public ArrayList<String> toStrings( String _value )
    {
        ArrayList<String> __strings = new ArrayList<>();

        // split on separators not preceded by a backslash
        String deframed = Type.STRINGS.deframe(_value);
        // Empty content gives an empty list instead of one empty entry, so "Strings()" reads back
        // as an empty list.
        if( deframed.isEmpty() )
            return __strings;
        // The regular expression (?<!\\), splits at commas not preceded by a backslash.
        // String.split also drops trailing empty entries, so "Strings(A,,)" gives just [A].
        String[] split = deframed.split("(?<!\\\\)"+ENUMERATION_SEPARATOR);
        for( String entry : split )
            __strings.add(entry.replaceAll(ESCAPE_SEQUENCE+ENUMERATION_SEPARATOR, ENUMERATION_SEPARATOR) );
        
        return __strings;
    }

    public String toString(File _file)
    {
        // Stores the absolute path, so a relative File is resolved against the current working
        // directory at save time.
        return Type.FILE.frame(_file.getAbsolutePath());
    }
    
    public File toFile( String _value )
    {
        // Any text becomes a File; there is no catch here, so a deframe failure propagates.
        return new File(Type.FILE.deframe(_value));
    }
    
    public String toString( Color _color )
    {
        // Writes red, green and blue as decimals, and alpha is not written; Color.MAGENTA gives
        // "Color(255,0,255)".
        StringBuilder builder = new StringBuilder();
        builder.append(_color.getRed());
        builder.append(ENUMERATION_SEPARATOR);
        builder.append(_color.getGreen());
        builder.append(ENUMERATION_SEPARATOR);
        builder.append(_color.getBlue());
        return Type.COLOR.frame(builder.toString());
    }

    public Color toColor( String _value )
    {
        // Split runs before the try, so a deframe failure propagates while a bad component is
        // caught below.
        String[] split = Type.COLOR.deframe(_value).split(ENUMERATION_SEPARATOR);
        
        Color __color;
        try
        {
            // Component parsing is left to ColorUtilities, and any exception from it gives black.
            __color = ColorUtilities.parseColorInt(split);
        }
        catch (Exception e)
        {
            LOG.error("Failed to parse color components",e);
            __color = Color.BLACK;
        }
        return __color;
    }

    public String toString( Point _point )
    {
        StringBuilder builder = new StringBuilder();
        builder.append(_point.x);
        builder.append(ENUMERATION_SEPARATOR);
        builder.append(_point.y);
        return Type.POINT.frame(builder.toString());
    }

	public Point toPoint( String _value )
	{
		// Same layout as the colour parse: a deframe failure propagates and a component failure is
		// caught.
		String[] split = Type.POINT.deframe(_value).split(ENUMERATION_SEPARATOR);

		Point __point;
		try
		{
			// Fewer than two components or a non-integer throws and gives a point at 0, 0; extra
			// components are ignored.
			__point = new Point(Integer.valueOf(split[0]).intValue(),Integer.valueOf(split[1]).intValue());
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse point components",e);
			__point = new Point();
		}
		return __point;
	}

	public String toString( Rectangle _rectangle )
	{
		StringBuilder builder = new StringBuilder();
		// Rectangle(0,8,1,5) gives "Rectangle(0,8,1,5)", in x, y, width, height order.
		builder.append(_rectangle.x);
		builder.append(ENUMERATION_SEPARATOR);
		builder.append(_rectangle.y);
		builder.append(ENUMERATION_SEPARATOR);
		builder.append(_rectangle.width);
		builder.append(ENUMERATION_SEPARATOR);
		builder.append(_rectangle.height);
		return Type.RECTANGLE.frame(builder.toString());
	}

	public Rectangle toRectangle(String _value)
	{
		String[] split = Type.RECTANGLE.deframe(_value).split(ENUMERATION_SEPARATOR);

		Rectangle __rectangle;
		try
		{
			// Needs four integer components. Fewer, or a non-integer, give an empty rectangle at
			// 0, 0.
			__rectangle = new Rectangle(Integer.valueOf(split[0]).intValue(),Integer.valueOf(split[1]).intValue(),Integer.valueOf(split[2]).intValue(),Integer.valueOf(split[3]).intValue());
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse rectangle components",e);
			__rectangle = new Rectangle();
		}
		return __rectangle;
	}

	public String toString( Font _font )
	{
		StringBuilder builder = new StringBuilder();
		// new Font(Font.DIALOG, Font.BOLD, 11) gives "Font(Dialog,1,11)", with the style as its
		// int constant.
		builder.append(_font.getName());
		builder.append(ENUMERATION_SEPARATOR);
		builder.append(_font.getStyle());
		builder.append(ENUMERATION_SEPARATOR);
		builder.append(_font.getSize());
		return Type.FONT.frame(builder.toString());
	}

	public Font toFont(String _value)
	{
		String[] split = Type.FONT.deframe(_value).split(ENUMERATION_SEPARATOR);

		Font __font;
		try
		{
			// The name is split on commas like the numbers, so this parse expects a name without
			// commas. Failures fall back to plain 14-point serif.
			__font = new Font(split[0],Integer.valueOf(split[1]).intValue(),Integer.valueOf(split[2]).intValue());
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse point components",e);
			__font = new Font(Font.SERIF,Font.PLAIN,14);
		}
		return __font;
	}

	public String toString( Locale _locale )
	{
		StringBuilder builder = new StringBuilder();
		
		// Country is written only when present, and the variant only together with a country, so
		// Locale.FRANCE gives "Locale(fr,FR)" and Locale.ENGLISH gives "Locale(en)".
		builder.append(_locale.getLanguage());
		if( _locale.getCountry() != null && _locale.getCountry().length()>0 )
		{
			builder.append(ENUMERATION_SEPARATOR);
			builder.append(_locale.getCountry());
			if( _locale.getVariant() != null && _locale.getVariant().length()>0 )
			{
				builder.append(ENUMERATION_SEPARATOR);
				builder.append(_locale.getVariant());
			}
		}
		return Type.LOCALE.frame(builder.toString());
	}

	public Locale toLocale(String _value)
	{
		String[] split = Type.LOCALE.deframe(_value).split(ENUMERATION_SEPARATOR);

		Locale __locale;
		try
		{
			// The component count picks the constructor: two give language and country, three add
			// the variant, and any other count uses the first component alone.
			switch(split.length)
			{
				case 2:
					__locale = new Locale(split[0],split[1]);
					break;
					
				case 3:
					__locale = new Locale(split[0],split[1],split[2]);
					break;
								
				default:
					__locale = new Locale(split[0]);
			}
		}
		catch (Exception e)
		{
			LOG.error("Failed to parse locale components",e);
			// A failure gives the JVM's default locale.
			__locale = Locale.getDefault();
		}
		return __locale;
	}

    public String toString(LookAndFeel _lookAndFeel)
    {
        // Only the class name is written, for example
        // "LookAndFeel(javax.swing.plaf.metal.MetalLookAndFeel)".
        return Type.LOOK_AND_FEEL.frame(_lookAndFeel.getClass().getName());
    }

    public LookAndFeel toLookAndFeel(String _value)
    {
        LookAndFeel __lookAndFeel;
        
        try
        {
            // The class must have a public no-argument constructor. Any failure yields null, and
            // the raw value is then kept in the string cache.
            __lookAndFeel =  (LookAndFeel) Class.forName(Type.LOOK_AND_FEEL.deframe(_value)).getDeclaredConstructor().newInstance();
        }
        catch (Exception e)
        {
            __lookAndFeel = null;
        }
        return __lookAndFeel;
    }
    
	public String toString( LocalDateTime _localDateTime )
	{
		// LocalDateTime has no zone or offset, so none is written; toLocalDateTime parses the same
		// ISO_DATE_TIME text back.
		return Type.LOCAL_DATE_TIME.frame(_localDateTime.format(DateTimeFormatter.ISO_DATE_TIME));
	}
	
	public LocalDateTime toLocalDateTime( String _value )
	{
		// Throws DateTimeParseException on bad text, and nothing here catches it.
		return LocalDateTime.parse(Type.LOCAL_DATE_TIME.deframe(_value), DateTimeFormatter.ISO_DATE_TIME);
	}
	
	public String toString( Instant _instant )
	{
		// ISO_INSTANT writes the moment in UTC with a trailing Z.
		return Type.INSTANT.frame(DateTimeFormatter.ISO_INSTANT.format(_instant));
	}

	public Instant toInstant( String _value )
	{
		// Parsing and Instant.from both throw on bad text, and the exception is not caught here.
		return Instant.from(DateTimeFormatter.ISO_INSTANT.parse(Type.INSTANT.deframe(_value)));
	}

	public String toString( TimeZone _timeZone )
	{
		// Writes the zone ID, for example "TimeZone(Europe/Paris)".
		return Type.TIME_ZONE.frame(_timeZone.getID());
	}

	public TimeZone toTimeZone( String _value )
	{
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown zone is
		// stored as GMT rather than rejected.
		return TimeZone.getTimeZone(Type.TIME_ZONE.deframe(_value));
	}

	public String toString( URL _url )
	{
		// Uses the URL's full text form, which toUrl passes back to the URL constructor.
		return Type.URL.frame(_url.toString());
	}

    public URL toUrl( String _value )
    {
        URL __url;
        try
        {
            // A malformed URL yields null, and the raw value is then kept in the string cache.
            __url = new URL(Type.URL.deframe(_value));
        }
        catch (Exception e)
        {
            __url = null;
        }
        return __url;
    }

	public String toString( URI _uri )
	{
		return Type.URI.frame(_uri.toString());
	}
    
    public URI toUri( String _value )
    {
        URI __uri;
        try
        {
            // An invalid URI yields null, and the raw value is then kept in the string cache.
            __uri = new URI(Type.URI.deframe(_value));
        }
        catch (Exception e)
        {
            __uri = null;
        }
        return __uri;
    }

	public String toString( Class _class )
	{
		// Writes the binary name from getName, such as
		// "Class(org.pelbevel.tools.PropertiesExtended)"; a nested class appears with "$" in its
		// name.
		return Type.CLASS.frame(_class.getName());
	}

	public Class toClass( String _value )
	{
		Class __class;
		try
		{
		    // The class is loaded and initialised by name. If it is not found, null is returned and
		    // the raw value is kept in the string cache.
		    __class = Class.forName(Type.CLASS.deframe(_value));
		}
		catch (Exception e)
		{
		    __class = null;
		}
		return __class;
	}

}
