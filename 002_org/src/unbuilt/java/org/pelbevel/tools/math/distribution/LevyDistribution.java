/*
 * Wraps a Commons Math Lévy distribution set by location mu and scale, with XML export and import
 * of both values. Unlike the other continuous wrappers here, it sets no sample area. It overrides
 * getSampleMax instead, because the support has no upper end. Setters and importFromXML replace
 * the Commons Math object rather than changing it.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class LevyDistribution extends AbstractDistribution {
   /**
    * Cumulative probability at which the upper end of the sampling range is cut.
    */
   private static final double SAMPLE_CUT_QUANTILE = 0.7;

   public static final String TAG_MU = "mu";
   public static final String TAG_SCALE = "scale";
   private static final transient String NAME = "Levy distribution";

   public LevyDistribution() {
      distribution = new org.apache.commons.math3.distribution.LevyDistribution(0.0, 1.0);
   }

   public LevyDistribution(double _mu, double _scale) {
      distribution = new org.apache.commons.math3.distribution.LevyDistribution(_mu, _scale);
   }

   public String getName() {
      return NAME;
   }

   public double getMu() {
      return ((org.apache.commons.math3.distribution.LevyDistribution)distribution).getLocation();
   }

   public void setMu(double _mu) {
      // getScale is read before replacement, so the scale carries over; setScale keeps mu the same
      // way.
      distribution = new org.apache.commons.math3.distribution.LevyDistribution(_mu, getScale());
   }

   public double getScale() {
      return ((org.apache.commons.math3.distribution.LevyDistribution)distribution).getScale();
   }

   public void setScale(double _scale) {
      distribution = new org.apache.commons.math3.distribution.LevyDistribution(getMu(), _scale);
   }

   public double getSampleMax() {
      double __max = distribution.getSupportUpperBound();
      // unbounded support: cut the sampling range at a quantile
      if (__max == Double.POSITIVE_INFINITY) __max = distribution.inverseCumulativeProbability(SAMPLE_CUT_QUANTILE);
      return __max;
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      double mu = JaxenUtil.getNodeValueDouble(_root, TAG_MU);
      double scale = JaxenUtil.getNodeValueDouble(_root, TAG_SCALE);
      distribution = new org.apache.commons.math3.distribution.LevyDistribution(mu, scale);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_MU, getMu());
      JaxenUtil.addNode(__root, TAG_SCALE, getScale());

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         LevyDistribution ld = new LevyDistribution(2.0, 1.0);
         JaxenUtil.write(ld.exportToXML(), System.out, Format.TextMode.TRIM);
         System.out.println();
         for (double tmpSample : ld.sampleDensity(100))
            System.out.print(tmpSample + ",");
         System.out.println();
         for (double tmpSample : ld.sampleProbability(100))
            System.out.print(tmpSample + ",");
         System.out.println();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
