package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Element;

/**
 * Base class of all normalization functions.
 */
public abstract class AbstractNormalization {

    // ========================================
    // [Class variables]

    private static final Logger LOG = LogManager.getLogger();

    // ========================================
    // [Instance variables]

    /**
     * The instance variable changed indicates whether the function has been modified since its creation or since the
     * last call to clearChanged().
     */
    private transient boolean changed;

    /**
     * Whether normalized values are divided by the sum of the normalized values of all alternatives.
     */
    private boolean harmonise;

    // ========================================
    // [Constructors]

    /**
     * Default constructor.
     */
    public AbstractNormalization() {

        preInit();
        init();
        postInit();
    }

    private void preInit() {}

    private void init() {

        changed = false;
        harmonise = false;
    }

    private void postInit() {}

    // ========================================
    // [Override methods]

    @Override
    public abstract AbstractNormalization clone();

    // ========================================
    // [XML parameters]

    public String getNodeTag() {

        return "function";
    }

    public abstract void importFromXML(Element _masterNode);

    public abstract Element exportToXML();

    // ========================================
    // [Get/Set-Methods]

    public boolean hasChanged() {

        return changed;
    }

    /** Set "changed". */
    public void setChanged() {

        this.changed = true;
    }

    /** Clear "changed". */
    public void clearChanged() {

        this.changed = false;
    }

    public boolean isHarmonise() {

        return harmonise;
    }

    /**
     * Enables or disables harmonising.
     *
     * @param _harmonise
     */
    public void setHarmonise(boolean _harmonise) {

        this.harmonise = _harmonise;
    }

    // ========================================
    // [Other methods]

    /**
     * Normalizes a single value of the given criterion.
     *
     * @param _criterion
     * @param _value
     */
    public abstract double normalize(Criterion _criterion, double _value);

    /**
     * Normalizes the values of a criterion according to the selected function. Returns the normalized values in a
     * LinkedHashMap which has the alternative as key to attach normalized values to their alternatives.
     *
     * @param _criterion
     * @return
     */
    public LinkedHashMap<String, Double> normalize(Criterion _criterion) {

        // A LinkedHashMap keeps the alternatives in the order the criterion returns them.
        LinkedHashMap<String, Double> __normalized = new LinkedHashMap<String, Double>();

        for (String tmpAlternative : _criterion.getAlternatives()) {
            // Each value goes through doNormalize, so harmonising applies here as well.
            __normalized.put(tmpAlternative, doNormalize(_criterion, _criterion.getValue(tmpAlternative)));
        }

        return __normalized;
    }

    /**
     * Normalizes the given list of values according to the selected function. Returns a list of the normalized values in
     * the same order as the elements in values.
     *
     * @param _values
     * @return
     */
    public ArrayList<Double> normalize(Criterion _criterion, Collection<Double> _values) {

        ArrayList<Double> __list = new ArrayList<Double>();

        for (double value : _values) {
            // Results stay in the iteration order of the collection; a null element would fail on
            // unboxing.
            __list.add(Double.valueOf(doNormalize(_criterion, value)));
        }

        return __list;
    }

    /**
     * Do normalize the given value with the option harmonise applied.
     *
     * Note, NOT SYNCHRONIZED !!!
     *
     * Without harmonising the normalized value is returned as is (vertical normalization). With harmonising it is
     * divided by the sum of the normalized values of all alternatives of the criterion.
     *
     * @param _value
     * @return returns the normalized value.
     */
    public double doNormalize(Criterion _criterion, double _value) {

        // Subclasses may update their stored bounds from the criterion inside getDomainRange, so
        // it runs before normalizing.
        double[] bounds = getDomainRange(_criterion);

        // No bounds, so you can't calculate the normalized value!
        if (bounds[0] >= bounds[1]) {

            // An empty or inverted domain (minimum equal to or above maximum) yields 0 for every
            // value instead of dividing by a zero range.
            return 0.0d;
        }

        // Calculate the divisor at first
        double divisor = 1.0d; // Vertically normalise by default.
        // With harmonising, each call sums over all alternatives again, so normalizing n
        // alternatives costs n squared single normalizations.
        if (isHarmonise()) {

            // Harmonise case, calculate the sum over all alternatives of the normalized values.
            divisor = 0d;

            for (String tmpAlternative : _criterion.getAlternatives()) {
                // If these normalized values sum to zero, the division below gives NaN or an
                // infinity.
                divisor += normalize(_criterion, _criterion.getValue(tmpAlternative));
            }
        }

        // Example: normalized values 0.2, 0.3 and 0.5 sum to 1.0, so 0.3 stays 0.3; without
        // harmonising the divisor is 1.
        return (normalize(_criterion, _value) / divisor);
    }

    /**
     * Provides an array of size _samplePoints.length with the normalized values calculated at the given points.
     * <p>
     * <b> NOT SYNCHRONIZED! </b>
     *
     * @param _samplePoints
     *            the values to normalize (within the domain of this function).
     * @return an array of normalized values.
     */
    public double[] getPlot(Criterion _criterion, double[] _samplePoints) {

        ArrayList<Double> samplePointsList = new ArrayList<Double>(_samplePoints.length);

        for (double value : _samplePoints) {
            samplePointsList.add(Double.valueOf(value));
        }

        ArrayList<Double> normalizedPoints = normalize(_criterion, samplePointsList);
        double[] __plot = new double[_samplePoints.length];

        for (int Counter = 0; Counter < _samplePoints.length; Counter++) {

            // Indexes line up because normalize keeps the order of the input list.
            __plot[Counter] = normalizedPoints.get(Counter);
        }

        return __plot;
    }

    /**
     * Return the domain range for the current scale boundaries.
     *
     * @return the domain range for the current boundaries.
     */
    public abstract double[] getDomainRange(Criterion _criterion);

    /**
     * Get index for current value among the criterion's ranked values.
     *
     * @param _criterion
     * @param _value
     * @return
     */
    protected int rankIndex(Criterion _criterion, double _value) {
        return rankIndex(_criterion, new ArrayList<Double>(), _value);
    }

    /**
     * Get index for current value. Note, criterion's values will be extended by the given values!
     *
     * @param _criterion
     * @param _include
     * @param _value
     * @return
     */
    protected int rankIndex(Criterion _criterion, ArrayList<Double> _include, double _value) {
        // A negative result means the value is absent: it equals minus the insertion point minus
        // one.
        return Collections.binarySearch(rankValues(_criterion, _include), _value);
    }

    /**
     * Get ranked values, only! Use this values for ranking table / index-lookup for current value.
     *
     * @param _criterion
     * @return
     */
    protected ArrayList<Double> rankValues(Criterion _criterion) {
        return rankValues(_criterion, new ArrayList<Double>());
    }

    /**
     * Get ranked values, only! Use this values for ranking table / index-lookup for current value. Note, criterion's
     * values will be extended by the given values!
     *
     * @param _criterion
     * @param _include
     * @return
     */
    protected ArrayList<Double> rankValues(Criterion _criterion, ArrayList<Double> _include) {

        // The set removes duplicate criterion values, so every distinct value appears only once.
        HashSet<Double> set = new HashSet<Double>(_criterion.getValues().values());
        ArrayList<Double> __rankedValues = new ArrayList<Double>(set);

        // Included values are added after removing duplicates, so they may repeat existing values.
        __rankedValues.addAll(_include);
        // A null comparator sorts by natural order, ascending, as binarySearch requires.
        __rankedValues.sort(null);

        return __rankedValues;
    }
    // ========================================

    @Override
    public String toString() {

        return this.getClass().getName();
    }
}
