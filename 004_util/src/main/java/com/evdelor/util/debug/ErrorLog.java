/*
 * Keeps one process-wide list of recent error messages; each add appends and then drops entries
 * from the front, so at most the fifty newest remain.
 */
package com.evdelor.util.debug;

import java.util.Vector;

public class ErrorLog extends Vector<String>
{
	public static ErrorLog ERROR_LOG = new ErrorLog();
	
	private static final long serialVersionUID = 1L;
	
	private final static int MAX_SIZE = 50;

	public ErrorLog()
	{
		super(0);
	}

	@Override
	public synchronized boolean add(String error)
	{
		super.add(error);	//add error to list
		
		//remove oldest errors
		while (this.size() > MAX_SIZE)
			remove(0);
		
		return true;
	}
	
	/**
	 * Entry point used by Debug.print; every caller appends to the single static ERROR_LOG
	 * instance, and the result is always true.
	 */
	public static boolean addError(String error)
	{
		return ERROR_LOG.add(error);
	}
}
