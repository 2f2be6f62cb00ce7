package org.pelbevel.tools;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class contains various static methods for use in working with instances of {@link Image},
 * {@link BufferedImage} and {@link ImageIcon}.
 */
public class ImageTools {
	/** Enum for horizontal alignment. */
	public static enum HorizontalAlignment {
		LEFT, CENTER, RIGHT
	};

	/** Enum for vertical alignment. */
	public static enum VerticalAlignment {
		TOP, CENTER, BOTTOM
	};

	/** Enum for anchor position. */
	public static enum Anchor {
		NORTH, SOUTH, WEST, EAST, CENTER
	};

	/**
	 * Enum for different scale values.
	 */
	public static enum Scale {
		/** No scaling takes place. */
		NONE,
		/**
		 * Width and height of the image are scaled without regard to the image proportions.
		 */
		BOTH,
		/**
		 * Width of the image is scaled to the width of the resulting image while maintaining the proportions.
		 */
		WIDTH,
		/**
		 * Height of the image is scaled to the height of the resulting image while maintaining the proportions.
		 */
		HEIGHT,
		/**
		 * Minimum of the width and height of the image are scaled to the width and height of the resulting image while
		 * maintaining the proportions.
		 */
		MINIMUM,
		/**
		 * Maximum of the width and height of the image are scaled to the width and height of the resulting image while
		 * maintaining the proportions.
		 */
		MAXIMUM
	};

	/**
	 * Private constructor for utility class.
	 */
	private ImageTools() {
		// Private constructor for utility class
	}

	/**
	 * Converts a {@link Image} object to an instance of {@link BufferedImage}. If the image is already a
	 * {@link BufferedImage} instance, this method returns it as is.
	 * 
	 * @param _image The image object to convert to a {@link BufferedImage}.
	 * @return A {@link BufferedImage} representing the same image data as the {@link Image} passed in.
	 */
	public static BufferedImage toBufferedImage(Image _image) {
		BufferedImage __bufferedImage;

		// An existing BufferedImage is returned as the same instance, so drawing on the result
		// also changes the caller's image.
		if (_image instanceof BufferedImage) {
			__bufferedImage = (BufferedImage) _image;
		} else {
			// Images not created off-screen do not support getGraphics(), so use the default screen configuration
			__bufferedImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().createCompatibleImage(_image.getWidth(null), _image.getHeight(null), Transparency.TRANSLUCENT);
			Graphics g = __bufferedImage.getGraphics();
			// drawImage with a null observer draws only the pixels already available, so the image
			// should be fully loaded before this call.
			g.drawImage(_image, 0, 0, null);
			g.dispose();
		}

		return __bufferedImage;
	}

	/**
	 * Converts an {@link Icon} having a {@link Image} instance to a {@link BufferedImage} object.
	 * 
	 * @param _icon The icon from which to get the {@link Image} instance.
	 * @return A {@link BufferedImage} representing the same image data as the {@link Icon} passed in.
	 */
	public static BufferedImage toBufferedImage(Icon _icon) {
		BufferedImage __bufferedImage;

		if (_icon instanceof ImageIcon) {
			// An ImageIcon already holds an Image, so its pixels are converted directly instead of
			// being painted.
			__bufferedImage = ImageTools.toBufferedImage(((ImageIcon) _icon).getImage());
		} else {
			int width = _icon.getIconWidth();
			int height = _icon.getIconHeight();

			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice gd = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gd.getDefaultConfiguration();
			__bufferedImage = gc.createCompatibleImage(width, height);

			Graphics2D g2 = __bufferedImage.createGraphics();
			// The icon is painted with a null component, so icons that need a component to paint
			// cannot be converted this way.
			_icon.paintIcon(null, g2, 0, 0);
			g2.dispose();
		}

		return __bufferedImage;
	}

	/**
	 * Scales an {@link ImageIcon} and returns the scaled {@link ImageIcon} instance as result. The scaling of the
	 * underlying image is done using the {@link Image#SCALE_DEFAULT} algorithm.
	 * 
	 * @param _icon The icon to scale.
	 * @param _width The desired width to scale the icon to.
	 * @param _height The desired height to scale the icon to.
	 * @return The scaled icon.
	 */
	public static ImageIcon scaleIcon(ImageIcon _icon, int _width, int _height) {
		return scaleIcon(_icon, _width, _height, Image.SCALE_DEFAULT);
	}

	/**
	 * Scales an {@link ImageIcon} and returns the scaled {@link ImageIcon} instance as result. The scaling of the
	 * underlying image is done using the algorithm passed in as parameter.
	 * 
	 * @param _icon The icon to scale.
	 * @param _width The desired width to scale the icon to.
	 * @param _height The desired height to scale the icon to.
	 * @param _method The method to use for scaling the underlying <code>Image</code> instance.
	 * @return The scaled icon.
	 */
	public static ImageIcon scaleIcon(ImageIcon _icon, int _width, int _height, int _method) {
		// Image.getScaledInstance keeps the aspect ratio when exactly one of _width or _height is
		// negative. The scaled image is produced lazily, and ImageIcon waits for it to load.
		ImageIcon __icon = new ImageIcon(_icon.getImage().getScaledInstance(_width, _height, _method));
		return __icon;
	}

	/**
	 * Creates a transparent image sized to hold the master and the overlay image placed according to the anchor and
	 * returns it as an ImageIcon instance. The images themselves are not drawn into it.
	 * 
	 * @param _master The master image.
	 * @param _overlay The image to overlay the master image with.
	 * @param _anchor The anchor where to set the overlay with respect on the master.
	 * @param _hAlign The horizontal alignment of the overlay with respect to the master.
	 * @param _vAlign The vertical alignment of the overlay with respect to the master.
	 * @return The resulting image combination as an ImageIcon instance.
	 */
	public static ImageIcon combine(ImageIcon _master, ImageIcon _overlay, Anchor _anchor, HorizontalAlignment _hAlign,
		VerticalAlignment _vAlign) {
		return new ImageIcon(combine(_master.getImage(), _overlay.getImage(), _anchor, _hAlign, _vAlign));
	}

	/**
	 * Creates a transparent image sized to hold the master and the overlay image placed according to the anchor and
	 * returns it as a BufferedImage instance. The images themselves are not drawn into it.
	 * 
	 * @param _master The master image.
	 * @param _overlay The image to overlay the master image with.
	 * @param _anchor The anchor where to set the overlay with respect on the master.
	 * @param _hAlign The horizontal alignment of the overlay with respect to the master.
	 * @param _vAlign The vertical alignment of the overlay with respect to the master.
	 * @return The resulting image combination as a BufferedImage instance.
	 */
	public static BufferedImage combine(Image _master, Image _overlay, Anchor _anchor, HorizontalAlignment _hAlign,
		VerticalAlignment _vAlign) {
		// -- 1. Compute size of the resulting image --//
		int width;
		int height;

		switch (_anchor) {
			case NORTH:
			case SOUTH:
				// NORTH and SOUTH stack the images vertically; e.g. master 100x40 and overlay
				// 60x20 give a 100x60 result.
				width = Math.max(_master.getWidth(null), _overlay.getWidth(null));
				height = _master.getHeight(null) + _overlay.getHeight(null);
				break;

			case WEST:
			case EAST:
				// WEST and EAST place the images side by side; the same 100x40 and 60x20 give
				// 160x40.
				width = _master.getWidth(null) + _overlay.getWidth(null);
				height = Math.max(_master.getHeight(null), _overlay.getHeight(null));
				break;

			case CENTER:
			default:
				// CENTER overlaps the images, so the result is only as large as the bigger of each
				// dimension.
				width = Math.max(_master.getWidth(null), _overlay.getWidth(null));
				height = Math.max(_master.getHeight(null), _overlay.getHeight(null));
				break;
		}

		// TYPE_INT_ARGB starts with every pixel at zero alpha, which makes the returned image
		// fully transparent.
		BufferedImage __combination = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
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

	/**
	 * Gets a scaled instance of the image provided as parameter. No modifications are made to the source image passed
	 * in.
	 * 
	 * @param _source The source image to scale.
	 * @param _destinationWidth The destination width to scale the source to
	 * @param _destinationHeight The destination height to scale the source to
	 * @param _background The background color to fill with any difference in size between the source and destination.
	 * @param _scale The scaling factor. For a value of {@link Scale#BOTH}, the image is scaled in each direction
	 *            (ignoring the original size ratio). For a value of {@link Scale#MINIMUM}, the whole source image is
	 *            fitted into the destination while maintaining the original image ratio. For a value of
	 *            {@link Scale#MAXIMUM}, the source image is cropped so that it fills the whole destination while
	 *            maintaining the original image ratio. For any other value, no scaling is done and the source image is
	 *            centered in the destination, cropping it where it is larger.
	 * @return A scaled instance of the image passed in.
	 */
	public static BufferedImage getScaledImage(BufferedImage _source, int _destinationWidth, int _destinationHeight,
		Color _background, Scale _scale) {

		// -- Compute size difference and size ratio to adjust the coordinates to take out of the source image and to put
		// into the destination one.
		int dx1, dy1, dx2, dy2;
		int sx1, sy1, sx2, sy2;
		// Positive deltas mean the source is larger than the destination on that axis and gets
		// cropped; negative deltas mean it is smaller and leaves a background border.
		int deltaWidth = _source.getWidth() - _destinationWidth;
		int deltaHeight = _source.getHeight() - _destinationHeight;
		// A zero source or destination height gives an infinite or NaN ratio here rather than an
		// exception, and the branches below then produce meaningless coordinates.
		double sourceAspectRatio = (double) _source.getWidth() / (double) _source.getHeight();
		double destinationAspectRatio = (double) _destinationWidth / (double) _destinationHeight;

		// -- Create the destination image instance --//
		BufferedImage __scaledImage =
			new BufferedImage(_destinationWidth, _destinationHeight, BufferedImage.TYPE_INT_ARGB);

		// -- Determine the coordinates where to get the cropped image data and where to draw it in the destination image
		// instance, using the flags given --//
		if (Scale.BOTH.equals(_scale)) {
			// -- For a full scale, the image is only stretched --//
			dx1 = 0;
			dx2 = _destinationWidth;
			sx1 = 0;
			sx2 = _source.getWidth();
			dy1 = 0;
			dy2 = _destinationHeight;
			sy1 = 0;
			sy2 = _source.getHeight();
		} else if (Scale.MINIMUM.equals(_scale)) {
			// -- Using the minimum scaling factor, the whole image is fitted into the destination image, leaving empty
			// bands along the side where it falls short --//
			if (sourceAspectRatio > destinationAspectRatio) {
				dx1 = 0;
				dx2 = _destinationWidth;
				sx1 = 0;
				sx2 = _source.getWidth();

				dy1 = (int) ((_destinationHeight - (_destinationWidth / sourceAspectRatio)) / 2);
				dy2 = _destinationHeight - dy1;
				sy1 = 0;
				sy2 = _source.getHeight();
			} else {
				// A taller source fills the full height and is centred horizontally; e.g. source
				// 100x200 into 100x100 gives dx1 = (100 - 50) / 2 = 25 and dx2 = 75.
				dx1 = (int) ((_destinationWidth - (_destinationHeight * sourceAspectRatio)) / 2);
				dx2 = _destinationWidth - dx1;
				sx1 = 0;
				sx2 = _source.getWidth();

				dy1 = 0;
				dy2 = _destinationHeight;
				sy1 = 0;
				sy2 = _source.getHeight();
			}
		} else if (Scale.MAXIMUM.equals(_scale)) {
			// -- Using the maximum scaling factor, the image fills the whole destination image and the overflowing
			// part of the source is cropped --//
			if (sourceAspectRatio > destinationAspectRatio) {
				dx1 = 0;
				dx2 = _destinationWidth;
				sx1 = (int) ((_source.getWidth() - (_source.getHeight() * destinationAspectRatio)) / 2);
				sx2 = _source.getWidth() - sx1;

				dy1 = 0;
				dy2 = _destinationHeight;
				sy1 = 0;
				sy2 = _source.getHeight();
			} else {
				dx1 = 0;
				dx2 = _destinationWidth;
				sx1 = 0;
				sx2 = _source.getWidth();

				dy1 = 0;
				dy2 = _destinationHeight;
				// e.g. source 100x200 into 100x100 gives sy1 = (200 - 100) / 2 = 50 and sy2 = 150,
				// keeping the vertical middle.
				sy1 = (int) ((_source.getHeight() - (_source.getWidth() / destinationAspectRatio)) / 2);
				sy2 = _source.getHeight() - sy1;

			}
		} else {
			if (deltaWidth < 0) {
				// Integer halving drops the remainder. Source width 49 into a destination 60 wide
				// gives dx1 = 5 and dx2 = 55, so 49 pixels land in a 50-pixel span.
				dx1 = -deltaWidth / 2;
				dx2 = _destinationWidth - dx1;
				sx1 = 0;
				sx2 = _source.getWidth();
			} else {
				dx1 = 0;
				dx2 = _destinationWidth;
				// Source width 80 into 60 gives sx1 = 10 and sx2 = 70, taking the central 60
				// columns unscaled.
				sx1 = deltaWidth / 2;
				sx2 = _source.getWidth() - sx1;
			}

			if (deltaHeight < 0) {
				dy1 = -deltaHeight / 2;
				dy2 = _destinationHeight - dy1;
				sy1 = 0;
				sy2 = _source.getHeight();
			} else {
				dy1 = 0;
				dy2 = _destinationHeight;
				sy1 = deltaHeight / 2;
				sy2 = _source.getHeight() - sy1;
			}
		}

		// -- Create the scaled image object --//
		Graphics2D scaledGraphics = (Graphics2D) __scaledImage.getGraphics();
		// The fill must come before drawImage so the background only shows in the bands the source
		// does not cover.
		scaledGraphics.setColor(_background);
		scaledGraphics.fillRect(0, 0, _destinationWidth, _destinationHeight);

		scaledGraphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		scaledGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The source rectangle is stretched onto the destination rectangle. Equal-sized rectangles
		// copy pixels one to one, and differing ones are resampled with the bicubic hint.
		scaledGraphics.drawImage(_source, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);

		return __scaledImage;
	}

	public static BufferedImage toGrayscale(BufferedImage _image) {
		// By default a separate ARGB image is returned and the input is left unchanged.
		return ImageTools.toGrayscale(_image, true);
	}

	/**
	 * Transform a colored BufferedImage to a grayscale one.
	 * 
	 * @param _image The image to transform to grayscale.
	 * @param _clone Specifies if separate instance are to be used for the color and grayscale images. If
	 *            <code>false</code> is specified, the input image will be modified to contain the grayscale pixels.
	 * @return The input image in grayscale.
	 */
	public static BufferedImage toGrayscale(BufferedImage _image, boolean _clone) {
		int width = _image.getWidth();
		int height = _image.getHeight();

		BufferedImage __grayscaleImage;

		if (_clone) {
			// The copy is always ARGB, whatever type the input has.
			__grayscaleImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		} else {
			// With _clone false, each pixel is read before it is overwritten at the same position,
			// so in-place conversion still reads original colours.
			__grayscaleImage = _image;
		}

		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// new Color(int) ignores the alpha bits, so every pixel written below is fully
				// opaque.
				Color c = new Color(_image.getRGB(j, i));
				// The weights 0.299, 0.587 and 0.114 sum to 1.0, so the sum of the truncated parts
				// stays within 0 to 255. White (255,255,255) gives 76 + 149 + 29 = 254.
				int red = (int) (c.getRed() * 0.299);
				int green = (int) (c.getGreen() * 0.587);
				int blue = (int) (c.getBlue() * 0.114);
				Color newColor = new Color(red + green + blue, red + green + blue, red + green + blue);

				__grayscaleImage.setRGB(j, i, newColor.getRGB());
			}
		}

		return __grayscaleImage;
	}
}
