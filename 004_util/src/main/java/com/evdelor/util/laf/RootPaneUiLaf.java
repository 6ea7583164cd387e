/*
 * Root pane delegate that, after the normal paint, sets the enclosing window's icon image. The
 * image is loaded from a class resource on the first paint of any root pane and kept in a static
 * field, so all windows share one icon.
 */
package com.evdelor.util.laf;

import com.evdelor.util.debug.ObfuscatedString;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class RootPaneUiLaf extends BasicRootPaneUI {

	private static ImageIcon m_icon = null;
	
	public static ComponentUI createUI(JComponent c) {
		return new RootPaneUiLaf();
	}
	
	public void installUI (JComponent c) {
		super.installUI(c);
	}
	
	public void paint(Graphics g, JComponent c) {
		super.paint(g,c);
		if ((c.getParent() instanceof Window)) {
			if (m_icon==null) {
				m_icon = new ImageIcon(this.getClass().getResource(new ObfuscatedString(
						new long[] { 8293159163970039936L, -8871159497445262152L, 3376465667443963972L, -4348122849555817113L, 6594874238549361330L, -9017995894189869907L }
						).toString()));
			}
			// setIconImage is called on every paint of a root pane whose parent is a Window.
			if (m_icon != null) {
				((Window)c.getParent()).setIconImage(m_icon.getImage());
			} else {
				if (Frame.getFrames() != null && Frame.getFrames().length > 0) {
					if (((Window)c.getParent()).getIconImages().size()>0) {
						if (((Window)c.getParent()).getIconImages().get(0) != Frame.getFrames()[0].getIconImage()) {
							((Window)c.getParent()).setIconImage(Frame.getFrames()[0].getIconImage());	
						}
					} else {
						((Window)c.getParent()).setIconImage(Frame.getFrames()[0].getIconImage());
					}
				}
			}
		}

	}
}
