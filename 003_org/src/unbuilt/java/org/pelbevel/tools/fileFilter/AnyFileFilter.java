package org.pelbevel.tools.fileFilter;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AnyFileFilter extends AbstractFileFilter
{
    private static final Logger LOG = LogManager.getLogger();
    
    private boolean acceptFiles;
    
    /**
     * The implicit super() has already run the base init, so acceptDirectories is true until the
     * next lines override it. The private init methods here are not overrides and do nothing.
     */
    private AnyFileFilter(boolean _acceptDirectories, boolean _acceptFiles)
    {
        preInit();
        init();        
        postInit();
        super.setAcceptDirectories(_acceptDirectories);
        acceptFiles = _acceptFiles;
    }

    public static AnyFileFilter create()
    {
        return create(true, true);
    }
    
    public static AnyFileFilter create(boolean _acceptDirectories, boolean _acceptFiles)
    {
        return new AnyFileFilter(_acceptDirectories, _acceptFiles);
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
     * Whether to accept files or not (of course, directories are maintained by {@link #isAcceptDirectories})
     * @return true if yes, false otherwise
     */
    public boolean isAcceptFiles()
    {
        return acceptFiles;
    }

    public void setAcceptFiles(boolean _acceptFiles)
    {
        checkLock();
        this.acceptFiles = _acceptFiles;
    }

    /**
     * Throws an exception because regular expressions are not supported with type safe filters.
     */
    @Override
    public String getExpression()
    {
        // Both the getter and the setter throw, so code that treats every AbstractFileFilter alike
        // must not call getExpression or setExpression on this class.
        throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
    }

    /**
     * Throws an exception because regular expressions are not supported with type safe filters.
     * @param _expression
     */
    @Override
    public void setExpression(String _expression)
    {
        throw new UnsupportedOperationException("Regular expression unsupported by ExtensionFileFilter");
    }
    
    @Override
    public boolean accept(File _file)
    {
        // Accepts any file or directory, depending on acceptFiles and acceptDirectories.
        boolean __accept = ((_file.isFile() & isAcceptFiles()) | (_file.isDirectory() & isAcceptDirectories()));
        
        return __accept;
    }

}
