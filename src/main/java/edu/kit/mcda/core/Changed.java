/*
 * Declares a change flag that implementers report through hasChanged and set or reset through
 * setChanged.
 */
package edu.kit.mcda.core;

public interface Changed {

    boolean hasChanged();

    void setChanged(boolean _changed);
}
