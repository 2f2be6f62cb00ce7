package org.pelbevel.tools.timer;

import java.util.Vector;

/**
 * watchdog implementation
 * 
 */
public class Watchdog implements Runnable {

	private long timeout;

	private boolean idle;

	private boolean terminated;

	private boolean interrupted;

	private Thread watchingThread;

	private Vector watchdogEventListeners;

	private static final long DEFAULT_TIMEOUT = 10000;

	/**
	 * The watch thread is started by this constructor and waits idle until start().
	 */
	public Watchdog() {
		beforeInitComponents();
		initComponents();
		afterInitComponents();
	}

	private void beforeInitComponents() {
		// Ten seconds unless setTimeout changes it.
		timeout = DEFAULT_TIMEOUT;
	}

	private void initComponents() {
		watchdogEventListeners = new Vector();
	}

	private void afterInitComponents() {
		idle = true;
		// set before the thread starts, so a terminate() right after construction is not undone
		terminated = false;
		watchingThread = new Thread(this);
		watchingThread.start();
	}

	/**
	 * returns the watchdog's timeout
	 * 
	 * @return the watchdog's timeout
	 */
	public long getTimeout() {
		return timeout;
	}

	/**
	 * sets the watchdog's timeout (in milliseconds)
	 * 
	 * @param pTimeout
	 *            the watchdog's timeout (in milliseconds)
	 */
	public void setTimeout(long pTimeout) {
		// Applies from the next sleep. A negative timeout makes sleep throw on the watch thread
		// and ends it.
		timeout = pTimeout;
	}

	/**
	 * starts the watchdog
	 */
	public void start() {
		if (idle) {
			idle = false;
			// Wakes the thread from its idle wait. The first timeout can fire timeout ms later,
			// with no initial delay as Metronome offers.
			watchingThread.interrupt();
		}
	}

	/**
	 * stops the watchdog
	 */
	public void stop() {
		if (!idle) {
			idle = true;
			watchingThread.interrupt();
		}
	}

	/**
	 * terminates the watchdog thread
	 */
	public void terminate() {
		terminated = true;
		watchingThread.interrupt();
	}

	/**
	 * resets the watchdog, restarting the current timeout period
	 */
	public void resetWatchdog() {
		// Cuts the running sleep so the period starts over, so calling this more often than
		// timeout keeps listeners silent. While idle it causes only one silent cycle before the
		// thread parks again.
		watchingThread.interrupt();
	}

	/**
	 * sets a single IWatchdogEventListener
	 * 
	 * @param pWatchdogEventListener
	 *            a single IWatchdogEventListener
	 */
	public void setWatchdogEventListener(IWatchdogEventListener pWatchdogEventListener) {
		synchronized (watchdogEventListeners) {
			watchdogEventListeners.clear();
			watchdogEventListeners.add(pWatchdogEventListener);
		}
	}

	/**
	 * adds an IWatchdogEventListener to the list of event listeners
	 * 
	 * @param pWatchdogEventListener
	 *            an IWatchdogEventListener
	 */
	public void addWatchdogEventListener(IWatchdogEventListener pWatchdogEventListener) {
		synchronized (watchdogEventListeners) {
			watchdogEventListeners.add(pWatchdogEventListener);
		}
	}

	/**
	 * removes an IWatchdogEventListener from the list of event listeners
	 * 
	 * @param pWatchdogEventListener
	 *            an IWatchdogEventListener
	 */
	public void removeWatchdogEventListener(IWatchdogEventListener pWatchdogEventListener) {
		synchronized (watchdogEventListeners) {
			watchdogEventListeners.remove(pWatchdogEventListener);
		}
	}

	/**
	 * removes all watchdog event listeners
	 */
	public void clearWatchdogEventListeners() {
		synchronized (watchdogEventListeners) {
			watchdogEventListeners.clear();
		}
	}

	/**
	 * thread method to run the watchdog
	 */
	public void run() {

		do {

			// if in sleep mode, pause until interrupted
			if (idle) {
				try {
					// Joining its own thread never returns normally, so this waits until an
					// interrupt.
					watchingThread.join();
				} catch (InterruptedException ie) {
					// ignore
					watchingThread.interrupted();
				}
			}

			// only wait for the timeout if the watchdog was not terminated
			if (!terminated) {

				// sleep the given number of milliseconds or wait until
				// interrupted (reset, stop, terminate)
				try {
					interrupted = false;
					// sleep is static and pauses the running thread, which is watchingThread.
					watchingThread.sleep(timeout);
				} catch (InterruptedException ie) {
					interrupted = true;
					// ignore
				}

				// if watchdog wasnt interrupted, idle or terminated and after
				// sleeping the given time has elapsed, call all watchdog event
				// listeners
				if (!interrupted && !idle && !terminated) {
					synchronized (watchdogEventListeners) {
						// Listeners run on the watch thread while the list lock is held. The loop
						// indexes instead of iterating, so a listener that removes itself during
						// the call makes the loop skip the next one.
						for (int i = 0; i < watchdogEventListeners.size(); i++) {
							((IWatchdogEventListener) watchdogEventListeners.get(i)).watchdogTimeout();
						}
					}
				}
			}
		} while (!terminated);
	}

	/**
	 * interface for IWatchdogEventListeners
	 * 
	 */
	public interface IWatchdogEventListener {

		/**
		 * called by the watchdog on a timeout
		 */
		public void watchdogTimeout();
	}
}
