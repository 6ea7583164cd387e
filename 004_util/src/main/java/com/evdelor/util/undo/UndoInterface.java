package com.evdelor.util.undo;

import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

/**
 * Undo Interface. Must be implemented by all objects being saved and read by
 * Undo for their read and write functions. The close function is called when
 * UndoObject.close is called. The save function is called just before being
 * saved with the Undo class. The read function is called - off course - just
 * before being read.
 *
 */
public interface UndoInterface {
	/**
	 * Returning false makes Undo show an error and abandon the store or read. UndoObject ignores
	 * the result of close.
	 */
	public boolean save(WriteInterface out);
	public boolean read(ReadInterface in);
	public boolean close();
}
