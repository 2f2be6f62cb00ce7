package edu.kit.mcda.core.aggregation.promethee;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This class represents the abstract PROMETHEE preference function. An instance
 * of this abstract class can be used to calculate
 * <code>preference(value1, value2)</code> of two values. It can be imported
 * from and exported to XML.
 */
public abstract class AbstractPreferenceFunction {

    /**
     * NaN marks a parameter the subclass does not use. Export omits it and import restores it as
     * NaN, so a round trip keeps the same set of parameters.
     */
    private double p;
    private double q;
    private double s;

    /**
     * Reads the parameters p, q and s from the given node. Missing parameters
     * are set to NaN.
     */
    public void importFromXML(Element _masterNode) {

        // Subclasses compare d against these values, and every comparison with NaN is false. A
        // missing threshold therefore skips that branch instead of failing.
        if (JaxenUtil.isExistingNode(_masterNode, "valueP"))
            p = JaxenUtil.getNodeValueDouble(_masterNode, "valueP");
        else p = Double.NaN;

        if (JaxenUtil.isExistingNode(_masterNode, "valueQ"))
            q = JaxenUtil.getNodeValueDouble(_masterNode, "valueQ");
        else q = Double.NaN;

        if (JaxenUtil.isExistingNode(_masterNode, "valueS"))
            s = JaxenUtil.getNodeValueDouble(_masterNode, "valueS");
        else s = Double.NaN;

    }

    /**
     * Returns xml-interpretation of this instance-references
     *
     * @return function node with the class name and all parameters that are not NaN
     */
    public Element exportToXML() {

        Element __masterNode = JaxenUtil.createNode("function");
        // AbstractPromethee.importFromXML reads this "class" attribute through JaxenUtil.factory
        // to rebuild the instance, so the attribute name must match there.
        JaxenUtil.addAttribute(__masterNode, "class", getClass().getName());

        if (!Double.isNaN(this.p))
            JaxenUtil.addNode(__masterNode, "valueP", this.p);

        if (!Double.isNaN(this.q))
            JaxenUtil.addNode(__masterNode, "valueQ", this.q);

        if (!Double.isNaN(this.s))
            JaxenUtil.addNode(__masterNode, "valueS", this.s);

        return __masterNode;
    }

    public double getQ() {
        return q;
    }

    public void setQ(double _q) {
        q = _q;
    }

    public double getP() {
        return p;
    }

    public void setP(double _p) {
        p = _p;
    }

    public double getS() {
        return s;
    }

    public void setS(double _s) {
        s = _s;
    }

    /**
     * Calculates the local preference P_i(a,b) between two values.
     *
     * @param value1   value of alternative a
     * @param value2   value of alternative b
     * @param _maximise   true if this criterion is to maximise
     * @return double   preference
     */
    public abstract double calculatePreference(double value1, double value2, boolean _maximise);

}
