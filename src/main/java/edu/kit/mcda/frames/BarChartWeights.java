/*
 * Shows a bar chart of the absolute weights of the criteria and criterion groups found down to a
 * chosen tier of the goal's hierarchy. createDataset walks the hierarchy from the root through
 * createDatasetRecursive, multiplying normalised relative weights along each path, and can sort
 * the result; it leaves the bar order in the shared identifiers list, which CustomBarRenderer uses
 * to pick each bar's color or texture. The tier combo box and the sort and outline check boxes
 * call updateFrame, which rebuilds the dataset. Their values are buffered so discardOptionsChanges
 * can restore them and commitOptionsChanges can store them as preferences.
 */
package edu.kit.mcda.frames;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.constants.Customization;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.helper.ColorManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * A bar chart of several objects based upon a certain number of tiers.
 */
public class BarChartWeights extends MCDA_TemplateChart {

  // Preference keys and default values
  private static final String PREFERENCES_KEY_TIER           = "tier";
  private static final int PREFERENCES_VALUE_TIER          =   1;
  private static final String PREFERENCES_KEY_SORT           = "sort";
  private static final boolean PREFERENCES_VALUE_SORT          = false;

  private static final String PREFERENCES_KEY_DRAW_OUTLINE   = "drawOutline";
  private static final boolean PREFERENCES_VALUE_DRAW_OUTLINE  = true;

  private JPanel container;
  private JComboBox<String> comboBox;
  private JCheckBox cbSort;
    
  private JCheckBox cbDrawOutline;
  
  private JFreeChart chart;
  /**
   * Created in initDefaults before any component exists, because initChart installs it on the plot
   * and postInit configures it.
   */
  private CustomBarRenderer barRenderer;

  // Used for sorting and renderer
  private ArrayList<String> identifiers;
  
  // buffers
  private int comboBoxBuffer;
  private boolean cbSortBuffer;

  private boolean cbDrawOutlineBuffer;
  
  /**
   * Creates new chart frame
   * @param main instance of {@link MCDA_GUI}
   */
  public BarChartWeights(MCDA_GUI main) {
    super(main);
    preInit();
    init();
    postInit();
  }
  
  private void preInit() {

  }

  /**
   * Sets up the default values and the components.
   */
  private void init() {
    // Defaults run first so the renderer exists before initComponent builds the chart.
    this.initDefaults();
    this.initComponent();
  }

  private void postInit() {
    // Applies the outline state that initOptions loaded from the preferences.
    barRenderer.setDrawBarOutline(cbDrawOutline.isSelected());
    barRenderer.update();
  }  

  /**
   * Initialises the default values.
   */
  private void initDefaults() {
    comboBoxBuffer = PREFERENCES_VALUE_TIER;
    barRenderer = new CustomBarRenderer();
  }
  
  private void initComponent() {
    
    setFrameIcon(Customization.LINE_CHART_X16);
    setTitle(getTemplateTitle());

    container = new JPanel(new BorderLayout());
    container.setPreferredSize(new Dimension(400,400));
    container.setOpaque(false);
    
    setContent(container, false);
    // Options must be built before the chart, because createDataset reads the combo box and the
    // sort check box.
    initOptions();
    initChart(); 
  }
  
  private void initChart() {
    chart = createChart(createDataset());
    final ChartPanel chartPanel = new ChartPanel(chart);
    chartPanel.setPreferredSize(new Dimension(500, 300));
    setChartPanel(chartPanel);
    container.add(chartPanel, BorderLayout.CENTER);    
  }
  
  private void initOptions() {
    JPanel optionsContainer = new JPanel();
    optionsContainer.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    optionsContainer.setLayout(new BoxLayout(optionsContainer, BoxLayout.Y_AXIS));
    optionsContainer.setOpaque(false);

    comboBox = new JComboBox<String>();
    comboBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateFrame(ChangeType.VALUES);
      }
    });    
    comboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
    
    cbSort = new JCheckBox(getTranslator().getTranslation("general_sort"));
    cbSort.setMargin(new Insets(5, 0, 5, 0));
    cbSort.setSelected(loadPreference(PREFERENCES_KEY_SORT, PREFERENCES_VALUE_SORT));
    cbSort.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updateFrame(ChangeType.VALUES);
      }
    });
    cbSort.setAlignmentX(Component.LEFT_ALIGNMENT);    
        
    cbDrawOutline = new JCheckBox(getTranslator().getTranslation("plot_draw_outline"));
    cbDrawOutline.setMargin(new Insets(5, 0, 5, 0));
    cbDrawOutline.setSelected(loadPreference(PREFERENCES_KEY_DRAW_OUTLINE, PREFERENCES_VALUE_DRAW_OUTLINE));
    cbDrawOutline.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        barRenderer.setDrawBarOutline(cbDrawOutline.isSelected());
        updateFrame(ChangeType.VALUES);

      }
    });
    cbDrawOutline.setAlignmentX(Component.LEFT_ALIGNMENT);
        
    optionsContainer.add(comboBox);
    optionsContainer.add(cbSort);
    optionsContainer.add(cbDrawOutline);
    this.setOptions(optionsContainer);

    // init content
    updateCombobox(true);
    
    // Seeds the buffers with the loaded values, so a discard right after opening has something to
    // restore.
    commitOptionsChanges();
  }
  
  
  /**
   * Returns the dataset for this chart.
   * @return the dataset
   */
  public CategoryDataset createDataset() {
    
    DefaultCategoryDataset result = new DefaultCategoryDataset();
    LinkedHashMap<String, Double> dataMap = new LinkedHashMap<>();
    createDatasetRecursive(getGoal().getGroupsRoot(), dataMap, 1.0d);

    // Sort data
    if(cbSort.isSelected()) {
      
      // Stream sorting is stable here, so entries with equal weight keep the hierarchy order.
      identifiers = dataMap.entrySet().stream()
        // Sort descending by value and collect the keys
        .sorted(Map.Entry.<String, Double>comparingByValue().reversed())
          .map(entry -> entry.getKey())
          .collect(Collectors.toCollection(ArrayList::new));
    } else {
      identifiers = new ArrayList<>(dataMap.keySet());
    }
    
    // Each bar is its own row (series) under one empty column key, so the renderer colors and
    // labels it by row index.
    for(String tmpIdentifier : identifiers) {
      if(getGoal().groupsIsGroup(tmpIdentifier)) {
        result.addValue(dataMap.get(tmpIdentifier),
            getGroup(tmpIdentifier).getLabel(), "");
      } else {
        result.addValue(dataMap.get(tmpIdentifier),
            getCriterion(tmpIdentifier).getLabel(), "");
      }
    }
    
    return result;
  }
  
  /**
   * Fill-up recursive a data map with possible objects and an absolute weigth.
   * 
   * @param group the hierarchy node where to start.
   * @param dataMap the data map to fill up
   * @param diminishing the weigth to diminsh with.
   */
  private void createDatasetRecursive( final CriterionGroup group, final LinkedHashMap<String, Double> dataMap, double diminishing) {
    // The selected combo index i means groups with a tier below i + 1 are split into their parts,
    // while any other group becomes one bar. Criteria are always added as single bars. For
    // example, with the root below the limit and a child group of normalised weight 0.5 that is
    // also below it, that group's criterion with normalised weight 0.4 gets 1.0 * 0.5 * 0.4 = 0.2.
    if(group.getTier() < comboBox.getSelectedIndex() + 1) {
      
      for(final CriterionGroup tmpGroup : group.getGroups().values()) {
        createDatasetRecursive(tmpGroup, dataMap, diminishing * getGoal().getNormalisedRelativeWeight(tmpGroup));
      }

      for(final Criterion tmpCriterion : group.getChildren().values()) {
        dataMap.put(tmpCriterion.getIdentifier(), diminishing * getGoal().getNormalisedRelativeWeight(tmpCriterion));
      }
      
    } else {
      // The group stands for its whole subtree with the product of weights along its path.
      dataMap.put(group.getIdentifier(), diminishing);
    }
  }
  
  /**
   * Creates a bar chart of the given categories.
   * 
   * @param categoryDataset the data source.
   * 
   * @return the chart
   */
  private JFreeChart createChart(final CategoryDataset categoryDataset) {
    final String domainAxis = getTranslator().getTranslation("general_absoluteWeight");
    final String rangeAxis = getTranslator().getTranslation("general_criteria");
    
    // The category axis gets the criteria label and the value axis the absolute weight label. The
    // legend and tooltips are on and URLs are off.
    final JFreeChart chart = ChartFactory.createBarChart(null, rangeAxis, domainAxis, categoryDataset,
        PlotOrientation.VERTICAL, true, true, false);

    final CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
    plot.setBackgroundPaint(Color.WHITE);
    plot.setRenderer(barRenderer);
    
    return chart;   
  }
  
  @Override
  public void discardOptionsChanges() {
    // Selecting the buffered index fires the combo listener, so the chart is rebuilt with the
    // restored tier.
    comboBox.setSelectedIndex(comboBoxBuffer);
    cbSort.setSelected(cbSortBuffer);
    cbDrawOutline.setSelected(cbDrawOutlineBuffer);
  }

  @Override
  public void commitOptionsChanges() {
    comboBoxBuffer = comboBox.getSelectedIndex();
    storePreference(PREFERENCES_KEY_TIER, comboBoxBuffer);
    
    cbSortBuffer = cbSort.isSelected();
    storePreference(PREFERENCES_KEY_SORT, cbSortBuffer);
    
    cbDrawOutlineBuffer = cbDrawOutline.isSelected();
    storePreference(PREFERENCES_KEY_DRAW_OUTLINE, cbDrawOutlineBuffer);
  }  
  
  @Override
  public void updateFrame(Set<String> changed) {
    
    // Rebuild the tier list on structural or meta changes
    if(changed.contains(ChangeType.STRUCTURE.toString()) ||
        changed.contains(ChangeType.META.toString()) ||
        changed.contains(ChangeType.ANY.toString())) {
      // The tier labels depend on the hierarchy, so the list is rebuilt only for changes that can
      // alter it.
      updateCombobox(false);
    }
    
    // Update dataset inside plot
    final CategoryPlot plot = (CategoryPlot) getChartPanel().getChart().getCategoryPlot();
    plot.setDataset(createDataset());
    ((NumberAxis)plot.getRangeAxis()).setNumberFormatOverride(NumberFormat.getInstance(getTranslator().getLocale()));
    barRenderer.update();
    repaint();
  }
  
  
  private void updateCombobox(boolean init) {
    int index;
    
    if(init) {
      // At start-up the stored preference is used. Later the current selection is kept across the
      // rebuild.
      index = loadPreference(PREFERENCES_KEY_TIER, PREFERENCES_VALUE_TIER);
    } else {
      index = comboBox.getSelectedIndex();
    }
    
    // Remember for later
    ActionListener[] listeners = comboBox.getActionListeners();
    
    // temporally remove listeners
    for (ActionListener iteratedListener : listeners) {
      // Listeners are taken off so that replacing the model and selecting an index does not call
      // updateFrame. At construction time that call would come before initChart has set a chart
      // panel.
      comboBox.removeActionListener(iteratedListener);
    }
    
    comboBox.setModel(new DefaultComboBoxModel(getTierLabels(false).toArray()));
    
    // Still relevant?
    if (index >= comboBox.getItemCount()) {
      // We need to decrease the upper limit
      index = comboBox.getItemCount() - 1;
    }
    
    // If the new list is empty, the clamping above gives -1, which clears the selection.
    comboBox.setSelectedIndex(index);
    
    // Reapply listeners
    for (ActionListener iteratedListener : listeners) {
      comboBox.addActionListener(iteratedListener);
    }
    
  }

  @Override
  public void updateLanguageLocally() {
    this.setTitle(getTemplateTitle());
    ((CategoryPlot) chart.getPlot()).getRangeAxis().setLabel(getTranslator().getTranslation("general_absoluteWeight"));
    ((CategoryPlot) chart.getPlot()).getDomainAxis().setLabel(getTranslator().getTranslation("general_criteria"));
    cbSort.setText(getTranslator().getTranslation("general_sort"));    
    cbDrawOutline.setText(getTranslator().getTranslation("plot_draw_outline"));    
    // META also rebuilds the tier list, so translated tier labels are applied.
    updateFrame(ChangeType.META);
  }
  
  /**
   * Custom bar renderer for rendering the bars. 
   */
  private class CustomBarRenderer extends BarRenderer {

    public CustomBarRenderer() {
      // Black outlines are drawn only while outline drawing is switched on.
      setDefaultOutlinePaint(Color.BLACK);
      initPainter();
    }
    
    private void initPainter() {
      // Black-and-white mode uses a flat painter for the textures, and every other mode uses
      // gradients.
      if(getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
        setBarPainter(new StandardBarPainter());
      } else {
        setBarPainter(new GradientBarPainter());   
      }
    }
    
    /**
     * Looks up the bar's texture or color by its identifier. If none is found (null), it falls
     * back to the default series paint.
     */
    public Paint getItemPaint(final int row, final int col) {
      Paint paint;
      if(getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
        paint = getTexture(identifiers.get(row));
      } else {
        paint = getColor(identifiers.get(row));
      }
      if(paint == null) { paint = super.getItemPaint(row, col); }
      return paint;
    }

    @Override
    public LegendItem getLegendItem(int datasetIndex, int series) {
      LegendItem item = super.getLegendItem(datasetIndex, series);
      // Each series is one bar, so the series index is passed as the row to make the legend swatch
      // match its bar.
      item.setFillPaint(this.getItemPaint(series, datasetIndex));
      return item;
    }
    
    public CategoryToolTipGenerator getToolTipGenerator(int row, int column) {
      CategoryToolTipGenerator cGenerator = new CategoryToolTipGenerator() {
        @Override
        public String generateToolTip(CategoryDataset dataset, int row, int column) {
          DefaultCategoryDataset defaultDataset = (DefaultCategoryDataset) dataset;
          // Gives the bar's label and its weight with three decimals, for example a weight of 0.2
          // is shown with three decimal places.
          String toolTip = String.format("%s: %.3f",
              (String)(defaultDataset.getRowKey(row)), defaultDataset.getValue(row, column));
          return toolTip;
        }
      };
      return cGenerator;
    }
    
    public void update() {
      // Recomputes the painter so a color mode change takes effect on the next repaint.
      initPainter();
    }
  }


}
