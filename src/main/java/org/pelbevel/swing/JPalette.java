package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A palette with a center component for buttons. The number of
 * palette entries can be scrolled with two buttons if not all entries fit on
 * the palette. A left aligned flow layout is implicitly used for the buttons
 * layout.<br><br>
 */
public class JPalette extends JPanel {

    /**
     * Holds the palette entries. add(Component) on this panel is redirected here.
     */
    private JPanel paletteContainer;
    /**
     * Index of the first entry still visible. Every entry before it is hidden, so scrolling works
     * by toggling visibility, not by moving anything.
     */
    private int firstVisibleOffset;
    private JButton leftButton;
    private JButton rightButton;

    /**
     * default constructor
     */
    public JPalette() {
        super();

        setLayout(new BorderLayout());
        // paint() casts this layout to FlowLayout to read its gap, so it must stay a FlowLayout.
        paletteContainer = new JPanel(new FlowLayout(FlowLayout.LEFT));

        leftButton = new JButton(
                new ImageIcon(ClassLoader.getSystemResource(
                        "org/pelbevel/swing/graphics/paletteLeft.32x32.gif")));
        // Both scroll buttons start disabled. paint() enables them once a real size is known.
        leftButton.setEnabled(false);
        leftButton.setBorder(new EmptyBorder(4, 2, 4, 2));
        leftButton.setRolloverEnabled(true);
        leftButton.setFocusPainted(false);
        leftButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                decreaseOffset();
            }
        });

        rightButton = new JButton(
                new ImageIcon(ClassLoader.getSystemResource(
                        "org/pelbevel/swing/graphics/paletteRight.32x32.gif")));
        rightButton.setEnabled(false);
        rightButton.setBorder(new EmptyBorder(4, 2, 4, 2));
        rightButton.setRolloverEnabled(true);
        rightButton.setFocusPainted(false);
        rightButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                increaseOffset();
            }
        });

        add(leftButton, BorderLayout.WEST);
        add(rightButton, BorderLayout.EAST);
        add(paletteContainer, BorderLayout.CENTER);

        firstVisibleOffset = 0;
    }

    /**
     * simple implementation of the <code>Container#add(Component)</code>
     * operation
     *
     * @param component component to add
     * @return added component
     */
    @Override
    public Component add(Component component) {
        // The parent's border layout is never used for callers' components; they go into the flow
        // panel.
        return (paletteContainer.add(component));
    }

    /**
     * overloaded implementation of the <code>Component#paint(Graphics)</code>
     * operation in order to provide a means to dynamically toggle scroll
     * buttons depending on the free space left on the palette container
     *
     * @param g graphics context to use
     */
    @Override
    public void paint(Graphics g) {
        // check dimensions of paletteContainer to decide whether to show
        // or hide the left and right side buttons
        if (paletteContainer != null) {
            if ((paletteContainer.getPreferredSize().width < paletteContainer.getSize().width +
                    (2 * ((FlowLayout)paletteContainer.getLayout()).getHgap()))) {
                // Entries are shown again one at a time, for as long as the next hidden entry also
                // fits. Three gaps are allowed here to cover the extra gap that entry brings.
                while ((firstVisibleOffset > 0) &&
                        (paletteContainer.getPreferredSize().width +
                        paletteContainer.getComponent(
                        firstVisibleOffset - 1).getSize().width <
                        paletteContainer.getSize().width +
                        (3 * ((FlowLayout)paletteContainer.getLayout()).getHgap()))) {
                    firstVisibleOffset--;
                    paletteContainer.getComponent(firstVisibleOffset).setVisible(true);
                }

                if (firstVisibleOffset > 0) {
                    leftButton.setEnabled(true);
                } else {
                    leftButton.setEnabled(false);
                }

                // Everything fits, so there is nothing to scroll to the right.
                rightButton.setEnabled(false);
            } else {
                if (firstVisibleOffset > 0) {
                    leftButton.setEnabled(true);
                } else {
                    leftButton.setEnabled(false);
                }

                // The content overflows, so the right button stays enabled; only the offset
                // decides the left button.
                rightButton.setEnabled(true);
            }
        }

        // pass processing to overloaded method
        super.paint(g);
    }

    /**
     * shifts the visible buttons one step to the right. This operation should
     * only be called if the absolute maximum has not been reached yet.
     *
     */
    public void increaseOffset() {
        // This does not check bounds. Calling it with the offset on the last entry throws on
        // getComponent().
        paletteContainer.getComponent(firstVisibleOffset).setVisible(false);
        firstVisibleOffset++;
        repaint();
    }

    /**
     * shifts the visible buttons one step to the left. This operation should
     * only be called if the absolute minimum has not been reached yet (0).
     *
     */
    public void decreaseOffset() {
        // This does not check bounds. Calling it at offset 0 asks for component -1.
        firstVisibleOffset--;
        paletteContainer.getComponent(firstVisibleOffset).setVisible(true);
        repaint();
    }
}
