package org.pelbevel.tools.fileFilter;

import java.io.File;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Combines several filters; depending on {@link #getMode() mode} a file has to be accepted by any
 * or by all of them.
 */
public class MultiFileFilter extends AbstractFileFilter
{
    /**
     * The instance starts with the base default expression ".+", but accept below never uses it,
     * because only the contained filters decide.
     */
    private static final Logger LOG = LogManager.getLogger(MultiFileFilter.class);

    public static enum Mode
    {
        /**
         * An accepted file has to be matched by any filter.
         */
        ANY,
        /**
         * An accepted file has to be matched by all filters.
         */
        ALL;
    }

    private Mode mode;
    private ArrayList<AbstractFileFilter> filters;

    public MultiFileFilter()
    {
        preInit();
        init();
        postInit();
    }

    private void preInit()
    {

    }

    private void init()
    {
        mode = Mode.ANY;
        filters = new ArrayList<>();
    }

    private void postInit()
    {

    }

    public Mode getMode()
    {
        return mode;
    }

    public void setMode(Mode _mode)
    {
        checkLock();
        this.mode = _mode;
    }

    /**
     * The same filter may be added twice, and remove takes out only the first occurrence. A null
     * entry makes accept throw a NullPointerException.
     */
    public void add(AbstractFileFilter _filter)
    {
        checkLock();
        filters.add(_filter);
    }

    public void remove(AbstractFileFilter _filter)
    {
        checkLock();
        filters.remove(_filter);
    }

    public void clear()
    {
        checkLock();
        filters.clear();
    }

    @Override
    public boolean accept(File _file)
    {
        /* Starts as false, which is the result for ANY when no filter matches. */
        boolean accepted = false;
        
        // A null mode throws a NullPointerException here, because a switch on a null enum is not
        // allowed.
        switch (mode)
        {
            case ALL:
                // With no filters, ALL accepts every file while ANY accepts none. Both modes stop
                // at the first filter that decides the result.
                accepted = true;
                for (AbstractFileFilter filter : filters)
                {
                    if (!filter.accept(_file))
                    {
                        accepted = false;
                        break;
                    }
                }
                break;
            // The default case is placed before ANY so that any mode other than ALL is treated as
            // ANY.
            default:
            case ANY:
                for (AbstractFileFilter filter : filters)
                {
                    if (filter.accept(_file))
                    {
                        accepted = true;
                        break;
                    }
                }
        }

        return accepted;
    }

    @Override
    public String getDescription()
    {
        String __description;
        if (super.getDescription() != null)
        {
            __description = super.getDescription();
        }
        else
        {
            // The description is only built from the count when none has been set, for example
            // "Combination of 3 filters". The default from the base constructor is not null, so
            // this branch applies only after setDescription(null).
            __description = "Combination of " + filters.size() + " filters";
        }

        return __description;
    }

}
