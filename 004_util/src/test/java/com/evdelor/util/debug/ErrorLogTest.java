/*
 * After 60 adds the log keeps only 50 entries, e10 through e59, in the order they were added.
 */
package com.evdelor.util.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ErrorLogTest
{
	@Test
	void keepsTheNewestFifty()
	{
		ErrorLog log = new ErrorLog();
		for (int i = 0; i < 60; i++)
			log.add("e" + i);
		assertEquals(50, log.size());
		assertEquals("e10", log.get(0));
		assertEquals("e59", log.get(49));
	}
}
