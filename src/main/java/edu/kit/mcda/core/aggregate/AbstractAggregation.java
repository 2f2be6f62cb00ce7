/*
 * Defines how one alternative is scored against criteria. Subclasses implement three aggregate
 * overloads: one for a flat criterion list, one for a criterion group tree and one for a single
 * criterion. They also implement XML import and export. Callers use the public doAggregate
 * methods, which pass their arguments unchanged to the matching overload.
 */
package edu.kit.mcda.core.aggregate;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Weighting;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom2.Element;

public abstract class AbstractAggregation {
    private static final Logger log = Logger.getLogger(AbstractAggregation.class);

    /**
     * Runs the base class's own private hooks. Because they are private, no subclass overrides
     * them, so each subclass constructor calls its own hooks after this returns.
     */
    public AbstractAggregation() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        initDefaults();
    }

    private void postInit() {
    }

    private void initDefaults() {
    }

    /**
     * Every subclass's exportToXML uses this name for its root element.
     */
    public static String getNodeTag() {
        return "aggregator";
    }

    public abstract void importFromXML(Element _masterNode);

    public abstract Element exportToXML();

    /**
     * The public entry points only forward, so a subclass changes behaviour solely through the
     * protected overloads.
     */
    public double doAggregate(final Alternative _alternative, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        return this.aggregate(_alternative, _criteria, _weighting);
    }

    public double doAggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting) {
        return this.aggregate(_alternative, _group, _criteria, _weighting);
    }

    public double doAggregate(final Alternative _alternative, final Criterion _criterion, final Weighting _weighting) {
        return this.aggregate(_alternative, _criterion, _weighting);
    }

    protected abstract double aggregate(final Alternative _alternative, final ArrayList<Criterion> _criteria, final Weighting _weighting);

    protected abstract double aggregate(final Alternative _alternative, final CriterionGroup _group, final ArrayList<Criterion> _criteria, final Weighting _weighting);

    protected abstract double aggregate(final Alternative _alternative, final Criterion _criterion, final Weighting _weighting);
}
