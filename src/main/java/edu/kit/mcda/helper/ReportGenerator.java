/*
 * Builds one HTML page that describes the decision model held by a Goal: the alternatives ranked
 * by resolved value, the weighted criteria and groups, a short textual summary, a
 * weight-sensitivity check, rank correlations, value distributions with ensemble statistics, and
 * links to chart images. Each createReport overload leads to the list-based one, which writes the
 * head and style sheet, then asks one private builder per requested section for a string and
 * appends them in the declaration order of the Section enum. The overview, summary, stability,
 * correlation and distribution builders read the Goal anew on each call. They localise their text
 * through a Translator created per report, whose language also selects model labels and
 * descriptions. The withFullCSS field chooses plain h2 headings or numbered collapsible blocks,
 * and the chart size fields set the width and height written into image tags.
 */
package edu.kit.mcda.helper;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.functions.BetaFunction;
import edu.kit.mcda.core.functions.DiscreteFunction;
import edu.kit.mcda.core.functions.GammaFunction;
import edu.kit.mcda.core.functions.LaplaceFunction;
import edu.kit.mcda.core.functions.LevyFunction;
import edu.kit.mcda.core.functions.NormalFunction;
import edu.kit.mcda.core.functions.TriangularFunction;
import edu.kit.mcda.core.functions.UniformFunction;
import edu.kit.mcda.core.functions.ValueFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.Translator;

public class ReportGenerator {

    // ------------------------------------------------------------------------
    // ----------                  Member variables                  ----------
    // ------------------------------------------------------------------------

    /**
     * Logger for logging purpose.
     */
    private static final transient Logger LOG = LogManager.getLogger();
    
    private static final transient double START_SAMPLE_INTERVAL = 0;
    private static final transient double END_SAMPLE_INTERVAL = 1;
    private static final transient double SAMPLE_COUNT = 1000;
    /**
     * Threshold on rank correlation above which two criteria count as strongly linked. The test is
     * strict, so exactly 0.7 does not count, while 0.71 does, and so does -0.71 where the sign is
     * ignored or negated.
     */
    private static final transient double HIGH_RANK_CORRELATED = 0.7;

    /**
     * Model that the content sections query. It is set once in the constructor and not replaced
     * anywhere in this class.
     */
    private Goal goal;
    /**
     * Pixel sizes written unchanged into the width and height attributes of chart image tags.
     * initDefaults sets them, and the public setters overwrite them without checks.
     */
    private int barchartWidth;
    private int barchartHeight;
    private int piechartWidth;
    private int piechartHeight;
    private int stabilitychartWidth;
    private int stabilitychartHeight;

    /**
     * Selectable report parts. createReport emits the requested parts in this declaration order,
     * whatever order the caller lists them in, and a part listed twice still appears once.
     */
    public enum Section {
        TITLE, OVERVIEW, SUMMARY, STABILITY, CORRELATION, DISTRIBUTION, PIECHART, BARCHART, STABILITYCHART
    };
    
    /**
     * Chooses the heading style of every section. False gives a plain h2 headline; true gives a
     * checkbox plus a collapsible div driven by the extra CSS rules. Only the createReport
     * overload with a boolean changes it, and that overload restores the old value before
     * returning.
     */
    private boolean withFullCSS = false;

    /**
     * Constructer. Initializes all member variables.
     */
    public ReportGenerator(Goal _goal) {
        goal = _goal;

        // Only init does work here, setting the default chart sizes; preInit and postInit run
        // before and after it with empty bodies.
        preInit();
        init();
        postInit();
    }

    /**
     * Is called before initialization.
     */
    private void preInit() {
    }

    private void init() {
        initDefaults();
    }

    /**
     * Is called at the end of the constructor.
     */
    private void postInit() {

    }

    /**
     * Default chart sizes in pixels: 800 by 600 for the bar and stability charts, 600 by 600 for
     * the pie chart.
     */
    private void initDefaults() {
        barchartWidth = 800;
        barchartHeight = 600;
        piechartWidth = 600;
        piechartHeight = 600;
        stabilitychartWidth = 800;
        stabilitychartHeight = 600;
    }

    /**
     * Swaps the shared withFullCSS flag to the requested value and builds the title, overview,
     * summary, stability and distribution sections. It then puts the previous flag back, so later
     * calls to the other overloads keep the old heading style.
     */
    public String createReport(Locale _locale, boolean _withCSS) {
        boolean tmpCSS = withFullCSS;
        withFullCSS = _withCSS;
        String report = createReport(_locale, Section.TITLE, Section.OVERVIEW, Section.SUMMARY, Section.STABILITY, Section.DISTRIBUTION);
        withFullCSS = tmpCSS;
        return report;
    }

    /**
     * Default report without the distribution section. It uses whatever withFullCSS holds, which
     * the shown code leaves false outside the boolean overload.
     */
    public String createReport(Locale _locale) {
        return createReport(_locale, Section.TITLE, Section.OVERVIEW, Section.SUMMARY, Section.STABILITY);
    }

    /**
     * Copies the varargs into a list. A call with no sections yields a page with head and style
     * sheet but an empty body.
     */
    public String createReport(Locale _locale, Section ... _sections) {
        return createReport(_locale, new ArrayList<Section>(Arrays.asList(_sections)));
    }

    /**
     * Assembles the whole document. The Translator is built from the Report bundle for the given
     * locale, and its language is passed to every getLabel and getDescription call, so names and
     * texts come out in one language. Each section method returns a finished fragment that is
     * appended as is.
     */
    public String createReport(Locale _locale, ArrayList<Section> _sections) {
        // Set up translation
        Translator translator = new Translator("edu/kit/mcda/resources/i18n/Report", _locale);

        // Initialize builder
        StringBuilder builder = new StringBuilder();

        // Create head
        builder.append("<!DOCTYPE html>"); // HTML version
        builder.append("\n");
        builder.append("<html>");
        builder.append("\n");
        builder.append("<head>");
        
        // Create style sheets
        builder.append("\n");
        // The base CSS rules are always written. The rules for collapsible sections follow only in
        // full-CSS mode.
        builder.append("<style type=\"text/css\">");
        builder.append("\n");
        builder.append("body");                       // Default settings
        builder.append(" { margin:5px; }");
        builder.append("\n");
        builder.append("table");                      // Table settings
        builder.append(" { border-collapse: collapse; }");
        builder.append("\n");
        builder.append("table, th, td");              // Table cell settings
        builder.append(" { border: 1px solid black; }");
        builder.append("\n");
        builder.append("h2");                         // Headlines
        builder.append(" { color: #000099; text-decoration: underline; }");
        builder.append("\n");
        
        // Create style sheets for hideable text
        if(withFullCSS) {
            // Pairs checkbox cN with block aN. A checked box lets the later sibling with the
            // matching id grow to its natural height. Numbers map to sections as 1 overview, 2
            // summary, 3 stability, 4 correlation, 5 distribution, 6 pie chart, 7 bar chart, 8
            // stability chart and 9 ensemble.
            builder.append("#c1, #c2, #c3, #c4, #c5, #c6, #c7, #c8, #c9"); // All checkboxes
            builder.append(" { display:inline-block; width:18px; height:17px; margin:-2px 10px 0 0; }");
            builder.append("\n");
            builder.append("#c1:checked ~#a1");            // Show content of input field 1
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c2:checked ~#a2");            // Show content of input field 2
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c3:checked ~#a3");            // Show content of input field 3
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c4:checked ~#a4");            // Show content of input field 4
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c5:checked ~#a5");            // Show content of input field 5
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c6:checked ~#a6");            // Show content of input field 6
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c7:checked ~#a7");            // Show content of input field 7
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c8:checked ~#a8");            // Show content of input field 8
            builder.append(" { height: auto; }");
            builder.append("\n");
            builder.append("#c9:checked ~#a9");            // Show content of input field 9
            builder.append(" { height: auto; }");
            builder.append("\n");
            // Collapsed state shared by all nine blocks. Without the matching :checked rule above,
            // a block stays at zero height with its content clipped.
            builder.append("#a1, #a2, #a3, #a4, #a5, #a6, #a7, #a8, #a9");     // All input fields
            builder.append(" { height: 0px; overflow: hidden; margin-bottom: 20px; }");
            builder.append("\n");
        }
        
        // Style for the section titles that createHtmlCheckbox writes inside the checkbox labels
        // as bold elements with class head.
        builder.append("b.head");                     // All checkbox descriptions
        builder.append(" { color: #000044; font-size: 140%; text-decoration: underline; }");
        builder.append("\n");
        builder.append("b.head:hover");               // Hovering over checkbox descriptions
        builder.append(" { color: #0000FF; }");
        builder.append("\n");
        builder.append("</style>");

        // Add title
        builder.append("\n");
        builder.append("<title>");
        // Model labels and descriptions pass through escapeHtml throughout this class. Strings
        // from the Translator are appended as they are, so they may carry markup of their own.
        builder.append(escapeHtml(goal.getLabel(translator.getLanguage())));
        builder.append("</title>");
        builder.append("\n");

        // Add META
        builder.append("<meta charset=\"UTF-8\">");
        builder.append("</head>");
        builder.append("\n");

        // Create body
        builder.append("<body>");
        // The script is added only when a chart section is requested, since only the fragments
        // from createChangeLink call its hide and show functions.
        builder.append("\n");

        // Add JavaScript
        if (_sections.contains(Section.PIECHART) || _sections.contains(Section.BARCHART) || _sections.contains(Section.STABILITYCHART))
            builder.append(createJavaScript());

        // Create sections
        if (_sections.contains(Section.TITLE))
            builder.append(createSectionTitle(translator));

        if (_sections.contains(Section.OVERVIEW))
            builder.append(createSectionOverview(translator));

        if (_sections.contains(Section.SUMMARY))
            builder.append(createSectionSummary(translator));

        if (_sections.contains(Section.STABILITY))
            builder.append(createSectionStability(translator));

        if (_sections.contains(Section.CORRELATION))
            builder.append(createSectionCorrelation(translator));

        if (_sections.contains(Section.DISTRIBUTION))
            builder.append(createSectionDistribution(translator));

        if (_sections.contains(Section.PIECHART))
            builder.append(createSectionPiechart(translator));

        if (_sections.contains(Section.BARCHART))
            builder.append(createSectionBarchart(translator));

        if (_sections.contains(Section.STABILITYCHART))
            builder.append(createSectionStabilitychart(translator));

        // Finalize body
        builder.append("</body>");
        builder.append("\n");
        builder.append("</html>");
        builder.append("\n");

        // Return built HTML
        return builder.toString();
    }

    /**
     * Defines three browser functions for the chart toggles. hide(id) replaces element H+id, which
     * holds an up arrow, with element S+id, which holds a down arrow whose link calls show(id).
     * show(id) does the reverse. Both then call change(id), which flips the display style of the
     * element whose id is the bare number. For id 2, the bar chart image in div 2 hides and
     * reappears on alternate clicks.
     */
    private String createJavaScript() {
        StringBuilder builder = new StringBuilder();

        builder.append("<script language=\"JavaScript\">");
        builder.append("\n");
        builder.append("function hide(id) {");
        builder.append("\n");
        // The escaped quotes are layered because the Java string must produce JavaScript source,
        // which in turn contains a quoted HTML string with quoted attributes.
        builder.append("document.getElementById(\"H\"+id).outerHTML=\"<div id=\\\"S\"+id+\"\\\"><a href=\\\"javascript:/\\\" onclick=\\\"show(\"+id+\")\\\">");
        builder.append("<img src=\\\"arrow-down.png\\\"></a></div>\";");
        builder.append("change(id); }");
        builder.append("\n");
        builder.append("function show(id) {");
        builder.append("document.getElementById(\"S\"+id).outerHTML=\"<div id=\\\"H\"+id+\"\\\"><a href=\\\"javascript:/\\\" onclick=\\\"hide(\"+id+\")\\\">");
        builder.append("<img src=\\\"arrow-up.png\\\"></a></div>\";");
        builder.append("change(id); }");
        builder.append("\n");
        builder.append("function change(id) {");
        // An element without an inline display style reads as an empty string, not 'none'. The
        // first call therefore sets it to none and hides the image.
        builder.append("document.getElementById(id).style.display=(document.getElementById(id).style.display=='none')?'block':'none'; }");
        builder.append("\n");
        builder.append("</script>");
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Writes the centred report heading from the general_report translation; it does not read the
     * goal.
     */
    private String createSectionTitle(Translator _translator) {
        StringBuilder builder = new StringBuilder();

        builder.append("<h1 style='text-align:center'>");
        builder.append(_translator.getTranslation("general_report"));
        builder.append("</h1>");
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Describes the model in five parts. First the goal, with or without its description. Then the
     * alternatives ranked by resolved value with their ratings, and the criteria ordered by
     * normalised weight with a verbal weight comparison. Then each criterion group with its
     * contents. Last comes one sentence on whether any pair of criteria is strongly
     * rank-correlated.
     */
    private String createSectionOverview(Translator _translator) {
        String tmpString;
        
        // Initialize results
        LinkedHashMap<Alternative, Double> results = goal.resolve();
        // Descending order of the resolved values, so list item 1 is the highest-rated
        // alternative.
        ArrayList<Alternative> sortedAlternatives = sortAlternatives(results);
        
        // Set up StringBuilder
        StringBuilder builder = new StringBuilder();

        // Headline
        if(withFullCSS) {
            // Checkbox 1 and block a1 belong to this section; the div opened here is closed at the
            // end of the method.
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_overview"), "1"));
            builder.append("<div id=\"a1\">");
            builder.append("<br>");
        } else {
            // Plain mode: two line breaks and an h2 headline instead of a collapsible block.
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_overview"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Goal
        if (goal.getDescription(_translator.getLanguage()).isEmpty()) {
            // An empty goal description selects the short template, which takes only the label.
            // Otherwise the long template receives the label and then the description as format
            // arguments.
            tmpString = String.format(_translator.getTranslation("overview_goal_short"), escapeHtml(goal.getLabel(_translator.getLanguage())));
            builder.append(tmpString);
        } else {
            tmpString = String.format(_translator.getTranslation("overview_goal_long"), escapeHtml(goal.getLabel(_translator.getLanguage())), escapeHtml(goal.getDescription(_translator.getLanguage())));
            builder.append(tmpString);
        }
        builder.append("<br>");
        builder.append("\n");
        builder.append("<br>");
        builder.append("\n");

        // Alternatives
        tmpString = String.format(_translator.getTranslation("overview_alternatives"), sortedAlternatives.size());
        builder.append(tmpString);
        builder.append("\n");
        builder.append("<ol>");
        // Each item shows the escaped label, an italic description only when it is non-empty, and
        // the resolved value formatted by overview_rating.
        for (Alternative tmpAlternative : sortedAlternatives) {
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpAlternative.getLabel(_translator.getLanguage())));
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");
            if (!tmpAlternative.getDescription(_translator.getLanguage()).isEmpty()) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpAlternative.getDescription(_translator.getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }
            // The rating is read from the same map that was sorted, so the numbers shown match the
            // order of the list.
            tmpString = String.format(_translator.getTranslation("overview_rating"), results.get(tmpAlternative));
            builder.append(tmpString);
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
        
        // Criteria
        tmpString = String.format(_translator.getTranslation("overview_criteria"), goal.getCriteria().size());
        builder.append(tmpString);
        builder.append("\n");
        builder.append("<ul>");
        // Criteria in descending normalised weight. The first one supplies maxWeight, so at least
        // one criterion is required: get(0) on an empty list throws IndexOutOfBoundsException.
        ArrayList<Criterion> sortedCriteria = sortCriteriaByWeight(goal.getCriteria());
        double maxWeight = goal.getNormalisedWeight(sortedCriteria.get(0));
        for (Criterion tmpCriterion : sortCriteriaByWeight(goal.getCriteria())) {
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpCriterion.getLabel(_translator.getLanguage())));
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");
            if (!tmpCriterion.getDescription(_translator.getLanguage()).isEmpty()) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpCriterion.getDescription(_translator.getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }
            tmpString = String.format(_translator.getTranslation("overview_weight"), goal.getNormalisedWeight(tmpCriterion));
            builder.append(tmpString);
            builder.append("<br>");
            builder.append("\n");
            // Verbal weight class from the ratio maxWeight / weight. With maxWeight 0.4: weight
            // 0.4 gives weighting_highest; 0.3 gives about 1.33 and weighting_close; 0.1 gives 4
            // and weighting_around; 0.02 gives 20 and weighting_unimportant. Every criterion tied
            // with the maximum counts as highest. A weight of 0 with a positive maximum makes the
            // ratio infinite and lands in the last branch.
            if (maxWeight == goal.getNormalisedWeight(tmpCriterion)) {
                tmpString = String.format(_translator.getTranslation("weighting_highest"));
                builder.append(tmpString);
            } else if (maxWeight / goal.getNormalisedWeight(tmpCriterion) < 1.5){
                tmpString = String.format(_translator.getTranslation("weighting_close"));
                builder.append(tmpString);
            } else if (maxWeight / goal.getNormalisedWeight(tmpCriterion) < 10.5){
                // Math.round turns a ratio such as 2.6 into 3 for the template. Between the bounds
                // 1.5 and 10.5, the printed factor runs from 2 to 10.
                tmpString = String.format(_translator.getTranslation("weighting_around"), Math.round(maxWeight / goal.getNormalisedWeight(tmpCriterion)));
                builder.append(tmpString);
            } else {
                tmpString = String.format(_translator.getTranslation("weighting_unimportant"));
                builder.append(tmpString);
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
        
        // Groups
        tmpString = String.format(_translator.getTranslation("overview_groups"), goal.groupsGetGroups().size());
        builder.append(tmpString);
        builder.append("\n");
        builder.append("<ol>");

        // Each group shows its weight, then its subgroups and its criteria as comma-separated
        // labels. A group with neither gets the groups_empty line instead.
        for (CriterionGroup tmpGroup : goal.groupsGetGroups()) {
            builder.append("\n");
            builder.append("<li>");
            builder.append("\n");
            builder.append("<b>");
            builder.append(escapeHtml(tmpGroup.getLabel(_translator.getLanguage())));
            builder.append("</b>");
            builder.append("<br>");
            builder.append("\n");
            if (!tmpGroup.getDescription(_translator.getLanguage()).isEmpty()) {
                builder.append("<i>");
                builder.append(escapeHtml(tmpGroup.getDescription(_translator.getLanguage())));
                builder.append("</i>");
                builder.append("<br>");
                builder.append("\n");
            }
            tmpString = String.format(_translator.getTranslation("overview_weight"), goal.getNormalisedWeight(tmpGroup));
            builder.append(tmpString);
            builder.append("<br>");
            builder.append("\n");
            
            if (tmpGroup.hasGroups()) {
                builder.append(_translator.getTranslation("groups_containsGroups"));
                builder.append(" ");
                boolean setSeparator = false;
                // setSeparator puts a comma before every label except the first, so subgroups A, B
                // and C come out as A, B, C.
                for (CriterionGroup tmpSubGroup : tmpGroup.getGroups().values()) {
                    if (setSeparator)
                        builder.append(", ");
                    builder.append(escapeHtml(tmpSubGroup.getLabel(_translator.getLanguage())));
                    setSeparator = true;
                }
                builder.append("\n");
                builder.append("<br>");
            }
            if (tmpGroup.hasChildren()) {
                builder.append(_translator.getTranslation("groups_containsCriteria"));
                builder.append(" ");
                boolean setSeparator = false;
                for (Criterion tmpCriterion : tmpGroup.getChildren().values()) {
                    if (setSeparator)
                        builder.append(", ");
                    builder.append(escapeHtml(tmpCriterion.getLabel(_translator.getLanguage())));
                    setSeparator = true;
                }
                builder.append("\n");
                builder.append("<br>");
            }
            if (!tmpGroup.hasGroups() && !tmpGroup.hasChildren()) {
                builder.append(_translator.getTranslation("groups_empty"));
                builder.append("\n");
                builder.append("<br>");
            }
            builder.append("\n");
            builder.append("<br>");
            builder.append("\n");
            builder.append("</li>");
        }
        builder.append("\n");
        builder.append("</ol>");
        builder.append("\n");
        
        // Correlation 
        boolean rankCorrelated = false;
        // Rank correlation matrix keyed by criterion on both axes. The diagonal is skipped because
        // a criterion compared with itself is not a finding.
        LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation = goal.getRankedCorrelation();
        for (String rowKey : rankedCorrelation.keySet()) {
            LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);
            for (String columnKey : row.keySet()) {
                if (!rowKey.equals(columnKey)) {
                    // Either sign counts here, so -0.8 marks the model as correlated just as 0.8
                    // does. The loops keep running after the first hit, which does not change the
                    // outcome.
                    if (Math.abs(row.get(columnKey)) > HIGH_RANK_CORRELATED) {
                        rankCorrelated = true;
                    }
                }
            }
        }
        if (rankCorrelated)
            builder.append(_translator.getTranslation("overview_correlated"));
        else
            builder.append(_translator.getTranslation("overview_uncorrelated"));

        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Writes four one-line judgements. Does the best alternative clearly beat the runner-up? Are
     * the alternatives widely spread? Does one criterion clearly lead for the best alternative?
     * Are that alternative's criterion scores widely spread? Each test compares a fixed share of
     * the top value, 80 percent for a lead and 50 percent for a spread, and picks one of two
     * translation keys.
     */
    private String createSectionSummary(Translator _translator) {
        StringBuilder builder = new StringBuilder();
        String tmpString;
        double compareValue1;
        double compareValue2;

        if(withFullCSS) {
            // Checkbox 2 and block a2; the div is closed after the last judgement.
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_summary"), "2"));
            builder.append("<div id=\"a2\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_summary"));
            builder.append("</h2>");
            builder.append("\n");
        }
        
        // Data and check
        LinkedHashMap<Alternative, Double> results = goal.resolve();
        ArrayList<Alternative> sortedAlternatives = sortAlternatives(results);
        
        // Requires at least one alternative, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        Alternative bestAlternative = sortedAlternatives.get(0);
        double bestAlternativeValue = results.get(bestAlternative);
        String bestAlternativeLabel = bestAlternative.getLabel(_translator.getLanguage());
        
        // Criteria are ranked by how the best alternative scores on them, so the summary describes
        // the winner's strengths; with a single criterion it also serves as the runner-up.
        ArrayList<Criterion> sortedCriteria = sortCriteria(bestAlternative, goal.getCriteria());
        Criterion bestCriterion = sortedCriteria.get(0);
        String bestCriterionLabel = bestCriterion.getLabel(_translator.getLanguage());
        // Math.min keeps the index in range. With one criterion, runnerUpCriterion and
        // worstCriterion are both the best criterion itself.
        Criterion runnerUpCriterion = sortedCriteria.get(Math.min(1, sortedCriteria.size()-1));
        Criterion worstCriterion = sortedCriteria.get(sortedCriteria.size()-1);
        
        // Summary 1 -- Best alternative
        LinkedHashMap<String, String> replacementMap = new LinkedHashMap<String, String>();
        // Keys are the placeholder names with the dollar sign and parentheses backslash-escaped in
        // regular-expression form. Values are the escaped labels wrapped in double quotes. Only
        // these two placeholders are supplied to the templates in this section.
        replacementMap.put("\\$\\(BEST_ALTERNATIVE\\)", "\"" + escapeHtml(bestAlternativeLabel) + "\"");
        replacementMap.put("\\$\\(BEST_CRITERION\\)", "\"" + escapeHtml(bestCriterionLabel) + "\"");

        // The best alternative counts as superior when its value is more than 25 percent above the
        // runner-up; for example 1.0 against 0.79 gives 0.8 > 0.79. A single alternative is
        // compared with itself.
        compareValue1 = bestAlternativeValue * 0.8;        // 80% of best value of best alternative
        compareValue2 = results.get(sortedAlternatives.get(Math.min(1, sortedAlternatives.size()-1)));     // Value of second best alternative
        // With one alternative, compareValue2 equals the best value v. 0.8v > v holds only for
        // negative v, so a single positive value gives the plain best_alternative text.
        if (compareValue1 > compareValue2) {
            tmpString = _translator.getTranslation("best_alternative_superior", replacementMap);
            builder.append(tmpString);
        } else {
            tmpString = _translator.getTranslation("best_alternative", replacementMap);
            builder.append(tmpString);
        }

        // Summary 2 -- Differences in alternatives
        builder.append("<br>"); // Line break
        builder.append("\n");
        // Spread test against the lowest-ranked alternative. Best 0.8 and worst 0.3 give 0.4 > 0.3
        // and alternatives_differences_large; a worst of 0.5 gives the close text instead.
        compareValue1 = bestAlternativeValue * 0.5;                        // 50% of best value of best alternative
        compareValue2 = results.get(sortedAlternatives.get(sortedAlternatives.size()-1));    // Value of worst alternative
        if (compareValue1 > compareValue2) {
            tmpString = _translator.getTranslation("alternatives_differences_large", replacementMap);
            builder.append(tmpString);
        } else {
            tmpString = _translator.getTranslation("alternatives_differences_close", replacementMap);
            builder.append(tmpString);
        }
        
        // Summary 3 -- Best criterion
        builder.append("<br>"); // Line break
        builder.append("\n");
        // Scores are the criteria's normalised values for the best alternative's identifier, the
        // same values sortCriteria ordered by, so bestCriterion holds the highest one. Example:
        // 0.9 against a runner-up of 0.7 gives 0.72 > 0.7 and best_criterion_superior.
        compareValue1 = bestCriterion.getNormalizedValue(bestAlternative.getIdentifier()) * 0.8;      // 80% of best criterion score
        compareValue2 = runnerUpCriterion.getNormalizedValue(bestAlternative.getIdentifier());        // Score of second best criterion
        // With a single criterion the runner-up is the best criterion, so any positive score leads
        // to best_criterion_none.
        if (compareValue1 > compareValue2) {
            tmpString = _translator.getTranslation("best_criterion_superior", replacementMap);
            builder.append(tmpString);
        } else {
            tmpString = _translator.getTranslation("best_criterion_none", replacementMap);
            builder.append(tmpString);
        }
        
        // Summary 4 -- Differences in criteria
        builder.append("<br>"); // Line break
        builder.append("\n");
        // Compares half the top criterion score with the lowest one. 0.9 against 0.4 gives 0.45 >
        // 0.4 and criteria_superior; against 0.5 it gives criteria_none.
        compareValue1 = bestCriterion.getNormalizedValue(bestAlternative.getIdentifier()) * 0.5;      // 50% of best criterion score
        compareValue2 = worstCriterion.getNormalizedValue(bestAlternative.getIdentifier());            // Score of worst criterion
        if (compareValue1 > compareValue2) {
            tmpString = _translator.getTranslation("criteria_superior", replacementMap);
            builder.append(tmpString);
        } else {
            tmpString = _translator.getTranslation("criteria_none", replacementMap);
            builder.append(tmpString);
        }
        
        builder.append("<br>"); // Line break
        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Sensitivity check on criterion weights. For each criterion it asks goal.analyse for
     * alternative values at fractions from 0 towards 1 and compares the resulting order with the
     * ranking at the current weights. Criteria for which some fraction changes any position go
     * into stableCriteria, the rest into unstableCriteria. The text then reports which list is
     * empty, or lists both.
     */
    private String createSectionStability(Translator _translator) {
        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();

        // Full-CSS mode wraps the section in checkbox 3 and block a3; otherwise a plain headline
        // precedes it.
        if(withFullCSS) {
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_stability"), "3"));
            builder.append("<div id=\"a3\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_stability"));
            builder.append("</h2>");
            builder.append("\n");
        }
        
        // Step of the sweep. The fraction grows by 0.001 from 0, giving about a thousand analyse
        // calls per criterion, each followed by a sort.
        double deltaFraction = 0.001;
        ArrayList<Criterion> stableCriteria = new ArrayList<Criterion>();
        ArrayList<Criterion> unstableCriteria = new ArrayList<Criterion>();

        // Vary each criterion's weight and check whether the ranking of alternatives changes
        for (Criterion tmpCriterion : goal.getCriteria()) {
            boolean stable = true;
            
            // Baseline ranking from the current weights, computed again for each criterion.
            ArrayList<Alternative> results = sortAlternatives(goal.resolve());

            for (double fraction = 0; fraction <= 1; fraction += deltaFraction) {
                // goal.analyse returns an alternative-to-value map for this criterion and
                // fraction, which is sorted into the same form as the baseline.
                ArrayList<Alternative> analyses = sortAlternatives(goal.analyse(tmpCriterion, fraction));
                // Compares the two rankings position by position by identifier. The first mismatch
                // marks the criterion, and the break leaves only this index loop, so the sweep
                // over fractions continues.
                for (int index = 0; index < results.size(); index++) {
                    if (!results.get(index).getIdentifier().equals(analyses.get(index).getIdentifier())) {                    
                        stable = false;
                        break;
                    }
                }
            }

            if (!stable) {
                // Criteria that affect ranking of alternatives
                stableCriteria.add(tmpCriterion);
            } else {
                // Criteria that have no effect on ranking of alternatives
                unstableCriteria.add(tmpCriterion);
            }
        }
        
        // An empty stableCriteria means no criterion changed the ranking, which selects
        // stability_all. A goal with no criteria leaves both lists empty and shows the same text.
        if (stableCriteria.isEmpty()) {
            // No criterion is able to affect ranking of alternatives
            builder.append(_translator.getTranslation("stability_all"));
        } else {
            if (unstableCriteria.isEmpty()) {
                // Every criterion is able to affect ranking of alternatives
                builder.append(_translator.getTranslation("stability_no"));
            } else {
                // Some criteria affect ranking of alternatives
                builder.append(_translator.getTranslation("stability_following_do"));
                
                // The first list holds the ranking-changing criteria under stability_following_do;
                // the second holds the others under stability_following_do_not.
                builder.append("<ul>");
                for (Criterion tmpCriterion : stableCriteria) {
                    builder.append("\n");
                    builder.append("<li>");
                    builder.append(escapeHtml(tmpCriterion.getLabel(_translator.getLanguage())));
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
                
                builder.append(_translator.getTranslation("stability_following_do_not"));
                
                builder.append("<ul>");
                for (Criterion tmpCriterion : unstableCriteria) {
                    builder.append("\n");
                    builder.append("<li>");
                    builder.append(escapeHtml(tmpCriterion.getLabel(_translator.getLanguage())));
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
            }
        }
        
        if(withFullCSS) {
            builder.append("</div>");
        }

        return builder.toString();
    }

    /**
     * Groups criteria whose pairwise rank correlation exceeds the threshold, with positive and
     * negative correlation kept separate. Each group is printed as its first criterion followed by
     * its partners. A criterion already placed as a partner does not start a group of its own, so
     * a symmetric pair appears once.
     */
    private String createSectionCorrelation(Translator _translator) {
        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();

        // Full-CSS mode uses checkbox 4 and block a4 for this section.
        if(withFullCSS) {
           builder.append(createHtmlCheckbox(_translator.getTranslation("general_correlation"), "4"));
            builder.append("<div id=\"a4\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_correlation"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Correlation 
        LinkedHashMap<String, HashSet<String>> correlatedList = new LinkedHashMap<String, HashSet<String>>();
        LinkedHashMap<String, HashSet<String>> inverseCorrelatedList = new LinkedHashMap<String, HashSet<String>>();
        // One set per sign records every criterion already placed as a partner, so the same matrix
        // cell read from the other side is skipped.
        HashSet<String> foundCorrelations = new HashSet<String>();
        HashSet<String> foundInverseCorrelations = new HashSet<String>();

        // Matrix keys are keys that goal.getCriterion accepts; it turns them back into criteria
        // for their labels when printing.
        LinkedHashMap<String, LinkedHashMap<String, Double>> rankedCorrelation = goal.getRankedCorrelation();
        for (String rowKey : rankedCorrelation.keySet()) {
            LinkedHashMap<String, Double> row = rankedCorrelation.get(rowKey);
            for (String columnKey : row.keySet()) {
                if (!rowKey.equals(columnKey)) {
                    // Trace for A-B at 0.9 with rows A then B: row A sees column B, creates group
                    // A {B} and marks B found; row B is then skipped because B is found. If the
                    // row is already a group key, its partner joins that group. If the partner is
                    // already a key, no group is created for the row, but the partner is still
                    // marked found.
                    if (!foundCorrelations.contains(rowKey) && row.get(columnKey) > HIGH_RANK_CORRELATED) {
                        if (correlatedList.containsKey(rowKey))
                            correlatedList.get(rowKey).add(columnKey);
                        else if (!correlatedList.containsKey(columnKey)) {
                            HashSet<String> set = new HashSet<String>();
                            set.add(columnKey);
                            correlatedList.put(rowKey, set);
                        }
                        foundCorrelations.add(columnKey);
                    }
                    // Same grouping for strong negative correlation; negating the value lets -0.8
                    // pass as 0.8 > 0.7.
                    if (!foundInverseCorrelations.contains(rowKey) && -row.get(columnKey) > HIGH_RANK_CORRELATED) {
                        if (inverseCorrelatedList.containsKey(rowKey))
                            inverseCorrelatedList.get(rowKey).add(columnKey);
                        else if (!inverseCorrelatedList.containsKey(columnKey)){
                            HashSet<String> set = new HashSet<String>();
                            set.add(columnKey);
                            inverseCorrelatedList.put(rowKey, set);
                        }
                        foundInverseCorrelations.add(columnKey);
                    }
                }
            }
        }

        // Write correlation / uncorrelation to report
        if (!correlatedList.isEmpty() || !inverseCorrelatedList.isEmpty()) {
            if (!correlatedList.isEmpty()) {
                builder.append(_translator.getTranslation("correlated_correlated"));
                builder.append("<ul>");
                for (String listKey : correlatedList.keySet()) {
                    builder.append("\n");
                    builder.append("<li>");
                    // Each item starts with the group key's label and adds ', ' plus each partner
                    // label. Partners come from a HashSet, so their order within an item is not
                    // fixed.
                    builder.append(escapeHtml(goal.getCriterion(listKey).getLabel(_translator.getLanguage())));
                    HashSet<String> set = correlatedList.get(listKey);
                    for (String setKey : set) {
                        builder.append(", ");
                        builder.append(escapeHtml(goal.getCriterion(setKey).getLabel(_translator.getLanguage())));
                    }
                    builder.append("\n");
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
            }
            if (!inverseCorrelatedList.isEmpty()) {
                builder.append(_translator.getTranslation("correlated_inverse_correlated"));
                builder.append("<ul>");
                for (String listKey : inverseCorrelatedList.keySet()) {
                    builder.append("\n");
                    builder.append("<li>");
                    builder.append(escapeHtml(goal.getCriterion(listKey).getLabel(_translator.getLanguage())));
                    HashSet<String> set = inverseCorrelatedList.get(listKey);
                    for (String setKey : set) {
                        builder.append(", ");
                        builder.append(escapeHtml(goal.getCriterion(setKey).getLabel(_translator.getLanguage())));
                    }
                    builder.append("\n");
                    builder.append("</li>");
                }
                builder.append("\n");
                builder.append("</ul>");
            }
        } else {
            // Shown when neither sign produced a group, which includes any goal with fewer than
            // two criteria.
            builder.append(_translator.getTranslation("correlated_uncorrelated"));
        }

        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Writes two consecutive sections. The first tabulates each criterion-alternative pair that
     * has a value function, naming the distribution type and its parameters. The second runs the
     * ensemble evaluation and lists mean, variance, minimum and maximum for each alternative.
     * Without any value function, the first section shows distribution_nodistribution and the
     * second is omitted.
     */
    private String createSectionDistribution(Translator _translator) {
        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();

        // Full-CSS mode uses checkbox 5 and block a5 for the distribution table.
        if(withFullCSS) {
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_distribution"), "5"));
            builder.append("<div id=\"a5\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_distribution"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Presence check over all pairs. The break leaves only the alternative loop, which does
        // not matter because the flag is never reset.
        boolean hasDistribution = false;
        for (Criterion tmpCriterion : goal.getCriteria()) {
            for (String tmpAlternativeId : tmpCriterion.getAlternatives()) {
                ValueFunction valueFunc = tmpCriterion.getValueFunction(tmpAlternativeId);
                if (valueFunc != null) {
                    hasDistribution = true;
                    break;
                }
            }
        }

        if (hasDistribution) {
            builder.append(_translator.getTranslation("distribution_distribution"));
            builder.append("<br>");
    
            // The sample count comes from the goal's ensemble manager and fills the template's
            // format placeholder.
            builder.append(String.format(_translator.getTranslation("distribution_distribution2"), goal.getEnsembleManager().getSampleCount()));
            builder.append("<br><br>\n");
    
            builder.append("");
            builder.append("<table>");
            builder.append("<tr><th>");
            builder.append(_translator.getTranslation("general_criterion"));
            builder.append("</th><th>");
            builder.append(_translator.getTranslation("general_alternative"));
            builder.append("</th><th>");
            builder.append(_translator.getTranslation("general_distribution"));
            builder.append("</th></tr>");
            builder.append("\n");
    
            // Second pass over the same pairs, writing one table row per non-null value function
            // in criterion order, then alternative order.
            for (Criterion tmpCriterion : goal.getCriteria()) {
                for (String tmpAlternativeId : tmpCriterion.getAlternatives()) {
                    ValueFunction valueFunc = tmpCriterion.getValueFunction(tmpAlternativeId);
                    if (valueFunc != null) {
                        builder.append("<tr> <td>");
                        builder.append(escapeHtml(tmpCriterion.getLabel(_translator.getLanguage())));
                        builder.append("</td> <td>");
                        builder.append(escapeHtml(goal.getAlternative(tmpAlternativeId).getLabel(_translator.getLanguage())));
                        builder.append("</td> <td>");
    
                        // Each known function type writes its translated name and two or three
                        // parameters separated by line breaks. The parameters are appended
                        // directly, with no format string.
                        if (valueFunc instanceof GammaFunction) {
                            builder.append(_translator.getTranslation("distribution_gamma"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_shape"));
                            builder.append(" = "); builder.append(((GammaFunction)valueFunc).getShape());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_scale"));
                            builder.append(" = "); builder.append(((GammaFunction)valueFunc).getScale());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof NormalFunction) {
                            builder.append(_translator.getTranslation("distribution_normal"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_mean"));
                            builder.append(" = "); builder.append(((NormalFunction)valueFunc).getMean());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_standarddeviation"));
                            builder.append(" = "); builder.append(((NormalFunction)valueFunc).getStandardDeviation());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof TriangularFunction) {
                            builder.append(_translator.getTranslation("distribution_triangular"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_min"));
                            builder.append(" = "); builder.append(((TriangularFunction)valueFunc).getMin());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_max"));
                            builder.append(" = "); builder.append(((TriangularFunction)valueFunc).getMax());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_mode"));
                            builder.append(" = "); builder.append(((TriangularFunction)valueFunc).getMode());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof UniformFunction) {
                            builder.append(_translator.getTranslation("distribution_uniform"));
                            builder.append(": <br>");                               
                            builder.append(_translator.getTranslation("distribution_min"));
                            builder.append(" = "); builder.append(((UniformFunction)valueFunc).getMin());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_max"));
                            builder.append(" = "); builder.append(((UniformFunction)valueFunc).getMax());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof LaplaceFunction) {
                            builder.append(_translator.getTranslation("distribution_laplace"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_mu"));
                            builder.append(" = "); builder.append(((LaplaceFunction)valueFunc).getMu());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_beta"));
                            builder.append(" = "); builder.append(((LaplaceFunction)valueFunc).getBeta());
                            builder.append("</td></tr>");                            
                        } else if (valueFunc instanceof BetaFunction) {
                            builder.append(_translator.getTranslation("distribution_betaprob"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_alpha"));
                            builder.append(" = "); builder.append(((BetaFunction)valueFunc).getAlpha());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_beta"));
                            builder.append(" = "); builder.append(((BetaFunction)valueFunc).getBeta());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof LevyFunction) {
                            builder.append(_translator.getTranslation("distribution_levy"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_mu"));
                            builder.append(" = "); builder.append(((LevyFunction)valueFunc).getMu());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_scale"));
                            builder.append(" = "); builder.append(((LevyFunction)valueFunc).getScale());
                            builder.append("</td></tr>");
                        } else if (valueFunc instanceof DiscreteFunction) {
                            builder.append(_translator.getTranslation("distribution_discrete"));
                            builder.append(": <br>");
                            builder.append(_translator.getTranslation("distribution_mean"));
                            // Only the discrete case formats its value, to two decimals, so 0.456
                            // shows as 0.46.
                            builder.append(" = "); builder.append(String.format("%.2f", ((DiscreteFunction)valueFunc).getDefaultValue()));       // Just rounds, not truncate
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_min"));
                            builder.append(" = "); builder.append(((DiscreteFunction)valueFunc).getSampleMin());
                            builder.append("<br>");
                            builder.append(_translator.getTranslation("distribution_max"));
                            builder.append(" = "); builder.append(((DiscreteFunction)valueFunc).getSampleMax());
                            builder.append("</td></tr>");
                        }
                    }
                }
            }
            builder.append("</table>");
        } else {
            builder.append(_translator.getTranslation("distribution_nodistribution"));
        }
        
        // Closes block a5 before the ensemble part, so the ensemble gets its own checkbox 9 and
        // block a9.
        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        // List alternatives with resepective mean, variance, min, max
        if (hasDistribution) {

            if(withFullCSS) {
                builder.append(createHtmlCheckbox(_translator.getTranslation("general_ensemble"), "9"));
                builder.append("<div id=\"a9\">");
                builder.append("<br>");
            } else {
                builder.append("<br><br>");
                builder.append("<h2>");
                builder.append(_translator.getTranslation("general_ensemble"));
                builder.append("</h2>");
                builder.append("\n");
            }

            // Evaluate distributed data
            LOG.warn("EnsembleManager.evaluate called in updateFrame of report. Cache for performance?");
            // evaluate must run before the getters below so that mean, variance, minimum and
            // maximum reflect the current distributions. It runs on every report that reaches this
            // point, and the warning above is logged each time.
            goal.getEnsembleManager().evaluate();
            
            // Write distributed elements to report
            builder.append(String.format(_translator.getTranslation("ensemble_text"), goal.getAlternatives().size()));
            builder.append("\n");
            builder.append("<ol>");
            // Alternatives here follow the order of goal.getAlternatives, not the ranking used in
            // the overview.
            for (Alternative tmpAlternative : goal.getAlternatives()) {
                builder.append("\n");
                builder.append("<li>");
                builder.append("\n");
                builder.append("<b>");
                builder.append(escapeHtml(tmpAlternative.getLabel(_translator.getLanguage())));
                builder.append("</b>");
                builder.append("<br>");
                builder.append("\n");
                builder.append(String.format(_translator.getTranslation("ensemble_mean"), goal.getEnsembleManager().getMean(tmpAlternative)));
                builder.append("\n");
                builder.append("<br>");
                builder.append(String.format(_translator.getTranslation("ensemble_variance"), goal.getEnsembleManager().getVariance(tmpAlternative)));
                builder.append("\n");
                builder.append("<br>");
                builder.append(String.format(_translator.getTranslation("ensemble_min"), goal.getEnsembleManager().getMinimum(tmpAlternative)));
                builder.append("\n");
                builder.append("<br>");
                builder.append(String.format(_translator.getTranslation("ensemble_max"), goal.getEnsembleManager().getMaximum(tmpAlternative)));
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
            
            if(withFullCSS) {
                builder.append("</div>");
            }
            builder.append("\n");
        }

        // Return formatted string
        return builder.toString();
    }

    /**
     * Chart sections write no chart data, only a toggle link and an image tag for a file expected
     * beside the page. The pie chart uses toggle id 1, Piechart.png, the pie chart size, checkbox
     * 6 and block a6.
     */
    private String createSectionPiechart(Translator _translator) {
        int numDiv = 1;

        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();
        
        if(withFullCSS) {
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_piechart"), "6"));
            builder.append("<div id=\"a6\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_piechart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Create force change link with respective window
        builder.append(createChangeLink(numDiv, "Piechart.png", piechartWidth, piechartHeight));

        // Return formatted string
        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        return builder.toString();
    }

    /**
     * Bar chart section: toggle id 2, Barchart.png, the bar chart size, checkbox 7 and block a7.
     */
    private String createSectionBarchart(Translator _translator) {
        int numDiv = 2;

        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();

        if(withFullCSS) {
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_stackedbarchart"), "7"));
            builder.append("<div id=\"a7\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_stackedbarchart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        // Create force change link with respective window
        builder.append(createChangeLink(numDiv, "Barchart.png", barchartWidth, barchartHeight));

        // Return formatted string
        if(withFullCSS) {
            builder.append("</div>");
        }
        builder.append("\n");

        return builder.toString();
    }

    /**
     * One image per criterion, each under an h3 with the criterion label, all inside checkbox 8
     * and block a8.
     */
    private String createSectionStabilitychart(Translator _translator) {
        int numDiv = 3;

        // Initialize StringBuilder
        StringBuilder builder = new StringBuilder();

        if(withFullCSS) {
            builder.append(createHtmlCheckbox(_translator.getTranslation("general_stabilitychart"), "8"));
            builder.append("<div id=\"a8\">");
            builder.append("<br>");
        } else {
            builder.append("<br><br>");
            builder.append("<h2>");
            builder.append(_translator.getTranslation("general_stabilitychart"));
            builder.append("</h2>");
            builder.append("\n");
        }

        ArrayList<Criterion> criteriaList = goal.getCriteria();
        
        // Toggle ids start at numDiv + 1 = 4. With three criteria the charts get 4, 5 and 6, which
        // do not clash with the pie chart's 1 or the bar chart's 2.
        int i = 1;

        for (Criterion tmpCriteria : criteriaList) {
            // The file name uses the raw label in the report language: a criterion labelled Cost
            // gives Stabilitychart_Cost.png. It is escaped only where it enters the src attribute.
            String filename = "Stabilitychart_" + tmpCriteria.getLabel(_translator.getLanguage()) + ".png";
            builder.append("<h3>");
            builder.append(escapeHtml(tmpCriteria.getLabel(_translator.getLanguage())));
            builder.append("</h3>");
            builder.append("\n");
            // numDiv + i gives each criterion its own toggle. The same number is the element id
            // that change(id) in the script shows and hides.
            builder.append(createChangeLink(numDiv + i, filename, stabilitychartWidth, stabilitychartHeight));
            builder.append("\n");

            i++;
        }

        // Return formatted string
        if(withFullCSS) {
            builder.append("</div>");
        }

        return builder.toString();
    }

    /**
     * Emits two sibling divs for one chart. The first, with id H followed by the id, holds an
     * up-arrow link that calls hide(id). The second, whose id is the bare number, holds the image
     * at the given size. For id 2 the ids are H2 and 2.
     */
    private String createChangeLink(int _id, String _filename, int _width, int _height) {
        StringBuilder builder = new StringBuilder();

        //  <div id="H[1]"><a href="javascript:/" onclick="hide([1])"><img src="arrow-up.png"></a></div>
        builder.append("<div id=\"H");
        // The same _id goes into the H prefix, the onclick argument and the image div, so hide,
        // show and change all find their elements.
        builder.append(_id);
        builder.append("\">");
        builder.append("<a href=\"javascript:/\" onclick=\"hide(");
        builder.append(_id);
        builder.append(")\"><img src=\"arrow-up.png\"></a></div>");
        //  <div id="[1]"><img src="[filename]" width="600" height="600"></div>
        builder.append("<div id=\"");
        builder.append(_id);
        builder.append("\">");
        builder.append("<img src=\"");
        builder.append(escapeHtml(_filename));
        builder.append("\" width=\"");
        builder.append(_width);
        builder.append("\" height=\"");
        builder.append(_height);
        builder.append("\">");
        builder.append("</div>");

        return builder.toString();
    }

    /**
     * Replaces the five HTML-special characters &, <, >, " and ' with entities and leaves every
     * other character unchanged, so a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null input
     * returns null, which StringBuilder.append then writes as the text null.
     */
    private static String escapeHtml(String _text) {
        if (_text == null)
            return null;
        StringBuilder escaped = new StringBuilder(_text.length());
        // Each character is handled once in a single pass, so the ampersand inside an entity just
        // written is not escaped again.
        for (char c : _text.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Writes a checkbox with id c followed by _num, checked by default, and a label bound to it
     * through for. Clicking the heading text toggles the box and, through the CSS rules, the
     * following aN block. _text is inserted as given; callers pass translated titles.
     */
    private String createHtmlCheckbox(String _text, String _num) {
        StringBuilder builder = new StringBuilder();
        
        builder.append("<input type=\"checkbox\" id=\"c" + _num + "\" checked >");
        builder.append("<label for=\"c" + _num + "\"><span></span><b class=\"head\">"); builder.append(_text); builder.append("</b></label>");
        builder.append("\n");
        
        return builder.toString();
    }
    
    /**
     * Returns the alternatives in descending order of their mapped value by repeated selection.
     * Each pass scans the remaining entries, keeps the last one with the largest value because >=
     * lets later equals win, and removes it. Example: A 0.5, B 0.7 and C 0.7 sort as C, B, A.
     * Entries are keyed by identifier, so two alternatives with the same identifier collapse into
     * the later one. Cost grows with the square of the count.
     */
    public ArrayList<Alternative> sortAlternatives(LinkedHashMap<Alternative, Double> _list) {
        ArrayList<Alternative> __sortedList = new ArrayList<Alternative>();
        Alternative alternative;
        double maximum;
        LinkedHashMap<String,Alternative> alternativesMap = new LinkedHashMap<String,Alternative>();
        
        for (Alternative iteratedAlternative : _list.keySet()) {
            alternativesMap.put(iteratedAlternative.getIdentifier(),iteratedAlternative);
        }
        
        while (!alternativesMap.isEmpty()) {
            maximum = Double.NEGATIVE_INFINITY;
            // Fallback pick when no value passes the >= test, which happens only for NaN values.
            // The first remaining entry is then taken, so each pass still removes one entry.
            alternative = alternativesMap.values().toArray(new Alternative[0])[0];
            
            for (String identifier : alternativesMap.keySet()) {
                if (_list.get(alternativesMap.get(identifier))>=maximum) {
                    maximum = _list.get(alternativesMap.get(identifier));
                    alternative = alternativesMap.get(identifier);
                }
            }
            alternativesMap.remove(alternative.getIdentifier());
            __sortedList.add(alternative);
        }
        return __sortedList;
    }
    
    /**
     * Orders criteria by descending normalised value for the given alternative, using the same
     * selection scheme as sortAlternatives. Ties go to the criterion later in the input list. It
     * works on a copy, leaving the caller's list unchanged. Example: scores 0.9, 0.4 and 0.9 for
     * X, Y and Z give Z, X, Y.
     */
    public ArrayList<Criterion> sortCriteria(Alternative _alternative, ArrayList<Criterion> _criteria) {
        ArrayList<Criterion> __sortedList = new ArrayList<Criterion>();
        ArrayList<Criterion> list = new ArrayList<Criterion>(_criteria);
        double maximum;
        Criterion criterion;
        
        while (!list.isEmpty()) {
            maximum = Double.NEGATIVE_INFINITY;
            criterion = (Criterion)null;
            
            for (Criterion iteratedCriterion : list) {
                if (iteratedCriterion.getNormalizedValue(_alternative.getIdentifier())>=maximum) {
                    maximum = iteratedCriterion.getNormalizedValue(_alternative.getIdentifier());
                    criterion = iteratedCriterion;
                }
            }
            
            // remove(Object) deletes the first equal element, so a criterion contained twice is
            // picked in two separate passes.
            list.remove(criterion);
            __sortedList.add(criterion);
        }
        return __sortedList;
    }

    /**
     * Same selection scheme keyed on goal.getNormalisedWeight. Weights 0.2, 0.5 and 0.3 give the
     * order 0.5, 0.3, 0.2, and the overview takes its maxWeight from the first entry.
     */
    public ArrayList<Criterion> sortCriteriaByWeight(ArrayList<Criterion> _criteria) {
        ArrayList<Criterion> __sortedList = new ArrayList<Criterion>();
        ArrayList<Criterion> list = new ArrayList<Criterion>(_criteria);
        double maximum;
        double weight;
        Criterion criterion;
        
        while (!list.isEmpty()) {
            maximum = Double.NEGATIVE_INFINITY;
            criterion = (Criterion)null;
            
            for (Criterion iteratedCriterion : list) {
                weight = goal.getNormalisedWeight(iteratedCriterion);
                if (weight>=maximum) {
                    maximum = weight;
                    criterion = iteratedCriterion;
                }
            }
            
            list.remove(criterion);
            __sortedList.add(criterion);
        }
        return __sortedList;
    }

    private <T> boolean contains(T[] _list, T _member) {
        boolean __contains = false;

        for (T tmpSection : _list) {
            if (_member.equals(tmpSection)) {
                __contains = true;
                break;
            }
        }
        
        return __contains;
    }

    /**
     * Sizes take effect in the next report that includes the matching chart section. The values go
     * into the img tag as given, with no range check.
     */
    public void setBarchartSize(int _width, int _height) {
        barchartWidth = _width;
        barchartHeight = _height;
    }

    public void setPiechartSize(int _width, int _height) {
        piechartWidth = _width;
        piechartHeight = _height;
    }

    /**
     * Applies to every per-criterion image in the stability chart section alike.
     */
    public void setStabilitychartSize(int _width, int _height) {
        stabilitychartWidth = _width;
        stabilitychartHeight = _height;
    }

}
