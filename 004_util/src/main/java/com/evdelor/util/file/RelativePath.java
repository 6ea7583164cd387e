/*
 * Converts paths to and from a portable stored form and computes relative paths. save splits a
 * path on File.separator and writes the piece count followed by each piece. read reads the count
 * and the pieces and joins them with the separator of the platform that reads them.
 * getRelativePath strips the leading pieces two absolute paths share, then prefixes a fixed piece
 * and a separator for each directory left in the from path.
 */
package com.evdelor.util.file;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

public class RelativePath
{
	public static void save(WriteInterface p_writeFile, String absolutePath) throws IOException
	{
		//save path as its count of pieces followed by the pieces split on the file separator

		String absolutePathRemainder = absolutePath;
		
		Vector<String> pathPieces = new Vector<String>(0);
		// Each step moves one character past the separator; with "/" as the separator, "/a/b"
		// gives the pieces "", "a" and "b", and a count of 3.
		int i = absolutePathRemainder.indexOf(File.separator);
		while (i != -1)
		{
			String piece = absolutePathRemainder.substring(0, i);
			pathPieces.add(piece);
			absolutePathRemainder = absolutePathRemainder.substring(i+1, absolutePathRemainder.length());
			i = absolutePathRemainder.indexOf(File.separator);
		}
		
		// The remainder is always added, so a path without separators, even an empty one, still
		// writes one piece.
		pathPieces.add(absolutePathRemainder);
		
		p_writeFile.writeInt(pathPieces.size());
		
		for (i = 0; i < pathPieces.size(); i++)
		{
			p_writeFile.writeString(pathPieces.get(i));
		}
	}
	
	public static String read(ReadInterface p_readFile) throws IOException, ClassNotFoundException
	{
		String s = "";
		
		// A count of zero or less returns the empty string; separators go only between pieces, so
		// a leading empty piece brings back the leading separator.
		int pathLength = p_readFile.readInt();
		for (int i = 0; i < pathLength; i++)
		{
			s = s + p_readFile.readString();
			if (i < pathLength-1)
				s = s + File.separator;
		}
		
		return s;
	}
	
	public static String getRelativePath(String p_toAbsolutePath, String p_fromAbsolutePath)
	{
		String relativePath = p_toAbsolutePath;
		
		String fromPathRemainder = p_fromAbsolutePath;
		
		// With no from path, the target comes back unchanged as an absolute path.
		if (fromPathRemainder == null)
		{
			return relativePath;
		}
		
		// Different first characters, e.g. different drive letters, mean no shared root, so the
		// absolute path is returned; an empty path of either kind makes charAt(0) throw.
		if (relativePath.charAt(0) != fromPathRemainder.charAt(0))
		{
			return relativePath;
		}
		
		String pathPiece = null;
		String fromPathPiece = null;
		
		// pathPiece and fromPathPiece hold each path's first piece, or null when that path has no
		// separator.
		int i = relativePath.indexOf(File.separator);
		if (i >= 0)
			pathPiece = relativePath.substring(0, relativePath.indexOf(File.separator));
		
		i = fromPathRemainder.indexOf(File.separator);
		if (i >= 0)
			fromPathPiece = fromPathRemainder.substring(0, fromPathRemainder.indexOf(File.separator));
		
		//strip the common leading pieces
		if (pathPiece != null)
		{
			// Each round drops one equal leading piece from both paths, and stops at the first
			// differing piece or when either path runs out of separators. For example, to
			// /a/b/c.txt from /a/x/f drops "" and then "a", leaving b/c.txt and x/f. Pieces are
			// compared case-sensitively.
			while (pathPiece.equals(fromPathPiece))
			{
				relativePath = relativePath.substring(relativePath.indexOf(File.separator)+File.separator.length(), relativePath.length());
				fromPathRemainder = fromPathRemainder.substring(fromPathRemainder.indexOf(File.separator)+File.separator.length(), fromPathRemainder.length());
				
				int j = relativePath.indexOf(File.separator);
				if (j < 0)
					break;
				pathPiece = relativePath.substring(0, relativePath.indexOf(File.separator));
				
				j = fromPathRemainder.indexOf(File.separator);
				if (j < 0)
					break;
				fromPathPiece = fromPathRemainder.substring(0, fromPathRemainder.indexOf(File.separator));
			}
		}
		
		//go up one level for each remaining piece of the from path
		while (fromPathRemainder.indexOf(File.separator) >= 0)
		{
			relativePath = new ObfuscatedString(new long[]{6064725969903890382L, -274998685002981201L}).toString() + File.separator + relativePath;
			fromPathRemainder = fromPathRemainder.substring(fromPathRemainder.indexOf(File.separator)+File.separator.length(), fromPathRemainder.length());
		}
		
		return relativePath;
	}
}
