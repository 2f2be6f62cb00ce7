package org.pelbevel.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.constants.IValues;

/**
 * Class that displays a specified image in a window drawn on the screen. It
 * auto detects its size by interpreting the image size. A progress bar can be
 * displayed simply by calling the <code>initProgress</code> and
 * <code>increaseProgress</code> operations. Using the
 * <code>setProgress</code> operation the progress bar's message can be set
 * much easier.<br><br>
 */
public class JSplashScreen extends javax.swing.JFrame implements ISplashScreen, IValues {

    /**
     * Used in place of the image when there is no URL or reading fails, so image is never null
     * after preInit().
     */
    private BufferedImage DEFAULT_IMAGE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);

    private static final transient Logger LOG = LogManager.getLogger(JSplashScreen.class);
    private java.awt.Image image;
    private java.net.URL imageURL;
    private String message;
    private String subMessage;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JProgressBar jProgressBar1;

    /**
     * default constructor for the class building a splash screen with the
     * default initializing message
     *
     */
    public JSplashScreen() {
        // A null URL gives a 1x1 placeholder image in place of a splash picture.
        this(null);
    }

    /**
     * contructor for the class building a splash screen with the given image
     * URL and the default initializing message
     *
     * @param _imageURL <code>URL</code> of the image to use
     */
    public JSplashScreen(URL _imageURL) {
        imageURL = _imageURL;

        preInit();
        init();
        postInit();
    }

    /**
     * This must run before initComponents(), because jPanel3's size overrides read image.
     */
    private void preInit() {
        if (imageURL != null) {
            try {
                // If ImageIO.read() finds no reader for the format, it returns null with no
                // exception. In that case DEFAULT_IMAGE is used.
                image = ImageIO.read(imageURL);
                if (image == null) {
                    image = DEFAULT_IMAGE;
                }
            } catch (Exception e) {
                LOG.error("Failed to read image from URL " + imageURL, e);
                image = DEFAULT_IMAGE;
            }
        } else {
            image = DEFAULT_IMAGE;
        }
    }

    private void init() {
        // A single space, not an empty string, so the label keeps its text height before the first
        // message.
        message = " ";
        subMessage = "";

        initComponents();

        jLabel1.setText(message);
    }

    private void postInit() {
        if (image != null) {
            // These calls have no effect on layout, because the overrides in initComponents()
            // always report the raw image size. The extra 16 pixels never reaches the layout.
            jPanel3.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null) + 16));
            jPanel3.setMinimumSize(jPanel3.getPreferredSize());
            jPanel3.setMaximumSize(jPanel3.getPreferredSize());
        }
    }

    /**
     * displays the splash screen window
     *
     */
    @Override
    public void open() {
        pack();
        // Pack and show first, so getWidth() and getHeight() are real when the frame is centred.
        setVisible(true);

        // center screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Example: a 1920x1080 screen and a 400x300 frame give the location (760, 390).
        int x = (int) ((screenSize.getWidth() - this.getWidth()) / 2);
        int y = (int) ((screenSize.getHeight() - this.getHeight()) / 2);
        setLocation(x, y);
        toFront();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel() {

            @Override
            public void paintComponent(java.awt.Graphics g) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());

                g.drawImage(image, 0, 0, this);
            }

            @Override
            public Dimension getPreferredSize() {
                // The panel is sized exactly to the image. This replaces the fixed sizes set
                // further down.
                return new Dimension(image.getWidth(null), image.getHeight(null));
            }

            @Override
            public Dimension getMinimumSize() {
                return getPreferredSize();
            }

            @Override
            public Dimension getMaximumSize() {
                return getPreferredSize();
            }
        };
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jProgressBar1 = new javax.swing.JProgressBar() {

            @Override
            public void paintComponent(java.awt.Graphics g) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());

                g.setColor(getForeground());
                // The fill is drawn directly from getPercentComplete(), bypassing the look and
                // feel. Example: 3 of 10 steps on a 148-pixel bar fills 44 pixels.
                g.fillRect(0, 0, (int) (getWidth() * jProgressBar1.getPercentComplete()), getHeight());
            }
        };

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        setFocusCycleRoot(false);
        setFocusable(false);
        setFocusableWindowState(false);
        // setUndecorated() must come before the frame is displayable, so it is done here, before
        // any pack() or setVisible().
        setUndecorated(true);
        setResizable(false);
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createCompoundBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true), new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED)), javax.swing.BorderFactory.createCompoundBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED), new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true))));
        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setFocusable(false);
        jPanel3.setMaximumSize(new java.awt.Dimension(600, 800));
        jPanel3.setMinimumSize(new java.awt.Dimension(130, 0));
        jPanel3.setPreferredSize(new java.awt.Dimension(130, 0));
        jPanel3.setRequestFocusEnabled(false);
        jPanel3.setLayout(null);
        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);
        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jPanel2.setFocusable(false);
        jPanel2.setOpaque(false);
        jPanel2.setRequestFocusEnabled(false);
        jPanel2.setLayout(new java.awt.BorderLayout(0, 5));
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel1.setText("Progress Message...");
        jLabel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 10, 0, 10));
        jLabel1.setFocusable(false);
        jLabel1.setRequestFocusEnabled(false);
        jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);
        jPanel4.setBorder(javax.swing.BorderFactory.createCompoundBorder(javax.swing.BorderFactory.createEtchedBorder(), javax.swing.BorderFactory.createEmptyBorder(0, 0, 1, 1)));
        jPanel4.setFocusable(false);
        jPanel4.setMinimumSize(new java.awt.Dimension(104, 8));
        jPanel4.setOpaque(false);
        jPanel4.setPreferredSize(new java.awt.Dimension(100, 8));
        jPanel4.setRequestFocusEnabled(false);
        jPanel4.setLayout(new java.awt.BorderLayout());
        jProgressBar1.setBackground(new java.awt.Color(255, 255, 255));
        jProgressBar1.setForeground(new java.awt.Color(130, 130, 255));
        jProgressBar1.setBorderPainted(false);
        jProgressBar1.setFocusable(false);
        jProgressBar1.setMaximumSize(new java.awt.Dimension(32767, 4));
        jProgressBar1.setMinimumSize(new java.awt.Dimension(100, 4));
        jProgressBar1.setPreferredSize(new java.awt.Dimension(148, 4));
        jProgressBar1.setRequestFocusEnabled(false);
        jPanel4.add(jProgressBar1, java.awt.BorderLayout.CENTER);
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
        jPanel1.add(jPanel2, java.awt.BorderLayout.SOUTH);
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * initializes the progress bar. The progress bars state and message will
     * be set.
     *
     * @param pStepCount step count to use
     * @param pInitialMessage message to show
     */
    @Override
    public void initProgress(int pStepCount, String pInitialMessage) {
        // Set the range before setProgress(), otherwise the value 0 is clamped to the old model
        // range.
        jProgressBar1.setMinimum(0);
        jProgressBar1.setMaximum(pStepCount);
        setProgress(0, pInitialMessage);
    }

    /**
     * returns the actual progress value
     *
     * @return actual step in progress
     */
    @Override
    public int getProgress() {
        return jProgressBar1.getValue();
    }

    /**
     * sets the progress value. A message will also be displayed.
     *
     * @param pValue progress value to set
     * @param pMessage message to display
     */
    @Override
    public void setProgress(int pValue, String pMessage) {
        message = pMessage;
        // Any new main message drops the old sub-message.
        subMessage = ""; // reset any existing sub progress message
        jLabel1.setText(message);
        jProgressBar1.setValue(pValue);
    }

    /**
     * increases the progress value by one step. The progress bar's message will
     * not be changed.
     *
     */
    @Override
    public void increaseProgress() {
        increaseProgress(null);
    }

    /**
     * increases the progress value by one step. If the message is not
     * <code>null</code> it also will set the progress bar's message, otherwise
     * the message stays as it was before.
     *
     * @param pMessage message to show after increase
     */
    @Override
    public void increaseProgress(String pMessage) {
        if (pMessage != null) {
            message = pMessage;
        }
        subMessage = ""; // reset any existing sub progress message
        jLabel1.setText(message);
        // JProgressBar clamps the value to its maximum, so extra calls leave the bar full.
        jProgressBar1.setValue(jProgressBar1.getValue() + 1);
    }

    /**
     * Sets the current progress bar foreground color (usually meaning the color
     * that fills the bar). There will not be any color calculation, the color
     * must be set sedarately.
     *
     * @param pColor color to set as new progress bar foreground color
     */
    @Override
    public void setProgressForegroundColor(Color pColor) {
        jProgressBar1.setForeground(pColor);
    }

    /**
     * Sets the current progress bar background color. There will not be any
     * color calculation, the color must be set sedarately.
     *
     * @param pColor color to set as new progress bar background color
     */
    @Override
    public void setProgressBackgroundColor(Color pColor) {
        jProgressBar1.setBackground(pColor);
    }

    /**
     * increases the sub progress state. A given increment will not be used.
     * The sub message will be (re-)set to an empty string.
     *
     */
    @Override
    public void increaseSubProgress() {
        // The empty string is not null, so the label shows "message - " with a trailing dash.
        increaseSubProgress("");
    }

    /**
     * increases the sub progress state. A given increment will not be used.
     * The message will be (re-)set to <code>pSubMessage</code>. If
     * <code>pSubMessage</code> is <code>null</code> nothing will be appended
     * to the bare progress message. Any formatting of the message has to be
     * done before calling this operation.
     *
     * @param pSubMessage sub progress message. Any formatting of the message
     * has to be done before calling this operation.
     */
    @Override
    public void increaseSubProgress(String pSubMessage) {
        // No progress value changes here; only the label text does.
        subMessage = pSubMessage;
        if (subMessage != null) {
            jLabel1.setText(message + " - " + subMessage);
        } else {
            jLabel1.setText(message);
        }
    }

    /**
     * closes the splash screen
     *
     */
    @Override
    public void close() {
        dispose();
    }

    /**
     * main operation for the class. Simple test code can be included here.
     * 
     * @param args command line arguments
     */
    public static void main(String[] args) {
        // Shown without open(), so the test frame is neither packed nor centred.
        JSplashScreen splash = new JSplashScreen();
        splash.setVisible(true);

        splash.initProgress(10, "Test, 1, 2, 3");
        for (int i = 0; i < 10; i++) {
            splash.increaseProgress("Loop " + i);

            try {
                Thread.sleep(500);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        System.exit(0);
    }
}
