/*
 * Wraps a Commons Math Poisson distribution set by a single mean, and writes and reads that mean
 * as an XML child element. Each change builds a new Commons Math object, because that object has
 * no setters.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class PoissonDistribution extends AbstractIntegerDistribution {
   public static final String TAG_MEAN = "mean";
   private static final transient String NAME = "Poisson distribution";

   public PoissonDistribution() {
      // The default mean is 5.
      distribution = new org.apache.commons.math3.distribution.PoissonDistribution(5);
   }

   public PoissonDistribution(double _mean) {
      // Commons Math requires a mean greater than 0.
      distribution = new org.apache.commons.math3.distribution.PoissonDistribution(_mean);
   }

   public String getName() {
      return NAME;
   }

   public double getMean() {
      return ((org.apache.commons.math3.distribution.PoissonDistribution)distribution).getMean();
   }

   public void setMean(double _mean) {
      // The mean is the only parameter, so there is nothing to carry over.
      distribution = new org.apache.commons.math3.distribution.PoissonDistribution(_mean);
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);

      double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);

      // The parent import runs first, then the distribution is rebuilt from the stored mean.
      distribution = new org.apache.commons.math3.distribution.PoissonDistribution(mean);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_MEAN, getMean());

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         // Demo: prints the XML, the sampling bounds and the density and probability samples for
         // mean 1.
         PoissonDistribution pd = new PoissonDistribution(1);
         JaxenUtil.write(pd.exportToXML(), System.out, Format.TextMode.TRIM);
         System.out.println();
         System.out.println(pd.getSampleMin());
         System.out.println(pd.getSampleMax());
         System.out.println();
         for (double tmpSample : pd.sampleDensity())
            System.out.print(tmpSample + ",");
         System.out.println();
         for (double tmpSample : pd.sampleProbability())
            System.out.print(tmpSample + ",");
         System.out.println();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
