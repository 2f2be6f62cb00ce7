/*
 * Splash screen contract that adds progress bar colours and opening and closing to the progress
 * methods.
 */
package org.pelbevel.swing;

import java.awt.Color;

public interface ISplashScreen extends ISplashScreenAccess {
	public void setProgressForegroundColor( Color pColor );
	public void setProgressBackgroundColor( Color pColor );
	public void open();
	public void close();
}
