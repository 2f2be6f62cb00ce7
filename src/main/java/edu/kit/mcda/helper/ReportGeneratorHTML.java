/*
 * Builds a complete HTML page, returned as one string, that reports the analysis of the goal
 * returned by getGoal(). createReport writes the page head, then the chart script if a chart was
 * requested, then every requested section in a fixed order, and finally closes the body and html
 * tags. Each section builder reads the goal and gets its localized text from getTranslation, which
 * wraps substitutes in bold or italic tags without escaping them; goal, alternative, criterion and
 * group texts go through escapeHtml. In interactive mode each section starts with a checkbox cN
 * followed by a sibling div aN, and the CSS written in the head collapses or expands that div, so
 * these numbers must match across the methods. The chart sections link to PNG files by relative
 * name.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * HTML report generator
 */
public class ReportGeneratorHTML extends AbstractReportGenerator {

    /**
     * Declared here but not used by any of the methods shown.
     */
    private static final Logger LOG = LogManager.getLogger();


    /**
     * Runs the three initialisation hooks in order; all three are empty, so the constructor only
     * hands _main to the superclass.
     */
    public ReportGeneratorHTML(MCDA_GUI _main) {
        super(_main);
        preInit();
        init();
        postInit();
    }


    /**
     * pre initialisation
     */
    private void preInit() {
    }


    /**
     * initialisation
     */
    private void init() {
    }


    /**
     * post initialisation
     */
    private void postInit() {
    }


    /**
     * Copies the varargs into a list and delegates. The order of the arguments does not matter,
     * because the list method decides the output order; a section given twice is written once.
     */
    public String createReport(Section... _sections) {
        ArrayList<Section> sections = new ArrayList<>(Arrays.asList(_sections));
        return createReport(sections);
    }


    /**
     * Sections appear in the fixed order of the checks below, not the order of _sections. An empty
     * list still gives a valid page: the head, an empty body and the closing tags.
     */
    public String createReport(ArrayList<Section> _sections) {
        StringBuilder builder = new StringBuilder();

        // createHeader opens the body tag; it is closed at the end of this method, so the header
        // has to come first.
        builder.append(createHeader());

        // The script is needed only by the chart sections, whose links call showInPopup from their
        // onclick handlers.
        if (_sections.contains(Section.PIECHART)
                || _sections.contains(Section.BARCHART)
                || _sections.contains(Section.STABILITYCHART)) {
            builder.append(createJavaScript());
        }

        if (_sections.contains(Section.TITLE)) {
            builder.append(createSectionTitle());
        }

        if (_sections.contains(Section.SUMMARY)) {
            builder.append(createSectionSummary());
        }

        if (_sections.contains(Section.OVERVIEW)) {
            builder.append(createSectionOverview());
        }

        if (_sections.contains(Section.STABILITY)) {
            builder.append(createSectionStability());
        }

        if (_sections.contains(Section.CORRELATION)) {
            builder.append(createSectionCorrelation());
        }

        if (_sections.contains(Section.DISTRIBUTION)) {
            builder.append(createSectionDistribution());
        }

        if (_sections.contains(Section.ENSEMBLE)) {
            builder.append(createSectionEnsemble());
        }

        if (_sections.contains(Section.PIECHART)) {
            builder.append(createSectionResultPieChart());
        }

        if (_sections.contains(Section.BARCHART)) {
            builder.append(createSectionResultBarChart());
        }

        if (_sections.contains(Section.STABILITYCHART)) {
            builder.append(createSectionStabilityChart());
        }

        // Closes the body and html elements opened in createHeader; section strings never close
        // them.
        builder.append("</body>");
        builder.append("\n");
        builder.append("</html>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Writes the doctype, the head with its style sheet, title and charset, and the opening body
     * tag. In interactive mode the style sheet also holds the rules that let a checkbox show or
     * hide its section.
     */
    private String createHeader() {
        StringBuilder builder = new StringBuilder();

        builder.append("<!DOCTYPE html>");
        builder.append("\n");
        builder.append("<html>");
        builder.append("\n");
        builder.append("<head>");
        builder.append("\n");

        // Generate style tags
        builder.append("<style type=\"text/css\">");
        builder.append("\n");
        // Body margins and single black table borders, used by the distribution tables.
        builder.append(
                "body { margin-top:10px; margin-left:20px; margin-right:20px; margin-bottom:10px; }");
        builder.append("\n");
        builder.append("table { border-collapse: collapse; }");
        builder.append("\n");
        builder.append("table, th, td { border: 1px solid black; }");
        builder.append("\n");
        builder.append("h2 { color: #000099; text-decoration: underline; }");
        builder.append("\n");

        // Rules for collapsible sections. A div aN has height 0 with hidden overflow until the
        // checkbox cN before it is checked, and then grows to its content height. The "~" selector
        // matches only later siblings, so each section must place its div after its checkbox
        // within the same parent. Only the numbers 1 to 9 are covered.
        if (isInteractive()) {
            builder.append(
                    "#c1, #c2, #c3, #c4, #c5, #c6, #c7, #c8, #c9 { display:inline-block; width:18px; height:17px; margin:-2px 10px 0 0; }");
            builder.append("\n");

            builder.append("#c1:checked ~#a1 { height: auto; }");
            builder.append("\n");
            builder.append("#c2:checked ~#a2 { height: auto; }");
            builder.append("\n");
            builder.append("#c3:checked ~#a3 { height: auto; }");
            builder.append("\n");
            builder.append("#c4:checked ~#a4 { height: auto; }");
            builder.append("\n");
            builder.append("#c5:checked ~#a5 { height: auto; }");
            builder.append("\n");
            builder.append("#c6:checked ~#a6 { height: auto; }");
            builder.append("\n");
            builder.append("#c7:checked ~#a7 { height: auto; }");
            builder.append("\n");
            builder.append("#c8:checked ~#a8 { height: auto; }");
            builder.append("\n");
            builder.append("#c9:checked ~#a9 { height: auto; }");
            builder.append("\n");

            // Collapsed state for every section div; it takes effect whenever the matching
            // checkbox is unchecked.
            builder.append(
                    "#a1, #a2, #a3, #a4, #a5, #a6, #a7, #a8, #a9 { height: 0px; overflow: hidden; margin-bottom: 20px; }");
            builder.append("\n");
        }
        // Style of the section titles that createHtmlCheckbox wraps in b.head, with a lighter
        // colour on hover.
        builder.append(
                "b.head { color: #000044; font-size: 140%; text-decoration: underline; }");
        builder.append("\n");
        builder.append("b.head:hover { color: #0000FF; }");
        builder.append("\n");

        builder.append("</style>");
        builder.append("\n");

        // Generate other header tags
        builder.append("<title>");
        // The goal label is user text, so it is escaped before it becomes the window title.
        builder.append(escapeHtml(getGoal().getLabel(getLanguage())));
        builder.append("</title>");
        builder.append("\n");
        builder.append("<meta charset=\"UTF-8\">");
        builder.append("</head>");
        builder.append("\n");
        builder.append("<body>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Defines showInPopup, which opens the chart image in a new window of the given size. It
     * returns false, and createChartLink returns that value from its onclick, so the link does not
     * also navigate in the current window.
     */
    private String createJavaScript() {
        StringBuilder builder = new StringBuilder();

        builder.append("<script language=\"JavaScript\">");
        builder.append("\n");
        builder.append(
                "function showInPopup(_url,_name,_width,_height) {newwindow=window.open(_url,_name,'width='+_width+',height='+_height+',status=yes,scrollbars=yes,resizable=yes');return false;}");
        builder.append("\n");
        builder.append("</script>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Centred page heading: a translated lead-in, a line break and the escaped goal label.
     */
    private String createSectionTitle() {
        StringBuilder builder = new StringBuilder();

        // Generate title header
        builder.append("<h1 style='text-align:center'>");
        builder.append(getTranslation("general_analysis_of"));
        builder.append("<br>");
        builder.append(escapeHtml(getGoal().getLabel(getLanguage())));
        builder.append("</h1>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Overview section: describes the goal, the ranked alternatives with their scores, the
     * criteria by weight, the groups, the aggregator and whether any criteria are strongly
     * rank-correlated.
     */
    private String createSectionOverview() {
        // Resolves the goal once and reuses the scores for the whole section.
        LinkedHashMap<Alternative, Double> results = getGoal().resolve();
        ArrayList<Alternative> sortedAlternatives = sortAlternatives(results);
        // Scores are shown as a percentage of the top score, using the first alternative of the
        // sorted list as the top one. If the first score is 0.8, the factor is 125, so an
        // alternative with 0.6 is shown as 75. The list must hold at least one alternative,
        // because index 0 is read.
        double percentScaling =
                100 / results.get(sortedAlternatives.get(0)).doubleValue();

        StringBuilder builder = new StringBuilder();

        // Generate overview header
        if (isInteractive()) {
            // Interactive header: checkbox c1 followed by its sibling div a1, which this method
            // closes at its end.
            builder.append(
                    createHtmlCheckbox(getTranslation("general_overview"), "1"));
            builder.append("<div id=\"a1\"><br>");
        } else {
            // Static header: a plain h2 title, and no div to close later.
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_overview"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Provide overview information on goal
        builder.append(getTranslation("overview_goal"));
        builder.append("<br>");
        builder.append("\n");
        builder.append("<b>");
        builder.append(escapeHtml(getGoal().getLabel(getLanguage())));
        builder.append("</b>");
        // A description is shown only when it is not empty and is not the literal text "No
        // description".
        if (!getGoal().getDescription(getLanguage()).isEmpty()
                && !getGoal().getDescription(getLanguage())
                        .equals("No description")) {
            builder.append("<br>");
            builder.append("\n");
            builder.append("<i>");
            builder.append(escapeHtml(getGoal().getDescription(getLanguage())));
            builder.append("</i>");
        }
        builder.append("<br>");
        builder.append("\n");
        builder.append("<br>");
        builder.append("\n");

        // Provide overview information on alternatives
        Replacement replacement = new Replacement(true, false, null,
                sortedAlternatives.size());
        // The count of alternatives becomes the first substitute in the translated sentence.
        builder.append(getTranslation("overview_alternatives", replacement));
        builder.append("\n");
        builder.append("<ol>");

        // Alternatives are listed in the order returned by sortAlternatives, so the numbered list
        // matches their rank.
        for (Alternative tmpAlternative : sortedAlternatives) {
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpAlternative.getLabel(getLanguage())));
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");

            if (!tmpAlternative.getDescription(getLanguage()).isEmpty()
                    && !tmpAlternative.getDescription(getLanguage()).equals(
                            "No description")) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpAlternative.getDescription(getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }

            // Two substitutes for each alternative: the raw score, and its percentage of the top
            // score formatted by Utils.format_XX0D0.
            replacement = new Replacement(false, true, null,
                    results.get(tmpAlternative));
            Replacement replacement2 = new Replacement(false, false, null, Utils
                    .format_XX0D0(results.get(tmpAlternative).doubleValue()
                            * percentScaling));
            builder.append(
                    getTranslation("overview_rating", replacement, replacement2));
            builder.append("\n");
            builder.append("<br>");
            builder.append("\n");
            builder.append("<br>");
            builder.append("\n");

            builder.append("</li>");
        }
        builder.append("\n");
        builder.append("</ol>");
        builder.append("\n");

        // Provide overview information on criteria
        replacement = new Replacement(true, false, null,
                getGoal().getCriteria().size());
        // Criteria are listed as an unordered list, sorted by weight.
        builder.append(getTranslation("overview_criteria", replacement));
        builder.append("\n");
        builder.append("<ul>");

        // maxWeight is the normalised weight of the first criterion returned by
        // sortCriteriaByWeight, and every other weight is compared with it. The list contains
        // Objects, so each entry is cast to Criterion. It must not be empty.
        double maxWeight = getGoal().getNormalisedWeight(
                (Criterion) sortCriteriaByWeight(getGoal().getCriteria()).get(0));

        for (Object tmpObject : sortCriteriaByWeight(
                getGoal().getCriteria())) {
            Criterion tmpCriterion = (Criterion) tmpObject;
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpCriterion.getLabel(getLanguage())));
            builder.append("</b>");

            // The unit is shown in brackets after the label only when one is set.
            if (!tmpCriterion.getUnit().isEmpty()) {
                builder.append(" ");
                builder.append("[");
                builder.append(escapeHtml(tmpCriterion.getUnit()));
                builder.append("]");
            }

            builder.append("<br>");
            builder.append("\n");

            if (tmpCriterion.hasDescription(getLanguage())) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpCriterion.getDescription(getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }

            // The normalised weight itself goes into the sentence, as a substitute formatted by
            // getTranslation.
            replacement = new Replacement(false, true, null,
                    getGoal().getNormalisedWeight(tmpCriterion));
            builder.append(getTranslation("overview_weight", replacement));
            builder.append("<br>");
            builder.append("\n");

            // Classifies the weight by the ratio r = maxWeight / weight. Equal weights give
            // "highest", r < 1.5 gives "close", r < 10.5 gives "around 1/n" with n = round(r), and
            // anything larger gives "unimportant". With maxWeight 0.4: weight 0.3 gives r ≈ 1.33,
            // so "close"; 0.1 gives r = 4, so "1/4"; 0.03 gives r ≈ 13.3, so "unimportant". A
            // weight of 0 makes r infinite in double arithmetic and lands in the last branch.
            if (maxWeight == getGoal().getNormalisedWeight(tmpCriterion)) {
                builder.append(getTranslation("weighting_highest"));
            } else if ((maxWeight / getGoal().getNormalisedWeight(tmpCriterion))
                    < 1.5) {
                builder.append(getTranslation("weighting_close"));
            } else if ((maxWeight / getGoal().getNormalisedWeight(tmpCriterion))
                    < 10.5) {
                // Math.round returns a long here, so the text shows a whole number, for example
                // "1/4" for r = 3.6.
                replacement = new Replacement(false, false, null, "1/" + Long
                        .toString(Math.round(maxWeight
                                / getGoal().getNormalisedWeight(tmpCriterion))));
                builder.append(getTranslation("weighting_around", replacement));
            } else {
                builder.append(getTranslation("weighting_unimportant"));
            }
            builder.append("\n");
            builder.append("<br>");
            builder.append("\n");
            builder.append("<br>");
            builder.append("\n");
            builder.append("</li>");
        }
        builder.append("\n");
        builder.append("</ul>");
        builder.append("\n");

        // Provide overview information on groups
        replacement = new Replacement(true, false, null,
                getGoal().groupsGetGroups().size());
        builder.append(getTranslation("overview_groups", replacement));
        builder.append("\n");
        builder.append("<ol>");

        // Each group shows its weight and then the names of its subgroups and criteria; a group
        // with neither gets the "empty" text instead.
        for (CriterionGroup tmpGroup : getGoal().groupsGetGroups()) {
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpGroup.getLabel(getLanguage())));
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");

            if (!tmpGroup.getDescription(getLanguage()).isEmpty()
                    && !tmpGroup.getDescription(getLanguage()).equals(
                            "No description")) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpGroup.getDescription(getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }

            replacement = new Replacement(false, true, null,
                    getGoal().getNormalisedWeight(tmpGroup));
            builder.append(getTranslation("overview_weight", replacement));
            builder.append("<br>");
            builder.append("\n");

            // Subgroups and criteria are both listed in italics as nested lists, in the iteration
            // order of the maps returned by getGroups and getChildren.
            if (tmpGroup.hasGroups()) {
                builder.append(getTranslation("groups_containsGroups"));
                builder.append(" ");
                builder.append("<i>");
                builder.append("<ul>");

                for (CriterionGroup tmpSubGroup : tmpGroup.getGroups()
                        .values()) {
                    builder.append("<li>");
                    builder.append(escapeHtml(tmpSubGroup.getLabel(getLanguage())));
                    builder.append("</li>");
                }

                builder.append("</ul>");
                builder.append("</i>");
                builder.append("\n");
            }

            if (tmpGroup.hasChildren()) {
                builder.append(getTranslation("groups_containsCriteria"));
                builder.append(" ");
                builder.append("<i>");
                builder.append("<ul>");

                for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                    builder.append("<li>");
                    builder.append(escapeHtml(tmpCriterion.getLabel(getLanguage())));
                    builder.append("</li>");
                }

                builder.append("</ul>");
                builder.append("</i>");
                builder.append("\n");
            }

            // Reached only when both checks above were false, so a group never shows both lists
            // and the empty text.
            if (!tmpGroup.hasGroups() && !tmpGroup.hasChildren()) {
                builder.append(getTranslation("groups_empty"));
                builder.append("\n");
            }

            builder.append("\n");
            builder.append("</li>");
        }
        builder.append("\n");
        builder.append("</ol>");
        builder.append("\n");

        // Provide overview on aggregator
        Aggregator.AggregatorWrapper aggregatorWrapper =
                Aggregator.AggregatorWrapper.getWrapper(getGoal().getAggregator());
        // The aggregator is named through its wrapper's translated text; getTranslation adds tags
        // around it but does not escape it.
        replacement = new Replacement(true, false, null,
                aggregatorWrapper.toString(getMainTranslator()));
        builder.append(getTranslation("overview_aggregator", replacement));
        builder.append("\n");
        builder.append("<br>");
        builder.append("\n");

        // Provide overview on correlations
        LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation =
                getGoal().getRankedCorrelation();
        // Set when any pair of different criteria has a ranked correlation above 0.7 in absolute
        // value. The diagonal is skipped because each criterion correlates fully with itself. One
        // such pair is enough to choose the "correlated" sentence.
        boolean rankCorrelated = false;

        for (String rowKey : rankedCorrelation.keySet()) {
            LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);

            for (String columnKey : row.keySet()) {
                if (!rowKey.equals(columnKey)
                        && (Math.abs(row.get(columnKey).doubleValue()) > 0.7)) {
                    rankCorrelated = true;
                }
            }
        }

        // The overview gives only the yes or no verdict; the correlation section lists the actual
        // pairs.
        if (rankCorrelated) {
            builder.append(getTranslation("overview_correlated"));
        } else {
            builder.append(getTranslation("overview_uncorrelated"));
        }

        // Closes div a1, opened only in interactive mode.
        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");
        builder.append("<br>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Summary section: names the best alternative, says how far the alternatives are apart, rates
     * the best alternative's criteria, and lists the aggregator's suggestions. Uses the same
     * resolve and sort calls as the overview, so both name the same leader.
     */
    private String createSectionSummary() {
        StringBuilder builder = new StringBuilder();

        // Generate summary header
        if (isInteractive()) {
            // Interactive header uses checkbox c2 and div a2.
            builder.append(
                    createHtmlCheckbox(getTranslation("general_summary"), "2"));
            builder.append("<div id=\"a2\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_summary"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Determine summary data
        LinkedHashMap<Alternative, Double> results = getGoal().resolve();
        // The first entry of sortAlternatives is taken as the best alternative; at least one
        // alternative is required.
        ArrayList<Alternative> sortedAlternatives = sortAlternatives(results);
        // The label is escaped here, because getTranslation inserts substitutes as they are.
        Alternative bestAlternative = sortedAlternatives.get(0);
        double bestAlternativeValue = results.get(bestAlternative).doubleValue();
        String bestAlternativeLabel =
                escapeHtml(bestAlternative.getLabel(getLanguage()));

        // The criteria sorted by sortCriteria for the best alternative; index 0 is treated as its
        // strongest criterion and the last entry as its weakest.
        ArrayList<Criterion> sortedCriteria =
                sortCriteria(bestAlternative, getGoal().getCriteria());
        Criterion bestCriterion = sortedCriteria.get(0);
        String bestCriterionLabel =
                escapeHtml(bestCriterion.getLabel(getLanguage()));

        // With a single criterion, the runner-up and the weakest are the best criterion itself, so
        // the comparisons below compare that criterion with itself.
        Criterion runnerUpCriterion;
        if (sortedCriteria.size() > 1) {
            runnerUpCriterion = sortedCriteria.get(1);
        } else {
            runnerUpCriterion = bestCriterion;
        }

        // Same fallback as the runner-up; the index would also be 0 with one criterion, but the
        // branch keeps both cases explicit.
        Criterion worstCriterion;
        if (sortedCriteria.size() > 1) {
            worstCriterion = sortedCriteria.get(sortedCriteria.size() - 1);
        } else {
            worstCriterion = bestCriterion;
        }

        double compareValue1;
        double compareValue2;

        // Generate alternative summary
        compareValue1 = bestAlternativeValue * 0.8;
        // Reads the second-ranked alternative; a single alternative is compared with itself.
        compareValue2 = results.get(sortedAlternatives.get(Math.min(1, sortedAlternatives.size() - 1))).doubleValue();

        // The best alternative is called superior when 80 % of its score still beats the second
        // score. With scores 1.0 and 0.75, 0.8 > 0.75 gives "superior"; with 1.0 and 0.85 it does
        // not. With one alternative v, 0.8·v > v holds only for negative v.
        Replacement replacement = new Replacement(true, false, null,
                bestAlternativeLabel);
        if (compareValue1 > compareValue2) {
            builder.append(getTranslation("best_alternative_superior",
                    replacement));
        } else {
            builder.append(getTranslation("best_alternative", replacement));
        }
        builder.append("<br>");
        builder.append("\n");

        // Differences are called large when the last-ranked score is below half the best. With
        // best 1.0, a last score of 0.4 gives "large" and 0.6 gives "close".
        compareValue1 = bestAlternativeValue * 0.5;
        compareValue2 = results
                .get(sortedAlternatives.get(sortedAlternatives.size() - 1))
                .doubleValue();
        if (compareValue1 > compareValue2) {
            builder.append(getTranslation("alternatives_differences_large"));
        } else {
            builder.append(getTranslation("alternatives_differences_close"));
        }
        builder.append("<br>");
        builder.append("\n");

        // Generate criteria summary
        compareValue1 =
                bestCriterion.getNormalizedValue(bestAlternative.getIdentifier())
                        * 0.8;
        // Compares the best alternative's normalised values on its top and second criterion, with
        // the same 80 % rule as above. With a single criterion the value is compared with itself,
        // so "superior" is chosen only if that value is negative.
        compareValue2 = runnerUpCriterion
                .getNormalizedValue(bestAlternative.getIdentifier());
        if (compareValue1 > compareValue2) {
            replacement = new Replacement(true, false, null, bestCriterionLabel);
            builder.append(
                    getTranslation("best_criterion_superior", replacement));
        } else {
            builder.append(getTranslation("best_criterion_none"));
        }
        builder.append("<br>");
        builder.append("\n");

        // Uses the same 50 % rule on the top and the weakest criterion of the best alternative.
        // For example, values 0.9 and 0.3 give 0.45 > 0.3, so "superior".
        compareValue1 =
                bestCriterion.getNormalizedValue(bestAlternative.getIdentifier())
                        * 0.5;
        compareValue2 = worstCriterion
                .getNormalizedValue(bestAlternative.getIdentifier());
        if (compareValue1 > compareValue2) {
            builder.append(getTranslation("criteria_superior"));
        } else {
            builder.append(getTranslation("criteria_none"));
        }
        builder.append("<br>");
        builder.append("<br>");
        builder.append("\n");

        // Generate alternative recommendation
        if (getGoal().getAggregator().getSuggestions().isEmpty()) {
            // No suggestions from the aggregator: one fixed sentence and no list.
            builder.append(getTranslation("alternatives_no_recommendation"));
            builder.append("<br>");
            builder.append("\n");
        } else {
            // The flag skips the separator before the first name. From the second name on, the
            // bold tag is closed, ", " is written and the tag is reopened, so each name is bold
            // but the commas are not.
            boolean flag = false;
            builder.append(getTranslation("alternatives_recommendation"));
            builder.append("<b>");
            for (Alternative tmpAlternative : getGoal().getAggregator()
                    .getSuggestions()) {
                if (flag) {
                    builder.append("</b>");
                    builder.append(", ");
                    builder.append("<b>");
                }
                builder.append(escapeHtml(tmpAlternative.getLabel(getLanguage())));
                flag = true;
            }
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");
        }

        // Closes div a2, opened only in interactive mode.
        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");

        return builder.toString();
    }


    /**
     * Stability analysis with criterion weight variation
     * 
     * @return Stability summary
     */
    private String createSectionStability() {
        // The scans and the ranking below run on this clone, not on the object returned by
        // getGoal(), so they work on a copy rather than on the goal the other sections read.
        Goal clone = getGoal().clone();

        StringBuilder builder = new StringBuilder();

        // Generate stability header
        if (isInteractive()) {
            // Interactive header uses checkbox c3 and div a3.
            builder.append(createHtmlCheckbox(getTranslation("general_stability"),
                    "3"));
            builder.append("<div id=\"a3\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_stability"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Provide overview of stability of criteria
        ArrayList<Alternative> sortedAlternatives =
                sortAlternatives(clone.resolve());
        // The baseline ranking of the clone; every scan point is compared with it.
        Alternative bestAlternative = sortedAlternatives.get(0);

        // Filled for one pass at a time and parallel by index: entry i of
        // unstableCriteriaAffectBest belongs to criterion i of unstableCriteria and is true when
        // the top alternative stayed first at every scan point.
        ArrayList<Boolean> unstableCriteriaAffectBest = new ArrayList<>();
        ArrayList<Criterion> unstableCriteria = new ArrayList<>();
        LinkedHashMap<Alternative, Double> sample = new LinkedHashMap<>();

        // Two passes: each weight is varied by ±10 % and then by ±50 % of its own value, and each
        // pass writes its own paragraph.
        ArrayList<Double> percents = new ArrayList<>();
        percents.add(Double.valueOf(0.1));
        percents.add(Double.valueOf(0.5));

        for (Double tmpPercent : percents) {
            double percent = tmpPercent.doubleValue();

            // The lists are cleared at the start of every pass, so the second paragraph does not
            // repeat criteria from the first.
            unstableCriteriaAffectBest.clear();
            unstableCriteria.clear();
            sample.clear();

            for (Criterion tmpCriterion : clone.getCriteria()) {
                double weight = clone.getRelativeWeight(tmpCriterion);

                // A criterion with relative weight 0 is not scanned, because a range proportional
                // to 0 would be empty.
                if (weight != 0.0) {
                    // The scan covers weight ± weight·percent in 11 points. A weight of 0.3 with
                    // 10 % gives the range 0.27 to 0.33.
                    double range = weight * percent;
                    // The result maps each alternative's identifier to its 11 scores, one per scan
                    // point; the loop below reads exactly 11 entries, matching the count passed
                    // here.
                    LinkedHashMap<String, ArrayList<Double>> scans = clone
                            .getWeightStabilityScan(tmpCriterion.getIdentifier(),
                                    weight - range, weight + range, 11, false,
                                    false);

                    boolean bestAlternativeStable = true;
                    boolean stable = true;

                    // For each scan point, the scores are rebuilt into a map keyed by alternative
                    // and ranked again.
                    for (int index = 0; index < 11; index++) {
                        // Cleared for each point, so the ranking uses only this point's scores.
                        sample.clear();
                        for (Alternative tmpAlternative : sortedAlternatives) {
                            sample.put(tmpAlternative, scans
                                    .get(tmpAlternative.getIdentifier()).get(index));
                        }

                        ArrayList<Alternative> sortedSample =
                                sortAlternatives(sample);

                        // The criterion is unstable if the ranking at any single point differs
                        // from the baseline at any position, not only at the top.
                        for (int alternativeIndex = 0; alternativeIndex < sortedAlternatives
                                .size(); alternativeIndex++) {
                            if (!sortedAlternatives.get(alternativeIndex)
                                    .getIdentifier()
                                    .equals(sortedSample.get(alternativeIndex)
                                            .getIdentifier())) {
                                stable = false;
                            }
                        }

                        // Checked separately from the full ranking: the top alternative can stay
                        // first while lower places swap.
                        if (!bestAlternative.getIdentifier().equals(
                                sortedSample.get(0).getIdentifier())) {
                            bestAlternativeStable = false;
                        }
                    }

                    // Only unstable criteria are recorded; a criterion whose ranking never changed
                    // adds nothing to either list.
                    if (!stable) {
                        unstableCriteria.add(tmpCriterion);
                        unstableCriteriaAffectBest.add(bestAlternativeStable);
                    }
                }
            }

            // The percentage shown is 100·percent with no decimals, so 10 and 50 for the two
            // passes.
            Replacement replacement = new Replacement(true, false, null,
                    Utils.format_floating(100 * percent, 0));
            // With no unstable criteria the pass writes one sentence; otherwise it writes a list
            // of the affected criteria.
            if (unstableCriteria.isEmpty()) {
                builder.append(getTranslation("stability_unaffected",
                        replacement));
                builder.append("<br>");
                builder.append("\n");
                builder.append("<br>");
                builder.append("\n");
            } else {
                builder.append(getTranslation("stability_affected", replacement));
                builder.append("<br>");
                builder.append("\n");
                builder.append("<ul>");
                builder.append("\n");

                for (int index = 0; index < unstableCriteria.size(); index++) {
                    builder.append("<li>");
                    builder.append("<i>");
                    builder.append(
                            escapeHtml(unstableCriteria.get(index).getLabel(getLanguage())));
                    builder.append("</i>");
                    // When the top alternative kept its place across the scan, a note saying so
                    // follows the criterion name.
                    if (unstableCriteriaAffectBest.get(index).booleanValue()) {
                        builder.append(getTranslation("stability_bestNotAffected"));
                    }
                    builder.append("</li>");
                    builder.append("\n");
                }
                builder.append("</ul>");
                builder.append("\n");
            }
        }

        if (isInteractive()) {
            builder.append("</div>");
        }

        return builder.toString();
    }


    /**
     * Correlation section: lists, for each criterion, the criteria it is strongly correlated with
     * (ranked correlation above 0.7) or strongly inversely correlated with (below -0.7).
     */
    private String createSectionCorrelation() {
        StringBuilder builder = new StringBuilder();

        // Generate correlation header
        if (isInteractive()) {
            builder.append(createHtmlCheckbox(getTranslation("general_correlation"),
                    "4"));
            builder.append("<div id=\"a4\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_correlation"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Generate correlation data
        LinkedHashMap<String, HashSet<String>> correlatedList = new LinkedHashMap<>();
        // Keyed by criterion identifier and kept in the row order of the correlation matrix. Each
        // set holds the partner identifiers; a HashSet does not define their order in the text.
        LinkedHashMap<String, HashSet<String>> inverseCorrelatedList =
                new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation =
                getGoal().getRankedCorrelation();

        // Columns are taken from the outer key set, so every row must have an entry for every key;
        // row.get would return null for a missing one.
        for (String rowKey : rankedCorrelation.keySet()) {
            LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);

            for (String columnKey : rankedCorrelation.keySet()) {
                if (!rowKey.equals(columnKey)) {
                    // A pair is recorded under each criterion whose own row shows the value beyond
                    // the threshold, so a pair found in both rows appears in both lists.
                    if (row.get(columnKey).doubleValue() > 0.7) {
                        HashSet<String> set;
                        if (correlatedList.containsKey(rowKey)) {
                            set = correlatedList.get(rowKey);
                        } else {
                            set = new HashSet<>();
                            correlatedList.put(rowKey, set);
                        }
                        set.add(columnKey);
                    }

                    // Inverse correlation is tested by negating the value, so -0.8 counts and -0.7
                    // does not.
                    if (-row.get(columnKey).doubleValue() > 0.7) {
                        HashSet<String> set;
                        if (inverseCorrelatedList.containsKey(rowKey)) {
                            set = inverseCorrelatedList.get(rowKey);
                        } else {
                            set = new HashSet<>();
                            inverseCorrelatedList.put(rowKey, set);
                        }
                        set.add(columnKey);
                    }
                }
            }
        }

        // Generate correlation summary
        if (correlatedList.isEmpty() && inverseCorrelatedList.isEmpty()) {
            // Neither list has an entry, so only the uncorrelated sentence is written.
            builder.append(getTranslation("correlated_uncorrelated"));
        } else {
            if (!correlatedList.isEmpty()) {
                builder.append(getTranslation("correlated_correlated"));
                builder.append("<ul>");

                // One list item per criterion, with its partners in italics after the translated
                // lead-in.
                for (String listKey : correlatedList.keySet()) {
                    builder.append("\n");
                    builder.append("<li>");

                    // The criterion label is escaped here, because getTranslation does not escape
                    // substitutes.
                    Replacement replacement = new Replacement(true, false, null,
                            escapeHtml(getGoal().getCriterion(listKey).getLabel(getLanguage())));
                    builder.append(
                            getTranslation("correlated_with", replacement));
                    builder.append(" ");
                    builder.append("<i>");

                    HashSet<String> set = correlatedList.get(listKey);
                    boolean addSeparator = false;

                    // The separator flag puts ", " between partners but not before the first.
                    for (String setKey : set) {
                        if (addSeparator) {
                            builder.append(", ");
                        }

                        builder.append(escapeHtml(getGoal().getCriterion(setKey)
                                .getLabel(getLanguage())));
                        addSeparator = true;
                    }

                    builder.append("</i>");
                    builder.append("\n");
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
            }

            if (!inverseCorrelatedList.isEmpty()) {
                builder.append(
                        getTranslation("correlated_inverse_correlated"));
                builder.append("<ul>");

                // Same layout as the correlated list, built from the inverse map.
                for (String listKey : inverseCorrelatedList.keySet()) {
                    builder.append("\n");
                    builder.append("<li>");

                    Replacement replacement = new Replacement(true, false, null,
                            escapeHtml(getGoal().getCriterion(listKey).getLabel(getLanguage())));
                    builder.append(
                            getTranslation("correlated_with", replacement));
                    builder.append(" ");
                    builder.append("<i>");

                    HashSet<String> set = inverseCorrelatedList.get(listKey);
                    boolean addSeparator = false;

                    for (String setKey : set) {
                        if (addSeparator) {
                            builder.append(", ");
                        }

                        builder.append(escapeHtml(getGoal().getCriterion(setKey)
                                .getLabel(getLanguage())));
                        addSeparator = true;
                    }

                    builder.append("</i>");
                    builder.append("\n");
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
            }
        }

        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");

        return builder.toString();
    }


    /**
     * Distribution section: when the goal is functional, shows tables of the non-constant weight
     * distributions and value distributions; otherwise writes one sentence saying there are none.
     */
    private String createSectionDistribution() {
        StringBuilder builder = new StringBuilder();

        // Generate distribution header
        if (isInteractive()) {
            builder.append(createHtmlCheckbox(
                    getTranslation("general_distribution"), "5"));
            builder.append("<div id=\"a5\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_distribution"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Generate distribution data
        if (getGoal().isFunctional()) {
            // Weight table: one row per criterion whose group has a non-constant weight function
            // for it.
            if (getGoal().isWeightFunctional()) {
                builder.append(getTranslation("distribution_weights"));
                builder.append("<br><br>\n");
                builder.append("");
                builder.append("<table>");
                builder.append("<tr><th>");
                builder.append(getTranslation("general_criterion"));
                builder.append("</th><th>");
                builder.append(getTranslation("general_distribution"));
                builder.append("</th></tr>");
                builder.append("\n");

                // Criteria without a weight function are skipped before the function is fetched
                // from the criterion's group.
                for (Criterion tmpCriterion : getGoal().getCriteria()) {
                    if (tmpCriterion.hasWeightFunction()) {
                        ValueFunction valueFunc = tmpCriterion.getGroup()
                                .getWeightFunction(tmpCriterion.getIdentifier());

                        // The test compares exact classes, so only an object whose class is
                        // ConstantFunction itself is left out; every other type gets a row.
                        if (!valueFunc.getClass().equals(
                                ConstantFunction.class)) {
                            builder.append("<tr><td>");
                            builder.append(
                                    escapeHtml(tmpCriterion.getLabel(getLanguage())));
                            builder.append("</td><td>");
                            builder.append(getFunctionDescription(valueFunc));
                            builder.append("</td></tr>");
                        }
                    }
                }
                builder.append("</table>");
            }

            // This spacing is written whether or not the weight table was shown.
            builder.append("<br><br>\n");
            // Value table: one row per criterion and alternative pair that has a non-constant
            // value function.
            if (getGoal().isValueFunctional()) {
                builder.append(getTranslation("distribution_values"));
                builder.append("<br><br>\n");
                builder.append("");
                builder.append("<table>");
                builder.append("<tr><th>");
                builder.append(getTranslation("general_criterion"));
                builder.append("</th><th>");
                builder.append(getTranslation("general_alternative"));
                builder.append("</th><th>");
                builder.append(getTranslation("general_distribution"));
                builder.append("</th></tr>");
                builder.append("\n");

                // Alternatives come as identifiers from the criterion; each label is looked up on
                // the goal and escaped.
                for (Criterion tmpCriterion : getGoal().getCriteria()) {
                    for (String tmpAlternativeId : tmpCriterion
                            .getAlternatives()) {
                        if (tmpCriterion.hasValueFunction(tmpAlternativeId)) {
                            ValueFunction valueFunc = tmpCriterion
                                    .getValueFunction(tmpAlternativeId);

                            if (!valueFunc.getClass().equals(
                                    ConstantFunction.class)) {
                                builder.append("<tr><td>");
                                builder.append(
                                        escapeHtml(tmpCriterion.getLabel(getLanguage())));
                                builder.append("</td><td>");
                                builder.append(escapeHtml(getGoal()
                                        .getAlternative(tmpAlternativeId)
                                        .getLabel(getLanguage())));
                                builder.append("</td><td>");
                                builder.append(
                                        getFunctionDescription(valueFunc));
                                builder.append("</td></tr>");
                            }
                        }
                    }
                }
                builder.append("</table>");
            }
        } else {
            builder.append(getTranslation("distribution_nodistribution"));
        }

        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");

        return builder.toString();
    }


    /**
     * Ensemble section: statistics from the ensemble manager for each alternative. When the goal
     * is not functional, the whole section, header included, is left out and an empty string is
     * returned.
     */
    private String createSectionEnsemble() {
        StringBuilder builder = new StringBuilder();

        // The check comes before the header so that no checkbox or div is written for a
        // non-functional goal.
        if (getGoal().isFunctional()) {

            // Generate ensemble header
            if (isInteractive()) {
                // Uses number 9; the numbers 6 to 8 belong to the chart sections, which are
                // written after this one.
                builder.append(
                        createHtmlCheckbox(getTranslation("general_ensemble"),
                                "9"));
                builder.append("<div id=\"a9\"><br>");
            } else {
                builder.append("<br><br>");
                builder.append("<h2>");
                builder.append(getTranslation("general_ensemble"));
                builder.append("</h2>");
                builder.append("\n");
            }

            // A changed ensemble has priority over its results. Statistics are shown only when it
            // is unchanged and not pending; otherwise the pending text is shown.
            if (getEnsembleManager().hasChanged()) {
                builder.append(getTranslation("ensemble_requires_reevaluation"));
                builder.append("<br>\n");
            } else if (!getEnsembleManager().isPending()) {
                // The ensemble size is the first substitute; each alternative then follows in the
                // order given by getRanking.
                Replacement replacement = new Replacement(true, false, null,
                        getEnsembleManager().getEnsembleSize());
                builder.append(getTranslation("ensemble_samples", replacement));
                builder.append("<br>\n");
                builder.append(getTranslation("ensemble_text"));
                builder.append("\n");
                builder.append("<ol>");

                for (String tmpIdentifier : getEnsembleManager().getRanking()) {
                    builder.append("\n");
                    builder.append("<li>");
                    builder.append("\n");
                    builder.append("<b>");
                    builder.append(escapeHtml(getGoal().getAlternative(tmpIdentifier)
                            .getLabel(getLanguage())));
                    builder.append("</b>");
                    builder.append("<br>");
                    builder.append("\n");

                    replacement = new Replacement(false, true, null,
                            getEnsembleManager().getMean(tmpIdentifier));
                    builder.append(
                            getTranslation("ensemble_mean", replacement));
                    builder.append("\n");
                    builder.append("<br>");
                    // The standard deviation is computed as the square root of the variance
                    // reported by the ensemble manager.
                    replacement = new Replacement(false, true, null,
                            Math.sqrt(getEnsembleManager().getVariance(
                                    tmpIdentifier)));
                    builder.append(getTranslation("ensemble_standard_deviation",
                            replacement));
                    builder.append("\n");
                    builder.append("<br>");
                    replacement = new Replacement(false, true, null,
                            getEnsembleManager().getMinimum(tmpIdentifier));
                    builder.append(
                            getTranslation("ensemble_min", replacement));
                    builder.append("\n");
                    builder.append("<br>");
                    replacement = new Replacement(false, true, null,
                            getEnsembleManager().getMaximum(tmpIdentifier));
                    builder.append(
                            getTranslation("ensemble_max", replacement));
                    builder.append("\n");
                    builder.append("<br>");
                    // Literal English text, not a translation key, as is the pending message
                    // below.
                    builder.append("Rankings: ");
                    boolean firstEntry = true;
                    // Each counter is shown as a percentage of the ensemble size with two
                    // decimals: 37 out of 200 gives "18.50". String.format uses the default
                    // locale, so the decimal separator follows that locale.
                    for (double tmpRankingCounter : getEnsembleManager()
                            .getRankingCounters(tmpIdentifier)) {
                        if (firstEntry) {
                            firstEntry = false;
                        } else {
                            builder.append(", ");
                        }
                        builder.append(String.format("%3.2f",
                                tmpRankingCounter
                                        / getEnsembleManager().getEnsembleSize()
                                        * 100));
                    }
                    builder.append("<br>");
                    builder.append("\n");
                    builder.append("<br>");
                    builder.append("\n");
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ol>");
                builder.append("\n");
            } else {
                // Reached when the ensemble is unchanged but still pending.
                builder.append("Ensemble evaluation pending");
                builder.append("<br>\n");
            }

            if (isInteractive()) {
                builder.append("</div>");
            }

            builder.append("\n");
        }

        return builder.toString();
    }


    /**
     * Pie chart section: checkbox 6 and div a6, then a thumbnail link to ResultPieChart.png at the
     * pie chart size.
     */
    private String createSectionResultPieChart() {
        // The id of the chart's own div, also used as the popup window name. Bar and stability
        // charts use 2 and 3 + i, so the ids differ.
        int numDiv = 1;

        StringBuilder builder = new StringBuilder();

        // Generate chart header
        if (isInteractive()) {
            builder.append(createHtmlCheckbox(
                    getTranslation("general_piechart"), "6"));
            builder.append("<div id=\"a6\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_piechart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // The image is referenced by relative file name only, so the PNG must sit next to the HTML
        // file.
        builder.append(createChartLink(numDiv, "ResultPieChart.png",
                getPiechartWidth(), getPiechartHeight()));

        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");

        return builder.toString();
    }


    /**
     * Bar chart section: checkbox 7 and div a7, with a link to ResultBarChart.png at the bar chart
     * size.
     */
    private String createSectionResultBarChart() {
        int numDiv = 2;

        StringBuilder builder = new StringBuilder();

        // Generate chart header
        if (isInteractive()) {
            builder.append(createHtmlCheckbox(
                    getTranslation("general_stackedbarchart"), "7"));
            builder.append("<div id=\"a7\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_stackedbarchart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        builder.append(createChartLink(numDiv, "ResultBarChart.png",
                getBarChartWidth(), getBarChartHeight()));

        if (isInteractive()) {
            builder.append("</div>");
        }

        builder.append("\n");

        return builder.toString();
    }


    /**
     * Stability chart section: one heading and thumbnail for each criterion, inside checkbox 8 and
     * div a8.
     */
    private String createSectionStabilityChart() {
        int numDiv = 3;

        StringBuilder builder = new StringBuilder();

        // Generate chart header
        if (isInteractive()) {
            builder.append(createHtmlCheckbox(
                    getTranslation("general_stabilitychart"), "8"));
            builder.append("<div id=\"a8\"><br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(getTranslation("general_stabilitychart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Chart ids start at 4 (3 + 1) and rise by one per criterion, following the order of
        // getCriteria.
        ArrayList<Criterion> criteriaList = getGoal().getCriteria();
        int i = 1;

        for (Criterion tmpCriteria : criteriaList) {
            // The file name is built from the raw label; createChartLink escapes it where it is
            // written.
            String filename = "StabilityChart_"
                    + tmpCriteria.getLabel(getLanguage()) + ".png";
            builder.append("<h3>");
            builder.append(escapeHtml(tmpCriteria.getLabel(getLanguage())));
            builder.append("</h3>");
            builder.append("\n");
            builder.append(createChartLink(numDiv + i, filename,
                    getStabilitychartWidth(), getStabilitychartHeight()));
            builder.append("\n");
            i++;
        }

        if (isInteractive()) {
            builder.append("</div>");
        }

        return builder.toString();
    }


    /**
     * Writes a div with the given id holding a link and a thumbnail of _filename. The thumbnail is
     * 200 pixels high and keeps the aspect ratio of _width × _height, while a click opens the
     * image in a popup at its full size.
     */
    private String createChartLink(int _id, String _filename, int _width,
            int _height) {
        int heightInHtml = 200;
        // The float cast prevents integer division. An 800 × 600 chart gives 800/600 · 200 ≈
        // 266.7, which rounds to 267.
        int widthInHtml = Math
                .round(((float) _width / _height) * heightInHtml);

        StringBuilder builder = new StringBuilder();

        builder.append("<div id=\"");
        builder.append(_id);
        builder.append("\"><a href=\"");
        // Escaped because the name sits inside a double-quoted attribute.
        builder.append(escapeHtml(_filename));
        builder.append("\" onclick=\"return showInPopup('");
        // For use inside the single-quoted JavaScript argument, the name is JavaScript-escaped
        // first and then HTML-escaped. The browser decodes the attribute's HTML entities before
        // running the script, so the script sees the JavaScript-escaped text.
        builder.append(escapeHtml(escapeJavaScript(_filename)));
        builder.append("','");
        builder.append(_id);
        builder.append("','");
        builder.append(_width);
        builder.append("','");
        builder.append(_height);
        builder.append("')\">");
        builder.append("<img src=\"");
        builder.append(escapeHtml(_filename));
        builder.append("\" width=\"");
        builder.append(widthInHtml);
        builder.append("\" height=\"");
        builder.append(heightInHtml);
        builder.append("\"></a></div>");

        return builder.toString();
    }


    /**
     * Replaces the five characters that are special in HTML text and quoted attributes with
     * entities; all other characters are copied as they are. For example, A&B <x> becomes A&amp;B
     * &lt;x&gt;. Null gives null.
     */
    private static String escapeHtml(String _text) {
        if (_text == null) {
            return null;
        }

        // Starts at the input length; each replaced character only makes the result longer.
        StringBuilder builder = new StringBuilder(_text.length());
        for (char c : _text.toCharArray()) {
            switch (c) {
                case '&': builder.append("&amp;"); break;
                case '<': builder.append("&lt;"); break;
                case '>': builder.append("&gt;"); break;
                case '"': builder.append("&quot;"); break;
                case '\'': builder.append("&#39;"); break;
                default: builder.append(c);
            }
        }
        return builder.toString();
    }


    private static String escapeJavaScript(String _text) {
        if (_text == null) {
            return null;
        }

        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before a quote would itself be doubled. For example, it's becomes it\'s.
        return _text.replace("\\", "\\\\").replace("'", "\\'");
    }


    /**
     * Writes the checkbox cN and its label with the section title. The checkbox starts checked, so
     * every section is expanded when the page opens. The caller must write div aN right after it
     * so the CSS sibling rule applies. _text is inserted without escaping; the callers pass
     * translations.
     */
    private String createHtmlCheckbox(String _text, String _num) {
        StringBuilder builder = new StringBuilder();

        builder.append("<input type=\"checkbox\" id=\"c" + _num + "\" checked >");
        builder.append("<label for=\"c" + _num + "\"><span></span><b class=\"head\">");
        builder.append(_text);
        builder.append("</b></label>");
        builder.append("\n");

        return builder.toString();
    }


    /**
     * Describes a distribution by testing its type in turn and writing the translated name and
     * parameters, separated by line breaks. The first matching type wins, and any type not listed
     * gets the "unknown" text.
     */
    private String getFunctionDescription(ValueFunction _valueFunction) {
        StringBuilder builder = new StringBuilder();

        if (_valueFunction instanceof GammaFunction) {
            builder.append(getTranslation("distribution_gamma"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_shape"));
            builder.append(" = ");
            builder.append(((GammaFunction) _valueFunction).getShape());
            builder.append("<br>");
            builder.append(getTranslation("distribution_scale"));
            builder.append(" = ");
            builder.append(((GammaFunction) _valueFunction).getScale());
        } else if (_valueFunction instanceof NormalFunction) {
            builder.append(getTranslation("distribution_normal"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_mean"));
            builder.append(" = ");
            builder.append(((NormalFunction) _valueFunction).getMean());
            builder.append("<br>");
            builder.append(getTranslation("distribution_standarddeviation"));
            builder.append(" = ");
            builder.append(
                    ((NormalFunction) _valueFunction).getStandardDeviation());
        } else if (_valueFunction instanceof TriangularFunction) {
            builder.append(getTranslation("distribution_triangular"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_min"));
            builder.append(" = ");
            builder.append(((TriangularFunction) _valueFunction).getMin());
            builder.append("<br>");
            builder.append(getTranslation("distribution_max"));
            builder.append(" = ");
            builder.append(((TriangularFunction) _valueFunction).getMax());
            builder.append("<br>");
            builder.append(getTranslation("distribution_mode"));
            builder.append(" = ");
            builder.append(((TriangularFunction) _valueFunction).getMode());
        } else if (_valueFunction instanceof UniformFunction) {
            builder.append(getTranslation("distribution_uniform"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_min"));
            builder.append(" = ");
            builder.append(((UniformFunction) _valueFunction).getMin());
            builder.append("<br>");
            builder.append(getTranslation("distribution_max"));
            builder.append(" = ");
            builder.append(((UniformFunction) _valueFunction).getMax());
        } else if (_valueFunction instanceof LaplaceFunction) {
            builder.append(getTranslation("distribution_laplace"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_mu"));
            builder.append(" = ");
            builder.append(((LaplaceFunction) _valueFunction).getMu());
            builder.append("<br>");
            builder.append(getTranslation("distribution_beta"));
            builder.append(" = ");
            builder.append(((LaplaceFunction) _valueFunction).getBeta());
        } else if (_valueFunction instanceof BetaFunction) {
            builder.append(getTranslation("distribution_betaprob"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_alpha"));
            builder.append(" = ");
            builder.append(((BetaFunction) _valueFunction).getAlpha());
            builder.append("<br>");
            builder.append(getTranslation("distribution_beta"));
            builder.append(" = ");
            builder.append(((BetaFunction) _valueFunction).getBeta());
        } else if (_valueFunction instanceof LevyFunction) {
            builder.append(getTranslation("distribution_levy"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_mu"));
            builder.append(" = ");
            builder.append(((LevyFunction) _valueFunction).getMu());
            builder.append("<br>");
            builder.append(getTranslation("distribution_scale"));
            builder.append(" = ");
            builder.append(((LevyFunction) _valueFunction).getScale());
        } else if ((Object) _valueFunction instanceof DiscreteFunction) {
            // The test and the casts go through Object, so they compile however DiscreteFunction's
            // declared type relates to ValueFunction. The mean row shows the default value with
            // two decimals, and min and max come from the sample.
            builder.append(getTranslation("distribution_discrete"));
            builder.append(": ");
            builder.append("<br>");
            builder.append(getTranslation("distribution_mean"));
            builder.append(" = ");
            builder.append(String.format("%.2f",
                    ((DiscreteFunction) (Object) _valueFunction).getDefaultValue()));
            builder.append("<br>");
            builder.append(getTranslation("distribution_min"));
            builder.append(" = ");
            builder.append(((DiscreteFunction) (Object) _valueFunction).getSampleMin());
            builder.append("<br>");
            builder.append(getTranslation("distribution_max"));
            builder.append(" = ");
            builder.append(((DiscreteFunction) (Object) _valueFunction).getSampleMax());
        } else {
            builder.append(getTranslation("distribution_unknown"));
        }

        return builder.toString();
    }


    /**
     * Formats each Replacement as its substitute wrapped in <b> and/or <i> as its flags say, with
     * italic inside bold, and passes the results in order to the translator under _key.
     * Substitutes are not escaped, so callers escape user text first.
     */
    private String getTranslation(String _key, Replacement... _replacements) {
        StringBuilder builder = new StringBuilder();
        // One formatted string for each replacement; with none, the array is empty and the
        // translator gets only the key.
        String[] rawReplacements = new String[_replacements.length];
        int index = 0;

        for (index = 0; index < _replacements.length; index++) {
            // The builder is reused for every replacement, so it is emptied before each one.
            builder.setLength(0);
            Replacement replacement = _replacements[index];

            if (replacement.isBold()) {
                builder.append("<b>");
            }

            if (replacement.isItalic()) {
                builder.append("<i>");
            }

            builder.append(replacement.getSubstitute());

            if (replacement.isItalic()) {
                builder.append("</i>");
            }

            if (replacement.isBold()) {
                builder.append("</b>");
            }

            rawReplacements[index] = builder.toString();
        }

        // Where each substitute is placed in the sentence is decided by the translator.
        return getTranslator().getTranslation(_key, rawReplacements);
    }

}
