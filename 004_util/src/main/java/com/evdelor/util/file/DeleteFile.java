package com.evdelor.util.file;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;

import java.io.File;
import java.util.Vector;

public class DeleteFile
{
	public static Vector<File> m_toBeDeleted;
	//---------- delete file ----------
	//delete file now, or otherwise only if it has the allowed extension
	//return whether file was successfully deleted(directories and files without extension return true)
	public static boolean deleteFile(File f, boolean deleteNow)
	{
		// With deleteNow, the extension check and the m_toBeDeleted cleanup are both skipped.
		if (deleteNow)
		{
			return f.delete();
		}
		
		if (f.isDirectory())
			return true;
		
		String extension = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');
		// A dot at index 0 or at the end gives no extension, and such names count as success
		// without deleting anything.
		if (i>0 && i<s.length()-1)
		{
			extension = s.substring(i+1).toLowerCase();
		}
		
		if (extension == null)
			return true;
		
		if (extension.equals(new ObfuscatedString(new long[]{8782020502915940336L, -786376231199033107L}).toString()))
		{
			boolean success = f.delete();
			// m_toBeDeleted must be non-null by the time a matching file is deleted.
			if (success)
			{
				//delete any references to file in file list
				for (int n = 0; n < DeleteFile.m_toBeDeleted.size(); n++)
				{
					if (f.getPath().equals(DeleteFile.m_toBeDeleted.get(n).getPath()))
					{
						DeleteFile.m_toBeDeleted.remove(n);
						n--;
					}
				}
			}
			return success;
		}
		
		//Log unexpected files
		Debug.print(new ObfuscatedString(new long[]{7781917788470230829L, 3695395450778825917L, 3014347978941742044L, 1424137475125731947L, 5415492176983786493L, 27646984345178450L, 4873506633380246406L}).toString());
		
		// Files with any other extension are logged and left on disk.
		return false;
	}
}
