/*
 * Holds one Goal together with an EnsembleManager and a ColorManager built from it, and supplies
 * the create, load and save hooks of the UUIF container. Whenever the goal is replaced or
 * reloaded, both managers are rebuilt so that they refer to the current goal. Update touches only
 * the color map.
 */
package edu.kit.mcda;

import edu.kit.ites.uuif.ChangeType;
import edu.kit.ites.uuif.UUIF_Container;
import edu.kit.mcda.core.EnsembleManager;
import edu.kit.mcda.core.Goal;
import edu.kit.mcda.helper.ColorManager;

import java.io.File;
import java.net.URI;
import java.util.Set;

/**
 * Implementation of UUIF container for MCDA KIT.
 *
 */
public class MCDA_Container extends UUIF_Container {
	private Goal goal;
	private EnsembleManager ensembleManager;
	private ColorManager colorManager;


	public MCDA_Container() {
		this(new Goal());
	}

	public MCDA_Container(Goal _goal) {
		goal = _goal;
		// Both managers take the goal at construction, which is why create and load rebuild them
		// instead of keeping the old ones.
		ensembleManager = new EnsembleManager(goal);
		colorManager = new ColorManager(goal);
	}

	public Goal getGoal() { return goal; }
	public EnsembleManager getEnsembleManager() { return ensembleManager; }
	public ColorManager getColorManager() { return colorManager; }

	public void create() {
		goal = new Goal();
		ensembleManager = new EnsembleManager(goal);
		colorManager = new ColorManager(goal);
	}

	public boolean load(URI _uri) {
		goal.importFromXML(new File(_uri));
		// The import fills the existing goal object, and the managers are then rebuilt so that
		// anything they derive at construction reflects the loaded content.
		ensembleManager = new EnsembleManager(goal);
		colorManager = new ColorManager(goal);
		return true;
	}

	public boolean save(URI _uri) {
		// TODO error checks
		goal.exportToXML(new File(_uri));
		return true;
	}

	public void update(Set<String> _changeTypes) {
		// Only ANY or STRUCTURE changes refresh the color map; every other change type leaves it
		// as it is.
		if (ChangeType.containsAny(_changeTypes, ChangeType.ANY.toString(), ChangeType.STRUCTURE.toString()))
			colorManager.updateColorMap();
	}

	public void updateLanguage() {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
