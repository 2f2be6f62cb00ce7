/*
 * Lets the user edit only the hour and minute of a held GregorianCalendar, either by typing into
 * an HH:mm spinner or by picking from a popup of hours in ten-minute steps. Both paths write the
 * chosen hour and minute into the same calendar object and keep its other fields. Each then fires
 * a "calendar" property change with a clone of the previous value. The popup is one static menu
 * shared by all instances, and the button records which instance opened it so that a picked time
 * reaches that instance.
 */
package org.pelbevel.swing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Displays a JSpinner with a date model, and some additional methods for
 * convenience (setting and getting a GregorianCalender). Hour and minute
 * can also be picked from a popup menu opened by the button.
 */
public class JTimeChooser extends JPanel {

  // ------------------------------------------------------------------
  // Constants


  private static final transient Logger LOG = LogManager.getLogger(JTimeChooser.class);

  // ------------------------------------------------------------------
  // Fields

  private GregorianCalendar           calendar;
  /**
   * Built once by the first instance and reused by all later ones.
   */
  private static JMenuMatrix          hourPopupMenu;
  /**
   * The instance whose button last opened the shared menu; picked times go to it.
   */
  private static JTimeChooser         popupOwner;
  private PropertyChangeSupport       propertyChangeSupport;

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JPopupMenu hourOld;
  private JButton jButton1;
  private JSpinner jSpinner1;
  private JPopupMenu minuteOld;
  // End of variables declaration//GEN-END:variables



  // ------------------------------------------------------------------
  // Constructors


  /**
   * Creates new JTimeChooser and initializes it with the default values.
   */
  public JTimeChooser() {
    super();
    preInit();
    init();
    postInit();
  }


  // ------------------------------------------------------------------
  // Methods


  private void preInit() {
  }

  private void init() {
    initDefaults();
    initComponents();
  }

  private void postInit() {
    // The spinner starts at the calendar's current time with no bounds, and its arrows step the
    // hour of day.
    jSpinner1.setModel( new SpinnerDateModel( getCalendar().getTime(), null, null, Calendar.HOUR_OF_DAY ));
    // Only hour and minute are displayed, though the model's Date also carries day, seconds and
    // milliseconds.
    jSpinner1.setEditor( new JSpinner.DateEditor( jSpinner1, "HH:mm" ) ); 
  }

  private void initDefaults() {
    calendar              = new GregorianCalendar();
    propertyChangeSupport = new PropertyChangeSupport( this );
    createPopupMenu();
  }


  private void createPopupMenu() {
    if( hourPopupMenu == null ) {
      LOG.debug( "Static popup not found, creating" );
      hourPopupMenu = new JMenuMatrix();

      // Create all items
      for( int hours = 0; hours < 24; hours++ ) {
        // The loops give 24 hour submenus, each with minute items 0, 10, 20, 30, 40 and 50, for
        // 144 items in total.
        JMenuVertical minutePopupMenu = new JMenuVertical( Integer.toString( hours ));
        for( int minutes = 0; minutes <= 50; minutes += 10 ) {
          JMenuItem minutesItem = new JMenuItem( Integer.toString( minutes ));
          // Each item carries a fixed hour and minute but no target chooser; the target is read
          // from popupOwner at click time.
          minutesItem.addActionListener( new TimeChooserActionListener( hours, minutes ));
          minutePopupMenu.add( minutesItem );
        }
        hourPopupMenu.add( minutePopupMenu );
      }
    }
    else
      LOG.debug( "Static popup found" );
  }


  /**
   * As an inner class, each listener is tied to the instance that built the shared menu, so it
   * acts on popupOwner instead of its enclosing instance.
   */
  private class TimeChooserActionListener implements ActionListener {

    private int hours;
    private int minutes;

    public TimeChooserActionListener( int pHours, int pMinutes ) {
      hours   = pHours;
      minutes = pMinutes;
    }

    public void actionPerformed( ActionEvent pActionEvent ) {
      JTimeChooser chooser = popupOwner;
      // Cloned before the set calls, because the calendar is changed in place and then passed as
      // the new value.
      GregorianCalendar oldValue = (GregorianCalendar)chooser.getCalendar().clone();
      chooser.getCalendar().set( Calendar.HOUR_OF_DAY, hours );
      chooser.getCalendar().set( Calendar.MINUTE, minutes );
      ((SpinnerDateModel)chooser.jSpinner1.getModel()).setValue( chooser.getCalendar().getTime() );
      // Setting the spinner above runs jSpinner1StateChanged, but its old and new values are then
      // equal, so PropertyChangeSupport drops that event and only this one reaches listeners.
      chooser.propertyChangeSupport.firePropertyChange( "calendar", oldValue, chooser.getCalendar() );
    }

  }


  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    hourOld = new JPopupMenu();
    minuteOld = new JPopupMenu();
    jSpinner1 = new JSpinner();
    jButton1 = new JButton();

    setLayout(new GridBagLayout());

    jSpinner1.setMinimumSize(new Dimension(30, 20));
    jSpinner1.setPreferredSize(new Dimension(30, 20));
    jSpinner1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent evt) {
        jSpinner1StateChanged(evt);
      }
    });

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // ipadx widens the spinner by 30 pixels beyond its 30-pixel minimum and preferred width.
    gridBagConstraints.ipadx = 30;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(0, 0, 0, 1);
    add(jSpinner1, gridBagConstraints);

    jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
    jButton1.setMargin(new Insets(0, 0, 0, 0));
    jButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        jButton1ActionPerformed(evt);
      }
    });

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    add(jButton1, gridBagConstraints);

  }//GEN-END:initComponents

  private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    // Must be set before the menu is shown, because every item's listener applies its time to
    // popupOwner.
    popupOwner = this;
    SwingUtilities.invokeLater( new java.lang.Thread() {
      public void run() {
        // Places the popup's right edge at the button's right edge, just below the button.
        hourPopupMenu.getPopupMenu().show( jButton1, jButton1.getWidth() -hourPopupMenu.getPopupMenu().getSize().width, jButton1.getHeight() );
        int isX = hourPopupMenu.getPopupMenu().getLocation().x;
        int shouldX = jButton1.getLocation().x +jButton1.getWidth() -hourPopupMenu.getWidth();
        // The offset above uses the popup's size from before it was shown, which can be stale
        // before the popup has been laid out; if the resulting x is off, showing it again with the
        // size it now has fixes the alignment.
        if( isX != shouldX )
          hourPopupMenu.getPopupMenu().show( jButton1, jButton1.getWidth() -hourPopupMenu.getPopupMenu().getSize().width, jButton1.getHeight() );
      }
    });
  }//GEN-LAST:event_jButton1ActionPerformed

  private void jSpinner1StateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinner1StateChanged
    // Two clones: oldValue for the event, and bufferedValue to split the spinner's Date into
    // fields under the calendar's own time zone and settings.
    GregorianCalendar oldValue      = (GregorianCalendar)getCalendar().clone();
    GregorianCalendar bufferedValue = (GregorianCalendar)getCalendar().clone();

    bufferedValue.setTime( (Date)jSpinner1.getValue() );

    // Only hour and minute are copied, so the calendar's date, seconds and milliseconds stay as
    // they are; stepping past midnight in the spinner does not change the calendar's day.
    getCalendar().set( Calendar.HOUR_OF_DAY, bufferedValue.get( Calendar.HOUR_OF_DAY ));
    getCalendar().set( Calendar.MINUTE, bufferedValue.get( Calendar.MINUTE ));

    // No event is delivered when the new value equals oldValue, because PropertyChangeSupport
    // skips equal non-null values.
    propertyChangeSupport.firePropertyChange( "calendar", oldValue, getCalendar() );
  }//GEN-LAST:event_jSpinner1StateChanged


  public GregorianCalendar getCalendar() {
    return calendar;
  }


  /**
   * The given calendar is kept by reference, so the chooser's later changes appear in the caller's
   * object. Setting the spinner then runs jSpinner1StateChanged, which finds no difference and
   * fires no event.
   */
  public void setCalendar( GregorianCalendar pCalendar ) {
    calendar = pCalendar;
    ((SpinnerDateModel)jSpinner1.getModel()).setValue( pCalendar.getTime() );
  }


  /**
   * Reports the spinner's state only; setEnabled keeps the spinner and the button in step.
   */
  public boolean isEnabled() {
    return jSpinner1.isEnabled();
  }


  public void setEnabled( boolean pEnabled ) {
    jSpinner1.setEnabled( pEnabled );
    jButton1.setEnabled( pEnabled );
  }


  public void addPropertyChangeListener( PropertyChangeListener pPropertyChangeListener ) {
    propertyChangeSupport.addPropertyChangeListener( pPropertyChangeListener );
  }


  public void removePropertyChangeListener( PropertyChangeListener pPropertyChangeListener ) {
    propertyChangeSupport.removePropertyChangeListener( pPropertyChangeListener );
  }


}
