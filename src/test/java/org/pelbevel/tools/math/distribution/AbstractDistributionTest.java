/*
 * Checks the sampling range each distribution reports, the evenly spaced domain built from it, and
 * that a triangular distribution survives export to XML and recreation through the factory.
 */
package org.pelbevel.tools.math.distribution;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

class AbstractDistributionTest {

	/**
	 * Gamma keeps its lower support bound 0 and takes only the 99% quantile above, as its expected
	 * values show.
	 */
	static Stream<Arguments> distributions() {
		return Stream.of(
			// bounded: the support
			Arguments.of(new TriangularDistribution(1, 4, 3), 1.0, 4.0),
			Arguments.of(new UniformDistribution(2, 5), 2.0, 5.0),
			// unbounded ends: the 1% and 99% quantiles
			Arguments.of(new NormalDistribution(0, 1), -2.326348, 2.326348),
			Arguments.of(new GammaDistribution(2, 2), 0.0, 13.276704),
			// Levy, of unbounded support: up to its 70% quantile
			Arguments.of(new LevyDistribution(0, 2), 0.0, 13.470566));
	}

	@ParameterizedTest
	@MethodSource("distributions")
	void sampleRangeIsTheSupportOrTheCentral98Percent(AbstractDistribution _distribution, double _min, double _max) {
		// The tolerance 1e-5 fits the quantiles, which are given to six decimals.
		assertEquals(_min, _distribution.getSampleMin(), 1e-5);
		assertEquals(_max, _distribution.getSampleMax(), 1e-5);
	}

	@Test
	void sampleDomainWidensTheRangeByFivePercentEachSide() {
		// Range 0..10 widened by 5% of its width, 0.5, on each side gives -0.5..10.5; five points
		// spaced 11 / 4 = 2.75 apart.
		assertArrayEquals(new double[] { -0.5, 2.25, 5.0, 7.75, 10.5 }, new UniformDistribution(0, 10).getSampleDomain(5), 1e-9);
	}

	@Test
	void xmlRoundTripKeepsMinMaxAndMode() {
		// The factory picks the subclass from the exported XML, so the cast back to
		// TriangularDistribution holds.
		TriangularDistribution copy = (TriangularDistribution) AbstractDistribution.factory(new TriangularDistribution(1, 4, 3).exportToXML());
		assertArrayEquals(new double[] { 1, 4, 3 }, new double[] { copy.getMin(), copy.getMax(), copy.getMode() });
	}

}
