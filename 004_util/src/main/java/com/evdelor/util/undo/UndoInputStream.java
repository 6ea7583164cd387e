package com.evdelor.util.undo;

import com.evdelor.util.io.ReadInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * UndoInputStream class. Read stream to read UndoObject's.
 * Extends JAVAs own ObjectInputStream, and implements a ReadInterface
 *
 */
public class UndoInputStream extends ObjectInputStream implements ReadInterface {

	public UndoInputStream() throws IOException {
		super();
	}

	public UndoInputStream(FileInputStream in) throws IOException {
		super(in);
	}

	@Override
	public String readString() throws IOException, ClassNotFoundException {
		// Expects the next object to be a String, as written by UndoOutputStream.writeString.
		// Anything else throws ClassCastException.
		return (String)readObject();
	}

}
