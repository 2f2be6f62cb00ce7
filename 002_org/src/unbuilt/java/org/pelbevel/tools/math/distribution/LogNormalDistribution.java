/*
 * Wraps a Commons Math log-normal distribution and exposes its scale and shape under the names
 * mean and standardDeviation, with XML export and import of both values. Setters and importFromXML
 * replace the Commons Math object rather than changing it.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class LogNormalDistribution extends AbstractDistribution {
   public static final String TAG_MEAN = "mean";
   public static final String TAG_STANDARD_DEVIATION = "standardDeviation";
   private static final transient String NAME = "Log-normal distribution";

   public LogNormalDistribution() {
      this(0.0, 0.5);
   }

   public LogNormalDistribution(double _mean, double _standardDeviation) {
      distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(_mean, _standardDeviation);
      // The constructors set the sample area; the setters leave it unchanged.
      setSampleArea(0.98);
   }

   public String getName() {
      return NAME;
   }

   public double getStandardDeviation() {
      // This is the Commons Math shape, the standard deviation of ln X, not of X itself.
      return ((org.apache.commons.math3.distribution.LogNormalDistribution)distribution).getShape();
   }

   public void setStandardDeviation(double _standardDeviation) {
      // getMean is read before replacement, so the scale carries over; setMean keeps the shape the
      // same way.
      distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(getMean(), _standardDeviation);
   }

   public double getMean() {
      // This is the Commons Math scale, the mean of ln X. The default of 0 puts the median at e^0
      // = 1.
      return ((org.apache.commons.math3.distribution.LogNormalDistribution)distribution).getScale();
   }

   public void setMean(double _mean) {
      distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(_mean, getStandardDeviation());
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);
      double standardDeviation = JaxenUtil.getNodeValueDouble(_root, TAG_STANDARD_DEVIATION);
      // The element values are passed in as scale and shape, so the XML holds the parameters of ln
      // X.
      distribution = new org.apache.commons.math3.distribution.LogNormalDistribution(mean, standardDeviation);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_MEAN, getMean());
      JaxenUtil.addNode(__root, TAG_STANDARD_DEVIATION, getStandardDeviation());

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         LogNormalDistribution lnd = new LogNormalDistribution(1.0, 2.0);
         JaxenUtil.write(lnd.exportToXML(), System.out, Format.TextMode.TRIM);

         System.out.println();
         for (double tmpSample : lnd.sampleDensity(100))
            System.out.print(tmpSample + ",");
         System.out.println();
         for (double tmpSample : lnd.sampleProbability(100))
            System.out.print(tmpSample + ",");
         System.out.println();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
