/*
 * Holds one value cell of the outline table: the text value kept by the container superclass plus
 * the criterion and alternative it belongs to, both optional. The shorter constructors chain to
 * the three-argument one and leave missing references null. compareTo turns each side's text into
 * a number before comparing, reading qualitative criteria through their qualitative set and
 * everything else as a decimal number, so the value column can be sorted.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.values.QualitativeSet;

public class OutlineValueContainer
        extends AbstractOutlineCellContainer
        implements Comparable<OutlineValueContainer> {

    // ******************************************************************************
    // TYPES
    // ******************************************************************************

    // ******************************************************************************
    // VARIABLES
    // ******************************************************************************

    private Criterion criterion;

    private Alternative alternative;

    // ******************************************************************************
    // CONSTRUCTORS
    // ******************************************************************************

    public OutlineValueContainer(String _value) {

        this(null, null, _value);
    }

    public OutlineValueContainer(Criterion _criterion, String _value) {

        this(_criterion, null, _value);
    }

    public OutlineValueContainer(Criterion _criterion, Alternative _alternative, String _value) {

        super(_value);

        criterion = _criterion;
        alternative = _alternative;
    }

    // ******************************************************************************
    // METHODS
    // ******************************************************************************

    // ******************************************************************************
    // GETTER & SETTER
    // ******************************************************************************

    public Criterion getCriterion() {

        return criterion;
    }

    public Alternative getAlternative() {

        return alternative;
    }

    public boolean hasCriterion() {

        return criterion != null;
    }

    public boolean hasAlternative() {

        return alternative != null;
    }

    // ******************************************************************************
    // INTERFACE METHODS
    // ******************************************************************************

    private boolean isQualitative() {

        // Both references must be present, so a criterion-only container of a qualitative
        // criterion is treated as numeric and its text goes to parseDouble.
        return ((hasCriterion() && hasAlternative()) && (getCriterion().isQualitative()));
    }

    private QualitativeSet getQualitativeSet() {

        // Only called once isQualitative is true, which guarantees a criterion.
        return getCriterion().getQualitativeSet();
    }

    @Override
    public int compareTo(OutlineValueContainer _otherContainer) {

        Double value, otherValue;

        if ((getValue() != null) && (!getValue().isEmpty())) {

            // A qualitative label is mapped to the number its criterion's set assigns to it, so
            // labels sort by that number rather than by their text.
            if (isQualitative()) {

                QualitativeSet qs = getQualitativeSet();
                value = qs.getValue(getValue());
            } else {

                value = Double.parseDouble(getValue());
            }
        } else {

            // Blank or missing text becomes negative infinity and sorts first; two blank cells
            // compare equal.
            value = Double.NEGATIVE_INFINITY;
        }

        if ((_otherContainer.getValue() != null) && (!_otherContainer.getValue().isEmpty())) {

            // The other side is mapped through its own criterion, so the two containers may use
            // different qualitative sets, or one side may be numeric.
            if (_otherContainer.isQualitative()) {

                QualitativeSet qs = _otherContainer.getQualitativeSet();
                otherValue = qs.getValue(_otherContainer.getValue());
            } else {

                otherValue = Double.parseDouble(_otherContainer.getValue());
            }
        } else {

            otherValue = Double.NEGATIVE_INFINITY;
        }

        return Double.compare(value, otherValue);
    }
}
