/*
 * Shows the wait cursor on a component while work runs: setBusy(true) starts a thread that waits
 * delay ms, sets the busy cursor, then restores the default cursor when setBusy(false) interrupts
 * it or after maxBusy ms.
 */
package org.pelbevel.swing;

import java.awt.Component;
import java.awt.Cursor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BusyCursor {

	private static final Logger LOG = LogManager.getLogger();

	private static final Cursor CURSOR_BUSY = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

	private static final Cursor CURSOR_DEFAULT = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	private static final int DEFAULT_DELAY = 0;

	/**
	 * Default timeout of 10,000 ms, after which the busy cursor is removed even without
	 * setBusy(false).
	 */
	private static final int MAXIMUM_BUSY = 10000;

	private int delay;
	private int maxBusy;
	private Component cursorPanel;
	private Thread thread;
	private Runnable runnable;

	public BusyCursor(Component _cursorPanel) {
		this(DEFAULT_DELAY, MAXIMUM_BUSY, _cursorPanel);
	}

	public BusyCursor(int _delay, int _maxBusy, Component _cursorPanel) {
		super();
		delay = _delay;
		maxBusy = _maxBusy;
		cursorPanel = _cursorPanel;
		runnable = new Runnable() {
			@Override
			public void run() {
				boolean interrupted = false;
				thread = Thread.currentThread();
				try {
					Thread.sleep(delay);
				}
				catch (InterruptedException ie) {
					// set idle again before the delay elapsed: never show the busy cursor
					interrupted = true;
				}
				// An interrupt during the delay skips the busy cursor entirely, so work finishing
				// within the delay never shows it.
				if (!interrupted) {
					cursorPanel.setCursor(CURSOR_BUSY);
					try {
						Thread.sleep(maxBusy);
						LOG.warn("BusyCursor for " + cursorPanel.getClass().getName() + " timed out and set to idle");
					}
					catch (InterruptedException e) {
					}
					// Reached both on timeout and on interrupt, so the default cursor comes back
					// once the busy cursor was shown.
					cursorPanel.setCursor(CURSOR_DEFAULT);
				}
			}
		};
	}

	public void setBusy(boolean _busy) {
		if (_busy) {
			if (thread == null) {
				thread = new Thread(runnable);
				thread.start();
			}
			else {
				LOG.warn("BusyCursor " + cursorPanel.getClass().getName() + " already busy");
			}
		}
		else {
			if (thread == null) {
				LOG.warn("BusyCursor " + cursorPanel.getClass().getName() + " already idle");
			}
			else {
				thread.interrupt();
				// Clearing the reference lets the next setBusy(true) start a new thread.
				thread = null;
			}
		}
	}

}
