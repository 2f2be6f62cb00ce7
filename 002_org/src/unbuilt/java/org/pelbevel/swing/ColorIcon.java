/*
 * Paints a small icon: a rectangle, or a caller-set Shape, filled with a Paint, with an optional
 * outline in a frame colour and an optional text symbol over it. All settings are mutable fields
 * read on every paintIcon call, so setters take effect at the next repaint. Whether a shape is set
 * decides both how the icon is drawn and where its reported size comes from.
 */
package org.pelbevel.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Icon displaying an colored geometrical square = box.
 * so you can define color value at construction time.
 */
public class ColorIcon implements Icon {

	private static final Logger LOG = LogManager.getLogger();

	/** Default values. */
	private static int DEFAULT_WIDTH = 16;
	private static int DEFAULT_HEIGHT = 16;

	private static Color DEFAULT_FRAME = Color.BLACK;

	private static Color TRANSPARENT = new Color(0, 0, 0, 0);

	private int width;
	private int height;
	private Paint paint;
	private Color frame;
	private String symbol;
	private Shape shape;

	public ColorIcon(Paint _paint) {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT, _paint);
	}

	public ColorIcon(int _width, int _height, Paint _paint) {
		this(_width, _height, _paint, DEFAULT_FRAME);
	}

	/**
	 * A null frame is allowed and means no outline; shape starts null, so the icon draws as a
	 * width by height rectangle until setShape is called.
	 */
	public ColorIcon(int _width, int _height, Paint _paint, Color _frame) {
		super();
		width = _width;
		height = _height;
		paint = _paint;
		frame = _frame;
		shape = null;
		preInit();
		init();
		postInit();
	}

	/**
	 * Empty initializer.
	 */
	private void preInit() {
	}

	/**
	 * Sets default data.
	 */
	private void init() {
		initDefaults();
	}

	/**
	 * Empty method.
	 */
	private void postInit() {
	}

	private void initDefaults() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int _width) {
		width = _width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int _height) {
		height = _height;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint _paint) {
		paint = _paint;
	}

	public Color getFrame() {
		return frame;
	}

	public void setFrame(Color _frame) {
		frame = _frame;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String _symbol) {
		symbol = _symbol;
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D)g;
		if (shape == null) {
			g2.setPaint(paint);
			// For the default 16 by 16, the fill covers 15 by 15 pixels while drawRect with the
			// same arguments spans 16, so the outline closes on the last pixel row and column.
			g2.fillRect(x, y, width - 1, height - 1);
			if (frame != null) {
				g2.setColor(frame);
				g2.drawRect(x, y, width - 1, height - 1);
			}
		}
		else {
			g2.setColor(TRANSPARENT);
			g2.fillRect(x, y, width - 1, height - 1);
			g2.setPaint(paint);
			// The shape is used at its own coordinates; x and y are not added to it.
			g2.fill(shape);
			if (frame != null) {
				g2.setColor(frame);
				g2.draw(shape);
			}
		}
		if (symbol != null) {
			Font bufferedFont = g2.getFont();
			// Font size follows the icon height, e.g. a height of 16 gives a 12 point Dialog font.
			g2.setFont(Font.decode("Dialog PLAIN " + (height - 4)));
			Rectangle2D bounds = g2.getFontMetrics().getStringBounds(symbol, g);
			// Centres the text horizontally, e.g. width 16 and text 6 wide start at x + 5; the
			// baseline sits one text height below y.
			int symbolX = x + (width - (int)(bounds.getWidth())) / 2;
			int symbolY = y + (int)(bounds.getHeight());
			g2.drawString(symbol, symbolX, symbolY);
			// Restores the font so later painting with the same Graphics is unaffected.
			g2.setFont(bufferedFont);
		}
	}

	@Override
	public int getIconWidth() {
		int __width;
		if (shape == null) {
			__width = width;
		}
		else {
			// With a shape, the size is the shape's bounding box and the width field is ignored.
			__width = shape.getBounds().width;
		}
		return __width;
	}

	@Override
	public int getIconHeight() {
		int __height;
		if (shape == null) {
			__height = height;
		}
		else {
			__height = shape.getBounds().height;
		}
		return __height;
	}

}
