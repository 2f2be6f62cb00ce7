/*
 * Console check that builds a four-key weighting, removes one key, prints the normalised weights,
 * then changes one weight and prints them again.
 */
package edu.kit.mcda.core.test;

import java.util.LinkedHashMap;

public class Weighting {

	public static void main(String[] args) {
		test1();
	}

	private static void test1() {
    	edu.kit.mcda.core.Weighting weighting = new edu.kit.mcda.core.Weighting();
    	weighting.setWeight("a", 4.0);
    	weighting.setWeight("b", 9.0);
    	weighting.setWeight("d", 3.0);
    	weighting.setWeight("c", 7.0);
    	weighting.removeWeight("d");
    	LinkedHashMap<String, Double> weights = weighting.getNormalisedWeights();
    	for (String key : weights.keySet()) {
    		System.out.println(key + ": " + weights.get(key));
    	}
    	// A fresh getNormalisedWeights call follows the change to c, so the second printout
    	// reflects the update rather than the earlier map.
    	weighting.setWeight("c", 6.0);
    	weights = weighting.getNormalisedWeights();
    	for (String key : weights.keySet()) {
    		System.out.println(key + ": " + weights.get(key));
    	}
	}

}
