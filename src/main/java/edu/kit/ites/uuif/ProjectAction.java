package edu.kit.ites.uuif;

/**
 * Action that loads a project, e.g. an example, into the given {@link UUIF}. Label and tool tip are
 * those of the project summary; the reference serves as identifier, so every project is
 * registered on its own.
 */
public class ProjectAction extends DefaultAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Label, tool tip and identifier are fixed when the action is built. Later changes to the
	 * summary are not picked up.
	 */
	public ProjectAction(ProjectSummary _summary, UUIF<?> _uuif) {
		setLabel(_summary.getLabel());
		setToolTip(_summary.getDescription());
		setHumanReadableIdentifier(_summary.getReference().toString());
		// Every click loads the reference again, even when it is the project already open.
		setActionListener(e -> _uuif.load(_summary.getReference()));
	}
}
