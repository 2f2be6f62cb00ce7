package edu.kit.mcda.core.normalization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.kit.mcda.core.Criterion;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The normalization functions on a criterion with the values 2, 4 and 10, set the way
 * the Normalization frame sets them (Criterion.setNormalizationMethod, Criterion.setInverse).
 */
class NormalizationTest {

	static double[] normalize(AbstractNormalization _function, boolean _inverse) {
		Criterion criterion = new Criterion();
		criterion.setValue("x", 2d);
		criterion.setValue("y", 4d);
		criterion.setValue("z", 10d);
		criterion.setNormalizationMethod(_function);
		criterion.setInverse(_inverse);
		return criterion.getNormalizedValues().values().stream().mapToDouble(Double::doubleValue).toArray();
	}

	/**
	 * A larger value is better, unless the criterion is inverse: then a smaller one is.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "AdjustedSimpleExponential", "AdjustedSimpleLinear", "AdjustedSimpleQuadratic", "AutoSoftmax", "Exponential",
			"Linear", "Proportional", "Quadratic", "Rank", "SimpleExponential", "SimpleLinear", "SimpleQuadratic", "Softmax", "Vector" })
	void inverseReversesTheOrder(String _function) throws Exception {
		Class<?> clazz = Class.forName(AbstractNormalization.class.getPackageName() + "." + _function);
		double[] normal = normalize((AbstractNormalization) clazz.getConstructor().newInstance(), false);
		double[] inverse = normalize((AbstractNormalization) clazz.getConstructor().newInstance(), true);
		assertTrue(normal[0] < normal[1] && normal[1] < normal[2], Arrays.toString(normal));
		assertTrue(inverse[0] > inverse[1] && inverse[1] > inverse[2], Arrays.toString(inverse));
	}

	/**
	 * Adjusted functions take their bounds from the criterion (minimum 0, maximum 1), Proportional
	 * divides by the sum (inverse: 1 minus that), Rank spreads the ranks over 1/4..3/4, Vector
	 * divides by the Euclidean norm.
	 */
	@ParameterizedTest
	@CsvSource({
		"AdjustedSimpleLinear, false, 0,     0.25,  1",
		"AdjustedSimpleLinear, true,  1,     0.75,  0",
		"Proportional,         false, 0.125, 0.25,  0.625",
		"Proportional,         true,  0.875, 0.75,  0.375",
		"Rank,                 false, 0.25,  0.5,   0.75",
		"Vector,               false, 0.18257418583505536, 0.3651483716701107, 0.9128709291752769"})
	void valuesAndBounds(String _function, boolean _inverse, double _x, double _y, double _z) throws Exception {
		Class<?> clazz = Class.forName(AbstractNormalization.class.getPackageName() + "." + _function);
		assertArrayEquals(new double[] { _x, _y, _z }, normalize((AbstractNormalization) clazz.getConstructor().newInstance(), _inverse), 1e-12);
	}

	/**
	 * Fixed domain bounds scale linearly between them; harmonising divides by the sum over the
	 * alternatives, so the values add up to 1.
	 */
	@Test
	void domainBoundsAndHarmonise() {
		Linear linear = new Linear();
		linear.setDomainBounds(0, 20);
		assertArrayEquals(new double[] { 0.1, 0.2, 0.5 }, normalize(linear, false), 1e-12);
		linear.setHarmonise(true);
		assertArrayEquals(new double[] { 0.1 / 0.8, 0.2 / 0.8, 0.5 / 0.8 }, normalize(linear, false), 1e-12);
		assertEquals(1d, Arrays.stream(normalize(linear, true)).sum(), 1e-12);
	}

	/**
	 * Criteria with the default normalization follow their own direction, whichever is read first.
	 */
	@Test
	void defaultNormalizationPerCriterion() {
		Criterion first = new Criterion();
		Criterion second = new Criterion();
		for (Criterion tmpCriterion : List.of(first, second)) {
			tmpCriterion.setValue("x", 2d);
			tmpCriterion.setValue("y", 4d);
			tmpCriterion.getNormalizedValues();
		}
		second.setInverse(true);
		first.getNormalizedValues();
		assertTrue(second.getNormalizedValue("x") > second.getNormalizedValue("y"), second.getNormalizedValues().toString());
	}

	/**
	 * The exponential function of the former package normalize rises with the value too, unless
	 * inverse.
	 */
	@Test
	void formerExponentialRisesWithTheValue() {
		edu.kit.mcda.core.normalize.Exponential exponential = new edu.kit.mcda.core.normalize.Exponential();
		assertTrue(exponential.doNormalize(null, 2) < exponential.doNormalize(null, 8));
		exponential.setInverse(true);
		assertTrue(exponential.doNormalize(null, 2) > exponential.doNormalize(null, 8));
	}

}
