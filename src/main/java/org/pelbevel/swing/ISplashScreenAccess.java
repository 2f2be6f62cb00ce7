/*
 * Main progress reporting: start with a maximum and a description, then set or increase the
 * progress, with or without a message.
 */
package org.pelbevel.swing;

public interface ISplashScreenAccess extends ISplashScreenSubAccess {
	void initProgress( int _maximum, String _description);
	int getProgress();
	void setProgress( int _progress, String _message );
	void increaseProgress();
	void increaseProgress( String _message );
}
