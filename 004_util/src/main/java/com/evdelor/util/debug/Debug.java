/*
 * Prints each message to standard output and appends it to the shared ErrorLog, but only while
 * DEBUG is true.
 */
package com.evdelor.util.debug;

public class Debug
{
	public static final boolean DEBUG = true;

	public static void print(String error)
	{
		if (!DEBUG) return;
		
		System.out.println(error);
		
		ErrorLog.addError(error);
	}
}
