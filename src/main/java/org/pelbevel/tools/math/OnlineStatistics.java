/*
 * Keeps a running minimum, maximum, mean, variance and estimates of chosen quantiles for several
 * parallel series in one pass, without storing the samples. Each put updates every series: the
 * mean and the squared-deviation sum follow Welford's method, and each quantile takes a small step
 * towards the new value, scaled by the current standard deviation. Quantiles must be registered
 * before the first put, because the first sample seeds them. The getters read the shared arrays
 * and divide the deviation sum by n-1 or n, as set. Data entry and quantile management are
 * synchronized on the instance; the getters are not.
 */
package org.pelbevel.tools.math;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OnlineStatistics {
    //<editor-fold defaultstate="collapsed" desc="variables">

    private static final Logger LOG = LogManager.getLogger();
    private static final boolean DEFAULT_CORRECTED_STANDARD_DEVIATION = true;
    private boolean correctedStandardDeviation = DEFAULT_CORRECTED_STANDARD_DEVIATION;

    private double sampleCount = 0;
    /**
     * One-element scratch array through which put(double) passes a single value to put(double[]).
     */
    private double[] buffer = new double[1];
    private double[] min;
    private double[] max;
    private double[] mean;
    /**
     * Holds the running sum of squared deviations from the mean, not the variance itself;
     * getVariance divides it by the sample count.
     */
    private double[] variance;
    /**
     * Maps each quantile level to its estimates, one per series. Insertion order is kept, so main
     * prints the levels in the order they were added.
     */
    public LinkedHashMap<Double, double[]> quantiles;
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="constructor">

    /**
     * Default constructor, will operate with one-dimensional data.
     */
    public OnlineStatistics() {
        this(1);
    }

    /**
     * Constructor using user-defined series-count, as well as defining LinkedHashMaps.
     *
     * @param _seriesCount set targeted series count.
     */
    public OnlineStatistics(int _seriesCount) {
        this.min = new double[_seriesCount];
        this.max = new double[_seriesCount];
        this.mean = new double[_seriesCount];
        this.variance = new double[_seriesCount];

        this.quantiles = new LinkedHashMap();

        // reset needs the arrays and the map to exist already: it fills min with +infinity and max
        // with -infinity so that the first sample replaces both.
        this.reset();
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="main">

    public static void main(String[] _args) {
        OnlineStatistics oa = new OnlineStatistics(3);

        oa.addQuantile(0.25);
        oa.addQuantile(0.5);
        oa.addQuantile(0.75);

        for (int index = 0; index < 100; index++) {
            // Series 0 is the constant 20, so its deviation is 0; series 1 is uniform on [19,24)
            // and series 2 on [10,30).
            oa.put(new double[]{20.F, 5.F * Math.random() + 19, 20.F * Math.random() + 10.F});
        }

        System.out.println("Index, Min, Max, Mean, relative Deviation, Deviation, Variance");
        for (int index = 0; index < oa.getSeriesCount(); index++) {
            System.out.println(String.format("Index %d: %f, %f, %f, %f, %f, %f", index, oa.getMin(index), oa.getMax(index), oa.getMean(index), oa.getRelativeStandardDeviation(index), oa.getStandardDeviation(index), oa.getVariance(index)));
        }

        for (double tmpQuantile : oa.quantiles.keySet()) {
            String s = "";
            for (int index = 0; index < oa.getSeriesCount(); index++) {
                s = String.format("%s, %f", s, oa.quantiles.get(tmpQuantile)[index]);
            }
            System.out.println(String.format("Quantile %f: %s", tmpQuantile, s));
        }
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="public fuctions: quantile management">

    /**
     * Add quantile to evaluate.
     *
     * @param _quantile the value of the quantile (e.g. median is 0.5).
     */
    public synchronized void addQuantile(double _quantile) {
        if (this.sampleCount == 0.F) {
            // Levels are accepted only while no sample has been added, because put seeds the
            // estimates from the first sample. Adding the same level again replaces its array with
            // zeros.
            this.quantiles.put(_quantile, new double[(int) this.getSeriesCount()]);
        } else {
            LOG.error("Evaluation already started, cannot add quantiles anymore", new Exception());
        }
    }

    /**
     * Function to remove quantile to be calculated.
     *
     * @param _quantile the value of the quantile to remove.
     */
    public synchronized void removeQuantile(double _quantile) {
        this.quantiles.remove(_quantile);
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="public functions: data entry">

    /**
     * Add datapoint.
     *
     * @param _x new value to analyze.
     */
    public synchronized void put(double _x) {
        this.buffer[0] = _x;
        this.put(this.buffer);
    }

    /**
     * Add datapoint.
     *
     * @param _x new value to analyze.
     */
    public synchronized void put(double[] _x) {
        // The first sample becomes every quantile estimate. In the loop below it then equals the
        // value, so no step is taken while the standard deviation is still undefined.
        if (this.sampleCount == 0) {
            for (double tmpQuantile : this.quantiles.keySet()) {
                for (int index = 0; index < this.getSeriesCount(); index++) {
                    this.quantiles.get(tmpQuantile)[index] = _x[index];
                }
            }
        }

        this.sampleCount++;

        // The step size shrinks as samples accumulate: 1/101 after the first sample and 1/200
        // after the 100th.
        double adaptionSpeed = 1.F / (this.sampleCount + 100);

        for (int index = 0; index < this.getSeriesCount(); index++) {
            this.min[index] = (this.min[index] > _x[index]) ? _x[index] : this.min[index];
            this.max[index] = (this.max[index] < _x[index]) ? _x[index] : this.max[index];
            // In Welford's update, delta1 uses the old mean and delta2 the new one, and adding
            // their product keeps the sum stable. For samples 2 then 4, the mean goes 2 then 3 and
            // the sum 0 then 2*1 = 2, giving a corrected variance of 2.
            double delta1 = (double) _x[index] - this.mean[index];
            this.mean[index] += delta1 / this.sampleCount;
            double delta2 = (double) _x[index] - this.mean[index];
            this.variance[index] += delta1 * delta2;

            for (double tmpQuantile : this.quantiles.keySet()) {
                double quantileSample = this.quantiles.get(tmpQuantile)[index];
                // The step is the deviation over q when moving down and over 1-q when moving up,
                // so the estimate settles where a fraction q of samples fall below it. For q 0.25,
                // the downward step is three times the upward one.
                if (_x[index] < quantileSample) {
                    this.quantiles.get(tmpQuantile)[index] = quantileSample - (adaptionSpeed * this.getStandardDeviation(index) / tmpQuantile);
                } else if (_x[index] > quantileSample) {
                    this.quantiles.get(tmpQuantile)[index] = quantileSample + (adaptionSpeed * this.getStandardDeviation(index) / (1.F - tmpQuantile));
                }
            }
        }
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="public functions: get characteristics">

    public boolean isCorrectedStandardDeviation() {
        return this.correctedStandardDeviation;
    }

    public void setCorrectedStandardDeviation(boolean _correctedStandardDeviation) {
        this.correctedStandardDeviation = _correctedStandardDeviation;
    }

    public double getSampleCount() {
        return this.sampleCount;
    }

    public double getSeriesCount() {
        return this.mean.length;
    }

    public double getMin() {
        return this.getMin(0);
    }

    public double getMin(int _index) {
        return this.min[_index];
    }

    public double getMax() {
        return this.getMax(0);
    }

    public double getMax(int _index) {
        return this.max[_index];
    }

    public double getMean() {
        return this.getMean(0);
    }

    public double getMean(int _index) {
        return this.mean[_index];
    }

    public double getVariance() {
        return this.getVariance(0);
    }

    public double getVariance(int _index) {
        // Fewer than two samples yield NaN, in the uncorrected case as well.
        if (this.sampleCount < 2) {
            return Double.NaN;
        }

        if (this.correctedStandardDeviation) {
            // The corrected default divides by n-1 and the uncorrected form by n; for samples 2
            // and 4 that gives 2 or 1.
            return this.variance[_index] / (this.sampleCount - 1);
        } else {
            return this.variance[_index] / this.sampleCount;
        }
    }

    public double getStandardDeviation() {
        return (double) Math.sqrt(this.getVariance());
    }

    public double getStandardDeviation(int _index) {
        if (this.sampleCount < 2) {
            LOG.warn("Not enough values added, returning Double.NaN");
            return Double.NaN;
        }
        return (double) Math.sqrt(this.getVariance(_index));
    }

    public double getRelativeStandardDeviation() {
        return this.getRelativeStandardDeviation(0);
    }

    public double getRelativeStandardDeviation(int _index) {
        // This is the coefficient of variation; a mean of zero gives an infinite or NaN result.
        return this.getStandardDeviation(_index) / this.getMean(_index);
    }

    public double getQuantile(double _quantile) {
        return this.getQuantile(_quantile, 0);
    }

    public double getQuantile(double _quantile, int _index) {
        // Levels are matched by exact double equality, so the caller must pass the same value
        // given to addQuantile; unknown levels give NaN.
        if (!this.quantiles.containsKey(_quantile)) {
            return Double.NaN;
        }
        return this.quantiles.get(_quantile)[_index];
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="reset">

    /**
     * Just clear values.
     */
    public final synchronized void clear() {
        this.sampleCount = 0;
        Arrays.fill(this.min, Double.POSITIVE_INFINITY);
        Arrays.fill(this.max, Double.NEGATIVE_INFINITY);
        Arrays.fill(this.mean, 0.0);
        Arrays.fill(this.variance, 0.0);
        // Registered quantile levels stay and only their estimates are zeroed; put reseeds them
        // from the next sample.
        for (double[] tmpQuantile : this.quantiles.values()) {
            Arrays.fill(tmpQuantile, 0);
        }
    }

    /**
     * Reset values back to defaults
     */
    public final synchronized void reset() {
        // Unlike clear, reset also forgets the registered quantiles and restores the corrected
        // flag.
        this.correctedStandardDeviation = DEFAULT_CORRECTED_STANDARD_DEVIATION;
        this.quantiles.clear();
        this.clear();
    }
    //</editor-fold>
}
