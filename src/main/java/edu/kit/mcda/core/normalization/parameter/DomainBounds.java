/*
 * Describes normalisations that hold a minimum and maximum domain bound, each either set
 * explicitly or flagged to follow automatic values.
 */
package edu.kit.mcda.core.normalization.parameter;

public interface DomainBounds {

    boolean hasAutoBounds();

    boolean isAutoMinimum();
    void setAutoMinimum(boolean _autoMinimum);

    boolean isAutoMaximum();
    void setAutoMaximum(boolean _autoMaximum);

    double getDomainMinimum();
    double getDomainMaximum();

    boolean setDomainBounds(double _minimum, double _maximum);

} // interface DomainBounds
