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

public class ImageTools {

    private ImageTools() {
        // do nothing here, but prevent instantiation
    }
    
    /**
     * This method returns a buffered image with the contents of an image.
     * 
     * @param _image
     *            the {@code Image} to copy.
     * @return a {@code BufferedImage} copy of the specified image.
     */
    public static BufferedImage toBufferedImage (Image _image) {
        // if the Image is already a BufferedImage, return it.
        BufferedImage __bufferedImage;
        if (_image instanceof BufferedImage) {
            // Returned as is, not copied, so changes to the result change the caller's image.
            __bufferedImage = (BufferedImage) _image;
        }
        else {
            // The copy is made compatible with the default screen; width and height must already
            // be known, since -1 from an unloaded image makes createCompatibleImage fail.
            __bufferedImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(_image.getWidth(null), _image.getHeight(null));
            Graphics g = __bufferedImage.getGraphics();
            g.drawImage(_image,0,0,null);
            g.dispose();
        }
        
        return __bufferedImage;
    }

    /**
     * This method returns a buffered image with the contents of an icon.
     * 
     * @param _icon
     *            the {@code Icon} to be rendered into the {@code BufferedImage},
     * @return a {@code BufferedImage} with the same content as the specified icon.
     */
    public static BufferedImage toBufferedImage(Icon _icon) {
        BufferedImage __bufferedImage;
        if (_icon instanceof ImageIcon) {
            __bufferedImage = toBufferedImage(((ImageIcon) _icon).getImage());
        }
        else {
            int width = _icon.getIconWidth();
            int height = _icon.getIconHeight();
            GraphicsEnvironment ge =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice gd = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gd.getDefaultConfiguration();
            // The compatible image matches the default screen, which requires a non-headless
            // graphics environment.
            __bufferedImage = gc.createCompatibleImage(width, height);
            Graphics2D g2 = __bufferedImage.createGraphics();
            // Painting with a null component works only for icons whose paintIcon does not use the
            // component.
            _icon.paintIcon(null, g2, 0, 0);
            g2.dispose();
        }

        return __bufferedImage;
    }
    
    public static ImageIcon scaleIcon(ImageIcon _icon, int _width, int _height) {
        return ImageTools.scaleIcon(_icon, _width, _height, Image.SCALE_DEFAULT);
    }
    
    public static ImageIcon scaleIcon(ImageIcon _icon, int _width, int _height, int _hint) {
        // getScaledInstance is lazy; the scaled pixels are produced when the icon is first painted
        // or loaded by ImageIcon.
        ImageIcon __icon = new ImageIcon(_icon.getImage().getScaledInstance(_width, _height, _hint));
        
        return __icon;
    }

}
