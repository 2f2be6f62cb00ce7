package edu.kit.mcda.core.aggregation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.core.aggregation.promethee.Promethee1;
import edu.kit.mcda.core.aggregation.promethee.Promethee2;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.function.Supplier;
import java.util.function.ToDoubleBiFunction;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The aggregation methods, each applied to a goal the way the Aggregator dialog does
 * (Goal.setAggregator, then resolve).
 */
class AggregationTest {

	static Expression expression(String _expression) {
		Expression __expression = new Expression();
		__expression.setExpression(_expression);
		return __expression;
	}

	/**
	 * A dominates B dominates C on all three criteria (the third one inverse), weights 1/2/3.
	 */
	static Goal dominance() {
		Goal goal = new Goal();
		String[] alternatives = { "A", "B", "C" };
		for (String tmpIdentifier : alternatives) {
			Alternative alternative = new Alternative();
			alternative.setIdentifier(tmpIdentifier);
			alternative.setLabel(tmpIdentifier);
			goal.addAlternative(alternative);
		}
		double[][] values = { { 3, 2, 1 }, { 9, 5, 4 }, { 1, 2, 3 } };
		for (int i = 0; i < 3; i++) {
			Criterion criterion = new Criterion();
			criterion.setIdentifier("c" + i);
			criterion.setLabel("c" + i);
			goal.addCriterion(criterion);
			for (int j = 0; j < 3; j++)
				criterion.setValue(alternatives[j], values[i][j]);
			criterion.setInverse(i == 2);
			goal.setRelativeWeight(criterion, i + 1d);
		}
		return goal;
	}

	static Stream<Arguments> allMethods() {
		return Stream.<Supplier<AbstractAggregation>>of(WeightedSum::new, WeightedProduct::new, WeightedRanked::new, Minimum::new,
				Maximum::new, () -> expression("weighted_c0 + weighted_c1 + weighted_c2"), Topsis::new, Vikor::new, Promethee1::new,
				Promethee2::new).map(s -> Arguments.of(s.get().getClass().getSimpleName(), s));
	}

	/**
	 * Every method ranks a dominating alternative first and a dominated one last, and a saved
	 * goal (clone is export plus import) keeps the method with its settings.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("allMethods")
	void dominanceOrderAndSaving(String _name, Supplier<AbstractAggregation> _aggregator) {
		Goal goal = dominance();
		goal.setAggregator(_aggregator.get());
		LinkedHashMap<Alternative, Double> scores = goal.resolve();
		double a = scores.get(goal.getAlternative("A")), b = scores.get(goal.getAlternative("B")), c = scores.get(goal.getAlternative("C"));
		assertTrue(a > b && b > c, _name + ": " + scores);

		Goal saved = goal.clone();
		assertEquals(goal.getAggregator().getClass(), saved.getAggregator().getClass());
		assertEquals(a, saved.resolve(saved.getAlternative("A")), 1e-12);
		assertEquals(c, saved.resolve(saved.getAlternative("C")), 1e-12);
	}

	static Stream<Arguments> closedForms() {
		ToDoubleBiFunction<Goal, Alternative> sum = (g, a) -> g.getCriteria().stream().mapToDouble(c -> g.getWeightedNormalised(c, a)).sum();
		return Stream.of(
				Arguments.of(new WeightedSum(), sum),
				Arguments.of(new WeightedProduct(), (ToDoubleBiFunction<Goal, Alternative>) (g, a) -> g.getCriteria().stream()
						.mapToDouble(c -> Math.pow(c.getNormalizedValue(a.getIdentifier()), g.getNormalisedWeight(c))).reduce(1, (x, y) -> x * y)),
				Arguments.of(new WeightedRanked(), (ToDoubleBiFunction<Goal, Alternative>) (g, a) -> g.getCriteria().stream()
						.mapToDouble(c -> g.getNormalisedWeight(c) * g.getAlternatives().stream()
								.filter(o -> c.getNormalizedValue(a.getIdentifier()) > c.getNormalizedValue(o.getIdentifier())).count() / 2d).sum()),
				Arguments.of(new Minimum(), (ToDoubleBiFunction<Goal, Alternative>) (g, a) -> g.getCriteria().stream()
						.mapToDouble(c -> g.getWeightedNormalised(c, a)).min().getAsDouble()),
				Arguments.of(new Maximum(), (ToDoubleBiFunction<Goal, Alternative>) (g, a) -> g.getCriteria().stream()
						.mapToDouble(c -> g.getWeightedNormalised(c, a)).max().getAsDouble()),
				Arguments.of(expression("weighted_Cost + 2 * normalized_Quality - Delivery_time / 100"),
						(ToDoubleBiFunction<Goal, Alternative>) (g, a) -> g.getWeightedNormalised(g.getCriterion("c-cost"), a)
								+ 2 * g.getCriterion("c-quality").getNormalizedValue(a.getIdentifier())
								- g.getCriterion("c-delivery").getValue(a.getIdentifier()) / 100));
	}

	/**
	 * The score rules on the example (three alternatives, so rank counts are divided by 2):
	 * weighted sum, weighted product, weighted share of worse alternatives, smallest and largest
	 * weighted value, and a free expression over the criterion variables (label-named).
	 */
	@ParameterizedTest(name = "{index}")
	@MethodSource("closedForms")
	void scoreRules(AbstractAggregation _aggregator, ToDoubleBiFunction<Goal, Alternative> _rule) throws Exception {
		Goal goal = new Goal();
		try (InputStream in = Goal.class.getResourceAsStream("/examples/Supplier.mcda")) {
			goal.importFromXML(in);
		}
		goal.setAggregator(_aggregator);
		LinkedHashMap<Alternative, Double> scores = goal.resolve();
		for (Alternative tmpAlternative : goal.getAlternatives())
			assertEquals(_rule.applyAsDouble(goal, tmpAlternative), scores.get(tmpAlternative), 1e-12, tmpAlternative.getLabel());
	}

	/**
	 * VIKOR on a criterion where all alternatives are equal, and on a single alternative, still
	 * gives finite scores; where all alternatives share the largest regret, group utility ranks
	 * them.
	 */
	@Test
	void vikorOnEqualValuesAndSingleAlternative() {
		Goal goal = dominance();
		goal.setAggregator(new Vikor());
		double[][] values = { { 9, 1, 1 }, { 1, 9, 1 }, { 5, 1, 1 } };
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++)
				goal.getCriterion("c" + i).setValue(goal.getAlternatives().get(j).getIdentifier(), values[i][j]);
			goal.setRelativeWeight(goal.getCriterion("c" + i), 1d);
		}
		LinkedHashMap<Alternative, Double> scores = goal.resolve();
		assertTrue(scores.get(goal.getAlternative("B")) > scores.get(goal.getAlternative("A")), scores.toString());
		for (Alternative tmpAlternative : goal.getAlternatives())
			goal.getCriterion("c0").setValue(tmpAlternative.getIdentifier(), 5);
		assertTrue(goal.resolve().values().stream().allMatch(Double::isFinite), goal.resolve().toString());
		goal.removeAlternative("B");
		goal.removeAlternative("C");
		assertTrue(goal.resolve().values().stream().allMatch(Double::isFinite), goal.resolve().toString());
	}

}
