package edu.kit.mcda.core.ahp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.WeightSetData;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The pairwise comparison (AnalyticHierarchyProcess frame: AHP.setPriorityIndex on the
 * slider's priority index, weights, consistency ratio) and its storage in an AHP weight set.
 */
class AHPTest {

	/**
	 * Setting a comparison also sets its mirror to the reciprocal priority; the scale rises from
	 * the lowest index, with 1 at the balanced index.
	 */
	@ParameterizedTest
	@ValueSource(classes = { DefaultPriorityScheme.class, ImportancePriorityScheme.class })
	void reciprocalScale(Class<? extends PriorityScheme> _scheme) throws Exception {
		AHP ahp = new AHP();
		ahp.setPriorityScheme(_scheme.getConstructor().newInstance());
		PriorityScheme scheme = ahp.getPriorityScheme();
		assertEquals(scheme.getPriorityCount(), scheme.getPriorityLabels().length);
		assertEquals(1d, scheme.getPriorityValue(scheme.getPriorityBalancedIndex()));
		for (int index = 0; index < scheme.getPriorityCount(); index++) {
			ahp.setPriorityIndex("a", "b", index);
			assertEquals(1d, ahp.getPriority("a", "b") * ahp.getPriority("b", "a"), 1e-12);
			if (index > 0)
				assertTrue(scheme.getPriorityValue(index) > scheme.getPriorityValue(index - 1));
		}
	}

	/**
	 * a = 2 b, b = 2 c and a = 4 c is consistent: weights 4/7, 2/7, 1/7 and ratio 0; a circle
	 * a > b > c > a is far above Saaty's limit of 0.1.
	 */
	@Test
	void weightsAndConsistency() {
		AHP ahp = new AHP();
		for (String tmpIdentifier : List.of("a", "b", "c"))
			ahp.add(tmpIdentifier);
		ahp.setPriorityIndex("a", "b", 9);
		ahp.setPriorityIndex("b", "c", 9);
		ahp.setPriorityIndex("a", "c", 11);
		assertEquals(4 / 7d, ahp.getWeights().get("a"), 1e-12);
		assertEquals(1 / 7d, ahp.getWeights().get("c"), 1e-12);
		assertEquals(0d, ahp.getConsistencyRatio(), 1e-12);

		ahp.setPriorityIndex("c", "a", 11);
		assertTrue(ahp.getConsistencyRatio() > 0.1, String.valueOf(ahp.getConsistencyRatio()));
	}

	/**
	 * Values from a criterion's value AHP, and the values restored when it is turned off, hold
	 * only the alternatives still there.
	 */
	@Test
	void valueAHPLeavesRemovedAlternative() {
		Criterion criterion = new Criterion();
		for (String tmpIdentifier : List.of("a", "b", "c"))
			criterion.addAlternative(tmpIdentifier);
		criterion.createValuesFromAHP();
		criterion.removeAlternative("c");
		criterion.createValuesFromAHP();
		assertEquals(List.of("a", "b"), criterion.getAlternatives());
		criterion.setUsingValueAHP(false);
		assertEquals(List.of("a", "b"), criterion.getAlternatives());
	}

	/**
	 * An AHP weight set is saved with its matrix and the class of its scheme, which the import
	 * instantiates again.
	 */
	@Test
	void savedWithScheme() {
		Goal goal = new Goal();
		AHP ahp = new AHP();
		ahp.setPriorityScheme(new ImportancePriorityScheme());
		ahp.add("a");
		ahp.add("b");
		ahp.add("c");
		ahp.setPriorityIndex("a", "b", 14);
		ahp.setPriorityIndex("c", "a", 11);
		goal.createWeightSet("ahp", "AHP", WeightSetData.WeightSetOrigin.AHP).saveAHP(ahp);

		AHP saved = goal.clone().getWeightSetData("ahp").getAHP();
		assertInstanceOf(ImportancePriorityScheme.class, saved.getPriorityScheme());
		assertEquals(ahp.getWeights(), saved.getWeights());
		assertEquals(ahp.getConsistencyRatio(), saved.getConsistencyRatio(), 1e-12);
	}

}
