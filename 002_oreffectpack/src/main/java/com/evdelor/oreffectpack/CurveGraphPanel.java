/*
 * Plots a level curve on a dB grid running from -50 to 0 on both axes, with a diagonal reference
 * line where output equals input. It then draws a band's curve from the compressor's thresholds,
 * gain and segment slopes, rounding each corner with a circular arc. A CursorReadout child fills
 * the panel and gets its mouse position from the motion and exit listeners installed here.
 * leftMargin is recomputed on every paint and read by that child, and it is 0 until the first
 * paint.
 */
package com.evdelor.oreffectpack;

import com.evdelor.util.debug.ObfuscatedString;
import com.evdelor.util.laf.LAF;
import com.evdelor.util.num.Round;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.Objects;

import javax.swing.JPanel;

final class CurveGraphPanel extends JPanel {

	CursorReadout plot;
	/**
	 * Width of the y-axis label column in pixels, shared with CursorReadout for its bounds check.
	 */
	int leftMargin;
	private CompressorPanel panel;
	private int band;
	
	CurveGraphPanel(CompressorPanel panel, int band, Compressor compressor) {
		
		super();
		
		Objects.requireNonNull(panel);
		this.panel = panel;
		
		this.setBackground(LAF.BACKGROUNDDARK);
		
		this.setToolTipText(compressor.language.get(new ObfuscatedString(new long[] {
				2647727145791532458L,
				8839057920883140656L,
				-8176912958822050040L,
				-4112712086756757368L,
				-1351759556381507338L,
				4300532526500556233L,
				4792784311237514287L,
				6017744630177029282L,
				2591977972166766235L,
				-2611468884642908302L
		}).toString()));
		
		this.band = band;
		
		leftMargin = 0;
		
		GridBagLayout lay = new GridBagLayout();
		GridBagConstraints conts = new GridBagConstraints();
		
		this.setLayout(lay);
		
		plot = new CursorReadout(panel);
		conts.weightx = 1.0;
		conts.weighty = 1.0;
		conts.fill = GridBagConstraints.BOTH;
		lay.setConstraints(plot, conts);
		this.add(plot);
		
		this.addMouseMotionListener(new CurveMotionListener(this));
		
		this.addMouseListener(new CurveExitListener(this));
		
	}
	
	@Override
	public final void paintComponent(Graphics g) {
		
		super.paintComponent(g);
		
		Rectangle r = this.getBounds();
		
		g.setColor(LAF.BACKGROUNDDARK);
		g.fillRect(0, 0, r.width, r.height);
		
		g.setColor(LAF.GRID);
		g.setFont(LAF.SMALLFONT);
		
		Graphics2D g2 = (Graphics2D) g;
		
		// The original antialiasing hint is saved here and restored at the end, so the Graphics is
		// handed back unchanged.
		Object origRef = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		Rectangle2D text = g.getFontMetrics().getStringBounds(new ObfuscatedString(new long[] {
				-5127168551052715050L,
				918055907388226860L
		}).toString(), g);
		
		// Measures the width of a fixed sample string so that every y-axis label fits to the left
		// of the grid.
		leftMargin = (int)text.getWidth() + 5;
		int rightMargin = 16;
		int topMargin = 16;
		int bottomMargin = 16;
		
		int textHeight = (int)text.getHeight();
		// Line height minus ascent; used below to centre y labels vertically on their grid lines.
		int overheadHeight = (int)(g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] {
				-5127168551052715050L,
				918055907388226860L
		}).toString(), g).getHeight() - g.getFontMetrics().getLineMetrics(new ObfuscatedString(new long[] {
				-5127168551052715050L,
				918055907388226860L
		}).toString(), g).getAscent());
		
		float bW = (r.width - leftMargin - rightMargin) / 10f;
		float bH = (r.height - topMargin - bottomMargin) / 10f;
		
		for (int n = 0; n < 11; n++) {
			
			g.drawLine((int)(bW * n) + leftMargin, topMargin, (int)(bW * n) + leftMargin, r.height - bottomMargin);
			
			// Vertical line n is labelled -50 + 5n, so the labels run from -50 at the left edge to
			// 0 at the right. Only the last one gets the suffix string.
			String graphMarker = Integer.toString((int)(-50 - n * -5f));
			
			if (n == 10) {
				graphMarker += new ObfuscatedString(new long[] {
						-4421202104631269004L,
						 -3012676964282073951L
				}).toString();
			}
			
			int markerOffset = (int)g.getFontMetrics().getStringBounds(graphMarker, g).getWidth();
			
			// Centres each label under its line, just above the bottom edge.
			g.drawString(graphMarker, (int)(bW * n) + leftMargin - markerOffset / 2, r.height - 2);
			
		}
		
		for (int n = 0; n < 11; n++) {
			
			g.drawLine(leftMargin, topMargin + (int)(bH * n), r.width - rightMargin, topMargin + (int)(bH * n));
			
			// Horizontal labels run the other way, from 0 at the top to -50 at the bottom.
			String graphMarker = Integer.toString((int)(n * -5f));
			
			if (n == 0) {
				graphMarker += new ObfuscatedString(new long[] {
						-4421202104631269004L,
						 -3012676964282073951L
				}).toString();
			}
			
			int markerOffset = (int)g.getFontMetrics().getStringBounds(graphMarker, g).getWidth();
			
			// Right-aligns the label 4 pixels left of the grid and offsets its baseline by half
			// the text's visible height.
			g.drawString(graphMarker, leftMargin - markerOffset - 4, (int)(bH * n) + topMargin + (textHeight - overheadHeight) / 2);
			
		}
		
		int textXHeight = (int)g.getFontMetrics().getStringBounds(panel.compressor.language.get(new ObfuscatedString(new long[] {
				7037976478426739437L,
				 2079083986368839213L
		}).toString()), g).getWidth();

		g.drawString(panel.compressor.language.get(new ObfuscatedString(new long[] {
				7037976478426739437L,
				 2079083986368839213L
		}).toString()), r.width - rightMargin - textXHeight - 3, r.height - bottomMargin - 2);

		g.getFontMetrics().getStringBounds(panel.compressor.language.get(new ObfuscatedString(new long[] {
				7932683696426268176L,
				-8715290900534393514L
		}).toString()), g).getWidth();

		g.drawString(panel.compressor.language.get(new ObfuscatedString(new long[] {
				7932683696426268176L,
				-8715290900534393514L
		}).toString()), leftMargin + 2, topMargin + textHeight + 2);
		
		// Unity diagonal from (-50,-50) at the bottom left to (0,0) at the top right.
		g.drawLine(leftMargin, r.height - bottomMargin, r.width - rightMargin, topMargin);
		
		g.setColor(LAF.BLUELIGHT);
		
		// The first point sits on the diagonal because its y is set equal to its x.
		float thresholdX = panel.compressor.getThreshold(band, 0);
		float thresholdY = thresholdX;
		
		// Maps dB to pixels: x = leftMargin + width*(t+50)/50 and y = bottom - height*(v+50)/50.
		// With a 400-pixel plot width, t = -20 gives leftMargin + 240.
		float firstX = (float) (leftMargin - (r.width - rightMargin - leftMargin) * 
				(thresholdX - (float)-50) / (-50f - 0.0f));
		float firstY = (float) (topMargin + (r.height - bottomMargin - topMargin) + (r.height - bottomMargin - topMargin) * 
				(thresholdY - (float)-50) / (-50f - 0.0f));
		
		// With two points, one straight segment is drawn. Its end output is t0 +
		// (t1-t0)*slopeY/slopeX, so t0 = -50, t1 = 0 and a ratio of 1/2 give -25.
		if (panel.compressor.getPointCount(band) <= 2) {
			
			thresholdX = panel.compressor.getThreshold(band, 1);
			
			float secondX = (float) (leftMargin - (r.width - rightMargin - leftMargin) * 
					(thresholdX - (float)-50) / (-50f - 0.0f));
			float secondY = (float) (thresholdY + (thresholdX - thresholdY) * panel.compressor.getSegmentSlopeY(band, 1) / panel.compressor.getSegmentSlopeX(band, 1));
			
			secondY = (float) (topMargin + (r.height - bottomMargin - topMargin) + (r.height - bottomMargin - topMargin) * 
					(secondY - (float)-50) / (-50f - 0.0f));
			
			g.drawLine((int)firstX, (int)firstY, (int)secondX, (int)secondY);
			// Drawing the line a second time one pixel higher makes it two pixels thick.
			g.drawLine((int)firstX, (int)firstY - 1, (int)secondX, (int)secondY - 1);
			
			// A linked point's 4x4 marker is drawn white, and the colour is then reset to blue.
			if (panel.compressor.isPointLinked(band, 0)) g.setColor(Color.white);
			g.drawRect((int)firstX - 2, (int)firstY - 2, 4, 4);
			if (panel.compressor.isPointLinked(band, 0)) g.setColor(LAF.BLUELIGHT);

			if (panel.compressor.isPointLinked(band, 1)) g.setColor(Color.white);
			g.drawRect((int)secondX - 2, (int)secondY - 2, 4, 4);
			if (panel.compressor.isPointLinked(band, 1)) g.setColor(LAF.BLUELIGHT);
			
		} else {
			
			// Inputs are thresholds shifted by the gain. For the first point the gain can only
			// lower the input, never raise it.
			float inputA = Math.min(panel.compressor.getThreshold(band, 0) + panel.compressor.getGainDb(band), panel.compressor.getThreshold(band, 0));
			float inputB = panel.compressor.getThreshold(band, 1) + panel.compressor.getGainDb(band);
			float inputC = panel.compressor.getThreshold(band, 2) + panel.compressor.getGainDb(band);
			
			// The side gain offsets the first output. Each later output adds the input step
			// multiplied by that segment's slopeY/slopeX ratio.
			float outputA = panel.compressor.getSideGainDb(band) + inputA;
			float outputB = outputA + (inputB - inputA) * panel.compressor.getSegmentSlopeY(band, 1) / panel.compressor.getSegmentSlopeX(band, 1);
			float outputC = outputB + (inputC - inputB) * panel.compressor.getSegmentSlopeY(band, 2) / panel.compressor.getSegmentSlopeX(band, 2);
			
			float lastY = 0;
			float lastX = 0;
			float thirdX = 0;
			float thirdY = 0;
			
			// Each pass uses a sliding window A, B, C over points n-2, n-1 and n, and softens the
			// corner at B.
			for (int n = 2; n < panel.compressor.getPointCount(band); n++) {

				firstX = (float) (leftMargin - (r.width - rightMargin - leftMargin) * 
						(inputA - (float)-50) / (-50f - 0.0f));
				
				float secondX = (float) (leftMargin - (r.width - rightMargin - leftMargin) * 
						(inputB - (float)-50) / (-50f - 0.0f));
				
				thirdX = (float) (leftMargin - (r.width - rightMargin - leftMargin) * 
						(inputC - (float)-50) / (-50f - 0.0f));
				
				firstY = (float) (topMargin + (r.height - bottomMargin - topMargin) + (r.height - bottomMargin - topMargin) * 
						(outputA - (float)-50) / (-50f - 0.0f));
				
				float secondY = (float) (topMargin + (r.height - bottomMargin - topMargin) + (r.height - bottomMargin - topMargin) * 
						(outputB - (float)-50) / (-50f - 0.0f));
				
				thirdY = (float) (topMargin + (r.height - bottomMargin - topMargin) + (r.height - bottomMargin - topMargin) * 
						(outputC - (float)-50) / (-50f - 0.0f));
				
				// If two points round to the same pixel, slope 1000 stands in as a near-vertical
				// slope so that no division by zero occurs.
				float slope1 = 1000;
				if (Round.round(secondY, 0) != Round.round(firstY, 0) || Round.round(secondX, 0) != Round.round(firstX, 0)) slope1 = (float) (secondY - firstY) / (float) (secondX - firstX);
				float offset1 = firstY - slope1 * firstX;
				
				float slope2 = 1000;
				if (Round.round(thirdY, 0) != Round.round(secondY, 0) || Round.round(thirdX, 0) != Round.round(secondX, 0)) slope2 = (thirdY - secondY) / (thirdX - secondX);
				float offset2 = secondY - slope2 * secondX;
				
				// A length of 0.001 for a collapsed segment keeps the ratios below finite.
				float dist1 = 0.001f;
				
				if (Round.round(secondY, 0) != Round.round(firstY, 0) || Round.round(secondX, 0) != Round.round(firstX, 0)) {
					dist1 = (float) Math.sqrt((secondY - firstY) * (secondY - firstY) + (secondX - firstX) * (secondX - firstX));
				}
				
				float dist2 = 0.001f;
				
				if (Round.round(thirdY, 0) != Round.round(secondY, 0) || Round.round(thirdX, 0) != Round.round(secondX, 0)) {
					dist2 = (float) Math.sqrt((thirdY - secondY) * (thirdY - secondY) + (thirdX - secondX) * (thirdX - secondX));
				}
						
				// The shorter segment limits how far the softening can reach, so it fits on both
				// sides.
				float dist = Math.min(dist1, dist2);
				
				float softSlope = panel.compressor.getMixAmount(band);
				
				// The two tangent points lie the same distance, 0.5*mix*dist, before and after B.
				// For example, dist1 100, dist2 60 and mix 1 put both points 30 pixels from B.
				float softCrossX = firstX + (secondX - firstX) * (1 - 0.5f * softSlope * dist / dist1);
				float softCrossY = slope1 * softCrossX + offset1;
				
				float softCross2X = secondX + (thirdX - secondX) * 0.5f * softSlope * dist / dist2;
				float softCross2Y = slope2 * softCross2X + offset2;
				
				if (Round.round(slope1, 3) != Round.round(slope2, 3)) {
					
					// Round the corner between the two segments with a circular arc
					float centerY = 0;
					// The arc centre is where the perpendiculars through the two tangent points
					// meet. Those perpendiculars have slopes -1/slope1 and -1/slope2.
					float centerX = (softCrossY + 1 / slope1 * softCrossX - softCross2Y - 1 / slope2 * softCross2X) / (1 / slope1 - 1 / slope2);
					centerY = -1 / slope1 * centerX + softCrossY + 1 / slope1 * softCrossX;
					
					float radius = (float) Math.sqrt((centerX - softCrossX) * (centerX - softCrossX) + (centerY - softCrossY) * (centerY - softCrossY));
					int minX = (int) Math.min(softCrossX, softCross2X);
					int maxX = (int) Math.max(softCrossX, softCross2X);
					
					for (int o = minX; o <= maxX; o++) {
						
						if (radius * radius - (o - centerX) * (o - centerX) > 0) {
							
							float radius2 = 0;
							
							// Picks the circle half that lies toward the corner: the upper half
							// when the centre is below the tangent point (screen y grows
							// downward).
							if (centerY > softCrossY) radius2 = centerY - (float) Math.sqrt(radius * radius - (o - centerX) * (o - centerX));
							else radius2 = centerY + (float) Math.sqrt(radius * radius - (o - centerX) * (o - centerX));
							
							// The arc is plotted column by column as two-pixel dabs. Columns
							// outside the circle are skipped.
							g.drawLine(o, (int) radius2, o, (int) radius2 - 1);
							
						}
						
					}
					
				} else {
					
					// When the slopes match, there is no corner to round, and the two lines are
					// drawn straight through B.
					int minX1 = (int) Math.min(softCrossX, softCross2X);
					int maxX1 = (int) Math.max(softCrossX, softCross2X);
					
					for (int o = minX1; o <= secondX; o++) {

						float crossY = slope1 * o + offset1;
						
						g.drawLine(o, (int) crossY, o, (int) crossY - 1);
						
					}
					
					for (int o = (int) secondX; o <= maxX1; o++) {

						float crossY = slope2 * o + offset2;
						
						g.drawLine(o, (int) crossY, o, (int) crossY - 1);
						
					}
					
				}

				if (panel.compressor.isPointLinked(band, n - 2)) g.setColor(Color.white);
				g.drawRect((int)firstX - 2, (int)firstY - 2, 4, 4);
				if (panel.compressor.isPointLinked(band, n - 2)) g.setColor(LAF.BLUELIGHT);
				
				if (n == 2) {
					lastX = firstX;
					lastY = firstY;
				}
				
				// Straight part from the previous arc's end, or from point A on the first pass, to
				// this arc's start.
				g.drawLine((int) lastX, (int) lastY, (int) softCrossX, (int) softCrossY);
				g.drawLine((int) lastX, (int) lastY - 1, (int) softCrossX, (int) softCrossY - 1);
				
				lastX = softCross2X;
				lastY = softCross2Y;
				
				if (panel.compressor.isPointLinked(band, n - 1)) g.setColor(Color.white);
				g.drawRect((int)secondX - 2, (int)secondY - 2, 4, 4);
				if (panel.compressor.isPointLinked(band, n - 1)) g.setColor(LAF.BLUELIGHT);

				if (panel.compressor.isPointLinked(band, n)) g.setColor(Color.white);
				g.drawRect((int)thirdX - 2, (int)thirdY - 2, 4, 4);
				if (panel.compressor.isPointLinked(band, n)) g.setColor(LAF.BLUELIGHT);
				
				// After the last window, nothing shifts. thirdX and thirdY then still hold the
				// final point.
				if (n < panel.compressor.getPointCount(band) - 1) {
					
					inputA = inputB;
					inputB = inputC;
					
					inputC = panel.compressor.getThreshold(band, n + 1) + panel.compressor.getGainDb(band);
					// The last point uses its raw threshold, without the gain.
					if (n == panel.compressor.getPointCount(band) - 2) inputC = panel.compressor.getThreshold(band, n + 1);
					
					outputA = outputB;
					outputB = outputC;

					outputC += (inputC - inputB) * panel.compressor.getSegmentSlopeY(band, n + 1) / panel.compressor.getSegmentSlopeX(band, n + 1);
					
				}
				
			}
			
			// Closes the curve from the last arc's end to the final point.
			g.drawLine((int) lastX, (int) lastY, (int) thirdX, (int) thirdY);
			g.drawLine((int) lastX, (int) lastY - 1, (int) thirdX, (int) thirdY - 1);
			
		}
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, origRef);
		
	}
	
}
