/*
 * Builds sample multi-criteria decision goals and runs them through export, import, ranking,
 * weighting and aggregation, printing results to standard output for manual inspection. main sets
 * up logging first, then dispatches each requested test number in turn, so one failing test does
 * not stop the next. create assembles a fixed goal of five criteria, nested groups, weights and
 * three alternatives; tests 1, 3 and 4 start from it, while tests 5 and 6 and the two aggregation
 * routines load goals from XML files instead. No state is shared between tests beyond the static
 * logger; each builds its own Goal.
 */
package edu.kit.mcda.core.test;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.DefaultCriterionGroup;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.aggregation.promethee.GaussianPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.LinearPreferenceFunction;
import edu.kit.mcda.core.aggregation.promethee.Promethee2;
import edu.kit.mcda.core.aggregation.promethee.UshapePreferenceFunction;
import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.core.normalization.Proportional;
import edu.kit.tools.JaxenUtil;
import edu.kit.tools.Misc;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.pelbevel.tools.MathExtended;
import org.jdom2.Document;

/**
 * Holds only static members; nothing is instantiated, and each test works on a Goal it builds or
 * loads itself.
 */
public class Tests {

	/**
	 * Obtained at class initialisation, before configureLog4j runs; log4j loggers follow their
	 * context's configuration, so reconfiguring afterwards still changes where and at what level
	 * these messages go.
	 */
	private static final Logger log = LogManager.getLogger();

	/**
	 * Each argument is parsed as a test number and run in order, so "1 4 2" runs test1, test4,
	 * then test2, and a repeated number runs that test again.
	 */
	public static void main(String[] args) {

		// Runs before any test so their debug messages go through the loaded configuration rather
		// than the default one.
		configureLog4j();

		// Overwrites whatever was passed on the command line, so each launch runs only test6;
		// editing this array selects which tests run.
		args = new String[] { "6" };

		// With the array above this is always non-empty, so the usage hint below is reached only
		// if that assignment is changed to an empty array.
		if (args.length > 0) {
			for (String arg : args) {
				// The try sits inside the loop, so a non-numeric argument (NumberFormatException
				// from parseInt) or an exception from one test is printed and the loop moves on to
				// the next argument.
				try {
					switch (Integer.parseInt(arg)) {
					case 1:
						log.debug("Entering test1");
						test1();
						log.debug("Finished test1");
						break;
					case 2:
						log.debug("Entering test2");
						test2();
						log.debug("Finished test2");
						break;
					case 3:
						log.debug("Entering test3");
						test3();
						log.debug("Finished test3");
						break;
					case 4:
						log.debug("Entering test4");
						test4();
						log.debug("Finished test4");
						break;
					case 5:
						log.debug("Entering test5");
						test5();
						log.debug("Finished test5");
						break;
					case 6:
						log.debug("Entering test6");
						test6();
						log.debug("Finished test6");
						break;
					// Unknown numbers such as 0 or 7 are only logged at debug level and otherwise
					// skipped.
					default:
						log.debug("Invalid test number " + arg);
					}
				} catch (Exception e) {
					// Stack traces go to standard error, not through the logger, so they show even
					// when debug logging is off.
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("Enter list of tests to perform eg. \"1 4 2\"");
		}
	}

	private static void configureLog4j() {
		// Setting a config location makes the context reconfigure itself from the bundled
		// resource, replacing whatever configuration it started with.
		LoggerContext.getContext(false).setConfigLocation(Resources.DEFAULT_LOG4J.toURI());
		log.info("Logger initialised");
	}

	/**
	 * Builds the car-buying example in memory: five criteria each with its own Proportional
	 * normalizer, price and consumption at the top level, loudness in a lifestyle group and speed
	 * and acceleration in a driving group nested inside it, then relative weights and one value
	 * per alternative and criterion. Every lookup below is by English label, so a label changed
	 * here must be changed at each searchFor call too.
	 */
	@SuppressWarnings("unused")
	private static Goal create() {

		Goal goal = new Goal();

		// set label
		goal.setLabel("Cars");
		goal.setLabel(Locale.GERMAN.getLanguage(), "Autos");

		// set description
		goal.setDescription("Buy a new car");
		goal.setDescription(Locale.GERMAN.getLanguage(), "Ein neues Auto kaufen");

		// add and name criteria
		Criterion criterion = new Criterion();
		// Later lookups pass the one-argument label, so these English strings act as keys for the
		// rest of create.
		criterion.setLabel("Price");
		criterion.setLabel(Locale.GERMAN.getLanguage(), "Preis");
		Proportional normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		criterion = new Criterion();
		criterion.setLabel("Consumption");
		criterion.setLabel(Locale.GERMAN.getLanguage(), "Verbrauch");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		criterion = new Criterion();
		criterion.setLabel("Maximum Speed");
		criterion.setLabel(Locale.GERMAN.getLanguage(), "Hoechstgeschwindigkeit");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		criterion = new Criterion();
		criterion.setLabel("Loudness");
		criterion.setLabel(Locale.GERMAN.getLanguage(), "Lautstaerke");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		criterion = new Criterion();
		criterion.setLabel("Acceleration");
		criterion.setLabel(Locale.GERMAN.getLanguage(), "Beschleunigung");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		// adjust grouping
		criterion = goal.searchForCriterion("Price");
		goal.groupsPut(criterion);

		criterion = goal.searchForCriterion("Consumption");
		goal.groupsPut(criterion);

		// Group labels are set before the group is put into the goal; the groups are referenced by
		// variable afterwards, not searched for by label.
		CriterionGroup lifestyleGroup = new DefaultCriterionGroup();
		lifestyleGroup.setLabel("Lifestyle");
		lifestyleGroup.setLabel(Locale.GERMAN.getLanguage(), "Lebensqualitaet");
		goal.groupsPut(lifestyleGroup);

		criterion = goal.searchForCriterion("Loudness");
		// Passing a group first nests the item under it; the driving group below in turn goes
		// under the lifestyle group, giving a two-level tree.
		goal.groupsPut(lifestyleGroup, criterion);

		CriterionGroup drivingGroup = new DefaultCriterionGroup();
		drivingGroup.setLabel("Driving Fun");
		drivingGroup.setLabel(Locale.GERMAN.getLanguage(), "Fahrspass");
		goal.groupsPut(lifestyleGroup, drivingGroup);

		criterion = goal.searchForCriterion("Maximum Speed");
		goal.groupsPut(drivingGroup, criterion);

		criterion = goal.searchForCriterion("Acceleration");
		goal.groupsPut(drivingGroup, criterion);

		// adjust weighting
		goal.setRelativeWeight(lifestyleGroup, 1.0);

		// Relative weights are set only after the tree is complete, for both groups and all five
		// criteria: lifestyle 1, driving 3, price 2, consumption 1, loudness 1, speed 1 and
		// acceleration 2.
		goal.setRelativeWeight(drivingGroup, 3.0);

		criterion = goal.searchForCriterion("Price");
		goal.setRelativeWeight(criterion, 2.0);

		criterion = goal.searchForCriterion("Consumption");
		goal.setRelativeWeight(criterion, 1.0);

		criterion = goal.searchForCriterion("Loudness");
		goal.setRelativeWeight(criterion, 1.0);

		criterion = goal.searchForCriterion("Maximum Speed");
		goal.setRelativeWeight(criterion, 1.0);

		criterion = goal.searchForCriterion("Acceleration");
		goal.setRelativeWeight(criterion, 2.0);

		// Three alternatives are added with identical English and German labels; values can only
		// be set once they exist, since setValue is keyed by the identifier each alternative
		// carries.
		Alternative alternative = new Alternative();
		alternative.setLabel("BMW");
		alternative.setLabel(Locale.GERMAN.getLanguage(), "BMW");
		goal.addAlternative(alternative);

		alternative = new Alternative();
		alternative.setLabel("Mercedes");
		alternative.setLabel(Locale.GERMAN.getLanguage(), "Mercedes");
		goal.addAlternative(alternative);

		alternative = new Alternative();
		alternative.setLabel("Audi");
		alternative.setLabel(Locale.GERMAN.getLanguage(), "Audi");
		goal.addAlternative(alternative);

		// adjust or set criterion values
		alternative = goal.searchForAlternative("BMW");
		// Values are stored on each criterion keyed by alternative identifier, so one alternative
		// is looked up once and reused for all five criteria. The three alternatives get prices
		// 40000, 50000 and 30000, consumption 10, 9 and 7, loudness 110, 95 and 130, top speed
		// 220, 240 and 190, and acceleration 5, 4 and 6.
		criterion = goal.searchForCriterion("Price");
		criterion.setValue(alternative.getIdentifier(), 40000.00);

		criterion = goal.searchForCriterion("Consumption");
		criterion.setValue(alternative.getIdentifier(), 10.0);

		criterion = goal.searchForCriterion("Loudness");
		criterion.setValue(alternative.getIdentifier(), 110.0);

		criterion = goal.searchForCriterion("Maximum Speed");
		criterion.setValue(alternative.getIdentifier(), 220.0);

		criterion = goal.searchForCriterion("Acceleration");
		criterion.setValue(alternative.getIdentifier(), 5.0);

		alternative = goal.searchForAlternative("Mercedes");
		criterion = goal.searchForCriterion("Price");
		criterion.setValue(alternative.getIdentifier(), 50000.00);

		criterion = goal.searchForCriterion("Consumption");
		criterion.setValue(alternative.getIdentifier(), 9.0);

		criterion = goal.searchForCriterion("Loudness");
		criterion.setValue(alternative.getIdentifier(), 95.0);

		criterion = goal.searchForCriterion("Maximum Speed");
		criterion.setValue(alternative.getIdentifier(), 240.0);

		criterion = goal.searchForCriterion("Acceleration");
		criterion.setValue(alternative.getIdentifier(), 4.0);

		alternative = goal.searchForAlternative("Audi");
		criterion = goal.searchForCriterion("Price");
		criterion.setValue(alternative.getIdentifier(), 30000.00);

		criterion = goal.searchForCriterion("Consumption");
		criterion.setValue(alternative.getIdentifier(), 7.0);

		criterion = goal.searchForCriterion("Loudness");
		criterion.setValue(alternative.getIdentifier(), 130.0);

		criterion = goal.searchForCriterion("Maximum Speed");
		criterion.setValue(alternative.getIdentifier(), 190.0);

		criterion = goal.searchForCriterion("Acceleration");
		criterion.setValue(alternative.getIdentifier(), 6.0);

		return goal;
	}

	/**
	 * Prints the whole example goal as XML to standard output.
	 */
	private static void test1() {

		Goal goal = create();

		goal.exportToXML(System.out);
	}

	/**
	 * Creates a goal and sets its English and German labels without printing or checking anything,
	 * so it only shows that these calls complete.
	 */
	private static void test2() {
		Goal goal = new Goal();

		goal.setLabel("Cars");
		goal.setLabel(Locale.GERMAN.getLanguage(), "Autos");
	}

	/**
	 * Exercises rank correlation three ways: between two criteria of the example goal, on a
	 * criterion whose values are all equal, and on two hand-written series passed straight to the
	 * rank helpers.
	 */
	private static void test3() {
		Goal goal = create();

		Criterion criterion1 = goal.getCriteria().get(0);
		Criterion criterion2 = goal.getCriteria().get(1);

		// Compares the first two criteria returned by getCriteria, whichever they are in that
		// list.
		System.out.println(goal.getRankedCorrelation(criterion1, criterion2));

		// A fresh criterion with no normalization method set gets the same value 20000.0 for all
		// three alternatives, a fully tied input for sorting and ranking.
		criterion1 = new Criterion();
		criterion1.setLabel("Rank Test 1");
		goal.addCriterion(criterion1);

		Alternative alternative = goal.searchForAlternative("Audi");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);

		alternative = goal.searchForAlternative("BMW");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);

		alternative = goal.searchForAlternative("Mercedes");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);

		// Printed raw and then sorted, so the two lines can be compared for how the sort orders
		// equal values.
		System.out.println(criterion1.getValues());

		System.out.println(Misc.sortByComparator(criterion1.getValues(), false));

		// The returned rank map is discarded, so this call only shows whether ranking an all-tied
		// criterion finishes; an exception would end test3 here and be printed by main.
		goal.getRankMap(criterion1);

		System.out.println("--------------------------------------------------------");

		LinkedHashMap<String, Double> rankMap1 = new LinkedHashMap<String, Double>();

		// The first series rises strictly from 86 to 113, so under ascending ranking its ranks
		// follow insertion order 1 to 10.
		rankMap1.put("1", 86.0);
		rankMap1.put("2", 97.0);
		rankMap1.put("3", 99.0);
		rankMap1.put("4", 100.0);
		rankMap1.put("5", 101.0);
		rankMap1.put("6", 103.0);
		rankMap1.put("7", 106.0);
		rankMap1.put("8", 110.0);
		rankMap1.put("9", 112.0);
		rankMap1.put("10", 113.0);

		LinkedHashMap<String, Double> rankMap2 = new LinkedHashMap<String, Double>();

		// All ten values are distinct; ranked ascending they become 1, 6, 8, 7, 10, 9, 3, 5, 2, 4.
		// Against ranks 1 to 10 the differences are 0, -4, -5, -3, -5, -3, 4, 3, 7, 6, whose
		// squares sum to 194, so Spearman's formula gives 1 - 6·194/(10·99) = 1 - 1164/990 ≈
		// -0.176.
		rankMap2.put("1", 0.0);
		rankMap2.put("2", 20.0);
		rankMap2.put("3", 28.0);
		rankMap2.put("4", 27.0);
		rankMap2.put("5", 50.0);
		rankMap2.put("6", 29.0);
		rankMap2.put("7", 7.0);
		rankMap2.put("8", 17.0);
		rankMap2.put("9", 6.0);
		rankMap2.put("10", 12.0);

		System.out.println(MathExtended.correlation(MathExtended.getRankMap(rankMap1), MathExtended
				.getRankMap(rankMap2)));

		System.out.println("--------------------------------------------------------");

		// This pair contains ties in both series: 3.0 and 10.0 each appear twice in the first.
		// Under average ranking the first series ranks as 1, 2.5, 2.5, 4, 5, 6, 7.5, 7.5.
		rankMap1 = new LinkedHashMap<String, Double>();

		rankMap1.put("1", 2.0);
		rankMap1.put("2", 3.0);
		rankMap1.put("3", 3.0);
		rankMap1.put("4", 5.0);
		rankMap1.put("5", 5.5);
		rankMap1.put("6", 8.0);
		rankMap1.put("7", 10.0);
		rankMap1.put("8", 10.0);

		rankMap2 = new LinkedHashMap<String, Double>();

		// Here 1.5 and 5.0 each appear twice; under average ranking this series becomes 2.5, 2.5,
		// 5, 4, 1, 6.5, 6.5, 8, so the printed value depends on how getRankMap splits ties.
		rankMap2.put("1", 1.5);
		rankMap2.put("2", 1.5);
		rankMap2.put("3", 4.0);
		rankMap2.put("4", 3.0);
		rankMap2.put("5", 1.0);
		rankMap2.put("6", 5.0);
		rankMap2.put("7", 5.0);
		rankMap2.put("8", 9.5);

		System.out.println(MathExtended.correlation(MathExtended.getRankMap(rankMap1), MathExtended
				.getRankMap(rankMap2)));
	}

	/**
	 * Writes the example goal's weighting to a file, prints results, reads the weighting back from
	 * that same file into the goal and prints results again; matching printouts show the file
	 * round trip keeps the weights.
	 */
	private static void test4() {
		Goal goal = create();

		// Export comes first because the import below reads this exact path, and on a fresh system
		// the file exists only after this call; the path assumes a Unix-style temporary directory.
		goal.exportWeighting(new File("/tmp/weights.xml"));

		goal.exportResults(System.out);

		goal.importWeighting(new File("/tmp/weights.xml"));

		goal.exportResults(System.out);
	}

	/**
	 * Loads a goal from an XML file and prints each criterion group's label with the degradation
	 * weight the goal computes for it.
	 */
	private static void test5() {
		Goal goal = new Goal();

		// The goal starts empty, so every group and weight printed below comes from this file.
		goal.importFromXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples/Prioritization.xml"));

		for (CriterionGroup group : goal.groupsGetGroups()) {
			System.out.println(group.getLabel() + ": " + goal.getDegradationWeight(group));
		}
	}

	/**
	 * Round-trips an XML example: it prints the file as read, imports it, then twice exports the
	 * goal and imports its own export back, and finally prints the last export. Comparing the
	 * first and last printout shows whether repeated export and import preserve the goal.
	 */
	private static void test6() {
		Goal goal = new Goal();

		// Exceptions are caught here, so a failure never reaches main's handler and main still
		// logs that test6 finished.
		try {
			// The relative path resolves against the working directory, so the test must be
			// launched from a directory beside the project folder named here.
			Document document = JaxenUtil.createDocument(new File("../MCDA-KIT/src/main/resources/examples/TOPSIS.xml"));

			JaxenUtil.write(document, System.out);

			goal.importFromXML(document);

			// Each importFromXML here reads the document just produced by exportToXML on the same
			// goal, so the goal is reloaded from its own serialised form.
			goal.importFromXML(goal.exportToXML());

			goal.importFromXML(goal.exportToXML());

			JaxenUtil.write(goal.exportToXML(), System.out);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads an example, configures preference functions, inverse flags and weights for four
	 * criteria, adds a fourth alternative, fills in the full four-by-four value table and resolves
	 * the goal with a Promethee2 aggregator. Criteria 1 and 2 and alternatives 1 to 3 must already
	 * be in the file, since the searches below look them up by those labels.
	 */
	@SuppressWarnings("unused")
	private static void prometheeTest1() {
		Promethee2 prom = new Promethee2();

		Goal goal = new Goal();

		goal.importFromXML(new File("D:/kIT/work/MCDA/PROMETHEE.xml"));

		// print out this example, just to make sure
		System.out.println("Before:--");// start
		// The same dump is repeated after configuration, so the two printouts show what the setup
		// changed.
		for (Criterion crit : goal.getCriteria()) {
			System.out.println("crit labels: " + crit.getLabel());
			System.out.println("criteria weights: " + goal.getWeight(crit));
			System.out.println("normalized crit weights: "
					+ goal.getNormalisedWeight(crit));
			System.out.println("Alternatives from criteria: "
					+ crit.getAlternatives().get(0));

			for (Alternative each : goal.getAlternatives()) {
				System.out.println(crit.getValue(each.getIdentifier()));
			}

		}// end

		// PROM CONFIGURATION
		// adjust or set criterion weights
		Criterion criterion = goal.searchForCriterion("Criterion 1");
		// The relative weights 0.14, 0.14, 0.14 and 0.57 sum to 0.99, not 1; the printed
		// normalised weights show how the goal scales them.
		goal.setRelativeWeight(criterion, 0.14);

		criterion.setPreferenceFunction(new GaussianPreferenceFunction(0.5));
		criterion.setInverse(true);

		criterion = goal.searchForCriterion("Criterion 2");
		goal.setRelativeWeight(criterion, 0.14);
		criterion.setPreferenceFunction(new LinearPreferenceFunction(.2, .05));
		criterion.setInverse(true);// min

		// Criteria 3 and 4 are created here and added to the goal before their weights are set,
		// the same order used for the loaded criteria.
		criterion = new Criterion();
		criterion.setLabel("Criterion 3");
		Proportional normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		goal.setRelativeWeight(criterion, 0.14);
		criterion.setPreferenceFunction(new LinearPreferenceFunction(1, 0.2));
		criterion.setInverse(false);// max

		criterion = new Criterion();
		criterion.setLabel("Criterion 4");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		goal.setRelativeWeight(criterion, 0.57);
		criterion.setPreferenceFunction(new UshapePreferenceFunction(.20));
		criterion.setInverse(false);// max

		// The new alternative is added before the value block, since that block finds it by label.
		Alternative alternative = new Alternative();
		alternative.setLabel("Alternative 4");
		goal.addAlternative(alternative);

		// SET VALUES
		alternative = goal.searchForAlternative("Alternative 1");
		// Every criterion gets a value for every alternative, including the two criteria and one
		// alternative created above, so the table is complete before resolving.
		criterion = goal.searchForCriterion("Criterion 1");
		criterion.setValue(alternative.getIdentifier(), 8.75);
		criterion = goal.searchForCriterion("Criterion 2");
		criterion.setValue(alternative.getIdentifier(), 6.2);
		criterion = goal.searchForCriterion("Criterion 3");
		criterion.setValue(alternative.getIdentifier(), 1.0);
		criterion = goal.searchForCriterion("Criterion 4");
		criterion.setValue(alternative.getIdentifier(), 30.00);

		alternative = goal.searchForAlternative("Alternative 2");
		criterion = goal.searchForCriterion("Criterion 1");
		criterion.setValue(alternative.getIdentifier(), 13.75);
		criterion = goal.searchForCriterion("Criterion 2");
		criterion.setValue(alternative.getIdentifier(), 7.5);
		criterion = goal.searchForCriterion("Criterion 3");
		criterion.setValue(alternative.getIdentifier(), 1.0);
		criterion = goal.searchForCriterion("Criterion 4");
		criterion.setValue(alternative.getIdentifier(), 50.00);

		alternative = goal.searchForAlternative("Alternative 3");
		criterion = goal.searchForCriterion("Criterion 1");
		criterion.setValue(alternative.getIdentifier(), 25.00);
		criterion = goal.searchForCriterion("Criterion 2");
		criterion.setValue(alternative.getIdentifier(), 8.0);
		criterion = goal.searchForCriterion("Criterion 3");
		criterion.setValue(alternative.getIdentifier(), 3.0);
		criterion = goal.searchForCriterion("Criterion 4");
		criterion.setValue(alternative.getIdentifier(), 80.00);

		alternative = goal.searchForAlternative("Alternative 4");
		criterion = goal.searchForCriterion("Criterion 1");
		criterion.setValue(alternative.getIdentifier(), 62.50);
		criterion = goal.searchForCriterion("Criterion 2");
		criterion.setValue(alternative.getIdentifier(), 20.0);
		criterion = goal.searchForCriterion("Criterion 3");
		criterion.setValue(alternative.getIdentifier(), 2.0);
		criterion = goal.searchForCriterion("Criterion 4");
		criterion.setValue(alternative.getIdentifier(), 120.00);

		// print out this example, just to make sure
		// start
		for (Criterion crit : goal.getCriteria()) {
			System.out.println("crit labels: " + crit.getLabel());
			System.out.println("criteria weights: " + goal.getWeight(crit));
			System.out.println("normalized crit weights: "
					+ goal.getNormalisedWeight(crit));
			System.out.println("Alternatives from criteria: "
					+ crit.getAlternatives().get(0));

			for (Alternative each : goal.getAlternatives()) {
				System.out.println(crit.getValue(each.getIdentifier()));
			}

		}// end

		// CALL PROMETHEE
		goal.setAggregator(prom);
		// The aggregator is set before resolve so the goal is evaluated with the Promethee2
		// instance configured above.
		goal.resolve();

	}

	/**
	 * Same procedure as prometheeTest1 on a six-alternative, four-criterion table: two loaded
	 * criteria are renamed, two more criteria and three alternatives are created, and Promethee2
	 * resolves the result.
	 */
	@SuppressWarnings("unused")
	private static void prometheeTest2() {
		Promethee2 prom = new Promethee2();

		Goal goal = new Goal();

		goal.importFromXML(new File("D:/kIT/work/MCDA/TOPSIS.xml"));

		// PROM CONFIGURATION
		// adjust or set criterion weights
		// 6 alternatives evaluated on 4 criteria
		Criterion criterion = goal.searchForCriterion("Criterion 1");
		// The rename happens before the value block, which finds this criterion by its new label,
		// so these two steps must stay in this order.
		criterion.setLabel("Investment costs");
		// Weights 0.4, 0.4, 0.1 and 0.2 total 1.1.
		goal.setRelativeWeight(criterion, 0.4);
		// Three criteria share the same linear preference function parameters, and all four are
		// set with inverse false.
		criterion.setPreferenceFunction(new LinearPreferenceFunction(2, 1));
		criterion.setInverse(false);

		criterion = goal.searchForCriterion("Criterion 2");
		criterion.setLabel("Employement needs");
		goal.setRelativeWeight(criterion, 0.4);
		criterion.setPreferenceFunction(new LinearPreferenceFunction(2, 1));
		criterion.setInverse(false);

		criterion = new Criterion();
		criterion.setLabel("Social impact");
		Proportional normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		goal.setRelativeWeight(criterion, 0.1);
		criterion.setPreferenceFunction(new LinearPreferenceFunction(2, 1));
		criterion.setInverse(false);

		criterion = new Criterion();
		criterion.setLabel("Environmental impact");
		normalizationMethod = new Proportional();
		criterion.setNormalizationMethod(normalizationMethod);
		goal.addCriterion(criterion);

		goal.setRelativeWeight(criterion, 0.2);
		criterion.setPreferenceFunction(new UshapePreferenceFunction(.20));
		criterion.setInverse(false);

		// Alternatives 1 to 3 come from the file; 4 to 6 are added here to make six.
		Alternative alternative = new Alternative();
		alternative.setLabel("Alternative 4");
		goal.addAlternative(alternative);

		alternative = new Alternative();
		alternative.setLabel("Alternative 5");
		goal.addAlternative(alternative);

		alternative = new Alternative();
		alternative.setLabel("Alternative 6");
		goal.addAlternative(alternative);

		// SET VALUES
		alternative = goal.searchForAlternative("Alternative 1");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 8.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 7.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 2.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 1.00);

		alternative = goal.searchForAlternative("Alternative 2");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 5.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 3.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 7.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 5.00);

		alternative = goal.searchForAlternative("Alternative 3");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 7.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 5.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 6.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 4.00);

		alternative = goal.searchForAlternative("Alternative 4");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 9.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 9.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 7.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 3.00);

		alternative = goal.searchForAlternative("Alternative 5");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 11.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 10.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 3.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 7.00);

		alternative = goal.searchForAlternative("Alternative 6");
		criterion = goal.searchForCriterion("Investment costs");
		criterion.setValue(alternative.getIdentifier(), 6.00);
		criterion = goal.searchForCriterion("Employement needs");
		criterion.setValue(alternative.getIdentifier(), 9.00);
		criterion = goal.searchForCriterion("Social impact");
		criterion.setValue(alternative.getIdentifier(), 5.00);
		criterion = goal.searchForCriterion("Environmental impact");
		criterion.setValue(alternative.getIdentifier(), 4.00);

		// print out this example, just to make sure
		// start
		System.out.println("Before:--");
		// Printed after all values are set, so this dump shows the complete table fed to the
		// aggregator.
		for (Criterion crit : goal.getCriteria()) {
			System.out.println("crit labels: " + crit.getLabel());
			System.out.println("criteria weights: " + goal.getWeight(crit));
			System.out.println("normalized crit weights: "
					+ goal.getNormalisedWeight(crit));
			System.out.println("Alternatives from criteria: "
					+ crit.getAlternatives().get(0));

			for (Alternative each : goal.getAlternatives()) {
				System.out.println(crit.getValue(each.getIdentifier()));
			}

		}// end

		// CALL PROMETHEE
		goal.setAggregator(prom);
		// Resolution runs with the aggregator just set; nothing here prints the outcome of
		// resolve.
		goal.resolve();

	}

}
