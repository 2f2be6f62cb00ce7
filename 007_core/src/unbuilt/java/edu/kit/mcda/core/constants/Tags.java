/*
 * Holds the element and attribute names used when value functions and parameters are written to
 * XML and read back, grouped by the part of the model they serve. Writers and readers must use the
 * same constant, so changing a value here stops files written with the old name from being read.
 */
package edu.kit.mcda.core.constants;

/*
 * Tags (interface)
 * 
 * defines tags used in xml files
 * 
 */


public interface Tags
{
    
    /**
     * Prefixed to an attribute name to form an XPath attribute step, as in "@" plus XML_MCDA_ID
     * when a parameter's id is read.
     */
    public static final String XML_PATH_ATTRIBUTE = "@";
    
    /*
     * tags used in xml files
     * 
     */
    
    // general MCDAInterface
    public static final String XML_MCDA_INTERFACE = "mcdaInterface";

    public static final String XML_MCDA_VERSION = "version";

    public static final String XML_MCDA_CRITERIA = "criteria";

    public static final String XML_MCDA_CRITERION = "criterion";

    public static final String XML_MCDA_ALTERNATIVES = "alternatives";

    public static final String XML_MCDA_ALTERNATIVE = "alternative";

    public static final String XML_MCDA_AHP = "ahp";

    public static final String XML_MCDA_ACTIVE = "active";
    
    /**
     * Written as an attribute on function elements but as a child element of parameter elements;
     * Parameter.getParameter reads the child element to pick the class to instantiate by
     * reflection.
     */
    public static final String XML_MCDA_CLASS = "class";
    
    public static final String XML_MCDA_ROOT = "root";
    
    public static final String XML_MCDA_PARENT = "parent";
    
    public static final String XML_MCDA_GROUPS = "groups";
    
    public static final String XML_MCDA_GROUP = "group";
    
    public static final String XML_MCDA_SUBGROUP = "subgroup";
    
    /**
     * Root element name for each value function export.
     */
    public static final String XML_MCDA_FUNCTION = "function";
    
    public static final String XML_MCDA_AGGREGATOR = "aggregator";
    
    public static final String XML_MCDA_DEFAULT = "default";
    
    public static final String XML_MCDA_PARAM = "param";
    
    public static final String XML_MCDA_INVERSE = "inverse";
    
    public static final String XML_MCDA_DISCRETE = "discrete";
    
    public static final String XML_MCDA_CURVATURE = "curvature";
    
    public static final String XML_MCDA_VALUE_GAIN = "valueGain";
    
    // common tags used in several classes

    public static final String XML_MCDA_ID = "id";
    
    public static final String XML_MCDA_PARENT_ID = "parentID";
    
    /**
     * Container whose children are named by language key, such as default, with the label text as
     * their content.
     */
    public static final String XML_MCDA_LABELS = "labels";
    
    public static final String XML_MCDA_LABEL = "label";

    public static final String XML_MCDA_DESCRIPTIONS = "descriptions";

    public static final String XML_MCDA_DESCRIPTION = "description";
    
    public static final String XML_MCDA_BASE = "base";
    
    public static final String XML_MCDA_MAXIMUM = "maximum";
    
    public static final String XML_MCDA_MINIMUM = "minimum";

    public static final String XML_MCDA_TURN = "turn";

    public static final String XML_MCDA_SPEED = "speed";
    
    public static final String XML_MCDA_PEAK = "peak";
    
    public static final String XML_MCDA_RANGE = "range";
    
    public static final String XML_MCDA_RANK = "rank";
    
    public static final String XML_MCDA_UPPER_MINIMUM = "upperMinimum";
    
    public static final String XML_MCDA_EXPRESSION = "expression";
    
    public static final String XML_MCDA_COLOR = "color";
    
    public static final String XML_MCDA_INDEX = "index";
    
    // MCDAInterfaceResults
    
    public static final String XML_MCDA_X = "x";
    
    public static final String XML_MCDA_Y = "y";
    
    public static final String XML_MCDA_INTERFACE_RESULTS = "mcdaInterfaceResults";
    
    public static final String XML_MCDA_INTERFACE_VALUES = "mcdaInterfaceValues";
    
    public static final String XML_MCDA_INTERFACE_WEIGHTS = "mcdaInterfaceWeights";
    
    public static final String XML_MCDA_RESULTS = "results";
    
    public static final String XML_MCDA_RESULT = "result";

    public static final String XML_MCDA_WEIGHTS = "weights";
    
    public static final String XML_MCDA_WEIGHT = "weight";

    public static final String XML_MCDA_VALUES = "values";
    
    /**
     * Child element holding a constant function's value and a number parameter's current value.
     */
    public static final String XML_MCDA_VALUE = "value";
    
    public static final String XML_MCDA_PRIORITY_SCHEME = "priorityScheme";
    
    public static final String XML_MCDA_ROW = "row";
    
    public static final String XML_MCDA_COLUMN = "column";
    
    public static final String XML_MCDA_BATCH = "batch";
    
    // MCDAInterfaceReporter
    
    public static final String XML_MCDA_REPORT = "report";
    
    public static final String XML_MCDA_FOLDER = "folder";
    
    public static final String XML_MCDA_TITLE = "title";
    
    public static final String XML_MCDA_OVERVIEW = "overview";
    
    public static final String XML_MCDA_SUMMARY = "summary";
    
    public static final String XML_MCDA_STABILITY = "stability";
    
    public static final String XML_MCDA_CORRELATION = "correlation";
    
    public static final String XML_MCDA_PIECHART = "piechart";
    
    public static final String XML_MCDA_BARCHART = "barchart";
    
    public static final String XML_MCDA_STABILITYCHART = "stabilitychart";
    
    public static final String XML_MCDA_WIDTH = "width";
    
    public static final String XML_MCDA_HEIGHT = "height";
    
    public static final String XML_MCDA_TYPE = "type";
    
    public static final String XML_MCDA_PARAMETERS = "parameters";
    
    /**
     * Root element name for each parameter export.
     */
    public static final String XML_MCDA_PARAMETER = "parameter";
    
    // value functions
    
    public static final String XML_MCDA_SAMPLES = "samples";
    
    /**
     * Repeated once per sample point inside the samples container; the point is written and read
     * through JaxenUtil's point helpers.
     */
    public static final String XML_MCDA_SAMPLE = "sample";
    
    /**
     * Its content is the InterpolationType constant name, parsed with valueOf, so it must match
     * NEAREST, LINEAR or SPLINE exactly, case included.
     */
    public static final String XML_MCDA_INTERPOLATION_TYPE = "interpolationType";
    
    /**
     * Child element holding a parameter's unit text.
     */
    public static final String XML_MCDA_UNIT = "unit";
    
    /**
     * Together with upperBound, stores a number parameter's inclusive range.
     */
    public static final String XML_MCDA_LOWER_BOUND = "lowerBound";
    
    public static final String XML_MCDA_UPPER_BOUND = "upperBound";
    
}
