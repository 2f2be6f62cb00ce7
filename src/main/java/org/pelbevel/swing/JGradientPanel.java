/*
 * Paints the panel either as equal colored stripes or as a two-color linear gradient that fills
 * the whole area. A color list set through setColors takes precedence. Without it, both start and
 * end colors must be set. The gradient's end points come from the start and end corners, or from
 * the angle field when the corners are undefined or equal. The main method shows a red-to-blue
 * gradient from the top-left to the bottom-left corner.
 */
package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

@SuppressWarnings("unused")
public class JGradientPanel extends JPanel {

	public enum Corner {
		UNDEFINED, NW, NE, SE, SW
	}

	public enum Direction {
		UNDEFINED, HORIZONTAL, VERTICAL
	}

	private double angle;
	private Color startColor;
	private Color endColor;
	private Corner startCorner = Corner.UNDEFINED;
	private Corner endCorner = Corner.UNDEFINED;
	private ArrayList<Color> colors;
	private Direction direction = Direction.UNDEFINED;

	public JGradientPanel() {
		super();
		startColor = null;
		endColor = null;
		colors = null;
	}

	public static void main(String[] args) {
		JFrame f = new JFrame();
		f.setLayout(new BorderLayout());
		JGradientPanel gp = new JGradientPanel();
		gp.startColor = Color.RED;
		gp.endColor = Color.BLUE;
		gp.angle = 0;
		gp.startCorner = Corner.NW;
		gp.endCorner = Corner.SW;
		f.getContentPane().add(gp, BorderLayout.CENTER);
		f.setSize(300, 300);
		f.setVisible(true);

	}
	
	public void setColors(ArrayList<Color> _colors) {
		// Copies the list, so later changes to the caller's list do not change the stripes; a null
		// argument fails here.
		colors = new ArrayList<Color>(_colors);
	}
	
	public void setDirection(Direction _direction) {
		this.direction = _direction;
	}

	// Getter/Setter
	public double getAngle() {
		return angle;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public Color getStartColor() {
		return startColor;
	}

	public void setStartColor(Color startColor) {
		this.startColor = startColor;
	}

	public Color getEndColor() {
		return endColor;
	}

	public void setEndColor(Color endColor) {
		this.endColor = endColor;
	}

	public Corner getStartCorner() {
		return startCorner;
	}

	public void setStartCorner(Corner startCorner) {
		this.startCorner = startCorner;
	}

	public Corner getEndCorner() {
		return endCorner;
	}

	public void setEndCorner(Corner endCorner) {
		this.endCorner = endCorner;
	}

	// Implementation
	public void paintComponent(Graphics _g) {
		super.paintComponent(_g);
		int w = this.getWidth();
		int h = this.getHeight();
		Graphics2D g2 = (Graphics2D) _g;
		if (colors != null) {
			// A panel with zero width or height draws nothing, which also avoids sizing stripes
			// for an empty area.
			if ((w > 0) && (h > 0)) {
				double blockX = 0.0;
				double blockY = 0.0;
				double blockWidth;
				double blockHeight;
				double deltaX;
				double deltaY;
				switch (direction) {
					case HORIZONTAL:
						// Stripes are placed side by side, e.g. w=300 with 3 colors gives
						// 100-pixel stripes at x 0, 100 and 200; an empty list draws nothing
						// because the loop body never runs.
						blockWidth = (double)w / (double)colors.size();
						blockHeight = (double)h;
						deltaX = blockWidth;
						deltaY = 0.0;
						break;
					// An undefined direction falls through to stacking the stripes top to bottom.
					case UNDEFINED:
					case VERTICAL:
					default:
						blockWidth = (double)w;
						blockHeight = (double)h / (double)colors.size();
						deltaX = 0.0;
						deltaY = blockHeight;
						break;
				}
				for (Color tmpColor : colors) {
					Rectangle2D block = new Rectangle2D.Double(blockX, blockY, blockWidth, blockHeight);
					g2.setPaint(tmpColor);
					g2.fill(block);
					blockX += deltaX;
					blockY += deltaY;
				}
			}
		} else if ((startColor != null) && (endColor != null)) {
			if ((w > 0) && (h > 0)) {
				GradientPaint gp;
				// Without two distinct corners, the end point is (w*(1-angle), h*angle), so angle
				// 0 ends at (w,0) for a left-to-right gradient and angle 1 ends at (0,h) for a
				// top-to-bottom one.
				if ((startCorner == Corner.UNDEFINED)
					|| (endCorner == Corner.UNDEFINED)
					|| (startCorner == endCorner)) {
					double radius = Math.max(w, h);
					double beta = Math.toRadians(angle);
					gp = new GradientPaint(0, 0, startColor, (float)((double)w*(1 - angle)), (float)((double)h * angle), endColor);
				} else {
					Point startPoint;
					Point endPoint;
					// Maps each compass corner to its pixel position in the panel, with NW at the
					// origin and SE at (w,h).
					switch (startCorner) {
						case NE:
							startPoint = new Point(w, 0);
							break;
						case NW:
						case UNDEFINED:
							startPoint = new Point(0, 0);
							break;
						case SE:
							startPoint = new Point(w, h);
							break;
						case SW:
							startPoint = new Point(0, h);
							break;
						default:
							startPoint = new Point(0, 0);
							break;
					}
					switch (endCorner) {
						case NE:
							endPoint = new Point(w, 0);
							break;
						case NW:
						case UNDEFINED:
							endPoint = new Point(0, 0);
							break;
						case SE:
							endPoint = new Point(w, h);
							break;
						case SW:
							endPoint = new Point(0, h);
							break;
						default:
							endPoint = new Point(0, 0);
							break;
					}
					gp = new GradientPaint(startPoint, startColor, endPoint, endColor);
				}
	
				g2.setPaint(gp);
				g2.fillRect(0, 0, w, h);
	
			}
		}
	}

}
