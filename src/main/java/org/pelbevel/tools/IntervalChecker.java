package org.pelbevel.tools;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks whether values lie inside an interval with optionally included bounds.
 */
public class IntervalChecker {

    /**
     * Default value for {@link #lowerBound}.
     */
    private static final double DEFAULT_LOWER_BOUND = 0.0;
    
    /**
     * Default value for {@link #upperBound}.
     */
    private static final double DEFAULT_UPPER_BOUND = Double.MAX_VALUE;
    
    /**
     * Default value for {@link #includeLowerBound}.
     */
    private static final boolean DEFAULT_INCLUDE_LOWER_BOUND = true;
    
    /**
     * Default value for {@link #includeUpperBound}.
     */
    private static final boolean DEFAULT_INCLUDE_UPPER_BOUND = false;

    /**
     * Class logger.
     */
    private static final transient Logger LOG = LogManager.getLogger(IntervalChecker.class);

    /**
     * Defaults give the interval [0, Double.MAX_VALUE): zero included, the upper bound excluded.
     */
    private double   lowerBound;
    
    private double   upperBound;
    
    private boolean includeLowerBound;
    
    private boolean includeUpperBound;
    
    public IntervalChecker() {
        super();
        
        this.preInit();
        this.init();
        this.postInit();
    }
    
    private void preInit() {
        // do nothing atm
    }

    /**
     * Initialize fields.
     */
    private void init() {
        // The order of these setters is irrelevant; no setter checks lowerBound against
        // upperBound.
        this.setLowerBound(DEFAULT_LOWER_BOUND);
        this.setUpperBound(DEFAULT_UPPER_BOUND);
        this.setIncludeLowerBound(DEFAULT_INCLUDE_LOWER_BOUND);
        this.setIncludeUpperBound(DEFAULT_INCLUDE_UPPER_BOUND);
    }
    
    private void postInit() {
        // do nothing atm
    }
    
    /**
     * Getter for {@link #lowerBound}.
     * 
     * @return {@link #lowerBound}.
     */
    public double getLowerBound() {
        return this.lowerBound;
    }

    /**
     * Setter for {@link #lowerBound}.
     * 
     * @param _lowerBound new value for {@link #lowerBound}.
     */
    public void setLowerBound(double _lowerBound) {
        this.lowerBound = _lowerBound;
    }

    /**
     * Setter for {@link #lowerBound}.
     * 
     * @param _lowerBound new value for {@link #lowerBound}.
     */
    @SuppressWarnings("javadoc")
    public void setLowerBound(float _lowerBound) {
        // Widening a float is exact; the long overload below can lose precision above 2^53.
        this.setLowerBound((double)_lowerBound);
    }

    /**
     * Setter for {@link #lowerBound}.
     * 
     * @param _lowerBound new value for {@link #lowerBound}.
     */
    @SuppressWarnings("javadoc")
    public void setLowerBound(long _lowerBound) {
        this.setLowerBound((double)_lowerBound);
    }

    /**
     * Setter for {@link #lowerBound}.
     * 
     * @param _lowerBound new value for {@link #lowerBound}.
     */
    @SuppressWarnings("javadoc")
    public void setLowerBound(int _lowerBound) {
        this.setLowerBound((double)_lowerBound);
    }

    /**
     * Getter for {@link #upperBound}.
     * 
     * @return {@link #upperBound}.
     */
    public double getUpperBound() {
        return this.upperBound;
    }

    /**
     * Setter for {@link #upperBound}.
     * 
     * @param _upperBound new value for {@link #upperBound}.
     */
    public void setUpperBound(double _upperBound) {
        this.upperBound = _upperBound;
    }

    /**
     * Setter for {@link #upperBound}.
     * 
     * @param _upperBound new value for {@link #upperBound}.
     */
    @SuppressWarnings("javadoc")
    public void setUpperBound(float _upperBound) {
        this.setUpperBound((double)_upperBound);
    }

    /**
     * Setter for {@link #upperBound}.
     * 
     * @param _upperBound new value for {@link #upperBound}.
     */
    @SuppressWarnings("javadoc")
    public void setUpperBound(long _upperBound) {
        this.setUpperBound((double)_upperBound);
    }

    /**
     * Setter for {@link #upperBound}.
     * 
     * @param _upperBound new value for {@link #upperBound}.
     */
    @SuppressWarnings("javadoc")
    public void setUpperBound(int _upperBound) {
        this.setUpperBound((double)_upperBound);
    }
    
    /**
     * Getter for {@link #includeLowerBound}.
     * 
     * @return {@link #includeLowerBound}.
     */
    public boolean isIncludeLowerBound() {
        return this.includeLowerBound;
    }

    /**
     * Setter for {@link #includeLowerBound}.
     * 
     * @param _includeLowerBound new value for {@link #includeLowerBound}.
     */
    public void setIncludeLowerBound(boolean _includeLowerBound) {
        this.includeLowerBound = _includeLowerBound;
    }

    /**
     * Getter for {@link #includeUpperBound}.
     * 
     * @return {@link #includeUpperBound}.
     */
    public boolean isIncludeUpperBound() {
        return this.includeUpperBound;
    }

    /**
     * Setter for {@link #includeUpperBound}.
     * 
     * @param _includeUpperBound new value for {@link #includeUpperBound}.
     */
    public void setIncludeUpperBound(boolean _includeUpperBound) {
        this.includeUpperBound = _includeUpperBound;
    }
    
    /**
     * Checks whether the value lies inside the interval, respecting whether each bound is included.
     * 
     * @param _value the value to check.
     * @return {@code true} if the value lies inside the interval.
     */
    public boolean checkInsideRange(double _value) {
        // Starts as inside and each failed bound clears the flag; with lowerBound above upperBound
        // every value is outside. NaN compares false everywhere, so it counts as inside.
        boolean checkInsideRange = true;
        
        if (this.isIncludeLowerBound()) {
            if (_value < this.getLowerBound()) {
                checkInsideRange = false;
            }
        }
        else {
            // An excluded lower bound turns the test into a strict one: with lowerBound 0, the
            // value 0 is outside.
            if (_value <= this.getLowerBound()) {
                checkInsideRange = false;
            }
        }
        
        if (this.isIncludeUpperBound()) {
            if (_value > this.getUpperBound()) {
                checkInsideRange = false;
            }
        }
        else {
            // With the default excluded upper bound Double.MAX_VALUE, that value itself and
            // positive infinity are outside.
            if (_value >= this.getUpperBound()) {
                checkInsideRange = false;
            }
        }
        
        return checkInsideRange;
    }

    @SuppressWarnings({ "javadoc" })
    public boolean checkInsideRange(float _value) {
        return this.checkInsideRange((double)_value);
    }
    
    @SuppressWarnings({ "javadoc" })
    public boolean checkInsideRange(long _value) {
        // Longs beyond 2^53 are rounded when widened, so values next to a bound may be judged by
        // their rounded value.
        return this.checkInsideRange((double)_value);
    }
    
    @SuppressWarnings("javadoc")
    public boolean checkInsideRange(int _value) {
        return this.checkInsideRange((double)_value);
    }
    
    public boolean checkOutsideRange(double _value) {
        return !this.checkInsideRange(_value);
    }
    
    @SuppressWarnings("javadoc")
    public boolean checkOutsideRange(float _value) {
        return !this.checkInsideRange(_value);
    }
    
    @SuppressWarnings("javadoc")
    public boolean checkOutsideRange(long _value) {
        return !this.checkInsideRange(_value);
    }
    
    @SuppressWarnings("javadoc")
    public boolean checkOutsideRange(int _value) {
        return !this.checkInsideRange(_value);
    }

}
