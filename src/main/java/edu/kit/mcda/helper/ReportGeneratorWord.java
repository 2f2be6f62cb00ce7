/*
 * Builds a Word report of a decision analysis on top of a styled template document. generate loads
 * Report.docx from the classpath, or falls back to a blank document. It resolves the goal once
 * into the shared fields results and sortedAlternatives, then appends each requested section in a
 * fixed order. Finally it removes the template's own paragraphs and tables and flags fields for
 * update. Every section writer reads those two fields, so they are only meaningful during or after
 * a generate call. Paragraph and table styles are looked up by name in the template. The paragraph
 * form of getTranslation turns localized strings with %s placeholders into alternating text and
 * formatted runs.
 */
package edu.kit.mcda.helper;

import edu.kit.ites.uuif.Utils;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.functions.BetaFunction;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.DiscreteFunction;
import edu.kit.mcda.core.functions.GammaFunction;
import edu.kit.mcda.core.functions.LaplaceFunction;
import edu.kit.mcda.core.functions.LevyFunction;
import edu.kit.mcda.core.functions.NormalFunction;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.core.functions.UniformFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.dialogs.Aggregator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTP;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STOnOff;

/**
 * Helper class to create reports.
 */
public class ReportGeneratorWord extends AbstractReportGenerator {
  private static final Logger LOG = LogManager.getLogger();

  /**
   * Style display names resolved through setStyle, which calls getStyleId on the lookup result
   * without a check, so each name used with setStyle has to exist in the template's style table.
   */
  private static final String STYLE_DEFAULT = "report_default";
  private static final String STYLE_BULLET = "report_list_bullet";
  private static final String STYLE_BULLET2 = "report_list_bullet2";
  private static final String STYLE_IMAGE = "report_image";
  
  private static final String STYLE_TOC_TITLE = "report_toc_title";
  private static final String STYLE_TITLE = "report_title";
  
  /**
   * These six heading styles are also the style list inside the TOC field built in
   * createSectionTOC, so any paragraph carrying one of them becomes a level-one entry in the table
   * of contents.
   */
  private static final String STYLE_SECTION_SUMMARY = "report_section_summary";
  private static final String STYLE_SECTION_OVERVIEW = "report_section_overview";
  private static final String STYLE_SECTION_STABILITY = "report_section_stability";
  private static final String STYLE_SECTION_CORRELATION = "report_section_correlation";
  private static final String STYLE_SECTION_DISTRIBUTION = "report_section_distribution";
  private static final String STYLE_SECTION_ENSEMBLE = "report_section_ensemble";

  /**
   * Alternatives ordered by sortAlternatives from results; element 0 is treated as the best
   * alternative by the summary, overview and stability sections. generate sets this before any
   * section runs.
   */
  private ArrayList<Alternative> sortedAlternatives;
  /**
   * Scores from the goal's resolve call, keyed by alternative; sortedAlternatives is derived from
   * this same map, so both always describe the same evaluation.
   */
  private LinkedHashMap<Alternative, Double> results;
  
  /**
   * Default Contructor
   *
   * @param _main
   *          Main application
   */
  public ReportGeneratorWord(MCDA_GUI _main) {
    super(_main);
    preInit();
    init();
    postInit();
  }

  private void preInit() {

  }

  private void init() {
    initDefaults();
  }

  private void postInit() {

  }

  private void initDefaults() {
  }

  /**
   * Creates the selected section list and generates the report layout.
   * 
   * @param _sections List of sections that the report will contain.
   * 
   * @return XWPFDocument
   */
  public XWPFDocument generate(Section... _sections) {
    // Copies the varargs into a mutable list and delegates, so both overloads share one code path.
    return generate(new ArrayList<Section>(Arrays.asList(_sections)));
  }
  
  /**
   * Creates the selected section list and generates the report layout.
   * 
   * @param _sections List of sections that the report will contain.
   * 
   * @return XWPFDocument containing the generated Word report
   */
  public XWPFDocument generate(ArrayList<Section> _sections) {
    // Load style template
    XWPFDocument document;
    // try-with-resources closes the template stream. Any failure while reading it, including a
    // missing resource, lands in the catch and yields a blank document instead.
    try (InputStream ris = this.getClass().getClassLoader().getResourceAsStream("Report.docx")) {
      document = new XWPFDocument(ris);
    }
    catch (Exception e) {
      LOG.error("Failed to import report styles", e);
      // Create plain document
      document = new XWPFDocument();
    }
    // Counted before anything is appended: new paragraphs and tables go to the end of the body, so
    // the first N of each list remain the template's. The cleanup at the end removes exactly
    // those, leaving the template to contribute only its styles.
    int templateParagraphsCount = document.getParagraphs().size();
    int templateTablesCount = document.getTables().size();

    // Get the evaluation results.
    results = getGoal().resolve();
    // Resolving and sorting happen once, here, before any section is written. Every section reads
    // these two fields instead of resolving again, so all parts of one report use the same scores.
    sortedAlternatives = sortAlternatives(results);

    if (!_sections.contains(Section.PIECHART) && !_sections.contains(Section.BARCHART)
        && _sections.contains(Section.STABILITYCHART)) {
    }

    // Create the report pages to the document.
    if (_sections.contains(Section.TITLE)) {
      // The order of these checks fixes the order of sections in the document, whatever order
      // _sections has. Because only contains is used, listing a section twice still writes it
      // once.
      createSectionTitle(document);
    }
    if (_sections.contains(Section.TOC)) {
      createSectionTOC(document);
    }
    if (_sections.contains(Section.SUMMARY)) {
      createSectionSummary(document);
    }
    if (_sections.contains(Section.OVERVIEW)) {
      createSectionOverview(document);
    }
    if (_sections.contains(Section.STABILITY)) {
      createSectionStability(document);
    }
    if (_sections.contains(Section.CORRELATION)) {
      createSectionCorrelation(document);
    }
    if (_sections.contains(Section.DISTRIBUTION)) {
      createSectionDistribution(document);
    }
    if (_sections.contains(Section.ENSEMBLE)) {
      // The ensemble section needs the ensemble manager. Without one, the section is left out and
      // only a warning is logged, so the rest of the report is still produced.
      if (getEnsembleManager() != null) {
        createSectionEnsemble(document);
      } else {
        LOG.warn("No EnsembleManager defined but section ensemble enabled");
      }
    }

    // Delete the paragraphs and tables taken over from the template
    deleteParagraphsFromBeginning(document, templateParagraphsCount);
    // Paragraphs and tables are kept in separate lists, so removing the template paragraphs first
    // leaves the template table indices unchanged for this call.
    deleteTablesFromBeginning(document, templateTablesCount);

    // Update the document
    document.enforceUpdateFields();
    // The enforceUpdateFields call above sets the document's update-fields flag. Word then
    // recomputes fields such as the table of contents when the file is opened. Writing the
    // returned document to disk is up to the caller.
    return document;
  }

  /**
   * Create the title page of the report.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionTitle(XWPFDocument _document) {
    // The title style is applied by name through setStyle, like every other section heading.
    XWPFParagraph paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_TITLE);
    XWPFRun run = paragraph.createRun();
    run.setText(getTranslation("general_analysis_of"));
    // The break stays inside the same run, so the goal label set next appears on a second line
    // under the translated heading text.
    run.addBreak();
    run.setText(getGoal().getLabel(getLanguage()));
  }

  /**
   * Create a Table of Contents that lists all paragraphs using one of the section styles.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionTOC(XWPFDocument _document) {
    // STYLE_TOC_TITLE
    XWPFParagraph paragraph = _document.createParagraph();
    // Unlike setStyle, this passes the constant directly as a style id, so the template needs a
    // style whose id, not only its name, is report_toc_title.
    paragraph.setStyle(STYLE_TOC_TITLE);
    XWPFRun run = paragraph.createRun();
    run.setText(getTranslation("general_toc"));
    // STYLE_DEFAULT
    paragraph = _document.createParagraph();
    paragraph.setStyle(STYLE_DEFAULT);
    CTP ctP = paragraph.getCTP();
    // A simple field carries the TOC instruction. Word builds the actual entries itself when it
    // updates the field.
    CTSimpleField toc = ctP.addNewFldSimple();
    StringBuilder builder = new StringBuilder();
    // The switch \h makes entries hyperlinks and \t takes style,level pairs. The result is TOC \h
    // \t "report_section_summary,1,report_section_overview,1,…,report_section_ensemble,1", with
    // every section style mapped to level 1.
    builder.append("TOC \\h \\t \"");
    builder.append(STYLE_SECTION_SUMMARY);
    builder.append(",1,");
    builder.append(STYLE_SECTION_OVERVIEW);
    builder.append(",1,");
    builder.append(STYLE_SECTION_STABILITY);
    builder.append(",1,");
    builder.append(STYLE_SECTION_CORRELATION);
    builder.append(",1,");
    builder.append(STYLE_SECTION_DISTRIBUTION);
    builder.append(",1,");
    builder.append(STYLE_SECTION_ENSEMBLE);
    builder.append(",1\"");
    toc.setInstr(builder.toString());
    // The field is marked dirty so Word regenerates its contents, because the text of the table of
    // contents is never written here.
    toc.setDirty(STOnOff.TRUE);
  }

  /**
   * Create a overview of the Alternatives, Criteria, Groups and Aggregators.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionOverview(XWPFDocument _document) {
    // This factor scales the best score to 100 percent. For example, a best score of 0.8 gives
    // 125, so an alternative scoring 0.6 is shown as 75.0. It needs at least one alternative; with
    // a best score of 0 the factor is infinite.
    double percentScaling = (double) 100 / results.get(sortedAlternatives.get(0));
    XWPFRun run;
    XWPFParagraph paragraph;
    // Section headline
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_SECTION_OVERVIEW);
    run = paragraph.createRun();
    run.setText(getTranslation("general_overview"));
    // Goals
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_DEFAULT);
    run = paragraph.createRun();
    run.setText(getTranslation("overview_goal"));
    run.addBreak();
    run = paragraph.createRun();
    run.setBold(true);
    run.setText(getGoal().getLabel(getLanguage()));
    // The description is printed only when it is non-empty and is not the literal placeholder text
    // "No description". The alternative and group branches below use the same test.
    if (!getGoal().getDescription(getLanguage()).isEmpty()
        && !getGoal().getDescription(getLanguage()).equals("No description")) {
      run.addBreak();
      run = paragraph.createRun();
      run.setItalic(true);
      run.setText(getGoal().getDescription(getLanguage()));
    }
    // Alternatives
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_BULLET);
    // The number of alternatives fills the first %s placeholder of the translated heading.
    Replacement replacement = new Replacement(true, false, null, sortedAlternatives.size());
    getTranslation(paragraph, "overview_alternatives", replacement);
    for (Alternative tmpAlternative : sortedAlternatives) {
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_BULLET2);
      run = paragraph.createRun();
      run.setBold(true);
      run.setText(tmpAlternative.getLabel(getLanguage()));
      run.addBreak();
      if (!tmpAlternative.getDescription(getLanguage()).isEmpty()
          && !tmpAlternative.getDescription(getLanguage()).equals("No description")) {
        run = paragraph.createRun();
        run.setItalic(true);
        run.setText(tmpAlternative.getDescription(getLanguage()));
        run.addBreak();
      }
      // Two replacements fill the rating text in order: the raw score, then the score as a
      // percentage of the best, using percentScaling.
      replacement = new Replacement(false, true, null, results.get(tmpAlternative));
      Replacement replacement2 =
          new Replacement(false, false, null, Utils.format_XX0D0(results.get(tmpAlternative) * percentScaling));
      getTranslation(paragraph, "overview_rating", replacement, replacement2);
    }

    // Criteria
    double maxWeight = getGoal().getNormalisedWeight(sortCriteriaByWeight(getGoal().getCriteria()).get(0));
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_BULLET);
    replacement = new Replacement(true, false, null, getGoal().getCriteria().size());
    getTranslation(paragraph, "overview_criteria", replacement);
    for (Criterion tmpCriterion : sortCriteriaByWeight(getGoal().getCriteria())) {
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_BULLET2);
      run = paragraph.createRun();
      run.setBold(true);
      run.setText(tmpCriterion.getLabel(getLanguage()));
      if (!tmpCriterion.getUnit().isEmpty()) {
        run = paragraph.createRun();
        run.setText(" [" + tmpCriterion.getUnit() + "]");
      }
      run.addBreak();
      if (tmpCriterion.hasDescription(getLanguage())) {
        run = paragraph.createRun();
        run.setItalic(true);
        run.setText(tmpCriterion.getDescription(getLanguage()));
        run.addBreak();
      }
      replacement = new Replacement(false, true, null, getGoal().getNormalisedWeight(tmpCriterion));
      getTranslation(paragraph, "overview_weight", replacement);
      // Criteria are classified by the ratio r = maxWeight / weight. Equal to the maximum gives
      // "highest", r < 1.5 gives "close", r < 10.5 gives "about 1/n", and anything larger gives
      // "unimportant". For example, with a max of 0.4, a weight of 0.3 gives r ≈ 1.33 (close), 0.1
      // gives r = 4 (1/4), and 0.03 gives r ≈ 13.3 (unimportant).
      if (maxWeight == getGoal().getNormalisedWeight(tmpCriterion)) {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("weighting_highest"));
      } else if ((maxWeight / getGoal().getNormalisedWeight(tmpCriterion)) < 1.5) {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("weighting_close"));
      } else if ((maxWeight / getGoal().getNormalisedWeight(tmpCriterion)) < 10.5) {
        run = paragraph.createRun();
        run.addBreak();
        // The ratio is rounded to the nearest integer for the fraction. For example, r = 2.6 shows
        // "1/3", and r = 10.4 still falls in this branch as "1/10".
        replacement =
            new Replacement(true, false, null,
                "1/" + Math.round(maxWeight / getGoal().getNormalisedWeight(tmpCriterion)));
        getTranslation(paragraph, "weighting_around", replacement);
      } else {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("weighting_unimportant"));
      }
    }
    // Criterion Group
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_BULLET);
    replacement = new Replacement(true, false, null, getGoal().groupsGetGroups().size());
    getTranslation(paragraph, "overview_groups", replacement);
    for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_BULLET2);
      run = paragraph.createRun();
      run.setBold(true);
      run.setText(tmpGroup.getLabel(getLanguage()));
      run.addBreak();
      if (!tmpGroup.getDescription(getLanguage()).isEmpty()
          && !tmpGroup.getDescription(getLanguage()).equals("No description")) {
        run = paragraph.createRun();
        run.setItalic(true);
        run.setText(tmpGroup.getDescription(getLanguage()));
        run.addBreak();
      }
      replacement = new Replacement(false, true, null, getGoal().getNormalisedWeight(tmpGroup));
      getTranslation(paragraph, "overview_weight", replacement);
      // Subgroup labels are joined as " A, B, C": each label gets a leading space, and a comma is
      // added before every label except the first.
      if (tmpGroup.hasGroups()) {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("groups_containsGroups"));
        boolean setSeparator = false;
        StringBuilder builder = new StringBuilder();
        for (CriterionGroup tmpSubGroup : tmpGroup.getGroups().values()) {
          if (setSeparator) builder.append(",");
          builder.append(" ");
          builder.append(tmpSubGroup.getLabel(getLanguage()));
          setSeparator = true;
        }
        run = paragraph.createRun();
        run.setItalic(true);
        run.setText(builder.toString());
      }
      // Criteria directly in the group are listed the same way as subgroups. A group can produce
      // both lists.
      if (tmpGroup.hasChildren()) {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("groups_containsCriteria"));
        boolean setSeparator = false;
        StringBuilder builder = new StringBuilder();
        for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
          if (setSeparator) builder.append(",");
          builder.append(" ");
          builder.append(tmpCriterion.getLabel(getLanguage()));
          setSeparator = true;
        }
        run = paragraph.createRun();
        run.setItalic(true);
        run.setText(builder.toString());
      }
      // The "empty" note appears only when the group has neither subgroups nor criteria.
      if (!tmpGroup.hasGroups() && !tmpGroup.hasChildren()) {
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("groups_empty"));
      }
    }
    // Aggregator
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_DEFAULT);
    run = paragraph.createRun();
    // The aggregator's display name comes from its wrapper, rendered with the main translator, and
    // fills the aggregator sentence.
    Aggregator.AggregatorWrapper wrapper = Aggregator.AggregatorWrapper.getWrapper(getGoal().getAggregator());
    replacement = new Replacement(true, false, null, wrapper.toString(getMainTranslator()));
    getTranslation(paragraph, "overview_aggregator", replacement);
    run.addBreak();
    LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation = getGoal().getRankedCorrelation();
    boolean rankCorrelated = false;
    // Only off-diagonal entries are checked, because each criterion is paired with itself on the
    // diagonal. A single pair beyond ±0.7 is enough: for example, -0.75 marks the goal as
    // correlated, while 0.6 does not.
    for (String rowKey : rankedCorrelation.keySet()) {
      LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);
      for (String columnKey : row.keySet()) {
        if (!rowKey.equals(columnKey)) {
          if (Math.abs(row.get(columnKey)) > 0.7) {
            rankCorrelated = true;
          }
        }
      }
    }
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_DEFAULT);
    run = paragraph.createRun();
    if (rankCorrelated) {
      run.setText(getTranslation("overview_correlated"));
    } else {
      run.setText(getTranslation("overview_uncorrelated"));
    }
  }

  /**
   * Create a summary section.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionSummary(XWPFDocument _document) {
    // The summary relies on sortedAlternatives being non-empty. It evaluates criteria from the
    // best alternative's point of view, using sortCriteria ordered for that alternative.
    Alternative bestAlternative = sortedAlternatives.get(0);
    double bestAlternativeValue = results.get(bestAlternative);
    String bestAlternativeLabel = bestAlternative.getLabel(getLanguage());
    ArrayList<Criterion> sortedCriteria = sortCriteria(bestAlternative, getGoal().getCriteria());
    Criterion bestCriterion = sortedCriteria.get(0);
    String bestCriterionLabel = bestCriterion.getLabel(getLanguage());
    // With a single criterion, the second and worst criteria fall back to the best one. The
    // comparisons below then test a value against 80% or 50% of itself, which is false for
    // positive values, so the "none" texts are chosen.
    Criterion secondCriterion =
        sortedCriteria.size() > 1 ? sortedCriteria.get(1) : bestCriterion;
    Criterion worstCriterion =
        sortedCriteria.size() > 1 ? sortedCriteria.get(sortedCriteria.size() - 1) : bestCriterion;
    double bestCriterionValue, bestCriterionValue2;
    // Create section
    XWPFRun run;
    XWPFParagraph paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_SECTION_SUMMARY);
    run = paragraph.createRun();
    run.setText(getTranslation("general_summary"));
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_DEFAULT);
    // Insert text
    run = paragraph.createRun();
    bestCriterionValue = bestAlternativeValue * 0.8;
    // With a single alternative, it is compared against itself. The best alternative counts as
    // superior only when 80 percent of its score still beats the runner-up; for example, 1.0
    // against 0.7 gives 0.8 > 0.7, so it is superior.
    bestCriterionValue2 = results.get(sortedAlternatives.get(Math.min(1, sortedAlternatives.size() - 1)));
    Replacement replacement = new Replacement(true, false, null, bestAlternativeLabel);
    if (bestCriterionValue > bestCriterionValue2) {
      getTranslation(paragraph, "best_alternative_superior", replacement);
    } else {
      getTranslation(paragraph, "best_alternative", replacement);
    }
    run = paragraph.createRun();
    run.addBreak();
    // The differences count as large when half the best score still beats the last-ranked one. For
    // example, best 1.0 and last 0.4 gives 0.5 > 0.4, so large. With a single alternative it is
    // compared with itself.
    bestCriterionValue = bestAlternativeValue * 0.5;
    bestCriterionValue2 = results.get(sortedAlternatives.get(sortedAlternatives.size() - 1));
    if (bestCriterionValue > bestCriterionValue2) {
      run.setText(getTranslation("alternatives_differences_large"));
    } else {
      run.setText(getTranslation("alternatives_differences_close"));
    }
    run = paragraph.createRun();
    run.addBreak();
    // The best criterion counts as superior when 80% of its normalised value for the best
    // alternative still exceeds the second criterion's. For example, 0.9 × 0.8 = 0.72 beats 0.6.
    bestCriterionValue = bestCriterion.getNormalizedValue(bestAlternative.getIdentifier()) * 0.8;
    bestCriterionValue2 = secondCriterion.getNormalizedValue(bestAlternative.getIdentifier());
    if (bestCriterionValue > bestCriterionValue2) {
      replacement = new Replacement(true, false, null, bestCriterionLabel);
      getTranslation(paragraph, "best_criterion_superior", replacement);
    } else {
      run = paragraph.createRun();
      run.setText(getTranslation("best_criterion_none"));
    }
    run = paragraph.createRun();
    run.addBreak();
    // All criteria count as superior-separated when half the best criterion's value still exceeds
    // the worst criterion's. For example, 0.9 × 0.5 = 0.45 against 0.3.
    bestCriterionValue = bestCriterion.getNormalizedValue(bestAlternative.getIdentifier()) * 0.5;
    bestCriterionValue2 = worstCriterion.getNormalizedValue(bestAlternative.getIdentifier());
    if (bestCriterionValue > bestCriterionValue2) {
      run.setText(getTranslation("criteria_superior"));
    } else {
      run.setText(getTranslation("criteria_none"));
    }
    run = paragraph.createRun();
    run.addBreak();
    if (getGoal().getAggregator().getSuggestions().isEmpty()) {
      run.setText(getTranslation("alternatives_no_recommendation"));
    } else {
      boolean flag = false;
      run.setText(getTranslation("alternatives_recommendation"));
      run = paragraph.createRun();
      run.setBold(true);
      // Suggested alternatives are written as bold labels separated by non-bold ", " runs. The
      // flag suppresses the separator before the first label.
      for (Alternative tmpAlternative : getGoal().getAggregator().getSuggestions()) {
        if (flag) {
          run = paragraph.createRun();
          run.setBold(false);
          run.setText(", ");
        }
        run = paragraph.createRun();
        run.setBold(true);
        run.setText(tmpAlternative.getLabel(getLanguage()));
        flag = true;
      }
    }
    try {
      // Each step below sits inside its own try, so a failure to create, render or read the chart
      // image is logged and the section ends without the chart, instead of aborting the report.
      File tmpFile = File.createTempFile("MCDA_", "png");
      try (FileInputStream fis = new FileInputStream(tmpFile)) {
        createBarChart(tmpFile);
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_IMAGE);
        run = paragraph.createRun();
        // Sizes are in EMU: 5,760,000 × 3,240,000 at 360,000 EMU per centimetre gives an image of
        // 16 cm × 9 cm.
        run.addPicture(fis, XWPFDocument.PICTURE_TYPE_PNG, null, 60 * 96 * 1000, 3240000);
      }
      catch (Exception e) {
        LOG.error("Failed to read temporary file", e);
      }
    }
    catch (Exception e) {
      LOG.error("Failed to create temporary file", e);
    }
  }

  /**
   * Create a stability section.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionStability(XWPFDocument _document) {
    // All weight scans in this section run on the goal's clone, not on the goal itself.
    Goal clone = getGoal().clone();
    XWPFParagraph paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_SECTION_STABILITY);
    XWPFRun run = paragraph.createRun();
    run.setText(getTranslation("general_stability"));
    Alternative bestAlternative = sortedAlternatives.get(0);
    ArrayList<Boolean> unstableCriteriaAffectBest = new ArrayList<>();
    ArrayList<Criterion> unstableCriteria = new ArrayList<>();
    LinkedHashMap<Alternative, Double> sample = new LinkedHashMap<>();
    ArrayList<Double> percents = new ArrayList<>();
    // Two perturbation levels, ±10% and ±50% of each weight, each produce their own paragraph and
    // list of unstable criteria.
    percents.add(0.1);
    percents.add(0.5);
    for (double percent : percents) {
      unstableCriteriaAffectBest.clear();
      unstableCriteria.clear();
      sample.clear();
      for (Criterion tmpCriterion : clone.getCriteria()) {
        double weight = clone.getRelativeWeight(tmpCriterion);
        // Criteria with zero relative weight are skipped, because a percentage of zero gives an
        // empty scan range.
        if (weight == 0) continue;
        // The scan covers weight ± weight × percent. For example, a weight of 0.2 at 10% is
        // scanned from 0.18 to 0.22 in 11 samples.
        double range = weight * percent;
        LinkedHashMap<String, ArrayList<Double>> scans =
            clone.getWeightStabilityScan(tmpCriterion.getIdentifier(), weight - range, weight + range, 11, false,
                false);
        // Check if the ranking changes.
        boolean bestAlternativeStable = true;
        boolean stable = true;
        // The loop bound must match the 11 samples requested from getWeightStabilityScan. Each
        // sample index gives one score per alternative, which is re-sorted into a ranking.
        for (int index = 0; index < 11; ++index) {
          sample.clear();
          for (Alternative tmpAlternative : sortedAlternatives) {
            // Every alternative in sortedAlternatives is expected to have a scan series under its
            // identifier.
            sample.put(tmpAlternative, scans.get(tmpAlternative.getIdentifier()).get(index));
          }
          ArrayList<Alternative> sortedSample = sortAlternatives(sample);
          for (int alternativeIndex = 0; alternativeIndex < sortedAlternatives.size(); ++alternativeIndex) {
            // The criterion is unstable if any position in any sampled ranking differs from the
            // original order, compared by identifier. Only a change at position 0 clears
            // bestAlternativeStable.
            if (!sortedAlternatives.get(alternativeIndex).getIdentifier()
                .equals(sortedSample.get(alternativeIndex).getIdentifier())) {
              stable = false;
            }
          }
          if (!bestAlternative.getIdentifier().equals(sortedSample.get(0).getIdentifier())) {
            bestAlternativeStable = false;
          }
        }
        if (!stable) {
          unstableCriteria.add(tmpCriterion);
          // The two lists are kept index-aligned: the flag at index i says whether the best
          // alternative stayed first across all scans for unstable criterion i.
          unstableCriteriaAffectBest.add(bestAlternativeStable);
        }
      }
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_DEFAULT);
      Replacement replacement =
          new Replacement(true, false, null, Utils.format_floating(percent * 100, 0));
      if (unstableCriteria.isEmpty()) {
        getTranslation(paragraph, "stability_unaffected", replacement);
      } else {
        getTranslation(paragraph, "stability_affected", replacement);
        for (int index = 0; index < unstableCriteria.size(); ++index) {
          paragraph = _document.createParagraph();
          setStyle(paragraph, STYLE_BULLET);
          run = paragraph.createRun();
          run.setBold(true);
          run.setText(unstableCriteria.get(index).getLabel(getLanguage()));
          // A true flag means the ranking changed but the top alternative did not, so the "best
          // not affected" note is appended after the criterion label.
          if (unstableCriteriaAffectBest.get(index)) {
            run = paragraph.createRun();
            run.setText(getTranslation("stability_bestNotAffected"));
          }
        }
      }
    }
  }

  /**
   * Create a correlation section.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionCorrelation(XWPFDocument _document) {
    XWPFRun run;
    XWPFParagraph paragraph;
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_SECTION_CORRELATION);
    run = paragraph.createRun();
    run.setText(getTranslation("general_correlation"));
    // Get correlation.
    LinkedHashMap<String, HashSet<String>> correlatedList = new LinkedHashMap<String, HashSet<String>>();
    LinkedHashMap<String, HashSet<String>> inverseCorrelatedList = new LinkedHashMap<String, HashSet<String>>();
    LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation = getGoal().getRankedCorrelation();
    // Each criterion collects the other criteria whose ranked correlation with it exceeds 0.7, and
    // separately those below -0.7. For example, 0.8 goes into correlated, -0.9 into inverse, and
    // 0.5 into neither.
    for (String rowKey : rankedCorrelation.keySet()) {
      LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);
      for (String columnKey : rankedCorrelation.keySet()) {
        if (!rowKey.equals(columnKey)) {
          if (row.get(columnKey) > 0.7) {
            HashSet<String> set;
            // Sets are created only when a first partner is found, so a criterion with no partners
            // has no key. An empty map therefore means nothing crossed the threshold.
            if (correlatedList.containsKey(rowKey)) {
              set = correlatedList.get(rowKey);
            } else {
              set = new HashSet<String>();
              correlatedList.put(rowKey, set);
            }
            set.add(columnKey);
          }
          if (-row.get(columnKey) > 0.7) {
            HashSet<String> set;
            if (inverseCorrelatedList.containsKey(rowKey)) {
              set = inverseCorrelatedList.get(rowKey);
            } else {
              set = new HashSet<String>();
              inverseCorrelatedList.put(rowKey, set);
            }
            set.add(columnKey);
          }
        }
      }
    }
    if (correlatedList.isEmpty() && inverseCorrelatedList.isEmpty()) {
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_DEFAULT);
      run = paragraph.createRun();
      run.setText(getTranslation("correlated_uncorrelated"));
    } else {
      if (!correlatedList.isEmpty()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("correlated_correlated"));
        for (String listKey : correlatedList.keySet()) {
          paragraph = _document.createParagraph();
          setStyle(paragraph, STYLE_BULLET);
          Replacement replacement =
              new Replacement(true, false, null, getGoal().getCriterion(listKey).getLabel(getLanguage()));
          getTranslation(paragraph, "correlated_with", replacement);
          HashSet<String> set = correlatedList.get(listKey);
          StringBuilder builder = new StringBuilder();
          // The partners come from a HashSet, so the order of labels in the list is not defined
          // and can vary between reports.
          for (String setKey : set) {
            if (builder.length() != 0) builder.append(", ");
            builder.append(getGoal().getCriterion(setKey).getLabel(getLanguage()));
          }
          // The leading space is inserted after joining, so the italic list " A, B" is separated
          // from the translated "correlated with" text.
          builder.insert(0, " ");
          run = paragraph.createRun();
          run.setItalic(true);
          run.setText(builder.toString());
        }
      }
      if (!inverseCorrelatedList.isEmpty()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("correlated_inverse_correlated"));
        for (String listKey : inverseCorrelatedList.keySet()) {
          paragraph = _document.createParagraph();
          setStyle(paragraph, STYLE_BULLET);
          Replacement replacement =
              new Replacement(true, false, null, getGoal().getCriterion(listKey).getLabel(getLanguage()));
          getTranslation(paragraph, "correlated_with", replacement);
          HashSet<String> set = inverseCorrelatedList.get(listKey);
          StringBuilder builder = new StringBuilder();
          for (String setKey : set) {
            if (builder.length() != 0) builder.append(", ");
            builder.append(getGoal().getCriterion(setKey).getLabel(getLanguage()));
          }
          builder.insert(0, " ");
          run = paragraph.createRun();
          run.setItalic(true);
          run.setText(builder.toString());
        }
      }
    }
  }

  /**
   * Create a distribution section.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionDistribution(XWPFDocument _document) {
    XWPFRun run;
    XWPFParagraph paragraph;
    paragraph = _document.createParagraph();
    setStyle(paragraph, STYLE_SECTION_DISTRIBUTION);
    run = paragraph.createRun();
    run.setText(getTranslation("general_distribution"));
    // Distribution tables are written only for a functional goal. The weight table and the value
    // table are each optional and depend on their own flag.
    if (getGoal().isFunctional()) {
      if (getGoal().isWeightFunctional()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("distribution_weights"));
        XWPFTable table = _document.createTable();
        setStyle(_document, table, "report_table_style");
        int rowIndex = 0;
        // Table header
        XWPFTableRow row = table.getRow(rowIndex);
        row.getCell(0).setText(getTranslation("general_criterion"));
        row.addNewTableCell().setText(getTranslation("general_distribution"));
        ++rowIndex;
        for (Criterion tmpCriterion : getGoal().getCriteria()) {
          if (tmpCriterion.hasWeightFunction()) {
            ValueFunction valueFunction = tmpCriterion.getGroup().getWeightFunction(tmpCriterion.getIdentifier());
            // Constant weight functions are skipped, so only criteria with a real distribution get
            // a row.
            if (valueFunction.getClass().equals(ConstantFunction.class)) continue;
            // table.createRow gives the new row as many cells as the header row, which is why
            // getCell(1) exists here and getCell(2) exists in the value table.
            row = table.createRow();
            row.getCell(0).setText(tmpCriterion.getLabel(getLanguage()));
            // The description goes into the cell's existing first paragraph rather than a new one,
            // so the cell holds no blank leading paragraph.
            createFunctionDescription(valueFunction, row.getCell(1).getParagraphs().get(0));
          }
        }
      }
      if (getGoal().isValueFunctional()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("distribution_values"));
        XWPFTable table = _document.createTable();
        setStyle(_document, table, "report_table_style");
        int rowIndex = 0;
        // Table header
        XWPFTableRow row = table.getRow(rowIndex);
        row.getCell(0).setText(getTranslation("general_criterion"));
        row.addNewTableCell().setText(getTranslation("general_alternative"));
        row.addNewTableCell().setText(getTranslation("general_distribution"));
        ++rowIndex;
        for (Criterion tmpCriterion : getGoal().getCriteria()) {
          // One row is written per criterion and alternative pair that has a non-constant value
          // function.
          for (String tmpAlternativeId : tmpCriterion.getAlternatives()) {
            if (tmpCriterion.hasValueFunction(tmpAlternativeId)) {
              ValueFunction valueFunction = tmpCriterion.getValueFunction(tmpAlternativeId);
              if (valueFunction.getClass().equals(ConstantFunction.class)) continue;
              row = table.createRow();
              row.getCell(0).setText(tmpCriterion.getLabel(getLanguage()));
              row.getCell(1).setText(getGoal().getAlternative(tmpAlternativeId).getLabel(getLanguage()));
              createFunctionDescription(valueFunction, row.getCell(2).getParagraphs().get(0));
            }
          }
        }
      }
    } else {
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_DEFAULT);
      run = paragraph.createRun();
      run.setText(getTranslation("distribution_nodistribution"));
    }
  }

  /**
   * Create a ensemble section.
   * 
   * @param _document Document that will take the section.
   */
  private void createSectionEnsemble(XWPFDocument _document) {
    // The whole section, including its heading, is omitted for a non-functional goal.
    if (getGoal().isFunctional()) {
      XWPFRun run;
      XWPFParagraph paragraph;
      paragraph = _document.createParagraph();
      setStyle(paragraph, STYLE_SECTION_ENSEMBLE);
      run = paragraph.createRun();
      run.setText(getTranslation("general_ensemble"));
      // There are three states. Changed inputs ask for re-evaluation, a finished run prints
      // statistics, and a still-pending run prints only the pending note.
      if (getEnsembleManager().hasChanged()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("ensemble_requires_reevaluation"));
      } else if (!getEnsembleManager().isPending()) {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        Replacement replacement = new Replacement(true, false, null, getEnsembleManager().getEnsembleSize());
        getTranslation(paragraph, "ensemble_samples", replacement);
        run = paragraph.createRun();
        run.addBreak();
        run.setText(getTranslation("ensemble_text"));
        // Alternatives are listed in the ensemble manager's ranking order, not in
        // sortedAlternatives order.
        for (String tmpIdentifier : getEnsembleManager().getRanking()) {
          paragraph = _document.createParagraph();
          setStyle(paragraph, STYLE_BULLET);
          run = paragraph.createRun();
          run.setBold(true);
          run.setText(getGoal().getAlternative(tmpIdentifier).getLabel(getLanguage()));
          run = paragraph.createRun();
          run.addBreak();
          replacement = new Replacement(false, false, null, getEnsembleManager().getMean(tmpIdentifier));
          getTranslation(paragraph, "ensemble_mean", replacement);
          run = paragraph.createRun();
          run.addBreak();
          // The standard deviation is derived as the square root of the reported variance. For
          // example, a variance of 0.04 prints 0.2.
          replacement =
              new Replacement(false, false, null,
                  Math.sqrt(getEnsembleManager().getVariance(tmpIdentifier)));
          getTranslation(paragraph, "ensemble_standard_deviation", replacement);
          run = paragraph.createRun();
          run.addBreak();
          replacement = new Replacement(false, false, null, getEnsembleManager().getMinimum(tmpIdentifier));
          getTranslation(paragraph, "ensemble_min", replacement);
          run = paragraph.createRun();
          run.addBreak();
          replacement = new Replacement(false, false, null, getEnsembleManager().getMaximum(tmpIdentifier));
          getTranslation(paragraph, "ensemble_max", replacement);
          double[] rankingCounters = getEnsembleManager().getRankingCounters(tmpIdentifier);
          // Counters are shown as a percentage of the ensemble size. For example, a counter of 5 with
          // 10 samples gives 50.0.
          double normalizationFactor = getEnsembleManager().getEnsembleSize() / 100.0;
          StringBuilder builder = new StringBuilder();
          // The first counter is written without a separator and the rest are prefixed with ", ",
          // giving for example "50.0, 30.0, 20.0". At least one counter is needed for index 0.
          builder.append(Utils.format_XX0D0(rankingCounters[0] / normalizationFactor));
          for (int index = 1; index < rankingCounters.length; ++index) {
            builder.append(", ");
            builder.append(Utils.format_XX0D0(rankingCounters[index] / normalizationFactor));
          }
          run = paragraph.createRun();
          run.addBreak();
          run.setText(getTranslation("general_ranking") + ": ");
          run = paragraph.createRun();
          run.setText(builder.toString());
        }
      } else {
        paragraph = _document.createParagraph();
        setStyle(paragraph, STYLE_DEFAULT);
        run = paragraph.createRun();
        run.setText(getTranslation("ensemble_pending"));
      }
    }
  }

  /**
   * Get and parse the requested translation.
   * 
   * @param _paragraph Paragraph to that the values will be added.
   * @param _key Key of the translation
   * @param _replacements Optional numbers of parameters that will be inserted.
   */
  private void getTranslation(XWPFParagraph _paragraph, String _key, Replacement... _replacements) {
    // The string "%%" is turned into a literal "%" before splitting on "%s". For example, "Rated
    // %s (%s%%)" becomes "Rated %s (%s%)", which splits into ["Rated ", " (", "%)"] and produces
    // the runs "Rated ", R0, " (", R1, "%)".
    String translation = getTranslation(_key).replaceAll("%%", "%");
    String[] splittedTranslation = translation.split("%s");
    XWPFRun paragraphRun;
    int index = 0;
    // A leading placeholder leaves an empty first fragment, so its replacement is written before
    // the loop. That requires at least one replacement whenever the translation starts with %s.
    if (translation.startsWith("%s")) {
      paragraphRun = _paragraph.createRun();
      paragraphRun.setBold(_replacements[index].isBold());
      paragraphRun.setItalic(_replacements[index].isItalic());
      paragraphRun.setText(_replacements[index].getSubstitute());
      ++index;
    }
    // After each text fragment, the next unused replacement is appended while any remain. Surplus
    // replacements therefore follow the last fragments, and missing ones leave placeholders empty.
    // Trailing empty fragments are dropped by split, so a final "%s" still receives its
    // replacement.
    for (String tmpText : splittedTranslation) {
      paragraphRun = _paragraph.createRun();
      paragraphRun.setText(tmpText);
      if (index < _replacements.length) {
        paragraphRun = _paragraph.createRun();
        paragraphRun.setBold(_replacements[index].isBold());
        paragraphRun.setItalic(_replacements[index].isItalic());
        paragraphRun.setText(_replacements[index].getSubstitute());
        ++index;
      }
    }
  }

  /**
   * Add a description of the {@link ValueFunction} to the paragraph.
   * 
   * @param _valueFunction Value function that will be used to create the description.
   * @param _paragraph Paragraph that will contain the description. 
   */
  private void createFunctionDescription(ValueFunction _valueFunction, XWPFParagraph _paragraph) {
    XWPFRun run;
    // The first matching type wins. Each branch writes the distribution name and then one
    // "label=value" line per parameter, separated by breaks within a single run. A function of any
    // unlisted type adds nothing to the paragraph.
    if (_valueFunction instanceof GammaFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_gamma"));
      run.addBreak();
      run.setText(getTranslation("distribution_shape") + "=" + ((GammaFunction) _valueFunction).getShape());
      run.addBreak();
      run.setText(getTranslation("distribution_scale") + "=" + ((GammaFunction) _valueFunction).getScale());
    } else if (_valueFunction instanceof NormalFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_normal"));
      run.addBreak();
      run.setText(getTranslation("distribution_mean") + "=" + ((NormalFunction) _valueFunction).getMean());
      run.addBreak();
      run.setText(getTranslation("distribution_standarddeviation") + "="
          + ((NormalFunction) _valueFunction).getStandardDeviation());
    } else if (_valueFunction instanceof TriangularFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_triangular"));
      run.addBreak();
      run.setText(getTranslation("distribution_min") + "=" + ((TriangularFunction) _valueFunction).getMin());
      run.addBreak();
      run.setText(getTranslation("distribution_max") + "=" + ((TriangularFunction) _valueFunction).getMax());
      run.addBreak();
      run.setText(getTranslation("distribution_mode") + "=" + ((TriangularFunction) _valueFunction).getMode());
    } else if (_valueFunction instanceof UniformFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_uniform"));
      run.addBreak();
      run.setText(getTranslation("distribution_min") + "=" + ((UniformFunction) _valueFunction).getMin());
      run.addBreak();
      run.setText(getTranslation("distribution_max") + "=" + ((UniformFunction) _valueFunction).getMax());
    } else if (_valueFunction instanceof LaplaceFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_laplace"));
      run.addBreak();
      run.setText(getTranslation("distribution_mu") + "=" + ((LaplaceFunction) _valueFunction).getMu());
      run.addBreak();
      run.setText(getTranslation("distribution_beta") + "=" + ((LaplaceFunction) _valueFunction).getBeta());
    } else if (_valueFunction instanceof BetaFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_betaprob"));
      run.addBreak();
      run.setText(getTranslation("distribution_alpha") + "=" + ((BetaFunction) _valueFunction).getAlpha());
      run.addBreak();
      run.setText(getTranslation("distribution_beta") + "=" + ((BetaFunction) _valueFunction).getBeta());
    } else if (_valueFunction instanceof LevyFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_levy"));
      run.addBreak();
      run.setText(getTranslation("distribution_mu") + "=" + ((LevyFunction) _valueFunction).getMu());
      run.addBreak();
      run.setText(getTranslation("distribution_scale") + "=" + ((LevyFunction) _valueFunction).getScale());
    } else if ((Object) _valueFunction instanceof DiscreteFunction) {
      run = _paragraph.createRun();
      run.setText(getTranslation("distribution_discrete"));
      run.addBreak();
      run.setText(getTranslation("distribution_min") + "="
          + ((DiscreteFunction) (Object) _valueFunction).getSampleMin());
      run.addBreak();
      run.setText(getTranslation("distribution_max") + "="
          + ((DiscreteFunction) (Object) _valueFunction).getSampleMax());
      run.addBreak();
      // Only the discrete mean is formatted through format_dynamic. The other parameters are
      // concatenated with Java's default double formatting.
      run.setText(getTranslation("distribution_mean") + "="
          + Utils.format_dynamic(((DiscreteFunction) (Object) _valueFunction).getDefaultValue(), 5, 5));
    }

  }

  // --------------------------- HELPER --------------------------- //

  /**
   * Change the style of the paragraph
   * 
   * @param _paragraph Paragraph that will receive the style.
   * @param _styleName Name of the style.
   */
  private void setStyle(XWPFParagraph _paragraph, String _styleName) {
    // The style is looked up by its display name in the document's styles, and its id is then
    // applied, because paragraphs reference styles by id.
    _paragraph.setStyle(_paragraph.getDocument().getStyles().getStyleWithName(_styleName).getStyleId());
  }

  /**
   * Change the style of the table.
   * 
   * @param _document Document that contains the table.
   * @param _table Table that will receive the style.
   * @param _styleName Name of the style.
   */
  private void setStyle(XWPFDocument _document, XWPFTable _table, String _styleName) {
    // The same name-to-id lookup as for paragraphs, applied to a table's style id.
    _table.setStyleID(_document.getStyles().getStyleWithName(_styleName).getStyleId());
  }

  /**
   * Delete a number of paragraphs from the document.
   * 
   * @param _document Document that contains the paragraphs.
   * @param _count Number of paragraphs that will be removed.
   */
  private void deleteParagraphsFromBeginning(XWPFDocument _document, int _count) {
    // Indices are removed from count-1 down to 0, so each removal never shifts an index still to
    // be removed. For example, a count of 3 removes paragraphs 2, 1 and 0.
    while (_count > 0) {
      --_count;
      deleteParagraph(_document.getParagraphs().get(_count));
    }
  }

  /**
   * Delete a paragraph from the document.
   * 
   * @param _paragraph Paragraph that will be removed from the document.
   */
  private void deleteParagraph(XWPFParagraph _paragraph) {
    XWPFDocument document = _paragraph.getDocument();
    // getPosOfParagraph returns the paragraph's position among all body elements, tables included,
    // which is the index removeBodyElement expects.
    int position = document.getPosOfParagraph(_paragraph);
    document.removeBodyElement(position);
  }

  /**
   * Delete a number of tables from the document.
   * 
   * @param _document Document that contains the tables.
   * @param _count Number of tables that will be removed.
   */
  private void deleteTablesFromBeginning(XWPFDocument _document, int _count) {
    while (_count > 0) {
      --_count;
      // Like the paragraph cleanup, this removes tables from the highest template index down to 0,
      // so the remaining indices stay valid.
      deleteTable(_document, _document.getTables().get(_count));
    }
  }

  /**
   * Delete a table from the document.
   * 
   * @param _document Document that contains the table.
   * @param _table Table that will be removed.
   */
  private void deleteTable(XWPFDocument _document, XWPFTable _table) {
    // The table's position is taken among all body elements, the same index space
    // removeBodyElement uses for paragraphs.
    int position = _document.getPosOfTable(_table);
    _document.removeBodyElement(position);
  }

}
