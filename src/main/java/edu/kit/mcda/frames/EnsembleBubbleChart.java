/*
 * Builds and shows a fixed sample bubble chart with JFreeChart: three series of three bubbles,
 * each bubble placing one item at one rank, sized by its z value. createDataset supplies the
 * numbers, and createChart turns them into a horizontal bubble plot with symbolic axes and
 * percentage tooltips. createDemoPanel wraps the chart in a zoomable ChartPanel that the frame
 * uses as its content, and main opens the frame centred on screen.
 */
package edu.kit.mcda.frames;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYZToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * A general visualization of the ensemble based on multiple AHPs, which is
 * similar to a bubble chart for every available ranking.
 */
@SuppressWarnings("serial")
public class EnsembleBubbleChart extends ApplicationFrame {

    /**
     * Create a new demo instance.
     *
     * @param title
     *            the frame title.
     */
    public EnsembleBubbleChart(final String title) {
        super(title);
        final JPanel panel = createDemoPanel();
        // Preferred size of the chart panel; pack() in main sizes the frame around it.
        panel.setPreferredSize(new java.awt.Dimension(560, 370));
        setContentPane(panel);
    }

    /**
     * Creates a chart.
     *
     * @param dataset
     *            a dataset.
     *
     * @return A chart.
     */
    private static JFreeChart createChart(final XYZDataset dataset) {
        // Arguments are title, two axis labels, dataset, orientation, then the legend, tooltip and
        // URL flags; both axes are replaced below by SymbolAxis instances and the legend is
        // removed afterwards.
        final JFreeChart chart = ChartFactory.createBubbleChart(
            "Range of Alternatives",
            "Place",
            "Alternatives",
            dataset,
            PlotOrientation.HORIZONTAL,
            true,
            true,
            false
        );
        XYPlot plot = chart.getXYPlot();
        // At 65% opacity, overlapping bubbles stay visible through each other.
        plot.setForegroundAlpha(0.65f);
        XYItemRenderer renderer = plot.getRenderer();
        // Colours follow the series order of createDataset: the first series added is red, the
        // second blue, the third green.
        renderer.setSeriesPaint(0, Color.RED);
        renderer.setSeriesPaint(1, Color.BLUE);
        renderer.setSeriesPaint(2, Color.GREEN);
        
        // SymbolAxis shows the string at each integer value, and the empty entries at 0 and 4 pad
        // both ends so data at 1 to 3 is not drawn on the edges. It is installed as the range
        // axis, which horizontal orientation draws horizontally, so it reads each series' y value.
        final ValueAxis xAxis = new SymbolAxis("Alternative", new String[]{"", "Evacuation","Evacuation+Shelter","Shelter",""} );
        xAxis.setRangeWithMargins(0, 4);
        plot.setRangeAxis(xAxis);
        
        // Installed as the domain axis, drawn vertically under horizontal orientation; the x
        // values 1, 2 and 3 map to the third, second and first place labels.
        final ValueAxis yAxis = new SymbolAxis("Place", new String[]{"","3rd","2nd","1st",""} );
        yAxis.setRangeWithMargins(0, 4);
        yAxis.setInverted(false);
        plot.setDomainAxis(yAxis);
        
        chart.removeLegend();
        
        renderer.setDefaultToolTipGenerator(new StandardXYZToolTipGenerator() {            
            @Override
            public String generateToolTip(XYDataset _dataset, int _series, int _item) {
                String[] texts ={"BMW 1st place: ", "BMW 2nd place: ", "BMW 3rd place: ", "Mercedes 1st place: ",
                    "Mercedes 2nd place: ", "Mercedes 3rd place: ", "Audi 1st place: ", "Audi 2nd place: ", "Audi 3rd place: ",};
                double zvalue = ((XYZDataset)_dataset).getZValue(_series, _item);
                // Maps series and item to texts in blocks of three: series 0 to indexes 6-8,
                // series 1 to 0-2, series 2 to 3-5. Within a block, item 0 (x = 1, the third-place
                // symbol) gets the last entry. For example, series 1, item 1 gives index 1, and
                // with z = 0.75 the tooltip ends in "75.0%".
                String tooltip = texts[((_series + 2) % 3) * 3 + (2 - _item)];
                return tooltip+zvalue*100+"%";
            }
        });
        return chart;
    }

    /**
     * Creates a sample dataset.
     *
     * @return Dataset.
     */
    public static XYZDataset createDataset() {
        // Each series is {x, y, z}: x is the place symbol index, y is constant per series and
        // selects its range symbol, and z is the bubble size. At each x the z values add up to 1
        // across the three series, e.g. at x = 2: 0.25 + 0.75 + 0 = 1.
        final DefaultXYZDataset dataset = new DefaultXYZDataset();
        
        double[] yValues = new double[] { 1, 1, 1};
        double[] xValues = new double[]{1, 2, 3};
        double[] zValues = new double[]{0,0.25,0.75};

        double[][] seriesData = { xValues, yValues,  zValues};
        dataset.addSeries("Audi", seriesData);
        
        yValues = new double[] { 2, 2, 2};
        xValues = new double[]{1,2,3};
        zValues = new double[]{0,0.75,0.25};

        seriesData = new double[][]{ xValues, yValues, zValues};
        dataset.addSeries("BMW", seriesData);
        
        yValues = new double[] { 3, 3, 3};
        xValues = new double[]{1,2,3};
        zValues = new double[]{1,0,0};

        seriesData = new double[][]{ xValues, yValues,  zValues};
        dataset.addSeries("Mercedes", seriesData);
        
        return dataset;
    }

    /**
     * Creates a zoomable panel for the demo.
     *
     * @return A panel.
     */
    public static JPanel createDemoPanel() {
        JFreeChart chart = createChart(createDataset());
        ChartPanel chartpanel = new ChartPanel(chart);
        chartpanel.setDomainZoomable(true);
        chartpanel.setRangeZoomable(true);
        return chartpanel;
    }
    
    /**
     * Starting point for the demonstration application.
     *
     * @param args ignored.
     */
    public static void main(final String[] args) {
        
        final EnsembleBubbleChart bubblechart = new EnsembleBubbleChart("Bubble Chart_frame");
        bubblechart.pack();
        RefineryUtilities.centerFrameOnScreen(bubblechart);
        bubblechart.setVisible(true);
    }

}
