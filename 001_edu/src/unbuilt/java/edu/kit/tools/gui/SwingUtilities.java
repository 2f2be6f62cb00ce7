/*
 * Static helpers that place a component at the centre of a screen or of another component, and
 * find which tab of a tabbed pane holds a given component. Each center overload passes sizes to
 * one of the getLocation variants. These return the top-left point that puts the component's
 * midpoint on the midpoint of a reference rectangle. Window and JFrame are centred on the bounds
 * of the first screen device, a plain Component on the toolkit's screen size starting at 0,0, and
 * the anchored overloads on the anchor's position and size.
 */
package edu.kit.tools.gui;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SwingUtilities {

// Private Static Constants
  private static final Logger LOG = LogManager.getLogger(SwingUtilities.class);
  
// Base-Constructors
  private SwingUtilities() {
    this.preInit();
    this.init();
    this.postInit();
  }
  
// Initialization
  private void preInit() {
  }
  
  private void init() {
  }
  
  private void postInit() {
  }

// Methods
  public static void center(Window _window) {
    _window.setLocation(SwingUtilities.getLocation(_window.getWidth(), _window.getHeight()));
  }
  
  public static void center(JFrame _frame) {
    _frame.setLocation(SwingUtilities.getLocation(_frame.getWidth(), _frame.getHeight()));
  }
  
  public static void center(Component _component) {
    _component.setLocation(SwingUtilities.getLocation(_component.getWidth(), _component.getHeight(), 0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, Toolkit.getDefaultToolkit().getScreenSize().height));
  }
    
  public static void center(Component _component, Component _anchor) {
    // getX and getY are relative to the anchor's parent, and setLocation is relative to the
    // component's own parent.
    _component.setLocation(SwingUtilities.getLocation(_component.getWidth(), _component.getHeight(), _anchor.getX(), _anchor.getY(), _anchor.getWidth(), _anchor.getHeight()));
  }
  
  public static void center(Component _component, JFrame _anchor) {
    _component.setLocation(SwingUtilities.getLocation(_component.getWidth(), _component.getHeight(), _anchor.getX(), _anchor.getY(), _anchor.getWidth(), _anchor.getHeight()));
  }
  
  public static void center(Component _component, Window _anchor) {
    _component.setLocation(SwingUtilities.getLocation(_component.getWidth(), _component.getHeight(), _anchor.getX(), _anchor.getY(), _anchor.getWidth(), _anchor.getHeight()));
  }
  
  /**
   * Integer division truncates toward zero. A 200x100 component on an anchor at 50,40 sized
   * 800x600 goes to 350,290. A component wider than the anchor gets a negative offset and
   * overhangs both sides equally.
   */
  private static Point getLocation(int _componentWidth, int _componentHeight, int _anchorX, int _anchorY, int _anchorWidth, int _anchorHeight) {
    return(new Point(_anchorX + (_anchorWidth - _componentWidth) / 2, _anchorY + (_anchorHeight - _componentHeight) / 2));
  }
  
  private static Point getLocation(int _width, int _height) {
    return(SwingUtilities.getLocation(0, _width, _height));
  }
  
  /**
   * An index outside 0 to devices-1 falls back to device 0. A device's bounds carry their own x
   * and y, so the result lands inside that screen's area of the virtual desktop.
   */
  private static Point getLocation(int _screen, int _width, int _height) {

    int topLeftX, topLeftY, screenX, screenY;
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice[] devices = env.getScreenDevices();
 
    if(_screen < devices.length && _screen >= 0) {
      topLeftX     = devices[_screen].getDefaultConfiguration().getBounds().x;
      topLeftY     = devices[_screen].getDefaultConfiguration().getBounds().y;
      screenX      = devices[_screen].getDefaultConfiguration().getBounds().width;
      screenY      = devices[_screen].getDefaultConfiguration().getBounds().height;
    } 
    else {
      topLeftX     = devices[0].getDefaultConfiguration().getBounds().x;
      topLeftY     = devices[0].getDefaultConfiguration().getBounds().y;
      screenX      = devices[0].getDefaultConfiguration().getBounds().width;
      screenY      = devices[0].getDefaultConfiguration().getBounds().height;
    }                               
 
    final Point __location = new Point((screenX-_width)/2 + topLeftX, (screenY-_height)/2 + topLeftY);
    
    return(__location);
  }
  
  /**
   * Searches from the last tab downward and compares by reference. It returns -1 both for an empty
   * pane and when no tab holds the component.
   */
  public static int getTabIndexOf(JTabbedPane _pane, Component _component) {
    
    boolean found = false;
    
    int index = _pane.getTabCount() - 1;
    
    // no tabs, nothing to find
    if(index < 0) {
      return(index);
    }
    
    // The loop stops on a match with index at that tab, or after index 0 fails with index left at
    // -1.
    do {
      
      Component component = _pane.getComponentAt(index);
      
      if(component == _component) {
        found = true;
      }
      else {
        index--;
      }
    }
    while(index >= 0 && !found);
    
    return(index);
  }
  
}
