/*
 * Wraps a Commons Math EnumeratedRealDistribution built from index-aligned arrays of point values
 * and their probabilities, and keeps those arrays for XML. Each constructor and importFromXML set
 * the arrays first and then rebuild the distribution from them, so the two stay in step.
 * sampleDensity turns the points into a step profile over an evenly spaced grid.
 */
package org.pelbevel.tools.math.distribution;

import org.apache.commons.math3.distribution.EnumeratedRealDistribution;
import org.pelbevel.tools.StringTools;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class EnumeratedDistribution extends AbstractDistribution {
   public static final String TAG_SUPPORTS = "supports";
   public static final String TAG_SINGLETONS = "singletons";
   public static final String TAG_PROBABILITIES = "probabilities";
   private static final transient String NAME = "Enumerated distribution";

   private double[] singletons;
   private double[] probabilities;

   public EnumeratedDistribution() {
      this(new double[]{1.0, 1.5, 2.9}, new double[]{0.1, 0.5, 0.4});
   }

   /**
    * The arrays are stored as given, not copied; Commons Math rejects arrays of different lengths.
    */
   public EnumeratedDistribution(double[] _singletons, double[] _probabilities) {
      singletons = _singletons;
      probabilities = _probabilities;
      distribution = new EnumeratedRealDistribution(singletons, probabilities);
   }

   public String getName() {
      return NAME;
   }

   public boolean hasSupports() {
      return singletons != null;
   }

   /**
    * Returns the stored array itself, so editing it changes later exports but not the distribution
    * already built.
    */
   public double[] getSingletons() {
      return singletons;
   }

   public double[] getProbabilities() {
      return probabilities;
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);

      Element node = JaxenUtil.getNode(_root, TAG_SUPPORTS);
      // Each singleton index also reads the probability at the same index, so the two comma lists
      // must line up one to one.
      String[] rawSingletons = JaxenUtil.getNodeValue(node, TAG_SINGLETONS).split(",");
      String[] rawProbabilities = JaxenUtil.getNodeValue(node, TAG_PROBABILITIES).split(",");

      singletons = new double[rawSingletons.length];
      probabilities = new double[rawProbabilities.length];

      for (int index = 0; index < rawSingletons.length; index++) {
         singletons[index] = Double.parseDouble(rawSingletons[index]);
         probabilities[index] = Double.parseDouble(rawProbabilities [index]);
      }
      // Rebuilt after parsing, because the old object still describes the previous arrays.
      distribution = new EnumeratedRealDistribution(singletons, probabilities);
   }
   public Element exportToXML() {
      Element root = super.exportToXML();

      Element node = JaxenUtil.addNode(root, TAG_SUPPORTS);
      JaxenUtil.addNode(node, TAG_SINGLETONS, StringTools.toString(singletons, ",", false));
      JaxenUtil.addNode(node, TAG_PROBABILITIES, StringTools.toString(probabilities, ",", false));

      return root;
   }

   public double[] sampleDensity(int _sampleCount, double _min, double _max) {
      double[] samples = new double[_sampleCount];

      // Step that puts the first point on _min and the last on _max; 5 samples from 0 to 4 give a
      // step of 1.
      double delta = (_max - _min) / (_sampleCount - 1);
      double location = _min;
      for (int index = 0; index < _sampleCount; index++) {
         double distance = Double.POSITIVE_INFINITY;
         double probability = 0.0;

         // take the probability of the singleton nearest to the current location
         for (int index2 = 0; index2 < singletons.length; index2++) {
            if (Math.abs(singletons[index2] - location) < distance) {
               distance = Math.abs(singletons[index2] - location);
               probability = probabilities[index2];
            }
         }
         // A point lying nearer a range end than to its nearest singleton gets 0. With the default
         // data over 0 to 4, location 0 is 1.0 from singleton 1.0 but 0 from _min, so it gets 0.
         // Location 3 keeps 0.4 from singleton 2.9.
         if (Math.abs(_min - location) < distance || Math.abs(_max - location) < distance)
            probability = 0.0;

         samples[index] = probability;

         location = location + delta;
      }

      return samples;
   }

   public static void main(String [ ] args) {
      try {
         EnumeratedDistribution nd = new EnumeratedDistribution();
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
