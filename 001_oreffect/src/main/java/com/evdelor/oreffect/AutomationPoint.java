package com.evdelor.oreffect;

/**
 * A point of an automation curve: X is the time in seconds, Y the value from -1 to +1.
 */
public class AutomationPoint
{
	private float m_x;
	private float m_y;

	public AutomationPoint (float x, float y)
	{
		m_x = x;
		m_y = y;
	}

	public float getX()
	{
		return m_x;
	}

	public void setX (float x)
	{
		m_x = x;
	}

	public float getY()
	{
		return m_y;
	}
}
