package com.evdelor.util.undo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UndoFileTest
{
	@Test
	void seekReadsBackAcrossChunksAndTruncateDropsLaterChunks() throws Exception
	{
		UndoFile file = new UndoFile();
		for (int i = 0; i < 300; i++)
			file.writeInt(i);
		file.writeString("tail");
		file.seek(1196, false);
		assertEquals(299, file.readInt());
		assertEquals("tail", file.readString());

		// Truncating at 400 drops the chunk that held bytes 1024 and on; reading there gives 0.
		file.seek(400, true);
		file.seek(1100, false);
		assertEquals(0, file.readInt());
		file.seek(396, false);
		assertEquals(99, file.readInt());
	}
}
