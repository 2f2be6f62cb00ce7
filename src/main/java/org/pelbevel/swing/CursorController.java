package org.pelbevel.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.RootPaneContainer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers that wrap listeners, runnables and actions so a component shows the wait cursor
 * while the wrapped work runs. It has no instances.
 */
public class CursorController {
	private enum State{
		IDLE, BUSY;
	}
	private final static transient Logger LOG = LogManager.getLogger(CursorController.class);
	private static final Cursor CURSOR_BUSY = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	private static final Cursor CURSOR_DEFAULT = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	/**
	 * With a delay of 0 the busy task is due at once, so the cursor can change even for a listener
	 * that returns quickly.
	 */
	private static final int DEFAULT_DELAY = 0;
	private static final int MAXIMUM_BUSY = 10000;
	/**
	 * The map uses weak keys, so a component can still be collected if its busy count is never
	 * released. An entry exists only while the count is at least one.
	 */
	private static final WeakHashMap<Component,Integer> triggerCounter = new WeakHashMap<Component,Integer>();
	/**
	 * Holds the visibility a component had before its first busy request. It has the same keys as
	 * triggerCounter and is updated alongside it.
	 */
	private static final WeakHashMap<Component,Boolean> visibleBuffer = new WeakHashMap<Component,Boolean>();

    private CursorController(){
    }

    /**
     * Counts busy requests per component. The busy cursor is set on the first
     * request; the default cursor and the original visibility are restored
     * once every request has been released again.
     */
    private static final synchronized void changeCursor( Component _cursorPanel, State _state ){
    	// The method is static synchronized, so requests from timer threads, worker threads and
    	// the event dispatch thread are all counted under one lock.
    	switch (_state) {
		case IDLE:{
			int counter;
			boolean visible;
			// An IDLE with no matching BUSY finds no entry. The counter stays 0, and nothing is
			// changed or stored.
			if (triggerCounter.containsKey(_cursorPanel)){
				counter = triggerCounter.get( _cursorPanel );
				visible = visibleBuffer.get( _cursorPanel );
			}
			else {
				counter = 0;
				visible = _cursorPanel.isVisible();
			}
			if (counter >= 1){
				// Only the release that brings the count to zero restores the cursor and
				// visibility and drops both entries. For example, after two BUSY requests the
				// first IDLE stores 1 and the second restores.
				if (--counter == 0){
					_cursorPanel.setCursor( CURSOR_DEFAULT );
					_cursorPanel.setVisible( visible );
					triggerCounter.remove( _cursorPanel );
					visibleBuffer.remove( _cursorPanel );
				}
				else {
					triggerCounter.put( _cursorPanel, counter );
					visibleBuffer.put( _cursorPanel, visible);
				}
			}
			LOG.debug( "CursorController component counter: " + counter );
			break;
		}
		case BUSY:{
			int counter;
			boolean visible;
			// Only the first request saves the visibility and switches the cursor. Later requests
			// just raise the count.
			if (triggerCounter.containsKey(_cursorPanel)){
				counter = triggerCounter.get( _cursorPanel );
				visible = visibleBuffer.get( _cursorPanel );
			}
			else {
				counter = 0;
				visible = _cursorPanel.isVisible();
				_cursorPanel.setCursor( CURSOR_BUSY );
				// The component is shown so the busy cursor can appear, for example on a glass
				// pane, which Swing keeps hidden by default. The saved visibility comes back on
				// the last IDLE.
				_cursorPanel.setVisible( true );
			}
			counter++;
			LOG.debug( "CursorController component counter: " + counter );
			triggerCounter.put( _cursorPanel, counter );
			visibleBuffer.put( _cursorPanel, visible);
			break;
		}
		// This is reached only if State gains a value not handled above.
		default:
			LOG.warn("CursorController unknown state requested, ignoring");
			break;
		}
    }

    /**
     * Called to change the cursor of the component.
     * <BR>
     * The wrapped listener runs on the thread that fires the event.
     * The cursor will be set to "busy" mode after <code>DEFAULT_DELAY</code>
     * milliseconds. It will never be set to busy mode if the wrapped listener
     * returns prior to the expiration of <code>DEFAULT_DELAY</code>
     * milliseconds.
     * <BR>If other listeners are wrapped by other cursor busy timers, this
     * method will miscount the cursor busy status.
     * @param _component component whose cursor to change
     * @param _wrappedActionListener listener to be executed
     */
    public static ActionListener wrapListener(JComponent _component, ActionListener _wrappedActionListener) {
      return wrapListener(_component, _wrappedActionListener, DEFAULT_DELAY);
    }

    /**
     * Called to change the cursor of the component.
     * <BR>
     * The wrapped listener runs on the thread that fires the event.
     * The cursor will be set to "busy" mode after <code>_delay</code>
     * milliseconds. It will never be set to busy mode if the wrapped listener
     * returns prior to the expiration of <code>_delay</code> milliseconds.
     * <BR>If other listeners are wrapped by other cursor busy timers, this
     * method will miscount the cursor busy status.
     * @param _component component whose cursor to change
     * @param _wrappedActionListener listener to be executed
     * @param _delay milliseconds to wait before changing the cursor
     */
    public static ActionListener wrapListener(final JComponent _component, final ActionListener _wrappedActionListener, final int _delay) {
      final ActionListener listener = new ActionListener() {

        public void actionPerformed(final ActionEvent ae) {
          // Each event gets a fresh java.util.Timer, so this task runs on that timer's own thread.
          final boolean[] finished = new boolean[1];
          TimerTask timerTask = new TimerTask() {
            public void run() {
              synchronized ( finished ){
                if ( !finished[0] ){
                  _component.setCursor( CURSOR_BUSY );
                }
              }
            }
          };
          Timer timer = new Timer();
          try {
            timer.schedule(timerTask, _delay);
            _wrappedActionListener.actionPerformed(ae);
          }
          finally {
            // Marking the work finished under the task's lock stops a task that has not set the
            // busy cursor yet from setting it after the default is restored. This also runs when
            // the listener throws. This path calls setCursor directly and is not counted with the
            // other wrappers.
            synchronized ( finished ){
              finished[0] = true;
              timer.cancel();
              _component.setCursor( CURSOR_DEFAULT );
            }
          }
        }
      };
      return listener;
    }
    
    /**
     * Called to change the cursor of the component, or of the glass pane of
     * its root pane if <code>_onRootContainer</code> is set and a root pane
     * exists.
     * <BR>
     * <code>_delay</code> is ignored; <code>DEFAULT_DELAY</code> is used.
     * See {@link #wrapListener(Component, ActionListener, int, boolean)}.
     * @param _component component whose cursor to change
     * @param _wrappedActionListener listener to be executed
     * @param _delay ignored
     * @param _synchron whether the listener runs on the calling thread
     * @param _onRootContainer whether to use the glass pane of the root pane
     */
    public static ActionListener wrapListener(JComponent _component, final ActionListener _wrappedActionListener, final int _delay, boolean _synchron, boolean _onRootContainer) {
      final Component cursorPanel;
      // A null component, a missing root pane or a cleared flag all keep the component itself. A
      // null component passes on as a null cursorPanel, which the next overload accepts.
      if (_component == null
    		|| _component.getRootPane() == null
    		|| ! _onRootContainer){
    	  cursorPanel = _component;
      }
      else {
    	  cursorPanel = _component.getRootPane().getGlassPane();
      }
      return wrapListener(cursorPanel, _wrappedActionListener, DEFAULT_DELAY, _synchron);
    }
    
    /**
     * Called to change the cursor of the component.
     * <BR>
     * If <code>_synchron</code> is set, the wrapped listener runs on the
     * thread that fires the event and the cursor will be set to "busy" mode
     * after <code>_delay</code> milliseconds; it will never be set to busy
     * mode if the wrapped listener returns prior to the expiration of
     * <code>_delay</code> milliseconds.
     * Otherwise the wrapped listener runs in a new thread and the cursor is
     * set to "busy" mode immediately.
     * <BR>Busy requests for the same component are counted.
     * @param _component component whose cursor to change, may be null
     * @param _wrappedActionListener listener to be executed
     * @param _delay milliseconds to wait before changing the cursor
     * @param _synchron whether the listener runs on the calling thread
     */
    public static ActionListener wrapListener(final Component _component, final ActionListener _wrappedActionListener, final int _delay, boolean _synchron) {
      final Component cursorPanel = _component;
      final ActionListener listener;
      if (_synchron){
	      listener = new ActionListener() {

	        public void actionPerformed(final ActionEvent ae) {
	            final boolean[] finished = new boolean[1];
	            final boolean[] busySet = new boolean[1];
	            TimerTask timerTask = new TimerTask() {
	            public void run() {
	            	// The null check lets a listener be wrapped with no component; the listener
	            	// still runs.
	            	synchronized ( finished ){
	            	if ( cursorPanel != null && !finished[0] ){
		                changeCursor( cursorPanel, State.BUSY );
		                busySet[0] = true;
	            	}
	            	}
	            }
	          };
	          Timer timer = new Timer();
	          try {
	            timer.schedule(timerTask, _delay);
	            _wrappedActionListener.actionPerformed(ae);
	          }
	          finally {
	            // The finally block runs even if the listener throws, so the release is not
	            // skipped.
	            synchronized ( finished ){
	            finished[0] = true;
	            timer.cancel();
		     	if ( busySet[0] ){
		            changeCursor( cursorPanel, State.IDLE );
		     	}
	            }
	          }
	        }
	      };
      }
      else {
    	  listener = new ActionListener(){
    		  public void actionPerformed(final ActionEvent ae){
    			  // Each event starts a new thread and actionPerformed returns at once. The
    			  // wrapped listener therefore does not run on the event dispatch thread.
    			  new Thread(new Runnable() {
    				boolean panelVisibleBuffer;
    				public void run(){
     		            TimerTask timerTask = new TimerTask() {
     			            public void run() {
     			            	if ( cursorPanel != null ){
     			                changeCursor( cursorPanel, State.BUSY );
     			            	}
     			            }
     			          };
     			          Timer timer = new Timer();
     			          try {
     			        	if ( cursorPanel != null ){
     			        		// Busy is requested right away, before the listener runs, and
     			        		// released in finally.
     			        		changeCursor( cursorPanel, State.BUSY );
     			        	}
     			            _wrappedActionListener.actionPerformed(ae);
     			          }
     			          finally {
     			            timer.cancel();
     			          	if ( cursorPanel != null ){
     			                changeCursor( cursorPanel, State.IDLE );
     			            }
     			          }
    				}  				
   				  }).start();
    		  }
    	  };
      }
      return listener;
    }
    
    /**
     * Called to change the cursor of the glass pane of the container.
     * <BR>
     * The decorated Runnable will be executed in the event dispatcher thread.
     * The cursor is set to "busy" mode immediately.
     * <BR>Busy requests for the same component are counted.
     * @param _component container whose glass pane cursor to change
     * @param _runnable the runnable to run
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(RootPaneContainer _component, Runnable _runnable) {
      return wrapRunnable( _component, _runnable, DEFAULT_DELAY);
    }

    /**
     * Called to change the cursor of the glass pane of the container.
     * <BR>
     * The decorated Runnable will be executed in the event dispatcher thread.
     * The cursor is set to "busy" mode immediately; <code>_delay</code> is
     * ignored.
     * <BR>Busy requests for the same component are counted.
     * @param _component container whose glass pane cursor to change
     * @param _runnable the runnable to run
     * @param _delay ignored
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(RootPaneContainer _component, Runnable _runnable, int _delay) {
      return wrapRunnable( _component, _runnable, DEFAULT_DELAY, false );
    }

    /**
     * Called to change the cursor of the glass pane of the container.
     * <BR>
     * See {@link #wrapRunnable(Component, Runnable, int, boolean)};
     * <code>_delay</code> is ignored.
     * @param _component container whose glass pane cursor to change
     * @param _runnable the runnable to run
     * @param _delay ignored
     * @param _synchron whether the runnable runs on the calling thread
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(RootPaneContainer _component, Runnable _runnable, int _delay, boolean _synchron) {
      // The container's glass pane is the component whose busy requests are counted.
      return wrapRunnable( _component.getGlassPane(), _runnable, DEFAULT_DELAY, _synchron );
    }


    /**
     * A JInternalFrame is both a JComponent and a RootPaneContainer, so either overload would
     * apply; its own glass pane is used, as both of them would.
     */
    public static Runnable wrapRunnable(JInternalFrame _component, Runnable _runnable) {
      return wrapRunnable( (RootPaneContainer) _component, _runnable);
    }
    
    /**
     * With a root pane, this goes through the overloads to that root pane's glass pane.
     */
    public static Runnable wrapRunnable(JComponent _component, Runnable _runnable) {
        return wrapRunnable( _component, _runnable, DEFAULT_DELAY);
      }
    /**
     * Called to change the cursor of the glass pane of the component's root
     * pane, or of the component itself if it has no root pane.
     * <BR>
     * The decorated Runnable will be executed in the event dispatcher thread.
     * The cursor is set to "busy" mode immediately; <code>_delay</code> is
     * ignored.
     * <BR>Busy requests for the same component are counted.
     * @param _component component whose cursor to change
     * @param _runnable the runnable to run
     * @param _delay ignored
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(JComponent _component, Runnable _runnable, int _delay) {
      return wrapRunnable( _component, _runnable, DEFAULT_DELAY, false, true );
    }
    
    /**
     * Called to change the cursor of the component, or of the glass pane of
     * its root pane if <code>_onRootContainer</code> is set and a root pane
     * exists.
     * <BR>
     * See {@link #wrapRunnable(Component, Runnable, int, boolean)};
     * <code>_delay</code> is ignored.
     * @param _component component whose cursor to change
     * @param _runnable the runnable to run
     * @param _delay ignored
     * @param _synchron whether the runnable runs on the calling thread
     * @param _onRootContainer whether to use the glass pane of the root pane
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(JComponent _component, final Runnable _runnable, final int _delay, boolean _synchron, boolean _onRootContainer) {
      final Component cursorPanel;
      // The component is chosen by the same rule as in the matching wrapListener overload.
      if (_component == null
  		|| _component.getRootPane() == null
  		|| ! _onRootContainer){
  	  cursorPanel = _component;
      }
      else {
  	  cursorPanel = _component.getRootPane().getGlassPane();
      }
      return wrapRunnable(cursorPanel, _runnable, DEFAULT_DELAY, _synchron);
    }
    
    /**
     * Called to change the cursor of the component.
     * <BR>
     * If <code>_synchron</code> is set, the decorated Runnable runs on the
     * calling thread. Otherwise a new thread is started which runs it
     * directly if it is the event dispatcher thread or hands it over to
     * the event dispatcher thread.
     * The cursor is set to "busy" mode immediately; <code>_delay</code> is
     * ignored. Errors thrown by the runnable are logged.
     * <BR>Busy requests for the same component are counted.
     * @param _component component whose cursor to change
     * @param _runnable the runnable to run
     * @param _delay ignored
     * @param _synchron whether the runnable runs on the calling thread
     * @return the newly decorated runnable
     */
    public static Runnable wrapRunnable(final Component _component, final Runnable _runnable, final int _delay, boolean _synchron) {
      final Component cursorPanel = _component;
      final Runnable test;
      if ( _synchron ){
    	test = new Runnable() {
          boolean panelVisibleBuffer;

          public void run() {
            TimerTask timerTask = new TimerTask() {
              public void run() {
            	// There is no null check here, unlike the listener variant, so the component must
            	// not be null.
            	changeCursor(cursorPanel, State.BUSY);
              }
            };

            Timer timer = new Timer();
            try {
              changeCursor(cursorPanel, State.BUSY);
              _runnable.run();
            }
            catch ( Throwable t ) {
            	LOG.error( t.getMessage(), t );
            }
            finally {
            	timer.cancel();
                changeCursor(cursorPanel, State.IDLE);
            }
          }
        };
      }
      else {
        test = new Runnable() {
        	public void run(){
          	new Thread(new Runnable() {
                boolean panelVisibleBuffer;

                public void run(){
                	TimerTask timerTask = new TimerTask() {
                		public void run() {
                			changeCursor(cursorPanel, State.BUSY);
                		}
                	};

                	Timer timer = new Timer();
                	try {
                		changeCursor(cursorPanel, State.BUSY);
                		if ( EventQueue.isDispatchThread() ){
                			_runnable.run();
                		}
                		else {
                			EventQueue.invokeAndWait(_runnable);
                		}
                	}
                	catch ( Throwable t ) {
                		LOG.error( t.getMessage(), t );
                	}
                	finally {
                		timer.cancel();
                		changeCursor(cursorPanel, State.IDLE);
                	}
                }
            }).start();
        }
      };
      }
      return test;
    }
    /**
     * Decorate an Action so that the cursor of the GUI component is set to
     * "busy" mode while the decorated Action is executed. Executes in the
     * EDT thread.
     * @param pComponent GUI component whose cursor to change
     * @param pAction Action to wrap
     * @return the newly decorated action
     */
    public static Action wrapAction(Component pComponent, Action pAction) {
        return wrapAction(pComponent, pAction, DEFAULT_DELAY);
    }

    /**
     * Decorate an Action so that the cursor of the GUI component is set to
     * "busy" mode while the decorated Action is executed. Executes in the
     * EDT thread.
     * @param pComponent GUI component whose cursor to change
     * @param pAction Action to wrap
     * @param pDelay stored with the wrapper, not used for the cursor change
     * @return the newly decorated action
     */
    public static Action wrapAction(Component pComponent, Action pAction, int pDelay) {
        ActionWrapper wrapper = new ActionWrapper(pComponent, pAction, pDelay);

        return wrapper;
    }


    /**
     * Every Action property and listener call goes straight to the wrapped action, so enabled
     * state and values stay shared with it. Only actionPerformed is changed.
     */
    private static class ActionWrapper implements Action {
        private Action wrappedAction;
        private Component cursorPanel;
        private int delay;

        public ActionWrapper(Component _component, Action _action, int _delay) {
        	cursorPanel = _component;
            wrappedAction = _action;
            delay = _delay;
        }

        public Object getValue(String key) {
            return wrappedAction.getValue(key);
        }

        public void putValue(String key, Object value) {
            wrappedAction.putValue(key, value);
        }

        public void setEnabled(boolean b) {
            wrappedAction.setEnabled(b);
        }

        public boolean isEnabled() {
            return wrappedAction.isEnabled();
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            wrappedAction.addPropertyChangeListener(listener);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener) {
            wrappedAction.removePropertyChangeListener(listener);
        }

        public void actionPerformed(final ActionEvent e) {
          // The wrapped action runs later on the event dispatch thread, so the caller's
          // actionPerformed returns before it has run.
          EventQueue.invokeLater(new Runnable() {
            public void run() {
              TimerTask timerTask = new TimerTask() {
                public void run() {
                  cursorPanel.setCursor(CURSOR_BUSY);
                }
              };

              Timer timer = new Timer();
              try {
                // Requests are counted per component, so overlapping wrappers on one component
                // keep the busy cursor until the last one finishes.
                changeCursor(cursorPanel, State.BUSY);
                wrappedAction.actionPerformed(e);
              }
              finally {
                timer.cancel();
                changeCursor(cursorPanel, State.IDLE);
              }
            }
          });
        }
    }

    /**
     * Runs on its own thread: it waits delay milliseconds, then holds one busy request for up to
     * maxBusy milliseconds before releasing it.
     */
    private static class CursorWatcher implements Runnable {
        private boolean aborted;
        private int delay;
        private int maxBusy;
        private Component cursorPanel;
        private Thread thread;

        public CursorWatcher(int _delay, int _maxBusy, Component _cursorPanel) {
            delay = _delay;
            maxBusy = _maxBusy;
            cursorPanel = _cursorPanel;
        }

        public void run() {
          aborted = false;
          thread = Thread.currentThread();
          try {
            Thread.sleep(delay);
          }
          catch (InterruptedException ie) {
            aborted = false;
          }

          if (!aborted) {
            changeCursor(cursorPanel, State.BUSY);
            if (!aborted) {
              try {
                Thread.sleep(maxBusy);
              }
              catch (InterruptedException e) {
              }
            }
            changeCursor(cursorPanel, State.IDLE);
          }
        }

        /**
         * Call this only after run has started, because thread is set there.
         */
        public void abort() {
          aborted = true;
          thread.interrupt();
        }
   }

}
