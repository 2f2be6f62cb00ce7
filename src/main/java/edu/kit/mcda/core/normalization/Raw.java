package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * The normalization method <i>Raw</i> in fact does not perform a normalization at all and returns the criterion's original value. Hence, this
 * method is mainly used for tests/verifications and debugging.<br>
 * <b>It simply returns the original value of a criterion and does not perform any normalization.</b><br>
 *
 */
public class Raw extends AbstractNormalization {

    private static final Logger LOG = LogManager.getLogger();

    /**
     * The empty init hooks keep the same construction order used by the other normalizations.
     */
    public Raw() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
    }

    private void postInit() {
    }

    @Override
    public AbstractNormalization clone() {
        Raw __clone = new Raw();
        return __clone;
    }

    /**
     * Has no parameters, so the XML content is ignored.
     */
    @Override
    public void importFromXML(Element _element) {

    }

    @Override
    public Element exportToXML() {
        Element __masterNode = JaxenUtil.createNode(getNodeTag());
        LOG.debug(getNodeTag() + " created");

        // An empty param node is still written so the exported layout matches the other
        // normalizations.
        Element parametersNode = JaxenUtil.createNode("param");
        JaxenUtil.addNode(__masterNode, parametersNode);
        return __masterNode;
    }

    /**
     * Returns the value unchanged; the result is not limited to 0..1.
     */
    @Override
    public double normalize(Criterion _criterion, double _value) {
        return _value;
    }

    @Override
    public double[] getDomainRange(Criterion _criterion) {
        return new double[]{_criterion.getMinimum(), _criterion.getMaximum()};
    }
}
