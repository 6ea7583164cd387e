/*
 * Holds one shared working-folder path in a public static field that any code may set and read; it
 * is null until assigned.
 */
package com.evdelor.util.file;

public class WorkingFolder
{
	public static String m_workingFolder;
}
