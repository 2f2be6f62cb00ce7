/*
 * Sub-step progress reporting that only increases, with or without a message.
 */
package org.pelbevel.swing;

public interface ISplashScreenSubAccess {
	void increaseSubProgress();
	void increaseSubProgress( String _message );
}
