package edu.kit.mcda.core.normalization;

import edu.kit.mcda.core.Criterion;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <i>Rank</i> ranks the values of a criterion and distributes the results over the domain from 0 to 1. This requires the
 * criterion values to be ordinal scaled at least. <br>
 * Normalization is performed as follows:
 * <ol type="1">
 * <li>Values are ranked from low to high (default) or vice versa for inverse criteria. <i><br>
 * Example: Three values are given (2,3,5) the resulting ranking is low (2) = 1, medium (3) = 2 and high (5) = 3.</i></li>
 * <li>Two additional bins for values outside the criterion's domain are added. By default the bins are below the minimum (left) and
 * above the maximum (right) and thereby represent value sources to their respective settings (1 for left and 0 or -1 for right). <i><br>
 * Example (see above): The value 1 is mapped onto the minimum with 0, the value 4 onto 1.5, the value 2 ontp 2, 3 onto 3 and 6 onto
 * 4.</i></li>
 * <li>In order to normalize each value the ranking is divided by the number of bins (criterion values + [0..2] bins for values
 * outside the domain). <i><br>
 * Example (see above): The value 1 is mapped onto 0 ((0 + 0) / 5), 4 onto 0.5 ((1.5 + 0) / 5), 2 onto 0.6 ((2 + 0) / 5), 3 onto 0.8
 * ((3 + 0) / 5) and 6 onto 1 ((4 + 0) / 5).</i></li>
 * <li>If <i>discrete</i> is true, a value between two ranks (distance of 1 for the ranking step in the example above) is rounded.
 * Otherwise the distance is used to compute the normalized value (of course in [0..1]). <i><br>
 * Example (see above): The value 3.6 between the bins 3 and 4 - given a distance between the bins of 1 - is for <i>discrete</i> equal
 * to true mapped onto 1. However for <i>discrete</i> equal to false it is mapped onto 0.92 ((3 + 0.6 + 0) / 5).</i></li>
 * </ol>
 * 
 */
public class Rank extends Linear {

    private static final Logger LOG = LogManager.getLogger();
    private boolean padMinimum;
    private boolean padMaximum;

    public Rank() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
        this.padMinimum = true;
        this.padMaximum = true;
    }

    private void init() {
    }

    private void postInit() {
    }

    @Override
    public AbstractNormalization clone(){
        Rank __clone = new Rank();
        __clone.setDomainBounds(this.getDomainMinimum(), this.getDomainMaximum());
        __clone.setDiscrete(this.isDiscrete());
        __clone.setHarmonise(this.isHarmonise());
        return __clone;
    }


    /**
     * Also overwrites this instance's domain bounds with the criterion's minimum and maximum, so a
     * later normalize call tests out-of-domain values against them.
     */
    @Override
    public double[] getDomainRange(Criterion _criterion) {
        setDomainBounds(_criterion.getMinimum(), _criterion.getMaximum());
        return new double[]{_criterion.getMinimum(), _criterion.getMaximum()};
    }

    @Override
    public double normalize(Criterion _criterion, double _value) {
        double __normalized;

        // A zero-width domain (all values equal) yields 0, or 1 for inverse criteria, without
        // ranking.
        if (getDomainMaximum() - getDomainMinimum() != 0.0) {
            double lowerOffset = 0.0;
            // Bins are the gaps between alternatives, so n alternatives give n - 1 bins before
            // padding. Example: three alternatives and both pads give 2 + 1 + 1 = 4 bins.
            double binCount = _criterion.getAlternatives().size() - 1.0;

            // Padding the minimum shifts every rank up by one bin, leaving room below the domain
            // for out-of-range values.
            if (this.padMinimum) {
                lowerOffset = 1.0;
                binCount += 1.0;
            }

            if (this.padMaximum) {
                binCount += 1.0;
            }

            // Values below the domain take the lowest padded position, lowerOffset / binCount,
            // mirrored for inverse criteria.
            if (_value < getDomainMinimum()) {
                // value minus infinity
                if (_criterion.isInverse()) {
                    // worst possible (ranking)
                    __normalized = 1.0 - (lowerOffset / binCount);
                }
                else {
                    __normalized = (lowerOffset / binCount);
                }
            }
            else if (_value > getDomainMaximum()) {
                // value plus infinity
                if (_criterion.isInverse()) {
                    // best possible (ranking)
                    __normalized = (lowerOffset / binCount);
                }
                else {
                    __normalized = 1.0 - (lowerOffset / binCount);
                }
            }
            else {
                // put values into ranks
                ArrayList<Double> sortedValues = rankValues(_criterion);

                // Stays 0 if no sorted value reaches the input, e.g. when fewer than two values
                // were ranked.
                __normalized = 0.0;

                // find the right rank
                for (int tmpIndex = 1; tmpIndex < sortedValues.size(); tmpIndex++) {
                    double v0 = sortedValues.get(tmpIndex - 1);
                    double v = sortedValues.get(tmpIndex);

                    if (_value == v) {
                        // perfect match
                        __normalized = (tmpIndex + lowerOffset) / binCount;
                        break;
                    } else if (_value < v) {
                        if (isDiscrete()) {
                            // return the next higher rank/bin
                            if (_value > (v + v0) / 2) {
                                __normalized = (tmpIndex + lowerOffset) / binCount;
                            }
                            else {
                                __normalized = (tmpIndex - 1 + lowerOffset) / binCount;
                            }
                        }
                        else {
                            // return a value between two ranks/bins
                            __normalized = (tmpIndex - 1 + ((_value - v0) / (v - v0)) + lowerOffset) / binCount;
                        }
                        break;
                    }
                }
                // Inversion is applied after ranking so the ranking itself is always ascending.
                if (_criterion.isInverse()) {
                    __normalized = 1.0 - __normalized;
                }
            }
        }
        else {
            if (_criterion.isInverse()) {
                __normalized = 1.0;
            }
            else {
                __normalized = 0.0;
            }
        }
        return __normalized;
    }
}
