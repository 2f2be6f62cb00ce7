package edu.kit.mcda.dialogs;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.normalization.PiecewiseLinear;
import edu.kit.tools.gui.SwingUtilities;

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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.MathExtended;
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

/**
 * PiecewiseLinearEditor: Interactive piecewise linear interpolation dialog
 *
 */
public class PiecewiseLinearEditor extends JFrame {

	/**
	 * Logger for this class
	 */
	private static Logger LOG = LogManager.getLogger();

	/**
	 * Constant identifying the piecewise linear base values as series 0
	 */
	private static int BASE_SERIES = 0;

	/**
	 * Reference to main GUI
	 * 
	 * This reference is used in updating all data structures that display the
	 * current normalization.
	 */
	private MCDA_GUI main;

	/**
	 * Construct a new piecewise linear editor dialog
	 */
	public PiecewiseLinearEditor() {
		this(null);
	}

	/**
	 * Construct a new piecewise linear editor dialog
	 * 
	 * @param mainGui
	 *            a reference to the main GUI
	 */
	public PiecewiseLinearEditor(MCDA_GUI mainGui) {
		this.main = mainGui;

		// Order matters. initChart fills the chartContainer that initComponents creates, and
		// postInit reads chartPanel and the bases series, both of which init sets up.
		preInit();
		init();
		postInit();
	}

	/**
	 * Do initialization before initializing the GUI components.
	 */
	private void preInit() {
	}

	/**
	 * Initialize the GUI components and references.
	 */
	private void init() {
		initDefaults();
		initComponents();
		initChart();
	}

	/**
	 * Do initialization after initializing GUI components.
	 */
	private void postInit() {
		updateNormalization();
		updateLocation();
		updateParameters();
	}

	/**
	 * Initialize some default values for the editor
	 */
	private void initDefaults() {
		valueColors = new ArrayList<Color>();
	}

	/**
	 * Initialize the chart shown in the editor
	 */
	private void initChart() {
		// Until setBases or setValues is called, the editor shows this sample data.
		this.dataset = createDataset();
		JFreeChart chart = createChart(dataset);
		chartPanel = new PiecewieseLinearChartPanel(chart);

		chartContainer.removeAll();
		chartContainer.add(chartPanel, BorderLayout.CENTER);
	}

	/**
	 * Returns a sample dataset.
	 * 
	 * @return The dataset.
	 */
	private XYSeriesCollection createDataset() {
		final XYSeriesCollection result = new XYSeriesCollection();

		// bases
		this.bases = new XYSeries("Bases");
		// The two outer bases define the domain [0, 100]. updateNormalization then maps the sample
		// values onto the line between them.
		this.bases.add(0., 0.);
		this.bases.add(100., 1.);
		result.addSeries(bases);

		// values
		this.values = new XYSeries("Values");
		this.values.add(40, 0.3);
		this.values.add(65, 0.5);
		result.addSeries(values);

		return result;
	}

	/**
	 * Creates a chart.
	 * 
	 * @param xyDataset
	 *            A dataset for the chart
	 * 
	 * @return A chart.
	 */
	private JFreeChart createChart(final XYDataset xyDataset) {
		// create the chart...
		final JFreeChart chart = ChartFactory.createXYLineChart("Titel", // chart
																				// title
				"X-Label", // x axis label
				null, // y axis label
				xyDataset, // data
				PlotOrientation.VERTICAL, false, // include legend
				false, // tooltips?
				false // URLs?
		);
		XYPlot plot = (XYPlot) chart.getXYPlot();
		plot.getDomainAxis().setLowerBound(-10);
		plot.getDomainAxis().setUpperBound(110);
		plot.getDomainAxis().setAutoRange(false);
		plot.getRangeAxis().setLowerBound(-0.1);
		plot.getRangeAxis().setUpperBound(1.1);
		plot.getRangeAxis().setAutoRange(false);
		// This final call sets the visible range to 0 to 1.1, replacing the lower bound of -0.1
		// set above.
		plot.getRangeAxis().setRange(0, 1.1);

		plot.setBackgroundPaint(Color.WHITE);
		plot.setRangeGridlinePaint(Color.DARK_GRAY);

		XYLineAndShapeRenderer renderer = new PiecewieseLinearXYLineAndShapeRenderer();

		renderer.setSeriesLinesVisible(BASE_SERIES, true);
		renderer.setSeriesShapesVisible(BASE_SERIES, true);
		renderer.setSeriesShapesFilled(BASE_SERIES, true);

		renderer.setSeriesPaint(BASE_SERIES, Color.DARK_GRAY);
		renderer.setSeriesFillPaint(BASE_SERIES, Color.BLACK);
		renderer.setSeriesShape(BASE_SERIES, new Rectangle2D.Float(-4, -4, 8, 8));

		// Series 1 holds the values. They are drawn as unconnected circles so they read as points
		// lying on the base line.
		renderer.setSeriesLinesVisible(1, false);
		renderer.setSeriesShapesVisible(1, true);
		renderer.setSeriesShapesFilled(1, true);

		renderer.setSeriesPaint(1, Color.BLUE);
		renderer.setSeriesShape(1, new Ellipse2D.Float(-5, -5, 10, 10));

		plot.setRenderer(renderer);

		return chart;
	}

	private ArrayList<Color> valueColors;

	/**
	 * class holding chart bases or current values of the piecewise interpolation
	 */
	private XYSeriesCollection dataset;

	/**
	 * Series holding the piecewise linear bases
	 */
	private XYSeries bases;

	/**
	 * Series holding the values normalized by the piecewise linear function
	 */
	private XYSeries values;

	/**
	 * PiecewiseLinear reference edited by this dialog
	 */
	private PiecewiseLinear piecewiseLinear;

	/**
	 * GUI component initialization
	 */
	private void initComponents() {

		this.chartContainer = new javax.swing.JPanel();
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
		filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0),
				new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));
		jButtonCancel = new javax.swing.JButton();
		jButtonSave = new javax.swing.JButton();

		addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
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

		tMinimum.setHorizontalAlignment(4);
		tMinimum.setText("jTextField1");
		tMinimum.setMargin(new java.awt.Insets(0, 10, 0, 10));
		tMinimum.addCaretListener(new javax.swing.event.CaretListener() {
			@Override
			public void caretUpdate(javax.swing.event.CaretEvent evt) {
				tMinimumCaretUpdate(evt);
			}
		});
		tMinimum.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tMinimumActionPerformed(evt);
			}
		});
		tMinimum.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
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

		tMaximum.setHorizontalAlignment(4);
		tMaximum.setText("jTextField1");
		tMaximum.setMargin(new java.awt.Insets(0, 10, 0, 10));
		tMaximum.addCaretListener(new javax.swing.event.CaretListener() {
			@Override
			public void caretUpdate(javax.swing.event.CaretEvent evt) {
				tMaximumCaretUpdate(evt);
			}
		});
		tMaximum.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				tMaximumActionPerformed(evt);
			}
		});
		tMaximum.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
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
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonHelpActionPerformed(evt);
			}
		});
		jPanel3.add(jButtonHelp);
		jPanel3.add(filler1);

		jButtonCancel.setIcon(Customization.TRASH_X16);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanel3.add(jButtonCancel);

		jButtonSave.setIcon(Customization.CHECK_X16);
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanel3.add(jButtonSave);

		jPanel2.add(jPanel3);

		getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

		pack();
	}

	private JPanel chartContainer;
	private Box.Filler filler1;
	private JButton jButtonCancel;
	private JButton jButtonHelp;
	private JButton jButtonSave;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JLabel lLocation;
	private JLabel lMaximum;
	private JLabel lMinimum;
	private JPanel parameterPanel;
	private JTextField tMaximum;
	private JTextField tMinimum;

	/**
	 * Parsing is deferred to the event queue, and the text is rounded to two decimals. Text that
	 * cannot be parsed is only logged. setMinimum then rewrites the field from the bases only when
	 * it runs, so otherwise the typed text stays in the field.
	 */
	private void tMinimumFocusLost(java.awt.event.FocusEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					setMinimum(MathExtended.round(Double.parseDouble(tMinimum.getText()), 2));
				} catch (Exception e) {
					LOG.error("Failed to parse double value", e);
				}
				updateLocation();
			}
		};
		EventQueue.invokeLater(runnable);
	}

	/**
	 * This works like the minimum field, but calls setMaximum.
	 */
	private void tMaximumFocusLost(java.awt.event.FocusEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					setMaximum(MathExtended.round(Double.parseDouble(tMaximum.getText()), 2));
				} catch (Exception e) {
					LOG.error("Failed to parse double value", e);
				}
				updateLocation();
			}
		};
		EventQueue.invokeLater(runnable);
	}

	/**
	 * Pressing Enter moves the focus away, and the resulting focus loss is what applies the value.
	 */
	private void tMinimumActionPerformed(java.awt.event.ActionEvent evt) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
	}

	private void tMaximumActionPerformed(java.awt.event.ActionEvent evt) {
		KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
	}

	private void tMaximumCaretUpdate(javax.swing.event.CaretEvent evt) {
		parameterPanel.revalidate();
	}

	private void tMinimumCaretUpdate(javax.swing.event.CaretEvent evt) {
		parameterPanel.revalidate();
	}

	private void jButtonHelpActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
			}
		};
		EventQueue.invokeLater(runnable);
	}

	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				setVisible(false);
			}
		};
		EventQueue.invokeLater(runnable);
	}

	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				setVisible(false);
			}
		};
		EventQueue.invokeLater(runnable);
	}

	private void formWindowClosed(java.awt.event.WindowEvent evt) {
	}

	/**
	 * Show the editor standalone with its sample dataset
	 */
	public static void main(String[] args) {
		try {
			// If Nimbus cannot be set, the default look and feel is kept.
			NimbusLookAndFeel laf = new NimbusLookAndFeel();
			UIManager.setLookAndFeel(laf);
		} catch (Exception e) {
			LOG.warn("Nimbus LookAndFeel not installed, skipping", e);
		}
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				PiecewiseLinearEditor chartFrame = new PiecewiseLinearEditor();
				chartFrame.pack();
				chartFrame.setVisible(true);
				SwingUtilities.center(chartFrame);
			}
		});
	}

	private class PiecewieseLinearChartPanel extends ChartPanel {

		public PiecewieseLinearChartPanel(JFreeChart chart) {
			super(chart);
		}

		/**
		 * Get data item on which last mouse press action occured
		 * 
		 * @return last data item or null
		 */
		public XYDataItem getDataItem() {
			return this.dataItem;
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				final ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
				if (chartEntity instanceof XYItemEntity) {
					XYItemEntity itemEntity = (XYItemEntity) chartEntity;
					if (itemEntity.getSeriesIndex() == BASE_SERIES) {
						// delete base
						XYDataItem dataItem = dataset.getSeries(BASE_SERIES).getDataItem(itemEntity.getItem());
						// The outer bases define the domain and cannot be deleted. Only inner
						// bases are removed by a double click.
						if (!isBoundingItem(dataItem)) {
							dataset.getSeries(BASE_SERIES).remove(dataItem.getX());
							updateNormalization();

							// Without a main GUI the edit stays in the chart only. With one, this
							// relies on setPiecewiseLinear having been called so that
							// piecewiseLinear is set.
							if (main != null) {
								piecewiseLinear.setBases(getBases());
								main.updateFrames(new String[] { ChangeType.VALUES.toString() });
							}
						}
					}
				} else {
					// create new base
					final Point2D point = getChartLocation(e.getPoint(), true);
					dataset.getSeries(BASE_SERIES).add(point.getX(), point.getY());
					updateNormalization();

					if (main != null) {
						piecewiseLinear.setBases(getBases());
						main.updateFrames(new String[] { ChangeType.VALUES.toString() });
					}
				}
			}
		}

		/**
		 * Holds a reference to an data item that is currently edited via mouse
		 * interaction
		 */
		public XYDataItem dataItem;

		/**
		 * Handle mouse event for current pressed value
		 */
		@Override
		public void mousePressed(MouseEvent e) {
			final ChartEntity chartEntity = getEntityForPoint(e.getX(), e.getY());
			if (chartEntity instanceof XYItemEntity) {
				XYItemEntity itemEntity = (XYItemEntity) chartEntity;
				// Pressing a base turns zoom off, so the drag that follows moves the base instead
				// of drawing a zoom rectangle. Pressing anywhere else turns zoom back on and keeps
				// the normal panel behaviour.
				if (itemEntity.getSeriesIndex() == BASE_SERIES) {
					chartPanel.setDomainZoomable(false);
					chartPanel.setRangeZoomable(false);

					dataItem = dataset.getSeries(BASE_SERIES).getDataItem(itemEntity.getItem());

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

		/**
		 * Handle mouse event for releasing pressed value
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			// A non-null dataItem means a base drag is ending. In that case the edited bases are
			// pushed to the function and the frames, and the panel's own release handling is
			// skipped.
			if (dataItem != null) {
				dataItem = null;
				updateLocation();
				if (main != null) {
					piecewiseLinear.setBases(getBases());

					main.updateFrames(new String[] { ChangeType.VALUES.toString() });
				}
			} else {
				super.mouseReleased(e);
			}
		}

		/**
		 * Handle mouse event for moving pressed value
		 */
		@Override
		public void mouseDragged(MouseEvent event) {
			if (dataItem != null) {
				// compute new chart location of pressed data item
				final Point2D point = getChartLocation(event.getPoint(), true);

				double xValue = point.getX();
				double yValue = point.getY();

				// Holding Ctrl snaps x to multiples of 10 and y to steps of 0.1. For example,
				// (43.7, 0.46) becomes (40, 0.5). The clamping below still applies after snapping.
				if (isCtrlPressed(event)) {
					xValue = Math.rint(xValue / 10) * 10.0;
					yValue = Math.rint(yValue * 10) / 10.0;
				}

				// limit new chart location to value range
				if (yValue < 0.0)
					yValue = 0.0;
				if (yValue > 1.0)
					yValue = 1.0;

                // An inner base is held at least 0.01 inside the outer bases, so it can never
                // reach or pass a bound and become the new minimum or maximum. For example, with
                // bounds 0 and 100, a drag to x = 120 is stored as 99.99.
                if (xValue <= dataset.getSeries(BASE_SERIES).getMinX())
                    xValue = dataset.getSeries(BASE_SERIES).getMinX() + 0.01;
                if (xValue >= dataset.getSeries(BASE_SERIES).getMaxX())
                    xValue = dataset.getSeries(BASE_SERIES).getMaxX() - 0.01;

				// bounding items keep their x positions
				if (isBoundingItem(dataItem)) {
					xValue = dataItem.getXValue();
				}

				// update dataset with pressed data item
				dataset.getSeries(BASE_SERIES).remove(dataItem.getX());
				dataItem = new XYDataItem(xValue, yValue);
				// The series keeps its items sorted by x, so removing the dragged item and adding
				// a new one puts the moved base back in order; the edited XYDataItem is then
				// replaced, and dataItem must point at the new instance for later drags and for
				// the release handler.
				dataset.getSeries(BASE_SERIES).add(dataItem);

				updateNormalization();
				updateLocation();
			} else {
				super.mouseDragged(event);
			}
		}

		/**
		 * Check if given data item is a left or right bound of chart
		 * 
		 * @param dataItem
		 *            a data item of the bases series
		 * 
		 * @return flag indicating if given data item is a bounding item
		 */
		private boolean isBoundingItem(XYDataItem dataItem) {
			// A base counts as bounding only when its x exactly equals the current smallest or
			// largest x in the series.
			return dataItem.getXValue() == dataset.getSeries(BASE_SERIES).getMinX()
					|| dataItem.getXValue() == dataset.getSeries(BASE_SERIES).getMaxX();
		}

		/**
		 * Check if control key pressed event
		 * 
		 * @param event
		 *            Mouse event containing modifiers
		 * 
		 * @return true if control key is pressed
		 */
		private boolean isCtrlPressed(MouseEvent event) {
			int onMask = InputEvent.CTRL_DOWN_MASK;
			return (event.getModifiersEx() & onMask) == onMask;
		}

		/**
		 * Convert given screen location relative to chartPanel to chart location
		 * 
		 * @param screenLocation
		 *            as passed to mouse event function
		 * 
		 * @return chart location as it would be shown on the chart area
		 */
		private Point2D getChartLocation(Point screenLocation) {
			return getChartLocation(screenLocation, false);
		}

		private Point2D getChartLocation(Point screenLocation, boolean round) {
			final XYPlot plot = (XYPlot) getChart().getXYPlot();
			Point2D chartLocation = new Point2D.Double( //
					plot.getDomainAxis().java2DToValue( //
							screenLocation.getX(), chartPanel.getScreenDataArea(), plot.getDomainAxisEdge()), //
					plot.getRangeAxis().java2DToValue( //
							screenLocation.getY(), chartPanel.getScreenDataArea(), plot.getRangeAxisEdge()) //
			);

			// Rounding to two decimals keeps stored bases at the precision the text fields show.
			if (round) {
				chartLocation.setLocation(MathExtended.round(chartLocation.getX(), 2),
						MathExtended.round(chartLocation.getY(), 2));
			}

			return chartLocation;
		}
	}

	private PiecewiseLinearEditor.PiecewieseLinearChartPanel chartPanel;

	/**
	 * Custom line and shape renderer that draws value items according to the
	 * predefined value colors
	 */
	public class PiecewieseLinearXYLineAndShapeRenderer extends XYLineAndShapeRenderer {

		/**
		 * Construct a renderer using the editor's value colors
		 */
		public PiecewieseLinearXYLineAndShapeRenderer() {
			/* intentionally empty */
		}

		/**
		 * Return color for the given item
		 * 
		 * @param row
		 *            the index of a series
		 * 
		 * @param col
		 *            the index of an item within the series
		 * 
		 * @return color of the given item
		 */
		@Override
		public Paint getItemPaint(int row, int col) {
			// The base series uses the renderer's series paint. Other series are coloured per item
			// index from valueColors, and items beyond that list fall back to the series paint.
			final Paint itemPaint;
			if (row == BASE_SERIES) {
				itemPaint = super.getItemPaint(row, col);
			} else if (col >= valueColors.size()) {
				itemPaint = super.getItemPaint(row, col);
			} else {
				itemPaint = valueColors.get(col);
			}
			return itemPaint;
		}
	}

	/**
	 * Set a new piecewise linear interpolation normalization
	 * 
	 * @param newPiecewiseLinear
	 *            a piecewise linear function used for normalize values
	 */
	public void setPiecewiseLinear(PiecewiseLinear newPiecewiseLinear) {
		this.piecewiseLinear = newPiecewiseLinear;

		// The series is filled from the function's bases, which must be in ascending x. This also
		// refreshes the values, the fields and the zoom.
		setBases(this.piecewiseLinear.getBases());
	}

	/**
	 * Get a list of the left and right bound as well as the points where the
	 * function changes its slope
	 * 
	 * @return a list containing ordered Point2D instances representing a abscissa
	 *         and a function value
	 */
	private ArrayList<Point2D> getBases() {
		ArrayList<Point2D> baseList = new ArrayList<Point2D>();
		for (int index = 0; index < bases.getItemCount(); index++) {
			XYDataItem dataItem = bases.getDataItem(index);
			baseList.add(new Point2D.Double(dataItem.getXValue(), dataItem.getYValue()));
		}

		return baseList;
	}

	/**
	 * Updates the function described by this piecewise linear interpolation
	 * function
	 * 
	 * @param newBases
	 *            a List of Point2D giving the left and right boundary, as well as
	 *            the points where the function changes its slope in ascending
	 *            abscissa order
	 */
	private void setBases(ArrayList<Point2D> newBases) {
		// The series is cleared first so that no old bases mix with the new ones. The following
		// updates depend on the refilled series.
		bases.clear();
		for (int index = 0; index < newBases.size(); index++) {
			Point2D base = newBases.get(index);
			bases.add(base.getX(), base.getY());
		}

		updateNormalization();
		updateLocation();
		updateParameters();
		resetZoom();
	}

	/**
	 * Get a list of values whose normalized values are visualized along this
	 * editor's function
	 * 
	 * @return a list containing ordered Point2D instances representing a abscissa
	 *         and a function value
	 */
	public ArrayList<Point2D> getValues() {
		ArrayList<Point2D> valueList = new ArrayList<Point2D>();
		for (int index = 0; index < values.getItemCount(); index++) {
			XYDataItem dataItem = values.getDataItem(index);
			valueList.add(new Point2D.Double(dataItem.getXValue(), dataItem.getYValue()));
		}

		return valueList;
	}

	/**
	 * Updates the values displayed along the function of this piecewise linear
	 * normalization
	 * 
	 * @param newValues
	 *            a List of Point2D giving the abscissa values and their normalized
	 *            value of the function
	 */
	public void setValues(ArrayList<Point2D> newValues) {
		values.clear();
		for (int index = 0; index < newValues.size(); index++) {
			Point2D value = newValues.get(index);
			values.add(value.getX(), value.getY());
		}

		// The new values take their y from the current bases. Any y passed in is overwritten for x
		// inside the domain.
		updateNormalization();
	}

	public void setValueColors(ArrayList<Color> newValueColors) {
		// The list is copied, so later changes to the caller's list do not recolour the chart.
		valueColors = new ArrayList<Color>(newValueColors);
	}

	private Popup tooltipContainer;

	/**
	 * Show a tooltip on the given component unless one is already shown
	 * 
	 * @param component
	 *            GUI component on which this tooltip is shown
	 * 
	 * @param tip
	 *            message to show in this tooltip
	 * 
	 * @param x
	 *            position to display tooltip
	 * 
	 * @param y
	 *            position to display tooltip
	 */
	public void showToolTip(final JComponent component, String tip, int x, int y) {

		// Only one tooltip is shown at a time, and further calls are ignored until hideToolTip
		// clears it.
		if (tooltipContainer == null) {
			final JToolTip tooltip = component.createToolTip();
			tooltip.setTipText(tip);

			tooltipContainer = PopupFactory.getSharedInstance().getPopup(component, tooltip, x, y);
			tooltipContainer.show();
		}
	}

	/**
	 * Hide the currently shown tooltip
	 */
	public void hideToolTip() {
		if (tooltipContainer != null) {
			tooltipContainer.hide();
			tooltipContainer = null;
		}
	}

	/**
	 * Update the values normalized with the current piecewise linear function
	 */
	private void updateNormalization() {
		// update values
		for (int valuesIndex = 0; valuesIndex < values.getItemCount(); valuesIndex++) {
			XYDataItem value = values.getDataItem(valuesIndex);

			double x = value.getXValue();
			// Consecutive bases form the segments, so this needs the bases sorted by x. With fewer
			// than two bases the loop does nothing.
			for (int basesIndex = 0; basesIndex < bases.getItemCount() - 1; basesIndex++) {
				XYDataItem lowerBase = bases.getDataItem(basesIndex);
				XYDataItem upperBase = bases.getDataItem(basesIndex + 1);

				// The upper bound is exclusive except on the last segment, so each x matches at
				// most one segment. A value lying outside the bases matches no segment and
				// keeps its previous y. Example: with bases (0, 0) and (100, 1), a value at x = 40
				// gets 0 + 40 * 1 / 100 = 0.4.
				if (lowerBase.getXValue() <= x && (x < upperBase.getXValue()
						|| (basesIndex == bases.getItemCount() - 2 && x == upperBase.getXValue()))) {
					double y = lowerBase.getYValue() + (x - lowerBase.getXValue())
							* (upperBase.getYValue() - lowerBase.getYValue())
							/ (upperBase.getXValue() - lowerBase.getXValue());

					values.updateByIndex(valuesIndex, y);
				}
			}
		}
	}

	private void updateLocation() {
		StringBuilder builder = new StringBuilder();
		// The label shows the base being dragged and is blank when none is pressed.
		XYDataItem dataItem = chartPanel.getDataItem();

		if (dataItem != null) {
			builder.append("Current value ");
			builder.append(dataItem.getXValue());
			builder.append(" normalized to ");
			builder.append(dataItem.getYValue());
		} else {
			builder.append(" ");
		}
		this.lLocation.setText(builder.toString());
	}

	private void updateParameters() {
		// The series min and max are written back into the fields, which also undoes rejected or
		// unparsable input.
		this.tMinimum.setText(Double.toString(getMinimum()));
		this.parameterPanel.revalidate();

		this.tMaximum.setText(Double.toString(getMaximum()));
		this.parameterPanel.revalidate();
	}

	/**
	 * Performs zoom to fit values displayed in value range
	 */
	private void resetZoom() {
		chartPanel.restoreAutoBounds();
	}

	/**
	 * Return the current lower bound of this piecewise linear function
	 * 
	 * @return the current lower domain value of this interpolation function
	 */
	public double getMinimum() {
		return bases.getMinX();
	}

	/**
	 * Set the minimum domain value of this piecewise linear function
	 * 
	 * @param minimum
	 *            domain value describing the minimum of the function
	 */
	public void setMinimum(double minimum) {
		// The new minimum must lie below the maximum and must not exceed the smallest value x, so
		// every shown value stays inside the domain. Otherwise nothing changes, but the fields are
		// still reset from the bases below.
		if (minimum < getMaximum() && minimum <= values.getMinX()) {
			XYDataItem minimumBase = getMinimumBase();

			// update minimal base with new value
			bases.remove(0);
			bases.add(minimum, minimumBase.getYValue());

			cleanBases(minimum, getMaximum());

			if (main != null) {
				piecewiseLinear.setBases(getBases());
				main.updateFrames(new String[] { ChangeType.VALUES.toString() });
			}
		} else {
			LOG.warn("Skipped setMinimum: minimum " + minimum + " greater than maximum " + getMaximum());
		}

		updateParameters();
		updateNormalization();
		resetZoom();
	}

	/**
	 * Return a reference to the minimum base item
	 * 
	 * @return a reference to the current minimum series item
	 */
	private XYDataItem getMinimumBase() {
		return bases.getDataItem(0);
	}

	/**
	 * Return the current upper bound of this piecewise linear function
	 * 
	 * @return the current upper domain value of this interpolation function
	 */
	public double getMaximum() {
		return bases.getMaxX();
	}

	/**
	 * Set the maximum domain value of this piecewise linear function
	 * 
	 * @param maximum
	 *            domain value describing the maximum of the function
	 */
	public void setMaximum(double maximum) {
		// This mirrors setMinimum: the new maximum must exceed the minimum and must not be below
		// the largest value x.
		if (maximum > getMinimum() && maximum >= values.getMaxX()) {
			XYDataItem maximumBase = getMaximumBase();

			// update maximal base with new value
			bases.remove(bases.getItemCount() - 1);
			bases.add(maximum, maximumBase.getYValue());

			cleanBases(getMinimum(), maximum);

			if (main != null) {
				piecewiseLinear.setBases(getBases());
				main.updateFrames(new String[] { ChangeType.VALUES.toString() });
			}
		} else {
			LOG.warn("Skipped setDomainMaximum: maximum " + maximum + " less than minimum " + getMinimum());
		}

		updateParameters();
		updateNormalization();
		resetZoom();
	}

	/**
	 * Return a reference to the maximum base item
	 * 
	 * @return a reference to the current maximum series item
	 */
	private XYDataItem getMaximumBase() {
		return bases.getDataItem(bases.getItemCount() - 1);
	}

	/**
	 * Remove all bases existing with an x location outside of minimum and maximum
	 * 
	 * @param minimum
	 *            min value with it's corresponding plateau value
	 * 
	 * @param maximum
	 *            max value with it's corresponding plateau value
	 */
	@SuppressWarnings("unchecked")
	private void cleanBases(final double minimum, final double maximum) {
		// The loop works on a copy because removing items from the series would shift the indices
		// of the list being walked.
		ArrayList<XYDataItem> oldBases = new ArrayList<XYDataItem>(bases.getItems());
		for (int index = 0; index < oldBases.size(); index++) {
			XYDataItem base = (XYDataItem) oldBases.get(index);
			if (base.getXValue() < minimum || base.getXValue() > maximum) {
				bases.remove(base.getX());
			}
		}
	}
}
