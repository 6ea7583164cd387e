package com.evdelor.oreffect;

/**
 * An undoable change of an effect: the effect and the title of the undo step.
 */
public class UndoEvent
{
	private Object	m_source;
	private String	m_title;

	public UndoEvent (Object source, String title)
	{
		m_source = source;
		m_title  = title;
	}

	public Object getSource()
	{
		return m_source;
	}

	public String getTitle()
	{
		return m_title;
	}
}
