/*
 * Accepts directories and files whose lowercased extension equals one fixed string, and gives the
 * file chooser a fixed description; the panel passed in is only checked for null.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;

import java.io.File;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

/**
 * Filters the File chooser to directories and files with one extension.
 */
public final class ConvolutionFileFilter extends FileFilter {
	/**
	 * Creates a new Filter.
	 * 
	 * @param panel		The owning Panel
	 */
	public ConvolutionFileFilter(final ConvolutionPanel panel) {
		super();
		Objects.requireNonNull(panel);
	}
	
	@Override
	public final boolean accept(final File f) {
		if (f.isDirectory()) return true;
		
		String extension = null;
		
		final String fName = f.getName();
		final int lastDotPos = fName.lastIndexOf('.');
		
		// A leading dot, a trailing dot or no dot yields no extension, so the file is rejected;
		// for "a.B" the dot is at 1 of length 3, giving "b".
		if (lastDotPos > 0 && lastDotPos < fName.length() - 1) 
		{
			extension = fName.substring(lastDotPos + 1).toLowerCase();
		}
		
		if (null != extension) 
		{
			return extension.equals(new ObfuscatedString(new long[] { 
					8134587273775262137L, 2844377254081556590L }).toString());
		} 
		else return false;
	}
	
	@Override
	public final String getDescription() 
	{
		return new ObfuscatedString(new long[] { 
				4918522234094697539L, -4438578370755726157L, -4277731195629976892L, 6540518602937887644L }).toString();
	}
}
