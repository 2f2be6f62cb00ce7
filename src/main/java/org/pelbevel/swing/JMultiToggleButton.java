/*
 * Shows a cycling icon button beside a text label: a short click moves to the next icon in the
 * list and wraps at the end, while holding the mouse down for TIME_TO_POPUP milliseconds opens a
 * popup of every icon. A press schedules a PopupTimerTask on a java.util.Timer and a release
 * cancels it, so the popup appears only for a late release. The timer thread hands all popup work
 * to the event dispatch thread. The icon vector and the current index are shared by the click,
 * icon and popup paths.
 */
package org.pelbevel.swing;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JMultiToggleButton extends JPanel {

    /**
     * Milliseconds between a press and the popup; a release before then cancels the pending task.
     */
    public static final int TIME_TO_POPUP = 500;
    private static final Logger LOG = LogManager.getLogger();
    private Timer timer;
    /**
     * Task of the most recent press; each press replaces it, and a release cancels only this one.
     */
    private PopupTimerTask popupTask;
    private Vector<ImageIcon> icons;
    private int index;
    private JLabel button;
    private JLabel text;

    public JMultiToggleButton() {
        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        // The vector must exist before postInit adds the icons to it.
        setIcons(new Vector<>());

        initDefaults();
        initComponents();
    }

    /**
     * Runs after init because setIcon writes to the button label that initComponents creates.
     */
    private void postInit() {
        icons.add(new ImageIcon(this.getClass().getResource("/Comic Icons 3lnx/Icons/32X32/folder_blue.png")));
        icons.add(new ImageIcon(this.getClass().getResource("/Comic Icons 3lnx/Icons/32X32/folder_gray.png")));
        icons.add(new ImageIcon(this.getClass().getResource("/Comic Icons 3lnx/Icons/32X32/folder_grape.png")));
        icons.add(new ImageIcon(this.getClass().getResource("/Comic Icons 3lnx/Icons/32X32/folder_green.png")));
        setIcon();
    }

    private void initDefaults() {
        index = 0;
        timer = new Timer();
    }

    private void initComponents() {
        button = new JLabel();
        text = new JLabel();

        setLayout(new BorderLayout());
        button.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                buttonMouseClicked(evt);
            }

            @Override
            public void mousePressed(MouseEvent evt) {
                buttonMousePressed(evt);
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                buttonMouseReleased(evt);
            }
        });

        add(button, BorderLayout.WEST);

        text.setText("jLabel1");
        add(text, BorderLayout.CENTER);
    }

    private void buttonMouseClicked(MouseEvent evt) {
        // The advance runs later on the event dispatch thread, wrapped by CursorController
        // together with this panel.
        EventQueue.invokeLater(CursorController.wrapRunnable(this, new Runnable() {
            @Override
            public void run() {
                next();
            }
        }));
    }

    private void buttonMousePressed(MouseEvent evt) {
        button.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        popupTask = new PopupTimerTask();
        // The Timer runs the task once, on its own background thread, after the delay.
        timer.schedule(popupTask, TIME_TO_POPUP);
    }

    private void buttonMouseReleased(MouseEvent evt) {
        // Cancelling after the task has already run has no effect, so a popup already shown stays
        // open.
        popupTask.cancel();

        button.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.RAISED),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
    }

    private void next() {
        try {
            // Pauses the calling thread, here the event dispatch thread, for 200 ms before
            // advancing.
            Thread.sleep(200);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        index++;
        // Example with four icons: index 3 becomes 4, which equals the size, so it wraps to 0.
        if (index >= icons.size()) {
            index = 0;
        }

        setIcon();
    }

    private void setIcon() {
        // In both failure cases only a log entry is written and the label keeps its previous icon.
        if (icons.size() != 0) {
            if (index >= 0 && index < icons.size()) {
                button.setIcon(icons.get(getIndex()));
            } else {
                LOG.error("Index out of bounds: " + index);
            }
        } else {
            LOG.warn("No icons defined");
        }
    }

    public void setIcons(Vector<ImageIcon> icons) {
        // Stores the given vector itself and leaves index and the shown icon unchanged.
        this.icons = icons;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int aIndex) {
        // No bounds check here; setIcon logs an error for an out-of-range value when it next runs.
        index = aIndex;
    }

    private class PopupTimerTask extends TimerTask {

        @Override
        public void run() {
            // run is called on the Timer thread, so the Swing work is posted to the event dispatch
            // thread.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showPopup();
                }
            });
        }

        private void showPopup() {
            final JPopupMenu popup = new JPopupMenu();

            // The popup is rebuilt on each long press from the current icons; a click on any entry
            // hides it.
            for (ImageIcon icon : icons) {
                JLabel bla = new JLabel(icon);
                bla.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent me) {

                        popup.setVisible(false);
                    }
                });

                popup.add(bla);
            }

            // Places the popup's top-left corner at the button's bottom-left corner.
            popup.show(button, 0, button.getHeight());
        }
    }
}
