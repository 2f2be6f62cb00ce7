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
	private static final Logger LOG = LogManager.getLogger(SwingUtilities.class);

	/**
	 * Creates a new SwingUtilities.
	 * 
	 */
	private SwingUtilities() {
		// private constructor, class contains static methods only.
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
	}

	private void postInit() {
	}

	/**
	 * Centers the given window.
	 * 
	 * @param _window
	 *            The window to center
	 */
	public static void center(Window _window) {
		// Window and JFrame overloads center on screen device 0, using that device's bounds
		// including its offset on multi-monitor setups.
		_window.setLocation(getLocation(_window.getWidth(), _window.getHeight()));
	}

	/**
	 * Centers the given frame.
	 * 
	 * @param _frame
	 *            The frame to center
	 */
	public static void center(JFrame _frame) {
		_frame.setLocation(getLocation(_frame.getWidth(), _frame.getHeight()));
	}

	/**
	 * Centers the given component.
	 * 
	 * @param _component
	 *            The component to center
	 */
	public static void center(Component _component) {
		// Plain components are centered against the Toolkit screen size with origin 0,0, so
		// multi-monitor offsets are not applied here.
		_component.setLocation(getLocation(_component.getWidth(), _component.getHeight(), 0, 0,
				Toolkit.getDefaultToolkit().getScreenSize().width,
				Toolkit.getDefaultToolkit().getScreenSize().height));
	}

	/**
	 * Centers the given component in the root component of the given anchor.
	 * 
	 * @param _component
	 *            The component to center
	 * @param _anchor
	 *            The anchor component
	 */
	public static void center(Component _component, Component _anchor) {
		// When the anchor is null or has no root, the component's own root is used; if that is
		// also null, root.getX() throws.
		Component root = _anchor == null ? null : getRoot(_anchor);
		// Fall back to the component's own root if the anchor has none
		if (root == null)
			root = getRoot(_component);
		// The result is in the root's coordinate space, e.g. a 200x100 component in a root at
		// (50,40) of size 800x600 goes to (350,290).
		_component.setLocation(getLocation(_component.getWidth(), _component.getHeight(), root.getX(), root.getY(),
				root.getWidth(), root.getHeight()));
	}

	/**
	 * Centers the given component in the given frame.
	 * 
	 * @param _component
	 *            The component to center
	 * @param _anchor
	 *            The anchor frame
	 */
	public static void center(Component _component, JFrame _anchor) {
		_component.setLocation(getLocation(_component.getWidth(), _component.getHeight(), _anchor.getX(),
				_anchor.getY(), _anchor.getWidth(), _anchor.getHeight()));
	}

	/**
	 * Centers the given component in the given window.
	 * 
	 * @param _component
	 *            The component to center
	 * @param _anchor
	 *            The anchor window
	 */
	public static void center(Component _component, Window _anchor) {
		_component.setLocation(getLocation(_component.getWidth(), _component.getHeight(), _anchor.getX(),
				_anchor.getY(), _anchor.getWidth(), _anchor.getHeight()));
	}

	/**
	 * Returns the top left position of the component, so that it is centered on the
	 * anchor.
	 * 
	 * @param _componentWidth
	 *            The component's width
	 * @param _componentHeight
	 *            The component's height
	 * @param _anchorX
	 *            The anchor's top left x
	 * @param _anchorY
	 *            The anchor's top left y
	 * @param _anchorWidth
	 *            The anchor's width
	 * @param _anchorHeight
	 *            The anchor's height
	 * @return The top left position for the component to be centered on the anchor.
	 */
	private static Point getLocation(int _componentWidth, int _componentHeight, int _anchorX, int _anchorY,
			int _anchorWidth, int _anchorHeight) {

		// Integer division rounds toward zero; a component larger than its anchor gets a position
		// left or above the anchor.
		return new Point(_anchorX + (_anchorWidth - _componentWidth) / 2,
				_anchorY + (_anchorHeight - _componentHeight) / 2);
	}

	/**
	 * Gets the position of the top left corner of a box with the given width and
	 * height that is centered on the default screen.
	 * 
	 * @param _width
	 *            The box's width
	 * @param _height
	 *            The box's height
	 * @return A Point with the default screens top left corner coordinates, making
	 *         the box to be centered on the screen.
	 */
	private static Point getLocation(int _width, int _height) {
		return getLocation(0, _width, _height);
	}

	/**
	 * Gets the position of the top left corner of a box with the given width and
	 * height that is centered on the given screen.
	 * 
	 * @param _screen
	 *            The screen ID
	 * @param _width
	 *            The box's width
	 * @param _height
	 *            The box's height
	 * @return A Point with the screen's top left corner coordinates, making the box
	 *         to be centered on the screen.
	 */
	private static Point getLocation(int _screen, int _width, int _height) {
		// Determine the bounds of the given screen, falling back to the first one.
		GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = env.getScreenDevices();
		int topLeftX, topLeftY, screenX, screenY;
		// Out-of-range screen indices fall back to device 0; this still fails when no screen
		// devices exist, as on a headless system.
		if (_screen < devices.length && _screen >= 0) {
			topLeftX = devices[_screen].getDefaultConfiguration().getBounds().x;
			topLeftY = devices[_screen].getDefaultConfiguration().getBounds().y;
			screenX = devices[_screen].getDefaultConfiguration().getBounds().width;
			screenY = devices[_screen].getDefaultConfiguration().getBounds().height;
		} else {
			topLeftX = devices[0].getDefaultConfiguration().getBounds().x;
			topLeftY = devices[0].getDefaultConfiguration().getBounds().y;
			screenX = devices[0].getDefaultConfiguration().getBounds().width;
			screenY = devices[0].getDefaultConfiguration().getBounds().height;
		}

		// Example: a 400x300 box on a 1920x1080 screen at (1920,0) gives (2680,390).
		Point __location = new Point((screenX - _width) / 2 + topLeftX, (screenY - _height) / 2 + topLeftY);
		return __location;

	}

	/**
	 * Returns the tab index of the given component in the given tabbed pane.<br>
	 * If the tabbed pane does not contain the given component <code>-1</code> will
	 * be returned.
	 * 
	 * @param _pane
	 *            The tabbed pane
	 * @param _component
	 *            The component
	 * @return The components tab index.
	 */
	public static int getTabIndexOf(JTabbedPane _pane, Component _component) {
		boolean found;
		int index;

		found = false;
		// Searches from the last tab backwards; if the loop ends without a match, index has
		// decremented to -1.
		index = _pane.getTabCount() - 1;
		while (index >= 0 && !found) {
			Component component = _pane.getComponentAt(index);
			// Matches by identity, not equals().
			if (component == _component)
				found = true;
			else
				--index;
		}

		return index;
	}

	/**
	 * Delegates to <code>SwingUtilities.getRoot(Component c)</code> of
	 * javax.swing.SwingUtilities.
	 * 
	 * @param _component
	 *            The component
	 * @return The root component of the given component
	 */
	public static Component getRoot(Component _component) {
		return javax.swing.SwingUtilities.getRoot(_component);
	}
}
