/*
 * Wraps a Commons Math gamma distribution given by shape and scale, and writes and reads those two
 * values as XML child elements. Any change, whether through a setter or importFromXML, replaces
 * the whole Commons Math object rather than editing it, because that object exposes no setters.
 */
package org.pelbevel.tools.math.distribution;

import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class GammaDistribution extends AbstractDistribution {
   public static final String TAG_SHAPE = "shape";
   public static final String TAG_SCALE = "scale";
   private static final transient String NAME = "Gamma distribution";

   public GammaDistribution() {
      this(1.0, 1.0);
   }

   public GammaDistribution(double _shape, double _scale) {
      distribution = new org.apache.commons.math3.distribution.GammaDistribution(_shape, _scale);
      // The constructors set the sample area; the setters leave it unchanged.
      setSampleArea(0.98);
   }

   public String getName() {
      return NAME;
   }

   public double getShape() {
      // The field is cast because the base class holds it under a general type; it holds a gamma
      // object here.
      return ((org.apache.commons.math3.distribution.GammaDistribution)distribution).getShape();
   }

   public void setShape(double _shape) {
      // getScale is read from the current object before it is replaced, so the scale carries over;
      // setScale likewise keeps the shape.
      distribution = new org.apache.commons.math3.distribution.GammaDistribution(_shape, getScale());
   }

   public double getScale() {
      return ((org.apache.commons.math3.distribution.GammaDistribution)distribution).getScale();
   }

   public void setScale(double _scale) {
      distribution = new org.apache.commons.math3.distribution.GammaDistribution(getShape(), _scale);
   }

   public void importFromXML(Element _root) {
      super.importFromXML(_root);
      double shape = JaxenUtil.getNodeValueDouble(_root, TAG_SHAPE);
      double scale = JaxenUtil.getNodeValueDouble(_root, TAG_SCALE);
      distribution = new org.apache.commons.math3.distribution.GammaDistribution(shape, scale);
   }

   public Element exportToXML() {
      Element __root = super.exportToXML();

      JaxenUtil.addNode(__root, TAG_SHAPE, getShape());
      JaxenUtil.addNode(__root, TAG_SCALE, getScale());

      return __root;
   }

   public static void main(String [ ] args) {
      try {
         GammaDistribution nd = new GammaDistribution(2.0, 2.0);
         JaxenUtil.write(nd.exportToXML(), System.out, Format.TextMode.TRIM);
         nd.sampleDensity(100);
         nd.sampleProbability(100);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
