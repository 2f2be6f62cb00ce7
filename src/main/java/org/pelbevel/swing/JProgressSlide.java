package org.pelbevel.swing;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * This comnponent shows a simple progress slide that moves once from the left
 * to the right end position of the component in order to indicate an ongoing
 * operation. The slide's resolution depends on the component's width given in
 * Pixels. The color change can also be given and the slide's increment is
 * settable as well. Important: Be sure to update the slide by calling the
 * <code>doSlide()</code> operation after each increment. The card is not able
 * to do this by itself (e.g. by using a thread) because it can't work
 * propperly.<br><br>
 */
public class JProgressSlide extends JPanel {
//    Instance variable declarations
    private Color firstColor;
    private Color secondColor;
    private int width;
    private int height;
    private int offset;
    private int increment;
    private boolean showBorder;
    /**
     * Second colour minus first colour, per RGB component, in the 0..1 range.
     */
    private float[] deltaColor;
    private java.awt.Image image;

    /**
     * default constructor
     */
    public JProgressSlide() {
        super();

        initComponents();
        initDefaults();
        reset();
    }

    /**
     * main operation for the Class
     * @param args command line arguments
     */
    public static void main(String[] args) {
        JProgressSlide jProgressSlide1 = new JProgressSlide();
        jProgressSlide1.reset();

        JFrame frame = new JFrame() {
            @Override
            public void processEvent(AWTEvent e) {
                super.processEvent(e);
                if (e.getID() == WindowEvent.WINDOW_CLOSING)
                    System.exit(0);
            }
        };

        frame.getContentPane().add(jProgressSlide1);
        frame.pack();
        frame.setVisible(true);
        for (int i=0; i < 1000; i++ ) {
            try {
                Thread.currentThread().sleep(20L);
            } catch (InterruptedException e) { // eventually occur with sleep()
            }
            jProgressSlide1.doSlide();
        }
        frame.dispose();
    }

    private void initComponents() {
        // Layout is null because the panel has no children; everything is drawn from the image.
        setLayout(null);
        setPreferredSize(new Dimension(200, 5));
        setBorder(new LineBorder(Color.black));
        setMinimumSize(new Dimension(10, 3));
        setDoubleBuffered(false);
        setLayout(null);
        setMaximumSize(new Dimension(1024, 100));
    }

    private void initDefaults() {
        firstColor = new Color(0, 0, 160);
        secondColor = new Color(224, 224, 255);

        width = 0;
        height = 0;

        offset = 0;
        increment = 3;

        showBorder = true;

        deltaColor = new float[3];

        image = null;
    }

    /**
     * erases and resets the actual image of the slide. This operation has to
     * be called once after (re-)sizing the (logical) component, but should
     * not be called more often than this in order to keep performance at a
     * high level.
     *
     */
    public void reset() {
        // Starting over from offset 0 restarts the slide's position whenever the size or the
        // colours change.
        offset = 0;

        float[] drawingColor = new float[3];
        float[] startingColor = firstColor.getColorComponents(null);
        float[] endingColor = secondColor.getColorComponents(null);
        deltaColor[0] = endingColor[0] - startingColor[0];
        deltaColor[1] = endingColor[1] - startingColor[1];
        deltaColor[2] = endingColor[2] - startingColor[2];

        width = getWidth();
        height = getHeight();
        // createImage() gives null while the panel is not displayable; the width is then cleared so
        // that paint() rebuilds the image later, and the image is only drawn when the width is positive.
        image = createImage(width, height);
        if (image == null) {
            width = 0;
        }
        if (width > 0) {
            Graphics g = image.getGraphics();
            for (int step = 0; step <= width; step++) {
                // This is a triangle weight: 0 at both edges and 1 in the middle. With width 200:
                // step 0 gives 0, step 50 gives 0.5, step 100 gives 1, step 200 gives 0. Each
                // column is the first colour moved that far toward the second.
                float weight = Math.min((2.0f - (2.0f * step / width)),
                        (2.0f * step / width));
                drawingColor[0] = startingColor[0] + deltaColor[0] * weight;
                drawingColor[1] = startingColor[1] + deltaColor[1] * weight;
                drawingColor[2] = startingColor[2] + deltaColor[2] * weight;

                g.setColor(new Color(drawingColor[0], drawingColor[1],
                        drawingColor[2]));
                g.drawLine(step, 0, step, height);
            }
            // getGraphics() can give null here, for example while reset() runs from the
            // constructor.
            paint(getGraphics());
        }
    }

    /**
     * moves the slide one step forward (regarding the given increment).
     *
     */
    public void doSlide() {
        offset += increment;

        // This wraps the offset back into 0..width-1, even for an increment larger than the width.
        // With width 0 the offset just keeps growing.
        while (width > 0 && offset >= width) {
            offset -= width;
        }

        repaint(0, 0, width, height);
    }

    /**
     * simple, but overloaded implementation of the
     * <code>Component#paint(Graphic)</code> operation
     *
     * @param g graphics context to use
     */
    @Override
    public void paint(Graphics g) {
        // A change of size rebuilds the image, so callers do not have to call reset() themselves
        // after a resize.
        if ((width != getWidth()) || (height != getHeight())) {
            reset();
        }

        // Two blits rotate the image: its rightmost offset columns go to the left, and the rest
        // follows from offset+1.
        g.drawImage(image, 0, 0, offset, height, width - offset, 0, width,
                height, this);
        g.drawImage(image, offset + 1, 0, width, height, 0, 0, width - offset,
                height, this);

        if (showBorder) {
            paintBorder(g);
        }
    }

    /**
     * sets the first color that is used to calculate the color changes at the
     * left border. This property has to be set in order to make things work
     * propperly.
     *
     * @param color <code>Color</code> to use at the left border
     */
    public void setFirstColor(Color color) {
        // Colours take effect through reset(), which rebuilds the gradient at once.
        firstColor = color;
        reset();
    }

    /**
     * sets the second color that is used to calculate the color changes at the
     * right border. This property has to be set in order to make things work
     * propperly.
     *
     * @param color <code>Color</code> to use at the right border
     */
    public void setSecondColor(Color color) {
        secondColor = color;
        reset();
    }

    /**
     * sets the increment width used for the slide movement. Typically will
     * be something like 3pix.
     *
     * @param pIncrement increment in pix
     */
    public void setIncrement(int pIncrement) {
        // This has no effect until the next doSlide(). A negative value is not caught by the
        // wrap-around loop.
        increment = pIncrement;
    }

    /**
     * just specifies whether the component should show a border. It is very
     * useful if the component is used for example in an empty
     * <code>JProgressBar</code> to fill the rest of the bar. The component
     * will be preferrable used with a <code>LineBorder</code> of whatever
     * dimension. The slide also uses a straight <code>LineBorder</code> with
     * a width of 1pix.
     *
     * @param pShowBorder set to true to show the border
     */
    public void setShowBorder(boolean pShowBorder) {
        showBorder = pShowBorder;
    }
}
