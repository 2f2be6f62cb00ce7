package org.pelbevel.swing;

import java.awt.Component;
import java.awt.Cursor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *  This class handles the timing of turning a cursor from the default shape to the busy shape
 * (e.g. the hour glass in windows) and back. The abort method allows the usage of external
 * mechanisms for turning the cursor back to the default shape.
 * If the busy state does not change within the timeout, the busy indication is cleared and
 * the cursor is switched back to default. This timeout will be reset on the next addBusy call.
 */
public class MultiBusyCursor
{
  //==========================================================================
  // Static members.
  //
  /** Logger for this class. */
  private static final Logger LOG = LogManager.getLogger();
  /** Busy Cursor. */
  private static final Cursor CURSOR_BUSY =
      Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  /** Default Cursor. */
  private static final Cursor CURSOR_DEFAULT =
      Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
  /** Default timeout for cursor switching. */
  private static final int DEFAULT_TIMEOUT = 10000;
  
  //==========================================================================
  // Private members.
  //
  /** Flag for abortion. */
  private boolean abort;
  /** Timeout for cursor switching. */
  private int timeout;
  /** Counter for busy calls. */
  private int busyCounter;
  /** Component the cursor is applied to. */
  private Component cursorPanel;
  /** Thread for switching the busy cursor. */
  private Thread thread;
  /** Runnable for switching the busy cursor in the background. */
  private Runnable runnable;
  
  //==========================================================================
  /**
   * Constructor.
   * @param _cursorPanel panel to apply the cursor to
   */
  public MultiBusyCursor(final Component _cursorPanel)
  {
    this(_cursorPanel,
        DEFAULT_TIMEOUT);
  }
  
  //==========================================================================
  /**
   * Constructor.
   * @param _cursorPanel panel to apply the cursor to
   * @param _timeout    timeout in milliseconds before turning off the busy
   * cursor.
   */
  public MultiBusyCursor(final Component _cursorPanel,
      final int _timeout)
  {
    // Store timeout and cursor panel.
    this.timeout = _timeout;
    this.cursorPanel = _cursorPanel;
    
    // Initialise the counter and the abort flag.
    this.busyCounter = 0;
    this.abort = false;
    
    // Initialise the thread.
    this.runnable = new Runnable()
    {
      @Override
      public void run()
      {
        // The thread runs forever, until canceled.
        while (!isAborted())
        {
          // Wait for the interrupt from an incremental function.
          try
          {
            // Sleeps until interrupted; an interrupt sent before the thread reaches this call
            // stays pending, so the sleep returns at once and no busy change is lost.
            Thread.sleep(Long.MAX_VALUE);
          }
          catch (InterruptedException e)
          {
            // Woken up by a change of the busy state.
          }
          
          // continue as long as the cursor shall be shown busy.
          while (MultiBusyCursor.this.busyCounter > 0)
          {
            // Show the current cursor state.
            updateCursor();
            
            // Wait for the interrupt from an incremental function with a
            // timeout behavior.
            try
            {
              // Every addBusy or removeBusy interrupts this sleep and restarts the full timeout;
              // only a quiet period of timeout milliseconds clears all busy indications at once.
              Thread.sleep(MultiBusyCursor.this.timeout);
              // If this returns the timeout happened and all busy should
              // be aborted.
              MultiBusyCursor.this.busyCounter = 0;
            }
            catch (InterruptedException e)
            {
              // Woken up by a change of the busy state.
            }
          }
          
          // No longer busy, so switch the cursor back to default.
          updateCursor();
        }
      }
    };
    
    // Start the thread.
    this.thread = new Thread(this.runnable);
    // The thread runs until abort is called; it inherits the daemon status of the creating thread,
    // so a non-daemon creator leaves it able to keep the JVM alive.
    this.thread.start();
  }
  
  //==========================================================================
  /**
   * Instructs the panel to show the busy cursor.
   */
  public synchronized void addBusy()
  {
    // After abort the counter stays at zero and these calls are ignored.
    if (!isAborted())
    {
      this.busyCounter++;
      this.thread.interrupt();
    }
  }
  
  //==========================================================================
  /**
   * Removes a busy indication.
   */
  public synchronized void removeBusy()
  {
    if (!isAborted())
    {
      // Extra removals are clamped so the counter never goes below zero and a later addBusy still
      // shows the busy cursor.
      this.busyCounter = Math.max(0, this.busyCounter - 1);
      this.thread.interrupt();
    }
  }
  
  //==========================================================================
  /**
   * If the busy cursor shall be shown or removed.
   * 
   * @return busy status of cursor
   */
  public synchronized boolean isBusy()
  {
    return this.busyCounter > 0;
  }
  
  //==========================================================================
  /**
   * Updates the cursor according to the current state.
   */
  public void updateCursor()
  {
    // Set the cursor shape.
    if (isBusy())
    {
      setCursor(CURSOR_BUSY);
    }
    else
    {
      setCursor(CURSOR_DEFAULT);
    }
  }
  
  //==========================================================================
  /**
   * Abort the execution.
   */
  public synchronized void abort()
  {
    // Set the flag and wake up the thread for ending.
    this.abort = true;
    // Clearing the counter lets the inner loop end, so the cursor is set back to default before
    // the thread leaves its outer loop.
    this.busyCounter = 0;
    this.thread.interrupt();
  }
  
  //==========================================================================
  /**
   * Shows if the abort method was called.
   * 
   * @return flag if the abort method was called
   */
  public boolean isAborted()
  {
    return this.abort;
  }
  
  //==========================================================================
  /**
   * Sets the cursor to the given one.
   * 
   * @param _cursor cursor to set
   */
  private void setCursor(final Cursor _cursor)
  {
    this.cursorPanel.setCursor(_cursor);
  }
}
