/*
 * Wraps a Commons Math EnumeratedIntegerDistribution and, when built from support and count lists,
 * keeps those lists so the raw counts survive an XML round trip. The lists are non-null only after
 * the list constructor or an import that finds a samples element, and hasSupports reports which
 * case holds. getDistribution turns the counts into relative densities for the Commons Math
 * object. exportToXML writes support,count pairs when the lists exist, and otherwise a minimum
 * plus one probability per integer. importFromXML reads whichever form is present.
 */
package org.pelbevel.tools.math.distribution;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class EnumeratedIntegerDistribution extends AbstractIntegerDistribution {
   private static final Logger LOG = LogManager.getLogger();
   public static final String TAG_MIN = "min";
   public static final String TAG_PROBABILITIES = "probabilities";
   public static final String TAG_SAMPLES = "samples";
   private static final transient String NAME = "Enumerated integer distribution";

   /**
    * Parallel lists: counts.get(i) goes with supports.get(i). Null when the distribution came from
    * arrays or from the probabilities form.
    */
   private ArrayList<Integer> supports = null;
   private ArrayList<Integer> counts = null;

   public EnumeratedIntegerDistribution() {
      int[] collection = {2, 2, 2, 3, 3, 5, 5, 5, 5, 5, 5, 6, 6, 7};
      distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(collection);
   }

   public EnumeratedIntegerDistribution(int[] _collection) {
      distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(_collection);
   }

   public EnumeratedIntegerDistribution(int[] _supports, double[] _densities) {
      distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(_supports, _densities);
   }

   /**
    * Copies the lists, so later edits by the caller cannot put them out of step with the built
    * distribution.
    */
   public EnumeratedIntegerDistribution(ArrayList<Integer> _supports, ArrayList<Integer> _counts) {
      supports = new ArrayList<>(_supports);
      counts = new ArrayList<>(_counts);
      distribution = getDistribution(supports, counts);
   }

   public boolean hasSupports() {
      return supports != null;
   }

   public ArrayList<Integer> getSupports() {
      return supports;
   }

   public ArrayList<Integer> getCounts() {
      return counts;
   }

   private org.apache.commons.math3.distribution.EnumeratedIntegerDistribution getDistribution(ArrayList<Integer> _supports, ArrayList<Integer> _counts) {
      int[] tmpSamples = new int[_supports.size()];
      double[] densities = new double[_supports.size()];

      // Divisor for every density. For supports 1, 2, 3 with counts 10, 20, 10 it is 40, giving
      // densities 0.25, 0.5 and 0.25.
      double sampleCount = MathExtended.sum(_counts);

      for (int index = 0; index < _supports.size(); index++) {
         tmpSamples[index] = _supports.get(index);
         // A zero total would divide by zero, so each support gets an equal share instead. The
         // warning is logged once per support.
         if (sampleCount != 0) {
            densities[index] = (double) _counts.get(index) / sampleCount;
         } else {
            densities[index] = 1.0 / _supports.size();
            LOG.warn("Sample count 0, forcing densities");
         }
      }

      return new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(tmpSamples, densities);
   }

   public String getName() {
      return NAME;
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      if (JaxenUtil.isExisting(_root, TAG_SAMPLES)) {
         supports = new ArrayList<>();
         counts = new ArrayList<>();
         // samples are stored as alternating support,count pairs
         String[] buffer = JaxenUtil.getNodeValue(_root, TAG_SAMPLES).split(",");
         for (int index = 0; index < buffer.length; index++) {
            supports.add(Integer.parseInt(buffer[index]));
            // The second increment in each pass moves from a support to its count.
            index++;
            counts.add(Integer.parseInt(buffer[index]));
         }

         distribution = getDistribution(supports, counts);
      } else {
         // Cleared so that a later export writes the min and probabilities form rather than stale
         // pairs.
         supports = null;
         counts = null;
         int min = JaxenUtil.getNodeValueInteger(_root, TAG_MIN);
         String[] buffer = JaxenUtil.getNodeValue(_root, TAG_PROBABILITIES).split(",");
         int[] tmpSupports = new int[buffer.length];
         double[] probabilities = new double[buffer.length];
         for (int index = 0; index < buffer.length; index++) {
            // Supports are consecutive from min. For example, min 2 with "0.2,0.8" gives 2 with
            // 0.2 and 3 with 0.8.
            tmpSupports[index] = min + index;
            probabilities[index] = Double.parseDouble(buffer[index]);
         }

         distribution = new org.apache.commons.math3.distribution.EnumeratedIntegerDistribution(tmpSupports, probabilities);
      }
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();
      StringBuilder buffer = new StringBuilder();
      if (supports == null) {
         // Walks every integer between the bounds, so gaps are written as 0.0. The default data
         // covers 2 to 7 and exports 3/14, 2/14, 0.0, 6/14, 2/14 and 1/14.
         for (int index = distribution.getSupportLowerBound(); index <= distribution.getSupportUpperBound(); index++) {
            if (buffer.length() > 0) buffer.append(",");
            buffer.append(Double.toString(distribution.probability(index)));
         }
         // Reimporting this form rebuilds supports from min plus position, so no counts come back
         // and supports stays null.
         JaxenUtil.addNode(__root, TAG_MIN, distribution.getSupportLowerBound());
         JaxenUtil.addNode(__root, TAG_PROBABILITIES, buffer.toString());
      } else {
         for (int index = 0; index < supports.size(); index++) {
            if (buffer.length() > 0) buffer.append(",");
            buffer.append(Integer.toString(supports.get(index)));
            buffer.append(",");
            buffer.append(Integer.toString(counts.get(index)));
         }
         JaxenUtil.addNode(__root, TAG_SAMPLES, buffer.toString());
      }

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         ArrayList<Integer> s = new ArrayList<>();
         s.add(1);
         s.add(2);
         s.add(3);
         ArrayList<Integer> c = new ArrayList<>();
         c.add(10);
         c.add(20);
         c.add(10);
         EnumeratedIntegerDistribution eid = new EnumeratedIntegerDistribution(s, c);

         JaxenUtil.write(eid.exportToXML(), System.out, Format.TextMode.TRIM);
         eid.importFromXML(eid.exportToXML());
         System.out.println();

         for (double tmpSample : eid.sampleDensity(100, false))
            System.out.print(tmpSample + ",");
         System.out.println();
         for (double tmpSample : eid.sampleProbability(100, true))
            System.out.print(tmpSample + ",");
         System.out.println();
         int[] count = new int[3];
         for (int tmpSample : eid.random (100)) {
            System.out.print(tmpSample + ",");
            // The supports are 1 to 3, so subtracting 1 maps each draw to its tally slot.
            count[tmpSample - 1]++;
         }
         System.out.println();
         System.out.println(StringTools.toString(count));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
