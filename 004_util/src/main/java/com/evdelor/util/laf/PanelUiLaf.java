/*
 * Panel delegate that gives panels the theme accent background at install and, under the carbon
 * theme, overlays the carbon texture after the normal paint.
 */
package com.evdelor.util.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class PanelUiLaf extends BasicPanelUI {
	public static ComponentUI createUI(JComponent c) {
		return new PanelUiLaf();
	}
	
	public void installUI (JComponent c) {
		super.installUI(c);
		c.setBackground(LAF.BACKGROUNDACCENT);
	}
	
	public void paint(Graphics g, JComponent c) {
		super.paint(g, c);
		// Only the red channel is compared here; paintBackgroundCarbon then compares the full
		// colour and stops after the solid fill if they differ.
		if ((LAF.LAF_TYPE == LAF.LAF_TYPE_CARBON) && (c.isOpaque()) && (c.getBackground().getRed() == LAF.BACKGROUNDACCENT.getRed())) {
			LAF.paintBackgroundCarbon(c, g);
		}
	}
	
}
