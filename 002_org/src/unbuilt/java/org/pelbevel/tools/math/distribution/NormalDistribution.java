/*
 * Wraps a Commons Math normal distribution given by mean and standard deviation, with XML export
 * and import of both values. Setters and importFromXML replace the Commons Math object rather than
 * changing it. The defaults are the standard normal, mean 0 and deviation 1.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class NormalDistribution extends AbstractDistribution {
   public static final String TAG_MEAN = "mean";
   public static final String TAG_STANDARD_DEVIATION = "standardDeviation";
   private static final transient String NAME = "Normal distribution";

   public NormalDistribution() {
      this(0.0, 1.0);
   }

   public NormalDistribution(double _mean, double _standardDeviation) {
      distribution = new org.apache.commons.math3.distribution.NormalDistribution(_mean, _standardDeviation);
      // The constructors set the sample area; the setters leave it unchanged.
      setSampleArea(0.98);
   }

   public String getName() {
      return NAME;
   }

   public double getMean() {
      return ((org.apache.commons.math3.distribution.NormalDistribution)distribution).getMean();
   }

   public void setMean(double _mean) {
      // getStandardDeviation is read before replacement, so the deviation carries over;
      // setStandardDeviation keeps the mean the same way.
      distribution = new org.apache.commons.math3.distribution.NormalDistribution(_mean, getStandardDeviation());
   }

   public double getStandardDeviation() {
      return ((org.apache.commons.math3.distribution.NormalDistribution)distribution).getStandardDeviation();
   }

   public void setStandardDeviation(double _standardDeviation) {
      distribution = new org.apache.commons.math3.distribution.NormalDistribution(getMean(), _standardDeviation);
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      double mean = JaxenUtil.getNodeValueDouble(_root, TAG_MEAN);
      double standardDeviation = JaxenUtil.getNodeValueDouble(_root, TAG_STANDARD_DEVIATION);
      // Commons Math rejects a standard deviation that is not positive.
      distribution = new org.apache.commons.math3.distribution.NormalDistribution(mean, standardDeviation);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_MEAN, getMean());
      JaxenUtil.addNode(__root, TAG_STANDARD_DEVIATION, getStandardDeviation());

      return __root;
   }

   /**
    * Demo: prints density and probability samples, then exports, reimports and prints the XML.
    */
   public static void main(String [ ] args) {
      try {
         NormalDistribution nd = new NormalDistribution(0.0, 1.0);
         System.out.println(StringTools.toString(nd.sampleDensity(100)));
         System.out.println();
         System.out.println(StringTools.toString(nd.sampleProbability(100)));
         System.out.println();
         nd.importFromXML(nd.exportToXML());
         JaxenUtil.write(nd.exportToXML(), System.out, Format.TextMode.NORMALIZE);
         System.out.println();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
