package edu.kit.mcda.core.functions;

import edu.kit.tools.Misc;

import java.awt.geom.Point2D;
import java.util.ArrayList;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

/**
 * General sampled distribution function. It uses a parameterized value and
 * calculates the value based on an interpolation function.
 */
public class SampledFunction extends ValueFunction {

  /**
   * Logger.
   */
  private static final transient Logger log = LogManager.getLogger();

  
  public static enum InterpolationType {
    /**
     * Provides nearest neighbor function as an interpolation.
     */
    NEAREST,
    /**
     * Provides a linear function as an interpolation.
     */
    LINEAR,
    /**
     * Provides a spline interpolation. This implementation uses the 
     * {@link SplineInterpolator} from Apache Math.
     */
    SPLINE
  }

  
  /**
   * Type of used interpolation.
   */
  private InterpolationType type = InterpolationType.SPLINE;

  /**
   * List of samples (raw data).
   */
  private ArrayList<Point2D> samples;

  /**
   * Maintained interpolation function.
   */
  private UnivariateFunction interpolationFunction;


  /**
   * Constructor using dummy samples.
   */
  public SampledFunction() {
    // The three dummy points give a valid starting interpolation; with the default SPLINE type the
    // interpolator needs at least three points.
    ArrayList<Point2D>  tmpDummySamples = new ArrayList<Point2D>();
    tmpDummySamples.add(new Point2D.Double(0,0));
    tmpDummySamples.add(new Point2D.Double(1,1));
    tmpDummySamples.add(new Point2D.Double(2,2));
    setSamplesLocal(tmpDummySamples);
    
  } 
  
  /**
   * Constructor.
   * 
   * @param _samples
   *          list of samples
   */
  public SampledFunction(ArrayList<Point2D> _samples) {
    // The list is copied, so later changes to the caller's list have no effect.
    setSamplesLocal(_samples);
  }

  public static void main(String[] args) {
    try {
      
      ArrayList<Point2D> tmpSamples = new ArrayList<Point2D>();
      tmpSamples.add(new Point2D.Double(0,0));
      tmpSamples.add(new Point2D.Double(1,1));
      tmpSamples.add(new Point2D.Double(2,4));
      tmpSamples.add(new Point2D.Double(3,3));
      tmpSamples.add(new Point2D.Double(4,3));
      tmpSamples.add(new Point2D.Double(5,6));
      tmpSamples.add(new Point2D.Double(6,1));
      
      SampledFunction sf = new SampledFunction(tmpSamples);
      
      // Bounds 0 to 6 cover the sample x range, so each 0.1 step stays within the interpolation
      // domain.
      NumberParameter p = new NumberParameter("A",0,6,0);
      sf.addParameter(p);
      sf.setType(InterpolationType.SPLINE);
      
      // The loop runs 61 steps, d = 0 to 60, giving parameter values from 0.0 to 6.0.
      for (double d=0; d<61;d++) {
        
        p.setValue(0.1*d);
        System.out.print(0.1*d);
        System.out.print(",");
        System.out.println(sf.getFunctionValue());
        System.out.flush();
      }

      sf.importFromXML(sf.exportToXML());
      
      
      JaxenUtil.write(sf.exportToXML(), System.out,Format.TextMode.NORMALIZE);
      System.out.flush();
      
    } catch (Exception e) {
      e.printStackTrace();
    }

    
  }
  
  
  
  
  @Override
  public void importFromXML(Element _masterNode) {
    super.importFromXML(_masterNode);
    
    // valueOf throws IllegalArgumentException for an unknown or missing type name, after the
    // superclass import has already run.
    type = 
        // and set type from content
        InterpolationType.valueOf(
        JaxenUtil.getNodeValue(_masterNode, "interpolationType"));
    
    ArrayList<Point2D> tmpSamples = 
        new ArrayList<Point2D>();

    ArrayList<Element> tmpNodes = 
        JaxenUtil.getNodes(_masterNode, "samples/sample");
    
    for (Element tmpNode : tmpNodes) {
      tmpSamples.add(JaxenUtil.getNodeValuePoint(tmpNode));
      
    }
    
    // The type is set before this call, so the samples are interpolated with the imported type.
    setSamplesLocal(tmpSamples);
    
    setChanged(true);
    
  }

  
  @Override
  public Element exportToXML() {
    Element __masterNode = super.exportToXML();
    
    JaxenUtil.addNode(__masterNode,"interpolationType", type.toString());
    
    Element tmpSamplesNode = 
        JaxenUtil.addNode(__masterNode,"samples");

    for (Point2D tmpSample : samples) {
      JaxenUtil.addNode(tmpSamplesNode,"sample", tmpSample);
      
    }
    
    log.debug("samples added");
    
    
    
    return __masterNode;
  }
  
  
  
  @Override
  public double getFunctionValue() {
    // Uses the first parameter in insertion order. It throws if there are no parameters or if the
    // first one is not a NumberParameter.
    return interpolationFunction.value(
        getParameter().getValue());
  }

  
  @Override
  public double getDefaultValue() {
    // The first sample's y is taken as the default; samples must not be empty.
    return samples.get(0).getY();
  }

  
  @Override
  public double getSampleMin() {
    // The first and last samples are treated as the x range, which assumes the samples are sorted
    // by x.
    return samples.get(0).getX();
  }

  
  @Override
  public double getSampleMax() {
    return samples.get(samples.size() - 1).getX();
  }

  
  @Override
  public double getSampleValue(double _sampleLocation) {
    return interpolationFunction.value(_sampleLocation);
  }

  
  /**
   * Updates the whole list of samples.
   * 
   * @param _samples list of samples
   */
  public void setSamples(ArrayList<Point2D> _samples) {
    setSamplesLocal(_samples);
  }

  
  /*
   * to be used in constructor...
   */
  private void setSamplesLocal(ArrayList<Point2D> _samples) {
    // copy the list
    samples = new ArrayList<Point2D>(_samples);

    // The interpolators require strictly increasing x values, so samples must be sorted with no
    // duplicate x.
    double[] x = new double[samples.size()];
    double[] y = new double[samples.size()];

    // splits the list of points in two arrays
    for (int i = 0; i < samples.size(); i++) {
      x[i] = samples.get(i).getX();
      y[i] = samples.get(i).getY();
    }

    
    
    // based on the selected interpolation
    // type an interpolation function will be
    // computed using the two arrays.
    switch (type) {
      // Interpolation is rebuilt on every sample or type change, so an invalid list throws here
      // and leaves samples already replaced.
      case NEAREST:
        // nearest interpolator
        interpolationFunction = (new NearestNeighbourInterpolator()).
            interpolate(x, y);
        break;
      case LINEAR:
        // linear interpolator
        interpolationFunction = (new LinearInterpolator()).interpolate(x, y);
        break;
      default:
        // spline interpolator
        interpolationFunction = (new SplineInterpolator()).interpolate(x, y);
        break;
    }
    
    // since the function has been changed...
    setChanged(true);
  }


  /**
   * Adds a new sample to the list of samples. Existing samples with same x
   * value are overwritten. This specifies the function uniquely.
   * 
   * @param _sample
   *          new sample expected at same location on the function
   */
  public void addSample(Point2D _sample) {
    // copy the list
    ArrayList<Point2D> tmpSamples = new ArrayList<Point2D>(samples);

    // search for a sample with equal x value or a sample with bigger
    // absolute x value
    int index = 0;
    // A linear scan for the first sample whose x is at least the new x keeps the list sorted by x.
    while (index < tmpSamples.size()) {
      if (_sample.getX() <= (tmpSamples.get(index)).getX()) {
        break;
      }

      index++;
    }

    
    // Only an exactly equal x overwrites; a sample with any other x is inserted, so x values stay
    // unique.
    if (index < tmpSamples.size()
        && _sample.getX() == (tmpSamples.get(index)).getX()) {
      // overwrite existing sample
      tmpSamples.set(index, _sample);
    }
    else {
      // insert the point precisely before the sample with
      // the next bigger x value
      tmpSamples.add(index, _sample);
    }

    
    // set the new list of samples
    setSamplesLocal(tmpSamples);
  }

  
  /**
   * Removes a new sample from the list of samples.
   * 
   * @param _sample
   *          sample to be removed
   */
  public void removeSample(Point2D _sample) {
    // copy the list
    ArrayList<Point2D> tmpSamples = new ArrayList<Point2D>(samples);

    // remove it
    tmpSamples.remove(_sample);

    // set the new list of samples
    setSamplesLocal(tmpSamples);
  }


  /**
   * Removes a new sample from the list of samples using the position. The first
   * sample has the index zero.
   * 
   * @param _index index of the element
   */
  public void removeSample(int _index) {
    // copy the list
    ArrayList<Point2D> tmpSamples = new ArrayList<Point2D>(samples);

    // remove it
    tmpSamples.remove(_index);

    // set the new list of samples
    setSamplesLocal(tmpSamples);
  }


  /**
   * Gets the interpolation type.
   * 
   * @return InterpolationType type
   */
  public InterpolationType getType() {
    return type;
  }


  /**
   * Sets a new interpolation function type.
   * 
   * @param _type new type
   */
  public void setType(InterpolationType _type) {
    // Re-running setSamplesLocal on the current list rebuilds the interpolation with the new type.
    type = _type;

    // recompute the interpolation function for the new type
    setSamplesLocal(samples);
  }


  /**
   * Provides a more verbose description than {@link #toString()}.
   * 
   * @return String representing the function
   */
  public String verbose() {
    return Misc.getSourceLocation() + " to be implemented...";
  }

  
  /**
   * Returns first parameter ... the parameter value only.
   * 
   * @return first parameter as {@link NumberParameter}
   */
  private NumberParameter getParameter() {
    // "First" is insertion order, kept by the LinkedHashMap that getParameters copies.
    return (NumberParameter) 
        new ArrayList<Parameter>(getParameters().values()).get(0);
  }

  @Override
  public SampledFunction clone() {
    // Parameters and the provideDefault flag are not copied to the clone; only the samples and the
    // type are.
    SampledFunction __clone = new SampledFunction();
    __clone.setType(type);
    __clone.setSamples(this.samples);

    return __clone;
  }

}
