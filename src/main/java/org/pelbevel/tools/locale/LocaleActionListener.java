package org.pelbevel.tools.locale;

/**
 * Interface for action listener of locales.
 */
public interface LocaleActionListener {

    /**
     * Called when an locale event occurs.
     * 
     * @param pLocaleActionEvent
     *            Action event
     */
    public void actionPerformed(LocaleActionEvent pLocaleActionEvent);
}
