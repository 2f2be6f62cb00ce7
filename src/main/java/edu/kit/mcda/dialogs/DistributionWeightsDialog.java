/*
 * Specializes DistributionDialog to edit the weight function that a parent group holds for a child
 * criterion or group under one weighting set. Lookup and commit both key on the child identifier
 * plus the weighting-set id, which is Defaults.WEIGHTING_SET_ID when the four-argument constructor
 * is used. commit hands the old and new functions, label, identifier and set id to the main
 * window's undo/redo change. Weights are confined to 0 through 10.
 */
package edu.kit.mcda.dialogs;

import edu.kit.mcda.MCDA_GUI;
import edu.kit.mcda.core.CriterionGroup;
import edu.kit.mcda.core.constants.Defaults;
import edu.kit.mcda.core.functions.ValueFunction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DistributionWeightsDialog extends DistributionDialog {

	private static final Logger LOG = LogManager.getLogger();

	private final CriterionGroup parentGroup;
	private final String label;
	private final String identifier;
	private final String weightId;

	public DistributionWeightsDialog(MCDA_GUI _main, CriterionGroup _parentGroup, String _identifier, String _label) {
		this(_main, _parentGroup, _identifier, _label, Defaults.WEIGHTING_SET_ID);
	}

	public DistributionWeightsDialog(MCDA_GUI _main, CriterionGroup _parentGroup, String _identifier, String _label, String _weightId) {
		super(_main);
		this.parentGroup = _parentGroup;
		this.identifier = _identifier;
		this.label = _label;
		this.weightId = _weightId;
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
		// Sets the range to 0..10, the same bounds that getLowerBound and getUpperBound return;
		// this runs inside init, before createUI.
		this.setRange(0, 10);
	}

	@Override
	public DistributionWeightsDialog getInstance() {
		return this;
	}

	@Override
	protected String createTitle() {
		String _type;
		// The identifier decides the wording: a criterion id yields the criterion term and any
		// other id the group term, which is then filled into the title together with the label.
		if(getGoal().groupsIsCriterion(identifier)) {
			_type = getTranslator().getTranslation("general_criterionLC");
		} else {
			_type = getTranslator().getTranslation("general_groupLC");
		}
		return getTranslator().getTranslation("dialog_weightFunction_title", _type, label);
	}

	@Override
	protected String createInfo() {
		return getTranslator().getTranslation("dialog_weightFunction_info");
	}

	@Override
	protected void commit(ValueFunction _valueFunction) {
		main.changeWeightFunctionWithUndoRedo(
				this.parentGroup,
				this.getOldFunction(),
				_valueFunction,
				this.label,
				this.identifier,
				this.weightId
		);
	}

	@Override
	protected ValueFunction getValueFunction() {
		return parentGroup.getWeightFunction(identifier, weightId);
	}

	@Override
	protected double getValue() {
		// The shown value is the weight function's default value, looked up with the same
		// identifier and set id as getValueFunction.
		return this.parentGroup.getWeightFunction(this.identifier, this.weightId).getDefaultValue();
	}

	@Override
	protected String getXYSeriesLabel() {
		return this.label;
	}

	@Override
	protected double getLowerBound() {
		return 0;
	}

	@Override
	protected double getUpperBound() {
		return 10;
	}
}
