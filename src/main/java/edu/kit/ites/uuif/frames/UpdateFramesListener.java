package edu.kit.ites.uuif.frames;

/**
 * Is notified after {@link edu.kit.ites.uuif.UUIF} updated its frames.
 */
public interface UpdateFramesListener {

	/**
	 * Called after the frames were updated.
	 */
	void framesUpdated();
}
