/*
 * Callback that receives the JTextInput whose text input was modified.
 */
package org.pelbevel.swing;

public interface ITextInputModifiedListener {
	void receiveTextInputModified( JTextInput _textInput );
}
