/*
 * Value function that maps the current value of its first parameter through a curve interpolated
 * from sample points. The samples and interpolation type are stored, and setSamplesLocal rebuilds
 * the interpolant whenever either changes, so getValue only evaluates it. A number parameter must
 * be added before getValue is called. The XML form holds the type and the samples but not the
 * parameters.
 */
package edu.kit.mcda.core.functions;

import edu.kit.mcda.core.constants.Tags;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.interpolation.LinearInterpolator;
import org.apache.commons.math3.analysis.interpolation.SplineInterpolator;
import org.apache.log4j.Logger;
import org.pelbevel.tools.Misc;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;
import org.jdom2.output.Format;

public class SampledFunction extends ValueFunction
{

    private static final transient Logger log = Logger.getLogger(SampledFunction.class);

    public enum InterpolationType
    {
        NEAREST, LINEAR, SPLINE
    };

    private InterpolationType type;

    private ArrayList<Point2D> samples;

    private UnivariateFunction interpolationFunction;

    public SampledFunction(ArrayList<Point2D> _samples)
    {
        // Set before the interpolant is built, because setSamplesLocal switches on the type and a
        // null type would throw.
        type = InterpolationType.SPLINE;
        setSamplesLocal(_samples);
    }

    public static void main(String[] _args)
    {

        try
        {
            ArrayList<Point2D> samples = new ArrayList<Point2D>();
            samples.add(new Point2D.Double(0, 0));
            samples.add(new Point2D.Double(1, 1));
            samples.add(new Point2D.Double(2, 4));
            samples.add(new Point2D.Double(3, 3));
            samples.add(new Point2D.Double(4, 3));
            samples.add(new Point2D.Double(5, 6));
            samples.add(new Point2D.Double(6, 1));
            SampledFunction sf = new SampledFunction(samples);
            NumberParameter parameter = new NumberParameter("A", 0, 6, 0);
            parameter.setLabel(Locale.ENGLISH.getLanguage(), "B");
            sf.addParameter(parameter);
            sf.setType(InterpolationType.SPLINE);
            // Steps the parameter from 0 to 6 in tenths, which stays within its bounds and the
            // sample range, and prints x,y pairs.
            for (double d = 0; d < 61; d++)
            {
                parameter.setValue(0.1 * d);
                System.out.print(0.1 * d);
                System.out.print(",");
                System.out.println(sf.getValue());
                System.out.flush();
            }
            sf.importFromXML(sf.exportToXML());
            JaxenUtil.write(sf.exportToXML(), System.out, Format.TextMode.NORMALIZE);
            System.out.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void importFromXML(Element _masterNode)
    {
        // The type is read first so that setSamplesLocal builds the new interpolant with it.
        type = InterpolationType.valueOf(JaxenUtil.getNodeValue(_masterNode, Tags.XML_MCDA_INTERPOLATION_TYPE));
        ArrayList<Point2D> tmpSamples = new ArrayList<Point2D>();
        ArrayList<Element> nodes = JaxenUtil.getNodes(_masterNode, Tags.XML_MCDA_SAMPLES + "/" + Tags.XML_MCDA_SAMPLE);
        for (Element tmpNode : nodes)
        {
            tmpSamples.add(JaxenUtil.getNodeValuePoint(tmpNode));
        }
        setSamplesLocal(tmpSamples);
    }

    public Element exportToXML()
    {
        Element __masterNode = JaxenUtil.createNode(Tags.XML_MCDA_FUNCTION);
        JaxenUtil.addAttribute(__masterNode, Tags.XML_MCDA_CLASS, this.getClass().getName());
        log.debug("class added");
        JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_INTERPOLATION_TYPE, type.toString());
        Element node = JaxenUtil.addNode(__masterNode, Tags.XML_MCDA_SAMPLES);
        for (Point2D tmpSample : samples)
        {
            JaxenUtil.addNode(node, Tags.XML_MCDA_SAMPLE, tmpSample);
        }
        log.debug(Tags.XML_MCDA_SAMPLES + " added");
        return __masterNode;
    }

    @Override
    public double getValue()
    {
        // Throws if no parameter was added or if the first one is not a NumberParameter.
        return interpolationFunction.value(getParameter().getValue());
    }

    public void setSamples(ArrayList<Point2D> _samples)
    {
        setSamplesLocal(_samples);
    }

    private void setSamplesLocal(ArrayList<Point2D> _samples)
    {
        // Copies the list, so later changes to the caller's list do not affect the stored samples
        // or the interpolant.
        samples = new ArrayList<Point2D>(_samples);
        double[] samplesX = new double[samples.size()];
        double[] samplesY = new double[samples.size()];
        for (int index = 0; index < samples.size(); index++)
        {
            samplesX[index] = samples.get(index).getX();
            samplesY[index] = samples.get(index).getY();
        }
        // The commons-math linear and spline interpolators require strictly increasing x values,
        // and the nearest variant relies on ascending order for its binary search. The spline
        // needs at least three points and the linear at least two. The linear and spline results
        // throw when evaluated outside the first-to-last sample x range.
        switch (type)
        {
        case NEAREST:
            interpolationFunction = new NearestNeighbourInterpolator().interpolate(samplesX, samplesY);
            break;
        case LINEAR:
            interpolationFunction = new LinearInterpolator().interpolate(samplesX, samplesY);
            break;
        default:
            interpolationFunction = new SplineInterpolator().interpolate(samplesX, samplesY);
            break;
        }
    }

    public InterpolationType getType()
    {
        return type;
    }

    public void setType(InterpolationType _type)
    {
        type = _type;
        // Rebuilds the interpolant from the stored samples so the new type applies at once.
        setSamplesLocal(samples);
    }

    public String verbose()
    {
        return Misc.getSourceLocation() + " to be implemented...";
    }
    
    private NumberParameter getParameter()
    {
        // The map keeps insertion order, so index 0 is the first parameter added.
        return (NumberParameter) (new ArrayList<Parameter>(getParameters().values())).get(0);
    }

}
