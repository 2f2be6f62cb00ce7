package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.FileExtension;

public class ExtensionFileFilter extends AbstractFileFilter
{
    private static final Logger LOG = LogManager.getLogger();

    // <editor-fold defaultstate="collapsed" desc="Static declarations">
    //<editor-fold defaultstate="collapsed" desc="programming">
    public static final ExtensionFileFilter JAVA = createLocked(FileExtension.JAVA);
    public static final ExtensionFileFilter FORM = createLocked(FileExtension.FORM);
    public static final ExtensionFileFilter CLASS = createLocked(FileExtension.CLASS);
    public static final ExtensionFileFilter PROPERTIES = createLocked(FileExtension.PROPERTIES);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="database">
    public static final ExtensionFileFilter MAPPINGS = createLocked(FileExtension.MAPPINGS);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="interchange">
    public static final ExtensionFileFilter XML = createLocked(FileExtension.XML);
    public static final ExtensionFileFilter KML = createLocked(FileExtension.KML);
    public static final ExtensionFileFilter KMZ = createLocked(FileExtension.KMZ);
    public static final ExtensionFileFilter HTML = createLocked(FileExtension.HTML);
    public static final ExtensionFileFilter HTM = createLocked(FileExtension.HTM);
    public static final ExtensionFileFilter WSDL = createLocked(FileExtension.WSDL);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="graphic">
    public static final ExtensionFileFilter PNG = createLocked(FileExtension.PNG);
    public static final ExtensionFileFilter JPG = createLocked(FileExtension.JPG);
    public static final ExtensionFileFilter GIF = createLocked(FileExtension.GIF);
    public static final ExtensionFileFilter TIF = createLocked(FileExtension.TIF);
    public static final ExtensionFileFilter BMP = createLocked(FileExtension.BMP);
    //</editor-fold>
    
    public static final ExtensionFileFilter CSV = createLocked(FileExtension.CSV);
    public static final ExtensionFileFilter BAK = createLocked(FileExtension.BAK);
    
    //<editor-fold defaultstate="collapsed" desc="compressing">
    public static final ExtensionFileFilter ZIP = createLocked(FileExtension.ZIP);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="cartographic">
    public static final ExtensionFileFilter SHP = createLocked(FileExtension.SHP);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="executable">
    public static final ExtensionFileFilter EXE = createLocked(FileExtension.EXE);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="video">
    public static final ExtensionFileFilter AVI = createLocked(FileExtension.AVI);
    public static final ExtensionFileFilter MKV = createLocked(FileExtension.MKV);
    public static final ExtensionFileFilter MPG = createLocked(FileExtension.MPG);
    public static final ExtensionFileFilter MP4 = createLocked(FileExtension.MP4);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="audio">
    public static final ExtensionFileFilter MP3 = createLocked(FileExtension.MP3);
    public static final ExtensionFileFilter AC3 = createLocked(FileExtension.AC3);
    public static final ExtensionFileFilter WAV = createLocked(FileExtension.WAV);
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="document">
    public static final ExtensionFileFilter DOC = createLocked(FileExtension.DOC);
    public static final ExtensionFileFilter DOCX = createLocked(FileExtension.DOCX);
    public static final ExtensionFileFilter DOTX = createLocked(FileExtension.DOTX);
    public static final ExtensionFileFilter XLS = createLocked(FileExtension.XLS);
    public static final ExtensionFileFilter XLSX = createLocked(FileExtension.XLSX);
    //</editor-fold>

    //</editor-fold>

    /**
     * Provided for {@link #create(org.pelbevel.tools.FileExtension, boolean) create}, therefore declared private.
     *
     * @param _extension
     * @param _acceptDirectories
     */
    private ExtensionFileFilter(FileExtension _extension, boolean _acceptDirectories)
    {
        // The extension is set before postInit, and accept and getDescription dereference it, so a
        // null extension makes both throw a NullPointerException.
        this.extension = _extension;

        preInit();
        init();
        postInit();

        super.setAcceptDirectories(_acceptDirectories);
    }

    /**
     * Provided only for {@link #createLocked(org.pelbevel.tools.FileExtension, boolean) createLocked}, therefore declared private.
     *
     * @param _extension
     * @param _acceptDirectories
     * @param locked
     */
    private ExtensionFileFilter(FileExtension _extension, boolean _acceptDirectories, boolean locked)
    {
        this.extension = _extension;

        preInit();
        init();
        postInit();

        super.setAcceptDirectories(_acceptDirectories);

        // Locking must be the last step: the setAcceptDirectories call above runs checkLock and
        // would throw if the lock were already set.
        super.setLocked(locked);
    }

    /**
     * Always returns a new instance, must be used by user classes to generate an available filter. Directories will be accepted by default.
     *
     * @param _extension
     * @return a filter accepting the specified file extension
     */
    public static ExtensionFileFilter create(FileExtension _extension)
    {
        return create(_extension, true);
    }

    /**
     * Always returns a new instance, must be used by user classes to generate an available filter.
     *
     * @param _extension
     * @param _acceptDirectories
     * @return a filter accepting the specified file extension
     */
    public static ExtensionFileFilter create(FileExtension _extension, boolean _acceptDirectories)
    {
        return new ExtensionFileFilter(_extension, _acceptDirectories);
    }

    private static ExtensionFileFilter createLocked(FileExtension _extension)
    {
        return createLocked(_extension, true);
    }

    private static ExtensionFileFilter createLocked(FileExtension _extension, boolean _acceptDirectories)
    {
        return new ExtensionFileFilter(_extension, _acceptDirectories, true);
    }

    private void preInit()
    {
    }

    private void init()
    {
    }

    private void postInit()
    {
        // A null description makes getDescription fall back to the extension's own description.
        // postInit runs before locking, so this setter call passes checkLock.
        setDescription(null);
    }

    /**
     * Extension specific.
     */
    private FileExtension extension;

    /**
     * Throws an exception because regular expressions are not supported with type safe filters.
     */
    @Override
    public String getExpression()
    {
        throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
    }

    /**
     * Throws an exception because regular expressions are not supported with type safe filters.
     *
     * @param _expression
     */
    @Override
    public void setExpression(String _expression)
    {
        throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
    }

    public FileExtension getExtension()
    {
        return extension;
    }

    public void setExtension(FileExtension _extension)
    {
        checkLock();
        this.extension = _extension;
    }

    @Override
    public boolean accept(File _file)
    {
        // Accepts files with the extension and, if acceptDirectories is set, any directory.
        boolean __accept = getExtension().accept(_file) | _file.isDirectory() & isAcceptDirectories();

        return __accept;
    }

    @Override
    public String getDescription()
    {
        String __description;
        // A description set explicitly wins, and setting it back to null restores the extension's
        // text. Locked constants always use the extension's text.
        if (super.getDescription() != null)
        {
            __description = super.getDescription();
        }
        else
        {
            __description = getExtension().getDescription();
        }

        return __description;
    }

}
