/*
 * Base action that runs a subclass's work on the event dispatch thread while showing a wait cursor
 * on the given component. The final actionPerformed queues a task that schedules the busy cursor
 * on a java.util.Timer thread after the delay, then calls wrappedActionPerformed. Afterwards it
 * cancels the timer and restores the default cursor, even when the work throws.
 */
package org.pelbevel.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class FeedbackAction extends AbstractAction {
	private final static transient Logger LOG = LogManager.getLogger(FeedbackAction.class);
    private static final Cursor CURSOR_BUSY = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private static final Cursor CURSOR_DEFAULT = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
    private static final int DEFAULT_DELAY = 0;
    private Component component;
    private int delay;

    public FeedbackAction(Component pComponent) {
        this(pComponent, DEFAULT_DELAY);
    }

    public FeedbackAction(Component pComponent, int pDelay) {
        component = pComponent;
        delay = pDelay;
    }

    /**
     * Returns at once, because the work is only queued, so the caller cannot tell when it has
     * finished.
     */
    public final void actionPerformed(final ActionEvent e) {
      EventQueue.invokeLater(new Runnable() {
        public void run() {
          TimerTask timerTask = new TimerTask() {
            public void run() {
              component.setCursor(CURSOR_BUSY);
            }
          };

          Timer timer = new Timer();
          try {
            // With the default delay of 0, the busy cursor is requested at once from the timer's
            // thread while the work runs on this one.
            timer.schedule(timerTask, delay);
            wrappedActionPerformed(e);
          }
          finally {
            timer.cancel();
            component.setCursor(CURSOR_DEFAULT);
          }
        }
      });
    }

    public abstract void wrappedActionPerformed(ActionEvent e);

}
