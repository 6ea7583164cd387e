/*
 * Stores the program's version as a double in a stream and loads a stream's version into the
 * shared static VERSION_NUMBER. Both calls report success as a boolean instead of throwing.
 */
package com.evdelor.util.version;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.IOException;

public class Version {

	/**
	 * Holds the last value loaded by read and starts at the current version. A failed read leaves
	 * it unchanged.
	 */
	public static double VERSION_NUMBER = 9.13;
	public static final double CURRENT_VERSION_NUMBER = 9.13;

	public static final String CURRENT_VERSION_STRING = "9.1.3";
	public static boolean NEXT_VERSION = false;
	public static boolean GLOW = false;

	/**
	 * Always writes the constant, never the loaded VERSION_NUMBER. I/O errors are logged through
	 * Debug and return false.
	 */
	public static boolean save(final WriteInterface wi) {
		try {
			wi.writeDouble(CURRENT_VERSION_NUMBER);
			return true;
		} catch (final IOException e) {
			Debug.print(new ObfuscatedString(new long[] { -3568194359194613440L, -6919159864046588977L, 7539603011801202979L, 4141135198458774906L, 7512514545899770113L }).toString() + e);
			return false;
		}
	}

	/**
	 * Overwrites shared static state, so the most recent successful read wins.
	 */
	public static boolean read(final ReadInterface ri) {
		try {
			VERSION_NUMBER = ri.readDouble();
			return true;
		} catch (final IOException e) {
			Debug.print(new ObfuscatedString(new long[] { -6481800610580377039L, 7630655901933264276L, -7669102321829918110L, -1925805255210880308L, -3603404656374778349L }).toString() + e);
			return false;
		}
	}

}
