/*
 * Console check of edu.kit.mcda.core.Weighting. It sets four weights, prints the normalised
 * weights in the order the returned map iterates, then sets key c again and prints a second time
 * so the two outputs can be compared.
 */
package edu.kit.mcda.core.test;

import java.util.LinkedHashMap;

public class Weighting {
    public static void main(final String[] _args) {
	test1();
    }

    private static void test1() {
	final edu.kit.mcda.core.Weighting weighting = new edu.kit.mcda.core.Weighting();
	weighting.setWeight("a", 4.0);
	weighting.setWeight("b", 9.0);
	weighting.setWeight("d", 3.0);
	weighting.setWeight("c", 7.0);
	LinkedHashMap<String, Double> weights = weighting.getNormalisedWeights();
	for (final String key : weights.keySet()) {
	    System.out.println(key + ": " + weights.get(key));
	}
	weighting.setWeight("c", 6.0);
	weights = weighting.getNormalisedWeights();
	for (final String key : weights.keySet()) {
	    System.out.println(key + ": " + weights.get(key));
	}
    }
}
