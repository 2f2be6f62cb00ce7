/*
 * Builds the 17 value, label and description entries of the fundamental scale from the nine
 * intensity texts and hands them to the PriorityScheme constructor. The three builders share one
 * mapping from array index to signed intensity (index minus 8), so index 8 is the balanced entry.
 * ImportancePriorityScheme reuses the intensity, relation and description arrays, which is why
 * they are package-visible.
 */
package edu.kit.mcda.core.ahp;

/**
 * Saaty's fundamental scale: the priority values 1/9, 1/8, ..., 1/2, 1, 2, ..., 9 (17 indices,
 * balanced index 8), with Saaty's random consistency indices as consistency references.
 */
public class DefaultPriorityScheme extends PriorityScheme {

	/**
	 * Nine texts, one per magnitude from equal to extreme; their count fixes the scale length at 2
	 * * 9 - 1 = 17.
	 */
	static final String[] INTENSITIES = { "equal importance", "weak importance", "moderate importance",
			"moderate plus", "strong importance", "strong plus", "very strong importance", "very, very strong",
			"extreme importance" };

	/**
	 * Indexed by magnitude above the balanced index; getPriorityRelation swaps the {0} and {1}
	 * placeholders for indices below it.
	 */
	static final String[] RELATIONS = { "{0} and {1} are of equal importance",
			"{0} is weakly more important than {1}", "{0} is moderately more important than {1}",
			"{0} is moderately to strongly more important than {1}", "{0} is strongly more important than {1}",
			"{0} is strongly to very strongly more important than {1}", "{0} is very strongly more important than {1}",
			"{0} is very to extremely more important than {1}", "{0} is extremely more important than {1}" };

	static final String[] RELATIONS_GERMAN = { "{0} und {1} sind gleich wichtig",
			"{0} ist etwas wichtiger als {1}", "{0} ist mäßig wichtiger als {1}",
			"{0} ist mäßig bis deutlich wichtiger als {1}", "{0} ist deutlich wichtiger als {1}",
			"{0} ist deutlich bis sehr viel wichtiger als {1}", "{0} ist sehr viel wichtiger als {1}",
			"{0} ist sehr viel bis extrem wichtiger als {1}", "{0} ist extrem wichtiger als {1}" };

	/**
	 * Saaty's random consistency indices for matrix sizes 0 to 15.
	 */
	private static final double[] CONSISTENCY_REFERENCES = { 0, 0, 0, 0.58, 0.90, 1.12, 1.24, 1.32, 1.41, 1.45,
			1.49, 1.51, 1.48, 1.56, 1.57, 1.59 };

	public DefaultPriorityScheme() {
		super(createValues(), createLabels(), createDescriptions(), RELATIONS, RELATIONS_GERMAN, CONSISTENCY_REFERENCES);
	}

	private static double[] createValues() {
		double[] __values = new double[2 * INTENSITIES.length - 1];
		for (int index = 0; index < __values.length; index++) {
			// Signed intensity: index 0 gives -8, index 8 gives 0, index 16 gives 8.
			int intensity = index - INTENSITIES.length + 1;
			// Negative intensities give reciprocals, so -8 gives 1 / (1 + 8) = 1/9; the others
			// give 1 + intensity, so 8 gives 9 and 0 gives 1.
			__values[index] = intensity < 0 ? 1d / (1 - intensity) : 1 + intensity;
		}
		return __values;
	}

	private static String[] createLabels() {
		String[] __labels = new String[2 * INTENSITIES.length - 1];
		for (int index = 0; index < __labels.length; index++) {
			int intensity = index - INTENSITIES.length + 1;
			// Same mapping as the values, so index 0 is labelled "1/9" and index 16 "9".
			__labels[index] = intensity < 0 ? "1/" + (1 - intensity) : String.valueOf(1 + intensity);
		}
		return __labels;
	}

	static String[] createDescriptions() {
		String[] __descriptions = new String[2 * INTENSITIES.length - 1];
		for (int index = 0; index < __descriptions.length; index++) {
			int intensity = index - INTENSITIES.length + 1;
			// Below the balanced index the magnitude is mirrored: index 0 reads INTENSITIES[8]
			// plus " of the other", that is "extreme importance of the other".
			__descriptions[index] = intensity < 0 ? INTENSITIES[-intensity] + " of the other" : INTENSITIES[intensity];
		}
		return __descriptions;
	}

}
