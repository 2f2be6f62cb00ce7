package edu.kit.ites.uuif;

import java.net.URI;
import java.util.Set;

/**
 * Holds the model an {@link UUIF} application works on. UUIF creates, loads and saves it and
 * notifies it of changes.
 */
public abstract class UUIF_Container {

	/**
	 * Replaces the model by a new, empty one.
	 */
	public abstract void create();

	/**
	 * Loads the model from the given location.
	 *
	 * @return true if loaded
	 */
	public abstract boolean load(URI _uri);

	/**
	 * Saves the model to the given location.
	 *
	 * @return true if saved
	 */
	public abstract boolean save(URI _uri);

	/**
	 * Notifies the container that the given change types occured.
	 */
	public abstract void update(Set<String> _changeTypes);

	/**
	 * Updates language dependent content of the model.
	 */
	public abstract void updateLanguage();
}
