package edu.kit.mcda.frames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.SpiderWebPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.EnumSource;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.params.provider.ValueSource;

import edu.kit.ites.uuif.frames.Template;
import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.MCDA_KIT;
import edu.kit.mcda.constants.Colors;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.helper.ColorManager;
import edu.kit.mcda.helper.ColorManager.ColorMode;

/**
 * The result frames of the Analysis menu on the shipped example. Expected figures
 * are worked out here from the file's numbers: with WeightedSum and Proportional normalisation a
 * value x of a criterion counts x / sum, or 1 - x / sum for an inverse criterion, times the
 * criterion's share of the weights 5, 8, 3.
 */
class ResultsJobsTest {

	private static final String[] ALTERNATIVES = { "Supplier Alpha", "Supplier Beta", "Supplier Gamma" };
	private static final String[] CRITERIA = { "Cost", "Quality", "Delivery time" };
	/**
	 * Indexed [criterion][alternative] in the order of CRITERIA and ALTERNATIVES.
	 */
	private static final double[][] VALUES = { { 100, 130, 180 }, { 5, 7, 9 }, { 20, 10, 7 } };
	private static final boolean[] INVERSE = { true, false, true };
	private static final double[] WEIGHTS = { 5, 8, 3 };

	private static MCDA_GUI gui;

	@BeforeAll
	static void startProgram() throws Exception {
		gui = new MCDA_KIT(new File(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI())).getUI();
	}

	/** Normalised value of alternative _a for criterion _c among the alternatives _among. */
	private static double normalised(int _c, int _a, int... _among) {
		// Only the alternatives in _among are summed, so One-on-one can normalise over Alpha and
		// Beta alone.
		double sum = Arrays.stream(_among).mapToDouble(a -> VALUES[_c][a]).sum();
		return INVERSE[_c] ? 1 - VALUES[_c][_a] / sum : VALUES[_c][_a] / sum;
	}

	/** Weighted share of criterion _c in the score of alternative _a, the weight of Cost set to _weight. */
	private static double share(int _c, int _a, double _weight) {
		// 16 - 5 + _weight; with the file's weight 5 the total stays 16.
		double total = Arrays.stream(WEIGHTS).sum() - WEIGHTS[0] + _weight;
		// Quality for Gamma: 8/16 · 9/21 ≈ 0.214.
		return (_c == 0 ? _weight : WEIGHTS[_c]) / total * normalised(_c, _a, 0, 1, 2);
	}

	private static double score(int _a) {
		// Cost ≈ 0.756, 0.683 and 0.561 (sum 410), Quality 0.238, 0.333 and 0.429 (sum 21),
		// Delivery 0.459, 0.730 and 0.811 (sum 37); this gives scores Alpha ≈ 0.441, Beta ≈ 0.517
		// and Gamma ≈ 0.542.
		return IntStream.range(0, 3).mapToDouble(c -> share(c, _a, WEIGHTS[0])).sum();
	}

	private static <T extends Template> T show(Class<T> _clazz) throws Exception {
		List<T> frame = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> frame.add(gui.showFrame(_clazz)));
		SwingUtilities.invokeAndWait(() -> { });
		return frame.get(0);
	}

	private static <T extends Component> List<T> find(Container _container, Class<T> _clazz) {
		List<T> found = new ArrayList<>();
		for (Component tmpComponent : _container.getComponents()) {
			if (_clazz.isInstance(tmpComponent))
				found.add(_clazz.cast(tmpComponent));
			if (tmpComponent instanceof Container)
				found.addAll(find((Container) tmpComponent, _clazz));
		}
		return found;
	}

	/**
	 * With "sort" on, the stacked bars stand in the order of the scores, each bar summing
	 * the weighted values of its alternative.
	 */
	@Test
	void stackedBarRanksAlternatives() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Frames are closed first, so the chart is opened with the sort preference already
			// set.
			gui.closeAll();
			gui.setPreference(StackedBarChart.class.getName(), StackedBarChart.PREFERENCES_KEY_SORT, true);
		});
		CategoryDataset dataset;
		try {
			dataset = show(StackedBarChart.class).getChartPanel().getChart().getCategoryPlot().getDataset();
		} finally {
			// Reset in finally, so later frames see sorting off even when show fails.
			gui.setPreference(StackedBarChart.class.getName(), StackedBarChart.PREFERENCES_KEY_SORT, false);
		}
		// Descending score order: Gamma, Beta, Alpha, as the literal list below also states.
		List<Integer> ranking = IntStream.range(0, 3).boxed().sorted(Comparator.comparingDouble(a -> -score(a))).collect(Collectors.toList());
		assertEquals(List.of("Supplier Gamma", "Supplier Beta", "Supplier Alpha"), dataset.getColumnKeys());
		for (int column = 0; column < 3; column++) {
			int alternative = ranking.get(column);
			double total = 0;
			for (int row = 0; row < dataset.getRowCount(); row++)
				total += dataset.getValue(row, column).doubleValue();
			assertEquals(ALTERNATIVES[alternative], dataset.getColumnKey(column));
			assertEquals(score(alternative), total, 1e-9);
			assertEquals(share(1, alternative, WEIGHTS[0]), dataset.getValue("Quality", ALTERNATIVES[alternative]).doubleValue(), 1e-9);
		}
	}

	/**
	 * Each web of a cobweb chart is painted in the colour of its entry (the alternative
	 * for values, the criterion for weights), as in the other charts.
	 */
	@ParameterizedTest
	@ValueSource(classes = { CobwebValues.class, CobwebWeights.class })
	void cobwebSeriesTakeEntryColours(Class<? extends Cobweb> _clazz) throws Exception {
		SpiderWebPlot plot = (SpiderWebPlot) show(_clazz).getChartPanel().getChart().getPlot();
		assertEquals(3, plot.getDataset().getRowCount());
		for (int series = 0; series < 3; series++) {
			String label = (String) plot.getDataset().getRowKey(series);
			// The label is looked up first among the alternatives, then among the criteria; if
			// neither matches, orElseThrow fails the test.
			String identifier = gui.getGoal().getAlternatives().stream().filter(a -> a.getLabel().equals(label)).map(Alternative::getIdentifier)
					.findFirst().orElseGet(() -> gui.getGoal().getCriteria().stream().filter(c -> c.getLabel().equals(label))
							.map(Criterion::getIdentifier).findFirst().orElseThrow());
			assertEquals(gui.getColorManager().getColor(identifier), plot.getSeriesPaint(series), label);
		}
	}

	/**
	 * Colour modes: Custom takes the colours stored in the file, Color-blind the fixed palette in
	 * map order, Black&amp;White grays, Default distinct hues starting at red.
	 */
	@ParameterizedTest
	@EnumSource(ColorMode.class)
	void colourModes(ColorMode _mode) {
		// A separate manager, so the GUI's own colour mode is left unchanged.
		ColorManager manager = new ColorManager(gui.getGoal());
		manager.setColorMode(_mode);
		Color alpha = manager.getColor("a-alpha");
		Color cost = manager.getColor("c-cost");
		switch (_mode) {
			case CUSTOM:
				assertEquals(new Color(0xa6cee3), alpha);
				assertEquals(new Color(0xe31a1c), cost);
				break;
			case COLOR_BLIND:
				// alternatives, then the group, then its criteria
				assertEquals(Colors.COLOR_BLIND[0], alpha);
				// Three alternatives take indices 0 to 2 and the group takes 3, so Cost, its first
				// criterion, gets 4.
				assertEquals(Colors.COLOR_BLIND[4], cost);
				break;
			case BLACK_WHITE:
				for (Color tmpColor : manager.getColorMap().values())
					assertTrue(tmpColor.getRed() == tmpColor.getGreen() && tmpColor.getGreen() == tmpColor.getBlue(), tmpColor.toString());
				break;
			default:
				assertEquals(Color.RED, alpha);
				// Equal counts mean no two entries share a colour.
				assertEquals(manager.getColorMap().size(), manager.getColorMap().values().stream().distinct().count());
		}
	}

	/**
	 * Scanning the importance of Cost (others 8 and 3), Beta overtakes Gamma where
	 * w (nBetaCost - nGammaCost) = 8 (nGammaQuality - nBetaQuality) + 3 (nGammaDelivery - nBetaDelivery).
	 */
	@Test
	void weightsStabilitySwitchOver() throws Exception {
		XYDataset dataset = show(WeightsStability.class).getChartPanel().getChart().getXYPlot().getDataset();
		// 8 · 2/21 + 3 · 3/37 ≈ 1.005, divided by 50/410 ≈ 0.122, gives a Cost weight of about
		// 8.24.
		double expected = (WEIGHTS[1] * (normalised(1, 2, 0, 1, 2) - normalised(1, 1, 0, 1, 2))
				+ WEIGHTS[2] * (normalised(2, 2, 0, 1, 2) - normalised(2, 1, 0, 1, 2)))
				/ (normalised(0, 1, 0, 1, 2) - normalised(0, 2, 0, 1, 2));
		int beta = dataset.indexOf("Supplier Beta");
		int gamma = dataset.indexOf("Supplier Gamma");
		int item = 0;
		// Throws once the items run out if Beta never reaches Gamma; the 0.02 tolerance covers the
		// step between sampled weights.
		while (dataset.getYValue(beta, item) < dataset.getYValue(gamma, item))
			item++;
		assertEquals(expected, dataset.getXValue(beta, item), 0.02);
	}

	/**
	 * The ensemble size comes from the preference ensembleSampleCount, also after a file
	 * is loaded; every alternative is counted once per sample, Gamma always first.
	 */
	@Test
	void ensembleSizeFromPreference() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The size is set before loading, because the test checks that a load keeps it.
			gui.setEnsembleSize(40);
			try {
				gui.load(MCDA_KIT.class.getResource("/examples/Supplier.mcda").toURI());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		try {
			show(Ensemble.class);
			assertEquals(40, gui.getEnsembleManager().getEnsembleSize());
			for (Alternative tmpAlternative : gui.getGoal().getAlternatives())
				assertEquals(40d, Arrays.stream(gui.getEnsembleManager().getRankingCounters(tmpAlternative)).sum(), tmpAlternative.getLabel());
			// Index 0 counts first places; Gamma must lead in all 40 samples.
			assertEquals(40d, gui.getEnsembleManager().getRankingCounters(gui.getGoal().getAlternative("a-gamma"))[0]);
		} finally {
			// Set back to 1000 even when an assertion fails.
			gui.setEnsembleSize(1000);
		}
	}

	static Stream<Arguments> analysisFrames() {
		int[] all = { 0, 1, 2 };
		// Alpha's largest share is Cost, about 0.236, so the Dominance figure for Quality is 0.119
		// / 0.236 ≈ 0.504.
		double alphaMax = IntStream.range(0, 3).mapToDouble(c -> share(c, 0, WEIGHTS[0])).max().getAsDouble();
		// Inverse values over three alternatives sum to 2 and plain ones to 1, so the totals are
		// 0.625, 0.5 and 0.375: Cost, Quality, Delivery time.
		List<String> impactOrder = IntStream.range(0, 3).boxed()
				.sorted(Comparator.comparingDouble(c -> -Arrays.stream(all).mapToDouble(a -> share(c, a, WEIGHTS[0])).sum()))
				.map(c -> CRITERIA[c]).collect(Collectors.toList());
		// Alpha against Beta alone: the differences where Alpha is better and where Beta is better
		double[] oneOnOne = new double[2];
		for (int c = 0; c < 3; c++) {
			// Cost over 230, Quality over 12 and Delivery over 30 give deltas of -0.130, +0.167
			// and +0.333, so the result is [0.130, 0.500]; these are unweighted, and a zero delta
			// counts for Beta.
			double delta = normalised(c, 1, 0, 1) - normalised(c, 0, 0, 1);
			oneOnOne[delta < 0 ? 0 : 1] += Math.abs(delta);
		}
		return Stream.of(
				Arguments.of(Correlation.class, (Function<Template, Object>) f -> find(f, JTable.class).get(0).getValueAt(0, 2),
						String.format("%.3f", pearson(VALUES[0], VALUES[1]))),
				Arguments.of(Dominance.class, (Function<Template, Object>) f -> String.format("%.6f",
						((MCDA_TemplateChart) f).getChartPanel().getChart().getCategoryPlot().getDataset().getValue("Quality", "Supplier Alpha").doubleValue()),
						String.format("%.6f", share(1, 0, WEIGHTS[0]) / alphaMax)),
				Arguments.of(Impact.class, (Function<Template, Object>) f ->
						((MCDA_TemplateChart) f).getChartPanel().getChart().getCategoryPlot().getDataset().getColumnKeys(), impactOrder),
				Arguments.of(OneOnOne.class, (Function<Template, Object>) f -> find(f, JLabel.class).stream().map(JLabel::getText)
						.filter(t -> t.matches("[0-9.]+")).map(t -> String.format("%.3f", Double.parseDouble(t))).collect(Collectors.toList()),
						List.of(String.format("%.3f", oneOnOne[0]), String.format("%.3f", oneOnOne[1]))));
	}

	private static double pearson(double[] _x, double[] _y) {
		double mx = Arrays.stream(_x).average().getAsDouble(), my = Arrays.stream(_y).average().getAsDouble();
		double sxy = 0, sxx = 0, syy = 0;
		for (int i = 0; i < _x.length; i++) {
			sxy += (_x[i] - mx) * (_y[i] - my);
			sxx += (_x[i] - mx) * (_x[i] - mx);
			syy += (_y[i] - my) * (_y[i] - my);
		}
		// For Cost and Quality: sxy = 160, sxx ≈ 3266.7 and syy = 8, so r ≈ 0.990. Constant input
		// gives NaN.
		return sxy / Math.sqrt(sxx * syy);
	}

	/**
	 * Correlation shows the Pearson coefficient of Cost and Quality; Dominance scales
	 * each alternative's weighted values by its largest; Impact orders the criteria by their
	 * total weighted value; One-on-one sums the differences of Alpha and Beta normalised between
	 * the two of them.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("analysisFrames")
	void analysisFrameShowsFigure(Class<? extends Template> _clazz, Function<Template, Object> _read, Object _expected) throws Exception {
		Template frame = show(_clazz);
		Object[] actual = new Object[1];
		// The figure is read on the event thread, where the frame builds it.
		SwingUtilities.invokeAndWait(() -> actual[0] = _read.apply(frame));
		assertEquals(_expected, actual[0]);
	}
}
