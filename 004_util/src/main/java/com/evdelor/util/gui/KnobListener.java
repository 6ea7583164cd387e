package com.evdelor.util.gui;

/**
 * The listener for the events fired by the knob.
 */
public interface KnobListener {
	/**
	 * Called when the value of a knob or its text field changes.
	 * 
	 * @param p_objEvent The event, carrying the control that fired it (knob or text field) and the value
	 * of this control.
	 */
	public void knobChanged(KnobEvent p_objEvent) ;
}
