package com.evdelor.oreffect;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class of all effects. It hands each UndoEvent to the listeners that the host
 * registered, at once and in the caller's thread, so that the host can save the effect while it
 * still holds the value from before the change.
 */
public abstract class Undo
{
	private transient List<UndoListener> m_undoListeners = new ArrayList<UndoListener> ();

	public Undo()
	{
	}

	public void addUndoListener (UndoListener listener)
	{
		m_undoListeners.add (listener);
	}

	public void removeUndoListener (UndoListener listener)
	{
		m_undoListeners.remove (listener);
	}

	public void fireUndoEvent (UndoEvent event)
	{
		for (UndoListener listener : new ArrayList<UndoListener> (m_undoListeners))
			listener.undoPerformed (event);
	}
}
