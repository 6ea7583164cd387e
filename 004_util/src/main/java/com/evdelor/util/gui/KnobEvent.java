package com.evdelor.util.gui;

import java.util.EventObject;

/**
 * The knob event that corresponds to the event being fired. 
 */
public class KnobEvent extends EventObject {
	/** see {@link java.io.Serializable} Documentation. */
	private static final long serialVersionUID = 1L;

	/** The value of the knob after the change. */
	private transient float m_value;

	/** The original value of the knob.  Only avilable if final. */
	private transient float m_originalValue;

	/** Is this a final value (the focus is lost or enter is hit in the case of the text field). */
	private transient boolean m_isFinal;
	
	/**
	 * Create the knob event.
	 * 
	 * @param p_objSource Generally is the knob object that fired the event.
	 * @param p_fltValue The value of the knob after the change.
	 * @param p_fltOriginalValue The value before the change.  Only valid if the event is final (the
	 * focus is lost or enter is hit in the case of the text field)
	 * @param p_boolIsFinal Is this a final value (the focus is lost or enter is hit in the case of 
	 * the text field).
	 */
	public KnobEvent(Object p_objSource, float p_fltValue, float p_fltOriginalValue, boolean p_boolIsFinal) {
		// KnobAndField uses the source to choose which side to update, so it must be the knob or
		// text field itself.
		super(p_objSource);
		this.m_value = p_fltValue;
		// Knob passes both values already divided by its scale; the original value is the one
		// recorded when focus was gained.
		this.m_originalValue = p_fltOriginalValue;
		this.m_isFinal = p_boolIsFinal;
	}

	/**
	 * @return The value of the knob after the change.
	 */
	public float getValue() {
		return m_value;
	}

	/**
	 * @return The original value of the knob.  Only avilable if final.
	 */
	public float getOriginalValue() {
		return m_originalValue;
	}
		
	/**
	 * @return Is this a final value (the focus is lost or enter is hit in the case of the text field).
	 */
	public boolean getIsFinal() {
		return m_isFinal;
	}
}
