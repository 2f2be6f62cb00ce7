/*
 * Implements every ProgressListener method as a no-op, ignoring all arguments.
 */
package edu.kit.tools;

public class DummyProgressListener implements ProgressListener {

	@Override
	public void setIndeterminate(boolean _value) {
		return;
	}

	@Override
	public void initialise(float _min, float _max) {
		return;
	}
	
	@Override
	public void setProgress(float _value) {
		return;
	}
	
	@Override
	public void increase() {
		return;
	}
	
	@Override
	public void decrease() {
		return;
	}
	
	@Override
	public void reset() {
		return;
	}
}
