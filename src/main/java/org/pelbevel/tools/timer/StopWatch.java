package org.pelbevel.tools.timer;

import java.util.GregorianCalendar;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;

/**
 * implements a very simple stop watch
 * 
 */
public class StopWatch implements IValues {

	/**
	 * beginning of the time to measure
	 */
	private GregorianCalendar begin;

	/**
	 * ending of the time to measure
	 */
	private GregorianCalendar end;

	private static final transient Logger LOG = LogManager.getLogger(StopWatch.class);
	
	/**
	 * default constructor
	 */
	public StopWatch() {
		beforeInit();
		initComponents();
		afterInit();
	}

	/**
	 * before init part of constructor
	 */
	private void beforeInit() {		
	}

	/**
	 * init components part of constructor
	 */
	private void initComponents() {
	}

	/**
	 * after init part of constructor
	 */
	private void afterInit() {
		// A new watch is neither started nor stopped.
		reset();
	}

	/**
	 * starts the stop watch
	 */
	public void start() {
		if (begin == null) {
			// Only the first start counts until reset().
			begin = new GregorianCalendar();
		} else {
			LOG.warn("Stop watch already started, command ignored"); //$NON-NLS-1$
		}
	}

	/**
	 * stops the stop watch
	 */
	public void stop() {
		if (begin != null) {
			if (end == null) {
				end = new GregorianCalendar();
			} else {
				LOG.warn("Stop watch already stoped, command ignored"); //$NON-NLS-1$
			}
		} else {
			LOG.warn("Stop watch not started yet, command ignored"); //$NON-NLS-1$
		}
	}

	/**
	 * proceeds the stop watch
	 */
	public void proceed() {

		if (begin != null) {
			if (end != null) {
				// Clearing end resumes timing from the original begin, so a pause is counted.
				// Start at 0 s, stop at 5 s, proceed at 8 s and stop at 10 s gives 10 s.
				end = null;
			} else {
				LOG.warn("Stop watch not stoped yet, command ignored"); //$NON-NLS-1$
			}
		} else {
			LOG.warn("Stop watch not started yet, command ignored"); //$NON-NLS-1$
		}
	}

	/**
	 * resets the stop watch to zero
	 */
	public void reset() {

		begin = null;
		end = null;
	}

	/**
	 * returns the time in milliseconds
	 * 
	 * @return the time in milliseconds
	 */
	public long getTimeInMilliseconds() {

		if (begin == null) {
			LOG.error("Stop watch not started yet, returning MAX_LONG"); //$NON-NLS-1$
			// Long.MAX_VALUE marks a missing start or stop. The derived getters divide it instead
			// of passing it through, e.g. seconds gives Long.MAX_VALUE / 1000.
			return Long.MAX_VALUE;
		}
		if (end == null) {
			LOG.error("Stop watch not stoped yet, returning MAX_LONG"); //$NON-NLS-1$
			return Long.MAX_VALUE;
		}

		// Both readings come from the system clock, so adjusting it during a measurement changes
		// the result.
		return end.getTimeInMillis() - begin.getTimeInMillis();
	}

	/**
	 * returns the time in seconds
	 * 
	 * @return the time in seconds
	 */
	public long getTimeInSeconds() {
		// Integer division truncates, e.g. 1999 ms gives 1 s.
		return getTimeInMilliseconds() / 1000;
	}

	/**
	 * returns the time in minutes
	 * 
	 * @return the time in minutes
	 */
	public long getTimeInMinutes() {
		return getTimeInSeconds() / 60;
	}

	/**
	 * returns the time in hours
	 * 
	 * @return the time in hours
	 */
	public long getTimeInHours() {
		return getTimeInMinutes() / 60;
	}

	/**
	 * returns the time in the format H:M:S
	 * 
	 * @return the time in the format H:M:S
	 */
	public String getTime() {

		long time = getTimeInSeconds();
		// Fields are not zero-padded: 3725 s gives "1:2:5".
		long hours = time / (60 * 60);
		long minutes = (time - hours * 60 * 60) / 60;
		long seconds = time - hours * 60 * 60 - minutes * 60;

		return Long.toString(hours)
			+ ":" //$NON-NLS-1$
			+ Long.toString(minutes)
			+ ":" //$NON-NLS-1$
			+ Long.toString(seconds);
	}
}
