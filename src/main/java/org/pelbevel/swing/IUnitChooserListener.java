/*
 * Callback that receives the new Unit; Unit is used raw, so the rawtypes warning is suppressed.
 */
package org.pelbevel.swing;

import javax.measure.unit.Unit;

@SuppressWarnings("rawtypes")
public interface IUnitChooserListener {
	public void unitChanged( Unit _newUnit );
}
