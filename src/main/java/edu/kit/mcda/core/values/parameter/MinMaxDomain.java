package edu.kit.mcda.core.values.parameter;

/**
 * Convenience class based on LabelDomain but with predefined labels 
 */
public class MinMaxDomain extends LabelDomain {
	
	/**
	 * Two-label ordered domain: Minimum sorts before Maximum, and the value starts at Minimum.
	 */
	private static final String LABEL_MINIMUM = "Minimum";
	private static final String LABEL_MAXIMUM = "Maximum";
	
	// #########################################################################
	// ### CONSTRUCTORS & INITIALIZATION #######################################

	/**
	 * Default constructor
	 */
	public MinMaxDomain() throws ParameterDomainException {
		super(LABEL_MINIMUM, LABEL_MAXIMUM);
	}
}
