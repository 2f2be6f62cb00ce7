/*
 * A thin bar that splits its inner area at a fraction of a min-to-max range. It paints the part
 * before the split in one color and the rest in another. Every change to min, max or current
 * recomputes that fraction, and paintComponent only reads it. None of the setters call repaint, so
 * a change becomes visible at the next paint.
 */
package edu.kit.tools.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class JProgressLine extends JPanel {

	///////////////
	// Variables
	///////////////
	private double	min;
	private double	max;
	private double	current;
	/**
	 * The fraction (current - min) / (max - min), which is not clamped. Values outside the range
	 * give weights below 0 or above 1, and max equal to min gives an infinite or NaN weight.
	 */
	private double	weight;
	private Color	leftColor;
	private Color	rightColor;

	////////////////
	// Constructor
	////////////////
	public JProgressLine() {
		this(0.0, 100.0, 33.0);
	}

	public JProgressLine(double _min, double _max, double _current) {
		min = _min;
		max = _max;
		current = _current;
		updateWeight();
		// The left part starts out in the panel's background color.
		leftColor = super.getBackground();
		rightColor = Color.BLUE;
	}

	////////////////
	// Recyclation
	////////////////
	public void recycle(double _min, double _max, double _current) {
		min = _min;
		max = _max;
		current = _current;
		updateWeight();
	}

	public void setToMin() {
		setCurrent(min);
	}

	public void setToMax() {
		setCurrent(max);
	}

	public void setCurrent(double _current) {
		current = _current;
		updateWeight();
	}

	/////////////////////
	// Init & Updatings
	/////////////////////
	private void updateWeight() {
		// With the defaults 0, 100 and 33, this gives a weight of 0.33.
		weight = (current - min) / (max - min);
	}

	/////////////
	// Renderer
	/////////////
	public void setLeft(Color _color) {
		leftColor = _color;
	}

	public void setRight(Color _color) {
		rightColor = _color;
	}

	@Override
	protected void paintComponent(Graphics _g) {
		// super renderer
		super.paintComponent(_g);

		// inner renderer
		Insets		insets;
		// Border insets are subtracted so the bar fills only the area inside the border.
		if (getBorder() != null)
			insets = getBorder().getBorderInsets(this);
		else
			insets = new Insets(0, 0, 0, 0);
		double	x = insets.left;
		double	y = insets.top;
		double	width = getWidth() - insets.left - insets.right;
		double	height = getHeight() - insets.top - insets.bottom;
		// With an inner width of 100 and a weight of 0.33, the left part is 33 wide. The right
		// part then starts at x + 33 and is 67 wide.
		Rectangle2D r = new Rectangle2D.Double(x, y, weight * width, height);
		Graphics2D g2 = (Graphics2D)_g;

		g2.setColor(leftColor);
		g2.fill(r);

		r = new Rectangle2D.Double(x + weight * width, y, width - weight * width, height);

		g2.setColor(rightColor);
		g2.fill(r);
	}

	/////////
	// Main
	/////////
	public static void main(String[] _args) {
		// Demo that shows a default bar at 33 percent in a packed frame.
		final JFrame f = new JFrame();
		JProgressLine pl = new JProgressLine();
		pl.setMinimumSize(new Dimension(10, 1));
		pl.setPreferredSize(new Dimension(100, 3));
		pl.setMaximumSize(new Dimension(1000000000, 10));
		f.getContentPane().setLayout(new BorderLayout());
		f.getContentPane().add(pl, BorderLayout.CENTER);
		f.pack();
		f.setVisible(true);
	}

}
