package edu.kit.ites.uuif;

import java.util.Set;

/**
 * Kinds of changes of the model that frames and containers are notified about. They travel as
 * their string form, see {@link #toString()}.
 */
public enum ChangeType {
	/**
	 * ANY is what the overloads of UUIF.updateFrames send when no change type is given, for
	 * example after a load has replaced the whole model.
	 */
	ANY, STRUCTURE, VALUES, WEIGHTS, META, SYSTEM, ENSEMBLE;

	/**
	 * Checks if any of the given change types is within the set.
	 *
	 * @param _changeTypes
	 *            registered change types
	 * @param _tests
	 *            change types to look for
	 * @return true if the set contains at least one of _tests
	 */
	public static boolean containsAny(Set<String> _changeTypes, String... _tests) {
		// Values are compared as exact strings, so callers pass the toString() form of the
		// constants. With no tests given the result is false.
		for (String test : _tests) {
			if (_changeTypes.contains(test))
				return true;
		}
		return false;
	}
}
