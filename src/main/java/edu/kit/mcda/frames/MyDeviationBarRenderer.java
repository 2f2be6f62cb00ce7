package edu.kit.mcda.frames;

import org.jfree.chart.renderer.category.IntervalBarRenderer;

/**
 * Renderer of the ensemble's interval bar chart: each bar spans the start and end value of its
 * item in an IntervalCategoryDataset (there the third and first quartile), not from zero.
 */
@SuppressWarnings("serial")
public class MyDeviationBarRenderer extends IntervalBarRenderer {

}
