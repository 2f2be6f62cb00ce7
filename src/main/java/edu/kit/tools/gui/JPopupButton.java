/*
 * A small button that, when clicked, opens a popup menu showing a row or column of buttons beside
 * it. Each button passed to add() is wrapped in a panel and follows the host's size variant. All
 * of them share one listener that hides the popup when any of them is clicked. The raw icon is
 * kept separately, so an arrow pointing toward the popup can be redrawn onto it when the arrow
 * flag changes or the button moves. The order of setup steps matters: initComponents, called from
 * init(), creates the popup menu before postInit sets its layout.
 */
package edu.kit.tools.gui;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class JPopupButton extends JButton {

	/////////////////
	// Constants
	/////////////////
	private static final BufferedImage	ARROW_RIGHT	= getOverlay("SmallArrowRight.png");
	/**
	 * Both arrow images are loaded once, when the class loads, from the classpath. If a read
	 * fails, the stack trace is printed and that image is null.
	 */
	private static final BufferedImage	ARROW_DOWN	= getOverlay("SmallArrowDown.png");
	private static final String			KEY_VARIANT	= "JComponent.sizeVariant";

	////////////////////////
	// Nested Definitions
	////////////////////////
	public enum Variant {
		/**
		 * Each constant carries the string stored under the sizeVariant client property.
		 */
		MINI("mini"), SMALL("small"), LARGE("large");

		private final String	value;

		Variant(String _value) {
			value = _value;
		}

		public String getValue() {
			return value;
		}
	}

	///////////
	// Static
	///////////
	private static BufferedImage getOverlay(String _name) {
		BufferedImage	__image;

		try {
			__image = ImageIO.read(JPopupButton.class.getResource("/org/pelbevel/toolbarButtonGraphics/general/" + _name));
		}
		catch (Exception e) {
			e.printStackTrace();
			__image = null;
		}

		return __image;
	}

	//////////////
	// Variables
	//////////////
	private boolean	showArrow;
	private int orientation;
	/**
	 * The icon as it was given, without any overlay, so that re-rendering never stacks arrows on
	 * top of each other.
	 */
	private Icon icon;
	private CloseListener	closeListener;
	/**
	 * Maps each added button to its wrapper panel, so remove() can find the container to detach.
	 */
	private HashMap<JButton, JPanel>	buttonContainers;

	/////////////////
	// GUI Elements
	/////////////////
	private javax.swing.JPopupMenu	popupMenu;

	/////////////////
	// Constructors
	/////////////////
	public JPopupButton() {
		super();
		preInit();
		init();
		postInit();
	}

	///////////////////
	// Initialization
	///////////////////
	private void preInit() {
		// set mini variant of button
		putClientProperty(KEY_VARIANT, Variant.MINI.getValue());
		// Refreshes the UI so the new client property takes effect immediately.
		javax.swing.SwingUtilities.updateComponentTreeUI(getThis());
	}

	private void init() {
		showArrow = false;
		icon = null;
		closeListener = new CloseListener();
		buttonContainers = new HashMap<JButton, JPanel>();
		initComponents();
	}

	private void postInit() {
		orientation = SwingConstants.HORIZONTAL;
		popupMenu.setLayout(new javax.swing.BoxLayout(popupMenu, javax.swing.BoxLayout.X_AXIS));
	}

	//////////////////////
	// Getters / Setters
	//////////////////////
	private JPopupButton getThis() {
		return this;
	}

	public void add(JButton _button) {
		// A BorderLayout with 1-pixel gaps surrounds each item button.
		JPanel container = new JPanel(new BorderLayout(1, 1));
		container.add(_button, BorderLayout.CENTER);
		popupMenu.add(container);
		buttonContainers.put(_button, container);
		_button.addActionListener(closeListener);
		// Copies the host's current size variant so the item matches the button.
		_button.putClientProperty(KEY_VARIANT, getClientProperty(KEY_VARIANT));
		javax.swing.SwingUtilities.updateComponentTreeUI(_button);
	}

	public void remove(JButton _button) {
		_button.removeActionListener(closeListener);
		// The mapping and the container are removed together, which keeps buttonContainers in step
		// with the popup contents.
		popupMenu.remove(buttonContainers.remove(_button));
	}

	public void clear() {
		popupMenu.removeAll();
		// Detaches the close listener from each button, since the popup no longer holds them.
		for (JButton tmpButton : buttonContainers.keySet())
			tmpButton.removeActionListener(closeListener);
		buttonContainers.clear();
	}

	@Override
	public void setIcon(Icon _icon) {
		// The raw icon is always stored. While showArrow is set, the icon must be an ImageIcon or
		// null because of the cast below.
		icon = _icon;
		if (showArrow)
			super.setIcon(addOverlay((ImageIcon)_icon));
		else
			super.setIcon(_icon);
	}

	public void setVariant(Variant _variant) {
		putClientProperty(KEY_VARIANT, _variant.getValue());
		javax.swing.SwingUtilities.updateComponentTreeUI(getThis());
		for (JButton tmpButton : buttonContainers.keySet()) {
			tmpButton.putClientProperty(KEY_VARIANT, getClientProperty(KEY_VARIANT));
			javax.swing.SwingUtilities.updateComponentTreeUI(tmpButton);
		}
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	public void setShowArrow(boolean _showArrow) {
		showArrow = _showArrow;
		// Re-applies the stored raw icon so the overlay appears or disappears.
		setIcon(icon);
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int _orientation) {
		orientation = _orientation;
		// Only the popup layout changes here. The arrow direction on the icon is redrawn by
		// updateIcon, which runs when the button is moved.
		if (orientation == SwingConstants.HORIZONTAL)
			popupMenu.setLayout(new javax.swing.BoxLayout(popupMenu, javax.swing.BoxLayout.X_AXIS));
		else
			popupMenu.setLayout(new javax.swing.BoxLayout(popupMenu, javax.swing.BoxLayout.Y_AXIS));
	}

	//////////////////////////////
	// Initialization and Update
	//////////////////////////////
	private void updateIcon() {
		setIcon(icon);
	}

	private ImageIcon addOverlay(ImageIcon _icon) {
		BufferedImage	image;

		// A null icon yields an empty, transparent 16x16 image with no arrow.
		if (_icon == null)
			image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		else if (orientation == SwingConstants.HORIZONTAL) {
			// The canvas is 4 pixels wider than the icon. The arrow sits 1 pixel to the right of
			// the icon and is centred vertically. For a 16x16 icon, the canvas is 20x16 and the
			// arrow starts at x = 17.
			image = new BufferedImage(_icon.getIconWidth() + 4, _icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = (java.awt.Graphics2D)image.getGraphics();
			g.drawImage(_icon.getImage(), 0, 0, null);
			g.drawImage(ARROW_RIGHT, _icon.getIconWidth() + 1, (_icon.getIconHeight() - ARROW_RIGHT.getHeight()) / 2, null);
		}
		else {
			// The same scheme applied downward: 4 extra pixels of height, with the arrow 1 pixel
			// below the icon and centred horizontally.
			image = new BufferedImage(_icon.getIconWidth(), _icon.getIconHeight() + 4, BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = (java.awt.Graphics2D)image.getGraphics();
			g.drawImage(_icon.getImage(), 0, 0, null);
			g.drawImage(ARROW_DOWN, (_icon.getIconWidth() - ARROW_DOWN.getWidth()) / 2, _icon.getIconHeight() + 1, null);
		}

		return new ImageIcon(image);
	}

	//////////////////////////
	// Initialize Components
	//////////////////////////
	private void initComponents() {
		popupMenu = new javax.swing.JPopupMenu();

		popupMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentMoved(java.awt.event.ComponentEvent evt) {
				formComponentMoved(evt);
			}
		});
		addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				formActionPerformed(evt);
			}
		});
	}

	//////////////////////
	// Action Listeners
	//////////////////////
	private void formActionPerformed(java.awt.event.ActionEvent evt) {
		showPopup();
	}

	private void formComponentMoved(java.awt.event.ComponentEvent evt) {
		updateIcon();
	}

	//////////////////////
	// Inner Classes
	//////////////////////
	private class CloseListener implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent _e) {
			popupMenu.setVisible(false);
		}
	}

	//////////////////////////////
	// Show and Close Functions
	//////////////////////////////
	private void showPopup() {
		int x, y;

		// Packing first makes the preferred size valid for the centring below.
		popupMenu.pack();
		if (orientation == SwingConstants.HORIZONTAL) {
			x = getWidth();
			// The popup opens to the right of the button, centred vertically. A 24-pixel-high
			// button and a 30-pixel-high popup give y = -3.
			y = (getHeight() - popupMenu.getPreferredSize().height) / 2;
		}
		else {
			// The popup opens below the button, centred horizontally.
			x = (getWidth() - popupMenu.getPreferredSize().width) / 2;
			y = getHeight();
		}

		popupMenu.show(this, x, y);
	}

	private void closePopup() {
		if (popupMenu.isVisible())
			popupMenu.setVisible(false);
	}

}
