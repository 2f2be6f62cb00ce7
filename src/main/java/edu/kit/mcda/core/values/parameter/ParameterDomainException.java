/*
 * Checked exception raised when a domain rejects a value, a bound or a request.
 */
package edu.kit.mcda.core.values.parameter;

public class ParameterDomainException extends Exception {

	public ParameterDomainException(String _message) {
		super(_message);
	}

}
