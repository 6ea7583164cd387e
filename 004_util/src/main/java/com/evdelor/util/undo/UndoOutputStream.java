package com.evdelor.util.undo;

import com.evdelor.util.io.WriteInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * UndoOutputStream class. Write stream to save UndoObject's.
 * Implements JAVAs own ObjectOutputStream, but extends with a WriteInterface
 *
 */
public class UndoOutputStream extends ObjectOutputStream implements WriteInterface {

	public UndoOutputStream() throws IOException {
		super();
	}

	public UndoOutputStream(FileOutputStream out) throws IOException {
		super(out);
	}

	@Override
	public void writeString(String str) throws IOException {
		// Writes the String as a serialized object, so it reads back through
		// UndoInputStream.readString, not UndoFile.readString.
		writeObject(str);
	}

}
