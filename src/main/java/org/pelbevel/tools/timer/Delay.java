package org.pelbevel.tools.timer;

/**
 * delay functionality
 * 
 */
public class Delay
{

  /**
   * private constructor - this class only provides important methods
   */
  private Delay(){

    // private constructor to hide it for instantiation
  }

  /**
   * delay of x milliseconds
   * 
   * @param _delayInMilliseconds
   *          number of milliseconds the caller should wait
   */
  public static void sleep(long _delayInMilliseconds)
  {

    try
    {
      // An interrupt is swallowed: the call returns early and the interrupt flag stays cleared.
      Thread.sleep(_delayInMilliseconds);
    }
    catch (InterruptedException e)
    { // ignore
    }
  }

  /**
   * delay of x seconds
   * 
   * @param _delayInSeconds
   *          numeber of seconds the caller should wait
   */
  public static void sleep(double _delayInSeconds)
  {

    // Truncates to whole milliseconds, e.g. 1.2345 s sleeps 1234 ms. A negative result makes
    // Thread.sleep throw.
    sleep((long) (_delayInSeconds * 1000));
  }

}
