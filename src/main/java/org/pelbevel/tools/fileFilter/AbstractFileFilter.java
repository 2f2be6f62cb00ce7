/*
 * Base filter that works both as a Swing file chooser filter and as a java.io.FileFilter,
 * accepting directories and any file whose name matches a regular expression. Construction runs
 * preInit, which clears the lock, then init, which sets the defaults; the overloaded constructors
 * then replace the expression and description. Once setLocked(true) is called, every setter that
 * calls checkLock throws instead of changing state.
 */
package org.pelbevel.tools.fileFilter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractFileFilter extends FileFilter implements java.io.FileFilter
{
    private static final Logger LOG = LogManager.getLogger();
    
    private boolean acceptDirectories;
    private String expression;
    private String description;
    private boolean locked;

    public AbstractFileFilter()
    {
        preInit();
        init();        
        postInit();
    }

    /**
     * getExpression() is an overridable call, so a subclass override decides what goes into this
     * description.
     */
    public AbstractFileFilter(String _expression)
    {
        this();
        expression = _expression;
        description = "Regular expression file filter (" + getExpression() + ")";
    }

    public AbstractFileFilter(String _expression, String _description)
    {
        // The chained constructor has already built a description from the expression; this
        // replaces it.
        this(_expression);
        description = _description;
    }

    private void preInit()
    {
        locked = false;
    }

    private void init()
    {
        acceptDirectories = true;
        // ".+" matches any non-empty name.
        expression = ".+";
        description = "Regular expression file filter (" + expression + ")";
    }

    private void postInit()
    {
    }

    public boolean isAcceptDirectories()
    {
        return acceptDirectories;
    }

    protected void setAcceptDirectories(boolean _acceptDirectories)
    {
        checkLock();
        acceptDirectories = _acceptDirectories;
    }

    public String getExpression()
    {
        return expression;
    }

    public void setExpression(String _expression)
    {
        checkLock();
        expression = _expression;
    }
    
    @Override
    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String _description)
    {
        checkLock();
        description = _description;
    }

    protected boolean isLocked()
    {
        return locked;
    }

    /**
     * There is no lock check here, so a subclass can unlock again.
     */
    protected void setLocked(boolean _locked)
    {
        this.locked = _locked;
    }

    /**
     * Stops altering locked filters, such as the statically declared ones.
     */
    public void checkLock()
    {
        if (isLocked())
        {
            throw new UnsupportedOperationException("ExtensionFileFilter is locked for changes, probably "
                    + "because it is a static declaration.");
        }
    }

    @Override
    public boolean accept(File _file)
    {
        // Directories are accepted before the name is tested: with expression ".*\\.txt", a
        // directory "src" still passes while acceptDirectories is true.
        if (acceptDirectories && _file.isDirectory())
        {
            return true;
        }
        // String.matches needs the whole name to match, so ".*\\.txt" accepts "a.txt" but not
        // "a.txt.bak".
        return _file.getName().matches(expression);
    }

}
