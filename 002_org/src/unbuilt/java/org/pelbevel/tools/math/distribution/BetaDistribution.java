/*
 * Beta distribution on [0,1] built on the Commons Math implementation; its two shape parameters
 * can be set, read, and stored as alpha and beta child elements under the base export element. The
 * wrapped object has no setters, so each parameter change or import creates a fresh instance and
 * keeps the other parameter. Because the support is bounded, the plot range is always [0,1]
 * widened to [-0.05, 1.05].
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class BetaDistribution extends AbstractDistribution {

    //<editor-fold defaultstate="collapsed" desc="variables">
    public static final String TAG_ALPHA = "alpha";
    public static final String TAG_BETA = "beta";
    private static final transient String NAME = "Beta distribution";
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="constructor">
    /**
     * Default constructor using alpha = 2 and beta = 2.
     */
    public BetaDistribution() {
        super();
        this.distribution = new org.apache.commons.math3.distribution.BetaDistribution(2.D, 2.D);
    }

    /**
     *
     * @param _alpha first shape parameter
     * @param _beta second shape parameter
     */
    public BetaDistribution(double _alpha, double _beta) {
        super();
        this.distribution = new org.apache.commons.math3.distribution.BetaDistribution(_alpha, _beta);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="public functions">
    @Override
    public String getName() {
        return NAME;
    }

    public double getAlpha() {
        return ((org.apache.commons.math3.distribution.BetaDistribution) this.distribution).getAlpha();
    }

    public void setAlpha(double _alpha) {
        // Rebuilds the wrapped distribution, reading beta from the current instance before it is
        // replaced.
        this.distribution = new org.apache.commons.math3.distribution.BetaDistribution(_alpha, this.getBeta());
    }

    public double getBeta() {
        return ((org.apache.commons.math3.distribution.BetaDistribution) this.distribution).getBeta();
    }

    public void setBeta(double _beta) {
        this.distribution = new org.apache.commons.math3.distribution.BetaDistribution(this.getAlpha(), _beta);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="xml functions">
    @Override
    public void importFromXML(Element _root) {
        super.importFromXML(_root);

        double __alpha;
        double __beta;

        // The wrapped distribution is replaced by one built from the alpha and beta child values.
        __alpha = JaxenUtil.getNodeValueDouble(_root, TAG_ALPHA);
        __beta = JaxenUtil.getNodeValueDouble(_root, TAG_BETA);

        this.distribution = new org.apache.commons.math3.distribution.BetaDistribution(__alpha, __beta);
    }

    @Override
    public Element exportToXML() {
        Element __root = super.exportToXML();

        // The parameters are added as children of the element the base class creates, under the
        // same tags that importFromXML reads.
        JaxenUtil.addNode(__root, TAG_ALPHA, this.getAlpha());
        JaxenUtil.addNode(__root, TAG_BETA, this.getBeta());

        return __root;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="main">
    public static void main(String[] _args) {
        try {
            BetaDistribution bd = new BetaDistribution(2., 2.);

            JaxenUtil.write(bd.exportToXML(), System.out, Format.TextMode.TRIM);
            System.out.println();

            // Prints 100 densities over [-0.05, 1.05] with a step of 1.1/99, about 0.0111; points
            // outside [0,1] have zero density.
            for (double sample : bd.sampleDensity(100)) {
                System.out.print(sample + ",");
            }
            System.out.println();

            for (double sample : bd.sampleProbability(100)) {
                System.out.print(sample + ",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>
}
