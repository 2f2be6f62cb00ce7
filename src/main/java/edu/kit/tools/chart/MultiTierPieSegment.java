/*
 * Models one ring-shaped slice of a multi-level pie chart as a java.awt.geom.Area. Its outline is
 * rebuilt from the center, outer and inner radius, start angle and angular extent each time one of
 * those values is set. Painting fills and outlines that area, then draws a text tag centered in
 * the ring at the slice's middle angle, or at the center when there is no hole. The tag joins the
 * index, the extent as a percentage of a full circle and the label, as chosen by three show flags.
 * Colors and flags affect only painting, so their setters leave the shape alone.
 */
package edu.kit.tools.chart;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MultiTierPieSegment extends Area {

    // **************************************************************************************************
    // Constants
    // **************************************************************************************************
    private static final String PATTERN_FORMAT_P2_S2 = "##0.00";
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 25 is formatted as 25.00 and
     * 0.5 as 0.50.
     */
    private static final NumberFormat FORMATTER_P2_S2 = new DecimalFormat(PATTERN_FORMAT_P2_S2);

    // **************************************************************************************************
    // Variables
    // **************************************************************************************************
    private int index;
    private String label;
    private Paint paint;
    private Color borderColor;
    private Color labelColor;
    private Color labelBackground;
    private float originX;
    private float originY;
    private float outerRadius;
    private float innerRadius;
    /**
     * Angles are in degrees as Arc2D reads them, counterclockwise from the 3 o'clock direction; an
     * extent of 360 or more is drawn as a closed ring without radial edges.
     */
    private float angleStart;
    private float angleExtend;
    private boolean showIndex;
    private boolean showLabel;
    private boolean showSize;

    // **************************************************************************************************
    // Methods
    // **************************************************************************************************
    public MultiTierPieSegment(float _x, float _y, float _outerRadius, float _innerRadius, float _angleStart, float _angleExtend, int _index, String _label) {
        super();
        this.originX = _x;
        this.originY = _y;
        this.outerRadius = _outerRadius;
        this.innerRadius = _innerRadius;
        this.angleStart = _angleStart;
        this.angleExtend = _angleExtend;
        this.index = _index;
        this.label = _label;
        // Builds the area from the geometry just assigned; the paint, color and flag fields set
        // afterwards play no part in the shape.
        updateShape();
        this.paint = Color.RED;
        this.borderColor = Color.BLACK;
        this.labelColor = Color.BLACK;
        this.labelBackground = null;
        this.showIndex = true;
        this.showLabel = false;
        this.showSize = true;
    }

    public float getOriginX() {
        return originX;
    }

    /**
     * Each geometry setter rebuilds the whole area at once, so changing several geometry values in
     * a row rebuilds it once per call.
     */
    public void setOriginX(float _originX) {
        this.originX = _originX;
        updateShape();
    }

    public float getOriginY() {
        return originY;
    }

    public void setOriginY(float _originY) {
        this.originY = _originY;
        updateShape();
    }

    public Point2D getOrigin() {
        return new Point2D.Float(originX, originY);
    }

    public void setOrigin(Point2D _origin) {
        this.originX = (float)_origin.getX();
        this.originY = (float)_origin.getY();
        updateShape();
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public void setOuterRadius(float _outerRadius) {
        this.outerRadius = _outerRadius;
        updateShape();
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(float _innerRadius) {
        this.innerRadius = _innerRadius;
        updateShape();
    }

    public float getAngleStart() {
        return angleStart;
    }

    public void setAngleStart(float _angleStart) {
        this.angleStart = _angleStart;
        updateShape();
    }

    public float getAngleExtend() {
        return angleExtend;
    }

    public void setAngleExtend(float _angleExtend) {
        this.angleExtend = _angleExtend;
        updateShape();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Index, label, colors and flags only feed getTag and painting, so these setters do not call
     * updateShape.
     */
    public void setIndex(int _index) {
        this.index = _index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String _label) {
        this.label = _label;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint _paint) {
        this.paint = _paint;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color _borderColor) {
        this.borderColor = _borderColor;
    }

    public Color getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(Color _labelColor) {
        this.labelColor = _labelColor;
    }

    public Color getLabelBackground() {
        return labelBackground;
    }

    public void setLabelBackground(Color _labelBackground) {
        this.labelBackground = _labelBackground;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public void setShowIndex(boolean _showIndex) {
        this.showIndex = _showIndex;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean _showLabel) {
        this.showLabel = _showLabel;
    }

    public boolean isShowSize() {
        return showSize;
    }

    public void setShowSize(boolean _showSize) {
        this.showSize = _showSize;
    }

    /**
     * Recomputes this Area as the outer wedge minus a slightly wider inner wedge, giving a ring
     * segment; with innerRadius 0 the inner arc is empty and the result is a plain pie wedge.
     */
    private void updateShape() {
        // Clears the previous outline first, otherwise the new wedge would be added onto the old
        // one.
        reset();
        final int __type;
        // PIE closes the wedge with two radii to the center; for a full circle those radii would
        // leave a seam line, so OPEN is used and the arc alone bounds the disc.
        if (angleExtend < 360.0f) {
            __type = Arc2D.PIE;
        } else {
            __type = Arc2D.OPEN;
        }
        final Arc2D __outerArc = new Arc2D.Float(originX - outerRadius, originY - outerRadius, 2 * outerRadius, 2 * outerRadius, angleStart, angleExtend, __type);
        // The inner arc starts one degree earlier and runs two degrees longer, so the hole reaches
        // past both straight edges of the outer wedge and leaves no thin sliver along them.
        final Arc2D __innerArc = new Arc2D.Float(originX - innerRadius, originY - innerRadius, 2 * innerRadius, 2 * innerRadius, angleStart - 1, angleExtend + 2, __type);
        add(new Area(__outerArc));
        subtract(new Area(__innerArc));
    }

    public String getTag() {
        return this.getTag(showIndex, showLabel, showSize);
    }

    /**
     * Joins the enabled parts in the order index, size, label, with " - " placed only between
     * parts that are present; all flags false gives an empty string.
     */
    public String getTag(boolean _showIndex, boolean _showLabel, boolean _showSize) {
        String __tag = "";
        if (_showIndex) {
            __tag += index;
        }
        if (_showSize) {
            if (!__tag.isEmpty()) {
                __tag += " - ";
            }
            // The extent is divided by 3.6 to express it as a share of 360 degrees, e.g.
            // angleExtend 90 gives 25.00%, so index 3 with label A and all flags set yields "3 -
            // 25.00% - A".
            __tag += FORMATTER_P2_S2.format(angleExtend / 3.6) + "%";
        }
        if (_showLabel) {
            if (!__tag.isEmpty()) {
                __tag += " - ";
            }
            __tag += label;
        }
        return __tag;
    }

    /**
     * Draws the shape before the label so the text stays on top of the filled slice.
     */
    public void paint(Graphics2D _g2) {
        drawShape(_g2);
        drawLabel(_g2);
    }

    public void drawShape(Graphics2D _g2) {
        // Slices with zero or negative extent are skipped entirely, both fill and border.
        if (angleExtend > 0) {
            _g2.setPaint(paint);
            _g2.fill(this);
            _g2.setColor(borderColor);
            _g2.draw(this);
        }
    }

    public void drawLabel(Graphics2D _g2) {
        // An empty tag (all show flags off) draws nothing, not even the background box.
        if (angleExtend > 0) {
            final String __tag = getTag();
            if (__tag != null && !__tag.isEmpty()) {
                // Bounds are measured relative to a baseline at (0, 0), so getY is negative and
                // marks how far the glyphs rise above the baseline.
                final Rectangle __labelBounds = getStringBounds(_g2, __tag, 0, 0);
                final int __x, __y;
                if (innerRadius > 0) {
                    // Places the label halfway between the inner and outer radius, e.g. radii 40
                    // and 100 give 70.
                    final float __radius = (outerRadius - innerRadius) / 2 + innerRadius;
                    // The mid angle is negated because Arc2D angles grow counterclockwise while
                    // screen y grows downward; start 0 and extent 90 give -45 degrees, whose
                    // negative sine moves the label up and to the right as on screen. Half the
                    // text width is subtracted to center it horizontally.
                    __x = (int)(__radius * Math.cos(Math.toRadians(-(angleStart + angleExtend / 2.0))) + originX - __labelBounds.getWidth() / 2);
                    // Subtracting getY plus half the height moves the baseline so the glyphs'
                    // vertical middle lands on the target point.
                    __y = (int)(__radius * Math.sin(Math.toRadians(-(angleStart + angleExtend / 2.0))) + originY - (__labelBounds.getY() + __labelBounds.getHeight() / 2));
                } else {
                    // Without a hole the label is centered on the origin instead of along the
                    // slice's middle angle.
                    __x = (int)(originX - __labelBounds.getWidth() / 2);
                    __y = (int)(originY - (__labelBounds.getY() + __labelBounds.getHeight() / 2));
                }
                if (labelBackground != null) {
                    _g2.setColor(labelBackground);
                    // drawString takes y as the baseline, so the box top is y minus the text
                    // height; the box is padded by 2 pixels on each side and always gets a black
                    // outline.
                    _g2.fillRect(__x - 2, __y - 2 - __labelBounds.height, __labelBounds.width + 4, __labelBounds.height + 4);
                    _g2.setColor(Color.BLACK);
                    _g2.drawRect(__x - 2, __y - 2 - __labelBounds.height, __labelBounds.width + 4, __labelBounds.height + 4);
                }
                _g2.setColor(labelColor);
                _g2.drawString(__tag, __x, __y);
            }
        }
    }

    /**
     * Returns the pixel bounds of the text at the given baseline using the graphics context's
     * current font and render context, so it must be called with the same Graphics2D that later
     * draws the text.
     */
    private Rectangle getStringBounds(Graphics2D _g2, String _text, float _x, float _y) {
        FontRenderContext __frc = _g2.getFontRenderContext();
        GlyphVector __gv = _g2.getFont().createGlyphVector(__frc, _text);
        return __gv.getPixelBounds(null, _x, _y);
    }

}
