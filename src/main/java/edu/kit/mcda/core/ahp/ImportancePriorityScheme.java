package edu.kit.mcda.core.ahp;

/**
 * The balanced scale: the 17 indices stand for importance shares of 50:50 up to 90:10 in steps of
 * 5, the priority value of a share w being w / (1 - w), that is 1, 1.22, 1.5, 1.86, 2.33, 3, 4,
 * 5.67 and 9 (and their inverses). Its consistency references were estimated with
 * {@link AHP#generateConsistencyReference(int)} (1E6 random matrices per size).
 */
public class ImportancePriorityScheme extends PriorityScheme {

	/**
	 * Consistency references for matrix sizes 0 to 15.
	 */
	private static final double[] CONSISTENCY_REFERENCES = { 0, 0, 0, 0.28, 0.46, 0.57, 0.64, 0.69, 0.72, 0.75,
			0.77, 0.79, 0.80, 0.81, 0.82, 0.83 };

	public ImportancePriorityScheme() {
		// The descriptions and relations come from DefaultPriorityScheme. They fit because both
		// scales take their length from the same INTENSITIES array.
		super(createValues(), createLabels(), DefaultPriorityScheme.createDescriptions(), DefaultPriorityScheme.RELATIONS,
				DefaultPriorityScheme.RELATIONS_GERMAN, CONSISTENCY_REFERENCES);
	}

	/**
	 * The importance share of the row entity in percent, from 10 to 90.
	 */
	private static int getShare(int _index) {
		// Index 0 gives 10, index 8 gives 50 and index 16 gives 90.
		return 50 + 5 * (_index - DefaultPriorityScheme.INTENSITIES.length + 1);
	}

	private static double[] createValues() {
		double[] __values = new double[2 * DefaultPriorityScheme.INTENSITIES.length - 1];
		// Share 60 gives 60 / 40 = 1.5 and share 10 gives 10 / 90 = 1/9. The 100d keeps the
		// division in floating point, and mirrored shares give inverse values.
		for (int index = 0; index < __values.length; index++)
			__values[index] = getShare(index) / (100d - getShare(index));
		return __values;
	}

	private static String[] createLabels() {
		String[] __labels = new String[2 * DefaultPriorityScheme.INTENSITIES.length - 1];
		// Labels are share pairs, for example "60:40" at index 10.
		for (int index = 0; index < __labels.length; index++)
			__labels[index] = getShare(index) + ":" + (100 - getShare(index));
		return __labels;
	}

}
