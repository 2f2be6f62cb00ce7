package edu.kit.mcda.core.constants;

/**
 * Names of the XML elements and attributes used by importFromXML and exportToXML. Changing a value
 * breaks reading of files written with the old name. Some names are shared on purpose: "default"
 * matches Keys.DEFAULT and Defaults.LANGUAGE_KEY. XML_MCDA_ENSEMBLE_SET_SIZE maps to
 * "sampleCounts", which differs from its constant name. XML_MCDA_VALUE_ALPHA and
 * XML_MCDA_VALUE_BETA equal the literals "alpha" and "beta" that BetaFunction writes directly, so
 * those pairs have to be changed together. Some subclasses also use literals such as "value" and
 * "distribution" that equal XML_MCDA_VALUE and XML_MCDA_DISTRIBUTION.
 */
public interface Tags {

    /** Keyword used in specifying the element's attributes. */
    public static final String XML_PATH_ATTRIBUTE = "@";

    /** Used in specifying the outer master node of the document. */
    public static final String XML_MCDA_INTERFACE = "mcdaInterface";
    
    /** Used in specifying the MCDA's file version. */
    public static final String XML_MCDA_VERSION = "version";
    
    /** Used in specifying the MCDA's file timestamp. */
    public static final String XML_MCDA_TIMESTAMP = "timestamp";
    
    /** Used in specifying the criterion model's outer node. */
    public static final String XML_MCDA_CRITERIA = "criteria";
    
    /** Used in specifying the criterion model's inner nodes. */
    public static final String XML_MCDA_CRITERION = "criterion";
    
    /** Used in specifying the alternatives model's outer node. */
    public static final String XML_MCDA_ALTERNATIVES = "alternatives";
    
    /** Used in specifying the alternatives model's inner nodes. */
    public static final String XML_MCDA_ALTERNATIVE = "alternative";

    /** Used in specifying the ahp model. */
    public static final String XML_MCDA_AHP = "ahp";
    
    /** Used in specifying the ahp model's activation status. */
    public static final String XML_MCDA_ACTIVE = "active";
    
    /** Used in specifying a class name. */
    public static final String XML_MCDA_CLASS = "class";
    
    /** Used in specifying the hierarchy's root. */
    public static final String XML_MCDA_ROOT = "root";
    
    /** Used in specifying a (hierarchic) parent. */
    public static final String XML_MCDA_PARENT = "parent";

    /** Used in specifying the groups' outer tag. */
    public static final String XML_MCDA_GROUPS = "groups";
    
    /** Used in specifying the criterion group's outer tag. */
    public static final String XML_MCDA_GROUP = "group";
    
    /** Used in specifying a subgroup. */
    public static final String XML_MCDA_SUBGROUP = "subgroup";
    
    /** Used in specifying a function. */
    public static final String XML_MCDA_FUNCTION = "function";
    
    /** Used in the specifying an aggregator. */
    public static final String XML_MCDA_AGGREGATOR = "aggregator";
    
    /** Used when specifying the default values. */
    public static final String XML_MCDA_DEFAULT = "default";
    
    /** Used when specifying the function's arguments. */
    public static final String XML_MCDA_PARAM = "param";

    /** Used when specifying the inversion status. */
    public static final String XML_MCDA_INVERSE = "inverse";    
    
    /** Used in specifying the equalization status. */
    public static final String XML_MCDA_EQUALISE = "equalise";

    /** Used in specifying the harmonization status. */
    public static final String XML_MCDA_HARMONISE = "harmonise";
    
    /** Used in specifying the discretization type. */
    public static final String XML_MCDA_DISCRETE = "discrete";
    
    /** Used in specifying a curvature. */
    public static final String XML_MCDA_CURVATURE = "curvature";
    
    /** Used in specifying a value gain. */
    public static final String XML_MCDA_VALUE_GAIN = "valueGain";
    
    /** Used in specifying an entity's id. */
    public static final String XML_MCDA_ID = "id";
    
    /** Used in specifying an entity's identifier. */
    public static final String XML_MCDA_IDENTIFIER = "identifier";
    
    /** Used in specifying a group's parentID. */
    public static final String XML_MCDA_PARENT_ID = "parentID";

    /** Used in specifying the tag for the labels. */
    public static final String XML_MCDA_LABELS = "labels";
    
    /** Used in specifying the tag for the label. */
    public static final String XML_MCDA_LABEL = "label";
    
    /** Used in specifying the description nodes in an xml file. */
    public static final String XML_MCDA_DESCRIPTIONS = "descriptions";

    /** Used in specifying the description nodes in an xml file. */
    public static final String XML_MCDA_DESCRIPTION = "description";
    
    /** Used in specifing a base value. */
    public static final String XML_MCDA_BASE = "base";

    /** Used in specifing a maximum value. */
    public static final String XML_MCDA_MAXIMUM = "maximum";

    /** Used in specifing a minimum value. */
    public static final String XML_MCDA_MINIMUM = "minimum";
    
    /** Used in specifying a turn value. */
    public static final String XML_MCDA_TURN = "turn";

    /** Used in specifying a speed value. */
    public static final String XML_MCDA_SPEED = "speed";
    
    /** Used in specifying a peak value. */
    public static final String XML_MCDA_PEAK = "peak";

    /** Used in specifying a range value. */
    public static final String XML_MCDA_RANGE = "range";

    /** Used in defining a rank. */
    public static final String XML_MCDA_RANK = "rank";

    /** Used in defining an upper minimum. */
    public static final String XML_MCDA_UPPER_MINIMUM = "upperMinimum";
    
    /** Used in defining an expression. */
    public static final String XML_MCDA_EXPRESSION= "expression";

    /** Used in defining a trade-off. */
    public static final String XML_MCDA_TRADE_OFF= "tradeOff";

    /** Used in defining a color. */
    public static final String XML_MCDA_COLOR = "color";
    
    /** Used in defining an index. */
    public static final String XML_MCDA_INDEX = "index";
    
    /** Used in defining an x-value. */
    public static final String XML_MCDA_X = "x";
    
    /** Used in defining a y-value. */
    public static final String XML_MCDA_Y = "y";

    /** Used in specifying the results' outer tag. */
    public static final String XML_MCDA_INTERFACE_RESULTS = "mcdaInterfaceResults";

    /** Used in specifying the values' outer tag. */
    public static final String XML_MCDA_INTERFACE_VALUES = "mcdaInterfaceValues";

    /** Used in specifying the outer tag for weights. */
    public static final String XML_MCDA_INTERFACE_WEIGHTS = "mcdaInterfaceWeights";

    /** Used in specifying a results root node. */
    public static final String XML_MCDA_RESULTS = "results";

    /** Used in specifying a result. */
    public static final String XML_MCDA_RESULT = "result";

    /** Used in specifying a weight sets root node. */
    public static final String XML_MCDA_WEIGHT_SETS = "weightSets";

    /** Used in specifying a weight set. */
    public static final String XML_MCDA_WEIGHT_SET = "weightSet";

    /** Used in specifying a weights root node. */
    public static final String XML_MCDA_WEIGHTS = "weights";

    /** Used in specifying a weight node. */
    public static final String XML_MCDA_WEIGHT = "weight";

    /** Used in specifying a weight function. */
    public static final String XML_MCDA_WEIGHT_FUNCTION = "weightFunction";
    
    /** Used in specifying a values root node. */
    public static final String XML_MCDA_VALUES = "values";
	
    /** Used in specifying a value's outer tag. */
    public static final String XML_MCDA_VALUE = "value";
    
    /** Used in specifying a qualitative values root node. */
    public static final String XML_MCDA_QUALITATIVE_VALUE_SETS = "qualitativeValueSets";
	
    /** Used in specifying a qualitative values' set's outer tag. */
    public static final String XML_MCDA_QUALITATIVE_VALUE_SET = "qualitativeValueSet";
    
    /** Used in specifying a qualitative values root node. */
    public static final String XML_MCDA_QUALITATIVE_VALUES = "qualitativeValues";
	
    /** Used in specifying a qualitative values inner tag. */
    public static final String XML_MCDA_QUALITATIVE_VALUE = "qualitativeValue";

    /** Used in specifying a key value pair's key. */
    public static final String XML_MCDA_KEY = "key";

    /** Used in specifying a list structure. */
    public static final String XML_MCDA_LIST = "list";

    /** Used in specifying a list's entry. */
    public static final String XML_MCDA_ENTRY = "entry";
    
    /** Used in specifying a value function. */
    public static final String XML_MCDA_VALUE_FUNCTION = "valueFunction";

    /** Used in specifying a priority scheme. */
    public static final String XML_MCDA_PRIORITY_SCHEME = "priorityScheme";
    
    /** Used in specifying a row. */
    public static final String XML_MCDA_ROW = "row";

    /** Used in specifying a column. */
    public static final String XML_MCDA_COLUMN = "column";
    
    /** Used to identify a batch. */
    public static final String XML_MCDA_BATCH = "batch";
    
    /** Used to identify a report. */
    public static final String XML_MCDA_REPORT = "report";

    /** Used to identify a folder. */
    public static final String XML_MCDA_FOLDER = "folder";
    
    /** Used to identify a title. */
    public static final String XML_MCDA_TITLE = "title";
    
    /** Used to identify an overview. */
    public static final String XML_MCDA_OVERVIEW = "overview";
    
    /** Used to identify a summary. */
    public static final String XML_MCDA_SUMMARY = "summary";
    
    /** Used to identify stability analyses. */
    public static final String XML_MCDA_STABILITY = "stability";

    /** Used to identify correlation analyses. */
    public static final String XML_MCDA_CORRELATION = "correlation";
    
    /** Used to identify a distribution analysis. */
    public static final String XML_MCDA_DISTRIBUTION = "distribution";
    
    /** Used to identify a pie chart. */
    public static final String XML_MCDA_PIECHART= "piechart";
    
    /** Used to identify a bar chart. */
    public static final String XML_MCDA_BARCHART= "barchart";
    
    /** Used to identify a stability chart. */
    public static final String XML_MCDA_STABILITYCHART= "stabilitychart";
    
    /** Used to identify a width value. */
    public static final String XML_MCDA_WIDTH = "width";
    

    /** Used to identify a height value. */
    public static final String XML_MCDA_HEIGHT = "height";
    
    /** Used to identify a type value. */
    public static final String XML_MCDA_TYPE = "type";
    
    /** Used to identify a set of parameters. */
    public static final String XML_MCDA_PARAMETERS = "parameters";
    
    /** Used to identify a single parameter. */
    public static final String XML_MCDA_PARAMETER = "parameter";
    
    /** Used to identify sample points. */
    public static final String XML_MCDA_SAMPLES = "samples";
    
    /** Used to identify a sample point. */
    public static final String XML_MCDA_SAMPLE = "sample";
    
    /** Used to identify a interpolation type. */
    public static final String XML_MCDA_INTERPOLATION_TYPE = "interpolationType";
    
    /** Used to identify a unit. */
    public static final String XML_MCDA_UNIT = "unit";
    
    /** Used to identify a lower bound. */
    public static final String XML_MCDA_LOWER_BOUND = "lowerBound";
    
    /** Used to identify a upper bound. */
    public static final String XML_MCDA_UPPER_BOUND = "upperBound";
    
    /** Used to identify a provision of default parameters. */
    public static final String XML_MCDA_PROVIDE_DEFAULT = "provideDefault";
    
    /** Used to identify an ensemble analysis. */
    public static final String XML_MCDA_ENSEMBLE = "ensemble";
    
    /** Used to identify an ensemble set size. */
    public static final String XML_MCDA_ENSEMBLE_SET_SIZE = "sampleCounts";
    
    /** Used to identify a views container. */
    public static final String XML_MCDA_VIEWS = "views";

    /** Used to identify a single view node. */
    public static final String XML_MCDA_VIEW = "view";

    /** Used to identify a frames container. */
    public static final String XML_MCDA_FRAMES = "frames";

    /** Used to identify a single frame node. */
    public static final String XML_MCDA_FRAME = "frame";

    /** Used to identify a single bounds node. */
    public static final String XML_MCDA_BOUNDS = "bounds";

    /** Used to identify a single layout node. */
    public static final String XML_MCDA_LAYOUT = "layout";

    /** Used to identify a single resultdir node. */
    public static final String XML_MCDA_RESULTDIR = "resultdir";

    /** Used to identify the swing look&feel. */
    public static final String XML_MCDA_SWING = "swing";

    /** Used to identify the smart look&feel. */
    public static final String XML_MCDA_SMART = "smart";

    /** Used to define the alpha value. */
    public static final String XML_MCDA_VALUE_ALPHA = "alpha";

    /** Used to define the beta value. */
    public static final String XML_MCDA_VALUE_BETA = "beta";
    
    /** Used to identify the preference function. */
    public static final String XML_MCDA_PREFERENCE_FUNCTION = "preferenceFunction";

    /** Used to define the p value. */
    public static final String XML_MCDA_VALUE_P = "valueP";

    /** Used to define the q value. */
    public static final String XML_MCDA_VALUE_Q = "valueQ";

    /** Used to define the s value. */
    public static final String XML_MCDA_VALUE_S = "valueS";

}
