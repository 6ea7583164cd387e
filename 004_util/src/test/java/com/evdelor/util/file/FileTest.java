/*
 * Tests the file helpers: NextFile numbering in a temporary directory, RelativePath results and
 * their UndoFile round trip, and DeleteFile's check on the extension flag.
 */
package com.evdelor.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.util.undo.UndoFile;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileTest
{
	/**
	 * Builds paths with the platform separator, so they hold on any system.
	 */
	private static final String S = File.separator;

	@Test
	void nextFileNumbersPastExistingFilesAndKeepsTheExtension(@TempDir Path dir) throws Exception
	{
		String base = dir + S + "take";
		String first = NextFile.getNextFile(base, false);
		assertTrue(first.startsWith(base));
		// Creating the file makes NextFile move on to a different name on the next call.
		assertTrue(new File(first).createNewFile());
		String second = NextFile.getNextFile(base, false);
		assertNotEquals(first, second);
		// A number already on the name is replaced, not extended.
		assertEquals(second, NextFile.getNextFile(first, false));

		String withExtension = NextFile.getNextFile(base, true);
		assertTrue(new File(withExtension).createNewFile());
		String next = NextFile.getNextFile(withExtension, true);
		// Starting from the base or from an existing numbered name gives the same next name, and
		// that name has the same length.
		assertEquals(NextFile.getNextFile(base, true), next);
		assertEquals(withExtension.length(), next.length());
	}

	@Test
	void relativePathStepsUpFromTheBaseAndSurvivesSaveAndRead() throws Exception
	{
		String to = S + "a" + S + "x" + S + "f";
		assertEquals("f", RelativePath.getRelativePath(S + "a" + S + "x" + S + "f", S + "a" + S + "x" + S + "g"));
		String up = RelativePath.getRelativePath(to, S + "a" + S + "y" + S + "g");
		// Resolving the relative result against /a/y must lead back to /a/x/f once canonicalised.
		assertEquals(new File(to).getCanonicalPath(), new File(S + "a" + S + "y", up).getCanonicalPath());
		// With a null base, the path comes back unchanged.
		assertEquals(to, RelativePath.getRelativePath(to, null));

		UndoFile file = new UndoFile();
		RelativePath.save(file, to);
		// Rewinds so that read starts where save began.
		file.seek(0, false);
		assertEquals(to, RelativePath.read(file));
	}

	@Test
	void deleteFileRefusesAnotherExtension(@TempDir Path dir) throws Exception
	{
		File text = new File(dir.toFile(), "notes.txt");
		assertTrue(text.createNewFile());
		// With false the .txt file is kept and false is returned; with true it is deleted.
		assertFalse(DeleteFile.deleteFile(text, false));
		assertTrue(text.exists());
		assertTrue(DeleteFile.deleteFile(text, true));
		assertFalse(text.exists());
	}
}
