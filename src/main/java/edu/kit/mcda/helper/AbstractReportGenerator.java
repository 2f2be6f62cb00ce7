package edu.kit.mcda.helper;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.EnsembleManager;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.frames.StackedBarChart;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;

/**
 * Base for report generators. Holds the main GUI, a report translator built from the main GUI's
 * locale, the chart image sizes and the interactive flag, and gives shared sorting and chart
 * export helpers to subclasses.
 */
public abstract class AbstractReportGenerator {
    /**
     * new Logger
     */
    private static final Logger LOG = LogManager.getLogger();
    
    /**
     * start of sampling interval
     */
    protected static final double START_SAMPLE_INTERVAL = 0.0;
    
    /**
     * end of sampling interval
     */
    protected static final double END_SAMPLE_INTERVAL = 1.0;
    
    /**
     * number of sampling steps
     */
    protected static final double SAMPLE_COUNT = 11.0;
    
    /**
     * equals highly rank correlated
     */
    protected static final double HIGH_RANK_CORRELATED = 0.7;
    
    /**
     * file name of result pie chart
     */
    public static final String FILENAME_RESULT_PIE_CHART = "ResultPieChart.png";
    
    /**
     * file name of result bar chart
     */
    public static final String FILENAME_RESULT_BAR_CHART = "ResultBarChart.png";
    
    /**
     * prefix of ensemble stability chart
     */
    public static final String FILENAME_PREFIX_STABILITY_CHART = "StabilityChart_";

    public static enum Section {
        TITLE,
        TOC,
        OVERVIEW,
        SUMMARY,
        STABILITY,
        CORRELATION,
        DISTRIBUTION,
        ENSEMBLE,
        PIECHART,
        BARCHART,
        STABILITYCHART
    }
    
    /**
     * A text replacement with its style parameters for report generation.
     */
    protected class Replacement {
        private boolean bold;
        private boolean italic;
        private Color foreground;
        private String substitute;

        /**
         * Create a new replacement without special styles.
         * 
         * @param _substitute
         */
        public Replacement(final String _substitute) {
            this(false, false, null, _substitute);
        }
        
        /**
         * Create a new replacement with special fore color.
         * 
         * @param _foreground 
         * @param _substitute
         */
        public Replacement(final Color _foreground, final String _substitute) {
            this(false, false, _foreground, _substitute);
        }

        /**
         * Create a new replacement with specific style.
         * 
         * @param _bold
         * @param _italic
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final String _substitute) {
            this(_bold, _italic, null, _substitute);
        }

        /**
         * Create a new replacement with specific style and fore color.
         * 
         * @param _bold
         * @param _italic
         * @param _foreground
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final Color _foreground, final String _substitute) {
            this.bold = _bold;
            this.italic = _italic;
            this.foreground = _foreground;
            this.substitute = _substitute;
        }

        /**
         * Create a new replacement with specific style and fore color of a specific Integer type.
         * 
         * @param _bold
         * @param _italic
         * @param _foreground
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final Color _foreground, final Integer _substitute) {
            this(_bold, _italic, _foreground, Long.valueOf(_substitute.intValue()));
        }

        /**
         * Create a new replacement with specific style and fore color of a specific Long type.
         * 
         * @param _bold
         * @param _italic
         * @param _foreground
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final Color _foreground, final Long _substitute) {
            this.bold = _bold;
            this.italic = _italic;
            this.foreground = _foreground;
            // Formats with the report translator's locale, not the default JVM locale, so grouping
            // and digits follow the report language.
            this.substitute = String.format(getTranslator().getLocale(), "%d", _substitute);
        }

        /**
         * Create a new replacement with specific style and fore color of a specific Float type.
         * 
         * @param _bold
         * @param _italic
         * @param _foreground
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final Color _foreground, final Float _substitute) {
            this(_bold, _italic, _foreground, Double.valueOf(_substitute.floatValue()));
        }

        /**
         * Create a new replacement with specific style and fore color of a specific Double type.
         * 
         * @param _bold
         * @param _italic
         * @param _foreground
         * @param _substitute
         */
        public Replacement(final boolean _bold, final boolean _italic, final Color _foreground, final Double _substitute) {
            this.bold = _bold;
            this.italic = _italic;
            this.foreground = _foreground;
            // "%g" gives six significant digits in the report locale, e.g. 0.125 becomes
            // "0.125000" in English and "0,125000" in German; a null Double prints "null".
            this.substitute = String.format(getTranslator().getLocale(), "%g", _substitute);
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isItalic() {
            return italic;
        }

        public boolean hasForeground() {
            return foreground != null;
        }

        public Color getForeground() {
            return foreground;
        }

        public String getSubstitute() {
            return substitute;
        }
    }

    /**
     * instance of MCDA_GUI
     */
    private MCDA_GUI main;

    /**
     * Translate instance
     */
    private Translator translator;

    /**
     * bar chart width
     */
    private int barChartWidth;

    /**
     * bar chart height
     */
    private int barChartHeight;

    /**
     * pie chart width
     */
    private int pieChartWidth;

    /**
     * pie chart height
     */
    private int pieChartHeight;

    /**
     * stability chart width
     */
    private int stabilityChartWidth;

    /**
     * stability chart height
     */
    private int stabilityChartHeight;

    /**
     * whether this report can be interacted with (i. e. live) or not (static document, e. g. PDF)
     */
    private boolean interactive;

    /**
     * Create a new generator with given main instance.
     * 
     * @param _main
     */
    public AbstractReportGenerator(final MCDA_GUI _main) {
        this.main = _main;

        preInit();
        init();
        postInit();
    }

    private void preInit() {
    }

    /**
     * Afterwards let's initialize it.
     */
    private void init() {
        initDefaults();
    }

    private void postInit() {
    }

    /**
     * Prepare the defaults.
     */
    private void initDefaults() {
        // Built from the main translator's locale. It does not follow later language switches
        // unless updateLanguage is called.
        this.translator = new Translator("i18n/Report", getLocale());
        // Reports are static documents unless setInteractive is called. The default sizes below
        // are in pixels for the PNG export.
        this.interactive = false;

        this.barChartWidth = 800;
        this.barChartHeight = 450;
        this.pieChartWidth = 600;
        this.pieChartHeight = 600;
        this.stabilityChartWidth = 800;
        this.stabilityChartHeight = 450;
    }
    
    /**
     * Get the main GUI.
     * 
     * @return instance of MCDA_GUI
     */
    protected MCDA_GUI getMain() {
        return this.main;
    }

    protected Goal getGoal() {
        return this.main.getGoal();
    }

    protected EnsembleManager getEnsembleManager() {
        return this.main.getEnsembleManager();
    }

    protected ColorManager getColorManager() {
        return this.main.getColorManager();
    }

    /**
     * Returns the current locale of the main translator.
     * 
     * @return locale
     */
    public Locale getLocale() {
        return this.getMainTranslator().getLocale();
    }

    /**
     * Returns the language of the main translator.
     * 
     * @return language
     */
    public String getLanguage() {
        return this.getMainTranslator().getLanguage();
    }

    /**
     * Returns the main translator.
     * 
     * @return Translator
     */
    public Translator getMainTranslator() {
        return this.main.getTranslator();
    }

    /**
     * Returns the current generator translator.
     * 
     * @return translator
     */
    public Translator getTranslator() {
        return translator;
    }

    /**
     * Get the translation for given key.
     * 
     * @param _key
     * @return String
     */
    public String getTranslation(final String _key) {
        return this.getTranslator().getTranslation(_key);
    }

    /**
     * Get whether interactive or not.
     * 
     * @return boolean
     */
    public boolean isInteractive() {
        return this.interactive;
    }

    /**
     * Set whether or not this generator creates the report in an interactive format.
     * 
     * @param _interactive
     */
    public void setInteractive(final boolean _interactive) {
        this.interactive = _interactive;
    }

    /**
     * Update text when change language.
     */
    public void updateLanguage() {
        this.translator = new Translator("i18n/Report", getLocale());
    }

    /**
     * Sort the alternatives from highest to lowest value.
     * 
     * @param _list iterator with alternative identifiers and value
     * @return ArrayList
     */
    public ArrayList<Alternative> sortAlternatives(final LinkedHashMap<Alternative, Double> _list) {
        ArrayList<Alternative> __sortedList = new ArrayList<Alternative>();

        LinkedHashMap<String, Alternative> alternativesMap = new LinkedHashMap<String, Alternative>();
        
        for (Alternative iteratedAlternative : _list.keySet()) {
            alternativesMap.put(iteratedAlternative.getIdentifier(), iteratedAlternative);
        }

        while (!alternativesMap.isEmpty()) {
            // Starts at negative infinity so any finite value, including negative ones, wins the
            // first comparison. A NaN value never passes >=, so it keeps the fallback first entry.
            double maximum = Double.NEGATIVE_INFINITY;
            Alternative alternative = (Alternative)alternativesMap.values().toArray()[0];

            for (String identifier : alternativesMap.keySet()) {
                // Unboxing throws NullPointerException if an alternative maps to a null value.
                if (_list.get(alternativesMap.get(identifier)) >= maximum) {
                    maximum = _list.get(alternativesMap.get(identifier));
                    alternative = (Alternative)alternativesMap.get(identifier);
                }
            }

            // Removes by identifier so each pass shrinks the map by one and the loop ends.
            alternativesMap.remove(alternative.getIdentifier());
            __sortedList.add(alternative);
        }

        return __sortedList;
    }

    /**
     * Sort the criteria from highest to lowest value.
     * 
     * @param _alternative
     * @param _criteria
     * @return ArrayList
     */
    public ArrayList<Criterion> sortCriteria(final Alternative _alternative, final ArrayList<Criterion> _criteria) {
        ArrayList<Criterion> __sortedList = new ArrayList<Criterion>();
        ArrayList<Criterion> list = new ArrayList<Criterion>(_criteria);

        while (!list.isEmpty()) {
            double maximum = Double.NEGATIVE_INFINITY;
            Criterion criterion = list.get(0);

            for (Criterion iteratedCriterion : list) {
                if (iteratedCriterion.getNormalizedValue(_alternative.getIdentifier()) >= maximum) {
                    maximum = iteratedCriterion.getNormalizedValue(_alternative.getIdentifier());
                    criterion = iteratedCriterion;
                }
            }

            // Removes by equals; duplicate entries are taken one pass at a time, so every copy
            // stays in the output.
            list.remove(criterion);
            __sortedList.add(criterion);
        }

        return __sortedList;
    }

    /**
     * Sort criteria by weight from highest to lowest.
     * 
     * @param _criteria
     * @return ArrayList
     */
    public ArrayList<Criterion> sortCriteriaByWeight(final ArrayList<Criterion> _criteria) {
        ArrayList<Criterion> __sortedList = new ArrayList<Criterion>();
        ArrayList<Criterion> list = new ArrayList<Criterion>(_criteria);

        while (!list.isEmpty()) {
            double maximum = Double.NEGATIVE_INFINITY;
            Criterion criterion = list.get(0);

            for (Criterion iteratedCriterion : list) {
                double weight = getGoal().getNormalisedWeight(iteratedCriterion);

                if (weight >= maximum) {
                    maximum = weight;
                    criterion = iteratedCriterion;
                }
            }

            list.remove(criterion);
            __sortedList.add(criterion);
        }

        return __sortedList;
    }

    /**
     * Indicates whether a specific member is present within
     * an array.
     * 
     * @param _list
     * @param _member
     * @return boolean
     */
    private <T> boolean contains(final T[] _list, final T _member) {
        boolean __contains = false;

        for (T tmpSection : _list) {
            // Compares through the member's equals, so a null member throws NullPointerException
            // even on an empty array.
            if (_member.equals(tmpSection)) {
                __contains = true;
                break;
            }
        }

        return __contains;
    }

    /**
     * Creates a bar chart from current aggregated dataset of goal and saves it at file.
     * 
     * @param _file
     */
    public void createBarChart(final File _file) {
        ChartHandler chartHandler = ChartHandler.createChart(getGoal(), getMainTranslator(), getColorManager(), ChartHandler.ChartType.STACKED_BAR_CHART);
        chartHandler.setSort(main.getPreference(StackedBarChart.class, "sort", false));
        chartHandler.setMaxTier(main.getPreference(StackedBarChart.class, "tier", 1));
        chartHandler.setDrawBarOutline(main.getPreference(StackedBarChart.class, "drawOutline", true));
        // Failures to write are logged inside savePNG, not thrown, so the caller gets no sign that
        // the file is missing.
        chartHandler.savePNG(_file.getAbsolutePath(), this.barChartWidth, this.barChartHeight);
    }

    /**
     * Set size of bar chart.
     * 
     * @param _width
     * @param _height
     */
    public void setBarChartSize(final int _width, final int _height) {
        this.barChartWidth = _width;
        this.barChartHeight = _height;
    }

    /**
     * @return the barChartWidth
     */
    public int getBarChartWidth() {
        return barChartWidth;
    }

    /**
     * @return the barChartHeight
     */
    public int getBarChartHeight() {
        return barChartHeight;
    }

    /**
     * Set size of pie chart.
     * 
     * @param _width
     * @param _height
     */
    public void setPiechartSize(final int _width, final int _height) {
        this.pieChartWidth = _width;
        this.pieChartHeight = _height;
    }

    /**
     * @return the pieChartWidth
     */
    public int getPiechartWidth() {
        return pieChartWidth;
    }

    /**
     * @return the pieChartHeight
     */
    public int getPiechartHeight() {
        return pieChartHeight;
    }

    /**
     * Set size of stability chart.
     * 
     * @param _width
     * @param _height
     */
    public void setStabilitychartSize(final int _width, final int _height) {
        this.stabilityChartWidth = _width;
        this.stabilityChartHeight = _height;
    }

    /**
     * @return the stabilityChartWidth
     */
    public int getStabilitychartWidth() {
        return stabilityChartWidth;
    }

    /**
     * @return the stabilityChartHeight
     */
    public int getStabilitychartHeight() {
        return stabilityChartHeight;
    }
}
