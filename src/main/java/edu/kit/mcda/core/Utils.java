/*
 * Converts multi-criteria decision models (Goal) to and from Excel workbooks and CSV files, and
 * rewrites the class attributes in stored XML models to current class names. Excel import first
 * tries the XML sheet and falls back to building criteria and alternatives from the MCDA sheet. It
 * then always overlays weights, min/max flags, units and values from the MCDA sheet, and finally
 * applies the AGGREGATION sheet if there is one. Excel export writes the three sheets that import
 * reads, plus Values, Weights and Results sheets for people to read. CSV uses the same column
 * layout as the MCDA sheet: label, weight, min/max, unit, then one column per alternative.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.aggregation.Expression;
import edu.kit.mcda.core.aggregation.WeightedSum;
import edu.kit.mcda.core.aggregation.promethee.AbstractPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.GaussianPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.LevelPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.LinearPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.Promethee2;
import edu.kit.mcda.core.aggregation.promethee.UshapePreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.UsualPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.VshapePreferenceFunction;
import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.normalization.AdjustedSimpleLinear;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.pelbevel.tools.MathExtended;
import org.pelbevel.tools.fileFilter.ExtensionFileFilter;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Attribute;
import org.jdom2.Document;

/**
 * Utilities collection that provides various import and export utilities
 */
public class Utils {
    private static final Logger LOG = LogManager.getLogger();

    /**
     * Text written to the min/max column; a criterion becomes inverse when its cell reads "min"
     * (Excel import ignores case, CSV import compares exactly), and any other text, including
     * blank, means not inverse.
     */
    private static final String MIN = "min";
    private static final String MAX = "max";
    /**
     * Headers of the identifier row and column in the Values and Weights sheets; they are only
     * written, and import never looks for them.
     */
    private static final String HEADER_CRITERIA_IDS = "Criteria Identifiers";
    private static final String HEADER_ALTERNATIVES_IDS = "Alternatives Identifiers";
    private static final String HEADER_WEIGHTSETS_IDS = "Weight Sets Identifiers";
    /**
     * Header texts of the MCDA sheet and of the CSV header line; Excel import finds the min/max
     * and unit columns by these labels (ignoring case), while the weights column is recognised
     * only by its position, column 1.
     */
    private static final String HEADER_WEIGHTS = "weights";
    private static final String HEADER_INVERSE = "min/max";
    private static final String HEADER_UNIT = "unit";
    private static final String HEADER_FUNCTION = "function";
    private static final String HEADER_Q = "q";
    private static final String HEADER_P = "p";
    private static final String HEADER_S = "s";
    /**
     * Sheet names; importFromExcel finds MCDA, AGGREGATION and XML by name, so changing one of
     * these breaks reading back exported workbooks, while the other sheets are not read here.
     */
    private static final String SHEET_VALUES = "Values";
    private static final String SHEET_WEIGHTS = "Weights";
    private static final String SHEET_RESULTS = "Results";
    private static final String SHEET_MCDAWEIGHTS = "MCDA_weights";
    private static final String SHEET_MCDA = "MCDA";
    private static final String SHEET_AGGREGATION = "AGGREGATION";
    private static final String SHEET_XML = "XML";

    /**
     * Marker in the first cell of the AGGREGATION sheet and Promethee function names in its column
     * 1; readers lowercase the cell before comparing, so these constants must stay lowercase to
     * match.
     */
    private static final String AGGREGATION_PROMETHEE = "promethee";
    private static final String AGGREGATION_EXPRESSION = "expression";
    private static final String AGGREGATION_PROMETHEE_USUAL = "usual";
    private static final String AGGREGATION_PROMETHEE_U_SHAPE = "u-shape";
    private static final String AGGREGATION_PROMETHEE_V_SHAPE = "v-shape";
    private static final String AGGREGATION_PROMETHEE_LINEAR = "linear";
    private static final String AGGREGATION_PROMETHEE_LEVEL = "level";
    private static final String AGGREGATION_PROMETHEE_GAUSSIAN = "gaussian";

    /**
     * Keys of the style map that exportToExcel fills once and every sheet writer reads, so all
     * sheets of one workbook share the same CellStyle objects.
     */
    private enum Styles { HEADER1STYLE, HEADER2STYLE, BODYSTYLE, IDSTYLE, XMLSTYLE }
    
    // Private Constructor will prevent
    // the instantiation of this class directly
    private Utils() { }

    /**
     * Runs the in-place XML class-name update over a fixed examples directory.
     */
    public static void main(String[] _args) {

        Utils.updateXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples"));


    }

    /**
     * Update the file or directory to match current class names
     *
     * All files are updated in place.
     *
     * @param _file File or directory to parse
     */
    public static void updateXML(File _file) {
        // A directory recurses into every entry the XML extension filter accepts; anything else is
        // handled as one document and overwritten in place.
        if (_file.isDirectory()) {
            for (File tmpFile : _file.listFiles(ExtensionFileFilter.XML)) updateXML(tmpFile);
        } else {
            // Any failure on one file is printed and the walk continues with the next entry, so
            // one broken file does not stop a directory update.
            try {
                System.out.println("Updating " + _file.getName());
                Document document = JaxenUtil.getDocument(_file);
                // When getDocument yields null the file is left untouched.
                if (document != null) JaxenUtil.write(updateXML(document), _file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update the given XML to match current class names
     *
     * @param _document XML document to update
     * @return Updated document
     */
    public static Document updateXML(Document _document) {
        // All changes go to the document that JaxenUtil.createDocument builds from the argument,
        // and that document is what is returned and written.
        Document __updatedDocument = JaxenUtil.createDocument(_document);

        // The XPath "//@class" selects every attribute named class at any depth of the document.
        ArrayList<Attribute> attributes = JaxenUtil.getAttributes(__updatedDocument, "//@class");
        for (Attribute attribute : attributes) {
            String className = attribute.getValue();
            // An exact entry in CLASS_NAME_MAP wins; the two pattern rules below are tried only
            // for names the map does not contain.
            if (CLASS_NAME_MAP.containsKey(className)) {
                attribute.setValue(CLASS_NAME_MAP.get(className));
            } else {
                // Both checks test the original className, so the second can overwrite the first:
                // edu.kit.mcda.normalize.AdjustedSum ends as
                // edu.kit.mcda.core.normalize.Proportional. The dots are escaped because
                // replaceAll takes a regular expression.
                if (className.startsWith("edu.kit.mcda.normalize.")) attribute.setValue(className.replaceAll("edu\\.kit\\.mcda\\.normalize\\.", "edu.kit.mcda.core.normalize."));
                if (className.endsWith(".AdjustedSum") || className.endsWith(".Sum")) attribute.setValue("edu.kit.mcda.core.normalize.Proportional");
            }
        }

        // set version
        JaxenUtil.addAttribute(__updatedDocument.getRootElement(), "version", Resources.BUILD.getVersion());

        return __updatedDocument;
    }

    /**
     * Import from given Excel file
     * 
     * @param _file Excel file to import
     * @return Imported Goal
     */
    public static Goal importFromExcel(File _file) {
        // Stays null when the MCDA sheet is missing or the file cannot be opened, so callers must
        // handle a null result.
        Goal __goal = null;

        try (FileInputStream file = new FileInputStream(_file)) {
            Workbook workbook = new XSSFWorkbook(file);
            // getSheetIndex returns -1 for a name the workbook does not contain, which the checks
            // below rely on.
            int valuesSheetIndex  = workbook.getSheetIndex(SHEET_MCDA);
            int aggregationSheetIndex = workbook.getSheetIndex(SHEET_AGGREGATION);
            int xmlSheetIndex = workbook.getSheetIndex(SHEET_XML);

            if (valuesSheetIndex < 0) {
                LOG.error("Excel import misses sheet named " + SHEET_MCDA);
            } else {
                // The XML sheet carries the full model, and readSheetXML returns null on any
                // failure, so the branch below then rebuilds the goal from the MCDA sheet.
                if (xmlSheetIndex >= 0) {
                    LOG.info("Found XML in excel, using as import basis");
                    __goal = readSheetXML(workbook.getSheetAt(xmlSheetIndex));
                }
                if (__goal == null) {
                    LOG.info("No XML found in excel or failed to import, creating from values");
                    __goal = createFromSheet(workbook.getSheetAt(valuesSheetIndex));
                }
                // Runs whether the goal came from XML or from the sheet, so edits made in the MCDA
                // sheet override the weights, flags, units and values stored in the XML; rows and
                // columns are matched to the goal by label.
                readFromSheet(workbook.getSheetAt(valuesSheetIndex), __goal);
                // The aggregation sheet is optional; without it the goal keeps the aggregator it
                // got from XML or the Goal default.
                if (aggregationSheetIndex >= 0) {
                    LOG.info("Found aggregation sheet in excel");
                    readSheetAggregation(workbook.getSheetAt(aggregationSheetIndex), __goal);
                }
            }
        } catch (IOException e) {
            // Only IOException is caught and logged here; the goal built so far is dropped only if
            // the exception came before it was assigned.
            LOG.error("Failed to open excel file", e);
        }


        return __goal;
    }

    /**
     * Create a goal instance from basic goal data and values
     * 
     * @param _valuesSheet Values including alternatives. Only direct children to goal.
     * @return Generated Goal
     */
    private static Goal createFromSheet(Sheet _valuesSheet) {
        // Starts from an empty model so only the sheet's rows and header columns define criteria
        // and alternatives.
        Goal __goal = new Goal();
        __goal.clearCriteria();
        __goal.clearAlternatives();

        // Row 0 is the header: column 0 the goal label, column 1 the weights header, then min/max,
        // unit and alternative labels. Every later row with a non-blank first cell becomes a
        // criterion; weights and values are not read here, readFromSheet fills them afterwards.
        int rowIndex = 0;
        for (Row row : _valuesSheet) {
            if (rowIndex == 0) {
                // first row contains labels
                ArrayDeque<String> queue = new ArrayDeque<String>();

                int columnIndex = 0;
                // columnIndex counts the cells the row iterator yields, and that iterator yields
                // only existing cells, so the header is expected without gaps before its
                // alternative columns.
                for (Cell cell : row) {
                    if (columnIndex == 0) {
                        // A blank first header cell keeps the default label of the new Goal.
                        if (cell != null && !cell.getStringCellValue().isBlank()) {
                            __goal.setLabel(cell.getStringCellValue());
                        }
                    } else if (columnIndex == 1) {
                        // nothing to do
                    } else if (cell != null) {
                        String label = cell.toString();
                        if (!label.isBlank()) {
                            // min/max and unit headers are skipped ignoring case; every other
                            // non-blank header becomes a new Alternative, added in column order.
                            if (label.toLowerCase().equals(HEADER_INVERSE)) {
                                // nothing to do
                            } else if (label.toLowerCase().equals(HEADER_UNIT)) {
                                // nothing to do
                            } else {
                                // alternative
                                Alternative alternative = new Alternative();
                                alternative.setLabel(label);
                                __goal.addAlternative(alternative);
                            }
                        }
                    }
                    columnIndex++;
                }
                for (String s : queue) {
                    System.out.println(s);
                    queue.remove();
                }
            } else {
                // Rows without a first cell or with a blank label create no criterion.
                if (row.getCell(0) != null) {
                    String label = row.getCell(0).getStringCellValue();
                    if (!label.isBlank()) {
                        // non-empty criteria row
                        Criterion criterion = new Criterion();
                        criterion.setLabel(label);
                        // Criteria built from the sheet get AdjustedSimpleLinear normalization;
                        // criteria imported from XML keep the method stored there.
                        criterion.setNormalizationMethod(new AdjustedSimpleLinear());
                        __goal.addCriterion(criterion);
                    }
                }
            }
            rowIndex++;
        }
        return __goal;
    }

    /**
     * Read values and criteria from the given sheet
     * @param _valuesSheet Values in table structure
     * @param _goal Goal instance to fill
     */
    private static void readFromSheet(Sheet _valuesSheet, Goal _goal) {
        // Label-to-identifier maps tie sheet text to goal objects; if two alternatives or two
        // criteria share a label, the later one overwrites the earlier entry and only it is
        // reachable.
        HashMap<String, String> alternativesMap = new HashMap<>();
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            alternativesMap.put(tmpAlternative.getLabel(), tmpAlternative.getIdentifier());
        }

        HashMap<String, String> criteriaMap = new HashMap<>();
        for (Criterion tmpCriterion : _goal.getCriteria()) {
            criteriaMap.put(tmpCriterion.getLabel(), tmpCriterion.getIdentifier());
        }

        // Alternative labels in header order; the value in column c belongs to the alternative at
        // index c - indexOffset.
        ArrayList<String> alternativesLabels = new ArrayList<>();
        // while iterating, save indices of potentially available min-max and unit columns
        int indexMinMaxColumn = -1;
        int indexUnitColumn = -1;
        // indexOffset counts the columns that are not alternatives: label and weight give 2, plus
        // one for each min/max or unit header. For the header label, weights, min/max, unit, A, B
        // it ends at 4, so column 4 maps to A and column 5 to B. The mapping holds when min/max
        // and unit come before all alternative columns.
        int indexOffset = 2;
        // Largest weight above 10 seen so far; it stays 0 when no weight exceeds 10, and then no
        // rescaling happens.
        double maximumWeight = 0.;

        int rowIndex = 0;
        for (Row row : _valuesSheet) {
            if (rowIndex == 0) {
                // header row
                int columnIndex = 0;
                for (Cell cell : row) {
                    // check non-weight columns for min-max and unit field
                    if (columnIndex > 1 && cell != null) {
                        String label = cell.toString();
                        if (!label.isBlank()) {
                            if (label.toLowerCase().equals(HEADER_INVERSE)) {
                                indexMinMaxColumn = columnIndex;
                                indexOffset++;
                            } else if (label.toLowerCase().equals(HEADER_UNIT)) {
                                indexUnitColumn = columnIndex;
                                indexOffset++;
                            } else {
                                // alternative
                                alternativesLabels.add(label);
                            }
                        }
                    }
                    columnIndex++;
                }
            } else {
                // content row
                // first cell contains label, next are the values
                String label = "";
                int columnIndex = 0;
                Criterion criterion = null;
                for (Cell cell : row) {
                    // Takes the column from the cell itself rather than a counter, so empty cells
                    // the iterator leaves out do not shift later values to the wrong column.
                    columnIndex = cell.getColumnIndex();
                    if (columnIndex == 0) {
                        label = cell.getStringCellValue();
                        // An unknown or blank label leaves criterion null. The remaining cells of
                        // that row are then skipped.
                        if (label.isBlank() || !criteriaMap.containsKey(label)) {
                            LOG.warn("Excel sheet contains invalid or empty labels: \"" + label + "\"");
                        } else {
                            criterion = _goal.getCriterion(criteriaMap.get(label));
                        }
                    } else if (criterion == null) {
                        break;
                    } else if (columnIndex == 1) {
                        // weight column
                        double weight = cell.getNumericCellValue();
                        // Negative weights are logged and clamped to 0.
                        if (weight < 0.) {
                            LOG.error("Excel sheet contains invalid weight less than 0: \"" + label + "\"");
                            weight = 0.;
                        }
                        // Weights above 10 are kept for now, and only the largest is remembered,
                        // so the whole set can be rescaled after all rows are read.
                        if (weight > 10.) {
                            LOG.warn("Adapting weights as Excel MCDA_weights contains invalid weight larger than 10: \"" + label + "\"");
                            maximumWeight = MathExtended.max(maximumWeight, weight);
                        }
                        // Stored as a constant relative weight, replacing any weight the goal had
                        // from XML.
                        _goal.setRelativeWeight(criterion, new ConstantFunction(weight));
                    } else if (columnIndex == indexMinMaxColumn) {
                        // Only "min" in any letter case makes the criterion inverse.
                        criterion.setInverse(cell.getStringCellValue().toLowerCase().equals(MIN));
                    } else if (columnIndex == indexUnitColumn) {
                        criterion.setUnit(cell.getStringCellValue());
                    } else {
                        // Every other column is an alternative value, stored as a constant
                        // function for the alternative whose header label sits in this column.
                        criterion.setValueFunction(alternativesMap.get(alternativesLabels.get(columnIndex - indexOffset)), new ConstantFunction(cell.getNumericCellValue()));
                    }
                    columnIndex++;
                }
            }
           rowIndex++;
        }
        // Rescales every criterion's relative weight, not only the large ones, so ratios between
        // criteria are kept. Maximum 50 gives factor 0.1 (weights 50 and 4 become 5 and 0.4),
        // maximum 500 gives 0.01 (500 becomes 5), maximum 2000 gives 8/2000 (2000 becomes 8).
        if (maximumWeight > 10.) {
            double weightScaling;
            if (maximumWeight <= 100.) weightScaling = 0.1;
            else if (maximumWeight <= 1000.) weightScaling = 0.01;
            else weightScaling = 8. / maximumWeight;

            for (Criterion tmpCriterion : _goal.getCriteria()) {
                // Reads back the constant weight stored during the row loop and replaces it with
                // the scaled value.
                _goal.setRelativeWeight(tmpCriterion, new ConstantFunction(weightScaling * _goal.getRelativeWeightFunction(tmpCriterion).getValue()));
            }
        }
    }

    /**
     * Import data from given XML sheet
     * 
     * @param _xmlSheet Sheet in table structure. XML represented as label.
     * @return Generated Goal
     */
    private static Goal readSheetXML(Sheet _xmlSheet) {
        // Rebuilds the XML text from column 0 of each row, one line per row, reversing the split
        // done in writeSheetXML.
        StringBuilder builder = new StringBuilder();

        for (Row row : _xmlSheet) {
            Cell cell = row.getCell(0);
            builder.append(cell.getStringCellValue());
            builder.append("\n");
        }

        Goal __goal;
        // The joined text is encoded as UTF-8 bytes so Goal.importFromXML can read it as a stream.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))) {
            __goal = new Goal();
            Goal.ImportState state = __goal.importFromXML(bais);
            // Any import state other than OK yields null, which importFromExcel takes as the
            // signal to build the goal from the MCDA sheet instead.
            if (!state.equals(Goal.ImportState.OK)) {
                __goal = null;
            }
        } catch (Exception e) {
            LOG.warn("Failed to import XML from excel", e);
            __goal = null;
        }
        return __goal;
    }

    /**
     * Read out the aggregation sheet contained in the excel document
     * 
     * @param _aggregationSheet Aggregation sheet with format depending on
     *                          aggregation method defined
     * @param _goal Goal instance to fill with data from _aggregationSheet
     */
    private static void readSheetAggregation(Sheet _aggregationSheet, Goal _goal) {
        // The lowercased first cell of row 0 selects the format; promethee and expression have
        // their own readers, and any other text replaces the aggregator with WeightedSum.
        String label = _aggregationSheet.getRow(0).getCell(0).getStringCellValue().toLowerCase();

        if (label.equals(AGGREGATION_PROMETHEE)) {
            readSheetAggregationPromethee(_aggregationSheet, _goal);
        } else if (label.equals(AGGREGATION_EXPRESSION)) {
            readSheetAggregationExpression(_aggregationSheet, _goal);
        } else {
            LOG.warn("Unknown aggregation label, defaulting to weightes sum");
            _goal.setAggregator(new WeightedSum());
        }
    }

    /**
     * Process promethee aggregation information
     *
     * @param _aggregationSheet Sheet with aggregation data
     * @param _goal Goal data to set aggregation information to
     */
    private static void readSheetAggregationPromethee(Sheet _aggregationSheet, Goal _goal) {
        // Rows name criteria by label in column 0, so labels are mapped to identifiers for the
        // lookup.
        HashMap<String, String> criteriaMap = new HashMap<>();
        for (Criterion tmpCriterion : _goal.getCriteria()) {
            criteriaMap.put(tmpCriterion.getLabel(), tmpCriterion.getIdentifier());
        }

        // A new Promethee2 is filled row by row; only criteria named in a row receive a preference
        // function here.
        Promethee2 promethee = new Promethee2();

        int rowIndex = 0;
        for (Row row : _aggregationSheet) {
            // Row 0 is the header row written by writeSheetAggregation and is skipped.
            if (rowIndex != 0) {
                String label = row.getCell(0).getStringCellValue();
                Criterion criterion = _goal.getCriterion(criteriaMap.get(label));
                // Column 1 holds the function name; its parameters are q in column 2, p in column
                // 3 and s in column 4, the layout writeSheetAggregation uses.
                label = row.getCell(1).getStringCellValue().toLowerCase();

                AbstractPreferenceFunction apf;
                double p, q, s;

                // The default label shares the usual branch, so an unknown or blank name gives
                // UsualPreferenceFunction and ignores the parameter columns; gaussian is the last
                // case and needs no break.
                switch (label) {
                    case AGGREGATION_PROMETHEE_USUAL:
                    default:
                        apf = new UsualPreferenceFunction();
                        break;
                    case AGGREGATION_PROMETHEE_U_SHAPE:
                        // Each function reads only the parameter columns it takes; the other
                        // numbers in the row are ignored.
                        q = row.getCell(2).getNumericCellValue();
                        apf = new UshapePreferenceFunction(q);
                        break;
                    case AGGREGATION_PROMETHEE_V_SHAPE:
                        p = row.getCell(3).getNumericCellValue();
                        apf = new VshapePreferenceFunction(p);
                        break;
                    case AGGREGATION_PROMETHEE_LEVEL:
                        q = row.getCell(2).getNumericCellValue();
                        p = row.getCell(3).getNumericCellValue();
                        apf = new LevelPreferenceFunction(q, p);
                        break;
                    case AGGREGATION_PROMETHEE_LINEAR:
                        q = row.getCell(2).getNumericCellValue();
                        p = row.getCell(3).getNumericCellValue();
                        apf = new LinearPreferenceFunction(q, p);
                        break;
                    case AGGREGATION_PROMETHEE_GAUSSIAN:
                        s = row.getCell(4).getNumericCellValue();
                        apf = new GaussianPreferenceFunction(s);
                }
                promethee.setPreferenceFunction(criterion, apf);
            }
            rowIndex++;
        }

        // The aggregator is replaced only after every row has been processed.
        _goal.setAggregator(promethee);
    }

    /**
     * Process expression aggregation information
     * 
     * @param _aggregationSheet Sheet with aggregation data
     * @param _goal Goal data to set aggregation information to
     */
    private static void readSheetAggregationExpression(Sheet _aggregationSheet, Goal _goal) {
        Expression expression = new Expression();
        // The expression text sits in row 1, column 0, below the marker row.
        expression.setExpression(_aggregationSheet.getRow(1).getCell(0).getStringCellValue());
        _goal.setAggregator(expression);
    }

    /**
     * Export method for Excel
     * 
     * @param _goal Goal to export
     * @param _language Language
     * @param _file File to export to
     */
    public static void exportToExcel(Goal _goal, String _language, File _file) {
        // Builds five shared cell styles, creates the sheets in the order MCDA, AGGREGATION, XML,
        // Values, Weights, Results, then writes the workbook; import finds sheets by name, not by
        // position.
        Workbook workbook;
        workbook = new XSSFWorkbook();

        // Set up style to be used in the workbook
        HashMap<Styles, CellStyle> styleMap = new HashMap<>();
        CellStyle header1Style;
        XSSFFont font;

        // style level 1 headers
        header1Style = workbook.createCellStyle();
        header1Style.setFillForegroundColor(IndexedColors.LIGHT_ORANGE.getIndex());
        // The cast holds because the workbook was just created as an XSSFWorkbook.
        font = (XSSFFont) ((XSSFWorkbook) workbook).createFont();
        font.setBold(true);
        header1Style.setFont(font);

        styleMap.put(Styles.HEADER1STYLE, header1Style);

        // style level 2 headers and field headers
        CellStyle header2Style = workbook.createCellStyle();
        header2Style.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
        // Header cells get a green diamond fill pattern and thin borders on all four sides.
        header2Style.setFillPattern(FillPatternType.DIAMONDS);
        header2Style.setBorderRight(BorderStyle.THIN);
        header2Style.setBorderBottom(BorderStyle.THIN);
        header2Style.setBorderLeft(BorderStyle.THIN);
        header2Style.setBorderTop(BorderStyle.THIN);
        font = (XSSFFont) ((XSSFWorkbook) workbook).createFont();
        font.setBold(false);
        header2Style.setFont(font);

        styleMap.put(Styles.HEADER2STYLE, header2Style);

        // style for results
        CellStyle bodyStyle = workbook.createCellStyle();
        // Body cells wrap their text inside thin borders.
        bodyStyle.setWrapText(true);
        bodyStyle.setBorderRight(BorderStyle.THIN);
        bodyStyle.setBorderBottom(BorderStyle.THIN);
        bodyStyle.setBorderLeft(BorderStyle.THIN);
        bodyStyle.setBorderTop(BorderStyle.THIN);

        styleMap.put(Styles.BODYSTYLE, bodyStyle);

        // style for identifiers
        CellStyle idStyle = workbook.createCellStyle();
        idStyle.setWrapText(true);
        idStyle.setFillForegroundColor(IndexedColors.LIGHT_GREEN.getIndex());
        idStyle.setFillPattern(FillPatternType.DIAMONDS);
        idStyle.setBorderRight(BorderStyle.THIN);
        idStyle.setBorderBottom(BorderStyle.THIN);
        idStyle.setBorderLeft(BorderStyle.THIN);
        idStyle.setBorderTop(BorderStyle.THIN);
        font = (XSSFFont) ((XSSFWorkbook) workbook).createFont();
        // Identifier cells use a small 8-point font on the same green pattern as headers.
        font.setFontHeight(8);
        idStyle.setFont(font);

        styleMap.put(Styles.IDSTYLE, idStyle);

        // style for xml
        CellStyle xmlStyle = workbook.createCellStyle();
        // XML lines are top-aligned and wrap instead of shrinking, keeping long lines readable.
        xmlStyle.setVerticalAlignment(VerticalAlignment.TOP);
        xmlStyle.setWrapText(true);
        xmlStyle.setShrinkToFit(false);

        styleMap.put(Styles.XMLSTYLE, xmlStyle);

        // MCDA, AGGREGATION and XML are the sheets importFromExcel reads back; Values, Weights and
        // Results are not read by import.
        writeSheetValuesForInput(_goal, _language, workbook, styleMap);

        writeSheetAggregation(_goal, _language, workbook, styleMap);

        writeSheetXML(_goal, workbook, styleMap);

        writeSheetValues(_goal, _language, workbook, styleMap);

        writeSheetWeights(_goal, _language, workbook, styleMap);

        writeSheetResults(_goal, _language, workbook, styleMap);

        // Only errors while opening or writing the file are logged; exceptions thrown while
        // building sheets reach the caller.
        try (FileOutputStream outputStream = new FileOutputStream(_file)) {
            workbook.write(outputStream);
        }
        catch (Exception e) {
            LOG.error("Failed to export as Excel", e);
        }
    }

    /**
     * Export values and identifiers for criteria and alternatives
     *
     * @param _goal Goal instance to export
     * @param _language Desired language
     * @param _workbook Workbook to write to
     * @param _styleMap Style map, format styles for specific cells
     */
    private static void writeSheetValues(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        Cell cell;
        Row row1;
        StringBuilder shHeader;

        // Layout: row 0 holds the goal label, alternative labels and the criteria-ID header; each
        // criterion row holds its path label, one value per alternative and its identifier; the
        // last row lists alternative identifiers.
        Sheet shValue = _workbook.createSheet(SHEET_VALUES);

        // Write the header for criteria names
        int columnIndex = 0;
        row1 = shValue.createRow(columnIndex);
        cell = row1.createCell(0);
        shHeader = new StringBuilder(_goal.getLabel(_language));
        cell.setCellValue(shHeader.toString());
        cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));

        // Write the header for the alternative labels
        columnIndex = 1;

        // Alternatives start at column 1 here, because unlike the MCDA sheet this sheet has no
        // weight, min/max or unit columns.
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            cell = row1.createCell(columnIndex);
            cell.setCellValue(tmpAlternative.getLabel(_language));
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            columnIndex++;
        }

        // Add an additional header for criteria IDs
        cell = row1.createCell(columnIndex);
        cell.setCellValue(HEADER_CRITERIA_IDS);
        cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));

        // write values per alternative
        int rowIndex = 1;
        for (Criterion tmpCriterion : _goal.getCriteria()) {
            row1 = shValue.createRow(rowIndex);

            // Write labels
            String label = tmpCriterion.getLabel(_language);
            // Builds a path label by prepending ancestor group labels until a group's label equals
            // the goal's label; a criterion Cost in group Economy directly under the goal becomes
            // "Economy:Cost". The loop needs the goal label to be reached along the group chain.
            CriterionGroup tmpParent = tmpCriterion.getGroup();
            while (!tmpParent.getLabel(_language).equals(_goal.getLabel(_language))) {
                label = tmpParent.getLabel(_language) + ":" + label;
                tmpParent = tmpParent.getGroup();
            }
            cell = row1.createCell(0);
            cell.setCellValue(label);
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

            // Write values
            columnIndex = 1;
            for (Alternative tmpAlternative : _goal.getAlternatives()) {
                cell = row1.createCell(columnIndex);
                // Each value is the one the criterion provides for XML for that alternative's
                // identifier.
                cell.setCellValue(tmpCriterion.getValueForXML(tmpAlternative.getIdentifier()));
                cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
                columnIndex++;
            }
            
            // Write IDs
            cell = row1.createCell(columnIndex);
            cell.setCellValue(tmpCriterion.getIdentifier());
            cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));

            rowIndex++;
        }

        // Write the header for alternative IDs
        Row rowLast = shValue.createRow(rowIndex);
        cell = rowLast.createCell(0);
        cell.setCellValue(HEADER_ALTERNATIVES_IDS);
        cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));

        columnIndex = 1;
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            cell = rowLast.createCell(columnIndex); 
            cell.setCellValue(tmpAlternative.getIdentifier());
            cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));
            columnIndex++;
        }

        // With n alternatives, n + 2 columns are autosized: the label column, the alternatives and
        // the identifier column.
        for (columnIndex = 0; columnIndex < _goal.getAlternatives().size() + 2; columnIndex++) {
            shValue.autoSizeColumn(columnIndex);
        }
    }

    /**
     * Export values and identifiers for criteria and alternatives
     * for a better readability and compatibility with other MCDA software.
     *
     * @param _goal Goal instance to export
     * @param _language Desired language
     * @param _workbook Workbook to write to
     * @param _styleMap Style map, format styles for specific cells
     */
    private static void writeSheetValuesForInput(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        Cell cell;
        Row row1;
        StringBuilder shHeader;

        // Layout matches what readFromSheet expects: label in column 0, weight in 1, min/max in 2,
        // unit in 3 and alternatives from column 4, which gives indexOffset 4 when read back.
        Sheet shValue = _workbook.createSheet(SHEET_MCDA);

        // Write the header to the first row
        int columnIndex = 0;
        row1 = shValue.createRow(columnIndex);
        cell = row1.createCell(0);
        shHeader = new StringBuilder(_goal.getLabel(_language));
        cell.setCellValue(shHeader.toString());
        cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));

        // Write the header for weights
        cell = row1.createCell(1);
        cell.setCellValue(HEADER_WEIGHTS);
        cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

        // Write the header for min-max values
        cell = row1.createCell(2);
        cell.setCellValue(HEADER_INVERSE);
        cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

        // Write the labels for the units
        cell = row1.createCell(3);
        cell.setCellValue(HEADER_UNIT);
        cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

        // Write the header for the alternative labels
        columnIndex = 4;

        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            cell = row1.createCell(columnIndex);
            cell.setCellValue(tmpAlternative.getLabel(_language));
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            columnIndex++;
        }

        // write values per alternative
        int rowIndex = 1;
        for (Criterion tmpCriterion : _goal.getCriteria()) {
            row1 = shValue.createRow(rowIndex);

            // Write labels
            cell = row1.createCell(0);
            // The plain criterion label is written without a group path, because import matches
            // criteria by label.
            cell.setCellValue(tmpCriterion.getLabel(_language));
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

            // Write weights
            cell = row1.createCell(1);
            // The normalised weight is written, and import stores it as the relative weight, so a
            // round trip replaces relative weights with these normalised numbers.
            cell.setCellValue(_goal.getNormalisedWeight(tmpCriterion));
            cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));

            // Write min-max
            cell = row1.createCell(2);
            // Written as "min" or "max" from the inverse flag; import turns "min" back into
            // inverse.
            cell.setCellValue(tmpCriterion.isInverse() ? MIN : MAX);
            cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));

            // Write units
            cell = row1.createCell(3);
            cell.setCellValue(tmpCriterion.getUnit());
            cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));

            // Write values
            columnIndex = 4;
            for (Alternative tmpAlternative : _goal.getAlternatives()) {
                cell = row1.createCell(columnIndex);
                cell.setCellValue(tmpCriterion.getValueForXML(tmpAlternative.getIdentifier()));
                cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
                columnIndex++;
            }

            rowIndex++;
        }

        // Autosizes columns 0 to n + 2 for n alternatives.
        for (columnIndex = 0; columnIndex < _goal.getAlternatives().size() + 3; columnIndex++) {
            shValue.autoSizeColumn(columnIndex);
        }
    }

    /**
     * Export weights for criteria and groups
     *
     * @param _goal Goal instance to export
     * @param _language Desired language
     * @param _workbook Workbook to write to
     * @param _styleMap Style map, format styles for specific cells
     */
    private static void writeSheetWeights(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        Cell cell;

        // Layout: column 0 lists, for each top-level group, its direct criteria and then its
        // direct subgroups. Each further column is one weighting set, a row of weighting-set
        // identifiers follows the labels, and a final column lists the criterion and group
        // identifiers.
        Sheet shWeight = _workbook.createSheet(SHEET_WEIGHTS);

        int rowIndex = 0;
        // Rows are kept in a list indexed by row number so the later per-weighting-set passes can
        // add cells to rows created while writing labels.
        ArrayList<Row> row = new ArrayList<>();
        row.add(shWeight.createRow(rowIndex));

        cell = row.get(rowIndex).createCell(0);

        StringBuilder shHeader = new StringBuilder();

        CriterionGroup tmpGroup;
        ArrayList<String> idCriteria = new ArrayList<String>();

        rowIndex = 0;
        String theme = "";
        ArrayList<CriterionGroup> parents = _goal.groupsGetGroups();
        // iterate over all top level groups
        for (CriterionGroup parent : parents) {
            String critname = parent.getLabel(_language);
            // Only the first top-level group fills the header cell, and its label becomes the
            // theme at which every path prefix below stops.
            if (rowIndex == 0) {
                theme = critname;
                shHeader.append(theme);
                cell.setCellValue(shHeader.toString());
                cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));
                rowIndex++;
            }

            // write criteria for top level group
            for (Criterion tmpCriterion : parent.getChildren().values()) {
                String label = tmpCriterion.getLabel(_language);
                CriterionGroup tmpParent = tmpCriterion.getGroup();
                // Prepends ancestor labels until reaching the theme; a criterion Cost in subgroup
                // Economy of the theme group becomes "Economy:Cost".
                while (!tmpParent.getLabel(_language).equals(theme)) {
                    label = tmpParent.getLabel(_language) + ":" + label;
                    tmpParent = tmpParent.getGroup();
                }
                row.add(shWeight.createRow(rowIndex));
                cell = row.get(rowIndex).createCell(0);
                cell.setCellValue(label);
                cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
                // Identifiers are collected in row order, so the i-th identifier ends up in row i
                // + 1 of the identifier column.
                idCriteria.add(tmpCriterion.getIdentifier());
                rowIndex++;
            }

            // write subgroups
            for (Map.Entry<String, CriterionGroup> entry : parent.getGroups().entrySet()) {
                tmpGroup = entry.getValue();
                String label = tmpGroup.getLabel(_language);
                CriterionGroup tmpParent = tmpGroup.getGroup();
                while (!tmpParent.getLabel(_language).equals(theme)) {
                    label = tmpParent.getLabel(_language) + ":" + label;
                    tmpParent = tmpParent.getGroup();
                }
                row.add(shWeight.createRow(rowIndex));
                cell = row.get(rowIndex).createCell(0);
                cell.setCellValue(label);
                cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
                idCriteria.add(tmpGroup.getIdentifier());
                rowIndex++;
            }
        }

        // write header for weight set identifiers
        row.add(shWeight.createRow(rowIndex));
        cell = row.get(rowIndex).createCell(0);
        cell.setCellValue(HEADER_WEIGHTSETS_IDS);
        cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));

        int columnIndex = 1;
        // One column per weighting set, starting at column 1, with the set's label in the header
        // row.
        for (String tmpWeighting : _goal.getIdWeightingSets().keySet()) {
            // write weighting set header
            cell = row.get(0).createCell(columnIndex);
            cell.setCellValue((_goal.getIdWeightingSets().get(tmpWeighting)).getLabel());
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

            // rowIndex restarts at 1 and walks criteria and groups in the same order as the
            // labels; each weight is the normalised weight from the parent group's weighting set
            // with this identifier.
            rowIndex = 1;
            for (CriterionGroup parent : parents) {
                Criterion tmpCriterion;
                double weight;
                // write content of columnIndex
                for (Map.Entry<String, Criterion> entry1 : parent.getChildren().entrySet()) {
                    tmpCriterion = entry1.getValue();
                    weight = parent.getWeightingSet(tmpWeighting).getNormalisedWeight(tmpCriterion.getIdentifier());
                    cell = row.get(rowIndex).createCell(columnIndex);
                    cell.setCellValue(weight);
                    cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
                    rowIndex++;
                }

                for (Map.Entry<String, CriterionGroup> entry1 : parent.getGroups().entrySet()) {
                    tmpGroup = entry1.getValue();
                    weight = parent.getWeightingSet(tmpWeighting).getNormalisedWeight(tmpGroup.getIdentifier());
                    cell = row.get(rowIndex).createCell(columnIndex);
                    cell.setCellValue(weight);
                    cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
                    rowIndex++;
                }
            }
            // write weighting identifier
            cell = row.get(rowIndex).createCell(columnIndex);
            cell.setCellValue(tmpWeighting);
            cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));
            columnIndex++;
        }

        // header for criteria id
        rowIndex = 0;
        // columnIndex is now one past the last weighting set; with two sets in columns 1 and 2,
        // the identifiers go into column 3.
        cell = row.get(rowIndex).createCell(columnIndex);
        cell.setCellValue(HEADER_CRITERIA_IDS);
        cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));

        for (String tmpId : idCriteria) {
            rowIndex++;
            cell = row.get(rowIndex).createCell(columnIndex); 
            cell.setCellValue(tmpId);
            cell.setCellStyle(_styleMap.get(Styles.IDSTYLE));
        }

        // Autosizes the label column, one column per weighting set and the identifier column.
        for (columnIndex = 0; columnIndex < _goal.getIdWeightingSets().size() + 2; columnIndex++) {
            shWeight.autoSizeColumn(columnIndex);
        }
    }

    /**
     * Export weights for criteria and groups
     *
     * @param _goal Goal instance to export
     * @param _language Desired language
     * @param _workbook Workbook to write to
     * @param _styleMap Style map, format styles for specific cells
     */
    private static void writeSheetWeightsForInput(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        Cell cell;

        // Layout: the first top-level group label as header, one row per direct criterion of each
        // top-level group, and one column per weighting set; subgroups are not listed.
        Sheet shWeight = _workbook.createSheet(SHEET_MCDAWEIGHTS);

        int rowIndex = 0;
        ArrayList<Row> row = new ArrayList<>();
        row.add(shWeight.createRow(rowIndex));

        cell = row.get(rowIndex).createCell(0);

        StringBuilder shHeader = new StringBuilder();

        ArrayList<CriterionGroup> parents = _goal.groupsGetGroups();
        // iterate over all top level groups
        for (CriterionGroup parent : parents) {
            if (rowIndex == 0) {
                shHeader.append(parent.getLabel(_language));
                cell.setCellValue(shHeader.toString());
                cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));
                rowIndex++;
            }

            // write criteria for top level group
            for (Criterion tmpCriterion : parent.getChildren().values()) {
                row.add(shWeight.createRow(rowIndex));
                cell = row.get(rowIndex).createCell(0);
                cell.setCellValue(tmpCriterion.getLabel(_language));
                cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
                rowIndex++;
            }
        }

        int columnIndex = 1;
        for (String tmpWeighting : _goal.getIdWeightingSets().keySet()) {
            // write weighting set header
            cell = row.get(0).createCell(columnIndex);
            cell.setCellValue((_goal.getIdWeightingSets().get(tmpWeighting)).getLabel());
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

            rowIndex = 1;
            for (CriterionGroup parent : parents) {
                Criterion tmpCriterion;
                double weight;
                // write content of columnIndex
                for (Map.Entry<String, Criterion> entry1 : parent.getChildren().entrySet()) {
                    tmpCriterion = entry1.getValue();
                    // Writes the default value of each criterion's weight function instead of the
                    // normalised weight used in the Weights sheet.
                    weight = parent.getWeightingSet(tmpWeighting).getWeightFunctionDefaultValue(tmpCriterion.getIdentifier());
                    cell = row.get(rowIndex).createCell(columnIndex);
                    cell.setCellValue(weight);
                    cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
                    rowIndex++;
                }
            }
            columnIndex++;
        }

        for (columnIndex = 0; columnIndex < _goal.getIdWeightingSets().size() + 2; columnIndex++) {
            shWeight.autoSizeColumn(columnIndex);
        }
    }

    /**
     * Export results to sheet
     *
     * @param _goal Goal instance to export
     * @param _language Language
     * @param _workbook Workbook to write results to
     * @param _styleMap Style map to use for results
     */
    private static void writeSheetResults(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        // Row 0 holds the alternative labels and row 1 their results.
        Sheet shValue = _workbook.createSheet(SHEET_RESULTS);

        int columnIndex = 0;
        Row row = shValue.createRow(columnIndex);
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            Cell cell = row.createCell(columnIndex);
            cell.setCellValue(tmpAlternative.getLabel(_language));
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            columnIndex++;
        }

        // Results come from resolving the goal; values are looked up per Alternative, so columns
        // follow getAlternatives order rather than the map's order.
        LinkedHashMap<Alternative, Double> resultValues = _goal.resolve(true, false);

        row = shValue.createRow(1);
        columnIndex = 0;
        for (Alternative tmpAlternative : _goal.getAlternatives()) {
            Cell cell = row.createCell(columnIndex);
            cell.setCellValue(resultValues.get(tmpAlternative));
            cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));
            columnIndex++;
        }
    }

    /**
     * Writes aggregation information to the given work book
     * 
     * @param _goal Goal to get aggregation information from
     * @param _language Language
     * @param _workbook Workbook to write aggregation information to
     * @param _styleMap Style map to use for aggregation data
     */
    private static void writeSheetAggregation(Goal _goal, String _language, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        // Only Promethee2 and Expression aggregators produce an AGGREGATION sheet; for any other
        // aggregator none is written, and import keeps the aggregator stored in the XML sheet.
        if (_goal.getAggregator() instanceof Promethee2) {
            Promethee2 promethee = (Promethee2)_goal.getAggregator();
            Sheet shValue = _workbook.createSheet(SHEET_AGGREGATION);
            Row row = shValue.createRow(0);
            Cell cell = row.createCell(0);
            // The marker in the first cell is what readSheetAggregation dispatches on; headers for
            // function, q, p and s follow in columns 1 to 4.
            cell.setCellValue(AGGREGATION_PROMETHEE);
            cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));
            cell = row.createCell(1);
            cell.setCellValue(HEADER_FUNCTION);
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            cell = row.createCell(2);
            cell.setCellValue(HEADER_Q);
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            cell = row.createCell(3);
            cell.setCellValue(HEADER_P);
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
            cell = row.createCell(4);
            cell.setCellValue(HEADER_S);
            cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));

            int rowIndex = 1;
            for (Criterion tmpCriterion : _goal.getCriteria()) {
                row = shValue.createRow(rowIndex);
                cell = row.createCell(0);
                cell.setCellValue(tmpCriterion.getLabel(_language));
                cell.setCellStyle(_styleMap.get(Styles.HEADER2STYLE));
                cell = row.createCell(1);
                AbstractPreferenceFunction apf = promethee.getPreferenceFunction(tmpCriterion);
                // The function name is chosen by class; a class not listed leaves the cell blank,
                // which import reads as usual.
                if (apf instanceof UsualPreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_USUAL);
                else if (apf instanceof UshapePreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_U_SHAPE);
                else if (apf instanceof VshapePreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_V_SHAPE);
                else if (apf instanceof LevelPreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_LEVEL);
                else if (apf instanceof LinearPreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_LINEAR);
                else if (apf instanceof GaussianPreferenceFunction) cell.setCellValue(AGGREGATION_PROMETHEE_GAUSSIAN);

                cell = row.createCell(2);
                // Parameters that are NaN, such as those a function does not use, are written as 0
                // so every parameter cell is numeric; import reads only the columns the named
                // function needs.
                if (Double.isNaN(apf.getQ())) cell.setCellValue(0.);
                else cell.setCellValue(apf.getQ());
                cell = row.createCell(3);
                if (Double.isNaN(apf.getP())) cell.setCellValue(0.);
                else cell.setCellValue(apf.getP());
                cell = row.createCell(4);
                if (Double.isNaN(apf.getS())) cell.setCellValue(0.);
                else cell.setCellValue(apf.getS());

                rowIndex++;
            }

            shValue.autoSizeColumn(0);
            shValue.autoSizeColumn(1);
            shValue.autoSizeColumn(2);
            shValue.autoSizeColumn(3);
            shValue.autoSizeColumn(4);
        } else if (_goal.getAggregator() instanceof Expression) { // Expression aggregation method
            Expression expression = (Expression)_goal.getAggregator();
            Sheet shValue = _workbook.createSheet(SHEET_AGGREGATION);
            Row row = shValue.createRow(0);
            Cell cell = row.createCell(0);
            cell.setCellValue(AGGREGATION_EXPRESSION);
            cell.setCellStyle(_styleMap.get(Styles.HEADER1STYLE));

            row = shValue.createRow(1);
            cell = row.createCell(0);
            // The expression text goes to row 1, column 0, where readSheetAggregationExpression
            // reads it.
            cell.setCellValue(expression.getExpression());
            cell.setCellStyle(_styleMap.get(Styles.BODYSTYLE));

            shValue.autoSizeColumn(0);
        }
    }

    /**
     * Write entire xml document to the given workbook
     *
     * @param _goal Goal instance to export XML from
     * @param _workbook Workbook to write XML sheet to
     * @param _styleMap Style map to use for XML lines
     */
    private static void writeSheetXML(Goal _goal, Workbook _workbook, HashMap<Styles, CellStyle> _styleMap) {
        Sheet shXML = _workbook.createSheet(SHEET_XML);
        Row row;
        Cell cell;

        // The goal's XML is serialised into memory and stored one line per row.
        Document doc = _goal.exportToXML();
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            JaxenUtil.write(doc, baos);
            // StringTokenizer skips empty tokens, so blank lines are dropped, and stripTrailing
            // removes trailing spaces and any carriage return; readSheetXML joins the rows back
            // with newlines.
            StringTokenizer docStr = new StringTokenizer(baos.toString(), "\n");

            int i = 0;
            while (docStr.hasMoreTokens()) {
                row = shXML.createRow(i);
                cell = row.createCell(0);
                cell.setCellValue(docStr.nextToken().stripTrailing());
                cell.setCellStyle(_styleMap.get(Styles.XMLSTYLE));
                i++;
            }
            shXML.autoSizeColumn(0);
        } catch (Exception e) { }
    }

    /**
     * Import given CSV data into a goal instance. It is assumed that data
     * does not contain weight sets other than 'normal'
     * 
     * @param _file CSV file
     * @return Imported data as goal
     */
    public static Goal importFromCSV(File _file) {
        // Layout: the header line holds the goal label, three header fields that are ignored, and
        // alternative labels from field 4; each further line holds criterion label, weight,
        // min/max, unit and one value per alternative.
        Goal __goal = new Goal();
        // US locale means a decimal point. NumberFormat.parse reads the longest leading number and
        // ignores any text after it, so "2.5kg" gives 2.5.
        NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
        ArrayList<ArrayList<String>> records = new ArrayList<>();

        try (Scanner scanner = new Scanner(_file)) {
            while (scanner.hasNextLine()) {
                // All lines are split first; the goal is built only after the whole file has been
                // read.
                records.add(getRecordFromLine(scanner.nextLine()));
            }

            __goal.clearCriteria();
            __goal.clearAlternatives();

            double maximumWeight = 0.;
            int lineIndex = 0;
            ArrayList<String> alternativeIdentifiers = new ArrayList<>();
            for (ArrayList<String> tmpLine : records) {
                if (lineIndex == 0) {
                    // prepare goal instance
                    __goal.setLabel(tmpLine.get(0));
                    // Alternatives are created in field order and their identifiers kept, so value
                    // field i belongs to alternativeIdentifiers.get(i - 4).
                    for (int i = 4; i < tmpLine.size(); i++) {
                        Alternative alternative = new Alternative();
                        alternative.setLabel(tmpLine.get(i));
                        __goal.addAlternative(alternative);
                        alternativeIdentifiers.add(alternative.getIdentifier());
                    }
                } else {
                    // first 4 columns are criterion label, weight, min/max and unit
                    Criterion criterion = new Criterion();
                    // Each line after the header creates a criterion, and it is added to the goal
                    // before its label and weight are set. Such a line needs at least four fields.
                    __goal.addCriterion(criterion);

                    criterion.setLabel(tmpLine.get(0));

                    double weight;
                    try {
                        // An unparseable weight is logged and replaced by 1.
                        weight = formatter.parse(tmpLine.get(1)).doubleValue();
                    } catch (ParseException pe) {
                        LOG.error("Failed to parse weight \"" + tmpLine.get(1) + "\" for crtiterion \"" + criterion.getLabel() + "\"");
                        weight = 1.;
                    }

                    // Same clamping as the Excel import: negative weights become 0, and weights
                    // above 10 only update the maximum used for rescaling below.
                    if (weight < 0.) {
                        LOG.error("Excel sheet contains invalid weight less than 0: \"" + criterion.getLabel() + "\"");
                        weight = 0.;
                    }

                    if (weight > 10.) {
                        LOG.warn("Adapting weights as Excel MCDA_weights contains invalid weight larger than 10: \"" + criterion.getLabel() + "\"");
                        maximumWeight = MathExtended.max(maximumWeight, weight);
                    }
                    __goal.setRelativeWeight(criterion, new ConstantFunction(weight));
                    // Compared exactly, so only lowercase "min" marks a criterion inverse, unlike
                    // the case-insensitive Excel import.
                    criterion.setInverse(tmpLine.get(2).equals(MIN));
                    criterion.setUnit(tmpLine.get(3));
                    for (int i = 4; i < tmpLine.size(); i++) {
                        try {
                            // A value that fails to parse is logged and left unset for that
                            // alternative, and the rest of the line is still read.
                            criterion.setValueFunction(alternativeIdentifiers.get(i - 4), new ConstantFunction(formatter.parse(tmpLine.get(i)).doubleValue()));
                        } catch (ParseException pe) {
                            LOG.error("Failed to parse value \"" + tmpLine.get(i) + "\" for crtiterion \"" + criterion.getLabel() + "\"");
                        }
                    }
                }
                lineIndex++;
            }

            // Same rescaling of all weights as in readFromSheet; maximum 50 gives factor 0.1,
            // maximum 500 gives 0.01, larger maxima scale the largest weight to 8.
            if (maximumWeight > 10.) {
                double weightScaling;
                if (maximumWeight <= 100.) weightScaling = 0.1;
                else if (maximumWeight <= 1000.) weightScaling = 0.01;
                else weightScaling = 8. / maximumWeight;

                for (Criterion tmpCriterion : __goal.getCriteria()) {
                    __goal.setRelativeWeight(tmpCriterion, new ConstantFunction(weightScaling * __goal.getRelativeWeightFunction(tmpCriterion).getValue()));
                }
            }

            // Marks the weight set origin as NORMAL, matching the assumption that CSV data holds
            // only the 'normal' weight set.
            __goal.changeWeightSetOrigin(WeightSetData.WeightSetOrigin.NORMAL);
        } catch (FileNotFoundException e) {
            // Only a missing file is caught; the goal is returned with whatever was built before
            // the exception.
            LOG.error("Failed to import CSV", e);
        }

        return __goal;
    }

    /**
     * Generate an array of strings from a CSV line
     * 
     * @param line Line of CSV data
     * @return Split line
     */
    private static ArrayList<String> getRecordFromLine(String line) {
        // Splits at every comma with no quote handling, so fields cannot contain commas, and
        // fields are kept untrimmed.
        ArrayList<String> strings = new ArrayList<>();
        try (Scanner rowScanner = new Scanner(line)) {
            rowScanner.useDelimiter(",");
            while (rowScanner.hasNext()) {
                strings.add(rowScanner.next());
            }
        }
        return strings;
    }

    /**
     * CSV Export method
     *
     * @param _goal Goal instance to export
     * @param _language language
     * @param _file CSV file to write data to
     */
    public static void exportToCSV(Goal _goal, String _language, File _file) {
        LOG.debug("Writing to file " + _file.getAbsolutePath());
        // Grouping is turned off and fraction digits are unlimited, so numbers print without
        // thousands separators (which would add comma-split fields) and without rounding:
        // 1234567.12345 prints as "1234567.12345" rather than "1,234,567.123".
        NumberFormat formatter = DecimalFormat.getInstance(Locale.US);
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(Integer.MAX_VALUE);

        // The whole CSV is built in memory and written at once, with no trailing newline after the
        // last criterion.
        try (PrintWriter writer = new PrintWriter(_file)) {
            StringBuilder builder = new StringBuilder();

            // write header line
            builder.append(_goal.getLabel(_language));
            builder.append(",");
            builder.append(HEADER_WEIGHTS);
            builder.append(",");
            builder.append(HEADER_INVERSE);
            builder.append(",");
            builder.append(HEADER_UNIT);

            for (Alternative tmpAlternative : _goal.getAlternatives()) {
                builder.append(",");
                builder.append(tmpAlternative.getLabel(_language));
            }
            // write an entry for each criterion
            for (Criterion tmpCriterion : _goal.getCriteria()) {
                builder.append("\n");
                // The criterion label comes from getLabel() without the language, while the goal
                // and alternative labels use _language; importFromCSV stores this field as the
                // label.
                builder.append(tmpCriterion.getLabel());
                builder.append(",");
                // The relative weight is appended with default string conversion, not through the
                // formatter used for values.
                builder.append(_goal.getRelativeWeight(tmpCriterion));
                builder.append(",");
                builder.append(tmpCriterion.isInverse() ? MIN : MAX);
                builder.append(",");
                builder.append(tmpCriterion.getUnit());
                // write alternatives
                for (Alternative tmpAlternative : _goal.getAlternatives()) {
                    builder.append(",");
                    // Each value is the criterion's function value for that alternative, printed
                    // through the formatter.
                    builder.append(formatter.format(tmpCriterion.getFunctionValue(tmpAlternative.getIdentifier())));
                }
            }
            writer.write(builder.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LOG.error("Could not store data", e);
        }
    }

    /**
     * Export results to CSV. Resulting CSV contains a line of alternative
     * labels followed by a line of their resulting values.
     *
     * @param _goal Goal instance to export
     * @param _language language
     * @param _file CSV File to write to
     */
    public static void exportResultsToCSV(Goal _goal, String _language, File _file) {
        try (PrintWriter writer = new PrintWriter(_file)) {
            // Results are resolved once, and both lines walk the same key order of the map, so
            // each label sits above its value.
            LinkedHashMap<Alternative, Double> resolvedValues = _goal.resolve(true, false);

            StringBuilder builder = new StringBuilder();
            for (Alternative alternative : resolvedValues.keySet()) {
                // A comma is added only before the second and later entries, so lines have no
                // leading or trailing comma.
                if (builder.length() > 0) builder.append(",");
                builder.append(alternative.getLabel(_language));
            }

            writer.println(builder.toString());
            builder = new StringBuilder();

            for (Alternative alternative : resolvedValues.keySet()) {
                if (builder.length() > 0) builder.append(",");
                builder.append(resolvedValues.get(alternative));
            }

            writer.println(builder.toString());
        } catch (Exception e) {
            LOG.error("Failed to write results to CSV", e);
        }
    }

    /**
     * This map allows for simple updates of class names.
     *
     * Key is old name.
     * Value is new name.
     */
    private static final LinkedHashMap<String, String> CLASS_NAME_MAP = Map.ofEntries(
            Map.entry("edu.kit.mcda.core.functions.BetaProbabilityFunction", "edu.kit.mcda.core.functions.BetaFunction"),
            Map.entry("edu.kit.mcda.core.functions.DiscreteProbabilityFunction", "edu.kit.mcda.core.functions.DiscreteFunction"),
            Map.entry("edu.kit.mcda.core.functions.EnumeratedProbabilityFunction", "edu.kit.mcda.core.functions.EnumeratedDistributionFunction"),
            Map.entry("edu.kit.mcda.core.functions.EnumeratedIntegerProbabilityFunction", "edu.kit.mcda.core.functions.EnumeratedIntegerFunction"),
            Map.entry("edu.kit.mcda.core.functions.GammaProbabilityFunction", "edu.kit.mcda.core.functions.GammaFunction"),
            Map.entry("edu.kit.mcda.core.functions.LaplaceProbabilityFunction", "edu.kit.mcda.core.functions.LaplaceFunction"),
            Map.entry("edu.kit.mcda.core.functions.LevyProbabilityFunction", "edu.kit.mcda.core.functions.LevyFunction"),
            Map.entry("edu.kit.mcda.core.functions.LogNormalProbabilityFunction", "edu.kit.mcda.core.functions.LogNormalFunction"),
            Map.entry("edu.kit.mcda.core.functions.NormalProbabilityFunction", "edu.kit.mcda.core.functions.NormalFunction"),
            Map.entry("edu.kit.mcda.core.functions.ProbabilityFunction", "edu.kit.mcda.core.functions.DistributionFunction"),
            Map.entry("edu.kit.mcda.core.functions.TProbabilityFunction", "edu.kit.mcda.core.functions.TFunction"),
            Map.entry("edu.kit.mcda.core.functions.TriangularProbabilityFunction", "edu.kit.mcda.core.functions.TriangularFunction"),
            Map.entry("edu.kit.mcda.core.functions.UniformProbabilityFunction", "edu.kit.mcda.core.functions.UniformFunction"),
            Map.entry("org.pelbevel.tools.math.distribution.BetaFunction", "org.pelbevel.tools.math.distribution.BetaDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.EnumeratedFunction", "org.pelbevel.tools.math.distribution.EnumeratedDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.EnumeratedIntegerFunction", "org.pelbevel.tools.math.distribution.EnumeratedIntegerDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.GammaFunction", "org.pelbevel.tools.math.distribution.GammaDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.LaplaceFunction", "org.pelbevel.tools.math.distribution.LaplaceDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.LevyFunction", "org.pelbevel.tools.math.distribution.LevyDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.LogNormalFunction", "org.pelbevel.tools.math.distribution.LogNormalDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.NormalFunction", "org.pelbevel.tools.math.distribution.NormalDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.PoissonFunction", "org.pelbevel.tools.math.distribution.PoissonDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.TFunction", "org.pelbevel.tools.math.distribution.TDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.TriangularFunction", "org.pelbevel.tools.math.distribution.TriangularDistribution"),
            Map.entry("org.pelbevel.tools.math.distribution.UniformFunction", "org.pelbevel.tools.math.distribution.UniformDistribution")
    ).entrySet().stream()
            .sorted(Map.Entry.comparingByKey())
            .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (e1, e2) -> e1, LinkedHashMap::new));
}
