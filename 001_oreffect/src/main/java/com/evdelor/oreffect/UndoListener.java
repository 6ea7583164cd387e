package com.evdelor.oreffect;

/**
 * Told of each undoable change of an effect, before the new value is set.
 */
public interface UndoListener
{
	void undoPerformed (UndoEvent event);
}
