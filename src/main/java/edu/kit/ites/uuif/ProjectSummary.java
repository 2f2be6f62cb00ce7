package edu.kit.ites.uuif;

import java.net.URI;

/**
 * Label, description and location of a project, e.g. of a recent project or an example.
 */
public class ProjectSummary {
	/**
	 * All fields are final. The description may be HTML, as built by
	 * UUIF.getRecentProjectSummaries.
	 */
	private final String label;
	private final String description;
	private final URI reference;

	public ProjectSummary(String _label, String _description, URI _reference) {
		label = _label;
		description = _description;
		reference = _reference;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public URI getReference() {
		return reference;
	}
}
