/*
 * Command-line driver for manual checks of the core goal model: each numeric argument selects one
 * of five scenarios, which run in the order given and may repeat, e.g. "1 3 3". Most scenarios
 * start from create(), which assembles a sample goal with five criteria, a two-level group
 * hierarchy, relative weights and three alternatives with values. They then export it, compare
 * rank correlations or round-trip the weighting through a file. An exception in one scenario is
 * printed and the loop continues with the next argument.
 */
package edu.kit.mcda.core.test;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.DefaultCriterionGroup;
import edu.kit.mcda.core.normalize.Sum;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.logging.Level;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.pelbevel.tools.MathExtended;
import edu.kit.tools.Misc;
import org.apache.log4j.varia.NullAppender;

public class Goal {

	public static void main(String[] _args) {
        // Without arguments only a usage hint is printed and nothing runs.
        if (_args.length > 0) {
            for (String tmpArg : _args) {
		        // Each argument is parsed on its own; a non-numeric one throws
		        // NumberFormatException, which the catch prints before moving on, and numbers
		        // outside 1 to 5 fall into the empty default.
		        try {
                    switch (Integer.parseInt(tmpArg)) {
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
                        default:
        		        	break;
                    }
		        }
		        catch (Exception e) {
		        	e.printStackTrace();
		        }
            }
        }
        else {
            System.out.println("Enter list of tests to perform eg. \"1 3 2 3\"");
        }
	}

    /**
     * Looks for the log4j XML config as a classpath resource, falling back to the same string as a
     * filesystem path, and applies it only if that file exists.
     */
    private static void configureLog4j() {
        File __file;
    	try {
            // If the resource is absent, getResource returns null, the following call throws, and
            // the catch falls back to the plain path.
            URL url = Goal.class.getResource(DEFAULT_LOG4J_PATH);
    		// The URL path is percent-decoded so a location containing escaped characters such as
    		// spaces maps to a real file.
    		if (!url.getFile().isEmpty())
    			__file = new File(URLDecoder.decode(url.getFile(), "UTF-8"));
    		else
    			__file = new File(DEFAULT_LOG4J_PATH);
    	}
    	catch (Exception e) {
    		e.printStackTrace(System.out);
    		__file = new File(DEFAULT_LOG4J_PATH);
    	}
    	// Without an existing file nothing is configured; with one, a NullAppender is added to the
    	// root logger and the java.util.logging root level is raised to SEVERE.
    	if (__file.exists()) {
        DOMConfigurator.configure(__file.getAbsolutePath());
        Logger.getRootLogger().addAppender(new NullAppender());
        // configure jul to be less verbose
        java.util.logging.Logger.getLogger("").setLevel(Level.SEVERE);
        }
    }

	/**
	 * Serialises the sample goal to standard output.
	 */
	private static void test1() {
		edu.kit.mcda.core.Goal goal = create();
		goal.exportToXML(System.out);
	}

	/**
	 * Only exercises the default and per-language label setters; nothing is printed.
	 */
	private static void test2() {
        edu.kit.mcda.core.Goal goal = new edu.kit.mcda.core.Goal();
        goal.setLabel("Cars");
        goal.setLabel(Locale.GERMAN.getLanguage(), "Autos");
	}

	/**
	 * Prints the ranked correlation of the first two criteria returned by getCriteria.
	 */
	private static void test3() {
		edu.kit.mcda.core.Goal goal = create();
		Criterion criterion1 = goal.getCriteria().get(0);
		Criterion criterion2 = goal.getCriteria().get(1);
		System.out.println(goal.getRankedCorrelation(criterion1, criterion2));
		// A new criterion where all three alternatives share 20000 gives a fully tied ranking; its
		// values are printed raw and through Misc.sortByComparator, and getRankMap is called with
		// its result discarded.
		criterion1 = new Criterion();
		criterion1.setLabel("Rank Test 1");
		goal.addCriterion(criterion1);
		Alternative alternative = goal.searchForAlternative("Audi");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);
		alternative = goal.searchForAlternative("BMW");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);
		alternative = goal.searchForAlternative("Mercedes");
		criterion1.setValue(alternative.getIdentifier(), 20000.0);
		System.out.println(criterion1.getValues());
		System.out.println(Misc.sortByComparator(criterion1.getValues(), false));
		goal.getRankMap(criterion1);
		System.out.println("--------------------------------------------------------");
		// Two fixed ten-entry samples keyed "1" to "10" are turned into rank maps and correlated
		// directly with MathExtended, independent of the goal.
		LinkedHashMap<String, Double> rankMap1 = new LinkedHashMap<String, Double>();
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
		System.out.println(
				MathExtended.rankCorrelation(
						MathExtended.getRankMap(rankMap1),
						MathExtended.getRankMap(rankMap2)
				)
		);
		System.out.println("--------------------------------------------------------");
		// This pair contains ties in both maps (3.0 and 10.0 twice in the first, 1.5 and 5.0 twice
		// in the second), exercising how equal values are ranked and correlated.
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
		rankMap2.put("1", 1.5);
		rankMap2.put("2", 1.5);
		rankMap2.put("3", 4.0);
		rankMap2.put("4", 3.0);
		rankMap2.put("5", 1.0);
		rankMap2.put("6", 5.0);
		rankMap2.put("7", 5.0);
		rankMap2.put("8", 9.5);
		System.out.println(
				MathExtended.rankCorrelation(
						MathExtended.getRankMap(rankMap1),
						MathExtended.getRankMap(rankMap2)
				)
		);
	}

	/**
	 * Writes the weighting to a file in the temporary directory, prints results, reads the same
	 * file back and prints again, so the two printouts can be compared across the round trip.
	 */
	private static void test4() {
		edu.kit.mcda.core.Goal goal = create();
		goal.exportWeighting(new File("/tmp/weights.xml"));
		goal.exportResults(System.out);
		goal.importWeighting(new File("/tmp/weights.xml"));
		goal.exportResults(System.out);
	}

	/**
	 * Builds the sample goal; criteria and alternatives are fetched again via searchForCriterion
	 * and searchForAlternative with the same strings set here as default labels, so changing a
	 * label means changing its lookups too.
	 */
	private static edu.kit.mcda.core.Goal create() {
        edu.kit.mcda.core.Goal __goal = new edu.kit.mcda.core.Goal();
        __goal.setLabel("Cars");
        __goal.setLabel(Locale.GERMAN.getLanguage(), "Autos");
        __goal.setDescription("Buy a new car");
        __goal.setDescription(Locale.GERMAN.getLanguage(), "Ein neues Auto kaufen");
        Criterion criterion = new Criterion();
        criterion.setLabel("Price");
        criterion.setLabel(Locale.GERMAN.getLanguage(), "Preis");
        // Price and Consumption get inverted Sum normalisation; Maximum Speed, Loudness and
        // Acceleration are explicitly set not inverted.
        Sum normalizationMethod = new Sum();
        normalizationMethod.setInverse(true);
        criterion.setNormalizationMethod(normalizationMethod);
        __goal.addCriterion(criterion);
        criterion = new Criterion();
        criterion.setLabel("Consumption");
        criterion.setLabel(Locale.GERMAN.getLanguage(), "Verbrauch");
        normalizationMethod = new Sum();
        normalizationMethod.setInverse(true);
        criterion.setNormalizationMethod(normalizationMethod);
        __goal.addCriterion(criterion);
        criterion = new Criterion();
        criterion.setLabel("Maximum Speed");
        criterion.setLabel(Locale.GERMAN.getLanguage(), "Hoechstgeschwindigkeit");
        normalizationMethod = new Sum();
        normalizationMethod.setInverse(false);
        criterion.setNormalizationMethod(normalizationMethod);
        __goal.addCriterion(criterion);
        criterion = new Criterion();
        criterion.setLabel("Loudness");
        criterion.setLabel(Locale.GERMAN.getLanguage(), "Lautstaerke");
        normalizationMethod = new Sum();
        normalizationMethod.setInverse(false);
        criterion.setNormalizationMethod(normalizationMethod);
        __goal.addCriterion(criterion);
        criterion = new Criterion();
        criterion.setLabel("Acceleration");
        criterion.setLabel(Locale.GERMAN.getLanguage(), "Beschleunigung");
        normalizationMethod = new Sum();
        normalizationMethod.setInverse(false);
        criterion.setNormalizationMethod(normalizationMethod);
        __goal.addCriterion(criterion);
        // Price and Consumption go in through the one-argument groupsPut, while the other three
        // criteria are placed into a named group below.
        criterion = __goal.searchForCriterion("Price");
        __goal.groupsPut(criterion);
        criterion = __goal.searchForCriterion("Consumption");
        __goal.groupsPut(criterion);
        // Loudness and the nested Driving Fun group go under Lifestyle, and Maximum Speed and
        // Acceleration go under Driving Fun; each group is put before anything is added to it.
        CriterionGroup lifestyleGroup = new DefaultCriterionGroup();
        lifestyleGroup.setLabel("Lifestyle");
        lifestyleGroup.setLabel(Locale.GERMAN.getLanguage(), "Lebensqualitaet");
        __goal.groupsPut(lifestyleGroup);
        criterion = __goal.searchForCriterion("Loudness");
        __goal.groupsPut(lifestyleGroup, criterion);
        CriterionGroup drinvingGroup = new DefaultCriterionGroup();
        drinvingGroup.setLabel("Driving Fun");
        drinvingGroup.setLabel(Locale.GERMAN.getLanguage(), "Fahrspass");
        __goal.groupsPut(lifestyleGroup, drinvingGroup);
        criterion = __goal.searchForCriterion("Maximum Speed");
        __goal.groupsPut(drinvingGroup, criterion);
        criterion = __goal.searchForCriterion("Acceleration");
        __goal.groupsPut(drinvingGroup, criterion);
        // Relative weights: groups Lifestyle 1 and Driving Fun 3; criteria Price 2, Consumption 1,
        // Loudness 1, Maximum Speed 1, Acceleration 2.
        __goal.setRelativeWeight(lifestyleGroup, 1.0);
        __goal.setRelativeWeight(drinvingGroup, 3);
        criterion = __goal.searchForCriterion("Price");
        __goal.setRelativeWeight(criterion, 2);
        criterion = __goal.searchForCriterion("Consumption");
        __goal.setRelativeWeight(criterion, 1);
        criterion = __goal.searchForCriterion("Loudness");
        __goal.setRelativeWeight(criterion, 1);
        criterion = __goal.searchForCriterion("Maximum Speed");
        __goal.setRelativeWeight(criterion, 1);
        criterion = __goal.searchForCriterion("Acceleration");
        __goal.setRelativeWeight(criterion, 2);
        // Alternatives are added before any values, because each value is keyed by the identifier
        // of an alternative looked up in the goal.
        Alternative alternative = new Alternative();
        alternative.setLabel("BMW");
        alternative.setLabel(Locale.GERMAN.getLanguage(), "BMW");
        __goal.addAlternative(alternative);
        alternative = new Alternative();
        alternative.setLabel("Mercedes");
        alternative.setLabel(Locale.GERMAN.getLanguage(), "Mercedes");
        __goal.addAlternative(alternative);
        alternative = new Alternative();
        alternative.setLabel("Audi");
        alternative.setLabel(Locale.GERMAN.getLanguage(), "Audi");
        __goal.addAlternative(alternative);
        // Each alternative gets one value per criterion; the first, for example, gets price 40000,
        // consumption 10, loudness 110, maximum speed 220 and acceleration 5.
        alternative = __goal.searchForAlternative("BMW");
        criterion = __goal.searchForCriterion("Price");
        criterion.setValue(alternative.getIdentifier(), 40000.0);
        criterion = __goal.searchForCriterion("Consumption");
        criterion.setValue(alternative.getIdentifier(), 10.0);
        criterion = __goal.searchForCriterion("Loudness");
        criterion.setValue(alternative.getIdentifier(), 110.0);
        criterion = __goal.searchForCriterion("Maximum Speed");
        criterion.setValue(alternative.getIdentifier(), 220.0);
        criterion = __goal.searchForCriterion("Acceleration");
        criterion.setValue(alternative.getIdentifier(), 5.0);
        alternative = __goal.searchForAlternative("Mercedes");
        criterion = __goal.searchForCriterion("Price");
        criterion.setValue(alternative.getIdentifier(), 50000.0);
        criterion = __goal.searchForCriterion("Consumption");
        criterion.setValue(alternative.getIdentifier(), 9.0);
        criterion = __goal.searchForCriterion("Loudness");
        criterion.setValue(alternative.getIdentifier(), 95.0);
        criterion = __goal.searchForCriterion("Maximum Speed");
        criterion.setValue(alternative.getIdentifier(), 240.0);
        criterion = __goal.searchForCriterion("Acceleration");
        criterion.setValue(alternative.getIdentifier(), 4.0);
        alternative = __goal.searchForAlternative("Audi");
        criterion = __goal.searchForCriterion("Price");
        criterion.setValue(alternative.getIdentifier(), 30000.0);
        criterion = __goal.searchForCriterion("Consumption");
        criterion.setValue(alternative.getIdentifier(), 7.0);
        criterion = __goal.searchForCriterion("Loudness");
        criterion.setValue(alternative.getIdentifier(), 130.0);
        criterion = __goal.searchForCriterion("Maximum Speed");
        criterion.setValue(alternative.getIdentifier(), 190.0);
        criterion = __goal.searchForCriterion("Acceleration");
        criterion.setValue(alternative.getIdentifier(), 6.0);
		return __goal;
	}

	/**
	 * Loads a goal from a fixed absolute example file and prints each group's label with its
	 * degradation weight.
	 */
	private static void test5() {
		edu.kit.mcda.core.Goal goal = new edu.kit.mcda.core.Goal();
		goal.importFromXML(new File("/home/user/projects/MCDA/MCDA-GUI/examples/Prioritization.xml"));
		for (CriterionGroup tmpGroup : goal.groupsGetGroups())
			System.out.println(tmpGroup.getLabel() + ": " + goal.getDegradationWeight(tmpGroup));
	}

	/**
	 * Registered under the core Goal class rather than this driver, so the debug lines from main
	 * appear in that logger's category.
	 */
	private static final Logger log = Logger.getLogger(edu.kit.mcda.core.Goal.class);

	/**
	 * The leading slash makes getResource resolve from the classpath root; as a File fallback the
	 * same string is an absolute path.
	 */
	private static final String DEFAULT_LOG4J_PATH = "/edu.kit.mcda.MCDA-Core.log4j.xml";

}
