/*
 * Wraps a Commons Math Laplace distribution given by a location mu and a scale beta, with XML
 * export and import of both values. Setters and importFromXML replace the Commons Math object
 * rather than changing it. The defaults are location 0 and scale 1.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class LaplaceDistribution extends AbstractDistribution {
   public static final String TAG_MU = "mu";
   public static final String TAG_BETA = "beta";
   private static final transient String NAME = "Laplace distribution";

   public LaplaceDistribution() {
      this(0.0, 1.0);
   }

   public LaplaceDistribution(double _mu, double _beta) {
      distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(_mu, _beta);
      // The constructors set the sample area; the setters leave it unchanged.
      setSampleArea(0.98);
   }

   public String getName() {
      return NAME;
   }

   public double getMu() {
      // mu is the Commons Math location and beta is its scale.
      return ((org.apache.commons.math3.distribution.LaplaceDistribution)distribution).getLocation();
   }

   public void setMu(double _mu) {
      // getBeta is read from the current object before it is replaced, so beta carries over;
      // setBeta keeps mu the same way.
      distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(_mu, getBeta());
   }

   public double getBeta() {
      return ((org.apache.commons.math3.distribution.LaplaceDistribution)distribution).getScale();
   }

   public void setBeta(double _beta) {
      distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(getMu(), _beta);
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      double mu = JaxenUtil.getNodeValueDouble(_root, TAG_MU);
      double beta = JaxenUtil.getNodeValueDouble(_root, TAG_BETA);
      // Both values are read before the rebuild. Commons Math rejects a beta that is not positive.
      distribution = new org.apache.commons.math3.distribution.LaplaceDistribution(mu, beta);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_MU, getMu());
      JaxenUtil.addNode(__root, TAG_BETA, getBeta());

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         LaplaceDistribution ld = new LaplaceDistribution(2.0, 1.0);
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
