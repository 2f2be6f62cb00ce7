/*
 * Label domain fixed to Worst, Average and Best in that order, so compare ranks Worst before Best,
 * the bounds are Worst and Best, and the value starts at Worst.
 */
package edu.kit.mcda.core.values.parameter;

public class WorstAverageBestDomain extends LabelDomain {

	private static final String LABEL_WORST = "Worst";
	private static final String LABEL_AVERAGE = "Average";
	private static final String LABEL_BEST = "Best";
	
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################
	
	/**
	 * Default constructor
	 * @throws ParameterDomainException
	 */
	public WorstAverageBestDomain() throws ParameterDomainException {
		super(LABEL_WORST, LABEL_AVERAGE, LABEL_BEST);
	}
}
