/*
 * Returns the name of a file that does not exist yet, derived from the given name. It first strips
 * recognised trailing strings and any numeric copy suffix, recording which suffixes it removed. It
 * then appends a separator and a counter from 1 upward, re-appends the recorded suffixes and
 * optionally the extension, and returns the first candidate that File.exists reports missing.
 */
package com.evdelor.util.file;

import com.evdelor.util.debug.ObfuscatedString;

import java.io.File;

public class NextFile
{
	public static String getNextFile(String fileString, boolean addExtension)
	{
		int i;
		boolean firstSuffixFound = false;
		boolean secondSuffixFound = false;
		boolean thirdSuffixFound = false;
		String temp = fileString;
		// i is the last position of a fixed marker string; if it is absent, no suffix is stripped.
		i = temp.lastIndexOf(new ObfuscatedString(new long[]{-3078693242034280509L, 6222579988274691293L}).toString());
		if (i >= 0)
		{
			// When the text from the marker equals the fixed extension, compared lower-case, four
			// characters are cut and the marker is searched again, so one further suffix under the
			// extension can be recognised.
			if (temp.substring(i).toLowerCase().equals(new ObfuscatedString(new long[]{-1110881904977464248L, -4544081170898432089L}).toString()))
			{
				temp = temp.substring(0, temp.length()-4);
				i = temp.lastIndexOf(new ObfuscatedString(new long[]{-3078693242034280509L, 6222579988274691293L}).toString());
			}
			
			if (i >= 0)
			{
				// Each of the three checks that matches cuts four characters and sets its flag, so
				// the candidate loop appends that suffix again after the counter.
				String extension = temp.substring(i).toLowerCase();
				if (extension.equals(new ObfuscatedString(new long[]{5903092559674495692L, -2158185730605160338L}).toString()))
				{
					temp = temp.substring(0, temp.length()-4);
					firstSuffixFound = true;
				}
				if (extension.equals(new ObfuscatedString(new long[]{-4493842171954046575L, 2681067244847319860L}).toString()))
				{
					temp = temp.substring(0, temp.length()-4);
					secondSuffixFound = true;
				}
				if (extension.equals(new ObfuscatedString(new long[]{769702103405688239L, -3009649212010195590L}).toString()))
				{
					temp = temp.substring(0, temp.length()-4);
					thirdSuffixFound = true;
				}
			}
		}
		// From here fileString is the name without recognised suffixes; it stays the base unless a
		// numeric copy suffix is found.
		fileString = temp;
		i = temp.lastIndexOf(new ObfuscatedString(new long[]{-8729593598122663864L, -5033287317951818265L}).toString());
		if (i >= 0)
		{
			// Takes the text starting one character after the separator; it is dropped only if
			// parseInt accepts it, including a leading sign, so an existing counter is replaced
			// rather than stacked.
			String copyNumber = temp.substring(i+1).toLowerCase();
			try
			{
				Integer.parseInt(copyNumber);
				fileString = temp.substring(0, i);
			}
			catch (NumberFormatException nfe)
			{
			}
		}
		
		int j = 1;
		File testFile = null;
		// The counter has no upper bound; the loop ends only when a candidate path does not exist.
		while (true)
		{
			temp = fileString + new ObfuscatedString(new long[]{-8729593598122663864L, -5033287317951818265L}).toString() + Integer.toString(j);
			if (firstSuffixFound)
			{
				temp += new ObfuscatedString(new long[]{3441102409564602434L, 6294742979584521483L}).toString();
			}
			if (secondSuffixFound)
			{
				temp += new ObfuscatedString(new long[]{-4493842171954046575L, 2681067244847319860L}).toString();
			}
			if (thirdSuffixFound)
			{
				temp += new ObfuscatedString(new long[]{769702103405688239L, -3009649212010195590L}).toString();
			}
			// addExtension alone decides whether the extension is appended, whether or not the
			// input name carried it.
			if (addExtension)
			{
				temp += new ObfuscatedString(new long[]{-1110881904977464248L, -4544081170898432089L}).toString();
			}
			testFile = new File(temp);
			if (!testFile.exists())
			{
				return temp;
			}
			j++;
		}
	}
}
