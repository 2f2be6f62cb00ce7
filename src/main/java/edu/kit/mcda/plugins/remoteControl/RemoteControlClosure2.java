/*
 * Listener for the server toggle button. When the button becomes selected, it switches the label
 * to "Disable remote control" and starts the RMI server through RemoteControl's static accessors.
 * Deselecting restores the label "Enable remote control".
 */
package edu.kit.mcda.plugins.remoteControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the server button text and starts the server when selected
 */
class RemoteControlClosure2 implements ActionListener
{
    final RemoteControl remoteControl;

    RemoteControlClosure2(RemoteControl _remoteControl)
    {
        this.remoteControl = _remoteControl;
    }

    @Override
    public void actionPerformed(ActionEvent _e)
    {
        // isSelected already reflects the new state when this listener runs, because the toggle
        // changes its state before it notifies action listeners.
        if (RemoteControl.access$100(remoteControl).isSelected())
        {
            RemoteControl.access$100(remoteControl).setText("Disable remote control");
            RemoteControl.access$200(remoteControl);
        }
        else
        {
            RemoteControl.access$100(remoteControl).setText("Enable remote control");
        }
    }
}
