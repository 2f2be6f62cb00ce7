/*
 * Shows an editable piecewise linear normalization function in a JFreeChart XY plot. Series 0
 * holds the base points that define the line, and series 1 holds value points whose y is derived
 * by interpolating over those bases. The user edits bases with the mouse: drag to move, double
 * click on empty space to add, double click on a base to remove. The lowest and highest base x are
 * edited through two text fields. Every change re-runs updateNormalization so the value points
 * follow the line. When an owning MCDA_GUI is present, each committed edit copies the bases into
 * the PiecewiseLinear model and asks the GUI to refresh its frames, so setPiecewiseLinear must be
 * called before any edit.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.normalize.PiecewiseLinear;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.swing.CursorController;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.SwingUtilities;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PiecewiseLinearEditor extends JFrame {

    private static Logger log = LogManager.getLogger();

    /**
     * Owning application window, null when started from main(); in that case edits stay in the
     * chart and are never copied to piecewiseLinear or announced.
     */
    private MCDA_GUI main;

    public PiecewiseLinearEditor() {
        this(null);
    }

    /**
     * The steps run in a fixed order: init builds the widgets and the chart, then postInit reads
     * chartPanel and both series, which exist only after init.
     */
    public PiecewiseLinearEditor(MCDA_GUI main) {
        this.main = main;
        preInit();
        init();
        postInit();
    }

    private void preInit() {

    }

    private void init() {
        initDefaults();
        initComponents();
        // Must follow initComponents, because it places the chart panel into chartContainer, which
        // initComponents creates.
        initChart();
    }

    private void postInit() {
        // Derives the value y from the starting bases before the location label and the min/max
        // fields are filled. updateLocation needs chartPanel from initChart.
        updateNormalization();
        updateLocation();
        updateParameters();
    }

    private void initDefaults() {
        // An empty list makes the renderer fall back to the series paint for every value point.
        valueColors = new ArrayList<>();
    }

    private void initChart() {
        dataset = createDataset();
        JFreeChart chart = createChart(dataset);
        chartPanel = new PiecewieseLinearChartPanel(chart);
        chartContainer.removeAll();
        chartContainer.add(chartPanel, BorderLayout.CENTER);
    }

    private XYSeriesCollection createDataset() {
        // Series order matters: index 0 is taken as the bases and index 1 as the values by the
        // renderer and by all mouse handlers.
        XYSeriesCollection result = new XYSeriesCollection();

        // base function

        bases = new XYSeries("Bases");
        // Starting bases. The first and last points fix the domain bounds returned by getMinimum
        // (0) and getMaximum (100).
        bases.add(0.0, 0.0);
        bases.add(20.0, 0.3);
        bases.add(80.0, 0.4);
        bases.add(100.0, 1.0);
        result.addSeries(bases);

        // piecewise linear function for defined values in dom(f)

        values = new XYSeries("Values");
        // Only the x of a value counts here, because postInit recomputes y. For example, x 40 lies
        // on the segment from (20, 0.3) to (80, 0.4) and ends at 0.3 + 20 * 0.1 / 60 ≈ 0.3333.
        values.add(40.0, 0.3);
        values.add(65.0, 0.5);
        result.addSeries(values);

        return result;
    }

    private JFreeChart createChart(XYDataset xyDataset) {
        JFreeChart chart = ChartFactory.createXYLineChart("Titel", "X-Label", null, xyDataset, PlotOrientation.VERTICAL, false, false, false);

        XYPlot plot = chart.getXYPlot();
        // Fixed axes leave a margin around the 0..100 by 0..1 start function, and auto range is
        // switched off.
        plot.getDomainAxis().setLowerBound(-10);
        plot.getDomainAxis().setUpperBound(110.0); // stabil start-up
        plot.getDomainAxis().setAutoRange(false);
        plot.getRangeAxis().setLowerBound(-0.1);
        plot.getRangeAxis().setUpperBound(1.1); // some space
        plot.getRangeAxis().setAutoRange(false);
        plot.setBackgroundPaint(Color.WHITE);
        plot.setRangeGridlinePaint(Color.DARK_GRAY);

        // custom lookup color for piecewise linear function

        XYLineAndShapeRenderer renderer = new PiecewieseLinearXYLineAndShapeRenderer();

        // Bases are drawn as connected dark squares.
        renderer.setSeriesLinesVisible(0, true);
        renderer.setSeriesShapesVisible(0, true);
        renderer.setSeriesShapesFilled(0, true);
        renderer.setSeriesPaint(0, Color.DARK_GRAY);
        renderer.setSeriesFillPaint(0, Color.BLACK);
        renderer.setSeriesShape(0, new Rectangle2D.Float(-4, -4, 8, 8));

        // Values are drawn as unconnected circles, since they lie on the base line rather than
        // forming a line of their own. Each circle's colour is chosen per point by the custom
        // renderer.
        renderer.setSeriesLinesVisible(1, false);
        renderer.setSeriesShapesVisible(1, true);
        renderer.setSeriesShapesFilled(1, true);
        renderer.setSeriesPaint(1, Color.BLUE);
        renderer.setSeriesShape(1, new Ellipse2D.Float(-5, -5, 10, 10));

        plot.setRenderer(renderer);

        return chart;
    }

    ///// CODE

    private PiecewieseLinearChartPanel chartPanel;
    /**
     * The tooltip popup currently shown, or null. showToolTip opens at most one at a time.
     */
    private Popup tooltipContainer;

    /**
     * Holds both series. The inner panel reaches the bases through dataset.getSeries(0), which is
     * the same object as the bases field.
     */
    private XYSeriesCollection dataset;
    private XYSeries bases;
    private XYSeries values;

    /**
     * Colour per value point by item index, read by the renderer.
     */
    private ArrayList<Color> valueColors;

    /**
     * Model that receives the bases after each committed edit. It is only dereferenced when main
     * is non-null.
     */
    private PiecewiseLinear piecewiseLinear;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        chartContainer = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        parameterPanel = new javax.swing.JPanel();
        lLocation = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lMinimum = new javax.swing.JLabel();
        tMinimum = new javax.swing.JTextField();
        lMaximum = new javax.swing.JLabel();
        tMaximum = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jButtonHelp = new javax.swing.JButton();
        // The stretchable filler pushes the help button to the left and the cancel and save
        // buttons to the right.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
        jButtonCancel = new javax.swing.JButton();
        jButtonSave = new javax.swing.JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
        });

        chartContainer.setOpaque(false);
        chartContainer.setLayout(new java.awt.BorderLayout());
        getContentPane().add(chartContainer, java.awt.BorderLayout.CENTER);

        jPanel2.setBackground(java.awt.Color.white);
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        parameterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameters"));
        parameterPanel.setOpaque(false);
        parameterPanel.setLayout(new javax.swing.BoxLayout(parameterPanel, javax.swing.BoxLayout.Y_AXIS));

        lLocation.setText("jLabel1");
        lLocation.setAlignmentX(0.5F);
        parameterPanel.add(lLocation);

        jPanel1.setOpaque(false);
        jPanel1.setLayout(new java.awt.GridBagLayout());

        lMinimum.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(lMinimum, gridBagConstraints);

        tMinimum.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tMinimum.setText("jTextField1");
        tMinimum.setMargin(new java.awt.Insets(0, 10, 0, 10));
        tMinimum.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                tMinimumCaretUpdate(evt);
            }
        });
        tMinimum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tMinimumActionPerformed(evt);
            }
        });
        tMinimum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tMinimumFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(tMinimum, gridBagConstraints);

        lMaximum.setText("jLabel1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(lMaximum, gridBagConstraints);

        tMaximum.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        tMaximum.setText("jTextField1");
        tMaximum.setMargin(new java.awt.Insets(0, 10, 0, 10));
        tMaximum.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                tMaximumCaretUpdate(evt);
            }
        });
        tMaximum.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tMaximumActionPerformed(evt);
            }
        });
        tMaximum.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                tMaximumFocusLost(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(tMaximum, gridBagConstraints);

        parameterPanel.add(jPanel1);

        jPanel2.add(parameterPanel);

        jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel3.setFocusable(false);
        jPanel3.setOpaque(false);
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jButtonHelp.setIcon(Customization.HELP_X16);
        jButtonHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpActionPerformed(evt);
            }
        });
        jPanel3.add(jButtonHelp);
        jPanel3.add(filler1);

        jButtonCancel.setIcon(Customization.TRASH_X16);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel3.add(jButtonCancel);

        jButtonSave.setIcon(Customization.CHECK_X16);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanel3.add(jButtonSave);

        jPanel2.add(jPanel3);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The commit is deferred with invokeLater so the focus change finishes first. Text that does
     * not parse is only logged: setMinimum is skipped and the field keeps the typed text, while
     * the label is still refreshed.
     */
    private void tMinimumFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tMinimumFocusLost
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setMinimum(MathExtended.round(Double.parseDouble(tMinimum.getText()), 2));
                } catch (Exception e) {
                    log.error("Failed to parse double value", e);
                }
                updateLocation();
            }
        };
        EventQueue.invokeLater(runnable);
    }//GEN-LAST:event_tMinimumFocusLost

    /**
     * Mirrors tMinimumFocusLost for the upper bound, going through setMaximum.
     */
    private void tMaximumFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tMaximumFocusLost
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setMaximum(MathExtended.round(Double.parseDouble(tMaximum.getText()), 2));
                } catch (Exception e) {
                    log.error("Failed to parse double value", e);
                }
                updateLocation();
            }
        };
        EventQueue.invokeLater(runnable);
    }//GEN-LAST:event_tMaximumFocusLost

    /**
     * Enter moves focus on. This fires focusLost and so commits the typed value through the same
     * path as clicking away.
     */
    private void tMinimumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tMinimumActionPerformed
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }//GEN-LAST:event_tMinimumActionPerformed

    private void tMaximumActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tMaximumActionPerformed
        KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
    }//GEN-LAST:event_tMaximumActionPerformed

    /**
     * Re-lays out the parameter panel while the text changes.
     */
    private void tMaximumCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_tMaximumCaretUpdate
        parameterPanel.revalidate();
    }//GEN-LAST:event_tMaximumCaretUpdate

    private void tMinimumCaretUpdate(javax.swing.event.CaretEvent evt) {//GEN-FIRST:event_tMinimumCaretUpdate
        parameterPanel.revalidate();
    }//GEN-LAST:event_tMinimumCaretUpdate

    private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHelpActionPerformed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
            }
        };
        EventQueue.invokeLater(CursorController.wrapRunnable(this, runnable));
    }//GEN-LAST:event_jButtonHelpActionPerformed

    /**
     * Only hides the frame. Base edits were already copied to the model as they happened, so
     * nothing is rolled back here.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PiecewiseLinearEditor.this.setVisible(false);
            }
        };
        EventQueue.invokeLater(runnable);
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Only hides the frame, like cancel. The model already holds the bases from each earlier edit.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PiecewiseLinearEditor.this.setVisible(false);
            }
        };
        EventQueue.invokeLater(runnable);
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void formWindowClosed(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
    }//GEN-LAST:event_formWindowClosed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // A failure here is logged and the default look and feel is kept.
            NimbusLookAndFeel laf = new NimbusLookAndFeel();
            UIManager.setLookAndFeel(laf);
        } catch (Exception e) {
            log.warn("Nimbus LookAndFeel not installed, skipping", e);
        }
        //</editor-fold>

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Built without an MCDA_GUI, so edits change only the chart.
                PiecewiseLinearEditor chartFrame = new PiecewiseLinearEditor();

                chartFrame.pack();
                chartFrame.setVisible(true);
                // Centering after pack uses the final frame size.
                SwingUtilities.centerOnScreen(chartFrame);
            }
        });
    }

    ///// CALLABLE

    public void setPiecewiseLinear(PiecewiseLinear piecewiseLinear) {
        // Stores the model and loads its bases into the chart. This must happen before any edit
        // when main is set, because every edit path calls piecewiseLinear.setBases.
        this.piecewiseLinear = piecewiseLinear;
        setBases(this.piecewiseLinear.getBases());
    }

    /**
     * Copies the base series into new points in the series' item order, for handing to the model.
     */
    private ArrayList<Point2D> getBases() {
        ArrayList<Point2D> result = new ArrayList<Point2D>();

        for (int i = 0; i < bases.getItemCount(); i++) {
            XYDataItem dataItem = bases.getDataItem(i);
            result.add(new Point2D.Double(dataItem.getXValue(), dataItem.getYValue()));
        }

        return result;
    }

    /**
     * Replaces all bases, then brings the value y, the min/max fields and the view in line with
     * them.
     */
    private void setBases(ArrayList<Point2D> newBases) {
        bases.clear();
        for (int i = 0; i < newBases.size(); i++) {
            Point2D base = newBases.get(i);
            bases.add(base.getX(), base.getY());
        }
        updateNormalization();
        updateLocation();
        updateParameters();
        // The zoom is reset last, after the series and the fields hold the new bases.
        resetZoom();
    }

    /**
     * Returns the value points with their current derived y, in series item order.
     */
    public ArrayList<Point2D> getValues() {
        ArrayList<Point2D> result = new ArrayList<Point2D>();

        for (int i = 0; i < values.getItemCount(); i++) {
            XYDataItem dataItem = values.getDataItem(i);
            result.add(new Point2D.Double(dataItem.getXValue(), dataItem.getYValue()));
        }

        return result;
    }

    /**
     * Replaces the value points and recomputes their y. A y passed in survives only for an x
     * outside [first base x, last base x), including an x equal to the last base x.
     */
    public void setValues(ArrayList<Point2D> newValues) {
        values.clear();
        for (int i = 0; i < newValues.size(); i++) {
            Point2D value = newValues.get(i);
            values.add(value.getX(), value.getY());
        }
        updateNormalization();
    }

    /**
     * The list is copied, so later changes to the caller's list do not alter the colours. Colour n
     * paints value item n. XYSeries keeps items in ascending x by default, so this is the n-th
     * value from the left.
     */
    public void setValueColors(ArrayList<Color> colors) {
        this.valueColors = new ArrayList<Color>(colors);
    }

    /**
     * Ignored while a tooltip is already showing; call hideToolTip first to replace it. x and y
     * are passed to PopupFactory as the popup's screen position.
     */
    public void showToolTip(JComponent component, String tip, int x, int y) {
        if (tooltipContainer == null) {
            JToolTip tooltip = component.createToolTip();
            tooltip.setTipText(tip);

            tooltipContainer = PopupFactory.getSharedInstance().getPopup(component,
                    tooltip, x, y);
            tooltipContainer.show();
        }
    }

    /**
     * Clearing the field lets the next showToolTip create a new popup.
     */
    public void hideToolTip() {
        if (tooltipContainer != null) {
            tooltipContainer.hide();
            tooltipContainer = null;
        }
    }

    ///// HELPERS

    private void updateNormalization() {
        // For each value, scans adjacent base pairs for the one whose range holds its x, and sets
        // y by linear interpolation. For example, x 65 between (20, 0.3) and (80, 0.4) gives 0.3 +
        // 45 * 0.1 / 60 = 0.375. This relies on the bases being in ascending x, and with fewer
        // than two bases nothing changes.
        for (int vIndex = 0; vIndex < values.getItemCount(); vIndex++) {
            XYDataItem value = values.getDataItem(vIndex);
            double x = value.getXValue();
            for (int bIndex = 0; bIndex < bases.getItemCount() - 1; bIndex++) {
                XYDataItem lowerBase = bases.getDataItem(bIndex);
                XYDataItem upperBase = bases.getDataItem(bIndex + 1);
                // The half-open range means a value sitting on an inner base is matched only by
                // the segment that starts there.
                if (lowerBase.getXValue() <= x && x < upperBase.getXValue()) {
                    double y = lowerBase.getYValue() + (x - lowerBase.getXValue()) * (upperBase.getYValue() - lowerBase.getYValue()) / (upperBase.getXValue() - lowerBase.getXValue());
                    values.updateByIndex(vIndex, y);
                }
            }
        }
    }

    /**
     * Shows the x and y of the base being dragged.
     */
    private void updateLocation() {
        StringBuilder builder = new StringBuilder();

        XYDataItem dataItem = chartPanel.getDataItem();
        if (dataItem != null) {
            builder.append("Current value ").append(dataItem.getXValue()).append(" normalized to ").append(dataItem.getYValue());
        } else {
            // With no drag, a single space rather than empty text keeps the label occupying a
            // line.
            builder.append(" ");
        }

        lLocation.setText(builder.toString());
    }

    private void updateParameters() {
        // Fills the fields from the first and last base x.
        tMinimum.setText(Double.toString(getMinimum()));
        parameterPanel.revalidate();

        tMaximum.setText(Double.toString(getMaximum()));
        parameterPanel.revalidate();
    }

    private void resetZoom() {
        chartPanel.restoreAutoBounds();
    }

    public double getMinimum() {
        // Smallest base x, the left end of the domain.
        return bases.getMinX();
    }

    public void setMinimum(double minimum) {
        // The new minimum is accepted only if it stays below the maximum and does not pass the
        // leftmost value point, so every value stays inside the domain. Example with bases at 0,
        // 20, 80, 100 and values at 40 and 65: setMinimum(30) replaces (0, 0.0) by (30, 0.0), and
        // cleanBases then drops (20, 0.3). setMinimum(50) is rejected because 50 > 40.
        if (minimum < getMaximum() && minimum <= values.getMinX()) {
            // Read before the removal so the old end base's y carries over to the new one.
            XYDataItem minimumBase = getMinimumBase();
            bases.remove(0);
            bases.add(minimum, minimumBase.getYValue());
            cleanBases(minimum, getMaximum());
            if (main != null) {
                piecewiseLinear.setBases(getBases());
                main.updateFrames(ChangeType.VALUES.toString());
            }
        } else {
            log.warn("Skipped setMinimum: minimum " + minimum + " greater than maximum " + getMaximum());
        }
        // Runs on both outcomes, so a rejected entry in the text field is overwritten with the
        // unchanged bound.
        updateParameters();
        updateNormalization();
        resetZoom();
    }

    private XYDataItem getMinimumBase() {
        return bases.getDataItem(0);
    }

    public double getMaximum() {
        // Largest base x, the right end of the domain.
        return bases.getMaxX();
    }

    public void setMaximum(double maximum) {
        // Mirrors setMinimum: the new maximum must exceed the minimum and not fall below the
        // rightmost value point. With values at 40 and 65, setMaximum(60) is rejected.
        // setMaximum(70) replaces (100, 1.0) by (70, 1.0) and drops (80, 0.4), leaving bases at 0,
        // 20, 70.
        if (maximum > getMinimum() && maximum >= values.getMaxX()) {
            XYDataItem maximumBase = getMaximumBase();
            bases.remove(bases.getItemCount() - 1);
            bases.add(maximum, maximumBase.getYValue());
            cleanBases(getMinimum(), maximum);
            if (main != null) {
                piecewiseLinear.setBases(getBases());
                main.updateFrames(ChangeType.VALUES.toString());
            }
        } else {
            log.warn("Skipped setDomainMaximum: maximum " + maximum + " less than minimum " + getMinimum());
        }
        updateParameters();
        updateNormalization();
        resetZoom();
    }

    private XYDataItem getMaximumBase() {
        return bases.getDataItem(bases.getItemCount() - 1);
    }

    private void cleanBases(double minimum, double maximum) {
        // Walks a copy of the items, because removing from the series while indexing it would
        // shift the positions still to be visited. Bases exactly at minimum or maximum are kept.
        ArrayList<XYDataItem> oldBases = new ArrayList<XYDataItem>(bases.getItems());
        for (int i = 0; i < oldBases.size(); i++) {
            XYDataItem base = oldBases.get(i);
            if (base.getXValue() < minimum || base.getXValue() > maximum) {
                bases.remove(base.getX());
            }
        }
    }

    /**
     * Chart panel that turns mouse gestures on base points into edits and otherwise falls back to
     * ChartPanel's zoom handling.
     */
    private class PiecewieseLinearChartPanel extends ChartPanel {

        /**
         * The base under drag between mousePressed and mouseReleased, otherwise null. When null,
         * updateLocation blanks its label and mouseReleased hands the event to ChartPanel.
         */
        public XYDataItem dataItem;

        public PiecewieseLinearChartPanel(JFreeChart chart) {
            super(chart);
        }

        public XYDataItem getDataItem() {
            return dataItem;
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A double click on a base removes it unless it is the first or last. A double click
            // off any item adds a base there, rounded to two decimals. A double click on a value
            // point does nothing.
            if (e.getClickCount() == 2) {
                ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
                if (chartEntity instanceof XYItemEntity) {
                    XYItemEntity itemEntity = (XYItemEntity) chartEntity;
                    if (itemEntity.getSeriesIndex() == 0) {
                        XYDataItem dataItem = dataset.getSeries(0).getDataItem(itemEntity.getItem());
                        if (isBoundingItem(dataItem)) {
                            // bounding items may not removed
                        } else {
                            dataset.getSeries(0).remove(dataItem.getX());
                            // The values are re-interpolated so they follow the shorter line.
                            updateNormalization();
                            // Without an owning MCDA_GUI, as when run from main(), changes stay local
                            // to the chart. piecewiseLinear is only read in this branch.
                            if (main != null) {
                                piecewiseLinear.setBases(getBases());
                                main.updateFrames(ChangeType.VALUES.toString());
                            }
                        }
                    }
                } else {
                    Point2D chartLocation = getChartLocation(e.getPoint(), true);
                    // The new base takes its sorted place in the series, and the values are then
                    // re-derived from the line with the extra knot.
                    dataset.getSeries(0).add(chartLocation.getX(), chartLocation.getY());
                    updateNormalization();
                    if (main != null) {
                        piecewiseLinear.setBases(getBases());
                        main.updateFrames(ChangeType.VALUES.toString());
                    }
                }
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Pressing on a base starts a drag. Zoom is switched off so ChartPanel does not draw a
            // zoom rectangle, and super is not called. Pressing anywhere else turns zoom back on
            // and lets ChartPanel handle the press.
            ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
            if (chartEntity instanceof XYItemEntity) {
                XYItemEntity itemEntity = (XYItemEntity) chartEntity;
                if (itemEntity.getSeriesIndex() == 0) {
                    chartPanel.setDomainZoomable(false);
                    chartPanel.setRangeZoomable(false);
                    dataItem = dataset.getSeries(0).getDataItem(((XYItemEntity) chartEntity).getItem());
                    updateLocation();
                } else {
                    chartPanel.setDomainZoomable(true);
                    chartPanel.setRangeZoomable(true);
                    super.mousePressed(e);
                }
            } else {
                chartPanel.setDomainZoomable(true);
                chartPanel.setRangeZoomable(true);
                super.mousePressed(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Ends a drag and copies the bases to the model once, rather than on every drag step.
            // A release without a drag goes to ChartPanel so it can finish any zoom.
            if (dataItem != null) {
                dataItem = null;
                updateLocation();
                if (main != null) {
                    piecewiseLinear.setBases(getBases());
                    main.updateFrames(ChangeType.VALUES.toString());
                }
            } else {
                super.mouseReleased(e);
            }
        }

        @Override
        public void mouseDragged(MouseEvent event) {
            if (dataItem != null) {
                // Each step moves the dragged base to the cursor, rounded to two decimals. With
                // Ctrl held, x snaps to the nearest multiple of 10 and y to the nearest tenth,
                // e.g. (43.27, 0.46) becomes (40.0, 0.5).
                Point2D chartLocation = getChartLocation(event.getPoint(), true);
                double x = chartLocation.getX();
                double y = chartLocation.getY();

                if (isCtrlPressed(event)) {
                    x = Math.rint(x / 10.0) * 10.0;
                    y = Math.rint(y * 10.0) / 10.0;
                }

                // y is clamped to 0..1, the range of a normalized value.
                if (y < 0) {
                    y = 0;
                }
                if (y > 1) {
                    y = 1;
                }

                // don't allow moving over preset bounds
                if (x <= dataset.getSeries(0).getMinX()) {
                    // Inner bases stay 0.01 inside the end bases, so they never reach or pass an
                    // end and change which base bounds the domain.
                    x = dataset.getSeries(0).getMinX() + 0.01;
                }
                if (x >= dataset.getSeries(0).getMaxX()) {
                    x = dataset.getSeries(0).getMaxX() - 0.01;
                }

                // bounding base value should only be moved on vertical move
                if (isBoundingItem(dataItem)) {
                    // Runs after the clamp so an end base keeps its exact x; only its y moves.
                    x = dataItem.getXValue();
                }

                // keep the current x if another base already sits at the target x
                if (x != dataItem.getXValue() && dataset.getSeries(0).indexOf(x) >= 0) {
                    // Refusing an x that is already taken keeps the removal by x on the next step
                    // from hitting another base.
                    x = dataItem.getXValue();
                }

                // remove data point
                dataset.getSeries(0).remove(dataItem.getX());

                // insert replacement for dataItem
                dataItem = new XYDataItem(x, y);
                // The base is replaced rather than edited in place so the series re-sorts it by x.
                // dataItem now points at the new item, so the next drag step and the release find
                // it.
                dataset.getSeries(0).add(dataItem);
                updateNormalization();
                updateLocation();
            } else {
                super.mouseDragged(event);
            }
        }

        ///// HELPERS

        private boolean isBoundingItem(XYDataItem otherItem) {
            // Compares against the current series extremes, so after setMinimum or setMaximum the
            // new end bases are the protected ones.
            return otherItem.getXValue() == dataset.getSeries(0).getMinX() || otherItem.getXValue() == dataset.getSeries(0).getMaxX();
        }

        private boolean isCtrlPressed(MouseEvent event) {
            return (event.getModifiers() & InputEvent.CTRL_MASK) != 0;
        }

        private Point2D getChartLocation(Point screenLocation) {
            // Same conversion without rounding.
            return getChartLocation(screenLocation, false);
        }

        private Point2D getChartLocation(Point screenLocation, boolean round) {
            // Converts a panel pixel position to data coordinates through the axes and the plot's
            // screen data area. With round set, both coordinates go through MathExtended.round to
            // two decimals.
            XYPlot plot = (XYPlot) getChart().getPlot();

            Point2D chartLocation = new Point2D.Double(
                    plot.getDomainAxis().java2DToValue(screenLocation.getX(), chartPanel.getScreenDataArea(), plot.getDomainAxisEdge()),
                    plot.getRangeAxis().java2DToValue(screenLocation.getY(), chartPanel.getScreenDataArea(), plot.getRangeAxisEdge()));
            if (round) {
                chartLocation.setLocation(MathExtended.round(chartLocation.getX(), 2), MathExtended.round(chartLocation.getY(), 2));
            }

            return chartLocation;
        }
    }

    /**
     * Renderer that colours each value point from valueColors by item index.
     */
    public class PiecewieseLinearXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

        @Override
        public Paint getItemPaint(int series, int item) {
            Paint result;
            // Bases, and value items beyond the end of the list, use the series paint, which is
            // blue for values.
            if (series == 0) {
                result = super.getItemPaint(series, item);
            } else {
                if (item >= valueColors.size()) {
                    result = super.getItemPaint(series, item);
                } else {
                    result = valueColors.get(item);
                }
            }
            return result;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel chartContainer;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonHelp;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel lLocation;
    private javax.swing.JLabel lMaximum;
    private javax.swing.JLabel lMinimum;
    private javax.swing.JPanel parameterPanel;
    private javax.swing.JTextField tMaximum;
    private javax.swing.JTextField tMinimum;
    // End of variables declaration//GEN-END:variables
}
