/*
 * Menu bar delegate that paints the whole bar in the fixed LAF.BACKGROUNDDARK shade.
 */
package com.evdelor.util.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

public class MenuBarUiLaf extends BasicMenuBarUI {
	public static ComponentUI createUI(JComponent c) {
		return new MenuBarUiLaf();
	}
	
	//Fills the menubar with the dark background
	public void paint(Graphics g, JComponent c) {
		// super.paint is not called, so this solid fill is all the delegate draws.
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0,0,c.getWidth(),c.getHeight());
    }
}
