/*
 * Callbacks for reporting progress over a float range, by value or step.
 */
package edu.kit.tools;

public interface ProgressListener {
	public void setIndeterminate(boolean _value);
	public void initialise(float _min, float _max);
	public void setProgress(float _value);
	public void increase();
	public void decrease();
	public void reset();
}
