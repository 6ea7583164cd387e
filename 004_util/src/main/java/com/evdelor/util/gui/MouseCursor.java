package com.evdelor.util.gui;

import com.evdelor.util.debug.Debug;
import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.io.ReadInterface;
import com.evdelor.util.io.WriteInterface;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;

/**
 * This class defines custom cursors and functions to get and set the current
 * mouse cursor mode.
 */
public class MouseCursor {

	/**
	 * Mouse cursor in "point" mode.
	 */
	public static final byte MOUSECURSOR_POINT = 0;
	
	/**
	 * Mouse cursor in "select" mode.
	 */
	public static final byte MOUSECURSOR_SELECT = 1;
    
	/**
	 * Mouse cursor in "move" mode.
	 */
	public static final byte MOUSECURSOR_MOVE = 2;

	/**
	 * Mouse cursor in "draw" mode.
	 */
	public static final byte MOUSECURSOR_DRAW = 3;
    
	/**
	 * Default system cursor.
	 */
	public static final Cursor m_defaultCursor =
				new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * System move cursor.
	 */
	public static final Cursor m_moveCursorOld =
				new Cursor(Cursor.MOVE_CURSOR);
    
	/**
	 * Cursor for select mode.
	 */
	public static final Cursor m_selectCursor =
				new Cursor(Cursor.CROSSHAIR_CURSOR);

	/**
	 * Cursor for draw mode.
	 */
	public static final Cursor m_drawCursor =
				new Cursor(Cursor.HAND_CURSOR);
    
	/**
	 * Not final because the constructor replaces it with an image cursor when the resource exists.
	 * It is static, so each new MouseCursor sets it for all users.
	 */
	public static Cursor m_moveCursor = new Cursor(Cursor.MOVE_CURSOR);
    
	/**
	 * One of the MOUSECURSOR_ values. setCurrent and read store any byte without checking it.
	 */
	private byte m_current = MOUSECURSOR_POINT;
    
	public MouseCursor() {

		//	Creates a custom move cursor from an image resource, if present.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
        
		// If the resource is not found, the system move cursor stays in place.
		java.net.URL imgURL = getClass().getResource(new ObfuscatedString(
			new long[]{2349239103611786715L, -3342355315270404105L, -1163269760520523163L,
					   -7883356166415281437L, -4954425042861561422L, -1047401885651128524L}
		).toString());
        
		if(imgURL != null) {
			Image image = toolkit.createImage(imgURL);
			// The platform may return a size other than 32x32. The hotspot is its center, for
			// example (16, 16) for 32x32.
			Dimension size = toolkit.getBestCursorSize(32, 32);
			m_moveCursor = toolkit.createCustomCursor(image,
				new Point(size.width / 2, size.height / 2),
				new ObfuscatedString(new long[]{3527275516979155517L, 6808392338653937992L,
												 910305630510556904L}).toString());
		}
	}

	/**
	 * Resets the cursor mode to point mode.
	 */
	public void initialize() {

		m_current = MOUSECURSOR_POINT;
	}
	
	public byte getCurrent() { return m_current; }
	public void setCurrent(byte current) { m_current = current; }
	
	/**
	 * Saves cursor status.
	 */
	public boolean save(WriteInterface wi) {

		try {
			// Writes a single byte, which read must take back at the same position.
			wi.writeByte(m_current);
		}
		
		catch(IOException e) {
            Debug.print(new ObfuscatedString(
			new long[]{-809242204860158340L, 8329130636943001741L, 6793032902936217940L,
					    7162320239752843561L, -3674402668895198209L}
			).toString() + e);
			// Reports failure to the caller after logging the exception.
			return(false);
		}
        
		return(true);
	}
    
	/**
	 * Reads cursor status.
	 */
	public boolean read(ReadInterface ri) {

		try {
			// On failure m_current keeps its previous value.
			m_current = ri.readByte();
		}
		
		catch(IOException e) {
            Debug.print(new ObfuscatedString(new long[]{
													   8228550729772971362L,
													    793824301271236792L,
													  -8624733573235794291L,
													   4218877592981830422L,
													   8774851949812385275L}).toString()+e);
			return(false);
		}
        
		return(true);
	}
}
