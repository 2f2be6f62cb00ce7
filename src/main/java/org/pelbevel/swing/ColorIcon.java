/*
 * A Swing Icon that draws one of three things: a rectangle filled with a Paint, a filled Shape, or
 * a pre-rendered strip of several colors. Any of these can be outlined in a frame color and
 * overlaid with a centered text symbol. Single-paint icons come from the constructors, while
 * multi-color icons come from the build variants that take a color list; those copy the list, set
 * orientation and blending, and call prepareImage to render an off-screen image. paintIcon uses
 * the image first, then the shape, then a plain rectangle fill. The width and height setters
 * re-render the strip, while the other setters take effect at the next paint.
 */
package org.pelbevel.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColorIcon implements Icon {
	
	private static final Logger LOG = LogManager.getLogger();
	
	public enum Orientation {
		VERTICAL, HORIZONTAL
	}
	
	/**
	 * These defaults are used by the one-argument constructor, giving a 16x16 icon with a black
	 * frame.
	 */
	private static int DEFAULT_WIDTH = 16;
	private static int DEFAULT_HEIGHT = 16;
	private static Color DEFAULT_FRAME = Color.BLACK;
	/**
	 * This fully transparent color is painted underneath shapes.
	 */
	private static Color TRANSPARENT = new Color(0, 0, 0, 0);

	private boolean blend;
	private int width;
	private int height;
	private Paint paint;
	private Color frame;
	private String symbol;
	private Shape shape;
	private Image image;
	private Orientation orientation;
	/**
	 * These are the strip colors, which stay empty unless a build method sets them; prepareImage
	 * renders only when the list holds at least two entries.
	 */
	private ArrayList<Color> colors;

	public ColorIcon(Paint _paint) {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT, _paint);
	}

	public ColorIcon(int _width, int _height, Paint _paint) {
		this(_width, _height, _paint, DEFAULT_FRAME);
	}

	public ColorIcon(int _width, int _height, Paint _paint, Color _frame) {
		width = _width;
		height = _height;
		paint = _paint;
		frame = _frame;
		shape = null;
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		initDefaults();
	}

	private void postInit() {
	}
	
	/**
	 * Starting with an empty list makes prepareImage do nothing for icons created directly by a
	 * constructor, so their image stays null.
	 */
	private void initDefaults() {
		blend = false;
		colors = new ArrayList<Color>();
	}
	
	public static ColorIcon build(int _width, int _height, Color _fill, Color _frame) {
		return new ColorIcon(_width, _height, _fill, _frame);
	}
	
	public static ColorIcon build(int _width, int _height, ArrayList<Color> _fill) {
		return build(_width, _height, _fill, null);
	}

	public static ColorIcon build(int _width, int _height, ArrayList<Color> _fill, Color _frame) {
		return build(_width, _height, _fill, _frame, Orientation.HORIZONTAL, false);
	}
	
	public static ColorIcon build(int _width, int _height, ArrayList<Color> _fill, Color _frame,
			Orientation _orientation, boolean _blend) {
		// The first list color also serves as the paint, so an empty list throws here from get(0).
		// A one-color list produces no image, so the icon paints as a plain rectangle of that
		// color.
		ColorIcon __colorIcon = new ColorIcon(_width, _height, _fill.get(0), _frame);
		__colorIcon.colors = new ArrayList<Color>(_fill);
		__colorIcon.orientation = _orientation;
		__colorIcon.blend = _blend;
		__colorIcon.prepareImage();
		return __colorIcon;
	}

	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @param _width
	 *            the width to set
	 */
	public void setWidth(int _width) {
		width = _width;
		prepareImage();
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @param _height
	 *            the height to set
	 */
	public void setHeight(int _height) {
		height = _height;
		prepareImage();
	}

	/**
	 * @return the paint
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * @param _paint
	 *            the paint to set
	 */
	public void setPaint(Paint _paint) {
		paint = _paint;
	}

	/**
	 * @return the frame
	 */
	public Color getFrame() {
		return frame;
	}

	/**
	 * @param _frame
	 *            the frame to set
	 */
	public void setFrame(Color _frame) {
		frame = _frame;
	}

	/**
	 * @return the symbol
	 */
	public String getSymbol() {
		return symbol;
	}

	/**
	 * @param _symbol
	 *            the symbol to set
	 */
	public void setSymbol(String _symbol) {
		symbol = _symbol;
	}

	/**
	 * @return the shape
	 */
	public Shape getShape() {
		return shape;
	}

	/**
	 * @param shape
	 *            the shape to set
	 */
	public void setShape(Shape shape) {
		this.shape = shape;
	}

	private void prepareImage() {
		double delta;
		double x, y;
		int step;

		// With blending, n colors give n-1 gradient bands, each running from one color to the
		// next; without blending, each color gets one solid band. For example, with width 16 and
		// three horizontal colors, blended bands start at x 0 and 8 (delta 16/2), and unblended
		// bands start at 0, 5 and 10 (integer 16/3 = 5).
		if (colors != null && colors.size() > 1) {
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = (Graphics2D) image.getGraphics();

			if (blend) {
				if (orientation == Orientation.HORIZONTAL) {
					delta = width / (colors.size() - 1);
					x = 0;
					for (step = 0; step < colors.size() - 1; step++) {
						Point2D pointA = new Point2D.Double(x, 0);
						Point2D pointB = new Point2D.Double(x + delta, 0);
						g2.setPaint(new GradientPaint(pointA, colors.get(step), pointB, colors.get(step + 1)));
						g2.fill(new Rectangle2D.Double(x, 0, x + delta, height));
						x += delta;
					}
				} else {
					delta = height / (colors.size() - 1);
					y = 0;
					for (step = 0; step < colors.size() - 1; step++) {
						Point2D pointA = new Point2D.Double(0, y);
						Point2D pointB = new Point2D.Double(0, y + delta);
						g2.setPaint(new GradientPaint(pointA, colors.get(step), pointB, colors.get(step + 1)));
						g2.fill(new Rectangle2D.Double(0, y, width, y + delta));
						y += delta;
					}
				}
			} else {
				if (orientation == Orientation.HORIZONTAL) {
					delta = width / colors.size();
					x = 0;
					for (step = 0; step < colors.size(); step++) {
						g2.setPaint(colors.get(step));
						g2.fill(new Rectangle2D.Double(x, 0, x + delta, height));
						x += delta;
					}
				} else {
					delta = height / colors.size();
					y = 0;
					for (step = 0; step < colors.size(); step++) {
						g2.setPaint(colors.get(step));
						g2.fill(new Rectangle2D.Double(0, y, width, y + delta));
						y += delta;
					}
				}
			}
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g;
		
		// The frame is drawn at width-1 by height-1, so the one-pixel outline stays inside the
		// icon's bounds.
		if (image != null) {
			g2.drawImage(image, x, y, null);
			if (frame != null) {
				g2.setColor(frame);
				g2.drawRect(x, y, width - 1, height - 1);
			}
		} else if (shape != null) {
			g2.setColor(TRANSPARENT);
			g2.fillRect(x, y, width - 1, height - 1);
			// Translating lets the shape use coordinates relative to the icon's top-left corner;
			// translating back afterwards restores the caller's Graphics origin.
			g2.translate(x, y);
			g2.setPaint(paint);
			g2.fill(shape);
			if (frame != null) {
				g2.setColor(frame);
				g2.draw(shape);
			}
			g2.translate(-x, -y);
		} else {
			g2.setPaint(paint);
			g2.fillRect(x, y, width - 1, height - 1);
			if (frame != null) {
				g2.setColor(frame);
				g2.drawRect(x, y, width - 1, height - 1);
			}
		}
		if (symbol != null) {
			//FIXME not perfect.
			Font bufferedFont = g2.getFont();
			// The symbol font is Dialog plain at height minus 4 points, for example 12 for a
			// 16-pixel icon. The symbol is centered horizontally, its baseline sits one
			// text-bounds height below the top, and the caller's previous font is restored
			// afterwards.
			g2.setFont(Font.decode("Dialog PLAIN " + (height - 4)));
			
			Rectangle2D bounds = g2.getFontMetrics().getStringBounds(symbol, g);
			int symbolX = x + (width - (int) bounds.getWidth()) / 2;
			int symbolY = y + (int) bounds.getHeight();
			g2.drawString(symbol, symbolX, symbolY);
			g2.setFont(bufferedFont);
		}
	}

	@Override
	public int getIconWidth() {
		int __width;
		// When a shape is set, the reported width comes from the shape's bounding box rather than
		// the width field; getIconHeight does the same for height.
		if (shape != null)
			__width = shape.getBounds().width;
		else
			__width = width;
		return __width;
	}

	@Override
	public int getIconHeight() {
		int __height;
		if (shape != null)
			__height = shape.getBounds().height;
		else
			__height = height;
		return __height;
	}
}
