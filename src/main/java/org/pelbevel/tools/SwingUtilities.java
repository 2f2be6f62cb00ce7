/*
 * Static Swing helpers that place a component centred on the screen or over another component, and
 * that find a component's tab index in a tabbed pane. Each center overload reads the component's
 * current size and an anchor rectangle, either the screen at origin 0,0 or the anchor's bounds,
 * and passes them to getLocation, which computes the top-left point. centerOnScreen and
 * centerOnContainer only forward to center. The class holds no state.
 */
package org.pelbevel.tools;

import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class offers some methods to assist in using Swing.
*/
public class SwingUtilities
{
	//<editor-fold defaultstate="collapsed" desc="declarations">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// declarations
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private static final transient Logger LOG = LogManager.getLogger(SwingUtilities.class);
	//</editor-fold>

	private SwingUtilities()
	{
		// The constructor is private and its init steps are empty; all helpers are static.
		preInit();
		init();
		postInit();
	}



	//<editor-fold defaultstate="collapsed" desc="initialization">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// initialization
	//////////////////////////////////////////////////////////////////////////////////////////////////

	private void preInit()
	{
	}



	private void init()
	{
		initFields();
	}



	private void postInit()
	{
	}



	private void initFields()
	{
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="positioning">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// positioning
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * @param _window
	 */
	public static void center(Window _window)
	{
		// Centres against the full screen size at origin 0,0 using the window's current width and
		// height, so the window must already have its final size, for example after pack. On a
		// 1920x1080 screen an 800x600 window goes to (560, 240).
		_window.setLocation(
				getLocation(
						_window.getWidth(),
						_window.getHeight(),
						0,
						0,
						Toolkit.getDefaultToolkit().getScreenSize().width,
						Toolkit.getDefaultToolkit().getScreenSize().height
				)
		);
	}

	/**
	 *
	 * @param _frame
	 */
	public static void center(JFrame _frame)
	{
		_frame.setLocation(
				getLocation(
						_frame.getWidth(),
						_frame.getHeight(),
						0,
						0,
						Toolkit.getDefaultToolkit().getScreenSize().width,
						Toolkit.getDefaultToolkit().getScreenSize().height
				)
		);
	}

	/**
	 *
	 * @param _component
	 */
	public static void center(Component _component)
	{
		_component.setLocation(
				getLocation(
						_component.getWidth(),
						_component.getHeight(),
						0,
						0,
						Toolkit.getDefaultToolkit().getScreenSize().width,
						Toolkit.getDefaultToolkit().getScreenSize().height
				)
		);
	}

	/**
	 *
	 * @param _component
	 * @param _anchor
	 */
	public static void center(Component _component, Component _anchor)
	{
		// The anchor position comes from getX and getY, which are relative to the anchor's parent;
		// for a top-level window they are screen coordinates, so component and anchor must share a
		// coordinate space.
		_component.setLocation(
				getLocation(
						_component.getWidth(),
						_component.getHeight(),
						_anchor.getX(),
						_anchor.getY(),
						_anchor.getWidth(),
						_anchor.getHeight()
				)
		);
	}

	/**
	 *
	 * @param _component
	 * @param _anchor
	 */
	public static void center(Component _component, JFrame _anchor)
	{
		_component.setLocation(
				getLocation(
						_component.getWidth(),
						_component.getHeight(),
						_anchor.getX(),
						_anchor.getY(),
						_anchor.getWidth(),
						_anchor.getHeight()
				)
		);
	}

	/**
	 *
	 * @param _component
	 * @param _anchor
	 */
	public static void center(Component _component, Window _anchor)
	{
		_component.setLocation(
				getLocation(
						_component.getWidth(),
						_component.getHeight(),
						_anchor.getX(),
						_anchor.getY(),
						_anchor.getWidth(),
						_anchor.getHeight()
				)
		);
	}





	/**
	 * Centers the component on the screen.
	 *
	 * @param _component
	 */
	public static void centerOnScreen(Component _component)
	{
		center(_component);
	}

	/**
	 * Centers the component over the given window.
	 *
	 * @param _component
	 * @param _container
	 */
	public static void centerOnContainer(Component _component, Window _container)
	{
		// A Window argument selects the center(Component, Window) overload at compile time.
		center(_component, _container);
	}

	/**
	 *
	 * @param _componentWidth
	 * @param _componentHeight
	 * @param _anchorX
	 * @param _anchorY
	 * @param _anchorWidth
	 * @param _anchorHeight
	 * @return point of component centered over anchor
	 */
	private static Point getLocation(int _componentWidth, int _componentHeight, int _anchorX, int _anchorY, int _anchorWidth, int _anchorHeight)
	{
		// Integer division truncates, and a component larger than the anchor gets a negative
		// offset: anchor x 100, width 400 and component width 500 give x 50.
		return new Point(
				_anchorX + ((_anchorWidth - _componentWidth) / 2),
				_anchorY + ((_anchorHeight - _componentHeight) / 2)
		);
	}
	//</editor-fold>



	//<editor-fold defaultstate="collapsed" desc="tab handling">
	//////////////////////////////////////////////////////////////////////////////////////////////////
	///// tab handling
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static int getTabIndexOf(JTabbedPane _pane, Component _component)
	{
		boolean found = false;
		// Scans from the last tab down and compares by identity; if nothing matches, the loop ends
		// with index -1, the not-found result.
		int index = _pane.getTabCount() - 1;

		while (index >= 0 && !found) {
			Component component = _pane.getComponentAt(index);
			if (component == _component) {
				found = true;
			}
			else {
				index -= 1;
			}
		}

		return index;
	}
	//</editor-fold>
}
