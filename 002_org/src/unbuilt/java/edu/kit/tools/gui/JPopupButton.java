/*
 * Swing button that, when clicked, opens a popup holding a toolbar of buttons given through add.
 * It registers itself as a listener on each of those buttons, so clicking one of them also closes
 * the popup. The orientation setting decides two things: whether the popup opens beside or below
 * the button, and which arrow is drawn over the icon when showArrow is on. The constructor must
 * build the toolbar and popup in initComponents before postInit places the toolbar inside the
 * popup.
 */
package edu.kit.tools.gui;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class JPopupButton extends JButton implements ActionListener {

    /**
     * These images are loaded once from the classpath. Either one is null if its resource cannot
     * be read.
     */
    private static final BufferedImage ARROW_RIGHT = getOverlay("SmallArrowRight.png");
    private static final BufferedImage ARROW_DOWN = getOverlay("SmallArrowDown.png");

    private static BufferedImage getOverlay(String _name) {
        BufferedImage __image;
        
        try {
            __image = ImageIO.read(JPopupButton.class.getResource("/org/pelbevel/toolbarButtonGraphics/general/" + _name));
        } catch (Exception e) {
            e.printStackTrace();
            __image = null;
        }
        
        return __image;
    }    
    private boolean showArrow;
    private int orientation;
    /**
     * Holds the icon exactly as it was passed in. Each redraw starts from this icon, so turning
     * the arrow on repeatedly never stacks one overlay on another.
     */
    private Icon icon;
    private JPopupMenu popupMenu;
    private JToolBar toolBar;

    /**
     * Creates new form JPopupButton
     */
    public JPopupButton() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {

    }

    private void init() {
        showArrow = false;
        orientation = SwingConstants.HORIZONTAL;
        icon = null;

        initComponents();
    }

    private void postInit() {
        popupMenu.add(toolBar);
    }

    private JPopupButton getThis() {
        return this;
    }

    public void add(JButton _button) {
        toolBar.add(_button);
        // The button listens to every toolbar button so that its actionPerformed closes the popup
        // after any choice.
        _button.addActionListener(getThis());
    }
    
    public void remove(JButton _button) {
        toolBar.remove(_button);
        _button.removeActionListener(getThis());
    }
    
    public void clear() {
        // Listeners are detached before the components are removed. Otherwise the buttons would
        // still refer to this button.
        for(Component tmpComponent : toolBar.getComponents()) {            
            if (tmpComponent instanceof JButton) {
                ((JButton) tmpComponent).removeActionListener(getThis());
            }
        }
        
        toolBar.removeAll();
    }

    public void setIcon(Icon _icon) {
        icon = _icon;
        if (showArrow) {
            // While showArrow is true, the icon must be an ImageIcon or null. Any other Icon type
            // fails this cast.
            super.setIcon(addOverlay((ImageIcon) _icon));
        } else {
            super.setIcon(_icon);
        }
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean _showArrow) {
        showArrow = _showArrow;
        // Reapplies the stored icon so the arrow appears or disappears right away.
        setIcon(icon);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int _orientation) {
        // The icon is not redrawn here. A later setIcon, setShowArrow or component move picks up
        // the new orientation.
        orientation = _orientation;
    }

    private void updateIcon() {
        setIcon(icon);
    }

    private ImageIcon addOverlay(ImageIcon _icon) {
        BufferedImage image;

        if (_icon == null) {
            // With no icon, the result is a blank transparent 16x16 image that has no arrow.
            image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

        } else {

            if (orientation == SwingConstants.HORIZONTAL) {
                // Adds four pixels of width for the arrow, which is drawn one pixel past the icon
                // and centred vertically. For a 16-pixel-tall icon and an arrow h pixels tall, the
                // arrow's top is at y = (16 - h) / 2.
                image = new BufferedImage(_icon.getIconWidth() + 4, _icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);

                Graphics2D g = (Graphics2D) image.getGraphics();
                g.drawImage(_icon.getImage(), 0, 0, null);
                g.drawImage(ARROW_RIGHT, _icon.getIconWidth() + 1, (_icon.getIconHeight() - ARROW_RIGHT.getHeight()) / 2, null);
            } else {
                // Adds four pixels of height instead, and centres the down arrow horizontally one
                // pixel below the icon.
                image = new BufferedImage(_icon.getIconWidth(), _icon.getIconHeight() + 4, BufferedImage.TYPE_INT_ARGB);

                Graphics2D g = (Graphics2D) image.getGraphics();
                g.drawImage(_icon.getImage(), 0, 0, null);
                g.drawImage(ARROW_DOWN, (_icon.getIconWidth() - ARROW_DOWN.getWidth()) / 2, _icon.getIconHeight() + 1, null);
            }
        }

        return new ImageIcon(image);
    }

    private void initComponents() {

        toolBar = new JToolBar();
        popupMenu = new JPopupMenu();

        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        popupMenu.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentMoved(java.awt.event.ComponentEvent evt) {
                formComponentMoved(evt);
            }
        });
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });
    }

    private void formActionPerformed(java.awt.event.ActionEvent evt) {
        showPopup();
    }

    private void formComponentMoved(java.awt.event.ComponentEvent evt) {
        // Redraws the icon from the stored original whenever the button is moved.
        updateIcon();
    }

    private void showPopup() {
        int x;
        int y;

        // The value 0 is SwingConstants.HORIZONTAL. Any other value opens a vertical toolbar below
        // the button instead of to its right.
        if (orientation == 0) {
            toolBar.setOrientation(javax.swing.SwingConstants.HORIZONTAL);
            x = getWidth();
            y = 0;
        } else {
            toolBar.setOrientation(javax.swing.SwingConstants.VERTICAL);
            x = 0;
            y = getHeight();
        }

        popupMenu.show(this, x, y);
        // Packing after show resizes the popup to fit the toolbar's current buttons.
        popupMenu.pack();
    }

    private void closePopup() {
        if (popupMenu.isVisible()) {
            popupMenu.setVisible(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent _e) {
        closePopup();
    }
}
