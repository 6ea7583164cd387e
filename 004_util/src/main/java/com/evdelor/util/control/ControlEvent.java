/*
 * A Control passes this event to its ControlListeners. It carries the current value, a click point
 * in the control panel's coordinates (0,0 for value changes), and whether the change is final
 * rather than still in progress.
 */
package com.evdelor.util.control;

import java.util.EventObject;

public class ControlEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private transient float   m_value;
	private transient int     m_x;
	private transient int     m_y;
	private transient boolean m_isFinal;

	public ControlEvent(Object source, float value, int x, int y, boolean isFinal) {
		super(source);

		m_value = value;
		m_x = x;
		m_y = y;

		m_isFinal = isFinal;
	}

	public float getValue() {
		return m_value;
	}

	public int getX() {
		return m_x;
	}

	public int getY() {
		return m_y;
	}

	public boolean getIsFinal() {
		return m_isFinal;
	}
}
