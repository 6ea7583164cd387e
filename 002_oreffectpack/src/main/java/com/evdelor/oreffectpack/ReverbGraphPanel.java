/*
 * Draws a graph from the reverb's roomSize, diffusion and decay fields. paintComponent clears the
 * area and draws axes with captions taken from the language strings. It marks the start of the
 * horizontal axis with a white line, then draws two blue bars at positions derived from the room
 * size. Each bar is followed by vertical lines whose height falls off as a power of decay.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Objects;

import javax.swing.JPanel;

final class ReverbGraphPanel extends JPanel {
	private ReverbPanel panel;
	
	public ReverbGraphPanel(ReverbPanel aPanel, Reverb reverb) {
		super();
		this.panel = Objects.requireNonNull(aPanel);
		setBackground(LAF.BACKGROUNDDARK);
		setToolTipText(reverb.languageStrings.get(new ObfuscatedString(new long[] {-3754564110857030261L, -8400486823169286061L, 6670362857853656262L, -4816955933696822393L}).toString()));
	}
	
//-----------------------------------------------------------------------------	

	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Rectangle bounds = getBounds();
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0, 0, bounds.width, bounds.height);
	
		// draw grid
		g.setColor(LAF.GRID);
		// The axes run along the left and bottom with a 15-pixel margin, and the bottom-right
		// caption labels the far end of the horizontal axis as 1.
		g.drawLine(15, bounds.height - 15, bounds.width - 15, bounds.height - 15);
		g.drawLine(15, 15, 15, bounds.height - 15);
		g.drawString("1 " + panel.reverb.languageStrings.get(new ObfuscatedString(new long[] {-5600255424880923370L, -8036733337874949260L}).toString()), bounds.width - 45, bounds.height - 20);
		g.drawString(panel.reverb.languageStrings.get(new ObfuscatedString(new long[] {7384149253960103000L, 1135584467666808833L, 2783357807845191877L}).toString()), 18, 30);
	
		// draw lines
		g.setColor(Color.white);
		g.drawLine(30, 45, 30, bounds.height - 35);
		g.setColor(LAF.BLUELIGHT);
		// Both positions are fractions of the plotting width from x=30 to width-45:
		// sqrt(3*roomSize/7)*0.6/300 and sqrt(7*roomSize/3)*1.4/300. For example, roomSize 300
		// gives sqrt(128.57)≈11.34, so 0.0227 of the width, and sqrt(700)≈26.46, so 0.123.
		float densityOffset = (float) Math.sqrt(7*panel.reverb.roomSize/3.0f);
		float delay = (float) Math.sqrt(3*panel.reverb.roomSize/7.0f)*2*0.3f/300.0f;
		int delayPoint = (int)(30 + (bounds.width - 45 - 30)*delay);
		// Bar height is diffusion times the span from y=45 down to height-35, so a diffusion of 1
		// reaches y=45 and a diffusion of 0 draws no height.
		g.drawLine(delayPoint, (int)(bounds.height - 35 - (bounds.height - 35 - 45)*(panel.reverb.diffusion)), delayPoint, bounds.height - 35);
		delay = densityOffset*2*0.7f/300.0f;
		int offsetPoint = (int)(30 + (bounds.width - 45 - 30)*delay);
		float previousY = panel.reverb.diffusion;
		float densityRatio = panel.reverb.decay;
		// Column i gets decay raised to (i - bar)/(width-80)/0.025, so the height shrinks by a
		// factor of decay every 2.5% of that width. This first run ends at the second bar, or
		// earlier once the factor drops below 0.001.
		for (int i = delayPoint + 1; i < offsetPoint; i++) {
			densityRatio = (float) Math.pow(panel.reverb.decay, (i - delayPoint)/(float)(bounds.width - 35 - 45)/0.025);
			g.drawLine(i, (int)(bounds.height - 35 - (bounds.height - 35 - 45)*(panel.reverb.diffusion)*densityRatio), i, bounds.height - 35);
			if (densityRatio < 0.001) {
				break;
			}
		}
		g.drawLine(offsetPoint, (int)(bounds.height - 35 - (bounds.height - 35 - 45)*(panel.reverb.diffusion)), offsetPoint, bounds.height - 35);
		previousY = panel.reverb.diffusion;
		densityRatio = panel.reverb.decay;
		// The second run continues to 30 pixels from the right edge, with the same fall-off
		// measured from the second bar.
		for (int i = offsetPoint + 1; i < bounds.width - 30; i++) {
			densityRatio = (float) Math.pow(panel.reverb.decay, (i - offsetPoint)/(float)(bounds.width - 35 - 45)/0.025);
			g.drawLine(i, (int)(bounds.height - 35 - (bounds.height - 35 - 45)*(panel.reverb.diffusion)*densityRatio), i, bounds.height - 35);
			if (densityRatio < 0.001) {
				break;
			}
		}
	}
}
