package org.pelbevel.tools.timer;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * metronome class
 * 
 */
public class Metronome implements Runnable {

	/**
	 * delay in milliseconds between metronome events
	 */
	private long delay;

	/**
	 * state variable
	 */
	private boolean idle;

	/**
	 * variable to terminate thread
	 */
	private boolean terminated;

	/**
	 * interrupted state variable
	 */
	private boolean interrupted;

	/**
	 * the metronome thread
	 */
	private Thread metronomeThread;

	/**
	 * the list of event listeners
	 */
	private ArrayList<IMetronomeEventListener> metronomeEventListeners;

	/**
	 * the default number of milliseconds the caller will wait
	 */
	private static final long DEFAULT_DELAY = 10000;

	private static final Logger LOG = LogManager.getLogger(Metronome.class);

	/**
	 * default constructor
	 */
	public Metronome() {
		preInit();
		init();
		postInit();
	}

	/**
	 * Pre init part of constructor.
	 */
	private void preInit() {
	}

	/**
	 * Init part of constructor.
	 */
	private void init() {
		delay = DEFAULT_DELAY;
		metronomeEventListeners = new ArrayList<IMetronomeEventListener>();
		idle = true;
		terminated = false;
		metronomeThread = new Thread(this);
		// The thread starts at once but parks in run() until start() interrupts it.
		metronomeThread.start();
	}

	/**
	 * Post init part of constructor.
	 */
	private void postInit() {
	}

	/**
	 * returns the current instance of this
	 * 
	 * @return the current instance of this
	 */
	private Metronome getThis() {

		return this;
	}

	/**
	 * returns the delay in milliseconds between metronome events
	 * 
	 * @return delay in milliseconds between metronome events
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * sets the delay in milliseconds between metronome events
	 * 
	 * @param _delayInMilliseconds
	 *            delay in milliseconds between metronome events
	 */
	public void setDelay(long _delayInMilliseconds) {
		// Applies from the next sleep. A negative delay makes Thread.sleep throw on the metronome
		// thread and ends it.
		delay = _delayInMilliseconds;
		LOG.debug("delay set to: " + _delayInMilliseconds + " [mSec]");
	}

	/**
	 * sets the delay in seconds between metronome events
	 * 
	 * @param _delayInSeconds
	 *            delay in seconds between metronome events
	 */
	public void setDelay(double _delayInSeconds) {
		// Truncates to whole milliseconds, e.g. 2.5 s gives 2500 ms.
		setDelay((long) (_delayInSeconds * 1000));
	}

	/**
	 * starts the metronome
	 */
	public void start() {
		start(0);
	}

	/**
	 * starts the metronome after the given delay time
	 * 
	 * @param _initialDelay
	 *            the initial delay in seconds
	 */
	public void start(double _initialDelay) {
		start((long) (_initialDelay * 1000));
	}

	/**
	 * starts the metronome after the given delay time
	 * 
	 * @param _initialDelay
	 *            the initial delay in milliseconds
	 */
	public void start(final long _initialDelay) {

		// A helper thread waits out the initial delay so the caller does not block. idle is
		// cleared before that wait, so a second start() during it does nothing. The first event
		// comes about _initialDelay plus delay later, e.g. start(2.0) with the default delay gives
		// 12 s.
		new Thread() {

			public void run() {
				if (idle) {
					idle = false;
					try {
						sleep(_initialDelay);
					} catch (InterruptedException ie) {
						// ignore
					}
					metronomeThread.interrupt();
					LOG.info("Metronome started");
				}
			}
		}.start();
	}

	/**
	 * stops the metronome
	 */
	public void stop() {
		if (!idle) {
			idle = true;
			// Interrupting cuts the current sleep short, so no event fires after stop. The loop
			// then parks again.
			metronomeThread.interrupt();
			LOG.info("Metronome stopped");
		}
	}

	/**
	 * terminates the metronome thread
	 */
	public void terminate() {
		terminated = true;
		// The loop ends after the current pass, and that pass fires no event since its sleep is
		// interrupted.
		metronomeThread.interrupt();
	}

	/**
	 * sets a single IMetronomeEventListener
	 * 
	 * @param pMetronomeEventListener
	 *            a single IMetronomeEventListener
	 */
	public void setMetronomeEventListener(IMetronomeEventListener pMetronomeEventListener) {
		synchronized (metronomeEventListeners) {
			metronomeEventListeners.clear();
			metronomeEventListeners.add(pMetronomeEventListener);
			LOG.info("Single IMetronomeEventListener set");
		}
	}

	/**
	 * adds an IMetronomeEventListener to the list of event listeners
	 * 
	 * @param pMetronomeEventListener
	 *            an IMetronomeEventListener
	 */
	public void addMetronomeEventListener(IMetronomeEventListener pMetronomeEventListener) {
		synchronized (metronomeEventListeners) {
			metronomeEventListeners.add(pMetronomeEventListener);
			LOG.info("IMetronomeEventListener added");
		}
	}

	/**
	 * removes an IMetronomeEventListener from the list of event listeners
	 * 
	 * @param pMetronomeEventListener
	 *            an IMetronomeEventListener
	 */
	public void removeMetronomeEventListener(IMetronomeEventListener pMetronomeEventListener) {
		synchronized (metronomeEventListeners) {
			metronomeEventListeners.remove(pMetronomeEventListener);
			LOG.info("IMetronomeEventListener removed");
		}
	}

	/**
	 * removes all metronome event listeners
	 */
	public void clearMetronomeEventListeners() {
		synchronized (metronomeEventListeners) {
			metronomeEventListeners.clear();
			LOG.info("All IMetronomeEventListeners removed");
		}
	}

	/**
	 * thread method to run the metronome
	 */
	public void run() {

		do {
			// if in sleep mode, pause untill interrupted
			if (idle) {
				try {
					// Joining its own thread never returns normally, so this blocks until an
					// interrupt from start, stop or terminate.
					metronomeThread.join();
				} catch (InterruptedException ie) {
					// interrupted() is static and clears the flag of the running thread, which is
					// this one, so a pending interrupt does not cut the next sleep.
					metronomeThread.interrupted();
					// ignore
				}
			}

			// sleep the given number of milliseconds or wait until interrupted
			// (start, stop, terminate)
			try {
				interrupted = false;
				Thread.sleep(delay);
			} catch (InterruptedException ie) {
				interrupted = true;
				// ignore
			}

			// if metronome wasnt interrupted, idle or terminated and after
			// sleeping the given time has elapsed, call all metronome event
			// listeners
			if (!interrupted && !idle && !terminated) {
				// Only a sleep that ran its full delay while running and not terminated fires
				// events.
				synchronized (metronomeEventListeners) {
					for (IMetronomeEventListener listener: new ArrayList<IMetronomeEventListener>(metronomeEventListeners)) {
						// Listeners run on the metronome thread while the list lock is held.
						// Adding or removing a listener from inside metronomeEvent takes effect
						// from the next round, and calls from other threads wait for
						// the round to finish.
						listener.metronomeEvent();
					}
				}
			}
		} while (!terminated);

		LOG.info("Metronome terminated");
	}

	/**
	 * interface for IMetronomeEventListeners
	 * 
	 */
	public interface IMetronomeEventListener {

		/**
		 * called by the metronome on an elapsed delay
		 */
		public void metronomeEvent();
	}
}
