package edu.kit.mcda.core.aggregation.promethee;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.aggregation.AbstractAggregation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ejml.simple.SimpleMatrix;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

/**
 * This is the abstract Promethee class.
 */
public abstract class AbstractPromethee extends AbstractAggregation {

    private static final Logger LOG = LogManager.getLogger();
    /**
     * for each criterion the reference for the
     * corresponding preference function is stored
     */
    private HashMap<String, AbstractPreferenceFunction> criteriaToPreferenceFunctions;
    /**
     * the prefmatrix contains the preference value
     * PI(a, b) of two alternatives a and b
     */
    protected SimpleMatrix prefmatrix;
    /**
     * Holds the goal's alternatives sorted by descending net flow; null until calculate() has run.
     */
    public ArrayList<Alternative> ranking;

    /**
     * Keyed by alternative identifier and rebuilt on each calculateFlows call.
     */
    private HashMap<String, Double> positiveFlow;    // positiver Fluss
    private HashMap<String, Double> negativeFlow;    // negativer Fluss
    private HashMap<String, Double> netFlow;        // Netto-Fluss

    /**
     * Creates a new instance of the default preference function.
     */
    private static AbstractPreferenceFunction getDefaultPreferenceFunction() {
        return new UsualPreferenceFunction();
    }

    /**
     * Creates a new instance.
     */
    public AbstractPromethee() {

        // Runs before any subclass constructor body, so the maps exist before subclass
        // initialisation. The subclass init methods are private and do not override these.
        preInit();
        init();
        postInit();

    }

    /**
     * Executed <b>before</b> {@link #init()}. Use for initial Promethee
     * preparations.
     */
    private void preInit() {
    }

    /**
     * Initialises all fields by calling {@link #initDefaults()}.
     *
     */
    private void init() {

        initDefaults();

    }

    /**
     * Executed <b>after</b> {@link #init()}. Use for final Promethee
     * preparations.
     */
    private void postInit() {
    }

    /**
     * Initialises all global variables with default values.
     *
     */
    private void initDefaults() {
        this.criteriaToPreferenceFunctions = new HashMap<String, AbstractPreferenceFunction>();

        this.positiveFlow = new HashMap<String, Double>();
        this.negativeFlow = new HashMap<String, Double>();
        this.netFlow = new HashMap<String, Double>();
    }

    /**
     * Calls the importXML method from super class for import of aggregation
     * name and goal reference. After that importXML imports preference functions
     * from XML file.
     */
    @Override
    public void importFromXML(Element _masterNode) {

        // Cleanup
        this.criteriaToPreferenceFunctions.clear();

        // Call super class for import of aggregation name and goal reference
        super.importFromXML(_masterNode);

        // Load all preference functions from XML file
        Element pnode = JaxenUtil.getNode(_masterNode, "param");
        ArrayList<Element> nodes = JaxenUtil.getNodes(pnode, "criterion");

        // Each criterion node is handled on its own: a node that fails is logged and skipped, and
        // that criterion later falls back to the Usual function through getPreferenceFunction. A
        // repeated id keeps the last function read.
        for (Element node : nodes) {
            try {

                // The id must equal Criterion.getIdentifier() for the function to be found during
                // calculation.
                String id = JaxenUtil.getAttributeValue(node, "@id");
                Element fnode = JaxenUtil.getNode(node, "function");
                AbstractPreferenceFunction function = (AbstractPreferenceFunction) JaxenUtil.factory(fnode, "class");
                this.criteriaToPreferenceFunctions.put(id, function);

                LOG.debug("Import of preference function for criterion " + id);

            } catch (Exception e) {
                LOG.error("Import of preference function failed", e);
            }
        }

    }

    /**
     * Calls the exportXML method from super class to get the aggregation name
     * and goal reference. After that all preference functions are exported to
     * XML and added to the master node.
     */
    @Override
    public Element exportToXML() {

        // Call super class to get the aggregation name and goal reference
        Element __masterNode = super.exportToXML();

        // Call all preference functions
        Element pnode = JaxenUtil.createNode("param");

        // Holds every criterion ever queried through getPreferenceFunction, including inserted
        // defaults, so after calculate() the export lists a function for each criterion of the
        // goal. Output order follows HashMap iteration, not criterion order.
        Set<Map.Entry<String, AbstractPreferenceFunction>> entries = this.criteriaToPreferenceFunctions.entrySet();
        for (Map.Entry<String, AbstractPreferenceFunction> entry : entries) {

            Element cnode = JaxenUtil.createNode("criterion");
            JaxenUtil.addAttribute(cnode, "id", entry.getKey());
            JaxenUtil.addNode(cnode, entry.getValue().exportToXML());
            JaxenUtil.addNode(pnode, cnode); // add preference function

            LOG.debug("Added preference function for criterion " + entry.getKey());

        }

        JaxenUtil.addNode(__masterNode, pnode); // add aggregation parameter

        return __masterNode;

    }

    /**
     * Returns the Preference Function Instance, which is set as reference
     * for the specified criterion.
     *
     * @param _criterion criterion to get from
     * @return preference PreferenceFunction a instance of the PreferenceFunction class
     */
    public AbstractPreferenceFunction getPreferenceFunction(Criterion _criterion) {
        return this.getPreferenceFunction(_criterion.getIdentifier());
    }

    /**
     * Returns the Preference Function Instance, which is set as reference for the
     * specified criterion. If none is set yet, the default function is stored
     * and returned.
     *
     * @param _identifier identifier of the criterion
     * @return the preference function of that criterion
     */
    public AbstractPreferenceFunction getPreferenceFunction(String _identifier) {

        // The default is stored, not just returned, so repeated lookups return the same instance
        // and a later export includes it.
        if (this.criteriaToPreferenceFunctions.containsKey(_identifier) == false)
            this.criteriaToPreferenceFunctions
                    .put(_identifier, AbstractPromethee.getDefaultPreferenceFunction());

        return this.criteriaToPreferenceFunctions.get(_identifier);
    }

    /**
     * Sets the Preference Function Instance _function, which can now be referenced
     * by using the criterion _criterion.
     *
     * @param _criterion criterion to get from
     * @param _function a instance of the PreferenceFunction class
     */
    public void setPreferenceFunction(Criterion _criterion, AbstractPreferenceFunction _function) {

        this.criteriaToPreferenceFunctions.put(_criterion.getIdentifier(), _function);
    }

    /**
     * get Net Flow for an Alternative
     *
     * @param _alternative alternative to get net flow for
     * @return double   net flow of that alternative
     */
    public double getNetFlow(Alternative _alternative) {
        return this.getNetFlow(_alternative.getIdentifier());
    }

    /**
     * get Net Flow for an Alternative
     *
     * @param key   alternative identifier
     * @return double   net flow of that alternative
     */
    public double getNetFlow(String key) {
        // Unboxing a missing entry throws NullPointerException, for an unknown identifier or
        // before calculateFlows; the positive and negative getters behave the same.
        return this.netFlow.get(key);
    }

    /**
     * get Positive Flow for an Alternative
     *
     * @param _alternative alternative to get positive flow for
     * @return double   positive flow of that alternative
     */
    public double getPositiveFlow(Alternative _alternative) {
        return this.getPositiveFlow(_alternative.getIdentifier());
    }

    /**
     * get Positive Flow for an Alternative
     *
     * @param key   alternative identifier
     * @return double   positive flow of that alternative
     */
    public double getPositiveFlow(String key) {
        return this.positiveFlow.get(key);
    }

    /**
     * get negative flow for an alternative
     *
     * @param _alternative alternative to get negative flow for
     * @return double   negative flow of that alternative
     */
    public double getNegativeFlow(Alternative _alternative) {
        return this.getNegativeFlow(_alternative.getIdentifier());
    }

    /**
     * get negative flow for an alternative
     *
     * @param key   alternative identifier
     * @return double   negative flow of that alternative
     */
    public double getNegativeFlow(String key) {
        return this.negativeFlow.get(key);
    }

    /**
     * calculate the preference matrix, which contains all preference values for
     * any possible combination of two alternatives
     *
     * @param _goal     goal which's alternatives to calculate preference for
     */
    public void calculatePreferenceMatrix(Goal _goal) {
        // Set the preference matrix

        ArrayList<Criterion> _criteria = _goal.getCriteria();
        // i and j index the goal's alternative list here and each criterion's alternative list
        // below. Each criterion must therefore list the same alternatives in the same order as the
        // goal, because the flows are stored under the goal's identifiers.
        int alternativesNum = _goal.getAlternatives().size();

        // A new matrix starts at zero, which the accumulation below relies on; the diagonal stays
        // zero.
        this.prefmatrix = new SimpleMatrix(alternativesNum, alternativesNum);

///////////////////////////////////////////////////////////////////////////////
// block of code to calculate the pi(a, b) values and write them to prefmatrix

        for (int i = 0; i < alternativesNum; i++) {

            for (int j = 0; j < alternativesNum; j++) {

                // pi(a, a) is trivially zero
                if (i == j) continue;

                // Pi(a, b) values for this combination of alternatives
                for (int r = 0; r < _criteria.size(); r++) {

                    // Cell (i, j) holds pi(a_i, a_j) as the weighted sum of per-criterion
                    // preferences. For example, weights 0.6 and 0.4 with preferences 1 and 0.5
                    // give 0.6 + 0.2 = 0.8.
                    double val = this.getPreferenceFunction(_criteria.get(r))
                            .calculatePreference(

                            _criteria.get(r).getValue(_criteria.get(r).getAlternatives().get(i)), //pi(a)

                            _criteria.get(r).getValue(_criteria.get(r).getAlternatives().get(j)), //pi(b),

                            !_criteria.get(r).isInverse() // isMaximise        
                            // 'if "isInverse" is false, than this criterion is to maximise;
                            // if "true", than this criterion is to minimise
                    );

                    // prefmatrix.set(row, col, value) actually writes the data to the matrix
                    this.prefmatrix.set(i, j, this.prefmatrix.get(i, j) + (_goal.getNormalisedWeight(_criteria.get(r)) * val));
                }

            }

        }
// piab values calculated
///////////////////////////////////////////////////////////////////////////////
    }

    /**
     * calculate positive flow, negative flow and net flow for each alternative
     *
     * @param _goal goal which's alternatives to calculate preference for
     */
    public void calculateFlows(Goal _goal) {

        int alternativesNum = _goal.getAlternatives().size();

        SimpleMatrix positive_netFlow = new SimpleMatrix(alternativesNum, 1);
        positive_netFlow.zero();
        SimpleMatrix negative_netFlow = new SimpleMatrix(alternativesNum, 1);
        negative_netFlow.zero();

        // clear stored flow lists
        this.positiveFlow.clear();
        this.negativeFlow.clear();
        this.netFlow.clear();

        for (int i = 0; i < alternativesNum; i++) {

            // Summation
            for (int j = 0; j < alternativesNum; j++) {

                // pi(a, a) is trivially zero
                if (i == j) continue;

                // Row sums measure how much i is preferred over the others (positive flow). Column
                // sums measure how much the others are preferred over i (negative flow).
                positive_netFlow.set(i, 0, positive_netFlow.get(i, 0) + this.prefmatrix.get(i, j));
                negative_netFlow.set(i, 0, negative_netFlow.get(i, 0) + this.prefmatrix.get(j, i));
            }

            // divide with scale factor, in order to receive the average net flow
            positive_netFlow.set(i, 0, positive_netFlow.get(i, 0) / (alternativesNum - 1));
            // Averages over the n - 1 other alternatives: row entries 0.8 and 0.4 with three
            // alternatives give 1.2 / 2 = 0.6. With a single alternative the divisor is zero and
            // both flows become 0.0 / 0 = NaN.
            negative_netFlow.set(i, 0, negative_netFlow.get(i, 0) / (alternativesNum - 1));

            Alternative tmpAlternative = _goal.getAlternatives().get(i);

            // finally store the flow values
            this.positiveFlow.put(tmpAlternative.getIdentifier(), positive_netFlow.get(i, 0));
            this.negativeFlow.put(tmpAlternative.getIdentifier(), negative_netFlow.get(i, 0));
            // Net flow is the only value the ranking below sorts by.
            this.netFlow.put(tmpAlternative.getIdentifier(), positive_netFlow.get(i, 0) - negative_netFlow.get(i, 0));
        }

    }

    /**
     * calculate Promethee ranking for the alternatives
     *
     * @param _goal     goal which's alternatives to calculate preference for
     */
    public void calculate(Goal _goal) {

        // Order matters: the flows read prefmatrix and the comparator reads netFlow, so each step
        // needs the previous one for the same goal.
        this.calculatePreferenceMatrix(_goal);
        this.calculateFlows(_goal);

        // Now all net flow values are set for the alternatives of that goal
        // Sort them, in order to produce a ranking
        this.ranking = _goal.getAlternatives();

        // Collections.sort is stable, so alternatives with equal net flow keep their goal order.
        Collections.sort(this.ranking,
                (o1, o2) -> {
                    // to get a descending order (high values on top),
                    // the negation of the result has to be returned

                    if (netFlow.get(o1.getIdentifier()) < netFlow.get(o2.getIdentifier()))
                        return 1;

                    if (netFlow.get(o1.getIdentifier()) > netFlow.get(o2.getIdentifier()))
                        return -1;

                    return 0;
                }
        );
    }

    /**
     * Same value as getNetFlow, with the same failure for an unknown alternative.
     */
    public double getAlternativeValue(Alternative _alternative) {
        return this.netFlow.get(_alternative.getIdentifier());
    }

    /**
     * returns the Promethee ranking, i.e all alternatives, ordered by rank.
     *
     * @return alternatives's rank
     */
    public ArrayList<Alternative> getRanking() {
        return this.ranking;
    }

    /**
     * Returns the alternative with a specific rank r, after calculating has
     * been done.
     *
     * @param rank the rank of the alternative to get <code>rank <= size</code>
     */
    public Alternative getAlternativeByRank(int rank) {
        // Ranks are 1-based, with rank 1 having the highest net flow. Rank 0 or above the list
        // size throws IndexOutOfBoundsException.
        return this.ranking.get(rank - 1);
    }

}
