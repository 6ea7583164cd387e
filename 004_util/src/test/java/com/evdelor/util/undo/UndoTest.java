/*
 * Checks that the undo list gives back the newest stored step first, only to a matching
 * identifier, and null once it is empty. A one-int holder implements UndoInterface so that each
 * store saves its value and each read sets it back.
 */
package com.evdelor.util.undo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.IOException;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class UndoTest
{
	/** An undoable value. */
	static class Value implements UndoInterface
	{
		int value;

		/**
		 * Writes the value as one int and returns false, not an exception, when the write fails.
		 */
		public boolean save(WriteInterface out)
		{
			try {
				out.writeInt(value);
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		public boolean read(ReadInterface in)
		{
			try {
				value = in.readInt();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		public boolean close()
		{
			return true;
		}
	}

	@Test
	void readUndoRestoresTheNewestStepFirst()
	{
		Undo.construct();
		Undo.addEditUndo(new JMenuItem(), (byte) 0);
		Value v = new Value();
		v.value = 1;
		assertTrue(Undo.storeUndo(new Object[] {v}, "one", (byte) 0, 7, new int[] {3}));
		v.value = 2;
		assertTrue(Undo.storeUndo(new Object[] {v}, "two", (byte) 0, 7, new int[] {4}));
		// After the second store the value changes to 3, so the next read must give 2 from the
		// saved step and not the live value.
		v.value = 3;

		assertArrayEquals(new int[] {4}, Undo.readUndo(7));
		assertEquals(2, v.value);
		assertNull(Undo.readUndo(8), "no step of another identifier");
		Undo.readUndo(7);
		assertEquals(1, v.value);
		assertNull(Undo.readUndo(7), "the list is empty");
	}
}
