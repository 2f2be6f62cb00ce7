package org.pelbevel.tools.math;

/**
 * Stateless singleton; the private constructor means getOperator is the only way to obtain it.
 */
public class Subtract extends Operator {
    //<editor-fold defaultstate="collapsed" desc="variables">
    private static Subtract singleton = new Subtract();
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="constructor">
    private Subtract() {
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public functions">
    //<editor-fold defaultstate="collapsed" desc="override: Operator">
    @Override
    public String getSymbol() {
        return "-";
    }

    @Override
    public double evaluate(double[] _parameters) {
        // Only the first two entries are used; fewer than two throws
        // ArrayIndexOutOfBoundsException.
        double __value = _parameters[0] - _parameters[1];
        return __value;
    }

    @Override
    public double evaluate(double _parameter1, double _parameter2) {
        double value = _parameter1 - _parameter2;
        return value;
    }
    //</editor-fold>

    public static Subtract getOperator() {
        return Subtract.singleton;
    }
    //</editor-fold>
}
