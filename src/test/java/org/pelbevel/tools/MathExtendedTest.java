/*
 * Checks tied-value ranking and the rank correlation of two value sets; keys a0, a1, ... follow
 * input order, and ranks are read back by key, so the check does not depend on the map order
 * getRankMap returns.
 */
package org.pelbevel.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Rank correlation of criteria (Goal.getRankedCorrelation): ranks from getRankMap, then their correlation.
 */
class MathExtendedTest {

	private static LinkedHashMap<String, Double> map(double... _values) {
		LinkedHashMap<String, Double> __map = new LinkedHashMap<String, Double>();
		for (int i = 0; i < _values.length; i++) {
			__map.put("a" + i, _values[i]);
		}
		return __map;
	}

	private static List<Double> inKeyOrder(LinkedHashMap<String, Double> _ranks) {
		List<Double> __ranks = new ArrayList<Double>();
		for (int i = 0; i < _ranks.size(); i++) {
			__ranks.add(_ranks.get("a" + i));
		}
		return __ranks;
	}

	@Test
	void tiedValuesShareTheAverageRank() {
		LinkedHashMap<String, Double> ranks1 = MathExtended.getRankMap(map(2, 3, 3, 5, 5.5, 8, 10, 10));
		LinkedHashMap<String, Double> ranks2 = MathExtended.getRankMap(map(1.5, 1.5, 4, 3, 1, 5, 5, 9.5));
		// Rank 1 is the smallest value; the two 3s take positions 2 and 3, so each gets their
		// average, 2.5.
		assertEquals(List.of(1.0, 2.5, 2.5, 4.0, 5.0, 6.0, 7.5, 7.5), inKeyOrder(ranks1));
		assertEquals(List.of(2.5, 2.5, 5.0, 4.0, 1.0, 6.5, 6.5, 8.0), inKeyOrder(ranks2));
		// Both rank lists have mean 4.5 and squared deviations summing to 41; their cross products
		// sum to 28, and 28 / 41 = 0.682927.
		assertEquals(0.682927, MathExtended.correlation(ranks1, ranks2), 1e-6);
	}

}
