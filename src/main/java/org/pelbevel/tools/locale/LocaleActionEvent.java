package org.pelbevel.tools.locale;

import java.awt.event.ActionEvent;
import java.util.Locale;

/**
 * Action event used by locales.
 */
public class LocaleActionEvent extends ActionEvent {

    /**
     * Constructor.
     * 
     * @param pSource
     *            event source
     * @param pActionEventID
     *            the event id
     * @param pActionCommand
     *            the command string
     */
    public LocaleActionEvent(LocaleMenuItem pSource, int pActionEventID, String pActionCommand) {
        // The source is typed as LocaleMenuItem so that getSource can narrow the type without risk
        // of a ClassCastException from these constructors.
        super(pSource, pActionEventID, pActionCommand);
    }

    /**
     * Constructor.
     * 
     * @param pSource
     *            event source
     * @param pActionEventID
     *            the event id
     * @param pActionCommand
     *            the command string
     * @param pModifiers
     *            the modifier keys held down during this action
     */
    public LocaleActionEvent(LocaleMenuItem pSource, int pActionEventID, String pActionCommand, int pModifiers) {
        super(pSource, pActionEventID, pActionCommand, pModifiers);
    }

    /**
     * Constructor.
     * 
     * @param pSource
     *            event source
     * @param pActionEventID
     *            the event id
     * @param pActionCommand
     *            the command string
     * @param pWhen
     *            the time the event occurred
     * @param pModifiers
     *            the modifier keys held down during this action
     */
    public LocaleActionEvent(LocaleMenuItem pSource, int pActionEventID, String pActionCommand, long pWhen, int pModifiers) {
        // Carries over the original event's time and modifiers so listeners see the same values as
        // the Swing event.
        super(pSource, pActionEventID, pActionCommand, pWhen, pModifiers);
    }

    /**
     * Get event source.
     * 
     * @return event source
     */
    @Override
    public LocaleMenuItem getSource() {
        // The cast cannot fail because every constructor only accepts a LocaleMenuItem as source.
        return (LocaleMenuItem) super.getSource();
    }

    /**
     * Get the locale from the source.
     * 
     * @return the associated locale
     */
    public Locale getLocale() {
        // Gives the item's locale, not the component locale used for display.
        return getSource().getLocale();
    }
}
