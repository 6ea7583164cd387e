/*
 * A Swing check-box menu item whose selection state takes part in the UndoInterface save and read
 * cycle. save writes the state as one boolean and read restores it from one boolean, so both calls
 * must come at the same position in the stream relative to other saved items. I/O errors are
 * passed to Debug.print together with the exception text and reported as a false return instead of
 * being thrown.
 */
package com.evdelor.util.gui;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;
import com.evdelor.util.undo.UndoInterface;

import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;

public class CheckBoxMenuItem extends JCheckBoxMenuItem implements UndoInterface
{
	static final long serialVersionUID = -7967686123928744357L;

	public CheckBoxMenuItem(String p_label)
	{
		super(p_label);
	}
	
	@Override
	public boolean close()
	{
		// There is nothing to release or confirm, so closing always succeeds.
		return true;
	}

	@Override
	public boolean save(WriteInterface p_writeFile)
	{
		try
		{
			p_writeFile.writeBoolean(this.isSelected());
			return true;
		}
		catch (IOException ioe)
		{
			Debug.print(new ObfuscatedString(new long[]{6469982460121170786L, 8157611904819779959L, 5726376562269877592L, -432245586260286863L, -1414209520440540180L, -3251692894409668732L}).toString() + ioe);
		}
		return false;
	}

	@Override
	public boolean read(ReadInterface p_readFile)
	{
		try
		{
			// setSelected on the Swing model notifies item listeners, so restoring a state can
			// trigger the same handlers as a user click.
			this.setSelected(p_readFile.readBoolean());
			return true;
		}
		catch (IOException ioe)
		{
			Debug.print(new ObfuscatedString(new long[]{-6749407364106034045L, 1216991869021257616L, 455281167548072410L, -8700116090252737944L, -5790764298636388959L, 5235975127682032896L}).toString() + ioe);
		}
		return false;
	}
}
