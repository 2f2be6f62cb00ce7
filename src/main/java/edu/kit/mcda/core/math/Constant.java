/*
 * Holds a single mutable double and implements Computable's arithmetic so that each operation
 * builds a new Constant and leaves its operands unchanged. The one-argument forms combine the
 * receiver with the argument. The two-argument and (first, rest...) forms ignore the receiver and
 * fold only their arguments from left to right. evaluate and the minimum and maximum queries all
 * report the stored value, so a constant acts as a point that rejects new bounds and is not
 * qualitative.
 */
package edu.kit.mcda.core.math;

import edu.kit.mcda.core.values.QualitativeSet;

import java.util.LinkedHashMap;

/**
 * A constant value that can be combined with other constants by the basic arithmetic operations.
 */
public class Constant implements Computable<Constant> {

    // ========================================================================
    // [Instance variables]

    private double value;

    // ========================================================================

    /**
     * Creates a constant with the given value.
     *
     * @param _value
     */
    public Constant(double _value) {

        this.value = _value;
    }

    // ========================================================================
    // [Get/Set-Methods]

    public double getValue() {

        return this.value;
    }

    /**
     * Mutates in place; results built earlier hold their own copied double and are not affected.
     */
    public void setValue(double _value) {

        this.value = _value;
    }

    // ========================================================================
    // [Override methods]

    @Override
    public String verbose() {

        return Double.toString(this.value);
    }

    @Override
    public Constant add(Constant _c) {

        return new Constant(this.value + _c.value);
    }

    /**
     * The receiver plays no part: c.add(a, b) resolves to this fixed-arity form before any varargs
     * form, and it returns a + b whatever c holds.
     */
    @Override
    public Constant add(Constant _c1, Constant _c2) {

        return new Constant(_c1.value + _c2.value);
    }

    @Override
    public Constant add(Constant ... _cs) {

        // Starting from a copy keeps the receiver unchanged; with no varargs the result simply
        // equals this value.
        Constant __result = new Constant(this.value);

        for (Constant c : _cs) {
            __result.value += c.value;
        }

        return __result;
    }

    @Override
    public Constant add(Constant _c, Constant ... _cs) {

        Constant __result = new Constant(_c.value);

        for (Constant c : _cs) {
            __result.value += c.value;
        }

        return __result;
    }

    @Override
    public Constant subtract(Constant _c) {

        return new Constant(this.value - _c.value);
    }

    @Override
    public Constant subtract(Constant _c1, Constant _c2) {

        return new Constant(_c1.value - _c2.value);
    }

    /**
     * Folds left from the receiver, e.g. 10 subtracting (3, 2) gives 10 - 3 - 2 = 5.
     */
    @Override
    public Constant subtract(Constant ... _cs) {

        Constant __result = new Constant(this.value);

        for (Constant c : _cs) {
            __result.value -= c.value;
        }

        return __result;
    }

    /**
     * Same left fold, but it starts from the first argument instead of the receiver.
     */
    @Override
    public Constant subtract(Constant _c1, Constant ... _cs) {

        Constant __result = new Constant(_c1.value);

        for (Constant c : _cs) {
            __result.value -= c.value;
        }

        return __result;
    }

    @Override
    public Constant multiply(Constant _c) {

        return new Constant(this.value * _c.value);
    }

    @Override
    public Constant multiply(Constant _c1, Constant _c2) {

        return new Constant(_c1.value * _c2.value);
    }

    @Override
    public Constant multiply(Constant ... _cs) {

        Constant __result = new Constant(this.value);

        for (Constant c : _cs) {
            __result.value *= c.value;
        }

        return __result;
    }

    @Override
    public Constant multiply(Constant _c1, Constant ... _cs) {

        Constant __result = new Constant(_c1.value);

        for (Constant c : _cs) {
            __result.value *= c.value;
        }

        return __result;
    }

    /**
     * Follows IEEE double rules, so dividing by zero yields an infinity or NaN rather than
     * throwing.
     */
    @Override
    public Constant divide(Constant _c) {

        return new Constant(this.value / _c.value);
    }

    @Override
    public Constant divide(Constant _c1, Constant _c2) {

        return new Constant(_c1.value / _c2.value);
    }

    /**
     * Divides successively, e.g. 8 dividing (2, 2) gives 8 / 2 / 2 = 2.
     */
    @Override
    public Constant divide(Constant ... _cs) {

        Constant __result = new Constant(this.value);

        for (Constant c : _cs) {
            __result.value /= c.value;
        }

        return __result;
    }

    @Override
    public Constant divide(Constant _c1, Constant ... _cs) {

        Constant __result = new Constant(_c1.value);

        for (Constant c : _cs) {
            __result.value /= c.value;
        }

        return __result;
    }

    /**
     * The parameters are ignored because a constant has nothing to substitute.
     */
    @Override
    public double evaluate(LinkedHashMap<String, String> _parameters) {

        return this.value;
    }

    @Override
    public double getMinimum() {

        return this.value;
    }

    @Override
    public double getMaximum() {

        return this.value;
    }

    /**
     * A point value has no adjustable range, so the call changes nothing and reports failure.
     */
    @Override
    public boolean setBounds(double _minimum, double _maximum) {

        return false;
    }

    @Override
    public boolean isQualitative() {

        return false;
    }

    @Override
    public QualitativeSet getQualitativeSet() {

        return null;
    }

    // ========================================================================
    // [Other methods]

    public static void main(String[] _args) {

        Constant c1 = new Constant(1.0d);
        Constant c2 = new Constant(1.0d);

        // Computes c1 / (c1 + c2) = 1.0 / 2.0 and prints 0.5.
        System.out.println(c1.divide(c1.add(c2)).verbose());

    }

    // ========================================================================

}
