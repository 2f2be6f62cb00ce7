/*
 * A criterion whose values come from resolving another, nested goal rather than from direct input.
 * The public setters for values, value functions, qualitative data and value AHP are overridden to
 * log a warning and do nothing. updateLinkedContent copies the linked goal's labels and
 * descriptions, maps its alternatives onto this criterion's goal, resolves it, and writes each
 * score through the superclass setters. importFromXML reads the nested goal from the mcdaInterface
 * node and triggers that update, so both the linked goal and getGoal() must be set before it runs.
 */
package edu.kit.mcda.core;

import edu.kit.mcda.core.ahp.AHP;
import edu.kit.mcda.core.functions.ConstantFunction;
import edu.kit.mcda.core.functions.ValueFunction;
import edu.kit.mcda.core.values.QualitativeSet;

import java.util.LinkedHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.pelbevel.tools.xml.JaxenUtil;
import org.jdom2.Element;

public class LinkedCriterion extends Criterion {

	private final static Logger LOG = LogManager.getLogger();

	/**
	 * Null until importLinkedFromXML succeeds; updateLinkedContent dereferences it.
	 */
	private Goal linkedGoal;
	/**
	 * Linked goal alternative identifier to this criterion's goal alternative identifier, rebuilt
	 * on each update.
	 */
	private LinkedHashMap<String, String> alternativeMapping;

	public LinkedCriterion() {
		super();
		preInit();
		init();
		postInit();
	}

	private void preInit() {
	}

	private void init() {
		alternativeMapping = new LinkedHashMap<String, String>();
	}

	private void postInit() {
		setUnit("Score");
	}

	private LinkedCriterion getInstance() {
		return this;
	}

	@Override
	public synchronized void setValue(String _identifier, double _value) {
		LOG.warn("Setting of value not allowed for linked criterion");
	}

	@Override
	public synchronized void setQualitativeValue(String _alternativeIdentifier, String _qualitativeIdentifier) {
		LOG.warn("Setting of qualitative value not allowed for linked criterion");
	}

	@Override
	public synchronized void setValueFunction(String _identifier, ValueFunction _valueFunction) {
		LOG.warn("Setting of value function not allowed for linked criterion");
	}

	@Override
	public synchronized void removeValueFunction(String _identifier) {
		LOG.warn("Removing of value function not allowed for linked criterion");
	}

	@Override
	public boolean isQualitative() {
		return false;
	}

	@Override
	public void setQualitativeSet(QualitativeSet _nominalSet) {
		LOG.warn("Setting of qualitative set not allowed for linked criterion");
	}

	@Override
	public boolean isUsingValueAHP() {
		return false;
	}

	@Override
	public void setUsingValueAHP(boolean _usingValueAHP) {
		LOG.warn("Setting of using value AHP not allowed for linked criterion");
	}

	@Override
	public void setValueAHP(AHP _valueAhp) throws Exception {
		LOG.warn("Setting of value AHP not allowed for linked criterion");
	}

	public void updateLinkedContent() {

		clearLabels();
		// Labels and descriptions are cleared first, so entries absent from the linked goal do not
		// survive.
		linkedGoal.getLabels().forEach((k, v) -> setLabel(k, v));

		clearDescriptions();
		linkedGoal.getDescriptions().forEach((k, v) -> setDescription(k, v));

		alternativeMapping.clear();
		
		// Each linked alternative is matched by identifier first, then by label, and last by
		// position; a linked alternative beyond this goal's count stays unmapped.
		for (Alternative linkedAlternative : linkedGoal.getAlternatives()) {

			for (Alternative originalAlternative : getGoal().getAlternatives())
				if (linkedAlternative.getIdentifier().equals(originalAlternative.getIdentifier())) {
					LOG.debug("Mapping linked alternative by identifier: " + linkedAlternative.getLabel());
					alternativeMapping.put(linkedAlternative.getIdentifier(), originalAlternative.getIdentifier());
					break;
				}

			if (!alternativeMapping.containsKey(linkedAlternative.getIdentifier()))
				for (Alternative originalAlternative : getGoal().getAlternatives())
					if (linkedAlternative.getLabel().equals(originalAlternative.getLabel())) {
						LOG.debug("Mapping linked alternative by label: " + linkedAlternative.getLabel());
						alternativeMapping.put(linkedAlternative.getIdentifier(), originalAlternative.getIdentifier());
						break;
					}
			
			// A linked alternative can be mapped to an alternative that an earlier one already
			// took, because used targets are not tracked.
			int position = linkedGoal.getAlternatives().indexOf(linkedAlternative);
			if (!alternativeMapping.containsKey(linkedAlternative.getIdentifier()) && position < getGoal().getAlternatives().size()) {
				LOG.warn("Mapping linked alternative in order of appearance");
				alternativeMapping.put(linkedAlternative.getIdentifier(), getGoal().getAlternatives().get(position).getIdentifier());
			}

		}

		// Alternatives that stayed unmapped are skipped, so their values in this criterion are
		// left unchanged.
		LinkedHashMap<Alternative, Double> resolved = linkedGoal.resolve();

		resolved.forEach((k,v) -> { if (alternativeMapping.containsKey(k.getIdentifier())) super.setValue(alternativeMapping.get(k.getIdentifier()), v); }); // JAVA8 lambda
		resolved.forEach((k,v) -> { if (alternativeMapping.containsKey(k.getIdentifier())) super.setValueFunction(alternativeMapping.get(k.getIdentifier()), new ConstantFunction(v)); }); // JAVA8 lambda

		// Marks the criterion changed so listeners such as an EnsembleManager recompute.
		setChanged(true);

	}

	@Override
	public void importFromXML(Element _masterNode) {

		// The plain criterion data is read first; an error in the nested goal is only printed, so
		// the criterion keeps whatever linkedGoal it had before.
		super.importFromXML(_masterNode);

		try {

			importLinkedFromXML(JaxenUtil.getNode(_masterNode, "mcdaInterface"));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void importLinkedFromXML(Element _masterNode) throws Exception {

		// Created into a local variable first so a failing create leaves the previous linkedGoal
		// in place.
		Goal bufferedLinkedGoal = Goal.create(_masterNode);

		linkedGoal = bufferedLinkedGoal;

		updateLinkedContent();

	}

	@Override
	public Element exportToXML() {

		final Element __masterNode = super.exportToXML();

		// The root element is detached because an element that still has a parent cannot be added
		// to another node. Without a linked goal, as after a failed import, it is written as a
		// plain criterion.
		if (linkedGoal != null) {
			Element node = linkedGoal.exportToXML().getRootElement();
			node.detach();
			JaxenUtil.addNode(__masterNode, node);
		}

		return __masterNode;

	}

}
