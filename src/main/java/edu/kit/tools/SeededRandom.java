package edu.kit.tools;

import java.util.Random;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is a wrapper for {@link Random} which enables re-seeding.
 */
public class SeededRandom extends Random {
  private static final Logger LOG = LogManager.getLogger();
  /**
   * A default, auto-seed value. Calling the constructor without a seed will use this value.
   */
  public static final int AUTO_SEED = -1;

  /**
   * Stores the seed.
   */
  private long seed;

  /**
   * Create a new, auto-seeded {@link Random}.
   */
  public SeededRandom() {
    this(AUTO_SEED);
  }

  /**
   * Create a new, preset-seeded {@link Random}. If called with {@link #AUTO_SEED} seed value the {@link System} time
   * value is used for seeding.
   * 
   * @param _seed
   */
  public SeededRandom(long _seed) {
    // Routes through the overridable-safe final setSeed(Long) so the seed is recorded; Random's
    // own constructor call to setSeed(long) happens before this field exists.
    this.setSeed(Long.valueOf(_seed));
  }

  public static void main(String[] _args) {
    SeededRandom r = new SeededRandom(1);
    for (int index = 0; index < 100; index++) {
      System.out.println(r.nextDouble());
    }
  }

  /**
   * Return the currently used seed value
   * 
   * @return current seed value
   */
  public Long getSeed() {
    return this.seed;
  }

  /**
   * Set the seed value. If called with {@link #AUTO_SEED} seed value the {@link System} time value is used for seeding.
   * 
   * @param _seed
   */
  public final void setSeed(Long _seed) {
    LOG.debug("Seed set: " + _seed);
    this.seed = _seed;
    // A seed of -1 is stored as is, so reset draws a new time seed instead of repeating the
    // sequence.
    if (this.seed == AUTO_SEED) {
      super.setSeed(System.nanoTime());
    } else {
      super.setSeed(this.seed);
    }
  }

  /**
   * Set the seed to the previous value so that {@link Random}'s sequence repeats.
   */
  public final void reset() {
    this.setSeed(Long.valueOf(this.seed));
  }

  /**
   * Return the next double as percentage value [0; 100).
   * 
   * @return double, number in [0; 100).
   * @see Random#nextDouble()
   * @see #nextPercentAsInteger()
   */
  public double nextPercent() {
    return this.nextDouble() * 100;
  }

  /**
   * Return the next integer as percentage value [0; 100]
   * 
   * @return integer, number in [0; 100].
   * @see #nextPercent()
   */
  public int nextPercentAsInteger() {
    // Rounding makes 100 reachable, and 0 and 100 each get half the weight of other values.
    return (int) Math.round(this.nextPercent());
  }
}
