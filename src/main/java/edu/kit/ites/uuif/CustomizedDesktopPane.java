package edu.kit.ites.uuif;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JDesktopPane;

import org.pelbevel.tools.ImageTools;

/**
 * Desktop pane of {@link UUIF} painting a background image, scaled to the pane, and a logo in the
 * bottom-right corner, kept off the borders by the logo margins.
 */
public class CustomizedDesktopPane extends JDesktopPane {
	private static final long serialVersionUID = 1L;

	private BufferedImage logoImage;
	private BufferedImage backgroundImage;
	/**
	 * Default scale mode. UUIF sets MINIMUM for its own background at start.
	 */
	private ImageTools.Scale scale = ImageTools.Scale.BOTH;
	private int logoMarginX;
	private int logoMarginY;
	private boolean paintBackground = true;

	/**
	 * Paints customized background and logo.
	 *
	 * @param _g Object to paint
	 */
	@Override
	public void paintComponent(Graphics _g) {
		// The super call paints the pane background first, so image and logo are drawn on top of
		// it.
		super.paintComponent(_g);
		Graphics2D g2 = (Graphics2D) _g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Images that failed to load are null and are not painted.
		if (paintBackground && backgroundImage != null) {
			// The background is scaled again on every paint to the current pane size. The pane
			// background colour is passed for the uncovered area.
			g2.drawImage(ImageTools.getScaledImage(backgroundImage, getWidth(), getHeight(), getBackground(), scale), 0, 0, null);
		}

		if (logoImage != null) {
			// For example, an 800x600 pane, a 100x40 logo and margins of 10 and 20 place the logo
			// at x = 690 and y = 540.
			g2.drawImage(logoImage, getWidth() - logoImage.getWidth() - logoMarginX, getHeight() - logoImage.getHeight() - logoMarginY, null);
		}
	}

	public void setLogoImage(BufferedImage _logoImage) {
		logoImage = _logoImage;
		repaint();
	}

	public void setBackgroundImage(BufferedImage _backgroundImage) {
		backgroundImage = _backgroundImage;
		repaint();
	}

	public void setScale(ImageTools.Scale _scale) {
		scale = _scale;
		repaint();
	}

	public int getLogoMarginX() {
		return logoMarginX;
	}

	public void setLogoMarginX(int _logoMarginX) {
		logoMarginX = _logoMarginX;
		repaint();
	}

	public int getLogoMarginY() {
		return logoMarginY;
	}

	public void setLogoMarginY(int _logoMarginY) {
		logoMarginY = _logoMarginY;
		repaint();
	}

	public boolean isPaintBackground() {
		return paintBackground;
	}

	public void setPaintBackground(boolean _paintBackground) {
		// Unlike the other setters this one does not repaint. The caller repaints, as the
		// Ctrl+Shift+B binding in UUIF does.
		paintBackground = _paintBackground;
	}
}
