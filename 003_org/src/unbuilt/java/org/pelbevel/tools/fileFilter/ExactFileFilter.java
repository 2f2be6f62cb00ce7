package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExactFileFilter extends AbstractFileFilter
{
    private static final Logger LOG = LogManager.getLogger();

    private String filename;

    /**
     * The filename is assigned before the description is built, so the description shows it. With
     * acceptDirectories true, every directory passes regardless of its name.
     */
    private ExactFileFilter(String _filename, boolean _acceptDirectories)
    {
        filename = _filename;

        preInit();
        init();
        postInit();

        super.setAcceptDirectories(_acceptDirectories);

        super.setDescription("Exactly matching (" + getFilename() + ")");
    }

    public static ExactFileFilter create(String _filename)
    {
        return create(_filename, true);
    }

    public static ExactFileFilter create(String _filename, boolean _acceptDirectories)
    {
        return new ExactFileFilter(_filename, _acceptDirectories);
    }

    private void preInit()
    {

    }

    private void init()
    {

    }

    private void postInit()
    {

    }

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

    public String getFilename()
    {
        return filename;
    }

    /**
     * Despite its name, this replaces the exact filename that is matched.
     */
    public void setExtension(String _filename)
    {
        checkLock();
        filename = _filename;
    }

    @Override
    public boolean accept(File _file)
    {
        // Accepts files named exactly like filename and, if acceptDirectories is set, any directory.
        boolean __accept = _file.getName().equals(filename)
                | _file.isDirectory() & isAcceptDirectories();

        return __accept;
    }

}
