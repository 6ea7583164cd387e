package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Objects;

import javax.swing.JPanel;

/**
 * Draws left and right level bars on a 0 to -50 dB scale. Levels and peaks are linear amplitudes
 * from 0 to 1.
 */
final class LUFSMeterBars extends JPanel {

	/** The left level of the meter */
	private double leftLevel;
	/** The right level of the meter */
	private double rightLevel;
	/** The left peak level of the meter */
	private double leftPeak;
	/** The right peak level of the meter */
	private double rightPeak;
	
	/** The panel owning the bars */
	private LUFSMeterPanel panel;
	
	/** Constructor */
	public LUFSMeterBars(LUFSMeterPanel panel) {

		super();
		Objects.requireNonNull(panel);
		this.panel = panel; 
		this.setPreferredSize(new Dimension(60, 160));
		this.leftLevel = 0;
		this.rightLevel = 0;
		this.leftPeak = 0;
		this.rightPeak = 0;
		
	} // LUFSMeterBars
	
	/** Paint the major and minor level bars */
	@Override public final void paintComponent(Graphics g) {
		   
		super.paintComponent(g);
		   
		Rectangle bounds = this.getBounds();
		
		// Set smooth look
		Graphics2D g2d = (Graphics2D)g;
		Object aa = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g.setColor(Color.white); 
		g.setFont(LAF.SMALLERFONT);

		// The font size serves as the top and bottom margin of the scale and the bars.
		int textBase = LAF.SMALLERFONT.getSize();
		
		// Show the dB scale
		for (int i = 0; i < 6; i++) {
			   
			// draw dB labels
			String text = Integer.toString(-10 * i);			   
			if (i == 0) text = text + new ObfuscatedString(new long[] {-6444778832495956946L, 2076258697132201490L}).toString();
			g.drawString(text, 0, (int)(i * (bounds.height - 2 * textBase) / 5.0f) + textBase + textBase / 2);			   
			
			// draw dB text markings
			g.drawLine(20, (int)(i * (bounds.height - 2 * textBase) / 5.0f) + textBase, 24, (int)(i * (bounds.height - 2 * textBase) / 5.0f) + textBase);
			   
		}	
		
		// Determine the heights of meter bars
		g.setColor(LUFSMeterPanel.trackColor);
		// Full-height tracks are drawn first. The coloured level part is painted over them below.
		g.fillRect(26, textBase, 12, bounds.height - 2 * textBase);
		g.fillRect(42, textBase, 12, bounds.height - 2 * textBase);
	    
		g.setColor(Color.white); for (int i = 0; i < 6; i++) {
			g.drawLine(56, (int)(i * (bounds.height - 2 * textBase) / 5.0f) + textBase, 60, (int)(i * (bounds.height - 2 * textBase) / 5.0f) + textBase);
		}
		
		double leftHeightValue = 50;
		// Levels of 0.003 or less (about -50 dB) show an empty bar, and values above 1 are clamped
		// to 1. Example: 0.1 is 20 dB down, so the top 40% stays track colour.
		if (this.leftLevel > 0.003) leftHeightValue = (- 20 * Math.log10(Math.max(0, Math.min(1, this.leftLevel))));
		int leftHeight = (int)((bounds.height - 2 * textBase) * leftHeightValue / 50);
		
		double rightHeightValue = 50;
		if (this.rightLevel > 0.003) rightHeightValue = (- 20 * Math.log10(Math.max(0, Math.min(1, this.rightLevel))));
		int rightHeight = (int)((bounds.height - 2 * textBase) * rightHeightValue / 50);
		
		// Draw meter bars
		g.setColor(LUFSMeterPanel.trackColor);
		g.fillRect(26, textBase, 12, leftHeight);
		g.fillRect(42, textBase, 12, rightHeight);
		
		g.setColor(LAF.BLUELIGHT);
		// The level part runs from the computed height down to the bottom margin.
		g.fillRect(26, textBase + leftHeight, 12, bounds.height - 2 * textBase - leftHeight);
		g.fillRect(42, textBase + rightHeight, 12, bounds.height - 2 * textBase - rightHeight);
		
		// A peak is a one-pixel line placed with the same dB mapping as the bars.
		if (this.leftPeak > 0.003) {
			double leftPeakHeight = (- 20 * Math.log10(Math.max(0, Math.min(1, this.leftPeak))));
			g.fillRect(26, textBase + (int)((bounds.height - 2 * textBase) * leftPeakHeight / 50), 12, 1);
		}
		if (this.rightPeak > 0.003) {
			double rightPeakHeight = (- 20 * Math.log10(Math.max(0, Math.min(1, this.rightPeak))));
			g.fillRect(42, textBase + (int)((bounds.height - 2 * textBase) * rightPeakHeight / 50), 12, 1);
		}

		// Reset smooth look
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);

	} // paintComponent(Graphics)
	
	/** Set the levels of the bars */
	public final void setLevels(double leftLevel, double rightLevel, double leftPeak, double rightPeak){
		   
		this.leftLevel = leftLevel;
		this.rightLevel = rightLevel;
		this.leftPeak = leftPeak;
		this.rightPeak = rightPeak;
		this.revalidate(); this.repaint();
		   
	} // setLevels(double, double, double, double)
	
	/** Reset the levels of the bars */
	public final void reset() {
		   
		this.leftLevel = 0;
		this.rightLevel = 0;
		this.leftPeak = 0;
		this.rightPeak = 0;
		this.revalidate(); this.repaint();
		   
	} // reset()	
    
} // LUFSMeterBars
