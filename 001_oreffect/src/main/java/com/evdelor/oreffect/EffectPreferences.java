package com.evdelor.oreffect;

import java.util.HashMap;

/**
 * Values that the effects keep while the program runs, such as the last folder a panel opened.
 */
public class EffectPreferences
{
	public static final EffectPreferences PREFERENCES = new EffectPreferences();

	private final HashMap<String, String> m_values = new HashMap<String, String> ();

	public synchronized Object get (String key)
	{
		return m_values.get (key);
	}

	public synchronized void put (String key, String value)
	{
		m_values.put (key, value);
	}
}
