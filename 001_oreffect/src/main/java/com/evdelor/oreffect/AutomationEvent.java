/*
 * Carries an automation together with an active flag, both fixed at construction and only read
 * afterwards.
 */
package com.evdelor.oreffect;

/**
 * An automation and whether it is active.
 */
public class AutomationEvent
{
	private Automation	m_source;
	private boolean		m_isActive;

	public AutomationEvent (Automation source, boolean isActive)
	{
		m_source   = source;
		m_isActive = isActive;
	}

	public Automation getSource()
	{
		return m_source;
	}

	public boolean getIsActive()
	{
		return m_isActive;
	}
}
