/*
 * Exponentiation operator kept as one shared instance reachable through getOperator. Results
 * follow Math.pow: any base to the power 0 is 1, and a negative base with a non-integer exponent
 * gives NaN.
 */
package org.pelbevel.tools.math;

public class ToThePowerOf extends Operator {

    //<editor-fold defaultstate="collapsed" desc="variables">
    private static ToThePowerOf singleton = new ToThePowerOf();
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="constructor">
    private ToThePowerOf() {
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public functions">
    @Override
    public String getSymbol() {
        return "^";
    }

    @Override
    public double evaluate(double[] _parameters) {
        // Only the first two elements are read; a shorter array throws an index exception.
        double __value = Math.pow(_parameters[0], _parameters[1]);
        return __value;
    }

    @Override
    public double evaluate(double _parameter1, double _parameter2) {
        double __value = Math.pow(_parameter1, _parameter2);
        return __value;
    }

    public static ToThePowerOf getOperator() {
        return ToThePowerOf.singleton;
    }
    //</editor-fold>
}
