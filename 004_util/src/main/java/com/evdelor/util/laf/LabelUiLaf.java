/*
 * Label delegate that applies the theme foreground on install and draws label text with
 * antialiasing, restoring the caller's rendering hint after each paint.
 */
package com.evdelor.util.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicLabelUI;

public class LabelUiLaf extends BasicLabelUI {
	/**
	 * Returns a new delegate for each label.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new LabelUiLaf();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		// Copied once at install, so labels installed before LAF.init keep the earlier foreground.
		c.setForeground(LAF.FOREGROUND);
	}
	
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2D = ((Graphics2D)g);
		// The previous hint is saved and restored so that antialiasing does not carry into later
		// painting on the same Graphics.
		Object renderingHint = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		super.paint(g,c);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
	}
	
	/**
	 * Draws disabled text in a single pass in FOREGROUNDDISABLED, then restores both the colour
	 * and the hint.
	 */
	protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY) {
		Color savedColor = g.getColor();
		
		Graphics2D g2D = ((Graphics2D)g);
		Object renderingHint = g2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		g.setColor(LAF.FOREGROUNDDISABLED);
		g.drawString(s,textX,textY);
		
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
		
		g.setColor(savedColor);
	}

}
