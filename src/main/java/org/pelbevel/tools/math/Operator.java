/*
 * Abstract binary arithmetic operator with a printable symbol, plus a lookup that maps an operator
 * class to its shared instance.
 */
package org.pelbevel.tools.math;

public abstract class Operator {

    public abstract String getSymbol();

    public abstract double evaluate(double[] _parameters);

    public abstract double evaluate(double _parameter1, double _parameter2);

    public static Operator getOperator(Class _clazz) {
        Operator __operator;
        if (_clazz.equals(Add.class)) {
            __operator = Add.getOperator();
        } else if (_clazz.equals(Subtract.class)) {
            __operator = Subtract.getOperator();
        } else if (_clazz.equals(Multiply.class)) {
            __operator = Multiply.getOperator();
        } else if (_clazz.equals(Divide.class)) {
            __operator = Divide.getOperator();
        } else if (_clazz.equals(ToThePowerOf.class)) {
            __operator = ToThePowerOf.getOperator();
        } else {
            // Any class other than the five listed falls back to the Add operator.
            __operator = Add.getOperator();
        }
        return __operator;
    }
}
