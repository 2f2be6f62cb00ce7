/*
 * Wraps a gamma distribution, set by shape and scale, in the inherited distribution field. The
 * createDistribution overloads replace the distribution object, while setShape and setScale change
 * the current one in place. clone rebuilds the distribution from the current parameters and copies
 * the provide-default flag.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.GammaDistribution;

/**
 * Distribution function backed by a gamma distribution.
 */
public class GammaFunction extends DistributionFunction
{

    private static final Logger LOG = LogManager.getLogger();

    public GammaFunction()
    {
        super();

        // Assigned after super(), so the casts to the gamma type in the accessors hold from
        // construction onward.
        distribution = new GammaDistribution();
    }

    @Override
    public GammaDistribution getDistribution()
    {
        return (GammaDistribution) this.distribution;
    }

    public void createDistribution()
    {
        distribution = new GammaDistribution();
    }

    public void createDistribution(double _shape, double _scale)
    {
        this.distribution = new GammaDistribution(_shape, _scale);
    }


    public double getShape()
    {
        return ((GammaDistribution)distribution).getShape();
    }
    /**
     * Changes the existing distribution object rather than creating a new one, so anything holding
     * the object from getDistribution sees the change.
     */
    public void setShape(double _shape)
    {
        ((GammaDistribution)distribution).setShape(_shape);
    }


    public double getScale()
    {
        return ((GammaDistribution)distribution).getScale();
    }
    public void setScale(double _scale)
    {
        ((GammaDistribution)distribution).setScale(_scale);
    }


    @Override
    public String toString()
    {
        return toStringBuilder("Gamma distribution", "shape", "scale");
    }

    private String toStringBuilder(String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
                      builder.append(" [");
                      builder.append(_labels[1]);
                      builder.append(":");
                      // For shape 2.0 and scale 1.5 this builds "Gamma distribution
                      // [shape:2.0,scale:1.5]".
                      builder.append(getShape());
                      builder.append(",");
                      builder.append(_labels[2]);
                      builder.append(":");
                      builder.append(getScale());
                      builder.append("]");

        return builder.toString();
    }

    @Override
    public GammaFunction clone()
    {
        GammaFunction  __clone = new GammaFunction();
                            // The clone gets its own distribution built from the two parameters.
                            __clone.createDistribution(getShape(), getScale());

        // Of the inherited state, only the provide-default flag is copied here.
        __clone.setProvideDefault(isProvideDefault());
        return __clone;
    }
}
