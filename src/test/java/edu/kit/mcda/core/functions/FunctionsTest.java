package edu.kit.mcda.core.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class FunctionsTest {

	/**
	 * A copy, as the distribution dialog edits, gives the same default value and keeps giving
	 * samples rather than the default.
	 */
	@Test
	void copyKeepsItsDefaultSettings() {
		TriangularFunction triangular = new TriangularFunction();
		triangular.createDistribution(1, 4, 3);
		triangular.setModalAsDefault(false);
		triangular.setProvideDefault(false);
		TriangularFunction copy = triangular.clone();
		assertEquals(triangular.getDefaultValue(), copy.getDefaultValue(), 1e-12);
		assertFalse(copy.isProvideDefault());
	}

}
