/*
 * Callbacks a Control makes directly on each registered listener, for value changes and for
 * right-button popup clicks on its field or slider.
 */
package com.evdelor.util.control;

public interface ControlListener {

	public void controlChanged(ControlEvent e);

	public void controlClicked(ControlEvent e);

}
