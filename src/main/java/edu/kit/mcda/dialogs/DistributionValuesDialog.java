/*
 * Specializes DistributionDialog to edit the value function that a criterion holds for one
 * alternative. The constructor stores the criterion and alternative before running init, whose
 * createUI is where the overridden hooks can be reached. Those hooks read the current function and
 * value keyed by the alternative's identifier, and build the translated title and series label.
 * commit passes the old and new functions to the main window's undo/redo change, and values are
 * unbounded on both sides.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.Alternative;
import edu.kit.mcda.core.Criterion;
import edu.kit.mcda.core.functions.ValueFunction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DistributionValuesDialog extends DistributionDialog {

	private static final Logger LOG = LogManager.getLogger();

	private final Criterion criterion;
	private final Alternative alternative;

	public DistributionValuesDialog(MCDA_GUI _main, Criterion _criterion, Alternative _alternative) {
		super(_main);
		this.criterion = _criterion;
		this.alternative = _alternative;
		// Both fields are assigned before init() so that the hooks which dereference them, such as
		// createTitle and getValueFunction, find them set if createUI calls them.
		this.preInit();
		this.init();
		this.postInit();

	}

	private void preInit() {

	}

	private void init() {
		this.initDefaults();
		this.createUI();
	}

	private void postInit() {

	}

	private void initDefaults() {

	}

	@Override
	public DistributionValuesDialog getInstance() {
		return this;
	}

	@Override
	protected String createTitle() {
		return getTranslator().getTranslation(
				"dialog_valueFunction_title",
				criterion.getLabel(getTranslator().getLanguage()),
				alternative.getLabel(getTranslator().getLanguage())
		);
	}

	@Override
	protected String createInfo() {
		return getTranslator().getTranslation("dialog_valueFunction_info");
	}

	@Override
	protected void commit(ValueFunction _valueFunction) {
		main.changeValueFunctionWithUndoRedo(
				this.criterion,
				this.alternative,
				this.getOldFunction(),
				_valueFunction
		);
	}

	@Override
	protected ValueFunction getValueFunction() {
		return criterion.getValueFunction(alternative.getIdentifier());
	}

	@Override
	protected double getValue() {
		return criterion.getValue(alternative.getIdentifier());
	}

	@Override
	protected String getXYSeriesLabel() {
		// Appends the unit in brackets only when it is not blank; for example, label Cost with
		// unit EUR gives "Cost [EUR]", while a whitespace-only unit gives just "Cost".
		StringBuilder _builder = new StringBuilder();
		_builder.append(criterion.getLabel());
		if(!criterion.getUnit().isBlank()) {
			_builder.append(" ");
			_builder.append("[");
			_builder.append(criterion.getUnit());
			_builder.append("]");
		}

		return _builder.toString();
	}

	@Override
	protected double getLowerBound() {
		return Double.NEGATIVE_INFINITY;
	}

	@Override
	protected double getUpperBound() {
		return Double.POSITIVE_INFINITY;
	}
}
