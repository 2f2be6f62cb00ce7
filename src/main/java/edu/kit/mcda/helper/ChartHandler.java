package edu.kit.mcda.helper;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.MCDA_TemplateChart;

import java.awt.Color;
import java.awt.Paint;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.CategoryToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.GradientBarPainter;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class ChartHandler {

    /**
     * official Logger of class
     */
    private static final Logger LOG = LogManager.getLogger();

    /**
     * whether to sort bars or not
     */
    private boolean sort;

    /**
     * the max tier of the goal's aggregated values
     */
    private int tier;

    /**
     * the chart it's own goal
     */
    private Goal goal;

    /**
     * the chart it's own translate manager
     */
    private Translator translator;

    /**
     * the chart it's own color manager
     */
    private ColorManager colorManager;

    /**
     * the JFreeChart instance
     */
    private JFreeChart chart;

    /**
     * type of chart
     */
    private ChartType chartType;

    /**
     * the bar renderer to be used
     */
    private CustomStackedBarRenderer barRenderer;

    /**
     * this chart's row keys
     */
    private ArrayList<String> identifiers;

    /**
     * this chart's identifier matrix (row and column wise)
     */
    private ArrayList<ArrayList<String>> identifierMatrix;

    public static enum ChartType {
        STACKED_BAR_CHART
    }

    /**
     * Create a new ChartHandler with given type and dependencies.
     * 
     * @param _goal
     * @param _translator
     * @param _colorManager
     * @param _chartType
     */
    private ChartHandler(final Goal _goal, final Translator _translator, final ColorManager _colorManager, final ChartType _chartType) {
        this.goal = _goal;
        this.translator = _translator;
        this.colorManager = _colorManager;
        this.chartType = _chartType;

        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    private void init() {
        this.sort = true;
        this.tier = 1;
        // The renderer must exist before postInit: createStackedBarChart installs it, and its
        // painter choice reads colorManager.
        this.barRenderer = new CustomStackedBarRenderer();
        this.barRenderer.setDrawBarOutline(true);
        this.identifierMatrix = new ArrayList<ArrayList<String>>();
    }

    private void postInit() {
        // create and update chart
        this.chart = createChart();
    }

    /**
     * Create a new chart.
     * 
     * @param _goal
     * @param _translator
     * @param _colorManager
     * @param _chartType
     * @return ChartHandler
     */
    public static final ChartHandler createChart(Goal _goal, final Translator _translator, final ColorManager _colorManager, final ChartType _chartType) {
        return new ChartHandler(_goal, _translator, _colorManager, _chartType);
    }

    /**
     * Get whether sorting of chart is active.
     * 
     * @return boolean
     */
    public boolean isSort() {
        return this.sort;
    }

    /**
     * Set whether sort the chart or not.
     * 
     * @param _sort
     */
    public void setSort(final boolean _sort) {
        // Rebuilds the dataset only on a real change, because each update re-resolves the goal.
        if (this.sort != _sort) {
            this.sort = _sort;

            // update the chart
            this.update();
        }
    }

    /**
     * Get the current depth.
     * 
     * @return int
     */
    public int getMaxTier() {
        return this.tier;
    }

    /**
     * Set the new max. tier (or depth) to use.
     * 
     * @param _maxTier
     */
    public void setMaxTier(final int _maxTier) {
        if (this.tier != _maxTier) {
            this.tier = _maxTier;

            // update the chart
            this.update();
        }
    }

    /**
     * Set whether to draw the bar outline or not.
     * 
     * @param _value
     */
    public void setDrawBarOutline(final boolean _value) {
        // set the bar outline
        this.getBarRenderer().setDrawBarOutline(_value);
    }

    public JFreeChart getChart() {
        return this.chart;
    }

    public ChartType getChartType() {
        return this.chartType;
    }

    /**
     * Create the data set for a stacked bar plot.
     * 
     * @return CategoryDataset
     */
    private CategoryDataset createStackedBarDataset() {
        DefaultCategoryDataset __result = new DefaultCategoryDataset();

        identifiers = new ArrayList<String>();
        identifierMatrix.clear();

        String language = this.translator.getLanguage();

        // figure out the chart order or goal order 
        LinkedHashMap<Alternative, Double> resolved = goal.resolve(sort, false);

        // decide to add a normal bar chart 
        // or a normal stacked bar chart
        if ((tier != 0) && (goal.getAggregator().getMaxTier() >= 1)) {
            // Unchecked cast: the map is keyed by alternative identifier, and each value maps
            // component key to value for that tier.
            LinkedHashMap<String, LinkedHashMap<String, Double>> tierResolved = (LinkedHashMap) goal.getAggregator().getAggregations().get(tier);

            // now add the resolved entries
            for (Alternative tmpAlternative : resolved.keySet()) {
                LinkedHashMap<String, Double> alternativeValuesMap = tierResolved.get(tmpAlternative.getIdentifier());

                ArrayList<String> identifierColumn = new ArrayList<String>();

                // A key is resolved as alternative, then criterion, then group, then a translation
                // key, and otherwise used raw as the row label. Identical labels merge into one
                // dataset row.
                for (String key : alternativeValuesMap.keySet()) {
                    if (goal.getAlternative(key) != null) {
                        __result.addValue(alternativeValuesMap.get(key), goal.getAlternative(key).getLabel(language), tmpAlternative.getLabel(language));
                        identifierColumn.add(goal.getAlternative(key).getIdentifier());
                    } else if (goal.groupsIsCriterion(key)) {
                        __result.addValue(alternativeValuesMap.get(key), goal.getCriterion(key).getLabel(language), tmpAlternative.getLabel(language));
                        identifierColumn.add(goal.getCriterion(key).getIdentifier());
                    } else if (goal.groupsIsGroup(key)) {
                        __result.addValue(alternativeValuesMap.get(key), goal.groupsGetGroup(key).getLabel(language), tmpAlternative.getLabel(language));
                        identifierColumn.add(goal.groupsGetGroup(key).getIdentifier());
                    } else if (this.translator.hasTranslation(key)) {
                        __result.addValue(alternativeValuesMap.get(key), this.translator.getTranslation(key), tmpAlternative.getLabel(language));
                        identifierColumn.add(key);
                    } else {
                        __result.addValue(alternativeValuesMap.get(key), key, tmpAlternative.getLabel(language));
                        identifierColumn.add(key);
                    }
                }

                identifierMatrix.add(identifierColumn);
            }
        } else {
            for (Alternative tmpAlternative : resolved.keySet()) {
                __result.addValue(resolved.get(tmpAlternative), this.goal.getLabel(language), tmpAlternative.getLabel(language));

                ArrayList<String> identifierColumn = new ArrayList<String>();
                identifierColumn.add(tmpAlternative.getIdentifier());
                identifierMatrix.add(identifierColumn);
            }
        }

        // collect the row keys
        ArrayList<CriterionGroup> groups = goal.groupsGetGroups(); 

        // Row keys: criteria of groups below the chosen tier, plus the groups at exactly that
        // tier.
        for (CriterionGroup tmpGroup : groups) {
            if (tmpGroup.getTier() < this.tier) {
                for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                    identifiers.add(tmpCriterion.getIdentifier());
                }
            } else if (tmpGroup.getTier() == this.tier) {
                identifiers.add(tmpGroup.getIdentifier());
            }
        }

        return __result;
    }

    /**
     * Create a chart from given chart type.
     * 
     * @return JFreeChart
     */
    private JFreeChart createChart() {
        switch (this.chartType) {
            case STACKED_BAR_CHART:
                // The switch assigns this.chart itself, so the field is already set when postInit
                // assigns it again.
                this.chart = createStackedBarChart();
                break;
            default:
                this.chart = createStackedBarChart();
                break;
        }

        return this.chart;
    }

    /**
     * Create a stacked or flat bar chart.
     * 
     * @return JFreeChart
     */
    private JFreeChart createStackedBarChart() {
        CategoryDataset dataset = createStackedBarDataset();

        String domainAxis = this.translator.getTranslation("general_alternatives");
        String rangeAxis = this.translator.getTranslation("general_values");

        JFreeChart __chart = ChartFactory.createStackedBarChart(
                null,
                domainAxis,
                rangeAxis,
                dataset,
                PlotOrientation.VERTICAL,
                true,
                true,
                false);

        __chart.getCategoryPlot().setRenderer(barRenderer);
        __chart.getCategoryPlot().setBackgroundPaint(Color.WHITE);
        __chart.getCategoryPlot().setRangeGridlinePaint(Color.DARK_GRAY);
        // The legend is built but hidden; bars are told apart by colors from the color manager
        // instead.
        __chart.getLegend().setVisible(false);
        __chart.setBackgroundPaint(Color.WHITE);

        return __chart;
    }

    /**
     * Obtain the chart's bar renderer.
     * 
     * @return the bar renderer
     */
    private CustomStackedBarRenderer getBarRenderer() {
        return (CustomStackedBarRenderer) this.chart.getCategoryPlot().getRenderer();
    }

    /**
     * Update case for bar and stacked bar chart.
     */
    public void update() {
        switch (chartType) {
            default:
                // update the renderer its own logic
                this.getBarRenderer().update();
                // update the chart data set
                this.chart.getCategoryPlot().setDataset(this.createStackedBarDataset());
                break;
        }
    }

    /**
     * Update after language switch.
     */
    public void updateLanguage() {
        switch (chartType) {
            case STACKED_BAR_CHART:
                // set the decimal symbol
                NumberAxis axis = (NumberAxis) this.chart.getCategoryPlot().getRangeAxis();
                axis.setNumberFormatOverride(NumberFormat.getInstance(this.translator.getLocale()));
                // set the right text labels
                this.chart.getCategoryPlot().getDomainAxis().setLabel(this.translator.getTranslation("general_alternatives"));
                this.chart.getCategoryPlot().getRangeAxis().setLabel(this.translator.getTranslation("general_values"));
                break;
            default:
                break;
        }
        // set the right text labels
        this.chart.getCategoryPlot().getDomainAxis().setLabel(this.translator.getTranslation("general_alternatives"));
        this.chart.getCategoryPlot().getRangeAxis().setLabel(this.translator.getTranslation("general_values"));
    }

    /**
     * Save this chart as PNG with default size.
     * 
     * @param _filename
     */
    public void savePNG(final String _filename) {
        savePNG(_filename, 800, 600);
    }

    /**
     * Save this chart as PNG with given size.
     * 
     * @param _filename
     * @param _width
     * @param _height
     */
    public void savePNG(final String _filename, final int _width, final int _height) {
        LOG.debug("PrintBarChart: save file " + _filename);

        try {
            ChartUtils.saveChartAsPNG(new File(_filename), this.chart, _width, _height);
        } catch (Exception e) {
            LOG.error(e);
        }
    }

    /**
     * Bar renderer with tooltip labels and colors from the color manager.
     */
    private class CustomStackedBarRenderer extends StackedBarRenderer {
        private CategoryToolTipGenerator toolTipGenerator;

        public CustomStackedBarRenderer() {
            setDefaultOutlinePaint(Color.BLACK);
            this.toolTipGenerator = new CategoryToolTipGenerator() {
                public String generateToolTip(CategoryDataset _cd, int _row, int _column) {
                    double sum = 0.0;

                    // Sums every row of the column for the percent base. A null value in the
                    // dataset throws NullPointerException here.
                    for (int index = 0; index < _cd.getRowCount(); index++) {
                        sum += _cd.getValue(index, _column).doubleValue();
                    }

                    return MCDA_TemplateChart.format(_cd.getRowKey(_row).toString(), _cd.getValue(_row, _column).doubleValue()) + " - " +
                      translator.getTranslation("frame_chart_percent", new Object[]{MCDA_TemplateChart.toPercent(_cd.getValue(_row, _column).doubleValue(), sum)});
                }
            };

            initPainter();
        }

        /**
         * Set the bar painter based on current color mode.
         */
        private void initPainter() {
            if (colorManager.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
                this.setBarPainter(new StandardBarPainter());
            } else {
                this.setBarPainter(new GradientBarPainter());
            }
        }

        @Override
        public Paint getItemPaint(int _row, int _col) {
            Paint __paint = null;

            // Bounds checks cover cells the matrix does not map; those fall back to the default
            // series paint.
            if ((_col < identifierMatrix.size()) && (_row < identifierMatrix.get(_col).size())) {
                String identifier = identifierMatrix.get(_col).get(_row);

                // Black-and-white mode uses textures instead of colors; an identifier with no
                // entry falls back to the default paint.
                if (colorManager.getColorMode().equals(ColorManager.ColorMode.BLACK_WHITE)) {
                    if (colorManager.hasTexture(identifier)) {
                        __paint = colorManager.getTexture(identifier);
                    }
                } else {
                    if (colorManager.contains(identifier)) {
                        __paint = colorManager.getColor(identifier);
                    }
                }
            }

            if (__paint == null) {
                __paint = super.getItemPaint(_row, _col);
            }

            return __paint;
        }

        @Override
        public LegendItem getLegendItem(int _datasetIndex, int _series) {
            LegendItem __item = super.getLegendItem(_datasetIndex, _series);
            // Passes the dataset index as the column, so the legend swatch takes its color from
            // that column's identifiers.
            __item.setFillPaint(getItemPaint(_series, _datasetIndex));
            return __item;
        }

        @Override
        public CategoryToolTipGenerator getToolTipGenerator(int _row, int _column) {
            return this.toolTipGenerator;
        }

        public void update() {
            initPainter();
        }
    }
}
