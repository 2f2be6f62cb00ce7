/*
 * Turns AWT images and Swing icons into BufferedImage objects, scales ImageIcon objects, and sizes
 * a transparent canvas for an overlay placed beside or over a master image. The Icon converter
 * hands ImageIcon instances to the Image converter and paints any other icon onto a
 * screen-compatible image. The ImageIcon form of combine unwraps both icons, calls the Image form
 * and wraps its result. All sizes are read with a null observer, so images must be fully loaded
 * first.
 */
package org.pelbevel.tools;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public class ImageTools {
    //======================================================================
    // Enums
    //----------------------------------------------------------------------

    public enum HorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum VerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    /**
     * Decides the canvas size in combine: NORTH and SOUTH stack the images vertically, WEST and
     * EAST put them side by side, and CENTER lays one over the other.
     */
    public enum Anchor {
        NORTH, SOUTH, WEST, EAST, CENTER
    }

    //======================================================================
    // Constructors
    //----------------------------------------------------------------------

    private ImageTools() {
    }

    //======================================================================
    // Public methods
    //----------------------------------------------------------------------

    public static BufferedImage toBufferedImage(Image _image) {
        BufferedImage __bufferedImage;
        if (_image instanceof BufferedImage) {
            // A BufferedImage comes back as the same object, so drawing on the result changes the
            // caller's image.
            __bufferedImage = (BufferedImage) _image;
        } else {
            // The target is an ARGB image, so any transparency in the source is kept.
            // The sizes are read with no observer, so they must already be known when
            // this runs.
            __bufferedImage = new BufferedImage(
                _image.getWidth(null), _image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
            Graphics g = __bufferedImage.getGraphics();
            g.drawImage(_image, 0, 0, null);
            g.dispose();
        }
        return __bufferedImage;
    }

    public static BufferedImage toBufferedImage(Icon _icon) {
        BufferedImage __bufferedImage;
        if (_icon instanceof ImageIcon) {
            // ImageIcon instances go through the Image path, so they get an ARGB image or their
            // own BufferedImage back.
            __bufferedImage = toBufferedImage(((ImageIcon) _icon).getImage());
        } else {
            int width = _icon.getIconWidth();
            int height = _icon.getIconHeight();
            GraphicsEnvironment ge =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            // The image matches the default screen's pixel format and is opaque, so transparent
            // parts of the icon are not kept; in a headless environment getDefaultScreenDevice
            // throws HeadlessException.
            __bufferedImage = gc.createCompatibleImage(width, height);
            Graphics2D g2 = __bufferedImage.createGraphics();
            _icon.paintIcon(null, g2, 0, 0);
            g2.dispose();
        }
        return __bufferedImage;
    }

    public static ImageIcon scaleIcon(ImageIcon _icon, int _width, int _height) {
        return scaleIcon(_icon, _width, _height, Image.SCALE_DEFAULT);
    }

    public static ImageIcon scaleIcon(
        ImageIcon _icon, int _width, int _height, int _method) {
        // getScaledInstance picks a size that keeps the aspect ratio when one dimension is
        // negative, e.g. 100x50 scaled with (40, -1) gives 40x20; the ImageIcon constructor waits
        // for the scaled image to load.
        ImageIcon __icon = new ImageIcon(
            _icon.getImage().getScaledInstance(
                _width, _height, _method));
        return __icon;
    }

    public static ImageIcon combine(
        ImageIcon _master, ImageIcon _overlay, Anchor _anchor,
        HorizontalAlignment _hAlign, VerticalAlignment _vAlign) {
        return new ImageIcon(
            combine(_master.getImage(), _overlay.getImage(), _anchor, _hAlign, _vAlign));
    }

    public static BufferedImage combine(
        Image _master, Image _overlay, Anchor _anchor,
        HorizontalAlignment _hAlign, VerticalAlignment _vAlign) {
        int width;
        int height;
        // For a 40x30 master and a 20x10 overlay, NORTH or SOUTH give 40x40, WEST or EAST give
        // 60x30, and CENTER gives 40x30.
        switch (_anchor) {
            case NORTH:
            case SOUTH:
                // getWidth and getHeight return -1 while an image's size is still unknown, which
                // would give a wrong canvas size.
                width = Math.max(_master.getWidth(null), _overlay.getWidth(null));
                height = _master.getHeight(null) + _overlay.getHeight(null);
                break;
            case WEST:
            case EAST:
                width = _master.getWidth(null) + _overlay.getWidth(null);
                height = Math.max(_master.getHeight(null), _overlay.getHeight(null));
                break;
            case CENTER:
            default:
                width = Math.max(_master.getWidth(null), _overlay.getWidth(null));
                height = Math.max(_master.getHeight(null), _overlay.getHeight(null));
        }
        // Every pixel of a new ARGB image starts fully transparent; the constructor throws
        // IllegalArgumentException when width or height is not positive.
        BufferedImage __combination =
            new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) __combination.getGraphics();
        switch (_hAlign) {
            case LEFT:
            case RIGHT:
                width = _master.getWidth(null) + _overlay.getWidth(null);
                break;
            case CENTER:
            default:
                width = Math.max(_master.getWidth(null), _overlay.getWidth(null));
        }
        switch (_vAlign) {
            case TOP:
            case BOTTOM:
                height = _master.getHeight(null) + _overlay.getHeight(null);
                break;
            case CENTER:
            default:
                height = Math.max(_master.getHeight(null), _overlay.getHeight(null));
        }
        return __combination;
    }
}
