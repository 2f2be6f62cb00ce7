/*
 * Holds one normalised cell of the outline table: a text value, kept by the shared container
 * superclass, plus the criterion and alternative it belongs to, either of which may be null. The
 * shorter constructors chain to the full one, leaving the references they lack null, and
 * hasCriterion and hasAlternative report which were given. Containers order by their text read as
 * a number, so the normalised column can be sorted numerically.
 */
package edu.kit.mcda.frames.outline;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;

public class OutlineNormalisedContainer
        extends AbstractOutlineCellContainer
        implements Comparable<OutlineNormalisedContainer> {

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

    public OutlineNormalisedContainer(String _value) {

        this(null, null, _value);
    }

    public OutlineNormalisedContainer(Criterion _criterion, String _value) {

        this(_criterion, null, _value);
    }

    public OutlineNormalisedContainer(Criterion _criterion, Alternative _alternative, String _value) {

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

    @Override
    public int compareTo(OutlineNormalisedContainer _otherContainer) {

        Double value, otherValue;

        // Missing or empty text counts as negative infinity, so blank cells sort before every
        // number; text that is not a number makes parseDouble throw NumberFormatException.
        if ((getValue() != null) && (!getValue().isEmpty())) {

                value = Double.parseDouble(getValue());
        } else {

            value = Double.NEGATIVE_INFINITY;
        }

        if ((_otherContainer.getValue() != null) && (!_otherContainer.getValue().isEmpty())) {

                otherValue = Double.parseDouble(_otherContainer.getValue());
        } else {

            otherValue = Double.NEGATIVE_INFINITY;
        }

        // For example "0.25" against "0.5" gives a negative result and two blank cells give 0;
        // criterion and alternative play no part in the order.
        return Double.compare(value, otherValue);
    }
}
