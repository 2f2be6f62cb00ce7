/*
 * Wraps a triangular distribution, set by a lower bound, an upper bound and a mode, in the
 * distribution-function type. The constructor and both createDistribution overloads place a
 * TriangularDistribution in the inherited distribution field. The getters and setters cast that
 * field back and delegate to it. Replacing the distribution creates a new object rather than
 * changing the current one; toString lists the three parameters, and clone copies via XML.
 */
package edu.kit.mcda.core.functions;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.math.distribution.TriangularDistribution;

public class TriangularFunction extends DistributionFunction
{

    // ///////////////////////////////////////////////////////////////
    // definitions

    private static final Logger LOG = LogManager.getLogger();

    // ///////////////////////////////////////////////////////////////
    // constructors

    /**
     * default constructor creating a default triangle distribution
     */
    public TriangularFunction()
    {
        distribution = new TriangularDistribution();
    }

    @Override
    public TriangularDistribution getDistribution()
    {
        return ((TriangularDistribution) (distribution));
    }

    // ///////////////////////////////////////////////////////////////
    // class specific methods

    public void createDistribution()
    {
        distribution = new TriangularDistribution();
    }

    /**
     * @param _min
     * @param _max
     * @param _mode
     */
    public void createDistribution(final double _min, final double _max, final double _mode)
    {
        // The argument order is min, max, mode, while toString prints min, mode, max, so callers
        // must not mix up the two orders.
        distribution = new TriangularDistribution(_min, _max, _mode);
    }

    /**
     * @return distribution's min
     */
    public double getMin()
    {
        // The cast relies on the field holding a TriangularDistribution, which every assignment in
        // this class ensures.
        return ((TriangularDistribution) (distribution)).getMin();
    }

    /**
     * @param _min
     */
    public void setMin(final double _min)
    {
        ((TriangularDistribution) (distribution)).setMin(_min);
    }

    /**
     * @return distribution's max
     */
    public double getMax()
    {
        return ((TriangularDistribution) (distribution)).getMax();
    }

    /**
     * @param _max
     */
    public void setMax(final double _max)
    {
        ((TriangularDistribution) (distribution)).setMax(_max);
    }

    /**
     * @return distribution's mode
     */
    public double getMode()
    {
        return ((TriangularDistribution) (distribution)).getMode();
    }

    /**
     * @param _mode
     */
    public void setMode(final double _mode)
    {
        ((TriangularDistribution) (distribution)).setMode(_mode);
    }

    @Override
    public String toString()
    {
        return (toStringBuilder("Triangle distribution", "min", "mode", "max"));
    }

    /**
     * Needs four labels, in the order name, min, mode, max. A distribution reporting 0.0, 1.0 and
     * 2.0 as min, mode and max prints Triangle distribution [min:0.0,mode:1.0,max:2.0].
     */
    private String toStringBuilder(final String... _labels)
    {
        StringBuilder builder = new StringBuilder(_labels[0]);
        builder.append(" [");
        builder.append(_labels[1]);
        builder.append(":");
        builder.append(getMin());
        builder.append(",");
        builder.append(_labels[2]);
        builder.append(":");
        builder.append(getMode());
        builder.append(",");
        builder.append(_labels[3]);
        builder.append(":");
        builder.append(getMax());
        builder.append("]");
        return (builder.toString());
    }

    // ///////////////////////////////////////////////////////////////
    // overridden Object's methods

    @Override
    public TriangularFunction clone()
    {
        final TriangularFunction __clone = new TriangularFunction();
        // Parameters reach the copy only through the XML export and import.
        __clone.importFromXML(exportToXML());
        return (__clone);
    }
}
