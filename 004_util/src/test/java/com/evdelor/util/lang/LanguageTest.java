/*
 * Checks Language.getValue on parallel vectors of sorted keys and values. A key returns its value,
 * an absent key returns itself, a null key returns "", and null tables return the key.
 */
package com.evdelor.util.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class LanguageTest
{
	@Test
	void getValueFindsKeysAndGivesBackUnknownOnes()
	{
		Vector<String> keys = new Vector<String>(Arrays.asList("a", "c", "e", "g"));
		Vector<String> values = new Vector<String>(Arrays.asList("A", "C", "E", "G"));

		assertEquals("A", Language.getValue(keys, values, "a"), "first key");
		assertEquals("E", Language.getValue(keys, values, "e"));
		assertEquals("G", Language.getValue(keys, values, "g"), "last key");
		assertEquals("d", Language.getValue(keys, values, "d"), "not found: the key");
		assertEquals("0", Language.getValue(keys, values, "0"), "before every key");
		assertEquals("", Language.getValue(keys, values, null));
		assertEquals("x", Language.getValue(null, values, "x"), "no tables");
	}
}
