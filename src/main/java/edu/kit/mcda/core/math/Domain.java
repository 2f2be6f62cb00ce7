package edu.kit.mcda.core.math;

import edu.kit.mcda.core.values.QualitativeSet;

/**
 * A value domain with lower and upper bounds, optionally qualitative.
 */
public interface Domain {

    double getMinimum();

    double getMaximum();

    /**
     * Returns whether the new bounds were accepted.
     */
    boolean setBounds(double _minimum, double _maximum);

    boolean isQualitative();

    QualitativeSet getQualitativeSet();

}
