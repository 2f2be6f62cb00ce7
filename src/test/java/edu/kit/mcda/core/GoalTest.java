package edu.kit.mcda.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.core.constants.Resources;
import edu.kit.mcda.core.functions.TriangularFunction;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.pelbevel.tools.BuildInformation;

/**
 * The goal as the program loads, saves, weighs and analyses it, on the
 * example file Supplier.mcda: Cost (inverse) 100/130/180, Quality 5/7/9, Delivery time (inverse)
 * 20/10/7 for Alpha/Beta/Gamma, weights 5/8/3, Proportional normalization, WeightedSum.
 */
class GoalTest {

	@TempDir
	Path dir;

	static Goal supplier() throws Exception {
		Goal goal = new Goal();
		try (InputStream in = Goal.class.getResourceAsStream("/examples/Supplier.mcda")) {
			assertEquals(Goal.ImportState.OK, goal.importFromXML(in));
		}
		return goal;
	}

	static double[] scores(Goal _goal) {
		return _goal.resolve().values().stream().mapToDouble(Double::doubleValue).toArray();
	}

	/**
	 * The example imports with its structure and scores (Proportional: x / sum, inverse
	 * 1 - x / sum; weights 5/16, 8/16, 3/16), and a saved file carries the build version (above
	 * 9.3, so the current importer reads it) and opens again with the same content.
	 */
	@Test
	void importAndExport() throws Exception {
		Goal goal = supplier();
		assertEquals("Choose a supplier", goal.getLabel());
		assertEquals(3, goal.getCriteria().size());
		assertTrue(goal.getCriterion("c-cost").isInverse());
		double alpha = 5 / 16d * (1 - 100 / 410d) + 8 / 16d * (5 / 21d) + 3 / 16d * (1 - 20 / 37d);
		double gamma = 5 / 16d * (1 - 180 / 410d) + 8 / 16d * (9 / 21d) + 3 / 16d * (1 - 7 / 37d);
		assertEquals(alpha, goal.resolve(goal.getAlternative("a-alpha")), 1e-12);
		assertEquals(gamma, goal.resolve(goal.getAlternative("a-gamma")), 1e-12);

		File file = dir.resolve("saved.mcda").toFile();
		goal.exportToXML(file);
		String version = Files.readString(file.toPath()).replaceAll("(?s).*<mcdaInterface[^>]*version=\"([^\"]*)\".*", "$1");
		assertEquals(Resources.BUILD.getVersion(), version);
		assertTrue(BuildInformation.parse(version).isHigherThan(9, 3), version);

		Goal reloaded = new Goal();
		assertEquals(Goal.ImportState.OK, reloaded.importFromXML(file));
		assertEquals(goal.getIdActualWeighting(), reloaded.getIdActualWeighting());
		assertEquals(goal.getCriterion("c-cost").isInverse(), reloaded.getCriterion("c-cost").isInverse());
		assertArrayEquals(scores(goal), scores(reloaded), 1e-12);

		// a linked criterion whose linked analysis could not be read is saved as a plain one
		goal.addCriterion(new LinkedCriterion());
		goal.exportToXML(file);
		assertEquals(Goal.ImportState.OK, reloaded.importFromXML(file));
		assertEquals(4, reloaded.getCriteria().size());
	}

	/**
	 * A file between versions 7.4 and 9.4 names the former packages aggregate and normalize (and
	 * Sum for Proportional); the importer renames them.
	 */
	@Test
	void importBefore9_4() throws Exception {
		String xml;
		try (InputStream in = Goal.class.getResourceAsStream("/examples/Supplier.mcda")) {
			xml = new String(in.readAllBytes(), "UTF-8");
		}
		xml = xml.replace("version=\"9.4\"", "version=\"8.2\"").replace("core.aggregation.", "core.aggregate.")
				.replace("core.normalization.Proportional", "core.normalize.Sum");
		File file = dir.resolve("old.mcda").toFile();
		Files.writeString(file.toPath(), xml);
		Goal goal = new Goal();
		assertEquals(Goal.ImportState.OK, goal.importFromXML(file));
		assertEquals("8.2", goal.getStoredVersion());
		assertTrue(goal.getCriterion("c-cost").getNormalizationMethod() instanceof edu.kit.mcda.core.normalization.Proportional);
		assertArrayEquals(scores(supplier()), scores(goal), 1e-12);
	}

	/**
	 * A direct weight changes the result; a weight set keeps its own weights and
	 * origin, switching sets switches the result, and both survive saving (clone is export plus
	 * import); the one-argument setWeights writes to the active set, changeFlagWeightingSet sets
	 * the origin by name.
	 */
	@Test
	void weightsAndWeightSets() throws Exception {
		Goal goal = supplier();
		String defaultSet = goal.getIdActualWeighting();
		double[] defaultScores = scores(goal);

		goal.setRelativeWeight(goal.getCriterion("c-quality"), 0d);
		assertEquals(0d, goal.getNormalisedWeight(goal.getCriterion("c-quality")));
		assertEquals(5 / 8d, goal.getNormalisedWeight(goal.getCriterion("c-cost")), 1e-12);
		goal.setRelativeWeight(goal.getCriterion("c-quality"), 8d);
		assertArrayEquals(defaultScores, scores(goal), 1e-12);

		WeightSetData swing = goal.createWeightSet("swing", "Swing", WeightSetData.WeightSetOrigin.SWING);
		swing.setSwingValues(new LinkedHashMap<>(java.util.Map.of("c-cost", 100d)));
		LinkedHashMap<String, Double> costOnly = new LinkedHashMap<>();
		costOnly.put("c-cost", 1d);
		costOnly.put("c-quality", 0d);
		costOnly.put("c-delivery", 0d);
		goal.setWeights(costOnly, "swing");
		assertArrayEquals(defaultScores, scores(goal), 1e-12);
		goal.setWeightSet("swing");
		assertArrayEquals(new double[] { 1 - 100 / 410d, 1 - 130 / 410d, 1 - 180 / 410d }, scores(goal), 1e-12);

		Goal saved = goal.clone();
		assertEquals("swing", saved.getIdActualWeighting());
		assertEquals(WeightSetData.WeightSetOrigin.SWING, saved.getWeightSetOrigin());
		assertEquals(100d, saved.getWeightSetData("swing").getSwingValues().get("c-cost"));
		assertArrayEquals(scores(goal), scores(saved), 1e-12);
		saved.setWeightSet(defaultSet);
		assertArrayEquals(defaultScores, scores(saved), 1e-12);

		costOnly.put("c-quality", 1d);
		goal.setWeights(costOnly);
		goal.changeFlagWeightingSet("swing", "SMART");
		assertEquals(0.5, goal.getNormalisedWeight(goal.getCriterion("c-quality")), 1e-12);
		assertEquals(WeightSetData.WeightSetOrigin.SMART, goal.getWeightSetOrigin("swing"));
	}

	/**
	 * The weight scan sets the scanned weight from 0 to 10 (renormalised: best 1, worst 0
	 * per step); the fraction scan (analyse) scales only the scanned criterion's share, so factor 1
	 * is the result and factor 0 drops the share and can change the ranking; the value scan moves
	 * one value over its range.
	 */
	@Test
	void stabilityScans() throws Exception {
		Goal goal = supplier();
		Criterion quality = goal.getCriterion("c-quality");
		Alternative alpha = goal.getAlternative("a-alpha");

		LinkedHashMap<String, ArrayList<Double>> scan = goal.getWeightStabilityScan("c-quality", 0, 10, 10, false, false);
		assertEquals(11, scan.get("a-alpha").size());
		Goal noQuality = goal.clone();
		noQuality.setRelativeWeight(noQuality.getCriterion("c-quality"), 0d);
		assertEquals(noQuality.resolve(noQuality.getAlternative("a-beta")), scan.get("a-beta").get(0), 1e-12);
		scan = goal.getWeightStabilityScan("c-quality", 0, 10, 10, false, true);
		for (int i = 0; i < 11; i++) {
			int step = i;
			assertEquals(1d, scan.values().stream().mapToDouble(s -> s.get(step)).max().getAsDouble(), 1e-12);
			assertEquals(0d, scan.values().stream().mapToDouble(s -> s.get(step)).min().getAsDouble(), 1e-12);
		}

		assertEquals(goal.resolve(alpha), goal.analyse(quality, 1d, false).get(alpha), 1e-12);
		LinkedHashMap<Alternative, Double> withoutQuality = goal.analyse(quality, 0d);
		for (Alternative tmpAlternative : goal.getAlternatives())
			assertEquals(goal.resolve(tmpAlternative) - goal.getWeightedNormalised(quality, tmpAlternative), withoutQuality.get(tmpAlternative), 1e-12);
		assertTrue(withoutQuality.get(goal.getAlternative("a-beta")) > withoutQuality.get(goal.getAlternative("a-gamma")));

		scan = goal.getValueStabilityScans("c-quality", "a-alpha", 5, 9, 4);
		assertEquals(5, scan.get("a-alpha").size());
		for (int i = 1; i < 5; i++)
			assertTrue(scan.get("a-alpha").get(i) > scan.get("a-alpha").get(i - 1));
	}

	/**
	 * Pearson correlation of the raw values and Spearman correlation of their ranks;
	 * Cost and Quality rise together (r = 0.9897), Delivery time falls as Cost rises.
	 */
	@Test
	void correlation() throws Exception {
		Goal goal = supplier();
		LinkedHashMap<String, LinkedHashMap<String, Double>> pearson = goal.getCorrelation();
		LinkedHashMap<String, LinkedHashMap<String, Double>> spearman = goal.getRankedCorrelation();
		assertEquals(1d, pearson.get("c-cost").get("c-cost"), 1e-12);
		assertEquals(0.98974, pearson.get("c-cost").get("c-quality"), 1e-5);
		assertEquals(pearson.get("c-cost").get("c-delivery"), pearson.get("c-delivery").get("c-cost"), 1e-12);
		assertEquals(1d, spearman.get("c-cost").get("c-quality"), 1e-12);
		assertEquals(-1d, spearman.get("c-cost").get("c-delivery"), 1e-12);
	}

	/**
	 * The ensemble of the goal counts one rank per alternative and sample; a goal without
	 * distributions gives every sample the resolved score, a distribution on one value spreads
	 * that alternative; results stay cached until the sample count changes.
	 */
	@Test
	void ensemble() throws Exception {
		Goal goal = supplier();
		EnsembleManager manager = goal.getEnsembleManager();
		manager.setSampleCount(50);
		manager.evaluate();
		Alternative gamma = goal.getAlternative("a-gamma");
		assertEquals(goal.resolve(gamma), manager.getMean(gamma), 1e-12);
		assertEquals(manager.getMinimum(gamma), manager.getMaximum(gamma), 1e-12);
		assertArrayEquals(new double[] { 50, 0, 0 }, manager.getRankingCounters(gamma));
		assertEquals(goal.getAlternatives(), manager.getRankingOrder());

		TriangularFunction triangular = new TriangularFunction();
		triangular.createDistribution(0, 30, 10);
		goal.getCriterion("c-quality").setValueFunction("a-alpha", triangular);
		manager.setSampleCount(400);
		manager.evaluate();
		Alternative alpha = goal.getAlternative("a-alpha");
		assertTrue(manager.getMinimum(alpha) < manager.getMedian(alpha) && manager.getMedian(alpha) < manager.getMaximum(alpha));
		for (Alternative tmpAlternative : goal.getAlternatives())
			assertEquals(400d, java.util.Arrays.stream(manager.getRankingCounters(tmpAlternative)).sum());
		assertNotEquals(0d, manager.getRankingCounters(alpha)[0]);
	}

}
